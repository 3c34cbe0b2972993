/*
 * Sends every request as a POST to the configured server plus a path, and turns the reply's data
 * into the requested type with Gson. Most methods hand name-value pairs to call, which builds a
 * JSON object; request objects reach callWith as a Gson tree, and uploadFile posts raw file bytes.
 * All three end in send, which adds the logged-in user's token, so only requests made after a
 * successful login carry one. As a Guice singleton, one instance holds the current area and user
 * for every class that injects it.
 */
package com.talvetor.guahao.server.api;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.talvetor.guahao.application.UserData;
import com.talvetor.guahao.doctor.ApplyResult;
import com.talvetor.guahao.doctor.DoctorSchedules;
import com.talvetor.guahao.doctor.DoctorVideoApplyReq;
import com.talvetor.guahao.doctor.DoctorVideoSchedule;
import com.talvetor.guahao.doctor.VideoSession;
import com.talvetor.guahao.server.entity.CaseHistoryUploadImageEntity;
import com.talvetor.guahao.server.entity.CityEntity;
import com.talvetor.guahao.server.entity.ContactEntity;
import com.talvetor.guahao.server.entity.Department;
import com.talvetor.guahao.server.entity.DoctPracticePointEntity;
import com.talvetor.guahao.server.entity.DoctorBriefEntity;
import com.talvetor.guahao.server.entity.DoctorCommentReq;
import com.talvetor.guahao.server.entity.DoctorFavriteReq;
import com.talvetor.guahao.server.entity.DoctorHomePageEntity;
import com.talvetor.guahao.server.entity.DoctorPublishEntity;
import com.talvetor.guahao.server.entity.ExpertLabel;
import com.talvetor.guahao.server.entity.HospitalBriefEntity;
import com.talvetor.guahao.server.entity.OrderRule;
import com.talvetor.guahao.server.entity.PageResult;
import com.talvetor.guahao.server.entity.PersonalInfo;
import com.talvetor.guahao.server.entity.ShareComment;
import com.talvetor.guahao.server.exception.OperationFailedException;
import com.talvetor.guahao.util.ImageUrlUtil;
import com.talvetor.guahao.videoconsult.VideoOrderDetailEntity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

/**
 * Client of the appointment server: every call posts JSON and reads {"code", "message", "data"}.
 * A code other than 0 is a refusal and throws OperationFailedException with the server's message.
 * The server address is the application's "guahao_server" meta-data; the system property
 * "guahao.server" takes its place when set.
 */
@Singleton
public class ApiStub {
    /**
     * One Gson instance both builds request bodies and reads replies, so field names map the same
     * way in both directions.
     */
    private final Gson gson = new Gson();
    private final String server;
    /**
     * Shared by the area and city accessors below, so setting either one changes what both getters
     * return.
     */
    private CityEntity currentArea;
    /**
     * Null until login succeeds; isLogin and the X-Token header both depend on it.
     */
    private UserData user;
    private boolean provinceStyle = true;

