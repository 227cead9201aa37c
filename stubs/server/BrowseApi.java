package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

/**
 * Shop server stand-in: the API paths of browsing (see ShopServer) — home, categories, find,
 * articles and their comments, shops, search, goods detail, goods comments and favourites.
 * Tables read: categories, goods, shops, users, articles, article_comments, banners, collects,
 * appraises; written: collects, article_comments.
 */
class BrowseApi {

    /** collects.coType: 1 goods, 2 article, 3 shop. */
    static final int CO_GOODS = 1;
    static final int CO_ARTICLE = 2;
    static final int CO_SHOP = 3;

    static void register() {
        // 首页头部：轮播、分类、头条、新品推荐、精选
        ShopServer.route("app_index", req -> {
            JSONObject data = new JSONObject(true);
            JSONArray ads = new JSONArray();
            for (JSONObject b : store().rows("banners")) {
                JSONObject o = new JSONObject(true);
                o.put("aId", b.getIntValue("aId"));
                o.put("adFile", ShopServer.pic(b.getString("adFile")));
                o.put("adType", b.getIntValue("adType"));
                o.put("adName", b.getString("adName"));
                ads.add(o);
            }
            data.put("app_index_ad_5", ads);
            // 首页分类格：全部二级分类（每页 8 个）
            data.put("app_index_goods_cats", catList(store().rows("categories").stream()
                    .filter(c -> c.getIntValue("parentId") != 0).collect(Collectors.toList())));
            JSONArray heads = new JSONArray();
            for (JSONObject a : articles(1)) {
                JSONObject o = new JSONObject(true);
                o.put("articleId", a.getIntValue("articleId"));
                o.put("articleTitle", a.getString("articleTitle"));
                heads.add(o);
            }
            data.put("app_index_ad_4", heads);
            data.put("goods_news_recommend", homeGoods(onSale().stream()
                    .filter(g -> g.getIntValue("isNew") == 1).collect(Collectors.toList())));
            data.put("goods_featured", homeGoods(onSale().stream()
                    .filter(g -> g.getIntValue("isFeatured") == 1).collect(Collectors.toList())));
            return ShopServer.ok("data", data);
        });

        // 首页商品（也是购物车页的“猜你喜欢”）
        ShopServer.route("app_index_goods", req -> {
            JSONObject data = new JSONObject(true);
            data.put("app_index_goods", goodsItems(Store.page(onSale(), req.getInt("currentPage"), size(req, 8))));
            return ShopServer.ok("data", data);
        });

        // 分类页：一级分类、二级分类（都放在 cat_list 下）
        ShopServer.route("cat_list", req -> ShopServer.ok("cat_list", catList(children(0))));
        ShopServer.route("cat_two_list", req -> ShopServer.ok("cat_list", catList(children(req.getInt("catId")))));

        // 商品分类页的标签：一级分类给它的子分类；二级分类给它和同级的分类，它排在第一个
        //（应用总是先显示第一页）
        ShopServer.route("index_goods_cats", req -> {
            int catId = req.getInt("catId");
            List<JSONObject> cats = children(catId);
            JSONObject self = store().find("categories", "catId", catId);
            if (cats.isEmpty() && self != null) {
                cats = children(self.getIntValue("parentId"));
                cats.remove(self);
                cats.add(0, self);
            }
            JSONArray arr = new JSONArray();
            for (JSONObject c : cats) {
                JSONObject o = new JSONObject(true);
                o.put("catId", c.getIntValue("catId"));
                o.put("catName", c.getString("catName"));
                arr.add(o);
            }
            return ShopServer.ok("goodsCats", arr);
        });

        // 分类商品：condition 0 默认 1 价格从低到高 2 价格从高到低 3 销量 4 最新
        ShopServer.route("cat_goodlist", req -> {
            int catId = req.getInt("catId");
            List<JSONObject> list = onSale().stream()
                    .filter(g -> g.getIntValue("goodsCatId1") == catId || g.getIntValue("goodsCatId2") == catId)
                    .collect(Collectors.toList());
            switch (req.getInt("condition")) {
                case 1:
                    list.sort(Comparator.comparingDouble(g -> g.getDoubleValue("shopPrice")));
                    break;
                case 2:
                    list.sort(Comparator.comparingDouble((JSONObject g) -> g.getDoubleValue("shopPrice")).reversed());
                    break;
                case 3:
                    list.sort(Comparator.comparingInt((JSONObject g) -> g.getIntValue("saleCount")).reversed());
                    break;
                case 4:
                    list.sort(Comparator.comparing((JSONObject g) -> g.getString("createTime")).reversed());
                    break;
                default:
                    break;
            }
            return ShopServer.ok("goods_news", goodsItems(Store.page(list, req.getInt("currentPage"), size(req, 10))));
        });

        // 发现页头部：六个入口的数目和轮播
        ShopServer.route("find_list", req -> {
            JSONObject o = ShopServer.ok("headline_count", articles(1).size());
            o.put("menu_count", articles(2).size());
            o.put("cyclopedia_count", articles(3).size());
            o.put("recommend_count", recommendShops().size());
            o.put("news_count", newShops().size());
            o.put("shop_count", store().rows("shops").size());
            JSONArray top = new JSONArray();
            for (JSONObject a : articles(0)) {
                if (a.getIntValue("isRecomm") == 1) {
                    JSONObject t = new JSONObject(true);
                    t.put("articleId", a.getIntValue("articleId"));
                    t.put("articleImg", ShopServer.pic(a.getString("articleImg")));
                    t.put("articleTitle", a.getString("articleTitle"));
                    top.add(t);
                }
            }
            o.put("top_list", top);
            return o;
        });

        // 文章列表：热帖（全部）、头条、菜谱、百科
        ShopServer.route("news_act", req -> articleList(0, req));
        ShopServer.route("headline_list", req -> articleList(1, req));
        ShopServer.route("menu_list", req -> articleList(2, req));
        ShopServer.route("cyclopedia_list", req -> articleList(3, req));

        // 文章详情
        ShopServer.route("article_list", req -> {
            JSONObject a = store().find("articles", "articleId", req.getInt("articleId"));
            if (a == null) {
                return ShopServer.ok(null, null);
            }
            int id = a.getIntValue("articleId");
            JSONObject o = ShopServer.ok("articleId", id);
            o.put("articleTitle", a.getString("articleTitle"));
            o.put("articleImg", ShopServer.pic(a.getString("articleImg")));
            o.put("criticism", store().where("article_comments", "articleId", id).size());
            o.put("collect_num", collectCount(CO_ARTICLE, id));
            o.put("createTime", a.getString("createTime"));
            o.put("isRecomm", a.getIntValue("isRecomm"));
            o.put("authors", a.getString("authors"));
            JSONObject data = new JSONObject(true);
            data.put("articles_content", content(a.getJSONArray("content")));
            o.put("data", data);
            o.put("user_collect_status", statusOf(collected(req.get("userId"), CO_ARTICLE, id)));
            return o;
        });

        // 文章评论（先发的在前，楼层从 1 起）
        ShopServer.route("articlesinfo_list", req -> {
            int id = req.getInt("articleId");
            List<JSONObject> all = store().where("article_comments", "articleId", id);
            JSONArray arr = new JSONArray();
            for (JSONObject c : Store.page(all, req.getInt("currentPage"), size(req, 5))) {
                JSONObject user = store().find("users", "userId", c.get("userId"));
                JSONObject o = new JSONObject(true);
                o.put("content", c.getString("content"));
                o.put("userName", user == null ? "小白菜用户" : showName(user));
                o.put("createTime", c.getString("createTime"));
                o.put("userPhoto", user == null ? "" : ShopServer.pic(user.getString("userPhoto")));
                arr.add(o);
            }
            JSONObject data = new JSONObject(true);
            data.put("article_feedbacks_info", arr);
            JSONObject o = ShopServer.ok("criticism", all.size());
            o.put("data", data);
            return o;
        });

        // 发表文章评论
        ShopServer.route("articles_action", req -> {
            JSONObject user = store().find("users", "userId", req.getInt("userId"));
            JSONObject a = store().find("articles", "articleId", req.getInt("articleId"));
            String content = req.get("content").trim();
            if (user == null || a == null || content.isEmpty()) {
                return ShopServer.status("action_status", 0);
            }
            JSONObject c = new JSONObject(true);
            c.put("id", store().nextId("article_comments", "id"));
            c.put("articleId", a.getIntValue("articleId"));
            c.put("userId", user.getIntValue("userId"));
            c.put("content", content);
            c.put("createTime", Store.now());
            store().table("article_comments").add(c);
            return ShopServer.status("action_status", 1);
        });

        // 收藏 / 取消收藏：coType 1 商品 2 文章 3 店铺，elect 1 收藏 0 取消
        ShopServer.route("collect", req -> {
            int coType = req.getInt("coType");
            int cId = req.getInt("cId");
            JSONObject user = store().find("users", "userId", req.getInt("userId"));
            boolean exists = coType == CO_GOODS ? store().find("goods", "goodsId", cId) != null
                    : coType == CO_ARTICLE ? store().find("articles", "articleId", cId) != null
                    : coType == CO_SHOP && store().find("shops", "shopId", cId) != null;
            int added = 0;
            int removed = 0;
            if (user != null && exists) {
                int userId = user.getIntValue("userId");
                JSONArray t = store().table("collects");
                JSONObject had = null;
                for (JSONObject c : store().where("collects", "userId", userId)) {
                    if (c.getIntValue("coType") == coType && c.getIntValue("cId") == cId) {
                        had = c;
                    }
                }
                if (req.getInt("elect") == 1) {
                    if (had == null) {
                        JSONObject c = new JSONObject(true);
                        c.put("id", store().nextId("collects", "id"));
                        c.put("userId", userId);
                        c.put("coType", coType);
                        c.put("cId", cId);
                        c.put("createTime", Store.now());
                        t.add(c);
                    }
                    added = 1;
                } else {
                    if (had != null) {
                        t.remove(had);
                    }
                    removed = 1;
                }
            }
            JSONObject o = ShopServer.ok("collect_status", added);
            o.put("list_collect_status", removed);
            o.put("collect_num", collectCount(coType, cId));
            return o;
        });

        // 店铺列表：推荐、新店、全部
        ShopServer.route("app_aiche_allshops", req -> shopList(recommendShops(), req));
        ShopServer.route("app_news_shop_list", req -> shopList(newShops(), req));
        ShopServer.route("app_aiche_allshopslist", req -> shopList(store().rows("shops"), req));

        // 店铺详情头部
        ShopServer.route("app_shops_info", req -> {
            JSONObject s = store().find("shops", "shopId", req.getInt("shopId"));
            if (s == null) {
                return ShopServer.ok(null, null);
            }
            int id = s.getIntValue("shopId");
            JSONObject o = ShopServer.ok("shopId", id);
            o.put("shopImg", ShopServer.pic(s.getString("shopImg")));
            o.put("shopName", s.getString("shopName"));
            o.put("shopgrades", Math.max(0, Math.min(5, s.getIntValue("shopgrades"))));
            o.put("shopAddress", s.getString("shopAddress"));
            o.put("goods_num", shopGoods(id).size());
            o.put("log", s.getString("log"));
            o.put("lat", s.getString("lat"));
            o.put("shopTel", s.getString("shopTel"));
            o.put("shopCompany", s.getString("shopCompany"));
            o.put("shopAtive", s.getIntValue("shopAtive"));
            o.put("user_collect_status", statusOf(collected(req.get("userId"), CO_SHOP, id)));
            return o;
        });

        // 店铺全部商品
        ShopServer.route("app_shops_all_goodslist", req -> ShopServer.ok("shops_goods_info",
                goodsItems(Store.page(shopGoods(req.getInt("shopId")), req.getInt("currentPage"), size(req, 8)))));

        // 搜索页热门：推荐商品和推荐店铺
        ShopServer.route("isRecomm", req -> {
            JSONObject o = ShopServer.ok("goods_isRecomm", searchGoods(onSale().stream()
                    .filter(g -> g.getIntValue("isRecomm") == 1).collect(Collectors.toList())));
            o.put("shop_isRecomm", searchShops(recommendShops()));
            return o;
        });

        // 搜索商品和店铺（名称包含所输入的文字）
        ShopServer.route("query_goods", req -> {
            String word = req.get("selectName").trim().toLowerCase();
            List<JSONObject> goods = new ArrayList<>();
            List<JSONObject> shops = new ArrayList<>();
            if (!word.isEmpty()) {
                goods = onSale().stream().filter(g -> g.getString("goodsName").toLowerCase().contains(word))
                        .collect(Collectors.toList());
                shops = store().rows("shops").stream().filter(s -> s.getString("shopName").toLowerCase().contains(word))
                        .collect(Collectors.toList());
            }
            JSONObject o = ShopServer.ok("goods_select", searchGoods(goods));
            o.put("shops_select", searchShops(shops));
            return o;
        });

        // 全部文章（与资讯列表同形）
        ShopServer.route("article", req -> articleList(0, req));

        // 商品库存
        ShopServer.route("select_goodsStock", req -> {
            JSONObject g = store().find("goods", "goodsId", req.getInt("goodsId"));
            JSONObject o = ShopServer.ok("goodsStock", g == null ? 0 : g.getIntValue("goodsStock"));
            o.put("goodsId_status", g == null ? 0 : 1);
            return o;
        });

        // 商品详情
        ShopServer.route("goods_info", req -> {
            JSONObject g = store().find("goods", "goodsId", req.getInt("goodsId"));
            if (g == null) {
                return ShopServer.ok(null, null);
            }
            int id = g.getIntValue("goodsId");
            JSONObject s = store().find("shops", "shopId", g.get("shopId"));
            int shopId = g.getIntValue("shopId");
            JSONArray imgs = new JSONArray();
            JSONArray names = g.getJSONArray("goodsImgs");
            if (names == null || names.isEmpty()) {
                names = new JSONArray();
                names.add(g.getString("goodsThums"));
            }
            for (Object n : names) {
                JSONObject i = new JSONObject(true);
                i.put("Img", ShopServer.pic(String.valueOf(n)));
                imgs.add(i);
            }
            JSONObject o = ShopServer.ok("goodsImg", imgs);
            o.put("goodsId", id);
            o.put("goodsName", g.getString("goodsName"));
            o.put("goodsThums", ShopServer.pic(g.getString("goodsThums")));
            o.put("marketPrice", g.getString("marketPrice"));
            o.put("shopPrice", g.getString("shopPrice"));
            o.put("goodsStock", g.getIntValue("goodsStock"));
            o.put("saleCount", g.getIntValue("saleCount"));
            o.put("likeCount", collectCount(CO_GOODS, id));
            o.put("isShopFree", g.getString("isShopFree"));
            o.put("Discount", g.getString("Discount"));
            o.put("hadPriceFreeShop", g.getString("hadPriceFreeShop"));
            o.put("shopId", shopId);
            o.put("shopName", s == null ? "" : s.getString("shopName"));
            o.put("shopTel", s == null ? "" : s.getString("shopTel"));
            o.put("shopAddress", s == null ? "" : s.getString("shopAddress"));
            List<JSONObject> comments = store().where("appraises", "goodsId", id);
            o.put("appraises_count", comments.size());
            long good = comments.stream().filter(c -> c.getIntValue("grade") >= 4).count();
            o.put("goodsgrade", (comments.isEmpty() ? 100 : Math.round(good * 100.0 / comments.size())) + "%");
            o.put("areaId3", s == null ? "" : s.getString("areaId3"));
            o.put("shopImg", ShopServer.pic(s == null ? "shop_0" : s.getString("shopImg")));
            List<JSONObject> shopComments = store().where("appraises", "shopId", shopId);
            putScore(o, "grade", "grade_ms", shopComments, "grade");
            putScore(o, "timeScore", "timeScore_ms", shopComments, "timeScore");
            putScore(o, "serviceScore", "serviceScore_ms", shopComments, "serviceScore");
            o.put("collects", String.valueOf(collectCount(CO_SHOP, shopId)));
            List<JSONObject> sg = shopGoods(shopId);
            o.put("num", String.valueOf(sg.size()));
            o.put("new_goods", String.valueOf(sg.stream().filter(x -> x.getIntValue("isNew") == 1).count()));
            o.put("log", s == null ? "" : s.getString("log"));
            o.put("lat", s == null ? "" : s.getString("lat"));
            JSONObject data = new JSONObject(true);
            data.put("app_index_goods_content", content(g.getJSONArray("content")));
            o.put("data", data);
            o.put("user_collect_status", statusOf(collected(req.get("userId"), CO_GOODS, id)));
            return o;
        });

        // 商品详情的“为你推荐”：同一大类的其他商品在前，再是其余商品（按销量）
        ShopServer.route("user_like", req -> {
            JSONObject g = store().find("goods", "goodsId", req.getInt("goodsId"));
            int id = g == null ? 0 : g.getIntValue("goodsId");
            int cat = g == null ? 0 : g.getIntValue("goodsCatId1");
            List<JSONObject> list = onSale().stream().filter(x -> x.getIntValue("goodsId") != id)
                    .sorted(Comparator.comparingInt((JSONObject x) -> x.getIntValue("goodsCatId1") == cat ? 0 : 1)
                            .thenComparing(Comparator.comparingInt((JSONObject x) -> x.getIntValue("saleCount")).reversed()))
                    .collect(Collectors.toList());
            JSONObject data = new JSONObject(true);
            data.put("app_index_goods", goodsItems(Store.page(list, req.getInt("currentPage"), size(req, 8))));
            return ShopServer.ok("data", data);
        });

        // 商品评价：seImg=1 只要有图的；num 全部条数，num1 有图条数（新的在前）
        ShopServer.route("user_appraises", req -> {
            List<JSONObject> all = store().where("appraises", "goodsId", req.getInt("goodsId"));
            all.sort(Comparator.comparing((JSONObject c) -> c.getString("createTime")).reversed());
            List<JSONObject> withPic = all.stream().filter(c -> !imgs(c).isEmpty()).collect(Collectors.toList());
            List<JSONObject> list = req.getInt("seImg") == 1 ? withPic : all;
            JSONArray arr = new JSONArray();
            for (JSONObject c : Store.page(list, req.getInt("currentPage"), size(req, 6))) {
                JSONObject user = store().find("users", "userId", c.get("userId"));
                boolean hide = c.getIntValue("isHideName") == 1 || user == null;
                JSONObject o = new JSONObject(true);
                o.put("grade", Math.max(0, Math.min(5, c.getIntValue("grade"))));
                o.put("createTime", c.getString("createTime"));
                o.put("content", c.getString("content"));
                o.put("userPhoto", hide ? "" : ShopServer.pic(user.getString("userPhoto")));
                o.put("userName", hide ? "匿名用户" : showName(user));
                o.put("img", String.join(",", imgs(c)));
                arr.add(o);
            }
            JSONObject o = ShopServer.ok("num", all.size());
            o.put("num1", withPic.size());
            o.put("select_news", arr);
            return o;
        });

        // 我的收藏：coType 1 商品 2 文章 3 店铺；三个数组都要有，只填所要的那一个（新收藏的在前）
        ShopServer.route("select_userCollect", req -> {
            int coType = req.getInt("coType");
            List<JSONObject> mine = store().where("collects", "userId", req.getInt("userId")).stream()
                    .filter(c -> c.getIntValue("coType") == coType).collect(Collectors.toList());
            java.util.Collections.reverse(mine);
            JSONArray goods = new JSONArray();
            JSONArray articles = new JSONArray();
            JSONArray shops = new JSONArray();
            List<JSONObject> targets = new ArrayList<>();
            for (JSONObject c : mine) {
                String table = coType == CO_GOODS ? "goods" : coType == CO_ARTICLE ? "articles" : "shops";
                String key = coType == CO_GOODS ? "goodsId" : coType == CO_ARTICLE ? "articleId" : "shopId";
                JSONObject t = store().find(table, key, c.getIntValue("cId"));
                if (t != null) {
                    targets.add(t);
                }
            }
            for (JSONObject t : Store.page(targets, req.getInt("currentPage"), size(req, 10))) {
                if (coType == CO_GOODS) {
                    goods.add(goodsItem(t));
                } else if (coType == CO_ARTICLE) {
                    int id = t.getIntValue("articleId");
                    JSONObject o = new JSONObject(true);
                    o.put("articleId", id);
                    o.put("articleTitle", t.getString("articleTitle"));
                    o.put("articleImg", ShopServer.pic(t.getString("articleImg")));
                    o.put("likeCount", collectCount(CO_ARTICLE, id));
                    o.put("appraises_count", store().where("article_comments", "articleId", id).size());
                    articles.add(o);
                } else {
                    JSONObject o = new JSONObject(true);
                    o.put("shopId", t.getIntValue("shopId"));
                    o.put("shopName", t.getString("shopName"));
                    o.put("shopImg", ShopServer.pic(t.getString("shopImg")));
                    o.put("shopStatus", t.getIntValue("shopAtive"));
                    shops.add(o);
                }
            }
            JSONObject o = ShopServer.ok("goodsinfo", goods);
            o.put("articleinfo", articles);
            o.put("shopinfo", shops);
            return o;
        });
    }

