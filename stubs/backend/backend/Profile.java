// Part of the backend stand-in (see BackendServer): the member's profile (the fields UpdateInfo changes besides
// Account's), image uploads, the identity review, addresses and the region table they pick from.
// Uploads: UploadToken hands out a Qiniu upload token for the seed's bucket ("upload": bucket, domain path,
// lifetime, access and secret key): access key, HMAC-SHA1 signature and the encoded policy (scope, deadline and the
// member as endUser), as the SDK parses it; the Qiniu SDK's form upload (multipart token, key, file) is taken at the domain path
// outside the envelope, as Qiniu answers it ({"key", "hash"}), recorded under "uploads" (key, member_id, size)
// with the bytes in memory, and served back by GET at the same path. The identity review ("Approve") checks
// the fields, the two uploaded ID images and the ID number's check digit, records each review under
// "identity_reviews" and marks a passed member as verified (is_license 1). Addresses live under "addresses"
// (member_id, contacter, mobile, province, city, area, area_code, address, is_default); regions under
// "areas" (id, parent_id, area_name, area_code); a member's hometown is a city of them.
package backend;

import static backend.BackendServer.find;
import static backend.BackendServer.str;

import backend.BackendServer.ApiError;
import backend.BackendServer.Call;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import java.io.IOException;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

final class Profile {

    private final BackendServer server;
    /** The uploaded files' bytes by key (their records are in the state's "uploads"). */
    private final Map<String, byte[]> stored = new HashMap<>();

    private Profile(BackendServer server) {
        this.server = server;
    }

    static void register(BackendServer s) {
        Profile p = new Profile(s);
        // UploadToken -> QiNiuBean {token, bucket, expired (seconds), domain}: a token for the member's uploads
        for (String path : new String[] {"UploadToken", "ConsumerAPP/UploadToken"}) {
            s.route(path, c -> p.uploadToken(c.member()));
        }
        // the storage service: POST a form upload, GET an uploaded file
        s.rawRoute(p.config().get("domain_path").getAsString(), p::storage);
        // Approve {realname, license_code, license_img_front, license_img_back}: the identity review
        s.route("Approve", c -> p.approve(c.member(), c));
        for (String prefix : new String[] {"", "ConsumerAPP/"}) {
            // MyAddress {page, limit, q} -> a page of AddressBean, the default first, then the newest
            s.route(prefix + "MyAddress", c -> p.myAddresses(c.member(), c));
            // AddAddress {name, mobile, province, city, area, address, area_code, is_default} -> AddressBean
            s.route(prefix + "AddAddress", c -> p.addressView(p.saveAddress(c.member(), null, c)));
            // UpdateAddress {id, ...the fields of AddAddress} -> AddressBean
            s.route(prefix + "UpdateAddress", c -> {
                JsonObject member = c.member();
                return p.addressView(p.saveAddress(member, p.ownAddress(member, c.param("id")), c));
            });
            // DeleteAddress {id} -> true; a deleted default hands the default to the newest left
            s.route(prefix + "DeleteAddress", c -> p.deleteAddress(c.member(), c.param("id")));
            // AreaList {parent_id} -> the regions under a region ("0": the provinces)
            s.route(prefix + "AreaList", c -> {
                JsonArray out = new JsonArray();
                for (JsonElement e : p.list("areas")) {
                    if (str(e.getAsJsonObject(), "parent_id").equals(c.param("parent_id"))) out.add(p.areaView(e.getAsJsonObject()));
                }
                return out;
            });
            // hometown/MemberUpdateHometown {province_id, city_id} -> Hometown: the city of the region table the
            // member calls home (its id is the hometown's)
            s.route(prefix + "hometown/MemberUpdateHometown", c -> p.setHometown(c.member(), c));
            // TransAddr {address} -> AddressRecognitionBean: a pasted address's name, phone and region (the district
            // of "areas" it names; the rest of that part, or the next part, is the street)
            s.route(prefix + "TransAddr", c -> p.recognize(c.param("address")));
            // TransArea {area_code} -> FindAreaBean: the district's province, city and name
            s.route(prefix + "TransArea", c -> {
                String[] names = p.regionNames(c.param("area_code"));
                if (names == null) throw new ApiError(400, "地区不存在");
                JsonObject out = new JsonObject();
                out.addProperty("area_code", c.param("area_code"));
                out.addProperty("province", names[0]);
                out.addProperty("city", names[1]);
                out.addProperty("area", names[2]);
                return out;
            });
        }
    }

