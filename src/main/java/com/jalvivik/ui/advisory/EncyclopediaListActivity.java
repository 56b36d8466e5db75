/*
 * Shows a paged list of encyclopedia articles below a grid of category tiles that sits in the
 * list's header. initView builds the article adapter and the header grid, and initData loads page
 * 1. onLoadMoreRequested and tile taps then request further pages, or restart at page 1, through
 * RequestProduct. Each successful reply refills the category tiles and either replaces or appends
 * the article rows. The fields cate_id, mPage and is_show carry the current filter, page and
 * dialog mode from one call to the next, and the inner HeadSortAdapt reads the same category list
 * that the replies fill.
 */
package com.jalvivik.ui.advisory;

import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzy.okgo.OkGo;
import com.jalvivik.R;
import com.jalvivik.model.EncyclopediaListData;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class EncyclopediaListActivity extends BaseActivity implements BaseQuickAdapter.RequestLoadMoreListener {
    /**
     * Tag attached to each list request sent through OkGo.
     */
    private static final String TAG = "ActivityListActivity";
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView_encyclopedia;
    /**
     * Position of the highlighted category tile. The starting value -1 matches no position, so no
     * tile is highlighted until one is tapped; HeadSortAdapt.select writes it and
     * HeadSortAdapt.getView reads it.
     */
    private int index_head = -1;
    private EncyclopediaAdapt mAdapter;
    private HeadSortAdapt mAdapter_Head;
    /**
     * The grid adapter receives this same list instance, so the response handler clears and
     * refills it in place and notifyDataSetChanged shows the new categories without building a new
     * adapter.
     */
    List<EncyclopediaListData.DataBean.CategoryBean> mListData_Head = new ArrayList<>();
    private mPtrClassicFrameLayout mSwipeRefreshLayout;
    /**
     * Filter values sent with every request. cate_id is replaced by the id of a tapped category,
     * while the other two keep "0" in this class.
     */
    private String cate_id = "0";
    private String cate_sid = "0";
    private String s_cate_id = "0";
    /**
     * Page last requested. It is incremented before a load-more request and stepped back by one
     * when that request fails or is refused.
     */
    private int mPage = 1;
    /**
     * When this is 1, RequestProduct opens a blocking loading dialog. A category tap sets it to 1,
     * so later load-more requests in that category show the dialog too; the first automatic load
     * uses 0.
     */
    private int is_show = 0;
    private LoadingLayout loading;
    /**
     * Empty-state view taken from the header layout, so it scrolls with the category grid instead
     * of replacing the list.
     */
    private LinearLayout mRecyclerView_encyclopedia_nodata;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_product_list;
    }

    @Override
    protected void initView() {
        setTitle("百科");
        // The LoadingLayout is switched to SUCCESS on any server reply, and to ERROR only when
        // page 1 fails to arrive.
        loading = showLoading();
        mSwipeRefreshLayout = showRefreshing();
        mRecyclerView_encyclopedia.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView_encyclopedia.setNestedScrollingEnabled(false);
        // The adapter starts with no rows; rows arrive through setNewData or addData in the
        // response handler.
        mAdapter = new EncyclopediaAdapt(R.layout.item_advisory, null);
        mAdapter.setLoadMoreView(new CustomLoadMoreView());
        // Binds load-more to this RecyclerView, so reaching the footer makes the adapter call
        // onLoadMoreRequested.
        mAdapter.setOnLoadMoreListener(this, mRecyclerView_encyclopedia);
        mRecyclerView_encyclopedia.setAdapter(mAdapter);
        /**
         * 列表选项卡的点击
         */
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(EncyclopediaListActivity.this, EncyclopediaDetailWebActivity.class);
                // Passes the clicked article's id to the detail screen under the extra key
                // encyclopedia_detail_id.
                intent.putExtra("encyclopedia_detail_id", mAdapter.getItem(position).getBa_id());
                startActivity(intent);
            }
        });

        /*
        头
         */
        View inflate = getLayoutInflater().inflate(R.layout.fragment_encyclopedia_head, null, false);
        SuperGridView MyGridView_head = (SuperGridView) inflate.findViewById(R.id.mMyGridView);
        // Four tiles per row.
        MyGridView_head.setNumColumns(4);
        mRecyclerView_encyclopedia_nodata = (LinearLayout) inflate.findViewById(R.id.mRecyclerView_encylopedia_data);
        mAdapter_Head = new HeadSortAdapt(mListData_Head);
        MyGridView_head.setAdapter(mAdapter_Head);
        MyGridView_head.setOnItemClickListener(new SuperGridView.OnItemClickListener() {
            @Override
            public void onItemClick(LinearLayout parent, View view, int position) {
                // The highlight is set before the request, so the tapped tile changes colour even
                // if the request then fails.
                mAdapter_Head.select(position);
                // Switching category restarts at page 1 with the dialog shown. For example,
                // tapping the third tile sends that category's id as cate_id, and a successful
                // reply replaces all rows through setNewData.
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
        // The first load uses is_show 0, so only the LoadingLayout shows progress and no dialog
        // opens.
        RequestProduct(is_show, mPage);
    }

    @Override
    public void onLoadMoreRequested() {
        // For example, after page 2 has loaded, reaching the footer requests page 3 with the
        // current filter and dialog mode.
        mPage += 1;
        RequestProduct(is_show, mPage);
    }

    // 百科文章列表接口，type为1时显示加载对话框
    private void RequestProduct(final int type, final int mPage) {
        // Both callbacks call dismissLoadingDialog to close this dialog.
        if (type == 1) {
            showLoadingDialog();
        }
        String urls = "https://api.app.example/Api/V1_4//BaikeArticle/index";
        Map<String, String> params = new HashMap<>();
        params.put("cate_id", cate_id);
        params.put("cate_sid", cate_sid);
        params.put("s_cate_id", s_cate_id);
        // The page number is sent as its string form under the key p.
        params.put("p", "" + mPage);

        OkGo.<String>post(urls)
                .tag(TAG)
                .params(params)
                .isMultipart(true)
                .execute(new LoadingCallback<String>(null, null) {

                    @Override
                    public void onSuccess(String responseData, Call call, Response response) {
                        // These three steps run on every reply, whatever its status, so the
                        // spinner, the pull-to-refresh and the dialog all stop before the body is
                        // parsed.
                        loading.setStatus(LoadingLayout.SUCCESS);
                        mSwipeRefreshLayout.refreshComplete();
                        dismissLoadingDialog();
                        try {
                            JSONObject obj = new JSONObject(responseData);
                            int status = obj.optInt("status");
                            switch (status) {
                                case 1000:
                                    EncyclopediaListData mData = GsonUtils.parseJSON(responseData, EncyclopediaListData.class);
                                    // Every successful reply, load-more pages included, replaces
                                    // the category tiles with the ones in that reply.
                                    mListData_Head.clear();
                                    mListData_Head.addAll(mData.getData().getCategory());
                                    mAdapter_Head.notifyDataSetChanged();

                                    List<EncyclopediaListData.DataBean.ArticleBean.ListBean> mListData = new ArrayList<>();
                                    mListData.addAll(mData.getData().getArticle().getList());
                                    // On an empty page 1, the code shows the empty-state view,
                                    // clears the rows and ends load-more so the footer never asks
                                    // for page 2.
                                    if (mData.getData().getArticle().getList().size() == 0 && mPage == 1) {
                                        mRecyclerView_encyclopedia_nodata.setVisibility(View.VISIBLE);
                                        mAdapter.setNewData(mListData);
                                        mAdapter.loadMoreEnd();
                                    } else {
                                        mRecyclerView_encyclopedia_nodata.setVisibility(View.GONE);
                                        // A non-empty page 1 replaces the rows, and a non-empty
                                        // later page appends to them and re-arms the footer. An
                                        // empty later page, for example page 4 with no items, ends
                                        // load-more.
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
                                    // When the status is not 1000, the server's data field is
                                    // shown as a toast.
                                    ToastUtils.showShort("" + obj.optString("data"));
                                    // A refused load-more is marked failed; a tap on the footer asks for the same page again.
                                    if (mPage > 1) {
                                        // The qualified name is needed because the parameter mPage
                                        // hides the field. For example, a refused page 3 sets the
                                        // field back to 2, so the next load-more asks for 3 again.
                                        EncyclopediaListActivity.this.mPage = mPage - 1;
                                        mAdapter.loadMoreFail();
                                    }
                                    break;
                            }
                        } catch (JSONException e) {
                            // A reply that is not valid JSON is only logged, and the list and
                            // footer keep their current state.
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
                            // For example, if page 2 fails the field returns to 1, and the retry
                            // increments it back to 2.
                            EncyclopediaListActivity.this.mPage = mPage - 1;
                            mAdapter.loadMoreFail();
                        } else {
                            loading.setStatus(LoadingLayout.ERROR);
                        }
                    }
                });
    }

    /**
     * 百科分类
     */
    private class HeadSortAdapt extends SuperGridView.Adapter {
        /**
         * Holds the same list instance as mListData_Head, so refills made by the response handler
         * show up here.
         */
        List<EncyclopediaListData.DataBean.CategoryBean> mListdata;

        public HeadSortAdapt(List<EncyclopediaListData.DataBean.CategoryBean> listdata) {
            mListdata = listdata;
        }

        /**
         * Stores the position in the activity's index_head, then redraws all tiles so only that
         * tile is highlighted.
         */
        public void select(int position) {
            index_head = position;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return mListdata.size();
        }

        @Override
        public Object getItem(int position) {
            // getItem and getItemId return null and 0; getView reads mListdata by position
            // instead.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int pos) {
            // Inflates a fresh tile for the given position and fills it with that category's name
            // and remote picture.
            View inflate = getLayoutInflater().inflate(R.layout.item_advisory_headsort, null);
            ImageView thumb = (ImageView) inflate.findViewById(R.id.item_advisory_headsort_thumb);
            TextView title = (TextView) inflate.findViewById(R.id.item_advisory_headsort_title);
            title.setText(mListdata.get(pos).getName());
            GlideUtils.loadRemoteImage(EncyclopediaListActivity.this, mListdata.get(pos).getPicture(), thumb);
            // The selected tile gets the highlight colour and the rest get the normal text colour;
            // while index_head is -1, every tile uses the normal colour.
            if (index_head == pos) {
                title.setTextColor(Color.parseColor("#f1c142"));
            } else {
                title.setTextColor(Color.parseColor("#333333"));
            }

            return inflate;
        }
    }
}
