// Stand-in for the app's backend: course orders and balance pay, insurance orders, contacts and payment requests.
package backend;

import static backend.AccountApi.money;
import static backend.Server.FAILED;
import static backend.Server.PAID;
import static backend.Server.catalogue;
import static backend.Server.fail;
import static backend.Server.failText;
import static backend.Server.obj;
import static backend.Server.ok;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.format.DateTimeParseException;
import java.util.Date;
import java.util.Map;
import java.util.UUID;

final class OrderApi {

    private static final String[] HOLDER = {"t_name", "t_paper_type", "t_paper_num", "t_birth", "t_sex", "t_tel", "t_email"};
    private static final String[] INSURED = {"b_name", "b_paper_type", "b_paper_num", "b_birth", "b_sex"};

    private OrderApi() {
    }

    static void register(Server s) {
        s.route("Api/V1_4/LessonPay/submitOrder", OrderApi::submitLesson);
        s.route("Api/V1_4/LessonPay/payMethod", OrderApi::payMethods);
        s.route("Api/V1_4/LessonPay/pay", OrderApi::failMsg, OrderApi::payLesson);
        for (String controller : new String[]{"App", "Insure"}) {
            s.route("Api/V1_4/" + controller + "/defult_contact", OrderApi::defaultContact);
            s.route("Api/V1_4/" + controller + "/contact", OrderApi::contacts);
            s.route("Api/V1_4/" + controller + "/saveUserContact", OrderApi::saveContact);
            s.route("Api/V1_4/" + controller + "/postOrder", Server::failText, OrderApi::postOrder);
            s.route("Api/V1_4/" + controller + "/checkOrder", Server::failText, OrderApi::checkOrder);
        }
        s.route("Api/V1_4/Shop/checkOrder", Server::failText, OrderApi::confirmData);
        s.route("Api/V1_4/Shop/vipPay", Server::failText, OrderApi::vipPay);
        // The payment host names the user by enstr; it answers the Alipay order text or the WeChat prepay data.
        s.route("v5_5/AliPay/pay", Server::failText,
                r -> ok(aliOrder(unpaid(order(r.user("enstr"), r.get("num_id"), true)))));
        s.route("v5_5/WeiXinPay/pay", r -> ok(wxPrepay(unpaid(order(r.user("enstr"), r.get("num_id"), true)))));
    }

    // ------------------------------------------------------------ courses

    private static JsonObject submitLesson(Server.Req r) {
        Store.User u = r.user();
        JsonObject course = find("courses", "series_sn", r.get("series_sn"));
        if (course == null) {
            return fail(FAILED, "课程不存在");
        }
        Store.Order o = newOrder(r.store, u, "L", false);
        o.product = r.get("series_sn");
        o.price = new BigDecimal(course.get("price").getAsString());
        return ok(obj("order_num", o.num));
    }

    private static JsonObject payMethods(Server.Req r) {
        Store.User u = r.user();
        Store.Order o = order(u, r.get("order_num"), false);
        JsonArray methods = new JsonArray();
        methods.add(obj("id", "-1", "title", "balance", "name", "零钱支付"));
        methods.add(obj("id", "1", "title", "wxpay", "name", "微信支付"));
        methods.add(obj("id", "2", "title", "alipay", "name", "支付宝支付"));
        JsonObject course = find("courses", "series_sn", o.product);
        return ok(obj("order_num", o.num, "title", course.get("title"), "price", money(o.price),
                "balance", money(u.balance), "is_pay", o.paid ? "1" : "0", "pay_list", methods));
    }

    /** pay_type[title] = id of pay_list: -1 balance (code 2 when paid), 1 WeChat (prepay), 2 Alipay (order text). */
    private static JsonObject payLesson(Server.Req r) {
        Store.User u = r.user();
        Store.Order o = order(u, r.get("order_num"), false);
        String method = "";
        for (String key : r.params.keySet()) {
            if (key.startsWith("pay_type[") && (method.isEmpty() || "-1".equals(r.get(key)))) {
                method = r.get(key);
            }
        }
        if (o.paid || u.paidSeries.contains(o.product)) {
            return ok(obj("code", 2, "msg", "您已购买该课程"));
        }
        switch (method) {
            case "-1":
                if (u.balance.compareTo(o.price) < 0) {
                    throw new Server.Refused(FAILED, "余额不足");
                }
                u.balance = u.balance.subtract(o.price);
                o.paid = true;
                u.paidSeries.add(o.product);
                return ok(obj("code", 2, "msg", "支付成功"));
            case "1":
                JsonObject wx = wxPrepay(o);
                wx.addProperty("code", 1);
                return ok(wx);
            case "2":
                return ok(obj("code", 1, "link", aliOrder(o)));
            default:
                throw new Server.Refused(FAILED, "请选择支付方式");
        }
    }

