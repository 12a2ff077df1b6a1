/*
 * Shows an engineer's public profile. onCreate reads the stored access token, binds the views,
 * then calls initData, which fetches the engineer detail once and writes every section into the
 * already-bound views. Sections include name, job number, years, three average scores with star
 * rows, education line, level icons, introduction, praise rate, certificates, nickname and avatar.
 * The good, middle and bad review counts are stored in fields so the rating row's click handler
 * can pass them to AppraiseListActivity. Only the back button is handled by onClick.
 */
package com.zalneno.dcone.engineer.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalneno.dcone.engineer.Bean.EngineerCertificateBean;
import com.zalneno.dcone.engineer.Bean.PreviewOneBean;
import com.zalneno.dcone.engineer.Bean.PreviewTwoBean;
import com.zalneno.dcone.engineer.Bean.mine.EduBackgroundBean;
import com.zalneno.dcone.engineer.Bean.order.EngineerBean;
import com.zalneno.dcone.engineer.Global.Global;
import com.zalneno.dcone.engineer.R;
import com.zalneno.dcone.engineer.achuanxin.AllApplication;
import com.zalneno.dcone.engineer.activity.BaseActivity;
import com.zalneno.dcone.engineer.activity.DiscussManageActivity;
import com.zalneno.dcone.engineer.activity.mine.student.AppraiseListActivity;
import com.zalneno.dcone.engineer.utils.CommonlyuUtils;
import com.zalneno.dcone.engineer.utils.InflateUtils;
import com.zalneno.dcone.engineer.utils.ShareUtils;
import com.zalneno.dcone.engineer.utils.ToastUtils;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import de.hdodenhof.circleimageview.CircleImageView;

import okhttp3.Call;

import java.util.List;

