// Stand-in for the app's backend: baby profiles (detail, create/update, avatar upload, delete) and their summaries.
package backend;

import static backend.Server.FAILED;
import static backend.Server.fail;
import static backend.Server.obj;
import static backend.Server.ok;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ibm.icu.util.ChineseCalendar;

import java.io.IOException;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.Period;
import java.time.ZoneId;
import java.time.format.DateTimeParseException;
import java.util.Date;
import java.util.Locale;

final class BabyApi {

    private static final String[] SIGNS = {"摩羯座", "水瓶座", "双鱼座", "白羊座", "金牛座", "双子座", "巨蟹座",
            "狮子座", "处女座", "天秤座", "天蝎座", "射手座", "摩羯座"};
    /** Day of each month (January first) on which the next sign begins. */
    private static final int[] SIGN_START = {20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22};
    private static final String[] LUNAR_MONTHS = {"正", "二", "三", "四", "五", "六", "七", "八", "九", "十", "冬", "腊"};
    private static final String[] LUNAR_TENS = {"初", "十", "廿", "三"};
    private static final String[] LUNAR_DIGITS = {"十", "一", "二", "三", "四", "五", "六", "七", "八", "九"};

    private BabyApi() {
    }

    static void register(Server s) {
        s.route("Api/V1_4/Baby/baby_detail", BabyApi::detail);
        s.route("Api/V1_4/Baby/update_baby_info", BabyApi::update);
        s.route("Api/V1_4/Baby/upload", BabyApi::upload);
        s.route("Api/V1_4/Baby/del_baby_file", BabyApi::delete);
    }

    private static JsonObject detail(Server.Req r) {
        Store.User u = r.user();
        Store.Baby b = baby(u, r);
        LocalDate birth = parse(b.birth);
        return ok(obj("bid", b.bid,
                "baby_name", b.name,
                "baby_sex", b.sex,
                "baby_avatar", b.avatar,
                "birth_day", b.birth,
                "age", age(b),
                "lunar", birth == null ? "" : lunar(birth),
                "constellation", birth == null ? "" : constellation(birth),
                "identity_num", b.identity,
                "relation", b.relation));
    }

    /** Updates the baby named by bid; without a bid it creates one (the first baby becomes the shown one). */
    private static JsonObject update(Server.Req r) {
        Store.User u = r.user();
        boolean create = r.get("bid").isEmpty();
        Store.Baby b = create ? new Store.Baby(r.store.newId()) : baby(u, r);
        String birth = r.get("birth").trim();
        if (!birth.isEmpty() && (parse(birth) == null || parse(birth).isAfter(LocalDate.now()))) {
            return fail(FAILED, "出生日期格式不正确");
        }
        String identity = r.get("identity").trim();
        if (!identity.isEmpty() && !identity.matches("\\d{15}|\\d{17}[\\dXx]")) {
            return fail(FAILED, "身份证号格式不正确");
        }
        String sex = r.get("sex");
        if (create && !"1".equals(sex) && !"2".equals(sex)) {
            return fail(FAILED, "请选择宝宝性别");
        }
        if (r.has("name")) {
            b.name = r.get("name").trim();
        }
        if ("1".equals(sex) || "2".equals(sex)) {
            b.sex = sex;
        }
        if (r.has("birth")) {
            b.birth = birth;
        }
        if (r.has("identity")) {
            b.identity = identity.toUpperCase(Locale.ROOT);
        }
        if (r.has("relation")) {
            b.relation = r.get("relation");
        }
        if (!r.get("avatar").isEmpty()) {
            b.avatar = r.get("avatar");
        }
        if (create) {
            b.shown = u.babies.isEmpty();
            u.babies.add(b);
            return ok(obj("message", "添加成功", "bid", b.bid));
        }
        return ok(obj("message", "修改成功", "bid", b.bid));
    }

