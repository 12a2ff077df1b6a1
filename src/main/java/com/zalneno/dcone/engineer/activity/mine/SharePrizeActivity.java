/*
 * Shows the user's point totals and a grid of prizes, and lets them draw, redeem, share an
 * invitation code, and unlock prizes their points cover. onCreate reads the access token and calls
 * initData, which fires two asynchronous requests: account info fills the point fields, isLuck,
 * isExchange and invitation, and the prize list fills beanList and installs a GridViewAdapter. The
 * integral field links the two, since each cell compares its prize price against it to decide
 * whether its unlock button is enabled. Unlocking a prize calls initData again with isRefresh set
 * false, so only account info is reloaded and the tapped cell is re-evaluated instead of
 * rebuilding the grid.
 */
package com.zalneno.dcone.engineer.activity.mine;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.LruCache;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalneno.dcone.engineer.Bean.ExchangePrizeBean;
import com.zalneno.dcone.engineer.Bean.Share01PrizeBean;
import com.zalneno.dcone.engineer.Bean.Share02PrizeBean;
import com.zalneno.dcone.engineer.Bean.SharePrizeBean;
import com.zalneno.dcone.engineer.Bean.SharePrizeTwoBean;
import com.zalneno.dcone.engineer.Global.Global;
import com.zalneno.dcone.engineer.R;
import com.zalneno.dcone.engineer.achuanxin.AllApplication;
import com.zalneno.dcone.engineer.activity.BaseActivity;
import com.zalneno.dcone.engineer.activity.ExchangePrizeActivity;
import com.zalneno.dcone.engineer.utils.DialogUtils;
import com.zalneno.dcone.engineer.utils.ShareUtils;
import com.zalneno.dcone.engineer.utils.ToastUtils;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分享拿大奖
 */
