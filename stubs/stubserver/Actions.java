// Stand-in for the shop's backend: the logic of each action and page on the seeded store.
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.function.Predicate;

import javax.imageio.ImageIO;

class Actions {
	static final int OK = 200;
	static final int FAIL = 400;
	private static final int PAGE_SIZE = 10;
	private final StubServer server;
	private final Map<String, byte[]> uploads = new HashMap<>();
	private final Random random = new Random();

	private static class Fail extends RuntimeException {
		Fail(String message) {
			super(message);
		}
	}

	Actions(StubServer server) {
		this.server = server;
	}

	static String envelope(int code, String message, Object obj) {
		JSONObject env = new JSONObject(true);
		env.put("code", code);
		env.put("message", message);
		env.put("obj", obj == null ? "" : obj);
		return JSON.toJSONString(env);
	}

	private static String ok(String message, Object obj) {
		return envelope(OK, message, obj);
	}

	String handle(String action, Map<String, String> p) {
		try {
			switch (action) {
			case "shop_login": return shopLogin(p);
			case "ship_login": return shipLogin(p);
			case "shop_edit_pass": return editPass(shopByName(p.get("username")), p);
			case "ship_edit_pass": return editPass(courierByName(p.get("username")), p);
			case "shop_find_pass": return findPass(shopByName(p.get("username")), p.get("username"));
			case "ship_find_pass": return findPass(courierByName(p.get("username")), p.get("username"));
			case "send_code": return sendCode(p.get("user_name"));
			case "lose_password": return losePassword(shopByName(p.get("username")), p);
			case "ship_lose_password": return losePassword(courierByName(p.get("username")), p);
			case "shop_order_list": return shopOrderList(p);
			case "my_shop_order": return myShopOrder(p);
			case "service_shop_order": return serviceShopOrder(p);
			case "shop_order_all": return shopOrderAll(p);
			case "shop_jine": return shopJine(p);
			case "site_money": return siteMoney(p);
			case "site_money_list": return siteMoneyList(p);
			case "feedback": return feedback(p);
			case "feed_back_list": return feedBackList();
			case "weixiu_radio_cate": return ok("获取成功", list("video_cates"));
			case "weixiu_radio_list": return radioList(p);
			case "jishi_order_list": return jishiOrderList(p);
			case "or_order": return orOrder(p);
			case "man_order": return manOrder(p);
			case "weixiu_order_alllist": return myJishiOrder(p);
			case "in_send": return inSend(p);
			case "man_calculation": return manCalculation(p);
			case "dm_lat_lng": return dmLatLng(p);
			case "weixiu_jishi_core": return jishiCore(p);
			case "weixiu_jishi_info": return jishiInfo(p);
			case "kefu_tel": return ok("获取成功", one("kefu_tel", store().getString("kefu_tel")));
			case "yz_upload_jishi_pic": return uploadPic(p);
			case "jishi_pingjia_list": return pingjiaList(p);
			default: return envelope(404, "未知接口：" + action, null);
			}
		} catch (Fail f) {
			return envelope(FAIL, f.getMessage(), null);
		}
	}

	// ---- accounts ----

	private String shopLogin(Map<String, String> p) {
		JSONObject shop = find("shops", "username", p.get("username"));
		if (shop == null || !shop.getString("password").equals(p.get("password"))) {
			throw new Fail("用户名或密码错误");
		}
		JSONObject obj = new JSONObject(true);
		for (String key : new String[] {"shop_id", "username", "shop_name", "shop_tel", "shop_money"}) {
			obj.put(key, shop.getString(key));
		}
		obj.put("shop_pic", url(shop.getString("shop_pic")));
		return ok("登录成功", obj);
	}

	private String shipLogin(Map<String, String> p) {
		JSONObject dm = find("couriers", "user_name", p.get("username"));
		if (dm == null || !dm.getString("password").equals(p.get("password"))) {
			throw new Fail("用户名或密码错误");
		}
		JSONObject obj = new JSONObject(true);
		for (String key : new String[] {"dm_id", "dm_name", "user_name", "dm_tel"}) {
			obj.put(key, dm.getString(key));
		}
		obj.put("dm_img", url(dm.getString("dm_img")));
		return ok("登录成功", obj);
	}

