/*
 * The store server stand-in's home endpoints: the banners, partner companies, news ticker and
 * article feed with its likes; the member's coupons (counts, the three lists, a coupon's detail)
 * and binding a member card.
 */
package storeapi;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import static storeapi.StoreServer.str;

class HomeApi {

	/** The coupon lists by the app's type: coupon_getNoUse, _getUse, _getSx and the status each holds. */
	static final String[] COUPON_LISTS = { "coupon_getNoUse", "coupon_getUse", "coupon_getSx" };
	static final int[] COUPON_STATUS = { 0, 2, 1 };

	static void register(final StoreServer s) {
		album(s, "appAlbum_getAPPIndexTopAlbum", "couponAlbums");
		album(s, "appAlbum_getHeadAlbum", "newsAlbums");
		s.add("company_list", new StoreServer.Endpoint() {
			public Object answer(StoreServer.Call c) {
				JsonObject o = s.success();
				o.add("companyList", ShopApi.urls(s.list("companies")));
				return o;
			}
		});
		s.add("express_list", new StoreServer.Endpoint() {
			public Object answer(StoreServer.Call c) {
				JsonObject o = s.success();
				o.add("rows", s.list("express"));
				return o;
			}
		});
		s.add("article_list", new StoreServer.Endpoint() {
			public Object answer(StoreServer.Call c) {
				return page(s, ShopApi.urls(s.list("articles")).getAsJsonArray(), c, "articleList");
			}
		});
		s.add("article_getIds", new StoreServer.Endpoint() {
			public Object answer(StoreServer.Call c) {
				// the liked ones among the page's articles; a visitor has none
				JsonObject o = s.success();
				if (c.member == null) {
					return o;
				}
				JsonArray likes = likes(s, c.member);
				StringBuilder ids = new StringBuilder();
				for (JsonElement e : page(s, s.list("articles"), c, "l").getAsJsonArray("l")) {
					JsonPrimitive id = e.getAsJsonObject().getAsJsonPrimitive("f_aId");
					if (likes.contains(id)) {
						ids.append(ids.length() > 0 ? ";" : "").append(id.getAsString());
					}
				}
				if (ids.length() > 0) {
					o.addProperty("f_aIds", ids.toString());
				}
				return o;
			}
		});
		s.add("article_doClickOk", new Like(s, true));
		s.add("article_doClickNo", new Like(s, false));
		s.add("coupon_getCouponNum", new StoreServer.Endpoint() {
			public Object answer(StoreServer.Call c) {
				if (c.member == null) {
					return s.error("error_loginOut", StoreServer.LOGGED_OUT);
				}
				JsonObject o = s.success();
				o.addProperty("noUseNum", coupons(s, c.member, 0).size());
				o.addProperty("useNum", coupons(s, c.member, 2).size());
				o.addProperty("sxNum", coupons(s, c.member, 1).size());
				return o;
			}
		});
		for (int i = 0; i < COUPON_LISTS.length; i++) {
			final int status = COUPON_STATUS[i];
			s.add(COUPON_LISTS[i], new StoreServer.Endpoint() {
				public Object answer(StoreServer.Call c) {
					if (c.member == null) {
						return s.error("error_loginOut", StoreServer.LOGGED_OUT);
					}
					return page(s, coupons(s, c.member, status), c, "couponList");
				}
			});
		}
		s.add("coupon_getContent", new StoreServer.Endpoint() {
			public Object answer(StoreServer.Call c) {
				if (c.member == null) {
					return s.error("error_loginOut", StoreServer.LOGGED_OUT);
				}
				JsonObject coupon = s.find("coupons", "f_cId", c.param("f_cId"));
				if (coupon == null || !str(coupon, "member").equals(str(c.member, "f_mNo"))) {
					return s.error("error_noCoupon", "Không tìm thấy phiếu giảm giá");
				}
				JsonObject o = coupon(s, coupon);
				o.addProperty("result", "success");
				return o;
			}
		});
		s.add("member_doBindMemCard", new StoreServer.Endpoint() {
			public Object answer(StoreServer.Call c) {
				if (c.member == null) {
					return s.error("error_loginOut", StoreServer.LOGGED_OUT);
				}
				JsonObject card = s.find("memberCards", "memCardNo", c.param("memCardNo"));
				if (card == null || !str(card, "memIdCode").equals(c.param("memIdCode"))) {
					return s.error("error_card", "Số thẻ hoặc mã xác thực không đúng");
				}
				if (str(card, "member").length() > 0) {
					return s.error("error_cardUsed", "Thẻ đã được liên kết");
				}
				card.addProperty("member", str(c.member, "f_mNo"));
				c.member.addProperty("memCard", str(card, "memCardNo"));
				return s.success();
			}
		});
	}

