/*
 * Shows the secondary accounts already assigned to a work order and lets the user go on to change
 * them. initView wires up the layout. initDatas then reads ticketId and status from the launching
 * Intent, hides the change controls for three statuses, and posts ticketId with the stored access
 * token to the allotEmployeeList endpoint. A successful reply is parsed with Gson into the list
 * adapter. Both change controls open AssignOrderEngineerActivity with the same two extras, and
 * onRestart reloads the list when the user comes back.
 */
package com.zalneno.dcone.engineer.activity.myorder;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zalneno.dcone.engineer.Bean.order.EngineerList;
import com.zalneno.dcone.engineer.Global.Global;
import com.zalneno.dcone.engineer.R;
import com.zalneno.dcone.engineer.achuanxin.AllApplication;
import com.zalneno.dcone.engineer.activity.abmain.AbsBaseActivity;
import com.zalneno.dcone.engineer.adapter3.AssignOrderAdapter;
import com.zalneno.dcone.engineer.utils.ActivityCollector;
import com.zalneno.dcone.engineer.utils.MeasureListViewHeight;
import com.zalneno.dcone.engineer.utils.NetUtils;
import com.zalneno.dcone.engineer.utils.ShareUtils;
import com.zalneno.dcone.engineer.utils.ToastUtils;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class AssignFinishActivity extends AbsBaseActivity {
	private ListView listView;
	private TextView topText;
	private Button submitButton;

	private EngineerList engineerList;
	
	private String ticketId;
	private String status;
	
	@Override
	protected int setLayout() {
		return R.layout.activity_assign_order_engineer;
	}

	@Override
	protected void initView(){
		super.initView();
		ActivityCollector.addShortActivity(this);
		
		listView = byView(R.id.activity_assign_order_engineer_listview);
		
		topText = byView(R.id.activity_assign_order_engineer_toptext);
		topText.setText("已分派的二级账号: ");
		
		submitButton = byView(R.id.activity_assign_order_engineer_submit);
		
		LinearLayout linearLayout =byView(R.id.activity_assign_order_engineer_seekLl);
		// The search row is hidden because this screen only displays the current assignment.
		linearLayout.setVisibility(View.GONE);
		
		submitButton.setText(R.string.change);
		submitButton.setOnClickListener(this);
	}
	
	@Override
	protected void initDatas() {
		setTabBackVisible(true);
		setTabTitleText("已选工程师");
		mTabRightText.setText("修改");
		mTabRightText.setOnClickListener(this);
		
		Intent intent = getIntent();
		if (intent != null) {
			Bundle extras = intent.getExtras();
			if (extras != null) {
				ticketId = extras.getString("ticketId");
				status = extras.getString("status");
				// 已签到、实施中、等待验收时不允许修改
		        if(status != null && (status.equals("已签到") || status.equals("实施中") || status.equals("等待验收"))){
		        	mTabRightText.setVisibility(View.GONE);
		        	submitButton.setVisibility(View.GONE);
		        }else{
		        	// Only the title-bar control is set here; the submit button keeps whatever
		        	// visibility the layout gives it.
		        	mTabRightText.setVisibility(View.VISIBLE);	
		        }

		        // Loading happens only when extras exist; without them ticketId stays null and the
		        // list stays empty.
		        loadEngineers();
			}
		}
	}
	
	private void loadEngineers() {		//加载此工单下面的二级账户
		if(NetUtils.isOpenNetwork(this)){
			String token = ShareUtils.getString(this, Global.ACCESS_TOKEN, null);
			OkHttpUtils.post().url(Global.SERVER_URL + "/server/enterprise/allotEmployeeList")
					.addParams("ticketId",ticketId)
					.addHeader(Global.CONTENT_TYPE, Global.APPLICATION_JSON)
					.addHeader(Global.ACCESS_TOKEN, token)
					.build().execute(new StringCallback() {
				@Override
				public void onError(Call call, Exception e, int id) {
					AllApplication.handleRequestError(e.getMessage(), AssignFinishActivity.this.activity);
				}
							 		
					@Override
					public void onResponse(String response, int id) {
						try {
							// optString gives a non-null default when "result" is missing, so the
							// equals call below cannot throw.
							String  number=new JSONObject(response).
							optString("result");
							if(number.equals("success")){
								Gson objectMapper = new Gson();
						 		// The whole response is parsed again, so EngineerList must map the
						 		// top-level fields, including body.
						 		engineerList = objectMapper.fromJson(response, EngineerList.class);

						 		if(engineerList != null && engineerList.getBody()!=null){
									AssignOrderAdapter assignOrderAdapter = new AssignOrderAdapter(AssignFinishActivity.this,
											engineerList.getBody(), R.layout.item_assign_order_engineer,0,
											ticketId,status);
									listView.setAdapter(assignOrderAdapter);
									// This must run after setAdapter so there are rows to measure
									// into the ListView's height.
									MeasureListViewHeight.setListViewHeightBasedOnChildren(listView);
								}
							}
			 		} catch (JSONException e) {
			 			// Parse failures are only logged, and the list keeps its previous adapter.
			 			e.printStackTrace();
			 		}
					}
				});
		}else{
			ToastUtils.showDialogToast(this, R.string.net_error);
		}		
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()){
		// Both ids fall through to the same navigation, passing ticketId and status on unchanged.
		case R.id.menu_flowTv:
		case R.id.activity_assign_order_engineer_submit:
			goToAssignOrderEngineer();
			break;
		}
	}
	
	private void goToAssignOrderEngineer() {
		Bundle bundle = new Bundle();
		bundle.putString("ticketId",ticketId);
		bundle.putString("status",status);
		goTo(AssignFinishActivity.this, AssignOrderEngineerActivity.class, bundle);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// onRestart is not called on first launch, so this does not repeat the load from
		// initDatas; it refreshes the list after edits made on the next screen.
		loadEngineers();
	}
}
