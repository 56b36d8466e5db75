/*
 * Clickable span that opens WebviewActivity with its own text as the title and a product detail
 * page built from the product number, drawn in a fixed blue with no underline.
 */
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

    /** The callers pass null for the last two arguments. */
    public TextViewSpan(Context context, String text, String productNumber, Object link, Object listener) {
        this.context = context;
        this.text = text;
        this.productNumber = productNumber;
    }

    @Override
    public void onClick(@NonNull View widget) {
        Intent intent = new Intent(context, WebviewActivity.class);
        intent.putExtra("title_name", text);
        // The product number is appended as it is, so a null number gives "pro_num=null".
        intent.putExtra("link", "https://wap.app.example/NewProduct/detail?pro_num=" + productNumber);
        context.startActivity(intent);
    }

    @Override
    public void updateDrawState(@NonNull TextPaint ds) {
        ds.setColor(Color.parseColor("#3A8EE6"));
        // Turns off the underline that ClickableSpan draws by default.
        ds.setUnderlineText(false);
    }
}
