/*
 * Last step of a password reset: it takes the phone number and sms_token from the intent, lets the
 * user type a new password, and posts tel, new_pwd and sms_token to the findPwd endpoint. The
 * activity is its own TextWatcher on the password field and enables the commit button only from 8
 * characters. The click handler also checks the password with CheckUtils.checkPassword before
 * sending. When the server returns status 1000, stored user data is cleared and LoginActivity
 * opens; any other status shows the server's message. The keyboard opens in onStart and closes in
 * onPause, and MobclickAgent is paired across onResume and onPause.
 */
package com.brisario.ui.login;

import android.content.Intent;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.brisario.R;
import com.jalvivik.db.UserDb;
import com.jalvivik.ui.base.BaseActivity;
import com.jalvivik.utils.CheckUtils;
import com.jalvivik.utils.KeyBoardUtils;
import com.jalvivik.utils.ToastUtils;
import com.jalvivik.utils.http.RequestCallback;
import com.growingio.android.sdk.agent.VdsAgent;
import com.lzy.okgo.OkGo;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class ReSetPwdActivity extends BaseActivity implements TextWatcher {
    private static final String TAG_TYPE = "ReSetPwdActivity";

    @BindView(R.id.login_reset_edt_password)
    EditText mEdtPassword;
    @BindView(R.id.login_reset_checkBox)
    CheckBox mCheckBox;//密码可见开关
    @BindView(R.id.login_reset_btn_commit)
    Button mBtnCommit;//确认修改密码
    /**
     * Read from the intent in initView and sent unchanged with the new password.
     */
    private String tel;
    private String sms_token;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_enter_resetpwd;
    }


    @Override
    public void initView() {
        setTitle("重置密码");
        tel = getIntent().getStringExtra("tel");
        sms_token = getIntent().getStringExtra("sms_token");
        // Every edit runs afterTextChanged, which keeps the commit button's enabled state in step
        // with the password length.
        mEdtPassword.addTextChangedListener(this);
    }

    @Override
    public void initData() {

    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs every time the screen becomes visible, so the keyboard comes back after the
        // user returns from another screen.
        KeyBoardUtils.openKeyboard(mEdtPassword, getApplicationContext());//唤起软键盘
    }

    @OnClick({R.id.login_reset_btn_commit, R.id.login_reset_checkBox})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.login_reset_checkBox://密码可见开关
                // The checkbox has already toggled when the click arrives, so checked means the
                // password shows as plain text.
                if (mCheckBox.isChecked()) {
                    //显示为普通文本
                    mEdtPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    //显示为密码
                    mEdtPassword.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                }
                break;

            case R.id.login_reset_btn_commit:
                // The field's text is read through VdsAgent.trackEditTextSilent, as everywhere
                // else in these screens.
                String pwd = VdsAgent.trackEditTextSilent(mEdtPassword).toString();
                // The button only guarantees 8 or more characters; the full rule is checked here,
                // and the toast gives it as 8 to 12 letters and digits.
                if (CheckUtils.checkPassword(pwd)) {
                    updatePwd(tel, pwd);//重置密码
                } else {
                    ToastUtils.showShort("密码须由8-12位字母、数字组成");
                }
                break;
        }

    }

    /**
     * 重置密码
     *
     * @param tel
     * @param pwd
     */
    private void updatePwd(String tel, String pwd) {
        // Sent as multipart form fields; sms_token goes with tel and the new password.
        Map<String, String> map = new HashMap<>();
        map.put("tel", tel);
        map.put("new_pwd", pwd);
        map.put("sms_token", sms_token);
        OkGo.post("https://api.sample.example/Api/V1_4/user/findPwd")
                .tag(TAG_TYPE)
                .params(map)
                .isMultipart(true)
                .execute(new RequestCallback<String>(this, 0) {
                    @Override
                    public void onSuccess(String responseData, Call call, Response response) {
                        try {
                            JSONObject obj = new JSONObject(responseData);
                            // optInt gives 0 when "status" is missing, so such a reply takes the
                            // default branch.
                            switch (obj.optInt("status")) {
                                case 1000:
                                    ToastUtils.showShort("密码修改成功，请用新密码进行登录");
                                    // Stored user data is cleared before LoginActivity opens, and
                                    // this screen finishes, so the user signs in again with the
                                    // new password.
                                    UserDb.clearData(ReSetPwdActivity.this);
                                    Intent intent = new Intent(ReSetPwdActivity.this, LoginActivity.class);
                                    startActivity(intent);
                                    finish();
                                    break;
                                default:
                                    // getJSONObject throws if "data" is missing; the catch below
                                    // then only logs, and no toast appears.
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
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // For example, 7 characters leave the button disabled and gray, and 8 enable it in white.
        // Longer input also enables it, and the click-time check decides.
        int length_password = VdsAgent.trackEditTextSilent(mEdtPassword).toString().length();
        if (length_password >= 8) {
            mBtnCommit.setEnabled(true);
            mBtnCommit.setTextColor(getResources().getColor(R.color.white_ffffff));
        } else {
            mBtnCommit.setEnabled(false);
            mBtnCommit.setTextColor(getResources().getColor(R.color.gray_999999));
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
        // The keyboard is closed whenever the screen leaves the foreground, which matches it being
        // reopened in onStart.
        KeyBoardUtils.closeKeyboard(mEdtPassword, getApplicationContext());
        MobclickAgent.onPause(this);
    }
}