    private static Store store() {
        return ShopServer.store();
    }

    /** pageSize as sent, or the caller's usual size. */
    private static int size(ShopServer.Req req, int dflt) {
        int n = req.getInt("pageSize");
        return n > 0 ? n : dflt;
    }

    /** Goods on sale (isSale 1), by goodsId. */
    static List<JSONObject> onSale() {
        return store().rows("goods").stream().filter(g -> g.getIntValue("isSale") == 1).collect(Collectors.toList());
    }

    static List<JSONObject> shopGoods(int shopId) {
        return onSale().stream().filter(g -> g.getIntValue("shopId") == shopId).collect(Collectors.toList());
    }

    /** The goods row as the goods lists read it (GOODS_ITEM); position is the shop's. */
    static JSONObject goodsItem(JSONObject g) {
        JSONObject s = store().find("shops", "shopId", g.get("shopId"));
        JSONObject o = new JSONObject(true);
        o.put("goodsId", g.getIntValue("goodsId"));
        o.put("goodsName", g.getString("goodsName"));
        o.put("goodsThums", ShopServer.pic(g.getString("goodsThums")));
        o.put("marketPrice", g.getString("marketPrice"));
        o.put("shopPrice", g.getString("shopPrice"));
        o.put("likeCount", collectCount(CO_GOODS, g.getIntValue("goodsId")));
        o.put("saleCount", g.getIntValue("saleCount"));
        o.put("isShopFree", g.getString("isShopFree"));
        o.put("hadPriceFreeShop", g.getString("hadPriceFreeShop"));
        o.put("Discount", g.getString("Discount"));
        o.put("log", s == null ? "" : s.getString("log"));
        o.put("lat", s == null ? "" : s.getString("lat"));
        return o;
    }

