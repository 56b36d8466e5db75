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

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 咨询：老师解答、用户提问两页
 */
public class FragmentNewConsult extends BaseFragment {
    private static final String[] TITLES = {"老师解答", "用户提问"};
    private ViewPager mViewPager;

    @Override
    public int getCurrentLayoutId() {
        return R.layout.tabs_fragment_new_consult;
    }

    @Override
    public void initView(View view) {
        EventBus.getDefault().register(this);
        mViewPager = (ViewPager) view.findViewById(R.id.tabs_consult_pager);
        mViewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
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
    }

    @Override
    protected void initData() {
    }

    @Subscribe
    public void onProductItemChangeEvent(Event.ProductItemChangeEvent event) {
        mViewPager.setCurrentItem(event.position);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
