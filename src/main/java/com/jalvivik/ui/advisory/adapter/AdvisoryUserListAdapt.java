/*
 * Binds each user-question item to a row, showing its title and content; the rows have no
 * clickable children of their own.
 */
package com.jalvivik.ui.advisory.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jalvivik.R;
import com.jalvivik.model.AdvisoryUserListData;

import java.util.List;

/**
 * 用户提问列表：问题与内容
 */
public class AdvisoryUserListAdapt extends BaseQuickAdapter<AdvisoryUserListData.DataBean.ListBean, BaseViewHolder> {

    /**
     * The layout id passed in must contain both text views that convert fills.
     */
    public AdvisoryUserListAdapt(int layoutResId, List<AdvisoryUserListData.DataBean.ListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, AdvisoryUserListData.DataBean.ListBean item) {
        helper.setText(R.id.item_advisory_about_user_title, item.getTitle());
        helper.setText(R.id.item_advisory_about_user_content, item.getContent());
    }
}
