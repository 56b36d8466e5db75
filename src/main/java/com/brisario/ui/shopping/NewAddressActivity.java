/*
 * Lets the user pick a delivery address from their saved list and returns the chosen address_id to
 * the caller with RESULT_OK. The id passed in is given to the adapter as the current selection,
 * and GetData sets isSelect when that id is still among the loaded addresses. Tapping a row
 * returns that row's id at once. The back key and the title icon go through Finish, which returns
 * the incoming id only if isSelect is true and null otherwise. The manage and add buttons start
 * other screens with STARTACTIVITY_ADDRESS, and the list reloads when they return.
 */
package com.brisario.ui.shopping;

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

import com.brisario.R;
import com.jalvivik.db.UserDb;
import com.jalvivik.model.ShoppingAddressListData;
import com.jalvivik.ui.base.BaseActivity;
import com.jalvivik.ui.shopping.adapter.ShoppingNewAddressAdapter;
import com.jalvivik.utils.ToastUtils;
import com.jalvivik.utils.http.GsonUtils;
import com.jalvivik.utils.http.LoadingCallback;
import com.jalvivik.view.LoadingLayout;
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

/**
 * @模块:选择地址
 */
public class NewAddressActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    @BindView(R.id.titlebar_left)
    ImageView titlebarLeft;//返回
    @BindView(R.id.titlebar_title)
    TextView titlebarTitle;//标题
    @BindView(R.id.titlebar_right_tv)
    TextView titlebarRightTv;//管理
    @BindView(R.id.tv_address_num)
    TextView tvAddressNum;//还可以添加多少个地址
    @BindView(R.id.Mlistview)
    ListView Mlistview;//地址列表显示
    @BindView(R.id.Re_new_address)
    LinearLayout ReNewAddress;//新增地址

    private static final String TAG_TYPE_KEY = "NewAddressActivity_list";//标识

    List<ShoppingAddressListData.DataBean.AddressListBean> addressListBeanList = new ArrayList<>();//地址列表数据集合

    private ShoppingNewAddressAdapter shoppingNewAddressAdapter;//新建地址列表适配器
    /**
     * Copied from allow_add_num on each successful load, and the add button refuses when it is 0.
     * It stays 0 until the first load succeeds, so adding is blocked before then.
     */
    private int address_num;//可添加地址数量
    private static int STARTACTIVITY_ADDRESS = 1;//地址请求requestCode
    /**
     * Read from the launching intent in initView. getExtras() is used without a null check, so the
     * intent must carry extras.
     */
    private String address_id;//地址的id，选择传入的address_id，确认地址后传回去
    /**
     * Set to true only when a load finds address_id in the list. It is cleared before the manage
     * screen opens, so an address deleted there is not returned.
     */
    private boolean isSelect = false;//是否选择地址
    private LoadingLayout loading;//加载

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

        address_id = getIntent().getExtras().getString("address_id");
        shoppingNewAddressAdapter = new ShoppingNewAddressAdapter(this, addressListBeanList);
        shoppingNewAddressAdapter.setAddress_id(address_id);//传入选中的地址id
        Mlistview.setAdapter(shoppingNewAddressAdapter);
        Mlistview.setOnItemClickListener(this);
    }

    @Override
    protected void initData() {
        GetData();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key goes through Finish so the result is set before the activity closes,
        // instead of taking super.onKeyDown's default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {//监听返回事件
            Finish();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    //地址列表
    private void GetData() {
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
                            switch (obj.optInt("status")) {
                                case 1000:
                                    loading.setStatus(LoadingLayout.SUCCESS);
                                    ShoppingAddressListData mData = GsonUtils.parseJSON(s, ShoppingAddressListData.class);
                                    List<ShoppingAddressListData.DataBean.AddressListBean> address_list = mData.getData().getAddress_list();
                                    // Stored before the empty check, so the add button knows the
                                    // remaining count even when there are no addresses.
                                    address_num = mData.getData().getAllow_add_num();
                                    // An empty list switches the layout to its EMPTY state and
                                    // returns early. The count text, the adapter data and isSelect
                                    // stay as they were.
                                    if (address_list.size() == 0) {
                                        loading.setEmptyText("暂无数据").setStatus(LoadingLayout.EMPTY);
                                        return;
                                    }
                                    Logger.e("地址列表", mData.toString());
                                    tvAddressNum.setText("还可以添加" + mData.getData().getAllow_add_num() + "个地址");
                                    addressListBeanList.clear();
                                    addressListBeanList.addAll(address_list);
                                    shoppingNewAddressAdapter.notifyDataSetChanged();

                                    // When allow_add_num is 10, address_id becomes null. The loop
                                    // below then cannot match, and Finish returns null.
                                    if (mData.getData().getAllow_add_num() == 10) {
                                        address_id = null;
                                    }
                                    // 判断选中的地址是否存在
                                    if (address_list != null && address_list.size() > 0) {
                                        for (int i = 0; i < address_list.size(); i++) {
                                            if (address_list.get(i).getAddress_id().equals(address_id)) {
                                                isSelect = true;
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
                        // A network failure shows the loading layout's ERROR state instead of a
                        // toast.
                        loading.setStatus(LoadingLayout.ERROR);
                    }
                });
    }

    @OnClick({R.id.titlebar_left, R.id.titlebar_right_tv, R.id.Re_new_address})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.titlebar_left://返回
                Logger.e("address_id", "" + isSelect);
                Finish();
                break;
            case R.id.titlebar_right_tv: //管理按钮
                isSelect = false;
                Intent intent_manage = new Intent(NewAddressActivity.this, ManageGoodsAddressActivity.class);
                startActivityForResult(intent_manage, STARTACTIVITY_ADDRESS);
                break;
            case R.id.Re_new_address: //新增地址
                // The limit comes from the server's allow_add_num, not from the list size as on
                // the manage screen.
                if (address_num == 0) {
                    ToastUtils.showShortBottom("最多可添加10个地址");
                    return;
                }
                Intent intent_add = new Intent(NewAddressActivity.this, NewAddressEditActivity.class);
                intent_add.putExtra("type", "2");
                intent_add.putExtra("address_id", "");
                intent_add.putExtra("title", "新增地址");
                startActivityForResult(intent_add, STARTACTIVITY_ADDRESS);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any return from the manage or add screens reloads the list, whatever the resultCode.
        // This is how isSelect is worked out again after the manage screen.
        if (requestCode == STARTACTIVITY_ADDRESS) {
            GetData();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // A row tap returns that row's id directly without going through Finish, so isSelect plays
        // no part here. The local address_id hides the field of the same name.
        ShoppingAddressListData.DataBean.AddressListBean addressListBean = addressListBeanList.get(i);
        String address_id = addressListBean.getAddress_id();
        Intent intent = new Intent();
        intent.putExtra("address_id", address_id);
        setResult(RESULT_OK, intent);
        finish();
    }

    private void Finish() {
        // Example: the screen opens with address_id "A", and the user deletes A on the manage
        // screen. isSelect was reset before that screen opened and the reload finds no A, so null
        // is returned instead of "A".
        if (!isSelect) {
            address_id = null;
        }
        Intent intent_return = new Intent();
        intent_return.putExtra("address_id", address_id);
        setResult(RESULT_OK, intent_return);
        finish();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels this screen's pending requests by tag. ManageGoodsAddressActivity's requests use
        // their own tag and are not affected.
        OkGo.getInstance().cancelTag(TAG_TYPE_KEY);
    }

}
