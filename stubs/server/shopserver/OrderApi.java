// The stand-in shop server for this project's tests: goods detail, favourites, cart, addresses,
// coupons in use, orders and payment endpoints.
package shopserver;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Function;
import java.util.stream.Collectors;

import static shopserver.ShopServer.map;
import static shopserver.ShopServer.money;
import static shopserver.ShopServer.num;
import static shopserver.ShopServer.result;

class OrderApi {

	static void register(Map<String, Function<ShopServer.Req, Object>> routes) {
		routes.put("USE_COUPON", OrderApi::useCoupon);
		routes.put("GCOLLECT", OrderApi::collect);
		routes.put("MYCOLLECT", r -> {
			List<Object> list = r.store.favourites(r.get("userId")).stream().map(f -> r.store.goods(f.proId))
					.filter(g -> g != null).map(g -> BrowseApi.product(r, g)).collect(Collectors.toList());
			return map("result", list.isEmpty() ? "0" : "1", "prolist", list);
		});
		routes.put("CANCELCOLLECT", r -> result(r.store.favourites.removeIf(f -> f.userId.equals(r.get("userId"))
				&& f.proId.equals(r.get("goodId"))) ? "1" : "0"));
		routes.put("ProDetail", OrderApi::proDetail);
		routes.put("INCART", OrderApi::inCart);
		routes.put("Cart", OrderApi::cart);
		routes.put("SHIPPING_METHOD", r -> map("result", "1", "methodarry", r.store.shipping.stream()
				.map(m -> map("methodId", m.methodId, "methodTitle", m.methodTitle)).collect(Collectors.toList())));
		routes.put("ALLADDRESS", OrderApi::allAddress);
		routes.put("SAVEADDRESS", OrderApi::saveAddress);
		routes.put("AddOrder", OrderApi::addOrder);
		routes.put("AddOrderFaultCode", OrderApi::addOrderFaultCode);
		routes.put("CATORDER", OrderApi::catOrder);
		routes.put("POSTAGECOM", OrderApi::postage);
		routes.put("MYORDER", OrderApi::myOrder);
		routes.put("ORDERDATAIL", OrderApi::orderDetail);
		routes.put("ORDERSTATUS", OrderApi::orderStatus);
	}

	static int count(String s) {
		return (int) num(s);
	}

	static Map<String, Object> couponJson(ShopServer.Req r, Store.UserCoupon c) {
		Store.CouponTemplate t = r.store.template(c.tplId);
		return map("couId", c.couId, "couTitle", t.couTitle, "couClass", t.couClass, "couponStyle", t.couponStyle,
				"des", t.des, "endDate", c.endDate, "subtractPrice", t.subtractPrice, "fullPrice", t.fullPrice);
	}

	/** type 1: the usable coupons; type 2: unused, used and expired, each always sent. */
	static Object useCoupon(ShopServer.Req r) {
		List<Object> available = new ArrayList<>(), used = new ArrayList<>(), expired = new ArrayList<>();
		for (Store.UserCoupon c : r.store.coupons(r.get("userId"))) {
			if ("used".equals(c.state)) used.add(couponJson(r, c));
			else if (r.store.expired(c)) expired.add(couponJson(r, c));
			else available.add(couponJson(r, c));
		}
		if ("1".equals(r.get("type"))) return map("result", "1", "availableArray", available);
		return map("result", "1", "availableArray", available, "usedArray", used, "expiredArray", expired);
	}

	static Object collect(ShopServer.Req r) {
		if (r.store.user(r.get("userId")) == null || r.store.goods(r.get("goodId")) == null) return result("0");
		if (r.store.favourites(r.get("userId")).stream().anyMatch(f -> f.proId.equals(r.get("goodId")))) return result("2");
		Store.Favourite f = new Store.Favourite();
		f.userId = r.get("userId");
		f.proId = r.get("goodId");
		r.store.favourites.add(f);
		return result("1");
	}

	static Object proDetail(ShopServer.Req r) {
		Store.Goods g = r.store.goods(r.get("goodId"));
		if (g == null) return result("0");
		return map("result", "1", "title", g.proTitle, "pic", r.img(g.img), "ggArray", g.models.stream()
				.map(m -> map("ggId", m.ggId, "ggTitle", m.ggTitle, "ggPrice", m.ggPrice)).collect(Collectors.toList()));
	}

