/*
 * Shows the prizes a user can exchange and sends the user's delivery details to claim them. On
 * create, the screen builds four horizontal row layouts, measures the screen width and then
 * fetches the prize list with the access token and user id stored in shared preferences. The
 * response fills accessToken, userId and luckDrawIds, and the later submit request reads them
 * back, so submitting depends on that fetch having succeeded. The prizes are laid out three per
 * row, and the submit button checks the four contact fields before posting them with the draw ids.
 */
package com.zalneno.dcone.engineer.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalneno.dcone.engineer.Bean.Exchange2PrizeBean;
import com.zalneno.dcone.engineer.Bean.Exchange3PrizeBean;
import com.zalneno.dcone.engineer.Bean.ExchangePrizeBean;
import com.zalneno.dcone.engineer.Global.Global;
import com.zalneno.dcone.engineer.R;
import com.zalneno.dcone.engineer.achuanxin.AllApplication;
import com.zalneno.dcone.engineer.utils.InputCheck;
import com.zalneno.dcone.engineer.utils.ShareUtils;
import com.zalneno.dcone.engineer.utils.ToastUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import okhttp3.MediaType;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ExchangePrizeActivity extends AppCompatActivity implements View.OnClickListener {


    private LinearLayout prizeImagesLayout;

    private String accessToken;
    private String userId;
    /**
     * Draw ids returned by the prize list request and sent back unchanged as luckDrawIdArray when
     * submitting. The list stays null until a successful response arrives.
     */
    private List<String> luckDrawIds;
    private List<Exchange3PrizeBean> prizeList;
    /**
     * These four rows are created in onCreate and filled with up to three prize cells each. They
     * are attached to prizeImagesLayout only after the whole list has been placed.
     */
    private LinearLayout row1;
    private LinearLayout row2;
    private LinearLayout row3;
    private LinearLayout row4;
    /**
     * The display width in pixels, used to give each prize cell a minimum width of one third of
     * the screen.
     */
    private int screenWidth;
    private Activity activity;

    /**
     * No request is made when no access token is stored, and in that case the prize area stays
     * empty and luckDrawIds stays null.
     */
    private void loadPrizeList() {
        accessToken = ShareUtils.getString(ExchangePrizeActivity.this, Global.ACCESS_TOKEN, null);
        userId = ShareUtils.getString(ExchangePrizeActivity.this, Global.USER_ID, null);
        if (!TextUtils.isEmpty(accessToken)) {
            OkHttpUtils.get()
                    .url(Global.SERVER2_URL + "/server/prize/exchangePrizeList")
                    .addParams(Global.USER_ID, userId)
                    .addHeader(Global.CONTENT_TYPE, Global.APPLICATION_JSON)
                    .addHeader(Global.ACCESS_TOKEN, accessToken)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(okhttp3.Call call, Exception e, int id) {
                            // The error message goes to the app-wide handler. The activity field
                            // used here is assigned in onCreate before this request is started.
                            AllApplication.handleRequestError(e.getMessage(), activity);
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            handleResponse(response, id);
                        }

                        public void handleResponse(String response, int id) {
                            Gson objectMapper = new Gson();
                            ExchangePrizeBean exchangePrizeBean = objectMapper.fromJson(response, ExchangePrizeBean.class);
                            // Nothing is laid out unless the result field equals Global.SUCCESS.
                            if (Global.SUCCESS.equals(exchangePrizeBean.getResult())) {
                                Exchange2PrizeBean exchange2PrizeBean = exchangePrizeBean.getBody();
                                luckDrawIds = exchange2PrizeBean.getLuckDrawIdArray();
                                prizeList = exchange2PrizeBean.getPrizeList();

                                // Prize index i goes into row i / 3. Indexes 0 to 2 go in row1, 3
                                // to 5 in row2, 6 to 8 in row3 and 9 to 11 in row4, and indexes
                                // from 12 on match no branch and get no cell. On a 1080-pixel-wide
                                // screen, each cell gets a minimum width of 360.
                                for (int i = 0; i < prizeList.size(); i++) {
                                    if (i >= 0 && i < 3) {
                                        View view = View.inflate(ExchangePrizeActivity.this, R.layout.prizeimageitem, null);
                                        ImageView prizeImage = view.findViewById(R.id.prizeImage);
                                        TextView prizeName = view.findViewById(R.id.prizeName);
                                        view.setMinimumWidth(screenWidth / 3);
                                        String pn = prizeList.get(i).getPrizeName();
                                        String pu = prizeList.get(i).getPrizeImageUrl();
                                        prizeName.setText(pn);
                                        // The cell shows the gray placeholder until the image has
                                        // loaded from the prize's URL.
                                        Picasso.with(ExchangePrizeActivity.this).load(pu).placeholder(R.color.gray).into(prizeImage);
                                        row1.addView(view);
                                    } else if (i >= 3 && i < 6) {
                                        View view = View.inflate(ExchangePrizeActivity.this, R.layout.prizeimageitem, null);
                                        ImageView prizeImage = view.findViewById(R.id.prizeImage);
                                        TextView prizeName = view.findViewById(R.id.prizeName);
                                        String pn = prizeList.get(i).getPrizeName();
                                        String pu = prizeList.get(i).getPrizeImageUrl();
                                        view.setMinimumWidth(screenWidth / 3);
                                        prizeName.setText(pn);
                                        Picasso.with(ExchangePrizeActivity.this).load(pu).placeholder(R.color.gray).into(prizeImage);
                                        row2.addView(view);
                                    } else if (i >= 6 && i < 9) {
                                        View view = View.inflate(ExchangePrizeActivity.this, R.layout.prizeimageitem, null);
                                        ImageView prizeImage = view.findViewById(R.id.prizeImage);
                                        TextView prizeName = view.findViewById(R.id.prizeName);
                                        view.setMinimumWidth(screenWidth / 3);
                                        String pn = prizeList.get(i).getPrizeName();
                                        String pu = prizeList.get(i).getPrizeImageUrl();
                                        prizeName.setText(pn);
                                        Picasso.with(ExchangePrizeActivity.this).load(pu).placeholder(R.color.gray).into(prizeImage);
                                        row3.addView(view);
                                    } else if (i >= 9 && i < 12) {
                                        View view = View.inflate(ExchangePrizeActivity.this, R.layout.prizeimageitem, null);
                                        ImageView prizeImage = view.findViewById(R.id.prizeImage);
                                        TextView prizeName = view.findViewById(R.id.prizeName);
                                        view.setMinimumWidth(screenWidth / 3);
                                        String pn = prizeList.get(i).getPrizeName();
                                        String pu = prizeList.get(i).getPrizeImageUrl();
                                        prizeName.setText(pn);
                                        Picasso.with(ExchangePrizeActivity.this).load(pu).placeholder(R.color.gray).into(prizeImage);
                                        row4.addView(view);
                                    }
                                }

                                // Only the rows that hold prizes are attached. A list of 5 fills
                                // row1 with three cells and row2 with two, and attaches just those
                                // two rows. An empty list attaches none.
                                if (prizeList.size() > 0 && prizeList.size() <= 3) {
                                    prizeImagesLayout.addView(row1);
                                } else if (prizeList.size() > 3 && prizeList.size() <= 6) {
                                    prizeImagesLayout.addView(row1);
                                    prizeImagesLayout.addView(row2);
                                } else if (prizeList.size() > 6 && prizeList.size() <= 9) {
                                    prizeImagesLayout.addView(row1);
                                    prizeImagesLayout.addView(row2);
                                    prizeImagesLayout.addView(row3);
                                } else if (prizeList.size() > 9 && prizeList.size() <= 12) {
                                    prizeImagesLayout.addView(row1);
                                    prizeImagesLayout.addView(row2);
                                    prizeImagesLayout.addView(row3);
                                    prizeImagesLayout.addView(row4);
                                }

                            }
                        }
                    });
        }
    }

    /**
     * Assigns the four contact EditTexts declared further down, which onClick reads, so this must
     * run before any click can happen.
     */
    private void initViews() {

        TextView allTitleName = findViewById(R.id.allTitleName);
        allTitleName.setText("兑换奖品");
        ImageView backTo = findViewById(R.id.backTo);
        backTo.setVisibility(View.VISIBLE);
        backTo.setOnClickListener(this);
        prizeImagesLayout = findViewById(R.id.prizeImagesRL);
        TextView submitPrizeInformation = findViewById(R.id.submitPrizeInformation);
        submitPrizeInformation.setOnClickListener(this);
        receiveAddressEt = findViewById(R.id.receiveAddressET);
        emailEt = findViewById(R.id.EmailET);
        contactsEt = findViewById(R.id.contactsET);
        contactsPhoneEt = findViewById(R.id.contactsPhoneET);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.backTo:
                finish();
                break;

            case R.id.submitPrizeInformation:
                // All four fields must be non-blank after trimming before the format checks run;
                // otherwise only the "fill in everything" toast is shown.
                if (!TextUtils.isEmpty(receiveAddressEt.getText().toString().trim()) &&
                        !TextUtils.isEmpty(emailEt.getText().toString().trim()) &&
                        !TextUtils.isEmpty(contactsEt.getText().toString().trim()) &&
                        !TextUtils.isEmpty(contactsPhoneEt.getText().toString().trim())
                        ) {

                    // The phone number is checked before the email, so when both are invalid only
                    // the phone message appears.
                    if (!InputCheck.isPhoneNumber(contactsPhoneEt.getText().toString().trim())) {
                        //手机号码不正确
                        ToastUtils.set(this, "请输入正确的手机号码");
                        return;
                    } else if (!InputCheck.isEmail(emailEt.getText().toString().trim())) {
                        //邮箱不正确
                        ToastUtils.set(this, "请输入正确的邮箱");
                        return;
                    }

                    String url = Global.SERVER2_URL + "/server/prize/exchangePrize";
                JSONObject jsonObject = null;
                    // The check above used trimmed text, but the values put into the request are
                    // the raw field text. The body combines the draw ids from the earlier fetch
                    // with the stored user id.
                    Map params = new HashMap();
                    params.put("luckDrawIdArray", this.luckDrawIds);
                    params.put(Global.USER_ID, this.userId);
                    params.put("contacts", contactsEt.getText().toString());
                    params.put("contactInformation", contactsPhoneEt.getText().toString());
                    params.put("email", emailEt.getText().toString());
                    params.put("address", receiveAddressEt.getText().toString());

                    // The map becomes the JSON text sent as the request body, with the access
                    // token from loadPrizeList as a header.
                    jsonObject = new JSONObject(params);
                    OkHttpUtils.postString()
                            .url(url)
                            .content(jsonObject.toString())
                            .mediaType(MediaType.parse("application/json"))
                            .addHeader(Global.ACCESS_TOKEN, this.accessToken)
                            .build()
                            .execute(new StringCallback() {
                                @Override
                                public void onError(okhttp3.Call call, Exception e, int id) {
                                    AllApplication.handleRequestError(e.getMessage(), activity);
                                }

                                @Override
                                public void onResponse(String response, int id) {
                                    handleResponse(response, id);
                                }

                                // The exchange counts as successful only when the response's code
                                // field is the string "0". In that case a toast is shown and the
                                // screen closes. Any other code leaves the screen open with no
                                // message, and a body that is not JSON is only logged through the
                                // caught JSONException.
                                public void handleResponse(String response, int id) {
                                    try {
                                        JSONObject jsonObject1 = new JSONObject(response);
                                        String code = jsonObject1.optString(Global.CODE);
                                        if (code != null && code.equals("0")) {
                                            //兑换奖品请求成功
                                            ToastUtils.set(ExchangePrizeActivity.this, "提交成功");
                                            ExchangePrizeActivity.this.finish();
                                        }

                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                } else {
                    ToastUtils.set(this, "请将信息填写完整");
                }
                break;
        }
    }

    /**
     * Declared after their first use, but they are assigned in initViews, which onCreate calls
     * before any click can reach onClick.
     */
    private EditText receiveAddressEt;
    private EditText emailEt;
    private EditText contactsEt;
    private EditText contactsPhoneEt;

    /**
     * The rows and screenWidth must exist before loadPrizeList, because its response handler fills
     * the rows and sizes the cells from that width.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exchange_prize);
        initViews();
        row1 = new LinearLayout(this);
        row1.setOrientation(LinearLayout.HORIZONTAL);
        row2 = new LinearLayout(this);
        row2.setOrientation(LinearLayout.HORIZONTAL);
        row3 = new LinearLayout(this);
        row3.setOrientation(LinearLayout.HORIZONTAL);
        row4 = new LinearLayout(this);
        row4.setOrientation(LinearLayout.HORIZONTAL);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        activity = this;
        loadPrizeList();
    }
}
