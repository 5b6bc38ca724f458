/*
 * Lays out nine dots and reads a finger path over them as a gesture password. Touches append each
 * dot index once, in order, into mPattern. Lifting the finger hands the digit string to
 * onPatternDone, which either checks it against the value stored under the phone-specific key or,
 * when setting, asks for the same gesture twice before saving it.
 */
package com.ky.changli.activity.home.gesturelock;

import android.view.MotionEvent;
import android.view.View;
import android.widget.GridLayout;
import android.widget.TextView;

import com.hjq.toast.ToastUtils;
import com.ky.changli.R;
import com.ky.changli.base.BaseActivity;
import com.ky.changli.utils.MMKVUtil;

/**
 * 手势密码：type 为 "login" 时校验当前手机号（MMKV phoneCode）的手势，正确则 RESULT_OK；
 * 否则设置手势，两次绘制一致后保存并 RESULT_OK
 */
public class GestureLockActivity extends BaseActivity {
    private static final String KEY_PATTERN = "gesturelock_pattern";
    private TextView mHintTv;
    private GridLayout mGrid;
    private boolean mIsLogin;
    private String mKey;
    //设置时第一次绘制的手势
    private String mFirstPattern;
    private final StringBuilder mPattern = new StringBuilder();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_gesture_lock;
    }

    @Override
    protected void initView() {
        findView(R.id.back_iv, v -> finish());
        mIsLogin = "login".equals(getIntent().getStringExtra("type"));
        findTextView(R.id.page_title_tv, mIsLogin ? "手势登录" : "设置手势");
        mHintTv = findTextView(R.id.gesture_hint_tv, "请绘制手势密码");
        mGrid = findView(R.id.gesture_grid);
        // 60dp in pixels; at density 2.0 each dot is 120px with 40px margins.
        int size = (int) (60 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < 9; i++) {
            GridLayout.LayoutParams lp = new GridLayout.LayoutParams();
            lp.width = size;
            lp.height = size;
            lp.setMargins(size / 3, size / 3, size / 3, size / 3);
            mGrid.addView(new View(this), lp);
        }
        showPattern();
        mGrid.setOnTouchListener((v, event) -> {
            //手指经过的点依次连成手势
            for (int i = 0; i < 9; i++) {
                View dot = mGrid.getChildAt(i);
                // Touch coordinates are relative to the grid, as are the dots' bounds, so the hit
                // test works directly; indexOf keeps each dot to one use, e.g. crossing 0, 1, 2
                // and then back over 1 gives "012".
                if (event.getX() >= dot.getLeft() && event.getX() < dot.getRight() && event.getY() >= dot.getTop()
                        && event.getY() < dot.getBottom() && mPattern.indexOf(String.valueOf(i)) < 0) {
                    mPattern.append(i);
                }
            }
            if (event.getAction() == MotionEvent.ACTION_UP && mPattern.length() > 0) {
                onPatternDone(mPattern.toString());
                // Reset after every lift so the next attempt starts empty.
                mPattern.setLength(0);
            }
            showPattern();
            // Consuming every event keeps the MOVE and UP events arriving.
            return true;
        });
    }

    @Override
    protected void initData() {
        // Suffixing the stored phone number gives each account its own pattern.
        mKey = KEY_PATTERN + MMKVUtil.getInstance().readStringFromMMKV("phoneCode", "");
    }

    private void showPattern() {
        for (int i = 0; i < 9; i++) {
            mGrid.getChildAt(i).setBackgroundResource(mPattern.indexOf(String.valueOf(i)) < 0 ? R.color.gray_light : R.color.main);
        }
    }

    private void onPatternDone(String pattern) {
        if (mIsLogin) {
            if (pattern.equals(MMKVUtil.getInstance().readStringFromMMKV(mKey, ""))) {
                setResult(RESULT_OK);
                finish();
            } else {
                ToastUtils.show("手势密码错误");
            }
        } else if (mFirstPattern == null) {
            // The first drawing is only remembered; nothing is saved until a second drawing
            // matches it.
            mFirstPattern = pattern;
            mHintTv.setText("请再次绘制手势密码");
        } else if (mFirstPattern.equals(pattern)) {
            MMKVUtil.getInstance().saveStringToMMKV(mKey, pattern);
            setResult(RESULT_OK);
            finish();
        } else {
            // A mismatch discards the first drawing, so setting restarts from step one.
            mFirstPattern = null;
            mHintTv.setText("请绘制手势密码");
            ToastUtils.show("两次绘制不一致，请重新绘制");
        }
    }
}
