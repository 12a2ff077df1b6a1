/*
 * Shows one service ticket for assignment and refreshes it on every resume by fetching the ticket
 * detail for the id passed in the launching intent. The response fills the header fields and the
 * step list, and the assign row later reads it to choose between two assign screens. Tapping a
 * step's look link fetches the implementation detail for sign-in, start or completion and shows
 * the returned engineers in a right-hand drawer. A separate bottom list in that drawer names the
 * engineers whose not-operate flag is "1". The contact row opens a popup that calls or chats with
 * the consumer. orderDetail, isAllot and statusRecords are written by the detail response and read
 * by the click handlers and the step adapter.
 */
package com.zalneno.dcone.engineer.activity.myorder;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalneno.dcone.engineer.Bean.MyOrderConsumerBean;
import com.zalneno.dcone.engineer.Bean.MyOrderDetailBean;
import com.zalneno.dcone.engineer.Bean.StatusRecordsListBean;
import com.zalneno.dcone.engineer.Bean.order.ListBody;
import com.zalneno.dcone.engineer.Global.Global;
import com.zalneno.dcone.engineer.MyOrder.OrderFour.OrderFourDetailActivity;
import com.zalneno.dcone.engineer.R;
import com.zalneno.dcone.engineer.adapter3.SignUpAdapter;
import com.zalneno.dcone.engineer.achuanxin.AllApplication;
import com.zalneno.dcone.engineer.achuanxin.ChatActivity;
import com.zalneno.dcone.engineer.activity.abmain.AbsBaseActivity;
import com.zalneno.dcone.engineer.utils.DialogUtils;
import com.zalneno.dcone.engineer.utils.InflateUtils;
import com.zalneno.dcone.engineer.utils.MeasureListViewHeight;
import com.zalneno.dcone.engineer.utils.NetUtils;
import com.zalneno.dcone.engineer.utils.ShareUtils;
import com.zalneno.dcone.engineer.utils.ToastUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import com.google.gson.Gson;
import com.hyphenate.chat.EMMessage;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分配工单
 */
public class AssignOrderActivity extends AbsBaseActivity {

    /**
     * Ticket id read from the launching intent in initDatas; both requests send it as a query
     * parameter, and the assign row passes it on to the next screen.
     */
    private String ticketId;
    private TextView orderNoText;
    /**
     * Last parsed ticket detail, which stays null until the first successful detail response; the
     * assign row, the contact popup and dialing all read it.
     */
    private MyOrderDetailBean orderDetail;
    private TextView statusText;
    private TextView serviceNameText;
    private TextView locationText;
    private TextView serviceTimeText;
    private DrawerLayout drawerLayout;
    private FrameLayout rightContainer;
    private TextView contactTaText;
    private RelativeLayout assignLayout;
    private RelativeLayout detailLayout;
    private ListView stepListView;
    /**
     * Status records from the last detail response; the adapter takes both its row count and its
     * mapping to step names from the size of this list.
     */
    private List<StatusRecordsListBean> statusRecords;
    /**
     * Holder of the row currently being bound; getView overwrites it on every call, so it only
     * refers to the right row inside that call.
     */
    private OrderStepViewHolder stepViewHolder;
    /**
     * Allot flag from the last detail response; the value "1" switches both the label text and the
     * screen the assign row opens.
     */
    private String isAllot;
    private TextView assignText;
    private TextView warnTipText;
    private TextView warnTipContentText;
    private TextView serviceContentText;

    /**
     * 订单步骤
     */
    private int[] stepNames = {R.string.first_step, R.string.twice_step, R.string.third_step,R.string.forth_step,R.string.first_step_finish_service,R.string.second_check_service};

    @Override
    protected int setLayout() {
        return R.layout.activity_assign_order;
    }

    @Override
    protected void initDatas() {
        // The ticket id read here is what every later request depends on; if the extra is missing
        // it stays null.
        setTabBackVisible(true);
        setTabTitleText(R.string.assign_order);
        ticketId = getIntent().getStringExtra(Global.TICKET_ID);
    }