    // ── profile ────────────────────────────────────────────────────────────

    /**
     * The profile fields of UpdateInfo (Account.java hands them here): nickname, gender, area, avatar, WeChat id
     * and QR code. False when the call names none of them.
     */
    static boolean updateProfile(BackendServer s, JsonObject member, Call c) throws ApiError {
        String nickname = c.param("nickname"), gender = c.param("gender"), wechatId = c.param("wechat_id");
        String areaCode = c.param("area_code");
        String avatar = c.param("avatar"), qrcode = c.param("wechat_qrcode");
        if (nickname != null) {
            if (nickname.trim().isEmpty()) throw new ApiError(400, "昵称不能为空");
            if (nickname.length() > 16) throw new ApiError(400, "昵称不能超过16个字");
            member.addProperty("nickname", nickname);
        } else if (gender != null) {
            if (!gender.equals("1") && !gender.equals("2")) throw new ApiError(400, "性别有误");
            member.addProperty("gender", Integer.parseInt(gender));
        } else if (areaCode != null) {
            String[] names = new Profile(s).regionNames(areaCode);
            if (names == null) throw new ApiError(400, "请选择所在地区");
            member.addProperty("area_code", areaCode);
            member.addProperty("province", names[0]);
            member.addProperty("city", names[1]);
            member.addProperty("area", names[2]);
        } else if (wechatId != null) {
            if (!wechatId.matches("[a-zA-Z][-_a-zA-Z0-9]{5,19}|1\\d{10}")) throw new ApiError(400, "请输入正确的微信号或手机号");
            member.addProperty("wechat_id", wechatId);
        } else if (avatar != null || qrcode != null) {
            String url = avatar != null ? avatar : qrcode;
            if (!url.startsWith("http")) throw new ApiError(400, "图片地址有误");
            member.addProperty(avatar != null ? "avatar" : "wechat_qrcode", url);
        } else {
            return false;
        }
        return true;
    }

    private JsonObject setHometown(JsonObject member, Call c) throws ApiError {
        JsonObject city = find(list("areas"), "id", c.param("city_id"));
        if (city == null || !str(city, "parent_id").equals(c.param("province_id"))) throw new ApiError(400, "请选择家乡");
        member.addProperty("hometown_area", str(city, "area_name"));
        JsonObject out = new JsonObject();
        out.addProperty("hometown_id", city.get("id").getAsInt());
        out.addProperty("hometown", str(city, "area_name"));
        return out;
    }

    // ── uploads ────────────────────────────────────────────────────────────

    private JsonObject config() {
        return server.state().getAsJsonObject("upload");
    }

    private JsonObject uploadToken(JsonObject member) {
        int lifetime = config().get("token_minutes").getAsInt();
        JsonObject policy = new JsonObject();
        policy.add("scope", config().get("bucket"));
        policy.addProperty("deadline", (System.currentTimeMillis() + TimeUnit.MINUTES.toMillis(lifetime)) / 1000);
        policy.addProperty("endUser", str(member, "id"));
        String encoded = Base64.getUrlEncoder().encodeToString(policy.toString().getBytes(StandardCharsets.UTF_8));
        JsonObject out = new JsonObject();
        out.addProperty("token", str(config(), "access_key") + ":" + sign(encoded) + ":" + encoded);
        out.add("bucket", config().get("bucket"));
        out.addProperty("expired", lifetime * 60);
        out.addProperty("domain", "{base}" + config().get("domain_path").getAsString());
        return out;
    }

