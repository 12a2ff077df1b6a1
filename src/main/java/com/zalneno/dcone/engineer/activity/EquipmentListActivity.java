/*
 * Lets the user edit an equipment list in which each row holds a brand, a type and an amount, and
 * hands the edited list back to the calling screen. The three lists are read from the launching
 * Intent and share one index per row, and the row count comes from brands. The adapter binds each
 * row's EditTexts to those lists with TextWatchers that write every edit back. Tapping the save
 * button checks that no entry is blank, then returns the lists under the same extra keys with
 * result code 1101 and finishes.
 */
package com.zalneno.dcone.engineer.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalneno.dcone.engineer.R;
import com.zalneno.dcone.engineer.activity.abmain.AbsBaseActivity;
import com.zalneno.dcone.engineer.utils.ToastUtils;

import java.util.ArrayList;

public class EquipmentListActivity extends AbsBaseActivity {
    /**
     * Parallel to types and amounts, so index i in all three lists is row i; the adapter's row
     * count and the delete guard read this list alone.
     */
    private ArrayList<String> brands;
    private ArrayList<String> types;
    private ArrayList<String> amounts;
    private RecyclerView recyclerView;
    private Intent intent;

    @Override
    protected int setLayout() {
        return R.layout.activity_equipment_list;
    }

