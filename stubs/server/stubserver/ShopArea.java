// Part of the app's server replacement: the endpoints of the shop area (seed: seed-shop.json).
// It lists the shop's courses per subject, keeps each member's selection (the cart) and orders, and
// never takes a payment: an order is opened only when it costs nothing, and signing for a payment
// service or a UnionPay order number are refused, as there is no payment service here.
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

class ShopArea extends Area {

	ShopArea(AppServer server) {
		super(server);
	}

	@Override
	String route(String path, Map<String, String> p) throws Exception {
		if (path.endsWith("/mobile/shop/getCourseList.shtm")) {
			return courseList(p.get("subjectIDs"));
		}
		if (path.endsWith("/mobile/shop/getCoursePromot.shtm")) {
			return promotion(p.get("courseIDs"));
		}
		if (path.endsWith("/mobile/shop/getRecruitPlan.shtm")) {
			return recruitPlan(p.get("courseEduID"));
		}
		if (path.endsWith("/mobile/shop/plan.shtm")) {
			return planPage(p.get("courseEduID"), p.get("page"));
		}
		if (path.endsWith("/mobile/shop/syncSelectCourse.shtm")) {
			return syncSelection(p.get("uid"), p.get("selectCourse"));
		}
		if (path.endsWith("/mobile/shop/deleteSelectCourse.shtm")) {
			return deleteSelection(p.get("uid"), p.get("courseids"));
		}
		if (path.endsWith("/mobile/shop/order.shtm")) {
			return order(p.get("uid"), p.get("courseids"));
		}
		if (path.endsWith("/mobile/shop/openCourse.shtm")) {
			return openCourse(p.get("uid"));
		}
		if (path.endsWith("/mobile/shop/sign.shtm")) {
			return failure("0", "支付服务不可用");
		}
		if (path.endsWith("/mobile/shop/unionPay.shtm")) {
			return "";
		}
		if (path.endsWith("/mobile/shop/unionNotify.shtm")) {
			return failure("0", "订单未支付");
		}
		return null;
	}

	private String courseList(String subjectIds) throws Exception {
		List<String> subjects = ids(subjectIds);
		if (subjects.isEmpty()) {
			return failure("0", "没有科目");
		}
		JSONArray list = new JSONArray();
		JSONArray courses = server.data.getJSONArray("shopCourses");
		for (int i = 0; i < courses.length(); i++) {
			JSONObject c = courses.getJSONObject(i);
			if (subjects.contains(String.valueOf(c.getInt("eduSubjectID")))) {
				list.put(c);
			}
		}
		return new JSONObject().put("code", "1").put("courseList", list).toString();
	}

	/** The promotions of the selected courses, or code -1 when none applies. */
	private String promotion(String courseIds) throws Exception {
		StringBuilder content = new StringBuilder();
		for (String id : ids(courseIds)) {
			JSONObject promotion = AppServer.find(server.data.getJSONArray("shopPromotions"), "courseid", id);
			if (promotion != null) {
				content.append(content.length() > 0 ? "<br />" : "").append(promotion.getString("content"));
			}
		}
		if (content.length() == 0) {
			return failure("-1", "没有促销");
		}
		return new JSONObject().put("code", "1").put("content", content.toString()).toString();
	}

	private String recruitPlan(String majorId) throws Exception {
		JSONObject plan = AppServer.find(server.data.getJSONArray("recruitPlans"), "courseEduID", majorId);
		if (plan == null) {
			return failure("0", "暂无招生计划");
		}
		JSONArray urls = new JSONArray();
		for (int i = 0; i < plan.getJSONArray("pages").length(); i++) {
			urls.put(new JSONObject().put("url",
					"http://www.school.example/mobile/shop/plan.shtm?courseEduID=" + majorId + "&page=" + i));
		}
		return new JSONObject().put("code", "1").put("classURL", urls).toString();
	}

	private String planPage(String majorId, String page) throws Exception {
		JSONObject plan = AppServer.find(server.data.getJSONArray("recruitPlans"), "courseEduID", majorId);
		JSONObject major = AppServer.find(server.data.getJSONArray("majors"), "courseEduID", majorId);
		if (plan == null || major == null) {
			return null;
		}
		String title = plan.getJSONArray("pages").optString(Integer.parseInt(page), "");
		return "<html><head><title>" + title + "</title></head><body><h1>" + major.getString("courseEduName")
				+ " " + title + "</h1></body></html>";
	}

	/** Adds the ids to the member's selection (dropping unknown and bought courses) and lists it. */
	private String syncSelection(String uid, String selectCourse) throws Exception {
		if (AppServer.find(server.data.getJSONArray("users"), "uid", uid) == null) {
			return failure("-9", "请先登录");
		}
		Set<String> selection = selection(uid);
		selection.addAll(ids(selectCourse));
		JSONArray out = new JSONArray();
		for (String id : new ArrayList<String>(selection)) {
			JSONObject course = AppServer.find(server.data.getJSONArray("shopCourses"), "courseid", id);
			if (course == null || bought(uid, course)) {
				selection.remove(id);
				continue;
			}
			JSONObject subject = null;
			JSONObject major = null;
			JSONArray majors = server.data.getJSONArray("majors");
			for (int m = 0; m < majors.length() && subject == null; m++) {
				major = majors.getJSONObject(m);
				subject = AppServer.find(major.getJSONArray("subjects"), "eduSubjectID",
						String.valueOf(course.getInt("eduSubjectID")));
			}
			out.put(new JSONObject().put("courseid", id).put("coursePrice", String.valueOf(course.getInt("price")))
					.put("selCourseTitle", course.getString("mobileTitle"))
					.put("selEduSubjectName", subject == null ? "" : subject.getString("eduSubjectName"))
					.put("courseEduName", subject == null ? "" : major.getString("courseEduName")));
		}
		server.data.getJSONObject("shopSelections").put(uid, new JSONArray(selection));
		return new JSONObject().put("code", "1").put("selectCourse", out).toString();
	}

