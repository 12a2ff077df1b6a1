/*
 * Shows second-level skill nodes, each with its name and a tick when isChoose is "1", and opens
 * the next screen for a tapped node. Normal nodes lead to PersonGoodskillsThirdActivity and all
 * other node types to TwiceOtherActivity, each given the node's value and id. setSkills supplies
 * the list, and the create and bind callbacks delegate to inflateItem and bindItem with a single
 * layout.
 */
package com.zalneno.dcone.engineer.adapter2;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalneno.dcone.engineer.Bean.PersonGoodskillsTwiceBean;
import com.zalneno.dcone.engineer.R;
import com.zalneno.dcone.engineer.activity.mine.PersonGoodskillsThirdActivity;
import com.zalneno.dcone.engineer.activity.mine.TwiceOtherActivity;

import java.util.List;

public class TwiceSkillAdapter extends RecyclerView.Adapter {
    private Context context;

    public TwiceSkillAdapter(Context context) {
        this.context = context;
    }

    public SkillHolder inflateItem(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_person_goodskillsfirst, parent, false);
        return new SkillHolder(view);
    }

    public void bindItem(SkillHolder holder,int position) {

        // Copied into final locals so the click listeners carry the values from bind time.
        final String value = skills.get(position).getValue();
        final String id = skills.get(position).getSkillTreeNodeId();
        final String nodeType = skills.get(position).getNodeType();

        holder.nameText.setText(value);
        String isChoose = skills.get(position).getIsChoose();
        // An isChoose value other than "0" or "1" hides the tick icon.
        if(isChoose!=null && isChoose.equals("0")){
            holder.icon.setVisibility(View.GONE);
        }else if(isChoose!=null && isChoose.equals("1")){
            holder.icon.setVisibility(View.VISIBLE);
        }else{
            holder.icon.setVisibility(View.GONE);
        }
        // A null nodeType counts as non-normal and leads to TwiceOtherActivity.
        if(nodeType!=null && nodeType.equals("normal")){
            // Each bind sets a new listener, replacing the one a recycled row carried.
            holder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context,PersonGoodskillsThirdActivity.class);
                    intent.putExtra("value",value);
                    // The two branches put the id under different extra keys, "skillTree" here and
                    // "skillTreeId" below, so a change must match each receiving screen.
                    intent.putExtra("skillTree",id);
                    context.startActivity(intent);
                }
            });
        }else{
            holder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context,TwiceOtherActivity.class);
                    intent.putExtra("value",value);
                    intent.putExtra("skillTreeId",id);
                    context.startActivity(intent);
                }
            });
        }
    }

    /**
     * The caller's list reference, not a copy.
     */
    private List<PersonGoodskillsTwiceBean.BodyBean.SkillTreeNodeListBean>skills;

    public void setSkills(List<PersonGoodskillsTwiceBean.BodyBean.SkillTreeNodeListBean> skills) {
        this.skills = skills;
        notifyDataSetChanged();
    }



    @Override
    public int getItemCount() {
        return skills == null ? 0 : skills.size();
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only creates SkillHolder.
        bindItem((SkillHolder) holder,position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateItem(parent,viewType);
    }


    /**
     * icon is the tick shown for chosen nodes; container is the tap target.
     */
    class SkillHolder extends RecyclerView.ViewHolder {
        TextView nameText;
        ImageView icon;
        RelativeLayout container;


        public SkillHolder(View view) {
            super(view);
            nameText = view.findViewById(R.id.item_person_goodskillsfirst_nameTv);
            icon = view.findViewById(R.id.item_person_goodskillsfirst_nike);
            container = view.findViewById(R.id.item_person_goodskillsfirst);
        }
    }

}
