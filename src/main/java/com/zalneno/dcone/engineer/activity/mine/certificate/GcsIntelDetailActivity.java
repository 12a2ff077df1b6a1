/*
 * Shows one certificate's review details taken from the launching intent's extras: its name, its
 * number, a review-state block chosen by status, and a four-column grid of the certificate photos.
 * initView copies the extras into fields and views, sets up the state block and the grid, and
 * calls buildDatas to split the comma-separated photo URLs into a list for GcsIntelDetailAdapter.
 * initDatas then wires the resubmit row, which only the failed state shows, to open
 * UploadgcsIntelActivity with the stored name and number.
 */
package com.zalneno.dcone.engineer.activity.mine.certificate;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalneno.dcone.engineer.R;
import com.zalneno.dcone.engineer.activity.abmain.AbsBaseActivity;
import com.zalneno.dcone.engineer.activity.mine.gcsteam.UploadgcsIntelActivity;
import com.zalneno.dcone.engineer.utils.ActivityCollector;

import java.util.ArrayList;
import java.util.List;

public class GcsIntelDetailActivity extends AbsBaseActivity {
    private RelativeLayout gotoRl;
    private RecyclerView gcsRecycler;
    /**
     * cfName and personNumber are kept as fields because the resubmit click handler in initDatas
     * passes them on after initView has finished.
     */
    private String cfName;
    private String personNumber;
    private String photoUrl;
    private GcsIntelDetailAdapter adapter;
    private List<String> photoUrlList;

    @Override
    protected int setLayout() {
        return R.layout.activity_gcsinteldetail;
    }

    @Override
    protected void initView() {
        super.initView();
        ActivityCollector.addShortActivity(this);
        setTabTitleText("证书详情");
        setTabBackVisible(true);
        EditText nameEd = (EditText) byView(R.id.activity_gcsinteldetail_nameEd);
        EditText haveEd = (EditText) byView(R.id.activity_gcsinteldetail_haveEd);
        TextView stateDetailTv = (TextView) byView(R.id.activity_gcsinteldetail_detail_statedetailTv);
        ImageView stateImg = (ImageView) byView(R.id.activity_gcsinteldetail_state_Img);
        TextView reasonTv = (TextView) byView(R.id.activity_gcsinteldetail_reason);
        gcsRecycler = (RecyclerView) byView(R.id.activity_gcsinteldetailRecycler);
        gotoRl = (RelativeLayout) byView(R.id.activity_gcsinteldetail_commitRl);
        // The reads below assume the intent carries extras, since getExtras() returns null when it
        // has none.
        Bundle bundle = getIntent().getExtras();
        cfName = bundle.getString("cfName");
        String status = bundle.getString("status");
        personNumber = bundle.getString("personNumber");
        String reason = bundle.getString("reason");
        photoUrl = bundle.getString("cfPhotoUrl");
        nameEd.setText(cfName);
        haveEd.setText(personNumber);
        // Status "0", "1" and "2" each set the text, icon, reason and resubmit row; any other
        // value, or null, leaves those views as the layout defines them.
        if (status != null && status.equals("0")) {
            String content = "审核中(预计3个工作日内为您审核完毕,如需加急请联系我们在线客服或者拨打客服电话0000-00000000)";
            SpannableString text = new SpannableString(content);
            // The grey span starts at index 3, just after the three characters of 审核中, so that
            // word keeps the default colour and only the note that follows turns grey.
            text.setSpan(new ForegroundColorSpan(Color.parseColor("#999999")), 3, text.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            stateDetailTv.setText(text);
            stateImg.setVisibility(View.GONE);
            reasonTv.setVisibility(View.GONE);
            gotoRl.setVisibility(View.GONE);
        } else if ("1".equals(status)) {
            stateDetailTv.setText("已审核");
            stateImg.setVisibility(View.VISIBLE);
            stateImg.setImageResource(R.mipmap.icon_succeed);
            reasonTv.setVisibility(View.GONE);
            gotoRl.setVisibility(View.GONE);
        } else if ("2".equals(status)) {
            stateDetailTv.setText("审核失败");
            stateImg.setVisibility(View.VISIBLE);
            stateImg.setImageResource(R.mipmap.icon_fail);
            reasonTv.setVisibility(View.VISIBLE);
            reasonTv.setText(reason);
            // Only the failed state shows the resubmit row that initDatas makes clickable.
            gotoRl.setVisibility(View.VISIBLE);
        }
        // Four columns, matching the adapter, which sizes each cell to a quarter of the screen
        // width.
        GridLayoutManager manager = new GridLayoutManager(this, 4);
        gcsRecycler.setLayoutManager(manager);
        adapter = new GcsIntelDetailAdapter(this);
        buildDatas();

    }

    /**
     * Splits the comma-separated URL string into one list entry per URL, so "a.jpg,b.jpg" gives
     * two cells; with no URL extra the adapter gets no data and shows nothing, but it is still
     * attached to the grid.
     */
    private void buildDatas() {
        if (photoUrl != null) {
            String[] url = photoUrl.split(",");
            photoUrlList = new ArrayList<>();
            for (int i = 0; i < url.length; i++) {
                photoUrlList.add(url[i]);
            }
            adapter.setDatas(photoUrlList);
        }
        gcsRecycler.setAdapter(adapter);
    }

    @Override
    protected void initDatas() {
        // Relies on gotoRl having already been found in initView.
        gotoRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("cfName", cfName);
                bundle.putString("personNumber", personNumber);
                //去修改审核失败
                goTo(GcsIntelDetailActivity.this, UploadgcsIntelActivity.class, bundle);
            }
        });
    }
}
