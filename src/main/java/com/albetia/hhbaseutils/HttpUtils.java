/*
 * Sends blocking POST requests and always returns a String: the response body, an empty string
 * when there is no body stream, or the NO_NETWORK JSON on any IOException. post builds a
 * URL-encoded form body unless files are given; in that case it, like postWithFiles, goes through
 * postMultipart. Every path opens its connection with openConnection, which resolves relative URLs
 * and applies headers, and reads the reply with readBody. The shared serverAddress has to be set
 * before relative URLs can work.
 */
package com.albetia.hhbaseutils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.UUID;

/**
 * 同步 HTTP POST（在子线程调用），返回响应体。
 * 相对地址（只有接口名，如 "islogin"）拼在服务器地址后面；连不上服务器时返回 code 100001（无网络）。
 */
public class HttpUtils {
    /**
     * Shaped like a server reply, so JsonUtils reads code 100001 and returns null instead of
     * parsing a result.
     */
    private static final String NO_NETWORK = "{\"code\":100001,\"msg\":\"网络连接失败\",\"result\":\"\"}";
    private static final int CONNECT_TIMEOUT = 15000;
    private static final int READ_TIMEOUT = 30000;

    /**
     * Starts empty. Until setServerAddress runs, a relative URL such as "islogin" stays relative,
     * new URL throws MalformedURLException (an IOException), and callers get NO_NETWORK.
     */
    private static String serverAddress = "";

    /**
     * 由 HHBaseApplication 在启动时从资源 server_address 设置
     */
    public static void setServerAddress(String address) {
        serverAddress = address == null ? "" : address;
    }

    /**
     * 表单 POST（application/x-www-form-urlencoded，UTF-8）。files 不为空时改为 multipart 上传。
     */
    public static String post(String url, Map<String, String> params, Map<String, String> files, Map<String, String> headers) {
        // A non-empty files map switches the whole request to multipart, and the headers are
        // passed along.
        if (files != null && !files.isEmpty()) {
            return postMultipart(url, params, files, headers);
        }
        StringBuilder body = new StringBuilder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // Joins pairs as key=value&key=value in the map's iteration order. A null value
                // encodes as an empty string, giving "key=".
                if (body.length() > 0) {
                    body.append('&');
                }
                body.append(encode(entry.getKey())).append('=').append(encode(entry.getValue()));
            }
        }
        HttpURLConnection connection = null;
        try {
            connection = openConnection(url, headers);
            // Set before getOutputStream, which connects; request properties cannot be changed
            // once the connection is open.
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            // Replies with status 400 or above still return their body through readBody rather
            // than NO_NETWORK.
            return readBody(connection);
        } catch (IOException e) {
            e.printStackTrace();
            // Connect failures, timeouts and unreadable responses all map to the same NO_NETWORK
            // string, so callers cannot tell them apart.
            return NO_NETWORK;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * multipart/form-data 上传：params 为文本字段，files 为 字段名 → 本地文件路径（不存在的文件跳过）
     */
    public static String postWithFiles(String url, Map<String, String> params, Map<String, String> files) {
        return postMultipart(url, params, files, null);
    }

    private static String postMultipart(String url, Map<String, String> params, Map<String, String> files, Map<String, String> headers) {
        // A random UUID without hyphens makes the separator unlikely to appear inside any field
        // value or file content.
        String boundary = "----HHBoundary" + UUID.randomUUID().toString().replace("-", "");
        HttpURLConnection connection = null;
        try {
            connection = openConnection(url, headers);
            connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            try (OutputStream out = connection.getOutputStream()) {
                if (params != null) {
                    for (Map.Entry<String, String> entry : params.entrySet()) {
                        // Text fields go out before any file, each as a boundary line, a
                        // Content-Disposition header, a blank line and the value; a null value is
                        // sent as empty.
                        String part = "--" + boundary + "\r\n"
                                + "Content-Disposition: form-data; name=\"" + entry.getKey() + "\"\r\n\r\n"
                                + (entry.getValue() == null ? "" : entry.getValue()) + "\r\n";
                        out.write(part.getBytes(StandardCharsets.UTF_8));
                    }
                }
                if (files != null) {
                    for (Map.Entry<String, String> entry : files.entrySet()) {
                        File file = entry.getValue() == null ? null : new File(entry.getValue());
                        // Null paths, missing files and directories are skipped without error, and
                        // the request is sent without them.
                        if (file == null || !file.isFile()) {
                            continue;
                        }
                        String head = "--" + boundary + "\r\n"
                                + "Content-Disposition: form-data; name=\"" + entry.getKey() + "\"; filename=\"" + file.getName() + "\"\r\n"
                                + "Content-Type: application/octet-stream\r\n\r\n";
                        out.write(head.getBytes(StandardCharsets.UTF_8));
                        // File bytes are streamed in 8 KB chunks rather than loaded whole. An
                        // IOException while reading a file aborts the request and returns
                        // NO_NETWORK.
                        try (InputStream in = new FileInputStream(file)) {
                            copy(in, out);
                        }
                        // The CRLF ends this file part before the next boundary line.
                        out.write("\r\n".getBytes(StandardCharsets.UTF_8));
                    }
                }
                // The closing delimiter, with two trailing hyphens, must come last and is written
                // even when no field or file was sent.
                out.write(("--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
            }
            return readBody(connection);
        } catch (IOException e) {
            e.printStackTrace();
            return NO_NETWORK;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static HttpURLConnection openConnection(String url, Map<String, String> headers) throws IOException {
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            url = serverAddress + url;
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod("POST");
        // Without setDoOutput, getOutputStream would refuse to accept a request body.
        connection.setDoOutput(true);
        connection.setUseCaches(false);
        connection.setConnectTimeout(CONNECT_TIMEOUT);
        connection.setReadTimeout(READ_TIMEOUT);
        if (headers != null) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                // Caller headers can override the defaults set above. However, post and
                // postMultipart set Content-Type afterwards, so their value always wins.
                connection.setRequestProperty(entry.getKey(), entry.getValue());
            }
        }
        return connection;
    }

    private static String readBody(HttpURLConnection connection) throws IOException {
        // getResponseCode sends the request if that has not happened yet. Codes below 400 read the
        // normal stream and others the error stream, which can be null and then yields "".
        InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
        if (in == null) {
            return "";
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            copy(in, out);
        } finally {
            in.close();
        }
        // The body is always decoded as UTF-8, whatever charset the response declares.
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    /**
     * Reads until -1 and leaves both streams open; the callers close them.
     */
    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int len;
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
    }

    private static String encode(String value) {
        try {
            // UnsupportedEncodingException is an IOException, hence the catch type; in practice
            // UTF-8 is always available.
            return URLEncoder.encode(value == null ? "" : value, "UTF-8");
        } catch (IOException e) {
            return "";
        }
    }
}
