/*
 * Builds and submits a service-agreement form for one ticket. onCreate reads the access token and
 * intent extras, then starts two background threads that parse the bundled dates.json and
 * province.json assets. Each thread posts a Handler message so the warranty picker and the region
 * picker get their data on the main thread. After the views are found and shown or hidden by
 * service type, the form is pre-filled either from a saved plan (recreate mode) or from the order
 * bean. On submit, onClick validates the fields, and submitPlan builds an EquipmentBean,
 * serializes it and posts it to /ticket/savePlan. The parallel brands/models/amounts lists carry
 * the device list between the pre-fill code, the equipment list screen and submission.
 */
package com.zalneno.dcone.engineer.MyOrder.OrderThree;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.Selection;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalneno.dcone.engineer.R;
import com.zalneno.dcone.engineer.Bean.DateBean;
import com.zalneno.dcone.engineer.Bean.DevicesBean;
import com.zalneno.dcone.engineer.Bean.EquipmentBean;
import com.zalneno.dcone.engineer.Bean.MyOrderBean4;
import com.zalneno.dcone.engineer.Bean.MyOrderDetailBean;
import com.zalneno.dcone.engineer.Bean.SummaryBean;
import com.zalneno.dcone.engineer.Bean.SupplementBean;
import com.zalneno.dcone.engineer.Global.Global;
import com.zalneno.dcone.engineer.achuanxin.AllApplication;
import com.zalneno.dcone.engineer.activity.BaseActivity;
import com.zalneno.dcone.engineer.activity.EquipmentListActivity;
import com.zalneno.dcone.engineer.utils.LogUtils;
import com.zalneno.dcone.engineer.utils.ShareUtils;
import com.zalneno.dcone.engineer.utils.StringUtils;
import com.zalneno.dcone.engineer.utils.ToastUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import com.example.yu.timerselecter.bean.JsonBean;
import com.example.yu.timerselecter.untils.GetJsonDataUtil;
import com.example.yu.timerselecter.view.OptionsPickerView;
import com.example.yu.timerselecter.view.TimePickerView;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.hyphenate.util.DensityUtil;

import okhttp3.MediaType;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Serves as the click listener for the back button, service-date row, region row, equipment row
 * and submit button; the warranty row has its own listener in initViews.
 */
public class CreateOrderNewActivity extends BaseActivity implements View.OnClickListener {

    private TextView serviceTimeText, localAreaText;
    private OptionsPickerView cityPicker, limitPicker;
    private EditText streetInput, totalMoneyInput, scopeInput, serviceRequireInput;
    /**
     * brands, models and amounts are parallel lists: index i in all three describes one device.
     * submitPlan reads models.get(i) and amounts.get(i) for every index of brands, so the three
     * lists must always grow together and stay the same length.
     */
    private ArrayList<String> brands = new ArrayList<>();
    private ArrayList<String> models = new ArrayList<>();
    private ArrayList<String> amounts = new ArrayList<>();
    /**
     * Read once in onCreate, with null as the default when nothing is stored, and sent as a
     * request header in submitPlan.
     */
    private String accessToken;
    private LinearLayout equipmentListLayout, equipmentContainer, oneModuleLayout, localAreaLayout, addressLayout;
    private TextView titleText, firstTitle, secondTitle;
    private Gson gson;
    /**
     * provinces, cities and areas are aligned by province index. cities.get(i) lists the cities of
     * provinces.get(i), and areas.get(i).get(c) lists the areas of that province's city c. They
     * are filled on the initCityPicker thread and read by handler message 2 and the region select
     * listener.
     */
    public ArrayList<JsonBean> provinces = new ArrayList<>();
    public ArrayList<ArrayList<String>> cities = new ArrayList<>();
    public ArrayList<ArrayList<ArrayList<String>>> areas = new ArrayList<>();
    private TextView submitButton;
    private RelativeLayout oneModuleContentLayout;
    private View dividerLine;
    private RelativeLayout rootLayout;
    private RelativeLayout limitLayout;
    private TextView limitText;
    private ImageView arrowImage;
    private EditText terminalDeviceInput;
    /**
     * Taken from the "zongbiaoqian" extra. Every switch in this class branches on it, so the extra
     * must be present: a Java switch on a null String throws NullPointerException. A value other
     * than the four cases matches nothing, and only the time, money and warranty rules then apply.
     */
    private String serviceType;
    /**
     * Taken from the "flag" extra and used only in fillPlanForRecreate. When non-null, it forces
     * the single free-text device field and supplies that field's text if the saved plan has no
     * terminal device.
     */
    private String initialDevice;
    /**
     * These messages are shown as toasts by the validation steps in onClick and the check helpers.
     */
    private String errServiceTime = "服务时间不能为空";
    private String errTotalMoney = "总金额不能为空";
    private String errRegion = "所在地区不能为空";
    private String errAddress = "详细地址不能为空";
    private String errServiceRequire = "服务要求不能为空";
    private String errTrainingContent = "培训内容不能为空";
    private String errTrainingRequire = "培训要求不能为空";
    private String errServiceContent = "服务内容不能为空";
    /**
     * Only the exact string "true" selects the recreate path in onCreate.
     */
    private String createAgainFlag;
    /**
     * Holds one inner list of date strings per DateBean, so limitOptions.get(i) belongs to
     * limitBeans.get(i). limitBeans supplies the first picker column and limitOptions the second.
     */
    ArrayList<ArrayList<String>> limitOptions = new ArrayList<>();
    ArrayList<DateBean> limitBeans = new ArrayList<>();
    /**
     * These values are extracted from the intent bean or the saved plan before being written into
     * views. planJson is only set on the recreate path.
     */
    String emergent, revenue, region, fullAddress, supplementJson, serviceDate, serviceContent, planJson;

