/*
 * Turns JSON response strings from the app's server into entity objects and hands them to screen
 * code through callback interfaces, with one interface per response shape. Each parser runs the
 * same steps: it drops a leading U+FEFF byte order mark, builds a JSONObject, reads the integer
 * Success and code fields, copies arrays and fields into new entity instances, and then calls its
 * callback. When an org.json lookup throws JSONException, most parsers instead call the callback
 * with 0 for success and code, plus whatever lists or objects they had built by then, and log the
 * parser's name under TAG. Parsers whose results have the same shape share one interface. The
 * class keeps no state between calls, so any parser may be called on its own, in any order.
 */
package com.garletec.xiaobaicaiproject.utis;

import android.text.TextUtils;
import android.util.Log;

import com.garletec.xiaobaicaiproject.entity.AppInfo;
import com.garletec.xiaobaicaiproject.entity.BalanceInfo;
import com.garletec.xiaobaicaiproject.entity.CommentInfo;
import com.garletec.xiaobaicaiproject.entity.CountInfo;
import com.garletec.xiaobaicaiproject.entity.CyclePlayInfo;
import com.garletec.xiaobaicaiproject.entity.GoodsInfo;
import com.garletec.xiaobaicaiproject.entity.GoodsLocationInfo;
import com.garletec.xiaobaicaiproject.entity.GrabOrderInfo;
import com.garletec.xiaobaicaiproject.entity.OrderTypeCount;
import com.garletec.xiaobaicaiproject.entity.OrdersInfo;
import com.garletec.xiaobaicaiproject.entity.PayInfo;
import com.garletec.xiaobaicaiproject.entity.SearchInfo;
import com.garletec.xiaobaicaiproject.entity.ShopCarInfo;
import com.garletec.xiaobaicaiproject.entity.UsersInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** 
 * 类描述：<p>json解析工具类 </p>
 */
public class GsonUtils {

	/**
	 * Log tag used by the Log.i calls in the catch blocks. Only a fixed message naming the parser
	 * is logged; the exception and the bad JSON are not passed to Log, so a failing key has to be
	 * found by other means.
	 */
	private static final String TAG = "hdm";

	/**
	 * Receives the five home-header lists in the order the parser builds them: carousel,
	 * categories, headlines, recommended, featured. After a parse failure, success and code arrive
	 * as 0, and each list may be null, partly filled or complete, depending on where the exception
	 * was thrown.
	 */
	public interface HomeHeadCallBack {
		public void getData(int success, int code,
				List<CyclePlayInfo> cycleInfo, List<GoodsInfo> energyInfos,
				List<GoodsInfo> touTiaoInfos, List<GoodsInfo> recommnedInfos,
				List<GoodsInfo> selectInfos);
	}

	/**
	 * 获取首页头部数据
	 * 
	 * @param result
	 * @param callBack
	 */
	public static void getHomeHeadDataInfos(String result,
			HomeHeadCallBack callBack) {
		// Reads the object under data and takes five arrays from it: app_index_ad_5,
		// app_index_goods_cats, app_index_ad_4, goods_news_recommend and goods_featured. Each
		// array is copied into its own list. All five arrays are fetched before any list is
		// created, so if one array is missing, every list is still null when the failure callback
		// runs.
		int success;
		int code;
		// 定义需要返回到界面的数据实体类
		List<CyclePlayInfo> cycleInfo = null;
		// Passed to the callback in the energyInfos slot. Category entries reuse GoodsInfo, with
		// catId stored as the goods id and catName as the goods name.
		List<GoodsInfo> homeCategoryInfos = null;
		List<GoodsInfo> touTiaoInfos = null;
		List<GoodsInfo> recommnedInfos = null;
		List<GoodsInfo> selectInfos = null;
		try {
			// 处理bom开头
			String s = result;
			// 65279 is U+FEFF. Removing it lets the JSONObject constructor start at the opening
			// brace. The length check skips inputs of one character, so a string holding only the
			// mark is passed on and then fails with JSONException. A null result throws
			// NullPointerException here; the catch below only handles JSONException, so that
			// exception reaches the caller and no callback runs.
			if (s.length() > 1) {
				if (s.charAt(0) == 65279) {
					s = s.substring(1);
				}
			}
			// 解析json并处理返回的数据
			JSONObject jar = new JSONObject(s);
			// Success and code are read with getInt. If either key is missing or its value is not
			// numeric, the method jumps to the catch, and the callback reports 0 and 0 instead of
			// the server's values.
			success = jar.getInt("Success");
			code = jar.getInt("code");
			// Every section of the home header sits inside the data object. If data is missing,
			// the method fails before any array is read.
			JSONObject homeJson = jar.getJSONObject("data");
			// 获得数组形式的json串
			JSONArray recyclePlayArray = homeJson.getJSONArray("app_index_ad_5");
			JSONArray categoryArray = homeJson
					.getJSONArray("app_index_goods_cats");
			JSONArray touTiaoArray = homeJson.getJSONArray("app_index_ad_4");
			JSONArray recommendArray = homeJson
					.getJSONArray("goods_news_recommend");
			JSONArray selectArray = homeJson.getJSONArray("goods_featured");
			// 给定义的实体类赋值
			cycleInfo = new ArrayList<CyclePlayInfo>();
			homeCategoryInfos = new ArrayList<GoodsInfo>();
			touTiaoInfos = new ArrayList<GoodsInfo>();
			recommnedInfos = new ArrayList<GoodsInfo>();
			selectInfos = new ArrayList<GoodsInfo>();
			// 给轮播的图片赋
			for (int i = 0; i < recyclePlayArray.length(); i++) {
				// Each carousel entry needs aId, adFile, adType and adName. getInt and getString
				// throw when a key is absent, so one incomplete advert aborts the whole header
				// parse.
				JSONObject jo = recyclePlayArray.getJSONObject(i);
				CyclePlayInfo info = new CyclePlayInfo();
				info.setId(jo.getInt("aId"));
				info.setImgSrc(jo.getString("adFile"));
				info.setType(jo.getInt("adType"));
				info.setTitle(jo.getString("adName"));
				cycleInfo.add(info);
			}
			// 给美食能量站：分类赋值
			for (int i = 0; i < categoryArray.length(); i++) {
				JSONObject categoryJsonObject = categoryArray
						.getJSONObject(i);
				GoodsInfo info = new GoodsInfo();
				// Category entries carry only an id, a name and an image. The other GoodsInfo
				// fields keep whatever defaults that class gives them.
				info.setGoodsId(categoryJsonObject.getInt("catId"));
				info.setGoodsName(categoryJsonObject.getString("catName"));
				info.setGoodsImgSrc(categoryJsonObject.getString("catImg"));
				homeCategoryInfos.add(info);
			}
			// 给头条赋值
			for (int i = 0; i < touTiaoArray.length(); i++) {
				// Headline entries fill only the id and the title, from articleId and
				// articleTitle. The title goes into goodsName so the same list type can hold it.
				JSONObject categoryJsonObject = touTiaoArray.getJSONObject(i);
				GoodsInfo info = new GoodsInfo();
				info.setGoodsId(categoryJsonObject.getInt("articleId"));
				info.setGoodsName(categoryJsonObject.getString("articleTitle"));
				touTiaoInfos.add(info);
			}
			// 给推荐赋值
			for (int i = 0; i < recommendArray.length(); i++) {
				JSONObject json = recommendArray.getJSONObject(i);
				GoodsInfo info = new GoodsInfo();
				// Recommended items copy goodsDesc as it is, even when empty. The featured loop
				// below skips empty descriptions instead.
				info.setGoodsId(json.getInt("goodsId"));
				info.setGoodsName(json.getString("goodsName"));
				info.setShopId(json.getInt("shopId"));
				info.setGoodsImgSrc(json.getString("goodsThums"));
				info.setShopPrice(json.getString("shopPrice"));
				info.setDesc(json.getString("goodsDesc"));
				// goodsCatId1 is stored as the item's category id. Both product loops read it, so
				// a screen can link either list back to a category.
				info.setCateId(json.getInt("goodsCatId1"));
				recommnedInfos.add(info);
			}
			// 给精暖赋值
			for (int i = 0; i < selectArray.length(); i++) {
				JSONObject json = selectArray.getJSONObject(i);
				GoodsInfo info = new GoodsInfo();
				info.setGoodsId(json.getInt("goodsId"));
				info.setGoodsName(json.getString("goodsName"));
				info.setShopId(json.getInt("shopId"));
				info.setGoodsImgSrc(json.getString("goodsThums"));
				info.setShopPrice(json.getString("shopPrice"));
				// An empty goodsDesc is not written, so the description keeps its GoodsInfo
				// default rather than becoming an empty string.
				String desc = json.getString("goodsDesc");
				if (!TextUtils.isEmpty(desc)) {
					info.setDesc(desc);
				}
				info.setCateId(json.getInt("goodsCatId1"));
				selectInfos.add(info);
			}
			// 将解析出来的数据反馈给界面
			callBack.getData(success, code, cycleInfo, homeCategoryInfos,
					touTiaoInfos, recommnedInfos, selectInfos);
		} catch (JSONException e) {
			// Failure path. Zeros go in for success and code, and the five lists are passed
			// exactly as they stood when the exception was thrown.
			callBack.getData(0, 0, cycleInfo, homeCategoryInfos, touTiaoInfos,
					recommnedInfos, selectInfos);
			Log.i(TAG, "getHomeHeadDataInfos JSONException");
		}
	}

	/**
	 * Shared by getHomeDataInfos and getShopGoodsInfos. Both deliver one flat list of product
	 * cards through getData, unlike most other interfaces here, which use setData.
	 */
	public interface HomeDataCallBack {
		public void getData(int success, int code, List<GoodsInfo> infos);
	}

	/**
	 * 获取首页数据
	 * 
	 * @param result
	 * @param callBack
	 */
	public static void getHomeDataInfos(String result, HomeDataCallBack callBack) {
		// Reads the array data.app_index_goods into one list of product cards. Each card holds
		// prices, like and sale counts, the shipping strings, a discount string and, when present,
		// a longitude and latitude.
		int success;
		int code;
		List<GoodsInfo> infos = null;
		try {
			// 处理bom开头
			if (result.length() > 1) {
				// Here the method reassigns the result parameter itself instead of copying it into
				// a local. The effect is the same, because the caller's String reference is not
				// changed.
				if (result.charAt(0) == 65279) {
					result = result.substring(1);
				}
			}
			// 解析json并处理返回的数据
			JSONObject jar = new JSONObject(result);
			success = jar.getInt("Success");
			code = jar.getInt("code");
			JSONObject dataObj = jar.getJSONObject("data");
			JSONArray infoArray = dataObj.getJSONArray("app_index_goods");
			// The list is created right after the array is found. From here on, a failure returns
			// the items parsed before the bad entry rather than null.
			infos = new ArrayList<GoodsInfo>();
			for (int i = 0; i < infoArray.length(); i++) {
				JSONObject job = infoArray.getJSONObject(i);
				GoodsInfo info = new GoodsInfo();
				info.setGoodsId(job.getInt("goodsId"));
				info.setGoodsName(job.getString("goodsName"));
				info.setGoodsImgSrc(job.getString("goodsThums"));
				// Prices, the isShopFree value, hadPriceFreeShop and Discount are all kept as
				// strings. No number parsing, formatting or rounding happens in this parser.
				info.setMarketPrice(job.getString("marketPrice"));
				info.setShopPrice(job.getString("shopPrice"));
				info.setLikeCount(job.getInt("likeCount"));
				info.setSaleCount(job.getInt("saleCount"));
				info.setPostagePrice(job.getString("isShopFree"));
				info.setFreeShopOverPrice(job.getString("hadPriceFreeShop"));
				info.setDiscount(job.getString("Discount"));
				// log and lat are optional. getString reads the raw value only to test it.
				// getDouble runs only when the value is neither empty nor JSON null: getString
				// turns a JSON null into non-empty text, and getDouble on it would throw and lose
				// the whole list.
				String longTitude = job.getString("log");
				if (!TextUtils.isEmpty(longTitude) && !job.isNull("log")) {
					info.setLongTitude(job.getDouble("log"));
				}
				String layTitude = job.getString("lat");
				if (!TextUtils.isEmpty(layTitude) && !job.isNull("lat")) {
					info.setLayTitude(job.getDouble("lat"));
				}
				infos.add(info);
			}
			callBack.getData(success, code, infos);
		} catch (JSONException e) {
			// infos is null if the failure came before the array was found. Otherwise it holds
			// every item before the entry that failed.
			callBack.getData(0, 0, infos);
			Log.i(TAG, "getHomeDataInfos JSONException");
		}
	}

	/**
	 * Delivers article list items, each held in a GoodsInfo.
	 */
	public interface AllSpecialDataCallBack {
		public void getData(int success, int code, List<GoodsInfo> infos);
	}

	/**
	 * 获取精选全部数据接口
	 * 
	 * @param result
	 * @param callBack
	 */
	public static void getAllSpecialInfos(String result,
			AllSpecialDataCallBack callBack) {
		// Reads the top-level news_list array. Each article reuses GoodsInfo: articleId becomes
		// the goods id, articleTitle the name, articleImg the image, articleKey the description,
		// collect_num the like count and criticism the comment count.
		int success;
		int code;
		List<GoodsInfo> cateGoodsInfos = null;
		try {
			// 处理bom开头
			if (result.length() > 1) {
				if (result.charAt(0) == 65279) {
					result = result.substring(1);
				}
			}
			// 解析json并处理返回的数据
			JSONObject jObject = new JSONObject(result);
			success = jObject.getInt("Success");
			code = jObject.getInt("code");
			JSONArray shopArray = jObject.getJSONArray("news_list");
			cateGoodsInfos = new ArrayList<GoodsInfo>();
			for (int i = 0; i < shopArray.length(); i++) {
				JSONObject job = shopArray.getJSONObject(i);
				GoodsInfo info = new GoodsInfo();
				info.setGoodsId(job.getInt("articleId"));
				info.setGoodsName(job.getString("articleTitle"));
				info.setGoodsImgSrc(job.getString("articleImg"));
				info.setDesc(job.getString("articleKey"));
				// isRecomm is stored as an int through setIsSelectInt. This parser does not check
				// its value; GoodsInfo and its callers decide what each value means.
				info.setIsSelectInt(job.getInt("isRecomm"));
				// createTime is copied as text, so any date format the server sends passes through
				// unchanged.
				info.setTimeRecord(job.getString("createTime"));
				info.setZanCount(job.getInt("collect_num"));
				info.setCommentCount(job.getInt("criticism"));
				cateGoodsInfos.add(info);
			}
			callBack.getData(success, code, cateGoodsInfos);
		} catch (JSONException e) {
			callBack.getData(0, 0, cateGoodsInfos);
			Log.i(TAG, "getAllSpecialInfos  JSONException");
		}
	}

	/**
	 * On failure, captcha is null and the three status ints are 0. Callers must check captcha for
	 * null before using it.
	 */
	public interface RegisteGetCodeCallBack {
		public void getData(int success, int code, String captcha,
				int isSuccess, int phoneIsCanUse);
	}

	/**
	 * 注册请求验证码接口
	 * 
	 * @param result
	 * @param callBack
	 */
	public static void registerGetCode(String result,
			RegisteGetCodeCallBack callBack) {
		// Needs four values: userPhone_status, user_register.userCaptcha and user_captcha_status
		// at the root, plus Success and code. The phone status is read first, but nothing reaches
		// the callback until all of them are found.
		int success;
		int code;
		try {
			// 处理bom开头
			String s = result;
			if (s.length() > 1) {
				if (s.charAt(0) == 65279) {
					s = s.substring(1);
				}
			}
			// 解析json并处理返回的数据
			JSONObject jObject = new JSONObject(s);
			success = jObject.getInt("Success");
			code = jObject.getInt("code");
			// The phone-availability flag comes from a root key, while the captcha sits one level
			// down inside user_register.
			int phoneIsCanUse = jObject.getInt("userPhone_status");
			String captcha = jObject.getJSONObject("user_register").getString(
					"userCaptcha");
			int isSuccessInt = jObject.getInt("user_captcha_status");
			// The argument order differs from the read order. The captcha comes first and the
			// phone status last, matching RegisteGetCodeCallBack.
			callBack.getData(success, code, captcha, isSuccessInt,
					phoneIsCanUse);
		} catch (JSONException e) {
			callBack.getData(0, 0, null, 0, 0);
			Log.i(TAG, "registerGetCode JSONException");
		}
	}

	/**
	 * isSuccess carries data_status and recomSuccess carries recomm_status. On failure the user
	 * object is null.
	 */
	public interface RegisteCallBack {
		public void getData(int success, int code, UsersInfo info,
				int isSuccess, int recomSuccess);
	}

	/**
	 * 请求注册接口
	 * 
	 * @param result
	 * @param callBack
	 */
	public static void register(String result, RegisteCallBack callBack) {
		// Unlike login, this response keeps the user fields at the root rather than in a nested
		// object. Only userId, loginName and userType are copied into the new UsersInfo.
		int success;
		int code;
		int recomSuccessInt;
		int isSuccessInt;
		try {
			// 处理bom开头
			String s = result;
			if (s.length() > 1) {
				if (s.charAt(0) == 65279) {
					s = s.substring(1);
				}
			}
			// 解析json并处理返回的数据
			JSONObject jObject = new JSONObject(s);
			success = jObject.getInt("Success");
			code = jObject.getInt("code");
			// data_status is read before the user fields and recomm_status after them. Because the
			// callback runs only once all are read, a missing recomm_status discards the user
			// object as well.
			isSuccessInt = jObject.getInt("data_status");
			UsersInfo info = new UsersInfo();
			// userId is read as a string, so a numeric id arrives as its decimal text.
			info.setUserId(jObject.getString("userId"));
			info.setNikeName(jObject.getString("loginName"));
			info.setUserType(jObject.getInt("userType"));
			recomSuccessInt = jObject.getInt("recomm_status");
			callBack.getData(success, code, info, isSuccessInt, recomSuccessInt);
		} catch (JSONException e) {
			// The failure path always sends a null UsersInfo, whatever was parsed before the
			// exception.
			callBack.getData(0, 0, null, 0, 0);
			Log.i(TAG, "register JSONException");
		}
	}

	/**
	 * isSuccess comes before the user object here, the reverse of RegisteCallBack.
	 */
	public interface LoginCallBack {
		public void getData(int success, int code, int isSuccess, UsersInfo info);
	}

	/**
	 * 登陆接口
	 * 
	 * @param result
	 * @param callBack
	 */
	public static void login(String result, LoginCallBack callBack) {
		// Reads login_info_status from the root and the user fields from the nested
		// user_register_info object.
		int success;
		int code;
		int isSuccess;
		UsersInfo info = null;
		try {
			// 处理bom开头
			String s = result;
			if (s.length() > 1) {
				if (s.charAt(0) == 65279) {
					s = s.substring(1);
				}
			}
			JSONObject jObject = new JSONObject(s);
			success = jObject.getInt("Success");
			code = jObject.getInt("code");
			isSuccess = jObject.getInt("login_info_status");
			// If login_info_status is present but user_register_info is missing, the throw also
			// discards the status, and the callback gets 0.
			JSONObject json = jObject.getJSONObject("user_register_info");
			info = new UsersInfo();
			info.setUserId(json.getString("userId"));
			info.setNikeName(json.getString("loginName"));
			info.setUserPhone(json.getString("userPhone"));
			info.setUserEmail(json.getString("userEmail"));
			info.setUserType(json.getInt("userType"));
			callBack.getData(success, code, isSuccess, info);
		} catch (JSONException e) {
			// info is passed as it stands: null if the failure came before it was created,
			// otherwise a partly filled object whose later fields are unset.
			callBack.getData(0, 0, 0, info);
			Log.i(TAG, "login JSONException");
		}
	}

	/**
	 * oInfo holds the four order counts for the profile page. It is null whenever parsing failed.
	 */
	public interface GetUserInfoCallBack {
		public void getData(int success, int code, UsersInfo info,
				OrderTypeCount oInfo);
	}

