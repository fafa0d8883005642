// Part of the stand-in for the app's backend, which cannot be had here (see README, stubs/server).
package stubserver;

import com.google.gson.*;

import java.util.*;

import static stubserver.StubServer.*;

/** Communities → buildings → units → rooms, the user's house bindings, complaints and repairs. */
class Houses {
    /** repairList treats type 5 as a repair; complaints keep their complaint type id. */
    static final int REPAIR = 5;
    private final StubServer s;

    Houses(StubServer s) {
        this.s = s;
        s.on("myHouseList", r -> {
            JsonObject u = r.user();
            JsonArray a = new JsonArray();
            for (JsonObject h : s.where("houses", "user_id", i(u, "uid"))) a.add(row(h));
            return obj("mobile", s(u, "mobile"), "my_house", a);
        });
        s.on("searchDistrict", r -> {
            JsonArray a = new JsonArray();
            for (JsonObject d : s.all("districts"))
                if ("1".equals(r.s("type")) || s(d, "name").contains(r.s("district_name").trim()))
                    a.add(pick(d, "id", "seller_id", "name"));
            return a;
        });
        s.on("getBuildingUnitRoom", r -> {
            int type = r.i("type"), id = r.i("id");
            if (type < 1 || type > 3) throw new Refuse("参数错误: type");
            JsonArray a = new JsonArray();
            for (JsonObject o : s.where(type == 1 ? "buildings" : type == 2 ? "units" : "rooms", type == 1 ? "district_id" : type == 2 ? "building_id" : "unit_id", id)) {
                JsonObject[] c = type == 1 ? chainOfBuilding(o) : type == 2 ? chainOfUnit(o) : chain(o);
                a.add(put(pick(o, "id", "name", "room_num"), "seller_id", i(c[0], "seller_id")));
            }
            return a;
        });
        s.on("cardGetBuildingUnitRoom", r -> {
            JsonObject u = r.user();
            JsonObject room = byCard(r.s("room_card"), r.s("own_name"));
            JsonObject[] c = chain(room);
            return put(pick(room, "room_card", "gr_own", "room_area"), "owner", s(room, "gr_own"), "username", s(u, "username"), "address", address(room),
                    "district_id", i(c[0], "id"), "building_id", i(c[1], "id"), "unit_id", i(c[2], "id"), "mobile", s(u, "mobile"),
                    "seller_id", i(c[0], "seller_id"), "room_id", i(room, "id"));
        });
        s.on("insertMyHouse", r -> {
            int uid = r.uid();
            JsonObject room = s.get("rooms", "id", r.i("room_id"), "房屋不存在");
            JsonObject[] c = chain(room);
            if (i(c[2], "id") != r.i("unit_id") || i(c[1], "id") != r.i("building_id") || i(c[0], "id") != r.i("district_id"))
                throw new Refuse("房屋信息有误");
            if (!s(room, "gr_own").equals(r.s("owner").trim())) throw new Refuse("户主姓名与房屋登记不符");
            for (JsonObject h : s.where("houses", "user_id", uid)) if (i(h, "room_id") == i(room, "id")) throw new Refuse("该房屋已绑定");
            int id = s.next("houses", "id");
            // type "2" is the first (default) radio button = owner (list type 0), "1" = family member
            s.t("houses").add(obj("id", id, "user_id", uid, "room_id", i(room, "id"), "type", "1".equals(r.s("type")) ? 1 : 0,
                    "owner", s(room, "gr_own"), "username", r.s("username"), "mobile", r.s("mobile")));
            return obj("id", id);
        });
        s.on("deleteMyHouse", r -> {
            JsonObject h = s.find("houses", "id", r.i("id"));
            if (h == null || i(h, "user_id") != r.uid()) throw new Refuse("房屋不存在");
            s.t("houses").remove(h);
            return obj();
        });
        s.on("repair", r -> {
            JsonArray a = new JsonArray();
            for (JsonObject h : s.where("houses", "user_id", r.uid())) a.add(bindingAddress(h));
            return a;
        });
        s.on("userComplaint", r -> {
            JsonObject u = r.user();
            JsonArray a = new JsonArray();
            for (JsonObject h : s.where("houses", "user_id", i(u, "uid"))) a.add(bindingAddress(h));
            return obj("address", a, "type", s.t("complaint_types"), "mobile", s(u, "mobile"));
        });
        s.on("addressGetSeller", r -> obj("seller_name", s(s.get("sellers", "id", r.i("seller_id"), "公司不存在"), "name")));
        s.on("addressGetService", r -> {
            JsonObject c = center(r.i("build_id"));
            if (c == null) throw new Refuse("未找到服务中心");
            return pick(c, "service_admin_id", "service_admin_name", "processing_mobile");
        });
        s.on("/Mobile/Common/createRepair", r -> {
            JsonObject rec = record(r);
            rec.addProperty("type", REPAIR);
            rec.addProperty("type_name", "10".equals(r.s("type")) ? "公共区域报修" : "私有住宅报修");
            rec.addProperty("area_type", r.i("type"));
            rec.addProperty("status", 0);
            JsonObject c = center(i(rec, "build_id"));
            JsonObject staff = c == null ? obj() : c.getAsJsonArray("processing_mobile").get(0).getAsJsonObject();
            rec.addProperty("staff_name", s(staff, "name"));
            rec.addProperty("mobile", s(staff, "phone"));
            return obj("repair_id", i(rec, "repair_id"));
        });
        s.on("/Mobile/Common/createserComplaint", r -> {
            JsonObject t = s.get("complaint_types", "id", r.i("type"), "投诉类型不存在");
            JsonObject rec = record(r);
            rec.addProperty("type", i(t, "id"));
            rec.addProperty("type_name", s(t, "name"));
            rec.addProperty("property_status", 1);
            for (String k : new String[]{"mobile", "name", "user_type", "sex", "service_admin_id", "processing_mobile"}) rec.addProperty(k, r.s(k));
            return obj("repair_id", i(rec, "repair_id"));
        });
        s.on("repairList", r -> {
            JsonArray a = new JsonArray();
            List<JsonObject> l = s.where("records", "uid", r.uid());
            for (int k = l.size() - 1; k >= 0; k--) {
                JsonObject x = l.get(k);
                JsonArray img = x.getAsJsonArray("images");
                a.add(put(pick(x, "repair_id", "status", "create_time", "staff_name", "my_address", "type", "seller_name", "type_name", "property_status"),
                        "images", img.size() == 0 ? "" : img.get(0).getAsString(), "mobile", i(x, "type") == REPAIR ? s(x, "mobile") : ""));
            }
            return a;
        });
        s.on("confirmRepair", r -> {
            JsonObject x = ownRecord(r);
            String key = i(x, "type") == REPAIR ? "status" : "property_status";
            int st = i(x, key);
            if (i(x, "type") == REPAIR ? st != 0 && st != 1 : st != 1 && st != 2) throw new Refuse("该单已完成");
            x.addProperty(key, 3);
            x.addProperty("finish_time", now());
            return obj();
        });
        s.on("evaluateRepair", r -> {
            JsonObject x = ownRecord(r);
            int st = i(x, "status");
            if (i(x, "type") != REPAIR || st == 0 || st == 1 || st == 2) throw new Refuse("当前不能评价");
            x.addProperty("status", 2);
            x.addProperty("stars", r.i("stars"));
            x.addProperty("evaluate", r.s("evaluate"));
            return obj();
        });
    }

