/*
 * Builds each server endpoint address the app uses by appending a fixed relative route under
 * home/api/ to one shared base address. The base is read from the xbc.server system property, with
 * a built-in fallback, when the class is first initialized, and every constant is concatenated at
 * that same moment. Callers only read these strings, so changing the property after UrlConfig has
 * been loaded does not change them.
 */
package com.garletec.xiaobaicaiproject.config;

/**
 * Holds only static final strings, so each value is fixed once the class has been initialized.
 */
public class UrlConfig {
    /**
     * Base for every route below. Routes are joined by plain concatenation, so an override given
     * through xbc.server must end with a slash; a base ending in index.php would yield
     * index.phphome/api/... Because getProperty is not a compile-time constant, these fields are
     * not inlined into callers and are evaluated at class initialization.
     */
    private static final String URI_IP = System.getProperty("xbc.server", "http://www.vegmarket.example/index.php/");
    /**
     * The route segment is sent exactly as spelled, including mixed case such as
     * select_userCollect or User_order below, so renaming a Java field is harmless but editing a
     * string changes the endpoint reached.
     */
    public static final String HOME_HEAD_DATA_PATH = URI_IP + "home/api/app_index";
    public static final String HOME_GRID_DATA_PATH = URI_IP + "home/api/app_index_goods";
    public static final String FIND_HEAD_PATH = URI_IP + "home/api/find_list";
    public static final String HOT_RECOMMEND_PATH = URI_IP + "home/api/isRecomm";
    public static final String FIND_NEW_PATH = URI_IP + "home/api/news_act";
    public static final String SHOP_HEAD_PATH = URI_IP + "home/api/app_shops_info";
    public static final String SHOP_GRID_PATH = URI_IP + "home/api/app_shops_all_goodslist";
    public static final String SHOP_NEW_PATH = URI_IP + "home/api/app_news_shop_list";
    public static final String SHOP_RECOMMEND_PATH = URI_IP + "home/api/app_aiche_allshops";
    public static final String THINK_YOU_LIKE_PATH = URI_IP + "home/api/user_like";
    public static final String SHOP_ALL_PATH = URI_IP + "home/api/app_aiche_allshopslist";
    public static final String MENU_HEAD_PATH = URI_IP + "home/api/headline_list";
    public static final String MENU_MENU_PATH = URI_IP + "home/api/menu_list";
    public static final String MENU_BAIKE_PATH = URI_IP + "home/api/cyclopedia_list";
    /**
     * REGISTER_PATH ends in user_register_info while REGISTER_GET_CODE_PATH ends in plain
     * user_register, so choosing a constant by its route name alone picks the other one.
     */
    public static final String REGISTER_PATH = URI_IP + "home/api/user_register_info";
    public static final String REGISTER_GET_CODE_PATH = URI_IP + "home/api/user_register";
    public static final String LOGIN_PATH = URI_IP + "home/api/user_login";
    public static final String GOODS_CATEGORY_HEAD_PATH = URI_IP + "home/api/index_goods_cats";
    public static final String CATEGORY_LEFT_PATH = URI_IP + "home/api/cat_list";
    public static final String CATEGORY_RIGHT_PATH = URI_IP + "home/api/cat_two_list";
    public static final String GOODS_CATEGORY_DETAIL_PATH = URI_IP + "home/api/cat_goodlist";
    public static final String GET_COLLECT_PATH = URI_IP + "home/api/select_userCollect";
    public static final String GET_SHOPCAR_PATH = URI_IP + "home/api/select_shopping_cart";
    public static final String SEARCH_PATH = URI_IP + "home/api/query_goods";
    public static final String COLLECT_PATH = URI_IP + "home/api/collect";
    public static final String ALL_SPECIAL_PATH = URI_IP + "home/api/article";
    public static final String SPECIAL_DETAIL_HEAD_PATH = URI_IP + "home/api/article_list";
    public static final String SPECIAL_DETAIL_COMMENT_PATH = URI_IP + "home/api/articlesinfo_list";
    public static final String SPECIAL_SUBMIT_COMMENT_PATH = URI_IP + "home/api/articles_action";
    public static final String GOODS_DETAIL_PATH = URI_IP + "home/api/goods_info";
    public static final String GOODS_SEND_TIPS_PATH = URI_IP + "home/api/alertGoods";

