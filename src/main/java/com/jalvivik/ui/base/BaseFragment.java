/*
 * Subclasses supply a layout id and two setup hooks. onCreateView inflates the page, wraps it in a
 * frame, binds the views and runs initView and then initData before returning the frame. The frame
 * is the fragment's root, so an overlay added later stacks over the page. setUpRefresh is shared
 * with BaseActivity, so both set up pull-to-refresh the same way.
 */
package com.jalvivik.ui.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.jalvivik.R;
import com.jalvivik.view.LoadingLayout;
import com.jalvivik.view.pulltorefresh.mPtrClassicFrameLayout;

import butterknife.ButterKnife;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * Base of the tab pages: inflates the layout, binds the views, then runs initView and initData.
 * Offers the loading overlay and pull-to-refresh.
 */
public abstract class BaseFragment extends Fragment {

    protected Activity mContext;

    private FrameLayout rootView;
    private LoadingLayout loadingLayout;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for subclasses as an Activity and set before any view is made.
        mContext = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getCurrentLayoutId(), container, false);
        // The page sits in a frame, in the page's place, so that the loading overlay can lie over it.
        rootView = new FrameLayout(getActivity());
        // The inflated page keeps the container's params because it was inflated with attach set
        // to false. The frame takes the page's place in the container, so it takes those params
        // too.
        if (view.getLayoutParams() != null) {
            rootView.setLayoutParams(view.getLayoutParams());
        }
        rootView.addView(view, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Reset for every new view, since an overlay made for an earlier view sits in the old
        // frame and would not be seen.
        loadingLayout = null;
        ButterKnife.bind(this, view);
        initView(view);
        initData();
        return rootView;
    }

    protected abstract int getCurrentLayoutId();

    protected abstract void initView(View view);

    protected abstract void initData();

    /** The overlay over the page, in the content state at first. */
    public LoadingLayout showLoading(View view) {
        if (loadingLayout == null) {
            loadingLayout = new LoadingLayout(getActivity());
            // Added as the frame's last child, so it draws above the page.
            rootView.addView(loadingLayout, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        return loadingLayout;
    }

    /** The page's @id/mSwipeRefreshLayout; pulling it down runs initData again. */
    public mPtrClassicFrameLayout showRefreshing(View view) {
        return setUpRefresh((mPtrClassicFrameLayout) view.findViewById(R.id.mSwipeRefreshLayout),
                new Runnable() {
                    @Override
                    public void run() {
                        initData();
                    }
                });
    }

    static mPtrClassicFrameLayout setUpRefresh(mPtrClassicFrameLayout layout, final Runnable onRefresh) {
        // With no refresh view, nothing is wired and null is returned.
        if (layout != null) {
            layout.setPtrHandler(new PtrDefaultHandler() {
                @Override
                public void onRefreshBegin(PtrFrameLayout frame) {
                    // Runs the hook when a refresh starts; ending the refresh is left to the
                    // caller.
                    onRefresh.run();
                }
            });
        }
        return layout;
    }
}
