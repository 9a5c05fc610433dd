/*
 * Renders orders as cards showing shop, goods, amount, date and a status label, and wires each
 * card's controls to other screens. onBindViewHolder fills the fixed parts, then
 * setOrderOptionButtonsAndText rebuilds the action buttons from the order status. Payment, refund,
 * evaluation and order details are started from the fragment for a result, carrying the order id
 * and row position; shop pages are started from the context with the shop id. Cancelling and
 * deleting are handed to the abstract cancelOrder and deleteOrder, which subclasses implement.
 */
package com.gartebex.app.gartebex_app.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.gartebex.app.common.adapter.BaseAdapter;
import com.gartebex.app.common.util.BaseViewHolder;
import com.gartebex.app.common.util.GlideTool;
import com.gartebex.app.gartebex_app.R;
import com.gartebex.app.gartebex_app.activity.EvaluationAddActivity;
import com.gartebex.app.gartebex_app.activity.OrderDetailsActivity;
import com.gartebex.app.gartebex_app.activity.PayActivity;
import com.gartebex.app.gartebex_app.activity.RefundActivity;
import com.gartebex.app.gartebex_app.activity.ShopActivity;
import com.gartebex.app.gartebex_app.result.OrderResult;
import com.gartebex.app.gartebex_app.tool.OrderStatusTool;
import com.qmuiteam.qmui.layout.QMUILinearLayout;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.widget.QMUIFloatLayout;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.popup.QMUIPopup;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButtonDrawable;

import java.text.DecimalFormat;

public abstract class OrderListAdapter extends BaseAdapter<OrderResult, OrderListAdapter.ViewHolder> {
    private Fragment fragment;
    private Context context;
    /**
     * Corner radius in pixels, converted from 3dp, used for the card and for every option button.
     */
    int radius;
    float shadowAlpha = .2f;
    /**
     * Card shadow elevation in pixels from 6dp, drawn with shadowAlpha 0.2.
     */
    int shadowElevation;
    /**
     * Created on the first tap of any more button and reused after that; its content view is
     * replaced on each tap.
     */
    private QMUIPopup deletePopup;
    /**
     * Always gives two decimals, e.g. 12.5 is shown as "12.50".
     */
    private DecimalFormat df = new DecimalFormat("0.00");

    public OrderListAdapter(Fragment fragment) {
        super(fragment.getContext());
        this.fragment = fragment;
        context = fragment.getContext();
        radius = QMUIDisplayHelper.dp2px(context, 3);
        shadowElevation = QMUIDisplayHelper.dp2px(context, 6);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new ViewHolder(getViewById(viewGroup, R.layout.order_list_item));
    }

    public abstract void cancelOrder(int position);

    public abstract void deleteOrder(int position);

