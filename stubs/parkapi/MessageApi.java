package parkapi;

import static parkapi.ParkServer.ok;
import static parkapi.ParkServer.sorted;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the park API's message and push calls: the user's message categories with their
 * unread counts, one category's messages, marking messages read, and the push device token upload.
 */
final class MessageApi {
    /** The categories' names by messageType, as the message index shows them. */
    private static final String[] TYPE_NAMES = {"消息", "缴费通知", "服务通知", "订单通知", "售后通知", "红包助手", "账户通知",
            "系统通知", "预警通知", "秒杀审核通知", "满减活动提醒", "中差评提醒"};

    private MessageApi() {
    }

    static void register(ParkServer s) {
        Store db = s.store;
        s.on("/jx/app/user_getMessageList", r -> {
            Map<Integer, JsonObject> types = new LinkedHashMap<>();
            for (JsonObject m : sorted(db.mine("messages", r.user()), "createTime", true)) {
                JsonObject vo = types.computeIfAbsent(Store.num(m, "messageType"), k -> m.deepCopy());
                vo.addProperty("title", TYPE_NAMES[Math.min(Store.num(m, "messageType"), TYPE_NAMES.length - 1)]);
                vo.addProperty("notReadCnt", Store.num(vo, "notReadCnt") + (Store.num(m, "isRead") == 0 ? 1 : 0));
            }
            return ok(new ArrayList<>(types.values()));
        });
        s.on("/jx/app/user_getMessageMoreList", r -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject m : db.mine("messages", r.user())) {
                if (Store.str(m, "messageType").equals(r.get("type"))) {
                    rows.add(m);
                }
            }
            return ok(ParkServer.listOf(sorted(rows, "createTime", true), r));
        });
        s.on("/jx/app/user_readMessage", r -> {
            JsonObject user = r.user();
            for (String id : r.get("ids").split(",")) {
                JsonObject m = db.find("messages", "id", id.trim());
                if (m == null || Store.num(m, "userId") != Store.num(user, "id")) {
                    throw new ParkServer.ApiError(500, "消息不存在: " + id);
                }
                if (Store.num(m, "isRead") == 0) {
                    m.addProperty("isRead", 1);
                    m.addProperty("readTime", Store.now());
                }
            }
            return ok(null, "已读");
        });
        s.on("/jx/app/user_upUmeng", r -> {
            JsonObject user = r.user();
            if (r.get("devToken").isEmpty()) {
                throw new ParkServer.ApiError(500, "缺少设备推送标识");
            }
            user.addProperty("devType", r.get("devType"));
            user.addProperty("devId", r.get("devId"));
            user.addProperty("devToken", r.get("devToken"));
            return ok(null, "上传成功");
        });
    }
}
