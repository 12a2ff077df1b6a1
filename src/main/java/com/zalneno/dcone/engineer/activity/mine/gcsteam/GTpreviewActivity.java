/*
 * Shows a preview of the engineer team's enterprise profile: level icons, avatar, three average
 * scores, establishment date, name, staff count, praise rate, introduction and both certificate
 * lists. initDatas sets the title and calls getNetData. getNetData needs a network and a saved
 * employee id; it fetches the enterprise detail with the saved access token and fills the views
 * from the response body. The good, middle and bad review counts from the response are kept in
 * fields and passed to AppraiseListActivity when the review row is tapped. The callback writes
 * straight into views looked up in initView, so those lookups must happen before the response
 * arrives.
 */
package com.zalneno.dcone.engineer.activity.mine.gcsteam;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.zalneno.dcone.engineer.Bean.ServiceMannageBean;
import com.zalneno.dcone.engineer.Global.Global;
import com.zalneno.dcone.engineer.R;
import com.zalneno.dcone.engineer.achuanxin.AllApplication;
import com.zalneno.dcone.engineer.activity.abmain.AbsBaseActivity;
import com.zalneno.dcone.engineer.activity.mine.student.AppraiseListActivity;
import com.zalneno.dcone.engineer.utils.CommonlyuUtils;
import com.zalneno.dcone.engineer.utils.InflateUtils;
import com.zalneno.dcone.engineer.utils.NetUtils;
import com.zalneno.dcone.engineer.utils.ShareUtils;
import com.zalneno.dcone.engineer.utils.ToastUtils;
import com.google.gson.Gson;
import com.hyphenate.easeui.utils.Picture;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import de.hdodenhof.circleimageview.CircleImageView;

import okhttp3.Call;

import java.util.List;

/**
 *
 * @Desc 工程师团队-预览详情
 *
 *
 */

public class GTpreviewActivity extends AbsBaseActivity {


    private String mToken;
    private TextView mCorpName, mCreateTime, mCorpPeople, mAllOrders;
    private CircleImageView mUserPtoto;
    /**
     * Containers filled with one inflated row per company or engineer certificate. Each is hidden
     * when its list is null or empty.
     */
    private LinearLayout mLLCorpCers,mLLEngiCers;
    private TextView mCorpIntroTxt;
    private byte[] mImageByte;
    /**
     * Star rows for the three average scores. A row is hidden when its score is missing.
     */
    private RelativeLayout specificatestar, attitudestar, techniquestar;
    /**
     * Good-review count from the last response. It is null until the response arrives and is sent
     * to the review list under the key hp.
     */
    private String hpStr;
    /**
     * Text beside each star row: the score followed by 分, or 暂无评分 when the score is absent.
     */
    private TextView specificateTv, attitudeTv, techniqueTv;
    /**
     * Middle-review count, sent to the review list under the key zp.
     */
    private String zpStr;
    /**
     * Bad-review count, sent to the review list under the key cp.
     */
    private String cpStr;
    private String employeeId;
    /**
     * 用户等级
     */
    private LinearLayout mLLLevelImage;
    private Bundle bundle;

    private TextView phoneNumber;
    @Override
    protected int setLayout() {
        return R.layout.activity_gt_preview;
    }

    @Override
    protected void initDatas() {
        setTabTitleText(R.string.info_preview);
        setTabBackVisible(true);
        // The response callback fills views that initView looks up, so this fetch depends on
        // initView having run.
        getNetData();

    }

