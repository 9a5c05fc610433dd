/*
 * Shows the user's coin total and a paged list of coin records in a pull-to-refresh list that
 * reuses the balance list adapter. A refresh resets the page and calls loadData, while load-more
 * calls it with the page unchanged. loadData sends CoinService.list for the current page. Its
 * success handler sets the total, replaces or extends the rows, and then advances the page only
 * when rows came back.
 */
package com.gartebex.app.common.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.gartebex.app.common.R;
import com.gartebex.app.common.bean.Balance;
import com.gartebex.app.common.bean.CoinResult;
import com.gartebex.app.common.bean.Result;
import com.gartebex.app.common.custom.DiverDecoration;
import com.gartebex.app.common.service.CoinService;
import com.gartebex.app.common.tool.Options;
import com.gartebex.app.common.tool.Request;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.List;

import retrofit2.Call;

/**
 * <p>宝币页面</p>: the coin total and the paged coin records.
 */
public class CoinFragment extends BaseHeaderBarFragment {
    /**
     * Per-instance tag under which each list request is registered through addRequest.
     */
    private final String TAG_DATA = getRandomTag();

    @BindView(R.id.total_coin)
    TextView totalCoinTextView;

    @BindView(R.id.coin_list)
    RecyclerView coinList;

    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;

    private BalanceFragment.BalanceListAdapter adapter;

    @Override
    public int getContentViewId() {
        return R.layout.fragment_coin;
    }

    @Override
    public void initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.initView(inflater, container, savedInstanceState);
        setHeaderTitle("我的宝币");
        // Coin records are balance rows.
        adapter = new BalanceFragment.BalanceListAdapter(getContext());
        coinList.setLayoutManager(new LinearLayoutManager(getContext()));
        coinList.setAdapter(adapter);
        coinList.addItemDecoration(new DiverDecoration(getContext()));

        // Pull-to-refresh goes back to page 1, so onSuccess replaces the list.
        refreshLayout.setOnRefreshListener(refreshLayout -> {
            resetPage();
            loadData();
        });
        refreshLayout.setOnLoadMoreListener(refreshLayout -> loadData());
    }

    @Override
    public void loadData() {
        new Request<CoinResult>(getContext(), "获取数据") {
            @Override
            public void onSuccess(CoinResult data, int code, String msg) {
                // May be null; the page-1 branch still hands it to setData.
                List<Balance> records = data.getRecords();

                totalCoinTextView.setText(String.valueOf(data.getTotal()));

                // Page 1 replaces the list; later pages append.
                if (CoinFragment.this.getPage() == 1) {
                    adapter.setData(records);
                    adapter.notifyDataSetChanged();
                } else if (records != null && records.size() > 0) {
                    // Appends into the adapter's own list in place and redraws all rows.
                    adapter.getData().addAll(records);
                    adapter.notifyDataSetChanged();
                }

                // Runs after the page-1 check so that a first page replaces the list rather than
                // appending to it. An empty or null reply leaves the page unchanged, so the next
                // load-more asks for the same page again.
                if (records != null && records.size() > 0) {
                    CoinFragment.this.toNextPage();
                }
                // After the first success, later calls pass firstLoad false in their Options.
                if (isFirstLoadData()) {
                    setFirstLoadData(false);
                }
            }

            @Override
            public Call<Result<CoinResult>> getRequest() {
                // Reads the page when the request is built, which is after any resetPage from the
                // refresh listener.
                Call<Result<CoinResult>> call = getTokenService(CoinService.class).list(getPage());
                addRequest(call, TAG_DATA);
                return call;
            }
        }.options(new Options().firstLoad(isFirstLoadData()).page(getPage()).refreshLayout(refreshLayout)
                .refreshAnimateTime(1000)).execute();
    }
}
