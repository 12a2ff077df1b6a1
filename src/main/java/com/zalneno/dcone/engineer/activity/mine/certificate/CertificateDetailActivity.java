/*
 * Shows one certificate's image, name and audit state, and offers a button to upload it again, all
 * driven by the extras of the starting Intent. The sign extra picks how the aState code is read:
 * Certificate and CompanyIntel use 0 in review, 1 reviewed and 2 failed; companyKey uses 0 not
 * uploaded, 1 reviewed, 2 in review and 3 failed; education uses codes 0 to 6. initView loads the
 * photo through Glide, keeps a JPEG copy in bytes, and sets texts, icons and visibility. initDatas
 * relies on the fields initView filled: it wires the button to the upload screen that matches
 * sign, and the image to a full-size viewer.
 */
package com.zalneno.dcone.engineer.activity.mine.certificate;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.zalneno.dcone.engineer.Global.Global;
import com.zalneno.dcone.engineer.R;
import com.zalneno.dcone.engineer.activity.abmain.AbsBaseActivity;
import com.zalneno.dcone.engineer.activity.mine.CertificateActivity;
import com.zalneno.dcone.engineer.activity.mine.gcsteam.UploadCompanyActivity;
import com.zalneno.dcone.engineer.activity.mine.gcsteam.UploadCompanyPhotoActivity;
import com.zalneno.dcone.engineer.activity.mine.student.UpStudentCertificateActivity;
import com.zalneno.dcone.engineer.activity.myorder.BigImageActivity;
import com.zalneno.dcone.engineer.utils.ActivityCollector;
import com.zalneno.dcone.engineer.utils.WindowMangers;
import com.hyphenate.easeui.utils.Picture;

import java.io.ByteArrayOutputStream;

public class CertificateDetailActivity extends AbsBaseActivity{
    private ImageView detialImg;
    private TextView cfNameTv,goonUpTv;
    private RelativeLayout goonUpRl;
    /**
     * Extras of the starting Intent; when null, nothing below is set and every view keeps its
     * layout defaults.
     */
    private Bundle bundle;
    /**
     * sign selects both the status mapping and the upload target; nameStr is forwarded to the
     * upload screens; audit is read only for companyKey and forwarded to
     * UploadCompanyPhotoActivity.
     */
    private String sign,nameStr,audit;
    /**
     * JPEG copy of the loaded photo, sent to the full-size viewer; it stays null until Glide
     * delivers the bitmap, so a tap before that sends null.
     */
    private byte[] bytes;

    @Override
    protected int setLayout() {
        return R.layout.activity_certificate_detail;
    }

