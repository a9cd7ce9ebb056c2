// Part of the backend stand-in (see BackendServer): log in, register and account security. The SMS codes
// it "sends" are kept in the state ("sms_codes": phone, sense, code, expires_at), one per phone and sense
// (the purpose the app sends: 17 log in, 2 forgotten password, 3 change password, 4 change phone, 5 withdraw:
// Wallet, 6 set the safe code, 9 bind WeChat, 11 turn the safe mode off, 20 renew the membership: Membership);
// a call that takes a code checks it there and uses it up. Login
// passwords live under "passwords" (member_id, password); the safe code is the member's pay_password, which
// the pay endpoints check.
package backend;

import static backend.BackendServer.find;
import static backend.BackendServer.str;

import backend.BackendServer.ApiError;
import backend.BackendServer.Call;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;

final class Account {

    private final BackendServer server;
    private final SecureRandom random = new SecureRandom();

    Account(BackendServer server) {
        this.server = server;
    }

    static void register(BackendServer s) {
        Account a = new Account(s);
        // VerifyCode {phone, type, sense}: "sends" a 4-digit code for the phone and purpose
        for (String path : new String[] {"VerifyCode", "ConsumerAPP/VerifyCode"}) {
            s.route(path, c -> a.sendCode(c.param("phone"), c.intParam("sense", 0)));
        }
        // CheckVerifyCode {phone, content, sense}: the code of the phone and purpose
        for (String path : new String[] {"CheckVerifyCode", "ConsumerAPP/CheckVerifyCode"}) {
            s.route(path, c -> {
                a.checkCode(c.param("phone"), c.intParam("sense", 0), c.param("content"));
                return null;
            });
        }
        // Consumer/LoginByApp {mobile, code} -> LoginSuccess: a phone not yet known registers a consumer
        s.route("Consumer/LoginByApp", c -> {
            String mobile = a.required(c, "mobile", "请输入手机号码");
            a.checkCode(mobile, 17, c.param("code"));
            JsonObject member = find(a.members(), "mobile", mobile);
            if (member == null) member = a.newMember(mobile);
            return a.loginSuccess(member);
        });
        // Login {username, password} -> LoginSuccess
        s.route("Login", c -> {
            String username = a.required(c, "username", "请输入手机号码");
            String password = a.required(c, "password", "请输入密码");
            JsonObject member = find(a.members(), "username", username);
            if (member == null) member = find(a.members(), "mobile", username);
            if (member == null || !password.equals(a.password("passwords", member))) throw new ApiError(400, "账号或密码错误");
            return a.loginSuccess(member);
        });
        // ForgetPWD {mobile, code, password}: a new login password for a registered phone
        s.route("ForgetPWD", c -> {
            String mobile = a.required(c, "mobile", "请输入手机号码");
            JsonObject member = find(a.members(), "mobile", mobile);
            if (member == null) throw new ApiError(400, "该手机号未注册");
            a.checkCode(mobile, 2, c.param("code"));
            a.setPassword("passwords", member, a.required(c, "password", "请输入密码"));
            return null;
        });
        // ResetPWD {code, password}: the logged-in member's new login password
        s.route("ResetPWD", c -> {
            JsonObject member = c.member();
            a.checkCode(str(member, "mobile"), 3, c.param("code"));
            a.setPassword("passwords", member, a.required(c, "password", "请输入密码"));
            return null;
        });
        // UpdateMobile {mobile, code}: the logged-in member's new phone, with the code sent to it
        for (String path : new String[] {"UpdateMobile", "ConsumerAPP/UpdateMobile"}) {
            s.route(path, c -> {
                JsonObject member = c.member();
                String mobile = a.required(c, "mobile", "请输入手机号码");
                JsonObject holder = find(a.members(), "mobile", mobile);
                if (holder != null) throw new ApiError(400, holder == member ? "新手机号不能与原手机号相同" : "该手机号已被注册");
                a.checkCode(mobile, 4, c.param("code"));
                if (str(member, "mobile").equals(str(member, "username"))) member.addProperty("username", mobile);
                member.addProperty("mobile", mobile);
                return null;
            });
        }
        // UpdateInfo {recommend_code | security_mode | a profile field} -> MembersBean: the inviter (by code or
        // phone), the safe mode, the profile (Profile.updateProfile)
        for (String path : new String[] {"UpdateInfo", "ConsumerAPP/UpdateConsumerInfo"}) {
            s.route(path, c -> {
                JsonObject member = c.member();
                String code = c.param("recommend_code");
                String mode = c.param("security_mode");
                if (code != null) {
                    a.bindInviter(member, code);
                } else if (mode != null) {
                    if (member.get("has_security").getAsInt() != 1) throw new ApiError(400, "请先设置安全密码");
                    member.addProperty("security_mode", "1".equals(mode) ? 1 : 0);
                } else if (Profile.updateProfile(s, member, c)) {
                    // nickname, gender, area, avatar, WeChat id or QR code: Profile.java
                } else {
                    throw new ApiError(400, "没有要修改的资料");
                }
                return member;
            });
        }
        // ModifyPayPWD {mobile, code, password}: the safe code (pay password) of the logged-in member
        s.route("ModifyPayPWD", c -> {
            JsonObject member = c.member();
            String password = a.required(c, "password", "请输入安全密码");
            if (!password.matches("\\d{6}")) throw new ApiError(400, "安全密码为6位数字");
            a.checkCode(str(member, "mobile"), 6, c.param("code"));
            member.addProperty("pay_password", password);
            member.addProperty("has_security", 1);
            return null;
        });
        // CloseSecurity {mobile, code}: turns the safe mode off
        s.route("CloseSecurity", c -> {
            JsonObject member = c.member();
            a.checkCode(str(member, "mobile"), 11, c.param("code"));
            member.addProperty("security_mode", 0);
            return null;
        });
        // Consumer/LoginByWx {wxcode}: a WeChat code can't be exchanged with WeChat here; third-party login fails
        s.route("Consumer/LoginByWx", c -> {
            throw new ApiError(400, "微信授权失败，请使用手机号登录");
        });
        // Consumer/RegisterByWx {mobile, code, openid} -> LoginSuccess: binds the WeChat account to the phone
        // (a phone not yet known registers a consumer)
        s.route("Consumer/RegisterByWx", c -> {
            String mobile = a.required(c, "mobile", "请输入手机号码");
            String openid = a.required(c, "openid", "微信授权失败，请重新授权");
            a.checkCode(mobile, 9, c.param("code"));
            JsonObject member = find(a.members(), "mobile", mobile);
            if (member == null) member = a.newMember(mobile);
            JsonArray bindings = s.state().getAsJsonArray("wx_bindings");
            JsonObject old = find(bindings, "openid", openid);
            if (old != null) bindings.remove(old);
            JsonObject binding = new JsonObject();
            binding.addProperty("openid", openid);
            binding.add("member_id", member.get("id"));
            bindings.add(binding);
            return a.loginSuccess(member);
        });
        // BindThirdPart {wxcode}: binds the WeChat account of the auth code to the logged-in member (its openid
        // stands for WeChat's user, whose nickname and avatar here are the member's); DeactivateThirdPart
        // {type}: unbinds it. The binding shows as the member's wx_info.
        for (String prefix : new String[] {"", "ConsumerAPP/"}) {
            s.route(prefix + "BindThirdPart", c -> {
                JsonObject member = c.member();
                String openid = "wx-" + a.required(c, "wxcode", "微信授权失败，请重新授权");
                JsonArray bindings = s.state().getAsJsonArray("wx_bindings");
                JsonObject old = find(bindings, "openid", openid);
                if (old != null && !str(old, "member_id").equals(str(member, "id"))) throw new ApiError(400, "该微信已绑定其他账号");
                if (old == null) {
                    old = new JsonObject();
                    old.addProperty("openid", openid);
                    old.add("member_id", member.get("id"));
                    bindings.add(old);
                }
                JsonObject info = new JsonObject();
                info.addProperty("openid", openid);
                info.add("nickname", member.get("nickname"));
                info.add("headimgurl", member.get("avatar"));
                member.add("wx_info", info);
                return null;
            });
            s.route(prefix + "DeactivateThirdPart", c -> {
                JsonObject member = c.member();
                JsonElement info = member.get("wx_info");
                if (info == null || info.isJsonNull()) throw new ApiError(400, "未绑定微信");
                JsonArray bindings = s.state().getAsJsonArray("wx_bindings");
                bindings.remove(find(bindings, "openid", str(info.getAsJsonObject(), "openid")));
                member.add("wx_info", JsonNull.INSTANCE);
                return null;
            });
        }
        // GetActivityByType -> the running gift pack for new members (null: none)
        s.route("GetActivityByType", c -> {
            JsonElement gift = s.state().get("gift_pack_activity");
            return gift == null ? JsonNull.INSTANCE : gift;
        });
    }

