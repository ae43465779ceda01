/*
 * Registers wallet handlers that return the recharge activity whose start and end times bracket
 * now and create unpaid recharge orders, adding the activity's bonus when the amount reaches its
 * full fee. Pay type 5 is settled by adding the fee to the personal balance and the bonus to the
 * present balance. Recharge records and one-card trades are listed; today's trades are all
 * counted, but those of type 2, 7 or 8 are left out of the spend.
 */
package parkapi;

import static parkapi.ParkServer.ok;
import static parkapi.ParkServer.sorted;

import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.List;

/**
 * Stand-in for the park API's wallet calls: the current recharge offer, topping up the one-card
 * (an order of pay type 5 that the cashier settles), the recharge and refund history and the
 * one-card trades.
 */
final class WalletApi {
    /** user_payOrder's type of a top-up order. */
    static final int PAY_TYPE = 5;

    private WalletApi() {
    }

    static void register(ParkServer s) {
        Store db = s.store;
        s.on("/jx/app/getActivityRecharge", r -> {
            r.user();
            return ok(offer(db));
        });
        s.on("/jx/app/user_recharge", r -> {
            JsonObject user = r.user();
            if (!r.get("fee").matches("\\d+(\\.\\d{1,2})?") || new BigDecimal(r.get("fee")).signum() <= 0) {
                throw new ParkServer.ApiError(500, "请输入正确的充值金额");
            }
            BigDecimal fee = new BigDecimal(r.get("fee")).setScale(2);
            JsonObject offer = offer(db);
            boolean full = offer != null && fee.compareTo(new BigDecimal(Store.str(offer, "fullFee"))) >= 0;
            JsonObject order = new JsonObject();
            order.addProperty("userId", Store.num(user, "id"));
            order.addProperty("orderNo", "R" + System.currentTimeMillis());
            order.addProperty("fee", fee.toPlainString());
            order.addProperty("presentFee", full ? Store.str(offer, "presentFee") : "0.00");
            order.addProperty("payWay", r.num("payWay", 0));
            order.addProperty("status", 0);
            order.addProperty("createTime", Store.now());
            JsonObject vo = new JsonObject();
            PayApi.payInfo(vo, r.num("payWay", 0), Store.str(order, "orderNo"), fee);
            vo.addProperty("orderId", Store.num(db.insert("rechargeOrders", order), "id"));
            return ok(vo, "订单已创建");
        });
        s.payable(PAY_TYPE, new PayApi.Payable() {
            @Override
            public BigDecimal due(JsonObject user, ParkServer.Req r) {
                if (r.num("payWay", 0) == 1) {
                    throw new ParkServer.ApiError(500, "钱包充值不能用一卡通支付");
                }
                return new BigDecimal(Store.str(open(db, user, r), "fee"));
            }

            @Override
            public void settle(JsonObject user, ParkServer.Req r, int payWay) {
                JsonObject order = open(db, user, r);
                BigDecimal fee = new BigDecimal(Store.str(order, "fee"));
                BigDecimal present = new BigDecimal(Store.str(order, "presentFee"));
                BigDecimal balance = new BigDecimal(Store.str(user, "cardBalancePerson")).add(fee);
                user.addProperty("cardBalancePerson", balance.setScale(2).toPlainString());
                String given = Store.str(user, "cardBalancePersonPresent");
                user.addProperty("cardBalancePersonPresent", present.add(new BigDecimal(given.isEmpty() ? "0" : given)).setScale(2).toPlainString());
                order.addProperty("status", 1);
                order.addProperty("payWay", payWay);
                order.addProperty("payTime", Store.now());
                JsonObject record = new JsonObject();
                record.addProperty("userId", Store.num(user, "id"));
                record.addProperty("type", 1);
                record.addProperty("rechargeFee", fee.toPlainString());
                record.addProperty("presentFee", present.toPlainString());
                record.addProperty("refundFee", "0.00");
                record.addProperty("balance", balance.setScale(2).toPlainString());
                record.addProperty("createTime", Store.now());
                db.insert("rechargeRecords", record);
                PayApi.trade(db, user, "个人充值", 2, fee);
            }
        });
        s.on("/jx/app/user_getUserRechargeList", r -> {
            JsonObject user = r.user();
            List<JsonObject> rows = sorted(db.mine("rechargeRecords", user), "createTime", true);
            JsonObject vo = new JsonObject();
            vo.addProperty("totalCount", String.valueOf(rows.size()));
            vo.addProperty("balance", Store.str(user, "cardBalancePerson"));
            vo.add("list", ParkServer.page(rows, r).get("result"));
            return ok(vo);
        });
        s.on("/jx/app/user_oneCardTradeInfo", r -> {
            JsonObject user = r.user();
            List<JsonObject> rows = sorted(db.mine("oneCardTrades", user), "createTime", true);
            BigDecimal spent = BigDecimal.ZERO;
            int count = 0;
            for (JsonObject t : rows) {
                if (Store.str(t, "createTime").startsWith(Store.now().substring(0, 10))) {
                    count++;
                    spent = Store.str(t, "type").matches("[278]") ? spent : spent.add(new BigDecimal(Store.str(t, "fee")));
                }
            }
            JsonObject vo = new JsonObject();
            vo.addProperty("tradeFee", spent.setScale(2).toPlainString());
            vo.addProperty("tradeCnt", String.valueOf(count));
            vo.add("list", ParkServer.page(rows, r).get("result"));
            return ok(vo);
        });
    }

    /** The recharge offer running now, or null. */
    private static JsonObject offer(Store db) {
        for (JsonObject a : db.table("rechargeActivities")) {
            String now = Store.now();
            if (Store.str(a, "startTime").compareTo(now) <= 0 && Store.str(a, "endTime").compareTo(now) >= 0) {
                return a;
            }
        }
        return null;
    }

    /** The user's unpaid top-up order of the request's orderId. */
    private static JsonObject open(Store db, JsonObject user, ParkServer.Req r) {
        JsonObject order = db.find("rechargeOrders", "id", r.get("orderId"));
        if (order == null || Store.num(order, "userId") != Store.num(user, "id")) {
            throw new ParkServer.ApiError(500, "充值订单不存在");
        } else if (Store.num(order, "status") != 0) {
            throw new ParkServer.ApiError(500, "该订单已支付");
        }
        return order;
    }
}
