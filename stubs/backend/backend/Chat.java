// Part of the backend stand-in (see BackendServer): the endpoints of chat and help. The IM user sig a
// member logs in to IM with (signed with the key the IM stand-in checks it by, the seed's "im"
// object), the IM channel ids, the shop-keeper's fans to send a product to, and the help questions by
// category and their search. Answers are computed from the state and the request.
package backend;

import static backend.BackendServer.str;

import backend.BackendServer.ApiError;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

final class Chat {

    private Chat() {
    }

    static void register(BackendServer s) {
        for (String prefix : new String[] {"", "ConsumerAPP/"}) {
            // im/userSign -> IMSignBean {user_global_id, user_sig, expire_time}: the member's IM account
            // (accid) and a sig for it that the IM service accepts until expire_time
            s.route(prefix + "im/userSign", c -> {
                JsonObject member = c.member();
                String id = str(member, "accid");
                if (id == null || id.isEmpty()) throw new ApiError(400, "该账号未开通消息服务");
                JsonObject im = s.state().getAsJsonObject("im");
                long now = System.currentTimeMillis() / 1000;
                long expire = im.get("sig_expire_seconds").getAsLong();
                JsonObject out = new JsonObject();
                out.addProperty("user_global_id", id);
                out.addProperty("user_sig", userSig(im.get("secret_key").getAsString(), id, now, expire));
                out.addProperty("expire_time", now + expire);
                return out;
            });
            // im/channelList -> List<String>: the IM ids of the platform's channels
            s.route(prefix + "im/channelList", c -> {
                c.member();
                return s.state().getAsJsonObject("im").getAsJsonArray("channel_ids");
            });
            // HelpArticleGroupLists -> ArrayList<HelpBean> {name, data: [{title, url}]}
            s.route(prefix + "HelpArticleGroupLists", c -> {
                JsonArray out = new JsonArray();
                for (JsonElement e : s.state().getAsJsonArray("help_groups")) {
                    JsonObject group = e.getAsJsonObject();
                    JsonObject bean = new JsonObject();
                    bean.add("name", group.get("name"));
                    bean.add("data", group.get("data"));
                    out.add(bean);
                }
                return out;
            });
            // SearchHelpArticles {keywords} -> ArrayList<HelpSearchBean> {link, title}: the questions whose
            // title holds the keywords (none for empty keywords)
            s.route(prefix + "SearchHelpArticles", c -> {
                String keywords = c.param("keywords") == null ? "" : c.param("keywords").trim();
                JsonArray out = new JsonArray();
                if (keywords.isEmpty()) return out;
                for (JsonElement g : s.state().getAsJsonArray("help_groups")) {
                    for (JsonElement e : g.getAsJsonObject().getAsJsonArray("data")) {
                        JsonObject item = e.getAsJsonObject();
                        if (!str(item, "title").contains(keywords)) continue;
                        JsonObject bean = new JsonObject();
                        bean.add("link", item.get("url"));
                        bean.add("title", item.get("title"));
                        out.add(bean);
                    }
                }
                return out;
            });
        }
        // MemberFans {page, limit, search_key} -> CommonPageResponse<FansBean>: the members the
        // shop-keeper recommended (rec_member_id) that have an IM account, by nickname when searched
        s.route("MemberFans", c -> {
            String me = str(c.member(), "id");
            String key = c.param("search_key");
            JsonArray fans = new JsonArray();
            for (JsonElement e : s.state().getAsJsonArray("members")) {
                JsonObject m = e.getAsJsonObject();
                if (!me.equals(str(m, "rec_member_id")) || str(m, "accid") == null) continue;
                if (key != null && !key.isEmpty() && !str(m, "nickname").contains(key)) continue;
                JsonObject fan = new JsonObject();
                fan.add("user_global_id", m.get("accid"));
                fan.add("avatar", m.get("avatar"));
                fan.add("nickname", m.get("nickname"));
                fans.add(fan);
            }
            return s.page(fans, c);
        });
    }

    /**
     * A user sig as the IM service checks it: base64 of {"TLS.identifier", "TLS.time", "TLS.expire",
     * "TLS.sig"}, TLS.sig the base64 HMAC-SHA256 under the key of
     * "TLS.identifier:<id>\nTLS.time:<time>\nTLS.expire:<expire>\n".
     */
    static String userSig(String key, String id, long time, long expire) {
        try {
            String content = "TLS.identifier:" + id + "\nTLS.time:" + time + "\nTLS.expire:" + expire + "\n";
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            JsonObject sig = new JsonObject();
            sig.addProperty("TLS.identifier", id);
            sig.addProperty("TLS.time", time);
            sig.addProperty("TLS.expire", expire);
            sig.addProperty("TLS.sig", Base64.getEncoder().encodeToString(mac.doFinal(content.getBytes(StandardCharsets.UTF_8))));
            return Base64.getEncoder().encodeToString(sig.toString().getBytes(StandardCharsets.UTF_8));
        } catch (java.security.GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
