/*
 * Shows the details of one service order passed in through the Intent and lets the engineer
 * contact that order's customer. onCreate inflates the layout, initViews looks up the views and
 * creates the Gson instance, and bindOrderByService then reads the MyOrderDetailBean extra.
 * bindOrderByService picks labels by service kind, fills the shared header fields through
 * bindOrderInfo, and parses the order's plan JSON into a SummaryBean either through one of the
 * fill methods or inline. Tapping the contact row opens a popup that either starts a chat screen
 * or asks the user to confirm a phone call. The call goes through requestCallPermission, which on
 * API 23 and above requests CALL_PHONE with request code 1; onRequestPermissionsResult matches
 * that code before calling callConsumer.
 */
package com.zalneno.dcone.engineer.MyOrder.OrderFour;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalneno.dcone.engineer.Bean.MyOrderConsumerBean;
import com.zalneno.dcone.engineer.Bean.MyOrderDetailBean;
import com.zalneno.dcone.engineer.Bean.SummaryBean;
import com.zalneno.dcone.engineer.Global.Global;
import com.zalneno.dcone.engineer.R;
import com.zalneno.dcone.engineer.achuanxin.ChatActivity;
import com.zalneno.dcone.engineer.activity.BaseActivity;
import com.zalneno.dcone.engineer.utils.DialogUtils;
import com.zalneno.dcone.engineer.utils.LogUtils;
import com.zalneno.dcone.engineer.utils.StringUtils;
import com.zalneno.dcone.engineer.utils.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.hyphenate.chat.EMMessage;

public class OrderFourDetailActivity extends BaseActivity implements View.OnClickListener {
    private TextView orderNumView;
    private TextView orderSignInView;
    private TextView orderServiceTypeView;
    private TextView orderServiceDateView;
    private TextView publishServiceTimeView;
    private TextView orderServicePlaceView;
    private TextView orderBudgetView;

    private TextView trainContentView;
    private TextView servicedRequireView;
    private TextView equipmentAllView;
    private TextView serviceRequireView;

    private LinearLayout trainContentLayout;
    private LinearLayout serviceRequireLayout;

    /**
     * Holds the raw plan string returned by bindOrderInfo, which the chosen branch then parses; it
     * is null until an order has been bound.
     */
    private String planContent;
    private LinearLayout contactEngineerLayout;
    private Gson gson;
    /**
     * Set only in bindOrderByService from the Intent extra; it stays null when the extra is
     * missing, and showContactPopup checks for that before using it.
     */
    private MyOrderDetailBean orderDetail;
    /**
     * Filled in bindOrderInfo and passed to requestPermission from the goToAlbum branch of
     * onClick; it stays null if no order was bound.
     */
    private String consumerPhone;//客户的电话号码

    /**
     * 封装 “培训” 的订单数据
     */
    private void fillTrainingSummary(String planContent) {
        // A missing plan leaves every view as laid out, with its default text and visibility.
        if (planContent == null) {
            return;
        }
        // Gson throws before any setText runs, so a JsonSyntaxException leaves all views untouched
        // rather than half filled.
        try {
            // The plan is passed through StringUtils.replaceAllDataSecond first, and only its
            // result is handed to Gson.
            String trainingSummary = StringUtils.replaceAllDataSecond(planContent);
            SummaryBean trainSummary = gson.fromJson(trainingSummary, SummaryBean.class);
            if (trainSummary.getServiceTime() != null) {
                publishServiceTimeView.setText(trainSummary.getServiceTime());
            }
            if (trainSummary.getRegion() != null) {
                // The place line joins the region and the order's full address with one space, so
                // region "R" and address "A" give "R A".
                orderServicePlaceView.setText(trainSummary.getRegion() + " " + orderDetail.getFullAddress());
            }
            // The training-content row is hidden when the supplement is empty or equals the
            // requirement, so the same text never shows twice; otherwise the supplement goes into
            // the equipment view.
            if (!TextUtils.isEmpty(trainSummary.getSupplement())) {
                if (trainSummary.getSupplement().equals(trainSummary.getRequirement())) {
                    trainContentLayout.setVisibility(View.GONE);
                } else {
                    equipmentAllView.setText(trainSummary.getSupplement());
                }
            } else {
                trainContentLayout.setVisibility(View.GONE);
            }
            if (trainSummary.getRequirement() != null) {
                serviceRequireView.setText(trainSummary.getRequirement());
            }
        } catch (JsonSyntaxException e) {
            // 解析失败时保留原有显示
        }
    }