    private static JSONArray goodsItems(List<JSONObject> list) {
        JSONArray arr = new JSONArray();
        for (JSONObject g : list) {
            arr.add(goodsItem(g));
        }
        return arr;
    }

    /** goods_news_recommend / goods_featured rows of the home page. */
    private static JSONArray homeGoods(List<JSONObject> list) {
        JSONArray arr = new JSONArray();
        for (JSONObject g : list) {
            JSONObject o = new JSONObject(true);
            o.put("goodsId", g.getIntValue("goodsId"));
            o.put("goodsName", g.getString("goodsName"));
            o.put("shopId", g.getIntValue("shopId"));
            o.put("goodsThums", ShopServer.pic(g.getString("goodsThums")));
            o.put("shopPrice", g.getString("shopPrice"));
            o.put("goodsDesc", g.getString("goodsDesc"));
            o.put("goodsCatId1", g.getIntValue("goodsCatId1"));
            arr.add(o);
        }
        return arr;
    }

    /** Categories under parentId (0: the first level), in catSort order. */
    static List<JSONObject> children(int parentId) {
        List<JSONObject> list = store().where("categories", "parentId", parentId);
        list.sort(Comparator.comparingInt(c -> c.getIntValue("catSort")));
        return list;
    }

    private static JSONArray catList(List<JSONObject> cats) {
        JSONArray arr = new JSONArray();
        for (JSONObject c : cats) {
            JSONObject o = new JSONObject(true);
            o.put("catId", c.getIntValue("catId"));
            o.put("catName", c.getString("catName"));
            o.put("catImg", ShopServer.pic(c.getString("catImg")));
            arr.add(o);
        }
        return arr;
    }

