/*
 * Registers request handlers with ShopServer.route for a buyer's cart, delivery addresses, order
 * placement, payment, order lists, status changes and goods reviews, each reading and changing
 * JSON rows in the Store tables that ShopServer.store() returns. An order is created by
 * insert_userOrder, one per shop, with orderStatus 0 and shopStatus SHOP_NONE, and each ordered
 * goods is taken out of the cart. Then act_pay_orderNo collects the user's unpaid orders into a
 * paynos row, and pay_userOrder uses that row to mark them paid. When paying, pay_userOrder takes
 * the wallet amount off the user's money, spreads it over the orders in list order, sends each
 * shop a message, and credits a 5% rebate to the user's uId when that user exists. After that,
 * save_orderstatus and alertGoods act only on the caller's own orders in the allowed states, and
 * reviewinfo_orders marks a line appraised, setting isAppraises once no unappraised line is left.
 */
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * Shop server stand-in: the API paths of the cart, order confirmation, payment, my orders, comments and
 * delivery addresses (see ShopServer), on the tables of data/orders.json: cart, orders (goods lines
 * inside, under "goods"), addresses, paynos (pay numbers), payset (pay settings); comments are written
 * to the shared table appraises.
 *
 * orders.orderStatus is the buyer's code: 0 unpaid, 1 paid and waiting to ship, 2 shipped and waiting to
 * be received, 3 done, -1 refund applied, -2 refunding, -3 failed, -4 cancelled, -6 deleted by the buyer.
 * orders.shopStatus is the shop's code (see MerchantApi); -9 while unpaid.
 */
class OrderApi {

    /** shopStatus of an order the shop does not see yet (unpaid or cancelled before paying). */
    static final int SHOP_NONE = -9;

