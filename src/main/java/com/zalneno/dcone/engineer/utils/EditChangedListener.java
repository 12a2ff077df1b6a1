/*
 * Text watcher that caps an EditText at 18 characters, keeps a TextView showing how many remain,
 * and enables a button only once the cap is reached.
 */
package com.zalneno.dcone.engineer.utils;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

public class EditChangedListener implements TextWatcher {

	private CharSequence temp; 
	private int editStart ;
	private int editEnd ;
	
	private final int charMaxNum = 18;
	private Context context;
	private EditText input;
	private TextView show;
	private Button button;
	
	public EditChangedListener(TextView tv, EditText et, Context context, Button button){
		this.show = tv;
		this.input = et;
		this.context = context;
		this.button = button;
	}
	
	@Override
	public void afterTextChanged(Editable s) {
		editStart = input.getSelectionStart();
		editEnd = input.getSelectionEnd();
		// Below 18 characters the button stays disabled, and at exactly 18 it is enabled. Beyond
		// 18, the character before the cursor is deleted and the trimmed text is written back.
		if(temp.length() < charMaxNum){
			button.setEnabled(false);
		}else if(temp.length() == charMaxNum){
			button.setEnabled(true);
		}else if(temp.length() > charMaxNum){
			button.setEnabled(true);
			s.delete(editStart-1, editEnd);
			int tempSelection = editStart;  
			input.setText(s);  
			input.setSelection(tempSelection);  
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		temp = s;  
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// For example, 5 characters shows "还能输入13字符".
		show.setText("还能输入"+ (charMaxNum-s.length())+"字符");
	}
}
