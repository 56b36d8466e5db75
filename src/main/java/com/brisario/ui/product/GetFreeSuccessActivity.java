/*
 * Success screen shown after claiming free cover; it sets the title and binds two buttons through
 * ButterKnife. Both click cases are empty, so tapping either button has no effect, and initData
 * loads nothing.
 */
package com.brisario.ui.product;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.brisario.R;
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
        context = this;
        setTitle("领取保障");
    }

    @Override
    public void initData() {

    }

    /**
     * The ids must exist in activity_success_getfree, because ButterKnife binds them when the
     * layout is set.
     */
    @OnClick({R.id.tv_success_getfree_buy, R.id.tv_success_getfree_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_success_getfree_buy:
                break;
            case R.id.tv_success_getfree_back:
                break;
        }
    }


}
