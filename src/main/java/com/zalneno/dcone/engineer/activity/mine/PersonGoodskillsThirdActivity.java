/*
 * Shows the third level of a skill tree and saves the engineer's picks from it. initView reads the
 * title and the parent node id ("skillTree") from the launching Intent, then starts an async load
 * with buildData. That load replaces the shared bean list and gives it to SkillTreeAdapter2. The
 * right tab button labelled "保存" calls commitData. commitData turns each item with setChoose "1"
 * into a JSON object and calls saveDatas, or calls deleteDatas when none is chosen. On a success
 * result, either call opens PersonGoodskillsSumActivity and calls
 * ActivityCollector.finishShortAll.
 */
package com.zalneno.dcone.engineer.activity.mine;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.zalneno.dcone.engineer.Bean.PersonGoodskillThirdBean;
import com.zalneno.dcone.engineer.Global.Global;
import com.zalneno.dcone.engineer.R;
import com.zalneno.dcone.engineer.adapter2.SkillTreeAdapter2;
import com.zalneno.dcone.engineer.achuanxin.AllApplication;
import com.zalneno.dcone.engineer.activity.abmain.AbsBaseActivity;
import com.zalneno.dcone.engineer.utils.ActivityCollector;
import com.zalneno.dcone.engineer.utils.GoodThirdSkillRecycler;
import com.zalneno.dcone.engineer.utils.ShareUtils;
import com.zalneno.dcone.engineer.utils.ToastUtils;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;
import okhttp3.MediaType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonGoodskillsThirdActivity extends AbsBaseActivity {

    private SkillTreeAdapter2 adapter;
    /**
     * Starts as an empty list, so commitData returns at once until buildData's response has
     * arrived and replaced this list.
     */
    private List<PersonGoodskillThirdBean.BodyBean.SkillTreeNodeListBean> bean = new ArrayList<>();
    /**
     * Parent node id from the Intent; buildData uses it to load the child nodes, and deleteDatas
     * sends it as the node whose skills are removed.
     */
    private String skilltree;

    @Override
    protected int setLayout() {
        return R.layout.activity_person_goodskillsthird;
    }

    @Override
    protected void initView() {
        super.initView();
        Intent intent = getIntent();
        String value = intent.getStringExtra("value");
        skilltree = intent.getStringExtra("skillTree");
        setTabBackVisible(true);
        setTabTitleText(value);
        GoodThirdSkillRecycler activityPersonGoodskillsthirdRl = (GoodThirdSkillRecycler) byView(R.id.activity_person_goodskillsthirdRl);
        // This layout manager never reports vertical scrollability, so the list cannot scroll
        // itself.
        activityPersonGoodskillsthirdRl.setLayoutManager(new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        adapter = new SkillTreeAdapter2(this);
        // The request is asynchronous, so the adapter is attached empty and only gets its rows
        // later, through setSkills in the callback.
        buildData(skilltree);
        activityPersonGoodskillsthirdRl.setAdapter(adapter);
        mTabRightText.setText("保存");
        // Registers this screen in ActivityCollector's short list; save and delete both call
        // finishShortAll on success.
        ActivityCollector.addShortActivity(activity);
        mTabRightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commitData();
            }
        });
    }

    //保存数据
    private void commitData() {
        List<String> list = new ArrayList<>();
        // One map is reused for every chosen item and cleared per item, so an earlier item's
        // selfThirdValue cannot leak into a later one.
        Map<String,String > map = new HashMap<>();
        String access_token = ShareUtils.getString(this, Global.ACCESS_TOKEN, null);
        // Nothing loaded yet (or an empty response list): neither save nor delete is sent.
        if(bean.isEmpty()){
            return;
        }
        for(int i=0;i<bean.size();i++){
            String setChoose = bean.get(i).getSetChoose();
            if(setChoose!=null){
                // Only items whose setChoose is exactly "1" are sent; a null or any other value
                // counts as not chosen.
                if(setChoose.equals("1")){
                    map.clear();
                    map.put("skillTreeNodeId", bean.get(i).getSetskillTreeNodeId());
                    if(bean.get(i).getSetOtherContent()!=null){
                        // Other content made only of spaces stops the whole save with a toast,
                        // even if other items are valid; non-blank text is sent untrimmed.
                        if(bean.get(i).getSetOtherContent().toString().trim().equals("")){
                            ToastUtils.setCenter(this, "其他内容不能只输入空格哦");
                            return;
                        }
                        map.put("selfThirdValue",bean.get(i).getSetOtherContent());
                    }
                    // Each choice is stored as a JSON string. If nodes "a" and "b" are chosen,
                    // list.toString() in saveDatas gives "[{"skillTreeNodeId":"a"},
                    // {"skillTreeNodeId":"b"}]", which is a JSON array body.
                    list.add(new JSONObject(map).toString());
                }
            }
        }
        // An empty selection is treated as clearing this node's skills, so unticking everything
        // and saving calls the delete endpoint.
        if(list.size() > 0 ){
            //保存
            saveDatas(list, access_token);
        }else {
            //删除
            deleteDatas(access_token);
        }

    }

    //如果什么都不选则执行删除操作
    private void deleteDatas(String access_token) {
        // The GET sends the parent node id from the Intent, not a list of ids, so every skill
        // under that node is targeted.
        OkHttpUtils.get().url(Global.SERVER_URL + "/server/skill/deleteSkill").addParams(Global.PARENTNODE_ID,skilltree).addHeader(Global.ACCESS_TOKEN, access_token)
                .addHeader(Global.CONTENT_TYPE, Global.APPLICATION_JSON).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                AllApplication.handleRequestError(e.getMessage(), activity);

            }
            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject res = new JSONObject(response);
                    String result = res.optString(Global.RESULT);
                    // Any result other than success is ignored silently, and the screen stays
                    // open.
                    if(result.equals(Global.SUCCESS)){
                        goTo(PersonGoodskillsThirdActivity.this, PersonGoodskillsSumActivity.class);
                        ActivityCollector.finishShortAll();

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    //如果有选择按照格式保存
    private void saveDatas(List<String> list, String access_token) {
        // The body is the list's toString, not a serialized list of strings: the elements are
        // already JSON text, so the brackets and commas form one JSON array.
        OkHttpUtils.postString().url(Global.SERVER_URL + "/server/skill/saveSkill").content(list.toString()).addHeader(Global.ACCESS_TOKEN,access_token)
                .mediaType(MediaType.parse("application/json")).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                AllApplication.handleRequestError(e.getMessage(), activity);
            }
            @Override
            public void onResponse(String response, int id) {
                try {
                JSONObject res = new JSONObject(response);
                String result = res.optString(Global.RESULT);
                if(result.equals(Global.SUCCESS)){
                    goTo(PersonGoodskillsThirdActivity.this, PersonGoodskillsSumActivity.class);
                    ActivityCollector.finishShortAll();

                }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void initDatas() {

    }

    /**
     * Loads the child nodes of the given parent for the stored user id, with the stored access
     * token as a header.
     */
    private void buildData(String skilltree) {
        String user_token = ShareUtils.getString(this, Global.USER_ID, null);
        String tok = ShareUtils.getString(this, Global.ACCESS_TOKEN, null);
        OkHttpUtils.get().url(Global.SERVER_URL + "/server/skill/engineerMasterySkill").addParams(Global.USER_ID,
                user_token).addParams(Global.PARENTNODE_ID, skilltree)
                .addHeader(Global.ACCESS_TOKEN, tok).addHeader(Global.CONTENT_TYPE,Global.APPLICATION_JSON).build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        AllApplication.handleRequestError(e.getMessage(), activity);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject object = new JSONObject(response);
                            String res = object.optString(Global.RESULT);
                            if (res.equals(Global.SUCCESS)) {
                                Gson mapper = new Gson();
                                PersonGoodskillThirdBean o = mapper.fromJson(response, PersonGoodskillThirdBean.class);
                                // The field is replaced by the parsed list, and that same instance
                                // goes to the adapter, so commitData reads the very objects the
                                // adapter shows.
                                bean = o.getBody().getSkillTreeNodeList();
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
