/*
 * Shows a paged, pull-to-refresh list of tickets fetched from the server's "/ticket/suitMy"
 * endpoint and opens a ticket's detail screen when a row is tapped. onViewCreated binds the views
 * and installs the refresh listeners, then each onResume resets to the first page and calls
 * loadTickets. Refresh and load-more listeners adjust pageIndex before requesting. The response
 * callback either replaces the list and rebuilds the adapter (first page) or appends to it.
 * pageIndex is shared mutable state: it is moved before a request and rolled back on an error or a
 * non-success result.
 */
package com.zalneno.dcone.engineer.activity.suitme;

import com.zalneno.dcone.engineer.Global.Global;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalneno.dcone.engineer.Bean.MarketAllBean;
import com.zalneno.dcone.engineer.Bean.MarketAllBodyBean;
import com.zalneno.dcone.engineer.R;
import com.zalneno.dcone.engineer.achuanxin.AllApplication;
import com.zalneno.dcone.engineer.activity.MainActivity;
import com.zalneno.dcone.engineer.activity.myorder.OrderDetailNewActivity;
import com.zalneno.dcone.engineer.utils.LogUtils;
import com.zalneno.dcone.engineer.utils.ShareUtils;
import com.zalneno.dcone.engineer.utils.ToastUtils;
import com.google.gson.Gson;
import com.qiniu.android.utils.StringUtils;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import static com.zalneno.dcone.engineer.Global.Global.ACCESS_TOKEN;
import static com.zalneno.dcone.engineer.Global.Global.APPLICATION_JSON;
import static com.zalneno.dcone.engineer.Global.Global.CONTENT_TYPE;
import static com.zalneno.dcone.engineer.Global.Global.ORDER_KIND;
import static com.zalneno.dcone.engineer.Global.Global.PAGE_INDEX;
import static com.zalneno.dcone.engineer.Global.Global.PAGE_SIZE;
import static com.zalneno.dcone.engineer.Global.Global.ROLE;
import static com.zalneno.dcone.engineer.Global.Global.SUCCESS;
import static com.zalneno.dcone.engineer.Global.Global.TICKET_ID;

/**
 * 适合我的工单列表，支持下拉刷新和分页加载
 */

public class SuitMeFragment extends Fragment {

	private Context mContext;
	private Activity activity;
	/**
	 * Stays null until the first successful response; the adapter reads it directly, so an adapter
	 * is only attached after this is assigned.
	 */
	private List<MarketAllBodyBean> tickets;
	private RefreshLayout refreshLayout;
	/**
	 * Page numbers are zero-based, and each request asks for pageSize (8) tickets.
	 */
	private int pageSize = 8, pageIndex = 0;
	private ListView listView;
	private TicketAdapter adapter;
	private String accessToken;
    private FrameLayout emptyFrame,pagerFrame;
	private ImageView emptyImage;

	public static SuitMeFragment newInstance(){
		return new SuitMeFragment();
	}

