/*
 * Builds a new panel dialog on every showShareDialog call, fills in its title and description, and
 * adds one tappable row per requested platform plus a cancel button. All of these share one
 * listener that closes that panel. The singleton holds no state, so each call's dialog is
 * independent and is referenced only by its own listener.
 */
package com.jalvivik.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvivik.R;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

/**
 * 分享面板：标题和可分享的平台。分享由友盟分享服务完成，这里不重建该服务，点击平台只关闭面板。
 */
public class ShareDialog {

    /**
     * Created lazily inside the synchronized getInstance, so concurrent first calls still get the
     * same object.
     */
    private static ShareDialog instance;

    private ShareDialog() {
    }

    public static synchronized ShareDialog getInstance() {
        if (instance == null) {
            instance = new ShareDialog();
        }
        return instance;
    }

    public void showShareDialog(Activity activity, String title, String url, UMImage image,
                                String desc, SHARE_MEDIA[] platforms) {
        final Dialog dialog = new Dialog(activity);
        // The default title bar is removed before setContentView, since requestWindowFeature must
        // run before content is set.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_share);
        ((TextView) dialog.findViewById(R.id.dialog_share_title)).setText(title);
        ((TextView) dialog.findViewById(R.id.dialog_share_desc)).setText(desc);
        View.OnClickListener dismiss = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        };
        LinearLayout platformLayout = (LinearLayout) dialog.findViewById(R.id.dialog_share_platforms);
        // Rows appear in the order of the platforms array; an empty array leaves only the cancel
        // button.
        for (SHARE_MEDIA platform : platforms) {
            TextView item = (TextView) LayoutInflater.from(activity)
                    .inflate(R.layout.item_dialog_choose, platformLayout, false);
            item.setText(platformName(platform));
            item.setOnClickListener(dismiss);
            platformLayout.addView(item);
        }
        dialog.findViewById(R.id.dialog_share_cancel).setOnClickListener(dismiss);
        dialog.show();
    }

    /**
     * Gives the four handled platforms their display labels. Any other platform falls back to its
     * enum name through String.valueOf.
     */
    private static String platformName(SHARE_MEDIA platform) {
        if (platform == SHARE_MEDIA.WEIXIN) {
            return "微信";
        } else if (platform == SHARE_MEDIA.WEIXIN_CIRCLE) {
            return "朋友圈";
        } else if (platform == SHARE_MEDIA.QQ) {
            return "QQ";
        } else if (platform == SHARE_MEDIA.QZONE) {
            return "QQ空间";
        }
        return String.valueOf(platform);
    }
}