    /**
     * 封装 “安装，设备故障” 的订单数据
     */
    private void fillDeviceSummary(String planContent) {
        LogUtils.MyLogE("====设置的数据===" + planContent);
        if (planContent != null) {
            String deviceSummary = StringUtils.replaceAllDataSecond(planContent);
            try {
                SummaryBean deviceSummaryBean = gson.fromJson(deviceSummary, SummaryBean.class);
                if (deviceSummaryBean.getServiceTime() != null) {
                    publishServiceTimeView.setText(deviceSummaryBean.getServiceTime());
                }
                if (deviceSummaryBean.getRegion() != null) {
                    orderServicePlaceView.setText(deviceSummaryBean.getRegion() + " " + orderDetail.getFullAddress());
                }
                // The devices field wins over terminalDevice; when both are null, the equipment
                // view keeps its layout text.
                if (deviceSummaryBean.getDevices() != null) {
                    equipmentAllView.setText(deviceSummaryBean.getDevices());
                } else if (deviceSummaryBean.getTerminalDevice() != null) {
                    equipmentAllView.setText(deviceSummaryBean.getTerminalDevice());
                }
                if (deviceSummaryBean.getRequirement() != null) {
                    serviceRequireView.setText(deviceSummaryBean.getRequirement());
                }
            } catch (JsonSyntaxException e) {
                // 解析失败时保留原有显示
            }
        }
    }

    /**
     * Must run after setContentView, because it looks views up in that layout. It registers this
     * activity as the click listener for the back icon and the contact row, and creates the Gson
     * that every parsing path uses.
     */
    private void initViews() {
        ImageView orderBack = findViewById(R.id.backTo);
        orderBack.setVisibility(View.VISIBLE);
        orderBack.setOnClickListener(this);
        TextView titleName = findViewById(R.id.allTitleName);
        titleName.setText("订单详情");
        //解析返回的数据赋值到对应的TEXTVIEW
        orderNumView = findViewById(R.id.orderNum);
        orderSignInView = findViewById(R.id.orderSignIn);
        orderServiceTypeView = findViewById(R.id.orderServiceType);
        orderServiceDateView = findViewById(R.id.orderServiceDate);
        publishServiceTimeView = findViewById(R.id.publishServiceTime);
        orderServicePlaceView = findViewById(R.id.orderServicePlace);
        orderBudgetView = findViewById(R.id.orderBudget);
        trainContentView = findViewById(R.id.trainContentTV);
        servicedRequireView = findViewById(R.id.servicedRequireTV);
        equipmentAllView = findViewById(R.id.equipmentAll);
        serviceRequireView = findViewById(R.id.serviceRequire);
        serviceRequireLayout = findViewById(R.id.serviceRequireLL);
        contactEngineerLayout = findViewById(R.id.contactEngineerLL);
        trainContentLayout = findViewById(R.id.trainContentLL);
        contactEngineerLayout.setOnClickListener(this);
        gson = new Gson();
    }

    /**
     * 根据不同类型来进行相对应的数据的绑定
     */
    private void bindOrderByService() {
        // The extra under key "serviceType" carries the whole order bean. If it is absent, nothing
        // is bound and the contact popup will refuse to open.
        orderDetail = (MyOrderDetailBean) getIntent().getSerializableExtra("serviceType");
        if (orderDetail != null) {
            String orderServiceTypeName = orderDetail.getServiceName();
            if (orderServiceTypeName != null) {
                // The service name is tested with contains in this fixed order, and the first
                // match wins. A name containing both "安装" and "培训" takes the device branch, and a
                // name matching none leaves every view with its layout defaults.
                if (orderServiceTypeName.contains("安装")) {
                    trainContentView.setText("设备:");
                    servicedRequireView.setText("服务要求:");
                    planContent = bindOrderInfo();
                    fillDeviceSummary(planContent);
                } else if (orderServiceTypeName.contains("故障")) {
                    trainContentView.setText("设备:");
                    servicedRequireView.setText("服务要求:");
                    planContent = bindOrderInfo();
                    fillDeviceSummary(planContent);
                } else if (orderServiceTypeName.contains("巡检")) {
                    trainContentView.setText("设备:");
                    servicedRequireView.setText("巡检范围和要求:");
                    planContent = bindOrderInfo();
                    fillDeviceSummary(planContent);
                } else if (orderServiceTypeName.contains("售前")) {
                    trainContentView.setText("服务要求:");
                    serviceRequireLayout.setVisibility(View.GONE);
                    planContent = bindOrderInfo();
                    // This runs after bindOrderInfo, which never writes the place view, so the
                    // literal is not overwritten.
                    orderServicePlaceView.setText("售前");
                    if (planContent != null) {

                        try {
                            String beforeSaleSummary = StringUtils.replaceAllDataSecond(planContent);
                            SummaryBean beforeSaleSummaryBean = gson.fromJson(beforeSaleSummary, SummaryBean.class);
                            if (beforeSaleSummaryBean.getServiceTime() != null) {
                                publishServiceTimeView.setText(beforeSaleSummaryBean.getServiceTime());
                            }
                            if (beforeSaleSummaryBean.getRequirement() != null) {
                                equipmentAllView.setText(beforeSaleSummaryBean.getRequirement());
                            }
                        } catch (JsonSyntaxException e) {
                            // 解析失败时保留原有显示
                        }
                    }

                } else if (orderServiceTypeName.contains("远程")) {
                    trainContentView.setText("服务要求:");
                    serviceRequireLayout.setVisibility(View.GONE);
                    planContent = bindOrderInfo();
                    orderServicePlaceView.setText("远程");
                    if (planContent != null) try {
                        String beforeSaleSummary = StringUtils.replaceAllDataSecond(planContent);
                        SummaryBean beforeSaleSummaryBean = gson.fromJson(beforeSaleSummary, SummaryBean.class);
                        if (beforeSaleSummaryBean.getServiceTime() != null) {
                            publishServiceTimeView.setText(beforeSaleSummaryBean.getServiceTime());
                        }
                        if (beforeSaleSummaryBean.getRequirement() != null) {
                            equipmentAllView.setText(beforeSaleSummaryBean.getRequirement());
                        }
                    } catch (JsonSyntaxException e) {
                        // 解析失败时保留原有显示
                    }
                } else if (orderServiceTypeName.contains("培训")) {
                    trainContentView.setText("培训内容:");
                    servicedRequireView.setText("培训要求:");
                    planContent = bindOrderInfo();
                    fillTrainingSummary(planContent);
                } else if (orderServiceTypeName.contains("其它") || orderServiceTypeName.contains("其他")) {
                    trainContentView.setText("服务内容:");
                    servicedRequireView.setText("服务要求:");
                    planContent = bindOrderInfo();
                    fillTrainingSummary(planContent);
                }
            }
        }
    }