    /** Qiniu's form upload (POST, multipart token/key/file) and the uploaded files (GET key). */
    private void storage(HttpExchange ex, String key, byte[] body) throws IOException {
        if ("GET".equals(ex.getRequestMethod())) {
            byte[] file = stored.get(key);
            if (file == null) {
                BackendServer.send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            } else {
                String type = URLConnection.guessContentTypeFromName(key);
                BackendServer.send(ex, 200, type == null ? "application/octet-stream" : type, file);
            }
            return;
        }
        ex.getResponseHeaders().set("X-Reqid", UUID.randomUUID().toString());
        Map<String, byte[]> form = multipart(ex.getRequestHeaders().getFirst("Content-Type"), body);
        String[] token = form.containsKey("token") ? new String(form.get("token"), StandardCharsets.UTF_8).split(":") : new String[0];
        JsonObject policy = token.length == 3 && token[0].equals(str(config(), "access_key")) && token[1].equals(sign(token[2]))
                ? JsonParser.parseString(new String(Base64.getUrlDecoder().decode(token[2]), StandardCharsets.UTF_8)).getAsJsonObject()
                : null;
        JsonObject out = new JsonObject();
        if (policy == null || policy.get("deadline").getAsLong() * 1000 < System.currentTimeMillis()) {
            out.addProperty("error", policy == null ? "bad token" : "expired token");
            qiniuReply(ex, 401, out);
            return;
        }
        byte[] file = form.get("file");
        if (file == null || file.length == 0) {
            out.addProperty("error", "file is empty");
            qiniuReply(ex, 400, out);
            return;
        }
        String name = form.containsKey("key") ? new String(form.get("key"), StandardCharsets.UTF_8) : hash(file);
        stored.put(name, file);
        JsonObject upload = find(list("uploads"), "key", name);
        if (upload == null) {
            upload = new JsonObject();
            list("uploads").add(upload);
        }
        upload.addProperty("key", name);
        upload.addProperty("member_id", policy.get("endUser").getAsInt());
        upload.addProperty("size", file.length);
        out.addProperty("key", name);
        out.addProperty("hash", hash(file));
        qiniuReply(ex, 200, out);
    }

