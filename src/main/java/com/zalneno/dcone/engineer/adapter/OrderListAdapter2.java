/*
 * Binds a list of MyOrderBean4 orders to rows of R.layout.orderingitem in a list view, reusing
 * each row's views through an OrderViewHolder kept in the row's tag. For each row, getView picks
 * an icon from the service type. The ticket status then chooses the tip text, the status colour,
 * whether the action button shows and its label, and whether the price comes from getTotalprice or
 * getRevenue. Clicking the row stores its status through ShareUtils and, for the six handled
 * statuses, opens OrderDetailTwoActivity with the ticket id. Clicking the action button hands the
 * position to the OnItemActionListener given to the constructor.
 */
package com.zalneno.dcone.engineer.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalneno.dcone.engineer.Bean.MyOrderBean4;
import com.zalneno.dcone.engineer.Global.Global;
import com.zalneno.dcone.engineer.MyOrder.OrderTwo.OrderDetailTwoActivity;
import com.zalneno.dcone.engineer.R;
import com.zalneno.dcone.engineer.utils.ShareUtils;
import com.qiniu.android.utils.StringUtils;

import java.util.List;

public class OrderListAdapter2 extends BaseAdapter {
    private Context context;
    private List<MyOrderBean4> orders;
    private String currentTicketStatus;
    private OnItemActionListener listener;
    /**
     * tipMessageC to tipMessageG are the tip texts used by the status switch below; each is set on
     * pointOutView for one status.
     */
    private String tipMessageA = "温馨提示:请和客户确认服务细节和价格，并由您发起和生成订单给客户确认。双方确认订单，客户托管服务费后，服务协议生效，即可按约定进入服务设施。";
    private String tipMessageB = "温馨提示:客户需要确认您完善的信息并付款，请您耐心等待！";
    private String tipMessageC = "•客户选择由你来生成服务协议，请尽快按双方约定好的服务细节和价格，生成服务协议。";
    private String tipMessageD = "•客户正在生成服务协议，请耐心等待并和客户保持沟通！";
    private String tipMessageE = "•客户正在确认服务协议，请耐心等待并和客户保持沟通。";
    private String tipMessageF = "•客户已生成服务协议，请务必确认服务细节和服务费是否与双方协商的一致，检查无误后，请尽快确认服务协议。";
    private String tipMessageG = "•客户正在托管服务费，请耐心等待并和客户保持沟通。";

    /**
     * Per-row cache of the child views, stored in the row's tag so that a recycled convertView can
     * be bound without new findViewById calls.
     */
    private class OrderViewHolder {
        private TextView serviceTypeView;
        private TextView orderView;
        private TextView totalPriceView;
        private TextView ticketStatusView;
        private TextView pointOutView;
        private TextView emergentView;
        private ImageView icon;
        private LinearLayout mainLayout;
        private View ppView;
        private ColorStateList ticketStatusDefaultColors;
    }

    public OrderListAdapter2(List<MyOrderBean4> orders, Context context, OnItemActionListener listener) {
        this.orders = orders;
        this.context = context;
        this.listener = listener;
    }

    /**
     * Receives the position of the row whose action button was clicked; the adapter does not look
     * at the order itself.
     */
    public interface OnItemActionListener {
        void onItemAction(int position);
    }

    @Override
    public int getCount() {
        // orders must be non-null here and in getItem, unlike GenericListAdapter, which treats a
        // null list as empty.
        return orders.size();
    }

