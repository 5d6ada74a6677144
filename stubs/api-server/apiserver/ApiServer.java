// Stand-in for the app's API server (https://api.wallpaper.example): answers the requests of
// request/AuthApi from in-memory state, so the tests and the start command run without the real one.
package apiserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * HTTPS on 127.0.0.1:443 (system properties: apiserver.keystore = PKCS12 file, default
 * target/tls/server.p12; apiserver.storepass, default changeit; apiserver.host; apiserver.port;
 * apiserver.httpPort = an extra plain HTTP port, off by default; apiserver.img = folder of the
 * shipped PNGs when they are not on the class path, default stubs/api-server/apiserver/img).
 * Every reply is the envelope AResultResponseBodyConverter reads, with "result" as JSON text.
 */
public class ApiServer {
    /** ApiHelper.HEADER_KEY / BODY_KEY: AES/ECB/PKCS5Padding keys of the "va" header and "vs" body field. */
    static final String HEADER_KEY = "YOUR_HEADER_KEY_", BODY_KEY = "YOUR_BODY_KEY___";
    static final String[] IMAGES = {"red", "green", "blue", "gold"};
    static final String[] URL_KEYS = {"thumbImageUrl", "smallImageUrl", "fullImageUrl",
            "thirdThumbImageUrl", "thirdSmallImageUrl", "thirdFullImageUrl"};
    static final String RELEASE_NOTE = "修复已知问题，优化使用体验";
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    // Merchant ids of this stand-in's pay channels (no billing service behind them).
    static final String ALIPAY_APP_ID = "2021000000000000", WX_APP_ID = "wx0000000000000000", WX_PARTNER = "1600000000";

    private static HttpServer server;
    // Accounts are keyed by mobile (stable); accountId and tokens point at them. Keys starting
    // with "_" are the server's own and never sent.
    private static final Map<String, JSONObject> accounts = new HashMap<>(), tokens = new HashMap<>(), mobiles = new HashMap<>();
    private static final Map<String, String> codes = new ConcurrentHashMap<>();
    private static final List<JSONObject> collections = new ArrayList<>(), wallpapers = new ArrayList<>();
    private static final List<JSONObject> feedbacks = new ArrayList<>(), reports = new ArrayList<>();
    private static final Map<String, JSONObject> orders = new HashMap<>();
    private static final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private static final AtomicLong ids = new AtomicLong(10000);
    private static final SecureRandom random = new SecureRandom();

    public static void main(String[] args) throws Exception {
        start();
    }

