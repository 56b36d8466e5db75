/*
 * Hosts the app's bottom tab bar and switches five tab fragments in and out of one container. A
 * tab change can come from a tab click, from an Event.MainItemChangeEvent posted on EventBus, or
 * from a jump_home_key extra on a new intent. Each path sets index, calls setTabSelect to show the
 * fragment and calls changeIconType to move the highlight, so index and currentTabIndex must agree
 * with the tab on screen. Each tab fragment is created the first time it is needed, tagged TAG1 to
 * TAG5, and is only hidden and shown after that, so it keeps its state. The activity also needs
 * back pressed twice to exit, and can start UpdateService once storage write permission is
 * granted.
 */
package com.brisario.ui.home;

import android.Manifest;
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

import com.brisario.R;
import com.jalvivik.download.UpdateService;
import com.brisario.ui.advisory.AdvisoryDetailActivity;
import com.jalvivik.ui.base.BaseActivity;
import com.jalvivik.utils.AppUtils;
import com.jalvivik.utils.Event;
import com.jalvivik.utils.StatusBarUtil;
import com.jalvivik.utils.ToastUtils;
import com.jalvivik.utils.http.LoadingCallback;
import com.jalvivik.utils.permission.EasyPermissions;
import com.jalvivik.view.dialog.DownloadDialog;
import com.jalvivik.ui.home.FragmentActivity;
import com.jalvivik.ui.home.FragmentBigClass;
import com.jalvivik.ui.home.FragmentNewConsult;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.collection.GrowingIO;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.lzy.okgo.OkGo;
import com.orhanobut.logger.LogLevel;
import com.orhanobut.logger.Logger;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG_TYPE_KEY = "mainactivity_version";
    /**
     * Fragment1 to Fragment5 hold the tab fragments in tab order. Each is null until its tab is
     * first shown or, for tabs 2 to 5, until initView finds it by tag. hideTab works only from
     * these fields, so a fragment that is in the manager but not held here would stay visible
     * under a newly shown tab.
     */
    private Fragment Fragment1;
    private Fragment Fragment2;
    private Fragment Fragment3;
    private Fragment Fragment4;
    private Fragment Fragment5;
    /**
     * Both arrays are indexed 0 to 4, matching the tab numbers passed to setTabSelect.
     * initIconType fills them and changeIconType reads them.
     */
    private ImageView[] imagebuttons;
    private TextView[] textviews;
    /**
     * The tab to highlight next. Every path sets it before calling changeIconType, which copies it
     * into currentTabIndex.
     */
    private int index;
    /**
     * The tab whose icon and label are highlighted now. It starts at 0 to match the highlight that
     * initIconType sets directly.
     */
    private int currentTabIndex = 0;
    private Fragment fg;
    /**
     * Time in milliseconds of the last back press that showed the exit toast. Starting at 0 puts
     * the first press always outside the 2000 ms window.
     */
    private long exitTime = 0;
    private int is_clear;
    /**
     * An empty value means no update link is known, and downLoadNewApp starts nothing while it is
     * empty.
     */
    private String downloadUrl = "";

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_main;
    }

    @Override
    protected void initView() {
        Logger.init().setLogLevel(LogLevel.FULL);
        // Registered here and unregistered in onDestroy, so onMainItemChangeEvent gets posts for
        // the whole life of the activity.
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
        // Must run before setTabSelect or any changeIconType call, because both view arrays stay
        // null until it runs.
        initIconType();
        // Always opens on tab 0, even after a recreation, which matches currentTabIndex starting
        // at 0.
        setTabSelect(0);
    }

    @Override
    protected void initData() {
    }

    private void initIconType() {
        imagebuttons = new ImageView[5];
        imagebuttons[0] = (ImageView) findViewById(R.id.mian_tab_img_1);
        imagebuttons[1] = (ImageView) findViewById(R.id.mian_tab_img_2);
        imagebuttons[2] = (ImageView) findViewById(R.id.mian_tab_img_3);
        imagebuttons[3] = (ImageView) findViewById(R.id.mian_tab_img_4);
        imagebuttons[4] = (ImageView) findViewById(R.id.mian_tab_img_5);

        textviews = new TextView[5];
        // Tab 0 is highlighted directly rather than through changeIconType, because index and
        // currentTabIndex both start at 0. The other four views keep their layout defaults.
        imagebuttons[0].setSelected(true);
        textviews[0] = (TextView) findViewById(R.id.mian_tab_tv_1);
        textviews[1] = (TextView) findViewById(R.id.mian_tab_tv_2);
        textviews[2] = (TextView) findViewById(R.id.mian_tab_tv_3);
        textviews[3] = (TextView) findViewById(R.id.mian_tab_tv_4);
        textviews[4] = (TextView) findViewById(R.id.mian_tab_tv_5);
        // The colours are opaque ARGB values: 0xFFF1C143 marks the selected label, and
        // changeIconType resets the previous label to 0xFF666666.
        textviews[0].setTextColor(0xFFF1C143);
    }

    /**
     * Moves the highlight from currentTabIndex to index. Example: on tab 0 with index set to 3,
     * icon 0 is deselected, label 0 is greyed, icon 3 is selected, label 3 is coloured, and
     * currentTabIndex becomes 3. When the two are equal, the select and colour calls that run last
     * win, so that tab stays highlighted. An index outside 0 to 4 throws
     * ArrayIndexOutOfBoundsException.
     */
    private void changeIconType() {
        imagebuttons[currentTabIndex].setSelected(false);
        imagebuttons[index].setSelected(true);
        textviews[currentTabIndex].setTextColor(0xFF666666);
        textviews[index].setTextColor(0xFFF1C143);
        currentTabIndex = index;
    }

    /**
     * Shows the fragment for one tab in a single transaction. It looks the fragment up by tag,
     * queues a hide for every held tab fragment, then either adds a new instance under its tag or
     * shows the existing one. The target's hide is queued before its show, so the target ends up
     * visible. The tab bar highlight is not touched here, so callers pair this with
     * changeIconType. An index outside 0 to 4 commits an empty transaction.
     */
    public void setTabSelect(int index) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        switch (index) {
            case 0:
                StatusBarUtil.StatusBarWhiteBg(MainActivity.this, false);
                // Looked up again on every call, so a fragment the manager restored is reused
                // instead of a second one being added under TAG1.
                Fragment1 = fm.findFragmentByTag("TAG1");
                hideTab(transaction);
                if (Fragment1 == null) {
                    Fragment1 = new FragmentHome();
                    transaction.add(R.id.fragment_container, Fragment1, "TAG1");
                } else {
                    transaction.show(Fragment1);
                }
                RecordCurrentFragment(Fragment1);
                break;
            case 1:
                StatusBarUtil.StatusBarWhiteBg(MainActivity.this, true);
                Fragment2 = fm.findFragmentByTag("TAG2");
                hideTab(transaction);
                if (Fragment2 == null) {
                    Fragment2 = new FragmentNewConsult();
                    transaction.add(R.id.fragment_container, Fragment2, "TAG2");
                    // Only a newly created tab 1 fragment is passed to GrowingIO's ignoreFragment;
                    // a fragment found by tag is not.
                    GrowingIO.getInstance().ignoreFragment(this, Fragment2);
                } else {
                    transaction.show(Fragment2);
                }
                RecordCurrentFragment(Fragment2);
                break;
            case 2:
                StatusBarUtil.StatusBarWhiteBg(MainActivity.this, true);
                Fragment3 = fm.findFragmentByTag("TAG3");
                hideTab(transaction);
                if (Fragment3 == null) {
                    Fragment3 = new FragmentBigClass();
                    transaction.add(R.id.fragment_container, Fragment3, "TAG3");
                } else {
                    transaction.show(Fragment3);
                }
                RecordCurrentFragment(Fragment3);
                break;
            case 3:
                StatusBarUtil.StatusBarWhiteBg(MainActivity.this, true);
                Fragment4 = fm.findFragmentByTag("TAG4");
                hideTab(transaction);
                if (Fragment4 == null) {
                    Fragment4 = new FragmentActivity();
                    transaction.add(R.id.fragment_container, Fragment4, "TAG4");
                } else {
                    transaction.show(Fragment4);
                }
                RecordCurrentFragment(Fragment4);

                break;

            case 4:
                StatusBarUtil.StatusBarWhiteBg(MainActivity.this, false);
                Fragment5 = fm.findFragmentByTag("TAG5");
                hideTab(transaction);
                if (Fragment5 == null) {
                    Fragment5 = new NewFragmentMine();
                    transaction.add(R.id.fragment_container, Fragment5, "TAG5");
                } else {
                    transaction.show(Fragment5);
                }
                RecordCurrentFragment(Fragment5);

                break;
        }

        // commit schedules the transaction rather than running it at once, so the add, hide and
        // show steps are applied later on the main thread.
        transaction.commit();
    }

    private void RecordCurrentFragment(Fragment fg) {
        this.fg = fg;
    }

    /**
     * Queues a hide for each tab fragment held in the fields, skipping the null ones for tabs
     * never opened.
     */
    private void hideTab(FragmentTransaction transaction) {
        if (Fragment1 != null) {
            transaction.hide(Fragment1);
        }
        if (Fragment2 != null) {
            transaction.hide(Fragment2);
        }
        if (Fragment3 != null) {
            transaction.hide(Fragment3);
        }
        if (Fragment4 != null) {
            transaction.hide(Fragment4);
        }
        if (Fragment5 != null) {
            transaction.hide(Fragment5);
        }
    }

    /**
     * Runs when an Event.MainItemChangeEvent is posted on the default EventBus, and event.position
     * must be 0 to 4. The highlight moves before the fragment switch. For tab 1, a
     * ProductItemChangeEvent with 0 is posted after the switch has been committed.
     */
    @Subscribe
    public void onMainItemChangeEvent(final Event.MainItemChangeEvent event) {
        // This local index shadows the field, and the next line copies it across so that
        // changeIconType sees it.
        int index = event.position;
        this.index = index;
        changeIconType();
        setTabSelect(index);
        if (index == 1) {
            EventBus.getDefault().post(new Event.ProductItemChangeEvent(0));
        }
    }


    @Override
    @Instrumented
    protected void onNewIntent(Intent intent) {
        VdsAgent.onNewIntent(this, intent);
        super.onNewIntent(intent);
        // When an intent reaches this existing instance, a jump_home_key extra picks the tab:
        // jump_member maps to tab 2. An unknown non-empty key matches no case, so index and the
        // shown fragment stay as they are and changeIconType keeps the current highlight.
        String JumpKey = intent.getStringExtra("jump_home_key");
        if (!TextUtils.isEmpty(JumpKey)) {
            switch (JumpKey) {
                case "jump_home":
                    index = 0;
                    setTabSelect(0);
                    break;
                case "jump_product":
                    index = 1;
                    setTabSelect(1);
                    break;
                case "jump_member":
                    index = 2;
                    setTabSelect(2);
                    break;
                case "jump_shop":
                    index = 3;
                    setTabSelect(3);
                    break;
                case "jump_mine":
                    index = 4;
                    setTabSelect(4);
                    break;
            }
            changeIconType();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean b;
        // Back must be pressed twice within 2000 ms to finish. Example: with exitTime 0, a press
        // at 10000 shows the toast and sets exitTime to 10000. A press at 11500 gives 1500, which
        // is not over 2000, so finish runs; a press at 12500 would show the toast again. Returning
        // true consumes the back press, and all other keys go to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                // The toast asks the user to press again to exit.
                ToastUtils.showShort("再按一次退出程序");
                exitTime = System.currentTimeMillis();
            } else {
                this.finish();
            }
            b = true;
        } else {
            b = super.onKeyDown(keyCode, event);
        }
        return b;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops EventBus from keeping a reference to this activity once it is
        // destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        // The five tab containers registered in initView arrive here. Containers 1, 2, 4 and 5 map
        // to tabs 0, 1, 3 and 4.
        switch (view.getId()) {
            case R.id.mian_tab_rl_1:
                index = 0;
                setTabSelect(0);
                break;
            case R.id.mian_tab_rl_2:
                index = 1;
                setTabSelect(1);
                break;
            case R.id.mian_tab_rl_3:
                // The third container opens AdvisoryDetailActivity with an advisory_url extra
                // instead of showing tab 2. index is left unchanged, so the changeIconType call
                // below keeps the current highlight.
                Intent Intent1 = new Intent();
                Intent1.setClass(MainActivity.this, AdvisoryDetailActivity.class);
                Intent1.putExtra("advisory_url", "https://m.app.example/educationnew");
                startActivity(Intent1);
                break;
            case R.id.mian_tab_rl_4:
                index = 3;
                setTabSelect(3);
                break;
            case R.id.mian_tab_rl_5:
                index = 4;
                setTabSelect(4);
                break;
        }
        // Runs for every click, after any fragment switch has been queued.
        changeIconType();
    }

    private void checkVersionCode() {
        int version_code = AppUtils.getVerCode(this);
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("version_code", version_code + "");
        OkGo.<String>post("https://api.app.example/Api/V1_4//index/get_version")
                .tag(TAG_TYPE_KEY)
                .params(paramMap)
                .isMultipart(true)
                .execute(new LoadingCallback<String>(null, null) {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        try {
                            JSONObject object = new JSONObject(s);
                            Logger.e("version---" + s);
                            switch (object.optInt("status")) {
                                case 1000:
                                    JSONObject obj_data = object.optJSONObject("data");
                                    downloadUrl = obj_data.optString("link_url");
                                    Logger.d("url------" + downloadUrl);
                                    if (!TextUtils.isEmpty(downloadUrl) && downloadUrl.length() > 3) {
                                        is_clear = obj_data.optInt("is_clear");
                                        showDownLoadNewApp();
                                    }
                                    break;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Call call, okhttp3.Response response, Exception e) {
                        super.onError(call, response, e);
                    }
                });
    }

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
        dialog.setOnCancelListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dialog.dismiss();
                System.exit(0);
            }
        });
        dialog.setCancelable(false);
    }

    private void checkPermission() {
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (EasyPermissions.hasPermissions(this, perms)) {
            downLoadNewApp();
        } else {
            EasyPermissions.requestPermissions(this, "我们需要的下载权限被您拒绝或者系统发生错误申请失败，请您到设置页面手动授权，否则功能无法正常使用！", 0, perms);
        }
    }

    private void downLoadNewApp() {
        // Passes the link to UpdateService in the downurl extra, and starts nothing while
        // downloadUrl is empty.
        if (!TextUtils.isEmpty(downloadUrl)) {
            Intent updateIntent = new Intent(this, UpdateService.class);
            updateIntent.putExtra("downurl", downloadUrl);
            startService(updateIntent);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // After the superclass has seen the grant results, they are handed to EasyPermissions with
        // this activity as the receiver of its callbacks.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsAllGranted() {

    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // A grant goes straight to downLoadNewApp, which still does nothing while downloadUrl is
        // empty.
        downLoadNewApp();
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {

    }
}