    private static void qiniuReply(HttpExchange ex, int status, JsonObject out) throws IOException {
        BackendServer.send(ex, status, "application/json", out.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** The parts of a multipart/form-data body by name. */
    private static Map<String, byte[]> multipart(String contentType, byte[] body) {
        Map<String, byte[]> parts = new HashMap<>();
        int at = contentType == null ? -1 : contentType.indexOf("boundary=");
        if (at < 0) return parts;
        String boundary = "--" + contentType.substring(at + "boundary=".length()).replace("\"", "").split(";")[0].trim();
        // ISO-8859-1 maps each byte to one char, so the file's bytes come back unchanged
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split(java.util.regex.Pattern.quote(boundary))) {
            int headEnd = part.indexOf("\r\n\r\n");
            if (headEnd < 0) continue;
            String head = part.substring(0, headEnd);
            int n = head.indexOf("name=\"");
            if (n < 0) continue;
            String name = head.substring(n + 6, head.indexOf('"', n + 6));
            String content = part.substring(headEnd + 4);
            if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
            parts.put(name, content.getBytes(StandardCharsets.ISO_8859_1));
        }
        return parts;
    }

    /** The upload token's signature of an encoded policy: HMAC-SHA1 under the secret key, URL-safe Base64. */
    private String sign(String encoded) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(str(config(), "secret_key").getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            return Base64.getUrlEncoder().encodeToString(mac.doFinal(encoded.getBytes(StandardCharsets.UTF_8)));
        } catch (java.security.GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hash(byte[] file) {
        try {
            return Base64.getUrlEncoder().withoutPadding().encodeToString(MessageDigest.getInstance("SHA-1").digest(file));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    // ── identity ───────────────────────────────────────────────────────────

    private Object approve(JsonObject member, Call c) throws ApiError {
        String name = c.param("realname"), code = c.param("license_code");
        String front = c.param("license_img_front"), back = c.param("license_img_back");
        if (name == null || name.trim().isEmpty()) throw new ApiError(400, "请输入真实姓名");
        if (code == null || code.isEmpty()) throw new ApiError(400, "请输入身份证号码");
        if (!uploadedBy(member, front) || !uploadedBy(member, back)) throw new ApiError(400, "请上传身份证正反面照片");
        if (member.get("is_license").getAsInt() == 1) throw new ApiError(400, "您已完成实名认证");
        boolean passed = validIdNumber(code);
        JsonObject review = new JsonObject();
        review.add("member_id", member.get("id"));
        review.addProperty("realname", name);
        review.addProperty("license_code", code);
        review.addProperty("license_img_front", front);
        review.addProperty("license_img_back", back);
        review.addProperty("state", passed ? "passed" : "failed");
        review.addProperty("created_at", new SimpleDateFormat(BackendServer.TIME_PATTERN).format(new Date()));
        list("identity_reviews").add(review);
        if (!passed) throw new ApiError(400, "实名认证失败，身份证号码有误");
        member.addProperty("realname", name);
        member.addProperty("license_code", code);
        member.addProperty("license_type", 1);
        member.addProperty("license_img_front", front);
        member.addProperty("license_img_back", back);
        member.addProperty("is_license", 1);
        return null;
    }

    private boolean uploadedBy(JsonObject member, String key) {
        JsonObject upload = find(list("uploads"), "key", key);
        return upload != null && str(upload, "member_id").equals(str(member, "id"));
    }

    /** 18 characters, a date of birth, and the check digit of GB 11643 (weights 2^(17-i) mod 11). */
    static boolean validIdNumber(String code) {
        if (!code.matches("\\d{17}[\\dX]")) return false;
        try {
            SimpleDateFormat birth = new SimpleDateFormat("yyyyMMdd");
            birth.setLenient(false);
            birth.parse(code.substring(6, 14));
        } catch (java.text.ParseException e) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) sum += (code.charAt(i) - '0') * ((1 << (17 - i)) % 11);
        return "10X98765432".charAt(sum % 11) == code.charAt(17);
    }

    // ── addresses ──────────────────────────────────────────────────────────

    private JsonArray list(String name) {
        return server.list(name);
    }

    private List<JsonObject> addressesOf(JsonObject member) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : list("addresses")) {
            if (str(member, "id").equals(str(e.getAsJsonObject(), "member_id"))) out.add(e.getAsJsonObject());
        }
        // the default first, then the newest
        out.sort((a, b) -> a.get("is_default").getAsInt() != b.get("is_default").getAsInt()
                ? b.get("is_default").getAsInt() - a.get("is_default").getAsInt()
                : b.get("id").getAsInt() - a.get("id").getAsInt());
        return out;
    }

    private JsonObject myAddresses(JsonObject member, Call c) {
        String q = c.param("q");
        JsonArray items = new JsonArray();
        for (JsonObject a : addressesOf(member)) {
            String text = str(a, "contacter") + str(a, "mobile") + str(a, "province") + str(a, "city") + str(a, "area") + str(a, "address");
            if (q == null || q.isEmpty() || text.contains(q)) items.add(addressView(a));
        }
        return server.page(items, c);
    }

    private JsonObject ownAddress(JsonObject member, String id) throws ApiError {
        JsonObject a = find(list("addresses"), "id", id);
        if (a == null || !str(a, "member_id").equals(str(member, "id"))) throw new ApiError(400, "地址不存在");
        return a;
    }

    /** Checks and stores the fields of an address; a new one when address is null. */
    private JsonObject saveAddress(JsonObject member, JsonObject address, Call c) throws ApiError {
        String name = c.param("name"), mobile = c.param("mobile"), code = c.param("area_code");
        if (name == null || name.trim().isEmpty()) throw new ApiError(400, "请填写收货人姓名");
        if (mobile == null || mobile.isEmpty()) throw new ApiError(400, "请填写手机号码");
        if (!mobile.matches("1\\d{10}")) throw new ApiError(400, "手机号码格式不正确");
        String[] region = regionNames(code);
        if (region == null) throw new ApiError(400, "请完善省市区信息");
        List<JsonObject> mine = addressesOf(member);
        if (address == null) {
            int id = 0;
            for (JsonElement e : list("addresses")) id = Math.max(id, e.getAsJsonObject().get("id").getAsInt());
            address = new JsonObject();
            address.addProperty("id", id + 1);
            address.add("member_id", member.get("id"));
            address.addProperty("is_default", mine.isEmpty() ? 1 : 0);
            list("addresses").add(address);
        }
        if (c.intParam("is_default", 0) == 1) {
            for (JsonObject a : mine) a.addProperty("is_default", 0);
            address.addProperty("is_default", 1);
        }
        address.addProperty("contacter", name.trim());
        address.addProperty("mobile", mobile);
        address.addProperty("province", region[0]);
        address.addProperty("city", region[1]);
        address.addProperty("area", region[2]);
        address.addProperty("area_code", code);
        address.addProperty("address", c.param("address") == null ? "" : c.param("address"));
        return address;
    }

    private Object deleteAddress(JsonObject member, String id) throws ApiError {
        JsonObject a = ownAddress(member, id);
        list("addresses").remove(a);
        List<JsonObject> left = addressesOf(member);
        if (a.get("is_default").getAsInt() == 1 && !left.isEmpty()) left.get(0).addProperty("is_default", 1);
        return true;
    }

    /** An address as AddressBean reads it. */
    private JsonObject addressView(JsonObject a) {
        JsonObject out = new JsonObject();
        out.add("id", a.get("id"));
        out.add("name", a.get("contacter"));
        out.add("mobile", a.get("mobile"));
        out.addProperty("telephone", "");
        for (String f : new String[] {"province", "city", "area", "address", "area_code", "is_default"}) out.add(f, a.get(f));
        out.addProperty("can_use", 1);
        return out;
    }

    /** The parts of a pasted address (split at spaces and commas): the phone, the district's part, the name. */
    private JsonObject recognize(String text) throws ApiError {
        String name = "", phone = "", site = "", code = null;
        for (String part : (text == null ? "" : text.trim()).split("[\\s,，;；]+")) {
            JsonObject district = null;
            for (JsonElement e : list("areas")) {
                JsonObject a = e.getAsJsonObject();
                if (code == null && part.contains(str(a, "area_name")) && regionNames(str(a, "area_code")) != null) district = a;
            }
            if (part.matches("1\\d{10}")) {
                phone = part;
            } else if (district != null) {
                code = str(district, "area_code");
                site = part.substring(part.indexOf(str(district, "area_name")) + str(district, "area_name").length());
            } else if (code != null && site.isEmpty()) {
                site = part;
            } else if (name.isEmpty()) {
                name = part;
            }
        }
        if (code == null) throw new ApiError(400, "未能识别地址，请手动填写");
        String[] region = regionNames(code);
        JsonObject out = new JsonObject();
        out.addProperty("personalName", name);
        out.addProperty("telephone", phone);
        out.addProperty("province", region[0]);
        out.addProperty("city", region[1]);
        out.addProperty("area", region[2]);
        out.addProperty("area_code", code);
        out.addProperty("site", site);
        return out;
    }

    // ── regions ────────────────────────────────────────────────────────────

    private JsonObject areaView(JsonObject area) {
        JsonObject out = new JsonObject();
        out.addProperty("id", str(area, "id"));
        out.add("area_name", area.get("area_name"));
        out.add("area_code", area.get("area_code"));
        return out;
    }

    /** Province, city and district names of a district's code; null when the code names no district. */
    private String[] regionNames(String code) {
        JsonObject district = find(list("areas"), "area_code", code);
        JsonObject city = district == null ? null : find(list("areas"), "id", str(district, "parent_id"));
        JsonObject province = city == null ? null : find(list("areas"), "id", str(city, "parent_id"));
        if (province == null || !"0".equals(str(province, "parent_id"))) return null;
        return new String[] {str(province, "area_name"), str(city, "area_name"), str(district, "area_name")};
    }
}