    @Override
    protected void initView() {
        super.initView();
        orderNoText = byView(R.id.activity_assign_order_tv_orderno);
        warnTipText = byView(R.id.activity_assign_order_wram_tip);
        warnTipContentText = byView(R.id.activity_assign_order_wram_tip_content);
        detailLayout = byView(R.id.activity_assign_order_rl_detail);
        detailLayout.setOnClickListener(this);
        statusText = byView(R.id.activity_assign_order_tv_status);
        serviceNameText = byView(R.id.activity_assign_order_tv_service_name);
        locationText = byView(R.id.activity_assign_order_tv_ptime);
        serviceTimeText = byView(R.id.activity_assign_order_tv_service_time);
        drawerLayout = byView(R.id.activity_assign_order_drawerlayout);
        // Locked closed so the user cannot swipe the drawer open; the lock only stops gestures, so
        // openDrawer in showSignUpDrawer still shows it.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        rightContainer = byView(R.id.activity_assign_order_right_containner);
        contactTaText = byView(R.id.activity_assign_order_tv_contact_ta);
        assignText = byView(R.id.activity_assign_order_assign);
        contactTaText.setOnClickListener(this);
        stepListView = byView(R.id.activity_assign_order_lv);
        assignLayout = byView(R.id.activity_assign_order_rl_assign);
        serviceContentText=byView(R.id.activity_assign_order_service_content);
        // The detail, assign and contact views register this activity as their listener, so their
        // taps are handled by onClick below.
        assignLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.activity_assign_order_rl_detail://查看工单详情
                Intent intent=new Intent(AssignOrderActivity.this,OrderFourDetailActivity.class);
                // The detail screen receives the parsed detail bean under the extra key
                // "serviceType".
                intent.putExtra("serviceType",orderDetail);
                startActivity(intent);
                break;
            case R.id.activity_assign_order_rl_assign://分配工单
                // Assignment needs the ticket status from the detail bean, so the tap is ignored
                // until a detail response has been parsed.
                if (orderDetail == null) {
                    break;
                }
                Bundle bundle = new Bundle();
                bundle.putString("ticketId", ticketId);
                bundle.putString("status",orderDetail.getTicketStatus());
                // For example, isAllot "1" opens AssignFinishActivity, while null, "0" or any
                // other value opens AssignOrderEngineerActivity; both screens get the ticket id
                // and status.
                if (isAllot!=null&&isAllot.equals("1")) {
                    goTo(this, AssignFinishActivity.class, bundle);
                }else {
                    goTo(this, AssignOrderEngineerActivity.class, bundle);
                }
                break;
            case R.id.activity_assign_order_tv_contact_ta://联系TA
                showContactPopup();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading on every resume, not once, shows the new assignment state after the user returns
        // from either assign screen.
        loadOrderDetail();
    }

