/*
 * Binds the work-order rows listed under an invoice into a RecyclerView, using one of two layouts
 * chosen by the source string given at construction: kfbill or mybilled. The owner creates the
 * adapter and then calls setItems, which stores the list and redraws; until then getItemCount
 * reports zero. onCreateViewHolder and onBindViewHolder only delegate to inflateHolder and
 * bindHolder, where each row's fields are read from its BodyBean and written to the holder's text
 * views. Tapping a row in either layout opens BillConTicDetailActivity with the ticket id, a
 * formatted amount, the create date when present and the type from the constructor.
 */
package com.zalneno.dcone.engineer.bill.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalneno.dcone.engineer.Bean.mine.BillTicketDetailBean;
import com.zalneno.dcone.engineer.R;
import com.zalneno.dcone.engineer.activity.mine.bill.BillConTicDetailActivity;
import com.zalneno.dcone.engineer.utils.CommonlyuUtils;

import java.util.List;

/**
 * 发票中的工单列表，source 为 kfbill 或 mybilled 时显示方式不同
 */

public class BillTicketDetailAdapter extends RecyclerView.Adapter<BillTicketDetailAdapter.BillTicketDetailHolder> {

    /**
     * Rows to show. This is null until setItems is called, and getItemCount treats null as an
     * empty list.
     */
    private List<BillTicketDetailBean.BodyBean> items;
    private Context context;
    /**
     * Passed unchanged to the detail screen under the key type; the row binding itself never reads
     * it.
     */
    private String type;
    /**
     * Selects the row layout in bindHolder. A non-null value other than kfbill or mybilled leaves
     * the row's views as they were inflated or recycled.
     */
    private String source;

    public BillTicketDetailAdapter(Context context,String source,String type) {
        this.context = context;
        this.source = source;
       this.type = type;
    }

    @Override
    public BillTicketDetailHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(BillTicketDetailHolder holder, int position) {
        bindHolder(holder, position);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * Keeps the caller's list reference instead of a copy, then redraws every row.
     */
    public void setItems(List<BillTicketDetailBean.BodyBean> items) {
        this.items = items;
        notifyDataSetChanged();
    }


    public BillTicketDetailHolder inflateHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_bill_ticket_detail, parent, false);
        return new BillTicketDetailHolder(view);
    }


    /**
     * kfbill rows hide the service-fee line and show the revenue as the amount. mybilled rows show
     * the revenue as the amount and the invoice amount as a red service fee. In both layouts the
     * value sent to the detail screen as servicePrice is whatever formatted text is held in price.
     */
    public void bindHolder(BillTicketDetailHolder holder, int position) {
        if (source!=null&&source.equals("kfbill")){
            holder.servicePriceText.setVisibility(View.GONE);
            final String serviceName = items.get(position).getServiceName();
            // The revenue goes through cacelScien before settleFormatMoney. The result is final so
            // the click listener below can send the same formatted text.
            final String price = CommonlyuUtils.settleFormatMoney(CommonlyuUtils.cacelScien(items.get(position).getRevenue())+"");
            final String detailAddress = items.get(position).getDetailAddress();
            final String ticketId = items.get(position).getTicketId();
            final String createDate = items.get(position).getCreateDate();
            if (serviceName!=null){
                holder.nameText.setText("服务类别:   " + serviceName);
            }
            if (price!=null){
                holder.priceText.setText("金额(元) :   "+price);
            }
            // With no address, the place line falls back to markers taken from the service name. A
            // name containing 远程 shows 远程 and one containing 售前 shows 售前; when a name contains
            // both, the 售前 check runs second and wins.
            if (!TextUtils.isEmpty(detailAddress)){
                holder.placeText.setText("实施地点:   "+detailAddress);
            }else {
                holder.placeText.setText("实施地点:   ");
                if (serviceName!=null&&serviceName.contains("远程")){
                    holder.placeText.setText("实施地点:   "+"远程");
                }if (serviceName!=null&&serviceName.contains("售前")){
                    holder.placeText.setText("实施地点:   "+"售前");
                }
            }
            // The listener captures this row's values at bind time, so each bind gives a recycled
            // holder a new listener carrying the new row's values.
            holder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, BillConTicDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("ticketId",ticketId);
                    bundle.putString("servicePrice",price);
                    if (createDate!=null){
                        bundle.putString("createDate",createDate);
                    }
                    bundle.putString("type",type);
                    intent.putExtras(bundle);
                    // The bundle is attached as extras and is also passed as the options argument
                    // of startActivity.
                    context.startActivity(intent,bundle);
                }
            });

        }else if (source.equals("mybilled")){
            // Unlike kfbill, revenue here is formatted without cacelScien, and price is built from
            // the invoice amount instead of the revenue.
            final String serviceName = items.get(position).getServiceName();
            final String revenue = CommonlyuUtils.settleFormatMoney(items.get(position).getRevenue()+"");
            final String detailAddress = items.get(position).getDetailAddress();
            final String ticketId = items.get(position).getTicketId();
            final String createDate = items.get(position).getCreateDate();
            final String price = CommonlyuUtils.settleFormatMoney(CommonlyuUtils.cacelScien(items.get(position).getInvoiceAmount())+"");
            if (serviceName!=null){
                holder.nameText.setText("服务类别   :   " + serviceName);
            }
            if (revenue!=null){
                holder.priceText.setText("金额(元)    :   "+revenue);
            }
            if (price!=null){
                SpannableString spannableString = new SpannableString("服务费(元):   " + price);
                ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.red_color));
                // Index 10 is the length of the label 服务费(元): plus three spaces (six label
                // characters, the colon and three spaces). Only the formatted fee after it turns
                // red.
                spannableString.setSpan(foregroundColorSpan, 10, spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                holder.servicePriceText.setText(spannableString);
            }
            // Only null counts as missing here, so an empty address still shows the label with
            // nothing after it. No remote or presale marker is used in this layout.
            if (detailAddress!=null){
                holder.placeText.setText("服务地点   :   "+detailAddress);
            }else {
                holder.placeText.setText("服务地点   :   ");
            }
            holder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(context, BillConTicDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("ticketId",ticketId);
                    bundle.putString("servicePrice",price);
                    if (createDate!=null){
                        bundle.putString("createDate",createDate);
                    }
                    bundle.putString("type",type);
                    intent.putExtras(bundle);
                    context.startActivity(intent,bundle);
                }
            });

        }

    }


    /**
     * Looks up the row views once per inflated layout, so binding only sets text, visibility and
     * listeners.
     */
    class BillTicketDetailHolder extends RecyclerView.ViewHolder {
        TextView nameText,priceText,servicePriceText,placeText;
        LinearLayout container;
        public BillTicketDetailHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.item_bill_ticket_detail_nameTv);
            priceText = itemView.findViewById(R.id.item_bill_ticket_detail_priceTv);
            servicePriceText = itemView.findViewById(R.id.item_bill_ticket_detail_servicepriceTv);
            placeText = itemView.findViewById(R.id.item_bill_ticket_detail_placeTv);
            container = itemView.findViewById(R.id.item_bill_ticket_detail_Ll);

        }
    }
}
