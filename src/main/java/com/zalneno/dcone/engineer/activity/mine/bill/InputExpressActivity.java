/*
 * Records the courier shipment for an invoice: a tracking number, typed or scanned, plus a courier
 * chosen from a popup list. buildDatas loads the courier list into the popup's RecyclerView, and
 * tapping a row fills gsTv and the simpleName field. The scan button checks camera permission,
 * then opens CaptureActivity with request code 99, and its result writes the code into codeTv.
 * Commit checks both inputs and posts them with the billId from the launching intent. On success
 * the activity finishes with result code 10.
 */
package com.zalneno.dcone.engineer.activity.mine.bill;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalneno.dcone.engineer.Global.Global;
import com.zalneno.dcone.engineer.R;
import com.zalneno.dcone.engineer.achuanxin.AllApplication;
import com.zalneno.dcone.engineer.activity.abmain.AbsBaseActivity;
import com.zalneno.dcone.engineer.utils.CommonlyuUtils;
import com.zalneno.dcone.engineer.utils.DialogUtils;
import com.zalneno.dcone.engineer.utils.ShareUtils;
import com.zalneno.dcone.engineer.utils.ToastUtils;
import com.zalneno.dcone.engineer.zxing.android.CaptureActivity;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import com.google.gson.Gson;

import okhttp3.Call;
import okhttp3.MediaType;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 寄快递
 */

public class InputExpressActivity extends AbsBaseActivity {

    private EditText codeTv;
    private RelativeLayout arrImg;
    private RelativeLayout gsRl;
    private TextView gsTv;
    private View view;
    private RecyclerView recycler;
    private PopupWindow popupWindow;
    private TextView commitTv;
    private String mToken;
    /**
     * Request code linking the camera permission request to its handler in
     * onRequestPermissionsResult.
     */
    private static final int CAMERA_PERMISSION = 4;
    /**
     * Short code of the chosen courier, set only by tapping a popup row and sent as simpleName; it
     * stays null until a row is tapped.
     */
    private String simpleName;
    /**
     * Invoice identifier from the launching intent, sent as invoiceNo.
     */
    private String billId;

    @Override
    protected int setLayout() {
        return R.layout.activity_input_express;
    }

