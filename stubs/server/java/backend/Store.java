// Stand-in for the app's backend: the in-memory state of the backend stand-in (users, tokens, codes, records).
package backend;

import java.math.BigDecimal;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Function;

/** Everything the backend stand-in remembers. Tests read it directly; the server changes it under its lock. */
public final class Store {

    public static final class User {
        public final int id;
        public String tel;
        public String password;
        public String nickname = "";
        public String avatar = "";
        public String channel = "";
        public String registerPlatform = "";
        public final long registerTime = System.currentTimeMillis() / 1000;
        /** 零钱 used by balance pay of courses; a new user has none. */
        public BigDecimal balance = BigDecimal.ZERO;
        /** Consume-card money used by Shop/vipPay. */
        public BigDecimal privilegeMoney = BigDecimal.ZERO;
        public int score;
        /** Counts and flags the app shows that no endpoint changes. */
        public int coupons;
        public boolean vip;
        public int messageCount;
        public int cartGoods;
        public String wxId = "";
        public String qqId = "";
        public final List<String> loginLog = new ArrayList<>();
        public final List<Address> addresses = new ArrayList<>();
        public final List<Baby> babies = new ArrayList<>();
        public final List<Order> orders = new ArrayList<>();
        public final List<Contact> contacts = new ArrayList<>();
        public final List<String> paidSeries = new ArrayList<>();

        User(int id, String tel, String password) {
            this.id = id;
            this.tel = tel;
            this.password = password;
        }

        public Baby baby(String bid) {
            return byId(babies, b -> b.bid, bid);
        }

        public Address address(String id) {
            return byId(addresses, a -> a.id, id);
        }

        public Order order(String num) {
            return byId(orders, o -> o.num, num);
        }

        public boolean hasPolicy() {
            for (Order o : orders) {
                if (o.insurance && o.paid) {
                    return true;
                }
            }
            return false;
        }
    }

    public static final class Address {
        public final String id;
        public String name = "";
        public String tel = "";
        public String province = "";
        public String city = "";
        public String area = "";
        public String address = "";
        public boolean isDefault;

        Address(String id) {
            this.id = id;
        }
    }

    public static final class Baby {
        public final String bid;
        public String name = "";
        public String sex = "1";
        public String birth = "";
        public String identity = "";
        public String avatar = "";
        public String relation = "";
        public boolean shown;

        Baby(String bid) {
            this.bid = bid;
        }
    }

    /** A course order (insurance == false) or an insurance order with its holder (t_*) and insured (b_*). */
    public static final class Order {
        public final String num;
        public final boolean insurance;
        public String product;
        public BigDecimal price = BigDecimal.ZERO;
        public boolean paid;
        public final Map<String, String> fields = new HashMap<>();

        Order(String num, boolean insurance) {
            this.num = num;
            this.insurance = insurance;
        }
    }

    /** A frequent contact of the insurance form. */
    public static final class Contact {
        public final String id;
        public String name = "";
        public String paperType = "";
        public String certificate = "";
        public String birth = "";
        public String sex = "";
        public String tel = "";
        public String email = "";

        Contact(String id) {
            this.id = id;
        }
    }

    public static final class Feedback {
        public final String tel;
        public final String msg;

        Feedback(String tel, String msg) {
            this.tel = tel;
            this.msg = msg;
        }
    }

    private final SecureRandom random = new SecureRandom();
    private Map<String, User> users;
    private Map<String, User> tokens;
    private Map<String, String> smsCodes;
    private Map<String, String> lastCodes;
    private Map<String, String> smsTokens;
    private List<Feedback> feedback;
    private int nextId;

    Store() {
        clear();
    }

    void clear() {
        users = new LinkedHashMap<>();
        tokens = new HashMap<>();
        smsCodes = new HashMap<>();
        lastCodes = new HashMap<>();
        smsTokens = new HashMap<>();
        feedback = new ArrayList<>();
        nextId = 1;
    }

    // ------------------------------------------------------------ users and tokens

    /** The user registered with this phone number, or null. */
    public User user(String tel) {
        return users.get(tel);
    }

    /** Registers a user (a test may call it to skip the SMS flow); null when the number is taken. */
    public User register(String tel, String password) {
        if (users.containsKey(tel)) {
            return null;
        }
        User u = new User(nextId++, tel, password);
        users.put(tel, u);
        return u;
    }

    /** Issues a new access token for the user, as a login does. */
    public String issueToken(User u) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, u);
        return token;
    }

    public User userByToken(String token) {
        return token == null ? null : tokens.get(token);
    }

    void changeTel(User u, String newTel) {
        users.remove(u.tel);
        u.tel = newTel;
        users.put(newTel, u);
    }

    User userByThirdParty(String authType, String uniqueId) {
        for (User u : users.values()) {
            if (uniqueId.equals("2".equals(authType) ? u.wxId : u.qqId)) {
                return u;
            }
        }
        return null;
    }

    List<User> users() {
        return new ArrayList<>(users.values());
    }

    // ------------------------------------------------------------ SMS codes

    /** Makes, logs and keeps a fresh 6-digit code for (tel, keyword). */
    String sendSmsCode(String tel, String keyword) {
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(tel + "/" + keyword, code);
        lastCodes.put(tel, code);
        System.out.println("backend stand-in: SMS " + keyword + " to " + tel + ": " + code);
        return code;
    }

    /** The last code sent to this number, or null. */
    public String lastSmsCode(String tel) {
        return lastCodes.get(tel);
    }

    /** True when the code is the one sent for (tel, keyword); a matching code is used up. */
    boolean useSmsCode(String tel, String keyword, String code) {
        String key = tel + "/" + keyword;
        if (code == null || code.isEmpty() || !code.equals(smsCodes.get(key))) {
            return false;
        }
        smsCodes.remove(key);
        return true;
    }

    /** A one-time token proving that (tel, keyword) passed an SMS check. */
    String issueSmsToken(String tel, String keyword) {
        String t = UUID.randomUUID().toString().replace("-", "");
        smsTokens.put(t, tel + "/" + keyword);
        return t;
    }

    boolean useSmsToken(String token, String tel, String keyword) {
        if (!(tel + "/" + keyword).equals(smsTokens.get(token))) {
            return false;
        }
        smsTokens.remove(token);
        return true;
    }

    // ------------------------------------------------------------ records

    public List<Feedback> feedback() {
        return feedback;
    }

    void addFeedback(User u, String msg) {
        feedback.add(new Feedback(u.tel, msg));
    }

    /** The item of the list whose id is this one, or null. */
    private static <T> T byId(List<T> list, Function<T, String> id, String value) {
        for (T item : list) {
            if (id.apply(item).equals(value)) {
                return item;
            }
        }
        return null;
    }

    /** A new id for an address, baby, contact or order; unique across the store. */
    String newId() {
        return String.valueOf(nextId++);
    }
}
