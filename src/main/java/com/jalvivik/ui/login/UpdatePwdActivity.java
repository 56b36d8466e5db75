/*
 * Lets a signed-in user change their password: they request an SMS code for the phone number
 * stored in UserDb, then submit that code with a new password typed twice. initView registers this
 * activity as the TextWatcher for all three inputs and as the click listener for both buttons and
 * both eye icons. afterTextChanged only enables the commit button when the field lengths fit, and
 * onClick sends a commit through checkInput, which calls changePwd only when every check passes.
 * Both network posts share TAG_TYPE and the same keyword. A successful change clears the stored
 * user data and opens LoginActivity.
 */
package com.jalvivik.ui.login;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.orhanobut.logger.Logger;
import com.jalvivik.R;
import com.jalvivik.db.UserDb;
import com.jalvivik.ui.base.BaseActivity;
import com.jalvivik.utils.CheckUtils;
import com.jalvivik.utils.KeyBoardUtils;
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

/**
 * Implements both listener interfaces itself, so one instance serves the three text fields and the
 * four clickable views.
 */
public class UpdatePwdActivity extends BaseActivity implements TextWatcher, View.OnClickListener {

    /**
     * Used as the OkGo tag on both posts, so requests from this screen can be matched by this one
     * value.
     */
    private static final String TAG_TYPE = "UpdatePwdActivity";
    private TextView tv_sendTel;
    private EditText edt_pwd;
    private EditText edt_rPwd;
    private EditText edt_sms;
    private ImageView iv_showPwd;
    private ImageView iv_showRPwd;
    private Button btn_commit;
    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_enter_update_pwd;
    }

    @Override
    public void initView() {
        setTitle("修改密码");

        tv_sendTel = (TextView) findViewById(R.id.update_pwd_tv_sendTel);
        edt_pwd = (EditText) findViewById(R.id.update_pwd_edt_pwd);
        edt_rPwd = (EditText) findViewById(R.id.update_pwd_edt_rPwd);
        edt_sms = (EditText) findViewById(R.id.update_pwd_edt_sms);
        // All three fields share this watcher, so a change in any of them re-evaluates the whole
        // commit-button state.
        edt_pwd.addTextChangedListener(this);
        edt_rPwd.addTextChangedListener(this);
        edt_sms.addTextChangedListener(this);
        iv_showPwd = (ImageView) findViewById(R.id.update_pwd_iv_show_pwd);
        iv_showPwd.setOnClickListener(this);
        // onClick flips this flag before choosing an input type, so starting unselected means the
        // first tap selects the icon and shows the text.
        iv_showPwd.setSelected(false);
        iv_showRPwd = (ImageView) findViewById(R.id.update_pwd_iv_show_rPwd);
        iv_showRPwd.setOnClickListener(this);
        iv_showRPwd.setSelected(false);
        btn_commit = (Button) findViewById(R.id.update_pwd_btn_commit);
        btn_commit.setOnClickListener(this);
        // btn_getSms is a field declared further down, below onStart.
        btn_getSms = (Button) findViewById(R.id.update_pwd_btn_getCheckSms);
        btn_getSms.setOnClickListener(this);
    }

    @Override
    public void initData() {

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs each time the activity becomes visible, so the keyboard opens on the SMS field;
        // onPause closes it again through edt_pwd.
        KeyBoardUtils.openKeyboard(edt_sms,getApplicationContext());
    }
    //===============================输入框变化============================================
    private Button btn_getSms;
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // The Editable argument is ignored and all three fields are read, because any one of them
        // may have fired the callback.
        int length_sms = edt_sms.getText().length();
        int length_pwd = edt_pwd.getText().length();
        int length_rPwd = edt_rPwd.getText().length();
        // Only lengths are checked here. For example, a 6-character code with two 8-character
        // passwords enables the button, while a 5-character code or a 7-character password keeps
        // it disabled and grey. Password rules and equality are left to checkInput.
        if (length_sms == 6 && length_pwd >= 8 && length_rPwd >= 8) {
            btn_commit.setEnabled(true);
            btn_commit.setTextColor(ContextCompat.getColor(this, R.color.white_ffffff));
        } else {
            btn_commit.setEnabled(false);
            btn_commit.setTextColor(ContextCompat.getColor(this, R.color.gray_999999));
        }
    }


    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.update_pwd_btn_getCheckSms:
                // The number comes from the stored user, not from any field on this screen.
                getCheckSms(UserDb.getUserTel(getApplicationContext()));
                break;
            case R.id.update_pwd_iv_show_pwd://是否显示密码
                // Toggles the selected state first, then picks the visible or hidden password
                // input type to match it.
                iv_showPwd.setSelected(iv_showPwd.isSelected() ? false : true);
                if (iv_showPwd.isSelected()) {
                    edt_pwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    edt_pwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
                break;
            case R.id.update_pwd_iv_show_rPwd://再次输入密码
                iv_showRPwd.setSelected(iv_showRPwd.isSelected() ? false : true);
                if (iv_showRPwd.isSelected()) {
                    edt_rPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    edt_rPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
                break;
            case R.id.update_pwd_btn_commit:
                checkInput();
                break;
        }
    }

    /**
     * Checks run in this order: password rule, then equality, then code length. The first failure
     * shows one toast and moves focus to the field at fault, so a single tap never produces more
     * than one message.
     */
    private void checkInput() {
        String checkSms = edt_sms.getText().toString();
        String pwd = edt_pwd.getText().toString();
        String rPwd = edt_rPwd.getText().toString();
        if (CheckUtils.checkPassword(pwd)) {
            if(pwd.equals(rPwd)){
                // The code must be exactly six characters before changePwd is called.
                if (checkSms.length() == 6) {
                    changePwd(UserDb.getUserTel(getApplicationContext()), pwd, checkSms);
                } else {
                    ToastUtils.showShort("验证码错误，请重新填写~");
                    edt_sms.requestFocus();
                }
            }else {
                ToastUtils.showShort("两次密码不同，请重新输入");
                edt_rPwd.requestFocus();
            }
        } else {
            ToastUtils.showShort("密码由8-14位字母数字组成");
            edt_pwd.requestFocus();
        }

    }

    /**
     * 获取验证码
     *
     * @param tel
     */
    private void getCheckSms(String tel) {
        try {
            // The number is DES-encrypted with a fixed key before sending. An exception from
            // encryption or request setup drops to the outer catch and is only printed, so no
            // request goes out and the user sees no message.
            String tel_DES = DES.encrypt(tel, "CHANGEME");
            Logger.e("tel----->" + tel);
            Logger.e("tel_DES----->" + tel_DES);
            Map<String, String> params = new HashMap<>();
            params.put("tel", tel_DES);
            // changePwd sends the same keyword.
            params.put("keyword", "MESSAGE_MOBILE_XGDLMM");
            OkGo.<String>post("https://api.service.example/Api/V1_4/User/common_smssend")
                    .tag(TAG_TYPE)
                    .params(params)
                    .isMultipart(true)
                    .execute(new RequestCallback<String>(this, 0) {

                        @Override
                        public void onSuccess(String responseData, Call call, Response response) {
                            JSONObject obj;
                            try {
                                obj = new JSONObject(responseData);
                                // optInt returns 0 when "status" is absent, so only an explicit
                                // 1000 counts as success. In the default branch, getJSONObject
                                // throws when "data" is missing; the catch below only prints it,
                                // and no toast appears.
                                switch (obj.optInt("status")) {
                                    case 1000:
                                        ToastUtils.showShort("验证码已发送");
                                        // Passes a 60 000 ms total and a 1 000 ms step, which is
                                        // sixty one-second ticks, together with two labels, to
                                        // TimeCountUtilsLogin for btn_getSms. A new counter is
                                        // created on every successful send.
                                        TimeCountUtilsLogin countUtils = new TimeCountUtilsLogin(60 * 1000, 1000, btn_getSms, "已发送", "重新发送");
                                        countUtils.start();
                                        // Formats the stored number with StringUtils.dosubText and
                                        // inserts it into the replace_one_str resource. tv_sendTel
                                        // is made visible only here, after a successful send.
                                        String showTel = StringUtils.dosubText(UserDb.getUserTel(getApplicationContext()));
                                        String sendTelText = getResources().getString(R.string.replace_one_str, showTel);
                                        tv_sendTel.setText(sendTelText);
                                        tv_sendTel.setVisibility(View.VISIBLE);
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
                            // Adds nothing and defers failure handling to RequestCallback.
                            super.onError(call, response, e);
                        }
                    });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 修改密码
     *
     * @param tel
     * @param pwd
     */
    private void changePwd(String tel, String pwd, String checkSms) {
        // tel is sent exactly as passed in, together with the stored access token, platform "2",
        // the SMS code and the new password.
        Map<String, String> map = new HashMap<>();
        map.put("access_token", UserDb.getUserEnstr(getApplicationContext()));
        map.put("platform", "2");
        map.put("smscode", checkSms);
        map.put("new_pwd", pwd);
        map.put("tel", tel);
        map.put("keyword", "MESSAGE_MOBILE_XGDLMM");
        OkGo.<String>post("https://api.service.example/Api/V1_4/user/changePwd")
                .tag(TAG_TYPE)
                .params(map)
                .isMultipart(true)
                .execute(new RequestCallback<String>(this, 0) {

                    @Override
                    public void onSuccess(String responseData, Call call, Response response) {
                        JSONObject obj;
                        try {
                            obj = new JSONObject(responseData);
                            switch (obj.optInt("status")) {
                                case 1000:
                                    ToastUtils.showShort("密码修改成功，请用新密码进行登录");
                                    // Clears the stored user before opening LoginActivity, so the
                                    // old session data is gone. finish() then removes this screen,
                                    // so Back cannot return to it.
                                    UserDb.clearData(UpdatePwdActivity.this);
                                    Intent intent = new Intent(UpdatePwdActivity.this, LoginActivity.class);
                                    startActivity(intent);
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
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the call in onPause, so the analytics session covers exactly the time this
        // screen is in front.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Closes the keyboard through edt_pwd; the focused field does not matter for that.
        KeyBoardUtils.closeKeyboard(edt_pwd,getApplicationContext());
        MobclickAgent.onPause(this);
    }
}
