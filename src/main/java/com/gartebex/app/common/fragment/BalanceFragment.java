/*
 * Shows the user's balance total and a paged list of balance entries inside a BalanceActivity. It
 * also offers pull-to-refresh, load-more, recharge and withdraw entries, and a help button in the
 * header. loadData requests the current page through the token service and writes the total. It
 * then replaces the list on page 1 or appends on later pages, and advances the page counter only
 * when a page returned entries. A refresh resets the page to 1 before loading, while load-more
 * simply loads the current page. The hasRecharge flag is set from outside and makes the next
 * unhide reload from page 1.
 */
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
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.gartebex.app.common.R;
import com.gartebex.app.common.R2;
import com.gartebex.app.common.activity.BalanceActivity;
import com.gartebex.app.common.adapter.BaseAdapter;
import com.gartebex.app.common.bean.Balance;
import com.gartebex.app.common.bean.BalanceResult;
import com.gartebex.app.common.bean.Result;
import com.gartebex.app.common.custom.DiverDecoration;
import com.gartebex.app.common.service.BalanceService;
import com.gartebex.app.common.tool.HeaderBarTool;
import com.gartebex.app.common.tool.Options;
import com.gartebex.app.common.tool.Request;
import com.gartebex.app.common.util.AppUtil;
import com.gartebex.app.common.util.BaseViewHolder;
import com.gartebex.app.common.util.UrlTool;
import com.gartebex.app.common.util.WebViewTool;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.List;

import retrofit2.Call;

/**
 * <p>余额页面</p>
 */
public class BalanceFragment extends BaseHeaderBarFragment {
    /**
     * The list request is registered with the base fragment's request manager under this tag, so
     * onDestroy cancels it with the other registered calls.
     */
    private final String TAG_DATA = getRandomTag();

    private BalanceActivity activity;

    @BindView(R2.id.total_rmb)
    TextView totalRmbTextView;

    @BindView(R2.id.recharge_door)
    LinearLayout rechargeDoor;

    @BindView(R2.id.withdraw_door)
    LinearLayout withdrawDoor;

    @BindView(R2.id.balance_list)
    RecyclerView balanceList;

    @BindView(R2.id.refresh_layout)
    SmartRefreshLayout refreshLayout;

    private BalanceListAdapter adapter;

    /**
     * 充值后需要重置余额
     */
    private boolean hasRecharge = false;

    @Override
    public int getHeaderTitle() {
        return R.string.my_money;
    }

    @Override
    public TextView getHeaderTextButton() {
        // A new button is built on every call. Tapping it opens the balance help page in a web
        // view hosted by the activity.
        return HeaderBarTool.getTextButton(getContext(), R.string.help, R.color.white, v ->
                WebViewTool.open(activity, UrlTool.getUrl("h5", "help", "balance")));
    }

    @Override
    public int getContentViewId() {
        return R.layout.fragment_balance;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast throws ClassCastException if the fragment is attached to any other activity.
        // The help, recharge and withdraw actions all go through this reference.
        activity = (BalanceActivity) getActivity();
    }

