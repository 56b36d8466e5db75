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
import com.jalvivik.model.PaperTypeData;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择证件类型
 */
public class IdTypeDialog extends Dialog {

    private List<PaperTypeData> mList;
    private OnItemClickLitener mOnItemClickLitener;

    public interface OnItemClickLitener {
        void onItemClick(View view, int position);
    }

    public IdTypeDialog(Context context, List<PaperTypeData> list) {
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
        ((TextView) findViewById(R.id.dialog_choose_title)).setText("证件类型");
        List<String> names = new ArrayList<>();
        for (PaperTypeData data : mList) {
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
