package parkapi;

import static parkapi.ParkServer.error;
import static parkapi.ParkServer.ok;
import static parkapi.ParkServer.page;
import static parkapi.ParkServer.sorted;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the park API's life-pay calls: the buildings and their rooms, binding rooms to the
 * user by the owner's phone and SMS code (type 6), the user's bound rooms and unbinding them, the
 * rooms' property bills (paid through the cashier as pay type 2), and the electricity meter of a
 * bound room: its account, topped up through the cashier (pay type 2 with the binding's id and a fee),
 * its readings and payments by period and its daily or monthly usage.
 */
final class LifePayApi {
    private LifePayApi() {
    }

    static void register(ParkServer s) {
        Store db = s.store;
        s.on("/jx/app/getBuildList", r -> ok(sorted(r.filter(db.table("builds"), "type", "isReceiveReserve"), "buildingId", false)));
        s.on("/jx/app/getRoomList", r -> ok(sorted(r.filter(db.table("rooms"), "buildingId"), "roomNumber", false)));
        s.on("/jx/app/user_bindRoom", r -> {
            JsonObject user = r.user();
            List<JsonObject> rooms = new ArrayList<>();
            for (JsonObject room : db.table("rooms")) {
                boolean picked = r.num("type", 0) == 1 || ("," + r.get("roomIds") + ",").contains("," + Store.str(room, "roomId") + ",");
                if (Store.num(room, "buildingId") == r.num("buildingId", 0) && picked) {
                    rooms.add(room);
                }
            }
            if (rooms.isEmpty()) {
                throw error("请选择要绑定的房间");
            }
            for (JsonObject room : rooms) {
                if (!Store.str(room, "phone").equals(r.get("phone"))) {
                    throw error("手机号与" + Store.str(room, "roomNumber") + "室业主不符");
                }
            }
            db.useCode(r.get("phone"), "6", r.get("verificationCode"));
            int added = 0;
            for (JsonObject room : rooms) {
                if (binding(db, user, "roomBuildingId", Store.num(room, "roomId")) == null) {
                    JsonObject row = new JsonObject();
                    row.addProperty("userId", Store.num(user, "id"));
                    row.addProperty("roomBuildingId", Store.num(room, "roomId"));
                    row.addProperty("roomBuildingIdName", Store.str(room, "buildNumber") + " / " + Store.str(room, "roomNumber"));
                    row.addProperty("bindType", 1);
                    row.addProperty("meterAddr", Store.str(room, "meterAddr"));
                    db.insert("userRooms", row);
                    added++;
                }
            }
            if (added == 0) {
                throw error("房间已绑定");
            }
            return ok(null, "绑定成功");
        });
        s.on("/jx/app/user_userRoomList", r -> page(bindings(db, r.user()), r));
        s.on("/jx/app/user_deleteBindRoom", r -> {
            JsonObject row = binding(db, r.user(), "id", r.num("bindRoomId", 0));
            if (row == null) {
                throw error("房间未绑定");
            }
            db.table("userRooms").remove(row);
            return ok(null, "解绑成功");
        });
        s.on("/jx/app/user_getListServicePaymentList", r -> {
            JsonObject user = r.user();
            // type: 0 or none pending, 1 paid, 2 overdue (the bill's status 1, 2, 3).
            int status = r.num("type", 0) + 1;
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject bill : r.filter(db.table("propertyBills"), "roomBuildingId")) {
                if (Store.num(bill, "status") == status && binding(db, user, "roomBuildingId", Store.num(bill, "roomBuildingId")) != null) {
                    rows.add(bill);
                }
            }
            return ParkServer.listPage(sorted(rows, "year", true), r);
        });
        s.on("/jx/app/user_getListServicePaymentInfo", r -> ok(bill(db, r.user(), r.num("id", 0))));
        s.payable(2, new PayApi.Payable() {
            @Override
            public BigDecimal due(JsonObject user, ParkServer.Req r) {
                if (!r.get("fee").isEmpty()) {
                    topUpMeter(db, user, r);
                    return topUpFee(r);
                }
                BigDecimal sum = BigDecimal.ZERO;
                for (JsonObject bill : bills(db, user, r)) {
                    if (Store.num(bill, "status") == 2) {
                        throw error("该账单已缴费");
                    }
                    sum = sum.add(new BigDecimal(Store.str(bill, "fee")));
                }
                return sum;
            }

            @Override
            public void settle(JsonObject user, ParkServer.Req r, int payWay) {
                if (!r.get("fee").isEmpty()) {
                    JsonObject meter = topUpMeter(db, user, r);
                    BigDecimal fee = topUpFee(r);
                    meter.addProperty("remnant", new BigDecimal(Store.str(meter, "remnant")).add(fee).setScale(2).toPlainString());
                    JsonObject pay = new JsonObject();
                    pay.addProperty("meterAddr", Store.str(meter, "meterAddr"));
                    pay.addProperty("userCode", Store.str(meter, "userCode"));
                    pay.addProperty("payDate", Store.now());
                    pay.addProperty("money", fee.toPlainString());
                    pay.addProperty("payResult", "0000H");
                    db.insert("electPays", pay);
                    return;
                }
                for (JsonObject bill : bills(db, user, r)) {
                    bill.addProperty("status", 2);
                    bill.addProperty("payTime", Store.now());
                    bill.addProperty("payWay", payWay);
                    bill.addProperty("payerId", Store.num(user, "id"));
                    bill.addProperty("payerName", Store.str(user, "realName"));
                }
            }
        });
        s.on("/jx/app/user_getUserElectricInfo", r -> ok(meter(db, r.user(), r.get("meterAddr"))));
        s.on("/jx/app/user_getElectBill", r -> {
            String meterAddr = meterOf(db, r);
            String from = r.get("startTime").replace("-", ""), to = r.get("endTime").replace("-", "");
            JsonArray ops = new JsonArray(), pays = new JsonArray();
            BigDecimal opFee = BigDecimal.ZERO, payFee = BigDecimal.ZERO;
            for (JsonObject op : sorted(db.table("electOperations"), "operDate", true)) {
                String day = Store.str(op, "operDate");
                if (Store.str(op, "meterAddr").equals(meterAddr) && day.compareTo(from) >= 0 && day.compareTo(to) <= 0) {
                    ops.add(op);
                    opFee = opFee.add(new BigDecimal(Store.str(op, "fareMoney")));
                }
            }
            for (JsonObject pay : sorted(db.table("electPays"), "payDate", true)) {
                String day = Store.str(pay, "payDate").substring(0, 10).replace("-", "");
                if (Store.str(pay, "meterAddr").equals(meterAddr) && day.compareTo(from) >= 0 && day.compareTo(to) <= 0) {
                    pays.add(pay);
                    payFee = payFee.add(new BigDecimal(Store.str(pay, "money")));
                }
            }
            JsonObject vo = new JsonObject();
            vo.addProperty("operationFee", opFee.setScale(2).toPlainString());
            vo.add("operationList", ops);
            vo.addProperty("payFee", payFee.setScale(2).toPlainString());
            vo.add("payList", pays);
            return ok(vo);
        });
        s.on("/jx/app/user_getUseElectricInfo", r -> {
            String meterAddr = meterOf(db, r);
            // type 1: the days of the month of "times"; 2: the months of its year.
            boolean byMonth = r.num("type", 1) == 1;
            String times = r.get("times");
            String period = times.length() >= 7 ? times.substring(0, byMonth ? 7 : 4) : times;
            Map<String, BigDecimal[]> sums = new LinkedHashMap<>();
            for (JsonObject use : sorted(db.table("electricUsage"), "times", false)) {
                String day = Store.str(use, "times");
                if (Store.str(use, "meterAddr").equals(meterAddr) && day.startsWith(period)) {
                    BigDecimal[] sum = sums.computeIfAbsent(byMonth ? day : day.substring(0, 7), k -> new BigDecimal[]{BigDecimal.ZERO, BigDecimal.ZERO});
                    sum[0] = sum[0].add(new BigDecimal(Store.str(use, "useNumber")));
                    sum[1] = sum[1].add(new BigDecimal(Store.str(use, "useFare")));
                }
            }
            JsonArray list = new JsonArray();
            BigDecimal number = BigDecimal.ZERO, fare = BigDecimal.ZERO;
            for (Map.Entry<String, BigDecimal[]> e : sums.entrySet()) {
                JsonObject vo = new JsonObject();
                vo.addProperty("times", e.getKey());
                vo.addProperty("useNumber", e.getValue()[0].toPlainString());
                vo.addProperty("useFare", e.getValue()[1].toPlainString());
                list.add(vo);
                number = number.add(e.getValue()[0]);
                fare = fare.add(e.getValue()[1]);
            }
            JsonObject vo = new JsonObject();
            vo.addProperty("allUseNumber", number);
            vo.addProperty("allUseFare", fare.toPlainString());
            vo.add("useElectricList", list);
            return ok(vo);
        });
    }

    /** The user's bound rooms, newest binding last. */
    private static List<JsonObject> bindings(Store db, JsonObject user) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject row : db.table("userRooms")) {
            if (Store.num(row, "userId") == Store.num(user, "id")) {
                rows.add(row);
            }
        }
        return rows;
    }

    private static JsonObject binding(Store db, JsonObject user, String key, int value) {
        for (JsonObject row : bindings(db, user)) {
            if (Store.num(row, key) == value) {
                return row;
            }
        }
        return null;
    }

    /** A bill of one of the user's bound rooms. */
    private static JsonObject bill(Store db, JsonObject user, int id) {
        JsonObject bill = db.find("propertyBills", "id", id);
        if (bill == null || binding(db, user, "roomBuildingId", Store.num(bill, "roomBuildingId")) == null) {
            throw error("缴费账单不存在");
        }
        return bill;
    }

    /** The bills of the cashier's request: orderIds (comma separated) or orderId. */
    private static List<JsonObject> bills(Store db, JsonObject user, ParkServer.Req r) {
        List<JsonObject> rows = new ArrayList<>();
        for (String id : (r.get("orderIds").isEmpty() ? r.get("orderId") : r.get("orderIds")).split(",")) {
            rows.add(bill(db, user, id.trim().matches("\\d+") ? Integer.parseInt(id.trim()) : 0));
        }
        return rows;
    }

    /** The meter of one of the user's bound rooms. */
    private static JsonObject meter(Store db, JsonObject user, String meterAddr) {
        JsonObject meter = db.find("meters", "meterAddr", meterAddr);
        boolean bound = false;
        for (JsonObject row : bindings(db, user)) {
            bound |= Store.str(row, "meterAddr").equals(meterAddr);
        }
        if (meter == null || meterAddr.isEmpty() || !bound) {
            throw error("未找到该户号的电表");
        }
        return meter;
    }

    /** The meter of the bound room (orderId, the binding's id) that the cashier's request tops up. */
    private static JsonObject topUpMeter(Store db, JsonObject user, ParkServer.Req r) {
        JsonObject row = binding(db, user, "id", r.num("orderId", 0));
        if (row == null) {
            throw error("房间未绑定");
        }
        return meter(db, user, Store.str(row, "meterAddr"));
    }

    /** The top-up's amount (fee), more than zero. */
    private static BigDecimal topUpFee(ParkServer.Req r) {
        if (!r.get("fee").matches("\\d+(\\.\\d{1,2})?") || new BigDecimal(r.get("fee")).signum() <= 0) {
            throw error("请输入正确的充值金额");
        }
        return new BigDecimal(r.get("fee")).setScale(2);
    }

    /** The meter address of the request's bound room (bindRoomId). */
    private static String meterOf(Store db, ParkServer.Req r) {
        JsonObject row = binding(db, r.user(), "id", r.num("bindRoomId", 0));
        if (row == null) {
            throw error("房间未绑定");
        }
        return Store.str(row, "meterAddr");
    }
}
