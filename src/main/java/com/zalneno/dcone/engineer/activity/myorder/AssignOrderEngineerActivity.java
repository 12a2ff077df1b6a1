/*
 * Lets the user pick engineers for a ticket and carries that choice on to the next step. The
 * engineer list is fetched from the server using the ticket id and status taken from the launching
 * intent. Each EngineerBean is marked as a search match and as pre-checked, and the list is shown
 * through an AssignOrderAdapter. Typing in the search box re-marks the same beans and rebuilds the
 * adapter over them. The header "下一步" action sends the whole EngineerList, with ticket id and
 * status, to SetGcsLeaderActivity. mEngineerList stays null until a successful response arrives,
 * and the search and forward steps read it.
 */
package com.zalneno.dcone.engineer.activity.myorder;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.zalneno.dcone.engineer.Bean.order.EngineerBean;
import com.zalneno.dcone.engineer.Bean.order.EngineerList;
import com.zalneno.dcone.engineer.Global.Global;
import com.zalneno.dcone.engineer.R;
import com.zalneno.dcone.engineer.achuanxin.AllApplication;
import com.zalneno.dcone.engineer.activity.abmain.AbsBaseActivity;
import com.zalneno.dcone.engineer.adapter3.AssignOrderAdapter;
import com.zalneno.dcone.engineer.utils.ActivityCollector;
import com.zalneno.dcone.engineer.utils.MeasureListViewHeight;
import com.zalneno.dcone.engineer.utils.NetUtils;
import com.zalneno.dcone.engineer.utils.ShareUtils;
import com.zalneno.dcone.engineer.utils.ToastUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import com.google.gson.Gson;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：分派 -- 选择工程师页面
 */
