/*
 * Wraps each server call the app makes for shops, riders and technicians as one method on a single
 * shared instance. Every method follows the same two-step path: it asks BaseAction to resolve a
 * fixed action key into a request URL, and inside the OnGetRequestUrl callback it fills a
 * Base64Prarams with the caller's values and posts them through BaseHttpUtil. The caller's
 * HttpResponseHandler receives the post's outcome, and it also receives any failure to resolve the
 * URL. No state is kept between calls apart from the singleton itself, so calls may be made in any
 * order.
 */
package com.obveria.laobencookers_shop.action;

import android.content.Context;
import android.util.Log;

import com.obveria.network.action.Base64Prarams;
import com.obveria.network.action.BaseAction;
import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.action.OnGetRequestUrl;
import com.obveria.network.utils.BaseHttpUtil;
import com.obveria.peisong.application.O2oApplication;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * Stateless gateway whose methods differ only in action key and parameter names. Every argument is
 * declared final so that the anonymous callback can still read it when the URL arrives. Callers
 * must pass a non-null handler, because every failure path calls methods on it.
 */
public class AppAction {
	/**
	 * Public, like SHOP_LOGIN and SHOP_FIND_PASS below, so other classes can refer to these action
	 * keys. postUpdatePwd resolves its URL from this key.
	 */
	public static final String LOSE_PASSWORD = "lose_password";
	/**
	 * Action keys handed to BaseAction.getRequestUrl. Each string is a server-side action name,
	 * not a URL. Keys prefixed ship_ serve the rider methods, keys prefixed weixiu_ or containing
	 * jishi serve the technician methods, and shop_ keys serve the merchant methods.
	 */
	private static final String JISHI_ORDER_LIST = "jishi_order_list";
	private static final String FEED_BACK_LIST = "feed_back_list";
	private static final String SHOP_JINE = "shop_jine";
	private static final String MAN_CALCULATION = "man_calculation";
	private static final String IN_SEND = "in_send";
	private static final String DM_LAT_LNG = "dm_lat_lng";
	private static final String OR_ORDER = "or_order";
	private static final String MAN_ORDER = "man_order";
	private static final String SHIP_EDIT_PASS = "ship_edit_pass";
	private static final String SHIP_LOSE_PASSWORD = "ship_lose_password";
	private static final String SHIP_FIND_PASS = "ship_find_pass";
	private static final String SHIP_LOGIN = "ship_login";
	private static final String RADIO_CATE = "weixiu_radio_cate";
	private static final String RADIO_LIST = "weixiu_radio_list";
	private static final String JISHI_CORE = "weixiu_jishi_core";
	private static final String JISHI_INFO = "weixiu_jishi_info";
	private static final String MY_JISHI_ORDER = "weixiu_order_alllist";
	private static final String JISHI_PIC = "yz_upload_jishi_pic";
	private static final String KEFU_TEL = "kefu_tel";
	private static final String FEEDBACK = "feedback";
	private static final String SHOP_ORDER_LIST = "shop_order_list";
	private static final String SHOP_ORDER_ALL = "shop_order_all";
	private static final String MY_ORDER = "my_shop_order";
	private static final String SITE_MONEY = "site_money";
	private static final String SITE_MONEY_LIST = "site_money_list";
	/**
	 * Shop login and find-password keys are public. The remaining shop keys are private and can
	 * only be reached through their wrapper methods.
	 */
	public static final String SHOP_LOGIN = "shop_login";
	public static final String SHOP_FIND_PASS = "shop_find_pass";
	private static final String SHOP_EDIT_PASS = "shop_edit_pass";
	private static final String SEND_CODE = "send_code";
	/**
	 * Public base address constant. The request methods in this class never concatenate onto it;
	 * they obtain every URL through BaseAction using the action keys.
	 */
	public static final String WEB = "http://shop.example/action/ac_base/index";

