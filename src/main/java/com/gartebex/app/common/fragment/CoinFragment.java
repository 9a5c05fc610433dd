package com.gartebex.app.common.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.gartebex.app.common.R;
import com.gartebex.app.common.adapter.BaseAdapter;
import com.gartebex.app.common.bean.Balance;
import com.gartebex.app.common.bean.CoinResult;
import com.gartebex.app.common.bean.Result;
import com.gartebex.app.common.custom.DiverDecoration;
import com.gartebex.app.common.service.CoinService;
import com.gartebex.app.common.tool.Options;
import com.gartebex.app.common.tool.Request;
import com.gartebex.app.common.util.BaseViewHolder;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.List;

import retrofit2.Call;

/**
 * <p>宝币页面</p>: the coin total and the paged coin records.
 */
public class CoinFragment extends BaseHeaderBarFragment {
    private final String TAG_DATA = getRandomTag();

    @BindView(R.id.total_coin)
    TextView totalCoinTextView;

    @BindView(R.id.coin_list)
    RecyclerView coinList;

    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;

    private CoinListAdapter adapter;

    @Override
    public int getContentViewId() {
        return R.layout.fragment_coin;
    }

    @Override
    public void initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.initView(inflater, container, savedInstanceState);
        setHeaderTitle("我的宝币");
        adapter = new CoinListAdapter(getContext());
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
                List<Balance> records = data.getRecords();

                totalCoinTextView.setText(String.valueOf(data.getTotal()));

                // Page 1 replaces the list; later pages append.
                if (CoinFragment.this.getPage() == 1) {
                    adapter.setData(records);
                    adapter.notifyDataSetChanged();
                } else if (records != null && records.size() > 0) {
                    adapter.getData().addAll(records);
                    adapter.notifyDataSetChanged();
                }

                if (records != null && records.size() > 0) {
                    CoinFragment.this.toNextPage();
                }
                if (isFirstLoadData()) {
                    setFirstLoadData(false);
                }
            }

            @Override
            public Call<Result<CoinResult>> getRequest() {
                Call<Result<CoinResult>> call = getTokenService(CoinService.class).list(getPage());
                addRequest(call, TAG_DATA);
                return call;
            }
        }.options(new Options().firstLoad(isFirstLoadData()).page(getPage()).refreshLayout(refreshLayout)
                .refreshAnimateTime(1000)).execute();
    }

    /**
     * Coin records in the balance row layout: the icon follows status and sign, and the amount
     * is shown with an explicit sign.
     */
    class CoinListAdapter extends BaseAdapter<Balance, CoinListAdapter.ViewHolder> {
        public CoinListAdapter(Context context) {
            super(context);
        }

        @Override
        @NonNull
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(getViewById(parent, R.layout.balance_list_item));
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, Balance data, int position) {
            int imgResId;
            if (data.getStatus() == 0) {
                imgResId = R.drawable.icon_money_wait;
            } else if (data.getRmb() > 0) {
                imgResId = R.drawable.icon_money_increase;
            } else {
                imgResId = R.drawable.icon_money_reduce;
            }
            holder.balanceIcon.setImageResource(imgResId);
            holder.balanceType.setText(data.getType());
            holder.balanceRmb.setText(data.getRmb() > 0 ? "+ " + data.getRmb() : "- " + Math.abs(data.getRmb()));
            holder.balanceTime.setText(data.getTime());
        }

        class ViewHolder extends BaseViewHolder {
            @BindView(R.id.balance_icon)
            ImageView balanceIcon;

            @BindView(R.id.balance_type)
            TextView balanceType;

            @BindView(R.id.balance_rmb)
            TextView balanceRmb;

            @BindView(R.id.balance_time)
            TextView balanceTime;

            public ViewHolder(View itemView) {
                super(itemView);
            }
        }
    }
}
