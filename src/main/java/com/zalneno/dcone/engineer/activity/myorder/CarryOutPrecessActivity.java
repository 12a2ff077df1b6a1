/*
 * Shows the progress timeline of a ticket's on-site work, with up to four times passed in the
 * intent. The "isShort" extra selects a short flow (two times, sign-in and implementation blocks
 * hidden) or a full flow (four times). Three "look" links each fill a right-hand drawer. When the
 * stored role is "1001", the drawer gets a per-engineer list from the implementDetail endpoint.
 * Otherwise it gets a locally built sign-in view or a grid of start/end pictures. Each action
 * clears progressContainer before adding its view, so the drawer holds one panel at a time.
 * initData must run before initTitleAndViews, which reads the flag and times it sets.
 */
package com.zalneno.dcone.engineer.activity.myorder;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalneno.dcone.engineer.Bean.order.ListBody;
import com.zalneno.dcone.engineer.Global.Global;
import com.zalneno.dcone.engineer.R;
import com.zalneno.dcone.engineer.achuanxin.AllApplication;
import com.zalneno.dcone.engineer.activity.BaseActivity;
import com.zalneno.dcone.engineer.adapter3.PictureAdapter;
import com.zalneno.dcone.engineer.adapter3.SignUpAdapter;
import com.zalneno.dcone.engineer.utils.MeasureListViewHeight;
import com.zalneno.dcone.engineer.utils.NetUtils;
import com.zalneno.dcone.engineer.utils.ShareUtils;
import com.zalneno.dcone.engineer.utils.ToastUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles its own clicks: back, plus the three look links registered in initTitleAndViews.
 */
public class CarryOutPrecessActivity extends BaseActivity implements View.OnClickListener {

    private DrawerLayout drawerLayout; //侧边滑动的布局
    private FrameLayout progressContainer; //进度展示的内容View容器

