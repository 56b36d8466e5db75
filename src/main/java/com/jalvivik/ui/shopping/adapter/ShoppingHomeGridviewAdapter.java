/*
 * Feeds a grid with the Tmenu entries of one item in the category list, and mainPosition picks
 * that item. The list is held by reference, not copied. Each count, item and view call reads the
 * chosen item's Tmenu again, so after setMainPosition the caller must call notifyDataSetChanged
 * for the grid to show the new entries.
 */
package com.jalvivik.ui.shopping.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalvivik.R;
import com.jalvivik.model.ShoppingHomeData;

import java.util.List;

/**
 * 商城右侧网格：当前大类的子类
 */
public class ShoppingHomeGridviewAdapter extends BaseAdapter {
    private final Context context;
    private final List<ShoppingHomeData.DataBean.GoodsCateTreeBean> list;
    /**
     * Starts at 0, so the first category's sub-entries show until setMainPosition is called.
     */
    private int mainPosition;

    public ShoppingHomeGridviewAdapter(Context context, List<ShoppingHomeData.DataBean.GoodsCateTreeBean> list) {
        this.context = context;
        this.list = list;
    }

    public void setMainPosition(int position) {
        mainPosition = position;
    }

    private List<ShoppingHomeData.DataBean.GoodsCateTreeBean.TmenuBean> menu() {
        return list.get(mainPosition).getTmenu();
    }

    @Override
    public int getCount() {
        // A mainPosition at or past the end gives an empty grid instead of an index error; for
        // example, with 3 categories, position 3 yields 0 cells.
        return mainPosition < list.size() ? menu().size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return menu().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled cells are reused as they are; the row layout's root must be a TextView for this
        // cast to hold.
        TextView name = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.tabs_item_mall_sub, parent, false));
        name.setText(menu().get(position).getName());
        return name;
    }
}
