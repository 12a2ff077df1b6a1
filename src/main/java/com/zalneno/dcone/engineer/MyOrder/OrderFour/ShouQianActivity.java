/*
 * Shows one service ticket and its progress steps. loadData fetches the ticket with the stored
 * access token, keeps the parsed bean in orderDetail and the consumer's number in consumerPhone,
 * then shows or disables the step containers, titles and bottom hint according to the status. For
 * role 2001 the employee status, button status and evaluation status from the same response
 * replace the ticket status and fine-tune which controls stay visible. In the awaiting-acceptance
 * case an SMS-code dialog can confirm the ticket and reload. The overridden click hooks read
 * orderDetail, so they rely on a finished load, and leaving the screen stores the last ticket
 * status in shared preferences.
 */
package com.zalneno.dcone.engineer.MyOrder.OrderFour;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalneno.dcone.engineer.Bean.MyOrderConsumerBean;
import com.zalneno.dcone.engineer.Bean.MyOrderDetailBean;
import com.zalneno.dcone.engineer.Global.Global;
import com.zalneno.dcone.engineer.R;
import com.zalneno.dcone.engineer.achuanxin.AllApplication;
import com.zalneno.dcone.engineer.achuanxin.ChatActivity;
import com.zalneno.dcone.engineer.activity.myorder.GoInTakePhotoActivity;
import com.zalneno.dcone.engineer.activity.myorder.ServiceResultActivity;
import com.zalneno.dcone.engineer.utils.DialogUtils;
import com.zalneno.dcone.engineer.utils.ShareUtils;
import com.zalneno.dcone.engineer.utils.ToastUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import com.google.gson.Gson;
import com.hyphenate.chat.EMMessage;
import com.qiniu.android.utils.StringUtils;

import okhttp3.MediaType;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fills the screen from the layout and views prepared by OrderBaseActivity, and supplies the data
 * loading, calling and click behaviour that the base class calls.
 */
public class ShouQianActivity extends OrderBaseActivity {
    /**
     * Null until the first successful response, then replaced on every reload; read by the click
     * hooks and by both back paths.
     */
    private MyOrderDetailBean orderDetail;
    /**
     * Copied from the consumer bean on each successful load and used only to build the tel: URI in
     * dialPhone.
     */
    private String consumerPhone;