    public static final String ADD_SHOPCAR_PATH = URI_IP + "home/api/insert_shopping_cart";

    public static final String DELETE_SHOPCAR_PATH = URI_IP + "home/api/delete_shopping_cart";

    public static final String EDIT_SHOPCAR_PATH = URI_IP + "home/api/save_shopping_cart";

    public static final String GET_GOODSSTOCK_PATH = URI_IP + "home/api/select_goodsStock";

    public static final String ORDERS_SUBMIT_PATH = URI_IP + "home/api/insert_userOrder";

    public static final String SEARCH_ORDER_PATH = URI_IP + "home/api/User_order";

    public static final String SHOPCAR_TO_ORDERSUBMIT_PATH = URI_IP + "home/api/select_shopping_act";

    public static final String COMMENT_WAIT_PATH = URI_IP + "home/api/review_orders";

    public static final String SUBMIT_COMMENT_PATH = URI_IP + "home/api/reviewinfo_orders";

    public static final String COMMENT_COMPLECT_PATH = URI_IP + "home/api/appraises";

    public static final String ADVICE_SUBMIT_PATH = URI_IP + "home/api/user_feedAct";

    public static final String GET_USERINFO_PATH = URI_IP + "home/api/select_user";

    public static final String CHANGE_USERNAME_PATH = URI_IP + "home/api/save_userName";

    public static final String CHANGE_USER_PIC_PATH = URI_IP + "home/api/user_savePhoto";

    public static final String APP_SERVICE_PATH = URI_IP + "home/api/registerTreaty";

    /**
     * CHANGE_USERNAME_PATH above (save_userName) and this constant (app_user_userName) both name
     * userName routes but are separate endpoints.
     */
    public static final String CHANGE_NIKENAME_PATH = URI_IP + "home/api/app_user_userName";

    public static final String CHANGE_PWD_PATH = URI_IP + "home/api/app_updatePwd";

    public static final String CHANGE_SEX_PATH = URI_IP + "home/api/app_userSex";

    public static final String CHANGE_EMAIL_PATH = URI_IP + "home/api/save_userEmail";

    /**
     * The four phone-change constants differ only by a trailing 1: the plain names end in
     * app_updatePhone1 and app_new_userPhone1, and the FOR_CODE variants end in the same words
     * without it, so copying one route into another constant silently targets a different
     * endpoint.
     */
    public static final String CHANGE_PHONE_PATH = URI_IP + "home/api/app_updatePhone1";

    public static final String CHANGE_PHONE_NEW_PATH = URI_IP + "home/api/app_new_userPhone1";

    public static final String CHANGE_PHONE_FOR_CODE_PATH = URI_IP + "home/api/app_updatePhone";

    public static final String CHANGE_PHONE_FOR_CODE_NEW_PATH = URI_IP + "home/api/app_new_userPhone";

    /**
     * The version route shares the same base, so overriding xbc.server also moves where the
     * version is fetched from.
     */
    public static final String APP_UPDATE_PATH = URI_IP + "home/api/version_xbc";

    public static final String GET_PWD_CODE_PATH = URI_IP + "home/api/findPwd_phone";

    public static final String GET_PWD_SUBMIT_PATH = URI_IP + "home/api/findPwd_phone_list";

    public static final String BALANCE_PATH = URI_IP + "home/api/my_moneys_list";

    public static final String FRIEND_GET_MONEY_PATH = URI_IP + "home/api/recommend_friend_moneys_list";

    public static final String FRIEND_PAY_MONEY_PATH = URI_IP + "home/api/myfriend_moneys_list";

    public static final String RECOM_FRIEND_PATH = URI_IP + "home/api/user_recommends";

    public static final String SHOW_RECOM_FRIEND_PATH = URI_IP + "home/api/user_recommends_list";//推荐的好友列表

    public static final String ADD_GOODS_LOCATION_PATH = URI_IP + "home/api/add_userAddress";

    public static final String CHANGE_GOODS_LOCATION_PATH = URI_IP + "home/api/save_userAddress";