    /** Starts the server once; later calls do nothing. */
    public static synchronized void start() throws Exception {
        if (server != null) return;
        seed();
        String host = System.getProperty("apiserver.host", "127.0.0.1");
        int port = Integer.getInteger("apiserver.port", 443), httpPort = Integer.getInteger("apiserver.httpPort", 0);
        char[] pass = System.getProperty("apiserver.storepass", "changeit").toCharArray();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("apiserver.keystore", "target/tls/server.p12"))) {
            ks.load(in, pass);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
        kmf.init(ks, pass);
        SSLContext ssl = SSLContext.getInstance("TLS", "SunJSSE");
        ssl.init(kmf.getKeyManagers(), null, null);
        HttpsServer https = HttpsServer.create(new InetSocketAddress(host, port), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        serve(https);
        if (httpPort > 0) serve(HttpServer.create(new InetSocketAddress(host, httpPort), 0));
        server = https;
        System.out.println("[api-server] listening on https://" + host + ":" + port
                + (httpPort > 0 ? " and http://" + host + ":" + httpPort : ""));
    }

    /** The verify code last sent to this mobile and not yet used (for tests in the same JVM). */
    public static String lastCode(String mobile) {
        return codes.get(mobile);
    }

    private static void serve(HttpServer s) {
        s.createContext("/", ApiServer::handle);
        s.setExecutor(Executors.newCachedThreadPool());
        s.start();
    }

    private static void seed() {
        String[][] cs = {{"风景", "Scenery", "green", "山川", "海边"}, {"动漫", "Anime", "red", "少女", "机甲"},
                {"萌宠", "Pets", "gold", "猫咪", "狗狗"}, {"简约", "Minimal", "blue", "纯色", "几何"}};
        String[] shared = {"星空", "治愈", "夜景"}, authors = {"小鹿", "阿木", "青柠", "北岛"};
        for (int c = 0; c < cs.length; c++) {
            collections.add(obj("collectionId", String.valueOf(c + 1), "top", c < 2 ? "1" : "0", "title", cs[c][0],
                    "englishTitle", cs[c][1], "coverUrl", "/img/" + cs[c][2] + ".png"));
        }
        LocalDateTime t0 = LocalDateTime.of(2024, 1, 1, 10, 0);
        for (int i = 0; i < 48; i++) {
            String[] c = cs[i % 4];
            JSONObject w = obj("photoId", String.valueOf(ids.incrementAndGet()), "collectionId", String.valueOf(i % 4 + 1),
                    "label", c[3 + i / 4 % 2] + "," + shared[i % 3], "author", authors[i / 4 % 4],
                    "headImg", "/img/" + IMAGES[(i + 1) % 4] + ".png", "createTime", TIME.format(t0.plusDays(i)),
                    "status", "NORMAL", "type", i % 3 == 0 ? "NEW" : "HOT", "downloadCount", i * 37 % 500,
                    "width", 100, "height", 178, "curated", i % 5 == 0 ? "1" : "0");
            for (String k : URL_KEYS) w.put(k, "/img/" + c[2] + ".png");
            wallpapers.add(w);
        }
    }

    // ---------------------------------------------------------------- HTTP

    static final class ApiException extends RuntimeException {
        final String code;

        ApiException(String code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    static ApiException fail(String msg) {
        return new ApiException("1", msg);
    }

    /** One request: query, body (plain, "vs"-decrypted or multipart) and "va" fields in p. */
    static final class Req {
        final HttpExchange ex;
        final JSONObject p = new JSONObject();
        final Map<String, byte[]> files = new HashMap<>();
        String token;

        Req(HttpExchange ex) {
            this.ex = ex;
        }

        /** A field's text; empty and "null" (what the app sends for a missing value) count as absent. */
        String s(String k) {
            return blank(p.getString(k));
        }

        String base() {
            return (ex instanceof HttpsExchange ? "https://" : "http://") + ex.getRequestHeaders().getFirst("Host");
        }
    }

    static String blank(String v) {
        return v == null || v.isEmpty() || v.equals("null") ? null : v;
    }

    private static void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        try {
            if ("GET".equals(ex.getRequestMethod())) {
                serveFile(ex, path);
                return;
            }
            Req r = read(ex);
            Object result;
            synchronized (ApiServer.class) {
                if (r.token != null && !tokens.containsKey(r.token)) throw new ApiException("9991", "登录已过期");
                if (r.s("accountId") != null && !accounts.containsKey(r.s("accountId")))
                    throw new ApiException("9990", "账号已过期");
                result = api(path, r);
            }
            send(ex, 200, "application/json; charset=utf-8", envelope(true, "", "", result));
        } catch (Exception e) {
            String code = e instanceof ApiException ? ((ApiException) e).code : "1";
            if (!(e instanceof ApiException)) e.printStackTrace();
            String msg = e instanceof ApiException ? e.getMessage() : "请求错误: " + e;
            send(ex, code.equals("404") ? 404 : 200, "application/json; charset=utf-8", envelope(false, code, msg, ""));
        }
    }

    private static Req read(HttpExchange ex) throws IOException {
        Req r = new Req(ex);
        String q = ex.getRequestURI().getRawQuery();
        if (q != null) {
            for (String kv : q.split("&")) {
                String[] a = kv.split("=", 2);
                r.p.put(URLDecoder.decode(a[0], UTF_8), a.length > 1 ? URLDecoder.decode(a[1], UTF_8) : "");
            }
        }
        byte[] body = ex.getRequestBody().readAllBytes();
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        if (type.startsWith("multipart/")) {
            multipart(r, body, type);
        } else if (body.length > 0) {
            JSONObject o = JSON.parseObject(new String(body, UTF_8));
            if (o.getString("vs") != null) o.putAll(JSON.parseObject(aesDecrypt(o.getString("vs"), BODY_KEY)));
            r.p.putAll(o);
        }
        String va = blank(ex.getRequestHeaders().getFirst("va")), n = blank(ex.getRequestHeaders().getFirst("n"));
        if (va != null) JSON.parseObject(aesDecrypt(va, HEADER_KEY)).forEach(r.p::putIfAbsent);
        if (n != null) r.p.putIfAbsent("appName", n);
        r.token = blank(ex.getRequestHeaders().getFirst("wallpaperToken"));
        return r;
    }

    /** Splits multipart/form-data: file parts go to r.files (file name in p as name + "Name"), others to p. */
    private static void multipart(Req r, byte[] body, String type) {
        String boundary = "--" + type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1");
        for (String part : new String(body, ISO_8859_1).split(Pattern.quote(boundary))) {
            int h = part.indexOf("\r\n\r\n");
            if (h < 0) continue;
            String head = part.substring(0, h), data = part.substring(h + 4, Math.max(h + 4, part.length() - 2));
            Matcher name = Pattern.compile("\\bname=\"([^\"]*)\"").matcher(head);
            Matcher file = Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
            if (!name.find()) continue;
            if (file.find()) {
                r.files.put(name.group(1), data.getBytes(ISO_8859_1));
                r.p.put(name.group(1) + "Name", file.group(1));
            } else {
                r.p.put(name.group(1), new String(data.getBytes(ISO_8859_1), UTF_8));
            }
        }
    }

    /** Base64 of AES/ECB/PKCS5Padding with the key's UTF-8 bytes, as the app's AESUtil writes it. */
    static String aesDecrypt(String text, String key) {
        try {
            Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
            c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(UTF_8), "AES"));
            return new String(c.doFinal(java.util.Base64.getMimeDecoder().decode(text)), UTF_8);
        } catch (Exception e) {
            throw fail("参数解密失败");
        }
    }

    private static byte[] envelope(boolean ok, String code, String msg, Object result) {
        return obj("success", ok, "errorCode", code, "errorMsg", msg, "returnCode", ok ? "200" : code, "timeOut", false,
                "result", result == null ? "" : result instanceof String ? result : JSON.toJSONString(result))
                .toJSONString().getBytes(UTF_8);
    }

    private static void send(HttpExchange ex, int status, String type, byte[] b) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, b.length == 0 ? -1 : b.length);
        try (OutputStream o = ex.getResponseBody()) {
            o.write(b);
        }
    }

    /** A plain HTML page: the title as its heading, the text as one paragraph. */
    static byte[] htmlPage(String title, String text) {
        return ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>"
                + title + "</h3><p>" + text + "</p></body></html>").getBytes(UTF_8);
    }

    /** GET: the shipped images (/img/NAME.png), uploaded files (/upload/...), the two agreement pages, the release page. */
    private static void serveFile(HttpExchange ex, String path) throws IOException {
        byte[] b = null;
        String type = "image/png";
        if (path.startsWith("/img/") && Arrays.asList(IMAGES).contains(path.substring(5).replace(".png", ""))) {
            String name = path.substring(5);
            try (InputStream in = ApiServer.class.getResourceAsStream("img/" + name)) {
                if (in != null) b = in.readAllBytes();
            }
            Path f = Paths.get(System.getProperty("apiserver.img", "stubs/api-server/apiserver/img"), name);
            if (b == null && Files.isRegularFile(f)) b = Files.readAllBytes(f);
        } else if (path.startsWith("/upload/")) {
            b = files.get(path.substring(8));
            type = path.endsWith(".png") ? "image/png" : path.matches(".*\\.jpe?g") ? "image/jpeg" : "application/octet-stream";
        } else if (path.equals("/agreement/user.html") || path.equals("/agreement/privacy.html")) {
            boolean user = path.contains("user");
            String title = user ? "用户协议" : "隐私政策";
            String text = user ? "使用本应用即表示您同意遵守本协议。您上传的壁纸须为本人作品或已获授权，不得含有违法或侵权内容。"
                    : "我们仅收集提供服务所需的信息（手机号、设备标识），用于登录、下载与反馈，不向第三方出售您的信息。您可在设置中申请注销账号。";
            b = htmlPage(title, text);
            type = "text/html; charset=utf-8";
        } else if (path.matches("/release/[0-9.]+\\.html")) {
            b = htmlPage("版本 " + path.substring(9, path.length() - 5), RELEASE_NOTE);
            type = "text/html; charset=utf-8";
        }
        if (b == null) send(ex, 404, "text/plain", "not found".getBytes(UTF_8));
        else send(ex, 200, type, b);
    }

    // ---------------------------------------------------------------- API

    private static Object api(String path, Req r) {
        switch (path) {
            case "/wallpaper/common/base":
                return obj("collectionList", collections.stream().map(c -> out(c, r)).collect(Collectors.toList()),
                        "hotSearchList", hotSearch(), "versionInfo", versionInfo(r));
            case "/wallpaper/photo/listByType": {
                String type = r.s("type");
                return page(find(w -> isPublic(w) && (type == null || type.equals(w.getString("type")))), r);
            }
            case "/wallpaper/photo/listByCollection": {
                String id = r.s("collectionId");
                return page(find(w -> isPublic(w) && String.valueOf(id).equals(w.getString("collectionId"))), r);
            }
            case "/wallpaper/photo/search": {
                String k = r.s("keyword");
                if (k == null) throw fail("请输入关键词");
                String key = k.toLowerCase();
                return page(find(w -> isPublic(w) && (w.getString("label").toLowerCase().contains(key)
                        || collections.stream().anyMatch(c -> c.getString("collectionId").equals(w.getString("collectionId"))
                        && (c.getString("title") + " " + c.getString("englishTitle")).toLowerCase().contains(key)))), r);
            }
            case "/wallpaper/photo/addDownloadCount": {
                JSONObject w = wallpaper(r.s("photoId"));
                w.put("downloadCount", w.getIntValue("downloadCount") + 1);
                return String.valueOf(w.getIntValue("downloadCount"));
            }
            case "/wallpaper/account/sendVerifyCode": {
                String m = r.s("mobile");
                if (m == null || !m.matches("1\\d{10}")) throw fail("手机号格式错误");
                String code = String.format("%06d", random.nextInt(1_000_000));
                codes.put(m, code);
                System.out.println("[api-server] verify code for " + m + ": " + code);
                return "";
            }
            case "/wallpaper/account/login":
                return login(r);
            case "/app/common/quickLogin":
                throw fail("一键登录不可用，请使用验证码登录");
            case "/wallpaper/account/getNewLoginInfo": {
                String t = r.s("token");
                if (t == null) throw fail("请先登录");
                JSONObject a = tokens.get(t);
                if (a == null) throw new ApiException("9991", "登录已过期");
                accounts.remove(a.getString("accountId"));
                return newAccountId(a);
            }
            case "/wallpaper/account/getAccountInfo":
                return out(byToken(r), r);
            case "/wallpaper/account/updatePersonal": {
                JSONObject a = byId(r);
                String nick = r.s("nickName"), head = r.s("headImg");
                if (nick == null && head == null) throw fail("没有要修改的内容");
                if (nick != null) a.put("nickname", nick);
                if (head != null) a.put("headImg", head);
                return out(a, r);
            }
            case "/app/common/uploadFile":
                return upload(r, r.s("folderType") == null ? "file" : r.s("folderType"));
            case "/wallpaper/common/uploadImage":
                return upload(r, "wallpaper");
            case "/wallpaper/photo/download":
                return String.valueOf(byToken(r) != null);
            case "/wallpaper/common/feedback": {
                if (r.s("content") == null) throw fail("反馈内容不能为空");
                feedbacks.add(obj("type", r.s("type"), "content", r.s("content"), "contact", r.s("contact"),
                        "uuid", r.s("uuid"), "createTime", now()));
                return String.valueOf(feedbacks.size());
            }
            case "/app/common/addReport": {
                wallpaper(r.s("resourceId"));
                reports.add(obj("resourceId", r.s("resourceId"), "type", r.s("type"), "content", r.s("content"),
                        "uuid", r.s("uuid"), "createTime", now()));
                return String.valueOf(reports.size());
            }
            case "/wallpaper/photo/submitList": {
                String owner = byId(r).getString("mobile"), status = r.s("status");
                return page(find(w -> owner.equals(w.getString("_owner")) && !"DELETE".equals(w.getString("status"))
                        && (status == null || status.equals(w.getString("status")))), r);
            }
            case "/wallpaper/photo/submit":
                return submit(r);
            case "/wallpaper/photo/delete": {
                JSONObject a = byId(r), w = wallpaper(r.s("photoId"));
                if (!a.getString("mobile").equals(w.getString("_owner"))) throw fail("壁纸不存在");
                w.put("status", "DELETE");
                return w.getString("photoId");
            }
            case "/wallpaper/product/productList":
                return products();
            case "/wallpaper/product/payChannel":
                byToken(r);
                return Arrays.asList(obj("type", "ALIPAY", "name", "支付宝"), obj("type", "WECHAT_PAY", "name", "微信支付"));
            case "/wallpaper/order/create": {
                JSONObject a = byToken(r), p = products().stream()
                        .filter(x -> x.getString("productId").equals(r.s("productId"))).findFirst().orElseThrow(() -> fail("商品不存在"));
                String id = "WP" + System.currentTimeMillis() + ids.incrementAndGet();
                orders.put(id, obj("orderId", id, "productId", p.get("productId"), "amount", p.get("price"),
                        "resultCode", "NOTPAY", "createTime", now(), "_owner", a.getString("mobile"), "_name", p.get("name")));
                return id;
            }
            case "/wallpaper/order/submitOrder":
                return payInfo(order(r), r.s("payChannel"));
            case "/wallpaper/order/queryPayOrder":
                return out(order(r), r);
            case "/app/account/applyAccountCancel": {
                JSONObject a = byId(r);
                if (!"AUDITING".equals(a.getString("_cancel"))) {
                    a.put("_cancel", "AUDITING");
                    a.put("_applyTime", System.currentTimeMillis());
                }
                return cancelInfo(a);
            }
            case "/app/account/cancelAccountCancel": {
                JSONObject a = byId(r);
                if (a.remove("_cancel") == null) throw fail("没有注销申请");
                a.remove("_applyTime");
                return cancelInfo(a);
            }
            case "/app/account/getCancelApplyInfo":
                return cancelInfo(byId(r));
            default:
                throw new ApiException("404", "no such endpoint: " + path);
        }
    }

    private static Object login(Req r) {
        String m = r.s("mobile"), code = r.s("verifyCode");
        if (m == null || code == null || !code.equals(codes.get(m))) throw fail("验证码错误");
        codes.remove(m);
        JSONObject a = mobiles.get(m);
        if (a == null) {
            a = obj("mobile", m, "nickname", "用户" + m.substring(m.length() - 4), "headImg", "/img/gold.png",
                    "type", "NORMAL", "vipAccount", false, "vipExpireTime", "");
            mobiles.put(m, a);
            newAccountId(a);
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, a);
        return obj("accountId", a.getString("accountId"), "token", token);
    }

    private static String newAccountId(JSONObject a) {
        String id = String.valueOf(ids.incrementAndGet());
        a.put("accountId", id);
        accounts.put(id, a);
        return id;
    }

    /** The account of the wallpaperToken header (unknown tokens were answered 9991 already). */
    private static JSONObject byToken(Req r) {
        if (r.token == null) throw fail("请先登录");
        return tokens.get(r.token);
    }

    /** The account of the accountId field (unknown ids were answered 9990 already). */
    private static JSONObject byId(Req r) {
        if (r.s("accountId") == null) throw fail("请先登录");
        return accounts.get(r.s("accountId"));
    }

    private static JSONObject cancelInfo(JSONObject a) {
        return obj("status", a.getString("_cancel") == null ? "NONE" : a.getString("_cancel"),
                "applyTime", a.get("_applyTime"), "mobile", a.getString("mobile"));
    }

    private static String upload(Req r, String folder) {
        byte[] d = r.files.get("multipartFile");
        if (d == null || d.length == 0) throw fail("请选择文件");
        String n = String.valueOf(r.p.getString("multipartFileName"));
        String ext = n.matches(".*\\.[A-Za-z0-9]{1,5}") ? n.substring(n.lastIndexOf('.')).toLowerCase() : ".jpg";
        String key = folder + "/" + ids.incrementAndGet() + ext;
        files.put(key, d);
        return r.base() + "/upload/" + key;
    }

    /** New wallpapers (AUDITING) from every image URL in the body: array fields of URLs or of {imageUrl|url}. */
    private static Object submit(Req r) {
        JSONObject a = byId(r);
        List<String> urls = new ArrayList<>();
        for (Object v : r.p.values()) {
            if (v instanceof String && ((String) v).startsWith("[")) v = JSON.parse((String) v);
            if (!(v instanceof JSONArray)) continue;
            for (Object e : (JSONArray) v) {
                if (e instanceof JSONObject) {
                    JSONObject o = (JSONObject) e;
                    e = o.getString("imageUrl") != null ? o.getString("imageUrl") : o.getString("url") != null ? o.getString("url") : o.getString("fullImageUrl");
                }
                if (e instanceof String && ((String) e).startsWith("http")) urls.add((String) e);
            }
        }
        for (String k : new String[]{"imageUrl", "url"}) if (r.s(k) != null) urls.add(r.s(k));
        if (urls.isEmpty()) throw fail("请选择要上传的壁纸");
        List<String> created = new ArrayList<>();
        for (String url : urls) {
            JSONObject w = obj("photoId", String.valueOf(ids.incrementAndGet()), "collectionId", r.s("collectionId"),
                    "label", r.s("label") == null ? "" : r.s("label"), "author", a.getString("nickname"),
                    "headImg", a.getString("headImg"), "createTime", now(), "status", "AUDITING", "type", "NEW",
                    "downloadCount", 0, "curated", "0", "_owner", a.getString("mobile"));
            for (String k : URL_KEYS) w.put(k, url);
            wallpapers.add(w);
            created.add(w.getString("photoId"));
        }
        return created;
    }

    private static List<JSONObject> products() {
        return Arrays.asList(obj("id", 3, "productId", 3, "name", "年度会员", "price", 30, "originalPrice", 60, "description", "一年免广告、无限下载"),
                obj("id", 4, "productId", 4, "name", "永久会员", "price", 68, "originalPrice", 198, "description", "永久免广告、无限下载"));
    }

    /** The order named by orderId / orderNo, owned by the token's account. */
    private static JSONObject order(Req r) {
        JSONObject a = byToken(r);
        JSONObject o = orders.get(r.s("orderId") != null ? r.s("orderId") : r.s("orderNo"));
        if (o == null || !a.getString("mobile").equals(o.getString("_owner"))) throw fail("订单不存在");
        return o;
    }

    /** The text the channel's SDK is started with; nothing here ever marks the order paid. */
    private static String payInfo(JSONObject o, String channel) {
        String id = o.getString("orderId");
        if ("ALIPAY".equals(channel)) {
            String biz = obj("out_trade_no", id, "total_amount", o.getString("amount"), "subject", o.getString("_name"),
                    "product_code", "QUICK_MSECURITY_PAY").toJSONString();
            String s = "app_id=" + ALIPAY_APP_ID + "&biz_content=" + URLEncoder.encode(biz, UTF_8)
                    + "&charset=utf-8&method=alipay.trade.app.pay&sign_type=RSA2&timestamp="
                    + URLEncoder.encode(now(), UTF_8) + "&version=1.0";
            o.put("payChannel", channel);
            // sign_type=RSA2 names Alipay's SHA256withRSA signature given in Base64, but here sign
            // is an uppercase hex SHA-256 digest of the string followed by BODY_KEY.
            return s + "&sign=" + sign(s);
        }
        if (!"WECHAT_PAY".equals(channel)) throw fail("不支持的支付渠道");
        byte[] nonce = new byte[16];
        random.nextBytes(nonce);
        JSONObject w = obj("appid", WX_APP_ID, "partnerid", WX_PARTNER, "prepayid", "wx" + id, "noncestr", hex(nonce),
                "timestamp", String.valueOf(System.currentTimeMillis() / 1000), "packageValue", "Sign=WXPay");
        w.put("sign", sign(w.toJSONString()));
        o.put("payChannel", channel);
        return w.toJSONString();
    }

    private static String sign(String s) {
        try {
            return hex(MessageDigest.getInstance("SHA-256").digest((s + BODY_KEY).getBytes(UTF_8))).toUpperCase();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ---------------------------------------------------------------- helpers

    static JSONObject obj(Object... kv) {
        JSONObject o = new JSONObject(true);
        for (int i = 0; i < kv.length; i += 2) o.put((String) kv[i], kv[i + 1]);
        return o;
    }

    static String now() {
        return TIME.format(LocalDateTime.now());
    }

    static String hex(byte[] b) {
        StringBuilder s = new StringBuilder();
        for (byte x : b) s.append(String.format("%02x", x));
        return s.toString();
    }

    /** A copy to send: no "_" keys, server paths ("/img/...") made absolute for this request's host. */
    static JSONObject out(JSONObject o, Req r) {
        JSONObject c = new JSONObject(true);
        o.forEach((k, v) -> {
            if (!k.startsWith("_")) c.put(k, v instanceof String && ((String) v).startsWith("/") ? r.base() + v : v);
        });
        return c;
    }

    static boolean isPublic(JSONObject w) {
        return "NORMAL".equals(w.getString("status"));
    }

    static JSONObject wallpaper(String id) {
        return wallpapers.stream().filter(w -> w.getString("photoId").equals(id) && !"DELETE".equals(w.getString("status")))
                .findFirst().orElseThrow(() -> fail("壁纸不存在"));
    }

    /** Matching wallpapers, newest first. */
    static List<JSONObject> find(Predicate<JSONObject> f) {
        return wallpapers.stream().filter(f).sorted(Comparator.comparing((JSONObject w) -> w.getString("createTime"))
                .thenComparing(w -> w.getLongValue("photoId")).reversed()).collect(Collectors.toList());
    }

    /** WallpaperPage of requestPage (from 1) with pageSize items (default 15). */
    static JSONObject page(List<JSONObject> all, Req r) {
        int size = r.p.getIntValue("pageSize") > 0 ? r.p.getIntValue("pageSize") : 15;
        int cur = Math.max(1, r.p.getIntValue("requestPage")), total = all.size(), pages = (total + size - 1) / size;
        List<JSONObject> list = all.subList(Math.min(total, (cur - 1) * size), Math.min(total, cur * size))
                .stream().map(w -> out(w, r)).collect(Collectors.toList());
        return obj("object", list, "totalRecords", total, "perPageRecordNum", size, "totalPage", pages, "curPage", cur,
                "prePage", Math.max(1, cur - 1), "nextPage", cur < pages ? cur + 1 : pages, "requestPage", cur);
    }

    /** The most frequent labels of the public wallpapers. */
    static List<String> hotSearch() {
        Map<String, Integer> count = new LinkedHashMap<>();
        wallpapers.stream().filter(ApiServer::isPublic).flatMap(w -> Arrays.stream(w.getString("label").split(",")))
                .filter(l -> !l.isEmpty()).forEach(l -> count.merge(l, 1, Integer::sum));
        return count.entrySet().stream().sorted((x, y) -> y.getValue() - x.getValue()).limit(8)
                .map(Map.Entry::getKey).collect(Collectors.toList());
    }

    /**
     * The latest release this server announces: apiserver.version (default: the version the app
     * sends, so no upgrade is offered) and apiserver.forceUp; its link is the release page.
     */
    static JSONObject versionInfo(Req r) {
        String v = System.getProperty("apiserver.version", r.s("version"));
        return obj("version", v, "title", "发现新版本", "content", RELEASE_NOTE, "linkUrl", r.base() + "/release/" + v + ".html",
                "forceUp", Boolean.getBoolean("apiserver.forceUp"));
    }
}
