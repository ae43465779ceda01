/*
 * Registers visitor-record handlers that create invitations (status 3) and applications (status 0)
 * in visitRecords, list and show a creator's own records, cancel a pending application, and mark
 * an approved application as authorised by a QR image, by phone or by a face photo. It also builds
 * payment info for an inviter's visitor parking fee, worked out as the type-30 parameter times the
 * number of comma-separated plates.
 */
package parkapi;

import static parkapi.ParkServer.error;
import static parkapi.ParkServer.ok;

import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

/**
 * Stand-in for the park API's visitor calls: inviting a visitor (certified staff) and applying to
 * visit, my applications and invitations, a visit's detail and cancelling it, authorising access
 * by face, by a QR code (made here) or by phone, and the inviter paying the visitor's parking
 * through WeChat or Alipay (whose stand-ins leave it unpaid).
 */
final class VisitorApi {
    private static final String PATH = "/jx/app/client/";

    private VisitorApi() {
    }

    static void register(ParkServer s) {
        Store db = s.store;
        s.on(PATH + "user_addInviteClient", r -> {
            JsonObject user = r.user();
            if (Store.num(user, "companyStatus") != 2) {
                throw error("仅认证企业员工可以邀请访客");
            }
            JsonObject company = db.find("companies", "id", Store.num(user, "companyId"));
            JsonObject row = record(r, user, company, 0);
            row.addProperty("status", 3);
            row.addProperty("visitName", Store.str(user, "realName"));
            row.addProperty("isHelpPay", r.num("isHelpPay", 1));
            return ok(Store.num(db.insert("visitRecords", row), "id"), "邀请已创建");
        });
        s.on(PATH + "user_addApplyClient", r -> {
            JsonObject user = r.user();
            JsonObject company = db.find("companies", "id", r.num("companyId", 0));
            if (company == null) {
                throw error("请选择拜访企业");
            }
            JsonObject row = record(r, user, company, 1);
            row.addProperty("status", 0);
            return ok(Store.num(db.insert("visitRecords", row), "id"), "申请已提交");
        });
        s.on(PATH + "app_getMyApplyList", r -> myRecords(db, r, true));
        s.on(PATH + "app_getMyInviteList", r -> myRecords(db, r, false));
        s.on(PATH + "app_getClientDetail", r -> {
            JsonObject user = r.user();
            JsonObject row = find(db, r);
            if (Store.num(row, "creatorId") != Store.num(user, "id")) {
                throw error("无权查看该访客记录");
            }
            return ok(row);
        });
        // The app sends these three without a token: the record's id is the key.
        s.on(PATH + "app_userCalcelOwnClientRecord", r -> {
            JsonObject row = find(db, r);
            if (Store.num(row, "type") != 1 || Store.num(row, "status") != 0) {
                throw error("该申请当前不可撤销");
            }
            row.addProperty("status", 6);
            row.addProperty("auditRemark", "用户撤销");
            return ok(null, "已撤销");
        });
        s.on(PATH + "app_saveClientMiniQr", r -> {
            JsonObject row = approved(db, r);
            String id = db.putFile("visit_qr_" + Store.str(row, "id") + ".png",
                    qrPng("jinxin-visit:" + Store.str(row, "id") + ":" + Store.str(row, "visitStartTime")));
            String url = ParkServer.fileUrl(s.baseUrl(), id);
            authorise(row, 2, url);
            return ok(url, "二维码已生成");
        });
        s.on(PATH + "app_clientAuthByPhone", r -> {
            authorise(approved(db, r), 3, "");
            return ok(null, "已授权，请到访时联系公司");
        });
        s.on(PATH + "app_saveClientFace", r -> {
            JsonObject user = r.user();
            JsonObject row = approved(db, r);
            if (Store.num(row, "creatorId") != Store.num(user, "id")) {
                throw error("无权操作该访客记录");
            } else if (r.get("image").isEmpty()) {
                throw error("请上传人脸照片");
            }
            authorise(row, 1, r.get("image"));
            return ok(null, "人脸已保存");
        });
        s.on("/jx/app/user_PersonPayOrder", r -> {
            JsonObject user = r.user();
            JsonObject row = db.find("visitRecords", "id", r.get("recordId"));
            if (row == null || Store.num(row, "creatorId") != Store.num(user, "id") || Store.num(row, "isHelpPay") != 2
                    || Store.str(row, "carNum").isEmpty()) {
                throw error("没有需要支付的访客停车费");
            } else if (Store.num(row, "payStatus") == 1) {
                throw error("该邀请的停车费已支付");
            }
            JsonObject fee = db.find("systemParameters", "type", 30);
            BigDecimal due = BigDecimal.valueOf((long) Store.num(fee, "paramVal") * Store.str(row, "carNum").split(",").length);
            String tradeNo = "V" + Store.str(row, "id") + "-" + System.currentTimeMillis();
            JsonObject vo = new JsonObject();
            PayApi.payInfo(vo, r.num("payWay", 0), tradeNo, due);
            return ok(vo);
        });
    }

