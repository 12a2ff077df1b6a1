/*
 * Shows an engineer's performance summary: completed orders, yearly and monthly income, good,
 * medium and bad rating counts, and level badges. onCreate reads the access token, registers a
 * logout receiver and binds the views. loadEngineerDetail then posts to a detail endpoint chosen
 * by the stored role and fills the views from the Gson-parsed reply. The three rating counts are
 * kept as strings and passed to AppraiseListActivity when the ratings row is tapped.
 */
package com.zalneno.dcone.engineer.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalneno.dcone.engineer.Bean.PreviewOneBean;
import com.zalneno.dcone.engineer.Bean.PreviewTwoBean;
import com.zalneno.dcone.engineer.Global.Global;
import com.zalneno.dcone.engineer.R;
import com.zalneno.dcone.engineer.achuanxin.AllApplication;
import com.zalneno.dcone.engineer.activity.mine.fragmentaccessmentL.LevelViewActivity;
import com.zalneno.dcone.engineer.activity.mine.student.AppraiseListActivity;
import com.zalneno.dcone.engineer.utils.ShareUtils;
import com.zalneno.dcone.engineer.utils.StarShowUtils;
import com.zalneno.dcone.engineer.utils.ToastUtils;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class MyAchievementActivity extends BaseActivity implements View.OnClickListener {

    private TextView completeOrderNumText;
    private TextView yearMakeMoneyText;
    private TextView monthMakeMoneyText;
    private TextView goodNumberText;
    private TextView midNumberText;
    private TextView badNumberText;
    /**
     * Read once in onCreate. When it is empty or absent, loadEngineerDetail sends no request.
     */
    private String accessToken;
    private DrawerLayout drawerLayout;
    /**
     * Registered in onCreate for TAG_PREVIEW_LOGOUT and unregistered in onDestroy, so this screen
     * closes when a logout broadcast arrives while it is alive.
     */
    BroadcastReceiver logoutReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            MyAchievementActivity.this.finish();
        }
    };
    private FrameLayout gradeContainer;
    /**
     * These three stay null until a successful response sets them, so a tap on the ratings row
     * before that passes null extras.
     */
    private String goodNum;
    private String midNum;
    private String badNum;
    private LinearLayout levelContainer;

    /**
     * Expects accessToken to be read and the views bound beforehand, because the success branch
     * writes straight into those views.
     */
    private void loadEngineerDetail() {
        ToastUtils.showLoadingToast(MyAchievementActivity.this);
        if (!TextUtils.isEmpty(accessToken)) {
            String url = Global.SERVER_URL + "/server/engineer/detail";
            String role = ShareUtils.getString(this, Global.ROLE, null);
            // Role "1001" switches both the id source, to the employee id, and the endpoint, to
            // enterprise detail. Any other or missing role uses the user id and the engineer
            // endpoint.
            if (role != null && role.equals("1001")) {
                user_Id = ShareUtils.getString(this, Global.EMPLOYEEID, null);
                url = Global.SERVER_URL + "/server/enterprise/detail";
            } else {
                user_Id = ShareUtils.getString(this, Global.USER_ID, null);
            }
            // The same id is sent under both parameter names, whichever endpoint was chosen.
            OkHttpUtils.post()
                    .url(url)
                    .addParams(Global.USER_ID, user_Id)
                    .addParams(Global.EMPLOYEEID, user_Id)
                    .addHeader(Global.CONTENT_TYPE, Global.APPLICATION_JSON)
                    .addHeader(Global.ACCESS_TOKEN, accessToken)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            AllApplication.handleRequestError(e.getMessage(), activity);
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            handleResponse(response, id);
                        }

                        private void handleResponse(String response, int id) {
                            Log.d("==MyAchievementActivity", response);
                            ToastUtils.dismissLoadingToast();
                            // The reply is parsed into PreviewOneBean. Only a result equal to
                            // Global.SUCCESS updates the screen; any other result leaves the views
                            // as they were.
                            Gson jsonMapper = new Gson();
                            PreviewOneBean previewOneBean = jsonMapper.fromJson(response, PreviewOneBean.class);
                            String result = previewOneBean.getResult();
                            if (Global.SUCCESS.equals(result)) {
                                PreviewTwoBean body = previewOneBean.getBody();
                                // Concatenating with "" turns the count into text, so a count of
                                // 12 becomes "12".
                                completeOrderNumText.setText("" + body.getProjectNum());
                                yearMakeMoneyText.setText(body.getYearTotalIncome());
                                monthMakeMoneyText.setText(body.getMoonTotalIncome());

                                // These counts are kept as strings for the extras handed to
                                // AppraiseListActivity.
                                goodNum = body.getGoodNum() + "";
                                midNum = body.getMidNum() + "";
                                badNum = body.getBadNum() + "";
                                goodNumberText.setText(body.getGoodNum());
                                midNumberText.setText(body.getMidNum());
                                badNumberText.setText(body.getBadNum());
                                // All three level name and number pairs go to StarShowUtils
                                // together with levelContainer.
                                StarShowUtils.setLevelNumImage(levelContainer, body.getLevelName(), body.getLevelNum(), body.getLevelNameSed(), body.getLevelNumSed(), body.getLevelNameTrd(), body.getLevelNumTrd());
                            }

                        }
                    });
        }
    }

    private void initViews() {
        TextView allTitle = findViewById(R.id.allTitleName);
        ImageView backTo = findViewById(R.id.backTo);
        RelativeLayout engineerGrade = findViewById(R.id.engineerGrade);
        completeOrderNumText = findViewById(R.id.completeOrderNum);
        yearMakeMoneyText = findViewById(R.id.yearMakeMoney);
        monthMakeMoneyText = findViewById(R.id.monthMakeMoney);
        goodNumberText = findViewById(R.id.haopingNumber);
        midNumberText = findViewById(R.id.zhongpingNumber);
        badNumberText = findViewById(R.id.chapingNumber);

        LinearLayout ll = findViewById(R.id.activity_my_achievementLl);
        ll.setOnClickListener(this);

        levelContainer = findViewById(R.id.levelContainerLL);
        drawerLayout = findViewById(R.id.activity_my_achievementDrawer);
        gradeContainer = findViewById(R.id.gradeContainer);

        // Locking the drawer closed stops the user from swiping it open.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        drawerLayout.setDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(View drawerView) {
                // Making the opened drawer clickable lets it consume touches, so they do not reach
                // the views underneath.
                drawerView.setClickable(true);
            }

            @Override
            public void onDrawerClosed(View drawerView) {

            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });

        allTitle.setText("业绩管理");
        backTo.setVisibility(View.VISIBLE);
        backTo.setOnClickListener(this);
        engineerGrade.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.backTo:
                finish();
                break;
            case R.id.engineerGrade:
                intent = new Intent(MyAchievementActivity.this, LevelViewActivity.class);
                startActivity(intent);
                break;
            case R.id.activity_my_achievementLl:
                Intent intent1 = new Intent(MyAchievementActivity.this, AppraiseListActivity.class);
                Bundle bundle = new Bundle();
                // The counts go under the keys "hp", "zp" and "cp" for good, medium and bad
                // ratings.
                bundle.putString("hp", goodNum);
                bundle.putString("zp", midNum);
                bundle.putString("cp", badNum);
                intent1.putExtras(bundle);
                startActivity(intent1, bundle);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_achievement);
        // The token must be read here, before loadEngineerDetail runs and checks it.
        accessToken = ShareUtils.getString(this, Global.ACCESS_TOKEN, null);
        IntentFilter logoutIntentFilter = new IntentFilter();
        logoutIntentFilter.addAction(Global.TAG_PREVIEW_LOGOUT);
        registerReceiver(logoutReceiver, logoutIntentFilter);

        // Views are bound before the request starts so the response handler has targets to write
        // into.
        initViews();
        loadEngineerDetail();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (logoutReceiver != null) {
            unregisterReceiver(logoutReceiver);
        }
    }
}