    /** Articles of catType (1 headlines, 2 menus, 3 encyclopedia, 0 all), newest first. */
    private static List<JSONObject> articles(int catType) {
        return store().rows("articles").stream()
                .filter(a -> catType == 0 || a.getIntValue("catType") == catType)
                .sorted(Comparator.comparing((JSONObject a) -> a.getString("createTime")).reversed())
                .collect(Collectors.toList());
    }

    private static JSONObject articleList(int catType, ShopServer.Req req) {
        JSONArray arr = new JSONArray();
        for (JSONObject a : Store.page(articles(catType), req.getInt("currentPage"), size(req, 8))) {
            int id = a.getIntValue("articleId");
            JSONObject o = new JSONObject(true);
            o.put("articleId", id);
            o.put("articleTitle", a.getString("articleTitle"));
            o.put("articleImg", ShopServer.pic(a.getString("articleImg")));
            o.put("articleKey", a.getString("articleKey"));
            o.put("isRecomm", a.getIntValue("isRecomm"));
            o.put("createTime", a.getString("createTime"));
            o.put("collect_num", collectCount(CO_ARTICLE, id));
            o.put("criticism", store().where("article_comments", "articleId", id).size());
            arr.add(o);
        }
        return ShopServer.ok("news_list", arr);
    }