    @Inject
    public ApiStub(Application application) {
        // Stays null when the meta-data or the package lookup is missing, and then only the system
        // property can supply the address.
        String address = null;
        try {
            ApplicationInfo info = application.getPackageManager().getApplicationInfo(
                    application.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null) {
                address = info.metaData.getString("guahao_server");
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // The property wins when set; otherwise the meta-data value is used. Paths are appended as
        // they are, so an address ending in a slash gives a double slash before each path.
        server = System.getProperty("guahao.server", address);
        // Copies the chosen address into ImageUrlUtil's static field, which then holds whatever
        // the most recently constructed stub chose.
        ImageUrlUtil.server = server;
    }

    public CityEntity getCurrentArea() {
        return currentArea;
    }

    public CityEntity getCurrentCity() {
        return currentArea;
    }

    public void setCurrentArea(CityEntity area) {
        currentArea = area;
    }

    public void setCurrentCity(CityEntity city) {
        currentArea = city;
    }

    public void setAppointmentStyle(boolean provinceStyle) {
        this.provinceStyle = provinceStyle;
    }

    /**
     * True once login has stored a user; only login assigns user in this class.
     */
    public boolean isLogin() {
        return user != null;
    }

    public UserData login(String userName, String password) throws OperationFailedException {
        // A refused or failed login throws before the assignment, so an earlier user and token
        // stay in place.
        user = call("/login", UserData.class, "userName", userName, "password", password);
        return user;
    }

    public List<CityEntity> getAreas() throws OperationFailedException {
        // With no pairs the body is the empty object {}.
        return call("/areas", new TypeToken<List<CityEntity>>() {}.getType());
    }

    public List<HospitalBriefEntity> getHospitals(String areaId) throws OperationFailedException {
        return call("/hospitals", new TypeToken<List<HospitalBriefEntity>>() {}.getType(), "areaId", areaId);
    }

    public List<Department> getDepartments(String hospitalId) throws OperationFailedException {
        return call("/departments", new TypeToken<List<Department>>() {}.getType(), "hospitalId", hospitalId);
    }

    public List<DoctorBriefEntity> getDoctors(String hospitalId, String deptId) throws OperationFailedException {
        return call("/doctors", new TypeToken<List<DoctorBriefEntity>>() {}.getType(),
                "hospitalId", hospitalId, "deptId", deptId);
    }

    public List<DoctorBriefEntity> searchDoctors(String areaId, String keyword) throws OperationFailedException {
        return call("/doctors/search", new TypeToken<List<DoctorBriefEntity>>() {}.getType(),
                "areaId", areaId, "keyword", keyword);
    }

    public DoctorSchedules getDoctorSchedules(String hospitalId, String deptId, String doctorId)
            throws OperationFailedException {
        return call("/schedules", DoctorSchedules.class, "hospitalId", hospitalId, "deptId", deptId,
                "doctorId", doctorId);
    }

    public OrderRule getScheduleRule(String hospitalId, String deptIds, String doctorId)
            throws OperationFailedException {
        return call("/schedule/rule", OrderRule.class, "hospitalId", hospitalId, "deptIds", deptIds,
                "doctorId", doctorId);
    }

    public OrderRule getOrderRule(String doctorId, String clinicId, String date) throws OperationFailedException {
        return call("/order/rule", OrderRule.class, "doctorId", doctorId, "clinicId", clinicId, "date", date);
    }

    public DoctorHomePageEntity getDoctorHomePage(String hospitalId, String expertId) throws OperationFailedException {
        return call("/doctor/home", DoctorHomePageEntity.class, "hospitalId", hospitalId, "expertId", expertId);
    }

    public void favorDoctor(String doctorId, boolean favor) throws OperationFailedException {
        // A null type makes send return null after checking the code, so this call can only fail
        // by throwing; the boolean goes into the body as JSON true or false.
        call("/doctor/favor", null, "doctorId", doctorId, "favor", favor);
    }

    public List<DoctorHomePageEntity> getFavoriteDoctors() throws OperationFailedException {
        return call("/doctor/favorites", new TypeToken<List<DoctorHomePageEntity>>() {}.getType());
    }

    public List<ExpertLabel> getExpertLabels(String doctorId) throws OperationFailedException {
        return call("/doctor/labels", new TypeToken<List<ExpertLabel>>() {}.getType(), "doctorId", doctorId);
    }

    public void addDoctorComment(DoctorCommentReq req) throws OperationFailedException {
        // Gson turns the request's fields into the body's keys, so the server receives exactly the
        // fields DoctorCommentReq declares.
        callWith("/doctor/comment", null, gson.toJsonTree(req).getAsJsonObject());
    }

    public PageResult<ShareComment> getShareComments(String doctorId, int page, int pageSize)
            throws OperationFailedException {
        return call("/doctor/shares", new TypeToken<PageResult<ShareComment>>() {}.getType(),
                "doctorId", doctorId, "page", page, "pageSize", pageSize);
    }

    public PageResult<DoctorPublishEntity> getDoctorPublishes(String doctorId, int page, int pageSize)
            throws OperationFailedException {
        return call("/doctor/publishes", new TypeToken<PageResult<DoctorPublishEntity>>() {}.getType(),
                "doctorId", doctorId, "page", page, "pageSize", pageSize);
    }

    public PageResult<DoctorPublishEntity> getLatestPublishes(int page, int pageSize) throws OperationFailedException {
        return call("/publishes/latest", new TypeToken<PageResult<DoctorPublishEntity>>() {}.getType(),
                "page", page, "pageSize", pageSize);
    }

    public List<DoctPracticePointEntity> getPracticePoints(String doctorId) throws OperationFailedException {
        return call("/doctor/practicepoints", new TypeToken<List<DoctPracticePointEntity>>() {}.getType(),
                "doctorId", doctorId);
    }

    public List<ContactEntity> getContacts() throws OperationFailedException {
        return call("/contacts", new TypeToken<List<ContactEntity>>() {}.getType());
    }

    public PersonalInfo completePersonalInfo(String name, String idCard) throws OperationFailedException {
        // Call this only after login, because the info is written onto user once the server
        // accepts it; a refusal throws first, and user keeps its old info.
        PersonalInfo info = call("/personinfo/complete", PersonalInfo.class, "name", name, "idCard", idCard);
        user.setPersonalInfo(info);
        return info;
    }

    public List<String> getDiseaseNames(String keyword) throws OperationFailedException {
        return call("/diseases", new TypeToken<List<String>>() {}.getType(), "keyword", keyword);
    }

    public void applyDoctor(DoctorFavriteReq req) throws OperationFailedException {
        callWith("/doctor/apply", null, gson.toJsonTree(req).getAsJsonObject());
    }

    public DoctorVideoSchedule getVideoSchedule(String doctorId) throws OperationFailedException {
        return call("/video/schedule", DoctorVideoSchedule.class, "doctorId", doctorId);
    }

    public ApplyResult checkVideoApply(String doctorId) throws OperationFailedException {
        return call("/video/check", ApplyResult.class, "doctorId", doctorId);
    }

    public long applyVideo(DoctorVideoApplyReq req) throws OperationFailedException {
        Long id = callWith("/video/apply", Long.class, gson.toJsonTree(req).getAsJsonObject());
        return id;
    }

    public VideoOrderDetailEntity getVideoOrderDetail(long id) throws OperationFailedException {
        return call("/video/order", VideoOrderDetailEntity.class, "id", id);
    }

    public List<VideoSession> getVideoOrderSessions(String orderNo, int page, int pageSize)
            throws OperationFailedException {
        return call("/video/order/sessions", new TypeToken<List<VideoSession>>() {}.getType(),
                "orderNo", orderNo, "page", page, "pageSize", pageSize);
    }

    public void applyVideoOrder(String orderNo, long sessionId) throws OperationFailedException {
        call("/video/order/apply", null, "orderNo", orderNo, "sessionId", sessionId);
    }

    public VideoOrderDetailEntity getVideoInvite() throws OperationFailedException {
        return call("/video/invite", VideoOrderDetailEntity.class);
    }

    public boolean hasNewMessage() throws OperationFailedException {
        return call("/message/new", Boolean.class);
    }

    public boolean hasNewGuestMessage() throws OperationFailedException {
        return call("/message/guest", Boolean.class);
    }

    public double getLowestVersion() throws OperationFailedException {
        return call("/version", Double.class);
    }

    public CaseHistoryUploadImageEntity uploadFile(File file, String path) throws OperationFailedException {
        try {
            InputStream in = new FileInputStream(file);
            try {
                // The file is read fully into memory before sending, and its name goes into the
                // query URL-encoded as UTF-8; for example, a file named scan 1.jpg is sent as
                // ?name=scan+1.jpg.
                return send(path + "?name=" + URLEncoder.encode(file.getName(), "UTF-8"),
                        readAll(in), "application/octet-stream", CaseHistoryUploadImageEntity.class);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            // Only errors from opening, reading or closing the file land here, because send
            // already turns connection errors into NetworkException.
            throw new OperationFailedException("文件读取失败");
        }
    }

    /**
     * Posts the name-value pairs as one JSON object.
     */
    private <T> T call(String path, Type type, Object... pairs) throws OperationFailedException {
        JsonObject body = new JsonObject();
        // Pairs alternate key then value, so their count must be even and every key a String; for
        // example, ("doctorId", "d1", "favor", true) becomes {"doctorId":"d1","favor":true}, and
        // numbers and booleans keep their JSON types.
        for (int i = 0; i < pairs.length; i += 2) {
            body.add((String) pairs[i], gson.toJsonTree(pairs[i + 1]));
        }
        return callWith(path, type, body);
    }

    private <T> T callWith(String path, Type type, JsonObject body) throws OperationFailedException {
        // The JSON text is encoded as UTF-8, matching the charset named in the content type.
        return send(path, body.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8),
                "application/json; charset=utf-8", type);
    }

    private <T> T send(String path, byte[] body, String contentType, Type type) throws OperationFailedException {
        String text;
        try {
            // Every request is a POST, even a pure read, and the body is written before the reply
            // is read, since HttpURLConnection does not allow writing after getInputStream.
            HttpURLConnection conn = (HttpURLConnection) new URL(server + path).openConnection();
            // Waits up to 10 seconds to connect and 20 seconds for each read.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(20000);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", contentType);
            // Before login no token header is sent.
            if (user != null) {
                conn.setRequestProperty("X-Token", user.getToken());
            }
            OutputStream out = conn.getOutputStream();
            out.write(body);
            out.close();
            // getInputStream throws IOException for HTTP error statuses such as 404 or 500, so
            // those arrive as NetworkException rather than as a server refusal.
            text = new String(readAll(conn.getInputStream()), java.nio.charset.StandardCharsets.UTF_8);
            conn.disconnect();
        } catch (IOException e) {
            // NetworkException is unchecked, so it passes through callers that only catch the
            // declared OperationFailedException.
            throw new NetworkException(e);
        }
        // The reply must be a JSON object with a code; for example, code 3 with message m throws
        // OperationFailedException(m), while code 0 goes on to read data.
        JsonObject reply = JsonParser.parseString(text).getAsJsonObject();
        if (reply.get("code").getAsInt() != 0) {
            throw new OperationFailedException(reply.get("message").getAsString());
        }
        JsonElement data = reply.get("data");
        // A null type, or a reply with no data member, yields null; otherwise Gson builds the
        // given class or generic type from data, such as the TypeToken of List<CityEntity> that
        // getAreas passes.
        return type == null || data == null ? null : gson.<T>fromJson(data, type);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        // Copies in 8 KB chunks until read reports the end of the stream, then closes the stream
        // itself.
        for (int n; (n = in.read(buffer)) > 0; ) {
            bytes.write(buffer, 0, n);
        }
        in.close();
        return bytes.toByteArray();
    }

    /**
     * The server could not be reached; ErrorMessages shows the network text for it.
     */
    public static class NetworkException extends RuntimeException {
        private static final long serialVersionUID = 1L;

        NetworkException(IOException cause) {
            super(cause);
        }
    }
}
