/*
 * Fetches a paged list from the server with searchType "2" for one category and shows it in a
 * RecyclerView with load-more. The category id first comes from the arguments set in newInstance.
 * An EventBus event can later replace it and restart from page 1; initView registers for these
 * events and onDestroy unregisters. RequestProduct makes every request, and its callbacks replace
 * rows, append rows, end load-more, or step mPage back after a failure. Tapping a row's consult
 * button opens AdvisoryDetailActivity on a page built from that row's id.
 */
package com.jalvivik.ui.advisory;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzy.okgo.OkGo;
import com.orhanobut.logger.Logger;
import com.jalvivik.R;
import com.jalvivik.model.AdvisoryTeacherListData;
import com.jalvivik.ui.advisory.adapter.AdvisoryTeacherListAdapt;
import com.jalvivik.ui.base.BaseFragment;
import com.jalvivik.utils.Event;
import com.jalvivik.utils.http.GsonUtils;
import com.jalvivik.utils.http.LoadingCallback;
import com.jalvivik.view.LoadingLayout;
import com.jalvivik.view.pulltorefresh.CustomLoadMoreView;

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

public class FragmentTeacherAdvisoryList extends BaseFragment implements BaseQuickAdapter.RequestLoadMoreListener {
    /**
     * Tag attached to each request sent through OkGo.
     */
    private static final String TAG = "FragmentTeacherAdvisoryList";
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private static final String ARG_PARAM3 = "param3";
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    private String mParam1;
    /**
     * Category filter sent as cate_id. It comes from argument param3 at creation, and later from
     * event.position when a change event arrives.
     */
    private String mCateId;
    private int mParam2;
    /**
     * Page last requested. It is incremented before a load-more request and stepped back by one
     * when that request fails or is refused.
     */
    private int mPage = 1;
    /**
     * Empty-state view held inside the adapter's header.
     */
    private LinearLayout ll_nodata;
    private AdvisoryTeacherListAdapt mAdapter;

    private LoadingLayout loading;