    /**
     * 加载订单详情
     */
    private void loadOrderDetail() {
        // Without a network only a dialog toast is shown, and the fields keep whatever the
        // previous load put there.
        if (NetUtils.isOpenNetwork(this)) {
            ToastUtils.showLoadingToast(this);
            // The stored access token is sent as a header; if none has been saved, null is passed.
            String mToken = ShareUtils.getString(this, Global.ACCESS_TOKEN, null);
            OkHttpUtils.get()
                    .url(Global.SERVER_URL + "/ticket/myDetail")
                    .addParams(Global.TICKET_ID, ticketId)
                    .addHeader(Global.ACCESS_TOKEN, mToken)
                    .addHeader(Global.CONTENT_TYPE, Global.APPLICATION_JSON)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(okhttp3.Call httpRequest, Exception e, int i) {
                            // Request failures go to AllApplication.handleRequestError along with
                            // the exception message.
                            AllApplication.handleRequestError(e.getMessage(),activity);
                        }

                        @Override
                        public void onResponse(String o, int i) {
                            handleResponse(o, i);
                        }

                        // Only a top-level "result" of "success" updates the screen; any other
                        // result leaves the previous values in place, and malformed JSON is only
                        // printed.
                        private void handleResponse(String o, int i) {
                            Log.d("==AssignOrderActivity", o);
                            ToastUtils.dismissLoadingToast();
                            try {
                                JSONObject object = new JSONObject(o);
                                if (object.optString("result").equals("success")) {
                                    Gson jsonMapper = new Gson();
                                    // The "body" value is read back as a string and parsed a
                                    // second time by Gson into the detail bean.
                                    orderDetail = jsonMapper.fromJson(object.optString("body"), MyOrderDetailBean.class);
                                    orderNoText.setText("订单号: " + orderDetail.getTicketNo());
                                    statusText.setText(orderDetail.getTicketStatus());
                                    serviceNameText.setText(orderDetail.getServiceName());
                                    serviceContentText.setText(orderDetail.getServiceContent());
                                    // With a service location set, the location and full address
                                    // are joined by a space; without one, the text depends on the
                                    // service type, and any other type leaves the previous text.
                                    if (orderDetail.getServiceLocation() != null) {
                                        try {
                                            locationText.setText("实施地点: " + orderDetail.getServiceLocation() + " " + orderDetail.getFullAddress());
                                        } catch (Exception e) {
                                            locationText.setText("实施地点: " + orderDetail.getServiceLocation() + " " + orderDetail.getFullAddress());
                                        }
                                    }else  if (orderDetail.getServiceType().equals("售前方案服务")){
                                        locationText.setText("实施地点: "+"售前服务");
                                    }else  if (orderDetail.getServiceType().equals("远程专家服务")){
                                        locationText.setText("实施地点: "+"远程服务");
                                    }
                                    // An empty service date is shown as urgent. Otherwise the
                                    // first 11 characters are kept, and a date shorter than 11
                                    // characters makes substring throw, so the full string is
                                    // shown instead.
                                    if (orderDetail.getServiceDate().equals("")) {
                                        serviceTimeText.setText("服务时间: " + "紧急");
                                    } else {
                                        try {
                                            serviceTimeText.setText("服务时间: " + orderDetail.getServiceDate().substring(0, 11));
                                        } catch (Exception e) {
                                            serviceTimeText.setText("服务时间: " + orderDetail.getServiceDate());
                                        }
                                    }
                                    // Kept for onClick, so the assign row follows the state from
                                    // the most recent load.
                                    isAllot = orderDetail.getIsAllot();
                                    if (isAllot != null && isAllot.equals("1")) {
                                        assignText.setText("已分派");
                                        assignText.setTextColor(ContextCompat.getColor(AssignOrderActivity.this, R.color.allcolor));
                                        warnTipContentText.setVisibility(View.GONE);
                                        warnTipText.setVisibility(View.GONE);
                                    } else {
                                        assignText.setText("未分派");
                                        warnTipContentText.setVisibility(View.VISIBLE);
                                        warnTipText.setVisibility(View.VISIBLE);
                                    }
                                    // A new adapter is built over the fresh records on each load,
                                    // and the list height is then set from its rows.
                                    statusRecords = orderDetail.getStatusRecordsList();
                                    StatusRecordsAdapter adapter = new StatusRecordsAdapter();
                                    stepListView.setAdapter(adapter);
                                    MeasureListViewHeight.setListViewHeightBasedOnChildren(stepListView);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
        } else {
            ToastUtils.showDialogToast(this, R.string.net_error);
        }
    }

    /**
     * 显示签到、开始实施、实施完成工程师抽屉
     *
     * @param postion 展示抽屉类型  1签到   2开始实施  3实施完成
     */
    private void showSignUpDrawer(int postion) {
        // The postion value is sent as statusType: 1 for sign-in, 2 for start of work, 3 for
        // completion.
        if (NetUtils.isOpenNetwork(this)) {
            String mToken = ShareUtils.getString(this, Global.ACCESS_TOKEN, null);
            ToastUtils.showLoadingToast(this);
            OkHttpUtils.get()
                    .url(Global.SERVER_URL + "/server/enterprise/implementDetail")
                    .addParams(Global.TICKET_ID, ticketId)
                    .addParams("statusType", postion + "")
                    .addHeader(Global.CONTENT_TYPE, Global.APPLICATION_JSON)
                    .addHeader(Global.ACCESS_TOKEN, mToken)
                    .build().execute(new StringCallback() {
                @Override
                public void onError(okhttp3.Call httpRequest, Exception e, int i) {
                    AllApplication.handleRequestError(e.getMessage(),activity);
                }

                @Override
                public void onResponse(String o, int i) {
                    handleResponse(o, i);
                }

                private void handleResponse(String o, int i) {
                    Log.d("==AssignOrderActivity", o);
                    ToastUtils.dismissLoadingToast();
                    try {
                        JSONObject jsonObject = new JSONObject(o);
                        String result = jsonObject.optString("result");
                        if (result.equals("success")) {
                            // Old drawer content is cleared before the new view is added, so
                            // repeated taps replace the panel instead of stacking views.
                            rightContainer.removeAllViews();
                            drawerLayout.openDrawer(Gravity.RIGHT);
                            View view = android.view.View.inflate(AssignOrderActivity.this, R.layout.drawer_engineer_sign_up, null);
                            ListView lv = view.findViewById(R.id.drawer_engineer_sign_up_lv);
                            TextView toptxt = view.findViewById(R.id.drawer_engineer_sign_up_toptxt);
                            TextView bottomtxt = view.findViewById(R.id.drawer_engineer_sign_up_bottomtxt);
                            LinearLayout linearLayoutBottom = view.findViewById(R.id.drawer_engineer_sign_bottomLl);
                            Gson jsonMapper = new Gson();
                            // The whole response, not just "body", is parsed into ListBody, whose
                            // body holds the engineer entries for the adapter.
                            ListBody listBody = jsonMapper.fromJson(o, ListBody.class);
                            //已签到
                            int layoutId;
                            // Type 1 uses the sign-in row layout; types 2 and 3 share
                            // drawer_second and differ only in the title.
                            if (postion == 1) {
                                toptxt.setText("已签到");
                                layoutId = R.layout.drawerfirstview;
                            } else if (postion == 2) {//工程师开始实施
                                toptxt.setText("工程师开始实施");
                                layoutId = R.layout.drawer_second;
                            } else {//工程师实施完成
                                toptxt.setText("工程师实施完成");
                                layoutId = R.layout.drawer_second;
                            }
                            SignUpAdapter adapter = new SignUpAdapter(AssignOrderActivity.this, listBody.getBody(), layoutId);
                            lv.setAdapter(adapter);
                            MeasureListViewHeight.setListViewHeightBasedOnChildren(lv);
                            rightContainer.addView(view);
                            if (listBody != null) {
                                linearLayoutBottom.removeAllViews();
                                // Each engineer whose notOperate is "1" and whose full name is not
                                // null adds one name row to the bottom list and shows the bottom
                                // label; if there are none, the freshly inflated label keeps its
                                // layout visibility.
                                for (int i2 = 0; i2 < listBody.getBody().size(); i2++) {
                                    if (listBody.getBody().get(i2).getNotOperate() != null && listBody.getBody().get(i2).getNotOperate().equals("1")) {
                                        if (listBody.getBody().get(i2).getFullName() != null) {
                                            bottomtxt.setVisibility(View.VISIBLE);
                                            View view1 = android.view.View.inflate(AssignOrderActivity.this, R.layout.item_unsign_linearlayout, null);
                                            TextView textView = view1.findViewById(R.id.item_unsign_linerlayout);
                                            textView.setText(listBody.getBody().get(i2).getFullName());
                                            linearLayoutBottom.addView(view1);
                                        }
                                    }
                                }
                            }

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });

        } else {
            ToastUtils.showDialogToast(this, R.string.net_error);
        }


    }

    /**
     * 订单步骤列表适配器
     */
    class StatusRecordsAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // A null record list gives an empty list and avoids touching it in getView.
            return statusRecords != null ? statusRecords.size() : 0;
        }

        @Override
        public Object getItem(int i) {
            return 0;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final StatusRecordsListBean statusRecordsListBean = statusRecords.get(position);
            if (convertView == null) {
                convertView = InflateUtils.inflate(R.layout.item_order_operating, parent, false);
                stepViewHolder = new OrderStepViewHolder(convertView);
                convertView.setTag(stepViewHolder);
            } else {
                stepViewHolder = (OrderStepViewHolder) convertView.getTag();
            }
            //设置订单步骤文字
            if (statusRecords.size() == 4) {
                stepViewHolder.stepText.setText(stepNames[position]);
            }else if (statusRecords.size()==2){
                stepViewHolder.stepText.setText(stepNames[position+4]);
            }
            stepViewHolder.timeText.setText(statusRecordsListBean.getOperationDate());
            stepViewHolder.lookText.setText("查看");
            stepViewHolder.lookText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 两步流程的步骤名从第5项开始
                    switch (stepNames[statusRecords.size() == 2 ? position + 4 : position]) {
                        case R.string.first_step://查看签到信息
                            showSignUpDrawer(1);
                            break;
                        case R.string.twice_step://开始实施
                            showSignUpDrawer(2);
                            break;
                        case R.string.third_step://完成实施
                            showSignUpDrawer(3);
                            break;
                        case R.string.first_step_finish_service://完成实施
                            showSignUpDrawer(3);
                            break;
                    }
                }
            });
            // Condition "2" shows all three views in red. Condition "1" shows the text in black
            // with a blue look link. Any other value shows gray step text and hides the time and
            // the link.
            if (statusRecordsListBean.getCondition().equals("2")) {
                setRedText(stepViewHolder.stepText);
                setRedText(stepViewHolder.timeText);
                setRedText(stepViewHolder.lookText);
                setViewVisible(stepViewHolder.stepText, true);
                setViewVisible(stepViewHolder.timeText, true);
                setViewVisible(stepViewHolder.lookText, true);
            } else if (statusRecordsListBean.getCondition().equals("1")) {
                setBlackText(stepViewHolder.stepText);
                setBlackText(stepViewHolder.timeText);
                setBlueText(stepViewHolder.lookText);
                setViewVisible(stepViewHolder.stepText, true);
                setViewVisible(stepViewHolder.timeText, true);
                setViewVisible(stepViewHolder.lookText, true);
            } else {
                setGrayText(stepViewHolder.stepText);
                setGrayText(stepViewHolder.timeText);
                setGrayText(stepViewHolder.lookText);
                setViewVisible(stepViewHolder.stepText, true);
                setViewVisible(stepViewHolder.timeText, false);
                setViewVisible(stepViewHolder.lookText, false);
            }
            return convertView;
        }
    }

    /**
     * 设置view可见性
     */
    private void setViewVisible(TextView view, boolean visible) {
        // INVISIBLE rather than GONE keeps the hidden view's space, so columns stay lined up
        // across rows.
        if (visible) {
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 显示联系TA窗口
     */
    private void showContactPopup() {
        // The keyboard is hidden before the popup opens.
        DialogUtils.hideInput(this, contactTaText);
        // setPopWindow in the base class inflates the layout into popview, and the lookups below
        // read from it.
        setPopWindow(R.layout.popup_contact_ta);
        TextView phoneNumberText = popview.findViewById(R.id.popup_contact_ta_phone_number);
        TextView hxText = popview.findViewById(R.id.popup_contact_ta_hx);
        TextView cancelText = popview.findViewById(R.id.popup_contact_ta_cancel);
        LinearLayout dialLayout = popview.findViewById(R.id.popup_contact_ta_ll_dial);
        // Without a detail or a consumer the popup still shows the number view, but none of its
        // actions get a listener.
        if (orderDetail!=null&&orderDetail.getConsumer()!=null){
            final MyOrderConsumerBean consumerBean = orderDetail.getConsumer();
            phoneNumberText.setText(consumerBean.getPhonenumber());
            //打电话
            dialLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The popup is dismissed before the confirmation dialog; dialing goes on only
                    // if the positive button is chosen.
                    dispopwindow();
                    DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int i) {
                            switch (i) {
                                case DialogInterface.BUTTON_POSITIVE://允许拨打电话
                                    checkCallPermission();
                                    break;
                                case DialogInterface.BUTTON_NEGATIVE:
                                    break;
                            }
                        }
                    };
                    // One listener serves both buttons, and the negative branch does nothing.
                    DialogUtils.showConfirm(AssignOrderActivity.this, "申请权限", "是否允许获取打电话权限？", onClickListener, onClickListener);
                }
            });
            //聊天
            hxText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(AssignOrderActivity.this, ChatActivity.class);
                    // The chat screen gets the consumer's user id and a single-chat type; the
                    // nickname is added when a consumer is present.
                    intent.putExtra("userId", consumerBean.getUserId());
                    intent.putExtra("chatType", EMMessage.ChatType.Chat);
                    if (orderDetail.getConsumer() != null) {
                        intent.putExtra("name", orderDetail.getConsumer().getNickName());
                    }
                    startActivity(intent);
                    dispopwindow();
                }
            });
            //取消
            cancelText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dispopwindow();
                }
            });
        }
    }

    /**
     * Caches the three row views in the row's tag, so recycled rows are bound without repeating
     * the findViewById lookups.
     */
    class OrderStepViewHolder {
        private TextView stepText;
        private TextView timeText;
        private TextView lookText;

        public OrderStepViewHolder(View view) {
            stepText = view.findViewById(R.id.item_order_operating_step);
            timeText = view.findViewById(R.id.item_order_operating_time);
            lookText = view.findViewById(R.id.item_order_operating_look);
        }
    }

    //灰
    private void setGrayText(TextView textView) {
        int color = getResources().getColor(R.color.font_9);
        textView.setTextColor(color);
    }

    //蓝
    private void setBlueText(TextView textView) {
        int color = getResources().getColor(R.color.blue2);
        textView.setTextColor(color);
    }

    //黑
    private void setBlackText(TextView textView) {
        int color = getResources().getColor(R.color.black);
        textView.setTextColor(color);
    }

    //红
    private void setRedText(TextView textView) {
        // The color is looked up through the resources every time a row is bound.
        int color = getResources().getColor(R.color.font_red);
        textView.setTextColor(color);
    }

    /**
     * Dials at once when the permission is already granted or the API level is below 23; otherwise
     * it requests the permission, and the answer arrives in onRequestPermissionsResult.
     */
    private void checkCallPermission() {
        //6.0以上需申请打电话运行时权限
        if (Build.VERSION.SDK_INT >= 23) {
            // From API 23 on, CALL_PHONE is a runtime permission.
            int permission = ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE);// 权限是否开启
            if (permission != PackageManager.PERMISSION_GRANTED) {
                // Request code 1 must match the check in onRequestPermissionsResult.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE},
                        1);
            } else {
                dialConsumer();
            }
        } else {
            dialConsumer();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Dials only for request code 1 with the first result granted; a denial or an empty result
        // does nothing.
        if (requestCode == 1 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            dialConsumer();
        }
    }

    /**
     * ACTION_CALL places the call directly to the consumer's number from the last loaded detail,
     * without the dialer step; a SecurityException from a missing permission is caught and
     * printed.
     */
    private void dialConsumer() {
        try {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.CALL");
            intent.setData(Uri.parse("tel:" + orderDetail.getConsumer().getPhonenumber()));
            startActivity(intent);
        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }
}
