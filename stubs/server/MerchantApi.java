/*
 * Registers merchant and courier request handlers through ShopServer.route. Each handler looks up
 * rows through the OrderApi and Store helpers, then changes the returned order, shop or user
 * JSONObject in place or adds a row. It answers with ShopServer.ok. Status changes apply only from
 * the expected current shopStatus, and otherwise the handler reports 0. The helpers shopOf,
 * shopOrders, grabbable, searchTexts and distance are shared across the handlers, and distance
 * also sets the sort order for sorting the courier lists.
 */
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

import static server.OrderApi.goods;
import static server.OrderApi.lines;
import static server.OrderApi.num;
import static server.OrderApi.order;
import static server.OrderApi.shop;
import static server.OrderApi.showName;
import static server.OrderApi.size;
import static server.OrderApi.store;
import static server.OrderApi.str;
import static server.OrderApi.user;

/**
 * Shop server stand-in: the API paths of the merchant console and the courier (grab order) screens
 * (see ShopServer), on the orders of data/orders.json, the shared shops/goods/users tables, shop_msgs
 * (merchant messages) and user_information (courier sign-ups).
 *
 * orders.shopStatus is the shop's code: -9 unpaid (not shown), 0 waiting for acceptance, 1 accepted,
 * 2 packed, 7 waiting for a courier to grab it, 8 grabbed, 3 on the way, 4 arrived, 5 confirmed by the
 * buyer, -5 cancelled by the shop, -4 refused by the buyer. A change here also moves the buyer's
 * orderStatus (see OrderApi): 3 on the way makes it 2 (to receive), -5 makes it -2 (refunding).
 */
class MerchantApi {