    private String signUpTime; //签到时间
    private String startTime; //进度的开始时间
    private String implementStartTime; //实施开始时间
    private String implementEndTime; //实施结束时间
    private String localDescription; //签到描述
    private String ticketId;
    private String accessToken;
    private RelativeLayout signUpLayout; //签到消息存在的Layout
    private RelativeLayout carryOutLayout; //实施消息存在的Layout
    /**
     * Compared against the strings "true" and "false"; a missing or other value leaves all four
     * time fields null and no times shown.
     */
    private String shortFlag; //是否为短流程工单的标志
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_carry_out_precess);

        // Order matters: initTitleAndViews branches on shortFlag and the time fields that initData
        // fills.
        initData();
        initTitleAndViews();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        signUpLayout  = findViewById(R.id.signupRL);
        carryOutLayout  = findViewById(R.id.carryoutIngRL);

        Intent intent = getIntent();
        shortFlag = intent.getStringExtra("isShort");
        if ("true".equals(shortFlag)) {
            // In the short flow only TIME1 and TIME2 are read; they later appear in the third and
            // fourth time slots.
            signUpTime = intent.getStringExtra(Global.TIME1);
            startTime = intent.getStringExtra(Global.TIME2);
            // 隐藏签到和实施消息的布局
            signUpLayout.setVisibility(View.GONE);
            carryOutLayout.setVisibility(View.GONE);
        } else if ("false".equals(shortFlag)){
            signUpTime = intent.getStringExtra(Global.TIME1);
            startTime = intent.getStringExtra(Global.TIME2);
            implementStartTime = intent.getStringExtra(Global.TIME3);
            implementEndTime = intent.getStringExtra(Global.TIME4);
        }

        localDescription = intent.getStringExtra(Global.DESCRIBE);
        ticketId = intent.getStringExtra(Global.TICKET_ID);
        // Cached once here and used by showImplementPictures; loadImplementDetail reads the token
        // again on each call.
        accessToken = ShareUtils.getString(CarryOutPrecessActivity.this, Global.ACCESS_TOKEN, null);
    }

    /**
     * 对指定的进度加载详情数据
     * @param i 标识第几个进度项 [1, 2, 3] 对应 ["已签到", "开始实施", "结束实施"]
     */
    private void loadImplementDetail(final int i) {
        // The network check comes before the loading toast, so an early return leaves nothing to
        // dismiss.
        if (!NetUtils.isOpenNetwork(CarryOutPrecessActivity.this)) {
            ToastUtils.showDialogToast(CarryOutPrecessActivity.this, R.string.net_error);
            return;
        }

        String token = ShareUtils.getString(CarryOutPrecessActivity.this, Global.ACCESS_TOKEN, null);

        ToastUtils.showLoadingToast(this);

        OkHttpUtils
                .get()
                .url(Global.SERVER_URL + "/server/enterprise/implementDetail")
                .addParams(Global.TICKET_ID, ticketId)
                .addParams("statusType", "" + i)
                .addHeader(Global.CONTENT_TYPE, Global.APPLICATION_JSON)
                .addHeader(Global.ACCESS_TOKEN, token)
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onError(okhttp3.Call call, Exception e, int id) {
                        AllApplication.handleRequestError(e.getMessage(), CarryOutPrecessActivity.this.activity);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        ToastUtils.dismissLoadingToast();
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.optString("result").equals("success")) {
                                // Only a "success" result clears the container and opens the
                                // drawer; other results leave the drawer as it was.
                                progressContainer.removeAllViews();
                                drawerLayout.openDrawer(Gravity.RIGHT);
                                final View view = View.inflate(CarryOutPrecessActivity.this, R.layout.drawer_engineer_sign_up, null);
                                ListView lv = view.findViewById(R.id.drawer_engineer_sign_up_lv);
                                TextView top = view.findViewById(R.id.drawer_engineer_sign_up_toptxt);

                                Gson gson = new Gson();
                                ListBody engineerList = gson.fromJson(response, ListBody.class);

                                int layoutId;
                                // Index 1 uses the sign-in item layout. Any other index, including
                                // 3, uses drawer_second and differs only in the header text.
                                if (i == 1) {
                                    top.setText("工程师签到");
                                    layoutId = R.layout.drawerfirstview;
                                } else if (i == 2) {
                                    top.setText("工程师开始实施");
                                    layoutId = R.layout.drawer_second;
                                } else {
                                    top.setText("工程师实施完成");
                                    layoutId = R.layout.drawer_second;
                                }

                                SignUpAdapter adapter = new SignUpAdapter(CarryOutPrecessActivity.this, engineerList.getBody(), layoutId);
                                lv.setAdapter(adapter);

                                // Sized after setAdapter so the measured height follows the new
                                // rows, then attached to the drawer.
                                MeasureListViewHeight.setListViewHeightBasedOnChildren(lv);
                                progressContainer.addView(view);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * 显示实施的 开始 和 结束 时展示的图片
     * @param photoCategory 图片的类别（开始/结束）
     */
    private void showImplementPictures(String photoCategory) {
        // Cleared first so repeated taps replace the panel instead of stacking views.
        progressContainer.removeAllViews();
        drawerLayout.openDrawer(Gravity.RIGHT);
        final View view = View.inflate(this, R.layout.drawer_second, null);

        TextView timeTV = view.findViewById(R.id.signUpTime);
        TextView topTV = view.findViewById(R.id.drawersecondview_tv_top);
        TextView secondTV = view.findViewById(R.id.drawersecondview_tv_second_text);
        final GridView gridView = view.findViewById(R.id.drawersecondview_gv);

        // "start" shows startTime. For "end", the short flow shows signUpTime, since it has no
        // implementation times, and the full flow shows implementStartTime. The value is shown
        // untruncated.
        String shownTime = photoCategory.equals("start") ? startTime : "true".equals(shortFlag) ? signUpTime : implementStartTime;
        if (shownTime != null) {
            timeTV.setText(shownTime);
        }

        if (photoCategory.equals("start")) {
            topTV.setText("工程师开始实施");
            secondTV.setText("开始时间: ");
        } else {
            topTV.setText("工程师实施完成");
            secondTV.setText("实施时间: ");
        }

        String role = ShareUtils.getString(this, Global.ROLE, null);
        String httpUrl = Global.SERVER_URL + "/server/ticket/getImplementPictures";
        // A stored role of "2001" switches to the alternate picture endpoint; any other role, or
        // none, keeps the default path.
        if (role != null && role.equals("2001")) {
            httpUrl = Global.SERVER_URL + "/ticket/enterprise/getImplementPictures";
        }

        // Falls back to an empty employee id when none is stored.
        String userId = ShareUtils.getString(this, Global.EMPLOYEEID, "");


        // Without a token no request is made, yet the view is still added below, so the drawer
        // opens with header and time but an empty grid.
        if (!TextUtils.isEmpty(accessToken)) {
            OkHttpUtils.get()
                    .url(httpUrl)
                    .addParams(Global.TICKET_ID, ticketId)
                    .addParams(Global.PHOTOCATEGORY, photoCategory)
                    .addParams(Global.EMPLOYEEID, userId)
                    .addHeader(Global.CONTENT_TYPE, Global.APPLICATION_JSON)
                    .addHeader(Global.ACCESS_TOKEN, accessToken)
                    .build()
                    .execute(new StringCallback() {

                        @Override
                        public void onError(okhttp3.Call call, Exception e, int id) {
                            AllApplication.handleRequestError(e.getMessage(), CarryOutPrecessActivity.this.activity);
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                // The body object is expected to hold a "pictureList" array of
                                // picture paths, each taken as its toString.
                                if (Global.SUCCESS.equals(jsonObject.optString(Global.RESULT))) {
                                    JSONObject body = jsonObject.optJSONObject(Global.BODY);
                                    JSONArray pictureArray = body.optJSONArray("pictureList");
                                    List<String> pictureFilePaths = new ArrayList<String>();
                                    if (pictureArray != null && pictureArray.length() > 0) {
                                        for (int i = 0; i < pictureArray.length(); i ++) {
                                            pictureFilePaths.add(pictureArray.get(i).toString());
                                        }
                                    }

                                    // The adapter is set only when at least one path came back;
                                    // otherwise the grid stays empty.
                                    if(pictureFilePaths != null && pictureFilePaths.size() > 0) {
                                        PictureAdapter adapter = new PictureAdapter(CarryOutPrecessActivity.this, pictureFilePaths, R.layout.picture);
                                        gridView.setAdapter(adapter);
                                        // Resizes the grid after its adapter is set so the drawer
                                        // shows every picture row.
                                        MeasureListViewHeight.calGridViewWidthAndHeigh(2,gridView);
                                    }

                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
        }
        // Added right away, before the asynchronous response, which later fills the grid inside
        // this same view.
        progressContainer.addView(view);
    }

    private void initTitleAndViews() {
        //title部分初始化
        TextView allTitleName = ((TextView) findViewById(R.id.allTitleName));
        allTitleName.setText("实施进度");

        ImageView back = findViewById(R.id.backTo);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(this);

        //右侧content布局部分初始化
        drawerLayout = findViewById(R.id.drawerLayoutMain);
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED); // 禁止手势滑动打开，只能由代码打开
        progressContainer = findViewById(R.id.rightProgressContainer);

        //设置时间信息
        TextView firstTimeTV = findViewById(R.id.time1);
        TextView sentTimeTV = findViewById(R.id.time2);
        TextView thirdTimeTV = findViewById(R.id.time3);
        TextView endTimeTV = findViewById(R.id.time4);

        // The short flow fills only the third and fourth slots; the first two keep their layout
        // text.
        if ("true".equals(shortFlag)) {
            if (signUpTime != null) {
                // Only values longer than 16 characters are shown, cut to their first 16. A
                // 19-character time keeps 16 characters, while a value of 16 or fewer leaves the
                // slot untouched.
                if (signUpTime.length() > 16) {
                    thirdTimeTV.setText(signUpTime.substring(0, 16));
                }
            }

            if (startTime != null) {
                if (startTime.length() > 16) {
                    endTimeTV.setText(startTime.substring(0, 16));
                }
            }
        } else if ("false".equals(shortFlag)) {
            // The full flow maps the four times to the four slots in order.
            if (signUpTime != null) {
                if (signUpTime.length() > 16) {
                    firstTimeTV.setText(signUpTime.substring(0, 16));
                }
            }

            if (startTime != null) {
                if (startTime.length() > 16) {
                    sentTimeTV.setText(startTime.substring(0, 16));
                }
            }

            if (implementStartTime != null) {
                if (implementStartTime.length() > 16) {
                    thirdTimeTV.setText(implementStartTime.substring(0, 16));
                }
            }

            if (implementEndTime != null) {
                if (implementEndTime.length() > 16) {
                    endTimeTV.setText(implementEndTime.substring(0, 16));
                }
            }
        }

        //点击事件初始化
        TextView look1 = findViewById(R.id.look1);
        TextView look2 = findViewById(R.id.look2);
        TextView look3 = findViewById(R.id.look3);
        look1.setOnClickListener(this);
        look2.setOnClickListener(this);
        look3.setOnClickListener(this);
    }

    /**
     * 显示签到后的消息
     */
    private void showSignUpDrawer() {
        // Shows the full sign-in time and location text without truncation; null values leave the
        // layout's text.
        progressContainer.removeAllViews();
        drawerLayout.openDrawer(Gravity.RIGHT);
        final View view = View.inflate(CarryOutPrecessActivity.this, R.layout.drawerfirstview, null);
        TextView signUpTimeTV = view.findViewById(R.id.signUpTime);
        TextView LocalDescribeTV = view.findViewById(R.id.signUpLocal);

        if (signUpTime != null) {
            signUpTimeTV.setText(signUpTime);
        }

        if (localDescription != null) {
            LocalDescribeTV.setText(localDescription);
        }

        progressContainer.addView(view);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The role is read on each click, so the branch follows whatever is stored at that moment.
        String role = ShareUtils.getString(this, Global.ROLE, null);
        switch (id) {
            case R.id.backTo:
                finish();
                break;
            case R.id.look1: //查看签到信息
                // A role of "1001" fetches server detail for the matching progress index (1, 2,
                // 3). Any other role builds the drawer from local data or the picture endpoint.
                if (role!= null && role.equals("1001")) {
                    loadImplementDetail(1);
                }else {
                    showSignUpDrawer();
                }
                break;
            case R.id.look2: //查看开始实施信息
                if (role!= null && role.equals("1001")) {
                    loadImplementDetail(2);
                }else {
                    showImplementPictures("start");
                }
                break;
            case R.id.look3: //查看实施完成信息
                if (role!= null && role.equals("1001")) {
                    loadImplementDetail(3);
                }else {
                    showImplementPictures("end");
                }
                break;
        }
    }
}
