// The stand-in shop server for this project's tests: account endpoints (login, register, profile,
// password, customer service, feedback, group-buy applications).
package shopserver;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;
import java.util.function.Function;

import static shopserver.ShopServer.map;
import static shopserver.ShopServer.result;

class AccountApi {

	static void register(Map<String, Function<ShopServer.Req, Object>> routes) {
		routes.put("Login", AccountApi::login);
		routes.put("Register", AccountApi::register);
		routes.put("RegisterPassword", AccountApi::registerPassword);
		// A shop with no service contact set answers without "user".
		routes.put("KEFU", r -> r.store.kefu.isEmpty() ? result("0")
				: map("result", "1", "user", map("p_username", r.store.kefu.get("p_username"), "p_pho", r.store.kefu.get("p_pho"))));
		routes.put("USERSET", AccountApi::userSet);
		routes.put("REPASSWORD", AccountApi::rePassword);
		routes.put("COMPLAINT", AccountApi::complaint);
		routes.put("GroupOn", AccountApi::groupOn);
	}

	/** phoneNmuber + Base64 passWord: "0" wrong, "1" ok, else the review state (2 frozen, 3 pending, 4 rejected). */
	static Object login(ShopServer.Req r) {
		Store.User u = r.store.userByPhone(r.get("phoneNmuber"));
		String pwd = r.get("passWord");
		if (u == null || pwd == null || !pwd.trim().equals(u.password.trim())) return result("0");
		if (!"1".equals(u.review)) return result(u.review);
		return map("result", "1", "userId", u.userId, "img", r.img(u.img), "p_username", u.name, "p_birth", u.birthday);
	}

	static Object register(ShopServer.Req r) {
		String phone = r.get("phoneNumber");
		if (phone == null || !r.has("password") || !r.has("dianpuName") || !r.has("City")) return result("0");
		if (r.store.userByPhone(phone) != null) return result("2");
		Store.User u = new Store.User();
		u.userId = r.store.newId();
		u.phone = phone;
		u.password = r.get("password").trim();
		u.name = r.get("dianpuName");
		u.shop = r.get("dianpuName");
		u.city = r.get("City");
		u.salesman = r.params.getOrDefault("cust_id", "");
		r.store.users.add(u);
		return result("1");
	}

	static Object registerPassword(ShopServer.Req r) {
		if (r.store.userByPhone(r.get("phoneNumber")) == null) return result("2");
		Store.PasswordRequest q = new Store.PasswordRequest();
		q.phone = r.get("phoneNumber");
		q.shop = r.params.getOrDefault("dianpuName", "");
		q.city = r.params.getOrDefault("City", "");
		r.store.passwordRequests.add(q);
		return result("1");
	}

	/** Stores name, birthday and an uploaded head image, which becomes the user's img. */
	static Object userSet(ShopServer.Req r) {
		Store.User u = r.store.user(r.get("userId"));
		if (u == null) return result("0");
		if (r.has("p_username")) u.name = r.get("p_username");
		if (r.has("p_birth")) u.birthday = r.get("p_birth");
		if (r.files.containsKey("img")) u.img = r.files.get("img");
		return result("1");
	}

	/** old_password arrives as typed, new_password in Base64. */
	static Object rePassword(ShopServer.Req r) {
		Store.User u = r.store.user(r.get("userId"));
		if (u == null || !r.has("old_password") || !r.has("new_password")) return result("0");
		String old = Base64.getEncoder().encodeToString(r.get("old_password").getBytes(StandardCharsets.UTF_8));
		if (!old.equals(u.password.trim())) return result("2");
		u.password = r.get("new_password").trim();
		return result("1");
	}

	static Object complaint(ShopServer.Req r) {
		if (!r.has("content")) return result("0");
		Store.Feedback f = new Store.Feedback();
		f.userId = r.params.getOrDefault("userId", "");
		f.phone = r.params.getOrDefault("userPhone", "");
		f.content = r.get("content");
		f.time = ShopServer.now();
		f.pictures.addAll(r.files.values());
		r.store.feedback.add(f);
		return result("1");
	}

	/** Refused ("0") for a user the server does not know or a missing field. */
	static Object groupOn(ShopServer.Req r) {
		if (r.store.user(r.get("userId")) == null) return result("0");
		String[] keys = {"groupBuyingName", "groupBuyingPhone", "groupBuyingArea", "groupBuyingRemark"};
		for (String k : keys) if (!r.has(k)) return result("0");
		Store.GroupBuy g = new Store.GroupBuy();
		g.userId = r.params.getOrDefault("userId", "");
		g.name = r.get(keys[0]);
		g.phone = r.get(keys[1]);
		g.area = r.get(keys[2]);
		g.remark = r.get(keys[3]);
		r.store.groupBuys.add(g);
		return result("1");
	}
}
