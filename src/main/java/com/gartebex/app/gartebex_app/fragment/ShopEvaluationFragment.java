/*
 * Shows a shop's ratings and a paged list of its evaluations, loaded through EvaluationService.
 * The host ShopActivity supplies the shop id and reports page changes. The first selection of
 * position 1 triggers the first load; after that, the refresh layout's load-more and the two sort
 * labels call loadData. Each response goes through setData, which fills the grade texts, either
 * replaces or extends the adapter's list, and advances the page counter kept in BaseFragment.
 */
package com.gartebex.app.gartebex_app.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.iarcuschin.simpleratingbar.SimpleRatingBar;
import com.gartebex.app.common.bean.Result;
import com.gartebex.app.common.custom.DiverDecoration;
import com.gartebex.app.common.fragment.BaseFragment;
import com.gartebex.app.common.tool.Options;
import com.gartebex.app.common.tool.Request;
import com.gartebex.app.gartebex_app.R;
import com.gartebex.app.gartebex_app.activity.ShopActivity;
import com.gartebex.app.gartebex_app.adapter.EvaluateListViewAdapter;
import com.gartebex.app.gartebex_app.result.ShopEvaluationResult;
import com.gartebex.app.gartebex_app.service.EvaluationService;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.text.DecimalFormat;

import retrofit2.Call;

public class ShopEvaluationFragment extends BaseFragment implements
    ShopActivity.PageSelectListener {

  @BindView(R.id.environment_grade) TextView environmentGrade;
  @BindView(R.id.service_grade) TextView serviceGrade;
  @BindView(R.id.total_grade) TextView totalGrade;
  @BindView(R.id.evaluation_order_new) TextView evaluationOrderNew;
  @BindView(R.id.evaluation_order_image) TextView evaluationOrderImage;
  @BindView(R.id.evaluate_list) RecyclerView evaluateListView;
  @BindView(R.id.refresh_layout) SmartRefreshLayout refreshLayout;
  @BindView(R.id.environment_ratingbar) SimpleRatingBar environmentRatingBar;
  @BindView(R.id.service_ratingbar) SimpleRatingBar serviceRatingBar;
  @BindView(R.id.no_data_view) LinearLayout noDataView;
  private EvaluateListViewAdapter adapter;
  private ShopActivity activity;
  /**
   * Whether the image filter is on. It is sent with every request, so load-more keeps whichever
   * filter the last sort-label tap chose.
   */
  private boolean hasImage = false;

  /**
   * Tag under which each evaluation call is passed to addRequest.
   */
  private final String TAG_DATA = getRandomTag();

  @Override
  public void init() {
    // The cast is unchecked, so this fragment must be hosted by a ShopActivity or init throws.
    activity = (ShopActivity) getActivity();
    activity.setPageSelectListener(this);
  }

  @Override
  public void initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    evaluateListView.setFocusable(false);
    evaluateListView.setLayoutManager(new LinearLayoutManager(getContext()));
    adapter = new EvaluateListViewAdapter(getContext());
    adapter.setHasStableIds(true);
    evaluateListView.setAdapter(adapter);
    evaluateListView.addItemDecoration(new DiverDecoration(getContext()));
    // Load-more fetches whatever page the counter points at now, and setData appends the result.
    refreshLayout.setOnLoadMoreListener(layout -> {
      loadData(false);
    });
    evaluationOrderNew.setOnClickListener(view -> {
      evaluationOrderImage.setTextColor(getColorByRes(R.color.black));
      evaluationOrderNew.setTextColor(getColorByRes(R.color.blue));
      // The page is reset before loading so setData treats the response as page 1 and replaces the
      // list instead of appending to results in the other order.
      resetPage();
      hasImage = false;
      loadData(false);
    });
    evaluationOrderImage.setOnClickListener(view -> {
      evaluationOrderNew.setTextColor(getColorByRes(R.color.black));
      evaluationOrderImage.setTextColor(getColorByRes(R.color.blue));
      resetPage();
      hasImage = true;
      loadData(false);
    });
  }

  /**
   * param is true only for the first load from onPageSelected, which sends "1" as the second query
   * argument; every other caller passes false, which sends null there.
   */
  private void loadData(boolean param) {
    new Request<ShopEvaluationResult>(getContext(), "获取评价信息") {
      @Override
      public void onSuccess(ShopEvaluationResult data, int code, String message) {
        // Ends the load-more spinner before the data is applied, whether or not the page has
        // items.
        refreshLayout.finishLoadMore(true);
        setData(data);
      }

      @Override
      public Call<Result<ShopEvaluationResult>> getRequest() {
        Call<Result<ShopEvaluationResult>> result = getService(EvaluationService.class).getByShop(
            activity.getShopId(), param ? "1" : null, getPage(), hasImage ? "1" : null);
        addRequest(result, TAG_DATA);
        return result;
      }
    }.options(new Options().refreshLayout(refreshLayout)).execute();
  }

  private void setData(ShopEvaluationResult data) {
    // A zero environment grade leaves all grade texts and rating bars unchanged. The "#.0" pattern
    // keeps one decimal but drops a zero integer part: 4.0 prints "4.0" and 0.5 prints ".5".
    if (data.getEnvironmentGrade() != 0) {
      DecimalFormat df = new DecimalFormat("#.0");
      environmentGrade.setText(df.format(data.getEnvironmentGrade()));
      serviceGrade.setText(df.format(data.getServiceGrade()));
      totalGrade.setText(df.format(data.getTotalGrade()));
      environmentRatingBar.setRating(data.getEnvironmentGrade());
      serviceRatingBar.setRating(data.getServiceGrade());
    }
    if (data.getEvaluations() != null) {
      noDataView.setVisibility(View.INVISIBLE);
      // Page 1 replaces the adapter's list, covering both the first load and a sort change after
      // resetPage.
      if (getPage() == 1) {
        adapter.setData(data.getEvaluations());
        adapter.notifyDataSetChanged();
      } else {
        // An empty later page leaves the list as it is.
        if (data.getEvaluations().size() > 0) {
          adapter.getData().addAll(data.getEvaluations());
          adapter.notifyDataSetChanged();
        }
      }
      // The counter moves only when items arrived, so after an empty page the next load-more asks
      // for the same page again.
      if (data.getEvaluations().size() > 0) {
        toNextPage();
      }
      // The empty view appears only when the first page came back empty; an empty later page keeps
      // the existing list visible.
      if (data.getEvaluations().size() == 0 && isFirstPage()) {
        noDataView.setVisibility(View.VISIBLE);
      } else {
        noDataView.setVisibility(View.INVISIBLE);
      }
    } else {
      // A null list is treated as no data, whatever the page.
      noDataView.setVisibility(View.VISIBLE);
    }
  }

  @Override
  public int getContentViewId() {
    return R.layout.fragment_shop_evaluation;
  }

  @Override
  public void onPageSelected(int position) {
    // Loads only on the first selection of position 1 and then clears the flag, so later
    // selections keep the list as loaded.
    if (position == 1 && isFirstLoadData()) {
      loadData(true);
      setFirstLoadData(false);
    }
  }
}
