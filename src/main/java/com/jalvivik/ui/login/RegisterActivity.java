/*
 * Registers a new account from a phone number, password and 6-digit SMS code. All three fields
 * share one TextWatcher that enables the enter button only when the phone has 11 characters, the
 * password at least 8 and the code exactly 6. The click handler then checks the number with
 * MobileUtil and the password with CheckUtils. It also reads the agreement state, kept as an int
 * tag on imgTreatyRead, before calling register. getCheckSms sends the encrypted number to the SMS
 * endpoint and, on status 1000, starts a countdown on the send button. A successful registration
 * stores the phone and access_token through UserDb and opens ActivityDetailActivity with the
 * returned registerUrl.
 */
package com.jalvivik.ui.login;

import android.app.Activity;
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

import com.lzy.okgo.OkGo;
import com.orhanobut.logger.Logger;
import com.jalvivik.R;
import com.jalvivik.db.UserDb;
import com.jalvivik.ui.base.BaseActivity;
import com.jalvivik.ui.product.ActivityDetailActivity;
import com.jalvivik.utils.ChannelUtil;
import com.jalvivik.utils.CheckUtils;
import com.jalvivik.utils.MobileUtil;
import com.jalvivik.utils.TimeCountUtilsLogin;
import com.jalvivik.utils.ToastUtils;
import com.jalvivik.utils.encode.DES;
import com.jalvivik.utils.http.RequestCallback;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 手机号注册
 */

