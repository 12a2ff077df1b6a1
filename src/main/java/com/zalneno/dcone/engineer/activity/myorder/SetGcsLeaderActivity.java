/*
 * Lets the user pick one engineer as team leader for a ticket and sends that choice, with the full
 * set of assigned engineers, to the server. initView builds one radio button per checked engineer
 * from the serialized "assignBean" extra, collects their employee ids into a comma list, and maps
 * login names to employee ids. An engineer already flagged as leader is checked while the buttons
 * are built; later changes go through the group listener, which turns the selected label back into
 * an employee id in leaderId. On success, submitLeader finishes every activity registered in
 * ActivityCollector's short list, this one included.
 */
package com.zalneno.dcone.engineer.activity.myorder;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.ArrayMap;
import android.util.Log;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zalneno.dcone.engineer.Bean.order.EngineerBean;
import com.zalneno.dcone.engineer.Bean.order.EngineerList;
import com.zalneno.dcone.engineer.Global.Global;
import com.zalneno.dcone.engineer.R;
import com.zalneno.dcone.engineer.achuanxin.AllApplication;
import com.zalneno.dcone.engineer.activity.abmain.AbsBaseActivity;
import com.zalneno.dcone.engineer.utils.ActivityCollector;
import com.zalneno.dcone.engineer.utils.ShareUtils;
import com.zalneno.dcone.engineer.utils.ToastUtils;
import com.hyphenate.util.DensityUtil;

import okhttp3.Call;
import okhttp3.MediaType;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

public class SetGcsLeaderActivity extends AbsBaseActivity {
    private RadioGroup employeeRadioGroup;
    private RadioButton radioButton;
    /**
     * Gets "id," appended for each checked engineer, and is trimmed into employeeIds.
     */
    private StringBuffer employeeIdBuffer=new StringBuffer();
    private String employeeIds;
    private String ticketId;
    /**
     * Maps login name to employee id; a repeated login name keeps the last id.
     */
    private Map<String ,String > loginIdMap;
    private String leaderId;//眼下设置的工程师领队的id
    private TextView commitView;
    private String status;

    @Override
    protected int setLayout() {
        return R.layout.activity_set_gcsleader;
    }

