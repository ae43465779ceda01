package parkapi;

import static parkapi.ParkServer.error;
import static parkapi.ParkServer.ok;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the park API's restaurant booking calls: searching the restaurants, a restaurant's
 * booking settings, booking a table, my bookings and cancelling one.
 */
final class DiningApi {

    private DiningApi() {
    }

    static void register(ParkServer s) {
        Store db = s.store;
        s.on("/jx/app/searchBusiness", r -> {
            String keyword = r.get("keyword");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject b : r.filter(db.table("restaurants"), "isReceiveReserve")) {
                if (Store.str(b, "name").contains(keyword) || Store.str(b, "address").contains(keyword)
                        || Store.str(b, "categoryName").contains(keyword)) {
                    rows.add(b);
                }
            }
            return ParkServer.listPage(ParkServer.sorted(rows, "platformPoint", true), r);
        });
        s.on("/jx/app/getBusinessReserveSetting", r -> ok(setting(db, r.num("id", 0))));
        s.on("/jx/app/user_businessReserve", r -> {
            JsonObject user = r.user();
            JsonObject restaurant = db.find("restaurants", "id", r.get("businessId"));
            JsonObject setting = setting(db, r.num("businessId", 0));
            int people = r.num("peopleCnt", 0);
            String date = r.get("reserveDate");
            if (people < 1 || people > Store.num(setting, "limitCnt")) {
                throw error("预约人数须为1到" + Store.num(setting, "limitCnt") + "人");
            } else if (!date.matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d") || date.compareTo(Store.now()) < 0
                    || date.compareTo(Store.str(setting, "dateStart")) < 0 || date.compareTo(Store.str(setting, "dateEnd")) > 0) {
                throw error("预约日期不在可预约范围内");
            } else if (!slots(setting).contains(date.substring(11, 16))) {
                throw error("预约时间不在营业时段内");
            } else if (!choices(setting, "environment").contains(r.get("environment"))) {
                throw error("请选择用餐环境");
            } else if (r.get("others").isEmpty() || !choices(setting, "others").containsAll(Arrays.asList(r.get("others").split(",")))) {
                throw error("请选择其他");
            }
            JsonObject row = new JsonObject();
            row.addProperty("reserveNo", "R" + System.currentTimeMillis());
            row.addProperty("userId", Store.num(user, "id"));
            row.addProperty("businessId", Store.num(restaurant, "id"));
            row.addProperty("businessName", Store.str(restaurant, "name"));
            row.addProperty("consultPhone", Store.str(restaurant, "consultPhone"));
            row.addProperty("reserveDate", date);
            row.addProperty("peopleCnt", people);
            row.addProperty("environment", r.get("environment"));
            row.addProperty("others", r.get("others"));
            row.addProperty("remark", r.get("remark"));
            row.addProperty("createTime", Store.now());
            row.addProperty("status", 1);
            row.addProperty("operateRemark", "");
            return ok(Store.num(db.insert("reservations", row), "id"), "餐厅已预定");
        });
        s.on("/jx/app/user_getBusinessReserveList", r -> {
            int userId = Store.num(r.user(), "id");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject b : db.table("reservations")) {
                if (Store.num(b, "userId") == userId) {
                    rows.add(b);
                }
            }
            return ParkServer.listPage(ParkServer.sorted(rows, "id", true), r);
        });
        s.on("/jx/app/user_cancelBusinessReserve", r -> {
            JsonObject user = r.user();
            JsonObject row = db.find("reservations", "id", r.get("id"));
            if (row == null || Store.num(row, "userId") != Store.num(user, "id")) {
                throw error("预约不存在");
            } else if (Store.num(row, "status") != 1 && Store.num(row, "status") != 2) {
                throw error("该预约当前不可取消");
            }
            row.addProperty("status", 4);
            return ok(null, "预约已取消");
        });
    }

    /** The booking settings of a restaurant that takes bookings. */
    private static JsonObject setting(Store db, int businessId) {
        JsonObject restaurant = db.find("restaurants", "id", businessId);
        JsonObject setting = db.find("reserveSettings", "businessId", businessId);
        if (restaurant == null || Store.num(restaurant, "isReceiveReserve") != 1 || setting == null) {
            throw error("该餐厅暂不接受预定");
        }
        return setting;
    }

    /** The start times ("HH:mm") of the setting's time slots. */
    private static List<String> slots(JsonObject setting) {
        List<String> out = new ArrayList<>();
        for (JsonElement e : JsonParser.parseString(Store.str(setting, "timeDuration")).getAsJsonArray()) {
            out.add(Store.str(e.getAsJsonObject(), "timeStart"));
        }
        return out;
    }

    private static List<String> choices(JsonObject setting, String key) {
        return Arrays.asList(Store.str(setting, key).split(","));
    }
}
