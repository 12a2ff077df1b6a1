/*
 * Lets the user pick one or more order types from a fixed list and returns them, joined by commas,
 * to the caller under RETURN_CODE_TWO. Each list click toggles the tapped type's "name," entry in
 * selectedTypes. The confirm button drops the final comma and closes the screen. If nothing is
 * selected, it shows a toast and the screen stays open.
 */
package com.zalneno.dcone.engineer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalneno.dcone.engineer.R;
import com.zalneno.dcone.engineer.activity.mine.CustomMadeMyRequireActivity;
import com.zalneno.dcone.engineer.utils.LogUtils;
import com.zalneno.dcone.engineer.utils.ToastUtils;
import com.qiniu.android.utils.StringUtils;

public class CustomTwoActivity extends BaseActivity implements View.OnClickListener {
	private ListView orderTypeListView;
	private ArrayAdapter<String> orderTypeAdapter;
	private String[] orderTypes = {"网络", "无线网络(WIFI)", "服务器", "存储/备份", "安全", "终端设备(电脑、手机等)", "机房动力及环境",
			"数据库", "虚拟化平台", "操作系统", "中间件平台", "其它"};
	// Selected order types, each followed by a comma
	private String selectedTypes = "";

	private void initViews() {
		TextView title = findViewById(R.id.allTitleName);
		title.setText("接单类型");
		
		ImageView backBtn = findViewById(R.id.backTo);
		backBtn.setVisibility(View.VISIBLE);
		backBtn.setOnClickListener(this);
		
		TextView previewBtn = findViewById(R.id.preview);
		previewBtn.setVisibility(View.VISIBLE);
		previewBtn.setText("确定");
		previewBtn.setOnClickListener(this);
		
		orderTypeListView = findViewById(R.id.orderTypeListView);
		orderTypeListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		orderTypeAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_multiple_choice, orderTypes);
		orderTypeListView.setAdapter(orderTypeAdapter);
		orderTypeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Toggle example: clicking 网络 then 安全 gives "网络,安全,"; clicking 网络 again removes
				// "网络," and leaves "安全,".
				if(selectedTypes.contains(orderTypes[position] + ",")){
					selectedTypes = selectedTypes.replace(orderTypes[position] + ",", "");
				}else{
					selectedTypes = selectedTypes + orderTypes[position] + ",";
				}
				LogUtils.MyLogE("==listview====" + selectedTypes);
				// Asks the list to redraw; the ListView itself keeps the check state.
				orderTypeAdapter.notifyDataSetChanged();
			}
		});
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.backTo:
			finish();
			break;
		case R.id.preview:
			// selectedTypes is non-empty only while at least one type is selected.
			if(!StringUtils.isNullOrEmpty(selectedTypes) && !"".equals(selectedTypes)){
				Intent intent = new Intent();
				// Drops the final comma, so "网络,安全," becomes "网络,安全".
				selectedTypes = selectedTypes.substring(0, selectedTypes.length() - 1);
				intent.putExtra(CustomMadeMyRequireActivity.CUSTOM_TWO, selectedTypes);
				setResult(CustomMadeMyRequireActivity.RETURN_CODE_TWO, intent);
				finish();
			}else{
				ToastUtils.set(this, "请选择接单类型");
			}
			break;

		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_custom_two);
		initViews();
	}

}
