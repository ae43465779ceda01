package parkapi;

import static parkapi.ParkServer.error;
import static parkapi.ParkServer.ok;
import static parkapi.ParkServer.sorted;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

/**
 * Stand-in for the park API's shops and takeout calls (module 16): shops, their goods, SKUs and
 * reviews, the user's cart per shop, self-pickup orders (created from SKU prices, paid through the
 * cashier as pay type 1), cancelling, refunds, appeals to the platform, order reviews, the
 * merchant's write-off of an order by its pickup code, and the system parameters.
 */
final class TakeoutApi {
    /** orderStatus of a self-pickup order (orderType 2): unpaid, paid, written off, reviewed, cancelled. */
    private static final int UNPAID = 0, PAID = 1, PICKED = 2, DONE = 3, CANCELLED = 6;
    private static final Random RANDOM = new Random();

    private TakeoutApi() {
    }

    static void register(ParkServer s) {
        Store db = s.store;
        s.on("/jx/app/getSystemParameterSetting", r -> {
            JsonObject row = db.find("systemParameters", "type", r.get("type"));
            if (row == null) {
                throw error("没有该系统参数: " + r.get("type"));
            }
            return ok(row);
        });
        s.on("/jx/app/user_search", r -> {
            r.userOrGuest();
            String keyword = r.get("keyword");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject shop : db.table("shops")) {
                JsonArray goods = new JsonArray();
                for (JsonObject g : goodsOf(db, Store.num(shop, "id"), 0)) {
                    if (Store.str(g, "name").contains(keyword)) {
                        goods.add(goodsVo(db, g));
                    }
                }
                if (Store.str(shop, "name").contains(keyword) || goods.size() > 0) {
                    JsonObject vo = shop.deepCopy();
                    vo.addProperty("monthSale", monthSale(db, shop));
                    vo.add("goods", goods);
                    rows.add(vo);
                }
            }
            return ok(ParkServer.listOf(rows, r));
        });
        s.on("/jx/app/user_getBusinessInfo", r -> {
            r.userOrGuest();
            JsonObject shop = shop(db, r.num("id", 0));
            JsonObject vo = shop.deepCopy();
            JsonArray goods = new JsonArray();
            goodsOf(db, Store.num(vo, "id"), 0).forEach(g -> goods.add(goodsVo(db, g)));
            vo.add("goods", goods);
            // The shop page shows platformPoint as its rating and goodsCnt as 月售, where the list shows star and monthSale.
            vo.addProperty("platformPoint", Store.str(shop, "star"));
            vo.addProperty("goodsCnt", monthSale(db, shop));
            vo.addProperty("commentCnt", comments(db, Store.num(vo, "id"), 0).size());
            return ok(vo);
        });
        s.on("/jx/app/getGoodsCategory", r -> {
            int shopId = Store.num(shop(db, r.num("id", 0)), "id");
            JsonArray list = new JsonArray();
            for (JsonObject c : sorted(db.table("goodsCategories"), "sort", false)) {
                if (Store.num(c, "businessId") == shopId) {
                    JsonObject vo = c.deepCopy();
                    JsonArray goods = new JsonArray();
                    goodsOf(db, shopId, Store.num(c, "id")).forEach(g -> goods.add(goodsVo(db, g)));
                    vo.addProperty("categoryId", Store.num(c, "id"));
                    vo.addProperty("goodsCnt", goods.size());
                    vo.add("goodsList", goods);
                    list.add(vo);
                }
            }
            return ok(list);
        });
        s.on("/jx/app/getBusinessGoods", r -> {
            JsonArray list = new JsonArray();
            goodsOf(db, r.num("businessId", 0), r.num("categoryId", 0)).forEach(g -> list.add(goodsVo(db, g)));
            return ok(list);
        });
        s.on("/jx/app/searchGoods", r -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject g : goodsOf(db, r.num("businessId", 0), 0)) {
                if (Store.str(g, "name").contains(r.get("keyword")) || Store.str(g, "description").contains(r.get("keyword"))) {
                    rows.add(goodsVo(db, g));
                }
            }
            return ok(ParkServer.listOf(rows, r));
        });
        s.on("/jx/app/getGoodsInfo", r -> {
            JsonObject goods = db.find("goods", "id", r.num("id", 0));
            if (goods == null) {
                throw error("商品不存在");
            }
            JsonObject shop = shop(db, Store.num(goods, "businessId"));
            JsonObject vo = goodsVo(db, goods);
            for (String key : Arrays.asList("address", "consultPhone", "logo", "serviceType", "predicateFoodDuration")) {
                vo.add(key, shop.get(key));
            }
            vo.addProperty("businessId", Store.num(shop, "id"));
            vo.addProperty("description", Store.str(goods, "description"));
            vo.add("goodsSkuList", skuList(db, Store.num(goods, "id")));
            vo.addProperty("commentCnt", comments(db, Store.num(shop, "id"), Store.num(goods, "id")).size());
            return ok(vo);
        });
        s.on("/jx/app/getGoodsSkuList", r -> ok(skuList(db, r.num("id", 0))));
        s.on("/jx/app/getBusinessComment", r -> {
            List<JsonObject> all = comments(db, r.num("businessId", 0), r.num("goodId", 0));
            int[] cnt = new int[5];
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject c : all) {
                int rate = Store.num(c, "rate");
                int type = rate >= 4 ? 1 : rate == 3 ? 2 : 3;
                boolean picture = !Store.str(c, "picture").isEmpty();
                cnt[type]++;
                cnt[4] += picture ? 1 : 0;
                int want = r.num("type", 0);
                if (want == 0 || want == type || want == 4 && picture) {
                    rows.add(c);
                }
            }
            JsonObject vo = ParkServer.listOf(rows, r);
            vo.add("evaluateList", vo.remove("list"));
            vo.addProperty("allCnt", all.size());
            vo.addProperty("goodCnt", cnt[1]);
            vo.addProperty("middleCnt", cnt[2]);
            vo.addProperty("badCnt", cnt[3]);
            vo.addProperty("pictureCnt", cnt[4]);
            return ok(vo);
        });

        s.on("/jx/app/user_goodsCartList", r -> {
            JsonArray list = new JsonArray();
            for (JsonObject c : cart(db, r.user(), r.num("businessId", 0))) {
                JsonObject sku = db.find("goodsSkus", "id", Store.num(c, "skuId"));
                JsonObject goods = db.find("goods", "id", Store.num(c, "goodsId"));
                JsonObject vo = new JsonObject();
                vo.addProperty("goodsCartId", Store.num(c, "id"));
                vo.addProperty("goodsId", Store.num(goods, "id"));
                vo.addProperty("skuId", Store.num(sku, "id"));
                vo.addProperty("buyCnt", Store.num(c, "buyCnt"));
                vo.addProperty("price", Store.str(sku, "price"));
                vo.addProperty("packageFee", Store.str(sku, "packageFee"));
                vo.addProperty("inventory", Store.num(sku, "inventory"));
                vo.addProperty("skuJson", Store.str(sku, "goodsSkuJson"));
                vo.addProperty("name", Store.str(goods, "name"));
                vo.addProperty("indexImage", Store.str(goods, "indexImage"));
                vo.addProperty("status", 1);
                vo.addProperty("createTime", Store.str(c, "createTime"));
                list.add(vo);
            }
            return ok(list);
        });
        s.on("/jx/app/user_addGoodsCart", r -> {
            JsonObject user = r.user();
            JsonObject sku = sku(db, r.num("businessId", 0), r.num("goodsId", 0), r.num("skuId", 0));
            changeCart(db, user, sku, r.num("buyCnt", 0));
            return ok(null, "已加入购物车");
        });
        s.on("/jx/app/user_updateGoodsCart", r -> {
            JsonObject user = r.user();
            JsonObject sku = sku(db, r.num("businessId", 0), r.num("goodsId", 0), r.num("skuId", 0));
            int type = r.num("type", 0);
            if (type != 1 && type != 2) {
                throw error("不支持的操作类型: " + r.get("type"));
            }
            changeCart(db, user, sku, type == 1 ? r.num("buyCnt", 0) : -r.num("buyCnt", 0));
            return ok(null, "已修改");
        });
        s.on("/jx/app/user_clearGoodsCart", r -> {
            db.table("goodsCarts").removeAll(cart(db, r.user(), r.num("businessId", 0)));
            return ok(null, "已清空");
        });

        s.on("/jx/app/user_addOrder", r -> {
            JsonObject user = r.user();
            JsonObject shop = shop(db, r.num("businessId", 0));
            JsonArray items;
            try {
                items = JsonParser.parseString(r.get("goodsJson")).getAsJsonArray();
            } catch (RuntimeException e) {
                throw error("商品数据格式错误");
            }
            if (items.size() == 0) {
                throw error("请选择商品");
            }
            JsonObject order = new JsonObject();
            order.addProperty("orderNo", "TO" + System.currentTimeMillis());
            order.addProperty("userId", Store.num(user, "id"));
            order.addProperty("businessId", Store.num(shop, "id"));
            order.addProperty("orderType", r.num("orderType", 2));
            order.addProperty("orderStatus", UNPAID);
            order.addProperty("isAftersale", 0);
            order.addProperty("aftersaleStatus", 0);
            order.addProperty("isAppeal", 0);
            order.addProperty("saleServiceId", 0);
            order.addProperty("tableware", r.num("tableware", 0));
            order.addProperty("remark", r.get("remark"));
            order.addProperty("pickCode", "");
            order.addProperty("createTime", Store.now());
            BigDecimal goodsFee = BigDecimal.ZERO, packageFee = BigDecimal.ZERO;
            List<JsonObject> lines = new ArrayList<>();
            for (JsonElement e : items) {
                JsonObject item = e.getAsJsonObject();
                JsonObject sku = sku(db, Store.num(shop, "id"), Store.num(item, "goodsId"), Store.num(item, "skuId"));
                JsonObject goods = db.find("goods", "id", Store.num(sku, "goodsId"));
                int amount = Store.num(item, "amount");
                if (amount <= 0 || amount > Store.num(sku, "inventory")) {
                    throw error(Store.str(goods, "name") + " 库存不足");
                }
                goodsFee = goodsFee.add(new BigDecimal(Store.str(sku, "price")).multiply(BigDecimal.valueOf(amount)));
                packageFee = packageFee.add(new BigDecimal(Store.str(sku, "packageFee")).multiply(BigDecimal.valueOf(amount)));
                JsonObject line = new JsonObject();
                line.addProperty("goodsId", Store.num(goods, "id"));
                line.addProperty("skuId", Store.num(sku, "id"));
                line.addProperty("goodsName", Store.str(goods, "name"));
                line.addProperty("goodsIndexImage", Store.str(goods, "indexImage"));
                line.add("skuJson", sku.get("goodsSkuJson"));
                line.addProperty("singlePrice", Store.str(sku, "price"));
                line.addProperty("amount", amount);
                lines.add(line);
            }
            order.addProperty("packageFee", packageFee.setScale(2).toPlainString());
            order.addProperty("actualFee", goodsFee.add(packageFee).setScale(2).toPlainString());
            db.insert("orders", order);
            for (JsonObject line : lines) {
                line.addProperty("orderId", Store.num(order, "id"));
                db.insert("orderGoods", line);
            }
            List<String> cartIds = Arrays.asList(r.get("goodsCartIds").split(","));
            db.table("goodsCarts").removeIf(c -> Store.num(c, "userId") == Store.num(user, "id") && cartIds.contains(Store.str(c, "id")));
            JsonObject vo = new JsonObject();
            vo.addProperty("orderId", Store.num(order, "id"));
            vo.addProperty("orderNo", Store.str(order, "orderNo"));
            vo.addProperty("price", Store.str(order, "actualFee"));
            return ok(vo, "下单成功");
        });
        s.payable(1, new PayApi.Payable() {
            @Override
            public BigDecimal due(JsonObject user, ParkServer.Req r) {
                JsonObject order = order(db, user, r.num("orderId", 0));
                if (Store.num(order, "orderStatus") != UNPAID) {
                    throw error("该订单不是待支付状态");
                }
                return new BigDecimal(Store.str(order, "actualFee"));
            }

            @Override
            public void settle(JsonObject user, ParkServer.Req r, int payWay) {
                JsonObject order = order(db, user, r.num("orderId", 0));
                order.addProperty("orderStatus", PAID);
                order.addProperty("payWay", payWay);
                order.addProperty("payTime", Store.now());
                order.addProperty("pickCode", String.format("%06d", RANDOM.nextInt(1000000)));
            }
        });
        s.on("/jx/app/user_getOrderList", r -> {
            JsonObject user = r.user();
            String keyword = r.get("keyword");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject o : sorted(db.table("orders"), "createTime", true)) {
                JsonObject vo = orderVo(db, o);
                StringBuilder names = new StringBuilder(Store.str(vo, "businessName") + "|" + Store.str(o, "orderNo"));
                vo.getAsJsonArray("goodsList").forEach(g -> names.append("|").append(Store.str(g.getAsJsonObject(), "goodsName")));
                if (Store.num(o, "userId") == Store.num(user, "id") && names.toString().contains(keyword)) {
                    rows.add(vo);
                }
            }
            return ok(ParkServer.listOf(rows, r));
        });
        s.on("/jx/app/user_getOrderInfo", r -> ok(orderVo(db, order(db, r.user(), r.num("id", 0)))));
        s.on("/jx/app/user_cancelOrder", r -> {
            JsonObject user = r.user();
            JsonObject order = order(db, user, r.num("orderId", 0));
            int status = Store.num(order, "orderStatus");
            if (status == UNPAID) {
                order.addProperty("orderStatus", CANCELLED);
                order.addProperty("cancelReason", r.get("refundReason"));
                return ok(null, "订单已取消");
            }
            if (status != PAID || Store.num(order, "isAftersale") == 1) {
                throw error("该订单不能申请退款");
            }
            if (r.get("refundReason").isEmpty()) {
                throw error("请选择退款原因");
            }
            JsonObject service = new JsonObject();
            service.addProperty("orderId", Store.num(order, "id"));
            service.addProperty("userId", Store.num(user, "id"));
            service.addProperty("refundNo", "RF" + System.currentTimeMillis());
            for (String key : Arrays.asList("refundReason", "refundRemark", "refundPicture", "orderListIds")) {
                service.addProperty(key, r.get(key));
            }
            service.addProperty("refundType", r.num("refundType", 0));
            service.addProperty("refundFee", Store.str(order, "actualFee"));
            service.addProperty("aftersaleStatus", 1);
            service.addProperty("createTime", Store.now());
            db.insert("saleServices", service);
            order.addProperty("isAftersale", 1);
            order.addProperty("aftersaleStatus", 1);
            order.addProperty("saleServiceId", Store.num(service, "id"));
            return ok(null, "已提交");
        });
        s.on("/jx/app/user_getOrderSaleService", r -> {
            JsonObject order = order(db, r.user(), r.num("orderId", 0));
            JsonObject service = db.find("saleServices", "id", Store.num(order, "saleServiceId"));
            if (service == null) {
                throw error("该订单没有退款申请");
            }
            JsonObject vo = service.deepCopy();
            vo.addProperty("afterSaleId", Store.num(service, "id"));
            vo.addProperty("isAppeal", Store.num(order, "isAppeal"));
            vo.addProperty("appealId", Store.num(order, "appealId"));
            vo.addProperty("consultPhone", Store.str(shop(db, Store.num(order, "businessId")), "consultPhone"));
            vo.addProperty("packageFee", Store.str(order, "packageFee"));
            vo.add("goodsList", orderVo(db, order).get("goodsList"));
            return ok(vo);
        });
        s.on("/jx/app/user_cancelOrderSaleService", r -> {
            JsonObject user = r.user();
            JsonObject service = db.find("saleServices", "id", r.num("saleServiceId", 0));
            JsonObject order = service == null ? null : order(db, user, Store.num(service, "orderId"));
            if (order == null || Store.num(order, "saleServiceId") != Store.num(service, "id")
                    || Store.num(service, "aftersaleStatus") != 1 && Store.num(service, "aftersaleStatus") != 3) {
                throw error("该退款申请不能取消");
            }
            service.addProperty("aftersaleStatus", 0);
            service.addProperty("cancelTime", Store.now());
            order.addProperty("isAftersale", 0);
            order.addProperty("aftersaleStatus", 0);
            order.addProperty("saleServiceId", 0);
            return ok(null, "退款已取消");
        });
        s.on("/jx/app/user_doPlatformIntervene", r -> {
            JsonObject user = r.user();
            JsonObject order = order(db, user, r.num("orderId", 0));
            JsonObject service = db.find("saleServices", "id", r.num("aftersaleId", 0));
            if (service == null || Store.num(order, "saleServiceId") != Store.num(service, "id") || Store.num(service, "aftersaleStatus") != 3) {
                throw error("只有商家拒绝的退款可以申请平台介入");
            }
            if (r.get("content").isEmpty()) {
                throw error("请填写申诉内容");
            }
            JsonObject appeal = new JsonObject();
            appeal.addProperty("appealNo", "AP" + System.currentTimeMillis());
            appeal.addProperty("orderId", Store.num(order, "id"));
            appeal.addProperty("aftersaleId", Store.num(service, "id"));
            appeal.addProperty("userId", Store.num(user, "id"));
            appeal.addProperty("content", r.get("content"));
            appeal.addProperty("refundFee", new BigDecimal(Store.str(service, "refundFee")).intValue());
            appeal.addProperty("status", 1);
            appeal.addProperty("createTime", Store.now());
            db.insert("intervenes", appeal);
            setAftersale(order, service, 4);
            order.addProperty("isAppeal", 1);
            order.addProperty("appealId", Store.num(appeal, "id"));
            return ok(null, "申请已成功");
        });
        s.on("/jx/app/user_getOrderIntervene", r -> {
            JsonObject order = order(db, r.user(), r.num("orderId", 0));
            JsonObject appeal = db.find("intervenes", "id", Store.num(order, "appealId"));
            if (appeal == null || Store.num(appeal, "aftersaleId") != r.num("aftersaleId", 0)) {
                throw error("没有申诉记录");
            }
            return ok(appeal);
        });
        s.on("/jx/app/user_cancelOrderIntervene", r -> {
            JsonObject user = r.user();
            JsonObject appeal = db.find("intervenes", "id", r.num("appealId", 0));
            if (appeal == null || Store.num(appeal, "userId") != Store.num(user, "id") || Store.num(appeal, "status") != 1) {
                throw error("该申诉不能取消");
            }
            appeal.addProperty("status", 4);
            appeal.addProperty("operateTime", Store.now());
            appeal.addProperty("operateRemark", "您已取消申诉");
            setAftersale(order(db, user, Store.num(appeal, "orderId")), db.find("saleServices", "id", Store.num(appeal, "aftersaleId")), 3);
            return ok(null, "申诉已取消");
        });

        s.on("/jx/app/user_doOrderComment", r -> {
            JsonObject user = r.user();
            JsonObject order = order(db, user, r.num("orderId", 0));
            if (Store.num(order, "orderStatus") != PICKED) {
                throw error("该订单不能评价");
            }
            if (r.get("content").isEmpty()) {
                throw error("请填写评价内容");
            }
            JsonObject comment = new JsonObject();
            comment.addProperty("businessId", Store.num(order, "businessId"));
            JsonArray goodsIds = new JsonArray();
            for (JsonObject line : db.table("orderGoods")) {
                if (Store.num(line, "orderId") == Store.num(order, "id")) {
                    goodsIds.add(Store.num(line, "goodsId"));
                }
            }
            comment.add("goodsIds", goodsIds);
            comment.addProperty("orderId", Store.num(order, "id"));
            comment.addProperty("userId", Store.num(user, "id"));
            boolean anonymous = r.num("isAnonymous", 0) == 1;
            comment.addProperty("nickname", anonymous ? "匿名用户" : Store.str(user, "nickname"));
            comment.addProperty("userAvatar", anonymous ? "" : Store.str(user, "avatar"));
            comment.addProperty("content", r.get("content"));
            comment.addProperty("picture", r.get("picture"));
            comment.addProperty("rate", r.get("rate"));
            comment.addProperty("isAnonymous", anonymous ? 1 : 0);
            comment.addProperty("createTime", Store.now());
            db.insert("comments", comment);
            order.addProperty("orderStatus", DONE);
            order.addProperty("evaluateTime", Store.now());
            return ok(null, "已成功评价");
        });
        s.on("/jx/app/user_getMyOrderComment", r -> {
            JsonObject order = order(db, r.user(), r.num("orderId", 0));
            JsonObject comment = db.find("comments", "orderId", Store.num(order, "id"));
            if (comment == null) {
                throw error("该订单还没有评价");
            }
            return ok(comment);
        });

        s.on("/jx/app/user_businessCheckList", r -> {
            int shopId = merchant(r.user());
            String keyword = r.get("keyword");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject o : sorted(db.table("orders"), "createTime", true)) {
                int status = Store.num(o, "orderStatus");
                boolean picked = status == PICKED || status == DONE;
                if (Store.num(o, "businessId") == shopId && (status == PAID || picked) && (r.num("isCheck", 0) != 1 || picked)
                        && (Store.str(o, "orderNo").contains(keyword) || Store.str(o, "pickCode").contains(keyword))) {
                    JsonObject vo = new JsonObject();
                    vo.addProperty("orderId", Store.num(o, "id"));
                    vo.addProperty("orderNo", Store.str(o, "orderNo"));
                    vo.addProperty("pickCode", Store.str(o, "pickCode"));
                    vo.addProperty("pickTime", Store.str(o, "pickTime"));
                    vo.addProperty("nickName", Store.str(db.user(Store.num(o, "userId")), "nickname"));
                    rows.add(vo);
                }
            }
            return ok(ParkServer.listOf(rows, r));
        });
        s.on("/jx/app/user_businessCheckInfo", r -> {
            JsonObject order = checkOrder(db, merchant(r.user()), r.get("code"));
            JsonObject vo = new JsonObject();
            vo.addProperty("orderId", Store.num(order, "id"));
            vo.addProperty("orderNo", Store.str(order, "orderNo"));
            vo.addProperty("pickCode", Store.str(order, "pickCode"));
            vo.addProperty("pickTime", Store.str(order, "pickTime"));
            vo.addProperty("pickStatus", Store.num(order, "orderStatus") == PAID ? 0 : 1);
            vo.addProperty("orderFee", Store.str(order, "actualFee"));
            vo.addProperty("pickFee", Store.str(order, "actualFee"));
            vo.addProperty("nickname", Store.str(db.user(Store.num(order, "userId")), "nickname"));
            JsonArray list = new JsonArray();
            for (JsonObject line : db.table("orderGoods")) {
                if (Store.num(line, "orderId") == Store.num(order, "id")) {
                    JsonObject item = new JsonObject();
                    item.addProperty("goodsId", Store.num(line, "goodsId"));
                    item.addProperty("goodsName", Store.str(line, "goodsName"));
                    item.addProperty("indexImage", Store.str(line, "goodsIndexImage"));
                    item.addProperty("skuJson", Store.str(line, "skuJson"));
                    item.addProperty("amount", Store.num(line, "amount"));
                    item.addProperty("actualPrice", Store.str(line, "singlePrice"));
                    list.add(item);
                }
            }
            vo.add("list", list);
            return ok(vo);
        });
        s.on("/jx/app/user_businessCheckOrder", r -> {
            JsonObject order = checkOrder(db, merchant(r.user()), r.get("code"));
            if (Store.num(order, "id") != r.num("orderId", 0)) {
                throw error("券码与订单不符");
            }
            if (Store.num(order, "orderStatus") != PAID || Store.num(order, "isAftersale") == 1) {
                throw error("该订单不能核销");
            }
            order.addProperty("orderStatus", PICKED);
            order.addProperty("pickTime", Store.now());
            return ok(null, "商家已核销");
        });
    }

    private static JsonObject shop(Store db, int id) {
        JsonObject shop = db.find("shops", "id", id);
        if (shop == null) {
            throw error("商家不存在");
        }
        return shop;
    }

    /** The shop's goods, of the category when it is not 0. */
    private static List<JsonObject> goodsOf(Store db, int shopId, int categoryId) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject g : db.table("goods")) {
            if (Store.num(g, "businessId") == shopId && (categoryId == 0 || Store.num(g, "categoryId") == categoryId)) {
                rows.add(g);
            }
        }
        return rows;
    }

    private static List<JsonObject> skus(Store db, int goodsId) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject sku : db.table("goodsSkus")) {
            if (Store.num(sku, "goodsId") == goodsId) {
                rows.add(sku);
            }
        }
        return rows;
    }

    /** SkuVO rows of a goods with a choice (none for a goods without): its properties travel as JSON text. */
    private static JsonArray skuList(Store db, int goodsId) {
        JsonArray list = new JsonArray();
        for (JsonObject sku : skus(db, goodsId)) {
            if (sku.getAsJsonArray("goodsSkuJson").size() == 0) {
                continue;
            }
            JsonObject vo = sku.deepCopy();
            vo.addProperty("goodsSkuJson", Store.str(sku, "goodsSkuJson"));
            vo.addProperty("status", 1);
            list.add(vo);
        }
        return list;
    }

    /**
     * GoodsVo: the lowest SKU price; a goods with a choice of SKUs carries them as skuJson, one
     * without names its single SKU.
     */
    private static JsonObject goodsVo(Store db, JsonObject goods) {
        JsonObject vo = goods.deepCopy();
        List<JsonObject> skus = sorted(skus(db, Store.num(goods, "id")), "price", false);
        vo.addProperty("lowestPrice", Store.str(skus.get(0), "price"));
        vo.addProperty("skuId", Store.num(skus.get(0), "id"));
        vo.addProperty("skuJson", "");
        if (skus.get(0).getAsJsonArray("goodsSkuJson").size() > 0) {
            JsonArray skuArr = new JsonArray();
            JsonObject property = new JsonObject();
            JsonArray values = new JsonArray();
            for (JsonObject sku : skus) {
                JsonObject one = new JsonObject(), spec = new JsonObject();
                for (JsonElement p : sku.getAsJsonArray("goodsSkuJson")) {
                    spec.add(Store.str(p.getAsJsonObject(), "name"), p.getAsJsonObject().get("value"));
                    property.add("propertyName", p.getAsJsonObject().get("name"));
                    JsonObject value = new JsonObject();
                    value.add("name", p.getAsJsonObject().get("value"));
                    value.addProperty("sort", String.valueOf(values.size() + 1));
                    values.add(value);
                }
                one.add("goods_sku_json", spec);
                for (String key : Arrays.asList("price", "inventory", "packageFee")) {
                    one.addProperty(key, Store.str(sku, key));
                }
                one.addProperty("image", Store.str(goods, "indexImage"));
                skuArr.add(one);
            }
            property.addProperty("sort", 1);
            property.add("propertyValue", values);
            JsonObject json = new JsonObject();
            json.add("sku", skuArr);
            json.add("property", new JsonArray());
            json.getAsJsonArray("property").add(property);
            vo.addProperty("skuJson", json.toString());
        }
        return vo;
    }

    private static String monthSale(Store db, JsonObject shop) {
        int sale = 0;
        for (JsonObject g : goodsOf(db, Store.num(shop, "id"), 0)) {
            sale += Store.num(g, "monthCnt");
        }
        return String.valueOf(sale);
    }

    /** The shop's reviews (of the goods when it is not 0), newest first. */
    private static List<JsonObject> comments(Store db, int shopId, int goodsId) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject c : sorted(db.table("comments"), "createTime", true)) {
            if (Store.num(c, "businessId") == shopId && (goodsId == 0 || c.getAsJsonArray("goodsIds").toString().matches(".*\\b" + goodsId + "\\b.*"))) {
                rows.add(c);
            }
        }
        return rows;
    }

    /** The SKU of the shop's goods; with no skuId, the goods' only one. */
    private static JsonObject sku(Store db, int shopId, int goodsId, int skuId) {
        JsonObject goods = db.find("goods", "id", goodsId);
        List<JsonObject> skus = skus(db, goodsId);
        if (goods == null || Store.num(goods, "businessId") != shopId || skus.isEmpty()) {
            throw error("商品不存在");
        }
        if (skuId == 0 && skus.size() == 1) {
            return skus.get(0);
        }
        for (JsonObject sku : skus) {
            if (Store.num(sku, "id") == skuId) {
                return sku;
            }
        }
        throw error("请选择商品规格");
    }

    /** The user's cart rows of the shop. */
    private static List<JsonObject> cart(Store db, JsonObject user, int shopId) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject c : db.table("goodsCarts")) {
            if (Store.num(c, "userId") == Store.num(user, "id") && Store.num(c, "businessId") == shopId) {
                rows.add(c);
            }
        }
        return rows;
    }

    /** Adds cnt (or takes -cnt) of the SKU to the user's cart; a row that reaches 0 goes. */
    private static void changeCart(Store db, JsonObject user, JsonObject sku, int cnt) {
        if (cnt == 0) {
            throw error("请选择数量");
        }
        JsonObject goods = db.find("goods", "id", Store.num(sku, "goodsId"));
        JsonObject row = null;
        for (JsonObject c : cart(db, user, Store.num(goods, "businessId"))) {
            row = Store.num(c, "skuId") == Store.num(sku, "id") ? c : row;
        }
        int buyCnt = (row == null ? 0 : Store.num(row, "buyCnt")) + cnt;
        if (buyCnt > Store.num(sku, "inventory")) {
            throw error("库存不足");
        }
        if (row == null && cnt < 0) {
            throw error("购物车里没有该商品");
        } else if (row == null) {
            row = new JsonObject();
            row.addProperty("userId", Store.num(user, "id"));
            row.addProperty("businessId", Store.num(goods, "businessId"));
            row.addProperty("goodsId", Store.num(goods, "id"));
            row.addProperty("skuId", Store.num(sku, "id"));
            row.addProperty("createTime", Store.now());
            db.insert("goodsCarts", row);
        }
        row.addProperty("buyCnt", buyCnt);
        if (buyCnt <= 0) {
            db.table("goodsCarts").remove(row);
        }
    }

    /** The user's order. */
    private static JsonObject order(Store db, JsonObject user, int id) {
        JsonObject order = db.find("orders", "id", id);
        if (order == null || Store.num(order, "userId") != Store.num(user, "id")) {
            throw error("订单不存在");
        }
        return order;
    }

    /** The order as OrderVo / OrderInfoVo read it: the shop's name, address and phone, its goods. */
    private static JsonObject orderVo(Store db, JsonObject order) {
        JsonObject shop = shop(db, Store.num(order, "businessId"));
        JsonObject vo = order.deepCopy();
        vo.addProperty("orderId", Store.num(order, "id"));
        vo.addProperty("businessName", Store.str(shop, "name"));
        vo.addProperty("consultPhone", Store.str(shop, "consultPhone"));
        vo.addProperty("pickAddress", Store.str(shop, "address"));
        vo.addProperty("predicatePickTime", Store.str(shop, "openDuration"));
        vo.addProperty("predicateFoodDuration", Store.str(shop, "predicateFoodDuration"));
        JsonArray goods = new JsonArray();
        for (JsonObject line : db.table("orderGoods")) {
            if (Store.num(line, "orderId") == Store.num(order, "id")) {
                JsonObject item = line.deepCopy();
                item.addProperty("orderListId", Store.num(line, "id"));
                item.remove("skuJson");
                goods.add(item);
            }
        }
        vo.add("goodsList", goods);
        return vo;
    }

    private static void setAftersale(JsonObject order, JsonObject service, int status) {
        order.addProperty("aftersaleStatus", status);
        service.addProperty("aftersaleStatus", status);
    }

    /** The merchant's shop id, or a refusal for a user who has none. */
    private static int merchant(JsonObject user) {
        if (Store.num(user, "businessId") <= 0) {
            throw error("您还不是商家，不能核销订单");
        }
        return Store.num(user, "businessId");
    }

    /** The shop's paid order with the pickup code (or order number). */
    private static JsonObject checkOrder(Store db, int shopId, String code) {
        for (JsonObject o : db.table("orders")) {
            if (Store.num(o, "businessId") == shopId && !code.isEmpty() && Store.num(o, "orderStatus") != UNPAID
                    && (code.equals(Store.str(o, "pickCode")) || code.equals(Store.str(o, "orderNo")))) {
                return o;
            }
        }
        throw error("未找到该券码的订单");
    }
}
