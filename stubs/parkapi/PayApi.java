package parkapi;

import static parkapi.ParkServer.ok;

import com.google.gson.JsonObject;

import java.math.BigDecimal;

/**
 * Stand-in for the park API's shared cashier (user_payOrder): the order of the request's type is
 * found through the module that registered that type, then paid from the user's one-card balance
 * (pay way 1, kept as a one-card trade) or handed to WeChat (2) or Alipay (3), whose stand-ins leave
 * it unpaid.
 */
final class PayApi {

    /** A module's orders of one pay type. */
    interface Payable {
        /** The amount due for the request's order (orderId, orderIds) of the user; refuses one that is not open. */
        BigDecimal due(JsonObject user, ParkServer.Req r);

        /** Records the request's order as paid by the pay way. */
        void settle(JsonObject user, ParkServer.Req r, int payWay);
    }

    /** The one-card trade's name for each pay type. */
    private static final String[] TYPE_NAMES = {"", "外卖订单", "生活缴费", "购买停车卡", "停车卡续费", "钱包充值", "停车缴费"};

    private PayApi() {
    }

    static void register(ParkServer s) {
        s.on("/jx/app/user_payOrder", r -> {
            JsonObject user = r.user();
            Payable orders = s.payables.get(r.num("type", 0));
            if (orders == null) {
                throw new ParkServer.ApiError(500, "不支持的订单类型: " + r.get("type"));
            }
            BigDecimal due = orders.due(user, r);
            int payWay = r.num("payWay", 0);
            JsonObject vo = new JsonObject();
            String tradeNo = "P" + r.get("type") + "-" + (r.get("orderIds").isEmpty() ? r.get("orderId") : r.get("orderIds"))
                    + "-" + System.currentTimeMillis();
            if (payWay == 1) {
                BigDecimal balance = new BigDecimal(Store.str(user, "cardBalancePerson").isEmpty() ? "0" : Store.str(user, "cardBalancePerson"));
                if (balance.compareTo(due) < 0) {
                    throw new ParkServer.ApiError(500, "一卡通余额不足");
                }
                user.addProperty("cardBalancePerson", balance.subtract(due).setScale(2).toPlainString());
                int type = r.num("type", 0);
                trade(s.store, user, type < TYPE_NAMES.length ? TYPE_NAMES[type] : "订单支付", 1, due);
                orders.settle(user, r, payWay);
                vo.addProperty("isPaySuccess", 3);
            } else {
                payInfo(vo, payWay, tradeNo, due);
            }
            return ok(vo);
        });
    }

    /** Hands the order to WeChat (2) or Alipay (3): the pay info their SDKs take, in the UserPayOrderVo. */
    static void payInfo(JsonObject vo, int payWay, String tradeNo, BigDecimal due) {
        if (payWay == 2) {
            JsonObject wx = new JsonObject();
            wx.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            wx.addProperty("nonceStr", Long.toHexString(Double.doubleToLongBits(Math.random())));
            wx.addProperty("packages", "Sign=WXPay");
            wx.addProperty("prepayId", tradeNo);
            vo.add("weChatReturnVo", wx);
        } else if (payWay == 3) {
            JsonObject ali = new JsonObject();
            ali.addProperty("orderString", "out_trade_no=" + tradeNo + "&total_amount=" + due.setScale(2).toPlainString());
            vo.add("aliPayReturnVo", ali);
        } else {
            throw new ParkServer.ApiError(500, "不支持的支付方式: " + payWay);
        }
    }

    /** Keeps a one-card trade of the user (type 1 a payment, 2 a top-up), as DealDetails lists them. */
    static void trade(Store db, JsonObject user, String name, int type, BigDecimal fee) {
        JsonObject row = new JsonObject();
        row.addProperty("userId", Store.num(user, "id"));
        row.addProperty("businessName", name);
        row.addProperty("type", type);
        row.addProperty("fee", fee.setScale(2).toPlainString());
        row.addProperty("createTime", Store.now());
        db.insert("oneCardTrades", row);
    }
}