    @Override
    protected void loadData() {
        // Without a stored token no request is sent, and the screen keeps whatever it showed
        // before.
        String accessToken = ShareUtils.getString(this, Global.ACCESS_TOKEN, null);
        if (!TextUtils.isEmpty(accessToken)) {
            String api_url;
            String employeeId;
            // The role decides both the endpoint and the employee id; other roles still send the
            // employee id parameter, with an empty value.
            String role = ShareUtils.getString(this, Global.ROLE, null);
            //企业角色
            if (role != null && role.equals("2001")) {
                api_url = Global.SERVER2_URL + "/ticket/enterprise/myDetail";
                employeeId = ShareUtils.getString(this, Global.EMPLOYEEID, "");
            } else {
                api_url = Global.SERVER2_URL + "/ticket/myDetail";
                employeeId = "";
            }
            // The loading toast is dismissed in onResponse, which runs whatever the JSON looks
            // like.
            ToastUtils.showLoadingToast(this);
            OkHttpUtils
                    .get()
                    .url(api_url)
                    .addParams(Global.TICKET_ID, ticketId)
                    .addParams(Global.EMPLOYEEID,employeeId)
                    .addHeader(Global.ACCESS_TOKEN, accessToken)
                    .addHeader(Global.CONTENT_TYPE, Global.APPLICATION_JSON)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(okhttp3.Call request, Exception e, int code) {
                            // A network failure is passed to the app-wide handler, and the
                            // pull-to-refresh spinner is stopped so the user can pull again.
                            AllApplication.handleRequestError(e.getMessage(), activity);
                            if (refreshLayout.isRefreshing()) {
                                refreshLayout.setRefreshing(false);
                            }
                        }

                        @Override
                        public void onResponse(String response, int code) {
                            // The toast and spinner are cleared before parsing, so a malformed
                            // body cannot leave them showing.
                            ToastUtils.dismissLoadingToast();
                            if (refreshLayout.isRefreshing()) {
                                refreshLayout.setRefreshing(false);
                            }
                            try {
                                JSONObject json = new JSONObject(response);
                                // optString gives an empty string when the key is missing, so a
                                // response without a success result updates nothing on screen.
                                String result = json.optString(Global.RESULT);
                                if (Global.SUCCESS.equals(result)) {
                                    Gson jsonMapper = new Gson();
                                    // The body arrives as a nested JSON string and Gson maps it
                                    // onto the bean whose fields fill the header texts.
                                    orderDetail = jsonMapper.fromJson(json.optString(Global.BODY), MyOrderDetailBean.class);
                                    orderNumberText.setText(orderDetail.getTicketNo());
                                    orderStatusText.setText(orderDetail.getTicketStatus());
                                    orderTitleText.setText(orderDetail.getServiceName());
                                    MyOrderConsumerBean consumerBean = orderDetail.getConsumer();
                                    consumerPhone = consumerBean.getPhonenumber();
                                    String status = orderDetail.getTicketStatus();
                                    // The role is read again at response time rather than taken
                                    // from the request setup.
                                    String role = ShareUtils.getString(ShouQianActivity.this, Global.ROLE, null);
                                    String buttonStatus = null;
                                    String evaStatus = null;
                                    // Only role 2001 gets a button status and evaluation status;
                                    // for other roles both stay null, so every buttonStatus and
                                    // evaStatus test below is false.
                                    if (role != null && role.equals("2001")) {
                                        status = orderDetail.getEmployeeStatus();
                                        buttonStatus = orderDetail.getImplementButtonStatus();
                                        evaStatus = orderDetail.getEvaluateStatus();
                                    }
                                    // Any status not listed leaves the layout unchanged. For
                                    // example, a non-2001 ticket with status "实施中" disables
                                    // sign-in and step one, shows container two titled "完成服务" and
                                    // puts the upload hint at the bottom.
                                    switch (status) {
                                        // Completed: all three step controls are disabled and
                                        // containers two to four are shown, so the whole history
                                        // is visible.
                                        case "完成":
                                            disableSignStatus();
                                            disableStatusOne();
                                            disableStatusTwo();
                                            if (role != null && role.equals("2001")) {
                                                // Hides the code-entry container that the
                                                // awaiting-acceptance branch shows, because a reload
                                                // after a successful code check can land in this
                                                // case.
                                                relativeContainer3Layout.setVisibility(View.GONE);
                                                containerTwoLayout.setVisibility(View.VISIBLE);
                                                containerThreeLayout.setVisibility(View.VISIBLE);
                                                containerFourLayout.setVisibility(View.VISIBLE);
                                                title2Text.setText("完成服务");
                                                serviceEndText.setTextColor(getResources().getColor(R.color.black));
                                                // Button status "0" shows the completed message and
                                                // "2" hides the bottom text; any other value leaves
                                                // the bottom text as it was.
                                                if (buttonStatus != null && buttonStatus.equals("0")) {
                                                    bottomStyleText.setText(orderCompletedMessage);
                                                } else if (buttonStatus != null && buttonStatus.equals("2")) {
                                                    bottomStyleText.setVisibility(View.GONE);
                                                }
                                            } else {
                                                containerTwoLayout.setVisibility(View.VISIBLE);
                                                containerThreeLayout.setVisibility(View.VISIBLE);
                                                containerFourLayout.setVisibility(View.VISIBLE);
                                                title2Text.setText("完成服务");
                                                serviceEndText.setTextColor(getResources().getColor(R.color.black));
                                                bottomStyleText.setText(orderCompletedMessage);
                                            }
                                            break;
                                        // The three in-progress statuses share one layout: sign-in
                                        // and step one are done, and step two is offered.
                                        case "订单进行中":
                                        case "已签到":
                                        case "实施中":
                                            if (role != null && role.equals("2001")) {
                                                disableSignStatus();
                                                disableStatusOne();
                                                containerTwoLayout.setVisibility(View.VISIBLE);
                                                title2Text.setText("完成服务");
                                                // For role 2001, "0" shows the step-two button with
                                                // the upload hint and "2" hides both, so that
                                                // employee cannot submit the result.
                                                if (buttonStatus != null && buttonStatus.equals("0")) {
                                                    statusTwoText.setVisibility(View.VISIBLE);
                                                    bottomStyleText.setText(uploadHintMessage);
                                                } else if (buttonStatus != null && buttonStatus.equals("2")) {
                                                    statusTwoText.setVisibility(View.GONE);
                                                    bottomStyleText.setVisibility(View.GONE);
                                                }
                                            } else {
                                                disableSignStatus();
                                                disableStatusOne();
                                                containerTwoLayout.setVisibility(View.VISIBLE);
                                                title2Text.setText("完成服务");
                                                bottomStyleText.setText(uploadHintMessage);
                                            }

                                            break;
                                        // Awaiting acceptance: every step is disabled, and step
                                        // two stays visible only as a title.
                                        case "等待验收":
                                            if (role != null && role.equals("2001")) {
                                                disableSignStatus();
                                                disableStatusOne();
                                                disableStatusTwo();
                                                containerTwoLayout.setVisibility(View.VISIBLE);
                                                // Clearing the text and background leaves step two's
                                                // view in place without any button look.
                                                statusTwoText.setText(null);
                                                statusTwoText.setBackground(null);
                                                title2Text.setText("完成服务");

                                                // Evaluation status "1" shows the code container and
                                                // makes statusText open the code dialog; otherwise
                                                // container three shows the completion notice, or
                                                // hides it for button status "2".
                                                if (evaStatus != null && evaStatus.equals("1")) {
                                                    relativeContainer3Layout.setVisibility(View.VISIBLE);
                                                    // The listener is set again on every load that
                                                    // reaches this branch, replacing the previous one.
                                                    statusText.setOnClickListener(new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View v) {
                                                            // A fresh dialog and view are built on each tap, so
                                                            // an earlier entry is not kept.
                                                            final AlertDialog dialog = new AlertDialog.Builder(ShouQianActivity.this).create();
                                                            View dialogView = View.inflate(ShouQianActivity.this, R.layout.view_codestatus, null);
                                                            final EditText codeEt = dialogView.findViewById(R.id.view_codestatus_codeEt);
                                                            TextView cacelTv = dialogView.findViewById(R.id.view_codestatus_cacelTv);
                                                            TextView okTv = dialogView.findViewById(R.id.view_codestatus_okTv);

                                                            cacelTv.setOnClickListener(new View.OnClickListener() {
                                                                @Override
                                                                public void onClick(View v) {
                                                                    dialog.dismiss();
                                                                }
                                                            });
                                                            okTv.setOnClickListener(new View.OnClickListener() {
                                                                @Override
                                                                public void onClick(View v) {
                                                                    String accessToken = ShareUtils.getString(ShouQianActivity.this, Global.ACCESS_TOKEN, null);
                                                                    // Without a token the OK tap does nothing and the
                                                                    // dialog stays open.
                                                                    if (!TextUtils.isEmpty(accessToken)) {
                                                                        // The code is sent exactly as typed, including an
                                                                        // empty string, together with this ticket's id.
                                                                        Map<String, Object> params = new HashMap<String, Object>();
                                                                        params.put("smsCode", codeEt.getText().toString());
                                                                        params.put(Global.TICKET_ID, ticketId);
                                                                        JSONObject paramsJson = new JSONObject(params);
                                                                        OkHttpUtils.postString()
                                                                                .url(Global.SERVER2_URL + "/server/enterprise/codeComfirmTicket")
                                                                                .content(paramsJson.toString())
                                                                                .addHeader(Global.ACCESS_TOKEN, accessToken)
                                                                                .mediaType(MediaType.parse(Global.APPLICATION_JSON))
                                                                                .build()
                                                                                .execute(new StringCallback() {
                                                                                    @Override
                                                                                    public void onError(okhttp3.Call request, Exception e, int code) {
                                                                                        // A network failure is reported but the dialog stays
                                                                                        // open so the user can retry.
                                                                                        AllApplication.handleRequestError(e.getMessage(), activity);
                                                                                    }

                                                                                    @Override
                                                                                    public void onResponse(String response, int code) {
                                                                                        try {
                                                                                            JSONObject json = new JSONObject(response);
                                                                                            String result = json.optString(Global.RESULT);
                                                                                            String resultcode = json.optString(Global.CODE);
                                                                                            // On success the dialog closes and loadData runs
                                                                                            // again, so the whole status switch is redone with
                                                                                            // the server's new state.
                                                                                            if (result.equals(Global.SUCCESS)) {
                                                                                                dialog.dismiss();
                                                                                                loadData();
                                                                                            } else {
                                                                                                // Code -3 means the acceptance code is wrong and -4
                                                                                                // means the ticket was already accepted; any other
                                                                                                // failure code gives no message and keeps the dialog
                                                                                                // open.
                                                                                                if (resultcode.equals("-3")) {
                                                                                                    ToastUtils.setCenter(ShouQianActivity.this, "验收码不正确,请确认后重新填写");
                                                                                                }
                                                                                                if (resultcode.equals("-4")) {
                                                                                                    ToastUtils.setCenter(ShouQianActivity.this, "该订单已经验收");
                                                                                                }
                                                                                            }
                                                                                        } catch (JSONException e) {
                                                                                            // A malformed reply is only logged; the dialog stays
                                                                                            // open.
                                                                                            e.printStackTrace();
                                                                                        }
                                                                                    }
                                                                                });
                                                                    }
                                                                }
                                                            });
                                                            // The custom view must be attached before show for
                                                            // the code field and buttons to appear.
                                                            dialog.setView(dialogView);
                                                            dialog.show();
                                                        }
                                                    });
                                                } else {
                                                    containerThreeLayout.setVisibility(View.VISIBLE);
                                                    if (buttonStatus != null && buttonStatus.equals("0")) {
                                                        bottomStyleText.setText(completionNotice);
                                                    } else if (buttonStatus != null && buttonStatus.equals("2")) {
                                                        bottomStyleText.setVisibility(View.GONE);
                                                    }
                                                }
                                            } else {
                                                // Other roles in awaiting acceptance always get
                                                // container three and the completion notice, with no
                                                // code entry.
                                                disableSignStatus();
                                                disableStatusOne();
                                                disableStatusTwo();
                                                containerTwoLayout.setVisibility(View.VISIBLE);
                                                containerThreeLayout.setVisibility(View.VISIBLE);
                                                statusTwoText.setText(null);
                                                statusTwoText.setBackground(null);
                                                title2Text.setText("完成服务");
                                                bottomStyleText.setText(completionNotice);
                                            }

                                            break;
                                    }
                                }
                            } catch (JSONException e) {
                                // A malformed body is only logged; the toast and spinner were
                                // already cleared above.
                                e.printStackTrace();
                            }
                        }
                    });
        }

    }
    /**
     * 打电话
     */
    @Override
    protected void dialPhone() {
        // ACTION_CALL dials directly and needs the call permission; without it the
        // SecurityException is caught and logged, and no call starts.
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_CALL);
            intent.setData(Uri.parse("tel:" + consumerPhone));
            startActivity(intent);
        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }
    /**
     * 联系TA点击
     */
    @Override
    protected void onContactClick() {
        // The popup opens only when the consumer has both a phone number and a user id, so that
        // both the call and chat rows can work.
        if (orderDetail == null || orderDetail.getConsumer() == null || StringUtils.isNullOrEmpty(orderDetail.getConsumer().getPhonenumber()) || StringUtils.isNullOrEmpty(orderDetail.getConsumer().getUserId())) {
            return;
        } else {
            // popview is read right after setPopWindow, so the views below come from the contact
            // popup layout.
            setPopWindow(R.layout.popup_contact_ta);
            TextView popCallTv = popview.findViewById(R.id.popup_contact_ta_phone_number);
            TextView popHXTv = popview.findViewById(R.id.popup_contact_ta_hx);
            TextView popCancelTV = popview.findViewById(R.id.popup_contact_ta_cancel);
            LinearLayout telLL = popview.findViewById(R.id.popup_contact_ta_ll_dial);

            final MyOrderConsumerBean consumerBean = orderDetail.getConsumer();
            if (consumerBean != null) {
                popCallTv.setText(consumerBean.getPhonenumber());
                telLL.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The popup is closed first, then a confirm dialog asks before calling.
                        dispopwindow();
                        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // One listener serves both dialog buttons; only the positive
                                // button leads to callEngineer, and every other button does
                                // nothing.
                                switch (i) {
                                    case DialogInterface.BUTTON_POSITIVE:
                                        callEngineer();
                                        break;
                                    default:
                                        break;
                                }
                            }
                        };
                        DialogUtils.showConfirm(ShouQianActivity.this.activity, "申请权限", "是否允许获取打电话权限？", listener, listener);
                    }
                });

                //联系消费者
                popHXTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Opens a one-to-one chat keyed by the consumer's user id, which the guard
                        // above has already checked as non-empty.
                        Intent intent = new Intent(ShouQianActivity.this.activity, ChatActivity.class);
                        intent.putExtra("userId", consumerBean.getUserId());
                        intent.putExtra("chatType", EMMessage.ChatType.Chat);
                        // orderDetail is read again here because a reload may have replaced it
                        // after consumerBean was captured when the popup opened.
                        if (orderDetail.getConsumer() != null) {
                            intent.putExtra("name", orderDetail.getConsumer().getNickName());
                        }
                        startActivity(intent);
                        dispopwindow();
                    }
                });

                popCancelTV.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dispopwindow();
                    }
                });
            }

        }
    }
    /**
     * 跳转内容点击
     */
    @Override
    protected void onJumpContentClick() {
        // The whole bean is passed under the key "serviceType", so this needs a loaded
        // orderDetail.
        Intent intent = new Intent(activity, OrderFourDetailActivity.class);
        intent.putExtra("serviceType", orderDetail);
        startActivity(intent);
    }
    /**
     * 第一步点击
     */
    @Override
    protected void onStatusOneClick() {
        Intent intent = new Intent(activity, GoInTakePhotoActivity.class);
        intent.putExtra(Global.TICKET_ID, ticketId);
        // Request code 10 marks a return from step one, as 20 marks step two.
        startActivityForResult(intent, 10);
    }
    /**
     * 第二步点击
     */
    @Override
    protected void onStatusTwoClick() {
        Intent intent = new Intent(activity, ServiceResultActivity.class);
        intent.putExtra(Global.TICKET_ID, ticketId);
        // Only the service type goes with the ticket id, and it is read from orderDetail, so a
        // finished load is needed.
        intent.putExtra("serviceType", orderDetail.getServiceType());
        startActivityForResult(intent, 20);
    }

    @Override
    public void onBackPressed() {
        // The stored value is always the ticket status, even for role 2001 where the screen was
        // driven by the employee status.
        super.onBackPressed();
        if (orderDetail != null)
            ShareUtils.setString(this, Global.ORDERTHREEISREFRESHfour, orderDetail.getTicketStatus());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_four);
        initViews();
        // Stores the same status as onBackPressed before finishing, so the back image and the back
        // key leave the same value behind.
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (orderDetail != null) {
                    ShareUtils.setString(ShouQianActivity.this, Global.ORDERTHREEISREFRESHfour, orderDetail.getTicketStatus());
                }
                finish();
            }
        });
        // The first load starts once the views exist, because the response handler writes straight
        // into them.
        loadData();
    }
}
