// Stand-in API server (test code): the web pages the app opens (credit, e-ticket, store share, find,
// banner, activity and message pages) as plain HTML built from the server's state, and the files it
// serves itself (generated PNG pictures, uploaded avatars, the app update file).
package com.cyreren.stub;

import static com.cyreren.stub.StubServer.md5;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import com.cyreren.stub.StubData.Seat;
import com.cyreren.stub.StubData.Store;
import com.cyreren.stub.StubServer.Account;
import com.cyreren.stub.StubServer.Message;
import com.cyreren.stub.StubServer.Req;
import com.cyreren.stub.StubServer.Ticket;

final class StubPages {
    private StubPages() {
    }

    static Object[] html(int code, String title, String body) {
        String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                + "<title>" + esc(title) + "</title></head><body><h1>" + esc(title) + "</h1>" + body + "</body></html>";
        return new Object[] {code, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8)};
    }

    static String esc(Object o) {
        return String.valueOf(o).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static String seats(StubServer s, Store store) {
        StringBuilder sb = new StringBuilder("<table><tr><th>桌型</th><th>人数</th><th>等待桌数</th></tr>");
        for (Seat seat : s.data.seats(store)) {
            sb.append("<tr><td>").append(esc(seat.name)).append("</td><td>").append(seat.least).append('-').append(seat.most)
                    .append("人</td><td>").append(s.waiting(store, seat)).append("</td></tr>");
        }
        return sb.append("</table>").toString();
    }

    private static String storeInfo(StubServer s, Store store) {
        return "<h2>" + esc(store.name) + "</h2><p>" + esc(s.data.cuisines.get(store.cuisineId)) + " · 人均¥" + StubServer.fmt(store.perPerson)
                + "</p><p>地址：" + esc(s.cityName(store) + store.address) + "</p><p>电话：" + esc(store.telephone) + "</p>"
                + String.format("<p>营业时间：%d:%02d - %d:%02d</p>", store.openH, store.openM, store.closeH, store.closeM);
    }

    private static String ticket(StubServer s, Ticket t) {
        boolean waiting = t.status.equals(StubServer.WAITING);
        return "<div class=\"ticket\"><p>排队号：<b>" + esc(t.number) + "</b></p><p>桌型：" + esc(t.seat.name) + "（" + t.persons + "人）</p><p>状态："
                + esc(t.status) + "</p>" + (waiting ? "<p>前面还有 <b class=\"before\">" + s.before(t) + "</b> 桌</p>" : "") + "</div>";
    }

    /** The credit page, signed as MyselfActivity, CreditCallback and MainActivity build its URL. */
    static Object[] credit(StubServer s, Req r) {
        Account a = s.accounts.get(r.s("accountID"));
        if (a == null) return html(404, "我的信誉", "<p>帐号不存在。</p>");
        String msg = r.s("securityMsg");
        boolean secure = msg.equalsIgnoreCase(md5(s.securitySeed + "SECURITY_SALT_PLACEHOLDER")) || msg.equalsIgnoreCase(md5(s.securitySeed + "<security-salt>"));
        boolean signed = s.skeys.values().stream().anyMatch(k -> md5(a.id + k).equalsIgnoreCase(r.s("verifyKey")));
        if (!secure || !signed) return html(403, "我的信誉", "<p>验证失败，请重新登录后再试。</p>");
        StringBuilder sb = new StringBuilder("<p>当前信誉值：<b id=\"credit\">" + a.credit + "</b></p>");
        sb.append(a.credit < 60 ? "<p>信誉值低于60，暂时无法远程取号。</p>" : "<p>信誉良好，可以远程取号。</p>");
        sb.append("<p>规则：每次取消排队扣15分，每次按时到号加5分（最高100分），低于60分暂停远程取号。</p><ul>");
        for (int i = a.creditLog.size() - 1; i >= 0; i--) sb.append("<li>").append(esc(a.creditLog.get(i))).append("</li>");
        return html(200, "我的信誉", sb.append("</ul>").toString());
    }

    /** The page behind a store's queue QR code (session = the store's ClientSession), and its per-account form. */
    static Object[] eTicket(StubServer s, Req r, boolean withAccount) {
        Store store = null;
        for (Store x : s.data.stores.values()) {
            if (String.valueOf(x.id).equals(r.s("storeID")) || StubServer.session(x).equals(r.s("session"))) store = x;
        }
        if (store == null) return html(404, "排队详情", "<p>二维码无效。</p>");
        if (!withAccount) return html(200, "排队详情", storeInfo(s, store) + seats(s, store) + "<p>请使用App扫描二维码查看您的电子排队票。</p>");
        Account a = s.accounts.get(r.s("accountID"));
        if (a == null) return html(403, "排队详情", "<p>请先登录。</p>");
        StringBuilder sb = new StringBuilder(storeInfo(s, store));
        boolean any = false;
        for (int i = s.tickets.size() - 1; i >= 0; i--) {
            Ticket t = s.tickets.get(i);
            if (a.id.equals(t.accountId) && t.store == store && !t.deleted) {
                sb.append(ticket(s, t));
                any = true;
            }
        }
        if (!any) sb.append("<p>您在本店暂无排队记录。</p>");
        return html(200, "排队详情", sb.append(seats(s, store)).toString());
    }

    static Object[] find(StubServer s, Req r) {
        Account a = s.accounts.get(r.s("accountID"));
        StringBuilder sb = new StringBuilder();
        if (a != null) {
            String nick = r.s("NickName").isEmpty() ? a.nick : r.s("NickName");
            long follows = s.follows.stream().filter(f -> f.accountId.equals(a.id)).count();
            long waiting = s.tickets.stream().filter(t -> a.id.equals(t.accountId) && t.status.equals(StubServer.WAITING)).count();
            sb.append("<p>你好，").append(esc(nick)).append("！您关注了").append(follows).append("家餐厅，正在排队").append(waiting).append("个号。</p>");
        } else {
            sb.append("<p>登录后可查看您的关注和排队。</p>");
        }
        sb.append("<h2>店内活动</h2><ul>");
        for (StubData.Beacon b : s.data.beacons) {
            sb.append("<li><a href=\"").append(StubServer.WEB).append("Activity?activeID=").append(b.activeId).append("\">")
                    .append(esc(b.title)).append("</a> - ").append(esc(s.data.stores.get(b.store).name)).append("</li>");
        }
        sb.append("</ul><h2>推荐餐厅</h2><ul>");
        for (Store store : s.data.stores.values()) {
            if (store.has('R')) {
                sb.append("<li>").append(esc(store.name)).append("（").append(esc(s.cityName(store))).append("）排队").append(s.waiting(store, null)).append("桌</li>");
            }
        }
        return html(200, "发现", sb.append("</ul>").toString());
    }

    static Object[] web(StubServer s, List<String> segs, Req r) {
        String path = String.join("/", segs);
        switch (path) {
            case "":
                StringBuilder sb = new StringBuilder("<ul>");
                for (StubData.Banner b : s.data.banners) {
                    sb.append("<li><a href=\"").append(StubServer.WEB).append("Banner?id=").append(b.id).append("\">").append(esc(b.title)).append("</a></li>");
                }
                return html(200, "排队点餐", sb.append("</ul>").toString());
            case "Store/Share": {
                Store store = s.data.stores.get(r.i("storeID", -1));
                if (store == null || (!r.s("merchantID").isEmpty() && r.i("merchantID", -1) != store.merchant)) return html(404, "门店分享", "<p>门店不存在。</p>");
                StringBuilder page = new StringBuilder(storeInfo(s, store));
                for (Ticket t : s.tickets) {
                    if (String.valueOf(t.id).equals(r.s("tickID")) && t.store == store && r.s("accountID").equals(t.accountId)) page.append(ticket(s, t));
                }
                page.append(seats(s, store)).append("<p>扫码排队：").append(esc(StubServer.API + "API/v1.0/Apicustomer/TurnToETicketWithSession?session="
                        + StubServer.session(store))).append("</p>");
                return html(200, "门店分享", page.toString());
            }
            case "Banner": {
                StubData.Banner banner = s.data.banners.stream().filter(b -> String.valueOf(b.id).equals(r.s("id"))).findFirst().orElse(null);
                if (banner == null) return html(404, "活动", "<p>活动不存在。</p>");
                StringBuilder page = new StringBuilder("<p>" + esc(banner.remark) + "</p>");
                for (int id : banner.stores) page.append(storeInfo(s, s.data.stores.get(id))).append("<p>当前排队").append(s.waiting(s.data.stores.get(id), null)).append("桌</p>");
                return html(200, banner.title, page.toString());
            }
            case "Activity": {
                StubData.Beacon beacon = s.data.beacons.stream().filter(b -> String.valueOf(b.activeId).equals(r.s("activeID"))).findFirst().orElse(null);
                if (beacon == null) return html(404, "活动", "<p>活动不存在。</p>");
                return html(200, beacon.title, storeInfo(s, s.data.stores.get(beacon.store)) + "<p>到店出示本页面即可参加活动。</p>");
            }
            case "Message": {
                for (List<Message> list : List.of(s.broadcasts, s.messages)) {
                    for (Message m : list) {
                        if (String.valueOf(m.id).equals(r.s("id")) && m.type != 1) {
                            return html(200, String.valueOf(m.content.get("Title")), "<p>" + esc(m.content.get("Content")) + "</p><p>" + esc(m.created) + "</p>");
                        }
                    }
                }
                return html(404, "消息", "<p>消息不存在。</p>");
            }
            default:
                return html(404, "页面不存在", "<p>没有这个页面。</p>");
        }
    }

    // ------------------------------------------------------------------ files

    static Object[] file(StubServer s, String path) {
        String[] p = path.split("/", 2);
        if (p.length == 2) {
            String id = p[1].replaceAll("\\.png$", "");
            switch (p[0]) {
                case "logo":
                    if (s.data.stores.containsKey(parse(id))) return image(png(path, 120, 120));
                    break;
                case "album":
                    Store store = s.data.stores.get(parse(id) / 10);
                    if (store != null && parse(id) % 10 >= 1 && parse(id) % 10 <= store.albums.size()) return image(png(path, 320, 240));
                    break;
                case "banner":
                case "activity":
                case "msg":
                    return image(png(path, p[0].equals("banner") ? 640 : 120, p[0].equals("banner") ? 240 : 120));
                case "avatar":
                    byte[] pic = s.avatar(path);
                    if (pic != null) return new Object[] {200, pic.length > 1 && (pic[0] & 0xff) == 0x89 ? "image/png" : "image/jpeg", pic};
                    break;
                case "app":
                    if (p[1].equals("client-" + s.data.version.name + ".apk")) {
                        return new Object[] {200, "application/vnd.android.package-archive", apk(s.data.version)};
                    }
                    break;
                default:
            }
        }
        return new Object[] {404, "text/plain; charset=utf-8", "文件不存在".getBytes(StandardCharsets.UTF_8)};
    }

    private static int parse(String id) {
        try {
            return Integer.parseInt(id);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static Object[] image(byte[] png) {
        return new Object[] {200, "image/png", png};
    }

    /** A striped RGB picture whose colour follows the path, encoded as PNG. */
    static byte[] png(String key, int w, int h) {
        int hash = key.hashCode();
        int[] c1 = {90 + (hash & 0x7f), 90 + ((hash >> 8) & 0x7f), 90 + ((hash >> 16) & 0x7f)};
        try {
            ByteArrayOutputStream idat = new ByteArrayOutputStream();
            try (DeflaterOutputStream z = new DeflaterOutputStream(idat)) {
                for (int y = 0; y < h; y++) {
                    z.write(0);
                    for (int x = 0; x < w; x++) {
                        boolean band = (x + y) / 16 % 2 == 0;
                        for (int c : c1) z.write(band ? c : Math.min(255, c + 60));
                    }
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(h).put((byte) 8).put((byte) 2).put((byte) 0).put((byte) 0).put((byte) 0).array());
            chunk(out, "IDAT", idat.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        out.write(ByteBuffer.allocate(4).putInt(data.length).array());
        out.write(t);
        out.write(data);
        out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }

    /** The update file: a small zip that names the version it stands for. */
    private static byte[] apk(StubData.Version v) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (ZipOutputStream zip = new ZipOutputStream(out)) {
                // The zip holds only version.txt, with no manifest or signature, so Android's
                // package installer cannot install it as an app, unlike a real APK.
                zip.putNextEntry(new ZipEntry("version.txt"));
                zip.write(("versionCode=" + v.code + "\nversionName=" + v.name + "\n").getBytes(StandardCharsets.UTF_8));
                zip.closeEntry();
            }
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
