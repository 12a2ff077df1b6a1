/*
 * Collects invoice details for a set of bills, confirms them in a dialog and submits them as JSON,
 * either as a new invoice or as a reissue of an existing one. The caller's extras, read in
 * initDatas, supply the amount and the comma-joined ticket ids; for a reissue they also supply the
 * "ck" marker and the invoiceId. The company and delivery fields can be typed in or filled from
 * the card and address pickers through onActivityResult. Submission runs in a fixed order: onClick
 * checks the eight starred fields, then showInvoiceInfoDialog asks for confirmation. invoiceData
 * then posts the map built by prepareData and, on success, opens the bill detail for the returned
 * invoice id.
 */
package com.zalneno.dcone.engineer.activity.mine.bill;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalneno.dcone.engineer.Bean.mine.CardHistory;
import com.zalneno.dcone.engineer.Global.Global;
import com.zalneno.dcone.engineer.R;
import com.zalneno.dcone.engineer.achuanxin.AllApplication;
import com.zalneno.dcone.engineer.activity.ShenmaClauseContentActivity;
import com.zalneno.dcone.engineer.activity.abmain.AbsBaseActivity;
import com.zalneno.dcone.engineer.utils.ActivityCollector;
import com.zalneno.dcone.engineer.utils.CommonlyuUtils;
import com.zalneno.dcone.engineer.utils.InflateUtils;
import com.zalneno.dcone.engineer.utils.NetUtils;
import com.zalneno.dcone.engineer.utils.ShareUtils;
import com.zalneno.dcone.engineer.utils.ToastUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import com.google.gson.Gson;

