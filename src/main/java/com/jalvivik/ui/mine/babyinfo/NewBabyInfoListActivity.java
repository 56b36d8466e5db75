/*
 * Lists the user's babies by name. Tapping one opens NewBabyInfoActivity with that baby's bid, and
 * coming back from it reloads the list. Two lists run in step: names feeds the ArrayAdapter, and
 * bids holds the id at the same index, so a row's position picks its bid. The request is tagged
 * with the class tag and cancelled in onDestroy.
 */
package com.jalvivik.ui.mine.babyinfo;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import butterknife.BindView;

import com.lzy.okgo.OkGo;
import com.jalvivik.R;
import com.jalvivik.db.UserDb;
import com.jalvivik.ui.base.BaseActivity;
import com.jalvivik.utils.StatusBarUtil;
import com.jalvivik.utils.ToastUtils;
import com.jalvivik.utils.http.LoadingCallback;
import com.jalvivik.view.LoadingLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 说  明：类描述的是: 宝宝档案列表,每个宝宝进入宝宝信息界面
 */

public class NewBabyInfoListActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private static final String TAG_TYPE = "NewBabyInfoListActivity";
    /**
     * Request code for the info screen; any result for it, even a cancel, triggers a reload.
     */
    private static final int BABY_INFO_CODE = 1;

    @BindView(R.id.baby_info_list)
    ListView babyInfoList;

    private LoadingLayout loading;
    private ArrayAdapter<String> adapter;
    /**
     * The adapter is built over this list itself, so the list is changed in place and the adapter
     * notified; the list is never replaced.
     */
    private final List<String> names = new ArrayList<>();
    private final List<String> bids = new ArrayList<>();

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_new_baby_info_list;
    }

    @Override
    protected void initView() {
        StatusBarUtil.StatusBarWhiteBg(this, false);
        setTitle("宝宝档案");
        loading = showLoading();
        adapter = new ArrayAdapter<>(this, R.layout.item_baby_info_list, R.id.item_baby_info_name, names);
        babyInfoList.setAdapter(adapter);
        babyInfoList.setOnItemClickListener(this);
    }

    @Override
    protected void initData() {
        Map<String, String> params = new HashMap<>();
        params.put("access_token", UserDb.getUserEnstr(this));
        params.put("platform", "2");
        OkGo.<String>post("https://api.kidsclub.example/Api/V1_4/User/getUserInfo")
                .tag(TAG_TYPE)
                .params(params)
                .isMultipart(true)
                .execute(new LoadingCallback<String>(loading, null) {
                    @Override
                    public void onSuccess(String responseData, Call call, Response response) {
                        try {
                            JSONObject obj = new JSONObject(responseData);
                            // Any status other than 1000 shows the server message and leaves the
                            // lists and the overlay as they were.
                            if (obj.optInt("status") != 1000) {
                                ToastUtils.showShort(obj.getJSONObject("data").optString("message"));
                                return;
                            }
                            JSONArray baby = obj.getJSONObject("data").getJSONArray("baby");
                            // Both lists are cleared together before refilling, so their indexes
                            // stay matched after a reload.
                            names.clear();
                            bids.clear();
                            for (int i = 0; i < baby.length(); i++) {
                                String name = baby.getJSONObject(i).optString("baby_name");
                                // A baby with an empty name shows a placeholder. optString also
                                // gives an empty string for a missing key, so that case gets the
                                // same placeholder.
                                names.add("".equals(name) ? "未填写" : name);
                                bids.add(baby.getJSONObject(i).optString("bid"));
                            }
                            adapter.notifyDataSetChanged();
                            // Example: an empty baby array leaves both lists empty, so the overlay
                            // shows the empty text instead of a blank list.
                            if (bids.size() == 0) {
                                loading.setEmptyText("暂无数据").setStatus(LoadingLayout.EMPTY);
                            } else {
                                loading.setStatus(LoadingLayout.SUCCESS);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        Intent intent = new Intent(this, NewBabyInfoActivity.class);
        // Index i is the row position, which matches bids as it was filled.
        intent.putExtra("bid", bids.get(i));
        startActivityForResult(intent, BABY_INFO_CODE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 从宝宝信息返回(修改或删除后)重新加载
        if (requestCode == BABY_INFO_CODE) {
            initData();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any request still running for this screen, so no late reply is handled after
        // destroy.
        OkGo.getInstance().cancelTag(TAG_TYPE);
    }
}
