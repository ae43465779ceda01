package parkapi;

import static parkapi.ParkServer.ok;
import static parkapi.ParkServer.page;
import static parkapi.ParkServer.sorted;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the park API's company and recruitment calls: the industry filter,
 * the park's companies (filtered, searched, one company's info and open positions), the position
 * types, positions by type, the search of positions and employers, one position's details, and
 * the report types and reports of a position or a merchant.
 */
final class CompanyApi {
    private CompanyApi() {
    }

    static void register(ParkServer s) {
        Store db = s.store;
        s.on("/jx/app/getIndustryList", r -> ok(sorted(db.table("industries"), "id", false)));
        s.on("/jx/app/getCompanyList", r -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject c : sorted(sorted(db.table("companies"), "id", false), "isHot", true)) {
                if (in(r.get("positionIds"), Store.str(c, "industryId")) && in(r.get("buildingIds"), Store.str(c, "buildingId"))
                        && in(r.get("guimo"), String.valueOf(sizeBucket(Store.num(c, "memberCnt"))))
                        && Store.str(c, "name").contains(r.get("keyword"))) {
                    rows.add(company(db, c));
                }
            }
            return ParkServer.listPage(rows, r);
        });
        s.on("/jx/app/getCompanyInfo", r -> ok(company(db, companyOf(db, r.get("id")))));
        s.on("/jx/app/getCompanyPosition", r -> {
            companyOf(db, r.get("id"));
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject p : newestFirst(db)) {
                if (Store.str(p, "companyId").equals(r.get("id"))) {
                    rows.add(position(db, p));
                }
            }
            return ParkServer.listPage(rows, r);
        });
        s.on("/jx/app/getPositionType", r -> {
            // This answer has no "result": the app reads the types from "data".
            JsonObject env = ParkServer.envelope(200, "成功");
            env.add("data", ParkServer.GSON.toJsonTree(sorted(db.table("positionTypes"), "id", false)));
            return env;
        });
        s.on("/jx/app/searchPositionByType", r -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject p : newestFirst(db)) {
                if (in(r.get("ids"), Store.str(p, "positionTypeId"))) {
                    rows.add(position(db, p));
                }
            }
            return ParkServer.listPage(rows, r);
        });
        s.on("/jx/app/searchPositionBefore", r -> {
            String keyword = r.get("keyword");
            List<JsonObject> positions = new ArrayList<>();
            for (JsonObject p : newestFirst(db)) {
                JsonObject vo = position(db, p);
                if (Store.str(vo, "positionName").contains(keyword) || Store.str(vo, "companyName").contains(keyword)) {
                    positions.add(vo);
                }
            }
            List<JsonObject> companies = new ArrayList<>();
            for (JsonObject c : sorted(db.table("companies"), "id", false)) {
                if (Store.str(c, "name").contains(keyword) || Store.str(c, "industryName").contains(keyword)) {
                    companies.add(company(db, c));
                }
            }
            boolean ofCompanies = r.get("type").equals("2");
            JsonObject vo = new JsonObject();
            vo.addProperty("totalCount", ofCompanies ? companies.size() : positions.size());
            vo.addProperty("positionTotalCount", positions.size());
            vo.addProperty("companyTotalCount", companies.size());
            vo.add(ofCompanies ? "companyList" : "positionList", page(ofCompanies ? companies : positions, r).get("result"));
            return ok(vo);
        });
        s.on("/jx/app/getPositionInfo", r -> {
            JsonObject p = db.find("positions", "id", r.get("id"));
            if (p == null) {
                throw new ParkServer.ApiError(500, "职位不存在");
            }
            return ok(position(db, p));
        });
        s.on("/jx/app/getReportType", r -> ok(sorted(r.filter(db.table("reportTypes"), "type"), "id", false)));
        s.on("/jx/app/user_doReport", r -> {
            JsonObject user = r.user();
            JsonObject reportType = db.find("reportTypes", "id", r.get("reportTypeId"));
            if (reportType == null || !Store.str(reportType, "type").equals(r.get("type"))) {
                throw new ParkServer.ApiError(500, "请选择举报类型");
            } else if (r.get("content").isEmpty()) {
                throw new ParkServer.ApiError(500, "请填写举报内容");
            } else if (r.get("type").equals("2") && db.find("positions", "id", r.get("targetId")) == null) {
                throw new ParkServer.ApiError(500, "举报的职位不存在");
            }
            JsonObject report = new JsonObject();
            report.addProperty("userId", Store.num(user, "id"));
            for (String key : new String[]{"type", "targetId", "targetName", "reportTypeId", "content", "picture", "remark", "isAnonymous"}) {
                report.addProperty(key, r.get(key));
            }
            report.addProperty("reportTypeName", Store.str(reportType, "name"));
            report.addProperty("status", 0);
            report.addProperty("createTime", Store.now());
            db.insert("reports", report);
            return ok(null, "举报成功");
        });
    }

    /** Whether the comma-separated ids hold the value; no ids means any value. */
    private static boolean in(String ids, String value) {
        return ids.isEmpty() || Arrays.asList(ids.split(",")).contains(value);
    }

    /** The company-size filter's ids: 1 under 10 people, 2 up to 100, 3 up to 500, 4 above. */
    private static int sizeBucket(int members) {
        return members < 10 ? 1 : members < 100 ? 2 : members <= 500 ? 3 : 4;
    }

    private static JsonObject companyOf(Store db, String id) {
        JsonObject c = db.find("companies", "id", id);
        if (c == null) {
            throw new ParkServer.ApiError(500, "企业不存在");
        }
        return c;
    }

    /** CompanyVo / CompanyInfoVo: the row with its count of open positions. */
    private static JsonObject company(Store db, JsonObject c) {
        JsonObject vo = c.deepCopy();
        int cnt = 0;
        for (JsonObject p : db.table("positions")) {
            cnt += Store.num(p, "companyId") == Store.num(c, "id") ? 1 : 0;
        }
        vo.addProperty("positionCnt", cnt);
        return vo;
    }

    /** CompanyPosiVo / PositionInfoVo: the row with its company's and type's fields. */
    private static JsonObject position(Store db, JsonObject p) {
        JsonObject vo = p.deepCopy();
        JsonObject c = db.find("companies", "id", Store.num(p, "companyId"));
        JsonObject type = db.find("positionTypes", "id", Store.num(p, "positionTypeId"));
        vo.addProperty("positionTypeName", type == null ? "" : Store.str(type, "name"));
        if (c != null) {
            for (String key : new String[]{"logo", "industryName", "guimo", "memberCnt"}) {
                vo.add(key, c.get(key));
            }
            vo.addProperty("companyName", Store.str(c, "name"));
        }
        return vo;
    }

    private static List<JsonObject> newestFirst(Store db) {
        return sorted(db.table("positions"), "createTime", true);
    }
}