	/**
	 * Initialization-on-demand holder: the JVM creates INSTANCE only when this nested class is
	 * first loaded, which happens on the first getInstance call. Class initialization is
	 * serialized by the JVM, so two threads can never build two instances.
	 */
	private static class ConnActionActionHolder {
		private static final AppAction INSTANCE = new AppAction();
	}
	
	/**
	 * Returns the one shared instance. Repeated calls always yield the same object.
	 */
	public static AppAction getInstance() {
		return ConnActionActionHolder.INSTANCE;
	}
	/**
	 * 商户登录
	 */
	public void postLogin(final Context context,final String username, final String password,final HttpResponseHandler handler) {
		// Merchant login: the username and password are sent only after the SHOP_LOGIN key
		// resolves to a URL. If resolution fails, nothing is posted and the handler gets the
		// failure instead.
		BaseAction.getInstance().getRequestUrl(context, SHOP_LOGIN,
				new OnGetRequestUrl() {
					@Override
					public void onSuccess(String url) {
						// A fresh parameter object is built on each success callback, so values
						// from one request never leak into another.
						Base64Prarams prarams = new Base64Prarams();
						prarams.put("username", username);
						prarams.put("password", password);
						BaseHttpUtil.post(url, prarams,
								handler);
					}
					@Override
					public void onFail(Throwable reason, String e) {
						// Keeps whatever handling the OnGetRequestUrl base class performs on
						// failure. The next line then forwards the same reason and message to the
						// caller's handler, so the caller hears about a URL that could not be
						// resolved in the same way it hears about a failed request.
						super.onFail(reason, e);
						handler.onResponeseFail(reason, e);
					}
				});
	}
	/**
	 * 商户找回密码第一步
	 */
	public void postShopFindPass(final Context context,final String username,final HttpResponseHandler handler) {
		// First step of merchant password recovery: only the username is sent. The verification
		// code checked later by postUpdatePwd comes from the server's side of this flow, or from
		// sendPhoneCode.
		BaseAction.getInstance().getRequestUrl(context, SHOP_FIND_PASS,
				new OnGetRequestUrl() {
					@Override
					public void onSuccess(String url) {
						Base64Prarams prarams = new Base64Prarams();
						prarams.put("username", username);
						BaseHttpUtil.post(url, prarams,
								handler);
					}
					@Override
					public void onFail(Throwable reason, String e) {
						super.onFail(reason, e);
						handler.onResponeseFail(reason, e);
					}
				});
	
	}
	
	/**
	 * 找回密码修改密码
	 */
	public void postUpdatePwd(final Context context,final String username,final String password,final String code,final HttpResponseHandler handler) {
		// Final step of password recovery: posts the username, the new password and the code
		// together under LOSE_PASSWORD. The rider equivalent is getPeisongship_lose_password,
		// which uses its own key.
		BaseAction.getInstance().getRequestUrl(context, LOSE_PASSWORD,
				new OnGetRequestUrl() {
					@Override
					public void onSuccess(String url) {
						Base64Prarams prarams = new Base64Prarams();
						prarams.put("username", username);
						prarams.put("password", password);
						prarams.put("code", code);
						BaseHttpUtil.post(url, prarams,
								handler);
					}
					@Override
					public void onFail(Throwable reason, String e) {
						super.onFail(reason, e);
						handler.onResponeseFail(reason, e);
					}
				});
		
	}
	
	/**
	 * 发送验证码
	 */
	public void sendPhoneCode(final Context context, final String user_name,
			final HttpResponseHandler lis) {
		// Requests a verification code for the account. Unlike the other methods, the field is
		// named user_name here rather than username.
		BaseAction.getInstance().getRequestUrl(context, SEND_CODE,
				new OnGetRequestUrl() {
					@Override
					public void onSuccess(String url) {
						Base64Prarams prarams = new Base64Prarams();
						prarams.put("user_name", user_name);
						BaseHttpUtil.post(url, prarams,
								lis);
					}
					@Override
					public void onFail(Throwable reason, String e) {
						super.onFail(reason, e);
						lis.onResponeseFail(reason,e);
					}
			   });
	}
	
