/*
 * Hand-drawn on/off view: a click flips the checked state, each real change redraws and tells the
 * listener, and onDraw paints a rounded track in the state's colour with a white knob at one end.
 */
package com.ky.changli.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;

/**
 * 开关：点击切换选中状态，状态改变时通知监听者。
 * 布局里可用 android:checked 给初始状态。
 */
public class SwitchButton extends View implements Checkable {

    public interface OnCheckedChangeListener {
        void onCheckedChanged(SwitchButton view, boolean isChecked);
    }

    private static final int COLOR_ON = Color.parseColor("#1E88E5");
    private static final int COLOR_OFF = Color.parseColor("#DDDDDD");
    private static final int COLOR_DISABLED = Color.parseColor("#EEEEEE");

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private boolean mChecked;
    private OnCheckedChangeListener mListener;

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs != null) {
            // Read into the field directly, so no listener fires for the initial state.
            mChecked = attrs.getAttributeBooleanValue("http://schemas.android.com/apk/res/android", "checked", false);
        }
        // Without this a tap would not reach performClick and nothing would toggle.
        setClickable(true);
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        mListener = listener;
    }

    @Override
    public void setChecked(boolean checked) {
        // Same-state calls return early, so the listener hears only real changes.
        if (mChecked == checked) {
            return;
        }
        mChecked = checked;
        invalidate();
        if (mListener != null) {
            mListener.onCheckedChanged(this, checked);
        }
    }

    @Override
    public boolean isChecked() {
        return mChecked;
    }

    @Override
    public void toggle() {
        setChecked(!mChecked);
    }

    @Override
    public boolean performClick() {
        // Toggling before super.performClick means a click listener already sees the new state.
        toggle();
        return super.performClick();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float d = getResources().getDisplayMetrics().density;
        // Asks for 52 x 30 dp, which resolveSize keeps unless the parent fixes or caps it; at
        // density 3 that is 156 x 90 px.
        setMeasuredDimension(resolveSize((int) (52 * d), widthMeasureSpec), resolveSize((int) (30 * d), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        float left = getPaddingLeft(), top = getPaddingTop();
        // 底色：开为蓝，关为灰，不可用为浅灰
        mPaint.setColor(!isEnabled() ? COLOR_DISABLED : mChecked ? COLOR_ON : COLOR_OFF);
        mRect.set(left, top, left + w, top + h);
        // A corner radius of half the height makes both ends semicircles.
        canvas.drawRoundRect(mRect, h / 2, h / 2, mPaint);
        // 白色圆钮：开在右，关在左
        float r = h / 2 - 2;
        // The knob centre is h/2 in from its end; radius h/2 - 2 leaves a 2 px border.
        float cx = mChecked ? left + w - h / 2 : left + h / 2;
        mPaint.setColor(Color.WHITE);
        canvas.drawCircle(cx, top + h / 2, r, mPaint);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // The track colour depends on isEnabled, so it is redrawn.
        invalidate();
    }
}
