/*
 * Drives a list of saved invoice details on top of GenericListAdapter, in one of two modes picked
 * by the type given at construction. card lists invoice titles with tax numbers; any other value
 * lists consignees with address and consignee number. convert fills each row by mode and wires its
 * delete icon to a confirmation dialog, which calls deleteHistory. deleteHistory sends the removal
 * request to the mode's endpoint with the mode's id parameter; on success it drops the row
 * locally, calls loadHistories and redraws. Both requests need an open network and a stored access
 * token, or they stop with a network-error toast.
 */
package com.zalneno.dcone.engineer.bill.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalneno.dcone.engineer.Bean.mine.CardHistories;
import com.zalneno.dcone.engineer.Bean.mine.CardHistory;
import com.zalneno.dcone.engineer.Global.Global;
import com.zalneno.dcone.engineer.R;
import com.zalneno.dcone.engineer.adapter.GenericListAdapter;
import com.zalneno.dcone.engineer.utils.NetUtils;
import com.zalneno.dcone.engineer.utils.ShareUtils;
import com.zalneno.dcone.engineer.utils.ToastUtils;
import com.google.gson.Gson;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CardHistoryAdapter extends GenericListAdapter<CardHistory> {

    /**
     * Mode flag. Exactly card selects the invoice-title mode; null or any other value selects the
     * consignee mode.
     */
    private String type;
    /**
     * The endpoint and the query parameter name are fixed in the constructor, so deleteHistory
     * does not check the mode again for them.
     */
    private String url;
    private String idsParam;

    public CardHistoryAdapter(Context context, List<CardHistory> histories, int layoutId, String type) {
        super(context, histories, layoutId);
        this.type = type;
        // TextUtils.isEmpty covers both null and empty, so both fall into the consignee branch.
        if (!TextUtils.isEmpty(type) && type.equals("card")) {
            url = Global.SERVER_URL + "/server/invoice/removeInvoiceInfo";
            idsParam = "invoiceInfoIds";
        } else {
            url = Global.SERVER_URL + "/server/invoice/removeInvoiceConsignee";
            idsParam = "invoiceConsigneeIds";
        }
    }

    /**
     * Fetches the invoice-info list with the stored token. It dismisses the loading toast on any
     * response and shows the server message when the result field is not the success value.
     */
    private void loadHistories() {

        String token = ShareUtils.getString(context, Global.ACCESS_TOKEN, null);
        boolean isOpenNet = NetUtils.isOpenNetwork(context);
        if (!isOpenNet || TextUtils.isEmpty(token)) {
            ToastUtils.showDialogToast(context, R.string.net_error);
            return;
        }
        com.zhy.http.okhttp.OkHttpUtils
                .get()
                .url(Global.SERVER_URL + "/server/invoice/userInvoiceInfoList")
                .addHeader(Global.ACCESS_TOKEN, token)
                .addHeader(Global.CONTENT_TYPE, Global.APPLICATION_JSON)
                .build()
                .execute(new com.zhy.http.okhttp.callback.StringCallback() {
                    @Override
                    public void onError(okhttp3.Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        ToastUtils.dismissLoadingToast();
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String result = jsonObject.optString(Global.RESULT);
                            String message = jsonObject.optString(Global.MESSAGE);
                            // optString returns an empty string when result is missing, so such a
                            // response goes to the message branch instead of throwing.
                            if (result.equals(Global.SUCCESS)) {
                                CardHistories cardHistories =
                                        new Gson().fromJson(response, CardHistories.class);
                                if (cardHistories != null &&
                                        cardHistories.getBody() != null &&
                                        cardHistories.getBody().size() > 0) {

                                }
                            } else {
                                ToastUtils.showDialogToast(context, message);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * position is the one captured when the row was bound. It is used to remove the row once the
     * server confirms.
     */
    private void deleteHistory(CardHistory history, final int position) {
        String token = ShareUtils.getString(context, Global.ACCESS_TOKEN, null);
        boolean isOpenNet = NetUtils.isOpenNetwork(context);
        if (!isOpenNet||TextUtils.isEmpty(token)){
            ToastUtils.showDialogToast(context, R.string.net_error);
            return;
        }
        // The loading toast shown here is dismissed on every exit: the error callback, success,
        // server failure and parse failure.
        ToastUtils.showLoadingToast(context);
        com.zhy.http.okhttp.OkHttpUtils
                .get()
                .url(url)
                .addParams(idsParam, "card".equals(type) ? history.getInvoiceInfoId() : history.getInvoiceConsigneeId())
                .addHeader(Global.ACCESS_TOKEN, token)
                .addHeader(Global.CONTENT_TYPE, Global.APPLICATION_JSON)
                .build()
                .execute(new com.zhy.http.okhttp.callback.StringCallback() {
                    @Override
                    public void onError(okhttp3.Call call, Exception e, int id) {
                        ToastUtils.dismissLoadingToast();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String result = jsonObject.optString(Global.RESULT);
                            String message = jsonObject.optString(Global.MESSAGE);
                            if (result.equals(Global.SUCCESS)) {
                                ToastUtils.dismissLoadingToast();
                                // The local row is removed only after a success result, so a
                                // failed request leaves the list unchanged.
                                items.remove(position);
                                loadHistories();
                                notifyDataSetChanged();
                            } else {
                                ToastUtils.dismissLoadingToast();
                                ToastUtils.showDialogToast(context, message);
                            }
                        } catch (JSONException e) {
                            // A reply that is not valid JSON is reported to the user as a network
                            // error.
                            e.printStackTrace();
                            ToastUtils.dismissLoadingToast();
                            ToastUtils.showDialogToast(context, R.string.net_error);
                        }
                    }
                });
    }

    /**
     * Runs for each row. Both modes share the name and second text views, while the number view is
     * set only in consignee mode.
     */
    @Override
    public void convert(ViewHolder holder, final CardHistory item, final int position) {
        TextView textView_name = holder.findViewById(R.id.item_card_organizer_tv_corpname);
        TextView textView_taxNo = holder.findViewById(R.id.item_card_organizer_tv_corptax);
        TextView textView_number = holder.findViewById(R.id.item_card_organizer_tv_number);
        ImageView imageView = holder.findViewById(R.id.item_card_organizer_iv_delete);
        if (type != null && type.equals("card")) {
            textView_name.setText(item.getInvoiceTitle());
            textView_taxNo.setText(item.getTaxNo());
        } else {
            textView_name.setText(item.getConsignee());
            textView_taxNo.setText(item.getDestinationAddress());
            textView_number.setText(item.getConsigneeNumber());
        }
        // Each item carries its own delete-icon visibility, so whoever builds the list decides
        // which rows can be deleted.
        if (item.isDeleteVisible()) {
            imageView.setVisibility(View.VISIBLE);
        } else {
            imageView.setVisibility(View.GONE);
        }
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setMessage("确定要删除该记录吗?");
                // The positive slot carries the 取消 label and only dismisses. The 确定 label sits on
                // the negative button, and that is the button that runs deleteHistory.
                builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Passes the item and position captured at bind time.
                        deleteHistory(item, position);
                        dialog.dismiss();
                    }
                });
                builder.show();
            }
        });
    }
}
