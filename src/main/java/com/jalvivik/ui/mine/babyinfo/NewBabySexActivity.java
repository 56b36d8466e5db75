/*
 * Creates a new baby record as soon as a sex is chosen. Each button posts update_baby_info with
 * only the sex set. On status 1000 it opens NewBabyInfoActivity with the new bid from the reply
 * and closes. On any other status it shows the server message and stays.
 */
package com.jalvivik.ui.mine.babyinfo;

import android.content.Intent;
import android.view.View;

import butterknife.OnClick;

import com.lzy.okgo.OkGo;
import com.jalvivik.R;
import com.jalvivik.db.UserDb;
import com.jalvivik.ui.base.BaseActivity;
import com.jalvivik.utils.StatusBarUtil;
import com.jalvivik.utils.ToastUtils;
import com.jalvivik.utils.http.RequestCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 说  明：类描述的是: 新建宝宝档案:选择性别后创建宝宝,再进入宝宝信息界面
 */

public class NewBabySexActivity extends BaseActivity {
    private static final String TAG_TYPE = "NewBabySexActivity";

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_new_baby_sex;
    }

    @Override
    protected void initView() {
        StatusBarUtil.StatusBarWhiteBg(this, false);
        setTitle("宝宝性别");
    }

    @Override
    protected void initData() {

    }

    @OnClick({R.id.baby_sex_boy, R.id.baby_sex_girl})
    public void onViewClicked(View view) {
        // The boy button sends sex "1" and the girl button sends "2".
        addBaby(view.getId() == R.id.baby_sex_boy ? "1" : "2");
    }

    /**
     * 不带 bid 的 update_baby_info 创建宝宝,返回新宝宝的 bid
     */
    private void addBaby(String sex) {
        Map<String, String> params = new HashMap<>();
        params.put("access_token", UserDb.getUserEnstr(this));
        params.put("platform", "2");
        params.put("sex", sex);
        // The other fields are sent as empty strings rather than left out.
        params.put("name", "");
        params.put("birth", "");
        params.put("identity", "");
        params.put("relation", "");
        OkGo.<String>post("https://api.babyinfo.example/Api/V1_4/Baby/update_baby_info")
                .tag(TAG_TYPE)
                .params(params)
                .isMultipart(true)
                .execute(new RequestCallback<String>(this, 0) {
                    @Override
                    public void onSuccess(String responseData, Call call, Response response) {
                        try {
                            JSONObject obj = new JSONObject(responseData);
                            if (obj.optInt("status") == 1000) {
                                Intent intent = new Intent(NewBabySexActivity.this, NewBabyInfoActivity.class);
                                intent.putExtra("bid", obj.optJSONObject("data").optString("bid"));
                                startActivity(intent);
                                // Finishing after the start removes this screen from the back
                                // stack, so backing out of the info screen goes past the sex
                                // choice.
                                finish();
                            } else {
                                ToastUtils.showShort(obj.getJSONObject("data").optString("message"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any pending create request when the screen goes away.
        OkGo.getInstance().cancelTag(TAG_TYPE);
    }
}
