package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Random;
import java.util.stream.Collectors;

/**
 * Shop server stand-in: the API paths of the account (see ShopServer) — register, login, password
 * and phone changes with codes, the profile, the wallet and referred friends. A code is made here
 * and given back in the answer, as the app expects (it fills it in itself).
 * Tables read: users, moneys, orders (server2's; only counted); written: users.
 */
class AccountApi {

    private static final Random RANDOM = new Random();

    static void register() {
        // 登录
        ShopServer.route("user_login", req -> {
            JSONObject u = userByPhone(req.get("userPhone").trim());
            boolean ok = u != null && u.getString("loginPwd").equals(req.get("loginPwd"));
            JSONObject info = new JSONObject(true);
            info.put("userId", ok ? String.valueOf(u.getIntValue("userId")) : "");
            info.put("loginName", ok ? u.getString("loginName") : "");
            info.put("userPhone", ok ? u.getString("userPhone") : "");
            info.put("userEmail", ok ? u.getString("userEmail") : "");
            info.put("userType", ok ? u.getIntValue("userType") : 0);
            JSONObject o = ShopServer.ok("login_info_status", ok ? 1 : 0);
            o.put("user_register_info", info);
            return o;
        });

        // 注册：取验证码（手机号未注册才给）
        ShopServer.route("user_register", req -> {
            String phone = req.get("userPhone").trim();
            boolean free = !phone.isEmpty() && userByPhone(phone) == null;
            JSONObject o = ShopServer.ok("userPhone_status", free ? 1 : 0);
            JSONObject c = new JSONObject(true);
            c.put("userCaptcha", free ? newCode("register", phone) : "");
            o.put("user_register", c);
            o.put("user_captcha_status", free ? 1 : 0);
            return o;
        });

        // 注册；uId 为推荐人（扫码注册），否则为 0
        ShopServer.route("user_register_info", req -> {
            String phone = req.get("userPhone").trim();
            String pwd = req.get("loginPwd");
            JSONObject o;
            if (phone.isEmpty() || pwd.isEmpty() || userByPhone(phone) != null
                    || !checkCode("register", phone, req.get("userCaptcha"))) {
                o = ShopServer.ok("data_status", 0);
                o.put("userId", "");
                o.put("loginName", "");
                o.put("userType", 0);
                o.put("recomm_status", 0);
                return o;
            }
            int uId = id(req, "uId");
            JSONObject recommender = uId == 0 ? null : store().find("users", "userId", uId);
            JSONObject u = new JSONObject(true);
            int userId = store().nextId("users", "userId");
            u.put("userId", userId);
            u.put("userPhone", phone);
            u.put("loginPwd", pwd);
            u.put("loginName", "");
            u.put("userName", "");
            u.put("userEmail", "");
            u.put("userSex", 0);
            u.put("userPhoto", "");
            u.put("userType", 0);
            u.put("userMoney", "0.00");
            u.put("uId", recommender == null ? 0 : uId);
            u.put("createTime", Store.now());
            store().table("users").add(u);
            o = ShopServer.ok("data_status", 1);
            o.put("userId", String.valueOf(userId));
            o.put("loginName", "");
            o.put("userType", 0);
            o.put("recomm_status", recommender == null ? 0 : 1);
            return o;
        });

        // 找回密码：取验证码（手机号已注册才给）
        ShopServer.route("findPwd_phone", req -> {
            String phone = req.get("userPhone").trim();
            boolean known = !phone.isEmpty() && userByPhone(phone) != null;
            JSONObject inner = new JSONObject(true);
            inner.put("userCaptcha", known ? newCode("findPwd", phone) : "");
            JSONObject list = new JSONObject(true);
            list.put("userCaptcha", inner);
            JSONObject o = ShopServer.ok("findPwd_list", list);
            JSONObject s = new JSONObject(true);
            s.put("status", known ? 1 : 0);
            o.put("phone_select_status", s);
            return o;
        });

        // 找回密码：核对验证码，答出用户 id（键名就是 uesrId）
        ShopServer.route("findPwd_phone_list", req -> {
            String phone = req.get("userPhone").trim();
            JSONObject u = userByPhone(phone);
            boolean ok = u != null && checkCode("findPwd", phone, req.get("userCaptcha"));
            return ShopServer.ok("uesrId", ok ? String.valueOf(u.getIntValue("userId")) : "");
        });

        // 设置新密码（password 与 newpassword 都是新密码）
        ShopServer.route("app_updatePwd", req -> {
            JSONObject u = user(req);
            String pwd = req.get("password");
            if (u == null || pwd.isEmpty() || !pwd.equals(req.get("newpassword"))) {
                return ShopServer.status("update_password_status", 0);
            }
            u.put("loginPwd", pwd);
            return ShopServer.status("update_password_status", 1);
        });

        // 换绑手机 第一步：原手机号取码、核对（号码不对时验证码为空，应用不填）
        ShopServer.route("app_updatePhone", req -> {
            JSONObject u = user(req);
            String phone = req.get("userPhone").trim();
            JSONObject c = new JSONObject(true);
            boolean ok = u != null && phone.equals(u.getString("userPhone"));
            c.put("userCaptcha", ok ? newCode("oldPhone", phone) : "");
            return ShopServer.ok("user_take", c);
        });
        ShopServer.route("app_updatePhone1", req -> {
            JSONObject u = user(req);
            String phone = req.get("userPhone").trim();
            boolean ok = u != null && phone.equals(u.getString("userPhone"))
                    && checkCode("oldPhone", phone, req.get("userCaptcha"));
            return ShopServer.status("select_user_status", ok ? 1 : 0);
        });

        // 换绑手机 第二步：新手机号（未被别人使用）取码、保存
        ShopServer.route("app_new_userPhone", req -> {
            JSONObject u = user(req);
            String phone = req.get("userPhone").trim();
            JSONObject other = userByPhone(phone);
            JSONObject c = new JSONObject(true);
            boolean ok = u != null && !phone.isEmpty() && (other == null || other == u);
            c.put("userCaptcha", ok ? newCode("newPhone", phone) : "");
            return ShopServer.ok("user_take", c);
        });
        ShopServer.route("app_new_userPhone1", req -> {
            JSONObject u = user(req);
            String phone = req.get("userPhone").trim();
            JSONObject other = userByPhone(phone);
            if (u == null || (other != null && other != u) || !checkCode("newPhone", phone, req.get("userCaptcha"))) {
                return ShopServer.status("savePhone_status", 0);
            }
            u.put("userPhone", phone);
            return ShopServer.status("savePhone_status", 1);
        });

        // 个人信息，以及“我的”页订单角标（数 orders 表）
        ShopServer.route("select_user", req -> {
            JSONObject u = user(req);
            if (u == null) {
                return ShopServer.ok(null, null);
            }
            JSONObject o = ShopServer.ok("userId", String.valueOf(u.getIntValue("userId")));
            o.put("loginName", u.getString("loginName"));
            o.put("userPhone", u.getString("userPhone"));
            o.put("userEmail", u.getString("userEmail"));
            o.put("userType", u.getIntValue("userType"));
            o.put("userSex", u.getIntValue("userSex"));
            o.put("userName", u.getString("userName"));
            o.put("userPhoto", ShopServer.pic(u.getString("userPhoto")));
            int waitPay = 0;
            int waitSend = 0;
            int waitTake = 0;
            int waitAppraise = 0;
            for (JSONObject order : store().where("orders", "userId", u.getIntValue("userId"))) {
                switch (order.getIntValue("orderStatus")) {
                    case 0:
                        waitPay++;
                        break;
                    case 1:
                        waitSend++;
                        break;
                    case 2:
                        waitTake++;
                        break;
                    case 3:
                        if (order.getIntValue("isAppraises") != 1) {
                            waitAppraise++;
                        }
                        break;
                    default:
                        break;
                }
            }
            JSONObject counts = new JSONObject(true);
            counts.put("wait_pay", waitPay);
            counts.put("wait_deliver_goods", waitSend);
            counts.put("wait_take_goods", waitTake);
            counts.put("wait_appraise", waitAppraise);
            o.put("select_order", counts);
            return o;
        });

        // 性别 0 男 1 女
        ShopServer.route("app_userSex", req -> {
            JSONObject u = user(req);
            int sex = req.getInt("userSex");
            if (u == null || (sex != 0 && sex != 1)) {
                return ShopServer.status("updateSex_status", 0);
            }
            u.put("userSex", sex);
            return ShopServer.status("updateSex_status", 1);
        });

        // 头像上传（文件 uploadedfile）
        ShopServer.route("user_savePhoto", req -> {
            JSONObject u = user(req);
            byte[] file = req.files.get("uploadedfile");
            JSONObject photo = new JSONObject(true);
            if (u == null || file == null || file.length == 0) {
                photo.put("Photo", "");
                JSONObject o = ShopServer.status("savePhoto_status", 0);
                o.put("Photo_img", photo);
                return o;
            }
            String name = ShopServer.saveUpload(file);
            u.put("userPhoto", name);
            photo.put("Photo", ShopServer.pic(name));
            JSONObject o = ShopServer.status("savePhoto_status", 1);
            o.put("Photo_img", photo);
            return o;
        });

        // 昵称
        ShopServer.route("app_user_userName", req -> {
            JSONObject u = user(req);
            String name = req.get("userName").trim();
            if (u == null || name.isEmpty()) {
                return ShopServer.status("userName_update_status", 0);
            }
            u.put("loginName", name);
            return ShopServer.status("userName_update_status", 1);
        });

        // 真实姓名、邮箱：{"update_status":{"update_status":1}}
        ShopServer.route("save_userName", req -> saveField(req, "userName", "userName"));
        ShopServer.route("save_userEmail", req -> saveField(req, "userEmail", "userEmail"));

        // 扫码注册成功后：推荐人的手机号、人气（他推荐的人数）、平台总推荐人数
        ShopServer.route("user_recommends", req -> {
            JSONObject recommender = store().find("users", "userId", id(req, "userId"));
            JSONObject friend = store().find("users", "userId", id(req, "uId"));
            int recommenderId = recommender == null ? -1 : recommender.getIntValue("userId");
            JSONObject o = ShopServer.ok("userPhone", recommender == null ? "" : recommender.getString("userPhone"));
            o.put("user_count", friends(recommenderId).size());
            o.put("z_count", store().rows("users").stream().filter(x -> x.getIntValue("uId") != 0).count());
            o.put("r_status", friend != null && friend.getIntValue("uId") == recommenderId ? 1 : 0);
            return o;
        });

        // 我推荐的好友
        ShopServer.route("user_recommends_list", req -> {
            JSONArray arr = new JSONArray();
            for (JSONObject f : Store.page(friends(id(req, "userId")), req.getInt("currentPage"), size(req))) {
                JSONObject o = friendRow(f);
                o.put("createTime", f.getString("createTime"));
                arr.add(o);
            }
            return ShopServer.ok("recommends_list", arr);
        });

        // 好友消费（返利记录里记下的好友付款额之和）
        ShopServer.route("myfriend_moneys_list", req -> friendMoneys(req, "myfriend_moneys_list", "orderMoney"));
        // 好友带来的返利
        ShopServer.route("recommend_friend_moneys_list", req ->
                friendMoneys(req, "recommend_friend_moneys_list", "moneys"));

        // 我的钱包
        ShopServer.route("my_moneys", req -> {
            JSONObject u = user(req);
            int userId = u == null ? -1 : u.getIntValue("userId");
            double spent = 0;
            double got = 0;
            for (JSONObject m : rebates(userId)) {
                spent += m.getDoubleValue("orderMoney");
                got += m.getDoubleValue("moneys");
            }
            JSONObject o = ShopServer.ok("my_money", u == null ? "0.00" : u.getString("userMoney"));
            o.put("my_recommend", friends(userId).size());
            o.put("zMoney", Store.money(spent));
            o.put("fMoney", Store.money(got));
            return o;
        });

        // 余额明细：types 0 全部 1 支付 2 返利（新的在前）
        ShopServer.route("my_moneys_list", req -> {
            int types = req.getInt("types");
            List<JSONObject> list = store().where("moneys", "userId", id(req, "userId")).stream()
                    .filter(m -> types == 0 || m.getIntValue("type") == types)
                    .sorted(Comparator.comparingInt((JSONObject m) -> m.getIntValue("id")).reversed())
                    .collect(Collectors.toList());
            JSONArray arr = new JSONArray();
            for (JSONObject m : Store.page(list, req.getInt("currentPage"), size(req))) {
                JSONObject o = new JSONObject(true);
                o.put("id", m.getIntValue("id"));
                o.put("type", m.getIntValue("type"));
                o.put("zMoney", m.getString("zMoney"));
                o.put("createTime", m.getString("createTime"));
                o.put("moneys", m.getString("moneys"));
                arr.add(o);
            }
            return ShopServer.ok("moneys_list", arr);
        });
    }

