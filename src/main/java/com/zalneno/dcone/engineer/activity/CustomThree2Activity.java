/*
 * Lets the user choose one province and any number of its cities as the order-taking area, then
 * returns that choice. Province data is read once from the provinces.json asset with Gson; the
 * left list shows provinces, and tapping one fills the right multi-choice list with that
 * province's cities. selectedText carries the selection as "Province:cityA,cityB," and is updated
 * on every tap. The confirm button strips the trailing comma and returns the text with
 * RETURN_CODE_THREE.
 */
package com.zalneno.dcone.engineer.activity;

import android.content.Intent;
import android.graphics.Color;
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

import com.zalneno.dcone.engineer.Bean.ChinaBean;
import com.zalneno.dcone.engineer.Bean.ProvinceBean;
import com.zalneno.dcone.engineer.R;
import com.zalneno.dcone.engineer.activity.mine.CustomMadeMyRequireActivity;
import com.zalneno.dcone.engineer.utils.LogUtils;
import com.zalneno.dcone.engineer.utils.ToastUtils;
import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class CustomThree2Activity extends BaseActivity implements View.OnClickListener {

    private ListView leftListView;
    private ListView rightListView;
    /**
     * Runs in step with provinces, so index i in both lists is the same province, which the click
     * handlers rely on.
     */
    private List<String> provinceNames = new ArrayList<>();
    /**
     * Replaced by loadCities with the tapped province's city list; the city click handler indexes
     * into it by row position.
     */
    private List<String> cityNames = new ArrayList<>();
    private List<ProvinceBean> provinces;

    /**
     * Holds the province name, a colon, then each chosen city followed by a comma; it stays empty
     * until a province is tapped.
     */
    private String selectedText = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_three2);
        loadProvinces();
        setupViews();
        setupProvinceList();
    }


    /**
     * Runs before setupViews and setupProvinceList so the adapter sees the names; on an
     * IOException the trace is printed, provinces stays null and the province list is empty.
     */
    private void loadProvinces() {
        InputStreamReader reader = null;
        try {
            Gson gson = new Gson();
            InputStream input = getAssets().open("provinces.json");
            reader = new InputStreamReader(input);
            ChinaBean provincesData = gson.fromJson(reader, ChinaBean.class);
            provinces = provincesData.getBody();
            for (int i = 0; i < provinces.size(); i++) {
                provinceNames.add(provinces.get(i).getProvince());
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Closing the reader also closes the asset stream beneath it.
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void loadCities(int pos) {
        cityNames = provinces.get(pos).getCity();
    }

    private void setupViews() {
        ImageView back = findViewById(R.id.backTo);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(this);

        TextView title = findViewById(R.id.allTitleName);
        title.setText("接单区域");

        TextView ok = findViewById(R.id.preview);
        ok.setVisibility(View.VISIBLE);
        ok.setText("确定");
        ok.setOnClickListener(this);


        leftListView = findViewById(R.id.LeftListView);
        rightListView = findViewById(R.id.RightListView);

        // 设置右边的选择器是多选的
        rightListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        // Toggles the tapped city in selectedText in step with the row's check mark; for example,
        // with "P:A,B," tapping A leaves "P:B," and tapping C gives "P:A,B,C,".
        rightListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String city = cityNames.get(position);
                // With no colon, indexOf returns -1, so prefixEnd is 0 and the whole text counts
                // as the city part.
                int prefixEnd = selectedText.indexOf(":") + 1;
                // The leading comma lets the first city match the same ",name," pattern as the
                // others; ",A,B," holds ",A," just as it holds ",B,".
                String cities = "," + selectedText.substring(prefixEnd);
                if (cities.contains("," + city + ",")){
                    selectedText = selectedText.substring(0, prefixEnd) + cities.replace("," + city + ",", ",").substring(1);
                }else {
                    selectedText += cityNames.get(position)+",";
                }
                LogUtils.MyLogE("=============选择的省市:="+selectedText);
            }
        });
    }

    /**
     * Rebuilt on each province tap, which also clears the check marks shown in the right list.
     */
    private ArrayAdapter<String> adapter;//选择城市的 ListView 适配器

    private void setupProvinceList() {
        provinceAdapter = new ProvinceAdapter();
        leftListView.setAdapter(provinceAdapter);
        // 当点击左边选项时，显示右边对应的选择列表
        leftListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Switching province discards the cities picked under the previous one, in step
                // with the new adapter below.
                selectedText = provinceNames.get(position)+":";
                provinceAdapter.setSelectedPosition(position);
                loadCities(position);

                rightListView.setVisibility(View.VISIBLE);
                adapter = new ArrayAdapter<String>(CustomThree2Activity.this, android.R.layout.simple_list_item_multiple_choice, cityNames);
                rightListView.setAdapter(adapter);
            }
        });
    }


    private ProvinceAdapter provinceAdapter;

    class ProvinceAdapter extends BaseAdapter {
        /**
         * -1 means no row is highlighted before the first tap.
         */
        int selectedPosition = -1;

        public void setSelectedPosition(int position) {
            // Redraws only when the selection really changes, so tapping the highlighted province
            // again does not refresh the list.
            if (position != selectedPosition) {
                selectedPosition = position;
                notifyDataSetChanged();
            }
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
            ViewHolder holder;
            // Rows are recycled, and the ViewHolder stored as the view's tag saves the
            // findViewById lookup on reuse.
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.twolistviewitem, null);
                holder = new ViewHolder();
                holder.label = convertView.findViewById(R.id.twolistviewitem);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            if (position >= 0) {
                // The background is set on every bind, because a recycled view keeps the colour of
                // the row it showed before.
                if (selectedPosition == position) {
                    convertView.setBackgroundColor(Color.WHITE);
                } else {
                    convertView.setBackgroundColor(getResources().getColor(R.color.color_gray));
                }
            }
            holder.label.setText(provinceNames.get(position));
            return convertView;
        }

        class ViewHolder {
            TextView label;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backTo:
                finish();
                break;
            case R.id.preview:
                // The text after the colon must not be empty; with no province chosen, indexOf
                // returns -1 and the whole empty text is tested, which also shows the prompt.
                if (selectedText.substring(selectedText.indexOf(":")+1).length()==0){
                    ToastUtils.set(CustomThree2Activity.this,"请选择接单城市");
                    return;
                }
                Intent intent = new Intent();
                // Drops the trailing comma, so "P:A,B," becomes "P:A,B".
                selectedText = selectedText.substring(0,selectedText.length()-1);
                intent.putExtra(CustomMadeMyRequireActivity.CUSTOM_THREE,selectedText);
                setResult(CustomMadeMyRequireActivity.RETURN_CODE_THREE,intent);
                finish();
                break;
        }
    }
}
