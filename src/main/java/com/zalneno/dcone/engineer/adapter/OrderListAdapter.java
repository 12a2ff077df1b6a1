/*
 * Binds a list of MyOrderBean to rows inflated from R.layout.allorderitem2, and routes a tap on a
 * row to the screen that fits the order's status. getView reuses rows through ViewHolder, builds
 * the title from the service name plus a location suffix, and writes a two-decimal total price. A
 * status switch then sets the row colours and, for most statuses, replaces that price with the
 * revenue. The click listener reads the status again when tapped, saves it in preferences, and
 * picks an activity by status, then by role or manager flag, then by service type.
 */
package com.zalneno.dcone.engineer.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalneno.dcone.engineer.Bean.MyOrderBean;
import com.zalneno.dcone.engineer.Global.Global;
import com.zalneno.dcone.engineer.MyOrder.OrderFour.AnZhuangActivity;
import com.zalneno.dcone.engineer.MyOrder.OrderFour.PeiXunActivity;
import com.zalneno.dcone.engineer.MyOrder.OrderFour.ShouQianActivity;
import com.zalneno.dcone.engineer.MyOrder.OrderTwo.OrderDetailTwoActivity;
import com.zalneno.dcone.engineer.R;
import com.zalneno.dcone.engineer.View.ListItem4;
import com.zalneno.dcone.engineer.activity.myorder.AssignOrderActivity;
import com.zalneno.dcone.engineer.activity.myorder.OrderDetailActivity;
import com.zalneno.dcone.engineer.activity.myorder.ReadyFinishActivity;
import com.zalneno.dcone.engineer.utils.ShareUtils;

import java.util.List;

public class OrderListAdapter extends BaseAdapter {

    /**
     * Held by reference, so getView and the click handler read the caller's list as it is at that
     * moment. A null list shows as zero rows.
     */
    private List<MyOrderBean> orders;
    private Context context;
    /**
     * Caches the child views that are looked up once when a row is inflated. It is stored as the
     * row's tag, so recycled rows skip findViewById.
     */
    public static class ViewHolder{
        private TextView titleView;
        /** 详情 */
        private RelativeLayout contentLayout;
        /** 总金额 */
        private TextView priceView;
        private TextView statusView;
        private View dividerView;
        /**
         * This child view, not the whole row, receives the click listener.
         */
        private ListItem4 listItem;
    }
    /**
     * Field shared by all rows. Only the in-progress status group of the click handler assigns it;
     * the other cases declare their own local Intent inside braces, which hides this field.
     */
    private Intent intent;
    /**
     * Recomputed on both branches before each title is set, so a suffix from an earlier row never
     * reaches a later one.
     */
    private String locationSuffix = "";

    public OrderListAdapter(List<MyOrderBean> orders, Context context) {
        this.orders = orders;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list reports 0, so the ListView asks for no rows.
        return orders == null ? 0 : orders.size();
    }

    @Override
    public Object getItem(int position) {
        // Indexes the list directly, so position must be below getCount.
        return orders.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is just the position, so an order's id changes when the list is reordered.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

        // A null convertView means there is no row to recycle. A new row is inflated and its views
        // are cached in a new holder; otherwise the holder is read back from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.allorderitem2, null);
            holder.contentLayout = (RelativeLayout) convertView
                    .findViewById(R.id.contentLayout);
            holder.listItem=convertView.findViewById(R.id.list_item2);
            holder.titleView = convertView.findViewById(R.id.title);
            holder.priceView = convertView.findViewById(R.id.totalPrice);
            holder.statusView = convertView.findViewById(R.id.status);
            holder.dividerView = convertView.findViewById(R.id.list_item_4_pp);
            convertView.setTag(holder);

        } else {
            // A recycled row still carries the text, visibility and colours of the order it showed
            // before. The steps below overwrite the title, status, divider and price on every
            // call.
            holder = (ViewHolder) convertView.getTag();
        }

