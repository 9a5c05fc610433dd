/*
 * Lists paged reviews for one goods item, filtered by whether they have images and by a grade
 * level. init reads the item's id and type from the intent, initView wires the views, and loadData
 * fetches the current page through EvaluationService using the filter state held in hasImage and
 * level. Every filter change restyles the options and calls reloadData. Each successful response
 * replaces or extends the adapter's list and advances the page only when it returned items.
 */
package com.gartebex.app.gartebex_app.activity;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.gartebex.app.common.activity.BaseActivity;
import com.gartebex.app.common.bean.Result;
import com.gartebex.app.common.custom.LoadingView;
import com.gartebex.app.common.custom.RefreshLoadMoreView;
import com.gartebex.app.common.custom.SpacesItemDecoration;
import com.gartebex.app.common.tool.Request;
import com.gartebex.app.common.util.StatusBarUtil;
import com.gartebex.app.gartebex_app.R;
import com.gartebex.app.gartebex_app.adapter.EvaluateListViewAdapter;
import com.gartebex.app.gartebex_app.result.EvaluationResult;
import com.gartebex.app.gartebex_app.service.EvaluationService;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.widget.popup.QMUIListPopup;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import retrofit2.Call;

/**
 * 评价内容.
 */
public class EvaluationActivity extends BaseActivity {

  public static final String GOODS_ID = "goods_id";
  public static final String GOODS_TYPE = "goods_type";
  public static final String GOODS_NAME = "goods_name";
  private final String TAG_DATA = getRandomTag();
  private int goodsId;
  private String goodsType;
  @BindView(R.id.option_all)
  TextView optionAll;
  @BindView(R.id.option_image)
  TextView optionImage;
  @BindView(R.id.refresh_and_load_view)
  RefreshLoadMoreView refreshLoadMoreView;
  @BindView(R.id.loading_view)
  LoadingView loadingView;
  @BindView(R.id.header_title)
  TextView headerTitle;
  @BindView(R.id.go_back)
  ImageView goBack;
  @BindView(R.id.option_grade)
  LinearLayout optionGrade;
  @BindView(R.id.refresh_layout)
  SmartRefreshLayout refreshLayout;
  private EvaluateListViewAdapter adapter;
  /**
   * Image filter sent with the request: null asks for all reviews and "1" for reviews with images.
   * setOptions and the count label read it to decide which option is selected.
   */
  private String hasImage = null;
  private QMUIListPopup popupLevel;
  /**
   * Index of the chosen grade in levels; 0 means no grade filter.
   */
  private int level = 0;
  private String[] levels;

  @Override
  public void init() {
    // goodsId falls back to 0 when the intent carries no id.
    goodsId = getIntent().getIntExtra(GOODS_ID, 0);
    goodsType = getIntent().getStringExtra(GOODS_TYPE);
  }

  @Override
  public void initView(Bundle savedInstanceState) {
    StatusBarUtil.setBackWhiteFontBlack(this);

    goBack.setOnClickListener(p -> goBack());

    headerTitle.setText(getIntent().getStringExtra(GOODS_NAME));

    adapter = new EvaluateListViewAdapter(this);
    refreshLoadMoreView.dataList.setAdapter(adapter);
    refreshLoadMoreView.dataList.addItemDecoration(
        new SpacesItemDecoration(QMUIDisplayHelper.dp2px(this, 10)));
    // Only retry does anything here: it repeats loadData for the current page.
    loadingView.setConfig(new LoadingView.Config() {
      @Override
      public void onRetry() {
        loadData();
      }

      @Override
      public void onBack() {
      }

      @Override
      public void onCancel() {
      }
    });
    refreshLoadMoreView.refreshLayout.setEnableRefresh(false);
    refreshLoadMoreView.refreshLayout.setEnableAutoLoadMore(false);

    optionAll.setOnClickListener(p -> {
      // Tapping the option that is already selected returns early, so no duplicate reload is sent.
      if (hasImage == null) {
        return;
      }
      hasImage = null;
      setOptions();
      reloadData();
    });
    optionImage.setOnClickListener(p -> {
      if (hasImage != null) {
        return;
      }
      hasImage = "1";
      setOptions();
      reloadData();
    });
    optionGrade.setOnClickListener(p -> {
      // The grade popup is built on the first tap and reused afterwards, sized to the tapped
      // view's measured width and 200 dp high.
      if (popupLevel == null) {
        levels = new String[]{"不限", "好评", "中评", "差评"};
        List<String> contents = new ArrayList<>();
        Collections.addAll(contents, levels);
        ArrayAdapter<String> armTrafficAdapter = new ArrayAdapter<String>(this,
            R.layout.simple_list_item, contents);
        popupLevel = new QMUIListPopup(this, 1,
            armTrafficAdapter);
        popupLevel.create(p.getMeasuredWidth(), QMUIDisplayHelper.dp2px(this,
            200),
            (adapterView, view, index, l) -> {
              popupLevel.dismiss();
              // Picking the current level only closes the popup; otherwise, for example index 2,
              // level becomes 2, the label shows that grade and the next request sends "2".
              if (level == index) {
                return;
              }
              level = index;
              TextView content = (TextView) optionGrade.getChildAt(0);
              content.setText("评分等级：" + levels[index]);
              ImageView down = (ImageView) optionGrade.getChildAt(1);
              // Index 0 restores the unselected gray style, and any other index shows the selected
              // blue style.
              if (index == 0) {
                content.setTextColor(getColorByRes(R.color.lightGray));
                optionGrade.setBackgroundResource(R.drawable.bg_close_white_radius);
                down.setImageResource(R.drawable.icon_arrows_bottom_dark);
              } else {
                content.setTextColor(getColorByRes(R.color.white));
                optionGrade.setBackgroundResource(R.drawable.bg_blue_radius);
                down.setImageResource(R.drawable.icon_arrow_bottom_light);
              }
              reloadData();
            });
      }
      popupLevel.show(p);
    });

  }