public class SharePrizeActivity extends  BaseActivity implements View.OnClickListener {
    /**
     * Prizes in the reverse of server order. The whole list is replaced on each list load and read
     * by position from both the adapter and refreshAdapter.
     */
    private ArrayList<Share02PrizeBean>beanList;
    private GridView gridviewContainer;
    /**
     * Chooses initData's branch: true reloads the prize list, false only re-evaluates one cell
     * through refreshAdapter. The unlock callback sets it false around a single call.
     */
    private boolean isRefresh=true;
    private  String access_token;
    /**
     * Current usable points from the account-info response; every cell whose prize price exceeds
     * it shows a disabled, locked button.
     */
    private  int integral;
    private RelativeLayout getPrizeRL;
    private  TextView selfIntegralTV;
    private TextView friendIntegralTV;
    /**
     * Draw state from the server, "1" already drawn and "0" not yet; while it is still null before
     * account info arrives, tapping the draw area does nothing.
     */
    private String isLuck;
    private  TextView integralTV;
    private String isExchange;//是否可以兑换礼品 1:可以
    /**
     * Invitation number handed to the share screen; it stays null if the share button is tapped
     * before account info has loaded.
     */
    private String invitation;
    private  TextView getPrizeTV;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_prize);
        // With a null or empty token initData skips both requests, leaving the point fields and
        // the grid empty.
        access_token = ShareUtils.getString(this, Global.ACCESS_TOKEN, null);
        initView();
        initData(null,0);
    }

    class ViewHolder {
        ImageView headImageView;
        TextView titleTV;
        TextView scoresTV;
        TextView buttonTV;
    }
    /**
     * holder and position are used only on the non-refresh path; initial loads pass null and 0.
     * Account info is requested first either way, and its response later calls
     * notifyDataSetChanged, which redraws every cell against the new integral.
     */
    private void initData(final ViewHolder holder, final int position) {
        //判断用户是否可以抽奖
        if(!TextUtils.isEmpty(access_token)){
            OkHttpUtils.get().url(Global.SERVER2_URL + "/server/prize/integralAccountInfo?userId="+user_Id)
                    .addHeader(Global.CONTENT_TYPE, Global.APPLICATION_JSON)
                    .addHeader(Global.ACCESS_TOKEN,access_token)
                    .build().execute(new StringCallback() {

                @Override
                public void onError(Call request, Exception e, int id) {
                    AllApplication.handleRequestError(e.getMessage(), activity);
                }

                @Override
                public void onResponse(String response, int id) {

                    Gson parser = new Gson();
                    SharePrizeBean prizeBean= parser.fromJson(response,SharePrizeBean.class);
                    if(Global.SUCCESS.equals(prizeBean.getResult())) {
                        SharePrizeTwoBean prizeTwoBean=prizeBean.getBody();
                        invitation=prizeTwoBean.getInvitationNo();
                        isLuck=prizeTwoBean.getIsLuck();
                        integral = prizeTwoBean.getIntegral();
                        int selfIntegral = prizeTwoBean.getSelfIntegral();//个人积分
                        int friendIntegral = prizeTwoBean.getFriendIntegral();//邀请好友
                        isExchange=prizeTwoBean.getIsExchange();
                        integralTV.setText(""+integral);
                        selfIntegralTV.setText(""+selfIntegral);
                        friendIntegralTV.setText(""+friendIntegral);
                        // The adapter exists only after the prize-list response; if account info
                        // arrives first there is nothing to redraw, and the adapter created later
                        // reads the integral already stored here.
                        if(gridviewContainer.getAdapter()!=null){
                            ((BaseAdapter)gridviewContainer.getAdapter()).notifyDataSetChanged();
                        }
                        //1:已抽奖 0:未抽奖
                        if("1".equals(isLuck)){
                            getPrizeTV.setText("已抽奖");
                            getPrizeTV.setTextColor(getResources().getColor(R.color.color_gray1));
                        }else if("0".equals(isLuck)){
                            getPrizeTV.setText("您有一次抽奖机会");
                            getPrizeTV.setTextColor(getResources().getColor(R.color.viewfinder_laser));
                        }
                    }
                }
            });

        }
        //判断刷新状态
        if(isRefresh){
            //刷新状态
            if(!TextUtils.isEmpty(access_token)){

                OkHttpUtils.get().url(Global.SERVER2_URL + "/server/prize/allExchangePrize")
                        .addHeader(Global.CONTENT_TYPE, Global.APPLICATION_JSON)
                        .addHeader(Global.ACCESS_TOKEN,access_token)
                        .build().execute(new StringCallback() {
                    @Override
                    public void onError(Call request, Exception e, int id) {
                        AllApplication.handleRequestError(e.getMessage(), activity);
                    }
                    @Override
                    public void onResponse(String response, int id) {
                        Gson parser = new Gson();
                        Share01PrizeBean prize= parser.fromJson(response,Share01PrizeBean.class);
                        String result=prize.getResult();
                        if(Global.SUCCESS.equals(result)) {
                            // A new list is assigned and a new adapter set below, so repeated
                            // loads never append duplicates.
                            beanList=new ArrayList<>();
                            List<Share02PrizeBean> beanList1 = prize.getBody();
                            //倒序加入列表
                            for (int i=beanList1.size()-1;i>=0;i--){
                              // Example: server order [A, B, C] is stored as [C, B, A].
                              beanList.add(beanList1.get(i));
                            }
                            // Each new adapter also creates its own image cache.
                            gridviewContainer.setAdapter(new GridViewAdapter());
                        }
                    }
                });
            }
        }else{
            //非刷新状态
            if(null!=holder){
                // Runs synchronously, so it compares against the integral held before the
                // account-info request sent above has answered; that response's
                // notifyDataSetChanged then redraws the whole grid.
                refreshAdapter(holder,position);
            }

        }

    }

    private void initView() {
        TextView allTitleName = findViewById(R.id.allTitleName);
        allTitleName.setText("分享有大礼");
        ImageView backImageView= findViewById(R.id.backTo);
        backImageView.setVisibility(View.VISIBLE);
        backImageView.setOnClickListener(this);
        LinearLayout shareImage= findViewById(R.id.shareImage);
        shareImage.setOnClickListener(this);
        gridviewContainer= findViewById(R.id.gridviewContainer);
        getPrizeTV=findViewById(R.id.getPrizeTV);
        getPrizeRL= findViewById(R.id.getPrizeRL);
        getPrizeRL.setOnClickListener(this);
        RelativeLayout exchangePrizeRL= findViewById(R.id.exchangePrizeRL);
        exchangePrizeRL.setOnClickListener(this);
        integralTV= findViewById(R.id.integralTV);
        selfIntegralTV= findViewById(R.id.selfIntegralTV);
        friendIntegralTV= findViewById(R.id.friendIntegralTV);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Reloads only when JoinInActivity, started below with request code 2046, finishes with
        // result code 2047; any other result leaves the screen unchanged.
        if(requestCode==2046&&resultCode==2047){
            initData(null,0);
        }
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.getPrizeRL://参与抽奖
                //抽奖 兑换 分享
                if("1".equals(isLuck)){
                    // Already drawn: only an informational dialog is shown and nothing is started.
                    DialogUtils.setAlertDialog(SharePrizeActivity.this, null, "对不起，你已参加过抽奖。快去参加邀请有礼，有更多的大奖等你解锁。", null, null, "确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });


                }else if("0".equals(isLuck)){
                    // Started for a result so that onActivityResult can reload isLuck and the
                    // points after the draw.
                    Intent intent =new Intent(this ,JoinInActivity.class);
                    startActivityForResult(intent,2046);
                }
                break;
            case R.id.exchangePrizeRL://兑换礼品
                //1:完善真实信息(性别,邮箱,从业时间,技术介绍),2:验证真实信息
                String sex = ShareUtils.getString(SharePrizeActivity.this, Global.SEX, "-1");
                String email=ShareUtils.getString(SharePrizeActivity.this, Global.EMAIL, "-1");
                String workLife=ShareUtils.getString(SharePrizeActivity.this, Global.WORKLIFE, "-1");
                String introduction=ShareUtils.getString(SharePrizeActivity.this, Global.INTRODUCTION, "-1");
                String isRealName = ShareUtils.getString(SharePrizeActivity.this, Global.ISREALNAME, "-1");
                if("-1".equals(sex)||"-1".equals(email)||"-1".equals(workLife)||"-1".equals(introduction)||!"1".equals(isRealName)){
                    DialogUtils.setAlertDialog(this, "温馨提示", "亲，非常抱歉，你还没有通过认证，根据兑换的规则，你需要先通过认证才能兑换礼品。\n将来抢单赚钱也需要通过认证，现在认证一举两得，辛苦你动动手指，快去认证吧。", "取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }, "确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            startActivity(new Intent(SharePrizeActivity.this, PersonInformationActivity.class));
                            finish();
                        }
                    });
                }else{
                    final String userId = ShareUtils.getString(SharePrizeActivity.this, Global.USER_ID, null);
                    //验证礼品是否可以被兑换
                    OkHttpUtils.get().url(Global.SERVER2_URL + "/server/prize/exchangePrizeList")
                            .addParams(Global.USER_ID, userId)
                            .addHeader(Global.CONTENT_TYPE, Global.APPLICATION_JSON)
                            .addHeader(Global.ACCESS_TOKEN,access_token)
                            .build().execute(new StringCallback() {
                        @Override
                        public void onError(Call request, Exception e, int id) {
                            AllApplication.handleRequestError(e.getMessage(), activity);
                        }
                        @Override
                        public void onResponse(String response, int id) {

                            Gson parser = new Gson();
                            ExchangePrizeBean prizeBean= parser.fromJson(response,ExchangePrizeBean.class);
                            // This response only decides success versus error; whether the
                            // exchange screen opens depends on isExchange from the last
                            // account-info response.
                            if(Global.SUCCESS.equals(prizeBean.getResult())) {
                                if("1".equals(isExchange)){
                                    Intent intent=new Intent(SharePrizeActivity.this,ExchangePrizeActivity.class);
                                    startActivity(intent);
                                }else{
                                    DialogUtils.setAlertDialog(SharePrizeActivity.this, "温馨提示", "您还没有可以兑换的礼品", null, null, "确定", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    });
                                }
                            }else if(Global.ERROR.equals(prizeBean.getResult())){
                                // The server's message is shown as is; result values other than
                                // success and error show nothing.
                                DialogUtils.setAlertDialog(SharePrizeActivity.this, "温馨提示", prizeBean.getMessage(), null, null, "确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });
                            }
                        }
                    });

                }
                break;
            case R.id.shareImage:
                //分享
                Intent intent=new Intent(SharePrizeActivity.this,SharePrize2Activity.class);
                intent.putExtra("invitation",invitation);
                startActivity(intent);
                break;
            case R.id.backTo:
                finish();
                break;
        }
    }
    /**
     * Re-evaluates one cell's unlock button with the same rule as getView. Example: a price of 500
     * with integral 300 disables it as locked; with integral 500 or more it is enabled, since only
     * a strictly higher price locks it.
     */
    public void refreshAdapter(ViewHolder holder,int position){
        // Appending "" turns the price into text so it can be parsed as an int; a non-numeric
        // price throws NumberFormatException.
        int prizePrice = Integer.parseInt(beanList.get(position).getPrizePrice() + "");
        if (prizePrice > integral) {
            holder.buttonTV.setEnabled(false);
            holder.buttonTV.setText("待解锁");
        } else {
            holder.buttonTV.setEnabled(true);
            holder.buttonTV.setText("立即解锁");
        }
    }

    /**
     * Binds beanList to grid cells, reusing inflated views through ViewHolder tags and loading
     * each prize image with Picasso.
     */
    class GridViewAdapter extends BaseAdapter {
        int maxMemory = (int) Runtime.getRuntime().maxMemory();
        /**
         * The cache budget is one eighth of the JVM heap limit in bytes; for example, a 256 MB
         * limit gives a 32 MB cache.
         */
        int cacheSize = maxMemory / 8;
        // 创建缓存
        LruCache<String, BitmapDrawable> mMemoryCache = new LruCache<String, BitmapDrawable>(
                cacheSize) {
            @Override
            protected int sizeOf(String key, BitmapDrawable value) {
                // Entries are weighed by bitmap bytes, so the byte budget above limits the cache
                // rather than an entry count.
                return value.getBitmap().getByteCount();
            }
        };

        @Override
        public int getCount() {
            // Only called once beanList has been set, because the adapter is created right after a
            // successful list response fills it.
            return beanList.size();
        }

        @Override
        public Share02PrizeBean getItem(int position) {
            return beanList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            if (convertView == null) {
                convertView = View.inflate(SharePrizeActivity.this, R.layout.gridviewitem, null);
                holder = new ViewHolder();
                holder.headImageView = convertView.findViewById(R.id.headImageView);
                holder.titleTV = convertView.findViewById(R.id.titleTV);
                holder.scoresTV = convertView.findViewById(R.id.scoresTV);
                holder.buttonTV = convertView.findViewById(R.id.buttonTV);
                convertView.setTag(holder);

            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            DisplayMetrics mDisplayMetrics=new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(mDisplayMetrics);

            int widthPixels = mDisplayMetrics.widthPixels;//得到分辨率的宽


            // Caps image width at a third of the screen width minus 20 px; for example, a 1080 px
            // wide screen gives 340 px.
            holder.headImageView.setMaxWidth(widthPixels / 3 - 20);
            holder.titleTV.setText(beanList.get(position).getPrizeName());
            holder.scoresTV.setText(beanList.get(position).getPrizePrice() + "");
            // The lock rule is applied on every bind so recycled views never keep another prize's
            // enabled state.
            int prizePrice = Integer.parseInt(beanList.get(position).getPrizePrice() + "");
            if (prizePrice > integral) {
                holder.buttonTV.setEnabled(false);
                holder.buttonTV.setText("待解锁");
            } else {
                holder.buttonTV.setEnabled(true);
                holder.buttonTV.setText("立即解锁");
            }
            // 加载图片
            Picasso.with(SharePrizeActivity.this)
                    .load(beanList.get(position).getPrizeImageUrl())
                    .placeholder(R.color.white)
                    .into(holder.headImageView);

            // A new listener is set on each bind so the click uses the position currently bound to
            // this view.
            holder.buttonTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String userId = ShareUtils.getString(SharePrizeActivity.this, Global.USER_ID, null);
                    // Without a token the tap does nothing.
                    if (!TextUtils.isEmpty(access_token)) {
                        //解锁
                        OkHttpUtils.get().url(Global.SERVER2_URL + "/server/prize/unlockPrize")
                                .addParams(Global.USER_ID, userId)
                                .addParams("prizeId", beanList.get(position).getPrizeId())
                                .addHeader(Global.CONTENT_TYPE, Global.APPLICATION_JSON)
                                .addHeader(Global.ACCESS_TOKEN, access_token)
                                .build().execute(new StringCallback() {
                            @Override
                            public void onError(Call request, Exception e, int id) {
                                AllApplication.handleRequestError(e.getMessage(), activity);
                            }

                            @Override
                            public void onResponse(String response, int id) {

                                try {
                                    JSONObject jsonObject = new JSONObject(response);
                                    String result = jsonObject.optString(Global.RESULT);
                                    // optString returns an empty string, not null, for a missing
                                    // key, so only an explicit success result counts.
                                    if (result != null && result.equals(Global.SUCCESS)) {
                                        ToastUtils.set(SharePrizeActivity.this, "解锁成功,请点击兑换,填写您的详细信息");
                                        //成功刷新
                                        isRefresh = false;
                                        // isRefresh is false only for this synchronous call, so
                                        // initData skips the list reload and updates just this
                                        // cell. Restoring it right after is enough because the
                                        // branch is chosen before initData returns.
                                        initData(holder, position);
                                        isRefresh = true;

                                    } else {

                                        ToastUtils.set(SharePrizeActivity.this, "解锁失败,请联系工作人员");
                                    }

                                } catch (JSONException e) {
                                    // Malformed JSON is only logged and no toast is shown.
                                    e.printStackTrace();
                                }

                            }
                        });

                    }
                }
            });

            return convertView;
        }
    }
}
