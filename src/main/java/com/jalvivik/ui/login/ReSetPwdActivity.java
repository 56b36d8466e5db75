/*
 * Lets a user set a new password after an SMS step. It takes the phone number and sms_token from
 * the launching Intent and posts them with the new password to the findPwd endpoint. The activity
 * watches the password field to enable the commit button, and the click handler runs
 * CheckUtils.checkPassword before updatePwd sends anything. A status of 1000 clears the stored
 * user data and routes to LoginActivity; any other status shows the server's message. The keyboard
 * is opened in onStart and closed in onPause.
 */
package com.jalvivik.ui.login;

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

import com.lzy.okgo.OkGo;
import com.jalvivik.R;
import com.jalvivik.db.UserDb;
import com.jalvivik.ui.base.BaseActivity;
import com.jalvivik.utils.CheckUtils;
import com.jalvivik.utils.KeyBoardUtils;
import com.jalvivik.utils.ToastUtils;
import com.jalvivik.utils.http.RequestCallback;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class ReSetPwdActivity extends BaseActivity implements TextWatcher {
    /**
     * Tag attached to every request this screen sends.
     */
    private static final String TAG_TYPE = "ReSetPwdActivity";
    @BindView(R.id.login_reset_checkBox)
    CheckBox mCheckBox;
    @BindView(R.id.login_reset_edt_password)
    EditText mEdtPassword;
    @BindView(R.id.login_reset_btn_commit)
    Button mBtnCommit;

    //返回的电话号码
    private String tel;
    //返回sms_token
    private String sms_token;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_enter_resetpwd;
    }

    @Override
    public void initView() {
        setTitle("重置密码");
        // Both values come from the launching screen; if an extra is absent, getStringExtra yields
        // null and that null goes into the request map as is.
        tel = getIntent().getStringExtra("tel");
        sms_token = getIntent().getStringExtra("sms_token");
        // Registering the activity itself means afterTextChanged runs on every edit, keeping the
        // commit button's enabled state in step with the typed length.
        mEdtPassword.addTextChangedListener(this);
    }

    @Override
    public void initData() {

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Done in onStart rather than initView so the keyboard reappears each time the screen
        // becomes visible again, because onPause closes it.
        KeyBoardUtils.openKeyboard(mEdtPassword, getApplicationContext());
    }

    @OnClick({R.id.login_reset_checkBox, R.id.login_reset_btn_commit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.login_reset_checkBox:
                if (mCheckBox.isChecked()) {
                    // Switching the input type shows or masks the password; both variants keep
                    // TYPE_CLASS_TEXT so the field stays a plain text field.
                    mEdtPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    mEdtPassword.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                }
                break;
            case R.id.login_reset_btn_commit:
                String pwd = mEdtPassword.getText().toString();
                // The button only needs 8 characters to be enabled, but acceptance is decided by
                // CheckUtils.checkPassword; on failure only a toast is shown and no request is
                // sent.
                if (CheckUtils.checkPassword(pwd)) {
                    updatePwd(tel, pwd);
                } else {
                    ToastUtils.showShort("密码须由8-12位字母、数字组成");
                }
                break;
        }
    }

    /**
     * 重置密码
     */
    private void updatePwd(String tel, String pwd) {
        Map<String, String> map = new HashMap<>();
        map.put("tel", tel);
        map.put("new_pwd", pwd);
        // sms_token is read from the field set in initView, not passed in, so updatePwd depends on
        // initView having run first.
        map.put("sms_token", sms_token);
        OkGo.<String>post("https://api.service.example/Api/V1_4/user/findPwd")
                .tag(TAG_TYPE)
                .params(map)
                .isMultipart(true)
                .execute(new RequestCallback<String>(this, 0) {
                    @Override
                    public void onSuccess(String responseData, Call call, Response response) {
                        try {
                            JSONObject obj = new JSONObject(responseData);
                            // optInt returns 0 when status is absent, which falls into the default
                            // branch.
                            switch (obj.optInt("status")) {
                                case 1000:
                                    ToastUtils.showShort("密码修改成功，请用新密码进行登录");
                                    // Stored user data is wiped before LoginActivity opens and
                                    // this screen finishes, so the user signs in again with the
                                    // new password.
                                    UserDb.clearData(ReSetPwdActivity.this);
                                    Intent intent = new Intent(ReSetPwdActivity.this, LoginActivity.class);
                                    startActivity(intent);
                                    finish();
                                    break;
                                default:
                                    // getJSONObject throws when data is missing; that lands in the
                                    // catch below, which only prints the stack trace and shows the
                                    // user nothing.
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
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        int length = mEdtPassword.getText().toString().length();
        // Example: with 7 characters the button stays disabled with grey text; typing the 8th
        // enables it and turns the text white.
        if (length >= 8) {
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
        //友盟统计
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        //关闭键盘
        KeyBoardUtils.closeKeyboard(mEdtPassword, getApplicationContext());
        //友盟统计
        MobclickAgent.onPause(this);
    }
}
