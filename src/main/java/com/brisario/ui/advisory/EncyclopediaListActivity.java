/*
 * Shows a paged list of encyclopedia articles under a grid of category chips, and one POST request
 * feeds both. initView builds the article adapter and inflates a header holding the four-column
 * chip grid and a no-data view. initData then asks for page 1. Tapping a chip stores its id in
 * cate_id, highlights it and reloads from page 1, and reaching the list end calls
 * onLoadMoreRequested for the next page. Each status-1000 response rebuilds the chips and either
 * replaces or extends the articles, depending on the page it asked for.
 */
package com.brisario.ui.advisory;

import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.brisario.R;
import com.jalvivik.model.EncyclopediaListData;
import com.jalvivik.ui.advisory.EncyclopediaDetailWebActivity;
import com.jalvivik.ui.advisory.adapter.EncyclopediaAdapt;
import com.jalvivik.ui.base.BaseActivity;
import com.jalvivik.utils.ToastUtils;
import com.jalvivik.utils.glide.GlideUtils;
import com.jalvivik.utils.http.GsonUtils;
import com.jalvivik.utils.http.LoadingCallback;
import com.jalvivik.view.GridLayout.SuperGridView;
import com.jalvivik.view.LoadingLayout;
import com.jalvivik.view.pulltorefresh.CustomLoadMoreView;
import com.jalvivik.view.pulltorefresh.mPtrClassicFrameLayout;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzy.okgo.OkGo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 百科
 */

public class EncyclopediaListActivity extends BaseActivity implements BaseQuickAdapter.RequestLoadMoreListener {
    private static final String TAG = "ActivityListActivity";

    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView_encyclopedia;

    /**
     * Empty-result view inside the list header; it is shown only when page 1 comes back with no
     * articles.
     */
    private LinearLayout mRecyclerView_encyclopedia_nodata;

    /**
     * Position of the highlighted chip in the header grid; -1 matches no position, so no chip is
     * highlighted until one is tapped.
     */
    private int index_head = -1;
    private LoadingLayout loading;
    private mPtrClassicFrameLayout mSwipeRefreshLayout;
    private EncyclopediaAdapt mAdapter;
    private HeadSortAdapt mAdapter_Head;
    /**
     * Category filters sent with each request; this class reassigns only cate_id, on a chip tap,
     * so cate_sid and s_cate_id always go out as "0".
     */
    private String cate_id = "0";
    private String cate_sid = "0";
    private String s_cate_id = "0";
    /**
     * Page counter for the next request: reset to 1 by initData and chip taps, raised by
     * load-more, lowered again when a load-more fails.
     */
    private int mPage = 1;
    /**
     * Once a chip is tapped it stays 1, so later load-more requests also show the loading dialog;
     * only initData sets it back to 0.
     */
    private int is_show = 0;//0不显示 1显示

