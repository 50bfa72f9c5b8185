/*
 * Stand-in for the app's shop server (the remote service behind common/TalviNoApi's BASE_URL),
 * which cannot be reached here. It answers only the calls the app makes:
 * form POSTs, JSON replies {"statusCode": "...", "result": ...}, computed from in-memory state
 * seeded from the classpath resource shop-seed.json. Its SMS gateway is stdout.
 */
package com.talvino.shopserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

public class ShopServer implements HttpHandler {

    static class Address {
        String id, contact, tel, zip, provice, city, region, street, isdefault;
    }

    static class Line {
        String cid, pid, sid;
        int amount;
    }

    static class Order {
        String oid, sid, status, paytype, aid, comment;
        long ctime;
        List<Line> lines = new ArrayList<Line>();
    }

    static class User {
        String tel, passwd, nickname, picurl, hxid;
        List<String> follows = new ArrayList<String>(), groups = new ArrayList<String>();
        List<Address> addresses = new ArrayList<Address>();
        List<Order> orders = new ArrayList<Order>();
        List<Line> cart = new ArrayList<Line>();
    }

    static class Shop {
        String sid, shopname, address, tel, logo, hxsid, volumename;
        double x, y;
        List<Object> shopVolume, bannerList;
    }

    static class Goods {
        String pid, sid, title, price, pic, description, volume, typeId;
        boolean organic, imported, traceable, promot;
        int sales;
        double rating;
    }

    static class Seed {
        List<User> users;
        List<Shop> shops;
        List<Goods> goods;
        List<Object> banners;
        List<Map<String, String>> groups;
    }

    private static final List<String> TOKEN_PATHS = Arrays.asList("member/user/getuserinfo", "member/user/updateUserInfo",
            "member/user/modifycustomerStatus", "member/user/getMyCustomer", "member/order/addcart", "member/order/getcartlist",
            "member/order/changeamount", "member/order/deletecart", "member/order/settlement", "member/order/orderpay",
            "member/order/getorderlist", "member/order/getOrderDetail", "member/order/modifyOrderStatus",
            "member/user/getaddresslist", "member/user/updateaddress", "member/chat/getgroup", "shop/getHxId");
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final HttpServer http;
    private final Seed data;
    private final Map<String, User> tokens = new HashMap<String, User>();
    private final Map<String, String> codes = new HashMap<String, String>();
    private final Map<String, List<Line>> pending = new HashMap<String, List<Line>>();
    private final Random random = new Random();
    private int nextId = 1000;