	/**
	 * 获取个人信息接口
	 * 
	 * @param result
	 * @param callBack
	 */
	public static void getUserInfo(String result, GetUserInfoCallBack callBack) {
		// Builds a UsersInfo from root-level profile fields and an OrderTypeCount from the nested
		// select_order object. The four counts come from wait_pay, wait_deliver_goods,
		// wait_take_goods and wait_appraise.
		int success;
		int code;
		UsersInfo info = null;
		try {
			// 处理bom开头
			String s = result;
			if (s.length() > 1) {
				if (s.charAt(0) == 65279) {
					s = s.substring(1);
				}
			}
			JSONObject jObject = new JSONObject(s);
			success = jObject.getInt("Success");
			code = jObject.getInt("code");
			info = new UsersInfo();
			info.setUserId(jObject.getString("userId"));
			info.setNikeName(jObject.getString("loginName"));
			info.setUserPhone(jObject.getString("userPhone"));
			info.setUserEmail(jObject.getString("userEmail"));
			info.setUserType(jObject.getInt("userType"));
			// userSex is read with getInt, so a missing or non-numeric value aborts the parse and
			// sends 0 for success.
			info.setUserSex(jObject.getInt("userSex"));
			// An empty userName is not written, so the UsersInfo default stays in place. A missing
			// userName key still throws.
			String userName = jObject.getString("userName");
			if (!TextUtils.isEmpty(userName)) {
				info.setUserName(userName);
			}
			info.setUserPhoto(jObject.getString("userPhoto"));
			// select_order is read after every user field. If it is missing, the callback gets a
			// fully filled user but a null order count.
			JSONObject json = jObject.getJSONObject("select_order");
			OrderTypeCount oInfo = new OrderTypeCount();
			oInfo.setWaitPayCount(json.getInt("wait_pay"));
			oInfo.setWaitSendCount(json.getInt("wait_deliver_goods"));
			oInfo.setWaitReceiveCount(json.getInt("wait_take_goods"));
			oInfo.setWaitCommentCount(json.getInt("wait_appraise"));
			callBack.getData(success, code, info, oInfo);
		} catch (JSONException e) {
			// On failure the user object may be partly filled, while the order counts are null
			// every time.
			callBack.getData(0, 0, info, null);
			Log.i(TAG, "getUserInfo JSONException");
		}
	}

	/**
	 * cycleList holds the gallery images and addInfos the rich-text detail blocks. isAttention is
	 * the user's collect status for this product.
	 */
	public interface GoodsDetailCallBack {
		public void setData(int success, int code,
				List<CyclePlayInfo> cycleList,
				List<CyclePlayInfo> addInfos,
				GoodsInfo goodsInfo, int isAttention);
	}

	/**
	 * 获取商品详情接口
	 * 
	 * @param result
	 * @param callBack
	 */
	public static void getGoodsDetailData(String result,
			GoodsDetailCallBack callBack) {
		// Parses a product detail response in four stages, each of which must succeed. First the
		// gallery images from goodsImg, then product and shop fields from the root, then the
		// text-and-image blocks from data.app_index_goods_content, and last the collect flag from
		// user_collect_status.status.
		int success;
		int code;
		// 定义需要返回到界面的数据实体类
		List<CyclePlayInfo> cycleList = null;
		GoodsInfo goodsInfo;
		List<CyclePlayInfo> addInfos = null;
		try {
			// 处理bom开头
			String s = result;
			if (s.length() > 1) {
				if (s.charAt(0) == 65279) {
					s = s.substring(1);
				}
			}
			// 解析json并处理返回的数据
			JSONObject jar = new JSONObject(s);
			success = jar.getInt("Success");
			code = jar.getInt("code");
			// cycleList is created before goodsImg is fetched. A response missing the gallery
			// array still reports an empty list rather than null on the failure path.
			cycleList = new ArrayList<CyclePlayInfo>();
			JSONArray imageArray = jar.getJSONArray("goodsImg");
			for (int i = 0; i < imageArray.length(); i++) {
				JSONObject object = imageArray.getJSONObject(i);
				CyclePlayInfo info = new CyclePlayInfo();
				// Only the Img field of each gallery entry is kept, in imgSrc. The other
				// CyclePlayInfo fields keep their defaults.
				info.setImgSrc(object.getString("Img"));
				cycleList.add(info);
			}
			// The product object is passed on only on success. The catch sends null however far
			// this object got.
			goodsInfo = new GoodsInfo();
			goodsInfo.setGoodsId(jar.getInt("goodsId"));
			goodsInfo.setGoodsName(jar.getString("goodsName"));
			goodsInfo.setGoodsImgSrc(jar.getString("goodsThums"));
			goodsInfo.setMarketPrice(jar.getString("marketPrice"));
			goodsInfo.setShopPrice(jar.getString("shopPrice"));
			goodsInfo.setGoodsStock(jar.getInt("goodsStock"));
			goodsInfo.setSaleCount(jar.getInt("saleCount"));
			goodsInfo.setLikeCount(jar.getInt("likeCount"));
			goodsInfo.setPostagePrice(jar.getString("isShopFree"));
			goodsInfo.setDiscount(jar.getString("Discount"));
			goodsInfo.setFreeShopOverPrice(jar.getString("hadPriceFreeShop"));
			// The shop fields are stored on the same GoodsInfo as the product: shopId, shopName,
			// shopTel and shopAddress, plus shopImg and areaId3 further down.
			goodsInfo.setShopId(jar.getInt("shopId"));
			goodsInfo.setShopName(jar.getString("shopName"));
			goodsInfo.setShopPhone(jar.getString("shopTel"));
			goodsInfo.setShopAddress(jar.getString("shopAddress"));
			goodsInfo.setCommentCount(jar.getInt("appraises_count"));
			// goodsgrade, grade, timeScore, serviceScore and the three _ms scores are all kept as
			// strings, so no number conversion happens for any rating.
			goodsInfo.setGoodsRateOfPraise(jar.getString("goodsgrade"));
			goodsInfo.setShopArea(jar.getString("areaId3"));
			goodsInfo.setShopImgSrc(jar.getString("shopImg"));
			goodsInfo.setGoodsGrade(jar.getString("grade"));
			goodsInfo.setTimeGrade(jar.getString("timeScore"));
			goodsInfo.setServiceGrade(jar.getString("serviceScore"));
			goodsInfo.setGoodsScore(jar.getString("grade_ms"));
			goodsInfo.setServiceScore(jar.getString("serviceScore_ms"));
			goodsInfo.setTimeScore(jar.getString("timeScore_ms"));
			// collects, num and new_goods are optional counts. getString tests for emptiness, and
			// only then does getInt parse the number, so an empty value leaves the count at its
			// default instead of failing.
			if (!TextUtils.isEmpty(jar.getString("collects"))) {
				goodsInfo.setCollectCount(jar.getInt("collects"));
			}
			if (!TextUtils.isEmpty(jar.getString("num"))) {
				goodsInfo.setAllCount(jar.getInt("num"));
			}
			if (!TextUtils.isEmpty(jar.getString("new_goods"))) {
				goodsInfo.setNewCount(jar.getInt("new_goods"));
			}
			// Optional position, handled as in the list parsers but read from the root object. A
			// JSON null or empty log or lat leaves that coordinate unset.
			String longTitude = jar.getString("log");
			if (!TextUtils.isEmpty(longTitude) && !jar.isNull("log")) {
				goodsInfo.setLongTitude(jar.getDouble("log"));
			}
			String layTitude = jar.getString("lat");
			if (!TextUtils.isEmpty(layTitude) && !jar.isNull("lat")) {
				goodsInfo.setLayTitude(jar.getDouble("lat"));
			}
			// 获取图文详情数据
			JSONObject json = jar.getJSONObject("data");
			JSONArray detailArray = json
					.getJSONArray("app_index_goods_content");
			// Each detail block stores its type number and its content text in CyclePlayInfo.type
			// and title. The callers decide whether a block's content is text or an image path.
			addInfos = new ArrayList<CyclePlayInfo>();
			for (int i = 0; i < detailArray.length(); i++) {
				JSONObject job = detailArray.getJSONObject(i);
				CyclePlayInfo info = new CyclePlayInfo();
				info.setType(job.getInt("type"));
				info.setTitle(job.getString("content"));
				addInfos.add(info);
			}
			// 再获取收藏状态按键
			JSONObject jsonObject = jar.getJSONObject("user_collect_status");
			// user_collect_status is read last, so a missing status object discards the product
			// and all detail blocks, and the callback gets null with 0.
			int isAttention = jsonObject.getInt("status");
			// 将获得的数据反馈给界面
			callBack.setData(success, code, cycleList, addInfos, goodsInfo,
					isAttention);
		} catch (JSONException e) {
			// cycleList can be complete and addInfos partial or null here, while goodsInfo is
			// always null.
			callBack.setData(0, 0, cycleList, addInfos, null, 0);
			Log.i(TAG, "getGoodsDetailData  JSONException");
		}
	}

	/**
	 * Carries the recommended-for-you product cards shown on the detail page.
	 */
	public interface YouLikeCallBack {
		public void setData(int success, int code, List<GoodsInfo> infos);
	}

	/**
	 * 商品详情为你推荐接口
	 * 
	 * @param result
	 * @param callBack
	 */
	public static void getYouLikeData(String result, YouLikeCallBack callBack) {
		// Copies data.app_index_goods with the same field set as getHomeDataInfos, including the
		// optional position, but reports through YouLikeCallBack.setData.
		int success;
		int code;
		List<GoodsInfo> youLikeInfos = null;
		try {
			// 处理bom开头
			if (result.length() > 1) {
				if (result.charAt(0) == 65279) {
					result = result.substring(1);
				}
			}
			// 解析json并处理返回的数据
			JSONObject jObject = new JSONObject(result);
			success = jObject.getInt("Success");
			code = jObject.getInt("code");
			JSONObject youLikeJsonObject = jObject.getJSONObject("data");
			JSONArray youLikeArray = youLikeJsonObject
					.getJSONArray("app_index_goods");
			// Created after the array is found, so the failure callback gets null only when the
			// array itself was missing.
			youLikeInfos = new ArrayList<GoodsInfo>();
			for (int i = 0; i < youLikeArray.length(); i++) {
				JSONObject job = youLikeArray.getJSONObject(i);
				GoodsInfo info = new GoodsInfo();
				info.setGoodsId(job.getInt("goodsId"));
				info.setGoodsName(job.getString("goodsName"));
				info.setGoodsImgSrc(job.getString("goodsThums"));
				info.setMarketPrice(job.getString("marketPrice"));
				info.setShopPrice(job.getString("shopPrice"));
				info.setLikeCount(job.getInt("likeCount"));
				info.setSaleCount(job.getInt("saleCount"));
				info.setPostagePrice(job.getString("isShopFree"));
				info.setFreeShopOverPrice(job.getString("hadPriceFreeShop"));
				info.setDiscount(job.getString("Discount"));
				String longTitude = job.getString("log");
				if (!TextUtils.isEmpty(longTitude) && !job.isNull("log")) {
					info.setLongTitude(job.getDouble("log"));
				}
				String layTitude = job.getString("lat");
				if (!TextUtils.isEmpty(layTitude) && !job.isNull("lat")) {
					info.setLayTitude(job.getDouble("lat"));
				}
				youLikeInfos.add(info);
			}
			callBack.setData(success, code, youLikeInfos);
		} catch (JSONException e) {
			callBack.setData(0, 0, youLikeInfos);
			Log.i(TAG, "getYouLikeData  JSONException");
		}
	}

	/**
	 * Used by getGoodsCateHeadInfos and getGoodsCateInfos, so one list type carries both the
	 * category tabs and the product rows.
	 */
	public interface CateGoodsCallBack {
		public void setData(int success, int code, List<GoodsInfo> infos);
	}

	/**
	 * 获取商品分类头部接口
	 * 
	 * @param result
	 * @param callBack
	 */
	public static void getGoodsCateHeadInfos(String result,
			CateGoodsCallBack callBack) {
		// Reads the top-level goodsCats array and keeps only catId and catName per entry. The tab
		// entries have no image or price.
		int success;
		int code;
		List<GoodsInfo> cateGoodsInfos = null;
		try {
			// 处理bom开头
			if (result.length() > 1) {
				if (result.charAt(0) == 65279) {
					result = result.substring(1);
				}
			}
			// 解析json并处理返回的数据
			JSONObject jObject = new JSONObject(result);
			success = jObject.getInt("Success");
			code = jObject.getInt("code");
			JSONArray cateGoodsArray = jObject.getJSONArray("goodsCats");
			cateGoodsInfos = new ArrayList<GoodsInfo>();
			for (int i = 0; i < cateGoodsArray.length(); i++) {
				JSONObject job = cateGoodsArray.getJSONObject(i);
				GoodsInfo info = new GoodsInfo();
				info.setGoodsId(job.getInt("catId"));
				info.setGoodsName(job.getString("catName"));
				cateGoodsInfos.add(info);
			}
			callBack.setData(success, code, cateGoodsInfos);
		} catch (JSONException e) {
			callBack.setData(0, 0, cateGoodsInfos);
			Log.i(TAG, "getGoodsCateHeadInfos  JSONException");
		}
	}

	/**
	 * 获取商品分类列表接口
	 * 
	 * @param result
	 * @param callBack
	 */
	public static void getGoodsCateInfos(String result,
			CateGoodsCallBack callBack) {
		// Reads goods_news with the same product fields as the home list, including the optional
		// log and lat pair guarded against empty and null values.
		int success;
		int code;
		List<GoodsInfo> cateGoodsInfos = null;
		try {
			// 处理bom开头
			if (result.length() > 1) {
				if (result.charAt(0) == 65279) {
					result = result.substring(1);
				}
			}
			// 解析json并处理返回的数据
			JSONObject jObject = new JSONObject(result);
			success = jObject.getInt("Success");
			code = jObject.getInt("code");
			JSONArray cateArray = jObject.getJSONArray("goods_news");
			cateGoodsInfos = new ArrayList<GoodsInfo>();
			for (int i = 0; i < cateArray.length(); i++) {
				JSONObject job = cateArray.getJSONObject(i);
				GoodsInfo info = new GoodsInfo();
				info.setGoodsId(job.getInt("goodsId"));
				info.setGoodsName(job.getString("goodsName"));
				info.setGoodsImgSrc(job.getString("goodsThums"));
				info.setMarketPrice(job.getString("marketPrice"));
				info.setShopPrice(job.getString("shopPrice"));
				info.setLikeCount(job.getInt("likeCount"));
				info.setSaleCount(job.getInt("saleCount"));
				info.setPostagePrice(job.getString("isShopFree"));
				info.setFreeShopOverPrice(job.getString("hadPriceFreeShop"));
				info.setDiscount(job.getString("Discount"));
				String longTitude = job.getString("log");
				if (!TextUtils.isEmpty(longTitude) && !job.isNull("log")) {
					info.setLongTitude(job.getDouble("log"));
				}
				String layTitude = job.getString("lat");
				if (!TextUtils.isEmpty(layTitude) && !job.isNull("lat")) {
					info.setLayTitude(job.getDouble("lat"));
				}
				cateGoodsInfos.add(info);
			}
			callBack.setData(success, code, cateGoodsInfos);
		} catch (JSONException e) {
			callBack.setData(0, 0, cateGoodsInfos);
			Log.i(TAG, "getGoodsCateInfos  JSONException");
		}
	}

	/**
	 * Shared by the three shop list parsers and getFindNewInfos. getFindNewInfos fills it with
	 * article items rather than shops.
	 */
	public interface ShopCallBack {
		public void setData(int success, int code, List<GoodsInfo> infos);
	}

	/**
	 * 获取对应分类商家推荐接口
	 * 
	 * @param result
	 * @param callBack
	 */
	public static void getShopRecommendInfos(String result,
			ShopCallBack callBack) {
		// Copies the data_list shops into GoodsInfo objects: shopId into goodsId, shopName into
		// goodsName, shopImg into the image, and shopCompany into the shopName field.
		int success;
		int code;
		List<GoodsInfo> cateGoodsInfos = null;
		try {
			// 处理bom开头
			if (result.length() > 1) {
				if (result.charAt(0) == 65279) {
					result = result.substring(1);
				}
			}
			// 解析json并处理返回的数据
			JSONObject jObject = new JSONObject(result);
			success = jObject.getInt("Success");
			code = jObject.getInt("code");
			JSONArray shopArray = jObject.getJSONArray("data_list");
			cateGoodsInfos = new ArrayList<GoodsInfo>();
			for (int i = 0; i < shopArray.length(); i++) {
				JSONObject job = shopArray.getJSONObject(i);
				GoodsInfo info = new GoodsInfo();
				info.setGoodsId(job.getInt("shopId"));
				info.setGoodsName(job.getString("shopName"));
				info.setGoodsImgSrc(job.getString("shopImg"));
				info.setShopName(job.getString("shopCompany"));
				// shopAtive is read with getInt and stored as an int state. A missing key aborts
				// the whole list.
				info.setShopStateInt(job.getInt("shopAtive"));
				String longTitude = job.getString("log");
				if (!TextUtils.isEmpty(longTitude) && !job.isNull("log")) {
					info.setLongTitude(job.getDouble("log"));
				}
				String layTitude = job.getString("lat");
				if (!TextUtils.isEmpty(layTitude) && !job.isNull("lat")) {
					info.setLayTitude(job.getDouble("lat"));
				}
				cateGoodsInfos.add(info);
			}
			callBack.setData(success, code, cateGoodsInfos);
		} catch (JSONException e) {
			callBack.setData(0, 0, cateGoodsInfos);
			Log.i(TAG, "getShopRecommendInfos  JSONException");
		}
	}

	/**
	 * 获取对应分类商家新品接口
	 * 
	 * @param result
	 * @param callBack
	 */
	public static void getShopNewInfos(String result, ShopCallBack callBack) {
		// Its field mapping matches getShopRecommendInfos exactly, and it reads the same data_list
		// key. The request decides which shops come back, not this code.
		int success;
		int code;
		List<GoodsInfo> cateGoodsInfos = null;
		try {
			// 处理bom开头
			if (result.length() > 1) {
				if (result.charAt(0) == 65279) {
					result = result.substring(1);
				}
			}
			// 解析json并处理返回的数据
			JSONObject jObject = new JSONObject(result);
			success = jObject.getInt("Success");
			code = jObject.getInt("code");
			JSONArray shopArray = jObject.getJSONArray("data_list");
			cateGoodsInfos = new ArrayList<GoodsInfo>();
			for (int i = 0; i < shopArray.length(); i++) {
				JSONObject job = shopArray.getJSONObject(i);
				GoodsInfo info = new GoodsInfo();
				info.setGoodsId(job.getInt("shopId"));
				info.setGoodsName(job.getString("shopName"));
				info.setGoodsImgSrc(job.getString("shopImg"));
				info.setShopName(job.getString("shopCompany"));
				info.setShopStateInt(job.getInt("shopAtive"));
				String longTitude = job.getString("log");
				if (!TextUtils.isEmpty(longTitude) && !job.isNull("log")) {
					info.setLongTitude(job.getDouble("log"));
				}
				String layTitude = job.getString("lat");
				if (!TextUtils.isEmpty(layTitude) && !job.isNull("lat")) {
					info.setLayTitude(job.getDouble("lat"));
				}
				cateGoodsInfos.add(info);
			}
			callBack.setData(success, code, cateGoodsInfos);
		} catch (JSONException e) {
			callBack.setData(0, 0, cateGoodsInfos);
			Log.i(TAG, "getShopNewInfos  JSONException");
		}
	}

	/**
	 * 获取对应分类商家全部接口
	 * 
	 * @param result
	 * @param callBack
	 */
	public static void getShopAllInfos(String result, ShopCallBack callBack) {
		// A third copy of the data_list shop mapping. A change to the shop fields must be made in
		// all three shop parsers to keep the lists consistent.
		int success;
		int code;
		List<GoodsInfo> cateGoodsInfos = null;
		try {
			// 处理bom开头
			if (result.length() > 1) {
				if (result.charAt(0) == 65279) {
					result = result.substring(1);
				}
			}
			// 解析json并处理返回的数据
			JSONObject jObject = new JSONObject(result);
			success = jObject.getInt("Success");
			code = jObject.getInt("code");
			JSONArray shopArray = jObject.getJSONArray("data_list");
			cateGoodsInfos = new ArrayList<GoodsInfo>();
			for (int i = 0; i < shopArray.length(); i++) {
				JSONObject job = shopArray.getJSONObject(i);
				GoodsInfo info = new GoodsInfo();
				info.setGoodsId(job.getInt("shopId"));
				info.setGoodsName(job.getString("shopName"));
				info.setGoodsImgSrc(job.getString("shopImg"));
				info.setShopName(job.getString("shopCompany"));
				info.setShopStateInt(job.getInt("shopAtive"));
				String longTitude = job.getString("log");
				if (!TextUtils.isEmpty(longTitude) && !job.isNull("log")) {
					info.setLongTitude(job.getDouble("log"));
				}
				String layTitude = job.getString("lat");
				if (!TextUtils.isEmpty(layTitude) && !job.isNull("lat")) {
					info.setLayTitude(job.getDouble("lat"));
				}
				cateGoodsInfos.add(info);
			}
			callBack.setData(success, code, cateGoodsInfos);
		} catch (JSONException e) {
			callBack.setData(0, 0, cateGoodsInfos);
			Log.i(TAG, "getShopAllInfos  JSONException");
		}
	}

