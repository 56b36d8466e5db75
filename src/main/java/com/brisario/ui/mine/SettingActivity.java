/*
 * Settings screen that loads the user's profile, shows whether WeChat and QQ are bound, and lets
 * the user bind, unbind or log out. initData posts the stored access token to the user-info
 * endpoint and keeps the parsed reply in userData, and the bind rows read that field, so they do
 * nothing until it has loaded. Binding fetches the platform profile through ShareSDK and posts it
 * to the bind endpoint; for QQ, a server call first swaps the token for a unique id. Bind and
 * unbind both end by calling initData again to refresh the labels.
 */
package com.brisario.ui.mine;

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

import com.brisario.R;
import com.jalvivik.db.UserDb;
import com.jalvivik.model.MineUserData;
import com.jalvivik.model.OtherLoginUserData;
import com.jalvivik.ui.base.BaseActivity;
import com.brisario.ui.login.ChangePhoneVerifyActivity;
import com.brisario.ui.login.UpdatePwdActivity;
import com.brisario.ui.shopping.ManageGoodsAddressActivity;
import com.jalvivik.utils.AppUtils;
import com.jalvivik.utils.ToastUtils;
import com.jalvivik.utils.http.GsonUtils;
import com.jalvivik.utils.http.LoadingCallback;
import com.jalvivik.utils.http.RequestCallback;
import com.jalvivik.view.LoadingLayout;
import com.jalvivik.view.dialog.DialogDoubleBtn;
import com.jalvivik.view.dialog.DialogSingleBtn;
import com.jalvivik.view.dialog.LoadingDialogTransparent;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.PostRequest;
import com.orhanobut.logger.Logger;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingActivity extends BaseActivity {
    /**
     * Shared tag set on every request this activity sends.
     */
    private static final String TAG_TYPE = "FragmentMine";

    @BindView(R.id.personal_info_tv_address)
    TextView mTvAddress;


    /**
     * Last successful user-info reply. It stays null until initData gets status 1000, and
     * clickWxBind and clickQQBind ignore taps while it is null.
     */
    private MineUserData userData = null;
    /**
     * Unbind type codes for showConfirmDialog and unBindWxOrQQ. TYPE_WEIXIN sends auth_type "2",
     * and any other value sends "1".
     */
    private static final int TYPE_WEIXIN = 1;
    private static final int TYPE_QQ = 2;

    //loading对话框
    private LoadingDialogTransparent loadingDialog = null;

    @BindView(R.id.personal_info_tv_QQ)
    TextView mTvQQ;
    @BindView(R.id.personal_info_tv_weixin)
    TextView mTvWeixin;
    @BindView(R.id.personal_info_tv_bank_card)
    TextView mTvBankCard;
    @BindView(R.id.personal_info_tv_pwd)
    TextView mTvPwd;
    @BindView(R.id.personal_info_tv_tel_update)
    TextView mTvTelUpdate;

    //loading布局
    private LoadingLayout loading;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_setting;
    }

    @Override
    protected void initView() {
        setTitle("设置");

        loading = showLoading();
    }

    @Override
    protected void initData() {
        // The token is read from UserDb on every call, so a refresh after bind or unbind uses the
        // current stored value.
        Map<String, String> params = new HashMap<>();
        params.put("access_token", UserDb.getUserEnstr(getApplicationContext()));
        params.put("platform", "2");
        PostRequest request = OkGo.post("https://api.service.example/Api/V1_4/User/getUserInfo")
                .tag(TAG_TYPE)
                .params(params)
                .isMultipart(true);
        request.execute(new LoadingCallback<String>(loading, null) {
            @Override
            public void onSuccess(String responseData, Call call, Response response) {
                try {
                    JSONObject jsonObject = new JSONObject(responseData);
                    // Any status other than 1000 leaves userData and both labels unchanged, and a
                    // reply that is not JSON is only printed.
                    switch (jsonObject.optInt("status")) {
                        case 1000:

                            userData = GsonUtils.parseJSON(responseData, MineUserData.class);

                            // Only a flag of exactly 1 counts as bound. Example: is_bind_wx 1 and
                            // is_bind_qq 0 show WeChat as bound and QQ as unbound.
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
                        default:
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
     * Bound state: fixed text in the color_text2 color.
     */
    private void setTextBind(TextView textView) {
        textView.setText("已绑定");
        textView.setTextColor(ContextCompat.getColor(this, R.color.color_text2));
    }

    /**
     * Unbound state: fixed text in the recycleview_text_yellow color.
     */
    private void setTextUnBind(TextView textView) {
        textView.setText("未绑定");
        textView.setTextColor(ContextCompat.getColor(this, R.color.recycleview_text_yellow));

    }


    @OnClick({R.id.personal_info_rl_address, R.id.personal_info_rl_weixin, R.id.personal_info_rl_tel_update, R.id.personal_info_rl_QQ, R.id.personal_info_rl_pwd, R.id.personal_info_tv_bank_card, R.id.setting_btn_LogOut})
    public void onViewClicked(View view) {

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
            // Same logout sequence as NewSettingActivity: the sync manager is created before its
            // instance is fetched, cookies and web storage are cleared, then UserDb's stored data.
            case R.id.setting_btn_LogOut:

                CookieSyncManager.createInstance(getApplicationContext());
                CookieManager cm = CookieManager.getInstance();
                cm.removeAllCookie();
                CookieSyncManager.getInstance().sync();
                WebStorage.getInstance().deleteAllData();
                UserDb.clearData(getApplicationContext());
                UserDb.changeFirstLauncher(getApplicationContext());

                ToastUtils.showShort("已退出登录");

                finish();

                break;
        }
    }

    /**
     * A bound account opens the unbind confirmation. An unbound one starts the WeChat profile
     * request only when the app check passes; otherwise a toast is shown.
     */
    private void clickWxBind() {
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
     * QQ counterpart of clickWxBind, with the same three outcomes and the same silent return while
     * userData is null.
     */
    private void clickQQBind() {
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
     * 获取微信用户信息
     */
    private void getWeChatUser() {
        // SSOSetting(false) is passed to ShareSDK unchanged; the result of showUser below arrives
        // in this listener.
        Platform platform = ShareSDK.getPlatform(Wechat.NAME);
        platform.SSOSetting(false);
        platform.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform pPlatform, int pI, HashMap<String, Object> pHashMap) {
                //只有获取用户信息操作才会返回平台用户信息
                if (pI == Platform.ACTION_USER_INFOR) {
                    try {

                        // The unionid is read from the platform's stored fields and sent as
                        // unique_id with the name and avatar. Any exception here is only printed,
                        // and no bind request goes out.
                        PlatformDb mPlatformDb = pPlatform.getDb();
                        Logger.d("userName------>" + mPlatformDb.getUserName());
                        Logger.d("userId------>" + mPlatformDb.getUserId());

                        String unionid = pPlatform.getDb().get("unionid");
                        bindWeiXinOrQQ("微信", unionid, mPlatformDb.getUserName(), mPlatformDb.getUserIcon());

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onError(Platform pPlatform, int pI, Throwable pThrowable) {
                Logger.d("onComplete------> 获取第三方数据出错了");
            }

            @Override
            public void onCancel(Platform pPlatform, int pI) {

            }
        });
        // Called only after the listener is set, because the user-info result is delivered to that
        // listener.
        platform.showUser(null);
    }


    /**
     * Holds the QQ profile between getQQUser's callback and the reply in getQQUnionid, which
     * overwrites its user id with the server's unique_id before binding.
     */
    private OtherLoginUserData loginUserData;

    /**
     * 获取QQ用户信息
     */
    private void getQQUser() {
        Platform qq = ShareSDK.getPlatform(QQ.NAME);
        qq.SSOSetting(false);
        qq.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                if (i == Platform.ACTION_USER_INFOR) {

                    PlatformDb platDB = platform.getDb();
                    Logger.d("userName------>" + platDB.getUserName());
                    Logger.d("userId------>" + platDB.getUserId());
                    // QQ takes one more step than WeChat: the profile is stored, and the platform
                    // token goes to the server to get the unique id used for binding.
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
        qq.showUser(null);
    }

    /**
     * 获取QQ unionid
     *
     * @param token
     */
    private void getQQUnionid(String token) {
        // Exchanges the QQ token for a unique id; only a status 1000 reply continues to
        // bindWeiXinOrQQ.
        Map<String, String> params = new HashMap<>();
        params.put("token", token);
        PostRequest request = OkGo.post("https://api.service.example/Api/V1_4/Thirdparty/getQqUnionid")
                .tag(TAG_TYPE)
                .params(params)
                .isMultipart(true);
        request.execute(new RequestCallback<String>(this, 1) {
            @Override
            public void onSuccess(String responseData, Call call, Response response) {
                try {
                    JSONObject jsonObject = new JSONObject(responseData);
                    switch (jsonObject.optInt("status")) {
                        case 1000:
                            try {
                                // If data is missing, optJSONObject returns null and optString
                                // throws a NullPointerException; the inner catch takes it and no
                                // bind happens.
                                String unique_id = jsonObject.optJSONObject("data").optString("unique_id");
                                loginUserData.setUserId(unique_id);
                                bindWeiXinOrQQ("QQ", loginUserData.getUserId(), loginUserData.getNickName(), loginUserData.getHeadImgUrl());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        default:
                            // Shows the server's data.message. If data is absent, getJSONObject
                            // throws a JSONException, which the outer catch only prints.
                            ToastUtils.showShort(jsonObject.getJSONObject("data").optString("message"));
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
     * @param loginType   微信或QQ
     * @param unique_id
     * @param nickname
     * @param headimgurl
     */
    private void bindWeiXinOrQQ(final String loginType, final String unique_id, String nickname, String headimgurl) {
        // loginType picks auth_type: "微信" sends "2", "QQ" sends "1", and any other value sends no
        // auth_type at all.
        Map<String, String> params = new HashMap<>();
        params.put("access_token", UserDb.getUserEnstr(getApplicationContext()));
        params.put("unique_id", unique_id);
        params.put("nickname", nickname);
        params.put("headimgurl", headimgurl);
        params.put("platform", "2");
        if (loginType.equals("微信")) {
            params.put("auth_type", "2");
        } else if (loginType.equals("QQ")) {
            params.put("auth_type", "1");
        }
        PostRequest request = OkGo.post("https://api.service.example/Api/V1_4/Thirdparty/mobileBind")
                .tag(TAG_TYPE)
                .params(params)
                .isMultipart(true);
        request.execute(new RequestCallback<String>(this, 1) {
            @Override
            public void onSuccess(String responseData, Call call, Response response) {
                try {
                    JSONObject jsonObject = new JSONObject(responseData);
                    switch (jsonObject.optInt("status")) {
                        // After a successful bind, the ShareSDK authorization for that platform is
                        // removed if still valid. initData then reloads the profile so the label
                        // turns to bound.
                        case 1000:
                            ToastUtils.showShort("绑定成功");
                            if (loginType.equals("微信")) {
                                Platform platform = ShareSDK.getPlatform(Wechat.NAME);
                                if (platform.isAuthValid()) {
                                    //删除之前该账号的登录授权
                                    platform.removeAccount(true);
                                }
                            } else if (loginType.equals("QQ")) {
                                Platform platform = ShareSDK.getPlatform(QQ.NAME);
                                if (platform.isAuthValid()) {
                                    //删除之前该账号的登录授权
                                    platform.removeAccount(true);
                                }
                            }
                            initData();
                            break;
                        default:
                            // Failure shows the server's data.message in a one-button dialog
                            // titled with bind_failed; a reply without data goes to the
                            // JSONException catch instead.
                            showFailedDialog(getResources().getString(R.string.bind_failed), jsonObject.getJSONObject("data").optString("message"));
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
     * One-button dialog whose only button dismisses it; it is used for both bind and unbind
     * failures.
     */
    private void showFailedDialog(String title, String content) {
        final DialogSingleBtn dialog = new DialogSingleBtn(this);
        dialog.setTitle(title);
        dialog.setContent(content);
        dialog.setNextText("我知道了");
        dialog.show();
        dialog.setOnDialogSingleClickNextListener(new DialogSingleBtn.OnDialogSingleClickNextListener() {
            @Override
            public void OnClickNext(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * 解绑确认弹框
     *
     * @param type 解绑微信或者QQ
     */
    private void showConfirmDialog(final int type) {
        // Right button dismisses and unbinds with the same type, left only dismisses. Any type
        // other than TYPE_WEIXIN gets the QQ wording.
        final DialogDoubleBtn chooseDialog = new DialogDoubleBtn(this);
        chooseDialog.setTitle("解除绑定");
        chooseDialog.setRightText("解除绑定");
        chooseDialog.setLeftText("取消");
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
     * The loading dialog goes up before the request, and both onSuccess and onError dismiss it, so
     * it closes whatever the outcome.
     */
    private void unBindWxOrQQ(int type) {
        showLoadingDialog();

        Map<String, String> params = new HashMap<>();
        params.put("access_token", UserDb.getUserEnstr(getApplicationContext()));
        params.put("platform", "2");
        if (type == TYPE_WEIXIN) {
            params.put("auth_type", "2");
        } else {
            params.put("auth_type", "1");
        }
        PostRequest request = OkGo.post("https://api.service.example/Api/V1_4/Thirdparty/unbind")
                .tag(TAG_TYPE)
                .params(params)
                .isMultipart(true);
        request.execute(new RequestCallback<String>(this, 0) {
            @Override
            public void onSuccess(String responseData, Call call, Response response) {
                // Dismissed before parsing, so a malformed reply still closes the dialog.
                dismissLoadingDialog();
                try {
                    JSONObject jsonObject = new JSONObject(responseData);
                    switch (jsonObject.optInt("status")) {
                        case 1000:
                            ToastUtils.showShort("解绑成功");
                            // Reloads the profile so the unbound label and userData's flags match
                            // the server.
                            initData();
                            break;
                        default:
                            // Unbind failures reuse the bind_failed title with the server's
                            // message.
                            showFailedDialog(getResources().getString(R.string.bind_failed), jsonObject.getJSONObject("data").optString("message"));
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
     * 显示加载动画
     */
    @Override
    protected void showLoadingDialog() {
        // One dialog per activity. It is shown only if not already visible, so repeated calls
        // never stack a second dialog.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialogTransparent(this);
        }
        if (!loadingDialog.isShowing() && !isFinishing()) { // dialog未显示且activity没被销毁
            loadingDialog.show();
        }
    }

    /**
     * 关闭加载动画
     */
    @Override
    protected void dismissLoadingDialog() {
        // The null check covers a dismiss before any show, and nothing is dismissed while the
        // activity is finishing.
        if (loadingDialog != null && loadingDialog.isShowing() && !isFinishing()) {
            loadingDialog.dismiss();
        }
    }
}
