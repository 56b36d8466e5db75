/*
 * Supplies ChooseListDialog with the names of the given ID types, under a fixed title passed to
 * the superclass constructor.
 */
package com.jalvivik.view.dialog;

import android.content.Context;

import com.jalvivik.model.PaperTypeData;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择证件类型
 */
public class IdTypeDialog extends ChooseListDialog {

    private List<PaperTypeData> mList;

    public IdTypeDialog(Context context, List<PaperTypeData> list) {
        super(context, "证件类型");
        mList = list;
    }

    @Override
    protected List<String> names() {
        List<String> names = new ArrayList<>();
        for (PaperTypeData data : mList) {
            names.add(data.getTypeName());
        }
        return names;
    }
}
