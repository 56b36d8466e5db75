/*
 * First step of password recovery. The user types a phone number, and the get-code button becomes
 * usable at 11 characters. A tap checks the number with MobileUtil.isMobileNO before asking the
 * server to send a code. The send request posts the DES-encrypted number with a fixed keyword.
 * When the JSON status takes the success branch, the plain number goes to CommitCheckSmsActivity
 * in the "tel" extra and this screen closes.
 */
package com.jalvivik.ui.login;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.growingio.android.sdk.agent.VdsAgent;
import com.lzy.okgo.OkGo;
import com.jalvivik.R;
import com.jalvivik.ui.base.BaseActivity;
import com.jalvivik.utils.KeyBoardUtils;
import com.jalvivik.utils.MobileUtil;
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

public class FindPwdActivity extends BaseActivity implements TextWatcher {
    private static final String TAG_TYPE = "FindPwdActivity";

    @BindView(R.id.login_findPwd_edt_tel)
    EditText mPwdEdtTel;
    @BindView(R.id.login_findPwd_btn_getCheckSms)
    Button mBtnGetCheckSms;

    /**
     * Set on each tap from the field text. getCheckSms receives it as a parameter of the same
     * name, and its callback uses that captured parameter, not this field.
     */
    private String tel;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_enter_findpwd;
    }

    @Override
    public void initView() {
        setTitle("找回密码");
        // Registers the activity as the watcher so the button state follows every edit.
        mPwdEdtTel.addTextChangedListener(this);
    }

    @Override
    public void initData() {

    }

    /** {@inheritDoc} */
    @Override
    protected void onStart() {
        super.onStart();
        //打开软键盘
        KeyBoardUtils.openKeyboard(mPwdEdtTel, getApplicationContext());
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Only an exact length of 11 enables the button, so 10 or 12 characters keep it disabled
        // with the dimmed color. Content is not checked here; onViewClicked runs the format check.
        if (VdsAgent.trackEditTextSilent(mPwdEdtTel).toString().length() == 11) {
            mBtnGetCheckSms.setEnabled(true);
            mBtnGetCheckSms.setTextColor(getResources().getColor(R.color.white_ffffff));
        } else {
            mBtnGetCheckSms.setEnabled(false);
            mBtnGetCheckSms.setTextColor(getResources().getColor(R.color.color_text1_5));
        }
    }

    @OnClick(R.id.login_findPwd_btn_getCheckSms)
    public void onViewClicked() {
        //获取验证码
        tel = VdsAgent.trackEditTextSilent(mPwdEdtTel).toString();
        // A length-11 string can still fail isMobileNO; then only a toast is shown and no request
        // is sent.
        if (!MobileUtil.isMobileNO(tel)) {
            ToastUtils.showShort("请输入正确的手机号");
        } else {
            try {
                getCheckSms(tel);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    //获取验证码
    private void getCheckSms(String tel) throws Exception {
        try {
            String DES_tel = DES.encrypt(tel, "<DESKEY>");
            Map<String, String> params = new HashMap<>();
            params.put("tel", DES_tel);
            params.put("keyword", "MESSAGE_MOBILE_ZHDLMA");
            OkGo.<String>post("https://api.app.example/Api/V1_4/User/common_smssend")
                    .tag(TAG_TYPE)
                    .params(params)
                    .isMultipart(true)
                    .execute(new RequestCallback<String>(this, 0) {
                        @Override
                        public void onSuccess(String responseData, Call call, Response response) {
                            try {
                                JSONObject obj = new JSONObject(responseData);
                                // Status 1000 shows a toast and moves on. Any other status shows
                                // data.message, and a missing data object raises a JSONException
                                // that is only printed.
                                switch (obj.optInt("status")) {
                                    case 1000:
                                        ToastUtils.showShort("验证码已发送");
                                        Intent intent = new Intent(FindPwdActivity.this, CommitCheckSmsActivity.class);
                                        // Passes the unencrypted number; the next screen displays
                                        // it and reuses it for its own resend and check requests.
                                        intent.putExtra("tel", tel);
                                        startActivity(intent);
                                        // finish() removes this screen, so Back from the code
                                        // screen does not return here.
                                        finish();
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
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onPause() {
        super.onPause();
        //关闭软键盘
        KeyBoardUtils.closeKeyboard(mPwdEdtTel, this);
        MobclickAgent.onPause(this);
    }
}