	/** a shop by its user name or its phone */
	private JSONObject shopByName(String name) {
		JSONObject shop = find("shops", "username", name);
		return shop != null ? shop : find("shops", "shop_tel", name);
	}

	private JSONObject courierByName(String name) {
		JSONObject dm = find("couriers", "user_name", name);
		return dm != null ? dm : find("couriers", "dm_tel", name);
	}

	private String editPass(JSONObject user, Map<String, String> p) {
		if (user == null) {
			throw new Fail("用户不存在");
		}
		if (!user.getString("password").equals(p.get("password"))) {
			throw new Fail("原密码错误");
		}
		String fresh = p.getOrDefault("new_password", "");
		if (fresh.isEmpty()) {
			throw new Fail("新密码不能为空");
		}
		user.put("password", fresh);
		return ok("密码修改成功", "密码修改成功");
	}

	private String findPass(JSONObject user, String username) {
		if (user == null) {
			throw new Fail("该账号不存在");
		}
		newCode(username);
		return ok("验证码已发送", "");
	}

	/** the code goes to the phone only; the reset checks it */
	private String sendCode(String userName) {
		if (userName == null || userName.isEmpty()) {
			throw new Fail("手机号不能为空");
		}
		if (store().getJSONObject("codes").getString(userName) == null) {
			newCode(userName);
		}
		return ok("验证码已发送", "");
	}

	private String newCode(String username) {
		String code = String.format("%06d", random.nextInt(1000000));
		store().getJSONObject("codes").put(username, code);
		System.out.println("[短信] 发送到 " + username + "：您的验证码是 " + code);
		return code;
	}

	private String losePassword(JSONObject user, Map<String, String> p) {
		if (user == null) {
			throw new Fail("用户不存在");
		}
		JSONObject codes = store().getJSONObject("codes");
		String code = codes.getString(p.get("username"));
		if (code == null || !code.equals(p.get("code"))) {
			throw new Fail("验证码错误");
		}
		String fresh = p.getOrDefault("password", "");
		if (fresh.isEmpty()) {
			throw new Fail("新密码不能为空");
		}
		codes.remove(p.get("username"));
		user.put("password", fresh);
		return ok("密码重置成功", "密码重置成功，请重新登录");
	}

	// ---- shop side ----

	private String shopOrderList(Map<String, String> p) {
		String shopId = shop(p).getString("shop_id");
		boolean fresh = "0".equals(p.get("show_type"));
		List<JSONObject> rows = rows("orders",
				o -> o.getString("shop_id").equals(shopId) && "0".equals(o.getString("order_status")) == fresh);
		return ok("获取成功", page(rows, p.get("page"), "add_time", this::shopOrderRow));
	}

	private String myShopOrder(Map<String, String> p) {
		String shopId = shop(p).getString("shop_id");
		List<JSONObject> rows = rows("orders", o -> o.getString("shop_id").equals(shopId));
		return ok("获取成功", page(rows, p.get("page"), "add_time", this::shopOrderRow));
	}

	private JSONObject shopOrderRow(JSONObject o) {
		JSONObject shop = find("shops", "shop_id", o.getString("shop_id"));
		JSONObject row = new JSONObject(true);
		for (String key : new String[] {"order_sn", "order_status", "pay_type", "is_pay", "ship_time", "add_time",
				"consignee", "address", "mobile"}) {
			row.put(key, o.getString(key));
		}
		row.put("goods_num", String.valueOf(goodsNum(o)));
		row.put("all_price", money(price(o)));
		row.put("shop_name", shop.getString("shop_name"));
		row.put("shop_tel", shop.getString("shop_tel"));
		row.put("message_url", url("/page/order?id=" + o.getString("id")));
		row.put("son", o.getJSONArray("son"));
		return row;
	}