	/** 1: add models (parameters named by ggId); 2: set quantities (named by cartId); 3: delete cartId. */
	static Object inCart(ShopServer.Req r) {
		String userId = r.get("userId");
		if (r.store.user(userId) == null) return result("0");
		List<Store.CartRow> rows = r.store.cart(userId);
		switch (r.params.getOrDefault("operationType", "")) {
			case "1":
				Store.Goods g = r.store.goods(r.get("goodId"));
				if (g == null) return result("0");
				boolean added = false;
				for (Store.Model m : g.models) {
					int n = count(r.get(m.ggId));
					if (n <= 0) continue;
					added = true;
					Store.CartRow row = rows.stream().filter(c -> c.ggId.equals(m.ggId)).findFirst().orElse(null);
					if (row == null) {
						row = new Store.CartRow();
						row.cartId = r.store.newId();
						row.userId = userId;
						row.ggId = m.ggId;
						row.time = ShopServer.now();
						r.store.carts.add(row);
					}
					row.nums += n;
				}
				return result(added ? "1" : "0");
			case "2":
				for (Store.CartRow c : rows) {
					if (!r.has(c.cartId)) continue;
					int n = count(r.get(c.cartId));
					if (n > 0) c.nums = n;
					else r.store.carts.remove(c);
				}
				return result("1");
			case "3":
				return result(r.store.carts.removeIf(c -> c.userId.equals(userId) && c.cartId.equals(r.get("cartId"))) ? "1" : "0");
			default:
				return result("0");
		}
	}

	static Object cart(ShopServer.Req r) {
		List<Object> list = new ArrayList<>();
		for (Store.CartRow c : r.store.cart(r.get("userId"))) {
			Store.Goods g = r.store.goodsOfModel(c.ggId);
			if (g == null) continue;
			Store.Model m = Store.model(g, c.ggId);
			list.add(map("cartId", c.cartId, "goodID", c.ggId, "img", r.img(g.img), "orderime", c.time,
					"itemType", m.ggTitle, "price", m.ggPrice, "title", g.proTitle + " " + m.ggTitle,
					"nums", String.valueOf(c.nums), "goodsRest", String.valueOf(g.kucun)));
		}
		if (list.isEmpty()) return result("0");
		return map("result", "1", "arrys", list);
	}

	static Map<String, Object> addressJson(Store.Address a) {
		return map("addrId", a.addrId, "consignee", a.consignee, "telephone", a.telephone, "province", a.province,
				"city", a.city, "country", a.country, "address", a.address);
	}

	static Object allAddress(ShopServer.Req r) {
		List<Store.Address> list = r.store.addresses(r.get("userId"));
		if (list.isEmpty()) return result("2");
		return map("result", "1", "addresss", list.stream().map(OrderApi::addressJson).collect(Collectors.toList()));
	}

	/** Adds an address, or edits the one named by addrId. */
	static Object saveAddress(ShopServer.Req r) {
		String userId = r.get("userId");
		if (r.store.user(userId) == null) return result("0");
		for (String k : new String[] {"consignee", "telephone", "province", "city", "address"}) if (!r.has(k)) return result("0");
		Store.Address a;
		if (r.has("addrId")) {
			a = r.store.address(userId, r.get("addrId"));
			if (a == null) return result("0");
		} else {
			a = new Store.Address();
			a.addrId = r.store.newId();
			a.userId = userId;
			r.store.addresses.add(a);
		}
		a.consignee = r.get("consignee");
		a.telephone = r.get("telephone");
		a.province = r.get("province");
		a.city = r.get("city");
		a.country = r.params.getOrDefault("country", "");
		a.address = r.get("address");
		return map("result", "1", "addrId", a.addrId);
	}

	static Store.Order newOrder(ShopServer.Req r, String userId) {
		Store.Order o = new Store.Order();
		o.orderid = r.store.today().format(DateTimeFormatter.BASIC_ISO_DATE) + r.store.newId();
		o.userId = userId;
		return o;
	}

