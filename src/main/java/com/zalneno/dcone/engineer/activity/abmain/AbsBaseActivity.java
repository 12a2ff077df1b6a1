/*
 * Supplies the shared skeleton for this app's screens: onCreate inflates the layout from
 * setLayout, records the activity, builds the region picker, then runs the subclass hooks initView
 * and initDatas in that order. It also manages a shake-to-open customer service popup: an
 * accelerometer listener is built in onCreate, registered in onResume and unregistered in onPause,
 * and a strong shake posts to a Handler that shows the popup. Popups dim the whole window to half
 * opacity, and DismissAlphaListener restores it. Helpers cover the title bar, starting activities,
 * a bottom popup and limiting a price field.
 */
package com.zalneno.dcone.engineer.activity.abmain;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zalneno.dcone.engineer.R;
import com.zalneno.dcone.engineer.activity.mine.ComplainAdviseActivity;
import com.zalneno.dcone.engineer.utils.ActivityCollector;
import com.zalneno.dcone.engineer.utils.ContactKfUtils;
import com.zalneno.dcone.engineer.utils.ToastUtils;
import com.example.yu.timerselecter.bean.JsonBean;
import com.example.yu.timerselecter.view.OptionsPickerView;

import java.util.ArrayList;

public abstract class AbsBaseActivity extends AppCompatActivity implements View.OnClickListener {
    private SensorEventListener eventListener;
    protected ImageView mTabRightImage;
    public AbsBaseActivity activity;
    protected ImageView mIvBack;
    private TextView mTabTitle;
    protected TextView mTabRightText;
    public ImageView mUnIvBack;
    protected ImageView mTabRightImg;
    public View popview;
    private PopupWindow needPhotopop;

    /**
     * Only creates the vibrator, sensor manager and listener; registration happens later in
     * onResume, so this must run before the first onResume.
     */
    private void buildSensor() {
        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);

