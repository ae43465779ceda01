package parkapi;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

/**
 * Stand-in for the park API's data: in-memory tables loaded from seed.json, the login tokens, the
 * SMS codes sent and the files uploaded (plus the placeholder images, PDFs and packages the seed
 * names).
 */
class Store {
    final Map<String, List<JsonObject>> tables = new LinkedHashMap<>();
    /** token -> user id */
    final Map<String, Integer> tokens = new HashMap<>();
    /** "phone|type" -> code */
    final Map<String, String> codes = new HashMap<>();
    /** file id -> content */
    final Map<String, byte[]> files = new HashMap<>();
    private final Random random = new Random();

    /**
     * In the seed, "{base}" stands for the server's address and "{img}name.png" (or .pdf, .apk) for a
     * placeholder file that is made here and served like an upload; "{today}" for today's date.
     */
    Store(String seed, String baseUrl) throws IOException {
        Matcher m = Pattern.compile("\\{img\\}([\\w.-]+)").matcher(seed);
        while (m.find()) {
            files.put(m.group(1), m.group(1).endsWith(".pdf") ? blankPdf() : m.group(1).endsWith(".apk") ? placeholderApk() : solidPng(m.group(1)));
        }
        seed = seed.replace("{img}", ParkServer.fileUrl(baseUrl, "")).replace("{base}", baseUrl)
                .replace("{today}", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
        JsonObject root = JsonParser.parseString(seed).getAsJsonObject();
        for (Map.Entry<String, JsonElement> e : root.entrySet()) {
            List<JsonObject> rows = table(e.getKey());
            e.getValue().getAsJsonArray().forEach(row -> rows.add(row.getAsJsonObject()));
        }
    }

    static String readSeed() throws IOException {
        try (InputStream in = Store.class.getResourceAsStream("/parkapi/seed.json")) {
            if (in != null) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        }
        return new String(Files.readAllBytes(Paths.get("stubs/parkapi/seed.json")), StandardCharsets.UTF_8);
    }

    List<JsonObject> table(String name) {
        return tables.computeIfAbsent(name, k -> new ArrayList<>());
    }

    JsonObject find(String table, String key, Object value) {
        for (JsonObject row : table(table)) {
            if (str(row, key).equals(String.valueOf(value))) {
                return row;
            }
        }
        return null;
    }

    /** Adds the row with the next free id. */
    JsonObject insert(String table, JsonObject row) {
        int id = 0;
        for (JsonObject r : table(table)) {
            id = Math.max(id, num(r, "id"));
        }
        row.addProperty("id", id + 1);
        table(table).add(row);
        return row;
    }

    /** The rows of the table that belong to the user (their userId). */
    List<JsonObject> mine(String table, JsonObject user) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject row : table(table)) {
            if (num(row, "userId") == num(user, "id")) {
                rows.add(row);
            }
        }
        return rows;
    }

    JsonObject user(int id) {
        return find("users", "id", id);
    }

    String newToken(int userId) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, userId);
        return token;
    }

    void sendCode(String phone, String type) {
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(phone + "|" + type, code);
        System.out.println("[parkapi] 短信验证码 phone=" + phone + " type=" + type + " code=" + code);
    }

    /** Checks the last code sent to phone for type and spends it. */
    void useCode(String phone, String type, String code) {
        String sent = codes.get(phone + "|" + type);
        if (sent == null) {
            throw new ParkServer.ApiError(500, "请先获取验证码");
        }
        if (!sent.equals(code)) {
            throw new ParkServer.ApiError(500, "验证码错误");
        }
        codes.remove(phone + "|" + type);
    }

    String putFile(String fileName, byte[] data) {
        String ext = fileName.contains(".") ? fileName.substring(fileName.lastIndexOf('.')).replaceAll("[^\\w.]", "") : "";
        String id = "up" + (files.size() + 1) + ext;
        files.put(id, data);
        return id;
    }

    static String str(JsonObject row, String key) {
        JsonElement e = row.get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static int num(JsonObject row, String key) {
        try {
            return (int) Double.parseDouble(str(row, key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static byte[] solidPng(String name) throws IOException {
        BufferedImage img = new BufferedImage(160, 90, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((name.hashCode() & 0xff) / 255f, 0.45f, 0.85f);
        for (int y = 0; y < img.getHeight(); y++) {
            for (int x = 0; x < img.getWidth(); x++) {
                img.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    /** A package (zip) holding only a note, for the app's update download. */
    private static byte[] placeholderApk() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(new ZipEntry("README.txt"));
            zip.write("placeholder package of the park API stand-in".getBytes(StandardCharsets.UTF_8));
        }
        return out.toByteArray();
    }

    /** One blank A4 page. */
    private static byte[] blankPdf() {
        String[] objs = {"<< /Type /Catalog /Pages 2 0 R >>", "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] >>"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        StringBuilder xref = new StringBuilder("xref\n0 4\n0000000000 65535 f \n");
        for (int i = 0; i < objs.length; i++) {
            xref.append(String.format("%010d 00000 n \n", pdf.length()));
            pdf.append(i + 1).append(" 0 obj\n").append(objs[i]).append("\nendobj\n");
        }
        int start = pdf.length();
        pdf.append(xref).append("trailer\n<< /Size 4 /Root 1 0 R >>\nstartxref\n").append(start).append("\n%%EOF\n");
        return pdf.toString().getBytes(StandardCharsets.US_ASCII);
    }
}
