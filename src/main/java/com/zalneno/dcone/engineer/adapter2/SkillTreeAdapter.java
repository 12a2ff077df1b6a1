/*
 * Lists one level of a skill tree, showing each node's value and a marker icon for nodes flagged
 * as chosen. Tapping a row opens PersonGoodskillsTwiceActivity for nodes whose nodeType is
 * 'normal' and FirstOtherActivity for any other type, each receiving the node's value and id as
 * intent extras. setSkills replaces the list and redraws, and onBindViewHolder hands each row to
 * bindItem, which does all per-row work.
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

import com.zalneno.dcone.engineer.Bean.PersonGoodskillsFirstBean;
import com.zalneno.dcone.engineer.R;
import com.zalneno.dcone.engineer.activity.mine.FirstOtherActivity;
import com.zalneno.dcone.engineer.activity.mine.PersonGoodskillsTwiceActivity;

import java.util.List;

public class SkillTreeAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<PersonGoodskillsFirstBean.BodyBean.SkillTreeNodeListBean> skills;

    public SkillTreeAdapter(Context context) {
        this.context = context;
    }

    /**
     * A null list is accepted; getItemCount then reports zero rows.
     */
    public void setSkills(List<PersonGoodskillsFirstBean.BodyBean.SkillTreeNodeListBean> skills) {
        this.skills = skills;
        notifyDataSetChanged();
    }

    @Override
    public SkillTreeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_person_goodskillsfirst, parent, false);
        return new SkillTreeViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((SkillTreeViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        return skills == null ? 0 : skills.size();
    }

    class SkillTreeViewHolder extends RecyclerView.ViewHolder {
        TextView name;
        ImageView icon;
        RelativeLayout container;


        public SkillTreeViewHolder(View itemView) {
            super(itemView);

            name = itemView.findViewById(R.id.item_person_goodskillsfirst_nameTv);
            icon = itemView.findViewById(R.id.item_person_goodskillsfirst_nike);
            container = itemView.findViewById(R.id.item_person_goodskillsfirst);
        }
    }

    /**
     * Value, id and type are captured in finals so the click listeners act on the node seen at
     * bind time.
     */
    public void bindItem(final SkillTreeViewHolder holder, final int position){
        final String value=skills.get(position).getValue();
        final String skillTreeNodeId=skills.get(position).getSkillTreeNodeId();
        final String nodeType=skills.get(position).getNodeType();

        holder.name.setText(value);
        //0：不选择该品牌 1：选择该品牌
        String isChoose=skills.get(position).getIsChoose();
        // isChoose '0' hides the icon and '1' shows it; null or any other value leaves the
        // visibility the recycled row already had.
        if(isChoose!=null && isChoose.equals("0")){
            holder.icon.setVisibility(View.GONE);
        }else if(isChoose!=null && isChoose.equals("1")){
            holder.icon.setVisibility(View.VISIBLE);
        }

        //分类节点nodeType：normal-普通节点
        if(nodeType!=null && nodeType.equals("normal")){
            //普通节点
            holder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Normal nodes open the next level, sending the node id under the key
                    // 'skillTreeId' with its display value.
                    Intent intent=new Intent(context, PersonGoodskillsTwiceActivity.class);
                    intent.putExtra("value",value);
                    intent.putExtra("skillTreeId",skillTreeNodeId);
                    context.startActivity(intent);
                }
            });
        }else{
            //其他节点
                holder.container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Every node that is not 'normal', including one with a null nodeType,
                        // lands here, because the check above treats null as not normal.
                        Intent intent=new Intent(context, FirstOtherActivity.class);
                        intent.putExtra("value",value);
                        intent.putExtra("skillTreeId",skillTreeNodeId);
                        context.startActivity(intent);
                    }
                });
        }
    }
}
