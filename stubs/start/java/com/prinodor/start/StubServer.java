// A stand-in for the servers: the union SDK's hosts (COMMON_URL) and the publisher's host (LWSDK.host()),
// one MockWebServer on loopback. Every reply is JSON made from the request; client() sends every request here.
package com.prinodor.start;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.imageio.ImageIO;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

import org.json.JSONArray;
import org.json.JSONObject;

public final class StubServer {
    /** The demo app as the servers know it: the manifest's APP_SECRECT (union) and XX_GAME_SECRET (publisher). */
    static final String APP_SECRET = "demosecret0123456789";
    static final String GAME_SECRET = "demogamesecret1001";
    private static final long TAKE_TIMEOUT_MS = 10000;
    private static final Logger QUIET = Logger.getLogger(MockWebServer.class.getName());

    private final MockWebServer server = new MockWebServer();
    private final List<RecordedRequest> pending = new ArrayList<>();
    private final List<String> paths = new ArrayList<>();
    private final Set<String> mappedUsers = new HashSet<>();
    private final Set<String> paidOrders = new HashSet<>();
    private OkHttpClient client;

    private StubServer() {
    }

    private static StubServer shared;

    /**
     * The process-wide server, started on first use or after shutdown() (HostApplication installs it before the
     * app's own start sends requests), with its recorded requests, paid orders and mapped users cleared for the caller.
     */
    public static synchronized StubServer start() {
        StubServer s = shared();
        synchronized (s) {
            s.pending.clear();
            s.paths.clear();
            s.paidOrders.clear();
            s.mappedUsers.clear();
        }
        return s;
    }

