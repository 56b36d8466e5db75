/*
 * Fetches the recommended products once and shows them in a RecyclerView. initView builds the
 * loading and pull-to-refresh views first, because initData hands both to LoadingCallback. The
 * request posts appFlag=1, and onSuccess either shows an empty state or fills the adapter and
 * marks the layout SUCCESS. Tapping a row opens ProductDetailActivity with a link built from that
 * row's pro_num. All requests are tagged with TAG so onDestroy can cancel whatever is still in
 * flight.
 */
package com.jalvivik.ui.product;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lzy.okgo.OkGo;
import com.jalvivik.R;
import com.jalvivik.model.GroupData;
import com.jalvivik.ui.base.BaseActivity;
import com.jalvivik.utils.glide.GlideUtils;
import com.jalvivik.utils.http.GsonUtils;
import com.jalvivik.utils.http.LoadingCallback;
import com.jalvivik.view.LoadingLayout;
import com.jalvivik.view.pulltorefresh.mPtrClassicFrameLayout;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 保险产品列表：首页接口(index/index)的推荐保险，每行同首页，点击进入产品详情
 */
public class ProductListActivity extends BaseActivity {
    /**
     * This is also the OkGo request tag, which ties the request in initData to the cancel in
     * onDestroy.
     */
    private static final String TAG = "ProductListActivity";
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    private LoadingLayout loading;
    private mPtrClassicFrameLayout mSwipeRefreshLayout;
    private BaseQuickAdapter<GroupData.DataBean.CommendBean.ListBean, BaseViewHolder> mAdapter;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_product_list;
    }

    @Override
    protected void initView() {
        setTitle("保险产品");
        // Both views must exist before initData runs, since the callback receives them and
        // onSuccess sets their states.
        loading = showLoading();
        mSwipeRefreshLayout = showRefreshing();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter starts with no data; setNewData in onSuccess supplies the rows.
        mAdapter = new BaseQuickAdapter<GroupData.DataBean.CommendBean.ListBean, BaseViewHolder>(R.layout.item_home_featured_insurance, null) {
            @Override
            protected void convert(BaseViewHolder helper, GroupData.DataBean.CommendBean.ListBean item) {
                helper.setText(R.id.item_home_featured_insurance_age, item.getAge());
                helper.setText(R.id.item_home_featured_insurance_title, item.getName());
                // The price is shown as a currency sign followed by the raw fact_money text, with
                // no number formatting.
                helper.setText(R.id.item_home_featured_insurance_price, "￥" + item.getFact_money());
                GlideUtils.loadRemoteImage(ProductListActivity.this, item.getCommend_img(), (ImageView) helper.getView(R.id.item_home_featured_insurance_thumb));
                GlideUtils.loadRemoteImage(ProductListActivity.this, item.getImg_tiny(), (ImageView) helper.getView(R.id.item_home_featured_insurance_icon));
            }
        };
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The row's pro_num is read from the adapter, so it always matches the data
                // currently shown.
                String pro_num = mAdapter.getItem(position).getPro_num();
                Intent intent = new Intent(ProductListActivity.this, ProductDetailActivity.class);
                // ProductDetailActivity reads only product_link; this extra is passed along under
                // its key as spelled.
                intent.putExtra("product_mun", pro_num);
                // The product page address is a fixed prefix with pro_num appended as a query
                // value without encoding.
                intent.putExtra("product_link", "https://wap.shop.example/NewProduct/detail?pro_num=" + pro_num);
                startActivity(intent);
            }
        });
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void initData() {
        Map<String, String> params = new HashMap<>();
        params.put("appFlag", "1");
        OkGo.<String>post("https://api.shop.example/Api/V1_4//index/index")
                .tag(TAG)
                .params(params)
                .isMultipart(true)
                .execute(new LoadingCallback<String>(loading, mSwipeRefreshLayout) {
                    @Override
                    public void onSuccess(String responseData, Call call, Response response) {
                        try {
                            JSONObject obj = new JSONObject(responseData);
                            // Any status other than 1000 shows the response's data field as the
                            // empty-state text and skips parsing.
                            if (obj.optInt("status") != 1000) {
                                loading.setEmptyText(obj.optString("data")).setStatus(LoadingLayout.EMPTY);
                                return;
                            }
                            // The rows are the commend list inside data of the parsed GroupData,
                            // so the same body is parsed twice: once as JSONObject for the status
                            // and once with Gson.
                            List<GroupData.DataBean.CommendBean.ListBean> list = GsonUtils.parseJSON(responseData, GroupData.class).getData().getCommend().getList();
                            mAdapter.setNewData(list);
                            // A successful response with zero items shows the fixed empty-state
                            // text instead of a blank list.
                            if (list.size() == 0) {
                                loading.setEmptyText("暂无数据").setStatus(LoadingLayout.EMPTY);
                            } else {
                                loading.setStatus(LoadingLayout.SUCCESS);
                            }
                        } catch (JSONException e) {
                            // A body that is not valid JSON is only logged; no status is set on
                            // the loading layout here.
                            e.printStackTrace();
                        }
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling by TAG stops a pending response from reaching the adapter and loading views
        // after the screen is gone.
        OkGo.getInstance().cancelTag(TAG);
    }
}
