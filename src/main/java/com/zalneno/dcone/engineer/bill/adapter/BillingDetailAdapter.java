/*
 * Renders an invoice's progress timeline in a RecyclerView, one row per entry of the status list,
 * using three row layouts chosen by each entry's node type: main node, logistics child node, or an
 * empty row. setStatusList makes one pass over the list and precomputes shared lookups: signed
 * positions, type-2 positions, and the main-node status carried onto each row. It also resets the
 * flags that limit the "check bill" button to one row. onBindViewHolder then styles each main row
 * (time, connector line, colours, action buttons) and child row (visible only when its isSz is
 * "1"), turning matched numbers in the text into tappable spans. The fold checkbox rewrites isSz
 * on the children and rebinds everything. Two actions send GET requests with the stored access
 * token, and the host Activity must implement both callback interfaces and supply the bill before
 * rows bind.
 */
package com.zalneno.dcone.engineer.bill.adapter;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalneno.dcone.engineer.Bean.mine.BillingDetailBean;
import com.zalneno.dcone.engineer.Global.Global;
import com.zalneno.dcone.engineer.R;
import com.zalneno.dcone.engineer.View.LineView;
import com.zalneno.dcone.engineer.activity.mine.bill.BillingDetaildoInterface;
import com.zalneno.dcone.engineer.activity.mine.bill.IOfflineExpress;
import com.zalneno.dcone.engineer.activity.mine.bill.InputExpressActivity;
import com.zalneno.dcone.engineer.activity.mine.bill.KhBillDetailActivity;
import com.zalneno.dcone.engineer.utils.CommonlyuUtils;
import com.zalneno.dcone.engineer.utils.ShareUtils;
import com.zalneno.dcone.engineer.utils.ToastUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import com.hyphenate.util.DensityUtil;
import okhttp3.Call;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

