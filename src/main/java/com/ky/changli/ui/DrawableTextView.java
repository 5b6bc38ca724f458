/*
 * Adds no behaviour of its own: each of the three constructors passes its arguments straight to
 * AppCompatTextView, so icons and text come only from layout attributes.
 */
package com.ky.changli.ui;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 带图标的文字：图标由布局的 drawableLeft/Top/Right/Bottom 给出，点击由调用处设置。
 */
public class DrawableTextView extends AppCompatTextView {

    public DrawableTextView(Context context) {
        super(context);
    }

    public DrawableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DrawableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
