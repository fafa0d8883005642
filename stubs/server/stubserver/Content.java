// Part of the stand-in for the app's backend, which cannot be had here (see README, stubs/server).
package stubserver;

import com.google.gson.*;

import java.util.*;

import static stubserver.StubServer.*;

/** Home page content: weather, banners, news articles, notices (with the read mark per user), and the HTML pages they link to. */
class Content {
    private final StubServer s;

    Content(StubServer s) {
        this.s = s;
        s.on("indexWeather", r -> {
            JsonObject best = null;
            double bestKm = 0;
            for (JsonObject p : s.all("regions"))
                for (JsonElement c : p.getAsJsonArray("city"))
                    for (JsonElement e : c.getAsJsonObject().getAsJsonArray("area")) {
                        JsonObject a = e.getAsJsonObject();
                        double k = r.has("lat") ? km(r.d("lat", 0), r.d("lng", 0), d(a, "lat"), d(a, "lng")) : 0;
                        if (best == null || k < bestKm) {
                            best = a;
                            bestKm = k;
                        }
                    }
            return put(pick(best, "temperature", "skycon", "max", "min"), "district", s(best, "area"), "pic", s.url("img/weather_" + i(best, "area_id") + ".png"));
        });
        s.on("indexBannerAd", r -> {
            JsonArray carousel = new JsonArray(), notice = new JsonArray();
            for (JsonObject ad : Shop.ads(s, "home", 0)) carousel.add(pick(ad, "ad_id", "ad_link", "ad_code"));
            List<JsonObject> l = notices(r.uidOr0());
            for (int k = 0; k < Math.min(5, l.size()); k++) notice.add(l.get(k));
            return obj("carousel", carousel, "notice", notice);
        });
        s.on("indexNewsDynamic", r -> {
            JsonArray a = new JsonArray();
            for (JsonObject c : s.all("article_categories")) {
                JsonArray arts = new JsonArray();
                List<JsonObject> l = articles(i(c, "cat_id"));
                for (int k = 0; k < Math.min(3, l.size()); k++) arts.add(l.get(k));
                a.add(obj("cat_name", s(c, "cat_name"), "cat_id", i(c, "cat_id"), "article", arts));
            }
            return a;
        });
        s.on("articleList", r -> {
            JsonObject c = s.get("article_categories", "cat_id", r.i("cat_id"), "分类不存在");
            return obj("cat_name", s(c, "cat_name"), "article_list", page(articles(i(c, "cat_id")), r.i("page_id")));
        });
        s.on("areaNoticeList", r -> page(notices(r.uid()), r.i("page_id")));
        s.on("areaNoticeContent", r -> {
            JsonObject n = s.get("notices", "id", r.i("id"), "公告不存在");
            int uid = r.uidOr0();
            if (uid != 0 && !read(uid, i(n, "id"))) s.t("notice_reads").add(obj("uid", uid, "notice_id", i(n, "id")));
            return row(n, uid);
        });
    }

    /** Newest first, as ArticleBean. */
    private List<JsonObject> articles(int catId) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject a : s.where("articles", "cat_id", catId))
            l.add(0, put(pick(a, "title", "publish_time"), "article", i(a, "id"), "thumb", s.url("img/article" + i(a, "id") + ".png"),
                    "content_url", s.url("page/article?id=" + i(a, "id"))));
        return l;
    }

    /** Notices of the districts the user has houses in, plus those for everyone (district 0); newest first. */
    private List<JsonObject> notices(int uid) {
        List<Integer> districts = new ArrayList<>();
        districts.add(0);
        for (JsonObject h : s.where("houses", "user_id", uid)) districts.add(i(s.houses.chain(s.find("rooms", "id", i(h, "room_id")))[0], "id"));
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject n : s.all("notices")) if (districts.contains(i(n, "district_id"))) l.add(0, row(n, uid));
        return l;
    }

    private boolean read(int uid, int noticeId) {
        for (JsonObject x : s.where("notice_reads", "uid", uid)) if (i(x, "notice_id") == noticeId) return true;
        return false;
    }

    private JsonObject row(JsonObject n, int uid) {
        return put(pick(n, "id", "district_id", "content", "create_time", "title", "seller_id"), "is_read", read(uid, i(n, "id")) ? 1 : 0,
                "seller_name", s(s.find("sellers", "id", i(n, "seller_id")), "name"));
    }

    /** GET page/article?id= and page/ad?id=&uid= (WebView targets). */
    static String html(StubServer s, String name, String query) {
        int id = 0;
        for (String kv : query.split("&")) if (kv.startsWith("id=") && kv.substring(3).matches("\\d+")) id = Integer.parseInt(kv.substring(3));
        JsonObject o = "article".equals(name) ? s.find("articles", "id", id) : "ad".equals(name) ? s.find("ads", "ad_id", id) : null;
        if (o == null) return null;
        String title = o.has("title") ? s(o, "title") : s(o, "ad_name");
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>" + title + "</h1><p>"
                + s(o, "content") + "</p></body></html>";
    }
}
