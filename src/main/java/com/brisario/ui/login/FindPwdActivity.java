/*
 * First step of password recovery: the user types a phone number, and the button becomes active at
 * exactly 11 characters. A click checks the number with MobileUtil.isMobileNO before asking the
 * server to send an SMS code, with the number DES-encrypted in that request. When the server
 * answers with status 1000, the plain number goes to CommitCheckSmsActivity under "tel" and this
 * screen finishes; any other status shows the server's message.
 */
package com.brisario.ui.login;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.brisario.R;
import com.jalvivik.ui.base.BaseActivity;
import com.jalvivik.utils.KeyBoardUtils;
import com.jalvivik.utils.MobileUtil;
import com.jalvivik.utils.ToastUtils;
import com.jalvivik.utils.encode.DES;
import com.jalvivik.utils.http.RequestCallback;
import com.lzy.okgo.OkGo;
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
     * Refilled from the field on each click. getCheckSms receives the number as a parameter
     * instead of reading this field.
     */
    private String tel;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_enter_findpwd;
    }

    @Override
    public void initView() {
        setTitle("找回密码");
        // From here on, every edit runs afterTextChanged.
        mPwdEdtTel.addTextChangedListener(this);
    }

    @Override
    public void initData() {

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Opens the keyboard on the phone field whenever the screen becomes visible; onPause
        // closes it.
        KeyBoardUtils.openKeyboard(mPwdEdtTel, getApplicationContext());
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Length gate only. Ten characters keep the button disabled, the eleventh enables it, and
        // a twelfth disables it again. The format is checked later, on click.
        if (mPwdEdtTel.getText().toString().length() == 11) {
            mBtnGetCheckSms.setEnabled(true);
            mBtnGetCheckSms.setTextColor(getResources().getColor(R.color.white_ffffff));
        } else {
            mBtnGetCheckSms.setEnabled(false);
            mBtnGetCheckSms.setTextColor(getResources().getColor(R.color.color_text1_5));
        }

    }

    @OnClick(R.id.login_findPwd_btn_getCheckSms)
    public void onViewClicked() {
        tel = mPwdEdtTel.getText().toString();
        // An enabled button does not guarantee a valid number. If isMobileNO rejects it, for
        // example eleven letters, a toast appears and no request is sent.
        if (MobileUtil.isMobileNO(tel)) {
            try {
                getCheckSms(tel);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            ToastUtils.showShort("请输入正确的手机号");
        }

    }

    /**
     * 获取验证码
     */
    private void getCheckSms(final String tel) throws Exception {
        try {
            //加密后的手机号码
            String DES_tel = DES.encrypt(tel, "CHANGEME");
            Map<String, String> params = new HashMap<>();
            params.put("tel", DES_tel);
            params.put("keyword", "MESSAGE_MOBILE_ZHDLMA");
            OkGo.<String>post("https://api.app-server.example/Api/V1_4/User/common_smssend")
                    .tag(TAG_TYPE)
                    .params(params)
                    .isMultipart(true)
                    .execute(new RequestCallback<String>(this, 0) {
                        @Override
                        public void onSuccess(String responseData, Call call, Response response) {
                            try {
                                JSONObject obj = new JSONObject(responseData);
                                // optInt gives 0 when status is absent or not numeric, which leads
                                // to the default branch.
                                int status = obj.optInt("status");
                                switch (status) {
                                    case 1000:
                                        ToastUtils.showShort("验证码已发送");
                                        Intent intent = new Intent(FindPwdActivity.this, CommitCheckSmsActivity.class);
                                        // The next screen receives the unencrypted number,
                                        // displays it and encrypts it again for resends.
                                        intent.putExtra("tel", tel);
                                        startActivity(intent);
                                        // Finishing means Back from the code screen does not
                                        // return to number entry.
                                        finish();
                                        break;
                                    default:
                                        // If data is missing, getJSONObject throws JSONException,
                                        // which is only logged below, so no message is shown.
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

    @Override
    protected void onPause() {
        super.onPause();
        // Closes the keyboard opened in onStart. This call passes the activity itself as context,
        // while CommitCheckSmsActivity passes the application context.
        KeyBoardUtils.closeKeyboard(mPwdEdtTel, this);
        MobclickAgent.onPause(this);
    }
}