	/**
	 * 商户订单列表
	 */
	public void shopOrderList(final Context context,final String page, final String shop_id, final String show_type,
			final HttpResponseHandler lis) {
	
		// Paged merchant order list. page and show_type are passed through as strings without any
		// checks, so the caller decides their format, for example page "1" for the first page.
		BaseAction.getInstance().getRequestUrl(context,SHOP_ORDER_LIST,
				new OnGetRequestUrl() {
					@Override
					public void onSuccess(String url) {
						Base64Prarams prarams = new Base64Prarams();
						prarams.put("page", page);
						prarams.put("shop_id", shop_id);
						prarams.put("show_type", show_type);
						BaseHttpUtil.post(url, prarams,
								lis);
					}
					@Override
					public void onFail(Throwable reason, String e) {
						super.onFail(reason, e);
						lis.onResponeseFail(reason, e);
					}
				});
	}
	
	/**
	 * 订单统计
	 * @param context
	 * @param lis
	 */
	public void postMarket(final Context context, final String shop_id, final String end_time,final String begin_time,
			final HttpResponseHandler lis) {
		// Order statistics for a date range. The signature takes end_time before begin_time, so
		// callers must pass the range end first. Swapping them sends a reversed range under the
		// correct field names.
		BaseAction.getInstance().getRequestUrl(context, SHOP_ORDER_ALL,
				new OnGetRequestUrl() {
					@Override
					public void onSuccess(String url) {
						Base64Prarams prarams = new Base64Prarams();
						prarams.put("shop_id", shop_id);
						prarams.put("end_time", end_time);
						prarams.put("begin_time", begin_time);
						BaseHttpUtil.post(url, prarams,
								lis);
					
					}
					@Override
					public void onFail(Throwable reason, String e) {
						super.onFail(reason, e);
						lis.onResponeseFail(reason, e);
					}
				});
	}
	
	/**
	 * 商户订单列表
	 */
	public void postMyOrder(final Context context,final String page, final String shop_id, final HttpResponseHandler lis) {
		// Paged list of the merchant's own orders. It takes page first and shop_id second, while
		// postSiteMoneyList takes them in the opposite order.
		BaseAction.getInstance().getRequestUrl(context, MY_ORDER,
				new OnGetRequestUrl() {
					@Override
					public void onSuccess(String url) {
						Base64Prarams prarams = new Base64Prarams();
						prarams.put("shop_id", shop_id);
						prarams.put("page", page);
						BaseHttpUtil.post(url, prarams,
								lis);
					}
					@Override
					public void onFail(Throwable reason, String e) {
						super.onFail(reason, e);
						lis.onResponeseFail(reason, e);
					}
				});
	}
	
