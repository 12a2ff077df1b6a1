/*
 * Shows the user's invoice consignee list, fetched once from the server, and returns a tapped
 * entry to the calling screen as the activity result. initView wires the list click, and initDatas
 * builds the adapter over the shared mCardHistories list and starts the request. The response
 * appends the parsed entries to that same list and then refreshes the adapter. The title-bar
 * button toggles each entry's delete visibility, and the button's own label serves as the
 * edit-mode state.
 */
package com.zalneno.dcone.engineer.activity.mine.bill;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zalneno.dcone.engineer.Bean.mine.CardHistories;
import com.zalneno.dcone.engineer.Bean.mine.CardHistory;
import com.zalneno.dcone.engineer.Global.Global;
import com.zalneno.dcone.engineer.R;
import com.zalneno.dcone.engineer.bill.adapter.CardHistoryAdapter;
import com.zalneno.dcone.engineer.achuanxin.AllApplication;
import com.zalneno.dcone.engineer.activity.abmain.AbsBaseActivity;
import com.zalneno.dcone.engineer.utils.NetUtils;
import com.zalneno.dcone.engineer.utils.ShareUtils;
import com.zalneno.dcone.engineer.utils.ToastUtils;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import com.google.gson.Gson;
import okhttp3.Call;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 地址簿
 */

public class AddressesActivity extends AbsBaseActivity {
    private ListView mLitsView;
    /**
     * Backing list shared with the adapter; the adapter is built over this instance, so it must be
     * changed in place rather than replaced.
     */
    private List<CardHistory> mCardHistories;
    private CardHistoryAdapter mCardOrganizerAdapter;
    /**
     * Passed to the adapter constructor unchanged.
     */
    private String flag="address";


    @Override
    protected void initView() {
        super.initView();
        // Both the click handler and initDatas rely on this field, so initView must run before
        // initDatas.
        mLitsView = byView(R.id.activity_card_organizer_listview);
        mLitsView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                // The cast needs CardHistory to implement Serializable, or a ClassCastException is
                // thrown here.
                bundle.putSerializable("card", (Serializable) mCardHistories.get(position));
                intent.putExtras(bundle);
                // Result code 1 with extra key "card" carries the chosen entry, and finish closes
                // the screen right after.
                AddressesActivity.this.setResult(1, intent);
                finish();
            }
        });
    }

    @Override
    protected void initDatas() {
        setTabTitleText("地址簿");
        setTabBackVisible(true);
        mTabRightText.setText("编辑");
        mTabRightText.setOnClickListener(this);
        mCardHistories = new ArrayList<>();

        mCardOrganizerAdapter = new CardHistoryAdapter(this, mCardHistories, R.layout.item_card_organizer,flag);
        mLitsView.setAdapter(mCardOrganizerAdapter);
        getNetData();
    }


    @Override
    protected int setLayout() {
        return R.layout.activity_card_organizer;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The label text, not a field, records edit mode: 编辑 means off, so a click turns delete
        // buttons on and relabels the button 完成, and the other branch reverses this.
        switch (v.getId()) {

            case R.id.menu_flowTv:
                if (mTabRightText.getText().toString().equals("编辑")) {

                    // The label change and the refresh sit inside the loop, so with an empty list
                    // nothing changes and the label stays as it was.
                    for (int i = 0; i < mCardHistories.size(); i++) {
                        mCardHistories.get(i).setDeleteVisible(true);
                        mTabRightText.setText("完成");
                        mCardOrganizerAdapter.notifyDataSetChanged();

                    }
                } else {
                    for (int i = 0; i < mCardHistories.size(); i++) {
                        mCardHistories.get(i).setDeleteVisible(false);
                        mTabRightText.setText("编辑");
                        mCardOrganizerAdapter.notifyDataSetChanged();
                    }


                }
                break;
        }

    }

    /**
     * 从网络获取数据
     */

    private void getNetData() {

        // A missing token falls through to the net_error dialog, the same as having no network.
        String token = ShareUtils.getString(this, Global.ACCESS_TOKEN, null);
        if (NetUtils.isOpenNetwork(this) && !TextUtils.isEmpty(token)) {
            ToastUtils.showLoadingToast(this);
            OkHttpUtils.get()
                    .url(Global.SERVER_URL + "/server/invoice/userInvoiceConsigneeList")
                    .addHeader(Global.ACCESS_TOKEN, token)
                    .addHeader(Global.CONTENT_TYPE, Global.APPLICATION_JSON)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call request, Exception e, int id) {
                            AllApplication.handleRequestError(e.getMessage(),activity);

                        }

                        @Override
                        public void onResponse(String response, int id) {
                            ToastUtils.dismissLoadingToast();
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                // optString yields an empty string for absent keys, so a reply
                                // without a result field goes to the message branch.
                                String result = jsonObject.optString(Global.RESULT);
                                String message = jsonObject.optString(Global.MESSAGE);
                                if (result.equals(Global.SUCCESS)) {
                                    Gson gson = new Gson();
                                    // The same response text is parsed again with Gson to get the
                                    // typed body list; a null or empty body leaves the list
                                    // untouched.
                                    CardHistories cardHistories = gson.fromJson(response, CardHistories.class);
                                    if (cardHistories != null && cardHistories.getBody()!=null&& cardHistories.getBody().size() > 0) {
                                        // Entries are appended without clearing earlier ones;
                                        // getNetData runs once from initDatas, so this does not
                                        // duplicate entries.
                                        mCardHistories.addAll(cardHistories.getBody());
                                        mCardOrganizerAdapter.notifyDataSetChanged();

                                    }

                                } else {
                                    ToastUtils.showDialogToast(AddressesActivity.this, message);


                                }

                            } catch (JSONException e) {
                                // A reply that is not valid JSON is only logged, leaving the list
                                // as it was.
                                e.printStackTrace();
                            }


                        }
                    });

        } else {
            ToastUtils.showDialogToast(this, R.string.net_error);
        }

    }
}