    /** The process-wide server as it is, with what it has recorded since the last start(). */
    static synchronized StubServer shared() {
        if (shared == null) {
            QUIET.setLevel(Level.WARNING);
            final StubServer s = new StubServer();
            s.server.setDispatcher(new Dispatcher() {
                @Override
                public MockResponse dispatch(RecordedRequest request) {
                    return s.answer(request);
                }
            });
            try {
                s.server.start(InetAddress.getByName("127.0.0.1"), 0);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            shared = s;
        }
        return shared;
    }

    /** A client whose interceptor sends every request (any scheme, host, port) here, keeping path and query. */
    public synchronized OkHttpClient client() {
        if (client == null) {
            client = new OkHttpClient.Builder()
                    .addInterceptor(new Interceptor() {
                        @Override
                        public Response intercept(Chain chain) throws IOException {
                            Request request = chain.request();
                            return chain.proceed(request.newBuilder().url(local(request.url().toString())).build());
                        }
                    })
                    .connectTimeout(5, TimeUnit.SECONDS)
                    .readTimeout(5, TimeUnit.SECONDS)
                    .build();
        }
        return client;
    }

    /** Points OkHttpUtils (the okhttputils replacement) at this server. */
    public void install() {
        com.zhy.http.okhttp.OkHttpUtils.initClient(client());
    }

    /** The same URL on this server: http://127.0.0.1:port with the given path and query. */
    public String local(String url) {
        HttpUrl u = HttpUrl.get(url);
        return u.newBuilder().scheme("http").host("127.0.0.1").port(server.getPort()).build().toString();
    }

    /** Marks an order number paid, as the pay page would have done; pay/order/show answers unpaid otherwise. */
    public synchronized void setPaid(String orderSn) {
        paidOrders.add(orderSn);
    }

    /** The next request not yet taken whose path contains pathPart, or null after 5 s. */
    public RecordedRequest take(String pathPart) {
        long deadline = System.currentTimeMillis() + TAKE_TIMEOUT_MS;
        while (true) {
            synchronized (this) {
                for (Iterator<RecordedRequest> it = pending.iterator(); it.hasNext(); ) {
                    RecordedRequest r = it.next();
                    if (r.getPath().contains(pathPart)) {
                        it.remove();
                        return r;
                    }
                }
                long left = deadline - System.currentTimeMillis();
                if (left <= 0) {
                    return null;
                }
                try {
                    wait(Math.min(left, 20));
                } catch (InterruptedException e) {
                    return null;
                }
            }
            Looping.idleIfMain();
        }
    }

    /** Every path (with query) requested so far, in order. */
    public synchronized List<String> paths() {
        return new ArrayList<>(paths);
    }

    /** Stops the server; the next start() starts a new one. */
    public void shutdown() {
        synchronized (StubServer.class) {
            if (shared == this) {
                shared = null;
            }
        }
        try {
            server.shutdown();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** The request's fields: query parameters and form body. */
    public static Map<String, String> params(RecordedRequest request) {
        Map<String, String> map = new LinkedHashMap<>();
        HttpUrl url = request.getRequestUrl();
        for (String name : url.queryParameterNames()) {
            map.put(name, url.queryParameter(name));
        }
        String body = request.getBody().clone().readUtf8();
        String type = request.getHeader("Content-Type");
        if (!body.isEmpty() && (type == null || type.contains("x-www-form-urlencoded"))) {
            for (String pair : body.split("&")) {
                int eq = pair.indexOf('=');
                try {
                    if (eq > 0) {
                        map.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                    } else if (!pair.isEmpty()) {
                        map.put(URLDecoder.decode(pair, "UTF-8"), "");
                    }
                } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                    map.put(pair, "");
                }
            }
        }
        return map;
    }

    private MockResponse answer(RecordedRequest request) {
        synchronized (this) {
            pending.add(request);
            paths.add(request.getPath());
            notifyAll();
        }
        String path = request.getRequestUrl().encodedPath();
        Map<String, String> p = params(request);
        try {
            if (path.contains("/images/exit/")) {
                return new MockResponse().setHeader("Content-Type", "image/png").setBody(new Buffer().write(png(path)));
            }
            if (path.contains("/h5sdk/")) {
                return new MockResponse().setHeader("Content-Type", "text/html; charset=utf-8")
                        .setBody("<html><body><h3>" + path + "</h3></body></html>");
            }
            return json(reply(path, p, request));
        } catch (Exception e) {
            e.printStackTrace();
            return new MockResponse().setResponseCode(500).setBody(e.toString());
        }
    }

    private JSONObject reply(String path, Map<String, String> p, RecordedRequest request) throws Exception {
        String base = "http://127.0.0.1:" + server.getPort() + "/";
        if (path.contains("/oauth/game-client-url")) {
            // 页面地址：本服务器上按游戏 appkey 分开的 h5 页面
            String pages = base + "h5sdk/" + p.get("jh_app_id") + "/";
            return ok(new JSONObject()
                    .put("login_url", pages + "apiYellowLogin/")
                    .put("payment_url", pages + "charge")
                    .put("personal_url", pages + "apiYellowLogin/personal")
                    .put("gift_url", pages + "apiYellowLogin/arrived")
                    .put("new_game_url", pages + "apiYellowLogin/newgames")
                    .put("customer_url", pages + "suspend"));
        }
        if (path.contains("/pay/pay-type")) {
            // 头条（libs 1）：按金额段折算的规则
            JSONObject tt = new JSONObject()
                    .put("libs", 1)
                    .put("price_scope", new JSONObject().put("0-6", "1").put("6-100000", "0.8").toString())
                    .put("sdk_unique_id", Math.abs(String.valueOf(p.get("jh_app_id")).hashCode()) % 100000)
                    .put("bundle_name", p.get("jh_app_id"));
            return ok(new JSONObject().put("thirdLibs", new JSONArray().put(tt)).put("game_version", p.get("game_version")));
        }
        if (path.contains("/oauth/ysdk-status/")) {
            return ok(new JSONObject().put("os", "android").put("appkey", path.substring(path.lastIndexOf('/') + 1))
                    .put("use_ysdk_day_status", false).put("ysdk_status", 0).put("screen_bangs", 0));
        }
        if (path.contains("/user/exitNotice")) {
            String user = p.get("user_id") == null || p.get("user_id").isEmpty() ? "游客" : p.get("user_id");
            return ok(new JSONObject()
                    .put("exit_account", "账号：" + user)
                    .put("exit_explain", "确定要退出游戏吗？(" + p.get("appkey") + ")")
                    .put("exit_image", base + "images/exit/" + p.get("appkey") + ".png"));
        }
        if (path.contains("/sdkPackets/rule")) {
            // 归档规则：等级 >=10、>=20，充值 >100，战力 >=10000
            return ok(new JSONArray()
                    .put(rule(1, ">=", "10")).put(rule(1, ">=", "20"))
                    .put(rule(2, ">", "100")).put(rule(3, ">=", "10000")));
        }
        if (path.contains("/antiIndulged/beats")) {
            int result = 1;
            String message = "继续游戏";
            if ("1".equals(p.get("is_guest"))) {
                result = 3;
                message = "游客体验时间已到";
            } else if ("0".equals(p.get("is_adult")) && parseInt(p.get("play_time")) >= 90) {
                result = 4;
                message = "未成年人今日游戏时间已到";
            }
            return ok(new JSONObject().put("result", result).put("message", message).put("user_id", p.get("user_id")));
        }
        if (path.contains("/pay/order/show")) {
            boolean paid;
            synchronized (this) {
                paid = paidOrders.contains(p.get("order_sn"));
            }
            return ok(new JSONObject().put("order_sn", p.get("order_sn")).put("uid", p.get("uid")).put("pay_status", paid ? 1 : 0));
        }
        if (path.contains("/oauth/thirdSdkMapUser")) {
            String unique = p.get("unique_id");
            if (unique == null || unique.isEmpty()) {
                return new JSONObject().put("ret", 0).put("msg", "unique_id is empty");
            }
            boolean register;
            synchronized (this) {
                register = mappedUsers.add(p.get("appkey") + "/" + unique);
            }
            String origncv = md5(unique + p.get("appkey") + APP_SECRET).substring(0, 16);
            return ok(new JSONObject()
                    .put("a_n", "yw" + unique)
                    .put("v_n", desEncode(origncv, APP_SECRET.substring(0, 8)))
                    .put("is_register", register));
        }
        if (path.contains("/data/attribute")) {
            return new JSONObject().put("code", 0).put("msg", "ok")
                    .put("data", new JSONObject().put("appid", p.get("appid")).put("device_id", p.get("device_id")));
        }
        if (path.contains("/admin/check_vip")) {
            // VIP 账号：user_id 以 vip 开头
            String uid = p.get("user_id") == null ? "" : p.get("user_id");
            return ok(new JSONObject().put("user_id", uid).put("is_vip", uid.startsWith("vip") ? 1 : 0)
                    .put("vip_link", base + "h5sdk/vip"));
        }
        if (path.contains("/user/bulletin")) {
            // 当前没有公告
            return ok(new JSONObject().put("jh_app_id", p.get("jh_app_id")).put("url", ""));
        }
        if (path.contains("/oauth/token")) {
            String code = p.get("authorize_code");
            if (code == null || code.isEmpty()) {
                return new JSONObject().put("ret", 0).put("msg", "authorize_code is empty");
            }
            String userId = String.valueOf(Long.parseLong(md5(code).substring(0, 7), 16));
            return ok(new JSONObject()
                    .put("user_id", userId)
                    .put("user_name", "lw" + userId)
                    .put("access_token", md5(code + p.get("time") + GAME_SECRET)));
        }
        if (path.endsWith("/pay/order") && (p.get("cp_trade_no") == null || p.get("cp_trade_no").isEmpty())) {
            return new JSONObject().put("ret", 0).put("msg", "cp_trade_no is empty");
        }
        // user/roleUpdate, Appdata/*, thresholdReport, sdk/login/*, and the publisher's order and report paths:
        // the fields received, with the fields the publisher's order and role replies carry, signed with the game secret.
        JSONObject content = new JSONObject();
        for (Map.Entry<String, String> e : p.entrySet()) {
            content.put(e.getKey(), e.getValue());
        }
        if (!p.containsKey("notify_url")) {
            content.put("notify_url", base + "pay/demoNotify");
        }
        content.put("game_server", p.containsKey("server_id") ? p.get("server_id") : "");
        content.put("game_id", p.containsKey("xx_game_id") ? p.get("xx_game_id") : p.containsKey("game_id") ? p.get("game_id") : "");
        content.put("cur_channel", p.containsKey("channel") ? p.get("channel") : "");
        content.put("op_ip", p.containsKey("ip") ? p.get("ip") : "127.0.0.1");
        content.put("op_time", String.valueOf(System.currentTimeMillis() / 1000));
        content.put("attach", path.substring(path.lastIndexOf('/') + 1));
        content.put("nonce_str", md5(request.getSequenceNumber() + p.toString()).substring(0, 16));
        content.put("sign", sign(content, GAME_SECRET));
        return ok(content);
    }

    private static JSONObject ok(Object content) throws Exception {
        return new JSONObject().put("ret", 1).put("msg", "ok").put("content", content);
    }

    private static JSONObject rule(int type, String relationship, String threshold) throws Exception {
        return new JSONObject().put("condition_type", String.valueOf(type)).put("relationship", relationship).put("threshold", threshold);
    }

    private static MockResponse json(JSONObject body) {
        return new MockResponse().setHeader("Content-Type", "application/json; charset=utf-8").setBody(body.toString());
    }

    private static int parseInt(String s) {
        try {
            return Integer.parseInt(s);
        } catch (Exception e) {
            return 0;
        }
    }

    /** md5 over the fields sorted by name, "k=v&...&key=secret". */
    static String sign(JSONObject fields, String secret) throws Exception {
        TreeMap<String, String> sorted = new TreeMap<>();
        for (Iterator<String> it = fields.keys(); it.hasNext(); ) {
            String k = it.next();
            sorted.put(k, fields.optString(k));
        }
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : sorted.entrySet()) {
            sb.append(e.getKey()).append('=').append(e.getValue()).append('&');
        }
        return md5(sb.append("key=").append(secret).toString());
    }

    static String md5(String s) throws Exception {
        byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
        StringBuilder sb = new StringBuilder();
        for (byte b : d) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    /** DES/ECB/PKCS5Padding, Base64: the encoding ThirdSdkUniqueCommon's DES.decode reads. */
    static String desEncode(String text, String key) throws Exception {
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("DES")
                .generateSecret(new DESKeySpec(key.getBytes(StandardCharsets.UTF_8))));
        return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
    }

    /** A 96x64 PNG in a colour taken from the path (the exit notice's image). */
    private static byte[] png(String path) throws IOException {
        System.setProperty("java.awt.headless", "true");
        BufferedImage image = new BufferedImage(96, 64, BufferedImage.TYPE_INT_RGB);
        int rgb = new Color(path.hashCode() & 0xffffff).brighter().getRGB();
        for (int y = 0; y < 64; y++) {
            for (int x = 0; x < 96; x++) {
                image.setRGB(x, y, (x < 4 || y < 4 || x > 91 || y > 59) ? 0x333333 : rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
