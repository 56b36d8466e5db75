/*
 * Subclasses supply a layout id and two setup hooks. onCreate sets the layout, wires the back
 * arrow, binds the views and calls initView and then initData, so the views are ready before
 * either hook runs. The loading overlay, the loading dialog and the pending permission listener
 * are per-screen state, made on first use. Permission requests go out through EasyPermissions
 * under one request code, and the answer comes back through onRequestPermissionsResult to
 * onPermissionsAllGranted, which hands off to the stored listener.
 */
package com.jalvivik.ui.base;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.jalvivik.R;
import com.jalvivik.utils.permission.EasyPermissions;
import com.jalvivik.view.LoadingLayout;
import com.jalvivik.view.dialog.LoadingDialogTransparent;
import com.jalvivik.view.pulltorefresh.mPtrClassicFrameLayout;

import java.util.List;

import butterknife.ButterKnife;

/**
 * Base of every screen: sets the layout, binds the views, then runs initView and initData.
 * Offers the title bar, the loading overlay, pull-to-refresh, a loading dialog and permission
 * checks.
 */
public abstract class BaseActivity extends AppCompatActivity implements EasyPermissions.PermissionCallbacks {

    /**
     * All checks share this one request code. Only results that carry it are passed on to
     * EasyPermissions, so other requests made by subclasses never fire the stored listener.
     */
    private static final int RC_CHECK_PERMISSION = 0x7e;

    private LoadingLayout loadingLayout;
    private LoadingDialogTransparent loadingDialog;
    /**
     * The listener waiting on the open request. Only one is kept, so a second check made before
     * the first is answered replaces it.
     */
    private CheckPermListener checkPermListener;

    public interface CheckPermListener {
        /** Runs once all the asked permissions are granted. */
        void superPermission();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getContentViewLayoutID());
        // Done before binding and the hooks, so every screen with a title bar has a working back
        // arrow even if it never calls setTitle.
        setBackFinishes();
        ButterKnife.bind(this);
        initView();
        initData();
    }

    protected abstract int getContentViewLayoutID();

    protected abstract void initView();

    protected abstract void initData();

    /** Writes the title bar's title; its back arrow closes the screen. */
    public void setTitle(String title) {
        TextView titleView = (TextView) findViewById(R.id.titlebar_title);
        if (titleView != null) {
            titleView.setText(title);
        }
        // Each call rewires the back arrow, which replaces any custom handler set before.
        setBackFinishes();
    }

    /** Like setTitle(String); the back arrow goes back in the page's history first. */
    public void setTitle(String title, final WebView webView) {
        // Called first so that its plain finish handler is then overwritten by the history-aware
        // handler below.
        setTitle(title);
        View back = findViewById(R.id.titlebar_left);
        if (back != null) {
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (webView.canGoBack()) {
                        webView.goBack();
                    } else {
                        finish();
                    }
                }
            });
        }
    }

    /** Like setTitle(String), and shows rightText at the right of the title bar; returns it. */
    public View setTitle(String title, String rightText) {
        setTitle(title);
        TextView right = (TextView) findViewById(R.id.titlebar_right_tv);
        if (right != null) {
            right.setText(rightText);
            right.setVisibility(View.VISIBLE);
        }
        // Null when the layout has no right text view, so callers must check before adding a
        // listener.
        return right;
    }

    private void setBackFinishes() {
        View back = findViewById(R.id.titlebar_left);
        if (back != null) {
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }

    /** The overlay over the content (below the title bar), in the content state at first. */
    public LoadingLayout showLoading() {
        if (loadingLayout == null) {
            loadingLayout = new LoadingLayout(this);
            ViewGroup content = (ViewGroup) findViewById(android.R.id.content);
            content.addView(loadingLayout, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // The overlay is added over the whole content area, so without this it would cover the
            // title bar; its top margin tracks the bar's bottom edge.
            View titleBar = findViewById(R.id.titlebar_ll);
            if (titleBar != null) {
                titleBar.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                    @Override
                    public void onLayoutChange(View v, int left, int top, int right, final int bottom,
                                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
                        final FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) loadingLayout.getLayoutParams();
                        // The margin is changed only when it differs, and the change is posted out
                        // of the layout pass, because new params set here would ask for another
                        // layout during the current one. The equality check stops that from
                        // repeating. Example: a bar bottom of 144 px sets topMargin to 144 once,
                        // and later passes see equal values and do nothing.
                        if (lp.topMargin != bottom) {
                            loadingLayout.post(new Runnable() {
                                @Override
                                public void run() {
                                    lp.topMargin = bottom;
                                    loadingLayout.setLayoutParams(lp);
                                }
                            });
                        }
                    }
                });
            }
        }
        return loadingLayout;
    }

    /** The layout's @id/mSwipeRefreshLayout; pulling it down runs initData again. */
    public mPtrClassicFrameLayout showRefreshing() {
        return BaseFragment.setUpRefresh((mPtrClassicFrameLayout) findViewById(R.id.mSwipeRefreshLayout),
                new Runnable() {
                    @Override
                    public void run() {
                        initData();
                    }
                });
    }

    protected void showLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialogTransparent(this);
        }
        // Skips showing on a finishing screen, whose window is going away, and skips a second show
        // while one is already up.
        if (!loadingDialog.isShowing() && !isFinishing()) {
            loadingDialog.show();
        }
    }

    protected void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Runs listener.superPermission() once all perms are granted, asking for those missing first
     * (showing the rationale string when the system asks for one).
     */
    public void checkPermission(CheckPermListener listener, int rationaleRes, String... perms) {
        // When all permissions are already held, the listener runs at once, in this call, and
        // nothing is stored.
        if (EasyPermissions.hasPermissions(this, perms)) {
            listener.superPermission();
        } else {
            checkPermListener = listener;
            EasyPermissions.requestPermissions(this, getString(rationaleRes), RC_CHECK_PERMISSION, perms);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == RC_CHECK_PERMISSION) {
            // Results with any other request code stop here, so they never reach the callbacks
            // below.
            EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
    }

    /**
     * A denial leaves the stored listener in place; the next check replaces it.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
    }

    @Override
    public void onPermissionsAllGranted() {
        // The field is cleared before the listener runs, so each request fires it at most once. A
        // new check started inside the listener is not wiped out.
        if (checkPermListener != null) {
            CheckPermListener listener = checkPermListener;
            checkPermListener = null;
            listener.superPermission();
        }
    }
}