    static void register() {
        // 加入购物车（商品详情页）：同一商品再加则数量累加
        ShopServer.route("insert_shopping_cart", req -> {
            JSONObject user = user(req.get("userId"));
            JSONObject g = goods(req.getInt("goodsId"));
            int nums = req.getInt("goodsNums");
            if (user == null || g == null || nums <= 0) {
                return ShopServer.ok("insert_cart_status", 0);
            }
            JSONObject row = cartRow(user.getIntValue("userId"), g.getIntValue("goodsId"));
            if (row != null) {
                row.put("goodsNums", row.getIntValue("goodsNums") + nums);
            } else {
                row = new JSONObject(true);
                row.put("id", store().nextId("cart", "id"));
                row.put("userId", user.getIntValue("userId"));
                row.put("goodsId", g.getIntValue("goodsId"));
                row.put("shopId", g.getIntValue("shopId"));
                row.put("goodsNums", nums);
                row.put("createTime", Store.now());
                store().table("cart").add(row);
            }
            return ShopServer.ok("insert_cart_status", 1);
        });

        // 购物车：按店铺分组
        ShopServer.route("select_shopping_cart", req -> {
            Map<Integer, JSONArray> byShop = new LinkedHashMap<>();
            for (JSONObject row : cart(req.get("userId"))) {
                JSONObject g = goods(row.getIntValue("goodsId"));
                if (g == null) {
                    continue;
                }
                JSONObject o = new JSONObject(true);
                o.put("goodsId", g.getIntValue("goodsId"));
                o.put("goodsName", str(g, "goodsName"));
                o.put("goodsImg", goodsImg(g));
                o.put("createTime", str(row, "createTime"));
                o.put("marketPrice", str(g, "marketPrice"));
                o.put("shopPrice", str(g, "shopPrice"));
                o.put("goodsNums", row.getIntValue("goodsNums"));
                o.put("totalMoney", Store.money(num(g, "shopPrice") * row.getIntValue("goodsNums")));
                o.put("goodsStock", g.getIntValue("goodsStock"));
                byShop.computeIfAbsent(g.getIntValue("shopId"), k -> new JSONArray()).add(o);
            }
            JSONArray data = new JSONArray();
            for (Map.Entry<Integer, JSONArray> e : byShop.entrySet()) {
                JSONObject s = new JSONObject(true);
                s.put("shopId", e.getKey());
                s.put("shopName", shopName(e.getKey()));
                s.put("goodlist", e.getValue());
                data.add(s);
            }
            return ShopServer.ok("data", data);
        });

        // 修改购物车数量：goodsId = "商品id,数量*商品id,数量"
        ShopServer.route("save_shopping_cart", req -> {
            JSONObject user = user(req.get("userId"));
            int done = 0;
            String[] pairs = req.get("goodsId").split("\\*");
            for (String pair : pairs) {
                String[] p = pair.split(",");
                if (user == null || p.length < 2) {
                    continue;
                }
                JSONObject row = cartRow(user.getIntValue("userId"), toInt(p[0]));
                int count = toInt(p[1]);
                if (row != null && count > 0) {
                    row.put("goodsNums", count);
                    done++;
                }
            }
            return ShopServer.ok("save_shopping_cart", done > 0 && done == pairs.length ? 1 : 0);
        });

        // 删除购物车商品：goodsId 一个（或逗号分隔几个）
        ShopServer.route("delete_shopping_cart", req -> {
            JSONObject user = user(req.get("userId"));
            int removed = 0;
            for (String id : req.get("goodsId").split(",")) {
                JSONObject row = user == null ? null : cartRow(user.getIntValue("userId"), toInt(id));
                if (row != null) {
                    remove("cart", row);
                    removed++;
                }
            }
            return ShopServer.ok("delete_shopping_cart", removed > 0 ? 1 : 0);
        });

        // 购物车去结算：所选商品及其店铺（isShopFree 为每件商品的运费，"0" 包邮）
        ShopServer.route("select_shopping_act", req -> {
            List<Integer> ids = new ArrayList<>();
            for (String id : req.get("goodsId").split(",")) {
                ids.add(toInt(id));
            }
            JSONArray shopIds = new JSONArray();
            List<Integer> seen = new ArrayList<>();
            JSONArray list = new JSONArray();
            for (JSONObject row : cart(req.get("userId"))) {
                JSONObject g = goods(row.getIntValue("goodsId"));
                if (g == null || !ids.contains(g.getIntValue("goodsId"))) {
                    continue;
                }
                int shopId = g.getIntValue("shopId");
                if (!seen.contains(shopId)) {
                    seen.add(shopId);
                    JSONObject s = new JSONObject(true);
                    s.put("shopId", shopId);
                    shopIds.add(s);
                }
                JSONObject o = new JSONObject(true);
                o.put("goodsId", g.getIntValue("goodsId"));
                o.put("goodsName", str(g, "goodsName"));
                o.put("goodsImg", goodsImg(g));
                o.put("shopPrice", str(g, "shopPrice"));
                o.put("goodsNums", row.getIntValue("goodsNums"));
                o.put("isShopFree", postage(g));
                o.put("shopId", shopId);
                o.put("shopName", shopName(shopId));
                list.add(o);
            }
            JSONObject o = ShopServer.ok("shopId_list", shopIds);
            o.put("goods_list", list);
            return o;
        });

        // 默认收货地址（扁平结构）；没有地址时 select_useraddress_status 为 0
        ShopServer.route("default_userAddress", req -> {
            List<JSONObject> mine = addresses(req.get("userId"));
            JSONObject a = mine.stream().filter(x -> x.getIntValue("isDefault") == 1).findFirst()
                    .orElse(mine.isEmpty() ? null : mine.get(0));
            JSONObject o = ShopServer.ok(null, null);
            o.putAll(address(a == null ? new JSONObject() : a));
            o.put("select_useraddress_status", a == null ? 0 : 1);
            return o;
        });

        // 收货地址列表（默认的在前）
        ShopServer.route("select_userAddress", req -> {
            JSONArray list = new JSONArray();
            for (JSONObject a : addresses(req.get("userId"))) {
                list.add(address(a));
            }
            return ShopServer.ok("address", list);
        });

        // 新增收货地址；isDefault=1 时其余地址不再是默认，第一个地址总是默认
        ShopServer.route("add_userAddress", req -> {
            JSONObject user = user(req.get("userId"));
            if (user == null || req.get("userName").isEmpty() || req.get("address").isEmpty()) {
                return ShopServer.status("user_add_status", 0);
            }
            JSONObject a = new JSONObject(true);
            a.put("addressId", store().nextId("addresses", "addressId"));
            a.put("userId", user.getIntValue("userId"));
            a.put("createTime", Store.now());
            fillAddress(a, req);
            store().table("addresses").add(a);
            keepOneDefault(a);
            return ShopServer.status("user_add_status", 1);
        });

        // 修改收货地址
        ShopServer.route("save_userAddress", req -> {
            JSONObject a = store().find("addresses", "addressId", req.getInt("addressId"));
            if (a == null || a.getIntValue("userId") != req.getInt("userId")) {
                return ShopServer.status("user_save_status", 0);
            }
            fillAddress(a, req);
            keepOneDefault(a);
            return ShopServer.status("user_save_status", 1);
        });

        // 设为默认收货地址
        ShopServer.route("update_isDefault", req -> {
            JSONObject a = store().find("addresses", "addressId", req.getInt("addressId"));
            if (a == null || a.getIntValue("userId") != req.getInt("userId")) {
                return ShopServer.status("user_save_status", 0);
            }
            a.put("isDefault", 1);
            keepOneDefault(a);
            return ShopServer.status("user_save_status", 1);
        });

        // 删除收货地址：addressId = "id,id"
        ShopServer.route("delete_userAddress", req -> {
            int userId = req.getInt("userId");
            int removed = 0;
            for (String id : req.get("addressId").split(",")) {
                JSONObject a = store().find("addresses", "addressId", toInt(id));
                if (a != null && a.getIntValue("userId") == userId) {
                    remove("addresses", a);
                    removed++;
                }
            }
            keepOneDefault(userId, null);
            return ShopServer.status("delAddress_status", removed > 0 ? 1 : 0);
        });

        // 提交订单：每个店铺一张订单（逗号分隔各店的字段，goodsId/goodsNums 用 * 分店铺），新订单为待付款 0；
        // 下单的商品从购物车移除
        ShopServer.route("insert_userOrder", req -> {
            JSONObject user = user(req.get("userId"));
            JSONArray out = new JSONArray();
            String[] shopIds = req.get("shopId").split(",", -1);
            String[] goodsIds = req.get("goodsId").split("\\*", -1);
            String[] goodsNums = req.get("goodsNums").split("\\*", -1);
            if (user == null || req.get("shopId").isEmpty() || req.get("userAddress").isEmpty()) {
                return ShopServer.ok("ordersinfo", out);
            }
            int userId = user.getIntValue("userId");
            for (int i = 0; i < shopIds.length; i++) {
                int shopId = toInt(shopIds[i]);
                String[] ids = at(goodsIds, i).split(",");
                String[] nums = at(goodsNums, i).split(",");
                JSONArray lines = new JSONArray();
                double total = 0;
                double post = 0;
                for (int j = 0; j < ids.length; j++) {
                    JSONObject g = goods(toInt(ids[j]));
                    int n = j < nums.length ? toInt(nums[j]) : 0;
                    if (g == null || n <= 0) {
                        continue;
                    }
                    JSONObject line = new JSONObject(true);
                    line.put("goodsId", g.getIntValue("goodsId"));
                    line.put("goodsNums", n);
                    line.put("goodsPrice", str(g, "shopPrice"));
                    line.put("appraised", 0);
                    lines.add(line);
                    total += num(g, "shopPrice") * n + toDouble(postage(g));
                    post += toDouble(postage(g));
                    JSONObject row = cartRow(userId, g.getIntValue("goodsId"));
                    if (row != null) {
                        remove("cart", row);
                    }
                }
                if (lines.isEmpty() || shop(shopId) == null) {
                    continue;
                }
                String sentTotal = at(req.get("totalMoney").split(",", -1), i);
                String sentPost = at(req.get("deliverMoney").split(",", -1), i);
                int isInvoice = toInt(at(req.get("isInvoice").split(",", -1), i));
                JSONObject o = new JSONObject(true);
                int orderId = store().nextId("orders", "orderId");
                String now = Store.now();
                o.put("orderId", orderId);
                o.put("orderNo", now.substring(0, 10).replace("-", "") + String.format("%06d", orderId));
                o.put("userId", userId);
                o.put("shopId", shopId);
                o.put("orderStatus", 0);
                o.put("shopStatus", SHOP_NONE);
                o.put("totalMoney", Store.money(isNumber(sentTotal) ? Double.parseDouble(sentTotal) : total));
                o.put("deliverMoney", Store.money(isNumber(sentPost) ? Double.parseDouble(sentPost) : post));
                o.put("userName", req.get("userName"));
                o.put("userPhone", req.get("userPhone"));
                o.put("userAddress", req.get("userAddress"));
                o.put("isInvoice", isInvoice);
                o.put("invoiceClient", isInvoice == 0 ? "" : at(req.get("invoiceClient").split(",", -1), i));
                o.put("invoiceName", isInvoice == 0 ? "" : at(req.get("invoiceName").split(",", -1), i));
                o.put("InvoicePhone", isInvoice == 0 ? "" : at(req.get("InvoicePhone").split(",", -1), i));
                o.put("InvoiceEmail", isInvoice == 0 ? "" : at(req.get("InvoiceEmail").split(",", -1), i));
                String type = at(req.get("InvoiceType").split(",", -1), i);
                o.put("InvoiceType", isInvoice == 0 || !isNumber(type) ? "" : String.valueOf(toInt(type)));
                o.put("InvoiceContent", isInvoice == 0 ? "" : at(req.get("InvoiceContent").split(",", -1), i));
                o.put("requireDates", at(req.get("requireDates").split(",", -1), i));
                o.put("requireTime", at(req.get("requireTime").split(",", -1), i));
                o.put("orderRemarks", at(req.get("orderRemarks").split(",", -1), i));
                o.put("alertGoods", "0");
                o.put("payType", 0);
                o.put("payTime", "");
                o.put("remaining_sum", "0.00");
                o.put("createTime", now);
                o.put("acceptanceTime", "");
                o.put("completionTime", "");
                o.put("trackingNumber", "");
                o.put("logisticsCompany", "");
                o.put("logisticsCharge", "");
                o.put("fbTime", "");
                o.put("courierId", 0);
                o.put("isAppraises", 0);
                o.put("goods", lines);
                store().table("orders").add(o);
                JSONObject r = new JSONObject(true);
                r.put("orderId", orderId);
                r.put("orderNo", o.getString("orderNo"));
                r.put("shopId", shopId);
                out.add(r);
            }
            return ShopServer.ok("ordersinfo", out);
        });

        // 取支付单号：orderId = "id,id"（都须是本人的待付款订单）；remaining_sum 为钱包余额
        ShopServer.route("act_pay_orderNo", req -> {
            JSONObject user = user(req.get("userId"));
            List<JSONObject> list = new ArrayList<>();
            for (String id : req.get("orderId").split(",")) {
                JSONObject o = order(id);
                if (user != null && o != null && o.getIntValue("userId") == user.getIntValue("userId")
                        && o.getIntValue("orderStatus") == 0 && !list.contains(o)) {
                    list.add(o);
                }
            }
            JSONObject out = ShopServer.ok("payOrderNo", "");
            out.put("orderName", "");
            out.put("orderId", "");
            out.put("remaining_sum", user == null ? "0.00" : Store.money(num(user, "userMoney")));
            if (list.isEmpty()) {
                out.put("pay_orderNo_status", 0);
                return out;
            }
            String payOrderNo = new java.text.SimpleDateFormat("yyyyMMddHHmmss").format(new java.util.Date())
                    + String.format("%04d", store().table("paynos").size() + 1);
            JSONArray ids = new JSONArray();
            for (JSONObject o : list) {
                ids.add(o.getIntValue("orderId"));
            }
            JSONObject row = new JSONObject(true);
            row.put("payOrderNo", payOrderNo);
            row.put("userId", user.getIntValue("userId"));
            row.put("orderIds", ids);
            row.put("paid", 0);
            row.put("createTime", Store.now());
            store().table("paynos").add(row);
            String name = list.size() == 1 ? shopName(list.get(0).getIntValue("shopId")) + "订单"
                    : "小白菜订单(" + list.size() + "个店铺)";
            out.put("payOrderNo", payOrderNo);
            out.put("orderName", name);
            out.put("orderId", ids.stream().map(String::valueOf).collect(Collectors.joining(",")));
            out.put("pay_orderNo_status", 1);
            return out;
        });

        // 支付设置：id 2 支付宝，3 微信
        ShopServer.route("deploy", req -> {
            JSONArray list = new JSONArray();
            JSONObject p = store().find("payset", "id", req.getInt("id"));
            if (p != null) {
                JSONObject o = new JSONObject(true);
                for (String k : new String[]{"parterID", "payAccount", "privateKey", "publicKey", "serverPath"}) {
                    o.put(k, str(p, k));
                }
                list.add(o);
            }
            return ShopServer.ok("shop_deploy", list);
        });

        // 付款：支付单下的订单变为已付款待发货 1（商家待受理 0），钱包付的部分 remaining_sum 从余额扣除
        ShopServer.route("pay_userOrder", req -> {
            JSONObject user = user(req.get("userId"));
            JSONObject pay = store().find("paynos", "payOrderNo", req.get("payOrderNo"));
            if (user == null || pay == null || pay.getIntValue("userId") != user.getIntValue("userId")
                    || pay.getIntValue("paid") == 1) {
                return ShopServer.status("saveOrder_status", 0);
            }
            List<JSONObject> list = new ArrayList<>();
            double total = 0;
            for (Object id : pay.getJSONArray("orderIds")) {
                JSONObject o = order(String.valueOf(id));
                if (o != null && o.getIntValue("orderStatus") == 0) {
                    list.add(o);
                    total += num(o, "totalMoney");
                }
            }
            String walletText = req.get("remaining_sum");
            double wallet = isNumber(walletText) ? Math.max(0, Double.parseDouble(walletText)) : 0;
            wallet = Math.round(wallet * 100) / 100.0;
            if (list.isEmpty() || wallet > num(user, "userMoney") + 0.001) {
                return ShopServer.status("saveOrder_status", 0);
            }
            if (wallet > 0) {
                store().addMoney(user.getIntValue("userId"), 1, wallet, 0, wallet);
            }
            String now = Store.now();
            double left = wallet;
            for (JSONObject o : list) {
                double part = Math.min(left, num(o, "totalMoney"));
                left -= part;
                o.put("orderStatus", 1);
                o.put("shopStatus", 0);
                o.put("payType", req.getInt("payType"));
                o.put("payTime", now);
                o.put("remaining_sum", Store.money(part));
                o.put("alertGoods", "0");
                JSONObject s = shop(o.getIntValue("shopId"));
                if (s != null) {
                    message(s.getIntValue("userId"), "您有新的订单（订单编号：" + o.getString("orderNo") + "），请及时受理。");
                }
            }
            pay.put("paid", 1);
            pay.put("payType", req.getInt("payType"));
            pay.put("remaining_sum", Store.money(wallet));
            pay.put("actual_payment", req.get("actual_payment"));
            pay.put("payTime", now);
            // 推荐返利：被推荐人付款，推荐人得 5%
            int uId = user.getIntValue("uId");
            if (uId != 0 && user(String.valueOf(uId)) != null) {
                store().addMoney(uId, 2, Math.round(total * 5) / 100.0, user.getIntValue("userId"), total);
            }
            return ShopServer.status("saveOrder_status", 1);
        });

        // 我的订单：A 1 全部，2 待付款，3 待发货，4 待收货，5 退款（-1 -2 -3）
        ShopServer.route("User_order", req -> {
            int a = req.getInt("A");
            List<JSONObject> list = myOrders(req.get("userId")).stream().filter(o -> {
                int st = o.getIntValue("orderStatus");
                switch (a) {
                    case 2:
                        return st == 0;
                    case 3:
                        return st == 1;
                    case 4:
                        return st == 2;
                    case 5:
                        return st == -1 || st == -2 || st == -3;
                    default:
                        return true;
                }
            }).collect(Collectors.toList());
            JSONArray arr = new JSONArray();
            for (JSONObject o : Store.page(list, req.getInt("currentPage"), size(req, 6))) {
                arr.add(userOrder(o, "goodsinfo", lines(o)));
            }
            JSONObject out = ShopServer.status("select_order_status", arr.isEmpty() ? 0 : 1);
            out.put("select_order", arr);
            return out;
        });

        // 订单详情：扁平的订单 + remaining_sum（钱包付的部分），商品在 good_list
        ShopServer.route("user_orderlists", req -> {
            JSONObject o = order(req.get("orderId"));
            if (o == null || o.getIntValue("userId") != req.getInt("userId") || o.getIntValue("orderStatus") == -6) {
                return ShopServer.ok(null, null);
            }
            JSONObject out = ShopServer.ok(null, null);
            out.putAll(userOrder(o, "good_list", lines(o)));
            out.put("remaining_sum", Store.money(num(o, "remaining_sum")));
            for (Object line : out.getJSONArray("good_list")) {
                ((JSONObject) line).remove("shopId");
            }
            return out;
        });

        // 改订单状态：-1 取消（待付款的变为已取消 -4；已付款的为申请退款 -1），5 确认收货（变为交易成功 3），-6 删除
        ShopServer.route("save_orderstatus", req -> {
            JSONObject o = order(req.get("orderId"));
            int to = req.getInt("orderStatus");
            int ok = 0;
            if (o != null && o.getIntValue("userId") == req.getInt("userId")) {
                int st = o.getIntValue("orderStatus");
                if (to == -1 && st == 0) {
                    o.put("orderStatus", -4);
                    ok = 1;
                } else if (to == -1 && (st == 1 || st == 2)) {
                    o.put("orderStatus", -1);
                    ok = 1;
                } else if (to == 5 && st == 2) {
                    o.put("orderStatus", 3);
                    o.put("shopStatus", 5);
                    o.put("completionTime", Store.now());
                    ok = 1;
                } else if (to == -6 && (st == 3 || st == -1 || st == -2 || st == -3 || st == -4)) {
                    o.put("orderStatus", -6);
                    ok = 1;
                }
            }
            return statusAnswer(req, o, ok);
        });

        // 提醒发货：alertGoods=1 或 orderStatus=1；之后订单的 alertGoods 为 "1"，并给商家发一条消息
        ShopServer.route("alertGoods", req -> {
            JSONObject o = order(req.get("orderId"));
            if (o == null || o.getIntValue("userId") != req.getInt("userId") || o.getIntValue("orderStatus") != 1) {
                return ShopServer.ok("alert_status", 0);
            }
            if (!"1".equals(o.getString("alertGoods"))) {
                o.put("alertGoods", "1");
                JSONObject s = shop(o.getIntValue("shopId"));
                if (s != null) {
                    message(s.getIntValue("userId"), "买家提醒发货：订单编号" + o.getString("orderNo") + "，请尽快处理。");
                }
            }
            return ShopServer.ok("alert_status", 1);
        });

        // 待评价：交易成功 3 且还有未评价商品的订单，只列未评价的商品
        ShopServer.route("review_orders", req -> {
            List<JSONObject> list = myOrders(req.get("userId")).stream()
                    .filter(o -> o.getIntValue("orderStatus") == 3 && o.getIntValue("isAppraises") != 1
                            && !unappraised(o).isEmpty())
                    .collect(Collectors.toList());
            JSONArray arr = new JSONArray();
            for (JSONObject o : Store.page(list, req.getInt("currentPage"), size(req, 6))) {
                arr.add(userOrder(o, "goodsinfo", unappraised(o)));
            }
            return ShopServer.ok("select_info", arr);
        });

        // 我的评价（新的在前）
        ShopServer.route("appraises", req -> {
            JSONObject user = user(req.get("userId"));
            List<JSONObject> list = user == null ? new ArrayList<>()
                    : store().where("appraises", "userId", user.getIntValue("userId"));
            list.sort(Comparator.comparing((JSONObject c) -> str(c, "createTime"))
                    .thenComparingInt(c -> c.getIntValue("id")).reversed());
            JSONArray arr = new JSONArray();
            for (JSONObject c : Store.page(list, req.getInt("currentPage"), size(req, 6))) {
                JSONObject g = goods(c.getIntValue("goodsId"));
                JSONObject o = new JSONObject(true);
                o.put("userId", c.getIntValue("userId"));
                o.put("goodsId", c.getIntValue("goodsId"));
                o.put("shopId", c.getIntValue("shopId"));
                o.put("goodsName", g == null ? "" : str(g, "goodsName"));
                o.put("shopName", shopName(c.getIntValue("shopId")));
                o.put("goodsThums", g == null ? ShopServer.img("goods_0") : goodsImg(g));
                o.put("loginName", showName(user));
                o.put("content", str(c, "content"));
                o.put("grade", Math.max(0, Math.min(5, c.getIntValue("grade"))));
                List<String> pics = new ArrayList<>();
                JSONArray imgs = c.getJSONArray("imgs");
                if (imgs != null) {
                    for (Object n : imgs) {
                        pics.add(ShopServer.pic(String.valueOf(n)));
                    }
                }
                o.put("IMG", String.join(",", pics));
                o.put("createTime", str(c, "createTime"));
                arr.add(o);
            }
            return ShopServer.ok("select_appraises", arr);
        });

        // 发表评价（multipart，图片 uploadedfile1..N）：写入 appraises，该商品不再待评价
        ShopServer.route("reviewinfo_orders", req -> {
            JSONObject user = user(req.get("userId"));
            JSONObject o = order(req.get("orderId"));
            int goodsId = req.getInt("goodsId");
            JSONObject line = null;
            if (user != null && o != null && o.getIntValue("userId") == user.getIntValue("userId")
                    && o.getIntValue("orderStatus") == 3) {
                line = lines(o).stream().filter(l -> l.getIntValue("goodsId") == goodsId
                        && l.getIntValue("appraised") != 1).findFirst().orElse(null);
            }
            if (line == null) {
                return ShopServer.status("insert_appraises_status", 0);
            }
            JSONArray imgs = new JSONArray();
            int num = Math.max(req.getInt("num"), req.files.size());
            for (int i = 1; i <= num; i++) {
                byte[] data = req.files.get("uploadedfile" + i);
                if (data != null && data.length > 0) {
                    imgs.add(ShopServer.saveUpload(data));
                }
            }
            JSONObject c = new JSONObject(true);
            c.put("id", store().nextId("appraises", "id"));
            c.put("orderId", o.getIntValue("orderId"));
            c.put("userId", user.getIntValue("userId"));
            c.put("goodsId", goodsId);
            c.put("shopId", o.getIntValue("shopId"));
            c.put("grade", score(req.getInt("grade")));
            c.put("timeScore", score(req.getInt("timeScore")));
            c.put("serviceScore", score(req.getInt("serviceScore")));
            c.put("content", req.get("content"));
            c.put("imgs", imgs);
            c.put("isHideName", req.getInt("isHideName") == 1 ? 1 : 0);
            c.put("createTime", Store.now());
            store().table("appraises").add(c);
            line.put("appraised", 1);
            if (unappraised(o).isEmpty()) {
                o.put("isAppraises", 1);
            }
            return ShopServer.status("insert_appraises_status", 1);
        });
    }

