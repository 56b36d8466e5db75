/*
 * Settings screen that loads the signed-in user's profile, shows whether WeChat and QQ are bound,
 * and lets the user bind, unbind or log out. initData stores the parsed profile in userData, and
 * the click handlers read it to choose between an unbind confirmation and a new bind. Binding
 * first gets the third-party user from ShareSDK, fetches a unionid from the server for QQ only,
 * then posts to the bind endpoint. Bind and unbind both call initData again on success, so the
 * labels follow the server.
 */
package com.jalvivik.ui.mine;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebStorage;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.lzy.okgo.OkGo;
import com.orhanobut.logger.Logger;
import com.jalvivik.R;
import com.jalvivik.db.UserDb;
import com.jalvivik.model.MineUserData;
import com.jalvivik.model.OtherLoginUserData;
import com.jalvivik.ui.base.BaseActivity;
import com.jalvivik.ui.login.ChangePhoneVerifyActivity;
import com.jalvivik.ui.login.UpdatePwdActivity;
import com.jalvivik.ui.shopping.ManageGoodsAddressActivity;
import com.jalvivik.utils.AppUtils;
import com.jalvivik.utils.ToastUtils;
import com.jalvivik.utils.http.GsonUtils;
import com.jalvivik.utils.http.LoadingCallback;
import com.jalvivik.utils.http.RequestCallback;
import com.jalvivik.view.LoadingLayout;
import com.jalvivik.view.dialog.DialogDoubleBtn;
import com.jalvivik.view.dialog.DialogSingleBtn;
import com.jalvivik.view.dialog.LoadingDialogTransparent;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *  设置页面
 */
public class SettingActivity extends BaseActivity {

    /**
     * Tag attached to every OkGo request on this screen, which groups them under one key.
     */
    private static final String TAG_TYPE = "FragmentMine";
    /**
     * Local type codes passed to showConfirmDialog and unBindWxOrQQ. They are not the server's
     * auth_type values, which are 2 for WeChat and 1 for QQ.
     */
    private static final int TYPE_WEIXIN = 1;
    private static final int TYPE_QQ = 2;

    @BindView(R.id.personal_info_tv_QQ)
    TextView mTvQQ;
    @BindView(R.id.personal_info_tv_weixin)
    TextView mTvWeixin;
    @BindView(R.id.personal_info_tv_tel_update)
    TextView mTvTelUpdate;
    @BindView(R.id.personal_info_tv_address)
    TextView mTvAddress;
    @BindView(R.id.personal_info_tv_pwd)
    TextView mTvPwd;
    @BindView(R.id.personal_info_tv_bank_card)
    TextView mTvBankCard;

