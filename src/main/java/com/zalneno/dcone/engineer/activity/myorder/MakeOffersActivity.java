/*
 * Lets an engineer create, edit or delete a price offer for one ticket. On start it reads the
 * ticket id from the launching intent and a stored access token. It then loads guarantee-period
 * choices from a bundled dates.json on a background thread and asks the server for any existing
 * offer. The loader thread fills dateBeans and optionItems, then posts a message so the picker is
 * set up on the main thread. When an offer exists, its values fill the form and the delete button
 * appears; saving or deleting closes the screen once the server reports success.
 */
package com.zalneno.dcone.engineer.activity.myorder;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalneno.dcone.engineer.Bean.DateBean;
import com.zalneno.dcone.engineer.Bean.order.MakeOffersBean;
import com.zalneno.dcone.engineer.Global.Global;
import com.zalneno.dcone.engineer.R;
import com.zalneno.dcone.engineer.achuanxin.AllApplication;
import com.zalneno.dcone.engineer.activity.abmain.AbsBaseActivity;
import com.zalneno.dcone.engineer.utils.DialogUtils;
import com.zalneno.dcone.engineer.utils.ShareUtils;
import com.zalneno.dcone.engineer.utils.ToastUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import com.example.yu.timerselecter.untils.GetJsonDataUtil;
import com.example.yu.timerselecter.view.OptionsPickerView;
import com.google.gson.Gson;

