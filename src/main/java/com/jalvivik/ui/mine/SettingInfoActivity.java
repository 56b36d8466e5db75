/*
 * Shows the account screen where the user binds or unbinds WeChat and QQ. initData posts the
 * stored access token to fetch the profile, caches it in userData, and sets each binding row to
 * bound or unbound; it also fills in the phone row. Tapping a row does one of three things: it
 * opens the password or phone screen, asks the user to confirm an unbind, or starts a ShareSDK
 * authorization whose user info is posted to the bind endpoint. QQ first needs an extra request
 * that turns its token into a unique id. After every successful bind or unbind, initData runs
 * again, so userData and the row labels are reloaded from the server instead of being changed
 * locally.
 */
package com.jalvivik.ui.mine;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.view.View;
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
import com.lzy.okgo.request.PostRequest;
import com.orhanobut.logger.Logger;
import com.jalvivik.R;
import com.jalvivik.db.UserDb;
import com.jalvivik.model.MineUserData;
import com.jalvivik.model.OtherLoginUserData;
import com.jalvivik.ui.base.BaseActivity;
import com.jalvivik.ui.login.ChangePhoneVerifyActivity;
import com.jalvivik.ui.login.UpdatePwdActivity;
import com.jalvivik.utils.AppUtils;
import com.jalvivik.utils.StatusBarUtil;
import com.jalvivik.utils.StringUtils;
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
 * 描述：账号信息
 */
public class SettingInfoActivity extends BaseActivity {
    /**
     * Row labels are bound by ButterKnife and filled in by initData; the phone row shows the
     * result of StringUtils.dosubText applied to the returned tel.
     */
    @BindView(R.id.personal_info_tv_tel_update)
    TextView mTvTelUpdate;
    @BindView(R.id.personal_info_tv_pwd)
    TextView mTvPwd;
    @BindView(R.id.personal_info_tv_weixin)
    TextView mTvWeixin;
    @BindView(R.id.personal_info_tv_QQ)
    TextView mTvQQ;

