/*
 * Shows short toasts centered on the screen. showErrorForCode decides which error codes get a
 * message, and only -1 gets one.
 */
package com.zalneno.dcone.engineer.Global;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

import org.json.JSONObject;

public class ToastUtil {

    public static void showToast(Context context,String message){
        Toast toast=Toast.makeText(context,message, Toast.LENGTH_SHORT);
        //设置toast显示位置为屏幕中央
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * Only code -1 shows a toast. Any other code, including one from a non-zero server reply,
     * returns silently, and response is not read at all.
     */
    public static void showErrorForCode(Context context,int code,JSONObject response){
        if(code == -1){
            //服务器响应类错误
            showToast(context,"连接服务器失败，请检查网络或稍后重试");
        }
    }
}