    @Override
    protected void initView() {
        super.initView();

        mCorpName = (TextView) byView(R.id.activity_enterprise_look_corpname);
        mCreateTime = (TextView) byView(R.id.activity_enterprise_look_time);
        mCorpPeople = (TextView) byView(R.id.activity_enterprise_look_people);
        mAllOrders = (TextView) byView(R.id.activity_enterprise_look_all_order);
        mUserPtoto = (CircleImageView) byView(R.id.activity_enterprise_look_user_photo);
        // The avatar is registered with this activity, whose onClick only forwards to the base
        // class.
        mUserPtoto.setOnClickListener(this);
        mLLCorpCers = (LinearLayout) byView(R.id.activity_enterprise_look_ll_corpcers);
        mLLEngiCers = (LinearLayout) byView(R.id.activity_enterprise_look_ll_engi_cers);
        mLLLevelImage = (LinearLayout) byView(R.id.activity_enterprise_level_ll_star);
        mCorpIntroTxt = (TextView) byView(R.id.activity_enginner_enterprise_tv_skill);
        specificatestar = (RelativeLayout) byView(R.id.activity_gtpreview_specificatestar);
        attitudestar = (RelativeLayout) byView(R.id.activity_gtpreview_attitudestar);
        techniquestar = (RelativeLayout) byView(R.id.activity_gtpreview_techniquestar);
        specificateTv = (TextView) byView(R.id.activity_gtpreview_specificateconTv);
        attitudeTv = (TextView) byView(R.id.activity_gtpreview_attitudeconTv);
        techniqueTv = (TextView) byView(R.id.activity_gtpreview_techniqueconTv);
        /**
         * 添加点击查看评论事件
         */
        RelativeLayout mGTPreview = (RelativeLayout) byView(R.id.activity_gt_preview_Rl);
        mGTPreview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens AppraiseListActivity with the three review counts. If the row is tapped
                // before the response arrives, all three are null.
                Bundle bundle = new Bundle();
                bundle.putString("hp",hpStr);
                bundle.putString("zp",zpStr);
                bundle.putString("cp",cpStr);
                goTo(GTpreviewActivity.this,AppraiseListActivity.class,bundle);
            }
        });


    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    /**
     * Requests the enterprise detail for the saved employee id. Without a network it shows a
     * dialog toast. Without a saved employee id it sends nothing and shows nothing.
     */
    private void getNetData() {
        /**
         * 获取网络数据
         */
        boolean openNetwork = NetUtils.isOpenNetwork(this);
        if (openNetwork) {
            String employeeId = ShareUtils.getString(this, Global.EMPLOYEEID, null);
            String token = ShareUtils.getString(this,Global.ACCESS_TOKEN,null);
            // No request is made when no employee id has been saved.
            if(employeeId!=null){
                OkHttpUtils.get()
                        .url(Global.SERVER_URL + "/server/enterprise/detail")
                        .addParams(Global.EMPLOYEEID,employeeId)
                        .addHeader(Global.ACCESS_TOKEN,token)
                        .addHeader(Global.CONTENT_TYPE,Global.APPLICATION_JSON)
                        .build()
                        .execute(new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e, int id) {
                                AllApplication.handleRequestError(e.getMessage(), activity);
                            }

                            @Override
                            public void onResponse(String response, int id) {
                                // The whole response goes straight to Gson. A null bean or a
                                // non-success result leaves the screen untouched.
                                Gson json = new Gson();
                                ServiceMannageBean bean = json.fromJson(response, ServiceMannageBean.class);
                                if (bean != null) {
                                    if (bean.getResult().equals(Global.SUCCESS)) {
                                        ServiceMannageBean.BodyBean body = bean.getBody();
                                        /**
                                         * 等级的显示
                                         */

                                        String levelName = body.getLevelName();
                                        // Cleared first, so a repeated load does not add a second
                                        // set of level icons.
                                        mLLLevelImage.removeAllViews();
                                        // levelNum must parse as an integer and sets how many
                                        // icons are drawn. For levelNum 3 and levelName DIAMOND,
                                        // three 50x50 pixel diamond icons are added, each with a
                                        // 12 pixel right margin.
                                        for (int i = 0; i < Integer.parseInt(body.getLevelNum()); i++) {
                                            ImageView iv = new ImageView(GTpreviewActivity.this);
                                            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(50, 50);
                                            layoutParams.setMargins(0, 0, 12, 0);
                                            iv.setLayoutParams(layoutParams);
                                            // levelName picks the icon. An unmatched name still
                                            // adds the ImageView, but with no image.
                                            if ("STAR".equals(levelName)) {
                                                iv.setImageResource(R.mipmap.xone);
                                            } else if ("DIAMOND".equals(levelName)) {
                                                iv.setImageResource(R.mipmap.zuan1);
                                            } else if ("CROWN".equals(levelName)) {
                                                iv.setImageResource(R.mipmap.blueg);
                                            } else if ("GOLDCROWN".equals(levelName)) {
                                                iv.setImageResource(R.mipmap.huangguan1);
                                            }

                                            mLLLevelImage.addView(iv);
                                        }

                                        // The avatar is loaded only when a URL is present. Glide
                                        // shows the default avatar while loading and on failure,
                                        // and the bitmap is set on the circular view once ready.
                                        if (body.getHeadPortraitUrl() != null) {
                                            Glide.with(GTpreviewActivity.this).load(new Picture(body.getHeadPortraitUrl()))
                                                    .asBitmap()
                                                    .placeholder(R.drawable.ease_default_avatar)
                                                    .error(R.drawable.ease_default_avatar)
                                                    .into(new SimpleTarget<Bitmap>() {
                                                        @Override
                                                        public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                                                            mUserPtoto.setImageBitmap(bitmap);
                                                            mUserPtoto.setImageBitmap(bitmap);
                                                        }
                                                    });
                                        }
                                        // Kept for the review-row tap. These are the strings the
                                        // server returned, stored without parsing.
                                        hpStr = body.getGoodNum();
                                        zpStr = body.getMidNum();
                                        cpStr = body.getBadNum();
                                        // All three scores follow the same rule. A present score
                                        // shows as text plus 分 and is drawn by
                                        // CommonlyuUtils.starRl into its star row. A null score
                                        // shows 暂无评分 and hides the row.
                                        if(body.getAvgSpecialityScore()!=null) {
                                            techniqueTv.setText(body.getAvgSpecialityScore() + "分");
                                            CommonlyuUtils.starRl(GTpreviewActivity.this, techniquestar, body.getAvgSpecialityScore());
                                        }else{
                                            techniqueTv.setText("暂无评分");
                                            techniquestar.setVisibility(View.GONE);
                                        }
                                        if(body.getAvgSatisfactionScore()!=null) {
                                            attitudeTv.setText(body.getAvgSatisfactionScore() + "分");
                                            CommonlyuUtils.starRl(GTpreviewActivity.this, attitudestar, body.getAvgSatisfactionScore());
                                        }else{
                                            attitudeTv.setText("暂无评分");
                                            attitudestar.setVisibility(View.GONE);
                                        }
                                        if(body.getAvgStandardScore()!=null) {
                                            specificateTv.setText(body.getAvgStandardScore() + "分");
                                            CommonlyuUtils.starRl(GTpreviewActivity.this, specificatestar, body.getAvgStandardScore());
                                        }else{
                                            specificateTv.setText("暂无评分");
                                            specificatestar.setVisibility(View.GONE);
                                        }
                                        try{

                                            // Keeps the first ten characters, the date part of a
                                            // value shaped like yyyy-MM-dd HH:mm:ss. A shorter or
                                            // null value throws, and the catch then shows the raw
                                            // value.
                                            mCreateTime.setText(body.getEstablishmentDate().substring(0,10));
                                        }catch (Exception e){
                                            mCreateTime.setText(body.getEstablishmentDate());
                                        }

                                        mCorpName.setText(body.getEnterpriseName());
                                        mCorpPeople.setText(body.getStaffNum());
                                        // Shows the praise rate with a trailing .0 removed: 98.0
                                        // becomes 98% and 100.0 becomes 100%, while 98.5 stays
                                        // 98.5%.
                                        mAllOrders.setText(body.getPraiseRate().replaceAll("\\.0$", "") + "%");

                                        // TextUtils.isEmpty treats null and empty text the same,
                                        // so the introduction view is hidden in both cases.
                                        if (!TextUtils.isEmpty(body.getCompanyIntroduction())) {
                                            mCorpIntroTxt.setVisibility(View.VISIBLE);
                                            mCorpIntroTxt.setText(body.getCompanyIntroduction());
                                        } else {
                                            mCorpIntroTxt.setVisibility(View.GONE);
                                        }


                                        List<ServiceMannageBean.BodyBean.CompanyCertificateBean> companyCertificate = body.getCompanyCertificate();

                                        // Rows are rebuilt from scratch on each load. A null or
                                        // empty list hides the whole container.
                                        if (companyCertificate != null && companyCertificate.size() > 0) {
                                            mLLCorpCers.setVisibility(View.VISIBLE);
                                            mLLCorpCers.removeAllViews();
                                            for (int i = 0; i < companyCertificate.size(); i++) {
                                                // Each row inflates R.layout.textview without a
                                                // parent and puts the certificate name in its
                                                // textview_line_txt.
                                                View view = InflateUtils.inflate(R.layout.textview, null, false);
                                                TextView textview_line_txt = view.findViewById(R.id.textview_line_txt);
                                                textview_line_txt.setText(companyCertificate.get(i).getCfName());

                                                mLLCorpCers.addView(view);
                                            }
                                        } else {
                                            mLLCorpCers.setVisibility(View.GONE);
                                        }

                                        List<ServiceMannageBean.BodyBean.CompanyEngneerCertificateListBean> companyEngneerCertificateList = body.getCompanyEngneerCertificateList();

                                        if (companyEngneerCertificateList != null && companyEngneerCertificateList.size() > 0) {
                                            mLLEngiCers.setVisibility(View.VISIBLE);
                                            mLLEngiCers.removeAllViews();
                                            for (int i = 0; i < companyEngneerCertificateList.size(); i++) {
                                                View view = InflateUtils.inflate(R.layout.textview, null, false);
                                                TextView textview_line_txt = view.findViewById(R.id.textview_line_txt);
                                                // Engineer certificate rows show the name, four tabs
                                                // and then the person count. A certificate named X
                                                // with count 5 reads X, four tabs, then 5 人.
                                                textview_line_txt.setText(companyEngneerCertificateList.get(i).getCfName() + "\t\t\t\t" + companyEngneerCertificateList.get(i).getPersonNumber() + " 人");
                                                mLLEngiCers.addView(view);
                                            }
                                        } else {
                                            mLLEngiCers.setVisibility(View.GONE);
                                        }
                                    }
                                }
                            }
                        });
            }

        } else {
            // Offline, no request is attempted and only the network error dialog toast is shown.
            ToastUtils.showDialogToast(this, R.string.net_error);
        }
    }

}
