/*
 * Each public method maps one ADP event to one path. It collects the event's fields in a fresh
 * map, and post turns that map into request parameters and queues the upload. account and behavior
 * send no uid, behavior has no agent either, and init sends an empty map.
 */
package com.sylaro.adplus.logic;

import com.sylaro.lib.jkhttp.Parameter;
import com.sylaro.lib.utility.LogHelper;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Sends each report as one POST of the signed, encrypted parameters. The request is built on the
 * caller's thread and posted on a single background thread, so reports go out in call order.
 */
public class Connect {
    private static final String TAG = "adp";
    private static final Connect instance = new Connect();

    /**
     * A single worker thread is what keeps reports in call order; a pool would let a later pause
     * overtake the login report queued before it.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    private Connect() {
    }

    public static Connect getInstance() {
        return instance;
    }

    public void init() {
        post(Constant.PATH_INIT, new HashMap<String, Object>());
    }

    public void account(String openid, String agent) {
        // A null uid leaves the key out entirely rather than sending an empty value.
        post(Constant.PATH_ACCOUNT, user(openid, agent, null));
    }

    public void role(String openid, String agent, String uid, String role, String server, String level, String vip, String gold) {
        HashMap<String, Object> map = user(openid, agent, uid);
        map.put("role", role);
        map.put("server", server);
        map.put("level", level);
        map.put("vip", vip);
        map.put("gold", gold);
        post(Constant.PATH_ROLE, map);
    }

    /**
     * price stays a Float in the map, so the sign carries its float text (for example "648.0").
     */
    public void pay(String openid, String agent, String uid, String role, String billno, String paytype, float price, String currency) {
        HashMap<String, Object> map = user(openid, agent, uid);
        map.put("role", role);
        map.put("billno", billno);
        map.put("paytype", paytype);
        map.put("price", price);
        map.put("currency", currency);
        post(Constant.PATH_PAY, map);
    }

    public void activation(String openid, String agent, String uid) {
        post(Constant.PATH_ACTIVE, user(openid, agent, uid));
    }

    public void setEvent(String openid, String agent, String uid, String aid, String afid) {
        HashMap<String, Object> map = user(openid, agent, uid);
        map.put("aid", aid);
        map.put("afid", afid);
        post(Constant.PATH_EVENT, map);
    }

    public void behavior(String openid, String aid, String afid) {
        // Its own map, without agent: only openid, aid and afid are collected here.
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("openid", openid);
        map.put("aid", aid);
        map.put("afid", afid);
        post(Constant.PATH_BEHAVIOR, map);
    }

    /**
     * openid and agent, plus uid unless it is null.
     */
    private HashMap<String, Object> user(String openid, String agent, String uid) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("openid", openid);
        map.put("agent", agent);
        if (uid != null) {
            map.put("uid", uid);
        }
        return map;
    }

    /**
     * The URL is fixed at call time, so a report queued before Constant.BASE_URL changes still goes
     * to the server it was made for. A failed post is logged, never thrown.
     */
    private void post(final String path, HashMap<String, Object> map) {
        // Parameters are built on the caller's thread, so a report's content is fixed before the
        // worker ever runs.
        final Parameter param = ApiRequestUtil.getApiParameter(map);
        final String url = Constant.BASE_URL + path;
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // A new connection for each report; nothing is reused between posts.
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setRequestMethod("POST");
                    conn.setDoOutput(true);
                    conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    OutputStream out = conn.getOutputStream();
                    // Writing the body is what sends the request; the body is the UTF-8 bytes of
                    // the percent-encoded pairs.
                    out.write(param.toFormBody().getBytes("UTF-8"));
                    out.close();
                    // getInputStream throws IOException for an HTTP error status, so a 4xx or 5xx
                    // answer is logged as a failed post, not as an answer.
                    LogHelper.d(TAG, path + " answered " + ApiRequestUtil.readFromStream(conn.getInputStream()));
                    conn.disconnect();
                } catch (Exception e) {
                    // Nothing is retried: a report that fails here is gone.
                    LogHelper.w(TAG, path + " post failed", e);
                }
            }
        });
    }
}