	private String serviceShopOrder(Map<String, String> p) {
		String shopId = shop(p).getString("shop_id");
		boolean done = "3".equals(p.get("status"));
		List<JSONObject> rows = rows("service_orders",
				s -> s.getString("shop_id").equals(shopId) && "done".equals(s.getString("state")) == done);
		return ok("获取成功", page(rows, p.get("page"), "time", s -> {
			JSONObject row = new JSONObject(true);
			row.put("order_sn", s.getString("order_sn"));
			row.put("order_status", stateName(s));
			row.put("goods_num", s.getString("goods_num"));
			row.put("all_price", s.getString("all_price"));
			row.put("message_url", url("/page/service?id=" + s.getString("id")));
			return row;
		}));
	}

	private String shopOrderAll(Map<String, String> p) {
		String shopId = shop(p).getString("shop_id");
		String begin = p.get("begin_time");
		String end = p.get("end_time");
		List<JSONObject> rows = rows("orders", o -> o.getString("shop_id").equals(shopId) && counted(o)
				&& inRange(o.getString("add_time"), begin, end));
		rows.sort(Comparator.comparing((JSONObject o) -> o.getString("add_time")).reversed());
		BigDecimal up = BigDecimal.ZERO;
		BigDecimal down = BigDecimal.ZERO;
		JSONArray result = new JSONArray();
		for (JSONObject o : rows) {
			if ("0".equals(o.getString("pay_type"))) {
				down = down.add(price(o));
			} else {
				up = up.add(price(o));
			}
			JSONObject row = new JSONObject(true);
			row.put("order_sn", o.getString("order_sn"));
			row.put("add_time", o.getString("add_time"));
			row.put("order_num", String.valueOf(goodsNum(o)));
			row.put("all_price", money(price(o)));
			row.put("message_url", url("/page/order?id=" + o.getString("id")));
			result.add(row);
		}
		JSONObject obj = new JSONObject(true);
		obj.put("all_num", String.valueOf(rows.size()));
		obj.put("up_pay", money(up));
		obj.put("down_pay", money(down));
		obj.put("result", result);
		return ok("获取成功", obj);
	}

	private String shopJine(Map<String, String> p) {
		return ok("获取成功", one("shop_money", shop(p).getString("shop_money")));
	}

	private String siteMoney(Map<String, String> p) {
		JSONObject shop = shop(p);
		BigDecimal amount;
		try {
			amount = new BigDecimal(p.getOrDefault("money", "").trim());
		} catch (NumberFormatException e) {
			throw new Fail("提现金额错误");
		}
		if (amount.signum() <= 0) {
			throw new Fail("提现金额必须大于0");
		}
		BigDecimal balance = new BigDecimal(shop.getString("shop_money"));
		if (amount.compareTo(balance) > 0) {
			throw new Fail("提现金额不能超过余额");
		}
		String left = money(balance.subtract(amount));
		shop.put("shop_money", left);
		JSONObject record = new JSONObject(true);
		record.put("id", nextId("withdrawals"));
		record.put("shop_id", shop.getString("shop_id"));
		record.put("money", money(amount));
		record.put("add_time", now());
		record.put("status", "审核中");
		list("withdrawals").add(record);
		return ok("提现申请已提交", one("money", left));
	}

	private String siteMoneyList(Map<String, String> p) {
		String shopId = shop(p).getString("shop_id");
		List<JSONObject> rows = rows("withdrawals", w -> w.getString("shop_id").equals(shopId));
		return ok("获取成功", page(rows, p.get("page"), "add_time", w -> {
			JSONObject row = new JSONObject(true);
			row.put("money", w.getString("money"));
			row.put("add_time", w.getString("add_time"));
			row.put("status", w.getString("status"));
			return row;
		}));
	}

