// The stand-in shop server for this project's tests: browsing endpoints (home feed, categories,
// clearance, search, news, business tips, HTML pages, sign-in and points, coupons to claim).
package shopserver;

import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import static shopserver.ShopServer.map;
import static shopserver.ShopServer.money;
import static shopserver.ShopServer.result;

class BrowseApi {

	static void register(Map<String, Function<ShopServer.Req, Object>> routes) {
		routes.put("Index", BrowseApi::index);
		routes.put("SORTS_PRODUCT", BrowseApi::sorts);
		routes.put("FaultCode", r -> products(r, g -> "1".equals(g.faultCode), "proNums"));
		routes.put("FlagClassify", r -> products(r, g -> g.flags.contains(r.get("flag")), "nums"));
		routes.put("Flag", r -> products(r, g -> g.sub.equals(r.get("flag")), "nums"));
		routes.put("GRESEARCH", r -> products(r, g -> r.has("content") && g.proTitle.contains(r.get("content")), "nums"));
		routes.put("HotSearch", r -> map("result", "1", "prolist",
				r.store.hotSearch.stream().map(t -> map("proTitle", t)).collect(Collectors.toList())));
		routes.put("allNews", r -> map("result", "1", "newsarry", r.store.news.stream()
				.map(n -> map("newsId", n.newsId, "newsTitle", n.newsTitle, "img", r.img(n.img), "addDate", n.addDate))
				.collect(Collectors.toList())));
		routes.put("business", r -> map("result", "1", "list", r.store.business.stream()
				.map(b -> map("id", b.id, "img", r.img(b.img), "businessContent", b.businessContent, "businessTime", b.businessTime))
				.collect(Collectors.toList())));
		routes.put("businessInfo", BrowseApi::businessPage);
		routes.put("newsInfo", BrowseApi::newsPage);
		routes.put("detail", BrowseApi::detailPage);
		routes.put("Point", BrowseApi::point);
		routes.put("GetPoint", BrowseApi::getPoint);
		routes.put("INTEGRALDETAIL", BrowseApi::integralDetail);
		routes.put("Coupon", BrowseApi::coupon);
		routes.put("GetCoupon", BrowseApi::getCoupon);
	}

	/** The listing price and model of a goods: its first model. */
	static Store.Model first(Store.Goods g) {
		return g.models.isEmpty() ? new Store.Model() : g.models.get(0);
	}

	/** A goods as the product lists (ProductBean) read it. */
	static Map<String, Object> product(ShopServer.Req r, Store.Goods g) {
		return map("proId", g.proId, "proTitle", g.proTitle, "ggId", first(g).ggId, "price", first(g).ggPrice,
				"desc", g.desc, "img", r.img(g.img), "limitBuyNum", String.valueOf(g.limitBuyNum),
				"kucun", String.valueOf(g.kucun), "faultCode", g.faultCode);
	}

	/** Goods lists: result "0" when nothing matches, else result "1", the count and prolist. */
	static Object products(ShopServer.Req r, Predicate<Store.Goods> match, String countKey) {
		List<Object> list = r.store.goods.stream().filter(match).map(g -> product(r, g)).collect(Collectors.toList());
		if (list.isEmpty()) return result("0");
		return map("result", "1", countKey, String.valueOf(list.size()), "prolist", list);
	}

	static Object index(ShopServer.Req r) {
		List<Object> banners = new ArrayList<>();
		for (String id : r.store.banners) {
			Store.Goods g = r.store.goods(id);
			if (g != null) banners.add(map("img", r.img(g.img), "proId", g.proId));
		}
		Map<String, Object> sorts = new LinkedHashMap<>();
		for (Store.Section sec : r.store.sections) {
			List<Object> items = r.store.goods.stream().filter(g -> g.flags.contains(sec.classId)).map(g -> {
				Map<String, Object> m = product(r, g);
				m.put("classId", sec.classId);
				return m;
			}).collect(Collectors.toList());
			sorts.put(sec.key, map("sortTitle", sec.sortTitle, "classId", sec.classId, "className", items));
		}
		return map("result", "1", "imageArray", banners,
				"headline", r.store.news.stream().map(n -> map("newsTitle", n.newsTitle)).collect(Collectors.toList()),
				"sorts", sorts);
	}

	/** {list: {category title: {classId, "0": [sub-categories]}}}. */
	static Object sorts(ShopServer.Req r) {
		Map<String, Object> list = new LinkedHashMap<>();
		for (Store.Category c : r.store.categories) {
			List<Object> subs = c.subs.stream().map(sub -> map("sortTwoId", sub.sortTwoId, "sortTwoTitle", sub.sortTwoTitle,
					"price", money(r.store.goods.stream().filter(g -> g.sub.equals(sub.sortTwoId))
							.mapToDouble(g -> ShopServer.num(first(g).ggPrice)).min().orElse(0)),
					"img", r.img(sub.img))).collect(Collectors.toList());
			list.put(c.title, map("classId", c.classId, "0", subs));
		}
		return map("result", "1", "list", list);
	}

