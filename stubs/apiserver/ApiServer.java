// Stand-in for the app's API server: answers the paths service/MujiApiClient_ posts to, from catalogue.json and in-memory state.
package apiserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.function.Function;

import javax.imageio.ImageIO;

/**
 * A POST to any URL whose last path segment names an API method (e.g. {@code <root>/registAccount/}) gets HTTP 200 and a
 * JSON map with {@code resultCode} (0 = success) and, on failure, {@code errorMessage}. Failure codes: 100 a parameter is
 * missing or not a number, 101 wrong authKey, 102 a bad value, 201 unknown barcodeNo or wrong barcodePin, 202 no account
 * is bound to that ID, 203 the ID is bound to another account, 301 unknown shop, 302 unknown product, 303 unknown news,
 * 304 unknown gift or coupon, 305 unknown comment, 306 unknown category, 604 already checked in at that shop today.
 * Any other path gets HTTP 404. GET /img/&lt;name&gt;.png gives a plain coloured picture and GET /page/&lt;name&gt; a small page;
 * catalogue values starting with /img/ or /page/ go out as URLs on this server.
 */
public class ApiServer {

	private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
	private static final String STAMP = "yyyyMMddHHmmss";
	private static final String DAY = "yyyyMMdd";

	private final HttpServer server;
	private final JsonObject cat;
	private final Map<String, Function<JsonObject, JsonObject>> paths = new HashMap<>();
	private final Map<String, JsonObject> shops = new LinkedHashMap<>();
	private final Map<String, JsonObject> categories = new LinkedHashMap<>();
	private final Map<String, String> parentCategory = new HashMap<>();
	private final Map<String, JsonObject> products = new LinkedHashMap<>();
	private final Map<String, JsonObject> variants = new LinkedHashMap<>();
	private final Map<String, JsonObject> productOf = new HashMap<>();
	private final Map<String, JsonObject> news = new LinkedHashMap<>();
	private final Map<String, JsonObject> gifts = new LinkedHashMap<>();
	private final Map<String, JsonObject> redeemCoupons = new LinkedHashMap<>();
	private final Map<String, Account> accounts = new LinkedHashMap<>();
	private final List<JsonObject> comments = new ArrayList<>();
	private final Random random = new Random();
	private long seq;

	/** One member: credentials, profile, and what the member has done. Map values are the order of adding. */
	private static class Account {
		String barcodeNo, barcodePin, nickName, birthday, deviceToken, facebookUserId, instagramUserId;
		Integer gender;
		final Map<String, Long> favoriteProducts = new LinkedHashMap<>(), favoriteStores = new LinkedHashMap<>(),
				want = new LinkedHashMap<>(), hold = new LinkedHashMap<>();
		final Set<String> clips = new HashSet<>();
		final List<JsonObject> checkIns = new ArrayList<>(), miles = new ArrayList<>(), points = new ArrayList<>(),
				purchases = new ArrayList<>(), giftHistory = new ArrayList<>(), couponHistory = new ArrayList<>();
	}

	private static class ApiError extends RuntimeException {
		final int code;

		ApiError(int code, String message) {
			super(message);
			this.code = code;
		}
	}

	public static void main(String[] args) {
		ApiServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("API server stand-in listening at " + s.root() + " (run the app with -Dmuji.api.root=" + s.root() + ")");
	}

