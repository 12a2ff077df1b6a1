/*
 * Shows invoice records in a RecyclerView, either issued invoices or pending applications,
 * according to the type passed to setItems together with the list. Each row shows the formatted
 * invoice amount, the formatted create date and the service type. Billing rows also show a status
 * whose color marks the finished ones. Tapping a row opens BillingDetailActivity with the record
 * id and the fixed origin kfbill.
 */
package com.zalneno.dcone.engineer.bill.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalneno.dcone.engineer.Bean.mine.BilledBean;
import com.zalneno.dcone.engineer.R;
import com.zalneno.dcone.engineer.activity.mine.bill.BillingDetailActivity;
import com.zalneno.dcone.engineer.utils.CommonlyuUtils;

import java.util.List;

/**
 * 发票列表中的已开发票和已申请发票信息
 */

public class BillingListAdapter extends RecyclerView.Adapter<BillingListAdapter.BillingListHolder> {

    private List<BilledBean.BodyBean> items;
    private Context context;
    /**
     * Set only through setItems, so it always matches the list on screen. billed hides the status
     * line and billing shows it.
     */
    private String type;

    public BillingListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public BillingListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(BillingListHolder holder, int position) {
        bindHolder(holder, position);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * The list and the mode change together, then the whole list is redrawn.
     */
    public void setItems(List<BilledBean.BodyBean> items, String type) {
        this.items = items;
        this.type = type;
        notifyDataSetChanged();
    }

    public BillingListHolder inflateHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_allbill_list, parent, false);
        return new BillingListHolder(view);
    }


    public void bindHolder(BillingListHolder holder, int position) {
        // cacelScien turns the invoice amount into a string before settleFormatMoney formats it.
        // Each text is set only when its source value is non-null; otherwise a recycled view keeps
        // the text it already had.
        String price = CommonlyuUtils.cacelScien(items.get(position).getInvoiceAmount());
        final String createDate = items.get(position).getCreateDate();
        String serviceType = items.get(position).getServiceType();
        String status = items.get(position).getInvoiceStatusText();
        final String id = items.get(position).getId();
        if (price != null) {
            holder.priceText.setText(CommonlyuUtils.settleFormatMoney(price));
        }
        if (createDate != null) {
            holder.timeText.setText(CommonlyuUtils.timeFormat(createDate));
        }
        if (serviceType != null) {
            holder.serviceTypeText.setText(serviceType);
        }
        if (type != null && type.equals("billed")) {
            holder.statusText.setVisibility(View.GONE);
        } else if (type.equals("billing")) {
            holder.statusText.setText(status);
            // The three terminal statuses (finished, revoked, application withdrawn) use the
            // completed color. Every other status, null included, gets the holder's original
            // colors back.
            if (status != null && (status.equals("已完结") || status.equals("已撤销") || status.equals("已撤回申请"))) {
                holder.statusText.setTextColor(context.getResources().getColor(R.color.order_my_status_wc));
            } else {
                holder.statusText.setTextColor(holder.statusDefaultColors);
            }
        }

        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, BillingDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("billId", id);
                // The origin is always sent as kfbill, whatever the list mode.
                bundle.putString("from", "kfbill");
                intent.putExtras(bundle);
                context.startActivity(intent, bundle);
            }
        });

    }


    class BillingListHolder extends RecyclerView.ViewHolder {
        TextView priceText, timeText, serviceTypeText,statusText;
        LinearLayout container;
        /**
         * The colors the status view had when it was inflated. They are kept so a recycled row
         * that was painted in the completed color can be reset.
         */
        ColorStateList statusDefaultColors;

        public BillingListHolder(View itemView) {
            super(itemView);
            priceText = itemView.findViewById(R.id.item_allbill_list_price_Tv);
            timeText = itemView.findViewById(R.id.item_allbill_list_time_contentTv);
            serviceTypeText = itemView.findViewById(R.id.item_allbill_list_serviceType_contentTv);
            container = itemView.findViewById(R.id.item_allbill_list_goLl);
            statusText = itemView.findViewById(R.id.item_allbill_list_statusTv);
            statusDefaultColors = statusText.getTextColors();
        }
    }
}
