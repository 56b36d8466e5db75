/*
 * Edits or creates one shipping address, depending on the address_id extra. initView reads the
 * title, type and address_id extras; initData then loads the whole address list in edit mode and
 * fills the six fields from the entry whose id matches. The save button posts the trimmed fields
 * to either the add or the edit endpoint, chosen by the same address_id test. On status 1000 it
 * returns RESULT_OK and closes. Both requests share one tag that onDestroy cancels.
 */
package com.jalvivik.ui.shopping;

import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.lzy.okgo.OkGo;
import com.jalvivik.R;
import com.jalvivik.db.UserDb;
import com.jalvivik.model.ShoppingAddressListData;
import com.jalvivik.ui.base.BaseActivity;
import com.jalvivik.utils.ToastUtils;
import com.jalvivik.utils.http.GsonUtils;
import com.jalvivik.utils.http.RequestCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新增地址 / 编辑地址:address_id 为空时新增,否则编辑该地址
 */
public class NewAddressEditActivity extends BaseActivity {
    /**
     * This is the OkGo tag for both the list request and the save request, so one cancelTag in
     * onDestroy covers both.
     */
    private static final String TAG_TYPE_KEY = "NewAddressEditActivity";
    @BindView(R.id.edt_address_name)
    EditText edtName;
    @BindView(R.id.edt_address_tel)
    EditText edtTel;
    @BindView(R.id.edt_address_province)
    EditText edtProvince;
    @BindView(R.id.edt_address_city)
    EditText edtCity;
    @BindView(R.id.edt_address_area)
    EditText edtArea;
    @BindView(R.id.edt_address_detail)
    EditText edtDetail;

    /**
     * Read from the extras and sent unchanged as the save request's type parameter; nothing here
     * interprets it.
     */
    private String type;
    /**
     * Only a value exactly equal to "" selects add mode; any other value, including a missing
     * extra (null), takes the edit path.
     */
    private String address_id;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_new_address_edit;
    }

    @Override
    protected void initView() {
        // The caller supplies the heading, so the same screen can be titled for adding or for
        // editing.
        setTitle(getIntent().getStringExtra("title"));
        type = getIntent().getStringExtra("type");
        address_id = getIntent().getStringExtra("address_id");
    }

    @Override
    protected void initData() {
        // 编辑时从地址列表中取出该地址填入
        if (!"".equals(address_id)) {
            // No single-address request is made; GetData fetches the full list and picks the entry
            // by id.
            GetData();
        }
    }

    private void GetData() {
        Map<String, String> params = new HashMap<>();
        // Both requests authenticate with the stored user token and platform 2.
        params.put("access_token", UserDb.getUserEnstr(this));
        params.put("platform", "2");
        OkGo.<String>post("https://api.mall-backend.example/Api/V1_4/MallAddress/get_address_list").tag(TAG_TYPE_KEY)
                .params(params).isMultipart(true)
                .execute(new RequestCallback<String>(this, 0) {
                    @Override
                    public void onSuccess(String responseData, Call call, Response response) {
                        try {
                            JSONObject obj = new JSONObject(responseData);
                            // On a failure status the server's data.message is shown as a toast
                            // and the fields stay as they are.
                            if (obj.optInt("status") != 1000) {
                                ToastUtils.showShortBottom(obj.getJSONObject("data").getString("message"));
                                return;
                            }
                            ShoppingAddressListData mData = GsonUtils.parseJSON(responseData, ShoppingAddressListData.class);
                            for (ShoppingAddressListData.DataBean.AddressListBean bean : mData.getData().getAddress_list()) {
                                // Every entry with a matching id overwrites the fields, so a later
                                // duplicate wins. If nothing matches, the fields stay empty and a
                                // save still goes to edit_address.
                                if (address_id.equals(bean.getAddress_id())) {
                                    edtName.setText(bean.getName());
                                    edtTel.setText(bean.getTel());
                                    edtProvince.setText(bean.getProvince());
                                    edtCity.setText(bean.getCity());
                                    edtArea.setText(bean.getArea());
                                    edtDetail.setText(bean.getAddress());
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    @OnClick(R.id.tv_address_save)
    public void onViewClicked() {
        // This repeats the test from initData, so the endpoint choice and the id parameter always
        // agree with how the screen was loaded.
        boolean isAdd = "".equals(address_id);
        Map<String, String> params = new HashMap<>();
        params.put("access_token", UserDb.getUserEnstr(this));
        params.put("platform", "2");
        params.put("type", type);
        if (!isAdd) {
            // The id is sent only when editing; an add request carries no id.
            params.put("id", address_id);
        }
        // Values are trimmed but not checked here; empty fields are sent as empty strings and left
        // for the server to judge.
        params.put("name", edtName.getText().toString().trim());
        params.put("tel", edtTel.getText().toString().trim());
        params.put("province", edtProvince.getText().toString().trim());
        params.put("city", edtCity.getText().toString().trim());
        params.put("area", edtArea.getText().toString().trim());
        params.put("address", edtDetail.getText().toString().trim());

        // The path suffix is add_address when isAdd is true and edit_address otherwise; the rest
        // of the address is shared.
        OkGo.<String>post("https://api.mall-backend.example/Api/V1_4/MallAddress/" + (isAdd ? "add_address" : "edit_address"))
                .tag(TAG_TYPE_KEY)
                .params(params).isMultipart(true)
                .execute(new RequestCallback<String>(this, 0) {
                    @Override
                    public void onSuccess(String responseData, Call call, Response response) {
                        try {
                            JSONObject obj = new JSONObject(responseData);
                            // The server message is toasted for both success and failure, before
                            // the status is checked.
                            ToastUtils.showShortBottom(obj.getJSONObject("data").getString("message"));
                            if (obj.optInt("status") == 1000) {
                                // RESULT_OK is set only on status 1000 and before finish(), so a
                                // caller waiting for a result can tell whether the save succeeded.
                                setResult(RESULT_OK);
                                finish();
                            }
                        } catch (JSONException e) {
                            // A body that is not valid JSON is only logged, and the screen stays
                            // open.
                            e.printStackTrace();
                        }
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels both request kinds still in flight, so their callbacks do not touch the views or
        // finish a destroyed screen.
        OkGo.getInstance().cancelTag(TAG_TYPE_KEY);
    }
}