    // ---- shared with MerchantApi ----

    static Store store() {
        return ShopServer.store();
    }

    /** The user of an id sent by the app ("" or unknown gives null). */
    static JSONObject user(String userId) {
        String id = userId == null ? "" : userId.trim();
        return id.isEmpty() ? null : store().find("users", "userId", toInt(id));
    }

    static JSONObject goods(int goodsId) {
        return store().find("goods", "goodsId", goodsId);
    }

    static JSONObject shop(int shopId) {
        return store().find("shops", "shopId", shopId);
    }

    static String shopName(int shopId) {
        JSONObject s = shop(shopId);
        return s == null ? "" : str(s, "shopName");
    }

    static JSONObject order(String orderId) {
        String id = orderId == null ? "" : orderId.trim();
        return id.isEmpty() ? null : store().find("orders", "orderId", toInt(id));
    }

    /** The goods lines of an order (the stored rows). */
    static List<JSONObject> lines(JSONObject order) {
        JSONArray a = order.getJSONArray("goods");
        return a == null ? new ArrayList<>() : a.toJavaList(JSONObject.class);
    }

    static int goodsCount(JSONObject order) {
        return lines(order).stream().mapToInt(l -> l.getIntValue("goodsNums")).sum();
    }

    /** The goods picture URL, never empty. */
    static String goodsImg(JSONObject g) {
        String name = str(g, "goodsThums");
        return ShopServer.pic(name.isEmpty() ? "goods_0" : name);
    }

