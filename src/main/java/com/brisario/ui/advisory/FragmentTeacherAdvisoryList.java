/*
 * Lists teachers' consultation entries for one category, one page at a time, from the Wenda
 * endpoint with searchType 2. newInstance stores the category id in the arguments, and onCreate
 * copies it into mCateId. initView builds the adapter, an empty-page header and the EventBus
 * subscription, and initData requests page 1. Reaching the list end requests the next page, and an
 * UpDateListWendaItemChangeEvent switches the category and reloads from page 1. The request
 * callbacks and the event handler both use loading, mAdapter and ll_nodata, which initView sets.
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
import com.jalvivik.model.AdvisoryTeacherListData;
import com.jalvivik.ui.advisory.adapter.AdvisoryTeacherListAdapt;
import com.jalvivik.ui.base.BaseFragment;
import com.jalvivik.utils.Event;
import com.jalvivik.utils.http.GsonUtils;
import com.jalvivik.utils.http.LoadingCallback;
import com.jalvivik.view.LoadingLayout;
import com.jalvivik.view.pulltorefresh.CustomLoadMoreView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzy.okgo.OkGo;
import com.orhanobut.logger.Logger;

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
 * 老师的咨询列表
 */
public class FragmentTeacherAdvisoryList extends BaseFragment implements BaseQuickAdapter.RequestLoadMoreListener {
    private static final String TAG = "FragmentTeacherAdvisoryList";

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private static final String ARG_PARAM3 = "param3";

    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;

    /**
     * Page counter: reset to 1 by initData and category events, raised by load-more, lowered when
     * a load-more fails.
     */
    private int mPage = 1;
    private LoadingLayout loading;
    private AdvisoryTeacherListAdapt mAdapter;
    private LinearLayout ll_nodata;

    /**
     * mCateId is the category id sent with every request. It comes from the arguments and is
     * replaced by each UpDateListWendaItemChangeEvent.
     */
    private String mParam1;
    private int mParam2;
    private String mCateId;

    public FragmentTeacherAdvisoryList() {
        // Required empty public constructor
    }

    /**
     * position and cate_id go into the arguments bundle, not fields, so onCreate can read them
     * back whenever the fragment is created from its arguments.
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
        // Without an arguments bundle, mCateId stays null.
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
    public void initView(View view) {
        // Registered here and unregistered in onDestroy, so category events reach this fragment
        // from view setup until it is destroyed.
        EventBus.getDefault().register(this);

        loading = showLoading(view);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        mAdapter = new AdvisoryTeacherListAdapt(R.layout.item_advisory_about_teacher, null);
        mAdapter.setLoadMoreView(new CustomLoadMoreView());
        mAdapter.setOnLoadMoreListener(this, mRecyclerView);
        mRecyclerView.setAdapter(mAdapter);

        // Only the go-advisory button inside a row opens the detail screen; taps elsewhere on the
        // row are not handled here.
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.item_advisory_about_teacher_go_advisory:
                        Intent intent = new Intent();
                        intent.setClass(mContext, AdvisoryDetailActivity.class);
                        // The detail screen gets a web path ending in the item id, plus
                        // advisory_start_id 1.
                        intent.putExtra("advisory_url", "https://m.babyedu.example/consult/consultTeacher/" + mAdapter.getItem(position).getId());
                        intent.putExtra("advisory_start_id", 1);
                        startActivity(intent);
                        break;
                    default:
                        break;
                }
            }
        });

        // The empty-page view is added as a list header, so its visibility can be switched per
        // response while rows stay below it.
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
     * The parameters shadow the fields, so inside the callback mPage is the page this request
     * asked for; writes to the counter go through FragmentTeacherAdvisoryList.this.
     */
    private void RequestProduct(int mPage, String cate_id) {
        Map<String, String> params = new HashMap<>();
        params.put("page", mPage + "");
        // This request differs from FragmentUserAdvisoryList's only in searchType, "2" here
        // against "1" there.
        params.put("searchType", "2");
        params.put("cate_id", cate_id);
        params.put("platform", "2");
        Logger.e(params.toString());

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
                                    // loading is set to SUCCESS only under status 1000; any other
                                    // status leaves it as it was.
                                    loading.setStatus(LoadingLayout.SUCCESS);
                                    AdvisoryTeacherListData mData = GsonUtils.parseJSON(s, AdvisoryTeacherListData.class);

                                    List<AdvisoryTeacherListData.DataBean.ListBean> mListData = new ArrayList<>();
                                    mListData.addAll(mData.getData().getList());

                                    // Page 1 with no rows clears the list and shows the empty-page
                                    // header. Otherwise the header is hidden, page 1 rows replace
                                    // the list, later rows are appended, and an empty later page
                                    // ends load-more, so for example an empty page 4 stops further
                                    // requests.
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
                                    // Any other status shows the empty-page header, whatever the
                                    // page.
                                    ll_nodata.setVisibility(View.VISIBLE);
                                    // A refused load-more is marked failed; a tap on the footer asks for the same page again.
                                    if (mPage > 1) {
                                        FragmentTeacherAdvisoryList.this.mPage = mPage - 1;
                                        mAdapter.loadMoreFail();
                                    }
                                    break;
                            }

                        } catch (JSONException e) {
                            // A body that is not JSON is only logged; the list and loading state
                            // stay unchanged.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        // A failed load-more marks the footer failed, and a tap on it asks for the same page again; a failed first page shows the error.
                        if (mPage > 1) {
                            FragmentTeacherAdvisoryList.this.mPage = mPage - 1;
                            mAdapter.loadMoreFail();
                        } else {
                            loading.setStatus(LoadingLayout.ERROR);
                        }
                    }

                });
    }

    @Override
    public void onLoadMoreRequested() {
        // Example: after page 2 has loaded, the counter becomes 3 here; if page 3 is refused or
        // fails, the callback sets it back to 2, so the next load-more asks for page 3 again.
        mPage++;
        RequestProduct(mPage, mCateId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    //注册事件
    @Subscribe
    public void onUpDateListWendaItemChangeEvent(Event.UpDateListWendaItemChangeEvent event) {
        // The event's position field carries the new category id; showing LOADING and restarting
        // at page 1 makes the first response replace the list through setNewData.
        mCateId = event.position;
        loading.setStatus(LoadingLayout.LOADING);
        mPage = 1;

        RequestProduct(mPage, mCateId);
    }
}