//发票流程adapter
public class BillingDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Host Activity; it resolves resources, builds dialogs and toasts, and is cast to Activity to
     * start the express-input screen for a result.
     */
    private Context context;
    /**
     * Scratch buffers shared by every bind; each bind with a parsable operation date replaces them
     * before they are shown.
     */
    private StringBuffer monthDay, hourMinute;
    private BillingDetailBean bill;
    private List<BillingDetailBean.BodyBean.InvoiceStatusListBean> statusList;
    /**
     * Rebuilt on each bind that needs clickable text; only the copy passed to setText matters
     * after the bind returns.
     */
    private SpannableString styledText;
    /**
     * Receives the number chosen in the "呼叫" dialog of either row type.
     */
    private IOfflineExpress offlineListener;
    /**
     * Told "refresh" after the server accepts the offline-delivery choice.
     */
    private BillingDetaildoInterface callback;
    /**
     * Positions whose nodeType is "2"; only the first entry is used, to split main rows into those
     * before it and those at or after it.
     */
    private List<Integer> foldIndexes;
    /**
     * Position to checkbox label, kept across view recycling so a row's folded or expanded label
     * survives rebinding; no entry means the default expanded label "折叠物流".
     */
    private Map<Integer, String> foldState = new HashMap<>();
    /**
     * Positions whose status contains "已签收"; a main row shows its fold checkbox when the row right
     * after it is in this list.
     */
    private List<Integer> signedIndexes;
    /**
     * Set once some row has claimed the check-bill button for "已提交"; cleared only by
     * setStatusList, so the claim lasts across scrolling.
     */
    private boolean tailShown;
    /**
     * Same single-claim flag for the "客户已提交" check-bill button.
     */
    private boolean customerSubmitShown;
    /**
     * Position that claimed the "已提交" button, letting that same row keep it when rebound; -1 means
     * unclaimed.
     */
    private int tailIndex = -1;
    /**
     * Position that claimed the "客户已提交" button; -1 means unclaimed.
     */
    private int customerSubmitIndex = -1;
    /**
     * Parallel to statusList: for each position, the status of the nearest main node at or before
     * it, or "" if none precedes it.
     */
    private List<String> nodeStatuses;
    private String token;


    /**
     * Throws ClassCastException unless the Activity implements both BillingDetaildoInterface and
     * IOfflineExpress, because both casts happen here.
     */
    public BillingDetailAdapter(Activity context,String token) {
        foldIndexes = new ArrayList<>();
        this.context = context;
        callback = (BillingDetaildoInterface) context;
        offlineListener = (IOfflineExpress) context;
        this.token = token;
    }

    /**
     * Does not notify; the bill must be set before any row binds, since onBindViewHolder reads
     * bill.getBody() for every row.
     */
    public void setBill(BillingDetailBean bill){
        this.bill = bill;
    }

    /**
     * Stores the list and rebuilds the lookups in one pass, also writing xLine into the beans.
     * Example: node types ["0","1","1","0","2"] give foldIndexes [4] and nodeStatuses
     * [s0,s0,s0,s3,s3], where sN is the status at N.
     */
    public void setStatusList(List<BillingDetailBean.BodyBean.InvoiceStatusListBean> statusList) {
        this.statusList = statusList;
        // foldIndexes is cleared even for a null list, while signedIndexes and nodeStatuses are
        // rebuilt only for a non-null one.
        foldIndexes.clear();
        if(statusList != null){
            signedIndexes = new ArrayList<>();
            nodeStatuses = new ArrayList<>();
            for (int i = 0; i < statusList.size(); i++) {
                if(statusList.get(i).getStatus() != null && statusList.get(i).getStatus().contains("已签收")){
                    signedIndexes.add(i);
                }
                // 记录节点类型为2的位置
                if(statusList.get(i).getNodeType() != null && statusList.get(i).getNodeType().equals("2")){
                    foldIndexes.add(i);
                }
                // 记录主节点的状态
                if(statusList.get(i).getNodeType() != null && statusList.get(i).getNodeType().equals("0")){
                    nodeStatuses.add(statusList.get(i).getStatus());
                } else {
                    // A non-main row inherits the previous row's carried status; a non-main first
                    // row gets "".
                    nodeStatuses.add(i > 0 ? nodeStatuses.get(i - 1) : "");
                }
                // 起止类型为0的节点标记xLine为1
                if(statusList.get(i).getStartStopType() != null && statusList.get(i).getStartStopType().equals("0")){
                    // Start-type main nodes begin expanded with the bent connector, matching the
                    // fold checkbox's default unchecked "折叠物流" state.
                    statusList.get(i).setxLine("1");
                }
            }
            // 循环完毕后重置查看账单按钮的显示标志
            tailShown = false;
            customerSubmitShown = false;
            tailIndex = -1;
            customerSubmitIndex = -1;
        }
        // Full refresh because the lookups above may change how every row draws.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows, so no bind ever runs against it.
        return statusList == null ? 0 :statusList.size();
    }

    // 在这3种不同的节点类型，设置viewtype分别显示：主节点/节点/空节点 三种布局
    @Override
    public int getItemViewType(int position) {
        // Maps nodeType "0" to view type 1 (main) and "1" to 2 (child); "2", null or anything else
        // falls to 3, the empty layout.
        String nodeType =  statusList.get(position).getNodeType();
        // onCreateViewHolder relies on these exact numbers to pick the layout.
        return nodeType !=null && nodeType.equals("0") ? 1 : nodeType != null && nodeType.equals("1")? 2 : 3;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Read for child rows, where "1" shows the row and anything else hides it.
        String isSz = statusList.get(position).getIsSz();
        String nodeType =  statusList.get(position).getNodeType();
        final String status =  statusList.get(position).getStatus();
        final String startStopType =  statusList.get(position).getStartStopType();
        // Bill-wide values are read per bind and captured as finals by the click listeners set
        // below.
        final String invoiceId = bill.getBody().getInvoiceId();
        final String invoiceNo = bill.getBody().getInvoiceNo();
        final String invoiceType = bill.getBody().getInvoiceType();
        final String invoiceTitle = bill.getBody().getInvoiceTitle();
        final String taxNo = bill.getBody().getTaxNo();
        final String destinationAddress = bill.getBody().getDestinationAddress();
        final String bankAccountNumber = bill.getBody().getBankAccountNumber();
        final String contactInformation = bill.getBody().getContactInformation();
        final String consignee = bill.getBody().getConsignee();
        final String consigneeNumber = bill.getBody().getConsigneeNumber();
        // String concatenation turns the getter's result into text, so a null result becomes the
        // text "null" and still passes the null check below.
        final String reInvFlag = bill.getBody().getReInvFlag()+"";
        final String billPerson = bill.getBody().getBillPerson();
        final String remarks = bill.getBody().getRemarks();
        // Read from shared preferences on each bind with a null default; both network actions are
        // skipped when it is empty.
        final String accessToken = ShareUtils.getString(context, Global.ACCESS_TOKEN, null);
        final String bankAccountName = bill.getBody().getBankAccountName();
        final String invoiceAmount = bill.getBody().getInvoiceAmount() + "";
        final String statusDesc = statusList.get(position).getStatusDesc();
        // Unspecified specs let the child row's layout measure at its natural size.
        int widthSpec = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        // 主节点
        if(holder instanceof MainViewHolder){
            // Main rows get a fixed 74dp height, the same length the timeline is drawn to.
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) ((MainViewHolder) holder).measureLayout.getLayoutParams();
            lp.width = LinearLayout.LayoutParams.MATCH_PARENT;
            lp.height = DensityUtil.dip2px(context,74);
            ((MainViewHolder) holder).measureLayout.setLayoutParams(lp);
            // 分割日期时间
            String date = statusList.get(position).getOperationDate();
            if(date != null) {
                // Only "date time" text is reformatted; text without a space leaves the previous
                // buffers untouched.
                String[] splitDate = date.split(" ");
                if(splitDate.length > 1) {
                    monthDay = new StringBuffer(splitDate[0]);
                    hourMinute = new StringBuffer(splitDate[1]);
                    // For a value shaped "YYYY-MM-DD HH:MM:SS", dropping the first five characters
                    // leaves "MM-DD".
                    monthDay.delete(0, 5);
                    // Dropping the last three characters leaves "HH:MM"; a time part shorter than
                    // three characters would throw here.
                    hourMinute.delete(hourMinute.length() - 3,hourMinute.length());
                }
            } else {
                // 操作时间为空时，控件显示为空
                monthDay = new StringBuffer("");
                hourMinute = new StringBuffer("");
            }
            // Always true for a MainViewHolder, since view type 1 is produced only for nodeType
            // "0".
            if(nodeType.equals("0")){
                if(monthDay !=null)
                    ((MainViewHolder) holder).openTime.setText(monthDay);
                else
                    ((MainViewHolder) holder).openTime.setText("");
                if(hourMinute !=null)
                    ((MainViewHolder) holder).closeTime.setText(hourMinute);
                else
                    ((MainViewHolder) holder).closeTime.setText("");
                ((MainViewHolder) holder).status.setText(status);
                // 通过startStopType控制单线 或 拐线显示
                if (statusList != null && position < statusList.size()) {
                    // 根据xLine判断是否显示拐线
                    if (startStopType != null && ( startStopType.equals("0"))) {
                        // With xLine "1" the line slants from 15dp to 30dp across, drawing the
                        // bend into expanded children; otherwise it is a straight line at 15dp.
                        // The line is then hidden for the listed submitted and reopen statuses and
                        // shown for all others.
                        if(statusList.get(position).getxLine() != null && statusList.get(position).getxLine().equals("1")) {
                            ((MainViewHolder) holder).timeline.setStartx(DensityUtil.dip2px(context,15));
                            ((MainViewHolder) holder).timeline.setStarty(0);
                            ((MainViewHolder) holder).timeline.setEndx(DensityUtil.dip2px(context,30));
                            ((MainViewHolder) holder).timeline.setEndy(DensityUtil.dip2px(context,74));
                            ((MainViewHolder) holder).timeline.invalidate();
                        } else {
                            ((MainViewHolder) holder).timeline.setStartx(DensityUtil.dip2px(context,15));
                            ((MainViewHolder) holder).timeline.setStarty(0);
                            ((MainViewHolder) holder).timeline.setEndx(DensityUtil.dip2px(context,15));
                            ((MainViewHolder) holder).timeline.setEndy(DensityUtil.dip2px(context,74));
                            ((MainViewHolder) holder).timeline.invalidate();
                        }
                    } else {
                        ((MainViewHolder) holder).timeline.setStartx(DensityUtil.dip2px(context,15));
                        ((MainViewHolder) holder).timeline.setStarty(0);
                        ((MainViewHolder) holder).timeline.setEndx(DensityUtil.dip2px(context,15));
                        ((MainViewHolder) holder).timeline.setEndy(DensityUtil.dip2px(context,74));
                        ((MainViewHolder) holder).timeline.invalidate();
                    }
                    // 以下状态隐藏底下线条
                    if (status.equals("已提交") || status.equals("重开发票待确认")
                            || status.equals("您已拒绝重开申请") || status.equals("已提交重开发票")
                            || status.equals("客户已提交重开申请") || status.equals("客户已提交")) {
                        ((MainViewHolder) holder).timeline.setVisibility(View.INVISIBLE);
                    } else {
                        ((MainViewHolder) holder).timeline.setVisibility(View.VISIBLE);
                    }
                }
                // 仅第一个点显示该视图
                if(statusList.size() > 0 && position == 0){
                    ((MainViewHolder) holder).divider.setVisibility(View.VISIBLE);
                } else {
                    ((MainViewHolder) holder).divider.setVisibility(View.GONE);
                }
                // 设置状态对应的按钮显示
                ((MainViewHolder) holder).sendExpress.setVisibility(View.GONE);
                ((MainViewHolder) holder).sendOffline.setVisibility(View.GONE);
                ((MainViewHolder) holder).urge.setVisibility(View.GONE);
                // 只有第一个点才根据状态显示按钮
                if(statusList.size() > 0 && position == 0){
                    // The first row alone carries the current status, so only it gets the
                    // highlighted colour and an action-specific icon. The express, offline and
                    // urge buttons were just hidden, so only the branches below turn them back on.
                    if(status.equals("线下取送中")){
                        ((MainViewHolder) holder).arrow.setImageResource(R.mipmap.icon_course_h);
                        ((MainViewHolder) holder).status.setTextColor(context.getResources().getColor(R.color.font_9));
                    }else {
                        ((MainViewHolder) holder).status.setTextColor(context.getResources().getColor(R.color.orange_color));
                    }
                    // status is dereferenced just above, so a null status would already have
                    // thrown before this check.
                    if(status != null && ( status.equals("客户已提交"))){
                        ((MainViewHolder) holder).arrow.setImageResource(R.mipmap.icon_course_h);
                        ((MainViewHolder) holder).checkBill.setVisibility(View.VISIBLE);
                    }else if(status.equals("待寄送")) {
                        ((MainViewHolder) holder).arrow.setImageResource(R.mipmap.icon_course_h);
                        ((MainViewHolder) holder).status.setTextColor(context.getResources().getColor(R.color.orange_color));
                        ((MainViewHolder) holder).sendExpress.setVisibility(View.VISIBLE);
                        ((MainViewHolder) holder).sendOffline.setVisibility(View.VISIBLE);
                    } else if (status.equals("待确认")) {
                        ((MainViewHolder) holder).arrow.setImageResource(R.mipmap.icon_course_h);
                        if (reInvFlag != null && (reInvFlag.equals("1"))) {
                        }
                    }else if (status.equals("已确认")){
                    }else if (status.equals("邦邦确认中")) {
                        ((MainViewHolder) holder).arrow.setImageResource(R.mipmap.icon_course_h);
                        ((MainViewHolder) holder).urge.setVisibility(View.VISIBLE);
                        if (reInvFlag != null && (reInvFlag.equals("1"))) {
                        }
                    } else if(status.equals("请寄送发票")) {
                        ((MainViewHolder) holder).arrow.setImageResource(R.mipmap.icon_course_h);
                        ((MainViewHolder) holder).status.setTextColor(context.getResources().getColor(R.color.orange_color));
                        ((MainViewHolder) holder).sendExpress.setVisibility(View.VISIBLE);
                        ((MainViewHolder) holder).sendOffline.setVisibility(View.VISIBLE);
                    } else if (status.equals("开票中")) {
                        ((MainViewHolder) holder).arrow.setImageResource(R.mipmap.icon_course_h);
                        ((MainViewHolder) holder).urge.setVisibility(View.VISIBLE);
                    } else if (status.equals("对方已确认")) {
                        ((MainViewHolder) holder).arrow.setImageResource(R.mipmap.icon_course_h);
                    } else if (status.equals("重开发票待确认")) {
                        ((MainViewHolder) holder).arrow.setImageResource(R.mipmap.icon_course_h);
                        ((MainViewHolder) holder).status.setTextColor(context.getResources().getColor(R.color.red_color));
                    } else if (status.equals("您已同意重开申请")) {
                        ((MainViewHolder) holder).arrow.setImageResource(R.mipmap.icon_course_h);
                    } else if (status.equals("快递中")) {
                        ((MainViewHolder) holder).arrow.setImageResource(R.mipmap.icon_course_h);

                        if (billPerson != null && (billPerson.equals("1"))) {
                            if (!bill.getBody().isSendType()) {
                            }
                        } else if (billPerson != null && billPerson.equals("2")) {
                        }
                    } else if (status.equals("已验收")) {
                        ((MainViewHolder) holder).arrow.setImageResource(R.mipmap.icon_course_h);
                        // 已完结状态，显示完结
                    } else if (status.equals("已完结")) {
                        ((MainViewHolder) holder).arrow.setImageResource(R.mipmap.icon_course_finish);
                        ((MainViewHolder) holder).status.setTextColor(context.getResources().getColor(R.color.allcolor));
                        ((MainViewHolder) holder).detail.setTextColor(context.getResources().getColor(R.color.allcolor));
                    } else if(status.equals("线下取送中")){
                        ((MainViewHolder) holder).arrow.setImageResource(R.mipmap.icon_course_h);
                        if(billPerson!=null && (billPerson.equals("1"))) {
                        }
                    }else if(status.equals("已撤销")){
                        ((MainViewHolder) holder).status.setTextColor(context.getResources().getColor(R.color.font_9));
                        ((MainViewHolder) holder).arrow.setImageResource(R.mipmap.icon_course_n);
                        if(billPerson!=null && (billPerson.equals("2"))) {
                        }
                    } else if (status.equals("您已拒绝重开发票申请")){
                        ((MainViewHolder) holder).arrow.setImageResource(R.mipmap.icon_course_error);
                        ((MainViewHolder) holder).status.setTextColor(context.getResources().getColor(R.color.red_color));
                        ((MainViewHolder) holder).detail.setTextColor(context.getResources().getColor(R.color.red_color));
                    } else if (status.equals("已撤回申请")) {
                        ((MainViewHolder) holder).arrow.setImageResource(R.mipmap.icon_course_n);
                        ((MainViewHolder) holder).status.setTextColor(context.getResources().getColor(R.color.font_9));
                    } else if (status.equals("已拒绝重开申请")) {
                        ((MainViewHolder) holder).arrow.setImageResource(R.mipmap.icon_course_error);
                        ((MainViewHolder) holder).status.setTextColor(context.getResources().getColor(R.color.red_color));
                    } else if (status.equals("已拒绝验收")) {
                        ((MainViewHolder) holder).arrow.setImageResource(R.mipmap.icon_course_error);
                        ((MainViewHolder) holder).status.setTextColor(context.getResources().getColor(R.color.red_color));
                        ((MainViewHolder) holder).detail.setTextColor(context.getResources().getColor(R.color.red_color));
                    } else if (status.equals("拒绝验收")) {
                        ((MainViewHolder) holder).status.setTextColor(context.getResources().getColor(R.color.red_color));
                        ((MainViewHolder) holder).detail.setTextColor(context.getResources().getColor(R.color.red_color));
                        ((MainViewHolder) holder).arrow.setImageResource(R.mipmap.icon_course_error);
                    } else {
                        ((MainViewHolder) holder).arrow.setImageResource(R.mipmap.icon_course_h);

                    }
                } else {
                    // Rows after the first start from this default: the "客户已提交" check-bill button
                    // shows while no row has claimed it, and the claim blocks below may override
                    // it.
                    if (status.equals("客户已提交") && !customerSubmitShown) {
                        ((MainViewHolder) holder).checkBill.setVisibility(View.VISIBLE);
                    } else {
                        ((MainViewHolder) holder).checkBill.setVisibility(View.GONE);
                    }
                    if (status.equals("客户已提交重开申请")) {
                        ((MainViewHolder) holder).status.setTextColor(context.getResources().getColor(R.color.font_9));
                    } else {
                        ((MainViewHolder) holder).status.setTextColor(context.getResources().getColor(R.color.font_9));
                    }
                    ((MainViewHolder) holder).arrow.setImageResource(R.mipmap.icon_course_n);
                    // 在第一个类型2节点之前，状态为 邦邦确认中 或 开票中 时显示催票按钮
                    if (foldIndexes != null && foldIndexes.size() > 0) {
                        // Only when some type-2 row exists: rows before the first one show the
                        // urge button for "开票中" and the other pending-confirmation status, and
                        // rows at or after it hide it.
                        if (position < foldIndexes.get(0)) {
                            if(status != null && (status.equals("邦邦确认中") || status.equals("开票中"))) {
                                ((MainViewHolder) holder).urge.setVisibility(View.VISIBLE);
                            }
                        } else {
                            ((MainViewHolder) holder).urge.setVisibility(View.GONE);
                        }
                        // 已提交/客户已提交状态只显示一个查看账单按钮
                        if (position < foldIndexes.get(0)) {
                            // Before the first type-2 row, "已提交" shows check-bill only if the row
                            // two places later is "已撤销" and no other row holds the claim. Example:
                            // rows 3 "已提交", 4 anything, 5 "已撤销" make row 3 claim it, with
                            // tailIndex 3.
                            if (status != null && status.equals("已提交") &&
                                    statusList.get(position+2).getStatus() != null &&
                                    statusList.get(position+2).getStatus().equals("已撤销") && (!tailShown || tailIndex == position)) {
                                ((MainViewHolder) holder).checkBill.setVisibility(View.VISIBLE);
                                tailShown = true;
                                tailIndex = position;
                            }
                        } else {
                            // From the first type-2 row on, "客户已提交" is checked before "已提交", each
                            // claimable once. The claimant keeps its button on rebinds through the
                            // index match, and every other row is hidden.
                            if(status != null && (status.equals("客户已提交")) && (!customerSubmitShown || customerSubmitIndex == position)) {
                                ((MainViewHolder) holder).checkBill.setVisibility(View.VISIBLE);
                                customerSubmitShown = true;
                                customerSubmitIndex = position;
                            } else if(status != null && (status.equals("已提交")) && (!tailShown || tailIndex == position)) {
                                ((MainViewHolder) holder).checkBill.setVisibility(View.VISIBLE);
                                tailShown = true;
                                tailIndex = position;
                            } else {
                                ((MainViewHolder) holder).checkBill.setVisibility(View.GONE);
                            }
                        }
                    }
                    // 客户已提交重开申请且前一状态为待确认时，标红显示
                    if(nodeStatuses != null && nodeStatuses.size() > 2 && nodeStatuses.get(position).equals("客户已提交重开申请")) {
                        // position is at least 1 in this branch, so the previous entry exists. The
                        // row turns red when its carried status is the reopen request and the row
                        // before carries "待确认".
                        if (nodeStatuses.get(position-1).equals("待确认")) {
                            ((MainViewHolder) holder).status.setTextColor(ContextCompat.getColor(context, R.color.red_color));
                            ((MainViewHolder) holder).detail.setTextColor(ContextCompat.getColor(context, R.color.red_color));
                        }
                    }
                }
                // 匹配状态描述中的电话号码，设置可点击的SpannableString
                final Map patterns = CommonlyuUtils.patternFormat(statusDesc,"0000-00000000");
                // A null description clears the detail text so a recycled view does not show old
                // text.
                if(statusDesc != null) {
                    if (patterns != null && patterns.size() > 0) {
                        styledText = new SpannableString(statusDesc);

                        // Raw Map types force the casts on each entry.
                        for (Object object : patterns.entrySet()) {
                            Map.Entry entry = (Map.Entry) object;
                            // Unboxes the key as the span's start offset; the map lookups in the
                            // click handler use the same key.
                            final int start = (int) entry.getKey();
                            String value = (String) entry.getValue();
                            ClickableSpan clickableSpan = new ClickableSpan() {
                                @Override
                                public void onClick(View view) {
                                    AlertDialog.Builder dialog = new AlertDialog.Builder(context);
                                    // The dialog title is the matched text, and confirming hands
                                    // that same text to the host through offlineListener.
                                    dialog.setTitle((CharSequence) patterns.get(start));
                                    dialog.setPositiveButton("呼叫", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialoginterface, int i) {
                                            dialoginterface.dismiss();
                                            offlineListener.setIofflineExpress((String)patterns.get(start));
                                        }
                                    });
                                    dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialoginterface, int i) {
                                            dialoginterface.dismiss();
                                        }
                                    });
                                    dialog.show();
                                }

                                // 对TextPaint进行配置
                                @Override
                                public void updateDrawState(TextPaint ds) {
                                    // Keeps the default span drawing, then overrides colour and
                                    // underline.
                                    super.updateDrawState(ds);
                                    ds.setColor(ContextCompat.getColor(context,R.color.certificate_color_blue));    //设置文字颜色
                                    ds.setUnderlineText(false);      //不显示下划线
                                }
                            };
                            // The span covers exactly the matched text, from its offset to offset
                            // plus its length.
                            styledText.setSpan(clickableSpan, start, start + value.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                        ((MainViewHolder) holder).detail.setMovementMethod(LinkMovementMethod.getInstance());
                        ((MainViewHolder) holder).detail.setText(styledText);
                    } else if (statusDesc.contains("#*#")) {
                        // A tracking number is wrapped as "#*#number#*#". Example: "xx#*#12345#*#"
                        // gives start 2 and end 10.
                        final int start = statusDesc.indexOf("#*#");
                        final int end       = statusDesc.lastIndexOf("#*#");
                        // replace strips every marker, so the example displays "xx12345".
                        styledText = new SpannableString(statusDesc.replace("#*#", ""));
                        //为快递单号设置点击复制事件
                        if (end > start) {
                            // The span runs from start to end-3 because the first marker's three
                            // characters are gone from the shown text; in the example it covers
                            // [2,7), which is "12345".
                            styledText.setSpan(new ClickableSpan() {
                                @Override
                                public void onClick(View view) {
                                    // Get clipboard manager
                                    ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                                    // Set clipboard text
                                    cm.setText(statusDesc.substring(start+3,end));
                                    // The copied text is substring(start+3, end) of the raw
                                    // description, which is "12345" in the example.
                                    ToastUtils.showDialogToast(context,"快递单号复制成功");
                                }

                                // 对TextPaint进行配置
                                @Override
                                public void updateDrawState(TextPaint ds) {
                                    super.updateDrawState(ds);
                                    ds.setColor(ContextCompat.getColor(context,R.color.certificate_color_blue));    //设置文字颜色
                                    ds.setUnderlineText(false);      //不显示下划线
                                }
                            }, start, end-3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                        ((MainViewHolder) holder).detail.setMovementMethod(LinkMovementMethod.getInstance());
                        ((MainViewHolder) holder).detail.setText(styledText);

                    }
                    else {
                        ((MainViewHolder) holder).detail.setText(statusDesc);
                    }
                } else {
                    ((MainViewHolder) holder).detail.setText("");
                }
                // 查看账单，传递账单详情
                ((MainViewHolder) holder).checkBill.setOnClickListener(new View.OnClickListener() {
                    // Passes the bill's fields to KhBillDetailActivity under fixed keys that the
                    // receiving screen must read with the same names; the detail line is always
                    // "服务费".
                    @Override
                    public void onClick(View v) {
                        Intent ib = new Intent(context, KhBillDetailActivity.class);
                        Bundle b = new Bundle();
                        b.putString("typeStr",invoiceType);
                        b.putString("headStr",invoiceTitle);
                        b.putString("codeStr",taxNo);
                        b.putString("aphoneStr",destinationAddress);
                        b.putString("accountStr",bankAccountNumber);
                        b.putString("sendaddressStr",contactInformation);
                        b.putString("sendpnameStr",consignee);
                        b.putString("phoneStr",consigneeNumber);
                        b.putString("billdetailStr","服务费");
                        b.putString("priceStr",invoiceAmount);
                        b.putString("addconStr",remarks);
                        b.putString("bankname",bankAccountName);
                        ib.putExtras(b);
                        context.startActivity(ib, b);
                    }
                });

                // 快递单提交
                ((MainViewHolder) holder).sendExpress.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The invoice number travels as "billId"; the result for request code 101
                        // arrives in the host Activity's onActivityResult.
                        Intent intent = new Intent(context, InputExpressActivity.class);
                        Bundle b = new Bundle();
                        b.putString("billId",invoiceNo);
                        intent.putExtras(b);
                        ((Activity)context).startActivityForResult(intent,101,b);

                    }
                });

                // 确认选择线下取送方式
                ((MainViewHolder) holder).sendOffline.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Asks for confirmation first; the request goes out only on "确认" and only
                        // with a non-empty token.
                        AlertDialog.Builder dialog = new AlertDialog.Builder(context);
                        dialog.setTitle("确认选择线下取送方式吗?");
                        String numberStr = "如果选择线下取送,请您与对方沟通取送方式确认取送地址等信息。";
                        dialog.setMessage(numberStr);
                        dialog.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialoginterface, int i) {
                                if(!TextUtils.isEmpty(accessToken)) {
                                    sendOfflineInvoice(invoiceId,accessToken);
                                }
                                dialoginterface.dismiss();
                            }
                        });
                        dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialoginterface, int i) {
                                dialoginterface.dismiss();
                            }
                        });
                        dialog.show();
                    }
                });
                ((MainViewHolder) holder).urge.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Fires one urge request per tap with a non-empty token; the server's
                        // reply decides the toast.
                        if(!TextUtils.isEmpty(accessToken)) {
                            urgeInvoice(invoiceId,accessToken);
                        }
                    }
                });
            }
            // With no signed rows at all, the checkbox visibility is left as the layout or a
            // recycled view had it.
            if(signedIndexes.size() > 0){
                // The checkbox sits on the main row right before a signed child, so with row 3
                // signed, row 2 shows it.
                if(signedIndexes.contains(position + 1)) {
                    ((MainViewHolder) holder).expressCheck.setVisibility(View.VISIBLE);
                } else {
                    ((MainViewHolder) holder).expressCheck.setVisibility(View.GONE);
                }
            }
            // 对每个已签收的节点ckeckbox设置Tag依次对应position位置
            ((MainViewHolder) holder).expressCheck.setTag(position);
            // 默认展开显示 还原折叠显示文本状态 ：取消选择则 显示物流，反之折叠物流
            if (!TextUtils.isEmpty(foldState.get(position))){
                ((MainViewHolder) holder).expressCheck.setText(foldState.get(position));
            } else {
                ((MainViewHolder) holder).expressCheck.setText("折叠物流");
            }
            // 点击展开/折叠物流
            String checkState = (((MainViewHolder) holder).expressCheck.getText()).toString().trim();
            // The label is the source of truth: "折叠物流" means currently expanded, so the box is
            // unchecked, and any other label means folded and checked.
            if (!TextUtils.isEmpty(checkState) && checkState.equals("折叠物流")) {
                ((MainViewHolder) holder).expressCheck.setChecked(false);
            } else {
                ((MainViewHolder) holder).expressCheck.setChecked(true);
            }
            ((MainViewHolder) holder).expressCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // 必须要加上isPressed的判断，因为在adapter复用时，刷新适配器会调用onCheckedChanged函数，从而导致异常产生
                    if(buttonView.isPressed()) {
                        // The tag is the position set during this bind and is used as the key for
                        // foldState.
                        int tag = (int) ((MainViewHolder) holder).expressCheck.getTag();
                        String checkState = (((MainViewHolder) holder).expressCheck.getText()).toString().trim();
                        // Folding stores the opposite label, hides child rows up to the next main
                        // node and straightens this row's line. Example: main 0, children 1 and 2,
                        // main 3 hides rows 1 and 2 and stops at 3.
                        if (!TextUtils.isEmpty(checkState) && checkState.equals("折叠物流")) {
                            foldState.put(tag, "显示物流");
                            // 折叠：将到下一个主节点为止的子节点isSz置为0
                            for (int i = position + 1; i < statusList.size(); i++) {
                                // Type-2 rows are passed over without stopping; only a type "0"
                                // row ends the scan. A null nodeType throws here.
                                if(statusList.get(i).getNodeType().equals("1")) {
                                    statusList.get(i).setIsSz("0");
                                }
                                if(statusList.get(i).getNodeType().equals("0")){
                                    break;
                                }
                            }
                            statusList.get(position).setxLine("0");
                            // A full rebind makes the child rows apply their new isSz and this row
                            // redraw its connector.
                            notifyDataSetChanged();
                        } else {
                            // Expanding restores "折叠物流", shows the same range of child rows, and
                            // brings back the bent line.
                            foldState.put(tag, "折叠物流");
                            // 展开：将到下一个主节点为止的子节点isSz置为1
                            for(int i = position + 1; i < statusList.size(); i++) {
                                if(statusList.get(i).getNodeType().equals("1")) {
                                    statusList.get(i).setIsSz("1");
                                }
                                if (statusList.get(i).getNodeType().equals("0")) {
                                    break;
                                }
                            }
                            statusList.get(position).setxLine("1");
                            notifyDataSetChanged();
                        }
                    }
                }
            });

        } else if (holder instanceof PartViewHolder){
            // Visibility comes only from isSz: from the data at first, then from the fold handler.
            if(isSz != null && isSz.equals("1")) {
                ((PartViewHolder) holder).measureLayout.setVisibility(View.VISIBLE);
            } else {
                ((PartViewHolder) holder).measureLayout.setVisibility(View.GONE);
            }
            // 只执行节点类型1的情况
            if(nodeType.equals("1")) {
                // Same "date time" split as for main rows, writing the shared buffers.
                String date = statusList.get(position).getOperationDate();
                if(date != null) {
                    String[] splitDate = date.split(" ");
                    if(splitDate.length > 1) {
                        monthDay = new StringBuffer(splitDate[0]);
                        hourMinute = new StringBuffer(splitDate[1]);
                        monthDay.delete(0, 5);
                        hourMinute.delete(hourMinute.length() - 3,hourMinute.length());
                    }
                } else {
                    monthDay = new StringBuffer("");
                    hourMinute = new StringBuffer("");
                }
                ((PartViewHolder) holder).openTime.setText(monthDay);
                ((PartViewHolder) holder).closeTime.setText(hourMinute);
                ((PartViewHolder) holder).measureLayout.measure(widthSpec,heightSpec);

                // Start-stop type "1" slants the line from 15dp to x 0 over 70dp; otherwise it
                // stays straight at 15dp.
                if (startStopType != null && ( startStopType.equals("1"))) {
                    ((PartViewHolder) holder).timeline.setStartx(DensityUtil.dip2px(context,15));
                    ((PartViewHolder) holder).timeline.setStarty(0);
                    ((PartViewHolder) holder).timeline.setEndx(0);
                    ((PartViewHolder) holder).timeline.setEndy(DensityUtil.dip2px(context,70));
                    ((PartViewHolder) holder).timeline.invalidate();
                } else {
                    ((PartViewHolder) holder).timeline.setStartx(DensityUtil.dip2px(context,15));
                    ((PartViewHolder) holder).timeline.setStarty(0);

                    ((PartViewHolder) holder).timeline.setEndx(DensityUtil.dip2px(context,15));
                    ((PartViewHolder) holder).timeline.setEndy(DensityUtil.dip2px(context,70));
                    ((PartViewHolder) holder).timeline.invalidate();
                }
                // 第一个点显示该视图
                if(statusList.size() > 0 && position == 0){
                    ((PartViewHolder) holder).divider.setVisibility(View.VISIBLE);
                }
                // 显示物流状态信息，对带电话的进行提取点击打电话
                final Map patterns = CommonlyuUtils.patternFormat(status,"((17[0-9])|(14[0-9])|(13[0-9])|(15[^4,\\D])|(18[0-9]))\\d{8}");
                // An empty status leaves the detail text as it was, so a recycled row may keep
                // earlier text.
                if(!TextUtils.isEmpty(status)){
                    styledText = new SpannableString(status);
                    // Unlike the main-row path, this assumes patternFormat never returns null.
                    if (patterns.size() > 0) {
                        // 为每个电话号码设置点击呼叫
                        for (Object object : patterns.entrySet()) {
                            Map.Entry entry = (Map.Entry) object;
                            final int start = (int) entry.getKey();
                            // The span length is fixed at 11 because every match of the pattern
                            // above is exactly 11 characters long.
                            styledText.setSpan(new ClickableSpan() {
                                @Override
                                public void onClick(View view) {
                                    AlertDialog.Builder dialog = new AlertDialog.Builder(context);
                                    // As in the main rows, confirming "呼叫" passes the matched
                                    // number to the host.
                                    dialog.setTitle((CharSequence) patterns.get(start));
                                    dialog.setPositiveButton("呼叫", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialoginterface, int i) {
                                            dialoginterface.dismiss();
                                            offlineListener.setIofflineExpress((String)patterns.get(start));
                                        }
                                    });
                                    dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialoginterface, int i) {
                                            dialoginterface.dismiss();
                                        }
                                    });
                                    dialog.show();
                                }

                                // 对TextPaint进行配置
                                @Override
                                public void updateDrawState(TextPaint ds) {
                                    super.updateDrawState(ds);
                                    ds.setColor(ContextCompat.getColor(context,R.color.certificate_color_blue));    //设置文字颜色
                                    ds.setUnderlineText(false);      //不显示下划线
                                }
                            }, start, start + 11, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                        ((PartViewHolder) holder).detail.setMovementMethod(LinkMovementMethod.getInstance());
                        ((PartViewHolder) holder).detail.setText(styledText);
                    } else {
                        ((PartViewHolder) holder).detail.setText(status);
                    }
                }
            }

        }
    }

    /**
     * View types 1 and 2 get the main and child layouts; everything else gets the empty layout,
     * which is never bound to data.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View mItemView;
        LayoutInflater inflater = LayoutInflater.from(context);
        RecyclerView.ViewHolder holder;
        if(viewType == 1) {
            mItemView = inflater.inflate(R.layout.item_billing_detail_main,parent,false);
            holder = new MainViewHolder(mItemView);
        } else if (viewType == 2){
            mItemView = inflater.inflate(R.layout.item_billing_detail_part,parent,false);
            holder = new PartViewHolder(mItemView);
        } else {
            mItemView = inflater.inflate(R.layout.item_billing_detail_noview,parent,false);
            holder = new NoViewHolder(mItemView);
        }
        return holder;

    }
    // 空数据根节点
    class NoViewHolder extends RecyclerView.ViewHolder {

        /**
         * Holds no views; onBindViewHolder has no branch for it, so these rows display only their
         * layout.
         */
        public NoViewHolder(View itemView) {
            super(itemView);
        }
    }
    //子节点
    class PartViewHolder extends RecyclerView.ViewHolder {
        TextView  openTime,closeTime,detail;
        LineView timeline ;
        ImageView arrow;
        View divider;
        RelativeLayout measureLayout;
        /**
         * Looks up the child row's views once per holder so rebinding avoids repeated findViewById
         * calls.
         */
        public PartViewHolder(View itemView) {
            super(itemView);
            openTime = itemView.findViewById(R.id.item_billing_detail_part_otimeTv);
            closeTime = itemView.findViewById(R.id.item_billing_detail_part_ttimeTv);
            detail = itemView.findViewById(R.id.item_billing_detail_part_detailTv);
            arrow = itemView.findViewById(R.id.item_billing_detail_part_arr);
            timeline = itemView.findViewById(R.id.item_billing_detail_part_lineview);
            measureLayout = itemView.findViewById(R.id.item_billing_detail_part_measureRl);
            divider  = itemView.findViewById(R.id.item_billing_detail_part_partview);
        }
    }
    //主节点
    class MainViewHolder extends RecyclerView.ViewHolder {
        TextView  openTime,closeTime,status,detail,checkBill,sendExpress,sendOffline,urge;
        LineView timeline ;
        ImageView arrow ;
        View divider ;
        RelativeLayout measureLayout;
        CheckBox expressCheck;
        /**
         * Looks up the main row's views once, including the action buttons and fold checkbox that
         * onBindViewHolder rewires on every bind.
         */
        public MainViewHolder(View itemView) {
            super(itemView);
            openTime = itemView.findViewById(R.id.item_billing_detail_main_otimeTv);
            closeTime = itemView.findViewById(R.id.item_billing_detail_main_ttimeTv);
            status = itemView.findViewById(R.id.item_billing_detail_main_statusTv);
            detail = itemView.findViewById(R.id.item_billing_detail_main_detailTv);
            checkBill = itemView.findViewById(R.id.item_billing_detail_main_checkbillTv);
            sendExpress = itemView.findViewById(R.id.item_billing_detail_main_sendk_Tv);
            sendOffline = itemView.findViewById(R.id.item_billing_detail_main_sendx_Tv);
            timeline = itemView.findViewById(R.id.item_billing_detail_main_lineview);
            arrow = itemView.findViewById(R.id.item_billing_detail_main_arr);
            measureLayout = itemView.findViewById(R.id.item_billing_detail_main_measureRl);
            urge = itemView.findViewById(R.id.item_billing_detail_main_urge_Tv);
            divider = itemView.findViewById(R.id.item_billing_detail_main_view);
            expressCheck = itemView.findViewById(R.id.item_invoice_detail_cb_express);
        }
    }
    /*
  催票
   */
    private void urgeInvoice(String invoiceId,String accessToken){
        // GET with the invoice id as a query parameter and the token in a header, whose name comes
        // from Global.
        OkHttpUtils.get().url(Global.SERVER_URL + "/server/invoice/urgeInvoice")
                .addParams("invoiceId",invoiceId)
                .addHeader(Global.ACCESS_TOKEN,accessToken)
                .addHeader(Global.CONTENT_TYPE,Global.APPLICATION_JSON)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call request, Exception e, int id) {
                        ToastUtils.setCenter(context,"网络异常,请稍后重试");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // Runs on OkHttpUtils' delivery thread, where the toasts below are shown.
                        handleResponse(response,id);
                    }

                    public void handleResponse(String content, int id) {
                        try {
                            JSONObject result = new JSONObject(content);
                            // optString returns "" for a missing field, so a reply without a
                            // result counts as failure.
                            if(result.optString(Global.RESULT).equals(Global.SUCCESS)){
                                ToastUtils.setCenter(context,"催票成功,催票信息已发给对方");
                            }else {
                                // Every non-success reply shows the daily-limit message, whatever
                                // the server's actual reason.
                                ToastUtils.setCenter(context,"一天最多催票三次哦");
                            }
                        } catch (JSONException e) {
                            // Unparsable replies are only logged, and the user sees no message.
                            e.printStackTrace();
                        }
                    }
                });
    }
    /*
    发票 -- 线下取送
     */
    private void sendOfflineInvoice(String invoiceId,String accessToken){
        // Same request shape as urgeInvoice, sent to the offline-delivery endpoint.
        OkHttpUtils.get().url(Global.SERVER_URL + "/server/invoice/offLineSendInvoice")
                .addParams("invoiceId",invoiceId)
                .addHeader(Global.ACCESS_TOKEN,accessToken)
                .addHeader(Global.CONTENT_TYPE,Global.APPLICATION_JSON)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call request, Exception e, int id) {
                        ToastUtils.setCenter(context,"网络异常,请稍后重试");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        handleResponse(response,id);
                    }

                    public void handleResponse(String content, int id) {
                        try {
                            JSONObject result = new JSONObject(content);
                            if(result.optString(Global.RESULT).equals(Global.SUCCESS)){
                                // Only a successful reply triggers the host's refresh; failures
                                // and network errors leave the timeline unchanged.
                                callback.setbilldetaildointerface("refresh");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
}
