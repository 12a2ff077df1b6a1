/*
 * Requests the evaluated-ticket list for the current account with evaluate type "1" and displays
 * it in a vertical RecyclerView. The context from onAttach is used in onViewCreated to set up the
 * list, read the access token and build the adapter. onResume then calls buildDatas, so every
 * resume sends a new request. buildDatas chooses the endpoint and user parameter by stored role,
 * and the response callback passes a successful body to the adapter. It matches
 * GoodApraiseFragment except for the evaluate type and the log tag.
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
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import java.util.ArrayList;
import java.util.List;

public class MiddleApraiseFragment extends Fragment {

    private Context context;
    private RecyclerView recycler;
    private List<AchieTwoBean> datas;
    private ApraiseAdapter adapter;
    private String mToken;
    private String user_id ,user;

    /**
     * The evaluate type exists only in these arguments, so an instance made without this factory
     * has no arguments for buildDatas to read.
     */
    public static MiddleApraiseFragment newInstance() {
        Bundle args = new Bundle();
        args.putString(Global.EVALUATETYPE, "1");
        MiddleApraiseFragment fragment = new MiddleApraiseFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 最开始被调用
     */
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
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recycler = view.findViewById(R.id.fragment_list_review_recycler);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recycler.setLayoutManager(layoutManager);

        // If this token is empty or absent, buildDatas makes no request and the list is not
        // touched.
        mToken = ShareUtils.getString(context, Global.ACCESS_TOKEN, null);
        adapter = new ApraiseAdapter(context);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        buildDatas();
    }

    private void buildDatas() {
        ShareUtils.getString(context, Global.DEPARTMENTID, null);
        String role_id = ShareUtils.getString(context, Global.ROLE, null);
        String uRl = null;
        // With role "1001" the request goes to the enterprise endpoint and carries the stored
        // department id; otherwise, also when no role is stored, it goes to the ticket endpoint
        // with the stored user id. The key constant doubles as the parameter name.
        if(role_id!=null && role_id.equals("1001")){
            uRl = Global.SERVER_URL + "/server/enterprise/evaluateTicketList";
            user_id = ShareUtils.getString(context, Global.DEPARTMENTID, null);
            user = Global.DEPARTMENTID;
        }else{
            uRl = Global.SERVER_URL + "/server/ticket/evaluateTicketList";
            user_id = ShareUtils.getString(context, Global.USER_ID, null);
            user = Global.USER_ID;
        }
        if (!TextUtils.isEmpty(mToken)) {
            // Both paging values are sent as "0"; the access token is a header and the evaluate
            // type comes from the fragment arguments.
            OkHttpUtils.get().url(uRl)
                    .addParams(Global.PAGE_INDEX, "0")
                    .addParams(Global.PAGE_SIZE, "0")
                    .addParams(user, user_id)
                    .addParams(Global.EVALUATETYPE, getArguments().getString(Global.EVALUATETYPE))
                    .addHeader(Global.ACCESS_TOKEN, mToken)
                    .addHeader(Global.CONTENT_TYPE, Global.APPLICATION_JSON)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call request, Exception e, int id) {
                            Log.e("==MiddleFragment", "load evaluate list failed", e);
                            // On error the user sees a toast and the previous list stays on
                            // screen.
                            Toast.makeText(context, "加载失败", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            Log.d("==MiddleFragment", response);
                            String res = new String(response);
                            AchieBean b = new Gson().fromJson(res, AchieBean.class);
                            // Only a result equal to Global.SUCCESS updates the list; putting the
                            // constant first means a missing result just skips the update.
                            if (Global.SUCCESS.equals(b.getResult())) {
                                datas = new ArrayList<>();
                                datas = b.getBody();
                                adapter.setDatas(datas);
                                // Setting the adapter only after data arrives means the list shows
                                // nothing until the first successful response.
                                recycler.setAdapter(adapter);
                            }

                        }
                    });
        }
    }
}