    static void register() {
        // 消息提醒：带 userId 且是店主时为本店待受理的新订单，否则为待抢的订单；列表最多 4 条
        ShopServer.route("vie_for", req -> {
            JSONObject s = shopOf(req.get("userId"));
            List<JSONObject> list = s == null ? grabbable()
                    : shopOrders(s).stream().filter(o -> o.getIntValue("shopStatus") == 0).collect(Collectors.toList());
            JSONArray arr = new JSONArray();
            for (JSONObject o : list.subList(0, Math.min(4, list.size()))) {
                JSONObject r = new JSONObject(true);
                r.put("shopAddress", str(shop(o.getIntValue("shopId")), "shopAddress"));
                r.put("userAddress", str(o, "userAddress"));
                arr.add(r);
            }
            JSONObject out = ShopServer.ok("count", list.size());
            out.put("vie_for", arr);
            return out;
        });

        // 抢单大厅：type 1 最新发布，2 配送费最高，3 距离最近（店铺到收货地址）
        ShopServer.route("vie_for_list", req -> {
            List<JSONObject> list = grabbable();
            int type = req.getInt("type");
            if (type == 2) {
                list.sort(Comparator.comparingDouble((JSONObject o) -> num(o, "logisticsCharge")).reversed());
            } else if (type == 3) {
                list.sort(Comparator.comparingDouble(MerchantApi::distance));
            }
            JSONArray arr = new JSONArray();
            for (JSONObject o : Store.page(list, req.getInt("currentPage"), size(req, 5))) {
                arr.add(grab(o));
            }
            return ShopServer.ok("vie_for_list", arr);
        });

        // 抢单：待抢 7 → 已被抢 8，配送人为抢单的骑手
        ShopServer.route("act_vie_for", req -> {
            JSONObject u = user(req.get("userId"));
            JSONObject o = order(req.get("orderId"));
            if (u == null || o == null || o.getIntValue("shopStatus") != 7
                    || (u.getIntValue("userType") != 1 && u.getIntValue("userType") != 2)) {
                return ShopServer.ok("act_status", 0);
            }
            o.put("shopStatus", 8);
            o.put("courierId", u.getIntValue("userId"));
            o.put("grabTime", Store.now());
            o.put("logisticsCompany", courierName(u));
            return ShopServer.ok("act_status", 1);
        });

        // 我的抢单：type 1 已抢到（8），2 配送中（3），3 已完成（4、5）
        ShopServer.route("my_vie_for", req -> {
            JSONObject u = user(req.get("userId"));
            int type = req.getInt("type");
            List<JSONObject> list = u == null ? new ArrayList<>()
                    : store().where("orders", "courierId", u.getIntValue("userId")).stream().filter(o -> {
                        int st = o.getIntValue("shopStatus");
                        return type == 1 ? st == 8 : type == 2 ? st == 3 : st == 4 || st == 5;
                    }).collect(Collectors.toList());
            list.sort(Comparator.comparing((JSONObject o) -> str(o, "fbTime")).reversed());
            JSONArray arr = new JSONArray();
            for (JSONObject o : Store.page(list, req.getInt("currentPage"), size(req, 10))) {
                arr.add(grab(o));
            }
            return ShopServer.ok("my_vie_for_list", arr);
        });

        // 骑手改状态：3 开始配送（8 → 3，买家待收货 2），4 确认已送达（3 → 4）
        ShopServer.route("saveStatus_vie_for", req -> {
            JSONObject u = user(req.get("userId"));
            JSONObject o = order(req.get("orderId"));
            int to = req.getInt("orderStatus");
            if (u == null || o == null || o.getIntValue("courierId") != u.getIntValue("userId")) {
                return ShopServer.ok("save_status", 0);
            }
            int st = o.getIntValue("shopStatus");
            if (to == 3 && st == 8) {
                o.put("shopStatus", 3);
                buyerStatus(o, 2);
            } else if (to == 4 && st == 3) {
                o.put("shopStatus", 4);
            } else {
                return ShopServer.ok("save_status", 0);
            }
            return ShopServer.ok("save_status", 1);
        });

        // 完善骑手（或商户）资料：multipart，照片 uploadedfile；骑手提交后 userType 为 2
        ShopServer.route("act_user_information", req -> {
            JSONObject u = user(req.get("userId"));
            int type = req.getInt("type");
            if (u == null || (type != 1 && type != 2) || req.get("userName").isEmpty()
                    || req.get("cardNumber").isEmpty()) {
                return ShopServer.ok("act_status", 0);
            }
            byte[] photo = req.files.get("uploadedfile");
            JSONObject row = new JSONObject(true);
            row.put("id", store().nextId("user_information", "id"));
            row.put("userId", u.getIntValue("userId"));
            row.put("type", type);
            row.put("userName", req.get("userName"));
            row.put("email", req.get("email"));
            row.put("address", req.get("address"));
            row.put("licenseNumber", req.get("licenseNumber"));
            row.put("cardNumber", req.get("cardNumber"));
            row.put("photo", photo == null || photo.length == 0 ? "" : ShopServer.saveUpload(photo));
            row.put("createTime", Store.now());
            store().table("user_information").add(row);
            // 商户还需要开店，这里只记下申请；骑手直接生效
            if (type == 2 && u.getIntValue("userType") == 0) {
                u.put("userType", 2);
            }
            return ShopServer.ok("act_status", 1);
        });

        // 商品管理：type 1 出售中（isSale 1），2 仓库中（isSale 0）
        ShopServer.route("shop_goods_list", req -> {
            JSONObject s = shopOf(req.get("userId"));
            List<JSONObject> all = s == null ? new ArrayList<>() : store().where("goods", "shopId", s.getIntValue("shopId"));
            List<JSONObject> onSale = all.stream().filter(g -> g.getIntValue("isSale") == 1).collect(Collectors.toList());
            List<JSONObject> stored = all.stream().filter(g -> g.getIntValue("isSale") != 1).collect(Collectors.toList());
            JSONArray arr = new JSONArray();
            for (JSONObject g : Store.page(req.getInt("type") == 2 ? stored : onSale, req.getInt("currentPage"), size(req, 10))) {
                JSONObject o = new JSONObject(true);
                o.put("shopId", g.getIntValue("shopId"));
                o.put("goodsId", g.getIntValue("goodsId"));
                o.put("goodsName", str(g, "goodsName"));
                o.put("goodsImg", OrderApi.goodsImg(g));
                o.put("shopPrice", str(g, "shopPrice"));
                o.put("saleCount", g.getIntValue("saleCount"));
                o.put("goodsStock", g.getIntValue("goodsStock"));
                arr.add(o);
            }
            JSONObject out = ShopServer.ok("nums", onSale.size());
            out.put("nums1", stored.size());
            out.put("good_list", arr);
            return out;
        });

        // 店铺订单：GET 带 stateId 按状态列出；POST 带 type（1 买家昵称，2 订单号，3 商品名）和 selectName 搜索全部状态
        ShopServer.route("my_shop_orders_list", req -> {
            JSONObject s = shopOf(req.get("userId"));
            List<JSONObject> list = s == null ? new ArrayList<>() : shopOrders(s);
            if (req.params.containsKey("stateId")) {
                int state = req.getInt("stateId");
                list = list.stream().filter(o -> o.getIntValue("shopStatus") == state).collect(Collectors.toList());
            } else {
                int type = req.getInt("type");
                String word = req.get("selectName").trim();
                list = list.stream().filter(o -> searchTexts(o, type).stream().anyMatch(t -> t.contains(word)))
                        .collect(Collectors.toList());
            }
            JSONArray arr = new JSONArray();
            for (JSONObject o : Store.page(list, req.getInt("currentPage"), size(req, 10))) {
                arr.add(shopOrderRow(o));
            }
            return ShopServer.ok("orders_list", arr);
        });

        // 搜索联想：与 selectName 相符的商品名（或订单号、买家昵称），每个一条
        ShopServer.route("my_shop_orders", req -> {
            JSONObject s = shopOf(req.get("userId"));
            int type = req.getInt("type");
            String word = req.get("selectName").trim();
            JSONArray arr = new JSONArray();
            List<String> seen = new ArrayList<>();
            for (JSONObject o : s == null ? new ArrayList<JSONObject>() : shopOrders(s)) {
                for (String t : searchTexts(o, type == 0 ? 3 : type)) {
                    if (!word.isEmpty() && t.contains(word) && !seen.contains(t) && seen.size() < 10) {
                        seen.add(t);
                        JSONObject r = new JSONObject(true);
                        r.put("orderId", o.getIntValue("orderId"));
                        r.put("goodsName", t);
                        arr.add(r);
                    }
                }
            }
            return ShopServer.ok("good_list", arr);
        });

        // 商家改订单状态：GET -5 设为无效 / 1 受理（自 0），2 打包（自 1）；
        // POST 7 发布抢单（自 2），3 叫快递（自 2，或取消抢单 7），带运单号、费用、公司
        ShopServer.route("save_shop_orderstatus", req -> {
            JSONObject s = shopOf(req.get("userId"));
            JSONObject o = order(req.get("orderId"));
            int to = req.getInt("orderStatus");
            int ok = 0;
            if (s != null && o != null && o.getIntValue("shopId") == s.getIntValue("shopId")) {
                int st = o.getIntValue("shopStatus");
                String now = Store.now();
                if (to == -5 && st == 0) {
                    o.put("shopStatus", -5);
                    buyerStatus(o, -2);
                    ok = 1;
                } else if (to == 1 && st == 0) {
                    o.put("shopStatus", 1);
                    o.put("acceptanceTime", now);
                    ok = 1;
                } else if (to == 2 && st == 1) {
                    o.put("shopStatus", 2);
                    ok = 1;
                } else if ((to == 7 && st == 2) || (to == 3 && (st == 2 || st == 7))) {
                    o.put("shopStatus", to);
                    o.put("trackingNumber", req.get("trackingNumber"));
                    String charge = req.get("logisticsCharge").trim();
                    o.put("logisticsCharge", OrderApi.isNumber(charge) ? Store.money(Double.parseDouble(charge)) : charge);
                    o.put("logisticsCompany", req.get("logisticsCompany").isEmpty() && to == 7 ? "小白菜自营"
                            : req.get("logisticsCompany"));
                    o.put("courierId", 0);
                    o.put("fbTime", to == 7 ? now : "");
                    if (to == 3) {
                        buyerStatus(o, 2);
                    }
                    ok = 1;
                }
            }
            return OrderApi.statusAnswer(req, o, ok);
        });

        // 店铺订单详情（扁平）
        ShopServer.route("my_shop_orders_details", req -> {
            JSONObject s = shopOf(req.get("userId"));
            JSONObject o = order(req.get("orderId"));
            if (s == null || o == null || o.getIntValue("shopId") != s.getIntValue("shopId")) {
                return ShopServer.ok(null, null);
            }
            JSONObject buyer = user(str(o, "userId"));
            JSONObject out = ShopServer.ok("shopId", s.getIntValue("shopId"));
            out.put("shopName", str(s, "shopName"));
            out.put("orderId", o.getIntValue("orderId"));
            out.put("orderNo", str(o, "orderNo"));
            out.put("totalMoney", Store.money(num(o, "totalMoney")));
            out.put("totalGoodsNums", OrderApi.goodsCount(o));
            out.put("deliverMoney", Store.money(num(o, "deliverMoney")));
            out.put("userName", str(o, "userName"));
            out.put("userPhone", str(o, "userPhone"));
            out.put("userAddress", str(o, "userAddress"));
            out.put("isInvoice", o.getIntValue("isInvoice"));
            out.put("requireDates", str(o, "requireDates"));
            out.put("requireTime", str(o, "requireTime"));
            out.put("orderStatus", o.getIntValue("shopStatus"));
            out.put("remaining_sum", Store.money(num(o, "remaining_sum")));
            out.put("_loginName", showName(buyer));
            out.put("_userPhone", str(buyer, "userPhone"));
            out.put("_userPhoto", ShopServer.pic(str(buyer, "userPhoto")));
            out.put("acceptanceTime", str(o, "acceptanceTime"));
            out.put("completionTime", str(o, "completionTime"));
            out.put("orderRemarks", str(o, "orderRemarks"));
            out.put("payType", o.getIntValue("payType"));
            out.put("createTime", str(o, "createTime"));
            out.put("payTime", str(o, "payTime"));
            out.put("invoiceClient", str(o, "invoiceClient"));
            out.put("invoiceName", str(o, "invoiceName"));
            out.put("InvoicePhone", str(o, "InvoicePhone"));
            out.put("InvoiceEmail", str(o, "InvoiceEmail"));
            String type = str(o, "InvoiceType");
            out.put("InvoiceType", OrderApi.isNumber(type) ? String.valueOf(OrderApi.toInt(type)) : "");
            out.put("InvoiceContent", str(o, "InvoiceContent"));
            JSONArray arr = new JSONArray();
            for (JSONObject l : lines(o)) {
                JSONObject g = goods(l.getIntValue("goodsId"));
                JSONObject x = new JSONObject(true);
                x.put("orderId", o.getIntValue("orderId"));
                x.put("goodsId", l.getIntValue("goodsId"));
                x.put("goodsName", str(g, "goodsName"));
                x.put("goodsImg", g == null ? ShopServer.img("goods_0") : OrderApi.goodsImg(g));
                x.put("goodsNums", l.getIntValue("goodsNums"));
                x.put("goodsPrice", Store.money(num(l, "goodsPrice")));
                x.put("marketPrice", str(g, "marketPrice"));
                x.put("createTime", str(o, "createTime"));
                x.put("goodsCatName", OrderApi.catName(g));
                arr.add(x);
            }
            out.put("good_list", arr);
            return out;
        });

        // 店铺资料
        ShopServer.route("shop_getDetails", req -> {
            JSONObject s = shopOf(req.get("userId"));
            JSONObject out = ShopServer.ok("shopImg", s == null ? "" : ShopServer.pic(str(s, "shopImg")));
            out.put("shopName", str(s, "shopName"));
            out.put("shopAddress", str(s, "shopAddress"));
            out.put("shopTel", str(s, "shopTel"));
            out.put("shopCompany", str(s, "shopCompany"));
            return out;
        });

        // 店铺头像（multipart，uploadedfile）
        ShopServer.route("shop_savePhoto", req -> {
            JSONObject s = shopOf(req.get("userId"));
            byte[] data = req.files.get("uploadedfile");
            if (s == null || data == null || data.length == 0) {
                JSONObject out = ShopServer.ok("savePhoto_status", 0);
                out.put("Photo", "");
                return out;
            }
            s.put("shopImg", ShopServer.saveUpload(data));
            JSONObject out = ShopServer.ok("savePhoto_status", 1);
            out.put("Photo", ShopServer.pic(s.getString("shopImg")));
            return out;
        });

        saveShopField("shop_saveName", "shopName");
        saveShopField("shop_saveCompany", "shopCompany");
        saveShopField("shop_saveTel", "shopTel");
        saveShopField("shop_saveAddress", "shopAddress");

        // 商家消息（新的在前）
        ShopServer.route("shop_msg_lists", req -> {
            List<JSONObject> list = store().where("shop_msgs", "receiveUserId", req.getInt("receiveUserId"));
            list.sort(Comparator.comparing((JSONObject m) -> str(m, "createTime"))
                    .thenComparingInt(m -> m.getIntValue("id")).reversed());
            JSONArray arr = new JSONArray();
            for (JSONObject m : Store.page(list, req.getInt("currentPage"), size(req, 10))) {
                JSONObject r = new JSONObject(true);
                r.put("id", m.getIntValue("id"));
                r.put("msgStatus", m.getIntValue("msgStatus"));
                r.put("msgContent", str(m, "msgContent"));
                r.put("createTime", str(m, "createTime"));
                arr.add(r);
            }
            return ShopServer.ok("lists", arr);
        });

        // 消息详情；看过即为已读
        ShopServer.route("shop_msg_info", req -> {
            JSONObject m = store().find("shop_msgs", "id", req.getInt("msgId"));
            if (m != null) {
                m.put("msgStatus", 1);
            }
            JSONObject out = ShopServer.ok("createTime", str(m, "createTime"));
            out.put("msgContent", str(m, "msgContent"));
            return out;
        });
    }