    /**
     * The arguments go into a Bundle so they survive when the fragment is re-created, and onCreate
     * reads them back under the same keys.
     */
    public static FragmentTeacherAdvisoryList newInstance(String param1, int position, String cate_id) {
        FragmentTeacherAdvisoryList fragment = new FragmentTeacherAdvisoryList();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putInt(ARG_PARAM2, position);
        args.putString(ARG_PARAM3, cate_id);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If no arguments were set, the fields keep their defaults, so mCateId stays null until an
        // event sets it.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getInt(ARG_PARAM2);
            mCateId = getArguments().getString(ARG_PARAM3);
        }
    }

    @Override
    public int getCurrentLayoutId() {
        return R.layout.layout_norefresh_recycle;
    }

    @Override
    public void initView(View mView) {
        // Registering here lets onUpDateListWendaItemChangeEvent receive category changes;
        // onDestroy undoes the registration.
        EventBus.getDefault().register(this);
        loading = showLoading(mView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter starts empty; rows come from the response handler.
        mAdapter = new AdvisoryTeacherListAdapt(R.layout.item_advisory_about_teacher, null);
        mAdapter.setLoadMoreView(new CustomLoadMoreView());
        mAdapter.setOnLoadMoreListener(this, mRecyclerView);
        mRecyclerView.setAdapter(mAdapter);
        //直接跳转
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    // Only the consult button inside a row opens a screen, and other child clicks
                    // reach the default case. The detail screen receives a URL ending in the row's
                    // id and a start id of 1.
                    case R.id.item_advisory_about_teacher_go_advisory:
                        Intent Intent1 = new Intent();
                        Intent1.setClass(mContext, AdvisoryDetailActivity.class);
                        Intent1.putExtra("advisory_url", "https://m.app.example/consult/consultTeacher/" + mAdapter.getItem(position).getId());
                        Intent1.putExtra("advisory_start_id", 1);
                        startActivity(Intent1);
                        break;
                    default:
                        break;
                }
            }
        });
        // The empty-state layout is a header, so it sits above the rows and is shown or hidden by
        // changing its visibility.
        View layout_empty_page = LayoutInflater.from(getActivity()).
                inflate(R.layout.layout_empty_page, null);
        ll_nodata = (LinearLayout) layout_empty_page.findViewById(R.id.layout_empty_page);
        mAdapter.addHeaderView(layout_empty_page);
    }

    @Override
    protected void initData() {
        mPage = 1;
        // First load: page 1 with the category taken from the arguments.
        RequestProduct(mPage, mCateId);
    }

    /*
    获取数据
     */
    private void RequestProduct(final int page, String curr) {
        String urls;
        Map<String, String> params = new HashMap<>();
        // The page is sent as a string; for example, the third load-more after the first page
        // sends "4".
        params.put("page", "" + page);

        urls = "https://api.app.example/Api/V1_4//Wenda/showIndex";
        // searchType "2" and platform "2" are fixed for this list, while cate_id carries whatever
        // curr holds.
        params.put("searchType", "2");
        params.put("cate_id", curr);
        params.put("platform", "2");
        // Logs the request parameters at error level through Logger.
        Logger.e(params.toString());
        OkGo.<String>post(urls)
                .tag(TAG)
                .params(params)
                .isMultipart(true)
                .execute(new LoadingCallback<String>(null, null) {
                    @Override
                    public void onSuccess(String responseData, Call call, Response response) {
                        try {
                            JSONObject obj = new JSONObject(responseData);
                            int status = obj.optInt("status");
                            switch (status) {
                                case 1000:
                                    // Only status 1000 reads the list, and the LoadingLayout is
                                    // marked SUCCESS only in this case.
                                    loading.setStatus(LoadingLayout.SUCCESS);
                                    AdvisoryTeacherListData mData = GsonUtils.parseJSON(responseData, AdvisoryTeacherListData.class);
                                    List<AdvisoryTeacherListData.DataBean.ListBean> mListData = new ArrayList<>();
                                    mListData.addAll(mData.getData().getList());

                                    if (mListData.size() == 0 && page == 1) {//显示没有数据的页面
                                        mAdapter.setNewData(mListData);
                                        ll_nodata.setVisibility(View.VISIBLE);
                                    } else {
                                        ll_nodata.setVisibility(View.GONE);
                                        // A non-empty page 1 replaces the rows, and a non-empty
                                        // later page appends to them and re-arms the footer. An
                                        // empty later page ends load-more, so no further page is
                                        // requested.
                                        if (mListData.size() > 0) {
                                            if (page == 1) {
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
                                    // Any other status shows the empty-state view, whichever page
                                    // was requested, and leaves the LoadingLayout as it was.
                                    ll_nodata.setVisibility(View.VISIBLE);
                                    // A refused load-more is marked failed; a tap on the footer asks for the same page again.
                                    if (page > 1) {
                                        // For example, a refused page 3 sets mPage back to 2.
                                        mPage = page - 1;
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
                        // A failed load-more marks the footer failed, and a tap on it asks for the same page again; a failed first page shows the error.
                        if (page > 1) {
                            mPage = page - 1;
                            mAdapter.loadMoreFail();
                        } else {
                            // Only a failed page 1 reaches the error state, and this includes page
                            // 1 requested after a category-change event.
                            loading.setStatus(LoadingLayout.ERROR);
                        }
                    }
                });
    }

    @Override
    public void onLoadMoreRequested() {
        // Incrementing before the request keeps mPage equal to the page being requested.
        mPage++;
        RequestProduct(mPage, mCateId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
    //事件总线通知切换分类，重新加载第一页
    @Subscribe
    public void onUpDateListWendaItemChangeEvent(Event.UpDateListWendaItemChangeEvent event) {
        // event.position carries the new category id. The spinner is shown again and page 1 is
        // requested, and a successful reply replaces all rows through setNewData.
        mCateId = event.position;
        loading.setStatus(LoadingLayout.LOADING);
        mPage = 1;
        RequestProduct(mPage, mCateId);
    }
}