	private String feedback(Map<String, String> p) {
		String text = p.getOrDefault("feed_desc", "").trim();
		if (text.isEmpty()) {
			throw new Fail("反馈内容不能为空");
		}
		JSONObject entry = new JSONObject(true);
		entry.put("id", nextId("feedback"));
		entry.put("u_id", p.get("u_id"));
		entry.put("type_id", p.get("type_id"));
		entry.put("feed_desc", text);
		entry.put("feed_return", "");
		entry.put("add_time", now());
		list("feedback").add(entry);
		return ok("感谢您的反馈", "");
	}

	private String feedBackList() {
		List<JSONObject> rows = rows("feedback", f -> true);
		rows.sort(Comparator.comparing((JSONObject f) -> f.getString("add_time")).reversed());
		JSONArray out = new JSONArray();
		for (JSONObject f : rows) {
			JSONObject row = new JSONObject(true);
			row.put("feed_desc", f.getString("feed_desc"));
			row.put("feed_return", f.getString("feed_return"));
			row.put("add_time", f.getString("add_time"));
			row.put("message_url", url("/page/feedback?id=" + f.getString("id")));
			out.add(row);
		}
		return ok("获取成功", out);
	}

	// ---- courier side ----

	private String radioList(Map<String, String> p) {
		String cate = p.get("radio_cate");
		List<JSONObject> rows = rows("videos", v -> v.getString("cate_id").equals(cate));
		return ok("获取成功", page(rows, p.get("page"), "time", v -> {
			JSONObject row = new JSONObject(true);
			row.put("radio_name", v.getString("radio_name"));
			row.put("time", v.getString("time"));
			row.put("radio_img", url(v.getString("radio_img")));
			row.put("radio_url", url(v.getString("radio_url")));
			return row;
		}));
	}

	private String jishiOrderList(Map<String, String> p) {
		List<JSONObject> rows = rows("service_orders", s -> "open".equals(s.getString("state")));
		return ok("获取成功", page(rows, p.get("page"), "time", this::jobRow));
	}

	private String orOrder(Map<String, String> p) {
		String dmId = courier(p).getString("dm_id");
		JSONObject job = find("service_orders", "id", p.get("or_order"));
		if (job == null) {
			throw new Fail("订单不存在");
		}
		if (!"open".equals(job.getString("state"))) {
			throw new Fail("该订单已被抢");
		}
		job.put("dm_id", dmId);
		job.put("state", "doing");
		return ok("抢单成功", "");
	}

	private String manOrder(Map<String, String> p) {
		String dmId = courier(p).getString("dm_id");
		List<JSONObject> rows = rows("service_orders", s -> dmId.equals(s.getString("dm_id")));
		return ok("获取成功", page(rows, p.get("page"), "time", s -> ownJobRow(s, dmId)));
	}

	private String myJishiOrder(Map<String, String> p) {
		String dmId = courier(p).getString("dm_id");
		String state = "1".equals(p.get("status")) ? "done" : "doing";
		List<JSONObject> rows = rows("service_orders",
				s -> dmId.equals(s.getString("dm_id")) && state.equals(s.getString("state")));
		return ok("获取成功", page(rows, p.get("page"), "time", s -> ownJobRow(s, dmId)));
	}

	/** the courier's own order: its page carries dm_id, as the grab list's does once the app appends it */
	private JSONObject ownJobRow(JSONObject s, String dmId) {
		JSONObject row = jobRow(s);
		row.put("message_url", row.getString("message_url") + "&&dm_id=" + dmId);
		return row;
	}

	private JSONObject jobRow(JSONObject s) {
		JSONObject row = new JSONObject(true);
		row.put("time", s.getString("time"));
		row.put("cate_name", s.getString("cate_name"));
		row.put("address", s.getString("address"));
		row.put("order_status_name", stateName(s));
		row.put("message_url", url("/page/service?id=" + s.getString("id")));
		return row;
	}

	private static String stateName(JSONObject s) {
		switch (s.getString("state")) {
		case "open": return "待接单";
		case "doing": return "进行中";
		default: return "已完成";
		}
	}