	static Store.Item item(ShopServer.Req r, String ggId, int n) {
		Store.Item it = new Store.Item();
		r.store.fillItem(it, ggId, n);
		return it;
	}

	/** Cart order: one parameter per ordered cart row named by cartId; coupon and points taken off; methodId names the shipping. */
	static Object addOrder(ShopServer.Req r) {
		Store.User u = r.store.user(r.get("userId"));
		Store.Address a = u == null ? null : r.store.address(u.userId, r.get("addrId"));
		if (a == null) return result("0");
		Store.Order o = newOrder(r, u.userId);
		List<Store.CartRow> ordered = new ArrayList<>();
		for (Store.CartRow c : r.store.cart(u.userId)) {
			int n = count(r.get(c.cartId));
			if (n <= 0 || r.store.model(c.ggId) == null) continue;
			ordered.add(c);
			o.items.add(item(r, c.ggId, n));
		}
		if (o.items.isEmpty()) return result("0");
		double total = o.items.stream().mapToDouble(i -> num(i.gprice) * i.num).sum();
		Store.UserCoupon c = r.store.coupons(u.userId).stream().filter(x -> x.couId.equals(r.get("couponId"))
				&& "unused".equals(x.state) && !r.store.expired(x)).findFirst().orElse(null);
		if (c != null && total >= num(r.store.template(c.tplId).fullPrice)) {
			c.state = "used";
			o.couponId = c.couId;
			o.couponprice = num(r.store.template(c.tplId).subtractPrice);
		}
		double points = Math.max(0, Math.min(num(r.get("integral")), u.points));
		if (points > 0) {
			o.integral = points;
			r.store.addPoints(u, -points);
		}
		r.store.shipping.stream().filter(m -> m.methodId.equals(r.get("methodId"))).findFirst()
				.ifPresent(m -> o.expressname = m.methodTitle);
		r.store.fillOrder(o, ShopServer.now(), a);
		r.store.carts.removeAll(ordered);
		r.store.orders.add(o);
		return map("result", "1", "orderno", o.orderid, "sureTime", o.sureTime);
	}

	/** Clearance order: one parameter per model named by ggId; takes the stock at once. */
	static Object addOrderFaultCode(ShopServer.Req r) {
		Store.User u = r.store.user(r.get("userId"));
		Store.Address a = u == null ? null : r.store.address(u.userId, r.get("addrId"));
		if (a == null) return result("0");
		Store.Order o = newOrder(r, u.userId);
		Map<Store.Goods, Integer> taken = new LinkedHashMap<>();
		for (Store.Goods g : r.store.goods) {
			for (Store.Model m : g.models) {
				int n = count(r.get(m.ggId));
				if (n <= 0) continue;
				o.items.add(item(r, m.ggId, n));
				taken.merge(g, n, Integer::sum);
			}
		}
		if (o.items.isEmpty()) return result("0");
		for (Map.Entry<Store.Goods, Integer> e : taken.entrySet()) {
			if (e.getValue() > e.getKey().kucun || e.getValue() > e.getKey().limitBuyNum) return result("0");
		}
		taken.forEach((g, n) -> g.kucun -= n);
		o.stockTaken = true;
		r.store.fillOrder(o, ShopServer.now(), a);
		r.store.orders.add(o);
		return map("result", "1", "orderno", o.orderid, "sureTime", o.sureTime);
	}

