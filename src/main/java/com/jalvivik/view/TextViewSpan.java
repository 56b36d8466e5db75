package com.jalvivik.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.jalvivik.ui.mine.WebviewActivity;

/**
 * 可点击的文字（如《保险条款》），点击后打开对应产品的页面
 */
public class TextViewSpan extends ClickableSpan {

    private Context context;
    private String text;
    private String productNumber;
    private String link;
    private View.OnClickListener listener;

    /**
     * @param link     要打开的页面，为空时打开该产品的详情页
     * @param listener 不为空时点击交给它处理
     */
    public TextViewSpan(Context context, String text, String productNumber, String link,
                        View.OnClickListener listener) {
        this.context = context;
        this.text = text;
        this.productNumber = productNumber;
        this.link = link;
        this.listener = listener;
    }

    @Override
    public void onClick(@NonNull View widget) {
        if (listener != null) {
            listener.onClick(widget);
            return;
        }
        Intent intent = new Intent(context, WebviewActivity.class);
        intent.putExtra("title_name", text);
        intent.putExtra("link", link != null ? link
                : "http://wap.app.example/NewProduct/detail?pro_num=" + productNumber);
        context.startActivity(intent);
    }

    @Override
    public void updateDrawState(@NonNull TextPaint ds) {
        ds.setColor(Color.parseColor("#3A8EE6"));
        ds.setUnderlineText(false);
    }
}
