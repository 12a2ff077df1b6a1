/*
 * Shows one advice entry fetched from the server, selected by the id passed in the launching
 * intent: its title, description, date, an optional photo and a vertical list of follow-up items.
 * initData sends the request with the stored access token. On success it fills the text views and
 * feeds the list to the adapter. When a photo hash is present, it makes a second request for the
 * photo's download URL and loads the image with Glide. The loaded bitmap is kept in mBitmap so
 * tapping the image can pass it to the full-size viewer, and the continue button forwards the id
 * and title to the follow-up screen.
 */
package com.zalneno.dcone.engineer.activity.mine;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.zalneno.dcone.engineer.Bean.YourAdvicingBean;
import com.zalneno.dcone.engineer.Global.Global;
import com.zalneno.dcone.engineer.R;
import com.zalneno.dcone.engineer.adapter.AdviceAdapter;
import com.zalneno.dcone.engineer.achuanxin.AllApplication;
import com.zalneno.dcone.engineer.activity.BaseActivity;
import com.zalneno.dcone.engineer.activity.myorder.BigImageActivity;
import com.zalneno.dcone.engineer.utils.ShareUtils;
import com.google.gson.Gson;
import com.hyphenate.easeui.utils.Picture;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import java.io.ByteArrayOutputStream;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class YourAdvicesActivity extends BaseActivity implements View.OnClickListener {
    private TextView timeTv;
    private TextView titleTv;
    private TextView contentTv;
    private TextView goonTv;
    private RecyclerView recycler;
    private AdviceAdapter adapter;
    /**
     * Read once in onCreate and sent as a header on both requests; it is null when nothing was
     * stored under the key.
     */
    private String access_token;
    private String adviceId;
    private ImageView imgView;
    private TextView activityTitle;
    /**
     * Set only when a response carries a title; until then the continue button passes null.
     */
    private String titleStr;
    /**
     * Decoded photo from the second Glide load; it stays null until that load completes, or for
     * good when there is no photo, and while null the tap-to-enlarge action does nothing.
     */
    private Bitmap mBitmap;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_your_advices);
        // Every request below sends this id as its query parameter.
        adviceId = getIntent().getStringExtra(Global.ADVICE_ID);
        access_token = ShareUtils.getString(YourAdvicesActivity.this, Global.ACCESS_TOKEN, null);
        timeTv = findViewById(R.id.activity_youradvicing_timeTv);
        titleTv = findViewById(R.id.activity_youradvicing_titleTv);
        contentTv = findViewById(R.id.activity_youradvicing_contentTv);
        goonTv = findViewById(R.id.activity_youradvicing_goon_tv);
        recycler = findViewById(R.id.activity_youradivicing_lv);
        imgView = findViewById(R.id.activity_youradvicing_img);
        imgView.setOnClickListener(this);
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recycler.setLayoutManager(manager);
        // The adapter is attached to the RecyclerView only after a successful response, so the
        // list stays empty until then.
        adapter = new AdviceAdapter(this);
        // Called here and again from onResume, which follows onCreate, so the first display issues
        // the request twice.
        initData();
        goonTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(YourAdvicesActivity.this, ContinueGiveAdActivity.class);
                intent.putExtra(Global.ADVICE_ID, adviceId);
                intent.putExtra(Global.ADVICE_TITLE, titleStr);
                startActivity(intent);
            }
        });
        activityTitle = findViewById(R.id.allTitleName);
        activityTitle.setText("继续提意见");
        ImageView back = findViewById(R.id.backTo);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


    }

    private void initData() {
        OkHttpUtils.get().url(Global.SERVER_URL + "/server/advice/adviceInfo").addParams(Global.ADVICE_ID, adviceId)
                .addHeader(Global.ACCESS_TOKEN, access_token)
                .addHeader(Global.CONTENT_TYPE, Global.APPLICATION_JSON).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                AllApplication.handleRequestError(e.getMessage(),activity);
            }

            @Override
            public void onResponse(String s, int i) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // optString never returns null, so a response without a result field skips all
                    // updates instead of throwing.
                    String result = jsonObject.optString(Global.RESULT);
                    if (result.equals(Global.SUCCESS)) {
                        Gson gson = new Gson();
                        // The same text is parsed a second time with Gson into the typed bean, and
                        // getBody() is dereferenced without a null check.
                        YourAdvicingBean yourAdvicingBean = gson.fromJson(s, YourAdvicingBean.class);
                        final List<YourAdvicingBean.BodyBean.InfoListBean> list = yourAdvicingBean.getBody().getInfoList();
                        // Each field is applied only when non-null, so a missing field leaves the
                        // view's previous text, for example from an earlier refresh triggered by
                        // onResume.
                        if (yourAdvicingBean.getBody().getAdviceTitle()!=null){
                            titleStr = yourAdvicingBean.getBody().getAdviceTitle();
                            titleTv.setText(yourAdvicingBean.getBody().getAdviceTitle());
                        }
                        if (yourAdvicingBean.getBody().getDescribeInfo()!=null){
                            contentTv.setText(yourAdvicingBean.getBody().getDescribeInfo());
                        }
                        if (yourAdvicingBean.getBody().getCreateDate()!=null){
                            timeTv.setText(yourAdvicingBean.getBody().getCreateDate());
                        }
                        if (yourAdvicingBean.getBody().getDescribePhoto()!=null){
                            // The photo field holds a hash, not a URL; this second request
                            // exchanges it for a download URL carried in the response body.
                            OkHttpUtils.get().url(Global.SERVER_URL + "/server/picture/downloadUrl")
                                    .addParams("hash", yourAdvicingBean.getBody().getDescribePhoto())
                                    .addHeader(Global.ACCESS_TOKEN, access_token)
                                    .addHeader(Global.CONTENT_TYPE, Global.APPLICATION_JSON).build().execute(new StringCallback() {
                                @Override
                                public void onError(Call call, Exception e, int i) {
                                    AllApplication.handleRequestError(e.getMessage(),activity);
                                }

                                @Override
                                public void onResponse(String s, int i) {
                                    try {
                                        JSONObject jsonObject2 = new JSONObject(s);
                                        String result = jsonObject2.optString(Global.RESULT);
                                        if (result.equals(Global.SUCCESS)) {
                                            String downloadUrl = jsonObject2.optString(Global.BODY);
                                            // This first load shows the placeholder and error
                                            // images directly in the view.
                                            Glide.with(YourAdvicesActivity.this)
                                                    .load(downloadUrl)
                                                    .placeholder(R.mipmap.loading_in)
                                                    .error(R.mipmap.loading_failed)
                                                    .into(imgView);
                                            Picture pictrue = new Picture(downloadUrl);
                                            // A second load of the same URL as a Bitmap replaces
                                            // the view's image and keeps the bitmap for the click
                                            // handler.
                                            Glide.with(YourAdvicesActivity.this).load(pictrue).asBitmap().into(new SimpleTarget<Bitmap>() {
                                                @Override
                                                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> animation) {
                                                    imgView.setImageBitmap(resource);
                                                    mBitmap = resource;
                                                }
                                            });
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }


                        // The list replaces the adapter's items on every successful refresh, and
                        // setAdapter reattaches the same adapter each time.
                        adapter.setItems(list);
                        recycler.setAdapter(adapter);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_youradvicing_img:
                Intent intent = new Intent(this, BigImageActivity.class);
                Bundle bundle = new Bundle();

                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                // The image is re-encoded as JPEG at quality 60 and passed as a byte array under
                // the key "imageUrl".
                if (mBitmap!=null){
                    mBitmap.compress(Bitmap.CompressFormat.JPEG, 60, bos);
                    bundle.putSerializable("imageUrl",bos.toByteArray());
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
                break;
            default:
                break;
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the reference is dropped here; the bitmap itself is not recycled.
        if (mBitmap != null && !mBitmap.isRecycled()) {
            mBitmap = null;
        }
        System.gc();
    }
}
