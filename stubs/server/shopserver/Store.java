// The stand-in shop server for this project's tests: all of its state, in memory, seeded from data.json.
package shopserver;

import com.google.gson.Gson;

import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/** Everything the server holds. Tests may read and change any field; reset() reloads the seed. */
public class Store {

	public static final String[] STATE_DES = {"", "订单已提交，等待支付", "支付成功，等待发货", "商家已发货，等待收货",
			"已签收", "退款中", "订单已取消", "交易已关闭", "订单已作废"};

	public static class User {
		public String userId = "", phone = "", password = "", name = "", birthday = "", img = "head.png";
		/** "1" reviewed, "2" frozen, "3" awaiting review, "4" rejected. */
		public String review = "3";
		public double points;
		/** Last sign-in day (yyyy-MM-dd) and the run of days it ended. */
		public String signDate = "";
		public int signDays;
		public String shop = "", city = "", salesman = "";
	}

	public static class Model {
		public String ggId = "", ggTitle = "", ggPrice = "0.00";
	}

	public static class Goods {
		public String proId = "", proTitle = "", desc = "", img = "", sub = "", faultCode = "0";
		public List<String> flags = new ArrayList<>();
		public int kucun, limitBuyNum;
		public List<Model> models = new ArrayList<>();
	}

	public static class Sub {
		public String sortTwoId = "", sortTwoTitle = "", img = "";
	}

	public static class Category {
		public String classId = "", title = "";
		public List<Sub> subs = new ArrayList<>();
	}

	public static class Section {
		public String key = "", sortTitle = "", classId = "";
	}

	public static class CartRow {
		public String cartId = "", userId = "", ggId = "", time = "";
		public int nums;
	}

	public static class Address {
		public String addrId = "", userId = "", consignee = "", telephone = "", province = "", city = "", country = "", address = "";
	}

	public static class Item {
		public String proId = "", ggId = "", title = "", img = "", gprice = "0.00";
		public int num;
	}

	public static class Status {
		public String state = "", des = "", time = "";
	}

	public static class Order {
		public String orderid = "", userId = "", addtime = "", sureTime = "", state = "1", paytype = "", addrId = "";
		/** "0" goods order, "1" postage top-up. */
		public String type = "0";
		public String consignee = "", telephone = "", province = "", city = "", district = "", address = "", expressname = "";
		public List<Item> items = new ArrayList<>();
		public double total, couponprice, integral, actual;
		public String couponId = "";
		/** True when the stock was already taken at ordering (clearance orders). */
		public boolean stockTaken;
		public List<Status> history = new ArrayList<>();
	}

	public static class CouponTemplate {
		public String tplId = "", couTitle = "", couClass = "", couponStyle = "", des = "", fullPrice = "0.00", subtractPrice = "0.00";
		public int days = 30;
		public boolean claimable;
	}

	public static class UserCoupon {
		/** state: "unused" or "used"; an unused one past endDate counts as expired. */
		public String couId = "", userId = "", tplId = "", state = "unused", endDate = "";
	}

	public static class Favourite {
		public String userId = "", proId = "";
	}

	public static class Ledger {
		public String userId = "", operation_type = "+", before_integral = "", now_integral = "", integralNum = "", operationTime = "";
	}

	public static class News {
		public String newsId = "", newsTitle = "", img = "", addDate = "", content = "";
	}

	public static class Business {
		public String id = "", img = "", businessContent = "", businessTime = "", content = "";
	}

	public static class Feedback {
		public String userId = "", phone = "", content = "", time = "";
		public List<String> pictures = new ArrayList<>();
	}

	public static class GroupBuy {
		public String userId = "", name = "", phone = "", area = "", remark = "";
	}

	public static class PasswordRequest {
		public String phone = "", shop = "", city = "";
	}

	public static class Shipping {
		public String methodId = "", methodTitle = "";
	}

	public List<User> users = new ArrayList<>();
	public List<Category> categories = new ArrayList<>();
	public List<Section> sections = new ArrayList<>();
	public List<Goods> goods = new ArrayList<>();
	public List<String> banners = new ArrayList<>();
	public List<News> news = new ArrayList<>();
	public List<Business> business = new ArrayList<>();
	public List<CouponTemplate> couponTemplates = new ArrayList<>();
	public List<UserCoupon> coupons = new ArrayList<>();
	public List<Address> addresses = new ArrayList<>();
	public List<Order> orders = new ArrayList<>();
	public List<CartRow> carts = new ArrayList<>();
	public List<Favourite> favourites = new ArrayList<>();
	public List<Ledger> ledger = new ArrayList<>();
	public List<Feedback> feedback = new ArrayList<>();
	public List<GroupBuy> groupBuys = new ArrayList<>();
	public List<PasswordRequest> passwordRequests = new ArrayList<>();
	public List<Double> signScores = new ArrayList<>();
	public List<String> hotSearch = new ArrayList<>();
	public List<Shipping> shipping = new ArrayList<>();
	public Map<String, String> kefu = new HashMap<>();
	public Map<String, String> pay = new HashMap<>();
	/** Uploaded files by the name they are served under (PORT + "img/" + name). */
	public Map<String, byte[]> files = new HashMap<>();
	public int nextId = 1000;
	/** The day the server takes as today (yyyy-MM-dd); empty means the real date. */
	public String today = "";

