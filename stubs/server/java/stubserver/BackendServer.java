// Stand-in for the app's backend (the real one is not available). It answers POST/GET /<method>
// with canned JSON read from <dataDir>/<method>.json, or with the app's failure envelope
// {"code":101,...} when there is no such file. It computes nothing of the app's own: it only
// records and prints the requests it gets. JDK 17 only, no dependencies.
// Run: java stubs/server/java/stubserver/BackendServer.java stubs/server/data 8765
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BackendServer {

    /** One received request: API method (last path segment), text fields, uploaded files by field name. */
    public record Request(String method, Map<String, String> fields, Map<String, Upload> files) {}

    /** An uploaded file part: the file name the client sent and the byte size of its content. */
    public record Upload(String filename, int size) {
        @Override
        public String toString() {
            return filename + " (" + size + " bytes)";
        }
    }

    private final File dataDir;
    private final HttpServer server;
    private final ExecutorService executor;
    private final List<Request> requests = Collections.synchronizedList(new ArrayList<>());
    private final Map<String, String> answers = new ConcurrentHashMap<>();

    private BackendServer(File dataDir, int port) throws IOException {
        this.dataDir = dataDir;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-backend");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
    }

    /** Starts a server on 127.0.0.1:port (0 = any free port, see {@link #port()}). */
    public static BackendServer start(File dataDir, int port) throws IOException {
        BackendServer s = new BackendServer(dataDir, port);
        s.server.start();
        return s;
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** A snapshot of the requests received so far, oldest first. */
    public List<Request> requests() {
        synchronized (requests) {
            return List.copyOf(requests);
        }
    }

    public void clearRequests() {
        requests.clear();
    }

    /** Answers {@code method} with {@code json} instead of the data folder's file. */
    public void answer(String method, String json) {
        answers.put(method, json);
    }

    private void handle(HttpExchange ex) throws IOException {
        try (ex) {
            String verb = ex.getRequestMethod();
            if (!verb.equals("POST") && !verb.equals("GET")) {
                ex.sendResponseHeaders(405, -1);
                return;
            }
            String path = ex.getRequestURI().getPath().replaceAll("/+$", "");
            String method = path.substring(path.lastIndexOf('/') + 1);
            Map<String, String> fields = new LinkedHashMap<>();
            Map<String, Upload> files = new LinkedHashMap<>();
            parseForm(ex.getRequestURI().getRawQuery(), fields);
            byte[] body = ex.getRequestBody().readAllBytes();
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            Matcher boundary = Pattern.compile("(?i)boundary=\"?([^\";]+)\"?").matcher(type);
            if (type.toLowerCase().startsWith("multipart/form-data") && boundary.find()) {
                parseMultipart(body, boundary.group(1), fields, files);
            } else if (body.length > 0) {
                parseForm(new String(body, StandardCharsets.UTF_8), fields);
            }
            requests.add(new Request(method, Collections.unmodifiableMap(fields), Collections.unmodifiableMap(files)));

            String json = answers.get(method);
            String source = "answer()";
            File file = new File(dataDir, method + ".json");
            if (json == null && !method.isEmpty() && file.isFile()) {
                json = Files.readString(file.toPath(), StandardCharsets.UTF_8);
                source = file.getName();
            } else if (json == null) {
                json = "{\"code\":101,\"msg\":\"" + method + " 无数据\",\"result\":\"\"}";
                source = "code 101, no data file";
            }
            System.out.println(verb + " /" + method + " fields=" + fields
                    + (files.isEmpty() ? "" : " files=" + files) + " -> " + source);
            byte[] out = json.getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            ex.sendResponseHeaders(200, out.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(out);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            throw e;
        }
    }

    /** application/x-www-form-urlencoded (also query strings), UTF-8. */
    static void parseForm(String text, Map<String, String> fields) {
        if (text == null || text.isEmpty()) return;
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            fields.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    /** multipart/form-data, parsed on bytes: text parts become fields (UTF-8), file parts uploads. */
    static void parseMultipart(byte[] body, String boundary, Map<String, String> fields, Map<String, Upload> files) {
        // Put CRLF in front so that the first delimiter looks like all the others.
        byte[] data = new byte[body.length + 2];
        data[0] = '\r';
        data[1] = '\n';
        System.arraycopy(body, 0, data, 2, body.length);
        byte[] delim = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(data, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < data.length && data[start] == '-' && data[start + 1] == '-') break; // closing delimiter
            int next = indexOf(data, delim, start);
            int headersEnd = indexOf(data, blank, start);
            if (next < 0 || headersEnd < 0 || headersEnd > next) break;
            String headers = new String(data, start, headersEnd - start, StandardCharsets.UTF_8);
            String name = headerParam(headers, "name");
            String filename = headerParam(headers, "filename");
            int from = headersEnd + blank.length;
            if (name != null && filename != null) {
                files.put(name, new Upload(filename, next - from));
            } else if (name != null) {
                fields.put(name, new String(data, from, next - from, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    private static String headerParam(String headers, String key) {
        Matcher m = Pattern.compile("(?i)[;\\s]" + key + "\\s*=\\s*(?:\"([^\"]*)\"|([^;\\r\\n]*))").matcher(headers);
        return m.find() ? (m.group(1) != null ? m.group(1) : m.group(2).trim()) : null;
    }

    private static int indexOf(byte[] data, byte[] target, int from) {
        outer:
        for (int i = from; i <= data.length - target.length; i++) {
            for (int j = 0; j < target.length; j++) {
                if (data[i + j] != target[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    public static void main(String[] args) throws IOException {
        File dir = new File(args.length > 0 ? args[0] : "stubs/server/data");
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 8765;
        if (!dir.isDirectory()) System.out.println("Warning: no data folder " + dir.getAbsolutePath());
        BackendServer s = start(dir, port);
        System.out.println("Stand-in backend on http://127.0.0.1:" + s.port() + "/<method>, data from "
                + dir.getAbsolutePath() + " (Ctrl+C stops it)");
    }
}
