/*
 * Runs the second step of changing the account's phone number. The user enters a new number and an
 * SMS code; the screen asks the server to send a code to that number, then posts the number, the
 * code and the sms_token from the previous screen. initView reads sms_token from the launching
 * Intent, so the activity must be started with that extra. Both EditTexts report to the same
 * afterTextChanged, which enables the submit button only at 11 number characters and 6 code
 * characters. After a successful change, a dialog clears the stored user data and opens
 * LoginActivity.
 */
package com.jalvivik.ui.login;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.growingio.android.sdk.agent.VdsAgent;
import com.lzy.okgo.OkGo;
import com.jalvivik.R;
import com.jalvivik.db.UserDb;
import com.jalvivik.ui.base.BaseActivity;
import com.jalvivik.utils.MobileUtil;
import com.jalvivik.utils.TimeCountUtilsLogin;
import com.jalvivik.utils.ToastUtils;
import com.jalvivik.utils.encode.DES;
import com.jalvivik.utils.http.RequestCallback;
import com.jalvivik.view.dialog.DialogSingleBtn;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangePhoneActivity extends BaseActivity implements TextWatcher {
    /**
     * Tag set on every OkGo request from this screen, so both requests share one key.
     */
    private static final String TAG_TYPE = "ChangePhoneActivity";
    @BindView(R.id.activity_enter_register_edt_tel)
    EditText mEdtTel;
    @BindView(R.id.activity_enter_register_iv_deleteTel)
    ImageView mIvDeleteTel;
    @BindView(R.id.activity_enter_register_edt_sms)
    EditText mEdtSms;
    @BindView(R.id.login_sms_btn_getCheckSms)
    Button mBtnGetCheckSms;
    @BindView(R.id.login_sms_btn_enter)
    Button mBtnEnter;
    /**
     * Token received from ChangePhoneVerifyActivity after the old number's code was checked; it is
     * null if the launching Intent has no sms_token extra.
     */
    private String sms_token;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_enter_change_phone;
    }

    @Override
    public void initView() {
        setTitle("更换手机号码");
        sms_token = getIntent().getStringExtra("sms_token");
        // This activity is the single TextWatcher for both fields, so afterTextChanged rechecks
        // both lengths whichever field changed.
        mEdtTel.addTextChangedListener(this);
        mEdtSms.addTextChangedListener(this);
    }

    @Override
    public void initData() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with MobclickAgent.onPause below, so the analytics session covers only the time
        // this screen is in the foreground.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @OnClick({R.id.login_sms_btn_getCheckSms, R.id.login_sms_btn_enter})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.login_sms_btn_getCheckSms:
                String tel = VdsAgent.trackEditTextSilent(mEdtTel).toString();
                // The typed number must pass MobileUtil.isMobileNO before any code is requested;
                // otherwise a toast shows and focus returns to the number field.
                if (MobileUtil.isMobileNO(tel)) {
                    getCheckSms();
                } else {
                    ToastUtils.showShort("请输入正确的手机号~");
                    mEdtTel.requestFocus();
                }
                break;
            case R.id.login_sms_btn_enter:
                String tels = VdsAgent.trackEditTextSilent(mEdtTel).toString();
                String checksms = VdsAgent.trackEditTextSilent(mEdtSms).toString();

                // Checks run in order, number first and then an exact code length of 6, so only
                // one toast shows and focus goes to the first bad field; for example, a valid
                // number with a 5-character code focuses mEdtSms.
                if (!MobileUtil.isMobileNO(tels)) {
                    ToastUtils.showShort("手机号不正确,请核对");
                    mEdtTel.requestFocus();
                } else if (checksms.length() != 6) {
                    ToastUtils.showShort("验证码不正确,请核对");
                    mEdtSms.requestFocus();
                } else {
                    try {
                        commit(tels, checksms);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }


                break;
        }
    }

    /**
     * 更换手机号码
     */
    private void commit(String tel, String checksms) {
        // The form carries access_token from UserDb, platform "2", the new number and the code as
        // typed, the sms_token from the previous step, and the same keyword getCheckSms uses when
        // it requests a code for the new number.
        Map<String, String> paramsMap = new HashMap<>();
        try {
            paramsMap.put("access_token", UserDb.getUserEnstr(this));
            paramsMap.put("platform", "2");
            paramsMap.put("new_tel", tel);
            paramsMap.put("smscode", checksms);
            paramsMap.put("keyword", "MESSAGE_MOBILE_XGBDSJHM");
            paramsMap.put("sms_token", sms_token);

            OkGo.<String>post("https://api.app.example/Api/V1_4/user/changeTel")
                    .tag(TAG_TYPE)
                    .params(paramsMap)
                    .isMultipart(true)
                    .execute(new RequestCallback<String>(this, 0) {

                        @Override
                        public void onSuccess(String responseData, Call call, Response response) {
                            JSONObject obj = null;
                            try {
                                obj = new JSONObject(responseData);
                                int status = obj.optInt("status");
                                // Only status 1000 takes the success path; any other value,
                                // including a missing status that optInt reads as 0, shows
                                // data.message as a toast.
                                switch (status) {
                                    case 1000:
                                        // Nothing is cleared until the user taps the dialog
                                        // button; only then are stored user data cleared,
                                        // LoginActivity started and this screen finished.
                                        DialogSingleBtn phoneCallDialog = new DialogSingleBtn(ChangePhoneActivity.this, null, "您已更改手机号码成功\n请用新手机号码登录!", "确认");
                                        phoneCallDialog.show();
                                        phoneCallDialog.setOnDialogSingleClickNextListener(new DialogSingleBtn.OnDialogSingleClickNextListener() {
                                            @Override
                                            public void OnClickNext(View v) {
                                                UserDb.clearData(ChangePhoneActivity.this);
                                                startActivity(new Intent(ChangePhoneActivity.this, LoginActivity.class));
                                                finish();

                                            }
                                        });
                                        break;

                                    default:
                                        // getJSONObject throws when data is absent or is not an
                                        // object; that JSONException goes to the catch below and
                                        // no toast appears.
                                        ToastUtils.showShort(obj.getJSONObject("data").optString("message"));
                                        break;
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }

                        @Override
                        public void onError(Call call, Response response, Exception e) {
                            // Error handling is left to the RequestCallback default.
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
            // The typed number is sent DES-encrypted as tel; if DES.encrypt throws, the outer
            // catch prints it and no request is made.
            String tel_DES = DES.encrypt(VdsAgent.trackEditTextSilent(mEdtTel).toString(), "YOUR_KEY");
            Map<String, String> params = new HashMap<>();
            params.put("tel", tel_DES);
            params.put("keyword", "MESSAGE_MOBILE_XGBDSJHM");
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
                                // Status 1000 is the only success case; other values show the
                                // server's data.message.
                                switch (status) {
                                    case 1000:
                                        ToastUtils.showShort("验证码已发送");
                                        // A new TimeCountUtilsLogin is built on every successful
                                        // send, with mBtnGetCheckSms, two labels, a 60000 ms total
                                        // and a 1000 ms step, which gives 60 ticks.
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
        // Only lengths are checked here: 11 number characters and 6 code characters enable
        // mBtnEnter. For example, 11 and 5 leave it disabled and grey. The format check on the
        // number runs later, in onViewClicked.
        int length_tel = VdsAgent.trackEditTextSilent(mEdtTel).length();
        int length_sms = VdsAgent.trackEditTextSilent(mEdtSms).length();
        if (length_tel == 11 && length_sms == 6) {
            mBtnEnter.setEnabled(true);
            mBtnEnter.setTextColor(getResources().getColor(R.color.white_ffffff));
        } else {
            mBtnEnter.setEnabled(false);
            mBtnEnter.setTextColor(getResources().getColor(R.color.gray_999999));

        }

        // The delete icon appears once the number field has 3 or more characters: it is hidden at
        // 2 and shown at 3.
        if (length_tel > 2) {
            mIvDeleteTel.setVisibility(View.VISIBLE);
        } else {
            mIvDeleteTel.setVisibility(View.GONE);
        }

    }
}
