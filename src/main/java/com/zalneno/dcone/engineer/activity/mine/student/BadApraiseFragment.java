/*
 * Loads one type of evaluation from the server each time it resumes and shows the results through
 * ApraiseAdapter. onAttach stores the Context, which onViewCreated uses to build the list, read
 * the token and create the adapter. onResume then calls buildData, which picks an endpoint and id
 * by role and sends a GET request. A successful reply replaces the adapter's data. The token is
 * read only in onViewCreated, so a token saved later is not used until the view is rebuilt.
 */
package com.zalneno.dcone.engineer.activity.mine.student;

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
import android.widget.Toast;

import com.zalneno.dcone.engineer.Bean.AchieBean;
import com.zalneno.dcone.engineer.Bean.AchieTwoBean;
import com.zalneno.dcone.engineer.Global.Global;
import com.zalneno.dcone.engineer.R;
import com.zalneno.dcone.engineer.utils.ShareUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import java.util.ArrayList;
import java.util.List;

public class BadApraiseFragment extends Fragment {

    private List<AchieTwoBean> bean;
    private ApraiseAdapter adapter;
    private String mToken;
    private String user_id;
    private String user;
    private RecyclerView recycler;
    private Context context;

    /**
     * The type "0" is stored in the arguments and later sent unchanged as the evaluation-type
     * query parameter.
     */
    public static BadApraiseFragment newInstance() {
        Bundle args = new Bundle();
        args.putString(Global.EVALUATETYPE, "0");
        BadApraiseFragment fragment = new BadApraiseFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_list_review, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recycler = view.findViewById(R.id.fragment_list_review_recycler);

        // context here is the one saved in onAttach, which runs before the view is created.
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recycler.setLayoutManager(layoutManager);
        mToken = ShareUtils.getString(context, Global.ACCESS_TOKEN, null);
        adapter = new ApraiseAdapter(context);
    }

    @Override
    public void onResume() {
        super.onResume();
        buildData();
    }

    private void buildData() {
        //        区分企业账号和个人账号 1001为企业
        ShareUtils.getString(context, Global.DEPARTMENTID, null);
        // Role "1001" selects the enterprise endpoint and the department id. Any other role, or no
        // role, selects the ticket endpoint and the user id.
        String USER_ROLE = ShareUtils.getString(context, Global.ROLE, null);
        String url;
        if (USER_ROLE != null && USER_ROLE.equals("1001")) {
            url = Global.SERVER_URL + "/server/enterprise/evaluateTicketList";
            user_id = ShareUtils.getString(context, Global.DEPARTMENTID, null);
            // The Global key name itself is used as the query parameter name, paired with the
            // stored id as its value.
            user = Global.DEPARTMENTID;
        } else {
            url = Global.SERVER_URL + "/server/ticket/evaluateTicketList";
            user_id = ShareUtils.getString(context, Global.USER_ID, null);
            user = Global.USER_ID;
        }

        // With no stored token no request is sent, and the list keeps whatever it showed before.
        if (!TextUtils.isEmpty(mToken)) {
            // A request is sent on every resume, so returning to this tab refreshes it from the
            // server.
            OkHttpUtils.get()
                    .url(url)
                    .addParams(Global.PAGE_INDEX, "0")
                    .addParams(Global.PAGE_SIZE, "0")
                    .addParams(user, user_id)
                    .addParams(Global.EVALUATETYPE, getArguments().getString(Global.EVALUATETYPE))
                    .addHeader(Global.ACCESS_TOKEN, mToken)
                    .addHeader(Global.CONTENT_TYPE, Global.APPLICATION_JSON)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call request, Exception e, int i) {
                            // A failure only logs and shows a short toast. The existing rows stay
                            // in place.
                            Log.e("==BadReviewFragment", "evaluateTicketList request failed", e);
                            Toast.makeText(context, "加载失败", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onResponse(String s, int i) {
                            Log.d("==BadReviewFragment", s);

                            String json = new String(s);
                            AchieBean AchieBean = new com.google.gson.Gson().fromJson(json, com.zalneno.dcone.engineer.Bean.AchieBean.class);
                            // The list is updated only when the result equals Global.SUCCESS. Any
                            // other result leaves the screen unchanged.
                            if (Global.SUCCESS.equals(AchieBean.getResult())) {
                                bean = new ArrayList<>();
                                bean = AchieBean.getBody();
                                adapter.setDatas(bean);
                                // The adapter is attached only after the first successful load, so
                                // the list has no adapter before then.
                                recycler.setAdapter(adapter);
                            }
                        }
                    });
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The Context is kept for the fragment's life and is used by the preference reads, the
        // adapter and the toasts.
        this.context = context;
    }
}
