/*
 * Shows shop evaluations. Each row holds the reviewer, a total rating, environment and service
 * grades, the text and time, an optional grid of images and an optional shop reply.
 * onCreateViewHolder builds the nested image list once per holder, with a two-column grid, spacing
 * and its own ImageListAdapter. onBindViewHolder then only swaps that adapter's data for the
 * current evaluation. Because holders are recycled, every bind sets the visibility of the image
 * grid and of the reply.
 */
package com.gartebex.app.gartebex_app.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.iarcuschin.simpleratingbar.SimpleRatingBar;
import com.gartebex.app.common.adapter.BaseAdapter;
import com.gartebex.app.common.bean.Evaluation;
import com.gartebex.app.common.bean.EvaluationImages;
import com.gartebex.app.common.custom.GridLayoutItemDecoration;
import com.gartebex.app.common.util.BaseViewHolder;
import com.gartebex.app.common.util.GlideTool;
import com.gartebex.app.common.util.HtmlUtil;
import com.gartebex.app.gartebex_app.R;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;

public class EvaluateListViewAdapter extends BaseAdapter<Evaluation, EvaluateListViewAdapter.ViewHolder> {
    /**
     * Column count for the nested grid, also passed to its spacing decoration.
     */
    private final int LINE_IMAGE_COUNT = 2; // images per row

    public EvaluateListViewAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The row is inflated without attaching it to the parent. The nested list is set up here
        // so the work happens once per holder rather than on every bind.
        View itemView = LayoutInflater.from(getContext()).inflate(R.layout.fragment_shop_evaluation_item, parent, false);
        RecyclerView imageList = itemView.findViewById(R.id.evaluate_images);

        // init nest RecyclerView
        imageList.setLayoutManager(new GridLayoutManager(getContext(), LINE_IMAGE_COUNT));
        // Spacing between images uses the row's start padding.
        imageList.addItemDecoration(new GridLayoutItemDecoration(LINE_IMAGE_COUNT, itemView.getPaddingStart(), false));

        imageList.setAdapter(new ImageListAdapter(getContext()));

        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, Evaluation item, int mPosition) {
        // bind user info
        if (item.getHide() != 1) {
            GlideTool.load(getContext(), holder.userIcon, item.getIcon());
            holder.textUsername.setText(item.getUsername());
        } else {
            holder.userIcon.setImageResource(R.drawable.icon_user_header_default);
            holder.textUsername.setText(R.string.user_hide);
        }

        // bind grade
        holder.evaluationContent.setText(item.getContent());
        holder.evaluationTime.setText(item.getTime());
        holder.evaluateGrade.setRating(item.getTotalGrade());

        // Both grades are drawn in orange through font tags, which HtmlUtil turns into styled
        // text.
        StringBuffer htmlText = new StringBuffer("环境:<font color='#FFAA0C'>")
                .append(item.getEnvironmentGrade())
                .append("</font>")
                .append("      服务:<font color='#FFAA0C'>")
                .append(item.getServiceGrade())
                .append("</font>");
        holder.otherGrade.setText(HtmlUtil.fromHtml(htmlText.toString()));

        // bind images in nest RecyclerView
        if (item.getImgs() != null) {
            ImageListAdapter subAdapter = (ImageListAdapter) holder.evaluateImages.getAdapter();
            EvaluationImages images = new EvaluationImages(mPosition, item.getImgs().split(","));
            subAdapter.setData(images);
            subAdapter.notifyDataSetChanged();
            // Visibility is switched only when it differs from the current state.
            if (holder.evaluateImages.getVisibility() != View.VISIBLE)
                holder.evaluateImages.setVisibility(View.VISIBLE);
        } else {
            if (holder.evaluateImages.getVisibility() == View.VISIBLE)
                holder.evaluateImages.setVisibility(View.GONE);
        }

        // bind shop reply
        if (item.getReply() == null) {
            holder.shopReply.setVisibility(View.GONE);
        } else {
            holder.shopReply.setVisibility(View.VISIBLE);
            holder.shopReply.setText("商家回复：".concat(item.getReply()));
        }
    }

    class ViewHolder extends BaseViewHolder {
// ------------------------------ FIELDS ------------------------------

        @BindView(R.id.user_icon)
        QMUIRadiusImageView userIcon;
        @BindView(R.id.text_username)
        TextView textUsername;
        @BindView(R.id.evaluate_grade)
        SimpleRatingBar evaluateGrade;
        @BindView(R.id.evaluation_content)
        TextView evaluationContent;
        @BindView(R.id.evaluate_images)
        RecyclerView evaluateImages;
        @BindView(R.id.evaluation_time)
        TextView evaluationTime;
        @BindView(R.id.shop_reply)
        TextView shopReply;
        @BindView(R.id.other_grade)
        TextView otherGrade;

// --------------------------- CONSTRUCTORS ---------------------------

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
