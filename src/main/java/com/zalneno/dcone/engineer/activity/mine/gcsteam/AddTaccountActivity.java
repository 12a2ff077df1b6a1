/*
 * Creates a second-level engineer account under the current enterprise. The form collects an
 * account name, a password, the engineer's name and a phone number. On submit, commitData checks
 * them in that order and posts them as JSON, with the stored access token, to addSecondEngineer.
 * The screen closes on success or shows the server's message otherwise. initDatas uses commitBtn,
 * which initView assigns, so initView must run first.
 */
package com.zalneno.dcone.engineer.activity.mine.gcsteam;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zalneno.dcone.engineer.Global.Global;
import com.zalneno.dcone.engineer.R;
import com.zalneno.dcone.engineer.View.LoginEditText;
import com.zalneno.dcone.engineer.achuanxin.AllApplication;
import com.zalneno.dcone.engineer.activity.abmain.AbsBaseActivity;
import com.zalneno.dcone.engineer.utils.Encrypt;
import com.zalneno.dcone.engineer.utils.ShareUtils;
import com.zalneno.dcone.engineer.utils.ToastUtils;
import com.zalneno.dcone.engineer.utils.InputCheck;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;
import okhttp3.MediaType;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 二级账号新增页面
 */
public class AddTaccountActivity extends AbsBaseActivity {
	private Button        commitBtn;
	private LoginEditText tPasswordaaccount;

	@Override
	protected int setLayout() {
		return R.layout.activity_add_taccount;
	}

	@Override
	protected void initDatas() {
		// Relies on commitBtn already being found in initView; if the order were reversed,
		// setOnClickListener would hit a null field.
		setTabTitleText(R.string.add_second_tab);
		setTabBackVisible(true);
		commitBtn.setOnClickListener(this);
	}

	@Override
	protected void initView() {
		super.initView();

		tNameaccount = byView(R.id.activity_add_taccount_tnameEd);
		tPasswordaaccount = byView(R.id.activity_add_taccount_tpasswordEt);
		tgcsName = byView(R.id.activity_add_taccount_tgcsNameEt);
		tPhone = byView(R.id.activity_add_taccount_tphoneNumEt);
		commitBtn = byView(R.id.activity_servicemanage_commit_btn);
		TextView company = byView(R.id.activtiy_add_taccount_companyTv);
		// Shows the stored enterprise mark. The same value is prepended to the account name when
		// the request is built.
		company.setText(ShareUtils.getString(this, Global.ENTERPRISEMARK, ""));
	}

	private EditText tgcsName;
	private EditText tNameaccount;

	private EditText tPhone;

	@Override
	public void onClick(View view) {
		super.onClick(view);

		switch (view.getId()) {
			case R.id.activity_servicemanage_commit_btn:

				commitData();
				break;
		}
	}


	/**
	 * Checks stop at the first failure, which shows a dialog toast and sends nothing. For example,
	 * a filled name with the password "abc12" (5 chars) stops at the password check.
	 */
	private void commitData() {
		if (TextUtils.isEmpty(tNameaccount.getText().toString().trim())) {
			ToastUtils.showDialogToast(this, "请填写二级账号名称");
			return;
		}

		// Length is measured after trimming. "  abc123  " passes as six characters, while "     "
		// fails as empty.
		if (TextUtils.isEmpty(tPasswordaaccount.getTextString().toString().trim())||tPasswordaaccount.getTextString().trim().length()<6){
			ToastUtils.showDialogToast(this,"您没有填写密码或密码小于6位");
			return;
		}

		if (TextUtils.isEmpty(tgcsName.getText().toString().trim())) {
			ToastUtils.showDialogToast(this, "请填写工程师姓名");
			return;
		}

		if (!InputCheck.isPhoneNumber(tPhone.getText().toString().trim())) {
			ToastUtils.showDialogToast(this, "手机号码格式错误");
			return;
		}


		// DEPARTMENTID comes from preferences with a null default, so the key is present even when
		// nothing is stored.
		Map<String, String> params = new HashMap<>();
		params.put(Global.DEPARTMENTID, ShareUtils.getString(this, Global.DEPARTMENTID, null));
		params.put(Global.PHONENUMBER, tPhone.getText().toString().trim());
		// The login name is the enterprise mark plus the typed name. With mark "AB" and name
		// "wang", the server receives "ABwang".
		params.put(Global.LOGIN_NAME, ShareUtils.getString(this, Global.ENTERPRISEMARK, "") + tNameaccount.getText().toString().trim());
		// The password is sent only after passing through Encrypt.EncoderByMd5, never as typed
		// text.
		params.put(Global.PASSWORD, Encrypt.EncoderByMd5(tPasswordaaccount.getTextString().toString().trim()));
		params.put(Global.FULLNAME, tgcsName.getText().toString().trim());
		JSONObject object = new JSONObject(params);

		OkHttpUtils
				.postString().url(Global.SERVER_URL + "/server/enterprise/addSecondEngineer")
				.content(object.toString())
				.mediaType(MediaType.parse("application/json"))
				.addHeader(Global.ACCESS_TOKEN,ShareUtils.getString(this,Global.ACCESS_TOKEN,null))
				.build()
				.execute(new StringCallback() {
					@Override
					public void onError(Call request, Exception e, int id) {
						// Transport failures pass only the exception message to the shared
						// application error handler.
						AllApplication.handleRequestError(e.getMessage(), activity);
					}

					@Override
					public void onResponse(String response, int id) {
						try {
							JSONObject object = new JSONObject(response);
							String result = object.optString(Global.RESULT);
							String message = object.optString(Global.MESSAGE);
							// Any result other than Global.SUCCESS shows the server's message and
							// keeps the form open for correction. A body that is not JSON is only
							// printed.
							if (result.equals(Global.SUCCESS)) {
								ToastUtils.showDialogToast(AddTaccountActivity.this, "添加成功");
								finish();
							} else {
								ToastUtils.showDialogToast(AddTaccountActivity.this,message);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}
}