        //获取传感器管理
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        //设置传感器监听
        eventListener = new SensorEventListener() {

            @Override
            public void onSensorChanged(SensorEvent event) {
                // Accelerometer readings are in m/s² and include gravity, so a phone at rest reads
                // about 9.8 on one axis. Only a sharp shake pushes any axis past 19, which
                // vibrates for 200 ms and asks the handler to open the popup.
                float[] values = event.values;
                //values[0]: X轴
                //values[1]: Y轴
                //values[2]: Z轴

                float x = values[0]; // x轴方向的加速度
                float y = values[1]; // y轴方向的加速度
                float z = values[2]; // z轴方向的加速度
                if (Math.abs(x) > 19 || Math.abs(y) > 19 || Math.abs(z) > 19) {
                    vibrator.vibrate(200);
                    handler.sendEmptyMessage(0x999);
                }

            }

            @Override
            public void onAccuracyChanged(Sensor sensor, int accuracy) {

            }
        };
    }

    /**
     * Runs on the main thread; the message code is not checked. It relies on pw and view, which
     * onCreate creates before onResume can register the shake listener.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            pw.showAtLocation(getWindow().getDecorView(),
                    Gravity.CENTER, 0, 0);
            ColorDrawable dw = new ColorDrawable(0x0fffffff);
            pw.setBackgroundDrawable(dw);
            backgroundAlpha(0.5f);
            pw.setOnDismissListener(new DismissAlphaListener());
            // Returning true consumes touches that reach the popup's root view, so they do nothing
            // there.
            view.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });

            TextView mpop_contact_tv = view.findViewById(R.id.item_pop_kefu_contact_tv);
            TextView pop_suggest_tv = view.findViewById(R.id.item_pop_kefu_suggest_tv);
            TextView pop_thankyou_tv = view.findViewById(R.id.item_pop_kefu_thankyou_tv);

            mpop_contact_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pw.dismiss();
                    ContactKfUtils.openkefu(AbsBaseActivity.this);
                }
            });
            pop_suggest_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent mIntent = new Intent(AbsBaseActivity.this, ComplainAdviseActivity.class);
                    startActivity(mIntent);
                    pw.dismiss();
                    // The listener set here replaces an identical one already set before showing,
                    // so the window alpha is still restored on dismiss.
                    pw.setOnDismissListener(new DismissAlphaListener());
                }
            });
            pop_thankyou_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pw.dismiss();
                    pw.setOnDismissListener(new DismissAlphaListener());
                }
            });
        }
    };
    private SensorManager sensorManager;
    private Vibrator vibrator;
    private PopupWindow pw;
    private View view;

    /**
     * 是否开启摇动手机弹出客服窗口
     */
    private boolean isSensor = true;

    /**
     * To turn shaking off, call this with false from initView or initDatas, which run before
     * onCreate checks the flag. onResume then skips registration as well.
     */
    protected void closeSensor(boolean isS) {
        this.isSensor = isS;
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            pw.showAtLocation(view, Gravity.CENTER, 0, 0);
            ColorDrawable dw = new ColorDrawable(0x0fffffff);
            pw.setBackgroundDrawable(dw);
            backgroundAlpha(0.5f);
            pw.setOnDismissListener(new DismissAlphaListener());
            view.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });
        }
    };


    /**
     * Changes the alpha of the whole activity window, so 0.5f fades the screen behind a popup and
     * 1f restores it.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }

    /**
     * Attached to every popup here so that closing it in any way puts the window back to full
     * opacity.
     */
    class DismissAlphaListener implements PopupWindow.OnDismissListener {

        @Override
        public void onDismiss() {
            backgroundAlpha(1f);

        }
    }

    /**
     * 初始化系统提供的组件
     */
    protected void initView() {
        // Both mTabRightImage and mTabRightImg are bound to the same menu_flow view.
        mTabRightImage = findViewById(R.id.menu_flow);
        mTabTitle = findViewById(R.id.allTitleName);
        mIvBack = findViewById(R.id.backTo);
        mTabRightImg = findViewById(R.id.menu_flow);
        mIvBack.setOnClickListener(this);
        mTabRightText = findViewById(R.id.menu_flowTv);
        // activity is set in onCreate before initView runs, so this lookup has a non-null
        // receiver.
        mUnIvBack = activity.findViewById(R.id.unBackTo);
    }

    /**
     * 设置左上角的返回是否可见
     */
    protected void setTabBackVisible(boolean flag) {
        if (flag) {
            mIvBack.setVisibility(View.VISIBLE);
        } else {
            mIvBack.setVisibility(View.GONE);
        }

    }

    @Override
    public void finish() {
        super.finish();
    }

    protected void setTabTitleText(String title) {
        mTabTitle.setText(title);
    }

    protected void setTabTitleText(int textId) {
        mTabTitle.setText(textId);
    }

    /**
     * 增加不支持输入0或小数点
     */
    protected void setNoZero(EditText s) {
        // The listener reads the field through s1, because inside the TextWatcher the name s
        // refers to the callback's own parameter.
        final EditText s1 = s;
        s.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String str = s1.getText().toString();
                // A lone "0" or "." is cleared with a toast, so the amount cannot start with
                // either character.
                if ((str.length() == 1 && str.equals("0")) || (str.length() == 1 && str.equals(".")
                )) {
                    ToastUtils.setCenter(AbsBaseActivity.this, "预算价格应大于0");
                    s1.getText().clear();
                }
                // If the text grows past 8 characters, the character at index 8 is removed. For
                // example, typing a ninth digit onto "12345678" leaves "12345678".
                if (str.length() > 8) {
                    ToastUtils.setCenter(AbsBaseActivity.this, "超出报价限制金额");
                    s1.getText().delete(8, 9);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * 当Activity被启动时必须实现的方法
     */
    protected abstract void initDatas();

    /**
     * 根据不同的页面  设置不同的父布局
     */
    protected abstract int setLayout();

    /**
     * The cast is unchecked, so the caller chooses T. A mismatched type fails with
     * ClassCastException where the result is assigned.
     */
    protected <T extends View> T byView(int id) {
        return (T) this.findViewById(id);
    }

    /**
     * 简单的跳转,不需要传值
     */
    protected void goTo(Context context, Class<? extends Activity> cls) {
        Intent i = new Intent(context, cls);
        startActivity(i);
    }

    /**
     * go to 带参数的跳转  推荐使用Bundler传递参数，进行此方法的跳转
     */
    protected void goTo(Context context, Class<? extends Activity> cls, Bundle bundle) {
        Intent i = new Intent(context, cls);
        i.putExtras(bundle);
        startActivity(i);
    }

    /**
     * 有回调的跳转
     *
     * @param context     上下文对象
     * @param cls         goto target 目标
     * @param requestCode 回调的code
     * @param bundle      传递的参数
     */
    protected void goToForResult(Context context, Class<? extends Activity> cls, int requestCode, Bundle bundle) {
        Intent i = new Intent(context, cls);
        i.putExtras(bundle);
        // The same bundle is passed twice: as intent extras and as the options argument of
        // startActivityForResult.
        this.startActivityForResult(i, requestCode, bundle);
    }

    protected void goToForResult(Class<? extends Activity> cls, int requestCode) {
        Intent i = new Intent(this, cls);
        this.startActivityForResult(i, requestCode);
    }

    /**
     * These static lists hold province, city and district names and are shared by every activity.
     * item1 starts as null, while the other two start empty.
     */
    public static ArrayList<JsonBean> item1;//省 名称
    public static ArrayList<ArrayList<String>> item2 = new ArrayList<>();//地市名称
    public static ArrayList<ArrayList<ArrayList<String>>> item3 = new ArrayList<>();//县区名称
    /**
     * Created in onCreate before initView, so subclasses may use it in their hooks.
     */
    protected OptionsPickerView options;

    @Override
    public void onClick(View v) {
        // Only the back arrow is handled here. Subclasses that override onClick keep back
        // navigation only by calling super.
        switch (v.getId()) {
            case R.id.backTo:
                finish();
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, because initView looks up title-bar views.
        setContentView(setLayout());
        activity = this;
        // 收集活动
        ActivityCollector.addActivity(this);

        options = new OptionsPickerView(this, R.layout.pickerview_options);

        initView();
        initDatas();
        //默认开启摇动手机的服务
        if (isSensor) {
            buildSensor();
        }

        // The shake popup is built after the subclass hooks, so it cannot be used from initView or
        // initDatas.
        view = getLayoutInflater().inflate(
                R.layout.item_pop_yy_kefu, null);
        pw = new PopupWindow();
        pw.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        pw.setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
        pw.setContentView(view);

    }

    @Override
    protected void onPause() {
        super.onPause();
        // sensorManager stays null when shaking was disabled before buildSensor.
        if (sensorManager != null) {
            sensorManager.unregisterListener(eventListener);
        }
    }

    /**
     * 监听摇动手机的服务
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (isSensor) {
            //设置加速度的监听
            sensorManager.registerListener(
                    eventListener,
                    sensorManager.getDefaultSensor(
                            Sensor.TYPE_ACCELEROMETER),
                    SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    /**
     * The popup is full width with wrap-content height, slides with AnimationBottomFade and is
     * shown at bottom center. It is focusable, so it takes key input and closes when touched
     * outside. popview exposes the inflated view so subclasses can find its children.
     */
    public void setPopWindow(int layoutid) {
        // from is set to BOTTOM here, so each following position check takes the bottom path.
        from = PopupPosition.BOTTOM.ordinal();
        View view = getLayoutInflater().inflate(layoutid, null);
        popview = view;
        if (PopupPosition.BOTTOM.ordinal() == from) {
            needPhotopop = new PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        } else {
            needPhotopop = new PopupWindow(view, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT, true);
        }
        if (PopupPosition.BOTTOM.ordinal() == from) {
            needPhotopop.setAnimationStyle(R.style.AnimationBottomFade);
        }
        //设置白色背景
        ColorDrawable dw = new ColorDrawable(Color.WHITE);
        needPhotopop.setBackgroundDrawable(dw);
        if (PopupPosition.BOTTOM.ordinal() == from) {
            // Anchored to this activity's decor view; showAtLocation uses only the
            // anchor's window token.
            needPhotopop.showAtLocation(getWindow().getDecorView(),
                    Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
        backgroundAlpha(0.5f);
        needPhotopop.setOnDismissListener(new DismissAlphaListener());
        view.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false lets touches continue to the popup's child views.
                return false;
            }
        });

    }

    /**
     * needPhotopop exists only after setPopWindow has been called.
     */
    protected void dispopwindow() {
        needPhotopop.dismiss();
    }

    public enum PopupPosition {
        BOTTOM // 底部
    }

    private int from = 0;

}
