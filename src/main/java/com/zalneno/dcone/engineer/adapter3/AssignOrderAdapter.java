/*
 * Binds each EngineerBean row of a list of engineer accounts either read-only (mode 0) or as
 * selectable checkboxes for assigning a ticket (mode 1). In mode 1, checking a box only updates
 * the bean. Unchecking first asks the server's judgeStartImp endpoint whether that engineer has
 * already started on the ticket, and re-checks the box if so. The bean's checked flag is the state
 * the caller reads back, and the CheckBox is redrawn from it on every bind. Team leaders get an
 * extra right-hand drawable in both modes.
 */
package com.zalneno.dcone.engineer.adapter3;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.zalneno.dcone.engineer.Bean.order.EngineerBean;
import com.zalneno.dcone.engineer.Global.Global;
import com.zalneno.dcone.engineer.R;
import com.zalneno.dcone.engineer.adapter.GenericListAdapter;
import com.zalneno.dcone.engineer.utils.NetUtils;
import com.zalneno.dcone.engineer.utils.ShareUtils;
import com.zalneno.dcone.engineer.utils.ToastUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AssignOrderAdapter extends GenericListAdapter<EngineerBean> {

    private int mode; //0为展示模式, 1为分单模式
    /**
     * Read once from ShareUtils in the constructor and sent as a request header on each uncheck
     * query; a token saved later is not seen by this adapter instance.
     */
    private String accessToken; //判断是否能打钩的accessToken
    /**
     * Sent with the employee id to judgeStartImp so the server answers for this ticket.
     */
    private String ticketId; //为获取是否可以被选中的ticketId
    private String orderStatus; //订单状态

    public AssignOrderAdapter(Context context, List<EngineerBean> objs, int layoutId, int mode, String ticketId, String orderStatus) {
        super(context, objs, layoutId);
        this.mode = mode;
        this.accessToken = ShareUtils.getString(context, Global.ACCESS_TOKEN, null);
        this.ticketId = ticketId;
        this.orderStatus = orderStatus;
    }

    @Override
    public void convert(ViewHolder helper, final EngineerBean item, int position) {
        final CheckBox checkBox = helper.findViewById(R.id.item_assign_order_enginner_checkbox);
        LinearLayout linearLayout = helper.findViewById(R.id.item_assign_order_engineer_ll);
        // Detaches the listener left by a recycled row before setChecked is called below;
        // otherwise restoring this row's state would fire the previous item's listener, which
        // could send a server request or overwrite that item's flag.
        checkBox.setOnCheckedChangeListener(null);

        // Only the exact string "1" marks a team leader; null or any other value clears the
        // drawable so a recycled row does not keep it.
        if (item.getIsTeamLeader() != null && item.getIsTeamLeader().equals("1")) {
            Drawable checkBoxDrawable = context.getResources().getDrawable(R.drawable.seleter_caption);
            // setCompoundDrawables uses the drawable's own bounds, so they are set to its
            // intrinsic size first; without bounds the icon would not be drawn.
            checkBoxDrawable.setBounds(0, 0, checkBoxDrawable.getIntrinsicWidth(), checkBoxDrawable.getIntrinsicHeight());
            checkBox.setCompoundDrawables(null, null, checkBoxDrawable, null);
            // Also flags the bean as team leader with the string "true", on every bind of such a
            // row.
            item.setSetTeamLeader("true");
        } else {
            checkBox.setCompoundDrawables(null, null, null, null);
        }

        if (mode == 1) {
            // Rows whose isSeek is not "1" are hidden with GONE, but they still get the listener
            // below.
            if (item.getIsSeek() != null && item.getIsSeek().equals("1")) {
                linearLayout.setVisibility(View.VISIBLE);
                // Accounts are numbered from 1: position 0 with login name x reads "账号1:  x".
                checkBox.setText("账号" + (position + 1) + ":  " + item.getLoginName());
                if (item.isChecked()) {
                    checkBox.setChecked(true);
                    item.setChecked(true);
                    item.setAccountId("账号");
                } else {
                    checkBox.setChecked(false);
                    item.setChecked(false);
                }
            } else {
                linearLayout.setVisibility(View.GONE);
            }
                // Attached only after the state is restored above, so the restore itself never
                // reaches this code.
                checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // Any toggle while orderStatus contains the acceptance-stage text is
                        // pushed back to unchecked with a dialog; the bean's flag is not touched
                        // on this path.
                        if (orderStatus.contains("验收")) { //订单进入验收阶段后, 不能安排给工程师
                            checkBox.setChecked(false);
                            ToastUtils.showDialogToast(context, "订单已进入审核阶段, 不能再分派给工程师");
                            return;
                        }
                        // Unchecking is not applied to the bean right away: the flag stays true
                        // until the server confirms that the engineer has not started work.
                        if (!isChecked) {
                            if (NetUtils.isOpenNetwork(context)) {
                                ToastUtils.showLoadingToast(context);
                                //如果已经钩选上了, 需要取消, 得做个判断
                                com.zhy.http.okhttp.OkHttpUtils.get().url(Global.SERVER_URL + "/server/enterprise/judgeStartImp") //judgeStartImp
                                        .addParams("ticketId", ticketId)
                                        .addParams("employeeId", item.getEmployeeId())
                                        .addHeader(Global.ACCESS_TOKEN, accessToken)
                                        .addHeader(Global.CONTENT_TYPE, Global.APPLICATION_JSON)
                                        .build()
                                        .execute(new com.zhy.http.okhttp.callback.StringCallback() {
                                            // Expects a JSON object whose "result" is "success"
                                            // and whose "body" is itself a JSON string holding
                                            // "isImplement".
                                            public void handleResponse(String response, int id) {
                                                ToastUtils.dismissLoadingToast();
                                                try {
                                                    JSONObject obj = new JSONObject(response);
                                                    String result = obj.optString("result");
                                                    if (result.equals("success")) {
                                                        String body = obj.optString("body");
                                                        JSONObject obj2 = new JSONObject(body);
                                                        String isImplement = obj2.optString("isImplement");
                                                        // "0" means work has not started, so the uncheck is
                                                        // accepted and the bean is cleared; the box is
                                                        // already unchecked.
                                                        if (isImplement.equals("0")) { //还没有进入执行阶段
                                                            item.setChecked(false);
                                                        } else { //已经进入了
                                                            // Re-checking fires the listener again with
                                                            // isChecked true, which runs the else branch below
                                                            // and sets the bean's flag and account marker.
                                                            checkBox.setChecked(true);
                                                            ToastUtils.showDialogToast(context, R.string.no_cancel_checked);
                                                            item.setChecked(true);
                                                        }
                                                    } else {
                                                        // Any non-success result restores the check, so the
                                                        // box matches the bean, which is still checked.
                                                        checkBox.setChecked(true);
                                                    }
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                    // A malformed response is treated like a refusal:
                                                    // the box is re-checked.
                                                    checkBox.setChecked(true);
                                                }
                                            }

                                            @Override
                                            public void onError(okhttp3.Call request, Exception e, int id) {
                                                ToastUtils.dismissLoadingToast();
                                                // A failed request also leaves the assignment in
                                                // place by re-checking the box.
                                                checkBox.setChecked(true);
                                            }

                                            @Override
                                            public void onResponse(String response, int id) {
                                                handleResponse(response, id);
                                            }
                                        });
                            } else {
                                // Offline, only a dialog is shown; no request is sent and the bean
                                // keeps its flag.
                                ToastUtils.showDialogToast(context, R.string.net_error);
                            }
                        } else {
                            // Checking needs no server round trip; the bean is marked and its
                            // accountId is set to the "账号" marker.
                            item.setChecked(isChecked);
                            item.setAccountId("账号");
                        }
                    }
                });
        } else  if (mode == 0){ //不可钩选, 只做展示
            checkBox.setText("账号" + (position + 1) + ":  " + item.getLoginName());
            checkBox.setEnabled(false);
            checkBox.setChecked(true);
        }
    }
}
