/*
 * Registration screen with a phone number, password, 6-digit SMS code and an agreement checkbox.
 * Getting a code DES-encrypts the phone number and posts it to common_smssend; on success the
 * button runs a 60-second countdown. Registering checks the phone, the password, the code length
 * and the agreement, in that order, then posts the fields with channel data to the register
 * endpoint. Agreement state is an int tag (1 agreed, 0 not) on imgTreatyRead, and all three text
 * fields share one TextWatcher that gates the register button. On success the phone number and
 * returned access_token are saved through UserDb, and ActivityDetailActivity opens with the
 * returned registerUrl.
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

import com.brisario.R;
import com.jalvivik.db.UserDb;
import com.jalvivik.ui.base.BaseActivity;
import com.brisario.ui.product.ActivityDetailActivity;
import com.jalvivik.utils.ChannelUtil;
import com.jalvivik.utils.CheckUtils;
import com.jalvivik.utils.MobileUtil;
import com.jalvivik.utils.TimeCountUtilsLogin;
import com.jalvivik.utils.ToastUtils;
import com.jalvivik.utils.encode.DES;
import com.jalvivik.utils.http.RequestCallback;
import com.growingio.android.sdk.agent.VdsAgent;
import com.lzy.okgo.OkGo;
import com.orhanobut.logger.Logger;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：注册界面
 */

public class RegisterActivity extends BaseActivity implements TextWatcher {
    private static final String TAG_TYPE = "RegisterActivity";

