/*
 * Shows the detail screen of a training-type work order and drives its step-by-step progress
 * display. loadData fetches the order from one of two endpoints, chosen by the stored role, and
 * parses it with Gson into orderDetail. A switch on the order status then decides which step rows
 * are visible, which are disabled and stamped with times from the status records, and which hint
 * text appears at the bottom. The parsed order is shared state: the contact popup, the dial
 * action, the content and step buttons and both back exits read it, so they work fully only after
 * a successful load. In the awaiting-acceptance state, a role-2001 user with evaluate status 1 can
 * enter an acceptance code, and a successful confirmation reloads the order.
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
import com.zalneno.dcone.engineer.Bean.StatusRecordsListBean;
import com.zalneno.dcone.engineer.Global.Global;
import com.zalneno.dcone.engineer.R;
import com.zalneno.dcone.engineer.achuanxin.AllApplication;
import com.zalneno.dcone.engineer.achuanxin.ChatActivity;
import com.zalneno.dcone.engineer.activity.myorder.GoInTakePhotoActivity;
import com.zalneno.dcone.engineer.activity.myorder.ServiceResultActivity;
import com.zalneno.dcone.engineer.utils.DialogUtils;
import com.zalneno.dcone.engineer.utils.LogUtils;
import com.zalneno.dcone.engineer.utils.ShareUtils;
import com.zalneno.dcone.engineer.utils.ToastUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import com.google.gson.Gson;
import com.hyphenate.chat.EMMessage;
import com.qiniu.android.utils.StringUtils;

import okhttp3.Call;
import okhttp3.MediaType;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * "工单类型":"培训"
 */
public class PeiXunActivity extends OrderBaseActivity {

    /**
     * Last order detail parsed from a successful response. It is null until then and is replaced
     * on each successful reload. Several click handlers dereference it, so they assume a load has
     * already completed.
     */
    private MyOrderDetailBean orderDetail;
    /**
     * Status records of the order, read by position to fill in the step times. It is reassigned
     * only when the response carries a non-null list, so a later response without one leaves the
     * previous list in place.
     */
    private List<StatusRecordsListBean> statusRecords;
    /**
     * Consumer phone used by dialPhone. It starts empty and is overwritten only when the response
     * has a consumer, so with no consumer dialPhone shows its no-number toast. A consumer with a
     * null number leads to the same toast, because TextUtils.isEmpty treats null as empty.
     */
    private String consumerPhone = "";

    /**
     * Sets the fixed labels of the header and the step rows for this order type; despite its name
     * it opens no dialog. The step-two text set here is a prompt that the finished states later
     * overwrite with a time.
     */
    private void showGpsDialog() {
        titleText.setText("培训老师签到");
        title1Text.setText("培训老师进场");
        title2Text.setText("培训结束");
        statusTwoText.setText("请点击结束培训");
    }

