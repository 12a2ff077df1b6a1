/*
 * Binds review rows for a RecyclerView, one per AchieTwoBean in a list given through setDatas.
 * Each row shows the ticket number, service name, finish date and comment, plus two star bars. The
 * scores come from one of two score objects on the bean, chosen by the role stored in shared
 * preferences. onCreateViewHolder inflates item_achievement_review, and ViewHolder looks up its
 * views once so that binding only fills them in.
 */
package com.zalneno.dcone.engineer.activity.mine.fragmentaccessmentL;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalneno.dcone.engineer.Bean.AchieThreeBean;
import com.zalneno.dcone.engineer.Bean.AchieTwoBean;
import com.zalneno.dcone.engineer.Global.Global;
import com.zalneno.dcone.engineer.R;
import com.zalneno.dcone.engineer.View.RatingBarView;
import com.zalneno.dcone.engineer.utils.ShareUtils;

import java.util.List;

public class ReviewAdapter extends RecyclerView.Adapter<ReviewAdapter.ViewHolder> {
	private Context                  context;
	/**
	 * Stays null until setDatas is called, so getItemCount reports 0 and no row is bound before
	 * then.
	 */
	private List<AchieTwoBean> datas;

	public ReviewAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getItemCount() {
		return datas == null ? 0 : datas.size();
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		//获取身份角色
		String role = ShareUtils.getString(context, Global.ROLE, null);
		AchieThreeBean threeBean = null;
		//角色为 1001 时使用 enterpriseScore 字段, 否则使用 engineerScore 字段
		if(role != null && role.equals("1001")){
			threeBean = datas.get(position).getEnterpriseScore();
		}else{
			threeBean = datas.get(position).getEngineerScore();
		}
		
		holder.orderNumber.setText(datas.get(position).getTicketNo());
		holder.serviceType.setText(datas.get(position).getServiceName());
		holder.completeTime.setText(datas.get(position).getFinishDate());
		holder.acquireComment.setText(threeBean.getComment());
		holder.serviceStars.setClickable(false);
		// Satisfaction and speciality arrive as strings and are parsed to ints. For example, "4"
		// gives 4 stars, while a null or non-numeric value throws NumberFormatException during
		// binding.
		holder.serviceStars.setStar(Integer.parseInt(threeBean.getSatisfaction()), true);
		holder.technologyLevel.setClickable(false);
		holder.technologyLevel.setStar(Integer.parseInt(threeBean.getSpeciality()), true);
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(context).inflate(R.layout.item_achievement_review, parent, false);
		return new ViewHolder(view);
	}

	/**
	 * Keeps the caller's list reference as given, and notifyDataSetChanged redraws every row.
	 */
	public void setDatas(List<AchieTwoBean> datas) {
		this.datas = datas;
		notifyDataSetChanged();
	}

	class ViewHolder extends RecyclerView.ViewHolder {
		TextView orderNumber;
		TextView     serviceType;
		TextView     completeTime;
		TextView     acquireComment;
		RatingBarView serviceStars;
		RatingBarView technologyLevel;
		RelativeLayout engineerGrade;

		public ViewHolder(View itemView) {
			super(itemView);
			orderNumber = itemView.findViewById(R.id.orderNumber);
			serviceType = itemView.findViewById(R.id.serviceType);
			completeTime = itemView.findViewById(R.id.completeTime);
			acquireComment = itemView.findViewById(R.id.acquireComment);
			serviceStars = itemView.findViewById(R.id.serviceStars);
			technologyLevel = itemView.findViewById(R.id.technologyLevel);
			engineerGrade = itemView.findViewById(R.id.engineerGrade);
		}
	}
}