    @Override
    public void onBindViewHolder(@NonNull ViewHolder vh, OrderResult item, int position) {
        vh.orderOut.setRadiusAndShadow(radius, shadowElevation, shadowAlpha);
        // Passes a thumbnail style query to GlideTool together with the shop icon address.
        GlideTool.loadWithStyle(getContext(), vh.shopIcon, item.getShopIcon(), "?x-image-process=style/thumb-100");
        vh.shopName.setText(item.getShopName());
        // A new layout manager and GoodsInfoListAdapter are made on each bind. The goods adapter
        // gets no data when the order's goods list is null.
        vh.goodsList.setLayoutManager(new LinearLayoutManager(context));
        GoodsInfoListAdapter adapter = new GoodsInfoListAdapter(context, true);
        vh.goodsList.setAdapter(adapter);
        if (item.getGoodsInfoList() != null) adapter.setData(item.getGoodsInfoList());
        vh.orderRmb.setText("¥" + df.format(item.getActualRmb()));
        // Shows only the first ten characters of the time string; a shorter string makes substring
        // throw.
        vh.orderTime.setText(item.getTime().substring(0, 10));
        vh.shopDoor.setOnClickListener(view -> {
            Intent intent = new Intent(context, ShopActivity.class);
            intent.putExtra("s_id", item.getShopId());
            context.startActivity(intent);
        });
        vh.orderOut.setOnClickListener(view -> {
            Intent intent = new Intent(context, OrderDetailsActivity.class);
            intent.putExtra("o_id", item.getOrderId());
            intent.putExtra("position", position);
            // Order details, payment, refund and evaluation use request codes 4, 3, 2 and 1
            // respectively, each passing the order id and row position as extras.
            fragment.startActivityForResult(intent, 4);
        });
        // Only statuses 4, 5 and 7 show the more button, and with it the delete popup. Every other
        // status hides the button, which also resets a recycled holder.
        if (item.getStatus() == 5 || item.getStatus() == 4 || item.getStatus() == 7) {
            vh.buttonMore.setVisibility(View.VISIBLE);
            vh.buttonMore.setOnClickListener(view -> {
                if (deletePopup == null) {
                    deletePopup = new QMUIPopup(getContext(), QMUIPopup.DIRECTION_TOP);
                }
                // A fresh text view is set on each tap so the delete listener holds this row's
                // position.
                deletePopup.setContentView(getTextView(position));
                deletePopup.show(view);
            });
        } else {
            vh.buttonMore.setVisibility(View.GONE);
        }

        // An up event on the goods list clicks the row, which forwards to the card and opens order
        // details. Returning false leaves the event to the list itself.
        vh.goodsList.setOnTouchListener((view, motionEvent) -> {
            if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                vh.itemView.performClick();
            }
            return false;
        });

        vh.itemView.setOnClickListener(view -> vh.orderOut.performClick());