	/** is_pay: state tab ("0" all, "1" delivering, "2" done, "6" cancelled); type: sort; status: pay tab */
	private String inSend(Map<String, String> p) {
		String dmId = courier(p).getString("dm_id");
		String state = p.getOrDefault("is_pay", "0");
		String sort = p.getOrDefault("type", "0");
		String pay = p.getOrDefault("status", "0").trim();
		List<JSONObject> rows = rows("orders", o -> dmId.equals(o.getString("dm_id"))
				&& (state.equals("0") || state.equals(deliveryState(o.getString("order_status"))))
				&& (pay.equals("0") || pay.equals("0".equals(o.getString("pay_type")) ? "2" : "1")));
		Comparator<JSONObject> order;
		if (sort.equals("num")) {
			order = Comparator.comparing(this::goodsNum);
		} else if (sort.equals("price")) {
			order = Comparator.comparing(this::price);
		} else {
			order = Comparator.comparing(o -> o.getString("add_time"));
		}
		rows.sort(order.reversed());
		return ok("获取成功", page(rows, p.get("per_page"), null, o -> {
			JSONObject row = new JSONObject(true);
			for (String key : new String[] {"consignee", "mobile", "add_time", "address", "order_status"}) {
				row.put(key, o.getString(key));
			}
			row.put("total", String.valueOf(goodsNum(o)));
			row.put("all_price", money(price(o)));
			row.put("message_url", url("/page/order?id=" + o.getString("id")));
			return row;
		}));
	}

	/** "1" delivering, "2" done, "6" cancelled, "0" waiting (untreated or picking), "4" refund */
	private static String deliveryState(String status) {
		switch (status) {
		case "12": return "1";
		case "13":
		case "2":
		case "3": return "2";
		case "6": return "6";
		case "11":
		case "0": return "0";
		default: return "4";
		}
	}

	private String manCalculation(Map<String, String> p) {
		String dmId = courier(p).getString("dm_id");
		String begin = p.get("begin_time");
		String end = p.get("end_time");
		List<JSONObject> rows = rows("orders",
				o -> dmId.equals(o.getString("dm_id")) && inRange(o.getString("add_time"), begin, end));
		int wait = 0, cancelled = 0, shipping = 0, done = 0;
		BigDecimal online = BigDecimal.ZERO;
		BigDecimal cash = BigDecimal.ZERO;
		for (JSONObject o : rows) {
			String state = deliveryState(o.getString("order_status"));
			if (state.equals("0")) {
				wait++;
			} else if (state.equals("6")) {
				cancelled++;
			} else if (state.equals("1")) {
				shipping++;
			} else if (state.equals("2")) {
				done++;
			}
			if (counted(o)) {
				if ("0".equals(o.getString("pay_type"))) {
					cash = cash.add(price(o));
				} else {
					online = online.add(price(o));
				}
			}
		}
		JSONObject counts = new JSONObject(true);
		counts.put("all_num", String.valueOf(rows.size()));
		counts.put("is_num", String.valueOf(rows.size() - wait - cancelled));
		counts.put("wait_num", String.valueOf(wait));
		counts.put("del_num", String.valueOf(cancelled));
		JSONObject ship = new JSONObject(true);
		ship.put("rel_num", String.valueOf(done));
		ship.put("ship_num", String.valueOf(shipping));
		JSONObject obj = new JSONObject(true);
		obj.put("type", rows.isEmpty() ? "0" : "1");
		obj.put("pay", money(online));
		obj.put("ship_money", money(cash));
		obj.put("man_calculation", counts);
		obj.put("ship_num", ship);
		return ok("获取成功", obj);
	}

	private String dmLatLng(Map<String, String> p) {
		JSONObject dm = courier(p);
		try {
			Double.parseDouble(p.get("lat"));
			Double.parseDouble(p.get("lng"));
		} catch (RuntimeException e) {
			throw new Fail("位置错误");
		}
		dm.put("lat", p.get("lat"));
		dm.put("lng", p.get("lng"));
		return ok("位置已更新", "");
	}

