/*
 * Stand-in for the maker's API server (not to be had): one gateway path that takes the signed form
 * fields ParamsManager builds, checks the sign by the same MD5 rule, dispatches on "api" and answers
 * HttpResult JSON ({"code", "msg", "data"}) from api-data.json and from the state requests build.
 * It also serves the version files under /files/. Start alone with: see README.
 */
package apiserver;

import cn.sylarel.android.utils.MD5Utils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ApiServer {
    public static final int PORT = 18080;
    private static final String[] SIGNED_KEYS = {"api", "v", "ttid", "data", "mat", "ts", "did", "lng", "lat"};

    private final HttpServer mServer;
    private final JsonObject mData;
    private final List<JsonObject> mDevices = new ArrayList<>();
    private final List<JsonObject> mCrashReports = new ArrayList<>();

    private ApiServer(int port) throws IOException {
        InputStream in = ApiServer.class.getResourceAsStream("api-data.json");
        mData = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        in.close();
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        mServer.createContext("/gateway", this::handleGateway);
        mServer.createContext("/files/", this::handleFile);
    }

    public static ApiServer start(int port) throws IOException {
        ApiServer server = new ApiServer(port);
        server.mServer.start();
        return server;
    }

    public void stop() {
        mServer.stop(0);
    }

    /** The data the answers come from; tests may change it. */
    public JsonObject getData() {
        return mData;
    }

    public synchronized List<JsonObject> getDevices() {
        return new ArrayList<>(mDevices);
    }

    public synchronized List<JsonObject> getCrashReports() {
        return new ArrayList<>(mCrashReports);
    }

    private synchronized void handleGateway(HttpExchange exchange) throws IOException {
        Map<String, String> form = parseForm(readAll(exchange.getRequestBody()));
        JsonObject result = new JsonObject();
        JsonObject user = findUser(form.get("mat"));
        if (!sign(form).equals(form.get("sign"))) {
            error(result, 1001, "bad sign");
        } else {
            JsonObject data = JsonParser.parseString(form.get("data")).getAsJsonObject();
            dispatch(form.get("api"), data, user, exchange, result);
        }
        if (user != null) {
            exchange.getResponseHeaders().add("Set-Cookie",
                    "XAG_SESSION=" + MD5Utils.md5(user.get("token").getAsString()) + "; Max-Age=86400; Path=/");
        }
        send(exchange, "application/json", result.toString().getBytes(StandardCharsets.UTF_8));
    }

    private void dispatch(String api, JsonObject data, JsonObject user, HttpExchange exchange, JsonObject result) {
        String role = data.has("roleType") ? data.get("roleType").getAsString() : "";
        switch (api) {
            case "mtop.app.addOrUpdateDeviceInfo":
                mDevices.add(data);
                ok(result, null);
                break;
            case "mtop.monitor.addWarn":
                mCrashReports.add(data);
                ok(result, null);
                break;
            case "mtop.im.getUserIMInfo":
                if (user == null) {
                    error(result, 401, "invalid token");
                } else {
                    ok(result, user.get("im"));
                }
                break;
            case "mtop.user.getMyInfo":
                JsonObject profiles = user == null ? null : user.getAsJsonObject("profiles");
                if (profiles == null || !profiles.has(role)) {
                    error(result, 401, "invalid token");
                } else {
                    ok(result, profiles.get(role));
                }
                break;
            case "mtop.app.getLastVersion":
                JsonObject version = findVersion(data.get("type").getAsInt(), role);
                if (version == null) {
                    error(result, 404, "no version");
                } else {
                    JsonObject answer = version.deepCopy();
                    String host = exchange.getRequestHeaders().getFirst("Host");
                    answer.addProperty("url", "http://" + host + "/files/" + version.get("file").getAsString());
                    ok(result, answer);
                }
                break;
            case "mtop.adv.queryAdvList":
                JsonObject ads = new JsonObject();
                JsonElement items = mData.getAsJsonObject("ads").get(data.get("posId").getAsString());
                ads.add("items", items == null ? new JsonArray() : items);
                ok(result, ads);
                break;
            default:
                error(result, 404, "unknown api " + api);
                break;
        }
    }

    private void handleFile(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/files/".length());
        JsonElement content = mData.getAsJsonObject("files").get(name);
        if (content == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        send(exchange, "application/vnd.android.package-archive", content.getAsString().getBytes(StandardCharsets.UTF_8));
    }

    private JsonObject findUser(String token) {
        for (JsonElement user : mData.getAsJsonArray("users")) {
            if (user.getAsJsonObject().get("token").getAsString().equals(token)) {
                return user.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject findVersion(int type, String role) {
        for (JsonElement element : mData.getAsJsonArray("versions")) {
            JsonObject version = element.getAsJsonObject();
            if (version.get("type").getAsInt() == type && version.get("roleType").getAsString().equals(role)) {
                return version;
            }
        }
        return null;
    }

    /** md5 of "api=..&v=..&ttid=..&data=..&mat=..&ts=..&did=..&lng=..&lat=..", as the app signs. */
    static String sign(Map<String, String> form) {
        StringBuilder buffer = new StringBuilder();
        for (String key : SIGNED_KEYS) {
            buffer.append(buffer.length() == 0 ? "" : "&").append(key).append('=').append(form.get(key));
        }
        return MD5Utils.md5(buffer.toString());
    }

    private static void ok(JsonObject result, JsonElement data) {
        result.addProperty("code", 0);
        result.addProperty("msg", "success");
        result.add("data", data);
    }

    private static void error(JsonObject result, int code, String msg) {
        result.addProperty("code", code);
        result.addProperty("msg", msg);
    }

    private static Map<String, String> parseForm(String body) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }

    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
        return out.toString("UTF-8");
    }

    private static void send(HttpExchange exchange, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().add("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    public static void main(String[] args) throws IOException {
        start(PORT);
        System.out.println("API stand-in listening on http://127.0.0.1:" + PORT + "/gateway");
    }
}
