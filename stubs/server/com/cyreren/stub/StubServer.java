// Stand-in API server (test code) for the app's JSON API, its web pages, its files and the beacon
// activity API. JDK HttpServer on 127.0.0.1; the app reaches it through http.proxyHost/http.proxyPort,
// so requests keep the app's own hosts and paths. State lives in memory, seeded from stubs/server/seed.txt.
package com.cyreren.stub;

import static com.cyreren.stub.StubJson.obj;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.stream.Collectors;

import com.cyreren.stub.StubData.Seat;
import com.cyreren.stub.StubData.Store;

public final class StubServer {
    static final String API = "http://api.release.example/";
    static final String WEB = "http://web.release.example/";
    static final String WAITING = "领号成功", CALLED = "已叫号", CANCELLED = "取消排队";
    private static final String SALT = "SECURITY_SALT_PLACEHOLDER";
    private static final String SEED_TIME = "2015-06-01 10:00:00";

    static final class Account {
        String id, mobile = "", password = "", nick = "", gender = "", provinceCode = "", cityCode = "", areaCode = "",
                birthday = "", signature = "", headPic = "", created, registrationId = "", remindCount = "3";
        boolean remind = true;
        int credit = 100;
        final Map<String, String> third = new HashMap<>();
        final List<String> creditLog = new ArrayList<>();
    }

    static final class Ticket {
        int id, seq, persons;
        Store store;
        Seat seat;
        String number, accountId, status = WAITING;
        long created = System.currentTimeMillis();
        Integer menuId;
        boolean deleted;
    }

    static final class Follow { int id; String accountId; Store store; }

    static final class CustomerMenu {
        int id;
        String accountId, name;
        Store store;
        List<Map<String, Object>> items = new ArrayList<>();
        double total;
        long created = System.currentTimeMillis();
    }

    static final class Message {
        int id, type;
        String accountId, created = now();
        Map<String, Object> content;
        boolean read;
    }