    /** Rich content: type 1 a picture (name in the data, URL in the answer), type 2 text. */
    private static JSONArray content(JSONArray items) {
        JSONArray arr = new JSONArray();
        if (items == null) {
            return arr;
        }
        for (int i = 0; i < items.size(); i++) {
            JSONObject it = items.getJSONObject(i);
            JSONObject o = new JSONObject(true);
            int type = it.getIntValue("type");
            o.put("type", type);
            o.put("content", type == 1 ? ShopServer.pic(it.getString("content")) : it.getString("content"));
            arr.add(o);
        }
        return arr;
    }

    private static List<JSONObject> recommendShops() {
        return store().rows("shops").stream().filter(s -> s.getIntValue("isRecomm") == 1).collect(Collectors.toList());
    }

    private static List<JSONObject> newShops() {
        return store().rows("shops").stream().filter(s -> s.getIntValue("isNew") == 1)
                .sorted(Comparator.comparing((JSONObject s) -> s.getString("createTime")).reversed())
                .collect(Collectors.toList());
    }

    private static JSONObject shopList(List<JSONObject> shops, ShopServer.Req req) {
        JSONArray arr = new JSONArray();
        for (JSONObject s : Store.page(shops, req.getInt("currentPage"), size(req, 8))) {
            JSONObject o = new JSONObject(true);
            o.put("shopId", s.getIntValue("shopId"));
            o.put("shopName", s.getString("shopName"));
            o.put("shopImg", ShopServer.pic(s.getString("shopImg")));
            o.put("shopCompany", s.getString("shopCompany"));
            o.put("shopAtive", s.getIntValue("shopAtive"));
            o.put("log", s.getString("log"));
            o.put("lat", s.getString("lat"));
            arr.add(o);
        }
        return ShopServer.ok("data_list", arr);
    }