	/**
	 * cInfo carries six section counters and cycleInfo the article carousel. Both may be null
	 * after a failure.
	 */
	public interface FindHeadCallBack {
		public void setData(int success, int code,
				List<CyclePlayInfo> cycleInfo, CountInfo cInfo);
	}

	/**
	 * 获取发现头部接口
	 * 
	 * @param result
	 * @param callBack
	 */
	public static void getFindHeadInfos(String result,
			FindHeadCallBack callBack) {
		// Reads six root counters into a CountInfo, then the top_list article carousel.
		int success;
		int code;
		// 定义需要返回到界面的数据实体类
		List<CyclePlayInfo> cycleInfo = null;
		try {
			// 处理bom开头
			if (result.length() > 1) {
				if (result.charAt(0) == 65279) {
					result = result.substring(1);
				}
			}
			// 解析json并处理返回的数据
			JSONObject jar = new JSONObject(result);
			success = jar.getInt("Success");
			code = jar.getInt("code");
			// The CountInfo is filled before top_list is read. If the carousel array is missing,
			// the counters are lost too, because the catch sends null for cInfo.
			CountInfo cInfo = new CountInfo();
			cInfo.setHeadCount(jar.getInt("headline_count"));
			cInfo.setMenuCount(jar.getInt("menu_count"));
			cInfo.setBaikeCount(jar.getInt("cyclopedia_count"));
			cInfo.setRecomeCount(jar.getInt("recommend_count"));
			// news_count feeds newCount and shop_count feeds allCount. The other four counters
			// keep names close to their keys.
			cInfo.setNewCount(jar.getInt("news_count"));
			cInfo.setAllCount(jar.getInt("shop_count"));
			// 获得数组形式的json串
			JSONArray recyclePlayArray = jar.getJSONArray("top_list");
			// 给定义的实体类赋值
			cycleInfo = new ArrayList<CyclePlayInfo>();
			// 给轮播的图片赋
			for (int i = 0; i < recyclePlayArray.length(); i++) {
				JSONObject jo = recyclePlayArray.getJSONObject(i);
				CyclePlayInfo info = new CyclePlayInfo();
				// Carousel entries take their id, image and title from articleId, articleImg and
				// articleTitle. No type is set, so it keeps its CyclePlayInfo default.
				info.setId(jo.getInt("articleId"));
				info.setImgSrc(jo.getString("articleImg"));
				info.setTitle(jo.getString("articleTitle"));
				cycleInfo.add(info);
			}
			// 将解析出来的数据反馈给界面
			callBack.setData(success, code, cycleInfo, cInfo);
		} catch (JSONException e) {
			callBack.setData(0, 0, cycleInfo, null);
			Log.i(TAG, "getFindHeadInfos JSONException");
		}
	}

	/**
	 * 获取发现新品接口
	 * 
	 * @param result
	 * @param callBack
	 */
	public static void getFindNewInfos(String result, ShopCallBack callBack) {
		// Article items from news_list, copied exactly as in getAllSpecialInfos but delivered
		// through ShopCallBack.
		int success;
		int code;
		List<GoodsInfo> cateGoodsInfos = null;
		try {
			// 处理bom开头
			if (result.length() > 1) {
				if (result.charAt(0) == 65279) {
					result = result.substring(1);
				}
			}
			// 解析json并处理返回的数据
			JSONObject jObject = new JSONObject(result);
			success = jObject.getInt("Success");
			code = jObject.getInt("code");
			JSONArray shopArray = jObject.getJSONArray("news_list");
			cateGoodsInfos = new ArrayList<GoodsInfo>();
			for (int i = 0; i < shopArray.length(); i++) {
				JSONObject job = shopArray.getJSONObject(i);
				GoodsInfo info = new GoodsInfo();
				info.setGoodsId(job.getInt("articleId"));
				info.setGoodsName(job.getString("articleTitle"));
				info.setGoodsImgSrc(job.getString("articleImg"));
				info.setDesc(job.getString("articleKey"));
				info.setIsSelectInt(job.getInt("isRecomm"));
				info.setTimeRecord(job.getString("createTime"));
				info.setZanCount(job.getInt("collect_num"));
				info.setCommentCount(job.getInt("criticism"));
				cateGoodsInfos.add(info);
			}
			callBack.setData(success, code, cateGoodsInfos);
		} catch (JSONException e) {
			callBack.setData(0, 0, cateGoodsInfos);
			Log.i(TAG, "getShopRecommendInfos  JSONException");
		}
	}

	/**
	 * Carries the category grid for the discovery page.
	 */
	public interface CateCallBack {
		public void setData(int success, int code, List<GoodsInfo> infos);
	}

	/**
	 * 获取发现分类数据接口
	 * 
	 * @param result
	 * @param callBack
	 */
	public static void getCateData(String result, CateCallBack callBack) {
		// The cat_list entries become GoodsInfo objects with catId, catName and catImg in the id,
		// name and image fields.
		int success;
		int code;
		List<GoodsInfo> infos = null;
		try {
			// 处理bom开头
			if (result.length() > 1) {
				if (result.charAt(0) == 65279) {
					result = result.substring(1);
				}
			}
			// 解析json并处理返回的数据
			JSONObject jar = new JSONObject(result);
			success = jar.getInt("Success");
			code = jar.getInt("code");
			// 获得数组形式的json串
			JSONArray infoArray = jar.getJSONArray("cat_list");
			// 给定义的实体类赋值
			infos = new ArrayList<GoodsInfo>();
			// 给信息赋值
			for (int i = 0; i < infoArray.length(); i++) {
				JSONObject jo = infoArray.getJSONObject(i);
				GoodsInfo info = new GoodsInfo();
				info.setGoodsId(jo.getInt("catId"));
				info.setGoodsName(jo.getString("catName"));
				info.setGoodsImgSrc(jo.getString("catImg"));
				infos.add(info);
			}
			// 将解析出来的数据反馈给界面
			callBack.setData(success, code, infos);
		} catch (JSONException e) {
			callBack.setData(0, 0, infos);
			Log.i(TAG, "getCateData JSONException");
		}
	}

	/**
	 * collectSuccess and collectCancel are two separate status ints, and collectNum is the count
	 * after the action. All five are 0 after a failure.
	 */
	public interface CollectCallBack {
		public void setData(int success, int code, int collectSuccess,
				int collectCancel, int collectNum);
	}

	/**
	 * 关注SQ接口
	 * 
	 * @param result
	 * @param callBack
	 */
	public static void collect(String result, CollectCallBack callBack) {
		// Reads three status integers and the new collect_num from the root. If any one is
		// missing, all five callback values are zeroed.
		int success;
		int code;
		int collect_success;
		int collect_cancel;
		int collectNum;
		try {
			// 处理bom开头
			String s = result;
			if (s.length() > 1) {
				if (s.charAt(0) == 65279) {
					s = s.substring(1);
				}
			}
			// 解析json并处理返回的数据
			JSONObject jar = new JSONObject(s);
			success = jar.getInt("Success");
			code = jar.getInt("code");
			// collect_status goes to collectSuccess and list_collect_status to collectCancel. This
			// parser does not check or combine the values.
			collect_success = jar.getInt("collect_status");
			collect_cancel = jar.getInt("list_collect_status");
			collectNum = jar.getInt("collect_num");
			// 将解析出来的数据反馈给界面
			callBack.setData(success, code, collect_success, collect_cancel,
					collectNum);
		} catch (JSONException e) {
			callBack.setData(0, 0, 0, 0, 0);
			Log.i(TAG, "collect JSONException");
		}
	}

	/**
	 * The parameter order is goods, shops, articles, which is not the order the parser reads them.
	 */
	public interface GetCollectCallBack {
		public void setData(int success, int code, List<GoodsInfo> goodsInfos,
				List<GoodsInfo> shopInfos, List<GoodsInfo> specialsInfos);
	}

	/**
	 * 获取收藏列表接口
	 * 
	 * @param result
	 * @param callBack
	 */
	public static void getCollectInfos(String result,
			GetCollectCallBack callBack) {
		// Parses three favourites sections in the order goodsinfo, articleinfo, shopinfo. A
		// failure in a later section leaves earlier lists filled and later ones null; for example,
		// a missing shopinfo gives full goods and article lists and a null shop list.
		int success;
		int code;
		List<GoodsInfo> goodsInfos = null;
		List<GoodsInfo> shopInfos = null;
		List<GoodsInfo> specialsInfos = null;
		try {
			// 处理bom开头
			String s = result;
			if (s.length() > 1) {
				if (s.charAt(0) == 65279) {
					s = s.substring(1);
				}
			}
			// 解析json并处理返回的数据
			JSONObject jar = new JSONObject(s);
			success = jar.getInt("Success");
			code = jar.getInt("code");
			JSONArray goodsArray = jar.getJSONArray("goodsinfo");
			goodsInfos = new ArrayList<GoodsInfo>();
			for (int i = 0; i < goodsArray.length(); i++) {
				JSONObject job = goodsArray.getJSONObject(i);
				GoodsInfo info = new GoodsInfo();
				info.setGoodsId(job.getInt("goodsId"));
				info.setGoodsName(job.getString("goodsName"));
				info.setGoodsImgSrc(job.getString("goodsThums"));
				info.setMarketPrice(job.getString("marketPrice"));
				info.setShopPrice(job.getString("shopPrice"));
				info.setLikeCount(job.getInt("likeCount"));
				info.setSaleCount(job.getInt("saleCount"));
				info.setPostagePrice(job.getString("isShopFree"));
				info.setFreeShopOverPrice(job.getString("hadPriceFreeShop"));
				info.setDiscount(job.getString("Discount"));
				// Favourite goods use the same optional log and lat handling as the product lists.
				String longTitude = job.getString("log");
				if (!TextUtils.isEmpty(longTitude) && !job.isNull("log")) {
					info.setLongTitude(job.getDouble("log"));
				}
				String layTitude = job.getString("lat");
				if (!TextUtils.isEmpty(layTitude) && !job.isNull("lat")) {
					info.setLayTitude(job.getDouble("lat"));
				}
				goodsInfos.add(info);
			}
			// Favourite articles reuse GoodsInfo: likeCount goes into zanCount and appraises_count
			// into commentCount.
			JSONArray specialArray = jar.getJSONArray("articleinfo");
			specialsInfos = new ArrayList<GoodsInfo>();
			for (int i = 0; i < specialArray.length(); i++) {
				JSONObject job = specialArray.getJSONObject(i);
				GoodsInfo info = new GoodsInfo();
				info.setGoodsId(job.getInt("articleId"));
				info.setGoodsName(job.getString("articleTitle"));
				info.setGoodsImgSrc(job.getString("articleImg"));
				info.setZanCount(job.getInt("likeCount"));
				info.setCommentCount(job.getInt("appraises_count"));
				specialsInfos.add(info);
			}
			// 解析json并处理返回的数据
			JSONArray shopArray = jar.getJSONArray("shopinfo");
			shopInfos = new ArrayList<GoodsInfo>();
			for (int i = 0; i < shopArray.length(); i++) {
				JSONObject job = shopArray.getJSONObject(i);
				GoodsInfo info = new GoodsInfo();
				info.setGoodsId(job.getInt("shopId"));
				info.setGoodsName(job.getString("shopName"));
				info.setGoodsImgSrc(job.getString("shopImg"));
				// This parser reads shopStatus, where the shop list parsers read shopAtive, into
				// the same shopStateInt field.
				info.setShopStateInt(job.getInt("shopStatus"));
				shopInfos.add(info);
			}
			// specialsInfos is passed last, even though it was parsed second.
			callBack.setData(success, code, goodsInfos, shopInfos, specialsInfos);
		} catch (JSONException e) {
			callBack.setData(0, 0, goodsInfos, shopInfos, specialsInfos);
			Log.i(TAG, "getCollectInfos JSONException");
		}
	}

	/**
	 * isSuccess carries insert_cart_status; it is 0 on failure.
	 */
	public interface AddShopCarCallBack {
		public void setData(int success, int code, int isSuccess);
	}

	/**
	 * 添加到购物车接口
	 * 
	 * @param result
	 * @param callBack
	 */
	public static void addShopCar(String result, AddShopCarCallBack callBack) {
		// Only insert_cart_status is taken from the response, besides success and code.
		int success;
		int code;
		int isSuccess;
		try {
			// 处理bom开头
			String s = result;
			if (s.length() > 1) {
				if (s.charAt(0) == 65279) {
					s = s.substring(1);
				}
			}
			// 解析json并处理返回的数据
			JSONObject jar = new JSONObject(s);
			success = jar.getInt("Success");
			code = jar.getInt("code");
			isSuccess = jar.getInt("insert_cart_status");
			// 将解析出来的数据反馈给界面
			callBack.setData(success, code, isSuccess);
		} catch (JSONException e) {
			callBack.setData(0, 0, 0);
			Log.i(TAG, "addShopCar JSONException");
		}
	}

	/**
	 * Each ShopCarInfo groups one shop's cart items.
	 */
	public interface GetShopCarCallBack {
		public void setData(int success, int code, List<ShopCarInfo> shopCarInfos);
	}

	/**
	 * 获取购物车数据接口
	 * 
	 * @param result
	 * @param callBack
	 */
	public static void getShopCarData(String result,
			GetShopCarCallBack callBack) {
		// Builds a two-level cart. There is one ShopCarInfo per shop in the data array, each
		// holding an OrdersInfo list built from its goodlist array.
		int success;
		int code;
		List<ShopCarInfo> shopCarInfos = null;
		try {
			// 处理bom开头
			if (result.length() > 1) {
				if (result.charAt(0) == 65279) {
					result = result.substring(1);
				}
			}
			// 解析json并处理返回的数据
			JSONObject jar = new JSONObject(result);
			success = jar.getInt("Success");
			code = jar.getInt("code");
			// In this response, data is an array of shops, not an object as in the home parsers.
			JSONArray dataArray = jar.getJSONArray("data");
			shopCarInfos = new ArrayList<ShopCarInfo>();
			for (int i = 0; i < dataArray.length(); i++) {
				JSONObject json = dataArray.getJSONObject(i);
				ShopCarInfo shopCarInfo = new ShopCarInfo();
				shopCarInfo.setId(json.getInt("shopId"));
				shopCarInfo.setName(json.getString("shopName"));
				JSONArray goodsArray = json.getJSONArray("goodlist");
				// Each shop gets a fresh list, which is attached with setInfos only after all its
				// items parse. If an item fails, that shop is left out, while the shops before it
				// stay in shopCarInfos for the failure callback.
				List<OrdersInfo> ordersInfos = new ArrayList<OrdersInfo>();
				for (int j = 0; j < goodsArray.length(); j++) {
					JSONObject object = goodsArray.getJSONObject(j);
					OrdersInfo info = new OrdersInfo();
					info.setGoodsId(object.getInt("goodsId"));
					info.setGoodsName(object.getString("goodsName"));
					info.setGoodsImg(object.getString("goodsImg"));
					info.setCreateTime(object.getString("createTime"));
					info.setMarketPrice(object.getString("marketPrice"));
					info.setShopPrice(object.getString("shopPrice"));
					// goodsNums is the cart quantity, stored as count; goodsStock goes into
					// totalCount. Both are ints, while totalMoney stays a string.
					info.setCount(object.getInt("goodsNums"));
					info.setTotalPrice(object.getString("totalMoney"));
					info.setTotalCount(object.getInt("goodsStock"));
					ordersInfos.add(info);
				}
				shopCarInfo.setInfos(ordersInfos);
				shopCarInfos.add(shopCarInfo);
			}
			// 将解析出来的数据反馈给界面
			callBack.setData(success, code, shopCarInfos);
		} catch (JSONException e) {
			callBack.setData(0, 0, shopCarInfos);
			Log.i(TAG, "getShopCarData JSONException");
		}
	}

	/**
	 * Shared by addGoosLocation and changeGoosLocation. isSuccess comes from a nested status
	 * field.
	 */
	public interface AddLocationCallBack {
		public void setData(int success, int code, int isSuccess);
	}

	/**
	 * 添加收货地址
	 * 
	 * @param result
	 * @param callBack
	 */
	public static void addGoosLocation(String result,
			AddLocationCallBack callBack) {
		// isSuccess comes from status inside the user_add_status object, not from a root field. If
		// that object is missing, the parse fails and isSuccess is 0.
		int success;
		int code;
		int isSuccess;
		try {
			// 处理bom开头
			String s = result;
			if (s.length() > 1) {
				if (s.charAt(0) == 65279) {
					s = s.substring(1);
				}
			}
			// 解析json并处理返回的数据
			JSONObject jar = new JSONObject(s);
			success = jar.getInt("Success");
			code = jar.getInt("code");
			isSuccess = jar.getJSONObject("user_add_status").getInt("status");
			// 将解析出来的数据反馈给界面
			callBack.setData(success, code, isSuccess);
		} catch (JSONException e) {
			callBack.setData(0, 0, 0);
			Log.i(TAG, "addGoosLocation JSONException");
		}
	}

	public interface GetLocationCallBack {
		public void setData(int success, int code, List<GoodsLocationInfo> infos);
	}

	/**
	 * 获取地址列表
	 * 
	 * @param result
	 * @param callBack
	 */
	public static void getGoosLocation(String result,
			GetLocationCallBack callBack) {
		// Copies each entry of the address array into a GoodsLocationInfo. areaId1, areaId2 and
		// areaId3 go into province, city and country as strings.
		int success;
		int code;
		List<GoodsLocationInfo> infos = null;
		try {
			// 处理bom开头
			if (result.length() > 1) {
				if (result.charAt(0) == 65279) {
					result = result.substring(1);
				}
			}
			// 解析json并处理返回的数据
			JSONObject jar = new JSONObject(result);
			success = jar.getInt("Success");
			code = jar.getInt("code");
			JSONArray array = jar.getJSONArray("address");
			infos = new ArrayList<GoodsLocationInfo>();
			for (int i = 0; i < array.length(); i++) {
				JSONObject object = array.getJSONObject(i);
				GoodsLocationInfo info = new GoodsLocationInfo();
				info.setId(object.getInt("addressId"));
				// userId is read as an int here, while the login parsers read the user id as a
				// string.
				info.setUserId(object.getInt("userId"));
				info.setGoodsReciptManPhone(object.getString("userPhone"));
				info.setGoodsReciptMan(object.getString("userName"));
				info.setProvince(object.getString("areaId1"));
				info.setCity(object.getString("areaId2"));
				info.setCountry(object.getString("areaId3"));
				info.setLocationDetail(object.getString("address"));
				info.setCreateTime(object.getString("createTime"));
				// isDefault is stored as an int flag through setDefaultAddressInt.
				info.setDefaultAddressInt(object.getInt("isDefault"));
				infos.add(info);
			}
			// 将解析出来的数据反馈给界面
			callBack.setData(success, code, infos);
		} catch (JSONException e) {
			callBack.setData(0, 0, infos);
			Log.i(TAG, "getGoosLocation JSONException");
		}
	}

	/**
	 * isSuccess holds delAddress_status.status, or 0 on failure.
	 */
	public interface DeleteLocationCallBack {
		public void setData(int success, int code, int isSuccess);
	}

	/**
	 * 删除收货地址
	 * 
	 * @param result
	 * @param callBack
	 */
	public static void deleteGoosLocation(String result,
			DeleteLocationCallBack callBack) {
		// Reads the nested delAddress_status.status as the delete result.
		int success;
		int code;
		int isSuccess;
		try {
			// 处理bom开头
			String s = result;
			if (s.length() > 1) {
				if (s.charAt(0) == 65279) {
					s = s.substring(1);
				}
			}
			JSONObject jar = new JSONObject(s);
			success = jar.getInt("Success");
			code = jar.getInt("code");
			isSuccess = jar.getJSONObject("delAddress_status").getInt("status");
			// 将解析出来的数据反馈给界面
			callBack.setData(success, code, isSuccess);
		} catch (JSONException e) {
			callBack.setData(0, 0, 0);
			Log.i(TAG, "deleteGoosLocation JSONException");
		}
	}