        // 标题
        if(orders.get(position).getServiceLocation()!=null){
            // Takes the second space-separated word of the location, e.g. "Beijing Haidian" gives
            // "(Haidian)". A location with no space gets no suffix.
            String[] locationParts = orders.get(position).getServiceLocation().split(" ");
            // The split is on a single space. For example, "A  B" with two spaces splits into "A",
            // "" and "B", which gives the suffix "()".
            locationSuffix = locationParts.length > 1 ? "(" + locationParts[1] + ")" : "";
        }else {
            locationSuffix ="";
        }
        holder.titleView.setText(orders.get(position).getServiceName() + locationSuffix);

        // 状态
        holder.statusView.setText(orders.get(position).getTicketStatus());

        // 分割线只在第一项显示
        if (position == 0) {
            // Both branches are needed because rows are recycled; a row reused from position 0
            // would otherwise keep its divider.
            holder.dividerView.setVisibility(View.VISIBLE);
        } else {
            holder.dividerView.setVisibility(View.GONE);
        }

        //合计
        if(orders.get(position).getTotalprice() == null){
            // Price text from the total price. Null gives blank. No dot gets ".00" added, so "120"
            // becomes "120.00". One digit after the dot gets "0" added, so "99.5" becomes "99.50".
            // Anything else is shown as it is, so "99.505" stays "99.505". The status switch below
            // may replace this.
            holder.priceView.setText("");
        }else if(!orders.get(position).getTotalprice().contains(".")){
            holder.priceView.setText(orders.get(position).getTotalprice()+".00");
        }else if(orders.get(position).getTotalprice()
                .substring(orders.get(position).getTotalprice().indexOf(".")+1
                ).length()==1){
            holder.priceView.setText(orders.get(position).getTotalprice()+"0");
        }else {
            holder.priceView.setText(orders.get(position).getTotalprice());
        }
        // 获取工单的状态
        final String ticketStatus = orders.get(position).getTicketStatus();
        // Resources are fetched once per bind and used for every getColor call in the status
        // switch.
        final Resources resources = context.getResources();