    /** A business refusal: becomes an envelope with a non-zero ResponseStatus. */
    static final class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int code;
        Fail(int code, String msg) { super(msg); this.code = code; }
    }

    /** Request parameters: query string and body, in the order they arrived. */
    static final class Req {
        final List<String[]> list = new ArrayList<>();
        final Map<String, String> p = new HashMap<>();
        final Map<String, byte[]> files = new HashMap<>();
        boolean multipart;
        void add(String k, String v) { list.add(new String[] {k, v}); p.put(k, v); }
        String s(String k) { String v = p.get(k); return v == null ? "" : v.trim(); }
        int i(String k, int def) { try { return Integer.parseInt(s(k)); } catch (NumberFormatException e) { return def; } }
        double d(String k) { try { return Double.parseDouble(s(k)); } catch (NumberFormatException e) { return Double.NaN; } }
    }

    private final HttpServer http;
    private final ExecutorService pool;
    private final Random random = new Random();
    final StubData data = StubData.load();
    final String apiKey, securitySeed;
    final Map<String, String> regionNames = new HashMap<>();
    final Map<String, String> skeys = new LinkedHashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    final Map<String, Account> accounts = new LinkedHashMap<>();
    final List<Ticket> tickets = new ArrayList<>();
    private final Map<String, Integer> ticketSeq = new HashMap<>();
    final List<Follow> follows = new ArrayList<>();
    final Map<Integer, CustomerMenu> menus = new LinkedHashMap<>();
    final List<Message> messages = new ArrayList<>();
    final List<Message> broadcasts = new ArrayList<>();
    private final Map<String, Integer> broadcastCleared = new HashMap<>(), broadcastRead = new HashMap<>();
    final List<String[]> feedback = new ArrayList<>(), shares = new ArrayList<>();
    private final Map<String, byte[]> avatars = new HashMap<>();
    private int nextId = 1;

    private StubServer() throws IOException {
        Properties conf = new Properties();
        Path confPath = Paths.get("src/main/assets/configure.properties");
        try (InputStream in = Files.exists(confPath) ? Files.newInputStream(confPath)
                : StubServer.class.getResourceAsStream("/assets/configure.properties")) {
            if (in != null) conf.load(in);
        }
        apiKey = conf.getProperty("apiKey", "");
        securitySeed = conf.getProperty("securitySeed", "");
        seedState();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::handle);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
    }

    public static StubServer start() {
        try {
            StubServer server = new StubServer();
            // Started from a daemon thread, the server's dispatcher thread is a daemon too and never keeps the JVM alive.
            Thread starter = new Thread(server.http::start);
            starter.setDaemon(true);
            starter.start();
            starter.join();
            System.out.println("[stand-in server] listening on 127.0.0.1:" + server.port());
            return server;
        } catch (IOException | InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** The SMS gateway stand-in: the last verification code sent to this phone, or null. */
    public synchronized String smsCode(String phone) {
        return smsCodes.get(phone);
    }

    /** The share log the Share request writes: {accountID, shareContent, url, time} each. */
    public synchronized List<String[]> shares() {
        return new ArrayList<>(shares);
    }

    private void seedState() throws IOException {
        for (StubData.City c : data.cities) {
            regionNames.put(c.provinceCode, c.provinceName);
            regionNames.put(c.code, c.name);
        }
        for (StubData.Area a : data.areas) regionNames.put(a.code, a.name);
        Path citys = Paths.get("src/main/assets/citys.json");
        if (Files.exists(citys)) {
            for (Object p : (List<?>) StubJson.parse(new String(Files.readAllBytes(citys), StandardCharsets.UTF_8))) {
                Map<?, ?> pm = (Map<?, ?>) p;
                regionNames.putIfAbsent(str(pm.get("ProvinceCode")), str(pm.get("ProvinceName")));
                for (Object c : (List<?>) pm.get("Citys")) {
                    Map<?, ?> cm = (Map<?, ?>) c;
                    regionNames.putIfAbsent(str(cm.get("CityCode")), str(cm.get("CityName")));
                    for (Object a : (List<?>) cm.get("Areas")) {
                        regionNames.putIfAbsent(str(((Map<?, ?>) a).get("AreaCode")), str(((Map<?, ?>) a).get("AreaName")));
                    }
                }
            }
        }
        for (String[] a : data.accounts) {
            Account acc = new Account();
            acc.id = a[0]; acc.mobile = a[1]; acc.password = md5(a[2]); acc.nick = a[3]; acc.gender = a[4]; acc.created = SEED_TIME;
            accounts.put(acc.id, acc);
        }
        for (Store s : data.stores.values()) {
            List<Seat> seats = data.seats(s);
            for (int i = 0; i < seats.size() && i < s.waiting.length; i++) {
                for (int n = 0; n < s.waiting[i]; n++) newTicket(s, seats.get(i), null, seats.get(i).least);
            }
        }
        for (String[] b : data.broadcasts) {
            Message m = new Message();
            m.id = nextId++;
            m.type = 3;
            m.content = obj("Title", b[0], "Content", b[1], "Url", WEB + "Message?id=" + m.id, "Logo", API + "files/msg/" + m.id + ".png");
            broadcasts.add(m);
        }
    }

    // ------------------------------------------------------------------ HTTP plumbing

    private void handle(HttpExchange ex) throws IOException {
        int code = 200;
        String type = "application/json; charset=utf-8";
        byte[] out;
        try {
            URI uri = ex.getRequestURI();
            String host = uri.getHost();
            if (host == null) host = String.valueOf(ex.getRequestHeaders().getFirst("Host")).replaceAll(":\\d+$", "");
            byte[] body = ex.getRequestBody().readAllBytes();
            Req r = new Req();
            parseForm(r, uri.getRawQuery());
            String ct = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            if (ct.startsWith("multipart/form-data")) parseMultipart(r, ct, body);
            else parseForm(r, new String(body, StandardCharsets.UTF_8));
            List<String> segs = Arrays.stream(uri.getPath().split("/")).filter(x -> !x.isEmpty()).collect(Collectors.toList());
            Object[] reply;
            synchronized (this) {
                reply = route(host.toLowerCase(), segs, r);
            }
            code = (Integer) reply[0];
            type = (String) reply[1];
            out = (byte[]) reply[2];
            System.out.println("[stand-in server] " + ex.getRequestMethod() + " " + host + uri.getPath() + " -> " + code
                    + (type.startsWith("application/json") ? " " + new String(out, StandardCharsets.UTF_8).replaceAll("(\"ResponseData\").*", "") : ""));
        } catch (RuntimeException e) {
            e.printStackTrace();
            code = 500;
            out = StubJson.write(envelope(1, "服务器错误：" + e, null)).getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, out.length == 0 ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static void parseForm(Req r, String text) {
        if (text == null || text.isEmpty()) return;
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
            r.add(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private static void parseMultipart(Req r, String contentType, byte[] body) {
        r.multipart = true;
        String boundary = contentType.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1");
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + java.util.regex.Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) continue;
            String headers = part.substring(0, split);
            String content = part.substring(split + 4);
            if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
            String name = headers.replaceAll("(?s).*\\bname=\"([^\"]*)\".*", "$1");
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            if (headers.contains("filename=")) r.files.put(name, bytes);
            else r.add(name, new String(bytes, StandardCharsets.UTF_8));
        }
    }

    private Object[] route(String host, List<String> segs, Req r) {
        String first = segs.isEmpty() ? "" : segs.get(0), last = segs.isEmpty() ? "" : segs.get(segs.size() - 1);
        if (first.equals("files")) return StubPages.file(this, String.join("/", segs.subList(1, segs.size())));
        if (first.equalsIgnoreCase("API") && segs.size() == 4 && segs.get(2).equalsIgnoreCase("Apicustomer")) {
            switch (last) {
                case "Credit": return StubPages.credit(this, r);
                case "TurnToETicketWithSession":
                case "TurnToETicketWithAccount": return StubPages.eTicket(this, r, last.endsWith("Account"));
                default: return json(api(last, r));
            }
        }
        if (first.equals("Merchant") && last.equals("CallNext")) return json(call(() -> callNext(r)));
        if (last.equals("GetAllIBeaconInfo")) return json(call(this::allBeacons));
        if (last.equals("GetStoreActivityToIBeancon")) return json(call(() -> beaconActivity(r)));
        if (host.startsWith("find.")) return StubPages.find(this, r);
        if (host.startsWith("web.") || host.startsWith("activity.")) return StubPages.web(this, segs, r);
        return StubPages.html(404, "页面不存在", "<p>没有这个页面。</p>");
    }

    private static Object[] json(Map<String, Object> env) {
        return new Object[] {200, "application/json; charset=utf-8", StubJson.write(env).getBytes(StandardCharsets.UTF_8)};
    }

    static Map<String, Object> envelope(int status, String msg, Object data) {
        return obj("ResponseStatus", status, "ResponseMsg", msg, "ResponseData", data);
    }

    private interface Call { Object run(); }

    private static Map<String, Object> call(Call c) {
        try {
            return envelope(0, "", c.run());
        } catch (Fail f) {
            return envelope(f.code, f.getMessage(), null);
        }
    }

    // ------------------------------------------------------------------ signing

    static String md5(String s) {
        return md5(s.getBytes(StandardCharsets.UTF_8));
    }

    static String md5(byte[] bytes) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Mirrors SignedParamsRequest: verifyKey = md5 of the values of every other parameter ordered by
     * lower-cased name, with "skey" sorted in among them; securityMsg = md5(apiKey + salt). The request
     * names no device, so any skey handed out by Regist is tried. The multipart path of
     * RequestParams.buildMultipart adds no signature, so a multipart request without verifyKey passes.
     */
    private void checkSignature(Req r) {
        String verifyKey = r.p.get("verifyKey"), securityMsg = r.p.get("securityMsg");
        if (verifyKey == null && r.multipart) return;
        if (verifyKey == null || securityMsg == null) throw new Fail(-1, "缺少签名参数");
        if (!securityMsg.equalsIgnoreCase(md5(apiKey + SALT))) throw new Fail(-2, "安全校验失败");
        TreeMap<String, String> sorted = new TreeMap<>();
        for (String[] kv : r.list) {
            if (!kv[0].equals("verifyKey") && !kv[0].equals("securityMsg")) sorted.put(kv[0].toLowerCase(), kv[1]);
        }
        for (String skey : skeys.values()) {
            sorted.put("skey", skey);
            if (md5(String.join("", sorted.values())).equalsIgnoreCase(verifyKey)) return;
        }
        throw new Fail(-1, "签名验证失败，请重新注册设备");
    }

    // ------------------------------------------------------------------ API dispatch

    private Map<String, Object> api(String endpoint, Req r) {
        return call(() -> {
            if (!endpoint.equals("Regist")) checkSignature(r);
            switch (endpoint) {
                case "Regist": return regist(r);
                case "SendVerificationCode": return sendCode(r);
                case "SmsVerify": checkCode(r.s("mobile"), r.s("verifyCode"), false); return null;
                case "IsMobileValid": return mobileValid(r);
                case "CustomerRegist": return customerRegist(r);
                case "Login": return login(r);
                case "ThirdPartyLogOn": return thirdPartyLogOn(r);
                case "SetNewPassword": return setNewPassword(r);
                case "LoginOut": return null;
                case "BindPhoneForAccount": return bindPhone(r);
                case "GetAccountBindInfo": return bindInfo(account(r));
                case "BindThirdParty": return bindThird(r);
                case "UnBindThirdParty": return unbindThird(r);
                case "GetNewestVersion": return newestVersion();
                case "GetAdvertiseCarousel": return banners();
                case "GetClientIndexConfig": return indexConfig(r);
                case "GetStoreSearchType": return searchTypes(r);
                case "GetNearbyQueueInfo": return page(stores(r, true), r).stream().map(s -> storeDetail(s, null, r)).collect(Collectors.toList());
                case "GetPrivilegeQueueStore": return page(stores(r, false), r).stream().map(s -> storeJson(s, r)).collect(Collectors.toList());
                case "SearchKey": return searchKey(r);
                case "GetStoreDetail": return storeDetail(store(r), accounts.get(r.s("accountID")), r);
                case "GetStoreAlbum": return albums(store(r));
                case "AttentionMerchant": return attention(r);
                case "UnAttentionMerchant": return unAttention(r);
                case "MyAttentionMerchant": return myAttention(r);
                case "BatchUnAttentionMerchant": return batchUnAttention(r);
                case "TakeTicketNumber": return takeTicket(r);
                case "GetMyLatestQueueInfo": return latestTicket(r);
                case "GetMyQueueInfo": return myTickets(r);
                case "CancelTicket": return cancelTicket(r);
                case "DeleteTicket": return deleteTickets(r);
                case "SetTicketMenu": return setTicketMenu(r);
                case "GetQueueRemind": return remindJson(account(r));
                case "SetQueueRemind": return setRemind(r);
                case "GetAllMenu": return allMenu(store(r));
                case "GetSmartMenu": return smartMenu(r);
                case "SubmitMenu": return submitMenu(r);
                case "MyDishesMenus": return myMenus(r);
                case "SaveStoreDishMenu": return saveMenu(r);
                case "BatchDeleteMenus": return deleteMenus(r);
                case "GetAccountPromptCount": return promptCount(account(r));
                case "SetAccountInfo": return setAccountInfo(r);
                case "SetAccountPic": return setAccountPic(r);
                case "GetMessage": return getMessages(r);
                case "ClearMessage": return clearMessages(r);
                case "Feedback": return addFeedback(r);
                case "Share": return share(r);
                default: throw new Fail(-404, "接口不存在：" + endpoint);
            }
        });
    }

    // ------------------------------------------------------------------ accounts

    private Object regist(Req r) {
        String udid = r.s("UDID");
        if (udid.isEmpty()) throw new Fail(1, "设备号为空，无法注册设备");
        StringBuilder skey = new StringBuilder();
        for (int i = 0; i < 32; i++) skey.append(Integer.toHexString(random.nextInt(16)));
        skeys.put(udid, skey.toString());
        return obj("SKey", skey.toString());
    }

    private static void checkMobile(String mobile) {
        if (!mobile.matches("1\\d{10}")) throw new Fail(1, "手机号码格式不正确");
    }

    private static void checkPassword(String pwd) {
        if (!pwd.matches("[0-9a-zA-Z]{6,20}")) throw new Fail(1, "密码须为6-20位字母或数字");
    }

    private Object sendCode(Req r) {
        String mobile = r.s("mobile");
        checkMobile(mobile);
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(mobile, code);
        System.out.println("[stand-in SMS] " + mobile + " 验证码 " + code);
        return null;
    }

    private void checkCode(String mobile, String code, boolean consume) {
        checkMobile(mobile);
        String sent = smsCodes.get(mobile);
        if (sent == null) throw new Fail(1, "请先获取验证码");
        if (!sent.equals(code)) throw new Fail(1, "验证码错误");
        if (consume) smsCodes.remove(mobile);
    }

    private Account byMobile(String mobile) {
        for (Account a : accounts.values()) if (a.mobile.equals(mobile)) return a;
        return null;
    }

    private Object mobileValid(Req r) {
        checkMobile(r.s("mobile"));
        if (byMobile(r.s("mobile")) == null) throw new Fail(1, "该手机号尚未注册");
        return null;
    }

    private Account newAccount() {
        Account a = new Account();
        a.id = String.valueOf(accounts.keySet().stream().mapToInt(Integer::parseInt).max().orElse(10000) + 1);
        a.created = now();
        accounts.put(a.id, a);
        addMessage(a.id, 2, obj("Title", "欢迎加入", "Content", "注册成功，现在就可以远程取号、提前点菜了。", "Url", WEB, "Logo", API + "files/msg/welcome.png"));
        return a;
    }

    private Object customerRegist(Req r) {
        String mobile = r.s("mobile");
        checkMobile(mobile);
        if (byMobile(mobile) != null) throw new Fail(1, "该手机号已注册，请直接登录");
        checkPassword(r.s("password"));
        checkCode(mobile, r.s("verifyCode"), true);
        Account a = newAccount();
        a.mobile = mobile;
        a.password = md5(r.s("password"));
        a.registrationId = r.s("registrationID");
        return personal(a);
    }

    private Object login(Req r) {
        Account a = byMobile(r.s("mobile"));
        if (a == null) throw new Fail(1, "该手机号尚未注册");
        if (!a.password.equalsIgnoreCase(r.s("password"))) throw new Fail(1, "密码错误");
        a.registrationId = r.s("registrationID");
        return personal(a);
    }

    private Account byThird(String source, String info) {
        for (Account a : accounts.values()) if (info.equals(a.third.get(source))) return a;
        return null;
    }

    private static String platform(String source) {
        switch (source) {
            case "1": return "QQ";
            case "2": return "新浪微博";
            case "3": return "微信";
            default: return "第三方";
        }
    }

    private Object thirdPartyLogOn(Req r) {
        String info = r.s("thirdUserInfo"), source = r.s("source");
        if (info.isEmpty()) throw new Fail(1, "第三方登录信息为空");
        Account a = byThird(source, info);
        if (a == null) {
            a = newAccount();
            a.nick = platform(source) + "用户" + a.id;
            a.third.put(source, info);
        }
        a.registrationId = r.s("registrationID");
        return personal(a);
    }

    private Object setNewPassword(Req r) {
        Account a = byMobile(r.s("mobile"));
        if (a == null) throw new Fail(1, "该手机号尚未注册");
        checkPassword(r.s("newpassword"));
        checkCode(r.s("mobile"), r.s("verifyCode"), true);
        a.password = md5(r.s("newpassword"));
        return null;
    }

    private Object bindPhone(Req r) {
        Account a = account(r);
        String mobile = r.s("mobile");
        Account other = byMobile(mobile);
        if (other != null && other != a) throw new Fail(1, "该手机号已被其他帐号绑定");
        checkCode(mobile, r.s("verifyCode"), true);
        a.mobile = mobile;
        return personal(a);
    }

    private Object bindInfo(Account a) {
        return obj("IsBindMobile", !a.mobile.isEmpty(), "IsBindQQ", a.third.containsKey("1"), "IsBindSina", a.third.containsKey("2"),
                "IsBindWeiXin", a.third.containsKey("3"), "QueueCount", a.remindCount);
    }

    private Object bindThird(Req r) {
        Account a = account(r);
        String info = r.s("thirdUserInfo"), source = r.s("source");
        if (info.isEmpty()) throw new Fail(1, "第三方登录信息为空");
        Account other = byThird(source, info);
        if (other != null && other != a) throw new Fail(1, "该" + platform(source) + "帐号已绑定其他帐号");
        a.third.put(source, info);
        return null;
    }

    private Object unbindThird(Req r) {
        Account a = account(r);
        String source = r.s("source");
        if (!a.third.containsKey(source)) throw new Fail(1, "尚未绑定" + platform(source) + "帐号");
        if (a.mobile.isEmpty() && a.third.size() == 1) throw new Fail(1, "请先绑定手机号，再解除绑定");
        a.third.remove(source);
        return null;
    }

    private Account account(Req r) {
        Account a = accounts.get(r.s("accountID"));
        if (a == null) throw new Fail(-10, "请先登录");
        return a;
    }

    Map<String, Object> personal(Account a) {
        return obj("accountID", a.id, "UserName", a.mobile.isEmpty() ? a.nick : a.mobile, "Mobile", a.mobile, "NickName", a.nick,
                "Gender", a.gender, "Birthday", a.birthday, "Signature", a.signature, "HeadPicUrl", a.headPic, "CreateDate", a.created,
                "ProvinceCode", a.provinceCode, "CityCode", a.cityCode, "AreaCode", a.areaCode,
                "Province", regionNames.getOrDefault(a.provinceCode, ""), "City", regionNames.getOrDefault(a.cityCode, ""),
                "Area", regionNames.getOrDefault(a.areaCode, ""));
    }

    private Object setAccountInfo(Req r) {
        Account a = account(r);
        String gender = r.p.get("gender"), nick = r.p.get("nickName");
        if (gender != null && !gender.equals("男") && !gender.equals("女")) throw new Fail(1, "性别只能是男或女");
        if (nick != null && (nick.trim().isEmpty() || nick.length() > 20)) throw new Fail(1, "昵称须为1-20个字");
        if (nick != null) a.nick = nick.trim();
        if (gender != null) a.gender = gender;
        if (r.p.containsKey("provinceCode")) a.provinceCode = r.s("provinceCode");
        if (r.p.containsKey("cityCode")) a.cityCode = r.s("cityCode");
        if (r.p.containsKey("areaCode")) a.areaCode = r.s("areaCode");
        if (r.p.containsKey("birthday")) a.birthday = r.s("birthday");
        if (r.p.containsKey("signature")) a.signature = r.s("signature");
        return personal(a);
    }

    private Object setAccountPic(Req r) {
        Account a = account(r);
        byte[] pic = r.files.get("headPicData");
        if (pic == null) {
            try {
                pic = Base64.getMimeDecoder().decode(r.s("headPicData"));
            } catch (IllegalArgumentException e) {
                pic = new byte[0];
            }
        }
        if (pic.length == 0) throw new Fail(1, "头像数据无效");
        if (r.files.containsKey("headPicData") && !md5(pic).equalsIgnoreCase(r.s("headPicData_md5"))) throw new Fail(1, "头像文件校验失败");
        String name = "avatar/" + a.id + "-" + (nextId++) + ".jpg";
        avatars.put(name, pic);
        a.headPic = API + "files/" + name;
        return personal(a);
    }

    byte[] avatar(String name) {
        return avatars.get(name);
    }

    private Object promptCount(Account a) {
        int unread = (int) messages.stream().filter(m -> m.accountId.equals(a.id) && !m.read).count();
        int seen = Math.max(broadcastRead.getOrDefault("a:" + a.id, 0), broadcastCleared.getOrDefault("a:" + a.id, 0));
        unread += (int) broadcasts.stream().filter(m -> m.id > seen).count();
        return obj("MyQueueQuantity", (int) tickets.stream().filter(t -> a.id.equals(t.accountId) && t.status.equals(WAITING)).count(),
                "MyMessageQuantity", unread,
                "MyAttachmentQuantity", (int) follows.stream().filter(f -> f.accountId.equals(a.id)).count(),
                "MyEnumMenuQuantity", (int) menus.values().stream().filter(m -> m.accountId.equals(a.id)).count());
    }

    // ------------------------------------------------------------------ stores

    Store store(Req r) {
        Store s = data.stores.get(r.i("storeID", -1));
        if (s == null) throw new Fail(1, "门店不存在");
        if (!r.s("merchantID").isEmpty() && r.i("merchantID", -1) != s.merchant) throw new Fail(1, "商户与门店不符");
        return s;
    }

    String cityName(Store s) {
        return data.city(s.cityCode).name;
    }

    private boolean inCity(Store s, String city) {
        String c = city.replaceAll("市$", "");
        return c.isEmpty() || cityName(s).equals(c) || s.cityCode.equals(c);
    }

    static double distance(Store s, double lng, double lat) {
        if (Double.isNaN(lng) || Double.isNaN(lat) || (lng == 0 && lat == 0)) return 0;
        double p1 = Math.toRadians(lat), p2 = Math.toRadians(s.lat);
        double a = Math.pow(Math.sin((p2 - p1) / 2), 2)
                + Math.cos(p1) * Math.cos(p2) * Math.pow(Math.sin(Math.toRadians(s.lng - lng) / 2), 2);
        return Math.round(2 * 6371000 * Math.asin(Math.sqrt(a)));
    }

    int waiting(Store s, Seat seat) {
        return (int) tickets.stream().filter(t -> t.store == s && (seat == null || t.seat == seat) && t.status.equals(WAITING)).count();
    }

    private int followers(Store s) {
        return (int) follows.stream().filter(f -> f.store == s).count();
    }

    static String logo(Store s) {
        return API + "files/logo/" + s.id + ".png";
    }

    static String fmt(double d) {
        return d == Math.rint(d) ? String.valueOf((long) d) : String.valueOf(d);
    }

    private Map<String, Object> storeJson(Store s, Req r) {
        StubData.City city = data.city(s.cityCode);
        StubData.MenuSet menu = data.menu(s);
        return obj("StoreID", String.valueOf(s.id), "MerchantID", String.valueOf(s.merchant), "Name", s.name, "Address", s.address,
                "Telephone", s.telephone, "ProvinceCode", city.provinceCode, "CityCode", s.cityCode, "CityName", city.name,
                "AreaCode", s.areaCode, "Cuisine", data.cuisines.get(s.cuisineId), "PerPerson", s.perPerson,
                "Distance", distance(s, r.d("longitude"), r.d("latitude")), "Longitude", s.lng, "Latitude", s.lat,
                "StoreLogo", logo(s), "AlbumImage", s.albums.isEmpty() ? "" : API + "files/album/" + (s.id * 10 + 1) + ".png",
                "IsQueue", s.has('Q'), "IsOnline", s.has('O'), "IsDishes", s.has('D') && menu != null, "IsIBeacon", s.has('B'),
                "IsRecommend", s.has('R'), "IsNoq", s.has('N'), "IsBusy", waiting(s, null) >= 8, "Status", true,
                "RequestTicketRemoteStatus", s.has('Q') && s.has('O') ? 1 : 0, "Keyword", s.keyword, "RestaurantFea", s.feature,
                "OtherServices", s.services, "ClientSession", session(s), "SecurityCode", md5("code" + s.id).substring(0, 6),
                "CreateTime", SEED_TIME, "UpdateTime", SEED_TIME,
                "BusinessHoursS", obj("Hours", s.openH, "Minutes", s.openM), "BusinessHoursE", obj("Hours", s.closeH, "Minutes", s.closeM));
    }

    static String session(Store s) {
        return md5("session" + s.id).substring(0, 16);
    }

    Map<String, Object> tableJson(Store s, Seat seat) {
        return obj("SeatTypeID", seat.id, "StoreID", s.id, "MerchantID", s.merchant, "TypeName", seat.name, "Title", seat.name,
                "DeskType", seat.id, "OrderValue", seat.id, "LeastCustomer", seat.least, "MostCustomer", seat.most, "PreNotifyNum", 3,
                "PrefixTicket", seat.prefix, "TypeCustomerNum", seat.least + "-" + seat.most + "人", "CreateTime", SEED_TIME, "UpdateTime", SEED_TIME);
    }

    private Map<String, Object> storeDetail(Store s, Account a, Req r) {
        StubData.MenuSet menu = data.menu(s);
        List<Object> ranges = new ArrayList<>();
        Set<String> seen = new HashSet<>();
        if (menu != null) {
            for (StubData.Smart sm : menu.smarts) {
                if (seen.add(sm.min + "-" + sm.max)) ranges.add(obj("PerMin", sm.min, "PerMax", sm.max));
            }
        }
        List<Object> seats = data.seats(s).stream().map(seat -> obj("Count", waiting(s, seat), "SeatType", tableJson(s, seat)))
                .collect(Collectors.toList());
        return obj("Store", storeJson(s, r), "IsAttention", a != null && follow(a, s) != null, "IsIncludeAlbum", !s.albums.isEmpty(),
                "IsIncludeMenu", menu != null && !menu.dishes.isEmpty(), "SmartNumber", ranges, "SeatType", seats);
    }

    private boolean matches(Store s, String keyword) {
        if (keyword.isEmpty()) return true;
        StubData.Area area = data.area(s.areaCode);
        String circle = area.circles.stream().filter(c -> c.id.equals(s.circleId)).map(c -> c.name).findFirst().orElse("");
        return (s.name + "|" + s.keyword + "|" + data.cuisines.get(s.cuisineId) + "|" + s.address + "|" + circle + "|" + area.name).contains(keyword);
    }

    private static boolean all(String v) {
        return v.isEmpty() || v.equals("0");
    }

    /** The stores of the sent city matching the sent filters, in the sent sort order. */
    private List<Store> stores(Req r, boolean queueOnly) {
        String area = r.s("areaCode"), circle = r.s("circleID"), cuisine = r.s("cuisineID"), keyword = r.s("keyword");
        double lng = r.d("longitude"), lat = r.d("latitude");
        Comparator<Store> order;
        switch (r.s("sort")) {
            case "2": order = Comparator.comparingInt(s -> waiting(s, null)); break;
            case "3": order = Comparator.comparingDouble(s -> s.perPerson); break;
            case "4": order = Comparator.comparingDouble(s -> -s.perPerson); break;
            case "5": order = Comparator.comparingInt(s -> -followers(s)); break;
            default: order = Comparator.comparingDouble(s -> distance(s, lng, lat));
        }
        return data.stores.values().stream()
                .filter(s -> inCity(s, r.s("cityName")) && (!queueOnly || s.has('Q')))
                .filter(s -> (all(area) || s.areaCode.equals(area)) && (all(circle) || s.circleId.equals(circle)))
                .filter(s -> (all(cuisine) || s.cuisineId.equals(cuisine)) && matches(s, keyword))
                .sorted(order.thenComparingInt(s -> s.id)).collect(Collectors.toList());
    }

    private static <T> List<T> page(List<T> list, Req r) {
        int size = Math.max(1, r.i("pageSize", 20)), index = Math.max(1, r.i("pageIndex", 1));
        int from = Math.min(list.size(), (index - 1) * size);
        return list.subList(from, Math.min(list.size(), from + size));
    }

    private Object searchKey(Req r) {
        if (r.s("keyword").isEmpty()) throw new Fail(1, "请输入搜索关键字");
        return stores(r, false).stream().map(s -> storeJson(s, r)).collect(Collectors.toList());
    }

    private Object indexConfig(Req r) {
        Account a = accounts.get(r.s("accountID"));
        List<Object> groups = new ArrayList<>();
        List<Store> inCity = stores(r, false);
        groups.add(obj("Titile", "推荐餐厅", "Store", inCity.stream().filter(s -> s.has('R')).map(s -> storeJson(s, r)).collect(Collectors.toList())));
        groups.add(obj("Titile", "附近可排队", "Store", inCity.stream().filter(s -> s.has('Q') && s.has('O')).limit(6)
                .map(s -> storeJson(s, r)).collect(Collectors.toList())));
        if (a != null) {
            List<Object> followed = inCity.stream().filter(s -> follow(a, s) != null).map(s -> storeJson(s, r)).collect(Collectors.toList());
            if (!followed.isEmpty()) groups.add(obj("Titile", "我的关注", "Store", followed));
        }
        List<Object> cities = data.cities.stream().map(c -> obj("CityID", c.id, "CityCode", c.code, "CityName", c.name, "ProvinceCode", c.provinceCode))
                .collect(Collectors.toList());
        return obj("Store", groups, "City", cities);
    }

    private static Map<String, Object> circleJson(StubData.City city, String areaCode, String id, String name, int order, boolean hot) {
        return obj("CircleID", id, "CircleName", name, "ProvinceCode", city.provinceCode, "CityCode", city.code, "AreaCode", areaCode,
                "DisplayOrder", String.valueOf(order), "Status", true, "IsHot", hot);
    }

    private Object searchTypes(Req r) {
        String name = r.s("cityName").replaceAll("市$", "");
        StubData.City city = data.cities.stream().filter(c -> c.name.equals(name)).findFirst().orElse(null);
        if (city == null) throw new Fail(1, "暂未开通该城市：" + name);
        List<Object> regions = new ArrayList<>();
        regions.add(obj("Name", "全城", "Area", List.of(circleJson(city, "", "", "全城", 0, false))));
        for (StubData.Area area : data.areas) {
            if (!area.cityCode.equals(city.code)) continue;
            List<Object> circles = new ArrayList<>();
            circles.add(circleJson(city, area.code, "", "全部" + area.name, 0, false));
            for (StubData.Circle c : area.circles) circles.add(circleJson(city, area.code, c.id, c.name, c.order, c.hot));
            regions.add(obj("Name", area.name, "Area", circles));
        }
        List<Object> cuisines = new ArrayList<>();
        cuisines.add(obj("CuisineID", "", "CuisineName", "全部菜系", "DisplayOrder", "0", "CreateTime", SEED_TIME, "UpdateTime", SEED_TIME, "Status", true));
        Set<String> used = data.stores.values().stream().filter(s -> s.cityCode.equals(city.code)).map(s -> s.cuisineId).collect(Collectors.toSet());
        int order = 1;
        for (Map.Entry<String, String> c : data.cuisines.entrySet()) {
            if (used.contains(c.getKey())) {
                cuisines.add(obj("CuisineID", c.getKey(), "CuisineName", c.getValue(), "DisplayOrder", String.valueOf(order++),
                        "CreateTime", SEED_TIME, "UpdateTime", SEED_TIME, "Status", true));
            }
        }
        List<Object> sorts = List.of(obj("SortID", "1", "Name", "离我最近"), obj("SortID", "2", "Name", "排队最少"),
                obj("SortID", "3", "Name", "人均最低"), obj("SortID", "4", "Name", "人均最高"), obj("SortID", "5", "Name", "人气最高"));
        return obj("Area", regions, "Cuisine", cuisines, "Sort", sorts);
    }

    private Object albums(Store s) {
        List<Object> list = new ArrayList<>();
        for (int i = 0; i < s.albums.size(); i++) {
            int id = s.id * 10 + i + 1;
            list.add(obj("ImageID", id, "ImageUrl", API + "files/album/" + id + ".png", "Title", s.albums.get(i), "AlbumType", 1,
                    "ImageCateID", i == 0 ? 1 : 2, "DisplayOrder", i + 1, "IsCoverImage", i == 0, "MerchantID", String.valueOf(s.merchant),
                    "StoreID", String.valueOf(s.id), "Status", true, "CreateTime", SEED_TIME, "UpdateTime", SEED_TIME));
        }
        return list;
    }

    private Object banners() {
        return data.banners.stream().sorted(Comparator.comparingInt(b -> b.sort))
                .map(b -> obj("ID", b.id, "Title", b.title, "Remark", b.remark, "PicUrl", API + "files/banner/" + b.id + ".png",
                        "PicLinkUrl", WEB + "Banner?id=" + b.id, "Sort", b.sort, "Spacing", b.spacing, "Type", b.type, "CreateDate", SEED_TIME))
                .collect(Collectors.toList());
    }

    private Object newestVersion() {
        StubData.Version v = data.version;
        return obj("Version", v.code, "Name", v.name, "UpdateType", v.updateType, "UpdateContent", v.content,
                "DownloadUrl", API + "files/app/client-" + v.name + ".apk");
    }

    // ------------------------------------------------------------------ follows

    private Follow follow(Account a, Store s) {
        for (Follow f : follows) if (f.accountId.equals(a.id) && f.store == s) return f;
        return null;
    }

    private Object attention(Req r) {
        Account a = account(r);
        Store s = store(r);
        Follow f = follow(a, s);
        if (f == null) {
            f = new Follow();
            f.id = nextId++;
            f.accountId = a.id;
            f.store = s;
            follows.add(f);
        }
        return obj("AttentionID", String.valueOf(f.id));
    }

    private Object unAttention(Req r) {
        Account a = account(r);
        follows.remove(follow(a, store(r)));
        return null;
    }

    private Object myAttention(Req r) {
        Account a = account(r);
        int cursor = r.i("attentionID", 0);
        return follows.stream().filter(f -> f.accountId.equals(a.id) && (cursor <= 0 || f.id < cursor))
                .sorted(Comparator.comparingInt((Follow f) -> -f.id)).limit(Math.max(1, r.i("pageSize", 20)))
                .map(f -> obj("AttentionID", String.valueOf(f.id), "StoreID", String.valueOf(f.store.id), "MerchantID", String.valueOf(f.store.merchant),
                        "Name", f.store.name, "StoreLogo", logo(f.store), "Cuisine", f.store.cuisineId, "CuisineName", data.cuisines.get(f.store.cuisineId),
                        "PerPerson", fmt(f.store.perPerson), "IsBusy", waiting(f.store, null) >= 8, "IsDishes", f.store.has('D') && data.menu(f.store) != null,
                        "IsOnline", f.store.has('O'), "IsQueue", f.store.has('Q')))
                .collect(Collectors.toList());
    }

    private Object batchUnAttention(Req r) {
        Account a = account(r);
        Set<String> ids = new HashSet<>(Arrays.asList(r.s("attentionIDS").split(",")));
        if (!follows.removeIf(f -> f.accountId.equals(a.id) && ids.contains(String.valueOf(f.id)))) throw new Fail(1, "没有找到要取消的关注");
        return null;
    }

    // ------------------------------------------------------------------ queue

    private Ticket newTicket(Store s, Seat seat, String accountId, int persons) {
        Ticket t = new Ticket();
        t.id = nextId++;
        t.store = s;
        t.seat = seat;
        t.seq = ticketSeq.merge(s.id + ":" + seat.id, 1, Integer::sum);
        t.number = seat.prefix + String.format("%03d", t.seq);
        t.accountId = accountId;
        t.persons = persons;
        tickets.add(t);
        return t;
    }

    int before(Ticket t) {
        if (!t.status.equals(WAITING)) return 0;
        return (int) tickets.stream().filter(o -> o.store == t.store && o.seat == t.seat && o.status.equals(WAITING) && o.seq < t.seq).count();
    }

    Map<String, Object> ticketJson(Ticket t) {
        Store s = t.store;
        CustomerMenu m = t.menuId == null ? null : menus.get(t.menuId);
        boolean today = LocalDate.now().equals(new Date(t.created).toInstant().atZone(ZoneId.systemDefault()).toLocalDate());
        return obj("TicketID", String.valueOf(t.id), "TicketNumber", t.number, "TicketStatus", t.status, "BeforeCount", before(t),
                "IsCurrentTicket", t.status.equals(WAITING) && today, "PersonNumber", t.persons,
                "SeatTypeName", t.seat.name + "(" + t.seat.least + "-" + t.seat.most + "人)", "StoreID", String.valueOf(s.id),
                "MerchantID", String.valueOf(s.merchant), "Name", s.name, "StoreLogo", logo(s), "Address", s.address, "Telephone", s.telephone,
                "CuisineName", data.cuisines.get(s.cuisineId), "PerPerson", fmt(s.perPerson), "Distance", "",
                "CreateTime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(t.created)),
                "CustomerMenu", m == null ? obj() : menuOrder(m), "CustomerMenuInfo", m == null ? List.of() : m.items);
    }

    private void ticketMessage(Ticket t, String status) {
        if (t.accountId == null) return;
        Map<String, Object> content = ticketJson(t);
        content.put("TicketStatus", status);
        addMessage(t.accountId, 1, content);
    }

    private void credit(Account a, int delta, String why) {
        a.credit = Math.min(100, a.credit + delta);
        a.creditLog.add(now() + " " + why + " " + (delta > 0 ? "+" : "") + delta);
    }

    private Object takeTicket(Req r) {
        Account a = account(r);
        Store s = store(r);
        if (!s.has('Q') || !s.has('O')) throw new Fail(1, "该门店暂不支持远程排队");
        if (a.credit < 60) throw new Fail(-32, "您的信誉值不足60，暂时无法远程取号");
        int n = r.i("number", 0);
        if (n < 1 || n > 50) throw new Fail(1, "请输入正确的就餐人数");
        for (Ticket t : tickets) {
            if (a.id.equals(t.accountId) && t.store == s && t.status.equals(WAITING)) throw new Fail(1, "您已在该门店排队，请勿重复取号");
        }
        Seat seat = data.seats(s).stream().filter(x -> x.least <= n && n <= x.most).findFirst().orElseThrow(() -> new Fail(1, "该门店没有适合" + n + "人的桌型"));
        CustomerMenu m = null;
        if (!all(r.s("customerMenuID"))) m = ownMenu(a, r.i("customerMenuID", -1), s);
        Ticket t = newTicket(s, seat, a.id, n);
        if (m != null) t.menuId = m.id;
        ticketMessage(t, WAITING);
        return ticketJson(t);
    }

    private Object latestTicket(Req r) {
        String id = r.s("accountID");
        for (int i = tickets.size() - 1; i >= 0; i--) {
            Ticket t = tickets.get(i);
            if (id.equals(t.accountId) && t.status.equals(WAITING)) return ticketJson(t);
        }
        return obj("StoreID", "0", "TicketNumber", "", "BeforeCount", 0, "SeatTypeName", "", "Name", "", "TicketStatus", "", "StoreLogo", "");
    }

    private Object myTickets(Req r) {
        Account a = account(r);
        List<Ticket> mine = new ArrayList<>();
        for (int i = tickets.size() - 1; i >= 0; i--) {
            Ticket t = tickets.get(i);
            if (a.id.equals(t.accountId) && !t.deleted) mine.add(t);
        }
        if (r.p.containsKey("pageIndex")) mine = page(mine, r);
        return mine.stream().map(this::ticketJson).collect(Collectors.toList());
    }

    private Object cancelTicket(Req r) {
        Account a = account(r);
        Store s = store(r);
        Ticket t = tickets.stream().filter(x -> a.id.equals(x.accountId) && x.store == s && x.status.equals(WAITING)).findFirst()
                .orElseThrow(() -> new Fail(1, "您在该门店没有正在排队的号"));
        t.status = CANCELLED;
        credit(a, -15, "取消排队 " + s.name + " " + t.number);
        ticketMessage(t, CANCELLED);
        return null;
    }

    /** DeleteTicket names tickets by TicketNumber only, so every non-waiting ticket of the account with that number goes. */
    private Object deleteTickets(Req r) {
        Account a = account(r);
        Set<String> numbers = new HashSet<>(Arrays.asList(r.s("ticketNumber").split(",")));
        List<Ticket> hit = tickets.stream().filter(t -> a.id.equals(t.accountId) && !t.deleted && numbers.contains(t.number)).collect(Collectors.toList());
        if (hit.isEmpty()) throw new Fail(1, "没有找到要删除的排队记录");
        if (hit.stream().anyMatch(t -> t.status.equals(WAITING))) throw new Fail(1, "正在排队的号不能删除");
        hit.forEach(t -> t.deleted = true);
        return null;
    }

    private Object setTicketMenu(Req r) {
        Account a = account(r);
        Store s = store(r);
        CustomerMenu m = ownMenu(a, r.i("customerMenuID", -1), s);
        Ticket t = tickets.stream().filter(x -> a.id.equals(x.accountId) && x.store == s && x.number.equals(r.s("ticketNumber")) && !x.deleted)
                .max(Comparator.comparingInt(x -> x.status.equals(WAITING) ? Integer.MAX_VALUE : x.id))
                .orElseThrow(() -> new Fail(1, "没有找到该排队号"));
        t.menuId = m.id;
        return ticketJson(t);
    }

    private Object remindJson(Account a) {
        return obj("ID", Integer.parseInt(a.id), "IsQueue", a.remind, "QueueCount", a.remindCount);
    }

    private Object setRemind(Req r) {
        Account a = account(r);
        int q = r.i("quantity", 0);
        if (q < 1 || q > 10) throw new Fail(1, "提醒桌数须为1-10");
        a.remindCount = String.valueOf(q);
        a.remind = r.s("isQueue").equals("1") || r.s("isQueue").equals("true");
        return remindJson(a);
    }

    /** The merchant side: calls the first waiting ticket of a seat type, then reminds the accounts it moved near. */
    private Object callNext(Req r) {
        Store s = store(r);
        int seatId = r.i("seatTypeID", -1);
        Ticket t = tickets.stream().filter(x -> x.store == s && x.seat.id == seatId && x.status.equals(WAITING)).min(Comparator.comparingInt(x -> x.seq))
                .orElseThrow(() -> new Fail(1, "当前没有排队的号"));
        t.status = CALLED;
        Account a = t.accountId == null ? null : accounts.get(t.accountId);
        if (a != null) credit(a, 5, "按时到号 " + s.name + " " + t.number);
        ticketMessage(t, CALLED);
        for (Ticket o : tickets) {
            Account oa = o.accountId == null ? null : accounts.get(o.accountId);
            if (oa != null && oa.remind && o.store == s && o.seat == t.seat && o.status.equals(WAITING)
                    && String.valueOf(before(o)).equals(oa.remindCount)) {
                ticketMessage(o, "前面还有" + before(o) + "桌，请尽快到店");
            }
        }
        return ticketJson(t);
    }

    // ------------------------------------------------------------------ menus

    private Map<String, Object> dishJson(StubData.MenuSet set, StubData.Dish d) {
        List<Object> sides = set.dishes.values().stream().filter(x -> x.parent.equals(d.id)).map(x -> dishJson(set, x)).collect(Collectors.toList());
        return obj("MenuID", d.id, "MenuName", d.name, "PriceOrigin", d.price, "IsRecommend", d.recommended, "IsRecommendation", d.recommended,
                "IsSold", d.sold, "Count", 0, "BackMenu", sides);
    }

    private Object allMenu(Store s) {
        StubData.MenuSet set = data.menu(s);
        if (set == null || !s.has('D')) throw new Fail(1, "该门店暂不支持点菜");
        List<Object> list = new ArrayList<>();
        for (StubData.MenuTypeRec type : set.types) {
            List<Object> dishes = set.dishes.values().stream().filter(d -> d.type == type.id && d.parent.isEmpty()).map(d -> dishJson(set, d))
                    .collect(Collectors.toList());
            list.add(obj("MenuType", obj("TypeID", type.id, "TypeName", type.name, "MerchantID", s.merchant, "StoreID", s.id,
                    "CreateTime", SEED_TIME, "UpdateTime", SEED_TIME, "Menu", dishes)));
        }
        return list;
    }

    private Object smartMenu(Req r) {
        Store s = store(r);
        StubData.MenuSet set = data.menu(s);
        int n = r.i("number", -1);
        List<Object> groups = new ArrayList<>();
        if (set != null && s.has('D')) {
            for (StubData.Smart sm : set.smarts) {
                if (n > 0 && (n < sm.min || n > sm.max)) continue;
                List<Object> dishes = sm.dishes.stream().map(set.dishes::get).map(d -> dishJson(set, d)).collect(Collectors.toList());
                groups.add(obj("SmartTypeID", sm.id, "TypeName", sm.name, "SmartName", sm.min + "-" + sm.max + "人" + sm.name,
                        "PerMin", sm.min, "PerMax", sm.max, "Menu", dishes));
            }
        }
        if (groups.isEmpty()) throw new Fail(1, "该人数暂无智能菜单");
        return groups;
    }

    /** Reads a menu JSON text sent by the app; prices and names come from the store's own menu. */
    private List<Map<String, Object>> menuItems(Store s, String json) {
        StubData.MenuSet set = data.menu(s);
        if (set == null) throw new Fail(1, "该门店暂不支持点菜");
        Object parsed;
        try {
            parsed = StubJson.parse(json.isEmpty() ? "[]" : json);
        } catch (RuntimeException e) {
            throw new Fail(1, "菜单数据格式错误");
        }
        List<Map<String, Object>> items = new ArrayList<>();
        for (Object o : (List<?>) parsed) {
            Map<?, ?> m = (Map<?, ?>) o;
            StubData.Dish d = set.dishes.get(str(m.get("MenuID")).replaceAll("\\.0$", ""));
            if (d == null) throw new Fail(1, "菜品不存在：" + str(m.get("MenuName")));
            int count = m.get("Count") instanceof Number ? ((Number) m.get("Count")).intValue() : 0;
            if (count <= 0) continue;
            if (d.sold) throw new Fail(1, d.name + "已售罄");
            items.add(obj("MenuID", d.id, "MenuName", d.name, "PriceOrigin", d.price, "Count", count));
        }
        return items;
    }

    private static double total(List<Map<String, Object>> items) {
        double sum = 0;
        for (Map<String, Object> i : items) sum += (Double) i.get("PriceOrigin") * (Integer) i.get("Count");
        return Math.round(sum * 100) / 100.0;
    }

    private Map<String, Object> menuOrder(CustomerMenu m) {
        return obj("CustomerMenuID", String.valueOf(m.id), "CustomerMenuName", m.name, "CustomerAccountID", m.accountId,
                "MerchantID", String.valueOf(m.store.merchant), "StoreID", String.valueOf(m.store.id), "TotalPrice", fmt(m.total),
                "Status", true, "CreateDate", m.created);
    }

    private Object submitMenu(Req r) {
        Account a = account(r);
        Store s = store(r);
        List<Map<String, Object>> items = menuItems(s, r.s("menuInfo"));
        if (items.isEmpty()) throw new Fail(1, "请至少选择一道菜");
        CustomerMenu m = new CustomerMenu();
        m.id = nextId++;
        m.accountId = a.id;
        m.store = s;
        m.name = r.s("customerMenuName").isEmpty() ? s.name + "的菜单" : r.s("customerMenuName");
        m.items = items;
        m.total = total(items);
        menus.put(m.id, m);
        return menuOrder(m);
    }

    private CustomerMenu ownMenu(Account a, int id, Store s) {
        CustomerMenu m = menus.get(id);
        if (m == null || !m.accountId.equals(a.id)) throw new Fail(1, "菜单不存在");
        if (s != null && m.store != s) throw new Fail(1, "该菜单不属于此门店");
        return m;
    }

    private Object myMenus(Req r) {
        Account a = account(r);
        int cursor = r.i("customerMenuID", 0);
        String key = r.s("searchKey"), storeId = r.s("storeID");
        return menus.values().stream()
                .filter(m -> m.accountId.equals(a.id) && (cursor <= 0 || m.id < cursor) && (storeId.isEmpty() || String.valueOf(m.store.id).equals(storeId)))
                .filter(m -> key.isEmpty() || m.name.contains(key) || m.store.name.contains(key))
                .sorted(Comparator.comparingInt((CustomerMenu m) -> -m.id)).limit(Math.max(1, r.i("pageSize", 20)))
                .map(m -> obj("CustomerMenuID", String.valueOf(m.id), "CustomerMenuName", m.name, "StoreID", String.valueOf(m.store.id),
                        "MerchantID", String.valueOf(m.store.merchant), "StoreName", m.store.name, "StoreLogo", logo(m.store),
                        "PerPerson", fmt(m.store.perPerson), "TotalPrice", m.total,
                        "CustomerMenuCount", String.valueOf(m.items.stream().mapToInt(i -> (Integer) i.get("Count")).sum()),
                        "CreateDate", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(m.created)), "CustomerMenuInfo", m.items))
                .collect(Collectors.toList());
    }

    private Object saveMenu(Req r) {
        Account a = account(r);
        CustomerMenu m = ownMenu(a, r.i("customerMenuID", -1), null);
        List<Map<String, Object>> items = menuItems(m.store, r.s("customerMenuInfo"));
        if (!r.s("customerMenuName").isEmpty()) m.name = r.s("customerMenuName");
        m.items = items;
        m.total = total(items);
        return menuOrder(m);
    }

    private Object deleteMenus(Req r) {
        Account a = account(r);
        Set<String> ids = new HashSet<>(Arrays.asList(r.s("customerMenuIDS").split(",")));
        if (!menus.values().removeIf(m -> m.accountId.equals(a.id) && ids.contains(String.valueOf(m.id)))) throw new Fail(1, "没有找到要删除的菜单");
        for (Ticket t : tickets) if (t.menuId != null && !menus.containsKey(t.menuId)) t.menuId = null;
        return null;
    }

    // ------------------------------------------------------------------ messages, feedback, share

    void addMessage(String accountId, int type, Map<String, Object> content) {
        Message m = new Message();
        m.id = nextId++;
        m.accountId = accountId;
        m.type = type;
        m.content = content;
        messages.add(m);
    }

    private static String messageKey(Req r) {
        return r.s("accountID").isEmpty() ? "d:" + r.s("UDID") : "a:" + r.s("accountID");
    }

    private Object getMessages(Req r) {
        String type = r.s("type"), key = messageKey(r);
        List<Message> list = new ArrayList<>();
        if (type.equals("3")) {
            int cleared = broadcastCleared.getOrDefault(key, 0);
            for (Message m : broadcasts) if (m.id > cleared) list.add(0, m);
        } else {
            for (Message m : messages) if (m.accountId.equals(r.s("accountID")) && String.valueOf(m.type).equals(type)) list.add(0, m);
        }
        list = page(list, r);
        for (Message m : list) {
            m.read = true;
            if (m.type == 3) broadcastRead.merge(key, m.id, Math::max);
        }
        return list.stream().map(m -> obj("CustomerMessageID", String.valueOf(m.id), "CustomerAccountID", m.accountId == null ? r.s("accountID") : m.accountId,
                "Type", m.type, "CreateTime", m.created, "Content", m.content)).collect(Collectors.toList());
    }

    private Object clearMessages(Req r) {
        String type = r.s("type");
        if (type.equals("3")) {
            broadcastCleared.put(messageKey(r), broadcasts.stream().mapToInt(m -> m.id).max().orElse(0));
        } else {
            messages.removeIf(m -> m.accountId.equals(r.s("accountID")) && String.valueOf(m.type).equals(type));
        }
        return null;
    }

    private Object addFeedback(Req r) {
        if (r.s("content").isEmpty()) throw new Fail(1, "请填写反馈内容");
        feedback.add(new String[] {r.s("accountID"), r.s("contact"), r.s("content"), now()});
        if (accounts.containsKey(r.s("accountID"))) {
            addMessage(r.s("accountID"), 2, obj("Title", "感谢您的反馈", "Content", "我们已收到您的意见：" + r.s("content"), "Url", "", "Logo", ""));
        }
        return null;
    }

    private Object share(Req r) {
        Account a = account(r);
        if (r.s("url").isEmpty()) throw new Fail(1, "分享链接为空");
        shares.add(new String[] {a.id, r.s("shareContent"), r.s("url"), now()});
        return null;
    }

    // ------------------------------------------------------------------ beacons

    private Object allBeacons() {
        return StubJson.write(data.beacons.stream().map(b -> obj("uuid", b.uuid, "major", b.major, "minor", b.minor)).collect(Collectors.toList()));
    }

    private Object beaconActivity(Req r) {
        for (StubData.Beacon b : data.beacons) {
            if (b.uuid.equalsIgnoreCase(r.s("uuid")) && String.valueOf(b.major).equals(r.s("major")) && String.valueOf(b.minor).equals(r.s("minor"))) {
                Store s = data.stores.get(b.store);
                return StubJson.write(obj("StoreID", s.id, "StoreName", s.name, "Type", b.type, "ActiveID", b.activeId, "ActiveTitle", b.title,
                        "ActiveLogo", API + "files/activity/" + b.activeId + ".png", "ActiveUrl", WEB + "Activity?activeID=" + b.activeId,
                        "uuid", b.uuid, "major", b.major, "minor", b.minor));
            }
        }
        throw new Fail(1, "该iBeacon暂无活动");
    }

    // ------------------------------------------------------------------ small helpers

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static String str(Object o) {
        return o == null ? "" : o instanceof Double ? fmt((Double) o) : o.toString();
    }
}
