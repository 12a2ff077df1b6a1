/*
 * Lets the user pick areas of expertise from four checkboxes and hands the choice back to the
 * caller. Each box's listener copies its state into a boolean, and the save button builds a
 * space-separated label string from those booleans in a fixed order, then returns it as the
 * activity result with RETURN_CODE_ONE.
 */
package com.zalneno.dcone.engineer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalneno.dcone.engineer.R;
import com.zalneno.dcone.engineer.activity.mine.CustomMadeMyRequireActivity;

public class CustomOneActivity extends BaseActivity implements View.OnClickListener , CompoundButton.OnCheckedChangeListener {

    /**
     * These flags start false and change only through onCheckedChanged.
     */
    private boolean huasanChecked;
    private boolean sikeChecked;
    private boolean luyouqiChecked;
    private boolean jiaohuanjiChecked;
    private String selectedText = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_one);
        setupViews();
    }

    private void setupViews() {
        ImageView backTo = findViewById(R.id.backTo);
        TextView title = findViewById(R.id.allTitleName);
        TextView preview = findViewById(R.id.preview);

        CheckBox huasan = findViewById(R.id.huasan);
        CheckBox sike = findViewById(R.id.sike);
        CheckBox luyouqi = findViewById(R.id.luyouqi);
        CheckBox jiaohuanji = findViewById(R.id.jiaohuanji);

        huasan.setOnCheckedChangeListener(this);
        sike.setOnCheckedChangeListener(this);
        luyouqi.setOnCheckedChangeListener(this);
        jiaohuanji.setOnCheckedChangeListener(this);

        backTo.setVisibility(View.VISIBLE);
        backTo.setOnClickListener(this);
        title.setText("擅长领域");

        preview.setVisibility(View.VISIBLE);
        preview.setText("保存");
        preview.setOnClickListener(this);
    }


    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()){
            case R.id.huasan:
                huasanChecked = isChecked;
                break;
            case R.id.sike:
                sikeChecked = isChecked;
                break;
            case R.id.luyouqi:
                luyouqiChecked = isChecked;
                break;
            case R.id.jiaohuanji:
                jiaohuanjiChecked = isChecked;
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Created on every click, so each save starts from empty text.
        StringBuffer buffer = new StringBuffer();
        switch (v.getId()){
            case R.id.backTo:
                // Back finishes without setResult, so the caller receives RESULT_CANCELED.
                finish();
                break;
            case R.id.preview:
                // Labels are appended in the order of these checks, not the order in which boxes
                // were ticked; for example, sike and jiaohuanji ticked gives "思科 交换机", huasan
                // alone gives "华三 " with a trailing space, and nothing ticked leaves the text
                // empty.
                if(huasanChecked){
                    selectedText = buffer.append("华三 ").toString();
                }
                if (sikeChecked){
                    selectedText = buffer.append("思科 ").toString();
                }
                if (luyouqiChecked){
                    selectedText = buffer.append("路由器 ").toString();
                }
                if (jiaohuanjiChecked){
                    selectedText = buffer.append("交换机").toString();
                }
                Intent intent = new Intent();
                intent.putExtra(CustomMadeMyRequireActivity.CUSTOM_ONE,selectedText.toString());
                // The text goes back under the CUSTOM_ONE key with result code RETURN_CODE_ONE,
                // both defined by CustomMadeMyRequireActivity.
                setResult(CustomMadeMyRequireActivity.RETURN_CODE_ONE,intent);
                finish();
                break;
        }
    }
}
