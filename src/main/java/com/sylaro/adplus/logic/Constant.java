/*
 * Holds ADP's mutable OAID and server address, plus the fixed paths that Connect appends to that
 * address.
 */
package com.sylaro.adplus.logic;

public class Constant {
    /**
     * Set by ADP.init; getApiParameter sends "0" while it is empty.
     */
    public static String OAID = "";

    /**
     * The ADP server that every report is posted to; a plain setting, so tests can point it
     * elsewhere.
     */
    public static String BASE_URL = "http://localhost:8086";

    /**
     * Each path is joined to BASE_URL when a report is queued, e.g. BASE_URL + "/pay" for a
     * payment.
     */
    public static final String PATH_INIT = "/init";
    public static final String PATH_ACCOUNT = "/account";
    public static final String PATH_ROLE = "/role";
    public static final String PATH_PAY = "/pay";
    public static final String PATH_ACTIVE = "/active";
    public static final String PATH_EVENT = "/event";
    public static final String PATH_BEHAVIOR = "/behavior";
}
