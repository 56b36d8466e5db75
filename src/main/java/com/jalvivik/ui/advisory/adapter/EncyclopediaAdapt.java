/*
 * Binds each encyclopedia article item to a row: the title, the description as a summary, and a
 * thumbnail loaded from the item's image URL.
 */
package com.jalvivik.ui.advisory.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jalvivik.R;
import com.jalvivik.model.EncyclopediaListData;
import com.jalvivik.utils.glide.GlideUtils;

import java.util.List;

/**
 * 百科文章列表：图、标题、摘要
 */
public class EncyclopediaAdapt extends BaseQuickAdapter<EncyclopediaListData.DataBean.ArticleBean.ListBean, BaseViewHolder> {

    public EncyclopediaAdapt(int layoutResId, List<EncyclopediaListData.DataBean.ArticleBean.ListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, EncyclopediaListData.DataBean.ArticleBean.ListBean item) {
        helper.setText(R.id.item_advisory_title, item.getTitle());
        helper.setText(R.id.item_advisory_content, item.getDescription());
        // The context comes from the row's own view, so the adapter keeps no activity reference.
        // The project's Glide helper fetches the image into the thumb view each time a row is
        // bound, reused rows included.
        GlideUtils.loadRemoteImage(helper.itemView.getContext(), item.getImg(), (ImageView) helper.getView(R.id.item_advisory_thumb));
    }
}