    /** shop_saveName / Company / Tel / Address: one field of the user's shop. */
    private static void saveShopField(String path, String field) {
        ShopServer.route(path, req -> {
            JSONObject s = shopOf(req.get("userId"));
            String value = req.get(field).trim();
            if (s == null || value.isEmpty()) {
                return ShopServer.ok("update_status", 0);
            }
            s.put(field, value);
            if ("shopAddress".equals(field)) {
                for (String area : districts().keySet()) {
                    if (value.contains(area)) {
                        s.put("areaId3", area);
                    }
                }
            }
            return ShopServer.ok("update_status", 1);
        });
    }

    /** The shop owned by the user of this id, or null. */
    private static JSONObject shopOf(String userId) {
        JSONObject u = user(userId);
        return u == null ? null : store().find("shops", "userId", u.getIntValue("userId"));
    }

    /** The shop's paid orders, newest first. */
    private static List<JSONObject> shopOrders(JSONObject s) {
        List<JSONObject> list = store().where("orders", "shopId", s.getIntValue("shopId")).stream()
                .filter(o -> o.getIntValue("shopStatus") != OrderApi.SHOP_NONE).collect(Collectors.toList());
        list.sort(OrderApi.newest());
        return list;
    }

    /** Orders waiting for a courier, newest published first. */
    private static List<JSONObject> grabbable() {
        List<JSONObject> list = store().rows("orders").stream().filter(o -> o.getIntValue("shopStatus") == 7)
                .collect(Collectors.toList());
        list.sort(Comparator.comparing((JSONObject o) -> str(o, "fbTime")).reversed());
        return list;
    }

