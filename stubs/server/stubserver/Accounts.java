// Part of the stand-in for the app's backend, which cannot be had here (see README, stubs/server).
package stubserver;

import com.google.gson.*;

import java.util.*;

import static stubserver.StubServer.*;

/** Login, profile, shipping addresses, coupons and the portrait upload. */
class Accounts {
    private final StubServer s;
    private final Random random = new Random();

    Accounts(StubServer s) {
        this.s = s;
        s.bare("/mobile/common/sendcode", this::sendCode);
        s.on("userLogin", this::login);
        s.on("myIndex", this::myIndex);
        s.on("getUserDistrictId", r -> {
            JsonArray a = new JsonArray();
            List<Integer> seen = new ArrayList<>();
            for (JsonObject h : s.where("houses", "user_id", r.uid())) {
                int d = i(s.houses.chain(s.find("rooms", "id", i(h, "room_id")))[0], "id");
                if (!seen.contains(d)) {
                    seen.add(d);
                    a.add(obj("district_id", d));
                }
            }
            return a;
        });
        s.on("getCompanyMobile", r -> s(s.db, "company_mobile"));
        s.on("appVersionUpdate", r -> {
            JsonObject v = s.db.getAsJsonObject("app_version");
            return put(pick(v, "version_code", "version_name", "update_log"), "version_download", s.url("download/" + s(v, "file")));
        });
        s.on("/Mobile/Common/uploadPortrait", r -> {
            JsonObject u = r.user();
            List<Part> up = r.files("upload");
            if (up.isEmpty() || up.get(0).data.length == 0) throw new Refuse("请选择图片");
            String url = s.store(up.get(0).data, "png");
            u.addProperty("head_pic", url);
            return obj("save_name", url);
        });
        s.on("myCollectGoodsAddressList", r -> {
            JsonArray a = new JsonArray();
            for (JsonObject x : addresses(r.uid()))
                a.add(put(pick(x, "address_id", "consignee", "mobile"), "sex", sex(x), "address", fullAddress(x)));
            return a;
        });
        s.on("selectAddress", r -> {
            JsonArray a = new JsonArray();
            if (!r.has("uid")) return a;
            for (JsonObject x : addresses(r.uid())) {
                JsonObject area = region(i(x, "province"), i(x, "city"), i(x, "district"))[2];
                a.add(put(pick(x, "consignee", "mobile", "is_default"), "address_id", s(x, "address_id"), "address", fullAddress(x), "sex", sex(x),
                        "lng", d(area, "lng"), "lat", d(area, "lat")));
            }
            return a;
        });
        s.on("savaCollectGoodsAddress", r -> {
            JsonObject x = address(r);
            JsonObject[] reg = region(i(x, "province"), i(x, "city"), i(x, "district"));
            return put(pick(x, "address_id", "consignee", "sex", "mobile", "address", "is_default", "province", "city", "district"),
                    "province_name", s(reg[0], "province"), "city_name", s(reg[1], "city"), "district_name", s(reg[2], "area"));
        });
        s.on("insertOrSaveAddress", this::saveAddress);
        s.on("deleteAddress", r -> {
            s.t("addresses").remove(address(r));
            return obj();
        });
        s.on("getProvinceCityArea", r -> {
            JsonArray out = new JsonArray();
            for (JsonElement p : s.t("regions")) {
                JsonArray cities = new JsonArray();
                for (JsonElement c : p.getAsJsonObject().getAsJsonArray("city")) {
                    JsonArray areas = new JsonArray();
                    for (JsonElement a : c.getAsJsonObject().getAsJsonArray("area")) areas.add(pick(a.getAsJsonObject(), "area", "area_id"));
                    cities.add(put(pick(c.getAsJsonObject(), "city", "city_id"), "area", areas));
                }
                out.add(put(pick(p.getAsJsonObject(), "province", "province_id"), "city", cities));
            }
            return out;
        });
        s.on("selectAddressSearch", r -> {
            String q = r.s("address").trim(), city = r.s("city").trim();
            double lat = r.d("lat", 0), lng = r.d("lng", 0);
            List<JsonObject> hits = new ArrayList<>();
            for (JsonObject p : s.all("places")) {
                if (!city.isEmpty() && !s(p, "city").startsWith(city) && !city.startsWith(s(p, "city"))) continue;
                if (!q.isEmpty() && !s(p, "name").contains(q) && !s(p, "address").contains(q)) continue;
                hits.add(p);
            }
            boolean located = lat != 0 || lng != 0;
            if (located) Collections.sort(hits, (a, b) -> Double.compare(km(lat, lng, d(a, "lat"), d(a, "lng")), km(lat, lng, d(b, "lat"), d(b, "lng"))));
            JsonArray a = new JsonArray();
            for (JsonObject p : hits)
                a.add(put(pick(p, "name", "address", "lat", "lng"), "distance", located ? distance(km(lat, lng, d(p, "lat"), d(p, "lng"))) : ""));
            return a;
        });
        s.on("myCouponList", r -> {
            JsonArray a = new JsonArray();
            for (JsonObject c : coupons(r.uid(), r.i("type")))
                a.add(put(pick(template(i(c, "cid")), "name", "content", "money", "condition"), "id", i(c, "id"), "cid", i(c, "cid"), "use_end_time", s(c, "use_end_time")));
            return a;
        });
        s.on("changeGift", r -> {
            JsonObject c = s.find("user_coupons", "id", r.i("id"));
            if (c == null || i(c, "uid") != r.uid() || i(c, "type") != 1 || i(c, "cid") != r.i("cid")) throw new Refuse("礼品券不存在");
            if (i(c, "used") == 1) throw new Refuse("该礼品券已兑换");
            if (!s(template(i(c, "cid")), "pwd").equals(r.s("pwd").trim())) throw new Refuse("兑换码错误");
            c.addProperty("used", 1);
            c.addProperty("used_time", now());
            return obj();
        });
        s.on("getNewPersonCoupon", r -> {
            JsonObject u = r.user();
            if (i(u, "new_person_taken") == 1) throw new Refuse("您已领取过新人礼包");
            u.addProperty("new_person_taken", 1);
            JsonArray a = new JsonArray();
            for (JsonElement cid : s.t("new_person_coupons")) a.add(granted(grant(i(u, "uid"), cid.getAsInt(), "new_person")));
            return a;
        });
    }

