/*
 * Edits one education-background record (school, degree, entrance and graduation month, major,
 * diploma certificate) and posts it to the server as JSON. initView reads the launch extras into
 * fields and wires the title-bar save and back buttons, while initDatas binds the views, builds
 * the two pickers and text watchers and then calls buildBundleData to prefill the form. Each edit
 * runs preservationEnable, which enables or disables save and sets the string flags preserve
 * (prompt before leaving) and back (confirm before resubmitting). The certificate row opens a
 * detail or upload screen, and an upload result returns through onActivityResult, which refreshes
 * the form and fetches the image's download URL.
 */
package com.zalneno.dcone.engineer.activity.mine.student;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalneno.dcone.engineer.Global.Global;
import com.zalneno.dcone.engineer.R;
import com.zalneno.dcone.engineer.achuanxin.AllApplication;
import com.zalneno.dcone.engineer.activity.abmain.AbsBaseActivity;
import com.zalneno.dcone.engineer.activity.mine.certificate.CertificateDetailActivity;
import com.zalneno.dcone.engineer.utils.ActivityCollector;
import com.zalneno.dcone.engineer.utils.CommonlyuUtils;
import com.zalneno.dcone.engineer.utils.DialogUtils;
import com.zalneno.dcone.engineer.utils.ShareUtils;
import com.zalneno.dcone.engineer.utils.ToastUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import com.example.yu.timerselecter.view.OptionsPickerView;
import com.example.yu.timerselecter.view.TimePickerView;