public class RegisterActivity extends BaseActivity implements TextWatcher {
    /**
     * Tag attached to every request this screen sends.
     */
    private static final String TAG_TYPE = "RegisterActivity";
    @BindView(R.id.activity_enter_register_edt_tel)
    EditText mEdtTel;
    /**
     * Clear button for the phone field; afterTextChanged shows it only once the number is longer
     * than 2 characters.
     */
    @BindView(R.id.activity_enter_register_iv_deleteTel)
    ImageView iv_deleteTel;
    @BindView(R.id.activity_enter_register_edt_psw)
    EditText mEdtPsw;
    /**
     * Despite its field name, this view toggles password visibility, and its selected state
     * decides whether the password is shown.
     */
    @BindView(R.id.activity_enter_register_iv_deletePsw)
    ImageView iv_showPwd;
    @BindView(R.id.login_sms_btn_getCheckSms)
    Button mBtnGetCheckSms;
    @BindView(R.id.login_sms_btn_enter)
    Button mBtnEnter;
    @BindView(R.id.img_treaty_read)
    ImageView imgTreatyRead;
    @BindView(R.id.activity_enter_register_edt_sms)
    EditText mEdtSms;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_enter_register;
    }

    @Override
    public void initView() {
        setTitle("注册");
        // Agreement starts accepted, with tag 1 meaning agreed and 0 not; both the toggle and the
        // enter check cast this tag to int, so it must be set before any click or unboxing a null
        // tag would throw.
        imgTreatyRead.setTag(1);
        // One watcher covers all three fields, so any edit re-evaluates the combined button state
        // in afterTextChanged.
        mEdtTel.addTextChangedListener(this);
        mEdtPsw.addTextChangedListener(this);
        mEdtSms.addTextChangedListener(this);
    }

    @Override
    public void initData() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        //友盟统计
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        //友盟统计
        MobclickAgent.onPause(this);
    }

    @OnClick({R.id.img_treaty_read, R.id.login_sms_tv_protocol, R.id.activity_enter_register_iv_deleteTel, R.id.login_sms_btn_getCheckSms, R.id.login_sms_btn_enter, R.id.activity_enter_register_iv_deletePsw, R.id.login_sms_tv_protocol_2})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_treaty_read://协议选择
                // Flips the tag so 0 becomes 1 and 1 becomes 0; any other value leaves the state
                // unchanged.
                int tagTreaty = (int) imgTreatyRead.getTag();
                switch (tagTreaty) {
                    case 0:
                        setImgTreatyState(1);
                        break;
                    case 1:
                        setImgTreatyState(0);
                        break;
                    default:
                        break;

                }

                break;
            case R.id.login_sms_tv_protocol://协议跳转
                Intent intent = new Intent();
                intent.setClass(this, ProtocolActivity.class);
                intent.putExtra("title_name", "星河平台服务协议");
                intent.putExtra("link", "https://m.service.example/ucenter/appRegProtocol");
                startActivity(intent);
                break;
            case R.id.activity_enter_register_iv_deleteTel:
                mEdtTel.setText("");
                break;
            case R.id.login_sms_btn_getCheckSms:
                // The number is checked here and again inside getCheckSms; an invalid number gets
                // a toast and focus without any request being made.
                if (MobileUtil.isMobileNO(mEdtTel.getText().toString())) {
                    getCheckSms();
                } else {
                    ToastUtils.showShort("请输入正确的手机号~");
                    mEdtTel.requestFocus();
                }

                break;
            case R.id.login_sms_btn_enter:
                String tel = mEdtTel.getText().toString();
                String pwd = mEdtPsw.getText().toString();
                String sms = mEdtSms.getText().toString();
                int tag = (int) imgTreatyRead.getTag();
                // Checks run in the order phone, password, code, agreement, and only the first
                // failure is reported. For example, a number that passes the 11-character gate but
                // fails isMobileNO stops here, and the password is never examined.
                if (MobileUtil.isMobileNO(tel)) {
                    if (CheckUtils.checkPassword(pwd)) {
                        // Only the length of the code is checked here, not its characters.
                        if (sms.length() == 6) {
                            if (tag == 1) {
                                try {
                                    register(tel, pwd, sms);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                ToastUtils.showShort("请同意星河协议与声明和星河平台规则");
                            }
                        } else {
                            ToastUtils.showShort("验证码不正确,请核对");
                            mEdtSms.requestFocus();
                        }
                    } else {
                        ToastUtils.showShort("密码由8-12位字母数字组成");
                        mEdtPsw.requestFocus();
                    }
                } else {
                    ToastUtils.showShort("手机号不正确,请核对");
                    mEdtTel.requestFocus();
                }


                break;
            case R.id.activity_enter_register_iv_deletePsw:
                // The selected state is flipped first and then read, so the input type follows the
                // new state.
                iv_showPwd.setSelected(!iv_showPwd.isSelected());
                if (iv_showPwd.isSelected()) {
                    mEdtPsw.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    mEdtPsw.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                }
                // Puts the cursor back at the end of the text after the input type has been
                // replaced.
                mEdtPsw.setSelection(mEdtPsw.getText().length());
                break;
            case R.id.login_sms_tv_protocol_2://规则跳转
                Intent intent2 = new Intent();
                intent2.setClass(this, ProtocolActivity.class);
                intent2.putExtra("title_name", "星河平台规则");
                intent2.putExtra("link", "https://m.service.example/ucenter/appRegRules");
                startActivity(intent2);
                break;

        }
    }

    /**
     * Keeps the int tag and the checkbox image in step; values other than 0 or 1 change neither.
     */
    private void setImgTreatyState(int tag) {
        switch (tag) {
            case 0:
                imgTreatyRead.setTag(0);
                imgTreatyRead.setImageResource(R.drawable.unselected_square);
                break;
            case 1:
                imgTreatyRead.setTag(1);
                imgTreatyRead.setImageResource(R.drawable.selected_square);
                break;
            default:
                break;

        }
    }

    /**
     * 执行注册方法
     */
    private void register(final String tel, final String pwd, String checksms) {
        //登录友盟统计
        MobclickAgent.onEvent(this, "Register");
        Map<String, String> paramsMap = new HashMap();
        try {
            paramsMap.put("tel", tel);
            paramsMap.put("password", pwd);
            paramsMap.put("code", checksms);
            paramsMap.put("keyword", "MESSAGE_MOBILE_REGISTER");
            paramsMap.put("platform", "2");
            // promote_key carries whatever ChannelUtil.getChannel returns; platform and
            // promote_platform are fixed values sent as strings.
            paramsMap.put("promote_key", ChannelUtil.getChannel(this));
            paramsMap.put("promote_platform", "3");
            Logger.e("tel:" + tel + "   code:" + checksms + "   keyword:" + "MESSAGE_MOBILE_REGISTER" + "   platform:2  promote_key:" + ChannelUtil.getChannel(this) + "   promote_platform:3");
            OkGo.<String>post("https://api.service.example/Api/V1_4/User/register").tag(TAG_TYPE).params(paramsMap).isMultipart(true).execute(new RequestCallback<String>(this, 0) {
                @Override
                public void onSuccess(String responseData, Call call, Response response) {
                    try {
                        JSONObject obj = new JSONObject(responseData);
                        // A missing status reads as 0 through optInt and takes the default branch,
                        // which shows the server's message.
                        switch (obj.optInt("status")) {
                            case 1000:
                                ToastUtils.showShort("注册成功");
                                // The phone and the access_token from data are both saved through
                                // UserDb before navigating away.
                                UserDb.saveUserTel(getApplicationContext(), tel);
                                UserDb.saveUserEnstr(getApplicationContext(), obj.optJSONObject("data").optString("access_token"));
                                String registerUrl = obj.optJSONObject("data").optString("registerUrl");
                                Intent intent = new Intent();
                                intent.setClass(RegisterActivity.this, ActivityDetailActivity.class);
                                intent.putExtra("group_activity_title", "新用户注册");
                                intent.putExtra("group_activity_link", registerUrl);
                                // The same Intent serves as the RESULT_OK result returned to the
                                // caller and as the launch of ActivityDetailActivity carrying the
                                // registerUrl.
                                RegisterActivity.this.setResult(Activity.RESULT_OK, intent);
                                startActivity(intent);
                                finish();
                                break;
                            default:
                                // getJSONObject throws when data is missing, and the catch below
                                // only prints the trace, so no toast appears in that case.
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
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 执行获取短信验证码的网络请求*
     */
    private void getCheckSms() {
        try {
            if (MobileUtil.isMobileNO(mEdtTel.getText().toString())) {
                // Only the encrypted form of the number goes into the request parameters.
                String tel_DES = DES.encrypt(mEdtTel.getText().toString(), "CHANGEME");
                Logger.e("tel----->" + mEdtTel.getText().toString());
                Logger.e("tel_DES----->" + tel_DES);
                Map<String, String> params = new HashMap<>();
                params.put("tel", tel_DES);
                params.put("keyword", "MESSAGE_MOBILE_REGISTER");
                OkGo.<String>post("https://api.service.example/Api/V1_4/User/common_smssend").tag(TAG_TYPE).params(params).isMultipart(true).execute(new RequestCallback<String>(this, 0) {
                    @Override
                    public void onSuccess(String responseData, Call call, Response response) {
                        try {
                            JSONObject obj = new JSONObject(responseData);
                            switch (obj.optInt("status")) {
                                case 1000:
                                    ToastUtils.showShort("验证码已发送");
                                    // A total of 60000 ms with 1000 ms ticks gives a 60-second
                                    // countdown on the send button, driven by TimeCountUtilsLogin
                                    // with the two labels it is given; it starts only after the
                                    // server confirms with status 1000.
                                    TimeCountUtilsLogin countUtils = new TimeCountUtilsLogin(60000, 1000, mBtnGetCheckSms, "已发送", "重新发送");
                                    countUtils.start();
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
            } else {
                ToastUtils.showShort("请检查手机号码是否正确");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        int length_tel = mEdtTel.getText().toString().length();
        int length_pwd = mEdtPsw.getText().toString().length();
        int length_sms = mEdtSms.getText().toString().length();
        // Example: an 11-character phone, an 8-character password and a 5-digit code keep the
        // button disabled; typing the sixth digit enables it and turns its text white.
        if (length_tel == 11 && length_pwd >= 8 && length_sms == 6) {
            mBtnEnter.setEnabled(true);
            mBtnEnter.setTextColor(getResources().getColor(R.color.white_ffffff));
        } else {
            mBtnEnter.setEnabled(false);
            mBtnEnter.setTextColor(getResources().getColor(R.color.gray_999999));
        }
        // The clear-phone button appears at 3 or more characters and hides again at 2 or fewer.
        if (length_tel > 2) {
            iv_deleteTel.setVisibility(View.VISIBLE);
        } else {
            iv_deleteTel.setVisibility(View.GONE);
        }
    }
}
