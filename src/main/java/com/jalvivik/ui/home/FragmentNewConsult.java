/*
 * Builds the consult page: two pager tabs, for teacher answers and user questions, plus a row of
 * category tabs filled from one list request. Choosing a category posts an event carrying its id
 * on the default event bus; both pages start with id "0". The fragment also listens on the bus for
 * item change events that switch the pager page. For that reason it registers in initView and
 * unregisters in onDestroy.
 */
package com.jalvivik.ui.home;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.jalvivik.R;
import com.jalvivik.ui.advisory.FragmentTeacherAdvisoryList;
import com.jalvivik.ui.advisory.FragmentUserAdvisoryList;
import com.jalvivik.ui.base.BaseFragment;
import com.jalvivik.utils.Event;
import com.jalvivik.utils.http.LoadingCallback;
import com.lzy.okgo.OkGo;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 咨询：问答分类（全部在前），老师解答、用户提问两页；选分类后两页都只显示该分类
 */
public class FragmentNewConsult extends BaseFragment {
    private static final String TAG = "FragmentNewConsult";
    private static final String[] TITLES = {"老师解答", "用户提问"};
    private ViewPager mViewPager;
    private TabLayout mCateTabs;

    @Override
    public int getCurrentLayoutId() {
        return R.layout.tabs_fragment_new_consult;
    }

    @Override
    public void initView(View view) {
        EventBus.getDefault().register(this);
        mViewPager = (ViewPager) view.findViewById(R.id.tabs_consult_pager);
        // The child fragment manager is used because the pages live inside this fragment. Each
        // page is built here with the all-categories id "0".
        mViewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Position 0 is the teacher list and any other position is the user list; with two
                // titles, only 0 and 1 occur.
                if (position == 0) {
                    return FragmentTeacherAdvisoryList.newInstance(TITLES[0], 0, "0");
                }
                return FragmentUserAdvisoryList.newInstance(TITLES[1], 1, "0");
            }

            @Override
            public int getCount() {
                return TITLES.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return TITLES[position];
            }
        });
        ((TabLayout) view.findViewById(R.id.tabs_consult_tabs)).setupWithViewPager(mViewPager);
        mCateTabs = (TabLayout) view.findViewById(R.id.tabs_consult_cates);
    }

    // 问答分类取自问答列表接口的 category
    @Override
    protected void initData() {
        // Fetches page 1 of the question list only to read its category array; the list items in
        // the reply are not used here.
        Map<String, String> params = new HashMap<>();
        params.put("page", "1");
        params.put("searchType", "2");
        params.put("cate_id", "0");
        params.put("platform", "2");
        OkGo.<String>post("https://api.app.example/Api/V1_4//Wenda/showIndex")
                .tag(TAG)
                .params(params)
                .isMultipart(true)
                .execute(new LoadingCallback<String>(null, null) {
                    @Override
                    public void onSuccess(String responseData, Call call, Response response) {
                        try {
                            JSONObject obj = new JSONObject(responseData);
                            // Categories are added only when the status is 1000. Any other status,
                            // or a parse error, leaves the category row empty, and the request is
                            // not retried.
                            if (obj.optInt("status") == 1000) {
                                addCategories(obj.getJSONObject("data").optJSONArray("category"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    private void addCategories(JSONArray category) {
        // The "all" tab carries tag "0", the same id the pages start with. It is added first, so
        // it is the one selected by default.
        mCateTabs.addTab(mCateTabs.newTab().setText("全部").setTag("0"));
        for (int i = 0; category != null && i < category.length(); i++) {
            JSONObject cate = category.optJSONObject(i);
            // Each tab keeps its category id as its tag; for example, a category with id 5 becomes
            // tag "5", which onTabSelected reads back.
            mCateTabs.addTab(mCateTabs.newTab().setText(cate.optString("name")).setTag(cate.optString("id")));
        }
        // 在加入分类之后才监听，首个分类的自动选中不会重复加载
        mCateTabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Reselecting the tab already chosen posts nothing.
                EventBus.getDefault().post(new Event.UpDateListWendaItemChangeEvent((String) tab.getTag()));
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    @Subscribe
    public void onProductItemChangeEvent(Event.ProductItemChangeEvent event) {
        // The pager index comes straight from the event.
        mViewPager.setCurrentItem(event.position);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initView.
        EventBus.getDefault().unregister(this);
    }
}
