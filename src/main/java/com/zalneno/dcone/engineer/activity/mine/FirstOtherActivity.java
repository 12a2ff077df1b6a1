/*
 * Edits a custom "other" skill entry with three free-text fields: service category, service type
 * and product brand. It belongs to one skill-tree node whose id arrives as the "skillTreeId"
 * intent extra. buildDatas loads any saved values for that node into the fields and shows the
 * clear button only when a first value exists. The title bar's right text validates the fields and
 * saves all three. The commit button instead sends only the node id, which the code's own comment
 * describes as clearing the custom skill. Either save, on success, opens the skills summary and
 * closes every activity registered in the ActivityCollector short list, including this one.
 */
package com.zalneno.dcone.engineer.activity.mine;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.zalneno.dcone.engineer.Global.Global;
import com.zalneno.dcone.engineer.R;
import com.zalneno.dcone.engineer.achuanxin.AllApplication;
import com.zalneno.dcone.engineer.activity.abmain.AbsBaseActivity;
import com.zalneno.dcone.engineer.utils.ActivityCollector;
import com.zalneno.dcone.engineer.utils.ShareUtils;
import com.zalneno.dcone.engineer.utils.ToastUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import com.google.gson.Gson;

import okhttp3.Call;
import okhttp3.MediaType;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FirstOtherActivity extends AbsBaseActivity {

    private Button commitBtn;
    private EditText typeEd;
    private EditText formEd;
    private EditText brandEd;
    /**
     * Read once in initView and sent as the access-token header on all three requests.
     */
    private String mToken;
    /**
     * Node id taken from the intent in initDatas. It is the query parameter for loading and the
     * key in both save bodies.
     */
    private String skillTreeNodeId;

    @Override
    protected int setLayout() {
        return R.layout.activity_first_other;
    }

    @Override
    protected void initView() {
        super.initView();

        setTabTitleText("其他");
        setTabBackVisible(true);

        // The tab's right text is repurposed as "保存" (save). Its click listener is attached in
        // initDatas, not here.
        mTabRightText.setText("保存");

        typeEd = (EditText) byView(R.id.activity_first_other_typoeEd);
        formEd = (EditText) byView(R.id.activity_first_other_formEd);
        brandEd = (EditText) byView(R.id.activity_first_other_brandEd);

        commitBtn = (Button) byView(R.id.activity_first_other_btn);

        mToken = ShareUtils.getString(FirstOtherActivity.this, Global.ACCESS_TOKEN, null);


        // Routed to this class's onClick, where the button id triggers deleteCommitData.
        commitBtn.setOnClickListener(this);

        // Sets the first visibility of the clear button from the stored skill flag. Any value
        // other than "0" or "1" leaves the layout default. buildDatas can change it again once its
        // reply arrives.
        final String isSkill = ShareUtils.getString(this, Global.IS_SKILL_SET, null);


        if (isSkill != null && isSkill.equals("0")) {
            commitBtn.setVisibility(View.GONE);
        } else if (isSkill != null && isSkill.equals("1")) {
            commitBtn.setVisibility(View.VISIBLE);
        }

        // Registers this screen so that ActivityCollector.finishShortAll after a save closes it
        // together with the other registered screens.
        ActivityCollector.addShortActivity(activity);
    }

    @Override
    protected void initDatas() {
        // Must be read before buildDatas, because the load request sends this id.
        skillTreeNodeId = getIntent().getStringExtra("skillTreeId");

        buildDatas();

        // Checks run in order and stop at the first failure, each showing its own centered toast.
        // The empty checks use trimmed text, while the 20-character limits use raw length. For
        // example, "  abc  " has length 7 and passes. The brand field has no length limit.
        mTabRightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (TextUtils.isEmpty(typeEd.getText().toString().trim())) {
                    ToastUtils.setCenter(FirstOtherActivity.this,"请输入服务分类");
                } else if (TextUtils.isEmpty(formEd.getText().toString().trim())) {
                    ToastUtils.setCenter(FirstOtherActivity.this,"请输入服务类型");
                } else if (TextUtils.isEmpty(brandEd.getText().toString().trim())) {
                    ToastUtils.setCenter(FirstOtherActivity.this,"请输入产品品牌");
                } else if (typeEd.getText().toString().length() > 20) {
                    ToastUtils.setCenter(FirstOtherActivity.this,"服务分类限20字符");
                } else if (formEd.getText().toString().length() > 20) {
                    ToastUtils.setCenter(FirstOtherActivity.this,"服务类型限20字符");
                } else {

                    commitData(skillTreeNodeId);
                }
            }
        });

    }

    /**
     * Loads this node's saved custom values. Because the reply arrives later, the button
     * visibility and field text it sets override whatever initView set.
     */
    private void buildDatas() {
        com.zhy.http.okhttp.OkHttpUtils.get().url(Global.SERVER_URL + "/server/skill/customSkill")
                .addParams(Global.SKILLTREE_NODE_ID, skillTreeNodeId)
                .addHeader(Global.ACCESS_TOKEN, mToken)
                .addHeader(Global.CONTENT_TYPE, Global.APPLICATION_JSON)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call request, Exception e, int id) {
                        AllApplication.handleRequestError(e.getMessage(), activity);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String result = jsonObject.optString(Global.RESULT);

                            // The result is read from a plain JSONObject first. Only on success is
                            // the same response string parsed again by Gson into FirstOtherBean.
                            if (result.equals(Global.SUCCESS)) {
                                FirstOtherBean firstOtherBean = new Gson().fromJson(response, FirstOtherBean.class);

                                String selfFirstValue = firstOtherBean.getBody().getSelfFirstValue();
                                String selfSecondValue = firstOtherBean.getBody().getSelfSecondValue();
                                String selfThirdValue = firstOtherBean.getBody().getSelfThirdValue();

                                // The clear button appears only when a first value is already
                                // saved, so a node with nothing saved hides it.
                                if (firstOtherBean.getBody().getSelfFirstValue() != null) {
                                    commitBtn.setVisibility(View.VISIBLE);
                                } else {
                                    commitBtn.setVisibility(View.GONE);
                                }

                                // A missing value makes setText receive null, which shows an empty
                                // field.
                                typeEd.setText(selfFirstValue);

                                formEd.setText(selfSecondValue);
                                brandEd.setText(selfThirdValue);


                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Sends all three fields untrimmed, together with the node id, as a JSON body. Validation has
     * already ensured that none of them is blank.
     */
    private void commitData(String skillTreeNodeId) {
        Map<String, String> map = new HashMap<>();
        map.put(Global.SKILLTREE_NODE_ID, skillTreeNodeId);
        map.put(Global.SELF_FIRSTVALUE, typeEd.getText().toString());
        map.put(Global.SELF_SECONDVALUE, formEd.getText().toString());
        map.put(Global.SELF_THIRD_VALUE, brandEd.getText().toString());
        final JSONObject jsonObject = new JSONObject(map);


                    com.zhy.http.okhttp.OkHttpUtils.postString().url(Global.SERVER_URL + "/server/skill/saveCustomSkill")
                            .content(jsonObject.toString())
                            .addHeader(Global.ACCESS_TOKEN, mToken)
                            .mediaType(MediaType.parse("application/json"))
                            .build()
                            .execute(new StringCallback() {
                                @Override
                                public void onError(Call request, Exception e, int id) {
                                    AllApplication.handleRequestError(e.getMessage(), activity);
                                }

                                @Override
                                public void onResponse(String response, int id) {
                                    try {
                                        JSONObject jsonObject1 = new JSONObject(response);
                                        String result1 = jsonObject1.optString(Global.RESULT);
                                        if (result1.equals(Global.SUCCESS)) {
                                            // Opens the summary first and then closes the
                                            // registered short-list screens. A failed result
                                            // leaves the user on this screen with no message.
                                            goTo(FirstOtherActivity.this, PersonGoodskillsSumActivity.class);
                                            ActivityCollector.finishShortAll();

                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
    }


    // 只提交节点ID，清空自定义技能
    private void deleteCommitData() {
        // Same endpoint as commitData, but the body carries only the node id and none of the three
        // value keys.
        Map<String, String> map1 = new HashMap<>();
        map1.put(Global.SKILLTREE_NODE_ID, skillTreeNodeId);
        final JSONObject jsonObject1 = new JSONObject(map1);

        com.zhy.http.okhttp.OkHttpUtils.postString().url(Global.SERVER_URL + "/server/skill/saveCustomSkill")
                .content(jsonObject1.toString())
                .addHeader(Global.ACCESS_TOKEN, mToken)
                .mediaType(MediaType.parse("application/json"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call request, Exception e, int id) {
                        AllApplication.handleRequestError(e.getMessage(), activity);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String result = jsonObject.optString(Global.RESULT);
                            if (result.equals(Global.SUCCESS)) {
                                // Success handling matches commitData: the summary opens and all
                                // registered short-list screens, this one included, are closed.
                                goTo(FirstOtherActivity.this, PersonGoodskillsSumActivity.class);
                                ActivityCollector.finishShortAll();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // super.onClick runs first so the base class still handles its own ids. Only the commit
        // button id is handled here.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.activity_first_other_btn:
                deleteCommitData();
                break;
        }
    }

    /**
     * Gson model for the whole load response. buildDatas uses only body, after checking result
     * separately.
     */
    class FirstOtherBean {
        private BodyBean body;
        private String code;
        private String message;
        private String result;

        public BodyBean getBody() {
            return body;
        }

        public String getCode() {
            return code;
        }

        public String getMessage() {
            return message;
        }

        public String getResult() {
            return result;
        }

        public void setBody(BodyBean body) {
            this.body = body;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public void setResult(String result) {
            this.result = result;
        }

        /**
         * Saved custom values for one node. Any field missing from the reply stays null.
         */
        public class BodyBean {
            private String selfFirstValue;
            private String selfSecondValue;
            private String selfThirdValue;
            private String skillTreeNodeId;

            public String getSelfFirstValue() {
                return selfFirstValue;
            }

            public String getSelfSecondValue() {
                return selfSecondValue;
            }

            public String getSelfThirdValue() {
                return selfThirdValue;
            }

            public String getSkillTreeNodeId() {
                return skillTreeNodeId;
            }

            public void setSelfFirstValue(String selfFirstValue) {
                this.selfFirstValue = selfFirstValue;
            }

            public void setSelfSecondValue(String selfSecondValue) {
                this.selfSecondValue = selfSecondValue;
            }

            public void setSelfThirdValue(String selfThirdValue) {
                this.selfThirdValue = selfThirdValue;
            }

            public void setSkillTreeNodeId(String skillTreeNodeId) {
                this.skillTreeNodeId = skillTreeNodeId;
            }
        }
    }
}
