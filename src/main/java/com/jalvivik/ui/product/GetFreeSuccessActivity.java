/*
 * Shows the activity_success_getfree layout under the title "领取保障", binding its icon, title,
 * button and back header.
 */
package com.jalvivik.ui.product;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jalvivik.R;
import com.jalvivik.ui.base.BaseActivity;

public class GetFreeSuccessActivity extends BaseActivity {

    @BindView(R.id.activity_success_getfree_icon)
    ImageView activitySuccessGetfreeIcon;
    @BindView(R.id.activity_success_getfree_title)
    TextView activitySuccessGetfreeTitle;

    private Context context;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_success_getfree;
    }

    @Override
    public void initView() {
        context = GetFreeSuccessActivity.this;

        setTitle("领取保障");
    }

    @Override
    public void initData() {

    }

    /**
     * ButterKnife routes clicks on both the success button and the header back layout to this
     * method.
     */
    @OnClick({R.id.activity_success_getfree_btn, R.id.header_back_layout})
    public void onViewClicked(View view) {
        switch (view.getId()) {
        }
    }

}