  private void setOptions() {
    // The first pair is the selected option and the second is the other one. With hasImage null,
    // optionAll turns blue with the all text and optionImage turns gray with the has-image text.
    // Setting the plain text also drops any count that loadData appended.
    TextView btnWithImg = hasImage != null ? optionImage : optionAll;
    TextView btnWithoutImg = hasImage != null ? optionAll : optionImage;
    int withImgVal = hasImage != null ? R.string.has_image : R.string.all;
    int withoutImgVal = hasImage == null ? R.string.has_image : R.string.all;

    btnWithImg.setBackgroundResource(R.drawable.bg_blue_radius);
    btnWithImg.setTextColor(getColorByRes(R.color.white));
    btnWithImg.setText(withImgVal);

    btnWithoutImg.setBackgroundResource(R.drawable.bg_close_white_radius);
    btnWithoutImg.setTextColor(getColorByRes(R.color.lightGray));
    btnWithoutImg.setText(withoutImgVal);
    btnWithoutImg.setText(withoutImgVal);
  }

  @Override
  public void loadData() {
    // The full-screen loading view is shown only for the first page.
    if (isFirstPage()) {
      loadingView.loading(true);
    }

    new Request<EvaluationResult>(this, "获取数据") {
      @Override
      public void onSuccess(EvaluationResult evaluationResult, int responseCode,
          String message) {
        // The first page replaces the list and shows the empty state when no evaluations came
        // back; later pages append only a non-empty result.
        if (isFirstPage()) {
          // 第一页
          adapter.setData(evaluationResult.getEvaluations());
          adapter.notifyDataSetChanged();
          refreshLoadMoreView.noData(evaluationResult.getEvaluations() == null
              || evaluationResult
              .getEvaluations().size() == 0);
        } else {
          // 非第一页
          if (evaluationResult != null
              && evaluationResult.getEvaluations() != null
              && evaluationResult.getEvaluations().size() > 0) {
            adapter.getData().addAll(evaluationResult.getEvaluations());
            adapter.notifyDataSetChanged();
          }
        }
        // The selected option's label gets the total count appended, such as the all text followed
        // by a space and 12.
        TextView btn = hasImage != null ? optionImage : optionAll;
        int str = hasImage != null ? R.string.has_image : R.string.all;
        btn.setText(getString(str) + " " + String.valueOf(evaluationResult.getCount()));
        // The page advances only when this response held evaluations, so after an empty page the
        // next load asks for the same page.
        if (evaluationResult != null
            && evaluationResult.getEvaluations() != null
            && evaluationResult.getEvaluations().size() > 0) {
          toNextPage();
        }
      }

      @Override
      public void mustDo(boolean isSuccess, boolean isForced, String msg) {
        // Runs after both success and failure: the loading view is always hidden, and only a
        // failed first page shows the error state, whose retry calls loadData.
        loadingView.loading(false);
        if (!isSuccess && isFirstPage()) {
          loadingView.error(msg);
        }
      }

      @Override
      public Call<Result<EvaluationResult>> getRequest() {
        // Level 0 is sent as null, so no grade value is passed; hasImage and the current page are
        // passed as they are.
        Call<Result<EvaluationResult>> call = getService(
            EvaluationService.class)
            .getGoodsEvaluations(goodsId, goodsType, hasImage,
                level == 0 ? null : String.valueOf(level), getPage());
        addRequest(call, TAG_DATA);
        return call;
      }
    }.execute();
  }

  @Override
  public int getLayoutId() {
    return R.layout.activity_evaluation;
  }

}
