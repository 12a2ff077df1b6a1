/*
 * Binds a list of AchieTwoBean records into review rows, each showing the service name, a comment,
 * an optional follow-up evaluation and a formatted date. The stored role picks which nested
 * AchieThreeBean score supplies the comment, follow-up and date. setDatas swaps in a new list and
 * redraws the whole list. Until that call the list is null and no rows are shown.
 */
package com.zalneno.dcone.engineer.activity.mine.student;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalneno.dcone.engineer.Bean.AchieThreeBean;
import com.zalneno.dcone.engineer.Bean.AchieTwoBean;
import com.zalneno.dcone.engineer.Global.Global;
import com.zalneno.dcone.engineer.R;
import com.zalneno.dcone.engineer.utils.CommonlyuUtils;
import com.zalneno.dcone.engineer.utils.ShareUtils;

import java.util.List;

public class ApraiseAdapter extends RecyclerView.Adapter<ApraiseAdapter.ViewHolder> {
    private Context context;
    private List<AchieTwoBean> datas;

    public ApraiseAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return datas == null ? 0 : datas.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int i) {
        // The role is read again on every bind, so a role saved while the list is on screen takes
        // effect as rows rebind.
        String role = ShareUtils.getString(context, Global.ROLE, null);
//        1001为企业账号
        AchieThreeBean AchieThreeBean;
        // Any role other than "1001", including no stored role, reads the engineer score.
        if (role != null && role.equals("1001")) {
            AchieThreeBean = datas.get(i).getEnterpriseScore();
        } else {
            AchieThreeBean = datas.get(i).getEngineerScore();
        }

        holder.nameTv.setText(datas.get(i).getServiceName());
        holder.pTv.setText(AchieThreeBean.getComment());
        List<AchieThreeBean.AddEvaluationBean> body = AchieThreeBean.getAddEvaluation();
        // Only the first follow-up entry is shown. Visibility is set in both branches because
        // holders are recycled, and a reused row would otherwise keep the previous item's
        // follow-up views.
        if (body != null && body.size() > 0) {
            holder.zpTv.setVisibility(View.VISIBLE);
            holder.zpconTv.setVisibility(View.VISIBLE);
            holder.lineLl.setVisibility(View.VISIBLE);
            holder.zpTv.setText(body.get(0).getTimeLable());
            holder.zpconTv.setText(body.get(0).getAddEvaluateContent());
        } else {
            holder.zpTv.setVisibility(View.GONE);
            holder.zpconTv.setVisibility(View.GONE);
            holder.lineLl.setVisibility(View.GONE);
        }
        holder.timeTv.setText(CommonlyuUtils.getTimei(AchieThreeBean.getEvaluateDate()));
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The parent is passed so layout params resolve, but attachToRoot is false because
        // RecyclerView attaches the row itself.
        View layout = LayoutInflater.from(context).inflate(R.layout.item_apraise_review, viewGroup, false);
        return new ViewHolder(layout);
    }

    /**
     * The list is kept by reference, so later changes to the caller's list show up on the next
     * bind or notify.
     */
    public void setDatas(List<AchieTwoBean> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    /**
     * Looks up the row's views once per holder, so binding only sets text and visibility.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        TextView nameTv, pTv, zpTv, zpconTv, timeTv;
        LinearLayout lineLl;

        public ViewHolder(View itemView) {
            super(itemView);
            nameTv = ((TextView) itemView.findViewById(R.id.item_achievement_review_tv));
            pTv = ((TextView) itemView.findViewById(R.id.item_achievement_review_ptv));
            zpTv = ((TextView) itemView.findViewById(R.id.item_achievement_review_zpTv));
            zpconTv = ((TextView) itemView.findViewById(R.id.item_achievement_review_zpconTv));
            timeTv = ((TextView) itemView.findViewById(R.id.item_achievement_review_timeTv));
            lineLl = ((LinearLayout) itemView.findViewById(R.id.item_apraise_review_line));
        }
    }
}