    private JsonArray members() {
        return server.state().getAsJsonArray("members");
    }

    private String required(Call c, String name, String message) throws ApiError {
        String v = c.param(name);
        if (v == null || v.trim().isEmpty()) throw new ApiError(400, message);
        return v.trim();
    }

    private Object sendCode(String phone, int sense) throws ApiError {
        if (phone == null || phone.isEmpty()) throw new ApiError(400, "请输入手机号码");
        if (!phone.matches("1\\d{10}")) throw new ApiError(400, "请输入正确的手机号");
        if ((sense == 2 || sense == 3 || sense == 6 || sense == 11) && find(members(), "mobile", phone) == null) {
            throw new ApiError(400, "该手机号未注册");
        }
        JsonArray codes = server.state().getAsJsonArray("sms_codes");
        JsonObject old = codeOf(phone, sense);
        if (old != null) codes.remove(old);
        long lifetime = TimeUnit.MINUTES.toMillis(server.state().get("sms_code_lifetime_minutes").getAsLong());
        JsonObject sms = new JsonObject();
        sms.addProperty("phone", phone);
        sms.addProperty("sense", sense);
        sms.addProperty("code", String.valueOf(1000 + random.nextInt(9000)));
        sms.addProperty("expires_at", new SimpleDateFormat(BackendServer.TIME_PATTERN).format(new Date(System.currentTimeMillis() + lifetime)));
        codes.add(sms);
        return null;
    }

