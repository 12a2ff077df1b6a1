/*
 * Lists a company's certificates with their name and a review state coloured by audit status.
 * setCertificates replaces the list and redraws, and onBindViewHolder passes each row to bindItem,
 * which fills the texts and sets a click handler that opens CertificateDetailActivity with the
 * certificate's photo URL, name, status, reason and a fixed sign value of 'CompanyIntel'.
 */
package com.zalneno.dcone.engineer.adapter2;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalneno.dcone.engineer.Bean.ServiceMannageBean;
import com.zalneno.dcone.engineer.R;
import com.zalneno.dcone.engineer.activity.mine.certificate.CertificateDetailActivity;

import java.util.List;

public class CompanyCertificateAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<ServiceMannageBean.BodyBean.CompanyCertificateBean> certificates;

    //审核状态 0：审核中，1：已审核，2：审核失败

    public CompanyCertificateAdapter(Context context) {
        this.context = context;
    }

    /**
     * A null list is accepted; getItemCount then reports zero rows.
     */
    public void setCertificates(List<ServiceMannageBean.BodyBean.CompanyCertificateBean> certificates) {
        this.certificates = certificates;
        notifyDataSetChanged();
    }

    @Override
    public CompanyCertificateViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_card_intelligence, parent, false);
        return new CompanyCertificateViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((CompanyCertificateViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        return certificates == null ? 0 : certificates.size();
    }

    class CompanyCertificateViewHolder extends RecyclerView.ViewHolder {
        TextView name;
        TextView state;
        RelativeLayout container;


        public CompanyCertificateViewHolder(View itemView) {
            super(itemView);

            name = itemView.findViewById(R.id.item_card_intel_name);
            state = itemView.findViewById(R.id.item_card_intel_state);
            container = itemView.findViewById(R.id.item_card_intelligenceRl);
        }
    }

    /**
     * Copies the entry's fields into finals up front so the click listener sends the values seen
     * at bind time.
     */
    public void bindItem(final CompanyCertificateViewHolder holder, final int position) {
        final String photoUrl = certificates.get(position).getCfPhotoUrl();
        final String cfName = certificates.get(position).getCfName();
        final String auditStatus = certificates.get(position).getAuditStatus();
        final String reason= certificates.get(position).getReason();

        // Both texts are cleared first because rows are recycled: an entry with a null name or an
        // unknown status would otherwise keep the previous entry's text.
        holder.name.setText("");
        holder.state.setText("");
        if (certificates.get(position).getCfName() != null) {
            holder.name.setText(certificates.get(position).getCfName());
        }

        // Status codes: '0' shows under review in blue, '1' reviewed in green, '2' review failed
        // in red; any other value leaves the state text empty while its colour stays whatever the
        // recycled row had.
        if(certificates.get(position).getAuditStatus()!=null){
            if(certificates.get(position).getAuditStatus().equals("0")){
                holder.state.setText("审核中");
                holder.state.setTextColor(context.getResources().getColor(R.color.certificate_color_blue));
            }
            if(certificates.get(position).getAuditStatus().equals("1")){
                holder.state.setText("已审核");
                holder.state.setTextColor(context.getResources().getColor(R.color.certificate_color_green));
            }
            if(certificates.get(position).getAuditStatus().equals("2")){
                holder.state.setText("审核失败");
                holder.state.setTextColor(context.getResources().getColor(R.color.main_red));
            }
        }

        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All five values travel as string extras; the key 'photoKey' carries the
                // certificate's photo URL field.
                Intent intent = new Intent(context, CertificateDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("photoKey", photoUrl);
                bundle.putString("cfName",cfName);
                bundle.putString("aState",auditStatus);
                bundle.putString("reason",reason);
                bundle.putString("sign", "CompanyIntel");
                intent.putExtras(bundle);
                context.startActivity(intent, bundle);
            }
        });
    }
}
