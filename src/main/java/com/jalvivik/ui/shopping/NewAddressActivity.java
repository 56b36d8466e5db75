/*
 * Lets the user pick a shipping address and returns the chosen address_id to the caller through
 * setResult. The starting intent carries the current selection, and it is kept unless that address
 * can no longer be confirmed. Each load records how many more addresses may be added and sets
 * isSelect if the current id appears in the list. Finish() uses isSelect to decide between
 * returning the id and returning null. Tapping a row returns that row's id at once. The manage and
 * add actions both start another screen, and the list is reloaded when it returns.
 */
package com.jalvivik.ui.shopping;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.lzy.okgo.OkGo;
import com.orhanobut.logger.Logger;
import com.jalvivik.R;
import com.jalvivik.db.UserDb;
import com.jalvivik.model.ShoppingAddressListData;
import com.jalvivik.ui.base.BaseActivity;
import com.jalvivik.ui.shopping.adapter.ShoppingNewAddressAdapter;
import com.jalvivik.utils.ToastUtils;
import com.jalvivik.utils.http.GsonUtils;
import com.jalvivik.utils.http.LoadingCallback;
import com.jalvivik.view.LoadingLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class NewAddressActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private static final String TAG_TYPE_KEY = "NewAddressActivity_list";
    @BindView(R.id.titlebar_left)
    ImageView titlebarLeft;
    @BindView(R.id.titlebar_title)
    TextView titlebarTitle;
    @BindView(R.id.titlebar_right_tv)
    TextView titlebarRightTv;
    @BindView(R.id.Mlistview)
    ListView Mlistview;
    @BindView(R.id.Re_new_address)
    LinearLayout ReNewAddress;
    @BindView(R.id.tv_address_num)
    TextView tvAddressNum;

    private LoadingLayout loading;
    private static int STARTACTIVITY_ADDRESS = 1;
    private ShoppingNewAddressAdapter shoppingNewAddressAdapter;
    List<ShoppingAddressListData.DataBean.AddressListBean> addressListBeanList = new ArrayList<>();
    /**
     * Starts as the caller's selection. It is set to null when the server reports 10 addresses
     * still allowed, and Finish() also sets it to null when isSelect is false.
     */
    private String address_id;
    /**
     * Remaining number of addresses the server allows. It is 0 until the first successful load.
     */
    private int address_num;
    /**
     * True once a loaded list has contained address_id. Only the manage action resets it to false.
     */
    private boolean isSelect;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_new_address;
    }

    @Override
    protected void initView() {
        ButterKnife.bind(this);
        loading = showLoading();
        titlebarRightTv.setText("管理");
        titlebarTitle.setText("新增地址");
        titlebarLeft.setVisibility(View.VISIBLE);
        titlebarRightTv.setVisibility(View.VISIBLE);
        // getExtras() returns null if the starting intent carries no extras at all. If the extras
        // lack address_id, the value is null, no row can match it, and Finish() returns null.
        address_id = getIntent().getExtras().getString("address_id");
        shoppingNewAddressAdapter = new ShoppingNewAddressAdapter(this, addressListBeanList);
        // The adapter is given the current id, presumably so it can mark the matching row.
        shoppingNewAddressAdapter.setAddress_id(address_id);
        Mlistview.setAdapter(shoppingNewAddressAdapter);
        Mlistview.setOnItemClickListener(this);
    }

    @Override
    protected void initData() {
        GetData();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //这里重写返回键
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The back key is routed through Finish(), so the caller always receives RESULT_OK
            // with the checked id instead of a cancelled result.
            Finish();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * 请求数据
     */
    private void GetData() {

        Map<String, String> params = new HashMap<>();
        params.put("access_token", UserDb.getUserEnstr(this));
        params.put("platform", "2");

        OkGo.<String>post("https://api.mall-backend.example/Api/V1_4/MallAddress/get_address_list").tag(TAG_TYPE_KEY)
                .params(params).isMultipart(true)
                .execute(new LoadingCallback<String>(null, null) {
                    @Override
                    public void onSuccess(String responseData, Call call, Response response) {

                        try {
                            JSONObject obj = new JSONObject(responseData);
                            switch (obj.optInt("status")) {
                                case 1000:
                                    loading.setStatus(LoadingLayout.SUCCESS);
                                    ShoppingAddressListData mData = GsonUtils.parseJSON(responseData, ShoppingAddressListData.class);
                                    List<ShoppingAddressListData.DataBean.AddressListBean> address_list = mData.getData().getAddress_list();
                                    // The allowance is stored even when the list is empty, so the
                                    // add button follows the server's latest figure.
                                    address_num=mData.getData().getAllow_add_num();
                                    if(address_list.size()==0)
                                    {
                                        // On an empty list only the empty state is shown. The
                                        // adapter's list and the count text keep whatever the
                                        // previous load put there.
                                        loading.setEmptyText("暂无数据").setStatus(LoadingLayout.EMPTY);
                                    }
                                    else
                                    {
                                        Logger.e("地址列表",mData.toString());
                                        tvAddressNum.setText("还可以添加" +mData.getData().getAllow_add_num()+"个地址");
                                        addressListBeanList.clear();
                                        addressListBeanList.addAll(address_list);
                                        shoppingNewAddressAdapter.notifyDataSetChanged();
                                        // For example, a fresh account with all 10 slots free
                                        // clears the selection, so the loop below finds no match
                                        // for it.
                                        if(mData.getData().getAllow_add_num()==10){
                                            address_id=null;
                                        }
                                    }

                                    // Only ever sets isSelect to true. It is reset only before
                                    // opening the manager, so a selection deleted there is noticed
                                    // after the reload.
                                    if (address_list != null&&address_list.size()>0) {
                                        for (int i = 0; i < address_list.size(); i++) {
                                            if (address_list.get(i).getAddress_id().equals(address_id)) {
                                                isSelect=true;
                                                break;
                                            }
                                        }
                                    }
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
                        // Any request failure switches the loading layout to its error state.
                        // Unlike the manage screen, no toast is shown.
                        loading.setStatus(LoadingLayout.ERROR);
                    }
                });
    }


    @OnClick({R.id.titlebar_left, R.id.titlebar_right_tv, R.id.Re_new_address})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.titlebar_left:
                Logger.e("address_id",""+isSelect);
                Finish();
                break;
            case R.id.titlebar_right_tv:
                // Cleared before opening the manager, so only the reload after returning can set
                // it again, and only if the address still exists.
                isSelect=false;
                Intent intent1 = new Intent(this, ManageGoodsAddressActivity.class);
                // Uses the same request code as the add path, so returning from either screen
                // reloads the list.
                startActivityForResult(intent1, STARTACTIVITY_ADDRESS);
                break;
            case R.id.Re_new_address:
                // A zero allowance, including the initial value before the first load, refuses
                // adding.
                if (address_num == 0) {
                    ToastUtils.showShortBottom("最多可添加10个地址");
                } else {
                    Intent intent = new Intent(this, NewAddressEditActivity.class);
                    intent.putExtra("type", "2");
                    intent.putExtra("address_id", "");
                    intent.putExtra("title", "新增地址");
                    startActivityForResult(intent, STARTACTIVITY_ADDRESS);
                }
                break;
        }
    }

    private void Finish()
    {
        // Example: called with "57", and the list contains "57", so "57" is returned. If the
        // manager deleted it, the reload finds no match and null is returned.
        if(isSelect==false)
        {
            address_id=null;
        }
        Intent intent = new Intent();
        intent.putExtra("address_id", address_id);
        // The result is always RESULT_OK. A null address_id in the extras is the way this screen
        // tells the caller that nothing is selected.
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == STARTACTIVITY_ADDRESS) {
            GetData();
        }
    }


    @Override
    @Instrumented
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        VdsAgent.onItemClick(this, adapterView, view, i, l);
        // The index i refers to the shared list, which matches the adapter's rows after the last
        // successful non-empty load.
        ShoppingAddressListData.DataBean.AddressListBean addressListBean = addressListBeanList.get(i);
        // A tapped row returns immediately, without the isSelect check that Finish() applies.
        String address_id = addressListBean.getAddress_id();
        Intent intent = new Intent();
        intent.putExtra("address_id", address_id);
        setResult(RESULT_OK, intent);
        finish();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling by tag keeps late list responses from updating the loading layout or the
        // adapter after this screen has closed.
        OkGo.getInstance().cancelTag(TAG_TYPE_KEY);
    }
}