import okhttp3.MediaType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MakeOffersActivity extends AbsBaseActivity {
    private EditText priceInput;
    private EditText planInput;
    private RelativeLayout timesLayout;
    private TextView guaranteePeriodView;
    private Button commitButton, deleteButton;
    private OptionsPickerView pickerView;
    private String ticketId,accessToken;

    /**
     * Message code that uiHandler switches on; it must stay a compile-time constant because it is
     * used as a case label.
     */
    private final int dateLoadedWhat = 123;
    /**
     * Second-level picker rows, one list per DateBean, so index i here matches index i in
     * dateBeans; the loader thread writes both lists and the main thread reads them only after the
     * loaded message arrives.
     */
    ArrayList<ArrayList<String>> optionItems = new ArrayList<>();
    ArrayList<DateBean> dateBeans = new ArrayList<>();

    /**
     * Any failure, such as malformed or null JSON or an element that is not an object, is caught
     * and logged, and the beans parsed before it are returned, so the result may be empty but is
     * never null.
     */
    private ArrayList<DateBean> parseDateBeans(String json) {
        ArrayList<DateBean> beans = new ArrayList<>();
        try {
            JSONArray arr = new JSONArray(json);
            Gson jsonMapper = new Gson();
            for (int i = 0; i < arr.length(); i++) {
                DateBean dateBean = jsonMapper.fromJson(arr.optJSONObject(i).toString(), DateBean.class);
                beans.add(dateBean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return beans;
    }

    private void loadDates() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                GetJsonDataUtil getJsonDataUtil = new GetJsonDataUtil();
                String jsonData = getJsonDataUtil.getJson(MakeOffersActivity.this, "dates.json");
                ArrayList<DateBean> dates = parseDateBeans(jsonData);
                // Published before optionItems is filled, which is harmless because nothing reads
                // it until the message sent at the end of this thread.
                dateBeans = dates;
                // Copies each bean's date strings into its own row list; two beans with three and
                // five dates give two rows of three and five entries.
                for (int i = 0; i < dates.size(); i++) {
                    ArrayList<String> dateItems = new ArrayList<>();
                    for (int j = 0; j < dates.get(i).getDate().size(); j++) {
                        dateItems.add(dates.get(i).getDate().get(j));
                    }
                    optionItems.add(dateItems);
                }
                // Picker setup touches views, so it is handed to the main thread and only after
                // both lists are complete.
                uiHandler.sendEmptyMessage(dateLoadedWhat);
            }
        }).start();
    }

    /**
     * Fetches the saved offer for this ticket; a non-success result leaves the form empty for a
     * new offer, and a response that is not JSON is only logged.
     */
    private void loadOfferPlan() {
        OkHttpUtils.get().url(Global.SERVER_URL + "/server/engineerOfferPlan/getEngineerOfferPlan").addParams(Global.TICKET_ID, ticketId)
                .addHeader(Global.ACCESS_TOKEN, accessToken)
                .addHeader(Global.CONTENT_TYPE, Global.APPLICATION_JSON)
                .build().execute(new StringCallback() {
            @Override
            public void onError(okhttp3.Call call, Exception e, int i) {
                AllApplication.handleRequestError(e.getMessage(), activity);
            }

            @Override
            public void onResponse(String response, int i) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String result = jsonObject.optString(Global.RESULT);
                    String body = jsonObject.optString(Global.BODY);
                    if (result.equals(Global.SUCCESS)) {
                        MakeOffersBean.BodyBean bean = new Gson().fromJson(body, MakeOffersBean.BodyBean.class);
                        // Concatenating with an empty string turns the price into text for the
                        // input.
                        priceInput.setText(bean.getOfferPrice() + "");
                        planInput.setText(bean.getOfferPlan());
                        guaranteePeriodView.setText(bean.getGuaranteePoried());
                        // Relabels the commit button and reveals delete, since an existing offer
                        // can now be changed or removed.
                        commitButton.setText("提交修改");
                        deleteButton.setVisibility(View.VISIBLE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Asks the server to remove this ticket's offer; the screen closes only on a success result,
     * otherwise it stays open with no message.
     */
    private void deleteOffer() {
        OkHttpUtils.get().url(Global.SERVER_URL + "/server/engineerOfferPlan/removeOfferPlan").addParams(Global.TICKET_ID, ticketId)
                .addHeader(Global.ACCESS_TOKEN, accessToken)
                .addHeader(Global.CONTENT_TYPE, Global.APPLICATION_JSON)
                .build().execute(new StringCallback() {
            @Override
            public void onError(okhttp3.Call call, Exception e, int i) {
                AllApplication.handleRequestError(e.getMessage(), activity);
            }

            @Override
            public void onResponse(String response, int i) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String result = jsonObject.optString(Global.RESULT);
                    if (result.equals(Global.SUCCESS)) {
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Sends the three form values and the ticket id as one JSON object of strings, price included;
     * onClick has already rejected empty fields.
     */
    private void saveOfferPlan() {
        Map<String, String> obj = new HashMap<>();
        obj.put(Global.GUARANTEE_PORIED, guaranteePeriodView.getText().toString());
        obj.put(Global.OFFER_PRICE, priceInput.getText().toString());
        obj.put(Global.OFFER_PLAN, planInput.getText().toString());
        obj.put(Global.TICKET_ID, ticketId);
        JSONObject jsonObject = new JSONObject(obj);
        OkHttpUtils.postString().url(Global.SERVER_URL + "/server/engineerOfferPlan/saveOfferPlan")
                .content(jsonObject.toString())
                .addHeader(Global.ACCESS_TOKEN, accessToken)
                .mediaType(MediaType.parse("application/json"))
                .build().execute(new StringCallback() {
            @Override
            public void onError(okhttp3.Call call, Exception e, int i) {
                AllApplication.handleRequestError(e.getMessage(), activity);
            }

            @Override
            public void onResponse(String response, int i) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String result = jsonObject.optString(Global.RESULT);
                    if (result.equals(Global.SUCCESS)) {
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Built during activity construction on the main thread, so it runs its messages on the main
     * looper.
     */
    Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case dateLoadedWhat:
                    pickerView.setPicker(dateBeans, optionItems, null, true);
                    pickerView.setCyclic(false, false, false);
                    // Starts the picker on the first entry of each column.
                    pickerView.setSelectOptions(0, 0, 0);
                    break;
            }
        }
    };

    @Override
    protected int setLayout() {
        return R.layout.activity_make_offers;
    }

    @Override
    protected void initView() {
        super.initView();
        setTabTitleText("给客户报价");
        setTabBackVisible(true);
        // Falls back to null when no token has been stored.
        accessToken = ShareUtils.getString(MakeOffersActivity.this, Global.ACCESS_TOKEN, null);
        ticketId = getIntent().getStringExtra(Global.TICKET_ID);
        // Both loads start before the views below are bound. Their results are delivered on the
        // main thread, which is still inside this method, so they run only after the views and
        // pickerView are assigned.
        loadDates();
        loadOfferPlan();
        priceInput = byView(R.id.activity_make_offers_prices_Et);
        setNoZero(priceInput);
        planInput = byView(R.id.activity_make_offers_contents_Et);
        guaranteePeriodView = byView(R.id.activity_make_offers_stimesTv);
        timesLayout = byView(R.id.activity_make_offers_timesRl);
        deleteButton = byView(R.id.activity_make_offers_deleteBtn);
        deleteButton.setOnClickListener(this);
        commitButton = byView(R.id.activity_make_offers_commitBtn);
        commitButton.setOnClickListener(this);
        pickerView = new OptionsPickerView(this, R.layout.pickerview_times);
        timesLayout.setOnClickListener(this);
        // Selection builds the guarantee text from the chosen bean: with dates ["1","2"] and type
        // "X", picking second row 1 gives "2X".
        pickerView.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                // The third-column index is ignored because the picker is given no third level.
                String name = dateBeans.get(options1).getDate().get(option2) + dateBeans.get(options1).getType();
                guaranteePeriodView.setText(name);
            }
        });

    }

    @Override
    protected void initDatas() {

    }

    /**
     * Commit validates price, plan and guarantee period in that order, shows a toast for the first
     * empty one and stops there; saving happens only when all three have text.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.activity_make_offers_timesRl:
                pickerView.show();
                // Hides the soft keyboard so it does not cover the picker.
                DialogUtils.hideInput(this, timesLayout);
                break;
            case R.id.activity_make_offers_commitBtn:
                if (TextUtils.isEmpty(priceInput.getText().toString())) {
                    ToastUtils.setCenter(this, "请输入报价金额");
                    break;
                }
                if (TextUtils.isEmpty(planInput.getText().toString())) {
                    ToastUtils.setCenter(this, "请输入服务内容");
                    break;
                }
                // This field is only filled by a picker choice or by a loaded offer, so the check
                // means one of those has happened.
                if (TextUtils.isEmpty(guaranteePeriodView.getText().toString())) {
                    ToastUtils.setCenter(this, "请输入质保期");
                    break;
                }
                saveOfferPlan();
                break;
            case R.id.activity_make_offers_deleteBtn:
                // Deletion runs with no confirmation; the button is visible only after an existing
                // offer has loaded.
                deleteOffer();
                break;
        }
    }
}