        // A new listener is set on every bind and replaces the one left from the row's previous
        // position. A tap therefore always acts on the position this row now shows.
        holder.listItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The status is read again from the list when the row is tapped, not taken from
                // the bind-time value, so it matches the order at this position at tap time.
                final String ticketStatus = orders.get(position).getTicketStatus();
                // The tapped status is saved under Global.ORDERTHREEISREFRESHthree before any
                // branch runs, even when it is null or matches no case.
                ShareUtils.setString(context, Global.ORDERTHREEISREFRESHthree,ticketStatus);
                // A null status opens nothing. A status not listed in the switch also opens
                // nothing.
                if (ticketStatus != null) {
                    switch (ticketStatus){
                        // A "维权中" order opens OrderDetailActivity with the extra "guarding" set to
                        // the string "true", not a boolean. This extra is what sets it apart from
                        // the "取消" case, which opens the same activity.
                        case "维权中": {
                            Intent intent = new Intent(context,
                                    OrderDetailActivity.class);
                            intent.putExtra(Global.TICKET_ID,orders.get(position).getTicketId());
                            intent.putExtra("guarding","true");
                            context.startActivity(intent);
                            break;
                        }
                        case "订单进行中":
                        case "已签到":
                        case "实施中":
                        case "等待验收":
                            // The shared field is reset so that a target chosen on an earlier tap
                            // cannot be reused when nothing matches this time.
                            intent = null;
                            // Role and manager flag are read from preferences with a null default,
                            // so a missing value falls through to the service-type choice.
                            String role = ShareUtils.getString(context, Global.ROLE, null);

                            // 判断角色
                            if (role != null && role.equals("1001")) {
                                // A role string of "1001" goes to AssignOrderActivity whatever the
                                // manager flag or service type.
                                intent = new Intent(context,
                                        AssignOrderActivity.class);
                            } else{
                                // For any other role, an "ismanager" value of "1" also goes to
                                // AssignOrderActivity.
                                String isManager = ShareUtils.getString(context, "ismanager", null);
                                // 判断是否为管理者
                                if(isManager != null && isManager.equals("1")){
                                    intent = new Intent(context,
                                            AssignOrderActivity.class);
                                }else{
                                    // 按服务类型选择页面
                                    String serviceType = orders.get(position)
                                            .getServiceType();

                                    // Keywords are tried in this order and the first substring
                                    // match wins. "安装", "故障", "设备" and "其它"/"其他" open
                                    // AnZhuangActivity, "售前" and "远程" open ShouQianActivity, and
                                    // "培训" opens PeiXunActivity. For example, "售前培训" matches "售前"
                                    // first and opens ShouQianActivity.
                                    if (serviceType.contains("安装")) {
                                        intent = new Intent(context,
                                                AnZhuangActivity.class);
                                    } else if (serviceType.contains("故障")) {
                                        intent = new Intent(context,
                                                AnZhuangActivity.class);
                                    } else if (serviceType.contains("设备")) {
                                        intent = new Intent(context,
                                                AnZhuangActivity.class);
                                    } else if (serviceType.contains("售前")) {
                                        intent = new Intent(context,
                                                ShouQianActivity.class);
                                    } else if (serviceType.contains("远程")) {
                                        intent = new Intent(context,
                                                ShouQianActivity.class);
                                    } else if (serviceType.contains("培训")) {
                                        intent = new Intent(context,
                                                PeiXunActivity.class);
                                    } else if (serviceType.contains("其它")
                                            || serviceType.contains("其他")) {
                                        intent = new Intent(context,
                                                AnZhuangActivity.class);
                                    }
                                }
                            }

                            // If no service type matched, no page is opened.
                            if (intent != null) {
                                // Whichever activity was chosen, including AssignOrderActivity,
                                // gets the order id and the status text.
                                intent.putExtra(Global.TICKET_ID,orders.get(position).getTicketId());
                                String status = orders.get(position).getTicketStatus();
                                intent.putExtra("status",status);
                                context.startActivity(intent);
                            }
                            break;
                        case "报名中":
                        case "被选中":
                        case "已选择":
                        case "客户生成协议中":
                        case "工程师确认协议中":
                        case "工程师生成协议中":
                        case "客户确认协议中":
                        case "等待托管服务费": {
                            // Pre-work and agreement statuses all open OrderDetailTwoActivity with
                            // only the order id; no status extra is passed.
                            Intent intent = new Intent(context,
                                    OrderDetailTwoActivity.class);
                            intent.putExtra(Global.TICKET_ID, orders.get(position).getTicketId());
                            context.startActivity(intent);
                            break;
                        }
                        case "完成": {
                            // The finished screen gets the status as well as the order id. It uses
                            // the status read at tap time.
                            Intent intent = new Intent(context,
                                    ReadyFinishActivity.class);
                            intent.putExtra("status",ticketStatus);
                            intent.putExtra(Global.TICKET_ID,orders.get(position).getTicketId());
                            context.startActivity(intent);
                            break;
                        }
                        case "取消": {
                            Intent intent = new Intent(context,
                                    OrderDetailActivity.class);
                            intent.putExtra(Global.TICKET_ID,orders.get(position).getTicketId());
                            context.startActivity(intent);
                            break;
                        }


                    }
                }
            }
        });


            // Colours and the final price text are chosen by the bind-time status. A null status,
            // or one not listed here, keeps the total-price text set above and whatever colours
            // the recycled row already had.
            if (ticketStatus != null) {
                switch (ticketStatus) {
                    case "报名中":
                        // "报名中" keeps the total price, not revenue, as the shown amount. Its
                        // status text uses order_my_status_bmz.
                        holder.titleView.setTextColor(resources
                                .getColor(R.color.order_my_title_color));
                        holder.priceView.setTextColor(resources
                                .getColor(R.color.order_my_title_color));
                        holder.statusView.setTextColor(resources
                                .getColor(R.color.order_my_status_bmz));
                        if (orders.get(position).getTotalprice() != null) {

                            if (!orders.get(position).getTotalprice().contains(".")) {
                                holder.priceView.setText(orders.get(position).getTotalprice() + ".00");
                            }else if(orders.get(position).getTotalprice()
                                    .substring(orders.get(position).getTotalprice().indexOf(".")+1
                                    ).length()==1){
                                holder.priceView.setText(orders.get(position).getTotalprice()+"0");
                            }else {
                                holder.priceView.setText(orders.get(position).getTotalprice());
                            }
                        }

                        break;
                    case "被选中":
                        // 客户选择工程师订单确认中
                        holder.titleView.setTextColor(resources
                                .getColor(R.color.order_my_title_color));
                        holder.priceView.setTextColor(resources
                                .getColor(R.color.order_my_title_color));
                        holder.statusView.setTextColor(resources
                                .getColor(R.color.order_my_status_wqz));
                        if (orders.get(position).getTotalprice() != null) {


                            if(!orders.get(position).getTotalprice().contains(".")){
                                holder.priceView.setText(orders.get(position).getTotalprice()+".00");
                            }else if(orders.get(position).getTotalprice()
                                    .substring(orders.get(position).getTotalprice().indexOf(".")+1
                                    ).length()==1){
                                holder.priceView.setText(orders.get(position).getTotalprice()+"0");
                            }else {
                                holder.priceView.setText(orders.get(position).getTotalprice());
                            }
                        }

                        break;

                    case "客户生成协议中":
                    case "工程师生成协议中":
                        // These two statuses first write the total price and then fall through to
                        // the next group. When revenue is non-null it replaces that text. For
                        // example, total "100" and revenue "80" end up showing "80.00"; with null
                        // revenue, "100.00" stays.
                        holder.titleView.setTextColor(resources
                                .getColor(R.color.order_my_title_color));
                        holder.priceView.setTextColor(resources
                                .getColor(R.color.order_my_title_color));
                        holder.statusView.setTextColor(resources
                                .getColor(R.color.order_my_status_wqz));
                        if (orders.get(position).getTotalprice() != null) {


                            if(!orders.get(position).getTotalprice().contains(".")){
                                holder.priceView.setText(orders.get(position).getTotalprice() + ".00");
                            }else if(orders.get(position).getTotalprice()
                                    .substring(orders.get(position).getTotalprice().indexOf(".")+1)
                                    .length()==1){
                                holder.priceView.setText(orders.get(position).getTotalprice()+"0");
                            }else {
                                holder.priceView.setText(orders.get(position).getTotalprice());
                            }
                        }
                        // 继续按收入显示
                    case "工程师确认协议中":
                    case "客户确认协议中":
                    case "等待托管服务费":
                        // Revenue uses the same two-decimal rule as the total price. A null
                        // revenue leaves the text already set for this row.
                        if (orders.get(position).getRevenue() != null) {


                            if(!orders.get(position).getRevenue().contains(".")){
                                holder.priceView.setText(orders.get(position).getRevenue()+".00");
                            }else if(orders.get(position).getRevenue()
                                    .substring(orders.get(position).getRevenue().indexOf(".")+1)
                                    .length()==1){
                                holder.priceView.setText(orders.get(position).getRevenue()+"0");
                            }else {
                                holder.priceView.setText(orders.get(position).getRevenue());
                            }
                        }
                        // The fall-through statuses reach these colour calls too, with the same
                        // values they set before, so all five agreement-stage statuses end with
                        // the same look.
                        holder.titleView.setTextColor(resources
                                .getColor(R.color.order_my_title_color));
                        holder.priceView.setTextColor(resources
                                .getColor(R.color.order_my_title_color));
                        holder.statusView.setTextColor(resources
                                .getColor(R.color.order_my_status_wqz));
                        break;
                    //已选择，取消
                    case "取消":
                    case "已选择":


                        // "取消" and "已选择" show revenue and use order_my_status_wc for the status,
                        // the same colour as "完成".
                        if (orders.get(position).getRevenue() != null) {

                            if(!orders.get(position).getRevenue().contains(".")){
                                holder.priceView.setText(orders.get(position).getRevenue()+".00");
                            }else if(orders.get(position).getRevenue()
                                    .substring(orders.get(position).getRevenue().indexOf(".")+1)
                                    .length()==1){
                                holder.priceView.setText(orders.get(position).getRevenue()+"0");
                            }else {
                                holder.priceView.setText(orders.get(position).getRevenue());
                            }
                        }
                        holder.titleView.setTextColor(resources
                                .getColor(R.color.order_my_title_color));
                        holder.priceView.setTextColor(resources
                                .getColor(R.color.order_my_title_color));
                        holder.statusView.setTextColor(resources
                                .getColor(R.color.order_my_status_wc));
                        break;

                    //订单进行中,已签到,实施中
                    case "订单进行中":
                    case "已签到":
                    case "实施中":
                        // In-progress statuses show revenue and colour the status with
                        // color_yellow.
                        if (orders.get(position).getRevenue() != null) {


                            if(!orders.get(position).getRevenue().contains(".")){
                                holder.priceView.setText(orders.get(position).getRevenue()+".00");
                            }else if(orders.get(position).getRevenue()
                                    .substring(orders.get(position).getRevenue().indexOf(".")+1)
                                    .length()==1){
                                holder.priceView.setText(orders.get(position).getRevenue()+"0");
                            }else {
                                holder.priceView.setText(orders.get(position).getRevenue());
                            }
                        }
                        holder.titleView.setTextColor(resources
                                .getColor(R.color.order_my_title_color));
                        holder.priceView.setTextColor(resources
                                .getColor(R.color.order_my_title_color));
                        holder.statusView.setTextColor(resources
                                .getColor(R.color.color_yellow));
                        break;

                    case "等待验收":
                        // "等待验收" is displayed exactly like the in-progress group: revenue as the
                        // price and a yellow status.
                        if (orders.get(position).getRevenue() != null) {


                            if(!orders.get(position).getRevenue().contains(".")){
                                holder.priceView.setText(orders.get(position).getRevenue()+".00");
                            }else if(orders.get(position).getRevenue()
                                    .substring(orders.get(position).getRevenue().indexOf(".")+1)
                                    .length()==1){
                                holder.priceView.setText(orders.get(position).getRevenue()+"0");
                            }else {
                                holder.priceView.setText(orders.get(position).getRevenue());
                            }
                        }
                        holder.titleView.setTextColor(resources
                                .getColor(R.color.order_my_title_color));
                        holder.priceView.setTextColor(resources
                                .getColor(R.color.order_my_title_color));
                        holder.statusView.setTextColor(resources
                                .getColor(R.color.color_yellow));
                        break;
                    case "完成":

                        // "完成" shows revenue with order_my_status_wc status text.
                        if (orders.get(position).getRevenue() != null) {

                            if(!orders.get(position).getRevenue().contains(".")){
                                holder.priceView.setText(orders.get(position).getRevenue()+".00");
                            }else if(orders.get(position).getRevenue()
                                    .substring(orders.get(position).getRevenue().indexOf(".")+1)
                                    .length()==1){
                                holder.priceView.setText(orders.get(position).getRevenue()+"0");
                            }else {
                                holder.priceView.setText(orders.get(position).getRevenue());
                            }
                        }
                        holder.titleView.setTextColor(resources
                                .getColor(R.color.order_my_title_color));
                        holder.priceView.setTextColor(resources
                                .getColor(R.color.order_my_title_color));
                        holder.statusView.setTextColor(resources
                                .getColor(R.color.order_my_status_wc));
                        break;
                    case "维权中":

                        // "维权中" is the only case that sets title, price and status all to
                        // allcolor, instead of order_my_title_color for title and price.
                        if (orders.get(position).getRevenue() != null) {


                            if(!orders.get(position).getRevenue().contains(".")){
                                holder.priceView.setText(orders.get(position).getRevenue()+".00");
                            }else if(orders.get(position).getRevenue()
                                    .substring(orders.get(position).getRevenue().indexOf(".")+1)
                                    .length()==1){
                                holder.priceView.setText(orders.get(position).getRevenue()+"0");
                            }else {
                                holder.priceView.setText(orders.get(position).getRevenue());
                            }
                        }
                        holder.titleView.setTextColor(resources
                                .getColor(R.color.allcolor));
                        holder.priceView.setTextColor(resources
                                .getColor(R.color.allcolor));
                        holder.statusView.setTextColor(resources
                                .getColor(R.color.allcolor));
                        break;
                    // Unlisted statuses change nothing here, so any leftover state from a recycled
                    // row stays on it.
                    default:
                        break;
                }
            }

        // The same view is returned, whether it was inflated new or recycled, so the ListView can
        // recycle it again.
        return convertView;
    }

}