    /**
     * 绑定数据
     */
    private String bindOrderInfo() {
        // Fills the header fields that all service kinds share and returns the plan string, so
        // each caller can parse it its own way.
        orderNumView.setText(orderDetail.getTicketNo());
        orderSignInView.setText(orderDetail.getTicketStatus());
        orderServiceTypeView.setText(orderDetail.getServiceName());
        // A creation date longer than 11 characters is cut to its first 10; one of 11 characters
        // or fewer is shown whole.
        if (orderDetail.getCreatDate().length() > 11) {
            orderServiceDateView.setText(orderDetail.getCreatDate().substring(0, 10));

        } else {
            orderServiceDateView.setText(orderDetail.getCreatDate());

        }
        // Revenue is padded to two decimals. "12" becomes "12.00", "12.5" becomes "12.50" because
        // one digit follows the dot, and "12.345" is shown unchanged.
        if (!TextUtils.isEmpty(orderDetail.getRevenue())) {
            if (!orderDetail.getRevenue().contains(".")) {
                orderBudgetView.setText(orderDetail.getRevenue() + ".00");
            } else if (orderDetail.getRevenue().substring(orderDetail.getRevenue().indexOf(".") + 1).length() == 1) {
                orderBudgetView.setText(orderDetail.getRevenue() + "0");
            } else {
                orderBudgetView.setText(orderDetail.getRevenue());
            }

        } else {
            // The total price is shown as is only when revenue is null or empty.
            orderBudgetView.setText(orderDetail.getTotalprice());
        }
        // The consumer's phone is cached here for the goToAlbum branch of onClick.
        consumerPhone = orderDetail.getConsumer().getPhonenumber();
        return orderDetail.getPlan();
    }

