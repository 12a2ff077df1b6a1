/*
 * Shows the user's saved invoice cards in a ListView and returns the tapped card to the calling
 * screen. initDatas creates an empty list shared with the adapter and calls getNetData. The
 * response appends the fetched cards to that same list and then notifies the adapter. The
 * title-bar right text switches an edit mode on and off, which sets each card's delete flag.
 * Tapping a row puts that card in the result intent under the key card and finishes the activity.
 */
package com.zalneno.dcone.engineer.activity.mine.bill;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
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
 * 名片
 */

public class CardOrganizerActivity extends AbsBaseActivity{


    private ListView mLitsView;
    /**
     * Handed to the adapter by reference: it is changed in place and followed by
     * notifyDataSetChanged, and is never replaced.
     */
    private List<CardHistory> mCardHistories;
    private CardHistoryAdapter mCardOrganizerAdapter;

    /**
     * Mode string passed to CardHistoryAdapter together with the row layout.
     */
    private  String flag="card";

    @Override
    protected int setLayout() {
        return R.layout.activity_card_organizer;
    }

    @Override
    protected void initDatas() {
        setTabTitleText("名片夹");
        setTabBackVisible(true);
        // The right label also holds the edit-mode state: onClick compares it with 编辑 to decide
        // which way to switch.
        mTabRightText.setText("编辑");
        mTabRightText.setOnClickListener(this);

        mCardHistories = new ArrayList<>();
        mCardOrganizerAdapter = new CardHistoryAdapter(this, mCardHistories,R.layout.item_card_organizer,flag);
        mLitsView.setAdapter(mCardOrganizerAdapter);
            // Relies on mLitsView already being bound by initView, because the adapter was just
            // set on it.
            getNetData();
    }

    /**
     * Fetches the card list. With no network or no stored token it shows the network error dialog
     * and sends nothing.
     */
    private void getNetData() {
        String mToken = ShareUtils.getString(CardOrganizerActivity.this, Global.ACCESS_TOKEN, null);
        if (!NetUtils.isOpenNetwork(CardOrganizerActivity.this)||
                TextUtils.isEmpty(mToken)) {
            ToastUtils.showDialogToast(CardOrganizerActivity.this, R.string.net_error);
            return;
        }
        // The loading toast shown here is dismissed in onResponse.
        ToastUtils.showLoadingToast(CardOrganizerActivity.this);

        OkHttpUtils
                .get()
                .url(Global.SERVER_URL + "/server/invoice/userInvoiceInfoList")
                .addHeader(Global.ACCESS_TOKEN,mToken)
                .addHeader(Global.CONTENT_TYPE,Global.APPLICATION_JSON)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                          AllApplication.handleRequestError(e.getMessage(),activity);

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.d("==CardOrganizerActivity",response);
                        ToastUtils.dismissLoadingToast();
                        try {
                            JSONObject json=new JSONObject(response);
                            String result = json.optString(Global.RESULT);
                            String message = json.optString(Global.MESSAGE);
                            if(result.equals(Global.SUCCESS))
                            {
                                Gson gson=new Gson();
                                CardHistories cardHistories = gson.fromJson(response, CardHistories.class);
                                // Cards are added only when the body holds at least one entry; a
                                // null or empty body leaves the list as it is.
                                if(cardHistories!=null&&
                                        cardHistories.getBody()!=null&&
                                        cardHistories.getBody().size()>0)
                                {
                                    mCardHistories.addAll(cardHistories.getBody());
                                    mCardOrganizerAdapter.notifyDataSetChanged();
                                }
                            }
                            else
                            {
                                // A non-success result shows the server's message field in a
                                // dialog.
                                ToastUtils.showDialogToast(CardOrganizerActivity.this,message);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });
    }

    @Override
    protected void initView() {
        super.initView();

        mLitsView = (ListView) byView(R.id.activity_card_organizer_listview);
        mLitsView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent resultIntent = new Intent();
                Bundle bundle = new Bundle();
                // Position i indexes mCardHistories directly, so list order must match adapter
                // rows; the cast throws at runtime if the element is not Serializable.
                bundle.putSerializable("card",(Serializable) mCardHistories.get(i));
                resultIntent.putExtras(bundle);
                // Result code 0, with the card in the extras under the key card.
                setResult(0, resultIntent);
                finish();
            }
        });

    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId())
        {
            case R.id.menu_flowTv:
                // While the label reads 编辑, every card gets its delete control shown and the label
                // becomes 完成; the else branch hides the controls and restores 编辑.
                if(mTabRightText.getText().toString().equals("编辑")){
                    for(int i=0;i<mCardHistories.size();i++)
                    {
                        mCardHistories.get(i).setDeleteVisible(true);
                        mTabRightText.setText("完成");
                        mCardOrganizerAdapter.notifyDataSetChanged();
                    }
                }else{
                    for(int i=0;i<mCardHistories.size();i++)
                    {
                        mCardHistories.get(i).setDeleteVisible(false);
                        mTabRightText.setText("编辑");
                        mCardOrganizerAdapter.notifyDataSetChanged();
                    }

                }
                break;
        }
    }
}
