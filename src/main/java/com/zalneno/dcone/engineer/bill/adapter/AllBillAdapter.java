/*
 * Lists issued invoices supplied through setBillList, showing the service type, formatted amount,
 * creation time and status of each. The status text picks the colour: three closed states use
 * beautiful_line and the others use certificate_color_green. Tapping a row opens
 * BillingDetailActivity with the invoice id and the source tag "mybilled". getItemCount returns 0
 * until a list is supplied.
 */
package com.zalneno.dcone.engineer.bill.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalneno.dcone.engineer.Bean.mine.MyBilledBean;
import com.zalneno.dcone.engineer.R;
import com.zalneno.dcone.engineer.activity.mine.bill.BillingDetailActivity;
import com.zalneno.dcone.engineer.utils.CommonlyuUtils;

import java.util.List;

public class AllBillAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<MyBilledBean.BodyBean> billList;

    public AllBillAdapter(Context context) {
        this.context = context;
    }



    // 创建ViewHolder
    public AllBillViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_allbill_list, parent, false);
        return new AllBillViewHolder(view);
    }

    // 绑定ViewHolder 数据源
    public void bindHolder(AllBillViewHolder allBillHolder, int position) {

        String serviceName = billList.get(position).getServiceType();
        // The amount goes through cacelScien and then settleFormatMoney; concatenating with ""
        // makes a null result show as the text "null".
        String invoiceAmountString = ""+ CommonlyuUtils.settleFormatMoney(CommonlyuUtils.cacelScien(billList.get(position).getInvoiceAmount()));
        String invoiceCreateDate = billList.get(position).getCreateDate();
        String invoiceStatusText = billList.get(position).getInvoiceStatusText();
        // Captured by the click listener below, so it must stay effectively final.
        String invoiceId = billList.get(position).getInvoiceId();

        allBillHolder.priceLabelView.setText("服务费(元):");
        allBillHolder.serviceTypeView.setText(serviceName);
        allBillHolder.priceView.setText(invoiceAmountString);
        allBillHolder.timeView.setText(invoiceCreateDate);
        allBillHolder.statusView.setText(invoiceStatusText);


        // A null status falls to the green branch; only the exact texts 已完结, 已撤销 and 已撤回申请 get the
        // other colour.
        if (invoiceStatusText !=null && (invoiceStatusText.equals("已完结") || invoiceStatusText.equals("已撤销") || invoiceStatusText.equals("已撤回申请"))){
            allBillHolder.statusView.setTextColor(context.getResources().getColor(R.color.beautiful_line));
        } else {
            allBillHolder.statusView.setTextColor(context.getResources().getColor(R.color.certificate_color_green));
        }

        allBillHolder.goLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context,BillingDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("billId",invoiceId);
                bundle.putString("from","mybilled");
                intent.putExtras(bundle);
                // The bundle is passed both as intent extras and as the activity-options argument.
                context.startActivity(intent,bundle);
            }
        });
    }

    public void setBillList(List<MyBilledBean.BodyBean> billList) {
        // Stores the caller's list by reference; the refresh then redraws all rows.
        this.billList = billList;
        notifyDataSetChanged();
    }

    // 总的条目数目
    @Override
    public int getItemCount() {
        return this.billList==null?0:this.billList.size();
    }

    // 绑定ViewHolder
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        bindHolder((AllBillViewHolder) viewHolder, position);
    }

    // 创建ViewHolder
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int poistion) {
        return createHolder(viewGroup, poistion);
    }



    /**
     * Holds the six views of item_allbill_list, looked up once per holder instead of on every
     * bind.
     */
    class AllBillViewHolder extends RecyclerView.ViewHolder {
        TextView serviceTypeView;
        TextView priceView;
        TextView timeView;
        TextView statusView;
        LinearLayout goLayout;
        TextView priceLabelView;
        public AllBillViewHolder(View itemView) {
            super(itemView);
            serviceTypeView = itemView.findViewById(R.id.item_allbill_list_serviceType_contentTv);
            priceView = itemView.findViewById(R.id.item_allbill_list_price_Tv);
            timeView = itemView.findViewById(R.id.item_allbill_list_time_contentTv);
            statusView = itemView.findViewById(R.id.item_allbill_list_statusTv);
            goLayout = itemView.findViewById(R.id.item_allbill_list_goLl);
            priceLabelView = itemView.findViewById(R.id.item_allbill_list_priceTv);
        }
    }
}