	static String md5(String s) {
		try {
			byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
			return String.format("%032x", new BigInteger(1, d));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** A stand-in signature: MD5 of the fields in key order. */
	static Map<String, Object> signed(Map<String, Object> fields) {
		String text = new TreeMap<>(fields).entrySet().stream().map(e -> e.getKey() + "=" + e.getValue())
				.collect(Collectors.joining("&"));
		fields.put("sign", md5(text).toUpperCase());
		return fields;
	}

	/** Checks the stock, records the pay type and answers the WeChat ("1") or Alipay ("2") fields. */
	static Object catOrder(ShopServer.Req r) {
		Store.Order o = r.store.order(r.get("orderNo"));
		String type = r.params.getOrDefault("payType", "");
		if (o == null || !o.userId.equals(r.get("userId")) || !"1".equals(o.state) || !(type.equals("1") || type.equals("2")))
			return result("0");
		if (!o.stockTaken) {
			for (Store.Item it : o.items) {
				Store.Goods g = r.store.goods(it.proId);
				int wanted = o.items.stream().filter(x -> x.proId.equals(it.proId)).mapToInt(x -> x.num).sum();
				if (g == null || wanted > g.kucun) return result("2");
			}
		}
		o.paytype = type;
		String subject = o.items.isEmpty() ? "邮费补差" : o.items.get(0).title + (o.items.size() > 1 ? "等" : "");
		if (type.equals("1")) {
			return signed(map("result", "1", "appid", r.store.pay.get("appid"), "partnerid", r.store.pay.get("partnerid"),
					"prepayid", "wx" + o.orderid, "noncestr", md5(o.orderid + o.addtime).substring(0, 16),
					"timestamp", String.valueOf(System.currentTimeMillis() / 1000)));
		}
		return signed(map("result", "1", "body", subject, "notify_url", r.base + "notify", "out_trade_no", o.orderid,
				"partner", r.store.pay.get("partner"), "seller_id", r.store.pay.get("seller_id"), "subject", "订单" + o.orderid,
				"total_fee", money(o.actual)));
	}

	/** Postage top-up: a type "1" order for postMoney. orderId and time are always sent. */
	static Object postage(ShopServer.Req r) {
		double amount = num(r.get("postMoney"));
		if (r.store.user(r.get("userId")) == null || amount <= 0) return map("result", "0", "orderId", "", "time", "");
		Store.Order o = newOrder(r, r.get("userId"));
		o.type = "1";
		r.store.fillOrder(o, ShopServer.now(), null);
		o.total = amount;
		o.actual = amount;
		r.store.orders.add(o);
		return map("result", "1", "orderId", o.orderid, "time", o.sureTime);
	}

	/** type 0 (or none): all orders; type N: the orders in state N. Newest first; no "order" when none. */
	static Object myOrder(ShopServer.Req r) {
		String type = r.params.getOrDefault("type", "0");
		List<Store.Order> list = r.store.orders(r.get("userId")).stream().filter(o -> type.equals("0") || o.state.equals(type))
				.collect(Collectors.toList());
		Collections.reverse(list);
		if (list.isEmpty()) return result("0");
		return map("result", "1", "order", list.stream().map(o -> map("orderid", o.orderid, "addtime", o.addtime,
				"total_price", money(o.actual), "orderstate", o.state, "type", o.type,
				"img", o.items.stream().map(i -> r.img(i.img)).collect(Collectors.toList()))).collect(Collectors.toList()));
	}

	static Store.Order mine(ShopServer.Req r) {
		Store.Order o = r.store.order(r.get("orderId"));
		return o != null && o.userId.equals(r.get("userId")) ? o : null;
	}

	static Object orderDetail(ShopServer.Req r) {
		Store.Order o = mine(r);
		if (o == null) return result("0");
		return map("result", "1", "prolist", map("orderid", o.orderid, "addtime", o.addtime, "orderstate", o.state,
				"paytype", o.paytype, "expressname", o.expressname, "consignee", o.consignee, "telephone", o.telephone,
				"province", o.province, "city", o.city, "district", o.district, "address", o.address,
				"total_price", money(o.total), "couponprice", money(o.couponprice), "integral", money(o.integral),
				"actual_payment", money(o.actual), "img", o.items.stream().map(i -> map("img", r.img(i.img),
						"gprice", i.gprice, "num", String.valueOf(i.num), "title", i.title)).collect(Collectors.toList())));
	}

	/** The current state and the history of changes, newest first. */
	static Object orderStatus(ShopServer.Req r) {
		Store.Order o = mine(r);
		if (o == null) return result("0");
		List<Object> status = new ArrayList<>();
		for (Store.Status s : o.history) status.add(0, map("des", s.des, "orderId", o.orderid, "ordertime", o.sureTime, "time", s.time));
		return map("result", "1", "cunrentstatus", o.state, "status", status);
	}
}