    public static final String DELETE_GOODS_LOCATION_PATH = URI_IP + "home/api/delete_userAddress";

    public static final String GET_GOODS_LOCATION_PATH = URI_IP + "home/api/select_userAddress";

    public static final String SET_DEFAULT_GOODS_LOCATION_PATH = URI_IP + "home/api/update_isDefault";

    public static final String GET_DEFAULT_GOODS_LOCATION_PATH = URI_IP + "home/api/default_userAddress";

    public static final String GET_ALL_GOODS_COMMENT_PATH = URI_IP + "home/api/user_appraises";

    public static final String GET_PAY_INFO_PATH = URI_IP + "home/api/deploy";

    public static final String MY_MONEY_PATH = URI_IP + "home/api/my_moneys";

    /**
     * Getting an order number and changing order status after payment are separate routes; nothing
     * here ties them together, so their call order is up to the callers.
     */
    public static final String ORDERS_PAY_GET_ORDERNUM_PATH = URI_IP + "home/api/act_pay_orderNo";

    public static final String PAY_TO_CHANGE_ORDERS_STATUS_PATH = URI_IP + "home/api/pay_userOrder";

    /**
     * The vie_for routes here and CHANGE_GRAB_ORDER_STATUS_PATH further down share one stem but
     * are independent constants.
     */
    public static final String SUBMIT_GRAB_ORDER_PATH = URI_IP + "home/api/act_vie_for";

    public static final String MY_GRAB_ORDER_PATH = URI_IP + "home/api/my_vie_for";

    public static final String GRAB_ORDER_PATH = URI_IP + "home/api/vie_for";

    public static final String SHOW_GRAB_ORDER_INFO_PATH = URI_IP + "home/api/vie_for_list";

    /**
     * Every BUSINER route except BUSINER_PERFECT_INFO_PATH, which uses act_user_information, has
     * shop in its segment.
     */
    public static final String BUSINER_MESSAGE_PATH = URI_IP + "home/api/shop_msg_lists";

    public static final String BUSINER_MESSAGE_DETAIL_PATH = URI_IP + "home/api/shop_msg_info";

    public static final String BUSINER_ORDERDETAIL_PATH = URI_IP + "home/api/my_shop_orders_details";

    public static final String BUSINER_SEARCH_DETAIL_PATH = URI_IP + "home/api/my_shop_orders_list";

    public static final String CHANGE_GRAB_ORDER_STATUS_PATH = URI_IP + "home/api/saveStatus_vie_for";

    public static final String BUSINER_PERFECT_INFO_PATH = URI_IP + "home/api/act_user_information";//抢单员完善信息

    public static final String GET_ORDER_DETAIL_PATH = URI_IP + "home/api/user_orderlists";

    public static final String BUSINER_SEARCH_PATH = URI_IP + "home/api/my_shop_orders";

    public static final String BUSINER_GOODSCONFIG_PATH = URI_IP + "home/api/shop_goods_list";

    public static final String BUSINER_CHANGE_ORDERSTATUS_PATH = URI_IP + "home/api/save_shop_orderstatus";

    public static final String BUSINER_CHANGE_PHOTO_PATH = URI_IP + "home/api/shop_savePhoto";

    public static final String BUSINER_CHANGE_COMPYNAME_PATH = URI_IP + "home/api/shop_saveCompany";

    public static final String BUSINER_CHANGE_SHOPNAME_PATH = URI_IP + "home/api/shop_saveName";

    public static final String BUSINER_CHANGE_SHOPPHONE_PATH = URI_IP + "home/api/shop_saveTel";

    public static final String BUSINER_CHANGE_SHOPLOCATION_PATH = URI_IP + "home/api/shop_saveAddress";

    public static final String GET_BUSINERINFO_PATH = URI_IP + "home/api/shop_getDetails";

    /**
     * Differs from BUSINER_CHANGE_ORDERSTATUS_PATH (save_shop_orderstatus) only by the shop
     * segment, so check the route when choosing between the two.
     */
    public static final String CHANGE_ORDER_STATUS_PATH = URI_IP + "home/api/save_orderstatus";


}
