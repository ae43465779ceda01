package parkapi;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the park HTTP API (APIService's /jx/app/... calls, BaseAPIServer.up_file_error, the
 * OkGo upload of UpdateFileMgr.getUrlFileParam and the files under F.BASE_IMAGE_URL), served on
 * 127.0.0.1 from the in-memory {@link Store}. Answers use the envelope ApiResponseBody reads:
 * key 200 success, 401 token invalid, 404 call not handled here, 500 refused.
 */
public class ParkServer {
    static final String FILE_PATH = "/xintiao/downloadFile.do";
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    interface Handler {
        JsonObject handle(Req r);
    }

    static class ApiError extends RuntimeException {
        final int key;

        ApiError(int key, String message) {
            super(message);
            this.key = key;
        }
    }

    private final HttpServer http;
    private final String baseUrl;
    final Store store;
    private final Map<String, Handler> routes = new HashMap<>();
    /** user_payOrder's type -> the module's orders of that type. */
    final Map<Integer, PayApi.Payable> payables = new HashMap<>();

    private ParkServer(int port) throws IOException {
        String seed = Store.readSeed();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        baseUrl = "http://" + http.getAddress().getAddress().getHostAddress() + ":" + http.getAddress().getPort();
        store = new Store(seed, baseUrl);
        http.createContext("/", this::serve);
        on("/jx/app/upload_file_to_aliyun", r -> {
            r.user();
            JsonObject env = envelope(200, "上传成功");
            env.add("data", uploads(r));
            return env;
        });
        on("/app/user/up_file_error", r -> ok(uploads(r).get(0)));
        HomeApi.register(this);
        AccountApi.register(this);
        PayApi.register(this);
        WalletApi.register(this);
        MessageApi.register(this);
        ParkingApi.register(this);
        VisitorApi.register(this);
        DiningApi.register(this);
        CompanyApi.register(this);
        RepairApi.register(this);
        LifePayApi.register(this);
        NewsApi.register(this);
        AllianceApi.register(this);
        TakeoutApi.register(this);
        SettingsApi.register(this);
    }

    /** Starts on the given port (0 = a free one). */
    public static ParkServer start(int port) throws IOException {
        ParkServer server = new ParkServer(port);
        server.http.start();
        return server;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        return baseUrl;
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) throws IOException {
        ParkServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("[parkapi] park API stand-in on " + server.baseUrl());
    }

    void on(String path, Handler handler) {
        routes.put(path, handler);
    }

    /** A refusal with the message, in the envelope's key 500. */
    static ApiError error(String message) {
        return new ApiError(500, message);
    }

    /** Lets the cashier (user_payOrder) settle the module's orders of the pay type. */
    void payable(int type, PayApi.Payable orders) {
        payables.put(type, orders);
    }

    static String fileUrl(String baseUrl, String id) {
        return baseUrl + FILE_PATH + "?id=" + id;
    }

    static JsonObject envelope(int key, String message) {
        JsonObject env = new JsonObject();
        env.addProperty("key", key);
        env.addProperty("message", message);
        return env;
    }

    static JsonObject ok(Object result) {
        return ok(result, "成功");
    }

    static JsonObject ok(Object result, String message) {
        JsonObject env = envelope(200, message);
        if (result != null) {
            env.add("result", result instanceof JsonElement ? (JsonElement) result : GSON.toJsonTree(result));
        }
        return env;
    }

    /** The rows of page "page" (from 1) of size "pageSize"; all rows when no size is sent. */
    static JsonObject page(List<JsonObject> rows, Req r) {
        int size = r.num("pageSize", 0);
        int page = Math.max(1, r.num("page", 1));
        List<JsonObject> part = rows;
        if (size > 0) {
            int from = Math.min(rows.size(), (page - 1) * size);
            part = rows.subList(from, Math.min(rows.size(), from + size));
        }
        JsonArray list = new JsonArray();
        part.forEach(list::add);
        JsonObject env = ok(list);
        JsonObject limit = new JsonObject();
        limit.addProperty("totalCount", rows.size());
        limit.addProperty("pageLength", size > 0 ? size : rows.size());
        limit.addProperty("currentPageNo", page);
        env.add("pageLimit", limit);
        return env;
    }

    /** page(), its result the list object that many Vo classes read: {totalCount, list}. */
    static JsonObject listPage(List<JsonObject> rows, Req r) {
        JsonObject env = page(rows, r);
        JsonObject vo = new JsonObject();
        vo.addProperty("totalCount", rows.size());
        vo.add("list", env.remove("result"));
        env.add("result", vo);
        return env;
    }

    /** The list object {totalCount, list} of the page of rows that the request asks for. */
    static JsonObject listOf(List<JsonObject> rows, Req r) {
        return listPage(rows, r).getAsJsonObject("result");
    }

    /** A copy of rows ordered by column key, numerically when both values are numbers. */
    static List<JsonObject> sorted(List<JsonObject> rows, String key, boolean desc) {
        List<JsonObject> out = new ArrayList<>(rows);
        out.sort((a, b) -> {
            String x = Store.str(a, key), y = Store.str(b, key);
            int c = x.matches("-?[\\d.]+") && y.matches("-?[\\d.]+")
                    ? Double.compare(Double.parseDouble(x), Double.parseDouble(y)) : x.compareTo(y);
            return desc ? -c : c;
        });
        return out;
    }

