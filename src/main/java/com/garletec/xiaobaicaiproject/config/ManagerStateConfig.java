/*
 * Holds only compile-time constants shared across the app: integer codes for user roles, order,
 * refund and payment states, list modes and screen origins, plus string keys, action names and
 * fixed display text. There are no methods or fields that change, so nothing depends on call
 * order. Every field is static final and set from a literal, so Java copies each value into the
 * code that uses it at compile time, and changing a value means recompiling every user. Many
 * groups reuse the same numbers, so a code only has meaning together with the key or group it is
 * read under.
 */
package com.garletec.xiaobaicaiproject.config;

/**
 * Has only the implicit public constructor and no instance members, so fields are reached through
 * the class name and an instance carries nothing.
 */
public class ManagerStateConfig {
	public static final String GOODS_CAT_ID = "catId";
	public static final String GOODS_CAT_NAME = "catName";

	/**
	 * SUCCESS/FAIL and DATA_GET_SUCCESS/DATA_GET_FAIL hold the same 1 and 0, so a comparison
	 * written against one pair also accepts values meant for the other.
	 */
	public static final int SUCCESS = 1;
	public static final int FAIL = 0;
	public static final int DATA_GET_SUCCESS = 1;
	public static final int DATA_GET_FAIL = 0;

	/**
	 * Role codes run 0 to 2. If a role is stored with SharedPreferencesConfig.putInt, a key never
	 * written reads back through getInt as 0, which equals TYPE_USER.
	 */
	public static final int TYPE_USER = 0;
	public static final int TYPE_BUSINER = 1;
	public static final int TYPE_DELIVERY_MEN = 2;

	/**
	 * Goods 0, shop 1, activity 2. The COLLECT_GOODS/ACTIVITY/SHOP codes further down use 1, 2, 3
	 * and a different order, so the two numberings cannot be swapped for each other.
	 */
	public static final int TYPE_GOODS_ID = 0;
	public static final int TYPE_SHOP_ID = 1;
	public static final int TYPE_ACTIVITY_ID = 2;

	public static final int GOODS_LOCATION_DEFAULT = 1;
	public static final int GOODS_LOCATION_DEFAULT_NOT = 0;
	/**
	 * SHARE_TARGET_URL holds the same string as a separate constant, so editing one leaves the
	 * other unchanged.
	 */
	public static final String LOAD_APK_URL = "http://www.shop.example/app/ShopProject.apk";

	public static final int PAGE_INDECTIOR_SPACE = 12;
	public static final int PAGE_SIZE_WITH_INDECTIOR = 1;

	public static final int POST_NEED = 1;
	public static final int POST_NOT_NEED = 0;
	/**
	 * Paper is 1 and DIANZI is 2, while DEBIT_PAGE and DEBIT_DIANZI hold the matching Chinese
	 * labels as separate strings.
	 */
	public static final int POST_TYPE_PAGE = 1;
	public static final int POST_TYPE_DIANZI = 2;

	/**
	 * Chinese labels for the invoice choices: not needed, needed, paper, electronic, individual
	 * and company.
	 */
	public static final String DEBIT_NO = "不需要发票";
	public static final String DEBIT_NEED = "需要发票";
	public static final String DEBIT_PAGE = "纸质发票";
	public static final String DEBIT_DIANZI = "电子发票";
	public static final String DEBIT_PERSON = "个人";
	public static final String DEBIT_COMPAY = "公司";

	/**
	 * ID_SPLIT_COUNT uses the same comma, so one string built with both separators cannot tell
	 * goods boundaries from count boundaries.
	 */
	public static final String GOODS_SPLITE_GOODS = ",";
	public static final String GOODS_ACTION = "com.garletec.xiaobaicai.goods.action";

	/**
	 * The text "pay_key" also appears as SharedPreferencesConfig.PAY_KEY, as an independent
	 * constant.
	 */
	public static final String PAY_KEY = "pay_key";
	public static final int PAY_FROM_SUBMIT = 0;
	public static final int PAY_FROM_ORDER = 1;
	public static final int PAY_FROM_WAIT_PAY_ALL = 2;