	private String jishiCore(Map<String, String> p) {
		String dmId = courier(p).getString("dm_id");
		List<JSONObject> ratings = rows("ratings", r -> dmId.equals(r.getString("dm_id")));
		int sum = 0;
		for (JSONObject r : ratings) {
			sum += r.getIntValue("score");
		}
		long stars = ratings.isEmpty() ? 0 : Math.round((double) sum / ratings.size());
		int done = rows("service_orders", s -> dmId.equals(s.getString("dm_id")) && "done".equals(s.getString("state"))).size()
				+ rows("orders", o -> dmId.equals(o.getString("dm_id"))
						&& "2".equals(deliveryState(o.getString("order_status")))).size();
		JSONObject obj = new JSONObject(true);
		obj.put("xingji", String.valueOf(Math.max(0, Math.min(5, stars))));
		obj.put("dm_ok", String.valueOf(done));
		obj.put("kefu_tel", store().getString("kefu_tel"));
		return ok("获取成功", obj);
	}

	private String jishiInfo(Map<String, String> p) {
		return ok("获取成功", one("shenfenzheng", courier(p).getString("shenfenzheng")));
	}

	private String uploadPic(Map<String, String> p) {
		JSONObject dm = courier(p);
		String data = p.get("pic");
		if (data == null || data.isEmpty()) {
			throw new Fail("请选择图片");
		}
		String fileName = p.getOrDefault("pic@file", "");
		String ext = fileName.contains(".") ? fileName.substring(fileName.lastIndexOf('.')) : ".jpg";
		String name = "dm" + dm.getString("dm_id") + "_" + System.currentTimeMillis() + ext;
		uploads.put(name, Base64.getDecoder().decode(data));
		dm.put("dm_img", "/upload/" + name);
		return ok("头像上传成功", one("user_pic", url("/upload/" + name)));
	}

	private String pingjiaList(Map<String, String> p) {
		String dmId = courier(p).getString("dm_id");
		List<JSONObject> rows = rows("ratings", r -> dmId.equals(r.getString("dm_id")));
		return ok("获取成功", page(rows, p.get("page"), "add_time", r -> {
			JSONObject row = new JSONObject(true);
			for (String key : new String[] {"user_nickname", "rev_text", "add_time", "rev_type", "score"}) {
				row.put(key, r.getString(key));
			}
			return row;
		}));
	}

	// ---- pages ----

	/** GET pages: returns {content type, body} or null */
	Object[] page(String path, Map<String, String> q) {
		if (path.startsWith("/img/")) {
			return new Object[] {"image/png", placeholder(path)};
		}
		if (path.startsWith("/upload/")) {
			byte[] bytes = uploads.get(path.substring("/upload/".length()));
			return bytes == null ? null : new Object[] {path.endsWith(".png") ? "image/png" : "image/jpeg", bytes};
		}
		if (path.equals("/page/done")) {
			return new Object[] {"application/json", donePage(find("service_orders", "id", q.get("id")), q.get("dm_id"))};
		}
		String html;
		switch (path) {
		case "/page/order": html = orderPage(find("orders", "id", q.get("id"))); break;
		case "/page/service": html = servicePage(find("service_orders", "id", q.get("id")), q.get("dm_id")); break;
		case "/page/map": html = mapPage(find("service_orders", "id", q.get("id"))); break;
		case "/page/feedback": html = feedbackPage(find("feedback", "id", q.get("id"))); break;
		default: return null;
		}
		return html == null ? null : new Object[] {"text/html; charset=utf-8", html};
	}

	private static String html(String title, String body) {
		return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>"
				+ title + "</h3>" + body + "</body></html>";
	}

