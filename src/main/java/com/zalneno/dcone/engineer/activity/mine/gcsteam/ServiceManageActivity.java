/*
 * Shows and edits an enterprise's profile: logo, founding month, staff count, introduction, email
 * and the combined review status of three licence documents. Each time the screen resumes, and on
 * pull-to-refresh, initNetDatas fetches the enterprise record and fills the fields, the
 * audit-status strings and the cached logo bytes. Picking a month in the year-month picker
 * immediately posts it through commitData, together with the introduction and staff count
 * currently shown. Row taps open the child screens for each item and pass the values on screen.
 * Returning from them triggers the next reload in onResume.
 */
package com.zalneno.dcone.engineer.activity.mine.gcsteam;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.zalneno.dcone.engineer.Bean.ServiceMannageBean;
import com.zalneno.dcone.engineer.Global.Global;
import com.zalneno.dcone.engineer.R;
import com.zalneno.dcone.engineer.achuanxin.AllApplication;
import com.zalneno.dcone.engineer.activity.abmain.AbsBaseActivity;
import com.zalneno.dcone.engineer.activity.mine.BindEmailActivity;
import com.zalneno.dcone.engineer.utils.ShareUtils;
import com.zalneno.dcone.engineer.utils.ToastUtils;
import com.example.yu.timerselecter.view.TimePickerView;
import com.hyphenate.easeui.utils.Picture;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import de.hdodenhof.circleimageview.CircleImageView;

import okhttp3.Call;
import okhttp3.MediaType;

import java.io.ByteArrayOutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 企业信息完善界面
 */
public class ServiceManageActivity extends AbsBaseActivity {
    private RelativeLayout approveRl, timeRl, patentRl, gcsNumRl, gcsIntelRl, emailRl, gcsExpRl;
    private TextView approveTv, timeTv, patentTv, gcsNumTv, emailTv, gcsExpTv, companyName;
    private Button commitBtn;
    private TimePickerView pvTime;
    /**
     * Raw audit codes of the business licence, tax registration and taxpayer documents. They stay
     * null until a load returns all three, and onClick reads them to decide whether the review row
     * reacts.
     */
    private String businessCard, taxCard, taxpayerCard;

    private SwipeRefreshLayout refreshLayout;
    private CircleImageView mImageHeader;
    private ImageView arrayImg;
    /**
     * JPEG bytes of the logo Glide last delivered; null until that asynchronous load completes, so
     * a tap on the logo before then passes null on.
     */
    private byte[] mImageByte = null;
    /**
     * Body of the most recent successful enterprise-info response.
     */
    private ServiceMannageBean.BodyBean datas;

    @Override
    protected int setLayout() {
        return R.layout.activity_servicemanage;
    }

    @Override
    protected void initDatas() {
        companyName.setText(ShareUtils.getString(this, Global.ENTERPRISENAME, null));

        // Stays visible until initNetDatas gets a response, which dismisses it.
        ToastUtils.showLoadingToast(this);

    }