    @Override
    protected void initView() {
        super.initView();
        setTabBackVisible(true);
        setTabTitleText("证书详情");
        // Extras are read once here, and the rest of this screen works from the values copied into
        // fields.
        bundle=getIntent().getExtras();
        ActivityCollector.addShortActivity(this);

        cfNameTv=(TextView)byView(R.id.activity_certificate_detail_namedetailTv);
        // These three views are used only while initView applies the status, so they are locals
        // rather than fields.
        final TextView stateTv=(TextView)byView(R.id.activity_certificate_detail_statedetailTv);
        detialImg=(ImageView) byView(R.id.activity_certificate_Img);
        ImageView stateImg=(ImageView) byView(R.id.activity_certificate_state_Img);
        TextView reasonTv=(TextView)byView(R.id.activity_certificate_reason);
        goonUpRl=(RelativeLayout)byView(R.id.activity_certificate_detail_commitRl);
        goonUpTv=(TextView)byView(R.id.activity_certificate_detail_commit_Tv);
        if(bundle!=null){
            sign = bundle.getString("sign");
            nameStr = bundle.getString("cfName" );
            String Astatus = bundle.getString("aState");
            String photoKey = bundle.getString("photoKey");
            String reaso = bundle.getString("reason");
            cfNameTv.setText(nameStr);
            //加载证书图片
            if (photoKey!= null) {
                // A SimpleTarget receives the decoded Bitmap instead of letting Glide fill the
                // view, so the code can keep a compressed copy and resize the view; for the same
                // reason the placeholder and error drawables are applied by hand below.
                Glide.with(CertificateDetailActivity.this).load(new Picture(photoKey)).asBitmap().placeholder(R.mipmap.loading_in).error(R.mipmap.loading_failed).into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        // Quality 60 re-encodes the bitmap, so the viewer gets a smaller, lossy
                        // copy rather than the downloaded file.
                        resource.compress(Bitmap.CompressFormat.JPEG, 60, baos);
                        bytes=baos.toByteArray();
                        detialImg.setImageBitmap(resource);
                        // The view becomes a square as wide as the window, whatever the bitmap's
                        // shape: a 1080-pixel-wide window gives a 1080 by 1080 view.
                        int width1 = WindowMangers.getWindowWidth(CertificateDetailActivity.this);
                        ViewGroup.LayoutParams layoutParams = detialImg.getLayoutParams();
                        layoutParams.width = width1;
                        layoutParams.height = width1;
                        detialImg.setLayoutParams(layoutParams);
                    }

                    @Override
                    public void onLoadStarted(Drawable placeholder) {
                        detialImg.setImageDrawable(placeholder);
                    }

                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        detialImg.setImageDrawable(errorDrawable);
                    }
                });
            }

            // Qualification certificates and company qualifications share one mapping of codes 0,
            // 1 and 2.
            if (sign != null && (sign.equals("Certificate")||sign.equals("CompanyIntel"))) {
                //资质证书
                if (Astatus.equals("0")) {
                    //审核中
                    String str = "审核中(预计3个工作日内为您审核完毕,如需加急请联系我们在线客服或者拨打客服电话0755-00000000)";
                    SpannableString spannableString = new SpannableString(str);
                    ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#999999"));
                    // The span runs from index 3 to the end, so the three-character label keeps
                    // the TextView's colour and only the note after it turns grey.
                    spannableString.setSpan(span, 3, spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    stateTv.setText(spannableString);
                    stateImg.setVisibility(View.GONE);
                    reasonTv.setVisibility(View.GONE);
                    // While under review there is no status icon, no reason and no resubmit
                    // button.
                    goonUpRl.setVisibility(View.GONE);

                } else if (Astatus.equals("1")) {
                    //审核成功
                    stateTv.setText("已审核");
                    // Approval shows the success icon and hides both the reason and the resubmit
                    // button.
                    stateImg.setVisibility(View.VISIBLE);
                    stateImg.setImageResource(R.mipmap.icon_succeed);
                    reasonTv.setVisibility(View.GONE);
                    goonUpRl.setVisibility(View.GONE);

                } else if (Astatus.equals("2")) {
                    //审核失败
                    stateTv.setText("审核失败");
                    stateImg.setVisibility(View.VISIBLE);
                    stateImg.setImageResource(R.mipmap.icon_fail);
                    reasonTv.setVisibility(View.VISIBLE);
                    // The reason is wrapped in brackets; an empty reason shows as "()" and a null
                    // one as "(null)".
                    reasonTv.setText("(" + reaso + ")");
                    // In this mapping the resubmit button appears only for a failed review.
                    goonUpRl.setVisibility(View.VISIBLE);

                }

            } else if(sign.equals("companyKey")){
                // The audit state extra is read only here and later passed on to
                // UploadCompanyPhotoActivity.
                audit=bundle.getString(Global.AUDIT_STATE);
                //营业执照
                if (Astatus.equals("0")) {
                    stateTv.setText("未上传");
                    stateImg.setVisibility(View.GONE);
                    reasonTv.setVisibility(View.GONE);
                    // Code 0 here means nothing was uploaded, so the image is hidden and the
                    // button is relabelled to start a first upload.
                    detialImg.setVisibility(View.GONE);
                    goonUpTv.setText("上传证书");
                    goonUpRl.setVisibility(View.VISIBLE);

                }else if(Astatus.equals("1")) {
                    //审核成功
                    stateTv.setText("已审核");
                    stateImg.setVisibility(View.VISIBLE);
                    stateImg.setImageResource(R.mipmap.icon_succeed);
                    detialImg.setVisibility(View.VISIBLE);
                    reasonTv.setVisibility(View.GONE);
                    goonUpRl.setVisibility(View.GONE);

                }else if(Astatus.equals("2")){
                    //审核中
                    String str = "审核中(预计3个工作日内为您审核完毕,如需加急请联系我们在线客服或者拨打客服电话0755-00000000)";
                    SpannableString spannableString = new SpannableString(str);
                    ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#999999"));
                    spannableString.setSpan(span, 3, spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    stateTv.setText(spannableString);
                    // Unlike the first mapping, code 2 here is the in-review state, and the image
                    // stays visible.
                    detialImg.setVisibility(View.VISIBLE);
                    stateImg.setVisibility(View.GONE);
                    reasonTv.setVisibility(View.GONE);
                    goonUpRl.setVisibility(View.GONE);

                }else if(Astatus.equals("3")){
                    //审核失败
                    stateTv.setText("审核失败");
                    stateImg.setVisibility(View.VISIBLE);
                    stateImg.setImageResource(R.mipmap.icon_fail);
                    reasonTv.setVisibility(View.VISIBLE);
                    detialImg.setVisibility(View.VISIBLE);
                    reasonTv.setText("(" + reaso + ")");
                    goonUpRl.setVisibility(View.VISIBLE);
                }
            } else if(sign.equals("education")){
                //学生证
                if (Astatus.equals("0")) {
                    stateTv.setText("审核中");
                    //审核中
                    String str = "审核中(预计3个工作日内为您审核完毕,如需加急请联系我们在线客服或者拨打客服电话0755-00000000)";
                    SpannableString spannableString = new SpannableString(str);
                    ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#999999"));
                    spannableString.setSpan(span, 3, spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    stateTv.setText(spannableString);
                    // In this state and in code 4 the image view's visibility is not touched, so
                    // it keeps the layout's setting.
                    stateImg.setVisibility(View.GONE);
                    reasonTv.setVisibility(View.GONE);
                    goonUpRl.setVisibility(View.GONE);

                }else if(Astatus.equals("1")) {
                    //审核成功
                    stateTv.setText("已审核");
                    stateImg.setVisibility(View.VISIBLE);
                    stateImg.setImageResource(R.mipmap.icon_succeed);
                    detialImg.setVisibility(View.VISIBLE);
                    reasonTv.setVisibility(View.GONE);
                    // In the education flow the resubmit button stays visible even after approval,
                    // unlike the certificate mapping.
                    goonUpRl.setVisibility(View.VISIBLE);

                }else if(Astatus.equals("2")){
                    //审核失败
                    stateTv.setText("审核失败");
                    stateImg.setVisibility(View.VISIBLE);
                    stateImg.setImageResource(R.mipmap.icon_fail);
                    reasonTv.setVisibility(View.VISIBLE);
                    detialImg.setVisibility(View.VISIBLE);
                    reasonTv.setText("(" + reaso + ")");
                    goonUpRl.setVisibility(View.VISIBLE);

                }else if(Astatus.equals("3")){
                    // Codes 3 and 5 render exactly like 1, code 4 like 0, and code 6 like 2.
                    stateTv.setText("已审核");
                    stateImg.setVisibility(View.VISIBLE);
                    stateImg.setImageResource(R.mipmap.icon_succeed);
                    detialImg.setVisibility(View.VISIBLE);
                    reasonTv.setVisibility(View.GONE);
                    goonUpRl.setVisibility(View.VISIBLE);

                }else if(Astatus.equals("4")){
                    stateTv.setText("审核中");
                    //审核中
                    String str = "审核中(预计3个工作日内为您审核完毕,如需加急请联系我们在线客服或者拨打客服电话0755-00000000)";
                    SpannableString spannableString = new SpannableString(str);
                    ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#999999"));
                    spannableString.setSpan(span, 3, spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    stateTv.setText(spannableString);
                    stateImg.setVisibility(View.GONE);
                    reasonTv.setVisibility(View.GONE);
                    goonUpRl.setVisibility(View.GONE);

                }else if(Astatus.equals("5")){
                    stateTv.setText("已审核");
                    stateImg.setVisibility(View.VISIBLE);
                    stateImg.setImageResource(R.mipmap.icon_succeed);
                    detialImg.setVisibility(View.VISIBLE);
                    reasonTv.setVisibility(View.GONE);
                    goonUpRl.setVisibility(View.VISIBLE);

                }else if(Astatus.equals("6")){
                    //审核失败
                    stateTv.setText("审核失败");
                    stateImg.setVisibility(View.VISIBLE);
                    stateImg.setImageResource(R.mipmap.icon_fail);
                    reasonTv.setVisibility(View.VISIBLE);
                    detialImg.setVisibility(View.VISIBLE);
                    reasonTv.setText("("+reaso+")");
                    goonUpRl.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    protected void initDatas() {
        //继续提交证书
        goonUpRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each sign opens a different upload screen; the first three pass nameStr, and for
                // Certificate and CompanyIntel the button is visible only after a failed review.
                if (sign != null && sign.equals("Certificate")) {
                    //资质证书
                    Bundle bundle=new Bundle();
                    bundle.putString("nameStr",nameStr);
                    goTo(CertificateDetailActivity.this,CertificateActivity.class,bundle);

                }else if(sign.equals("companyKey")){
                    //营业执照
                    Bundle bundle=new Bundle();
                    bundle.putString("nameStr",nameStr);
                    // The companyKey flow also forwards the audit state read in initView.
                    bundle.putString(Global.AUDIT_STATE,audit);
                    goTo(CertificateDetailActivity.this,UploadCompanyPhotoActivity.class,bundle);

                }else if(sign.equals("CompanyIntel")){
                    //企业资质
                    Bundle bundle=new Bundle();
                    bundle.putString("nameStr",nameStr);
                    goTo(CertificateDetailActivity.this,UploadCompanyActivity.class,bundle);
                }else if(sign.equals("education")){
                    //学生证
                    Bundle bundle1 = getIntent().getExtras();
                    bundle1.putString("from","education");
                    goToForResult(CertificateDetailActivity.this,UpStudentCertificateActivity.class,99,bundle1);
                }
            }
        });

        //查看图片
        detialImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle=new Bundle();
                // Despite the key name, the extra carries the JPEG bytes, not a URL, and is null
                // if the photo has not finished loading.
                bundle.putSerializable("imageUrl", bytes);
                goTo(CertificateDetailActivity.this,BigImageActivity.class,bundle);
            }
        });
    }
}
