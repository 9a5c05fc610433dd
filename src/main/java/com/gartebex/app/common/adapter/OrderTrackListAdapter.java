/*
 * Shows an order's status history as a vertical track, one row per OrderTrackResult. Each row's
 * icon depends on where the row sits in the list. Its text comes from mapping the integer status
 * to a fixed Chinese description, and the time is shown as given.
 */
package com.gartebex.app.common.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.gartebex.app.common.R;
import com.gartebex.app.common.bean.OrderTrackResult;
import com.gartebex.app.common.util.BaseViewHolder;

public class OrderTrackListAdapter
        extends BaseAdapter<OrderTrackResult, OrderTrackListAdapter.ViewHolder> {


    public OrderTrackListAdapter(Context context) {
        super(context);
    }




    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new ViewHolder(getViewById(viewGroup, R.layout.order_track_list_item));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, OrderTrackResult orderTrackResult, int i) {
        // A single-entry list gets its own icon before position is checked. Otherwise, with 3
        // entries, position 0 gets the start icon, 1 the between icon and 2 the end icon. The list
        // is not null here, because binding only happens when the item count is above zero.
        if(getData().size()==1){
            viewHolder.statusImage.setImageResource(R.drawable.icon_order_track_only_one);
        }else if(i==0){
            viewHolder.statusImage.setImageResource(R.drawable.icon_order_track_start);
        }else if(i==getData().size()-1){
            viewHolder.statusImage.setImageResource(R.drawable.icon_order_track_end);

        }else {
            viewHolder.statusImage.setImageResource(R.drawable.icon_order_track_between);
        }
        viewHolder.statusInfo.setText(getInfoByStatus(orderTrackResult.getStatus()));
        viewHolder.statusTime.setText(orderTrackResult.getTime());
    }

    /**
     * Status codes 0 through 7 each have a fixed description, running from order creation through
     * payment, acceptance, arrival, departure, cancellation and refund steps; any other value gets
     * the generic "other change" text.
     */
    private String getInfoByStatus(int status){
        switch (status){
            case 0:
                return "创建订单";
            case 1:
                return "完成支付";
            case 2:
                return "商家接单";
            case 3:
                return "用户到店";
            case 4:
                return "用户离店";
            case 5:
                return "订单取消";
            case 6:
                return "提交退款申请";
            case 7:
                return "商家同意退款";
            default:
                return "其他变动";
        }
    }
    /**
     * The binding class OrderTrackListAdapter$ViewHolder_ViewBinding assigns these fields from
     * order_track_list_item's views.
     */
    class ViewHolder extends BaseViewHolder {
        @BindView(R.id.status_image)
        ImageView statusImage;
        @BindView(R.id.status_info)
        TextView statusInfo;
        @BindView(R.id.status_time)
        TextView statusTime;
        public ViewHolder(View view){
            super(view);
        }
    }
}
