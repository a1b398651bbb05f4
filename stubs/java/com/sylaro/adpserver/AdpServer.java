// Stand-in for the ADP server: a small HTTP server on loopback that checks and keeps the reports.
package com.sylaro.adpserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Serves one product code on 127.0.0.1 at a free port. Each POST carries form fields data and
 * sign; the server decrypts data with the product's key, rebuilds the sign and keeps the report
 * when it matches, answering {"code":0}, else {"code":1,"msg":...}.
 */
public class AdpServer {

    /**
     * One accepted report: the request path (for example "/pay") and the decrypted fields.
     */
    public static class Report {
        public final String path;
        public final JSONObject fields;

        Report(String path, JSONObject fields) {
            this.path = path;
            this.fields = fields;
        }
    }

    private final String key;
    private final HttpServer server;
    private final BlockingQueue<Report> reports = new LinkedBlockingQueue<Report>();

    public AdpServer(String productCode) throws IOException {
        key = md5(productCode).substring(0, 16);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                byte[] body = answer(exchange).getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().set("Content-Type", "application/json");
                exchange.sendResponseHeaders(200, body.length);
                exchange.getResponseBody().write(body);
                exchange.close();
            }
        });
        server.start();
    }

    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /**
     * The next accepted report, waiting up to 5 s; null when none came.
     */
    public Report take() throws InterruptedException {
        return reports.poll(5, TimeUnit.SECONDS);
    }

    public void stop() {
        server.stop(0);
    }

    private String answer(HttpExchange exchange) {
        try {
            Map<String, String> form = new HashMap<String, String>();
            for (String pair : new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8).split("&")) {
                int eq = pair.indexOf('=');
                form.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
            JSONObject fields = new JSONObject(new String(
                    cipher.doFinal(Base64.getDecoder().decode(form.get("data"))), StandardCharsets.UTF_8));
            if (!md5(linkString(fields) + "&" + key).equals(form.get("sign"))) {
                return "{\"code\":1,\"msg\":\"bad sign\"}";
            }
            reports.add(new Report(exchange.getRequestURI().getPath(), fields));
            return "{\"code\":0}";
        } catch (Exception e) {
            return "{\"code\":1,\"msg\":" + JSONObject.quote("undecryptable data: " + e) + "}";
        }
    }

    /**
     * Sorted key=value pairs joined with "&". price is a float on the client, so its text is the
     * float's ("648.0"), not the JSON number's ("648").
     */
    private static String linkString(JSONObject fields) throws Exception {
        List<String> keys = new ArrayList<String>();
        for (Iterator<String> it = fields.keys(); it.hasNext(); ) {
            keys.add(it.next());
        }
        Collections.sort(keys);
        StringBuilder sb = new StringBuilder();
        for (String k : keys) {
            Object value = k.equals("price") ? (Object) (float) fields.getDouble(k) : fields.get(k);
            sb.append(sb.length() == 0 ? "" : "&").append(k).append('=').append(value);
        }
        return sb.toString();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) != -1; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