    /** Moves the buyer's side along with the shop's, unless the buyer deleted the order. */
    private static void buyerStatus(JSONObject o, int status) {
        if (o.getIntValue("orderStatus") != -6) {
            o.put("orderStatus", status);
        }
    }

    private static String courierName(JSONObject u) {
        String name = str(u, "userName");
        return name.isEmpty() ? showName(u) : name;
    }

    /** Texts an order is searched by: 1 buyer nickname and receiver, 2 order number, 3 goods names. */
    private static List<String> searchTexts(JSONObject o, int type) {
        List<String> out = new ArrayList<>();
        if (type == 1) {
            out.add(showName(user(str(o, "userId"))));
            out.add(str(o, "userName"));
        } else if (type == 2) {
            out.add(str(o, "orderNo"));
        } else {
            for (JSONObject l : lines(o)) {
                out.add(str(goods(l.getIntValue("goodsId")), "goodsName"));
            }
        }
        return out;
    }

    /** One row of the merchant's order list: the order with its first goods line. */
    private static JSONObject shopOrderRow(JSONObject o) {
        List<JSONObject> lines = lines(o);
        JSONObject first = lines.isEmpty() ? new JSONObject() : lines.get(0);
        JSONObject g = goods(first.getIntValue("goodsId"));
        JSONObject r = new JSONObject(true);
        r.put("orderId", o.getIntValue("orderId"));
        r.put("orderNo", str(o, "orderNo"));
        r.put("orderStatus", o.getIntValue("shopStatus"));
        r.put("loginName", showName(user(str(o, "userId"))));
        r.put("goodsThums", g == null ? ShopServer.img("goods_0") : OrderApi.goodsImg(g));
        r.put("goodsName", str(g, "goodsName"));
        r.put("goodsCatName", OrderApi.catName(g));
        r.put("shopPrice", Store.money(num(first, "goodsPrice")));
        r.put("goodsNums", first.getIntValue("goodsNums"));
        r.put("totalGoodsNums", OrderApi.goodsCount(o));
        r.put("totalMoney", Store.money(num(o, "totalMoney")));
        r.put("deliverMoney", Store.money(num(o, "deliverMoney")));
        r.put("trackingNumber", str(o, "trackingNumber"));
        r.put("logisticsCompany", str(o, "logisticsCompany"));
        r.put("logisticsCharge", str(o, "logisticsCharge"));
        return r;
    }

