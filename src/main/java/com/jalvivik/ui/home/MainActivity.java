/*
 * Main screen that keeps five tab fragments in one container and switches between them. Bottom-bar
 * taps, a "jump_home_key" extra on a new intent, and an EventBus MainItemChangeEvent all lead to
 * setTabSelect, which builds one transaction: it hides every fragment it holds, then adds the
 * chosen one under its tag (TAG1 to TAG5) the first time, or shows it after that. changeIconType
 * then moves the highlight from currentTabIndex to index, so index must be set before it runs. On
 * start, initData asks the server for the latest version; a usable link opens a dialog that leads
 * to a storage-permission check and then UpdateService.
 */
package com.jalvivik.ui.home;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.collection.GrowingIO;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.lzy.okgo.OkGo;
import com.orhanobut.logger.LogLevel;
import com.orhanobut.logger.Logger;
import com.jalvivik.R;
import com.jalvivik.download.UpdateService;
import com.jalvivik.ui.advisory.AdvisoryDetailActivity;
import com.jalvivik.ui.base.BaseActivity;
import com.jalvivik.utils.AppUtils;
import com.jalvivik.utils.Event;
import com.jalvivik.utils.StatusBarUtil;
import com.jalvivik.utils.ToastUtils;
import com.jalvivik.utils.http.LoadingCallback;
import com.jalvivik.utils.permission.EasyPermissions;
import com.jalvivik.view.dialog.DownloadDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 主页
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG_TYPE_KEY = "mainactivity_version";
    /**
     * Set from the version response's "is_clear" just before the update dialog opens.
     */
    private int is_clear;
    /**
     * Each field holds the fragment of one tab, or null until that tab has been added; hideTab
     * hides only the non-null ones.
     */
    private Fragment Fragment1;
    private Fragment Fragment2;
    private Fragment Fragment3;
    private Fragment Fragment4;
    private Fragment Fragment5;
    /**
     * The fragment most recently shown, written by RecordCurrentFragment on every tab switch.
     */
    private Fragment fg;

    /**
     * Tab whose icon and label are highlighted now; changeIconType clears this one and then sets
     * it equal to index.
     */
    private int currentTabIndex = 0;
    /**
     * Target tab for the next changeIconType call; it only changes on the paths that also switch
     * fragments.
     */
    private int index;

    private TextView[] textviews;
    private ImageView[] imagebuttons;

    /**
     * Time of the last back press that showed the exit toast; 0 makes the first press always count
     * as the first of a pair.
     */
    private long exitTime = 0;

    /**
     * Written by the version callback and read later by downLoadNewApp, after the dialog and
     * permission steps.
     */
    private String downloadUrl = "";

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_main;
    }

    @Override
    protected void initView() {
        Logger.init().setLogLevel(LogLevel.FULL);
        // Registration is balanced by unregister in onDestroy; until then the bus delivers
        // MainItemChangeEvent here.
        EventBus.getDefault().register(this);
        findViewById(R.id.mian_tab_rl_1).setOnClickListener(this);
        findViewById(R.id.mian_tab_rl_2).setOnClickListener(this);
        findViewById(R.id.mian_tab_rl_3).setOnClickListener(this);
        findViewById(R.id.mian_tab_rl_4).setOnClickListener(this);
        findViewById(R.id.mian_tab_rl_5).setOnClickListener(this);
        // After a recreation the manager has restored the tabs' fragments: hold them again, so
        // hideTab hides them.
        FragmentManager fm = getSupportFragmentManager();
        Fragment2 = fm.findFragmentByTag("TAG2");
        Fragment3 = fm.findFragmentByTag("TAG3");
        Fragment4 = fm.findFragmentByTag("TAG4");
        Fragment5 = fm.findFragmentByTag("TAG5");
        initIconType();
        // Runs after initIconType, whose highlight on tab 0 matches the starting currentTabIndex
        // and index of 0.
        setTabSelect(0);
    }

    @Override
    protected void initData() {
        // Runs on every start of this activity, so each launch checks for an update once.
        checkVersionCode();

    }


    /**
     * 初始化资源
     */
    private void initIconType() {
        imagebuttons = new ImageView[5];
        imagebuttons[0] = (ImageView) findViewById(R.id.mian_tab_img_1);
        imagebuttons[1] = (ImageView) findViewById(R.id.mian_tab_img_2);
        imagebuttons[2] = (ImageView) findViewById(R.id.mian_tab_img_3);
        imagebuttons[3] = (ImageView) findViewById(R.id.mian_tab_img_4);
        imagebuttons[4] = (ImageView) findViewById(R.id.mian_tab_img_5);
        textviews = new TextView[5];
        imagebuttons[0].setSelected(true);
        textviews[0] = (TextView) findViewById(R.id.mian_tab_tv_1);
        textviews[1] = (TextView) findViewById(R.id.mian_tab_tv_2);
        textviews[2] = (TextView) findViewById(R.id.mian_tab_tv_3);
        textviews[3] = (TextView) findViewById(R.id.mian_tab_tv_4);
        textviews[4] = (TextView) findViewById(R.id.mian_tab_tv_5);
        // Opaque ARGB color for the selected label; changeIconType uses the same value, and
        // 0xff666666 for unselected labels.
        textviews[0].setTextColor(0xfff1c143);
    }

    /**
     * Deselects the old tab and then selects the new one, in that order, so the two can be the
     * same. Example: currentTabIndex 0 and index 3 clears tab 0, lights tab 3 and leaves
     * currentTabIndex at 3. If index equals currentTabIndex, the tab is cleared and set again, so
     * nothing visibly changes.
     */
    private void changeIconType() {
        imagebuttons[currentTabIndex].setSelected(false);
        imagebuttons[index].setSelected(true);
        textviews[currentTabIndex].setTextColor(0xff666666);
        textviews[index].setTextColor(0xfff1c143);
        currentTabIndex = index;

    }

    /**
     * An index outside 0 to 4 matches no case, and an empty transaction is committed.
     */
    public void setTabSelect(int tempindex) {
        // 开启事务
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        switch (tempindex) {
            case 0:
                StatusBarUtil.StatusBarWhiteBg(MainActivity.this,false);
                // The fragment is looked up by tag before hideTab, so a fragment the manager
                // restored is reused and hidden or shown, not added a second time.
                Fragment1 = fm.findFragmentByTag("TAG1");
                // This hides the target too, if it already exists; the show call later in the same
                // transaction makes it visible again.
                hideTab(ft);
                if (Fragment1 == null) {
                    Fragment1 = new FragmentHome();
                    ft.add(R.id.fragment_container, Fragment1, "TAG1");
                } else {
                    ft.show(Fragment1);
                }
                RecordCurrentFragment(Fragment1);
                break;
            case 1:
                StatusBarUtil.StatusBarWhiteBg(MainActivity.this,true);
                //判断第二个fragment是否被创建过
                Fragment2 = fm.findFragmentByTag("TAG2");
                hideTab(ft);
                if (Fragment2 == null) {
                    Fragment2 = new FragmentNewConsult();
                    ft.add(R.id.fragment_container, Fragment2, "TAG2");
                    // Only the second tab's fragment is passed to GrowingIO.ignoreFragment, and
                    // only when it is first created.
                    GrowingIO.getInstance().ignoreFragment(MainActivity.this, Fragment2);
                } else {
                    ft.show(Fragment2);
                }
                RecordCurrentFragment(Fragment2);
                break;
            case 2:
                StatusBarUtil.StatusBarWhiteBg(MainActivity.this,true);
                Fragment3 = fm.findFragmentByTag("TAG3");
                hideTab(ft);
                if (Fragment3 == null) {
                    Fragment3 = new FragmentBigClass();
                    ft.add(R.id.fragment_container, Fragment3, "TAG3");
                } else {
                    ft.show(Fragment3);
                }
                RecordCurrentFragment(Fragment3);
                break;
            case 3:
                StatusBarUtil.StatusBarWhiteBg(MainActivity.this,true);
                Fragment4 = fm.findFragmentByTag("TAG4");
                hideTab(ft);
                if (Fragment4 == null) {
                    Fragment4 = new FragmentActivity();
                    ft.add(R.id.fragment_container, Fragment4, "TAG4");
                } else {
                    ft.show(Fragment4);
                }
                RecordCurrentFragment(Fragment4);
                break;
            case 4:
                StatusBarUtil.StatusBarWhiteBg(MainActivity.this,false);
                Fragment5 = fm.findFragmentByTag("TAG5");
                hideTab(ft);
                if (Fragment5 == null) {
                    Fragment5 = new NewFragmentMine();
                    ft.add(R.id.fragment_container, Fragment5, "TAG5");
                } else {
                    ft.show(Fragment5);
                }
                RecordCurrentFragment(Fragment5);
                break;
        }
        // commit schedules the hide, add and show operations to run together, so the user never
        // sees two tabs at once.
        ft.commit();
    }

    /**
     * 记录正在显示的Fragment
     */
    private void RecordCurrentFragment(Fragment fr) {
        fg = fr;
    }

    // 隐藏所有Fragment
    private void hideTab(FragmentTransaction ft) {
        if (Fragment1 != null) {
            ft.hide(Fragment1);
        }
        if (Fragment2 != null) {
            ft.hide(Fragment2);
        }
        if (Fragment3 != null) {
            ft.hide(Fragment3);
        }
        if (Fragment4 != null) {
            ft.hide(Fragment4);
        }
        if (Fragment5 != null) {
            ft.hide(Fragment5);
        }
    }

    @Subscribe
    public void onMainItemChangeEvent(Event.MainItemChangeEvent mainItemChangeEvent) {
        // The event's position is used directly as the tab index, so it must be 0 to 4.
        int position = mainItemChangeEvent.position;
        index = position;
        changeIconType();
        setTabSelect(position);
        if (position == 1) {
            // Only switching to tab 1 this way also posts ProductItemChangeEvent(0); taps and
            // intents that open tab 1 do not post it.
            EventBus.getDefault().post(new Event.ProductItemChangeEvent(0));
        }
    }

    @Override
    @Instrumented
    protected void onNewIntent(Intent intent) {
        VdsAgent.onNewIntent(this, intent);
        super.onNewIntent(intent);
        // A missing or empty extra changes nothing. An unknown value leaves index as it is, so the
        // changeIconType call below re-highlights the current tab.
        String jump_type = intent.getStringExtra("jump_home_key");
        if (!TextUtils.isEmpty(jump_type)) {
            switch (jump_type) {
                case "jump_home":
                    index = 0;
                    setTabSelect(index);
                    break;
                case "jump_product":
                    index = 1;
                    setTabSelect(index);
                    break;
                case "jump_member":
                    index = 2;
                    setTabSelect(index);
                    break;
                case "jump_shop":
                    index = 3;
                    setTabSelect(index);
                    break;
                case "jump_mine":
                    index = 4;
                    setTabSelect(index);
                    break;
            }
            changeIconType();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only ACTION_DOWN of the back key is handled, and it is consumed in both branches, so
        // back never reaches the default handling that would close the activity.
        if ((keyCode == KeyEvent.KEYCODE_BACK)
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            // A pair of presses less than 2000 ms apart finishes the activity. Example: exitTime 0
            // and a press at 10000 gives a gap of 10000, so the toast shows and exitTime becomes
            // 10000; a press at 11500 gives 1500 and calls finish.
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                ToastUtils.showShort("再按一次退出程序");
                exitTime = System.currentTimeMillis();
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void checkVersionCode() {
        int versionCode = AppUtils.getVerCode(this);
        Map<String, String> params = new HashMap<>();
        // The installed version code is sent as a string form field; the server decides from it
        // whether a newer build exists.
        params.put("version_code", "" + versionCode);
        OkGo.post("https://api.app.example/Api/V1_4//index/get_version")
                .tag(TAG_TYPE_KEY)
                .params(params)
                .isMultipart(true)
                .execute(new LoadingCallback<String>(null, null) {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        try {
                            JSONObject object = new JSONObject(s);
                            Logger.e("version---" + s);
                            int status = object.optInt("status");
                            switch (status) {
                                // Any status other than 1000 is ignored, and no dialog is shown.
                                case 1000:
                                    JSONObject obj_data = object.optJSONObject("data");
                                    downloadUrl = obj_data.optString("link_url");
                                    Logger.d("url------" + downloadUrl);
                                    // The link must be non-empty and longer than 3 characters; for
                                    // example, "abc" is rejected and "abcd" opens the dialog.
                                    if (!TextUtils.isEmpty(downloadUrl) && downloadUrl.length() > 3) {
                                        is_clear = obj_data.optInt("is_clear");
                                        showDownLoadNewApp();
                                    }
                                    break;
                            }
                        } catch (JSONException e) {
                            // A reply that is not valid JSON is only printed; the user sees
                            // nothing and the app keeps running.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                    }
                });
    }

    /**
     * 发现新版本，提示用户是否更新
     */
    private void showDownLoadNewApp() {
        final DownloadDialog dialog = new DownloadDialog(this);
        dialog.setTitleText("发现新版本，是否更新？");
        dialog.show();
        dialog.setOnOkListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dialog.dismiss();
                checkPermission();
            }
        });
        // Cancel ends the whole process with System.exit(0), so with setCancelable(false) below
        // the user can only update or leave.
        dialog.setOnCancelListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dialog.dismiss();
                System.exit(0);
            }
        });
        // The dialog cannot be dismissed by back or an outside touch, so the user has to press one
        // of its two buttons.
        dialog.setCancelable(false);
    }

    private void checkPermission() {
        // Storage write access is checked before the download service starts. If it is already
        // granted, the download begins at once. Otherwise the request uses code 0 and shows the
        // explanatory message.
        String[] perms = {"android.permission.WRITE_EXTERNAL_STORAGE"};
        if (EasyPermissions.hasPermissions(this, perms)) {
            downLoadNewApp();
        } else {
            EasyPermissions.requestPermissions(this, "我们需要的下载权限被您拒绝或者系统发生错误申请失败，请您到设置页面手动授权，否则功能无法正常使用！",
                    0, perms);
        }
    }

    private void downLoadNewApp() {
        // downloadUrl starts as "", so this guard stops UpdateService from starting before the
        // version reply has set a link.
        if (!TextUtils.isEmpty(downloadUrl)) {
            Intent updateIntent = new Intent(this, UpdateService.class);
            updateIntent.putExtra("downurl", downloadUrl);
            startService(updateIntent);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Forward results to EasyPermissions
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // The download continues only on this path after the request; a denial reaches
        // onPermissionsDenied, which does nothing.
        downLoadNewApp();
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {

    }

    @Override
    public void onPermissionsAllGranted() {

    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.mian_tab_rl_1:
                index = 0;
                setTabSelect(index);
                break;
            case R.id.mian_tab_rl_2:
                index = 1;
                setTabSelect(index);
                break;
            // The third bar item opens AdvisoryDetailActivity with a fixed URL instead of a tab.
            // index stays as it is, so the changeIconType call below leaves the highlight where it
            // was.
            case R.id.mian_tab_rl_3:
                Intent Intent1 = new Intent();
                Intent1.setClass(MainActivity.this, AdvisoryDetailActivity.class);
                Intent1.putExtra("advisory_url", "https://m.app.example/educationnew");
                startActivity(Intent1);
                break;
            case R.id.mian_tab_rl_4:
                index = 3;
                setTabSelect(index);
                break;
            case R.id.mian_tab_rl_5:
                index = 4;
                setTabSelect(index);
                break;

        }
        // Runs after each case, so the highlight follows the fragment that setTabSelect just
        // showed.
        changeIconType();
    }
}