    /** The refusal shape LessonPay/pay's caller reads: data.msg (and data.message). */
    private static JsonObject failMsg(int status, String msg) {
        return Server.envelope(status, obj("msg", msg, "message", msg));
    }

    // ------------------------------------------------------------ insurance contacts

    /** "2" the policy holder and "1" the insured person of the user's last insurance order. */
    private static JsonObject defaultContact(Server.Req r) {
        Store.User u = r.user();
        Store.Order last = null;
        for (Store.Order o : u.orders) {
            if (o.insurance) {
                last = o;
            }
        }
        if (last == null) {
            return ok(new JsonObject());
        }
        Map<String, String> f = last.fields;
        return ok(obj(
                "2", obj("name", f.get("t_name"), "tel", f.get("t_tel"), "birth", f.get("t_birth"), "sex", f.get("t_sex"),
                        "certificate", f.get("t_paper_num"), "email", f.get("t_email"), "paper_type", f.get("t_paper_type")),
                "1", obj("name", f.get("b_name"), "tel", f.get("b_tel"), "birth", f.get("b_birth"), "sex", f.get("b_sex"),
                        "certificate", f.get("b_paper_num"), "paper_type", f.get("b_paper_type"),
                        "relation_type", f.get("b_relation"))));
    }

    private static JsonObject contacts(Server.Req r) {
        Store.User u = r.user();
        JsonArray list = new JsonArray();
        for (Store.Contact c : u.contacts) {
            list.add(obj("id", c.id, "name", c.name, "paper_type", c.paperType, "certificate", c.certificate,
                    "birth", c.birth, "sex", c.sex, "tel", c.tel, "email", c.email));
        }
        return ok(list);
    }

    /** perType 1 saves the t_* fields, 2 the b_* fields; cid names the contact to update, else one with the same ID number. */
    private static JsonObject saveContact(Server.Req r) {
        Store.User u = r.user();
        String p = "1".equals(r.get("perType")) ? "t_" : "2".equals(r.get("perType")) ? "b_" : null;
        if (p == null) {
            return fail(FAILED, "联系人类型有误");
        }
        if (r.get(p + "name").trim().isEmpty() || r.get(p + "paper_num").trim().isEmpty()) {
            return fail(FAILED, "姓名和证件号码不能为空");
        }
        if (!r.get(p + "paper_type").matches("\\d+") || !r.get(p + "sex").matches("\\d+")) {
            return fail(FAILED, "证件类型或性别有误");
        }
        Store.Contact c = null;
        for (Store.Contact each : u.contacts) {
            if (each.id.equals(r.get("cid")) || each.certificate.equals(r.get(p + "paper_num").trim())) {
                c = each;
            }
        }
        if (c == null) {
            c = new Store.Contact(r.store.newId());
            u.contacts.add(c);
        }
        c.name = r.get(p + "name").trim();
        c.paperType = r.get(p + "paper_type");
        c.certificate = r.get(p + "paper_num").trim();
        c.birth = r.get(p + "birth");
        c.sex = r.get(p + "sex");
        c.tel = r.get(p + "tel");
        c.email = r.get(p + "email");
        return ok(obj("message", "保存成功", "cid", c.id));
    }

    // ------------------------------------------------------------ insurance orders

    /** Creates (or, for an unpaid num_id, rewrites) an insurance order; the price comes from the catalogue. */
    private static JsonObject postOrder(Server.Req r) {
        Store.User u = r.user();
        JsonObject product = find("products", "pro_num", r.get("pro_num"));
        if (product == null) {
            return failText(FAILED, "产品不存在");
        }
        for (String f : new String[]{"t_name", "t_paper_num", "b_name", "b_paper_num", "s_time"}) {
            if (r.get(f).trim().isEmpty()) {
                return failText(FAILED, "请填写完整的投保信息");
            }
        }
        for (String f : new String[]{"t_paper_type", "t_sex", "b_paper_type", "b_sex", "b_relation"}) {
            if (!r.get(f).matches("\\d+")) {
                return failText(FAILED, "投保信息有误");
            }
        }
        Store.Order o = u.order(r.get("num_id"));
        if (o != null && o.paid) {
            return failText(FAILED, "该订单已支付");
        }
        if (o == null || !o.insurance) {
            o = newOrder(r.store, u, "P", true);
        }
        int count = Math.max(1, ContentApi.number(r.get("buy_count"), 1));
        o.product = r.get("pro_num");
        o.price = product.get("is_send").getAsInt() == 1 ? BigDecimal.ZERO
                : new BigDecimal(product.get("fact_money").getAsString()).multiply(BigDecimal.valueOf(count));
        for (String f : HOLDER) {
            o.fields.put(f, r.get(f).trim());
        }
        for (String f : INSURED) {
            o.fields.put(f, r.get(f).trim());
        }
        o.fields.put("b_tel", r.get("b_tel"));
        o.fields.put("b_relation", r.get("b_relation"));
        o.fields.put("s_time", r.get("s_time").trim());
        o.fields.put("buy_count", String.valueOf(count));
        return ok(o.num);
    }

