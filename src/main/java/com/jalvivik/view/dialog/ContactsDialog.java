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
import com.jalvivik.model.ProductContactListData;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择常用联系人，列表在每次显示时读取
 */
public class ContactsDialog extends Dialog {

    private List<ProductContactListData.DataBean> mList;
    private OnItemClickLitener mOnItemClickLitener;
    private ListView listView;

    public interface OnItemClickLitener {
        void onItemClick(View view, int position);
    }

    public ContactsDialog(Context context, List<ProductContactListData.DataBean> list) {
        super(context);
        mList = list;
    }

    public void setOnItemClickLitener(OnItemClickLitener onItemClickLitener) {
        mOnItemClickLitener = onItemClickLitener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_choose_list);
        ((TextView) findViewById(R.id.dialog_choose_title)).setText("常用联系人");
        listView = (ListView) findViewById(R.id.dialog_choose_list);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mOnItemClickLitener != null) {
                    mOnItemClickLitener.onItemClick(view, position);
                }
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        List<String> names = new ArrayList<>();
        for (ProductContactListData.DataBean data : mList) {
            names.add(data.getName());
        }
        listView.setAdapter(new ArrayAdapter<>(getContext(), R.layout.item_dialog_choose, names));
    }
}
