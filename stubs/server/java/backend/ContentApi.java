// Stand-in for the app's backend: catalogue content (version, home feed, mall home, encyclopedia, Q&A, share texts).
package backend;

import static backend.Server.FAILED;
import static backend.Server.catalogue;
import static backend.Server.failText;
import static backend.Server.obj;
import static backend.Server.ok;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

final class ContentApi {

    static final int PAGE_SIZE = 10;
    private static final int HOME_ITEMS = 3;

    private ContentApi() {
    }

    static void register(Server s) throws IOException {
        writePackage(s.uploads);
        s.route("Api/V1_4/index/get_version", ContentApi::version);
        s.route("Api/V1_4/index/index", ContentApi::home);
        s.route("Api/V1_4/MallGoods/public_data", ContentApi::mall);
        s.route("Api/V1_4/BaikeArticle/index", ContentApi::articles);
        s.route("Api/V1_4/Wenda/showIndex", ContentApi::wenda);
        s.route("Api/V1_4/newProduct/share_unlock", ContentApi::share);
    }

    /** The app package that get_version offers, among the uploads: a zip, as an APK is, naming its version. */
    private static void writePackage(Path uploads) throws IOException {
        JsonObject v = catalogue().getAsJsonObject("version");
        // The zip holds only a version_code entry, with no manifest or code as an APK has, so
        // Android's package installer cannot install it.
        try (ZipOutputStream zip = new ZipOutputStream(Files.newOutputStream(uploads.resolve(v.get("package").getAsString())))) {
            zip.putNextEntry(new ZipEntry("version_code"));
            zip.write(v.get("version_code").getAsString().getBytes(StandardCharsets.UTF_8));
        }
    }

    /** A newer version than the caller's is offered with the link of the package on this server. */
    private static JsonObject version(Server.Req r) {
        JsonObject v = catalogue().getAsJsonObject("version");
        boolean newer = number(r.get("version_code"), 0) < v.get("version_code").getAsInt();
        return ok(obj("version_code", v.get("version_code"),
                "link_url", newer ? r.baseUrl() + "/uploads/" + v.get("package").getAsString() : "",
                "is_clear", v.get("is_clear")));
    }

    /** The home feed: the insurance card (guest, no policy, or the shown baby), babies, courses, articles, products, banners. */
    private static JsonObject home(Server.Req r) {
        JsonObject c = catalogue();
        Store.User u = r.store.userByToken(r.get("access_token"));
        JsonArray babies = u == null ? new JsonArray() : BabyApi.babyList(u, r.store);
        JsonObject insurance;
        if (u != null && u.hasPolicy()) {
            insurance = new JsonObject();
            for (JsonElement b : babies) {
                if (insurance.size() == 0 || "1".equals(b.getAsJsonObject().get("show_flag").getAsString())) {
                    insurance = b.getAsJsonObject().deepCopy();
                }
            }
            insurance.addProperty("is_free", "1");
        } else {
            insurance = c.getAsJsonObject("free_insurance").deepCopy();
            insurance.addProperty("is_free", "0");
        }
        insurance.add("scoreText", c.get("score_text"));
        JsonArray commend = new JsonArray();
        for (JsonElement p : c.getAsJsonArray("products")) {
            if (p.getAsJsonObject().get("commend").getAsBoolean()) {
                commend.add(p);
            }
        }
        JsonArray baike = new JsonArray();
        for (JsonElement a : first(c.getAsJsonArray("articles"), HOME_ITEMS)) {
            JsonObject o = a.getAsJsonObject();
            baike.add(obj("id", o.get("ba_id"), "title", o.get("title"), "content", o.get("description"), "img", o.get("img")));
        }
        return ok(obj("insurance", insurance,
                "baby", babies,
                "newLesson", first(c.getAsJsonArray("courses"), HOME_ITEMS),
                "baike", baike,
                "commend", obj("list", commend),
                "banner", c.get("banner")));
    }

    /** The mall's home; the cart count is that of the user whose token came with the request. */
    private static JsonObject mall(Server.Req r) {
        JsonObject m = catalogue().getAsJsonObject("mall");
        Store.User u = r.store.userByToken(r.get("access_token"));
        int goods = 0;
        for (JsonElement cate : m.getAsJsonArray("goods_cate_tree")) {
            for (JsonElement t : cate.getAsJsonObject().getAsJsonArray("tmenu")) {
                goods += t.getAsJsonObject().get("goods_num").getAsInt();
            }
        }
        return ok(obj("goods_cate_tree", m.get("goods_cate_tree"),
                "banner_image_new", m.get("banner_image_new"),
                "mall_goods_num", String.valueOf(goods),
                "cart_goods_num", u == null ? "0" : String.valueOf(u.cartGoods)));
    }

    /** Encyclopedia: categories and one page (p, 1-based) of the articles of cate_id ("0" = all). */
    private static JsonObject articles(Server.Req r) {
        JsonObject c = catalogue();
        String cate = r.get("cate_id");
        JsonArray matching = new JsonArray();
        for (JsonElement a : c.getAsJsonArray("articles")) {
            if (cate.isEmpty() || "0".equals(cate) || cate.equals(a.getAsJsonObject().get("cate_id").getAsString())) {
                matching.add(a);
            }
        }
        return ok(obj("category", c.get("baike_categories"),
                "article", obj("list", page(matching, r, "p"), "count", matching.size())));
    }

    /** Q&A: searchType "2" teacher answers, "1" user questions; cate_id filters when given; paged by page. */
    private static JsonObject wenda(Server.Req r) {
        JsonObject c = catalogue();
        String kind = "2".equals(r.get("searchType")) ? "teacher" : "1".equals(r.get("searchType")) ? "user" : "";
        if (kind.isEmpty()) {
            return Server.fail(FAILED, "searchType有误");
        }
        String cate = r.get("cate_id");
        boolean all = cate.isEmpty() || "0".equals(cate) || "null".equals(cate);
        JsonArray matching = new JsonArray();
        for (JsonElement q : c.getAsJsonArray("wenda")) {
            JsonObject o = q.getAsJsonObject();
            if (kind.equals(o.get("kind").getAsString()) && (all || cate.equals(o.get("cate_id").getAsString()))) {
                matching.add(o);
            }
        }
        return ok(obj("list", page(matching, r, "page"), "category", c.get("wenda_categories"), "count", matching.size()));
    }

    private static JsonObject share(Server.Req r) {
        String key = r.get("event_key").isEmpty() ? "default" : r.get("event_key");
        JsonObject s = catalogue().getAsJsonObject("share").getAsJsonObject(key);
        if (s == null) {
            return failText(FAILED, "活动不存在");
        }
        s = s.deepCopy();
        Store.User u = r.store.userByToken(r.get("access_token"));
        if (u != null) {
            String link = s.get("link").getAsString();
            s.addProperty("link", link + (link.contains("?") ? "&" : "?") + "uid=" + u.id);
        }
        return ok(s);
    }

    // ------------------------------------------------------------ helpers

    /** The page named by the 1-based page field; the size is pagesize when sent, else PAGE_SIZE. */
    static JsonArray page(JsonArray all, Server.Req r, String pageField) {
        int page = Math.max(1, number(r.get(pageField), 1));
        int size = Math.max(1, number(r.get("pagesize"), PAGE_SIZE));
        JsonArray out = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) {
            out.add(all.get(i));
        }
        return out;
    }

    private static JsonArray first(JsonArray all, int n) {
        JsonArray out = new JsonArray();
        for (int i = 0; i < Math.min(n, all.size()); i++) {
            out.add(all.get(i));
        }
        return out;
    }

    static int number(String s, int otherwise) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }
}
