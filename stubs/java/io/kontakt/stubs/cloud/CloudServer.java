// Stand-in for the company's cloud API: an in-memory HTTP server on 127.0.0.1 for the app and its cloud client.
package io.kontakt.stubs.cloud;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.kontakt.sdk.android.common.model.Config;
import com.kontakt.sdk.android.common.model.SecureCommandType;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import io.kontakt.stubs.device.DeviceFormats;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The endpoints, relative to the base URL. The base URL has no trailing slash, like the app's
 * environments: the app's account calls append "/manager/...", and this server refuses a path that
 * starts with "//". Requests other than the first three need the header "Api-Key" of a manager: 401
 * without it, 403 with a key nobody has. A manager sees its company's devices only.
 *
 *   POST manager/authenticate   form email, password | provider ("Google", "Facebook"), token
 *                               -> 200 Manager with "apiKey" and "company"; 401
 *   POST manager/remind/{email} -> 200 (a reminder is recorded); 404 no such manager
 *   POST account/create         form firstName, lastName, email, password | provider, token,
 *                               technicalUpdates, marketingPurposes [, orderId, companyName]
 *                               -> 201 Manager with "apiKey" (a new company, no plan); 409; 422
 *   GET  manager/me             -> Manager with "company"
 *   GET  device                 ?uniqueId &access &maxResult &startIndex &orderBy=LAST_UPDATE &order
 *                               -> {"content", "searchMeta": {"nextResultsURI"}}, ETag, 304
 *   GET  device/credentials     ?uniqueId &maxResult -> {"content": [Credentials]}
 *   POST device/update          ?uniqueId body Device: merged -> the device;
 *                               no uniqueId, body [{"uniqueId", "lat", "lng"}]: locations received
 *   GET  config                 ?deviceType &uniqueId -> {"content": [pending Config]}, ETag, 304
 *   GET  config/secure          ?uniqueId -> {"content": [{"uniqueId", "secureRequest"}]}
 *   POST config/create          ?uniqueId &deviceType body Config -> 201 [pending Config]
 *   POST config/secure/apply    body [{"uniqueId", "secureResponse"}]: the device holds it
 *   GET  command/secure         ?uniqueId &type -> {"content": [{"uniqueId", "type", "config"}]}
 *   GET  firmware               ?uniqueId &type=SCHEDULED &maxResult -> {"content": [Firmware]}
 *   GET  firmware/file/{v}.bin  -> the image of version v
 *   POST notification/register  body {"token", "packageName"} -> 200
 *   POST order/assign           form orderId: the order's devices without a company join the
 *                               manager's -> 200 {"content": [uniqueId]}; 404 no such order;
 *                               409 every device of the order has a company
 */
public class CloudServer {

    private static final Gson GSON = new Gson();

    private HttpServer server;
    private ExecutorService executor;
    private CloudData data;
    private String baseUrl;

