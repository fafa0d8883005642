// Part of the stand-in for the app's backend, which cannot be had here (see README, stubs/server).
package stubserver;

import com.google.gson.*;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.*;

import static stubserver.StubServer.*;

/** Heating bills, orders, the pre-payment for a channel, payment records and invoices. */
class Pay {
    /** pay_type of mobile/common/bankPrePay: 1 Alipay, 2 WeChat, 3 UnionPay (UMS). */
    private static final String[] CHANNELS = {"", "支付宝", "微信支付", "银联支付"};
    private final StubServer s;

    Pay(StubServer s) {
        this.s = s;
        s.on("myFeeAndroid", r -> {
            int uid = r.uid();
            JsonArray a = new JsonArray();
            for (JsonObject h : s.where("houses", "user_id", uid))
                for (JsonObject b : s.where("bills", "room_id", i(h, "room_id"))) a.add(bill(b, uid));
            return a;
        });
        s.on("queryGrPaymentAndroid", r -> {
            int uid = r.uid();
            JsonObject room = r.has("room_card") ? s.houses.byCard(r.s("room_card"), r.s("own_name")) : s.get("rooms", "id", r.i("room_id"), "房屋不存在");
            JsonArray a = new JsonArray();
            for (JsonObject b : s.where("bills", "room_id", i(room, "id"))) a.add(bill(b, uid));
            return a;
        });
        s.on("makeOrder", r -> {
            int uid = r.uid();
            JsonArray feeIds = new JsonArray();
            double total = 0;
            for (String id : r.s("fee_ids").replaceAll("[\\[\\]\" ]", "").split(",")) {
                if (id.isEmpty()) continue;
                JsonObject b = id.matches("\\d+") ? s.find("bills", "fee_id", Integer.parseInt(id)) : null;
                if (b == null) throw new Refuse("账单不存在: " + id);
                if (i(b, "paid") == 1) throw new Refuse("账单已缴费: " + id);
                feeIds.add(i(b, "fee_id"));
                total += actual(b);
            }
            if (feeIds.size() == 0) throw new Refuse("请选择要缴费的账单");
            int id = s.next("orders", "order_id");
            JsonObject o = obj("order_id", id, "order_sn", "GR" + date(0).replace("-", "") + String.format("%05d", id), "uid", uid,
                    "fee_ids", feeIds, "order_amount", money(total), "subject_name", "采暖费", "typs", "1", "status", 0, "pay_type", 0,
                    "add_time", now());
            s.t("orders").add(o);
            return pick(o, "typs", "subject_name", "order_id", "order_sn", "order_amount");
        });
        s.on("/mobile/common/bankPrePay", this::prePay);
        s.bare("/Api/door/wxddapi", r -> {
            JsonObject o = payable(r, r.has("order_no") ? r.s("order_no") : r.s("order_sn"));
            o.addProperty("pay_type", 2);
            JsonObject w = weChat(o);
            return put(pick(w, "appid", "noncestr", "partnerid", "prepayid", "sign", "timestamp"), "packageValue", s(w, "package"));
        });
        s.on("queryOrderStatus", r -> {
            JsonObject o = own(r, orderNo(r));
            if (i(o, "status") != 1) throw new Refuse("订单未支付");
            return pick(o, "order_sn", "order_id", "status", "order_amount", "pay_time");
        });
        s.on("GrShowCoupon", r -> {
            JsonObject o = own(r, orderNo(r));
            JsonArray a = new JsonArray();
            for (JsonObject c : s.all("user_coupons")) if (s(c, "source").equals(s(o, "order_sn"))) a.add(s.accounts.granted(c));
            return a;
        });
        s.on("paymentList", r -> {
            List<JsonObject> l = s.where("payments", "uid", r.uid());
            JsonArray a = new JsonArray();
            for (int k = l.size() - 1; k >= 0; k--) {
                a.add(pick(l.get(k), "id", "add_time", "name", "pay_fee", "room_card"));
            }
            return a;
        });
        s.on("billDetails", r -> pick(payment(r), "id", "room_card", "use_attr", "fee", "pay_fee", "name", "room_area", "address", "order_sn",
                "pay_service", "pay_mode", "pay_company", "pay_num", "house_attr"));
        s.on("getInvoice", r -> obj("pic", s.url("invoice/" + i(payment(r), "id") + ".pdf")));
    }

    private static double actual(JsonObject b) { return d(b, "fee") + d(b, "penalty") - d(b, "gr_money"); }

    /** A bill as QueryGrPaymentBean; puser_id is the user's binding of that room (0 if none). */
    private JsonObject bill(JsonObject b, int uid) {
        JsonObject room = s.find("rooms", "id", i(b, "room_id"));
        JsonObject[] c = s.houses.chain(room);
        int puser = 0;
        for (JsonObject h : s.where("houses", "user_id", uid)) if (i(h, "room_id") == i(room, "id")) puser = i(h, "id");
        return put(pick(b, "fee_id", "pay_gr_time", "fee", "penalty", "gr_money"), "room_card", Integer.parseInt(s(room, "room_card")),
                "seller_id", i(c[0], "seller_id"), "district_id", i(c[0], "id"), "puser_id", puser, "name", s(room, "gr_own"),
                "house_attr", s(room, "house_attr"), "address", s.houses.address(room), "room_area", s(room, "room_area"),
                "money", money(d(b, "fee") + d(b, "penalty")), "actual", money(actual(b)), "isSelect", false, "is_status", i(b, "paid"));
    }

    private static String orderNo(Req r) {
        for (String k : new String[]{"order_sn", "order_no", "order_id"}) if (r.has(k)) return r.s(k);
        return "";
    }

