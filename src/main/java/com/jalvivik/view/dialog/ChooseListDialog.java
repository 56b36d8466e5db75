/*
 * Base for pick dialogs with a title and a list: subclasses supply names(), the layout is built
 * once in onCreate and the adapter is rebuilt from names() in every onStart, so changes to the
 * data show the next time the dialog opens. Taps are passed on with their position in that list.
 */
package com.jalvivik.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvivik.R;

import java.util.List;

/**
 * 带标题的单选列表，列表在每次显示时读取
 */
public abstract class ChooseListDialog extends Dialog {

    private final String title;
    /**
     * Optional; a tap with no listener does nothing, and the dialog stays open.
     */
    private OnItemClickListener mOnItemClickListener;
    /**
     * Set in onCreate and used in onStart, which the dialog runs after onCreate.
     */
    private ListView listView;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    protected ChooseListDialog(Context context, String title) {
        super(context);
        this.title = title;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    /** The lines to show, in the order of the caller's list. */
    protected abstract List<String> names();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Has to precede setContentView, or the window feature request fails.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_choose_list);
        ((TextView) findViewById(R.id.dialog_choose_title)).setText(title);
        listView = (ListView) findViewById(R.id.dialog_choose_list);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mOnItemClickListener != null) {
                    // The position indexes the list that names() returned, so callers map it to
                    // their own data by the same index.
                    mOnItemClickListener.onItemClick(view, position);
                }
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // A new adapter on every show rereads names(); the dialog never closes itself on a tap, so
        // the caller decides when it closes.
        listView.setAdapter(new ArrayAdapter<>(getContext(), R.layout.item_dialog_choose, names()));
    }
}