	/**
	 * 提现
	 */
	public void postSiteMoney(final Context context,final String page, final String shop_id, final String money, final HttpResponseHandler lis) {
		// Withdrawal request: posts shop_id and the amount as a string, exactly as the caller
		// formatted it.
		BaseAction.getInstance().getRequestUrl(context, SITE_MONEY,
				new OnGetRequestUrl() {
					@Override
					public void onSuccess(String url) {
						Base64Prarams prarams = new Base64Prarams();
						prarams.put("shop_id", shop_id);
						prarams.put("money", money);
						BaseHttpUtil.post(url, prarams,
								lis);
					}
					@Override
					public void onFail(Throwable reason, String e) {
						super.onFail(reason, e);
						lis.onResponeseFail(reason, e);
					}
				});
	}
	/**
	 * 已提现账单
	 */
	public void postSiteMoneyList(final Context context, final String shop_id, final String page, final HttpResponseHandler lis) {
		// Paged history of withdrawals. Note that shop_id comes before page in this signature.
		BaseAction.getInstance().getRequestUrl(context, SITE_MONEY_LIST,
				new OnGetRequestUrl() {
					@Override
					public void onSuccess(String url) {
						Base64Prarams prarams = new Base64Prarams();
						prarams.put("shop_id", shop_id);
						prarams.put("page", page);
						BaseHttpUtil.post(url, prarams,
								lis);
					}
					@Override
					public void onFail(Throwable reason, String e) {
						super.onFail(reason, e);
						lis.onResponeseFail(reason, e);
					}
				});
	}
	/**
	 * 商户修改密码
	 */
	public void postshopEditPass(final Context context,final String username,final String password, final String new_password, final HttpResponseHandler lis) {
		// Merchant password change: the current password and new_password are sent together with
		// the username, so the server can check the old password before replacing it.
		BaseAction.getInstance().getRequestUrl(context, SHOP_EDIT_PASS,
				new OnGetRequestUrl() {
					@Override
					public void onSuccess(String url) {
						Base64Prarams prarams = new Base64Prarams();
						prarams.put("password", password);
						prarams.put("new_password", new_password);
						prarams.put("username", username);
						BaseHttpUtil.post(url, prarams,
								lis);
					}
					@Override
					public void onFail(Throwable reason, String e) {
						super.onFail(reason, e);
						lis.onResponeseFail(reason, e);
					}
				});
	}
	/**
	 * 主界面    商家反馈建议列表
	 */
	public void getFeedBackList(final Context context, final HttpResponseHandler lis) {
		// Fetches the feedback list without a parameter object.
		BaseAction.getInstance().getRequestUrl(context,
				FEED_BACK_LIST, new OnGetRequestUrl() {
					@Override
					public void onSuccess(String url) {
						// Uses the post overload that takes no parameters, whereas getRadioCate
						// and getKefuTel post an empty Base64Prarams instead.
						BaseHttpUtil.post(url, lis);
					}
					@Override
					public void onFail(Throwable reason, String e) {
						super.onFail(reason, e);
						lis.onResponeseFail(reason, e);
					}
				});
	}
	
	/**
	 * 商家反馈
	 */
	public void getFeedBack(final Context context, final String type_id, final String u_id, final String feed_desc,
			final HttpResponseHandler lis) {
		// Submits merchant feedback. The signature order is type_id, u_id, feed_desc; the put
		// order below differs from it, but each value is stored under its own name.
		BaseAction.getInstance().getRequestUrl(context,
				FEEDBACK, new OnGetRequestUrl() {
					@Override
					public void onSuccess(String url) {
						Base64Prarams prarams = new Base64Prarams();
						prarams.put("u_id", u_id);
						prarams.put("feed_desc", feed_desc);
						prarams.put("type_id", type_id);
						BaseHttpUtil.post(url, prarams,
								lis);
					}
					@Override
					public void onFail(Throwable reason, String e) {
						super.onFail(reason, e);
						lis.onResponeseFail(reason, e);
					}
				});
	}
	
	
	
	
	
	
	/**
	 * 骑手登录
	 */
	public void getPeisongLogin(final Context context,final String username, final String password,final HttpResponseHandler lis) {
		// Rider login. It mirrors postLogin field for field, but resolves its URL from SHIP_LOGIN.
		BaseAction.getInstance().getRequestUrl(context, SHIP_LOGIN,
				new OnGetRequestUrl() {
					@Override
					public void onSuccess(String url) {
						Base64Prarams prarams = new Base64Prarams();
						prarams.put("username", username);
						prarams.put("password", password);
						BaseHttpUtil.post(url, prarams,
								lis);
					}
					@Override
					public void onFail(Throwable reason, String e) {
						super.onFail(reason, e);
						lis.onResponeseFail(reason, e);
					}
				});
	}
	/**
	 * 骑手找回密码第一步
	 */
	public void getPeisongship_find_pass(final Context context,final String username,final HttpResponseHandler lis) {
		// First step of rider password recovery, sending only the username under SHIP_FIND_PASS.
		BaseAction.getInstance().getRequestUrl(context, SHIP_FIND_PASS,
				new OnGetRequestUrl() {
					@Override
					public void onSuccess(String url) {
						Base64Prarams prarams = new Base64Prarams();
						prarams.put("username", username);
						BaseHttpUtil.post(url, prarams,
								lis);
					}
					@Override
					public void onFail(Throwable reason, String e) {
						super.onFail(reason, e);
						lis.onResponeseFail(reason, e);
					}
				});
	
	}
	
