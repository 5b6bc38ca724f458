/*
 * A horizontal row of a password field and a checkbox, both built in code rather than inflated.
 * Checking the box swaps the field between plain and masked text, and getText reads what is
 * currently typed.
 */
package com.ky.changli.ui;

import android.content.Context;
import android.text.InputType;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * 密码输入框，右侧“显示”切换明文/密文
 */
public class EditTextWithPwdView extends LinearLayout {
    private final EditText mPwdEt;

    public EditTextWithPwdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        mPwdEt = new EditText(context);
        mPwdEt.setHint("请输入密码");
        mPwdEt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        // Zero width with weight 1 gives the field all the width the checkbox leaves over.
        addView(mPwdEt, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        CheckBox showCb = new CheckBox(context);
        showCb.setText("显示");
        showCb.setOnCheckedChangeListener((buttonView, isChecked) -> {
            mPwdEt.setTransformationMethod(isChecked ? HideReturnsTransformationMethod.getInstance()
                    : PasswordTransformationMethod.getInstance());
            // Swapping the transformation method can move the cursor, so it is put back at the end
            // of the text and typing continues after the last character.
            mPwdEt.setSelection(mPwdEt.length());
        });
        addView(showCb);
    }

    public String getText() {
        return mPwdEt.getText().toString();
    }
}
