/*
 * Static helpers that build and show Android dialogs. Three static fields hold shared instances.
 * The progress dialog is created by getProgressDialog and must exist before showProgressDialog is
 * called. The last dialog from setAlertDialog is kept for getAlertDialog, and getSingleDialog
 * reuses one layout-based dialog per owning Activity. showPrompt and showConfirm are shortcuts
 * over showAlert, which adds only the parts whose arguments are non-null.
 */
package com.zalneno.dcone.engineer.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.DialogInterface.OnClickListener;
import android.content.DialogInterface.OnDismissListener;
import android.content.DialogInterface.OnShowListener;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;

import com.zalneno.dcone.engineer.R;

public class DialogUtils {

	private static AlertDialog dialog;
	private static ProgressDialog proDialog;
	private static Dialog singleDialog;

	private DialogUtils(){
		
	}
	
	/**
	 * Dismisses the dialog and drops the instance, so getProgressDialog must run again before the
	 * next showProgressDialog; dismissProgressDialog instead keeps it for reuse.
	 */
	public static void destoryProgressDialog()
	{
		if(proDialog!=null){
			proDialog.dismiss();
			proDialog=null;
		}
	}
	
	public static void  dismissProgressDialog()
	{
		if(proDialog!=null){
		proDialog.dismiss();
		}
	}
	
	public static AlertDialog getAlertDialog(){
		return dialog;		
	}
	
	/**
	 * Replaces any earlier progress dialog without dismissing it; the new one spins indefinitely
	 * and cannot be cancelled with the back key.
	 */
	public static void getProgressDialog(Context context)
	{
		proDialog = new ProgressDialog(context);
		proDialog.setIndeterminate(true);
		proDialog.setCancelable(false);
	}
	
    public static synchronized Dialog getSingleDialog(Context context) {
        // A new dialog is built when none exists, or when an Activity context differs from the
        // stored owner. A non-Activity context reuses whatever dialog exists, whatever its owner.
        if (singleDialog == null || (context instanceof Activity && singleDialog.getOwnerActivity() != context)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            View view = View.inflate(context, R.layout.yaoyiyao, null);
            // The width of 150 is in pixels, not dp.
            view.setLayoutParams(new LinearLayout.LayoutParams(150, LinearLayout.LayoutParams.WRAP_CONTENT));
            builder.setView(view);
            singleDialog = builder.create();
            if (context instanceof Activity)
                singleDialog.setOwnerActivity((Activity) context);
            singleDialog.setCanceledOnTouchOutside(false);
        }
        return singleDialog;
    }
	
	public static void hideInput(Context mContext, View view)
	{
	    InputMethodManager inputMethodManager = (InputMethodManager)mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
	    inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}
	
	public static void setAlertDialog(Context context,String title,String content,String negativeButtonText,DialogInterface
			.OnClickListener negativeButton,String possitiveButtonText,DialogInterface
			.OnClickListener possitiveButton){
		AlertDialog.Builder builder=new Builder(context);
		builder.setCancelable(false);
		// show() returns the shown dialog, which is kept in the static field so getAlertDialog can
		// reach it later; each call overwrites the previous reference.
		dialog = builder.setTitle(title).setMessage(content)
				.setNegativeButton(negativeButtonText, negativeButton)
				.setPositiveButton(possitiveButtonText, possitiveButton)
				.show();
	}
	
	public static void showProgressDialog(String message)
	{
		// Throws NullPointerException unless getProgressDialog has created proDialog since the
		// last destoryProgressDialog.
		proDialog.setMessage(message);
		proDialog.show();
	}
	
	public static AlertDialog showPrompt(Context context, String message) 
    {
        return showAlert(context, null, message, "OK", null, null, null, null, null, null, true, null, null);
    }
    
    public static AlertDialog showPrompt(Context context, String message,String okText) 
    {
        return showAlert(context, null, message, okText, null, null, null, null, null, null, true, null, null);
    }

    public static AlertDialog showConfirm(Context context,  String title,  String message,
    		OnClickListener yesListener, OnClickListener noListener)
    {
        // Yes is the positive button and No the negative one; either listener may be null.
        return showAlert(context, title, message, "是", yesListener, null, null, "否", noListener,
                       null, true, null, null);
    }

    public static AlertDialog showAlert(
    		Context context, String title, String message,
    		String yesButtonText, OnClickListener yesListener,
            String neutralButtonText, OnClickListener neutralListener,
            String noButtonText, OnClickListener noListener,
            OnShowListener showListener, boolean canCancel, OnCancelListener cancelListener, OnDismissListener dismissListener)
    {
        Builder dialogBuilder = new AlertDialog.Builder(context);

        if (title != null)
        	dialogBuilder.setTitle(title);

        if (message != null)
        	dialogBuilder.setMessage(message);

        if (yesButtonText != null)
        	dialogBuilder.setPositiveButton(yesButtonText, yesListener);

        if (neutralButtonText != null)
        	dialogBuilder.setNeutralButton(neutralButtonText, neutralListener);

        if (noButtonText != null)
        	dialogBuilder.setNegativeButton(noButtonText, noListener);

        dialogBuilder.setCancelable(canCancel);

        // The cancel listener is attached only when canCancel is true.
        if (canCancel)
        	dialogBuilder.setOnCancelListener(cancelListener);

        // This local dialog is separate from the static field, so getAlertDialog does not return
        // dialogs created here.
        AlertDialog dialog = dialogBuilder.create();

        // A context that is not an Activity gets the system-alert window type, so the dialog can
        // be shown without an Activity window.
        if (!(context instanceof Activity))
        {
            Window window = dialog.getWindow();
            window.setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        }

        dialog.setOnDismissListener(dismissListener);

        dialog.setOnShowListener(showListener);

        dialog.show();

        return dialog;
    }
}