    /** Second-level category name of a goods (the merchant screens' "类型"). */
    static String catName(JSONObject g) {
        JSONObject c = g == null ? null : store().find("categories", "catId", g.getIntValue("goodsCatId2"));
        return c == null ? "" : str(c, "catName");
    }

    /** Nickname, or the phone with its middle hidden. */
    static String showName(JSONObject user) {
        if (user == null) {
            return "";
        }
        String name = str(user, "loginName");
        if (!name.isEmpty()) {
            return name;
        }
        String phone = str(user, "userPhone");
        return phone.length() >= 11 ? phone.substring(0, 3) + "****" + phone.substring(7, 11) : phone;
    }

    /** Adds an unread message for a merchant (MerchantApi shop_msg_lists). */
    static void message(int receiveUserId, String content) {
        JSONObject m = new JSONObject(true);
        m.put("id", store().nextId("shop_msgs", "id"));
        m.put("receiveUserId", receiveUserId);
        m.put("msgStatus", 0);
        m.put("msgContent", content);
        m.put("createTime", Store.now());
        store().table("shop_msgs").add(m);
    }

    /** A text field, "" when missing. */
    static String str(JSONObject o, String key) {
        Object v = o == null ? null : o.get(key);
        return v == null ? "" : String.valueOf(v);
    }

