/*
 * Stand-in for the app's REST server (every path of ApiCall), Foursquare's venue search and
 * LinkedIn's OAuth token exchange, none of which can be reached here: a small in-memory server on a
 * loopback port. This class parses the HTTP requests (query, url-encoded and multipart bodies, any
 * method including PATCH, LINK and UNLINK) and writes the answers; Backend keeps the data and
 * computes every answer from the requests it got before.
 */
package stubserver;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Usage in tests: {@code new StubServer(0)} (0 takes a free port), {@link #start()}, point the app
 * at {@link #getBaseUrl()}, {@link #getFoursquareUrl()} and {@link #getLinkedinTokenUrl()} through
 * the system properties named below, and {@link #stop()} at the end.
 */
public class StubServer {

    /** System property read by ApiCall for its base URL. */
    public static final String API_URL_PROPERTY = "dorlarix.api.url";
    /** System property read by MeetupApi for the Foursquare venue search URL. */
    public static final String FOURSQUARE_URL_PROPERTY = "dorlarix.foursquare.url";
    /** System property read by LinkedinDialog for the LinkedIn token URL. */
    public static final String LINKEDIN_TOKEN_URL_PROPERTY = "dorlarix.linkedin.token.url";

    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static final Pattern NAME = Pattern.compile("name=\"([^\"]*)\"");

    private final int port;
    private final ObjectMapper mapper = new ObjectMapper();
    private final Backend backend = new Backend(this);
    private HttpServer http;
    private ExecutorService executor;

    public StubServer(int port) {
        this.port = port;
    }

    public synchronized void start() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serve(exchange);
            }
        });
        // Several threads: a multipart upload keeps its connection open while the app writes the
        // image, and other requests must not wait for it.
        executor = Executors.newCachedThreadPool();
        http.setExecutor(executor);
        http.start();
    }

    public synchronized void stop() {
        if (http != null) {
            http.stop(0);
            executor.shutdownNow();
            http = null;
        }
    }

    /** For example "http://127.0.0.1:8080/"; ApiCall appends its paths to it. */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public String getFoursquareUrl() {
        return getBaseUrl() + "v2/venues/search";
    }

    public String getLinkedinTokenUrl() {
        return getBaseUrl() + "uas/oauth2/accessToken";
    }

    /** Access tokens issued from now on expire after this many seconds (3600 unless set). */
    public void setTokenLifetime(int seconds) {
        synchronized (backend) {
            backend.tokenLifetime = seconds;
        }
    }

    public static void main(String[] args) throws IOException {
        StubServer server = new StubServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        server.start();
        System.out.println("Stub server at " + server.getBaseUrl() + "\nStart the app with -D"
                + API_URL_PROPERTY + "=" + server.getBaseUrl() + " -D" + FOURSQUARE_URL_PROPERTY + "="
                + server.getFoursquareUrl() + " -D" + LINKEDIN_TOKEN_URL_PROPERTY + "="
                + server.getLinkedinTokenUrl());
    }

    private void serve(HttpExchange exchange) throws IOException {
        Res res;
        try {
            Req req = new Req();
            req.method = exchange.getRequestMethod().toUpperCase();
            req.authorization = exchange.getRequestHeaders().getFirst("Authorization");
            String path = exchange.getRequestURI().getRawPath().replaceAll("^/+|/+$", "");
            req.path = path.isEmpty() ? new String[0] : path.split("/+");
            for (int i = 0; i < req.path.length; i++) {
                req.path[i] = URLDecoder.decode(req.path[i], "UTF-8");
            }
            parseForm(exchange.getRequestURI().getRawQuery(), req);
            byte[] body = readAll(exchange.getRequestBody());
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("multipart/form-data")) {
                parseMultipart(body, type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1"), req);
            } else if (body.length > 0) {
                parseForm(new String(body, UTF8), req);
            }
            synchronized (backend) {
                res = backend.handle(req);
            }
        } catch (Fail fail) {
            res = fail.res;
        } catch (NumberFormatException e) {
            res = Res.json(400, Backend.obj("error", "bad_request", "error_description", String.valueOf(e)));
        } catch (Exception e) {
            e.printStackTrace();
            res = Res.json(500, Backend.obj("error", "server_error", "error_description", String.valueOf(e)));
        }
        byte[] bytes = res.raw != null ? res.raw : res.json != null ? mapper.writeValueAsBytes(res.json) : new byte[0];
        if (res.location != null) {
            exchange.getResponseHeaders().set("Location", res.location);
        }
        if (bytes.length > 0) {
            exchange.getResponseHeaders().set("Content-Type", res.type);
        }
        exchange.sendResponseHeaders(res.code, bytes.length > 0 ? bytes.length : -1);
        if (bytes.length > 0) {
            exchange.getResponseBody().write(bytes);
        }
        exchange.close();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n = in.read(buffer); n >= 0; n = in.read(buffer)) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /** Reads "a=1&b=x+y" (a query string or an url-encoded body) into the request's params. */
    private static void parseForm(String form, Req req) throws UnsupportedEncodingException {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            req.add(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    /** A part with a filename or a non-text Content-Type is a file; the others are plain fields. */
    private static void parseMultipart(byte[] body, String boundary, Req req) {
        byte[] delimiter = ("--" + boundary).getBytes(UTF8);
        int at = indexOf(body, delimiter, 0);
        while (at >= 0) {
            int start = at + delimiter.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(UTF8), start);
            int next = indexOf(body, delimiter, headersEnd);
            if (headersEnd < 0 || next < 0) {
                break;
            }
            String headers = new String(body, start, headersEnd - start, UTF8);
            byte[] data = Arrays.copyOfRange(body, headersEnd + 4, Math.max(headersEnd + 4, next - 2));
            Matcher name = NAME.matcher(headers);
            Matcher type = Pattern.compile("(?i)content-type:\\s*(\\S+)").matcher(headers);
            String mime = type.find() ? type.group(1) : null;
            if (name.find()) {
                if (headers.contains("filename=") || (mime != null && !mime.startsWith("text/"))) {
                    Part part = new Part();
                    part.data = data;
                    part.type = mime != null ? mime : "application/octet-stream";
                    if (!req.files.containsKey(name.group(1))) {
                        req.files.put(name.group(1), new ArrayList<Part>());
                    }
                    req.files.get(name.group(1)).add(part);
                } else {
                    req.add(name.group(1), new String(data, UTF8));
                }
            }
            at = next;
        }
    }

    private static int indexOf(byte[] data, byte[] what, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - what.length; i++) {
            for (int j = 0; j < what.length; j++) {
                if (data[i + j] != what[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    /** One uploaded file of a multipart body. */
    static class Part {
        byte[] data;
        String type;
    }

    /** A parsed request: method, decoded path segments, query and body fields together, files. */
    static class Req {
        String method;
        String[] path;
        String authorization;
        final Map<String, List<String>> params = new LinkedHashMap<String, List<String>>();
        final Map<String, List<Part>> files = new LinkedHashMap<String, List<Part>>();

        void add(String key, String value) {
            if (!params.containsKey(key)) {
                params.put(key, new ArrayList<String>());
            }
            params.get(key).add(value);
        }

        String get(String key) {
            List<String> values = params.get(key);
            return values == null ? null : values.get(0);
        }

        List<String> all(String key) {
            List<String> values = params.get(key);
            return values == null ? Collections.<String>emptyList() : values;
        }

        Part file(String key) {
            List<Part> parts = files.get(key);
            return parts == null ? null : parts.get(0);
        }
    }

    /** An answer: a status with a JSON value, raw bytes or nothing, and maybe a Location. */
    static class Res {
        int code;
        Object json;
        byte[] raw;
        String type = "application/json; charset=utf-8";
        String location;

        static Res json(int code, Object json) {
            Res res = new Res();
            res.code = code;
            res.json = json;
            return res;
        }

        static Res created(String location) {
            Res res = json(201, null);
            res.location = location;
            return res;
        }
    }

    /** Thrown by Backend to answer with an error at once. */
    static class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final Res res;

        Fail(int code, Object json) {
            super(null, null, false, false);
            res = Res.json(code, json);
        }
    }
}
