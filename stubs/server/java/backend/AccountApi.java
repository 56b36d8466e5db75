// Stand-in for the app's backend: accounts (login, registration, SMS codes, passwords, phone, profile, feedback, WeChat/QQ).
package backend;

import static backend.Server.FAILED;
import static backend.Server.fail;
import static backend.Server.obj;
import static backend.Server.ok;
import static backend.Server.okMessage;

import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.UUID;

final class AccountApi {

    static final String REGISTER = "MESSAGE_MOBILE_REGISTER";
    static final String FIND_PWD = "MESSAGE_MOBILE_ZHDLMA";
    static final String CHANGE_PWD = "MESSAGE_MOBILE_XGDLMM";
    static final String OLD_TEL = "MESSAGE_MOBILE_XGBDSJHM_EX";
    static final String NEW_TEL = "MESSAGE_MOBILE_XGBDSJHM";
    static final String BIND = "MESSAGE_MOBILE_BIND";
    private static final List<String> KEYWORDS = Arrays.asList(REGISTER, FIND_PWD, CHANGE_PWD, OLD_TEL, NEW_TEL, BIND);

    private AccountApi() {
    }

    static void register(Server s) {
        s.route("Api/V1_4/User/login", AccountApi::login);
        s.route("Api/V1_4/user/rerecord_loginlog", AccountApi::loginLog);
        s.route("Api/V1_4/Public/getGrow", AccountApi::grow);
        s.route("Api/V1_4/User/register", AccountApi::registerUser);
        s.route("Api/V1_4/User/common_smssend", AccountApi::sendSms);
        s.route("Api/V1_4/User/check_smscode", AccountApi::checkSms);
        s.route("Api/V1_4/user/findPwd", AccountApi::findPwd);
        s.route("Api/V1_4/user/changePwd", AccountApi::changePwd);
        s.route("Api/V1_4/user/changeTel", AccountApi::changeTel);
        s.route("Api/V1_4/User/getUserInfo", AccountApi::userInfo);
        s.route("Api/V1_4/feedback/index", AccountApi::feedback);
        s.route("Api/V1_4/Thirdparty/getQqUnionid", AccountApi::qqUnionid);
        s.route("Api/V1_4/Thirdparty/login", AccountApi::thirdLogin);
        s.route("Api/V1_4/Thirdparty/bindMobile", AccountApi::bindMobile);
        s.route("Api/V1_4/Thirdparty/mobileBind", AccountApi::mobileBind);
        s.route("Api/V1_4/Thirdparty/unbind", AccountApi::unbind);
    }

    static boolean isMobile(String tel) {
        return tel.matches("1\\d{10}");
    }

    private static JsonObject login(Server.Req r) {
        Store.User u = r.store.user(r.get("tel"));
        if (u == null) {
            return fail(FAILED, "该手机号未注册");
        }
        if (u.password.isEmpty() || !u.password.equals(r.get("password"))) {
            return fail(FAILED, "手机号或密码错误");
        }
        return ok(obj("access_token", r.store.issueToken(u)));
    }