    @Override
    public Object getItem(int position) {
        return orders.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override

    public View getView(final int position, View convertView, ViewGroup parent) {
        OrderViewHolder orderViewHolder;
        // Only a null convertView is inflated; otherwise the holder comes from its tag, so
        // convertView must be a row built by this adapter.
        if (convertView == null) {
            orderViewHolder = new OrderViewHolder();
            convertView = View.inflate(context, R.layout.orderingitem, null);
            orderViewHolder.icon = convertView.findViewById(R.id.icon_reset_create);
            orderViewHolder.serviceTypeView = convertView.findViewById(R.id.reset_create_serviceType);
            orderViewHolder.orderView = convertView.findViewById(R.id.reset_create_order);
            orderViewHolder.totalPriceView = convertView.findViewById(R.id.reset_create_totalprice);
            orderViewHolder.ticketStatusView = convertView.findViewById(R.id.ticketStatus);
            orderViewHolder.pointOutView = convertView.findViewById(R.id.pointOut);
            orderViewHolder.emergentView = convertView.findViewById(R.id.emergentTV);
            orderViewHolder.mainLayout = convertView.findViewById(R.id.orderingitem_main);
            orderViewHolder.ppView = convertView.findViewById(R.id.orderingitem_pp);
            // Taken once from the freshly inflated layout, before any status colour is applied, so
            // that each bind can reset the status text to the layout's own colours.
            orderViewHolder.ticketStatusDefaultColors = orderViewHolder.ticketStatusView.getTextColors();
            convertView.setTag(orderViewHolder);
        } else {
            orderViewHolder = (OrderViewHolder) convertView.getTag();
        }

        String serviceType = orders.get(position).getServiceType();
        // Only the first row shows ppView; recycled rows need the explicit GONE in the else
        // branch, or they would keep it visible.
        if (position == 0) {
            orderViewHolder.ppView.setVisibility(View.VISIBLE);
        } else {
            orderViewHolder.ppView.setVisibility(View.GONE);
        }
        // A service type not in this list, or a null one, shows no icon.
        orderViewHolder.icon.setImageDrawable(null);
        // A switch on a null String throws NullPointerException, so null is mapped to an empty
        // string, which matches no case.
        switch (serviceType == null ? "" : serviceType) {
            case "故障排除服务":
                orderViewHolder.icon.setImageDrawable(context.getResources().getDrawable(R.drawable.handleproblem));
                break;
            case "售前方案服务":
                orderViewHolder.icon.setImageDrawable(context.getResources().getDrawable(R.drawable.shouqianzhichifuwu));
                break;
            case "设备巡检服务":
                orderViewHolder.icon.setImageDrawable(context.getResources().getDrawable(R.drawable.sbxjfw));
                break;
            case "安装调试服务":
                orderViewHolder.icon.setImageDrawable(context.getResources().getDrawable(R.drawable.azts));
                break;
            case "培训服务":
                orderViewHolder.icon.setImageDrawable(context.getResources().getDrawable(R.drawable.zjfw));
                break;
            case "远程专家服务":
                orderViewHolder.icon.setImageDrawable(context.getResources().getDrawable(R.drawable.ycfw));
                break;
            case "其它服务":
                orderViewHolder.icon.setImageDrawable(context.getResources().getDrawable(R.drawable.other));
                break;
        }
        // A new listener is set on every bind so that it captures this row's position rather than
        // the position of the order the recycled view showed before.
        orderViewHolder.mainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The status is read again at click time rather than taken from the bind, so it
                // reflects the order now at this position.
                String ticketStatus = orders.get(position).getTicketStatus();

                // The status is stored before the check below, so even a null or unmatched status
                // is written.
                ShareUtils.setString(context, Global.ORDERTHREEISREFRESHthree, ticketStatus);

                if (ticketStatus != null) {
                    // The six cases fall through to one shared block that opens the detail screen
                    // with the ticket id. These are the same six statuses the display switch
                    // handles; any other status makes the click do nothing.
                    switch (ticketStatus){
                        case "被选中":
                        case "工程师生成协议中":
                        case "客户生成协议中":
                        case "客户确认协议中":
                        case "工程师确认协议中":
                        case "等待托管服务费":
                            Intent intent = new Intent(context, OrderDetailTwoActivity.class);
                            intent.putExtra(Global.TICKET_ID, orders.get(position).getTicketId());
                            context.startActivity(intent);
                    }
                }
            }
        });

        // currentTicketStatus is a single field for the whole adapter and is overwritten on each
        // bind, so it only holds the status of the row bound last.
        currentTicketStatus = orders.get(position).getTicketStatus();
        orderViewHolder.ticketStatusView.setText(orders.get(position).getTicketStatus());
        orderViewHolder.serviceTypeView.setText(orders.get(position).getServiceName());
        // Only the exact string "1" shows the emergent marker; null, empty or any other value
        // hides it with INVISIBLE, which keeps its space in the layout.
        if (!StringUtils.isNullOrEmpty(orders.get(position).getIsEmergent())) {
            if (orders.get(position).getIsEmergent().equals("1")) {//紧急
                orderViewHolder.emergentView.setVisibility(View.VISIBLE);
            } else {
                orderViewHolder.emergentView.setVisibility(View.INVISIBLE);
            }
        } else {
            orderViewHolder.emergentView.setVisibility(View.INVISIBLE);
        }
        // An unknown or null status shows no tip, button, colour or price.
        orderViewHolder.ticketStatusView.setTextColor(orderViewHolder.ticketStatusDefaultColors);
        // A recycled row keeps the previous order's tip, button and price, so these resets stop
        // one row's values from leaking into the next.
        orderViewHolder.pointOutView.setText("");
        orderViewHolder.orderView.setVisibility(View.INVISIBLE);
        orderViewHolder.totalPriceView.setText("");
        if (currentTicketStatus != null) {
            switch (currentTicketStatus) {
                // This status shows a fixed two-line tip written inline instead of a tipMessage
                // field, hides the action button and shows the price from getTotalprice.
                case "被选中":
                    orderViewHolder.pointOutView.setText("•您已被客户选中为项目的服务工程师，下一步是生成服务协。" + "\n" + "•客户正在选择生成服务协议的方法，请保持与客户的联系和沟通。");
                    orderViewHolder.orderView.setVisibility(View.INVISIBLE);
                    orderViewHolder.ticketStatusView.setTextColor(context.getResources().getColor(R.color.order_my_status_wqz));
                    // The price's string form is padded to two decimals only when it has fewer:
                    // "12.5" gains a "0" to read "12.50", "12" gains ".00", and "12.345" is shown
                    // as it is.
                    if (orders.get(position).getTotalprice() + "" != null) {
                        if ((orders.get(position).getTotalprice() + "").contains(".")) {
                            if ((orders.get(position).getTotalprice() + "").substring((orders.get(position).getTotalprice() + "").indexOf(".") + 1).length() == 1) {
                                orderViewHolder.totalPriceView.setText(orders.get(position).getTotalprice() + "0");
                            } else {
                                orderViewHolder.totalPriceView.setText(orders.get(position).getTotalprice() + "");
                            }
                        } else {
                            orderViewHolder.totalPriceView.setText(orders.get(position).getTotalprice() + ".00");
                        }
                    }

                    break;
                // In this status the action button shows with the label 生成协议 and passes the
                // position to the listener when clicked.
                case "工程师生成协议中":
                    orderViewHolder.pointOutView.setText(tipMessageC);
                    orderViewHolder.orderView.setVisibility(View.VISIBLE);
                    orderViewHolder.ticketStatusView.setTextColor(context.getResources().getColor(R.color.order_my_status_wqz));
                    orderViewHolder.orderView.setText("生成协议");
                    if (orders.get(position).getTotalprice() + "" != null) {
                        if ((orders.get(position).getTotalprice() + "").contains(".")) {
                            if ((orders.get(position).getTotalprice() + "").substring((orders.get(position).getTotalprice() + "").indexOf(".") + 1).length() == 1) {
                                orderViewHolder.totalPriceView.setText(orders.get(position).getTotalprice() + "0");
                            } else {
                                orderViewHolder.totalPriceView.setText(orders.get(position).getTotalprice() + "");
                            }
                        } else {
                            orderViewHolder.totalPriceView.setText(orders.get(position).getTotalprice() + ".00");
                        }
                    }
                    break;
                // Price handling is the same as in the two cases above, with tipMessageD as the
                // tip and the action button hidden.
                case "客户生成协议中":
                    orderViewHolder.pointOutView.setText(tipMessageD);
                    orderViewHolder.orderView.setVisibility(View.INVISIBLE);
                    orderViewHolder.ticketStatusView.setTextColor(context.getResources().getColor(R.color.order_my_status_wqz));
                    if (orders.get(position).getTotalprice() + "" != null) {
                        if ((orders.get(position).getTotalprice() + "").contains(".")) {
                            if ((orders.get(position).getTotalprice() + "").substring((orders.get(position).getTotalprice() + "").indexOf(".") + 1).length() == 1) {
                                orderViewHolder.totalPriceView.setText(orders.get(position).getTotalprice() + "0");
                            } else {
                                orderViewHolder.totalPriceView.setText(orders.get(position).getTotalprice() + "");
                            }
                        } else {
                            orderViewHolder.totalPriceView.setText(orders.get(position).getTotalprice() + ".00");
                        }
                    }
                    break;
                case "客户确认协议中":
                    // From this status on, the price shown is getRevenue, not getTotalprice. A
                    // null revenue shows no price.
                    orderViewHolder.pointOutView.setText(tipMessageE);
                    orderViewHolder.orderView.setVisibility(View.VISIBLE);
                    orderViewHolder.ticketStatusView.setTextColor(context.getResources().getColor(R.color.order_my_status_wqz));
                    orderViewHolder.orderView.setText("重新生成协议");
                    // Revenue is already a String and gets the same padding, so "80" becomes
                    // "80.00" and "80.5" becomes "80.50".
                    if (orders.get(position).getRevenue() != null) {
                        if (orders.get(position).getRevenue().contains(".")) {
                            if (orders.get(position).getRevenue().substring(orders.get(position).getRevenue().indexOf(".") + 1).length() == 1) {
                                orderViewHolder.totalPriceView.setText(orders.get(position).getRevenue() + "0");
                            } else {
                                orderViewHolder.totalPriceView.setText(orders.get(position).getRevenue());
                            }
                        } else {
                            orderViewHolder.totalPriceView.setText(orders.get(position).getRevenue() + ".00");
                        }
                    }
                    break;
                // The action button reads 确认 in this status; the price still comes from
                // getRevenue.
                case "工程师确认协议中":
                    orderViewHolder.pointOutView.setText(tipMessageF);
                    orderViewHolder.orderView.setVisibility(View.VISIBLE);
                    orderViewHolder.orderView.setText("确认");
                    orderViewHolder.ticketStatusView.setTextColor(context.getResources().getColor(R.color.order_my_status_wqz));
                    if (orders.get(position).getRevenue() != null) {
                        if (orders.get(position).getRevenue().contains(".")) {
                            if (orders.get(position).getRevenue().substring(orders.get(position).getRevenue().indexOf(".") + 1).length() == 1) {
                                orderViewHolder.totalPriceView.setText(orders.get(position).getRevenue() + "0");
                            } else {
                                orderViewHolder.totalPriceView.setText(orders.get(position).getRevenue());
                            }
                        } else {
                            orderViewHolder.totalPriceView.setText(orders.get(position).getRevenue() + ".00");
                        }
                    }
                    break;
                // The tip is tipMessageG and the action button is hidden; the price comes from
                // getRevenue, as in the two cases above.
                case "等待托管服务费":
                    orderViewHolder.pointOutView.setText(tipMessageG);
                    orderViewHolder.orderView.setVisibility(View.INVISIBLE);
                    orderViewHolder.ticketStatusView.setTextColor(context.getResources().getColor(R.color.order_my_status_wqz));
                    if (orders.get(position).getRevenue() != null) {
                        if (orders.get(position).getRevenue().contains(".")) {
                            if (orders.get(position).getRevenue().substring(orders.get(position).getRevenue().indexOf(".") + 1).length() == 1) {
                                orderViewHolder.totalPriceView.setText(orders.get(position).getRevenue() + "0");
                            } else {
                                orderViewHolder.totalPriceView.setText(orders.get(position).getRevenue());
                            }
                        } else {
                            orderViewHolder.totalPriceView.setText(orders.get(position).getRevenue() + ".00");
                        }
                    }
                    break;
            }
        }


        orderViewHolder.serviceTypeView.setText(orders.get(position).getServiceName());
        // The button listener is replaced on every bind with this row's position; the listener
        // given to the constructor must be non-null, or a click throws.
        orderViewHolder.orderView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemAction(position);
            }
        });

        return convertView;

    }
}
