package parkapi;

import static parkapi.ParkServer.error;
import static parkapi.ParkServer.ok;
import static parkapi.ParkServer.sorted;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the park API's settings and profile calls: editing the profile, changing the bound
 * phone, binding and unbinding third-party accounts, the user's face, feedback, the points history,
 * and certifying the user's company (with the company and department lists it picks from).
 */
final class SettingsApi {

    private SettingsApi() {
    }

    static void register(ParkServer s) {
        Store db = s.store;
        s.on("/jx/app/user_editUserInfo", r -> {
            JsonObject user = r.user();
            if (r.get("nickname").isEmpty()) {
                throw error("昵称不能为空");
            } else if (!r.get("gender").matches("[12]") || !r.get("isOpenPush").matches("[12]")) {
                throw error("参数错误");
            }
            user.addProperty("avatar", r.get("avatar"));
            user.addProperty("nickname", r.get("nickname"));
            user.addProperty("gender", r.num("gender", 1));
            user.addProperty("isOpenPush", r.num("isOpenPush", 1));
            return ok(null, "修改成功");
        });
        s.on("/jx/app/user_changePhone", r -> {
            JsonObject user = r.user();
            String phone = r.get("phone");
            if (!phone.matches("1\\d{10}")) {
                throw error("请输入正确的手机号");
            } else if (db.find("users", "phone", phone) != null) {
                throw error("该手机号已注册");
            }
            db.useCode(phone, "4", r.get("verificationCode"));
            user.addProperty("phone", phone);
            for (JsonObject a : db.table("threeAccounts")) {
                if (Store.num(a, "userId") == Store.num(user, "id")) {
                    a.addProperty("phone", phone);
                }
            }
            return ok(null, "手机号修改成功");
        });
        s.on("/jx/app/user_bindThreeAccount", r -> {
            JsonObject user = r.user();
            int type = r.num("type", 0);
            if (r.get("threeId").isEmpty() || type <= 0) {
                throw error("第三方账号信息不完整");
            }
            JsonObject account = null;
            for (JsonObject a : db.table("threeAccounts")) {
                if (Store.num(a, "status") == 1 && Store.num(a, "type") == type) {
                    if (Store.num(a, "userId") == Store.num(user, "id")) {
                        throw error("您已绑定该类第三方账号");
                    } else if (Store.str(a, "threeId").equals(r.get("threeId"))) {
                        if (Store.num(a, "userId") != 0) {
                            throw error("该第三方账号已绑定其他手机号");
                        }
                        account = a;
                    }
                }
            }
            if (account == null) {
                account = new JsonObject();
                account.addProperty("threeId", r.get("threeId"));
                account.addProperty("type", type);
                account.addProperty("status", 1);
                account.addProperty("createTime", Store.now());
                db.insert("threeAccounts", account);
            }
            account.addProperty("openId", r.get("openId"));
            account.addProperty("threeNickname", r.get("threeNickname"));
            account.addProperty("threeAvatar", r.get("threeAvatar"));
            account.addProperty("userId", Store.num(user, "id"));
            account.addProperty("phone", Store.str(user, "phone"));
            return ok(null, "绑定成功");
        });
        s.on("/jx/app/user_unbindThree", r -> {
            JsonObject user = r.user();
            JsonObject account = db.find("threeAccounts", "id", r.get("threeAccountId"));
            if (account == null || Store.num(account, "status") != 1
                    || Store.num(account, "userId") != Store.num(user, "id")) {
                throw error("未绑定该第三方账号");
            }
            account.addProperty("status", 0);
            return ok(null, "解绑成功");
        });
        s.on("/jx/app/user_getUserFace", r -> ok(Store.str(r.user(), "face")));
        s.on("/jx/app/user_addUserFace", r -> {
            JsonObject user = r.user();
            if (r.get("face").isEmpty()) {
                throw error("请上传人脸照片");
            }
            user.addProperty("face", r.get("face"));
            return ok(null, "人脸录入成功");
        });
        s.on("/jx/app/user_deleteUserFace", r -> {
            JsonObject user = r.user();
            if (Store.str(user, "face").isEmpty()) {
                throw error("暂无人脸信息");
            }
            user.remove("face");
            return ok(null, "删除成功");
        });
        s.on("/jx/app/user_doFeedBack", r -> {
            JsonObject user = r.user();
            if (r.get("content").isEmpty()) {
                throw error("请填写反馈内容");
            }
            JsonObject row = new JsonObject();
            row.addProperty("userId", Store.num(user, "id"));
            row.addProperty("content", r.get("content"));
            row.addProperty("images", r.get("images"));
            row.addProperty("contact", r.get("contact"));
            row.addProperty("createTime", Store.now());
            db.insert("feedbacks", row);
            return ok(null, "提交成功");
        });
        s.on("/jx/app/user_getScoreList", r -> {
            JsonObject user = r.user();
            JsonObject env = ParkServer.listPage(sorted(db.mine("scores", user), "createTime", true), r);
            env.getAsJsonObject("result").addProperty("score", Store.str(user, "score"));
            return env;
        });
        s.on("/jx/app/user_getCompanyList", r -> {
            r.user();
            return ParkServer.listPage(sorted(db.table("companies"), "id", false), r);
        });
        s.on("/jx/app/user_getCompanyDepartmentList", r -> {
            r.user();
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject d : db.table("departments")) {
                if (Store.str(d, "companyId").equals(r.get("id"))) {
                    rows.add(d);
                }
            }
            return ParkServer.listPage(sorted(rows, "id", false), r);
        });
        s.on("/jx/app/user_companyAuthenticate", r -> {
            JsonObject user = r.user();
            JsonObject company = db.find("companies", "id", r.get("companyId"));
            JsonObject depart = db.find("departments", "id", r.get("departmentId"));
            if (r.get("realName").isEmpty() || r.get("idCode").isEmpty()) {
                throw error("请填写真实姓名和身份证号");
            } else if (company == null) {
                throw error("公司不存在");
            } else if (depart == null || Store.num(depart, "companyId") != Store.num(company, "id")) {
                throw error("部门不属于该公司");
            }
            JsonObject auth = db.find("companyAuths", "userId", Store.num(user, "id"));
            if (auth == null) {
                auth = new JsonObject();
                auth.addProperty("userId", Store.num(user, "id"));
                db.insert("companyAuths", auth);
            }
            for (String key : new String[]{"realName", "idCode", "idCodeImages"}) {
                auth.addProperty(key, r.get(key));
            }
            auth.addProperty("phone", Store.str(user, "phone"));
            auth.addProperty("companyId", Store.num(company, "id"));
            auth.addProperty("companyName", Store.str(company, "name"));
            auth.addProperty("departmentId", Store.num(depart, "id"));
            auth.addProperty("departmentName", Store.str(depart, "name"));
            auth.addProperty("gender", Store.num(user, "gender"));
            auth.addProperty("joinDate", Store.now());
            auth.addProperty("status", 1);
            auth.addProperty("auditReason", "");
            user.addProperty("companyStatus", "1");
            return ok(null, "认证已提交");
        });
        s.on("/jx/app/user_getCompanyAuthenticateInfo", r -> {
            JsonObject auth = db.find("companyAuths", "userId", Store.num(r.user(), "id"));
            if (auth == null) {
                throw error("暂无认证信息");
            }
            JsonObject vo = auth.deepCopy();
            vo.addProperty("serverTime", Store.now());
            return ok(vo);
        });
    }
}