    static double num(JSONObject o, String key) {
        return toDouble(str(o, key));
    }

    static double toDouble(String s) {
        return isNumber(s) ? Double.parseDouble(s.trim()) : 0;
    }

    static int toInt(String s) {
        return isNumber(s) ? (int) Double.parseDouble(s.trim()) : 0;
    }

    static boolean isNumber(String s) {
        return s != null && s.trim().matches("-?\\d+(\\.\\d+)?");
    }

    static int size(ShopServer.Req req, int dflt) {
        int n = req.getInt("pageSize");
        return n > 0 ? n : dflt;
    }

    /** Newest first: by createTime, then by id. */
    static Comparator<JSONObject> newest() {
        return Comparator.comparing((JSONObject o) -> str(o, "createTime"))
                .thenComparingInt(o -> o.getIntValue("orderId")).reversed();
    }

    static void remove(String table, JSONObject row) {
        store().table(table).removeIf(x -> x == row);
    }

    // ---- private helpers ----

    private static List<JSONObject> cart(String userId) {
        JSONObject user = user(userId);
        return user == null ? new ArrayList<>() : store().where("cart", "userId", user.getIntValue("userId"));
    }

    private static JSONObject cartRow(int userId, int goodsId) {
        for (JSONObject row : store().where("cart", "userId", userId)) {
            if (row.getIntValue("goodsId") == goodsId) {
                return row;
            }
        }
        return null;
    }

