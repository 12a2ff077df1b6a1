/*
 * Shows the second level of a skill tree as a read-only vertical list. initView takes the title
 * and a parent node id from the launching Intent and attaches an empty TwiceSkillAdapter.
 * buildData fetches the engineer's skills under that node and hands the parsed list to the adapter
 * on success. The screen also adds itself to ActivityCollector's short list, the list that
 * PersonGoodskillsThirdActivity clears with finishShortAll after a successful save or delete.
 */
package com.zalneno.dcone.engineer.activity.mine;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zalneno.dcone.engineer.Bean.PersonGoodskillsTwiceBean;
import com.zalneno.dcone.engineer.Global.Global;
import com.zalneno.dcone.engineer.R;
import com.zalneno.dcone.engineer.adapter2.TwiceSkillAdapter;
import com.zalneno.dcone.engineer.achuanxin.AllApplication;
import com.zalneno.dcone.engineer.activity.abmain.AbsBaseActivity;
import com.zalneno.dcone.engineer.utils.ActivityCollector;
import com.zalneno.dcone.engineer.utils.ShareUtils;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonGoodskillsTwiceActivity extends AbsBaseActivity {

    private TwiceSkillAdapter adapter;
    @Override
    protected int setLayout() {
        return R.layout.activity_person_goodskillstwice;
    }

    @Override
    protected void initView() {
        super.initView();
        Intent intent = getIntent();
        String value = intent.getStringExtra("value");
        String skillTreeId = intent.getStringExtra("skillTreeId");
        setTabBackVisible(true);
        // The empty-string append turns a missing "value" extra into the text "null" rather than
        // passing null.
        setTabTitleText(value + "");
        RecyclerView  rvTwist= (android.support.v7.widget.RecyclerView) byView(R.id.activity_person_goodskillstwice_rl);
        rvTwist.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        adapter = new TwiceSkillAdapter(this);
        // The fetch is asynchronous, so the adapter is set before any data arrives and is filled
        // later in onResponse.
        buildData(skillTreeId);
        rvTwist.setAdapter(adapter);
        // Joining the short list lets a later finishShortAll call from the third-level screen
        // reach this one as well.
        ActivityCollector.addShortActivity(activity);

    }

    @Override
    protected void initDatas() {

    }

    private void buildData(String skillTreeId) {
        String user_token = ShareUtils.getString(this, Global.USER_ID, null);
        String tok = ShareUtils.getString(this, Global.ACCESS_TOKEN, null);
        OkHttpUtils.get().url(Global.SERVER_URL + "/server/skill/engineerMasterySkill").addParams(Global.USER_ID,
                user_token).addParams(Global.PARENTNODE_ID, skillTreeId)
                .addHeader(Global.ACCESS_TOKEN, tok).addHeader(Global.CONTENT_TYPE,Global.APPLICATION_JSON)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                AllApplication.handleRequestError(e.getMessage(), activity);
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject object = new JSONObject(response);
                    String res = object.optString(Global.RESULT);
                    // Only a success result is parsed; other results and JSON errors leave the
                    // list empty.
                    if (res.equals(Global.SUCCESS)) {
                        Gson mapper = new Gson();
                        PersonGoodskillsTwiceBean o = mapper.fromJson(response, PersonGoodskillsTwiceBean.class);
                        // The list is kept only inside the adapter; this activity does not hold it
                        // for later use.
                        List<PersonGoodskillsTwiceBean.BodyBean.SkillTreeNodeListBean> bean = o.getBody().getSkillTreeNodeList();
                        adapter.setSkills(bean);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

}