    private static JsonObject loginLog(Server.Req r) {
        Store.User u = r.user();
        u.loginLog.add(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()) + " platform " + r.get("platform"));
        return okMessage("记录成功");
    }

    private static JsonObject grow(Server.Req r) {
        Store.User u = r.user();
        boolean paidCourse = false;
        boolean freeCourse = false;
        boolean paidShop = false;
        for (Store.Order o : u.orders) {
            if (!o.insurance && o.paid) {
                paidCourse |= o.price.signum() > 0;
                freeCourse |= o.price.signum() == 0;
            }
            paidShop |= o.insurance && o.paid && o.price.signum() > 0;
        }
        return ok(obj("user", obj(
                "user_id", String.valueOf(u.id),
                "register_time", String.valueOf(u.registerTime),
                "register_platform", u.registerPlatform,
                "channel", u.channel,
                "promote_sign", u.channel,
                "is_receive_assure", flag(u.hasPolicy()),
                "is_advisory", flag(paidCourse || freeCourse),
                "is_mall_consume", flag(paidShop),
                "is_use_free_course", flag(freeCourse),
                "is_use_paid_course", flag(paidCourse))));
    }

    private static String flag(boolean b) {
        return b ? "1" : "0";
    }

    private static JsonObject registerUser(Server.Req r) {
        String tel = r.get("tel");
        if (!isMobile(tel)) {
            return fail(FAILED, "请输入正确的手机号");
        }
        if (r.store.user(tel) != null) {
            return fail(FAILED, "该手机号已注册");
        }
        if (r.get("password").isEmpty()) {
            return fail(FAILED, "请输入密码");
        }
        if (!r.store.useSmsCode(tel, REGISTER, r.get("code"))) {
            return fail(FAILED, "验证码错误");
        }
        Store.User u = r.store.register(tel, r.get("password"));
        u.channel = r.get("promote_key");
        u.registerPlatform = r.get("platform");
        return ok(obj("access_token", r.store.issueToken(u),
                "registerUrl", Server.catalogue().get("register_url").getAsString()));
    }

    private static JsonObject sendSms(Server.Req r) {
        String keyword = r.get("keyword");
        if (!KEYWORDS.contains(keyword)) {
            return fail(FAILED, "短信类型错误");
        }
        String tel = Des.decryptPhone(r.get("tel"));
        if (tel == null || !isMobile(tel)) {
            return fail(FAILED, "请输入正确的手机号");
        }
        boolean known = r.store.user(tel) != null;
        if ((keyword.equals(REGISTER) || keyword.equals(NEW_TEL)) && known) {
            return fail(FAILED, "该手机号已注册");
        }
        if ((keyword.equals(FIND_PWD) || keyword.equals(CHANGE_PWD) || keyword.equals(OLD_TEL)) && !known) {
            return fail(FAILED, "该手机号未注册");
        }
        r.store.sendSmsCode(tel, keyword);
        return okMessage("验证码已发送");
    }

    private static JsonObject checkSms(Server.Req r) {
        String tel = r.get("tel");
        String keyword = r.get("keyword");
        if (!r.store.useSmsCode(tel, keyword, r.get("smscode"))) {
            return fail(FAILED, "验证码错误");
        }
        return ok(obj("sms_token", r.store.issueSmsToken(tel, keyword)));
    }

    private static JsonObject findPwd(Server.Req r) {
        String tel = r.get("tel");
        Store.User u = r.store.user(tel);
        if (u == null) {
            return fail(FAILED, "该手机号未注册");
        }
        if (r.get("new_pwd").isEmpty()) {
            return fail(FAILED, "请输入新密码");
        }
        if (!r.store.useSmsToken(r.get("sms_token"), tel, FIND_PWD)) {
            return fail(FAILED, "验证已失效，请重新获取验证码");
        }
        u.password = r.get("new_pwd");
        return okMessage("密码修改成功");
    }

    private static JsonObject changePwd(Server.Req r) {
        Store.User u = r.user();
        if (!u.tel.equals(r.get("tel"))) {
            return fail(FAILED, "手机号与当前账号不符");
        }
        if (r.get("new_pwd").isEmpty()) {
            return fail(FAILED, "请输入新密码");
        }
        if (!r.store.useSmsCode(u.tel, CHANGE_PWD, r.get("smscode"))) {
            return fail(FAILED, "验证码错误");
        }
        u.password = r.get("new_pwd");
        return okMessage("密码修改成功");
    }

    private static JsonObject changeTel(Server.Req r) {
        Store.User u = r.user();
        String newTel = r.get("new_tel");
        if (!isMobile(newTel)) {
            return fail(FAILED, "请输入正确的手机号");
        }
        if (r.store.user(newTel) != null) {
            return fail(FAILED, "该手机号已注册");
        }
        if (!r.store.useSmsCode(newTel, NEW_TEL, r.get("smscode"))) {
            return fail(FAILED, "验证码错误");
        }
        if (!r.store.useSmsToken(r.get("sms_token"), u.tel, OLD_TEL)) {
            return fail(FAILED, "原手机号验证已失效，请重新验证");
        }
        r.store.changeTel(u, newTel);
        return okMessage("手机号修改成功");
    }

    private static JsonObject userInfo(Server.Req r) {
        Store.User u = r.user();
        return ok(obj(
                "tel", u.tel,
                "nickname", u.nickname,
                "avatar", u.avatar,
                "privilege_money", money(u.privilegeMoney),
                "score", String.valueOf(u.score),
                "coupon", String.valueOf(u.coupons),
                "is_vip", flag(u.vip),
                "messageCount", u.messageCount,
                "is_hava_baoxian", u.hasPolicy() ? 1 : 0,
                "is_bind_wx", u.wxId.isEmpty() ? 0 : 1,
                "is_bind_qq", u.qqId.isEmpty() ? 0 : 1,
                "baby", BabyApi.babyList(u, null)));
    }

    static String money(BigDecimal v) {
        return v.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    private static JsonObject feedback(Server.Req r) {
        Store.User u = r.user();
        String msg = r.get("msg").trim();
        if (msg.length() < 10) {
            return fail(FAILED, "意见内容不能少于10个字");
        }
        r.store.addFeedback(u, msg);
        return okMessage("提交成功");
    }

    // ------------------------------------------------------------ WeChat / QQ

    private static JsonObject qqUnionid(Server.Req r) {
        String token = r.get("token");
        if (token.isEmpty()) {
            return fail(FAILED, "QQ授权失败");
        }
        // The unique id is a name-based UUID of the token, so the same token always yields the
        // same id with no call to QQ, whereas a real QQ unionid is issued by QQ's own service for
        // the signed-in account.
        String id = UUID.nameUUIDFromBytes(token.getBytes(StandardCharsets.UTF_8)).toString();
        return ok(obj("unique_id", "QQ" + id.replace("-", "").toUpperCase()));
    }

    private static JsonObject thirdLogin(Server.Req r) {
        String id = r.get("unique_id");
        if (id.isEmpty()) {
            return fail(FAILED, "授权信息有误");
        }
        Store.User u = r.store.userByThirdParty(r.get("auth_type"), id);
        if (u == null) {
            return ok(obj("code", 1002, "message", "请绑定手机号"));
        }
        return ok(obj("code", 1000, "access_token", r.store.issueToken(u)));
    }

    private static JsonObject bindMobile(Server.Req r) {
        String tel = r.get("tel");
        if (!isMobile(tel)) {
            return fail(FAILED, "请输入正确的手机号");
        }
        String authType = r.get("auth_type");
        String id = r.get("unique_id");
        Store.User u = r.store.user(tel);
        if (boundElsewhere(r, u)) {
            return fail(FAILED, "该账号已绑定其他手机号");
        }
        if (u != null && !thirdId(u, authType).isEmpty() && !thirdId(u, authType).equals(id)) {
            return fail(FAILED, "该手机号已绑定其他" + platform(authType));
        }
        if (!r.store.useSmsCode(tel, BIND, r.get("code"))) {
            return fail(FAILED, "验证码错误");
        }
        if (u == null) {
            u = r.store.register(tel, r.get("password"));
            u.registerPlatform = r.get("platform");
        }
        attach(u, r);
        return ok(obj("access_token", r.store.issueToken(u)));
    }

    private static JsonObject mobileBind(Server.Req r) {
        Store.User u = r.user();
        if (boundElsewhere(r, u)) {
            return fail(FAILED, "该" + platform(r.get("auth_type")) + "已绑定其他账号");
        }
        attach(u, r);
        return okMessage("绑定成功");
    }

    private static JsonObject unbind(Server.Req r) {
        Store.User u = r.user();
        String authType = r.get("auth_type");
        if (thirdId(u, authType).isEmpty()) {
            return fail(FAILED, "尚未绑定" + platform(authType));
        }
        if ("2".equals(authType)) {
            u.wxId = "";
        } else {
            u.qqId = "";
        }
        return okMessage("解绑成功");
    }

    /** Whether the WeChat (auth_type 2) or QQ (1) account of the request belongs to a user other than u. */
    private static boolean boundElsewhere(Server.Req r, Store.User u) {
        String authType = r.get("auth_type");
        if (r.get("unique_id").isEmpty() || !("1".equals(authType) || "2".equals(authType))) {
            throw new Server.Refused(FAILED, "授权信息有误");
        }
        Store.User other = r.store.userByThirdParty(authType, r.get("unique_id"));
        return other != null && other != u;
    }

    private static String platform(String authType) {
        return "2".equals(authType) ? "微信" : "QQ";
    }

    private static String thirdId(Store.User u, String authType) {
        return "2".equals(authType) ? u.wxId : "1".equals(authType) ? u.qqId : "";
    }

    private static void attach(Store.User u, Server.Req r) {
        if ("2".equals(r.get("auth_type"))) {
            u.wxId = r.get("unique_id");
        } else {
            u.qqId = r.get("unique_id");
        }
        if (u.nickname.isEmpty()) {
            u.nickname = r.get("nickname");
        }
        if (u.avatar.isEmpty()) {
            u.avatar = r.get("headimgurl");
        }
    }
}
