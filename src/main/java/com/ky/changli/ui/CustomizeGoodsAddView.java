/*
 * Builds a horizontal "- n +" row of three TextViews in code. Both buttons route through change,
 * which ignores values outside 1 to mMaxValue. A valid value updates the text and then notifies
 * the listener.
 */
package com.ky.changli.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ky.changli.utils.ScreenUtils;

/**
 * Quantity stepper "- n +": starts at 1, stays between 1 and the max value, and reports each change.
 */
public class CustomizeGoodsAddView extends LinearLayout {
    private int mValue = 1;
    private int mMaxValue = Integer.MAX_VALUE;
    private final TextView mValueTv;
    private OnValueChangeListener mListener;

    /**
     * The only constructor takes attributes, as used when the view is inflated from a layout.
     */
    public CustomizeGoodsAddView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        TextView minus = addText("-");
        mValueTv = addText(String.valueOf(mValue));
        TextView add = addText("+");
        minus.setOnClickListener(v -> change(mValue - 1));
        add.setOnClickListener(v -> change(mValue + 1));
    }

    private TextView addText(String text) {
        TextView tv = new TextView(getContext());
        tv.setText(text);
        tv.setGravity(Gravity.CENTER);
        // The 32 dp minimum width is converted to pixels, so each of the three cells keeps a
        // tap-sized width.
        tv.setMinWidth(ScreenUtils.dp2px(32));
        addView(tv);
        return tv;
    }

    private void change(int value) {
        // Out-of-range clicks change nothing and notify no one. At 1, "-" gives 0 and is ignored;
        // with a max of 5, "+" at 5 gives 6 and is ignored.
        if (value < 1 || value > mMaxValue) {
            return;
        }
        mValue = value;
        mValueTv.setText(String.valueOf(value));
        if (mListener != null) {
            // The listener hears only accepted changes, never the starting value 1.
            mListener.onValueChange(value);
        }
    }

    /**
     * Only bounds later clicks; the current value and its text are not changed.
     */
    public void setMaxValue(int maxValue) {
        mMaxValue = maxValue;
    }

    public void setOnValueChangeListene(OnValueChangeListener listener) {
        mListener = listener;
    }

    public interface OnValueChangeListener {
        void onValueChange(int value);
    }
}
