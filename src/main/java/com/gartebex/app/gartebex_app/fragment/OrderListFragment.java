/*
 * Shows one page of orders for a tab of OrderFragment, sending the tab index as the list type to
 * OrderRtService.list. Loading is lazy: nothing loads on creation, and refreshData runs once the
 * fragment is both started and marked visible to the user, whichever happens second. Rows are then
 * changed in place from three sources: the cancel request, order-status broadcasts, and results
 * from activities launched with the CODE_ request codes. With no user logged in, loadData shows
 * the empty state without sending a request.
 */
package com.gartebex.app.gartebex_app.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.gartebex.app.common.adapter.BaseAdapter;
import com.gartebex.app.common.bean.OrderPush;
import com.gartebex.app.common.bean.Result;
import com.gartebex.app.common.constants.BroadAction;
import com.gartebex.app.common.custom.SpacesItemDecoration;
import com.gartebex.app.common.fragment.BaseListFragment;
import com.gartebex.app.common.other.MyApplication;
import com.gartebex.app.common.tool.Options;
import com.gartebex.app.common.tool.Request;
import com.gartebex.app.gartebex_app.adapter.OrderListAdapter;
import com.gartebex.app.gartebex_app.result.OrderResult;
import com.gartebex.app.gartebex_app.service.OrderRtService;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;

import java.util.List;

import retrofit2.Call;

public class OrderListFragment extends BaseListFragment<OrderResult> {
  /**
   * A per-instance tag under which the cancel call is registered with addRequest.
   */
  private final String TAG_CANCEL = getRandomTag();
  /**
   * Request codes matched in onActivityResult; each handled result must carry the row's "position"
   * extra.
   */
  public static final int CODE_EVALUATE = 1;
  public static final int CODE_REFUND = 2;
  public static final int CODE_PAY = 3;
  public static final int CODE_DETAILS = 4;
  private int index;
  private boolean isVisible;
  private boolean isStarted;

  @Override
  public void init() {
    addReceiver(new OrderReceiver(), BroadAction.getBroadAction(getContext(), "ORDER_STATUS"));
  }

  class OrderReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
      // Broadcasts are ignored while this page is not the visible one. Its rows are reloaded by
      // setUserVisibleHint when it becomes visible again while started.
      if (!getUserVisibleHint()) return;
      String data = intent.getStringExtra("data");
      if (data == null) return;
      OrderPush orderPush = new Gson().fromJson(data, OrderPush.class);
      if (orderPush == null) return;
      // Pushes with status 8 leave the list unchanged.
      if (orderPush.getStatus() == 8) return;