    @Override
    protected void initView() {
        super.initView();
        setTabTitleText("寄快递");
        setTabBackVisible(true);
        // The launching intent must carry extras, or getExtras() returns null and this line
        // throws; a missing billId key just gives null.
        billId = getIntent().getExtras().getString("billId");
        gsRl = (RelativeLayout) byView(R.id.activity_input_express_Rl);
        LinearLayout scanLl = (LinearLayout) byView(R.id.activity_input_express_scanLl);
        scanLl.setOnClickListener(this);
        codeTv = (EditText) byView(R.id.activtity_input_express_codeEt);
        gsTv = (TextView) byView(R.id.activity_input_express_gstv);
        commitTv = (TextView) byView(R.id.activity_input_express_commitTv);
        commitTv.setOnClickListener(this);
        mToken = ShareUtils.getString(this, Global.ACCESS_TOKEN, null);
        arrImg = (RelativeLayout) byView(R.id.activity_input_express_arr);
        //气泡布局
        view = View.inflate(this, R.layout.view_express, null);
        recycler = view.findViewById(R.id.view_express_recycler);


        // Built once: full width, height fitted to content, and false makes the popup
        // non-focusable.
        if (popupWindow == null) {
            popupWindow = new PopupWindow(view,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, false);

        }
        CommonlyuUtils.setRecyclerVmanage(this, recycler, LinearLayoutManager.VERTICAL);
        arrImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                //开始显示气泡
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                } else {
                    // Shows the list just below the courier row and hides the soft keyboard so the
                    // keyboard does not cover it.
                    popupWindow.showAsDropDown(gsRl, 0, 0, Gravity.BOTTOM);
                    DialogUtils.hideInput(InputExpressActivity.this, gsRl);
                }

            }
        });

    }

    @Override
    protected void initDatas() {
        buildDatas();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the scanner's reply counts: request code 99 from gotoCapture together with result
        // code 9. Any other pair, a null intent or null extras is ignored.
        if (requestCode == 99 && resultCode == 9) {
            if (data != null) {
                Bundle bd = data.getExtras();
                if (bd != null) {
                    String code = bd.getString("scanCode");
                    codeTv.setText(code);
                }
            }
        }

    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            // Without camera permission this only requests it, and the scan continues from
            // onRequestPermissionsResult; with permission it opens the scanner at once.
            case R.id.activity_input_express_scanLl:
                //权限判断
                if (ContextCompat.checkSelfPermission(InputExpressActivity.this,
                        Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    // The permission is NOT already granted.
                    // Fire off an async request to actually get the permission
                    // This will show the standard permission request dialog UI
                    ActivityCompat.requestPermissions(InputExpressActivity.this,
                            new String[]{Manifest.permission.CAMERA},
                            CAMERA_PERMISSION);
                } else {
                    gotoCapture();
                }
                break;
            case R.id.activity_input_express_commitTv:
                // Checked in order, tracking number first and then courier, each after trimming;
                // commitDatas runs only when both are non-empty.
                if (TextUtils.isEmpty(codeTv.getText().toString().trim())) {
                    ToastUtils.setCenter(InputExpressActivity.this, "请输入快递单号");

                } else if (TextUtils.isEmpty(gsTv.getText().toString().trim())) {
                    ToastUtils.setCenter(InputExpressActivity.this, "请选择快递公司");

                } else {
                    commitDatas();
                }
                break;


        }
    }

    /**
     * Posts the shipment as a JSON body; with no stored token nothing is sent. The values are sent
     * untrimmed, so a number typed as "123 " goes out with its trailing space.
     */
    private void commitDatas() {
        if (!TextUtils.isEmpty(mToken)) {
            Map<String, String> stringMap = new HashMap<>();
            stringMap.put("expressNo", codeTv.getText().toString());
            stringMap.put("simpleName", simpleName);
            stringMap.put("expressName", gsTv.getText().toString());
            stringMap.put("invoiceNo", billId);
            JSONObject json = new JSONObject(stringMap);
            OkHttpUtils
                    .postString()
                    .url(Global.SERVER_URL + "/server/express/saveExpressInfo")
                    .content(json.toString())
                    .addHeader(Global.ACCESS_TOKEN, mToken)
                    .mediaType(MediaType.parse("application/json"))
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            AllApplication.handleRequestError(e.getMessage(), activity);

                        }

                        @Override
                        public void onResponse(String response, int id) {
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                String result = jsonObject.optString(Global.RESULT);
                                if (result.equals(Global.SUCCESS)) {
                                    // Result code 10 tells the caller the shipment was saved; the
                                    // popup is dismissed if it is still showing.
                                    setResult(10);
                                    finish();
                                    if (popupWindow.isShowing()) popupWindow.dismiss();
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
        }
    }

    /**
     * Opens the scanner with from=scanExpress; the same bundle is put in the intent extras and
     * also passed as the options argument of startActivityForResult.
     */
    private void gotoCapture() {
        Intent intent = new Intent(InputExpressActivity.this, CaptureActivity.class);
        Bundle bd = new Bundle();
        bd.putString("from", "scanExpress");
        intent.putExtras(bd);
        startActivityForResult(intent, 99, bd);
    }

    //获取快递列表
    private void buildDatas() {
        // Fetched with no access-token header. On success a new ExpressAdapter replaces whatever
        // the popup list showed before.
        OkHttpUtils
                .get()
                .url(Global.SERVER_URL + "/api/express/expressInfoList")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        AllApplication.handleRequestError(e.getMessage(), activity);

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject json = new JSONObject(response);
                            String result = json.optString(Global.RESULT);
                            if (result.equals(Global.SUCCESS)) {
                                Gson mapper = new Gson();
                                ExpressBean expressBean = mapper.fromJson(response, ExpressBean.class);
                                List<ExpressBean.BodyBean> datas = expressBean.getBody();
                                ExpressAdapter expressAdapter = new ExpressAdapter();
                                expressAdapter.setDatas(datas);
                                recycler.setAdapter(expressAdapter);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });

    }


    @Override
    protected void onDestroy() {
        // Dismiss the popup before the activity is torn down so it is not left showing.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only CAMERA_PERMISSION is handled: a grant continues to the scanner, and any other
        // outcome, including empty result arrays, shows the denial dialog.
        switch (requestCode) {
            case CAMERA_PERMISSION: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    //有权限时打开
                    gotoCapture();


                } else {

                    // Permission Denied
                    //没有权限时，显示提示窗
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle("权限拒绝");
                    builder.setMessage("请在" + "“" + "应用管理>>神州邦邦接单>>权限管理" + "”" + "中开启相机权限,开通后你可以使用扫一扫等功能");
                    // The positive button, labelled 取消, only closes the dialog; the negative
                    // button, 去设置, opens the system settings screen.
                    builder.setPositiveButton("取消",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int i) {
                                    dialog.cancel();
                                    dialog.dismiss();

                                }
                            });
                    builder.setNegativeButton("去设置", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(Settings.ACTION_SETTINGS);
                            startActivity(intent);


                        }
                    });


                    builder.show();


                }
                return;
            }
        }


    }


    /**
     * Adapter for the popup courier list. datas is replaced as a whole by setDatas and is null
     * until then.
     */
    class ExpressAdapter extends RecyclerView.Adapter<ExpressAdapter.ViewHolder> {
        private List<ExpressBean.BodyBean> datas;

        @Override
        public ExpressAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(InputExpressActivity.this).inflate(R.layout.item_input_express, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            holder.itemTv.setText(datas.get(position).getExpressName());
            holder.itemTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A tap acts only while the popup is showing: it closes the popup, shows the
                    // courier name in gsTv and stores its short code for commitDatas.
                    String sfp = datas.get(position).getSimpleName();

                    if (popupWindow.isShowing()) {
                        popupWindow.dismiss();
                        gsTv.setText(datas.get(position).getExpressName());
                        simpleName = sfp;

                    }
                }
            });

        }

        @Override
        public int getItemCount() {
            // A null list counts as zero rows, so the adapter can be attached before data arrives.
            if (datas == null) {
                return 0;
            } else {
                return datas.size();
            }

        }

        class ViewHolder extends RecyclerView.ViewHolder {
            TextView itemTv;


            public ViewHolder(View itemView) {
                super(itemView);
                itemTv = itemView.findViewById(R.id.item_input_express_Tv);

            }
        }

        public void setDatas(List<ExpressBean.BodyBean> datas) {
            this.datas = datas;

            notifyDataSetChanged();
        }
    }

    /**
     * Gson target for the courier-list reply; fields are filled by their JSON names, and body
     * holds one entry per courier.
     */
    class ExpressBean {

        private String result;
        private String code;
        private String message;
        private List<BodyBean> body;

        public String getResult() {
            return result;
        }

        public String getCode() {
            return code;
        }

        public String getMessage() {
            return message;
        }

        public List<BodyBean> getBody() {
            return body;
        }

        /**
         * One courier: its display name and the short code sent as simpleName.
         */
        public class BodyBean {

            private String expressName;
            private String simpleName;

            public String getExpressName() {
                return expressName;
            }

            public String getSimpleName() {
                return simpleName;
            }
        }
    }
}
