/*
 * Second step of password recovery: it shows the phone number passed in the "tel" extra, lets the
 * user type the SMS code, and either resends the code or submits it. The submit button is enabled
 * only while the code field holds exactly six characters. A successful check (status 1000)
 * forwards tel and the server's sms_token to ReSetPwdActivity and closes this screen; any other
 * status shows the server's message. The field tel is set once in initView and read by both
 * requests, which run asynchronously and report back through RequestCallback subclasses.
 */
package com.brisario.ui.login;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.brisario.R;
import com.jalvivik.ui.base.BaseActivity;
import com.jalvivik.utils.KeyBoardUtils;
import com.jalvivik.utils.TimeCountUtilsNoBg;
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

public class CommitCheckSmsActivity extends BaseActivity implements TextWatcher {

    /**
     * Attached to every request from this screen, so OkGo can find those requests by this name.
     */
    private static final String TAG_TYPE = "CommitCheckSmsActivity";
    @BindView(R.id.login_commit_tv_tel)
    TextView mTvTel;
    @BindView(R.id.login_commit_edt_checkSms)
    EditText mEdtCheckSms;
    @BindView(R.id.login_commit_btn_commit)
    Button loginCommitBtnCommit;
    @BindView(R.id.login_commit_btn_rSend)
    Button loginCommitBtnRSend;
    /**
     * Phone number from the launching intent. It is null if the extra is missing. getCheckSms
     * DES-encrypts it before sending, while checkCheckSms sends it as is.
     */
    private String tel;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_enter_commit_checksms;
    }

    @Override
    public void initView() {
        setTitle("填写验证码");
        // FindPwdActivity puts the unencrypted number under "tel" before starting this screen.
        tel = getIntent().getStringExtra("tel");
        mTvTel.setText(tel);
        // The previous screen has just sent a code, so the resend button's timer starts at once,
        // with 60000 and 1000, instead of waiting for a first click.
        TimeCountUtilsNoBg countUtils = new TimeCountUtilsNoBg(CommitCheckSmsActivity.this, 60000, 1000, loginCommitBtnRSend);
        countUtils.start();
        // From here on, every edit runs afterTextChanged, which gates the submit button.
        mEdtCheckSms.addTextChangedListener(this);
    }

    @Override
    public void initData() {
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Opens the keyboard on the code field each time the activity becomes visible; onPause
        // closes it again.
        KeyBoardUtils.openKeyboard(mEdtCheckSms, getApplicationContext());
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Length is the only check. "12345" leaves the button disabled, "123456" enables it, and a
        // seventh character disables it again. The content is not checked for digits.
        if (mEdtCheckSms.getText().toString().length() == 6) {
            loginCommitBtnCommit.setEnabled(true);
            loginCommitBtnCommit.setTextColor(getResources().getColor(R.color.white_ffffff));
        } else {
            loginCommitBtnCommit.setEnabled(false);
            loginCommitBtnCommit.setTextColor(getResources().getColor(R.color.color_text1));
        }
    }

    @OnClick({R.id.login_commit_btn_commit, R.id.login_commit_btn_rSend})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.login_commit_btn_commit:
                checkCheckSms();
                break;
            case R.id.login_commit_btn_rSend:
                // A failure while building the resend request is only logged. The timer below
                // restarts anyway, whatever the server later answers.
                try {
                    getCheckSms();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Each click creates a new timer object; the earlier one is not stopped here.
                TimeCountUtilsNoBg countUtils = new TimeCountUtilsNoBg(CommitCheckSmsActivity.this, 60000, 1000, loginCommitBtnRSend);
                countUtils.start();
                break;
        }
    }

    /**
     * 获取验证码
     */
    private void getCheckSms() throws Exception {
        try {
            //加密后的手机号码
            String DES_tel = DES.encrypt(tel, "CHANGEME");
            Map<String, String> params = new HashMap<>();
            params.put("tel", DES_tel);
            // The same keyword is sent by checkCheckSms and by FindPwdActivity's send request.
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
                                // optInt gives 0 when status is absent or not numeric, which falls
                                // to the default branch.
                                int status = obj.optInt("status");
                                switch (status) {
                                    case 1000:
                                        ToastUtils.showShort("验证码已发送");
                                        break;
                                    default:
                                        // getJSONObject throws JSONException if data is missing or
                                        // is not an object. The catch below only logs it, so no
                                        // toast appears.
                                        ToastUtils.showShort(obj.getJSONObject("data").optString("message"));
                                        break;
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onError(Call call, Response response, Exception e) {
                            // Defers to RequestCallback's own error handling; this screen adds
                            // nothing on network failure.
                            super.onError(call, response, e);
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 提交验证码
     */
    private void checkCheckSms() {
        try {
            Map<String, String> params = new HashMap<>();
            params.put("tel", tel);
            // Sent as typed. The button gate means it had six characters when the button was
            // clicked.
            params.put("smscode", mEdtCheckSms.getText().toString());
            params.put("keyword", "MESSAGE_MOBILE_ZHDLMA");
            OkGo.<String>post("https://api.app-server.example/Api/V1_4/User/check_smscode")
                    .tag(TAG_TYPE)
                    .params(params)
                    .isMultipart(true)
                    .execute(new RequestCallback<String>(this, 0) {
                        @Override
                        public void onSuccess(String responseData, Call call, Response response) {
                            try {
                                JSONObject obj = new JSONObject(responseData);
                                int status = obj.optInt("status");
                                switch (status) {
                                    case 1000:
                                        Intent intent = new Intent(CommitCheckSmsActivity.this, ReSetPwdActivity.class);
                                        intent.putExtra("tel", tel);
                                        // The sms_token from the response's data object travels to
                                        // the reset screen together with the number.
                                        intent.putExtra("sms_token", obj.optJSONObject("data").optString("sms_token"));
                                        startActivity(intent);
                                        // Finishing removes this screen, so pressing Back on the
                                        // reset screen does not return to code entry.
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

    @Override
    protected void onPause() {
        super.onPause();
        KeyBoardUtils.closeKeyboard(mEdtCheckSms, getApplicationContext());
        // Pairs with the analytics onResume call so that time on this screen is recorded.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