public class AssignOrderEngineerActivity extends AbsBaseActivity
        implements Serializable {

    /**
     * Replaced by a new instance on every load and every search change, always wrapping the same
     * body list held by mEngineerList.
     */
    private AssignOrderAdapter adapter = null;
    /**
     * Null until loadEngineers gets a "success" response, so search edits made earlier are ignored
     * and goToSetLeader would pass null.
     */
    private EngineerList mEngineerList = null;
    /**
     * Read from the "ticketId" extra and passed to the server request, to each adapter and to the
     * next screen.
     */
    private String mTicketId = null;     // 工单ID
    private String mTicketStatus = null; // 工单状态
    private String employeeSum;

    // views ---------------------------------------------------------------------------------------
    private ListView mListView = null;
    private Button mBtnSubmit = null;
    private EditText seekEd;

    @Override
    protected int setLayout() {
        return R.layout.activity_assign_order_engineer;
    }

    @Override
    protected void initView() {
        super.initView();
        ActivityCollector.addShortActivity(this);
        mListView = byView(R.id.activity_assign_order_engineer_listview);
        mBtnSubmit = byView(R.id.activity_assign_order_engineer_submit);
        seekEd = byView(R.id.activity_assign_order_engineer_sousuoEd);
        // onClick below handles only the R.id.menu_flowTv case; any other view id falls through to
        // super.onClick.
        mBtnSubmit.setOnClickListener(this);
        seekEd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1,
                                      int i2) {
                // Guards filterEngineers, which reads mEngineerList.getBody() without its own null
                // check.
                if(mEngineerList != null) {
                    filterEngineers();
                }

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    @Override
    protected void initDatas() {
        setTabBackVisible(true);
        setTabTitleText("选择工程师");
        // The right header text is the "下一步" action; its click reaches onClick, which goes forward
        // on R.id.menu_flowTv.
        mTabRightText.setText("下一步");
        mTabRightText.setOnClickListener(this);

        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            // The list is loaded only when the intent carries extras; a missing key leaves
            // mTicketId or mTicketStatus null.
            if (bundle != null) {
                mTicketId = bundle.getString("ticketId");
                mTicketStatus = bundle.getString("status");

                // 加载工程师列表
                loadEngineers();
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {
            case R.id.menu_flowTv:  // 下一步
                goToSetLeader();
                break;
        }
    }

    // 加载工程师列表
    private void loadEngineers() {
        // 判断网络是否打开
        if (!NetUtils.isOpenNetwork(AssignOrderEngineerActivity.this)) {
            // With no network the method returns before the loading toast is shown, so nothing
            // needs dismissing.
            ToastUtils.showDialogToast(AssignOrderEngineerActivity.this,
                    R.string.net_error);
            return;
        }

        ToastUtils.showLoadingToast(this);

        // 获得部门ID和Token
        String departmentId = ShareUtils.getString(
                AssignOrderEngineerActivity.this, Global.DEPARTMENTID,
                null);
        String token = ShareUtils.getString(AssignOrderEngineerActivity.this,
                Global.ACCESS_TOKEN, null);

        // 加载数据
        OkHttpUtils
                .get()
                .url(Global.SERVER_URL + "/server/enterprise/employeeList")
                .addParams("departmentId", departmentId)
                .addParams("ticketId", mTicketId)
                .addHeader(Global.CONTENT_TYPE, Global.APPLICATION_JSON)
                .addHeader(Global.ACCESS_TOKEN, token).build()
                .execute(new StringCallback() {

                    @Override
                    public void onError(okhttp3.Call call, Exception e, int id) {
                        AllApplication.handleRequestError(e.getMessage(), AssignOrderEngineerActivity.this.activity);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        ToastUtils.dismissLoadingToast();
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // Any result other than "success" leaves mEngineerList and the list
                            // view unchanged.
                            if (jsonObject.optString("result")
                                    .equals("success")) {
                                Gson gson = new Gson();
                                // The whole response is parsed into EngineerList, whose body holds
                                // the engineers.
                                AssignOrderEngineerActivity.this.mEngineerList = gson.fromJson(
                                        response, EngineerList.class);

                                // The null checks sit in the loop condition, so a missing list or
                                // body simply runs zero iterations.
                                for (int i = 0; mEngineerList != null
                                        && mEngineerList.getBody() != null
                                        && i < mEngineerList.getBody().size(); i++) {
                                    EngineerBean engineerBean = mEngineerList
                                            .getBody().get(i);
                                    // The first load marks matches by prefix, while later typing
                                    // uses contains. With an empty search box every name starts
                                    // with "", so every engineer is marked "1".
                                    if (engineerBean.getLoginName().startsWith(
                                            seekEd.getText().toString())) {
                                        engineerBean.setIsSeek("1");
                                    } else {
                                        engineerBean.setIsSeek("0");
                                    }
                                    // An isChoose of "1" from the server pre-checks the engineer;
                                    // null or any other value leaves it unchecked.
                                    if (engineerBean.getIsChoose() != null
                                            && engineerBean.getIsChoose()
                                            .equals("1")) {
                                        engineerBean.setChecked(true);
                                    } else {
                                        engineerBean.setChecked(false);
                                    }
                                }

                                if (mEngineerList != null
                                        && mEngineerList.getBody() != null) {
                                    adapter = new AssignOrderAdapter(
                                            AssignOrderEngineerActivity.this,
                                            mEngineerList.getBody(),
                                            R.layout.item_assign_order_engineer,
                                            1, mTicketId, mTicketStatus);
                                    mListView.setAdapter(adapter);
                                    // Runs after setAdapter so the list height follows the newly
                                    // shown rows.
                                    MeasureListViewHeight
                                            .setListViewHeightBasedOnChildren(mListView);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * 模糊过滤
     */
    private void filterEngineers() {
        // Substring match on the login name: search text "abc" marks both "xabc" and "abcd" as
        // "1", and everything else as "0".
        for (int i = 0; i < mEngineerList.getBody().size(); i++) {
            EngineerBean engineerBean = mEngineerList.getBody().get(i);
            if (engineerBean.getLoginName()
                    .contains((seekEd.getText().toString()))) {
                engineerBean.setIsSeek("1");
            } else {
                engineerBean.setIsSeek("0");
            }
        }
        if (mEngineerList != null && mEngineerList.getBody() != null) {
            // The new adapter gets the same bean list, so checked states already stored on the
            // beans carry over.
            adapter = new AssignOrderAdapter(
                    AssignOrderEngineerActivity.this,
                    mEngineerList.getBody(),
                    R.layout.item_assign_order_engineer, 1, mTicketId,
                    mTicketStatus);
            mListView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            MeasureListViewHeight.setListViewHeightBasedOnChildren(mListView);
        }

    }

    // 跳转到设置组长页面
    private void goToSetLeader() {
        Bundle bundle = new Bundle();
        // The full list, including every bean's checked and seek flags, is what the next screen
        // receives.
        bundle.putSerializable("assignBean", mEngineerList);
        bundle.putString(Global.TICKET_ID, mTicketId);
        bundle.putString("status", mTicketStatus);

        goTo(AssignOrderEngineerActivity.this,
                SetGcsLeaderActivity.class, bundle);
    }

}
