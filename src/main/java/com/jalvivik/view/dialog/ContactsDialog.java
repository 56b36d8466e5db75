/*
 * Pick dialog titled "常用联系人" whose lines are the contacts' names.
 */
package com.jalvivik.view.dialog;

import android.content.Context;

import com.jalvivik.model.ProductContactListData;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择常用联系人，列表在每次显示时读取
 */
public class ContactsDialog extends ChooseListDialog {

    private List<ProductContactListData.DataBean> mList;

    public ContactsDialog(Context context, List<ProductContactListData.DataBean> list) {
        super(context, "常用联系人");
        // The list is kept by reference, so the caller's changes to it show the next time the
        // dialog opens.
        mList = list;
    }

    @Override
    protected List<String> names() {
        List<String> names = new ArrayList<>();
        // Names keep the list order, so a picked position indexes mList directly.
        for (ProductContactListData.DataBean data : mList) {
            names.add(data.getName());
        }
        return names;
    }
}
