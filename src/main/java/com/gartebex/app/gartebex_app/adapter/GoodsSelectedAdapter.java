/*
 * Lists the items chosen for an order before it is submitted, using the shared BaseAdapter with
 * rows from order_submit_goods_list_item. Each GoodsItem wraps a Room, a TeaSeat or a Goods
 * object. onBindViewHolder pulls the image, name and price from whichever type is wrapped, then
 * writes them to the holder in one common tail.
 */
package com.gartebex.app.gartebex_app.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.gartebex.app.common.adapter.BaseAdapter;
import com.gartebex.app.common.util.BaseViewHolder;
import com.gartebex.app.common.util.GlideTool;
import com.gartebex.app.gartebex_app.R;
import com.gartebex.app.gartebex_app.bean.Goods;
import com.gartebex.app.gartebex_app.bean.GoodsItem;
import com.gartebex.app.gartebex_app.bean.Room;
import com.gartebex.app.gartebex_app.bean.TeaSeat;

public class GoodsSelectedAdapter extends BaseAdapter<GoodsItem, GoodsSelectedAdapter.ViewHolder> {

    public GoodsSelectedAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(getViewById(parent, R.layout.order_submit_goods_list_item));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, GoodsItem item, int position) {
        String img, name;
        float rmb;
        // The runtime class of the wrapped object, not any field of the item, decides which branch
        // fills the row.
        Object obj = item.getObject();
        if (obj instanceof Room) {
            Room room = (Room) obj;
            // Only the first entry of the comma-separated image list is used, e.g. "a.jpg,b.jpg"
            // gives "a.jpg"; a list with no comma yields the whole string.
            img = room.getImgs().split(",")[0];
            name = room.getName();
            rmb = room.getRmb();
            holder.goodsTypeTag.setVisibility(View.VISIBLE);
            holder.goodsTypeTag.setText(R.string.baojian);
            // For rooms the count field shows the room's rmbUnit followed by the hours suffix, not
            // the item's count.
            holder.goodsCount.setText(room.getRmbUnit() + "小时");
        } else if (obj instanceof TeaSeat) {
            TeaSeat ts = (TeaSeat) obj;
            img = ts.getImgs().split(",")[0];
            name = ts.getName();
            rmb = ts.getRmb();
            holder.goodsTypeTag.setVisibility(View.VISIBLE);
            holder.goodsTypeTag.setText(R.string.tea_seat);
            holder.goodsCount.setText(String.valueOf(item.getCount()));
        } else {
            // Any object that is neither a Room nor a TeaSeat is cast to Goods, so an object of
            // another type throws a ClassCastException here.
            Goods goods = (Goods) obj;
            img = goods.getImgs().split(",")[0];
            name = goods.getName();
            rmb = goods.getRmb();
            // Hiding the tag for plain goods keeps a recycled holder from showing a room or
            // tea-seat tag left from an earlier row.
            holder.goodsTypeTag.setVisibility(View.GONE);
            holder.goodsCount.setText(String.valueOf(item.getCount()));
        }
        GlideTool.load(getContext(), holder.goodsIcon, img);
        holder.goodsName.setText(name);
        // The float price is shown as String.valueOf renders it, e.g. 12f becomes "12.0", with no
        // currency sign.
        holder.goodsRmb.setText(String.valueOf(rmb));
    }

    class ViewHolder extends BaseViewHolder {
        @BindView(R.id.goods_icon)
        ImageView goodsIcon;
        @BindView(R.id.goods_name)
        TextView goodsName;
        @BindView(R.id.goods_rmb)
        TextView goodsRmb;
        @BindView(R.id.goods_count)
        TextView goodsCount;
        @BindView(R.id.goods_type_tag)
        TextView goodsTypeTag;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
