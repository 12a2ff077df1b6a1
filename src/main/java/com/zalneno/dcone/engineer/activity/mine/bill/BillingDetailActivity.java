/*
 * Shows one invoice's details to the engineer and lets them act on it. loadDatas fetches the
 * invoice by billId, fills the amount, service type and time labels, and hands the reversed status
 * timeline to BillingDetailAdapter. xisShow then picks which bottom action controls to reveal from
 * fields copied out of that response (billperson, reFlag, sendType, canReBill and the node-type
 * "0" statuses in bigNode), so it only means something after a successful load. Button clicks
 * either confirm in a dialog and send a request through agreeBill or reInvFlag, which reload on
 * success, or open a reason or re-invoicing screen whose result can trigger a reload. A header
 * popup opens a chat with the invoice's user or customer support, and a push click or a new intent
 * can replace billId and reload.
 */
package com.zalneno.dcone.engineer.activity.mine.bill;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalneno.dcone.engineer.Bean.HuanxinBean;
import com.zalneno.dcone.engineer.Bean.HuanxinUserBean;
import com.zalneno.dcone.engineer.Bean.mine.BillingDetailBean;
import com.zalneno.dcone.engineer.Global.Global;
import com.zalneno.dcone.engineer.R;
import com.zalneno.dcone.engineer.achuanxin.AllApplication;
import com.zalneno.dcone.engineer.achuanxin.ChatActivity;
import com.zalneno.dcone.engineer.activity.MainActivity;
import com.zalneno.dcone.engineer.activity.abmain.AbsBaseActivity;
import com.zalneno.dcone.engineer.bill.adapter.BillingDetailAdapter;
import com.zalneno.dcone.engineer.utils.ActivityCollector;
import com.zalneno.dcone.engineer.utils.CommonlyuUtils;
import com.zalneno.dcone.engineer.utils.ContactKfUtils;
import com.zalneno.dcone.engineer.utils.FullyLinearLayoutManager;
import com.zalneno.dcone.engineer.utils.InflateUtils;
import com.zalneno.dcone.engineer.utils.ShareUtils;
import com.zalneno.dcone.engineer.utils.ToastUtils;
import com.google.gson.Gson;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.util.DensityUtil;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushManager;

import kr.co.namee.permissiongen.PermissionSuccess;

import okhttp3.Call;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements BillingDetaildoInterface through setbilldetaildointerface and IOfflineExpress through
 * setIofflineExpress; the adapter is built with this activity passed in.
 */
public class BillingDetailActivity extends AbsBaseActivity implements BillingDetaildoInterface, IOfflineExpress {

    /**
     * Header labels filled from the detail response, plus standalone action buttons that xisShow
     * or setbilldetaildointerface reveal and visibleGone hides again.
     */
    private TextView priceTv, typeTv, timeTv, agreeTv, recallTv, refuseTv, agreexTv;
    private RecyclerView recycler;
    /**
     * billId is the id every request sends: it comes first from the "billId" extra and is replaced
     * by onNewIntent or a push click. userId, canReBill, priceStr, invoiceId and billperson are
     * overwritten by each detail response. from comes from the launch extras and picks the labels,
     * the header icon and the ticket navigation.
     */
    private String billId, mToken, userId, canReBill, from, priceStr, mExpPhone, invoiceId, billperson;
    private BillingDetailAdapter adapter;
    /**
     * Creation time with its last three characters removed, kept so the single-ticket screen
     * receives the same text that is displayed.
     */
    private StringBuffer timeSf;
    private LinearLayout rekLl, reLl, rehLl;
    private TextView rekTv, agreekTv;
    private TextView rehTv, agreehTv;
    /**
     * Bottom action area; every branch that reveals a button also makes this visible, and most
     * branches that clear the bottom area do so by hiding only this.
     */
    private RelativeLayout viewRl;
    private TextView reInvFlagTv, rebbTv, payattentionTv, reagreeTv, reys;
    /**
     * Copied from the response's reInvFlag. xisShow treats 0 and 1 as separate paths, and for role
     * "2" any other value leaves the bottom area untouched.
     */
    private int reFlag;
    /**
     * Statuses of timeline nodes whose nodeType is "0", in reversed timeline order; xisShow acts
     * on element 0 only.
     */
    private List<String> bigNode;
    /**
     * tickets split on commas; its length decides whether the ticket area opens the list screen or
     * the single-ticket screen.
     */
    private String[] ticketList;
    private String tickets;
    /**
     * From the response's sendType. In the express and offline-delivery states it decides whether
     * acceptance controls appear, with opposite meaning for the two roles: role "1" needs false,
     * role "2" needs true.
     */
    private boolean sendType;
    private SwipeRefreshLayout swipe;
    private RelativeLayout mRlTab;
    /**
     * Popup content, inflated once in initView and reused; contactHx anchors the popup under the
     * title bar mRlTab.
     */
    private View view;
    private PopupWindow mPopupWindow;
    private TextView txtCustomer;
    private TextView txtService;
    private RelativeLayout rlService;