    private Object sendCode(Req r) throws Refuse {
        String phone = r.s("username").trim();
        if (!phone.matches("1\\d{10}")) throw new Refuse("手机号格式不正确");
        String code = String.format("%04d", random.nextInt(10000));
        JsonObject c = null;
        for (JsonObject x : s.all("codes")) if (s(x, "phone").equals(phone)) c = x;
        if (c == null) s.t("codes").add(c = obj("phone", phone));
        c.addProperty("code", code);
        c.addProperty("used", 0);
        c.addProperty("time", now());
        return obj("status", 1, "msg", "发送成功", "data", obj("time", System.currentTimeMillis() / 1000, "phone", phone, "code", 0));
    }

    private Object login(Req r) throws Refuse {
        String phone = r.s("mobile").trim();
        JsonObject c = null;
        for (JsonObject x : s.all("codes")) if (s(x, "phone").equals(phone)) c = x;
        if (c == null || i(c, "used") == 1 || !s(c, "code").equals(r.s("phone_code").trim())) throw new Refuse("验证码错误");
        c.addProperty("used", 1);
        JsonObject u = null;
        for (JsonObject x : s.all("users")) if (s(x, "mobile").equals(phone)) u = x;
        if (u == null) {
            int uid = s.next("users", "uid");
            s.t("users").add(u = obj("uid", uid, "mobile", phone, "username", phone, "gr_money", "0.00", "head_pic", ""));
            welcome(uid);
        }
        return obj("uid", i(u, "uid"));
    }

    private Object myIndex(Req r) throws Refuse {
        JsonObject u = r.user();
        int uid = i(u, "uid");
        JsonObject def = null;
        for (JsonObject x : addresses(uid)) if ("1".equals(s(x, "is_default"))) def = x;
        JsonArray houses = new JsonArray();
        for (JsonObject h : s.where("houses", "user_id", uid)) houses.add(s.houses.row(h));
        return obj("username", s(u, "username"), "gr_money", s(u, "gr_money"),
                "head_pic", s(u, "head_pic").isEmpty() ? s.url("img/avatar.png") : s(u, "head_pic"),
                "cash_coupon", String.valueOf(coupons(uid, 0).size()), "voucher", String.valueOf(coupons(uid, 1).size()),
                "user_address", def == null ? null : obj("name", s(def, "consignee"), "sex", sex(def), "mobile", s(def, "mobile"), "address", fullAddress(def)),
                "my_house", houses);
    }

