/*
 * Handles phone-and-password sign-in and WeChat or QQ sign-in, and finishes with RESULT_OK once
 * the server accepts the user. Password login chains three POSTs: login, then rerecordlogin, then
 * getGrow. Each one starts from the previous one's success callback, so the access token that
 * login stores in UserDb is what the later calls read back. Third-party login first gets the user
 * through ShareSDK. WeChat goes straight to otherLogin with its unionid, while QQ first exchanges
 * its token for a unique_id in getQQUnionid. The shared loginUserData field carries the
 * third-party profile across these callbacks and into BindPhoneActivity when the server asks for a
 * bound phone.
 */
package com.brisario.ui.login;

import android.content.Intent;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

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
import com.jalvivik.model.GrowData;
import com.jalvivik.model.OtherLoginUserData;
import com.jalvivik.ui.base.BaseActivity;
import com.jalvivik.utils.ActivityCollector;
import com.jalvivik.utils.AppUtils;
import com.jalvivik.utils.MobileUtil;
import com.jalvivik.utils.ToastUtils;
import com.jalvivik.utils.http.GsonUtils;
import com.jalvivik.utils.http.RequestCallback;
import com.jalvivik.view.LoadingLayout;
import com.jalvivik.view.dialog.BindSuccessDialog;
import com.growingio.android.sdk.collection.GrowingIO;
import com.lzy.okgo.OkGo;
import com.orhanobut.logger.Logger;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements TextWatcher itself so that one afterTextChanged serves both the phone and the
 * password field and can recompute the login button from both.
 */
public class LoginActivity extends BaseActivity implements TextWatcher {

    /**
     * Every OkGo request in this class is tagged with this value, so they all share one tag that
     * OkGo can use to cancel them as a group.
     */
    private static final String TAG_TYPE = "LoginActivity";
    /**
     * Request code for RegisterActivity; onActivityResult finishes this screen only when this code
     * comes back together with RESULT_OK.
     */
    private static final int TO_REPLY = 1;


    @BindView(R.id.login_sms_edt_tel)
    EditText edt_tel;
    @BindView(R.id.login_pwd_edt_pwd)
    EditText edt_pwd;
    @BindView(R.id.login_sms_iv_deleteTel)
    ImageView iv_deleteTel;
    @BindView(R.id.login_pwd_iv_showPwd)
    ImageView iv_showPwd;
    @BindView(R.id.login_sms_btn_enter)
    Button btn_login;


    private LoadingLayout loading;
    /**
     * Created on first use by showBindSuccessDialog and reused after that.
     */
    private BindSuccessDialog bindSuccessDialog = null;

