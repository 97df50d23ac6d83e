/*
 * Stand-in for the app's backend (a server that commands other machines and can't be had here): a plain
 * replacement that lets the app's code run, computing answers from the request and its in-memory state.
 * The enterprise area: companies, join applications, departments, members, company devices, batch
 * authorization, multi-person unlocking and the transfer of a company's administrator.
 * State: "companies", "departments", "members", "applications", "multiUsers"; the company locks are the
 * shared "devices" (company_code) and their grants the shared "permissions".
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import static backend.Backend.str;

public class EnterpriseApi {

    private static final String OWNER = "超级管理员";

    public static void register(Backend b) {
        for (JsonElement e : b.list("companies")) {
            settle(b, e.getAsJsonObject());
        }
        route(b, "companyApply/listUserCompanyApplyApp", EnterpriseApi::applications);
        route(b, "companyApply/saveUserCompanyApply", EnterpriseApi::apply);
        route(b, "companyApply/updateUserCompanyApply", EnterpriseApi::decide);
        route(b, "companyApply/removeUserCompanyApplyById", EnterpriseApi::removeApplication);
        route(b, "company/decideUserCompanyExist", EnterpriseApi::companyExists);
        route(b, "company/userCompanyInfo", EnterpriseApi::companyInfo);
        route(b, "company/outOfBusiness", EnterpriseApi::leave);
        route(b, "company/transferOfEnterprise", EnterpriseApi::transfer);
        route(b, "organization/companyInfoAndEquipmentMaster", EnterpriseApi::myCompanies);
        route(b, "device/queryCompanyUnderTheEquipment", EnterpriseApi::companyDevices);
        route(b, "device/queryCompanyUnderTheEquipmentNotOpenMode", EnterpriseApi::singleModeDevices);
        route(b, "device/findDeviceEquipmentMember", EnterpriseApi::memberDevices);
        route(b, "device/aKeyAuthorization203", EnterpriseApi::authorize);
        route(b, "device/multiUsers", EnterpriseApi::multiUsers);
        route(b, "device/multiUsersOperation", EnterpriseApi::setMultiUsers);
        route(b, "department/departmentUser", EnterpriseApi::departmentUsers);
        route(b, "department/listUserDepartment", EnterpriseApi::departments);
        route(b, "department/addDepartment", r -> saveDepartment(r, null));
        route(b, "department/updaeDepartment", r -> saveDepartment(r, department(r.backend, r.p("companyCode"), r.p("departmentId"))));
        route(b, "department/delete", EnterpriseApi::deleteDepartment);
        route(b, "user/addMembers", EnterpriseApi::addMember);
        route(b, "user/getMember", EnterpriseApi::member);
        route(b, "user/updateMember", EnterpriseApi::moveMember);
        route(b, "user/deleteMember", EnterpriseApi::deleteMember);
        route(b, "user/mailboxVerification", EnterpriseApi::mailbox);
    }

    /** Every handler first gives new companies (registered by the account area) a root department and their owners. */
    private static void route(Backend b, String key, Backend.Handler handler) {
        b.route(key, r -> {
            for (JsonElement e : r.backend.list("companies")) {
                settle(r.backend, e.getAsJsonObject());
            }
            return handler.handle(r);
        });
    }

    private static void settle(Backend b, JsonObject c) {
        String code = str(c, "company_code");
        if (!c.has("logo")) {
            c.addProperty("logo", b.fileUrl("logo-" + code));
        }
        if (b.find("departments", "company_code", code) == null) {
            JsonObject d = new JsonObject();
            d.addProperty("department_id", newInt(b));
            d.addProperty("company_code", code);
            d.addProperty("department_name", str(c, "company_name"));
            d.addProperty("p_code", 0);
            d.addProperty("level", 1);
            d.addProperty("order", 1);
            b.list("departments").add(d);
            for (String owner : new String[]{str(c, "admin_id"), str(c, "user_id")}) {
                JsonObject u = b.user(owner);
                if (u != null && member(b, code, owner) == null) {
                    addMember(b, code, u, d.get("department_id").getAsInt(), 1, str(u, "true_name"), "");
                }
            }
        }
    }

    // ---- state ----

    private static int newInt(Backend b) {
        return Integer.parseInt(b.newId(""));
    }

    private static JsonObject company(Backend b, String code) {
        return b.find("companies", "company_code", code);
    }

    private static JsonObject member(Backend b, String code, String userId) {
        for (JsonObject m : b.findAll("members", "company_code", code)) {
            if (userId.equals(str(m, "user_id"))) {
                return m;
            }
        }
        return null;
    }

    private static boolean isOwner(JsonObject m) {
        return m != null && m.get("role_code").getAsInt() == 1;
    }

    private static JsonObject department(Backend b, String code, String id) {
        for (JsonObject d : b.findAll("departments", "company_code", code)) {
            if (id.equals(str(d, "department_id"))) {
                return d;
            }
        }
        return null;
    }

    private static void addMember(Backend b, String code, JsonObject u, int departmentId, int role, String trueName,
                                  String remark) {
        JsonObject m = new JsonObject();
        m.addProperty("company_code", code);
        m.addProperty("user_id", str(u, "user_id"));
        m.addProperty("department_id", departmentId);
        m.addProperty("role_code", role);
        m.addProperty("true_name", trueName.isEmpty() ? str(u, "true_name") : trueName);
        m.addProperty("remark", remark);
        m.addProperty("add_time", b.now());
        b.list("members").add(m);
    }

    private static JsonObject permission(Backend b, String deviceCode, String userId) {
        for (JsonObject p : b.findAll("permissions", "device_code", deviceCode)) {
            if (userId.equals(str(p, "user_id"))) {
                return p;
            }
        }
        return null;
    }

    /** A user's role on a device: -1 its master, 1 may grant (or runs the company), 0 may open, null none. */
    private static Integer role(Backend b, JsonObject device, String userId, boolean owner) {
        if (userId.equals(str(device, "master"))) {
            return -1;
        }
        JsonObject p = permission(b, str(device, "device_code"), userId);
        if (p != null) {
            return p.get("with_grants").getAsInt();
        }
        return owner ? 1 : null;
    }

    /** The company's devices the member can open (all of them for its owners), each with the member's role. */
    private static List<JsonObject> devicesOf(Backend b, String code, JsonObject m) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject d : b.findAll("devices", "company_code", code)) {
            Integer role = role(b, d, str(m, "user_id"), isOwner(m));
            if (role != null) {
                JsonObject row = new JsonObject();
                row.addProperty("device_name", str(d, "device_name"));
                row.addProperty("device_code", str(d, "device_code"));
                row.addProperty("number", role);
                row.addProperty("with_grants", role);
                row.add("open_status", d.get("open_status"));
                row.add("reg_type", d.get("reg_type"));
                row.add("wakeup_status", d.get("wakeup_status"));
                found.add(row);
            }
        }
        return found;
    }

    private static int pending(Backend b, String code) {
        int n = 0;
        for (JsonObject a : b.findAll("applications", "company_code", code)) {
            n += a.get("status").getAsInt() == 1 ? 1 : 0;
        }
        return n;
    }

    private static JsonArray departmentChoices(Backend b, String code) {
        JsonArray list = new JsonArray();
        for (JsonObject d : b.findAll("departments", "company_code", code)) {
            JsonObject row = new JsonObject();
            row.add("department_id", d.get("department_id"));
            row.addProperty("department_name", str(d, "department_name"));
            list.add(row);
        }
        return list;
    }

    private static List<String> ids(String joined) {
        List<String> ids = new ArrayList<>(new LinkedHashSet<>(java.util.Arrays.asList(joined.split("[_,]"))));
        ids.remove("");
        return ids;
    }

    private static JsonObject data(String key, JsonElement value) {
        JsonObject data = new JsonObject();
        data.add(key, value);
        return data;
    }

    // ---- join applications ----

    /** The company named by companyCode, else the one of the enterprise account (EnterpriseFragmentAC sends none). */
    private static Answer applications(Request r) {
        Backend b = r.backend;
        JsonObject u = r.user();
        String code = r.has("companyCode") ? r.p("companyCode") : str(u, "company_code");
        if (company(b, code) == null) {
            return Answer.fail("企业不存在");
        }
        JsonArray rows = new JsonArray();
        List<JsonObject> all = b.findAll("applications", "company_code", code);
        for (int i = all.size() - 1; i >= 0; i--) {
            JsonObject a = all.get(i);
            if (r.p("status").isEmpty() || "0".equals(r.p("status")) || r.p("status").equals(str(a, "status"))) {
                JsonObject applicant = b.user(str(a, "user_id"));
                JsonObject row = new JsonObject();
                row.add("id", a.get("id"));
                row.addProperty("trueName", str(a, "true_name"));
                row.addProperty("userName", str(applicant, "user_name"));
                row.addProperty("note", str(a, "note"));
                row.addProperty("mobilePhone", str(applicant, "mobile_phone"));
                row.addProperty("applyTime", str(a, "apply_time"));
                row.add("status", a.get("status"));
                rows.add(row);
            }
        }
        JsonObject data = data("code", rows);
        data.add("department", departmentChoices(b, code));
        return Answer.ok(data);
    }

    private static Answer apply(Request r) {
        Backend b = r.backend;
        JsonObject u = r.user();
        String code = r.p("companyCode");
        if (u == null) {
            return Answer.fail("用户不存在");
        }
        if (company(b, code) == null) {
            return Answer.fail("企业不存在");
        }
        if (member(b, code, r.p("userId")) != null) {
            return Answer.fail("您已是该企业成员");
        }
        if (r.p("trueName").trim().isEmpty()) {
            return Answer.fail("请输入申请人姓名");
        }
        for (JsonObject a : b.findAll("applications", "company_code", code)) {
            if (r.p("userId").equals(str(a, "user_id")) && a.get("status").getAsInt() == 1) {
                return Answer.fail("您的申请正在等待审批");
            }
        }
        JsonObject a = new JsonObject();
        a.addProperty("id", newInt(b));
        a.addProperty("company_code", code);
        a.addProperty("user_id", r.p("userId"));
        a.addProperty("true_name", r.p("trueName"));
        a.addProperty("note", r.p("note"));
        a.addProperty("status", 1);
        a.addProperty("apply_time", b.now());
        b.list("applications").add(a);
        return Answer.of(200, "申请已提交", new JsonObject());
    }

    /** status 2 approves (the applicant joins departmentId), 3 refuses. */
    private static Answer decide(Request r) {
        Backend b = r.backend;
        JsonObject a = b.find("applications", "id", r.p("id"));
        if (a == null) {
            return Answer.fail("申请不存在");
        }
        if (a.get("status").getAsInt() != 1) {
            return Answer.fail("该申请已处理");
        }
        String code = str(a, "company_code");
        JsonObject c = company(b, code);
        if ("2".equals(r.p("status"))) {
            JsonObject d = department(b, code, r.p("departmentId"));
            JsonObject u = b.user(str(a, "user_id"));
            if (d == null) {
                return Answer.fail("请选择部门");
            }
            if (u == null) {
                return Answer.fail("用户不存在");
            }
            if (member(b, code, str(u, "user_id")) == null) {
                addMember(b, code, u, d.get("department_id").getAsInt(), 0, str(a, "true_name"), str(a, "note"));
            }
            b.addMessage(str(u, "user_id"), 1, "", "您加入企业“" + str(c, "company_name") + "”的申请已通过");
        } else if ("3".equals(r.p("status"))) {
            b.addMessage(str(a, "user_id"), 1, "", "您加入企业“" + str(c, "company_name") + "”的申请未通过");
        } else {
            return Answer.fail("状态错误");
        }
        a.addProperty("status", Integer.parseInt(r.p("status")));
        return Answer.of(200, "成功", new JsonObject());
    }

    private static Answer removeApplication(Request r) {
        Backend b = r.backend;
        JsonObject a = b.find("applications", "id", r.p("id"));
        if (a == null) {
            return Answer.fail("申请不存在");
        }
        if (a.get("status").getAsInt() == 1) {
            return Answer.fail("待处理的申请不能删除");
        }
        b.list("applications").remove(a);
        return Answer.of(200, "成功", new JsonObject());
    }

    // ---- companies ----

    private static Answer companyExists(Request r) {
        JsonObject c = company(r.backend, r.p("companyCode"));
        if (c == null) {
            return Answer.of(264, "该企业不存在，请检查企业编码", new JsonObject());
        }
        JsonObject data = new JsonObject();
        data.addProperty("companyName", str(c, "company_name"));
        return Answer.ok(data);
    }

    private static Answer companyInfo(Request r) {
        JsonObject c = company(r.backend, r.p("companyCode"));
        if (c == null) {
            return Answer.fail("企业不存在");
        }
        JsonObject info = new JsonObject();
        for (String f : new String[]{"company_name", "company_abbreviation", "company_code", "employees_total_num",
                "enterprise_type_name", "remark", "logo", "mobile_phone"}) {
            info.addProperty(f, str(c, f));
        }
        if (str(c, "company_abbreviation").isEmpty()) {
            info.addProperty("company_abbreviation", str(c, "company_name"));
        }
        return Answer.ok(data("code", info));
    }

    /** A member leaves: its grants on the company's locks and its place in their multi-person lists go with it. */
    private static Answer leave(Request r) {
        Backend b = r.backend;
        JsonObject m = member(b, r.p("companyCode"), r.p("userId"));
        if (m == null) {
            return Answer.fail("您不是该企业成员");
        }
        if (isOwner(m)) {
            return Answer.fail("企业管理员不能退出企业，请先转让管理员");
        }
        drop(b, m);
        return Answer.of(200, "成功", new JsonObject());
    }

    private static void drop(Backend b, JsonObject m) {
        String userId = str(m, "user_id");
        b.list("members").remove(m);
        for (JsonObject d : b.findAll("devices", "company_code", str(m, "company_code"))) {
            String device = str(d, "device_code");
            JsonObject p = permission(b, device, userId);
            if (p != null) {
                b.list("permissions").remove(p);
            }
            for (JsonObject u : b.findAll("multiUsers", "device_code", device)) {
                if (userId.equals(str(u, "user_id"))) {
                    b.list("multiUsers").remove(u);
                }
            }
        }
    }

    /** The company's administrator becomes the personal account of mobilePhone (checked with the SMS code sent to it). */
    private static Answer transfer(Request r) {
        Backend b = r.backend;
        String code = r.p("companyCode");
        String phone = r.p("mobilePhone");
        JsonObject c = company(b, code);
        if (c == null) {
            return Answer.fail("企业不存在");
        }
        JsonObject me = member(b, code, r.p("userId"));
        if (!isOwner(me)) {
            return Answer.fail("只有企业管理员可以转让企业");
        }
        if (!b.checkCode(phone, r.p("verificationCode"))) {
            return Answer.fail("验证码错误");
        }
        JsonObject target = AccountApi.account(b, phone, 0);
        if (target == null) {
            return Answer.fail("该手机号未注册");
        }
        if (phone.equals(str(c, "mobile_phone"))) {
            return Answer.fail("此号码与现绑定号码一致");
        }
        JsonObject m = member(b, code, str(target, "user_id"));
        if (m == null) {
            addMember(b, code, target, me.get("department_id").getAsInt(), 1, "", "");
        } else {
            m.addProperty("role_code", 1);
        }
        if (!r.p("userId").equals(str(c, "admin_id")) && !r.p("userId").equals(str(target, "user_id"))) {
            me.addProperty("role_code", 0);
        }
        c.addProperty("mobile_phone", phone);
        JsonObject account = b.user(str(c, "admin_id"));
        if (account != null) {
            account.addProperty("mobile_phone", phone);
        }
        b.addMessage(str(target, "user_id"), 1, "", "您已成为企业“" + str(c, "company_name") + "”的管理员");
        return Answer.of(200, "转让成功", new JsonObject());
    }

    private static Answer mailbox(Request r) {
        if (AccountApi.account(r.backend, r.p("email"), 1) == null) {
            return Answer.fail("该邮箱未注册");
        }
        if (!r.backend.checkCode(r.p("email"), r.p("verificationCode"))) {
            return Answer.fail("验证码错误");
        }
        return Answer.of(200, "验证成功", new JsonObject());
    }

    /** The devices the user is master of, and the companies the user belongs to. */
    private static Answer myCompanies(Request r) {
        Backend b = r.backend;
        String userId = r.p("userId");
        if (r.user() == null) {
            return Answer.fail("用户不存在");
        }
        JsonArray devices = new JsonArray();
        for (JsonObject d : b.findAll("devices", "master", userId)) {
            JsonObject row = new JsonObject();
            row.addProperty("device_name", str(d, "device_name"));
            row.addProperty("device_code", str(d, "device_code"));
            devices.add(row);
        }
        JsonArray companies = new JsonArray();
        for (JsonObject m : b.findAll("members", "user_id", userId)) {
            String code = str(m, "company_code");
            JsonObject c = company(b, code);
            JsonObject row = new JsonObject();
            row.addProperty("company_name", str(c, "company_name"));
            row.addProperty("company_code", code);
            row.addProperty("logo", str(c, "logo"));
            row.addProperty("number", isOwner(m) ? pending(b, code) : 0);
            row.addProperty("enumber", b.findAll("devices", "company_code", code).size());
            row.add("role_code", m.get("role_code"));
            companies.add(row);
        }
        JsonObject data = data("equipmentMaster", devices);
        data.add("companyInfo", companies);
        return Answer.ok(data);
    }

    private static Answer companyDevices(Request r) {
        Backend b = r.backend;
        JsonObject c = company(b, r.p("companyCode"));
        if (c == null) {
            return Answer.fail("企业不存在");
        }
        JsonObject m = member(b, r.p("companyCode"), r.p("userId"));
        if (m == null) {
            return Answer.fail("您不是该企业成员");
        }
        JsonArray devices = new JsonArray();
        for (JsonObject row : devicesOf(b, r.p("companyCode"), m)) {
            devices.add(row);
        }
        JsonObject info = new JsonObject();
        for (String f : new String[]{"mobile_phone", "company_name", "enterprise_type_name", "employees_total_num", "remark"}) {
            info.addProperty(f, str(c, f));
        }
        JsonObject data = new JsonObject();
        data.addProperty("role_code", isOwner(m) ? 1 : 0);
        data.add("deviceList", devices);
        data.add("companyInfo", info);
        return Answer.ok(data);
    }

    /** The company devices the caller may hand out that unlock with one person (open 1). */
    private static Answer singleModeDevices(Request r) {
        Backend b = r.backend;
        JsonObject m = member(b, r.p("companyCode"), r.p("userId"));
        if (m == null) {
            return Answer.fail("您不是该企业成员");
        }
        JsonArray devices = new JsonArray();
        for (JsonObject row : devicesOf(b, r.p("companyCode"), m)) {
            JsonObject d = b.find("devices", "device_code", str(row, "device_code"));
            if (row.get("with_grants").getAsInt() != 0 && "1".equals(str(d, "open"))) {
                row.remove("number");
                devices.add(row);
            }
        }
        return Answer.ok(data("deviceList", devices));
    }

    private static Answer memberDevices(Request r) {
        JsonObject m = member(r.backend, r.p("companyCode"), r.p("memberId"));
        if (m == null) {
            return Answer.fail("成员不存在");
        }
        JsonArray devices = new JsonArray();
        for (JsonObject row : devicesOf(r.backend, r.p("companyCode"), m)) {
            devices.add(row);
        }
        return Answer.ok(data("code", devices));
    }

    /** Every member of memberIds gets the same grant on every device of deviceCodes (renewed where one exists). */
    private static Answer authorize(Request r) {
        Backend b = r.backend;
        String code = r.p("companyCode");
        if (company(b, code) == null) {
            return Answer.fail("企业不存在");
        }
        if (!isOwner(member(b, code, r.p("grantorId")))) {
            return Answer.fail("只有企业管理员可以批量分配");
        }
        List<String> memberIds = ids(r.p("memberIds"));
        List<String> deviceCodes = ids(r.p("deviceCodes"));
        if (memberIds.isEmpty()) {
            return Answer.fail("请选择成员");
        }
        if (deviceCodes.isEmpty()) {
            return Answer.fail("请选择设备");
        }
        if (!r.p("userType").matches("[123]")) {
            return Answer.fail("请选择时效");
        }
        for (String id : memberIds) {
            if (member(b, code, id) == null) {
                return Answer.fail("成员不存在");
            }
        }
        for (String device : deviceCodes) {
            if (!code.equals(str(b.find("devices", "device_code", device), "company_code"))) {
                return Answer.fail("设备不存在");
            }
        }
        for (String device : deviceCodes) {
            JsonObject d = b.find("devices", "device_code", device);
            for (String id : memberIds) {
                if (id.equals(str(d, "master"))) {
                    continue;
                }
                JsonObject p = permission(b, device, id);
                if (p == null) {
                    p = new JsonObject();
                    p.addProperty("device_code", device);
                    p.addProperty("user_id", id);
                    b.list("permissions").add(p);
                }
                p.addProperty("grantor_id", r.p("grantorId"));
                p.addProperty("user_type", Integer.parseInt(r.p("userType")));
                p.addProperty("with_grants", "1".equals(r.p("withGrants")) ? 1 : 0);
                p.addProperty("weekly_setup", r.p("weeklySetup").isEmpty() ? "0" : r.p("weeklySetup"));
                p.addProperty("begin_time", r.p("beginTime").replaceAll("\\.0$", ""));
                p.addProperty("end_time", r.p("endTime").replaceAll("\\.0$", ""));
                b.addMessage(id, 2, device, "您已获得“" + str(d, "device_name") + "”的开锁权限");
            }
        }
        return Answer.of(200, "分配成功", new JsonObject());
    }

    // ---- multi-person unlocking ----

    private static Answer multiUsers(Request r) {
        Backend b = r.backend;
        JsonObject d = b.find("devices", "device_code", r.p("deviceCode"));
        if (d == null) {
            return Answer.fail("设备不存在");
        }
        JsonArray rows = new JsonArray();
        for (JsonObject x : b.findAll("multiUsers", "device_code", r.p("deviceCode"))) {
            JsonObject u = b.user(str(x, "user_id"));
            JsonObject m = member(b, str(d, "company_code"), str(x, "user_id"));
            JsonObject row = new JsonObject();
            row.addProperty("user_id", str(x, "user_id"));
            row.addProperty("true_name", m != null ? str(m, "true_name") : str(u, "true_name"));
            row.addProperty("mobile_phone", str(u, "mobile_phone"));
            row.add("unlock_required", x.get("unlock_required"));
            rows.add(row);
        }
        return Answer.ok(data("code", rows));
    }

    /** The lock's part played plainly: it switches to multi-person mode (open 2, open_mode = count) at once. */
    private static Answer setMultiUsers(Request r) {
        Backend b = r.backend;
        String device = r.p("deviceCode");
        JsonObject d = b.find("devices", "device_code", device);
        if (d == null) {
            return Answer.fail("设备不存在");
        }
        if (!r.p("togetherOpenCount").matches("\\d+")) {
            return Answer.fail("开锁人数不能为空");
        }
        int count = Integer.parseInt(r.p("togetherOpenCount"));
        List<String> must = ids(r.p("mustUsersId"));
        List<String> replace = ids(r.p("replaceUsersId"));
        Set<String> all = new LinkedHashSet<>(must);
        all.addAll(replace);
        if (all.isEmpty()) {
            return Answer.fail("请选择开锁人员");
        }
        if (all.size() < must.size() + replace.size()) {
            return Answer.fail("同一人员不能既是必须人员又是替代人员");
        }
        if (count < 2) {
            return Answer.fail("开锁人数至少为2");
        }
        if (count > all.size() || count < must.size()) {
            return Answer.fail("开锁人数应在必须人数与全部人数之间");
        }
        for (String id : all) {
            if (b.user(id) == null) {
                return Answer.fail("用户不存在");
            }
        }
        for (JsonObject x : b.findAll("multiUsers", "device_code", device)) {
            b.list("multiUsers").remove(x);
        }
        for (String id : all) {
            JsonObject x = new JsonObject();
            x.addProperty("device_code", device);
            x.addProperty("user_id", id);
            x.addProperty("unlock_required", must.contains(id) ? 1 : 0);
            b.list("multiUsers").add(x);
        }
        d.addProperty("open", 2);
        d.addProperty("open_mode", count);
        return Answer.of(200, "设置成功", new JsonObject());
    }

    // ---- departments ----

    private static Answer departments(Request r) {
        Backend b = r.backend;
        String code = r.p("companyCode");
        if (company(b, code) == null) {
            return Answer.fail("企业不存在");
        }
        JsonArray rows = new JsonArray();
        for (JsonObject d : b.findAll("departments", "company_code", code)) {
            int n = 0;
            for (JsonObject m : b.findAll("members", "company_code", code)) {
                n += str(m, "department_id").equals(str(d, "department_id")) ? 1 : 0;
            }
            JsonObject row = d.deepCopy();
            row.remove("company_code");
            row.addProperty("number", n);
            rows.add(row);
        }
        return Answer.ok(data("code", rows));
    }

    /** Adds a department ({@code d} null) or renames / moves one; a parent that is the department itself keeps its place. */
    private static Answer saveDepartment(Request r, JsonObject d) {
        Backend b = r.backend;
        String code = r.p("companyCode");
        String name = r.p("departmentName").trim();
        if (company(b, code) == null) {
            return Answer.fail("企业不存在");
        }
        if (d == null && r.has("departmentId")) {
            return Answer.fail("部门不存在");
        }
        if (name.isEmpty()) {
            return Answer.fail("部门名称不能为空");
        }
        for (JsonObject other : b.findAll("departments", "company_code", code)) {
            if (other != d && name.equals(str(other, "department_name"))) {
                return Answer.fail("部门名称已存在");
            }
        }
        JsonObject parent = department(b, code, r.p("pCode"));
        if (parent == null) {
            return Answer.fail("上级部门不存在");
        }
        boolean move = d == null || parent != d;
        for (JsonObject p = parent; d != null && move && p != null; p = department(b, code, str(p, "p_code"))) {
            if (p == d) {
                return Answer.fail("不能移到本部门的下级部门");
            }
        }
        if (d == null) {
            d = new JsonObject();
            d.addProperty("department_id", newInt(b));
            d.addProperty("company_code", code);
            b.list("departments").add(d);
        }
        d.addProperty("department_name", name);
        if (move) {
            d.add("p_code", parent.get("department_id"));
            d.addProperty("level", r.p("level").matches("\\d+") ? Integer.parseInt(r.p("level")) : parent.get("level").getAsInt() + 1);
            d.addProperty("order", r.p("order").matches("\\d+") ? Integer.parseInt(r.p("order")) : parent.get("order").getAsInt() + 1);
        }
        return Answer.of(200, r.has("departmentId") ? "修改成功" : "添加成功", new JsonObject());
    }

    private static Answer deleteDepartment(Request r) {
        Backend b = r.backend;
        String code = r.p("companyCode");
        JsonObject d = department(b, code, r.p("departmentId"));
        if (d == null) {
            return Answer.fail("部门不存在");
        }
        for (JsonObject other : b.findAll("departments", "company_code", code)) {
            if (str(other, "p_code").equals(str(d, "department_id"))) {
                return Answer.fail("请先删除下级部门");
            }
        }
        for (JsonObject m : b.findAll("members", "company_code", code)) {
            if (str(m, "department_id").equals(str(d, "department_id"))) {
                return Answer.fail("请先移出部门中的成员");
            }
        }
        b.list("departments").remove(d);
        return Answer.of(200, "删除成功", new JsonObject());
    }

    // ---- members ----

    private static Answer departmentUsers(Request r) {
        Backend b = r.backend;
        String code = r.p("companyCode");
        if (company(b, code) == null) {
            return Answer.fail("企业不存在");
        }
        JsonArray rows = new JsonArray();
        for (JsonObject m : b.findAll("members", "company_code", code)) {
            if (!r.p("departmentId").isEmpty() && !r.p("departmentId").equals(str(m, "department_id"))) {
                continue;
            }
            JsonObject u = b.user(str(m, "user_id"));
            JsonObject row = new JsonObject();
            row.addProperty("user_id", str(m, "user_id"));
            row.addProperty("true_name", str(m, "true_name"));
            row.addProperty("mobile_phone", str(u, "mobile_phone"));
            row.addProperty("department_name", str(department(b, code, str(m, "department_id")), "department_name"));
            row.addProperty("user_head_img", str(u, "user_head_img"));
            row.addProperty("name", isOwner(m) ? OWNER : "成员");
            rows.add(row);
        }
        return Answer.ok(data("code", rows));
    }

    private static Answer addMember(Request r) {
        Backend b = r.backend;
        String code = r.p("companyCode");
        JsonObject c = company(b, code);
        if (c == null) {
            return Answer.fail("企业不存在");
        }
        if (!isOwner(member(b, code, r.p("userId")))) {
            return Answer.fail("只有企业管理员可以添加成员");
        }
        JsonObject u = AccountApi.account(b, r.p("mobilePhone"), 0);
        if (u == null) {
            return Answer.fail("该手机号未注册");
        }
        if (member(b, code, str(u, "user_id")) != null) {
            return Answer.fail("此手机号已是成员");
        }
        if (r.p("trueName").trim().isEmpty()) {
            return Answer.fail("请填写姓名");
        }
        JsonObject d = department(b, code, r.p("departmentId"));
        if (d == null) {
            return Answer.fail("请选择部门");
        }
        addMember(b, code, u, d.get("department_id").getAsInt(), 0, r.p("trueName").trim(), r.p("remark"));
        b.addMessage(str(u, "user_id"), 1, "", "您已被添加为企业“" + str(c, "company_name") + "”的成员");
        return Answer.of(200, "添加成功", new JsonObject());
    }

    private static Answer member(Request r) {
        Backend b = r.backend;
        String code = r.p("companyCode");
        JsonObject m = member(b, code, r.p("memberId"));
        if (m == null) {
            return Answer.fail("成员不存在");
        }
        JsonObject data = new JsonObject();
        data.addProperty("number", String.valueOf(devicesOf(b, code, m).size()));
        data.add("udInfo", departmentChoices(b, code));
        return Answer.ok(data);
    }

    private static Answer moveMember(Request r) {
        Backend b = r.backend;
        JsonObject m = member(b, r.p("companyCode"), r.p("memberId"));
        JsonObject d = department(b, r.p("companyCode"), r.p("departmentId"));
        if (m == null) {
            return Answer.fail("成员不存在");
        }
        if (d == null) {
            return Answer.fail("部门不存在");
        }
        m.add("department_id", d.get("department_id"));
        return Answer.of(200, "修改成功", new JsonObject());
    }

    private static Answer deleteMember(Request r) {
        Backend b = r.backend;
        JsonObject m = member(b, r.p("companyCode"), r.p("memberId"));
        if (m == null) {
            return Answer.fail("成员不存在");
        }
        if (isOwner(m)) {
            return Answer.fail("不能删除企业管理员");
        }
        drop(b, m);
        b.addMessage(str(m, "user_id"), 1, "", "您已被移出企业“" + str(company(b, r.p("companyCode")), "company_name") + "”");
        return Answer.of(200, "删除成功", new JsonObject());
    }
}
