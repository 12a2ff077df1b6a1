/*
 * Shows and edits an existing second-level engineer account. It is opened with extras for the
 * login name, phone, full name and employee id. The title bar's 保存 action checks the optional new
 * password and then calls saveAccount, which posts the edits as JSON. The remove link asks for
 * confirmation and then calls deleteAccount, which sends a GET. Both requests identify the account
 * by the employeeId read from the extras, send the stored access token, and close the screen on
 * success.
 */
package com.zalneno.dcone.engineer.activity.mine.gcsteam;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.zalneno.dcone.engineer.Global.Global;
import com.zalneno.dcone.engineer.R;
import com.zalneno.dcone.engineer.achuanxin.AllApplication;
import com.zalneno.dcone.engineer.activity.abmain.AbsBaseActivity;
import com.zalneno.dcone.engineer.utils.Encrypt;
import com.zalneno.dcone.engineer.utils.ShareUtils;
import com.zalneno.dcone.engineer.utils.ToastUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;
import okhttp3.MediaType;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckTaccountActivity extends AbsBaseActivity{
	private EditText  loginName;
	private TextView  phoneNumber;
	private TextView  department;
	private EditText  gcsName;
	private EditText  password;

	private String loginStr;
	private String phoneNumberStr;
	private String gcsNameStr;
	/**
	 * Taken from the intent extras and sent by both the save and the delete request to identify
	 * the account.
	 */
	private String employeeId;

	@Override
	protected int setLayout() {
		return R.layout.activity_check_taccount;
	}

	@Override
	protected void initDatas() {

	}

	@Override
	protected void initView() {
		super.initView();
		setTabBackVisible(true);
		setTabTitleText("二级账号详情");
		mTabRightText.setText("保存");
		mTabRightText.setVisibility(View.VISIBLE);
		loginName          = (EditText) byView(R.id.activity_check_taccount_tnameEd);
		phoneNumber        = (TextView) byView(R.id.activity_check_taccount_tphoneNumEt);
		 phoneNumber.setEnabled(true);
		gcsName            = (EditText) byView(R.id.activity_check_taccount_tgcsNameEt);
		password           = (EditText) byView(R.id.activity_check_taccount_tpasswordEt);
		//让密码输入框获得焦点进行输入
		password.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				password.setHint("请输入密码");
				password.setFocusable(true);
				password.setFocusableInTouchMode(true);
				password.requestFocus();
				//激活输入法
				InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.showSoftInput(password, 0);
				return false;
			}
		});
		department         = (TextView) byView(R.id.activtiy_check_taccount_companyTv);
		TextView remove = byView(R.id.activity_check_taccount_remove);
		// The activity must be started with an extras bundle. getExtras is dereferenced at once.
		Bundle extras = getIntent().getExtras();
		loginStr = extras.getString(Global.LOGIN_NAME);
		phoneNumberStr = extras.getString(Global.PHONENUMBER);
		gcsNameStr = extras.getString(Global.FULLNAME);
		employeeId = extras.getString(Global.EMPLOYEEID);
		loginName.setText(loginStr);
		phoneNumber.setText(phoneNumberStr);
		gcsName.setText(gcsNameStr);
		// With no stored enterprise mark, the department label keeps whatever text the layout
		// gives it.
		String company = ShareUtils.getString(this, Global.ENTERPRISEMARK, null);
		if(company != null){
			department.setText(company);
		}

		mTabRightText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				//密码不能小于6位
				if(!password.getText().toString().equals("")){
					if(password.getText().toString().trim().length()<6){
					Log.d("=CheckTaccountActivity", "password.getText().length():" + password.getText().length());
					ToastUtils.setCenter(CheckTaccountActivity.this,"密码不得小于6位哦");
						return;
					}
					//不能只是空格
					if(TextUtils.isEmpty(password.getText().toString().trim())){
						ToastUtils.setCenter(CheckTaccountActivity.this,"密码不能只输入空格哦");
						return;
					}
				}

				saveAccount();
			}
		});


		remove.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				AlertDialog.Builder builder = new AlertDialog.Builder(CheckTaccountActivity.this);
				builder.setMessage("删除此二级账号?");
				// The negative slot holds the confirm action (确定) and runs deleteAccount. The
				// positive slot holds 取消 and only closes the dialog.
				builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(final DialogInterface dialogInterface, int i) {
						// The dialog is dismissed before the request starts, so it is gone
						// whatever the outcome.
						dialogInterface.cancel();

						deleteAccount();
					}
				});
				builder.setPositiveButton("取消",new DialogInterface.OnClickListener() {
					@Override
					public void onClick(final DialogInterface dialogInterface, int i) {
						dialogInterface.cancel();
					}
				});
				builder.show();
			}
		});
	}
	/**
	 * Sends employeeId as a query parameter. Success closes the screen; failure shows the server
	 * message as a centered toast.
	 */
	private void deleteAccount() {
		OkHttpUtils
				.get()
				.url(Global.SERVER_URL + "/server/enterprise/removeSecondEngineer")
				.addParams(Global.EMPLOYEEID, employeeId)
				.addHeader(Global.CONTENT_TYPE,Global.APPLICATION_JSON)
				.addHeader(Global.ACCESS_TOKEN,ShareUtils.getString(this,Global.ACCESS_TOKEN,null))
				.build()
				.execute(new StringCallback() {

					@Override
					public void onError(Call request, Exception e, int id) {
						AllApplication.handleRequestError(e.getMessage(),activity);
					}

					@Override
					public void onResponse(String response, int id) {
						try {
							JSONObject object = new JSONObject(response);
							String result = object.optString(Global.RESULT);
							String message = object.optString(Global.MESSAGE);
							if(result.equals(Global.SUCCESS)){
								finish();
							}else{
								ToastUtils.setCenter(CheckTaccountActivity.this,message);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	/**
	 * The body always carries employeeId, full name and login name; the phone number is not sent.
	 * The login name gets the enterprise mark as a prefix, in the same way as when an account is
	 * added.
	 */
	private void saveAccount() {
		Map<String, String> params = new HashMap<String, String>();
		params.put(Global.EMPLOYEEID, employeeId);
		//密码为空则不传
		if(!password.getText().toString().equals("")){
			params.put(Global.PASSWORD, Encrypt.EncoderByMd5(password.getText().toString().trim()));
		}
		params.put(Global.FULLNAME,gcsName.getText().toString().trim());
		params.put(Global.LOGIN_NAME, ShareUtils.getString(this, Global.ENTERPRISEMARK, "") + loginName.getText().toString().trim());

		JSONObject object = new JSONObject(params);

		// The loading toast is dismissed first in both onError and onResponse, so it never
		// outlives the request.
		ToastUtils.showLoadingToast(this);

		OkHttpUtils
				.postString().url(Global.SERVER_URL + "/server/enterprise/editSecondEngineer")
				.content(object.toString())
				.mediaType(MediaType.parse("application/json"))
				.addHeader(Global.ACCESS_TOKEN,ShareUtils.getString(this,Global.ACCESS_TOKEN,null))
				.build()
				.execute(new StringCallback() {
					@Override
					public void onError(Call request, Exception e, int id) {
						ToastUtils.dismissLoadingToast();
						AllApplication.handleRequestError(e.getMessage(),activity);
					}

					@Override
					public void onResponse(String response, int id) {
						ToastUtils.dismissLoadingToast();

						try {
							JSONObject object = new JSONObject(response);
							String result = object.optString(Global.RESULT);
							String message = object.optString(Global.MESSAGE);
							if(result.equals(Global.SUCCESS)){
								ToastUtils.showDialogToast(CheckTaccountActivity.this, "保存成功");
								finish();
							}else{
								ToastUtils.showDialogToast(CheckTaccountActivity.this, message);
							}
						} catch (JSONException e) {
                           e.printStackTrace();
						}
					}
				});
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
	}
}
