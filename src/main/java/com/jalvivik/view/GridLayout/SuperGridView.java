/*
 * Lays out an Adapter's views as a grid inside a vertical LinearLayout with no scrolling of its
 * own; each row is a horizontal LinearLayout that gives every cell an equal share of the width.
 * setAdapter links the adapter back to the view, so the adapter's notifyDataSetChanged rebuilds
 * the whole grid, as setNumColumns does. Cell clicks are reported by position through
 * OnItemClickListener.
 */
package com.jalvivik.view.GridLayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 不滚动的网格：按列数把 Adapter 的每一项排成行，可放进列表头部
 */
public class SuperGridView extends LinearLayout {
    private int numColumns = 1;
    private Adapter adapter;
    private OnItemClickListener onItemClickListener;

    public SuperGridView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public SuperGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setNumColumns(int numColumns) {
        // Values below 1 become 1, so the modulo in fill never divides by zero.
        this.numColumns = Math.max(1, numColumns);
        fill();
    }

    public void setAdapter(Adapter adapter) {
        this.adapter = adapter;
        // The back link lets notifyDataSetChanged call fill; an adapter set on two grids refreshes
        // only the last one.
        adapter.gridView = this;
        fill();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    private void fill() {
        // Every call discards all rows and asks the adapter for new views; no view is reused.
        removeAllViews();
        if (adapter == null) {
            return;
        }
        LinearLayout row = null;
        for (int i = 0; i < adapter.getCount(); i++) {
            // A new row starts at each multiple of numColumns, e.g. 7 items in 3 columns give rows
            // of 3, 3 and 1.
            if (i % numColumns == 0) {
                row = new LinearLayout(getContext());
                row.setOrientation(HORIZONTAL);
                // A weight sum of numColumns keeps the cells of a short last row at one column's
                // width instead of stretching them across the row.
                row.setWeightSum(numColumns);
                addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
            View cell = adapter.getView(i);
            // A final copy lets each click listener report the position it was built for.
            final int position = i;
            cell.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read at click time, so one set after the grid was filled
                    // still gets clicks.
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(SuperGridView.this, v, position);
                    }
                }
            });
            // Width 0 with weight 1 gives each cell exactly 1/numColumns of the row.
            row.addView(cell, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }

    public interface OnItemClickListener {
        void onItemClick(LinearLayout parent, View view, int position);
    }

    public abstract static class Adapter {
        private SuperGridView gridView;

        public abstract int getCount();

        public abstract Object getItem(int position);

        public abstract long getItemId(int position);

        public abstract View getView(int position);

        public void notifyDataSetChanged() {
            if (gridView != null) {
                gridView.fill();
            }
        }
    }
}