    /**
     * Starts on a free port with the data in the folder (cloud.json, social.json) and returns the
     * base URL, the value for the app's environment setting.
     */
    public String start(File dataDir) throws IOException {
        data = CloudData.load(dataDir);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        executor = Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "cloud-server");
            thread.setDaemon(true);
            return thread;
        });
        server.setExecutor(executor);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                send(exchange, answer(new Call(exchange)));
            }
        });
        server.start();
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort();
        return baseUrl;
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
            server = null;
        }
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    /**
     * What the server holds, to inspect and change.
     */
    public CloudData data() {
        return data;
    }

    private Answer answer(Call call) {
        try {
            String area = call.path.split("/")[0];
            if (area.equals("manager") && !call.path.equals("manager/me") || area.equals("account")) {
                return accounts(call);
            }
            String apiKey = call.headers.getFirst("Api-Key");
            if (apiKey == null || apiKey.isEmpty()) {
                return Answer.text(401, "Missing Api-Key header");
            }
            JsonObject manager = data.managerByKey(apiKey);
            if (manager == null) {
                return Answer.text(403, "Invalid Api-Key");
            }
            switch (area) {
                case "manager":
                    return Answer.json(200, data.managerJson(manager, false));
                case "device":
                    return devices(call, manager);
                case "config":
                    return configs(call, manager);
                case "command":
                    return commands(call, manager);
                case "firmware":
                    return firmwares(call, manager);
                case "notification":
                    return notifications(call, manager);
                case "order":
                    return orders(call, manager);
                default:
                    return Answer.text(404, "Not found: " + call.path);
            }
        } catch (RuntimeException e) {
            return Answer.text(400, "Bad request: " + e);
        }
    }

    private Answer accounts(Call call) {
        if (!call.method.equals("POST")) {
            return Answer.text(405, "POST only");
        }
        Map<String, String> form = call.form();
        if (call.path.equals("manager/authenticate")) {
            JsonObject manager;
            if (form.containsKey("provider")) {
                manager = data.managerBySocialToken(form.get("provider"), form.get("token"));
            } else {
                manager = data.managerByEmail(form.get("email"));
                String password = manager == null ? null : CloudData.string(manager, "password");
                manager = password != null && password.equals(form.get("password")) ? manager : null;
            }
            return manager == null ? Answer.text(401, "Invalid credentials") : Answer.json(200, data.managerJson(manager, true));
        } else if (call.path.startsWith("manager/remind/")) {
            String email = decode(call.path.substring("manager/remind/".length()));
            return data.remindPassword(email) ? Answer.text(200, "") : Answer.text(404, "No account for " + email);
        } else if (call.path.equals("account/create")) {
            boolean social = form.containsKey("provider");
            String email = social ? data.emailOfSocialToken(form.get("provider"), form.get("token")) : form.get("email");
            if (email == null || !email.contains("@") || blank(form.get("firstName")) || blank(form.get("lastName"))
                    || !social && blank(form.get("password"))) {
                return Answer.text(422, "Incomplete or invalid sign-up data");
            }
            if (data.managerByEmail(email) != null) {
                return Answer.text(409, "An account for " + email + " exists");
            }
            return Answer.json(201, data.managerJson(data.createManager(form, email), true));
        }
        return Answer.text(404, "Not found: " + call.path);
    }

    private Answer devices(Call call, JsonObject manager) {
        if (call.path.equals("device") && call.method.equals("GET")) {
            List<JsonObject> devices = data.devicesOf(manager);
            devices.removeIf(device -> !call.list("uniqueId").isEmpty() && !call.list("uniqueId").contains(CloudData.string(device, "uniqueId"))
                    || !call.list("access").isEmpty() && !call.list("access").contains(CloudData.string(device, "access")));
            if ("ASC".equals(call.param("order"))) {
                Collections.reverse(devices);
            }
            List<JsonElement> all = new ArrayList<>();
            for (JsonObject device : devices) {
                all.add(data.deviceJson(device));
            }
            int start = call.number("startIndex", 0);
            int end = Math.min(all.size(), start + call.number("maxResult", 50));
            JsonObject page = content(all.subList(Math.min(start, end), end));
            JsonObject searchMeta = new JsonObject();
            if (end < all.size()) {
                Map<String, String> next = new LinkedHashMap<>(call.query);
                next.put("startIndex", String.valueOf(end));
                searchMeta.addProperty("nextResultsURI", baseUrl + "/device?" + encode(next));
            }
            page.add("searchMeta", searchMeta);
            return tagged(call, page, GSON.toJson(all));
        } else if (call.path.equals("device/credentials")) {
            List<JsonElement> credentials = new ArrayList<>();
            for (JsonObject device : owned(call, manager)) {
                credentials.add(data.credentialsOf(CloudData.string(device, "uniqueId")).deepCopy());
            }
            return Answer.json(200, content(credentials.subList(0, Math.min(credentials.size(), call.number("maxResult", 50)))));
        } else if (call.path.equals("device/update") && call.method.equals("POST")) {
            JsonElement body = call.json();
            if (body.isJsonArray()) {
                for (JsonElement entry : body.getAsJsonArray()) {
                    JsonObject device = data.deviceOf(manager, CloudData.string(entry, "uniqueId"));
                    if (device != null) {
                        data.receiveLocation(device, entry.getAsJsonObject().get("lat"), entry.getAsJsonObject().get("lng"));
                    }
                }
                return Answer.text(200, "");
            }
            JsonObject device = data.deviceOf(manager, call.param("uniqueId"));
            if (device == null) {
                return Answer.text(404, "No device " + call.param("uniqueId"));
            }
            data.updateDevice(device, body.getAsJsonObject());
            return Answer.json(200, data.deviceJson(device));
        }
        return Answer.text(404, "Not found: " + call.path);
    }

    private Answer configs(Call call, JsonObject manager) {
        if (call.path.equals("config") && call.method.equals("GET")) {
            List<JsonObject> devices = owned(call, manager);
            devices.removeIf(device -> call.param("deviceType") != null && !call.param("deviceType").equals(CloudData.string(device, "deviceType")));
            List<JsonElement> pending = new ArrayList<JsonElement>(data.pendingConfigsOf(devices));
            return tagged(call, content(pending), GSON.toJson(pending));
        } else if (call.path.equals("config/secure")) {
            List<JsonElement> sealed = new ArrayList<>();
            for (JsonObject pending : data.pendingConfigsOf(owned(call, manager))) {
                JsonObject secure = new JsonObject();
                secure.addProperty("uniqueId", CloudData.string(pending, "uniqueId"));
                secure.addProperty("secureRequest", DeviceFormats.sealRequest(GSON.fromJson(pending, Config.class)));
                sealed.add(secure);
            }
            return Answer.json(200, content(sealed));
        } else if (call.path.equals("config/create") && call.method.equals("POST")) {
            List<JsonObject> devices = owned(call, manager);
            if (call.list("uniqueId").isEmpty() || devices.size() < call.list("uniqueId").size()) {
                return Answer.text(404, "No device " + call.param("uniqueId"));
            }
            JsonArray created = new JsonArray();
            for (JsonObject device : devices) {
                if (call.param("deviceType") != null && !call.param("deviceType").equals(CloudData.string(device, "deviceType"))) {
                    return Answer.text(422, CloudData.string(device, "uniqueId") + " is not a " + call.param("deviceType"));
                }
                created.add(data.createPendingConfig(device, call.json().getAsJsonObject()).deepCopy());
            }
            return Answer.json(201, created);
        } else if (call.path.equals("config/secure/apply") && call.method.equals("POST")) {
            for (JsonElement applied : call.json().getAsJsonArray()) {
                JsonObject device = data.deviceOf(manager, CloudData.string(applied, "uniqueId"));
                Config held = DeviceFormats.openResponse(CloudData.string(applied, "secureResponse"));
                if (device == null) {
                    return Answer.text(404, "No device " + CloudData.string(applied, "uniqueId"));
                } else if (held == null || held.getUniqueId() != null && !held.getUniqueId().equals(CloudData.string(device, "uniqueId"))) {
                    return Answer.text(400, "Not a secure response of " + CloudData.string(device, "uniqueId"));
                }
                data.holdConfig(device, GSON.toJsonTree(held).getAsJsonObject());
            }
            return Answer.text(200, "");
        }
        return Answer.text(404, "Not found: " + call.path);
    }

    private Answer commands(Call call, JsonObject manager) {
        if (!call.path.equals("command/secure")) {
            return Answer.text(404, "Not found: " + call.path);
        }
        SecureCommandType type = SecureCommandType.valueOf(call.param("type"));
        List<JsonElement> commands = new ArrayList<>();
        for (JsonObject device : owned(call, manager)) {
            JsonObject command = new JsonObject();
            command.addProperty("uniqueId", CloudData.string(device, "uniqueId"));
            command.addProperty("type", type.name());
            command.addProperty("config", DeviceFormats.sealCommand(CloudData.string(device, "uniqueId"), type));
            commands.add(command);
        }
        return Answer.json(200, content(commands));
    }

    private Answer firmwares(Call call, JsonObject manager) {
        if (call.path.equals("firmware")) {
            if (!"SCHEDULED".equals(call.param("type"))) {
                return Answer.text(400, "Unknown firmware type " + call.param("type"));
            }
            List<JsonElement> firmwares = new ArrayList<>();
            for (JsonObject firmware : data.scheduledFirmwares(owned(call, manager))) {
                firmware.addProperty("fileUrl", baseUrl + "/firmware/file/" + CloudData.string(firmware, "name") + ".bin");
                firmwares.add(firmware);
            }
            return Answer.json(200, content(firmwares.subList(0, Math.min(firmwares.size(), call.number("maxResult", 50)))));
        } else if (call.path.startsWith("firmware/file/") && call.path.endsWith(".bin")) {
            String version = call.path.substring("firmware/file/".length(), call.path.length() - ".bin".length());
            if (data.hasFirmware(version)) {
                return new Answer(200, "application/octet-stream", DeviceFormats.firmwareImage(version));
            }
        }
        return Answer.text(404, "Not found: " + call.path);
    }

    private Answer notifications(Call call, JsonObject manager) {
        if (!call.path.equals("notification/register") || !call.method.equals("POST")) {
            return Answer.text(404, "Not found: " + call.path);
        }
        JsonObject registration = call.json().getAsJsonObject();
        if (blank(CloudData.string(registration, "token"))) {
            return Answer.text(400, "No token");
        }
        data.registerGcmToken(manager, registration);
        return Answer.text(200, "");
    }

    private Answer orders(Call call, JsonObject manager) {
        if (!call.path.equals("order/assign") || !call.method.equals("POST")) {
            return Answer.text(404, "Not found: " + call.path);
        }
        String orderId = call.form().get("orderId");
        List<String> added = data.addOrder(orderId, CloudData.string(manager, "email"));
        if (added == null) {
            return Answer.text(404, "No order " + orderId);
        } else if (added.isEmpty()) {
            return Answer.text(409, "The devices of order " + orderId + " have been added");
        }
        JsonObject json = new JsonObject();
        json.add("content", GSON.toJsonTree(added));
        return Answer.json(200, json);
    }

    /**
     * The devices of the manager named by the uniqueId parameter, all of them without it.
     */
    private List<JsonObject> owned(Call call, JsonObject manager) {
        List<JsonObject> devices = data.devicesOf(manager);
        if (!call.list("uniqueId").isEmpty()) {
            devices.removeIf(device -> !call.list("uniqueId").contains(CloudData.string(device, "uniqueId")));
        }
        return devices;
    }

    /**
     * A list answer with an ETag computed from the whole list; 304 when the client has it.
     */
    private static Answer tagged(Call call, JsonObject page, String whole) {
        String eTag = "\"" + Integer.toHexString(whole.hashCode()) + "\"";
        Answer answer = eTag.equals(call.headers.getFirst("If-None-Match")) ? Answer.text(304, "") : Answer.json(200, page);
        answer.headers.put("ETag", eTag);
        return answer;
    }

    private static JsonObject content(List<JsonElement> items) {
        JsonObject json = new JsonObject();
        json.add("content", GSON.toJsonTree(items));
        return json;
    }

    private static boolean blank(String value) {
        return value == null || value.trim().isEmpty();
    }

    private static void send(HttpExchange exchange, Answer answer) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", answer.contentType);
        for (Map.Entry<String, String> header : answer.headers.entrySet()) {
            exchange.getResponseHeaders().set(header.getKey(), header.getValue());
        }
        exchange.sendResponseHeaders(answer.code, answer.body.length == 0 ? -1 : answer.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer.body);
        }
    }

    private static String decode(String value) {
        try {
            return URLDecoder.decode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String encode(Map<String, String> params) {
        StringBuilder query = new StringBuilder();
        try {
            for (Map.Entry<String, String> param : params.entrySet()) {
                query.append(query.length() == 0 ? "" : "&").append(URLEncoder.encode(param.getKey(), "UTF-8"))
                        .append('=').append(URLEncoder.encode(param.getValue(), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return query.toString();
    }

    private static Map<String, String> parse(String encoded) {
        Map<String, String> params = new LinkedHashMap<>();
        if (encoded != null && !encoded.isEmpty()) {
            for (String pair : encoded.split("&")) {
                int equals = pair.indexOf('=');
                params.put(decode(equals < 0 ? pair : pair.substring(0, equals)), equals < 0 ? "" : decode(pair.substring(equals + 1)));
            }
        }
        return params;
    }

    /**
     * One request: its path without the slashes around it, its query and body.
     */
    private static final class Call {

        final String method;
        final String path;
        final Map<String, String> query;
        final Headers headers;
        final String body;

        Call(HttpExchange exchange) throws IOException {
            method = exchange.getRequestMethod();
            path = exchange.getRequestURI().getRawPath().replaceAll("^/|/$", "");
            query = parse(exchange.getRequestURI().getRawQuery());
            headers = exchange.getRequestHeaders();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (InputStream in = exchange.getRequestBody()) {
                byte[] buffer = new byte[4096];
                for (int read; (read = in.read(buffer)) > 0; ) {
                    bytes.write(buffer, 0, read);
                }
            }
            body = new String(bytes.toByteArray(), StandardCharsets.UTF_8);
        }

        String param(String name) {
            return query.get(name);
        }

        List<String> list(String name) {
            String value = query.get(name);
            return value == null || value.isEmpty() ? Collections.<String>emptyList() : Arrays.asList(value.split(","));
        }

        int number(String name, int otherwise) {
            return query.containsKey(name) ? Integer.parseInt(query.get(name)) : otherwise;
        }

        Map<String, String> form() {
            return parse(body);
        }

        JsonElement json() {
            return JsonParser.parseString(body);
        }
    }

    private static final class Answer {

        final int code;
        final String contentType;
        final byte[] body;
        final Map<String, String> headers = new LinkedHashMap<>();

        Answer(int code, String contentType, byte[] body) {
            this.code = code;
            this.contentType = contentType;
            this.body = body;
        }

        static Answer json(int code, JsonElement json) {
            return new Answer(code, "application/json; charset=utf-8", GSON.toJson(json).getBytes(StandardCharsets.UTF_8));
        }

        static Answer text(int code, String text) {
            return new Answer(code, "text/plain; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
        }
    }
}
