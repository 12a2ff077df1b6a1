/*
 * Shows the detail of one service order and lets the user sign up for it or share it. onCreate
 * binds the views, reads the user's stored preferences, then loadTicketDetail fetches the order by
 * the intent's ticket id. The response's ticketStatus decides the sign-up button's state, whether
 * fillTicketInfo fills the screen, and which delayed messageHandler code later opens a dialog.
 * fillTicketInfo picks caption and field helpers by keywords in the service name. Sign-up goes
 * through a fee notice dialog to signUp, whose server codes map to the same handler dialogs.
 * Sharing fetches a page URL for the order number and sends it through the WeChat SDK.
 */
package com.zalneno.dcone.engineer.activity.myorder;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalneno.dcone.engineer.Bean.DevicesBean;
import com.zalneno.dcone.engineer.Bean.MarketDetail;
import com.zalneno.dcone.engineer.Bean.SupplementBean;
import com.zalneno.dcone.engineer.Global.Global;
import com.zalneno.dcone.engineer.R;
import com.zalneno.dcone.engineer.adapter3.ImageAdapter;
import com.zalneno.dcone.engineer.achuanxin.AllApplication;
import com.zalneno.dcone.engineer.activity.BaseActivity;
import com.zalneno.dcone.engineer.utils.DialogUtils;
import com.zalneno.dcone.engineer.utils.LogUtils;
import com.zalneno.dcone.engineer.utils.NetUtils;
import com.zalneno.dcone.engineer.utils.ShareUtils;
import com.zalneno.dcone.engineer.utils.ToastUtils;
import com.zalneno.dcone.engineer.utils.WechatUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import com.google.gson.JsonSyntaxException;
import com.qiniu.android.utils.StringUtils;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import okhttp3.Call;
import okhttp3.MediaType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单详情界面
 */
public class OrderDetailNewActivity extends BaseActivity implements View.OnClickListener {


    /**
     * View references bound in initViews; onCreate calls it before anything writes to them.
     */
    private TextView orderNumText;
    private TextView orderSignInText;
    private TextView serviceTypeText;
    private TextView orderServiceDateText;
    private TextView publishServiceTimeText;
    private TextView orderServicePlaceText;
    private TextView budgetText;
    private TextView trainContentText;
    private TextView serviceTitleText;
    private TextView equipmentText;
    private TextView serviceRequireText;
    private LinearLayout trainContentLayout;
    private LinearLayout contentImageLayout;
    private LinearLayout imagesContainer;

    /**
     * Captions swapped into trainContentText and serviceTitleText by fillTicketInfo's service-type
     * branches, so the same two views carry different headings for different services.
     */
    private String serviceContentLabel = "服务内容:";

    private String serviceRequireLabel = "服务要求:";

    private String deviceLabel = "设备:";

    private String inspectionLabel = "巡检范围和要求:";

    private String trainContentLabel = "培训内容:";

    private String trainRequireLabel = "培训要求:";

    private RecyclerView photoRecyclerView;

    /**
     * Holds the most recent device supplement parsed by showDeviceList.
     */
    private DevicesBean devicesBean;

    /**
     * Starts non-clickable; it becomes clickable only in the "报名中" status with isSignedForMe "0",
     * and is disabled in every other handled status.
     */
    private Button signUpButton;

    /**
     * Filled from stored preferences with "" as the default.
     */
    private String isRealName, sex, email, workLife, introduction, nickname, headPortrait;

    /**
     * Read from the launching intent in loadTicketDetail and sent as the request body in signUp.
     */
    private String ticketId;

    /**
     * Defaults to null. Every role check tests for null before comparing to "1001", so a missing
     * role takes the non-"1001" branch (marked personal user).
     */
    private String role;

    private Context context;

    /**
     * Sent as a request header. If it is empty, loadTicketDetail sends no request at all.
     */
    private String accessToken;

    /**
     * Set only by a successful detail response; fillTicketInfo and the field helpers read it and
     * assume it is non-null.
     */
    private MarketDetail marketDetail;

    /**
     * Hidden by the "其它/其他" branch when the supplement already repeats the service content.
     */
    private LinearLayout detailLayout;

    private TextView shareMenuText;
    private IWXAPI wxApi;