    private static JSONArray searchGoods(List<JSONObject> goods) {
        JSONArray arr = new JSONArray();
        for (JSONObject g : goods) {
            JSONObject o = new JSONObject(true);
            o.put("goodsId", g.getIntValue("goodsId"));
            o.put("goodsName", g.getString("goodsName"));
            arr.add(o);
        }
        return arr;
    }

    private static JSONArray searchShops(List<JSONObject> shops) {
        JSONArray arr = new JSONArray();
        for (JSONObject s : shops) {
            JSONObject o = new JSONObject(true);
            o.put("shopId", s.getIntValue("shopId"));
            o.put("shopName", s.getString("shopName"));
            arr.add(o);
        }
        return arr;
    }

    /** How many users collected this goods / article / shop. */
    static int collectCount(int coType, int cId) {
        int n = 0;
        for (JSONObject c : store().where("collects", "cId", cId)) {
            if (c.getIntValue("coType") == coType) {
                n++;
            }
        }
        return n;
    }

    /** Whether the user (id as the app sent it, "" when logged out) collected it. */
    static boolean collected(String userId, int coType, int cId) {
        if (userId.trim().isEmpty()) {
            return false;
        }
        for (JSONObject c : store().where("collects", "userId", userId.trim())) {
            if (c.getIntValue("coType") == coType && c.getIntValue("cId") == cId) {
                return true;
            }
        }
        return false;
    }