    /** {district, building, unit, room} of a room. */
    JsonObject[] chain(JsonObject room) {
        JsonObject unit = s.find("units", "id", i(room, "unit_id"));
        JsonObject[] c = chainOfUnit(unit);
        return new JsonObject[]{c[0], c[1], unit, room};
    }

    private JsonObject[] chainOfUnit(JsonObject unit) {
        JsonObject b = s.find("buildings", "id", i(unit, "building_id"));
        return new JsonObject[]{chainOfBuilding(b)[0], b};
    }

    private JsonObject[] chainOfBuilding(JsonObject b) {
        return new JsonObject[]{s.find("districts", "id", i(b, "district_id"))};
    }

    /** e.g. 阳光小区1号楼1单元101 */
    String address(JsonObject room) {
        JsonObject[] c = chain(room);
        return s(c[0], "name") + s(c[1], "name") + s(c[2], "name") + s(room, "name");
    }

    JsonObject byCard(String card, String owner) throws Refuse {
        for (JsonObject room : s.all("rooms"))
            if (s(room, "room_card").equals(card.trim()) && s(room, "gr_own").equals(owner.trim())) return room;
        throw new Refuse("卡号与户主姓名不匹配");
    }

    /** A binding as myIndex / myHouseList show it. */
    JsonObject row(JsonObject h) {
        JsonObject room = s.find("rooms", "id", i(h, "room_id"));
        JsonObject[] c = chain(room);
        return put(pick(h, "id", "user_id", "mobile", "type"), "seller_id", i(c[0], "seller_id"), "name", s(h, "owner"), "district_name", s(c[0], "name"),
                "build_name", s(c[1], "name"), "unit_name", s(c[2], "name"), "room_name", address(room), "cardid", s(room, "room_card"),
                "room_area", s(room, "room_area"));
    }

