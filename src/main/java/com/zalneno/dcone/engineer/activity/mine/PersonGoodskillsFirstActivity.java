/*
 * Fetches the skill tree nodes under the node "root" for the stored user and shows them in a
 * vertical RecyclerView through SkillTreeAdapter. initView sets the title, the back button, the
 * list and the adapter, and registers the activity with ActivityCollector. initDatas then reads
 * the user id and token, starts the request and attaches the adapter. initDatas uses firstRl and
 * adapter, so it depends on initView having run first. The reply's node list reaches the adapter
 * only when the result is success.
 */
package com.zalneno.dcone.engineer.activity.mine;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import com.zalneno.dcone.engineer.Bean.PersonGoodskillsFirstBean;
import com.zalneno.dcone.engineer.Global.Global;
import com.zalneno.dcone.engineer.R;
import com.zalneno.dcone.engineer.adapter2.SkillTreeAdapter;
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

public class PersonGoodskillsFirstActivity extends AbsBaseActivity {


    private RecyclerView firstRl;

    private SkillTreeAdapter adapter;

    /**
     * Requests only the children of the node "root"; the reply list is passed to the adapter with
     * setSkills.
     */
    private void buildData(String uId,String accessToken) {

        OkHttpUtils
                .get()
                .url(Global.SERVER_URL + "/server/skill/engineerMasterySkill")
                .addParams(Global.USER_ID, uId)
                .addParams(Global.PARENTNODE_ID, "root")
                .addHeader(Global.ACCESS_TOKEN,accessToken)
                .addHeader(Global.CONTENT_TYPE,Global.APPLICATION_JSON)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        AllApplication.handleRequestError(e.getMessage(),PersonGoodskillsFirstActivity.this.activity);
                    }

                    @Override
                    public void onResponse(String s, int i) {
                        Log.d("JNYJLB",s);
                        try {
                            JSONObject object = new JSONObject(s);
                            if (object.optString(Global.RESULT).equals(Global.SUCCESS)){
                                // Parses the whole reply rather than the body field, so the bean
                                // mirrors the full result/body envelope.
                                PersonGoodskillsFirstBean bean = new Gson().fromJson(s, PersonGoodskillsFirstBean.class);
                                List<PersonGoodskillsFirstBean.BodyBean.SkillTreeNodeListBean> list = bean.getBody().getSkillTreeNodeList();
                                adapter.setSkills(list);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }



    @Override
    protected void initDatas() {
        String uid = ShareUtils.getString(this, Global.USER_ID,null);
        String accessToken = ShareUtils.getString(this,Global.ACCESS_TOKEN,null);
        buildData(uid,accessToken);
        // The adapter already exists from initView, so it can be attached before the reply
        // arrives; the rows appear once setSkills runs in the callback.
        firstRl.setAdapter(adapter);
    }

    @Override
    protected void initView() {
        super.initView();

        // 设置标题
        setTabTitleText("擅长技术");
        // 显示返回键
        setTabBackVisible(true);

        firstRl = (RecyclerView) byView(R.id.activity_person_goodskillsfirst_rl);
        //创建默认的线性LayoutManager
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false);
        firstRl.setLayoutManager(mLayoutManager);

        adapter = new SkillTreeAdapter(this);

        // Registers this screen in ActivityCollector's short-activity list.
        ActivityCollector.addShortActivity(activity);
    }

    @Override
    public void onClick(View v) {
        // Adds nothing to the base handling; the back button comes from setTabBackVisible in
        // initView.
        super.onClick(v);
    }


    @Override
    protected int setLayout() {
        return R.layout.activity_person_goodskillsfirst;
    }


}
