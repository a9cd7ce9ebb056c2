// Part of the backend stand-in (see BackendServer): the material center's sub-menus and copy counts, a
// product's materials (list, publish, delete), star shop-keepers' videos with likes, comments and reports,
// and the member's voice record. Answers are computed from the state: "material_menus", "materials"
// (menu_id, product_id, member_id, copy_num), "material_sub_menus" (parent_id), "star_videos" (of a star
// member), "video_likes", "video_comments" (father_id 0: a top comment), the report types and reports,
// "voices" and "default_voice".
package backend;

import static backend.BackendServer.str;

import backend.BackendServer.ApiError;
import backend.BackendServer.Call;
import backend.BackendServer.Handler;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

final class Material {

    private final BackendServer server;

    private Material(BackendServer server) {
        this.server = server;
    }

    static void register(BackendServer s) {
        Material t = new Material(s);
        // ProductArticleMenu {menu_id}: the sub-menus of a menu (the material tab's classes); without a
        // menu, the menus (MainTabs)
        Handler menus = s.handler("ProductArticleMenu");
        s.route("ProductArticleMenu", c -> {
            String parent = c.param("menu_id");
            if (parent == null || parent.isEmpty()) return menus.handle(c);
            JsonArray out = new JsonArray();
            for (JsonElement e : t.list("material_sub_menus")) {
                if (parent.equals(str(e.getAsJsonObject(), "parent_id"))) out.add(e);
            }
            return out;
        });
        // getProductArticleList {menu_id | product_id, page, limit} -> a page of MaterialBean, the latest
        // first: a menu's materials with those of its sub-menus, or a product's; is_self for the caller's own
        Handler articles = s.handler("getProductArticleList");
        s.route("getProductArticleList", c -> {
            String product = c.param("product_id");
            String menu = c.param("menu_id");
            if ((product == null || product.isEmpty()) && (menu == null || menu.isEmpty())) return articles.handle(c);
            String self = product != null && !product.isEmpty() ? c.member().get("id").getAsString() : "";
            List<JsonObject> found = new ArrayList<>();
            for (JsonElement e : t.list("materials")) {
                JsonObject m = e.getAsJsonObject();
                boolean in = product != null && !product.isEmpty() ? product.equals(str(m, "product_id"))
                        : menu.equals(str(m, "menu_id")) || menu.equals(t.parentOf(str(m, "menu_id")));
                if (!in) continue;
                JsonObject out = m.deepCopy();
                out.addProperty("is_self", self.equals(str(m, "member_id")) ? 1 : 0);
                found.add(out);
            }
            found.sort(Comparator.comparing((JsonObject m) -> str(m, "created_at")).reversed());
            JsonArray items = new JsonArray();
            found.forEach(items::add);
            return s.page(items, c);
        });
        // SetArticleUseNum {id}: one more use (copy) of the material
        s.route("SetArticleUseNum", c -> {
            JsonObject m = t.material(c);
            m.addProperty("copy_num", m.get("copy_num").getAsInt() + 1);
            return m.get("copy_num");
        });
        // PublishProductArticles {product_id, content} -> PublishMaterialBean: the member's material of the
        // product, listed at once, or waiting for review (material_reviews) while global_config's
        // material_verify_switch is "1"
        s.route("PublishProductArticles", c -> {
            JsonObject member = c.member();
            String content = c.param("content");
            if (content == null || content.trim().isEmpty()) throw new ApiError(400, "请输入素材内容");
            JsonObject m = new JsonObject();
            m.addProperty("id", String.valueOf(t.nextId("materials")));
            m.addProperty("product_id", c.param("product_id"));
            m.add("member_id", member.get("id"));
            m.addProperty("avatar", "{base}files/default_avatar.png");
            m.add("nickname", member.get("nickname"));
            m.add("member_name", member.get("nickname"));
            m.addProperty("created_at", now());
            m.addProperty("copy_num", 0);
            m.addProperty("content", content.trim());
            m.add("img_url", new JsonArray());
            m.addProperty("video_url", "");
            m.addProperty("agent_level", 1);
            m.addProperty("is_vip_member", 0);
            m.addProperty("is_top", 0);
            String verify = str(s.state().getAsJsonObject("global_config"), "material_verify_switch");
            t.list("1".equals(verify) ? "material_reviews" : "materials").add(m);
            JsonObject out = new JsonObject();
            out.addProperty("material_verify_switch", verify);
            return out;
        });
        // delProductArticle {id}: the member deletes a material of their own
        s.route("delProductArticle", c -> {
            JsonObject member = c.member();
            JsonObject m = t.material(c);
            if (!member.get("id").getAsString().equals(str(m, "member_id"))) throw new ApiError(403, "只能删除自己发布的素材");
            t.list("materials").remove(m);
            return null;
        });

        // ── star shop-keepers' videos ──
        // GetVideoInfoById {video_id} -> StarVideoDetailBean
        s.route("GetVideoInfoById", c -> t.videoView(t.video(c.param("video_id")), c));
        // GetOptionalProductsVideo {product_id, page, limit} -> a page of StarVideoDetailBean: the product's
        // videos, the latest first
        s.route("GetOptionalProductsVideo", c -> t.videoPage(t.videos(v -> c.param("product_id").equals(str(v, "product_id"))), c));
        // GetStarMemberVideoList {member_id, type, page, limit} -> a page of StarProductBean: the star's videos
        s.route("GetStarMemberVideoList", c -> t.poolPage(t.works(c), c));
        // GetVideoLikeList {member_id, sort, page, limit} -> a page of StarProductBean: the videos the member liked
        s.route("GetVideoLikeList", c -> t.poolPage(t.likes(c), c));
        // VideoWorksLists, VideoLikeLists {member_id, sort, page, limit} -> a page of StarVideoDetailBean: the same
        // works and liked videos, as the video pages play them
        s.route("VideoWorksLists", c -> t.videoPage(t.works(c), c));
        s.route("VideoLikeLists", c -> t.videoPage(t.likes(c), c));
        // VideoWorksListPageNum, VideoLikeListPageNum {member_video_id, limit, member_id} -> CommonPageNum: the page
        // of those (of limit rows) that holds the video (none: the first)
        s.route("VideoWorksListPageNum", c -> t.pageNum(t.works(c), c));
        s.route("VideoLikeListPageNum", c -> t.pageNum(t.likes(c), c));
        // MemberVideo/StarMemberInfo {member_id} -> StarMemberInfoBean: the star (the caller without one) and
        // the sums over the star's videos
        s.route("MemberVideo/StarMemberInfo", c -> {
            JsonObject m = c.param("member_id") == null ? c.member()
                    : BackendServer.find(t.list("members"), "id", c.param("member_id"));
            if (m == null) throw new ApiError(404, "掌柜不存在");
            String id = m.get("id").getAsString();
            int plays = 0, likes = 0, sales = 0;
            for (JsonObject v : t.videos(v -> id.equals(str(v, "star_member_id")))) {
                plays += v.get("play_count").getAsInt();
                likes += v.get("like_count").getAsInt();
                sales += v.get("daily_sale_count").getAsInt();
            }
            JsonObject sum = new JsonObject();
            sum.addProperty("sum_daily_sale_count", sales);
            sum.addProperty("sum_like_count", likes);
            sum.addProperty("sum_play_count", plays);
            JsonObject member = new JsonObject();
            for (String f : new String[] {"id", "nickname", "avatar", "gender", "area", "province", "city", "agent_level_name", "member_level_name"}) {
                if (m.has(f)) member.add(f, m.get(f)); else member.addProperty(f, "");
            }
            member.addProperty("is_star", m.has("is_star") ? m.get("is_star").getAsInt() : 0);
            for (String f : new String[] {"city_rank", "total_rank", "month_rank", "day_rank", "msg_tip"}) {
                member.addProperty(f, m.has(f) ? m.get(f).getAsInt() : 0);
            }
            JsonObject out = new JsonObject();
            out.add("sum_count", sum);
            out.add("members", member);
            return out;
        });
        // VideoCount -> MemberVideoCountBean: the sums over the member's videos (the income: their sales times
        // the product's commission)
        s.route("VideoCount", c -> {
            String id = c.member().get("id").getAsString();
            int plays = 0, sales = 0;
            java.math.BigDecimal income = java.math.BigDecimal.ZERO;
            for (JsonObject v : t.videos(v -> id.equals(str(v, "star_member_id")))) {
                plays += v.get("play_count").getAsInt();
                sales += v.get("daily_sale_count").getAsInt();
                JsonObject product = BackendServer.find(t.list("products"), "id", str(v, "product_id"));
                income = income.add(new java.math.BigDecimal(str(product, "commission")).multiply(java.math.BigDecimal.valueOf(v.get("daily_sale_count").getAsInt())));
            }
            JsonObject out = new JsonObject();
            out.addProperty("sum_daily_sale_count", sales);
            out.addProperty("sum_play_count", plays);
            out.addProperty("sum_video_income", income);
            return out;
        });
        // VideoTypeCount -> VideoTypeCountBean: the member's videos on sale (status 1), under review (status 0)
        // and expired (end_at, in seconds, passed)
        s.route("VideoTypeCount", c -> {
            String id = c.member().get("id").getAsString();
            int sale = 0, review = 0, expired = 0;
            for (JsonObject v : t.videos(v -> id.equals(str(v, "star_member_id")))) {
                if (expired(v)) expired++;
                else if (v.get("status").getAsInt() == 1) sale++;
                else if (v.get("status").getAsInt() == 0) review++;
            }
            JsonObject out = new JsonObject();
            out.addProperty("expired_count", expired);
            out.addProperty("sale_count", sale);
            out.addProperty("under_review_count", review);
            return out;
        });
        // SetMemberVideoPlaysCount {video_id}: one more play
        s.route("SetMemberVideoPlaysCount", c -> {
            JsonObject v = t.video(c.param("video_id"));
            v.addProperty("play_count", v.get("play_count").getAsInt() + 1);
            return new JsonObject();
        });
        // MemberVideo/AddOrCleanVideoLike (and its ConsumerAPP/ twin) {member_video_id, type}: 1 likes, 2 takes
        // the like back -> StarVideoLikeBean
        Handler like = c -> {
            String member = c.member().get("id").getAsString();
            JsonObject v = t.video(c.param("member_video_id"));
            boolean liked = t.liked(v, member);
            if ("1".equals(c.param("type")) && !liked) {
                JsonObject l = new JsonObject();
                l.add("video_id", v.get("id"));
                l.addProperty("member_id", Integer.parseInt(member));
                t.list("video_likes").add(l);
                v.addProperty("like_count", v.get("like_count").getAsInt() + 1);
            } else if ("2".equals(c.param("type")) && liked) {
                for (JsonElement e : t.list("video_likes")) {
                    JsonObject l = e.getAsJsonObject();
                    if (str(l, "video_id").equals(str(v, "id")) && member.equals(str(l, "member_id"))) {
                        t.list("video_likes").remove(l);
                        break;
                    }
                }
                v.addProperty("like_count", v.get("like_count").getAsInt() - 1);
            }
            JsonObject out = new JsonObject();
            out.addProperty("is_like", t.liked(v, member) ? 1 : 0);
            out.addProperty("likeCount", v.get("like_count").getAsString());
            return out;
        };
        s.route("MemberVideo/AddOrCleanVideoLike", like);
        s.route("ConsumerAPP/MemberVideo/AddOrCleanVideoLike", like);

        // ── comments on a video ──
        // MemberVideo/CommentCount {member_video_id} -> CommentCountBean: the video's comments and replies
        s.route("MemberVideo/CommentCount", c -> {
            JsonObject out = new JsonObject();
            out.addProperty("count", t.comments(c.param("member_video_id"), null).size());
            return out;
        });
        // MemberVideo/CommentList {member_video_id, page, limit} -> a page of CommentBean: the top comments,
        // the latest first, each with its first reply and the count of its replies
        s.route("MemberVideo/CommentList", c -> {
            String self = t.callerOrGuest(c);
            JsonArray out = new JsonArray();
            for (JsonObject top : t.comments(c.param("member_video_id"), "0")) {
                JsonObject view = t.commentView(top, self);
                List<JsonObject> all = t.comments(c.param("member_video_id"), str(top, "id"));
                JsonArray replies = new JsonArray();
                if (!all.isEmpty()) replies.add(t.commentView(all.get(0), self));
                view.add("sub_member_video_comment", replies);
                view.addProperty("sub_member_video_comment_count", all.size());
                out.add(view);
            }
            return s.page(out, c);
        });
        // MemberVideo/ReplyCommentList {comment_id, page, limit} -> a page of CommentBean: the replies under
        // the top comment, in the order the comment list gives the first one
        s.route("MemberVideo/ReplyCommentList", c -> {
            String self = t.callerOrGuest(c);
            JsonObject top = t.comment(c.param("comment_id"));
            JsonArray out = new JsonArray();
            for (JsonObject r : t.comments(str(top, "video_id"), str(top, "id"))) out.add(t.commentView(r, self));
            return s.page(out, c);
        });
        // MemberVideo/Comment {member_video_id, content} -> CommentBean: the member's new comment
        s.route("MemberVideo/Comment", c -> {
            JsonObject member = c.member();
            JsonObject v = t.video(c.param("member_video_id"));
            return t.commentView(t.addComment(member, v.get("id").getAsString(), "0", null, c.param("content")), member.get("id").getAsString());
        });
        // MemberVideo/ReplyComment {comment_id, content} -> CommentBean: a reply under the comment's top comment
        s.route("MemberVideo/ReplyComment", c -> {
            JsonObject member = c.member();
            JsonObject to = t.comment(c.param("comment_id"));
            String father = "0".equals(str(to, "father_id")) ? str(to, "id") : str(to, "father_id");
            return t.commentView(t.addComment(member, str(to, "video_id"), father, to, c.param("content")), member.get("id").getAsString());
        });
        // MemberVideo/DelComment {comment_id}: the member deletes a comment of theirs, with its replies
        s.route("MemberVideo/DelComment", c -> {
            String member = c.member().get("id").getAsString();
            JsonObject comment = t.comment(c.param("comment_id"));
            if (!member.equals(str(comment, "member_id"))) throw new ApiError(403, "只能删除自己的评论");
            List<JsonElement> gone = new ArrayList<>();
            for (JsonElement e : t.list("video_comments")) {
                if (e == comment || str(comment, "id").equals(str(e.getAsJsonObject(), "father_id"))) gone.add(e);
            }
            gone.forEach(t.list("video_comments")::remove);
            return true;
        });
        // MemberVideo/ReportTypeList -> List<ReportTypeBean>; MemberVideo/ReportComment {comment_id,
        // report_type_id, content}: stored in comment_reports
        s.route("MemberVideo/ReportTypeList", c -> t.list("comment_report_types"));
        s.route("MemberVideo/ReportComment", c -> {
            JsonObject member = c.member();
            t.comment(c.param("comment_id"));
            if (BackendServer.find(t.list("comment_report_types"), "id", c.param("report_type_id")) == null) {
                throw new ApiError(400, "请选择举报原因");
            }
            JsonObject report = c.body.deepCopy();
            report.add("member_id", member.get("id"));
            report.addProperty("created_at", now());
            t.list("comment_reports").add(report);
            return true;
        });
        // GetMemberReportType -> List<VideoReportTypeBean>; MemberVideo/AddMemberVideoReport {member_video_id,
        // report_type_id, report_content, report_images}: stored in video_reports
        s.route("GetMemberReportType", c -> t.list("video_report_types"));
        s.route("MemberVideo/AddMemberVideoReport", c -> {
            JsonObject member = c.member();
            t.video(c.param("member_video_id"));
            if (BackendServer.find(t.list("video_report_types"), "id", c.param("report_type_id")) == null) {
                throw new ApiError(400, "请选择举报原因");
            }
            JsonObject report = new JsonObject();
            report.addProperty("id", t.nextId("video_reports"));
            report.add("member_id", member.get("id"));
            report.addProperty("member_video_id", c.intParam("member_video_id", 0));
            report.addProperty("report_type_id", c.intParam("report_type_id", 0));
            report.addProperty("report_content", c.param("report_content"));
            report.add("report_images", c.body.has("report_images") ? c.body.get("report_images") : new JsonArray());
            report.addProperty("created_at", now());
            t.list("video_reports").add(report);
            return null;
        });

        // ── voice record ──
        // VoiceInfo -> VoiceInfoBean: the member's latest voice, else the official sample (is_default_voice 1)
        s.route("VoiceInfo", c -> {
            JsonObject member = c.member();
            JsonObject out = new JsonObject();
            out.add("avatar", member.get("avatar"));
            JsonObject mine = null;
            for (JsonElement e : t.list("voices")) {
                if (member.get("id").getAsString().equals(str(e.getAsJsonObject(), "member_id"))) mine = e.getAsJsonObject();
            }
            JsonObject voice = mine != null ? mine : s.state().getAsJsonObject("default_voice");
            out.add("voice_url", voice.get("voice_url"));
            out.add("voice_time", voice.get("voice_time"));
            out.addProperty("is_default_voice", mine != null ? 0 : 1);
            return out;
        });
        // SaveVoice {voice_time, mp3_url}: the member's new voice, also the member's voice_url
        s.route("SaveVoice", c -> {
            JsonObject member = c.member();
            if (c.param("mp3_url") == null || c.param("mp3_url").isEmpty()) throw new ApiError(400, "请先录音");
            JsonObject voice = new JsonObject();
            voice.add("member_id", member.get("id"));
            voice.addProperty("voice_url", c.param("mp3_url"));
            voice.addProperty("voice_time", c.param("voice_time"));
            voice.addProperty("created_at", now());
            t.list("voices").add(voice);
            member.add("voice_url", voice.get("voice_url"));
            return null;
        });
    }

