/*
 * Lists ticket entries that are not yet invoiced. Each row shows the service name, the revenue,
 * and either the address or a fallback label. The row's "开发票" button opens InvoicingActivity with
 * the invoice amount and ticket id, and tapping the row opens BillConTicDetailActivity for the
 * same ticket. The list is supplied by setBillList, and getItemCount returns 0 until then.
 */
package com.zalneno.dcone.engineer.bill.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalneno.dcone.engineer.Bean.mine.MynoBillBean;
import com.zalneno.dcone.engineer.R;
import com.zalneno.dcone.engineer.activity.mine.bill.BillConTicDetailActivity;
import com.zalneno.dcone.engineer.activity.mine.bill.InvoicingActivity;
import com.zalneno.dcone.engineer.utils.CommonlyuUtils;

import java.util.List;

public class NoBillAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<MynoBillBean.BodyBean> billList;

    public NoBillAdapter(Context context) {
        this.context = context;
    }



    // 创建ViewHolder
    public NoBillViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_mybill_list, parent, false);
        return new NoBillViewHolder(view);
    }

    // 绑定ViewHolder 数据源
    public void bindHolder(NoBillViewHolder allBillHolder, int position) {

        String serviceName;
        String priceString;
        String addressString;
        // final so both click listeners can capture it; ticketId is captured too as an effectively
        // final local.
        final String invoiceAmountString;
        String ticketId;

        serviceName = billList.get(position).getServiceName();
        // The row shows revenue, while both screens opened below get invoiceAmount; the two values
        // are read separately.
        priceString = CommonlyuUtils.cacelScien(billList.get(position).getRevenue());
        invoiceAmountString = CommonlyuUtils.cacelScien(billList.get(position).getInvoiceAmount());
        addressString = billList.get(position).getDetailAddress();
        ticketId = billList.get(position).getTicketId();

        // Each view is set only when its value is non-null, and settleFormatMoney is applied only
        // to a non-null revenue.
        if (serviceName != null){
            allBillHolder.serviceNameView.setText(serviceName);
        }
        if (priceString != null){
            allBillHolder.priceView.setText(CommonlyuUtils.settleFormatMoney(priceString));
        }
        // An empty or null address falls back to the service kind: a name containing 售前 shows 售前,
        // else a name containing 远程 shows 远程, else blank; e.g. a name "远程支持" with no address shows
        // 远程.
        if (!TextUtils.isEmpty(addressString)){
            allBillHolder.addressView.setText(addressString);
        } else {
            if (serviceName != null && serviceName.contains("售前")){
                allBillHolder.addressView.setText("售前");
            } else if (serviceName != null && serviceName.contains("远程")){
                allBillHolder.addressView.setText("远程");
            } else {
                allBillHolder.addressView.setText("");
            }
        }

        // Every row offers the invoicing action, and the status view acts as its button.
        allBillHolder.statusView.setText("开发票");
        allBillHolder.statusView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The invoice amount, not the displayed revenue, is what InvoicingActivity
                // receives as "price".
                Intent intent = new Intent(context,InvoicingActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("from","enginner");
                bundle.putString("price",invoiceAmountString);
                bundle.putString("ticketId",ticketId);
                intent.putExtras(bundle);
                context.startActivity(intent,bundle);
            }
        });
        allBillHolder.goLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context,BillConTicDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("ticketId",ticketId);//单号
                bundle.putString("servicePrice",invoiceAmountString);//服务费
                bundle.putString("type","nobill");
                bundle.putString("cacel","1");
                intent.putExtras(bundle);
                context.startActivity(intent,bundle);
            }
        });
    }

    public void setBillList(List<MynoBillBean.BodyBean> billList) {
        // Keeps the caller's list by reference; the refresh then rebinds every row.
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
        bindHolder((NoBillViewHolder) viewHolder, position);
    }

    // 创建ViewHolder
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int poistion) {
        return createHolder(viewGroup, poistion);
    }



    /**
     * Holds the five views of item_mybill_list, looked up once per holder.
     */
    class NoBillViewHolder extends RecyclerView.ViewHolder {
        TextView serviceNameView;
        TextView priceView;
        TextView addressView;
        TextView statusView;
        LinearLayout goLayout;
        public NoBillViewHolder(View itemView) {
            super(itemView);
            serviceNameView = itemView.findViewById(R.id.item_mybill_list_type_contentTv);
            priceView = itemView.findViewById(R.id.item_allbill_list_price_contentTv);
            addressView = itemView.findViewById(R.id.item_allbill_list_place_contentTv);
            statusView = itemView.findViewById(R.id.item_mybill_list_statusTv);
            goLayout = itemView.findViewById(R.id.item_mybill_list_goLl);
        }
    }
}