    /**
     * Must run after initViews, because it dereferences the looked-up views. "shouqian" hides the
     * region, address, content and equipment sections, which is why onClick validates only the
     * requirement for it. "peixun" and "qita" hide the equipment row and relabel the two text
     * sections. "anzhuang" hides only the content module.
     */
    private void setupViewsByType() {
        switch (serviceType) {
            case "anzhuang":
                oneModuleLayout.setVisibility(View.GONE);
                secondTitle.setText("服务要求");
                break;
            case "shouqian":
                oneModuleLayout.setVisibility(View.GONE);
                localAreaLayout.setVisibility(View.GONE);
                addressLayout.setVisibility(View.GONE);
                oneModuleLayout.setVisibility(View.GONE);
                equipmentListLayout.setVisibility(View.GONE);
                secondTitle.setText("服务要求");
                break;
            case "peixun":
                equipmentListLayout.setVisibility(View.GONE);
                firstTitle.setText("培训内容");
                secondTitle.setText("培训要求");
                scopeInput.setHint("请输入您的培训内容");
                serviceRequireInput.setHint("请输入您的培训要求");
                break;
            case "qita":
                equipmentListLayout.setVisibility(View.GONE);
                firstTitle.setText("服务内容");
                secondTitle.setText("服务要求");
                scopeInput.setHint("请输入您的服务内容");
                serviceRequireInput.setHint("请输入您的服务要求");
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_order_new);
        // Created before initViews, because initViews registers the warranty select listener on
        // this picker.
        limitPicker = new OptionsPickerView(CreateOrderNewActivity.this, R.layout.pickerview_times);
        gson = new Gson();
        accessToken = ShareUtils.getString(this, Global.ACCESS_TOKEN, null);
        serviceType = getIntent().getStringExtra("zongbiaoqian");
        initialDevice = getIntent().getStringExtra("flag");
        // Asset parsing runs off the main thread. The picker receives its data only when handler
        // message 0x123 arrives, after the rest of onCreate has usually finished.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String data = new GetJsonDataUtil().getJson(CreateOrderNewActivity.this, "dates.json");
                //解析数据
                ArrayList<DateBean>datas = parseDates(data);
                // Replaces the field wholesale; the warranty select listener indexes into whatever
                // list is held here when the user picks.
                limitBeans = datas;
                for (int i = 0; i < datas.size(); i++) {
                    ArrayList<String> CityList = new ArrayList<>();
                    for (int c = 0; c < datas.get(i).getDate().size(); c++) {
                        String CityName = datas.get(i).getDate().get(c);
                        CityList.add(CityName);
                    }
                    limitOptions.add(CityList);
                }
                // Handing the lists to the picker happens in the Handler, so the view is touched
                // only on the main thread.
                handler.sendEmptyMessage(0x123);
            }
        }).start();
        // The views must exist before setupViewsByType and the fill methods, which read and write
        // them.
        initViews();
        setupViewsByType();
        initCityPicker();
        createAgainFlag = getIntent().getStringExtra("IsOrNotCreateOrderAgain");
        // A null or any other value falls through to fillFromOrderDetail.
        if (null != createAgainFlag && createAgainFlag.equals("true")) {
            fillPlanForRecreate();
            titleText.setText("重新生成服务协议");
        } else {
            fillFromOrderDetail();
            titleText.setText("生成服务协议");
        }
    }

    /**
     * Looks up the form views and registers this activity as the click listener for the back,
     * menu, date, region, equipment and submit views. The menu view has no case in onClick, so its
     * clicks reach the default branch.
     */
    private void initViews() {
        TextView allTitle = findViewById(R.id.allTitleName);
        titleText = allTitle;
        ImageView backImage = findViewById(R.id.backTo);
        backImage.setVisibility(View.VISIBLE);
        backImage.setOnClickListener(this);
        ImageView menuFlow = findViewById(R.id.menu_flow);
        menuFlow.setOnClickListener(this);
        arrowImage = findViewById(R.id.activity_create_order_new_arrow);
        RelativeLayout timeLayout = findViewById(R.id.serviceDateRL);
        serviceTimeText = findViewById(R.id.inputServiceTime);

        totalMoneyInput = findViewById(R.id.inputAllMoney);

        localAreaLayout = findViewById(R.id.localArea);
        localAreaText = findViewById(R.id.localAreaTV);

        addressLayout = findViewById(R.id.addressLL);
        streetInput = findViewById(R.id.inputStreet);

        oneModuleLayout = findViewById(R.id.oneModuleLL);
        firstTitle = findViewById(R.id.titleOne);
        scopeInput = findViewById(R.id.inputYourScope);
        equipmentListLayout = findViewById(R.id.equipmentListData);
        equipmentContainer = findViewById(R.id.equipment_container);

        secondTitle = findViewById(R.id.titleTwo);
        serviceRequireInput = findViewById(R.id.inputServiceRequire);
        submitButton = findViewById(R.id.submitData);
        oneModuleContentLayout = findViewById(R.id.oneModuleContentRL);
        dividerLine = findViewById(R.id.sp_line);
        rootLayout = findViewById(R.id.activity_create_order_new_Rl);
        timeLayout.setOnClickListener(this);
        localAreaLayout.setOnClickListener(this);
        equipmentListLayout.setOnClickListener(this);
        submitButton.setOnClickListener(this);

        limitLayout = findViewById(R.id.activity_create_order_new_limitRl);
        limitText = findViewById(R.id.activity_create_order_new_limit);
        // Hides the soft keyboard, using the warranty row's window token, when the warranty picker
        // opens.
        limitLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                limitPicker.show();
                hideKeyboard(CreateOrderNewActivity.this, limitLayout);
            }
        });

        limitPicker.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                // The label is the chosen date string followed by that bean's type. For a bean
                // with type "X" and dates ["1","2"], picking (0,1) yields "2X". submitPlan
                // requires this text to be non-empty and sends it as the guarantee period.
                String tx = limitBeans.get(options1).getDate().get(option2) + limitBeans.get(options1).getType();
                limitText.setText(tx);
            }
        });

    }

    /**
     * Passes flag 0 to hideSoftInputFromWindow; the window token comes from whichever view is
     * given.
     */
    private void hideKeyboard(Context context, View view) {
        ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Shows the given message and returns false when the content input is empty. Callers chain
     * these checks with ||, so only the first failing check shows a toast.
     */
    private boolean checkScopeInput(String errTip) {
        if (TextUtils.isEmpty(scopeInput.getText())) {
            ToastUtils.set(this, errTip);
            return false;
        }
        return true;
    }

    private boolean checkRequireInput(String errTip) {
        if (TextUtils.isEmpty(serviceRequireInput.getText())) {
            ToastUtils.set(this, errTip);
            return false;
        }
        return true;
    }

    /**
     * Checks the region first and returns at the first empty field, so at most one message is
     * shown.
     */
    private boolean checkAddressInputs() {
        if (TextUtils.isEmpty(localAreaText.getText())) {
            ToastUtils.set(this, errRegion);
            return false;
        }
        if (TextUtils.isEmpty(streetInput.getText())) {
            ToastUtils.set(this, errAddress);
            return false;
        }
        return true;
    }

    /**
     * Builds the plan from the current form, but returns without sending anything if the device or
     * warranty checks fail. The service time stored is the label text itself, either the urgent
     * marker or a yyyy-MM-dd date from the picker.
     */
    private void submitPlan() {
        EquipmentBean equipmentBean = new EquipmentBean();
        if (serviceTimeText.getText().toString().equals("紧急")) {
            equipmentBean.setServiceTime("紧急");
        } else {
            equipmentBean.setServiceTime(serviceTimeText.getText().toString());
        }
        // "shouqian" has no case here, so its plan carries only the time, requirement and
        // warranty.
        switch (serviceType) {
            case "anzhuang":
                StringBuilder devices = new StringBuilder();
                // terminalDeviceInput exists only if a fill method created the single device
                // field. Its presence switches submission from the device list to this one trimmed
                // text, which must not be empty.
                if (terminalDeviceInput != null) {
                    String terminalDevice = terminalDeviceInput.getText().toString().trim();
                    if (TextUtils.isEmpty(terminalDevice)) {
                        ToastUtils.showDialogToast(CreateOrderNewActivity.this, "请填写手机设备");
                        return;
                    }
                    devices.append(terminalDevice);
                    equipmentBean.setTerminalDevice(devices.toString());
                } else {
                    // An empty or null brand list leaves devices unset. Every model must be
                    // non-blank, otherwise the method returns before anything is sent.
                    if (brands != null && brands.size() > 0) {
                        for (int i = 0; i < brands.size(); i++) {
                            if (TextUtils.isEmpty(models.get(i).trim())) {
                                ToastUtils.showDialogToast(CreateOrderNewActivity.this, "请确定每个设备型号补充完整! ");
                                return;
                            }
                            // Each device becomes three lines, such as "设备品牌:A\n设备型号:B\n数量:2\n"
                            // for brand A, model B, amount 2. This is the format the fill methods
                            // split on newlines and read three lines at a time.
                            devices.append("设备品牌:" + brands.get(i) + "\n" + "设备型号:" + models.get(i) + "\n" + "数量:" + amounts.get(i) + "\n");
                        }
                        equipmentBean.setDevices(devices.toString());
                    }
                }
                LogUtils.MyLogE("======devices==" + devices.toString());
                equipmentBean.setRegion(localAreaText.getText().toString());
                equipmentBean.setDetailAddress(streetInput.getText().toString());
                break;

            case "peixun":
            case "qita":
                equipmentBean.setRegion(localAreaText.getText().toString());
                equipmentBean.setDetailAddress(streetInput.getText().toString());
                equipmentBean.setSupplement(scopeInput.getText().toString());
                break;
        }
        // Runs after the type-specific checks, so device errors are reported first. It returns
        // before the button is disabled.
        if (TextUtils.isEmpty(limitText.getText().toString().trim())) {
            ToastUtils.showDialogToast(CreateOrderNewActivity.this, "请选择质保期");
            return;
        }
        equipmentBean.setRequirement(serviceRequireInput.getText().toString());
        equipmentBean.setGuaranteePoried(limitText.getText().toString());
        // The plan is serialized to a JSON string and then stored as a string value. The request
        // body therefore carries it as nested JSON text, not as an object.
        String plan = gson.toJson(equipmentBean);
        Map<String, String> params = new HashMap<>();
        params.put(Global.TICKET_ID, getIntent().getStringExtra(Global.TICKET_ID));
        String totalMoney = totalMoneyInput.getText().toString().trim();
        params.put(Global.REVENUE, totalMoney);
        params.put(Global.PLAN, plan);
        // The body holds exactly three keys: the ticket id from the intent, the trimmed total
        // money and the plan text.
        JSONObject jsonObject = new JSONObject(params);
        // Blocks repeat submits while the request is in flight. Only onError enables the button
        // again.
        submitButton.setEnabled(false);
        OkHttpUtils.postString().url(Global.SERVER_URL + "/ticket/savePlan").content(jsonObject.toString())
                .mediaType(MediaType.parse("application/json"))
                .addHeader(Global.ACCESS_TOKEN, accessToken)
                .build().execute(new StringCallback() {

            // Writes two shared-preference values: the status text under ORDERTHREEISREFRESHfour
            // and "true" under isOrNotCreateOrderAgain. It then returns RESULT_OK and closes the
            // screen.
            public void onSuccess(String response, int id) {
                ToastUtils.set(CreateOrderNewActivity.this, "协议生成成功！");
                ShareUtils.setString(CreateOrderNewActivity.this, Global.ORDERTHREEISREFRESHfour, "客户确认协议中");
                ShareUtils.setString(CreateOrderNewActivity.this, Global.isOrNotCreateOrderAgain, "true");
                submitButton.setEnabled(false);
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onError(okhttp3.Call call, Exception exception, int id) {
                ToastUtils.set(CreateOrderNewActivity.this, "协议生成失败！");
                submitButton.setEnabled(true);
                // Passes the exception message and the activity field inherited from BaseActivity
                // to the application's error handler.
                AllApplication.handleRequestError(exception.getMessage(), CreateOrderNewActivity.this.activity);
                return;
            }

            @Override
            public void onResponse(String response, int id) {
                // Every successful response goes through onSuccess; the response body is not
                // inspected.
                onSuccess(response, id);
            }

        });

    }


    /**
     * The "threeFragment" extra tells which class the "bean" extra holds: "out" means MyOrderBean4
     * and "in" means MyOrderDetailBean. Both branches copy the same fields. The extra must be
     * non-null because equals is called on it, and any other value leaves all the fields null.
     */
    private void fillFromOrderDetail() {
        if (getIntent().getStringExtra("threeFragment").equals("out")) {
            MyOrderBean4 bean = (MyOrderBean4) getIntent().getSerializableExtra("bean");
            serviceDate = bean.getServiceDate();
            emergent = bean.getIsEmergent();
            if ("true".equals(createAgainFlag)) {
                revenue = "" + bean.getRevenue();
            } else {
                revenue = "" + bean.getTotalprice();
            }
            region = bean.getServiceLocation();
            fullAddress = bean.getFullAddress();
            supplementJson = bean.getSupplementJson();
            LogUtils.MyLogE("====supplement设备清单数据==:" + supplementJson);
            serviceContent = bean.getServiceContent();
        } else if (getIntent().getStringExtra("threeFragment").equals("in")) {
            MyOrderDetailBean bean = (MyOrderDetailBean) getIntent().getSerializableExtra("bean");
            serviceDate = bean.getServiceDate();
            emergent = bean.getIsEmergent();
            if ("true".equals(createAgainFlag)) {
                revenue = "" + bean.getRevenue();
            } else {
                revenue = "" + bean.getTotalprice();
            }
            region = bean.getServiceLocation();
            fullAddress = bean.getFullAddress();
            supplementJson = bean.getSupplementJson();
            serviceContent = bean.getServiceContent();
            LogUtils.MyLogE("====supplement设备清单数据==:" + supplementJson);
        }
        // An emergent flag of "1" shows the urgent marker; a null, empty or other value shows the
        // first ten characters of serviceDate via substring10.
        if (!com.qiniu.android.utils.StringUtils.isNullOrEmpty(emergent)) {
            if (emergent.equals("1")) {
                serviceTimeText.setText("紧急");
            } else {
                serviceTimeText.setText(StringUtils.substring10(serviceDate));
            }
        } else {
            serviceTimeText.setText(StringUtils.substring10(serviceDate));
        }

        if (!com.qiniu.android.utils.StringUtils.isNullOrEmpty(revenue)) {
            StringUtils.changePrice(revenue, totalMoneyInput);
        }
        if (!com.qiniu.android.utils.StringUtils.isNullOrEmpty(region)) {
            localAreaText.setText(region);
        }
        if (!com.qiniu.android.utils.StringUtils.isNullOrEmpty(fullAddress)) {
            streetInput.setText(fullAddress);
        }
        // The supplement text is normalized by replaceAllDataFourth before Gson parses it. A
        // JsonSyntaxException is swallowed, which leaves the section as setupViewsByType
        // configured it.
        switch (serviceType) {
            case "anzhuang":
                if (!com.qiniu.android.utils.StringUtils.isNullOrEmpty(supplementJson)) {
                    equipmentContainer.removeAllViews();
                    String replaceAll = StringUtils.replaceAllDataFourth(supplementJson);
                    try {
                        DevicesBean bean4 = gson.fromJson(replaceAll, DevicesBean.class);
                        // A saved terminal device replaces the device list with one editable
                        // field. The list row is disabled and its arrow hidden, so
                        // EquipmentListActivity cannot be opened. Creating terminalDeviceInput
                        // also puts submitPlan into single-field mode.
                        if (bean4.getTerminalDevice() != null) {
                            equipmentContainer.removeAllViews();
                            equipmentListLayout.setEnabled(false);
                            arrowImage.setVisibility(View.GONE);
                            terminalDeviceInput = new EditText(this);
                            // Sets a height of 45dp and a left padding of 15dp, converted to
                            // pixels by DensityUtil.
                            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(this, 45));
                            terminalDeviceInput.setLayoutParams(lp);
                            terminalDeviceInput.setText(bean4.getTerminalDevice());
                            terminalDeviceInput.setTextSize(14);
                            terminalDeviceInput.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
                            terminalDeviceInput.setTextColor(ContextCompat.getColor(this, R.color.font_3));
                            terminalDeviceInput.setPadding(DensityUtil.dip2px(this, 15), 0, 0, 0);
                            // Places the cursor at the end of the pre-filled text.
                            Selection.setSelection(terminalDeviceInput.getText(), terminalDeviceInput.getText().toString().length());
                            equipmentContainer.addView(terminalDeviceInput);
                        } else if (bean4.getDevices() != null) {
                            equipmentListLayout.setEnabled(true);
                            arrowImage.setVisibility(View.VISIBLE);
                            String[] devices = bean4.getDevices().split("\\n");
                            for (int i = 0; i < devices.length; i++) {
                                LogUtils.MyLogE("=====带入设备信息=:" + devices[i] + "::::" + devices.length);
                            }
                            // Integer division drops an incomplete trailing group: 7 lines give 2
                            // devices and the 7th line is ignored. Each value is the text after
                            // the first ':'. A line without ':' gives indexOf -1, so substring(0)
                            // keeps the whole line.
                            for (int i = 0; i < devices.length / 3; i++) {
                                View view = View.inflate(CreateOrderNewActivity.this, R.layout.equipment_item, null);
                                TextView brand = view.findViewById(R.id.equipment_brandTV);
                                TextView type = view.findViewById(R.id.equipment_versionTV);
                                TextView amount = view.findViewById(R.id.equipment_numberTV);
                                brand.setText(devices[i * 3].substring(devices[i * 3].indexOf(":") + 1));
                                // Appending to the parallel lists lets submitPlan and the
                                // equipment screen start from these devices.
                                brands.add(devices[i * 3].substring(devices[i * 3].indexOf(":") + 1));

                                type.setText(devices[i * 3 + 1].substring(devices[i * 3 + 1].indexOf(":") + 1));
                                models.add(devices[i * 3 + 1].substring(devices[i * 3 + 1].indexOf(":") + 1));

                                amount.setText(devices[i * 3 + 2].substring(devices[i * 3 + 2].indexOf(":") + 1));
                                amounts.add(devices[i * 3 + 2].substring(devices[i * 3 + 2].indexOf(":") + 1));
                                equipmentContainer.addView(view);
                                LogUtils.MyLogE("===设备信息==" + brands.get(i) + "::" + models.get(i) + "::" + amounts.get(i));
                            }
                        }
                    } catch (JsonSyntaxException e) {

                    }
                }
                break;
            case "peixun":
                if (!com.qiniu.android.utils.StringUtils.isNullOrEmpty(supplementJson)) {
                    String replaceAll = StringUtils.replaceAllDataFourth(supplementJson);
                    try {
                        SupplementBean supplementBean = gson.fromJson(replaceAll, SupplementBean.class);
                        scopeInput.setText(supplementBean.getSupplement());
                        // A missing supplement hides the content row, root layout and divider.
                        // onClick checks the content input only while the content row is visible,
                        // so the hidden section is not validated.
                        if (supplementBean.getSupplement() == null) {
                            oneModuleContentLayout.setVisibility(View.GONE);
                            rootLayout.setVisibility(View.GONE);
                            dividerLine.setVisibility(View.GONE);
                        } else if (supplementBean.getSupplement() != null) {
                            scopeInput.setText(supplementBean.getSupplement());
                        }
                    } catch (JsonSyntaxException e) {

                    }
                }
                break;
            case "qita":
                if (!com.qiniu.android.utils.StringUtils.isNullOrEmpty(supplementJson)) {
                    String replaceAll = StringUtils.replaceAllDataFourth(supplementJson);
                    try {
                        SupplementBean supplementBean = gson.fromJson(replaceAll, SupplementBean.class);
                        if (supplementBean.getSupplement() != null) {
                            // When the supplement equals the service content, the duplicate
                            // content section is hidden and only the requirement remains shown.
                            if (supplementBean.getSupplement().equals(serviceContent)) {
                                scopeInput.setText(supplementBean.getSupplement());
                                rootLayout.setVisibility(View.GONE);
                                oneModuleContentLayout.setVisibility(View.GONE);
                                dividerLine.setVisibility(View.GONE);
                            } else {
                                scopeInput.setText(supplementBean.getSupplement());
                            }
                        }
                    } catch (JsonSyntaxException e) {

                    }
                }
                break;
        }
        // The service content always pre-fills the requirement input, whatever the service type.
        if (!com.qiniu.android.utils.StringUtils.isNullOrEmpty(serviceContent)) {
            serviceRequireInput.setText(serviceContent);
        }
    }

    //重新生成协议时赋值
    private void fillPlanForRecreate() {
        if (getIntent().getStringExtra("threeFragment").equals("out")) {
            MyOrderBean4 bean = (MyOrderBean4) getIntent().getSerializableExtra("bean");
            emergent = bean.getIsEmergent();
            revenue = "" + bean.getRevenue();
            fullAddress = bean.getFullAddress();

            if (bean != null) {
                try {
                    planJson = StringUtils.replaceAllDataSecond(bean.getPlan());
                    SummaryBean createPlanBean = gson.fromJson(planJson, SummaryBean.class);
                    serviceDate = createPlanBean.getServiceTime();
                    region = createPlanBean.getRegion();
                    serviceContent = createPlanBean.getRequirement();
                    if (terminalDeviceInput != null && !TextUtils.isEmpty(createPlanBean.getTerminalDevice())) {
                        terminalDeviceInput.setText(createPlanBean.getTerminalDevice());
                    }
                    // Restoring the warranty text lets submitPlan's warranty check pass without
                    // the user picking again.
                    limitText.setText(createPlanBean.getGuaranteePoried());
                    // Each value overwrites its view only when non-empty, so an empty saved field
                    // leaves the view blank.
                    if (!TextUtils.isEmpty(createPlanBean.getServiceTime())) {
                        serviceTimeText.setText(createPlanBean.getServiceTime());
                    }
                    if (!TextUtils.isEmpty(bean.getRevenue())) {
                        totalMoneyInput.setText(bean.getRevenue());
                    }
                    if (!TextUtils.isEmpty(createPlanBean.getRegion())) {
                        localAreaText.setText(createPlanBean.getRegion());
                    }
                    if (!TextUtils.isEmpty(createPlanBean.getDetailAddress())) {
                        streetInput.setText(createPlanBean.getDetailAddress());
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
            }
        } else if (getIntent().getStringExtra("threeFragment").equals("in")) {
            MyOrderDetailBean bean = (MyOrderDetailBean) getIntent().getSerializableExtra("bean");
            emergent = bean.getIsEmergent();
            revenue = "" + bean.getRevenue();
            fullAddress = bean.getFullAddress();

            if (bean != null) {
                try {
                    planJson = StringUtils.replaceAllDataSecond(bean.getPlan());
                    SummaryBean createPlanBean = gson.fromJson(planJson, SummaryBean.class);
                    serviceDate = createPlanBean.getServiceTime();
                    region = createPlanBean.getRegion();
                    serviceContent = createPlanBean.getRequirement();
                    if (terminalDeviceInput != null && !TextUtils.isEmpty(createPlanBean.getTerminalDevice())) {
                        terminalDeviceInput.setText(createPlanBean.getTerminalDevice());
                    }

                    limitText.setText(createPlanBean.getGuaranteePoried());
                    if (!TextUtils.isEmpty(createPlanBean.getServiceTime())) {
                        serviceTimeText.setText(createPlanBean.getServiceTime());
                    }
                    if (!TextUtils.isEmpty(bean.getRevenue())) {
                        totalMoneyInput.setText(bean.getRevenue());
                    }
                    if (!TextUtils.isEmpty(createPlanBean.getRegion())) {
                        localAreaText.setText(createPlanBean.getRegion());
                    }
                    if (!TextUtils.isEmpty(createPlanBean.getDetailAddress())) {
                        streetInput.setText(createPlanBean.getDetailAddress());
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
            }
        }
        // The plan JSON, further normalized by replaceAllDataFourth, is parsed again as
        // DevicesBean to rebuild the device section.
        switch (serviceType) {
            case "anzhuang":
                if (!com.qiniu.android.utils.StringUtils.isNullOrEmpty(planJson)) {
                    equipmentContainer.removeAllViews();
                    String replaceAll = StringUtils.replaceAllDataFourth(planJson);
                    try {
                        DevicesBean bean4 = gson.fromJson(replaceAll, DevicesBean.class);
                        if (bean4 != null) {
                            String allDevices = bean4.getDevices();
                            // && binds tighter than ||. The single field is used when the saved
                            // terminal device is non-blank, or whenever the "flag" extra was
                            // given.
                            if (bean4.getTerminalDevice() != null && bean4.getTerminalDevice().trim().length() > 0 || initialDevice != null) {
                                equipmentContainer.removeAllViews();
                                equipmentListLayout.setEnabled(false);
                                arrowImage.setVisibility(View.GONE);
                                terminalDeviceInput = new EditText(this);
                                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(this, 45));
                                terminalDeviceInput.setLayoutParams(lp);
                                // Prefers the saved terminal device and falls back to the "flag"
                                // extra's text.
                                if (TextUtils.isEmpty(bean4.getTerminalDevice())) {
                                    terminalDeviceInput.setText(initialDevice);
                                } else {
                                    terminalDeviceInput.setText(bean4.getTerminalDevice());
                                }
                                terminalDeviceInput.setTextSize(14);
                                terminalDeviceInput.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
                                terminalDeviceInput.setTextColor(ContextCompat.getColor(this, R.color.font_3));
                                terminalDeviceInput.setPadding(DensityUtil.dip2px(this, 15), 0, 0, 0);
                                Selection.setSelection(terminalDeviceInput.getText(), terminalDeviceInput.getText().toString().length());
                                equipmentContainer.addView(terminalDeviceInput);
                            } else {
                                // Otherwise the saved list text is split into three-line groups,
                                // exactly as in fillFromOrderDetail, and the parallel lists are
                                // filled.
                                if (!TextUtils.isEmpty(allDevices)) {
                                    String[] devices = allDevices.split("\\n");
                                    for (int i = 0; i < devices.length / 3; i++) {
                                        View view = View.inflate(CreateOrderNewActivity.this, R.layout.equipment_item, null);
                                        TextView brand = view.findViewById(R.id.equipment_brandTV);
                                        TextView type = view.findViewById(R.id.equipment_versionTV);
                                        TextView amount = view.findViewById(R.id.equipment_numberTV);
                                        brand.setText(devices[i * 3].substring(devices[i * 3].indexOf(":") + 1));
                                        brands.add(devices[i * 3].substring(devices[i * 3].indexOf(":") + 1));

                                        type.setText(devices[i * 3 + 1].substring(devices[i * 3 + 1].indexOf(":") + 1));
                                        models.add(devices[i * 3 + 1].substring(devices[i * 3 + 1].indexOf(":") + 1));

                                        amount.setText(devices[i * 3 + 2].substring(devices[i * 3 + 2].indexOf(":") + 1));
                                        amounts.add(devices[i * 3 + 2].substring(devices[i * 3 + 2].indexOf(":") + 1));
                                        equipmentContainer.addView(view);
                                    }
                                }
                            }
                        }
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                    }

                }
                break;
            case "peixun":
                if (!com.qiniu.android.utils.StringUtils.isNullOrEmpty(planJson)) {
                    String replaceAll = StringUtils.replaceAllDataFourth(planJson);
                    try {
                        SupplementBean supplementBean = gson.fromJson(replaceAll, SupplementBean.class);
                        // An empty supplement hides both the content row and its module. The
                        // hidden row then exempts the content input from validation in onClick.
                        if (!TextUtils.isEmpty(supplementBean.getSupplement())) {
                            scopeInput.setText(supplementBean.getSupplement());
                        } else {
                            oneModuleContentLayout.setVisibility(View.GONE);
                            oneModuleLayout.setVisibility(View.GONE);
                        }
                    } catch (JsonSyntaxException e) {

                    }
                }
                break;
            case "qita":
                if (!com.qiniu.android.utils.StringUtils.isNullOrEmpty(planJson)) {
                    String replaceAll = StringUtils.replaceAllDataFourth(planJson);
                    try {
                        SupplementBean supplementBean = gson.fromJson(replaceAll, SupplementBean.class);
                        if (!TextUtils.isEmpty(supplementBean.getSupplement())) {
                            scopeInput.setText(supplementBean.getSupplement());
                        } else {
                            oneModuleContentLayout.setVisibility(View.GONE);
                            oneModuleLayout.setVisibility(View.GONE);
                        }
                    } catch (JsonSyntaxException e) {

                    }
                }
                break;
        }
        if (!com.qiniu.android.utils.StringUtils.isNullOrEmpty(serviceContent)) {
            serviceRequireInput.setText(serviceContent);
        }
    }

    /**
     * Creates the region picker and parses province.json on a background thread into the three
     * aligned level lists. The picker data and the selected position are set in the handler on
     * message 2; the title and select listener are set here right away.
     */
    private void initCityPicker() {
        cityPicker = new OptionsPickerView(CreateOrderNewActivity.this, R.layout.pickerview_options);
        new Thread(new Runnable() {
            @Override
            public void run() {
                String data = new GetJsonDataUtil().getJson(CreateOrderNewActivity.this, "province.json");
                //解析数据
                ArrayList<JsonBean> datas = parseProvinces(data);
                provinces = datas;
                for (int i = 0; i < datas.size(); i++) {//遍历省份
                    ArrayList<String> CityList = new ArrayList<>();//该省的城市列表（第二级）
                    ArrayList<ArrayList<String>> province_AreaList = new ArrayList<>();//该省的所有地区列表（第三极）
                    for (int c = 0; c < datas.get(i).getCityList().size(); c++) {//遍历该省份的所有城市

                        String CityName = datas.get(i).getCityList().get(c).getName();
                        CityList.add(CityName);//添加城市
                        ArrayList<String> City_AreaList = new ArrayList<>();//该城市的所有地区列表
                        //如果无地区数据，添加空字符串，防止数据为null
                        if (datas.get(i).getCityList().get(c).getArea() == null || datas.get(i).getCityList().get(c).getArea().size() == 0) {
                            // The empty-string entry means every city has at least one area, so
                            // the select listener's get(options3) always has an element to return.
                            City_AreaList.add("");
                        } else {
                            for (int d = 0; d < datas.get(i).getCityList().get(c).getArea().size(); d++) {//该城市对应地区所有数据
                                String AreaName = datas.get(i).getCityList().get(c).getArea().get(d);
                                City_AreaList.add(AreaName);//添加该城市所有地区数据
                            }
                        }
                        province_AreaList.add(City_AreaList);//添加该省所有地区数据
                    }
                    cities.add(CityList);//添加城市数据
                    areas.add(province_AreaList);//添加地区数据
                }
                // Hands the three lists to the picker through the main-thread Handler.
                handler.sendEmptyMessage(2);
            }
        }).start();

        cityPicker.setTitle("选择城市");
        cityPicker.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                //返回的分别是三个级别的选中位置
                //省级
                String tx = provinces.get(options1).getPickerViewText() + " "
                        //市级
                        + cities.get(options1).get(option2) + " "
                        //地区
                        + areas.get(options1).get(option2).get(options3);
                localAreaText.setText(tx);
            }
        });
    }

    /**
     * Maps each element of the JSON array to a JsonBean with Gson. Any exception, such as
     * unparsable text or a non-object element (optJSONObject returns null), is printed and stops
     * the loop. The elements parsed before it are still returned, so bad input yields a partial or
     * empty list rather than a failure.
     */
    private ArrayList<JsonBean> parseProvinces(String result) {
        ArrayList<JsonBean> detail = new ArrayList<>();
        try {
            JSONArray data = new JSONArray(result);
            Gson jsonMapper = new Gson();
            for (int i = 0; i < data.length(); i++) {
                JSONObject jo = data.optJSONObject(i);
                JsonBean entity = jsonMapper.fromJson(jo.toString(), JsonBean.class);
                detail.add(entity);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return detail;
    }

    /**
     * Same pattern as parseProvinces, but for DateBean entries from dates.json.
     */
    private ArrayList<DateBean> parseDates(String result) {
        ArrayList<DateBean> detail = new ArrayList<>();
        try {
            JSONArray data = new JSONArray(result);
            Gson jsonMapper = new Gson();
            for (int i = 0; i < data.length(); i++) {
                JSONObject jo = data.optJSONObject(i);
                DateBean entity = jsonMapper.fromJson(jo.toString(), DateBean.class);
                detail.add(entity);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return detail;
    }

    /**
     * The no-argument Handler constructor binds to the looper of the constructing thread. This
     * field is initialized during activity construction on the main thread, so messages posted
     * from the parsing threads run on the main thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 2:
                    // Configures three non-cyclic columns and starts on the first province, city
                    // and area.
                    cityPicker.setPicker(provinces, cities, areas, true);
                    cityPicker.setCyclic(false, false, false);
                    cityPicker.setSelectOptions(0, 0, 0);
                    break;

                case 0x123:
                    // Passes null as the third level because the warranty picker has two columns.
                    limitPicker.setPicker(limitBeans, limitOptions, null, true);
                    limitPicker.setCyclic(false, false, false);
                    limitPicker.setSelectOptions(0, 0, 0);
                    break;

                case 1:
                    // Message 1 closes the screen with RESULT_OK.
                    setResult(RESULT_OK);
                    finish();
                    break;
            }
        }
    };

    /**
     * Opens a year-month-day picker preset to the current date; the chosen date is written into
     * the time label as yyyy-MM-dd.
     */
    private void showTimePicker() {
        TimePickerView pvTime = new TimePickerView(CreateOrderNewActivity.this, TimePickerView.Type.YEAR_MONTH_DAY);
        pvTime.setTime(new Date());
        pvTime.setCyclic(false);
        pvTime.setCancelable(true);
        pvTime.show();
        pvTime.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, String name) {
                serviceTimeText.setText(formatDate(date));
            }
        });

    }

    /**
     * Creates a fresh formatter per call, so the method holds no shared state. It uses the default
     * locale and time zone and zero-pads the month and day.
     */
    public static String formatDate(Date dateTime) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
        return f.format(dateTime);
    }


    /**
     * Both the request code and the result code must be 1101; the request code matches the one
     * used in onClick. The returned lists replace the parallel lists wholesale and the rows are
     * rebuilt, so the extras must be present, because a missing extra returns null and
     * brands.size() would throw.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1101 && resultCode == 1101) {
            brands = data.getStringArrayListExtra("brand");
            models = data.getStringArrayListExtra("type");
            amounts = data.getStringArrayListExtra("amount");
            equipmentContainer.removeAllViews();
            for (int i = 0; i < brands.size(); i++) {
                View view = View.inflate(CreateOrderNewActivity.this, R.layout.equipment_item, null);
                TextView brand = view.findViewById(R.id.equipment_brandTV);
                TextView type = view.findViewById(R.id.equipment_versionTV);
                TextView amount = view.findViewById(R.id.equipment_numberTV);
                brand.setText(brands.get(i));
                type.setText(models.get(i));
                amount.setText(amounts.get(i));
                equipmentContainer.addView(view);
            }

        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.backTo:
                finish();
                break;
            case R.id.serviceDateRL:
                showTimePicker();
                break;
            case R.id.localArea:
                cityPicker.show();
                break;
            case R.id.equipmentListData:
                // Sends the current lists so the equipment screen starts from the devices already
                // shown.
                Intent intent = new Intent(this, EquipmentListActivity.class);
                intent.putStringArrayListExtra("brand", brands);
                intent.putStringArrayListExtra("type", models);
                intent.putStringArrayListExtra("amount", amounts);
                startActivityForResult(intent, 1101);
                break;
            case R.id.submitData:
                /**
                 * 点击之后注意发送创建协议的请求
                 */
                if (TextUtils.isEmpty(serviceTimeText.getText())) {
                    ToastUtils.set(this, errServiceTime);
                    return;
                }
                if (TextUtils.isEmpty(totalMoneyInput.getText())) {
                    ToastUtils.set(this, errTotalMoney);
                    return;
                }
                switch (serviceType) {
                    case "anzhuang":
                        if (!checkAddressInputs() || !checkRequireInput(errServiceRequire)) return;
                        break;
                    case "peixun":
                        // The content input is checked only while its row is visible, since the
                        // fill methods hide that row when there is no supplement.
                        if (!checkAddressInputs() || (oneModuleContentLayout.getVisibility() == View.VISIBLE && !checkScopeInput(errTrainingContent)) || !checkRequireInput(errTrainingRequire)) return;
                        break;
                    case "qita":
                        if (!checkAddressInputs() || (oneModuleContentLayout.getVisibility() == View.VISIBLE && !checkScopeInput(errServiceContent)) || !checkRequireInput(errServiceRequire)) return;
                        break;
                    case "shouqian":
                        if (!checkRequireInput(errServiceRequire)) return;
                        break;
                }
                submitPlan();
                break;
            default:
                break;
        }
    }
}
