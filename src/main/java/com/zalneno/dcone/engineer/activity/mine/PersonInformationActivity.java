/*
 * Shows and edits an engineer's profile. Each onResume checks the network and calls LoadNetData,
 * which GETs /engineer/info with the stored token. It parses the body through Gson into
 * EngineerInfo and fills the views, the education fields and several ShareUtils preferences. The
 * sex and work-years pickers POST all editable fields to /engineer/save and change their TextView
 * only when the server reports success. When launched with prizeTag "join", leaving through the
 * back arrow or back key sets result 1011 with an "isPass" extra. A Global.TAG_PREVIEW_LOGOUT
 * broadcast finishes the activity.
 */
package com.zalneno.dcone.engineer.activity.mine;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.util.LruCache;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.zalneno.dcone.engineer.Bean.EngineerCertificateBean;
import com.zalneno.dcone.engineer.Bean.EngineerInfo;
import com.zalneno.dcone.engineer.Bean.mine.EduBackgroundBean;
import com.zalneno.dcone.engineer.Global.Global;
import com.zalneno.dcone.engineer.R;
import com.zalneno.dcone.engineer.achuanxin.AllApplication;
import com.zalneno.dcone.engineer.activity.BaseActivity;
import com.zalneno.dcone.engineer.activity.mine.certificate.CertificateAptitudeActivity;
import com.zalneno.dcone.engineer.activity.mine.student.EducationBgActivity;
import com.zalneno.dcone.engineer.utils.LogUtils;
import com.zalneno.dcone.engineer.utils.NetUtils;
import com.zalneno.dcone.engineer.utils.ShareUtils;
import com.zalneno.dcone.engineer.utils.ToastUtils;
import com.google.gson.Gson;
import com.hyphenate.easeui.utils.Picture;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import de.hdodenhof.circleimageview.CircleImageView;

import cn.qqtheme.framework.picker.OptionPicker;