    /** Postage of one goods line as the app reads it: a number, "0" for free. */
    private static String postage(JSONObject g) {
        String p = str(g, "isShopFree");
        return isNumber(p) ? p : "0";
    }

    private static List<JSONObject> addresses(String userId) {
        JSONObject user = user(userId);
        if (user == null) {
            return new ArrayList<>();
        }
        List<JSONObject> list = store().where("addresses", "userId", user.getIntValue("userId"));
        list.sort(Comparator.comparingInt((JSONObject a) -> a.getIntValue("isDefault") == 1 ? 0 : 1)
                .thenComparingInt(a -> a.getIntValue("addressId")));
        return list;
    }

    private static JSONObject address(JSONObject a) {
        JSONObject o = new JSONObject(true);
        o.put("addressId", a.getIntValue("addressId"));
        o.put("userId", a.getIntValue("userId"));
        o.put("userPhone", str(a, "userPhone"));
        o.put("userName", str(a, "userName"));
        o.put("areaId1", str(a, "areaId1"));
        o.put("areaId2", str(a, "areaId2"));
        o.put("areaId3", str(a, "areaId3"));
        o.put("address", str(a, "address"));
        o.put("createTime", str(a, "createTime"));
        o.put("isDefault", a.getIntValue("isDefault"));
        return o;
    }