	/**
	 * 找回密码修改密码
	 */
	public void getPeisongship_lose_password(final Context context,final String username,final String password,final String code,final HttpResponseHandler lis) {
		// Final step of rider password recovery: username, new password and code are posted
		// together, just as postUpdatePwd does for merchants.
		BaseAction.getInstance().getRequestUrl(context, SHIP_LOSE_PASSWORD,
				new OnGetRequestUrl() {
					@Override
					public void onSuccess(String url) {
						Base64Prarams prarams = new Base64Prarams();
						prarams.put("username", username);
						prarams.put("password", password);
						prarams.put("code", code);
						BaseHttpUtil.post(url, prarams,
								lis);
					}
					@Override
					public void onFail(Throwable reason, String e) {
						super.onFail(reason, e);
						lis.onResponeseFail(reason, e);
					}
				});
		
	}
	/**
	 * 骑手修改密码
	 */
	public void getPeisongship_edit_pass(final Context context,final String username,final String password, final String new_password, final HttpResponseHandler lis) {
		// Rider password change, with the current and new password sent together under
		// SHIP_EDIT_PASS.
		BaseAction.getInstance().getRequestUrl(context, SHIP_EDIT_PASS,
				new OnGetRequestUrl() {
					@Override
					public void onSuccess(String url) {
						Base64Prarams prarams = new Base64Prarams();
						prarams.put("username", username);
						prarams.put("password", password);
						prarams.put("new_password", new_password);
						BaseHttpUtil.post(url, prarams,
								lis);
					}
					@Override
					public void onFail(Throwable reason, String e) {
						super.onFail(reason, e);
						lis.onResponeseFail(reason, e);
					}
				});
	}
	//  待派送列表
	public void getPeisongMan_order(final Context context,final String dm_id, final String page, final HttpResponseHandler lis) {
		// Paged list of orders waiting to be delivered by the rider identified by dm_id.
		BaseAction.getInstance().getRequestUrl(context, MAN_ORDER,
				new OnGetRequestUrl() {
					@Override
					public void onSuccess(String url) {
						Base64Prarams prarams = new Base64Prarams();
						prarams.put("dm_id", dm_id);
						prarams.put("page", page);
						BaseHttpUtil.post(url, prarams,
								lis);
					}
					@Override
					public void onFail(Throwable reason, String e) {
						super.onFail(reason, e);
						lis.onResponeseFail(reason, e);
					}
				});
	}
	//  结算列表
	public void getPeisongman_calculation(final Context context,final String dm_id, final String end_time ,final String begin_time, final HttpResponseHandler lis) {
		// Rider settlement for a date range. As in postMarket, end_time precedes begin_time in the
		// signature, so argument order matters.
		BaseAction.getInstance().getRequestUrl(context, MAN_CALCULATION,
				new OnGetRequestUrl() {
					@Override
					public void onSuccess(String url) {
						Base64Prarams prarams = new Base64Prarams();
						prarams.put("dm_id", dm_id);
						prarams.put("end_time", end_time);
						prarams.put("begin_time", begin_time);
						BaseHttpUtil.post(url, prarams,
								lis);
					}
					@Override
					public void onFail(Throwable reason, String e) {
						super.onFail(reason, e);
						lis.onResponeseFail(reason, e);
					}
				});
	}
	//已完成订单列表
	public void getin_send(final Context context,final String dm_id, final String is_pay,
			final String type,final String status,final String per_page,
			 final HttpResponseHandler lis) {
		// Rider order list filtered by is_pay, type and status, with paging controlled by
		// per_page. All filters are opaque strings sent unchanged, for example status "2" is
		// posted as the text "2".
		BaseAction.getInstance().getRequestUrl(context, IN_SEND,
				new OnGetRequestUrl() {
					@Override
					public void onSuccess(String url) {
						Base64Prarams prarams = new Base64Prarams();
						prarams.put("dm_id", dm_id);
						prarams.put("is_pay", is_pay);
						prarams.put("type", type);
						prarams.put("status", status);
						prarams.put("per_page", per_page);
						BaseHttpUtil.post(url, prarams,
								lis);
					}
					@Override
					public void onFail(Throwable reason, String e) {
						super.onFail(reason, e);
						lis.onResponeseFail(reason, e);
					}
				});
	}
	//待收单状态修改
	public void getor_order(final Context context,final String dm_id, final String or_order,
			final HttpResponseHandler lis) {
		// Posts dm_id and the or_order value to change an order's pending-receipt state. The
		// meaning of the value is decided by the server.
		BaseAction.getInstance().getRequestUrl(context, OR_ORDER,new OnGetRequestUrl() {
			@Override
			public void onSuccess(String url) {
				Base64Prarams prarams = new Base64Prarams();
				prarams.put("dm_id", dm_id);
				prarams.put("or_order", or_order);
				BaseHttpUtil.post(url, prarams,
							lis);
			}
			@Override
			public void onFail(Throwable reason, String e) {
				super.onFail(reason, e);
				lis.onResponeseFail(reason, e);
			}
		});
	}
	//骑手位置更新
	public void getdm_lat_lng(final Context context,final String dm_id, final double lat,
			final double lng, final HttpResponseHandler lis) {
		// Reports the rider's position. lat and lng arrive as doubles and are turned into text
		// before posting.
		BaseAction.getInstance().getRequestUrl(context, DM_LAT_LNG,new OnGetRequestUrl() {
			@Override
			public void onSuccess(String url) {
				Base64Prarams prarams = new Base64Prarams();
				prarams.put("dm_id", dm_id);
				// String concatenation uses Double.toString. For example, 31.2304 becomes
				// "31.2304", while a value below 0.001 such as 0.0005 becomes "5.0E-4", so the
				// server receives scientific notation for very small coordinates.
				prarams.put("lat",""+lat);
				prarams.put("lng", ""+lng);
				BaseHttpUtil.post(url, prarams,
							lis);
			}
			@Override
			public void onFail(Throwable reason, String e) {
				super.onFail(reason, e);
				lis.onResponeseFail(reason, e);
			}
		});
	}
	/**
	 * 余额
	 */
	public void balance(final Context context, final String shop_id,
			final HttpResponseHandler lis) {
		// Account balance lookup for one shop.
		BaseAction.getInstance().getRequestUrl(context, SHOP_JINE,
				new OnGetRequestUrl() {
					@Override
					public void onSuccess(String url) {
						Base64Prarams prarams = new Base64Prarams();
						prarams.put("shop_id", shop_id);
						BaseHttpUtil.post(url, prarams,
								lis);
					}
					@Override
					public void onFail(Throwable reason, String e) {
						super.onFail(reason, e);
						lis.onResponeseFail(reason, e);
					}
				});
	}
	/**
	 * 维修订单
	 */
	
