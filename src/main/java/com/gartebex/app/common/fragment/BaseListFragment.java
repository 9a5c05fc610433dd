package com.gartebex.app.common.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.gartebex.app.common.R;
import com.gartebex.app.common.adapter.BaseAdapter;
import com.gartebex.app.common.bean.Result;
import com.gartebex.app.common.custom.DiverDecoration;
import com.gartebex.app.common.custom.LoadingView;
import com.gartebex.app.common.custom.RefreshLoadMoreView;
import com.gartebex.app.common.tool.Options;
import com.gartebex.app.common.tool.Request;

import java.util.List;

import retrofit2.Call;

/**
 * 列表类Fragment
 */
public abstract class BaseListFragment<E> extends BaseHeaderBarFragment {
    /**
     * Each instance gets its own tags, so list and delete requests can be tracked apart from other
     * pages.
     */
    private final String TAG_DATA = getRandomTag();
    private final String TAG_DELETE = getRandomTag();

    @BindView(R.id.refresh_load_more)
    protected RefreshLoadMoreView refreshLoadMoreView;
    @BindView(R.id.loading_view)
    protected LoadingView loadingView;
    private BaseAdapter<E, ?> adapter;

    @Override
    public int getContentViewId() {
        return R.layout.fragment_base_list;
    }

    @Override
    public void initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.initView(inflater, container, savedInstanceState);

        // 内容区域背景色
        refreshLoadMoreView.dataContent.setBackgroundColor(getColorByRes(R.color.superLightGray));

        // 刷新事件
        refreshLoadMoreView.refreshLayout.setOnRefreshListener(refreshlayout -> {
            // Pull-to-refresh resets paging before loading. Load-more keeps the current page so
            // the next one is fetched.
            resetPage();
            loadData();
        });
        refreshLoadMoreView.refreshLayout.setOnLoadMoreListener(refreshlayout -> loadData());

        refreshLoadMoreView.dataList.setLayoutManager(new LinearLayoutManager(getContext()));
        if (showDiverDecoration()) {
            refreshLoadMoreView.dataList.addItemDecoration(new DiverDecoration(getContext()));
        }

        // The adapter is only assigned here. getData and delete must not run before initView;
        // clearData before it has nothing to clear.
        adapter = getAdapter();
        refreshLoadMoreView.dataList.setAdapter(adapter);
    }

    /**
     * 刷新数据
     */
    @Override
    public void loadData() {
        new Request<List<E>>(getContext(), "获取数据") {
            @Override
            public void onSuccess(List<E> data, int status, String msg) {
                setData(data, adapter, refreshLoadMoreView);
            }

            @Override
            public Call<Result<List<E>>> getRequest() {
                Call<Result<List<E>>> call = getDataRequest();
                // Registered under TAG_DATA so the fragment's request manager can cancel it.
                addRequest(call, TAG_DATA);

                return call;
            }
        }.options(new Options()
                .loadingView(loadingView)
                .refreshLayout(refreshLoadMoreView.refreshLayout)
                .firstLoad(isFirstLoadData())
                .page(getPage())
        ).execute();
    }

    public boolean showDiverDecoration() {
        return true;
    }

    public void delete(Call<Result> call, int position) {
        new Request(getContext(), "删除") {
            @Override
            public void onSuccess(Object data, int status, String msg) {
                // The row is removed only on status 200. Other statuses leave the list unchanged.
                if (status == 200) {
                    adapter.removeData(position);
                    adapter.notifyItemRemoved(position);
                    adapter.notifyItemRangeChanged(position, adapter.getItemCount() - position);
                    if (adapter.getItemCount() == 0) {
                        refreshLoadMoreView.noData(true);
                    }
                } else {
                    toast(msg);
                }
            }

            @Override
            public Call<Result> getRequest() {
                addRequest(call, TAG_DELETE);

                return call;
            }
        }.options(new Options().showLoading().dataNullable()).execute();
    }

    public abstract BaseAdapter<E, ?> getAdapter();

    public abstract Call<Result<List<E>>> getDataRequest();

    /**
     * Clears the adapter's own list in place and shows the empty view without a request.
     */
    public void clearData() {
        if (adapter == null) {
            return;
        }
        if (adapter.getData() != null) {
            adapter.getData().clear();
            adapter.notifyDataSetChanged();
        }
        resetPage();
        refreshLoadMoreView.emptyView.setVisibility(View.VISIBLE);
    }

    public List<E> getData() {
        return adapter.getData();
    }

    public E getData(int position) {
        return adapter.getData(position);
    }

    public void notifyDataSetChanged() {
        adapter.notifyDataSetChanged();
    }

    public void notifyDataChanged(int position) {
        adapter.notifyItemChanged(position);
    }
}
