package org.cyvirix.aiimage;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The HTTP the AI engines' request methods speak (their native libraries, libaiimage and
 * libaitool, can't be had): a JSON answer, or a result's picture bytes, from base + path. Failures
 * on this side come back as codes in the engines' ranges: the HTTP status for an answer other than
 * 200, 1 for a failed connection, 2 for a timeout, 3 for no server address, -101/-103 for a file
 * that can't be read, -102 for an answer that isn't one.
 */
public final class AIHttp {
    private static final int NET_FAILED = 1;
    private static final int NET_TIMEOUT = 2;
    private static final int NET_NO_SERVER = 3;

    private AIHttp() {
    }

    public static String result(int code) {
        return "{\"result\":" + code + "}";
    }

    public static String id(String id) {
        try {
            return URLEncoder.encode(id, "UTF-8");
        } catch (IOException e) {
            return id;
        }
    }

    public static byte[] readFile(String file) throws IOException {
        return readAll(new FileInputStream(file));
    }

    /** POSTs a file's bytes; the answer as json() gives it. */
    public static String postFile(String base, String path, String file, String contentType) {
        try {
            return json(base, "POST", path, contentType, readFile(file));
        } catch (FileNotFoundException e) {
            return result(-101);
        } catch (IOException e) {
            return result(-103);
        }
    }

    /** The answer's text when the server answers 200; otherwise {"result":code} of the failure. */
    public static String json(String base, String method, String path, String contentType, byte[] body) {
        if (base == null || base.isEmpty()) {
            return result(NET_NO_SERVER);
        }
        HttpURLConnection conn = null;
        try {
            conn = open(base, method, path);
            if (body != null) {
                conn.setDoOutput(true);
                if (contentType != null) {
                    conn.setRequestProperty("Content-Type", contentType);
                }
                conn.setFixedLengthStreamingMode(body.length);
                OutputStream out = conn.getOutputStream();
                out.write(body);
                out.close();
            }
            int code = conn.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                return result(code);
            }
            return new String(readAll(conn.getInputStream()), StandardCharsets.UTF_8);
        } catch (SocketTimeoutException e) {
            return result(NET_TIMEOUT);
        } catch (IOException e) {
            return result(NET_FAILED);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /** A result's picture bytes, res.error 0; or null with the failure's code in res.error. */
    public static byte[] picture(String base, String path, ImageResult res) {
        if (base == null || base.isEmpty()) {
            res.error = NET_NO_SERVER;
            return null;
        }
        HttpURLConnection conn = null;
        try {
            conn = open(base, "GET", path);
            int code = conn.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                res.error = code;
                return null;
            }
            byte[] data = readAll(conn.getInputStream());
            String contentType = conn.getContentType();
            if (contentType != null && contentType.startsWith("application/json")) {
                // An unknown or unfinished job is answered with a result code instead of a picture.
                try {
                    int r = new JSONObject(new String(data, StandardCharsets.UTF_8)).getInt("result");
                    res.error = r != 0 ? r : -102;
                } catch (JSONException e) {
                    res.error = -102;
                }
                return null;
            }
            res.error = data.length == 0 ? NET_FAILED : 0;
            return res.error == 0 ? data : null;
        } catch (SocketTimeoutException e) {
            res.error = NET_TIMEOUT;
        } catch (IOException e) {
            res.error = NET_FAILED;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        return null;
    }

    private static HttpURLConnection open(String base, String method, String path) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL((base.endsWith("/") ? base : base + "/") + path).openConnection();
        conn.setRequestMethod(method);
        conn.setConnectTimeout(10 * 1000);
        conn.setReadTimeout(30 * 1000);
        conn.setUseCaches(false);
        return conn;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
        in.close();
        return out.toByteArray();
    }
}
