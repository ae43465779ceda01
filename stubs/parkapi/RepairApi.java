package parkapi;

import static parkapi.ParkServer.ok;
import static parkapi.ParkServer.sorted;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the park API's repair calls: a user's repair or complaint report (with the photo
 * urls of its upload), the user's reports by status, paged, and one report's details.
 */
final class RepairApi {
    private RepairApi() {
    }

    static void register(ParkServer s) {
        Store db = s.store;
        s.on("/jx/app/user_repairReport", r -> {
            JsonObject user = r.user();
            int type = r.num("type", 0);
            if (type != 1 && type != 2) {
                throw new ParkServer.ApiError(500, "请选择报修或投诉");
            } else if (type == 2 && r.get("address").isEmpty()) {
                throw new ParkServer.ApiError(500, "报修地址不能为空");
            } else if (r.get("contact").isEmpty() || r.get("description").isEmpty()) {
                throw new ParkServer.ApiError(500, "联系电话和原因不能为空");
            }
            JsonObject row = new JsonObject();
            row.addProperty("userId", Store.num(user, "id"));
            row.addProperty("name", Store.str(user, "realName").isEmpty() ? Store.str(user, "nickname") : Store.str(user, "realName"));
            row.addProperty("type", type);
            for (String key : new String[]{"address", "contact", "description", "picture"}) {
                row.addProperty(key, r.get(key));
            }
            row.addProperty("status", 1);
            row.addProperty("createTime", Store.now());
            row.addProperty("handleId", 0);
            row.addProperty("handleContent", "");
            row.addProperty("handleTime", "");
            db.insert("repairs", row);
            row.addProperty("applyNumber", String.format("BX%s%04d", Store.now().substring(0, 10).replace("-", ""), Store.num(row, "id")));
            return ok(null, "提交成功");
        });
        s.on("/jx/app/user_getRepairApplyList", r -> {
            int userId = Store.num(r.user(), "id");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject row : r.filter(db.table("repairs"), "status")) {
                if (Store.num(row, "userId") == userId) {
                    rows.add(row);
                }
            }
            return ParkServer.listPage(sorted(rows, "createTime", true), r);
        });
        s.on("/jx/app/user_getRepairApplyInfo", r -> {
            JsonObject user = r.user();
            JsonObject row = db.find("repairs", "id", r.num("id", 0));
            if (row == null || Store.num(row, "userId") != Store.num(user, "id")) {
                throw new ParkServer.ApiError(500, "报修记录不存在");
            }
            return ok(row);
        });
    }
}
