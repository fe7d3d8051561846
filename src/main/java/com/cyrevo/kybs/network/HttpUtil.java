/*
 * Sends a POST and returns the response body decoded with the caller's encoding. sendPOSTForString
 * url-encodes params into one form body, and sendPOSTWithFilesForString writes multipart parts,
 * text fields first and then each file read from disk. Both use open to set up the connection and
 * read for the reply. Any IOException, including a non-200 status, reaches the caller as
 * HttpException.
 */
package com.cyrevo.kybs.network;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.UUID;

/**
 * HTTP POST请求：表单提交，带文件时为multipart
 */
public class HttpUtil {

    public static String sendPOSTForString(String url, Map<String, String> params, String encoding)
            throws HttpException {
        try {
            // Pairs join with &, each key and value url-encoded: {a="x y", b="1"} becomes
            // a=x+y&b=1, in the map's iteration order.
            StringBuilder body = new StringBuilder();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (body.length() > 0) {
                    body.append('&');
                }
                body.append(URLEncoder.encode(entry.getKey(), encoding)).append('=')
                        .append(URLEncoder.encode(entry.getValue(), encoding));
            }
            // Plain forms use the HTTP read timeout, while uploads use the file read timeout.
            HttpURLConnection conn = open(url, SanmiConfig.TIMEOUT_READ_HTTP);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=" + encoding);
            OutputStream out = conn.getOutputStream();
            out.write(body.toString().getBytes(encoding));
            out.close();
            return read(conn, encoding);
        } catch (IOException e) {
            throw new HttpException(e);
        }
    }

    /**
     * files: 表单字段名 -> 本地文件路径
     */
    public static String sendPOSTWithFilesForString(String url, Map<String, String> files,
            Map<String, String> params, String encoding) throws HttpException {
        try {
            // A random UUID as boundary is very unlikely to occur inside any field or file.
            String boundary = UUID.randomUUID().toString();
            HttpURLConnection conn = open(url, SanmiConfig.TIMEOUT_READ_FILE);
            conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            OutputStream out = conn.getOutputStream();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // Each part opens with --boundary, then headers, a blank line, the value and CRLF.
                out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + entry.getKey()
                        + "\"\r\n\r\n" + entry.getValue() + "\r\n").getBytes(encoding));
            }
            for (Map.Entry<String, String> entry : files.entrySet()) {
                File file = new File(entry.getValue());
                out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + entry.getKey()
                        + "\"; filename=\"" + file.getName()
                        + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes(encoding));
                InputStream in = new FileInputStream(file);
                copy(in, out);
                in.close();
                // This CRLF ends the file's part before the next boundary line.
                out.write("\r\n".getBytes(encoding));
            }
            // The closing boundary carries two trailing dashes, which marks the end of the
            // multipart body.
            out.write(("--" + boundary + "--\r\n").getBytes(encoding));
            out.close();
            return read(conn, encoding);
        } catch (IOException e) {
            throw new HttpException(e);
        }
    }

    private static HttpURLConnection open(String url, int readTimeout) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(SanmiConfig.TIMEOUT_CONNECT_HTTP);
        conn.setReadTimeout(readTimeout);
        conn.setRequestMethod("POST");
        // doOutput must be set before getOutputStream, which both senders call right after open.
        conn.setDoOutput(true);
        return conn;
    }

    private static String read(HttpURLConnection conn, String encoding) throws IOException {
        // Any status other than 200, including other 2xx codes, is thrown as an IOException for
        // the caller to wrap.
        if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
            throw new IOException("HTTP " + conn.getResponseCode());
        }
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        InputStream in = conn.getInputStream();
        copy(in, body);
        in.close();
        conn.disconnect();
        // Decoding only after the whole body is read keeps multi-byte characters that are split
        // across reads intact.
        return body.toString(encoding);
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
    }
}
