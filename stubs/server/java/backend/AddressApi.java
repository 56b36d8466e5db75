// Stand-in for the app's backend: shipping addresses (list, add, edit, set default, delete; at most 10 a user).
package backend;

import static backend.Server.FAILED;
import static backend.Server.fail;
import static backend.Server.obj;
import static backend.Server.ok;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

final class AddressApi {

    static final int MAX = 10;

    private AddressApi() {
    }

    static void register(Server s) {
        s.route("Api/V1_4/MallAddress/get_address_list", AddressApi::list);
        s.route("Api/V1_4/MallAddress/add_address", AddressApi::add);
        s.route("Api/V1_4/MallAddress/edit_address", AddressApi::edit);
        s.route("Api/V1_4/MallAddress/set_default_address", AddressApi::setDefault);
        s.route("Api/V1_4/MallAddress/delete_address", AddressApi::delete);
    }

    private static JsonObject list(Server.Req r) {
        Store.User u = r.user();
        JsonArray list = new JsonArray();
        for (Store.Address a : u.addresses) {
            list.add(obj("address_id", a.id, "name", a.name, "tel", a.tel, "province", a.province,
                    "city", a.city, "area", a.area, "address", a.address, "is_default", a.isDefault ? "1" : "0"));
        }
        return ok(obj("address_list", list, "allow_add_num", MAX - u.addresses.size()));
    }

    /** Fields: name, tel, province, city, area, address, and optionally is_default = "1". */
    private static JsonObject add(Server.Req r) {
        Store.User u = r.user();
        if (u.addresses.size() >= MAX) {
            return fail(FAILED, "最多可添加10个地址");
        }
        check(r);
        Store.Address a = new Store.Address(r.store.newId());
        fill(a, r);
        u.addresses.add(a);
        if (u.addresses.size() == 1 || "1".equals(r.get("is_default"))) {
            makeDefault(u, a);
        }
        return ok(obj("message", "添加成功", "address_id", a.id));
    }

    /** Fields: id (the address_id) and the fields of add. */
    private static JsonObject edit(Server.Req r) {
        Store.User u = r.user();
        Store.Address a = address(u, r);
        check(r);
        fill(a, r);
        if ("1".equals(r.get("is_default"))) {
            makeDefault(u, a);
        }
        return ok(obj("message", "修改成功", "address_id", a.id));
    }

    private static JsonObject setDefault(Server.Req r) {
        Store.User u = r.user();
        Store.Address a = address(u, r);
        if (a.isDefault) {
            return fail(FAILED, "已经是默认地址了");
        }
        makeDefault(u, a);
        return ok(obj("message", "设置成功"));
    }

    private static JsonObject delete(Server.Req r) {
        Store.User u = r.user();
        Store.Address a = address(u, r);
        u.addresses.remove(a);
        if (a.isDefault && !u.addresses.isEmpty()) {
            makeDefault(u, u.addresses.get(0));
        }
        return ok(obj("message", "删除成功"));
    }

    /** The user's address named by the field id; a request naming none of them is refused. */
    private static Store.Address address(Store.User u, Server.Req r) {
        Store.Address a = u.address(r.get("id"));
        if (a == null) {
            throw new Server.Refused(FAILED, "地址不存在");
        }
        return a;
    }

    /** Refuses an address without name, mobile number or street address. */
    private static void check(Server.Req r) {
        String bad = r.get("name").trim().isEmpty() ? "请填写收货人姓名"
                : !AccountApi.isMobile(r.get("tel").trim()) ? "请输入正确的手机号"
                : r.get("address").trim().isEmpty() ? "请填写详细地址" : null;
        if (bad != null) {
            throw new Server.Refused(FAILED, bad);
        }
    }

    private static void fill(Store.Address a, Server.Req r) {
        a.name = r.get("name").trim();
        a.tel = r.get("tel").trim();
        a.province = r.get("province");
        a.city = r.get("city");
        a.area = r.get("area");
        a.address = r.get("address").trim();
    }

    private static void makeDefault(Store.User u, Store.Address chosen) {
        for (Store.Address a : u.addresses) {
            a.isDefault = a == chosen;
        }
    }
}
