/*
 * Stand-in for the appointment server (outside code that can't be had). It answers the calls the
 * app's ApiStub makes: POST <path> with a JSON object body and an optional X-Token header, reply
 * {"code":0,"data":...} or a refusal {"code":1,"message":...}; uploads POST raw bytes with ?name=
 * and GET /files/... serves them. Data is held in memory, seeded from a JSON file (see
 * sample-data.json). Satisfaction is round(mean((attitude+effect+guide)/15)*100) over the stored
 * comments ("0" without comments); a doctor's doctorDynamic counts its practice points. Video orders
 * with status 0, 1 or 2 are unfinished; a video apply with scheduleId 0 books no session; video
 * schedules list the sessions with places, and an order taking another session frees its old one.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public final class StubServer {
    private static final Gson GSON = new Gson();
    private static final String[] BRIEF = {"doctorId", "expertName", "hospitalId", "deptId", "deptName",
            "technicalTitle", "practicePoints", "remark", "ruleUpdateTime"};
    private static final Comparator<JsonObject> NEWEST = Comparator.comparing((JsonObject o) -> s(o, "date")).reversed();

    private final JsonObject data;
    private final Map<String, byte[]> files = new HashMap<>();
    private final HttpServer http;
    private int uploadCount;

    private StubServer(int port, InputStream seedJson) throws IOException {
        data = JsonParser.parseReader(new InputStreamReader(seedJson, StandardCharsets.UTF_8)).getAsJsonObject();
        for (String key : new String[] {"applications", "orders", "uploads"}) {
            if (!data.has(key)) {
                data.add(key, new JsonArray());
            }
        }
        if (data.has("files")) {
            for (Map.Entry<String, JsonElement> e : data.remove("files").getAsJsonObject().entrySet()) {
                files.put("/files/0/" + e.getKey(), Base64.getDecoder().decode(e.getValue().getAsString()));
            }
        }
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts the server on port (0 picks a free one) with the data of seedJson. */
    public static StubServer start(int port, InputStream seedJson) throws IOException {
        return new StubServer(port, seedJson);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** The live store: seed keys plus "applications", "orders" and "uploads" (file paths). */
    public JsonObject data() {
        return data;
    }

    /** The bytes stored under a "/files/..." path, or null. */
    public byte[] file(String path) {
        return files.get(path);
    }

    public static void main(String[] args) throws IOException {
        StubServer server = start(Integer.parseInt(args[0]), new FileInputStream(args[1]));
        System.out.println("stub server on port " + server.port());
    }

    /** A refusal carrying the text the user sees. */
    private static class Refused extends RuntimeException {
        private static final long serialVersionUID = 1L;

        Refused(String message) {
            super(message);
        }
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String query = ex.getRequestURI().getRawQuery();
        byte[] body = ex.getRequestBody().readAllBytes();
        if ("GET".equals(ex.getRequestMethod())) {
            byte[] bytes = files.get(path);
            ex.getResponseHeaders().set("Content-Type", bytes == null ? "text/plain"
                    : Objects.requireNonNullElse(URLConnection.guessContentTypeFromName(path), "application/octet-stream"));
            write(ex, bytes == null ? 404 : 200, bytes == null ? "not found".getBytes() : bytes);
            return;
        }
        JsonObject reply = obj("code", 0);
        try {
            JsonElement result;
            if (query != null && query.startsWith("name=")) {
                // the stored name keeps URL-safe characters only
                String url = "/files/" + (++uploadCount) + "/"
                        + URLDecoder.decode(query.substring(5), StandardCharsets.UTF_8).replaceAll("[^\\w.-]", "_");
                files.put(url, body);
                data.getAsJsonArray("uploads").add(url);
                result = obj("dataList", List.of(url));
            } else {
                String text = new String(body, StandardCharsets.UTF_8).trim();
                JsonObject params = text.isEmpty() ? new JsonObject() : JsonParser.parseString(text).getAsJsonObject();
                result = answer(path, params, find("users", "token", ex.getRequestHeaders().getFirst("X-Token")));
            }
            if (result != null && !result.isJsonNull()) {
                reply.add("data", result);
            }
        } catch (RuntimeException e) {
            reply = obj("code", 1, "message", e instanceof Refused ? e.getMessage() : "请求有误");
        }
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        write(ex, 200, reply.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void write(HttpExchange ex, int status, byte[] bytes) throws IOException {
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private JsonElement answer(String path, JsonObject p, JsonObject user) {
        String areaId = s(p, "areaId");
        switch (path) {
            case "/login": {
                JsonObject u = find("users", "userName", s(p, "userName"));
                if (u == null || !s(u, "password").equals(s(p, "password"))) {
                    throw new Refused("用户名或密码错误");
                }
                if (s(u, "token").isEmpty()) {
                    u.addProperty("token", UUID.randomUUID().toString());
                }
                return pick(u, "userId", "userName", "token", "personalInfo");
            }
            case "/areas":
                return data.get("areas");
            case "/hospitals":
                return array(all("hospitals").filter(h -> areaId.isEmpty() || areaId.equals(s(h, "areaId")))
                        .map(h -> pick(h, "hospitalId", "hospitalName", "areaId", "address")));
            case "/departments":
                return array(list(hospital(s(p, "hospitalId")), "departments").map(d -> pick(d, "id", "name")));
            case "/doctors":
                return array(all("doctors").filter(d -> s(d, "hospitalId").equals(s(p, "hospitalId"))
                        && Arrays.asList(s(d, "deptId").split(",")).contains(s(p, "deptId"))).map(this::brief));
            case "/doctors/search":
                return array(all("doctors").map(this::brief)
                        .filter(b -> areaId.isEmpty() || areaId.equals(s(hospital(s(b, "hospitalId")), "areaId")))
                        .filter(b -> (s(b, "expertName") + "\n" + s(b, "hospitalName") + "\n" + s(b, "deptName"))
                                .contains(s(p, "keyword"))));
            case "/schedules": {
                JsonObject d = doctor(s(p, "doctorId"));
                return obj("hospitalId", s(d, "hospitalId"), "deptId", s(p, "deptId"),
                        "deptName", s(department(d, s(p, "deptId")), "name"),
                        "shiftTables", array(list(d, "shifts").filter(t -> s(t, "deptId").equals(s(p, "deptId")))));
            }
            case "/schedule/rule": {
                JsonObject d = doctor(s(p, "doctorId"));
                JsonObject rule = rule(hospital(s(p, "hospitalId")), null, d);
                rule.addProperty("deptRule", Arrays.stream(s(p, "deptIds").split(","))
                        .map(id -> s(department(d, id), "rule")).filter(r -> !r.isEmpty()).collect(Collectors.joining("\n")));
                return rule;
            }
            case "/order/rule":
                for (JsonObject d : all("doctors").collect(Collectors.toList())) {
                    for (JsonObject t : list(d, "shifts").collect(Collectors.toList())) {
                        if (s(t, "clinicId").equals(s(p, "clinicId"))) {
                            return rule(hospital(s(d, "hospitalId")), department(d, s(t, "deptId")), d);
                        }
                    }
                }
                throw new Refused("该排班不存在");
            case "/doctor/home":
                return home(doctor(s(p, "expertId")), user);
            case "/doctor/favor": {
                JsonArray favorites = login(user).getAsJsonArray("favorites");
                JsonElement id = doctor(s(p, "doctorId")).get("doctorId");
                favorites.remove(id);
                if (p.has("favor") && p.get("favor").getAsBoolean()) {
                    favorites.add(id);
                }
                return null;
            }
            case "/doctor/favorites":
                return array(login(user).getAsJsonArray("favorites").asList().stream()
                        .map(id -> home(doctor(id.getAsString()), user)));
            case "/doctor/labels":
                return doctor(s(p, "doctorId")).get("labels");
            case "/doctor/comment": {
                login(user);
                JsonObject d = doctor(s(p, "doctorId"));
                JsonObject c = pick(p, "labelName", "content", "attitude", "effect", "guide", "waiting");
                c.addProperty("userName", s(user, "userName"));
                c.addProperty("date", LocalDate.now().toString());
                d.add("comments", array(Stream.concat(Stream.of(c), list(d, "comments"))));
                if (!s(p, "labelName").isEmpty()) {
                    JsonObject label = list(d, "labels").filter(l -> s(l, "name").equals(s(p, "labelName")))
                            .findFirst().orElse(null);
                    if (label == null) {
                        label = obj("name", s(p, "labelName"), "count", 0);
                        d.getAsJsonArray("labels").add(label);
                    }
                    label.addProperty("count", label.get("count").getAsInt() + 1);
                }
                return null;
            }
            case "/doctor/shares":
                return page(list(doctor(s(p, "doctorId")), "comments"), p);
            case "/doctor/publishes":
                return page(publishes(doctor(s(p, "doctorId"))), p);
            case "/publishes/latest":
                return page(all("doctors").flatMap(StubServer::publishes).sorted(NEWEST), p);
            case "/doctor/practicepoints":
                return doctor(s(p, "doctorId")).get("points");
            case "/contacts":
                return login(user).get("contacts");
            case "/personinfo/complete": {
                login(user);
                if (s(p, "name").trim().isEmpty()) {
                    throw new Refused("请填写姓名");
                }
                if (s(p, "idCard").length() != 18) {
                    throw new Refused("请填写18位身份证号");
                }
                user.add("personalInfo", obj("name", s(p, "name"), "idCard", s(p, "idCard"), "completeStatus", 1));
                return user.get("personalInfo");
            }
            case "/diseases":
                return array(data.getAsJsonArray("diseases").asList().stream()
                        .filter(name -> name.getAsString().contains(s(p, "keyword"))).limit(10));
            case "/doctor/apply": {
                contact(login(user), s(p, "contactId"));
                if (!doctor(s(p, "doctorId")).get("applyEnabled").getAsBoolean()) {
                    throw new Refused("该医生暂不接受加号申请");
                }
                JsonObject a = pick(p, "doctorId", "contactId", "date", "diseaseName", "images");
                a.addProperty("userId", s(user, "userId"));
                data.getAsJsonArray("applications").add(a);
                return null;
            }
            case "/video/schedule": {
                JsonObject d = doctor(s(p, "doctorId"));
                return obj("doctorId", s(d, "doctorId"), "schedules", array(openSessions(d)));
            }
            case "/video/check": {
                JsonObject d = doctor(s(p, "doctorId"));
                List<String> open = orders(login(user)).filter(o -> o.get("status").getAsInt() <= 2)
                        .map(o -> s(o, "doctorId")).collect(Collectors.toList());
                return d.getAsJsonArray("sessions").isEmpty() ? obj("code", 2, "message", "该医生暂未开放视频问诊")
                        : open.contains(s(d, "doctorId")) ? obj("code", 3, "message", "您与该医生还有未完成的视频问诊订单")
                        : !open.isEmpty() ? obj("code", 4, "message", "您与其他医生还有未完成的视频问诊订单")
                        : obj("code", 0, "message", "");
            }
            case "/video/apply": {
                JsonObject contact = contact(login(user), s(p, "contactId"));
                JsonObject d = doctor(s(p, "doctorId"));
                long scheduleId = p.has("scheduleId") ? p.get("scheduleId").getAsLong() : 0;
                long id = 1 + all("orders").mapToLong(o -> o.get("id").getAsLong()).max().orElse(0);
                JsonObject o = obj("id", id, "orderNo", String.format("V%08d", id), "status", 0, "statusText", "待接诊",
                        "doctorId", s(d, "doctorId"), "doctorName", s(d, "expertName"), "contactName", s(contact, "name"),
                        "description", s(p, "description"), "sessionTime", scheduleId == 0 ? "" : book(d, scheduleId),
                        "sessionId", scheduleId, "userId", s(user, "userId"));
                o.add("request", p);
                data.getAsJsonArray("orders").add(o);
                return o.get("id");
            }
            case "/video/order":
                return orders(login(user)).filter(o -> o.get("id").getAsLong() == p.get("id").getAsLong())
                        .findFirst().orElseThrow(() -> new Refused("订单不存在"));
            case "/video/order/sessions":
                return page(openSessions(doctor(s(order(user, s(p, "orderNo")), "doctorId"))), p).get("list");
            case "/video/order/apply": {
                JsonObject o = order(user, s(p, "orderNo"));
                JsonObject d = doctor(s(o, "doctorId"));
                o.addProperty("sessionTime", book(d, p.get("sessionId").getAsLong()));
                // the place the order held before goes back
                list(d, "sessions").filter(t -> s(t, "scheduleId").equals(s(o, "sessionId")))
                        .forEach(t -> t.addProperty("remain", t.get("remain").getAsInt() + 1));
                o.add("sessionId", p.get("sessionId"));
                o.addProperty("status", 1);
                o.addProperty("statusText", "已预约");
                return null;
            }
            case "/video/invite":
                return orders(login(user)).filter(o -> o.get("status").getAsInt() == 2)
                        .max(Comparator.comparingLong(o -> o.get("id").getAsLong())).orElse(null);
            case "/message/new":
                return login(user).get("hasNew");
            case "/message/guest":
                return data.get("guestHasNew");
            case "/version":
                return data.get("lowestVersion");
            default:
                throw new Refused("不支持的请求");
        }
    }

    private static JsonObject login(JsonObject user) {
        if (user == null) {
            throw new Refused("请先登录");
        }
        return user;
    }

    private static String s(JsonObject o, String key) {
        return o == null || !o.has(key) || o.get(key).isJsonNull() ? "" : o.get(key).getAsString();
    }

    /** An object of name-value pairs. */
    private static JsonObject obj(Object... pairs) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < pairs.length; i += 2) {
            o.add((String) pairs[i], GSON.toJsonTree(pairs[i + 1]));
        }
        return o;
    }

    private static JsonObject pick(JsonObject o, String... keys) {
        JsonObject copy = new JsonObject();
        for (String key : keys) {
            if (o.has(key)) {
                copy.add(key, o.get(key).deepCopy());
            }
        }
        return copy;
    }

    private static JsonArray array(Stream<? extends JsonElement> items) {
        JsonArray array = new JsonArray();
        items.forEach(array::add);
        return array;
    }

    /** The objects of o's array under key. */
    private static Stream<JsonObject> list(JsonObject o, String key) {
        return o.getAsJsonArray(key).asList().stream().map(JsonElement::getAsJsonObject);
    }

    private Stream<JsonObject> all(String key) {
        return list(data, key);
    }

    private JsonObject find(String key, String field, String value) {
        return all(key).filter(o -> value != null && value.equals(s(o, field))).findFirst().orElse(null);
    }

    private JsonObject hospital(String id) {
        return Objects.requireNonNullElseGet(find("hospitals", "hospitalId", id), () -> {
            throw new Refused("医院不存在");
        });
    }

    private JsonObject doctor(String id) {
        return Objects.requireNonNullElseGet(find("doctors", "doctorId", id), () -> {
            throw new Refused("医生不存在");
        });
    }

    private JsonObject department(JsonObject doctor, String deptId) {
        return list(hospital(s(doctor, "hospitalId")), "departments").filter(d -> s(d, "id").equals(deptId))
                .findFirst().orElse(null);
    }

    private static JsonObject contact(JsonObject user, String contactId) {
        return list(user, "contacts").filter(c -> s(c, "contactId").equals(contactId))
                .findFirst().orElseThrow(() -> new Refused("就诊人不存在"));
    }

    private Stream<JsonObject> orders(JsonObject user) {
        return all("orders").filter(o -> s(o, "userId").equals(s(user, "userId")));
    }

    private JsonObject order(JsonObject user, String orderNo) {
        return orders(login(user)).filter(o -> s(o, "orderNo").equals(orderNo))
                .findFirst().orElseThrow(() -> new Refused("订单不存在"));
    }

    /** Takes one place of the doctor's video session and returns its "date period" text. */
    private static String book(JsonObject doctor, long sessionId) {
        JsonObject session = list(doctor, "sessions").filter(t -> t.get("scheduleId").getAsLong() == sessionId)
                .findFirst().orElseThrow(() -> new Refused("该时段不存在"));
        int remain = session.get("remain").getAsInt();
        if (remain <= 0) {
            throw new Refused("该时段已约满");
        }
        session.addProperty("remain", remain - 1);
        return s(session, "date") + " " + s(session, "period");
    }

    /** The doctor's video sessions that still have places. */
    private static Stream<JsonObject> openSessions(JsonObject doctor) {
        return list(doctor, "sessions").filter(t -> t.get("remain").getAsInt() > 0);
    }

    private static JsonObject rule(JsonObject hospital, JsonObject dept, JsonObject doctor) {
        return obj("hospRule", s(hospital, "rule"), "deptRule", s(dept, "rule"), "doctRule", s(doctor, "rule"));
    }

    private JsonObject brief(JsonObject doctor) {
        JsonObject b = pick(doctor, BRIEF);
        b.addProperty("expertId", s(doctor, "doctorId"));
        int points = doctor.getAsJsonArray("points").size();
        b.addProperty("doctorDynamic", points == 0 ? "" : points + "个就诊点");
        b.addProperty("hospitalName", s(hospital(s(doctor, "hospitalId")), "hospitalName"));
        return b;
    }

    /** The doctor's publishes, newest first, with the doctor's id and name. */
    private static Stream<JsonObject> publishes(JsonObject doctor) {
        return list(doctor, "publishes").map(pub -> {
            JsonObject copy = pick(pub, "title", "content", "date", "images");
            copy.addProperty("doctorId", s(doctor, "doctorId"));
            copy.addProperty("doctorName", s(doctor, "expertName"));
            return copy;
        }).sorted(NEWEST);
    }

    private JsonObject home(JsonObject doctor, JsonObject user) {
        JsonObject h = pick(doctor, "doctorId", "technicalTitle", "academicTitle", "patientNum", "photo",
                "feature", "introduction", "applyEnabled");
        JsonObject brief = brief(doctor);
        List<JsonObject> publishes = publishes(doctor).collect(Collectors.toList());
        double rating = list(doctor, "comments").mapToDouble(c -> (c.get("attitude").getAsInt()
                + c.get("effect").getAsInt() + c.get("guide").getAsInt()) / 15.0).average().orElse(0);
        h.addProperty("doctorName", s(doctor, "expertName"));
        h.addProperty("hospitalName", s(brief, "hospitalName"));
        h.addProperty("departmentName", s(doctor, "deptName"));
        h.addProperty("publishCount", publishes.size());
        h.addProperty("latestPublish", publishes.isEmpty() ? "" : s(publishes.get(0), "title"));
        h.addProperty("favorStatus", user != null && user.getAsJsonArray("favorites").contains(doctor.get("doctorId")) ? 1 : 0);
        h.add("expertLabels", doctor.get("labels").deepCopy());
        h.addProperty("satisfaction", String.valueOf(Math.round(rating * 100)));
        h.addProperty("shareCount", doctor.getAsJsonArray("comments").size());
        h.add("doctorBrief", brief);
        return h;
    }

    /** Page p.page (from 1) of p.pageSize items (10 when absent): {recordCount, list}. */
    private static JsonObject page(Stream<JsonObject> stream, JsonObject p) {
        List<JsonObject> items = stream.collect(Collectors.toList());
        int size = p.has("pageSize") ? Math.max(1, p.get("pageSize").getAsInt()) : 10;
        int from = Math.max(0, ((p.has("page") ? p.get("page").getAsInt() : 1) - 1) * size);
        return obj("recordCount", items.size(), "list", array(items.stream().skip(from).limit(size)));
    }
}
