/*
 * Subclasses PtrClassicFrameLayout without adding behavior; all three constructors pass straight
 * through. The context-and-attributes constructors are the ones layout inflation calls, so the
 * class can be declared in layout XML.
 */
package com.jalvivik.view.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

/**
 * The app's pull-to-refresh layout (classic header), wrapping one scrolling child.
 */
public class mPtrClassicFrameLayout extends PtrClassicFrameLayout {

    public mPtrClassicFrameLayout(Context context) {
        super(context);
    }

    public mPtrClassicFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public mPtrClassicFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
