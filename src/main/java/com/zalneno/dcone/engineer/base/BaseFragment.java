/*
 * Gives subclasses a fixed setup order: inflate the layout id from setLayout(), then in
 * onViewCreated store the host activity and the stored access token and call initView(), then call
 * initData() once the activity is created. The context field is set in onAttach, which runs before
 * any of these, so the token lookup and the goTo helpers can use it. Small helpers cover typed
 * view lookup, starting activities and showing or hiding the soft keyboard.
 */
package com.zalneno.dcone.engineer.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import com.zalneno.dcone.engineer.Global.Global;
import com.zalneno.dcone.engineer.utils.ShareUtils;

public abstract class BaseFragment extends Fragment{


	protected Context context;
	protected Activity activity;
	protected  String mToken;


	protected abstract void initView();
	protected abstract int setLayout();
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		return inflater.inflate(setLayout(), container, false);
	}
    
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		activity = getActivity();
		// Uses the context stored in onAttach; null is passed as the default, so mToken is null
		// when no token has been saved.
		mToken = ShareUtils.getString(context,Global.ACCESS_TOKEN,null);
		initView();

	}


	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		this.context = context;
	}

	/**
	 * 初始化数据
	 */
	protected abstract void initData();

	/**
	 * Unchecked cast: T comes from the caller's assignment, so a wrong type fails there with
	 * ClassCastException. It works only after onCreateView has returned a view.
	 */
	protected <T extends View> T byView(int id) {
		return (T) getView().findViewById(id);
	}
	/**
	 * 跳转界面
	 */
	protected void goTo(Class<? extends AppCompatActivity> target){
		context.startActivity(new Intent(context,target));
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initData();
	}

	/**
	 * 跳转界面
	 */
	protected void goTo(Class<? extends AppCompatActivity> target,Bundle args){
		Intent intent1 = new Intent(context,target);
		intent1.putExtras(args);
		context.startActivity(intent1);
	}
	
	/**
	 * 弹出虚拟键盘
	 */
	protected void openInputView(){
		InputMethodManager inputMethodManager=(InputMethodManager)getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
		// toggleSoftInput shows the keyboard if it is hidden and hides it if it is shown, so
		// calling this while the keyboard is open closes it.
		inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	}
	
	/**
	 * 关闭虚拟键盘
	 */
	protected void closeInputView(){
		InputMethodManager inputMethodManager=(InputMethodManager)getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
		View focusView = getActivity().getCurrentFocus();
		// Hiding needs a window token, so without a focused view the keyboard is left as it is.
		if (focusView != null) {
			inputMethodManager.hideSoftInputFromWindow(focusView.getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

}