    @Override
    protected void initView() {
        super.initView();
        setTabTitleText("信息完善");
        setTabBackVisible(true);
        mTabRightText.setVisibility(View.VISIBLE);
        mTabRightText.setText("预览");
        mTabRightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                if (mImageByte!=null) {
                    bundle.putString("imagebyte", mImageByte.toString());
                }
                goTo(ServiceManageActivity.this, GTpreviewActivity.class, bundle);
            }
        });

        mImageHeader = (CircleImageView) byView(R.id.headImage);
        mImageHeader.setOnClickListener(this);

        companyName = (TextView) byView(R.id.activity_servicemanage_company_nameTv);
        approveRl = (RelativeLayout) byView(R.id.activity_servicemanage_company_isApproveRl);
        approveTv = (TextView) byView(R.id.activity_servicemanage_company_isApproveTv);
        timeRl = (RelativeLayout) byView(R.id.activity_servicemanage_company_beginTimeRl);
        timeTv = (TextView) byView(R.id.activity_servicemanage_company_beginTimeTv);
        patentRl = (RelativeLayout) byView(R.id.activity_servicemanage_company_patentRl);
        patentTv = (TextView) byView(R.id.activity_servicemanage_company_patentTv);
        gcsNumTv = (TextView) byView(R.id.activity_servicemanage_company_gcsnumTv);
        gcsNumRl = (RelativeLayout) byView(R.id.activity_servicemanage_company_gcsnumRl);
        gcsIntelRl = (RelativeLayout) byView(R.id.activity_servicemanage_company_gcsIntelligenceRl);
        gcsExpRl = (RelativeLayout) byView(R.id.activity_servicemanage_company_gcsExperienceRl);
        emailRl = (RelativeLayout) byView(R.id.activity_servicemanage_company_companyEmailRl);
        emailTv = (TextView) byView(R.id.activity_servicemanage_company_companyEmailTv);
        commitBtn = (Button) byView(R.id.activity_servicemanage_commit_btn);
        gcsExpTv = (TextView) byView(R.id.activity_servicemanage_company_gcsExperienceTv);
        arrayImg = (ImageView) byView(R.id.arr2);
        refreshLayout = (SwipeRefreshLayout) byView(R.id.activity_servicemanage_company_SwipePersonInformation);
        approveRl.setOnClickListener(this);
        timeRl.setOnClickListener(this);
        patentRl.setOnClickListener(this);
        gcsIntelRl.setOnClickListener(this);
        gcsExpRl.setOnClickListener(this);
        emailRl.setOnClickListener(this);
        commitBtn.setOnClickListener(this);
        // Month granularity, starting at the current date and not wrapping past the ends of each
        // column.
        pvTime = new TimePickerView(this, TimePickerView.Type.YEAR_MONTH);
        pvTime.setTime(new Date());
        pvTime.setCyclic(false);
        pvTime.setCancelable(true);
        //时间选择后回调
        pvTime.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, String time) {
                // Selection saves at once with no confirm step; timeTv changes only after the
                // server reports success.
                commitData(time);
            }
        });

        //下拉刷新界面
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Runs the same load as onResume; the callbacks check isRefreshing to stop the
                // spinner and show the refresh toast.
                initNetDatas();
            }
        });

        gcsNumRl.setOnClickListener(this);




    }

    /**
     * 提交时间
     */
    private void commitData(final String time) {
        String departmentId = ShareUtils.getString(ServiceManageActivity.this, Global.DEPARTMENTID, null);
        Map<String, String> maps = new HashMap<>();
        // getTimex cuts the picked value to "yyyy-MM", and the day and time are appended, so the
        // saved value is always the first of that month at midnight.
        maps.put("establishmentDate",getTimex(time) + "-01 00:00:00");
        // The save carries the introduction and staff count as displayed, so they are sent even
        // when only the date changed.
        maps.put("companyIntroduction",gcsExpTv.getText().toString());
        maps.put("staffNum",gcsNumTv.getText().toString());
        maps.put("departmentId",departmentId);
        JSONObject json = new JSONObject(maps);
        String accessToken = ShareUtils.getString(ServiceManageActivity.this,Global.ACCESS_TOKEN,null);
        OkHttpUtils.postString().url(Global.SERVER_URL + "/server/enterprise/saveEnterprise").content(json.toString()).mediaType(MediaType.parse(Global.APPLICATION_JSON))
        .addHeader(Global.ACCESS_TOKEN,accessToken).build().execute(new StringCallback() {
            @Override
            public void onError(Call request, Exception e, int id) {
                AllApplication.handleRequestError(e.getMessage(),activity);
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject json = new JSONObject(response);
                    String result = json.optString("result");
                    // Only the literal "success" updates the view; any other result, or a body
                    // that is not JSON, ends silently.
                    if (result.equals("success")) {
                        timeTv.setText(getTimex(time));
                        ToastUtils.showDialogToast(ServiceManageActivity.this,"提交成功");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * 把日期字符串格式化为年月 成立时间
     */
    public static String getTimex(String timeStamp) {

        // parse reads only the leading year-month and ignores trailing text, so a full "yyyy-MM-dd
        // HH:mm:ss" timestamp from the server comes back as "yyyy-MM".
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");

        Date d = null;
        try {
            d = sdf.parse(timeStamp);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return sdf.format(d);

    }

    /**
     * 获取企业信息,审核中,已审核,资料不全
     */
    private void initNetDatas() {
        OkHttpUtils.get().url(Global.SERVER_URL + "/server/enterprise/enterpriseInfo")
                .addParams(Global.DEPARTMENTID, ShareUtils.getString(this, Global.DEPARTMENTID, null))
                .addHeader(Global.CONTENT_TYPE,Global.APPLICATION_JSON)
                .addHeader(Global.ACCESS_TOKEN,ShareUtils.getString(this,Global.ACCESS_TOKEN,null))
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call request, Exception e, int id) {
                AllApplication.handleRequestError(e.getMessage(),activity);
                // The "刷新失败" toast appears only when the load came from a swipe; loads from
                // onResume fail without it.
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);

                    ToastUtils.setCenter(ServiceManageActivity.this, "刷新失败");
                }
            }

            @Override
            public void onResponse(String response, int id) {


                if (refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);

                    ToastUtils.setCenter(ServiceManageActivity.this, "刷新成功");
                }
                // Dismisses the loading toast shown in initDatas, on any response, successful or
                // not.
                ToastUtils.dismissLoadingToast();


                try {
                    JSONObject json = new JSONObject(response);
                    String result = json.optString(Global.RESULT);
                    String body = json.optString(Global.BODY);
                    // Gson parses only the "body" member, not the whole envelope.
                    if (Global.SUCCESS.equals(result)) {
                        com.google.gson.Gson gson = new com.google.gson.Gson();
                        datas = gson.fromJson(body, ServiceMannageBean.BodyBean.class);
                        //完善公司信息界面显示图片
                        if(datas.getHeadPortraitUrl()!=null) {
                            // Glide loads asynchronously; the callback both shows the bitmap and
                            // refreshes mImageByte, which the logo tap and the preview read.
                            com.bumptech.glide.Glide.with(ServiceManageActivity.this)
                                    .load(new Picture(datas.getHeadPortraitUrl()))
                                    .asBitmap()
                                    .placeholder(R.drawable.ease_default_avatar)
                                    .error(R.drawable.ease_default_avatar)
                                    .into(new SimpleTarget<Bitmap>() {
                                        @Override
                                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                            ByteArrayOutputStream baos = new ByteArrayOutputStream();
                                            // Recompressed at quality 40, so the cached bytes are
                                            // a smaller JPEG, not the original download.
                                            resource.compress(Bitmap.CompressFormat.JPEG, 40, baos);
                                            mImageByte = baos.toByteArray();
                                            mImageHeader.setImageBitmap(resource);
                                        }
                                    });
                            // Stores "1" whenever the server has a logo URL, whether or not the
                            // image later loads.
                            ShareUtils.setString(ServiceManageActivity.this,Global.HEADPORTRAITURL,"1");
                        }
                        //完善公司信息界面显示成立时间
                        if (datas.getEstablishmentDate()!=null) {
                            timeTv.setText(getTimex(datas.getEstablishmentDate()));
                        }
                        //完善公司信息界面显示员工人数
                        if (datas.getStaffNum()!=null) {
                            gcsNumTv.setText(datas.getStaffNum());
                        }
                        //完善公司信息界面显示简介
                        if (datas.getCompanyIntroduction()!=null) {
                            gcsExpTv.setText(datas.getCompanyIntroduction());
                        }
                        //完善公司信息界面显示邮箱
                        if (datas.getEnterpriseEmail()!=null) {
                            emailTv.setText(datas.getEnterpriseEmail());
                        }
                        //完善公司信息界面显示审核状态

                        if (datas.getBusinessLicenceAuditStatus() == null || datas.getTaxpayerAuditStatus() == null || datas.getTaxRegistrationAuditStatus() == null) {
                            return;
                        }


                        businessCard = datas.getBusinessLicenceAuditStatus();
                        taxCard = datas.getTaxRegistrationAuditStatus();
                        taxpayerCard = datas.getTaxpayerAuditStatus();
                        // The checks run in sequence and each can overwrite the label, so later
                        // ones win: "2" beats "3", which beats "0", which beats all-"1". For
                        // example, licence "1", tax "3" and taxpayer "2" end as 审核中. Only the
                        // all-"1" case saves the statuses to preferences and shows the arrow.
                        if (businessCard.equals("1") && taxCard.equals("1") && taxpayerCard.equals("1")) {
                            approveTv.setText("已审核");
                            approveTv.setTextColor(getResources().getColor(R.color.certificate_color_green));
                            ShareUtils.setString(ServiceManageActivity.this, Global.BUSINESSLICENCEAUDITSTATUS, "1");
                            ShareUtils.setString(ServiceManageActivity.this, Global.TAXREGISTRATIONAUDITSTATUS, "1");
                            ShareUtils.setString(ServiceManageActivity.this, Global.TAXPAYERAUDITSTATUS, "1");
                            //显示三角标
                            arrayImg.setVisibility(View.VISIBLE);
                        }

                        if (businessCard.equals("0") || taxCard.equals("0") || taxpayerCard.equals("0")) {
                            approveTv.setText("必填");
                            approveTv.setTextColor(Color.GRAY);
                        }

                        if (businessCard.equals("3") || taxCard.equals("3") || taxpayerCard.equals("3")) {

                            approveTv.setText("审核失败");
                            approveTv.setTextColor(getResources().getColor(R.color.main_red));
                        }
                        if (businessCard.equals("2") || taxCard.equals("2") || taxpayerCard.equals("2")) {

                            approveTv.setText("审核中");
                            approveTv.setTextColor(getResources().getColor(R.color.certificate_color_blue));
                        }

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });

    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.headImage:
                Bundle bundle1 = new Bundle();
                // byte[] is Serializable, so the cached logo can travel in the bundle; it is null
                // if Glide has not finished.
                bundle1.putSerializable("image",mImageByte);
                goTo(ServiceManageActivity.this, HeadSelectorActivity.class, bundle1);
                break;
            case R.id.activity_servicemanage_company_isApproveRl:
                // The row ignores taps only while all three statuses are still null.
                if (businessCard == null && taxCard == null && taxpayerCard == null) {
                    return;
                }
                if (businessCard.equals("1") && taxCard.equals("1") && taxpayerCard.equals("1")) {
                    goTo(ServiceManageActivity.this, UploadCompanyKeyActivity.class);
                } else {
                    goTo(ServiceManageActivity.this, UploadCompanyKeyActivity.class);
                }
                break;
            case R.id.activity_servicemanage_company_beginTimeRl:
                // The picker's listener calls commitData, so choosing a month here saves it right
                // away.
                pvTime.show();

                break;
            case R.id.activity_servicemanage_company_patentRl:

                goTo(ServiceManageActivity.this, CompanyIntelligenceActivity.class);
                break;
               case R.id.activity_servicemanage_company_gcsnumRl:
                Bundle bundle = new Bundle();
                // Hands the current date and introduction texts to the staff-count screen.
                if (timeTv!=null) {
                    bundle.putString("establishmentDate",timeTv.getText().toString());
                }else {
                    bundle.putString("establishmentDate","");
                }
                if (gcsExpTv!=null) {
                    bundle.putString("companyIntroduction",gcsExpTv.getText().toString());
                }else {
                    bundle.putString("companyIntroduction","");
                }
                goTo(ServiceManageActivity.this, GcsTeamNumActivity.class, bundle);
                break;
            case R.id.activity_servicemanage_company_gcsIntelligenceRl:
                goTo(ServiceManageActivity.this, GcsIntelinfoActivity.class);
                break;

            case R.id.activity_servicemanage_company_gcsExperienceRl:
                Intent intent = new Intent(ServiceManageActivity.this, CompanyGcsExpActivity.class);
                Bundle bundle2 = new Bundle();
                bundle2.putString(CompanyGcsExpActivity.GCSEXP,gcsExpTv.getText().toString());
                // Passes the current date and staff count with the introduction to the
                // introduction screen.
                bundle2.putString("establishmentDate",timeTv.getText().toString());
                bundle2.putString("staffNum",gcsNumTv.getText().toString());
                intent.putExtras(bundle2);
                startActivity(intent,bundle2);
                break;

            case R.id.activity_servicemanage_company_companyEmailRl:
                Intent intent2 = new Intent(ServiceManageActivity.this, BindEmailActivity.class);

                // Forwards the email shown, which is empty text until a load has set it.
                if (emailTv.getText() != null) {


                    intent2.putExtra(Global.EMAIL, emailTv.getText().toString());

                }

                startActivity(intent2);
                break;
        }


    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode,resultCode,data);


        // Only a successful result carrying CompanyGcsExpActivity.FCODE updates the introduction
        // here; other request codes are ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {

                case CompanyGcsExpActivity.FCODE:
                    gcsExpTv.setText(data.getStringExtra(CompanyGcsExpActivity.GCSEXP));
                    break;

                default:
                    break;

            }

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, including the first start, so edits made on child screens show
        // up when returning.
        initNetDatas();

    }
}