import okhttp3.Call;
import okhttp3.MediaType;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonInformationActivity extends BaseActivity implements View.OnClickListener {
    /**
     * onActivityResult accepts a new introduction only when the request code equals this value and
     * the result code equals TECENOLOGY_CODE_TWO; the text is read from the extra named by
     * TECENOLOGY_RETURN_CODE.
     */
    static int TECENOLOGY_CODE = 100;
    public static String TECENOLOGY_RETURN_CODE = "tecenology_return_code";
    public static int TECENOLOGY_CODE_TWO = 200;

    //获取用户信息基本信息
    private String selectSexValue, workYearsValue, introduction, isSetingSkill;
    /**
     * Read from the launch intent extra "prizeTag" in onCreate; only the value "join" makes
     * leaving the screen report a 1011 result.
     */
    private String prizeTag;

    /**
     * Recycled and cleared in onDestroy when it is set and not already recycled.
     */
    private Bitmap bitmap;
    private LruCache<String, Bitmap> mMemoryCache;
    private String qiniuKey;//图片的七牛标识符
    /**
     * This field and the education fields below are copied from EduBackgroundBean in LoadNetData
     * and forwarded as Bundle extras to EducationBgActivity; before the first successful load they
     * are null and status is 0.
     */
    private String headName;//学生的学历信息
    private String schoolname;
    private String degree;
    private String entranceTime;
    private String graduationTime;
    private String major;
    private String certificateName;
    private String imageUrl;
    private int status;
    private String reason;
    private String imageKey;
    private TextView educationbgTv;
    private EduBackgroundBean eduBackgroundBean;
    private ImageView arrImg;
    /**
     * Read once in onCreate; when it is null or empty, LoadNetData sends no request at all.
     */
    private String access_token;

    /**
     * Its refreshing state tells LoadNetData whether a pull-to-refresh spinner is already visible,
     * and both callbacks turn the spinner off.
     */
    private SwipeRefreshLayout swipePersonInformation;
    /**
     * Fetches the engineer profile and pushes every part of it into views and preferences; runs
     * from onResume and from pull-to-refresh, so it may run many times, and each branch overwrites
     * rather than appends (except where cleared first).
     */
    private void LoadNetData() {
        // The loading toast is shown only for loads not started by a pull gesture, because a pull
        // already shows the swipe spinner, and only when there is a token to send.
        if (!swipePersonInformation.isRefreshing() && !TextUtils.isEmpty(access_token)) {
            ToastUtils.showLoadingToast(PersonInformationActivity.this);
        }
        if (access_token != null && !TextUtils.isEmpty(access_token)) {
        // GET request with the user id as a query parameter plus JSON content-type and
        // access-token headers; the callback methods below update views directly.
        OkHttpUtils.get().url(Global.SERVER_URL + "/engineer/info")
                .addParams(Global.USER_ID, user_Id)
                .addHeader(Global.CONTENT_TYPE, Global.APPLICATION_JSON)
                .addHeader(Global.ACCESS_TOKEN, access_token)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int satus) {
                // Errors are passed to AllApplication.handleRequestError with the exception
                // message and this activity's context field, then the pull spinner is stopped.
                AllApplication.handleRequestError(e.getMessage(),activity);
                if (swipePersonInformation.isRefreshing()) {
                    swipePersonInformation.setRefreshing(false);
                }
            }

            @Override
            public void onResponse(String s, int id) {
                Log.d("==PersonInformation",s);
                // The toast and spinner are cleared before parsing, so the UI settles even when
                // the JSON below fails to parse.
                ToastUtils.dismissLoadingToast();
                if (swipePersonInformation.isRefreshing()) {
                    swipePersonInformation.setRefreshing(false);
                }
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // optString returns "" for a missing key, so a response without a result field
                    // simply skips the whole update instead of throwing.
                    String result = jsonObject.optString(Global.RESULT);
                    String body = jsonObject.optString(Global.BODY);
                    if (Global.SUCCESS.equals(result)) {
                        // The body field is itself JSON text, parsed a second time by Gson into
                        // EngineerInfo.
                        EngineerInfo engineerInfo = new Gson().fromJson(body,EngineerInfo.class);
                        String Fullname = engineerInfo.getFullName();//姓名
                        String identify = null;
                        String sex = engineerInfo.getSex();//性别

                        // A null education block leaves the education text and the cached
                        // education fields as they were from any earlier load.
                        eduBackgroundBean = engineerInfo.getEduBackground();
                        if (eduBackgroundBean != null) {
                            headName = eduBackgroundBean.getHeaderName();
                            if (headName != null) {
                                educationbgTv.setText(headName);
                                // Text colour follows the header text: "审核中" (under review) blue,
                                // "审核失败" (review failed) red, "请上传毕业证书" (please upload diploma)
                                // grey, any other text the achievement colour.
                                if (headName.equals("审核中")) {
                                    educationbgTv.setTextColor(ContextCompat.getColor(PersonInformationActivity.this,R.color.certificate_color_blue));
                                } else if (headName.equals("审核失败")) {
                                    educationbgTv.setTextColor(ContextCompat.getColor(PersonInformationActivity.this,R.color.red_color));
                                } else if (headName.equals("请上传毕业证书")) {
                                    educationbgTv.setTextColor(ContextCompat.getColor(PersonInformationActivity.this,R.color.font_9));
                                } else {
                                    educationbgTv.setTextColor(ContextCompat.getColor(PersonInformationActivity.this,R.color.achievement_color));
                                }
                                // These fields are refreshed only when headName is non-null; they
                                // feed the Bundle built when the education row is clicked.
                                schoolname = eduBackgroundBean.getSchoolName();
                                degree = eduBackgroundBean.getDegree();
                                entranceTime = eduBackgroundBean.getEntranceTime();
                                graduationTime = eduBackgroundBean.getGraduationTime();
                                major = eduBackgroundBean.getMajorName();
                                certificateName = eduBackgroundBean.getCertificateName();
                                imageUrl = eduBackgroundBean.getImageUrl();
                                status = eduBackgroundBean.getStatus();
                                reason = eduBackgroundBean.getEduReason();
                                qiniuKey = eduBackgroundBean.getImageId();

                                // The years row title switches to "实习年限" (internship years) when
                                // the header contains "在校生" (student), otherwise "工作年限" (work
                                // years).
                                if (headName != null && headName.contains("在校生")) {
                                    emTitle.setText("实习年限");
                                }else {
                                    emTitle.setText("工作年限");
                                }
                            }
                        }
                        // Real-name status code: "0" not verified, "1" verified, "2" under review,
                        // "3" rejected; each case stores the code under Global.IS_REAL_NAME, which
                        // onClick reads to decide whether tapping the identity row opens
                        // IdentifyActivity.
                        String isrealname = engineerInfo.getIsRealname();
                        switch (isrealname) {
                            case "0":
                                // Leaving identify null means the identity text view is not
                                // changed for status "0".
                                identify = null;//审核状态 显示的文字
                                ShareUtils.setString(PersonInformationActivity.this, Global.IS_REAL_NAME, "0");
                                break;
                            case "1":
                                inforIdentifyTV.setTextColor(getResources().getColor(R.color.certificate_color_green));
                                inforEngineerNameRL.setVisibility(View.VISIBLE);
                                statusImg.setVisibility(View.VISIBLE);
                                statusImg.setImageResource(R.mipmap.icon_succeed);
                                ShareUtils.setString(PersonInformationActivity.this, Global.IS_REAL_NAME, "1");
                                identify = "已认证";
                                // The arrow is hidden once verified, since tapping the row then
                                // only shows a toast.
                                arrImg.setVisibility(View.INVISIBLE);
                                break;
                            case "2":
                                inforIdentifyTV.setTextColor(getResources().getColor(R.color.certificate_color_blue));
                                statusImg.setVisibility(View.GONE);
                                ShareUtils.setString(PersonInformationActivity.this, Global.IS_REAL_NAME, "2");
                                identify = "审核中";
                                break;
                            case "3":
                                inforIdentifyTV.setTextColor(getResources().getColor(R.color.main_red));
                                statusImg.setVisibility(View.VISIBLE);
                                statusImg.setImageResource(R.mipmap.icon_fail);
                                ShareUtils.setString(PersonInformationActivity.this, Global.IS_REAL_NAME, "3");
                                identify = "未通过";
                                break;
                        }


                        // Certificate names are joined with a trailing space each, e.g. names "A"
                        // and "B" give "A B "; a null or empty list leaves the previous text in
                        // place.
                        List<EngineerCertificateBean> engineerCertificateList = engineerInfo.getEngineerCertificateList();
                        if (engineerCertificateList != null && engineerCertificateList.size() > 0) {
                            // 刷新时先清空，避免证书重复追加
                            inforCTv.setText("");
                            for (int i = 0; i < engineerCertificateList.size(); i++) {
                                EngineerCertificateBean Bean = engineerCertificateList.get(i);
                                inforCTv.append(Bean.getCfName() + " ");
                            }
                            // Long certificate lists are cut with an ellipsis at the end when they
                            // overflow the view.
                            inforCTv.setEllipsize(TextUtils.TruncateAt.END);
                        }
                        // The raw status is stored a second time under Global.ISREALNAME, a
                        // different key from Global.IS_REAL_NAME used in the switch above.
                        ShareUtils.setString(PersonInformationActivity.this, Global.ISREALNAME, isrealname);//把是否是认证工程师的值存储
                        String worklife = engineerInfo.getWorkLife();//工作时间
                        String email = engineerInfo.geteMail();//工程师邮箱

                        String headPortrait = engineerInfo.getHeadPortrait();//头像路径
                        String nickName = engineerInfo.getNickName();
                        String numbe = null;

                        // Server sex code "0" shows "女" (female) and "1" shows "男" (male); any
                        // other value leaves the view unchanged. The pickers send the reverse
                        // mapping.
                        if ("0".equals(sex)) {
                            sex = "女";
                            inforSexTV.setText(sex);
                            inforSexTV.setTextColor(Color.BLACK);
                        } else if ("1".equals(sex)) {
                            sex = "男";
                            inforSexTV.setText(sex);
                            inforSexTV.setTextColor(Color.BLACK);
                        }
                        if (Fullname != null) {
                            engineerName.setText(Fullname);
                            engineerName.setTextColor(Color.BLACK);//设置中文名字
                        }
                        // identify is non-null only for statuses "1", "2" and "3", so in practice
                        // this writes "已认证", "审核中" or "未通过" into the view.
                        if (identify != null) {//设置身份验证
                            if (identify.equals("0")) {
                                inforIdentifyTV.setHint("必填项");
                            } else {
                                inforIdentifyTV.setText(identify);
                            }
                        }
                        if (worklife != null) {
                            inforWorkYearsTV.setText(worklife);
                            inforWorkYearsTV.setTextColor(Color.BLACK);
                        }
                        // A null email keeps whatever text is shown but greys it.
                        if (email != null) {
                            inforEmailEdit.setText(email);
                            inforEmailEdit.setTextColor(Color.BLACK);
                        } else {
                            inforEmailEdit.setTextColor(getResources().getColor(R.color.color_gray1));
                        }
                        numbe = ShareUtils.getString(PersonInformationActivity.this, Global.PHONENUMBER, numbe);

                        // The introduction field is updated together with the view so the
                        // introduction editor opened from onClick receives the server text.
                        if (engineerInfo.getIntroduction() != null) {
                            introduction = engineerInfo.getIntroduction();
                            inforTechTV.setText(introduction);
                            inforTechTV.setTextColor(Color.BLACK);
                        }
                        if (nickName != null) {
                            nickname.setText(nickName);
                            ShareUtils.setString(PersonInformationActivity.this, Global.NICKNAME, nickName);
                        }
                        // The portrait URL is stored under two preference keys; Glide decodes it
                        // as a Bitmap and the SimpleTarget puts it into headImage only when the
                        // image is ready, with loading and failure drawables configured.
                        if (headPortrait != null) {
                            ShareUtils.setString(PersonInformationActivity.this, Global.HEADPORTRAIT, headPortrait);
                            ShareUtils.setString(PersonInformationActivity.this, "headImageUrl", headPortrait);
                            Glide.with(PersonInformationActivity.this)
                                    .load(new Picture(headPortrait))
                                    .asBitmap()
                                    .error(R.mipmap.loading_failed)
                                    .placeholder(R.mipmap.loading_in)
                                    .into(new SimpleTarget<Bitmap>() {
                                        @Override
                                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                            headImage.setImageBitmap(resource);
                                        }
                                    });
                            // Called after sex, email, work years and introduction views have been
                            // filled above, so the stored copies match the freshly loaded values;
                            // it only runs when a portrait URL is present.
                            saveinfor();
                        }

                        // Stored in preferences and kept in the field that the skills row click
                        // checks.
                        isSetingSkill = engineerInfo.getIsSettingSkill();
                        ShareUtils.setString(PersonInformationActivity.this, Global.IS_SKILL_SET, isSetingSkill);


                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        }
    }

    private void initData() {
    }

    private TextView inforSexTV;
    private TextView inforEmailEdit;
    private TextView inforIdentifyTV, inforWorkYearsTV, inforTechTV, engineerName, nickname,emTitle;
    private CircleImageView headImage;//头像
    private ImageView statusImg;//审核状态显示的图片
    private TextView inforCTv;//工程师证书

    private RelativeLayout inforEngineerNameRL;

    /**
     * Handles results from the introduction, head image and email screens; each branch is matched
     * on both request and result code.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == TECENOLOGY_CODE && resultCode == TECENOLOGY_CODE_TWO) {
            // An empty returned introduction shows "必填项" (required) in grey; any other text is
            // shown in black.
            introduction = data.getStringExtra(TECENOLOGY_RETURN_CODE);
            LogUtils.MyLogE("========技术能力介绍:" + introduction);
            if ("".equals(introduction)) {
                inforTechTV.setText("必填项");
                inforTechTV.setTextColor(getResources().getColor(R.color.color_gray1));
            } else {
                inforTechTV.setText(introduction);
                inforTechTV.setTextColor(Color.BLACK);
            }

        }
        // Request code 101 is the one used when opening HeadImageActivity from the avatar or
        // pencil icon.
        if (requestCode == 101 && resultCode == 102) {
            initData();
        }
        // 获取返回的邮箱
        if (requestCode == 105 && resultCode == 106) {
            String email = data.getStringExtra(Global.EMAIL);
            inforEmailEdit.setText(email);
        }
    }

    /**
     * Binds all views and click listeners; it must run after setContentView and before
     * LoadNetData, which dereferences these fields without null checks.
     */
    private void initView() {
        swipePersonInformation = findViewById(R.id.SwipePersonInformation);
        // A pull gesture re-runs the same load used by onResume; the spinner state keeps the
        // loading toast from showing as well.
        swipePersonInformation.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                LoadNetData();
            }
        });

        TextView allTitleName = findViewById(R.id.allTitleName);
        ImageView backTo = findViewById(R.id.backTo);
        TextView preview = findViewById(R.id.preview);
        emTitle = findViewById(R.id.emTitle);

        RelativeLayout skills = findViewById(R.id.activity_person_information_skills);
        skills.setOnClickListener(this);
        // Sets the header title "信息完善" (complete information) and shows the back arrow and the
        // preview button, both handled in onClick.
        allTitleName.setText("信息完善");
        backTo.setVisibility(View.VISIBLE);
        preview.setVisibility(View.VISIBLE);
        backTo.setOnClickListener(this);
        preview.setOnClickListener(this);

        headImage = findViewById(R.id.headImage);//头像
        headImage.setOnClickListener(this);

        ImageView pencilImage = findViewById(R.id.pencilImage);//头像编辑笔
        pencilImage.setOnClickListener(this);
        inforEngineerNameRL = findViewById(R.id.inforEngineerNameRL);
        engineerName = findViewById(R.id.engineerName);//工程师的姓名
        inforSexTV = findViewById(R.id.inforSexTV);//性别

        inforIdentifyTV = findViewById(R.id.inforIdentifyTV);//认证
        //身份认证
        RelativeLayout identify = findViewById(R.id.inforIdentify);
        RelativeLayout certificate = findViewById(R.id.inforCertificate);
        RelativeLayout workYears = findViewById(R.id.inforWorkYears);
        inforWorkYearsTV = findViewById(R.id.inforWorkYearsTV);//工程师工作年限
        RelativeLayout tech = findViewById(R.id.inforTech);
        RelativeLayout inforSex = findViewById(R.id.inforSex);
        inforSex.setOnClickListener(this);
        RelativeLayout inforEmail = findViewById(R.id.inforEmail);
        inforEmail.setOnClickListener(this);
        inforEmailEdit = findViewById(R.id.inforEmailEdit);//工程师邮箱

        inforTechTV = findViewById(R.id.inforTechTV);
        nickname = findViewById(R.id.nickname);

        identify.setOnClickListener(this);
        certificate.setOnClickListener(this);
        workYears.setOnClickListener(this);
        tech.setOnClickListener(this);

        //资质认证状态图标
        statusImg = findViewById(R.id.activity_person_information_statusImg);
        //工程师证书
        inforCTv = findViewById(R.id.activity_person_information_inforTv);
        //教育背景
        RelativeLayout educationbgRL = findViewById(R.id.activity_person_information_educationbg);
        // Every clickable row registers this activity as its listener, so all navigation goes
        // through the single onClick switch.
        educationbgRL.setOnClickListener(this);
        educationbgTv = findViewById(R.id.activity_person_information_educationbgcontentTv);


        arrImg = findViewById(R.id.arr3);
    }

    /**
     * Registered in onCreate for Global.TAG_PREVIEW_LOGOUT and unregistered in onDestroy; any
     * matching broadcast closes this screen.
     */
    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };

    /**
     * Offers "男" (male) and "女" (female); the chosen value is saved to the server before it is
     * shown.
     */
    private void initSexPicker() {
        OptionPicker picker = new OptionPicker(this, new String[]{
                "男", "女"
        });
        // Cycling is turned off so the two-item list does not wrap, and all picker colours use the
        // same app colour.
        picker.setCycleDisable(true);
        picker.setTextColor(getResources().getColor(R.color.allcolor));
        picker.setSubmitTextColor(getResources().getColor(R.color.allcolor));
        picker.setCancelTextColor(getResources().getColor(R.color.allcolor));
        picker.setLineColor(getResources().getColor(R.color.allcolor));
        picker.setTopLineColor(getResources().getColor(R.color.allcolor));
        picker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
            @Override
            public void onOptionPicked(final int index, final String item) {
                // The save endpoint receives sex, work years and introduction together, so the
                // current texts of the other two views are sent alongside the new sex. Example:
                // choosing "女" with work years "3年" and introduction "abc" sends user id, sex "0",
                // worklife "3年", introduction "abc".
                ToastUtils.showLoadingToast(PersonInformationActivity.this);
                Map<String, Object> jsonparms = new HashMap<>();
                jsonparms.put(Global.USER_ID, user_Id);
                // item comes from the fixed two-item array, so the sex key is always included.
                if (!TextUtils.isEmpty(item)) {
                    jsonparms.put(Global.SEX, "男".equals(item) ? "1" : "0");
                }
                if (!TextUtils.isEmpty(inforWorkYearsTV.getText().toString())) {
                    jsonparms.put(Global.WORKLIFE, inforWorkYearsTV.getText().toString());
                }
                if (!TextUtils.isEmpty(inforTechTV.getText().toString().trim())) {
                    jsonparms.put(Global.INTRODUCTION, inforTechTV.getText().toString().trim());
                }
                // A JSONObject built from the map gives the JSON string posted as the request
                // body.
                JSONObject json = new JSONObject(jsonparms);
                OkHttpUtils.postString().url(Global.SERVER_URL + "/engineer/save")
                        .content(json.toString())
                        .mediaType(MediaType.parse("application/json"))
                        .addHeader(Global.ACCESS_TOKEN, access_token)
                        .build().execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        AllApplication.handleRequestError(e.getMessage(),activity);
                    }

                    @Override
                    public void onResponse(String s, int i) {
                        ToastUtils.dismissLoadingToast();
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            String result = jsonObject.optString(Global.RESULT);
                            // The view changes only when the result field equals Global.SUCCESS;
                            // any other result leaves the old sex text shown.
                            if (result.equals(Global.SUCCESS)) {
                                selectSexValue = item;
                                inforSexTV.setVisibility(View.VISIBLE);
                                inforSexTV.setText(selectSexValue);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });

            }
        });
        picker.show();
    }

    private void initIdentity() {
        startActivity(new Intent(PersonInformationActivity.this, IdentifyActivity.class));
    }


    /**
     * Offers twelve fixed labels; the chosen label itself (e.g. "10年以上", more than ten years) is
     * sent as worklife and later shown as received from the server.
     */
    private void initWorkYearPicker() {
        final OptionPicker picker = new OptionPicker(this, new String[]{
                "低于1年", "1年", "2年", "3年", "4年", "5年", "6年", "7年", "8年", "9年", "10年", "10年以上"
        });
        picker.setCycleDisable(true);
        picker.setTopHeight(50);
        picker.setTextColor(getResources().getColor(R.color.allcolor));
        picker.setSubmitTextColor(getResources().getColor(R.color.allcolor));
        picker.setCancelTextColor(getResources().getColor(R.color.allcolor));
        picker.setLineColor(getResources().getColor(R.color.allcolor));
        picker.setTopLineColor(getResources().getColor(R.color.allcolor));
        picker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
            @Override
            public void onOptionPicked(int index, final String item) {
                ToastUtils.showLoadingToast(PersonInformationActivity.this);
                Map<String, Object> jsonparms = new HashMap<>();
                jsonparms.put(Global.USER_ID, user_Id);
                // Sex is derived from the displayed text: "男" becomes "1" and any other non-empty
                // text becomes "0"; an empty view omits the key.
                if (!TextUtils.isEmpty(inforSexTV.getText().toString().trim())) {
                    jsonparms.put(Global.SEX, "男".equals(inforSexTV.getText().toString().trim())?"1":"0");
                }
                if (!TextUtils.isEmpty(item)) {
                    jsonparms.put(Global.WORKLIFE, item);
                }
                if (!TextUtils.isEmpty(inforTechTV.getText().toString().trim())) {
                    jsonparms.put(Global.INTRODUCTION, inforTechTV.getText().toString().trim());
                }

                JSONObject json = new JSONObject(jsonparms);

                OkHttpUtils.postString().url(Global.SERVER_URL + "/engineer/save")
                        .content(json.toString())
                        .mediaType(MediaType.parse("application/json"))
                        .addHeader(Global.ACCESS_TOKEN, access_token)
                        .build().execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        ToastUtils.dismissLoadingToast();
                        AllApplication.handleRequestError(e.getMessage(),activity);
                    }

                    @Override
                    public void onResponse(String s, int i) {
                        ToastUtils.dismissLoadingToast();
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            String result = jsonObject.optString(Global.RESULT);

                            // Only a successful save updates workYearsValue and the shown text, so
                            // a failed save keeps the previous years visible.
                            if (result.equals(Global.SUCCESS)) {
                                workYearsValue = item;
                                inforWorkYearsTV.setText(workYearsValue);

                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
        picker.show();
    }

    /**
     * Single dispatch point for every row, the header buttons and the avatar.
     */
    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.activity_person_information_skills:
                //设置技能
                if ("0".equals(isSetingSkill)) {
                    startActivity(new Intent(this, PersonGoodskillsFirstActivity.class));
                } else if ("1".equals(isSetingSkill)) {
                    startActivity(new Intent(this, PersonGoodskillsSumActivity.class));
                }
                break;

            case R.id.inforIdentify:
                // Statuses "0" and "3" (not submitted, rejected) open identity verification. Any
                // other stored value, including null before the first load, shows a toast only
                // when the text or code says verified or under review; otherwise nothing happens.
                String isrealname1 = ShareUtils.getString(PersonInformationActivity.this, Global.IS_REAL_NAME, null);
                if (!("0".equals(isrealname1) || "3".equals(isrealname1))) {
                    if ("已认证".equals(inforIdentifyTV.getText().toString()) || "1".equals(isrealname1)) {
                        ToastUtils.set(PersonInformationActivity.this, "您的身份已认证通过");
                    } else if ("审核中".equals(inforIdentifyTV.getText().toString()) || "2".equals(isrealname1)) {
                        ToastUtils.set(PersonInformationActivity.this, "您的身份正在审核中");
                    }
                } else {
                    initIdentity();
                }
                break;
            case R.id.inforWorkYears:
                initWorkYearPicker();
                break;
            case R.id.inforSex:
                initSexPicker();

                break;
            case R.id.inforTech:
                //个人介绍
                intent = new Intent(this, TecenologyIntroduceActivity.class);
                // The editor gets the current introduction plus the displayed sex and work years,
                // with "" used if a view is missing.
                intent.putExtra(Global.TECHNOLOGY, introduction);
                //给性别和工作年限参数赋值
                if (inforSexTV != null) {
                    intent.putExtra(Global.SEX, inforSexTV.getText().toString());
                } else {
                    intent.putExtra(Global.SEX, "");
                }
                if (inforWorkYearsTV != null) {
                    intent.putExtra(Global.WORKLIFE, inforWorkYearsTV.getText().toString());
                } else {
                    intent.putExtra(Global.WORKLIFE, "");
                }
                startActivity(intent);
                break;
            case R.id.inforEmail:
                intent = new Intent(this, BindEmailActivity.class);
                if (inforEmailEdit.getText() != null) {
                    intent.putExtra(Global.EMAIL, inforEmailEdit.getText().toString());
                }
                // Request code 105 pairs with the email branch of onActivityResult.
                startActivityForResult(intent, 105);
                break;

            case R.id.backTo:

                // Only screens launched with prizeTag "join" get a result. Example: text "已认证"
                // with all four fields filled sets isPass "true"; an empty email alone gives
                // "false". Other launches just finish.
                if ("join".equals(prizeTag)) {
                    if ("已认证".equals(inforIdentifyTV.getText().toString())
                            && !TextUtils.isEmpty(inforSexTV.getText())
                            && !TextUtils.isEmpty(inforEmailEdit.getText())
                            && !TextUtils.isEmpty(inforWorkYearsTV.getText())
                            && !TextUtils.isEmpty(inforTechTV.getText())) {

                        Intent intent1 = new Intent();
                        intent1.putExtra("isPass", "true");
                        setResult(1011, intent1);
                    } else {
                        Intent intent2 = new Intent();
                        intent2.putExtra("isPass", "false");
                        setResult(1011, intent2);
                    }
                    finish();
                } else {
                    finish();
                }

                break;
            case R.id.preview:
                // Opens the preview screen without passing any data.
                startActivity(new Intent(this, PreviewActivity.class));
                break;
            case R.id.headImage:
            case R.id.pencilImage:
                //  头像
                Intent intent1 = new Intent(this, HeadImageActivity.class);
                // Request code 101 pairs with the head-image branch of onActivityResult.
                startActivityForResult(intent1, 101);
                break;
            case R.id.activity_person_information_educationbg:
                //设置教育背景
                intent = new Intent(PersonInformationActivity.this, EducationBgActivity.class);
                // The cached education fields from the last load go in one Bundle attached as
                // extras, which is how EducationBgActivity receives them; the second startActivity
                // argument is the launch-options slot.
                Bundle bundle = new Bundle();
                bundle.putString("name", schoolname);
                bundle.putString("degree", degree);
                bundle.putString("entranceTime", entranceTime);
                bundle.putString("graduationTime", graduationTime);
                bundle.putString("major", major);
                bundle.putString("certificateName", certificateName);
                bundle.putString("imgUrl", imageUrl);
                bundle.putInt("status", status);
                bundle.putString("headName", headName);
                bundle.putString("reason", reason);
                bundle.putString("qiniuKey", qiniuKey);
                intent.putExtras(bundle);
                startActivity(intent, bundle);
                break;

            //添加 工程师证书的按钮跳转
            case R.id.inforCertificate:
                //跳转到工程师证书页面
                Intent intent2 = new Intent(PersonInformationActivity.this, CertificateAptitudeActivity.class);
                startActivity(intent2);
                break;
        }

    }

    /**
     * The token is read before anything else because LoadNetData checks it; the views bound in
     * initView are ready before onResume triggers the first load.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_information);
        access_token = ShareUtils.getString(this,Global.ACCESS_TOKEN,null);
        //广播接收 Global.TAG_PREVIEW_LOGOUT
        IntentFilter filter = new IntentFilter();
        filter.addAction(Global.TAG_PREVIEW_LOGOUT);
        // Every registerReceiver here is paired with unregisterReceiver in onDestroy.
        registerReceiver(receiver, filter);

        prizeTag = getIntent().getStringExtra("prizeTag");
        initView();
        initData();

    }

    /**
     * Releases the broadcast receiver and recycles any held bitmap.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
            bitmap = null;
        }
        System.gc();
    }

    /**
     * For "join" launches the 1011 result is set before super handles the back key, so it is in
     * place when the back press finishes the activity; other keys go straight to super.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if ("join".equals(prizeTag)) {

                    // Same completeness rule as the back arrow: verified text plus non-empty sex,
                    // email, work years and introduction gives isPass "true", anything else
                    // "false".
                    if ("已认证".equals(inforIdentifyTV.getText().toString())
                            && !TextUtils.isEmpty(inforSexTV.getText())
                            && !TextUtils.isEmpty(inforEmailEdit.getText())
                            && !TextUtils.isEmpty(inforWorkYearsTV.getText())
                            && !TextUtils.isEmpty(inforTechTV.getText())) {

                        Intent intent1 = new Intent();
                        intent1.putExtra("isPass", "true");
                        setResult(1011, intent1);
                    } else {
                        Intent intent2 = new Intent();
                        intent2.putExtra("isPass", "false");
                        setResult(1011, intent2);
                    }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Reloading on every resume refreshes the screen after returning from the identity, skills,
     * certificate or education screens; without a network only a toast is shown.
     */
    @Override
    protected void onResume() {
        super.onResume();
       Boolean isConnected = NetUtils.isOpenNetwork(PersonInformationActivity.this);
        if (isConnected) {
            LoadNetData();
        }else {
            ToastUtils.showToastNet(this);
        }
    }

    /**
     * Reads the stored real-name status and the flag set by the identity flow; the reload runs and
     * the flag is reset to false only when the status equals "审核中" and the flag is true.
     */
    @Override
    protected void onStart() {
        super.onStart();
        String isRealName = ShareUtils.getString(PersonInformationActivity.this, Global.IS_REAL_NAME, null);//获取是否可以认证
        boolean isrealname = ShareUtils.getBoolean(this, Global.TAG_IS_REAL_NAME, false);//得到从身份认证返回的状态
        if (isRealName != null && "审核中".equals(isRealName)) {
            if (isrealname) {//从认证到这个页面就通知这个页面加载数据
                initData();
                ShareUtils.setBoolean(this, false, Global.TAG_IS_REAL_NAME);
            }
        }
    }

    /**
     * 把已填写的信息保存到本地
     */
        private void saveinfor() {
        // Each field is copied only when non-empty, so a blank view keeps any earlier stored
        // value; sex is stored as its shown text ("男"/"女"), not the numeric code the server uses.
        if (!TextUtils.isEmpty(inforSexTV.getText().toString())){
            ShareUtils.setString(this, Global.SEX,inforSexTV.getText().toString());
        }
        if (!TextUtils.isEmpty(inforEmailEdit.getText())){
            ShareUtils.setString(this, Global.EMAIL,inforEmailEdit.getText().toString());
        }

        if (!TextUtils.isEmpty(inforWorkYearsTV.getText())){
           ShareUtils.setString(this, Global.WORKLIFE,inforWorkYearsTV.getText().toString());
        }
        if (!TextUtils.isEmpty(inforTechTV.getText())){
            ShareUtils.setString(this, Global.INTRODUCTION,inforTechTV.getText().toString());
        }
    }


    /**
     * 信息提交服务器修改
     */

    private void submitAllInformation() {
        // Posts the same three profile fields as the pickers, taken from the current view texts,
        // then decides whether to leave the screen.
        ToastUtils.showLoadingToast(this);
        Map<String, Object> jsonparms = new HashMap<>();
        jsonparms.put(Global.USER_ID, user_Id);
        if (!TextUtils.isEmpty(inforSexTV.getText().toString().trim())) {
            // "男" maps to "1"; any other non-empty text maps to "0"; an empty view leaves the key
            // out.
            jsonparms.put(Global.SEX, "男".equals(inforSexTV.getText().toString().trim())?"1":"0");
        }
        if (!TextUtils.isEmpty(inforWorkYearsTV.getText().toString().trim())) {
            jsonparms.put(Global.WORKLIFE, inforWorkYearsTV.getText().toString().trim());
        }
        if (!TextUtils.isEmpty(inforTechTV.getText().toString().trim())) {
            jsonparms.put(Global.INTRODUCTION, inforTechTV.getText().toString().trim());
        }

        JSONObject json = new JSONObject(jsonparms);

        // Same /engineer/save endpoint and JSON body format as the two pickers.
        OkHttpUtils.postString().url(Global.SERVER_URL + "/engineer/save")
                .content(json.toString())
                .mediaType(MediaType.parse("application/json"))
                .addHeader(Global.ACCESS_TOKEN, access_token)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                // Failure dismisses the loading toast and asks the user to retry; the screen stays
                // open.
                ToastUtils.dismissLoadingToast();
                ToastUtils.set(PersonInformationActivity.this, "信息提交失败，请重试");
            }

            @Override
            public void onResponse(String s, int i) {
                // The success toast is shown for any response that reaches onResponse; the body is
                // not parsed here.
                ToastUtils.dismissLoadingToast();
                ToastUtils.set(PersonInformationActivity.this, "信息提交成功!");
                // Verified with all four fields filled finishes at once; verified but incomplete,
                // or not verified, shows a non-cancelable dialog whose messages say bidding needs
                // complete information (and verification).
                if ("已认证".equals(inforIdentifyTV.getText())) {
                    if (TextUtils.isEmpty(inforSexTV.getText()) || TextUtils.isEmpty(inforEmailEdit.getText()) || TextUtils.isEmpty(inforWorkYearsTV.getText()) || TextUtils.isEmpty(inforTechTV.getText())) {
                        AlertDialog.Builder alert = new AlertDialog.Builder(PersonInformationActivity.this);
                        alert.setCancelable(false);
                        alert.setTitle("温馨提示").setMessage("亲，只有您的信息完善后，才可以投标哦！").setPositiveButton("继续完善", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                            }
                        }).setNegativeButton("放弃完善", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                                // "放弃完善" (give up) dismisses the dialog and finishes 300 ms later
                                // through a Handler; "继续完善" (keep editing) only dismisses and
                                // stays on the screen.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        finish();
                                    }
                                }, 300);
                            }
                        }).create().show();
                    } else {
                        finish();
                    }
                } else {
                    AlertDialog.Builder alert = new AlertDialog.Builder(PersonInformationActivity.this);
                    alert.setCancelable(false);
                    alert.setTitle("温馨提示").setMessage("亲，只有身份认证通过并且您的信息完善后，才可以投标哦！").setPositiveButton("继续完善", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    }).setNegativeButton("放弃完善", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                            // Same delayed finish as the verified-but-incomplete dialog, 300 ms
                            // after dismissal.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    finish();
                                }
                            }, 300);
                        }
                    }).create().show();
                }

                //保存到本地
                saveinfor();
            }
        });

    }
}
