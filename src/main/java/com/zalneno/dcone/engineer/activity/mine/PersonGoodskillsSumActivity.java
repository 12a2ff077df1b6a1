/*
 * Shows the engineer's mastered skills as a summary list and offers a button that switches to the
 * skill tree screen. All setup happens in initView: the title, a back arrow that finishes the
 * screen, the list with SkillSumAdapter, the token read and then the request; initDatas is empty.
 * A successful reply's body list is handed to the adapter. The change button opens
 * PersonGoodskillsFirstActivity and closes this screen.
 */
package com.zalneno.dcone.engineer.activity.mine;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zalneno.dcone.engineer.Bean.PersonGoodskillsSumBean;
import com.zalneno.dcone.engineer.Global.Global;
import com.zalneno.dcone.engineer.R;
import com.zalneno.dcone.engineer.adapter2.SkillSumAdapter;
import com.zalneno.dcone.engineer.achuanxin.AllApplication;
import com.zalneno.dcone.engineer.activity.abmain.AbsBaseActivity;
import com.zalneno.dcone.engineer.utils.ShareUtils;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 擅长技术
 */
public class PersonGoodskillsSumActivity extends AbsBaseActivity {
    private SkillSumAdapter adapter;
    private TextView changeTv ;
    /**
     * Read in initView right before buildDatas, which sends it as the only credential.
     */
    private String mToken ;

    /**
     * The request has no query parameters, only the token and content-type headers.
     */
    private void buildDatas(){
        OkHttpUtils
                .get()
                .url(Global.SERVER_URL + "/server/skill/masterySkillList")
                .addHeader(Global.ACCESS_TOKEN, mToken)
                .addHeader(Global.CONTENT_TYPE,Global.APPLICATION_JSON)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        AllApplication.handleRequestError(e.getMessage(),PersonGoodskillsSumActivity.this.activity);
                    }

                    @Override
                    public void onResponse(String s, int i) {
                        try {
                            JSONObject object = new JSONObject(s);
                            if (object.optString(Global.RESULT).equals(Global.SUCCESS)){
                                // Parses the full reply; the body is a plain list of summary
                                // entries passed straight to setSums.
                                PersonGoodskillsSumBean bean = new Gson().fromJson(s, PersonGoodskillsSumBean.class);
                                List<PersonGoodskillsSumBean.BodyBean> list = bean.getBody();
                                adapter.setSums(list);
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

    @Override
    protected void initView() {
        super.initView();

        // 设置标题
        setTabTitleText("擅长技术");
        // 显示返回键
        mUnIvBack.setVisibility(View.VISIBLE);
        mUnIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        RecyclerView sumRl = (RecyclerView) byView(R.id.activity_person_goodskillssum_rl);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        changeTv = (TextView) byView(R.id.activity_person_goodskillssum_changeBtn);
        // 设置管理器
        sumRl.setLayoutManager(layoutManager);
        // Must be assigned before buildDatas on the next lines, or the header would be sent with
        // null.
        mToken = ShareUtils.getString(this,Global.ACCESS_TOKEN,null);
        adapter = new SkillSumAdapter(this);
        // The adapter is created just before this call, so setSums in the reply callback always
        // has a target.
        buildDatas();
        // 设置适配器
        sumRl.setAdapter(adapter);

        // Routes the change button through this activity's onClick below.
        changeTv.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.activity_person_goodskillssum_changeBtn:
                goTo(this, PersonGoodskillsFirstActivity.class);
                // Finishing right after the switch means this summary screen is not left
                // underneath the skill tree screen.
                finish();
                break;
        }
    }

    /**
     * 设置该布局文件
     */
    @Override
    protected int setLayout() {
        return R.layout.activity_person_goodskillssum;
    }
}
