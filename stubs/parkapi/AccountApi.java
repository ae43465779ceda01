package parkapi;

import static parkapi.ParkServer.error;
import static parkapi.ParkServer.ok;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * Stand-in for the park API's account calls: SMS codes, logging in by code, password or third-party
 * account (and binding a phone to it), resetting a password, logging out and the user's info.
 */
final class AccountApi {
    private static final String PASSWORD = "^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{8,16}$";

    private AccountApi() {
    }

    static void register(ParkServer s) {
        Store db = s.store;
        s.on("/jx/app/app_sendVerificationCode", r -> {
            String phone = phone(r);
            String type = r.get("type");
            JsonObject user = db.find("users", "phone", phone);
            if (type.equals("4") && user != null) {
                throw error("该手机号已注册");
            } else if (type.equals("5") && user == null) {
                throw error("该手机号未注册");
            } else if (!type.matches("[13456]")) {
                throw error("不支持的验证码类型: " + type);
            }
            db.sendCode(phone, type);
            return ok(null, "验证码已发送");
        });
        s.on("/jx/app/app_loginByCode", r -> {
            String phone = phone(r);
            JsonObject user = enabled(db.find("users", "phone", phone));
            db.useCode(phone, "1", r.get("verificationCode"));
            if (user == null) {
                user = newUser(db, phone, "", "", "");
            }
            return ok(loginVo(db, user, true), "登录成功");
        });
        s.on("/jx/app/app_loginByPassword", r -> {
            JsonObject user = db.find("users", "phone", phone(r));
            if (user == null) {
                throw error("该手机号未注册");
            } else if (Store.str(user, "password").isEmpty()) {
                throw error("该账号未设置密码，请使用验证码登录");
            } else if (!Store.str(user, "password").equals(r.get("password"))) {
                throw error("手机号或密码错误");
            }
            return ok(loginVo(db, enabled(user), true), "登录成功");
        });
        s.on("/jx/app/app_thirdLogin", r -> {
            String threeId = r.get("threeId");
            int type = r.num("type", 0);
            if (threeId.isEmpty() || type <= 0) {
                throw error("第三方账号信息不完整");
            }
            JsonObject account = null;
            for (JsonObject a : db.table("threeAccounts")) {
                if (Store.str(a, "threeId").equals(threeId) && Store.num(a, "type") == type && Store.num(a, "status") == 1) {
                    account = a;
                }
            }
            if (account == null) {
                account = new JsonObject();
                account.addProperty("threeId", threeId);
                account.addProperty("openId", r.get("openId"));
                account.addProperty("type", type);
                account.addProperty("threeNickname", r.get("threeNickname"));
                account.addProperty("threeAvatar", r.get("threeAvatar"));
                account.addProperty("status", 1);
                account.addProperty("userId", 0);
                account.addProperty("createTime", Store.now());
                db.insert("threeAccounts", account);
            }
            JsonObject vo = new JsonObject();
            vo.addProperty("threeAccountId", Store.str(account, "id"));
            vo.addProperty("type", type);
            vo.addProperty("threeNickname", Store.str(account, "threeNickname"));
            vo.addProperty("threeAvatar", Store.str(account, "threeAvatar"));
            int userId = Store.num(account, "userId");
            if (userId == 0) {
                vo.addProperty("isRegister", 0);
                vo.addProperty("isFirstLogin", 1);
                return ok(vo, "该账号尚未绑定手机号");
            }
            enabled(db.user(userId));
            vo.addProperty("userId", String.valueOf(userId));
            vo.addProperty("token", db.newToken(userId));
            vo.addProperty("isRegister", 1);
            vo.addProperty("isFirstLogin", 0);
            return ok(vo, "登录成功");
        });
        s.on("/jx/app/app_thirdLoginBindPhone", r -> {
            String phone = phone(r);
            String password = r.get("password");
            JsonObject account = db.find("threeAccounts", "id", r.get("threeAccountId"));
            if (account == null || Store.num(account, "status") != 1) {
                throw error("第三方账号不存在，请重新授权登录");
            } else if (Store.num(account, "userId") != 0) {
                throw error("该第三方账号已绑定手机号");
            } else if (!password.isEmpty() && !password.matches(PASSWORD)) {
                throw error("密码须为8到16位数字和字母组合");
            }
            JsonObject user = enabled(db.find("users", "phone", phone));
            for (JsonObject a : db.table("threeAccounts")) {
                if (user != null && Store.num(a, "userId") == Store.num(user, "id") && Store.num(a, "status") == 1
                        && Store.num(a, "type") == Store.num(account, "type")) {
                    throw error("该手机号已绑定其他同类第三方账号");
                }
            }
            db.useCode(phone, "3", r.get("verificationCode"));
            if (user == null) {
                user = newUser(db, phone, password, r.get("nickname"), r.get("avatar"));
            }
            account.addProperty("userId", Store.num(user, "id"));
            account.addProperty("phone", phone);
            return ok(loginVo(db, user, true), "绑定成功");
        });
        s.on("/jx/app/app_forgetPassword", r -> {
            String phone = phone(r);
            JsonObject user = db.find("users", "phone", phone);
            if (user == null) {
                throw error("该手机号未注册");
            } else if (!r.get("password").matches(PASSWORD)) {
                throw error("密码须为8到16位数字和字母组合");
            }
            db.useCode(phone, "5", r.get("verificationCode"));
            user.addProperty("password", r.get("password"));
            user.addProperty("isSetPassword", 1);
            return ok(loginVo(db, user, false), "密码设置成功");
        });
        ParkServer.Handler logout = r -> {
            r.user();
            db.tokens.remove(r.token);
            return ok(null, "已退出登录");
        };
        s.on("/jx/app/user_logout", logout);
        s.on("/app/app_logout", logout);
        s.on("/jx/app/user_getUserInfo", r -> ok(userInfo(db, r.user())));
    }