    /**
     * Layout returned by showLoading in initView and handed to the profile request's
     * LoadingCallback.
     */
    private LoadingLayout loading;
    //绑定和回调的时候不是同一个活水，所以重新保存下第三方登录用户数据
    private OtherLoginUserData loginUserData;
    //登录用户数据
    private MineUserData userData = null;
    /**
     * Created lazily by showLoadingDialog and then reused, so repeated unbind requests share one
     * dialog instance.
     */
    private LoadingDialogTransparent loadingDialog = null;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_setting;
    }

    @Override
    protected void initView() {
        setTitle("设置");
        // The returned layout is kept for the profile request in initData, which passes it to
        // LoadingCallback.
        loading = showLoading();
    }

    @Override
    protected void initData() {
        // Posts the stored access token as multipart form data. On status 1000 the response is
        // parsed into userData, and each bind label is set from its flag: 1 means bound and any
        // other value means unbound. Other statuses leave userData and the labels untouched, and a
        // body that is not JSON is only printed. Bind and unbind both call this method again, so
        // it also serves as the refresh after a change.
        Map<String, String> map = new HashMap<>();
        map.put("access_token", UserDb.getUserEnstr(getApplicationContext()));
        map.put("platform", "2");
        OkGo.post("https://api.shop.example/Api/V1_4/User/getUserInfo").tag(TAG_TYPE).params(map).isMultipart(true)
                .execute(new LoadingCallback<String>(loading,null) {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        try {
                            JSONObject obj = new JSONObject(s);
                            switch (obj.optInt("status")) {
                                case 1000:
                                    userData = GsonUtils.parseJSON(s, MineUserData.class);
                                    // Example: is_bind_wx 1 and is_bind_qq 0 give "已绑定" in
                                    // color_text2 on the WeChat row and "未绑定" in
                                    // recycleview_text_yellow on the QQ row.
                                    if (userData.getData().getIs_bind_wx() == 1) {
                                        setTextBind(mTvWeixin);
                                    } else {
                                        setTextUnBind(mTvWeixin);
                                    }
                                    if (userData.getData().getIs_bind_qq() == 1) {
                                        setTextBind(mTvQQ);
                                    } else {
                                        setTextUnBind(mTvQQ);
                                    }
                                    break;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                    }
                });
    }

    private void setTextBind(TextView textView) {
        textView.setText("已绑定");
        textView.setTextColor(ContextCompat.getColor(this, R.color.color_text2));
    }

    private void setTextUnBind(TextView textView) {
        textView.setText("未绑定");
        textView.setTextColor(ContextCompat.getColor(this, R.color.recycleview_text_yellow));
    }

    @OnClick({R.id.personal_info_rl_address, R.id.personal_info_rl_weixin, R.id.personal_info_rl_QQ,
            R.id.personal_info_rl_pwd, R.id.personal_info_rl_tel_update, R.id.personal_info_tv_bank_card, R.id.setting_btn_LogOut})
    public void onViewClicked(View view) {
        // Each row either opens another screen or, for WeChat and QQ, hands off to a method that
        // chooses between binding and unbinding.
        switch (view.getId()) {
            case R.id.personal_info_rl_address:
                startActivity(new Intent(this, ManageGoodsAddressActivity.class));
                break;
            case R.id.personal_info_rl_weixin:
                clickWxBind();
                break;
            case R.id.personal_info_rl_QQ:
                clickQQBind();
                break;
            case R.id.personal_info_rl_pwd:
                startActivity(new Intent(this, UpdatePwdActivity.class));
                break;
            case R.id.personal_info_rl_tel_update:
                startActivity(new Intent(this, ChangePhoneVerifyActivity.class));
                break;
            case R.id.setting_btn_LogOut:
                // 清除webview的cookies
                CookieSyncManager.createInstance(getApplicationContext());
                CookieManager cookieManager = CookieManager.getInstance();
                cookieManager.removeAllCookie();
                CookieSyncManager.getInstance().sync();
                WebStorage.getInstance().deleteAllData();

                // Local user data is wiped after the web session, then the toast confirms the
                // log-out and finish closes this screen.
                UserDb.clearData(getApplicationContext());
                UserDb.changeFirstLauncher(getApplicationContext());
                ToastUtils.showShort("已退出登录");

                finish();
                break;
        }
    }


    /**
     * 点击微信绑定
     */
    private void clickWxBind() {
        // Taps do nothing until initData has filled userData, because the bind flag decides the
        // branch. A bound account gets the unbind confirmation. An unbound one starts ShareSDK
        // authorization only when the WeChat app is installed; otherwise a toast explains why
        // nothing happens.
        if (userData != null) {
            if (userData.getData().getIs_bind_wx() == 1) {
                showConfirmDialog(TYPE_WEIXIN);
            } else {
                if (AppUtils.isWeixinAvailable(getApplicationContext())) {
                    getWeChatUser();
                } else {
                    ToastUtils.showLong("手机没有安装微信~");
                }
            }
        }
    }

    /**
     * 点击QQ绑定
     */
    private void clickQQBind() {
        // Same decision as clickWxBind, using is_bind_qq and the QQ client check.
        if (userData != null) {
            if (userData.getData().getIs_bind_qq() == 1) {
                showConfirmDialog(TYPE_QQ);
            } else {
                if (AppUtils.isQQClientAvailable(getApplicationContext())) {
                    getQQUser();
                } else {
                    ToastUtils.showLong("手机没有安装QQ~");
                }

            }
        }
    }

    /**
     * 微信获取第三方用户信息
     */
    private void getWeChatUser() {
        // The listener is registered before showUser(null) starts the request, so the result
        // callback has somewhere to go.
        Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
        wechat.SSOSetting(false);
        wechat.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                // Only the user-info action continues. WeChat's stored data already holds the
                // unionid, so binding starts straight away with it, the nickname and the avatar.
                // Any exception here is only printed, and no bind request is sent.
                if (i == Platform.ACTION_USER_INFOR) {
                    try {
                        PlatformDb platDB = platform.getDb();
                        Logger.d("userName------>" + platDB.getUserName());
                        Logger.d("userId------>" + platDB.getUserId());

                        String unionid = platform.getDb().get("unionid");
                        bindWeiXinOrQQ("微信", unionid, platDB.getUserName(), platDB.getUserIcon());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            // Errors are only logged and cancellation is ignored, so the row keeps its current
            // state.
            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                Logger.d("onComplete------> 获取第三方数据出错了");
            }

            @Override
            public void onCancel(Platform platform, int i) {

            }
        });
        wechat.showUser(null);
    }

    /**
     * QQ获取第三方用户信息
     */
    private void getQQUser() {
        Platform qqClient = ShareSDK.getPlatform(QQ.NAME);
        qqClient.SSOSetting(false);
        qqClient.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int action, HashMap<String, Object> hashMap) {
                // QQ's data gives no unionid here. The nickname and avatar are therefore kept in
                // the loginUserData field, which outlives this callback, and the access token goes
                // to getQQUnionid. The bind request is sent only after that server round trip.
                if (action == Platform.ACTION_USER_INFOR) {
                    PlatformDb platDB = platform.getDb();
                    Logger.d("userName------>" + platDB.getUserName());
                    Logger.d("userId------>" + platDB.getUserId());

                    loginUserData = new OtherLoginUserData(platDB.getUserId(), platDB.getUserName(), platDB.getUserIcon(), "微信");
                    getQQUnionid(platDB.getToken());
                } else {
                    Logger.d("ACTION_USER_INFOR------>");
                }
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                Logger.d("onError------>");
            }

            @Override
            public void onCancel(Platform platform, int i) {
                Logger.d("onCancel------>");
            }
        });
        qqClient.showUser(null);
    }

    /**
     * 获取QQ的unionid
     */
    private void getQQUnionid(String token) {
        // Posts the QQ token. On status 1000, data.unique_id replaces the userId held in
        // loginUserData, and the bind follows with the saved nickname and avatar. Any other status
        // shows data.message in a toast. If data is absent in that case, getJSONObject throws and
        // the JSONException is only printed.
        Map<String, String> map = new HashMap<>();
        map.put("token", token);
        OkGo.post("https://api.shop.example/Api/V1_4/Thirdparty/getQqUnionid").tag(TAG_TYPE).params(map).isMultipart(true).
                execute(new RequestCallback<String>(this, 1) {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        try {
                            JSONObject obj = new JSONObject(s);
                            switch (obj.optInt("status")) {
                                case 1000:
                                    // This inner catch also covers a missing data object or a
                                    // loginUserData that was never set; either case ends silently,
                                    // with no bind request.
                                    try {
                                        JSONObject jsonData = obj.optJSONObject("data");
                                        String unique_id = jsonData.optString("unique_id");
                                        //保存unionid
                                        loginUserData.setUserId(unique_id);
                                        bindWeiXinOrQQ("QQ", loginUserData.getUserId(),
                                                loginUserData.getNickName(), loginUserData.getHeadImgUrl());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    break;
                                default:
                                    JSONObject jsonData = obj.getJSONObject("data");
                                    ToastUtils.showShort(jsonData.optString("message"));
                                    break;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        Logger.e("onError");
                    }
                });
    }

    /**
     * 绑定第三方登录
     */
    private void bindWeiXinOrQQ(String loginType, String unique_id, String nickname, String headimgurl) {
        // Builds the bind form from the stored token plus the third-party id, nickname and avatar.
        // The loginType label picks auth_type: "2" for "微信", "1" for "QQ", and none for any other
        // label.
        Map<String, String> map = new HashMap<>();
        map.put("access_token", UserDb.getUserEnstr(getApplicationContext()));
        map.put("unique_id", unique_id);
        map.put("nickname", nickname);
        map.put("headimgurl", headimgurl);
        map.put("platform", "2");
        if (loginType.equals("微信")) {
            map.put("auth_type", "2");
        } else if (loginType.equals("QQ")) {
            map.put("auth_type", "1");
        }
        OkGo.post("https://api.shop.example/Api/V1_4/Thirdparty/mobileBind").tag(TAG_TYPE).params(map).isMultipart(true).
                execute(new RequestCallback<String>(this, 1) {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        try {
                            JSONObject obj = new JSONObject(s);
                            switch (obj.optInt("status")) {
                                // After a successful bind, a still-valid ShareSDK authorization
                                // for that platform is removed with removeAccount(true). initData
                                // then reloads the flags, so the label changes to bound. Any other
                                // status shows the server's data.message under the bind_failed
                                // title. If data is missing, the JSONException is only printed and
                                // no dialog appears.
                                case 1000:
                                    ToastUtils.showShort("绑定成功");
                                    if (loginType.equals("微信")) {
                                        Platform platform = ShareSDK.getPlatform(Wechat.NAME);
                                        if (platform.isAuthValid()) {
                                            platform.removeAccount(true);
                                        }
                                    } else if (loginType.equals("QQ")) {
                                        Platform platform = ShareSDK.getPlatform(QQ.NAME);
                                        if (platform.isAuthValid()) {
                                            platform.removeAccount(true);
                                        }
                                    }
                                    initData();
                                    break;
                                default:
                                    showFailedDialog(getResources().getString(R.string.bind_failed),
                                            obj.getJSONObject("data").optString("message"));
                                    break;
                            }
                        } catch (JSONException e) {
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
     * 展示绑定失败原因弹窗
     */
    private void showFailedDialog(String title, String content) {
        // Single-button dialog whose only button dismisses it. The listener is attached after
        // show, which is enough because it is needed only when the button is clicked.
        final DialogSingleBtn dialog = new DialogSingleBtn(this);
        dialog.setTitle(title);
        dialog.setContent(content);
        dialog.setNextText("我知道了");
        dialog.show();
        dialog.setOnDialogSingleClickNextListener(new DialogSingleBtn.OnDialogSingleClickNextListener() {
            @Override
            public void OnClickNext(View view) {
                dialog.dismiss();
            }
        });
    }

    /**
     * 解绑弹窗
     */
    private void showConfirmDialog(final int type) {
        // Confirmation before unbinding. The right button dismisses the dialog and calls
        // unBindWxOrQQ with the same type; the left button only dismisses it. Any type other than
        // TYPE_WEIXIN gets the QQ message.
        final DialogDoubleBtn chooseDialog = new DialogDoubleBtn(this);
        chooseDialog.setTitle("解除绑定");
        chooseDialog.setRightText("解除绑定");
        chooseDialog.setLeftText("取消");
        //1微信,2QQ
        if (type == TYPE_WEIXIN) {
            chooseDialog.setContent(getResources().getString(R.string.unbind_wx_confirm));
        } else {
            chooseDialog.setContent(getResources().getString(R.string.unbind_qq_confirm));
        }
        chooseDialog.show();
        chooseDialog.setOnDialogDoubleClickNextListener(new DialogDoubleBtn.OnDialogDoubleClickNextListener() {
            @Override
            public void OnClickBtnRight(View view) {
                chooseDialog.dismiss();
                unBindWxOrQQ(type);
            }

            @Override
            public void OnClickBtnLeft(View view) {
                chooseDialog.dismiss();
            }
        });
    }

    /**
     * 解绑第三方
     */
    private void unBindWxOrQQ(int type) {
        // The loading dialog is shown before the request and dismissed in both onSuccess and
        // onError, so it is hidden whatever the outcome. Example: TYPE_QQ sends auth_type "1".
        // Status 1000 shows the success toast and calls initData, so the QQ label reflects the
        // server's new flag.
        showLoadingDialog();
        Map<String, String> map = new HashMap<>();
        map.put("access_token", UserDb.getUserEnstr(getApplicationContext()));
        map.put("platform", "2");
        if (type == TYPE_WEIXIN) {
            map.put("auth_type", "2");
        } else {
            map.put("auth_type", "1");
        }
        OkGo.post("https://api.shop.example/Api/V1_4/Thirdparty/unbind").tag(TAG_TYPE).params(map).isMultipart(true).
                execute(new RequestCallback<String>(this, 0) {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        dismissLoadingDialog();
                        try {
                            JSONObject obj = new JSONObject(s);
                            switch (obj.optInt("status")) {
                                case 1000:
                                    ToastUtils.showShort("解绑成功");
                                    initData();
                                    break;
                                default:
                                    showFailedDialog(getResources().getString(R.string.bind_failed),
                                            obj.getJSONObject("data").optString("message"));
                                    break;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        dismissLoadingDialog();
                    }
                });
    }



    /**
     * Created on first use. show is skipped if the dialog is already visible or the activity is
     * finishing, so repeated calls never stack dialogs or show one on a closing window.
     */
    @Override
    protected void showLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialogTransparent(this);
        }
        if (!loadingDialog.isShowing() && !isFinishing()) {
            loadingDialog.show();
        }
    }


    @Override
    protected void dismissLoadingDialog() {
        // Dismissal is skipped when nothing is showing and also while the activity is finishing.
        if (loadingDialog != null && loadingDialog.isShowing() && !isFinishing()) {
            loadingDialog.dismiss();
        }
    }


}