import okhttp3.Call;
import okhttp3.MediaType;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class InvoicingActivity extends AbsBaseActivity {

    /**
     * 公司名称
     */
    private EditText mEtCorpName;
    /**
     * 纳税识别号
     */
    private EditText mEtCorpSh;
    /**
     * 开户银行
     */
    private EditText mEtBankName;
    /**
     * 开户行账号
     */
    private EditText mEtBankAccount;
    /**
     * 收货人
     */
    private EditText mEtSendPerson;
    /**
     * 联系电话
     */
    private EditText mEtSendPhone;


    /**
     * 邮寄地址
     */
    private EditText mEtSendAddress;
    /**
     * 发票类型 - 普通
     */
    private RadioButton mRbNormal;
    /**
     * 发票类型 - 专用
     */
    private RadioButton mRbProfessional;
    /**
     * 备注
     */
    private EditText mEtDemo;
    /**
     * 注册地址、电话
     */
    private EditText mEtplacephone;

    /**
     * Id of the invoice being reissued, taken from the "invoiceId" extra; it is sent only when ck
     * marks a reissue.
     */
    private String invoiceId;
    /**
     * 确认信息提示框
     */
    private AlertDialog mInvoiceInfoDialog;
    /**
     * 金额
     */
    private TextView mTxtRevene;
    private LinearLayout mLLInvoiceEngineer;
    /**
     * Request code for the card picker; onActivityResult accepts its reply only with resultCode 0.
     */
    private final int CARDREQUESTCODE = 100;
    /**
     * Request code for the address picker; its reply is accepted only with resultCode 1.
     */
    private final int ADDRESSREQUESTCODE = 101;
    private String from;
    /**
     * Amount string from the "price" extra. initDatas reformats it when from is "enginner", and it
     * is sent as invoiceAmount.
     */
    private String priceStr;
    /**
     * Comma-joined ticket ids from the list screen, sent unchanged as ticketIds.
     */
    private String ticketId;
    /**
     * Reissue marker. invoiceData picks the reBillInvoice endpoint when it equals "ck", and
     * prepareData adds invoiceId when it contains "ck".
     */
    private String ck;
    /**
     * Tip panel that is shown for amounts of 1000 or less and hidden above that.
     */
    private RelativeLayout kdtips;

    @Override
    protected int setLayout() {
        return R.layout.activity_invoicing;
    }

    /**
     * Checks the network and the token first and shows the network error instead of sending when
     * either is missing. Otherwise it posts the prepareData map as a JSON body, with the token as
     * a header.
     */
    private void invoiceData() {
        String token = ShareUtils.getString(this, Global.ACCESS_TOKEN, null);
        if (!NetUtils.isOpenNetwork(this) || TextUtils.isEmpty(token)) {
            ToastUtils.showDialogToast(this, R.string.net_error);
            return;
        }
        Map<String, String> map = prepareData();
        String url = null;
        JSONObject jsonObject = new JSONObject(map);
        // A ck of exactly "ck" goes to the reissue endpoint; any other value, including null,
        // creates a new invoice.
        if (ck != null && ck.equals("ck")) {
            url = Global.SERVER2_URL + "/server/invoice/reBillInvoice";
        } else url = Global.SERVER2_URL + "/server/invoice/saveInvoiceInfo";
        OkHttpUtils
                .postString()
                .url(url)
                .content(jsonObject.toString())
                .mediaType(MediaType.parse(Global.APPLICATION_JSON))
                .addHeader(Global.ACCESS_TOKEN, token)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call request, Exception e, int id) {
                        AllApplication.handleRequestError(e.getMessage(), activity);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.d("==InvoicingActivity", response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String result = jsonObject.optString(Global.RESULT);
                            String message = jsonObject.optString(Global.MESSAGE);
                            // A missing or non-success result shows the server's message in a
                            // dialog toast, and the form stays open.
                            if (!TextUtils.isEmpty(result) && result.equals(Global.SUCCESS)) {
                                ToastUtils.setCenter(InvoicingActivity.this, "开票成功");
                                Gson mapper = new Gson();
                                // Only body.invoiceId of the reply is read, and it becomes the
                                // billId extra for the detail screen.
                                inBean mMynoBillDetailBean = mapper.fromJson(response, inBean.class);
                                String billId = mMynoBillDetailBean.getBody().getInvoiceId();
                                Bundle bundle = new Bundle();
                                bundle.putString("billId", billId);
                                bundle.putString("from", "mybilled");
                                // Clears the ActivityCollector group that this screen and
                                // InvoiceListActivity both join in their initView, and does so
                                // before the detail screen is opened.
                                ActivityCollector.finishShortAll();
                                goTo(InvoicingActivity.this, BillingDetailActivity.class, bundle);
                            } else {
                                ToastUtils.showDialogToast(InvoicingActivity.this, message);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }


    /**
     * Shows a dialog with one dismiss button telling the user that every starred field must be
     * filled; it changes no state.
     */
    private void isStringEmpty() {
        AlertDialog.Builder isEmpty = new AlertDialog.Builder(this);
        isEmpty.setTitle("请完善信息");
        isEmpty.setMessage("带*号信息为必须填,请将*号信息全部填写完毕");
        isEmpty.setPositiveButton("我知道了", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        isEmpty.show();
    }

    /**
     * Maps the form to the request keys. Text is sent as typed, so surrounding whitespace passes
     * through even though validation trims it. Remarks are never validated and may be empty.
     */
    private Map<String, String> prepareData() {
        Map<String, String> map = new HashMap<>();
        map.put("consignee", mEtSendPerson.getText().toString());
        map.put("invoiceTitle", mEtCorpName.getText().toString());
        map.put("contactInformation", mEtplacephone.getText().toString());
        // invoiceType is left out of the map when neither radio button is checked.
        if (mRbNormal.isChecked()) {
            map.put("invoiceType", "普通发票");
        } else if (mRbProfessional.isChecked()) {
            map.put("invoiceType", "专用发票");
        }
        map.put("taxNo", mEtCorpSh.getText().toString());
        map.put("bankAccountName", mEtBankName.getText().toString());
        map.put("destinationAddress", mEtSendAddress.getText().toString());
        map.put("consigneeNumber", mEtSendPhone.getText().toString());
        // priceStr holds the value after the reformatting in initDatas, which may differ from the
        // raw extra.
        map.put("invoiceAmount", priceStr);
        map.put("bankAccountNumber", mEtBankAccount.getText().toString());
        map.put("remarks", mEtDemo.getText().toString());
        map.put("ticketIds", ticketId);
        // invoiceId is added whenever ck contains "ck"; for the plain marker "ck" this pairs it
        // with the reissue endpoint chosen in invoiceData.
        if (ck != null && ck.contains("ck")) {
            map.put("invoiceId", invoiceId);
        }
        return map;
    }

    /**
     * Sets up the title bar and the help link, then reads the caller's extras. It uses kdtips,
     * mRbProfessional and mTxtRevene, so initView must already have bound them.
     */
    @Override
    protected void initDatas() {
        setTabTitleText("开发票");
        setTabBackVisible(true);
        mTabRightText.setText("开票帮助");
        mTabRightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The help link opens the clause content screen with the "billHelp" tag.
                Intent card = new Intent(InvoicingActivity.this, ShenmaClauseContentActivity.class);
                card.putExtra("webview_Tag", "billHelp");
                startActivity(card);
            }
        });
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            // getExtras() is used without a null check, so the starting intent must carry a
            // bundle.
            from = bundle.getString("from");

            priceStr = bundle.getString("price");

            // Double.valueOf needs a price that parses; InvoiceListActivity sends two-decimal text
            // such as "200.50". The tip is hidden only above 1000, so "1000.00" still shows it.
            if (Double.valueOf(priceStr) > 1000) {
                kdtips.setVisibility(View.GONE);
            } else kdtips.setVisibility(View.VISIBLE);

            ticketId = bundle.getString("ticketId");

            // Only the "enginner" caller gets the special invoice option and a displayed amount;
            // for other callers mTxtRevene is not set here.
            if (!TextUtils.isEmpty(from) && from.equals("enginner")) {
                mRbProfessional.setVisibility(View.VISIBLE);
                priceStr = CommonlyuUtils.settleFormatMoney(priceStr);
                mTxtRevene.setText("¥" + priceStr);
            }

            /**
             * 作为判断是重新开发票还是开发票的标记
             */
            ck = bundle.getString("ck");

            // Kept for prepareData, which sends it only on a reissue.
            invoiceId = bundle.getString("invoiceId");
        }
    }

    /**
     * 提交开票数据前,弹出提示框,用户确认所有的信息
     */
    private void showInvoiceInfoDialog() {
        // A new dialog is built on every call and stored in mInvoiceInfoDialog, so the cancel and
        // sure cases in onClick act on the latest one.
        mInvoiceInfoDialog = new AlertDialog.Builder(this).create();
        View contentView = InflateUtils.inflate(R.layout.dialog_sure_invoice, null, false);
        TextView mTxtRedtips = contentView.findViewById(R.id.dialog_sure_invoice_tv_red_tips);
        TextView mTxtCorpName = contentView.findViewById(R.id.dialog_sure_invoice_tv_corp_name);
        TextView mTxtCorpTax = contentView.findViewById(R.id.dialog_sure_invoice_tv_corp_tax);
        TextView mTxtDialogRevene = contentView.findViewById(R.id.dialog_sure_invoice_tv_revene);
        TextView mTxtCancel = contentView.findViewById(R.id.dialog_sure_invoice_tv_cancel);
        TextView mTxtSure = contentView.findViewById(R.id.dialog_sure_invoice_tv_sure);
        // Both buttons route to this activity's onClick, which handles their ids.
        mTxtCancel.setOnClickListener(this);
        mTxtSure.setOnClickListener(this);
        mInvoiceInfoDialog.setView(contentView);
        // The dialog is not cancelable, so the back key and taps outside it don't close it; only
        // cancel or sure do.
        mInvoiceInfoDialog.setCancelable(false);
        mTxtCorpName.setText(mEtCorpName.getText().toString().trim());
        mTxtCorpTax.setText(mEtCorpSh.getText().toString().trim());
        mTxtDialogRevene.setText(mTxtRevene.getText().toString());
        try {
            // Strips the currency sign and shows the red tip below 1000: "¥999.99" shows it and
            // "¥1000.00" hides it. Text that doesn't parse as a number also shows it.
            if (Double.parseDouble(mTxtRevene.getText().toString().replace("¥", "")) < 1000) {
                mTxtRedtips.setVisibility(View.VISIBLE);
            } else
                mTxtRedtips.setVisibility(View.GONE);
        } catch (NumberFormatException e) {
            mTxtRedtips.setVisibility(View.VISIBLE);
        }
        mInvoiceInfoDialog.show();
    }

    @Override
    protected void initView() {
        // Binds every form view and routes the picker icons, submit and reset to onClick.
        super.initView();
        mLLInvoiceEngineer = (LinearLayout) byView(R.id.activity_invoice_ll_engineer);
        ImageView mIvName = (ImageView) byView(R.id.activity_invoice_iv_name);
        ImageView mIvAddress = (ImageView) byView(R.id.activity_invoice_iv_address);
        mIvName.setOnClickListener(this);
        mIvAddress.setOnClickListener(this);

        mRbNormal = (RadioButton) byView(R.id.activity_invoice_rb_normal);
        mRbProfessional = (RadioButton) byView(R.id.activity_invoice_rb_special);
        mEtCorpName = (EditText) byView(R.id.activity_invoice_et_name);
        mEtCorpSh = (EditText) byView(R.id.activity_invoice_et_sh);
        /**
         * 银行
         */
        mEtBankName = (EditText) byView(R.id.activity_invoice_et_address_b);
        /**
         *银行账号
         */
        mEtBankAccount = (EditText) byView(R.id.activity_invoice_et_bank_account_b);
        mEtSendAddress = (EditText) byView(R.id.activity_invoice_et_send_address);
        mEtSendPerson = (EditText) byView(R.id.activity_invoice_et_send_person);
        mEtSendPhone = (EditText) byView(R.id.activity_invoice_et_send_phone_number);
        mTxtRevene = (TextView) byView(R.id.activity_invoice_tv_revene);
        mEtplacephone = (EditText) byView(R.id.activity_invoice_et_bussiness_placephone_b);

        kdtips = (RelativeLayout) byView(R.id.activity_invoice_ll_tips);
        TextView mTvNotify = (TextView) byView(R.id.activity_invoie_tv_notify);
        TextView mTvReset = (TextView) byView(R.id.activity_invoice_tv_reset);
        mTvNotify.setOnClickListener(this);
        mTvReset.setOnClickListener(this);

        /**
         * 备注
         */
        mEtDemo = (EditText) byView(R.id.activity_invoice_et_demo);

        // Joins the ActivityCollector group that invoiceData clears after a successful submit.
        ActivityCollector.addShortActivity(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The card picker's reply fills the five company fields from the CardHistory in the "card"
        // extra; the other fields keep what was typed.
        if (requestCode == CARDREQUESTCODE && resultCode == 0) {
            if (data != null) {
                Bundle bundle = data.getExtras();
                if (bundle != null) {
                    CardHistory cardHistory = (CardHistory) bundle.getSerializable("card");
                    mEtCorpName.setText(cardHistory.getInvoiceTitle());
                    mEtCorpSh.setText(cardHistory.getTaxNo());
                    mEtBankName.setText(cardHistory.getBankAccountName());
                    mEtBankAccount.setText(cardHistory.getBankAccountNumber());
                    mEtplacephone.setText(cardHistory.getContactInformation());
                }
            }
        } else if (requestCode == ADDRESSREQUESTCODE && resultCode == 1) {
            if (data != null) {
                Bundle bundle = data.getExtras();
                if (bundle != null) {

                    CardHistory cardHistory = (CardHistory) bundle.getSerializable("card");

                    mEtSendPerson.setText(cardHistory.getConsignee());
                    mEtSendAddress.setText(cardHistory.getDestinationAddress());
                    mEtSendPhone.setText(cardHistory.getConsigneeNumber());
                }
            }
        }

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.activity_invoice_tv_reset:
                resetData();
                break;

            case R.id.activity_invoie_tv_notify:
                // Checks the starred fields in form order and shows the same dialog for the first
                // blank one, where whitespace alone counts as blank. Only when all eight have text
                // does the confirmation dialog open; remarks are optional.
                if (TextUtils.isEmpty(mEtCorpName.getText().toString().trim())) {
                    isStringEmpty();
                } else if (TextUtils.isEmpty(mEtCorpSh.getText().toString().trim())) {
                    isStringEmpty();
                } else if (TextUtils.isEmpty(mEtBankName.getText().toString().trim())) {
                    isStringEmpty();
                } else if (TextUtils.isEmpty(mEtBankAccount.getText().toString().trim())) {
                    isStringEmpty();
                } else if (TextUtils.isEmpty(mEtplacephone.getText().toString().trim())) {
                    isStringEmpty();
                } else if (TextUtils.isEmpty(mEtSendAddress.getText().toString().trim())) {
                    isStringEmpty();
                } else if (TextUtils.isEmpty(mEtSendPerson.getText().toString().trim())) {
                    isStringEmpty();
                } else if (TextUtils.isEmpty(mEtSendPhone.getText().toString().trim())) {
                    isStringEmpty();
                } else
                    showInvoiceInfoDialog();
                break;
            case R.id.activity_invoice_iv_name:
                goToForResult(CardOrganizerActivity.class, CARDREQUESTCODE);
                break;
            case R.id.activity_invoice_iv_address:
                goToForResult(AddressesActivity.class, ADDRESSREQUESTCODE);
                break;
            case R.id.dialog_sure_invoice_tv_cancel:
                mInvoiceInfoDialog.dismiss();
                break;
            case R.id.dialog_sure_invoice_tv_sure:
                // The dialog is dismissed first, then the form is submitted; invoiceData may still
                // stop early if the network or token is missing.
                mInvoiceInfoDialog.dismiss();
                invoiceData();
                break;
        }
    }

    /**
     * Clears the nine text fields. The invoice type, the amount and the caller's extras stay as
     * they were, so a reset form can still be submitted for the same bills.
     */
    private void resetData() {
        mEtCorpName.setText("");
        mEtCorpSh.setText("");
        mEtBankName.setText("");
        mEtplacephone.setText("");
        mEtBankAccount.setText("");
        mEtSendAddress.setText("");
        mEtSendPerson.setText("");
        mEtSendPhone.setText("");
        mEtDemo.setText("");
    }

    /**
     * Gson target for the submit reply; only body.invoiceId is read in this file.
     */
    class inBean {

        private String code;
        private String result;
        private String message;
        private BodyBean body;

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getResult() {
            return result;
        }

        public void setResult(String result) {
            this.result = result;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public BodyBean getBody() {
            return body;
        }

        public void setBody(BodyBean body) {
            this.body = body;
        }

        public class BodyBean {

            private int reInvFlag;
            private String invoiceId;

            public int getReInvFlag() {
                return reInvFlag;
            }

            public void setReInvFlag(int reInvFlag) {
                this.reInvFlag = reInvFlag;
            }

            public String getInvoiceId() {
                return invoiceId;
            }

            public void setInvoiceId(String invoiceId) {
                this.invoiceId = invoiceId;
            }
        }
    }
}
