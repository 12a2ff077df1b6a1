/*
 * Shows one work ticket to the engineer who signed up for it, and moves it through sign-up,
 * pricing and agreement steps. Each resume, pull-to-refresh, confirm or reject result, and delayed
 * post-agreement message calls loadDetail. loadDetail fetches the ticket, stores it in detailBean,
 * fills the form according to the service name, then calls updateStatus with the ticket's status
 * string. updateStatus sets the title, buttons, explanation text and amount for that status. The
 * click handlers read the same shared fields (detailBean, ticketStatus, serviceName, devicesBean,
 * isPriced) to decide which screen, dialog or request to start. Nothing on the screen can act
 * before the first successful load, because those handlers check ticketStatus first.
 */
package com.zalneno.dcone.engineer.MyOrder.OrderTwo;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalneno.dcone.engineer.Bean.DevicesBean;
import com.zalneno.dcone.engineer.Bean.MyOrderConsumerBean;
import com.zalneno.dcone.engineer.Bean.MyOrderDetailBean;
import com.zalneno.dcone.engineer.Bean.SummaryBean;
import com.zalneno.dcone.engineer.Bean.SupplementBean;
import com.zalneno.dcone.engineer.Bean.order.PossessFunction;
import com.zalneno.dcone.engineer.Global.Global;
import com.zalneno.dcone.engineer.MyOrder.OrderThree.CreateOrderNewActivity;
import com.zalneno.dcone.engineer.R;
import com.zalneno.dcone.engineer.achuanxin.AllApplication;
import com.zalneno.dcone.engineer.achuanxin.ChatActivity;
import com.zalneno.dcone.engineer.activity.BaseActivity;
import com.zalneno.dcone.engineer.activity.myorder.MakeOffersActivity;
import com.zalneno.dcone.engineer.utils.DialogUtils;
import com.zalneno.dcone.engineer.utils.LogUtils;
import com.zalneno.dcone.engineer.utils.NetUtils;
import com.zalneno.dcone.engineer.utils.ShareUtils;
import com.zalneno.dcone.engineer.utils.StringUtils;
import com.zalneno.dcone.engineer.utils.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.hyphenate.chat.EMMessage;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;
import okhttp3.MediaType;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能描述 ：我的订单详情
 */

public class OrderDetailTwoActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {
    /**
     * Read from the launching intent in onCreate and sent with every request on this screen; it
     * must be set before the first loadDetail, which onResume calls.
     */
    private String ticketId;
    /**
     * Loaded once in onCreate from ShareUtils storage; when it is empty, loadDetail sends no
     * request and the screen stays blank.
     */
    private String accessToken;
    private Gson gson;
    private SwipeRefreshLayout refreshLayout;
    private Button cancelButton;
    private TextView titleText;
    private TextView orderNumText;
    private TextView statusText;
    private TextView serviceTypeText;
    private TextView serviceDateText;
    private TextView publishTimeText;
    private TextView servicePlaceText;
    private TextView budgetText;
    private TextView contentLabel;//需求标签
    private TextView equipmentText;//需求
    private LinearLayout contentLayout;
    private TextView requireLabel;//内容标签
    private TextView requireText;//内容
    private Button signUpButton;//报名按钮
    private LinearLayout explainLayout;//说明
    private TextView explainText;//说明文字
    private LinearLayout contactLayout;
    private String serviceName;
    /**
     * Keeps the engineer's last agreement choice ("1" to confirm, "0" to reject), set just before
     * confirmOffer is called with it.
     */
    private String confirmResult = "-1";//确认结果,确认:1;取消:0
    private TextView priceButton;//报价按钮
    private TextView deleteButton;//删除按钮
    private LinearLayout makeOfferLayout;//报价布局
    private LinearLayout priceLayout;//已报价布局
    /**
     * Only the fault-service branch of loadDetail fills this field; the agreement buttons in
     * onClick read its terminal device to add the "flag" extra.
     */
    private DevicesBean devicesBean;
    private TextView offerPriceText;//您的报价
    private Context context;
    /**
     * Null until the first successful load; showTotalPrice, showRevenue, showPlanDetail and the
     * contact popup all dereference it, so they run only after a load.
     */
    private MyOrderDetailBean detailBean;
    private LinearLayout contentAllLayout;
    /**
     * Set from the bean's offer price during each load and read by the "报名中" case of updateStatus
     * to show the engineer's quote.
     */
    private String offerPrice;//报价
    /**
     * Status string from the last load; onClick and showContactPopup return early while it is
     * empty, which keeps them from acting before data arrives.
     */
    private String ticketStatus;
    /**
     * True once updateStatus finds a non-zero offer; the price button then opens the offer page
     * directly instead of running the version check first.
     */
    private boolean isPriced = false;

    /**
     * Wires up the views and reads the ticket id here but loads nothing yet; the first load
     * happens in onResume, which always follows onCreate.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail_two);
        // The token is read once, so a token saved after this screen opens is not seen until the
        // activity is recreated.
        accessToken = ShareUtils.getString(this, Global.ACCESS_TOKEN, null);
        // The popup and chat handlers use this context from inside anonymous listeners.
        context = this;

        // initViews must run first, because the network callbacks write into the views it looks
        // up.
        initViews();
        readTicketId();
    }

    /**
     * 透传工单id
     */
    private void readTicketId() {
        // A missing extra leaves ticketId null, which is then sent as-is to the server.
        ticketId = getIntent().getStringExtra(Global.TICKET_ID);
    }

    /**
     * Looks up each view once and registers the activity as the one click and refresh listener, so
     * onClick tells the sources apart by view id.
     */
    private void initViews() {
        // The back arrow is part of a shared title bar and is hidden by default, so it is made
        // visible here.
        ImageView backButton = findViewById(R.id.backTo);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(this);

        titleText = findViewById(R.id.allTitleName);
        orderNumText = findViewById(R.id.orderNum);//订单编号
        statusText = findViewById(R.id.orderSignIn);//状态
        serviceTypeText = findViewById(R.id.orderServiceType);//服务类型
        serviceDateText = findViewById(R.id.orderServiceDate);//服务日期
        publishTimeText = findViewById(R.id.publishServiceTime);//发布时间
        servicePlaceText = findViewById(R.id.orderServicePlace);//服务地点
        budgetText = findViewById(R.id.orderBudget);//服务预算

        contentLabel = findViewById(R.id.trainContentTV);
        equipmentText = findViewById(R.id.equipmentAll);
        contentLayout = findViewById(R.id.trainContentLL);
        requireLabel = findViewById(R.id.servicedRequireTV);
        requireText = findViewById(R.id.serviceRequire);
        signUpButton = findViewById(R.id.signUp);
        cancelButton = findViewById(R.id.signCancel);

        explainLayout = findViewById(R.id.orderDetailExplainLL);
        contactLayout = findViewById(R.id.contactEngineerLL);
        explainText = findViewById(R.id.orderDetailExplain);
        refreshLayout = findViewById(R.id.swipeRefreshTwo);

        // The make-offer row holds the price button and the cancel-sign-up button; only the "报名中"
        // status makes it visible.
        makeOfferLayout = findViewById(R.id.activity_order_detail_two_makeofferLl);
        priceButton = findViewById(R.id.activity_order_detail_two_price_btn);
        deleteButton = findViewById(R.id.activity_order_detail_two_delete_btn);
        priceLayout = findViewById(R.id.activity_order_detail_two_priceLl);
        offerPriceText = findViewById(R.id.activity_order_detail_two_youPricesTv);

        // Looked up but not otherwise used on this screen.
        contentAllLayout = findViewById(R.id.activity_order_detail_contentLl);
        //给一些控件添加监听事件
        signUpButton.setOnClickListener(this);
        // The cancel button doubles as the "拒绝" (reject) button in the engineer-confirm status.
        cancelButton.setOnClickListener(this);
        contactLayout.setOnClickListener(this);
        // Pull-to-refresh calls onRefresh, which simply reloads the detail.
        refreshLayout.setOnRefreshListener(this);
        priceButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);