	/**
	 * Tab indices 0 to 3. SENDMEN_TO_LOGIN is 2, equal to WAIT_RECEIVER_ID, and BUSIER_TO_LOGIN
	 * below is 1, equal to WAIT_SEND_ID.
	 */
	public static final int WAIT_PAY_ID = 0;
	public static final int WAIT_SEND_ID = 1;
	public static final int WAIT_RECEIVER_ID = 2;
	public static final int SENDMEN_TO_LOGIN = 2;
	public static final int ALL_ID = 3;

	public static final int MY_COMME_ID = 1;
	public static final int WAIT_COMME_ID = 0;

	public static final int BUSIER_TO_LOGIN = 1;

	// 微信的支付的回调数
	public static final int WEIXIN_PAY_SUCCESS = 0;
	/**
	 * Success 0, cancel -2 and error -1 are the result codes the WeChat SDK reports in a payment
	 * response, so these three must keep these exact values.
	 */
	public static final int WEIXIN_PAY_CANCEL = -2;
	public static final int WEIXIN_PAY_ERROR = -1;

	// 支付的结果
	public static final int PAY_FAIL = 0;
	/**
	 * Same 0 and 1 as FAIL and SUCCESS above.
	 */
	public static final int PAY_SUCCESS = 1;

	// 分享的参数
	public static final String SHARE_TITLE = "小白菜apk";
	public static final String SHARE_TARGET_URL = "http://www.shop.example/app/ShopProject.apk";
	public static final String SHARE_DESC = "小白菜争做有品质的购物APP，让您轻松购物 > 点击下载";
	public static final String SHARE_IMG_URL = "http://www.shop.example/Upload/goods/2016-03/56ef98d76d024.png";
	public static final String SHARE_GOODETAIL_URL = "http://www.shop.example/index.php/Home/Goods/getGoodsDetails";
	public static final String SHARE_QQ_APP_ID = "YOUR_QQ_APP_ID";
	public static final String SHARE_WEIXIN_APP_ID = "YOUR_WEIXIN_APP_ID";
	public static final String SHARE_APP_NAME = "小白菜";

	// 广播接受者的频道
	public static final String myReceiver = "com.example.test0918.myReceiver";
	public static final int GRAB_PHONE_USER = 1;
	/**
	 * The order is reversed from the role codes: here the user is 1 and the merchant 0, while
	 * TYPE_USER is 0 and TYPE_BUSINER is 1.
	 */
	public static final int GRAB_PHONE_BUSINER = 0;

	// 下载的状态
	public static final int DOWNLOAD_ING = 1;
	/**
	 * The download states start at 1, so a default or unset 0 matches none of them.
	 */
	public static final int DOWNLOAD_CANCEL = 2;
	public static final int DOWNLOAD_HAD = 3;

	// 添加视图的类型
	public static final int ADDVIEW_TYPE_IMAGE = 1;
	public static final int ADDVIEW_TYPE_CONTENT = 2;

	// 商品中的明天发货的时间段
	public static final int END_TIME_1 = 10;
	/**
	 * Each END_TIME_n is the start hour of SEND_TIMEn: 10 for 10:00-14:00, 16 for 16:00-18:00 and
	 * 19 for 19:00-21:00. The hour and the text are separate constants, so moving a window means
	 * editing both.
	 */
	public static final String SEND_TIME1 = "10:00-14:00";
	public static final int END_TIME_2 = 16;
	public static final String SEND_TIME2 = "16:00-18:00";
	public static final int END_TIME_3 = 19;
	public static final String SEND_TIME3 = "19:00-21:00";
	public static final int COMMENT_HIDE_NAME = 1;

	public static final int COMMENT_HIDE_NAME_NOT = 0;
	public static final String COMMENT_KEY = "comment_key";

	public static final String LOCATION_PROVINCE = "上海";

	public static final int LOCATION_EDIT_NOT = 0;
	public static final int LOCATION_EDIT_ING = 1;

	public static final String MENU_KEY = "menu_key";
	public static final int MENU_HEAD = 0;
	public static final int MENU_MENU = 1;
	public static final int MENU_BAIKE = 2;

	public static final int GOODS_NOT_FREE_SHOP  = 0;
	public static final int GOODS_FREE_SHOP  = 1;

