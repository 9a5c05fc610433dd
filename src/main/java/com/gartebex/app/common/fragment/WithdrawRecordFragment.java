/*
 * Lists the user's withdrawal records page by page through BaseListFragment, supplying an adapter
 * and a WithdrawService.records request for the current page. Each row reuses the balance item
 * layout. It shows an icon and label picked from the status, the channel, the amount with a minus
 * sign, and the time.
 */
package com.gartebex.app.common.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.gartebex.app.common.R;
import com.gartebex.app.common.adapter.BaseAdapter;
import com.gartebex.app.common.bean.Result;
import com.gartebex.app.common.bean.Withdraw;
import com.gartebex.app.common.constants.WithdrawConstants;
import com.gartebex.app.common.service.WithdrawService;
import com.gartebex.app.common.util.BaseViewHolder;

import java.util.List;

import retrofit2.Call;

/**
 * 提现记录: paged list of the user's withdrawals with their channel and status.
 */
public class WithdrawRecordFragment extends BaseListFragment<Withdraw> {

    @Override
    public void initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.initView(inflater, container, savedInstanceState);
        setHeaderTitle("提现记录");
    }

    @Override
    public BaseAdapter<Withdraw, ?> getAdapter() {
        // Called by the base initView, which keeps the result as the list's adapter.
        return new WithdrawListAdapter(getContext());
    }

    @Override
    public Call<Result<List<Withdraw>>> getDataRequest() {
        // Uses the page as it stands when the base loadData builds the request.
        return getTokenService(WithdrawService.class).records(getPage());
    }

    /**
     * Rows use the balance row layout: status icon, channel and status, amount and time.
     */
    class WithdrawListAdapter extends BaseAdapter<Withdraw, WithdrawListAdapter.ViewHolder> {
        public WithdrawListAdapter(Context context) {
            super(context);
        }

        @Override
        @NonNull
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Shares the balance row layout, so the holder's four ids must exist there.
            return new ViewHolder(getViewById(parent, R.layout.balance_list_item));
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, Withdraw data, int position) {
            int imgResId;
            String status;
            // Only STATUS_SUCCESS and STATUS_FAIL get their own icon and text; any other status,
            // such as a code the app doesn't know, shows as pending.
            if (data.getStatus() == WithdrawConstants.STATUS_SUCCESS) {
                imgResId = R.drawable.icon_money_reduce;
                status = "已到账";
            } else if (data.getStatus() == WithdrawConstants.STATUS_FAIL) {
                imgResId = R.drawable.icon_wrong;
                status = "提现失败";
            } else {
                imgResId = R.drawable.icon_money_wait;
                status = "处理中";
            }
            holder.balanceIcon.setImageResource(imgResId);

            // Any type not equal to WX, null included, shows the Alipay text. For example, a
            // successful WX withdrawal of 50 reads 提现到微信（已到账） with amount - 50.
            String type = WithdrawConstants.WX.equals(data.getType()) ? "提现到微信" : "提现到支付宝";
            holder.balanceType.setText(type + "（" + status + "）");
            holder.balanceRmb.setText("- " + data.getRmb());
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
