/*
 * Stand-in for the app's backend (a server that commands other machines and can't be had here): a plain
 * replacement that lets the app's code run, computing answers from the request and its in-memory state.
 * The account area: login, registration, codes, passwords, profile, message switches and lists, help and
 * feedback, company registration, mall orders (never paid) and the web pages.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigInteger;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import static backend.Backend.str;

public class AccountApi {

    private static final int PAGE = 10;

    public static void register(Backend b) {
        for (JsonElement u : b.list("users")) {
            defaults(b, u.getAsJsonObject());
        }
        b.route("user/getUserLogin", r -> login(r, r.p("mobilePhone"), 0));
        b.route("user/userCompanyLogin", r -> login(r, r.p("email"), 1));
        b.route("helpInterface/getMessage", r -> code(r, r.p("mobilePhone")));
        b.route("helpInterface/sendEmail", r -> code(r, r.p("email")));
        b.route("user/saveUser", AccountApi::saveUser);
        b.route("baseEnterpriseType/listBaseEnterpriseType", r -> Answer.ok(types(r.backend)));
        b.route("company/addUserCompanyInfo", AccountApi::addCompany);
        b.route("company/updateUserCompany", AccountApi::updateCompany);
        b.route("company/updateUserCompanyInfo", AccountApi::updateCompany);
        b.route("company/userCompanyEmailExists", r -> exists(r, r.p("email"), 1, "该邮箱未注册"));
        b.route("user/getFindPhone", r -> exists(r, r.p("mobilePhone"), 0, "该手机号未注册"));
        b.route("user/userCompanyForgetPWD", r -> resetPassword(r, 1));
        b.route("user/updatePassword", r -> resetPassword(r, 0));
        b.route("user/updateUserInfo", AccountApi::updateUserInfo);
        b.route("user/getUserPwd", AccountApi::checkPassword);
        b.route("user/updateUserPhone", AccountApi::updatePhone);
        b.route("user/updateUserPwd", AccountApi::updatePassword);
        b.route("user/getFindOneAndListFindDevice", AccountApi::profile);
        b.route("user/updateInformation", AccountApi::messageSwitch);
        b.route("user/updateRmation", AccountApi::messageWindow);
        b.route("user/viewPushMessagesLimit", AccountApi::messages);
        b.route("log/findLogInfo", AccountApi::messages);
        b.route("user/findFeedbackCommon", r -> Answer.ok(r.backend.list("helpAnswers")));
        b.route("user/findFeedbackByUserId", AccountApi::feedbacks);
        b.route("user/feedback", AccountApi::feedback);
        b.route("oor/saveOmsOrderRecordWXTest", AccountApi::wxOrder);
        b.route("alipay/order", AccountApi::aliOrder);
        b.route("buriedDataPointsES/updBuriedDataPointsES", r -> Answer.ok());
        b.route("registProtocol", r -> Answer.html("隐私政策与用户协议",
                "<p>使用本应用即表示您同意本协议。我们仅为提供门锁服务而使用您的手机号、邮箱和开锁记录。</p>"));
        b.route("factWifi", r -> Answer.html("操作指引",
                "<p>打开门锁的配网模式，在应用中选择家中的Wi-Fi并输入密码，等待门锁联网后扫描门锁上的二维码完成添加。</p>"));
        b.route("factTag", r -> Answer.html("使用手册",
                "<p>门锁支持远程开锁、指纹、临时权限和开锁记录查询。电量不足时请及时更换电池。</p>"));
        b.route("", AccountApi::mall);
        b.route("paymentResult", AccountApi::paymentResult);
    }

    /** Fills the fields every account has; the avatar URL shows a placeholder until an upload. */
    static void defaults(Backend b, JsonObject u) {
        String id = str(u, "user_id");
        String[][] fields = {{"mobile_phone", ""}, {"email", ""}, {"password", ""}, {"user_name", ""},
                {"true_name", ""}, {"company_code", ""}, {"user_head_img", b.fileUrl("head-" + id)},
                {"acc_msg_rec_start_at", "00:00:00"}, {"acc_msg_rec_end_at", "23:59:00"},
                {"dev_msg_rec_start_at", "00:00:00"}, {"dev_msg_rec_end_at", "23:59:00"},
                {"ops_msg_rec_start_at", "00:00:00"}, {"ops_msg_rec_end_at", "23:59:00"}};
        for (String[] f : fields) {
            if (!u.has(f[0])) {
                u.addProperty(f[0], f[1]);
            }
        }
        for (String f : new String[]{"account_type", "issued_out"}) {
            if (!u.has(f)) {
                u.addProperty(f, 0);
            }
        }
        for (String f : new String[]{"account_msg_status", "device_msg_status", "lock_operate_msg_status"}) {
            if (!u.has(f)) {
                u.addProperty(f, true);
            }
        }
    }

    /** The account of a type (0 personal, 1 company) whose phone or e-mail is {@code name}. */
    public static JsonObject account(Backend b, String name, int type) {
        for (JsonElement e : b.list("users")) {
            JsonObject u = e.getAsJsonObject();
            if (!name.isEmpty() && u.get("account_type").getAsInt() == type
                    && (name.equals(str(u, "mobile_phone")) || name.equals(str(u, "email")))) {
                return u;
            }
        }
        return null;
    }

    private static JsonObject userOrAccount(Request r) {
        JsonObject u = r.user();
        if (u == null) {
            u = account(r.backend, r.p("mobilePhone"), 0);
        }
        return u != null ? u : account(r.backend, r.p("email"), 1);
    }

    private static Answer login(Request r, String name, int type) {
        JsonObject u = account(r.backend, name, type);
        if (u == null) {
            return Answer.fail("账号不存在");
        }
        if (!str(u, "password").equals(r.p("password"))) {
            return Answer.fail("密码错误");
        }
        if (u.has("locked") && u.get("locked").getAsBoolean()) {
            return Answer.of(229, "账号已锁定", new JsonObject());
        }
        String id = str(u, "user_id");
        String token = r.has("loginToken") ? r.p("loginToken") : r.token;
        String[] before = r.backend.session(id);
        r.backend.signIn(id, token);
        if (before != null && !before[0].equals(token)) {
            r.backend.addMessage(id, 1, "", "您的账号于" + r.backend.now() + "在其他设备登录");
        }
        JsonObject data = new JsonObject();
        data.addProperty("code", id);
        return Answer.of(200, "登录成功", data);
    }

    private static Answer code(Request r, String to) {
        if (to.isEmpty()) {
            return Answer.fail("请输入手机号或邮箱");
        }
        r.backend.sendCode(to);
        return Answer.of(200, "发送成功", new JsonObject());
    }

    private static Answer saveUser(Request r) {
        Backend b = r.backend;
        String phone = r.p("mobilePhone");
        if (account(b, phone, 0) != null) {
            return Answer.fail("该手机号已注册");
        }
        if (!b.checkCode(phone, r.p("verificationCode"))) {
            return Answer.fail("验证码错误");
        }
        JsonObject u = new JsonObject();
        u.addProperty("user_id", b.newId("u"));
        u.addProperty("mobile_phone", phone);
        u.addProperty("password", r.p("password"));
        u.addProperty("user_name", "用户" + phone.substring(Math.max(0, phone.length() - 4)));
        defaults(b, u);
        b.list("users").add(u);
        return Answer.of(200, "注册成功", new JsonObject());
    }

    private static Answer exists(Request r, String name, int type, String missing) {
        return account(r.backend, name, type) == null ? Answer.fail(missing) : Answer.ok();
    }

    private static Answer resetPassword(Request r, int type) {
        String phone = r.p("mobilePhone");
        JsonObject u = account(r.backend, r.p(type == 1 ? "email" : "mobilePhone"), type);
        if (u == null) {
            u = account(r.backend, phone, type);
        }
        if (u == null) {
            return Answer.fail("该账号未注册");
        }
        if (!r.backend.checkCode(phone, r.p("verificationCode"))) {
            return Answer.fail("验证码错误");
        }
        u.addProperty("password", r.p("password"));
        return Answer.of(200, "密码修改成功", new JsonObject());
    }

    private static Answer checkPassword(Request r) {
        JsonObject u = userOrAccount(r);
        if (u == null) {
            return Answer.fail("用户不存在");
        }
        return str(u, "password").equals(r.p("password")) ? Answer.ok() : Answer.fail("密码错误");
    }

    private static Answer updatePassword(Request r) {
        JsonObject u = userOrAccount(r);
        if (u == null) {
            return Answer.fail("用户不存在");
        }
        if (r.p("password").isEmpty()) {
            return Answer.fail("密码不能为空");
        }
        u.addProperty("password", r.p("password"));
        return Answer.of(200, "修改成功", new JsonObject());
    }

    private static Answer updatePhone(Request r) {
        JsonObject u = r.user();
        String phone = r.p("mobilePhone");
        if (u == null) {
            return Answer.fail("用户不存在");
        }
        if (!str(u, "password").equals(r.p("password"))) {
            return Answer.fail("密码错误");
        }
        if (!r.backend.checkCode(phone, r.p("verificationCode"))) {
            return Answer.fail("验证码错误");
        }
        JsonObject other = account(r.backend, phone, u.get("account_type").getAsInt());
        if (other != null && other != u) {
            return Answer.fail("该手机号已被注册");
        }
        u.addProperty("mobile_phone", phone);
        return Answer.of(200, "修改成功", new JsonObject());
    }

    private static Answer updateUserInfo(Request r) {
        JsonObject u = r.user();
        if (u == null) {
            return Answer.fail("用户不存在");
        }
        if (r.has("userName") && r.p("userName").trim().isEmpty()) {
            return Answer.fail("名称不能为空");
        }
        if (r.has("userName")) {
            u.addProperty("user_name", r.p("userName"));
        }
        if (r.has("issuedOut")) {
            u.addProperty("issued_out", "1".equals(r.p("issuedOut")) ? 1 : 0);
        }
        for (Request.Upload img : r.files("img")) {
            u.addProperty("user_head_img", r.backend.keep("head-" + str(u, "user_id"), img));
        }
        return Answer.of(200, "修改成功", new JsonObject());
    }

    // ---- profile ----

    /** The account's fields (no password) with its company's fields, as the profile and home answers give them. */
    public static JsonObject entity(Backend b, JsonObject u) {
        JsonObject e = u.deepCopy();
        e.remove("password");
        JsonObject c = b.find("companies", "company_code", str(u, "company_code"));
        e.addProperty("parent_id", str(c, "company_code"));
        for (String f : new String[]{"company_code", "company_name", "logo", "enterprise_type_name",
                "employees_total_num", "remark"}) {
            e.addProperty(f, str(c, f));
        }
        return e;
    }

    /** Lists and defaultDevice are empty here; the locks and enterprise areas fill them through Backend.extend. */
    private static Answer profile(Request r) {
        JsonObject u = r.user();
        if (u == null) {
            return Answer.fail("用户不存在");
        }
        JsonObject data = new JsonObject();
        data.add("deviceList", new JsonArray());
        data.add("ordinaryDeviceList", new JsonArray());
        data.add("defaultDevice", new JsonObject());
        data.add("entity", entity(r.backend, u));
        return Answer.ok(data);
    }

    // ---- messages ----

    private static Answer messageSwitch(Request r) {
        JsonObject u = r.user();
        String[][] kinds = {{"accountMsgStatus", "account_msg_status", "acc"},
                {"deviceMsgStatus", "device_msg_status", "dev"},
                {"lockOperateMsgStatus", "lock_operate_msg_status", "ops"}};
        JsonObject data = new JsonObject();
        data.addProperty("flag", false);
        if (u == null) {
            return Answer.of(500, "用户不存在", data);
        }
        for (String[] k : kinds) {
            if (r.has(k[0])) {
                boolean on = "1".equals(r.p(k[0]));
                u.addProperty(k[1], on);
                if (!r.p("beginTime").isEmpty()) {
                    u.addProperty(k[2] + "_msg_rec_start_at", r.p("beginTime") + ":00");
                }
                if (!r.p("endTime").isEmpty()) {
                    u.addProperty(k[2] + "_msg_rec_end_at", r.p("endTime") + ":00");
                }
                data.addProperty("flag", on);
                return Answer.of(200, "设置成功", data);
            }
        }
        return Answer.of(500, "没有要设置的消息类型", data);
    }

    private static Answer messageWindow(Request r) {
        JsonObject u = r.user();
        if (u == null) {
            return Answer.fail("用户不存在");
        }
        u.addProperty("account_msg_status", "1".equals(r.p("msgStatus")));
        u.addProperty("acc_msg_rec_start_at", r.p("beginTime") + ":00");
        u.addProperty("acc_msg_rec_end_at", r.p("endTime") + ":00");
        JsonObject data = new JsonObject();
        data.addProperty("flag", true);
        return Answer.of(200, "设置成功", data);
    }

    /** The user's messages of a kind (push), day (addTime) and lock (deviceCode), newest first, a page of 10. */
    private static Answer messages(Request r) {
        if (r.user() == null) {
            return Answer.fail("用户不存在");
        }
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject m : r.backend.findAll("messages", "user_id", r.p("userId"))) {
            if ((r.p("push").isEmpty() || r.p("push").equals(str(m, "push")))
                    && str(m, "add_time2").startsWith(r.p("addTime"))
                    && (r.p("deviceCode").isEmpty() || r.p("deviceCode").equals(str(m, "device_code")))) {
                found.add(m);
            }
        }
        found.sort((x, y) -> str(y, "add_time2").compareTo(str(x, "add_time2")));
        int page = r.p("page").matches("\\d+") ? Math.max(1, Integer.parseInt(r.p("page"))) : 1;
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * PAGE; i < Math.min(found.size(), page * PAGE); i++) {
            JsonObject m = found.get(i);
            JsonObject item = new JsonObject();
            item.addProperty("add_time", str(m, "add_time2").substring(11));
            item.addProperty("content", str(m, "content"));
            item.addProperty("add_time2", str(m, "add_time2"));
            item.add("status", m.get("status"));
            list.add(item);
        }
        JsonObject data = new JsonObject();
        data.add("listPushMessages", list);
        return Answer.ok(data);
    }

    // ---- help and feedback ----

    private static Answer feedbacks(Request r) {
        if (r.user() == null) {
            return Answer.fail("用户不存在");
        }
        List<JsonObject> mine = r.backend.findAll("feedbacks", "user_id", r.p("userId"));
        JsonArray list = new JsonArray();
        for (int i = mine.size() - 1; i >= 0; i--) {
            list.add(mine.get(i));
        }
        return Answer.ok(list);
    }

    private static Answer feedback(Request r) {
        Backend b = r.backend;
        JsonObject u = r.user();
        if (u == null) {
            return Answer.fail("用户不存在");
        }
        if (r.p("proposal").trim().isEmpty()) {
            return Answer.fail("请输入您的意见");
        }
        JsonObject types = b.state.getAsJsonObject("feedbackTypes");
        String type = types.has(r.p("feedbackTypeId")) ? r.p("feedbackTypeId") : "3";
        String id = b.newId("fb");
        JsonObject f = new JsonObject();
        f.addProperty("id", id);
        f.addProperty("user_id", str(u, "user_id"));
        f.addProperty("feedback_type_id", type);
        f.addProperty("type_value", str(types, type));
        f.addProperty("add_time", new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ").format(new Date()));
        f.addProperty("proposal", r.p("proposal"));
        f.addProperty("mobile_phone", r.p("phoneNumber").isEmpty() ? str(u, "mobile_phone") : r.p("phoneNumber"));
        List<Request.Upload> files = r.files("file");
        if (!files.isEmpty()) {
            JsonArray pics = new JsonArray();
            for (int i = 0; i < files.size(); i++) {
                pics.add(b.keep(id + "-" + (i + 1), files.get(i)));
            }
            f.add("picList", pics);
        }
        b.list("feedbacks").add(f);
        return Answer.of(200, "提交成功", new JsonObject());
    }

    // ---- companies ----

    private static JsonObject types(Backend b) {
        JsonObject data = new JsonObject();
        data.add("code", b.state.get("enterpriseTypes"));
        return data;
    }

    private static String typeName(Backend b, String id) {
        for (java.util.Map.Entry<String, JsonElement> category : b.state.getAsJsonObject("enterpriseTypes").entrySet()) {
            for (JsonElement t : category.getValue().getAsJsonArray()) {
                if (id.equals(str(t.getAsJsonObject(), "id"))) {
                    return str(t.getAsJsonObject(), "enterprise_type_name");
                }
            }
        }
        return null;
    }

    /** A new company and its administrator's account; the first password is mailed (logged) to the e-mail. */
    private static Answer addCompany(Request r) {
        Backend b = r.backend;
        String email = r.p("email");
        if (r.p("companyName").trim().isEmpty()) {
            return Answer.fail("请输入公司名称");
        }
        if (account(b, email, 1) != null) {
            return Answer.fail("该邮箱已注册");
        }
        if (!b.checkCode(email, r.p("verificationCode"))) {
            return Answer.fail("验证码错误");
        }
        String typeName = typeName(b, r.p("id"));
        JsonObject creator = r.user();
        String code = String.format("CP%016d", Integer.parseInt(b.newId("")));
        JsonObject admin = new JsonObject();
        admin.addProperty("user_id", b.newId("u"));
        admin.addProperty("account_type", 1);
        admin.addProperty("email", email);
        admin.addProperty("mobile_phone", creator == null ? email : str(creator, "mobile_phone"));
        admin.addProperty("user_name", r.p("trueName"));
        admin.addProperty("true_name", r.p("trueName"));
        admin.addProperty("company_code", code);
        admin.addProperty("password", b.send(email, "password", Long.toString(b.random.nextLong() & 0xffffffffffL, 36)));
        defaults(b, admin);
        b.list("users").add(admin);
        JsonObject c = new JsonObject();
        c.addProperty("company_code", code);
        c.addProperty("company_name", r.p("companyName"));
        c.addProperty("email", email);
        c.addProperty("admin_id", str(admin, "user_id"));
        c.addProperty("user_id", str(creator, "user_id"));
        c.addProperty("mobile_phone", str(admin, "mobile_phone"));
        c.addProperty("enterprise_type_code", typeName == null ? "" : r.p("id"));
        c.addProperty("enterprise_type_name", typeName == null ? "" : typeName);
        c.addProperty("employees_total_num", r.p("employeesTotalNum"));
        c.addProperty("remark", "");
        c.addProperty("logo", b.fileUrl("logo-" + code));
        c.addProperty("add_time", b.now());
        b.list("companies").add(c);
        JsonObject data = new JsonObject();
        data.addProperty("state", "企业注册成功，登录密码已发送至" + email);
        return Answer.of(200, "注册成功", data);
    }

    /** Type (id or enterpriseTypeCode), head-count, introduction (remark) or logo file of a company. */
    private static Answer updateCompany(Request r) {
        Backend b = r.backend;
        JsonObject c = b.find("companies", "company_code", r.p("companyCode"));
        if (c == null) {
            return Answer.fail("企业不存在");
        }
        String typeId = r.has("id") ? r.p("id") : r.p("enterpriseTypeCode");
        if (!typeId.isEmpty()) {
            String name = typeName(b, typeId);
            if (name == null) {
                return Answer.fail("请选择企业类型");
            }
            c.addProperty("enterprise_type_code", typeId);
            c.addProperty("enterprise_type_name", name);
        }
        if (r.has("employeesTotalNum")) {
            c.addProperty("employees_total_num", r.p("employeesTotalNum"));
        }
        if (r.has("remark")) {
            c.addProperty("remark", r.p("remark"));
        }
        for (Request.Upload logo : r.files("logo")) {
            c.addProperty("logo", b.keep("logo-" + r.p("companyCode"), logo));
        }
        return Answer.of(200, "修改成功", new JsonObject());
    }

    // ---- mall: orders are made, never paid ----

    private static JsonObject order(Request r, String payType) {
        Backend b = r.backend;
        JsonObject record = b.find("records", "record_code", r.p("recordCode"));
        JsonObject o = new JsonObject();
        o.addProperty("order_id", b.newId("O"));
        o.addProperty("record_code", r.p("recordCode"));
        o.addProperty("subject", record == null ? "测试订单" : str(record, "subject"));
        o.addProperty("amount", record == null ? "0.01" : str(record, "amount"));
        o.addProperty("pay_type", payType);
        o.addProperty("status", "WAIT_BUYER_PAY");
        o.addProperty("add_time", b.now());
        b.list("orders").add(o);
        return o;
    }

    private static Answer wxOrder(Request r) throws Exception {
        JsonObject o = order(r, "wxpay");
        JsonObject pay = new JsonObject();
        pay.addProperty("appid", "wx0000000000000000");
        pay.addProperty("noncestr", md5(str(o, "order_id") + r.backend.random.nextLong()));
        pay.addProperty("package", "Sign=WXPay");
        pay.addProperty("partnerid", "1900000000");
        // The prepay id is made up here. WeChat Pay opens a payment only for a prepay id that its
        // unified-order API returned, so the app's WeChat call cannot complete.
        pay.addProperty("prepayid", "wx" + str(o, "order_id") + System.currentTimeMillis());
        pay.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        StringBuilder signed = new StringBuilder();
        for (java.util.Map.Entry<String, JsonElement> e : pay.entrySet()) {
            signed.append(e.getKey()).append('=').append(e.getValue().getAsString()).append('&');
        }
        // The pairs are joined in insertion order, which here already matches the ASCII key order
        // that WeChat Pay's MD5 sign uses. The appended key is the order id, not a merchant API
        // key, so WeChat rejects this sign.
        pay.addProperty("sign", md5(signed + "key=" + str(o, "order_id")).toUpperCase());
        JsonObject data = pay.deepCopy();
        data.add("data", pay);
        return Answer.ok(data);
    }

    private static Answer aliOrder(Request r) throws Exception {
        JsonObject o = order(r, "alipay");
        JsonObject biz = new JsonObject();
        biz.addProperty("out_trade_no", str(o, "order_id"));
        biz.addProperty("total_amount", str(o, "amount"));
        biz.addProperty("subject", str(o, "subject"));
        biz.addProperty("product_code", "QUICK_MSECURITY_PAY");
        String info = "app_id=2021000000000000&biz_content=" + URLEncoder.encode(biz.toString(), "UTF-8")
                + "&charset=utf-8&method=alipay.trade.app.pay&sign_type=RSA2&timestamp="
                + URLEncoder.encode(str(o, "add_time"), "UTF-8") + "&version=1.0";
        JsonObject data = new JsonObject();
        // The sign is an MD5 hex of the string, not the RSA2 signature that sign_type announces
        // and that Alipay verifies, so the Alipay SDK cannot pay this order.
        data.addProperty("payInfo", info + "&sign=" + md5(info));
        return Answer.ok(data);
    }

    /** The shop's page: one product, a new record code each load, and the bridge the app's MallFragment calls. */
    private static Answer mall(Request r) {
        Backend b = r.backend;
        JsonObject record = new JsonObject();
        record.addProperty("record_code", b.newId("R"));
        record.addProperty("subject", "智能门锁 X1");
        record.addProperty("amount", "999.00");
        b.list("records").add(record);
        String code = str(record, "record_code");
        return Answer.html("商城", "<p>" + str(record, "subject") + "：￥" + str(record, "amount") + "</p>"
                + "<script>var token='';function callJsFunction(t){token=t;}"
                + "function pay(type){window.jsCallAndroid.jsCallOCFunction([type,'" + code + "']);}</script>"
                + "<button onclick=\"pay('2')\">微信支付</button> <button onclick=\"pay('1')\">支付宝支付</button>");
    }

    private static Answer paymentResult(Request r) {
        JsonArray orders = r.backend.list("orders");
        JsonObject last = orders.size() == 0 ? null : orders.get(orders.size() - 1).getAsJsonObject();
        return Answer.html("支付结果", last == null ? "<p>没有订单。</p>"
                : "<p>订单 " + str(last, "order_id") + "（￥" + str(last, "amount") + "）：等待支付确认。</p>");
    }

    private static String md5(String text) throws Exception {
        byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        return String.format("%032x", new BigInteger(1, d));
    }
}