	/**
	 * The separators are "*" and ",", and SHOP_SPLITE_SHOP also uses "*". String.split treats its
	 * argument as a regular expression, and "*" alone is not a valid pattern, so it must be
	 * quoted, for example with Pattern.quote.
	 */
	public static final String ID_SPLIT_ID = "*";
	public static final String ID_SPLIT_COUNT = ",";

	public static final int BUSIER_HAD_RELEASE = 1;
	public static final int BUSIER_WAIT_RELEASE = 0;
	public static final int BUSIER_COMPLECT = 2;

	public static final String SHOP_KEY = "shop_key";
	public static final String SHOP_SPLITE_SHOP = "*";
	public static final int SHOP_RECOMMEND = 0;
	public static final int SHOP_NEW = 1;
	public static final int SHOP_ALL = 2;
	public static final int SHOP_STATE_REST = 0;
	public static final int SHOP_STATE_ING = 1;
	public static final String LIST_GOODS_CATEGORY_KEY = "list_goods_category_key";
	public static final String GOODS_ID_KEY = "goods_id_key";
	public static final String COMME_ID_KEY = "comme_id_key";
	public static final String ORDER_ID_KEY = "order_id_key";
	public static final String RECOMME_KEY = "recomme_key";

	public static final String CHANGE_PWD_KEY = "change_pwd_key";
	public static final int CHANGEPWD_FORGETPWD = 0;
	public static final int CHANGEPWD_PERSONINFO = 1;

	/**
	 * Payment channels 0 to 5, with 0 meaning none. PAY_ANDROID, PAY_IOS and the GET_PAYINFO_*
	 * codes further down reuse 1 to 3 for other meanings.
	 */
	public static final int PAY_NO = 0;
	public static final int PAY_ZHIFUBAO = 1;
	public static final int PAY_WEIXIN = 2;
	public static final int PAY_BANK = 3;
	public static final int PAY_QQ = 4;
	public static final int PAY_WALLET = 5;

	public static final int RIGHT_CLICK_TRUE = 1;
	public static final int RIGHT_CLICK_FALSE = 0;

	public static final String BUSINER_LOCATION_KEY = "businer_location_key";
	// 商家的配货和退货地址更改
	public static final int BUSINER_LOCATION_SEND_CHANGE = 0;
	public static final int BUSINER_LOCATION_REFUND_CHANGE = 1;
	// 用户更改数据的key
	public static final String CHANGE_INFO_KEY = "change_info_key";
	public static final String CHANGE_BUSINERINFO_KEY = "change_businerinfo_key";
	// 昵称
	public static final int CHANGE_NIKENAME_ID = 1;
	// 姓名
	public static final int CHANGE_USERNAME_ID = 2;
	// 邮箱
	public static final int CHANGE_EMAIL_ID = 3;

	// 商家的ID0为店铺名 1为公司 2为电话

	public static final int CHANGE_BUSINER_SHOPNAME = 0;
	public static final int CHANGE_BUSINER_COMPAYNAME = 1;
	public static final int CHANGE_BUSINER_SHOPPHONE = 2;

	// 推荐人
	public static final String RECOM_KEY = "recom_key";
	// 推荐人为自己
	public static final int RECOM_SELF = 0;
	// 推荐人已被注册
	public static final int RECOM_HAD = 1;
	// 推荐人数据出错
	public static final int RECOM_INTERN_ERROR = 2;
	// 推荐人还未注册
	public static final int RECOM_NOT_SIGN = 3;
	// 前往注册
	public static final int RECOM_TO_REGISTER = 4;

	public static final String FROM_KEY = "from_key";
	public static final int FROM_PERSON_INFO = 0;

	// 商品的评论的id,是0为全部，1为有图
	public static final String GOODS_SCREEN_ACTION = "com.garletec.xiaobaicai.goods.screen.action";
	public static final int GOODS_COMMENT_ALL = 0;
	public static final int GOODS_COMMENT_WITH_PIC = 1;