    private static Store store() {
        return ShopServer.store();
    }

    private static int size(ShopServer.Req req) {
        int n = req.getInt("pageSize");
        return n > 0 ? n : 10;
    }

    /** A numeric id field; anything else (e.g. "" or "null") counts as 0. */
    private static int id(ShopServer.Req req, String key) {
        try {
            return req.getInt(key);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The user named by the request's userId, or null. */
    private static JSONObject user(ShopServer.Req req) {
        int userId = id(req, "userId");
        return userId == 0 ? null : store().find("users", "userId", userId);
    }

    private static JSONObject userByPhone(String phone) {
        return phone.isEmpty() ? null : store().find("users", "userPhone", phone);
    }

    /** Makes a 6-digit code for (purpose, phone), kept in db "captchas" until it is used. */
    private static String newCode(String purpose, String phone) {
        String code = String.valueOf(100000 + RANDOM.nextInt(900000));
        captchas().put(purpose + ":" + phone, code);
        return code;
    }

    /** Whether code is the one given for (purpose, phone); a matching code is used up. */
    private static boolean checkCode(String purpose, String phone, String code) {
        String key = purpose + ":" + phone;
        String want = captchas().getString(key);
        if (want == null || !want.equals(code.trim())) {
            return false;
        }
        captchas().remove(key);
        return true;
    }

    private static JSONObject captchas() {
        JSONObject c = store().db.getJSONObject("captchas");
        if (c == null) {
            c = new JSONObject(true);
            store().db.put("captchas", c);
        }
        return c;
    }

    private static JSONObject saveField(ShopServer.Req req, String param, String field) {
        JSONObject u = user(req);
        String value = req.get(param).trim();
        JSONObject s = new JSONObject(true);
        if (u == null || value.isEmpty()) {
            s.put("update_status", 0);
        } else {
            u.put(field, value);
            s.put("update_status", 1);
        }
        return ShopServer.ok("update_status", s);
    }

    /** Users who registered with this user as recommender (users.uId), earliest first. */
    private static List<JSONObject> friends(int userId) {
        return userId <= 0 ? new ArrayList<>() : store().where("users", "uId", userId);
    }

    /** This user's rebate rows (moneys type 2). */
    private static List<JSONObject> rebates(int userId) {
        return store().where("moneys", "userId", userId).stream()
                .filter(m -> m.getIntValue("type") == 2).collect(Collectors.toList());
    }

    private static JSONObject friendRow(JSONObject f) {
        JSONObject o = new JSONObject(true);
        o.put("userId", f.getIntValue("userId"));
        o.put("loginName", f.getString("loginName"));
        o.put("userPhoto", ShopServer.pic(f.getString("userPhoto")));
        return o;
    }

    /** Friends with their total of field over this user's rebate rows (only friends with some). */
    private static JSONObject friendMoneys(ShopServer.Req req, String key, String field) {
        int userId = id(req, "userId");
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject f : friends(userId)) {
            double total = 0;
            for (JSONObject m : rebates(userId)) {
                if (m.getIntValue("fromUserId") == f.getIntValue("userId")) {
                    total += m.getDoubleValue(field);
                }
            }
            if (total > 0) {
                JSONObject o = friendRow(f);
                o.put("totalMoney", Store.money(total));
                rows.add(o);
            }
        }
        JSONArray arr = new JSONArray();
        arr.addAll(Store.page(rows, req.getInt("currentPage"), size(req)));
        return ShopServer.ok(key, arr);
    }
}