    private ShopServer(int port) throws IOException {
        InputStream in = ShopServer.class.getResourceAsStream("/shop-seed.json");
        data = gson.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), Seed.class);
        in.close();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this);
        http.start();
    }

    public static ShopServer start(int port) throws IOException {
        return new ShopServer(port);
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** The last verification code the stand-in SMS gateway sent to tel. */
    public synchronized String sentCode(String tel) {
        return codes.get(tel);
    }

    /** The remark that order oid was placed with (comment_<sid>), or null. */
    public synchronized String orderComment(String oid) {
        for (User u : data.users) {
            Order o = order(u, oid);
            if (o != null) return o.comment;
        }
        return null;
    }

    public static void main(String[] args) throws IOException {
        ShopServer server = start(Integer.parseInt(args[0]));
        System.out.println("Shop server stand-in on http://127.0.0.1:" + server.getPort() + "/");
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        InputStream in = ex.getRequestBody();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            body.write(buf, 0, n);
        }
        Map<String, String> f = new HashMap<String, String>();
        for (String pair : body.toString("UTF-8").split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                f.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        Map<String, Object> reply;
        try {
            reply = answer(ex.getRequestURI().getPath().substring(1), f);
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply = r("500", null);
        }
        byte[] out = reply == null ? new byte[0] : gson.toJson(reply).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(reply == null ? 404 : 200, out.length == 0 ? -1 : out.length);
        OutputStream os = ex.getResponseBody();
        os.write(out);
        os.close();
    }

    private synchronized Map<String, Object> answer(String path, Map<String, String> f) {
        User u = tokens.get(f.get("token"));
        if ("member/home/sendmessage".equals(path)) {
            String tel = f.get("tel");
            if (user(tel) != null) return r("1", null);
            if (tel == null || !tel.matches("1\\d{10}")) return r("2", null);
            String code = String.valueOf(100000 + random.nextInt(900000));
            codes.put(tel, code);
            System.out.println("[SMS] to " + tel + ": " + code);
            return r("0", null);
        } else if ("member/home/register".equals(path)) {
            String tel = f.get("tel"), pw = f.get("passwd");
            if (user(tel) != null) return r("1", null);
            if (tel == null || !tel.matches("1\\d{10}") || pw == null || pw.length() < 6 || !pw.equals(f.get("cppasswd"))) return r("3", null);
            if (codes.get(tel) == null || !codes.get(tel).equals(f.get("randstr"))) return r("2", null);
            codes.remove(tel);
            u = new User();
            u.tel = tel;
            u.passwd = pw;
            u.nickname = tel;
            u.hxid = "u" + tel;
            data.users.add(u);
            return r("0", fsUser(u, newToken(u)));
        } else if ("member/login".equals(path)) {
            User found = user(f.get("username"));
            if (found == null) return r("1", null);
            if (!found.passwd.equals(f.get("password"))) return r("2", null);
            return r("0", fsUser(found, newToken(found)));
        } else if ("member/home/gethomepage".equals(path)) {
            double x = num(f.get("x")), y = num(f.get("y"));
            List<Object> shops = new ArrayList<Object>(), promot = new ArrayList<Object>(), guess = new ArrayList<Object>();
            if (u != null) {
                for (String sid : u.follows) {
                    Shop s = shop(sid);
                    shops.add(m("sid", s.sid, "shopname", s.shopname, "logo", s.logo, "volumename", s.volumename, "address", s.address));
                }
            }
            for (Goods g : sorted(data.goods, "2", x, y)) {
                (g.promot ? promot : guess).add(goodsItem(g, x, y));
            }
            return r("0", m("bannerlist", data.banners, "shoplist", shops, "promotlist", promot, "guesslist", guess));
        } else if ("member/product/getproductByVolume".equals(path)) {
            double x = num(f.get("x")), y = num(f.get("y"));
            String feature = f.get("featureid");
            List<Goods> found = new ArrayList<Goods>();
            for (Goods g : data.goods) {
                if (g.volume.equals(f.get("volumeid")) && (feature == null || "1".equals(feature) || ("2".equals(feature) && g.organic)
                        || ("3".equals(feature) && g.imported) || ("4".equals(feature) && g.traceable))) {
                    found.add(g);
                }
            }
            List<Object> items = new ArrayList<Object>();
            for (Goods g : page(sorted(found, f.get("orderid"), x, y), f)) {
                items.add(goodsItem(g, x, y));
            }
            return items.isEmpty() ? r("1", null) : r("0", items);
        } else if ("member/product/getproductlist".equals(path)) {
            Shop s = shop(f.get("sid"));
            List<Goods> found = new ArrayList<Goods>();
            for (Goods g : data.goods) {
                if (s != null && g.sid.equals(s.sid) && (empty(f.get("volumeId")) || g.volume.equals(f.get("volumeId")))
                        && (empty(f.get("typeId")) || g.typeId.equals(f.get("typeId")))) {
                    found.add(g);
                }
            }
            List<Object> items = new ArrayList<Object>();
            for (Goods g : page(sorted(found, f.get("orderId"), s == null ? 0 : s.x, s == null ? 0 : s.y), f)) {
                items.add(goods(g));
            }
            return items.isEmpty() ? r("1", null) : r("0", m("shopProduct", items, "shopVolume", s.shopVolume, "bannerList", s.bannerList));
        } else if ("member/product/getproductdetail".equals(path)) {
            Goods g = goods(f.get("pid"));
            if (g == null) return r("2", null);
            List<Object> other = new ArrayList<Object>();
            for (Goods o : data.goods) {
                if (o != g && o.sid.equals(g.sid) && other.size() < 4) other.add(goodsItem(o, 0, 0));
            }
            Map<String, Object> reply = r("0", goods(g));
            reply.put("otherdata", other);
            return reply;
        } else if ("member/shop/getshopdetail".equals(path)) {
            Shop s = shop(f.get("sid"));
            if (s == null) return r("2", null);
            return r("0", m("sid", s.sid, "shopname", s.shopname, "address", s.address, "tel", s.tel, "logo", s.logo, "hxsid", s.hxsid,
                    "isconcern", u != null && u.follows.contains(s.sid) ? "1" : "0"));
        }
        if (!TOKEN_PATHS.contains(path)) return null;
        if (u == null) return r("1", null);
        if ("member/user/getuserinfo".equals(path)) {
            return r("0", fsUser(u, f.get("token")));
        } else if ("member/user/updateUserInfo".equals(path)) {
            if (!empty(f.get("tel"))) u.tel = f.get("tel");
            if (!empty(f.get("nickname"))) u.nickname = f.get("nickname");
            return r("0", fsUser(u, f.get("token")));
        } else if ("member/user/modifycustomerStatus".equals(path)) {
            String sid = f.get("sid");
            if (shop(sid) == null) return r("2", null);
            u.follows.remove(sid);
            if ("guanzhu".equals(f.get("operate"))) u.follows.add(sid);
            return r("0", null);
        } else if ("member/user/getMyCustomer".equals(path)) {
            List<Shop> shops = new ArrayList<Shop>();
            for (String sid : u.follows) {
                if ("1".equals(f.get("type"))) shops.add(shop(sid));
            }
            List<Object> items = new ArrayList<Object>();
            for (Shop s : page(shops, f)) {
                items.add(m("shopname", s.shopname, "picurl", s.logo, "hxid", "farm_" + s.sid));
            }
            return items.isEmpty() ? r("2", null) : r("0", items);
        } else if ("member/order/addcart".equals(path)) {
            Goods g = goods(f.get("pid"));
            if (g == null) return r("3", null);
            for (Line l : u.cart) {
                if (!l.sid.equals(g.sid)) return r("2", null);
            }
            for (Line l : u.cart) {
                if (l.pid.equals(g.pid)) {
                    l.amount++;
                    return r("0", null);
                }
            }
            u.cart.add(line(g, 1));
            return r("0", null);
        } else if ("member/order/getcartlist".equals(path)) {
            List<Object> carts = carts(u.cart);
            carts = page(carts, f);
            return carts.isEmpty() ? r("2", null) : r("0", carts);
        } else if ("member/order/changeamount".equals(path) || "member/order/deletecart".equals(path)) {
            Line l = cartLine(u, f.get("cartid"));
            if (l == null) return r("2", null);
            if (path.endsWith("deletecart")) {
                u.cart.remove(l);
            } else {
                l.amount = Integer.parseInt(f.get("amount"));
            }
            return r("0", null);
        } else if ("member/order/settlement".equals(path)) {
            List<Line> lines = new ArrayList<Line>();
            String payid = f.get("settlementid");
            if (payid != null) {
                lines = cartLines(u, payid);
            } else if (goods(f.get("pid")) != null) {
                lines.add(line(goods(f.get("pid")), 1));
                payid = "P" + (++nextId);
                pending.put(payid, lines);
            }
            if (lines.isEmpty()) return r("2", null);
            Map<String, Object> reply = r("0", carts(lines));
            for (Address a : u.addresses) {
                if ("1".equals(a.isdefault)) reply.put("otherdata", a);
            }
            reply.put("payid", Collections.singletonList(payid));
            reply.put("totaldiscountprice", "0");
            return reply;
        } else if ("member/order/orderpay".equals(path)) {
            Order o;
            if (f.containsKey("oid")) {
                o = order(u, f.get("oid"));
                if (o == null || !"0".equals(o.status)) return r("2", null);
            } else {
                String payid = f.get("payid");
                List<Line> lines = pending.containsKey(payid) ? pending.remove(payid) : cartLines(u, payid);
                if (lines.isEmpty()) return r("2", null);
                u.cart.removeAll(lines);
                o = new Order();
                o.oid = String.valueOf(++nextId);
                o.sid = lines.get(0).sid;
                o.paytype = "1".equals(f.get("paytype")) ? "1" : "0";
                o.status = "1".equals(o.paytype) ? "1" : "0";
                o.aid = f.get("aid");
                o.comment = f.get("comment_" + o.sid);
                o.ctime = System.currentTimeMillis();
                o.lines = lines;
                u.orders.add(0, o);
            }
            return r("0", m("oid", o.oid, "total_fee", total(o.lines).toPlainString(),
                    "subject", shop(o.sid).shopname + " " + goods(o.lines.get(0).pid).title));
        } else if ("member/order/getorderlist".equals(path)) {
            List<Order> found = new ArrayList<Order>();
            for (Order o : u.orders) {
                if (empty(f.get("status")) || o.status.equals(f.get("status"))) found.add(o);
            }
            List<Object> items = new ArrayList<Object>();
            for (Order o : page(found, f)) {
                Shop s = shop(o.sid);
                items.add(m("oid", o.oid, "shopname", s.shopname, "shoplogo", s.logo, "status", o.status,
                        "totalprice", total(o.lines).toPlainString(), "ctime", String.valueOf(o.ctime), "orderdetail", details(o)));
            }
            return items.isEmpty() ? r("2", null) : r("0", items);
        } else if ("member/order/getOrderDetail".equals(path)) {
            Order o = order(u, f.get("oid"));
            if (o == null) return r("2", null);
            Shop s = shop(o.sid);
            return r("0", m("oid", o.oid, "shopname", s.shopname, "logo", s.logo, "orderprice", total(o.lines).toPlainString(),
                    "ctime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(o.ctime)), "paytype", o.paytype,
                    "status", o.status, "tel", s.tel, "hxsid", s.hxsid, "otherdata", details(o)));
        } else if ("member/order/modifyOrderStatus".equals(path)) {
            Order o = order(u, f.get("oid"));
            if (o == null || !o.status.equals(f.get("type")) || !("0".equals(o.status) || "2".equals(o.status))) return r("2", null);
            o.status = "0".equals(o.status) ? "5" : "3";
            return r("0", null);
        } else if ("member/user/getaddresslist".equals(path)) {
            return u.addresses.isEmpty() ? r("2", null) : r("0", u.addresses);
        } else if ("member/user/updateaddress".equals(path)) {
            Address a = null;
            for (Address each : u.addresses) {
                if (each.id.equals(f.get("id"))) a = each;
            }
            if (a == null) {
                if (!empty(f.get("id"))) return r("2", null);
                a = new Address();
                a.id = String.valueOf(++nextId);
                a.isdefault = u.addresses.isEmpty() ? "1" : "0";
                u.addresses.add(a);
            }
            a.contact = f.get("contact");
            a.tel = f.get("tel");
            a.zip = f.get("zip");
            a.provice = f.get("province");
            a.city = f.get("city");
            a.region = f.get("region");
            a.street = f.get("street");
            return r("0", a);
        } else if ("member/chat/getgroup".equals(path)) {
            List<Object> groups = new ArrayList<Object>();
            for (Map<String, String> g : data.groups) {
                if (u.groups.contains(g.get("groupid"))) groups.add(g);
            }
            return groups.isEmpty() ? r("2", null) : r("0", groups);
        } else if ("shop/getHxId".equals(path)) {
            User other = user(f.get("tel"));
            return other == null ? r("2", null) : r("0", other.hxid);
        }
        return null;
    }

    private static Map<String, Object> r(String statusCode, Object result) {
        Map<String, Object> reply = m("statusCode", statusCode);
        if (result != null) reply.put("result", result);
        return reply;
    }

    private static Map<String, Object> m(Object... kv) {
        Map<String, Object> map = new LinkedHashMap<String, Object>();
        for (int i = 0; i < kv.length; i += 2) {
            map.put((String) kv[i], kv[i + 1]);
        }
        return map;
    }

    private static boolean empty(String s) {
        return s == null || s.length() == 0;
    }

    private static double num(String s) {
        try {
            return Double.parseDouble(s);
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private String newToken(User u) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, u);
        return token;
    }

    private static Map<String, Object> fsUser(User u, String token) {
        return m("tel", u.tel, "passwd", u.passwd, "token", token, "nickname", u.nickname, "picurl", u.picurl, "hxid", u.hxid);
    }

    private User user(String tel) {
        for (User u : data.users) {
            if (u.tel.equals(tel)) return u;
        }
        return null;
    }

    private Shop shop(String sid) {
        for (Shop s : data.shops) {
            if (s.sid.equals(sid)) return s;
        }
        return null;
    }

    private Goods goods(String pid) {
        for (Goods g : data.goods) {
            if (g.pid.equals(pid)) return g;
        }
        return null;
    }

    private Order order(User u, String oid) {
        for (Order o : u.orders) {
            if (o.oid.equals(oid)) return o;
        }
        return null;
    }

    /** One page of the list: pageNum counts from 1. */
    private static <T> List<T> page(List<T> list, Map<String, String> f) {
        int size = (int) num(f.get("pageSize")), from = ((int) num(f.get("pageNum")) - 1) * size;
        if (size <= 0 || from < 0 || from >= list.size()) return new ArrayList<T>();
        return new ArrayList<T>(list.subList(from, Math.min(list.size(), from + size)));
    }

    /** Kilometres from (x, y) = (longitude, latitude) to the goods' shop. */
    private double km(Goods g, double x, double y) {
        Shop s = shop(g.sid);
        double dx = (s.x - x) * 111.32 * Math.cos(Math.toRadians((s.y + y) / 2)), dy = (s.y - y) * 110.57;
        return Math.sqrt(dx * dx + dy * dy);
    }

    /** orderid 1 price, 2 distance, 3 sales, 4 rating; otherwise as seeded. */
    private List<Goods> sorted(List<Goods> list, final String orderid, final double x, final double y) {
        List<Goods> out = new ArrayList<Goods>(list);
        Collections.sort(out, new Comparator<Goods>() {
            public int compare(Goods a, Goods b) {
                if ("1".equals(orderid)) return new BigDecimal(a.price).compareTo(new BigDecimal(b.price));
                if ("2".equals(orderid)) return Double.compare(km(a, x, y), km(b, x, y));
                if ("3".equals(orderid)) return b.sales - a.sales;
                if ("4".equals(orderid)) return Double.compare(b.rating, a.rating);
                return 0;
            }
        });
        return out;
    }

    private Map<String, Object> goodsItem(Goods g, double x, double y) {
        Shop s = shop(g.sid);
        return m("pid", g.pid, "title", g.title, "price", g.price, "pic", g.pic, "dist", String.format(Locale.US, "%.1fkm", km(g, x, y)),
                "shopImg", s.logo, "shopName", s.shopname);
    }

    private Map<String, Object> goods(Goods g) {
        Shop s = shop(g.sid);
        return m("pid", g.pid, "title", g.title, "price", g.price, "pic", g.pic, "picurl", g.pic, "description", g.description,
                "isimported", g.imported ? "1" : "0", "isorganic", g.organic ? "1" : "0", "sid", s.sid, "hxsid", s.hxsid,
                "shopname", s.shopname, "contacttel", s.tel);
    }

    private Line line(Goods g, int amount) {
        Line l = new Line();
        l.cid = String.valueOf(++nextId);
        l.pid = g.pid;
        l.sid = g.sid;
        l.amount = amount;
        return l;
    }

    private Line cartLine(User u, String cid) {
        for (Line l : u.cart) {
            if (l.cid.equals(cid)) return l;
        }
        return null;
    }

    /** The cart lines named by "sid_cid,sid_cid". */
    private List<Line> cartLines(User u, String ids) {
        List<Line> lines = new ArrayList<Line>();
        for (String id : (ids == null ? "" : ids).split(",")) {
            Line l = cartLine(u, id.substring(id.indexOf('_') + 1));
            if (l != null && id.startsWith(l.sid + "_")) lines.add(l);
        }
        return lines;
    }

    /** Lines grouped by shop, as ShoppingCart{sid, shopname, cartlist}. */
    private List<Object> carts(List<Line> lines) {
        Map<String, List<Object>> byShop = new LinkedHashMap<String, List<Object>>();
        for (Line l : lines) {
            Goods g = goods(l.pid);
            if (!byShop.containsKey(l.sid)) byShop.put(l.sid, new ArrayList<Object>());
            byShop.get(l.sid).add(m("cid", l.cid, "pid", l.pid, "title", g.title, "price", g.price, "amount", String.valueOf(l.amount),
                    "picurl", g.pic, "discountprice", "0"));
        }
        List<Object> carts = new ArrayList<Object>();
        for (Map.Entry<String, List<Object>> e : byShop.entrySet()) {
            carts.add(m("sid", e.getKey(), "shopname", shop(e.getKey()).shopname, "cartlist", e.getValue()));
        }
        return carts;
    }

    private BigDecimal total(List<Line> lines) {
        BigDecimal sum = BigDecimal.ZERO;
        for (Line l : lines) {
            sum = sum.add(new BigDecimal(goods(l.pid).price).multiply(BigDecimal.valueOf(l.amount)));
        }
        return sum;
    }

    private List<Object> details(Order o) {
        List<Object> items = new ArrayList<Object>();
        for (Line l : o.lines) {
            Goods g = goods(l.pid);
            items.add(m("picurl", g.pic, "productname", g.title,
                    "detailtotalprice", new BigDecimal(g.price).multiply(BigDecimal.valueOf(l.amount)).toPlainString()));
        }
        return items;
    }
}