	// 商家搜索订单模块的设置
	public static final int SEARCH_COUNT_SHOW = 1;
	public static final int SEARCH_COUNT_NOT_SHOW = 0;
	/**
	 * The search filters start at 1, while the ORDERS_* tab states start at 0, so a search code
	 * cannot be passed where an order state is expected.
	 */
	public static final int SEARCH_ORDER_ALL = 1;
	public static final int SEARCH_ORDER_WAIT_PAY = 2;
	public static final int SEARCH_ORDER_WAIT_SEND = 3;
	public static final int SEARCH_ORDER_WAIT_RECEIVER = 4;
	public static final int SEARCH_ORDER_REFUND = 5;

	// 商家订单的状态
	public static final int BUSINER_ORDER_WAIT_ACCEPTANCE = 0;

	/**
	 * The merchant order states are not declared in numeric order. Sorted, they run -5 cancelled,
	 * -4 rejected, 0 awaiting acceptance, 1 accepted, 2 packed, 3 sending, 4 received, 5
	 * confirmed, 7 waiting to be grabbed and 8 grabbed; no state here is 6.
	 */
	public static final int BUSINER_ORDER_REJECTION = -4;
	public static final int BUSINER_ORDER_WAIT_GRAB = 7;
	public static final int BUSINER_ORDER_HAD_GRAB = 8;
	public static final int BUSINER_ORDER_SENDING = 3;

	public static final int BUSINER_ORDER_HAD_ACCEPTANCE = 1;
	public static final int BUSINER_ORDER_HAD_PACK = 2;
	public static final int BUSINER_ORDER_HAD_RECEIVER = 4;
	public static final int BUSINER_ORDER_HAD_CONFIRM = 5;
	public static final int BUSINER_ORDER_CANCEL = -5;

	public static final int BUSINER_ORDER_CALL_DISTRIBUTION = 20;
	public static final int BUSINER_ORDER_CALL_EXPRESS = 21;

	public static final int BUSINER_ORDER_CONFIG_MORE = 1;

	// 用户的喜好程度 设置0不喜欢，1喜欢
	public static final int USER_LIKE = 1;
	public static final int USER_LIKE_NOT = 0;
	// 用户的性别 0为男生，1为女生
	public static final int USER_SEX_MEN = 0;
	public static final int USER_SEX_WOMEN = 1;
	// 支付方式的ID
	public static final int PAY_ANDROID = 1;
	/**
	 * PAY_IOS and PAY_ERROR are both 2, so a stored 2 cannot tell them apart. GET_PAYINFO_ZHIFUBAO
	 * is also 2, but it belongs to a separate code set.
	 */
	public static final int PAY_IOS = 2;
	public static final int PAY_ERROR = 2;
	public static final int GET_PAYINFO_ZHIFUBAO = 2;
	public static final int GET_PAYINFO_WEIXIN = 3;
	// 商品中的所有评论的数量的请求码
	public static final int COMMENT_GOODSALL_ID = 1;

	public static final int IS_COLLECT = 1;
	public static final int IS_NOT_COLLECT = 0;
	public static final int IS_HISTORY = 2;
	// 收藏的操作
	public static final int COLLECT_CONFIRM = 1;
	public static final int COLLECT_CANCEL = 0;

	// 商品的评价的OK的ID
	public static final int COMMENT_MY_ID = 0;
	public static final int COMMENT_WAIT = 0;
	public static final int COMMENT_COMMPLECT = 1;
	// 用户中心的收藏夹
	public static final int COLLECT_ID = 2;
	/**
	 * Collection targets use 1, 2 and 3, while COLLECT_ID is 2, the same as COLLECT_ACTIVITY.
	 */
	public static final int COLLECT_GOODS = 1;
	public static final int COLLECT_ACTIVITY = 2;
	public static final int COLLECT_SHOP = 3;
	/**
	 * APP_PAGE_SIZE_MY is a separate constant that also holds 8, and changing one does not change
	 * the other.
	 */
	public static final int APP_PAGE_SIZE = 8;
	public static final int APP_PAGE_SIZE_MY = 8;