	private static String esc(String s) {
		return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	private String orderPage(JSONObject o) {
		if (o == null) {
			return null;
		}
		StringBuilder b = new StringBuilder();
		b.append("<p>订单编号：").append(esc(o.getString("order_sn"))).append("</p><p>下单时间：")
				.append(esc(o.getString("add_time"))).append("</p><ul>");
		for (Object g : o.getJSONArray("son")) {
			JSONObject good = (JSONObject) g;
			b.append("<li>").append(esc(good.getString("goods_name"))).append(" × ").append(esc(good.getString("num")))
					.append(" ￥").append(esc(good.getString("price"))).append("</li>");
		}
		b.append("</ul><p>合计：￥").append(money(price(o))).append("（").append("0".equals(o.getString("pay_type")) ? "货到付款" : "在线支付")
				.append("）</p><p>收货人：").append(esc(o.getString("consignee"))).append(" ").append(esc(o.getString("mobile")))
				.append("</p><p>地址：").append(esc(o.getString("address"))).append("</p>");
		return html("订单详情", b.toString());
	}

	private String servicePage(JSONObject s, String dmId) {
		if (s == null) {
			return null;
		}
		StringBuilder b = new StringBuilder();
		b.append("<p>服务：").append(esc(s.getString("cate_name"))).append("</p><p>时间：").append(esc(s.getString("time")))
				.append("</p><p>地址：").append(esc(s.getString("address"))).append("</p><p>状态：").append(stateName(s))
				.append("</p><p><a href=\"javascript:window.messon_finish.map('").append(url("/page/map?id=" + s.getString("id")))
				.append("')\">查看地图</a></p>");
		if (dmId != null && find("couriers", "dm_id", dmId) != null) {
			String enc = Base64.getEncoder().encodeToString(dmId.getBytes(StandardCharsets.UTF_8));
			String encId = Base64.getEncoder().encodeToString(s.getString("id").getBytes(StandardCharsets.UTF_8));
			if ("open".equals(s.getString("state"))) {
				b.append("<button onclick=\"post('/action/or_order','dm_id=").append(enc).append("&or_order=").append(encId)
						.append("',function(){window.messon_finish.finish();})\">抢单</button>");
			} else if ("doing".equals(s.getString("state")) && dmId.equals(s.getString("dm_id"))) {
				b.append("<button onclick=\"post('/page/done?id=").append(esc(s.getString("id"))).append("&dm_id=").append(esc(dmId))
						.append("','',function(){window.messon_finish.finish1();})\">完成服务</button>");
			}
			b.append("<script>function post(u,d,f){var x=new XMLHttpRequest();x.open('POST',u);")
					.append("x.setRequestHeader('Content-Type','application/x-www-form-urlencoded');")
					.append("x.onload=function(){var r=JSON.parse(x.responseText);if(r.code==200){f();}else{alert(r.message);}};")
					.append("x.send(d);}</script>");
		}
		return html("服务详情", b.toString());
	}

	/** the service page's "完成服务" button: the courier who took the order marks it done */
	private String donePage(JSONObject s, String dmId) {
		if (s == null || !"doing".equals(s.getString("state")) || dmId == null || !dmId.equals(s.getString("dm_id"))) {
			return envelope(FAIL, "该订单不能完成", null);
		}
		s.put("state", "done");
		return envelope(OK, "处理完成", null);
	}

	private String mapPage(JSONObject s) {
		if (s == null) {
			return null;
		}
		JSONObject shop = find("shops", "shop_id", s.getString("shop_id"));
		return html("商家地图", "<p>" + esc(shop.getString("shop_name")) + "</p><p>" + esc(s.getString("address")) + "</p>");
	}

	private String feedbackPage(JSONObject f) {
		if (f == null) {
			return null;
		}
		return html("反馈详情", "<p>" + esc(f.getString("feed_desc")) + "</p><p>时间：" + esc(f.getString("add_time"))
				+ "</p><p>回复：" + (f.getString("feed_return").isEmpty() ? "暂无回复" : esc(f.getString("feed_return"))) + "</p>");
	}

	/** one solid square, its colour from the image's name */
	private static byte[] placeholder(String name) {
		BufferedImage image = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
		int rgb = Color.HSBtoRGB((name.hashCode() & 0xff) / 255f, 0.5f, 0.8f);
		for (int x = 0; x < 16; x++) {
			for (int y = 0; y < 16; y++) {
				image.setRGB(x, y, rgb);
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			ImageIO.write(image, "png", out);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return out.toByteArray();
	}

	// ---- store helpers ----

	private JSONObject store() {
		return server.store();
	}

	private JSONArray list(String name) {
		return store().getJSONArray(name);
	}

	private JSONObject find(String list, String key, String value) {
		for (Object item : list(list)) {
			JSONObject o = (JSONObject) item;
			if (value != null && value.equals(o.getString(key))) {
				return o;
			}
		}
		return null;
	}

	private List<JSONObject> rows(String list, Predicate<JSONObject> keep) {
		List<JSONObject> out = new ArrayList<>();
		for (Object item : list(list)) {
			if (keep.test((JSONObject) item)) {
				out.add((JSONObject) item);
			}
		}
		return out;
	}

	/** newest first by sortKey (null: keep the order given), ten a page; past the end an empty array */
	private JSONArray page(List<JSONObject> rows, String page, String sortKey, java.util.function.Function<JSONObject, JSONObject> row) {
		if (sortKey != null) {
			rows.sort(Comparator.comparing((JSONObject o) -> o.getString(sortKey)).reversed());
		}
		int n;
		try {
			n = Math.max(1, Integer.parseInt(page.trim()));
		} catch (RuntimeException e) {
			n = 1;
		}
		JSONArray out = new JSONArray();
		for (int i = (n - 1) * PAGE_SIZE; i < Math.min(rows.size(), n * PAGE_SIZE); i++) {
			out.add(row.apply(rows.get(i)));
		}
		return out;
	}

	private JSONObject shop(Map<String, String> p) {
		JSONObject shop = find("shops", "shop_id", p.get("shop_id"));
		if (shop == null) {
			throw new Fail("商户不存在，请重新登录");
		}
		return shop;
	}

	private JSONObject courier(Map<String, String> p) {
		JSONObject dm = find("couriers", "dm_id", p.get("dm_id"));
		if (dm == null) {
			throw new Fail("配送员不存在，请重新登录");
		}
		return dm;
	}

	private String nextId(String list) {
		int max = 0;
		for (Object item : list(list)) {
			max = Math.max(max, ((JSONObject) item).getIntValue("id"));
		}
		return String.valueOf(max + 1);
	}

	private static JSONObject one(String key, Object value) {
		JSONObject obj = new JSONObject(true);
		obj.put(key, value);
		return obj;
	}

	private String url(String path) {
		return path != null && path.startsWith("/") ? server.root() + path : path;
	}

	private int goodsNum(JSONObject o) {
		int n = 0;
		for (Object g : o.getJSONArray("son")) {
			n += ((JSONObject) g).getIntValue("num");
		}
		return n;
	}

	private BigDecimal price(JSONObject o) {
		BigDecimal sum = BigDecimal.ZERO;
		for (Object g : o.getJSONArray("son")) {
			JSONObject good = (JSONObject) g;
			sum = sum.add(new BigDecimal(good.getString("price")).multiply(new BigDecimal(good.getString("num"))));
		}
		return sum;
	}

	/** orders that count as sales: not cancelled, refunded or being refunded */
	private static boolean counted(JSONObject o) {
		String status = o.getString("order_status");
		return !status.equals("4") && !status.equals("5") && !status.equals("6");
	}

	/** begin/end as yyyy-MM-dd, "0" or empty for no bound; both ends included */
	private static boolean inRange(String time, String begin, String end) {
		String day = time.substring(0, 10);
		boolean afterBegin = begin == null || begin.isEmpty() || begin.equals("0") || day.compareTo(begin) >= 0;
		boolean beforeEnd = end == null || end.isEmpty() || end.equals("0") || day.compareTo(end) <= 0;
		return afterBegin && beforeEnd;
	}

	private static String money(BigDecimal value) {
		return value.setScale(2, RoundingMode.HALF_UP).toPlainString();
	}

	private static String now() {
		return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm"));
	}
}
