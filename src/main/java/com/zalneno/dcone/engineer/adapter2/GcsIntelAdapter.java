/*
 * Lists a company's engineer certificates, showing each one's name, person count and review state,
 * and opens GcsIntelDetailActivity for the tapped entry. setCertificates replaces the list and
 * redraws all rows; onBindViewHolder passes each row to bindItem, which fills the recycled views
 * and sets a fresh click listener holding that entry's values. The holder starts the state text in
 * red, and bindItem recolours it for the three known status codes.
 */
package com.zalneno.dcone.engineer.adapter2;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalneno.dcone.engineer.Bean.ServiceMannageBean;
import com.zalneno.dcone.engineer.R;
import com.zalneno.dcone.engineer.activity.mine.certificate.GcsIntelDetailActivity;

import java.util.List;

public class GcsIntelAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<ServiceMannageBean.BodyBean.CompanyEngneerCertificateListBean> certificates;

    public GcsIntelAdapter(Context context) {
        this.context = context;
    }

    public void setCertificates(List<ServiceMannageBean.BodyBean.CompanyEngneerCertificateListBean> certificates) {
        this.certificates = certificates;
        notifyDataSetChanged();
    }

    @Override
    public GcsIntelViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_gcsintel_info, parent, false);
        return new GcsIntelViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((GcsIntelViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        // A null list means zero rows, so nothing is bound before setCertificates is called.
        return certificates == null ? 0 : certificates.size();
    }

    class GcsIntelViewHolder extends RecyclerView.ViewHolder {
        TextView name;
        TextView personNumber;
        TextView state;
        LinearLayout container;

        /**
         * Looks up the row's views once when the holder is created; they are reused for every
         * entry this holder later shows.
         */
        public GcsIntelViewHolder(View itemView) {
            super(itemView);

            name = itemView.findViewById(R.id.item_gcsintel_info_CardnameTv);
            personNumber = itemView.findViewById(R.id.item_gcsintel_info_havepTv);
            state = itemView.findViewById(R.id.item_gcsintel_info_stateTv);
            container = itemView.findViewById(R.id.item_gcsintel_infoLl);

            /**
             *状态:审核中-蓝色;审核失败-红色;已审核-绿色
             */
            state.setTextColor(Color.RED);
        }
    }

    /**
     * Values are copied into finals first so the click listener sends exactly what this bind
     * displayed.
     */
    public void bindItem(final GcsIntelViewHolder holder, final int position) {
        final String cfName= certificates.get(position).getCfName();
        final String status= certificates.get(position).getAuditStatus();
        // Appending an empty string turns the person count into text; for example 3 becomes '3'.
        final String personNumber= certificates.get(position).getPersonNumber()+"";
        final String reason= certificates.get(position).getReason();
        final String cfPhotoUrl= certificates.get(position).getCfPhotoUrl();

        holder.name.setText(certificates.get(position).getCfName());
        holder.personNumber.setText(certificates.get(position).getPersonNumber()+"");
        //状态:0-审核中;1-已审核;2-审核失败(其余状态没有提示)
        String state=certificates.get(position).getAuditStatus();
        // Cleared first so a recycled row whose status matches no known code shows no stale text.
        holder.state.setText("");
        // Putting the literal on the left keeps a null status from throwing; null simply matches
        // none of the three codes.
        if("0".equals(state)){
            holder.state.setText("审核中");
            holder.state.setTextColor(context.getResources().getColor(R.color.certificate_color_blue));
        }
        if("1".equals(state)){
            holder.state.setText("已审核");
            holder.state.setTextColor(context.getResources().getColor(R.color.certificate_color_green));
        }
        if("2".equals(state)){
            holder.state.setText("审核失败");
            holder.state.setTextColor(context.getResources().getColor(R.color.main_red));
        }

        // Replaced on every bind so a recycled row opens the detail for the entry it now shows,
        // with all five values passed as string extras.
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(context, GcsIntelDetailActivity.class);
                Bundle bundle=new Bundle();
                bundle.putString("cfName",cfName);
                bundle.putString("status",status);
                bundle.putString("personNumber",personNumber);
                bundle.putString("reason",reason);
                bundle.putString("cfPhotoUrl",cfPhotoUrl);
                intent.putExtras(bundle);
                context.startActivity(intent,bundle);
            }
        });
    }
}
