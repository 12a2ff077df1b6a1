/*
 * Shows the progress of one installation ticket. It fetches the ticket detail from the server and
 * keeps the parsed bean and the consumer's contact fields in its own fields. It then sets the step
 * rows, their timestamps and the bottom hint from the ticket status. For role "2001", the status
 * comes from the employee status field, and the implement-button, evaluate and inside-order values
 * change the layout further. An acceptance-code dialog can confirm the ticket and then reloads the
 * detail. The contact popup, the step clicks and the detail page all read the stored bean, and
 * leaving the screen saves the last ticket status to shared preferences.
 */
package com.zalneno.dcone.engineer.MyOrder.OrderFour;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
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
import com.zalneno.dcone.engineer.utils.NetUtils;
import com.zalneno.dcone.engineer.utils.ShareUtils;
import com.zalneno.dcone.engineer.utils.ToastUtils;
import com.google.gson.Gson;
import com.hyphenate.chat.EMMessage;
import com.qiniu.android.utils.StringUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;
import okhttp3.MediaType;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fills in the hooks of OrderBaseActivity: loadData, dialPhone, onContactClick,
 * onJumpContentClick, onStatusOneClick and onStatusTwoClick. Ticket id, views, messages and the
 * refresh layout are used here but not declared in this class, so they come from the superclass.
 */
public class AnZhuangActivity extends OrderBaseActivity {
    /**
     * Parsed detail from the last successful response. It stays null until then, which is why
     * onContactClick and both back handlers check it before use.
     */
    private MyOrderDetailBean orderDetail;
    /**
     * Consumer phone, copied on every successful load; dialPhone appends it to the tel: URI.
     */
    private String phoneNumber;
    /**
     * Consumer nickname, passed to ChatActivity as the display name of the conversation.
     */
    private String consumerNickName;
    /**
     * Replaced only when a response carries a non-null list, so a refresh without a list keeps the
     * earlier records. Entries 0 to 3 feed the sign-in, step one, step two and step three
     * timestamps, in that order.
     */
    private List<StatusRecordsListBean> statusRecords;

