/*
 * Shows third-level skill nodes as a list with two row layouts: a checkbox row for "normal" nodes,
 * and a free-text row with a checkbox for the rest. setSkills supplies the node list. Binding
 * reads each node and also writes the user's working state back into it through setSetChoose,
 * setSetskillTreeNodeId and setSetOtherContent, so the caller can read the selection from the same
 * list. getItemViewType picks the layout that onCreateViewHolder inflates and onBindViewHolder
 * fills by holder class. Click and text listeners capture the bind-time position and write to that
 * index of the shared list.
 */
package com.zalneno.dcone.engineer.adapter2;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalneno.dcone.engineer.Bean.PersonGoodskillThirdBean;
import com.zalneno.dcone.engineer.R;
import com.zalneno.dcone.engineer.utils.ToastUtils;

import java.util.List;

public class SkillTreeAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    private Context context;

    public SkillTreeAdapter2(Activity context) {
        this.context = context;
    }

    /** 1 for "normal" nodes, 2 for everything else. */
    @Override
    public int getItemViewType(int position) {
        // Only reached with a list, because getItemCount returns 0 until setSkills has supplied
        // one.
        String nodeType = skills.get(position).getNodeType();
        if(nodeType!=null && nodeType.equals("normal")){
            return 1;
        }else{
            return 2;
        }
    }

    /**
     * Holds the caller's list reference without copying it; the adapter writes selection state
     * into these same node objects.
     */
    private List<PersonGoodskillThirdBean.BodyBean.SkillTreeNodeListBean>skills;

    /**
     * Replaces the list reference and redraws every row.
     */
    public void setSkills(List<PersonGoodskillThirdBean.BodyBean.SkillTreeNodeListBean> skills) {
        this.skills = skills;
        notifyDataSetChanged();
    }


    @Override
    public int getItemCount() {
        return skills == null ? 0 : skills.size();
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // These values are read once per bind, but the listeners below still index skills by
        // position when they run.
        final String value = skills.get(position).getValue();
        final String nodeType = skills.get(position).getNodeType();
        final String skillTreeNodeId = skills.get(position).getSkillTreeNodeId();
        if(holder instanceof NormalSkillHolder){
            // Always true here, since a NormalSkillHolder is only created for view type 1, which
            // requires nodeType "normal".
            if(nodeType.equals("normal")){
                ((NormalSkillHolder)holder).textView.setText(value);
                // The working choice starts from the server's isChoose; a toggle made with a click
                // is kept when the row is rebound.
                String isChoose = skills.get(position).getSetChoose() != null ? skills.get(position).getSetChoose() : skills.get(position).getIsChoose();
                // Stored back so that a node the user never clicks still reports its server choice
                // and its node id.
                skills.get(position).setSetChoose(isChoose);
                skills.get(position).setSetskillTreeNodeId(skillTreeNodeId);
                // Any isChoose other than "0" or "1" leaves the checkbox in whatever state the
                // recycled view had.
                if (isChoose != null && isChoose.equals("0")) {
                    ((NormalSkillHolder)holder).checkBox.setChecked(false);
                }else if(isChoose!=null && isChoose.equals("1")){
                    ((NormalSkillHolder)holder).checkBox.setChecked(true);
                }
                ((NormalSkillHolder)holder).layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The whole row toggles the box, and the new state is mirrored into
                        // setChoose as "1" or "0".
                        if (((NormalSkillHolder)holder).checkBox.isChecked()) {
                            ((NormalSkillHolder)holder).checkBox.setChecked(false);
                            skills.get(position).setSetChoose("0");
                        }else{
                            ((NormalSkillHolder)holder).checkBox.setChecked(true);
                            skills.get(position).setSetChoose("1");
                        }
                    }
                });
            }
        }else{
            // Rows of view type 2 whose nodeType is not "other" get no data or listeners here.
            if ("other".equals(nodeType)){
                EditText otherEdit = ((OtherSkillHolder)holder).editText;
                // The watcher from the previous bind is kept in the view tag. Removing it first
                // stops it firing on the setText below and writing into the node that used this
                // view before.
                if (otherEdit.getTag() instanceof TextWatcher) {
                    otherEdit.removeTextChangedListener((TextWatcher) otherEdit.getTag());
                }
                // An empty value skips setText, so setOtherContent is only seeded from a non-empty
                // value.
                if (!TextUtils.isEmpty(skills.get(position).getValue())) {
                    ((OtherSkillHolder)holder).editText.setText(skills.get(position).getValue());
                    skills.get(position).setSetOtherContent(skills.get(position).getValue());
                }
                // Unlike normal rows, this reads the server isChoose on every bind rather than a
                // saved toggle; only "1" also records the node id.
                String isChoose = skills.get(position).getIsChoose();
                if (isChoose != null && isChoose.equals("0")) {
                    ((OtherSkillHolder)holder).checkBox.setChecked(false);
                    skills.get(position).setSetChoose("0");
                } else if(isChoose!=null && isChoose.equals("1")){
                    ((OtherSkillHolder)holder).checkBox.setChecked(true);
                    skills.get(position).setSetChoose("1");
                    skills.get(position).setSetskillTreeNodeId(skillTreeNodeId);
                }
                // The visible checkbox ends up following the text field, overriding the isChoose
                // result above. Text present means checked and empty means unchecked, while
                // setChoose keeps what isChoose set.
                if(!TextUtils.isEmpty(((OtherSkillHolder)holder).editText.getText().toString())){
                    ((OtherSkillHolder)holder).checkBox.setChecked(true);
                }else if(TextUtils.isEmpty(((OtherSkillHolder)holder).editText.getText().toString())){
                    ((OtherSkillHolder)holder).checkBox.setChecked(false);
                }
                TextWatcher watcher = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // Clearing the text deselects the node; any text selects it and stores the
                        // node id and the typed text. Clearing leaves setOtherContent as it was.
                        if(((OtherSkillHolder)holder).editText.getText().toString().equals("")){
                            ((OtherSkillHolder)holder).checkBox.setChecked(false);
                            skills.get(position).setSetChoose("0");
                        }else{
                            ((OtherSkillHolder)holder).checkBox.setChecked(true);
                            skills.get(position).setSetChoose("1");
                            skills.get(position).setSetskillTreeNodeId(skills.get(position).getSkillTreeNodeId());
                            skills.get(position).setSetOtherContent(((OtherSkillHolder)holder).editText.getText().toString());
                        }
                    }
                };
                // Tagged so the next bind of this view can find and remove it.
                otherEdit.addTextChangedListener(watcher);
                otherEdit.setTag(watcher);

                ((OtherSkillHolder)holder).editText.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        ((OtherSkillHolder)holder).editText.setFocusableInTouchMode(true);
                        // Returning false lets the EditText still handle the touch itself, such as
                        // focusing and placing the cursor.
                        return false;
                    }
                });

                ((OtherSkillHolder)holder).checkBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // isChecked already reflects the click. Unchecking clears the text, which
                        // fires the watcher and sets setChoose "0" again. Checking an empty row is
                        // undone and a centered toast is shown, so the box can only be turned on
                        // by typing.
                        if(!((OtherSkillHolder)holder).checkBox.isChecked()){
                            ((OtherSkillHolder)holder).checkBox.setChecked(false);
                            ((OtherSkillHolder)holder).editText.setText(null);
                            skills.get(position).setSetChoose("0");
                        }else{
                            ToastUtils.setCenter(context,"请输入其他内容");
                            ((OtherSkillHolder)holder).checkBox.setChecked(false);
                        }
                    }
                });
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        RecyclerView.ViewHolder holder = null;
        final View view;
        // View type 1 gets the checkbox row; any other type gets the edit-text row.
        if(viewType==1){
            view = inflater.inflate(R.layout.item_person_goodskills_third, parent, false);
            holder = new NormalSkillHolder(view);
        }else{
            view = inflater.inflate(R.layout.item_other_skill, parent, false);
            holder = new OtherSkillHolder(view);
        }
        return holder;
    }


    /**
     * Views of a normal row; layout is the clickable area that toggles checkBox.
     */
    class NormalSkillHolder extends RecyclerView.ViewHolder {
        TextView textView;
        CheckBox checkBox;
        RelativeLayout layout;
        public NormalSkillHolder(View view) {
            super(view);
            textView = view.findViewById(R.id.item_person_goodskills_third_typeTv);
            checkBox = view.findViewById(R.id.item_person_goodskills_thirdCb);
            layout = view.findViewById(R.id.item_person_goodskills_third_Rl);
        }
    }

    /**
     * Views of a free-text row, whose checkbox is driven by the text.
     */
    class OtherSkillHolder extends RecyclerView.ViewHolder {
        EditText editText;
        CheckBox checkBox;
        public OtherSkillHolder(View view) {
            super(view);
            editText = view.findViewById(R.id.item_other_skill_typeEd);
            checkBox = view.findViewById(R.id.item_other_skill_typeCb);
        }
    }


}