        // One Gson instance is shared by loadDetail and showPlanDetail for every parse.
        gson = new Gson();
    }


    /**
     * 加载数据
     */
    private void loadDetail() {
        // Without a token the request is skipped entirely, and so is the loading toast.
        if (!TextUtils.isEmpty(accessToken)) {
            // Shown before every load; only onResponse dismisses it.
            ToastUtils.showLoadingToast(this);

            // GET with the ticket id as a query parameter and the token and content type as
            // headers; the JSON reply is parsed by hand below.
            OkHttpUtils.get()
                    .url(Global.SERVER_URL + "/ticket/myDetail")
                    .addParams(Global.TICKET_ID, ticketId)
                    .addHeader(Global.ACCESS_TOKEN, accessToken)
                    .addHeader(Global.CONTENT_TYPE, Global.APPLICATION_JSON)
                    .build()
                    .execute(new StringCallback() {
                        // Runs on the main thread; stops the refresh spinner and loading toast
                        // before parsing, so a bad body still clears them.
                        @Override
                        public void onResponse(String res, int id) {
                            Log.d("==OrderDetailTwo", res);
                            // The spinner may be running because of a pull or a message-300
                            // reload, or not at all on a plain resume, so it is checked first.
                            if (refreshLayout.isRefreshing()) {
                                refreshLayout.setRefreshing(false);
                            }
                            ToastUtils.dismissLoadingToast();
                            LogUtils.MyLogE("===success我的订单的工程工程师确认订单详细信息:" + res);
                            // A body that is not valid JSON is caught below and only printed; the
                            // views keep whatever the previous load showed.
                            try {
                                JSONObject obj = new JSONObject(res);
                                String status = obj.optString(Global.RESULT);
                                // Any result other than Global.SUCCESS leaves the screen
                                // untouched.
                                if (Global.SUCCESS.equals(status)) {
                                    if (obj.optString(Global.BODY) != null) {
                                        // The parsed bean replaces any earlier one and becomes the
                                        // source for every later click, popup and status update.
                                        detailBean = gson.fromJson(obj.optString(Global.BODY), MyOrderDetailBean.class);
                                        orderNumText.setText(detailBean.getTicketNo());
                                        statusText.setText(detailBean.getTicketStatus());
                                        // Kept in a field because onClick uses the same substring
                                        // tests to choose the agreement form type.
                                        serviceName = detailBean.getServiceName();
                                        serviceTypeText.setText(serviceName);
                                        // Shows the creation date passed through
                                        // StringUtils.substring10, even though the label's view is
                                        // the service-date one.
                                        serviceDateText.setText(StringUtils.substring10(detailBean.getCreatDate()));

                                        // The service name is matched by substring in a fixed
                                        // order and the first match wins; a name matching none of
                                        // the branches leaves the content labels as they were.
                                        if (detailBean.getServiceName().contains("安装")) {
                                            contentLabel.setText("设备:");//内容

                                            // The supplement JSON holds the extra details entered
                                            // with the request; for install services it carries
                                            // the device list.
                                            String jsonAll = detailBean.getSupplementJson();
                                            // For install services an empty supplement and a null
                                            // one are treated alike: the device row is hidden and
                                            // the requirement label becomes "服务内容:".
                                            if (com.qiniu.android.utils.StringUtils.isNullOrEmpty(jsonAll)) {
                                                contentLayout.setVisibility(View.GONE);
                                                requireLabel.setText("服务内容:");
                                            } else {
                                                // Reset to visible because an earlier load may have
                                                // hidden it.
                                                contentLayout.setVisibility(View.VISIBLE);

                                                // Supplement text that fails to parse only leaves
                                                // the device text unchanged; the rest of the form is
                                                // still filled.
                                                try {
                                                    contentLabel.setText("设备:");
                                                    requireLabel.setText("服务要求:");
                                                    // The supplement string goes through
                                                    // StringUtils.replaceAllDataFirst before Gson reads
                                                    // it as DevicesBean.
                                                    String replace = StringUtils.replaceAllDataFirst(detailBean.getSupplementJson());//先过滤数据
                                                    DevicesBean obj1 = gson.fromJson(replace, DevicesBean.class);
                                                    equipmentText.setText(obj1.getDevices());

                                                } catch (JsonSyntaxException e1) {
                                                    //数据格式不对时忽略
                                                }

                                            }
                                            // Each branch ends by showing the service content
                                            // under the requirement label.
                                            requireText.setText(detailBean.getServiceContent());

                                        } else if (detailBean.getServiceName().contains("故障")) {
                                            // The fault branch checks only for null, so an empty
                                            // supplement still shows the device row and is sent to
                                            // the parser.
                                            contentLabel.setText("设备:");//内容
                                            // Read into a local for the null test; the parse below
                                            // reads the bean again.
                                            String supplementJson = detailBean.getSupplementJson();
                                            // No supplement at all means no device list, so the
                                            // row is hidden and the label falls back to "服务内容:".
                                            if (supplementJson == null) {
                                                contentLayout.setVisibility(View.GONE);
                                                requireLabel.setText("服务内容:");
                                            } else {

                                                // Shown before parsing, so if parsing fails the row
                                                // shows the previous device text.
                                                contentLayout.setVisibility(View.VISIBLE);
                                                requireLabel.setText("服务要求:");
                                                try {

                                                    LogUtils.MyLogE("==设备信息11===" + detailBean.getSupplementJson());

                                                    // Same StringUtils.replaceAllDataFirst step as the
                                                    // install branch, logged before and after for
                                                    // inspection.
                                                    String replace = StringUtils.replaceAllDataFirst(detailBean.getSupplementJson());
                                                    LogUtils.MyLogE("==设备信息22===" + replace);

                                                    // Stored in the field rather than a local so onClick
                                                    // can later pass its terminal device to the
                                                    // agreement screen.
                                                    devicesBean = gson.fromJson(replace, DevicesBean.class);
                                                    // Gson can return null, for example for blank input,
                                                    // hence the guard.
                                                    if (devicesBean != null) {
                                                        LogUtils.MyLogE("==设备信息===" + devicesBean.getDevices());
                                                        // The devices text wins when it is non-empty; the
                                                        // terminal-device text is used only as a fallback.
                                                        if (devicesBean.getDevices() != null && devicesBean.getDevices().length() > 0) {
                                                            equipmentText.setText(devicesBean.getDevices());
                                                        } else if (devicesBean.getTerminalDevice() != null && devicesBean.getTerminalDevice().length() > 0) {
                                                            // If both texts are empty, the device row keeps
                                                            // whatever it showed before.
                                                            equipmentText.setText(devicesBean.getTerminalDevice());
                                                        }
                                                    }

                                                } catch (JsonSyntaxException e1) {
                                                    //数据格式不对时忽略
                                                }
                                            }
                                            requireText.setText(detailBean.getServiceContent());

                                        } else if (detailBean.getServiceName().contains("巡检")) {

                                            // Inspection uses the same device row but a label
                                            // asking for the inspection scope and requirements.
                                            contentLabel.setText("设备:");//内容
                                            // Set before the null test, so this label holds
                                            // whether or not a supplement exists.
                                            requireLabel.setText("巡检范围和要求:");
                                            // Checked only for null, like the fault branch.
                                            String str = detailBean.getSupplementJson();
                                            // Only the device row is hidden; the requirement row
                                            // still shows the service content below.
                                            if (str == null) {
                                                contentLayout.setVisibility(View.GONE);
                                            } else {
                                                contentLayout.setVisibility(View.VISIBLE);
                                                try {
                                                    // Parsed into a local bean, so devicesBean keeps
                                                    // whatever an earlier fault-type load left.
                                                    String replace = StringUtils.replaceAllDataFirst(detailBean.getSupplementJson());
                                                    // Null from Gson skips the update and keeps the old
                                                    // device text.
                                                    DevicesBean bean = gson.fromJson(replace, DevicesBean.class);
                                                    if (bean != null) {

                                                        equipmentText.setText(bean.getDevices());
                                                    }

                                                } catch (JsonSyntaxException e1) {
                                                    //数据格式不对时忽略
                                                }

                                            }

                                            // The inspection requirement text comes straight from
                                            // the service content.
                                            requireText.setText(detailBean.getServiceContent());

                                        } else if (detailBean.getServiceName().contains("售前")) {
                                            //隐藏内容和设备
                                            requireLabel.setText("服务内容:");
                                            // Pre-sales tickets have no device or content row, so
                                            // it is hidden outright.
                                            contentLayout.setVisibility(View.GONE);
                                            requireText.setText(detailBean.getServiceContent());
                                        } else if (detailBean.getServiceName().contains("远程")) {
                                            //隐藏内容和设备
                                            requireLabel.setText("服务内容:");
                                            contentLayout.setVisibility(View.GONE);
                                            requireText.setText(detailBean.getServiceContent());
                                        } else if (detailBean.getServiceName().contains("培训")) {
                                            // Training reuses the device row to show the training
                                            // content from the supplement.
                                            contentLabel.setText("培训内容:");//内容
                                            requireLabel.setText("培训要求:");

                                            // A null supplement leaves the row as it was: visible
                                            // or hidden as an earlier load set it, with the old
                                            // text.
                                            String xuqiu = detailBean.getSupplementJson();
                                            if (xuqiu != null) {
                                                try {
                                                    String replace = StringUtils.replaceAllDataFirst(detailBean.getSupplementJson());
                                                    // Training supplements hold a single supplement
                                                    // field, so they are parsed into SupplementBean
                                                    // rather than DevicesBean.
                                                    SupplementBean bean = gson.fromJson(replace, SupplementBean.class);
                                                    equipmentText.setText(bean.getSupplement());
                                                } catch (JsonSyntaxException e1) {
                                                    //数据格式不对时忽略
                                                }
                                            }
                                            requireText.setText(detailBean.getServiceContent());
                                        } else if (detailBean.getServiceName().contains("其它") || detailBean.getServiceName().contains("其他")) {
                                            // "Other" services label the device row as service
                                            // content and the second row as service requirement.
                                            contentLabel.setText("服务内容:");//内容
                                            requireLabel.setText("服务要求:");

                                            // As with training, nothing changes when the
                                            // supplement is null.
                                            String baocun = detailBean.getSupplementJson();
                                            if (baocun != null) {
                                                try {
                                                    String replace = StringUtils.replaceAllDataFirst(detailBean.getSupplementJson());
                                                    // Both spellings of "other" in the test above lead
                                                    // to the same SupplementBean parse.
                                                    SupplementBean bean = gson.fromJson(replace, SupplementBean.class);

                                                    // A null supplement inside valid JSON leaves the
                                                    // content row untouched.
                                                    if (bean.getSupplement() != null) {
                                                        // When the supplement repeats the service content,
                                                        // the row is hidden so the same text is not shown
                                                        // twice.
                                                        if (bean.getSupplement().equals(detailBean.getServiceContent())) {
                                                            contentLayout.setVisibility(View.GONE);
                                                        } else {
                                                            equipmentText.setText(bean.getSupplement());
                                                        }
                                                    }
                                                } catch (JsonSyntaxException e1) {
                                                    //数据格式不对时忽略
                                                }
                                            }

                                            // Shown in every case, including when the content row
                                            // was hidden as a duplicate.
                                            requireText.setText(detailBean.getServiceContent());
                                        }


                                        //紧急与否
                                        if (com.qiniu.android.utils.StringUtils.isNullOrEmpty(detailBean.getIsEmergent())) {
                                            // No emergency flag means the requested service date
                                            // is shown, through StringUtils.substring10.
                                            publishTimeText.setText(StringUtils.substring10(detailBean.getServiceDate()));
                                        } else {
                                            // Only the exact string "1" counts as urgent; any
                                            // other non-empty value shows the date.
                                            if (detailBean.getIsEmergent().equals("1")) {
                                                publishTimeText.setText("紧急");
                                            } else {
                                                //不紧急
                                                publishTimeText.setText(StringUtils.substring10(detailBean.getServiceDate()));
                                            }
                                        }
                                        //现场上门/远程隐藏服务地址
                                        if (detailBean.getServiceName().contains("远程")) {
                                            // Remote and pre-sales tickets show their type word
                                            // instead of an address.
                                            servicePlaceText.setText("远程");
                                        } else if (detailBean.getServiceName().contains("售前")) {
                                            servicePlaceText.setText("售前");
                                        } else {
                                            // All other services show the stored location;
                                            // showPlanDetail may later replace it with the agreed
                                            // region and address.
                                            servicePlaceText.setText(detailBean.getServiceLocation());
                                        }

                                        //初始化
                                        ticketStatus = detailBean.getTicketStatus();
                                        // Concatenated into a String so updateStatus can test and
                                        // format it as text.
                                        offerPrice = detailBean.getOfferPrice() + "";//报价

                                        // An empty status skips updateStatus, leaving buttons and
                                        // title from any earlier load.
                                        if (!com.qiniu.android.utils.StringUtils.isNullOrEmpty(ticketStatus)) {
                                            // Must run after the content fill above, because some
                                            // statuses call showPlanDetail, which overwrites those
                                            // fields with the agreed plan.
                                            updateStatus(ticketStatus);
                                        }
                                    }
                                }
                            } catch (JSONException e) {
                                // Parse errors are only printed; ticketStatus and detailBean keep
                                // their previous values.
                                e.printStackTrace();
                            }
                        }

                        // Network failures go to the app-wide error handler and the spinner is
                        // stopped; detailBean is not changed.
                        @Override
                        public void onError(Call request, Exception e, int id) {
                            // activity is the reference inherited from BaseActivity.
                            AllApplication.handleRequestError(e.getMessage(), activity);
                            // Only the spinner is stopped here; the loading toast shown before the
                            // request is left alone.
                            if (refreshLayout.isRefreshing()) {
                                refreshLayout.setRefreshing(false);
                            }
                        }
                    });

        }
    }

    /**
     * 维护订单的状态
     */
    private void updateStatus(String status) {
        // Re-enabled on every update because the "已选择" case disables it, and the same button
        // object is reused across reloads.
        signUpButton.setEnabled(true);
        // updateStatus is also called with a checked status, but this guard keeps a null from
        // reaching the switch, which would throw.
        if (status == null) {
            return;
        }
        // Each case sets only the views it names; views it does not touch keep what an earlier
        // status set. An unknown status changes nothing beyond the re-enabled button.
        switch (status) {

            // The signed-up engineer may still quote, so the offer row is shown and the sign-up
            // button hidden.
            case "报名中"://登录人已报名
                titleText.setText("需求报名中");
                signUpButton.setText("您已报名");
                signUpButton.setVisibility(View.GONE);
                // The make-offer row holds both the price button and the cancel-sign-up button.
                makeOfferLayout.setVisibility(View.VISIBLE);
                statusText.setTextColor(getResources().getColor(R.color.greendrepbg));

                //维护您的报价数据
                if (!TextUtils.isEmpty(offerPrice) && !offerPrice.equals("0")) {
                    // A quote exists when the offer price is non-empty and not exactly "0"; a
                    // value like "0.0" still counts as a quote.
                    priceLayout.setVisibility(View.VISIBLE);
                    offerPriceText.setText(offerPrice);

                    // Pads the quote to two decimals: "12" becomes "12.00", "12.5" becomes
                    // "12.50", and "12.345" is shown as-is.
                    if (!offerPrice.contains(".")) {

                        offerPriceText.setText(offerPrice + ".00");
                    } else {
                        // The first dot is used, so only the digits after it are counted.
                        int i = offerPrice.indexOf(".");
                        // For "12.5" this gives "5", whose length 1 triggers the padding.
                        String sss = offerPrice.substring(i + 1);
                        int length = sss.length();
                        // Only a single digit after the dot is padded; two or more are left alone.
                        if (length == 1) {
                            offerPriceText.setText(offerPrice + "0");
                        } else {
                            offerPriceText.setText(offerPrice);
                        }
                    }

                    // The button label switches to "view and change" once a quote exists, matching
                    // the isPriced branch in onClick.
                    priceButton.setText("查看及修改报价");//给pricebutton这个布局写字
                    // Tells onClick to open the offer page directly, without the version check
                    // dialog.
                    isPriced = true;
                } else {
                    // No quote yet: the row is hidden and the button invites a first offer, which
                    // goes through checkOfferVersion.
                    priceLayout.setVisibility(View.GONE);
                    priceButton.setText("给客户报价");
                    isPriced = false;
                }

                // In the bidding statuses the budget row shows the ticket's total price.
                showTotalPrice();
                break;

            // Another engineer was chosen, so the main button is disabled and relabeled; the reset
            // at the top re-enables it if a later load changes status.
            case "已选择"://订单已被抢
                titleText.setText("订单已被抢");
                signUpButton.setText("已被抢");
                // This is the one case that disables the button, which is why the method starts by
                // enabling it.
                signUpButton.setEnabled(false);
                statusText.setTextColor(getResources().getColor(R.color.color_yellow));
                // Once chosen or taken, quoting is no longer offered; every case from here on
                // hides the price button.
                priceButton.setVisibility(View.GONE);

                showTotalPrice();
                break;

            // The engineer has been chosen and waits for the customer to pick how the agreement is
            // made, so there is nothing to press.
            case "被选中"://登录人已被选中
                titleText.setText("您已被选中");
                // INVISIBLE rather than GONE keeps the button's space, so the layout does not
                // shift.
                signUpButton.setVisibility(View.INVISIBLE);

                //设置说明内容
                explainLayout.setVisibility(View.VISIBLE);
                // Two bullet lines joined by a newline character.
                explainText.setText("•您已被客户选中为项目的服务工程师，下一步是生成服务协议。" + '\n' +
                        "•客户正在选择生成服务协议的方法，请保持与客户的联系和沟通。");
                statusText.setTextColor(getResources().getColor(R.color.color_yellow));
                priceButton.setVisibility(View.GONE);

                showTotalPrice();
                break;

            // The customer chose the engineer to draft the agreement, so the button opens the
            // agreement form (see onClick, request 10).
            case "工程师生成协议中":
                titleText.setText("协议待生成");
                signUpButton.setText("生成协议");
                // Set again here even though the method start already enabled it.
                signUpButton.setEnabled(true);
                priceButton.setVisibility(View.GONE);
                //设置说明内容
                explainLayout.setVisibility(View.VISIBLE);
                // Made visible because "报名中" or "被选中" may have hidden it on an earlier load.
                signUpButton.setVisibility(View.VISIBLE);
                explainText.setText("•客户选择由你来生成服务协议，请尽快按双方约定好的服务细节和价格，生成服务协议。");
                statusText.setTextColor(getResources().getColor(R.color.greendrepbg));
                priceButton.setVisibility(View.GONE);
                showTotalPrice();
                break;

            // The customer is drafting, so both action buttons are removed and only the
            // explanation shows.
            case "客户生成协议中":
                titleText.setText("协议待客户生成");
                signUpButton.setVisibility(View.INVISIBLE);
                // GONE here, while other statuses only make it INVISIBLE.
                cancelButton.setVisibility(View.GONE);

                //说明文字
                explainLayout.setVisibility(View.VISIBLE);
                explainText.setText("•客户正在生成服务协议，请耐心等待并和客户保持沟通!");
                statusText.setTextColor(getResources().getColor(R.color.greendrepbg));
                priceButton.setVisibility(View.GONE);

                showTotalPrice();
                break;

            // The customer is reviewing the engineer's agreement; the button lets the engineer
            // draft it again (see onClick, request 16).
            case "客户确认协议中":
                titleText.setText("协议待确认");
                // Same button as "生成协议", but onClick sends the redraft flag "true" for this
                // status.
                signUpButton.setText("重新生成协议");
                signUpButton.setVisibility(View.VISIBLE);

                //加一个说明布局
                explainLayout.setVisibility(View.VISIBLE);
                explainText.setText("•客户正在确认服务协议，请耐心等待并和客户保持沟通。");
                statusText.setTextColor(getResources().getColor(R.color.greendrepbg));
                priceButton.setVisibility(View.GONE);
                // From the agreement stage onward the budget row shows the revenue instead of the
                // total price.
                showRevenue();
                // Replaces the request details with the agreed plan; it must run after
                // loadDetail's content fill or the request text would overwrite it.
                showPlanDetail();
                break;

            // The customer drafted the agreement and the engineer must accept or reject it; the
            // two buttons lead to confirmOffer with "1" or "0".
            case "工程师确认协议中"://工程师未确认协议
                titleText.setText("确认协议");
                signUpButton.setText("确认");
                signUpButton.setVisibility(View.VISIBLE);
                // Shown because earlier statuses may have hidden it; in this status it acts as
                // reject.
                cancelButton.setVisibility(View.VISIBLE);
                cancelButton.setText("拒绝");
                //加一个说明布局
                explainLayout.setVisibility(View.VISIBLE);
                explainText.setText("•客户已生成服务协议，请务必确认服务细节和服务费是否与双方协商的一致，检查无误后，请尽快确认服务协议。");
                statusText.setTextColor(getResources().getColor(R.color.greendrepbg));
                priceButton.setVisibility(View.GONE);
                showRevenue();
                showPlanDetail();
                break;

            // After the engineer confirms, the customer must deposit the fee; nothing is left for
            // the engineer to press.
            case "等待托管服务费":
                titleText.setText("等待客户托管服务费");
                signUpButton.setVisibility(View.INVISIBLE);
                // INVISIBLE rather than GONE, so the button row keeps its height.
                cancelButton.setVisibility(View.INVISIBLE);

                //加一个说明布局
                explainLayout.setVisibility(View.VISIBLE);
                explainText.setText("•客户正在托管服务费，请耐心等待并和客户保持沟通。");
                statusText.setTextColor(getResources().getColor(R.color.greendrepbg));


                priceButton.setVisibility(View.GONE);
                // Revenue and plan stay shown, as in the two agreement statuses before.
                showRevenue();
                showPlanDetail();
                break;
        }
    }

    /**
     * 取消报名
     */
    private void cancelSignUp() {
        // Withdraws the engineer's sign-up; unlike loadDetail, the token and content type go as
        // query parameters, not headers.
        OkHttpUtils.get()
                .url(Global.SERVER_URL + "/server/ticketSignUp/cancelSignUp")
                .addParams(Global.TICKET_ID, ticketId)
                .addParams(Global.ACCESS_TOKEN, accessToken)
                .addParams(Global.CONTENT_TYPE, Global.APPLICATION_JSON)
                .build()
                .execute(new StringCallback() {
                    // Only a Global.SUCCESS result closes the screen; any other result gives no
                    // feedback.
                    @Override
                    public void onResponse(String res, int id) {

                        try {
                            JSONObject obj = new JSONObject(res);
                            String status = obj.optString(Global.RESULT);
                            // The toast is shown through the activity context right after finish
                            // is called, which Android allows because the activity is not
                            // destroyed yet.
                            if (Global.SUCCESS.equals(status)) {
                                // Leaving this screen ends the flow here; no reload follows.
                                finish();
                                ToastUtils.setCenter(OrderDetailTwoActivity.this, "取消成功");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Call request, Exception e, int id) {
                        AllApplication.handleRequestError(e.getMessage(), activity);
                    }
                });
    }

    //值为1时，表示工程师确认，反之为工程师拒绝
    private void confirmOffer(final String result) {
        // The body is a small JSON object: the ticket id and "isConfirmOrder" holding "1" or "0".
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put(Global.TICKET_ID, ticketId);
        // The value is sent as a string, not a number.
        paramsMap.put("isConfirmOrder", result);
        // JSONObject built from a Map gives the JSON text posted below.
        JSONObject jsonParams = new JSONObject(paramsMap);

        // A POST with a JSON body and the token as a header, unlike the query-parameter GETs
        // elsewhere in this class.
        OkHttpUtils
                .postString()
                .url(Global.SERVER_URL + "/server/ticket/confirmOrder")
                .content(jsonParams.toString())
                .mediaType(MediaType.parse("application/json"))
                .addHeader(Global.ACCESS_TOKEN, accessToken)
                .build()
                .execute(new StringCallback() {
                    // Both outcomes reload the detail on success, so updateStatus moves the screen
                    // to whatever status the server now reports.
                    @Override
                    public void onResponse(String res, int id) {
                        try {
                            JSONObject obj = new JSONObject(res);
                            // Compares against Global.SUCCESS; optString returns an empty string,
                            // not null, when the key is missing.
                            if (obj.optString(Global.RESULT).equals(Global.SUCCESS)) {
                                // The captured argument, not the confirmResult field, picks the
                                // toast text.
                                if ("1".equals(result)) {
                                    ToastUtils.set(OrderDetailTwoActivity.this, "已经确认协议，请等待客户托管服务费");
                                    loadDetail();
                                } else {
                                    ToastUtils.set(OrderDetailTwoActivity.this, "已经拒绝协议。");
                                    loadDetail();
                                }
                            } else if (obj.optString(Global.MESSAGE) != null) {
                                // On any other result the server's message field is shown as a
                                // toast.
                                ToastUtils.set(OrderDetailTwoActivity.this, obj.optString(Global.MESSAGE));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Call request, Exception e, int id) {
                        AllApplication.handleRequestError(e.getMessage(), activity);
                    }
                });
    }


    /**
     * 检查报价版本
     */
    private void checkOfferVersion() {
        // Asks the server whether the customer's app supports quotes before the engineer's first
        // offer; both answers still allow going on to the offer page.
        OkHttpUtils.get()
                .url(Global.SERVER_URL + "/server/checkVersion/checkOfferVersion")
                .addParams(Global.TICKET_ID, ticketId)
                .addParams(Global.ACCESS_TOKEN, accessToken)
                .addParams(Global.CONTENT_TYPE, Global.APPLICATION_JSON)
                .build()
                .execute(new StringCallback() {
                    // Only the Global.SUCCESS result opens a dialog; other results do nothing.
                    @Override
                    public void onResponse(String res, int id) {

                        try {
                            JSONObject obj = new JSONObject(res);
                            String status = obj.optString(Global.RESULT);
                            // The body is read up front and parsed only on success.
                            String s2 = obj.optString(Global.BODY);

                            // A parse error in the outer JSON is caught below and printed.
                            if (status.equals(Global.SUCCESS)) {
                                Gson gson = new Gson();

                                // The flag arrives as a string, so it is compared to "true" as
                                // text.
                                PossessFunction bean = gson.fromJson(s2, PossessFunction.class);
                                //true表示对方支持报价功能
                                String isPossessFunction = bean.getIsPossessFunction();

                                // Only the exact text "true" counts as support; null or any other
                                // value leads to the warning dialog.
                                if (isPossessFunction != null && isPossessFunction.equals("true")) {

                                    // The customer can see quotes: a gentle reminder that quoting
                                    // is optional, with OK leading to the offer page.
                                    AlertDialog.Builder normalDialog = new AlertDialog.Builder(OrderDetailTwoActivity.this);
                                    normalDialog.setTitle("温馨提示");
                                    // The message includes line breaks to control where the text
                                    // wraps.
                                    normalDialog.setMessage("此项不是必须,你也可以接受客户价格。\n如果对客户的价格有异议,请务必和客户\n进行充分沟通后,再提出自己的报价");
                                    // The offer page gets the ticket id; when it closes, onResume
                                    // reloads and updateStatus picks up the new quote.
                                    normalDialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            //跳转进报价页面
                                            Intent intent = new Intent(OrderDetailTwoActivity.this, MakeOffersActivity.class);
                                            intent.putExtra(Global.TICKET_ID, ticketId);
                                            startActivity(intent);
                                            dialog.dismiss();
                                        }
                                    });
                                    // Cancel only closes the dialog.
                                    normalDialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.cancel();
                                            dialog.dismiss();
                                        }
                                    });

                                    // 显示
                                    if (!activity.isFinishing()) {
                                        normalDialog.show();
                                    }

                                } else {
                                    // The customer's app is too old to see quotes: a warning that
                                    // still lets the engineer continue.
                                    AlertDialog.Builder normalDialog = new AlertDialog.Builder(OrderDetailTwoActivity.this);
                                    normalDialog.setTitle("警告");
                                    // Built as a SpannableString so part of the message can be
                                    // drawn smaller.
                                    SpannableString content = new SpannableString("检测到对方APP版本过低,因此不能看到您的报价,是否继续进行报价?\n\n温馨提示:您可以直接和客户联系报出您的价格,多沟通更利于被选择哦～");
                                    // Offset 34 is the second of the two line breaks, so the span
                                    // runs over the trailing tip paragraph and shrinks it to 80%
                                    // of the normal size.
                                    content.setSpan(new RelativeSizeSpan(0.8f), 34, content.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);//缩小提示部分的字体
                                    normalDialog.setMessage(content);
                                    // Continuing opens the same offer page as in the supported
                                    // case.
                                    normalDialog.setPositiveButton("继续", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            //跳转进报价页面
                                            Intent intent = new Intent(OrderDetailTwoActivity.this, MakeOffersActivity.class);
                                            intent.putExtra(Global.TICKET_ID, ticketId);
                                            startActivity(intent);
                                            dialog.dismiss();
                                        }
                                    });
                                    normalDialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.cancel();
                                            dialog.dismiss();
                                        }
                                    });

                                    // 显示
                                    if (!activity.isFinishing()) {
                                        normalDialog.show();
                                    }


                                }

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Call request, Exception e, int id) {
                        AllApplication.handleRequestError(e.getMessage(), activity);
                    }
                });
    }


    /**
     * All of this screen's clickable views share this handler, told apart by id.
     */
    @Override
    public void onClick(View v) {
        // Ids not listed fall through with no action.
        switch (v.getId()) {
            // The main button does different things by status: draft the agreement, confirm it, or
            // redraft it.
            case R.id.signUp://生成协议/确认生成/重新生成
                // Before the first load there is no status, so the press is ignored.
                if (com.qiniu.android.utils.StringUtils.isNullOrEmpty(ticketStatus)) {
                    return;
                }
                // Any status not listed here, such as "报名中" with the button hidden, does nothing.
                switch (ticketStatus) {
                    // Opens the agreement form for a first draft, passing the whole detail bean.
                    case "工程师生成协议中":
                        // CreateOrderNewActivity gets the bean, a form type picked from the
                        // service name, and whether this is a redraft.
                        Intent intent = new Intent(OrderDetailTwoActivity.this, CreateOrderNewActivity.class);
                        // detailBean is non-null here because ticketStatus, checked above, is only
                        // set after a bean is parsed.
                        intent.putExtra("bean", detailBean);
                        intent.putExtra("threeFragment", "in");
                        // Install, fault and inspection share the "anzhuang" form; the substring
                        // order matches loadDetail's branches.
                        if (serviceName.contains("安装") || serviceName.contains("故障") || serviceName.contains("巡检")) {
                            intent.putExtra("zongbiaoqian", "anzhuang");
                            // The terminal device is passed only when devicesBean holds non-blank
                            // text, which only the fault branch of loadDetail sets.
                            if (devicesBean != null && devicesBean.getTerminalDevice() != null && devicesBean.getTerminalDevice().trim().length() > 0) {
                                intent.putExtra("flag", devicesBean.getTerminalDevice());
                            }

                        } else if (serviceName.contains("售前") || serviceName.contains("远程")) {
                            intent.putExtra("zongbiaoqian", "shouqian");
                        } else if (serviceName.contains("培训")) {
                            intent.putExtra("zongbiaoqian", "peixun");
                        } else if (serviceName.contains("其它") || serviceName.contains("其他")) {
                            intent.putExtra("zongbiaoqian", "qita");
                        }
                        // "false" marks a first draft; the redraft case below sends "true".
                        intent.putExtra("IsOrNotCreateOrderAgain", "false");
                        intent.putExtra(Global.TICKET_ID, ticketId);
                        // Request code 10 is checked in onActivityResult to schedule a delayed
                        // reload.
                        startActivityForResult(intent, 10);
                        break;


                    // Accepting the customer's agreement goes through a confirmation dialog before
                    // the request is sent.
                    case "工程师确认协议中":
                        // DialogUtils.setAlertDialog gets the title, message, and the two buttons
                        // with their listeners.
                        DialogUtils.setAlertDialog(OrderDetailTwoActivity.this, "温馨提示", "同意客户生成的服务协议，确认此服务协议？"
                                , "取消", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int i) {
                                        dialog.dismiss();
                                    }
                                }, "确认", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int i) {
                                        // "1" means accept; the reject path under signCancel sends
                                        // "0".
                                        confirmResult = "1";
                                        confirmOffer(confirmResult);
                                    }
                                });
                        break;

                    // Redrafting while the customer reviews opens the same form with the redraft
                    // flag set.
                    case "客户确认协议中":
                        Intent intent1 = new Intent(OrderDetailTwoActivity.this, CreateOrderNewActivity.class);
                        intent1.putExtra("bean", detailBean);
                        LogUtils.MyLogE("====穿进去的数据=:" + detailBean.getSupplementJson());
                        intent1.putExtra("threeFragment", "in");
                        if (serviceName.contains("安装") || serviceName.contains("故障") || serviceName.contains("巡检")) {
                            intent1.putExtra("zongbiaoqian", "anzhuang");
                            if (devicesBean != null && devicesBean.getTerminalDevice() != null && devicesBean.getTerminalDevice().trim().length() > 0) {
                                intent1.putExtra("flag", devicesBean.getTerminalDevice());
                            }

                        } else if (serviceName.contains("售前") || serviceName.contains("远程")) {
                            intent1.putExtra("zongbiaoqian", "shouqian");
                        } else if (serviceName.contains("培训")) {
                            intent1.putExtra("zongbiaoqian", "peixun");
                        } else if (serviceName.contains("其它") || serviceName.contains("其他")) {
                            intent1.putExtra("zongbiaoqian", "qita");
                        }
                        // "true" tells the form this is a redraft of an existing agreement.
                        intent1.putExtra("IsOrNotCreateOrderAgain", "true");
                        intent1.putExtra(Global.TICKET_ID, ticketId);
                        // Request code 16 is the second code accepted by onActivityResult.
                        startActivityForResult(intent1, 16);
                        break;
                }
                break;

            // Opens the contact sheet; showContactPopup does nothing until a status is loaded.
            case R.id.contactEngineerLL://联系客户
                showContactPopup();
                break;

            // Only visible in the engineer-confirm status, where it means reject.
            case R.id.signCancel://拒绝
                // Rejection goes through the same confirm dialog pattern as acceptance.
                DialogUtils.setAlertDialog(OrderDetailTwoActivity.this, "温馨提示", "不同意客户生成的服务协议，拒绝此服务协议？"
                        , "取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int i) {
                                dialog.dismiss();
                            }
                        }, "确认", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int i) {
                                // "0" is the reject value; on success confirmOffer reloads the
                                // detail.
                                confirmResult = "0";
                                confirmOffer(confirmResult);
                            }
                        });
                break;

            // isPriced was set by the last updateStatus, so this label and action follow the
            // latest loaded quote.
            case R.id.activity_order_detail_two_price_btn://报价/查看及修改报价
                // A first quote goes through the version check so the engineer learns whether the
                // customer can see it.
                if (!isPriced) {//如果没有报价过,就进行报价
                    //检查版本号
                    checkOfferVersion();
                } else {//已经报价的话,会由"给客户报价"变为"查看及修改报价"

                    // An existing quote is opened directly for viewing or editing; returning
                    // reloads through onResume.
                    Intent intent = new Intent(OrderDetailTwoActivity.this, MakeOffersActivity.class);
                    intent.putExtra(Global.TICKET_ID, ticketId);
                    startActivity(intent);
                }
                break;

            // Withdraws the sign-up without a confirmation dialog.
            case R.id.activity_order_detail_two_delete_btn://取消报名
                cancelSignUp();
                break;


            // The back arrow and the system back key both save the status before leaving.
            case R.id.backTo://返回
                // The status is saved only after a successful load.
                if (detailBean != null) {
                    // Saves the current status string in ShareUtils storage under
                    // Global.ORDERTHREEISREFRESHfour.
                    ShareUtils.setString(OrderDetailTwoActivity.this, Global.ORDERTHREEISREFRESHfour, detailBean.getTicketStatus());
                }
                finish();
                break;
        }
    }

    /**
     * 刷新
     */
    @Override
    public void onRefresh() {
        // Also clears the spinner through loadDetail's callbacks; with no token no request is sent
        // and the spinner keeps running.
        loadDetail();
    }

    //从协议页面返回后重新获取详情
    Handler handler = new Handler() {

        // The handler is a field initialized on the thread that builds the activity, the main
        // thread, so messages run there and may touch views.
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                // Message 300 is posted by onActivityResult after the agreement form returns OK.
                case 300:
                    // Shows the spinner so the user sees this delayed reload; onResume has usually
                    // already loaded once by then.
                    refreshLayout.setRefreshing(true);
                    loadDetail();

                    break;
            }
        }
    };


    /**
     * Reloads on every return to the screen, including from the offer page, chat or agreement
     * form, so the status stays current.
     */
    @Override
    protected void onResume() {
        super.onResume();

        // With no network the screen keeps its last data and a network toast is shown.
        if (NetUtils.isOpenNetwork(this)) {
            loadDetail();
        } else {
            ToastUtils.showToastNet(this);//当前网络不可用
        }
    }

    /**
     * Runs before onResume when the agreement form returns, so onResume still reloads at once and
     * this adds a second load after Global.delaytime.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the draft (10) and redraft (16) codes trigger the delayed reload; a cancelled form
        // does not.
        if (resultCode == RESULT_OK && (requestCode == 10 || requestCode == 16)) {
            // The delay is Global.delaytime, in the milliseconds unit that sendEmptyMessageDelayed
            // uses.
            handler.sendEmptyMessageDelayed(300, Global.delaytime);
        }
    }

    /**
     * Matches the back-arrow path, saving the status string for the same key.
     */
    @Override
    public void onBackPressed() {
        // The super call starts finishing first; the status is still saved afterward because the
        // activity is not destroyed yet.
        super.onBackPressed();
        // Before any successful load nothing is saved.
        if (detailBean != null) {
            ShareUtils.setString(this, Global.ORDERTHREEISREFRESHfour, detailBean.getTicketStatus());
        }
    }


    /**
     * 显示联系客户的弹窗
     */
    private void showContactPopup() {
        // The sheet opens only after a load, which also guarantees detailBean is non-null below.
        if (!com.qiniu.android.utils.StringUtils.isNullOrEmpty(ticketStatus)) {
            // setPopWindow inflates the layout into popview, which the lookups below read.
            setPopWindow(R.layout.popup_contact_ta);
            TextView phoneText = popview.findViewById(R.id.popup_contact_ta_phone_number);
            TextView chatText = popview.findViewById(R.id.popup_contact_ta_hx);
            TextView cancelText = popview.findViewById(R.id.popup_contact_ta_cancel);
            LinearLayout dialLayout = popview.findViewById(R.id.popup_contact_ta_ll_dial);

            //在报名中的情况下没有拨打电话的选项
            if (ticketStatus.equals("报名中")) {
                // While still signing up, the dial row is hidden and only chat remains.
                dialLayout.setVisibility(View.GONE);
            }
            // Without a consumer the sheet still opens but its rows get no listeners.
            final MyOrderConsumerBean consumer = detailBean.getConsumer();
            // Phone, chat and cancel handlers are all set inside this check.
            if (consumer != null) {
                phoneText.setText(consumer.getPhonenumber());

                // Tapping dial closes the sheet and asks for consent before the permission check.
                dialLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Closed first so the confirm dialog is not drawn over the sheet.
                        dispopwindow();
                        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // One listener serves both buttons; only the positive button does
                                // anything, so the other just closes the dialog.
                                switch (which) {
                                    // Only a positive choice goes on to the system permission
                                    // check.
                                    case DialogInterface.BUTTON_POSITIVE:
                                        checkCallPermission();
                                        break;
                                }
                            }
                        };
                        // Consent is asked in-app before the system permission prompt.
                        DialogUtils.showConfirm(context, "申请权限", "是否允许获取打电话权限？", listener, listener);
                    }
                });
                // Chat opens ChatActivity with the consumer's user id and a one-to-one chat type.
                chatText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //启动聊天页面
                        Intent intent = new Intent(context, ChatActivity.class);
                        // The consumer captured above is the one from this load; a later reload
                        // does not change it.
                        intent.putExtra("userId", consumer.getUserId());
                        intent.putExtra("chatType", EMMessage.ChatType.Chat);
                        // An empty nickname falls back to a polite generic form of address.
                        if (!TextUtils.isEmpty(detailBean.getConsumer().getNickName())) {
                            intent.putExtra("name", detailBean.getConsumer().getNickName());
                        } else {
                            intent.putExtra("name", "先生/女士");
                        }
                        startActivity(intent);
                        dispopwindow();
                    }
                });

                // Cancel only closes the sheet.
                cancelText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dispopwindow();
                    }
                });
            }
        }
    }

    /**
     * 检测拨打电话权限
     */
    private void checkCallPermission() {
        // Android 6.0及以上需要动态申请权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // From API 23 (M) on, CALL_PHONE is a runtime permission and must be checked before
            // dialing.
            int checkCallPhonePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE);
            // When it is not granted, the system dialog is shown and the result arrives in
            // onRequestPermissionsResult with code 1.
            if (checkCallPhonePermission != PackageManager.PERMISSION_GRANTED) {
                // Request code 1 is the only code onRequestPermissionsResult handles.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, 1);
            } else {
                //拨打电话
                dialConsumer();
            }
        } else {
            //拨打电话
            dialConsumer();
        }
    }

    /**
     * 拨打电话
     */
    private void dialConsumer() {

        // ACTION_CALL dials straight away without the dialer's confirm step, which is why it needs
        // CALL_PHONE.
        try {
            Intent intent = new Intent();
            // A SecurityException from a missing permission is caught below and only printed.
            intent.setAction(Intent.ACTION_CALL);
            // The number is read from detailBean again rather than from the popup's captured
            // consumer.
            Uri uri = Uri.parse("tel:" + detailBean.getConsumer().getPhonenumber());
            intent.setData(uri);
            startActivity(intent);
        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }

    /**
     * Only request code 1, from checkCallPermission, is handled.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 1:
                // An empty results array, which happens when the request is interrupted, counts as
                // a refusal.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    dialConsumer();
                } else {
                    // 用户拒绝授权
                    ToastUtils.set(OrderDetailTwoActivity.this, Global.youDenidCall);
                }
                break;
        }
    }

    /**
     * Fills the budget row with the ticket's total price, padded to two decimals the same way as
     * the quote.
     */
    public void showTotalPrice() {


        // The total is turned into text by concatenation before the emptiness test.
        if (!com.qiniu.android.utils.StringUtils.isNullOrEmpty(detailBean.getTotalprice() + "")) {
            String s = detailBean.getTotalprice() + "";
            // "300" becomes "300.00"; "300.5" becomes "300.50"; "300.25" stays as is.
            if (!s.contains(".")) {

                budgetText.setText(s + ".00");
            } else {

                String ss = s + "";
                // Uses the first dot, as in the quote formatting in updateStatus.
                int i = ss.indexOf(".");
                String sss = ss.substring(i + 1);
                int length = sss.length();
                // Only a single digit after the dot gets a zero added.
                if (length == 1) {
                    budgetText.setText(s + "0");
                } else {
                    budgetText.setText(s);
                }
            }

        }
    }

    /**
     * Used in the agreement statuses: writes the revenue into the same budget row, replacing the
     * total price, with the same two-decimal padding.
     */
    public void showRevenue() {

        // An empty or null revenue leaves the row showing whatever was there before.
        if (!com.qiniu.android.utils.StringUtils.isNullOrEmpty(detailBean.getRevenue())) {

            String s = detailBean.getRevenue();
            if (!s.contains(".")) {

                // "80" becomes "80.00"; "80.5" becomes "80.50".
                budgetText.setText(s + ".00");
            } else {

                String ss = s + "";
                int i = ss.indexOf(".");
                String sss = ss.substring(i + 1);
                int length = sss.length();
                if (length == 1) {
                    budgetText.setText(s + "0");
                } else {
                    budgetText.setText(s);
                }
            }

        }
    }

    //显示不是服务需求的东西,显示服务方案
    private void showPlanDetail() {

        // Uses the same service-name order as loadDetail; the plan goes through
        // StringUtils.replaceAllDataSecond, not the First variant used for the supplement.
        if (detailBean.getServiceName().contains("安装")) {//显示方案

            // An empty plan hides the device row but leaves the request-based requirement and
            // place text shown.
            if (com.qiniu.android.utils.StringUtils.isNullOrEmpty(detailBean.getPlan())) {
                contentLayout.setVisibility(View.GONE);
            } else {
                contentLayout.setVisibility(View.VISIBLE);
                //设备,现场上门,服务要求,服务时间
                try {
                    // Every plan branch parses into SummaryBean; a JsonSyntaxException leaves the
                    // fields as loadDetail set them.
                    String replace = StringUtils.replaceAllDataSecond(detailBean.getPlan());
                    // A null bean from Gson is not checked in this branch.
                    SummaryBean bean = gson.fromJson(replace, SummaryBean.class);
                    equipmentText.setText(bean.getDevices());
                    // Region and detail address are joined with a space; a null address shows the
                    // text "null" after the region.
                    if (bean.getRegion() != null) {
                        servicePlaceText.setText(bean.getRegion() + " " + bean.getDetailAddress());
                    }
                    if (bean.getRequirement() != null) {
                        requireText.setText(bean.getRequirement());
                    }
                    if (bean.getServiceTime() != null) {
                        publishTimeText.setText(bean.getServiceTime());
                    }

                } catch (JsonSyntaxException e1) {
                    //数据格式不对时忽略
                }

            }

        } else if (detailBean.getServiceName().contains("故障")) {//显示方案

            // Same hide-on-empty rule as the install branch.
            if (com.qiniu.android.utils.StringUtils.isNullOrEmpty(detailBean.getPlan())) {
                contentLayout.setVisibility(View.GONE);
            } else {
                contentLayout.setVisibility(View.VISIBLE);
                //设备,现场上门,服务要求,时间
                try {
                    String replace = StringUtils.replaceAllDataSecond(detailBean.getPlan());
                    SummaryBean bean = gson.fromJson(replace, SummaryBean.class);

                    // Blank devices text falls back to the terminal device, as in loadDetail's
                    // fault branch.
                    if (bean.getDevices() != null && bean.getDevices().trim().length() > 0) {
                        equipmentText.setText(bean.getDevices());
                    } else if (bean.getTerminalDevice() != null) {
                        equipmentText.setText(bean.getTerminalDevice());
                    }


                    if (bean.getRegion() != null) {
                        servicePlaceText.setText(bean.getRegion() + " " + bean.getDetailAddress());
                    }
                    if (bean.getRequirement() != null) {
                        requireText.setText(bean.getRequirement());
                    }
                    if (bean.getServiceTime() != null) {
                        publishTimeText.setText(bean.getServiceTime());
                    }

                } catch (JsonSyntaxException e1) {
                    //数据格式不对时忽略
                }

            }

        } else if (detailBean.getServiceName().contains("巡检")) {//显示方案

            // Inspection plans update the device, place, requirement and time when present.
            if (com.qiniu.android.utils.StringUtils.isNullOrEmpty(detailBean.getPlan())) {
                contentLayout.setVisibility(View.GONE);
            } else {
                contentLayout.setVisibility(View.VISIBLE);
                try {
                    //设备,现场上门,服务要求,时间
                    String replace = StringUtils.replaceAllDataSecond(detailBean.getPlan());
                    SummaryBean bean = gson.fromJson(replace, SummaryBean.class);
                    if (bean.getDevices() != null) {

                        equipmentText.setText(bean.getDevices());
                    }
                    if (bean.getRegion() != null) {
                        servicePlaceText.setText(bean.getRegion() + " " + bean.getDetailAddress());
                    }
                    if (bean.getRequirement() != null) {
                        requireText.setText(bean.getRequirement());
                    }
                    if (bean.getServiceTime() != null) {
                        publishTimeText.setText(bean.getServiceTime());
                    }

                } catch (JsonSyntaxException e1) {
                    //数据格式不对时忽略
                }

            }

        } else if (detailBean.getServiceName().contains("售前")) {//只显示两项
            // Pre-sales shows no device row whether or not a plan exists; only requirement and
            // time can change.
            contentLayout.setVisibility(View.GONE);
            // The repeated hide is harmless, since the row is already gone.
            if (com.qiniu.android.utils.StringUtils.isNullOrEmpty(detailBean.getPlan())) {
                contentLayout.setVisibility(View.GONE);
            } else {
                //需求页面,服务时间
                try {
                    String replace = StringUtils.replaceAllDataSecond(detailBean.getPlan());
                    SummaryBean bean = gson.fromJson(replace, SummaryBean.class);
                    if (bean.getRequirement() != null) {
                        requireText.setText(bean.getRequirement());
                    }
                    if (bean.getServiceTime() != null) {
                        publishTimeText.setText(bean.getServiceTime());
                    }

                } catch (JsonSyntaxException e1) {
                    //数据格式不对时忽略
                }

            }

        } else if (detailBean.getServiceName().contains("远程")) {//只显示两项
            // Remote services follow the same two-field rule as pre-sales.
            contentLayout.setVisibility(View.GONE);
            if (com.qiniu.android.utils.StringUtils.isNullOrEmpty(detailBean.getPlan())) {
                contentLayout.setVisibility(View.GONE);
            } else {
                //需求页面,服务时间
                try {
                    String replace = StringUtils.replaceAllDataSecond(detailBean.getPlan());
                    SummaryBean bean = gson.fromJson(replace, SummaryBean.class);
                    if (bean.getRequirement() != null) {
                        requireText.setText(bean.getRequirement());
                    }
                    if (bean.getServiceTime() != null) {
                        publishTimeText.setText(bean.getServiceTime());
                    }

                } catch (JsonSyntaxException e1) {
                    //数据格式不对时忽略
                }

            }
        } else if (detailBean.getServiceName().contains("培训")) {//显示方案

            // For training, the plan's supplement replaces the device row text with the agreed
            // training content.
            if (com.qiniu.android.utils.StringUtils.isNullOrEmpty(detailBean.getPlan())) {
                contentLayout.setVisibility(View.GONE);
            } else {
                contentLayout.setVisibility(View.VISIBLE);
                try {
                    //现场上门,服务要求,服务时间,培训内容
                    String replace = StringUtils.replaceAllDataSecond(detailBean.getPlan());
                    SummaryBean bean = gson.fromJson(replace, SummaryBean.class);

                    if (bean.getRegion() != null) {
                        servicePlaceText.setText(bean.getRegion() + " " + bean.getDetailAddress());
                    }
                    if (bean.getRequirement() != null) {
                        requireText.setText(bean.getRequirement());
                    }
                    if (bean.getServiceTime() != null) {
                        publishTimeText.setText(bean.getServiceTime());
                    }

                    // Set last, after place, requirement and time.
                    if (bean.getSupplement() != null) {
                        equipmentText.setText(bean.getSupplement());
                    }

                } catch (JsonSyntaxException e1) {
                    //数据格式不对时忽略
                }

            }

        } else if (detailBean.getServiceName().contains("其它") || detailBean.getServiceName().contains("其他")) {//显示方案

            // "Other" services show the plan's supplement unless it repeats the requirement or is
            // empty.
            if (com.qiniu.android.utils.StringUtils.isNullOrEmpty(detailBean.getPlan())) {
                contentLayout.setVisibility(View.GONE);
            } else {

                //现场上门,服务要求,服务时间,服务内容
                contentLayout.setVisibility(View.VISIBLE);
                try {
                    String replace = StringUtils.replaceAllDataSecond(detailBean.getPlan());
                    SummaryBean bean = gson.fromJson(replace, SummaryBean.class);
                    if (bean.getRegion() != null) {
                        servicePlaceText.setText(bean.getRegion() + " " + bean.getDetailAddress());
                    }
                    if (bean.getRequirement() != null) {
                        requireText.setText(bean.getRequirement());
                    }
                    if (bean.getServiceTime() != null) {
                        publishTimeText.setText(bean.getServiceTime());
                    }
                    // The text is set first, then possibly hidden by the two checks below.
                    if (bean.getSupplement() != null) {
                        equipmentText.setText(bean.getSupplement());
                        // A supplement equal to the requirement would show the same text twice, so
                        // the row is hidden.
                        if (bean.getSupplement().equals(bean.getRequirement())) {
                            equipmentText.setText(bean.getSupplement());
                            contentLayout.setVisibility(View.GONE);
                        }
                        // An empty supplement hides the row as well.
                        if (bean.getSupplement().equals("")) {
                            equipmentText.setText(bean.getSupplement());
                            contentLayout.setVisibility(View.GONE);
                        }
                    }
                } catch (JsonSyntaxException e1) {
                    //数据格式不对时忽略
                }


            }

        }
    }


}