	/**
	 * 编辑收货地址
	 * 
	 * @param result
	 * @param callBack
	 */
	public static void changeGoosLocation(String result,
			AddLocationCallBack callBack) {
		// Same shape as addGoosLocation, but the result comes from user_save_status.status. It
		// reports through AddLocationCallBack as well.
		int success;
		int code;
		int isSuccess;
		try {
			// 处理bom开头
			String s = result;
			if (s.length() > 1) {
				if (s.charAt(0) == 65279) {
					s = s.substring(1);
				}
			}
			// 解析json并处理返回的数据
			JSONObject jar = new JSONObject(s);
			success = jar.getInt("Success");
			code = jar.getInt("code");
			isSuccess = jar.getJSONObject("user_save_status").getInt("status");
			// 将解析出来的数据反馈给界面
			callBack.setData(success, code, isSuccess);
		} catch (JSONException e) {
			callBack.setData(0, 0, 0);
			Log.i(TAG, "changeGoosLocation JSONException");
		}
	}

	/**
	 * info is the default address, and isSuccess comes from select_useraddress_status.
	 */
	public interface DefaultLocationCallBack {
		public void setData(int success, int code, GoodsLocationInfo info,
				int isSuccess);
	}

	/**
	 * 获取默认地址
	 * 
	 * @param result
	 * @param callBack
	 */
	public static void getDefaultGoosLocation(String result,
			DefaultLocationCallBack callBack) {
		// In this response the address fields sit at the root, not in an array.
		// select_useraddress_status is read after them.
		int success;
		int code;
		int isSuccess;
		GoodsLocationInfo info = null;
		try {
			// 处理bom开头
			String s = result;
			if (s.length() > 1) {
				if (s.charAt(0) == 65279) {
					s = s.substring(1);
				}
			}
			// 解析json并处理返回的数据
			JSONObject object = new JSONObject(s);
			success = object.getInt("Success");
			code = object.getInt("code");
			info = new GoodsLocationInfo();
			info.setId(object.getInt("addressId"));
			info.setUserId(object.getInt("userId"));
			info.setGoodsReciptManPhone(object.getString("userPhone"));
			info.setGoodsReciptMan(object.getString("userName"));
			info.setProvince(object.getString("areaId1"));
			info.setCity(object.getString("areaId2"));
			info.setCountry(object.getString("areaId3"));
			info.setLocationDetail(object.getString("address"));
			info.setCreateTime(object.getString("createTime"));
			info.setDefaultAddressInt(object.getInt("isDefault"));
			// The status is read last. A response that has the status but lacks an address field
			// still fails, and the callback gets 0.
			isSuccess = object.getInt("select_useraddress_status");
			// 将解析出来的数据反馈给界面
			callBack.setData(success, code, info, isSuccess);
		} catch (JSONException e) {
			// info may be partly filled here. isSuccess is 0 in that case, which lets callers tell
			// the difference.
			callBack.setData(0, 0, info, 0);
			Log.i(TAG, "getDefaultGoosLocation JSONException");
		}
	}

	public interface AdviceSubmitCallBack {
		public void setData(int success, int code, int isSuccess);
	}

	/**
	 * 请求反馈提交接口
	 * 
	 * @param result
	 * @param callBack
	 */
	public static void adviceSubmit(String result, AdviceSubmitCallBack callBack) {
		// The feedback result is the nested userFeed_status.status.
		int success;
		int code;
		int isSuccess;
		try {
			// 处理bom开头
			String s = result;
			if (s.length() > 1) {
				if (s.charAt(0) == 65279) {
					s = s.substring(1);
				}
			}
			// 解析json并处理返回的数据
			JSONObject jar = new JSONObject(s);
			success = jar.getInt("Success");
			code = jar.getInt("code");
			isSuccess = jar.getJSONObject("userFeed_status").getInt("status");
			// 将解析出来的数据反馈给界面
			callBack.setData(success, code, isSuccess);
		} catch (JSONException e) {
			callBack.setData(0, 0, 0);
			Log.i(TAG, "adviceSubmit JSONException");
		}
	}

	/**
	 * goodStock is the stock count and isSuccess comes from goodsId_status.
	 */
	public interface GetGoodsStockCallBack {
		public void setData(int success, int code, int goodStock, int isSuccess);
	}

	/**
	 * 获取商品库存
	 * 
	 * @param result
	 * @param callBack
	 */
	public static void getGoodsStock(String result,
			GetGoodsStockCallBack callBack) {
		// goodsStock is read before goodsId_status, and both go to the callback in that same
		// order.
		int success;
		int code;
		int goodStock;
		int isSuccess;
		try {
			// 处理bom开头
			String s = result;
			if (s.length() > 1) {
				if (s.charAt(0) == 65279) {
					s = s.substring(1);
				}
			}
			// 解析json并处理返回的数据
			JSONObject jar = new JSONObject(s);
			success = jar.getInt("Success");
			code = jar.getInt("code");
			goodStock = jar.getInt("goodsStock");
			isSuccess = jar.getInt("goodsId_status");
			// 将解析出来的数据反馈给界面
			callBack.setData(success, code, goodStock, isSuccess);
		} catch (JSONException e) {
			callBack.setData(0, 0, 0, 0);
			Log.i(TAG, "getGoodsStock JSONException");
		}
	}

	/**
	 * Shared by editShopCarCount and deleteGoods. isSuccess is a root integer in both.
	 */
	public interface EditShopCarCountCallBack {
		public void setData(int success, int code, int isSuccess);
	}

	/**
	 * 编辑购物车数量
	 * 
	 * @param result
	 * @param callBack
	 */
	public static void editShopCarCount(String result,
			EditShopCarCountCallBack callBack) {
		// save_shopping_cart is a root integer here, unlike the address parsers, which nest their
		// status in an object.
		int success;
		int code;
		int isSuccess;
		try {
			// 处理bom开头
			String s = result;
			if (s.length() > 1) {
				if (s.charAt(0) == 65279) {
					s = s.substring(1);
				}
			}
			// 解析json并处理返回的数据
			JSONObject jar = new JSONObject(s);
			success = jar.getInt("Success");
			code = jar.getInt("code");
			isSuccess = jar.getInt("save_shopping_cart");
			// 将解析出来的数据反馈给界面
			callBack.setData(success, code, isSuccess);
		} catch (JSONException e) {
			callBack.setData(0, 0, 0);
			Log.i(TAG, "editShopCarCount JSONException");
		}
	}

	/**
	 * 删除购物车商品
	 * 
	 * @param result
	 * @param callBack
	 */
	public static void deleteGoods(String result,
			EditShopCarCountCallBack callBack) {
		// Reads delete_shopping_cart from the root. Its callback shape matches editShopCarCount.
		int success;
		int code;
		int isSuccess;
		try {
			// 处理bom开头
			String s = result;
			if (s.length() > 1) {
				if (s.charAt(0) == 65279) {
					s = s.substring(1);
				}
			}
			// 解析json并处理返回的数据
			JSONObject jar = new JSONObject(s);
			success = jar.getInt("Success");
			code = jar.getInt("code");
			isSuccess = jar.getInt("delete_shopping_cart");
			// 将解析出来的数据反馈给界面
			callBack.setData(success, code, isSuccess);
		} catch (JSONException e) {
			callBack.setData(0, 0, 0);
			Log.i(TAG, "deleteGoods JSONException");
		}
	}

	/**
	 * Goods and shops come back in separate lists, with each item's type set to match its list.
	 */
	public interface SearchCallBack {
		public void setData(int success, int code, List<SearchInfo> goodsInfos,
				List<SearchInfo> shopInfos);
	}

	/**
	 * 搜索商品或商家接口
	 * 
	 * @param result
	 * @param callBack
	 */
	public static void searchShopOrGoods(String result, SearchCallBack callBack) {
		// Builds two SearchInfo lists, goods from goods_select and shops from shops_select. Each
		// item is tagged with type 0 or 1, so the two kinds can still be told apart after the
		// lists are merged.
		int success;
		int code;
		List<SearchInfo> goodsInfos = null;
		List<SearchInfo> shopInfos = null;
		try {
			// 处理bom开头
			if (result.length() > 1) {
				if (result.charAt(0) == 65279) {
					result = result.substring(1);
				}
			}
			// 解析json并处理返回的数据
			JSONObject jObject = new JSONObject(result);
			success = jObject.getInt("Success");
			code = jObject.getInt("code");
			JSONArray goodsArray = jObject.getJSONArray("goods_select");
			goodsInfos = new ArrayList<SearchInfo>();
			// Both lists are created before the goods loop runs. A missing shops_select array
			// therefore still reports an empty shop list rather than null.
			shopInfos = new ArrayList<SearchInfo>();
			for (int i = 0; i < goodsArray.length(); i++) {
				JSONObject object = goodsArray.getJSONObject(i);
				SearchInfo info = new SearchInfo();
				info.setId(object.getInt("goodsId"));
				info.setName(object.getString("goodsName"));
				// 0 表示商品
				info.setType(0);
				goodsInfos.add(info);
			}
			// 解析json并处理返回的数据
			JSONArray shopArray = jObject.getJSONArray("shops_select");
			for (int i = 0; i < shopArray.length(); i++) {
				JSONObject object = shopArray.getJSONObject(i);
				SearchInfo info = new SearchInfo();
				info.setId(object.getInt("shopId"));
				info.setName(object.getString("shopName"));
				// 1 表示商家
				info.setType(1);
				shopInfos.add(info);
			}
			// 将解析出来的数据反馈给界面
			callBack.setData(success, code, goodsInfos, shopInfos);
		} catch (JSONException e) {
			callBack.setData(0, 0, goodsInfos, shopInfos);
			Log.i(TAG, "searchShopOrGoods JSONException");
		}
	}

	/**
	 * 获取热门推荐接口
	 * 
	 * @param result
	 * @param callBack
	 */
	public static void hotRcommend(String result, SearchCallBack callBack) {
		int success;
		int code;
		List<SearchInfo> goodsInfos = null;
		List<SearchInfo> shopInfos = null;
		try {
			// 处理bom开头
			if (result.length() > 1) {
				if (result.charAt(0) == 65279) {
					result = result.substring(1);
				}
			}
			// 解析json并处理返回的数据
			JSONObject jObject = new JSONObject(result);
			success = jObject.getInt("Success");
			code = jObject.getInt("code");
			// Same two-list layout as searchShopOrGoods, read from goods_isRecomm and
			// shop_isRecomm with the same 0 and 1 tags.
			JSONArray goodsArray = jObject.getJSONArray("goods_isRecomm");
			goodsInfos = new ArrayList<SearchInfo>();
			shopInfos = new ArrayList<SearchInfo>();
			for (int i = 0; i < goodsArray.length(); i++) {
				JSONObject object = goodsArray.getJSONObject(i);
				SearchInfo info = new SearchInfo();
				info.setId(object.getInt("goodsId"));
				info.setName(object.getString("goodsName"));
				info.setType(0);
				goodsInfos.add(info);
			}
			// 解析json并处理返回的数据
			JSONArray shopArray = jObject.getJSONArray("shop_isRecomm");
			for (int i = 0; i < shopArray.length(); i++) {
				JSONObject object = shopArray.getJSONObject(i);
				SearchInfo info = new SearchInfo();
				info.setId(object.getInt("shopId"));
				info.setName(object.getString("shopName"));
				info.setType(1);
				shopInfos.add(info);
			}
			// 将解析出来的数据反馈给界面
			callBack.setData(success, code, goodsInfos, shopInfos);
		} catch (JSONException e) {
			callBack.setData(0, 0, goodsInfos, shopInfos);
			Log.i(TAG, "hotRcommend JSONException");
		}
	}

	/**
	 * Used by getPwdCode. mCode is the captcha text, or null on failure.
	 */
	public interface RegisterCallBack {
		public void setData(int success, int code, String mCode, int isSuccess);
	}

	/**
	 * 忘记密码请求验证码接口
	 * 
	 * @param result
	 * @param callBack
	 */
	public static void getPwdCode(String result, RegisterCallBack callBack) {
		// The captcha sits two objects deep, under findPwd_list.userCaptcha.userCaptcha, and the
		// status under phone_select_status.status.
		int success;
		int code;
		int isSuccess;
		try {
			// 处理bom开头
			String s = result;
			if (s.length() > 1) {
				if (s.charAt(0) == 65279) {
					s = s.substring(1);
				}
			}
			// 解析json并处理返回的数据
			JSONObject jObject = new JSONObject(s);
			success = jObject.getInt("Success");
			code = jObject.getInt("code");
			String mCode = jObject.getJSONObject("findPwd_list").getJSONObject(
					"userCaptcha").getString("userCaptcha");
			isSuccess = jObject.getJSONObject("phone_select_status").getInt(
					"status");
			// 将获得的数据反馈给界面
			callBack.setData(success, code, mCode, isSuccess);
		} catch (JSONException e) {
			callBack.setData(0, 0, null, 0);
			Log.i(TAG, "getPwdCode JSONException");
		}
	}

	public interface GetPwdCallBack {
		public void setData(int success, int code, String userId);
	}

	/**
	 * 找回密码请求接口
	 * 
	 * @param result
	 * @param callBack
	 */
	public static void getPwd(String result, GetPwdCallBack callBack) {
		// Returns the user id as a string read from the uesrId key. A response without that exact
		// key fails, and the callback gets null.
		int success;
		int code;
		try {
			// 处理bom开头
			String s = result;
			if (s.length() > 1) {
				if (s.charAt(0) == 65279) {
					s = s.substring(1);
				}
			}
			// 解析json并处理返回的数据
			JSONObject jObject = new JSONObject(s);
			success = jObject.getInt("Success");
			code = jObject.getInt("code");
			String userId = jObject.getString("uesrId");
			// 将获得的数据反馈给界面
			callBack.setData(success, code, userId);
		} catch (JSONException e) {
			callBack.setData(0, 0, null);
			Log.i(TAG, "getPwd JSONException");
		}
	}

	public interface changePwdCallBack {
		public void setData(int success, int code, int isSuccess);
	}

	/**
	 * 修改密码接口
	 * 
	 * @param result
	 * @param callBack
	 */
	public static void changePwd(String result, changePwdCallBack callBack) {
		// The result is the nested update_password_status.status.
		int success;
		int code;
		int isSuccess;
		try {
			// 处理bom开头
			String s = result;
			if (s.length() > 1) {
				if (s.charAt(0) == 65279) {
					s = s.substring(1);
				}
			}
			// 解析json并处理返回的数据
			JSONObject jObject = new JSONObject(s);
			success = jObject.getInt("Success");
			code = jObject.getInt("code");
			isSuccess = jObject.getJSONObject("update_password_status").getInt(
					"status");
			// 将获得的数据反馈给界面
			callBack.setData(success, code, isSuccess);
		} catch (JSONException e) {
			callBack.setData(0, 0, 0);
			Log.i(TAG, "changePassword JSONException");
		}
	}

	/**
	 * Reused by the profile update parsers: nickname, sex, both phone-change steps, real name,
	 * email and shop info.
	 */
	public interface changeNikeNameCallBack {
		public void setData(int success, int code, int isSuccess);
	}

	/**
	 * 修改昵称接口
	 * 
	 * @param result
	 * @param callBack
	 */
	public static void changeNikeName(String result,
			changeNikeNameCallBack callBack) {
		// The result is the nested userName_update_status.status.
		int success;
		int code;
		int isSuccess;
		try {
			// 处理bom开头
			String s = result;
			if (s.length() > 1) {
				if (s.charAt(0) == 65279) {
					s = s.substring(1);
				}
			}
			// 解析json并处理返回的数据
			JSONObject jObject = new JSONObject(s);
			success = jObject.getInt("Success");
			code = jObject.getInt("code");
			isSuccess = jObject.getJSONObject("userName_update_status").getInt(
					"status");
			// 将获得的数据反馈给界面
			callBack.setData(success, code, isSuccess);
		} catch (JSONException e) {
			callBack.setData(0, 0, 0);
			Log.i(TAG, "changeNikeName JSONException");
		}
	}

	/**
	 * 修改性别
	 * 
	 * @param result
	 * @param callBack
	 */
	public static void changeSex(String result, changeNikeNameCallBack callBack) {
		// The result is updateSex_status.status. It reports through the same callback as the
		// nickname update.
		int success;
		int code;
		int isSuccess;
		try {
			// 处理bom开头
			String s = result;
			if (s.length() > 1) {
				if (s.charAt(0) == 65279) {
					s = s.substring(1);
				}
			}
			// 解析json并处理返回的数据
			JSONObject jObject = new JSONObject(s);
			success = jObject.getInt("Success");
			code = jObject.getInt("code");
			isSuccess = jObject.getJSONObject("updateSex_status").getInt(
					"status");
			// 将获得的数据反馈给界面
			callBack.setData(success, code, isSuccess);
		} catch (JSONException e) {
			callBack.setData(0, 0, 0);
			Log.i(TAG, "changeSex JSONException");
		}
	}

	public interface ChangePhoneForCodeCallBack {
		public void setData(int success, int code, String Captchat);
	}

	/**
	 * 修改电话号码，请求验证码接口
	 * 
	 * @param result
	 * @param callBack
	 */
	public static void changePhoneGetCode(String result,
			ChangePhoneForCodeCallBack callBack) {
		// The captcha sent for a phone change comes from user_take.userCaptcha. Failure delivers
		// null.
		int success;
		int code;
		try {
			// 处理bom开头
			String s = result;
			if (s.length() > 1) {
				if (s.charAt(0) == 65279) {
					s = s.substring(1);
				}
			}
			// 解析json并处理返回的数据
			JSONObject jObject = new JSONObject(s);
			success = jObject.getInt("Success");
			code = jObject.getInt("code");
			String Captcha = jObject.getJSONObject("user_take").getString(
					"userCaptcha");
			// 将获得的数据反馈给界面
			callBack.setData(success, code, Captcha);
		} catch (JSONException e) {
			callBack.setData(0, 0, null);
			Log.i(TAG, "changePhoneGetCode JSONException");
		}
	}

	/**
	 * 修改手机号码老密码验证接口
	 * 
	 * @param result
	 * @param callBack
	 */
	public static void changePhoneOld(String result,
			changeNikeNameCallBack callBack) {
		// The old-phone check result is select_user_status.status.
		int success;
		int code;
		int isSuccess;
		try {
			// 处理bom开头
			String s = result;
			if (s.length() > 1) {
				if (s.charAt(0) == 65279) {
					s = s.substring(1);
				}
			}
			// 解析json并处理返回的数据
			JSONObject jObject = new JSONObject(s);
			success = jObject.getInt("Success");
			code = jObject.getInt("code");
			isSuccess = jObject.getJSONObject("select_user_status").getInt(
					"status");
			// 将获得的数据反馈给界面
			callBack.setData(success, code, isSuccess);
		} catch (JSONException e) {
			callBack.setData(0, 0, 0);
			Log.i(TAG, "changePhoneOld JSONException");
		}
	}

	/**
	 * 修改手机号码保存新号码接口
	 * 
	 * @param result
	 * @param callBack
	 */
	public static void changePhoneNew(String result,
			changeNikeNameCallBack callBack) {
		// The new-phone save result is savePhone_status.status.
		int success;
		int code;
		int isSuccess;
		try {
			// 处理bom开头
			String s = result;
			if (s.length() > 1) {
				if (s.charAt(0) == 65279) {
					s = s.substring(1);
				}
			}
			// 解析json并处理返回的数据
			JSONObject jObject = new JSONObject(s);
			success = jObject.getInt("Success");
			code = jObject.getInt("code");
			isSuccess = jObject.getJSONObject("savePhone_status").getInt(
					"status");
			// 将获得的数据反馈给界面
			callBack.setData(success, code, isSuccess);
		} catch (JSONException e) {
			callBack.setData(0, 0, 0);
			Log.i(TAG, "changePhoneNew JSONException");
		}
	}

	/**
	 * userPic is the stored image path after an avatar upload. It is empty on failure.
	 */
	public interface ChangeUserPicCallBack {
		public void setData(int success, int code, int isSuccess, String userPic);
	}

	/**
	 * 修改头像接口
	 * 
	 * @param result
	 * @param callBack
	 */
	public static void changeUserPic(String result,
			ChangeUserPicCallBack callBack) {
		// Reads the save status from savePhoto_status.status and the new image path from
		// Photo_img.Photo.
		int success;
		int code;
		int isSuccess;
		try {
			// 处理bom开头
			String s = result;
			if (s.length() > 1) {
				if (s.charAt(0) == 65279) {
					s = s.substring(1);
				}
			}
			// 解析json并处理返回的数据
			JSONObject jsonObject = new JSONObject(s);
			success = jsonObject.getInt("Success");
			code = jsonObject.getInt("code");
			isSuccess = jsonObject.getJSONObject("savePhoto_status").getInt(
					"status");
			String userPic = jsonObject.getJSONObject("Photo_img").getString(
					"Photo");
			// 将获得的数据反馈给界面
			callBack.setData(success, code, isSuccess, userPic);
		} catch (JSONException e) {
			// The failure path passes an empty string for the picture, not null, and prints the
			// stack trace instead of logging under TAG.
			callBack.setData(0, 0, 0, "");
			e.printStackTrace();
		}
	}

