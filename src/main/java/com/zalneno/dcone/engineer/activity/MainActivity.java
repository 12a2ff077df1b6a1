/*
 * Hosts the app's four tabs (market, orders, messages, personal center) by swapping fragments into
 * R.id.fragmentContainer through one shared FragmentTransaction field. onCreate reads the access
 * token and role from ShareUtils preferences and registers a logout receiver. It then builds the
 * tabs, routes any push-delivered ticket stored in preferences, registers with XG push, and starts
 * the version check and promotion fetch. onResume schedules the first-run tip overlay and logs
 * into the Hyphenate chat server. Each fragment switch must follow the order beginTransaction2 or
 * beginTransaction, then replace, then commitTransaction, because the field holds only one
 * transaction at a time.
 */
package com.zalneno.dcone.engineer.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.zalneno.dcone.engineer.R;
import com.zalneno.dcone.engineer.Bean.VersionTwoBean;
import com.zalneno.dcone.engineer.Bean.mine.MainExtensionBean;
import com.zalneno.dcone.engineer.Global.Global;
import com.zalneno.dcone.engineer.MyOrder.OrderFour.AnZhuangActivity;
import com.zalneno.dcone.engineer.MyOrder.OrderFour.PeiXunActivity;
import com.zalneno.dcone.engineer.MyOrder.OrderFour.ShouQianActivity;
import com.zalneno.dcone.engineer.MyOrder.OrderTwo.OrderDetailTwoActivity;
import com.zalneno.dcone.engineer.achuanxin.AllApplication;
import com.zalneno.dcone.engineer.activity.abmain.LoginActivity;
import com.zalneno.dcone.engineer.activity.myorder.AssignOrderActivity;
import com.zalneno.dcone.engineer.activity.myorder.OrderDetailActivity;
import com.zalneno.dcone.engineer.activity.myorder.OrderDetailNewActivity;
import com.zalneno.dcone.engineer.activity.myorder.ReadyFinishActivity;
import com.zalneno.dcone.engineer.base.ConversationListFragment;
import com.zalneno.dcone.engineer.base.MarketDemandFragment;
import com.zalneno.dcone.engineer.base.MyOrderFragment;
import com.zalneno.dcone.engineer.base.PersonCenterFragment;
import com.zalneno.dcone.engineer.utils.CompareUtils;
import com.zalneno.dcone.engineer.utils.DoubleClickExitHelper;
import com.zalneno.dcone.engineer.utils.InflateUtils;
import com.zalneno.dcone.engineer.utils.LogUtils;
import com.zalneno.dcone.engineer.utils.NetUtils;
import com.zalneno.dcone.engineer.utils.PackageUtils;
import com.zalneno.dcone.engineer.utils.ShareUtils;
import com.zalneno.dcone.engineer.utils.ToastUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import com.google.gson.Gson;
import com.hyphenate.EMCallBack;
import com.hyphenate.EMConnectionListener;
import com.hyphenate.EMError;
import com.hyphenate.chat.EMClient;
import com.hyphenate.easeui.utils.Picture;
import com.hyphenate.util.DensityUtil;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements View.OnClickListener so the four tab radio buttons share one onClick. The selected
 * tab's button is disabled, and a disabled view does not deliver clicks, so tapping the current
 * tab again does not rebuild its fragment.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {
    private RadioButton marketRadio;
    private RadioButton orderRadio;
    private RadioButton messageRadio;
    private RadioButton personRadio;
    /**
     * Assigned only in onClick; other switches call getSupportFragmentManager directly.
     */
    private FragmentManager fragmentManager;
    /**
     * Shared transaction used by beginTransaction2, showMarketFragment, commitTransaction and
     * onActivityResult. A committed transaction cannot be committed again, so every switch first
     * replaces this field with a fresh one.
     */
    FragmentTransaction transaction;
    /**
     * Chat login name read from preferences in onResume; login is attempted only when both this
     * and hxPassword are non-null.
     */
    private String account;
    private String hxPassword;
    /**
     * Promotion popup built by showActivityPopup; the dismiss in onDestroy relies on this field
     * holding it.
     */
    private PopupWindow popupWindow;
    /**
     * Added to EMClient once in onResume while null, then removed and cleared in onDestroy so the
     * client keeps no reference to a destroyed activity.
     */
    private ConnectionListener connectionListener;
    private String phoneNumber;
    /**
     * Role code cached in onCreate; "1001" and "2001" change the phone number sent in
     * registerDeviceToken.
     */
    private String role;
    /**
     * Cached once in onCreate; checkAppVersion, loadMainExtension, registerDeviceToken and the
     * popup buttons skip their requests when it is empty.
     */
    private String accessToken;
    /**
     * Filled by checkAppVersion before either update dialog is shown; both dialogs read getContent
     * from it.
     */
    private VersionTwoBean versionBean;
    /**
     * Shared by the optional and forced update dialogs; the Cancel listener dismisses whichever
     * dialog was created last.
     */
    private AlertDialog updateDialog;
    /**
     * Overwritten by homeTipRunnable from the "isFirstEnter1" preference, so its initial value
     * never decides whether the tip shows.
     */
    private boolean isFirstEnter = true;
    private boolean isFirstShowThreeImage = true;
    private ImageView homeTipImage;
    private ImageView homeTipDownImage;
    private int[] bannerImageIds = {R.drawable.guanggao1, R.drawable.guanggao2, R.drawable.guanggao3};
    private List<ImageView> bannerImageViews = new ArrayList<>();

    // 退出登录广播
    BroadcastReceiver logoutReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };

    /**
     * 检测版本更新
     */
    private void checkAppVersion() {
        // Does nothing when the network is closed or there is no token; otherwise it asks the
        // server for version limits for the installed versionName.
        Boolean isOpen = NetUtils.isOpenNetwork(this);
        if (isOpen && !TextUtils.isEmpty(accessToken)) {
            com.zhy.http.okhttp.OkHttpUtils.get()
                    .url(Global.SERVER2_URL + "/server/version/userVersionInfo")
                    .addParams("appId", "YOUR_XG_ACCESS_ID")
                    .addParams("version", PackageUtils.getVersionName(this))
                    .addHeader(Global.CONTENT_TYPE, Global.APPLICATION_JSON)
                    .addHeader(Global.ACCESS_TOKEN, accessToken)
                    .build().execute(new StringCallback() {
                public void handleResponse(String response, int id) {
                    // A body that does not start with "{" is ignored without any message.
                    if (response.startsWith("{")) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String result = jsonObject.optString("result");
                            String message = jsonObject.optString(Global.MESSAGE);
                            // Any result other than "success" shows the server's message in a
                            // dialog toast.
                            if (result.equals("success")) {
                                Gson jsonMapper = new Gson();
                                versionBean = jsonMapper.fromJson(jsonObject.optString("body"), VersionTwoBean.class);
                                // The minimum version is checked first. If the installed version
                                // compares as older (compareStr returns -1), the forced dialog
                                // opens and the latest-version check is skipped. Example:
                                // installed 1.2, limitVersion 1.3, so compareStr gives -1 and the
                                // forced dialog shows.
                                if (versionBean != null && versionBean.getLimitVersion() != null) {
                                    // 最低版本limitVersion
                                    if (CompareUtils.compareStr(PackageUtils.getVersionName(MainActivity.this), versionBean.getLimitVersion()) == -1) {
                                        showForceUpdateDialog();
                                    } else if (versionBean.getLastVersion() != null) {
                                        // 最新版本lastVersion
                                        String version = ShareUtils.getString(MainActivity.this, "version_check", "");
                                        version = TextUtils.isEmpty(version) ?
                                                PackageUtils.getVersionName(MainActivity.this) : version;
                                        if (CompareUtils.compareStr(version, versionBean.getLastVersion()) == -1) {
                                            showUpdateDialog(versionBean.getLastVersion());
                                        }
                                    }
                                }
                            } else {
                                ToastUtils.showDialogToast(MainActivity.this, message);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onError(okhttp3.Call call, Exception e, int id) {
                    // Transport failures go to AllApplication.handleRequestError with the
                    // exception message.
                    AllApplication.handleRequestError(e.getMessage(), MainActivity.this);
                }

                @Override
                public void onResponse(String response, int id) {
                    // Every callback in this class forwards onResponse to its own handleResponse,
                    // which is a plain method of the anonymous class and not a library override.
                    handleResponse(response, id);
                }
            });
        }
    }

    /**
     * Step marker for the home tip overlay. "0" means the first image is showing and "1" means the
     * lower image is showing; showHomeTip resets it.
     */
    private String tipStep;

    /**
     * Posted 300 ms after each onResume. It shows the overlay only while the "isFirstEnter1"
     * preference is true (default true), then stores false, so later resumes skip it unless that
     * preference is cleared.
     */
    private Runnable homeTipRunnable = new Runnable() {
        @Override
        public void run() {
            isFirstEnter = ShareUtils.getBoolean(MainActivity.this, "isFirstEnter1",
                    true);
            if (isFirstEnter) {
                // Inflated without a parent; the two image fields are captured here because the
                // overlay's click listener toggles them.
                View view = LayoutInflater.from(MainActivity.this).inflate(R.layout.popuptransparent, null);
                homeTipImage = view.findViewById(R.id.hometip);
                homeTipDownImage = view.findViewById(R.id.hometipdown);
                showHomeTip(view);
                isFirstEnter = false;
                // ShareUtils.setBoolean takes the value before the key, unlike the getter.
                ShareUtils.setBoolean(MainActivity.this, isFirstEnter, "isFirstEnter1");
            }
        }
    };

    /**
     * Shows a full-screen, focusable popup that advances through two tip images on taps.
     */
    private void showHomeTip(View view) {
        final PopupWindow popup = new PopupWindow(view,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        // Reset on every showing, so a new overlay always starts at the first image.
        tipStep = "0";
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first tap hides the upper tip and reveals the lower one. The second tap
                // dismisses the popup. Further taps cannot reach it once it is dismissed.
                if ("0".equals(tipStep)) {
                    homeTipImage.setVisibility(View.INVISIBLE);
                    homeTipDownImage.setVisibility(View.VISIBLE);
                    tipStep = "1";
                } else if ("1".equals(tipStep)) {
                    popup.dismiss();
                }
            }
        });
        popup.setTouchable(true);
        // Returning false lets every touch pass on to the popup's own handling, including the
        // content click listener above.
        popup.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        // Anchored at the decor view with no gravity at (0,0), so the match_parent popup covers
        // the whole window.
        popup.showAtLocation(getWindow().getDecorView(), Gravity.NO_GRAVITY, 0, 0);
    }


    /**
     * 通过工单ID查询，工单详情界面
     *
     * @param ticketId 工单ID
     */
    private void openTicketDetail(final String ticketId) {
        // Reads the token and role fresh from preferences instead of the cached fields. With no
        // token or no network, nothing happens and no loading toast appears.
        final String accessToken = ShareUtils.getString(this, Global.ACCESS_TOKEN, null);
        if (!TextUtils.isEmpty(accessToken)) {
            Boolean isOpen = NetUtils.isOpenNetwork(this);
            if (isOpen) {
                String url;
                final String role = ShareUtils.getString(this, Global.ROLE, null);
                String employee_id = "";
                // Role "2001" uses the enterprise detail endpoint and sends the stored employee
                // id. Every other role uses the engineer endpoint with an empty employee id
                // parameter.
                if (!TextUtils.isEmpty(role) && role.equals("2001")) { // 代表是员工
                    employee_id = ShareUtils.getString(this, Global.EMPLOYEEID, null);
                    url = Global.SERVER2_URL + "/ticket/enterprise/myDetail";
                } else { // 代表是工程师
                    url = Global.SERVER2_URL + "/ticket/myDetail";
                }
                ToastUtils.showLoadingToast(this);
                com.zhy.http.okhttp.OkHttpUtils.get().url(url)
                        .addParams(Global.TICKET_ID, ticketId)
                        .addParams(Global.EMPLOYEEID, employee_id)
                        .addHeader(Global.ACCESS_TOKEN, accessToken)
                        .addHeader(Global.CONTENT_TYPE, Global.APPLICATION_JSON)
                        .build().execute(new StringCallback() {
                    public void handleResponse(String response, int id) {
                        // The loading toast is dismissed first, so it also closes on the early
                        // return when the body is missing.
                        ToastUtils.dismissLoadingToast();
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            JSONObject body = jsonObject.optJSONObject("body");
                            if (body == null) {
                                return;
                            }
                            String serviceType = body.optString("serviceType");
                            String ticketStatus = body.optString("ticketStatus");

                            // AnZhuangActivity is the default target. It stays in place when the
                            // service type matches none of the keywords below.
                            Intent intent = new Intent(MainActivity.this, AnZhuangActivity.class);
                            // 根据服务类型判断先显示哪个流程图，默认安装流程图
                            final String role = ShareUtils.getString(MainActivity.this, Global.ROLE, null);
                            // Role "1001", or the stored "ismanager" flag equal to "1", always
                            // opens AssignOrderActivity, whatever the service type.
                            if (role != null && role.equals("1001")) {
                                intent = new Intent(MainActivity.this, AssignOrderActivity.class);
                            } else {
                                String ismanager = ShareUtils.getString(MainActivity.this, "ismanager", null);
                                if (ismanager != null && ismanager.equals("1")) {
                                    intent = new Intent(MainActivity.this, AssignOrderActivity.class);
                                } else {
                                    // Keywords are tested in this order and the first substring
                                    // match wins. Example: "设备安装" contains "安装", so it opens
                                    // AnZhuangActivity before the "设备" test is reached. "远程"
                                    // shares ShouQianActivity with "售前".
                                    if (serviceType.contains("安装")) {
                                        intent = new Intent(MainActivity.this, AnZhuangActivity.class); //安装
                                    } else if (serviceType.contains("故障")) {
                                        intent = new Intent(MainActivity.this, AnZhuangActivity.class); //采用安装的处理流程处理
                                    } else if (serviceType.contains("设备")) {
                                        intent = new Intent(MainActivity.this, AnZhuangActivity.class); //采用安装的处理流程处理
                                    } else if (serviceType.contains("售前")) {
                                        intent = new Intent(MainActivity.this, ShouQianActivity.class); //售前
                                    } else if (serviceType.contains("远程")) {
                                        intent = new Intent(MainActivity.this, ShouQianActivity.class); //售前
                                    } else if (serviceType.contains("培训")) {
                                        intent = new Intent(MainActivity.this, PeiXunActivity.class); //培训
                                    } else if (serviceType.contains("其它") || serviceType.contains("其他")) {
                                        intent = new Intent(MainActivity.this, AnZhuangActivity.class); //安装
                                    }
                                }
                            }
                            // The same two extras go to every possible target, with the status
                            // taken from the server rather than from the push.
                            intent.putExtra(Global.TICKET_ID, ticketId);
                            intent.putExtra("status", ticketStatus);
                            startActivity(intent);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(okhttp3.Call call, Exception e, int id) {
                        AllApplication.handleRequestError(e.getMessage(), MainActivity.this);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        handleResponse(response, id);
                    }
                });
            }
        }
    }

    /**
     * 按订单状态跳转到不同的订单详情界面
     */
    private void openOrderByStatus(String ticketId, String status) {
        // A null status returns at once; a status matching no case falls through the switch and
        // opens nothing.
        if (status == null) {
            return;
        }
        switch (status) {
            case "报名中":
                // This is the only status started for a result, with request code 2046, so
                // onActivityResult can switch to a chosen order sub-tab afterwards.
                Intent intent = new Intent(this, OrderDetailNewActivity.class);
                intent.putExtra(Global.TICKET_ID, ticketId);
                startActivityForResult(intent, 2046);
                break;
            case "客户生成协议中":
            case "客户确认协议中":
            case "工程师生成协议中":
            case "工程师确认协议中":
            case "已选择":
            case "被选中":
            case "等待托管服务费":
                Intent intent2 = new Intent(this, OrderDetailTwoActivity.class);
                intent2.putExtra(Global.TICKET_ID, ticketId);
                startActivity(intent2);
                break;
            case "已签到":
            case "实施中":
            case "订单进行中":
            case "等待验收":
                // For these statuses the target screen depends on the ticket's service type, so
                // openTicketDetail fetches it from the server first.
                openTicketDetail(ticketId);
                break;
            case "维权中":
                Intent intent3 = new Intent(this, OrderDetailActivity.class);
                intent3.putExtra(Global.TICKET_ID, ticketId);
                // The guarding flag is passed as the string "true", not as a boolean extra.
                intent3.putExtra("guarding", "true");
                startActivity(intent3);
                break;
            case "取消":
                Intent intent4 = new Intent(this, OrderDetailActivity.class);
                intent4.putExtra(Global.TICKET_ID, ticketId);
                startActivity(intent4);
                break;
            case "完成":
                // 完成的临时消息跳转
                Intent intent1 = new Intent(MainActivity.this, ReadyFinishActivity.class);
                intent1.putExtra("status", status);
                intent1.putExtra(Global.TICKET_ID, ticketId);
                startActivity(intent1);
                break;
        }
    }

    /**
     * Shows the promotion image in a popup over a dimmed window. The delete icon closes the
     * promotion on the server and dismisses the popup. Tapping the image asks the server for the
     * detail and opens it once the request succeeds.
     */
    private void showActivityPopup(String imgUrl, final String extension_id, final String item_id) {
        View popupActivity = InflateUtils.inflate(R.layout.popup_activity, null, false);
        final ImageView ivContent = popupActivity.findViewById(R.id.popup_activity_iv);
        ImageView ivDelete = popupActivity.findViewById(R.id.popup_activity_iv_delete);
        // The bitmap loads asynchronously into ivContent, so the popup below is shown before the
        // image arrives.
        com.bumptech.glide.Glide.with(this).load(new Picture(imgUrl)).asBitmap()
                .placeholder(R.mipmap.loading_in)
                .error(R.mipmap.loading_failed)
                .into(new SimpleTarget() {
                    public void showBitmap(Bitmap resource, GlideAnimation<? super Bitmap> transition) {
                        ivContent.setImageBitmap(resource);
                    }

                    @Override
                    public void onResourceReady(Object resource, GlideAnimation transition) {
                        // The raw SimpleTarget passes an Object; the cast holds because the
                        // request uses asBitmap().
                        showBitmap((Bitmap) resource, transition);
                    }
                });
        DisplayMetrics dm = getResources().getDisplayMetrics();
        popupWindow = new PopupWindow(getApplicationContext());
        popupWindow.setContentView(popupActivity);
        // The popup is the screen size minus 54 dp wide and 108 dp tall. Example: 1080 px wide at
        // density 3 gives 54 dp = 162 px, so the width is 918 px.
        popupWindow.setWidth(dm.widthPixels - DensityUtil.dip2px(this, 54));
        popupWindow.setHeight(dm.heightPixels - DensityUtil.dip2px(this, 108));
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        if (!popupWindow.isShowing()) {
            // 相对mainview_tab中心点偏移(向左偏移是负)
            popupWindow.showAsDropDown(findViewById(R.id.mainview_tab),
                    DensityUtil.dip2px(this, 27), DensityUtil.dip2px(this, 127), Gravity.CENTER_HORIZONTAL);
        }
        // Dims the activity window to half opacity through BaseActivity.backgroundAlpha. The
        // delete click, the detail success path and onDismiss all restore it to 1.
        backgroundAlpha(0.5f);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    if (!popupWindow.isFocusable()) {
                        return true;//这里如果返回true的话，touch事件将被拦截
                    }
                }
                return false;//这里如果返回false的话，touch事件将被最终派发。
            }
        });
        // 关闭活动
        ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close request runs only with a token, and its response is only logged. The
                // popup is dismissed right away, whatever the request's outcome.
                if (!TextUtils.isEmpty(accessToken)) {
                    com.zhy.http.okhttp.OkHttpUtils.get().url(Global.SERVER2_URL + "/server/extension/closeExtensionActive/" + extension_id)
                            .addHeader(Global.CONTENT_TYPE, Global.APPLICATION_JSON)
                            .addHeader(Global.ACCESS_TOKEN, accessToken)
                            .build().execute(new StringCallback() {
                        public void handleResponse(String response, int id) {
                            Log.d("==MainActivity==", response);
                        }

                        @Override
                        public void onError(okhttp3.Call call, Exception e, int id) {
                            AllApplication.handleRequestError(e.getMessage(), activity);
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            handleResponse(response, id);
                        }
                    });
                }
                popupWindow.dismiss();
                backgroundAlpha(1f);
            }
        });
        // 查看详情
        ivContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike delete, the popup stays open until the server answers with success.
                // Without a token, the tap does nothing.
                if (!TextUtils.isEmpty(accessToken)) {
                    com.zhy.http.okhttp.OkHttpUtils.get().url(Global.SERVER2_URL + "/server/extension/pointExtensionActive/" + item_id)
                            .addHeader(Global.CONTENT_TYPE, Global.APPLICATION_JSON)
                            .addHeader(Global.ACCESS_TOKEN, accessToken)
                            .build().execute(new StringCallback() {
                        public void handleResponse(String response, int id) {
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                String result = jsonObject.optString(Global.RESULT);
                                String body = jsonObject.optString(Global.BODY);
                                if (result.equals(Global.SUCCESS)) {
                                    popupWindow.dismiss();    //关闭弹出框
                                    backgroundAlpha(1f);
                                    // The server body string is handed to the content screen
                                    // unchanged, with tag "main" telling that screen where it was
                                    // opened from.
                                    Intent intent = new Intent(MainActivity.this, ShenmaClauseContentActivity.class);
                                    intent.putExtra("webview_Tag", "main");
                                    intent.putExtra(Global.BODY, body);
                                    startActivity(intent);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onError(okhttp3.Call call, Exception e, int id) {
                            AllApplication.handleRequestError(e.getMessage(), activity);
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            handleResponse(response, id);
                        }
                    });
                }
            }
        });
        // Restores window opacity for every kind of dismissal, including outside touches and the
        // dismiss in onDestroy.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });
    }

    /**
     * Fetches the current promotion and shows only the first item of its list. A missing body, an
     * empty list or a non-success result shows nothing.
     */
    private void loadMainExtension() {
        if (!TextUtils.isEmpty(accessToken)) {
            com.zhy.http.okhttp.OkHttpUtils.get().url(Global.SERVER2_URL + "/server/extension/mainExtension")
                    .addParams("appId", "YOUR_XG_ACCESS_ID")
                    .addHeader(Global.CONTENT_TYPE, Global.APPLICATION_JSON)
                    .addHeader(Global.ACCESS_TOKEN, accessToken)
                    .build().execute(new StringCallback() {
                public void handleResponse(String response, int id) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        String result = jsonObject.optString(Global.RESULT);
                        if (result.equals(Global.SUCCESS)) {
                            Gson jsonMapper = new Gson();
                            // Gson parses the whole response into MainExtensionBean, not just the
                            // body string, so the bean mirrors the full envelope.
                            MainExtensionBean mainExtensionBean = jsonMapper.fromJson(response, MainExtensionBean.class);
                            if (mainExtensionBean.getBody() != null && mainExtensionBean.getBody().getExtensionItemList() != null
                                    && mainExtensionBean.getBody().getExtensionItemList().size() > 0) {
                                String imgUrl = mainExtensionBean.getBody().getExtensionItemList().get(0).getImgUrl();
                                String extension_id = mainExtensionBean.getBody().getExtensionId();
                                String item_id = mainExtensionBean.getBody().getExtensionItemList().get(0).getItemId();
                                showActivityPopup(imgUrl, extension_id, item_id);
                            }

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                // A failed promotion request shows nothing to the user.
                @Override
                public void onError(okhttp3.Call call, Exception e, int id) {

                }

                @Override
                public void onResponse(String response, int id) {
                    handleResponse(response, id);
                }
            });
        }
    }

    /**
     * Optional-update dialog; it cannot be closed with back or an outside touch, only with Cancel.
     * It reads versionBean, so it must only run after checkAppVersion has set it.
     */
    private void showUpdateDialog(final String version) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        View view = View.inflate(this, R.layout.updateversion, null);
        TextView cancel = view.findViewById(R.id.updateCancel);
        TextView ok = view.findViewById(R.id.updateOk);
        TextView content = view.findViewById(R.id.updateContent);
        if (versionBean.getContent() != null) {
            // Converts literal two-character "\n" sequences in the server text into real line
            // breaks.
            content.setText(versionBean.getContent().replace("\\n", "\n"));
        } else {
            content.setText("有新版本升级");
        }
        builder.setView(view);
        updateDialog = builder.create();
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Storing the declined version makes checkAppVersion compare against it next time,
                // so the same version is not offered again.
                ShareUtils.setString(MainActivity.this, "version_check", version);
                updateDialog.dismiss();
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            // 此处更新点击直接跳转到腾讯应用宝
            @Override
            public void onClick(View v) {
                // Opens the app's store page with ACTION_VIEW; the dialog stays open behind it.
                Uri uri = Uri.parse("http://a.app.qq.com/o/simple.jsp?pkgname=com.zalneno.dcone.engineer");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });
        updateDialog.show();
    }

    /**
     * Reports the push device token to the server, paired with the user's phone number and the
     * push access id. The server's reply is ignored.
     */
    private void registerDeviceToken(String phoneNumber, String device_token) {
        Boolean isOpen = NetUtils.isOpenNetwork(this);
        if (isOpen) {
            // Example: phone "12345" with role "2001" is sent as "12345_EMPLOYEE"; other roles
            // send the number unchanged.
            if (role != null && (role.equals("1001") || role.equals("2001"))) {
                //1001与2001角色需要在手机号后面加上后缀名
                phoneNumber = phoneNumber + "_EMPLOYEE";
            }
            Log.d("手机号码为", "" + phoneNumber);
            if (!TextUtils.isEmpty(accessToken)) {
                com.zhy.http.okhttp.OkHttpUtils.get()
                        .url(Global.SERVER2_URL + "/server/xgPush/getDeviceToken")
                        .addParams(Global.PHONENUMBER, phoneNumber)
                        .addParams(Global.DEVICETOKEN, device_token)
                        .addParams(Global.ACCESSID, "YOUR_XG_ACCESS_ID")
                        .addHeader(Global.ACCESS_TOKEN, accessToken)
                        .addHeader(Global.CONTENT_TYPE, Global.APPLICATION_JSON)
                        .build()
                        .execute(new StringCallback() {
                            public void handleResponse(String s, int id) {
                            }

                            @Override
                            public void onError(okhttp3.Call call, Exception e, int id) {
                            }

                            @Override
                            public void onResponse(String response, int id) {
                                handleResponse(response, id);
                            }
                        });
            }
        }
    }

    /**
     * Forced-update dialog. It is non-cancelable and has no cancel button, and OK only opens the
     * store, so the dialog cannot be closed from here.
     */
    private void showForceUpdateDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        View view = View.inflate(this, R.layout.strongupdateversion, null);
        TextView ok = view.findViewById(R.id.updateOk);
        TextView content = view.findViewById(R.id.updateContent);
        if (versionBean.getContent() != null) {
            // The fixed notice comes first, followed by the server's release notes with escaped
            // newlines expanded.
            content.setText("您好，请升级应用，否则将不能使用功能。\n" + versionBean.getContent().replace("\\n", "\n"));
        } else {
            content.setText("您好，请升级应用，否则将不能使用功能。");
        }
        builder.setView(view);
        updateDialog = builder.create();
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri uri = Uri.parse("http://a.app.qq.com/o/simple.jsp?pkgname=com.zalneno.dcone.engineer");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });
        updateDialog.show();
    }

    /**
     * Starts LoginActivity and finishes when no token is stored, then wires the tab buttons and
     * commits the market fragment as the first screen.
     */
    private void initViews() {
        if (accessToken == null) {
            Intent accountIntent = new Intent(this, LoginActivity.class);
            startActivity(accountIntent);
            finish();
        }

        marketRadio = findViewById(R.id.marketRadio);
        orderRadio = findViewById(R.id.orderRadio);
        messageRadio = findViewById(R.id.messageRadio);
        personRadio = findViewById(R.id.personRadio);
        marketRadio.setOnClickListener(this);
        orderRadio.setOnClickListener(this);
        messageRadio.setOnClickListener(this);
        personRadio.setOnClickListener(this);
        // Order matters here: a fresh transaction, the queued replace, then the commit.
        beginTransaction2();
        showMarketFragment();
        commitTransaction();
    }

    private void commitTransaction() {
        // commitAllowingStateLoss does not throw when called after state has been saved, for
        // example from onActivityResult; the trade-off is that this change may be lost if the
        // activity is restored.
        transaction.commitAllowingStateLoss();
    }

    private void showMarketFragment() {
        // The market fragment is always created with two null arguments and tagged "market".
        transaction.replace(R.id.fragmentContainer, MarketDemandFragment.newInstance(
                null, null), "market");
    }

    private void beginTransaction2() {
        transaction = getSupportFragmentManager().beginTransaction();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result codes from OrderDetailNewActivity pick the order sub-tab: 2047 gives 1, 2048
        // gives 2, 2049 gives 3, 2050 gives 4 and 2051 gives 1. Any other code, or any other
        // request code, leaves the current tab as it is.
        if (requestCode == 2046) {
            switch (resultCode) {
                case 2047:
                    beginTransaction2();
                    transaction.replace(R.id.fragmentContainer, MyOrderFragment.newInstance(1), "order");
                    marketRadio.setEnabled(true);
                    orderRadio.setEnabled(false);
                    messageRadio.setEnabled(true);
                    personRadio.setEnabled(true);
                    commitTransaction();
                    // The radio is checked after the commit. Its disabled state, set just above,
                    // keeps a further tap from reloading the fragment.
                    orderRadio.setChecked(true);
                    break;
                case 2048:
                    beginTransaction2();
                    transaction.replace(R.id.fragmentContainer, MyOrderFragment.newInstance(2), "order");
                    marketRadio.setEnabled(true);
                    orderRadio.setEnabled(false);
                    messageRadio.setEnabled(true);
                    personRadio.setEnabled(true);
                    commitTransaction();
                    orderRadio.setChecked(true);
                    break;
                case 2049:
                    beginTransaction2();
                    transaction.replace(R.id.fragmentContainer, MyOrderFragment.newInstance(3), "order");
                    marketRadio.setEnabled(true);
                    orderRadio.setEnabled(false);
                    messageRadio.setEnabled(true);
                    personRadio.setEnabled(true);
                    commitTransaction();
                    orderRadio.setChecked(true);
                    break;
                case 2050:
                    beginTransaction2();
                    transaction.replace(R.id.fragmentContainer, MyOrderFragment.newInstance(4), "order");
                    marketRadio.setEnabled(true);
                    orderRadio.setEnabled(false);
                    messageRadio.setEnabled(true);
                    personRadio.setEnabled(true);
                    commitTransaction();
                    orderRadio.setChecked(true);
                    break;
                case 2051:
                    beginTransaction2();
                    transaction.replace(R.id.fragmentContainer, MyOrderFragment.newInstance(1), "order");
                    marketRadio.setEnabled(true);
                    orderRadio.setEnabled(false);
                    messageRadio.setEnabled(true);
                    personRadio.setEnabled(true);
                    commitTransaction();
                    orderRadio.setChecked(true);
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Each click builds a new transaction, replaces the fragment for the tapped id and
        // disables only that tab's button. Global.ORDER_KIND becomes 0 for the order tab and -1
        // for every other tab.
        fragmentManager = getSupportFragmentManager();
        transaction = fragmentManager.beginTransaction();
        switch (v.getId()) {
            case R.id.marketRadio:
                showMarketFragment();
                marketRadio.setEnabled(false);
                orderRadio.setEnabled(true);
                messageRadio.setEnabled(true);
                personRadio.setEnabled(true);
                Global.ORDER_KIND = -1;
                break;
            case R.id.orderRadio:
                transaction.replace(R.id.fragmentContainer, MyOrderFragment.newInstance(), "order");
                marketRadio.setEnabled(true);
                orderRadio.setEnabled(false);
                messageRadio.setEnabled(true);
                personRadio.setEnabled(true);
                Global.ORDER_KIND = 0; //代表着当前tab是显示的订单页面
                break;
            case R.id.messageRadio:
                transaction.replace(R.id.fragmentContainer, ConversationListFragment.newInstance(), "message");
                marketRadio.setEnabled(true);
                orderRadio.setEnabled(true);
                messageRadio.setEnabled(false);
                personRadio.setEnabled(true);
                Global.ORDER_KIND = -1;
                break;
            case R.id.personRadio:
                transaction.replace(R.id.fragmentContainer, PersonCenterFragment.newInstance(), "person");
                marketRadio.setEnabled(true);
                orderRadio.setEnabled(true);
                messageRadio.setEnabled(true);
                personRadio.setEnabled(false);
                Global.ORDER_KIND = -1;
                break;
        }
        // Runs even when the id matched no case, which commits an empty transaction.
        commitTransaction();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Both values must be read before initViews, which checks the token.
        accessToken = ShareUtils.getString(this, Global.ACCESS_TOKEN, null);
        role = ShareUtils.getString(this, Global.ROLE, null);
        //广播过滤
        IntentFilter filter = new IntentFilter();
        filter.addAction("BROADCAST_CHANGE_PHONENUM");
        filter.addAction("broadcast_login_out");
        filter.addAction(Global.TAG_PREVIEW_LOGOUT);
        // Paired with unregisterReceiver in onDestroy.
        registerReceiver(logoutReceiver, filter);

        initViews();
        // Global.XG_BY_MAIN is 1 while this screen is active; the back key sets it to 9.
        Global.XG_BY_MAIN = 1;
        marketRadio.setChecked(true);

        // 信鸽推送orderFragment相关
        Intent intent = getIntent();
        String ticketId;
        String ticketStatus;
        if (intent != null) {
            // A push handler passes its ticket through these two preferences, and both must be
            // non-empty. "报名中" is routed at once and then cleared. Any other status only switches
            // the tab state to orders and leaves the preferences set, so onNewIntent may route it
            // later.
            ticketId = ShareUtils.getString(this, "sp_xg_ticket_id", "");
            ticketStatus = ShareUtils.getString(this, "sp_xg_ticket_status", "");
            if (!TextUtils.isEmpty(ticketId) && !TextUtils.isEmpty(ticketStatus)) {
                if (ticketStatus.equals("报名中")) {
                    openOrderByStatus(ticketId, ticketStatus);
                    ShareUtils.setString(this, "sp_xg_ticket_id", "");
                    ShareUtils.setString(this, "sp_xg_ticket_status", "");
                } else {
                    transaction.replace(R.id.fragmentContainer, MyOrderFragment.newInstance(), "order");
                    marketRadio.setEnabled(true);
                    orderRadio.setEnabled(false);
                    messageRadio.setEnabled(true);
                    personRadio.setEnabled(true);
                    marketRadio.setChecked(false);
                    orderRadio.setChecked(true);
                    messageRadio.setChecked(false);
                    personRadio.setChecked(false);
                    Global.ORDER_KIND = 0;
                }
            }

            // A non-empty "userId" extra is checked after the push block, so it overrides the
            // order tab state with the message tab state.
            String extId = intent.getStringExtra("userId");
            if (!TextUtils.isEmpty(extId)) {
                transaction.replace(R.id.fragmentContainer, ConversationListFragment.newInstance(),
                        "message");
                marketRadio.setEnabled(true);
                orderRadio.setEnabled(true);
                messageRadio.setEnabled(false);
                personRadio.setEnabled(true);
                marketRadio.setChecked(false);
                orderRadio.setChecked(false);
                messageRadio.setChecked(true);
                personRadio.setChecked(false);
                Global.ORDER_KIND = -1;
            }
        }

        // 关闭信鸽的日志输出
        XGPushConfig.enableDebug(this, false);

        // Registers with XG push using the stored phone number as the account. On success, the
        // returned token is saved and reported through registerDeviceToken.
        XGPushManager.registerPush(getApplicationContext(), ShareUtils.getString(this, Global.PHONENUMBER, null), new XGIOperateCallback() {
            @Override
            public void onSuccess(Object data, int flag) {
                ShareUtils.setString(MainActivity.this, "device_token", data.toString());
                phoneNumber = ShareUtils.getString(MainActivity.this, Global.PHONENUMBER, "");
                registerDeviceToken(phoneNumber, data.toString());
            }

            @Override
            public void onFail(Object data, int errCode, String msg) {
                LogUtils.MyLogi("======信鸽注册失败,错误码为：" + errCode + ",错误信息：" + msg);
            }
        });
        // A token saved on an earlier launch is reported straight away, so one onCreate may report
        // the same token twice: once here and once from the success callback.
        String device_token = ShareUtils.getString(this, "device_token", null);
        if (!TextUtils.isEmpty(device_token)) {
            registerDeviceToken(ShareUtils.getString(MainActivity.this, Global.PHONENUMBER, ""), device_token);
        }

        //检测更新
        checkAppVersion();
        loadMainExtension();
    }

    @Override
    protected void onDestroy() {
        // 退出登录广播
        if (logoutReceiver != null) {
            unregisterReceiver(logoutReceiver);
        }
        // Removing the listener stops EMClient from calling back into this destroyed activity;
        // clearing the field lets a later onResume add a new one.
        if (connectionListener != null) {
            EMClient.getInstance().removeConnectionListener(connectionListener);
            connectionListener = null;
        }
        super.onDestroy();
        // 关闭弹出框
        if (popupWindow != null && popupWindow.isShowing()) popupWindow.dismiss();
    }

    /**
     * Created when the activity is constructed, with this activity as its context.
     */
    DoubleClickExitHelper doubleClickExitHelper = new DoubleClickExitHelper(this);

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key goes to the double-click-exit helper, after setting XG_BY_MAIN to 9;
        // all other keys get the default handling.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            Global.XG_BY_MAIN = 9;
            //双击退出函数
            return doubleClickExitHelper.onKeyDown(keyCode, event);
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the shared transaction with a fresh one so a later switch does not reuse a
        // committed one.
        beginTransaction2();

        // Unlike onCreate, every non-empty ticket and status pair is routed here by status and
        // then cleared.
        String ticketId = ShareUtils.getString(this, "sp_xg_ticket_id", "");
        String ticketStatus = ShareUtils.getString(this, "sp_xg_ticket_status", "");
        if (!TextUtils.isEmpty(ticketId) && !TextUtils.isEmpty(ticketStatus)) {
            openOrderByStatus(ticketId, ticketStatus);
            ShareUtils.setString(this, "sp_xg_ticket_id", "");
            ShareUtils.setString(this, "sp_xg_ticket_status", "");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Posted on every resume; the runnable itself decides from preferences whether the tip
        // shows.
        handler.postDelayed(homeTipRunnable, 300);

        //登录聊天服务器
        account = ShareUtils.getString(this, Global.ACOUNT, null);
        hxPassword = ShareUtils.getString(this, Global.HXPASSWORD, null);
        if (account != null && hxPassword != null) {
            EMClient.getInstance().login(account, hxPassword, new EMCallBack() {// 回调
                @Override
                public void onSuccess() {
                    EMClient.getInstance().groupManager().loadAllGroups();
                    EMClient.getInstance().chatManager().loadAllConversations();
                    LogUtils.MyLogE("=======登录聊天服务器成功！");
                }

                @Override
                public void onProgress(int progress, String status) {
                }

                @Override
                public void onError(int code, final String message) {
                    LogUtils.MyLogE("=====登录聊天服务器失败！" + code + ":::" + message);
                }
            });
            //注册一个监听连接状态的listener
            if (connectionListener == null) {
                connectionListener = new ConnectionListener();
                EMClient.getInstance().addConnectionListener(connectionListener);
            }
        }
    }

    /**
     * Handles only one disconnect case: a login from another device sends the relogin broadcast.
     * USER_REMOVED and all other error codes do nothing. The work runs on the UI thread through
     * runOnUiThread.
     */
    private class ConnectionListener implements EMConnectionListener {
        @Override
        public void onConnected() {
        }

        @Override
        public void onDisconnected(final int error) {
            MainActivity.this.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    if (error == EMError.USER_REMOVED) {
                    } else if (error == EMError.USER_LOGIN_ANOTHER_DEVICE) {
                        // 帐号在其他设备登录，发送广播进行重新登录
                        Intent intent = new Intent("com.zalneno.dcone.engineer.receiver.relogin");
                        // The broadcast action string must match the receiver that performs the
                        // relogin.
                        sendBroadcast(intent);
                    } else {
                        if (com.hyphenate.util.NetUtils.hasNetwork(MainActivity.this)) {
                        }
                    }
                }
            });
        }
    }
}