	public void getServiceOrder(final Context context, final String shop_id,final String page,final String status,
			final HttpResponseHandler lis) {
		// Repair order list. It passes the action key as an inline literal instead of a named
		// constant, so renaming the key means editing this line.
		BaseAction.getInstance().getRequestUrl(context, "service_shop_order",
				new OnGetRequestUrl() {
					@Override
					public void onSuccess(String url) {
						Base64Prarams prarams = new Base64Prarams();
						prarams.put("shop_id", shop_id);
						prarams.put("page", page);
						prarams.put("status", status);
						BaseHttpUtil.post(url, prarams,
								lis);
					}

					@Override
					public void onFail(Throwable reason, String e) {
						super.onFail(reason, e);
						lis.onResponeseFail(reason, e);
					}
				});
	}
	/**
	 * 技师评分
	 */
	public void getJishi_core(final Context context, final String dm_id,
			final HttpResponseHandler lis) {
		// Technician rating lookup, keyed by dm_id.
		BaseAction.getInstance().getRequestUrl(context, JISHI_CORE,
				new OnGetRequestUrl() {
					@Override
					public void onSuccess(String url) {
						Base64Prarams prarams = new Base64Prarams();
						prarams.put("dm_id", dm_id);
						BaseHttpUtil.post(url, prarams,
								lis);
					}
					@Override
					public void onFail(Throwable reason, String e) {
						super.onFail(reason, e);
						lis.onResponeseFail(reason, e);
					}
				});
	}
	/**
	 * 个人信息
	 */
	public void getJishi_info(final Context context, final String dm_id,
			final HttpResponseHandler lis) {
		// Technician profile lookup. It has the same shape as getJishi_core and differs only in
		// the action key.
		BaseAction.getInstance().getRequestUrl(context, JISHI_INFO,
				new OnGetRequestUrl() {
					@Override
					public void onSuccess(String url) {
						Base64Prarams prarams = new Base64Prarams();
						prarams.put("dm_id", dm_id);
						BaseHttpUtil.post(url, prarams,
								lis);
					}
					@Override
					public void onFail(Throwable reason, String e) {
						super.onFail(reason, e);
						lis.onResponeseFail(reason, e);
					}
				});
	}
	
