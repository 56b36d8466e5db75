/*
 * Collects free-text feedback and posts it together with the user's access token. ButterKnife
 * binds the text field, and the confirm handler checks the trimmed length before calling commit. A
 * success status closes the screen; any other status shows the server's message.
 */
package com.brisario.ui.mine;

import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.brisario.R;
import com.jalvivik.db.UserDb;
import com.jalvivik.ui.base.BaseActivity;
import com.jalvivik.utils.ToastUtils;
import com.jalvivik.utils.http.RequestCallback;
import com.lzy.okgo.OkGo;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackActivity extends BaseActivity {
    private static final String TAG_TYPE = FeedbackActivity.class.getSimpleName();

    /**
     * Bound by ButterKnife from the layout and null until binding has run.
     */
    @BindView(R.id.activity_mine_edt_feedback)
    EditText mEdtFeedback;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_feedback;
    }

    @Override
    protected void initView() {
        setTitle("意见反馈");
    }

    @Override
    protected void initData() {
    }

    @OnClick(R.id.btn_confirm)
    public void onViewClicked() {
        // Length is measured after trimming, so "  hello  " counts as 5 characters and is
        // rejected. The trimmed text is what gets sent.
        if (mEdtFeedback.getText().toString().trim().length() >= 10) {
            commit(mEdtFeedback.getText().toString().trim());
        } else {
            ToastUtils.showShort("请输入不少于10个字");
        }
    }

    private void commit(String msg) {
        Map<String, String> paramsMap = new HashMap<String, String>();
        // Any exception while building or sending the request is caught and only printed.
        try {
            paramsMap.put("access_token", UserDb.getUserEnstr(this));
            paramsMap.put("platform", "2");
            paramsMap.put("msg", msg);
            OkGo.post("https://api.service.example/Api/V1_4/feedback/index")
                    .tag(TAG_TYPE)
                    .params(paramsMap)
                    .isMultipart(true)
                    .execute(new RequestCallback<String>(this, 0) {
                        @Override
                        public void onSuccess(String responseData, Call call, Response response) {
                            try {
                                JSONObject obj = new JSONObject(responseData);
                                // Status 1000 means success and closes the page. Other statuses
                                // show data.message, and a body without data throws a
                                // JSONException that is only printed.
                                switch (obj.optInt("status")) {
                                    case 1000:
                                        ToastUtils.showShort("您的宝贵意见提交成功");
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
}