    @Override
    protected void initDatas() {
    }
    @Override
    protected void initView() {
        super.initView();
        // Registered so that finishShortAll after a successful submit closes this screen together
        // with the others in that group.
        ActivityCollector.addShortActivity(SetGcsLeaderActivity.this);

        employeeRadioGroup = (RadioGroup)byView(R.id.activity_set_gcsleader_radiogroup);
        commitView=(TextView)byView(R.id.activity_set_gcsleader_commitTv);
        commitView.setOnClickListener(this);


        //设置title
        setTabTitleText("设置领队");
        setTabBackVisible(true);
        //设置提交
        mTabRightText.setText("提交");
        mTabRightText.setTextColor(getResources().getColor(R.color.achievement_color));
        mTabRightText.setOnClickListener(this);

        Bundle bundle=this.getIntent().getExtras();
        // The extras must be present; a missing "assignBean" skips button building and leaves
        // employeeIds null.
        EngineerList engineerList=(EngineerList)bundle.getSerializable("assignBean");
        ticketId=bundle.getString(Global.TICKET_ID);
        status=bundle.getString("status");
        loginIdMap=new HashMap<>();


        // Clears any children declared in the layout so only the generated buttons remain.
        employeeRadioGroup.removeAllViews();
        Log.d("==SetGcsLeaderActivity","radioGroup.getChildCount():"+employeeRadioGroup.getChildCount());

        if (engineerList!=null){
            for (int i = 0; i < engineerList.getBody().size(); i++) {
                EngineerBean body = engineerList.getBody().get(i);
                if (body.isChecked()){
                    radioButton = new RadioButton(this);
                    RadioGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(this,35));
                    radioButton.setLayoutParams(layoutParams);
                    // The label is accountId:loginName, and the listener recovers the login name
                    // from the text after the first colon, so the account id must not contain a
                    // colon for the lookup to find the name.
                    radioButton.setText(body.getAccountId()+":"+body.getLoginName());
                    employeeRadioGroup.addView(radioButton);
                    employeeIdBuffer.append(body.getEmployeeId()+",");
                    loginIdMap.put(body.getLoginName(),body.getEmployeeId());
                    Drawable drawable=getResources().getDrawable(R.drawable.seleter_caption);
                    //按图片原始尺寸设置边界
                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                    //设置drawableRight为drawable
                    radioButton.setCompoundDrawables(null, null, drawable, null);
                    // Checked before the listener is attached, so leaderId is set here directly;
                    // if several engineers are flagged, the last one wins both in the group and in
                    // leaderId.
                    if (body.getSetTeamLeader()!=null&& body.getSetTeamLeader().equals("true")){
                        radioButton.setChecked(true);
                        leaderId =body.getEmployeeId();
                    }
                }
            }
            // Drops the trailing comma, so "e1,e2," becomes "e1,e2"; if no engineer is checked,
            // the result is an empty string.
            if (!employeeIdBuffer.toString().equals("")){
                employeeIds = employeeIdBuffer.toString().substring(0, employeeIdBuffer.length() - 1);
            }else{
                employeeIds ="";
            }

        }
        employeeRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
               // The buttons have no ids of their own; RadioGroup gives them generated ids when
               // they are added, and findViewById resolves those here. For example, "7:eng01"
               // yields "eng01" and then its employee id.
               RadioButton choosedBtn=findViewById(checkedId);
                String loginName=choosedBtn.getText().toString();
                int startStr=loginName.indexOf(":");
                String loginId=loginName.substring(startStr+1,loginName.length());
                String employeeId=loginIdMap.get(loginId);
                leaderId=employeeId;
            }
        });
    }

    //设置领队
    private void submitLeader(){
        // Posts employeeIds, leaderId and ticketId as JSON; leaderId is null if no button was ever
        // checked.
        final String accessToken= ShareUtils.getString(this,Global.ACCESS_TOKEN,null);
        String requestUrl=Global.SERVER_URL + "/server/enterprise/allotLeaderEmployee";
        Map<String,Object> requestBody=new ArrayMap<>();
        requestBody.put("employeeIds",employeeIds);
        requestBody.put(Global.EMPLOYEEID,leaderId);
        requestBody.put(Global.TICKET_ID,ticketId);
        JSONObject jsonObject=new JSONObject(requestBody);
        OkHttpUtils.postString().url(requestUrl)
                .content(jsonObject.toString())
                .addHeader(Global.ACCESS_TOKEN, accessToken)
                .mediaType(MediaType.parse("application/json"))
                .build().execute(new StringCallback() {
            @Override
            public void onResponse(String response, int i) {
                try {
                    JSONObject object = new JSONObject(response);
                    String result = object.optString(Global.RESULT);
                    String code = object.optString(Global.CODE);
                    if (result.equals(Global.SUCCESS)){
                        ActivityCollector.finishShortAll();
                    }else {
                        // Code "-3" gets a prompt to pick a leader; other failure codes show
                        // nothing.
                        if (code.equals("-3")){
                            ToastUtils.setCenter(SetGcsLeaderActivity.this,"请选择一个工程师领队");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Call call, Exception e, int i) {
                AllApplication.handleRequestError(e.getMessage(),activity);
            }
        });
    }


    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()){
            case R.id.menu_flowTv:
            // The toolbar control and the commit text both submit.
            case R.id.activity_set_gcsleader_commitTv:
                submitLeader();
                break;
            default:
                break;
        }
    }

    /**
     * Empty and without a super call, so nothing is written to outState.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {

    }
    @Override
    protected void onPause() {
        super.onPause();
    }
}
