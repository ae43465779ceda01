package parkapi;

import static parkapi.ParkServer.ok;
import static parkapi.ParkServer.sorted;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the park API's news calls: park news (categories, pages, search, an article, likes,
 * comments and replies on the "news" table) and service information (the second-level categories
 * of "categoryPdf", the "informations" rows after the tile's PDF row, their likes, comments and
 * replies).
 */
final class NewsApi {
    private NewsApi() {
    }

    static void register(ParkServer s) {
        Store db = s.store;
        s.on("/jx/app/getNewsCategory", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject c : sorted(db.table("newsCategories"), "sort", false)) {
                JsonObject vo = c.deepCopy();
                vo.addProperty("newsCnt", news(db, r, Store.str(c, "id"), "", false).size());
                out.add(vo);
            }
            return ok(out);
        });
        s.on("/jx/app/getNewsMore", r -> {
            List<JsonObject> rows = news(db, r, r.get("categoryId"), r.get("keywords"), false);
            JsonObject vo = ParkServer.listOf(rows, r);
            vo.add("hot", rows(sorted(news(db, r, r.get("categoryId"), r.get("keywords"), true), "hotSort", false)));
            return ok(vo);
        });
        s.on("/jx/app/user_getNewsInfo", r -> ok(read(db, r, "news", r.get("id"))));
        s.on("/jx/app/user_doNewsLike", r -> like(db, r, "news", r.get("id")));
        s.on("/jx/app/user_doNewsComment", r -> ok(comment(db, r, "news", r.get("newsId"), "newsId")));
        s.on("/jx/app/user_getNewsCommentList", r -> ok(ParkServer.listOf(comments(db, r, "newsComments", "newsId", r.get("id")), r)));
        s.on("/jx/app/user_getNewsCommentReplyList", r -> ok(ParkServer.listOf(replies(db, r, "newsComments", r.get("id")), r)));
        s.on("/jx/app/user_doNewsCommentReply", r -> ok(reply(db, r, "newsComments", "newsId")));

        s.on("/jx/app/twoLCategoryistApp", r -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject c : db.table("categoryPdf")) {
                if (Store.num(c, "level") == 2 && Store.str(c, "parentId").equals(r.get("id")) && Store.num(c, "isDelete") == 0) {
                    rows.add(c);
                }
            }
            return ok(sorted(rows, "id", false));
        });
        s.on("/jx/app/selectListApp", r -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject n : db.table("informations")) {
                if (Store.num(n, "isDelete") == 0 && matches(r, "oneId", n, "oneCategoryId")
                        && matches(r, "twoId", n, "twoCategoryId") && matches(r, "isHot", n, "isHot")) {
                    rows.add(info(db, r, n));
                }
            }
            boolean hot = r.get("isHot").equals("1");
            rows = hot ? sorted(rows, "hotSort", false) : sorted(rows, "createTime", true);
            JsonObject one = db.find("categoryPdf", "id", r.get("oneId"));
            if (!hot && one != null && !Store.str(one, "pdfTitle").isEmpty()) {
                // A tile with a PDF has it as its list's first row. The app takes a row's id as its
                // view type (0 the hot row, -1 RecyclerView's invalid type), so this id is no item's.
                JsonObject pdf = one.deepCopy();
                pdf.addProperty("id", -1000 - Store.num(one, "id"));
                rows.add(0, pdf);
            }
            return ok(ParkServer.listOf(rows, r));
        });
        s.on("/jx/app/forInquiriesApp", r -> {
            JsonObject vo = new JsonObject();
            JsonArray list = new JsonArray();
            list.add(info(db, r, read(db, r, "informations", r.get("id"))));
            vo.addProperty("totalCount", 1);
            vo.add("informations", list);
            return ok(vo);
        });
        s.on("/jx/app/user_informationsLike", r -> like(db, r, "informations", r.get("id")));
        s.on("/jx/app/user_InformationsComment", r -> ok(comment(db, r, "informations", r.get("infoId"), "infoId")));
        s.on("/jx/app/user_getInformationsCommentList", r -> ok(ParkServer.listOf(comments(db, r, "informationsComments", "infoId", r.get("infoId")), r)));
        s.on("/jx/app/user_getInformationsCommentReplyList", r -> ok(ParkServer.listOf(replies(db, r, "informationsComments", r.get("commentId")), r)));
        s.on("/jx/app/user_messageCommentReply", r -> ok(reply(db, r, "informationsComments", "infoId")));
    }

    private static JsonArray rows(List<JsonObject> rows) {
        JsonArray out = new JsonArray();
        rows.forEach(out::add);
        return out;
    }

    private static boolean matches(ParkServer.Req r, String param, JsonObject row, String column) {
        return r.get(param).isEmpty() || r.get(param).equals(Store.str(row, column));
    }

    /** The articles of the category (all when empty) whose title holds the keywords, newest first, as the user sees them. */
    private static List<JsonObject> news(Store db, ParkServer.Req r, String categoryId, String keywords, boolean hotOnly) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject n : sorted(db.table("news"), "createTime", true)) {
            if ((categoryId.isEmpty() || categoryId.equals(Store.str(n, "categoryId"))) && Store.str(n, "title").contains(keywords)
                    && (!hotOnly || Store.num(n, "isHot") == 1)) {
                rows.add(liked(db, r, "news", n));
            }
        }
        return rows;
    }

    /** A copy of the row with isLike for the signed-in user (0 for a guest). */
    private static JsonObject liked(Store db, ParkServer.Req r, String table, JsonObject row) {
        JsonObject user = r.userOrGuest();
        JsonObject vo = row.deepCopy();
        vo.addProperty("isLike", user != null && findLike(db, table, Store.str(row, "id"), user) != null ? 1 : 0);
        return vo;
    }

    private static JsonObject findLike(Store db, String table, String id, JsonObject user) {
        for (JsonObject l : db.table("newsLikes")) {
            if (Store.str(l, "table").equals(table) && Store.str(l, "objectId").equals(id) && Store.num(l, "userId") == Store.num(user, "id")) {
                return l;
            }
        }
        return null;
    }

    /** An information row with its category names. */
    private static JsonObject info(Store db, ParkServer.Req r, JsonObject n) {
        JsonObject vo = liked(db, r, "informations", n);
        JsonObject one = db.find("categoryPdf", "id", Store.str(n, "oneCategoryId"));
        JsonObject two = db.find("categoryPdf", "id", Store.str(n, "twoCategoryId"));
        vo.addProperty("oneName", one == null ? "" : Store.str(one, "name"));
        vo.addProperty("twoName", two == null ? "" : Store.str(two, "name"));
        return vo;
    }

    private static JsonObject get(Store db, String table, String id) {
        JsonObject row = db.find(table, "id", id);
        if (row == null || Store.num(row, "isDelete") == 1) {
            throw new ParkServer.ApiError(500, "该资讯不存在或已删除");
        }
        return row;
    }

    /** Reading an article counts a view. */
    private static JsonObject read(Store db, ParkServer.Req r, String table, String id) {
        JsonObject row = get(db, table, id);
        row.addProperty("readCnt", Store.num(row, "readCnt") + 1);
        return liked(db, r, table, row);
    }

    /** isLike 1 likes, 0 takes the like back; the count follows. */
    private static JsonObject like(Store db, ParkServer.Req r, String table, String id) {
        JsonObject user = r.user();
        JsonObject row = get(db, table, id);
        JsonObject like = findLike(db, table, id, user);
        if (r.get("isLike").equals("1") && like == null) {
            like = new JsonObject();
            like.addProperty("table", table);
            like.addProperty("objectId", id);
            like.addProperty("userId", Store.num(user, "id"));
            db.insert("newsLikes", like);
            row.addProperty("likeCnt", Store.num(row, "likeCnt") + 1);
        } else if (r.get("isLike").equals("0") && like != null) {
            db.table("newsLikes").remove(like);
            row.addProperty("likeCnt", Store.num(row, "likeCnt") - 1);
        }
        return ok(null, r.get("isLike").equals("1") ? "点赞成功" : "已取消点赞");
    }

    private static String content(ParkServer.Req r) {
        if (r.get("content").isEmpty()) {
            throw new ParkServer.ApiError(500, "请输入评论内容");
        }
        return r.get("content");
    }

    private static JsonObject comment(Store db, ParkServer.Req r, String table, String id, String idKey) {
        JsonObject user = r.user();
        JsonObject row = get(db, table, id);
        JsonObject c = new JsonObject();
        c.addProperty(idKey, Store.num(row, "id"));
        c.addProperty("userId", Store.num(user, "id"));
        c.addProperty("nickname", Store.str(user, "nickname"));
        c.addProperty("avatar", Store.str(user, "avatar"));
        c.addProperty("content", content(r));
        c.addProperty("image", r.get("image"));
        c.addProperty("createTime", Store.now());
        c.addProperty("replyCnt", 0);
        db.insert(table.equals("news") ? "newsComments" : "informationsComments", c);
        row.addProperty("commentCnt", Store.num(row, "commentCnt") + 1);
        return c;
    }

    private static List<JsonObject> comments(Store db, ParkServer.Req r, String table, String idKey, String id) {
        r.userOrGuest();
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject c : db.table(table)) {
            if (Store.str(c, idKey).equals(id)) {
                rows.add(c);
            }
        }
        return sorted(rows, "createTime", true);
    }

    private static List<JsonObject> replies(Store db, ParkServer.Req r, String commentTable, String commentId) {
        r.userOrGuest();
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject p : db.table(commentTable + "Replies")) {
            if (Store.str(p, "commentId").equals(commentId)) {
                rows.add(p);
            }
        }
        return sorted(rows, "id", false);
    }

    /** A reply to the comment (toObjectType 1) or to a reply in its thread (2). */
    private static JsonObject reply(Store db, ParkServer.Req r, String commentTable, String idKey) {
        JsonObject user = r.user();
        JsonObject comment = db.find(commentTable, "id", r.get("commentId"));
        if (comment == null) {
            throw new ParkServer.ApiError(500, "该评论不存在");
        }
        JsonObject to = db.user(r.num("toUserId", 0));
        JsonObject p = new JsonObject();
        p.addProperty("commentId", Store.num(comment, "id"));
        p.addProperty(idKey, Store.num(comment, idKey));
        p.addProperty("userId", Store.num(user, "id"));
        p.addProperty("nickname", Store.str(user, "nickname"));
        p.addProperty("avatar", Store.str(user, "avatar"));
        p.addProperty("toUserId", r.num("toUserId", 0));
        p.addProperty("toNickname", to == null ? "" : Store.str(to, "nickname"));
        p.addProperty("toAvatar", to == null ? "" : Store.str(to, "avatar"));
        p.addProperty("toObjectId", r.num("toObjectId", 0));
        p.addProperty("toObjectType", r.num("toObjectType", 1));
        p.addProperty("content", content(r));
        p.addProperty("image", r.get("image"));
        p.addProperty("createTime", Store.now());
        db.insert(commentTable + "Replies", p);
        comment.addProperty("replyCnt", Store.num(comment, "replyCnt") + 1);
        return p;
    }
}
