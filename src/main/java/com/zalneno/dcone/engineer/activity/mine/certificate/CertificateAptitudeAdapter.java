/*
 * Turns each certificate entry into a row showing its name and a coloured audit-status label, and
 * makes each row open CertificateDetailActivity. Data arrives only through setDatas, which swaps
 * in the list and rebinds every row; until then getItemCount reports zero. The click extras use
 * the keys photoKey, cfName, aState, reason and sign, which the detail screen reads back. The sign
 * key is set to Certificate, which selects the detail screen's qualification-certificate handling.
 */
package com.zalneno.dcone.engineer.activity.mine.certificate;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalneno.dcone.engineer.Bean.mine.CertificateAptitudeBean;
import com.zalneno.dcone.engineer.R;

import java.util.List;

public class CertificateAptitudeAdapter extends RecyclerView.Adapter<CertificateAptitudeAdapter.ViewHolder>{

    private Context context;
    /**
     * Held by reference as given to setDatas; null before the first call.
     */
    private List<CertificateAptitudeBean.BodyBean> datas;

    public CertificateAptitudeAdapter(Context context) {
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(context).inflate(R.layout.item_certificate_aptitude,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // The row's values are captured as finals so the click listener built below sends the
        // values of this binding.
        final String photoKey=datas.get(position).getCfPhotoUrl();
        final String Astatus=datas.get(position).getAuditStatus();
        final String Cfname=datas.get(position).getCfName();
        String reason1="";
        // A null reason becomes an empty string, so the detail screen receives "" and shows "()"
        // for a failed entry.
        if(datas.get(position).getReason()!=null){
            reason1=datas.get(position).getReason();
        }
        final String reason=reason1;
        holder.nameTv.setText(datas.get(position).getCfName());
        // Status codes map to labels: "0" is under review in blue, "1" is reviewed in green, "2"
        // is failed in red; any other code leaves the label empty.
        if(datas.get(position).getAuditStatus().equals("0")){
            holder.stateTv.setText("审核中");
            holder.stateTv.setTextColor(context.getResources().getColor(R.color.certificate_color_blue));
        }else if(datas.get(position).getAuditStatus().equals("1")){
            holder.stateTv.setText("已审核");
            holder.stateTv.setTextColor(context.getResources().getColor(R.color.certificate_color_green));
        }else if(datas.get(position).getAuditStatus().equals("2")){
            holder.stateTv.setText("审核失败");
            holder.stateTv.setTextColor(context.getResources().getColor(R.color.main_red));
        }else{
            holder.stateTv.setText("");
        }
        // A new listener is set on every bind, so a recycled row always opens the entry it
        // currently shows.
        holder.gotoRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(context,CertificateDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("photoKey", photoKey);
                bundle.putString("cfName", Cfname);
                bundle.putString("aState",Astatus);
                bundle.putString("reason",reason);
                bundle.putString("sign","Certificate");
                intent.putExtras(bundle);
                context.startActivity(intent,bundle);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Null data, before the first setDatas or after setDatas(null), yields an empty list.
        return datas==null?0:datas.size();
    }

    public void setDatas(List<CertificateAptitudeBean.BodyBean> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView nameTv,stateTv;
        RelativeLayout gotoRl;
        public ViewHolder(View itemView) {
            super(itemView);
            nameTv=itemView.findViewById(R.id.item_certificate_aptitude_name);
            stateTv=itemView.findViewById(R.id.item_certificate_aptitude_doingTv);
            gotoRl=itemView.findViewById(R.id.item_certificate_aptitude);
        }
    }
}
