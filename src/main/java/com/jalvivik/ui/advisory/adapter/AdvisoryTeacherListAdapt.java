/*
 * Binds each teacher-answer item to a row: the teacher's name, the question title and a click hook
 * on the consult button.
 */
package com.jalvivik.ui.advisory.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jalvivik.R;
import com.jalvivik.model.AdvisoryTeacherListData;

import java.util.List;

/**
 * 老师解答列表：老师、问题，以及"去咨询"按钮
 */
public class AdvisoryTeacherListAdapt extends BaseQuickAdapter<AdvisoryTeacherListData.DataBean.ListBean, BaseViewHolder> {

    public AdvisoryTeacherListAdapt(int layoutResId, List<AdvisoryTeacherListData.DataBean.ListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, AdvisoryTeacherListData.DataBean.ListBean item) {
        helper.setText(R.id.item_advisory_about_teacher_name, item.getTeacher_name());
        helper.setText(R.id.item_advisory_about_teacher_title, item.getTitle());
        // This only registers the button with the adapter. The tap reaches whatever child-click
        // listener the owning screen set on the adapter, and that listener must tell rows apart by
        // position.
        helper.addOnClickListener(R.id.item_advisory_about_teacher_go_advisory);
    }
}
