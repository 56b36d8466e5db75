/*
 * Shows the signed-in user's shopping addresses and lets them delete one, mark one as the default,
 * edit one, or add a new one. Every change goes through a POST request; on success the list is
 * fetched again rather than patched locally. The list lives in addressListBeanList, which the
 * adapter also holds, so each reload clears and refills it in place and then notifies the adapter.
 * Deleting takes two steps: the row's delete callback stores the row index in selector_position,
 * and the dialog's confirm button reads that index later. All requests share one tag, so onDestroy
 * can cancel any that are still pending.
 */
package com.jalvivik.ui.shopping;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lzy.okgo.OkGo;
import com.orhanobut.logger.Logger;
import com.jalvivik.R;
import com.jalvivik.db.UserDb;
import com.jalvivik.model.ShoppingAddressListData;
import com.jalvivik.ui.base.BaseActivity;
import com.jalvivik.ui.shopping.adapter.ShoppingManageGoodsAddressAdapter;
import com.jalvivik.utils.ToastUtils;
import com.jalvivik.utils.http.GsonUtils;
import com.jalvivik.utils.http.LoadingCallback;
import com.jalvivik.view.LoadingLayout;
import com.jalvivik.view.dialog.DialogDoubleBtn;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class ManageGoodsAddressActivity extends BaseActivity {
    /**
     * Tag attached to every request sent from this screen and cancelled as a group in onDestroy.
     */
    private static final String TAG_TYPE_KEY = "ManageGoodsAddressActivity_list";
    @BindView(R.id.titlebar_left)
    ImageView titlebarLeft;
    @BindView(R.id.titlebar_title)
    TextView titlebarTitle;
    @BindView(R.id.Mlistview)
    ListView Mlistview;
    @BindView(R.id.tv_NewAddress)
    TextView tvNewAddress;

    private LoadingLayout loading;
    private ShoppingManageGoodsAddressAdapter shoppingManageGoodsAddressAdapter;
    /**
     * The same list instance is handed to the adapter, so it must be changed in place (clear and
     * addAll), never reassigned.
     */
    List<ShoppingAddressListData.DataBean.AddressListBean> addressListBeanList = new ArrayList<>();
    private DialogDoubleBtn addressDelDialog;
    /**
     * Row index saved when delete is tapped. The confirm button reads it to pick the address,
     * indexing the list as it stands at that moment.
     */
    private int selector_position;
    private static int ACTIVITY_ACTION_EDIT = 1;
    /**
     * The is_default value that marks the current default address. It is compared with equals, so
     * a null is_default counts as not default.
     */
    private String is_default_yes="1";

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_manage_goods_address;
    }

    @Override
    protected void initView() {
        ButterKnife.bind(this);
        // Keeps the loading layout from the base class, so that responses with status 1000 can
        // switch it to SUCCESS.
        loading = showLoading();
        titlebarLeft.setVisibility(View.VISIBLE);
        titlebarTitle.setText("管理收货地址");
        shoppingManageGoodsAddressAdapter = new ShoppingManageGoodsAddressAdapter(this, addressListBeanList);
        Mlistview.setAdapter(shoppingManageGoodsAddressAdapter);

        // The dialog is built once and reused for every delete. Its right button confirms and its
        // left button cancels.
        addressDelDialog = new DialogDoubleBtn(this, null, "确定要删除该地址吗？", "取消", "确定");
        addressDelDialog.setOnDialogDoubleClickNextListener(new DialogDoubleBtn.OnDialogDoubleClickNextListener() {
            @Override
            public void OnClickBtnRight(View v) {
                // Uses the index stored by onDeleteClick, because the dialog callback does not
                // receive a position itself.
                ShoppingAddressListData.DataBean.AddressListBean addressListBean = addressListBeanList.get(selector_position);
                DelAddress(addressListBean.getAddress_id());

                addressDelDialog.dismiss();
            }

            @Override
            public void OnClickBtnLeft(View v) {
                addressDelDialog.dismiss();
            }
        });
        shoppingManageGoodsAddressAdapter.setOnAddressClickListener(new ShoppingManageGoodsAddressAdapter.OnAddressClickListener() {
            @Override
            public void onDeleteClick(View view, int position) {
                selector_position = position;
                addressDelDialog.show();
            }

            @Override
            public void onEditClick(View view, int position) {
                Intent intent = new Intent(ManageGoodsAddressActivity.this, NewAddressEditActivity.class);
                intent.putExtra("type", "2");
                // The editor gets this row's id. The new-address path sends an empty id instead,
                // while both paths send type "2".
                intent.putExtra("address_id", addressListBeanList.get(position).getAddress_id());
                intent.putExtra("title", "编辑地址");
                startActivityForResult(intent, ACTIVITY_ACTION_EDIT);
            }

            @Override
            public void onDefaultClick(View view, int position) {
                // Tapping an address that is already the default only shows a toast and sends no
                // request.
                String is_default = addressListBeanList.get(position).getIs_default();
                if(is_default_yes.equals(is_default))
                    ToastUtils.showShortBottom("已经是默认地址了");
                else
                    SetDefault(addressListBeanList.get(position).getAddress_id());
            }
        });

    }




    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result from the editor reloads the list, whatever resultCode it carries, so a
        // cancelled edit still triggers a fetch.
        if (requestCode == ACTIVITY_ACTION_EDIT) {
           GetData();
        }
    }

    @Override
    protected void initData() {
        GetData();

    }

    @OnClick({R.id.tv_NewAddress, R.id.titlebar_left})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.titlebar_left:
                finish();
                break;
            case R.id.tv_NewAddress:
                // The limit is checked against the locally loaded count. For example, with 10 rows
                // loaded, tapping add shows the limit toast; with 9 rows it opens the editor.
                if (addressListBeanList != null && addressListBeanList.size() == 10) {
                    ToastUtils.showShortBottom("最多可添加10个地址");
                } else {
                    Intent intent = new Intent(this, NewAddressEditActivity.class);
                    intent.putExtra("type", "2");
                    intent.putExtra("address_id", "");
                    intent.putExtra("title", "新增地址");
                    startActivityForResult(intent, ACTIVITY_ACTION_EDIT);
                }
                break;
        }
    }

    /**
     * 请求数据
     */
    private void GetData() {

        Map<String, String> params = new HashMap<>();
        // Every request sends the stored user token and the fixed platform value "2" as multipart
        // form fields.
        params.put("access_token", UserDb.getUserEnstr(this));
        params.put("platform", "2");

        OkGo.<String>post("https://api.mall-backend.example/Api/V1_4/MallAddress/get_address_list").tag(TAG_TYPE_KEY)
                .params(params).isMultipart(true)
                .execute(new LoadingCallback<String>(null, null) {
                    @Override
                    public void onSuccess(String responseData, Call call, Response response) {

                        try {
                            JSONObject obj = new JSONObject(responseData);
                            // Only status 1000 counts as success. optInt returns 0 when status is
                            // missing, so that case goes to the default branch.
                            switch (obj.optInt("status")) {
                                case 1000:
                                    loading.setStatus(LoadingLayout.SUCCESS);
                                    ShoppingAddressListData mData = GsonUtils.parseJSON(responseData, ShoppingAddressListData.class);
                                    List<ShoppingAddressListData.DataBean.AddressListBean> address_list = mData.getData().getAddress_list();
                                    // An empty result still falls through to clear the list, so
                                    // the adapter ends up showing no rows as well as the toast.
                                    if(address_list.size()==0)
                                    {
                                        ToastUtils.showShortBottom("暂无数据");
                                    }
                                    addressListBeanList.clear();
                                    addressListBeanList.addAll(address_list);
                                    shoppingManageGoodsAddressAdapter.notifyDataSetChanged();
                                    break;
                                default:
                                    // getString throws JSONException if data or message is
                                    // missing. The catch below then only prints the stack trace,
                                    // and the user sees no toast.
                                    ToastUtils.showShortBottom(obj.getJSONObject("data").getString("message"));
                                    break;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        // Runs after the base callback's own error handling, for both network
                        // failures and HTTP errors.
                        ToastUtils.showShortBottom("请检查网络");
                    }
                });
    }


    /**
     * 设置默认地址
     */
    private void SetDefault(String address_id) {

        Map<String, String> params = new HashMap<>();
        params.put("access_token", UserDb.getUserEnstr(this));
        // The address is sent under the key "id", not "address_id".
        params.put("id", address_id);
        params.put("platform", "2");

        OkGo.<String>post("https://api.mall-backend.example/Api/V1_4/MallAddress/set_default_address").tag(TAG_TYPE_KEY)
                .params(params).isMultipart(true)
                .execute(new LoadingCallback<String>(null, null) {
                    @Override
                    public void onSuccess(String responseData, Call call, Response response) {

                        try {
                            JSONObject obj = new JSONObject(responseData);
                            switch (obj.optInt("status")) {
                                case 1000:
                                    loading.setStatus(LoadingLayout.SUCCESS);
                                    Logger.d("设置默认",obj.toString());
                                    ToastUtils.showShortBottom(obj.getJSONObject("data").optString("message"));
                                    // Reloads the whole list so that the default marks reflect
                                    // what the server now holds.
                                    GetData();
                                    break;
                                default:
                                    ToastUtils.showShortBottom(obj.getJSONObject("data").getString("message"));
                                    break;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        ToastUtils.showShortBottom("网络错误");
                    }
                });
    }

    /**
     * 删除地址
     */
    private void DelAddress(String address_id) {

        Map<String, String> params = new HashMap<>();
        params.put("access_token", UserDb.getUserEnstr(this));
        params.put("id", address_id);
        params.put("platform", "2");

        OkGo.<String>post("https://api.mall-backend.example/Api/V1_4/MallAddress/delete_address").tag(TAG_TYPE_KEY)
                .params(params).isMultipart(true)
                .execute(new LoadingCallback<String>(null, null) {
                    @Override
                    public void onSuccess(String responseData, Call call, Response response) {

                        try {
                            JSONObject obj = new JSONObject(responseData);
                            switch (obj.optInt("status")) {
                                case 1000:
                                    loading.setStatus(LoadingLayout.SUCCESS);
                                    Logger.d("地址删除",obj.toString());
                                    ToastUtils.showShortBottom(obj.getJSONObject("data").optString("message"));
                                    // After a delete the list is fetched again, which also brings
                                    // the local count used by the 10-address check up to date.
                                    GetData();
                                    break;
                                default:
                                    ToastUtils.showShortBottom(obj.getJSONObject("data").getString("message"));
                                    break;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        ToastUtils.showShortBottom("网络错误");
                    }
                });
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling by tag drops any pending callbacks, so they never touch this activity's views
        // after it is destroyed.
        OkGo.getInstance().cancelTag(TAG_TYPE_KEY);
    }
}
