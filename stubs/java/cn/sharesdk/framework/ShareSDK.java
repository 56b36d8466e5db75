// Stand-in for ShareSDK (not served by any registry): third-party sign-in is not rebuilt; a platform knows a user only when a test set one.
package cn.sharesdk.framework;

import java.util.HashMap;
import java.util.Map;

public class ShareSDK {

    private static final Map<String, Platform> PLATFORMS = new HashMap<>();
    private static final Map<String, Map<String, String>> SIGNED_IN_USERS = new HashMap<>();

    public static synchronized Platform getPlatform(String name) {
        Platform platform = PLATFORMS.get(name);
        if (platform == null) {
            platform = new Platform(name);
            PLATFORMS.put(name, platform);
        }
        return platform;
    }

    /**
     * A test's own call: the user that signing in to the platform (Wechat.NAME, QQ.NAME) yields from now on;
     * a null userId signs nobody in again. extras are key, value pairs that PlatformDb.get(key) answers
     * (for example "unionid", "u-1").
     */
    public static synchronized void setSignedInUser(String platformName, String userId, String userName,
                                                    String icon, String token, String... extras) {
        if (userId == null) {
            SIGNED_IN_USERS.remove(platformName);
            return;
        }
        Map<String, String> user = new HashMap<>();
        for (int i = 0; i + 1 < extras.length; i += 2) {
            user.put(extras[i], extras[i + 1]);
        }
        user.put(PlatformDb.USER_ID, userId);
        user.put(PlatformDb.USER_NAME, userName);
        user.put(PlatformDb.USER_ICON, icon);
        user.put(PlatformDb.TOKEN, token);
        SIGNED_IN_USERS.put(platformName, user);
    }

    static synchronized Map<String, String> signedInUser(String platformName) {
        Map<String, String> user = SIGNED_IN_USERS.get(platformName);
        return user == null ? null : new HashMap<>(user);
    }
}
