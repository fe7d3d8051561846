/*
 * Stand-in for the app's web service (ServerUrlEnum), for the launcher and tests: an in-memory HTTP server
 * (JDK com.sun.net.httpserver + gson) under /kybswebservice that computes every answer from the request and
 * its own seed data (districts, QR codes, phone lists, industries), with generated PNGs and a rangeable APK.
 */
package com.cyrevo.kybs.stubs;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Function;
import java.util.function.IntFunction;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.IntStream;

import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * Each request is routed by the path after /kybswebservice: APK downloads, generated PNGs (cached
 * by name) and uploaded images are sent as bytes, and anything else has its query and body (form
 * or multipart) merged into one parameter map. That map goes first to the HTML pages and then,
 * under one lock, to the JSON routes, where a thrown Fail becomes {"status":"0","msg":...}, an
 * unknown path becomes a 404 page and any other exception becomes a 500 text answer. The token
 * that login.do stores per clientId must be sent to saveCode.do, which puts the new QR code first
 * in its type's list and renumbers the positions.
 */
public final class StubWebService {
    private static final String CTX = "/kybswebservice";
    private static final String JSON = "application/json;charset=UTF-8", HTML = "text/html;charset=UTF-8";
    private static final int PAGE_SIZE = 10, LIST_SIZE = 25;
    /** Home categories; the keyword of entry i is i+1, its categoryId 100+keyword. */
    private static final String[] CATEGORIES = {"加粉", "微信互粉", "被动加群", "自动加粉", "多开分身", "精准客户", "一键转发",
            "删除僵尸", "行业客源", "疯抢红包", "公众号", "关于神器", "自己做图", "添加水印", "WIFI登录", "微信解封"};
    /** "province|city:district,district|city:..." with "id name" items. */
    private static final String[] DISTRICTS = {
            "440000 广东省|440100 广州市:440106 天河区,440104 越秀区|440300 深圳市:440305 南山区,440304 福田区"
                    + "|440400 珠海市:440402 香洲区,440403 斗门区",
            "330000 浙江省|330100 杭州市:330106 西湖区,330102 上城区|330200 宁波市:330203 海曙区,330212 鄞州区",
            "320000 江苏省|320100 南京市:320102 玄武区,320106 鼓楼区|320500 苏州市:320508 姑苏区,320506 吴中区"};
    private static final String[][] INDUSTRIES = {{"201", "餐饮"}, {"202", "服装"}, {"203", "教育"}, {"204", "房产"}};
    /** QR code types: type, title prefix, account prefix. */
    private static final String[][] QR_TYPES = {{"2", "互粉好友", "wxfans"}, {"3", "交流群", "group"}, {"11", "公众号", "gzh"}};
    private static final Set<String> AGENTS = Set.of("1001", "1002", "1003");
    private static final Pattern RANGE = Pattern.compile("bytes=(\\d*)-(\\d*)"),
            BOUNDARY = Pattern.compile("boundary=(?:\"([^\"]+)\"|([^;\\s]+))", Pattern.CASE_INSENSITIVE),
            NAME = Pattern.compile(";\\s*name=\"([^\"]*)\"", Pattern.CASE_INSENSITIVE),
            FILENAME = Pattern.compile(";\\s*filename=", Pattern.CASE_INSENSITIVE);

    private final String agentPhone = "4008001001", buyPhone = "4008001002", qq = "800100100";
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final HttpServer server;
    private final ExecutorService executor;
    private final byte[] apk = makeApk();
    private final Map<String, String> areaNames = new HashMap<>();
    private final Map<String, List<Map<String, Object>>> children = new HashMap<>();
    private final Set<String> provinces = new LinkedHashSet<>(), cities = new LinkedHashSet<>();
    private final Map<String, List<Qr>> qrLists = new HashMap<>();
    private final Map<String, Qr> qrById = new HashMap<>();
    private final Map<String, String> tokens = new ConcurrentHashMap<>();
    private final Map<String, byte[]> uploads = new ConcurrentHashMap<>(), images = new ConcurrentHashMap<>();
    private volatile String latest = "1.1", minimum = "1.0";
    private int nextQrId = 1001;

