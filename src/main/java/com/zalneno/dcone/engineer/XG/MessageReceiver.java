/*
 * Receives the callbacks of the XG push SDK and mostly logs their outcome under the tag
 * "TPushReceiver", passing each status text on to showMessage. Tag set and delete, register,
 * unregister and text-message callbacks only build and log a text. When a notification is shown,
 * its fields are copied into a NotificationMessage, written through the shared NotificationStore,
 * and then updateListIntent is broadcast so that any listener can refresh its list. When a
 * notification is opened and its custom JSON carries both an order id and a status, both are saved
 * with ShareUtils and MainActivity is brought to the front.
 */
package com.zalneno.dcone.engineer.XG;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.zalneno.dcone.engineer.Global.Global;
import com.zalneno.dcone.engineer.activity.MainActivity;
import com.zalneno.dcone.engineer.utils.ShareUtils;

import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushRegisterResult;
import com.tencent.android.tpush.XGPushShowedResult;
import com.tencent.android.tpush.XGPushTextMessage;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageReceiver extends XGPushBaseReceiver {
    /**
     * One Intent is built per receiver instance and reused for every broadcast. Its action string
     * must match whatever receiver registers for the list refresh, or the broadcast reaches no
     * one.
     */
    private Intent updateListIntent = new Intent("com.qq.xgdemo.activity.UPDATE_LISTVIEW");

    private void showMessage(Context context, String msg) {
        // 当前不做任何提示
    }

    @Override
    public void onDeleteTagResult(Context context, int errorCode, String tagName) {
        if (context == null)
            return;
        // In each result callback here, errorCode 0 is treated as success. Any other value is put
        // into the failure text so it shows in the log.
        String msg = "";
        if (errorCode == 0) {
            msg = "\"" + tagName + "\"删除成功";
        } else {
            msg = "\"" + tagName + "\"删除失败,错误码：" + errorCode;
        }
        Log.d("TPushReceiver", msg);
        showMessage(context, msg);
    }

    @Override
    public void onNotifactionClickedResult(Context context, XGPushClickedResult result) {
        if (context == null || result == null) {
            return;
        }
        String msg = "";
        // Action type 0 is handled as the notification being opened and 2 as it being cleared. For
        // any other value msg stays empty and an empty line is logged.
        if (result.getActionType() == 0L) {
            String customContent = result.getCustomContent();
            msg = "通知被打开 :" + result;
            // Custom content is parsed as JSON only when it is non-null and non-empty. A
            // JSONException is printed and swallowed, so a malformed payload still reaches the log
            // and showMessage but opens no screen.
            if (customContent != null && customContent.length() != 0) {
                try {
                    JSONObject obj = new JSONObject(customContent);
                    if (!obj.isNull("key"))
                        Log.d("TPushReceiver", "get custom value:" + obj.getString("key"));
                    // 订单通知：记下订单号和状态，由首页（MainActivity、MyOrderFragment）打开对应的订单页面
                    if (!obj.isNull(Global.TICKET_ID) && !obj.isNull(Global.STATUS)) {
                        // Both keys must be present and non-null before anything is stored. The
                        // two values are written before startActivity, so they are already saved
                        // when MainActivity comes up.
                        ShareUtils.setString(context, Global.SP_XG_TICKET_ID, obj.getString(Global.TICKET_ID));
                        ShareUtils.setString(context, Global.SP_XG_TICKET_STATUS, obj.getString(Global.STATUS));
                        // FLAG_ACTIVITY_NEW_TASK is required because this context is not an
                        // Activity. CLEAR_TOP together with SINGLE_TOP brings an existing
                        // MainActivity to the front and hands it the new intent, instead of
                        // stacking a second copy.
                        context.startActivity(new Intent(context, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else if (result.getActionType() == 2L) {
            msg = "通知被清除 :" + result;
        }
        Log.d("TPushReceiver", msg);
        showMessage(context, msg);
    }

    @Override
    public void onNotifactionShowedResult(Context context, XGPushShowedResult result) {
        if (context == null || result == null) {
            return;
        }

        NotificationMessage msg = new NotificationMessage();
        msg.setMsgId(result.getMsgId());
        msg.setTitle(result.getTitle());
        msg.setContent(result.getContent());
        msg.setNotificationActionType(result.getNotificationActionType());
        msg.setActivity(result.getActivity());
        // The stored time is the device's local time when this callback runs, written as a string
        // in the "yyyy-MM-dd HH:mm:ss" pattern.
        msg.setUpdateTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        .format(Calendar.getInstance().getTime()));

        // The insert runs on the calling thread and finishes before the broadcast. A list that
        // reloads on the broadcast therefore already sees the new row.
        NotificationStore.getInstance(context).insert(msg);
        context.sendBroadcast(updateListIntent);

        showMessage(context, "您有1条新消息, " + "通知被展示 ， " + result.toString());
    }

    @Override
    public void onRegisterResult(Context context, int errorCode, XGPushRegisterResult result) {
        if (context == null || result == null) {
            return;
        }
        String text = "";
        if (errorCode == 0) {
            text = result + "注册成功";
            // 在这里拿token
            result.getToken();
        } else {
            text = result + "注册失败，错误码：" + errorCode;
        }
        Log.d("TPushReceiver", text);
        showMessage(context, text);
    }

    @Override
    public void onSetTagResult(Context context, int errorCode, String tagName) {
        if (context == null)
            return;
        String msg = "";
        if (errorCode == 0) {
            msg = "\"" + tagName + "\"设置成功";
        } else {
            msg = "\"" + tagName + "\"设置失败,错误码：" + errorCode;
        }
        Log.d("TPushReceiver", msg);
        showMessage(context, msg);
    }

    @Override
    public void onTextMessage(Context context, XGPushTextMessage message) {
        String text = "收到消息:" + message.toString();
        // 获取自定义key-value
        String customContent = message.getCustomContent();
        // The custom JSON is handled as in the click path, but here only the optional "key" value
        // is logged. Text messages never store an order or open a screen.
        if (customContent != null && customContent.length() != 0) {
            try {
                JSONObject obj = new JSONObject(customContent);
                if(!obj.isNull("key"))
                    Log.d("TPushReceiver", "get custom value:" + obj.getString("key"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        Log.d("TPushReceiver", text);
        showMessage(context, text);
    }

    @Override
    public void onUnregisterResult(Context context, int errorCode) {
        if (context == null) {
            return;
        }
        String text = "";
        if (errorCode == 0) {
            text = "反注册成功";
        } else {
            text = "反注册失败" + errorCode;
        }
        Log.d("TPushReceiver", text);
        showMessage(context, text);
    }

}
