package com.sylavia.zhandroid;

import backend.StubApiServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * Starts the stand-in API server once per JVM and points the app at it. Call start() in @Before, before the
 * app's AppApi class is loaded (before building any activity). The "started" marker is the system property
 * zhandroid.server, since every Robolectric sandbox has its own class loader.
 */
public class TestServer {

    public static String start() {
        String server = System.getProperty("zhandroid.server");
        if (server == null) {
            server = "http://127.0.0.1:" + StubApiServer.start(0).getPort();
            System.setProperty("zhandroid.server", server);
        }
        return server;
    }

    /** All server state back to the seed (uploads forgotten). */
    public static void reset() {
        request("POST", "/stub/reset");
    }

    /** Until reset, the server answers this call (an AppApi address) with the body; a null body drops the connection. */
    public static void answer(String call, String body) {
        try {
            request("POST", "/stub/answer?path=" + URLEncoder.encode(new URL(call).getPath(), "UTF-8")
                    + (body == null ? "" : "&body=" + URLEncoder.encode(body, "UTF-8")));
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /** The server's whole state as JSON. */
    public static String state() {
        return request("GET", "/stub/state");
    }

    private static String request(String method, String path) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(start() + path).openConnection();
            c.setRequestMethod(method);
            if ("POST".equals(method)) {
                c.setDoOutput(true);
                c.getOutputStream().close();
            }
            try (InputStream in = c.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
                return new String(out.toByteArray(), StandardCharsets.UTF_8);
            } finally {
                c.disconnect();
            }
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }
}
