/*
 * Runs phone-and-password and WeChat/QQ sign-in, and returns RESULT_OK to the caller once an
 * access_token is stored. Password login chains three posts: login saves the phone number and
 * token, rerecordlogin reports the login with that token, and getGrow copies user fields into
 * GrowingIO before finishing. Third-party login first fetches a profile through ShareSDK. For QQ,
 * getQQUnionid then swaps the platform token for a unique_id, and both paths meet in otherLogin.
 * The loginUserData field carries the profile between these async steps and on to
 * BindPhoneActivity when the server asks for a phone binding.
 */
package com.jalvivik.ui.login;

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

import com.growingio.android.sdk.collection.GrowingIO;
import com.lzy.okgo.OkGo;
import com.orhanobut.logger.Logger;
import com.jalvivik.R;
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

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered as the TextWatcher of both input fields, so afterTextChanged re-checks both lengths
 * whenever either one changes.
 */
public class LoginActivity extends BaseActivity implements TextWatcher {
    /**
     * Tag attached to every OkGo request made by this screen, so all of them share the same tag.
     */
    private static final String TAG_TYPE = "LoginActivity";
    /**
     * Request code for the registration screen; a RESULT_OK coming back under it also closes this
     * screen with RESULT_OK.
     */
    private static final int TO_REPLY = 1;
    /**
     * Set to the current screen in initView; nothing in this class resets it.
     */
    public static LoginActivity instance = null;
    /**
     * Created on first use by showBindSuccessDialog and reused after that.
     */
    private BindSuccessDialog bindSuccessDialog = null;
    private LoadingLayout loading;
    @BindView(R.id.login_sms_edt_tel)
    EditText edt_tel;
    @BindView(R.id.login_pwd_edt_pwd)
    EditText edt_pwd;
    @BindView(R.id.login_sms_btn_enter)
    Button btn_login;
    @BindView(R.id.login_sms_iv_deleteTel)
    ImageView iv_deleteTel;
    @BindView(R.id.login_pwd_iv_showPwd)
    ImageView iv_showPwd;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_login;
    }

    @Override
    protected void initView() {
        instance = this;
        loading = showLoading();
        // Set to SUCCESS at once because nothing has to be fetched before the form is usable.
        loading.setStatus(LoadingLayout.SUCCESS);
        // The two-argument setTitle returns the right-hand title view; tapping it opens
        // registration for a result under TO_REPLY.
        setTitle("登录", "注册").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(LoginActivity.this, RegisterActivity.class), TO_REPLY);
                ActivityCollector.addActivity(LoginActivity.this);

            }
        });
        setTitle("登录");
        // 默认隐藏密码
        iv_showPwd.setSelected(false);

        // Both fields share this activity as watcher; the button state is recomputed from both
        // lengths on every edit.
        edt_tel.addTextChangedListener(this);
        edt_pwd.addTextChangedListener(this);
    }

    @Override
    protected void initData() {
    }

    /**
     * Profile of the third-party user being signed in. It is set in the WeChat or QQ callback,
     * gets the server unique_id for QQ, and is passed to BindPhoneActivity.
     */
    private OtherLoginUserData loginUserData;

    /**
     * A single Butter Knife handler for every tappable view; WeChat and QQ each have two view IDs
     * that fall into the same branch.
     */
    @OnClick({R.id.login_pwd_iv_showPwd, R.id.login_sms_btn_enter, R.id.login_sms_iv_deleteTel,
            R.id.login_sms_tv_find_psw, R.id.new_login_btn_weixin, R.id.login_ll_weiXin, R.id.new_login_btn_qq, R.id.login_ll_QQ})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.login_pwd_iv_showPwd:
                // The icon's selected state records whether the password is visible; it is flipped
                // first so the check below reads the new state.
                iv_showPwd.setSelected(!iv_showPwd.isSelected());
                if (iv_showPwd.isSelected()) {
                    //设置EditText的密码可见
                    edt_pwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    //设置EditText的密码隐藏
                    edt_pwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
                //切换后将EditText光标置于末尾
                edt_pwd.setSelection(edt_pwd.getText().length());
                break;
            case R.id.login_sms_btn_enter:
                String tel = edt_tel.getText().toString();
                String pwd = edt_pwd.getText().toString();
                // The phone number is checked before the password, and only the first failing
                // field gets a toast and focus. A 13-character password passes afterTextChanged
                // (which only checks >= 8) and so enables the button, but it is stopped by the 8
                // to 12 length check here.
                if (!MobileUtil.isMobileNO(tel)) {
                    ToastUtils.showShort("手机号不正确,请核对");
                    edt_tel.requestFocus();
                } else if (pwd.length() < 8 || pwd.length() > 12) {
                    ToastUtils.showShort("密码有误，请重新输入");
                    edt_pwd.requestFocus();
                } else {
                    // login() reads both fields again rather than taking tel and pwd.
                    login();
                }
                break;
            case R.id.login_sms_iv_deleteTel:
                // Clearing the text fires afterTextChanged, which hides this icon and disables the
                // login button.
                edt_tel.setText("");
                break;
            case R.id.login_sms_tv_find_psw:
                startActivity(new Intent(LoginActivity.this, FindPwdActivity.class));
                break;
            case R.id.new_login_btn_weixin:
            case R.id.login_ll_weiXin:
                // A third-party flow starts only if its client app is installed; otherwise a toast
                // asks the user to install it.
                if (AppUtils.isWeixinAvailable(this)) {
                    getWeChatUser();
                } else {
                    ToastUtils.showShort("请先安装微信~");
                }
                break;
            case R.id.new_login_btn_qq:
            case R.id.login_ll_QQ:
                if (AppUtils.isQQClientAvailable(this)) {
                    getQQUser();
                } else {
                    ToastUtils.showShort("请先安装QQ~");
                }
                break;
            default:
                break;
        }
    }

    /**
     * Posts the typed phone and password. On status 1000 it stores the login state and goes on to
     * rerecordlogin; any other status shows data.message from the reply.
     */
    private void login() {
        Map<String, String> map = new HashMap<>();
        map.put("tel", edt_tel.getText().toString());
        map.put("password", edt_pwd.getText().toString());
        map.put("platform", "2");

        // isMultipart(true) sends the map as multipart form fields.
        OkGo.<String>post("https://api.example/Api/V1_4/User/login")
                .tag(TAG_TYPE)
                .params(map)
                .isMultipart(true)
                .execute(new RequestCallback<String>(this, 0) {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        try {
                            JSONObject obj = new JSONObject(s);
                            // optInt gives 0 when status is absent, which takes the default
                            // branch.
                            switch (obj.optInt("status")) {
                                case 1000:
                                    // The token has to be saved before rerecordlogin runs, because
                                    // that method and getGrow read access_token back from UserDb
                                    // instead of receiving it.
                                    UserDb.saveBabyInfo(getApplicationContext(), false);
                                    // 保存登录手机号
                                    UserDb.saveUserTel(getApplicationContext(), edt_tel.getText().toString());
                                    // 保存access_token至本地
                                    UserDb.saveUserEnstr(getApplicationContext(), obj.optJSONObject("data").optString("access_token"));
                                    // 记录登录
                                    rerecordlogin();
                                    break;
                                default:
                                    // getJSONObject throws JSONException if data is missing, which
                                    // lands in the catch block and shows no toast.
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
     * Reports the login with the stored token. Any parsed reply goes on to getGrow, whether status
     * is 1000 or not. A JSON parse failure or a request error ends the chain here, and the screen
     * stays open.
     */
    private void rerecordlogin() {
        Map<String, String> map = new HashMap<>();
        map.put("access_token", UserDb.getUserEnstr(getApplicationContext()));
        map.put("platform", "2");

        OkGo.<String>post("https://api.example/Api/V1_4/user/rerecord_loginlog")
                .tag(TAG_TYPE)
                .params(map)
                .isMultipart(true)
                .execute(new RequestCallback<String>(this, 0) {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        try {
                            JSONObject obj = new JSONObject(s);
                            switch (obj.optInt("status")) {
                                case 1000:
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
     * Last step of password login. On status 1000 it parses the reply into GrowData, copies ten
     * user fields into GrowingIO slots CS1 to CS10, then shows a toast and finishes with
     * RESULT_OK. Any other status leaves the screen open with no message.
     */
    private void getGrow() {
        Map<String, String> map = new HashMap<>();
        map.put("access_token", UserDb.getUserEnstr(getApplicationContext()));
        map.put("platform", "2");

        OkGo.<String>post("https://api.example/Api/V1_4/Public/getGrow")
                .tag(TAG_TYPE)
                .params(map)
                .isMultipart(true)
                .execute(new RequestCallback<String>(this, 0) {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        try {
                            JSONObject obj = new JSONObject(s);
                            switch (obj.optInt("status")) {
                                case 1000:
                                    // The same reply string is parsed a second time, into the
                                    // typed model, so data.user can be read.
                                    GrowData growData = GsonUtils.parseJSON(s, GrowData.class);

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

                                    // Finishing with RESULT_OK is the only success signal the
                                    // caller gets; the Intent carries no extras.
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

    // 获取微信授权用户信息
    private void getWeChatUser() {
        // Fetches the WeChat profile through ShareSDK. The listener is set before showUser(null)
        // starts the request, and the result arrives in onComplete.
        final Platform weChat = ShareSDK.getPlatform(Wechat.NAME);
        weChat.SSOSetting(false);
        weChat.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                // Only ACTION_USER_INFOR completions are handled; completions for other actions
                // are ignored.
                if (i == Platform.ACTION_USER_INFOR) {
                    try {
                        PlatformDb platformDB = platform.getDb();
                        // unionid is read from the platform DB by key and is sent to the server as
                        // unique_id for WeChat.
                        String unionid = platform.getDb().get("unionid");

                        Logger.e("unionid------>" + unionid);
                        Logger.e("userName------>" + platformDB.getUserName());
                        Logger.e("userId------>" + platformDB.getUserId());
                        Logger.e("UserIcon------>" + platformDB.getUserIcon());
                        try {
                            // loginUserData is filled before otherLogin, so it is ready if the
                            // server asks for a phone binding.
                            loginUserData = new OtherLoginUserData(unionid, platformDB.getUserName(), platformDB.getUserIcon(), "微信");
                            otherLogin("微信", unionid, platformDB.getUserName(), platformDB.getUserIcon());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } catch (Exception e) {
                        Logger.d("onComplete------> 获取第三方数据出错了");
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                // Errors and cancels are only logged, and the user sees no message.
                Logger.d("onError------>");
            }

            @Override
            public void onCancel(Platform platform, int i) {
                Logger.d("onCancel------>");
            }
        });
        // Starts the request; it must come after setPlatformActionListener so the callbacks reach
        // the listener above.
        weChat.showUser(null);
    }

    // 获取QQ授权用户信息
    private void getQQUser() {
        // 获取QQ用户信息
        Platform qqClient = ShareSDK.getPlatform(QQ.NAME);
        // Same ShareSDK flow as WeChat, except the QQ user ID is not sent to otherLogin directly:
        // the token is exchanged for a unique_id first.
        qqClient.SSOSetting(false);

        qqClient.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {

                // 打印解析QQ用户数据
                Iterator<Map.Entry<String, Object>> ite = hashMap.entrySet().iterator();
                // Logs every key and value returned, for any action code, before the action check.
                while (ite.hasNext()) {
                    Map.Entry<String, Object> entry = ite.next();
                    Object key = entry.getKey();
                    Object value = entry.getValue();
                    Logger.e("onComplete----------------->" + key + "： " + value);
                }

                if (i == Platform.ACTION_USER_INFOR) {
                    try {
                        PlatformDb platformDb = platform.getDb();
                        Logger.e("QQ openid----------------->" + platform.getDb().get("openid"));
                        Logger.e("userName------>" + platformDb.getUserName());
                        Logger.e("userId------>" + platformDb.getUserId());

                        // loginUserData starts with the platform user ID; getQQUnionid replaces it
                        // with the server's unique_id.
                        loginUserData = new OtherLoginUserData(platformDb.getUserId(), platformDb.getUserName(), platformDb.getUserIcon(), "QQ");
                        // The QQ access token from the platform DB is what the server exchanges
                        // for the unique_id.
                        getQQUnionid(platformDb.getToken());
                    } catch (Exception e) {

                        Logger.e("onComplete------> 获取第三方数据出错了");
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                Logger.e("onError------>" + throwable.getMessage());
            }

            @Override
            public void onCancel(Platform platform, int i) {
                Logger.e("onCancel------>");
            }
        });
        qqClient.showUser(null);
    }

    // QQ登录使用，查询用户id
    private void getQQUnionid(String token) {
        // Sends the QQ token to the server. On status 1000 it writes data.unique_id into
        // loginUserData and calls otherLogin with the nickname and avatar saved earlier, so
        // getQQUser must have set loginUserData first.
        Map<String, String> map = new HashMap<>();
        map.put("token", token);

        Logger.e("getQQUnionid");

        OkGo.<String>post("https://api.example/Api/V1_4/Thirdparty/getQqUnionid")
                .tag(TAG_TYPE)
                .params(map)
                .isMultipart(true)
                .execute(new RequestCallback<String>(this, TO_REPLY) {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        try {
                            JSONObject obj = new JSONObject(s);
                            switch (obj.optInt("status")) {
                                case 1000:
                                    try {
                                        String unique_id = obj.optJSONObject("data").optString("unique_id");
                                        // The unique_id is written into loginUserData so that the
                                        // same value goes both to otherLogin and to
                                        // BindPhoneActivity.
                                        loginUserData.setUserId(unique_id);
                                        otherLogin("QQ", unique_id, loginUserData.getNickName(), loginUserData.getHeadImgUrl());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    break;
                                default:
                                    // On any non-1000 status, the server's data.message is shown
                                    // and the QQ login stops.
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

    // 根据微信/QQ用户id判断是否已绑定手机号/登陆
    private void otherLogin(final String loginType, String unique_id, String nickname, String headimgurl) throws Exception {
        // Signs in with a third-party identity. loginType must be exactly "微信" or "QQ": it picks
        // auth_type here (2 or 1) and which ShareSDK account is dropped later. Any other value
        // sends no auth_type. The method is declared to throw Exception, so callers wrap it in
        // try/catch.
        Map<String, String> map = new HashMap<>();
        map.put("unique_id", unique_id);
        map.put("nickname", nickname);
        map.put("headimgurl", headimgurl);
        map.put("platform", "2");
        if (loginType.equals("微信")) {
            map.put("auth_type", "2");
        } else if (loginType.equals("QQ")) {
            map.put("auth_type", "1");
        }

        OkGo.<String>post("https://api.example/Api/V1_4/Thirdparty/login")
                .tag(TAG_TYPE)
                .params(map)
                .isMultipart(true)
                .execute(new RequestCallback<String>(this, TO_REPLY) {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        try {
                            JSONObject obj = new JSONObject(s);
                            switch (obj.optInt("status")) {
                                case 1000:
                                    // On status 1000 the cached ShareSDK authorization for that
                                    // platform is removed first, before the branch on data.code.
                                    if (loginType.equals("微信")) {
                                        Platform weChat = ShareSDK.getPlatform(Wechat.NAME);
                                        if (weChat.isAuthValid()) {
                                            weChat.removeAccount(true);
                                        }
                                    } else if (loginType.equals("QQ")) {
                                        Platform qq = ShareSDK.getPlatform(QQ.NAME);
                                        if (qq.isAuthValid()) {
                                            qq.removeAccount(true);
                                        }
                                    }
                                    // data.code 1002 opens BindPhoneActivity with loginUserData
                                    // under request code 100. data.code 1000 saves access_token
                                    // and finishes with RESULT_OK. Any other code does nothing
                                    // more.
                                    if (obj.optJSONObject("data").optInt("code") == 1002) {
                                        Intent intent = new Intent(LoginActivity.this, BindPhoneActivity.class);
                                        intent.putExtra("login_user_data", loginUserData);
                                        startActivityForResult(intent, 100) ;
                                    } else if (obj.optJSONObject("data").optInt("code") == 1000) {
                                        ToastUtils.showShort("登录成功");
                                        UserDb.saveUserEnstr(getApplicationContext(), obj.optJSONObject("data").optString("access_token"));
                                        Intent intent = new Intent();
                                        setResult(RESULT_OK, intent);
                                        finish();
                                    }
                                    break;
                                default:
                                    // A non-1000 status shows data.message; a missing data object
                                    // goes to the catch block instead.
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
     * Handles results from the two child screens. Request 100 from BindPhoneActivity must return
     * result code 200 together with a boolean extra named result. RESULT_OK under TO_REPLY from
     * registration finishes this screen with RESULT_OK. Every other combination returns early, so
     * super is reached only after the bind branch or the TO_REPLY case.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 100 && resultCode == 200) {
            // result is false when the extra is missing, which leads to the log-only branch.
            boolean result = data.getBooleanExtra("result", false);
            if (result) {
                showBindSuccessDialog() ;
                // The success dialog stays up for 1200 ms, then it is dismissed and the screen
                // finishes with RESULT_OK. The delay is posted through the password field's
                // handler.
                edt_pwd.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dismissBindSuccessDialog() ;
                        Intent intent = new Intent();
                        setResult(RESULT_OK, intent);
                        finish(); }
                }, 1200) ;
            } else {
                Logger.e("onActivityResult---------------->绑定失败");
            }
        }else if (resultCode == RESULT_OK){
            switch (requestCode) {
                case TO_REPLY:
                    Intent intent = new Intent();
                    setResult(RESULT_OK, intent);
                    finish();
                    break;
                default:
                    return;
            }
        } else {
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Shows the dialog only when it is not already showing and the activity is not finishing.
     */
    protected void showBindSuccessDialog() {
        if (bindSuccessDialog == null) {
            bindSuccessDialog = new BindSuccessDialog(LoginActivity.this);
        }
        if (!bindSuccessDialog.isShowing() && !isFinishing()) {
            bindSuccessDialog.show();
        }
    }
    protected void dismissBindSuccessDialog() {
        // Dismisses only a dialog that exists and is showing, and only while the activity is not
        // finishing.
        if (bindSuccessDialog != null && bindSuccessDialog.isShowing() && !isFinishing()) {
            bindSuccessDialog.dismiss();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Reads both field lengths, not just s. For example, an 11-digit phone and an 8-character
        // password give an enabled button with white text; 10 digits give a disabled button with
        // gray text.
        int length_tel = edt_tel.length();
        int length_pwd = edt_pwd.length();
        if (length_tel == 11 && length_pwd >= 8) {
            btn_login.setEnabled(true);
            btn_login.setTextColor(getResources().getColor(R.color.white_ffffff));
        } else {
            btn_login.setEnabled(false);
            btn_login.setTextColor(getResources().getColor(R.color.gray_999999));
        }

        // The clear icon appears once the phone field has 3 or more characters.
        if (length_tel > 2) {
            iv_deleteTel.setVisibility(View.VISIBLE);
        } else {
            iv_deleteTel.setVisibility(View.GONE);
        }
    }
}
