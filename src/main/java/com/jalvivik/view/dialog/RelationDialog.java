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
import com.jalvivik.model.RelationTypeData;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择与被保险人关系
 */
public class RelationDialog extends Dialog {

    private List<RelationTypeData> mList;
    private OnItemClickLitener mOnItemClickLitener;

    public interface OnItemClickLitener {
        void onItemClick(View view, int position);
    }

    public RelationDialog(Context context, List<RelationTypeData> list) {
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
        ((TextView) findViewById(R.id.dialog_choose_title)).setText("与被保险人关系");
        List<String> names = new ArrayList<>();
        for (RelationTypeData data : mList) {
            names.add(data.getTypeName());
        }
        ListView listView = (ListView) findViewById(R.id.dialog_choose_list);
        listView.setAdapter(new ArrayAdapter<>(getContext(), R.layout.item_dialog_choose, names));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mOnItemClickLitener != null) {
                    mOnItemClickLitener.onItemClick(view, position);
                }
            }
        });
    }
}