	static Object businessPage(ShopServer.Req r) {
		Store.Business b = r.store.business.stream().filter(x -> x.id.equals(r.get("id"))).findFirst().orElse(null);
		if (b == null) return ShopServer.html("生意经", "", "暂无内容");
		return ShopServer.html(b.businessContent, r.img(b.img), b.businessTime, b.content);
	}

	static Object newsPage(ShopServer.Req r) {
		Store.News n = r.store.news.stream().filter(x -> x.newsId.equals(r.get("newsId"))).findFirst().orElse(null);
		if (n == null) return ShopServer.html("头条", "", "暂无内容");
		return ShopServer.html(n.newsTitle, r.img(n.img), n.addDate, n.content);
	}

	static Object detailPage(ShopServer.Req r) {
		Store.Goods g = r.store.goods(r.get("proId"));
		if (g == null) return ShopServer.html("商品详情", "", "暂无商品");
		String models = g.models.stream().map(m -> m.ggTitle + " ¥" + m.ggPrice).collect(Collectors.joining("，"));
		return ShopServer.html(g.proTitle, r.img(g.img), g.desc, "规格：" + models, "库存：" + g.kucun + "件，每人限购" + g.limitBuyNum + "件");
	}

	/** The run of days still counting today: it ended today or yesterday. */
	static int run(ShopServer.Req r, Store.User u) {
		String today = r.store.today().toString(), yesterday = r.store.today().minusDays(1).toString();
		return u.signDate.equals(today) || u.signDate.equals(yesterday) ? u.signDays : 0;
	}

	static Object point(ShopServer.Req r) {
		Store.User u = r.store.user(r.get("userId"));
		if (u == null) return map("result", "0", "days", "0", "myPoint", "0.00");
		String signed = u.signDate.equals(r.store.today().toString()) ? "1" : "0";
		return map("result", signed, "days", String.valueOf(run(r, u)), "myPoint", money(u.points));
	}

	/** Once a day: adds the amount for the day of the run to the points. */
	static Object getPoint(ShopServer.Req r) {
		Store.User u = r.store.user(r.get("userId"));
		if (u == null) return result("0");
		if (u.signDate.equals(r.store.today().toString())) return result("2");
		int days = run(r, u) + 1;
		double score = r.store.signScores.get(Math.min(days, r.store.signScores.size()) - 1);
		u.signDays = days;
		u.signDate = r.store.today().toString();
		r.store.addPoints(u, score);
		return map("result", "1", "score", money(score), "days", String.valueOf(days), "myPoint", money(u.points));
	}

	/** The user's points ledger, newest first. */
	static Object integralDetail(ShopServer.Req r) {
		List<Object> list = r.store.ledger(r.get("userId")).stream().map(l -> map("operation_type", l.operation_type,
				"before_integral", l.before_integral, "now_integral", l.now_integral, "integralNum", l.integralNum,
				"operationTime", l.operationTime)).collect(Collectors.toList());
		if (list.isEmpty()) return result("0");
		Collections.reverse(list);
		return map("result", "1", "integralDetail", list);
	}

	/** Templates the user has not claimed yet. */
	static List<Store.CouponTemplate> claimable(ShopServer.Req r) {
		List<Store.UserCoupon> mine = r.store.coupons(r.get("userId"));
		return r.store.couponTemplates.stream().filter(t -> t.claimable && mine.stream().noneMatch(c -> c.tplId.equals(t.tplId)))
				.collect(Collectors.toList());
	}

	static String endDate(ShopServer.Req r, Store.CouponTemplate t) {
		return r.store.today().plusDays(t.days).toString();
	}

	static Object coupon(ShopServer.Req r) {
		List<Store.CouponTemplate> list = r.store.user(r.get("userId")) == null ? new ArrayList<>() : claimable(r);
		List<Object> coupons = list.stream().map(t -> map("couId", t.tplId, "couClass", t.couClass, "des", t.des,
				"endDate", endDate(r, t), "couponStyle", t.couponStyle, "subtractPrice", t.subtractPrice,
				"fullPrice", t.fullPrice, "couTitle", t.couTitle)).collect(Collectors.toList());
		String date = r.store.today().format(DateTimeFormatter.ofPattern("yyyy年MM月dd日"));
		return map("result", list.isEmpty() ? "0" : "1", "arrays", map("couponsDate", date, "coupons", coupons));
	}

	static Object getCoupon(ShopServer.Req r) {
		if (r.store.user(r.get("userId")) == null) return result("0");
		List<Store.CouponTemplate> list = claimable(r);
		for (Store.CouponTemplate t : list) {
			Store.UserCoupon c = new Store.UserCoupon();
			c.couId = r.store.newId();
			c.userId = r.get("userId");
			c.tplId = t.tplId;
			c.endDate = endDate(r, t);
			r.store.coupons.add(c);
		}
		return result(list.isEmpty() ? "0" : "1");
	}
}
