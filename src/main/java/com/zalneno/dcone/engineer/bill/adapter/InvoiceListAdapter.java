/*
 * Binds unbilled work orders into a selectable RecyclerView list. Each row has a checkbox whose
 * state is stored in the bean's addPrice field as 1 or 0. The hosting Activity must implement
 * InvoiceListInterface: every check change updates the bean and then calls
 * loadInvoiceListInterface so the host can react to the new selection. In mybilled mode the
 * checkbox is hidden. Tapping a row opens BillConTicDetailActivity with the ticket id, the
 * formatted invoice amount and the fixed type nobill.
 */
package com.zalneno.dcone.engineer.bill.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalneno.dcone.engineer.Bean.mine.MynoBillBean;
import com.zalneno.dcone.engineer.Global.Global;
import com.zalneno.dcone.engineer.R;
import com.zalneno.dcone.engineer.activity.mine.bill.BillConTicDetailActivity;
import com.zalneno.dcone.engineer.activity.mine.bill.InvoiceListInterface;
import com.zalneno.dcone.engineer.utils.CommonlyuUtils;

import java.util.List;

public class InvoiceListAdapter extends RecyclerView.Adapter<InvoiceListAdapter.InvoiceListHolder> {

    private List<MynoBillBean.BodyBean> items;
    private Context context;
    private String type;
    /**
     * The Activity passed to the constructor, cast to the callback type. An Activity that does not
     * implement InvoiceListInterface makes the constructor throw ClassCastException.
     */
    private InvoiceListInterface callback;

    public InvoiceListAdapter(Activity context, String type) {
        this.context = context;
        this.type = type;
        callback = (InvoiceListInterface) context;
    }

    @Override
    public InvoiceListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(InvoiceListHolder holder, int position) {
        bindHolder(holder, position);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * Stores the caller's list itself, so the addPrice flags written by the checkboxes land in the
     * caller's beans.
     */
    public void setItems(List<MynoBillBean.BodyBean> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public InvoiceListHolder inflateHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_invoice_list, parent, false);
        return new InvoiceListHolder(view);
    }


    /**
     * Reads one bean and fills the name, amount, red service-fee and place lines, then restores
     * the checkbox from addPrice.
     */
    public void bindHolder(final InvoiceListHolder holder, final int position) {
        if (type != null && type.equals("mybilled")) {
            holder.checkBox.setVisibility(View.GONE);
        }
        final String serviceName = items.get(position).getServiceName();
        final String revenue = CommonlyuUtils.cacelScien(items.get(position).getRevenue());
        // servicePrice and price are both the invoice amount after cacelScien. The first is shown
        // in the row; the second is formatted again for the detail screen.
        final String servicePrice = CommonlyuUtils.cacelScien(items.get(position).getInvoiceAmount());
        final String detailAddress = items.get(position).getDetailAddress();
        String s = items.get(position).getAddPrice();
        final String ticketId = items.get(position).getTicketId();
        final String price = CommonlyuUtils.cacelScien(items.get(position).getInvoiceAmount());
        if (serviceName != null) {
            holder.nameText.setText(serviceName);
        }
        if (revenue != null) {
            holder.revenueText.setText("金额(元) :      " + CommonlyuUtils.settleFormatMoney(revenue));
        }
        if (servicePrice != null) {
            SpannableString spannableString = new SpannableString("服务费(元) :  " + CommonlyuUtils.settleFormatMoney(servicePrice));
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.red_color));
            // Index 10 is the length of the label 服务费(元) :  (six label characters, a space, the
            // colon and two spaces). Only the fee after it is colored red.
            spannableString.setSpan(foregroundColorSpan, 10, spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            holder.contentText.setText(spannableString);
        }
        if (detailAddress != null) {
            holder.dateText.setText("实施地点 :     " + detailAddress);
        }

        // The listener is replaced before setChecked runs. That way the change triggered by
        // restoring this row's state reaches this row's listener, not the one left on a recycled
        // holder from another position.
        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // Checked maps to 1 and unchecked to 0 in addPrice, the same values read back
                // below. The host is told after each change.
                if (holder.checkBox.isChecked()) {
                    items.get(position).setAddPrice("1");
                    callback.loadInvoiceListInterface();
                } else if (!holder.checkBox.isChecked()) {
                    items.get(position).setAddPrice("0");
                    callback.loadInvoiceListInterface();
                }
            }
        });

        // Anything other than 1, null included, shows as unchecked. When the box's state actually
        // changes here, the listener above fires, writes the same value back and calls the host.
        if (s != null && s.equals("1")) {
            holder.checkBox.setChecked(true);
        } else {
            holder.checkBox.setChecked(false);
        }
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(context, BillConTicDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString(Global.TICKET_ID, ticketId);
                bundle.putString("servicePrice", CommonlyuUtils.settleFormatMoney(price));
                // The type sent is always nobill, not the adapter's own type.
                bundle.putString("type", "nobill");
                intent.putExtras(bundle);
                context.startActivity(intent, bundle);
            }
        });


    }


    /**
     * Caches the row views, including the selection checkbox and the clickable container.
     */
    class InvoiceListHolder extends RecyclerView.ViewHolder {
        TextView nameText, revenueText, contentText, dateText;
        CheckBox checkBox;
        LinearLayout container;

        public InvoiceListHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.item_choose_order_fp_service_name);
            revenueText = itemView.findViewById(R.id.item_choose_order_fp_service_revene);
            contentText = itemView.findViewById(R.id.item_choose_order_fp_service_content);
            dateText = itemView.findViewById(R.id.item_choose_order_fp_service_date);
            checkBox = itemView.findViewById(R.id.item_choose_order_fo_cb);
            container = itemView.findViewById(R.id.item_invoice_list_Ll);
        }
    }
}
