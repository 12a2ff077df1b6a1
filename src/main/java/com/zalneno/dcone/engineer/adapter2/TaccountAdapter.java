/*
 * Lists accounts as numbered rows showing a stored enterprise mark followed by the login name, and
 * opens CheckTaccountActivity for a tapped account. setAccounts supplies the list.
 * onCreateViewHolder and onBindViewHolder delegate to inflateItem and bindItem, and every row uses
 * one layout.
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

import com.zalneno.dcone.engineer.Bean.TaccountCheckBean;
import com.zalneno.dcone.engineer.Global.Global;
import com.zalneno.dcone.engineer.R;
import com.zalneno.dcone.engineer.activity.mine.gcsteam.CheckTaccountActivity;
import com.zalneno.dcone.engineer.utils.ShareUtils;

import java.util.List;

public class TaccountAdapter extends RecyclerView.Adapter {
    private Context context;

    public TaccountAdapter(Context context) {
        this.context = context;
    }

    public TaccountHolder inflateItem(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_taccount_check, parent, false);
        return new TaccountHolder(view);
    }

    public void bindItem(TaccountHolder holder,final int position) {
        // Rows are numbered from 1, so position 0 shows the label followed by "1".
        holder.accountText.setText("账号" + (position + 1));

        // The stored enterprise mark is put in front of the login name; with no stored mark the
        // text begins with the login name alone.
        String string = ShareUtils.getString(context, Global.ENTERPRISEMARK, "");
        // If the login name is null, the name text is cleared, so a recycled row does not keep the
        // previous name.
        if (accounts.get(position).getLoginName() != null) {
            // For example, a mark of "AB" and a login name of "li" show as "ABli".
            holder.nameText.setText(string + accounts.get(position).getLoginName());
        } else {
            holder.nameText.setText("");
        }

        // The listener reads accounts at click time, using the position captured at bind time.
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, CheckTaccountActivity.class);
                Bundle bundle = new Bundle();
                // Four fields go to the next screen under Global keys; a null field is stored as
                // null.
                bundle.putString(Global.LOGIN_NAME, accounts.get(position).getLoginName());
                bundle.putString(Global.PHONENUMBER, accounts.get(position).getPhonenumber());
                bundle.putString(Global.FULLNAME, accounts.get(position).getFullName());
                bundle.putString(Global.EMPLOYEEID, accounts.get(position).getEmployeeId());
                intent.putExtras(bundle);
                // The same bundle serves both as the intent extras and as the options argument of
                // startActivity.
                context.startActivity(intent, bundle);
            }
        });
    }

    /**
     * The caller's list reference, not a copy.
     */
    private List<TaccountCheckBean.BodyBean> accounts;

    public void setAccounts(List<TaccountCheckBean.BodyBean> accounts) {
        this.accounts = accounts;
        notifyDataSetChanged();
    }



    @Override
    public int getItemCount() {
        return accounts == null ? 0 : accounts.size();
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only creates TaccountHolder.
        bindItem((TaccountHolder) holder,position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateItem(parent,viewType);
    }


    /**
     * container is the tap target for the whole row.
     */
    class TaccountHolder extends RecyclerView.ViewHolder {
        TextView accountText;
        TextView nameText;
        RelativeLayout container;


        public TaccountHolder(View view) {
            super(view);
            accountText = view.findViewById(R.id.item_taccount_check_accountTv);
            nameText = view.findViewById(R.id.item_taccount_check_tnameTv);
            container = view.findViewById(R.id.item_taccount_check_recycler);

        }
    }

}
