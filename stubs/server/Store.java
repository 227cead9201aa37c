package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/**
 * The shop server stand-in's state: every table of the data files in stubs/server/data/ (one JSON
 * object per file, each key a table: an array of rows, or a plain value), held in memory. Handlers
 * read and write it; writes show in later reads until the server stops.
 */
public class Store {

    public final JSONObject db = new JSONObject(true);
    /** Uploaded pictures by name (see ShopServer.saveUpload); not part of the data files. */
    final java.util.Map<String, byte[]> uploads = new java.util.concurrent.ConcurrentHashMap<>();

    static Store load() throws IOException {
        Store s = new Store();
        File dir = new File(System.getProperty("xbc.data", "stubs/server/data"));
        File[] files = dir.listFiles((d, n) -> n.endsWith(".json"));
        if (files == null) {
            throw new IOException("no data files in " + dir.getAbsolutePath());
        }
        Arrays.sort(files);
        for (File f : files) {
            String text = new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
            s.db.putAll(JSON.parseObject(text, Feature.OrderedField));
        }
        return s;
    }

    /** The rows of a table (created empty when missing). */
    public JSONArray table(String name) {
        JSONArray t = db.getJSONArray(name);
        if (t == null) {
            t = new JSONArray();
            db.put(name, t);
        }
        return t;
    }

    /** The first row of table whose field equals value (compared as text), or null. */
    public JSONObject find(String table, String field, Object value) {
        for (JSONObject row : rows(table)) {
            if (String.valueOf(row.get(field)).equals(String.valueOf(value))) {
                return row;
            }
        }
        return null;
    }

    /** Every row of table whose field equals value (compared as text). */
    public java.util.List<JSONObject> where(String table, String field, Object value) {
        java.util.List<JSONObject> out = new java.util.ArrayList<>();
        for (JSONObject row : rows(table)) {
            if (String.valueOf(row.get(field)).equals(String.valueOf(value))) {
                out.add(row);
            }
        }
        return out;
    }

    public java.util.List<JSONObject> rows(String table) {
        return table(table).toJavaList(JSONObject.class);
    }

    /** One more than the largest value of field in table. */
    public int nextId(String table, String field) {
        int max = 0;
        for (JSONObject row : rows(table)) {
            max = Math.max(max, row.getIntValue(field));
        }
        return max + 1;
    }

    /** The current time as the app shows it, e.g. 2024-05-20 08:00:00. */
    public static String now() {
        return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date());
    }

    /** An amount as the app reads money, e.g. 12.50 */
    public static String money(double value) {
        return String.format(java.util.Locale.ROOT, "%.2f", value);
    }

    /**
     * Changes a user's wallet (users.userMoney) and records it in table moneys: type 1 a payment
     * (amount taken off), type 2 a referral rebate (amount added; fromUserId is the referred friend who
     * paid orderMoney). Returns the new moneys row.
     */
    public JSONObject addMoney(Object userId, int type, double amount, Object fromUserId, double orderMoney) {
        JSONObject user = find("users", "userId", userId);
        double balance = user == null ? 0 : Double.parseDouble(user.getString("userMoney"));
        balance += type == 1 ? -amount : amount;
        if (user != null) {
            user.put("userMoney", money(balance));
        }
        JSONObject row = new JSONObject(true);
        row.put("id", nextId("moneys", "id"));
        row.put("userId", Integer.parseInt(String.valueOf(userId)));
        row.put("type", type);
        row.put("moneys", money(amount));
        row.put("zMoney", money(balance));
        row.put("fromUserId", fromUserId == null ? 0 : Integer.parseInt(String.valueOf(fromUserId)));
        row.put("orderMoney", money(orderMoney));
        row.put("createTime", now());
        table("moneys").add(row);
        return row;
    }

    /** Rows (page-1)*size .. page*size-1 of a list; pages count from 1. */
    public static <T> java.util.List<T> page(java.util.List<T> all, int page, int size) {
        int from = Math.max(0, (Math.max(page, 1) - 1) * size);
        return from >= all.size() ? new java.util.ArrayList<>() : all.subList(from, Math.min(all.size(), from + size));
    }

    /** A 16x16 PNG of one colour, taken from the picture's name, for any /img/ path. */
    static byte[] png(String path) throws IOException {
        int h = path.hashCode();
        byte[] rgb = {(byte) (0x60 + (h & 0x7f)), (byte) (0x60 + ((h >> 8) & 0x7f)), (byte) (0x60 + ((h >> 16) & 0x7f))};
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < 16; y++) {
            raw.write(0);
            for (int x = 0; x < 16; x++) {
                raw.write(rgb);
            }
        }
        Deflater d = new Deflater();
        d.setInput(raw.toByteArray());
        d.finish();
        byte[] buf = new byte[4096];
        int n = d.deflate(buf);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", new byte[]{0, 0, 0, 16, 0, 0, 0, 16, 8, 2, 0, 0, 0});
        chunk(out, "IDAT", Arrays.copyOf(buf, n));
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        out.write(new byte[]{(byte) (data.length >> 24), (byte) (data.length >> 16), (byte) (data.length >> 8), (byte) data.length});
        out.write(t);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        long c = crc.getValue();
        out.write(new byte[]{(byte) (c >> 24), (byte) (c >> 16), (byte) (c >> 8), (byte) c});
    }

    /** The update file the version answer names: a fixed-size body, sent with its length. */
    static byte[] apk() {
        byte[] b = new byte[64 * 1024];
        Arrays.fill(b, (byte) 'A');
        return b;
    }
}