    /** 1000: to be paid; 1002: paid already, or free and now taken. */
    private static JsonObject checkOrder(Server.Req r) {
        Store.User u = r.user();
        Store.Order o = order(u, r.get("num_id"), true);
        if (!o.paid && o.price.signum() == 0) {
            o.paid = true;
        }
        return o.paid ? failText(PAID, "订单已完成") : ok("订单待支付");
    }

    /** The confirmation screen: product, insured, period, price, consume-card money and the pay token. */
    private static JsonObject confirmData(Server.Req r) {
        Store.User u = r.user();
        Store.Order o = order(u, r.get("num_id"), true);
        JsonObject product = find("products", "pro_num", o.product);
        String start = o.fields.get("s_time");
        String end;
        try {
            end = LocalDate.parse(start).plusYears(1).minusDays(1).toString();
        } catch (DateTimeParseException e) {
            end = "";
        }
        BigDecimal privilege = u.privilegeMoney.min(o.price);
        return ok(obj("num_id", o.num, "productName", product.get("name"), "productNum", o.product,
                "assureName", o.fields.get("b_name"), "s_time", start, "e_time", end,
                "comImage", product.get("com_image"), "policy_money", money(o.price),
                "privilege", money(privilege), "enstr", r.get("access_token"), "is_pay", o.paid ? "1" : "0"));
    }

    /** Pays the whole order from the consume card. */
    private static JsonObject vipPay(Server.Req r) {
        Store.User u = r.user();
        Store.Order o = unpaid(order(u, r.get("num_id"), true));
        if (u.privilegeMoney.compareTo(o.price) < 0) {
            return failText(FAILED, "消费卡余额不足");
        }
        u.privilegeMoney = u.privilegeMoney.subtract(o.price);
        o.paid = true;
        return ok("支付成功");
    }

    // ------------------------------------------------------------ helpers

    private static Store.Order newOrder(Store store, Store.User u, String prefix, boolean insurance) {
        String num = prefix + new SimpleDateFormat("yyyyMMdd").format(new Date()) + String.format("%06d",
                Integer.parseInt(store.newId()));
        Store.Order o = new Store.Order(num, insurance);
        u.orders.add(o);
        return o;
    }

    /** The user's course or insurance order with this number; a request naming none of them is refused. */
    private static Store.Order order(Store.User u, String num, boolean insurance) {
        Store.Order o = u.order(num);
        if (o == null || o.insurance != insurance) {
            throw new Server.Refused(FAILED, "订单不存在");
        }
        return o;
    }

    private static Store.Order unpaid(Store.Order o) {
        if (o.paid) {
            throw new Server.Refused(FAILED, "该订单已支付");
        }
        return o;
    }

    /** The catalogue item of the array whose field equals value, or null. */
    static JsonObject find(String array, String field, String value) {
        for (JsonElement e : catalogue().getAsJsonArray(array)) {
            if (e.getAsJsonObject().get(field).getAsString().equals(value)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** An Alipay order text for the order (product codes are plain ASCII). */
    private static String aliOrder(Store.Order o) {
        // The sign is the lowercase MD5 hex of the order number followed by the price. Alipay's
        // RSA2 sign type instead means an RSA signature with SHA-256 over the sorted request
        // parameters, so this text carries no signature Alipay would accept.
        return "out_trade_no=" + o.num + "&total_amount=" + money(o.price) + "&subject=" + o.product
                + "&sign_type=RSA2&sign=" + md5(o.num + o.price);
    }

    /** A WeChat prepay answer for the order, signed with MD5 over its fields. */
    private static JsonObject wxPrepay(Store.Order o) {
        String nonce = UUID.randomUUID().toString().replace("-", "");
        String time = String.valueOf(System.currentTimeMillis() / 1000);
        String prepay = "wx" + md5(o.num + nonce).substring(0, 24);
        JsonObject data = obj("appid", "wx0stand0in", "mch_id", "1000000001", "prepay_id", prepay,
                "package", "Sign=WXPay", "nonce_str", nonce, "timestamp", time);
        // WeChat Pay's v2 sign is the uppercase MD5 of the fields as sorted key=value pairs joined
        // by & with the merchant key appended. Here it is the uppercase MD5 of the fields' JSON
        // text, with no key.
        data.addProperty("sign", md5(data.toString()).toUpperCase());
        return data;
    }

    private static String md5(String s) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