    /** One grab order as the courier screens read it. */
    private static JSONObject grab(JSONObject o) {
        JSONObject s = shop(o.getIntValue("shopId"));
        JSONObject buyer = user(str(o, "userId"));
        JSONObject r = new JSONObject(true);
        r.put("orderId", o.getIntValue("orderId"));
        r.put("fbTime", str(o, "fbTime"));
        r.put("requireDates", str(o, "requireDates"));
        r.put("requireTime", str(o, "requireTime"));
        r.put("cost", str(o, "logisticsCharge"));
        r.put("orderRemarks", str(o, "orderRemarks"));
        r.put("shop_log", decimal(str(s, "log")));
        r.put("shop_lat", decimal(str(s, "lat")));
        r.put("shopAddress", str(s, "shopAddress"));
        r.put("userAddress", str(o, "userAddress"));
        r.put("jl", String.format(java.util.Locale.ROOT, "%.1f", distance(o)));
        r.put("shopImg", s == null ? "" : ShopServer.pic(str(s, "shopImg")));
        r.put("shopName", str(s, "shopName"));
        r.put("shopTel", str(s, "shopTel"));
        r.put("userPhoto", ShopServer.pic(str(buyer, "userPhoto")));
        r.put("userName", str(o, "userName"));
        r.put("userPhone", str(o, "userPhone"));
        return r;
    }

    private static String decimal(String s) {
        return OrderApi.isNumber(s) ? s : "";
    }

    private static JSONObject districts() {
        JSONObject d = store().db.getJSONObject("districts");
        return d == null ? new JSONObject() : d;
    }

    /** Km from the shop to the district named in the delivery address (3.0 when it names none). */
    static double distance(JSONObject o) {
        JSONObject s = shop(o.getIntValue("shopId"));
        String addr = str(o, "userAddress");
        for (String area : districts().keySet()) {
            JSONArray p = districts().getJSONArray(area);
            if (addr.contains(area) && s != null && OrderApi.isNumber(str(s, "log")) && OrderApi.isNumber(str(s, "lat"))) {
                double lat1 = Math.toRadians(num(s, "lat"));
                double lat2 = Math.toRadians(p.getDoubleValue(1));
                double dLat = lat2 - lat1;
                double dLng = Math.toRadians(p.getDoubleValue(0) - num(s, "log"));
                double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                        + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
                double km = 6371 * 2 * Math.asin(Math.sqrt(h));
                return Math.max(0.5, Math.round(km * 10) / 10.0);
            }
        }
        return 3.0;
    }
}