    /** UserInfoVo: the user's row without the password, with its third-party accounts. */
    static JsonObject userInfo(Store db, JsonObject user) {
        JsonObject info = user.deepCopy();
        info.remove("password");
        JsonArray accounts = new JsonArray();
        for (JsonObject a : db.table("threeAccounts")) {
            if (Store.num(a, "userId") == Store.num(user, "id") && Store.num(a, "status") == 1) {
                JsonObject vo = a.deepCopy();
                vo.addProperty("threeAccountId", Store.str(a, "id"));
                accounts.add(vo);
            }
        }
        info.add("threeAccountList", accounts);
        return info;
    }

    /** LoginTokenVo of the user, with a new token when withToken. */
    private static JsonObject loginVo(Store db, JsonObject user, boolean withToken) {
        int id = Store.num(user, "id");
        JsonObject vo = new JsonObject();
        vo.addProperty("userId", id);
        for (String key : new String[]{"phone", "nickname", "avatar", "gender", "birthday", "inviteCode"}) {
            vo.add(key, user.get(key));
        }
        vo.addProperty("isSetPassword", Store.str(user, "password").isEmpty() ? 0 : 1);
        vo.addProperty("isBind", userInfo(db, user).getAsJsonArray("threeAccountList").size() > 0 ? 1 : 0);
        if (withToken) {
            String token = db.newToken(id);
            vo.addProperty("token", token);
            vo.addProperty("sessionKey", token);
        }
        return vo;
    }

    private static JsonObject newUser(Store db, String phone, String password, String nickname, String avatar) {
        JsonObject user = new JsonObject();
        user.addProperty("phone", phone);
        user.addProperty("password", password);
        user.addProperty("nickname", nickname.isEmpty() ? "用户" + phone.substring(7) : nickname);
        user.addProperty("avatar", avatar);
        user.addProperty("gender", 1);
        user.addProperty("status", 1);
        user.addProperty("channel", 1);
        user.addProperty("score", "0");
        user.addProperty("inviteCode", Integer.toString(phone.hashCode() & 0xffffff, 36).toUpperCase());
        user.addProperty("createTime", Store.now());
        user.addProperty("companyStatus", "0");
        user.addProperty("cardBalance", "0.00");
        user.addProperty("cardBalancePerson", "0.00");
        user.addProperty("cardBalanceCompany", "0.00");
        user.addProperty("oneCardNumber", "0.00");
        user.addProperty("isOpenPush", 1);
        user.addProperty("isSetPassword", password.isEmpty() ? 0 : 1);
        return db.insert("users", user);
    }

    private static String phone(ParkServer.Req r) {
        if (!r.get("phone").matches("1\\d{10}")) {
            throw error("请输入正确的手机号");
        }
        return r.get("phone");
    }

    private static JsonObject enabled(JsonObject user) {
        if (user != null && Store.num(user, "status") == 2) {
            throw error("该账号已被禁用");
        }
        return user;
    }
}
