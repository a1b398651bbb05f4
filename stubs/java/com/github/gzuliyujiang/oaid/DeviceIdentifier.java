// Stand-in for the OAID library's DeviceIdentifier: no registry here serves the library, and the
// OAID comes from a vendor service that this device lacks, so it answers "".
package com.github.gzuliyujiang.oaid;

import android.content.Context;

public class DeviceIdentifier {

    public static String getOAID(Context context) {
        return "";
    }
}