        setOrderOptionButtonsAndText(position, vh.orderOptions, vh.orderStatus, item);
    }

    @NonNull
    private TextView getTextView(final int position) {
        TextView textView = new TextView(getContext());
        textView.setLayoutParams(deletePopup.generateLayoutParam(
                getContext().getResources().getDimensionPixelSize(R.dimen.popup_delete_width),
                ViewGroup.LayoutParams.WRAP_CONTENT));
        textView.setLineSpacing(QMUIDisplayHelper.dp2px(getContext(), 4), 1f);
        int padding = QMUIDisplayHelper.dp2px(getContext(), 10);
        textView.setPadding(padding, padding, padding, padding);
        textView.setText("删除");
        textView.setTextColor(ContextCompat.getColor(getContext(), R.color.darkGray));
        // The popup closes before deleteOrder receives the position captured when this button was
        // built.
        textView.setOnClickListener(view -> {
            deletePopup.dismiss();
            deleteOrder(position);
        });
        return textView;
    }

    private void setOrderOptionButtonsAndText(int position, QMUIFloatLayout orderOptions, TextView statusTextView, OrderResult result) {
        // Buttons from the previous bind are removed first, because the same options layout is
        // reused for other orders.
        orderOptions.removeAllViews();
        // Default label color; only statuses 0 and 1 switch it to yellow.
        int statusColor = ContextCompat.getColor(context, R.color.darkGray);
        int status = result.getStatus();
        // Status 0 gets a cancel button followed by a pay button, in that order in the layout.
        if (status == 0) {
            statusColor = ContextCompat.getColor(context, R.color.yellow);
            statusTextView.setTextColor(ContextCompat.getColor(context, R.color.yellow));
            TextView gotoPay = getOptionButton(R.string.goto_pay);
            gotoPay.setOnClickListener(v -> {
                Intent intent = new Intent(context, PayActivity.class);
                intent.putExtra("o_id", result.getOrderId());
                intent.putExtra("position", position);
                fragment.startActivityForResult(intent, 3);
            });
            TextView cancelOrder = getOptionButton(R.string.cancel);
            // Cancel asks for confirmation first. Only the "确定" action calls cancelOrder; the
            // other action just dismisses the dialog.
            cancelOrder.setOnClickListener(v -> {
                final QMUIDialog.MessageDialogBuilder builder =
                        new QMUIDialog.MessageDialogBuilder(context);
                builder.setTitle("取消订单").setMessage("确定要取消订单吗？")
                        .addAction("取消", (dialog, index) -> dialog.dismiss())
                        .addAction("确定", (dialog, index) -> {
                            dialog.dismiss();
                            cancelOrder(position);
                        })
                        .create(R.style.DialogTheme2).show();
            });
            orderOptions.addView(cancelOrder);
            orderOptions.addView(gotoPay);
        } else if (status == 1) {
            statusColor = ContextCompat.getColor(context, R.color.yellow);
            TextView refund = getOptionButton(R.string.refund);
            refund.setOnClickListener(v -> {
                Intent intent = new Intent(context, RefundActivity.class);
                intent.putExtra("o_id", result.getOrderId());
                intent.putExtra("position", position);
                fragment.startActivityForResult(intent, 2);
            });
            orderOptions.addView(refund);
        } else if (status == 4) {
            TextView orderAgain = getOptionButton(R.string.order_again);
            orderAgain.setOnClickListener(view ->
                    context.startActivity(new Intent(context, ShopActivity.class)
                            .putExtra("s_id", result.getShopId())));
            if (result.getHasEvaluate() == 0) {
                TextView evaluation = getOptionButton(R.string.evaluation);
                evaluation.setOnClickListener(view -> {
                    Intent intent = new Intent(context, EvaluationAddActivity.class);
                    intent.putExtra("o_id", result.getOrderId());
                    intent.putExtra("position", position);
                    fragment.startActivityForResult(intent, 1);
                });
                orderOptions.addView(evaluation);
            }
            orderOptions.addView(orderAgain);
        } else if (status == 5) {
            TextView orderAgain = getOptionButton(R.string.order_again);
            orderAgain.setOnClickListener(view ->
                    context.startActivity(new Intent(context, ShopActivity.class)
                            .putExtra("s_id", result.getShopId())));
            orderOptions.addView(orderAgain);
        }
        // Color and text are set for every status, including those without buttons; the text
        // resource comes from OrderStatusTool.
        statusTextView.setTextColor(statusColor);
        statusTextView.setText(OrderStatusTool.getStatusTextResId(result.getStatus()));
    }

    /**
     * Builds a blue outlined rounded button 26dp high, with 6dp horizontal padding, 13sp text and
     * corners of radius.
     */
    private TextView getOptionButton(int textId) {
        QMUIRoundButton button = new QMUIRoundButton(context);
        button.setClickable(true);
        button.setText(textId);
        // The cast relies on QMUIRoundButton carrying a QMUIRoundButtonDrawable as its background.
        QMUIRoundButtonDrawable background = (QMUIRoundButtonDrawable) button.getBackground();
        background.setStrokeData(0, null);
        // Turns off the radius that follows the bounds, so the fixed radius set next is used.
        background.setIsRadiusAdjustBounds(false);
        background.setCornerRadius(radius);
        button.setTextSize(13f);
        button.setTextColor(ContextCompat.getColor(context, R.color.blue));
        background.setStrokeData(2, ColorStateList.valueOf(ContextCompat.getColor(context, R.color.blue)));
        button.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, QMUIDisplayHelper.dp2px(context, 26)));
        int padding = QMUIDisplayHelper.dp2px(context, 6);
        button.setPadding(padding, 0, padding, 0);
        button.setGravity(Gravity.CENTER);
        return button;
    }

    public class ViewHolder extends BaseViewHolder {
        @BindView(R.id.shop_icon)
        QMUIRadiusImageView shopIcon;
        @BindView(R.id.shop_name)
        TextView shopName;
        @BindView(R.id.order_status)
        TextView orderStatus;
        @BindView(R.id.goods_list)
        RecyclerView goodsList;
        @BindView(R.id.order_options)
        QMUIFloatLayout orderOptions;
        @BindView(R.id.order_rmb)
        TextView orderRmb;
        @BindView(R.id.order_time)
        TextView orderTime;
        @BindView(R.id.shop_door)
        LinearLayout shopDoor;
        @BindView(R.id.order_out)
        QMUILinearLayout orderOut;
        @BindView(R.id.button_more)
        TextView buttonMore;

        public ViewHolder(View view) {
            super(view);
        }
    }
}