    /** The code sent to the phone for the purpose; a wrong or expired one is refused, a right one used up. */
    void checkCode(String phone, int sense, String code) throws ApiError {
        if (code == null || code.isEmpty()) throw new ApiError(400, "请输入验证码");
        JsonObject sms = codeOf(phone, sense);
        if (sms == null || !code.equals(str(sms, "code"))) throw new ApiError(400, "验证码错误");
        Date expires = BackendServer.parseTime(str(sms, "expires_at"));
        if (expires == null || expires.getTime() < System.currentTimeMillis()) throw new ApiError(400, "验证码已过期，请重新获取");
        server.state().getAsJsonArray("sms_codes").remove(sms);
    }

    private JsonObject codeOf(String phone, int sense) {
        for (JsonElement e : server.state().getAsJsonArray("sms_codes")) {
            JsonObject o = e.getAsJsonObject();
            if (o.get("phone").getAsString().equals(phone) && o.get("sense").getAsInt() == sense) return o;
        }
        return null;
    }

    private String password(String list, JsonObject member) {
        JsonObject entry = find(server.state().getAsJsonArray(list), "member_id", str(member, "id"));
        return entry == null ? null : str(entry, "password");
    }

    private void setPassword(String list, JsonObject member, String password) throws ApiError {
        if (list.equals("passwords") && !password.matches("(?=.*[A-Za-z])(?=.*\\d)[A-Za-z\\d]{6,20}")) {
            throw new ApiError(400, "密码为6-20位字母和数字组合");
        }
        JsonArray entries = server.state().getAsJsonArray(list);
        JsonObject entry = find(entries, "member_id", str(member, "id"));
        if (entry == null) {
            entry = new JsonObject();
            entry.add("member_id", member.get("id"));
            entries.add(entry);
        }
        entry.addProperty("password", password);
    }

    /** LoginSuccess: a new session's token; isUser 1 for a shop-keeper (is_member), 0 for a consumer. */
    private JsonObject loginSuccess(JsonObject member) {
        JsonObject out = new JsonObject();
        out.addProperty("token", server.login(member.get("id").getAsInt()));
        out.addProperty("isUser", member.get("is_member").getAsInt() == 1 ? 1 : 0);
        return out;
    }

    /** A consumer registered by phone: the seed's "new_member" with the next id and the phone. */
    private JsonObject newMember(String mobile) {
        int id = 0;
        for (JsonElement e : members()) id = Math.max(id, e.getAsJsonObject().get("id").getAsInt());
        id++;
        JsonObject m = server.state().getAsJsonObject("new_member").deepCopy();
        String now = new SimpleDateFormat(BackendServer.TIME_PATTERN).format(new Date());
        m.addProperty("id", id);
        m.addProperty("member_id", String.valueOf(id));
        m.addProperty("accid", "wk_" + id);
        m.addProperty("username", mobile);
        m.addProperty("mobile", mobile);
        m.addProperty("nickname", "用户" + mobile.substring(mobile.length() - 4));
        m.addProperty("recommend_code", "WK" + id);
        m.addProperty("member_short_id", "S" + id);
        m.addProperty("created_at", now);
        m.addProperty("updated_at", now);
        members().add(m);
        return m;
    }

    /** The inviter named by a recommend code or a phone, once, and never the member itself. */
    private void bindInviter(JsonObject member, String code) throws ApiError {
        if (member.get("rec_member_id").getAsInt() != 0) throw new ApiError(400, "已填写推荐人，不能修改");
        JsonObject inviter = find(members(), "recommend_code", code.trim());
        if (inviter == null) inviter = find(members(), "mobile", code.trim());
        if (inviter == null) throw new ApiError(400, "推荐人不存在，请核对后重新输入");
        if (inviter == member) throw new ApiError(400, "不能填写自己为推荐人");
        member.add("rec_member_id", inviter.get("id"));
        member.add("recommend_name", inviter.get("nickname"));
        member.add("recommend_mobile", inviter.get("mobile"));
    }
}
