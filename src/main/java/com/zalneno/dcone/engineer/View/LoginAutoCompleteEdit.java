/*
 * An AutoCompleteTextView whose three standard constructors pass straight to the superclass, so it
 * behaves like the platform widget and can be inflated from XML.
 */
package com.zalneno.dcone.engineer.View;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AutoCompleteTextView;

/**
 * 带输入提示的输入框（实名认证页的姓名、身份证号）
 */
public class LoginAutoCompleteEdit extends AutoCompleteTextView {

    public LoginAutoCompleteEdit(Context context) {
        super(context);
    }

    public LoginAutoCompleteEdit(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LoginAutoCompleteEdit(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
