/*
 * Supplies the resource ids that the adapter library's LoadMoreView needs: one footer layout and,
 * inside it, the view used for each footer state. The library itself shows and hides these views
 * as loading progresses, so the ids must exist in that layout.
 */
package com.jalvivik.view.pulltorefresh;

import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.jalvivik.R;

/**
 * The lists' load-more footer: loading, failed (tap to ask again) or no more.
 */
public class CustomLoadMoreView extends LoadMoreView {

    @Override
    protected int getLayoutId() {
        return R.layout.view_load_more;
    }

    @Override
    protected int getLoadingViewId() {
        return R.id.load_more_loading;
    }

    @Override
    protected int getLoadFailViewId() {
        return R.id.load_more_fail;
    }

    @Override
    protected int getLoadEndViewId() {
        return R.id.load_more_end;
    }
}