	/**
	 * 修改真实姓名接口
	 * 
	 * @param result
	 * @param callBack
	 */
	public static void changeUserName(String result,
			changeNikeNameCallBack callBack) {
		// The status key is repeated inside its own object: update_status.update_status.
		int success;
		int code;
		int isSuccess;
		try {
			// 处理bom开头
			String s = result;
			if (s.length() > 1) {
				if (s.charAt(0) == 65279) {
					s = s.substring(1);
				}
			}
			// 解析json并处理返回的数据
			JSONObject jObject = new JSONObject(s);
			success = jObject.getInt("Success");
			code = jObject.getInt("code");
			isSuccess = jObject.getJSONObject("update_status").getInt(
					"update_status");
			// 将获得的数据反馈给界面
			callBack.setData(success, code, isSuccess);
		} catch (JSONException e) {
			callBack.setData(0, 0, 0);
			Log.i(TAG, "changeUserName JSONException");
		}
	}

	/**
	 * 修改邮箱接口
	 * 
	 * @param result
	 * @param callBack
	 */
	public static void changeEmail(String result,
			changeNikeNameCallBack callBack) {
		// Reads the same update_status.update_status path as changeUserName, so both responses are
		// parsed the same way.
		int success;
		int code;
		int isSuccess;
		try {
			// 处理bom开头
			String s = result;
			if (s.length() > 1) {
				if (s.charAt(0) == 65279) {
					s = s.substring(1);
				}
			}
			// 解析json并处理返回的数据
			JSONObject jObject = new JSONObject(s);
			success = jObject.getInt("Success");
			code = jObject.getInt("code");
			isSuccess = jObject.getJSONObject("update_status").getInt(
					"update_status");
			// 将获得的数据反馈给界面
			callBack.setData(success, code, isSuccess);
		} catch (JSONException e) {
			callBack.setData(0, 0, 0);
			Log.i(TAG, "changeEmail JSONException");
		}
	}

	/**
	 * Delivers the comments the user has already written.
	 */
	public interface CommentComplectCallBack {
		public void setData(int success, int code, List<CommentInfo> infos);
	}

	/**
	 * 获取已完成订单评论列表接口
	 * 
	 * @param result
	 * @param callBack
	 */
	public static void getCommentComplect(String result,
			CommentComplectCallBack callBack) {
		// Copies select_appraises into CommentInfo objects. goodsThums goes into shopSrc, and IMG,
		// in upper case, goes into commentPics as one unsplit string.
		int success;
		int code;
		List<CommentInfo> infos = null;
		try {
			// 处理bom开头
			if (result.length() > 1) {
				if (result.charAt(0) == 65279) {
					result = result.substring(1);
				}
			}
			// 解析json并处理返回的数据
			JSONObject jObject = new JSONObject(result);
			success = jObject.getInt("Success");
			code = jObject.getInt("code");
			JSONArray dataArray = jObject.getJSONArray("select_appraises");
			infos = new ArrayList<CommentInfo>();
			for (int i = 0; i < dataArray.length(); i++) {
				JSONObject object = dataArray.getJSONObject(i);
				CommentInfo info = new CommentInfo();
				info.setUserId(object.getInt("userId"));
				info.setGoodsId(object.getInt("goodsId"));
				info.setShopId(object.getInt("shopId"));
				info.setGoodsName(object.getString("goodsName"));
				info.setShopName(object.getString("shopName"));
				info.setShopSrc(object.getString("goodsThums"));
				info.setNikeName(object.getString("loginName"));
				info.setEvaluationTexts(object.getString("content"));
				// grade becomes the star count as an int. The parser does not check its range.
				info.setStarNumber(object.getInt("grade"));
				info.setCommentPics(object.getString("IMG"));
				info.setEvaluationTime(object.getString("createTime"));
				infos.add(info);
			}
			// 将获得的数据反馈给界面
			callBack.setData(success, code, infos);
		} catch (JSONException e) {
			callBack.setData(0, 0, infos);
			Log.i(TAG, "getCommentComplect JSONException");
		}
	}

	/**
	 * shopIds lists the shops involved, and ordersInfos the goods, each tagged with its shop.
	 */
	public interface ShopCarToConfirmCallBack {
		public void setData(int success, int code, List<Integer> shopIds,
				List<OrdersInfo> ordersInfos);
	}

	/**
	 * 获取购物车到确认页面数据接口
	 * 
	 * @param result
	 * @param callBack
	 */
	public static void getShopCarToConfirmData(String result,
			ShopCarToConfirmCallBack callBack) {
		// Both arrays are fetched before either loop runs. The shop ids become a plain Integer
		// list, and the goods become OrdersInfo rows that each carry their own shopId and
		// shopName, so callers can group them.
		int success;
		int code;
		List<OrdersInfo> ordersInfos = null;
		List<Integer> shopIds = null;
		try {
			// 处理bom开头
			if (result.length() > 1) {
				if (result.charAt(0) == 65279) {
					result = result.substring(1);
				}
			}
			// 解析json并处理返回的数据
			JSONObject jar = new JSONObject(result);
			success = jar.getInt("Success");
			code = jar.getInt("code");
			JSONArray shopsArray = jar.getJSONArray("shopId_list");
			shopIds = new ArrayList<Integer>();
			// goods_list is fetched after shopIds is created, so if it is missing, the failure
			// callback gets an empty shop list and a null goods list.
			JSONArray goodsArray = jar.getJSONArray("goods_list");
			ordersInfos = new ArrayList<OrdersInfo>();
			for (int i = 0; i < shopsArray.length(); i++) {
				JSONObject object = shopsArray.getJSONObject(i);
				// Autoboxing adds each int as an Integer. Duplicates in shopId_list are kept as
				// they arrive.
				int shopId = object.getInt("shopId");
				shopIds.add(shopId);
			}
			for (int j = 0; j < goodsArray.length(); j++) {
				JSONObject object = goodsArray.getJSONObject(j);
				OrdersInfo info = new OrdersInfo();
				info.setGoodsId(object.getInt("goodsId"));
				info.setGoodsName(object.getString("goodsName"));
				info.setGoodsImg(object.getString("goodsImg"));
				info.setShopPrice(object.getString("shopPrice"));
				info.setCount(object.getInt("goodsNums"));
				info.setPostagePrice(object.getString("isShopFree"));
				info.setShopId(object.getInt("shopId"));
				info.setShopName(object.getString("shopName"));
				ordersInfos.add(info);
			}
			// 将获得的数据反馈给界面
			callBack.setData(success, code, shopIds, ordersInfos);
		} catch (JSONException e) {
			callBack.setData(0, 0, shopIds, ordersInfos);
			Log.i(TAG, "getShopCarToConfirmData JSONException");
		}
	}

	public interface SubmitOrderCallBack {
		public void setData(int success, int code, List<OrdersInfo> ordersInfos);
	}

	/**
	 * 提交订单
	 * 
	 * @param result
	 * @param callBack
	 */
	public static void submitOrders(String result,
			SubmitOrderCallBack callBack) {
		// Each ordersinfo entry gives orderId, orderNo and shopId, one OrdersInfo for each created
		// order.
		int success;
		int code;
		List<OrdersInfo> ordersInfos = null;
		try {
			// 处理bom开头
			if (result.length() > 1) {
				if (result.charAt(0) == 65279) {
					result = result.substring(1);
				}
			}
			// 解析json并处理返回的数据
			JSONObject jar = new JSONObject(result);
			success = jar.getInt("Success");
			code = jar.getInt("code");
			JSONArray goodsArray = jar.getJSONArray("ordersinfo");
			ordersInfos = new ArrayList<OrdersInfo>();
			for (int j = 0; j < goodsArray.length(); j++) {
				JSONObject object = goodsArray.getJSONObject(j);
				OrdersInfo info = new OrdersInfo();
				info.setOrdesId(object.getInt("orderId"));
				info.setOrdersNum(object.getString("orderNo"));
				info.setShopId(object.getInt("shopId"));
				ordersInfos.add(info);
			}
			// 将获得的数据反馈给界面
			callBack.setData(success, code, ordersInfos);
		} catch (JSONException e) {
			callBack.setData(0, 0, ordersInfos);
			Log.i(TAG, "submitOrders JSONException");
		}
	}

	/**
	 * Carries the payment order number, the order ids as text, a status, the balance text and the
	 * order name.
	 */
	public interface GetOrderNumCallBack {
		public void setData(int success, int code, String orderNum,
				String orderIds, int isSuccess, String walletMoney,
				String orderName);
	}

	/**
	 * 把订单号传给后台接口
	 * 
	 * @param result
	 * @param callBack
	 */
	public static void getOrdersNum(String result, GetOrderNumCallBack callBack) {
		// Reads the payment order number, order name, order id text, remaining balance and status.
		// orderId is read with getString, so it arrives as text whatever its JSON type.
		int success;
		int code;
		int isSuccess;
		try {
			// 处理bom开头
			String s = result;
			if (s.length() > 1) {
				if (s.charAt(0) == 65279) {
					s = s.substring(1);
				}
			}
			// 解析json并处理返回的数据
			JSONObject jar = new JSONObject(s);
			success = jar.getInt("Success");
			code = jar.getInt("code");
			String orderNum = jar.getString("payOrderNo");
			String orderName = jar.getString("orderName");
			String orderIds = jar.getString("orderId");
			String walletMoney = jar.getString("remaining_sum");
			isSuccess = jar.getInt("pay_orderNo_status");
			// 将解析出来的数据反馈给界面
			callBack.setData(success, code, orderNum, orderIds, isSuccess,
					walletMoney, orderName);
		} catch (JSONException e) {
			// On failure, empty strings are sent and 0.00 is used as the balance text, so a caller
			// parsing walletMoney gets a number rather than an empty string.
			callBack.setData(0, 0, "", "", 0, "0.00", "");
			Log.i(TAG, "getOrdersNum JSONException");
		}
	}

	/**
	 * Shared by changeOrderStatus, changeBusinerOrderStatus and getBusinerMessage, which all
	 * return lists of OrdersInfo.
	 */
	public interface ChangeOrderStatusCallBack {
		public void setData(int success, int code, List<OrdersInfo> ordersInfos);
	}

	/**
	 * 修改订单状态接口
	 * 
	 * @param result
	 * @param callBack
	 */
	public static void changeOrderStatus(String result,
			ChangeOrderStatusCallBack callBack) {
		// order_status holds one result per order. save_orderStatus_status is stored in the
		// ordersStatus field next to the orderId.
		int success;
		int code;
		List<OrdersInfo> ordersInfos = null;
		try {
			// 处理bom开头
			if (result.length() > 1) {
				if (result.charAt(0) == 65279) {
					result = result.substring(1);
				}
			}
			// 解析json并处理返回的数据
			JSONObject jar = new JSONObject(result);
			success = jar.getInt("Success");
			code = jar.getInt("code");
			JSONArray goodsArray = jar.getJSONArray("order_status");
			ordersInfos = new ArrayList<OrdersInfo>();
			for (int j = 0; j < goodsArray.length(); j++) {
				JSONObject object = goodsArray.getJSONObject(j);
				OrdersInfo info = new OrdersInfo();
				info.setOrdesId(object.getInt("orderId"));
				info.setOrdersStatus(object.getInt("save_orderStatus_status"));
				ordersInfos.add(info);
			}
			// 将解析出来的数据反馈给界面
			callBack.setData(success, code, ordersInfos);
		} catch (JSONException e) {
			callBack.setData(0, 0, ordersInfos);
			Log.i(TAG, "changeOrderStatus JSONException");
		}
	}

	public interface SearchOrderCallBack {
		public void setData(int success, int code, int isSuccess,
				List<ShopCarInfo> shopInfos);
	}

	/**
	 * 查詢订单接口
	 * 
	 * @param result
	 * @param callBack
	 */
	public static void searchOrders(String result, SearchOrderCallBack callBack) {
		// Reads select_order_status.status, then one ShopCarInfo per order in select_order, with
		// that order's goods taken from goodsinfo.
		int success;
		int code;
		int isSuccess;
		List<ShopCarInfo> shopInfos = null;
		try {
			// 处理bom开头
			if (result.length() > 1) {
				if (result.charAt(0) == 65279) {
					result = result.substring(1);
				}
			}
			// 解析json并处理返回的数据
			JSONObject jar = new JSONObject(result);
			success = jar.getInt("Success");
			code = jar.getInt("code");
			JSONObject json = jar.getJSONObject("select_order_status");
			// The status is read before the order array. If select_order is missing, the callback
			// gets 0 instead of this status.
			isSuccess = json.getInt("status");
			JSONArray goodsArray = jar.getJSONArray("select_order");
			shopInfos = new ArrayList<ShopCarInfo>();
			for (int j = 0; j < goodsArray.length(); j++) {
				JSONObject object = goodsArray.getJSONObject(j);
				ShopCarInfo info = new ShopCarInfo();
				info.setId(object.getInt("shopId"));
				info.setName(object.getString("shopName"));
				info.setOrderId(object.getInt("orderId"));
				info.setOrderNum(object.getString("orderNo"));
				info.setTotalMoney(object.getString("totalMoney"));
				info.setPostagePrice(object.getString("deliverMoney"));
				info.setGoodsReciptMan(object.getString("userName"));
				info.setGoodsReciptManPhone(object.getString("userPhone"));
				info.setGoodsLocationDetail(object.getString("userAddress"));
				info.setInvoiceNeedInt(object.getInt("isInvoice"));
				info.setSendDay(object.getString("requireDates"));
				info.setSendTime(object.getString("requireTime"));
				info.setOrdersStatus(object.getInt("orderStatus"));
				// alertGoods is guarded like log and lat, so getInt runs only on a non-empty,
				// non-null value.
				String alertTips = object.getString("alertGoods");
				if (!TextUtils.isEmpty(alertTips) && !object.isNull("alertGoods")) {
					info.setAlertTipsInt(object.getInt("alertGoods"));
				}
				// From here on, optional text fields are copied only when non-empty, so an empty
				// value keeps the ShopCarInfo default. The keys themselves must still be present,
				// or getString throws.
				String orderRemark = object.getString("orderRemarks");
				if (!TextUtils.isEmpty(orderRemark)) {
					info.setSendContent(orderRemark);
				}
				info.setPayType(object.getInt("payType"));
				info.setCreateTime(object.getString("createTime"));
				String payTime = object.getString("payTime");
				if (!TextUtils.isEmpty(payTime)) {
					info.setPayTime(payTime);
				}
				String invoiceBegin = object.getString("invoiceClient");
				if (!TextUtils.isEmpty(invoiceBegin)) {
					info.setInvoiceBegin(invoiceBegin);
				}
				String invoiceName = object.getString("invoiceName");
				if (!TextUtils.isEmpty(invoiceName)) {
					info.setInvoiceName(invoiceName);
				}
				String invoicePhone = object.getString("InvoicePhone");
				if (!TextUtils.isEmpty(invoicePhone)) {
					info.setInvoicePhone(invoicePhone);
				}
				String invoiceEmail = object.getString("InvoiceEmail");
				if (!TextUtils.isEmpty(invoiceEmail)) {
					info.setInvoiceEmail(invoiceEmail);
				}
				// InvoiceType goes through the same empty-and-null guard before getInt, because it
				// is stored as an int.
				String type = object.getString("InvoiceType");
				if (!TextUtils.isEmpty(type) && !object.isNull("InvoiceType")) {
					info.setInvoiceTypeInt(object.getInt("InvoiceType"));
				}
				String invoiceContent = object.getString("InvoiceContent");
				if (!TextUtils.isEmpty(invoiceContent)) {
					info.setInvoiceContent(invoiceContent);
				}
				JSONArray detailArray = object.getJSONArray("goodsinfo");
				// Each order gets its own goods list, attached only after all its goods parse. A
				// bad item drops that order, and orders already added remain in shopInfos.
				List<OrdersInfo> oInfos = new ArrayList<OrdersInfo>();
				for (int i = 0; i < detailArray.length(); i++) {
					JSONObject json2 = detailArray.getJSONObject(i);
					OrdersInfo oInfo = new OrdersInfo();
					oInfo.setOrdesId(json2.getInt("orderId"));
					oInfo.setGoodsId(json2.getInt("goodsId"));
					oInfo.setGoodsName(json2.getString("goodsName"));
					oInfo.setGoodsImg(json2.getString("goodsImg"));
					oInfo.setCount(json2.getInt("goodsNums"));
					oInfo.setShopId(json2.getInt("shopId"));
					oInfo.setShopPrice(json2.getString("goodsPrice"));
					oInfo.setMarketPrice(json2.getString("marketPrice"));
					oInfo.setCreateTime(json2.getString("createTime"));
					oInfos.add(oInfo);
				}
				info.setInfos(oInfos);
				shopInfos.add(info);
			}
			// 将解析出来的数据反馈给界面
			callBack.setData(success, code, isSuccess, shopInfos);
		} catch (JSONException e) {
			callBack.setData(0, 0, 0, shopInfos);
			Log.i(TAG, "searchOrders JSONException");
		}
	}

	public interface GetOrderCallBack {
		public void setData(int success, int code, ShopCarInfo info);
	}

	/**
	 * 点击进入订单详情接口
	 * 
	 * @param result
	 * @param callBack
	 */
	public static void getOrdersDetailInfo(String result,
			GetOrderCallBack callBack) {
		// The single-order version of the searchOrders mapping. The order is at the root,
		// remaining_sum is added as walletMoney, and the goods come from good_list; goods rows
		// here carry no shopId.
		int success;
		int code;
		try {
			// 处理bom开头
			String s = result;
			if (s.length() > 1) {
				if (s.charAt(0) == 65279) {
					s = s.substring(1);
				}
			}
			// 解析json并处理返回的数据
			JSONObject object = new JSONObject(s);
			success = object.getInt("Success");
			code = object.getInt("code");
			ShopCarInfo info = new ShopCarInfo();
			info.setId(object.getInt("shopId"));
			info.setName(object.getString("shopName"));
			info.setOrderId(object.getInt("orderId"));
			info.setOrderNum(object.getString("orderNo"));
			info.setTotalMoney(object.getString("totalMoney"));
			info.setPostagePrice(object.getString("deliverMoney"));
			info.setGoodsReciptMan(object.getString("userName"));
			info.setGoodsReciptManPhone(object.getString("userPhone"));
			info.setGoodsLocationDetail(object.getString("userAddress"));
			info.setInvoiceNeedInt(object.getInt("isInvoice"));
			info.setSendDay(object.getString("requireDates"));
			info.setSendTime(object.getString("requireTime"));
			info.setOrdersStatus(object.getInt("orderStatus"));
			// remaining_sum is read as text into walletMoney, next to the order totals.
			info.setWalletMoney(object.getString("remaining_sum"));
			String alertTips = object.getString("alertGoods");
			if (!TextUtils.isEmpty(alertTips) && !object.isNull("alertGoods")) {
				info.setAlertTipsInt(object.getInt("alertGoods"));
			}
			String orderRemark = object.getString("orderRemarks");
			if (!TextUtils.isEmpty(orderRemark)) {
				info.setSendContent(orderRemark);
			}
			info.setPayType(object.getInt("payType"));
			info.setCreateTime(object.getString("createTime"));
			String payTime = object.getString("payTime");
			if (!TextUtils.isEmpty(payTime)) {
				info.setPayTime(payTime);
			}
			String invoiceBegin = object.getString("invoiceClient");
			if (!TextUtils.isEmpty(invoiceBegin)) {
				info.setInvoiceBegin(invoiceBegin);
			}
			String invoiceName = object.getString("invoiceName");
			if (!TextUtils.isEmpty(invoiceName)) {
				info.setInvoiceName(invoiceName);
			}
			String invoicePhone = object.getString("InvoicePhone");
			if (!TextUtils.isEmpty(invoicePhone)) {
				info.setInvoicePhone(invoicePhone);
			}
			String invoiceEmail = object.getString("InvoiceEmail");
			if (!TextUtils.isEmpty(invoiceEmail)) {
				info.setInvoiceEmail(invoiceEmail);
			}
			String type = object.getString("InvoiceType");
			if (!TextUtils.isEmpty(type) && !object.isNull("InvoiceType")) {
				info.setInvoiceTypeInt(object.getInt("InvoiceType"));
			}
			String invoiceContent = object.getString("InvoiceContent");
			if (!TextUtils.isEmpty(invoiceContent)) {
				info.setInvoiceContent(invoiceContent);
			}
			JSONArray detailArray = object.getJSONArray("good_list");
			List<OrdersInfo> oInfos = new ArrayList<OrdersInfo>();
			for (int i = 0; i < detailArray.length(); i++) {
				JSONObject json2 = detailArray.getJSONObject(i);
				OrdersInfo oInfo = new OrdersInfo();
				oInfo.setOrdesId(json2.getInt("orderId"));
				oInfo.setGoodsId(json2.getInt("goodsId"));
				oInfo.setGoodsName(json2.getString("goodsName"));
				oInfo.setGoodsImg(json2.getString("goodsImg"));
				oInfo.setCount(json2.getInt("goodsNums"));
				oInfo.setShopPrice(json2.getString("goodsPrice"));
				oInfo.setMarketPrice(json2.getString("marketPrice"));
				oInfo.setCreateTime(json2.getString("createTime"));
				oInfos.add(oInfo);
			}
			info.setInfos(oInfos);
			// 将解析出来的数据反馈给界面
			callBack.setData(success, code, info);
		} catch (JSONException e) {
			// Any failure sends null, so the detail screen gets no partly filled order.
			callBack.setData(0, 0, null);
			Log.i(TAG, "getOrdersDetailInfo JSONException");
		}
	}