    /**
     * Fetches the order and renders its state. Without a stored access token it returns without
     * sending a request and leaves the screen as it is. It also runs again after a successful
     * acceptance-code confirmation, so each run reapplies the status switch over the views left by
     * the previous run.
     */
    @Override
    protected void loadData() {

        //弹窗加载吐丝
        final String accessToken = ShareUtils.getString(this, Global.ACCESS_TOKEN, null);
        if (!TextUtils.isEmpty(accessToken)) {
            ToastUtils.showLoadingToast(this);
            // The stored role picks the endpoint. For role value 2001, the enterprise detail path
            // is used and the stored employee id is sent. For any other role, or no role, the
            // plain path is used and the employee id parameter is sent as an empty string.
            String role = ShareUtils.getString(this, Global.ROLE, null);
            String employeeId = "";
            String url = Global.SERVER_URL + "/ticket/myDetail";
            if (role != null) {
                if (role.equals("2001")) {
                    employeeId = ShareUtils.getString(this, Global.EMPLOYEEID, "");
                    url = Global.SERVER_URL + "/ticket/enterprise/myDetail";
                }
            }
            // GET request carrying the ticket id and employee id as query parameters and the token
            // as a header; the callback performs all the rendering below.
            OkHttpUtils.get()
                    .url(url)
                    .addParams(Global.TICKET_ID, ticketId)
                    .addParams(Global.EMPLOYEEID, employeeId)//工程师id,
                    .addHeader(Global.ACCESS_TOKEN, accessToken)
                    .addHeader(Global.CONTENT_TYPE, Global.APPLICATION_JSON)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call request, Exception e, int groupPosition) {
                            // A failure goes to the shared error handler, and the pull-to-refresh
                            // spinner is stopped so it does not keep spinning.
                            AllApplication.handleRequestError(e.getMessage(), activity);
                            if (refreshLayout.isRefreshing()) {
                                refreshLayout.setRefreshing(false);
                            }
                        }

                        @Override
                        public void onResponse(String object, int groupPosition) {
                            // The loading toast and the refresh spinner are cleared before
                            // parsing, so they also end when the body is not valid JSON or reports
                            // a failure.
                            ToastUtils.dismissLoadingToast();
                            if (refreshLayout.isRefreshing()) {
                                refreshLayout.setRefreshing(false);
                            }
                            LogUtils.MyLogE("=============我的订单详情===:" + object);
                            try {
                                JSONObject obj = new JSONObject(object);
                                String result;
                                result = obj.optString(Global.RESULT);
                                // Only a result equal to the success constant is rendered; any
                                // other result leaves the screen unchanged and shows no message.
                                if (Global.SUCCESS.equals(result)) {   //成功
                                    DialogUtils.dismissProgressDialog();
                                    Gson jpp = new Gson();
                                    // The body field holds a JSON string that is decoded into the
                                    // detail bean; the order number, status and service name are
                                    // shown directly from it.
                                    orderDetail = jpp.fromJson(
                                            obj.optString(Global.BODY),
                                            MyOrderDetailBean.class);
                                    orderNumberText.setText(orderDetail.getTicketNo());

                                    //订单状态
                                    orderStatusText.setText(orderDetail.getTicketStatus());
                                    orderTitleText.setText(orderDetail.getServiceName());

                                    // The consumer phone is cached here for dialPhone; a null
                                    // consumer keeps whatever value was stored before.
                                    MyOrderConsumerBean consumer = orderDetail.getConsumer();

                                    if (consumer != null) {
                                        consumerPhone = consumer.getPhonenumber();
                                    }

                                    if (orderDetail.getStatusRecordsList() != null) {
                                        statusRecords = orderDetail.getStatusRecordsList();
                                    }
                                    // By default the displayed ticket status drives the switch.
                                    // For role value 2001 it is replaced by the employee status,
                                    // and the implement-button status, inside-order flag and
                                    // evaluate status are read as well. For other roles the
                                    // implement-button and evaluate statuses stay null, so every
                                    // test of them below is skipped.
                                    String status = orderDetail.getTicketStatus();
                                    String role = ShareUtils.getString(PeiXunActivity.this, Global.ROLE, null);
                                    String implementButtonStatus = null;
                                    String evaluateStatus = null;

                                    if (role != null) {
                                        if (role.equals("2001")) {
                                            status = orderDetail.getEmployeeStatus();
                                            implementButtonStatus = orderDetail.getImplementButtonStatus();
                                            insideOrderFlag = orderDetail.getIsInsideOrder();
                                            evaluateStatus = orderDetail.getEvaluateStatus();
                                        }
                                    }

                                    // Each case matches a literal status text and reveals the step
                                    // rows reached so far; a status that matches no case changes
                                    // nothing. The role-2001 branches also check the
                                    // implement-button status: 0 keeps the next action view
                                    // visible with a hint, and 2 hides that view and the bottom
                                    // text.
                                    switch (status) {
                                        case "订单进行中":
                                            // For 订单进行中, role 2001 sees the sign-in row, with the
                                            // sign-in action and the sign-in hint for
                                            // implement-button 0, or with the action and bottom
                                            // text hidden for 2. Other roles always get the row
                                            // and the sign-in hint.
                                            if (role != null && role.equals("2001")) {
                                                signUpContainerLayout.setVisibility(View.VISIBLE);
                                                if (implementButtonStatus != null) {
                                                    if (implementButtonStatus.equals("0")) {
                                                        signStatusText.setVisibility(View.VISIBLE);

                                                        bottomStyleText.setText(signHintMessage);
                                                    } else if (implementButtonStatus.equals("2")) {
                                                        signStatusText.setVisibility(View.GONE);
                                                        bottomStyleText.setVisibility(View.GONE);
                                                    }
                                                }
                                            } else {
                                                signUpContainerLayout.setVisibility(View.VISIBLE);
                                                bottomStyleText.setText(signHintMessage);
                                            }
                                            break;

                                        case "等待验收":
                                            // For 等待验收, the sign-in row and steps one and two are
                                            // disabled, stamped with their times, and rows up to
                                            // three are shown.
                                            if (role != null && role.equals("2001")) {
                                                disableSignStatus();
                                                disableStatusOne();
                                                disableStatusTwo();
                                                // Record times are taken by position: 0 for sign-in,
                                                // 1 for step one and 2 for step two, so this branch
                                                // expects at least three records. Each time is cut
                                                // to its first 16 characters, so a value shaped like
                                                // yyyy-MM-dd HH:mm:ss becomes yyyy-MM-dd HH:mm.
                                                if (statusRecords != null) {
                                                    signStatusText.setText(statusRecords.get(0).getOperationDate().substring(0, 16));
                                                    statusOneText.setText(statusRecords.get(1).getOperationDate().substring(0, 16));
                                                    statusTwoText.setText(statusRecords.get(2).getOperationDate().substring(0, 16));
                                                }
                                                signUpContainerLayout.setVisibility(View.VISIBLE);
                                                containerOneLayout.setVisibility(View.VISIBLE);
                                                containerTwoLayout.setVisibility(View.VISIBLE);
                                                containerThreeLayout.setVisibility(View.VISIBLE);
                                                // With evaluate status 1 the acceptance area
                                                // appears, and tapping statusText opens the code
                                                // dialog. The listener is set again on every reload,
                                                // replacing the previous one.
                                                if (evaluateStatus != null && evaluateStatus.equals("1")) {
                                                    relativeContainer3Layout.setVisibility(View.VISIBLE);
                                                    //输入验收码确认订单
                                                    statusText.setOnClickListener(new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View v) {
                                                            // A fresh dialog is built from the code-entry layout
                                                            // on each tap; the cancel view only dismisses it.
                                                            final AlertDialog dialog = new AlertDialog.Builder(PeiXunActivity.this)
                                                                    .create();
                                                            View view = View.inflate(PeiXunActivity.this, R.layout.view_codestatus, null);
                                                            final EditText codeEdit = view.findViewById(R.id.view_codestatus_codeEt);
                                                            TextView cacelView = view.findViewById(R.id.view_codestatus_cacelTv);
                                                            TextView okView = view.findViewById(R.id.view_codestatus_okTv);

                                                            cacelView.setOnClickListener(new View.OnClickListener() {
                                                                @Override
                                                                public void onClick(View v) {
                                                                    dialog.dismiss();
                                                                }
                                                            });

                                                            okView.setOnClickListener(new View.OnClickListener() {
                                                                @Override
                                                                public void onClick(View v) {
                                                                    //判断是否有权限
                                                                    String accessToken = ShareUtils.getString(PeiXunActivity.this, Global.ACCESS_TOKEN, null);
                                                                    // Without a token the OK tap does nothing and the
                                                                    // dialog stays open.
                                                                    if (!TextUtils.isEmpty(accessToken)) {
                                                                        // The body is a JSON object holding the typed code
                                                                        // and the ticket id. The text is sent exactly as
                                                                        // typed, even when it is empty.
                                                                        Map<String, String> map = new HashMap<String, String>();
                                                                        map.put("smsCode", codeEdit.getText().toString());
                                                                        map.put(Global.TICKET_ID, ticketId);
                                                                        JSONObject jsonObject = new JSONObject(map);
                                                                        OkHttpUtils.postString()
                                                                                .url(Global.SERVER_URL + "/server/enterprise/codeComfirmTicket")
                                                                                .content(jsonObject.toString())
                                                                                .addHeader(Global.ACCESS_TOKEN, accessToken)
                                                                                .mediaType(MediaType.parse(Global.APPLICATION_JSON))
                                                                                .build()
                                                                                .execute(new StringCallback() {
                                                                                    @Override
                                                                                    public void onError(Call request, Exception e, int id) {
                                                                                        // The error is only reported through the shared
                                                                                        // handler; the dialog is not dismissed, so the code
                                                                                        // can be entered again.
                                                                                        AllApplication.handleRequestError(e.getMessage(), activity);
                                                                                    }

                                                                                    @Override
                                                                                    public void onResponse(String object, int id) {
                                                                                        try {
                                                                                            JSONObject obj = new JSONObject(object);
                                                                                            String result = obj.optString(Global.RESULT);
                                                                                            String code = obj.optString(Global.CODE);
                                                                                            // On success the dialog is dismissed before
                                                                                            // reloading, so the re-render is not covered by it.
                                                                                            // loadData then shows whatever status the server now
                                                                                            // returns.
                                                                                            if (result.equals(Global.SUCCESS)) {
                                                                                                dialog.dismiss();
                                                                                                loadData();
                                                                                            } else {
                                                                                                // Code -3 shows an incorrect-code toast and -4 an
                                                                                                // already-accepted toast. Any other failure code
                                                                                                // leaves the dialog open and shows nothing.
                                                                                                if (code.equals("-3")) {
                                                                                                    ToastUtils.setCenter(PeiXunActivity.this, "验收码不正确,请确认后重新填写");
                                                                                                }
                                                                                                if (code.equals("-4")) {
                                                                                                    ToastUtils.setCenter(PeiXunActivity.this, "该订单已经验收");
                                                                                                }
                                                                                            }

                                                                                        } catch (JSONException e) {
                                                                                            e.printStackTrace();
                                                                                        }
                                                                                    }

                                                                                });
                                                                    }
                                                                }
                                                            });
                                                            dialog.setView(view);
                                                            dialog.show();
                                                        }
                                                    });
                                                } else if (implementButtonStatus != null) {
                                                    if (implementButtonStatus.equals("0")) {
                                                        bottomStyleText.setText(completionNotice);
                                                    } else if (implementButtonStatus.equals("2")) {
                                                        bottomStyleText.setVisibility(View.GONE);
                                                    }
                                                }
                                            } else {
                                                // Other roles get the same disabled, stamped rows up
                                                // to three and always the completion notice, with no
                                                // acceptance area.
                                                disableSignStatus();
                                                disableStatusOne();
                                                disableStatusTwo();
                                                if (statusRecords != null) {
                                                    signStatusText.setText(statusRecords.get(0).getOperationDate().substring(0, 16));
                                                    statusOneText.setText(statusRecords.get(1).getOperationDate().substring(0, 16));
                                                    statusTwoText.setText(statusRecords.get(2).getOperationDate().substring(0, 16));
                                                }
                                                signUpContainerLayout.setVisibility(View.VISIBLE);
                                                containerOneLayout.setVisibility(View.VISIBLE);
                                                containerTwoLayout.setVisibility(View.VISIBLE);
                                                containerThreeLayout.setVisibility(View.VISIBLE);
                                                bottomStyleText.setText(completionNotice);
                                            }
                                            break;

                                        case "已签到":
                                            // For 已签到, the sign-in row is disabled and stamped
                                            // from record 0, which needs at least one record. For
                                            // role 2001: value 0 shows row one with its action, 2
                                            // shows row one without its action, and 1 does not
                                            // reveal row one but shows the hint-order layout
                                            // instead.
                                            if (role != null && role.equals("2001")) {
                                                signUpContainerLayout.setVisibility(View.VISIBLE);
                                                if (implementButtonStatus != null) {
                                                    if (implementButtonStatus.equals("0")) {
                                                        containerOneLayout.setVisibility(View.VISIBLE);
                                                        statusOneText.setVisibility(View.VISIBLE);
                                                        bottomStyleText.setText(signHintMessage);
                                                        hintOrderLayout.setVisibility(View.GONE);
                                                    } else if (implementButtonStatus.equals("2")) {
                                                        containerOneLayout.setVisibility(View.VISIBLE);
                                                        statusOneText.setVisibility(View.GONE);
                                                        bottomStyleText.setVisibility(View.GONE);
                                                        hintOrderLayout.setVisibility(View.GONE);
                                                    } else if (implementButtonStatus.equals("1")) {
                                                        bottomStyleText.setVisibility(View.GONE);
                                                        hintOrderLayout.setVisibility(View.VISIBLE);
                                                    }
                                                }
                                                disableSignStatus();

                                                if (statusRecords != null) {
                                                    signStatusText.setText(statusRecords.get(0).getOperationDate().substring(0, 16));
                                                }
                                                // Whatever the branch above set, the bottom text
                                                // ends as the signed message. A GONE set above still
                                                // keeps it hidden.
                                                bottomStyleText.setText(signedMessage);
                                            } else {
                                                disableSignStatus();
                                                if (statusRecords != null) {
                                                    signStatusText.setText(statusRecords.get(0).getOperationDate().substring(0, 16));
                                                }
                                                signUpContainerLayout.setVisibility(View.VISIBLE);
                                                containerOneLayout.setVisibility(View.VISIBLE);
                                                bottomStyleText.setText(signedMessage);
                                            }
                                            break;

                                        case "实施中":
                                            // For 实施中, sign-in and step one are finished: both are
                                            // disabled, stamped from records 0 and 1, and rows up
                                            // to two are shown. For role 2001, value 0 keeps the
                                            // step-two action visible with the upload hint, while
                                            // 2 hides the action and the bottom text.
                                            if (role != null && role.equals("2001")) {
                                                disableSignStatus();
                                                disableStatusOne();
                                                if (statusRecords != null) {
                                                    signStatusText.setText(statusRecords.get(0).getOperationDate().substring(0, 16));
                                                    statusOneText.setText(statusRecords.get(1).getOperationDate().substring(0, 16));
                                                }
                                                signUpContainerLayout.setVisibility(View.VISIBLE);
                                                containerOneLayout.setVisibility(View.VISIBLE);
                                                containerTwoLayout.setVisibility(View.VISIBLE);
                                                if (implementButtonStatus != null) {
                                                    if (implementButtonStatus.equals("0")) {
                                                        statusTwoText.setVisibility(View.VISIBLE);
                                                        bottomStyleText.setText(uploadHintMessage);
                                                    } else if (implementButtonStatus.equals("2")) {
                                                        statusTwoText.setVisibility(View.GONE);
                                                        bottomStyleText.setVisibility(View.GONE);
                                                    }
                                                }

                                            } else {
                                                // Other roles get the same two stamped rows and
                                                // always the upload hint.
                                                disableSignStatus();
                                                disableStatusOne();
                                                if (statusRecords != null) {
                                                    signStatusText.setText(statusRecords.get(0).getOperationDate().substring(0, 16));
                                                    statusOneText.setText(statusRecords.get(1).getOperationDate().substring(0, 16));
                                                }
                                                signUpContainerLayout.setVisibility(View.VISIBLE);
                                                containerOneLayout.setVisibility(View.VISIBLE);
                                                containerTwoLayout.setVisibility(View.VISIBLE);
                                                bottomStyleText.setText(uploadHintMessage);
                                            }
                                            break;

                                        case "完成":
                                            // For 完成, every row up to four is shown. The first
                                            // three rows are disabled, and record 3 stamps the
                                            // last row, so this case expects at least four
                                            // records. The service-end label turns black.
                                            if (role != null && role.equals("2001")) {
                                                disableSignStatus();
                                                disableStatusOne();
                                                disableStatusTwo();

                                                if (statusRecords != null) {
                                                    signStatusText.setText(statusRecords.get(0).getOperationDate().substring(0, 16));
                                                    statusOneText.setText(statusRecords.get(1).getOperationDate().substring(0, 16));
                                                    statusTwoText.setText(statusRecords.get(2).getOperationDate().substring(0, 16));
                                                    statusThreeText.setText(statusRecords.get(3).getOperationDate().substring(0, 16));
                                                }

                                                serviceEndText.setTextColor(getResources().getColor(R.color.black));

                                                // Hides the acceptance area that the
                                                // awaiting-acceptance state may have shown. After a
                                                // successful code confirmation, loadData runs again
                                                // over the same views, and nothing else here would
                                                // hide that area.
                                                relativeContainer3Layout.setVisibility(View.GONE);
                                                signUpContainerLayout.setVisibility(View.VISIBLE);
                                                containerOneLayout.setVisibility(View.VISIBLE);
                                                containerTwoLayout.setVisibility(View.VISIBLE);
                                                containerThreeLayout.setVisibility(View.VISIBLE);
                                                containerFourLayout.setVisibility(View.VISIBLE);

                                                // For role 2001, value 0 shows the completed message
                                                // and 2 hides the bottom text.
                                                if (implementButtonStatus != null) {
                                                    if (implementButtonStatus.equals("0")) {
                                                        bottomStyleText.setText(orderCompletedMessage);
                                                    } else if (implementButtonStatus.equals("2")) {
                                                        bottomStyleText.setVisibility(View.GONE);
                                                    }
                                                }
                                            } else {
                                                // Other roles match the role-2001 branch except that
                                                // the acceptance area is left alone and the
                                                // completed message is always shown.
                                                disableSignStatus();
                                                disableStatusOne();
                                                disableStatusTwo();

                                                if (statusRecords != null) {
                                                    signStatusText.setText(statusRecords.get(0).getOperationDate().substring(0, 16));
                                                    statusOneText.setText(statusRecords.get(1).getOperationDate().substring(0, 16));
                                                    statusTwoText.setText(statusRecords.get(2).getOperationDate().substring(0, 16));
                                                    statusThreeText.setText(statusRecords.get(3).getOperationDate().substring(0, 16));
                                                }
                                                serviceEndText.setTextColor(getResources().getColor(R.color.black));

                                                signUpContainerLayout.setVisibility(View.VISIBLE);
                                                containerOneLayout.setVisibility(View.VISIBLE);
                                                containerTwoLayout.setVisibility(View.VISIBLE);
                                                containerThreeLayout.setVisibility(View.VISIBLE);
                                                containerFourLayout.setVisibility(View.VISIBLE);
                                                bottomStyleText.setText(orderCompletedMessage);
                                            }
                                            break;
                                    }
                                }
                            } catch (JSONException e) {
                                // A malformed body is only logged; the spinner and the loading
                                // toast were already cleared above.
                                e.printStackTrace();
                            }

                        }
                    });
        }
    }

    /**
     * Places the call directly with ACTION_CALL, which Android allows only when the call-phone
     * permission is granted. Without it, startActivity throws SecurityException, which is caught
     * and only printed, so nothing visible happens.
     */
    @Override
    protected void dialPhone() {
        if (!TextUtils.isEmpty(consumerPhone)) {
            try {
                Intent dial = new Intent();
                dial.setAction(Intent.ACTION_CALL);
                dial.setData(Uri.parse("tel:" + consumerPhone));
                startActivity(dial);
            } catch (SecurityException e) {
                e.printStackTrace();
            }
        } else {
            ToastUtils.showDialogToast(this, "暂无手机号");
        }
    }

    /**
     * Opens the contact popup only when the loaded order has a consumer with both a non-empty
     * phone number and a non-empty user id. Before a successful load, or when either value is
     * missing, the tap does nothing.
     */
    @Override
    protected void onContactClick() {
        if (orderDetail != null && orderDetail.getConsumer() != null) {
            if (!StringUtils.isNullOrEmpty(orderDetail.getConsumer().getPhonenumber()) && !StringUtils.isNullOrEmpty(orderDetail.getConsumer().getUserId())) {
                // The popup's views are looked up in popview right after setPopWindow is called
                // with the contact layout.
                setPopWindow(R.layout.popup_contact_ta);
                TextView phoneTv = popview.findViewById(R.id.popup_contact_ta_phone_number);
                TextView hxTv = popview.findViewById(R.id.popup_contact_ta_hx);
                TextView cancel = popview.findViewById(R.id.popup_contact_ta_cancel);
                LinearLayout dialLayout = popview.findViewById(R.id.popup_contact_ta_ll_dial);
                final MyOrderConsumerBean consumer = orderDetail.getConsumer();
                if (consumer != null) {
                    phoneTv.setText(consumer.getPhonenumber());
                    // The dial row closes the popup and asks for confirmation first. Only the
                    // positive button calls callEngineer, and the negative button does nothing.
                    // One listener serves both buttons and tells them apart by which.
                    dialLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dispopwindow();
                            DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int which) {
                                    switch (which) {
                                        case DialogInterface.BUTTON_POSITIVE:
                                            callEngineer();
                                            break;
                                        case DialogInterface.BUTTON_NEGATIVE:
                                            break;
                                    }
                                }
                            };
                            DialogUtils.showConfirm(activity, "申请权限", "是否允许获取打电话权限？", listener, listener);
                        }
                    });

                    // The chat row opens ChatActivity for a one-to-one chat with the consumer's
                    // user id and passes the nickname as the name, then closes the popup.
                    hxTv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(activity, ChatActivity.class);
                            intent.putExtra("userId", consumer.getUserId());
                            intent.putExtra("chatType", EMMessage.ChatType.Chat);
                            if (orderDetail.getConsumer() != null) {
                                intent.putExtra("name", orderDetail.getConsumer().getNickName());
                            }
                            startActivity(intent);
                            dispopwindow();
                        }
                    });

                    cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dispopwindow();
                        }
                    });
                }
            }
        }
    }

    /**
     * Passes the whole loaded order to the detail screen under the extra key serviceType; the
     * value is null if no load has succeeded.
     */
    @Override
    protected void onJumpContentClick() {
        Intent intent = new Intent(activity, OrderFourDetailActivity.class);
        intent.putExtra("serviceType", orderDetail);
        startActivity(intent);
    }

    /**
     * Opens GoInTakePhotoActivity for this ticket with request code 10.
     */
    @Override
    protected void onStatusOneClick() {
        Intent intent = new Intent(activity, GoInTakePhotoActivity.class);
        intent.putExtra(Global.TICKET_ID, ticketId);
        startActivityForResult(intent, 10);
    }

    /**
     * Opens ServiceResultActivity with the ticket id and the order's service type under request
     * code 20. It reads orderDetail, so it needs a successful load first.
     */
    @Override
    protected void onStatusTwoClick() {
        Intent intent = new Intent(activity, ServiceResultActivity.class);
        intent.putExtra(Global.TICKET_ID, ticketId);
        intent.putExtra("serviceType", orderDetail.getServiceType());
        startActivityForResult(intent, 20);
    }

    /**
     * On leaving, the last loaded ticket status is stored in shared preferences under the refresh
     * key; nothing is stored if no load has succeeded.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if(orderDetail != null){
            ShareUtils.setString(this,Global.ORDERTHREEISREFRESHfour,orderDetail.getTicketStatus());
        }
    }

    /**
     * The layout is inflated and initViews binds the views before anything touches them. Only then
     * are the labels set, the first load started and initLocation called.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_four);
        initViews();
        // The back arrow does the same as onBackPressed: it stores the last ticket status, then
        // finishes, so both exits leave the same value behind.
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(orderDetail != null){
                    ShareUtils.setString(PeiXunActivity.this,Global.ORDERTHREEISREFRESHfour,orderDetail.getTicketStatus());
                }
                finish();
            }
        });
        // Labels are set before loadData, because its response may overwrite some of these texts
        // with step times.
        showGpsDialog();
        loadData();
        initLocation();
    }
}