	/**
	 * 服务分类
	 */
	public void getRadioCate(final Context context,final HttpResponseHandler lis) {
		// Service category list. It takes no input besides the context and handler.
		BaseAction.getInstance().getRequestUrl(context, RADIO_CATE,
				new OnGetRequestUrl() {
					
					@Override
					public void onSuccess(String url) {
						// An empty parameter object is still posted, which means this call goes
						// through the same post overload as the calls that carry fields.
						Base64Prarams prarams = new Base64Prarams();
						BaseHttpUtil.post(url, prarams,
								lis);
					}
					@Override
					public void onFail(Throwable reason, String e) {
						super.onFail(reason, e);
						lis.onResponeseFail(reason, e);
						
					}
				});
	}
	/**
	 * 抢单列表
	 * @param context
	 * @param lis
	 */
	public void getRadioList(final Context context, final String page,
			final String radio_cate, final HttpResponseHandler lis) {
		// Paged grab-order list filtered by radio_cate, whose values presumably come from
		// getRadioCate.
		BaseAction.getInstance().getRequestUrl(context,
				RADIO_LIST, new OnGetRequestUrl() {
					@Override
					public void onSuccess(String url) {
						Base64Prarams prarams = new Base64Prarams();
						prarams.put("page", page);
						prarams.put("radio_cate", radio_cate);
						BaseHttpUtil.post(url, prarams,
								lis);
					}
					@Override
					public void onFail(Throwable reason, String e) {
						super.onFail(reason, e);
						lis.onResponeseFail(reason, e);
						
					}
				});
	}
	
