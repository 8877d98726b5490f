/*
 * Serves HTTP on the loopback address from an in-memory State read from a JSON seed file, with
 * passwords DES-encrypted by DESUtil as they load. handle merges the query string with either a
 * urlencoded body or multipart fields into one parameter map (files go to a separate map) and logs
 * the request; then, holding the object's lock, it answers in a fixed order: a canned body
 * registered through /stub/answer for that path (a null body closes the connection unanswered),
 * then stored uploads under /upload/ or generated package bytes under /apk/ (404 when absent), and
 * otherwise the result of call. call picks a handler by exact path; handlers read and change the
 * State lists and wrap replies as {code, data} or {code, msg}, with code 1 meaning success. An
 * unknown path gives 404, and a RuntimeException in a handler gives 500 with the exception text as
 * msg. New record ids come from the shared nextId counter, and /stub/reset reloads the seed,
 * empties the uploaded files and clears the canned answers.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sylavia.zhandroid.util.DESUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * STAND-IN: a small replacement of the app's backend API server (not the real one). It serves every call of
 * AppApi on 127.0.0.1 from state kept in memory, seeded from stubs/seed.json (system property zhandroid.seed).
 * Answers are JSON in the shapes of the app's beans; code is the number 1 on success. Passwords are stored
 * DES-encrypted with the app's own DESUtil. Uploaded files are served at /upload/NAME, the new version's file
 * at /apk/NAME. Test-only calls: POST /stub/reset (back to the seed), GET /stub/state (the whole state).
 * Run: java backend.StubApiServer [port] (default 5556); runs until killed.
 */
public class StubApiServer {

    // ---- 状态（与 seed.json 同形）----
    static class Community { String communityId, communityName; }
    // 楼宇与房间同一棵树：fatherId 是小区 id 或楼宇 id
    static class Building { String buildingId, buildingName, fatherId; }
    static class Owner { String ownerId, ownerName, ownerIdcard, houseId; }
    static class User {
        String userId, userPassword, userType, realName, userName, idCard, userImg, houseId, ownerId, userTelephone;
        int reviewState;
    }
    static class Family { String id, ownerId, relationName, relationIdcard, relationTypePhone, imageId, houseId, isDelete; }
    static class Notice { String communityId, noticeTitle, noticeTime, noticeContent; }
    static class Option { String optionId, optionContent; int count; }
    static class Vote {
        String voteId, fatherId, voteTitle, voteType, voteStart, voteEnd, voteNotes, imageURL;
        List<Option> voteOption;
    }
    static class Ballot { String userId, voteId; List<String> optionIds; }
    static class Visit {
        String id, userId, visitorName, visitorTelephone, visitorStartTime, visitorEndTime, visitorContent, imageId;
        int visitorState;
    }
    static class Repair { String id, userId, repairType, repairContent, contactTelephone, imageId, repairTime; int repairState; }
    static class Image { String id, imageId, imageSize, saveTime, saveAddress, imageClass, imageType, isDelete, name; }
    static class Version { int newVersion; String apkName, updateDescription, apkText; }
    static class State {
        String comment;
        int nextId;
        List<Community> communities = new ArrayList<>();
        List<Building> buildings = new ArrayList<>();
        List<Owner> owners = new ArrayList<>();
        List<User> users = new ArrayList<>();
        List<Family> families = new ArrayList<>();
        List<Notice> notices = new ArrayList<>();
        List<Vote> votes = new ArrayList<>();
        List<Ballot> ballots = new ArrayList<>();
        List<Visit> visits = new ArrayList<>();
        List<Repair> repairs = new ArrayList<>();
        List<Image> images = new ArrayList<>();
        Version version;
    }

    private final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private final HttpServer server;
    private final ExecutorService executor;
    private State state;
    private Map<String, byte[]> files = new HashMap<>();
    // 测试用：调用路径 -> 此后的回答正文（null 为断开连接），reset 时清空
    private final Map<String, String> answers = new HashMap<>();

    private StubApiServer(int port) throws IOException {
        load();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        executor = Executors.newCachedThreadPool();
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
    }