    private static void fillAddress(JSONObject a, ShopServer.Req req) {
        a.put("userName", req.get("userName"));
        a.put("userPhone", req.get("userPhone"));
        a.put("areaId1", req.get("areaId1"));
        a.put("areaId2", req.get("areaId2"));
        a.put("areaId3", req.get("areaId3"));
        a.put("address", req.get("address"));
        a.put("isDefault", req.getInt("isDefault") == 1 ? 1 : 0);
    }

    /**
     * After a change to the user's addresses: when row is the default the others stop being it; a user
     * with addresses always has exactly one default (the first one when none is).
     */
    /** The answer to an order status change, as the buyer's and the shop's screens read it. */
    static JSONObject statusAnswer(ShopServer.Req req, JSONObject o, int ok) {
        JSONObject r = new JSONObject(true);
        r.put("orderId", o == null ? req.getInt("orderId") : o.getIntValue("orderId"));
        r.put("save_orderStatus_status", ok);
        JSONArray arr = new JSONArray();
        arr.add(r);
        return ShopServer.ok("order_status", arr);
    }

    private static void keepOneDefault(JSONObject row) {
        keepOneDefault(row.getIntValue("userId"), row.getIntValue("isDefault") == 1 ? row : null);
    }

    private static void keepOneDefault(int userId, JSONObject winner) {
        List<JSONObject> list = store().where("addresses", "userId", userId);
        if (winner == null) {
            winner = list.stream().filter(a -> a.getIntValue("isDefault") == 1).findFirst()
                    .orElse(list.isEmpty() ? null : list.get(0));
        }
        for (JSONObject a : list) {
            a.put("isDefault", a == winner ? 1 : 0);
        }
    }

