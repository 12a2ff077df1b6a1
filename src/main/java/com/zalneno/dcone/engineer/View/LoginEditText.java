/*
 * EditText with two string helpers: getTextString reads the content as a String, and setTextString
 * replaces it and moves the cursor to the end.
 */
package com.zalneno.dcone.engineer.View;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 登录、注册等页面的输入框
 */
public class LoginEditText extends EditText {

    public LoginEditText(Context context) {
        super(context);
    }

    public LoginEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LoginEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** 输入的文字 */
    public String getTextString() {
        return getText().toString();
    }

    /** 填入文字，光标放到末尾 */
    public void setTextString(String text) {
        setText(text);
        // The length is read after setText, so the index matches the new text, e.g. 11 for an
        // 11-digit phone number.
        setSelection(getText().length());
    }
}
