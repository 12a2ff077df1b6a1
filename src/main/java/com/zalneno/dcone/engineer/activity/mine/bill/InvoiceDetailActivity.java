/*
 * Shows the invoice-detail layout in the shared base activity; initView only runs the base setup,
 * and initDatas loads nothing.
 */
package com.zalneno.dcone.engineer.activity.mine.bill;

import com.zalneno.dcone.engineer.R;
import com.zalneno.dcone.engineer.activity.abmain.AbsBaseActivity;

/**
 *  =========发票信息页面-----
 */

public class InvoiceDetailActivity extends AbsBaseActivity {


    @Override
    protected int setLayout() {
        return R.layout.activity_invoice_detail;
    }

    @Override
    protected void initView() {
        super.initView();


    }

    @Override
    protected void initDatas() {

    }
}
