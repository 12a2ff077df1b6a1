/*
 * Shared base screen for an engineer's implementation-service work order: it inflates one common
 * layout, binds the title, status buttons and step containers, and sends clicks either to its own
 * sign-in flow or to abstract hooks that subclasses fill in. Sign-in runs in a fixed order:
 * permission check, one location fix from the AMap client, then a JSON POST of the coordinates to
 * an endpoint chosen by role, after which loadData reloads the order. A Handler stops or starts
 * the refresh spinner, reloads after returning from other screens, and handles an expired login.
 * onCreate sets the layout, then initViews, then initLocation, and onDestroy depends on the client
 * that initLocation creates.
 */
package com.zalneno.dcone.engineer.MyOrder.OrderFour;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.zalneno.dcone.engineer.Global.Global;
import com.zalneno.dcone.engineer.R;
import com.zalneno.dcone.engineer.activity.BaseActivity;
import com.zalneno.dcone.engineer.activity.abmain.LoginActivity;
import com.zalneno.dcone.engineer.utils.LogUtils;
import com.zalneno.dcone.engineer.utils.ShareUtils;
import com.zalneno.dcone.engineer.utils.ToastUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;
import okhttp3.MediaType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 实施服务，工程师接单及处理
 */

public abstract class OrderBaseActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

    /**
     * Set to this instance in initViews; the location listener and the upload callbacks pass it to
     * ToastUtils, so it is null until initViews has run.
     */
    protected OrderBaseActivity activity;
    /**
     * Read from shared preferences in initViews and sent as the access-token header of the sign-in
     * request; it is null when nothing is stored.
     */
    protected String accessToken;
    protected String ticketId; //工单编号
    protected ImageView backImage; //标题左侧图标
    protected RelativeLayout jumpContentLayout; //跳转点击元素
    protected RelativeLayout signUpContainerLayout; //签到控制按钮所在布局
    protected RelativeLayout containerOneLayout; //第一个步骤控制按钮所在布局
    protected RelativeLayout containerTwoLayout; //第二个步骤控制按钮所在布局
    protected RelativeLayout containerThreeLayout; //第三个步骤
    protected RelativeLayout containerFourLayout; //第四个步骤
    protected RelativeLayout contactEngineerLayout; //打电话元素
    protected LinearLayout contentLayout; //底部布局所在控件

    protected TextView bottomStyleText; //按钮（纯文字）
    protected TextView statusOneText;
    protected TextView statusTwoText;
    protected TextView statusText;

    //------其他
    protected TextView titleNameText, titleText, title1Text, orderTitleText, orderNumberText, orderStatusText;
    protected TextView signStatusText; //签到状态栏
    protected FrameLayout popupContainer;
    protected SwipeRefreshLayout refreshLayout; //刷新布局
    protected TextView title2Text,statusThreeText,serviceEndText;
    protected  RelativeLayout hintOrderLayout,relativeContainer3Layout;

    /**
     * Stage prompt texts are protected instance fields, so a subclass can read them or assign its
     * own text before displaying them.
     */
    protected String loadingMessage = "正在加载中，请稍后...";
    protected String signHintMessage = "如到达现场,请点击签到!";
    protected String signedMessage = "您已签到，请上传现场照片!";
    protected String uploadHintMessage = "如您已经按照客户要求实施完成，请点击按钮，提交实施成果，以便客户查验!";
    protected String completionNotice = "请耐心等待客户验收完成,系统将会在七个工作日支付服务费给您!\n如果客户在三天内没有验收也没有拒绝验收，系统将自动默认为验收成功。";
    protected String orderCompletedMessage = "您的订单已完成!"; //订单完成状态


    //--------定位location
    protected AMapLocationClient locationClient = null;
    protected AMapLocationClientOption locationOption = null;
    /**
     * Stays null unless something assigns it; only the exact value "1" switches an enterprise-role
     * sign-in to the inside-order endpoint.
     */
    protected String insideOrderFlag = null;

    /**
     * Latitude and longitude start at 0.0 and are filled only by a successful location callback,
     * just before uploadSignIn sends them.
     */
    protected double latitude; //纬度
    protected double longitude; //经度
    protected String address; //详细地址


    /**
     * Subclasses supply the reload; it runs on pull-to-refresh, after a successful sign-in, and on
     * the delayed 1012 message.
     */
    protected abstract void loadData(); //加载数据
    protected abstract void onContactClick(); //联系
    protected abstract void dialPhone(); //拨打电话

    protected abstract void onJumpContentClick();
    protected abstract void onStatusOneClick();
    protected abstract void onStatusTwoClick();


    //下拉刷新
    @Override
    public void onRefresh() {
        // Message 1011 hides the spinner one second later whether or not loadData has finished,
        // because the reload is not awaited here.
        loadData();
        messageHandler.sendEmptyMessageDelayed(1011, 1000);
    }

    /**
     * 控件的点击事件
     * @param v
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.status: //签到
                // Uses request code 0, so the answer comes back to case 0 of
                // onRequestPermissionsResult, which calls this click again when everything was
                // granted.
                requestMissingPermissions(requiredPermissions);//申请定位等权限
                // Only coarse location gates the fix; if it is still denied the click stops here
                // and the button text stays as it was.
                if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    break;
                }
                // The client is set for one fix, so each tap yields one callback to
                // locationListener, which either uploads or restores the button text.
                locationClient.startLocation();
                ToastUtils.showLoadingToast(activity);
                signStatusText.setText("签到中...");
                break;
            case R.id.status1:
                onStatusOneClick();
                break;
            case R.id.status2:
                onStatusTwoClick();
                break;
            case R.id.jumpContentRL: //跳转内容
                onJumpContentClick();
                break;
            case R.id.contactEngineerRL: //联系工程师
                onContactClick();
                break;
        }
    }

    /**
     * 点击打电话
     */
    public void callEngineer() {
        // Before Android M, permissions are granted at install time, so the dial happens at once;
        // from M on, a missing CALL_PHONE grant triggers request code 1.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(OrderBaseActivity.this, android.Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(OrderBaseActivity.this, new String[]{android.Manifest.permission.CALL_PHONE}, 1);
            } else {
                dialPhone();
            }
        } else {
            dialPhone();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Code 0 comes from requestMissingPermissions and code 1 from callEngineer; any other code
        // goes to the superclass.
        switch (requestCode) {
            case 0:
                if (!allPermissionsGranted(grantResults)) {
                    showGpsDialog();
                } else if (grantResults.length > 0) {
                    // Passing the sign button re-enters onClick's sign-in case, so the location
                    // fix starts now that permissions are granted.
                    onClick(signStatusText);
                }
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
            case 1: {
                // Only CALL_PHONE was requested under code 1, so the first result alone decides
                // between dialing and the refusal toast.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    dialPhone();
                } else {
                    ToastUtils.set(this, "已经拒绝!");
                }
            }
        }

    }

    /**
     * Compares against 0, the value of PERMISSION_GRANTED, and stops at the first other result:
     * {0, -1} gives false, {0, 0} gives true, {} gives true.
     */
    private boolean allPermissionsGranted(int[] grantResults) {
        boolean granted = false;
        for (int result : grantResults) {
            if (result != 0) {
                return granted;
            }
        }
        granted = true;
        return granted;
    }


    /**
     * Asks only for permissions that findDeniedPermissions reports; that method returns a list,
     * possibly empty, and an empty list means no dialog is shown.
     */
    protected void requestMissingPermissions(String... permissions) {
        List<String> permissionList = findDeniedPermissions(permissions);
        if ((permissionList == null) || (permissionList.size() <= 0)){
            return;
        } else {
            ActivityCompat.requestPermissions(this, permissionList.toArray(new String[permissionList.size()]), 0);
        }
    }



    /**
     * Not cancelable, so the user must press a button; cancel closes this screen.
     */
    private void showGpsDialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示");
        builder.setMessage("是否打开gps");
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.setCancelable(false);
        builder.show();
    }
    /**
     * A permission is listed when it is not granted or when the system says a rationale should be
     * shown, so a granted permission can still appear and be asked for again.
     */
    protected List<String> findDeniedPermissions(String[] permissions) {
        List<String> needRequestPermissionList = new ArrayList<String>();
        for (String perm : permissions) {
            if (ContextCompat.checkSelfPermission(this, perm) != PackageManager.PERMISSION_GRANTED
                    || ActivityCompat.shouldShowRequestPermissionRationale(this, perm)) {
                needRequestPermissionList.add(perm);
            }
        }
        return needRequestPermissionList;
    }

    /**
     * Field initializers run before onCreate, so this array is ready before any click in onClick
     * uses it.
     */
    protected String[] requiredPermissions = new String[]{"android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.READ_PHONE_STATE", "android.permission.INTERNET"};



    //===================================初始化定位
    protected void initLocation() {
        // Built from the application context, and the listener is set before the options, so the
        // first startLocation already reports to locationListener.
        locationClient = new AMapLocationClient(this.getApplicationContext());
        locationClient.setLocationListener(locationListener);
        locationOption = new AMapLocationClientOption();
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving );//定位模式：节能
        locationOption.setOnceLocation(true);//单次定位
        // With single-fix mode, this returns the most recent fix from the last few seconds rather
        // than waiting for the first one.
        locationOption.setOnceLocationLatest(true);//获取最近的定位结果
        locationOption.setNeedAddress(true);//是否返回详细地址信息
        locationOption.setMockEnable(false);//不允许模拟位置
        // Network location request timeout in milliseconds, here 8 seconds.
        locationOption.setHttpTimeOut(8000);//网络超时时间8秒
        locationOption.setLocationCacheEnable(false);//不使用缓存
        locationClient.setLocationOption(locationOption);

    }
    //==============定位监听
    protected AMapLocationListener locationListener = new AMapLocationListener(){
        @Override
        public void onLocationChanged(AMapLocation location) {
            // A null result changes nothing, so the loading toast and the "签到中..." text stay on
            // screen until another action clears them.
            if (null != location) {
                // Error code 0 means success; only then are the fields filled and the upload
                // started, and the loading toast stays until the server answers.
                if (location.getErrorCode() == 0) {//定位成功回调信息，设置相关消息
                    address = location.getAddress();
                    latitude = location.getLatitude();
                    longitude = location.getLongitude();
                    LogUtils.MyLogE("=============location success:" + address + ",::" + latitude + "::" + longitude);
                    uploadSignIn();
                } else {//根据错误码提示
                    switch (location.getErrorCode()){
                        case 1:
                            ToastUtils.set(activity, "数据传输有误");
                            break;
                        case 2:
                            ToastUtils.set(activity, "没有基站信息，请重新尝试");
                            break;
                        case 3:
                            ToastUtils.set(activity, "定位获取过程出现异常，请重新尝试");
                            break;
                        case 4:
                            ToastUtils.set(activity, "可能因为网络差，请重新尝试");
                            break;
                        case 5:
                            ToastUtils.set(activity, "定位结果解析失败，请稍后尝试");
                            break;
                        case 6:
                            ToastUtils.set(activity, "6");
                            break;
                        case 7:
                            ToastUtils.set(activity, "7");
                            break;
                        case 8:
                            ToastUtils.set(activity, "8");
                            break;
                        case 9:
                            ToastUtils.set(activity, "定位失败，请重试");
                            break;
                        case 12:
                            ToastUtils.set(activity, "缺少定位权限，请检查手机的权限设置");
                            break;
                        case 13:
                            ToastUtils.set(activity, "GPS不可用，请检查手机的定位权限");
                            break;
                        case 14:
                            ToastUtils.set(activity, "GPS信号弱，请到开阔地方尝试");
                            break;
                    }
                    // Every failure code, listed or not, ends here: the button text is reset so
                    // the user can tap to sign in again, and the loading toast is dismissed.
                    signStatusText.setText("请点击完成签到");
                    ToastUtils.dismissLoadingToast();
                }
            }

        }
    };

    /**
     * 签到上传位置 请求接口
     */
    protected void uploadSignIn() {
        Map<String, String> map = new HashMap<>();
        map.put(Global.TICKET_ID, ticketId);
        // Read once per call; it is added to the body only for the enterprise role and only when a
        // value is stored.
        String employeeId = ShareUtils.getString(this, Global.EMPLOYEEID, null);

        //区分角色，根据不同角色，地址不同
        String url;
        String role = ShareUtils.getString(this, Global.ROLE, null);
        // Endpoint choice: role "2001" with flag "1" uses insideOrderSign, role "2001" with any
        // other flag uses enterprise/sign, and any other role or no stored role uses ticket/sign.
        if (role != null && role.equals("2001")) {
            if(insideOrderFlag != null && insideOrderFlag.equals("1")){//标记为"1"时使用内部工单签到接口
                url = Global.SERVER_URL + "/ticket/enterprise/insideOrderSign";
            }else {
                url = Global.SERVER_URL + "/ticket/enterprise/sign";
            }
            if (employeeId != null) {
                map.put(Global.EMPLOYEEID, employeeId);
            }
        } else {
            url = Global.SERVER_URL + "/ticket/sign";
        }
        // Sent as latitude then longitude joined by a comma; a fix of 30.5 and 114.3 becomes
        // "30.5,114.3".
        map.put(Global.COORDINATE, latitude + "," + longitude);
        map.put(Global.DESCRIBE, address);

        JSONObject jobj = new JSONObject(map);
        OkHttpUtils.postString()
                .url(url)
                .content(jobj.toString())
                .mediaType(MediaType.parse("application/json"))
                .addHeader(Global.ACCESS_TOKEN, accessToken)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        ToastUtils.dismissLoadingToast();
                        try {
                            JSONObject json = new JSONObject(response);
                            // Either of two result strings counts as success; anything else shows
                            // the server's message and restores the button text.
                            if (json.optString(Global.RESULT).equals("status") || json.optString(Global.RESULT).equals("success")) {
                                JSONObject body = json.optJSONObject(Global.BODY);
                                signStatusText.setBackground(null);
                                signStatusText.setTextSize(13);
                                // Disabling the button after success blocks a second sign-in from
                                // this screen until a reload changes its state.
                                signStatusText.setEnabled(false);
                                signStatusText.setTextColor(getResources().getColor(R.color.white_pressed));
                                String operateTime = body != null ? body.optString(Global.OPERATETIME) : "";
                                if (!operateTime.isEmpty())
                                    signStatusText.setText(operateTime.substring(0, Math.min(16, operateTime.length())));
                                ToastUtils.set(activity, "签到成功");
                                LogUtils.MyLogE("====我的地理success====" + operateTime);
                                // Reload the order so the later steps reflect the new signed-in
                                // state.
                                loadData();
                            } else {
                                ToastUtils.set(activity, json.optString(Global.MESSAGE));
                                signStatusText.setText("请点击完成签到");
                            }
                        } catch (JSONException e) {
                            // A response body that is not valid JSON lands here; it is reported as
                            // an upload failure and the button text is reset.
                            e.printStackTrace();
                            ToastUtils.set(activity, "定位上传失败!");
                            signStatusText.setText("请点击完成签到");
                        }
                    }
                    @Override
                    public void onError(Call request, Exception e, int id) {
                        // On a network or HTTP failure, the loading toast is dismissed and the
                        // button is reset, just as on a rejected response.
                        ToastUtils.dismissLoadingToast();
                        ToastUtils.set(activity, "定位上传失败!");
                        signStatusText.setText("请点击完成签到");
                    }
                });
    }

    //处理登录失效与刷新消息
    Handler messageHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // On expired login: open the login screen, clear stored data, close this screen,
                // and broadcast broadcast_login_out so other listening screens can react.
                case Global.RESTARTLOGIN: {
                    ToastUtils.set(activity, "登录失效，请重新登录!");
                    Intent intent = new Intent(activity, LoginActivity.class);
                    activity.startActivity(intent);
                    ShareUtils.exitAppCleanData(activity);
                    finish();
                    Intent intent2 = new Intent();
                    intent2.setAction("broadcast_login_out");
                    sendBroadcast(intent2);
                }
                break;
                case 1011: {
                    // Only hides the spinner if it is still showing, so a late 1011 after the
                    // refresh has ended does no harm.
                    if (refreshLayout.isRefreshing())
                        refreshLayout.setRefreshing(false);
                }
                break;
                case 1012: {
                    // Shows the spinner before reloading, so a reload started after returning from
                    // another screen looks like a pull-to-refresh.
                    refreshLayout.setRefreshing(true);
                    loadData();
                }
            }
        }
    };

    /**
     * 初始化控件
     */
    protected  void initViews() {
        // Must run after setContentView, since every findViewById below looks in the layout set in
        // onCreate.
        activity = OrderBaseActivity.this;
        accessToken = ShareUtils.getString(getApplicationContext(), Global.ACCESS_TOKEN, null);
        // The order id comes from the launching intent; it is null if the extra is missing and is
        // sent as is in the sign-in body.
        ticketId = getIntent().getStringExtra(Global.TICKET_ID);
        titleNameText = findViewById(R.id.allTitleName); //共享标题
        titleNameText.setText("实施服务"); //共享标题赋值
        backImage = findViewById(R.id.backTo); //返回按钮
        backImage.setVisibility(View.VISIBLE);
        titleText = findViewById(R.id.title); //标题内容
        title1Text = findViewById(R.id.title1);
        orderNumberText = findViewById(R.id.orderNumber);
        orderStatusText = findViewById(R.id.orderStatus);
        jumpContentLayout = findViewById(R.id.jumpContentRL);//内部满足条件跳转相关页面
        jumpContentLayout.setOnClickListener(this);
        orderTitleText = findViewById(R.id.orderTitle);

        signUpContainerLayout = findViewById(R.id.signUpContainerRL); //签到按钮容器

        signStatusText = findViewById(R.id.status);
        signStatusText.setOnClickListener(this);


        containerOneLayout = findViewById(R.id.RelativeContainer1);
        statusOneText = findViewById(R.id.status1);
        statusOneText.setOnClickListener(this);

        containerTwoLayout = findViewById(R.id.RelativeContainer2);
        statusTwoText = findViewById(R.id.status2);
        statusTwoText.setOnClickListener(this);

        statusThreeText = findViewById(R.id.status3);
        serviceEndText = findViewById(R.id.serviceEnd);

        containerThreeLayout = findViewById(R.id.RelativeContainer3);

        containerFourLayout = findViewById(R.id.RelativeContainer4);
        contentLayout = findViewById(R.id.contentLayout4); //底部布局控件所在容器

        contactEngineerLayout = findViewById(R.id.contactEngineerRL);
        contactEngineerLayout.setOnClickListener(this);

        bottomStyleText = findViewById(R.id.bottomStyleText);
        popupContainer = findViewById(R.id.popupContainer);

        refreshLayout = findViewById(R.id.carryOutSwipe);
        refreshLayout.setOnRefreshListener(this);

        title2Text = findViewById(R.id.title2);
        hintOrderLayout=findViewById(R.id.activity_order_four_hintOrderRl);
        relativeContainer3Layout=activity.findViewById(R.id.activity_RelativeContainer3);
        statusText=activity.findViewById(R.id.activity_order_four_statusTv);

    }



    /**
     * 几种情况设置了不同的禁用按钮参数
     * 一些按钮设置为不能用
     */
    protected  void disableSignStatus() {
        // Same greyed, smaller, background-free, disabled look that a successful sign-in applies;
        // the two status helpers below do the same for their buttons.
        signStatusText.setTextColor(getResources().getColor(R.color.white_pressed));
        signStatusText.setEnabled(false);
        signStatusText.setTextSize(13);
        signStatusText.setBackground(null);
    }

    //=================
    protected void disableStatusOne() {
        statusOneText.setTextColor(getResources().getColor(R.color.white_pressed));
        statusOneText.setEnabled(false);
        statusOneText.setTextSize(13);
        statusOneText.setBackground(null);
    }


    protected void disableStatusTwo() {
        statusTwoText.setTextColor(getResources().getColor(R.color.white_pressed));
        statusTwoText.setEnabled(false);
        statusTwoText.setTextSize(13);
        statusTwoText.setBackground(null);
    }

    /**
     * 从其他页面返回后延时刷新
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result 5 for request 10 and result 25 for request 20 start the reload; the
        // half-second delay posts it through the Handler as message 1012.
        if (requestCode == 10 && resultCode == 5) {
            messageHandler.sendEmptyMessageDelayed(1012, 500);
        }else if(requestCode==20&&resultCode==25) {
            messageHandler.sendEmptyMessageDelayed(1012, 500);
        }

    }




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews looks up its views, and initLocation comes after
        // because it needs no views but must exist before any sign-in click.
        setContentView(R.layout.activity_order_four); //该基类布局文件
        initViews();
        initLocation();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing pending messages stops a delayed 1011 or 1012 from touching views or reloading
        // after the screen is gone.
        messageHandler.removeCallbacksAndMessages(null);
        // Stops any fix in progress, then releases the client; this relies on initLocation having
        // run in onCreate.
        locationClient.stopLocation();
        locationClient.onDestroy();
        ToastUtils.dismissLoadingToast();
    }
}