    private JsonObject bindingAddress(JsonObject h) {
        JsonObject room = s.find("rooms", "id", i(h, "room_id"));
        JsonObject[] c = chain(room);
        return obj("id", i(h, "id"), "seller_id", i(c[0], "seller_id"), "district_id", i(c[0], "id"), "build_id", i(c[1], "id"),
                "unit_id", i(c[2], "id"), "room_id", i(room, "id"), "my_address", address(room));
    }

    private JsonObject center(int buildingId) {
        for (JsonObject c : s.all("service_centers"))
            for (JsonElement b : c.getAsJsonArray("building_ids")) if (b.getAsInt() == buildingId) return c;
        return null;
    }

    /** A new complaint/repair record from the multipart fields: the house is the user's binding puser_id; up[] pictures are stored. */
    private JsonObject record(Req r) throws Refuse {
        int uid = r.uid();
        JsonObject h = s.find("houses", "id", r.i("puser_id"));
        if (h == null || i(h, "user_id") != uid) throw new Refuse("请选择已绑定的房屋");
        if (r.s("content").trim().isEmpty()) throw new Refuse("请填写内容");
        JsonObject room = s.find("rooms", "id", i(h, "room_id"));
        JsonObject[] c = chain(room);
        JsonArray images = new JsonArray();
        for (Part p : r.files("up[]")) images.add(s.store(picture(p.data), "jpg"));
        JsonObject rec = obj("repair_id", s.next("records", "repair_id"), "uid", uid, "puser_id", i(h, "id"), "district_id", i(c[0], "id"),
                "build_id", i(c[1], "id"), "unit_id", i(c[2], "id"), "room_id", i(room, "id"), "seller_id", i(c[0], "seller_id"),
                "seller_name", s(s.find("sellers", "id", i(c[0], "seller_id")), "name"), "my_address", address(room),
                "content", r.s("content"), "api_time", r.s("api_time"), "images", images, "create_time", now(), "status", 0, "property_status", 0);
        s.t("records").add(rec);
        return rec;
    }

    /** The app sends pictures as Base64 text; raw bytes are kept as they are. */
    private static byte[] picture(byte[] data) {
        String text = new String(data, java.nio.charset.StandardCharsets.ISO_8859_1).trim();
        if (text.startsWith("data:")) text = text.substring(text.indexOf(',') + 1);
        return text.matches("[A-Za-z0-9+/=\\s]+") ? Base64.getMimeDecoder().decode(text) : data;
    }

    private JsonObject ownRecord(Req r) throws Refuse {
        JsonObject x = s.find("records", "repair_id", r.i("repair_id"));
        if (x == null || i(x, "uid") != r.uid()) throw new Refuse("记录不存在");
        return x;
    }
}