    private interface VideoFilter {
        boolean test(JsonObject v);
    }

    /** The videos that pass the filter, the latest first. */
    private List<JsonObject> videos(VideoFilter filter) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : list("star_videos")) if (filter.test(e.getAsJsonObject())) out.add(e.getAsJsonObject());
        out.sort(Comparator.comparing((JsonObject v) -> str(v, "created_at")).reversed());
        return out;
    }

    /** The videos of the star member_id (none: the caller), the latest first. */
    private List<JsonObject> works(Call c) throws ApiError {
        String star = memberId(c);
        return videos(v -> star.equals(str(v, "star_member_id")));
    }

    /** The videos the member member_id (none: the caller) liked, the latest first. */
    private List<JsonObject> likes(Call c) throws ApiError {
        String member = memberId(c);
        return videos(v -> liked(v, member));
    }

    /** The param member_id, else the caller's id. */
    private static String memberId(Call c) throws ApiError {
        return c.param("member_id") == null ? c.member().get("id").getAsString() : c.param("member_id");
    }

    /** CommonPageNum: the page of the videos, as BackendServer.page cuts them, that holds member_video_id. */
    private JsonObject pageNum(List<JsonObject> videos, Call c) throws ApiError {
        JsonObject out = new JsonObject();
        // not among them (index -1): page 1
        out.addProperty("page_num", videos.indexOf(video(c.param("member_video_id"))) / server.limit(c) + 1);
        return out;
    }

    private JsonObject video(String id) throws ApiError {
        JsonObject v = BackendServer.find(list("star_videos"), "id", id);
        if (v == null) throw new ApiError(404, "视频不存在");
        return v;
    }

    private boolean liked(JsonObject v, String member) {
        for (JsonElement e : list("video_likes")) {
            JsonObject l = e.getAsJsonObject();
            if (str(l, "video_id").equals(str(v, "id")) && member.equals(str(l, "member_id"))) return true;
        }
        return false;
    }

    /** The caller's member id, "" for a guest. */
    private String callerOrGuest(Call c) {
        try {
            return c.member().get("id").getAsString();
        } catch (ApiError e) {
            return "";
        }
    }

    /** The video as StarVideoDetailBean reads it: its star, its product and the caller's like. */
    private JsonObject videoView(JsonObject v, Call c) throws ApiError {
        JsonObject out = v.deepCopy();
        JsonObject star = BackendServer.find(list("members"), "id", str(v, "star_member_id"));
        JsonObject product = BackendServer.find(list("products"), "id", str(v, "product_id"));
        out.add("video_id", v.get("id"));
        out.add("nickname", star.get("nickname"));
        out.add("avatar", star.get("avatar"));
        out.add("product_name", product.get("name"));
        out.addProperty("product_cover", "{base}files/default_product.png");
        out.add("sale_price", product.get("salePrice"));
        out.addProperty("daily_sale_price", product.get("salePrice").getAsString());
        out.add("commissions", product.get("commission"));
        out.addProperty("earnGoldenPound", 0);
        out.addProperty("comment_count", comments(str(v, "id"), null).size());
        out.addProperty("is_like", liked(v, callerOrGuest(c)) ? 1 : 0);
        return out;
    }

    /** A page of the videos as StarVideoDetailBean reads them. */
    private JsonObject videoPage(List<JsonObject> videos, Call c) throws ApiError {
        JsonArray out = new JsonArray();
        for (JsonObject v : videos) out.add(videoView(v, c));
        return server.page(out, c);
    }

    /** A page of the videos' products as StarProductBean reads them. */
    private JsonObject poolPage(List<JsonObject> videos, Call c) {
        JsonArray out = new JsonArray();
        for (JsonObject v : videos) out.add(poolItem(v, str(v, "product_id")));
        return server.page(out, c);
    }

    /** Whether the video's end (end_at, in seconds; 0: none) has passed. */
    private static boolean expired(JsonObject v) {
        long end = v.get("end_at").getAsLong();
        return end > 0 && end * 1000 < System.currentTimeMillis();
    }

    /** A video's product as StarProductBean reads it in a list (id: the video). */
    private JsonObject poolItem(JsonObject v, String productId) {
        JsonObject product = BackendServer.find(list("products"), "id", productId);
        JsonObject star = BackendServer.find(list("members"), "id", str(v, "star_member_id"));
        int count = 0;
        for (JsonElement e : list("star_videos")) if (productId.equals(str(e.getAsJsonObject(), "product_id"))) count++;
        JsonObject out = new JsonObject();
        out.add("id", v.get("id"));
        out.addProperty("product_id", Integer.parseInt(productId));
        out.add("cover", v.get("video_cover"));
        out.add("status", v.get("status"));
        out.addProperty("review_status", 1);
        out.addProperty("is_report", 0);
        out.add("daily_sale_count", v.get("daily_sale_count"));
        out.addProperty("to_be_accounted", "0.00");
        out.addProperty("already_accounted", "0.00");
        out.addProperty("is_term", expired(v) ? 0 : 1);
        out.addProperty("deny_reason", "");
        out.add("nickname", star.get("nickname"));
        out.add("avatar", star.get("avatar"));
        out.add("name", product.get("name"));
        out.add("dailysaleCount", v.get("daily_sale_count"));
        out.addProperty("video_count", count);
        out.add("commissions", product.get("commission"));
        out.addProperty("earnGoldenPound", 0);
        out.add("daily_sale_price", product.get("salePrice"));
        out.add("sale_price", product.get("price"));
        out.add("stock", product.get("stock"));
        return out;
    }

    /** A video's comments: those under the father ("0": the top ones; null: all), the latest first. */
    private List<JsonObject> comments(String videoId, String father) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : list("video_comments")) {
            JsonObject cm = e.getAsJsonObject();
            if (String.valueOf(videoId).equals(str(cm, "video_id")) && (father == null || father.equals(str(cm, "father_id")))) out.add(cm);
        }
        out.sort(Comparator.comparing((JsonObject cm) -> str(cm, "created_at")).thenComparing(cm -> cm.get("id").getAsInt()).reversed());
        return out;
    }

    private JsonObject comment(String id) throws ApiError {
        JsonObject cm = BackendServer.find(list("video_comments"), "id", id);
        if (cm == null) throw new ApiError(404, "评论不存在");
        return cm;
    }

    private JsonObject addComment(JsonObject member, String videoId, String father, JsonObject to, String content) throws ApiError {
        if (content == null || content.trim().isEmpty()) throw new ApiError(400, "请输入评论内容");
        JsonObject cm = new JsonObject();
        cm.addProperty("id", nextId("video_comments"));
        cm.addProperty("video_id", Integer.parseInt(videoId));
        cm.add("member_id", member.get("id"));
        cm.addProperty("father_id", Integer.parseInt(father));
        if (to != null) cm.add("reply_member_id", to.get("member_id"));
        cm.addProperty("content", content.trim());
        cm.addProperty("created_at", now());
        list("video_comments").add(cm);
        return cm;
    }

    /** The comment as CommentBean reads it: its author, the member it answers, and what the caller may do. */
    private JsonObject commentView(JsonObject cm, String self) throws ApiError {
        JsonObject out = cm.deepCopy();
        JsonObject author = BackendServer.find(list("members"), "id", str(cm, "member_id"));
        JsonObject video = video(str(cm, "video_id"));
        out.add("nickname", author.get("nickname"));
        out.add("avatar", author.get("avatar"));
        boolean mine = self.equals(str(cm, "member_id"));
        out.addProperty("is_self", mine ? 1 : 0);
        out.addProperty("can_deleted", mine ? 1 : 0);
        out.addProperty("is_author", str(cm, "member_id").equals(str(video, "star_member_id")) ? 1 : 0);
        JsonObject reply = new JsonObject();
        String to = str(cm, "reply_member_id");
        JsonObject replied = to == null ? null : BackendServer.find(list("members"), "id", to);
        reply.addProperty("nickname", replied == null ? "" : str(replied, "nickname"));
        out.add("reply_member", reply);
        out.addProperty("reply_member_nickname", replied == null ? "" : str(replied, "nickname"));
        out.add("sub_member_video_comment", new JsonArray());
        out.addProperty("sub_member_video_comment_count", 0);
        return out;
    }

    private JsonArray list(String name) {
        return server.list(name);
    }

    private String parentOf(String menuId) {
        JsonObject sub = BackendServer.find(list("material_sub_menus"), "menu_id", menuId);
        return sub == null ? null : str(sub, "parent_id");
    }

    private JsonObject material(Call c) throws ApiError {
        JsonObject m = BackendServer.find(list("materials"), "id", c.param("id"));
        if (m == null) throw new ApiError(404, "素材不存在");
        return m;
    }

    private int nextId(String name) {
        int max = 0;
        for (JsonElement e : list(name)) max = Math.max(max, e.getAsJsonObject().get("id").getAsInt());
        return max + 1;
    }

    static String now() {
        return new SimpleDateFormat(BackendServer.TIME_PATTERN).format(new Date());
    }
}