    /** One QR code entry as the app reads it (SysQrcode); {@code type} stays internal. */
    private static final class Qr {
        String qrcodeId, title, areaName, descriptions, account, qrcodeImg;
        int position;
        transient String type;

        Qr(String id, String type, String title, String areaName, String descriptions, String account, String qrcodeImg) {
            this.qrcodeId = id; this.type = type; this.title = title; this.areaName = areaName;
            this.descriptions = descriptions; this.account = account; this.qrcodeImg = qrcodeImg;
        }
    }

    /** Thrown by a method to answer {"status":"0","msg":...}. */
    @SuppressWarnings("serial")
    private static final class Fail extends RuntimeException {
        Fail(String msg) { super(msg, null, false, false); }
    }

    private StubWebService(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        executor = Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "stub-web-service"); t.setDaemon(true); return t; });
        server.setExecutor(executor);
        server.createContext(CTX, this::handle);
        seed();
    }

    public static StubWebService start(int port) throws IOException {
        StubWebService service = new StubWebService(port);
        service.server.start();
        return service;
    }

    public String baseUrl() { return "http://127.0.0.1:" + server.getAddress().getPort() + CTX; }

    public void stop() { server.stop(0); executor.shutdownNow(); }

    public void setVersions(String latest, String minimum) { this.latest = latest; this.minimum = minimum; }

    public static void main(String[] args) throws IOException {
        System.out.println(start(args.length > 0 ? Integer.parseInt(args[0]) : 8080).baseUrl());
    }

    // ---- seed data ----

    private void seed() {
        for (String province : DISTRICTS) {
            String[] parts = province.split("\\|");
            String provinceId = addArea("0", parts[0]);
            provinces.add(provinceId);
            for (int i = 1; i < parts.length; i++) {
                String[] city = parts[i].split(":");
                String cityId = addArea(provinceId, city[0]);
                cities.add(cityId);
                for (String district : city[1].split(",")) addArea(cityId, district);
            }
        }
        List<String> cityNames = cities.stream().map(areaNames::get).toList();
        for (String[] t : QR_TYPES) {
            List<Qr> list = new ArrayList<>();
            for (int i = 1; i <= LIST_SIZE; i++) {
                String city = cityNames.get(i % cityNames.size());
                list.add(newQr(t[0], t[1] + i, city, t[1] + i + "号，来自" + city + "，扫码即可添加", String.format("%s%03d", t[2], i), false));
            }
            qrLists.put(t[0], list);
            renumber(list);
        }
    }

    private String addArea(String parentId, String idAndName) {
        String[] s = idAndName.split(" ");
        areaNames.put(s[0], s[1]);
        children.computeIfAbsent(parentId, k -> new ArrayList<>()).add(obj("id", s[0], "name", s[1]));
        return s[0];
    }

    private Qr newQr(String type, String title, String area, String description, String account, boolean uploaded) {
        String id = String.valueOf(nextQrId++);
        Qr q = new Qr(id, type, title, area, description, account,
                baseUrl() + (uploaded ? "/upload/" + id + ".jpg" : "/img/qr" + id + ".png"));
        qrById.put(id, q);
        return q;
    }

    private static void renumber(List<Qr> list) {
        for (int i = 0; i < list.size(); i++) list.get(i).position = i;
    }

    private static byte[] makeApk() {
        byte[] b = new byte[300 * 1024];
        new Random(20240101L).nextBytes(b);
        System.arraycopy(new byte[]{'P', 'K', 3, 4}, 0, b, 0, 4); // a zip local-file-header signature
        return b;
    }

    /** A solid PNG coloured from the name's hash with a darker square in the middle; "ad*" are banners. */
    private static byte[] png(String name) {
        int w = name.startsWith("ad") ? 480 : 96, h = name.startsWith("ad") ? 200 : 96;
        int hash = name.hashCode() * 0x9E3779B1;
        int r = 64 + (hash >>> 24) % 192, g = 64 + (hash >>> 16 & 0xff) % 192, b = 64 + (hash >>> 8 & 0xff) % 192;
        int fill = r << 16 | g << 8 | b, dark = (r / 2) << 16 | (g / 2) << 8 | b / 2, side = Math.min(w, h) / 2;
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < h; y++)
            for (int x = 0; x < w; x++)
                img.setRGB(x, y, Math.abs(x - w / 2) < side / 2 && Math.abs(y - h / 2) < side / 2 ? dark : fill);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try { ImageIO.write(img, "png", out); } catch (IOException e) { throw new UncheckedIOException(e); }
        return out.toByteArray();
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) {
        try {
            String m = ex.getRequestURI().getPath().substring(CTX.length());
            byte[] body = ex.getRequestBody().readAllBytes(), upload;
            if (m.startsWith("/apk/") && m.endsWith(".apk")) {
                serveApk(ex);
            } else if (m.startsWith("/img/") && m.endsWith(".png")) {
                send(ex, 200, "image/png", images.computeIfAbsent(m.substring(5, m.length() - 4), StubWebService::png));
            } else if (m.startsWith("/upload/") && (upload = uploads.get(m.substring(8).replaceFirst("\\.jpg$", ""))) != null) {
                send(ex, 200, "image/jpeg", upload);
            } else {
                Map<String, String> p = new HashMap<>();
                Map<String, byte[]> files = new HashMap<>();
                parseForm(ex.getRequestURI().getRawQuery(), p);
                String type = Objects.toString(ex.getRequestHeaders().getFirst("Content-Type"), "");
                if (type.toLowerCase(Locale.ROOT).startsWith("multipart/form-data")) parseMultipart(body, type, p, files);
                else parseForm(new String(body, UTF_8), p);
                String html = html(m, p), json = html == null ? json(m, p, files) : null;
                if (html != null) send(ex, 200, HTML, html.getBytes(UTF_8));
                else if (json != null) send(ex, 200, JSON, json.getBytes(UTF_8));
                else send(ex, 404, HTML, page("404", "没有这个接口：" + esc(m)).getBytes(UTF_8));
            }
        } catch (Exception e) {
            try { send(ex, 500, "text/plain;charset=UTF-8", String.valueOf(e).getBytes(UTF_8)); }
            catch (IOException | RuntimeException ignored) { } // headers already sent
        } finally {
            ex.close();
        }
    }

    /** One lock for all data: it is tiny, and answers are serialised while consistent. */
    private synchronized String json(String m, Map<String, String> p, Map<String, byte[]> files) {
        Object answer;
        try { answer = route(m, p, files); } catch (Fail f) { answer = obj("status", "0", "msg", f.getMessage()); }
        return answer == null ? null : gson.toJson(answer);
    }

    private static void send(HttpExchange ex, int code, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        if (ex.getRequestMethod().equalsIgnoreCase("HEAD")) {
            ex.getResponseHeaders().set("Content-Length", String.valueOf(data.length));
            ex.sendResponseHeaders(code, -1);
        } else {
            ex.sendResponseHeaders(code, data.length == 0 ? -1 : data.length);
            if (data.length > 0) ex.getResponseBody().write(data);
        }
    }

    /** The APK with single byte ranges: "bytes=a-b", "bytes=a-" and "bytes=-n". */
    private void serveApk(HttpExchange ex) throws IOException {
        String type = "application/vnd.android.package-archive", range = ex.getRequestHeaders().getFirst("Range");
        ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        Matcher r = range == null ? null : RANGE.matcher(range.trim());
        if (r == null || !r.lookingAt() || r.group(1).isEmpty() && r.group(2).isEmpty()) { send(ex, 200, type, apk); return; }
        long len = apk.length, from = len, to = -1; // unsatisfiable unless parsed below
        try {
            if (r.group(1).isEmpty()) { // the last n bytes
                long n = Long.parseLong(r.group(2));
                from = Math.max(0, len - n);
                to = n == 0 ? -1 : len - 1;
            } else {
                from = Long.parseLong(r.group(1));
                to = r.group(2).isEmpty() ? len - 1 : Math.min(len - 1, Long.parseLong(r.group(2)));
            }
        } catch (NumberFormatException ignored) { // absurdly long numbers
        }
        if (from >= len || from > to) {
            ex.getResponseHeaders().set("Content-Range", "bytes */" + len);
            send(ex, 416, HTML, new byte[0]);
            return;
        }
        ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + len);
        send(ex, 206, type, Arrays.copyOfRange(apk, (int) from, (int) to + 1));
    }

    private static void parseForm(String form, Map<String, String> p) {
        if (form == null || form.isEmpty()) return;
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (!pair.isEmpty()) p.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
        }
    }

    private static String decode(String s) {
        try { return URLDecoder.decode(s, UTF_8); } catch (IllegalArgumentException e) { return s; }
    }

    /** multipart/form-data: text parts go to {@code p} (UTF-8), parts with a filename go to {@code files}. */
    private static void parseMultipart(byte[] body, String contentType, Map<String, String> p, Map<String, byte[]> files) {
        Matcher b = BOUNDARY.matcher(contentType);
        if (!b.find()) return;
        byte[] delim = ("\r\n--" + (b.group(1) != null ? b.group(1) : b.group(2))).getBytes(UTF_8);
        byte[] blank = "\r\n\r\n".getBytes(UTF_8);
        int pos = indexOf(body, Arrays.copyOfRange(delim, 2, delim.length), 0) - 2; // the first one needs no CRLF
        while (pos >= -2) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break; // closing delimiter
            int headerEnd = indexOf(body, blank, start), next = headerEnd < 0 ? -1 : indexOf(body, delim, headerEnd + 4);
            if (next < 0) break;
            String headers = new String(body, start, headerEnd - start, UTF_8);
            byte[] content = Arrays.copyOfRange(body, headerEnd + 4, next);
            Matcher name = NAME.matcher(headers);
            if (name.find()) {
                if (FILENAME.matcher(headers).find()) files.put(name.group(1), content);
                else p.put(name.group(1), new String(content, UTF_8));
            }
            pos = next;
        }
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }

    // ---- JSON methods ----

    /** The JSON answer of method {@code m}, or null when there is no such method. */
    private Object route(String m, Map<String, String> p, Map<String, byte[]> files) {
        String base = baseUrl();
        return switch (m) {
            case "/version/getAppVersion.do" -> {
                String cur = req(p, "curVersion");
                int status = compareVersions(cur, latest) >= 0 ? 0 : compareVersions(cur, minimum) < 0 ? 2 : 1;
                yield ok(obj("statusType", status, "url", base + "/apk/kybs-" + latest + ".apk"));
            }
            case "/client/login.do" -> {
                String token = UUID.randomUUID().toString();
                tokens.put(req(p, "clientId"), token);
                yield obj("status", "1", "info", obj("activeStatus", 0), "token", token);
            }
            case "/client/activeUser.do" -> {
                req(p, "clientId");
                throw new Fail(p.getOrDefault("activeNo", "").isBlank() ? "请输入激活码" : "激活码无效");
            }
            case "/home/index.do" -> {
                List<Object> ads = new ArrayList<>(), cates = new ArrayList<>();
                for (int i = 1; i <= 3; i++)
                    ads.add(obj("imgurl", base + "/img/ad" + i + ".png", "linkId", base + "/ad.do?id=" + i, "name", "广告" + i));
                for (int k = 1; k <= CATEGORIES.length; k++)
                    cates.add(obj("categoryId", String.valueOf(100 + k), "name", CATEGORIES[k - 1], "keyword", String.valueOf(k),
                            "imgurl", base + "/img/icon" + k + ".png"));
                yield ok(obj("listAd", ads, "listCate", cates));
            }
            case "/home/artifactIndex.do" -> ok(obj("agentPhone", agentPhone, "buyPhone", buyPhone, "qq", qq));
            case "/district/listSubDistrict.do" -> ok(children.getOrDefault(req(p, "parentId"), List.of()));
            case "/qrcode/listCode.do" -> ok(pageOf(qrLists.getOrDefault(req(p, "type"), List.of()), page(p), q -> q));
            case "/qrcode/getDetail.do" -> ok(qr(req(p, "id")));
            case "/qrcode/getChangeDetail.do" -> {
                Qr q = qr(req(p, "id"));
                List<Qr> list = qrLists.get(q.type);
                int i = list.indexOf(q);
                yield switch (req(p, "flag")) {
                    case "1" -> { if (i == 0) throw new Fail("已经是第一个了"); yield ok(list.get(i - 1)); }
                    case "2" -> { if (i == list.size() - 1) throw new Fail("已经是最后一个了"); yield ok(list.get(i + 1)); }
                    default -> throw new Fail("参数flag无效");
                };
            }
            case "/qrcode/saveCode.do" -> saveCode(p, files);
            case "/data/listPhone.do" -> { // a city's phones: 138 + last 4 digits of the city id + index
                String city = req(p, "cityId"), digits = city.substring(Math.max(0, city.length() - 4));
                yield ok(pageOf(cities.contains(city) ? numbered(i -> "138" + digits + String.format("%04d", i)) : List.of(),
                        page(p), n -> obj("phone", n)));
            }
            case "/data/listAccuratePhone.do" -> { // a province's pool, under 138/139 + its first 4 digits, by 7-digit start
                String phone = p.getOrDefault("phone", "").trim(), province = req(p, "proviceId");
                if (!phone.matches("\\d{7}")) throw new Fail("请输入七位手机号");
                List<String> pool = new ArrayList<>();
                if (provinces.contains(province))
                    for (String start : new String[]{"138" + province.substring(0, 4), "139" + province.substring(0, 4)})
                        pool.addAll(numbered(i -> start + String.format("%04d", i * 11)));
                yield ok(pageOf(pool.stream().filter(n -> n.startsWith(phone)).toList(), page(p), n -> obj("phone", n)));
            }
            case "/data/listCategory.do" -> ok(Arrays.stream(INDUSTRIES).map(c -> obj("categoryId", c[0], "name", c[1])).toList());
            case "/data/listIndustry.do" -> {
                String id = req(p, "categoryId");
                String name = Arrays.stream(INDUSTRIES).filter(c -> c[0].equals(id)).map(c -> c[1]).findFirst().orElse(null);
                yield ok(pageOf(name == null ? List.of() : numbered(i -> i), page(p),
                        i -> obj("computerName", name + "商家" + i, "phone", "137" + id + String.format("%05d", i))));
            }
            default -> null;
        };
    }

    private Object saveCode(Map<String, String> p, Map<String, byte[]> files) {
        String clientId = p.get("clientId"), token = p.get("token");
        if (clientId == null || token == null || token.isEmpty() || !token.equals(tokens.get(clientId)))
            throw new Fail("登录已失效，请重新登录");
        String title = req(p, "title"), areaId = req(p, "area_id"), type = req(p, "type");
        String description = p.get("description"), account = p.get("account"); // may be empty, but must be sent
        if (description == null || account == null) throw new Fail("缺少参数：" + (description == null ? "description" : "account"));
        byte[] image = files.get("path");
        if (image == null || image.length == 0) throw new Fail("请选择二维码图片");
        List<Qr> list = qrLists.get(type);
        if (list == null) throw new Fail("二维码类型无效");
        Qr q = newQr(type, title, areaNames.getOrDefault(areaId, areaId), description, account, true);
        uploads.put(q.qrcodeId, image);
        list.add(0, q);
        renumber(list);
        return ok(q);
    }

    private Qr qr(String id) {
        return Optional.ofNullable(qrById.get(id)).orElseThrow(() -> new Fail("二维码不存在"));
    }

    /** Page {@code page} (0-based) of {@code all}, each item shown through {@code show}. */
    private static <T> Map<String, Object> pageOf(List<T> all, int page, Function<T, Object> show) {
        int from = (int) Math.min(all.size(), (long) page * PAGE_SIZE);
        return obj("totalCount", all.size(), "pageSize", PAGE_SIZE,
                "listItems", all.subList(from, Math.min(all.size(), from + PAGE_SIZE)).stream().map(show).toList());
    }

    /** The items 1..LIST_SIZE. */
    private static <T> List<T> numbered(IntFunction<T> item) {
        return IntStream.rangeClosed(1, LIST_SIZE).mapToObj(item).toList();
    }

    private static int page(Map<String, String> p) {
        try { return Math.max(0, Integer.parseInt(p.getOrDefault("page", "0").trim())); }
        catch (NumberFormatException e) { throw new Fail("页码无效"); }
    }

    /** Compares dotted numeric versions part by part ("1.10" > "1.9", "1.0" == "1"). */
    static int compareVersions(String a, String b) {
        String[] x = a.trim().split("\\."), y = b.trim().split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = versionPart(x, i).compareTo(versionPart(y, i));
            if (d != 0) return d;
        }
        return 0;
    }

    private static BigInteger versionPart(String[] parts, int i) {
        String digits = i < parts.length ? parts[i].replaceAll("\\D", "") : "";
        return digits.isEmpty() ? BigInteger.ZERO : new BigInteger(digits);
    }

    private static String req(Map<String, String> p, String name) {
        String v = p.get(name);
        if (v == null || v.isBlank()) throw new Fail("缺少参数：" + name);
        return v.trim();
    }

    private static Map<String, Object> ok(Object info) { return obj("status", "1", "info", info); }

    private static Map<String, Object> obj(Object... keysAndValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) m.put((String) keysAndValues[i], keysAndValues[i + 1]);
        return m;
    }

    // ---- web pages ----

    /** The HTML page of method {@code m}, or null when it is not a page. */
    private String html(String m, Map<String, String> p) {
        return switch (m) {
            case "/ad.do" -> page("广告" + esc(p.getOrDefault("id", "")), "<p>这是广告" + esc(p.getOrDefault("id", "")) + "的详情页。</p>");
            case "/client/regDeclare.do" -> page("免责声明", "<p>本软件仅供学习交流使用，用户须遵守国家法律法规及微信平台规则，"
                    + "因使用本软件产生的一切后果由用户自行承担。</p>");
            case "/home/web.do" -> {
                String id = p.getOrDefault("categoryId", "").trim(), name = "未知模块";
                for (int k = 1; k <= CATEGORIES.length; k++) if (id.equals(String.valueOf(100 + k))) name = CATEGORIES[k - 1];
                yield page(name, "<p>" + name + "功能说明</p><p>用户：" + esc(p.getOrDefault("clientId", "")) + "</p>");
            }
            case "/data/qryAgent.do" -> {
                String no = p.getOrDefault("agentNo", "").trim();
                yield page("代理查询", no.isEmpty() ? "<p>请输入代理编号</p>"
                        : "<p>" + esc(no) + (AGENTS.contains(no) ? " 是授权代理" : " 不是授权代理") + "</p>");
            }
            case "/data/qryLearn.do" -> switch (p.getOrDefault("type", "").trim()) {
                case "1" -> page("扫码教程", "<video src=\"" + baseUrl() + "/video/scan.mp4\" controls></video>"
                        + "<p>打开微信扫一扫，对准二维码即可。</p>");
                case "2" -> page("使用教程", "<p>登录后在首页选择功能模块，按提示操作即可。</p>");
                case "3" -> page("赠送说明", "<p>激活后赠送一年的免费升级服务。</p>");
                default -> page("未知教程", "<p>没有这个教程类型：" + esc(p.getOrDefault("type", "")) + "</p>");
            };
            default -> null;
        };
    }

    private static String page(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"UTF-8\"><title>" + title + "</title></head><body><h1>"
                + title + "</h1>" + body + "</body></html>";
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