    /**
     * 弹出联系客户的窗口
     */
    private void showContactPopup() {
        //userid  和   电话    有一个为空，就直接返回
        if (orderDetail == null || com.qiniu.android.utils.StringUtils.isNullOrEmpty(orderDetail.getConsumer().getPhonenumber()) || com.qiniu.android.utils.StringUtils.isNullOrEmpty(orderDetail.getConsumer().getUserId())) {
            return;
        }
        // setPopWindow inflates the layout into popview, so the lookups below depend on this call
        // coming first.
        setPopWindow(R.layout.popup_contact_ta);//引入弹窗覆盖在当前 Activity上面
        TextView phoneNumTextView = popview.findViewById(R.id.popup_contact_ta_phone_number);
        TextView helpTextView = popview.findViewById(R.id.popup_contact_ta_hx);
        TextView cancelTextView = popview.findViewById(R.id.popup_contact_ta_cancel);
        LinearLayout dialPhoneLL = popview.findViewById(R.id.popup_contact_ta_ll_dial);


        // The consumer bean is captured as final so the anonymous listeners below can read its
        // phone and user id.
        final MyOrderConsumerBean a = orderDetail.getConsumer();
        if (a != null) {
            phoneNumTextView.setText(a.getPhonenumber());
            dialPhoneLL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The popup is dismissed before the confirm dialog is shown, so the two never
                    // sit on screen together.
                    dispopwindow();
                    // One listener serves both dialog buttons. Only which == -1
                    // (DialogInterface.BUTTON_POSITIVE) moves on to the permission check, and any
                    // other button does nothing.
                    DialogInterface.OnClickListener rightEvent = new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            switch (whichButton) {
                                case -1:
                                    requestCallPermission();
                                    break;
                                default:
                                    break;
                            }
                        }
                    };
                    DialogUtils.showConfirm(
                            OrderFourDetailActivity.this,
                            "申请权限",
                            "是否允许获取打电话权限？",
                            rightEvent, rightEvent);
                }
            });

            //发起聊天
            helpTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens a single chat with the consumer's user id, and adds the nickname under
                    // "name" when the consumer is present.
                    Intent intent = new Intent(OrderFourDetailActivity.this, ChatActivity.class);
                    intent.putExtra("userId",a.getUserId());
                    intent.putExtra("chatType", EMMessage.ChatType.Chat);
                    if (orderDetail.getConsumer()!=null){
                        intent.putExtra("name",orderDetail.getConsumer().getNickName());
                    }
                    startActivity(intent);

                    dispopwindow();
                }
            });
            //关闭弹窗
            cancelTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dispopwindow();
                }
            });

        }
    }

    /**
     * 拨打电话的走权限方法，在6.0进行请求权限验证，6.0以下原来逻辑代码
     */
    public void requestCallPermission() {
        // Runtime permission checks exist only from API 23. Below that, CALL_PHONE is granted at
        // install time, so the call goes straight through.
        if (Build.VERSION.SDK_INT >= 23) {
            if (ContextCompat.checkSelfPermission(this,
                    android.Manifest.permission.CALL_PHONE)
                    != PackageManager.PERMISSION_GRANTED) {
                // Request code 1 must match the case in onRequestPermissionsResult, or the call
                // never follows a grant.
                ActivityCompat.requestPermissions(this,
                        new String[]{android.Manifest.permission.CALL_PHONE},
                        1);
            } else {
                // When the permission is already granted, the call is placed without asking again.
                callConsumer();
            }
        } else {
            callConsumer();
        }
    }

    /**
     * 拨打电话的方法
     */
    protected void callConsumer() {
        // ACTION_CALL dials at once without showing the dialer. A SecurityException is only
        // printed, so a missing permission means no call and no message to the user.
        try {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.CALL");
            intent.setData(Uri.parse("tel:" + orderDetail.getConsumer().getPhonenumber()));
            startActivity(intent);
        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        // Dispatches on view id. Back finishes the screen and the contact row opens the popup.
        switch (view.getId()) {
            case R.id.contactEngineerLL:
                showContactPopup();
                break;
            case R.id.backTo:
                finish();
                break;
            // Asks for confirmation, then passes the cached consumerPhone to requestPermission on
            // the positive button only.
            case R.id.goToAlbum:
                DialogInterface.OnClickListener rightEvent = new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        switch (whichButton) {
                            case -1:
                                requestPermission(consumerPhone);
                                break;
                            default:
                                break;
                        }
                    }
                };
                DialogUtils.showConfirm(
                        OrderFourDetailActivity.this,
                        "申请权限",
                        "是否允许获取打电话权限？",
                        rightEvent, rightEvent);
                break;
            // Opens a chat with the consumer directly. Unlike the popup path, it sends the full
            // name under Global.FULLNAME instead of the nickname under "name".
            case R.id.takePhoto:
                Intent intent = new Intent(OrderFourDetailActivity.this, ChatActivity.class);
                intent.putExtra("userId",orderDetail.getConsumer().getUserId());
                intent.putExtra("chatType", EMMessage.ChatType.Chat);
                if (orderDetail.getConsumer().getFullName() != null) {
                    intent.putExtra(Global.FULLNAME, orderDetail.getConsumer().getFullName());
                }
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before initViews looks up views, and initViews must run before
        // bindOrderByService, which writes to those views and uses gson.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_four_detail);
        initViews();
        bindOrderByService();
    }

    /**
     * 电话权限请求的结果
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 1, sent by requestCallPermission, is handled. An empty grantResults,
        // as happens when the request is cancelled, counts as a denial and shows the
        // Global.youDenidCall toast.
        switch (requestCode) {
            case 1: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    callConsumer();
                } else {
                    ToastUtils.set(this, Global.youDenidCall);
                }
                return;
            }
        }
    }
}
