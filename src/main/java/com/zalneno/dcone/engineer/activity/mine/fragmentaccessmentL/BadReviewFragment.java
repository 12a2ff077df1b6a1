/*
 * Lists the reviews of evaluate type "0", which newInstance stores in the fragment's arguments.
 * onAttach keeps the context, and onViewCreated prepares the list, reads the token and creates the
 * adapter. After that, every onResume fetches the list from the server again. The request goes to
 * the enterprise or the engineer endpoint depending on the stored role, and on a successful result
 * the parsed items go into ReviewAdapter, which is then set on the list.
 */
package com.zalneno.dcone.engineer.activity.mine.fragmentaccessmentL;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalneno.dcone.engineer.Bean.AchieBean;
import com.zalneno.dcone.engineer.Bean.AchieTwoBean;
import com.zalneno.dcone.engineer.Global.Global;
import com.zalneno.dcone.engineer.R;
import com.zalneno.dcone.engineer.utils.ShareUtils;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import java.util.ArrayList;
import java.util.List;

public class BadReviewFragment extends Fragment {
    private Context context;
    private String mToken;
    private RecyclerView recycler;
    private ReviewAdapter adapter;
    private String user_id;
    /**
     * Holds the most recent list received from the server.
     */
    private List<AchieTwoBean> bean;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_list_review, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recycler = view.findViewById(R.id.fragment_list_review_recycler);
        LinearLayoutManager layout = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recycler.setLayoutManager(layout);
        // The token is read here, before onResume, because buildData checks it to decide whether
        // to send any request.
        mToken = ShareUtils.getString(context, Global.ACCESS_TOKEN, null);
        // The adapter is created before any response can arrive, since onResponse hands the data
        // to it.
        adapter = new ReviewAdapter(context);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs every time the fragment resumes, so the reviews are fetched again on each return.
        buildData();
    }

    private void buildData() {
        ShareUtils.getString(context, Global.DEPARTMENTID, null);
        String role = ShareUtils.getString(context, Global.ROLE, null);
        String url;
        // Role "1001" picks the enterprise endpoint with the department ID as the user key; any
        // other role, or none, takes the engineer endpoint with the user ID.
        if (role != null && role.equals("1001")) {
            url = Global.SERVER_URL + "/server/enterprise/evaluateTicketList";
            //企业
            user_id = ShareUtils.getString(context, Global.DEPARTMENTID, null);

        } else {

            url = Global.SERVER_URL + "/server/ticket/evaluateTicketList";
            //工程师
            user_id = ShareUtils.getString(context, Global.USER_ID, null);
        }
        // Without a token no request is sent, and the list stays without an adapter.
        if (!TextUtils.isEmpty(mToken)) {
            OkHttpUtils.get().url(url).addParams(Global.PAGE_INDEX, "0")
                    .addParams(Global.PAGE_SIZE, "0")
                    .addParams(role != null && role.equals("1001") ? Global.DEPARTMENTID : Global.USER_ID, user_id)
                    .addParams(Global.EVALUATETYPE, getArguments().getString(Global.EVALUATETYPE))
                    .addHeader(Global.ACCESS_TOKEN, mToken)
                    .addHeader(Global.CONTENT_TYPE, Global.APPLICATION_JSON)
                    .build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                }

                @Override
                public void onResponse(String response, int id) {
                    Log.d("==BadReviewFragment", response);
                    String jsonVer = new String(response);
                    Gson mapper = new Gson();
                    AchieBean baen = mapper.fromJson(jsonVer, AchieBean.class);
                    // Any result other than Global.SUCCESS leaves the list as it was.
                    if (Global.SUCCESS.equals(baen.getResult())) {
                        bean = new ArrayList<>();
                        bean = baen.getBody();
                        adapter.setDatas(bean);
                        recycler.setAdapter(adapter);

                    }
                }
            });
        }
    }

    /**
     * Creates the fragment with evaluate type "0" in its arguments, which buildData reads on each
     * request.
     */
    public static BadReviewFragment newInstance() {
        Bundle bundle = new Bundle();
        bundle.putString(Global.EVALUATETYPE, "0");
        BadReviewFragment fragment = new BadReviewFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

}
