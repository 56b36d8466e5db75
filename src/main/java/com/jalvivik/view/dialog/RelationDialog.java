/*
 * Supplies ChooseListDialog with the names of the given relation types, under a fixed title, in
 * the same way as the ID-type chooser.
 */
package com.jalvivik.view.dialog;

import android.content.Context;

import com.jalvivik.model.RelationTypeData;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择与被保险人关系
 */
public class RelationDialog extends ChooseListDialog {

    private List<RelationTypeData> mList;

    public RelationDialog(Context context, List<RelationTypeData> list) {
        super(context, "与被保险人关系");
        mList = list;
    }

    @Override
    protected List<String> names() {
        List<String> names = new ArrayList<>();
        for (RelationTypeData data : mList) {
            names.add(data.getTypeName());
        }
        return names;
    }
}
