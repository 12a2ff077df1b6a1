/*
 * Shows the current user's submitted advice as a list and opens the detail screen for a tapped
 * entry. The list is fetched from the server only when the view is prepared and the fragment is
 * visible, and it is parsed with Gson. AdviceListAdapter reads the secondBeanList field directly,
 * so each reload replaces that list and either refreshes or first creates the adapter.
 */
package com.zalneno.dcone.engineer.activity.mine.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zalneno.dcone.engineer.Bean.YourAdviceBean;
import com.zalneno.dcone.engineer.Bean.YourAdviceBodyBean;
import com.zalneno.dcone.engineer.Global.Global;
import com.zalneno.dcone.engineer.R;
import com.zalneno.dcone.engineer.achuanxin.AllApplication;
import com.zalneno.dcone.engineer.activity.mine.YourAdvicesActivity;
import com.zalneno.dcone.engineer.utils.ShareUtils;
import com.zalneno.dcone.engineer.utils.ToastUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import com.google.gson.Gson;

import okhttp3.Call;

import java.util.List;

public class YouAdviceFragment extends BaseFragment {
    private List<YourAdviceBodyBean> secondBeanList;
    private ListView adviceList;
    private String access_token;
    private AdviceListAdapter adviceListAdapter;

    public static YouAdviceFragment getInstance(){
        return new YouAdviceFragment();
    }

    @Override
    protected void loadData() {
        // Fetches only once onCreateView has set isPrepared and the fragment is visible. A call
        // that arrives earlier does nothing.
        if (isPrepared && isVisible ) {
            initData();
        }
    }

    public void initData(){
        // Without a stored access token, no request is made and the list stays empty.
        if(!TextUtils.isEmpty(access_token)){
            ToastUtils.showLoadingToast(getActivity());
            OkHttpUtils.get().url(Global.SERVER2_URL + "/server/advice/adviceList").addHeader(Global.CONTENT_TYPE,Global.APPLICATION_JSON).addHeader(Global.ACCESS_TOKEN,access_token).build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    AllApplication.handleRequestError(e.getMessage(),activity);
                }
                @Override
                public void onResponse(String response, int id) {
                    ToastUtils.dismissLoadingToast();
                    YourAdviceBean yourAdviceBean = new Gson().fromJson(response,YourAdviceBean.class);
                    // Any result other than SUCCESS leaves the previous list and adapter
                    // untouched.
                    if(Global.SUCCESS.equals(yourAdviceBean.getResult())){
                        secondBeanList = yourAdviceBean.getBody();
                        // The adapter is created on the first success. Later loads just notify it,
                        // because it reads the replaced secondBeanList reference.
                        if(adviceListAdapter!=null){
                            adviceListAdapter.notifyDataSetChanged();
                        }else{
                            adviceListAdapter = new AdviceListAdapter();
                            adviceList.setAdapter(adviceListAdapter);
                        }
                    }
                }
            });
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.youradvice,container,false);
        adviceList = view.findViewById(R.id.adviceList);
        // The token is cached at view creation, which happens before loadData can reach initData.
        access_token = ShareUtils.getString(getActivity(),Global.ACCESS_TOKEN,null);
        isPrepared = true;
        loadData();
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        adviceList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), YourAdvicesActivity.class);
                // Maps the tapped row to its advice id through the same list the adapter displays.
                intent.putExtra(Global.ADVICE_ID,secondBeanList.get(position).getAdviceId());
                getActivity().startActivity(intent);
            }
        });
    }

    //适配器
    private class AdviceListAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return secondBeanList.size();
        }
        @Override
        public Object getItem(int position) {
            return secondBeanList.get(position);
        }
        @Override
        public long getItemId(int position) {
            // Uses the row position as the id, so the id is not stable across reloads.
            return position;
        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // Inflates and caches the row's text views only for new rows. Recycled rows reuse the
            // holder stored in their tag.
            if (convertView == null) {
                convertView = View.inflate(getActivity(), R.layout.advicelistitem, null);
                holder = new ViewHolder();
                holder.advice = convertView.findViewById(R.id.advice);
                holder.createTime = convertView.findViewById(R.id.createTime);
                holder.lastTime = convertView.findViewById(R.id.lastTime);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.advice.setText(secondBeanList.get(position).getAdviceTitle());
            holder.createTime.setText(secondBeanList.get(position).getCreateDate());
            holder.lastTime.setText(secondBeanList.get(position).getLasterUpdateTime());
            return convertView;
        }
    }

    //视图保持器避免的ListView的重复加载
    class ViewHolder {
        TextView advice;
        TextView createTime;
        TextView lastTime;
    }



}