    /** Keeps the file part headimgurl under the server's upload dir and answers its URL as data.path. */
    private static JsonObject upload(Server.Req r) throws IOException {
        Store.User u = r.user();
        Server.FilePart f = r.files.get("headimgurl");
        if (f == null || f.bytes.length == 0) {
            return fail(FAILED, "请选择图片");
        }
        String ext = f.filename.contains(".") ? f.filename.substring(f.filename.lastIndexOf('.')) : ".jpg";
        String name = ("avatar" + r.store.newId() + ext).toLowerCase(Locale.ROOT);
        Files.write(r.server.uploads.resolve(name), f.bytes);
        return ok(obj("message", "上传成功", "path", r.baseUrl() + "/uploads/" + name));
    }

    private static JsonObject delete(Server.Req r) {
        Store.User u = r.user();
        Store.Baby b = baby(u, r);
        u.babies.remove(b);
        if (b.shown && !u.babies.isEmpty()) {
            u.babies.get(0).shown = true;
        }
        return ok(obj("message", "删除成功"));
    }

    /** The user's baby named by the field bid; a request naming none of them is refused. */
    private static Store.Baby baby(Store.User u, Server.Req r) {
        Store.Baby b = u.baby(r.get("bid"));
        if (b == null) {
            throw new Server.Refused(FAILED, "宝宝信息不存在");
        }
        return b;
    }

    // ------------------------------------------------------------ summaries for getUserInfo and index/index

    /** The user's babies; with a store it adds the guarantee score, rank and is_free of the home card. */
    static JsonArray babyList(Store.User u, Store store) {
        JsonArray list = new JsonArray();
        for (Store.Baby b : u.babies) {
            JsonObject o = obj("bid", b.bid, "baby_name", b.name, "baby_avatar", b.avatar, "age", age(b),
                    "show_flag", b.shown ? "1" : "0");
            if (store != null) {
                o.addProperty("sum_score", String.valueOf(score(u, b)));
                o.addProperty("rank", String.valueOf(rank(store, score(u, b))));
                o.addProperty("is_free", "1");
            }
            list.add(o);
        }
        return list;
    }

    /** Guarantee score: 40 for each paid policy insuring the baby (by name), 10 for a stored ID number; at most 100. */
    static int score(Store.User u, Store.Baby b) {
        int score = b.identity.isEmpty() ? 0 : 10;
        for (Store.Order o : u.orders) {
            if (o.insurance && o.paid && !b.name.isEmpty() && b.name.equals(o.fields.get("b_name"))) {
                score += 40;
            }
        }
        return Math.min(score, 100);
    }

    /** 1 + the number of babies of all users with a higher score. */
    static int rank(Store store, int score) {
        int rank = 1;
        for (Store.User u : store.users()) {
            for (Store.Baby b : u.babies) {
                if (score(u, b) > score) {
                    rank++;
                }
            }
        }
        return rank;
    }

    static String age(Store.Baby b) {
        LocalDate birth = parse(b.birth);
        if (birth == null) {
            return "";
        }
        Period p = Period.between(birth, LocalDate.now());
        if (p.getYears() > 0) {
            return p.getYears() + "岁" + p.getMonths() + "个月";
        }
        return p.getMonths() > 0 ? p.getMonths() + "个月" + p.getDays() + "天" : p.getDays() + "天";
    }

    private static LocalDate parse(String date) {
        try {
            return LocalDate.parse(date);
        } catch (DateTimeParseException e) {
            return null;
        }
    }

    static String constellation(LocalDate d) {
        int m = d.getMonthValue();
        return d.getDayOfMonth() < SIGN_START[m - 1] ? SIGNS[m - 1] : SIGNS[m];
    }

    /** The Chinese calendar date, e.g. 农历闰四月廿三. */
    static String lunar(LocalDate d) {
        ChineseCalendar c = new ChineseCalendar(Date.from(d.atStartOfDay(ZoneId.systemDefault()).toInstant()));
        int day = c.get(ChineseCalendar.DAY_OF_MONTH);
        String dayName = day == 10 ? "初十" : day == 20 ? "二十" : day == 30 ? "三十"
                : LUNAR_TENS[day / 10] + LUNAR_DIGITS[day % 10];
        String leap = c.get(ChineseCalendar.IS_LEAP_MONTH) == 1 ? "闰" : "";
        return "农历" + leap + LUNAR_MONTHS[c.get(ChineseCalendar.MONTH)] + "月" + dayName;
    }
}
