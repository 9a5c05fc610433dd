/*
 * Wraps a RecyclerView in a SmartRefreshLayout, with an empty-state panel of text and image above
 * it. XML attributes, read once in the constructor, switch pull-to-refresh, load-more and
 * automatic load-more on or off, and pick the empty-state text and image. init then inflates the
 * layout and applies them. Callers reach the list and refresh layout through the public fields,
 * and call noData to show or hide the empty panel.
 */
package com.gartebex.app.common.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gartebex.app.common.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class RefreshLoadMoreView extends FrameLayout {
    public RecyclerView dataList;
    public SmartRefreshLayout refreshLayout;
    public LinearLayout emptyView;
    public FrameLayout dataContent;

    private int emptyText;
    private int emptyImage;
    private ImageView emptyImageView;
    private TextView emptyTextView;

    private boolean enableRefresh;
    private boolean enableLoadMore;
    private boolean enableAutoRefresh;

    public RefreshLoadMoreView(Context context) {
        this(context, null);
    }

    public RefreshLoadMoreView(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.RecycleListView);

        // -1 marks an absent resource, so init keeps the layout's own text and image. The three
        // switches default to true.
        emptyText = typedArray.getResourceId(R.styleable.RefreshLoadMoreView_empty_text, -1);
        emptyImage = typedArray.getResourceId(R.styleable.RefreshLoadMoreView_empty_image, -1);
        enableRefresh = typedArray.getBoolean(R.styleable.RefreshLoadMoreView_enable_refresh, true);
        enableLoadMore = typedArray.getBoolean(R.styleable.RefreshLoadMoreView_enable_load_more, true);
        enableAutoRefresh = typedArray.getBoolean(R.styleable.RefreshLoadMoreView_enable_auto_refresh, true);

        typedArray.recycle();

        init();
    }

    public void init() {
        View view = inflate(getContext(), R.layout.refresh_load_more, this);

        dataList = view.findViewById(R.id.data_list);
        refreshLayout = view.findViewById(R.id.refresh_layout);
        emptyTextView = view.findViewById(R.id.empty_text);
        emptyImageView = view.findViewById(R.id.empty_image);
        emptyView = view.findViewById(R.id.empty_view);
        dataContent = view.findViewById(R.id.data_content);

        refreshLayout.setEnableRefresh(enableRefresh);
        refreshLayout.setEnableLoadMore(enableLoadMore);
        // The enable_auto_refresh value is what sets SmartRefreshLayout's automatic load-more.
        refreshLayout.setEnableAutoLoadMore(enableAutoRefresh);

        if (emptyText != -1) {
            emptyTextView.setText(emptyText);
        }

        if (emptyImage != -1) {
            emptyImageView.setImageResource(emptyImage);
        }

        // Sets a vertical LinearLayoutManager by default; callers can replace it through dataList.
        dataList.setLayoutManager(new LinearLayoutManager(getContext()));
    }

    public void noData(boolean noData) {
        // Only the empty panel changes; the list underneath keeps its own visibility.
        emptyView.setVisibility(noData ? VISIBLE : INVISIBLE);
    }

}