    @Override
    public void initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The super call sets up the header. Views are already bound in BaseFragment.onCreateView
        // before this runs, so the fields used below are non-null.
        super.initView(inflater, container, savedInstanceState);
        // The adapter must exist before loadData, which BaseFragment.onViewCreated calls after
        // initView returns.
        adapter = new BalanceListAdapter(getContext());
        balanceList.setLayoutManager(new LinearLayoutManager(getContext()));
        balanceList.setAdapter(adapter);
        balanceList.addItemDecoration(new DiverDecoration(getContext()));
        bindListener();
    }

    private void bindListener() {
        refreshLayout.setOnRefreshListener(refreshLayout -> {
            // Going back to page 1 makes the response replace the list instead of appending to it.
            resetPage();
            loadData();
        });

        // Load-more asks for the current page, which the last non-empty response has already
        // advanced.
        refreshLayout.setOnLoadMoreListener(refreshLayout -> loadData());

        rechargeDoor.setOnClickListener(v ->
                activity.addFragment(new RechargeFragment())
        );

        withdrawDoor.setOnClickListener(v -> {
            Bundle bundle = new Bundle();
            // The amount handed to the withdraw screen is parsed back from the displayed text,
            // which loadData fills from data.getTotal().
            bundle.putDouble("total", Double.valueOf(totalRmbTextView.getText().toString()));
            WithdrawFragment fragment = new WithdrawFragment();
            fragment.setArguments(bundle);
            activity.addFragment(fragment);
        });
    }

    @Override
    public void loadData() {
        new Request<BalanceResult>(getContext(), "获取数据") {
            @Override
            public void onSuccess(BalanceResult data, int what, String id) {
                List<Balance> balances = data.getNotes();

                // The total is written on every page, so each later page overwrites it with the
                // latest value.
                totalRmbTextView.setText(String.valueOf(data.getTotal()));

                // For example, page 1 with 10 entries replaces the list and moves the page to 2. A
                // later response with 0 entries leaves both the list and the page unchanged, so
                // the next load-more asks for page 2 again.
                if (BalanceFragment.this.getPage() == 1) {
                    adapter.setData(balances);
                    adapter.notifyDataSetChanged();
                } else if (balances.size() > 0) {
                    adapter.getData().addAll(balances);
                    adapter.notifyDataSetChanged();
                }

                if (balances.size() > 0) {
                    BalanceFragment.this.toNextPage();
                }
            }

            @Override
            public Call<Result<BalanceResult>> getRequest() {
                String source = AppUtil.isApp(BalanceFragment.this.getContext()) ? null : "1";
                Call<Result<BalanceResult>> call = BalanceFragment.this.getTokenService(BalanceService.class)
                        .list(BalanceFragment.this.getPage(), source);
                // Registering under TAG_DATA lets BaseFragment.onDestroy cancel this call if the
                // fragment goes away first.
                BalanceFragment.this.addRequest(call, TAG_DATA);
                return call;
            }
        }.options(new Options().firstLoad(isFirstLoadData()).page(getPage()).refreshLayout(refreshLayout)
                .refreshAnimateTime(1000)).execute();
    }

    /**
     * Called from outside after a recharge. The reload waits until this fragment is shown again,
     * in onHiddenChanged.
     */
    public void setHasRecharge(boolean hasRecharge) {
        this.hasRecharge = hasRecharge;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The reload happens only when the fragment becomes visible with the flag set. The flag is
        // then cleared, so later show events do not reload again.
        if (!hidden && hasRecharge) {
            resetPage();
            loadData();
            hasRecharge = false;
        }
    }

    static class BalanceListAdapter extends BaseAdapter<Balance, BalanceListAdapter.ViewHolder> {
        public BalanceListAdapter(Context context) {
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
            // Status 0 gets the waiting icon whatever the amount. Otherwise a positive amount gets
            // the increase icon, and zero or negative gets the reduce icon. For example, status 1
            // with rmb -20 shows the reduce icon.
            if (data.getStatus() == 0) {
                imgResId = R.drawable.icon_money_wait;
            } else if (data.getRmb() > 0) {
                imgResId = R.drawable.icon_money_increase;
            } else {
                imgResId = R.drawable.icon_money_reduce;
            }
            holder.balanceIcon.setImageResource(imgResId);

            holder.balanceType.setText(data.getType());

            String rmb;
            // Math.abs keeps the sign from doubling: 15 shows "+ 15" and -15 shows "- 15". A zero
            // amount falls to the minus branch.
            if (data.getRmb() > 0) {
                rmb = "+ " + data.getRmb();
            } else {
                rmb = "- " + Math.abs(data.getRmb());
            }

            holder.balanceRmb.setText(rmb);

            holder.balanceTime.setText(data.getTime());
        }

        /**
         * The fields are package-visible so that the binding class in this package can assign and
         * clear them.
         */
        class ViewHolder extends BaseViewHolder {
            @BindView(R2.id.balance_icon)
            ImageView balanceIcon;

            @BindView(R2.id.balance_type)
            TextView balanceType;

            @BindView(R2.id.balance_rmb)
            TextView balanceRmb;

            @BindView(R2.id.balance_time)
            TextView balanceTime;

            public ViewHolder(View itemView) {
                super(itemView);
            }
        }
    }
}
