/*
 * Stand-in for the app's backend (a server that commands other machines and can't be had here): a plain
 * replacement that lets the app's code run, computing answers from the request and its in-memory state.
 * The locks area: a user's locks, homes and rooms, adding (binding) a lock, a lock's users and their
 * permissions, fingerprints on the locks and in the cloud, and the commands the server passes to a lock.
 * The lock's part is played plainly: a command takes effect in state at once; where the app polls for the
 * outcome (it re-sends with number > 1), the first call answers "pending" and the poll answers done.
 * State: "devices" (shared with the enterprise area), "newLocks" (locks waiting to be added, in pairing mode),
 * "families", "familyMembers", "rooms", "baseRooms", "permissions" (shared), "fingerprints" (the cloud's),
 * "lockFingerprints" (which of them each lock holds); lock records are "messages" with push 2.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import static backend.Backend.str;

public class LockApi {

    private static final int MAX_FINGERPRINTS = 4;
    private static final String UNLIMITED_BEGIN = "2018-11-11 00:01:00";
    private static final String UNLIMITED_END = "2018-11-11 00:23:00";

    public static void register(Backend b) {
        b.route("userLocation/findDeviceAndLocation", LockApi::home);
        b.route("device/queryEquipment", r -> equipment(r, r.p("regType").isEmpty() ? -1 : Integer.parseInt(r.p("regType")), true));
        b.route("device/queryEquipmentIndividual", r -> equipment(r, 0, false));
        b.route("device/queryEquipmentCompany", r -> equipment(r, 1, false));
        b.route("device/scanDeviceCode", LockApi::scan);
        b.route("user/getNetConfInfo", LockApi::netConf);
        b.route("user/judgmentNetAndCode", LockApi::judgeCode);
        b.route("userLocation/findCompanyOrFamilyAndLocation", LockApi::places);
        b.route("baseLocation/listBaseLocation", r -> Answer.ok(data("code", r.backend.list("baseRooms"))));
        b.route("userLocation/createRoom", LockApi::createRoom);
        b.route("user/saveDeviceEquipment", LockApi::bind);
        b.route("user/listDeviceEquipmentGrantor", LockApi::lockUsers);
        b.route("user/userUnlock", LockApi::unlock);
        b.route("user/updateDeviceEquipment", LockApi::updateDevice);
        b.route("device/updateRemote", LockApi::upgrade);
        b.route("device/findScheduleByDeviceCode", LockApi::schedule);
        b.route("user/transferOfEquipmentVerify", r -> transfer(r, true));
        b.route("user/transferOfEquipment", r -> transfer(r, false));
        b.route("user/removeEquipment", LockApi::removeDevice);
        b.route("device/openModeSwitch", r -> setting(r, "open", 1, false));
        b.route("device/sound", r -> setting(r, "last_sound", r.backend.now(), false));
        b.route("device/bindESP32AndFB", r -> setting(r, "esp32_fb_status", r.p("status"), false));
        b.route("device/networkOutage", r -> setting(r, "allow_connection", 0, true));
        b.route("device/autoSleep", LockApi::autoSleep);
        b.route("device/automaticallyWakeUp", LockApi::wakeUp);
        b.route("user/allocationPermissions", LockApi::ownPermission);
        b.route("user/allocationPermissionsUsers", LockApi::grant);
        b.route("device/allocationPermissionsUsers", LockApi::grant);
        b.route("user/listFindFingerprint", LockApi::userOnLock);
        b.route("user/modifyPermission", LockApi::modifyPermission);
        b.route("user/removeFingerprint", LockApi::removeFingerprint);
        b.route("user/unsubscribe", LockApi::unsubscribe);
        b.route("user/allowTheDownlink", LockApi::download);
        b.route("user/saveFingerprint", LockApi::enrol);
        b.route("userFingerprintIssued/allowTheDownlink", LockApi::issue);
        b.route("user/updateFingerprint", r -> renameFingerprint(r, r.p("fromUserId"), r.p("deviceId")));
        b.route("userFingerprintCloud/findUserFingerprintCloudInfo", LockApi::cloudFingerprints);
        b.route("userFingerprintCloud/updUserFingerprintCloudName", r -> renameFingerprint(r, r.p("userId"), ""));
        b.route("userFingerprintCloud/delUserFingerprintCloud", LockApi::deleteCloudFingerprint);
        b.route("userLocation/findDeviceInfo", LockApi::rooms);
        b.route("userLocation/batchRemove", LockApi::removeRooms);
        b.route("deviceLocation/findDeviceInfo", LockApi::roomDevices);
        b.route("userLocation/updRoom", LockApi::updateRoom);
        b.route("userFamily/findFamilyByUserId", LockApi::families);
        b.route("userFamily/deleteFamilyByFamilyCode", LockApi::deleteFamily);
        b.route("userFamily/saveFamily", LockApi::saveFamily);
        b.route("userFamily/findUsersFamilyByFamilyCode", LockApi::familyMembers);
        b.route("userFamily/removeUser", LockApi::removeFamilyMember);
        b.route("userFamily/updateFamily", LockApi::renameFamily);
        b.route("userFamily/saveUserUsersFamily", LockApi::addFamilyMember);
        b.extend("user/getFindOneAndListFindDevice", LockApi::profileDevices);
    }

    // ---- state ----

    private static JsonObject data(String key, JsonElement value) {
        JsonObject data = new JsonObject();
        data.add(key, value);
        return data;
    }

    private static int newInt(Backend b) {
        return Integer.parseInt(b.newId(""));
    }

    private static int num(JsonObject o, String field) {
        String s = str(o, field);
        return s.matches("-?\\d+") ? Integer.parseInt(s) : 0;
    }

    private static JsonObject device(Backend b, String code) {
        return b.find("devices", "device_code", code);
    }

    private static JsonObject first(List<JsonObject> list, String field, String value) {
        for (JsonObject o : list) {
            if (value.equals(str(o, field))) {
                return o;
            }
        }
        return null;
    }

    private static JsonObject permission(Backend b, String deviceCode, String userId) {
        return first(b.findAll("permissions", "device_code", deviceCode), "user_id", userId);
    }

    private static JsonObject companyMember(Backend b, String code, String userId) {
        return first(b.findAll("members", "company_code", code), "user_id", userId);
    }

    private static JsonObject familyMember(Backend b, String code, String userId) {
        return first(b.findAll("familyMembers", "family_code", code), "user_id", userId);
    }

    /** A user's role on a lock: -1 its primary admin, 1 admin (may grant; also a company's owners), 0 member, null none. */
    private static Integer role(Backend b, JsonObject d, String userId) {
        if (d == null || userId.isEmpty()) {
            return null;
        }
        if (userId.equals(str(d, "master"))) {
            return -1;
        }
        JsonObject p = permission(b, str(d, "device_code"), userId);
        if (p != null) {
            return num(p, "with_grants") == 1 ? 1 : 0;
        }
        JsonObject m = companyMember(b, str(d, "company_code"), userId);
        return m != null && num(m, "role_code") == 1 ? 1 : null;
    }

    /** The role as LockInformationAC's "master": 1 primary admin, 2 admin, 3 member. */
    private static int master(int role) {
        return role == -1 ? 1 : role == 1 ? 2 : 3;
    }

    private static List<JsonObject> devicesOf(Backend b, String userId) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : b.list("devices")) {
            if (role(b, e.getAsJsonObject(), userId) != null) {
                found.add(e.getAsJsonObject());
            }
        }
        return found;
    }

    private static String name(JsonObject u) {
        return str(u, "true_name").isEmpty() ? str(u, "user_name") : str(u, "true_name");
    }

    private static String headImg(Backend b, JsonObject u) {
        String url = str(u, "user_head_img");
        return url.isEmpty() ? b.fileUrl("head-" + str(u, "user_id")) : url;
    }

    /** A time as the server gives it back: "yyyy-MM-dd HH:mm:ss.0". */
    private static String time(String t) {
        return t.isEmpty() ? "" : t + ".0";
    }

    /** A time as the app sends it, with or without ".0", kept as "yyyy-MM-dd HH:mm:ss". */
    private static String plainTime(String t) {
        return t.replaceAll("\\.0$", "");
    }

    private static boolean expired(Backend b, JsonObject p) {
        return num(p, "user_type") == 3 && plainTime(str(p, "end_time")).compareTo(b.now()) < 0;
    }

    /** Whether a permission lets its holder open the lock now. */
    private static boolean allowedNow(Backend b, JsonObject p) {
        String now = b.now();
        String begin = plainTime(str(p, "begin_time"));
        String end = plainTime(str(p, "end_time"));
        switch (num(p, "user_type")) {
            case 2:
                String week = str(p, "weekly_setup");
                int day = Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1;
                String hm = now.substring(11, 16);
                return week.length() == 7 && week.charAt(day) == '1' && begin.length() >= 16 && end.length() >= 16
                        && hm.compareTo(begin.substring(11, 16)) >= 0 && hm.compareTo(end.substring(11, 16)) <= 0;
            case 3:
                return now.compareTo(begin) >= 0 && now.compareTo(end) <= 0;
            default:
                return true;
        }
    }

    private static JsonObject userInfo(Backend b, JsonObject u) {
        JsonObject i = new JsonObject();
        for (String f : new String[]{"account_msg_status", "device_msg_status", "lock_operate_msg_status"}) {
            i.addProperty(f, !u.has(f) || u.get(f).getAsBoolean());
        }
        for (String f : new String[]{"mobile_phone", "user_name", "true_name"}) {
            i.addProperty(f, str(u, f));
        }
        i.addProperty("head_img", headImg(b, u));
        i.addProperty("issued_out", num(u, "issued_out"));
        for (String f : new String[]{"acc", "dev", "ops"}) {
            i.addProperty(f + "_msg_rec_start_at", str(u, f + "_msg_rec_start_at").isEmpty() ? "00:00:00" : str(u, f + "_msg_rec_start_at"));
            i.addProperty(f + "_msg_rec_end_at", str(u, f + "_msg_rec_end_at").isEmpty() ? "23:59:00" : str(u, f + "_msg_rec_end_at"));
        }
        return i;
    }

    /** The lock cannot be reached: standalone mode, or asleep (237). Null when it can. */
    private static Answer unreachable(JsonObject d) {
        if (num(d, "allow_connection") == 0) {
            return Answer.fail("设备处于单机模式，无法远程操作");
        }
        if (num(d, "wakeup_status") == 0) {
            return Answer.of(237, "请点按锁体正面,唤醒锁再进行操作", new JsonObject());
        }
        return null;
    }

    /** The first call of a polled command (number 1 or none); later calls are the app's polls. */
    private static boolean firstCall(Request r) {
        return !r.p("number").matches("\\d+") || Integer.parseInt(r.p("number")) <= 1;
    }

    private static void record(Backend b, JsonObject d, JsonObject actor, String what) {
        String content = name(actor) + " " + what;
        b.addMessage(str(d, "master"), 2, str(d, "device_code"), content);
        if (!str(actor, "user_id").equals(str(d, "master"))) {
            b.addMessage(str(actor, "user_id"), 2, str(d, "device_code"), content);
        }
    }

    // ---- homes, companies and rooms of a user ----

    private static JsonObject newFamily(Backend b, String name, String owner) {
        JsonObject f = new JsonObject();
        int id = newInt(b);
        f.addProperty("family_id", id);
        f.addProperty("family_code", String.format("FM%010d", id));
        f.addProperty("family_name", name);
        f.addProperty("family_owner", owner);
        b.list("families").add(f);
        JsonObject m = new JsonObject();
        m.addProperty("family_code", str(f, "family_code"));
        m.addProperty("user_id", owner);
        m.addProperty("role_code", 1);
        b.list("familyMembers").add(m);
        return f;
    }

    /** The homes of a user; one named "我的家" is made when the user has neither a home nor a company. */
    private static List<JsonObject> homesOf(Backend b, String userId, boolean ensure) {
        List<JsonObject> homes = new ArrayList<>();
        for (JsonObject m : b.findAll("familyMembers", "user_id", userId)) {
            JsonObject f = b.find("families", "family_code", str(m, "family_code"));
            if (f != null) {
                homes.add(f);
            }
        }
        if (ensure && homes.isEmpty() && b.findAll("members", "user_id", userId).isEmpty()) {
            homes.add(newFamily(b, "我的家", userId));
        }
        return homes;
    }

    /** The code of the user's own home (else of a home the user belongs to); "我的家" is made when there is none. */
    private static String firstHome(Backend b, String userId) {
        List<JsonObject> homes = homesOf(b, userId, false);
        JsonObject own = first(homes, "family_owner", userId);
        return str(own != null ? own : homes.isEmpty() ? newFamily(b, "我的家", userId) : homes.get(0), "family_code");
    }

    private static JsonArray familyInfo(Backend b, List<JsonObject> homes, String userId) {
        JsonArray list = new JsonArray();
        for (JsonObject f : homes) {
            JsonObject row = new JsonObject();
            row.addProperty("family_code", str(f, "family_code"));
            row.addProperty("family_name", str(f, "family_name"));
            row.addProperty("family_owner", str(f, "family_owner"));
            row.addProperty("role_code", userId.equals(str(f, "family_owner")) ? 1 : 0);
            list.add(row);
        }
        return list;
    }

    private static JsonArray companyInfo(Backend b, String userId) {
        JsonArray list = new JsonArray();
        for (JsonObject m : b.findAll("members", "user_id", userId)) {
            JsonObject row = new JsonObject();
            row.addProperty("company_code", str(m, "company_code"));
            row.addProperty("company_name", str(b.find("companies", "company_code", str(m, "company_code")), "company_name"));
            row.addProperty("role_code", num(m, "role_code") == 1 ? 1 : 0);
            list.add(row);
        }
        return list;
    }

    private static JsonArray locationInfo(Backend b, JsonArray families, JsonArray companies) {
        JsonArray list = new JsonArray();
        for (JsonArray places : new JsonArray[]{families, companies}) {
            for (JsonElement p : places) {
                String code = str(p.getAsJsonObject(), places == families ? "family_code" : "company_code");
                for (JsonObject room : b.findAll("rooms", "company_code", code)) {
                    list.add(room.deepCopy());
                }
            }
        }
        return list;
    }

    private static boolean belongs(Backend b, String code, String userId) {
        return familyMember(b, code, userId) != null || companyMember(b, code, userId) != null;
    }

    private static JsonObject room(Backend b, String code, int id) {
        return first(b.findAll("rooms", "company_code", code), "id", String.valueOf(id));
    }

    private static JsonObject deviceRow(Backend b, JsonObject d, String userId) {
        int role = role(b, d, userId);
        JsonObject row = new JsonObject();
        row.addProperty("device_name", str(d, "device_name"));
        row.addProperty("device_code", str(d, "device_code"));
        row.addProperty("number", role);
        row.addProperty("with_grants", role == 0 ? 0 : 1);
        for (String f : new String[]{"open_status", "reg_type", "wakeup_status", "allow_connection"}) {
            row.addProperty(f, num(d, f));
        }
        row.addProperty("company_code", str(d, "company_code"));
        JsonObject room = room(b, str(d, "company_code"), num(d, "location_id"));
        row.addProperty("user_location_id", room == null ? 0 : num(room, "id"));
        row.addProperty("location_name", str(room, "location_name"));
        return row;
    }

    private static Answer home(Request r) {
        Backend b = r.backend;
        JsonObject u = r.user();
        if (u == null) {
            return Answer.fail("用户不存在");
        }
        String userId = r.p("userId");
        JsonArray devices = new JsonArray();
        for (JsonObject d : devicesOf(b, userId)) {
            devices.add(deviceRow(b, d, userId));
        }
        JsonArray families = familyInfo(b, homesOf(b, userId, true), userId);
        JsonArray companies = companyInfo(b, userId);
        JsonObject data = data("deviceList", devices);
        data.add("companyInfo", companies);
        data.add("familyInfo", families);
        data.add("locationInfo", locationInfo(b, families, companies));
        data.add("userInfo", userInfo(b, u));
        return Answer.ok(data);
    }

    private static Answer places(Request r) {
        Backend b = r.backend;
        if (r.user() == null) {
            return Answer.fail("用户不存在");
        }
        JsonArray families = familyInfo(b, homesOf(b, r.p("userId"), true), r.p("userId"));
        JsonArray companies = companyInfo(b, r.p("userId"));
        JsonObject data = data("companyInfo", companies);
        data.add("familyInfo", families);
        data.add("locationInfo", locationInfo(b, families, companies));
        return Answer.ok(data);
    }

    /** The older lists: all locks with counters (regType -1), or only personal (0) or company (1) locks. */
    private static Answer equipment(Request r, int regType, boolean counters) {
        Backend b = r.backend;
        JsonObject u = r.user();
        if (u == null) {
            return Answer.fail("用户不存在");
        }
        JsonArray devices = new JsonArray();
        int[] counts = new int[4];
        for (JsonObject d : devicesOf(b, r.p("userId"))) {
            int type = num(d, "reg_type");
            counts[type == 1 ? 2 : 0]++;
            counts[type == 1 ? 3 : 1] += num(d, "open_status") == 2 ? 1 : 0;
            if (regType == -1 || regType == type) {
                devices.add(deviceRow(b, d, r.p("userId")));
            }
        }
        JsonObject data = data("deviceList", devices);
        if (counters) {
            data.addProperty("individualCount", String.valueOf(counts[0]));
            data.addProperty("individualOpenCount", String.valueOf(counts[1]));
            data.addProperty("companyCount", String.valueOf(counts[2]));
            data.addProperty("companyOpenCount", String.valueOf(counts[3]));
        }
        if (regType != 1 || counters) {
            data.add("companyInfo", companyInfo(b, r.p("userId")));
            data.add("userInfo", userInfo(b, u));
        }
        return Answer.ok(data);
    }

    private static Answer scan(Request r) {
        Backend b = r.backend;
        String code = r.p("code").trim();
        JsonObject d = device(b, code);
        if (d == null) {
            if (b.find("newLocks", "device_code", code) != null) {
                return Answer.of(266, "该设备尚未添加，请先为设备配置网络后添加", new JsonObject());
            }
            return Answer.of(264, "未找到该设备，请扫描门锁上的二维码", new JsonObject());
        }
        JsonObject row = new JsonObject();
        row.addProperty("device_name", str(d, "device_name"));
        row.addProperty("device_code", code);
        if (role(b, d, r.p("userId")) != null) {
            row.addProperty("reg_type", num(d, "reg_type"));
            return Answer.ok(data("code", row));
        }
        JsonObject owner = b.user(str(d, "master"));
        row.addProperty("true_name", name(owner));
        row.addProperty("mobile_phone", str(owner, "mobile_phone"));
        return Answer.of(265, "该设备已被他人绑定，请联系管理员为您授权", data("code", row));
    }

    // ---- adding a lock ----

    /** The locks that joined the Wi-Fi network of this key; a waiting lock in pairing mode joins the first time a key is polled. */
    private static Answer netConf(Request r) {
        Backend b = r.backend;
        String key = r.p("key");
        JsonArray res = new JsonArray();
        if (!key.isEmpty()) {
            if (b.find("newLocks", "network_key", key) == null) {
                for (JsonElement e : b.list("newLocks")) {
                    if (str(e.getAsJsonObject(), "network_key").isEmpty()) {
                        e.getAsJsonObject().addProperty("network_key", key);
                        break;
                    }
                }
            }
            for (JsonObject n : b.findAll("newLocks", "network_key", key)) {
                res.add(str(n, "device_code"));
            }
        }
        return Answer.ok(data("res", res));
    }

    private static Answer judgeCode(Request r) {
        Backend b = r.backend;
        String code = r.p("deviceCode").trim();
        if (device(b, code) != null) {
            return Answer.fail("该设备已被绑定，无法重复添加");
        }
        JsonObject n = b.find("newLocks", "device_code", code);
        if (n == null) {
            return Answer.fail("未找到该设备，请扫描门锁上的二维码");
        }
        if (str(n, "network_key").isEmpty()) {
            return Answer.fail("设备未联网，请先为设备配置网络");
        }
        JsonObject data = new JsonObject();
        data.addProperty("Msg", "设备“" + code + "”已联网，请点击下一步");
        return Answer.ok(data);
    }

    /** Binds one lock (LockSettingAC) or several joined by "-" (WifiConfigurationAC) to the user as primary admin. */
    private static Answer bind(Request r) {
        Backend b = r.backend;
        String userId = r.p("userId");
        if (r.user() == null) {
            return Answer.fail("用户不存在");
        }
        int regType = "1".equals(r.p("regType")) ? 1 : 0;
        String code = r.p("companyCode");
        if (code.isEmpty() && regType == 0) {
            code = firstHome(b, userId);
        }
        if (regType == 0 ? familyMember(b, code, userId) == null : companyMember(b, code, userId) == null) {
            return Answer.fail(regType == 0 ? "请选择您的家庭" : "您不是该企业的成员");
        }
        List<String> codes = new ArrayList<>();
        for (String c : r.p("deviceCode").split("-")) {
            if (!c.trim().isEmpty()) {
                codes.add(c.trim());
            }
        }
        if (codes.isEmpty()) {
            return Answer.fail("请扫描设备二维码");
        }
        for (String c : codes) {
            if (device(b, c) != null) {
                return Answer.fail("设备" + c + "已被绑定");
            }
            if (b.find("newLocks", "device_code", c) == null) {
                return Answer.fail("设备" + c + "不存在");
            }
        }
        int locationId = 0;
        if (r.p("locationId").matches("\\d+")) {
            JsonObject room = room(b, code, Integer.parseInt(r.p("locationId")));
            if (room == null) {
                return Answer.fail("房间不存在");
            }
            locationId = num(room, "id");
        } else if (!r.p("locationName").trim().isEmpty()) {
            JsonObject room = first(b.findAll("rooms", "company_code", code), "location_name", r.p("locationName").trim());
            locationId = room != null ? num(room, "id") : num(newRoom(b, code, r.p("locationName").trim()), "id");
        }
        for (String c : codes) {
            JsonObject n = b.find("newLocks", "device_code", c);
            b.list("newLocks").remove(n);
            JsonObject d = new JsonObject();
            d.addProperty("id", newInt(b));
            d.addProperty("device_code", c);
            d.addProperty("device_name", r.p("deviceName").trim().isEmpty() ? "智能锁" : r.p("deviceName").trim());
            d.addProperty("master", userId);
            d.addProperty("company_code", code);
            d.addProperty("reg_type", regType);
            d.addProperty("location_id", locationId);
            d.addProperty("device_model", str(n, "device_model"));
            d.addProperty("version_name", "V1.0.3");
            d.addProperty("firmware_upgrade_status", 0);
            d.addProperty("open_status", 1);
            d.addProperty("open", 1);
            d.addProperty("open_mode", 2);
            d.addProperty("wakeup_status", 1);
            d.addProperty("allow_connection", 1);
            d.addProperty("electricity_ratio", 100);
            d.addProperty("electricity_update_time", b.now());
            d.addProperty("fingerprint_total_num", 100);
            d.addProperty("default_status", 0);
            d.addProperty("power_saving_mode", 1);
            d.addProperty("wait_time", 5);
            d.addProperty("rest_period", 30);
            d.addProperty("wakup_period", 24);
            d.addProperty("network_signal_strength", -50);
            d.addProperty("reg_time", b.now());
            d.addProperty("network_name", r.p("networkName"));
            d.addProperty("network_password", r.p("networkPassword"));
            b.list("devices").add(d);
            if ("1".equals(r.p("allow")) || "2".equals(r.p("allow"))) {
                downloadTo(b, d, userId);
            }
            b.addMessage(userId, 2, c, "设备“" + str(d, "device_name") + "”添加成功");
        }
        return Answer.of(200, "添加成功", new JsonObject());
    }

    // ---- one lock ----

    private static JsonObject userRow(Backend b, JsonObject u) {
        JsonObject row = new JsonObject();
        row.addProperty("user_id", str(u, "user_id"));
        row.addProperty("user_name", str(u, "user_name"));
        row.addProperty("true_name", name(u));
        row.addProperty("mobile_phone", str(u, "mobile_phone"));
        row.addProperty("user_head_img", headImg(b, u));
        return row;
    }

    /** A permission as the app reads it; an unlimited one carries the app's own placeholder times. */
    private static void permissionFields(JsonObject row, JsonObject p) {
        int type = p == null ? 1 : num(p, "user_type");
        String begin = p == null ? "" : plainTime(str(p, "begin_time"));
        String end = p == null ? "" : plainTime(str(p, "end_time"));
        row.addProperty("with_grants", p == null ? 1 : num(p, "with_grants"));
        row.addProperty("user_type", type);
        row.addProperty("begin_time", time(begin.length() < 10 ? UNLIMITED_BEGIN : begin));
        row.addProperty("end_time", time(end.length() < 10 ? UNLIMITED_END : end));
        row.addProperty("weekly_setup", p == null || str(p, "weekly_setup").isEmpty() ? "0" : str(p, "weekly_setup"));
    }

    private static Answer lockUsers(Request r) {
        Backend b = r.backend;
        String userId = r.p("userId");
        JsonObject d = device(b, r.p("deviceCode"));
        Integer role = role(b, d, userId);
        if (d == null || r.user() == null) {
            return Answer.fail("设备不存在");
        }
        if (role == null) {
            return Answer.fail("您没有该设备的权限");
        }
        JsonArray notExpired = new JsonArray();
        JsonArray expired = new JsonArray();
        if (!userId.equals(str(d, "master"))) {
            JsonObject row = userRow(b, b.user(str(d, "master")));
            permissionFields(row, null);
            row.addProperty("assigner_name", "");
            notExpired.add(row);
        }
        for (JsonObject p : b.findAll("permissions", "device_code", str(d, "device_code"))) {
            JsonObject u = b.user(str(p, "user_id"));
            if (u == null || userId.equals(str(p, "user_id"))) {
                continue;
            }
            JsonObject row = userRow(b, u);
            permissionFields(row, p);
            row.addProperty("assigner_name", name(b.user(str(p, "grantor_id"))));
            (expired(b, p) ? expired : notExpired).add(row);
        }
        JsonObject e = new JsonObject();
        e.addProperty("id", num(d, "id"));
        for (String f : new String[]{"device_code", "device_name", "device_model", "version_name", "electricity_update_time",
                "reg_time", "company_code"}) {
            e.addProperty(f, str(d, f));
        }
        for (String f : new String[]{"firmware_upgrade_status", "open_status", "open", "open_mode", "wakeup_status",
                "allow_connection", "electricity_ratio", "fingerprint_total_num", "default_status", "power_saving_mode",
                "wait_time", "rest_period", "wakup_period", "network_signal_strength", "reg_type"}) {
            e.addProperty(f, num(d, f));
        }
        e.addProperty("fingerprint_num", b.findAll("lockFingerprints", "device_code", str(d, "device_code")).size());
        e.addProperty("type", 0);
        e.addProperty("default_owner", str(d, "master"));
        e.addProperty("logo", "");
        e.addProperty("rest_time", "");
        e.addProperty("wakeup_time", "");
        e.addProperty("fingerprint_module", "");
        e.addProperty("issued_time", "");
        e.addProperty("issued_in", 0);
        JsonObject me = userRow(b, r.user());
        me.remove("mobile_phone");
        JsonObject data = new JsonObject();
        data.addProperty("master", master(role));
        data.addProperty("firmwareId", Integer.parseInt("0" + str(d, "version_name").replaceAll("\\D", "")));
        data.addProperty("allowConnection", num(d, "allow_connection"));
        data.addProperty("autoLockout", 60);
        data.addProperty("amount", 1 + notExpired.size() + expired.size());
        data.add("deviceEquipmentGrantor", me);
        data.add("notExpired", notExpired);
        data.add("expired", expired);
        data.add("deviceEquipment", e);
        return Answer.ok(data);
    }

    private static Answer unlock(Request r) {
        Backend b = r.backend;
        JsonObject d = device(b, r.p("deviceCode"));
        Integer role = role(b, d, r.p("userId"));
        if (role == null) {
            return Answer.fail(d == null ? "设备不存在" : "您没有该设备的权限");
        }
        boolean open = !"1".equals(r.p("openStatus"));
        if (!firstCall(r)) {
            return Answer.of(200, num(d, "open_status") == 2 ? "开锁成功" : "关锁成功", new JsonObject());
        }
        JsonObject p = permission(b, str(d, "device_code"), r.p("userId"));
        if (p != null && (expired(b, p) || !allowedNow(b, p))) {
            return Answer.of(235, "当前不在您的开锁时间内", new JsonObject());
        }
        if (num(d, "allow_connection") == 0) {
            return Answer.of(235, "设备处于单机模式，无法远程" + (open ? "开锁" : "关锁"), new JsonObject());
        }
        Answer asleep = unreachable(d);
        if (asleep != null) {
            return asleep;
        }
        d.addProperty("open_status", open ? 2 : 1);
        record(b, d, r.user(), open ? "远程开锁" : "远程关锁");
        return Answer.of(226, "指令已发送，等待门锁响应", new JsonObject());
    }

    /** Only the primary admin or an admin changes a lock's settings. */
    private static Answer admin(Backend b, JsonObject d, String userId) {
        Integer role = role(b, d, userId);
        if (d == null) {
            return Answer.fail("设备不存在");
        }
        return role == null || role == 0 ? Answer.fail("您没有该设备的管理权限") : null;
    }

    private static Answer updateDevice(Request r) {
        Backend b = r.backend;
        JsonObject d = device(b, r.p("deviceCode"));
        Answer denied = admin(b, d, r.p("userId"));
        if (denied != null) {
            return denied;
        }
        if (r.has("deviceName")) {
            String name = r.p("deviceName").trim();
            if (name.isEmpty() || name.length() > 20) {
                return Answer.fail(name.isEmpty() ? "锁名称不能为空" : "锁名称过长");
            }
            d.addProperty("device_name", name);
            return Answer.of(200, "修改成功", new JsonObject());
        }
        if (r.has("defaultStatus")) {
            if (!r.p("defaultStatus").matches("[01]")) {
                return Answer.of(234, "默认锁设置失败", new JsonObject());
            }
            d.addProperty("default_status", Integer.parseInt(r.p("defaultStatus")));
            return Answer.ok();
        }
        boolean wait = r.has("waitTime");
        if (!wait && !r.has("powerSavingMode")) {
            return Answer.fail("请选择要修改的设置");
        }
        if (!firstCall(r)) {
            return Answer.ok();
        }
        String value = wait ? r.p("waitTime") : r.p("powerSavingMode");
        if (wait ? !value.matches("\\d+") || Integer.parseInt(value) > 60 : !value.matches("[01]")) {
            return wait ? Answer.fail("自动关锁时间范围为(0-60)s") : Answer.of(243, "省电模式设置失败", new JsonObject());
        }
        Answer unreachable = unreachable(d);
        if (unreachable != null) {
            return unreachable;
        }
        d.addProperty(wait ? "wait_time" : "power_saving_mode", Integer.parseInt(value));
        return Answer.of(wait ? 244 : 242, "指令已发送，等待门锁响应", new JsonObject());
    }

    /** A setting the lock takes at once (the callers retry nothing for these). */
    private static Answer setting(Request r, String field, Object value, boolean admin) {
        Backend b = r.backend;
        JsonObject d = device(b, r.p("deviceCode"));
        Answer denied = admin || d == null ? admin(b, d, r.p("userId")) : null;
        if (denied != null) {
            return denied;
        }
        Answer unreachable = unreachable(d);
        if (unreachable != null) {
            return unreachable;
        }
        if (value instanceof Integer) {
            d.addProperty(field, (Integer) value);
        } else {
            d.addProperty(field, String.valueOf(value));
        }
        return Answer.ok();
    }

    private static Answer autoSleep(Request r) {
        String s = r.p("second");
        if (!s.matches("\\d+") || Integer.parseInt(s) < 15 || Integer.parseInt(s) > 60) {
            return Answer.fail("休眠时间范围为(15-60)s");
        }
        return setting(r, "rest_period", Integer.parseInt(s), true);
    }

    private static Answer wakeUp(Request r) {
        String day = r.p("day");
        String hour = r.p("hour");
        if (!day.matches("\\d+") || !hour.matches("\\d+") || Integer.parseInt(day) > 7 || Integer.parseInt(hour) > 23
                || Integer.parseInt(day) * 24 + Integer.parseInt(hour) > 7 * 24) {
            return Answer.fail("唤醒周期最长为7天");
        }
        return setting(r, "wakup_period", Integer.parseInt(day) * 24 + Integer.parseInt(hour), true);
    }

    private static Answer upgrade(Request r) {
        Backend b = r.backend;
        JsonObject d = device(b, r.p("deviceCode"));
        Answer denied = admin(b, d, r.p("userId"));
        if (denied != null) {
            return denied;
        }
        d.remove("upgrade_schedule");
        if (num(d, "firmware_upgrade_status") != 1) {
            return Answer.fail("已是最新版本");
        }
        Answer unreachable = unreachable(d);
        if (unreachable != null) {
            return unreachable;
        }
        d.addProperty("upgrade_schedule", 0);
        return Answer.of(200, "开始升级", new JsonObject());
    }

    /** The lock reports half of the upgrade at each poll; at 100 the new version is in place. */
    private static Answer schedule(Request r) {
        JsonObject d = device(r.backend, r.p("deviceCode"));
        if (d == null) {
            return Answer.fail("设备不存在");
        }
        JsonObject data = new JsonObject();
        if (!d.has("upgrade_schedule")) {
            data.addProperty("result", 3);
            data.addProperty("schedule", 0);
            return Answer.ok(data);
        }
        int schedule = num(d, "upgrade_schedule");
        if (schedule < 100) {
            schedule = Math.min(100, schedule + 50);
            d.addProperty("upgrade_schedule", schedule);
            if (schedule == 100) {
                String v = str(d, "version_name");
                int dot = v.lastIndexOf('.');
                d.addProperty("version_name", v.substring(0, dot + 1) + (Integer.parseInt(v.substring(dot + 1)) + 1));
                d.addProperty("firmware_upgrade_status", 0);
            }
        }
        data.addProperty("result", schedule == 100 ? 2 : 1);
        data.addProperty("schedule", schedule);
        return Answer.ok(data);
    }

    /** Unbinds a lock: its users, fingerprints and grants go, and it waits to be added again. */
    private static void unbind(Backend b, JsonObject d) {
        String code = str(d, "device_code");
        b.list("devices").remove(d);
        for (String key : new String[]{"permissions", "lockFingerprints", "multiUsers"}) {
            for (JsonObject o : b.findAll(key, "device_code", code)) {
                b.list(key).remove(o);
            }
        }
        JsonObject n = new JsonObject();
        n.addProperty("device_code", code);
        n.addProperty("device_model", str(d, "device_model"));
        b.list("newLocks").add(n);
    }

    private static Answer removeDevice(Request r) {
        Backend b = r.backend;
        if (!firstCall(r)) {
            return Answer.of(200, "删除成功", new JsonObject());
        }
        JsonObject d = device(b, r.p("deviceCode"));
        if (d == null) {
            return Answer.fail("设备不存在");
        }
        if (!r.p("userId").equals(str(d, "master"))) {
            return Answer.fail("只有主管理员可以删除设备");
        }
        Answer asleep = num(d, "allow_connection") == 0 ? null : unreachable(d);
        if (asleep != null) {
            return asleep;
        }
        unbind(b, d);
        return Answer.of(230, "指令已发送，等待门锁响应", new JsonObject());
    }

    /** Makes the account with mobilePhone the lock's primary admin; the requester leaves the lock. */
    private static Answer transfer(Request r, boolean verify) {
        Backend b = r.backend;
        if (!verify && !firstCall(r)) {
            return Answer.of(200, "移交成功", new JsonObject());
        }
        JsonObject d = device(b, r.p("deviceCode"));
        if (d == null) {
            return Answer.fail("设备不存在");
        }
        String userId = r.p("userId");
        if (!userId.equals(str(d, "master"))) {
            return Answer.fail("只有主管理员可以移交设备");
        }
        JsonObject to = AccountApi.account(b, r.p("mobilePhone"), 0);
        if (to == null) {
            return Answer.fail("该手机号未注册");
        }
        if (verify && !b.checkCode(r.p("mobilePhone"), r.p("verificationCode"))) {
            return Answer.fail("验证码错误");
        }
        String toId = str(to, "user_id");
        if (toId.equals(userId)) {
            return Answer.fail("不能移交给自己");
        }
        JsonObject p = permission(b, str(d, "device_code"), toId);
        if (p != null) {
            b.list("permissions").remove(p);
        }
        for (JsonObject f : b.findAll("lockFingerprints", "device_code", str(d, "device_code"))) {
            if (userId.equals(str(f, "user_id"))) {
                b.list("lockFingerprints").remove(f);
            }
        }
        d.addProperty("master", toId);
        if (num(d, "reg_type") == 0 && familyMember(b, str(d, "company_code"), toId) == null) {
            d.addProperty("company_code", firstHome(b, toId));
            d.addProperty("location_id", 0);
        }
        b.addMessage(toId, 2, str(d, "device_code"), name(r.user()) + "已将设备“" + str(d, "device_name") + "”移交给您");
        return verify ? Answer.of(200, "移交成功", new JsonObject()) : Answer.of(241, "指令已发送，等待门锁响应", new JsonObject());
    }

    // ---- a lock's users and their permissions ----

    /** The requester's own permission on the lock: the bounds of what they may grant. */
    private static Answer ownPermission(Request r) {
        Backend b = r.backend;
        JsonObject d = device(b, r.p("deviceCode"));
        Integer role = role(b, d, r.p("userId"));
        if (role == null) {
            return Answer.fail(d == null ? "设备不存在" : "您没有该设备的权限");
        }
        JsonObject p = permission(b, str(d, "device_code"), r.p("userId"));
        JsonObject code = new JsonObject();
        if (p == null || num(p, "user_type") == 1) {
            code.addProperty("user_type", 1);
            code.addProperty("begin_time", "");
            code.addProperty("end_time", "");
            code.addProperty("weekly_setup", "1111111");
        } else {
            code.addProperty("user_type", num(p, "user_type"));
            code.addProperty("begin_time", time(plainTime(str(p, "begin_time"))));
            code.addProperty("end_time", time(plainTime(str(p, "end_time"))));
            code.addProperty("weekly_setup", num(p, "user_type") == 2 ? str(p, "weekly_setup") : "1111111");
        }
        return Answer.ok(data("code", code));
    }

    /** Checks a permission's values; null when they hold. */
    private static String badPermission(Request r) {
        String type = r.p("userType");
        if (!type.matches("[123]")) {
            return "请选择时效";
        }
        String begin = plainTime(r.p("beginTime"));
        String end = plainTime(r.p("endTime"));
        if (!type.equals("1") && (begin.length() != 19 || end.length() != 19)) {
            return "请选择时间";
        }
        if (type.equals("2") && !r.p("weeklySetup").matches("[01]{7}") || type.equals("2") && !r.p("weeklySetup").contains("1")) {
            return "请选择日期";
        }
        if (!type.equals("1") && begin.compareTo(end) >= 0) {
            return "开始时间必须早于结束时间";
        }
        return null;
    }

    private static void setPermission(JsonObject p, Request r, String grantor, int withGrants) {
        String type = r.p("userType");
        p.addProperty("grantor_id", grantor);
        p.addProperty("user_type", Integer.parseInt(type));
        p.addProperty("with_grants", withGrants);
        p.addProperty("weekly_setup", type.equals("2") ? r.p("weeklySetup") : "0");
        p.addProperty("begin_time", type.equals("1") ? UNLIMITED_BEGIN : plainTime(r.p("beginTime")));
        p.addProperty("end_time", type.equals("1") ? UNLIMITED_END : plainTime(r.p("endTime")));
    }

    /** Gives the account with mobilePhone a permission on a personal (user/) or company (device/, companyCode) lock. */
    private static Answer grant(Request r) {
        Backend b = r.backend;
        String grantor = r.p("grantorId");
        JsonObject d = device(b, r.p("deviceCode"));
        Answer denied = admin(b, d, grantor);
        if (denied != null) {
            return denied;
        }
        boolean company = num(d, "reg_type") == 1;
        if (r.has("companyCode") && !r.p("companyCode").equals(str(d, "company_code"))) {
            return Answer.fail("该设备不属于此企业");
        }
        JsonObject to = AccountApi.account(b, r.p("mobilePhone"), 0);
        if (to == null && company) {
            for (JsonObject m : b.findAll("members", "company_code", str(d, "company_code"))) {
                JsonObject u = b.user(str(m, "user_id"));
                to = r.p("mobilePhone").equals(str(u, "mobile_phone")) ? u : to;
            }
        }
        if (to == null) {
            return Answer.fail("该手机号未注册");
        }
        String toId = str(to, "user_id");
        if (company && companyMember(b, str(d, "company_code"), toId) == null) {
            return Answer.fail("该用户不是企业成员");
        }
        if (role(b, d, toId) != null && (role(b, d, toId) == -1 || permission(b, str(d, "device_code"), toId) != null)) {
            return Answer.fail("该用户已是此设备的用户");
        }
        String bad = badPermission(r);
        if (bad != null) {
            return Answer.fail(bad);
        }
        boolean withGrants = "1".equals(r.p("withGrants"));
        if (withGrants && !grantor.equals(str(d, "master"))) {
            return Answer.fail("只有主管理员可以添加管理员");
        }
        JsonObject p = new JsonObject();
        p.addProperty("device_code", str(d, "device_code"));
        p.addProperty("user_id", toId);
        setPermission(p, r, grantor, withGrants ? 1 : 0);
        b.list("permissions").add(p);
        if (!company && familyMember(b, str(d, "company_code"), toId) == null
                && b.find("families", "family_code", str(d, "company_code")) != null) {
            JsonObject m = new JsonObject();
            m.addProperty("family_code", str(d, "company_code"));
            m.addProperty("user_id", toId);
            m.addProperty("role_code", 0);
            b.list("familyMembers").add(m);
        }
        b.addMessage(toId, 2, str(d, "device_code"), "您已获得“" + str(d, "device_name") + "”的开锁权限");
        return Answer.of(200, "添加成功", new JsonObject());
    }

    private static Answer modifyPermission(Request r) {
        Backend b = r.backend;
        String grantor = r.p("grantorId");
        JsonObject d = device(b, r.p("deviceCode"));
        Answer denied = admin(b, d, grantor);
        if (denied != null) {
            return denied;
        }
        JsonObject p = permission(b, str(d, "device_code"), r.p("userId"));
        if (p == null) {
            return Answer.fail("该用户的权限不能修改");
        }
        String bad = badPermission(r);
        if (bad != null) {
            return Answer.fail(bad);
        }
        boolean owner = grantor.equals(str(d, "master"));
        setPermission(p, r, owner ? grantor : str(p, "grantor_id"), owner ? ("1".equals(r.p("withGrants")) ? 1 : 0) : num(p, "with_grants"));
        return Answer.of(200, "修改成功", new JsonObject());
    }

    private static Answer unsubscribe(Request r) {
        Backend b = r.backend;
        JsonObject d = device(b, r.p("deviceCode"));
        Answer denied = admin(b, d, r.p("userId"));
        if (denied != null) {
            return denied;
        }
        JsonObject p = permission(b, str(d, "device_code"), r.p("assignerId"));
        if (p == null) {
            return Answer.fail("该用户不是此设备的用户");
        }
        if (num(p, "with_grants") == 1 && !r.p("userId").equals(str(d, "master"))) {
            return Answer.fail("只有主管理员可以删除管理员");
        }
        b.list("permissions").remove(p);
        for (JsonObject f : b.findAll("lockFingerprints", "device_code", str(d, "device_code"))) {
            if (r.p("assignerId").equals(str(f, "user_id"))) {
                b.list("lockFingerprints").remove(f);
            }
        }
        b.addMessage(r.p("assignerId"), 2, str(d, "device_code"), "您已被移出设备“" + str(d, "device_name") + "”");
        return Answer.of(200, "删除成功", new JsonObject());
    }

    /** One user's fingerprints on a lock, their cloud count and their permission there. */
    private static Answer userOnLock(Request r) {
        Backend b = r.backend;
        JsonObject d = device(b, r.p("deviceCode"));
        String assigner = r.p("assignerId");
        if (role(b, d, r.p("userId")) == null) {
            return Answer.fail(d == null ? "设备不存在" : "您没有该设备的权限");
        }
        JsonObject u = b.user(assigner);
        if (u == null || role(b, d, assigner) == null) {
            return Answer.fail("该用户不是此设备的用户");
        }
        JsonArray code = new JsonArray();
        for (JsonObject f : b.findAll("lockFingerprints", "device_code", str(d, "device_code"))) {
            JsonObject cloud = b.find("fingerprints", "id", str(f, "fingerprint_id"));
            if (assigner.equals(str(f, "user_id")) && cloud != null) {
                JsonObject row = new JsonObject();
                row.addProperty("id", num(cloud, "id"));
                row.addProperty("fingerprint_name", str(cloud, "fingerprint_name"));
                code.add(row);
            }
        }
        JsonObject map = new JsonObject();
        permissionFields(map, permission(b, str(d, "device_code"), assigner));
        map.addProperty("user_name", str(u, "user_name"));
        map.addProperty("mobile_phone", str(u, "mobile_phone"));
        JsonObject data = data("code", code);
        data.addProperty("numberFingerprint", b.findAll("fingerprints", "user_id", assigner).size());
        data.addProperty("fingerprint_max_nums", MAX_FINGERPRINTS);
        data.add("map", map);
        return Answer.ok(data);
    }

    // ---- fingerprints ----

    /** Puts the user's cloud fingerprints on the lock (the lock downloads them). */
    private static void downloadTo(Backend b, JsonObject d, String userId) {
        for (JsonObject cloud : b.findAll("fingerprints", "user_id", userId)) {
            putOnLock(b, d, cloud);
        }
    }

    private static void putOnLock(Backend b, JsonObject d, JsonObject cloud) {
        for (JsonObject f : b.findAll("lockFingerprints", "device_code", str(d, "device_code"))) {
            if (str(cloud, "id").equals(str(f, "fingerprint_id"))) {
                return;
            }
        }
        JsonObject f = new JsonObject();
        f.addProperty("fingerprint_id", num(cloud, "id"));
        f.addProperty("device_code", str(d, "device_code"));
        f.addProperty("user_id", str(cloud, "user_id"));
        b.list("lockFingerprints").add(f);
    }

    private static Answer download(Request r) {
        Backend b = r.backend;
        JsonObject d = device(b, r.p("deviceCode"));
        if (d == null) {
            return Answer.fail("设备不存在");
        }
        if (role(b, d, r.p("assignerId")) == null) {
            return Answer.fail("该用户不是此设备的用户");
        }
        downloadTo(b, d, r.p("assignerId"));
        return Answer.ok();
    }

    /**
     * Enrolment on the lock: the finger is placed and lifted on each of steps 1 to 4 (call n is step (n+1)/2,
     * placed on odd calls); the ninth call is step 5 with the new fingerprint, kept in the cloud and on the lock.
     */
    private static Answer enrol(Request r) {
        Backend b = r.backend;
        JsonObject d = device(b, r.p("deviceId"));
        String userId = r.p("userId");
        String from = r.p("fromUserId");
        if (d == null) {
            return Answer.of(-2, "设备不存在", new JsonObject());
        }
        Integer role = role(b, d, userId);
        if (role == null || role(b, d, from) == null || !userId.equals(from) && role != -1) {
            return Answer.of(-2, "您没有为该用户录入指纹的权限", new JsonObject());
        }
        Answer unreachable = unreachable(d);
        if (unreachable != null) {
            return num(d, "wakeup_status") == 0 ? unreachable : Answer.of(-2, "设备处于单机模式，无法录入指纹", new JsonObject());
        }
        int count = 0;
        for (JsonObject f : b.findAll("lockFingerprints", "device_code", str(d, "device_code"))) {
            count += from.equals(str(f, "user_id")) ? 1 : 0;
        }
        if (count >= MAX_FINGERPRINTS) {
            return Answer.of(-2, "您添加的指纹已达上限", new JsonObject());
        }
        int n = r.p("number").matches("\\d+") ? Math.max(1, Integer.parseInt(r.p("number"))) : 1;
        JsonObject data = new JsonObject();
        if (n < 9) {
            data.addProperty("number", (n + 1) / 2);
            data.addProperty("recordStatus", n % 2 == 1 ? "1" : "0");
            return Answer.ok(data);
        }
        JsonObject cloud = new JsonObject();
        cloud.addProperty("id", newInt(b));
        cloud.addProperty("user_id", from);
        cloud.addProperty("fingerprint_name", "指纹" + str(cloud, "id"));
        b.list("fingerprints").add(cloud);
        putOnLock(b, d, cloud);
        b.user(from).addProperty("last_fingerprint_id", num(cloud, "id"));
        data.addProperty("number", 5);
        data.addProperty("recordStatus", "0");
        data.addProperty("id", str(cloud, "id"));
        return Answer.ok(data);
    }

    /** status 1: the user's newest fingerprint goes down to all the locks the user can open. */
    private static Answer issue(Request r) {
        Backend b = r.backend;
        JsonObject u = r.user();
        if (u == null) {
            return Answer.fail("用户不存在");
        }
        JsonObject cloud = b.find("fingerprints", "id", str(u, "last_fingerprint_id"));
        if ("1".equals(r.p("status")) && cloud != null) {
            for (JsonObject d : devicesOf(b, r.p("userId"))) {
                putOnLock(b, d, cloud);
            }
        }
        return Answer.ok();
    }

    /** Renames a fingerprint of owner (on the lock deviceCode, or in the cloud when ""); 232 for a bad name. */
    private static Answer renameFingerprint(Request r, String owner, String deviceCode) {
        Backend b = r.backend;
        JsonObject cloud = b.find("fingerprints", "id", r.p("id"));
        if (cloud == null || !owner.equals(str(cloud, "user_id"))) {
            return Answer.of(232, "指纹不存在", new JsonObject());
        }
        if (!deviceCode.isEmpty()) {
            JsonObject d = device(b, deviceCode);
            Integer role = role(b, d, r.p("userId"));
            if (role == null || !r.p("userId").equals(owner) && role != -1) {
                return Answer.fail("您没有修改该指纹的权限");
            }
        }
        String name = r.p("fingerprintName").trim();
        if (name.isEmpty()) {
            return Answer.of(232, "指纹名称不能为空", new JsonObject());
        }
        for (JsonObject f : b.findAll("fingerprints", "user_id", owner)) {
            if (f != cloud && name.equals(str(f, "fingerprint_name"))) {
                return Answer.of(232, "指纹名称已存在", new JsonObject());
            }
        }
        cloud.addProperty("fingerprint_name", name);
        return Answer.of(200, "修改成功", new JsonObject());
    }

    private static Answer removeFingerprint(Request r) {
        Backend b = r.backend;
        JsonObject d = device(b, r.p("deviceCode"));
        String owner = r.p("assignerId");
        Integer role = role(b, d, r.p("userId"));
        if (role == null || !r.p("userId").equals(owner) && role != -1) {
            return Answer.fail(d == null ? "设备不存在" : "您没有删除该指纹的权限");
        }
        for (JsonObject f : b.findAll("lockFingerprints", "device_code", str(d, "device_code"))) {
            if (owner.equals(str(f, "user_id")) && r.p("id").equals(str(f, "fingerprint_id"))) {
                b.list("lockFingerprints").remove(f);
                return Answer.of(200, "删除成功", new JsonObject());
            }
        }
        return Answer.of(232, "指纹不存在", new JsonObject());
    }

    private static Answer cloudFingerprints(Request r) {
        if (r.user() == null) {
            return Answer.fail("用户不存在");
        }
        JsonArray list = new JsonArray();
        for (JsonObject f : r.backend.findAll("fingerprints", "user_id", r.p("userId"))) {
            JsonObject row = new JsonObject();
            row.addProperty("id", str(f, "id"));
            row.addProperty("fingerprint_name", str(f, "fingerprint_name"));
            list.add(row);
        }
        return Answer.ok(data("ufcInfo", list));
    }

    private static Answer deleteCloudFingerprint(Request r) {
        Backend b = r.backend;
        JsonObject cloud = b.find("fingerprints", "id", r.p("id"));
        if (cloud == null || !r.p("userId").equals(str(cloud, "user_id"))) {
            return Answer.of(232, "指纹不存在", new JsonObject());
        }
        b.list("fingerprints").remove(cloud);
        for (JsonObject f : b.findAll("lockFingerprints", "fingerprint_id", r.p("id"))) {
            b.list("lockFingerprints").remove(f);
        }
        return Answer.of(200, "删除成功", new JsonObject());
    }

    // ---- rooms ----

    private static JsonObject newRoom(Backend b, String code, String name) {
        JsonObject room = new JsonObject();
        room.addProperty("id", newInt(b));
        room.addProperty("company_code", code);
        room.addProperty("location_name", name);
        b.list("rooms").add(room);
        return room;
    }

    private static List<String> codes(String joined) {
        List<String> codes = new ArrayList<>();
        for (String c : joined.split(",")) {
            if (!c.trim().isEmpty()) {
                codes.add(c.trim());
            }
        }
        return codes;
    }

    private static String badRoomName(Backend b, String code, String name, JsonObject self) {
        if (name.isEmpty()) {
            return "请输入房间名称";
        }
        if (name.length() > 20) {
            return "房间名称长度不能超过20字";
        }
        JsonObject same = first(b.findAll("rooms", "company_code", code), "location_name", name);
        return same != null && same != self ? "房间名称已存在" : null;
    }

    /** Puts exactly the listed locks of the room's home or company into the room. */
    private static void fillRoom(Backend b, JsonObject room, List<String> codes) {
        for (JsonObject d : b.findAll("devices", "company_code", str(room, "company_code"))) {
            if (codes.contains(str(d, "device_code"))) {
                d.addProperty("location_id", num(room, "id"));
            } else if (num(d, "location_id") == num(room, "id")) {
                d.addProperty("location_id", 0);
            }
        }
    }

    private static Answer createRoom(Request r) {
        Backend b = r.backend;
        String code = r.p("companyCode");
        if (!belongs(b, code, r.p("userId"))) {
            return Answer.fail("请选择您的家庭或企业");
        }
        String name = r.p("locationName").trim();
        String bad = badRoomName(b, code, name, null);
        if (bad != null) {
            return Answer.fail(bad);
        }
        JsonObject room = newRoom(b, code, name);
        fillRoom(b, room, codes(r.p("deviceCodes")));
        return Answer.of(200, "创建成功", room.deepCopy());
    }

    private static Answer updateRoom(Request r) {
        Backend b = r.backend;
        JsonObject room = b.find("rooms", "id", r.p("id"));
        if (room == null) {
            return Answer.fail("房间不存在");
        }
        if (!belongs(b, str(room, "company_code"), r.p("userId"))) {
            return Answer.fail("您不能修改该房间");
        }
        String name = r.p("locationName").trim();
        String bad = badRoomName(b, str(room, "company_code"), name, room);
        if (bad != null) {
            return Answer.fail(bad);
        }
        room.addProperty("location_name", name);
        fillRoom(b, room, codes(r.p("deviceCodes")));
        return Answer.of(200, "修改成功", new JsonObject());
    }

    private static Answer rooms(Request r) {
        Backend b = r.backend;
        JsonArray list = new JsonArray();
        for (JsonObject room : b.findAll("rooms", "company_code", r.p("companyCode"))) {
            JsonObject row = room.deepCopy();
            int n = 0;
            for (JsonObject d : b.findAll("devices", "company_code", r.p("companyCode"))) {
                n += num(d, "location_id") == num(room, "id") ? 1 : 0;
            }
            row.addProperty("num", n);
            list.add(row);
        }
        return Answer.ok(data("code", list));
    }

    private static Answer removeRooms(Request r) {
        Backend b = r.backend;
        List<String> ids = codes(r.p("ids").replaceAll("[\\[\\]]", ""));
        if (ids.isEmpty()) {
            return Answer.fail("请选择要删除的房间");
        }
        for (String id : ids) {
            JsonObject room = b.find("rooms", "id", id);
            if (room != null) {
                fillRoom(b, room, new ArrayList<String>());
                b.list("rooms").remove(room);
            }
        }
        return Answer.of(200, "删除成功", new JsonObject());
    }

    private static Answer roomDevices(Request r) {
        Backend b = r.backend;
        JsonArray list = new JsonArray();
        for (JsonObject d : b.findAll("devices", "company_code", r.p("companyCode"))) {
            JsonObject room = room(b, str(d, "company_code"), num(d, "location_id"));
            JsonObject row = new JsonObject();
            row.addProperty("device_code", str(d, "device_code"));
            row.addProperty("device_name", str(d, "device_name"));
            row.addProperty("location_name", str(room, "location_name"));
            row.addProperty("user_location_id", room == null ? 0 : num(room, "id"));
            list.add(row);
        }
        return Answer.ok(data("code", list));
    }

    // ---- homes ----

    private static Answer families(Request r) {
        Backend b = r.backend;
        if (r.user() == null) {
            return Answer.fail("用户不存在");
        }
        JsonArray list = new JsonArray();
        for (JsonObject f : homesOf(b, r.p("userId"), false)) {
            JsonObject owner = b.user(str(f, "family_owner"));
            JsonObject row = f.deepCopy();
            int n = b.findAll("devices", "company_code", str(f, "family_code")).size();
            row.addProperty("mobilePhone", str(owner, "mobile_phone"));
            row.addProperty("mobile_phone", str(owner, "mobile_phone"));
            row.addProperty("userHeadImg", headImg(b, owner));
            row.addProperty("user_head_img", headImg(b, owner));
            row.addProperty("deviceNum", n);
            row.addProperty("device_num", n);
            list.add(row);
        }
        return Answer.ok(list);
    }

    private static String badFamilyName(Backend b, String name, String owner, JsonObject self) {
        if (name.isEmpty()) {
            return "请输入家庭名称";
        }
        if (name.length() > 20) {
            return "家庭名称长度不能超过20字";
        }
        for (JsonObject f : b.findAll("families", "family_owner", owner)) {
            if (f != self && name.equals(str(f, "family_name"))) {
                return "家庭名称已存在";
            }
        }
        return null;
    }

    private static Answer saveFamily(Request r) {
        Backend b = r.backend;
        if (r.user() == null) {
            return Answer.fail("用户不存在");
        }
        String name = r.p("familyName").trim();
        String bad = badFamilyName(b, name, r.p("userId"), null);
        if (bad != null) {
            return Answer.fail(bad);
        }
        newFamily(b, name, r.p("userId"));
        return Answer.of(200, "保存成功", new JsonObject());
    }

    private static Answer renameFamily(Request r) {
        Backend b = r.backend;
        JsonObject f = b.find("families", "family_code", r.p("familyCode"));
        if (f == null) {
            return Answer.fail("家庭不存在");
        }
        if (!r.p("userId").equals(str(f, "family_owner"))) {
            return Answer.fail("只有家庭创建者可以修改家庭名称");
        }
        String name = r.p("familyName").trim();
        String bad = badFamilyName(b, name, r.p("userId"), f);
        if (bad != null) {
            return Answer.fail(bad);
        }
        f.addProperty("family_name", name);
        return Answer.of(200, "修改成功", new JsonObject());
    }

    /** A member leaves the home, and with it the permissions on its locks; the member's own locks go to another home. */
    private static void leaveFamily(Backend b, String code, String userId) {
        b.list("familyMembers").remove(familyMember(b, code, userId));
        for (JsonObject d : b.findAll("devices", "company_code", code)) {
            if (userId.equals(str(d, "master"))) {
                d.addProperty("company_code", firstHome(b, userId));
                d.addProperty("location_id", 0);
            }
            JsonObject p = permission(b, str(d, "device_code"), userId);
            if (p != null) {
                b.list("permissions").remove(p);
            }
            for (JsonObject f : b.findAll("lockFingerprints", "device_code", str(d, "device_code"))) {
                if (userId.equals(str(f, "user_id"))) {
                    b.list("lockFingerprints").remove(f);
                }
            }
        }
    }

    /** The owner deletes the home with its members, rooms and locks; a member who deletes it leaves it. */
    private static Answer deleteFamily(Request r) {
        Backend b = r.backend;
        String code = r.p("familyCode");
        JsonObject f = b.find("families", "family_code", code);
        if (f == null || familyMember(b, code, r.p("userId")) == null) {
            return Answer.fail("家庭不存在");
        }
        if (!r.p("userId").equals(str(f, "family_owner"))) {
            leaveFamily(b, code, r.p("userId"));
            return Answer.of(200, "删除成功", new JsonObject());
        }
        for (JsonObject d : b.findAll("devices", "company_code", code)) {
            unbind(b, d);
        }
        for (String key : new String[]{"familyMembers", "rooms"}) {
            for (JsonObject o : b.findAll(key, key.equals("rooms") ? "company_code" : "family_code", code)) {
                b.list(key).remove(o);
            }
        }
        b.list("families").remove(f);
        return Answer.of(200, "删除成功", new JsonObject());
    }

    private static Answer familyMembers(Request r) {
        Backend b = r.backend;
        JsonObject f = b.find("families", "family_code", r.p("familyCode"));
        if (f == null) {
            return Answer.fail("家庭不存在");
        }
        List<JsonObject> members = b.findAll("familyMembers", "family_code", r.p("familyCode"));
        members.sort((x, y) -> num(y, "role_code") - num(x, "role_code"));
        JsonArray list = new JsonArray();
        for (JsonObject m : members) {
            JsonObject u = b.user(str(m, "user_id"));
            JsonObject row = new JsonObject();
            row.addProperty("user_id", str(m, "user_id"));
            row.addProperty("family_code", str(m, "family_code"));
            row.addProperty("mobile_phone", str(u, "mobile_phone"));
            row.addProperty("user_head_img", headImg(b, u));
            row.addProperty("role_code", num(m, "role_code"));
            list.add(row);
        }
        return Answer.ok(list);
    }

    private static Answer addFamilyMember(Request r) {
        Backend b = r.backend;
        String code = r.p("familyCode");
        JsonObject f = b.find("families", "family_code", code);
        if (f == null) {
            return Answer.fail("家庭不存在");
        }
        if (!r.p("grantorId").equals(str(f, "family_owner"))) {
            return Answer.fail("只有家庭创建者可以添加成员");
        }
        JsonObject u = AccountApi.account(b, r.p("phone"), 0);
        if (u == null) {
            return Answer.fail("该手机号未注册");
        }
        if (familyMember(b, code, str(u, "user_id")) != null) {
            return Answer.fail("该用户已是家庭成员");
        }
        JsonObject m = new JsonObject();
        m.addProperty("family_code", code);
        m.addProperty("user_id", str(u, "user_id"));
        m.addProperty("role_code", 0);
        b.list("familyMembers").add(m);
        b.addMessage(str(u, "user_id"), 1, "", "您已加入家庭“" + str(f, "family_name") + "”");
        return Answer.of(200, "添加成功", new JsonObject());
    }

    private static Answer removeFamilyMember(Request r) {
        Backend b = r.backend;
        String code = r.p("familyCode");
        JsonObject f = b.find("families", "family_code", code);
        if (f == null) {
            return Answer.fail("家庭不存在");
        }
        if (!r.p("grantorId").equals(str(f, "family_owner"))) {
            return Answer.fail("只有家庭创建者可以移除成员");
        }
        if (r.p("userId").equals(str(f, "family_owner")) || familyMember(b, code, r.p("userId")) == null) {
            return Answer.fail("该用户不是家庭成员");
        }
        leaveFamily(b, code, r.p("userId"));
        return Answer.of(200, "删除成功", new JsonObject());
    }

    // ---- the profile's lock lists ----

    /** deviceList: the locks the user administers (with their primary admin's name); ordinaryDeviceList: the others. */
    private static void profileDevices(Request r, JsonObject data) {
        Backend b = r.backend;
        String userId = r.p("userId");
        JsonObject defaultDevice = new JsonObject();
        for (JsonObject d : devicesOf(b, userId)) {
            int role = role(b, d, userId);
            JsonObject row = new JsonObject();
            row.addProperty("device_name", str(d, "device_name"));
            if (role != 0) {
                row.addProperty("user_name", str(b.user(str(d, "master")), "user_name"));
            }
            row.addProperty("device_code", str(d, "device_code"));
            row.addProperty("device_model", str(d, "device_model"));
            data.getAsJsonArray(role != 0 ? "deviceList" : "ordinaryDeviceList").add(row);
            if (num(d, "default_status") == 1 && defaultDevice.size() == 0) {
                defaultDevice.addProperty("device_name", str(d, "device_name"));
                defaultDevice.addProperty("device_code", str(d, "device_code"));
            }
        }
        data.add("defaultDevice", defaultDevice);
    }
}