	// 推荐好友的功能的状态码
	public static final int RECOMME_FRIEND_COUNT = 0;
	public static final int RECOMME_FRIEND_PAY = 1;
	public static final int RECOMME_FRIEND_GET = 2;
	// 订单的ID
	public static final int TYPE_ORDERS_BUY = 0;
	public static final int TYPE_SHOPCAR_BUY = 1;
	public static final String TYPE_BUY_KEY = "type_buy_key";
	public static final int TYPE_ORDERS_WAIT_PAY = 5;
	// 余额的支出和收入
	public static final int BALANCE_PAY = 1;
	public static final int BALANCE_GET = 2;
	// 广播的action
	public static final String ADD_SHOPCAR_ACTION = "com.garletec.xiaobaicai.add.shopcar.action";
	public static final String TOHOME_ACTION = "com.garletec.xiaobaicai.tohome.action";
	public static final String SHOP_ACTION = "com.garletec.xiaobaicai.shop.action";
	public static final String SPECIAL_ACTION = "com.garletec.xiaobaicai.special.action";
	public static final String SPECIAL_CAT_ID = "specialId";
	public static final int SHOPCAR_ID = 1;

	// 商品的搜到短信提示的参数
	public static final int SEND_TIPS_ID = 0;
	public static final int SEND_TIPS_HAD_ID = 1;
	public static final int GOODS_SEND_TIPS_ID = 1;

	public static final int FROM_ORDERS_ID = 0;
	public static final int FROM_COMMENT_ID = 1;
	public static final int FROM_BUSINER_ID = 2;
	public static final String FROM_TYPE_KEY = "from_type_key";
	public static final String FROM_ID = "from_id";
	/**
	 * FROM_ORDERS_CONFIRM is 1, the same as FROM_COMMENT_ID, so both read as one origin wherever
	 * FROM_TYPE_KEY or FROM_ID carries the code.
	 */
	public static final int FROM_ORDERS_CONFIRM = 1;
	public static final int FROM_DELIVERY_MEN_ID = 3;
	public static final String USER_ID_KEY = "user_id_key";

	public static final int TEXT_MAX_LINE_COUNT = 6;
	
	
	public static final String USER_TYPE_KEY = "user_type_key";
	
	//商家的派送方式
	public static final String SEND_CONTENT_KEY = "send_content_key";
	
	
	//用户的送货时间的持久化
	public static final String SEND_TIME_KEY="send_time_key";
	public static final String SEND_DAY_KEY="send_day_key";
	
	//订单的状态
	public static final int  ORDER_WAIT_USER_PAY=-2;
	public static final int  ORDER_SENDING=0;
	public static final int  ORDER_COMPLECT=1;
	/**
	 * The ORDER_* and ORDERS_* codes overlap: ORDERS_WAIT_PAY and ORDER_SENDING are both 0, and
	 * ORDER_COMPLECT and ORDERS_WAIT_SEND are both 1.
	 */
	public static final int   ORDERS_WAIT_PAY=0;
	public static final int   ORDERS_WAIT_SEND=1;
	public static final int   ORDERS_WAIT_RECEIVER=2;
	public static final int   ORDERS_DELETE=-6;
	public static final int   ORDERS_SUCCESS=3;
	public static final int   ORDERS_CANCEL=-1;
	public static final int   ORDERS_HAD_CANCEL=-4;
	//订单的申请退款的状态码
	public static final int   ORDERS_REFUND_APPLY=-1;
	/**
	 * The refund codes reuse values from the order states: -1 equals ORDERS_CANCEL and -2 equals
	 * ORDER_WAIT_USER_PAY, so a refund state must be read from its own field.
	 */
	public static final int   ORDERS_REFUND_ING=-2;
	public static final int   ORDERS_REFUND_COMPLECT=-3;
	
    public static final String  PAY_RESULT_KEY="pay_result_key";
	
    
    public static final String SHOP_ID_KEY="shop_id_key";
    //我的抢单的状态
    public static final int MY_GRAB_HAD_ID=1;
    public static final int MY_GRAB_SEND_ID=2;
    public static final int MY_GRAB_COMPLECT_ID=3;
    //进入抢单的界面显示已经抢到的页面 0位显示等待，1为已经抢到
    public static final int SHOW_GRAB_ID=0;

    public static final int UPDATE_FROM_SET_NOT = 0;
    public static final int UPDATE_FROM_SET = 1;
}
