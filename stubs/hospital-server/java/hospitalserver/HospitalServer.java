// Stand-in for the hospital's cloud server, for tests and local runs. It speaks the app's wire format
// (see the shared SPEC) on 127.0.0.1, reads its records from hospital-data.json and keeps users,
// sessions, patients, follows and registration states in memory.
package hospitalserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;
import javax.imageio.ImageIO;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HospitalServer {
    private static final List<Integer> COLUMNS = List.of(8196, 3074, 3091, 3078, 8195, 8194, 3079, 3089,
            3076, 3077, 3080, 3075, 3097, 801, 3096, 3104, 3106, 3107);
    private static final int PAGE = 20;

    private final HttpServer http;
    private final JSONObject data;
    private final Map<String, JSONObject> users = new HashMap<>();         // by phone
    private final Map<String, String> sessions = new HashMap<>();          // sid -> phone, "" = anonymous
    private final Map<String, JSONObject> registrations = new HashMap<>(); // by id, status changes here
    private int seq = 1000;

    private HospitalServer(int port) throws IOException, JSONException {
        try (InputStream in = HospitalServer.class.getResourceAsStream("/hospital-data.json")) {
            data = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
        JSONArray seed = data.getJSONArray("users");
        for (int i = 0; i < seed.length(); i++) {
            JSONObject u = seed.getJSONObject(i);
            addUser(u.getString("phone"), u.getString("password"), u.getString("nickname"),
                    new JSONArray(u.getJSONArray("patients").toString()));
        }
        JSONArray regs = data.getJSONArray("registrations");
        for (int i = 0; i < regs.length(); i++)
            registrations.put(regs.getJSONObject(i).getString("id"), new JSONObject(regs.getJSONObject(i).toString()));
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts a server on 127.0.0.1 (port 0: any free port). */
    public static HospitalServer start(int port) {
        try {
            return new HospitalServer(port);
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("hospital server failed to start", e);
        }
    }

    public int getPort() { return http.getAddress().getPort(); }

    public void stop() { http.stop(0); }

    /** Number of open sessions, anonymous ones included. */
    public synchronized int sessionCount() { return sessions.size(); }

    public synchronized JSONObject pushData(String phone) {
        JSONObject u = users.get(phone);
        return u == null ? null : u.optJSONObject("push");
    }

    public synchronized boolean follows(String phone, String doctorId) {
        JSONObject u = users.get(phone);
        return u != null && u.optJSONObject("follows").has(doctorId);
    }

    /** Status of a registration, -1 when unknown. */
    public synchronized int registrationStatus(String id) {
        JSONObject r = registrations.get(id);
        return r == null ? -1 : r.optInt("status");
    }

    /** Number of patients of a user account, -1 when there is no such account. */
    public synchronized int patientCount(String phone) {
        JSONObject u = users.get(phone);
        return u == null ? -1 : u.optJSONArray("patients").length();
    }

    public static void main(String[] args) throws IOException {
        Properties cfg = new Properties();
        try (InputStream in = HospitalServer.class.getResourceAsStream("/app_config.properties")) {
            if (in == null) throw new IllegalStateException("app_config.properties is not on the class path");
            cfg.load(new InputStreamReader(in, StandardCharsets.UTF_8));
        }
        HospitalServer s = start(Integer.parseInt(cfg.getProperty("port", "18086").trim()));
        System.out.println("Hospital stand-in server listening on http://127.0.0.1:" + s.getPort());
    }

    private void handle(HttpExchange ex) throws IOException {
        int status = 200;
        Object out;
        try {
            synchronized (this) { out = route(ex); }
            if (out == null) { status = 404; out = json("code", 404, "msg", "接口不存在"); }
        } catch (JSONException | IllegalArgumentException e) {
            status = 400; out = json("code", 400, "msg", "请求格式错误");
        } catch (Exception e) {
            status = 500; out = json("code", 500, "msg", "服务器内部错误");
        }
        byte[] bytes = out instanceof byte[] ? (byte[]) out : out.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", out instanceof byte[] ? "image/png"
                : out instanceof String ? "text/html; charset=utf-8" : "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(bytes); }
    }

    /** The answer: a JSONObject, an HTML String, PNG bytes, or null for 404. */
    private Object route(HttpExchange ex) throws Exception {
        String path = ex.getRequestURI().getPath();
        if (path.startsWith("/report/")) return reportPage(path.substring(8));
        if (path.startsWith("/image/")) return png(json("id", path.substring(7)));
        int code;
        try { code = Integer.parseInt(path.substring(1)); } catch (NumberFormatException e) { return null; }
        String raw = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
        JSONObject body = raw.isEmpty() ? new JSONObject() : new JSONObject(raw);
        JSONObject p = params(ex.getRequestURI().getRawQuery(), body);
        String sid = sid(ex);
        String phone = sid == null ? null : sessions.get(sid);
        JSONObject user = phone == null ? null : users.get(phone);
        if (COLUMNS.contains(code)) return articles(code, p);
        switch (code) {
            case 256:
                newSession(ex, sid, "");
                return ok();
            case 515: {
                String ph = p.optString("phone").trim(), nick = p.optString("nickname").trim(), pw = p.optString("password");
                if (ph.isEmpty() || nick.isEmpty() || pw.isEmpty()) return err(2, "信息不完整");
                if (users.containsKey(ph)) return err(1, "该手机号已注册");
                return ok("id", addUser(ph, pw, nick, new JSONArray()).get("id"), "nickname", nick);
            }
            case 257: {
                JSONObject u = users.get(p.optString("username").trim());
                if (u == null) return err(2, "用户不存在");
                if (!u.getString("password").equals(p.optString("password"))) return err(3, "密码错误");
                newSession(ex, sid, u.getString("phone"));
                return ok("id", u.get("id"), "nickname", u.get("nickname"));
            }
            case 259:
                if (sid != null) sessions.remove(sid);
                return ok();
            case 9:
                if (user == null) return err(1, "请先登录");
                user.put("push", body);
                return ok();
            case 769: {
                JSONObject h = data.getJSONObject("hospital");
                return ok("name", h.get("name"), "address", h.get("address"), "floors", h.get("floors"));
            }
            case 770: case 904: {
                JSONArray items = new JSONArray(), deps = data.getJSONArray("departments");
                for (int i = 0; i < deps.length(); i++) items.put(dept(deps.getJSONObject(i), code == 770 ? 1 : 2, user));
                return ok("items", items);
            }
            case 1556: {
                JSONObject d = find(data.getJSONArray("departments"), p.optString("id"));
                return d == null ? err(1, "暂无该科室") : dept(d, 3, user).put("code", 0).put("msg", "");
            }
            case 776: return schedule(doctor(p.optString("docId")));
            case 1035: case 1036: {
                if (user == null) return err(1, "请先登录");
                String id = p.optString("id");
                if (doctor(id) == null) return err(2, "无此医生");
                if (code == 1035) user.getJSONObject("follows").put(id, true);
                else user.getJSONObject("follows").remove(id);
                return ok();
            }
            case 1027: {
                JSONObject r = registrations.get(p.optString("id"));
                return r == null ? null : png(r);
            }
            case 1028: {
                JSONObject r = registrations.get(p.optString("id"));
                if (r == null) return err(1, "无此预约");
                if (r.optInt("status") == 3) return err(2, "该预约已取消");
                r.put("status", 3);
                return ok();
            }
            case 1029: case 1030: case 1041: case 1042: return patients(code, user, p);
            case 1557: return symptoms(p);
            case 1800: return reports(p);
            default: return null;
        }
    }

    private Object patients(int code, JSONObject user, JSONObject p) throws JSONException {
        if (user == null) return err(1, "请先登录");
        JSONArray list = user.getJSONArray("patients");
        if (code == 1029) return ok("items", list);
        if (code == 1041) {
            String name = p.optString("name").trim(), phone = p.optString("phone").trim(), idcard = p.optString("idcard").trim();
            if (name.isEmpty() || phone.isEmpty() || idcard.isEmpty()) return err(2, "信息不完整");
            String id = "p" + (++seq);
            list.put(json("id", id, "name", name, "phone", phone, "idcard", idcard, "card", p.optString("card").trim(),
                    "sex", p.has("sex") ? p.optInt("sex") : sexOf(idcard), "cardType", p.optInt("cardType")));
            return ok("id", id);
        }
        int i = list.length() - 1;
        while (i >= 0 && !list.getJSONObject(i).optString("id").equals(p.optString("id"))) i--;
        if (i < 0) return err(1, "无此就诊人");
        if (code == 1030) {
            list.remove(i);
            return ok();
        }
        if (p.has("phone") && p.optString("phone").trim().isEmpty()) return err(2, "信息不完整");
        JSONObject pt = list.getJSONObject(i);
        pt.put("phone", p.optString("phone", pt.optString("phone")).trim());
        pt.put("card", p.optString("card", pt.optString("card")).trim());
        return ok();
    }

    /** 18-digit ID: second last digit, else the last; odd = male = 1. */
    private static int sexOf(String idcard) {
        char c = idcard.charAt(idcard.length() - (idcard.length() == 18 ? 2 : 1));
        return Character.isDigit(c) ? (c - '0') % 2 : 0;
    }

    /** mode 1: id/name/address keys, 2: deptId/deptName/addr keys, 3: both. */
    private JSONObject dept(JSONObject d, int mode, JSONObject user) throws JSONException {
        JSONObject o = json("reminder", d.get("reminder"));
        if ((mode & 1) != 0) o.put("id", d.get("id")).put("name", d.get("name")).put("address", d.get("address"));
        if ((mode & 2) != 0) o.put("deptId", d.get("id")).put("deptName", d.get("name")).put("addr", d.get("address"));
        JSONArray docs = d.getJSONArray("doctors"), out = new JSONArray();
        for (int i = 0; i < docs.length(); i++) {
            JSONObject doc = new JSONObject(docs.getJSONObject(i).toString());
            doc.remove("quota");
            doc.remove("sched");
            out.put(doc.put("stored", user != null && user.getJSONObject("follows").has(doc.getString("id"))));
        }
        return o.put("doctors", out);
    }

    private JSONObject doctor(String id) throws JSONException {
        JSONArray deps = data.getJSONArray("departments");
        for (int i = 0; i < deps.length(); i++) {
            JSONObject d = find(deps.getJSONObject(i).getJSONArray("doctors"), id);
            if (d != null) return d;
        }
        return null;
    }

    /** The doctor's sittings over the next 14 days, from the weekly plan [weekday, shift] in the data. */
    private JSONObject schedule(JSONObject doc) throws JSONException {
        if (doc == null) return err(1, "无此医生");
        JSONArray plan = doc.getJSONArray("sched"), items = new JSONArray();
        for (int i = 1; i <= 14; i++) {
            LocalDate day = LocalDate.now().plusDays(i);
            int dow = day.getDayOfWeek().getValue();
            for (int j = 0; j < plan.length(); j++)
                if (plan.getJSONArray(j).getInt(0) == dow)
                    items.put(json("date", day.toString(), "day", "星期" + "一二三四五六日".charAt(dow - 1),
                            "shift", plan.getJSONArray(j).getInt(1), "remain", doc.optInt("quota")));
        }
        return ok("items", items);
    }

    private JSONObject symptoms(JSONObject p) throws JSONException {
        JSONObject part = find(data.getJSONArray("bodyParts"), p.optString("id"));
        if (part == null) return err(1, "暂无数据");
        int crowd = p.optInt("crowds");
        JSONArray all = part.getJSONArray("items"), items = new JSONArray();
        for (int i = 0; i < all.length(); i++) {
            JSONObject it = all.getJSONObject(i);
            if (crowd == 0 || has(it.getJSONArray("crowds"), crowd))
                items.put(json("id", it.get("id"), "name", it.get("name")));
        }
        return ok("items", items);
    }

    private JSONObject reports(JSONObject p) throws JSONException {
        for (String k : new String[] {"tt", "n", "ic", "c", "st", "et"})
            if (p.optString(k).trim().isEmpty()) return err(1, "查询条件不完整");
        String st = p.optString("st").trim(), et = p.optString("et").trim();
        if (!st.matches("\\d{4}-\\d{2}-\\d{2}") || !et.matches("\\d{4}-\\d{2}-\\d{2}")) return err(2, "日期格式不正确");
        JSONArray all = data.getJSONArray("reports"), items = new JSONArray();
        for (int i = 0; i < all.length(); i++) {
            JSONObject r = all.getJSONObject(i);
            String date = r.getString("checkTime").substring(0, 10);
            if (r.optString("type").equals(p.optString("tt").trim()) && r.getString("name").equals(p.optString("n").trim())
                    && r.getString("idcard").equalsIgnoreCase(p.optString("ic").trim())
                    && r.getString("card").equals(p.optString("c").trim()) && date.compareTo(st) >= 0 && date.compareTo(et) <= 0)
                items.put(json("id", r.get("id"), "url", "http://127.0.0.1:" + getPort() + "/report/" + r.get("id"),
                        "itemClass", r.get("itemClass"), "checkTime", r.get("checkTime"), "dep", r.get("dep")));
        }
        return ok("items", items);
    }

    private String reportPage(String id) throws JSONException {
        JSONObject r = find(data.getJSONArray("reports"), id);
        if (r == null) return null;
        StringBuilder sb = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>")
                .append(esc(r.getString("itemClass"))).append("</title></head><body><h3>")
                .append(esc(data.getJSONObject("hospital").getString("name"))).append(" 检查报告</h3>");
        String[][] rows = {{"姓名", "name"}, {"项目", "itemClass"}, {"科室", "dep"}, {"检查时间", "checkTime"}, {"结果", "result"}};
        for (String[] row : rows) sb.append("<p>").append(row[0]).append("：").append(esc(r.getString(row[1]))).append("</p>");
        return sb.append("</body></html>").toString();
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** Column pages, newest first; p is the exclusive end index of the page. 3074 is unpaged. */
    private JSONObject articles(int code, JSONObject p) throws JSONException {
        JSONObject col = null;
        JSONArray cols = data.getJSONArray("columns");
        for (int i = 0; i < cols.length() && col == null; i++)
            if (has(cols.getJSONObject(i).getJSONArray("codes"), code)) col = cols.getJSONObject(i);
        List<JSONObject> all = new ArrayList<>();
        JSONArray src = col == null ? new JSONArray() : col.getJSONArray("items");
        for (int i = 0; i < src.length(); i++) all.add(src.getJSONObject(i));
        all.sort((a, b) -> b.optString("createdTime").compareTo(a.optString("createdTime")));
        int from = 0, to = all.size();
        if (code != 3074) {
            int end;
            try { end = Integer.parseInt(p.optString("p", "" + PAGE).trim()); } catch (NumberFormatException e) { end = -1; }
            if (end < PAGE || end % PAGE != 0) return err(1, "参数错误");
            from = Math.min(end - PAGE, all.size());
            to = Math.min(end, all.size());
        }
        JSONObject out = ok("list_style", col == null ? 0 : col.optInt("list_style"), "items", new JSONArray(all.subList(from, to)));
        if (from == to) out.put("msg", "暂无数据");
        if (code != 3074 && to < all.size()) out.put("nextPageToken", String.valueOf(to + PAGE));
        return out;
    }

    /** A barcode-like PNG of "id:password" (one bar per set bit); a cancelled one is crossed out in red. */
    private static byte[] png(JSONObject reg) throws IOException {
        byte[] text = (reg.optString("id") + ":" + reg.optString("password")).getBytes(StandardCharsets.UTF_8);
        BufferedImage img = new BufferedImage(20 + text.length * 24, 80, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, img.getWidth(), img.getHeight());
        g.setColor(Color.BLACK);
        for (int i = 0; i < text.length; i++)
            for (int b = 0; b < 8; b++)
                if ((text[i] >> (7 - b) & 1) != 0) g.fillRect(10 + i * 24 + b * 3, 10, 2, 60);
        if (reg.optInt("status") == 3) {
            g.setColor(Color.RED);
            g.drawLine(0, 0, img.getWidth(), img.getHeight());
            g.drawLine(0, img.getHeight(), img.getWidth(), 0);
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    private JSONObject addUser(String phone, String password, String nickname, JSONArray patients) {
        JSONObject u = json("id", "u" + (++seq), "phone", phone, "password", password, "nickname", nickname,
                "patients", patients, "follows", new JSONObject());
        users.put(phone, u);
        return u;
    }

    private void newSession(HttpExchange ex, String old, String phone) {
        if (old != null) sessions.remove(old);
        String sid = UUID.randomUUID().toString().replace("-", "");
        sessions.put(sid, phone);
        ex.getResponseHeaders().add("Set-Cookie", "sid=" + sid + "; Path=/; HttpOnly");
    }

    private static String sid(HttpExchange ex) {
        List<String> hs = ex.getRequestHeaders().get("Cookie");
        if (hs != null) for (String h : hs)
            for (String c : h.split(";"))
                if (c.trim().startsWith("sid=")) return c.trim().substring(4);
        return null;
    }

    /** Query parameters (URL-decoded, UTF-8) overlaid by the fields of the JSON body. */
    private static JSONObject params(String query, JSONObject body) throws JSONException {
        JSONObject p = new JSONObject();
        if (query != null)
            for (String kv : query.split("&")) {
                if (kv.isEmpty()) continue;
                int i = kv.indexOf('=');
                p.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), StandardCharsets.UTF_8),
                        i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
            }
        for (Iterator<String> it = body.keys(); it.hasNext(); ) {
            String k = it.next();
            p.put(k, body.get(k));
        }
        return p;
    }

    private static JSONObject find(JSONArray list, String id) throws JSONException {
        for (int i = 0; i < list.length(); i++)
            if (list.getJSONObject(i).optString("id").equals(id)) return list.getJSONObject(i);
        return null;
    }

    private static boolean has(JSONArray a, int v) {
        for (int i = 0; i < a.length(); i++) if (a.optInt(i) == v) return true;
        return false;
    }

    private static JSONObject json(Object... kv) {
        try {
            JSONObject o = new JSONObject();
            for (int i = 0; i < kv.length; i += 2) o.put((String) kv[i], kv[i + 1]);
            return o;
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static JSONObject ok(Object... kv) {
        Object[] all = new Object[kv.length + 4];
        all[0] = "code"; all[1] = 0; all[2] = "msg"; all[3] = "";
        System.arraycopy(kv, 0, all, 4, kv.length);
        return json(all);
    }

    private static JSONObject err(int code, String msg) { return json("code", code, "msg", msg); }
}