    @Override
    protected int setLayout() {
        return R.layout.activity_billing_detail;
    }

    /**
     * Binds every view, registers this activity as click listener for the action buttons, reads
     * the launch extras and builds the contact popup. initDatas reads txtCustomer and txtService
     * set here, so this must run before it.
     */
    @Override
    protected void initView() {
        super.initView();
        ActivityCollector.addShortActivity(this);
        setTabBackVisible(true);
        setTabTitleText("发票详情");

        mRlTab = (RelativeLayout) byView(R.id.activity_billing_detail_title);
        LinearLayout mIntelL = (LinearLayout) byView(R.id.activity_billing_detail_intel_Ll);
        mIntelL.setOnClickListener(this);

        priceTv = (TextView) byView(R.id.activity_billing_detail_priceTv);
        typeTv = (TextView) byView(R.id.activity_billing_detail_typeTv);
        timeTv = (TextView) byView(R.id.activity_billing_detail_timeTv);
        // Read once. Every request method below does nothing when it is empty, so without a stored
        // token the screen stays unfilled and the action buttons send nothing.
        mToken = ShareUtils.getString(this, Global.ACCESS_TOKEN, null);

        recycler = (RecyclerView) byView(R.id.activity_billing_detail_recycler);

        agreeTv = (TextView) byView(R.id.activity_billing_detail_agreeTv);
        recallTv = (TextView) byView(R.id.activity_billing_detail_recallv);

        reLl = (LinearLayout) byView(R.id.activity_billing_detail_reLl);
        refuseTv = (TextView) byView(R.id.activity_billing_detail_refuseTv);
        agreexTv = (TextView) byView(R.id.activity_billing_detail_agreexTv);

        rekLl = (LinearLayout) byView(R.id.activity_billing_detail_rekLl);
        rekTv = (TextView) byView(R.id.activity_billing_detail_rekTv);
        agreekTv = (TextView) byView(R.id.activity_billing_detail_agreekTv);

        rehLl = (LinearLayout) byView(R.id.activity_billing_detail_rehLl);
        rehTv = (TextView) byView(R.id.activity_billing_detail_rehTv);
        agreehTv = (TextView) byView(R.id.activity_billing_detail_agreehTv);

        viewRl = (RelativeLayout) byView(R.id.activity_billing_detail_bottomRl);

        reInvFlagTv = (TextView) byView(R.id.activity_billing_detail_reInvFlagv);
        rebbTv = (TextView) byView(R.id.activity_billing_detail_rebbTv);
        payattentionTv = (TextView) byView(R.id.activity_billing_detail_pay_attentionTv);
        reagreeTv = (TextView) byView(R.id.activity_billing_detail_reagreeTv);
        reys = (TextView) byView(R.id.activity_billing_detail_reysTv);
        reys.setOnClickListener(this);

        swipe = (SwipeRefreshLayout) byView(R.id.activity_billing_detail_swipe);

        reagreeTv.setOnClickListener(this);
        rebbTv.setOnClickListener(this);
        rehTv.setOnClickListener(this);
        agreehTv.setOnClickListener(this);
        agreekTv.setOnClickListener(this);
        rekTv.setOnClickListener(this);
        refuseTv.setOnClickListener(this);
        reInvFlagTv.setOnClickListener(this);
        agreexTv.setOnClickListener(this);
        recallTv.setOnClickListener(this);

        // Expects extras with "billId" and an optional "from"; onNewIntent reads the key
        // "invoiceId" instead.
        Bundle bundle = getIntent().getExtras();
        billId = bundle.getString("billId");
        from = bundle.getString("from");
        // The adapter is created now with from, but attached to the RecyclerView only once a
        // detail response arrives.
        adapter = new BillingDetailAdapter(this, from);
        FullyLinearLayoutManager manager = new FullyLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recycler.setLayoutManager(manager);

        agreeTv.setOnClickListener(this);

        // Inflated without a parent because the view becomes the popup's content.
        view = InflateUtils.inflate(R.layout.textview_contact_invoice, null, false);

        txtCustomer = view.findViewById(R.id.textview_contact_customer);

        txtService = view.findViewById(R.id.textview_contact_service);
        rlService = view.findViewById(R.id.textr_Rl);
        // Popup width is 150dp converted to pixels for the screen density; height wraps the
        // content, and focusable=true lets the popup take touches and back presses.
        int i = DensityUtil.dip2px(this, 150);
        mPopupWindow = new PopupWindow(view, i, WindowManager.LayoutParams.WRAP_CONTENT, true);
        // PopupWindow needs a background drawable for the outside-touch setting below to dismiss
        // it.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.setOutsideTouchable(true);
        // Outside touches are swallowed only while the popup is not focusable; it is built
        // focusable and nothing here changes that, so the listener returns false and the popup's
        // own outside handling dismisses it.
        mPopupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE && !mPopupWindow.isFocusable()) {
                    return true;
                }
                return false;
            }
        });


        // Both "kfbill" and "mybilled" get a header icon that opens the contact popup; for
        // "mybilled" the rlService row is hidden before showing. No icon is set up here for any
        // other from value, including null.
        if (from != null && from.equals("kfbill")) {
            mTabRightImage.setVisibility(View.VISIBLE);
            mTabRightImage.setImageResource(R.mipmap.shuidi);

            mTabRightImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    contactHx();
                }
            });
        } else if (from != null && from.equals("mybilled")) {
            mTabRightImage.setVisibility(View.VISIBLE);
            mTabRightImage.setImageResource(R.drawable.erji);
            mTabRightImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    rlService.setVisibility(View.GONE);
                    contactHx();
                }
            });
        }

        // Pull-to-refresh hides every action control first because xisShow only reveals controls;
        // loadDatas then stops the spinner in both its error and response callbacks.
        swipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                visibleGone();
                loadDatas(billId);
            }
        });

        // When Global.XG_BY_MAIN is 1 the screen just closes; otherwise every activity tracked by
        // ActivityCollector is finished and MainActivity is started in their place. onKeyDown
        // applies the same rule to the back key.
        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Global.XG_BY_MAIN == 1) {
                    finish();
                } else {
                    ActivityCollector.finishAll();
                    goTo(BillingDetailActivity.this, MainActivity.class);
                }
            }
        });
    }

    @Override
    protected void initDatas() {
        // The customer entry calls contactHh, which needs userId, a value only a completed detail
        // load supplies.
        txtCustomer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                contactHh();
            }
        });

        txtService.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The support entry dismisses the popup at once, while the customer entry
                // dismisses it only after the chat screen has started.
                ContactKfUtils.openkefu(BillingDetailActivity.this);
                mPopupWindow.dismiss();
            }
        });
        loadDatas(billId);
    }


    //联系开票用户(打开聊天)
    private void contactHh() {
        // Looks up userId through userInfoList, sent as userIdArray. Only the first returned user
        // is used; its nickname becomes the chat title, or "先生/女士" (Sir/Madam) when the nickname
        // is null. An empty body or a non-success result opens nothing and leaves the popup open.
        if (!TextUtils.isEmpty(mToken)) {
            com.zhy.http.okhttp.OkHttpUtils
                    .get()
                    .url(Global.SERVER_URL + "/server/user/userInfoList")
                    .addParams("userIdArray", userId)
                    .addHeader(Global.ACCESS_TOKEN, mToken)
                    .addHeader(Global.CONTENT_TYPE, Global.APPLICATION_JSON)
                    .build()
                    .execute(new com.zhy.http.okhttp.callback.StringCallback() {
                        @Override
                        public void onError(Call request, Exception e, int id) {
                            AllApplication.handleRequestError(e.getMessage(), activity);
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                if (jsonObject.optString(Global.RESULT).equals(Global.SUCCESS)) {
                                    HuanxinBean bean3 = new Gson().fromJson(response, HuanxinBean.class);
                                    if (bean3.getBody().size() > 0) {
                                        HuanxinUserBean body = bean3.getBody().get(0);
                                        Intent intent = new Intent(BillingDetailActivity.this, ChatActivity.class);
                                        intent.putExtra("userId", userId);
                                        intent.putExtra("chatType", EMMessage.ChatType.Chat);
                                        if (body.getNickName() != null) {
                                            intent.putExtra("name", body.getNickName());
                                        } else {
                                            intent.putExtra("name", "先生/女士");
                                        }
                                        startActivity(intent);
                                        mPopupWindow.dismiss();
                                    }
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
        }
    }

    /**
     * Drops the popup below the title bar with no x or y offset; for "mybilled" the caller has
     * already hidden the support row.
     */
    private void contactHx() {
        mPopupWindow.showAsDropDown(mRlTab, 0, 0, 5);
    }

    /**
     * Opens RecallReasonActivity with the invoice id and one of the types onClick passes
     * ("refusebill", "rekbill", "refusecheck" or "repeal"). Request code 101 is the one
     * onActivityResult checks before reloading.
     */
    private void gotoRecall(String invoiceId, String type) {
        Bundle bundle = new Bundle();
        bundle.putString("billId", invoiceId);
        bundle.putString("type", type);
        goToForResult(BillingDetailActivity.this, RecallReasonActivity.class, 101, bundle);
    }

    //获取发票详情
    private void loadDatas(String billId) {
        // Only a response whose RESULT field equals Global.SUCCESS changes the screen; any other
        // reply leaves the old labels and buttons in place. The spinner is stopped in both
        // callbacks, so a finished request ends pull-to-refresh either way.
        if (!TextUtils.isEmpty(mToken)) {
            com.zhy.http.okhttp.OkHttpUtils
                    .get()
                    .url(Global.SERVER_URL + "/server/invoice/invoiceDetail")
                    .addParams("invoiceId", billId)
                    .addHeader(Global.ACCESS_TOKEN, mToken)
                    .addHeader(Global.CONTENT_TYPE, Global.APPLICATION_JSON)
                    .build()
                    .execute(new com.zhy.http.okhttp.callback.StringCallback() {
                        @Override
                        public void onError(Call request, Exception e, int id) {
                            AllApplication.handleRequestError(e.getMessage(), activity);
                            if (swipe.isRefreshing()) {
                                swipe.setRefreshing(false);
                            }
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            Log.d("==BillingDetailActivity", response);

                            if (swipe.isRefreshing()) {
                                swipe.setRefreshing(false);
                            }

                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                if (jsonObject.optString(Global.RESULT).equals(Global.SUCCESS)) {
                                    BillingDetailBean detailBean = new Gson().fromJson(response, BillingDetailBean.class);
                                    // The amount passes through CommonlyuUtils.cacelScien and then
                                    // settleFormatMoney. The result is kept in priceStr for rebb
                                    // and the single-ticket screen.
                                    String cacelScien = CommonlyuUtils.cacelScien(detailBean.getBody().getInvoiceAmount());
                                    priceStr = CommonlyuUtils.settleFormatMoney(cacelScien);
                                    final String serviceType = detailBean.getBody().getServiceType();
                                    String createDate = detailBean.getBody().getCreateDate();
                                    String remind = detailBean.getBody().getRemind();//注意事项
                                    invoiceId = detailBean.getBody().getInvoiceId();
                                    // Only null hides the notice; an empty remind string still
                                    // shows the label, with no text.
                                    if (remind != null) {
                                        payattentionTv.setText(remind);
                                        payattentionTv.setVisibility(View.VISIBLE);
                                    } else {
                                        payattentionTv.setVisibility(View.GONE);
                                    }
                                    // These fields are overwritten on every load and drive
                                    // xisShow, rebb, contactHh and the ticket navigation.
                                    tickets = detailBean.getBody().getTicketIds();
                                    userId = detailBean.getBody().getUserId();
                                    billperson = detailBean.getBody().getBillPerson();
                                    reFlag = detailBean.getBody().getReInvFlag();
                                    canReBill = detailBean.getBody().getCanReBill();
                                    sendType = detailBean.getBody().isSendType();
                                    // Worked case: tickets "a,b" gives two entries, so the ticket
                                    // area opens the list screen; "a" gives one entry and opens
                                    // the single-ticket screen.
                                    ticketList = tickets.split(",");
                                    // Only "mybilled" gets the service-fee wording with wider
                                    // spacing; every other from value, including null, gets the
                                    // amount wording.
                                    if (from != null && from.equals("mybilled")) {
                                        if (priceStr != null) {
                                            priceTv.setText("服务费(元): " + priceStr);
                                        }
                                        if (serviceType != null) {
                                            typeTv.setText("服务类别  :  " + serviceType);
                                        }
                                        if (createDate != null) {
                                            // The last three characters are cut off, so a time
                                            // ending "10:20:30" shows as "10:20". This needs
                                            // createDate to be at least three characters long.
                                            timeSf = new StringBuffer(createDate);
                                            timeSf.delete(timeSf.length() - 3, timeSf.length());
                                            timeTv.setText("开票时间  :  " + timeSf);
                                        }
                                    } else {
                                        if (priceStr != null) {
                                            priceTv.setText("金额 (元):   " + priceStr);
                                        }
                                        if (serviceType != null) {
                                            typeTv.setText("服务类别:  " + serviceType);
                                        }
                                        if (createDate != null) {
                                            timeSf = new StringBuffer(createDate);
                                            timeSf.delete(timeSf.length() - 3, timeSf.length());
                                            timeTv.setText("开票时间:  " + timeSf);
                                        }
                                    }


                                    final List<BillingDetailBean.BodyBean.InvoiceStatusListBean> statusListBeans = detailBean.getBody().getInvoiceStatusList();
                                    // The list is reversed in place, so the adapter and bigNode
                                    // both see the server's last entry first; each entry is then
                                    // marked with setIsSz("1") before the adapter receives the
                                    // list.
                                    Collections.reverse(statusListBeans);

                                    for (int i = 0; i < statusListBeans.size(); i++) {
                                        statusListBeans.get(i).setIsSz("1");
                                    }

                                    adapter.setStatusList(statusListBeans);

                                    // setAdapter runs again on each load, rebinding the
                                    // RecyclerView to the updated lists and bill.
                                    adapter.setBill(detailBean);
                                    recycler.setAdapter(adapter);

                                    //收集节点类型为"0"的状态
                                    bigNode = new ArrayList<>();
                                    // Worked case: the server order A(0), B(1), C(0) reverses to
                                    // C, B, A, so bigNode becomes [C, A] and xisShow acts on C,
                                    // the latest type-0 status.
                                    if (statusListBeans.size() > 0) {
                                        for (int q1 = 0; q1 < statusListBeans.size(); q1++) {
                                            if (statusListBeans.get(q1).getNodeType().equals("0")) {
                                                bigNode.add(statusListBeans.get(q1).getStatus());
                                            }
                                        }
                                    }

                                    // Runs only after bigNode and the role fields are set. It
                                    // reveals controls but hides none of them individually except
                                    // reys, so callers that want stale buttons gone call
                                    // visibleGone before loadDatas.
                                    xisShow();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
        }
    }

    /**
     * Sends recallApply for billId and reloads on a success result. It does not call visibleGone
     * first, so only what xisShow sets during the reload changes.
     */
    private void reInvFlag() {
        if (!TextUtils.isEmpty(mToken)) {
            com.zhy.http.okhttp.OkHttpUtils
                    .get()
                    .url(Global.SERVER_URL + "/server/invoice/recallApply")
                    .addParams("invoiceId", billId)
                    .addHeader(Global.ACCESS_TOKEN, mToken)
                    .addHeader(Global.CONTENT_TYPE, Global.APPLICATION_JSON)
                    .build()
                    .execute(new com.zhy.http.okhttp.callback.StringCallback() {
                        @Override
                        public void onError(Call request, Exception e, int id) {
                            AllApplication.handleRequestError(e.getMessage(), activity);
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                if (jsonObject.optString(Global.RESULT).equals(Global.SUCCESS)) {
                                    ToastUtils.setCenter(BillingDetailActivity.this, "请求成功");
                                    loadDatas(billId);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
        }
    }

    /**
     * Opens InvoicingActivity with the formatted price, the raw comma-separated ticket ids,
     * invoiceId and the fixed "from" and "ck" values, under request code 10. onActivityResult
     * reloads only for request 101, so returning from this screen does not refresh.
     */
    private void rebb() {
        Bundle bundle = new Bundle();
        bundle.putString("from", "enginner");
        bundle.putString("price", priceStr);
        bundle.putString("ticketId", tickets);
        bundle.putString("ck", "ck");
        bundle.putString("invoiceId", invoiceId);
        goToForResult(BillingDetailActivity.this, InvoicingActivity.class, 10, bundle);
    }

    //按钮点击
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // Confirm-and-send: the positive button calls agreeBill with confirmInvoice, and
            // cancel only closes the dialog.
            case R.id.activity_billing_detail_agreeTv:
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("您确定同意开票吗?");
                builder.setMessage("同意开票后您需要为对方开具发票");
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        agreeBill(Global.SERVER_URL + "/server/invoice/confirmInvoice");
                        dialog.dismiss();
                    }
                });
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                    }
                });
                builder.show();

                break;
//            我不开
            case R.id.activity_billing_detail_refuseTv:
                gotoRecall(billId, "refusebill");
                break;

//          我要开
            case R.id.activity_billing_detail_agreexTv:
                // reagreeTv further down shows this same dialog and calls the same agreeReInvoice
                // endpoint.
                AlertDialog.Builder builder3 = new AlertDialog.Builder(this);
                builder3.setTitle("您确定同意重开发票吗?");
                builder3.setMessage("同意重开发票后需要等待客户寄回原发票,\n然后为客户开具新的发票");
                builder3.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        agreeBill(Global.SERVER_URL + "/server/invoice/agreeReInvoice");
                        dialog.dismiss();
                    }
                });
                builder3.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                    }
                });
                builder3.show();
                break;

            // Opens the reason screen with type "rekbill".
            case R.id.activity_billing_detail_rekTv:
                gotoRecall(billId, "rekbill");
                break;


            // Acceptance of the invoice goes to checkAcceptInvoice.
            case R.id.activity_billing_detail_agreekTv:
                AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
                builder1.setTitle("确定要验收发票吗?");
                builder1.setMessage("验收发票时请确认发票信息无误。");
                builder1.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        agreeBill(Global.SERVER_URL + "/server/invoice/checkAcceptInvoice");
                        dialog.dismiss();
                    }
                });
                builder1.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                    }
                });
                builder1.show();
                break;


            case R.id.activity_billing_detail_rehTv:
                gotoRecall(billId, "refusecheck");
                break;

            // agreehTv and reysTv share this dialog text and the getReturnInvoice endpoint.
            case R.id.activity_billing_detail_agreehTv:
                AlertDialog.Builder builder5 = new AlertDialog.Builder(this);
                builder5.setTitle("确定要验收发票吗?");
                builder5.setMessage("验收发票时请确认发票信息无误。");
                builder5.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        agreeBill(Global.SERVER_URL + "/server/invoice/getReturnInvoice");
                        dialog.dismiss();
                    }
                });
                builder5.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                    }
                });
                builder5.show();
                break;

            // Opens the reason screen with type "repeal".
            case R.id.activity_billing_detail_recallv:
                gotoRecall(billId, "repeal");
                break;

            // No confirmation dialog here; the request is sent on the first tap.
            case R.id.activity_billing_detail_reInvFlagv:
                reInvFlag();
                break;

            case R.id.activity_billing_detail_rebbTv:
                rebb();
                break;

            // Same dialog and endpoint as agreexTv above.
            case R.id.activity_billing_detail_reagreeTv:
                AlertDialog.Builder builder7 = new AlertDialog.Builder(this);
                builder7.setTitle("您确定同意重开发票吗?");
                builder7.setMessage("同意重开发票后需要等待客户寄回原发票,\n然后为客户开具新的发票");
                builder7.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        agreeBill(Global.SERVER_URL + "/server/invoice/agreeReInvoice");
                        dialog.dismiss();
                    }
                });
                builder7.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                    }
                });
                builder7.show();
                break;


            case R.id.activity_billing_detail_reysTv:
                AlertDialog.Builder builder8 = new AlertDialog.Builder(this);
                builder8.setTitle("确定要验收发票吗?");
                builder8.setMessage("验收发票时请确认发票信息无误。");
                builder8.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        agreeBill(Global.SERVER_URL + "/server/invoice/getReturnInvoice");
                        dialog.dismiss();
                    }
                });
                builder8.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                    }
                });
                builder8.show();
                break;

            case R.id.activity_billing_detail_intel_Ll:
                // More than one ticket id opens BillTicketDetailActivity with billId, from and
                // billperson, and only for the "kfbill" or "mybilled" sources. A single id opens
                // BillConTicDetailActivity for ticketList[0], passing the trimmed time and the
                // formatted price.
                if (ticketList != null && ticketList.length > 1) {
                    if (from != null && from.equals("kfbill")) {
                        Bundle bundle = new Bundle();
                        bundle.putString("invoiceId", billId);
                        bundle.putString("from", from);
                        bundle.putString("type", billperson);
                        goTo(BillingDetailActivity.this, BillTicketDetailActivity.class, bundle);
                    } else if (from.equals("mybilled")) {
                        Bundle bundle = new Bundle();
                        bundle.putString("invoiceId", billId);
                        bundle.putString("from", from);
                        bundle.putString("type", billperson);
                        goTo(BillingDetailActivity.this, BillTicketDetailActivity.class, bundle);
                    }
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString(Global.TICKET_ID, ticketList[0]);
                    bundle.putString("createDate", String.valueOf(timeSf));
                    bundle.putString("type", billperson);
                    bundle.putString("servicePrice", priceStr);
                    goTo(BillingDetailActivity.this, BillConTicDetailActivity.class, bundle);
                }
                break;

        }
    }

    /**
     * Shared sender for the dialog confirmations: it GETs the given endpoint with
     * invoiceId=billId. Only on a success result does it toast, hide every action control and
     * reload, so xisShow rebuilds the bottom area from the new state. A failed or non-success
     * reply leaves the buttons as they were.
     */
    private void agreeBill(String url) {
        if (!TextUtils.isEmpty(mToken)) {

            com.zhy.http.okhttp.OkHttpUtils
                    .get()
                    .url(url)
                    .addParams("invoiceId", billId)
                    .addHeader(Global.ACCESS_TOKEN, mToken)
                    .addHeader(Global.CONTENT_TYPE, Global.APPLICATION_JSON)
                    .build()
                    .execute(new com.zhy.http.okhttp.callback.StringCallback() {
                        @Override
                        public void onError(Call request, Exception e, int id) {
                            AllApplication.handleRequestError(e.getMessage(), activity);
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            Log.d("BillingDetail==", response);
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                if (jsonObject.optString(Global.RESULT).equals(Global.SUCCESS)) {
                                    ToastUtils.setCenter(BillingDetailActivity.this, "请求成功");
                                    visibleGone();
                                    loadDatas(billId);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
        }
    }

    /**
     * Hides the bottom area and every button or group that xisShow can reveal. Callers must run it
     * before a reload, because xisShow hides no single button except reys.
     */
    private void visibleGone() {
        viewRl.setVisibility(View.GONE);
        agreeTv.setVisibility(View.GONE);

        reLl.setVisibility(View.GONE);

        rekLl.setVisibility(View.GONE);

        rehLl.setVisibility(View.GONE);

        rebbTv.setVisibility(View.GONE);

        recallTv.setVisibility(View.GONE);

        reInvFlagTv.setVisibility(View.GONE);

        reys.setVisibility(View.GONE);

        reagreeTv.setVisibility(View.GONE);

    }

    /**
     * Chooses the bottom controls from bigNode's first status, the role in billperson ("1" or
     * "2"), reFlag, sendType and canReBill. With an empty bigNode, or any other role, it changes
     * nothing.
     */
    private void xisShow() {
        if (bigNode != null && bigNode.size() > 0) {
            final String s = bigNode.get(0);

            //判断页面底部是否可见
            if (billperson != null && billperson.equals("1")) {

                if (s.equals("待确认")) {
                    if (reFlag == 0) {
                        viewRl.setVisibility(View.VISIBLE);
                        agreeTv.setVisibility(View.VISIBLE);
                    } else {
                        viewRl.setVisibility(View.VISIBLE);
                        reLl.setVisibility(View.VISIBLE);
                    }
                } else if (s.equals("快递中")) {
                    if (reFlag == 0) {
                        viewRl.setVisibility(View.GONE);
                    } else {
                        if (!sendType) {
                            //展示验收按钮
                            viewRl.setVisibility(View.VISIBLE);
                            rehLl.setVisibility(View.VISIBLE);
                        } else {
                            //隐藏验收按钮
                            viewRl.setVisibility(View.GONE);
                        }
                    }

                } else if (s.equals("拒绝验收")) {
                    // When reFlag is not 1, this branch and the next one leave viewRl unchanged,
                    // so it keeps whatever visibility it had before the load.
                    if (reFlag == 1) {
                        reys.setVisibility(View.VISIBLE);
                        viewRl.setVisibility(View.VISIBLE);
                    }

                } else if (s.equals("您已拒绝重开发票申请")) {
                    if (reFlag == 1) {
                        viewRl.setVisibility(View.VISIBLE);
                        reagreeTv.setVisibility(View.VISIBLE);
                    }

                } else if (s.equals("线下取送中")) {
                    if (reFlag == 1) {
                        if (!sendType) {
                            viewRl.setVisibility(View.VISIBLE);
                            rehLl.setVisibility(View.VISIBLE);
                        } else {
                            viewRl.setVisibility(View.GONE);
                        }
                    } else {
                        viewRl.setVisibility(View.GONE);
                    }
                } else {
                    // Any other status hides the whole bottom area.
                    viewRl.setVisibility(View.GONE);
                }
            }


            if (billperson != null && billperson.equals("2")) {

                // Role "2", reFlag 0: the two pre-issue states show recallTv, "快递中" and "线下取送中"
                // show the rekLl group, and "已撤销" (revoked) shows rebbTv unless canReBill is "0".
                // A reFlag other than 0 or 1 leaves the bottom area untouched.
                if (reFlag == 0) {
                    if (s.equals("邦邦确认中") || s.equals("开票中")) {
                        viewRl.setVisibility(View.VISIBLE);
                        recallTv.setVisibility(View.VISIBLE);
                    } else if (s.equals("快递中")) {
                        viewRl.setVisibility(View.VISIBLE);
                        rekLl.setVisibility(View.VISIBLE);
                    } else if (s.equals("已撤销")) {
                        // Worked case: canReBill "0" hides the area, while "1" or any other value
                        // shows rebbTv.
                        if (canReBill.equals("0")) {
                            viewRl.setVisibility(View.GONE);
                        } else {
                            viewRl.setVisibility(View.VISIBLE);
                            rebbTv.setVisibility(View.VISIBLE);
                        }
                    } else if (s.equals("线下取送中")) {
                        viewRl.setVisibility(View.VISIBLE);
                        rekLl.setVisibility(View.VISIBLE);
                    } else {
                        viewRl.setVisibility(View.GONE);
                    }
                }

                // Role "2" reissue (reFlag 1): reInvFlagTv appears for the confirmation state, for
                // "请寄送发票" (please send the invoice) and for "已拒绝重开申请". The delivery states show
                // rekLl only when sendType is true, and "已拒绝验收" also hides reys.
                if (reFlag == 1) {
                    if (s.equals("邦邦确认中") || s.equals("请寄送发票")) {
                        viewRl.setVisibility(View.VISIBLE);
                        reInvFlagTv.setVisibility(View.VISIBLE);
                    } else if (s.equals("线下取送中")) {
                        if (sendType) {
                            viewRl.setVisibility(View.VISIBLE);
                            rekLl.setVisibility(View.VISIBLE);
                        } else viewRl.setVisibility(View.GONE);
                    }
                    else if (s.equals("已拒绝验收")) {
                        viewRl.setVisibility(View.GONE);
                        reys.setVisibility(View.GONE);

                    } else if (s.equals("开票中")) {
                        viewRl.setVisibility(View.GONE);
                    } else if (s.equals("快递中")) {
                        if (sendType) {
                            viewRl.setVisibility(View.VISIBLE);
                            rekLl.setVisibility(View.VISIBLE);
                        } else viewRl.setVisibility(View.GONE);
                    } else if (s.equals("已拒绝重开申请")) {
                        viewRl.setVisibility(View.VISIBLE);
                        reInvFlagTv.setVisibility(View.VISIBLE);
                    } else {
                        viewRl.setVisibility(View.GONE);
                    }
                }
            }

        }
    }

    /**
     * When the activity is reused, setIntent makes getIntent return the new intent. billId takes
     * the extra's "invoiceId" value rather than "billId", and a reload runs only when that value
     * is non-empty; visibleGone is not called first.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                billId = bundle.getString("invoiceId");
                if (!TextUtils.isEmpty(billId)) {
                    loadDatas(billId);
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // When onActivityStarted returns a notification-click result, its custom content is parsed
        // as JSON and its "invoiceId" replaces billId, with a reload when the value is non-empty.
        // Content that is not valid JSON only prints a stack trace.
        XGPushClickedResult click = XGPushManager.onActivityStarted(this);
        if (click != null) {
            String customContent = click.getCustomContent();
            try {
                JSONObject jsonObject = new JSONObject(customContent);
                billId = jsonObject.optString("invoiceId");
                if (!TextUtils.isEmpty(billId)) {
                    loadDatas(billId);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void setIofflineExpress(String phoneNumber) {
        // Stored first because callPhone reads mExpPhone once PermissionGen reports the CALL_PHONE
        // grant under request code 100, the same code callPhone and failPhone are bound to.
        mExpPhone = phoneNumber;
        kr.co.namee.permissiongen.PermissionGen.with(this)
                .addRequestCode(100)
                .permissions(new String[]{Manifest.permission.CALL_PHONE})
                .request();
    }

    /**
     * 获取到打电话的权限进行的操作
     */
    @PermissionSuccess(requestCode = 100)
    public void callPhone() {
        // ACTION_CALL places the call directly, which is why the CALL_PHONE grant has to come
        // first.
        Intent intent = new Intent(Intent.ACTION_CALL);
        Uri data = Uri.parse("tel:" + mExpPhone);
        intent.setData(data);
        startActivity(intent);
    }

    /**
     * 获取电话的权限失败
     */
    @kr.co.namee.permissiongen.PermissionFail(requestCode = 100)
    public void failPhone() {
        ToastUtils.showDialogToast(this, "没有拨打电话权限");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Forwards the system permission result to PermissionGen, which invokes the success or
        // fail method annotated for that request code.
        kr.co.namee.permissiongen.PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads only for request 101 (the reason screen) with result code 10. Buttons are hidden
        // first, and notifyDataSetChanged redraws the current list right away while the new one
        // loads.
        if (resultCode == 10 && requestCode == 101) {
            //刷新界面
            visibleGone();
            loadDatas(billId);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key follows the same rule as the back arrow, and the event is still passed on
        // to the superclass afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (Global.XG_BY_MAIN == 1) {
                finish();
            } else {
                ActivityCollector.finishAll();
                goTo(BillingDetailActivity.this, MainActivity.class);
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void setbilldetaildointerface(String status) {
        // Each status string reveals or hides one fixed set of controls. "refresh" reloads; "gone"
        // hides the same controls as visibleGone except reys and reagreeTv; "rebb" respects
        // canReBill as xisShow does; "measure" and "setting" change nothing. Unknown strings are
        // ignored.
        if (status != null && status.equals("visible")) {
            viewRl.setVisibility(View.VISIBLE);
            agreeTv.setVisibility(View.VISIBLE);
        } else if (status.equals("refresh")) {
            loadDatas(billId);
        } else if (status.equals("recall")) {
            viewRl.setVisibility(View.VISIBLE);
            recallTv.setVisibility(View.VISIBLE);
        } else if (status.equals("gone")) {
            viewRl.setVisibility(View.GONE);
            agreeTv.setVisibility(View.GONE);

            reLl.setVisibility(View.GONE);

            rekLl.setVisibility(View.GONE);

            rehLl.setVisibility(View.GONE);

            rebbTv.setVisibility(View.GONE);

            recallTv.setVisibility(View.GONE);

            reInvFlagTv.setVisibility(View.GONE);
        } else if (status.equals("kreh")) {
            viewRl.setVisibility(View.VISIBLE);
            rehLl.setVisibility(View.VISIBLE);
        } else if (status.equals("kre")) {
            viewRl.setVisibility(View.VISIBLE);
            reLl.setVisibility(View.VISIBLE);
        } else if (status.equals("bbrek")) {
            viewRl.setVisibility(View.VISIBLE);
            rekLl.setVisibility(View.VISIBLE);
        } else if (status.equals("reInvFlag")) {
            viewRl.setVisibility(View.VISIBLE);
            reInvFlagTv.setVisibility(View.VISIBLE);
        } else if (status.equals("rebb")) {
            // With canReBill "0" only rebbTv is hidden and viewRl keeps its state; otherwise both
            // the area and rebbTv are shown.
            if (canReBill != null && canReBill.equals("0")) {
                rebbTv.setVisibility(View.GONE);
            } else {
                viewRl.setVisibility(View.VISIBLE);
                rebbTv.setVisibility(View.VISIBLE);
            }
        } else if (status.equals("reagree")) {
            viewRl.setVisibility(View.VISIBLE);
            reagreeTv.setVisibility(View.VISIBLE);
        } else if (status.equals("measure")) {

        } else if (status.equals("setting")) {

        }
    }
}
