/*
 * Builds a list page on top of the header-bar Activity: a pull-to-refresh, load-more list and a
 * loading view are inflated into the content area. The subclass supplies the adapter and the call
 * that fetches items; loadData runs that call through Request with options that tie it to the
 * loading view, the refresh layout and the current page, then passes the result to setData.
 * Refresh resets the page before loading, while load-more loads with the page as it stands. delete
 * runs a given call and drops the row when the server answers with status 200.
 */
package com.gartebex.app.common.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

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
 * 列表类页面
 */
public abstract class BaseListActivity<E> extends BaseHeaderBarActivity {
    /**
     * Separate tags keep data loads and deletes registered apart; both are made when the instance
     * is constructed.
     */
    private final String TAG_DATA = getRandomTag();
    private final String TAG_DELETE = getRandomTag();

    protected RefreshLoadMoreView refreshLoadMoreView;
    protected LoadingView loadingView;
    private BaseAdapter<E, ?> adapter;

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        // 加载内容View
        View contentView = getLayoutInflater().inflate(R.layout.list_refresh_load_more, getActivityContent(), true);
        refreshLoadMoreView = contentView.findViewById(R.id.refresh_load_more);
        loadingView = contentView.findViewById(R.id.loading_view);

        // 内容区域背景色
        refreshLoadMoreView.dataContent.setBackgroundColor(getColorByRes(R.color.superLightGray));

        // 刷新事件
        refreshLoadMoreView.refreshLayout.setOnRefreshListener(refreshlayout -> {
            // A pull-to-refresh calls resetPage before loading; load-more calls loadData without
            // touching the page.
            resetPage();
            loadData();
        });
        refreshLoadMoreView.refreshLayout.setOnLoadMoreListener(refreshlayout -> loadData());

        // 显示阶梯形列表时需要,会显示在 item 之间的分隔线
        refreshLoadMoreView.dataList.setLayoutManager(new LinearLayoutManager(this));
        if (needDiverDecoration()) {
            refreshLoadMoreView.dataList.addItemDecoration(new DiverDecoration(this));
        }

        // getAdapter is called once here; every later method works on this stored instance.
        adapter = getAdapter();
        refreshLoadMoreView.dataList.setAdapter(adapter);
    }

    /**
     * 刷新数据
     */
    @Override
    public void loadData() {
        new Request<List<E>>(this, "获取数据") {
            @Override
            public void onSuccess(List<E> data, int status, String msg) {
                setData(data, adapter, refreshLoadMoreView);
            }

            @Override
            public Call<Result<List<E>>> getRequest() {
                Call<Result<List<E>>> call = getDataRequest();
                // The call is registered under TAG_DATA each time the request is built.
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

    public boolean needDiverDecoration() {
        return true;
    }

    public void delete(Call<Result> call, int position) {
        new Request(this, "删除") {
            @Override
            public void onSuccess(Object data, int status, String msg) {
                // Only a 200 status removes the row: the item at position is dropped from the
                // adapter's data and the list is told of that single removal.
                if (status == 200) {
                    adapter.removeData(position);
                    adapter.notifyItemRemoved(position);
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

    public void clearData() {
        // Empties the adapter's own list in place, then shows the empty view whatever its previous
        // state.
        adapter.getData().clear();
        adapter.notifyDataSetChanged();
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
}