    List<EncyclopediaListData.DataBean.CategoryBean> mListData_Head = new ArrayList<>();

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_product_list;
    }

    @Override
    protected void initView() {
        setTitle("百科");
        loading = showLoading();
        mSwipeRefreshLayout = showRefreshing();

        mRecyclerView_encyclopedia.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView_encyclopedia.setNestedScrollingEnabled(false);

        mAdapter = new EncyclopediaAdapt(R.layout.item_advisory, null);
        mAdapter.setLoadMoreView(new CustomLoadMoreView());
        // Registers this activity so the adapter calls onLoadMoreRequested when the list scrolls
        // to its end.
        mAdapter.setOnLoadMoreListener(this, mRecyclerView_encyclopedia);
        mRecyclerView_encyclopedia.setAdapter(mAdapter);

        //item的点击事件
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(EncyclopediaListActivity.this, EncyclopediaDetailWebActivity.class);
                intent.putExtra("encyclopedia_detail_id", mAdapter.getItem(position).getBa_id());
                startActivity(intent);
            }
        });

        // Inflated without a parent and attached with addHeaderView at the end of initView, so the
        // chips and no-data view scroll above the articles.
        View inflate = getLayoutInflater().inflate(R.layout.fragment_encyclopedia_head, null, false);

        SuperGridView MyGridView_head;
        MyGridView_head = inflate.findViewById(R.id.mMyGridView);
        MyGridView_head.setNumColumns(4);
        mRecyclerView_encyclopedia_nodata = inflate.findViewById(R.id.mRecyclerView_encylopedia_data);
        mAdapter_Head = new HeadSortAdapt(mListData_Head);
        MyGridView_head.setAdapter(mAdapter_Head);
        MyGridView_head.setOnItemClickListener(new SuperGridView.OnItemClickListener() {
            @Override
            public void onItemClick(LinearLayout parent, View view, int position) {
                // select stores the position in index_head and redraws the grid, so the chip
                // changes colour before the request returns.
                mAdapter_Head.select(position);
                cate_id = mListData_Head.get(position).getId();
                mPage = 1;
                is_show = 1;
                RequestProduct(is_show, mPage);

            }
        });

        mAdapter.addHeaderView(inflate);
    }

    @Override
    protected void initData() {
        mPage = 1;
        is_show = 0;
        RequestProduct(is_show, mPage);
    }

    @Override
    public void onLoadMoreRequested() {
        // Example: after page 2 has loaded, the counter becomes 3 here; if page 3 is refused or
        // fails, the callback sets it back to 2, so the next load-more asks for page 3 again.
        mPage++;
        RequestProduct(is_show, mPage);

    }

    /**
     * Grid adapter over mListData_Head, the same list object the request callback clears and
     * refills, so notifyDataSetChanged is enough to show new categories.
     */
    private class HeadSortAdapt extends SuperGridView.Adapter {
        List<EncyclopediaListData.DataBean.CategoryBean> mListdata;

        //构造函数和数据源
        public HeadSortAdapt(List<EncyclopediaListData.DataBean.CategoryBean> listdata) {
            this.mListdata = listdata;
        }

        public void select(int position) {
            index_head = position;
            this.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return mListdata.size();
        }


        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int pos) {
            // Each call inflates a fresh cell, loads the remote picture through Glide and colours
            // the title: the cell whose pos equals index_head gets #f1c142 and every other cell
            // gets #333333, so after a tap on chip 2 only cell 2 is yellow.
            View inflate = getLayoutInflater().inflate(R.layout.item_advisory_headsort, null);

            ImageView thumb = inflate.findViewById(R.id.item_advisory_headsort_thumb);
            TextView title = inflate.findViewById(R.id.item_advisory_headsort_title);
            title.setText(mListdata.get(pos).getName());

            GlideUtils.loadRemoteImage(EncyclopediaListActivity.this, mListdata.get(pos).getPicture(), thumb);

            if (index_head == pos) {
                title.setTextColor(Color.parseColor("#f1c142"));
            } else {
                title.setTextColor(Color.parseColor("#333333"));

            }

            return inflate;
        }
    }

    /**
     * The parameters shadow the fields of the same name, so inside the callback mPage is the page
     * this request asked for, not the live counter; writes to the counter go through
     * EncyclopediaListActivity.this.
     */
    private void RequestProduct(int is_show, int mPage) {

        if (is_show == 1) {
            showLoadingDialog();
        }

        Map<String, String> params = new HashMap<>();
        params.put("cate_id", cate_id);
        params.put("cate_sid", cate_sid);
        params.put("s_cate_id", s_cate_id);
        params.put("p", mPage + "");

        OkGo.post("https://api.babyedu.example/Api/V1_4//BaikeArticle/index")
                .tag(TAG)
                .params(params)
                .isMultipart(true)
                .execute(new LoadingCallback<String>(null, null) {

                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        // These run for every response that arrives, whatever its status, and
                        // clear the loading page, refresh spinner and dialog before the body is
                        // read; a body that is not JSON is only logged by the catch below.
                        loading.setStatus(LoadingLayout.SUCCESS);
                        mSwipeRefreshLayout.refreshComplete();
                        dismissLoadingDialog();
                        try {
                            JSONObject obj = new JSONObject(s);
                            switch (obj.optInt("status")) {
                                case 1000:
                                    EncyclopediaListData mData = GsonUtils.parseJSON(s, EncyclopediaListData.class);

                                    // The chip list is rebuilt from every status-1000 response,
                                    // load-more pages included; index_head is not reset, so the
                                    // highlight stays on the same position.
                                    mListData_Head.clear();
                                    mListData_Head.addAll(mData.getData().getCategory());
                                    mAdapter_Head.notifyDataSetChanged();

                                    List<EncyclopediaListData.DataBean.ArticleBean.ListBean> mListData = new ArrayList<>();
                                    mListData.addAll(mData.getData().getArticle().getList());

                                    // Page 1 with no articles clears the list, shows the no-data
                                    // view and ends load-more. Otherwise the view is hidden: page
                                    // 1 rows replace the list, later rows are appended, and an
                                    // empty later page ends load-more, so for example an empty
                                    // page 3 stops further requests.
                                    if (mData.getData().getArticle().getList().size() == 0 && mPage==1) {
                                        mRecyclerView_encyclopedia_nodata.setVisibility(View.VISIBLE);
                                        mAdapter.setNewData(mListData);
                                        mAdapter.loadMoreEnd();
                                    }else {
                                        mRecyclerView_encyclopedia_nodata.setVisibility(View.GONE);
                                        if (mListData.size() > 0) {
                                            if (mPage == 1) {
                                                mAdapter.setNewData(mListData);
                                            } else {
                                                mAdapter.addData(mListData);
                                                mAdapter.loadMoreComplete();
                                            }
                                        } else {
                                            mAdapter.loadMoreEnd();

                                        }
                                    }

                                    break;

                                default:
                                    // Any other status shows the response's data field as a toast.
                                    ToastUtils.showShort("" + obj.optString("data"));
                                    // A refused load-more is marked failed; a tap on the footer asks for the same page again.
                                    if (mPage > 1) {
                                        EncyclopediaListActivity.this.mPage = mPage - 1;
                                        mAdapter.loadMoreFail();
                                    }
                                    break;


                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        mSwipeRefreshLayout.refreshComplete();
                        dismissLoadingDialog();
                        // A failed load-more marks the footer failed, and a tap on it asks for the same page again; a failed first page shows the error.
                        if (mPage > 1) {
                            EncyclopediaListActivity.this.mPage = mPage - 1;
                            mAdapter.loadMoreFail();
                        } else {
                            loading.setStatus(LoadingLayout.ERROR);
                        }
                    }

                });


    }

}