	/**
	 * Shared by payToChaOrderStatus, goodsSendTips, submitComment and specialSubmitComment. Each
	 * sends one status int.
	 */
	public interface PayToChOrderStatusCallBack {
		public void setData(int success, int code, int isSuccess);
	}

	/**
	 * 请求接口修改订单状态
	 * 
	 * @param result
	 * @param callBack
	 */
	public static void payToChaOrderStatus(String result,
			PayToChOrderStatusCallBack callBack) {
		// The status is the nested saveOrder_status.status.
		int success;
		int code;
		int isSuccess;
		try {
			// 处理bom开头
			String s = result;
			if (s.length() > 1) {
				if (s.charAt(0) == 65279) {
					s = s.substring(1);
				}
			}
			// 解析json并处理返回的数据
			JSONObject jar = new JSONObject(s);
			success = jar.getInt("Success");
			code = jar.getInt("code");
			isSuccess = jar.getJSONObject("saveOrder_status").getInt("status");
			// 将解析出来的数据反馈给界面
			callBack.setData(success, code, isSuccess);
		} catch (JSONException e) {
			callBack.setData(0, 0, 0);
			Log.i(TAG, "payToChaOrderStatus JSONException");
		}
	}

	/**
	 * 查询物流发货提醒
	 * 
	 * @param result
	 * @param callBack
	 */
	public static void goodsSendTips(String result,
			PayToChOrderStatusCallBack callBack) {
		// The reminder result is the root integer alert_status, not a nested object.
		int success;
		int code;
		int isSuccess;
		try {
			// 处理bom开头
			String s = result;
			if (s.length() > 1) {
				if (s.charAt(0) == 65279) {
					s = s.substring(1);
				}
			}
			// 解析json并处理返回的数据
			JSONObject jar = new JSONObject(s);
			success = jar.getInt("Success");
			code = jar.getInt("code");
			isSuccess = jar.getInt("alert_status");
			// 将解析出来的数据反馈给界面
			callBack.setData(success, code, isSuccess);
		} catch (JSONException e) {
			callBack.setData(0, 0, 0);
			Log.i(TAG, "goodsSendTips JSONException");
		}
	}

	/**
	 * One ShopCarInfo for each order awaiting a comment.
	 */
	public interface CommentWaitCallBack {
		public void setData(int success, int code, List<ShopCarInfo> shopInfos);
	}

	/**
	 * 订单待评论列表接口
	 * 
	 * @param result
	 * @param callBack
	 */
	public static void commentWait(String result, CommentWaitCallBack callBack) {
		// Uses the same per-order mapping as searchOrders but reads select_info. It skips
		// alertGoods and has no top-level status.
		int success;
		int code;
		List<ShopCarInfo> shopInfos = null;
		try {
			// 处理bom开头
			if (result.length() > 1) {
				if (result.charAt(0) == 65279) {
					result = result.substring(1);
				}
			}
			// 解析json并处理返回的数据
			JSONObject jar = new JSONObject(result);
			success = jar.getInt("Success");
			code = jar.getInt("code");
			JSONArray goodsArray = jar.getJSONArray("select_info");
			shopInfos = new ArrayList<ShopCarInfo>();
			for (int j = 0; j < goodsArray.length(); j++) {
				JSONObject object = goodsArray.getJSONObject(j);
				ShopCarInfo info = new ShopCarInfo();
				info.setId(object.getInt("shopId"));
				info.setName(object.getString("shopName"));
				info.setOrderId(object.getInt("orderId"));
				info.setOrderNum(object.getString("orderNo"));
				info.setTotalMoney(object.getString("totalMoney"));
				info.setPostagePrice(object.getString("deliverMoney"));
				info.setGoodsReciptMan(object.getString("userName"));
				info.setGoodsReciptManPhone(object.getString("userPhone"));
				info.setGoodsLocationDetail(object.getString("userAddress"));
				info.setInvoiceNeedInt(object.getInt("isInvoice"));
				info.setSendDay(object.getString("requireDates"));
				info.setSendTime(object.getString("requireTime"));
				info.setOrdersStatus(object.getInt("orderStatus"));
				String orderRemark = object.getString("orderRemarks");
				if (!TextUtils.isEmpty(orderRemark)) {
					info.setSendContent(orderRemark);
				}
				info.setPayType(object.getInt("payType"));
				info.setCreateTime(object.getString("createTime"));
				String payTime = object.getString("payTime");
				if (!TextUtils.isEmpty(payTime)) {
					info.setPayTime(payTime);
				}
				String invoiceBegin = object.getString("invoiceClient");
				if (!TextUtils.isEmpty(invoiceBegin)) {
					info.setInvoiceBegin(invoiceBegin);
				}
				String invoiceName = object.getString("invoiceName");
				if (!TextUtils.isEmpty(invoiceName)) {
					info.setInvoiceName(invoiceName);
				}
				String invoicePhone = object.getString("InvoicePhone");
				if (!TextUtils.isEmpty(invoicePhone)) {
					info.setInvoicePhone(invoicePhone);
				}
				String invoiceEmail = object.getString("InvoiceEmail");
				if (!TextUtils.isEmpty(invoiceEmail)) {
					info.setInvoiceEmail(invoiceEmail);
				}
				String type = object.getString("InvoiceType");
				if (!TextUtils.isEmpty(type) && !object.isNull("InvoiceType")) {
					info.setInvoiceTypeInt(object.getInt("InvoiceType"));
				}
				String invoiceContent = object.getString("InvoiceContent");
				if (!TextUtils.isEmpty(invoiceContent)) {
					info.setInvoiceContent(invoiceContent);
				}
				// The goods of each order come from goodsinfo and keep their shopId, as in
				// searchOrders.
				JSONArray detailArray = object.getJSONArray("goodsinfo");
				List<OrdersInfo> oInfos = new ArrayList<OrdersInfo>();
				for (int i = 0; i < detailArray.length(); i++) {
					JSONObject json2 = detailArray.getJSONObject(i);
					OrdersInfo oInfo = new OrdersInfo();
					oInfo.setOrdesId(json2.getInt("orderId"));
					oInfo.setGoodsId(json2.getInt("goodsId"));
					oInfo.setGoodsName(json2.getString("goodsName"));
					oInfo.setGoodsImg(json2.getString("goodsImg"));
					oInfo.setCount(json2.getInt("goodsNums"));
					oInfo.setShopId(json2.getInt("shopId"));
					oInfo.setShopPrice(json2.getString("goodsPrice"));
					oInfo.setMarketPrice(json2.getString("marketPrice"));
					oInfo.setCreateTime(json2.getString("createTime"));
					oInfos.add(oInfo);
				}
				info.setInfos(oInfos);
				shopInfos.add(info);
			}
			// 将解析出来的数据反馈给界面
			callBack.setData(success, code, shopInfos);
		} catch (JSONException e) {
			callBack.setData(0, 0, shopInfos);
			Log.i(TAG, "commentWait JSONException");
		}
	}

	/**
	 * 评论提交
	 * 
	 * @param result
	 * @param callBack
	 */
	public static void submitComment(String result,
			PayToChOrderStatusCallBack callBack) {
		// The comment result is insert_appraises_status.status.
		int success;
		int code;
		int isSuccess;
		try {
			// 处理bom开头
			String s = result;
			if (s.length() > 1) {
				if (s.charAt(0) == 65279) {
					s = s.substring(1);
				}
			}
			// 解析json并处理返回的数据
			JSONObject jar = new JSONObject(s);
			success = jar.getInt("Success");
			code = jar.getInt("code");
			isSuccess = jar.getJSONObject("insert_appraises_status").getInt(
					"status");
			// 将解析出来的数据反馈给界面
			callBack.setData(success, code, isSuccess);
		} catch (JSONException e) {
			callBack.setData(0, 0, 0);
			Log.i(TAG, "submitComment JSONException");
		}
	}

	/**
	 * allCommCount and commWithPicCount come from the root; infos holds the comment rows.
	 */
	public interface AllGoodsCommentCallBack {
		public void setData(int success, int code, int allCommCount,
				int commWithPicCount, List<CommentInfo> infos);
	}

	/**
	 * 获取商品全部评论接口
	 * 
	 * @param result
	 * @param callBack
	 */
	public static void getGoodsAllComment(String result,
			AllGoodsCommentCallBack callBack) {
		// num and num1 become the total count and the with-picture count. Then select_news becomes
		// a list of CommentInfo items.
		int success;
		int code;
		List<CommentInfo> infos = null;
		try {
			// 处理bom开头
			String s = result;
			if (s.length() > 1) {
				if (s.charAt(0) == 65279) {
					s = s.substring(1);
				}
			}
			// 解析json并处理返回的数据
			JSONObject jObject = new JSONObject(s);
			success = jObject.getInt("Success");
			code = jObject.getInt("code");
			int allCommCount = jObject.getInt("num");
			int commWithPicCount = jObject.getInt("num1");
			JSONArray dataArray = jObject.getJSONArray("select_news");
			infos = new ArrayList<CommentInfo>();
			for (int i = 0; i < dataArray.length(); i++) {
				JSONObject object = dataArray.getJSONObject(i);
				CommentInfo info = new CommentInfo();
				info.setStarNumber(object.getInt("grade"));
				info.setEvaluationTime(object.getString("createTime"));
				info.setEvaluationTexts(object.getString("content"));
				// userPhoto, userName and img are optional. An empty value leaves the CommentInfo
				// field unset, while a missing key still aborts the list.
				String pic = object.getString("userPhoto");
				if (!TextUtils.isEmpty(pic)) {
					info.setFacePic(pic);
				}
				String nikeName = object.getString("userName");
				if (!TextUtils.isEmpty(nikeName)) {
					info.setNikeName(nikeName);
				}
				String pics = object.getString("img");
				if (!TextUtils.isEmpty(pics)) {
					info.setCommentPics(pics);
				}
				infos.add(info);
			}
			// 将获得的数据反馈给界面
			callBack.setData(success, code, allCommCount, commWithPicCount,
					infos);
		} catch (JSONException e) {
			callBack.setData(0, 0, 0, 0, infos);
			Log.i(TAG, "getGoodsAllComment JSONException");
		}
	}

	/**
	 * isLike is the collect status, info the article header, addInfos the content blocks and
	 * author the authors text.
	 */
	public interface SpecialHeadCallBack {
		public void setData(int success, int code, int isLike, GoodsInfo info,
				List<CyclePlayInfo> addInfos, String author);
	}

	/**
	 * 获取专题头部数据接口
	 * 
	 * @param result
	 * @param callBack
	 */
	public static void getSpecialHeadData(String result,
			SpecialHeadCallBack callBack) {
		// Builds the article header as a GoodsInfo. Then it reads the authors string, the content
		// blocks from data.articles_content, and last the collect status.
		int success;
		int code;
		int isLike;
		List<CyclePlayInfo> addInfos = null;
		try {
			// 处理bom开头
			String s = result;
			if (s.length() > 1) {
				if (s.charAt(0) == 65279) {
					s = s.substring(1);
				}
			}
			// 解析json并处理返回的数据
			JSONObject jObject = new JSONObject(s);
			success = jObject.getInt("Success");
			code = jObject.getInt("code");
			GoodsInfo info = new GoodsInfo();
			info.setGoodsId(jObject.getInt("articleId"));
			info.setGoodsName(jObject.getString("articleTitle"));
			info.setGoodsImgSrc(jObject.getString("articleImg"));
			info.setCommentCount(jObject.getInt("criticism"));
			info.setZanCount(jObject.getInt("collect_num"));
			info.setTimeRecord(jObject.getString("createTime"));
			info.setIsSelectInt(jObject.getInt("isRecomm"));
			String author = jObject.getString("authors");
			// The block list is created before data is read. If data is missing, the failure
			// callback gets an empty list, with null for the header and author.
			addInfos = new ArrayList<CyclePlayInfo>();
			JSONObject object = jObject.getJSONObject("data");
			JSONArray dataArray = object.getJSONArray("articles_content");
			for (int i = 0; i < dataArray.length(); i++) {
				JSONObject job = dataArray.getJSONObject(i);
				CyclePlayInfo cinfo = new CyclePlayInfo();
				cinfo.setType(job.getInt("type"));
				cinfo.setTitle(job.getString("content"));
				addInfos.add(cinfo);
			}
			// isLike comes from user_collect_status.status. It reaches the callback before info,
			// even though it is read last.
			JSONObject object2 = jObject.getJSONObject("user_collect_status");
			isLike = object2.getInt("status");
			// 将获得的数据反馈给界面
			callBack.setData(success, code, isLike, info, addInfos, author);
		} catch (JSONException e) {
			callBack.setData(0, 0, 0, null, addInfos, null);
			Log.i(TAG, "getSpecialHeadData JSONException");
		}
	}

	public interface SpecialCommentCallBack {
		public void setData(int success, int code, int allCommCount,
				List<CommentInfo> infos);
	}

	/**
	 * 获取专题评论接口
	 * 
	 * @param result
	 * @param callBack
	 */
	public static void getSpecialComment(String result,
			SpecialCommentCallBack callBack) {
		// criticism gives the total comment count, and data.article_feedbacks_info supplies the
		// rows.
		int success;
		int code;
		List<CommentInfo> infos = null;
		try {
			// 处理bom开头
			if (result.length() > 1) {
				if (result.charAt(0) == 65279) {
					result = result.substring(1);
				}
			}
			// 解析json并处理返回的数据
			JSONObject jObject = new JSONObject(result);
			success = jObject.getInt("Success");
			code = jObject.getInt("code");
			int allCommCount = jObject.getInt("criticism");
			JSONObject jobj = jObject.getJSONObject("data");
			JSONArray dataArray = jobj.getJSONArray("article_feedbacks_info");
			infos = new ArrayList<CommentInfo>();
			for (int i = 0; i < dataArray.length(); i++) {
				JSONObject object = dataArray.getJSONObject(i);
				CommentInfo info = new CommentInfo();
				info.setEvaluationTexts(object.getString("content"));
				info.setNikeName(object.getString("userName"));
				info.setEvaluationTime(object.getString("createTime"));
				// Every row needs content, userName, createTime and userPhoto. Unlike the product
				// comments, none of them is optional.
				info.setFacePic(object.getString("userPhoto"));
				infos.add(info);
			}
			// 将获得的数据反馈给界面
			callBack.setData(success, code, allCommCount, infos);
		} catch (JSONException e) {
			callBack.setData(0, 0, 0, infos);
			Log.i(TAG, "getSpecialComment JSONException");
		}
	}

	/**
	 * 专题评论提交接口
	 * 
	 * @param result
	 * @param callBack
	 */
	public static void specialSubmitComment(String result,
			PayToChOrderStatusCallBack callBack) {
		// The comment result is action_status.status.
		int success;
		int code;
		int isSuccess;
		try {
			// 处理bom开头
			String s = result;
			if (s.length() > 1) {
				if (s.charAt(0) == 65279) {
					s = s.substring(1);
				}
			}
			// 解析json并处理返回的数据
			JSONObject jObject = new JSONObject(s);
			success = jObject.getInt("Success");
			code = jObject.getInt("code");
			isSuccess = jObject.getJSONObject("action_status").getInt("status");
			// 将解析出来的数据反馈给界面
			callBack.setData(success, code, isSuccess);
		} catch (JSONException e) {
			callBack.setData(0, 0, 0);
			Log.i(TAG, "specialSubmitComment JSONException");
		}
	}

	public interface ShopHeadCallBack {
		/**
		 * isCollect comes from user_collect_status.status; info is null on failure.
		 */
		public void setData(int success, int code, GoodsInfo info, int isCollect);
	}

	/**
	 * 获取商家头部信息接口
	 * 
	 * @param result
	 * @param callBack
	 */
	public static void getShopHead(String result, ShopHeadCallBack callBack) {
		// Copies the shop header into a GoodsInfo. goods_num lands in likeCount and shopgrades in
		// shopGrades, and the collect status is read last from user_collect_status.
		int success;
		int code;
		try {
			// 处理bom开头
			String s = result;
			if (s.length() > 1) {
				if (s.charAt(0) == 65279) {
					s = s.substring(1);
				}
			}
			// 解析json并处理返回的数据
			JSONObject jObject = new JSONObject(s);
			success = jObject.getInt("Success");
			code = jObject.getInt("code");
			GoodsInfo info = new GoodsInfo();
			info.setGoodsId(jObject.getInt("shopId"));
			info.setGoodsImgSrc(jObject.getString("shopImg"));
			info.setGoodsName(jObject.getString("shopName"));
			info.setShopGrades(jObject.getInt("shopgrades"));
			info.setShopAddress(jObject.getString("shopAddress"));
			info.setLikeCount(jObject.getInt("goods_num"));
			String longTitude = jObject.getString("log");
			if (!TextUtils.isEmpty(longTitude) && !jObject.isNull("log")) {
				info.setLongTitude(jObject.getDouble("log"));
			}
			String layTitude = jObject.getString("lat");
			if (!TextUtils.isEmpty(layTitude) && !jObject.isNull("lat")) {
				info.setLayTitude(jObject.getDouble("lat"));
			}
			info.setShopPhone(jObject.getString("shopTel"));
			// shopCompany goes into the shopName field, while the display name from shopName is
			// already in goodsName.
			info.setShopName(jObject.getString("shopCompany"));
			info.setShopStateInt(jObject.getInt("shopAtive"));
			JSONObject object = jObject.getJSONObject("user_collect_status");
			int isCollecInt = object.getInt("status");
			// 将解析出来的数据反馈给界面
			callBack.setData(success, code, info, isCollecInt);
		} catch (JSONException e) {
			callBack.setData(0, 0, null, 0);
			Log.i(TAG, "getShopHead JSONException");
		}
	}

	/**
	 * 获取商家商品信息
	 * 
	 * @param result
	 * @param callBack
	 */
	public static void getShopGoodsInfos(String result,
			HomeDataCallBack callBack) {
		// Uses the same product fields as getHomeDataInfos, read from shops_goods_info and
		// returned through HomeDataCallBack.getData.
		int success;
		int code;
		List<GoodsInfo> infos = null;
		try {
			// 处理bom开头
			if (result.length() > 1) {
				if (result.charAt(0) == 65279) {
					result = result.substring(1);
				}
			}
			// 解析json并处理返回的数据
			JSONObject jar = new JSONObject(result);
			success = jar.getInt("Success");
			code = jar.getInt("code");
			JSONArray goodsArray = jar.getJSONArray("shops_goods_info");
			infos = new ArrayList<GoodsInfo>();
			for (int i = 0; i < goodsArray.length(); i++) {
				JSONObject job = goodsArray.getJSONObject(i);
				GoodsInfo info = new GoodsInfo();
				info.setGoodsId(job.getInt("goodsId"));
				info.setGoodsName(job.getString("goodsName"));
				info.setGoodsImgSrc(job.getString("goodsThums"));
				info.setMarketPrice(job.getString("marketPrice"));
				info.setShopPrice(job.getString("shopPrice"));
				info.setLikeCount(job.getInt("likeCount"));
				info.setSaleCount(job.getInt("saleCount"));
				info.setPostagePrice(job.getString("isShopFree"));
				info.setFreeShopOverPrice(job.getString("hadPriceFreeShop"));
				info.setDiscount(job.getString("Discount"));
				String longTitude = job.getString("log");
				if (!TextUtils.isEmpty(longTitude) && !job.isNull("log")) {
					info.setLongTitude(job.getDouble("log"));
				}
				String layTitude = job.getString("lat");
				if (!TextUtils.isEmpty(layTitude) && !job.isNull("lat")) {
					info.setLayTitude(job.getDouble("lat"));
				}
				infos.add(info);
			}
			callBack.getData(success, code, infos);
		} catch (JSONException e) {
			callBack.getData(0, 0, infos);
			Log.i(TAG, "getShopGoodsInfos JSONException");
		}
	}

