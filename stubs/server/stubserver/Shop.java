// Part of the stand-in for the app's backend, which cannot be had here (see README, stubs/server).
package stubserver;

import com.google.gson.*;

import java.util.*;

import static stubserver.StubServer.*;

/** Shop: banners, sellers by distance, categories, goods, the cart per user (0 = not logged in) and seller. */
class Shop {
    private final StubServer s;

    Shop(StubServer s) {
        this.s = s;
        s.on("shopIndexBanner", r -> {
            JsonArray a = new JsonArray();
            for (JsonObject ad : ads(s, "shop", 0))
                a.add(put(ad, "type", "1", "enabled", "1", "pic_position", "shop"));
            return a;
        });
        s.on("shopIndexLocation", r -> {
            if (!r.has("lat") || !r.has("lng")) throw new Refuse("定位失败");
            JsonObject best = null;
            for (JsonObject p : s.all("places"))
                if (best == null || km(r.d("lat", 0), r.d("lng", 0), d(p, "lat"), d(p, "lng")) < km(r.d("lat", 0), r.d("lng", 0), d(best, "lat"), d(best, "lng")))
                    best = p;
            return obj("address", s(best, "address") + "(" + s(best, "name") + "附近)");
        });
        s.on("shopIndexSellerList", r -> {
            double lat = r.d("lat", 0), lng = r.d("lng", 0);
            List<JsonObject> l = s.all("sellers");
            Collections.sort(l, (a, b) -> Double.compare(km(lat, lng, d(a, "lat"), d(a, "lng")), km(lat, lng, d(b, "lat"), d(b, "lng"))));
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject x : l)
                rows.add(put(pick(x, "id", "name", "address"), "image", s.url("img/seller" + i(x, "id") + ".png"), "distance", distance(km(lat, lng, d(x, "lat"), d(x, "lng")))));
            return page(rows, r.i("page_id"));
        });
        s.on("sellerIndexBannerCategory", r -> {
            int seller = i(seller(r), "id");
            JsonObject u = r.has("uid") ? r.user() : null;
            JsonArray banners = new JsonArray(), cats = new JsonArray();
            for (JsonObject ad : ads(s, "seller", seller)) banners.add(ad);
            for (JsonObject c : s.all("categories")) cats.add(put(pick(c, "cat_id", "name"), "image", s.url("img/cat" + i(c, "cat_id") + ".png")));
            return obj("new_person_coupon", u != null && i(u, "new_person_taken") == 1 ? "" : s.url("img/new_person_coupon.png"),
                    "seller_banner", banners, "category_data", cats);
        });
        s.on("hotGoodsList", r -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject g : s.where("goods", "seller_id", i(seller(r), "id")))
                if (i(g, "hot") == 1)
                    rows.add(put(pick(g, "goods_id", "seller_id", "goods_name", "spec", "shop_price", "goods_price", "goods_company", "goods_remark", "store_count"),
                            "pic", pic(g)));
            return page(rows, r.i("page_id"));
        });
        s.on("goodsList", r -> {
            int seller = i(seller(r), "id"), cat = r.i("cat_id"), uid = r.uidOr0();
            JsonArray all = new JsonArray(), hot = new JsonArray();
            for (JsonObject g : s.where("goods", "seller_id", seller)) {
                if (cat != -1 && i(g, "cat_id") != cat) continue;
                JsonObject row = put(pick(g, "goods_id", "cat_id", "goods_name", "shop_price", "sales_sum", "spec", "store_count", "goods_price", "goods_company"),
                        "original_img", pic(g), "goods_num", inCart(uid, seller, i(g, "goods_id")));
                all.add(row);
                if (i(g, "hot") == 1) hot.add(row);
            }
            // group 0 holds every goods of the category; the others are subsets of it; a category without goods has no groups
            return obj("goods_list", all.size() == 0 ? groups() : groups(obj("name", "全部", "list", all), obj("name", "热销", "list", hot)),
                    "usable_coupon", usableCoupon(uid));
        });
        s.on("goodsCart", r -> cart(r.uidOr0(), i(seller(r), "id")));
        s.on("insertGoodsCart", r -> {
            int uid = r.uidOr0(), seller = i(seller(r), "id");
            String[] ids = r.s("goods_id").split(","), nums = r.s("goods_num").split(",");
            if (ids.length != nums.length) throw new Refuse("参数错误: goods_num");
            List<JsonObject> rows = new ArrayList<>();
            for (int k = 0; k < ids.length; k++) {
                int id = number(ids[k]), num = number(nums[k]);
                if (id == 0 || num == 0) continue;
                JsonObject g = s.find("goods", "goods_id", id);
                if (g == null || i(g, "seller_id") != seller || num < 0) throw new Refuse("商品不存在: " + ids[k]);
                if (num > i(g, "store_count")) throw new Refuse(s(g, "goods_name") + " 库存不足");
                rows.add(obj("uid", uid, "seller_id", seller, "goods_id", id, "goods_num", num));
            }
            for (JsonObject c : s.all("carts")) if (i(c, "uid") == uid && i(c, "seller_id") == seller) s.t("carts").remove(c);
            JsonArray out = new JsonArray();
            for (JsonObject c : rows) {
                c.addProperty("cart_id", s.next("carts", "cart_id"));
                s.t("carts").add(c);
                out.add(obj("cart_id", i(c, "cart_id"), "goods_id", i(c, "goods_id")));
            }
            return out;
        });
        s.on("goodsDetails", r -> {
            int seller = i(seller(r), "id");
            JsonObject g = s.find("goods", "goods_id", r.i("goods_id"));
            if (g == null || i(g, "seller_id") != seller) throw new Refuse("商品不存在");
            JsonArray images = new JsonArray();
            for (int k = 1; k <= 3; k++) images.add(obj("image_url", s.url("img/goods" + i(g, "goods_id") + "_" + k + ".png")));
            return put(pick(g, "goods_name", "goods_id", "cat_id", "sales_sum", "goods_price", "shop_price", "goods_remark", "store_count", "goods_company"),
                    "goods_cart_num", inCart(r.uidOr0(), seller, i(g, "goods_id")), "goods_images", images, "usable_coupon", usableCoupon(r.uidOr0()),
                    "original_img", pic(g));
        });
    }

    private static JsonArray groups(JsonObject... g) {
        JsonArray a = new JsonArray();
        for (JsonObject x : g) a.add(x);
        return a;
    }

    private static int number(String v) throws Refuse {
        try {
            return (int) Double.parseDouble(v.trim());
        } catch (NumberFormatException e) {
            throw new Refuse("参数错误: " + v);
        }
    }

    private JsonObject seller(Req r) throws Refuse {
        return s.get("sellers", "id", r.i("seller_id"), "商家不存在");
    }

    /** Ads of a place (home / shop / seller) with their image and link on this server. */
    static List<JsonObject> ads(StubServer s, String place, int seller) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject ad : s.all("ads"))
            if (s(ad, "place").equals(place) && i(ad, "seller_id") == seller)
                l.add(obj("ad_id", i(ad, "ad_id"), "ad_name", s(ad, "ad_name"), "ad_code", s.url("img/ad" + i(ad, "ad_id") + ".png"),
                        "ad_link", s.url("page/ad?id=" + i(ad, "ad_id"))));
        return l;
    }

    private String pic(JsonObject g) { return s.url("img/goods" + i(g, "goods_id") + ".png"); }

    private int inCart(int uid, int seller, int goodsId) {
        Integer n = s.cart(uid, seller).get(goodsId);
        return n == null ? 0 : n;
    }

    /** The smallest threshold among the user's unused cash vouchers. */
    private JsonObject usableCoupon(int uid) {
        double min = -1;
        for (JsonObject c : s.accounts.coupons(uid, 0)) {
            double cond = d(s.accounts.template(i(c, "cid")), "condition");
            if (min < 0 || cond < min) min = cond;
        }
        return min < 0 ? obj("maney", "0", "is_show", 0) : obj("maney", money(min), "is_show", 1);
    }

    private JsonObject cart(int uid, int seller) {
        JsonObject sel = s.find("sellers", "id", seller);
        JsonArray rows = new JsonArray();
        double total = 0;
        int count = 0;
        for (JsonObject c : s.all("carts")) {
            if (i(c, "uid") != uid || i(c, "seller_id") != seller) continue;
            JsonObject g = s.find("goods", "goods_id", i(c, "goods_id"));
            int n = i(c, "goods_num");
            total += n * d(g, "goods_price");
            count += n;
            rows.add(put(pick(g, "goods_id", "goods_name", "goods_price", "store_count"), "id", i(c, "cart_id"), "original_img", pic(g),
                    "spec", s(g, "shop_price") + "/" + s(g, "goods_company"), "goods_num", n, "is_store", i(g, "store_count") >= n ? 1 : 0));
        }
        return obj("cart_data", rows, "sum_price", money(total), "goods_price", money(total), "freight", s(sel, "freight"),
                "total_num", count, "dispatching", i(sel, "dispatching"));
    }
}