    @BindView(R.id.activity_enter_register_edt_tel)
    EditText mEdtTel;
    @BindView(R.id.activity_enter_register_iv_deleteTel)
    ImageView iv_deleteTel;
    @BindView(R.id.activity_enter_register_edt_psw)
    EditText mEdtPsw;
    /**
     * Despite the field and id names, this image toggles password visibility through its selected
     * state.
     */
    @BindView(R.id.activity_enter_register_iv_deletePsw)
    ImageView iv_showPwd;
    @BindView(R.id.activity_enter_register_edt_sms)
    EditText mEdtSms;
    /**
     * The image's int tag is the only record of agreement: 1 agreed, 0 not.
     */
    @BindView(R.id.img_treaty_read)
    ImageView imgTreatyRead;//协议是否勾选图片
    @BindView(R.id.login_sms_btn_getCheckSms)
    Button mBtnGetCheckSms;
    @BindView(R.id.login_sms_btn_enter)
    Button mBtnEnter;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_enter_register;
    }

    @Override
    public void initView() {
        setTitle("注册");
        // The screen starts in the agreed state. The tag must be set before any click, because the
        // handlers cast getTag() to int and a null tag would throw.
        imgTreatyRead.setTag(1);
        // All three fields share this watcher, so an edit to any one of them recomputes the button
        // state from all three.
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
        //友盟统计 activity
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        //友盟统计 activity
        MobclickAgent.onPause(this);
    }


    /**
     * 获取验证码 注册 协议页面 密码可见 其他页面跳转
     *
     * @param view
     */
    @OnClick({R.id.img_treaty_read, R.id.login_sms_tv_protocol, R.id.activity_enter_register_iv_deleteTel,
            R.id.login_sms_btn_getCheckSms, R.id.login_sms_btn_enter, R.id.activity_enter_register_iv_deletePsw,
            R.id.login_sms_tv_protocol_2})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_treaty_read://勾选
                // Flips between 0 and 1 through setImgTreatyState; any other tag value is ignored.
                int tagTreaty = (int) imgTreatyRead.getTag();
                switch (tagTreaty) {
                    case 0:
                        setImgTreatyState(1);
                        break;
                    case 1:
                        setImgTreatyState(0);
                        break;
                }
                break;

            case R.id.login_sms_tv_protocol://平台服务协议
                // ProtocolActivity shows this link with the stored access_token appended, under
                // the given title.
                Intent intent = new Intent();
                intent.setClass(RegisterActivity.this, ProtocolActivity.class);
                intent.putExtra("title_name", "示例平台服务协议");
                intent.putExtra("link", "https://m.sample.example/ucenter/appRegProtocol");
                startActivity(intent);
                break;

            case R.id.activity_enter_register_iv_deleteTel://清空手机号
                // Clearing the text fires afterTextChanged, which hides this clear icon and
                // disables the register button.
                mEdtTel.setText("");
                break;
            case R.id.login_sms_btn_getCheckSms://获取验证码
                // getCheckSms checks the number again before it sends anything.
                if (MobileUtil.isMobileNO(VdsAgent.trackEditTextSilent(mEdtTel).toString())) {
                    getCheckSms();
                } else {
                    ToastUtils.showShort("请输入正确的手机号~");
                    mEdtTel.requestFocus();
                }
                break;
            case R.id.login_sms_btn_enter://注册
                String tel = VdsAgent.trackEditTextSilent(mEdtTel).toString();
                String pwd = VdsAgent.trackEditTextSilent(mEdtPsw).toString();
                String sms = VdsAgent.trackEditTextSilent(mEdtSms).toString();
                // The checks run in order, and only the first failure is reported, with focus
                // moved to that field.
                int tag = (int) imgTreatyRead.getTag();
                if (!MobileUtil.isMobileNO(tel)) {
                    ToastUtils.showShort("手机号不正确,请核对");
                    mEdtTel.requestFocus();
                } else {
                    if (!CheckUtils.checkPassword(pwd)) {
                        ToastUtils.showShort("密码由8-12位字母数字组成");
                        mEdtPsw.requestFocus();
                    } else {
                        // Only the length of the code is checked here, not its characters; the
                        // server decides whether it is right.
                        if (sms.length() != 6) {
                            ToastUtils.showShort("验证码不正确,请核对");
                            mEdtSms.requestFocus();
                        } else {
                            // The request is sent only while the agreement tag is 1.
                            if (tag == 1) {
                                try {
                                    register(tel, pwd, sms);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                ToastUtils.showShort("请同意示例协议与声明和示例平台规则");
                            }
                        }
                    }
                }
                break;
            case R.id.activity_enter_register_iv_deletePsw://密码可见
                // The selected state flips first, and the input type follows it: selected shows
                // plain text, unselected masks the password.
                iv_showPwd.setSelected(!iv_showPwd.isSelected());
                if (iv_showPwd.isSelected()) {
                    mEdtPsw.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    mEdtPsw.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                }
                // The cursor is put back at the end of the text after the input type changes.
                mEdtPsw.setSelection(VdsAgent.trackEditTextSilent(mEdtPsw).length());
                break;
            case R.id.login_sms_tv_protocol_2://平台规则
                Intent intent2 = new Intent();
                intent2.setClass(RegisterActivity.this, ProtocolActivity.class);
                intent2.putExtra("title_name", "示例平台规则");
                intent2.putExtra("link", "https://m.sample.example/ucenter/appRegRules");
                startActivity(intent2);
                break;
        }
    }


    /**
     * Keeps the tag and the drawable in step; only 0 and 1 change anything, and other values leave
     * both untouched.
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
        }
    }

    /**
     * 注册
     *
     * @param tel
     * @param pwd
     * @param checksms
     */
    private void register(final String tel, String pwd, String checksms) {
        //友盟自定义统计 注册
        MobclickAgent.onEvent(RegisterActivity.this, "Register");

        // tel, password and code are sent as typed. keyword, platform "2" and promote_platform "3"
        // are fixed values, and promote_key comes from ChannelUtil.getChannel.
        Map<String, String> paramsMap = new HashMap<>();
        try {
            paramsMap.put("tel", tel);
            paramsMap.put("password", pwd);
            paramsMap.put("code", checksms);
            paramsMap.put("keyword", "MESSAGE_MOBILE_REGISTER");
            paramsMap.put("platform", "2");
            paramsMap.put("promote_key", ChannelUtil.getChannel(this));
            paramsMap.put("promote_platform", "3");
            // Logs every field except the password.
            Logger.e("tel:" + tel + "   code:" + checksms + "   keyword:MESSAGE_MOBILE_REGISTER   platform:2  promote_key:" + ChannelUtil.getChannel(this) + "   promote_platform:3");

            OkGo.post("https://api.sample.example/Api/V1_4/User/register")
                    .tag(TAG_TYPE)
                    .params(paramsMap)
                    .isMultipart(true)
                    .execute(new RequestCallback<String>(this, 0) {
                        @Override
                        public void onSuccess(String responseData, Call call, Response response) {
                            try {
                                final JSONObject obj = new JSONObject(responseData);
                                // Status 1000 means registered; optInt gives 0 for a missing
                                // status, which falls to default.
                                switch (obj.optInt("status")) {
                                    case 1000:
                                        ToastUtils.showShort("注册成功");
                                        //将用户tel保存到手机上
                                        UserDb.saveUserTel(getApplicationContext(), tel);
                                        //将用户enStr保存到手机上
                                        UserDb.saveUserEnstr(getApplicationContext(), obj.optJSONObject("data").optString("access_token"));
                                        // registerUrl is taken from the same "data" object as the
                                        // token saved just above.
                                        String registerUrl = obj.optJSONObject("data").optString("registerUrl");
                                        Intent intent = new Intent();
                                        intent.setClass(RegisterActivity.this, ActivityDetailActivity.class);
                                        intent.putExtra("group_activity_title", "新用户注册");
                                        intent.putExtra("group_activity_link", registerUrl);
                                        // A caller that started this screen for a result gets
                                        // RESULT_OK and the same intent with the activity title
                                        // and link, while ActivityDetailActivity opens and this
                                        // screen finishes.
                                        setResult(RESULT_OK, intent);
                                        startActivity(intent);
                                        finish();
                                        break;
                                    default:
                                        // If "data" is missing, getJSONObject throws, the catch
                                        // only logs, and no message is shown.
                                        JSONObject data = obj.getJSONObject("data");
                                        ToastUtils.showShort(data.optString("message"));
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
            // This catch covers only exceptions thrown while the request is built; reply handling
            // happens later in the callback.
            e.printStackTrace();
        }
    }

    /**
     * 获取验证码
     */
    private void getCheckSms() {
        try {
            // The number is checked again here, so this method can be called without the click
            // handler's check.
            if (MobileUtil.isMobileNO(VdsAgent.trackEditTextSilent(mEdtTel).toString())) {
                // The server receives only the DES-encrypted number, made with DES.encrypt and the
                // fixed key shown; the plain number is only logged.
                String tel_DES = DES.encrypt(VdsAgent.trackEditTextSilent(mEdtTel).toString(), "CHANGEME");
                Logger.e("tel----->" + VdsAgent.trackEditTextSilent(mEdtTel).toString());
                Logger.e("tel_DES----->" + tel_DES);
                Map<String, String> params = new HashMap<>();
                params.put("tel", tel_DES);
                params.put("keyword", "MESSAGE_MOBILE_REGISTER");
                OkGo.post("https://api.sample.example/Api/V1_4/User/common_smssend")
                        .tag(TAG_TYPE)
                        .params(params)
                        .isMultipart(true)
                        .execute(new RequestCallback<String>(this, 0) {
                            @Override
                            public void onSuccess(String responseData, Call call, Response response) {
                                try {
                                    JSONObject obj = new JSONObject(responseData);
                                    switch (obj.optInt("status")) {
                                        case 1000:
                                            ToastUtils.showShort("验证码已发送");
                                            //开始倒计时60s
                                            TimeCountUtilsLogin countUtils = new TimeCountUtilsLogin(60000, 1000, mBtnGetCheckSms, "已发送", "重新发送");
                                            countUtils.start();
                                            break;
                                        default:
                                            JSONObject data = obj.getJSONObject("data");
                                            ToastUtils.showShort(data.optString("message"));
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
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // For example, 11, 8 and 6 characters enable the button, but a 7-character password
        // disables it. The 11 is only a length check, and the phone format is checked on click.
        int length_tel = VdsAgent.trackEditTextSilent(mEdtTel).length();
        int length_pwd = VdsAgent.trackEditTextSilent(mEdtPsw).length();
        int length_sms = VdsAgent.trackEditTextSilent(mEdtSms).length();
        if (length_tel == 11 && length_pwd >= 8 && length_sms == 6) {
            mBtnEnter.setEnabled(true);
            mBtnEnter.setTextColor(getResources().getColor(R.color.white_ffffff));
        } else {
            mBtnEnter.setEnabled(false);
            mBtnEnter.setTextColor(getResources().getColor(R.color.gray_999999));
        }

        // The clear icon shows only once the phone field holds 3 or more characters.
        if (length_tel > 2) {
            iv_deleteTel.setVisibility(View.VISIBLE);
        } else {
            iv_deleteTel.setVisibility(View.GONE);
        }
    }
}