	/**
	 * info is null on failure.
	 */
	public interface UpdareAppCallBack {
		public void setData(int success, int code, AppInfo info);
	}

	/**
	 * APP更新检测
	 * 
	 * @param result
	 * @param callBack
	 */
	public static void updateApp(String result, UpdareAppCallBack callBack) {
		// Fills AppInfo with version as an int code, and name, url and size as strings.
		// saveContent is optional and is set only when non-empty.
		int success;
		int code;
		AppInfo info;
		try {
			// 处理bom开头
			String s = result;
			if (s.length() > 1) {
				if (s.charAt(0) == 65279) {
					s = s.substring(1);
				}
			}
			// 解析json并处理返回的数据
			JSONObject jar = new JSONObject(s);
			success = jar.getInt("Success");
			code = jar.getInt("code");
			info = new AppInfo();
			// version is read with getInt, so only a numeric version reaches the callback;
			// anything else sends null.
			info.setVersionCode(jar.getInt("version"));
			info.setVersionName(jar.getString("name"));
			info.setUpdateUrl(jar.getString("url"));
			info.setAppSize(jar.getString("size"));
			String updateContent = jar.getString("saveContent");
			if (!TextUtils.isEmpty(updateContent)) {
				info.setUpdateContent(updateContent);
			}
			// 将解析出来的数据反馈给界面
			callBack.setData(success, code, info);
		} catch (JSONException e) {
			callBack.setData(0, 0, null);
			Log.i(TAG, "updateApp JSONException");
		}
	}

	public interface RecomFriendCallBack {
		public void setData(int success, int code, String userPhone,
				int recomCount, int allCount, int isSuccess);
	}

	/**
	 * 推荐朋友接口
	 * 
	 * @param result
	 * @param callBack
	 */
	public static void recomFriend(String result,
			RecomFriendCallBack callBack) {
		// user_count feeds recomCount, z_count feeds allCount and r_status feeds isSuccess, along
		// with the userPhone string.
		int success;
		int code;
		String userPhone;
		int recomCount;
		int allCount;
		int isSuccess;
		try {
			// 处理bom开头
			String s = result;
			if (s.length() > 1) {
				if (s.charAt(0) == 65279) {
					s = s.substring(1);
				}
			}
			// 解析json并处理返回的数据
			JSONObject jar = new JSONObject(s);
			success = jar.getInt("Success");
			code = jar.getInt("code");
			userPhone = jar.getString("userPhone");
			recomCount = jar.getInt("user_count");
			allCount = jar.getInt("z_count");
			isSuccess = jar.getInt("r_status");
			// 将解析出来的数据反馈给界面
			callBack.setData(success, code, userPhone, recomCount, allCount,
					isSuccess);
		} catch (JSONException e) {
			// Failure gives an empty phone and zero counts.
			callBack.setData(0, 0, "", 0, 0, 0);
			Log.i(TAG, "recomFriend JSONException");
		}
	}

	public interface MyMoneyCallBack {
		public void setData(int success, int code, String myBalance,
				int recomCount, String payMoney, String getMoney);
	}

	/**
	 * 我的账户界面余额接口
	 * 
	 * @param result
	 * @param callBack
	 */
	public static void getMyMoney(String result, MyMoneyCallBack callBack) {
		// my_money, zMoney and fMoney are kept as strings; my_recommend is the int count.
		int success;
		int code;
		String myBalance;
		int recomCount;
		String payMoney;
		String getMoney;
		try {
			// 处理bom开头
			String s = result;
			if (s.length() > 1) {
				if (s.charAt(0) == 65279) {
					s = s.substring(1);
				}
			}
			// 解析json并处理返回的数据
			JSONObject jar = new JSONObject(s);
			success = jar.getInt("Success");
			code = jar.getInt("code");
			myBalance = jar.getString("my_money");
			recomCount = jar.getInt("my_recommend");
			payMoney = jar.getString("zMoney");
			getMoney = jar.getString("fMoney");
			// 将解析出来的数据反馈给界面
			callBack.setData(success, code, myBalance, recomCount, payMoney,
					getMoney);
		} catch (JSONException e) {
			// This failure path gives empty strings, unlike the 0.00 balance from getOrdersNum.
			callBack.setData(0, 0, "", 0, "", "");
			Log.i(TAG, "getMyMoney JSONException");
		}
	}

	/**
	 * Shared by showRecomFriend, getFriendPay and getFriendGet. Each returns UsersInfo rows.
	 */
	public interface ShowRecomFriendCallBack {
		public void setData(int success, int code, List<UsersInfo> infos);
	}

	/**
	 * 已推荐朋友展示列表接口
	 * 
	 * @param result
	 * @param callBack
	 */
	public static void showRecomFriend(String result,
			ShowRecomFriendCallBack callBack) {
		// The recommends_list rows become UsersInfo objects. Here userId is an int set through
		// setId, unlike login, which stores it as a string.
		int success;
		int code;
		List<UsersInfo> infos = null;
		try {
			// 处理bom开头
			if (result.length() > 1) {
				if (result.charAt(0) == 65279) {
					result = result.substring(1);
				}
			}
			// 解析json并处理返回的数据
			JSONObject jar = new JSONObject(result);
			success = jar.getInt("Success");
			code = jar.getInt("code");
			JSONArray dataArray = jar.getJSONArray("recommends_list");
			infos = new ArrayList<UsersInfo>();
			for (int i = 0; i < dataArray.length(); i++) {
				JSONObject json = dataArray.getJSONObject(i);
				UsersInfo info = new UsersInfo();
				info.setId(json.getInt("userId"));
				// Name, photo and time are optional. An empty value leaves the field unset, but
				// the keys must be present.
				String nikeName = json.getString("loginName");
				if (!TextUtils.isEmpty(nikeName)) {
					info.setNikeName(nikeName);
				}
				String photo = json.getString("userPhoto");
				if (!TextUtils.isEmpty(photo)) {
					info.setUserPhoto(photo);
				}
				String time = json.getString("createTime");
				if (!TextUtils.isEmpty(time)) {
					info.setCreateTime(time);
				}
				infos.add(info);
			}
			// 将解析出来的数据反馈给界面
			callBack.setData(success, code, infos);
		} catch (JSONException e) {
			callBack.setData(0, 0, infos);
			Log.i(TAG, "showRecomFriend JSONException");
		}
	}

	/**
	 * 已付好友接口
	 * 
	 * @param result
	 * @param callBack
	 */
	public static void getFriendPay(String result,
			ShowRecomFriendCallBack callBack) {
		// Reads myfriend_moneys_list rows. totalMoney is copied into changePrice when non-empty,
		// and there is no time field.
		int success;
		int code;
		List<UsersInfo> infos = null;
		try {
			// 处理bom开头
			if (result.length() > 1) {
				if (result.charAt(0) == 65279) {
					result = result.substring(1);
				}
			}
			// 解析json并处理返回的数据
			JSONObject jar = new JSONObject(result);
			success = jar.getInt("Success");
			code = jar.getInt("code");
			JSONArray dataArray = jar.getJSONArray("myfriend_moneys_list");
			infos = new ArrayList<UsersInfo>();
			for (int i = 0; i < dataArray.length(); i++) {
				JSONObject json = dataArray.getJSONObject(i);
				UsersInfo info = new UsersInfo();
				info.setId(json.getInt("userId"));
				String nikeName = json.getString("loginName");
				if (!TextUtils.isEmpty(nikeName)) {
					info.setNikeName(nikeName);
				}
				String photo = json.getString("userPhoto");
				if (!TextUtils.isEmpty(photo)) {
					info.setUserPhoto(photo);
				}
				String price = json.getString("totalMoney");
				if (!TextUtils.isEmpty(price)) {
					info.setChangePrice(price);
				}
				infos.add(info);
			}
			// 将解析出来的数据反馈给界面
			callBack.setData(success, code, infos);
		} catch (JSONException e) {
			callBack.setData(0, 0, infos);
			Log.i(TAG, "getFriendPay JSONException");
		}
	}

	/**
	 * 获得好友接口
	 * 
	 * @param result
	 * @param callBack
	 */
	public static void getFriendGet(String result,
			ShowRecomFriendCallBack callBack) {
		// Reads recommend_friend_moneys_list with the same row mapping as getFriendPay.
		int success;
		int code;
		List<UsersInfo> infos = null;
		try {
			// 处理bom开头
			if (result.length() > 1) {
				if (result.charAt(0) == 65279) {
					result = result.substring(1);
				}
			}
			// 解析json并处理返回的数据
			JSONObject jar = new JSONObject(result);
			success = jar.getInt("Success");
			code = jar.getInt("code");
			JSONArray dataArray = jar.getJSONArray("recommend_friend_moneys_list");
			infos = new ArrayList<UsersInfo>();
			for (int i = 0; i < dataArray.length(); i++) {
				JSONObject json = dataArray.getJSONObject(i);
				UsersInfo info = new UsersInfo();
				info.setId(json.getInt("userId"));
				String nikeName = json.getString("loginName");
				if (!TextUtils.isEmpty(nikeName)) {
					info.setNikeName(nikeName);
				}
				String photo = json.getString("userPhoto");
				if (!TextUtils.isEmpty(photo)) {
					info.setUserPhoto(photo);
				}
				String price = json.getString("totalMoney");
				if (!TextUtils.isEmpty(price)) {
					info.setChangePrice(price);
				}
				infos.add(info);
			}
			// 将解析出来的数据反馈给界面
			callBack.setData(success, code, infos);
		} catch (JSONException e) {
			callBack.setData(0, 0, infos);
			Log.i(TAG, "getFriendGet JSONException");
		}
	}

	public interface BalanceCallBack {
		public void setData(int success, int code, List<BalanceInfo> infos);
	}

	/**
	 * 余额记录接口
	 * 
	 * @param result
	 * @param callBack
	 */
	public static void getBalance(String result, BalanceCallBack callBack) {
		// The moneys_list rows become BalanceInfo objects. zMoney is stored as balanceMoney and
		// moneys as changePrice, both as strings, while type is an int.
		int success;
		int code;
		List<BalanceInfo> infos = null;
		try {
			// 处理bom开头
			if (result.length() > 1) {
				if (result.charAt(0) == 65279) {
					result = result.substring(1);
				}
			}
			// 解析json并处理返回的数据
			JSONObject jar = new JSONObject(result);
			success = jar.getInt("Success");
			code = jar.getInt("code");
			JSONArray dataArray = jar.getJSONArray("moneys_list");
			infos = new ArrayList<BalanceInfo>();
			for (int i = 0; i < dataArray.length(); i++) {
				JSONObject json = dataArray.getJSONObject(i);
				BalanceInfo info = new BalanceInfo();
				info.setId(json.getInt("id"));
				info.setType(json.getInt("type"));
				info.setBalanceMoney(json.getString("zMoney"));
				info.setChangeTime(json.getString("createTime"));
				info.setChangePrice(json.getString("moneys"));
				infos.add(info);
			}
			// 将解析出来的数据反馈给界面
			callBack.setData(success, code, infos);
		} catch (JSONException e) {
			callBack.setData(0, 0, infos);
			Log.i(TAG, "getBalance JSONException");
		}
	}

	public interface GetPayInfoCallBack {
		public void setData(int success, int code, PayInfo info);
	}

	/**
	 * 获取支付信息接口
	 * 
	 * @param result
	 * @param callBack
	 */
	public static void getPayInfo(String result, GetPayInfoCallBack callBack) {
		// Reads shop_deploy and creates a new PayInfo for each entry, replacing info each time.
		// The callback gets the entry built from the last element, or null when the array is
		// empty.
		int success;
		int code;
		PayInfo info = null;
		try {
			// 处理bom开头
			String s = result;
			if (s.length() > 1) {
				if (s.charAt(0) == 65279) {
					s = s.substring(1);
				}
			}
			// 解析json并处理返回的数据
			JSONObject jObject = new JSONObject(s);
			success = jObject.getInt("Success");
			code = jObject.getInt("code");
			JSONArray dataArray = jObject.getJSONArray("shop_deploy");
			for (int i = 0; i < dataArray.length(); i++) {
				JSONObject json = dataArray.getJSONObject(i);
				info = new PayInfo();
				info.setParrentId(json.getString("parterID"));
				info.setPayAccount(json.getString("payAccount"));
				info.setPrivateKey(json.getString("privateKey"));
				info.setPublicKey(json.getString("publicKey"));
				info.setNotifyUrl(json.getString("serverPath"));
			}
			// 将获得的数据反馈给界面
			callBack.setData(success, code, info);
		} catch (JSONException e) {
			Log.i(TAG, "getPayInfo JSONException");
		}
	}

	public interface BusinerPerfectInfoCallBack {
		public void setData(int success, int code, int isSuccess);
	}

	/**
	 * 商家完善资料接口
	 * 
	 * @param result
	 * @param callBack
	 */
	public static void businerPerfectInfo(String result,
			BusinerPerfectInfoCallBack callBack) {
		// The result is the root integer act_status.
		int success;
		int code;
		int isSuccess;
		try {
			// 处理bom开头
			String s = result;
			if (s.length() > 1) {
				if (s.charAt(0) == 65279) {
					s = s.substring(1);
				}
			}
			// 解析json并处理返回的数据
			JSONObject jObject = new JSONObject(s);
			success = jObject.getInt("Success");
			code = jObject.getInt("code");
			isSuccess = jObject.getInt("act_status");
			// 将解析出来的数据反馈给界面
			callBack.setData(success, code, isSuccess);
		} catch (JSONException e) {
			callBack.setData(0, 0, 0);
			Log.i(TAG, "businerPerfectInfo JSONException");
		}
	}

	public interface GrabOrderCallBack {
		/**
		 * count is the root count; infos carries address pairs in PayInfo objects.
		 */
		public void setData(int success, int code, int count, List<PayInfo> infos);
	}

	/**
	 * 注册成功后抢单信息
	 * 
	 * @param result
	 * @param callBack
	 */
	public static void grabOrderTipsInfo(String result,
			GrabOrderCallBack callBack) {
		// count is a root int. Each vie_for entry stores shopAddress and userAddress in PayInfo's
		// privateKey and publicKey fields, which in this list hold only the two addresses.
		int success;
		int code;
		int count;
		List<PayInfo> infos = null;
		try {
			// 处理bom开头
			if (result.length() > 1) {
				if (result.charAt(0) == 65279) {
					result = result.substring(1);
				}
			}
			// 解析json并处理返回的数据
			JSONObject jObject = new JSONObject(result);
			success = jObject.getInt("Success");
			code = jObject.getInt("code");
			count = jObject.getInt("count");
			JSONArray dataArray = jObject.getJSONArray("vie_for");
			infos = new ArrayList<PayInfo>();
			for (int i = 0; i < dataArray.length(); i++) {
				JSONObject json = dataArray.getJSONObject(i);
				PayInfo info = new PayInfo();
				info.setPrivateKey(json.getString("shopAddress"));
				info.setPublicKey(json.getString("userAddress"));
				infos.add(info);
			}
			// 将解析出来的数据反馈给界面
			callBack.setData(success, code, count, infos);
		} catch (JSONException e) {
			callBack.setData(0, 0, 0, infos);
			Log.i(TAG, "grabOrderTipsInfo JSONException");
		}
	}

	public interface GetGrabOrderInfoCallBack {
		public void setData(int success, int code, List<GrabOrderInfo> infos);
	}

	/**
	 * 获取抢单信息
	 * 
	 * @param result
	 * @param callBack
	 */
	public static void getGrabOrderInfos(String result,
			GetGrabOrderInfoCallBack callBack) {
		// The vie_for_list rows become GrabOrderInfo objects. shop_log and shop_lat feed the
		// receive-side position, shopAddress the receive location and userAddress the send
		// location.
		int success;
		int code;
		List<GrabOrderInfo> infos = null;
		try {
			// 处理bom开头
			if (result.length() > 1) {
				if (result.charAt(0) == 65279) {
					result = result.substring(1);
				}
			}
			// 解析json并处理返回的数据
			JSONObject jObject = new JSONObject(result);
			success = jObject.getInt("Success");
			code = jObject.getInt("code");
			JSONArray dataArray = jObject.getJSONArray("vie_for_list");
			infos = new ArrayList<GrabOrderInfo>();
			for (int i = 0; i < dataArray.length(); i++) {
				JSONObject json = dataArray.getJSONObject(i);
				GrabOrderInfo info = new GrabOrderInfo();
				info.setId(json.getInt("orderId"));
				info.setCreateTime(json.getString("fbTime"));
				info.setSendDate(json.getString("requireDates"));
				info.setSendTime(json.getString("requireTime"));
				// cost and orderRemarks are optional and are set only when non-empty.
				String postPrice = json.getString("cost");
				if (!TextUtils.isEmpty(postPrice)) {
					info.setPostPrice(postPrice);
				}
				String remarks = json.getString("orderRemarks");
				if (!TextUtils.isEmpty(remarks)) {
					info.setRemarks(remarks);
				}
				// Shop coordinates use the empty-and-null guard before getDouble, so a shop
				// without a position still appears in the list.
				String shopLongTitude = json.getString("shop_log");
				if (!TextUtils.isEmpty(shopLongTitude) && !json.isNull("shop_log")) {
					info.setRecevLongTitude(json.getDouble("shop_log"));
				}
				String shopLayTitude = json.getString("shop_lat");
				if (!TextUtils.isEmpty(shopLayTitude) && !json.isNull("shop_lat")) {
					info.setRecevLayTitude(json.getDouble("shop_lat"));
				}
				info.setRecevLocation(json.getString("shopAddress"));
				info.setSendLocation(json.getString("userAddress"));
				// jl is copied as a string into sendDistance, with no number conversion.
				info.setSendDistance(json.getString("jl"));
				info.setBusinerFacePicSrc(json.getString("shopImg"));
				info.setBusinerName(json.getString("shopName"));
				info.setBusinerPhone(json.getString("shopTel"));
				info.setUserFacePicSrc(json.getString("userPhoto"));
				info.setUserName(json.getString("userName"));
				info.setUserPhone(json.getString("userPhone"));
				infos.add(info);
			}
			// 将解析出来的数据反馈给界面
			callBack.setData(success, code, infos);
		} catch (JSONException e) {
			callBack.setData(0, 0, infos);
			Log.i(TAG, "getGrabOrderInfos JSONException");
		}
	}

	/**
	 * 获取我的抢单单列表
	 * 
	 * @param result
	 * @param callBack
	 */
	public static void myGrabOrders(String result,
			GetGrabOrderInfoCallBack callBack) {
		// The same mapping as getGrabOrderInfos, read from my_vie_for_list.
		int success;
		int code;
		List<GrabOrderInfo> infos = null;
		try {
			// 处理bom开头
			if (result.length() > 1) {
				if (result.charAt(0) == 65279) {
					result = result.substring(1);
				}
			}
			// 解析json并处理返回的数据
			JSONObject jObject = new JSONObject(result);
			success = jObject.getInt("Success");
			code = jObject.getInt("code");
			JSONArray dataArray = jObject.getJSONArray("my_vie_for_list");
			infos = new ArrayList<GrabOrderInfo>();
			for (int i = 0; i < dataArray.length(); i++) {
				JSONObject json = dataArray.getJSONObject(i);
				GrabOrderInfo info = new GrabOrderInfo();
				info.setId(json.getInt("orderId"));
				info.setCreateTime(json.getString("fbTime"));
				info.setSendDate(json.getString("requireDates"));
				info.setSendTime(json.getString("requireTime"));
				String postPrice = json.getString("cost");
				if (!TextUtils.isEmpty(postPrice)) {
					info.setPostPrice(postPrice);
				}
				String remarks = json.getString("orderRemarks");
				if (!TextUtils.isEmpty(remarks)) {
					info.setRemarks(remarks);
				}
				String shopLongTitude = json.getString("shop_log");
				if (!TextUtils.isEmpty(shopLongTitude) && !json.isNull("shop_log")) {
					info.setRecevLongTitude(json.getDouble("shop_log"));
				}
				String shopLayTitude = json.getString("shop_lat");
				if (!TextUtils.isEmpty(shopLayTitude) && !json.isNull("shop_lat")) {
					info.setRecevLayTitude(json.getDouble("shop_lat"));
				}
				info.setRecevLocation(json.getString("shopAddress"));
				info.setSendLocation(json.getString("userAddress"));
				info.setSendDistance(json.getString("jl"));
				info.setBusinerFacePicSrc(json.getString("shopImg"));
				info.setBusinerName(json.getString("shopName"));
				info.setBusinerPhone(json.getString("shopTel"));
				info.setUserFacePicSrc(json.getString("userPhoto"));
				info.setUserName(json.getString("userName"));
				info.setUserPhone(json.getString("userPhone"));
				infos.add(info);
			}
			// 将解析出来的数据反馈给界面
			callBack.setData(success, code, infos);
		} catch (JSONException e) {
			callBack.setData(0, 0, infos);
			Log.i(TAG, "myGrabOrders JSONException");
		}
	}

