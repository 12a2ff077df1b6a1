/*
 * Shows a read-only summary of chosen skills, one row per entry. setSums replaces the list and
 * redraws, and bindItem writes the first and second values joined by a dash as the type line and
 * the third value as the brands line. Rows have no click handling.
 */
package com.zalneno.dcone.engineer.adapter2;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalneno.dcone.engineer.Bean.PersonGoodskillsSumBean;
import com.zalneno.dcone.engineer.R;

import java.util.List;

public class SkillSumAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<PersonGoodskillsSumBean.BodyBean> sums;

    public SkillSumAdapter(Context context) {
        this.context = context;
    }

    /**
     * A null list is accepted and yields zero rows.
     */
    public void setSums(List<PersonGoodskillsSumBean.BodyBean> sums) {
        this.sums = sums;
        notifyDataSetChanged();
    }

    @Override
    public SkillSumViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_person_goodskillssum, parent, false);
        return new SkillSumViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((SkillSumViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        return sums == null ? 0 : sums.size();
    }

    class SkillSumViewHolder extends RecyclerView.ViewHolder {
        TextView type;
        TextView brands;

        public SkillSumViewHolder(View itemView) {
            super(itemView);

            type = itemView.findViewById(R.id.activity_person_goodskillssum_typecontentTv);
            brands = itemView.findViewById(R.id.activity_person_goodskillssum_brandscontentTv);
        }
    }

    public void bindItem(final SkillSumViewHolder holder, final int position) {
        // Example: first value 'A' and second value 'B' give the type text 'A-B'; a null part is
        // written as 'null' by string concatenation.
        holder.type.setText(sums.get(position).getFirstValue() + "-" +sums.get(position).getSecondValue());
        holder.brands.setText(sums.get(position).getThirdValue());
    }
}
