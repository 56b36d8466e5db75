/*
 * Lists user consultation entries for one category, page by page, from the Wenda endpoint with
 * searchType 1. Arguments from newInstance give the starting category. initView sets up the
 * adapter, an empty-page header and the EventBus subscription, and initData asks for page 1.
 * Scrolling to the end fetches the next page, and an UpDateListWendaItemChangeEvent replaces the
 * category and starts again at page 1. The request callbacks and the event handler rely on
 * loading, mAdapter and ll_nodata, all set in initView.
 */
package com.brisario.ui.advisory;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.brisario.R;
import com.jalvivik.model.AdvisoryUserListData;
import com.jalvivik.ui.advisory.adapter.AdvisoryUserListAdapt;
import com.jalvivik.ui.base.BaseFragment;
import com.jalvivik.utils.Event;
import com.jalvivik.utils.http.GsonUtils;
import com.jalvivik.utils.http.LoadingCallback;
import com.jalvivik.view.LoadingLayout;
import com.jalvivik.view.pulltorefresh.CustomLoadMoreView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzy.okgo.OkGo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户的咨询列表
 */
public class FragmentUserAdvisoryList extends BaseFragment implements BaseQuickAdapter.RequestLoadMoreListener {

    private static final String TAG = "FragmentUserAdvisoryList";
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private static final String ARG_PARAM3 = "param3";

    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;

    private String mParam1;
    private int mParam2;
    /**
     * Category id sent with each request; it holds "" only until onCreate copies the argument, and
     * each category event replaces it.
     */
    private String mCateId = "";

    private LoadingLayout loading;
    private AdvisoryUserListAdapt mAdapter;
    /**
     * Page counter: 1 after initData or an event, raised by load-more, lowered after a failed
     * load-more.
     */
    private int mPage = 1;
    private LinearLayout ll_nodata;


    public FragmentUserAdvisoryList() {
        // Required empty public constructor
    }

    public static FragmentUserAdvisoryList newInstance(String param1, int position, String cat_id) {

        FragmentUserAdvisoryList fragment = new FragmentUserAdvisoryList();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putInt(ARG_PARAM2, position);
        args.putString(ARG_PARAM3, cat_id);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getInt(ARG_PARAM2);
            mCateId = getArguments().getString(ARG_PARAM3);
        }
    }

    @Override
    public int getCurrentLayoutId() {
        return R.layout.fragment_advisory_user_list;
    }

    @Override
    public void initView(View view) {

        // Paired with the unregister in onDestroy; from here on, category events reach
        // onUpDateListWendaItemChangeEvent.
        EventBus.getDefault().register(this);

        loading = showLoading(view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        mAdapter = new AdvisoryUserListAdapt(R.layout.item_advisory_about_user, null);
        mAdapter.setLoadMoreView(new CustomLoadMoreView());
        mAdapter.setOnLoadMoreListener(this, mRecyclerView);
        mRecyclerView.setAdapter(mAdapter);

        // A tap anywhere on a row opens its detail page, built from the item id, with
        // advisory_start_id 1; the teacher list reacts only to a button inside the row.
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent();
                intent.setClass(mContext, AdvisoryDetailActivity.class);
                intent.putExtra("advisory_url", "https://m.babyedu.example/consult/myZxDetail/" + mAdapter.getItem(position).getId());
                intent.putExtra("advisory_start_id", 1);
                startActivity(intent);
            }
        });

        // The empty-page view is added as a list header, so it can be shown or hidden per response
        // while rows stay below it.
        View layout_empty_page = LayoutInflater.from(getActivity()).inflate(R.layout.layout_empty_page, null);
        ll_nodata = layout_empty_page.findViewById(R.id.layout_empty_page);
        mAdapter.addHeaderView(layout_empty_page);

    }

    @Override
    protected void initData() {
        mPage = 1;
        RequestProduct(mPage, mCateId);
    }

    /**
     * The parameter names shadow the fields: the callback sees the page this request asked for and
     * resets the counter through FragmentUserAdvisoryList.this.
     */
    private void RequestProduct(int mPage, String cate_id) {
        Map<String, String> params = new HashMap<>();
        params.put("page", mPage + "");
        // This request uses the same endpoint and parameters as the teacher list except
        // searchType, which is "1" here.
        params.put("searchType", "1");
        params.put("cate_id", cate_id);
        params.put("platform", "2");

        OkGo.post("https://api.babyedu.example/Api/V1_4//Wenda/showIndex")
                .tag(TAG)
                .params(params)
                .isMultipart(true)
                .execute(new LoadingCallback<String>(null, null) {

                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        try {

                            JSONObject obj = new JSONObject(s);
                            switch (obj.optInt("status")) {
                                case 1000:

                                    // Only status 1000 sets the loading page to SUCCESS and parses
                                    // the body.
                                    loading.setStatus(LoadingLayout.SUCCESS);
                                    AdvisoryUserListData mData = GsonUtils.parseJSON(s, AdvisoryUserListData.class);

                                    List<AdvisoryUserListData.DataBean.ListBean> mListData = new ArrayList<>();
                                    mListData.addAll(mData.getData().getList());

                                    // An empty page 1 clears the rows and shows the empty-page
                                    // header. Otherwise the header is hidden: page 1 replaces the
                                    // rows, later pages append and complete load-more, and an
                                    // empty later page calls loadMoreEnd, so for example an empty
                                    // page 5 stops further load-more.
                                    if (mListData.size() == 0 && mPage == 1) {
                                        mAdapter.setNewData(mListData);
                                        ll_nodata.setVisibility(View.VISIBLE);

                                    } else {
                                        ll_nodata.setVisibility(View.GONE);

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
                                    // Other statuses show the empty-page header on any page.
                                    ll_nodata.setVisibility(View.VISIBLE);
                                    // A refused load-more is marked failed; a tap on the footer asks for the same page again.
                                    if (mPage > 1) {
                                        FragmentUserAdvisoryList.this.mPage = mPage - 1;
                                        mAdapter.loadMoreFail();
                                    }
                                    break;
                            }

                        } catch (JSONException e) {
                            // A body that is not JSON is only logged, leaving the rows and loading
                            // state unchanged.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        // A failed load-more marks the footer failed, and a tap on it asks for the same page again; a failed first page shows the error.
                        if (mPage > 1) {
                            FragmentUserAdvisoryList.this.mPage = mPage - 1;
                            mAdapter.loadMoreFail();
                        } else {
                            loading.setStatus(LoadingLayout.ERROR);
                        }
                    }

                });
    }

    @Override
    public void onLoadMoreRequested() {
        // Raises the counter before the request, for example from 2 to 3; if the callback sees
        // page 3 fail it goes back to 2, so the next scroll asks for page 3 again.
        mPage++;
        RequestProduct(mPage, mCateId);
    }

    //注册事件
//订阅一个参数的事件
    @Subscribe
    public void onUpDateListWendaItemChangeEvent(Event.UpDateListWendaItemChangeEvent event) {
        // event.position is used as the category id; showing LOADING and restarting at page 1
        // makes the first response replace the rows.
        mCateId = event.position;
        loading.setStatus(LoadingLayout.LOADING);
        mPage = 1;

        RequestProduct(mPage, mCateId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

}
