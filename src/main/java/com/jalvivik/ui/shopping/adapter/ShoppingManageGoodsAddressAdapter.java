/*
 * Binds each saved address to a row with name, phone, joined address text and three action
 * buttons. Rows are inflated once and then reused through a ViewHolder kept in the view's tag. The
 * adapter never changes the list. Taps on the default, edit and delete buttons are passed, with
 * the row position, to one OnAddressClickListener, which must update the data and refresh the
 * adapter itself.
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
 * 管理收货地址列表:每行可删除、编辑、设为默认
 */
public class ShoppingManageGoodsAddressAdapter extends BaseAdapter {
    private Context context;
    private List<ShoppingAddressListData.DataBean.AddressListBean> list;
    /**
     * Must be set before any row button is tapped, since every click handler calls it without a
     * null check.
     */
    private OnAddressClickListener onAddressClickListener;

    public ShoppingManageGoodsAddressAdapter(Context context, List<ShoppingAddressListData.DataBean.AddressListBean> list) {
        this.context = context;
        this.list = list;
    }

    public void setOnAddressClickListener(OnAddressClickListener onAddressClickListener) {
        this.onAddressClickListener = onAddressClickListener;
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // The view lookups happen only when a row is inflated; later binds read the holder from
        // the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_manage_goods_address, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ShoppingAddressListData.DataBean.AddressListBean bean = list.get(position);
        holder.tvName.setText(bean.getName());
        holder.tvTel.setText(bean.getTel());
        // The four parts are joined with no separator; for example, province "A", city "B", area
        // "C" and address "D" show as "ABCD".
        holder.tvAddress.setText(bean.getProvince() + bean.getCity() + bean.getArea() + bean.getAddress());
        // Only the exact string "1" counts as default; any other value, including null, shows the
        // set-as-default label.
        boolean isDefault = "1".equals(bean.getIs_default());
        holder.tvDefault.setText(isDefault ? "默认地址" : "设为默认");
        // The selected state mirrors the label, so the default badge and the other rows can be
        // styled differently.
        holder.tvDefault.setSelected(isDefault);
        // Listeners are replaced on every bind, so a recycled row always reports the position it
        // currently shows, through the final position it captures.
        holder.tvDefault.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onAddressClickListener.onDefaultClick(v, position);
            }
        });
        holder.tvEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onAddressClickListener.onEditClick(v, position);
            }
        });
        holder.tvDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onAddressClickListener.onDeleteClick(v, position);
            }
        });
        return convertView;
    }

    /**
     * Caches the six text views of one row so a rebind does not search the view tree again.
     */
    static class ViewHolder {
        TextView tvName, tvTel, tvAddress, tvDefault, tvEdit, tvDel;

        ViewHolder(View view) {
            tvName = view.findViewById(R.id.item_address_name);
            tvTel = view.findViewById(R.id.item_address_tel);
            tvAddress = view.findViewById(R.id.item_address_detail);
            tvDefault = view.findViewById(R.id.item_address_default);
            tvEdit = view.findViewById(R.id.item_address_edit);
            tvDel = view.findViewById(R.id.item_address_del);
        }
    }

    /**
     * Each callback gets the tapped button and the row position; turning the position into an
     * address is left to the implementer.
     */
    public interface OnAddressClickListener {
        void onDeleteClick(View view, int position);

        void onEditClick(View view, int position);

        void onDefaultClick(View view, int position);
    }
}
