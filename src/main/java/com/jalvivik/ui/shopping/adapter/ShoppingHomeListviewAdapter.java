/*
 * Feeds the left-hand category list from the shared list held by reference. Each row shows the
 * category name, and only the row at selectorPosition is marked selected. The caller changes the
 * highlight with selectorPosition(int) and then has to call notifyDataSetChanged so visible rows
 * are rebound.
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
 * 商城左侧大类列表，选中的一项高亮
 */
public class ShoppingHomeListviewAdapter extends BaseAdapter {
    private final Context context;
    private final List<ShoppingHomeData.DataBean.GoodsCateTreeBean> list;
    /**
     * Defaults to 0, so the first row is highlighted until the caller picks another.
     */
    private int selectorPosition;

    public ShoppingHomeListviewAdapter(Context context, List<ShoppingHomeData.DataBean.GoodsCateTreeBean> list) {
        this.context = context;
        this.list = list;
    }

    public void selectorPosition(int position) {
        selectorPosition = position;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView name = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.tabs_item_mall_category, parent, false));
        name.setText(list.get(position).getName());
        // The selected state is set on every bind, to true or false. Without this, a recycled row
        // could keep the highlight of the row it last showed.
        name.setSelected(position == selectorPosition);
        return name;
    }
}