    /** A new visit of the user to the company from the request's fields. */
    private static JsonObject record(ParkServer.Req r, JsonObject user, JsonObject company, int type) {
        if (r.get("clientName").isEmpty()) {
            throw error("请输入访客姓名");
        } else if (!r.get("clientPhone").matches("1\\d{10}")) {
            throw error("请输入正确的访客手机号");
        } else if (r.get("visitStartTime").isEmpty() || r.get("visitEndTime").compareTo(r.get("visitStartTime")) <= 0) {
            throw error("请选择正确的拜访时间");
        } else if (r.get("reason").isEmpty()) {
            throw error("请填写拜访事由");
        } else if (company == null) {
            throw error("企业不存在");
        }
        JsonObject row = new JsonObject();
        row.addProperty("type", type);
        for (String key : new String[]{"clientName", "clientPhone", "visitStartTime", "visitEndTime", "reason", "carNum"}) {
            row.addProperty(key, r.get(key));
        }
        row.addProperty("companyId", Store.num(company, "id"));
        row.addProperty("companyName", Store.str(company, "name"));
        row.addProperty("address", r.get("address").isEmpty() ? Store.str(company, "address") : r.get("address"));
        row.addProperty("creatorId", Store.num(user, "id"));
        row.addProperty("creatorName", Store.str(user, "nickname"));
        row.addProperty("createTime", Store.now());
        row.addProperty("applyType", 0);
        row.addProperty("isDelete", 0);
        return row;
    }

    /** The user's applications (type 1) or invitations (other types), newest first. */
    private static JsonObject myRecords(Store db, ParkServer.Req r, boolean applications) {
        int userId = Store.num(r.user(), "id");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject row : db.table("visitRecords")) {
            if (Store.num(row, "creatorId") == userId && (Store.num(row, "type") == 1) == applications
                    && Store.num(row, "isDelete") == 0) {
                rows.add(row);
            }
        }
        return ParkServer.listPage(ParkServer.sorted(rows, "id", true), r);
    }

    private static JsonObject find(Store db, ParkServer.Req r) {
        JsonObject row = db.find("visitRecords", "id", r.get("id"));
        if (row == null || Store.num(row, "isDelete") == 1) {
            throw error("访客记录不存在");
        }
        return row;
    }

    /** An approved application, the only kind whose access can be authorised. */
    private static JsonObject approved(Store db, ParkServer.Req r) {
        JsonObject row = find(db, r);
        if (Store.num(row, "type") != 1 || Store.num(row, "status") != 1) {
            throw error("该申请尚未审核通过，不能授权");
        }
        return row;
    }

    private static void authorise(JsonObject row, int applyType, String image) {
        row.addProperty("applyType", applyType);
        row.addProperty("image", image);
        row.addProperty("auditTime", Store.now());
    }

    private static byte[] qrPng(String text) {
        try {
            BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
            BufferedImage img = new BufferedImage(m.getWidth(), m.getHeight(), BufferedImage.TYPE_INT_RGB);
            for (int y = 0; y < m.getHeight(); y++) {
                for (int x = 0; x < m.getWidth(); x++) {
                    img.setRGB(x, y, m.get(x, y) ? 0 : 0xffffff);
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            return out.toByteArray();
        } catch (WriterException | IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