public class PreviewActivity extends BaseActivity implements
		View.OnClickListener {

	private String mToken;
	private TextView mEngineerName;
	private RelativeLayout hplRl;
	private TextView mJobId;
	private TextView mWorkYears,phoneNumber;
	private CircleImageView mUserPtoto;
	private TextView mNickName;
	private ImageView mIsCollectIv;
	private LinearLayout mLayoutCersContainer;
	private TextView mIntroText, appraisecontent;
	private LinearLayout mLevelStarLL;
	private String userId;
	private Bundle bundle;
	private EngineerBean mEngineer;
	private byte[] mImageByte;
	private TextView specificateconTv,techniqueconTv,attitudeconTv;
	private RelativeLayout specificateconRl,attitudeconRl,techniqueconRl;
	/**
	 * Review counts saved by initData and read by the rating row's click handler; they stay null
	 * until the detail response arrives.
	 */
	private String hpStr,zpStr,cpStr;
	private RelativeLayout jyjlRl;
	private TextView jyjlTv;
	private View lineview;
	private TextView texttile;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_preview);
		mToken = ShareUtils.getString(this, Global.ACCESS_TOKEN, null);
		// initView has to run first, because initData's callback writes into the views it looks
		// up.
		initView();
		initData();
	}

	private void initData() {
		// Without a stored token no request is made, and the screen keeps its layout defaults.
		if (!TextUtils.isEmpty(mToken)) {
			ToastUtils.showLoadingToast(this);
			OkHttpUtils.get()
					.url(Global.SERVER_URL + "/server/engineer/detail").addParams(Global.USER_ID, user_Id)
					.addHeader(Global.ACCESS_TOKEN, mToken).build()
					.execute(new StringCallback() {

						@Override
						public void onError(Call call, Exception e, int id) {
							AllApplication.handleRequestError(e.getMessage(), activity);
						}

						@Override
						public void onResponse(String response, int id) {
							ToastUtils.dismissLoadingToast();
							Log.d("==PreviewActivity", response);
							Gson jsonMapper = new Gson();
							PreviewOneBean previewOneBean = jsonMapper.fromJson(response, PreviewOneBean.class);
							// Only a success result fills the screen; any other result leaves the
							// views untouched.
							if(Global.SUCCESS.equals(previewOneBean.getResult())){
								PreviewTwoBean dto = previewOneBean.getBody();
								//设置名字
								String appellation = dto.getAppellation();
								// A null name shows a not-completed placeholder; an empty string
								// is shown as is.
								if(appellation == null){
									mEngineerName.setText("信息未完善...");
								}else {
									mEngineerName.setText(appellation);
								}
								//设置工号
								String jobNumber = dto.getJobNumber();
								mJobId.setText(jobNumber);
								//设置工作年限
								String workLife = dto.getWorkLife();
								mWorkYears.setText(workLife);
								//专业能力
								if(dto.getAvgSpecialityScore() != null){
									techniqueconTv.setText(dto.getAvgSpecialityScore() + "分");
									CommonlyuUtils.starRl(PreviewActivity.this,techniqueconRl,dto.getAvgSpecialityScore());
								}else {
									techniqueconTv.setText("暂无评分");
									techniqueconRl.setVisibility(View.GONE);
								}
								//服务态度
								if(dto.getAvgSatisfactionScore() != null){
									attitudeconTv.setText(dto.getAvgSatisfactionScore() + "分");
									CommonlyuUtils.starRl(PreviewActivity.this,attitudeconRl,dto.getAvgSatisfactionScore());
								}else {
									attitudeconTv.setText("暂无评分");
									attitudeconRl.setVisibility(View.GONE);
								}
								//服务规范
								if(dto.getAvgStandardScore() != null){
									specificateconTv.setText(dto.getAvgStandardScore() + "分");
									CommonlyuUtils.starRl(PreviewActivity.this,specificateconRl,dto.getAvgStandardScore());
								}else {
									specificateconTv.setText("暂无评分");
									specificateconRl.setVisibility(View.GONE);
								}
								//设置学校
								EduBackgroundBean eduBackgroundBean = dto.getEduBackgroundBean();
								if(eduBackgroundBean!=null){
									if(eduBackgroundBean.getHeaderName()!=null){
										// A header name containing "在校生" relabels the years field
										// as internship years.
										if(eduBackgroundBean.getHeaderName().contains("在校生")){
											texttile.setText("实习年限：");
										}else {
											texttile.setText("工作年限：");
										}
										// Runs after the label choice above, so for statuses 0, 2,
										// 3, 4 or 6 the education row and its divider are hidden
										// and the label goes back to work years even for that
										// header. Statuses such as 1 or 5 keep the row and the
										// chosen label.
										if(eduBackgroundBean.getStatus()==0||eduBackgroundBean.getStatus()==2
												||eduBackgroundBean.getStatus()==3||eduBackgroundBean.getStatus()==4
												||eduBackgroundBean.getStatus()==6
												){
											jyjlRl.setVisibility(View.GONE);
											lineview.setVisibility(View.GONE);
											texttile.setText("工作年限：");
										}
										jyjlTv.setText(eduBackgroundBean.getHeaderName());
									}else {
										jyjlRl.setVisibility(View.GONE);
										lineview.setVisibility(View.GONE);
									}
								}else {
									jyjlRl.setVisibility(View.GONE);
									lineview.setVisibility(View.GONE);
								}
								//设置等级
								String levelName = dto.getLevelName();
								String levelNum = dto.getLevelNum();
								// Old icons are removed first, so the row always holds exactly
								// levelNum icons.
								mLevelStarLL.removeAllViews();
								// An empty or null levelNum gives zero icons.
								int levelCount = TextUtils.isEmpty(levelNum) ? 0 : Integer.parseInt(levelNum);
								for (int i = 0; i < levelCount; i++) {
									ImageView view = new ImageView(
											PreviewActivity.this);
									// Each icon is 50×50 pixels with a 12-pixel right margin. For
									// levelNum "3" and levelName "DIAMOND", three diamond icons
									// are added in a row.
									LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(50, 50);
									params.setMargins(0, 0, 12, 0);
									view.setLayoutParams(params);
									if ("STAR".equals(levelName)) {
										view.setImageResource(R.mipmap.xone);
									} else if ("DIAMOND".equals(levelName)) {
										view.setImageResource(R.mipmap.zuan1);
									} else if ("CROWN".equals(levelName)) {
										view.setImageResource(R.mipmap.blueg);
									} else if ("GOLDCROWN".equals(levelName)) {
										view.setImageResource(R.mipmap.huangguan1);
									}
									// A levelName outside the four known values still adds an
									// ImageView, but with no image set.
									mLevelStarLL.addView(view);
								}
								//设置描述
								if (!TextUtils.isEmpty(dto.getIntroduction())) {
									mIntroText.setVisibility(View.VISIBLE);
									mIntroText.setText(dto.getIntroduction());
								} else {
									mIntroText.setVisibility(View.GONE);
								}
								//设置好评中评差评
								hpStr = dto.getGoodNum();
								zpStr = dto.getMidNum();
								cpStr = dto.getBadNum();
								// An empty praise rate shows "0" without going through the percent
								// formatter.
								if (!TextUtils.isEmpty(dto.getPraiseRate())) {
									appraisecontent.setText(CommonlyuUtils.settleFormatPercent(dto.getPraiseRate()));
								} else {
									appraisecontent.setText("0");
								}
								//设置证书
								List<EngineerCertificateBean> cers = dto.getEngineerCertificateList();
								// Each certificate name gets its own inflated text row; the
								// container is cleared first and hidden when the list is null or
								// empty.
								if (cers != null && cers.size() > 0) {
									mLayoutCersContainer.setVisibility(View.VISIBLE);
									mLayoutCersContainer.removeAllViews();
									for (int i = 0; i < cers.size(); i++) {
										View subView = InflateUtils.inflate(
												R.layout.textview, null, false);
										TextView textView = (TextView) subView
												.findViewById(R.id.textview_line_txt);
										textView.setText(cers.get(i).getCfName());
										mLayoutCersContainer.addView(subView);
									}
								} else {
									mLayoutCersContainer.setVisibility(View.GONE);
								}
								//设置昵称
								String nickName = dto.getNickName();
								// The "昵称：" prefix is always shown; a null nickname leaves only
								// the prefix.
								if(nickName != null){
									mNickName.setText("昵称：" + dto.getNickName());
								}else {
									mNickName.setText("昵称：");
								}
								//设置头像
								if (!TextUtils.isEmpty(dto.getHeadPortrait())) {
									Picasso.with(PreviewActivity.this).load(dto.getHeadPortrait()).placeholder(R.drawable.men).into(mUserPtoto);
								} else {
									mUserPtoto.setImageResource(R.drawable.men);
								}
							}
						}
					});
		}
	}

	private void initView() {
		TextView titleName = findViewById(R.id.allTitleName);
		ImageView backTo = findViewById(R.id.backTo);
		titleName.setText("工程师详情");
		backTo.setOnClickListener(this);
		backTo.setVisibility(View.VISIBLE);
		titleName.setVisibility(View.VISIBLE);
		mUserPtoto = findViewById(R.id.user_photo);
		mUserPtoto.setOnClickListener(this);
		mEngineerName = findViewById(R.id.activity_engineer_info_name);
		mJobId = findViewById(R.id.activity_engineer_info_job_id);
		mWorkYears = findViewById(R.id.activity_engineer_info_work_years);
		mLayoutCersContainer = findViewById(R.id.activity_enginner_info_ll_cers);
		mIntroText = findViewById(R.id.activity_enginner_info_tv_skill);
		mNickName = findViewById(R.id.activity_engineer_info_nickname);
		mLevelStarLL = findViewById(R.id.activity_engineer_info_level_ll_star);
		appraisecontent=	findViewById(R.id.activity_preview_appraisecontent);
		specificateconTv=	findViewById(R.id.activity_preview_specificateconTv);
		attitudeconTv=	findViewById(R.id.activity_preview_attitudeconTv);
		techniqueconTv=	findViewById(R.id.activity_preview_techniqueconTv);
		specificateconRl=	findViewById(R.id.activity_preview_specificateconRl);
		attitudeconRl=	findViewById(R.id.activity_preview_attitudeconRl);
		techniqueconRl=	findViewById(R.id.activity_preview_techniqueconRl);
		hplRl=	findViewById(R.id.activity_preview_hplRl);
		jyjlRl =  (RelativeLayout) activity .findViewById(R.id.activity_preview_jyjlRl);
		jyjlTv = activity.findViewById(R.id.activity_engineer_jyjl);
		texttile = findViewById(R.id.textView6);
		lineview = findViewById(R.id.activity_preview_line);
		// Opens the review list with the three counts as extras. Before the detail has loaded,
		// those counts are null.
		hplRl.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(PreviewActivity.this,AppraiseListActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("hp", hpStr);
				bundle.putString("zp", zpStr);
				bundle.putString("cp", cpStr);
				intent.putExtras(bundle);
				startActivity(intent, bundle);
			}
		});
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		Intent intent = new Intent(PreviewActivity.this,
				DiscussManageActivity.class);
		// Only the back button is acted on; the avatar is also routed here but falls to the
		// default case.
		switch (id) {
		case R.id.backTo:
			finish();
			break;
		default:
			break;
		}
	}
}