    /** port 0 = a free port */
    public static StubApiServer start(int port) {
        try {
            return new StubApiServer(port);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) throws InterruptedException {
        StubApiServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 5556);
        System.out.println("[stub-api] listening on " + s.base());
        Thread.currentThread().join();
    }

    private String base() {
        return "http://127.0.0.1:" + getPort();
    }

    // 读种子文件；密码在种子里是明文，载入时用 DESUtil 加密
    private synchronized void load() throws IOException {
        try (Reader r = Files.newBufferedReader(Paths.get(System.getProperty("zhandroid.seed", "stubs/seed.json")), StandardCharsets.UTF_8)) {
            state = gson.fromJson(r, State.class);
        }
        for (User u : state.users) {
            u.userPassword = DESUtil.encrypt(u.userPassword);
        }
        files = new HashMap<>();
    }

    // ---- HTTP ----
    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        byte[] body = readAll(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        Map<String, String> params = new LinkedHashMap<>();
        Map<String, Object[]> parts = new LinkedHashMap<>();
        decodeForm(ex.getRequestURI().getRawQuery(), params);
        if (type != null && type.startsWith("multipart/form-data")) {
            parseMultipart(body, type.substring(type.indexOf("boundary=") + 9), params, parts);
        } else if (body.length > 0) {
            decodeForm(new String(body, StandardCharsets.UTF_8), params);
        }
        Map<String, String> logged = new LinkedHashMap<>(params);
        for (Map.Entry<String, Object[]> p : parts.entrySet()) {
            logged.put(p.getKey(), "<file " + p.getValue()[0] + ", " + ((byte[]) p.getValue()[1]).length + " bytes>");
        }
        System.out.println("[stub-api] " + ex.getRequestMethod() + " " + path + " " + logged);
        int status = 200;
        String ctype = "application/json; charset=utf-8";
        byte[] out;
        synchronized (this) {
            if (answers.containsKey(path) && answers.get(path) == null) {
                ex.close();  // 不作回答，断开连接
                return;
            }
            if (answers.containsKey(path)) {
                out = answers.get(path).getBytes(StandardCharsets.UTF_8);
            } else if (path.startsWith("/upload/") || path.startsWith("/apk/")) {
                out = path.startsWith("/upload/") ? files.get(path.substring(8)) : apkBytes(path.substring(5));
                ctype = path.startsWith("/upload/") ? "image/jpeg" : "application/vnd.android.package-archive";
                if (out == null) {
                    status = 404;
                    out = new byte[0];
                }
            } else {
                Object answer;
                try {
                    answer = call(path, params, parts);
                } catch (RuntimeException e) {
                    // 参数缺失等：500 + 原因
                    e.printStackTrace();
                    status = 500;
                    answer = result(0, e.toString());
                }
                if (answer == null) {
                    status = 404;
                    answer = result(0, "no such call");
                }
                out = gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
            }
        }
        ex.getResponseHeaders().set("Content-Type", ctype);
        ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private Object call(String path, Map<String, String> p, Map<String, Object[]> parts) throws IOException {
        switch (path) {
            case "/stub/reset":
                load();
                answers.clear();
                return result(1, null);
            case "/stub/answer":
                answers.put(p.get("path"), p.get("body"));
                return result(1, null);
            case "/stub/state":
                return state;
            case "/appf/UserApp_islogin.action":
                return login(p.get("loginNameValue"), p.get("userPassword"));
            case "/appf/UserApp_regUser.action":
                return regUser(p);
            case "/appf/UserApp_updateUserPassWd.action": {
                User u = user(p.get("userId"));
                if (u == null) return result(1002, "用户不存在");
                u.userPassword = p.get("userPassword");
                return result(1, null);
            }
            case "/appf/UserApp_getUserInfo.action": {
                User u = user(p.get("userId"));
                if (u == null) return result(1002, "用户不存在");
                return data(map("userName", u.userName, "realName", u.realName, "userTelephone", u.userTelephone,
                        "headPortrait", imageUrl(u.userImg), "userPassword", u.userPassword));
            }
            case "/appf/UserApp_editUserInfo.action": {
                User u = user(p.get("userId"));
                if (u == null) return result(1002, "用户不存在");
                if (p.containsKey("userName")) u.userName = p.get("userName");
                if (p.containsKey("userPassword")) u.userPassword = p.get("userPassword");
                if (p.containsKey("userImg")) u.userImg = p.get("userImg");
                return result(1, null);
            }
            case "/appf/CommunityInfoApp_retCommuInfo.action": {
                List<Object> list = new ArrayList<>();
                for (Community c : state.communities) {
                    list.add(map("communityId", c.communityId, "communityName", c.communityName));
                }
                return data(list);
            }
            case "/appf/CommunityBuildingApp_findByBuilding.action": {
                List<Object> list = new ArrayList<>();
                for (Building b : state.buildings) {
                    if (eq(b.fatherId, p.get("communityId"))) {
                        list.add(map("buildingId", b.buildingId, "buildingName", b.buildingName));
                    }
                }
                return data(list);
            }
            case "/appf/OwnerApp_isOwnerInfo.action": {
                for (Owner o : state.owners) {
                    if (eq(o.houseId, p.get("houseId"))) {
                        return data(map("ownerId", o.ownerId, "ownerName", o.ownerName, "ownerIdcard", o.ownerIdcard));
                    }
                }
                return data(null);
            }
            case "/appf/UserApp_findUserByHouseId.action": {
                // 该房间能登录的用户：业主和已审核通过的家属/租客
                List<Object> list = new ArrayList<>();
                for (User u : state.users) {
                    if (eq(u.houseId, p.get("houseId")) && ("1".equals(u.userType) || u.reviewState == 1)) {
                        list.add(map("userId", u.userId, "realName", u.realName));
                    }
                }
                return data(list);
            }
            case "/appf/PoltNoticeApp_findNotice.action": {
                List<Object> list = new ArrayList<>();
                for (Notice n : state.notices) {
                    if (eq(n.communityId, p.get("communityId"))) {
                        list.add(map("noticeTitle", n.noticeTitle, "noticeTime", n.noticeTime, "noticeContent", n.noticeContent));
                    }
                }
                return data(list);
            }
            case "/appf/VoteApp_findVoteList.action": {
                List<Object> list = new ArrayList<>();
                for (Vote v : state.votes) {
                    if (eq(v.fatherId, p.get("fatherId"))) list.add(vote(v));
                }
                return data(list);
            }
            case "/appf/VoteApp_findVoteOptionList.action": {
                Vote v = findVote(p.get("voteId"));
                if (v == null) return result(0, "投票不存在");
                // 未投票：数组；已投票：单个对象
                if (ballot(p.get("userId"), v.voteId) == null) {
                    List<Object> list = new ArrayList<>();
                    list.add(vote(v));
                    return data(list);
                }
                return data(vote(v));
            }
            case "/appf/VoteApp_addVote.action":
                return addVote(p.get("userId"), p.get("voteId"), p.get("optionList"));
            case "/appf/RepairApp_AddInfo.action": {
                Repair r = new Repair();
                r.id = newId();
                r.userId = p.get("userId");
                r.repairType = p.get("repairType");
                r.repairContent = p.get("repairContent");
                r.contactTelephone = p.get("contactTelephone");
                r.imageId = p.get("imageId");
                r.repairTime = now();
                state.repairs.add(r);
                return result(1, null);
            }
            case "/appf/RepairApp_checkInfo.action": {
                List<Object> list = new ArrayList<>();
                for (Repair r : state.repairs) {
                    if (eq(r.userId, p.get("userId"))) {
                        list.add(map("id", r.id, "repairType", r.repairType, "repairContent", r.repairContent,
                                "contactTelephone", r.contactTelephone, "repairTime", r.repairTime, "repairState", r.repairState));
                    }
                }
                return data(list);
            }
            case "/biz/ImageInfo_addImage.action":
                return addImage(p, parts.get("file"));
            case "/appf/VisitorInfoApp_addOtherVisitor.action": {
                Visit v = new Visit();
                v.id = newId();
                v.userId = p.get("userId");
                v.visitorName = p.get("visitorName");
                v.visitorTelephone = p.get("visitorTelephone");
                v.visitorStartTime = p.get("visitorStartTime");
                v.visitorEndTime = p.get("visitorEndTime");
                v.visitorContent = p.get("visitorContent");
                v.imageId = p.get("imageId");
                state.visits.add(v);
                return result(1, null);
            }
            case "/appf/VisitorInfoApp_visitorRecord.action":
                return visits("userId", p.get("userId"));
            case "/appf/VisitorInfoApp_findByTelephone.action":
                return visits("visitorTelephone", p.get("visitorTelephone"));
            case "/appf/VisitorInfoApp_isState.action": {
                for (Visit v : state.visits) {
                    if (eq(v.id, p.get("id"))) {
                        v.visitorState = Integer.parseInt(p.get("state"));
                        return result(1, null);
                    }
                }
                return result(0, "访客不存在");
            }
            case "/appf/VisitorInfoApp_deleteVisitRecord.action": {
                for (Iterator<Visit> it = state.visits.iterator(); it.hasNext(); ) {
                    if (eq(it.next().id, p.get("id"))) {
                        it.remove();
                        return result(1, null);
                    }
                }
                return result(0, "访客不存在");
            }
            case "/appf/VisitorInfoApp_shareVisit.action":
                return data(map("visitUrl", DESUtil.encrypt(p.get("linkUrl") + "/visit/invite?userId=" + p.get("userId"))));
            case "/appf/UserApp_findUserByuserid.action": {
                // 登记在该业主名下的家属/租客
                List<Object> list = new ArrayList<>();
                for (User u : state.users) {
                    if (!"1".equals(u.userType) && eq(u.ownerId, p.get("ownerId"))) {
                        list.add(map("userId", u.userId, "realName", u.realName, "userTelephone", u.userTelephone,
                                "idCard", u.idCard, "userType", u.userType, "headPortrait", imageUrl(u.userImg),
                                "reviewState", u.reviewState));
                    }
                }
                return data(list);
            }
            case "/appf/UserApp_ownerReviewed.action": {
                for (User u : state.users) {
                    if (eq(u.ownerId, p.get("ownerId")) && eq(u.userTelephone, p.get("userTelephone"))) {
                        int before = u.reviewState;
                        u.reviewState = Integer.parseInt(p.get("reviewState"));
                        if (u.reviewState == 1 && before != 1) addFamily(u.ownerId, u.realName, u.idCard, u.userTelephone, u.userImg, u.houseId);
                        return result(1, null);
                    }
                }
                return result(0, "用户不存在");
            }
            case "/appf/OwnerFamilyApp_findOwnerFamily.action": {
                List<Object> list = new ArrayList<>();
                for (Family f : state.families) {
                    if (eq(f.ownerId, p.get("ownerId"))) {
                        list.add(map("id", f.id, "ownerId", f.ownerId, "relationName", f.relationName,
                                "relationIdcard", f.relationIdcard, "relationTypePhone", f.relationTypePhone,
                                "imageId", f.imageId, "houseId", f.houseId, "isDelete", f.isDelete));
                    }
                }
                return data(list);
            }
            case "/appf/OwnerFamilyApp_deleteOwnerFamily.action": {
                boolean removed = state.families.removeIf(f -> eq(f.relationIdcard, p.get("relationIdcard")));
                return removed ? result(1, null) : result(0, "家属不存在");
            }
            case "/appf/VersionApp_findNewVersion.action": {
                Version v = state.version;
                return data(map("newVersion", v.newVersion, "apkUrl", base() + "/apk/" + v.apkName,
                        "updateDescription", v.updateDescription));
            }
            default:
                return null;
        }
    }

    // ---- 各接口 ----
    private Object login(String phone, String password) {
        User u = user(phone);
        if (u == null || !eq(u.userPassword, password)) return result(1002, "账号或者密码错误");
        if (!"1".equals(u.userType) && u.reviewState == 0) return result(1016, "业主审核中");
        if (!"1".equals(u.userType) && u.reviewState != 1) return result(1017, "业主未通过审核");
        return data(map("userId", u.userId, "houseId", u.houseId, "ownerId", u.ownerId, "communityId", communityOf(u.houseId),
                "userType", u.userType, "userName", u.userName, "realName", u.realName, "userTelephone", u.userTelephone));
    }

    private Object regUser(Map<String, String> p) {
        String phone = p.get("userId");
        if (phone == null || phone.isEmpty()) {
            // 无手机号注册：业主直接添加家属记录
            addFamily(p.get("ownerId"), p.get("userRealName"), p.get("idCard"), "", p.get("userImg"), p.get("houseId"));
            return result(1, null);
        }
        if (user(phone) != null) return result(1005, "该手机号已被注册");
        User u = new User();
        u.userId = phone;
        u.userTelephone = p.containsKey("userTelephone") ? p.get("userTelephone") : phone;
        u.userPassword = DESUtil.encrypt(p.get("userPassword"));
        u.userType = p.get("userType");
        u.realName = p.get("userRealName");
        u.userName = p.get("userName");
        u.idCard = p.get("idCard");
        u.userImg = p.get("userImg");
        u.houseId = p.get("houseId");
        u.ownerId = p.get("ownerId");
        u.reviewState = "1".equals(u.userType) ? 1 : Integer.parseInt(p.getOrDefault("reviewState", "0"));
        state.users.add(u);
        // 业主亲自登记的家属直接通过
        if (!"1".equals(u.userType) && u.reviewState == 1) addFamily(u.ownerId, u.realName, u.idCard, phone, u.userImg, u.houseId);
        return result(1, null);
    }

    private Object addVote(String userId, String voteId, String optionList) {
        Vote v = findVote(voteId);
        if (v == null) return result(0, "投票不存在");
        if (ballot(userId, voteId) != null) return result(0, "已投过票");
        Ballot b = new Ballot();
        b.userId = userId;
        b.voteId = voteId;
        b.optionIds = new ArrayList<>();
        // optionList 形如 "[3, 5]"
        for (String id : optionList.replace("[", "").replace("]", "").split(",")) {
            if (id.trim().isEmpty()) continue;
            b.optionIds.add(id.trim());
            for (Option o : v.voteOption) {
                if (o.optionId.equals(id.trim())) o.count++;
            }
        }
        state.ballots.add(b);
        return result(1, null);
    }

    private Object addImage(Map<String, String> p, Object[] file) {
        if (file == null) return result(0, "没有文件");
        String fileName = (String) file[0];
        byte[] bytes = (byte[]) file[1];
        Image i = new Image();
        i.id = newId();
        i.imageId = i.id;
        i.imageType = fileName.contains(".") ? fileName.substring(fileName.lastIndexOf('.') + 1).toLowerCase() : "jpg";
        i.name = i.imageId + "." + i.imageType;
        i.imageSize = String.valueOf(bytes.length);
        i.saveTime = now();
        // saveAddress 是图片的完整地址，客户端直接当 URI 显示
        i.saveAddress = base() + "/upload/" + i.name;
        i.imageClass = p.get("imageClass");
        i.isDelete = "0";
        state.images.add(i);
        files.put(i.name, bytes);
        return map("id", i.id, "imageId", i.imageId, "imageSize", i.imageSize, "saveTime", i.saveTime,
                "saveAddress", i.saveAddress, "imageClass", i.imageClass, "imageType", i.imageType, "isDelete", i.isDelete);
    }

    private Object visits(String key, String value) {
        List<Object> list = new ArrayList<>();
        for (Visit v : state.visits) {
            if (eq("userId".equals(key) ? v.userId : v.visitorTelephone, value)) {
                list.add(map("id", v.id, "visitorName", v.visitorName, "visitorTelephone", v.visitorTelephone,
                        "visitorStartTime", v.visitorStartTime, "visitorEndTime", v.visitorEndTime,
                        "visitorState", v.visitorState, "visitorContent", v.visitorContent, "imageURL", imageUrl(v.imageId)));
            }
        }
        return data(list);
    }

    private void addFamily(String ownerId, String name, String idCard, String phone, String imageId, String houseId) {
        Family f = new Family();
        f.id = newId();
        f.ownerId = ownerId;
        f.relationName = name;
        f.relationIdcard = idCard;
        f.relationTypePhone = phone;
        f.imageId = imageId;
        f.houseId = houseId;
        f.isDelete = "0";
        state.families.add(f);
    }

    // ---- 小工具 ----
    private User user(String phone) {
        for (User u : state.users) {
            if (eq(u.userId, phone)) return u;
        }
        return null;
    }

    private Vote findVote(String voteId) {
        for (Vote v : state.votes) {
            if (v.voteId.equals(voteId)) return v;
        }
        return null;
    }

    private Ballot ballot(String userId, String voteId) {
        for (Ballot b : state.ballots) {
            if (eq(b.voteId, voteId) && eq(b.userId, userId)) return b;
        }
        return null;
    }

    private Map<String, Object> vote(Vote v) {
        List<Object> options = new ArrayList<>();
        for (Option o : v.voteOption) {
            options.add(map("optionId", o.optionId, "optionContent", o.optionContent));
        }
        return map("voteId", v.voteId, "voteTitle", v.voteTitle, "voteType", v.voteType, "voteStart", v.voteStart,
                "voteEnd", v.voteEnd, "voteNotes", v.voteNotes, "imageURL", v.imageURL, "voteOption", options);
    }

    // 沿楼宇树向上找到小区 id
    private String communityOf(String id) {
        for (int guard = 0; id != null && guard < 10; guard++) {
            for (Community c : state.communities) {
                if (c.communityId.equals(id)) return id;
            }
            String father = null;
            for (Building b : state.buildings) {
                if (b.buildingId.equals(id)) father = b.fatherId;
            }
            id = father;
        }
        return null;
    }

    private String imageUrl(String imageId) {
        for (Image i : state.images) {
            if (eq(i.imageId, imageId)) return i.saveAddress;
        }
        return null;
    }

    // 新版本安装包：种子里的文字重复到约 4 KB
    private byte[] apkBytes(String name) {
        Version v = state.version;
        if (!name.equals(v.apkName)) return null;
        StringBuilder sb = new StringBuilder();
        while (sb.length() < 4096) sb.append(v.apkText);
        return sb.toString().getBytes(StandardCharsets.UTF_8);
    }

    private String newId() {
        return String.valueOf(state.nextId++);
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static boolean eq(String a, String b) {
        return a != null && a.equals(b);
    }

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    private static Map<String, Object> data(Object data) {
        return map("code", 1, "data", data);
    }

    private static Map<String, Object> result(int code, String msg) {
        return msg == null ? map("code", code) : map("code", code, "msg", msg);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void decodeForm(String s, Map<String, String> params) throws IOException {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
    }

    // multipart/form-data：普通字段进 params，文件进 parts（name -> {filename, bytes}）
    private static void parseMultipart(byte[] body, String boundary, Map<String, String> params, Map<String, Object[]> parts) {
        if (boundary.startsWith("\"")) boundary = boundary.substring(1, boundary.length() - 1);
        // ISO-8859-1 把字节一一映射成字符，便于按位置切分
        String text = new String(body, StandardCharsets.ISO_8859_1);
        String delimiter = "--" + boundary;
        int pos = text.indexOf(delimiter);
        while (pos >= 0) {
            int start = pos + delimiter.length();
            if (text.startsWith("--", start)) break;
            start = text.indexOf("\r\n", start) + 2;
            int next = text.indexOf("\r\n" + delimiter, start);
            if (next < 0) break;
            int headerEnd = text.indexOf("\r\n\r\n", start);
            String headers = text.substring(start, headerEnd);
            byte[] content = new byte[next - headerEnd - 4];
            System.arraycopy(body, headerEnd + 4, content, 0, content.length);
            String name = headerValue(headers, "name");
            String filename = headerValue(headers, "filename");
            if (filename != null) {
                parts.put(name, new Object[]{new String(filename.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8), content});
            } else if (name != null) {
                params.put(name, new String(content, StandardCharsets.UTF_8));
            }
            pos = next + 2;
        }
    }

    private static String headerValue(String headers, String key) {
        int i = headers.indexOf("; " + key + "=\"");
        if (i < 0) return null;
        i += key.length() + 4;
        return headers.substring(i, headers.indexOf('"', i));
    }
}
