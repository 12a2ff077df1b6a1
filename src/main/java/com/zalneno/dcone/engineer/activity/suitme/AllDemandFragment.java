/*
 * Shows a paged, pull-to-refresh list of demand tickets fetched from the server's /ticket/all
 * endpoint, filtered by service type, technology direction and location. Tapping one of three
 * filter headers opens a drop-down PopupWindow. Its FilterAdapter reports the chosen label back
 * through onFilterSelected, which stores the filter, resets to page 0 and reloads. loadTickets
 * reads the role and access token from shared preferences and sends pageIndex, pageSize and the
 * three filters. Its callback then either replaces the list for page 0 or appends to it for later
 * pages. The popups and their showing flags are static, so onStop dismisses them and onDestroyView
 * clears them.
 */
package com.zalneno.dcone.engineer.activity.suitme;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalneno.dcone.engineer.Bean.MarketAllBean;
import com.zalneno.dcone.engineer.Bean.MarketAllBodyBean;
import com.zalneno.dcone.engineer.Global.Global;
import com.zalneno.dcone.engineer.R;
import com.zalneno.dcone.engineer.achuanxin.AllApplication;
import com.zalneno.dcone.engineer.activity.MainActivity;
import com.zalneno.dcone.engineer.activity.myorder.OrderDetailNewActivity;
import com.zalneno.dcone.engineer.utils.NetUtils;
import com.zalneno.dcone.engineer.utils.ShareUtils;
import com.zalneno.dcone.engineer.utils.ToastUtils;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class AllDemandFragment extends Fragment implements View.OnClickListener,FilterSelectListener{

    private RelativeLayout serviceTypeLayout, technologyLayout, locationLayout;
    private TextView serviceTypeText, technologyText, locationText;
    private View popupView;
    /**
     * Static, so one set of popups is shared by every instance of this fragment; onStop and
     * onDestroyView are what keep them from outliving the current view.
     */
    public static PopupWindow serviceTypePopup, technologyPopup, locationPopup;
    private LinearLayout filterBar;
    /**
     * Tracked by hand next to isShowing(): onClick decides whether to open or close a popup from
     * these flags alone, so every dismiss in this class also clears the matching flag.
     */
    public static boolean serviceTypePopupShowing = false,technologyPopupShowing = false,locationPopupShowing = false;
    /**
     * Both are replaced each time a popup opens, so they only ever hold the list and adapter of
     * the most recently opened popup.
     */
    private List<String> popupItems;
    private FilterAdapter popupAdapter;
    /**
     * Captured in onViewCreated and handed to the application error handler when a request fails.
     */
    private Activity activity;
    /**
     * Set to this in onViewCreated and passed into each FilterAdapter, which is how popup
     * selections reach onFilterSelected.
     */
    private Fragment fragment;
    /**
     * Made visible by loadTickets when the stored role is "2001", in place of sending a request.
     */
    private FrameLayout pageFrame;//父框架布局

    /**
     * Set in onAttach; used to inflate the filter popups and their adapters.
     */
    private Context context;

    public static AllDemandFragment newInstance() {
        return new AllDemandFragment();
    }

    /**
     * 下拉刷新组件
     */
    private RefreshLayout refreshLayout;
    /**
     * 展示查询结果的listview
     */
    private ListView listView;
    /**
     * 需求列表listview的适配器
     */
    private DemandListAdapter listAdapter;

    /**
     * Shown in onViewCreated for role "2001" and hidden for every other role.
     */
    private FrameLayout errorLayout;
    /**
     * Last parsed server reply; each response callback overwrites it.
     */
    private MarketAllBean ticketResponse;

    /**
     * 分页查询页码参数
     */
    private int  pageIndex  = 0;
    /**
     * 分页查询页长参数 固定
     */
    private int  pageSize   = 10;
    /**
     * ACCESS_TOKEN
     */
    private String  accessToken;
    /**
     * 需求列表
     */
    private List<MarketAllBodyBean> tickets;
    /**
     * 服务类型
     */
    private String  serviceType = "all";
    /**
     * 技术方向
     */
    private String  technologyDirection = "all";
    /**
     * 服务地点
     */
    private String  serviceLocation = "all";

    /**
     * 初始化刷新组件
     */

    private void initRefresh() {
        //添加下拉刷新监听回调
        refreshLayout.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout ptrPageFollowList) {
                // Pull-to-refresh always restarts from the first page, which makes the response
                // handler replace the list rather than append to it.
                pageIndex = 0;
                loadTickets();
            }
        });

        //添加加载更多监听回调
        refreshLayout.setOnLoadmoreListener(new com.scwang.smartrefresh.layout.listener.OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Advanced before the request is sent; a failed reply or request error steps it
                // back, so the next load-more asks for the same page again.
                pageIndex ++;
                loadTickets();
            }
        });

    }

    /**
     * 初始化展示数据的适配器
     */

    private void initAdapter() {
        // A new adapter is made on every first-page load so the ListView binds to the freshly
        // replaced tickets list.
        listAdapter = new DemandListAdapter();
        listView.setAdapter(listAdapter);

    }

    /**
     * 完成刷新和上拉加载
     */
    private void finishRefresh() {
        // Load-more is finished only while one is in progress, but refresh is finished every time,
        // so both spinners stop whether the load came from a pull, load-more, filter change or
        // onResume.
        if (refreshLayout.isLoading()) {
            refreshLayout.finishLoadmore();
        }
        refreshLayout.finishRefresh();
    }

    @Override
    public void onFilterSelected(String selectedItem,String tag) {
        // Tags "1", "2" and "3" are the tags given to FilterAdapter for the service type,
        // technology and location popups. Each branch shows the chosen label, maps the popup's
        // first "all" entry to the server value "all", restarts from page 0, reloads, then closes
        // the popup that sent it. The matching popup must already exist, which holds because
        // onClick created it before its adapter could call back.
        if(tag != null && tag.equals("1")){
            serviceTypeText.setText(selectedItem);
            // Example: choosing the first service entry shows its label in the header but sends
            // serviceType=all to the server.
            if(selectedItem.equals("全部服务")){
                selectedItem = "all";
            }
            serviceType = selectedItem;
            pageIndex = 0;
            loadTickets();
            serviceTypePopup.dismiss();
            serviceTypePopupShowing = false;
        }
        if(tag != null && tag.equals("2")){
            technologyText.setText(selectedItem);
            if(selectedItem.equals("全部技术")){
                selectedItem = "all";
            }
            technologyDirection = selectedItem;
            pageIndex = 0;
            loadTickets();
            technologyPopup.dismiss();
            technologyPopupShowing = false;
        }
        if(tag != null && tag.equals("3")){
            locationText.setText(selectedItem);
            if(selectedItem.equals("全部地点")){
                selectedItem = "all";
            }
            serviceLocation = selectedItem;
            pageIndex = 0;
            loadTickets();
            locationPopup.dismiss();
            locationPopupShowing = false;
        }
    }

    /**
     * Caches one row's views in the row's tag so recycled rows skip the findViewById lookups.
     */
    class DemandItemHolder {
        private LinearLayout itemLayout;//整个条目背景框架
        private TextView serviceTypeTv;//任务类型
        private TextView statusTv;//任务状态
        /**
         * Read once when the row is inflated and restored for statuses without a colour of their
         * own, because a recycled row keeps whatever colour its previous ticket set.
         */
        private ColorStateList statusColor;//任务状态默认颜色
        private TextView serviceNameTv;//服务名称
        private TextView priceTv;//价格
        private TextView createDateTv;//任务创建日期
        private TextView serviceDateTv;//服务日期
        private ImageView locationIcon;//位置图标
        private ImageView typeIcon;//服务类型图标
        private TextView emergentTv;//是否急需
        private TextView locationTv;//地点
        private TextView signUpTv;//报名情况
    }

    /**
     * 需求列表适配器
     * 相应的xml文件为alldemandpageritem.xml
     */

    public class DemandListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Reads the fragment's tickets field directly, so the count follows whatever list the
            // last response assigned; onCreateView starts it as an empty list.
            return tickets.size();
        }

        @Override
        public Object getItem(int position) {
            return tickets.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            DemandItemHolder holder;
            // Views are inflated and looked up only when no recycled row is offered; otherwise the
            // holder saved in the tag is reused.
            if(convertView ==null){
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.alldemandpageritem,null);
                holder = new DemandItemHolder();
                holder.itemLayout = convertView.findViewById(R.id.alldemandpager_ll);
                holder.serviceTypeTv = convertView.findViewById(R.id.serviceType);
                holder.statusTv = convertView.findViewById(R.id.ticketStatus);
                holder.statusColor = holder.statusTv.getTextColors();
                holder.serviceNameTv = convertView.findViewById(R.id.serviceName);
                holder.priceTv = convertView.findViewById(R.id.totalprice);
                holder.createDateTv = convertView.findViewById(R.id.creatDate);
                holder.serviceDateTv = convertView.findViewById(R.id.serviceDate);
                holder.locationTv = convertView.findViewById(R.id.demandLocal);
                holder.locationIcon = convertView.findViewById(R.id.localImage);
                holder.typeIcon = convertView.findViewById(R.id.icon_market);
                holder.emergentTv = convertView.findViewById(R.id.emergentTV);
                holder.signUpTv = convertView.findViewById(R.id.item_alldemand_pager_signup);
                convertView.setTag(holder);
            }else{
                holder = (DemandItemHolder)convertView.getTag();
            }

            /**
             * 给框架设置点击监听事件
             */
            holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is replaced on every bind so the captured position matches the
                    // ticket now shown. The detail screen receives that ticket's id and is started
                    // through the host with request code 2046, so the hosting activity must be a
                    // MainActivity.
                    String ticketId = tickets.get(position).getTicketId();
                    Intent intent = new Intent(getActivity(),OrderDetailNewActivity.class);
                    intent.putExtra(Global.TICKET_ID,ticketId);
                    ((MainActivity) getActivity()).startActivityForResult(intent,2046);
                }
            });


            // This local shadows the fragment's serviceType filter field; here it is the ticket's
            // own type, shown as text and used to pick the row icon.
            String serviceType = tickets.get(position).getServiceType();

            holder.serviceTypeTv.setText(serviceType);
            // Each known type name selects its icon, with both spellings of the install type
            // sharing one and anything else falling back to the generic icon; a switch on a String
            // needs the type to be non-null.
            switch (serviceType){
                case "安装调试服务":case"安装调试":
                    holder.typeIcon.setImageResource(R.drawable.azts);
                    break;
                case "故障维修服务":
                    holder.typeIcon.setImageResource(R.drawable.handleproblem);
                    break;
                case "设备巡检服务":
                    holder.typeIcon.setImageResource(R.drawable.sbxjfw);
                    break;
                case "远程专家服务":
                    holder.typeIcon.setImageResource(R.drawable.ycfw);
                    break;
                case "培训服务":
                    holder.typeIcon.setImageResource(R.drawable.zjfw);
                    break;
                case "售前方案服务":
                    holder.typeIcon.setImageResource(R.drawable.shouqianzhichifuwu);
                    break;
                default:
                    holder.typeIcon.setImageResource(R.drawable.other);
                    break;
            }

            // The status decides the text colour and whether the sign-up badge shows; only the
            // open-for-sign-up status makes the badge visible.
            String ticketStatus = tickets.get(position).getTicketStatus();
            if(ticketStatus != null){
                switch (ticketStatus){
                    // Cancelled, completed and already-chosen tickets are greyed out and show no
                    // sign-up badge.
                    case "取消":case "完成":case "已选择":
                        holder.statusTv.setTextColor(getActivity().getResources().getColor(R.color.white_pressed));
                        holder.signUpTv.setVisibility(View.GONE);
                        break;
                    case "报名中":
                        holder.statusTv.setTextColor(getActivity().getResources().getColor(R.color.greendrepbg));
                        // The count is turned into text and compared with "0": zero shows the
                        // no-sign-up text on one background, while any other count such as 3 shows
                        // "3人已报名" on the other background.
                        String number = tickets.get(position).getSignUpNumber() + "";
                        //有人报名显示相应的报名情况
                        holder.signUpTv.setVisibility(View.VISIBLE);
                        String signUpText;
                        if(number.equals("0")){
                            signUpText = "暂无人报名";
                            holder.signUpTv.setBackground(getResources().getDrawable(R.drawable.bg_no_signup_number));
                        }else{
                            signUpText = number + "人已报名";
                            holder.signUpTv.setBackground(getResources().getDrawable(R.drawable.bg_is_signup_number));
                        }
                        holder.signUpTv.setText(signUpText);
                        break;
                    // The order-created, agreement and fee-waiting statuses use the same green as
                    // open sign-up but hide the badge.
                    case "订单已生成": case "工程师生成协议中": case "工程师确认协议中": case "客户生成协议中": case "客户确认协议中":case "等待托管服务费":
                        holder.statusTv.setTextColor(getActivity().getResources().getColor(R.color.greendrepbg));
                        holder.signUpTv.setVisibility(View.GONE);
                        break;
                    // Awaiting acceptance and selected are shown in yellow.
                    case "等待验收": case "被选中":
                        holder.statusTv.setTextColor(getActivity().getResources().getColor(R.color.color_yellow));
                        holder.signUpTv.setVisibility(View.GONE);
                        break;
                    default:
                        // Unknown statuses return to the colour captured at inflation, undoing a
                        // colour left by the row's previous ticket.
                        holder.statusTv.setTextColor(holder.statusColor);
                        holder.signUpTv.setVisibility(View.GONE);
                        break;

                }
            }
            holder.statusTv.setText(tickets.get(position).getTicketStatus());
            holder.serviceNameTv.setText(tickets.get(position).getServiceName());

            // Pads the price text to two decimals: "12.5" gains one zero to become "12.50", and
            // text with no point such as "12" gains ".00". Text that already has two or more
            // decimals is left unchanged.
            String priceString = tickets.get(position).getTotalprice()+"";
            if(priceString.contains(".")){
                if(priceString.substring(priceString.indexOf(".")+1).length() == 1){
                    priceString = priceString + "0";
                }
            }else{
                priceString = priceString + ".00";

            }
            holder.priceTv.setText(priceString);
            // Keeps only the first ten characters of the creation date, so the date text must be
            // at least ten characters long.
            holder.createDateTv.setText(tickets.get(position).getCreatDate().substring(0,10));

            //添加是否紧急字段
            if("1".equals(tickets.get(position).getIsEmergent())){
                // An emergent ticket shows the urgent label in place of its service date.
                // Otherwise a non-empty service date is cut to its first ten characters, and a
                // missing date clears the field so a recycled row shows nothing stale.
                holder.serviceDateTv.setText("紧急");
            }else if(tickets.get(position).getServiceDate() != null && !tickets.get(position).getServiceDate().equals("")){
                holder.serviceDateTv.setText(tickets.get(position).getServiceDate().substring(0,10));
            }else{
                holder.serviceDateTv.setText("");
            }

            // When there is no location the icon is hidden with INVISIBLE rather than GONE, so the
            // row keeps its layout space.
            if(tickets.get(position).getServiceLocation() != null){
                holder.locationIcon.setVisibility(View.VISIBLE);
                holder.locationTv.setText(tickets.get(position).getServiceLocation());
            }else{
                holder.locationIcon.setVisibility(View.INVISIBLE);
                holder.locationTv.setText("");
            }
            // isEmergent "1" shows the urgent tag, while "0" or null hides it.
            if(tickets.get(position).getIsEmergent() != null){
                if("1".equals(tickets.get(position).getIsEmergent())){
                    holder.emergentTv.setVisibility(View.VISIBLE);
                }else if("0".equals(tickets.get(position).getIsEmergent())){
                    holder.emergentTv.setVisibility(View.INVISIBLE);
                }
            }else{
                holder.emergentTv.setVisibility(View.INVISIBLE);
            }

            return convertView;
        }
    }

    /**
     * 进行分页查询
     */
    public void loadTickets() {
        // Role "2001" never queries the server: it shows pageFrame and just stops the spinners.
        String role = ShareUtils.getString(getActivity(),Global.ROLE,null);
        if(role != null && role.equals("2001")){
            pageFrame.setVisibility(View.VISIBLE);
            finishRefresh();
        }else{
            // The token is re-read from shared preferences on every load; when none is stored, no
            // request is sent and the else branch only stops the spinners.
            accessToken  = ShareUtils.getString(getActivity(),Global.ACCESS_TOKEN,null);
            if (!TextUtils.isEmpty(accessToken)){
                // GET with the page index, the fixed page size and the three filter values as
                // query parameters, and the access token sent as a header.
                com.zhy.http.okhttp.OkHttpUtils.get()
                        .url(Global.SERVER_URL + "/ticket/all")
                        .addParams(Global.PAGE_INDEX, pageIndex + "")
                        .addParams(Global.PAGE_SIZE, pageSize + "")
                        .addParams("serviceType", serviceType)
                        .addParams("technologyDirection", technologyDirection)
                        .addParams("serviceLocation", serviceLocation)
                        .addHeader(Global.ACCESS_TOKEN, accessToken)
                        .addHeader(Global.CONTENT_TYPE, Global.APPLICATION_JSON).build().execute(new com.zhy.http.okhttp.callback.StringCallback() {
                    // Called from onResponse. It parses the JSON into MarketAllBean; on "success",
                    // page 0 replaces the list (empty if the body is missing) and recreates the
                    // adapter. A later page appends its body, if there is one, and notifies the
                    // existing adapter. Any other result rolls the page index back and shows the
                    // server's message.
                    public void handleResponse(String responseData, int id) {
                        ToastUtils.dismissLoadingToast();
                        // Spinners are stopped before parsing so they end whatever the reply
                        // holds.
                        finishRefresh();

                        Gson mapper = new Gson();
                        ticketResponse = mapper.fromJson(responseData, MarketAllBean.class);
                        if ("success".equals(ticketResponse.getResult())) {
                            if (pageIndex == 0) {
                                tickets = ticketResponse.getBody() != null ? ticketResponse.getBody() : new ArrayList<MarketAllBodyBean>();
                                initAdapter();
                            } else if (ticketResponse.getBody() != null) {
                                tickets.addAll(ticketResponse.getBody());
                                listAdapter.notifyDataSetChanged();
                            }
                        } else {
                            // Example: load-more moved pageIndex from 2 to 3 and the reply failed,
                            // so it returns to 2; page 0 is never decremented below zero.
                            if (pageIndex > 0) {
                                pageIndex--;
                            }

                            ToastUtils.set(getActivity(), ticketResponse.getMessage());

                        }
                    }

                    @Override
                    public void onError(okhttp3.Call request, Exception e, int id) {
                        // A request failure goes to the application error handler with the
                        // activity captured in onViewCreated. The page index is then rolled back
                        // the same way as for a failed reply.
                        AllApplication.handleRequestError(e.getMessage(), activity);
                        if (pageIndex > 0) {
                            pageIndex--;
                        }
                        finishRefresh();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // Successful transport hands the raw body to handleResponse, which decides
                        // success or failure from the parsed result field.
                        handleResponse(response, id);
                    }
                });
            }else{
                finishRefresh();
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for inflating popups, which happens in onClick after the fragment is attached.
        this.context = context;
    }

    @Override
    public void onClick(final View v) {
        LayoutInflater inflater;
        // Each filter header toggles its own popup from its static flag, then closes the other two
        // so at most one popup is open at a time.
        switch (v.getId()){
            case R.id.fragment_demand_all_typeRl:
                if(!serviceTypePopupShowing){
                    inflater = LayoutInflater.from(context);
                    popupView = inflater.inflate(R.layout.view_pop_list,null);
                    // A new view, popup and adapter are built on every opening. Width -1 is
                    // MATCH_PARENT; this popup wraps its list height, while the other two use a
                    // fixed 700 pixels.
                    serviceTypePopup = new PopupWindow(popupView, -1, WindowManager.LayoutParams.WRAP_CONTENT, true);


                    RecyclerView popupList = popupView.findViewById(R.id.view_pop_list_recycler);
                    popupList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL,false));

                    // Overrides the focusable value passed to the constructor, so the popup opens
                    // without taking focus.
                    serviceTypePopup.setFocusable(false);
                    popupAdapter = new FilterAdapter(context,fragment);
                    popupItems = new ArrayList<>();
                    popupItems.add("全部服务");
                    popupItems.add("安装调试服务");
                    popupItems.add("故障维修服务");
                    popupItems.add("设备巡检服务");
                    popupItems.add("售前方案服务");
                    popupItems.add("远程专家服务");
                    popupItems.add("培训服务");
                    popupItems.add("其他服务");
                    // Tag "1" is what onFilterSelected uses to route these selections to the
                    // service type branch.
                    popupAdapter.setItems(popupItems, "1");
                    popupList.setAdapter(popupAdapter);
                    // Anchored under the whole filter bar rather than the tapped header, so every
                    // popup drops from the same place.
                    serviceTypePopup.showAsDropDown(filterBar);
                    serviceTypePopupShowing = true;
                }else{
                    serviceTypePopup.dismiss();
                    serviceTypePopupShowing = false;
                }

                // Closing the other popups also clears their flags, so their next header tap opens
                // rather than closes them.
                if(technologyPopup != null && technologyPopup.isShowing()){
                    technologyPopup.dismiss();
                    technologyPopupShowing = false;
                }
                if(locationPopup != null && locationPopup.isShowing()){
                    locationPopup.dismiss();
                    locationPopupShowing = false;
                }


                break;
            case R.id.fragment_demand_all_type2Rl:
                if(!technologyPopupShowing){
                    inflater = LayoutInflater.from(context);
                    popupView = inflater.inflate(R.layout.view_pop_list,null);
                    // Fixed height of 700 pixels, so the longer technology list scrolls inside the
                    // popup.
                    technologyPopup = new PopupWindow(popupView,-1,700, true);

                    technologyPopup.setFocusable(false);
                    RecyclerView popupList = popupView.findViewById(R.id.view_pop_list_recycler);
                    popupList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL,false));
                    popupAdapter = new FilterAdapter(context,fragment);

                    popupList.setAdapter(popupAdapter);
                    popupItems = new ArrayList<>();
                    popupItems.add("全部技术");
                    popupItems.add("网络");
                    popupItems.add("无线网络(WIFI)");
                    popupItems.add("服务器");
                    popupItems.add("存储/备份");
                    popupItems.add("安全");
                    popupItems.add("终端设备(电脑.手机等)");
                    popupItems.add("机房动力及环境");
                    popupItems.add("数据库");
                    popupItems.add("虚拟化平台");
                    popupItems.add("操作系统");
                    popupItems.add("中间件平台");
                    popupItems.add("其他");
                    // Tag "2" routes these selections to the technology branch of
                    // onFilterSelected.
                    popupAdapter.setItems(popupItems, "2");
                    technologyPopup.showAsDropDown(filterBar);
                    technologyPopupShowing = true;
                }else{
                    technologyPopup.dismiss();
                    technologyPopupShowing = false;
                }


                if(serviceTypePopup != null && serviceTypePopup.isShowing()){
                    serviceTypePopup.dismiss();
                    serviceTypePopupShowing = false;
                }
                if(locationPopup != null && locationPopup.isShowing()){
                    locationPopup.dismiss();
                    locationPopupShowing = false;
                }
                break;
            case R.id.fragment_demand_all_type3Rl:
                if(!locationPopupShowing){
                    inflater = LayoutInflater.from(context);
                    popupView = inflater.inflate(R.layout.view_pop_list,null);
                    // Same fixed 700-pixel height as the technology popup; the city list scrolls
                    // within it.
                    locationPopup = new PopupWindow(popupView,-1,700, true);

                    locationPopup.setFocusable(false);
                    RecyclerView popupList = popupView.findViewById(R.id.view_pop_list_recycler);
                    popupList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL,false));
                    popupAdapter = new FilterAdapter(context,fragment);
                    popupList.setAdapter(popupAdapter);

                    popupItems = new ArrayList<>();
                    // Labels after the first are sent to the server unchanged as serviceLocation;
                    // only the first maps to "all".
                    popupItems.add("全部地点");
                    popupItems.add("北京市");
                    popupItems.add("长春市");
                    popupItems.add("长沙市");
                    popupItems.add("成都市");
                    popupItems.add("大连市");
                    popupItems.add("福州市");
                    popupItems.add("广州市");
                    popupItems.add("贵阳市");
                    popupItems.add("哈尔滨市");
                    popupItems.add("海口市");
                    popupItems.add("杭州市");
                    popupItems.add("合肥市");
                    popupItems.add("呼和浩特市");
                    popupItems.add("济南市");
                    popupItems.add("昆明市");
                    popupItems.add("拉萨市");
                    popupItems.add("兰州市");
                    popupItems.add("南昌市");
                    popupItems.add("南京市");
                    popupItems.add("南宁市");
                    popupItems.add("青岛市");
                    popupItems.add("厦门市");
                    popupItems.add("上海市");
                    popupItems.add("深圳市");
                    popupItems.add("沈阳市");
                    popupItems.add("石家庄市");
                    popupItems.add("苏州市");
                    popupItems.add("太原市");
                    popupItems.add("天津市");
                    popupItems.add("乌鲁木齐市");
                    popupItems.add("武汉市");
                    popupItems.add("西安市");
                    popupItems.add("西宁市");
                    popupItems.add("银川市");
                    popupItems.add("郑州市");
                    popupItems.add("重庆市");

                    // Tag "3" routes these selections to the location branch of onFilterSelected.
                    popupAdapter.setItems(popupItems, "3");
                    locationPopup.showAsDropDown(filterBar);
                    locationPopupShowing = true;
                }else{
                    locationPopup.dismiss();
                    locationPopupShowing = false;
                }


                if(serviceTypePopup != null && serviceTypePopup.isShowing()){
                    serviceTypePopup.dismiss();
                    serviceTypePopupShowing = false;
                }
                if(technologyPopup != null && technologyPopup.isShowing()){
                    technologyPopup.dismiss();
                    technologyPopupShowing = false;
                }
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = View.inflate(getActivity(), R.layout.alldemandpager,null);
        // Starting with an empty list keeps the adapter's count valid before the first response
        // arrives.
        tickets = new ArrayList<>();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every return to the screen reloads from page 0, replacing the list with fresh results
        // while the filters chosen earlier stay in force.
        pageIndex = 0;
        loadTickets();
    }

    @Override
    public void onStop() {
        super.onStop();
        //退出界面的时候先dismiss掉弹窗，弹窗是全局静态变量
        if (serviceTypePopup != null && serviceTypePopup.isShowing()) {
            serviceTypePopup.dismiss();
            // Each flag is cleared along with its dismiss so that, after returning, the next
            // header tap opens the popup.
            serviceTypePopupShowing = false;
        }
        if (technologyPopup != null && technologyPopup.isShowing()) {
            technologyPopup.dismiss();
            technologyPopupShowing = false;
        }
        if (locationPopup != null && locationPopup.isShowing()) {
            locationPopup.dismiss();
            locationPopupShowing = false;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the static references lets the popups and their inflated views be released with
        // this view. Clearing the flags makes the next view start with every popup closed.
        serviceTypePopup = null;
        technologyPopup = null;
        locationPopup = null;
        serviceTypePopupShowing = false;
        technologyPopupShowing = false;
        locationPopupShowing = false;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        pageFrame = view.findViewById(R.id.alldemandpager_frame);
        // fragment and activity are captured before any popup or request can use them.
        fragment = this;
        activity = getActivity();
        refreshLayout = view.findViewById(R.id.all_demand_ptr);
        listView = view.findViewById(R.id.all_demand_lv);
        errorLayout = view.findViewById(R.id.alldemandpager_framelayout_error);
        // Network state is checked only here; without a network the initial load below is skipped,
        // but onResume still calls loadTickets.
        Boolean isNetworkOpen = NetUtils.isOpenNetwork(getActivity().getBaseContext());
        String role = ShareUtils.getString(getActivity(),Global.ROLE,null);
        if(role != null && role.equals("2001")){
            // Role "2001" shows the error layout and starts no load here.
            errorLayout.setVisibility(View.VISIBLE);
        }else{
            errorLayout.setVisibility(View.GONE);
            if(isNetworkOpen){
                loadTickets();
            }
        }
        // The initial load is started before the listeners are attached; its role "2001" and
        // no-token paths only need refreshLayout and pageFrame, which were found above.
        initRefresh();
        serviceTypeLayout = view.findViewById(R.id.fragment_demand_all_typeRl);
        technologyLayout = view.findViewById(R.id.fragment_demand_all_type2Rl);
        locationLayout = view.findViewById(R.id.fragment_demand_all_type3Rl);
        serviceTypeText = view.findViewById(R.id.fragment_demand_all_typeTv);
        technologyText = view.findViewById(R.id.fragment_demand_all_type2Tv);
        locationText = view.findViewById(R.id.fragment_demand_all_type3Tv);
        filterBar = view.findViewById(R.id.fragment_alldemand_pager_ll);
        // All three headers share onClick, which tells them apart by view id.
        serviceTypeLayout.setOnClickListener(this);
        technologyLayout.setOnClickListener(this);
        locationLayout.setOnClickListener(this);
    }

}
