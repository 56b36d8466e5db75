/*
 * Overlay with four states switched by setStatus: content hides it, loading shows only the
 * progress bar, and empty and error show only a line of text. The current status is kept so that a
 * new empty text shows at once while the empty state is on screen.
 */
package com.jalvivik.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jalvivik.R;

/**
 * Overlay that covers a screen's content while it is loading, empty or failed. It starts in
 * the content state (hidden); setStatus switches it.
 */
public class LoadingLayout extends FrameLayout {

    /**
     * The values are not contiguous; any value other than EMPTY, ERROR and LOADING, including 2,
     * hides the overlay as SUCCESS does.
     */
    public static final int SUCCESS = 0;
    public static final int EMPTY = 1;
    public static final int ERROR = 3;
    public static final int LOADING = 4;

    private final ProgressBar progressBar;
    private final TextView textView;
    private String emptyText;
    /**
     * Lets setEmptyText know whether the empty text is on screen.
     */
    private int status = SUCCESS;

    public LoadingLayout(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.layout_loading, this, true);
        progressBar = (ProgressBar) findViewById(R.id.loading_progress);
        textView = (TextView) findViewById(R.id.loading_text);
        // Default empty text from resources until setEmptyText replaces it.
        emptyText = context.getString(R.string.loading_empty);
        // Swallows touches so the content below is not used while the overlay shows.
        setClickable(true);
        // Hides the overlay at once, so nothing shows until a caller sets LOADING, EMPTY or ERROR.
        setStatus(SUCCESS);
    }

    public LoadingLayout setEmptyText(String text) {
        emptyText = text;
        // In other states the text is only stored and shows on the next setStatus(EMPTY).
        if (status == EMPTY) {
            textView.setText(text);
        }
        // Returns this so the call can be chained.
        return this;
    }

    /** 0 content (overlay gone), 1 empty text, 3 error, 4 loading. */
    public void setStatus(int status) {
        this.status = status;
        switch (status) {
            case EMPTY:
                show(false, emptyText);
                break;
            case ERROR:
                // The error text is read from resources each time and cannot be changed from
                // outside.
                show(false, getContext().getString(R.string.loading_error));
                break;
            case LOADING:
                show(true, null);
                break;
            default:
                setVisibility(View.GONE);
                break;
        }
    }

    private void show(boolean loading, String text) {
        progressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
        textView.setVisibility(loading ? View.GONE : View.VISIBLE);
        // Loading passes null, which clears the hidden text line.
        textView.setText(text);
        setVisibility(View.VISIBLE);
    }
}
