/*
 * Sends form-encoded POST requests and reads the reply as text. sendSync makes one request on the
 * calling thread and turns every failure, including any status other than 200, into an empty
 * string. send runs sendSync on a new thread, walking an address list, and posts the outcome to a
 * listener through a Handler on the main looper. form builds the request body from the parameter
 * map.
 */
package com.elvano.bcore.base;

import android.os.Handler;
import android.os.Looper;

import com.elvano.bcore.utils.AppUtils;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Form requests to the platform's servers. A failed request answers "" (never null).
 */
public class BCoreHttp {

    /**
     * Used for both the connect and the read timeout, so one silent address can take about 30 s
     * before send tries the next.
     */
    private static final int TIMEOUT = 15000;

    public enum BCoreHttpMethod {
        POST
    }

    public interface BCoreHttpListener {
        void onResult(String result);
    }

    /**
     * Sends on the calling thread; "" when the request fails.
     */
    public String sendSync(BCoreHttpMethod method, String url, Map<String, String> params) {
        HttpURLConnection connection = null;
        try {
            // The body is built before the connection opens; a map that encodes to nothing sends
            // an empty body.
            byte[] body = form(params).getBytes(StandardCharsets.UTF_8);
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT);
            connection.setReadTimeout(TIMEOUT);
            connection.setRequestMethod(method.name());
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body);
            }
            // Only 200 counts as success; 201 or 204, for example, also answer "".
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                BCoreLog.w("http " + connection.getResponseCode() + " from " + url);
                return "";
            }
            try (InputStream in = connection.getInputStream()) {
                return AppUtils.readString(in);
            }
        } catch (Exception e) {
            BCoreLog.w("http failed: " + url + ", " + e);
            return "";
        } finally {
            // Runs on every path, success and failure alike.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Sends on a new thread, trying the addresses in turn until one answers; the listener gets
     * that answer, or "" when none does, on the main thread (callers toast and start purchase flows).
     */
    public void send(final BCoreHttpMethod method, final String[] urls, final Map<String, String> params,
                     final BCoreHttpListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result = "";
                if (urls != null) {
                    for (String url : urls) {
                        result = sendSync(method, url, params);
                        // An empty reply counts as a failure too, so a 200 with an empty body
                        // moves on to the next address.
                        if (!result.isEmpty()) {
                            break;
                        }
                    }
                }
                if (listener != null) {
                    final String answer = result;
                    // The reply is handed over through the main looper, so the listener never runs
                    // on the request thread.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onResult(answer);
                        }
                    });
                }
            }
        }, "bcore-http").start();
    }

    /**
     * Null values are left out.
     */
    private static String form(Map<String, String> params) throws Exception {
        StringBuilder sb = new StringBuilder();
        if (params == null) {
            return "";
        }
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // An entry with a null key or a null value is skipped; the others keep the map's own
            // order.
            if (entry.getKey() == null || entry.getValue() == null) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append('&');
            }
            // URLEncoder writes a space as '+', so name "a b" and value "x&y" become a+b=x%26y.
            sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(entry.getValue(), "UTF-8"));
        }
        return sb.toString();
    }
}
