/*
 * Answers the app's backend calls from one in-memory copy of a JSON seed file. Each HTTP request
 * becomes a Req; handle serves pictures, the upgrade package and stored uploads directly, and
 * sends everything else to route, which tries the "method" inside the data field first and the
 * request path second. Handlers read the seed arrays and the run's own maps (carts, claimed
 * coupons, share hashes, WeChat tokens, upload tokens, contacts); handle, knowsToken and contacts
 * all lock the server object, so they never run at the same time. A UDP listener on the same port
 * number answers name lookups with this machine's IPv4 addresses. start stops any earlier server
 * first, and stop waits for that listener's thread so the port can be bound again.
 */
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/**
 * Stand-in for the app's HTTP backend, which cannot be reached here: the api/passport/cart/order/
 * coupon hosts (api.php, dispatched on the "method" inside the signed "data" form field), the
 * settings/ads/home/share/product hosts, the chat (IM) HTTP API, the network monitor's upload
 * host and the statistics report URLs, all served on one 127.0.0.1 port from the seed data file
 * (stubs/server/data.json). State (carts, claimed coupons, deleted materials, users, chat
 * conversations) lives in memory for the run; uploads are written to a work directory.
 * Signatures (sign, sg) are not checked. Every "{base}" in an answer becomes this server's
 * http://host:port.
 *
 * WeChat's OAuth endpoints (sns/oauth2/access_token, sns/userinfo) are a sign-in service and get a
 * plain stand-in only: the access token answers for whatever code it is given (openid "o_"+code,
 * unionid "u_"+code), and userinfo answers for the tokens it issued.
 *
 * Start: java -cp CLASSPATH backend.BackendServer PORT [DATAFILE [WORKDIR]] (PORT 0 = any free
 * port). Tests: BackendServer.start(0) / BackendServer.stop().
 */
public class BackendServer {

    public static final String DEFAULT_DATA = "stubs/server/data.json";
    private static BackendServer running;

    private final HttpServer server;
    private final DatagramSocket dns;
    private final Thread dnsThread;
    private final JSONObject data;
    private final File dir;
    private final ChatState chat;
    private final JSONArray users, materials;
    private final Map<String, Map<String, Integer>> carts = new HashMap<>();
    private final Set<String> claimed = new HashSet<>();
    private final Map<String, String> jumps = new HashMap<>();
    private final Map<String, String> wxTokens = new HashMap<>();
    private final Set<String> uploadTokens = new HashSet<>();
    private final Map<String, List<Map<String, String>>> contacts = new HashMap<>();
    private int nextUid = 5001, nextUpload = 1;