	static void album(final StoreServer s, String name, final String key) {
		s.add(name, new StoreServer.Endpoint() {
			public Object answer(StoreServer.Call c) {
				JsonObject o = s.success();
				o.add("voAlbums_l", ShopApi.urls(s.list(key)));
				return o;
			}
		});
	}

	/** The request's page (1-based, `rows` a page) of the items under `key`, with hadNextPage. */
	static JsonObject page(StoreServer s, JsonArray items, StoreServer.Call c, String key) {
		int rows = Math.max(1, c.intParam("rows", 10));
		int from = (Math.max(1, c.intParam("page", 1)) - 1) * rows;
		JsonArray page = new JsonArray();
		for (int i = from; i < Math.min(items.size(), from + rows); i++) {
			page.add(items.get(i));
		}
		JsonObject o = s.success();
		o.addProperty("hadNextPage", from + rows < items.size());
		o.add(key, page);
		return o;
	}

	static JsonArray likes(StoreServer s, JsonObject member) {
		JsonObject all = s.data.getAsJsonObject("articleLikes");
		String no = str(member, "f_mNo");
		if (!all.has(no)) {
			all.add(no, new JsonArray());
		}
		return all.getAsJsonArray(no);
	}

	/** The member's coupons of that status, as the lists answer them. */
	static JsonArray coupons(StoreServer s, JsonObject member, int status) {
		JsonArray out = new JsonArray();
		for (JsonElement e : s.list("coupons")) {
			JsonObject coupon = e.getAsJsonObject();
			if (str(coupon, "member").equals(str(member, "f_mNo"))
					&& coupon.get("f_csStatus").getAsInt() == status) {
				out.add(coupon(s, coupon));
			}
		}
		return out;
	}

	/** A coupon with its kind's title, text, value, period and picture. */
	static JsonObject coupon(StoreServer s, JsonObject coupon) {
		JsonObject o = ShopApi.urls(s.data.getAsJsonObject("couponKinds").get(str(coupon, "kind"))).getAsJsonObject();
		for (String key : coupon.keySet()) {
			o.add(key, coupon.get(key));
		}
		return o;
	}

	/** Like (or unlike) an article: the member's likes and the article's count change. */
	static class Like implements StoreServer.Endpoint {
		final StoreServer s;
		final boolean like;

		Like(StoreServer s, boolean like) {
			this.s = s;
			this.like = like;
		}

		public Object answer(StoreServer.Call c) {
			if (c.member == null) {
				return s.error("error_loginOut", StoreServer.LOGGED_OUT);
			}
			JsonObject article = s.find("articles", "f_aId", c.param("f_aId"));
			if (article == null) {
				return s.error("error_noArticle", "Không tìm thấy bài viết");
			}
			JsonArray likes = likes(s, c.member);
			JsonPrimitive id = article.getAsJsonPrimitive("f_aId");
			if (likes.contains(id) != like) {
				if (like) {
					likes.add(id);
				} else {
					likes.remove(id);
				}
				article.addProperty("f_aClickNum", article.get("f_aClickNum").getAsInt() + (like ? 1 : -1));
			}
			return s.success();
		}
	}
}