    private JsonArray uploads(Req r) {
        if (r.files.isEmpty()) {
            throw new ApiError(500, "没有收到文件");
        }
        JsonArray data = new JsonArray();
        for (Upload f : r.files) {
            String id = store.putFile(f.fileName, f.data);
            JsonObject vo = new JsonObject();
            vo.addProperty("fname", f.fileName);
            vo.addProperty("fsize", String.valueOf(f.data.length));
            vo.addProperty("name", id);
            vo.addProperty("url", fileUrl(baseUrl, id));
            String type = URLConnection.guessContentTypeFromName(f.fileName);
            vo.addProperty("mediaType", type != null && type.startsWith("video") ? 2 : 1);
            data.add(vo);
        }
        return data;
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Req r = new Req(store, ex);
            byte[] out;
            synchronized (store) {
                if (path.equals(FILE_PATH)) {
                    byte[] file = store.files.get(r.get("id"));
                    String type = URLConnection.guessContentTypeFromName(r.get("id"));
                    send(ex, file == null ? 404 : 200, file == null ? "text/plain" : type == null ? "application/octet-stream" : type,
                            file == null ? "no such file".getBytes(StandardCharsets.UTF_8) : file);
                    return;
                }
                JsonObject pageRow = store.find("pages", "path", path);
                if (pageRow != null) {
                    String html = "<html><head><meta charset=\"utf-8\"><title>" + Store.str(pageRow, "title") + "</title></head><body><h3>"
                            + Store.str(pageRow, "title") + "</h3><p>" + Store.str(pageRow, "content") + "</p></body></html>";
                    send(ex, 200, "text/html;charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
                    return;
                }
                Handler handler = routes.get(path);
                JsonObject env;
                try {
                    env = handler == null ? envelope(404, "模拟服务器暂不支持该接口: " + path) : handler.handle(r);
                } catch (ApiError e) {
                    env = envelope(e.key, e.getMessage());
                }
                out = GSON.toJson(env).getBytes(StandardCharsets.UTF_8);
            }
            send(ex, 200, "application/json;charset=utf-8", out);
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "application/json;charset=utf-8", GSON.toJson(envelope(500, "服务器错误: " + e)).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    static class Upload {
        final String fileName;
        final byte[] data;

        Upload(String fileName, byte[] data) {
            this.fileName = fileName;
            this.data = data;
        }
    }

    /**
     * One request: query, form, JSON and multipart fields merged into one map, the uploaded files,
     * and the token from the "token" header or field.
     */
    static class Req {
        final Map<String, String> p = new LinkedHashMap<>();
        final List<Upload> files = new ArrayList<>();
        final String token;
        private final Store store;

        Req(Store store, HttpExchange ex) throws IOException {
            this.store = store;
            parseForm(ex.getRequestURI().getRawQuery());
            byte[] body = ex.getRequestBody().readAllBytes();
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            if (type.startsWith("multipart/")) {
                parseMultipart(body, type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1"));
            } else if (type.contains("json")) {
                String text = new String(body, StandardCharsets.UTF_8);
                JsonElement json = text.equals("no_data") ? null : JsonParser.parseString(text);
                if (json != null && json.isJsonObject()) {
                    json.getAsJsonObject().entrySet().forEach(e -> p.put(e.getKey(), Store.str(json.getAsJsonObject(), e.getKey())));
                }
            } else {
                parseForm(new String(body, StandardCharsets.UTF_8));
            }
            String header = ex.getRequestHeaders().getFirst("token");
            token = header != null && !header.isEmpty() ? header : get("token");
        }

        String get(String key) {
            String v = p.get(key);
            return v == null ? "" : v.trim();
        }

        int num(String key, int def) {
            try {
                return Integer.parseInt(get(key));
            } catch (NumberFormatException e) {
                return def;
            }
        }

        /** The signed-in user, or "token invalid". */
        JsonObject user() {
            Integer id = store.tokens.get(token);
            JsonObject user = id == null ? null : store.user(id);
            if (user == null) {
                throw new ApiError(401, "登录已失效，请重新登录");
            }
            return user;
        }

        /** null for a guest (no token sent); a token that was sent must be valid. */
        JsonObject userOrGuest() {
            return token.isEmpty() ? null : user();
        }

        /** Keeps the rows that match each listed parameter the request sends (rows without that column are kept). */
        List<JsonObject> filter(List<JsonObject> rows, String... keys) {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject row : rows) {
                boolean keep = true;
                for (String key : keys) {
                    keep &= get(key).isEmpty() || !row.has(key) || get(key).equals(Store.str(row, key));
                }
                if (keep) {
                    out.add(row);
                }
            }
            return out;
        }

        private void parseForm(String s) {
            if (s == null || s.isEmpty()) {
                return;
            }
            for (String pair : s.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    p.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                            URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }

        private void parseMultipart(byte[] body, String boundary) {
            byte[] mark = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
            int pos = indexOf(body, mark, 0);
            while (pos >= 0 && pos + mark.length + 2 <= body.length && body[pos + mark.length] != '-') {
                int start = pos + mark.length + 2;
                int next = indexOf(body, mark, start);
                int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
                if (next < 0 || headEnd < 0 || headEnd > next) {
                    break;
                }
                String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
                byte[] data = Arrays.copyOfRange(body, headEnd + 4, next - 2);
                String name = attr(head, "(?<!file)name"), fileName = attr(head, "filename");
                if (fileName != null) {
                    files.add(new Upload(fileName, data));
                } else if (name != null) {
                    p.put(name, new String(data, StandardCharsets.UTF_8));
                }
                pos = next;
            }
        }

        private static String attr(String head, String key) {
            Matcher m = Pattern.compile(key + "=\"([^\"]*)\"").matcher(head);
            return m.find() ? m.group(1) : null;
        }

        private static int indexOf(byte[] a, byte[] b, int from) {
            outer:
            for (int i = from; i <= a.length - b.length; i++) {
                for (int j = 0; j < b.length; j++) {
                    if (a[i + j] != b[j]) {
                        continue outer;
                    }
                }
                return i;
            }
            return -1;
        }
    }
}