    public BackendServer(File dataFile, File workDir, int port) throws IOException {
        String text = new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8);
        data = JSON.parseObject(text, Feature.OrderedField);
        users = data.getJSONArray("users");
        materials = data.getJSONArray("materials");
        chat = new ChatState(data.getJSONArray("shops"), data.getJSONArray("recent"));
        String d = System.getProperty("stubs.server.dir");
        dir = workDir != null ? workDir : d != null ? new File(d) : Files.createTempDirectory("backend-stub").toFile();
        dir.mkdirs();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
        dns = new DatagramSocket(new InetSocketAddress("127.0.0.1", port()));
        dnsThread = new Thread(this::serveDns, "backend-dns");
        dnsThread.setDaemon(true);
        dnsThread.start();
    }

    /** A UDP DNS resolver on the HTTP port's number: A queries answered from this machine's resolver. */
    private void serveDns() {
        byte[] buf = new byte[512];
        while (!dns.isClosed()) {
            try {
                DatagramPacket q = new DatagramPacket(buf, buf.length);
                dns.receive(q);
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                int end = 12;
                StringBuilder name = new StringBuilder();
                for (int n; (n = buf[end] & 0xff) != 0; end += n + 1) {
                    name.append(name.length() > 0 ? "." : "").append(new String(buf, end + 1, n, StandardCharsets.US_ASCII));
                }
                // Skipping five bytes passes the name's closing zero and the question's type and
                // class without reading them, so every question is answered with A records
                // whatever type it asks for, unlike a standard DNS resolver, which answers only
                // the type requested.
                end += 5;
                List<byte[]> ips = new ArrayList<>();
                for (InetAddress a : lookup(name.toString())) {
                    ips.add(a.getAddress());
                }
                out.write(new byte[]{buf[0], buf[1], (byte) 0x81, (byte) (ips.isEmpty() ? 0x83 : 0x80), 0, 1, 0, (byte) ips.size(), 0, 0, 0, 0});
                out.write(buf, 12, end - 12);
                for (byte[] ip : ips) {
                    out.write(new byte[]{(byte) 0xc0, 12, 0, 1, 0, 1, 0, 0, 0, 60, 0, 4});
                    out.write(ip);
                }
                dns.send(new DatagramPacket(out.toByteArray(), out.size(), q.getSocketAddress()));
            } catch (IOException | RuntimeException e) {
                // a closed socket ends the loop; a bad packet is dropped
            }
        }
    }

    /** The IPv4 addresses this machine resolves a name to (none when it does not). */
    private static List<InetAddress> lookup(String host) {
        List<InetAddress> list = new ArrayList<>();
        try {
            for (InetAddress a : InetAddress.getAllByName(host)) {
                if (a.getAddress().length == 4) {
                    list.add(a);
                }
            }
        } catch (IOException e) {
            // unknown name
        }
        return list;
    }

    public static void main(String[] args) throws IOException {
        File data = new File(args.length > 1 ? args[1] : DEFAULT_DATA);
        running = new BackendServer(data, args.length > 2 ? new File(args[2]) : null,
                args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("backend stand-in on " + running.baseUrl() + " (data " + data + ", files " + running.dir + ")");
    }

    /** Starts the server in-process with the default data file; returns the bound port. */
    public static synchronized int start(int port) throws IOException {
        return start(port, new File(System.getProperty("stubs.server.data", DEFAULT_DATA)));
    }

    public static synchronized int start(int port, File dataFile) throws IOException {
        stop();
        running = new BackendServer(dataFile, null, port);
        return running.port();
    }

    public static synchronized void stop() {
        if (running != null) {
            running.server.stop(0);
            running.dns.close();
            try {
                // the port is free only once the receiving thread has let go of the socket
                running.dnsThread.join(2000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            running = null;
        }
    }

    /** The server started by start or main, or null. */
    public static synchronized BackendServer get() {
        return running;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    /** Where uploads (uploads/), monitor records (monitor/, logs/) and statistics (stat/) go. */
    public File dir() {
        return dir;
    }

    public ChatState chat() {
        return chat;
    }

    /** True when the backend's user uid holds this token (the chat server's login check). */
    public synchronized boolean knowsToken(String uid, String token) {
        JSONObject u = empty(token) ? null : find(users, "token", token);
        return u != null && uid(u).equals(uid);
    }

    /** What friend/phone/set received for the user uid: the form of each upload. */
    public synchronized List<Map<String, String>> contacts(String uid) {
        return contacts.getOrDefault(uid, new ArrayList<>());
    }

    // ---------------------------------------------------------------- HTTP plumbing

    private synchronized void handle(HttpExchange ex) throws IOException {
        int code = 200;
        String type = "application/json; charset=utf-8";
        byte[] out;
        try {
            Req r = new Req(ex);
            if (r.path.startsWith("/img/")) {
                type = "image/png";
                out = png(r.path, r.i("w", 100), r.i("h", 100));
            } else if (("{base}" + r.path).equals(data.getJSONObject("upgrade").getString("url"))) {
                type = "application/vnd.android.package-archive";
                out = apk(data.getJSONObject("upgrade"));
            } else if (r.path.startsWith("/files/") && file("uploads", r.path.substring(7)).isFile()) {
                type = "application/octet-stream";
                out = Files.readAllBytes(file("uploads", r.path.substring(7)).toPath());
            } else {
                Object res = route(r);
                if (res == null) {
                    code = 404;
                    res = env(404, "no such endpoint: " + r.httpMethod + " " + r.path, null);
                } else if (res instanceof String) {
                    type = "text/plain; charset=utf-8";
                }
                out = (res instanceof String ? (String) res : JSON.toJSONString(res)).replace("{base}", r.base).getBytes(StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            code = 500;
            out = JSON.toJSONString(env(500, String.valueOf(e), null)).getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, out.length);
        ex.getResponseBody().write(out);
        ex.close();
    }

    /** One request: path, query, url-encoded form or multipart parts, and the JSON of data/query. */
    static final class Req {
        final String path, httpMethod, base, remote;
        final Map<String, String> query = new HashMap<>(), form = new HashMap<>();
        final Map<String, String> fileNames = new HashMap<>();
        final Map<String, byte[]> parts = new HashMap<>();
        JSONObject data = new JSONObject(), client = new JSONObject();
        final byte[] body;

        Req(HttpExchange ex) throws IOException {
            // a target that starts with "//" (the monitor's uploads under the seed's {base}//) is a path, not a host
            path = java.net.URI.create(ex.getRequestURI().toString().replaceFirst("^/+", "/")).getPath().replaceAll("/+", "/");
            httpMethod = ex.getRequestMethod();
            remote = ex.getRemoteAddress().getAddress().getHostAddress();
            String host = ex.getRequestHeaders().getFirst("Host");
            base = "http://" + (host != null ? host : ex.getLocalAddress().getHostString() + ":" + ex.getLocalAddress().getPort());
            parseForm(ex.getRequestURI().getRawQuery(), query);
            body = readAll(ex.getRequestBody());
            String ct = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            if (ct.toLowerCase().contains("x-www-form-urlencoded")) {
                parseForm(new String(body, StandardCharsets.UTF_8), form);
            } else if (ct.toLowerCase().startsWith("multipart/")) {
                multipart(ct);
            }
            String d = form.containsKey("data") ? form.get("data") : form.get("query");
            if (d != null && d.trim().startsWith("{")) {
                data = JSON.parseObject(d);
            }
            if (form.containsKey("client") && form.get("client").trim().startsWith("{")) {
                client = JSON.parseObject(form.get("client"));
            }
        }

        /** A parameter from the data JSON, else the form, else the query string. */
        String p(String k) {
            Object v = data.get(k);
            if (v == null) {
                v = form.containsKey(k) ? form.get(k) : query.get(k);
            }
            return v == null ? null : String.valueOf(v);
        }

        int i(String k, int def) {
            try {
                return Integer.parseInt(p(k).trim());
            } catch (RuntimeException e) {
                return def;
            }
        }

        private static void parseForm(String s, Map<String, String> into) throws IOException {
            if (s == null || s.isEmpty()) {
                return;
            }
            for (String pair : s.split("&")) {
                int eq = pair.indexOf('=');
                String k = eq < 0 ? pair : pair.substring(0, eq);
                String v = eq < 0 ? "" : pair.substring(eq + 1);
                into.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
            }
        }

        private void multipart(String ct) {
            Matcher b = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(ct);
            if (!b.find()) {
                return;
            }
            // ISO-8859-1 maps each byte to one char, so file bytes survive the split.
            String all = new String(body, StandardCharsets.ISO_8859_1);
            for (String part : all.split(Pattern.quote("--" + b.group(1)))) {
                int he = part.indexOf("\r\n\r\n");
                if (part.startsWith("--") || he < 0) {
                    continue;
                }
                String head = part.substring(0, he);
                String content = part.substring(he + 4, Math.max(he + 4, part.length() - 2));
                Matcher n = Pattern.compile("name=\"([^\"]*)\"").matcher(head);
                Matcher f = Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
                String name = n.find() ? n.group(1) : "";
                parts.put(name, content.getBytes(StandardCharsets.ISO_8859_1));
                if (f.find()) {
                    fileNames.put(name, f.group(1));
                } else {
                    form.put(name, new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
                }
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** The response envelope the app's BaseResponse-like classes read: status 0 is success. */
    static JSONObject env(int status, String message, Object data) {
        JSONObject o = new JSONObject(true);
        o.put("status", status);
        o.put("bid", 0);
        o.put("message", message);
        o.put("info", message);
        if (data != null) {
            o.put("data", data);
        }
        return o;
    }

    static JSONObject ok(Object data) {
        return env(0, "ok", data);
    }

    // ---------------------------------------------------------------- routing

    private Object route(Req r) throws IOException {
        String m = r.data.getString("method");
        Object res = m == null ? null : api(r, m);
        if (res != null) {
            return res;
        }
        switch (r.path) {
            case "/api.php":
                return env(1, "unknown method: " + m, null);
            case "/taodada/v1/settings":
                JSONObject s = copy(data.getJSONObject("settings"));
                s.put("monitor_settings", JSON.toJSONString(data.get("monitor_settings")));
                return ok(s);
            case "/taodada/v1/animation":
                return animation();
            case "/taodada/v1/top_tab":
                return ok(obj("data_list", copy(data.get("top_tabs"))));
            case "/taodada/v1/upgrade":
                JSONObject up = copy(data.getJSONObject("upgrade"));
                up.put("has_update", compareVersions(up.getString("version"), r.p("cv")) > 0);
                return ok(up);
            case "/Public/app/domainconfig_https.json":
            case "/Public/app/domainconfig.json":
                return copy(data.get("domain_config"));
            case "/version/cctui_version.json":
                return copy(data.get("h5_version"));
            case "/friend/phone/set":
                List<Map<String, String>> list = contacts.computeIfAbsent(uid(user(r)), k -> new ArrayList<>());
                list.add(new HashMap<>(r.form));
                return ok(obj("count", list.size()));
            case "/chuchutui/v1/product_status":
                return productStatus(r);
            case "/chuchutui/v1/jump_create":
                return jumpCreate(r);
            case "/share/short/pid":
            case "/share/short/get":
                return shareShort(r);
            case "/product/inspection":
                return materials(r);
            case "/material/delete":
                return deleteMaterial(r);
            case "/sns/oauth2/access_token":
            case "/sns/userinfo":
                return weChat(r);
            case "/connector/get":
            case "/question/list":
            case "/user/route":
            case "/user/manRoute":
            case "/file/getToken":
            case "/user/setScore":
            case "/recent/list":
            case "/recent/delete":
                return im(r);
            case "/im/upload":
                return imUpload(r);
            case "/settings":
                return ok(copy(data.get("monitor_settings")));
            case "/log/upload":
                return logUpload(r);
            case "/d":
                return httpDns(r);
            case "/ipinfo":
                return ipInfo(r);
            case "/stat_guwen.php":
            case "/log-upload/app-raw-log/click":
                append("stat", r.path.replaceAll(".*/", "").replace(".php", "") + ".log",
                        r.query + "\t" + new String(r.body, StandardCharsets.UTF_8));
                return ok(null);
            default:
                return r.path.startsWith("/network/") ? networkRecord(r) : null;
        }
    }

    /** The methods named inside the "data" form field (api.php and the hosts that send data). */
    private Object api(Req r, String method) {
        switch (method) {
            case "product_detail":
                return productDetail(r);
            case "businessShow":
                return ok(copy(data.get("button_style")));
            case "rate_list":
                return comments(r);
            case "dwxk_coupon_product":
                return coupon(r);
            case "accpt_coupon":
                return claimCoupon(r);
            case "cct_add_goods_cart":
                return cartAdd(r);
            case "cct_goods_cart_tally":
                return user(r) == null ? env(150001, "请先登录", null) : ok(obj("goodscart_num", cartCount(uid(user(r)))));
            case "userOrder":
                return salesDivision(r);
            case "reg_user_by_3rd":
                return register(r);
            case "view_order_all":
                return orders(r, false);
            case "refunding_list":
                return orders(r, true);
            case "message_center_config":
                JSONArray sections = copy(data.getJSONArray("message_center"));
                for (int i = 0; i < sections.size(); i++) {
                    JSONObject sec = sections.getJSONObject(i);
                    sec.put("unread", "NATIVE_CONVERSATION".equals(sec.getString("type")) && user(r) != null ? chat.unread(uid(user(r))) : 0);
                }
                return ok(obj("list", sections));
            default:
                return null;
        }
    }

    // ---------------------------------------------------------------- users

    /** The signed-in user named by the request's token (token, tk, access_token) or WeChat open_id. */
    private JSONObject user(Req r) {
        for (String k : new String[]{"token", "tk", "access_token"}) {
            JSONObject u = find(users, "token", r.p(k));
            if (u != null) {
                return u;
            }
        }
        return find(users, "open_id", r.p("open_id"));
    }

    private static String uid(JSONObject user) {
        return user == null ? "0" : user.getString("uid");
    }

    private Object register(Req r) {
        String openId = r.p("open_id");
        if (empty(openId)) {
            return env(1, "缺少open_id", null);
        }
        JSONObject u = find(users, "open_id", openId);
        if (u == null) {
            JSONObject wx = parse(r.p("original_user_info"));
            u = new JSONObject(true);
            u.put("uid", String.valueOf(nextUid++));
            u.put("token", "tk_" + Long.toHexString(Double.doubleToLongBits(Math.random())));
            u.put("open_id", openId);
            u.put("union_id", r.p("union_id"));
            u.put("nick_name", wx.getString("nickname"));
            u.put("avatar", wx.getString("headimgurl"));
            u.put("level_status", 1);
            users.add(u);
        }
        JSONObject login = new JSONObject(true);
        for (String k : new String[]{"uid", "token", "nick_name", "avatar", "open_id", "union_id"}) {
            login.put(k, u.get(k));
        }
        return ok(login);
    }

    private Object weChat(Req r) {
        // WeChat's own access_token call also needs the app's appid and secret, and accepts each
        // code once and only for a few minutes. Here neither appid nor secret is read, any
        // non-empty code works again and again, and the same code always gives the same token,
        // openid and unionid.
        if (r.path.endsWith("access_token")) {
            String code = r.p("code");
            if (empty(code)) {
                return errcode(40029, "invalid code");
            }
            wxTokens.put("at_" + code, code);
            JSONObject t = new JSONObject(true);
            t.put("access_token", "at_" + code);
            t.put("expires_in", 7200);
            t.put("refresh_token", "rt_" + code);
            t.put("openid", "o_" + code);
            t.put("scope", "snsapi_userinfo");
            t.put("unionid", "u_" + code);
            return t;
        }
        // As with WeChat, userinfo needs both the access_token and the matching openid. Unlike
        // WeChat, a token issued here never expires, although expires_in says 7200, and the
        // refresh_token it hands out has no refresh path in route.
        String code = wxTokens.get(String.valueOf(r.p("access_token")));
        if (code == null || !("o_" + code).equals(r.p("openid"))) {
            return errcode(40001, "invalid credential");
        }
        JSONObject u = new JSONObject(true);
        u.put("openid", "o_" + code);
        u.put("nickname", "wx_" + code);
        u.put("sex", 0);
        u.put("province", "");
        u.put("city", "");
        u.put("country", "CN");
        u.put("headimgurl", "{base}/img/avatar_" + code + ".png");
        u.put("privilege", new JSONArray());
        u.put("unionid", "u_" + code);
        return u;
    }

    private static JSONObject errcode(int code, String msg) {
        JSONObject o = new JSONObject(true);
        o.put("errcode", code);
        o.put("errmsg", msg);
        return o;
    }

    // ---------------------------------------------------------------- ads, products, comments, coupons

    private Object animation() {
        long now = System.currentTimeMillis() / 1000;
        JSONArray live = new JSONArray();
        for (Object o : data.getJSONArray("animation_list")) {
            JSONObject ad = (JSONObject) o;
            if (ad.getLongValue("start_time") <= now && now <= ad.getLongValue("end_time")) {
                live.add(copy(ad));
            }
        }
        JSONObject res = ok(obj("animation_list", live));
        res.put("code", 0);
        return res;
    }

    private JSONObject product(String id) {
        return find(data.getJSONArray("products"), "product_id", id);
    }

    private Object productDetail(Req r) {
        JSONObject p = product(r.p("product_id"));
        if (p == null) {
            return env(10, "商品不存在", null);
        }
        List<JSONObject> cs = filter(data.getJSONArray("comments"), "product_id", p.getString("product_id"));
        JSONArray best = new JSONArray();
        int withImg = 0;
        for (JSONObject c : cs) {
            withImg += c.getIntValue("has_img") == 1 ? 1 : 0;
            if (best.size() < 2) {
                JSONObject b = obj("head_img", c.get("head_image_url"));
                b.put("nick_name", c.get("nick"));
                b.put("content", c.get("rate_content"));
                best.add(b);
            }
        }
        JSONObject prod = copy(p);
        JSONObject bestComment = obj("total_num", cs.size());
        bestComment.put("comment_list", best);
        prod.put("best_comment", bestComment);
        prod.put("requestDataBean", p.get("request_data"));
        JSONObject fail = obj("total", cs.size());
        fail.put("with_img_count", withImg);
        fail.put("comment_tip", cs.isEmpty() ? "暂无评价" : cs.size() + "条评价");
        JSONArray tmpl = new JSONArray();
        for (JSONObject c : filter(data.getJSONArray("coupons"), "product_id", p.getString("product_id"))) {
            tmpl.add(couponView(c, uid(user(r))));
        }
        JSONObject d = obj("product", prod);
        d.put("request_data", copy(p.get("request_data")));
        d.put("faillist", fail);
        d.put("coupon_tmpl", obj("list", tmpl));
        return ok(d);
    }

    private Object productStatus(Req r) {
        JSONObject p = product(r.p("product_id"));
        if (p == null) {
            return env(10, "商品不存在", null);
        }
        JSONObject d = obj("status", p.getLongValue("presale_start"));
        d.put("end_time", p.getLongValue("presale_end"));
        d.put("sys_time", System.currentTimeMillis() / 1000);
        d.put("active_type", p.getIntValue("active_type"));
        return ok(d);
    }

    /** Comments of a product, newest first; rate_type 1 keeps those with pictures; paged. */
    private Object comments(Req r) {
        boolean withImg = "1".equals(r.p("rate_type"));
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject c : filter(data.getJSONArray("comments"), "product_id", r.p("product_id"))) {
            if (!withImg || c.getIntValue("has_img") == 1) {
                list.add(c);
            }
        }
        list.sort(Comparator.comparingLong((JSONObject c) -> c.getLongValue("addtime")).reversed());
        return ok(page(list, r.i("page", 1), r.i("pageSize", 20), "list"));
    }

    private JSONObject couponView(JSONObject c, String uid) {
        JSONObject v = copy(c);
        v.put("received", claimed.contains(uid + ":" + c.getString("id")));
        return v;
    }

    private Object coupon(Req r) {
        JSONObject c = find(data.getJSONArray("coupons"), "id", r.p("couponId"));
        if (c == null) {
            List<JSONObject> of = filter(data.getJSONArray("coupons"), "product_id", r.p("productId"));
            c = of.isEmpty() ? null : of.get(0);
        }
        return ok(c == null ? new JSONObject() : obj("coupon", couponView(c, uid(user(r)))));
    }

    /** Claims a coupon once per user while any remain; the data carries the id asked for. */
    private Object claimCoupon(Req r) {
        JSONObject u = user(r);
        String id = r.p("id");
        JSONObject d = obj("id", id);
        JSONObject c = find(data.getJSONArray("coupons"), "id", id);
        if (u == null) {
            return env(150001, "请先登录", d);
        } else if (c == null) {
            return env(1, "优惠券不存在", d);
        } else if (claimed.contains(uid(u) + ":" + id)) {
            return env(2, "您已领取过该优惠券", d);
        } else if (c.getIntValue("remain") <= 0) {
            return env(3, "优惠券已领完", d);
        }
        c.put("remain", c.getIntValue("remain") - 1);
        claimed.add(uid(u) + ":" + id);
        return ok(d);
    }

    // ---------------------------------------------------------------- cart, orders, share

    private int cartCount(String uid) {
        int n = 0;
        for (int q : carts.getOrDefault(uid, new HashMap<>()).values()) {
            n += q;
        }
        return n;
    }

    /** Adds each product_list line to the user's cart; the whole add fails if a line is invalid. */
    private Object cartAdd(Req r) {
        JSONObject u = user(r);
        if (u == null) {
            return env(150001, "请先登录", null);
        }
        Object pl = r.data.get("product_list");
        JSONArray lines = pl instanceof JSONArray ? (JSONArray) pl : pl == null ? null : JSON.parseArray(pl.toString());
        if (lines == null || lines.isEmpty()) {
            return env(1, "商品列表为空", null);
        }
        Map<String, Integer> cart = carts.computeIfAbsent(uid(u), k -> new HashMap<>());
        Map<String, Integer> added = new HashMap<>();
        for (int i = 0; i < lines.size(); i++) {
            JSONObject line = lines.getJSONObject(i);
            JSONObject p = product(line.getString("product_id"));
            int n = line.getIntValue("buy_num");
            if (p == null) {
                return env(1, "商品不存在", null);
            } else if (n <= 0) {
                return env(1, "购买数量错误", null);
            }
            String pid = p.getString("product_id");
            int inCart = 0;
            for (Map.Entry<String, Integer> e : cart.entrySet()) {
                inCart += e.getKey().startsWith(pid + ":") ? e.getValue() : 0;
            }
            added.merge(pid + ":" + line.getString("product_sku_id"), n, Integer::sum);
            int adding = 0;
            for (Map.Entry<String, Integer> e : added.entrySet()) {
                adding += e.getKey().startsWith(pid + ":") ? e.getValue() : 0;
            }
            if (inCart + adding > p.getIntValue("stocks")) {
                return env(1, "库存不足", null);
            }
        }
        added.forEach((k, n) -> cart.merge(k, n, Integer::sum));
        return ok(obj("goodscart_num", cartCount(uid(u))));
    }

    private List<JSONObject> ordersOf(String uid) {
        List<JSONObject> list = filter(data.getJSONArray("orders"), "uid", uid);
        list.sort(Comparator.comparing((JSONObject o) -> o.getString("add_time")).reversed());
        return list;
    }

    /** The user's orders (status type 0 = all) or refundable orders, newest first, paged. */
    private Object orders(Req r, boolean refundable) {
        JSONObject u = user(r);
        if (u == null) {
            return env(150001, "请先登录", null);
        }
        int type = r.i("order_status_type", 0);
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject o : ordersOf(uid(u))) {
            if (refundable ? o.getBooleanValue("refundable") : type == 0 || o.getIntValue("order_status") == type) {
                list.add(o);
            }
        }
        int size = r.i(refundable ? "page_size" : "num", 5);
        return ok(page(list, r.i("page", 1), size, refundable ? "list" : "order_list"));
    }

    /** The user's latest order of the product, if any. */
    private Object salesDivision(Req r) {
        String pid = r.p("product_id");
        for (JSONObject o : ordersOf(uid(user(r)))) {
            for (Object line : o.getJSONArray("product_list")) {
                if (String.valueOf(((JSONObject) line).get("product_id")).equals(pid)) {
                    JSONObject order = obj("orderSn", o.get("order_sn"));
                    order.put("addTime", o.get("add_time"));
                    order.put("orderFee", o.get("total_fee"));
                    order.put("orderUrl", o.get("order_info_url"));
                    return ok(obj("order", order));
                }
            }
        }
        return ok(new JSONObject());
    }

    private Object shareShort(Req r) {
        JSONObject p = r.path.endsWith("pid") ? product(r.p("pId")) : find(data.getJSONArray("products"), "ad_id", r.p("adId"));
        if (p == null) {
            return env(10, "商品不存在", null);
        }
        JSONObject u = user(r);
        JSONObject share = obj("cck_price", p.get("cck_price"));
        share.put("score", p.get("score"));
        JSONObject d = obj("shareImg", "{base}/img/share_" + p.get("product_id") + ".png?w=750&h=1334");
        d.put("level_info", obj("level_status", u == null ? 1 : u.getIntValue("level_status")));
        d.put("productShare", share);
        return ok(d);
    }

    /** A share command: one stable hash per (product or link, sharer, position). */
    private Object jumpCreate(Req r) {
        String pid = r.p("product_id"), url = r.p("jump_url");
        if (empty(pid) && empty(url)) {
            return env(1, "缺少商品或链接", null);
        } else if (!empty(pid) && product(pid) == null) {
            return env(10, "商品不存在", null);
        }
        String key = (empty(pid) ? "u" + url : "p" + pid) + "|" + r.p("cck_uid") + "|" + r.p("position");
        if (!jumps.containsKey(key)) {
            jumps.put(key, "J" + Integer.toString(1296 + jumps.size(), 36).toUpperCase());
        }
        return ok(obj("jump_hash", jumps.get(key)));
    }

    // ---------------------------------------------------------------- materials

    /** Materials of a product (optionally of one type), newest first, paged by page/per_page. */
    private Object materials(Req r) {
        String pid = r.p("product_id"), type = r.p("type");
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject m : filter(materials, "product_id", pid)) {
            if (empty(type) || type.equals(m.getString("type"))) {
                list.add(m);
            }
        }
        list.sort(Comparator.comparingLong((JSONObject m) -> m.getLongValue("created_at")).reversed());
        int pageNo = r.i("page", 1);
        JSONObject d = page(list, pageNo, r.i("per_page", 4), "data_list");
        d.put("page", obj("page_index", String.valueOf(pageNo)));
        JSONObject p = product(pid);
        if (pageNo == 1 && p != null && p.get("material_banner") != null) {
            d.put("banner", copy(p.get("material_banner")));
        }
        JSONObject def = obj("nick_name", "官方推荐");
        def.put("user_avatar", "{base}/img/official.png");
        def.put("product_detail", p == null ? "" : p.getString("productTitle"));
        d.put("default_data", def);
        d.put("alert", "");
        return ok(d);
    }

    /** Deletes one of the signed-in user's own materials; the id comes in the form's blank-named field. */
    private Object deleteMaterial(Req r) {
        JSONObject u = user(r);
        String id = r.form.containsKey("") ? r.form.get("") : r.p("id");
        JSONObject m = find(materials, "id", id);
        if (u == null) {
            return env(150001, "请先登录", null);
        } else if (m == null) {
            return env(1, "素材不存在", null);
        } else if (!uid(u).equals(m.getString("user_id"))) {
            return env(1, "只能删除自己的素材", null);
        }
        materials.remove(m);
        return ok(null);
    }

    // ---------------------------------------------------------------- chat HTTP API

    private Object im(Req r) {
        String uid = String.valueOf(r.p("uid")), shopId = r.p("shopId");
        String shopToken = r.client.getString("shopToken");
        boolean expired = !empty(shopToken) && find(users, "token", shopToken) == null;
        if (expired) {
            boolean two = r.path.equals("/connector/get") || r.path.equals("/recent/delete");
            return env(two ? 2 : 4, "shop token expired", null);
        }
        switch (r.path) {
            case "/connector/get":
                JSONObject c = obj("host", chat.getHost());
                c.put("port", chat.getPort());
                return ok(obj("connector", c));
            case "/question/list": {
                JSONObject shop = chat.shop(shopId);
                if (shop == null) {
                    return env(1, "店铺不存在", null);
                }
                JSONObject d = obj("isExistSession", chat.hasSession(uid, shopId));
                d.put("isUseRobot", shop.getBooleanValue("useRobot"));
                d.put("questionList", copy(shop.get("questions")));
                return ok(d);
            }
            case "/user/route":
            case "/user/manRoute": {
                JSONObject s = chat.route(uid, String.valueOf(shopId), r.p("sessionId"));
                if (s == null) {
                    return env(1, "无可用客服", null);
                }
                JSONObject waiter = obj("sessionId", s.get("sessionId"));
                waiter.put("sessionRecent", obj("uid", s.get("waiter")));
                JSONObject d = obj("shopId", shopId);
                d.put("shopModel", shopModel(shopId));
                d.put("waiter", waiter);
                return ok(d);
            }
            case "/file/getToken":
                String tok = "up" + nextUpload++;
                uploadTokens.add(tok);
                JSONObject model = obj("imgUploadUrl", "{base}/im/upload");
                model.put("token", tok);
                return ok(obj("uploadModel", model));
            case "/user/setScore":
                return chat.setScore(r.p("sessionId"), r.i("score", 0)) ? ok(null) : env(1, "会话不存在", null);
            case "/recent/list":
                JSONArray list = new JSONArray();
                for (JSONObject e : chat.recent(uid)) {
                    JSONObject item = obj("shopId", e.get("shopId"));
                    item.put("count", e.getIntValue("count"));
                    item.put("shopModel", shopModel(e.getString("shopId")));
                    JSONObject msg = obj("time", e.getLongValue("time"));
                    msg.put("chat_msg", e.get("chat_msg"));
                    item.put("msg", msg.toJSONString());
                    list.add(item);
                }
                return ok(obj("list", list));
            default: // "/recent/delete"
                return chat.deleteRecent(uid, String.valueOf(shopId)) ? ok(null) : env(1, "会话不存在", null);
        }
    }

    private JSONObject shopModel(String shopId) {
        JSONObject shop = chat.shop(shopId);
        JSONObject m = obj("cnName", shop == null ? "" : shop.getString("cnName"));
        m.put("shopHeaderImageUrl", shop == null ? "" : shop.getString("shopHeaderImageUrl"));
        return m;
    }

    /** The upload named by file/getToken: form fields plus base64 dataStream; the token is single-use. */
    private Object imUpload(Req r) throws IOException {
        String tok = r.form.get("token");
        // A refusal carries no "info": the uploader reads "info" as the stored file.
        if (tok == null || !uploadTokens.remove(tok)) {
            return obj("status", 1);
        }
        byte[] bytes = Base64.getMimeDecoder().decode(String.valueOf(r.form.get("dataStream")).replace(' ', '+'));
        if (bytes.length == 0) {
            return obj("status", 1);
        }
        BufferedImage img = ImageIO.read(new ByteArrayInputStream(bytes));
        String name = tok + (img != null ? ".png" : ".bin");
        Files.write(file("uploads", name).toPath(), bytes);
        JSONObject info = obj("url", "{base}/files/" + name);
        info.put("width", img == null ? 0 : img.getWidth());
        info.put("height", img == null ? 0 : img.getHeight());
        JSONObject res = obj("status", 0);
        res.put("info", info);
        return res;
    }

    // ---------------------------------------------------------------- monitor uploads

    private Object networkRecord(Req r) throws IOException {
        String kind = r.path.substring("/network/".length());
        if (!kind.matches("overview|diagnose|hijack|image|exception")) {
            return null;
        }
        String body = new String(r.body, StandardCharsets.UTF_8).trim();
        if (body.isEmpty() || !(JSON.parse(body) instanceof JSONObject)) {
            return env(1, "empty or bad body", null);
        }
        long n = append("monitor", kind + ".jsonl", body);
        return ok(obj("received", n));
    }

    /** HTTP DNS as DefaultDnsImpl asks it: /d?dn=HOST answers "ip;ip" in plain text. */
    private Object httpDns(Req r) {
        StringBuilder b = new StringBuilder();
        for (InetAddress a : lookup(r.p("dn"))) {
            b.append(b.length() > 0 ? ";" : "").append(a.getHostAddress());
        }
        return b.toString();
    }

    /** The public address lookup: the address the request came from, with its seeded place and carrier. */
    private Object ipInfo(Req r) {
        JSONObject known = data.getJSONObject("ip_info").getJSONObject(r.remote);
        JSONObject o = obj("ip", r.remote);
        o.put("geo", known == null ? "" : known.getString("geo"));
        o.put("carrier", known == null ? "" : known.getString("carrier"));
        return o;
    }

    private Object logUpload(Req r) throws IOException {
        byte[] f = r.parts.get("file");
        if (f == null || !r.fileNames.containsKey("file")) {
            return env(1, "no file part", null);
        }
        String name = r.fileNames.get("file").replaceAll(".*[/\\\\]", "").replaceAll("[^A-Za-z0-9._-]", "_");
        Files.write(file("logs", name).toPath(), f);
        JSONObject d = obj("file", name);
        d.put("size", f.length);
        return ok(d);
    }

    /** Appends a line to dir/sub/name and returns the number of lines now in it. */
    private long append(String sub, String name, String line) throws IOException {
        File f = file(sub, name);
        Files.write(f.toPath(), (line.replace('\n', ' ') + "\n").getBytes(StandardCharsets.UTF_8),
                StandardOpenOption.CREATE, StandardOpenOption.APPEND);
        return Files.readAllLines(f.toPath()).size();
    }

    private File file(String sub, String name) {
        File d = new File(dir, sub);
        d.mkdirs();
        return new File(d, new File(name).getName());
    }

    /** A solid placeholder picture whose colour comes from its name. */
    private static byte[] png(String name, int w, int h) throws IOException {
        BufferedImage img = new BufferedImage(Math.max(1, Math.min(w, 2000)), Math.max(1, Math.min(h, 2000)), BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(0x303030 | (name.hashCode() & 0xCFCFCF)));
        g.fillRect(0, 0, img.getWidth(), img.getHeight());
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    /** The upgrade's package: a zip archive (an APK's container) holding its version and notes. */
    private static byte[] apk(JSONObject upgrade) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // An installable Android package also needs a manifest, compiled code and a signature.
        // This zip holds only version.txt, so the system installer will refuse it; only the
        // download step can be exercised with it.
        try (java.util.zip.ZipOutputStream zip = new java.util.zip.ZipOutputStream(out)) {
            zip.putNextEntry(new java.util.zip.ZipEntry("version.txt"));
            zip.write((upgrade.getString("version") + "\n" + upgrade.getString("desc") + "\n").getBytes(StandardCharsets.UTF_8));
        }
        return out.toByteArray();
    }

    // ---------------------------------------------------------------- helpers

    /** One page of list, with page, total, total_page, has_next_page and (if more) next_query. */
    private static JSONObject page(List<JSONObject> list, int page, int size, String key) {
        size = Math.max(1, size);
        int from = Math.max(0, (page - 1) * size);
        JSONArray slice = new JSONArray();
        for (int i = from; i < Math.min(list.size(), from + size); i++) {
            slice.add(copy(list.get(i)));
        }
        boolean more = (long) page * size < list.size();
        JSONObject d = obj(key, slice);
        d.put("page", page);
        d.put("total", list.size());
        d.put("total_page", (list.size() + size - 1) / size);
        d.put("has_next_page", more);
        if (more) {
            d.put("next_query", obj("page", String.valueOf(page + 1)));
        }
        return d;
    }

    private static JSONObject find(JSONArray list, String key, String value) {
        List<JSONObject> found = filter(list, key, value);
        return found.isEmpty() ? null : found.get(0);
    }

    private static List<JSONObject> filter(JSONArray list, String key, String value) {
        List<JSONObject> out = new ArrayList<>();
        for (int i = 0; value != null && list != null && i < list.size(); i++) {
            if (value.equals(list.getJSONObject(i).getString(key))) {
                out.add(list.getJSONObject(i));
            }
        }
        return out;
    }

    private static JSONObject obj(String key, Object value) {
        JSONObject o = new JSONObject(true);
        o.put(key, value);
        return o;
    }

    @SuppressWarnings("unchecked")
    private static <T> T copy(Object o) {
        return o == null ? null : (T) JSON.parse(JSON.toJSONString(o), Feature.OrderedField);
    }

    private static JSONObject parse(String json) {
        try {
            JSONObject o = JSON.parseObject(json);
            return o == null ? new JSONObject() : o;
        } catch (RuntimeException e) {
            return new JSONObject();
        }
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    static int compareVersions(String a, String b) {
        String[] x = String.valueOf(a).split("\\."), y = String.valueOf(b).split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = num(i < x.length ? x[i] : "0") - num(i < y.length ? y[i] : "0");
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }

    private static int num(String s) {
        try {
            return Integer.parseInt(s.replaceAll("\\D", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
