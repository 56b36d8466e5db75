/*
 * Binds a phone number to an account that signed in through a third-party login, using the login
 * data passed in the intent. The user enters a number, requests an SMS code, ticks the agreement
 * box and submits. The handlers read only the "_new" number and code fields, and the agreement
 * state is kept in the checkbox image's tag. A successful bind stores the returned access token
 * and number through UserDb and finishes with a result. Backing out asks for confirmation, and
 * leaving clears the stored user data.
 */
package com.brisario.ui.login;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.brisario.R;
import com.jalvivik.db.UserDb;
import com.jalvivik.model.OtherLoginUserData;
import com.jalvivik.ui.base.BaseActivity;
import com.jalvivik.utils.CheckUtils;
import com.jalvivik.utils.KeyBoardUtils;
import com.jalvivik.utils.MobileUtil;
import com.jalvivik.utils.StringUtils;
import com.jalvivik.utils.TimeCountUtilsNoBg;
import com.jalvivik.utils.ToastUtils;
import com.jalvivik.utils.encode.DES;
import com.jalvivik.utils.http.RequestCallback;
import com.jalvivik.view.dialog.DialogDoubleBtn;
import com.jalvivik.view.dialog.DialogSingleBtn;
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
 * One instance serves as the text watcher for every bound edit field and as the click listener for
 * every button, icon and link, so both callbacks must branch on the view or re-read state rather
 * than trust their arguments.
 */
public class BindPhoneActivity extends BaseActivity implements TextWatcher,View.OnClickListener{
    private Button btn_getSms,btn_commit,btn_getSms_new,btn_commit_new;
    private TextView tv_sendTel,tv_sendTel_new;
    private EditText edt_tel,edt_sms,edt_pwd,edt_tel_new,edt_sms_new;
    private ImageView iv_delete_tel,iv_showPwd,iv_delete_tel_new,imgTreatyRead;
    /**
     * Tag attached to both OkGo requests so they are grouped under this activity's name.
     */
    private static final String TAG_TYPE="BindPhoneActivity";

