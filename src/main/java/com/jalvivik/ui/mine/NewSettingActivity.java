/*
 * Settings screen that sends each tapped row to another screen and, on the log-out button, wipes
 * WebView cookies, web storage and the stored user data before closing itself. BaseActivity takes
 * the layout from getContentViewLayoutID and calls initView and initData. Butter Knife binds the
 * address label and routes clicks from the six listed view ids to onViewClicked, which switches on
 * the id.
 */
package com.jalvivik.ui.mine;

import android.content.Intent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebStorage;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jalvivik.R;
import com.jalvivik.db.UserDb;
import com.jalvivik.ui.base.BaseActivity;
import com.jalvivik.ui.shopping.ManageGoodsAddressActivity;
import com.jalvivik.utils.StatusBarUtil;
import com.jalvivik.utils.ToastUtils;

public class NewSettingActivity extends BaseActivity{


    @BindView(R.id.personal_info_tv_address)
    TextView mTvAddress;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_setting_new;
    }

    @Override
    protected void initView() {
        StatusBarUtil.StatusBarWhiteBg(this,false);
        setTitle("设置");
    }

    @Override
    protected void initData() {

    }




    /**
     * One shared Intent is created before the switch, and only the about, help and feedback cases
     * fill it in. The about and help screens each receive a title under "title_name" and a page
     * address under "link".
     */
    @OnClick({R.id.personal_info_rl_address, R.id.setting_btn_LogOut,R.id.personal_info_rl_info,R.id.fragment_mine_rl_about, R.id.fragment_mine_rl_help, R.id.fragment_mine_rl_feedback})
    public void onViewClicked(View view) {
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.personal_info_rl_address:
                startActivity(new Intent(this, ManageGoodsAddressActivity.class));
                break;
            case R.id.setting_btn_LogOut:
                // 清除webview的cookies
                CookieSyncManager.createInstance(getApplicationContext());
                CookieManager cookieManager = CookieManager.getInstance();
                cookieManager.removeAllCookie();
                CookieSyncManager.getInstance().sync();
                WebStorage.getInstance().deleteAllData();

                // Local user data is cleared only after the web session is gone, and finish then
                // closes the settings screen.
                UserDb.clearData(getApplicationContext());
                UserDb.changeFirstLauncher(getApplicationContext());
                ToastUtils.showShort("已退出登录");

                finish();
                break;
            case R.id.personal_info_rl_info:
                startActivity(new Intent(this,SettingInfoActivity.class));
                break;
            case R.id.fragment_mine_rl_about:
                intent.setClass(this, AboutActivity.class);
                intent.putExtra("title_name", "关于我们");
                intent.putExtra("link", "https://m.shop.example/ucenter/aboutUs?platform=2");
                startActivity(intent);
                break;
            case R.id.fragment_mine_rl_help:
                intent.setClass(this, HelpActivity.class);
                intent.putExtra("title_name", "帮助");
                intent.putExtra("link", "https://m.shop.example/ucenter/help?platform=2");
                startActivity(intent);
                break;
            case R.id.fragment_mine_rl_feedback:
                intent.setClass(this, FeedbackActivity.class);
                startActivity(intent);
                break;
        }
    }
}
