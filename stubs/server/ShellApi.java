package server;

import com.alibaba.fastjson.JSONObject;

/**
 * Shop server stand-in: the API paths of the app's shell (see ShopServer) — the update check
 * (version_xbc), feedback (user_feedAct) and the service agreement page (registerTreaty).
 */
class ShellApi {

    static void register() {
        // 版本检查：version 来自数据 app_version，测试可改大它以弹出更新
        ShopServer.route("version_xbc", req -> {
            JSONObject v = ShopServer.store().db.getJSONObject("app_version");
            JSONObject o = ShopServer.ok("version", v.getIntValue("version"));
            String name = v.getString("name");
            o.put("name", name);
            o.put("url", ShopServer.base() + "app/xiaobaicai_" + name + ".apk");
            String size = v.getString("size");
            o.put("size", size == null || size.isEmpty() ? (Store.apk().length / 1024) + "KB" : size);
            String content = v.getString("saveContent");
            o.put("saveContent", content == null ? "" : content);
            return o;
        });

        // 意见反馈
        ShopServer.route("user_feedAct", req -> {
            Store store = ShopServer.store();
            String content = req.get("feedContent").trim();
            if (content.isEmpty()) {
                return ShopServer.status("userFeed_status", 0);
            }
            JSONObject row = new JSONObject(true);
            row.put("id", store.nextId("feedbacks", "id"));
            row.put("userId", req.getInt("userId"));
            row.put("userPhone", req.get("userPhone"));
            row.put("userQQ", req.get("userQQ"));
            row.put("feedContent", content);
            row.put("createTime", Store.now());
            store.table("feedbacks").add(row);
            return ShopServer.status("userFeed_status", 1);
        });

        // 服务协议页面
        ShopServer.route("registerTreaty", req -> "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width,initial-scale=1\">"
                + "<title>小白菜用户服务协议</title></head><body style=\"padding:12px;line-height:1.6\">"
                + "<h3>小白菜用户服务协议</h3>"
                + "<p>欢迎使用小白菜生鲜购物服务。注册成为用户前，请您仔细阅读本协议。</p>"
                + "<p>一、用户注册：您应使用本人手机号注册，并妥善保管账号和密码，因保管不善造成的损失由您自行承担。</p>"
                + "<p>二、订单与配送：商品价格、库存以下单时页面显示为准；商家在约定的配送时间内将商品送到您填写的收货地址。</p>"
                + "<p>三、支付与余额：您可以使用支付宝、微信或账户余额付款；推荐好友所得返利计入账户余额。</p>"
                + "<p>四、售后服务：收到的商品如有质量问题，请在签收后24小时内联系商家处理。</p>"
                + "<p>五、隐私保护：我们仅在提供服务所必需的范围内使用您的个人信息，不会向第三方出售。</p>"
                + "<p>六、协议修改：我们可能适时修改本协议，修改后的协议在页面公布后生效。</p>"
                + "</body></html>");
    }
}