    /**
     * Holds the last successful profile response and stays null until initData gets status 1000.
     * While it is null the bind click handlers return early, so taps before loading finishes do
     * nothing.
     */
    private MineUserData userData = null;
    /**
     * The page loading overlay returned by showLoading; it is handed to the LoadingCallback in
     * initData.
     */
    private LoadingLayout loading;
    /**
     * Created lazily by the first showLoadingDialog call and reused afterwards; only the unbind
     * request shows it.
     */
    private LoadingDialogTransparent loadingDialog = null;
    /**
     * Tag attached to every request made from this screen.
     */
    private static final String TAG_TYPE = "FragmentMine";//请求的TAG
    /**
     * Carries QQ user info from the ShareSDK callback to the unionid response; getQQUnionid
     * replaces its user id with the server's unique_id before binding.
     */
    private OtherLoginUserData loginUserData;
    // 微信
    private static final int TYPE_WEIXIN = 1;
    // QQ
    private static final int TYPE_QQ = 2;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_setting_info;
    }

    @Override
    protected void initView() {
        StatusBarUtil.StatusBarWhiteBg(this, false);
        setTitle("帐号信息");
        // showLoading returns the overlay that initData's LoadingCallback updates.
        loading = showLoading();
    }

    @Override
    protected void initData() {
        // Runs at startup and again after every successful bind or unbind, so the rows always show
        // the latest server state.
        Map<String, String> map = new HashMap<String, String>();
        map.put("access_token", UserDb.getUserEnstr(getApplicationContext()));
        // The same platform value is sent with the profile, bind and unbind requests.
        map.put("platform", "2");
        PostRequest pr = OkGo.post("https://api.service.example/Api/V1_4/User/getUserInfo").tag(TAG_TYPE);
        // Params go out as multipart form fields, and the LoadingCallback receives the overlay so
        // the request drives its state.
        pr.params(map).isMultipart(true).execute(new LoadingCallback<String>(loading, null) {

            @Override
            public void onSuccess(String response, Call call, okhttp3.Response response1) {
                JSONObject obj = null;
                try {
                    obj = new JSONObject(response);
                    // Only status 1000 changes anything; any other status or unparsable JSON
                    // leaves userData and the rows as they were.
                    switch (obj.optInt("status")) {
                        case 1000:
                            // userData is assigned before the rows are painted, so the click
                            // handlers act on the same state the user sees.
                            userData = GsonUtils.parseJSON(response, MineUserData.class);
                            // Only a flag value of 1 counts as bound; 0 or any other value shows
                            // the unbound label.
                            if(userData.getData().getIs_bind_wx() == 1){
                                setTextBind(mTvWeixin);
                            } else {
                                setTextUnBind(mTvWeixin);
                            }
                            if(userData.getData().getIs_bind_qq() == 1){
                                setTextBind(mTvQQ);
                            } else {
                                setTextUnBind(mTvQQ);
                            }
                        mTvTelUpdate.setText(StringUtils.dosubText(userData.getData().getTel()));
                            break;
                        default:
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Call call, okhttp3.Response response, Exception e) {
                // Only delegates to LoadingCallback's default error handling.
                super.onError(call, response, e);
            }
        });
    }

    /**
     * 设置已绑定颜色
     */
    private void setTextBind(TextView v){
        // Text and color are set together so a row's label and color always agree; setTextUnBind
        // does the same with the other color.
        v.setText("已绑定");
        v.setTextColor(ContextCompat.getColor(this, R.color.color_text2));
    }

    /**
     * 设置未绑定颜色
     */
    private void setTextUnBind(TextView v){
        v.setText("未绑定");
        v.setTextColor(ContextCompat.getColor(this, R.color.recycleview_text_yellow));
    }
    /**
     * The ids are the row containers, not the TextViews bound above, so a tap anywhere on a row is
     * handled.
     */
    @OnClick({R.id.personal_info_rl_weixin, R.id.personal_info_rl_QQ, R.id.personal_info_rl_pwd, R.id.personal_info_rl_tel_update})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.personal_info_rl_weixin:
                clickWxBind();
                break;
            case R.id.personal_info_rl_QQ:
                clickQQBind();
                break;
            case R.id.personal_info_rl_pwd:
                // Starts the password screen with no extras.
                startActivity(new Intent(SettingInfoActivity.this, UpdatePwdActivity.class));
                break;
            case R.id.personal_info_rl_tel_update:
                startActivity(new Intent(SettingInfoActivity.this, ChangePhoneVerifyActivity.class));
                break;
            default:
                break;
        }
    }

    /**
     * 微信绑定
     */
    private void clickWxBind(){
        // Ignores the tap until the profile has loaded.
        if(userData == null){
            return;
        }
        // Bound state is read from the cached profile, so it reflects the last successful
        // initData.
        if(userData.getData().getIs_bind_wx() == 1){
            //显示是否解除绑定
            showConfirmDialog(TYPE_WEIXIN);
        } else {
            //绑定
            if(AppUtils.isWeixinAvailable(getApplicationContext())){
                // ShareSDK authorization starts only when the WeChat client is installed;
                // otherwise the user just gets a toast.
                getWeChatUser();
            } else {
                ToastUtils.showLong("手机没有安装微信~");
            }
        }
    }

    /**
     * QQ绑定
     */
    private void clickQQBind(){
        // Ignores the tap until the profile has loaded.
        if(userData == null){
            return;
        }
        if(userData.getData().getIs_bind_qq() == 1){
            //显示是否解除绑定
            showConfirmDialog(TYPE_QQ);
        } else {
            //绑定
            if(AppUtils.isQQClientAvailable(getApplicationContext())){
                // ShareSDK authorization starts only when the QQ client is installed.
                getQQUser();
            } else {
                ToastUtils.showLong("手机没有安装QQ~");
            }
        }
    }

    /**
     * 获取微信用户信息
     */
    private void getWeChatUser() {
        // WeChat binds in one step: once authorized, the platform DB's unionid is sent straight to
        // the bind endpoint as unique_id.
        Platform weixin = ShareSDK.getPlatform(Wechat.NAME);
        weixin.SSOSetting(false);
        weixin.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                // Only the user-info action leads to binding; other completed actions are ignored.
                if (i == Platform.ACTION_USER_INFOR) {
                    try {
                        PlatformDb platDB = platform.getDb();//获取平台数据DB

                        Logger.d("userName------>" + platDB.getUserName());
                        Logger.d( "userId------>" + platDB.getUserId());

                        // The WeChat unionid, not the user id, is sent as the unique_id.
                        String unionid = platform.getDb().get("unionid");
                        bindWeiXinOrQQ("微信", unionid, platDB.getUserName(), platDB.getUserIcon());

                    } catch (Exception e) {
                        // Any exception while reading platform data or building the bind request
                        // is only printed, so no bind request is sent.
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                // Errors and cancels change nothing; the rows keep their current state.
                Logger.d( "onComplete------> 获取第三方数据出错了");
            }

            @Override
            public void onCancel(Platform platform, int i)
            {
            }
        });
        weixin.showUser(null);// 授权并获取用户信息
    }

    /**
     * 获取QQ用户信息
     */
    private void getQQUser(){
        // QQ binds in two steps: ShareSDK authorization, then getQQUnionid exchanges the access
        // token for the unique id that bindWeiXinOrQQ sends.
        Platform qzone = ShareSDK.getPlatform(QQ.NAME);
        qzone.SSOSetting(false);
        qzone.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                if (i == Platform.ACTION_USER_INFOR) {
                    PlatformDb platDB = platform.getDb();//获取平台数据DB
                    Logger.d( "userName------>" + platDB.getUserName());
                    Logger.d( "userId------>" + platDB.getUserId());

                    // Saves the name and icon for the later bind; the id saved here is overwritten
                    // in getQQUnionid.
                    loginUserData = new OtherLoginUserData(platDB.getUserId(), platDB.getUserName(), platDB.getUserIcon(), "微信");
                    // The unionid endpoint takes the platform access token, not the user id.
                    getQQUnionid(platDB.getToken());
                } else {
                    Logger.d( "ACTION_USER_INFOR------>");
                }
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                Logger.d( "onError------>");
            }

            @Override
            public void onCancel(Platform platform, int i) {
                Logger.d( "onCancel------>");
            }
        });
        qzone.showUser(null);// 授权并获取用户信息
    }

    /**
     * 获取 QQ Unionid
     */
    private void getQQUnionid(String token){
        Map<String, String> map = new HashMap<String, String>();
        map.put("token", token);
        PostRequest pr = OkGo.post("https://api.service.example/Api/V1_4/Thirdparty/getQqUnionid").tag(TAG_TYPE);
        // RequestCallback receives this activity and 1; the bind request passes the same values,
        // while unbind passes 0.
        pr.params(map).isMultipart(true).execute(new RequestCallback<String>(SettingInfoActivity.this, 1) {
            @Override
            public void onSuccess(String response, Call call, Response response1) {
                JSONObject obj = null;
                try {
                    obj = new JSONObject(response);
                    switch (obj.optInt("status")) {
                        case 1000:
                            try {
                                // If data is missing, objData is null and optString throws. The
                                // inner catch prints the exception, so no bind happens.
                                JSONObject objData = obj.optJSONObject("data");
                                String unique_id = objData.optString("unique_id");
                                // Overwrites the ShareSDK id, so the bind below sends the server's
                                // unique_id.
                                loginUserData.setUserId(unique_id);
                                bindWeiXinOrQQ("QQ", loginUserData.getUserId(), loginUserData.getNickName(), loginUserData.getHeadImgUrl());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            break;
                        default:
                            // Other statuses toast data.message; if data is absent, getJSONObject
                            // throws and the outer catch only prints it.
                            ToastUtils.showShort(obj.getJSONObject("data").optString("message"));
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
     * 绑定微信或QQ
     */
    private void bindWeiXinOrQQ(final String loginType, String unique_id, String nickname, String headimgurl) {

        // loginType must be exactly "微信" or "QQ"; any other value sends the request with no
        // auth_type.
        Map<String, String> map = new HashMap<String, String>();
        map.put("access_token", UserDb.getUserEnstr(getApplicationContext()));
        map.put("unique_id", unique_id);
        map.put("nickname", nickname);
        map.put("headimgurl", headimgurl);
        map.put("platform", "2");

        // WeChat maps to auth_type 2 and QQ to 1, the same mapping unBindWxOrQQ uses for
        // TYPE_WEIXIN and TYPE_QQ.
        if (loginType.equals("微信")) {
            map.put("auth_type", "2");
        } else if (loginType.equals("QQ")) {
            map.put("auth_type", "1");
        }

        PostRequest pr = OkGo.post("https://api.service.example/Api/V1_4/Thirdparty/mobileBind").tag(TAG_TYPE);
        pr.params(map).isMultipart(true).execute(new RequestCallback<String>(SettingInfoActivity.this, 1) {
            @Override
            public void onSuccess(String response, Call call, Response response1) {
                JSONObject obj;
                try {
                    obj = new JSONObject(response);
                    switch (obj.optInt("status")) {
                        case 1000:
                            ToastUtils.showShort("绑定成功");
                            //退出第三方登录
                            if (loginType.equals("微信")) {
                                // isAuthValid guards removeAccount, so only a platform that is
                                // still authorized gets cleared.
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
                            // Reloads the profile so the row reads bound and the next tap offers
                            // an unbind.
                            initData();
                            break;
                        default:
                            // Failure text comes from data.message and is shown in a single-button
                            // dialog titled bind_failed.
                            showFailedDialog(getResources().getString(R.string.bind_failed), obj.getJSONObject("data").optString("message"));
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
     * 弹出是否绑定失败对话框
     */
    private void showFailedDialog(String title, String content){
        // One-shot dialog whose button only dismisses it; closing it triggers nothing else.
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
     * 弹出取消绑定对话框
     * @param type 1：解除微信绑定   2：解除QQ绑定
     */
    private void showConfirmDialog(final int type){
        // Both unbind types share this dialog and differ only in the content string; any type
        // other than TYPE_WEIXIN gets the QQ text.
        final DialogDoubleBtn chooseDialog = new DialogDoubleBtn(this);
        chooseDialog.setTitle("解除绑定");
        chooseDialog.setRightText("解除绑定");
        chooseDialog.setLeftText("取消");
        if(type == TYPE_WEIXIN){
            chooseDialog.setContent(getResources().getString(R.string.unbind_wx_confirm));
        } else {
            chooseDialog.setContent(getResources().getString(R.string.unbind_qq_confirm));
        }
        chooseDialog.show();
        chooseDialog.setOnDialogDoubleClickNextListener(new DialogDoubleBtn.OnDialogDoubleClickNextListener() {
            @Override
            public void OnClickBtnRight(View v) {
                // Dismisses the confirmation first; unBindWxOrQQ then shows the loading dialog.
                chooseDialog.dismiss();
                unBindWxOrQQ(type);
            }

            @Override
            public void OnClickBtnLeft(View v) {
                chooseDialog.dismiss();
            }
        });

    }

    /**
     * 解除绑定
     */
    private void unBindWxOrQQ(int type){
        // The loading dialog is shown before the request and dismissed in both onSuccess and
        // onError.
        showLoadingDialog();
        Map<String, String> map = new HashMap<String, String>();
        map.put("access_token", UserDb.getUserEnstr(getApplicationContext()));
        map.put("platform", "2");
        // Any type other than TYPE_WEIXIN is sent as auth_type 1.
        if(type == TYPE_WEIXIN){
            map.put("auth_type", "2");
        } else {
            map.put("auth_type", "1");
        }
        PostRequest pr = OkGo.post("https://api.service.example/Api/V1_4/Thirdparty/unbind").tag(TAG_TYPE);
        pr.params(map).isMultipart(true).execute(new RequestCallback<String>(SettingInfoActivity.this, 0) {
            @Override
            public void onSuccess(String response, Call call, Response response1) {
                // Dismissed before parsing, so the dialog closes even when the JSON is unparsable.
                SettingInfoActivity.this.dismissLoadingDialog();
                JSONObject obj = null;
                try {
                    obj = new JSONObject(response);
                    switch (obj.optInt("status")) {
                        case 1000:
                            ToastUtils.showShort("解绑成功");
                            // 刷新页面
                            initData();
                            break;
                        default:
                            // Unbind failures reuse the bind_failed title with the server's
                            // message.
                            SettingInfoActivity.this.showFailedDialog(getResources().getString(R.string.bind_failed), obj.getJSONObject("data").optString("message"));
                            break;
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                SettingInfoActivity.this.dismissLoadingDialog();
            }
        });
    }

    @Override
    protected void showLoadingDialog() {
        // Created once and reused for later unbind requests.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialogTransparent(this);
        }
        // Skips showing when the dialog is already visible or the activity is finishing, so
        // repeated calls and late callbacks don't open a window on a closing activity.
        if (!loadingDialog.isShowing() && !this.isFinishing()) {
            loadingDialog.show();
        }
    }

    @Override
    protected void dismissLoadingDialog() {
        // Uses the same finishing check as showLoadingDialog; a null dialog means it was never
        // shown.
        if (loadingDialog != null && loadingDialog.isShowing() && !this.isFinishing()) {
            loadingDialog.dismiss();
        }
    }
}