    /**
     * Assigned in initView, so it points at the most recently created login screen.
     */
    public static LoginActivity instance = null;
    /**
     * Null until a ShareSDK onComplete callback fills it. For QQ, getQQUnionid later replaces its
     * user id with the server's unique_id, and otherLogin passes it to BindPhoneActivity when
     * binding is required.
     */
    private OtherLoginUserData loginUserData;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_login;
    }

    @Override
    protected void initView() {
        instance = this;
        // initData is empty, so the loading layout is set straight to SUCCESS and nothing is
        // waited on before the form is usable.
        loading = showLoading();
        loading.setStatus(LoadingLayout.SUCCESS);
        // Registration is started with TO_REPLY so that a successful registration also closes this
        // screen through onActivityResult.
        setTitle("登录", "注册").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(LoginActivity.this, RegisterActivity.class), TO_REPLY);
                ActivityCollector.addActivity(LoginActivity.this);
            }
        });
        setTitle("登录");

        // 动态显示密码按钮的状态
        iv_showPwd.setSelected(false);

        // Both fields feed the same watcher, so editing either one re-evaluates the button and the
        // delete icon.
        edt_tel.addTextChangedListener(this);
        edt_pwd.addTextChangedListener(this);
    }

    @Override
    protected void initData() {

    }

    @OnClick({R.id.login_pwd_iv_showPwd, R.id.login_sms_btn_enter, R.id.login_sms_iv_deleteTel,
            R.id.login_sms_tv_find_psw, R.id.new_login_btn_weixin, R.id.login_ll_weiXin, R.id.new_login_btn_qq, R.id
            .login_ll_QQ})
    public void onViewClicked(View view) {
        // The WeChat and QQ buttons each share a case with their surrounding row, so tapping
        // either view starts the same flow.
        switch (view.getId()) {
            case R.id.login_pwd_iv_showPwd:
                // Selected means the password is visible. Both input types combine TYPE_CLASS_TEXT
                // with a variation, because a variation only applies within a class.
                iv_showPwd.setSelected(!iv_showPwd.isSelected());
                if (iv_showPwd.isSelected()) {
                    edt_pwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    edt_pwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
                //将光标定位到文字最后
                edt_pwd.setSelection(edt_pwd.getText().length());
                break;
            case R.id.login_sms_btn_enter:

                // Checks run before any network call. For example, a valid phone with a
                // 7-character password is rejected, 12 characters pass, and 13 are rejected even
                // though the button enables from 8 characters up.
                String tel = edt_tel.getText().toString();
                String pwd = edt_pwd.getText().toString();

                // On failure the offending field gets focus and the method returns, so login()
                // never runs with input that failed these checks.
                if (!MobileUtil.isMobileNO(tel)) {
                    ToastUtils.showShort("手机号不正确,请核对");
                    edt_tel.requestFocus();
                    return;
                }

                if (pwd.length() < 8 || pwd.length() > 12) {
                    ToastUtils.showShort("密码有误，请重新输入");
                    edt_pwd.requestFocus();
                    return;
                }
                // login() reads the fields again instead of taking tel and pwd, so it sends
                // whatever the fields hold at this point.
                login();
                break;
            case R.id.login_sms_iv_deleteTel:
                // Clearing the text fires afterTextChanged, which hides this icon and disables the
                // login button.
                edt_tel.setText("");
                break;
            case R.id.login_sms_tv_find_psw:
                startActivity(new Intent(this, FindPwdActivity.class));
                break;
            case R.id.new_login_btn_weixin:
            case R.id.login_ll_weiXin:
                // The WeChat flow starts only when the client is installed; otherwise only a toast
                // appears.
                if (AppUtils.isWeixinAvailable(this)) {
                    getWeChatUser();
                } else {
                    ToastUtils.showShort("请先安装微信~");
                }
                break;
            case R.id.new_login_btn_qq:
            case R.id.login_ll_QQ:
                // Same gate for QQ: without the QQ client only a toast is shown.
                if (AppUtils.isQQClientAvailable(this)) {
                    getQQUser();
                } else {
                    ToastUtils.showShort("请先安装QQ~");

                }
            default:
                break;
        }
    }

    /**
     * Sends phone, password and platform "2" as a multipart POST. Every request in this class
     * sends the same platform value.
     */
    private void login() {
        Map<String, String> map = new HashMap<>();
        map.put("tel", edt_tel.getText().toString());
        map.put("password", edt_pwd.getText().toString());
        map.put("platform", "2");
        OkGo.post("https://api.app-backend.example/Api/V1_4/User/login")
                .tag(TAG_TYPE)
                .params(map)
                .isMultipart(true)
                .execute(new RequestCallback<String>(this, 0) {
                    @Override
                    public void onSuccess(String responseData, Call call, Response response) {
                        try {
                            // If the body is not JSON, or the failure branch lacks a data object,
                            // the JSONException is only printed and the user gets no message.
                            JSONObject obj = new JSONObject(responseData);
                            switch (obj.optInt("status")) {
                                case 1000:
                                    // Status 1000 is the only success branch. The token must be
                                    // saved before rerecordlogin runs, because rerecordlogin and
                                    // getGrow read it back from UserDb rather than receiving it as
                                    // a parameter.
                                    UserDb.saveBabyInfo(getApplicationContext(), false);

                                    //存用户手机号
                                    UserDb.saveUserTel(getApplicationContext(), edt_tel.getText().toString());
                                    //存OAuth2.0认证授权码
                                    UserDb.saveUserEnstr(getApplicationContext(), obj.optJSONObject("data")
                                            .optString("access_token"));

                                    //记录登录--re_record_log
                                    rerecordlogin();
                                    break;
                                default:
                                    // On any other status the server's data.message is shown as a
                                    // toast and the chain stops here.
                                    ToastUtils.showShort(obj.getJSONObject("data").optString("message"));
                                    break;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        // Network and HTTP failures fall through to RequestCallback's own
                        // handling.
                        super.onError(call, response, e);
                    }
                });
    }

    /**
     * 记录登录 re_record_log
     */

    private void rerecordlogin() {

        // Second step of password login: it posts the token stored by login and continues to
        // getGrow.
        Map<String, String> map = new HashMap<>();
        map.put("access_token", UserDb.getUserEnstr(getApplicationContext()));
        map.put("platform", "2");
        OkGo.post("https://api.app-backend.example/Api/V1_4/user/rerecord_loginlog")
                .tag(TAG_TYPE)
                .params(map)
                .isMultipart(true)
                .execute(new RequestCallback<String>(this, 0) {
                    @Override
                    public void onSuccess(String responseData, Call call, Response response) {
                        try {
                            JSONObject obj = new JSONObject(responseData);
                            // Both branches call getGrow, so a failed log record does not block
                            // login; only a parse error or a request error ends the chain here.
                            switch (obj.optInt("status")) {
                                case 1000:
                                    //成功---获取数据
                                    getGrow();
                                    break;
                                default:
                                    getGrow();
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
     * 获取数据 getGrow
     */

    private void getGrow() {

        // Last step of password login: it fetches the user profile with the stored token and is
        // the only place where a password login finishes the screen.
        Map<String, String> map = new HashMap<>();
        map.put("access_token", UserDb.getUserEnstr(getApplicationContext()));
        map.put("platform", "2");
        OkGo.post("https://api.app-backend.example/Api/V1_4/Public/getGrow")
                .tag(TAG_TYPE)
                .params(map)
                .isMultipart(true)
                .execute(new RequestCallback<String>(this, 0) {
                    @Override
                    public void onSuccess(String responseData, Call call, Response response) {
                        try {
                            JSONObject obj = new JSONObject(responseData);
                            switch (obj.optInt("status")) {
                                // The whole response is parsed again with Gson into GrowData. Its
                                // ten user fields go into GrowingIO slots CS1 to CS10, and then
                                // the screen closes with RESULT_OK. Any status other than 1000
                                // leaves the screen open without a message.
                                case 1000:

                                    GrowData growData = GsonUtils.parseJSON(responseData, GrowData.class);
                                    GrowData.DataBean.UserBean userBean = growData.getData().getUser();
                                    GrowingIO growingIO = GrowingIO.getInstance();
                                    growingIO.setCS1("user_id", userBean.getUser_id());
                                    growingIO.setCS2("register_time", userBean.getRegister_time());
                                    growingIO.setCS3("register_platform", userBean.getRegister_platform());
                                    growingIO.setCS4("channel", userBean.getChannel());
                                    growingIO.setCS5("promote_sign", userBean.getPromote_sign());
                                    growingIO.setCS6("is_receive_assure", userBean.getIs_receive_assure());
                                    growingIO.setCS7("is_advisory", userBean.getIs_advisory());
                                    growingIO.setCS8("is_mall_consume", userBean.getIs_mall_consume());
                                    growingIO.setCS9("is_use_free_course", userBean.getIs_use_free_course());
                                    growingIO.setCS10("is_use_paid_course", userBean.getIs_use_paid_course());

                                    ToastUtils.showShort("登录成功");
                                    Intent intent = new Intent();
                                    setResult(RESULT_OK, intent);
                                    finish();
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
     * 通过ShareSDK获取微信用户信息，再用unionid进行第三方登录
     */
    private void getWeChatUser() {
        // Results arrive asynchronously on the listener. showUser(null) at the end triggers the
        // request, so the listener must be set before that call.
        Platform weChatPlatform = ShareSDK.getPlatform(Wechat.NAME);
        weChatPlatform.SSOSetting(false);
        weChatPlatform.setPlatformActionListener(new PlatformActionListener() {

            public void onError(Platform platform, int action, Throwable t) {
                Logger.d("onError------>");
            }

            public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
                // Only the user-info action continues the login; other completed actions are
                // ignored.
                if (action == Platform.ACTION_USER_INFOR) {
                    try {
                        PlatformDb platDB = platform.getDb();
                        // The unionid comes from ShareSDK's PlatformDb for WeChat and is used
                        // directly as the unique_id sent to otherLogin.
                        String unionid = platform.getDb().get("unionid");
                        Logger.e("unionid------>" + unionid);
                        Logger.e("userName------>" + platDB.getUserName());
                        Logger.e("userId------>" + platDB.getUserId());
                        Logger.e("UserIcon------>" + platDB.getUserIcon());
                        try {
                            // loginUserData is built before otherLogin so that it is already
                            // filled if the server answers that a phone must be bound.
                            loginUserData = new OtherLoginUserData(unionid, platDB.getUserName(), platDB.getUserIcon
                                    (),"微信");
                            otherLogin("微信",unionid, platDB.getUserName(), platDB.getUserIcon());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } catch (Exception e) {
                        Logger.d("onComplete------> 获取第三方数据出错了");
                        e.printStackTrace();
                    }
                }
            }

            public void onCancel(Platform platform, int action) {
                Logger.d("onCancel------>");
            }
        });
        //请求完用户信息后在onComplete方法中处理后续的回调
        weChatPlatform.showUser(null);
    }

    private void getQQUser() {
        // Same structure as getWeChatUser, except that the QQ result needs one more server round
        // trip before otherLogin.
        Platform qqPlatform = ShareSDK.getPlatform(QQ.NAME);
        qqPlatform.SSOSetting(false);
        qqPlatform.setPlatformActionListener(new PlatformActionListener() {

            public void onError(Platform plat, int action, Throwable t) {
                Logger.e("onError------>"+t.getMessage());
            }

            public void onComplete(Platform platform, int action, HashMap<String, Object> hashMap) {
                // Logs every key and value of the QQ result map for inspection; this does not
                // affect the login flow.
                Iterator<Map.Entry<String,Object>> ite = hashMap.entrySet().iterator();
                while(ite.hasNext()){
                    Map.Entry<String,Object> entry = ite.next();
                    Object key = entry.getKey();
                    Object value = entry.getValue();
                    Logger.e("onComplete----------------->" +key+"： "+value);
                }

                if (action == Platform.ACTION_USER_INFOR) {
                    try {
                        PlatformDb platDB = platform.getDb();
                        String openId = platform.getDb().get("openid");
                        Logger.e("QQ openid----------------->"+openId);


                        Logger.e("userName------>" + platDB.getUserName());
                        Logger.e("userId------>" + platDB.getUserId());
                        // The QQ user id is stored for now and replaced by the server's unique_id
                        // once getQQUnionid succeeds.
                        loginUserData = new OtherLoginUserData(platDB.getUserId(), platDB.getUserName(), platDB.getUserIcon
                                (),"QQ");
                        // The QQ access token is sent to the server, which returns the unique_id
                        // used for third-party login.
                        getQQUnionid(platDB.getToken());
                    } catch (Exception e) {
                        Logger.e("onComplete------> 获取第三方数据出错了");
                        e.printStackTrace();
                    }
                }
            }

            public void onCancel(Platform platform, int action) {
                Logger.e("onCancel------>");
            }
        });
        //请求完用户信息后在onComplete方法中处理后续的回调
        qqPlatform.showUser(null);
    }

    //获取qq  unionid qq互联
    private void getQQUnionid(String token){
        // Relies on loginUserData having been set in getQQUser's onComplete. Its nickname and head
        // image URL are reused for otherLogin, and only the id is taken from this response.
        Map<String, String> map = new HashMap<>();
        map.put("token", token);
        Logger.e("getQQUnionid");
        OkGo.post("https://api.app-backend.example/Api/V1_4/Thirdparty/getQqUnionid")
                .tag(TAG_TYPE)
                .params(map)
                .isMultipart(true)
                .execute(new RequestCallback<String>(this, 1) {
                    @Override
                    public void onSuccess(String responseData, Call call, Response response) {
                        try {
                            JSONObject obj = new JSONObject(responseData);
                            switch (obj.optInt("status")) {
                                case 1000:
                                    try {
                                        // data.unique_id overwrites the user id, so
                                        // BindPhoneActivity receives the same id that was sent to
                                        // the third-party login.
                                        String unique_id = obj.optJSONObject("data").optString("unique_id");
                                        loginUserData.setUserId(unique_id);
                                        otherLogin("QQ",unique_id, loginUserData.getNickName(), loginUserData.getHeadImgUrl());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    break;
                                default:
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
                    }
                });
    }

    /**
     * Posts the third-party identity and profile. auth_type is "2" for the WeChat label and "1"
     * for the QQ label; any other label sends no auth_type.
     */
    private void otherLogin(final String loginType, String unique_id, String nickname, String headimgurl) throws Exception {
        Map<String, String> map = new HashMap<>();
        map.put("unique_id", unique_id);
        map.put("nickname", nickname);
        map.put("headimgurl", headimgurl);
        map.put("platform", "2");

        if (loginType.equals("微信")){
            map.put("auth_type", "2");
        }else if (loginType.equals("QQ")){
            map.put("auth_type", "1");
        }
        OkGo.post("https://api.app-backend.example/Api/V1_4/Thirdparty/login")
                .tag(TAG_TYPE)
                .params(map)
                .isMultipart(true)
                .execute(new RequestCallback<String>(this, 1) {
                    @Override
                    public void onSuccess(String responseData, Call call, Response response) {
                        try {
                            JSONObject obj = new JSONObject(responseData);
                            switch (obj.optInt("status")) {
                                case 1000:

                                    // After a 1000 status the stored ShareSDK authorisation for
                                    // that platform is removed, so the next third-party login has
                                    // to authorise again.
                                    if (loginType.equals("微信")){
                                        //移除微信的授权登录信息
                                        Platform weChatPlatform = ShareSDK.getPlatform(Wechat.NAME);
                                        if (weChatPlatform.isAuthValid()) {
                                            weChatPlatform.removeAccount(true);
                                        }
                                    }else if (loginType.equals("QQ")){
                                        //移除QQ的授权登录信息
                                        Platform qq = ShareSDK.getPlatform(QQ.NAME);
                                        if (qq.isAuthValid()) {
                                            qq.removeAccount(true);
                                        }
                                    }
                                    // data.code chooses the outcome: 1002 opens BindPhoneActivity
                                    // with request code 100 and the profile, and 1000 stores the
                                    // token and closes with RESULT_OK. Any other code does nothing
                                    // further.
                                    if (obj.optJSONObject("data").optInt("code") == 1002) {
                                        //跳转到绑定界面
                                        Intent intent = new Intent(LoginActivity.this, BindPhoneActivity.class);

                                        intent.putExtra("login_user_data", loginUserData);
                                        startActivityForResult(intent, 100);
                                    } else if (obj.optJSONObject("data").optInt("code") == 1000) {
                                        //登录成功
                                        ToastUtils.showShort("登录成功");
                                        //存OAuth2.0认证授权码
                                        UserDb.saveUserEnstr(getApplicationContext(), obj.optJSONObject("data")
                                                .optString("access_token"));
                                        Intent intent = new Intent();
                                        setResult(RESULT_OK, intent);
                                        finish();
                                    }
                                    break;
                                default:
                                    // A non-1000 status shows the server's data.message, as in the
                                    // other requests.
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
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // BindPhoneActivity answers with result code 200 rather than RESULT_OK, and the outcome
        // travels in the boolean "result" extra.
        if (requestCode == 100 && resultCode == 200) {

            boolean result = data.getBooleanExtra("result", false);
            if (result) {
                //绑定成功返回一个绑定成功的页面
                showBindSuccessDialog();
                // Posting on a view runs the Runnable on the main thread after 1200 ms, so the
                // success dialog stays visible that long before the screen closes.
                edt_pwd.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dismissBindSuccessDialog();
                        Intent intent = new Intent();
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                }, 1200);
            } else {
                Logger.e("onActivityResult---------------->绑定失败");
            }
        } else {
            // Outside the bind case, only a RESULT_OK answer to TO_REPLY (registration) closes
            // this screen; any other combination returns early.
            if (resultCode != RESULT_OK || requestCode != TO_REPLY) {
                return;
            }
            Intent intent = new Intent();
            setResult(RESULT_OK, intent);
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Checking isShowing stops repeated calls from showing it twice, and isFinishing stops it from
     * opening over an activity that is closing.
     */
    protected void showBindSuccessDialog() {
        if (bindSuccessDialog == null) {
            bindSuccessDialog = new BindSuccessDialog(this);
        }
        if (!bindSuccessDialog.isShowing() && !isFinishing()) {
            bindSuccessDialog.show();
        }
    }

    protected void dismissBindSuccessDialog() {
        // Guarded the same way, so calling it with no dialog or a hidden dialog is a no-op.
        if (bindSuccessDialog != null && bindSuccessDialog.isShowing() && !isFinishing()) {
            bindSuccessDialog.dismiss();
        }
    }


    /**
     * Required by TextWatcher; all the work happens in afterTextChanged.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * The Editable argument is ignored and both fields are read instead, so the result is the same
     * whichever field changed.
     */
    @Override
    public void afterTextChanged(Editable s) {
        int length_tel = edt_tel.getText().length();
        int length_pwd = edt_pwd.getText().length();

        // Enabled only when the phone has exactly 11 characters and the password at least 8. For
        // example, 11 plus 8 enables the button, while 10 plus 12 disables it.
        if (length_tel == 11 && length_pwd >= 8) {
            btn_login.setEnabled(true);
            btn_login.setTextColor(getResources().getColor(R.color.white_ffffff));
        } else {
            btn_login.setEnabled(false);
            btn_login.setTextColor(getResources().getColor(R.color.gray_999999));
        }

        // The delete icon appears from the third character of the phone number onward; at 0 to 2
        // characters it is removed from the layout with GONE.
        if (length_tel > 2) {
            iv_deleteTel.setVisibility(View.VISIBLE);
        } else {
            iv_deleteTel.setVisibility(View.GONE);
        }

    }
}
