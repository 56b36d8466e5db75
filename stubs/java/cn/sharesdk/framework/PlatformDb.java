// Stand-in for ShareSDK's PlatformDb (not served by any registry): the signed-in user's values.
package cn.sharesdk.framework;

import java.util.HashMap;
import java.util.Map;

public class PlatformDb {

    static final String USER_ID = "userID";
    static final String USER_NAME = "nickname";
    static final String USER_ICON = "icon";
    static final String TOKEN = "token";

    private final Map<String, String> values = new HashMap<>();

    public String get(String key) {
        return values.get(key);
    }

    public String getUserId() {
        return values.get(USER_ID);
    }

    public String getUserName() {
        return values.get(USER_NAME);
    }

    public String getUserIcon() {
        return values.get(USER_ICON);
    }

    public String getToken() {
        return values.get(TOKEN);
    }

    void signIn(Map<String, String> user) {
        values.clear();
        values.putAll(user);
    }

    void clear() {
        values.clear();
    }

    boolean isSignedIn() {
        return !values.isEmpty();
    }
}