    private static JSONObject statusOf(boolean yes) {
        JSONObject s = new JSONObject(true);
        s.put("status", yes ? 1 : 0);
        return s;
    }

    /** Picture names of a goods comment (appraises.imgs). */
    static List<String> imgs(JSONObject appraise) {
        List<String> out = new ArrayList<>();
        JSONArray names = appraise.getJSONArray("imgs");
        if (names != null) {
            for (Object n : names) {
                out.add(ShopServer.pic(String.valueOf(n)));
            }
        }
        return out;
    }

    /** Average of a 0-5 score over comments, as "4.8", and its word: 高 / 平 / 低. */
    private static void putScore(JSONObject o, String key, String msKey, List<JSONObject> comments, String field) {
        double avg = comments.stream().mapToInt(c -> c.getIntValue(field)).average().orElse(5.0);
        o.put(key, String.format(java.util.Locale.ROOT, "%.1f", avg));
        o.put(msKey, avg >= 4.5 ? "高" : avg >= 3.5 ? "平" : "低");
    }

    /** The name shown for a user: the nickname, else the phone with the middle hidden. */
    static String showName(JSONObject user) {
        String name = user.getString("loginName");
        if (name != null && !name.isEmpty()) {
            return name;
        }
        String phone = user.getString("userPhone");
        return phone != null && phone.length() >= 11 ? phone.substring(0, 3) + "****" + phone.substring(7, 11) : "小白菜用户";
    }
}
