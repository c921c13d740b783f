/*
 * Stand-in for the app's REST backend (Config.BASE_URL_AV): the POST MobileApis/<call> requests of
 * IRetrofitAPIMethods, answered as {"status": true|false, "userObject": ...} from the users and switch rows
 * of a JSON data file ({"users": [...], "devices": [...]}); every change is written back to that file.
 */
package com.lanneTia.stubs;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class Backend {
    private static final String PREFIX = "/MobileApis/";
    private static final Set<String> CALLS = Set.of("getDeviceDetailsByUserId", "getDeviceDetailsByUserIdGroupBy",
            "renameSwitchKeyName", "setImage", "setScheduleBySwitchKey", "getScheduleBySwitchKey", "deleteDeviceByMacAddress");
    private final Path file;
    private final JsonObject data;
    private final HttpServer server;

    public Backend(Path dataFile, int port) throws IOException {
        file = dataFile;
        data = JsonParser.parseString(Files.readString(dataFile)).getAsJsonObject();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext(PREFIX, this::handle);
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange ex) throws IOException {
        JsonObject request;
        try {
            request = JsonParser.parseString(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (RuntimeException e) {
            request = new JsonObject();
        }
        JsonObject answer = answer(ex.getRequestURI().getPath().substring(PREFIX.length()), request);
        byte[] body = (answer == null ? "{\"status\":false,\"userObject\":\"unknown call\"}" : answer.toString()).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(answer == null ? 404 : 200, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /** The answer to one call, or null for a call the app does not make. */
    public synchronized JsonObject answer(String call, JsonObject q) {
        JsonArray users = data.getAsJsonArray("users");
        JsonArray devices = data.getAsJsonArray("devices");
        String userId = s(q, "userId");
        switch (call) {
            case "login": {
                String id = s(q, "mobileNo");
                for (JsonElement e : users) {
                    JsonObject u = e.getAsJsonObject();
                    if (!id.isEmpty() && (id.equals(s(u, "mobileNo")) || id.equalsIgnoreCase(s(u, "email")))
                            && s(q, "password").equals(s(u, "password"))) return ok(withoutPassword(u));
                }
                return fail("wrong mobile number, email or password");
            }
            case "registerUser": {
                String mobile = s(q, "mobileNo"), email = s(q, "email");
                if (mobile.isEmpty() || s(q, "password").isEmpty()) return fail("mobile number and password are required");
                int max = 0;
                for (JsonElement e : users) {
                    JsonObject u = e.getAsJsonObject();
                    if (mobile.equals(s(u, "mobileNo")) || (!email.isEmpty() && email.equalsIgnoreCase(s(u, "email"))))
                        return fail("mobile number or email already registered");
                    try {
                        max = Math.max(max, Integer.parseInt(s(u, "id")));
                    } catch (NumberFormatException ignored) {
                    }
                }
                JsonObject u = new JsonObject();
                u.addProperty("id", String.valueOf(max + 1));
                for (String f : new String[]{"name", "email", "mobileNo", "password", "type", "address"}) u.addProperty(f, s(q, f));
                users.add(u);
                save();
                return ok(withoutPassword(u));
            }
        }
        if (!CALLS.contains(call)) return null;
        if (user(userId) == null) return fail("unknown user");
        switch (call) {
            case "getDeviceDetailsByUserId":
                return ok(rows(userId, false));
            case "getDeviceDetailsByUserIdGroupBy":
                return ok(rows(userId, true));
            case "renameSwitchKeyName":
                return update(userId, q, "name");
            case "setImage":
                return update(userId, q, "imageUrl");
            case "setScheduleBySwitchKey":
                return update(userId, q, "days", "schedule");
            case "getScheduleBySwitchKey": {
                JsonObject row = row(userId, s(q, "switchKey"));
                if (row == null) return fail("unknown switch");
                JsonArray list = new JsonArray();
                list.add(row);
                return ok(list);
            }
            default: { // deleteDeviceByMacAddress
                String mac = s(q, "macAddress");
                boolean removed = false;
                for (Iterator<JsonElement> it = devices.iterator(); it.hasNext(); ) {
                    JsonObject d = it.next().getAsJsonObject();
                    if (!mac.isEmpty() && userId.equals(s(d, "userId")) && mac.equalsIgnoreCase(s(d, "macAddress"))) {
                        it.remove();
                        removed = true;
                    }
                }
                if (removed) save();
                return removed ? ok(rows(userId, true)) : fail("unknown device");
            }
        }
    }

    private JsonObject update(String userId, JsonObject q, String... fields) {
        JsonObject row = row(userId, s(q, "switchKey"));
        if (row == null) return fail("unknown switch");
        for (String f : fields) if (!q.has(f) || q.get(f).isJsonNull()) return fail(f + " missing");
        for (String f : fields) row.addProperty(f, s(q, f));
        save();
        return ok(row);
    }

    private JsonObject user(String id) {
        for (JsonElement e : data.getAsJsonArray("users"))
            if (!id.isEmpty() && id.equals(s(e.getAsJsonObject(), "id"))) return e.getAsJsonObject();
        return null;
    }

    private JsonObject row(String userId, String switchKey) {
        for (JsonElement e : data.getAsJsonArray("devices")) {
            JsonObject d = e.getAsJsonObject();
            if (userId.equals(s(d, "userId")) && !switchKey.isEmpty() && switchKey.equals(s(d, "switchKey"))) return d;
        }
        return null;
    }

    /** The user's switch rows in file order, or (grouped) the first row of each macAddress. */
    private JsonArray rows(String userId, boolean grouped) {
        Map<String, JsonObject> byMac = new LinkedHashMap<>();
        JsonArray list = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("devices")) {
            JsonObject d = e.getAsJsonObject();
            if (!userId.equals(s(d, "userId"))) continue;
            if (!grouped) list.add(d);
            else byMac.putIfAbsent(s(d, "macAddress"), d);
        }
        byMac.values().forEach(list::add);
        return list;
    }

    private void save() {
        try {
            Files.writeString(file, new GsonBuilder().setPrettyPrinting().create().toJson(data) + "\n");
        } catch (IOException e) {
            throw new RuntimeException("cannot write " + file, e);
        }
    }

    private static JsonObject withoutPassword(JsonObject u) {
        JsonObject copy = u.deepCopy();
        copy.remove("password");
        return copy;
    }

    private static String s(JsonObject o, String field) {
        JsonElement e = o.get(field);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString().trim() : e.toString();
    }

    private static JsonObject ok(JsonElement userObject) {
        JsonObject o = new JsonObject();
        o.addProperty("status", true);
        o.add("userObject", userObject);
        return o;
    }

    private static JsonObject fail(String why) {
        JsonObject o = new JsonObject();
        o.addProperty("status", false);
        o.addProperty("userObject", why);
        return o;
    }
}
