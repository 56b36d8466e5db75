// Stand-in for ShareSDK's Platform (not served by any registry): showUser hands the listener the user a test set, else reports the sign-in cancelled.
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class Platform {

    public static final int ACTION_USER_INFOR = 8;

    private final String name;
    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;

    Platform(String name) {
        this.name = name;
    }

    /**
     * Empty here, unlike ShareSDK, where true turns off signing in through the platform's own
     * client app.
     */
    public void SSOSetting(boolean disabled) {
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public PlatformDb getDb() {
        return db;
    }

    public boolean isAuthValid() {
        return db.isSignedIn();
    }

    public void removeAccount(boolean removeCookie) {
        db.clear();
    }

    /** Signs in and fetches the user; the answer reaches the listener on the main thread. */
    public void showUser(String account) {
        final Map<String, String> user = ShareSDK.signedInUser(name);
        final PlatformActionListener actionListener = listener;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (user == null) {
                    if (actionListener != null) {
                        actionListener.onCancel(Platform.this, ACTION_USER_INFOR);
                    }
                    return;
                }
                db.signIn(user);
                if (actionListener != null) {
                    actionListener.onComplete(Platform.this, ACTION_USER_INFOR, new HashMap<String, Object>(user));
                }
            }
        });
    }
}
