/*
 * Shows the user's saved delivery addresses in a list and lets them add, edit or delete one, or
 * make one the default; each change is a POST to the address service. GetData fetches the list and
 * clears and refills addressListBeanList in place, so the adapter built on that same list redraws
 * on notifyDataSetChanged. SetDefault and DelAddress call GetData again after a status 1000 reply,
 * so the screen follows the server's state. Add and edit both start NewAddressEditActivity with
 * ACTIVITY_ACTION_EDIT, and onActivityResult reloads on that code. Every request carries
 * TAG_TYPE_KEY so onDestroy can cancel the ones still pending.
 */
package com.brisario.ui.shopping;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brisario.R;
import com.jalvivik.db.UserDb;
import com.jalvivik.model.ShoppingAddressListData;
import com.jalvivik.ui.base.BaseActivity;
import com.jalvivik.ui.shopping.adapter.ShoppingManageGoodsAddressAdapter;
import com.jalvivik.utils.ToastUtils;
import com.jalvivik.utils.http.GsonUtils;
import com.jalvivik.utils.http.LoadingCallback;
import com.jalvivik.view.LoadingLayout;
import com.jalvivik.view.dialog.DialogDoubleBtn;
import com.jalvivik.ui.shopping.NewAddressEditActivity;
import com.lzy.okgo.OkGo;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class ManageGoodsAddressActivity extends BaseActivity {
    @BindView(R.id.titlebar_left)
    ImageView titlebarLeft;//返回
    @BindView(R.id.titlebar_title)
    TextView titlebarTitle;//管理收货地址
    @BindView(R.id.Mlistview)
    ListView Mlistview;//地址列表
    @BindView(R.id.tv_NewAddress)
    TextView tvNewAddress;//新增地址

    /**
     * Tag attached to every request from this screen so onDestroy can cancel them by it. It
     * differs from NewAddressActivity's tag, so closing this screen leaves that screen's requests
     * running.
     */
    private static final String TAG_TYPE_KEY = "ManageGoodsAddressActivity_list";//标识

    /**
     * This is the same list instance the adapter was built with. It is only cleared and refilled,
     * never reassigned, so the adapter always sees the current data, and the positions the adapter
     * reports index straight into it.
     */
    List<ShoppingAddressListData.DataBean.AddressListBean> addressListBeanList = new ArrayList<>();//地址列表数据集合

    private ShoppingManageGoodsAddressAdapter shoppingManageGoodsAddressAdapter;
    /**
     * Request code shared by the add and the edit launches, so onActivityResult treats both the
     * same way.
     */
    private static int ACTIVITY_ACTION_EDIT = 1;
    /**
     * Compared against each row's is_default in onDefaultClick. The row's value is the argument to
     * equals, so a null is_default counts as not default instead of throwing.
     */
    private String is_default_yes = "1";//是否默认地址:0否,1是
    private DialogDoubleBtn addressDelDialog;//删除地址
    /**
     * Position of the row whose delete button was tapped. It is stored here so the dialog's
     * confirm handler, which runs later, knows which address to delete.
     */
    private int selector_position;
    private LoadingLayout loading;//加载

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_manage_goods_address;
    }

    @Override
    protected void initView() {
        ButterKnife.bind(this);
        // The returned LoadingLayout is kept so the request callbacks can switch it to SUCCESS
        // when a reply arrives.
        loading = showLoading();

        titlebarLeft.setVisibility(View.VISIBLE);
        titlebarTitle.setText("管理收货地址");

        // 地址相关
        shoppingManageGoodsAddressAdapter = new ShoppingManageGoodsAddressAdapter(this, addressListBeanList);
        Mlistview.setAdapter(shoppingManageGoodsAddressAdapter);

        // 地址删除
        addressDelDialog = new DialogDoubleBtn(this, null, "确定要删除该地址吗？", "取消", "确定");
        addressDelDialog.setOnDialogDoubleClickNextListener(new DialogDoubleBtn.OnDialogDoubleClickNextListener() {
            @Override
            public void OnClickBtnRight(View view) {
                // Finds the address at the position stored by onDeleteClick. The dialog closes as
                // soon as the request is sent, and the row leaves the list only when the server
                // answers with status 1000 and GetData reloads.
                ShoppingAddressListData.DataBean.AddressListBean addressListBean = addressListBeanList.get(selector_position);
                DelAddress(addressListBean.getAddress_id());
                addressDelDialog.dismiss();
            }

            @Override
            public void OnClickBtnLeft(View view) {
                addressDelDialog.dismiss();
            }
        });
        // 地址点击事件
        shoppingManageGoodsAddressAdapter.setOnAddressClickListener(new ShoppingManageGoodsAddressAdapter.OnAddressClickListener() {
            @Override
            public void onDeleteClick(View view, int position) {//删除
                selector_position = position;
                addressDelDialog.show();
            }

            @Override
            public void onEditClick(View view, int position) {//编辑
                Intent intent_edit = new Intent(ManageGoodsAddressActivity.this, NewAddressEditActivity.class);
                // Edit sends the row's address_id, while the add button sends an empty address_id
                // with the same type "2". Only the id and the title differ between the two
                // launches.
                intent_edit.putExtra("type", "2");
                intent_edit.putExtra("address_id", addressListBeanList.get(position).getAddress_id());
                intent_edit.putExtra("title","编辑地址");
                startActivityForResult(intent_edit, ACTIVITY_ACTION_EDIT);
            }

            @Override
            public void onDefaultClick(View view, int position) {
                // An address that is already default ("1") only gets a toast and no request is
                // sent. For example, is_default "0" calls SetDefault with that row's id.
                String is_default = addressListBeanList.get(position).getIs_default();//是否默认地址:0否,1是
                if (is_default_yes.equals(is_default)) {
                    ToastUtils.showShortBottom("已经是默认地址了");
                } else {
                    SetDefault(addressListBeanList.get(position).getAddress_id());
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked, so leaving the editor without saving still reloads the list.
        if (requestCode == ACTIVITY_ACTION_EDIT) { //新增地址或者编辑地址后重新加载数据
            GetData();
        }
    }

    /**
     * GetData's callbacks use loading and the adapter, so both must already have been created in
     * initView before a reply arrives.
     */
    @Override
    protected void initData() {
        GetData();
    }

    @OnClick({R.id.tv_NewAddress, R.id.titlebar_left})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.titlebar_left://返回
                finish();
                break;
            case R.id.tv_NewAddress://新增地址
                // The cap is checked against the list loaded by the last GetData. With exactly 10
                // addresses the editor is not opened.
                if (addressListBeanList != null && addressListBeanList.size() == 10) {//最多可以添加10个地址
                    ToastUtils.showShortBottom("最多可添加10个地址");
                    return;
                }

                Intent intent_add = new Intent(ManageGoodsAddressActivity.this, NewAddressEditActivity.class);
                intent_add.putExtra("type", "2");
                intent_add.putExtra("address_id", "");
                intent_add.putExtra("title","新增地址");
                startActivityForResult(intent_add, ACTIVITY_ACTION_EDIT);
                break;
        }
    }

    // 请求地址列表
    private void GetData() {
        // Sends the value of UserDb.getUserEnstr as access_token and platform "2" as multipart
        // form data. SetDefault and DelAddress use the same fields plus the address id.
        Map<String, String> params = new HashMap<>();
        params.put("access_token", UserDb.getUserEnstr(this));
        params.put("platform", "2");
        OkGo.post("https://api.mall.example/Api/V1_4/MallAddress/get_address_list")
                .tag(TAG_TYPE_KEY)
                .params(params)
                .isMultipart(true)
                .execute(new LoadingCallback<String>(null, null) {

                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        try {
                            JSONObject obj = new JSONObject(s);
                            // optInt gives 0 when status is missing or not a number, so such
                            // replies fall to the default branch. There, getJSONObject and
                            // getString throw JSONException if data or message is absent; the
                            // exception is caught below and only printed.
                            switch (obj.optInt("status")) {
                                case 1000:
                                    loading.setStatus(LoadingLayout.SUCCESS);
                                    // The same text is parsed again with Gson into the typed
                                    // model. The JSONObject was used only to read status.
                                    ShoppingAddressListData mData = GsonUtils.parseJSON(s, ShoppingAddressListData.class);
                                    List<ShoppingAddressListData.DataBean.AddressListBean> address_list = mData.getData().getAddress_list();
                                    // An empty list shows a toast but still goes on to clear the
                                    // list, so when the last address is deleted it disappears from
                                    // the screen.
                                    if (address_list.size() == 0) {
                                        ToastUtils.showShortBottom("暂无数据");
                                    }
                                    // Clears and refills the same list object the adapter holds,
                                    // then notifies it, so the ListView shows exactly the server's
                                    // list.
                                    addressListBeanList.clear();
                                    addressListBeanList.addAll(address_list);
                                    shoppingManageGoodsAddressAdapter.notifyDataSetChanged();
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
                        // A network failure only shows a toast. The loading layout's state is not
                        // changed here.
                        ToastUtils.showShortBottom("请检查网络");
                    }
                });
    }

    // 设置默认地址
    private void SetDefault(String id) {
        Map<String, String> params = new HashMap<>();
        params.put("access_token", UserDb.getUserEnstr(this));
        params.put("id", id);
        params.put("platform", "2");

        OkGo.post("https://api.mall.example/Api/V1_4/MallAddress/set_default_address")
                .tag(TAG_TYPE_KEY)
                .params(params)
                .isMultipart(true)
                .execute(new LoadingCallback<String>(null, null) {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        try {
                            JSONObject obj = new JSONObject(s);
                            switch (obj.optInt("status")) {
                                case 1000:
                                    // On success the server's message is read with optString,
                                    // which does not throw if message is missing. GetData then
                                    // reloads the list so the default marker moves to the new row.
                                    loading.setStatus(LoadingLayout.SUCCESS);
                                    Logger.d("设置默认", obj.toString());
                                    ToastUtils.showShortBottom(obj.getJSONObject("data").optString("message"));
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
    // 删除
    private void DelAddress(String id){
        Map<String, String> params = new HashMap<>();
        params.put("access_token",UserDb.getUserEnstr(this));
        params.put("id",id);
        params.put("platform","2");
        // Same request shape as SetDefault, with the address id under "id". A status 1000 reply
        // reloads the list, so the removed row disappears and the rows after it move up one
        // position.
        OkGo.post("https://api.mall.example/Api/V1_4/MallAddress/delete_address")
                .tag(TAG_TYPE_KEY)
                .params(params)
                .isMultipart(true)
                .execute(new LoadingCallback<String>(null,null){
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        try {
                            JSONObject obj = new JSONObject(s);
                            switch (obj.optInt("status")){
                                case 1000:
                                    loading.setStatus(LoadingLayout.SUCCESS);
                                    Logger.d("地址删除",obj.toString());
                                    ToastUtils.showShortBottom(obj.getJSONObject("data").optString("message"));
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
        // Cancels the requests still pending under this screen's tag. Requests from
        // NewAddressActivity use a different tag and are not affected.
        OkGo.getInstance().cancelTag(TAG_TYPE_KEY);
    }
}
