/*
 * Shows the user's completed tickets together with their evaluation scores, fetched from the
 * server. onCreate reads the access token and the evaluation type from the intent, registers a
 * receiver that closes the screen on logout, and then requests the list. The response is parsed
 * with Gson. On success, the ticket list is stored and a new AchievementAdapter is attached. Each
 * row shows either the enterprise score or the engineer score, depending on the stored role.
 */
package com.zalneno.dcone.engineer.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalneno.dcone.engineer.Bean.AchieBean;
import com.zalneno.dcone.engineer.Bean.AchieThreeBean;
import com.zalneno.dcone.engineer.Bean.AchieTwoBean;
import com.zalneno.dcone.engineer.Global.Global;
import com.zalneno.dcone.engineer.R;
import com.zalneno.dcone.engineer.View.RatingBarView;
import com.zalneno.dcone.engineer.achuanxin.AllApplication;
import com.zalneno.dcone.engineer.utils.ShareUtils;
import com.zalneno.dcone.engineer.utils.ToastUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import com.google.gson.Gson;

import java.util.List;

public class DiscussManageActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Stays "-1" unless the intent's tag is "0", "1" or "2".
	 */
	private String evaluateType = "-1";
	private String accessToken;
	private ListView achievementListView;
	/**
	 * Assigned only in a successful response, right before the adapter is created, so the adapter
	 * never sees it unset.
	 */
	private List<AchieTwoBean> achievements;

	/**
	 * Closes this screen when the logout broadcast registered in onCreate arrives.
	 */
	BroadcastReceiver logoutReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context arg0, Intent arg1) {
			finish();
		}
	};

	private void loadAchievements() {
		ToastUtils.showLoadingToast(this);
		String departmentId = ShareUtils.getString(DiscussManageActivity.this, Global.DEPARTMENTID, null);
		String role = ShareUtils.getString(DiscussManageActivity.this, Global.ROLE, null);
		String bigUrl = null;
		// A stored role of "1001" selects the enterprise endpoint; any other role, or none,
		// selects the ticket endpoint.
		if (role != null && role.equals("1001")) {
			bigUrl = Global.SERVER_URL + "/server/enterprise/evaluateTicketList";
		} else {
			bigUrl = Global.SERVER_URL + "/server/ticket/evaluateTicketList";
		}
		// Without a token no request is sent and the list stays empty.
		if (!TextUtils.isEmpty(accessToken)) {
			OkHttpUtils.get()
			.url(bigUrl)
			.addParams(Global.PAGE_INDEX, "0")
			.addParams(Global.PAGE_SIZE, "0")
			.addParams(Global.USER_ID, user_Id)
			.addParams(Global.DEPARTMENTID, departmentId)
			.addParams(Global.EVALUATETYPE, evaluateType)
			.addHeader(Global.ACCESS_TOKEN, accessToken)
			.addHeader(Global.CONTENT_TYPE, Global.APPLICATION_JSON)
			.build().execute(new StringCallback() {
				@Override
				public void onError(okhttp3.Call request, Exception e, int arg2) {
					// Passes the error message to the app-wide handler together with this
					// activity.
					AllApplication.handleRequestError(e.getMessage(), DiscussManageActivity.this.activity);
				}

				@Override
				public void onResponse(String response, int id) {
					handleResponse(response, id);
				}

				public void handleResponse(String response, int id) {
					// Dismisses the loading toast that loadAchievements showed before sending the
					// request.
					ToastUtils.dismissLoadingToast();
					Gson jsonMapper = new Gson();
					AchieBean achieBean = jsonMapper .fromJson(response, AchieBean.class);
					// Any result other than Global.SUCCESS leaves the list as it was.
					if (Global.SUCCESS.equals(achieBean.getResult())) {
						achievements = achieBean.getBody();
						AchievementAdapter achievementAdapter = new AchievementAdapter();
						achievementListView.setAdapter(achievementAdapter);
					}
				}
			});
		}
		
	}
	public class AchievementAdapter extends BaseAdapter {
		class AchievementViewHolder{
			TextView orderNumber;
			TextView serviceType;
			TextView completeTime;
			TextView acquireComment;
			RatingBarView serviceStars;
			RatingBarView technologyLevel;
			RelativeLayout engineerGrade;
		}

		@Override
		public int getCount() {
			return achievements.size();
		}

		@Override
		public Object getItem(int position) {
			return achievements.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			AchievementViewHolder achievementViewHolder = null;
			AchieThreeBean achieThreeBean = null;
			if(convertView == null){
				convertView = View.inflate(DiscussManageActivity.this, R.layout.achievementitem, null);
				achievementViewHolder = new AchievementViewHolder();
				achievementViewHolder.orderNumber = convertView.findViewById(R.id.orderNumber);
				achievementViewHolder.serviceType = convertView.findViewById(R.id.serviceType);
				achievementViewHolder.completeTime = convertView.findViewById(R.id.completeTime);
				achievementViewHolder.acquireComment = convertView.findViewById(R.id.acquireComment);
				achievementViewHolder.serviceStars = convertView.findViewById(R.id.serviceStars);
				achievementViewHolder.technologyLevel = convertView.findViewById(R.id.technologyLevel);
				achievementViewHolder.engineerGrade = convertView.findViewById(R.id.engineerGrade);
				convertView.setTag(achievementViewHolder);
			}else {
				achievementViewHolder = (AchievementViewHolder) convertView.getTag();
			}
			// The role is read again for every row; "1001" shows the enterprise score, and any
			// other role shows the engineer score.
			String role = ShareUtils.getString(DiscussManageActivity.this, Global.ROLE, null);
			if (role != null && role.equals("1001")) {
				achieThreeBean = achievements.get(position).getEnterpriseScore();
			} else {
				achieThreeBean = achievements.get(position).getEngineerScore();
			}
			achievementViewHolder.orderNumber.setText(achievements.get(position).getTicketNo());
			achievementViewHolder.serviceType.setText(achievements.get(position).getServiceName());
			achievementViewHolder.completeTime.setText(achievements.get(position).getFinishDate());
			achievementViewHolder.acquireComment.setText(achieThreeBean.getComment());
			// Not clickable, so the stars only display the score.
			achievementViewHolder.serviceStars.setClickable(false);
			// Satisfaction and speciality must be decimal integer strings; anything else makes
			// Integer.parseInt throw NumberFormatException.
			achievementViewHolder.serviceStars.setStar(Integer.parseInt(achieThreeBean.getSatisfaction()), true);
			achievementViewHolder.technologyLevel.setClickable(false);
			achievementViewHolder.technologyLevel.setStar(Integer.parseInt(achieThreeBean.getSpeciality()), true);
			return convertView;
		}

	}

	private void initViews() {
		TextView title = findViewById(R.id.allTitleName);
		title.setText("业绩与评价管理");

		ImageView backBtn = findViewById(R.id.backTo);
		backBtn.setVisibility(View.VISIBLE);
		backBtn.setOnClickListener(this);
		
		achievementListView = findViewById(R.id.achievementListView);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.backTo:
			finish();
			break;

		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_discuss_manage);
		accessToken = ShareUtils.getString(DiscussManageActivity.this, Global.ACCESS_TOKEN, null);
		// The tag from the caller selects which evaluations to request.
		String achieTag = getIntent().getStringExtra(Global.ACHIEVEMENT_TAG);
		switch (achieTag) {
		case "0":
			evaluateType = "0";
			break;
		case "1":
			evaluateType = "1";
			break;
		case "2":
			evaluateType = "2";
			break;
		}
		IntentFilter logout = new IntentFilter();
		logout.addAction(Global.TAG_PREVIEW_LOGOUT);
		// Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
		// the activity.
		registerReceiver(logoutReceiver, logout);
		initViews();
		loadAchievements();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onCreate.
		if (logoutReceiver != null) {
			unregisterReceiver(logoutReceiver);
		}
	}

}
