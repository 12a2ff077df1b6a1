/*
 * Shows short toasts, a dark rounded toast with a custom view, and one shared blocking loading
 * dialog. The dialog and its label live in static fields, so the show, change-text and dismiss
 * methods all act on the same single instance from any screen. The user cannot cancel the dialog,
 * so each show needs a matching dismissLoadingToast.
 */
package com.zalneno.dcone.engineer.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

/**
 * 提示：普通、居中、对话框样式、无网络提示，以及全局唯一的加载框
 */
public class ToastUtils {

    /**
     * Holds the dialog, and through it the activity it was built with, until dismissLoadingToast
     * clears it.
     */
    private static Dialog loadingDialog;
    private static TextView loadingText;

    /** 普通提示 */
    public static void set(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /** 居中提示 */
    public static void setCenter(Context context, String message) {
        Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /** 对话框样式的提示：居中的深色圆角框 */
    public static void showDialogToast(Context context, String message) {
        TextView text = new TextView(context);
        text.setText(message);
        text.setTextColor(Color.WHITE);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        text.setGravity(Gravity.CENTER);
        int padding = dp(context, 16);
        text.setPadding(padding, padding, padding, padding);
        // roundRect builds a new drawable on each call, so each view gets its own background.
        text.setBackground(roundRect(context));
        Toast toast = new Toast(context.getApplicationContext());
        toast.setView(text);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    public static void showDialogToast(Context context, int resId) {
        showDialogToast(context, context.getString(resId));
    }

    /** 无网络提示 */
    public static void showToastNet(Context context) {
        setCenter(context, "网络不可用，请检查网络设置");
    }

    /** 显示加载框（同一时间只有一个） */
    public static void showLoadingToast(Context context) {
        // Dismissing first keeps at most one dialog open. It also means that a call from a
        // non-Activity context or a finishing activity closes any old dialog and then shows
        // nothing.
        dismissLoadingToast();
        // A Dialog needs an activity window to attach to, so other contexts are refused.
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
            return;
        }
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        int padding = dp(context, 20);
        layout.setPadding(padding, padding, padding, padding);
        layout.setBackground(roundRect(context));
        layout.addView(new ProgressBar(context));
        loadingText = new TextView(context);
        loadingText.setText("加载中...");
        loadingText.setTextColor(Color.WHITE);
        loadingText.setPadding(0, dp(context, 10), 0, 0);
        layout.addView(loadingText);

        loadingDialog = new Dialog(context);
        loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        loadingDialog.setContentView(layout);
        // Neither the back key nor taps outside close the dialog; only dismissLoadingToast does.
        loadingDialog.setCancelable(false);
        loadingDialog.setCanceledOnTouchOutside(false);
        if (loadingDialog.getWindow() != null) {
            // A transparent window background leaves only the rounded layout visible.
            loadingDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
        loadingDialog.show();
    }

    /** 修改加载框的文字 */
    public static void changeshowLoadingToastText(String text) {
        // Does nothing when no loading dialog is open.
        if (loadingText != null) {
            loadingText.setText(text);
        }
    }

    public static void dismissLoadingToast() {
        if (loadingDialog != null) {
            // Dismissing after the activity's window is gone can throw IllegalArgumentException,
            // which is swallowed. The fields are cleared in either case, so later calls do
            // nothing.
            try {
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            } catch (IllegalArgumentException e) {
                // 所在页面已关闭
            }
            loadingDialog = null;
            loadingText = null;
        }
    }

    private static GradientDrawable roundRect(Context context) {
        GradientDrawable background = new GradientDrawable();
        // An alpha of 0xCC is 204 of 255, about 80% opaque, over dark gray.
        background.setColor(0xCC333333);
        background.setCornerRadius(dp(context, 8));
        return background;
    }

    private static int dp(Context context, int dp) {
        // Rounds to the nearest pixel: 10 dp at density 1.75 is 17.5 + 0.5, which gives 18.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
