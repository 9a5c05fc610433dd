/*
 * Shows a read-only list of GoodsInfo order lines in a RecyclerView, built on the shared
 * BaseAdapter. Each row's holder fields are filled by ButterKnife from order_goods_list_item.
 * onBindViewHolder picks the tag, quantity suffix and display name from the item's type code. The
 * showGoodsIcon flag, fixed at construction, decides whether rows show an icon or instead append
 * the type to the name.
 */
package com.gartebex.app.gartebex_app.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.gartebex.app.common.adapter.BaseAdapter;
import com.gartebex.app.common.util.BaseViewHolder;
import com.gartebex.app.common.util.GlideTool;
import com.gartebex.app.gartebex_app.R;
import com.gartebex.app.gartebex_app.bean.GoodsInfo;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;

import java.text.DecimalFormat;

public class GoodsInfoListAdapter extends BaseAdapter<GoodsInfo, GoodsInfoListAdapter.ViewHolder> {

    class ViewHolder extends BaseViewHolder {

        @BindView(R.id.goods_icon)
        QMUIRadiusImageView goodsIcon;
        @BindView(R.id.goods_name)
        TextView goodsName;
        @BindView(R.id.goods_rmb)
        TextView goodsRmb;
        @BindView(R.id.goods_count)
        TextView goodsCount;
        @BindView(R.id.goods_type_tag)
        TextView goodsTypeTag;
        @BindView(R.id.goods_icon_out)
        ConstraintLayout goodsIconOut;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Formats counts with at most one decimal place and no trailing zero, e.g. 2.0 becomes "2" and
     * 1.5 becomes "1.5".
     */
    private DecimalFormat df = new DecimalFormat("0.#");
    /**
     * Set only in the constructor, so every row of one adapter takes the same icon branch and
     * recycled holders never need their icon container made visible again.
     */
    private boolean showGoodsIcon;

    public GoodsInfoListAdapter(Context context, boolean showGoodsIcon) {
        super(context);
        this.showGoodsIcon = showGoodsIcon;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(getViewById(parent, R.layout.order_goods_list_item));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, GoodsInfo item, int position) {
        if (showGoodsIcon) {
            // A missing icon URL shows the error drawable directly instead of starting a load.
            if (item.getIcon() != null) {
                GlideTool.loadWithStyle(getContext(), holder.goodsIcon, item.getIcon(), "?x-image-process=style/thumb-200");
            } else {
                holder.goodsIcon.setImageResource(R.drawable.icon_image_error);
            }
        } else {
            holder.goodsIconOut.setVisibility(View.GONE);
        }
        // The price is shown as-is after a yen sign, without the decimal formatting used for
        // counts.
        holder.goodsRmb.setText("¥ " + item.getRmb());

        String name;
        // Each branch sets the tag visibility explicitly, so a recycled holder never keeps a tag
        // from an earlier row. For example, type "r" with count 2.5, name "A" and showGoodsIcon
        // false gives the tag text baojian, the name "A(包间)" and the count "X 2.5小时".
        if (item.getType() != null) {
            switch (item.getType()) {
                case "r":
                    holder.goodsTypeTag.setVisibility(View.VISIBLE);
                    holder.goodsTypeTag.setText(R.string.baojian);
                    name = showGoodsIcon ? item.getName() : item.getName() + "(包间)";
                    holder.goodsCount.setText("X " + df.format(item.getCount()) + "小时");
                    break;
                case "t":
                    holder.goodsTypeTag.setVisibility(View.VISIBLE);
                    holder.goodsTypeTag.setText(R.string.tea_seat);
                    name = showGoodsIcon ? item.getName() : item.getName() + "(茶座)";
                    holder.goodsCount.setText("X " + df.format(item.getCount()));
                    break;
                default:
                    holder.goodsTypeTag.setVisibility(View.GONE);
                    name = item.getName();
                    holder.goodsCount.setText("X " + df.format(item.getCount()));
            }
        } else {
            holder.goodsTypeTag.setVisibility(View.GONE);
            holder.goodsCount.setText("X " + df.format(item.getCount()));
            name = item.getName();
        }
        holder.goodsName.setText(name);

    }
}