	private String deleteSelection(String uid, String courseIds) throws Exception {
		if (AppServer.find(server.data.getJSONArray("users"), "uid", uid) == null) {
			return "false";
		}
		Set<String> selection = selection(uid);
		selection.removeAll(ids(courseIds));
		server.data.getJSONObject("shopSelections").put(uid, new JSONArray(selection));
		return "true";
	}

	/** The order of the courses, in XML; a combination gets the combo discount. It starts unpaid. */
	private String order(String uid, String courseIds) throws Exception {
		double sum = 0;
		int count = 0;
		for (String id : ids(courseIds)) {
			JSONObject course = AppServer.find(server.data.getJSONArray("shopCourses"), "courseid", id);
			if (course != null && !bought(uid, course)) {
				sum += course.getInt("price");
				count++;
			}
		}
		if (AppServer.find(server.data.getJSONArray("users"), "uid", uid) == null || count == 0) {
			return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><order><code>0</code></order>";
		}
		JSONObject combo = server.data.getJSONObject("shopComboDiscount");
		boolean discounted = count >= combo.getInt("minCourses");
		double discount = discounted ? Math.round(sum * (1 - combo.getDouble("rate")) * 100) / 100.0 : 0;
		String pay = money(sum - discount);
		server.data.getJSONArray("shopOrders").put(new JSONObject().put("orderID", "SO" + (server.data.getJSONArray("shopOrders").length() + 1))
				.put("uid", uid).put("courseids", courseIds).put("payMoney", pay).put("paid", false));
		return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><order><code>1</code><cousesMoney>" + money(sum)
				+ "</cousesMoney><account>0.00</account><cardbalance>0.00</cardbalance><discountMoney>" + money(discount)
				+ "</discountMoney><payMoney>" + pay + "</payMoney><zk>" + (discounted ? "1" : "0") + "</zk><agio>"
				+ (discounted ? combo.getString("agio") : "") + "</agio><cardName>" + (discounted ? combo.getString("name") : "")
				+ "</cardName></order>";
	}

	/** Opens the member's last order only when it costs nothing (or was paid, which never happens here). */
	private String openCourse(String uid) throws Exception {
		JSONArray orders = server.data.getJSONArray("shopOrders");
		for (int i = orders.length() - 1; i >= 0; i--) {
			JSONObject order = orders.getJSONObject(i);
			if (order.getString("uid").equals(uid)) {
				if (!order.getBoolean("paid") && Double.parseDouble(order.getString("payMoney")) > 0) {
					return failure("0", "订单未支付");
				}
				for (String id : ids(order.getString("courseids"))) {
					JSONObject course = AppServer.find(server.data.getJSONArray("shopCourses"), "courseid", id);
					JSONObject subject = AppServer.findSubject(server.data, "eduSubjectID",
							String.valueOf(course.getInt("eduSubjectID")));
					server.data.getJSONArray("enrolments").put(new JSONObject().put("uid", uid)
							.put("eduSubjectID", subject.getString("eduSubjectID")).put("courseID", subject.getString("courseID")));
				}
				return new JSONObject().put("code", "1").toString();
			}
		}
		return failure("0", "没有订单");
	}

	/** Whether the member is enrolled in the course's subject. */
	private boolean bought(String uid, JSONObject course) throws Exception {
		JSONArray enrolments = server.data.getJSONArray("enrolments");
		for (int i = 0; i < enrolments.length(); i++) {
			JSONObject e = enrolments.getJSONObject(i);
			if (e.getString("uid").equals(uid) && e.getString("eduSubjectID").equals(String.valueOf(course.getInt("eduSubjectID")))) {
				return true;
			}
		}
		return false;
	}

	private Set<String> selection(String uid) throws Exception {
		Set<String> selection = new LinkedHashSet<String>();
		JSONArray stored = server.data.getJSONObject("shopSelections").optJSONArray(uid);
		for (int i = 0; stored != null && i < stored.length(); i++) {
			selection.add(stored.getString(i));
		}
		return selection;
	}

	private static List<String> ids(String joined) {
		List<String> ids = new ArrayList<String>();
		for (String id : Arrays.asList(joined == null ? new String[0] : joined.split(","))) {
			if (!id.trim().isEmpty()) {
				ids.add(id.trim());
			}
		}
		return ids;
	}

	private static String money(double amount) {
		return String.format("%.2f", amount);
	}

	private static String failure(String code, String msg) throws Exception {
		return new JSONObject().put("code", code).put("msg", msg).toString();
	}
}