import okhttp3.Call;
import okhttp3.MediaType;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class EducationBgActivity extends AbsBaseActivity {
	private OptionsPickerView pvOption;
	private TimePickerView pvTime;
	private RelativeLayout bgRl;
	private RelativeLayout beginRl;
	private RelativeLayout endRl;
	
	private EditText educationnameEt;
	private TextView bgTv;
	private TextView beginTv;
	private TextView endTv;
	private EditText majorEd;
	private TextView endbookTv;
	/**
	 * Filled from pvbg in initDatas; the options picker returns an index into this list, so the
	 * two must stay in the same order.
	 */
	private ArrayList<String> pvbgList = new ArrayList<String>();
	private String[] pvbg = { "高中", "大专", "本科", "硕士", "MBA", "EMBA","博士", "其他" };
	/**
	 * A non-null headName switches the screen to its existing-record paths: timestamps are sent as
	 * received, a complete form sets back to "1", and the certificate row opens
	 * CertificateDetailActivity.
	 */
	private String headName;
	/**
	 * Review code mapped to the certificate label in buildBundleData: 0 (only with headName) and 4
	 * show pending, 1 and 5 approved, 2 and 6 failed, 3 asks for an upload. Bundle.getInt returns
	 * 0 when the key is absent.
	 */
	private int status;
	private String reason;
	private String degree;
	private String schoolname;
	/**
	 * Full timestamps sent to the server; the picker callbacks build them by appending a
	 * first-day-of-month midnight suffix (entrance) or a last-day 23:59:59 suffix (graduation) to
	 * the picked month.
	 */
	private String entranceTime;
	private String graduationTime;
	private String major;
	private String zsname;
	private String qiniuKey;
	private String imageUrl;
	private String type;
	/**
	 * Day string of the last day of the picked graduation month; graduationTime is built from it.
	 */
	private String datex;
	/**
	 * "0" makes save submit at once; preservationEnable sets "1" once a complete form belongs to
	 * an existing record, after which save first asks for confirmation. Nothing sets it back to
	 * "0".
	 */
	private String back="0";
	/**
	 * Sent as the record's status; it is only set, to "0", when an upload returns a non-empty key,
	 * otherwise it goes out null.
	 */
	private String mStatus;
	/**
	 * "0" lets the back icon and back key finish without a prompt; any other value shows the
	 * discard dialog.
	 */
	private String preserve="0";
	private String upup="0";
	
	private String mToken;
	/**
	 * Request code for both certificate screens; onActivityResult pairs it with
	 * UpStudentCertificateActivity.UP_RESULT_CODE.
	 */
	public static  int UP_REQUEST_CODE=99;
    /**
     * The value "upStudent" keeps save enabled with empty fields, sends stored timestamps
     * unchanged and triggers the image URL fetch in buildBundleData.
     */
    private String from;


	



	@Override
	protected int setLayout() {
		return R.layout.activity_education_bg;
	}
	
	

	/**
	 * Copies the launch values into the views; a null field leaves its view as laid out. setText
	 * on the school and major EditTexts fires their watchers, so preservationEnable already runs
	 * during prefill.
	 */
	private void buildBundleData(){
		if(schoolname!=null){
			educationnameEt.setText(schoolname);
		}
		if(degree!=null){
			bgTv.setText(degree);
		}
		if(entranceTime!=null){
			// The stored timestamp is shown in the shorter form CommonlyuUtils.getTimex produces;
			// the full value stays in entranceTime for submission.
			String timex=CommonlyuUtils.getTimex(entranceTime);
			beginTv.setText(timex);
		}
		if(graduationTime!=null){
			String timex = CommonlyuUtils.getTimex(graduationTime);
			endTv.setText(timex);
		}
		if(major!=null){
			majorEd.setText(major);
		}
		// With status 0 and no headName the label stays empty, which keeps save disabled outside
		// upStudent mode because preservationEnable checks that label last.
		if(status==0){
            if(headName!=null){
                endbookTv.setText("审核中");
                endbookTv.setTextColor(ContextCompat.getColor(EducationBgActivity.this,R.color.certificate_color_blue));
            }

		}else if(status==1){
			endbookTv.setText("审核通过");
			endbookTv.setTextColor(ContextCompat.getColor(EducationBgActivity.this,R.color.allcolor));
		}else if(status==2){
			endbookTv.setText("审核失败");
			endbookTv.setTextColor(ContextCompat.getColor(EducationBgActivity.this,R.color.red_color));
		}else if(status==3){
			endbookTv.setText("请上传毕业证书");
			endbookTv.setTextColor(ContextCompat.getColor(EducationBgActivity.this,R.color.red_color));
		}else if(status==4){
			endbookTv.setText("审核中");
			endbookTv.setTextColor(ContextCompat.getColor(EducationBgActivity.this,R.color.certificate_color_blue));
		}else if(status==5){
			endbookTv.setText("审核通过");
			endbookTv.setTextColor(ContextCompat.getColor(EducationBgActivity.this,R.color.allcolor));
		}else if(status==6){
			endbookTv.setText("审核失败");
			endbookTv.setTextColor(ContextCompat.getColor(EducationBgActivity.this,R.color.red_color));
		}
        // Coming from the upload flow marks the screen dirty so leaving asks for confirmation,
        // then resolves qiniuKey to a download URL.
        if(from!=null&&from.equals("upStudent")){
            preserve="1";
            // Gated on the token stored at the moment, while the header uses mToken read in
            // initView.
            if (!TextUtils.isEmpty(ShareUtils.getString(EducationBgActivity.this, Global.ACCESS_TOKEN, null))) {
                OkHttpUtils.get()
                        .url(Global.SERVER2_URL + "/server/picture/downloadUrl")
                        .addParams("hash",qiniuKey)
                        .addHeader(Global.ACCESS_TOKEN,mToken)
                        .addHeader(Global.CONTENT_TYPE,Global.APPLICATION_JSON)
                        .build().execute(new StringCallback() {
                    // Failure is silent; imageUrl keeps whatever the launch bundle supplied.
                    @Override
                    public void onError(Call request, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject object = new JSONObject(response);
                            String result = object.optString(Global.RESULT);
                            if (result.equals(Global.SUCCESS)) {
                                    // On success the body is the URL string, later passed as
                                    // photoKey when the certificate row opens the detail screen.
                                    imageUrl = object.getString(Global.BODY);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });

            }
        }
	}
	/**
	 * Builds {USER_ID, eduBackground:{...}} from view text and held fields and posts it; without a
	 * token nothing is sent.
	 */
	private void commitData(){
		Map<String,Object> contents=new HashMap<String,Object>();
		Map<String,String> eduMaps=new HashMap<String,String>();
		contents.put(Global.USER_ID,ShareUtils.getString(EducationBgActivity.this,Global.USER_ID,null));
		eduMaps.put("schoolName",educationnameEt.getText().toString().trim());
		eduMaps.put("degree",bgTv.getText().toString().trim());
		// In upStudent mode and for existing records the timestamps go out exactly as held. For a
		// new record entranceTime is rebuilt from the label: a label of X becomes "X-01 00:00:00".
		// graduationTime is sent as held in every branch, so it is null until an end month is
		// picked or passed in.
		if(from!=null&&from.equals("upStudent")){
            eduMaps.put("entranceTime",entranceTime);
            eduMaps.put("graduationTime",graduationTime);
        }else{
            if(headName!=null){
                eduMaps.put("entranceTime",entranceTime);
                eduMaps.put("graduationTime",graduationTime);
            }else{
                entranceTime=beginTv.getText().toString().trim()+"-01 00:00:00";
                eduMaps.put("entranceTime",entranceTime);
                eduMaps.put("graduationTime",graduationTime);
            }
        }

		eduMaps.put("majorName",majorEd.getText().toString().trim());
		// Certificate name, image key and status come from fields set by the launch bundle or by
		// onActivityResult, not from the views.
		eduMaps.put("certificateName",zsname);
		eduMaps.put("imageId",qiniuKey);
		eduMaps.put("status",mStatus);
		contents.put("eduBackground", new JSONObject(eduMaps));
		final JSONObject contentObj = new JSONObject(contents);
		if(!TextUtils.isEmpty(mToken)){
			OkHttpUtils.postString().url(Global.SERVER2_URL + "/engineer/saveEduBackground")
			.content(contentObj.toString())
			.mediaType(MediaType.parse(Global.APPLICATION_JSON))
			.addHeader(Global.ACCESS_TOKEN, mToken)
			.build().execute(new StringCallback() {
				@Override
				public void onError(Call request, Exception e, int id) {
					// Network errors go to AllApplication.handleRequestError with the base class's
					// activity reference.
					AllApplication.handleRequestError(e.getMessage(), activity);
				}
				@Override
				public void onResponse(String response, int id) {
					try {
						JSONObject object = new JSONObject(response);
                        String result=object.optString(Global.RESULT);
						String message=object.optString(Global.MESSAGE);
						// Only a success result reacts: it shows the server message and finishes
						// every activity registered through ActivityCollector.addShortActivity,
						// including this one. Other results leave the screen open and silent.
						if(result.equals(Global.SUCCESS)){
                            ToastUtils.setCenter(EducationBgActivity.this,message);
                            ActivityCollector.finishShortAll();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});
		}
	}

    /**
     * Checks six fields in order and lets the first empty one decide: outside upStudent mode save
     * is disabled and shown in a fixed color literal, in upStudent mode it stays enabled. Only a
     * full form, certificate label included, reaches the final branch.
     */
    private void preservationEnable(){

		// For a new record any call, even with an empty form, makes leaving ask for confirmation.
		if(headName==null){
            preserve="1";
		}
	  if(TextUtils.isEmpty(educationnameEt.getText().toString().trim())){
         	if(from!=null&&from.equals("upStudent")){
                mTabRightText.setEnabled(true);
                mTabRightText.setTextColor(ContextCompat.getColor(EducationBgActivity.this,R.color.achievement_color));
            }else{
                mTabRightText.setEnabled(false);
                mTabRightText.setTextColor(0x4d333333);
            }

		}else if(TextUtils.isEmpty(bgTv.getText().toString().trim())){
			if(from!=null&&from.equals("upStudent")){
                mTabRightText.setEnabled(true);
                mTabRightText.setTextColor(ContextCompat.getColor(EducationBgActivity.this,R.color.achievement_color));
            }else{
                mTabRightText.setEnabled(false);
                mTabRightText.setTextColor(0x4d333333);
            }

		}else if(TextUtils.isEmpty(beginTv.getText().toString())){
			if(from!=null&&from.equals("upStudent")){
                mTabRightText.setEnabled(true);
                mTabRightText.setTextColor(ContextCompat.getColor(EducationBgActivity.this,R.color.achievement_color));
            }else{
                mTabRightText.setEnabled(false);
                mTabRightText.setTextColor(0x4d333333);
            }

		}else if(TextUtils.isEmpty(endTv.getText().toString().trim())){
			if(from!=null&&from.equals("upStudent")){
                mTabRightText.setEnabled(true);
                mTabRightText.setTextColor(ContextCompat.getColor(EducationBgActivity.this,R.color.achievement_color));
            }else{
                mTabRightText.setEnabled(false);
                mTabRightText.setTextColor(0x4d333333);
            }

		}else if(TextUtils.isEmpty(majorEd.getText().toString().trim())){
			if(from!=null&&from.equals("upStudent")){
                mTabRightText.setEnabled(true);
                mTabRightText.setTextColor(ContextCompat.getColor(EducationBgActivity.this,R.color.achievement_color));
            }else{
                mTabRightText.setEnabled(false);
                mTabRightText.setTextColor(0x4d333333);
            }

		}else if(TextUtils.isEmpty(endbookTv.getText().toString().trim())){
			if(from!=null&&from.equals("upStudent")){
                mTabRightText.setEnabled(true);
                mTabRightText.setTextColor(ContextCompat.getColor(EducationBgActivity.this,R.color.achievement_color));
            }else{
                mTabRightText.setEnabled(false);
                mTabRightText.setTextColor(0x4d333333);
            }

		}else{
			mTabRightText.setEnabled(true);
			mTabRightText.setTextColor(ContextCompat.getColor(EducationBgActivity.this,R.color.achievement_color));
            // A complete existing record makes the next save ask first, since changing it sends it
            // for review again.
            if(headName!=null){
                back="1";
            }
			preserve="1";
		}
	}

	/**
	 * Binds the four clickable rows to onClick and the input views, builds the pickers and
	 * watchers, then prefills; buildBundleData must come last because it writes into these views.
	 */
	@Override
	protected void initDatas() {
		bgRl = (RelativeLayout)byView(R.id.activity_education_bg_bgRl);
		beginRl = (RelativeLayout)byView(R.id.activity_education_bg_beginRl);
		endRl = (RelativeLayout)byView(R.id.activity_education_bg_endRl);
		RelativeLayout endbookRl = (RelativeLayout)byView(R.id.activity_education_bg_endbookRl);
		
		bgRl.setOnClickListener(this);
		beginRl.setOnClickListener(this);
		endRl.setOnClickListener(this);
		endbookRl.setOnClickListener(this);
		
		educationnameEt = (EditText) byView(R.id.activity_education_bg_nameEd);
		bgTv = (TextView) byView(R.id.activity_education_bg_bgTv);
		beginTv = (TextView) byView(R.id.activity_education_bg_beginTv);
		endTv = (TextView) byView(R.id.activity_education_bg_endTv);
		majorEd = (EditText) byView(R.id.activity_education_bg_majorTv);
		endbookTv = (TextView) byView(R.id.activity_education_bg_endbookTv);


		
		// One year-and-month picker serves both date rows; the type field set in onClick tells the
		// callback which row opened it.
		pvTime = new TimePickerView(this, TimePickerView.Type.YEAR_MONTH);
       pvTime.setCyclic(false);
       pvTime.setCancelable(true);
       pvTime.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {

		@Override
		public void onTimeSelect(Date date,String time) {
			String timex = CommonlyuUtils.getTimex(time);
			if(type!=null&&type.equals("begin")){
				beginTv.setText(timex);
				// The label shows only the picked month, while the stored value pins day 1 at
				// midnight.
				entranceTime=timex+"-01 00:00:00";
                preservationEnable();
			}else if(type.equals("end")){
                // The raw picker string is split on "-" and its first two parts parsed as year and
                // month; getSupportEndDayofMonth turns them into the month's last day, so
                // graduation is stored as that day at 23:59:59 while the label still shows only
                // the month.
                String[] times=time.split("-");
                int times0=Integer.parseInt(times[0]);
                int times1=Integer.parseInt(times[1]);
                Date date2= CommonlyuUtils.getSupportEndDayofMonth(times0, times1);
                datex=CommonlyuUtils.getTimex(date2);
                graduationTime=datex+" 23:59:59";
                endTv.setText(timex);
                preservationEnable();
            }
		}
	});
		
		// Single-column degree picker; only the first list is given to setPicker and the second
		// and third columns are left null.
		pvOption = new OptionsPickerView<String>(this,R.layout.item_option_educationbg);
		//选项1
		for (int i = 0; i < pvbg.length; i++) {
			pvbgList.add(pvbg[i]);
		}
       pvOption.setPicker(pvbgList, null, null,false);
       pvOption.setCyclic(false,false,false);
       // Starts on the first degree each time, whatever bgTv currently shows.
       pvOption.setSelectOptions(0,0,0);
       pvOption.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
		
		@Override
		public void onOptionsSelect(int options1, int option2, int options3) {
			// options1 indexes pvbgList directly; the other two indexes are ignored.
			bgTv.setText(pvbgList.get(options1));
            preservationEnable();
		}
	});
	 // Both onTextChanged and afterTextChanged recompute save state, so each keystroke runs
	 // preservationEnable twice with the same result.
	 educationnameEt.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                preservationEnable();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                preservationEnable();
            }
        });
      majorEd.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
				preservationEnable();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                preservationEnable();
            }
        });
	 // Runs after the watchers are attached, so prefilled text goes through preservationEnable
	 // too.
	 buildBundleData();

	}
	

	/**
	 * Routes taps on the degree, begin, end and certificate rows; each picker case also hides the
	 * soft keyboard.
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.activity_education_bg_bgRl:
			pvOption.show();
			DialogUtils.hideInput(this,bgRl);
			break;
		case R.id.activity_education_bg_beginRl:
			// The entrance month is limited to 1970 through the current year, while the graduation
			// row allows up to ten years ahead.
			Calendar calendar = Calendar.getInstance();
			pvTime.setRange(1970, calendar.get(Calendar.YEAR));
		    // The picker opens at today each time, not at the month already chosen.
		    pvTime.setTime(new Date());
			type="begin";
			pvTime.show();
			DialogUtils.hideInput(this,beginRl);
			break;
		case R.id.activity_education_bg_endRl:
			Calendar calendar2 = Calendar.getInstance();
			pvTime.setRange(1970, calendar2.get(Calendar.YEAR)+10);
		    pvTime.setTime(new Date());
			type="end";
			pvTime.show();
			DialogUtils.hideInput(this,endRl);
			break;
		// Existing records go to CertificateDetailActivity with the form, review reason, status
		// and image URL. New records go there in view mode only while the label reads pending, and
		// otherwise to UpStudentCertificateActivity for a result.
		case R.id.activity_education_bg_endbookRl:
	    if(headName!=null){
			 Bundle bundle = new Bundle();
            if(!TextUtils.isEmpty(educationnameEt.getText().toString())){
            	bundle.putString("name", educationnameEt.getText().toString());
            }
			if(!TextUtils.isEmpty(bgTv.getText().toString())){
            	bundle.putString("bg", bgTv.getText().toString());
            }
			if(!TextUtils.isEmpty(beginTv.getText().toString())){
            	// The detail screen gets the full stored timestamps here, whereas the new-record
            	// branch passes the shorter label text.
            	bundle.putString("begin", entranceTime);
            }
			if(!TextUtils.isEmpty(endTv.getText().toString())){
            	bundle.putString("end", graduationTime);
            }
			if(!TextUtils.isEmpty(majorEd.getText().toString())){
            	bundle.putString("major", majorEd.getText().toString());
            }
            if(!TextUtils.isEmpty(reason)){
            bundle.putString("reason",reason);
            }
			if(!TextUtils.isEmpty(zsname)){
				bundle.putString("cfName",zsname);
			}
            if(!TextUtils.isEmpty(status+"")){
            	bundle.putString("aState",status+"");
            }
			if(!TextUtils.isEmpty(imageUrl)){
				bundle.putString("photoKey",imageUrl);
			}
			bundle.putString("sign","education");
            goToForResult(EducationBgActivity.this,CertificateDetailActivity.class,UP_REQUEST_CODE,bundle);
        }else{
        	// Keys name, bg, begin, end and major match those onActivityResult reads back from the
        	// upload screen's "all" bundle.
        	Bundle bundle = new Bundle();
            if(!TextUtils.isEmpty(educationnameEt.getText().toString())){
            	bundle.putString("name", educationnameEt.getText().toString());
            }
			if(!TextUtils.isEmpty(bgTv.getText().toString())){
            	bundle.putString("bg", bgTv.getText().toString());
            }
			if(!TextUtils.isEmpty(beginTv.getText().toString())){
            	bundle.putString("begin",beginTv.getText().toString());
            }
			if(!TextUtils.isEmpty(endTv.getText().toString())){
            	bundle.putString("end", endTv.getText().toString());
            }
			if(!TextUtils.isEmpty(majorEd.getText().toString())){
            	bundle.putString("major", majorEd.getText().toString());
            }
		    // A pending new record can only be viewed, so status and reason are fixed to "0" and
		    // no result is awaited.
		    if(endbookTv!=null&&endbookTv.getText().toString().toString().equals("审核中")){
                bundle.putString("sign","education");
                bundle.putString("cfName",zsname);
                bundle.putString("aState","0");
                bundle.putString("photoKey",imageUrl);
                bundle.putString("reason","0");
                goTo(EducationBgActivity.this, CertificateDetailActivity.class, bundle);
            }else{
                goToForResult(EducationBgActivity.this, UpStudentCertificateActivity.class, UP_REQUEST_CODE,bundle);
            }

		}
			break;
		}
	}
	/**
	 * Registers the activity in ActivityCollector's short list so a successful commitData closes
	 * it, starts with save disabled, and copies the launch extras into fields. getExtras must not
	 * be null, since every key is read from it without a check.
	 */
	@Override
	protected void initView() {
		super.initView();
        ActivityCollector.addShortActivity(EducationBgActivity.this);
        setTabBackVisible(true);
        setTabTitleText("教育背景");
        mTabRightText.setText("保存");
        mTabRightText.setEnabled(false);
        mTabRightText.setTextColor(0x4d333333);
        Bundle bundle = getIntent().getExtras();
		schoolname = bundle.getString("name");
		degree = bundle.getString("degree");
		entranceTime = bundle.getString("entranceTime");
		graduationTime = bundle.getString("graduationTime");
		major = bundle.getString("major");
		zsname = bundle.getString("certificateName");
        status=bundle.getInt("status");
		headName=bundle.getString("headName");
		reason=bundle.getString("reason");
		// certificateName is read twice into zsname; both reads give the same value.
		zsname=bundle.getString("certificateName");
		qiniuKey=bundle.getString("qiniuKey");
		imageUrl=bundle.getString("imgUrl");
        from=bundle.getString("from");
		// The token is read once here and reused by every request of this screen.
		mToken=ShareUtils.getString(EducationBgActivity.this, Global.ACCESS_TOKEN, null);
        // Save submits at once while back is "0"; otherwise a dialog warns that changes need
        // another review and submits only on confirm.
        mTabRightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    if(back.equals("0")){
						commitData();
					}else{
						android.support.v7.app.AlertDialog.Builder alertDialog = new android.support.v7.app.AlertDialog.Builder(EducationBgActivity.this);
						alertDialog.setTitle("您确定要修改内容吗?");
						alertDialog.setMessage("如果修改内容需要再次进行审核,审核通过后才可在个人资料里显示");
						alertDialog.setNegativeButton("取消",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();
									}
								});
						alertDialog.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										commitData(); }});
						alertDialog.show();
					}
            }
        });
        // Leaves at once while preserve is "0"; otherwise asks. In that dialog the negative button
        // is the one that finishes and the positive button only dismisses.
        mIvBack.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
					if(preserve.equals("0")){
						finish();
					}else{
						android.support.v7.app.AlertDialog.Builder alertbBuilder = new android.support.v7.app.AlertDialog.Builder(EducationBgActivity.this);
						alertbBuilder.setMessage("确定要放弃此次编辑?");
						alertbBuilder.setNegativeButton("确定", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								finish();
							}
						});
						alertbBuilder.setPositiveButton("取消", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						});
						alertbBuilder.show();
					}
            }
        });
	}


    /**
     * Acts only on UP_RESULT_CODE under UP_REQUEST_CODE, so any other result code is ignored.
     * Empty returned values keep the current text, but qiniuKey and zsname are overwritten even
     * when absent.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode==UP_REQUEST_CODE&&resultCode == UpStudentCertificateActivity.UP_RESULT_CODE){
           Bundle bundle=data.getBundleExtra("all");
            String educationNameTv=bundle.getString("name");
            String bgTv=bundle.getString("bg");
            String beginTv=bundle.getString("begin");
            String endTv=bundle.getString("end");
            String majorTv=bundle.getString("major");
            qiniuKey=bundle.getString("qiniuKey");
            zsname=bundle.getString("zsname");
            if(!TextUtils.isEmpty(educationNameTv)){
                educationnameEt.setText(educationNameTv);
            }
            if(!TextUtils.isEmpty(bgTv)){
                this.bgTv.setText(bgTv);
            }
            if(!TextUtils.isEmpty(beginTv)){
                this.beginTv.setText(beginTv);
            }
            if(!TextUtils.isEmpty(endTv)){
                this.endTv.setText(endTv);
            }
            if(!TextUtils.isEmpty(majorTv)){
                majorEd.setText(majorTv);
            }

            // A returned key marks the certificate pending and sets mStatus to "0", which
            // commitData then sends.
            if(!TextUtils.isEmpty(qiniuKey)){
                endbookTv.setText("审核中");
                endbookTv.setTextColor(ContextCompat.getColor(EducationBgActivity.this,R.color.certificate_color_blue));
                mStatus="0";
            }
            // For a new pending record the key is resolved to a download URL in the background, so
            // a later tap on the certificate row can pass photoKey to the detail screen.
            if(headName==null){
                    if(endbookTv!=null){
                        if(endbookTv.getText().toString().trim().equals("审核中")){
                            OkHttpUtils.get()
                                    .url(Global.SERVER2_URL + "/server/picture/downloadUrl")
                                    .addParams("hash",qiniuKey)
                                    .addHeader(Global.ACCESS_TOKEN,mToken)
                                    .addHeader(Global.CONTENT_TYPE,Global.APPLICATION_JSON)
                                    .build().execute(new StringCallback() {
                                @Override
                                public void onError(Call request, Exception e, int id) {

                                }

                                @Override
                                public void onResponse(String response, int id) {
                                    try {
                                        JSONObject object = new JSONObject(response);
                                        String result = object.optString(Global.RESULT);
                                        if (result.equals(Global.SUCCESS)) {
                                                imageUrl = object.getString(Global.BODY);
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                }
                            });
                        }

                    }

                }
                // Recomputes save state once all returned values are in the views.
                preservationEnable();
        }
    }
	 /**
	  * The hardware back key follows the back icon's rules and returns true so the default
	  * handling does not also finish the activity.
	  */
	 @Override
	    public boolean onKeyDown(int keyCode, KeyEvent event) {
	        if (keyCode == KeyEvent.KEYCODE_BACK) {
						if(preserve.equals("0")){
							finish();
						}else{
							android.support.v7.app.AlertDialog.Builder alertbBuilder = new android.support.v7.app.AlertDialog.Builder(EducationBgActivity.this);
							alertbBuilder.setMessage("确定要放弃此次编辑?");
							alertbBuilder.setNegativeButton("确定", new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
									finish();
								}
							});
							alertbBuilder.setPositiveButton("取消", new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
								}
							});
							alertbBuilder.show();
						}
	            return true;
	        }
	        return super.onKeyDown(keyCode, event);
	    }

}