      int orderId = orderPush.getId();
      int status = orderPush.getStatus();
      updateOrderStatus(orderId, status);
    }
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Arguments must hold "index"; OrderFragment sets it when it creates each page.
    index = getArguments().getInt("index");
  }

  @Override
  public void initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    super.initView(inflater, container, savedInstanceState);
    // Adds 10 dp of spacing between order cards, converted to pixels for the current screen
    // density.
    refreshLoadMoreView.dataList.addItemDecoration(
        new SpacesItemDecoration(QMUIDisplayHelper.dp2px(getContext(), 10)));
  }

  @Override
  public boolean showDiverDecoration() {
    return false;
  }

  @Override
  public boolean loadDataAutomatic() {
    // Returning false hands the first load to onStart and setUserVisibleHint below.
    return false;
  }

  @Override
  public Call<Result<List<OrderResult>>> getDataRequest() {
    return getTokenService(OrderRtService.class).list(String.valueOf(index), getPage());
  }

  private OrderListAdapter adapter;

  @Override
  public BaseAdapter<OrderResult, ?> getAdapter() {
    // Kept in a field because cancelOrder, loadData and onActivityResult change rows through it.
    adapter =
        new OrderListAdapter(OrderListFragment.this) {
          @Override
          public void deleteOrder(int position) {
            // Deletes through the base delete helper, passing it the delete call for the row's
            // order id and the position to remove.
            OrderListFragment.this.delete(
                OrderListFragment.this.getTokenService(OrderRtService.class).delete(getData(position).getOrderId()),
                position);
          }

          @Override
          public void cancelOrder(int position) {
            OrderListFragment.this.cancelOrder(position);
          }
        };
    return adapter;
  }

  private void cancelOrder(final int position) {
    Request cancelOrder =
        new Request(getContext(), "取消订单") {
          @Override
          public void onSuccess(Object data, int code, String message) {
            // Only code 200 changes the row, setting status 5 and redrawing; the server message is
            // shown as a toast either way.
            if (code == 200) {
              OrderListFragment.this.adapter.getData(position).setStatus(5);
              OrderListFragment.this.adapter.notifyDataSetChanged();
            }
            OrderListFragment.this.toast(message);
          }

          @Override
          public Call<Result> getRequest() {
            // The order id is read when the request is built, so position must still point at the
            // same row at that moment.
            final Call<Result> cancel =
                OrderListFragment.this.getTokenService(OrderRtService.class)
                    .cancel(OrderListFragment.this.getData(position).getOrderId());
            OrderListFragment.this.addRequest(cancel, OrderListFragment.this.TAG_CANCEL);
            return cancel;
          }
        };

    // Shows a loading indicator while waiting and accepts a response with no data body.
    cancelOrder.options(new Options().showLoading().dataNullable()).execute();
  }

  @Override
  public void loadData() {
    // When logged out, this drops any rows, hides loading, shows the no-data view and stops both
    // the refresh and load-more animations. It skips the network call entirely. adapter must
    // already exist at this point.
    if (MyApplication.getInstances().getUser() == null) {
      if (adapter.getData() != null && adapter.getData().size() > 0) {
        adapter.getData().clear();
        adapter.notifyDataSetChanged();
      }
      loadingView.show(false);
      refreshLoadMoreView.noData(true);
      refreshLoadMoreView.refreshLayout.finishRefresh();
      refreshLoadMoreView.refreshLayout.finishLoadMore();
      return;
    }
    super.loadData();
  }

  @Override
  public void onStart() {
    super.onStart();
    isStarted = true;
    // Covers the case where the page was marked visible before it started. It applies only while
    // isFirstLoadData() holds, so a page that starts again later does not reload here.
    if (isVisible && isFirstLoadData()) {
      refreshData();
    }
  }

  @Override
  public void onStop() {
    super.onStop();
    isStarted = false;
  }

  @Override
  public void setUserVisibleHint(boolean isVisibleToUser) {
    super.setUserVisibleHint(isVisibleToUser);
    this.isVisible = isVisibleToUser;
    // Each time the page becomes visible while started, it reloads from the first page.
    if (this.isVisible && isStarted) {
      refreshData();
    }
  }

  private void refreshData() {
    // Returns to the first page before loading, so the reload starts from the top of the list.
    resetPage();
    loadData();
  }

  private void updateOrderStatus(int orderId, int status) {
    // Linear search by order id. Only the first match is updated and redrawn, and an unknown id
    // changes nothing.
    for (int i = 0; i < getData().size(); i++) {
      if (getData(i).getOrderId() == orderId) {
        getData(i).setStatus(status);
        notifyDataChanged(i);
        break;
      }
    }
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    // Only resultCode 1 is handled. Evaluate sets hasEvaluate to 1, refund sets status 6, pay sets
    // status 1, and details copies the "status" extra; each case redraws only that row.
    if (requestCode == CODE_EVALUATE && resultCode == 1) {
      int position = data.getIntExtra("position", -1);
      adapter.getData(position).setHasEvaluate(1);
      adapter.notifyItemChanged(position);
    } else if (requestCode == CODE_REFUND && resultCode == 1) {
      int position = data.getIntExtra("position", -1);
      adapter.getData(position).setStatus(6);
      adapter.notifyItemChanged(position);
    } else if (requestCode == CODE_DETAILS && resultCode == 1) {
      int position = data.getIntExtra("position", -1);
      int status = data.getIntExtra("status", -1);
      adapter.getData(position).setStatus(status);
      adapter.notifyItemChanged(position);
    } else if (requestCode == CODE_PAY && resultCode == 1) {
      int position = data.getIntExtra("position", -1);
      adapter.getData(position).setStatus(1);
      adapter.notifyItemChanged(position);
    }
  }
}