    /** Order by order_sn or order_id. */
    JsonObject order(String no) {
        for (JsonObject o : s.all("orders")) if (s(o, "order_sn").equals(no) || String.valueOf(i(o, "order_id")).equals(no)) return o;
        return null;
    }

    private JsonObject own(Req r, String no) throws Refuse {
        JsonObject o = order(no);
        if (o == null || i(o, "uid") != r.uid()) throw new Refuse("订单不存在");
        return o;
    }

    private JsonObject payable(Req r, String no) throws Refuse {
        JsonObject o = own(r, no);
        if (i(o, "status") == 1) throw new Refuse("订单已支付");
        return o;
    }

    private Object prePay(Req r) throws Refuse {
        JsonObject o = payable(r, r.s("order_no"));
        int type = r.i("pay_type");
        if (type < 1 || type > 3) throw new Refuse("不支持的支付方式");
        o.addProperty("pay_type", type);
        String sn = s(o, "order_sn"), amount = String.valueOf(Math.round(d(o, "order_amount") * 100)), seq = "SEQ" + System.currentTimeMillis();
        JsonObject app = type == 1 ? obj("qrCode", s.url("pay/qr/" + sn)) : type == 2 ? weChat(o) : obj("tn", "TN" + sign(sn, "tn").substring(0, 18));
        return obj("msgType", type == 1 ? "trade.precreate" : type == 2 ? "wx.appPreOrder" : "uac.appOrder", "msgSrc", "HEATING_STUB",
                "merName", "冰城热力公司", "mid", "898230100000001", "appPayRequest", app, "settleRefId", seq, "tid", "88880001",
                "totalAmount", amount, "qrCode", type == 1 ? s(app, "qrCode") : "", "targetMid", "", "responseTimestamp", now(), "errCode", "SUCCESS",
                "prepayId", type == 2 ? s(app, "prepayid") : "", "targetStatus", "", "seqId", seq, "merOrderId", sn, "status", "WAIT_BUYER_PAY",
                "targetSys", type == 1 ? "Alipay 2.0" : type == 2 ? "WXPay" : "UAC", "sign", sign(sn, amount, String.valueOf(type)));
    }

    private JsonObject weChat(JsonObject o) {
        String sn = s(o, "order_sn"), ts = String.valueOf(System.currentTimeMillis() / 1000), nonce = sign(sn, ts).substring(0, 16);
        String prepay = "wx" + sign(sn, "prepay").substring(0, 28);
        return obj("package", "Sign=WXPay", "appid", "wx0000000000000000", "partnerid", "1900000109", "prepayid", prepay,
                "noncestr", nonce, "timestamp", ts, "sign", sign(prepay, nonce, ts).toUpperCase());
    }

    private String sign(String... parts) {
        try {
            byte[] h = MessageDigest.getInstance("MD5").digest((String.join("&", parts) + "&key=" + s.aesKey).getBytes(StandardCharsets.UTF_8));
            StringBuilder b = new StringBuilder();
            for (byte x : h) b.append(String.format("%02x", x));
            return b.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Paid: bills paid, one payment record per bill, coupons granted by seed pay_coupons. */
    boolean markPaid(String no) {
        JsonObject o = order(no);
        if (o == null || i(o, "status") == 1) return false;
        o.addProperty("status", 1);
        o.addProperty("pay_time", now());
        String sn = s(o, "order_sn");
        for (JsonElement id : o.getAsJsonArray("fee_ids")) {
            JsonObject b = s.find("bills", "fee_id", id.getAsInt());
            b.addProperty("paid", 1);
            JsonObject room = s.find("rooms", "id", i(b, "room_id"));
            JsonObject seller = s.find("sellers", "id", i(s.houses.chain(room)[0], "seller_id"));
            s.t("payments").add(obj("id", s.next("payments", "id"), "uid", i(o, "uid"), "fee_id", i(b, "fee_id"), "order_sn", sn,
                    "add_time", now(), "name", s(room, "gr_own"), "pay_fee", money(actual(b)), "fee", money(d(b, "fee") + d(b, "penalty")),
                    "room_card", s(room, "room_card"), "use_attr", s(room, "use_attr"), "house_attr", s(room, "house_attr"),
                    "address", s.houses.address(room), "room_area", s(room, "room_area"), "pay_gr_time", s(b, "pay_gr_time"),
                    "pay_service", "采暖费(" + s(b, "pay_gr_time") + ")", "pay_mode", i(o, "pay_type") == 0 ? "线上支付" : CHANNELS[i(o, "pay_type")],
                    "pay_company", s(seller, "name"), "pay_num", "T" + sign(sn, "pay").substring(0, 20).toUpperCase()));
        }
        for (JsonObject g : s.all("pay_coupons"))
            if (d(o, "order_amount") >= d(g, "min")) s.accounts.grant(i(o, "uid"), i(g, "cid"), sn);
        return true;
    }

    private JsonObject payment(Req r) throws Refuse {
        JsonObject p = s.find("payments", "id", r.i("id"));
        if (p == null || i(p, "uid") != r.uid()) throw new Refuse("缴费记录不存在");
        return p;
    }

    /** The invoice PDF of payment record id (null if none). */
    byte[] invoice(String id) {
        JsonObject p = id.matches("\\d+") ? s.find("payments", "id", Integer.parseInt(id)) : null;
        if (p == null) return null;
        List<String> lines = new ArrayList<>(Arrays.asList("HEATING FEE INVOICE", "", "Invoice no: " + s(p, "pay_num"),
                "Order: " + s(p, "order_sn"), "Card: " + s(p, "room_card"), "Season: " + s(p, "pay_gr_time"), "Area: " + s(p, "room_area") + " m2",
                "Amount due: " + s(p, "fee") + " CNY", "Paid: " + s(p, "pay_fee") + " CNY", "Date: " + s(p, "add_time")));
        return pdf(lines);
    }
}