    /**
     * Shared title for every dialog this screen opens.
     */
    private String tipTitle = "温馨提示";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail_new);
        // Read first because loadLocalUserInfo, two calls later, triggers the detail request that
        // needs it.
        accessToken = ShareUtils.getString(this, Global.ACCESS_TOKEN, null);
        // Assigned before loadLocalUserInfo, which reads preferences through this field.
        context = OrderDetailNewActivity.this;
        initViews();
        loadLocalUserInfo();
        // The title-bar menu text becomes the share action; its visibility is later toggled per
        // ticket status.
        shareMenuText = findViewById(R.id.menu_flowTv);
        shareMenuText.setText("分享");
        shareMenuText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // orderNumText is filled only by fillTicketInfo, so a tap before the detail loads
                // leaves the text empty and does nothing.
                if (orderNumText.getText().toString()!=null&&!orderNumText.getText().toString().equals("") ){
                    String ticketNo = orderNumText.getText().toString();
                    // Asks the server for a share page for this ticket number; a successful
                    // response's body is used as the URL.
                    OkHttpUtils.get().url(Global.SERVER_URL + "/server/shareTicket/generateOrderTemplet")
                            .addParams(Global.TICKETNO, ticketNo)
                            .addHeader(Global.CONTENT_TYPE, Global.APPLICATION_JSON)
                            .addHeader(Global.ACCESS_TOKEN, accessToken)
                            .build().execute(new StringCallback(){
                        public void parseResponse(String t, int id) {
                            try {
                                JSONObject jsonObject = new JSONObject(t);
                                // On a non-success result no popup opens and nothing is shown.
                                if (jsonObject.optString(Global.RESULT).equals(Global.SUCCESS)) {
                                    final String shareUrl = jsonObject.optString(Global.BODY);
                                    // Opens the share popup layout; its three actions are then
                                    // looked up in popview.
                                    setPopWindow(R.layout.popup_window_share_app);
                                    LinearLayout ll_friend = popview.findViewById(R.id.shareapp_ll_friend);
                                    LinearLayout ll_moments = popview.findViewById(R.id.shareapp_ll_moments);
                                    final TextView cancel = popview.findViewById(R.id.shareapp_cancel);
                                    ll_friend.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            // WXSceneSession sends to a chat and WXSceneTimeline
                                            // to moments; each choice then closes the popup.
                                            shareWebPage(SendMessageToWX.Req.WXSceneSession, shareUrl);
                                            dispopwindow();
                                        }
                                    });
                                    ll_moments.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            shareWebPage(SendMessageToWX.Req.WXSceneTimeline, shareUrl);
                                            dispopwindow();
                                        }
                                    });
                                    cancel.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            dispopwindow();
                                        }
                                    });
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onError(Call request, Exception e, int id) {
                            // Network failures go to the application's shared error handler; the
                            // popup never opens.
                            AllApplication.handleRequestError(e.getMessage(), activity);
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            parseResponse(response, id);
                        }
                    });
                }
            }
        });
    }

    /**
     * Runs after initViews and ends by starting the detail request, so role is already loaded when
     * sign-up responses and dialogs check it.
     */
    private void loadLocalUserInfo() {
        //加载本地存储的用户信息
        isRealName = ShareUtils.getString(context, Global.ISREALNAME, "");
        sex = ShareUtils.getString(context, Global.SEX, "");
        email = ShareUtils.getString(context, Global.EMAIL, "");
        workLife = ShareUtils.getString(context, Global.WORKLIFE, "");
        introduction = ShareUtils.getString(context, Global.INTRODUCTION, "");
        nickname = ShareUtils.getString(context, Global.NICKNAME, "");
        headPortrait = ShareUtils.getString(context, Global.HEADPORTRAIT, "");
        // Unlike the other fields, role defaults to null rather than "".
        role = ShareUtils.getString(OrderDetailNewActivity.this, Global.ROLE, null);

        ShareUtils.getString(this, Global.HEADPORTRAITURL, "");
        ShareUtils.getString(this, Global.BUSINESSLICENCEAUDITSTATUS, "");
        ShareUtils.getString(this, Global.TAXREGISTRATIONAUDITSTATUS, "");
        ShareUtils.getString(this, Global.TAXPAYERAUDITSTATUS, "");

        loadTicketDetail();
    }

    /**
     * Creates and registers the API object on every share, then sends a web page message whose
     * scene comes from flag.
     */
    private void shareWebPage(int flag, String shareUrl) {
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
        WXWebpageObject webpageObject = new WXWebpageObject();
        webpageObject.webpageUrl = shareUrl;
        WXMediaMessage message = new WXMediaMessage(webpageObject);
        message.title = "神州邦邦，中国专业IT技术共享平台";
        message.description = "点击进入下载APP";
        // The thumbnail is decoded from a drawable and converted to bytes for thumbData.
        Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.drawable.logooo);
        message.thumbData = WechatUtil.bmpToByteArray(thumb, true);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // Uses the current time in milliseconds as the transaction id, so repeated shares get
        // distinct ids.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = message;
        req.scene = flag;
        wxApi.sendReq(req);
    }

    /**
     * Posts the ticket id as JSON to the URL chosen in onClick, which depends on role. On success
     * the button is locked; on a known failure code a handler dialog is queued.
     */
    private void signUp(String signUpUrl) {
        Map labelMap = new HashMap<String, String>();
        labelMap.put(Global.TICKET_ID, ticketId);
        // Builds a one-key body mapping the Global.TICKET_ID key to ticketId.
        JSONObject jsonObject = new JSONObject(labelMap);
        OkHttpUtils.postString().url(signUpUrl)
            .content(jsonObject.toString())
            .mediaType(MediaType.parse("application/json"))
            .addHeader(Global.ACCESS_TOKEN, accessToken)
            .build()
            .execute(new StringCallback() {
                public void parseResponse(String s, int id) {
                    Log.d("==OrderDetailNew", s);
                    try {
                        JSONObject jsonObject = new JSONObject(s);
                        // Any result other than SUCCESS or "status" is a failure that goes to the
                        // code mapping below; SUCCESS and "status" both count as a completed
                        // sign-up.
                        if (!jsonObject.optString(Global.RESULT).equals(Global.SUCCESS) && !jsonObject.optString(Global.RESULT).equals("status")) {
                            if (jsonObject.optString(Global.CODE) != null) {
                                String code = jsonObject.optString(Global.CODE);
                                String message = jsonObject.optString(Global.MESSAGE);
                                // For role "1001": code "-5" with the own-order message queues
                                // dialog 8, "-5" with the unverified-company message queues dialog
                                // 1, and "-6" queues dialog 1. Other codes and texts show nothing.
                                if (role != null && role.equals("1001")) {
                                    //企业用户
                                    if (code.equals("-5")) {
                                        if (message != null && message.equals("您不能报名自己提交的订单")) {
                                            // The 500 ms delay posts the dialog through
                                            // messageHandler rather than opening it inside this
                                            // callback.
                                            messageHandler.sendEmptyMessageDelayed(8, 500);
                                        } else if (message.equals("您的公司尚未通过身份认证审核,请审核后再报名")) {
                                            messageHandler.sendEmptyMessageDelayed(1, 500);
                                        }
                                    }

                                    if (code.equals("-6")) {
                                        messageHandler.sendEmptyMessageDelayed(1, 500);
                                    }
                                } else {
                                    //个人用户
                                    if (code.equals("-3")) {
                                        messageHandler.sendEmptyMessageDelayed(1, 500);
                                    } else if (code.equals("-2")) {
                                        messageHandler.sendEmptyMessageDelayed(8, 500);
                                    } else if (code.equals("-4")) {
                                        messageHandler.sendEmptyMessageDelayed(1, 500);
                                    }
                                }
                            }
                        } else {
                            //报名
                            signUpButton.setEnabled(false);
                            signUpButton.setText("您已报名");

                            DialogUtils.setAlertDialog(OrderDetailNewActivity.this, tipTitle, "•您已经报名这个服务项目。\n•客户正在选择工程师中...\n•您可以联系客户，沟通越畅，您获得项目的机会就越大。", null, null, "确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    // Result code 2051 is used only after a fresh sign-up. The
                                    // load-time "already signed up" path uses 2047 for the same
                                    // text.
                                    showNavigateDialog("亲，此订单您已报名，可以在“我的订单”中的“我的报名”里找到此订单，是否前往查看？", 2051);
                                }
                            });
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(Call request, Exception e, int id) {
                    // Beyond the shared error handling, the user is told to retry.
                    AllApplication.handleRequestError(e.getMessage(), activity);
                    ToastUtils.set(OrderDetailNewActivity.this, "报名失败,请重试!");
                }

                @Override
                public void onResponse(String response, int id) {
                    parseResponse(response, id);
                }
            });
    }

    /**
     * Takes the ticket id from the intent and fetches the detail. Without a network connection it
     * shows a network toast. With an empty token it sends nothing, and the screen stays unfilled.
     */
    private void loadTicketDetail() {
        ticketId = getIntent().getStringExtra(Global.TICKET_ID);

        //判断网络是否存在，存在则进入下面操作
        if (NetUtils.isOpenNetwork(this)) {
            if (!TextUtils.isEmpty(accessToken)) {
                //请求网络加载显示提示
                ToastUtils.showLoadingToast(this);

                OkHttpUtils.get().url(Global.SERVER_URL + "/ticket/detail").addParams(Global.TICKET_ID, ticketId)
                        .addHeader(Global.ACCESS_TOKEN, accessToken)
                        .addHeader(Global.CONTENT_TYPE, Global.APPLICATION_JSON)
                        .build().execute(new StringCallback() {
                    public void parseResponse(String s, int id) {
                        //关闭加载提示
                        ToastUtils.dismissLoadingToast();
                        // An empty body ends handling after the toast is dismissed, leaving the
                        // screen empty.
                        boolean nullOrEmpty = StringUtils.isNullOrEmpty(s);
                        if (!nullOrEmpty) {
                            try {
                                JSONObject jsonObject = new JSONObject(s);
                                // Accepts either a RESULT field equal to SUCCESS or a field named
                                // by Global.SUCCESS holding that same value.
                                if (jsonObject.optString(Global.RESULT).equals(Global.SUCCESS) || jsonObject.optString(Global.SUCCESS).equals(Global.SUCCESS)) {
                                    try {
                                        com.google.gson.Gson jsonMapper = new com.google.gson.Gson();
                                        // The body string is parsed with Gson; malformed JSON
                                        // lands in the JsonSyntaxException handler below.
                                        marketDetail = jsonMapper.fromJson(jsonObject.optString(Global.BODY), MarketDetail.class);
                                        String ticketStatus = marketDetail.getTicketStatus();
                                        // A missing status skips the switch, so nothing is filled.
                                        if (!StringUtils.isNullOrEmpty(ticketStatus)) {
                                            // Each status below, except "报名中", disables the
                                            // button, fills the fields, hides sharing and queues a
                                            // handler code after Global.delaytime. A status not
                                            // listed fills nothing.
                                            switch (ticketStatus) {
                                                case "已选择":
                                                    //已选择 展示已被抢
                                                    signUpButton.setEnabled(false);
                                                    signUpButton.setText("已被抢");
                                                    fillTicketInfo();
                                                    shareMenuText.setVisibility(View.GONE);
                                                    // Code 3 has no case in messageHandler, so this
                                                    // status ends without a dialog.
                                                    messageHandler.sendEmptyMessageDelayed(3, Global.delaytime);
                                                    break;
                                                case "工程师生成协议中":
                                                case "客户确认协议中":
                                                case "客户生成协议中":
                                                case "工程师确认协议中":
                                                case "等待托管服务费":
                                                    //已中标，按照流程显示弹窗
                                                    signUpButton.setEnabled(false);
                                                    signUpButton.setText("您已中标");
                                                    fillTicketInfo();
                                                    shareMenuText.setVisibility(View.GONE);
                                                    // All five agreement and deposit stages share code
                                                    // 5, a dialog pointing to the won-orders list with
                                                    // result 2048.
                                                    messageHandler.sendEmptyMessageDelayed(5, Global.delaytime);
                                                    break;
                                                case "订单进行中":
                                                case "已签到":
                                                case "实施中":
                                                case "等待验收":
                                                    //正在实施中
                                                    signUpButton.setEnabled(false);
                                                    signUpButton.setText("正在实施中");
                                                    fillTicketInfo();
                                                    shareMenuText.setVisibility(View.GONE);
                                                    // In-progress stages use code 6, which leads to
                                                    // result 2049.
                                                    messageHandler.sendEmptyMessageDelayed(6, Global.delaytime);
                                                    break;
                                                case "被选中":
                                                    //您已被选中，进入流程
                                                    signUpButton.setEnabled(false);
                                                    signUpButton.setText("您已被选中");
                                                    fillTicketInfo();
                                                    shareMenuText.setVisibility(View.GONE);
                                                    // Code 4 shows the same text and result 2047 as code
                                                    // 2.
                                                    messageHandler.sendEmptyMessageDelayed(4, Global.delaytime);
                                                    break;
                                                case "完成":
                                                    //已完成
                                                    signUpButton.setEnabled(false);
                                                    signUpButton.setText("已完成");
                                                    fillTicketInfo();
                                                    shareMenuText.setVisibility(View.GONE);
                                                    // Code 7 leads to result 2050.
                                                    messageHandler.sendEmptyMessageDelayed(7, Global.delaytime);
                                                    break;
                                                // The only status that keeps sharing visible and
                                                // colours the status text green.
                                                case "报名中":
                                                    //报名中
                                                    orderSignInText.setTextColor(getResources().getColor(R.color.greendrepbg));
                                                    shareMenuText.setVisibility(View.VISIBLE);
                                                    String isSignedForMe = marketDetail.getIsSignedForMe();
                                                    // "1" means this user already signed up: the button
                                                    // is locked and code 2 offers navigation with 2047.
                                                    if ("1".equals(isSignedForMe)) {
                                                        signUpButton.setEnabled(false);
                                                        signUpButton.setText("您已报名");
                                                        fillTicketInfo();
                                                        messageHandler.sendEmptyMessageDelayed(2, Global.delaytime);
                                                        // "您已报名" ;1已报名，0未报名
                                                    } else if ("0".equals(isSignedForMe)) {
                                                        signUpButton.setClickable(true);
                                                        fillTicketInfo();
                                                    }
                                                    break;
                                            }
                                        }

                                    } catch (JsonSyntaxException r) {
                                        ToastUtils.set(context, "数据加载失败,请重试!");

                                    }
                                } else {
                                    // A non-success result shows the server's message text.
                                    ToastUtils.set(context, jsonObject.optString(Global.MESSAGE));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onError(Call request, Exception e, int id) {
                        AllApplication.handleRequestError(e.getMessage(), activity);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        parseResponse(response, id);
                    }
                });
            }
        } else {
            ToastUtils.showToastNet(this);
        }
    }

    /**
     * Fills the common fields, then picks per-service fields by keywords in getServiceName, then
     * the photo strip. It needs marketDetail set.
     */
    private void fillTicketInfo() {
        orderNumText.setText(marketDetail.getTicketNo());
        orderSignInText.setText(marketDetail.getTicketStatus());
        serviceTypeText.setText(marketDetail.getServiceName());
        orderServiceDateText.setText(com.zalneno.dcone.engineer.utils.StringUtils.substring10(marketDetail.getCreatDate()));
        // Pads the price to two decimals: "12" becomes "12.00" and "12.5" becomes "12.50". "12.75"
        // and any longer fraction are left as they are.
        String totalprice = marketDetail.getTotalprice() + "";
        if (!totalprice.contains(".")) {
            budgetText.setText(totalprice + ".00");
        } else {
            String substring = totalprice.substring(totalprice.indexOf(".") + 1);
            int length = substring.length();
            if (length == 1) {
                budgetText.setText(totalprice + "0");
            } else {
                budgetText.setText(totalprice);
            }
        }
        // Branches are tested in this order and the first keyword found wins. A name containing
        // both "安装" and "培训" takes the install branch.
        String serviceName = marketDetail.getServiceName();
        // Install orders show the scheduled service date, then the location, devices, content and
        // the device or content captions.
        if (serviceName.contains("安装")) {
            setServiceDate(marketDetail);
            setLocation(marketDetail);
            showDeviceList(marketDetail);
            setServiceContent(marketDetail);
            showSupplementLabels(marketDetail);
        } else if (serviceName.contains("故障")) {
            setPublishTime(marketDetail);
            setLocation(marketDetail);
            showDeviceList(marketDetail);
            setServiceContent(marketDetail);
            showSupplementLabels(marketDetail);
        } else if (serviceName.contains("巡检")) {
            setServiceDate(marketDetail);
            setLocation(marketDetail);
            showInspectionLabels(marketDetail);
            setServiceContent(marketDetail);
            showDeviceList(marketDetail);
        } else if (serviceName.contains("售前")) {
            setServiceDate(marketDetail);
            orderServicePlaceText.setText("售前");
            trainContentLayout.setVisibility(View.GONE);
            serviceTitleText.setText("服务内容:");
            setServiceContent(marketDetail);
        } else if (serviceName.contains("远程")) {
            setPublishTime(marketDetail);
            orderServicePlaceText.setText("远程");
            trainContentLayout.setVisibility(View.GONE);
            serviceTitleText.setText("服务内容:");
            setServiceContent(marketDetail);
        } else if (serviceName.contains("培训")) {
            setServiceDate(marketDetail);
            setLocation(marketDetail);
            showTrainLabels();
            setServiceContent(marketDetail);
            showSupplement(marketDetail);
        } else if (serviceName.contains("其它") || serviceName.contains("其他")) {
            // When the supplement JSON already contains the service content text, the whole detail
            // layout is hidden.
            if (marketDetail.getSupplementJson()!=null&&marketDetail.getSupplementJson().contains(marketDetail.getServiceContent())) {
                detailLayout.setVisibility(View.GONE);
            }
            setServiceDate(marketDetail);
            setLocation(marketDetail);
            setServiceContent(marketDetail);
            trainContentText.setText(serviceContentLabel);
            serviceTitleText.setText(serviceRequireLabel);
            showSupplement(marketDetail);
        }


        // The photo field is a comma-separated list; "a.jpg,b.jpg" gives two images in the
        // horizontal list. An empty field hides the image section.
        if (!StringUtils.isNullOrEmpty(marketDetail.getOrderPhoto())) {
            String orderPhoto = marketDetail.getOrderPhoto();
            String[] orderPhotos = orderPhoto.split(",");
            List<String> orderPhotoList = new ArrayList<>();
            for (int i = 0; i < orderPhotos.length; i++) {
                orderPhotoList.add(orderPhotos[i]);
            }
            ImageAdapter imageAdapter = new ImageAdapter(this);
            imageAdapter.setImageUrls(orderPhotoList);
            photoRecyclerView.setAdapter(imageAdapter);
            contentImageLayout.setVisibility(View.VISIBLE);
        } else {
            contentImageLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Switches the two captions to the training headings.
     */
    private void showTrainLabels() {
        trainContentText.setText(trainContentLabel);
        serviceTitleText.setText(trainRequireLabel);
    }

    /**
     * Binds every view field, sets up the title bar and the back button, and prepares the photo
     * list.
     */
    private void initViews() {
        ImageView imageBack = findViewById(R.id.backTo);
        imageBack.setVisibility(View.VISIBLE);
        imageBack.setOnClickListener(this);
        TextView titleName = findViewById(R.id.allTitleName);
        titleName.setText("订单详情");

        orderNumText = findViewById(R.id.orderNum);
        orderSignInText = findViewById(R.id.orderSignIn);
        serviceTypeText = findViewById(R.id.orderServiceType);
        orderServiceDateText = findViewById(R.id.orderServiceDate);
        publishServiceTimeText = findViewById(R.id.publishServiceTime);
        orderServicePlaceText = findViewById(R.id.orderServicePlace);
        budgetText = findViewById(R.id.orderBudget);
        trainContentText = findViewById(R.id.trainContentTV);
        serviceTitleText = findViewById(R.id.serviceTitleTV);
        equipmentText = findViewById(R.id.equipmentAll);
        serviceRequireText = findViewById(R.id.serviceRequire);

        trainContentLayout = findViewById(R.id.trainContentLL);
        contentImageLayout = findViewById(R.id.ContentImageLL);
        imagesContainer = findViewById(R.id.imagesContainer);
        signUpButton = findViewById(R.id.signUp);
        signUpButton.setOnClickListener(this);
        // Must follow setOnClickListener, which makes a view clickable; the button stays inert
        // until the status allows sign-up.
        signUpButton.setClickable(false);
        photoRecyclerView = findViewById(R.id.activity_order_detail_new_recycler);
        // Photos scroll horizontally.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        photoRecyclerView.setLayoutManager(linearLayoutManager);
        detailLayout = activity.findViewById(R.id.activity_order_detail_new_Ll);

    }

    /**
     * Without supplement JSON only the lower caption changes; with it, the upper caption becomes
     * the device label.
     */
    private void showInspectionLabels(MarketDetail marketDetail) {
        if (StringUtils.isNullOrEmpty(marketDetail.getSupplementJson())) {
            serviceTitleText.setText(inspectionLabel);
        } else {
            trainContentText.setText(deviceLabel);
            serviceTitleText.setText(inspectionLabel);
        }
    }

    /**
     * Unescapes the supplement string, parses it as SupplementBean and shows its supplement text
     * in the equipment field.
     */
    private void showSupplement(MarketDetail marketDetail) {
        if (!StringUtils.isNullOrEmpty(marketDetail.getSupplementJson())) {
            String supplementJson = marketDetail.getSupplementJson();
            // Turns an escaped form such as {\"a\":\"b\"} into {"a":"b"} before parsing; quotes
            // are replaced before backslashes.
            supplementJson = supplementJson.replace("\\\"", "\"").replace("\\\\", "\\");
            if (!StringUtils.isNullOrEmpty(supplementJson)) {
                SupplementBean supplementBean = gson.fromJson(supplementJson, SupplementBean.class);
                equipmentText.setText(supplementBean.getSupplement());
            }
        }
    }

    /**
     * Shows the service date after passing it through substring10.
     */
    public void setServiceDate(MarketDetail marketDetail) {
        publishServiceTimeText.setText(com.zalneno.dcone.engineer.utils.StringUtils.substring10(marketDetail.getServiceDate()));
    }

    /**
     * Cancel closes the screen without a result; "前往" sets requestCode as the result code and
     * closes, so the caller can react to it.
     */
    public void showNavigateDialog(String title, final int requestCode) {
        DialogUtils.setAlertDialog(OrderDetailNewActivity.this, tipTitle, title, "取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                OrderDetailNewActivity.this.finish();
            }
        }, "前往", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                setResult(requestCode);
                OrderDetailNewActivity.this.finish();
            }
        });
    }

    /**
     * Created on the main thread in a field initializer, so every dialog below runs on the main
     * looper. Codes 1 and 8 come from sign-up failures; 2 and 4 to 7 come from ticket statuses.
     */
    Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Code 1 shows the verification text for role "1001" and the complete-your-profile
                // text for every other role.
                case 1:
                    //实名等级不同拆分
                    if (role != null && role.equals("1001")) {
                        DialogUtils.setAlertDialog(context, tipTitle, Global.dialogIdentifyGT, null, null, "确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                            }
                        });
                    } else {
                        DialogUtils.setAlertDialog(context, tipTitle, "请完善个人信息再进行抢单哦～\n请到“个人中心”界面完善个人信息。", null, null, "确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                            }
                        });
                    }
                    break;
                // Codes 2 and 4 show identical text and both return 2047.
                case 2:
                    //显示已报名对话框
                    showNavigateDialog("亲，此订单您已报名，可以在“我的订单”中的“我的报名”里找到此订单，是否前往查看?", 2047);
                    break;
                case 4:
                    //显示您已被选中对话框，可以去往我的报名
                    showNavigateDialog("亲，此订单您已报名，可以在“我的订单”中的“我的报名”里找到此订单，是否前往查看?", 2047);
                    break;
                case 5:
                    //您已中标，可以去往中标订单
                    showNavigateDialog("亲，此订单您已报名，可以在“我的订单”中的“中标订单”里找到此订单，是否前往查看?", 2048);
                    break;
                case 6:
                    //显示正在实施中，可以去实施中
                    showNavigateDialog("亲，此订单您已报名，可以在“我的订单”中的“实施中”里找到此订单，是否前往查看?", 2049);
                    break;
                case 7:
                    //显示已完成，可以去已完成
                    showNavigateDialog("亲，此订单您已报名，可以在“我的订单”中的“已完成”里找到此订单，是否前往查看?", 2050);
                    break;
                // Code 8 shows the Global.dialogsimplePhone text with a single confirm button.
                case 8:
                    DialogUtils.setAlertDialog(context, tipTitle, Global.dialogsimplePhone, null, null, "确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    });
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        // Drops queued delayed messages so that no dialog is posted after the screen has been
        // destroyed.
        messageHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    public void setServiceContent(MarketDetail marketDetail) {
        serviceRequireText.setText(marketDetail.getServiceContent());
    }

    public void setLocation(MarketDetail marketDetail) {
        orderServicePlaceText.setText(marketDetail.getServiceLocation());
    }

    /**
     * With no supplement JSON the device row is hidden. Otherwise the string is unescaped,
     * "(null)" text is removed, and it is parsed as DevicesBean.
     */
    public void showDeviceList(MarketDetail marketDetail) {
        if (StringUtils.isNullOrEmpty(marketDetail.getSupplementJson())) {
            trainContentLayout.setVisibility(View.GONE);
        } else {
            trainContentLayout.setVisibility(View.VISIBLE);
            String supplementJson = marketDetail.getSupplementJson();
            // Removing "(null)" leaves empty text where a value was written as "(null)", instead
            // of printing it.
            supplementJson = supplementJson.replace("\\\"", "\"").replace("\\\\", "\\").replace("(null)", "");
            LogUtils.MyLogE("===有设备清单的数据==" + supplementJson);
            if (!StringUtils.isNullOrEmpty(supplementJson)) {
                devicesBean = gson.fromJson(supplementJson, DevicesBean.class);

                // Devices takes priority over terminalDevice. If both are null the equipment text
                // is left unchanged.
                if (devicesBean.getDevices() != null) {
                    equipmentText.setText(devicesBean.getDevices());
                } else if (devicesBean.getTerminalDevice() != null) {
                    equipmentText.setText(devicesBean.getTerminalDevice());
                }
            }
        }

    }

    /**
     * isEmergent "1" shows "紧急". An empty value or any other value falls back to the service date.
     */
    public void setPublishTime(MarketDetail marketDetail) {
        if (StringUtils.isNullOrEmpty(marketDetail.getIsEmergent())) {
            setServiceDate(marketDetail);
        } else {
            if (marketDetail.getIsEmergent().equals("1")) {
                publishServiceTimeText.setText("紧急");
            } else {
                setServiceDate(marketDetail);
            }
        }
    }

    /**
     * Without supplement JSON only the lower caption becomes the service-content label; with it,
     * the captions become device and requirement.
     */
    public void showSupplementLabels(MarketDetail marketDetail) {
        if (StringUtils.isNullOrEmpty(marketDetail.getSupplementJson())) {
            serviceTitleText.setText(serviceContentLabel);
        } else {
            trainContentText.setText(deviceLabel);
            serviceTitleText.setText(serviceRequireLabel);
        }
    }

    /**
     * Handles the sign-up button and the title-bar back arrow.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.signUp:
                String message = "";
                // The fee notice text differs by role; sign-up is sent only after the user
                // confirms it.
                if (role != null && role.equals("1001")) {
                    message = "每张订单平台会收取服务商14%信息服务费，用于平台开发优化以及运行维护的用途。请理解和支持。";
                } else {
                    message = "每张订单平台会收取工程师19%的信息服务费，用于给您缴纳个人所得税（20%，国家规定）、给客户开具税务发票、平台运营等。请理解和支持。";
                }
                //先弹出提示框警告
                DialogUtils.setAlertDialog(context, tipTitle, message, "确认报名", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Role "1001" posts to the enterprise sign-up endpoint; any other or null
                        // role uses the general one.
                        if (role != null && role.equals("1001")) {
                            signUp(Global.SERVER_URL + "/ticket/enterprise/signUp");
                        } else {
                            signUp(Global.SERVER_URL + "/ticket/signUp");
                        }
                    }
                }, "取消报名", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                break;

            // Closes without setting a result.
            case R.id.backTo:
                finish();
                break;
            default:
                break;
        }
    }
}
