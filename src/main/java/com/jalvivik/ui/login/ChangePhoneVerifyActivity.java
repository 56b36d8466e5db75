/*
 * Runs the first step of changing the account's phone number, checking that the user still
 * receives codes on the stored number. getCheckSms sends a code to the number read from
 * UserDb.getUserTel, so the user never types the old number. checkCheckSms posts the entered code;
 * on status 1000 it starts ChangePhoneActivity with the returned sms_token and finishes.
 * afterTextChanged keeps the confirm button disabled until the code field holds exactly 6
 * characters. onViewClicked sends each of the two buttons to its request.
 */
package com.jalvivik.ui.login;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.growingio.android.sdk.agent.VdsAgent;
import com.lzy.okgo.OkGo;
import com.jalvivik.R;
import com.jalvivik.db.UserDb;
import com.jalvivik.ui.base.BaseActivity;
import com.jalvivik.utils.StringUtils;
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

public class ChangePhoneVerifyActivity extends BaseActivity implements TextWatcher {
    private static final String TAG_TYPE = "ChangePhoneVerifyActivity";
    @BindView(R.id.activity_enter_register_tv_phone)
    TextView mRegisterTvPhone;
    @BindView(R.id.activity_enter_register_edt_sms)
    EditText mRegisterEdtSms;
    @BindView(R.id.login_sms_btn_getCheckSms)
    Button mBtnGetCheckSms;
    @BindView(R.id.activity_enter_register_tv_phone_send)
    TextView mRegisterTvPhoneSend;
    @BindView(R.id.login_sms_btn_enter)
    Button loginSmsBtnEnter;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_enter_change_phone_verify;
    }

    @Override
    public void initView() {
        setTitle("更换手机号码");
        // The stored number is shown only after it passes through StringUtils.dosubText.
        mRegisterTvPhone.setText("您现在的手机号码为" + StringUtils.dosubText(UserDb.getUserTel(this)));
        // Only the code field is watched, because this screen has no number input.
        mRegisterEdtSms.addTextChangedListener(this);
    }

    @Override
    public void initData() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @OnClick({R.id.login_sms_btn_getCheckSms, R.id.login_sms_btn_enter})
    public void onViewClicked(View view) {
        // No local validation happens here: the code request uses the stored number, and confirm
        // can only be clicked once afterTextChanged has enabled it at 6 characters.
        switch (view.getId()) {
            case R.id.login_sms_btn_getCheckSms:
                getCheckSms();
                break;
            case R.id.login_sms_btn_enter:
                checkCheckSms();
                break;
        }
    }

    /**
     * 验证旧手机号码收到的验证码
     */
    private void checkCheckSms() {

        try {
            Map<String, String> params = new HashMap<>();
            // The stored number goes out unencrypted as tel here, while getCheckSms sends it
            // DES-encrypted. The keyword matches the one getCheckSms uses and differs from the one
            // ChangePhoneActivity uses.
            params.put("tel", UserDb.getUserTel(this));
            params.put("smscode", VdsAgent.trackEditTextSilent(mRegisterEdtSms).toString());
            params.put("keyword", "MESSAGE_MOBILE_XGBDSJHM_EX");
            OkGo.<String>post("https://api.app.example/Api/V1_4/User/check_smscode")
                    .tag(TAG_TYPE)
                    .params(params)
                    .isMultipart(true)
                    .execute(new RequestCallback<String>(this, 0) {

                        @Override
                        public void onSuccess(String responseData, Call call, Response response) {
                            JSONObject obj = null;
                            try {
                                obj = new JSONObject(responseData);
                                // sms_token stays empty unless status is 1000.
                                String sms_token = "";
                                int status = obj.optInt("status");
                                switch (status) {
                                    case 1000:
                                        sms_token = obj.optJSONObject("data").optString("sms_token");
                                        // The token is the only value passed forward;
                                        // ChangePhoneActivity reads it from the sms_token extra in
                                        // initView. Calling finish takes this step off the back
                                        // stack.
                                        Intent intent = new Intent(ChangePhoneVerifyActivity.this, ChangePhoneActivity.class);
                                        intent.putExtra("sms_token", sms_token);
                                        startActivity(intent);
                                        finish();
                                        break;

                                    default:
                                        // getJSONObject throws if data is missing; the catch below
                                        // then prints the exception and no toast is shown.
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
     * 获取验证码
     */
    private void getCheckSms() {

        try {
            // If UserDb.getUserTel or DES.encrypt throws, the outer catch prints it and no code is
            // requested.
            String tel_DES = DES.encrypt(UserDb.getUserTel(this), "YOUR_KEY");
            Map<String, String> params = new HashMap<>();
            params.put("tel", tel_DES);
            params.put("keyword", "MESSAGE_MOBILE_XGBDSJHM_EX");
            OkGo.<String>post("https://api.app.example/Api/V1_4/User/common_smssend")
                    .tag(TAG_TYPE)
                    .params(params)
                    .isMultipart(true)
                    .execute(new RequestCallback<String>(this, 0) {

                        @Override
                        public void onSuccess(String responseData, Call call, Response response) {
                            JSONObject obj = null;
                            try {
                                obj = new JSONObject(responseData);
                                int status = obj.optInt("status");
                                switch (status) {
                                    case 1000:
                                        ToastUtils.showShort("验证码已发送");
                                        // The hint line appears only after a successful send and
                                        // shows the stored number again through
                                        // StringUtils.dosubText.
                                        mRegisterTvPhoneSend.setVisibility(View.VISIBLE);
                                        mRegisterTvPhoneSend.setText("*验证码将发送至您的手机号" + StringUtils.dosubText(UserDb.getUserTel(ChangePhoneVerifyActivity.this)));
                                        // The same 60000 ms by 1000 ms countdown as
                                        // ChangePhoneActivity uses, giving 60 ticks on
                                        // mBtnGetCheckSms per send.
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
        // Exactly 6 characters enables confirm; 5 or 7 characters disable it and turn the text
        // grey.
        if (VdsAgent.trackEditTextSilent(mRegisterEdtSms).length() == 6) {
            loginSmsBtnEnter.setEnabled(true);
            loginSmsBtnEnter.setTextColor(getResources().getColor(R.color.white_ffffff));
        } else {
            loginSmsBtnEnter.setEnabled(false);
            loginSmsBtnEnter.setTextColor(getResources().getColor(R.color.gray_999999));
        }
    }

}
