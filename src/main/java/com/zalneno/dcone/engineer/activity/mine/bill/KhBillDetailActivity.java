/*
 * Shows the details of one invoice on a read-only screen. The base activity inflates the layout
 * from setLayout. initView then binds twelve TextViews and fills them from the string extras of
 * the launching Intent. Nothing is fetched from the network, so the screen shows only what the
 * caller put into the Intent.
 */
package com.zalneno.dcone.engineer.activity.mine.bill;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zalneno.dcone.engineer.R;
import com.zalneno.dcone.engineer.activity.abmain.AbsBaseActivity;

/**
 * @function：------发票信息的详情
 */

public class KhBillDetailActivity extends AbsBaseActivity {
    /**
     * Each view is looked up once in initView and written only there.
     */
    private TextView typeTv,headTv,codeTv,aphoneTv,accountTv,sendaddressTv,sendpnameTv,
    phoneconTv,priceTv,addconTv,banknameTv,billdetailTv;
    @Override
    protected int setLayout() {
        return R.layout.activity_kh_bill_detail;
    }

    @Override
    protected void initView() {
        // The base implementation runs before the tab helpers below are used.
        super.initView();
        setTabBackVisible(true);
        setTabTitleText("发票信息");
        typeTv= ((TextView) byView(R.id.activity_kh_bill_detail_typecontv));
        headTv= ((TextView) byView(R.id.activity_kh_bill_detail_headcontv));
        codeTv= ((TextView) byView(R.id.activity_kh_bill_detail_codecontv));
        aphoneTv= ((TextView) byView(R.id.activity_kh_bill_detail_aphonecontv));
        accountTv= ((TextView) byView(R.id.activity_kh_bill_detail_accountcontv));
        sendaddressTv= ((TextView) byView(R.id.activity_kh_bill_detail_sendaddresscontv));
        sendpnameTv= ((TextView) byView(R.id.activity_kh_bill_detail_sendpnamecontv));
        phoneconTv= ((TextView) byView(R.id.activity_kh_bill_detail_phonecontv));
        billdetailTv= ((TextView) byView(R.id.activity_kh_bill_detail_billdetailcontv));
        priceTv= ((TextView) byView(R.id.activity_kh_bill_detail_billpricecontv));
        addconTv= ((TextView) byView(R.id.activity_kh_bill_detail_addcontv));
        banknameTv= ((TextView) byView(R.id.activity_kh_bill_detail_banknamecontv));

        // With no extras the views keep the text the layout gives them. A key that is absent
        // returns null from getString, and setText(null) shows an empty view.
        Bundle data = getIntent().getExtras();
        if(data!=null) {
            String typeStr = data.getString("typeStr");
            String headStr = data.getString("headStr");
            String codeStr = data.getString("codeStr");
            String aphoneStr = data.getString("aphoneStr");
            String accountStr = data.getString("accountStr");
            String sendaddressStr = data.getString("sendaddressStr");
            String sendpnameStr = data.getString("sendpnameStr");
            String phoneStr = data.getString("phoneStr");
            String billdetailStr = data.getString("billdetailStr");
            String priceStr = data.getString("priceStr");
            String addconStr = data.getString("addconStr");
            // This value is read under "bankname", while every other key ends in "Str". Callers
            // must use this exact key.
            String banknameStr = data.getString("bankname");
            typeTv.setText(typeStr);
            headTv.setText(headStr);
            codeTv.setText(codeStr);
            aphoneTv.setText(sendaddressStr);
            accountTv.setText(accountStr);
            sendaddressTv.setText(aphoneStr);
            sendpnameTv.setText(sendpnameStr);
            phoneconTv.setText(phoneStr);
            billdetailTv.setText(billdetailStr);
            // Java string concatenation turns a null price into the text "null". A price of
            // "120.00" shows as "¥120.00", and a missing one shows as "¥null".
            priceTv.setText("¥"+priceStr);
            addconTv.setText(addconStr);
            banknameTv.setText(banknameStr);
        }
    }

    @Override
    public void onClick(View v) {
        // Only delegates to the base class and adds no handling of its own.
        super.onClick(v);
    }

    @Override
    protected void initDatas() {

    }

}