    /**
     * Relies on recyclerView and its layout manager having been set up in initView before this
     * runs.
     */
    @Override
    protected void initDatas() {
        brands = new ArrayList<>();
        types = new ArrayList<>();
        amounts = new ArrayList<>();
        intent = getIntent();
        // ArrayList.addAll throws a NullPointerException on a null collection, so the launching
        // Intent must carry all three extras, even if they are empty.
        brands.addAll(intent.getStringArrayListExtra("brand"));
        types.addAll(intent.getStringArrayListExtra("type"));
        amounts.addAll(intent.getStringArrayListExtra("amount"));

        EquipmentListAdapter adapter = new EquipmentListAdapter(this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void initView() {
        super.initView();
        setTabTitleText("设备(软件/硬件)清单");
        setTabBackVisible(true);
        TextView mpreview = (TextView) byView(R.id.preview);
        mpreview.setVisibility(View.VISIBLE);
        mpreview.setText("保存");
        mpreview.setOnClickListener(this);

        recyclerView = findViewById(R.id.activity_equipment_list_recyclerview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
    }

    /**
     * All three lists are checked in full before anything is returned, so a single blank cell in
     * any column blocks the save.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.preview:
                Intent intent = new Intent();
                for (int i = 0; i < brands.size(); i++) {
                    // A value made only of spaces counts as empty; with amounts ["2", " "], the
                    // second entry trims to "" and the toast is shown instead of returning a
                    // result.
                    if (brands.get(i) == null || brands.get(i).trim().equals("")) {
                        ToastUtils.showDialogToast(this, "请保证每个必填项都填写完整!");
                        return;
                    }
                }
                for (int i = 0; i < types.size(); i++) {
                    if (types.get(i) == null || types.get(i).trim().equals("")) {
                        ToastUtils.showDialogToast(this, "请保证每个必填项都填写完整!");
                        return;
                    }
                }
                for (int i = 0; i < amounts.size(); i++) {
                    if (amounts.get(i) == null || amounts.get(i).trim().equals("")) {
                        ToastUtils.showDialogToast(this, "请保证每个必填项都填写完整!");
                        return;
                    }
                }
                // The same keys used to read the input are written back, so the caller can read
                // the result exactly as it built the request.
                intent.putStringArrayListExtra("brand", brands);
                intent.putStringArrayListExtra("type", types);
                intent.putStringArrayListExtra("amount", amounts);
                setResult(1101, intent);
                finish();
                break;
        }
    }

    public class EquipmentListAdapter extends RecyclerView.Adapter<EquipmentListAdapter.ItemViewHolder> {
        private Context context;

        /**
         * Seeds one empty row in each list that is still empty, so the screen always opens with at
         * least one editable row even when the caller passed empty lists.
         */
        public  EquipmentListAdapter (Activity context) {
            this.context = context;
            if (brands.size() == 0) brands.add("");
            if (types.size() == 0) types.add("");
            if (amounts.size() == 0) amounts.add("");
        }

        @Override
        public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createItemView(parent, viewType);
        }

        @Override
        public void onBindViewHolder(final ItemViewHolder holder, int position) {
            bindItemView(holder, position);
        }

        @Override
        public int getItemCount() {
            return brands == null ? 0 : brands.size();
        }


        public ItemViewHolder createItemView(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.equipment_list_item, parent, false);
            EquipmentListAdapter.ItemViewHolder viewHolder = new EquipmentListAdapter.ItemViewHolder(view);
            return viewHolder;
        }

        /**
         * The old watchers are removed first because a recycled holder still has the previous
         * row's watchers attached, and setText would otherwise write this row's text into another
         * row's list index. The new watchers are added only after setText, so filling the fields
         * does not fire them.
         */
        public void bindItemView(final ItemViewHolder holder, final int position){
            if(holder.amountEt.getTag() instanceof TextWatcher){
                holder.amountEt.removeTextChangedListener((TextWatcher) holder.amountEt.getTag());
            }

            if(holder.typeEt.getTag() instanceof TextWatcher){
                holder.typeEt.removeTextChangedListener((TextWatcher) holder.typeEt.getTag());
            }

            if(holder.brandEt.getTag() instanceof TextWatcher){
                holder.brandEt.removeTextChangedListener((TextWatcher) holder.brandEt.getTag());
            }

            holder.amountEt.setText(amounts.get(position));
            holder.brandEt.setText(brands.get(position));
            holder.typeEt.setText(types.get(position));
            // The add button shows only on the last row, so new rows are always inserted after the
            // current last one.
            if (position==brands.size()-1) {
                holder.addTv.setVisibility(View.VISIBLE);
            }else {
                holder.addTv.setVisibility(View.GONE);
            }

            holder.deleteTv.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The last remaining row cannot be deleted. The same index is removed from all
                    // three lists to keep them aligned.
                    if (brands.size()>1) {
                        brands.remove(position);
                        types.remove(position);
                        amounts.remove(position);
                        EquipmentListAdapter.this.notifyDataSetChanged();
                        EquipmentListAdapter.this.notifyItemRemoved(position);
                    }
                }
            });
            holder.addTv.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // An empty entry is inserted at the same index in all three lists, directly
                    // below the tapped row.
                    brands.add(position + 1, "");
                    types.add(position + 1, "");
                    amounts.add(position + 1, "");
                    EquipmentListAdapter.this.notifyDataSetChanged();
                    EquipmentListAdapter.this.notifyItemInserted(position + 1);
                }
            });
            TextWatcher brandWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                // Replaces the value stored at this row's index with the field's current text, so
                // the lists always hold what is on screen when save is pressed.
                @Override
                public void afterTextChanged(Editable s) {
                    if (brands.get(position) != null) {
                        brands.remove(position);
                    }
                    brands.add(position, s.toString());
                }
            };
            holder.brandEt.addTextChangedListener(brandWatcher);
            holder.brandEt.setTag(brandWatcher);

            TextWatcher typeWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (types.get(position) != null) {
                        types.remove(position);
                    }
                    types.add(position, s.toString());

                }
            };
            holder.typeEt.addTextChangedListener(typeWatcher);
            holder.typeEt.setTag(typeWatcher);

            TextWatcher amountWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                // Clears the field when its whole content is exactly "0" or ".", so an amount
                // cannot start with either. Typing "0" first clears the field, while "10" passes
                // because its length is 2. The clear fires another change with an empty string,
                // which passes the check.
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    String str = holder.amountEt.getText().toString();
                    if(str.length()==1&&str.equals("0") || str.length()==1&&str.equals(".")){
                        ToastUtils.setCenter(EquipmentListActivity.this, "至少有一个设备哦～");
                        holder.amountEt.getText().clear();
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (amounts.get(position) != null) {
                        amounts.remove(position);
                    }
                    amounts.add(position, s.toString());
                }
            };
            holder.amountEt.addTextChangedListener(amountWatcher);
            holder.amountEt.setTag(amountWatcher);
        }

        /**
         * Looks up the row's views once so that binding does not search the item layout again.
         */
        class ItemViewHolder extends RecyclerView.ViewHolder {
            private EditText brandEt;
            private EditText typeEt;
            private EditText amountEt;
            private TextView deleteTv;
            private TextView addTv;
            private LinearLayout mainLayout;

            public ItemViewHolder(View itemView) {
                super(itemView);
                brandEt = itemView.findViewById(R.id.item_recycler_equipment_brand_et);
                typeEt = itemView.findViewById(R.id.item_recycler_equipment_type_et);
                amountEt = itemView.findViewById(R.id.item_recycler_equipment_amount_et);
                deleteTv = itemView.findViewById(R.id.item_recycler_delete_tv);
                addTv = itemView.findViewById(R.id.addEdd);
                mainLayout = itemView.findViewById(R.id.item_recycler_ll_main);
            }
        }
    }
}