	/**
	 *技师首页接单列表
	 */
	public void getJiShiOrder(final Context context, final String page,
			final HttpResponseHandler lis) {
		// Paged list of orders offered to technicians. Only the page is sent.
		BaseAction.getInstance().getRequestUrl(context,
				JISHI_ORDER_LIST, new OnGetRequestUrl() {
					@Override
					public void onSuccess(String url) {
						Base64Prarams prarams = new Base64Prarams();
						prarams.put("page", page);
						BaseHttpUtil.post(url, prarams,
								lis);
					}
					@Override
					public void onFail(Throwable reason, String e) {
						super.onFail(reason, e);
						lis.onResponeseFail(reason, e);
					}
				});
	}
	/**
	 * 我的技师订单列表
	 */
	public void getMyJiShiOrder(final Context context, final String page,
			final String dm_id, final String status, final HttpResponseHandler lis) {
		// Paged list of one technician's own orders, filtered by status.
		BaseAction.getInstance().getRequestUrl(context,
				MY_JISHI_ORDER, new OnGetRequestUrl() {
					@Override
					public void onSuccess(String url) {
						Base64Prarams prarams = new Base64Prarams();
						prarams.put("page", page);
						prarams.put("dm_id", dm_id);
						prarams.put("status", status);
						BaseHttpUtil.post(url, prarams,
								lis);
					}
					@Override
					public void onFail(Throwable reason, String e) {
						super.onFail(reason, e);
						lis.onResponeseFail(reason, e);
					}
				});
	}
	/**
	 * 技师头像上传picture文件
	 */
	public void uploadHeadImg(final Context context, final String imgPath, final HttpResponseHandler lis) {
		// Uploads a technician avatar. The file path comes from the caller, but the technician id
		// is read from stored preferences rather than passed in. The id must therefore already be
		// saved, for example at login, before this is called.
		BaseAction.getInstance().getRequestUrl(context, JISHI_PIC, new OnGetRequestUrl() {
			@Override
			public void onSuccess(String url) {
				// Creating the File does not touch the disk. A missing file is only detected when
				// it is attached below.
				File file = new File(imgPath);
				Base64Prarams prarams = new Base64Prarams();
				// Reads dm_id at the moment the URL resolves, not when uploadHeadImg was called. A
				// value stored in between is the one that gets sent.
				prarams.put("dm_id", O2oApplication.getO2oApplicationSPF().readpeisong_dm_id());
				try {
					// Attaching the file can throw FileNotFoundException, which is handled here
					// inside the callback because the callback's signature cannot rethrow it.
					prarams.put("pic", file);
				} catch (FileNotFoundException e) {
					Log.e("slg", "图片没有找到：" + imgPath);
					e.printStackTrace();
					// A missing file is reported through the same failure hook as a network error.
					// The caught exception is passed as the reason, along with a fixed message.
					lis.onResponeseFail(e, "图片没有找到");
					// The handler's finish hook is called explicitly here because this path
					// returns before any post is issued.
					lis.onResponesefinish();
					return;
				}
				// Reached only when the file was attached successfully, so the upload always
				// includes the picture.
				BaseHttpUtil.post(url, prarams, lis);
			}

			@Override
			public void onFail(Throwable reason, String e) {
				super.onFail(reason, e);
				lis.onResponeseFail(reason, e);
			}
		});
	}
	/**
	 * 技师评价列表
	 */
	public void getPeisongPingjia(final Context context, final String dm_id, final String page,
			final HttpResponseHandler lis) {
		// Paged list of reviews for one technician, using an inline action key like
		// getServiceOrder does.
		BaseAction.getInstance().getRequestUrl(context,
				"jishi_pingjia_list", new OnGetRequestUrl() {
					@Override
					public void onSuccess(String url) {
						Base64Prarams prarams = new Base64Prarams();
						prarams.put("dm_id", dm_id);
						prarams.put("page", page);
						BaseHttpUtil.post(url, prarams,
								lis);
					}
					@Override
					public void onFail(Throwable reason, String e) {
						super.onFail(reason, e);
						lis.onResponeseFail(reason, e);
					}
				});
	}
	/**
	 * 获取客服电话
	 */
	public void getKefuTel(final Context context,final HttpResponseHandler lis) {
		// Fetches the customer service phone number. No fields are sent, and the server's reply
		// goes straight to the handler.
		BaseAction.getInstance().getRequestUrl(context,
				KEFU_TEL, new OnGetRequestUrl() {
					@Override
					public void onSuccess(String url) {
						// As in getRadioCate, an empty Base64Prarams is posted instead of using
						// the parameterless post overload.
						Base64Prarams prarams = new Base64Prarams();
						BaseHttpUtil.post(url, prarams,
								lis);
					}
					@Override
					public void onFail(Throwable reason, String e) {
						super.onFail(reason, e);
						lis.onResponeseFail(reason, e);
					}
				});
	}
}