	/**
	 * 抢单
	 * 
	 * @param result
	 * @param callBack
	 */
	public static void submitGrabOrder(String result,
			BusinerPerfectInfoCallBack callBack) {
		// Reads the same root act_status key as businerPerfectInfo.
		int success;
		int code;
		int isSuccess;
		try {
			// 处理bom开头
			String s = result;
			if (s.length() > 1) {
				if (s.charAt(0) == 65279) {
					s = s.substring(1);
				}
			}
			// 解析json并处理返回的数据
			JSONObject jObject = new JSONObject(s);
			success = jObject.getInt("Success");
			code = jObject.getInt("code");
			isSuccess = jObject.getInt("act_status");
			// 将解析出来的数据反馈给界面
			callBack.setData(success, code, isSuccess);
		} catch (JSONException e) {
			callBack.setData(0, 0, 0);
			Log.i(TAG, "submitGrabOrder JSONException");
		}
	}

	/**
	 * 改变抢单状态
	 * 
	 * @param result
	 * @param callBack
	 */
	public static void changeGrabOrderStatus(String result,
			BusinerPerfectInfoCallBack callBack) {
		// The result is the root integer save_status.
		int success;
		int code;
		int isSuccess;
		try {
			// 处理bom开头
			String s = result;
			if (s.length() > 1) {
				if (s.charAt(0) == 65279) {
					s = s.substring(1);
				}
			}
			// 解析json并处理返回的数据
			JSONObject jObject = new JSONObject(s);
			success = jObject.getInt("Success");
			code = jObject.getInt("code");
			isSuccess = jObject.getInt("save_status");
			// 将解析出来的数据反馈给界面
			callBack.setData(success, code, isSuccess);
		} catch (JSONException e) {
			callBack.setData(0, 0, 0);
			Log.i(TAG, "changeGrabOrderStatus JSONException");
		}
	}

	public interface BusinerGoodsConfigCallBack {
		public void setData(int success, int code, int sellCount,
				int factoryCount, List<GoodsInfo> infos);
	}

	/**
	 * 商家商品配置详情接口
	 * 
	 * @param result
	 * @param callBack
	 */
	public static void getBusinerGoodsConfigInfos(String result,
			BusinerGoodsConfigCallBack callBack) {
		// nums and nums1 become sellCount and factoryCount. The good_list rows include shopId,
		// stock and sale counts.
		int success;
		int code;
		int sellCount;
		int factoryCount;
		List<GoodsInfo> infos = null;
		try {
			// 处理bom开头
			String s = result;
			if (s.length() > 1) {
				if (s.charAt(0) == 65279) {
					s = s.substring(1);
				}
			}
			// 解析json并处理返回的数据
			JSONObject jObject = new JSONObject(s);
			success = jObject.getInt("Success");
			code = jObject.getInt("code");
			sellCount = jObject.getInt("nums");
			factoryCount = jObject.getInt("nums1");
			JSONArray shopArray = jObject.getJSONArray("good_list");
			infos = new ArrayList<GoodsInfo>();
			for (int i = 0; i < shopArray.length(); i++) {
				JSONObject job = shopArray.getJSONObject(i);
				GoodsInfo info = new GoodsInfo();
				info.setShopId(job.getInt("shopId"));
				info.setGoodsId(job.getInt("goodsId"));
				info.setGoodsName(job.getString("goodsName"));
				info.setGoodsImgSrc(job.getString("goodsImg"));
				info.setShopPrice(job.getString("shopPrice"));
				info.setSaleCount(job.getInt("saleCount"));
				info.setGoodsStock(job.getInt("goodsStock"));
				infos.add(info);
			}
			// 将解析出来的数据反馈给界面
			callBack.setData(success, code, sellCount, factoryCount, infos);
		} catch (JSONException e) {
			callBack.setData(0, 0, 0, 0, infos);
			Log.i(TAG, "getBusinerGoodsConfigInfos  JSONException");
		}
	}

	public interface BusinerSearchCallBack {
		public void setData(int success, int code, List<SearchInfo> infos);
	}

	/**
	 * 商家订单查询接口
	 * 
	 * @param result
	 * @param callBack
	 */
	public static void businerSearch(String result,
			BusinerSearchCallBack callBack) {
		// The good_list rows become SearchInfo objects with orderId as the id and goodsName as the
		// name. No type is set here, unlike the customer search.
		int success;
		int code;
		List<SearchInfo> infos = null;
		try {
			// 处理bom开头
			if (result.length() > 1) {
				if (result.charAt(0) == 65279) {
					result = result.substring(1);
				}
			}
			// 解析json并处理返回的数据
			JSONObject jObject = new JSONObject(result);
			success = jObject.getInt("Success");
			code = jObject.getInt("code");
			JSONArray goodsArray = jObject.getJSONArray("good_list");
			infos = new ArrayList<SearchInfo>();
			for (int i = 0; i < goodsArray.length(); i++) {
				JSONObject object = goodsArray.getJSONObject(i);
				SearchInfo info = new SearchInfo();
				info.setId(object.getInt("orderId"));
				info.setName(object.getString("goodsName"));
				infos.add(info);
			}
			// 将解析出来的数据反馈给界面
			callBack.setData(success, code, infos);
		} catch (JSONException e) {
			callBack.setData(0, 0, infos);
			Log.i(TAG, "businerSearch JSONException");
		}
	}

	public interface BusinerOrderCallBack {
		public void setData(int success, int code, List<OrdersInfo> infos);
	}

	/**
	 * 商家订单详情接口
	 * 
	 * @param result
	 * @param callBack
	 */
	public static void getBusinerSearchDetail(String result,
			BusinerOrderCallBack callBack) {
		// Reads the orders_list rows. Tracking number, logistics company and logistics charge are
		// optional and are copied only when non-empty.
		int success;
		int code;
		List<OrdersInfo> infos = null;
		try {
			// 处理bom开头
			if (result.length() > 1) {
				if (result.charAt(0) == 65279) {
					result = result.substring(1);
				}
			}
			// 解析json并处理返回的数据
			JSONObject jObject = new JSONObject(result);
			success = jObject.getInt("Success");
			code = jObject.getInt("code");
			JSONArray goodsArray = jObject.getJSONArray("orders_list");
			infos = new ArrayList<OrdersInfo>();
			for (int i = 0; i < goodsArray.length(); i++) {
				JSONObject object = goodsArray.getJSONObject(i);
				OrdersInfo info = new OrdersInfo();
				info.setOrdesId(object.getInt("orderId"));
				info.setOrderNum(object.getString("orderNo"));
				// Both setters receive orderNo, so getting the order number through either field
				// gives the same text.
				info.setOrdersNum(object.getString("orderNo"));
				info.setOrdersStatus(object.getInt("orderStatus"));
				info.setUserName(object.getString("loginName"));
				info.setGoodsImg(object.getString("goodsThums"));
				info.setGoodsName(object.getString("goodsName"));
				info.setGoodsType(object.getString("goodsCatName"));
				info.setShopPrice(object.getString("shopPrice"));
				info.setCount(object.getInt("goodsNums"));
				// totalGoodsNums goes into totalCount, next to this row's own goodsNums count.
				info.setTotalCount(object.getInt("totalGoodsNums"));
				info.setTotalPrice(object.getString("totalMoney"));
				info.setPostagePrice(object.getString("deliverMoney"));
				String wayBillNum = object.getString("trackingNumber");
				if (!TextUtils.isEmpty(wayBillNum)) {
					info.setWayBillNum(wayBillNum);
				}
				String sendName = object.getString("logisticsCompany");
				if (!TextUtils.isEmpty(sendName)) {
					info.setSendName(sendName);
				}
				String sendPrice = object.getString("logisticsCharge");
				if (!TextUtils.isEmpty(sendPrice)) {
					info.setSendPrice(sendPrice);
				}
				infos.add(info);
			}
			// 将解析出来的数据反馈给界面
			callBack.setData(success, code, infos);
		} catch (JSONException e) {
			callBack.setData(0, 0, infos);
			Log.i(TAG, "getBusinerSearchDetail JSONException");
		}
	}

	/**
	 * 修改订单状态接口
	 * 
	 * @param result
	 * @param callBack
	 */
	public static void changeBusinerOrderStatus(String result,
			ChangeOrderStatusCallBack callBack) {
		// Uses the same order_status mapping as changeOrderStatus and the same callback type.
		int success;
		int code;
		List<OrdersInfo> ordersInfos = null;
		try {
			// 处理bom开头
			if (result.length() > 1) {
				if (result.charAt(0) == 65279) {
					result = result.substring(1);
				}
			}
			// 解析json并处理返回的数据
			JSONObject jar = new JSONObject(result);
			success = jar.getInt("Success");
			code = jar.getInt("code");
			JSONArray goodsArray = jar.getJSONArray("order_status");
			ordersInfos = new ArrayList<OrdersInfo>();
			for (int j = 0; j < goodsArray.length(); j++) {
				JSONObject object = goodsArray.getJSONObject(j);
				OrdersInfo info = new OrdersInfo();
				info.setOrdesId(object.getInt("orderId"));
				info.setOrdersStatus(object.getInt("save_orderStatus_status"));
				ordersInfos.add(info);
			}
			// 将解析出来的数据反馈给界面
			callBack.setData(success, code, ordersInfos);
		} catch (JSONException e) {
			callBack.setData(0, 0, ordersInfos);
			Log.i(TAG, "changeBusinerOrderStatus JSONException");
		}
	}

	/**
	 * 商家获取订单详情接口
	 * 
	 * @param result
	 * @param callBack
	 */
	public static void getBusinerOrdersDetailInfo(String result,
			GetOrderCallBack callBack) {
		// Extends the getOrdersDetailInfo mapping with totalGoodsNums, the buyer fields whose keys
		// start with an underscore, the acceptance and completion times, and goodsCatName for each
		// item.
		int success;
		int code;
		try {
			// 处理bom开头
			String s = result;
			if (s.length() > 1) {
				if (s.charAt(0) == 65279) {
					s = s.substring(1);
				}
			}
			// 解析json并处理返回的数据
			JSONObject object = new JSONObject(s);
			success = object.getInt("Success");
			code = object.getInt("code");
			ShopCarInfo info = new ShopCarInfo();
			info.setId(object.getInt("shopId"));
			info.setName(object.getString("shopName"));
			info.setOrderId(object.getInt("orderId"));
			info.setOrderNum(object.getString("orderNo"));
			info.setTotalMoney(object.getString("totalMoney"));
			info.setGoodsCountOne(object.getInt("totalGoodsNums"));
			info.setPostagePrice(object.getString("deliverMoney"));
			info.setGoodsReciptMan(object.getString("userName"));
			info.setGoodsReciptManPhone(object.getString("userPhone"));
			info.setGoodsLocationDetail(object.getString("userAddress"));
			info.setInvoiceNeedInt(object.getInt("isInvoice"));
			info.setSendDay(object.getString("requireDates"));
			info.setSendTime(object.getString("requireTime"));
			info.setOrdersStatus(object.getInt("orderStatus"));
			info.setWalletMoney(object.getString("remaining_sum"));
			// _loginName and _userPhone are required, while _userPhoto is optional.
			info.setNikeName(object.getString("_loginName"));
			info.setUserPhone(object.getString("_userPhone"));
			String picSrc = object.getString("_userPhoto");
			if (!TextUtils.isEmpty(picSrc)) {
				info.setUserPicSrc(picSrc);
			}
			String accetTime = object.getString("acceptanceTime");
			if (!TextUtils.isEmpty(accetTime)) {
				info.setAccetTime(accetTime);
			}
			String complectTime = object.getString("completionTime");
			if (!TextUtils.isEmpty(complectTime)) {
				info.setComplectTime(complectTime);
			}
			String orderRemark = object.getString("orderRemarks");
			if (!TextUtils.isEmpty(orderRemark)) {
				info.setSendContent(orderRemark);
			}
			info.setPayType(object.getInt("payType"));
			info.setCreateTime(object.getString("createTime"));
			String payTime = object.getString("payTime");
			if (!TextUtils.isEmpty(payTime)) {
				info.setPayTime(payTime);
			}
			String invoiceBegin = object.getString("invoiceClient");
			if (!TextUtils.isEmpty(invoiceBegin)) {
				info.setInvoiceBegin(invoiceBegin);
			}
			String invoiceName = object.getString("invoiceName");
			if (!TextUtils.isEmpty(invoiceName)) {
				info.setInvoiceName(invoiceName);
			}
			String invoicePhone = object.getString("InvoicePhone");
			if (!TextUtils.isEmpty(invoicePhone)) {
				info.setInvoicePhone(invoicePhone);
			}
			String invoiceEmail = object.getString("InvoiceEmail");
			if (!TextUtils.isEmpty(invoiceEmail)) {
				info.setInvoiceEmail(invoiceEmail);
			}
			String type = object.getString("InvoiceType");
			if (!TextUtils.isEmpty(type) && !object.isNull("InvoiceType")) {
				info.setInvoiceTypeInt(object.getInt("InvoiceType"));
			}
			String invoiceContent = object.getString("InvoiceContent");
			if (!TextUtils.isEmpty(invoiceContent)) {
				info.setInvoiceContent(invoiceContent);
			}
			JSONArray detailArray = object.getJSONArray("good_list");
			List<OrdersInfo> oInfos = new ArrayList<OrdersInfo>();
			for (int i = 0; i < detailArray.length(); i++) {
				JSONObject json2 = detailArray.getJSONObject(i);
				OrdersInfo oInfo = new OrdersInfo();
				oInfo.setOrdesId(json2.getInt("orderId"));
				oInfo.setGoodsId(json2.getInt("goodsId"));
				oInfo.setGoodsName(json2.getString("goodsName"));
				oInfo.setGoodsImg(json2.getString("goodsImg"));
				oInfo.setCount(json2.getInt("goodsNums"));
				oInfo.setShopPrice(json2.getString("goodsPrice"));
				oInfo.setMarketPrice(json2.getString("marketPrice"));
				oInfo.setCreateTime(json2.getString("createTime"));
				// Items here also carry goodsCatName as the goods type. Like the customer detail,
				// they have no shopId.
				oInfo.setGoodsType(json2.getString("goodsCatName"));
				oInfos.add(oInfo);
			}
			info.setInfos(oInfos);
			// 将解析出来的数据反馈给界面
			callBack.setData(success, code, info);
		} catch (JSONException e) {
			callBack.setData(0, 0, null);
			Log.i(TAG, "getOrdersDetailInfo JSONException");
		}
	}

	public interface GetBusinerInfoCallBack {
		public void setData(int success, int code, GoodsInfo info);
	}

	/**
	 * 获取商家资料
	 * 
	 * @param result
	 * @param callBack
	 */
	public static void getBusinerInfo(String result,
			GetBusinerInfoCallBack callBack) {
		// Reads the shop's own profile. shopCompany is stored in the shopArea field.
		int success;
		int code;
		try {
			String s = result;
			if (s.length() > 1) {
				if (s.charAt(0) == 65279) {
					s = s.substring(1);
				}
			}
			// 解析json并处理返回的数据
			JSONObject jObject = new JSONObject(s);
			success = jObject.getInt("Success");
			code = jObject.getInt("code");
			GoodsInfo info = new GoodsInfo();
			info.setShopImgSrc(jObject.getString("shopImg"));
			info.setShopName(jObject.getString("shopName"));
			info.setShopAddress(jObject.getString("shopAddress"));
			info.setShopPhone(jObject.getString("shopTel"));
			info.setShopArea(jObject.getString("shopCompany"));
			// 将解析出来的数据反馈给界面
			callBack.setData(success, code, info);
		} catch (JSONException e) {
			callBack.setData(0, 0, null);
			Log.i(TAG, "getBusinerInfo JSONException");
		}
	}

	/**
	 * 修改商家头像
	 * 
	 * @param result
	 * @param callBack
	 */
	public static void changeBusinerPic(String result,
			ChangeUserPicCallBack callBack) {
		// Unlike changeUserPic, both savePhoto_status and Photo sit at the root here.
		int success;
		int code;
		int isSuccess;
		try {
			// 处理bom开头
			String s = result;
			if (s.length() > 1) {
				if (s.charAt(0) == 65279) {
					s = s.substring(1);
				}
			}
			// 解析json并处理返回的数据
			JSONObject jsonObject = new JSONObject(s);
			success = jsonObject.getInt("Success");
			code = jsonObject.getInt("code");
			isSuccess = jsonObject.getInt("savePhoto_status");
			String userPic = jsonObject.getString("Photo");
			// 将获得的数据反馈给界面
			callBack.setData(success, code, isSuccess, userPic);
		} catch (JSONException e) {
			callBack.setData(0, 0, 0, "");
			Log.i(TAG, "changeBusinerPic JSONException");
		}
	}

	/**
	 * 修改商家资料接口
	 * 
	 * @param result
	 * @param callBack
	 */
	public static void changeBusinerInfo(String result,
			changeNikeNameCallBack callBack) {
		// update_status is a root int here, not the nested object read by changeUserName.
		int success;
		int code;
		int isSuccess;
		try {
			// 处理bom开头
			String s = result;
			if (s.length() > 1) {
				if (s.charAt(0) == 65279) {
					s = s.substring(1);
				}
			}
			// 解析json并处理返回的数据
			JSONObject jObject = new JSONObject(s);
			success = jObject.getInt("Success");
			code = jObject.getInt("code");
			isSuccess = jObject.getInt("update_status");
			// 将获得的数据反馈给界面
			callBack.setData(success, code, isSuccess);
		} catch (JSONException e) {
			callBack.setData(0, 0, 0);
			Log.i(TAG, "changeBusinerInfo JSONException");
		}
	}

	/**
	 * 获取商家消息列表
	 * 
	 * @param result
	 * @param callBack
	 */
	public static void getBusinerMessage(String result,
			ChangeOrderStatusCallBack callBack) {
		// The lists rows reuse OrdersInfo: id goes into goodsId, msgStatus into ordersStatus and
		// msgContent into goodsName.
		int success;
		int code;
		List<OrdersInfo> ordersInfos = null;
		try {
			// 处理bom开头
			if (result.length() > 1) {
				if (result.charAt(0) == 65279) {
					result = result.substring(1);
				}
			}
			// 解析json并处理返回的数据
			JSONObject jar = new JSONObject(result);
			success = jar.getInt("Success");
			code = jar.getInt("code");
			JSONArray goodsArray = jar.getJSONArray("lists");
			ordersInfos = new ArrayList<OrdersInfo>();
			for (int j = 0; j < goodsArray.length(); j++) {
				JSONObject object = goodsArray.getJSONObject(j);
				OrdersInfo info = new OrdersInfo();
				info.setGoodsId(object.getInt("id"));
				info.setOrdersStatus(object.getInt("msgStatus"));
				info.setGoodsName(object.getString("msgContent"));
				info.setCreateTime(object.getString("createTime"));
				ordersInfos.add(info);
			}
			// 将解析出来的数据反馈给界面
			callBack.setData(success, code, ordersInfos);
		} catch (JSONException e) {
			callBack.setData(0, 0, ordersInfos);
			Log.i(TAG, "getBusinerMessage JSONException");
		}
	}

	public interface MessageDetailCallBack {
		/**
		 * time and content are empty strings on failure.
		 */
		public void setData(int success, int code, String time, String content);
	}

	/**
	 * 消息详情
	 * 
	 * @param result
	 * @param callBack
	 */
	public static void getBusinerMessageDetail(String result,
			MessageDetailCallBack callBack) {
		// Reads only createTime and msgContent from the root, both as strings.
		int success;
		int code;
		try {
			// 处理bom开头
			String s = result;
			if (s.length() > 1) {
				if (s.charAt(0) == 65279) {
					s = s.substring(1);
				}
			}
			// 解析json并处理返回的数据
			JSONObject jar = new JSONObject(s);
			success = jar.getInt("Success");
			code = jar.getInt("code");
			String time = jar.getString("createTime");
			String content = jar.getString("msgContent");
			// 将解析出来的数据反馈给界面
			callBack.setData(success, code, time, content);
		} catch (JSONException e) {
			callBack.setData(0, 0, "", "");
			Log.i(TAG, "getBusinerMessageDetail JSONException");
		}
	}
}
