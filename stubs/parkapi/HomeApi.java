package parkapi;

import static parkapi.ParkServer.ok;
import static parkapi.ParkServer.page;
import static parkapi.ParkServer.sorted;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the park API's shell and home calls: the version check, banners, modules and the
 * user's choice of them, notices, index news, the service categories with their PDFs and the
 * unread message count.
 */
final class HomeApi {
    private HomeApi() {
    }

    static void register(ParkServer s) {
        Store db = s.store;
        s.on("/jx/app/getVersion", r -> {
            List<JsonObject> rows = sorted(r.filter(db.table("versions"), "device"), "version", true);
            if (rows.isEmpty()) {
                throw new ParkServer.ApiError(500, "暂无该设备的版本信息");
            }
            return ok(rows.get(0));
        });
        s.on("/jx/app/getBanner", r -> ok(sorted(r.filter(db.table("banners"), "position"), "sort", false)));
        s.on("/jx/app/getModule", r -> ok(modules(db, r, false)));
        s.on("/jx/app/user_getUserModule", r -> {
            JsonObject user = r.userOrGuest();
            JsonObject choice = user == null ? null : db.find("userModules", "userId", Store.num(user, "id"));
            if (choice == null) {
                return ok(modules(db, r, true));
            }
            List<JsonObject> chosen = new ArrayList<>();
            for (JsonElement id : choice.getAsJsonArray("moduleIds")) {
                for (JsonObject m : modules(db, r, false)) {
                    if (Store.num(m, "id") == id.getAsInt()) {
                        chosen.add(m);
                    }
                }
            }
            return ok(chosen);
        });
        s.on("/jx/app/user_chooseModule", r -> {
            JsonObject user = r.user();
            JsonArray items;
            try {
                items = JsonParser.parseString(r.get("json")).getAsJsonArray();
            } catch (RuntimeException e) {
                throw new ParkServer.ApiError(500, "模块数据格式错误");
            }
            List<JsonObject> list = new ArrayList<>();
            items.forEach(e -> list.add(e.getAsJsonObject()));
            JsonArray ids = new JsonArray();
            for (JsonObject item : sorted(list, "sort", false)) {
                JsonObject module = db.find("modules", "id", Store.num(item, "id"));
                if (module == null || Store.num(module, "isShow") != 1) {
                    throw new ParkServer.ApiError(500, "模块不存在: " + Store.str(item, "id"));
                }
                ids.add(Store.num(module, "id"));
            }
            JsonObject choice = db.find("userModules", "userId", Store.num(user, "id"));
            if (choice == null) {
                choice = new JsonObject();
                choice.addProperty("userId", Store.num(user, "id"));
                db.insert("userModules", choice);
            }
            choice.add("moduleIds", ids);
            return ok(null, "保存成功");
        });
        s.on("/jx/app/getNotice", r -> page(sorted(r.filter(db.table("notices"), "position"), "createTime", true), r));
        s.on("/jx/app/getIndexNews", r -> {
            String keyword = r.get("keyword");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject n : db.table("news")) {
                if (Store.num(n, "isShowIndex") == 1
                        && (Store.str(n, "title").contains(keyword) || Store.str(n, "content").contains(keyword))) {
                    rows.add(n);
                }
            }
            return page(sorted(sorted(rows, "createTime", true), "isHot", true), r);
        });
        s.on("/jx/app/categoryPdfListApp", r -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject c : r.filter(db.table("categoryPdf"), "parentId", "level")) {
                if (Store.num(c, "isDelete") == 0) {
                    rows.add(c);
                }
            }
            return ok(sorted(rows, "id", false));
        });
        s.on("/jx/app/user_getNotReadMessageCnt", r -> {
            int userId = Store.num(r.user(), "id");
            int cnt = 0;
            for (JsonObject m : db.table("messages")) {
                cnt += Store.num(m, "userId") == userId && Store.num(m, "isRead") == 0 ? 1 : 0;
            }
            JsonObject vo = new JsonObject();
            vo.addProperty("cnt", cnt);
            return ok(vo);
        });
    }

    /** The modules shown (only those a user starts with when defaultsOnly), in their order. */
    private static List<JsonObject> modules(Store db, ParkServer.Req r, boolean defaultsOnly) {
        List<JsonObject> shown = new ArrayList<>();
        for (JsonObject m : sorted(r.filter(db.table("modules"), "position"), "sort", false)) {
            if (Store.num(m, "isShow") == 1 && (!defaultsOnly || Store.num(m, "isDefault") == 1)) {
                shown.add(m);
            }
        }
        return shown;
    }
}
