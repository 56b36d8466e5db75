/*
 * Binds saved addresses to rows for picking one. Each row shows name, phone and the joined
 * address, a default badge when is_default is "1", and a check mark on the row whose id equals the
 * address_id given to setAddress_id. There is no view holder, so each bind looks up its views
 * again. After changing the chosen id, the caller must call notifyDataSetChanged for the mark to
 * move.
 */
package com.jalvivik.ui.shopping.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalvivik.R;
import com.jalvivik.model.ShoppingAddressListData;

import java.util.List;

/**
 * 选择收货地址列表:标出当前选中的地址和默认地址
 */
public class ShoppingNewAddressAdapter extends BaseAdapter {
    private Context context;
    private List<ShoppingAddressListData.DataBean.AddressListBean> list;
    /**
     * Null until setAddress_id is called, and then no row shows the check mark.
     */
    private String address_id;

    public ShoppingNewAddressAdapter(Context context, List<ShoppingAddressListData.DataBean.AddressListBean> list) {
        this.context = context;
        this.list = list;
    }

    public void setAddress_id(String address_id) {
        this.address_id = address_id;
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
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_new_address, parent, false);
        }
        ShoppingAddressListData.DataBean.AddressListBean bean = list.get(position);
        ((TextView) convertView.findViewById(R.id.item_address_name)).setText(bean.getName());
        ((TextView) convertView.findViewById(R.id.item_address_tel)).setText(bean.getTel());
        ((TextView) convertView.findViewById(R.id.item_address_detail)).setText(bean.getProvince() + bean.getCity() + bean.getArea() + bean.getAddress());
        // GONE removes the badge from the layout when the address is not the default, so it takes
        // no space.
        convertView.findViewById(R.id.item_address_default)
                .setVisibility("1".equals(bean.getIs_default()) ? View.VISIBLE : View.GONE);
        // INVISIBLE keeps the mark's space so all rows line up. The comparison calls equals on the
        // row's id, so a null address_id is allowed here.
        convertView.findViewById(R.id.item_address_checked)
                .setVisibility(bean.getAddress_id().equals(address_id) ? View.VISIBLE : View.INVISIBLE);
        return convertView;
    }
}
