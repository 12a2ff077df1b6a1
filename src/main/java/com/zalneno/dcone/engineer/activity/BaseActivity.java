/*
 * Common base for the app's screens. onCreate registers the activity with ActivityCollector, reads
 * the stored user ID, prepares a shake-menu dialog and, unless turned off, registers a
 * ReLoginReceiver for the relogin broadcast action. While the activity is resumed, accelerometer
 * readings above 20 on any axis vibrate the phone and post message 1102 to the handler. The
 * handler wires the dialog's three buttons and shows it; its contact-service button asks the
 * server for a staff member and opens ChatActivity. Subclasses also get a bottom popup helper that
 * dims the background, and a phone-call helper behind a runtime permission check, while onPause
 * and onDestroy undo the sensor, collector and receiver registrations.
 */
package com.zalneno.dcone.engineer.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zalneno.dcone.engineer.Global.Global;
import com.zalneno.dcone.engineer.R;
import com.zalneno.dcone.engineer.Receiver.ReLoginReceiver;
import com.zalneno.dcone.engineer.achuanxin.AllApplication;
import com.zalneno.dcone.engineer.achuanxin.ChatActivity;
import com.zalneno.dcone.engineer.activity.abmain.AbsBaseActivity;
import com.zalneno.dcone.engineer.activity.mine.ComplainAdviseActivity;
import com.zalneno.dcone.engineer.utils.ActivityCollector;
import com.zalneno.dcone.engineer.utils.LogUtils;
import com.zalneno.dcone.engineer.utils.NetUtils;
import com.zalneno.dcone.engineer.utils.ShareUtils;
import com.zalneno.dcone.engineer.utils.ToastUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseActivity extends AppCompatActivity {
    /**
     * Content of the shake dialog, inflated in onCreate; the handler looks up its three buttons
     * here, so it must exist before message 1102 arrives.
     */
    private View view;
    public BaseActivity activity;
    private ReLoginReceiver receiver;
    /**
     * Read only once, in onCreate, so a subclass that wants no ReLoginReceiver must call
     * booleanbroad(false) before super.onCreate; when false, receiver stays null and onDestroy
     * skips unregistering.
     */
    private boolean broadcast = true;      //注册广播的时候需要改，不要让他注册广播时，需要覆盖此标示为flash
    private Dialog dialog;
    private SensorManager sensorManager;   //传感器管理对象（摇一摇用）
    private Vibrator vibrator;             //震动器对象
    /**
     * Checked only in onResume, so changing it through closeSensor takes effect at the next
     * resume.
     */
    private boolean isSensor = true;       //摇一摇开关
    /**
     * Stored user ID, or null when none has been saved.
     */
    public String user_Id;

    /**
     * Popup built by setPopWindow; it is null until that method runs, so dispopwindow needs
     * setPopWindow to have been called first.
     */
    private PopupWindow needPhotopop;
    public View popview;
    /**
     * Ordinal of the popup position; setPopWindow sets it to BOTTOM before any of its checks.
     */
    private int from = 0;
    protected com.google.gson.Gson gson;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Added here and removed in onDestroy, so the collector holds each activity only between
        // those two callbacks.
        ActivityCollector.addActivity(this);
        activity=this;
        //摇一摇
        sensorManager = (SensorManager) this.getSystemService(SENSOR_SERVICE);
        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);

        user_Id = ShareUtils.getString(this.getApplicationContext(), Global.USER_ID,null);//获取用户ID
        gson = new com.google.gson.Gson();
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
        view= View.inflate(this, R.layout.yaoyiyao,null);
        // The width of 150 is in raw pixels, because LayoutParams takes pixel values, not dp.
        LinearLayout.LayoutParams param=new LinearLayout.LayoutParams(150, LinearLayout.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(param);
        builder.setView(view);
        dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);//点击外部不关闭
        if (broadcast ){
            receiver = new ReLoginReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.zalneno.dcone.engineer.receiver.relogin");
            registerReceiver(receiver,filter);
        }
    }


    public void setPopWindow(int resource){

        // Set to BOTTOM just before the checks below, so the popup is full width, wraps its
        // content height, uses the bottom fade animation and is shown at the bottom centre of the
        // decor view.
        from = AbsBaseActivity.PopupPosition.BOTTOM.ordinal();
        popview = getLayoutInflater().inflate(resource,null);
        if (AbsBaseActivity.PopupPosition.BOTTOM.ordinal() == from) {
            // The last argument true makes the popup focusable, so it takes input while it is
            // shown.
            needPhotopop = new PopupWindow(popview,
                    WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
        } else {
            needPhotopop = new PopupWindow(popview,
                    WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.MATCH_PARENT, true);
        }

        if (AbsBaseActivity.PopupPosition.BOTTOM.ordinal() == from) {
            needPhotopop.setAnimationStyle(R.style.AnimationBottomFade);
        }

        // 需要设置一下此参数，点击外边可消失
        needPhotopop.setBackgroundDrawable(new ColorDrawable(
                Color.WHITE));

        if (AbsBaseActivity.PopupPosition.BOTTOM.ordinal() == from) {
            needPhotopop.showAtLocation(getWindow().getDecorView(),
                    Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }

        // Dims the whole window to half opacity while the popup is up; PopupDismissListener
        // restores full opacity on any dismissal, including one made through dispopwindow.
        backgroundAlpha(0.5f);
        // 添加pop窗口关闭事件
        needPhotopop.setOnDismissListener(new PopupDismissListener());

        // Returning false leaves touches unconsumed, so the popup's child views still receive
        // them.
        popview.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                return false;
            }
        });

    }

    class PopupDismissListener implements PopupWindow.OnDismissListener {
        @Override
        public void onDismiss() {
            backgroundAlpha(1);
        }

    }

    // 设置手机屏幕背景透明变化
    public void backgroundAlpha(float f) {
        // Alpha applies to the activity's whole window (1 is opaque, 0.5 is half transparent), and
        // the changed attributes take effect only once they are written back with setAttributes.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = f;
        getWindow().setAttributes(lp);
    }


    //界面提醒
    Handler handler = new Handler() {
        // The Handler is created with the no-argument constructor while the activity is built, so
        // messages run on that thread's looper; message 1102 from the shake listener shows the
        // menu, and any other code is ignored.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 1102:
                    final TextView contactServiceTV = view.findViewById(R.id.contactServiceTV);
                    final TextView complainAdviseTV = view.findViewById(R.id.complainAdviseTV);
                    final TextView quitTV = view.findViewById(R.id.quitTV);
                    // Listeners are set again on every shake; each call replaces the previous
                    // listener, so repeated shakes do not stack them.
                    contactServiceTV.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            // Without a network connection the dialog just closes and no request
                            // is sent.
                            if(NetUtils.isOpenNetwork(BaseActivity.this)) {
                                String role = ShareUtils.getString(BaseActivity.this, Global.ROLE, null);
                                String user_id;
                                // Roles 2001 and 1001 identify themselves by their stored employee
                                // ID and everyone else by user ID; the same value is sent under
                                // both parameter names.
                                if((role!=null)&&(role.equals("2001")||role.equals("1001"))){
                                    user_id = ShareUtils.getString(BaseActivity.this, Global.EMPLOYEEID, "");
                                }else{
                                    user_id = ShareUtils.getString(BaseActivity.this, Global.USER_ID, "");
                                }
                                com.zhy.http.okhttp.OkHttpUtils.get()
                                        .url(Global.SERVER_URL + "/server/customerService/allotCustomerService")
                                        .addParams(Global.USER_ID, user_id)
                                        .addParams(Global.EMPLOYEEID, user_id)
                                        .addHeader(Global.CONTENT_TYPE, Global.APPLICATION_JSON)
                                        .addHeader(Global.ACCESS_TOKEN,
                                                ShareUtils.getString(BaseActivity.this.getApplicationContext(),
                                                        Global.ACCESS_TOKEN, "")).build()
                                        .execute(new StringCallback() {
                                            public void handleResponse(String s, int i) {
                                                try {
                                                    JSONObject obj = new JSONObject(s);
                                                    // Only a SUCCESS result is looked at further; BODY
                                                    // is itself a JSON string and is parsed a second
                                                    // time.
                                                    if (Global.SUCCESS.equals(obj.optString(Global.RESULT))) {//调用成功
                                                        JSONObject obj2 = new JSONObject(obj.optString(Global.BODY));
                                                        // A status of busyness means no agent is free: the
                                                        // server's message is shown in an alert and no chat
                                                        // opens.
                                                        if (obj2.optString("status")!=null &&obj2.optString("status").equals("busyness")){//当前无客服在线
                                                            android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(BaseActivity.this);
                                                            builder.setTitle("温馨提示");
                                                            builder.setMessage(obj2.optString(Global.MESSAGE));
                                                            builder.setNegativeButton("确认", new DialogInterface.OnClickListener() {
                                                                @Override
                                                                public void onClick(DialogInterface dialog, int which) {
                                                                    dialog.dismiss();
                                                                }
                                                            });
                                                            builder.show();
                                                        }else if (!obj2.optString("staffName").isEmpty()){
                                                            Intent intent = new Intent(BaseActivity.this, ChatActivity.class);
                                                            Bundle bundle = new Bundle();
                                                            bundle.putString("userId",obj2.optString("staffName") );
                                                            bundle.putString(Global.USER_ID, "demo_user");
                                                            intent.putExtra("name", "示例客服");
                                                            intent.putExtras(bundle);
                                                            // The assigned staff name is saved under staffname
                                                            // in shared preferences before the chat starts.
                                                            ShareUtils.setString(BaseActivity.this,"staffname", obj2.optString("staffName"));//存入接待员
                                                            startActivity(intent);
                                                        }
                                                    } else {
                                                        LogUtils.MyLogE("===客服接口返回error===" + obj.optString(Global.MESSAGE));
                                                        ToastUtils.set(BaseActivity.this, obj.optString(Global.MESSAGE));
                                                    }
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }
                                            }

                                            @Override
                                            public void onError(Call call, Exception e, int i) {
                                                // Network and HTTP failures go to the
                                                // application-wide error handler, together with this
                                                // activity.
                                                AllApplication.handleRequestError(e.getMessage(),activity);
                                            }

                                            @Override
                                            public void onResponse(String o, int i) {
                                                // onResponse hands all parsing to handleResponse; a
                                                // JSONException there is printed and otherwise
                                                // ignored.
                                                handleResponse(o, i);
                                            }
                                        });
                            }
                        }
                    });

                    complainAdviseTV.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            Intent intent=new Intent(BaseActivity.this, ComplainAdviseActivity.class);
                            startActivity(intent);
                        }
                    });

                    quitTV.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });

                    // One shake usually posts several 1102 messages in quick succession; this
                    // check keeps the dialog from being shown more than once.
                    if (!dialog.isShowing()) {
                        dialog.show();
                    }
                    break;
                default:

                    break;
            }
        }
    };



    /**
     * Shake detector. The values are acceleration in m/s² including gravity, so a phone at rest
     * reads about 9.8 on one axis and stays under the threshold of 20, while a hard shake giving,
     * for example, x = 23 passes it.
     */
    private SensorEventListener sensorEventListener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            float[] v = event.values;
            float x = v[0]; // 重力速度 (x 轴方向) (ms -2)
            float y = v[1]; // 重力速度 (y 轴方向) (ms -2)
            float z = v[2]; // 重力速度 (z 轴方向) (ms -2)
            // One axis over 20 is enough, and the sign is dropped, so a jolt in either direction
            // counts.
            if ((Math.abs(x) > 20 || Math.abs(y) > 20 || Math.abs(z) > 20)) {
                // Each reading that passes vibrates for 200 ms and posts 1102, so one shake
                // usually fires several times.
                vibrator.vibrate(200);
                handler.sendEmptyMessage(1102);
            }
        }
        @Override
      public void onAccuracyChanged(Sensor sensor, int accuracy) {

        }
    };
    /**
     * Only records the flag; a listener that is already registered stays active until the next
     * onPause.
     */
    protected void closeSensor(boolean isS) {
        this.isSensor = isS;
    }
    //注册传感器
    @Override
    protected void onResume() {
        super.onResume();
        // The listener is registered only when the sensor service exists and the isSensor flag is
        // on.
        if (sensorManager != null && isSensor) {// 注册监听器
            sensorManager.registerListener(sensorEventListener, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_NORMAL);
        }
    }
    //注销传感器
    @Override
    protected void onPause() {
        super.onPause();
        // 取消监听器
        if (sensorManager != null) {
            // The listener is removed whatever isSensor says, so no shake detection runs while the
            // activity is not in the foreground.
            sensorManager.unregisterListener(sensorEventListener);
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityCollector.removeActivity(this);
        // Mirrors the conditional registration in onCreate.
        if(receiver!=null){
            unregisterReceiver(receiver);
        }
    }



    public void dispopwindow(){
        needPhotopop.dismiss();
    }

    public void booleanbroad(boolean flash){
        this.broadcast = flash;
    }


    /**
     * ACTION_CALL dials at once and needs CALL_PHONE; without that permission startActivity throws
     * a SecurityException, which is printed and the call is dropped.
     */
    private void callPhone(String message){
        try{
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_CALL);//直接拨打电话
            intent.setData(Uri.parse("tel:" + message));
            startActivity(intent);
        }catch (SecurityException e){
            e.printStackTrace();
        }
    }

    /**
     * On Android 6.0 and above, a missing CALL_PHONE grant only triggers the permission request
     * with code 100, and this method does not dial then; with the grant, or below 6.0, where the
     * permission is granted at install, callPhone runs straight away.
     */
    protected void requestPermission(String message){
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {//6.0以上动态申请权限
            if (ContextCompat.checkSelfPermission(this,
                    Manifest.permission.CALL_PHONE)
                    != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, 100);
            } else {
                callPhone(message);
            }
        }else{//6.0以下不需动态申请
            callPhone(message);
        }
    }
}