	/**
	 * A pull-down restarts from page 0, so the response replaces the list. Load-more bumps
	 * pageIndex first, so the response is appended; a failed load-more undoes the bump in
	 * loadTickets' callback.
	 */
	private void setRefreshListeners() {
		refreshLayout.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh(RefreshLayout refreshlayout) {
				pageIndex = 0;
				loadTickets();
			}
		});
		refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
			@Override
			public void onLoadmore(RefreshLayout refreshlayout) {
				pageIndex++;
				loadTickets();
			}
		});
	}

	/**
	 * Runs on every first-page response, so the list gets a fresh adapter each refresh. The click
	 * handler casts mContext to MainActivity, so the host must be that activity; the detail result
	 * comes back to it under request code 2046.
	 */
	private void setupAdapter() {
		adapter = new TicketAdapter();
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String ticketId = tickets.get(position).getTicketId();
				Intent intent = new Intent(mContext, OrderDetailNewActivity.class);
				intent.putExtra(TICKET_ID, ticketId);
				((MainActivity) mContext).startActivityForResult(intent, 2046);
			}
		});
	}

	/**
	 * The load-more animation is stopped only when one is running, while the pull-down indicator
	 * is always told to finish, so one call ends whichever gesture started the request.
	 */
	private void finishRefresh() {
		if (refreshLayout.isLoading()) {
			refreshLayout.finishLoadmore();
		}
		refreshLayout.finishRefresh();
	}

	/**
	 * Reads rows straight from the fragment's tickets list, so getCount and getItem reflect
	 * whatever that list holds at the time of the call.
	 */
	public class TicketAdapter extends BaseAdapter{

		@Override
		public int getCount() {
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

		/**
		 * Uses the holder pattern: a row is inflated and its child views looked up once, then
		 * recycled rows reuse the tagged ViewHolder. Every field is rewritten on each call so
		 * recycled rows don't show a previous ticket's data.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if(convertView==null){
				convertView=View.inflate(mContext,R.layout.alldemandpageritem,null);
				holder=new ViewHolder();
				holder.serviceTypeView = convertView.findViewById(R.id.serviceType);
				holder.ticketStatusView = convertView.findViewById(R.id.ticketStatus);
				// Saves the layout's original status colours on inflate so the default branch
				// below can restore them on a recycled row that was recoloured.
				holder.statusColor = holder.ticketStatusView.getTextColors();
				holder.serviceNameView = convertView.findViewById(R.id.serviceName);
				holder.totalPriceView = convertView.findViewById(R.id.totalprice);
				holder.creatDateView = convertView.findViewById(R.id.creatDate);
				holder.serviceDateView = convertView.findViewById(R.id.serviceDate);
				holder.locationView=convertView.findViewById(R.id.demandLocal);
				holder.localImageView=convertView.findViewById(R.id.localImage);
				holder.iconView = convertView.findViewById(R.id.icon_market);
				holder.emergentView=convertView.findViewById(R.id.emergentTV);
				convertView.setTag(holder);
			}else {
				holder=(ViewHolder)convertView.getTag();
			}
			String serType=tickets.get(position).getServiceType();
			holder.serviceTypeView.setText(serType);
			// Picks the row icon from the service type text; both spellings of the installation
			// service share one icon, and any unlisted type falls back to the generic icon.
			switch (serType) {
				case "安装调试服务":
				case "安装调试":
					holder.iconView.setImageResource(R.drawable.azts);
					break;
				case "培训服务":
					holder.iconView.setImageResource(R.drawable.zjfw);					
					break;
				case "售前方案服务":
					holder.iconView.setImageResource(R.drawable.shouqianzhichifuwu);					
					break;
				case "故障维修服务":
					holder.iconView.setImageResource(R.drawable.handleproblem);					
					break;
				case "设备巡检服务":
					holder.iconView.setImageResource(R.drawable.sbxjfw);					
					break;
				case "远程专家服务":
					holder.iconView.setImageResource(R.drawable.ycfw);					
					break;

				default:
					holder.iconView.setImageResource(R.drawable.other);
					break;
			}
			String ticketStatus = tickets.get(position).getTicketStatus();
			if (ticketStatus!=null) {
				// Finished and cancelled tickets get one colour, the two waiting states yellow,
				// and the in-progress states green. Any other status uses the saved original
				// colour.
				switch (ticketStatus) {
					case "完成":
					case "取消":
						holder.ticketStatusView.setTextColor(mContext.getResources().getColor(R.color.white_pressed));
						break;
					case "等待验收":
						holder.ticketStatusView.setTextColor(mContext.getResources().getColor(R.color.color_yellow));
						break;
					case "被选中":
						holder.ticketStatusView.setTextColor(mContext.getResources().getColor(R.color.color_yellow));
						break;
					case "订单已生成":
					case "工程师生成协议中":
					case "已选择":
                    case "报名中":// 报名中
                    case "工程师确认协议中":// 工程师确认协议中
                    case "客户确认协议中":// 客户确认协议中
                    case "客户生成协议中":// 客户生成协议中
                    case "等待托管服务费":// 等待托管服务费
						holder.ticketStatusView.setTextColor(mContext.getResources().getColor(R.color.greendrepbg));

						break;

					default:
						holder.ticketStatusView.setTextColor(holder.statusColor);
						break;
                }
            }else {
				LogUtils.MyLogE("=====ticketStatus等于空=");
            }

			holder.ticketStatusView.setText(tickets.get(position).getTicketStatus());
			holder.serviceNameView.setText(tickets.get(position).getServiceName());
			// Pads the price to two decimals: "12" becomes "12.00" and "12.5" becomes "12.50",
			// while "12.75" or longer fractions are shown unchanged.
			String price=(""+tickets.get(position).getTotalprice());
			if (!price.contains(".")){
				holder.totalPriceView.setText(price+".00");
			}else {
				if (price.substring(price.indexOf(".") + 1).length() == 1) {
					holder.totalPriceView.setText(price + "0");
				} else {
					holder.totalPriceView.setText(price);
				}
			}

			// Keeps only the first ten characters of the creation date, dropping anything after
			// that.
			if (tickets.get(position).getCreatDate().length()>10){

				holder.creatDateView.setText(tickets.get(position).getCreatDate().substring(0,10));
			}else {
				holder.creatDateView.setText(tickets.get(position).getCreatDate());
			}
			//用于紧急的判断
			if(!StringUtils.isNullOrEmpty(tickets.get(position).getIsEmergent())){
				if("1".equals(tickets.get(position).getIsEmergent())){
					holder.serviceDateView.setText("紧急");
				}else if(tickets.get(position).getServiceDate()!=null && tickets.get(position).getServiceDate()!=""){
					if (tickets.get(position).getServiceDate().length() > 10){
						holder.serviceDateView.setText(tickets.get(position).getServiceDate().substring(0, 10));
					} else {
						holder.serviceDateView.setText(tickets.get(position).getServiceDate());
					}
				}
			}else if(tickets.get(position).getServiceDate()!=null && tickets.get(position).getServiceDate().length()>10){

				holder.serviceDateView.setText(tickets.get(position).getServiceDate().substring(0,10));

			}else {
				holder.serviceDateView.setText(tickets.get(position).getServiceDate());
			}

			// The location pin shows only when a location exists; the text is cleared otherwise so
			// a recycled row doesn't keep an old address.
			if(tickets.get(position).getServiceLocation()!=null){
				holder.localImageView.setVisibility(View.VISIBLE);
				holder.locationView.setText(tickets.get(position).getServiceLocation());
			}else{
				holder.localImageView.setVisibility(View.INVISIBLE);
				holder.locationView.setText("");
			}

			// The urgent badge shows for "1" and is hidden for "0" or a missing flag.
			if(tickets.get(position).getIsEmergent()!=null) {
				if ("1".equals(tickets.get(position).getIsEmergent())){
					holder.emergentView.setVisibility(View.VISIBLE);
				}else if ("0".equals(tickets.get(position).getIsEmergent())){
					holder.emergentView.setVisibility(View.INVISIBLE);
				}
			}else{
				holder.emergentView.setVisibility(View.INVISIBLE);
			}
			return convertView;
		}
		
	};

	/**
	 * Caches one row's child views plus the original status text colours, stored as the row view's
	 * tag.
	 */
	class ViewHolder{
		private TextView serviceTypeView,ticketStatusView,serviceNameView,
				totalPriceView,creatDateView,serviceDateView,
				locationView,emergentView;
		private ImageView localImageView,iconView;
		private ColorStateList statusColor;
        
    }
	
	/**
	 * For the stored role "2001" no request is made: the pager frame is shown and any refresh
	 * animation is stopped. Without an access token the animation is also just stopped. Otherwise
	 * the current page is posted with the token header.
	 */
	public void loadTickets() {
		String role = ShareUtils.getString(getActivity(), ROLE, null);
        if (role != null && role.equals("2001")){

			pagerFrame.setVisibility(View.VISIBLE);
			finishRefresh();

		}else {
			accessToken = ShareUtils.getString(getActivity(), ACCESS_TOKEN, null);
			if (!TextUtils.isEmpty(accessToken)) {
				String url = Global.SERVER_URL + "/ticket/suitMy";

				OkHttpUtils.post().url(url)
						.addParams(PAGE_INDEX, "" + pageIndex)
						.addParams(PAGE_SIZE, "" + pageSize)
						.addHeader(ACCESS_TOKEN, accessToken)
						.addHeader(CONTENT_TYPE, APPLICATION_JSON)
						.build().execute(new StringCallback() {

					@Override
					public void onError(Call call, Exception e, int i) {
						// The failed page is undone so the next load-more asks for the same page
						// again.
						AllApplication.handleRequestError(e.getMessage(), activity);
						if (pageIndex > 0) pageIndex--;
						finishRefresh();
					}

					@Override
					public void onResponse(String response, int i) {

						handleResponse(response, i);
					}

					// Stops the loading toast and refresh animation before parsing, so they end
					// even if the body is unusable.
					private void handleResponse(String result, int id) {


						ToastUtils.dismissLoadingToast();
						finishRefresh();


						Gson mapper = new Gson();
						MarketAllBean beans = mapper.fromJson(result, MarketAllBean.class);

						String code = beans.getResult();
						String message = beans.getMessage();
						if (SUCCESS.equals(code)) {

							// Page 0, or a list never loaded, replaces the data (an empty list
							// when the body is null) and rebuilds the adapter. Later pages append
							// and only notify, so scroll position is kept.
							if (pageIndex == 0 || tickets == null) {
								tickets = beans.getBody() != null ? beans.getBody() : new ArrayList<MarketAllBodyBean>();
									setupAdapter();
							} else if (beans.getBody() != null) {
								tickets.addAll(beans.getBody());
								adapter.notifyDataSetChanged();
							}

							List<MarketAllBodyBean> body = beans.getBody();
							// For ORDER_KIND 12, an empty page tells the user there is no more
							// data.
							if (ORDER_KIND==12){
								if (body != null){
									if (body.size() == 0) {
										ToastUtils.showDialogToast(getActivity(), R.string.no_more_data);

									}
								}

							}

							// The empty-state image tracks the whole accumulated list, not just
							// the page that arrived.
							if (tickets != null && tickets.size() > 0) {
								emptyImage.setVisibility(View.GONE);
							} else {
								emptyImage.setVisibility(View.VISIBLE);
							}
						} else {
							// A non-success result also rolls back a load-more increment. The
							// server message and empty image are shown only for ORDER_KIND 12.
							if (pageIndex > 0) pageIndex--;

							if (ORDER_KIND==12){
								ToastUtils.showDialogToast(mContext, message);
								emptyImage.setVisibility(View.VISIBLE);
							}

						}
					}
				});

			} else {
				finishRefresh();
			}
		}
    }
   
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The context is captured here because the adapter and click handler use it later.
		mContext = getActivity();
		return View.inflate(getActivity(), R.layout.suitmepager, null);
    }

	@Override
	public void onResume() {
		super.onResume();
		// Every return to this screen reloads from the first page, discarding any appended pages.
		pageIndex = 0;
		loadTickets();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		emptyImage= view.findViewById(R.id.suitme_fragment_emptyiv);

		refreshLayout = view.findViewById(R.id.suitme_all_ptr);
		listView = view.findViewById(R.id.suitme_lv);
		emptyFrame = view.findViewById(R.id.suitme_framelayout);
		pagerFrame = view.findViewById(R.id.suitmepager_frame);
		String role = ShareUtils.getString(getActivity(), ROLE, null);
		// The role "2001" gets the overlay frame shown; every other role, or no stored role, hides
		// it.
		if (role != null && role.equals("2001")){
			emptyFrame.setVisibility(View.VISIBLE);
		}else{
			emptyFrame.setVisibility(View.GONE);
		}



		// Kept for the request error handler, which needs an activity after the network call
		// returns.
		activity = getActivity();
		setRefreshListeners();

	}
}
