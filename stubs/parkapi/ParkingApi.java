package parkapi;

import static parkapi.ParkServer.error;
import static parkapi.ParkServer.ok;
import static parkapi.ParkServer.page;
import static parkapi.ParkServer.sorted;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Stand-in for the park API's parking calls (the car park system behind them included): my cars
 * with their cards and parking state, binding and deleting plates, cars registered for proxy
 * payment, the bill of a car in the park (computed from its entry time and the tariff), parking
 * history, the parking cards on offer, buying, renewing and attaching cars to cards, and a
 * company paying a car's parking. Orders are paid through the cashier: type 6 a parking record,
 * 3 a new card, 4 a renewal.
 */
final class ParkingApi {
    private static final String PLATE = "^[\\u4e00-\\u9fa5][A-Z][A-Z0-9]{5,6}$";
    private static final String TIME = "yyyy-MM-dd HH:mm:ss";

    private ParkingApi() {
    }

    static void register(ParkServer s) {
        Store db = s.store;
        s.on("/jx/app/car/user_queryMyCarList", r -> page(cars(db, r.user(), true), r));
        s.on("/jx/app/car/user_queryMyBindCarExcludeHelp", r -> page(cars(db, r.user(), false), r));
        s.on("/jx/app/car/user_addCar", r -> {
            JsonObject user = r.user();
            String num = plate(r.get("carNum"));
            if (car(db, user, num) != null) {
                throw error("该车牌已绑定");
            }
            JsonObject car = new JsonObject();
            car.addProperty("creatorId", Store.num(user, "id"));
            car.addProperty("num", num);
            car.addProperty("type", 3);
            car.addProperty("addChannel", 1);
            car.addProperty("createTime", Store.now());
            db.insert("cars", car);
            return ok(null, "绑定成功");
        });
        s.on("/jx/app/car/user_deleteCar", r -> {
            JsonObject car = myCar(db, r.user(), r.num("carId", 0));
            db.table("cars").remove(car);
            db.table("parkCards").forEach(card -> card.getAsJsonArray("carIds").remove(car.get("id")));
            return ok(null, "删除成功");
        });
        s.on("/jx/app/car/user_addPayCar", r -> {
            JsonObject user = r.user();
            String num = plate(r.get("carNum"));
            String date = r.get("date");
            if (!date.matches("\\d{4}-\\d{2}-\\d{2}")) {
                throw error("请选择代缴日期");
            }
            JsonObject car = car(db, user, num);
            if (car != null && Store.num(car, "type") != 2) {
                throw error("该车牌已绑定");
            } else if (car == null) {
                car = new JsonObject();
                car.addProperty("creatorId", Store.num(user, "id"));
                car.addProperty("num", num);
                car.addProperty("type", 2);
                car.addProperty("addChannel", 2);
                car.addProperty("createTime", Store.now());
                db.insert("cars", car);
            }
            JsonObject help = new JsonObject();
            help.addProperty("carId", Store.num(car, "id"));
            help.addProperty("num", num);
            help.addProperty("type", 1);
            help.addProperty("creatorId", Store.num(user, "id"));
            help.addProperty("creatorPhone", Store.str(user, "phone"));
            help.addProperty("createTime", Store.now());
            help.addProperty("isDelete", 0);
            help.addProperty("helpPayDate", date);
            db.insert("carHelps", help);
            return ok(null, "添加成功");
        });
        s.on("/jx/app/car/user_queryHKCarBill", r -> {
            r.user();
            return ok(bill(db, parked(db, r.get("plateNo"))));
        });
        s.on("/jx/app/park/user_queryCompanyCarParkingInfo", r -> {
            r.user();
            JsonObject record = parked(db, r.get("plateNo"));
            JsonObject info = bill(db, record);
            info.addProperty("currentDeduceCost", Store.str(info, "deduceCost"));
            JsonObject ref = new JsonObject();
            ref.addProperty("id", Store.num(record, "id"));
            info.add("parkRecord", ref);
            return ok(info);
        });
        s.on("/jx/app/park/user_doCompanyPayParkingFee", r -> {
            JsonObject user = r.user();
            if (Store.num(user, "isInvite") != 1) {
                throw error("您所在企业未开通代缴停车费");
            }
            JsonObject record = parked(db, r.get("plateNo"));
            BigDecimal due = fee(db, record);
            BigDecimal balance = new BigDecimal(Store.str(user, "cardBalanceCompany").isEmpty() ? "0" : Store.str(user, "cardBalanceCompany"));
            if (balance.compareTo(due) < 0) {
                throw error("企业余额不足");
            }
            user.addProperty("cardBalanceCompany", balance.subtract(due).setScale(2).toPlainString());
            leave(record, user, due, 5);
            return ok(null, "支付成功");
        });
        s.on("/jx/app/park/user_queryMyParkRecordList", r -> {
            JsonObject user = r.user();
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject car : cars(db, user, true)) {
                for (JsonObject rec : db.table("parkRecords")) {
                    if (Store.str(rec, "carNum").equals(Store.str(car, "num"))) {
                        JsonObject vo = rec.deepCopy();
                        vo.addProperty("carId", Store.num(car, "id"));
                        vo.addProperty("carType", Store.num(car, "type"));
                        vo.addProperty("cardType", Store.num(car, "rightCardType"));
                        vo.addProperty("isHelp", Store.num(car, "type") == 2 ? 1 : 0);
                        rows.add(vo);
                    }
                }
            }
            return ParkServer.listPage(sorted(rows, "startDate", true), r);
        });
        s.on("/jx/app/car/user_queryRightCardList", r -> {
            JsonObject vo = new JsonObject();
            vo.add("cardList", ParkServer.GSON.toJsonTree(sorted(db.table("rightCards"), "type", false)));
            vo.add("carList", myCards(db, r.user()));
            return ok(vo);
        });
        s.on("/jx/app/car/user_queryMyRightCard", r -> ok(myCards(db, r.user())));
        s.on("/jx/app/car/user_addRightCardRecord", r -> {
            JsonObject user = r.user();
            JsonObject offer = db.find("rightCards", "id", r.num("cardId", 0));
            if (offer == null || Store.num(offer, "status") != 0) {
                throw error("该停车卡暂不可购买");
            }
            return ok(order(db, user, 3, offer, carIds(db, user, r.get("carId"), Store.num(offer, "type")), 0));
        });
        s.on("/jx/app/car/user_rechargeRightCardRecord", r -> {
            JsonObject user = r.user();
            JsonObject card = myCard(db, user, r.num("recordId", 0));
            JsonObject offer = db.find("rightCards", "type", Store.num(card, "cardType"));
            return ok(order(db, user, 4, offer, card.getAsJsonArray("carIds"), Store.num(card, "id")));
        });
        s.on("/jx/app/car/user_editRightCardRecord", r -> {
            JsonObject user = r.user();
            JsonObject card = myCard(db, user, r.num("recordId", 0));
            card.add("carIds", carIds(db, user, r.get("carId"), Store.num(card, "cardType")));
            return ok(null, "绑定成功");
        });
        s.payable(6, new PayApi.Payable() {
            @Override
            public BigDecimal due(JsonObject user, ParkServer.Req r) {
                return fee(db, openRecord(db, r));
            }

            @Override
            public void settle(JsonObject user, ParkServer.Req r, int payWay) {
                JsonObject record = openRecord(db, r);
                leave(record, user, fee(db, record), payWay);
            }
        });
        for (int type : new int[]{3, 4}) {
            s.payable(type, new PayApi.Payable() {
                @Override
                public BigDecimal due(JsonObject user, ParkServer.Req r) {
                    return new BigDecimal(Store.str(openOrder(db, user, r, type), "price"));
                }

                @Override
                public void settle(JsonObject user, ParkServer.Req r, int payWay) {
                    JsonObject order = openOrder(db, user, r, type);
                    JsonObject offer = db.find("rightCards", "id", Store.num(order, "offerId"));
                    JsonObject card = type == 4 ? myCard(db, user, Store.num(order, "recordId")) : null;
                    if (card == null) {
                        card = new JsonObject();
                        card.addProperty("userId", Store.num(user, "id"));
                        card.addProperty("cardType", Store.num(offer, "type"));
                        card.add("carIds", order.get("carIds"));
                        card.addProperty("startDate", Store.now());
                        card.addProperty("createTime", Store.now());
                        db.insert("parkCards", card);
                    }
                    Calendar end = Calendar.getInstance();
                    Date old = date(Store.str(card, "endDate"));
                    if (old != null && old.after(end.getTime())) {
                        end.setTime(old);
                    } else {
                        end.set(Calendar.HOUR_OF_DAY, 23);
                        end.set(Calendar.MINUTE, 59);
                        end.set(Calendar.SECOND, 59);
                    }
                    end.add(Calendar.MONTH, Store.num(offer, "cnt"));
                    card.addProperty("endDate", new SimpleDateFormat(TIME).format(end.getTime()));
                    order.addProperty("status", 1);
                    order.addProperty("payWay", payWay);
                    order.addProperty("payTime", Store.now());
                    order.addProperty("recordId", Store.num(card, "id"));
                }
            });
        }
    }

    /** The user's cars as CarVo (help-pay cars too when withHelp): each with its card, parking state and help-pay dates. */
    private static List<JsonObject> cars(Store db, JsonObject user, boolean withHelp) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject car : db.table("cars")) {
            if (Store.num(car, "creatorId") != Store.num(user, "id") || !withHelp && Store.num(car, "type") == 2) {
                continue;
            }
            JsonObject vo = car.deepCopy();
            JsonObject card = card(db, car);
            if (card != null) {
                Date end = date(Store.str(card, "endDate"));
                vo.addProperty("type", 1);
                vo.addProperty("rightCardType", Store.num(card, "cardType"));
                vo.addProperty("rightRecordId", Store.num(card, "id"));
                vo.addProperty("rightStartTime", Store.str(card, "startDate"));
                vo.addProperty("rightEndTime", Store.str(card, "endDate"));
                vo.addProperty("isRightInSevenDay", end.getTime() - System.currentTimeMillis() < 7 * 86400_000L ? 1 : 0);
            }
            JsonObject record = null;
            for (JsonObject rec : db.table("parkRecords")) {
                if (Store.str(rec, "carNum").equals(Store.str(car, "num")) && Store.num(rec, "status") == 0) {
                    record = rec;
                }
            }
            vo.addProperty("isPark", record == null ? 1 : 0);
            if (record != null) {
                vo.addProperty("parkRecordId", Store.num(record, "id"));
                vo.addProperty("parkStartTime", Store.str(record, "startDate"));
            }
            JsonArray helps = new JsonArray();
            for (JsonObject help : sorted(db.table("carHelps"), "helpPayDate", false)) {
                if (Store.num(help, "carId") == Store.num(car, "id")) {
                    helps.add(help);
                    vo.addProperty("helpPayTime", Store.str(help, "helpPayDate"));
                }
            }
            vo.add("carHelpVoList", helps);
            out.add(vo);
        }
        return out;
    }

    /** The latest card, not yet ended, that the car is attached to. */
    private static JsonObject card(Store db, JsonObject car) {
        JsonObject found = null;
        for (JsonObject card : db.table("parkCards")) {
            Date end = date(Store.str(card, "endDate"));
            if (card.getAsJsonArray("carIds").contains(car.get("id")) && end != null && end.after(new Date())
                    && (found == null || end.after(date(Store.str(found, "endDate"))))) {
                found = card;
            }
        }
        return found;
    }

    /** CarVipVo of each of the user's cards: its plates, its end and the price of renewing it. */
    private static JsonArray myCards(Store db, JsonObject user) {
        JsonArray out = new JsonArray();
        for (JsonObject card : db.table("parkCards")) {
            if (Store.num(card, "userId") != Store.num(user, "id") || card.getAsJsonArray("carIds").size() == 0) {
                continue;
            }
            JsonArray nums = new JsonArray();
            for (JsonElement id : card.getAsJsonArray("carIds")) {
                JsonObject car = db.find("cars", "id", id.getAsInt());
                if (car != null) {
                    nums.add(Store.str(car, "num"));
                }
            }
            JsonObject vo = new JsonObject();
            vo.add("carNum", nums);
            vo.addProperty("cardId", Store.num(card, "id"));
            vo.addProperty("cardType", Store.num(card, "cardType"));
            vo.addProperty("endDate", Store.str(card, "endDate"));
            vo.addProperty("price", Store.str(db.find("rightCards", "type", Store.num(card, "cardType")), "discount"));
            vo.addProperty("sentence", String.join("、", ParkServer.GSON.fromJson(nums, String[].class)));
            vo.addProperty("isShowReCharge", Store.num(card, "isShowReCharge"));
            out.add(vo);
        }
        return out;
    }

    private static JsonObject myCard(Store db, JsonObject user, int id) {
        JsonObject card = db.find("parkCards", "id", id);
        if (card == null || Store.num(card, "userId") != Store.num(user, "id")) {
            throw error("停车卡不存在");
        }
        return card;
    }

    /** The ids in carId ("1,4"): the user's own cars, not help-pay ones; up to three on an owner card (type 3), one on others. */
    private static JsonArray carIds(Store db, JsonObject user, String carId, int cardType) {
        JsonArray ids = new JsonArray();
        for (String id : carId.split(",")) {
            if (!id.trim().isEmpty() && !id.trim().equals("0")) {
                JsonObject car = myCar(db, user, Integer.parseInt(id.trim()));
                if (Store.num(car, "type") == 2) {
                    throw error("代缴车辆不能办理停车卡");
                }
                ids.add(Store.num(car, "id"));
            }
        }
        if (ids.size() == 0) {
            throw error("请选择车辆");
        } else if (ids.size() > (cardType == 3 ? 3 : 1)) {
            throw error(cardType == 3 ? "您最多可绑定三个业主车辆" : "一张停车卡只能绑定一辆车");
        }
        return ids;
    }

    private static JsonObject order(Store db, JsonObject user, int type, JsonObject offer, JsonArray carIds, int recordId) {
        JsonObject order = new JsonObject();
        order.addProperty("userId", Store.num(user, "id"));
        order.addProperty("type", type);
        order.addProperty("offerId", Store.num(offer, "id"));
        order.addProperty("recordId", recordId);
        order.add("carIds", carIds);
        order.addProperty("price", Store.str(offer, "discount"));
        order.addProperty("status", 0);
        order.addProperty("createTime", Store.now());
        db.insert("cardOrders", order);
        order.addProperty("orderNo", "PC" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + Store.num(order, "id"));
        JsonObject vo = new JsonObject();
        vo.addProperty("orderId", Store.num(order, "id"));
        vo.addProperty("orderNo", Store.str(order, "orderNo"));
        vo.addProperty("price", Store.str(order, "price"));
        return vo;
    }

    private static JsonObject openOrder(Store db, JsonObject user, ParkServer.Req r, int type) {
        JsonObject order = db.find("cardOrders", "id", r.num("orderId", 0));
        if (order == null || Store.num(order, "userId") != Store.num(user, "id") || Store.num(order, "type") != type) {
            throw error("订单不存在");
        } else if (Store.num(order, "status") != 0) {
            throw error("订单已支付");
        }
        return order;
    }

    private static JsonObject myCar(Store db, JsonObject user, int id) {
        JsonObject car = db.find("cars", "id", id);
        if (car == null || Store.num(car, "creatorId") != Store.num(user, "id")) {
            throw error("车辆不存在");
        }
        return car;
    }

    private static JsonObject car(Store db, JsonObject user, String num) {
        for (JsonObject car : db.table("cars")) {
            if (Store.num(car, "creatorId") == Store.num(user, "id") && Store.str(car, "num").equals(num)) {
                return car;
            }
        }
        return null;
    }

    private static String plate(String num) {
        if (!num.matches(PLATE)) {
            throw error("请输入正确的车牌号");
        }
        return num;
    }

    /** The unpaid record of the plate in the park. */
    private static JsonObject parked(Store db, String plateNo) {
        for (JsonObject rec : db.table("parkRecords")) {
            if (Store.str(rec, "carNum").equals(plateNo) && Store.num(rec, "status") == 0) {
                return rec;
            }
        }
        throw error("未查询到该车辆的在场停车记录");
    }

    private static JsonObject openRecord(Store db, ParkServer.Req r) {
        JsonObject record = db.find("parkRecords", "id", r.num("orderId", 0));
        if (record == null) {
            throw error("停车记录不存在");
        } else if (Store.num(record, "status") != 0) {
            throw error("该停车记录已缴费");
        }
        return record;
    }

    /** HKCarBillVo: the record's time in the park and its fee by the tariff (nothing due on a car with a card). */
    private static JsonObject bill(Store db, JsonObject record) {
        JsonObject tariff = db.table("parkTariffs").get(0);
        BigDecimal total = cost(tariff, record);
        BigDecimal due = fee(db, record);
        JsonObject bill = new JsonObject();
        bill.addProperty("plateNo", Store.str(record, "carNum"));
        bill.addProperty("parkName", Store.str(tariff, "parkName"));
        bill.addProperty("enterTime", Store.str(record, "startDate"));
        bill.addProperty("parkTime", String.valueOf(minutes(record)));
        bill.addProperty("delayTime", String.valueOf(minutes(record)));
        bill.addProperty("totalCost", total.toPlainString());
        bill.addProperty("deduceCost", total.subtract(due).toPlainString());
        bill.addProperty("paidCost", "0.00");
        bill.addProperty("supposeCost", due.toPlainString());
        bill.addProperty("billSyscode", "HK" + Store.str(record, "startDate").replaceAll("\\D", "") + Store.num(record, "id"));
        bill.addProperty("parkRecordId", Store.num(record, "id"));
        return bill;
    }

    /** What the record costs now: the tariff's cost, or nothing while the car has a card. */
    private static BigDecimal fee(Store db, JsonObject record) {
        for (JsonObject car : db.table("cars")) {
            if (Store.str(car, "num").equals(Store.str(record, "carNum")) && Store.num(car, "type") != 2 && card(db, car) != null) {
                return new BigDecimal("0.00");
            }
        }
        return cost(db.table("parkTariffs").get(0), record);
    }

    /** Free for the first freeMinutes; then pricePerHour for each hour begun, at most dayCap for each 24 hours. */
    static BigDecimal cost(JsonObject tariff, JsonObject record) {
        long minutes = minutes(record);
        if (minutes <= Store.num(tariff, "freeMinutes")) {
            return new BigDecimal("0.00");
        }
        BigDecimal cap = new BigDecimal(Store.str(tariff, "dayCap"));
        BigDecimal rest = new BigDecimal(Store.str(tariff, "pricePerHour")).multiply(BigDecimal.valueOf((minutes % 1440 + 59) / 60));
        return cap.multiply(BigDecimal.valueOf(minutes / 1440)).add(rest.min(cap)).setScale(2);
    }

    private static long minutes(JsonObject record) {
        return Math.max(0, (System.currentTimeMillis() - date(Store.str(record, "startDate")).getTime()) / 60000);
    }

    /** Paid: the record is done and the car leaves. */
    private static void leave(JsonObject record, JsonObject user, BigDecimal paid, int payWay) {
        record.addProperty("status", 1);
        record.addProperty("price", paid.toPlainString());
        record.addProperty("endDate", Store.now());
        record.addProperty("payTime", Store.now());
        record.addProperty("payWay", payWay);
        record.addProperty("payUserId", Store.num(user, "id"));
        record.addProperty("userAccount", Store.str(user, "phone"));
    }

    private static Date date(String s) {
        try {
            return s.isEmpty() ? null : new SimpleDateFormat(TIME).parse(s);
        } catch (ParseException e) {
            return null;
        }
    }
}
