/*
 * Lets the user pick order-taking areas as one province plus any of its cities, and returns the
 * choice to the caller as text. On create, a background task reads provinces, cities and districts
 * from the local database into parallel name and code lists. When it finishes, it fills the left
 * list with provinces. Clicking a province shows its cities in the right list, where each click
 * toggles a city in selectedText. Save hands selectedText back under RETURN_CODE_THREE and closes
 * the screen.
 */
package com.zalneno.dcone.engineer.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalneno.dcone.engineer.Bean.Area;
import com.zalneno.dcone.engineer.R;
import com.zalneno.dcone.engineer.activity.mine.CustomMadeMyRequireActivity;
import com.zalneno.dcone.engineer.utils.DBhelper;
import com.zalneno.dcone.engineer.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class CustomThreeActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Created in setupProvinceList once the data has loaded, so it is null until then.
	 */
	private ProvinceAdapter provinceAdapter;
	DBhelper dbHelper;
	/**
	 * These three lists hold the latest query result only; the loading loop overwrites cities and
	 * districts for each province and city it visits.
	 */
	List<Area> provinces = new ArrayList<Area>();
	List<Area> cities = new ArrayList<Area>();
	List<Area> districts = new ArrayList<Area>();
	/**
	 * Index i in provinceNames matches index i in provinceCodes, cityNames, cityCodes,
	 * districtNames and districtCodes.
	 */
	ArrayList<String> provinceNames = new ArrayList<String>();
	/**
	 * cityNames.get(i) holds the cities of province i, in the order the database returned them.
	 */
	ArrayList<ArrayList<String>> cityNames = new ArrayList<ArrayList<String>>();
	/**
	 * districtNames.get(i).get(j) holds the districts of city j in province i.
	 */
	ArrayList<ArrayList<ArrayList<String>>> districtNames = new ArrayList<ArrayList<ArrayList<String>>>();
	ArrayList<String>	provinceCodes = new ArrayList<String>();
	ArrayList<ArrayList<String>> cityCodes = new ArrayList<ArrayList<String>>();
	ArrayList<ArrayList<ArrayList<String>>> districtCodes = new ArrayList<ArrayList<ArrayList<String>>>();
	private ListView provinceListView, cityListView;
	/**
	 * Points at the cityNames entry of the clicked province and backs the right list; it stays
	 * null until a province is clicked, and the right list has no items before that.
	 */
	private ArrayList<String> selectedCityNames;
	// "province:" followed by the selected city names, each ending with a space
	private String selectedText = "";

	/**
	 * Starts the background load; the task's results reach the views through onPostExecute on the
	 * main thread.
	 */
	private void loadData() {
		dbHelper = new DBhelper(this);
		// The task does not read the argument.
		new LoadAreasTask().execute("aa");
	}

	private void initViews() {
		ImageView backBtn = findViewById(R.id.backTo);
		backBtn.setVisibility(View.VISIBLE);
		backBtn.setOnClickListener(this);

		TextView title = findViewById(R.id.allTitleName);
		title.setText("接单区域");

		TextView previewBtn = findViewById(R.id.preview);
		previewBtn.setVisibility(View.VISIBLE);
		previewBtn.setText("保存");
		previewBtn.setOnClickListener(this);
		provinceListView = findViewById(R.id.LeftListView);
		cityListView = findViewById(R.id.RightListView);
		// The ListView keeps the check marks; selectedText is kept in step with them by the click
		// listener below.
		cityListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		cityListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Toggles a city: with selectedText "A:X Y ", clicking X yields "A:Y ", and
				// clicking Z instead yields "A:X Y Z ".
				String city = selectedCityNames.get(position);
				int start = selectedText.indexOf(':') + 1;
				// The added leading space lets the first city also match as " name ", so only
				// whole names separated by spaces are found.
				String chosen = " " + selectedText.substring(start);
				if(chosen.contains(" " + city + " ")){
					// For " X Y ", replacing " X " with " " gives " Y "; substring(1) drops the
					// added space, leaving "Y " after the prefix.
					selectedText = selectedText.substring(0, start) + chosen.replace(" " + city + " ", " ").substring(1);
				}else{
					selectedText = selectedText + selectedCityNames.get(position) + " ";
				}
			}
		});
	}

	//************************************************接单区域省************************************************
	class ProvinceAdapter extends BaseAdapter {
		/**
		 * -1 means no province is highlighted yet.
		 */
		int selectedPosition = -1;

		public void setSelectedPosition(int selectedPosition) {
			// Redraws only when the selection actually changes.
			if (selectedPosition != this.selectedPosition) {
				this.selectedPosition = selectedPosition;
				notifyDataSetChanged();
			}
		}

		class ProvinceViewHolder {
			TextView textView;
		}

		@Override
		public int getCount() {
			return provinceNames.size();
		}

		@Override
		public Object getItem(int position) {
			return provinceNames.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ProvinceViewHolder holder;
			if (convertView == null) {
				convertView = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.twolistviewitem, null);
				holder = new ProvinceViewHolder();
				holder.textView = convertView.findViewById(R.id.twolistviewitem);
				convertView.setTag(holder);
			} else {
				holder = (ProvinceViewHolder) convertView.getTag();
			}

			if (position >= 0) {
				// The chosen province is drawn white and the others in white_pressed.
				if (selectedPosition == position) {
					convertView.setBackgroundColor(Color.WHITE);
				} else {
					convertView.setBackgroundColor(CustomThreeActivity.this.getResources().getColor(R.color.white_pressed));
				}
			}
			holder.textView.setText(provinceNames.get(position));

			return convertView;
		}

	}

	//************************************************接单区域详细************************************************
	class LoadAreasTask extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... params) {


			// Runs off the main thread; the adapter reads provinceNames only after this loop has
			// finished.
			provinces = dbHelper.getProvince();


			for (int i = 0; i < provinces.size(); i++) {
				provinceNames.add(provinces.get(i).getName().toString().trim());
				provinceCodes.add(provinces.get(i).getCode().toString().trim());
				// Cities are looked up by the trimmed code of each province.
				cities = dbHelper.getCity(provinces.get(i).getCode().toString().trim());
				ArrayList<String> subCityNames = new ArrayList<String>();
				ArrayList<String> subCityCodes = new ArrayList<String>();
				ArrayList<ArrayList<String>> subDistrictNames = new ArrayList<ArrayList<String>>();
				ArrayList<ArrayList<String>> subDistrictCodes = new ArrayList<ArrayList<String>>();
				for (int j = 0; j < cities.size(); j++) {
					subCityNames.add(cities.get(j).getName().toString().trim());
					subCityCodes.add(cities.get(j).getCode().toString().trim());
					districts = dbHelper.getDistrict(cities.get(j).getCode().toString().trim());
					ArrayList<String> subSubDistrictNames = new ArrayList<String>();
					ArrayList<String> subSubDistrictCodes = new ArrayList<String>();
					for (int k = 0; k < districts.size(); k++) {
						subSubDistrictNames.add(districts.get(k).getName().toString().trim());
						// District codes are filled from getPcode, not getCode.
						subSubDistrictCodes.add(districts.get(k).getPcode().toString().trim());
					}
					// Added even when a city has no districts, so the indexes stay aligned with
					// the city lists.
					subDistrictNames.add(subSubDistrictNames);
					subDistrictCodes.add(subSubDistrictCodes);

				}
				districtNames.add(subDistrictNames);
				districtCodes.add(subDistrictCodes);
				cityNames.add(subCityNames);
				cityCodes.add(subCityCodes);

			}

			return "aa";
		}


		/**
		 * Called from onPostExecute, so it runs on the main thread after doInBackground has filled
		 * every list.
		 */
		protected void setupProvinceList(String result) {
			super.onPostExecute(result);
			provinceAdapter = new ProvinceAdapter();
			provinceListView.setAdapter(provinceAdapter);

			provinceListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				//************************************************接单区域市************************************************

				@Override
				public void onItemClick(AdapterView<?> arg0,
						final View view, final int position, long id) {

					// Choosing a province starts a new selection, so cities picked under an
					// earlier province are dropped.
					selectedText = provinceNames.get(position) + ":";
					selectedCityNames = cityNames.get(position);
					LogUtils.MyLogE("=========item的id==" + position);
					cityListView.setVisibility(View.VISIBLE);
					// A new adapter is built for each province click, so check marks from the
					// previous province are cleared as well.
					ArrayAdapter<String> adapter = new ArrayAdapter<String>(CustomThreeActivity.this, android.R.layout.simple_list_item_multiple_choice, selectedCityNames);
					cityListView.setAdapter(adapter);
					// Highlights the clicked row through the adapter's guarded redraw.
					provinceAdapter.setSelectedPosition(position);
				}
			});

		}



		@Override
		protected void onPostExecute(String result) {
			setupProvinceList(result);
		}
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.backTo:
			finish();
			break;
		case R.id.preview:
			Intent intent = new Intent();
			// If no province was clicked, the returned text is empty.
			intent.putExtra(CustomMadeMyRequireActivity.CUSTOM_THREE, selectedText);
			setResult(CustomMadeMyRequireActivity.RETURN_CODE_THREE, intent);
			finish();
			LogUtils.MyLogE("========选择的城市========："+selectedText);
			break;

		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_custom_three);
		// loadData can run before initViews because onPostExecute runs on the main thread only
		// after onCreate returns, and by then provinceListView is assigned.
		loadData();
		initViews();
	}

}