	/** Reloads the seed from data.json, dropping everything the tests and the app changed. */
	public synchronized void reset() {
		try (Reader r = new InputStreamReader(ShopServer.class.getResourceAsStream("data.json"), StandardCharsets.UTF_8)) {
			Store fresh = new Gson().fromJson(r, Store.class);
			for (Field f : Store.class.getFields()) {
				if (!Modifier.isStatic(f.getModifiers())) f.set(this, f.get(fresh));
			}
		} catch (Exception e) {
			throw new IllegalStateException("data.json", e);
		}
		for (Order o : orders) {
			for (Item it : o.items) fillItem(it, it.ggId, it.num);
			fillOrder(o, o.addtime, address(o.userId, o.addrId));
			for (int s = 2; s <= Integer.parseInt(o.state); s++) addStatus(o, String.valueOf(s), o.addtime);
		}
	}

	public synchronized String newId() {
		return String.valueOf(nextId++);
	}

	public LocalDate today() {
		return today.isEmpty() ? LocalDate.now() : LocalDate.parse(today);
	}

	public User user(String userId) {
		return users.stream().filter(u -> u.userId.equals(userId)).findFirst().orElse(null);
	}

	public User userByPhone(String phone) {
		return users.stream().filter(u -> u.phone.equals(phone)).findFirst().orElse(null);
	}

	public Goods goods(String proId) {
		return goods.stream().filter(g -> g.proId.equals(proId)).findFirst().orElse(null);
	}

	/** The goods that holds the model ggId. */
	public Goods goodsOfModel(String ggId) {
		return goods.stream().filter(g -> model(g, ggId) != null).findFirst().orElse(null);
	}

	public Model model(String ggId) {
		Goods g = goodsOfModel(ggId);
		return g == null ? null : model(g, ggId);
	}

	static Model model(Goods g, String ggId) {
		return g.models.stream().filter(m -> m.ggId.equals(ggId)).findFirst().orElse(null);
	}

	public List<CartRow> cart(String userId) {
		return carts.stream().filter(c -> c.userId.equals(userId)).collect(Collectors.toList());
	}

	public List<Address> addresses(String userId) {
		return addresses.stream().filter(a -> a.userId.equals(userId)).collect(Collectors.toList());
	}

	public Address address(String userId, String addrId) {
		return addresses(userId).stream().filter(a -> a.addrId.equals(addrId)).findFirst().orElse(null);
	}

	public Order order(String orderid) {
		return orders.stream().filter(o -> o.orderid.equals(orderid)).findFirst().orElse(null);
	}

	public List<Order> orders(String userId) {
		return orders.stream().filter(o -> o.userId.equals(userId)).collect(Collectors.toList());
	}

	public List<UserCoupon> coupons(String userId) {
		return coupons.stream().filter(c -> c.userId.equals(userId)).collect(Collectors.toList());
	}

	public CouponTemplate template(String tplId) {
		return couponTemplates.stream().filter(t -> t.tplId.equals(tplId)).findFirst().orElse(null);
	}

	public boolean expired(UserCoupon c) {
		return LocalDate.parse(c.endDate).isBefore(today());
	}

	public List<Favourite> favourites(String userId) {
		return favourites.stream().filter(f -> f.userId.equals(userId)).collect(Collectors.toList());
	}

	public List<Ledger> ledger(String userId) {
		return ledger.stream().filter(l -> l.userId.equals(userId)).collect(Collectors.toList());
	}

	/** Moves an order to a state (1-8) and records the change in its history. */
	public synchronized void setOrderState(String orderid, String state) {
		Order o = order(orderid);
		o.state = state;
		addStatus(o, state, ShopServer.now());
	}

	/** Adds points (negative to take them) and writes the ledger entry. */
	public void addPoints(User u, double amount) {
		Ledger l = new Ledger();
		l.userId = u.userId;
		l.operation_type = amount >= 0 ? "+" : "-";
		l.before_integral = ShopServer.money(u.points);
		u.points += amount;
		l.now_integral = ShopServer.money(u.points);
		l.integralNum = ShopServer.money(Math.abs(amount));
		l.operationTime = ShopServer.now();
		ledger.add(l);
	}

	void fillItem(Item it, String ggId, int num) {
		Goods g = goodsOfModel(ggId);
		Model m = model(g, ggId);
		it.proId = g.proId;
		it.ggId = ggId;
		it.title = g.proTitle + " " + m.ggTitle;
		it.img = g.img;
		it.gprice = m.ggPrice;
		it.num = num;
	}

	/** Totals, address copy, deadline and the first history entry of a new order. */
	void fillOrder(Order o, String time, Address a) {
		o.addtime = time;
		o.sureTime = ShopServer.deadline(time);
		o.total = o.items.stream().mapToDouble(i -> ShopServer.num(i.gprice) * i.num).sum();
		o.actual = Math.max(0, o.total - o.couponprice - o.integral);
		if (a != null) {
			o.addrId = a.addrId;
			o.consignee = a.consignee;
			o.telephone = a.telephone;
			o.province = a.province;
			o.city = a.city;
			o.district = a.country;
			o.address = a.address;
		}
		if (o.expressname.isEmpty() && !shipping.isEmpty() && "0".equals(o.type)) o.expressname = shipping.get(0).methodTitle;
		o.history.clear();
		addStatus(o, "1", time);
	}

	void addStatus(Order o, String state, String time) {
		Status s = new Status();
		s.state = state;
		s.des = STATE_DES[Integer.parseInt(state)];
		s.time = time;
		o.history.add(s);
	}
}
