package parkapi;

import static parkapi.ParkServer.ok;
import static parkapi.ParkServer.sorted;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the park API's service alliance calls: the provider types, the providers by type or
 * keywords, a provider, its products and a product.
 */
final class AllianceApi {
    private AllianceApi() {
    }

    static void register(ParkServer s) {
        Store db = s.store;
        s.on("/jx/app/getUnionType", r -> ok(sorted(db.table("unionTypes"), "sort", false)));
        s.on("/jx/app/getServiceAlliance", r -> {
            String keywords = r.get("keywords");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject a : r.filter(db.table("serviceAlliances"), "typeId")) {
                if (Store.str(a, "companyName").contains(keywords) || Store.str(a, "activityName").contains(keywords)
                        || Store.str(a, "introduction").contains(keywords)) {
                    rows.add(provider(db, a));
                }
            }
            return ok(ParkServer.listOf(sorted(rows, "createTime", true), r));
        });
        s.on("/jx/app/getServiceAllianceInfo", r -> ok(provider(db, get(db, "serviceAlliances", r.get("id")))));
        s.on("/jx/app/getServiceAllianceProduct", r ->
                ok(ParkServer.listOf(sorted(r.filter(db.table("allianceProducts"), "unionId"), "createTime", true), r)));
        s.on("/jx/app/getServiceAllianceProductInfo", r -> {
            JsonObject product = get(db, "allianceProducts", r.get("id"));
            product.addProperty("readCnt", Store.num(product, "readCnt") + 1);
            return ok(product);
        });
    }

    private static JsonObject get(Store db, String table, String id) {
        JsonObject row = db.find(table, "id", id);
        if (row == null) {
            throw new ParkServer.ApiError(500, "该服务不存在");
        }
        return row;
    }

    /** The provider with the count of its products. */
    private static JsonObject provider(Store db, JsonObject a) {
        JsonObject vo = a.deepCopy();
        int cnt = 0;
        for (JsonObject p : db.table("allianceProducts")) {
            cnt += Store.num(p, "unionId") == Store.num(a, "id") ? 1 : 0;
        }
        vo.addProperty("productCnt", cnt);
        return vo;
    }
}