    /**
     * 加载订单详情并按状态刷新界面
     */
    private void showGpsDialog() {
        // Offline, a dialog toast is shown and nothing is requested. With no stored access token
        // the method returns without any request or message.
        if (NetUtils.isOpenNetwork(this)) {
            String token = ShareUtils.getString(this, Global.ACCESS_TOKEN, null);
            if (!TextUtils.isEmpty(token)) {
                ToastUtils.showLoadingToast(this);
                String url;
                String EmployeeId = "";
                // Role "2001" picks the enterprise endpoint and reads the stored employee id.
                // Every other role uses the plain path and sends an empty employee id parameter.
                String role = ShareUtils.getString(this, Global.ROLE, null);
                if (role != null && role.equals("2001")) {
                    url = Global.SERVER2_URL + "/ticket/enterprise/myDetail";
                    EmployeeId = ShareUtils.getString(this, Global.EMPLOYEEID, null);
                } else {
                    url = Global.SERVER2_URL + "/ticket/myDetail";
                }
                // GET with the ticket id and employee id as query parameters and the token as a
                // header. The result arrives later in one of the two callbacks below.
                OkHttpUtils.get().url(url)
                        .addParams(Global.TICKET_ID, ticketId)
                        .addParams(Global.EMPLOYEEID, EmployeeId)
                        .addHeader(Global.ACCESS_TOKEN, token)
                        .addHeader(Global.CONTENT_TYPE, Global.APPLICATION_JSON)
                        .build().execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        Log.d("==AnZhuangActivity", response);
                        ToastUtils.dismissLoadingToast();
                        // Both callbacks stop the pull-to-refresh spinner if it is running, so a
                        // manual refresh always ends.
                        if (refreshLayout.isRefreshing()) {
                            refreshLayout.setRefreshing(false);
                        }
                        try {
                            JSONObject jsObject = new JSONObject(response);
                            String result = jsObject.optString(Global.RESULT);
                            // Only a result equal to Global.SUCCESS is parsed. Any other result
                            // shows the server's message, and the layout stays as it was.
                            if (Global.SUCCESS.equals(result)) {
                                Gson parser = new Gson();
                                String body = jsObject.optString(Global.BODY);
                                // Gson maps the body string onto the bean. The stored orderDetail
                                // is then read by the click handlers and the back handlers.
                                orderDetail = parser.fromJson(body, MyOrderDetailBean.class);

                                orderNumberText.setText(orderDetail.getTicketNo());
                                orderStatusText.setText(orderDetail.getTicketStatus());
                                orderTitleText.setText(orderDetail.getServiceName());
                                MyOrderConsumerBean consumer = orderDetail.getConsumer();
                                phoneNumber = consumer.getPhonenumber();
                                consumerNickName = orderDetail.getConsumer().getNickName();
                                if (orderDetail.getStatusRecordsList() != null) {
                                    statusRecords = orderDetail.getStatusRecordsList();
                                }
                                // Defaults to the ticket status. For role "2001" the employee
                                // status replaces it before the switch, so the two roles can see
                                // different steps for the same ticket.
                                String status = orderDetail.getTicketStatus();
                                String implementButtonStatus = "";
                                String evaluateStatus = "";
                                String roles = ShareUtils.getString(AnZhuangActivity.this, Global.ROLE, null);
                                // 企业角色(2001)使用员工状态和实施按钮状态
                                if (roles != null && roles.equals("2001")) {
                                    status = orderDetail.getEmployeeStatus();
                                    implementButtonStatus = orderDetail.getImplementButtonStatus();
                                    // The inside-order flag is set only for role "2001"; other
                                    // roles keep whatever value it already had.
                                    insideOrderFlag = orderDetail.getIsInsideOrder();
                                    evaluateStatus = orderDetail.getEvaluateStatus();
                                }
                                // Each later status shows the containers of all earlier steps plus
                                // its own, and calls the disable helper for every step already
                                // passed. A status matching none of the cases falls to default and
                                // leaves the views unchanged.
                                switch (status) {
                                    case "订单进行中":
                                        signUpContainerLayout.setVisibility(View.VISIBLE);
                                        // Value "0" shows the sign text with the sign hint, and
                                        // "2" hides both. Any other value, including the empty
                                        // string other roles get, only shows the sign-up
                                        // container.
                                        if (implementButtonStatus != null && implementButtonStatus.equals("0")) {
                                            signStatusText.setVisibility(View.VISIBLE);
                                            bottomStyleText.setText(signHintMessage);
                                        } else if (implementButtonStatus != null && implementButtonStatus.equals("2")) {
                                            signStatusText.setVisibility(View.GONE);
                                            bottomStyleText.setVisibility(View.GONE);
                                        }

                                        break;
                                    // After sign-in, the first timestamp comes from record 0. For
                                    // role "2001", value "1" hides the bottom text and shows the
                                    // hint layout without showing container one.
                                    case "已签到":
                                        signUpContainerLayout.setVisibility(View.VISIBLE);
                                        if (roles != null && roles.equals("2001")) {
                                            if (implementButtonStatus != null && implementButtonStatus.equals("0")) {
                                                containerOneLayout.setVisibility(View.VISIBLE);
                                                statusOneText.setVisibility(View.VISIBLE);
                                                bottomStyleText.setText(signHintMessage);
                                                hintOrderLayout.setVisibility(View.GONE);
                                            } else if (implementButtonStatus != null && implementButtonStatus.equals("2")) {
                                                containerOneLayout.setVisibility(View.VISIBLE);
                                                statusOneText.setVisibility(View.GONE);
                                                bottomStyleText.setVisibility(View.GONE);
                                                hintOrderLayout.setVisibility(View.GONE);
                                            } else if (implementButtonStatus != null && implementButtonStatus.equals("1")) {
                                                bottomStyleText.setVisibility(View.GONE);
                                                hintOrderLayout.setVisibility(View.VISIBLE);
                                            }
                                            // Runs after the visibility branch, and the signed
                                            // message set below replaces any hint text set above.
                                            disableSignStatus();
                                            if (statusRecords != null) {
                                                try {
                                                    // Keeps the first 16 characters of the operation
                                                    // date. If substring throws, for example on a date
                                                    // shorter than 16 characters, the catch shows the
                                                    // full date instead.
                                                    signStatusText.setText(statusRecords.get(0).getOperationDate().substring(0, 16));
                                                } catch (Exception e) {
                                                    signStatusText.setText(statusRecords.get(0).getOperationDate());
                                                }
                                            }
                                            bottomStyleText.setText(signedMessage);
                                        } else {
                                            disableSignStatus();
                                            if (statusRecords != null) {
                                                try {
                                                    signStatusText.setText(statusRecords.get(0).getOperationDate().substring(0, 16));
                                                } catch (Exception e) {
                                                    signStatusText.setText(statusRecords.get(0).getOperationDate());
                                                }
                                            }
                                            // For other roles, container one is always shown here;
                                            // no implement-button value is checked.
                                            signUpContainerLayout.setVisibility(View.VISIBLE);
                                            containerOneLayout.setVisibility(View.VISIBLE);
                                            bottomStyleText.setText(signedMessage);
                                        }

                                        break;
                                    // During implementation, records 0 and 1 fill the sign-in and
                                    // step-one times. This assumes the list holds at least two
                                    // entries.
                                    case "实施中":
                                        if (roles != null && roles.equals("2001")) {
                                            disableSignStatus();
                                            disableStatusOne();
                                            if (statusRecords != null) {
                                                signStatusText.setText(statusRecords.get(0).getOperationDate().substring(0, 16));
                                                statusOneText.setText(statusRecords.get(1).getOperationDate().substring(0, 16));
                                            }
                                            signUpContainerLayout.setVisibility(View.VISIBLE);
                                            containerOneLayout.setVisibility(View.VISIBLE);
                                            containerTwoLayout.setVisibility(View.VISIBLE);
                                            // For role "2001", value "0" shows the step-two text
                                            // and the upload hint, and "2" hides both. Other roles
                                            // always get the upload hint.
                                            if (implementButtonStatus != null && implementButtonStatus.equals("0")) {
                                                statusTwoText.setVisibility(View.VISIBLE);
                                                bottomStyleText.setText(uploadHintMessage);
                                            } else if (implementButtonStatus != null && implementButtonStatus.equals("2")) {
                                                statusTwoText.setVisibility(View.GONE);
                                                bottomStyleText.setVisibility(View.GONE);
                                            }
                                        } else {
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
                                    // Awaiting acceptance uses records 0 to 2. For role "2001",
                                    // evaluate status "1" shows the acceptance-code row instead of
                                    // container three.
                                    case "等待验收":
                                        if (roles != null && roles.equals("2001")) {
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
                                            if (evaluateStatus != null && evaluateStatus.equals("1")) {
                                                relativeContainer3Layout.setVisibility(View.VISIBLE);
                                                // The listener is set again on every refresh that
                                                // reaches this case, so a later click uses the
                                                // newest dialog setup.
                                                statusText.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View view) {
                                                        // A new dialog and a new view_codestatus layout are
                                                        // built on each click. Cancel only dismisses, and
                                                        // confirm sends the code.
                                                        final AlertDialog dialog = new AlertDialog.Builder(AnZhuangActivity.this).create();
                                                        View popview = View.inflate(AnZhuangActivity.this, R.layout.view_codestatus, null);
                                                        final EditText codeEt = popview.findViewById(R.id.view_codestatus_codeEt); //验收码
                                                        TextView cacelTv = popview.findViewById(R.id.view_codestatus_cacelTv); //取消
                                                        TextView okTv = popview.findViewById(R.id.view_codestatus_okTv);//确定
                                                        cacelTv.setOnClickListener(new View.OnClickListener() {
                                                            @Override
                                                            public void onClick(View view) {
                                                                dialog.dismiss();
                                                            }
                                                        });
                                                        okTv.setOnClickListener(new View.OnClickListener() {
                                                            @Override
                                                            public void onClick(View v) {
                                                                //调用安装验收输入验收码的接口
                                                                String token = ShareUtils.getString(AnZhuangActivity.this, Global.ACCESS_TOKEN, null);
                                                                if (!TextUtils.isEmpty(token)) {
                                                                    // The body holds the code exactly as typed, without
                                                                    // trimming, plus the ticket id. JSONObject turns the
                                                                    // map into the JSON string posted below.
                                                                    Map<String, String> map = new HashMap<String, String>();
                                                                    map.put("smsCode", codeEt.getText().toString());
                                                                    map.put(Global.TICKET_ID, ticketId);

                                                                    JSONObject jsonObject = new JSONObject(map);
                                                                    OkHttpUtils.postString().url(Global.SERVER2_URL + "/server/enterprise/codeComfirmTicket")
                                                                            .content(jsonObject.toString())
                                                                            .addHeader(Global.ACCESS_TOKEN, token)
                                                                            .mediaType(MediaType.parse(Global.APPLICATION_JSON))
                                                                            .build().execute(new StringCallback() {
                                                                        @Override
                                                                        public void onResponse(String response, int id) {
                                                                            try {
                                                                                JSONObject jsObject = new JSONObject(response);
                                                                                String result = jsObject.optString(Global.RESULT);
                                                                                String compCode = jsObject.optString(Global.CODE);
                                                                                // On success the dialog closes and the detail is
                                                                                // fetched again, which runs this switch with the new
                                                                                // status.
                                                                                if (result.equals(Global.SUCCESS)) {
                                                                                    dialog.dismiss();
                                                                                    showGpsDialog();
                                                                                } else {
                                                                                    // Codes -3 and -4 each show a centred toast and
                                                                                    // leave the dialog open. Any other failure code
                                                                                    // shows nothing.
                                                                                    if (compCode.equals("-3")) {
                                                                                        ToastUtils.setCenter(AnZhuangActivity.this, "验收码不正确,请确认后重新填写");
                                                                                    }
                                                                                    if (compCode.equals("-4")) {
                                                                                        ToastUtils.setCenter(AnZhuangActivity.this, "该订单已经验收");
                                                                                    }
                                                                                }
                                                                            } catch (JSONException e) {
                                                                                e.printStackTrace();
                                                                            }
                                                                        }

                                                                        @Override
                                                                        public void onError(Call call, Exception e, int id) {
                                                                            // Transport failures go to the application-wide
                                                                            // handler with the exception message. The dialog
                                                                            // stays open.
                                                                            AllApplication.handleRequestError(e.getMessage(), activity);
                                                                        }
                                                                    });
                                                                }
                                                            }
                                                        });
                                                        dialog.setView(popview);
                                                        dialog.show();
                                                    }
                                                });
                                            } else {
                                                containerThreeLayout.setVisibility(View.VISIBLE);
                                                if (implementButtonStatus != null && implementButtonStatus.equals("0")) {
                                                    bottomStyleText.setText(completionNotice);
                                                } else if (implementButtonStatus != null && implementButtonStatus.equals("2")) {
                                                    bottomStyleText.setVisibility(View.GONE);
                                                }
                                            }
                                        } else {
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
                                    // Completion uses records 0 to 3, shows all four containers
                                    // and turns the service-end label black. For role "2001" it
                                    // also hides the acceptance-code row.
                                    case "完成":
                                        if (roles != null && roles.equals("2001")) {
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
                                            relativeContainer3Layout.setVisibility(View.GONE);
                                            signUpContainerLayout.setVisibility(View.VISIBLE);
                                            containerOneLayout.setVisibility(View.VISIBLE);
                                            containerTwoLayout.setVisibility(View.VISIBLE);
                                            containerThreeLayout.setVisibility(View.VISIBLE);
                                            containerFourLayout.setVisibility(View.VISIBLE);
                                            // For role "2001", value "0" shows the completed
                                            // message and "2" hides the bottom text. Other roles
                                            // always show the message.
                                            if (implementButtonStatus != null && implementButtonStatus.equals("0")) {
                                                bottomStyleText.setText(orderCompletedMessage);
                                            } else if (implementButtonStatus != null && implementButtonStatus.equals("2")) {
                                                bottomStyleText.setVisibility(View.GONE);
                                            }
                                        } else {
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
                                    default:
                                        break;
                                }
                            } else {
                                // Failure results show the server's message field as a toast.
                                ToastUtils.set(activity, jsObject.optString(Global.MESSAGE));
                            }
                        } catch (JSONException e) {

                            // A response that is not valid JSON is only printed. The loading toast
                            // is already dismissed and the views keep their old state.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Passes the error message to the application handler. The spinner is
                        // stopped here as well, because onResponse will not run.
                        AllApplication.handleRequestError(e.getMessage(), activity);
                        if (refreshLayout.isRefreshing()) {
                            refreshLayout.setRefreshing(false);
                        }
                    }
                });
            }
        } else {
            ToastUtils.showDialogToast(AnZhuangActivity.this, R.string.net_error);
        }
    }

    @Override
    public void loadData() {
        // Checks the network first so the offline case shows the network toast here. showGpsDialog
        // then checks the network again itself.
        if (Boolean.valueOf(NetUtils.isOpenNetwork(this))) {
            showGpsDialog();
        } else {
            ToastUtils.showToastNet(this);
        }
    }

    @Override
    protected void dialPhone() {
        // ACTION_CALL dials directly and needs the call-phone permission. Without it,
        // startActivity throws a SecurityException, which is only printed, so nothing visible
        // happens.
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_CALL);
            intent.setData(Uri.parse("tel:" + phoneNumber));
            startActivity(intent);
        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onContactClick() {
        // The popup opens only after a successful load, and only when the consumer has both a
        // phone number and a user id. Otherwise the click does nothing.
        if (orderDetail != null && !StringUtils.isNullOrEmpty(orderDetail.getConsumer().getPhonenumber()) && !StringUtils.isNullOrEmpty(orderDetail.getConsumer().getUserId())) {
            setPopWindow(R.layout.popup_contact_ta);
            TextView phoneNumberTv = popview.findViewById(R.id.popup_contact_ta_phone_number);
            TextView hxTv = popview.findViewById(R.id.popup_contact_ta_hx);
            TextView cancelTv = popview.findViewById(R.id.popup_contact_ta_cancel);
            LinearLayout dialLayout = popview.findViewById(R.id.popup_contact_ta_ll_dial);
            // Final so that the anonymous listeners below can read it.
            final MyOrderConsumerBean consumer = orderDetail.getConsumer();
            if (consumer != null) {
                phoneNumberTv.setText(consumer.getPhonenumber());
                dialLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The popup is closed first, so only the confirm dialog stays on screen.
                        dispopwindow();
                        // The same listener serves both buttons, and only the positive button
                        // calls callEngineer. The negative button just closes the dialog.
                        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                switch (which) {
                                    case DialogInterface.BUTTON_POSITIVE:
                                        callEngineer();
                                        break;
                                }
                            }
                        };
                        DialogUtils.showConfirm(activity, "申请权限", "是否允许获取打电话权限？", listener, listener);
                    }


                });
                hxTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens a one-to-one chat, keyed by the consumer's user id and labelled
                        // with the nickname stored at load time.
                        Intent intent = new Intent(activity, ChatActivity.class);
                        intent.putExtra("userId", consumer.getUserId());// 请求参数中的环信id
                        intent.putExtra("chatType", EMMessage.ChatType.Chat);
                        intent.putExtra("name", consumerNickName);
                        startActivity(intent);
                        dispopwindow();
                    }


                });
                cancelTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dispopwindow();
                    }


                });
            }
        }
    }

    @Override
    protected void onJumpContentClick() {
        // Passes the whole detail bean under the "serviceType" key. putExtra with an object
        // compiles only if MyOrderDetailBean is Serializable or Parcelable.
        Intent intent = new Intent(activity, OrderFourDetailActivity.class);
        intent.putExtra("serviceType", orderDetail);
        startActivity(intent);
    }

    @Override
    protected void onStatusOneClick() {
        // Request code 10 marks results coming back from the photo screen, apart from the 20 used
        // for the service-result screen.
        Intent intent = new Intent(activity, GoInTakePhotoActivity.class);
        intent.putExtra(Global.TICKET_ID, ticketId);
        startActivityForResult(intent, 10);
    }

    @Override
    protected void onStatusTwoClick() {
        // Reads the service type from orderDetail, so this step needs a completed load. Request
        // code 20 marks results from this screen.
        Intent intent = new Intent(activity, ServiceResultActivity.class);
        intent.putExtra(Global.TICKET_ID, ticketId);
        intent.putExtra("serviceType", orderDetail.getServiceType());
        startActivityForResult(intent, 20);
    }

    @Override
    public void onBackPressed() {
        // super finishes the activity, but the code after it still runs. The ticket status is then
        // saved, just as the back image does.
        super.onBackPressed();
        if (orderDetail != null) {
            // The status is written only when a detail was loaded. Leaving before any load writes
            // nothing.
            ShareUtils.setString(AnZhuangActivity.this, Global.ORDERTHREEISREFRESHfour, orderDetail.getTicketStatus());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews, and the back image is used only after initViews
        // has run.
        setContentView(R.layout.activity_order_four);
        initViews();

        // The toolbar back button saves the status before finish, matching onBackPressed.
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (orderDetail != null) {
                    ShareUtils.setString(AnZhuangActivity.this, Global.ORDERTHREEISREFRESHfour, orderDetail.getTicketStatus());
                }
                finish();
            }
        });
        // The first load runs during creation, and initLocation is called afterwards.
        loadData();
        initLocation();
    }
}