    private Object saveAddress(Req r) throws Refuse {
        int uid = r.uid();
        String consignee = r.s("consignee").trim(), mobile = r.s("mobile").trim(), detail = r.s("address").trim();
        if (consignee.isEmpty()) throw new Refuse("请填写收货人");
        if (!mobile.matches("1\\d{10}")) throw new Refuse("手机号格式不正确");
        if (detail.isEmpty()) throw new Refuse("请填写详细地址");
        if (region(r.i("province"), r.i("city"), r.i("district")) == null) throw new Refuse("请选择所在地区");
        JsonObject x;
        if ("2".equals(r.s("type"))) x = address(r);
        else s.t("addresses").add(x = obj("address_id", s.next("addresses", "address_id"), "uid", uid));
        boolean def = !"0".equals(r.s("is_default"));
        if (def) for (JsonObject o : addresses(uid)) o.addProperty("is_default", "0");
        x.addProperty("consignee", consignee);
        x.addProperty("sex", "2".equals(r.s("sex")) ? "2" : "1");
        x.addProperty("mobile", mobile);
        x.addProperty("address", detail);
        x.addProperty("is_default", def ? "1" : "0");
        x.addProperty("province", r.i("province"));
        x.addProperty("city", r.i("city"));
        x.addProperty("district", r.i("district"));
        return obj("address_id", i(x, "address_id"));
    }

    /** The user's addresses, the default one first. */
    private List<JsonObject> addresses(int uid) {
        List<JsonObject> l = s.where("addresses", "uid", uid);
        Collections.sort(l, (a, b) -> s(b, "is_default").compareTo(s(a, "is_default")));
        return l;
    }

    private JsonObject address(Req r) throws Refuse {
        JsonObject x = s.find("addresses", "address_id", r.i("address_id"));
        if (x == null || i(x, "uid") != r.uid()) throw new Refuse("地址不存在");
        return x;
    }

    private String fullAddress(JsonObject x) {
        JsonObject[] reg = region(i(x, "province"), i(x, "city"), i(x, "district"));
        return reg == null ? s(x, "address") : s(reg[0], "province") + s(reg[1], "city") + s(reg[2], "area") + s(x, "address");
    }

    private static String sex(JsonObject x) { return "2".equals(s(x, "sex")) ? "女士" : "先生"; }

    /** {province, city, area} of the tree when the three ids belong together, else null. */
    JsonObject[] region(int province, int city, int area) {
        for (JsonObject p : s.all("regions"))
            for (JsonElement c : p.getAsJsonArray("city"))
                for (JsonElement a : c.getAsJsonObject().getAsJsonArray("area"))
                    if (i(p, "province_id") == province && i(c.getAsJsonObject(), "city_id") == city && i(a.getAsJsonObject(), "area_id") == area)
                        return new JsonObject[]{p, c.getAsJsonObject(), a.getAsJsonObject()};
        return null;
    }

    // ---- coupons ----

    /** Coupons every user gets on creation (seed register_coupons). */
    void welcome(int uid) {
        if (!s.where("user_coupons", "uid", uid).isEmpty()) return;
        for (JsonElement cid : s.t("register_coupons")) grant(uid, cid.getAsInt(), "register");
    }

    JsonObject template(int cid) { return s.find("coupon_templates", "cid", cid); }

    JsonObject grant(int uid, int cid, String source) {
        JsonObject tp = template(cid);
        JsonObject c = obj("id", s.next("user_coupons", "id"), "uid", uid, "cid", cid, "type", i(tp, "type"), "used", 0,
                "use_end_time", date(i(tp, "days")), "source", source);
        s.t("user_coupons").add(c);
        return c;
    }

    /** name/money/condition/validity_time of a granted coupon (NewPersonCouponBean, PaySuccessDialogBean). */
    JsonObject granted(JsonObject c) {
        return put(pick(template(i(c, "cid")), "name", "money", "condition", "content"), "validity_time", s(c, "use_end_time"));
    }

    /** Unused coupons of the user of this type (0 cash voucher, 1 gift). */
    List<JsonObject> coupons(int uid, int type) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject c : s.where("user_coupons", "uid", uid)) if (i(c, "type") == type && i(c, "used") == 0) l.add(c);
        return l;
    }
}
