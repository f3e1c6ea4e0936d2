/*
 * Stand-in for the Audience Network SDK's HTTP client: a form POST over HttpURLConnection. A 2xx
 * answer goes to the callback as the response, another status as an m carrying it, and an I/O
 * failure as that exception.
 */
package com.facebook.ads.internal.p.a;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class a {
    private int connectTimeout = 30000;
    private int readTimeout = 30000;
    private volatile HttpURLConnection connection;
    private volatile long startedAt;

    public p b() {
        return new p();
    }

    // Connect time-out in ms, for the next request.
    public void c(int timeout) {
        connectTimeout = timeout;
    }

    // Read time-out in ms; a request in flight that has run longer than that is cut short.
    public void b(int timeout) {
        readTimeout = timeout;
        HttpURLConnection live = connection;
        if (live != null && System.currentTimeMillis() - startedAt >= timeout) {
            live.disconnect();
        }
    }

    public void a(String url, p params, b callback) {
        try {
            startedAt = System.currentTimeMillis();
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(connectTimeout);
            connection.setReadTimeout(readTimeout);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(params.toString().getBytes("UTF-8"));
            }
            int status = connection.getResponseCode();
            boolean ok = status / 100 == 2;
            n response = new n(read(ok ? connection.getInputStream() : connection.getErrorStream()));
            if (ok) {
                callback.a(response);
            } else {
                callback.a(new m("HTTP " + status, response));
            }
        } catch (IOException e) {
            callback.a(e);
        } finally {
            connection = null;
        }
    }

    private static String read(InputStream in) throws IOException {
        if (in == null) {
            return "";
        }
        try (InputStream body = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int count; (count = body.read(buffer)) != -1; ) {
                out.write(buffer, 0, count);
            }
            return out.toString("UTF-8");
        }
    }
}
