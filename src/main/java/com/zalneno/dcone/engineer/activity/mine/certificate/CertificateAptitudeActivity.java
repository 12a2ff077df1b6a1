/*
 * Lists the signed-in user's qualification certificates and offers a row that opens the screen for
 * adding one. initView looks up the views, reads the cached access token and user id, and wires
 * the add row. initDatas depends on those fields: it sets up a vertical list and calls
 * getCertificateAll. That method sends an authenticated GET, parses the reply with Gson into
 * CertificateAptitudeBean and hands its body list to CertificateAptitudeAdapter, which is attached
 * to the RecyclerView only once a reply arrives.
 */
package com.zalneno.dcone.engineer.activity.mine.certificate;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.zalneno.dcone.engineer.Bean.mine.CertificateAptitudeBean;
import com.zalneno.dcone.engineer.Global.Global;
import com.zalneno.dcone.engineer.R;
import com.zalneno.dcone.engineer.achuanxin.AllApplication;
import com.zalneno.dcone.engineer.activity.abmain.AbsBaseActivity;
import com.zalneno.dcone.engineer.activity.mine.CertificateActivity;
import com.zalneno.dcone.engineer.utils.ActivityCollector;
import com.zalneno.dcone.engineer.utils.ShareUtils;
import com.zalneno.dcone.engineer.utils.ToastUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import com.google.gson.Gson;

import okhttp3.Call;

import java.util.List;

public class CertificateAptitudeActivity extends AbsBaseActivity {

    private RecyclerView recycler_certificate;
    private CertificateAptitudeAdapter adapter;
    private LinearLayout addLl;
    /**
     * Both values come from the preferences cache in initView and are null when nothing was
     * stored; user_id is sent as a query parameter and access_token as a header.
     */
    private String user_id;
    private String access_token;

    @Override
    protected int setLayout() {
        return R.layout.activity_certificate_aptitude;
    }

    @Override
    protected void initView() {
        super.initView();
        ActivityCollector.addShortActivity(this);
        setTabBackVisible(true);
        setTabTitleText("资质证书");

        recycler_certificate=(RecyclerView)byView(R.id.activity_certificate_aptitude_recycler);
        addLl=(LinearLayout)byView(R.id.activity_certificate_Ll);

        //获取缓存参数
        access_token = ShareUtils.getString(CertificateAptitudeActivity.this,Global.ACCESS_TOKEN,null);
        user_id = ShareUtils.getString(CertificateAptitudeActivity.this,Global.USER_ID,null);
        addLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               goTo(CertificateAptitudeActivity.this,CertificateActivity.class);
            }
        });
    }

    @Override
    protected void initDatas() {
        //获取资质证书
        LinearLayoutManager mLayoutManager=new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false);
        recycler_certificate.setLayoutManager(mLayoutManager);
        // The adapter exists from here on but is attached only in onResponse, so the list shows no
        // rows until the first successful reply.
        adapter=new CertificateAptitudeAdapter(this);
        getCertificateAll();
    }

    /**
     * 获取资质证书
     */
    private void getCertificateAll(){
        // With a null or empty token no request is made and no loading toast appears, which leaves
        // the list empty.
        if(!TextUtils.isEmpty(access_token)) {
            ToastUtils.showLoadingToast(this);
            OkHttpUtils.get()
                    .url(Global.SERVER_URL + "/engineer/getCertificate")
                    .addParams(Global.USER_ID, user_id)
                    .addHeader(Global.ACCESS_TOKEN, access_token)
                    .addHeader(Global.CONTENT_TYPE, Global.APPLICATION_JSON)
                    .build().execute(new StringCallback() {

                @Override
                public void onError(Call call, Exception e, int id) {
                    // Failures go to the application-wide handler with only the exception message
                    // and this activity.
                    AllApplication.handleRequestError(e.getMessage(),activity);
                }

                @Override
                public void onResponse(String response, int id) {
                    Log.d("==CertificateAptitude",response);
                    ToastUtils.dismissLoadingToast();
                    Gson jsonMapper=new Gson();
                    // The reply is read as the JSON form of CertificateAptitudeBean; its body list
                    // may be null, which the adapter counts as zero rows.
                    CertificateAptitudeBean certificateAptitudeBean = jsonMapper.fromJson(response,CertificateAptitudeBean.class);
                    List<CertificateAptitudeBean.BodyBean> body= certificateAptitudeBean.getBody();
                    adapter.setDatas(body);
                    recycler_certificate.setAdapter(adapter);
                }
            });
        }
    }
}