    private static List<JSONObject> myOrders(String userId) {
        JSONObject user = user(userId);
        if (user == null) {
            return new ArrayList<>();
        }
        List<JSONObject> list = store().where("orders", "userId", user.getIntValue("userId")).stream()
                .filter(o -> o.getIntValue("orderStatus") != -6).collect(Collectors.toList());
        list.sort(newest());
        return list;
    }

    private static List<JSONObject> unappraised(JSONObject o) {
        return lines(o).stream().filter(l -> l.getIntValue("appraised") != 1).collect(Collectors.toList());
    }

    private static int score(int n) {
        return Math.max(0, Math.min(5, n));
    }

    private static String at(String[] parts, int i) {
        return i < parts.length ? parts[i].trim() : "";
    }

    /** One order as the buyer's lists read it, with the given goods lines under goodsKey. */
    private static JSONObject userOrder(JSONObject o, String goodsKey, List<JSONObject> lines) {
        JSONObject r = new JSONObject(true);
        r.put("shopId", o.getIntValue("shopId"));
        r.put("shopName", shopName(o.getIntValue("shopId")));
        r.put("orderId", o.getIntValue("orderId"));
        r.put("orderNo", str(o, "orderNo"));
        r.put("totalMoney", Store.money(num(o, "totalMoney")));
        r.put("deliverMoney", Store.money(num(o, "deliverMoney")));
        r.put("userName", str(o, "userName"));
        r.put("userPhone", str(o, "userPhone"));
        r.put("userAddress", str(o, "userAddress"));
        r.put("isInvoice", o.getIntValue("isInvoice"));
        r.put("requireDates", str(o, "requireDates"));
        r.put("requireTime", str(o, "requireTime"));
        r.put("orderStatus", o.getIntValue("orderStatus"));
        r.put("alertGoods", "1".equals(str(o, "alertGoods")) ? "1" : "0");
        r.put("orderRemarks", str(o, "orderRemarks"));
        r.put("payType", o.getIntValue("payType"));
        r.put("createTime", str(o, "createTime"));
        r.put("payTime", str(o, "payTime"));
        r.put("invoiceClient", str(o, "invoiceClient"));
        r.put("invoiceName", str(o, "invoiceName"));
        r.put("InvoicePhone", str(o, "InvoicePhone"));
        r.put("InvoiceEmail", str(o, "InvoiceEmail"));
        String type = str(o, "InvoiceType");
        r.put("InvoiceType", isNumber(type) ? String.valueOf(toInt(type)) : "");
        r.put("InvoiceContent", str(o, "InvoiceContent"));
        JSONArray arr = new JSONArray();
        for (JSONObject l : lines) {
            JSONObject g = goods(l.getIntValue("goodsId"));
            JSONObject x = new JSONObject(true);
            x.put("orderId", o.getIntValue("orderId"));
            x.put("goodsId", l.getIntValue("goodsId"));
            x.put("goodsName", g == null ? "" : str(g, "goodsName"));
            x.put("goodsImg", g == null ? ShopServer.img("goods_0") : goodsImg(g));
            x.put("goodsNums", l.getIntValue("goodsNums"));
            x.put("shopId", o.getIntValue("shopId"));
            x.put("goodsPrice", Store.money(num(l, "goodsPrice")));
            x.put("marketPrice", g == null ? "" : str(g, "marketPrice"));
            x.put("createTime", str(o, "createTime"));
            arr.add(x);
        }
        r.put(goodsKey, arr);
        return r;
    }
}