	/** Listens on 127.0.0.1 at the given port, or at a free one when the port is 0. */
	public static ApiServer start(int port) {
		try {
			return new ApiServer(port);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/** The root to give the app, e.g. http://127.0.0.1:8080 (no trailing slash). */
	public String root() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	private ApiServer(int port) throws IOException {
		try (Reader r = new InputStreamReader(ApiServer.class.getResourceAsStream("/apiserver/catalogue.json"), StandardCharsets.UTF_8)) {
			cat = JsonParser.parseReader(r).getAsJsonObject();
		}
		for (JsonElement e : cat.getAsJsonArray("shops")) shops.put(s(e, "shopCd"), e.getAsJsonObject());
		indexCategories(cat.getAsJsonArray("categories"), null);
		for (JsonElement e : cat.getAsJsonArray("products")) {
			products.put(s(e, "sjan"), e.getAsJsonObject());
			for (JsonElement v : e.getAsJsonObject().getAsJsonArray("variants")) {
				variants.put(s(v, "jan"), v.getAsJsonObject());
				productOf.put(s(v, "jan"), e.getAsJsonObject());
			}
		}
		for (JsonElement e : cat.getAsJsonArray("news")) news.put(s(e, "newsId"), e.getAsJsonObject());
		for (JsonElement e : cat.getAsJsonArray("gifts")) gifts.put(s(e, "point_gift_id"), e.getAsJsonObject());
		for (JsonElement e : cat.getAsJsonArray("redeemCoupons")) redeemCoupons.put(s(e, "coupon_cd"), e.getAsJsonObject());
		for (JsonElement e : cat.getAsJsonArray("comments")) {
			JsonObject c = e.getAsJsonObject();
			comments.add(obj("_jan", s(c, "jan"), "_owner", "", "_seq", ++seq, "commentId", "C" + seq, "nickName", s(c, "nickName"),
					"comment", s(c, "comment"), "dateTime", Long.parseLong(fmt(day(s(c, "date")), DAY) + "120000")));
		}
		definePaths();
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	private void indexCategories(JsonArray list, String parent) {
		if (list == null) return;
		for (JsonElement e : list) {
			categories.put(s(e, "id"), e.getAsJsonObject());
			if (parent != null) parentCategory.put(s(e, "id"), parent);
			indexCategories(e.getAsJsonObject().getAsJsonArray("child"), s(e, "id"));
		}
	}

	// ---- HTTP

	private void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		String host = ex.getRequestHeaders().getFirst("Host");
		String base = host == null ? root() : "http://" + host;
		int status = 200;
		String type = "application/json; charset=UTF-8";
		byte[] out;
		if (path.startsWith("/img/")) {
			type = "image/png";
			out = png(path);
		} else if (path.startsWith("/page/")) {
			type = "text/html; charset=UTF-8";
			out = ("<html><body><h1>" + path.substring(6).replaceAll("[^A-Za-z0-9-]", " ") + "</h1></body></html>").getBytes(StandardCharsets.UTF_8);
		} else {
			String name = path.replaceAll("/+$", "");
			name = name.substring(name.lastIndexOf('/') + 1);
			JsonObject reply;
			try {
				JsonElement body = JsonParser.parseString(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
				reply = answer(name, body.isJsonObject() ? body.getAsJsonObject() : new JsonObject());
			} catch (JsonParseException e) {
				reply = error(100, "the body is not a JSON map");
			}
			if (reply == null) {
				status = 404;
				reply = error(404, "unknown path " + path);
			}
			out = GSON.toJson(clean(reply, base)).getBytes(StandardCharsets.UTF_8);
		}
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, out.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(out);
		}
	}

	private synchronized JsonObject answer(String name, JsonObject q) {
		Function<JsonObject, JsonObject> path = paths.get(name);
		if (path == null) return null;
		try {
			if (!s(cat, "authKey").equals(str(q, "authKey"))) throw fail(101, "wrong or missing authKey");
			return path.apply(q);
		} catch (ApiError e) {
			return error(e.code, e.getMessage());
		}
	}

	private static byte[] png(String path) throws IOException {
		BufferedImage img = new BufferedImage(160, 160, BufferedImage.TYPE_INT_RGB);
		int rgb = Color.HSBtoRGB((path.hashCode() & 0xff) / 255f, 0.3f, 0.9f);
		for (int x = 0; x < 160; x++) for (int y = 0; y < 160; y++) img.setRGB(x, y, rgb);
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		ImageIO.write(img, "png", b);
		return b.toByteArray();
	}

	/** A copy without the "_" keys kept for the server's own use, with /img/ and /page/ values made into URLs. */
	private static JsonElement clean(JsonElement e, String base) {
		if (e.isJsonObject()) {
			JsonObject o = new JsonObject();
			for (Map.Entry<String, JsonElement> m : e.getAsJsonObject().entrySet()) {
				if (!m.getKey().startsWith("_")) o.add(m.getKey(), clean(m.getValue(), base));
			}
			return o;
		}
		if (e.isJsonArray()) {
			JsonArray a = new JsonArray();
			for (JsonElement x : e.getAsJsonArray()) a.add(clean(x, base));
			return a;
		}
		if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString() && (e.getAsString().startsWith("/img/") || e.getAsString().startsWith("/page/"))) {
			return new JsonPrimitive(base + e.getAsString());
		}
		return e;
	}

	// ---- the paths

	private void definePaths() {
		// accounts
		paths.put("registAccount", this::registAccount);
		paths.put("getAccountInfo", q -> accountInfo(account(q)));
		paths.put("updateAccount", this::updateAccount);
		paths.put("restoreAccount", this::restoreAccount);
		paths.put("restoreAccountByOtherIDs", this::restoreAccountByOtherIDs);
		paths.put("bindingAccount", this::bindingAccount);
		paths.put("registerPushId", q -> {
			account(q).deviceToken = need(q, "deviceToken");
			return ok();
		});
		paths.put("deleteAccount", q -> {
			Account a = account(q);
			accounts.remove(a.barcodeNo);
			comments.removeIf(c -> a.barcodeNo.equals(s(c, "_owner")));
			return ok();
		});
		paths.put("getStatusOfStartUp", this::getStatusOfStartUp);
		// shops
		paths.put("getModifiedShopArray", this::getModifiedShopArray);
		paths.put("getAreaListWithShop", q -> getAreaListWithShop());
		paths.put("getShopRelatedInfo", q -> {
			Account a = optAccount(q);
			String shopCd = shop(q).get("shopCd").getAsString();
			List<JsonObject> list = new ArrayList<>();
			for (JsonObject n : sortedNews()) if (shopCd.equals(s(n, "shopCd"))) list.add(newsJson(n, a));
			return ok("favorite", a != null && a.favoriteStores.containsKey(shopCd) ? 1 : 0, "news", list);
		});
		paths.put("addFavoriteStore", q -> {
			Account a = account(q);
			a.favoriteStores.putIfAbsent(s(shop(q), "shopCd"), ++seq);
			return ok();
		});
		paths.put("deleteFavoriteStore", q -> {
			account(q).favoriteStores.remove(s(shop(q), "shopCd"));
			return ok();
		});
		paths.put("getFavoriteStoreList", this::getFavoriteStoreList);
		// check-ins
		paths.put("checkIn", this::checkIn);
		paths.put("getCheckInHistory", q -> {
			List<JsonObject> list = page(reversed(account(q).checkIns), q);
			return ok("checkIn", list, "hitCount", list.size());
		});
		// products
		paths.put("getCategoryTree", q -> ok("tree", cat.get("categories")));
		paths.put("searchItems", this::searchItems);
		paths.put("getProductDetail", this::getProductDetail);
		paths.put("addFavoriteProduct", q -> {
			Account a = account(q);
			a.favoriteProducts.putIfAbsent(variant(q), ++seq);
			return ok();
		});
		paths.put("deleteFavoriteProduct", q -> {
			account(q).favoriteProducts.remove(variant(q));
			return ok();
		});
		paths.put("getFavoriteProductList", this::getFavoriteProductList);
		paths.put("addWantProduct", q -> wantHold(q, "wantCount", a -> a.want, true));
		paths.put("deleteWantProduct", q -> wantHold(q, "wantCount", a -> a.want, false));
		paths.put("addHoldProduct", q -> wantHold(q, "holdCount", a -> a.hold, true));
		paths.put("deleteHoldProduct", q -> wantHold(q, "holdCount", a -> a.hold, false));
		paths.put("getWantHoldCommentList", this::getWantHoldCommentList);
		paths.put("getCommentList", this::getCommentList);
		paths.put("addComment", this::addComment);
		paths.put("deleteComment", q -> {
			comments.remove(ownComment(account(q), variant(q), need(q, "commentId")));
			return ok();
		});
		// news
		paths.put("getMujiNewsCategoryList", q -> {
			optAccount(q);
			return ok("categoryIdList", cat.get("newsCategories"));
		});
		paths.put("getMujiNewsList", this::getMujiNewsList);
		paths.put("addClipNews", q -> {
			account(q).clips.add(newsId(q));
			return ok();
		});
		paths.put("deleteClipNews", q -> {
			account(q).clips.remove(newsId(q));
			return ok();
		});
		paths.put("getNotificationList", q -> {
			optAccount(q);
			List<JsonObject> list = new ArrayList<>();
			for (JsonElement e : cat.getAsJsonArray("notifications")) {
				list.add(obj("title", s(e, "title"), "detail", s(e, "detail"), "noticeDateTime", stamp(s(e, "noticeDateTime")), "uri", s(e, "uri")));
			}
			list.sort(Comparator.comparing((JsonObject n) -> s(n, "noticeDateTime")).reversed());
			return ok("notice", list);
		});
		// the member's records
		paths.put("getMileHistory", this::getMileHistory);
		paths.put("getOldMileDetail", this::getOldMileDetail);
		paths.put("getPointHistory", q -> {
			Account a = account(q);
			String[] expiry = nearExpiry(a);
			return ok("totalPoint", totalPoint(a), "nearPointExpireAmount", expiry == null ? 0 : Integer.parseInt(expiry[1]),
					"nearPointExpireDate", expiry == null ? null : expiry[0], "items", pointItems(a));
		});
		paths.put("getPurchaseHistory", this::getPurchaseHistory);
		paths.put("getCouponList", this::getCouponList);
		paths.put("getGiftDetail", q -> {
			Account a = account(q);
			JsonObject g = gifts.get(need(q, "pointQiftId"));
			if (g == null) throw fail(304, "unknown gift " + str(q, "pointQiftId"));
			JsonObject reply = giftJson(g, a);
			reply.addProperty("resultCode", 0);
			return reply;
		});
		paths.put("getGiftApplicationHistory", q -> exchangeHistory(q, a -> a.giftHistory));
		paths.put("getCouponListToRedeem", q -> {
			Account a = account(q);
			List<JsonObject> all = new ArrayList<>();
			for (JsonObject c : redeemCoupons.values()) if (current(s(c, "start_date"), s(c, "dist_end_date"))) all.add(redeemCouponJson(c, a));
			List<JsonObject> list = sorted(all, str(q, "sortKey"), "start_date_desc", Map.of(
					"start_date_desc", byStr("_start").reversed(), "end_date_asc", byStr("dist_end_date"),
					"redeem_point_asc", byInt("redeem_point"), "redeem_point_desc", byInt("redeem_point").reversed()));
			return ok("point", totalPoint(a), "totalCount", list.size(), "items", page(list, q));
		});
		paths.put("getCouponDetailToRedeem", q -> {
			Account a = account(q);
			JsonObject c = redeemCoupons.get(need(q, "couponCd"));
			if (c == null) throw fail(304, "unknown coupon " + str(q, "couponCd"));
			JsonObject reply = redeemCouponJson(c, a);
			reply.addProperty("resultCode", 0);
			return reply;
		});
		paths.put("getCouponRedeemHistory", q -> exchangeHistory(q, a -> a.couponHistory));
	}

	/** A page of the member's gift or coupon exchanges, in the order the request asks for, with the points left. */
	private JsonObject exchangeHistory(JsonObject q, Function<Account, List<JsonObject>> history) {
		Account a = account(q);
		List<JsonObject> list = sorted(history.apply(a), str(q, "sortKey"), "regist_date_desc", Map.of(
				"regist_date_asc", byLong("_seq"), "regist_date_desc", byLong("_seq").reversed(),
				"redeem_point_asc", byInt("redeem_point"), "redeem_point_desc", byInt("redeem_point").reversed()));
		return ok("point", totalPoint(a), "totalCount", list.size(), "history", page(list, q));
	}

	// ---- accounts

	private JsonObject registAccount(JsonObject q) {
		Account a = new Account();
		do {
			a.barcodeNo = String.valueOf(random.nextLong(100000000000L, 1000000000000L));
		} while (accounts.containsKey(a.barcodeNo));
		a.barcodePin = String.format("%04d", random.nextInt(10000));
		a.gender = gender(q);
		a.birthday = birthday(q);
		a.deviceToken = str(q, "deviceToken");
		seedMember(a);
		accounts.put(a.barcodeNo, a);
		return ok("barcodeNo", a.barcodeNo, "barcodePin", a.barcodePin);
	}

	private JsonObject updateAccount(JsonObject q) {
		Account a = account(q);
		Integer gender = gender(q);
		String birthday = birthday(q);
		if (gender != null) a.gender = gender;
		if (birthday != null) a.birthday = birthday;
		if (q.has("deviceToken")) a.deviceToken = str(q, "deviceToken");
		if (q.has("nickName")) a.nickName = str(q, "nickName");
		return accountInfo(a);
	}

	private JsonObject restoreAccount(JsonObject q) {
		Account a = accounts.get(need(q, "barcodeNoToRestore"));
		if (a == null || !a.barcodePin.equals(need(q, "barcodePinToRestore"))) throw fail(201, "unknown barcodeNo or wrong barcodePin");
		dropReplaced(q, a);
		return accountInfo(a);
	}

	private JsonObject restoreAccountByOtherIDs(JsonObject q) {
		String fb = str(q, "facebookUserId"), ig = str(q, "instagramUserId");
		if (fb == null && ig == null) throw fail(100, "missing parameter instagramUserId or facebookUserId");
		Account a = boundTo(fb, ig);
		if (a == null) throw fail(202, "no account is bound to this ID");
		dropReplaced(q, a);
		JsonObject reply = accountInfo(a);
		reply.addProperty("barcodeNoToRestore", a.barcodeNo);
		reply.addProperty("barcodePinToRestore", a.barcodePin);
		reply.addProperty("dmy", 0);
		return reply;
	}

	/** The account this install had before a restore goes away, when its number and PIN are right. */
	private void dropReplaced(JsonObject q, Account kept) {
		Account old = accounts.get(String.valueOf(str(q, "barcodeNoToRemove")));
		if (old != null && old != kept && old.barcodePin.equals(str(q, "barcodePinToRemove"))) accounts.remove(old.barcodeNo);
	}

	private Account boundTo(String fb, String ig) {
		for (Account a : accounts.values()) {
			if ((ig != null && ig.equals(a.instagramUserId)) || (fb != null && fb.equals(a.facebookUserId))) return a;
		}
		return null;
	}

	private JsonObject bindingAccount(JsonObject q) {
		Account a = account(q);
		String fb = str(q, "facebookUserId"), ig = str(q, "instagramUserId");
		if (fb == null && ig == null) throw fail(100, "missing parameter instagramUserId or facebookUserId");
		Account other = boundTo(fb, ig);
		if (other != null && other != a) throw fail(203, "this ID is bound to another account");
		if (fb != null) a.facebookUserId = fb;
		if (ig != null) a.instagramUserId = ig;
		return ok();
	}

	private JsonObject accountInfo(Account a) {
		float mile = yearMile(a, LocalDate.now().getYear());
		JsonArray stages = cat.getAsJsonArray("stages");
		int i = 0;
		while (i + 1 < stages.size() && stages.get(i + 1).getAsJsonObject().get("mile").getAsFloat() <= mile) i++;
		JsonObject stage = stages.get(i).getAsJsonObject();
		JsonObject next = i + 1 < stages.size() ? stages.get(i + 1).getAsJsonObject() : null;
		JsonObject tickers = cat.getAsJsonObject("tickers");
		List<String> ticker = new ArrayList<>();
		ticker.add(next == null ? String.format(s(tickers, "topStage"), s(stage, "stageName"))
				: String.format(s(tickers, "nextStage"), s(next, "stageName"), (int) (next.get("mile").getAsFloat() - mile)));
		String[] expiry = nearExpiry(a);
		if (expiry != null) ticker.add(String.format(s(tickers, "pointExpire"), expiry[1], fmt(LocalDate.parse(expiry[0], DateTimeFormatter.ofPattern(DAY)), "yyyy/MM/dd")));
		return ok("stageCd", s(stage, "stageCd"), "stageName", s(stage, "stageName"),
				"nextStageCd", next == null ? null : s(next, "stageCd"), "nextStageName", next == null ? null : s(next, "stageName"),
				"nextStageMile", next == null ? null : next.get("mile").getAsFloat() - mile, "totalMile", mile,
				"mileExpireDate", (LocalDate.now().getYear() + 1) + "0101", "totalPoint", totalPoint(a),
				"nearPointExpireDate", expiry == null ? null : expiry[0], "nearPointExpireAmount", expiry == null ? 0 : Integer.parseInt(expiry[1]),
				"gender", a.gender, "birthday", a.birthday, "nickName", a.nickName, "deviceToken", a.deviceToken,
				"facebookFlag", a.facebookUserId == null ? 0 : 1, "facebookUserId", a.facebookUserId,
				"instagramFlag", a.instagramUserId == null ? 0 : 1, "tickerMessage", ticker);
	}

	private JsonObject getStatusOfStartUp(JsonObject q) {
		optAccount(q);
		String[] have = need(q, "version").split("\\."), latest = s(cat, "latestVersion").split("\\.");
		int cmp = 0;
		for (int i = 0; cmp == 0 && i < Math.max(have.length, latest.length); i++) {
			try {
				cmp = Integer.compare(i < have.length ? Integer.parseInt(have[i].trim()) : 0, i < latest.length ? Integer.parseInt(latest[i]) : 0);
			} catch (NumberFormatException e) {
				throw fail(102, "version must be numbers and dots");
			}
		}
		String notice = s(cat, "startUpNotice");
		int noticeCount = 0, couponCount = 0, fromMuji = 0, coupons = 0;
		for (JsonElement e : cat.getAsJsonArray("notifications")) if (after(stamp(s(e, "noticeDateTime")), str(q, "noticeLastTime"))) noticeCount++;
		for (JsonElement e : cat.getAsJsonArray("coupons")) {
			if (!current(s(e, "startDate"), s(e, "endDate"))) continue;
			coupons++;
			if (after(stamp(s(e, "startDate")), str(q, "couponLastTime"))) couponCount++;
		}
		for (JsonObject n : news.values()) if (after(stamp(s(n, "issueDate")), str(q, "fromLastTime"))) fromMuji = 1;
		return ok("versionCheckResult", cmp >= 0 ? "Latest" : "Update", "hasNotification", notice.isEmpty() ? 0 : 1, "notification", notice,
				"noticeCount", noticeCount, "couponCount", couponCount, "fromMujiFlag", fromMuji, "couponAvailableFlag", coupons > 0 ? 1 : 0);
	}

	private void seedMember(Account a) {
		JsonObject m = cat.getAsJsonObject("newMember");
		for (JsonElement e : m.getAsJsonArray("points")) {
			a.points.add(obj("_seq", ++seq, "name", s(e, "name"), "dateTime", fmt(day(s(e, "date")), DAY), "expireDate", fmt(day(s(e, "expire")), DAY),
					"point", e.getAsJsonObject().get("point").getAsInt(), "balance", e.getAsJsonObject().get("balance").getAsInt()));
		}
		for (JsonElement e : m.getAsJsonArray("purchases")) {
			LocalDateTime at = day(s(e, "date")).atTime(12, 0);
			JsonObject shop = shops.get(s(e, "shopCd"));
			a.purchases.add(obj("_seq", ++seq, "jan", s(e, "jan"), "shopName", s(shop, "shopName"), "purchaseDate", fmt(at, STAMP)));
			addMile(a, 1, s(shop, "shopCd"), s(shop, "shopName"), at, Float.parseFloat(s(variants.get(s(e, "jan")), "itemPrice")));
		}
		for (JsonElement e : m.getAsJsonArray("miles")) {
			addMile(a, e.getAsJsonObject().get("mileType").getAsInt(), "", s(e, "locName"), day(s(e, "date")).atTime(12, 0),
					e.getAsJsonObject().get("mileAmount").getAsFloat());
		}
		for (JsonElement e : m.getAsJsonArray("giftHistory")) {
			JsonObject g = gifts.get(s(e, "gift"));
			int status = e.getAsJsonObject().get("status").getAsInt();
			a.giftHistory.add(obj("_seq", ++seq, "point_gift_history_id", "G" + seq, "item_name", s(g, "item_name"),
					"redeem_point", g.get("redeem_point").getAsInt(), "shop_name", s(shops.get(s(e, "shopCd")), "shopName"),
					"redeem_date", fmt(day(s(e, "date")), DAY), "iscancelled", status == 3 ? 1 : 0, "pin", s(e, "pin"), "status", status));
		}
		for (JsonElement e : m.getAsJsonArray("couponHistory")) {
			JsonObject c = redeemCoupons.get(s(e, "coupon"));
			a.couponHistory.add(obj("_seq", ++seq, "coupon_barcode", String.valueOf(random.nextLong(900000000000L, 1000000000000L)),
					"coupon_name", s(c, "coupon_name"), "redeem_point", c.get("redeem_point").getAsInt(),
					"expired_date", fmt(day(s(e, "date")).plusDays(Long.parseLong(s(c, "effective_days"))), DAY)));
		}
	}

	private void addMile(Account a, int type, String locCode, String locName, LocalDateTime at, float amount) {
		a.miles.add(obj("_seq", ++seq, "journalId", "J" + seq, "locCode", locCode, "locName", locName, "mileType", type,
				"mileTypeName", s(cat.getAsJsonObject("mileTypes"), String.valueOf(type)), "mileDate", fmt(at, STAMP), "mileAmount", amount));
	}

	// ---- shops and check-ins

	private JsonObject getModifiedShopArray(JsonObject q) {
		Integer all = num(q, "getAllFlg");
		String from = str(q, "from");
		String home = s(cat, "homeCountryId");
		List<JsonObject> list = new ArrayList<>();
		for (JsonObject shop : shops.values()) {
			boolean deleted = shop.has("deleted");
			boolean changed = after(s(shop, "_updated"), from);
			// 1: nothing is stored yet, so every shop; 2: the home country's shops are stored, so every foreign one
			// and the changed home ones; otherwise the changed ones. Removed shops go out only as changes.
			boolean send = all != null && all == 1 ? !deleted
					: all != null && all == 2 ? (home.equals(s(shop, "countryId")) ? changed : !deleted || changed) : changed;
			if (send) list.add(shop);
		}
		return ok("shops", list);
	}

	private JsonObject getAreaListWithShop() {
		String home = s(cat, "homeCountryId");
		Set<String> prefs = new LinkedHashSet<>(), cities = new LinkedHashSet<>(), countries = new HashSet<>();
		for (JsonObject shop : shops.values()) {
			if (shop.has("deleted")) continue;
			countries.add(s(shop, "countryId"));
			if (!home.equals(s(shop, "countryId"))) continue;
			prefs.add(s(shop, "prefName"));
			cities.add(s(shop, "cityName"));
		}
		List<JsonObject> area1 = new ArrayList<>(), area2 = new ArrayList<>(), countryList = new ArrayList<>();
		for (String p : prefs) area1.add(obj("areaName", p));
		for (String c : cities) area2.add(obj("areaName", c));
		for (JsonElement c : cat.getAsJsonArray("countries")) if (countries.contains(s(c, "countryId"))) countryList.add(c.getAsJsonObject());
		return ok("area1", area1, "area2", area2, "countryList", countryList);
	}

	private JsonObject getFavoriteStoreList(JsonObject q) {
		Account a = account(q);
		List<JsonObject> all = new ArrayList<>();
		for (Map.Entry<String, Long> f : a.favoriteStores.entrySet()) {
			JsonObject shop = shops.get(f.getKey());
			all.add(obj("_seq", f.getValue(), "_pref", s(shop, "prefName") + "/" + s(shop, "cityName") + "/" + f.getKey(),
					"shopCd", f.getKey(), "countryId", s(shop, "countryId")));
		}
		List<JsonObject> list = sorted(all, str(q, "sortKey"), "regdate_desc",
				Map.of("pref", byStr("_pref"), "regdate_asc", byLong("_seq"), "regdate_desc", byLong("_seq").reversed()));
		List<JsonObject> shown = page(list, q);
		return ok("totalCount", list.size(), "hitCount", shown.size(), "shops", shown);
	}

	private JsonObject checkIn(JsonObject q) {
		Account a = account(q);
		JsonObject shop = shop(q);
		String today = fmt(LocalDate.now(), DAY);
		for (JsonObject c : a.checkIns) {
			if (s(shop, "shopCd").equals(s(c, "shopCd")) && s(c, "checkInDateTime").startsWith(today)) throw fail(604, "already checked in at this shop today");
		}
		LocalDateTime now = LocalDateTime.now();
		int n = a.checkIns.size();
		// Tens digit: the stamp's tilt (1-3), units digit: its picture (1-9).
		String stampIndex = String.valueOf((n % 3 + 1) * 10 + n % 9 + 1);
		int mile = cat.get("checkInMile").getAsInt();
		a.checkIns.add(obj("shopCd", s(shop, "shopCd"), "shopName", s(shop, "shopName"), "countryId", s(shop, "countryId"),
				"stampId", str(q, "stampId") == null ? "1" : str(q, "stampId"), "stampIndex", stampIndex, "checkInDateTime", fmt(now, STAMP)));
		addMile(a, 2, s(shop, "shopCd"), s(shop, "shopName"), now, mile);
		return ok("getMile", mile, "checkInDateTime", fmt(now, STAMP), "stampIndex", stampIndex);
	}

	// ---- products

	private JsonObject searchItems(JsonObject q) {
		String categoryId = str(q, "categoryId"), keyword = str(q, "keyword");
		if (categoryId != null && !categories.containsKey(categoryId)) throw fail(306, "unknown category " + categoryId);
		String word = keyword == null ? null : keyword.trim().toLowerCase();
		List<JsonObject> found = new ArrayList<>();
		for (JsonObject p : products.values()) {
			if (categoryId != null && !inCategory(s(p, "categoryId"), categoryId)) continue;
			StringBuilder text = new StringBuilder(s(p, "sjan") + " " + s(p, "itemName") + " " + s(p, "detail"));
			for (JsonElement v : p.getAsJsonArray("variants")) text.append(' ').append(s(v, "jan")).append(' ').append(s(v, "standardName"));
			if (word != null && !text.toString().toLowerCase().contains(word)) continue;
			JsonObject first = p.getAsJsonArray("variants").get(0).getAsJsonObject();
			found.add(obj("sjan", s(p, "sjan"), "itemName", s(p, "itemName"), "itemImgUrl", firstImage(first), "price", s(first, "itemPrice"),
					"standardName", s(first, "standardName"), "deliveryFlag", p.get("deliveryFlag").getAsInt(),
					"shopCd", nearestStock(p.getAsJsonArray("variants"), dbl(q, "latitude"), dbl(q, "longitude"))));
		}
		return ok("categoryName", categoryId == null ? null : s(categories.get(categoryId), "name"), "items", page(found, q));
	}

	private boolean inCategory(String id, String wanted) {
		for (String c = id; c != null; c = parentCategory.get(c)) if (c.equals(wanted)) return true;
		return false;
	}

	private JsonObject getProductDetail(JsonObject q) {
		Account a = optAccount(q);
		String jan = need(q, "jan");
		JsonObject p = products.containsKey(jan) ? products.get(jan) : productOf.get(jan);
		if (p == null) throw fail(302, "unknown product " + jan);
		Double lat = dbl(q, "latitude"), lon = dbl(q, "longitude");
		List<JsonObject> items = new ArrayList<>();
		for (JsonElement e : p.getAsJsonArray("variants")) {
			JsonObject v = e.getAsJsonObject();
			String vJan = s(v, "jan");
			List<JsonObject> stock = new ArrayList<>();
			for (Map.Entry<String, JsonElement> st : v.getAsJsonObject("stock").entrySet()) {
				JsonObject shop = shops.get(st.getKey());
				double km = lat == null || lon == null ? 0 : km(lat, lon, shop);
				stock.add(obj("_km", km, "shopCd", st.getKey(), "stock", st.getValue().getAsInt()));
			}
			stock.sort(Comparator.comparingDouble(x -> x.get("_km").getAsDouble()));
			JsonObject item = obj("jan", vJan, "standardName", s(v, "standardName"), "size", s(v, "size"), "color", s(v, "color"),
					"itemPrice", s(v, "itemPrice"), "netstoreLink", s(v, "netstoreLink"), "imgs", v.get("imgs"), "outSite", v.get("outSite"),
					"shops", stock, "favorite", a != null && a.favoriteProducts.containsKey(vJan) ? 1 : 0,
					"wantFlag", a != null && a.want.containsKey(vJan) ? 1 : 0, "holdFlag", a != null && a.hold.containsKey(vJan) ? 1 : 0,
					"wantCount", count(vJan, "wantCount", x -> x.want), "holdCount", count(vJan, "holdCount", x -> x.hold), "commentList", commentsOn(vJan));
			// The variant asked for comes first, as the screen opens on the first one.
			if (vJan.equals(jan)) items.add(0, item);
			else items.add(item);
		}
		return ok("sjan", s(p, "sjan"), "itemName", s(p, "itemName"), "detail", s(p, "detail"), "deliveryFlag", p.get("deliveryFlag").getAsInt(), "items", items);
	}

	private JsonObject getFavoriteProductList(JsonObject q) {
		Account a = account(q);
		Double lat = dbl(q, "latitude"), lon = dbl(q, "longitude");
		List<JsonObject> all = new ArrayList<>();
		for (Map.Entry<String, Long> f : a.favoriteProducts.entrySet()) {
			JsonObject v = variants.get(f.getKey()), p = productOf.get(f.getKey());
			JsonArray one = new JsonArray();
			one.add(v);
			JsonObject item = janFlags(a, f.getKey(), obj("_seq", f.getValue(), "_category", s(p, "categoryId"), "jan", f.getKey(),
					"itemName", s(p, "itemName"), "itemImgUrl", firstImage(v), "size", s(v, "size"), "color", s(v, "color"),
					"standardName", s(v, "standardName"), "netstoreLink", s(v, "netstoreLink"), "delFlag", "0", "shopCd", nearestStock(one, lat, lon)));
			all.add(item);
		}
		Comparator<JsonObject> newest = byLong("_seq").reversed();
		List<JsonObject> list = sorted(all, str(q, "sortKey"), "regdate_desc", Map.of(
				"want", byInt("wantFlag").reversed().thenComparing(newest), "hold", byInt("holdFlag").reversed().thenComparing(newest),
				"noWantAndHold", Comparator.comparingInt((JsonObject x) -> x.get("wantFlag").getAsInt() + x.get("holdFlag").getAsInt()).thenComparing(newest),
				"regdate_asc", byLong("_seq"), "regdate_desc", newest, "category", byStr("_category").thenComparing(newest)));
		List<JsonObject> shown = page(list, q);
		return ok("totalCount", list.size(), "hitCount", shown.size(), "items", shown);
	}

	/** Adds the member's want, hold and comment flags for a product to the given row. */
	private JsonObject janFlags(Account a, String jan, JsonObject row) {
		row.addProperty("wantFlag", a.want.containsKey(jan) ? 1 : 0);
		row.addProperty("holdFlag", a.hold.containsKey(jan) ? 1 : 0);
		row.addProperty("commentFlag", mine(a, jan) == null ? 0 : 1);
		return row;
	}

	private JsonObject wantHold(JsonObject q, String key, Function<Account, Map<String, Long>> set, boolean add) {
		Account a = account(q);
		String jan = variant(q);
		if (add) set.apply(a).putIfAbsent(jan, ++seq);
		else set.apply(a).remove(jan);
		return ok(key, count(jan, key, set));
	}

	private int count(String jan, String key, Function<Account, Map<String, Long>> set) {
		int n = variants.get(jan).get(key).getAsInt();
		for (Account x : accounts.values()) if (set.apply(x).containsKey(jan)) n++;
		return n;
	}

	private JsonObject getWantHoldCommentList(JsonObject q) {
		Account a = account(q);
		Map<String, Long> last = new HashMap<>();
		for (Map<String, Long> m : List.of(a.want, a.hold)) for (Map.Entry<String, Long> e : m.entrySet()) last.merge(e.getKey(), e.getValue(), Math::max);
		for (JsonObject c : comments) if (a.barcodeNo.equals(s(c, "_owner"))) last.merge(s(c, "_jan"), c.get("_seq").getAsLong(), Math::max);
		List<JsonObject> all = new ArrayList<>();
		for (Map.Entry<String, Long> e : last.entrySet()) {
			JsonObject v = variants.get(e.getKey()), p = productOf.get(e.getKey()), c = mine(a, e.getKey());
			all.add(janFlags(a, e.getKey(), obj("_seq", e.getValue(), "jan", e.getKey(), "itemName", s(p, "itemName"),
					"standardName", s(v, "standardName"), "netstoreLink", s(v, "netstoreLink"), "productImgUrl", firstImage(v),
					"commentCount", commentsOn(e.getKey()).size(), "commentId", c == null ? null : s(c, "commentId"), "comment", c == null ? null : s(c, "comment"))));
		}
		all.sort(byLong("_seq").reversed());
		return ok("janList", page(all, q));
	}

	private JsonObject getCommentList(JsonObject q) {
		Account a = optAccount(q);
		String jan = variant(q);
		Integer flag = num(q, "autherFlag");
		List<JsonObject> mine = new ArrayList<>(), others = new ArrayList<>();
		for (JsonObject c : commentsOn(jan)) (a != null && a.barcodeNo.equals(s(c, "_owner")) ? mine : others).add(c);
		boolean first = num(q, "start") == null || num(q, "start") <= 1;
		// 1: the member's own comments, paged; 2: the others' comments, paged; 3 (or none): the member's on the first page
		// and the others' paged.
		List<JsonObject> counted = flag != null && flag == 1 ? mine : others;
		List<JsonObject> shown = page(counted, q);
		return ok("totalCount", counted.size(), "hitCount", shown.size(), "standardName", s(variants.get(jan), "standardName"),
				"netstoreLink", s(variants.get(jan), "netstoreLink"),
				"mineCommentList", flag != null && flag == 1 ? shown : flag != null && flag == 2 || !first ? List.of() : mine,
				"otherCommentList", flag != null && flag == 1 ? List.of() : shown);
	}

	private JsonObject addComment(JsonObject q) {
		Account a = account(q);
		String jan = variant(q);
		String text = need(q, "comment");
		String nick = str(q, "nickName") == null ? a.nickName : str(q, "nickName");
		long at = Long.parseLong(fmt(LocalDateTime.now(), STAMP));
		if (str(q, "commentId") != null) {
			JsonObject c = ownComment(a, jan, str(q, "commentId"));
			c.addProperty("_seq", ++seq);
			c.addProperty("comment", text);
			c.addProperty("nickName", nick);
			c.addProperty("dateTime", at);
		} else {
			comments.add(obj("_jan", jan, "_owner", a.barcodeNo, "_seq", ++seq, "commentId", "C" + seq, "nickName", nick, "comment", text, "dateTime", at));
		}
		return ok();
	}

	private JsonObject ownComment(Account a, String jan, String id) {
		for (JsonObject c : comments) {
			if (id.equals(s(c, "commentId")) && jan.equals(s(c, "_jan")) && a.barcodeNo.equals(s(c, "_owner"))) return c;
		}
		throw fail(305, "unknown comment " + id);
	}

	/** The comments on a product, newest first. */
	private List<JsonObject> commentsOn(String jan) {
		List<JsonObject> list = new ArrayList<>();
		for (JsonObject c : comments) if (jan.equals(s(c, "_jan"))) list.add(c);
		list.sort(byLong("dateTime").thenComparing(byLong("_seq")).reversed());
		return list;
	}

	private JsonObject mine(Account a, String jan) {
		for (JsonObject c : commentsOn(jan)) if (a.barcodeNo.equals(s(c, "_owner"))) return c;
		return null;
	}

	private String nearestStock(JsonArray variantList, Double lat, Double lon) {
		String best = null;
		double bestKm = 0;
		for (JsonElement v : variantList) {
			for (Map.Entry<String, JsonElement> st : v.getAsJsonObject().getAsJsonObject("stock").entrySet()) {
				if (st.getValue().getAsInt() <= 0) continue;
				double km = lat == null || lon == null ? 0 : km(lat, lon, shops.get(st.getKey()));
				if (best == null || km < bestKm) {
					best = st.getKey();
					bestKm = km;
				}
			}
		}
		return best;
	}

	private static double km(double lat, double lon, JsonObject shop) {
		double la1 = Math.toRadians(lat), la2 = Math.toRadians(shop.get("latitude").getAsDouble());
		double dLat = la2 - la1, dLon = Math.toRadians(shop.get("longitude").getAsDouble() - lon);
		double h = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(la1) * Math.cos(la2) * Math.pow(Math.sin(dLon / 2), 2);
		return 6371 * 2 * Math.asin(Math.sqrt(h));
	}

	private static String firstImage(JsonObject variant) {
		JsonArray imgs = variant.getAsJsonArray("imgs");
		return imgs == null || imgs.size() == 0 ? "" : s(imgs.get(0), "itemImgUrl");
	}

	// ---- news

	private JsonObject getMujiNewsList(JsonObject q) {
		Account a = optAccount(q);
		Integer category = num(q, "newsCategoryId");
		if (category != null && category != 0 && !knownNewsCategory(category)) throw fail(306, "unknown news category " + category);
		List<JsonObject> important = new ArrayList<>(), normal = new ArrayList<>();
		for (JsonObject n : sortedNews()) {
			if (category != null && category != 0 && category != n.get("newsCategoryId").getAsInt()) continue;
			(n.get("important").getAsBoolean() ? important : normal).add(newsJson(n, a));
		}
		boolean first = num(q, "start") == null || num(q, "start") <= 1;
		return ok("importantNews", first ? important : List.of(), "news", page(normal, q));
	}

	private boolean knownNewsCategory(int id) {
		for (JsonElement e : cat.getAsJsonArray("newsCategories")) if (e.getAsJsonObject().get("categoryId").getAsInt() == id) return true;
		return false;
	}

	private List<JsonObject> sortedNews() {
		List<JsonObject> list = new ArrayList<>(news.values());
		list.sort(Comparator.comparing((JsonObject n) -> stamp(s(n, "issueDate"))).reversed());
		return list;
	}

	private JsonObject newsJson(JsonObject n, Account a) {
		JsonObject o = copy(n, "newsId", "title", "thumbnailImgUrl", "detailImgUrl", "newsText", "linkText", "linkUrl", "shareUrl", "shopCd", "sjan",
				"outBrowserFlag", "directBrowserFlag");
		LocalDate issued = day(s(n, "issueDate"));
		o.addProperty("issueDate", stamp(s(n, "issueDate")));
		o.addProperty("latestFlag", issued.isAfter(LocalDate.now().minusDays(cat.get("latestNewsDays").getAsInt())) ? 1 : 0);
		o.addProperty("clipFlag", a != null && a.clips.contains(s(n, "newsId")) ? 1 : 0);
		return o;
	}

	private String newsId(JsonObject q) {
		String id = need(q, "newsId");
		if (!news.containsKey(id)) throw fail(303, "unknown news " + id);
		return id;
	}

	// ---- the member's records

	private JsonObject getMileHistory(JsonObject q) {
		Account a = account(q);
		String from = bound(str(q, "startDate"), '0'), to = bound(str(q, "endDate"), '9');
		List<JsonObject> list = new ArrayList<>();
		for (JsonObject m : newest(a.miles, "mileDate")) {
			String at = s(m, "mileDate");
			if ((from == null || at.compareTo(from) >= 0) && (to == null || at.compareTo(to) <= 0)) list.add(m);
		}
		JsonObject info = accountInfo(a);
		List<JsonObject> shown = page(list, q);
		return ok("totalcount", list.size(), "hitCount", shown.size(), "totalMile", info.get("totalMile"), "nextStageMile", info.get("nextStageMile"),
				"nextStageName", info.get("nextStageName"), "nextStageCd", info.get("nextStageCd"), "miles", shown);
	}

	/** A date sent as yyyy, yyyyMMdd or longer, padded to 14 digits with the given digit; null when none is sent. */
	private static String bound(String date, char pad) {
		if (date == null) return null;
		String digits = date.replaceAll("\\D", "");
		if (digits.isEmpty()) throw fail(102, "not a date: " + date);
		StringBuilder b = new StringBuilder(digits.length() > 14 ? digits.substring(0, 14) : digits);
		while (b.length() < 14) b.append(pad);
		return b.toString();
	}

	private JsonObject getOldMileDetail(JsonObject q) {
		Account a = account(q);
		need(q, "startYear");
		int from = num(q, "startYear"), to = num(q, "endYear") == null ? from : num(q, "endYear");
		List<JsonObject> list = new ArrayList<>();
		float sum = 0;
		for (JsonObject m : newest(a.miles, "mileDate")) {
			int year = Integer.parseInt(s(m, "mileDate").substring(0, 4));
			if (year < from || year > to) continue;
			list.add(m);
			sum += m.get("mileAmount").getAsFloat();
		}
		return ok("sum", sum, "miles", page(list, q));
	}

	private static float yearMile(Account a, int year) {
		float sum = 0;
		for (JsonObject m : a.miles) if (s(m, "mileDate").startsWith(String.valueOf(year))) sum += m.get("mileAmount").getAsFloat();
		return sum;
	}

	private static boolean usable(JsonObject p) {
		return p.get("balance").getAsInt() > 0 && s(p, "expireDate").compareTo(fmt(LocalDate.now(), DAY)) >= 0;
	}

	private static int totalPoint(Account a) {
		int sum = 0;
		for (JsonObject p : a.points) if (usable(p)) sum += p.get("balance").getAsInt();
		return sum;
	}

	/** The earliest expiry date of usable points and the amount expiring then, or null. */
	private static String[] nearExpiry(Account a) {
		String date = null;
		int amount = 0;
		for (JsonObject p : a.points) {
			if (!usable(p)) continue;
			int c = date == null ? -1 : s(p, "expireDate").compareTo(date);
			if (c < 0) {
				date = s(p, "expireDate");
				amount = 0;
			}
			if (c <= 0) amount += p.get("balance").getAsInt();
		}
		return date == null ? null : new String[] {date, String.valueOf(amount)};
	}

	private static List<JsonObject> pointItems(Account a) {
		List<JsonObject> list = new ArrayList<>();
		for (JsonObject p : newest(a.points, "dateTime")) {
			JsonObject o = p.deepCopy();
			o.addProperty("usableFlag", usable(p) ? 1 : 0);
			list.add(o);
		}
		return list;
	}

	private JsonObject getPurchaseHistory(JsonObject q) {
		Account a = account(q);
		List<JsonObject> all = new ArrayList<>();
		for (JsonObject b : a.purchases) {
			String jan = s(b, "jan");
			JsonObject v = variants.get(jan), p = productOf.get(jan);
			JsonObject row = janFlags(a, jan, obj("_seq", b.get("_seq"), "_category", s(p, "categoryId"), "jan", jan, "itemName", s(p, "itemName"),
					"itemImgUrl", firstImage(v), "standardName", s(v, "standardName"), "netstoreLink", s(v, "netstoreLink"),
					"purchaseDate", s(b, "purchaseDate"), "shopName", s(b, "shopName"), "favorite", a.favoriteProducts.containsKey(jan) ? 1 : 0));
			all.add(row);
		}
		Comparator<JsonObject> newest = byStr("purchaseDate").reversed();
		List<JsonObject> list = sorted(all, str(q, "sortKey"), "purchase_date_desc", Map.of(
				"purchase_date_asc", byStr("purchaseDate"), "purchase_date_desc", newest, "category", byStr("_category").thenComparing(newest)));
		return ok("hitCount", list.size(), "items", page(list, q));
	}

	/**
	 * The gift list (GetGiftListResponse) and the member's coupons (GetCouponListResponse) share this path. Both read
	 * "items", and every reply has "point" and "totalCount"; a request with "type" (only the gift list sends it) gets the
	 * gifts, sorted and paged as asked, and one without gets the coupons valid today.
	 */
	private JsonObject getCouponList(JsonObject q) {
		Account a = account(q);
		List<JsonObject> list = new ArrayList<>();
		if (q.has("type")) {
			for (JsonObject g : gifts.values()) if (current(s(g, "start_date"), s(g, "end_date"))) list.add(giftJson(g, a));
			List<JsonObject> shown = page(sorted(list, str(q, "sortKey"), "start_date_desc", Map.of(
					"start_date_desc", byStr("_start").reversed(), "end_date_asc", byStr("end_date"),
					"redeem_point_asc", byInt("redeem_point"), "redeem_point_desc", byInt("redeem_point").reversed())), q);
			return ok("point", totalPoint(a), "totalCount", list.size(), "items", shown);
		}
		for (JsonElement e : cat.getAsJsonArray("coupons")) {
			if (!current(s(e, "startDate"), s(e, "endDate"))) continue;
			JsonObject c = copy(e.getAsJsonObject(), "barcode", "name", "imageUrl", "detailUrl", "remarks", "couponImageWidth", "couponImageHeight",
					"discountRate", "thresholdMin");
			c.addProperty("startDate", fmt(day(s(e, "startDate")), DAY));
			c.addProperty("endDate", fmt(day(s(e, "endDate")), DAY));
			list.add(c);
		}
		return ok("point", totalPoint(a), "totalCount", list.size(), "items", list);
	}

	private JsonObject giftJson(JsonObject g, Account a) {
		JsonObject o = copy(g, "point_gift_id", "item_name", "std_name", "redeem_point", "detail", "item_img_url", "imgs");
		o.addProperty("_start", fmt(day(s(g, "start_date")), DAY));
		o.addProperty("end_date", fmt(day(s(g, "end_date")), DAY));
		o.addProperty("point", totalPoint(a));
		return o;
	}

	private JsonObject redeemCouponJson(JsonObject c, Account a) {
		JsonObject o = copy(c, "coupon_cd", "coupon_name", "gift_image_url", "effective_days", "use_condition", "discount_rate", "redeem_point",
				"thresholdMin", "thresholdMax", "remarks");
		o.addProperty("_start", fmt(day(s(c, "start_date")), DAY));
		o.addProperty("dist_end_date", fmt(day(s(c, "dist_end_date")), DAY));
		o.addProperty("point", totalPoint(a));
		return o;
	}

	// ---- request values

	private static String str(JsonObject q, String key) {
		JsonElement e = q.get(key);
		return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
	}

	private static String need(JsonObject q, String key) {
		String v = str(q, key);
		if (v == null || v.isEmpty()) throw fail(100, "missing parameter " + key);
		return v;
	}

	private static Integer num(JsonObject q, String key) {
		String v = str(q, key);
		if (v == null || v.isEmpty()) return null;
		try {
			return (int) Double.parseDouble(v);
		} catch (NumberFormatException e) {
			throw fail(100, key + " is not a number");
		}
	}

	private static Double dbl(JsonObject q, String key) {
		Integer check = num(q, key);
		return check == null ? null : Double.parseDouble(str(q, key));
	}

	private static Integer gender(JsonObject q) {
		Integer g = num(q, "gender");
		if (g != null && (g < 1 || g > 3)) throw fail(102, "gender must be 1, 2 or 3");
		return g;
	}

	private static String birthday(JsonObject q) {
		String b = str(q, "birthday");
		if (b == null || b.isEmpty()) return null;
		try {
			LocalDate.parse(b, DateTimeFormatter.BASIC_ISO_DATE);
		} catch (RuntimeException e) {
			throw fail(102, "birthday must be yyyyMMdd");
		}
		return b;
	}

	private Account account(JsonObject q) {
		Account a = accounts.get(need(q, "barcodeNo"));
		if (a == null || !a.barcodePin.equals(str(q, "barcodePin"))) throw fail(201, "unknown barcodeNo or wrong barcodePin");
		return a;
	}

	/** For paths the app also calls before it has an account: the member when the request names one. */
	private Account optAccount(JsonObject q) {
		return str(q, "barcodeNo") == null ? null : account(q);
	}

	private JsonObject shop(JsonObject q) {
		JsonObject shop = shops.get(need(q, "shopCd"));
		if (shop == null || shop.has("deleted")) throw fail(301, "unknown shop " + str(q, "shopCd"));
		return shop;
	}

	/** The product variant a jan names; a product's own jan (sjan) names its first variant. */
	private String variant(JsonObject q) {
		String jan = need(q, "jan");
		if (products.containsKey(jan)) return s(products.get(jan).getAsJsonArray("variants").get(0), "jan");
		if (!variants.containsKey(jan)) throw fail(302, "unknown product " + jan);
		return jan;
	}

	// ---- small helpers

	private static ApiError fail(int code, String message) {
		return new ApiError(code, message);
	}

	private static JsonObject error(int code, String message) {
		JsonObject o = new JsonObject();
		o.addProperty("resultCode", code);
		o.addProperty("errorMessage", message);
		return o;
	}

	private static JsonObject ok(Object... keyValues) {
		JsonObject o = new JsonObject();
		o.addProperty("resultCode", 0);
		for (Map.Entry<String, JsonElement> e : obj(keyValues).entrySet()) o.add(e.getKey(), e.getValue());
		return o;
	}

	/** A JSON map of the given keys and values; null values are left out. */
	private static JsonObject obj(Object... keyValues) {
		JsonObject o = new JsonObject();
		for (int i = 0; i < keyValues.length; i += 2) {
			Object v = keyValues[i + 1];
			if (v != null) o.add((String) keyValues[i], v instanceof JsonElement ? (JsonElement) v : GSON.toJsonTree(v));
		}
		return o;
	}

	private static JsonObject copy(JsonObject from, String... keys) {
		JsonObject o = new JsonObject();
		for (String k : keys) if (from.has(k)) o.add(k, from.get(k).deepCopy());
		return o;
	}

	private static String s(JsonElement o, String key) {
		JsonElement e = o == null ? null : o.getAsJsonObject().get(key);
		return e == null || e.isJsonNull() ? null : e.getAsString();
	}

	private static <T> List<T> reversed(List<T> list) {
		List<T> r = new ArrayList<>(list);
		Collections.reverse(r);
		return r;
	}

	private static List<JsonObject> newest(List<JsonObject> list, String dateKey) {
		List<JsonObject> r = new ArrayList<>(list);
		r.sort(byStr(dateKey).thenComparing(byLong("_seq")).reversed());
		return r;
	}

	/** The slice a request asks for with "start" (from 1) and "num" (all when absent). */
	private static <T> List<T> page(List<T> list, JsonObject q) {
		Integer start = num(q, "start"), n = num(q, "num");
		int from = Math.min(list.size(), Math.max(1, start == null ? 1 : start) - 1);
		int to = n == null ? list.size() : Math.min(list.size(), from + Math.max(0, n));
		return new ArrayList<>(list.subList(from, to));
	}

	private static List<JsonObject> sorted(List<JsonObject> list, String key, String byDefault, Map<String, Comparator<JsonObject>> orders) {
		Comparator<JsonObject> order = orders.get(key == null ? byDefault : key);
		if (order == null) throw fail(102, "unknown sortKey " + key);
		List<JsonObject> r = new ArrayList<>(list);
		r.sort(order);
		return r;
	}

	private static Comparator<JsonObject> byStr(String key) {
		return Comparator.comparing(o -> String.valueOf(s(o, key)));
	}

	private static Comparator<JsonObject> byInt(String key) {
		return Comparator.comparingInt(o -> o.get(key).getAsInt());
	}

	private static Comparator<JsonObject> byLong(String key) {
		return Comparator.comparingLong(o -> o.get(key).getAsLong());
	}

	/** A catalogue date: days from today ("-3", "+30") or a year from this one plus MMdd ("-1y0615"). */
	private static LocalDate day(String spec) {
		int y = spec.indexOf('y');
		if (y < 0) return LocalDate.now().plusDays(Integer.parseInt(spec));
		return LocalDate.parse((LocalDate.now().getYear() + Integer.parseInt(spec.substring(0, y))) + spec.substring(y + 1), DateTimeFormatter.BASIC_ISO_DATE);
	}

	private static String stamp(String spec) {
		return fmt(day(spec), DAY) + "000000";
	}

	private static String fmt(LocalDate d, String pattern) {
		return d.format(DateTimeFormatter.ofPattern(pattern));
	}

	private static String fmt(LocalDateTime t, String pattern) {
		return t.format(DateTimeFormatter.ofPattern(pattern));
	}

	private static boolean current(String startSpec, String endSpec) {
		LocalDate today = LocalDate.now();
		return !day(startSpec).isAfter(today) && !day(endSpec).isBefore(today);
	}

	/** Whether a yyyyMMddHHmmss time is later than a last-seen time; everything is when none is given. */
	private static boolean after(String time, String last) {
		return last == null || last.isEmpty() || time.compareTo(last) > 0;
	}
}
