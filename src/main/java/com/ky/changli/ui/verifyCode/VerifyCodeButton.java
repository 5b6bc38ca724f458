/*
 * Adds nothing to AppCompatButton; its single constructor only forwards context and attributes,
 * for use from XML.
 */
package com.ky.changli.ui.verifyCode;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

/**
 * 获取验证码按钮
 */
public class VerifyCodeButton extends AppCompatButton {

    public VerifyCodeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