    /**
     * Number captured at submit time; bindPhone receives it as a parameter rather than reading
     * this field.
     */
    private String tel;
    /**
     * Third-party login details read from the "login_user_data" extra; may be null, in which case
     * submit sends nothing.
     */
    private OtherLoginUserData mLoginUserData;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_enter_bind_phone;
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_enter_bind_phone);
        // Must run before any click handler, since submit reads login type, user id, nickname and
        // avatar from this object.
        mLoginUserData = getIntent().getParcelableExtra("login_user_data");
        tv_sendTel=(TextView) findViewById(R.id.bind_phone_tv_sendTel);
        edt_tel=(EditText) findViewById(R.id.bind_tel_edt_tel);
        edt_sms=(EditText) findViewById(R.id.bind_tel_edt_sms);
        edt_pwd=(EditText) findViewById(R.id.login_pwd_edt_pwd);
        // The older and newer field sets are both bound, but the watcher and click logic only ever
        // read edt_tel_new and edt_sms_new.
        edt_tel.addTextChangedListener(this);
        edt_sms.addTextChangedListener(this);
        edt_pwd.addTextChangedListener(this);
        
        iv_delete_tel=(ImageView) findViewById(R.id.bind_phone_iv_deleteTel);
        iv_showPwd=(ImageView) findViewById(R.id.login_pwd_iv_showPwd);
        iv_delete_tel.setOnClickListener(this);
        iv_showPwd.setOnClickListener(this);
        iv_showPwd.setSelected(false);
        
        btn_getSms=(Button) findViewById(R.id.bind_phone_btn_getCheckSms);
        btn_getSms.setOnClickListener(this);
        btn_commit=(Button) findViewById(R.id.bind_phone_btn_commit);
        btn_commit.setOnClickListener(this);
        
        edt_tel_new=(EditText) findViewById(R.id.bind_tel_edt_tel_new);
        edt_sms_new=(EditText) findViewById(R.id.bind_tel_edt_sms_new);
        
        iv_delete_tel_new=(ImageView) findViewById(R.id.bind_phone_iv_deleteTel_new);
        
        ImageView titlebar_left = (ImageView) findViewById(R.id.titlebar_left);
        TextView tv_title_top = (TextView) findViewById(R.id.titlebar_title);
        tv_title_top.setText("绑定手机");

        imgTreatyRead=(ImageView) findViewById(R.id.img_treaty_read);
        btn_getSms_new=(Button) findViewById(R.id.bind_phone_btn_getCheckSms_new);
        btn_commit_new=(Button) findViewById(R.id.bind_phone_btn_commit_new);
        
        tv_sendTel_new=(TextView) findViewById(R.id.bind_phone_tv_sendTel_new);
        
        btn_commit_new.setOnClickListener(this);
        btn_getSms_new.setOnClickListener(this);
        iv_delete_tel_new.setOnClickListener(this);
        imgTreatyRead.setOnClickListener(this);
        titlebar_left.setOnClickListener(this);
        
        titlebar_left.setVisibility(View.VISIBLE);

        findViewById(R.id.login_sms_tv_protocol).setOnClickListener(this);

        edt_tel_new.addTextChangedListener(this);
        edt_sms_new.addTextChangedListener(this);
        // Starts with the agreement ticked (tag 1); submit is only allowed while the tag is 1.
        imgTreatyRead.setTag(1);
    }
    
    /**
     * Sets the agreement tag and its matching image together so the two never disagree; 1 shows
     * the selected square, 0 the unselected one, and any other value changes nothing.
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

    @Override
    public void initData() {
        
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Focuses the new phone field and raises the keyboard each time the screen becomes
        // visible; onPause closes it again.
        KeyBoardUtils.openKeyboard(edt_tel_new,getApplicationContext());
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Runs after an edit to any watched field, so it always re-reads the new phone field
        // instead of using the Editable passed in.
        int length_tel=edt_tel_new.getText().toString().length();
        int length_code=edt_sms_new.getText().toString().length();
        
        // The clear icon appears only past two characters: "138" (length 3) shows it, "13" (length
        // 2) hides it.
        if(length_tel>2){
            iv_delete_tel_new.setVisibility(View.VISIBLE);
        }
        else {
            iv_delete_tel_new.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            // The title bar back arrow goes through the same exit confirmation as the hardware
            // back key.
            case R.id.titlebar_left:
                showConfirmDialog();
                break;

            case R.id.bind_phone_iv_deleteTel:
            // Both clear icons empty only the new phone field.
            case R.id.bind_phone_iv_deleteTel_new:
                edt_tel_new.setText("");
                break;
            case R.id.bind_phone_btn_getCheckSms:
            case R.id.bind_phone_btn_getCheckSms_new:
                // The number is checked here before getCheckSms, which checks it again with
                // CheckUtils before sending.
                if(MobileUtil.isMobileNO(edt_tel_new.getText().toString())){
                    getCheckSms();
                }
                else {
                    ToastUtils.showShort("请输入正确的手机号~");
                    edt_tel_new.requestFocus();
                }
                break;
            case R.id.bind_phone_btn_commit:
            case R.id.bind_phone_btn_commit_new:
                tel=edt_tel_new.getText().toString();
                String sms=edt_sms_new.getText().toString();
                // The tag was set as an Integer, so the cast unboxes it to the 0/1 agreement
                // state.
                int tag=(int) imgTreatyRead.getTag();
                // Checks run in order: number format, then a code of exactly six characters, then
                // agreement. The first failure shows a toast and, for the first two, moves focus
                // to the faulty field.
                if(MobileUtil.isMobileNO(tel)){
                    if((sms.length()==6)){
                        if(tag == 1) {
                            try {
                                // Without login data there is no third-party identity to bind, so
                                // the click is silently ignored.
                                if(mLoginUserData!=null){
                                    bindPhone(mLoginUserData.getLoginType(),tel,"",sms,mLoginUserData.getUserId(),mLoginUserData.getNickName(),mLoginUserData.getHeadImgUrl());
                                }
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }else {
                            ToastUtils.showShort("请同意小树苗用户协议");
                        }


                    }else {
                        ToastUtils.showShort("验证码不正确,请核对");
                        edt_sms_new.requestFocus();
                    }
                }else {
                    ToastUtils.showShort("手机号不正确,请核对");
                    edt_tel_new.requestFocus();
                }
                break;
            case R.id.img_treaty_read:
                // Flips the agreement state: 0 becomes 1 and 1 becomes 0.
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
            case R.id.login_sms_tv_protocol:
                // Opens ProtocolActivity, passing the page title and address as the "title_name"
                // and "link" extras.
                Intent protocolIntent = new Intent();
                protocolIntent.setClass(this,ProtocolActivity.class);
                protocolIntent.putExtra("title_name", "小树苗平台服务协议");
                protocolIntent.putExtra("link", "https://m.sample-app.example/ucenter/appRegProtocol");
                startActivity(protocolIntent);

                break;
        }
    }
    private void showConfirmDialog(){
        // The right button only closes the dialog so the user can keep binding; the left one logs
        // out.
        final DialogDoubleBtn dialog = new DialogDoubleBtn(this);
        dialog.setTitle(getResources().getString(R.string.bind_phone_confirm));
        dialog.setLeftText("退出登录");
        dialog.setRightText("继续绑定");
        dialog.show();
        dialog.setOnDialogDoubleClickNextListener(new DialogDoubleBtn.OnDialogDoubleClickNextListener() {
            @Override
            public void OnClickBtnRight(View v) {
                dialog.dismiss();
            }

            @Override
            public void OnClickBtnLeft(View v) {
                dialog.dismiss();
                // Clears the stored user data and updates the first-launch flag before leaving, so
                // the half-finished third-party login is not kept.
                UserDb.clearData(getApplicationContext());
                UserDb.changeFirstLauncher(getApplicationContext());
                // Finishing is posted on a view with an 80 ms delay, so it runs after this click
                // callback has returned rather than inside it.
                btn_commit_new.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                }, 80);

            }
        });
    }
    /**
     * 获取验证码
     */
    private void getCheckSms() {
        try {
            if(CheckUtils.isMobileNO(edt_tel_new.getText().toString())){
                // The number is DES-encrypted before it is placed in the request; the plain number
                // is only used on screen.
                final String tel_DES=DES.encrypt(edt_tel_new.getText().toString(), "CHANGEME");
                Logger.d("tel----->"+edt_tel_new.getText().toString());
                Logger.d("tel_DES----->"+tel_DES);
                Map<String, String> params = new HashMap<String, String>(); 
                params.put("tel",tel_DES);
                // The keyword tells the SMS endpoint which message to send, here the one for
                // binding a phone.
                params.put("keyword","MESSAGE_MOBILE_BIND");
                OkGo.post("https://api.sample-app.example/Api/V1_4/User/common_smssend").tag(TAG_TYPE).params(params).isMultipart(true).execute(new RequestCallback<String>(this, 0) {
                    @Override
                    public void onSuccess(String responseData, Call call, Response response) {
                        try {
                            JSONObject obj=new JSONObject(responseData);
                            switch(obj.optInt("status")){
                                // Status 1000 means the code was sent. Any other status shows the
                                // server's data.message; if data is missing, getJSONObject throws
                                // and the catch below only prints it.
                                case 1000:
                                    ToastUtils.showShort("验证码已发送");
                                    // Counts down 60 * 1000 = 60000 ms in 1000 ms ticks, 60 steps
                                    // in all, on btn_getSms_new.
                                    TimeCountUtilsNoBg countUtils=new TimeCountUtilsNoBg(BindPhoneActivity.this, 60*1000, 1000, btn_getSms_new);
                                    countUtils.start();
                                    final String showTel=StringUtils.dosubText(edt_tel_new.getText().toString());
                                    // The number, run through StringUtils.dosubText, is inserted
                                    // into the replace_one_str template and shown under the field.
                                    String tipText = getResources().getString(R.string.replace_one_str, showTel);
                                    tv_sendTel_new.setText(tipText);
                                    tv_sendTel_new.setVisibility(View.VISIBLE);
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
                        // Errors are handled entirely by RequestCallback's default behaviour.
                        super.onError(call, response, e);
                    }
                });
            }
            else {
                ToastUtils.showShort("请检查手机号码是否正确");
                // Returns after the toast; the catch below only handles exceptions from encryption
                // or building the request.
                return;
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 绑定手机号
     */
    private void bindPhone(final String loginType,final String tel,String password,final String sms, String unique_id, String nickname , String headimgurl){
        // Builds the form for the bind request: number, code, third-party unique id, nickname and
        // avatar URL, plus a fixed platform value of "2".
        Map<String, String> map = new HashMap<>();
        map.put("tel", tel);
        map.put("password", password);
        map.put("code", sms);
        map.put("unique_id", unique_id);
        map.put("nickname", nickname);
        map.put("headimgurl", headimgurl);
        map.put("platform", "2");
        // Maps the login type to auth_type: "微信" gives "2" and "QQ" gives "1". Any other type
        // sends no auth_type at all.
        if ("微信".equals(loginType)) {
            map.put("auth_type", "2");
        } else if ("QQ".equals(loginType)) {
            map.put("auth_type", "1");
        }
        OkGo.post("https://api.sample-app.example/Api/V1_4/Thirdparty/bindMobile").tag(TAG_TYPE).params(map).isMultipart(true).execute(new RequestCallback<String>(this, 0) {
            @Override
            public void onSuccess(String responseData, Call call, Response response) {
                try {
                    // Created before the status switch so both branches can return it through
                    // setResult.
                    Intent resultIntent = new Intent();
                    JSONObject obj=new JSONObject(responseData);
                    switch(obj.optInt("status")){
                        case 1000:
                            // Reads the token from data.access_token; the token and number are
                            // stored only when the token is non-empty, yet the result is still
                            // reported as success.
                            String enstr=obj.optJSONObject("data").optString("access_token");
                            if(!TextUtils.isEmpty(enstr)){
                                UserDb.saveUserEnstr(getApplicationContext(),enstr);
                                UserDb.saveUserTel(getApplicationContext(),tel);
                            }
                            resultIntent.putExtra("result", true);
                            // Result code 200 is used for both outcomes; the caller tells them
                            // apart by the boolean "result" extra.
                            setResult(200, resultIntent);
                            BindPhoneActivity.this.finish();
                            break;
                        default:
                            // On failure the screen stays open so the user can correct the code
                            // and submit again, and the server message is shown in a dialog.
                            String errorDes=obj.getJSONObject("data").optString("message");
                            showFailedDialog(getResources().getString(R.string.bind_failed),errorDes);
                            resultIntent.putExtra("result", false);
                            setResult(200, resultIntent);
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

    /**
     * Shows a single-button dialog with the given title and message; the button only dismisses it.
     */
    private void showFailedDialog(String title,String content){
        final DialogSingleBtn dialog = new DialogSingleBtn(this);
        dialog.setTitle(title);
        dialog.setContent(content);
        dialog.setNextText("我知道了");
        dialog.show();
        dialog.setOnDialogSingleClickNextListener(new DialogSingleBtn.OnDialogSingleClickNextListener() {
            @Override
            public void OnClickNext(View v) {
                dialog.dismiss();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isShow=false;
        // Only the back key's down event is intercepted: it shows the exit confirmation and
        // returns true, so the system back action never closes the screen directly.
        if(keyCode == KeyEvent.KEYCODE_BACK && event.getAction()== KeyEvent.ACTION_DOWN){
            showConfirmDialog();
            isShow=true;
        }
        else {
            // Every other key keeps the default handling.
            isShow= super.onKeyDown(keyCode, event);
        }
        return isShow;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Umeng analytics session tracking is paired: started here on resume and paused in
        // onPause.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides the keyboard when the screen loses focus, undoing the one opened in onStart.
        KeyBoardUtils.closeKeyboard(edt_tel_new,getApplicationContext());
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
