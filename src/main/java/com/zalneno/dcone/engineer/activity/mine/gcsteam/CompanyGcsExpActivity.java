package com.zalneno.dcone.engineer.activity.mine.gcsteam;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.zalneno.dcone.engineer.Global.Global;
import com.zalneno.dcone.engineer.R;
import com.zalneno.dcone.engineer.achuanxin.AllApplication;
import com.zalneno.dcone.engineer.activity.abmain.AbsBaseActivity;
import com.zalneno.dcone.engineer.utils.NetUtils;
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

/**
 * Edits the company's technical-ability introduction. It is started with extras carrying the
 * current text under GCSEXP, plus establishmentDate and staffNum. Saving posts all three to
 * saveEnterprise together with the stored department id, so the date and staff count are sent back
 * alongside the new text. initDatas writes into gcsExp, which initView assigns, so initView must
 * run first.
 */
public class CompanyGcsExpActivity extends AbsBaseActivity {
	public static String GCSEXP = "gcsexp";
	public static final int FCODE = 1001;

	private EditText gcsExp;
	private String departmentId;

	/**
	 * Kept only to be resent unchanged with the introduction.
	 */
	private String gtbTime;
	private String gtbNum;

	@Override
	protected int setLayout() {
		return R.layout.activity_companygcsexp;
	}

	@Override
	protected void initDatas() {
		Bundle extras = getIntent().getExtras();

		String gcsExpText = extras.getString(GCSEXP);
		// commitData calls equals on this value, so the extra must hold a string, which may be
		// empty.
		gtbTime = extras.getString("establishmentDate");
		gtbNum = extras.getString("staffNum");

		gcsExp.setText(gcsExpText);

		this.departmentId = ShareUtils.getString(this, Global.DEPARTMENTID, null);
	}

	@Override
	protected void initView() {
		super.initView();
		setTabTitleText("技术能力介绍");
		setTabBackVisible(true);
		mTabRightText.setText("保存");
		mTabRightText.setVisibility(View.VISIBLE);
		gcsExp = byView(R.id.activity_companyacsexp_et);
		// Looks up the same view as gcsExp again, as a final local the click listener can capture.
		final EditText gcsExpEt = byView(R.id.activity_companyacsexp_et);

		mTabRightText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The text is not trimmed, so whitespace-only input passes. The network check then
				// decides between submitting and showing net_error.
				if (TextUtils.isEmpty(gcsExpEt.getText().toString())) {
					ToastUtils.setCenter(CompanyGcsExpActivity.this, "请输入技术能力介绍");
				} else {
					if (NetUtils.isOpenNetwork(CompanyGcsExpActivity.this)) {
						commitData();
					} else {
						ToastUtils.showDialogToast(CompanyGcsExpActivity.this, R.string.net_error);
					}
				}
			}
		});
	}

	private void commitData() {
		Map<String, String> params = new HashMap<>();

		// A year-month value is padded to a timestamp, for example "2015-06" becomes "2015-06-01
		// 00:00:00". An empty date is sent as empty.
		if (gtbTime.equals("")) {
			params.put("establishmentDate", "");
		} else {
			params.put("establishmentDate", gtbTime + "-01 00:00:00");
		}

		params.put("staffNum", gtbNum);
		params.put("companyIntroduction", gcsExp.getText().toString());
		params.put(Global.DEPARTMENTID, departmentId);

		JSONObject object = new JSONObject(params);

		String token = ShareUtils.getString(this,Global.ACCESS_TOKEN,null);
		OkHttpUtils
				.postString().url(Global.SERVER_URL + "/server/enterprise/saveEnterprise").content(object.toString()).mediaType(MediaType.parse(Global.APPLICATION_JSON))
				.addHeader(Global.ACCESS_TOKEN,token)
				.build().execute(new StringCallback() {
			@Override
			public void onError(Call request, Exception e, int id) {
				AllApplication.handleRequestError(e.getMessage(),activity);
			}

			@Override
			public void onResponse(String response, int id) {
				try {
					JSONObject object = new JSONObject(response);

					String result = object.optString("result");


					// Only a "success" result shows a toast and closes the screen. Any other
					// result leaves the screen open with no message.
					if (result.equals("success")) {
						ToastUtils.showDialogToast(CompanyGcsExpActivity.this, "提交成功");

						finish();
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
