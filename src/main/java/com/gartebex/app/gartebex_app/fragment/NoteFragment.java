/*
 * Monthly ledger screen: for the chosen year and month it pages through NoteService.index, lists
 * the entries, and shows income against expense in a pie chart and as a net total. The first page
 * of a month replaces the list and recomputes the chart and total from that reply's win and lose;
 * later pages only append records. Pull-to-refresh and picking a month both reset paging and
 * reload, and load-more asks for the next page. Without a logged-in user it shows a blocking
 * dialog that closes the host activity.
 */
package com.gartebex.app.gartebex_app.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.gartebex.app.common.bean.Result;
import com.gartebex.app.common.fragment.BaseFragment;
import com.gartebex.app.common.other.MyApplication;
import com.gartebex.app.common.tool.Options;
import com.gartebex.app.common.tool.Request;
import com.gartebex.app.common.tool.RequestManager;
import com.gartebex.app.gartebex_app.R;
import com.gartebex.app.gartebex_app.activity.NoteActivity;
import com.gartebex.app.gartebex_app.adapter.NoteListAdapter;
import com.gartebex.app.gartebex_app.bean.Note;
import com.gartebex.app.gartebex_app.result.NoteResult;
import com.gartebex.app.gartebex_app.service.NoteService;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import retrofit2.Call;

public class NoteFragment extends BaseFragment {

  @BindView(R.id.note_list)
  RecyclerView noteListView;
  @BindView(R.id.pie_chart)
  View pieChartView;
  @BindView(R.id.date_choose)
  LinearLayout dateChoose;
  @BindView(R.id.year_text)
  TextView yearText;
  @BindView(R.id.month_text)
  TextView monthText;
  @BindView(R.id.month_text_bottom)
  TextView monthTextBottom;
  @BindView(R.id.note_total_rmb)
  TextView noteTotalRmb;
  @BindView(R.id.refresh_layout)
  SmartRefreshLayout refreshLayout;

  private final String TAG_DATA = getRandomTag();

  private NoteActivity activity;
  private NoteListAdapter adapter;
  /**
   * The last reply received. updateData and onItemRemoved read its win and lose, so it must be set
   * before either runs, which the first page load does.
   */
  private NoteResult result;
  /**
   * The year and month being shown. It is set to now in initView and replaced by the month picker,
   * and its 0-based month plus one is what the request sends.
   */
  private Calendar currentTime;

  /**
   * Formats the net total with two decimals, e.g. 70 → "70.00" and -12.5 → "-12.50".
   */
  private DecimalFormat df = new DecimalFormat("0.00");

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Cast before super.onCreate, so the host must be a NoteActivity or this throws
    // ClassCastException. setPieChartData and the login dialog use this field.
    activity = (NoteActivity) getActivity();
    super.onCreate(savedInstanceState);
  }

  @Override
  public void initView(LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {
    super.initView(inflater, container, savedInstanceState);
    // Pull-down starts over from the first page, while load-more continues from the current page
    // counter.
    refreshLayout.setOnRefreshListener((v) -> {
      reloadData();
    });

    refreshLayout.setOnLoadMoreListener((v) -> {
      loadData();
    });

    refreshLayout.setEnableScrollContentWhenLoaded(false);
    refreshLayout.setEnableScrollContentWhenRefreshed(false);

    // currentTime must exist before the labels are filled, and the year label is later read back
    // as the year sent to the server.
    currentTime = Calendar.getInstance();
    refreshCurrentTime();

    noteListView.setFocusable(false);
    noteListView.setLayoutManager(new LinearLayoutManager(getContext()));
    adapter = new NoteListAdapter(getContext()) {
      @Override
      public RequestManager getCurrentRequestManager() {
        return getRequestManager();
      }

      @Override
      public void onItemRemoved(Note note) {
        // A positive amount was counted as income, anything else as expense (lose is the positive
        // total of the negative amounts). Removing it takes it back out of that total, e.g. win
        // 100, removed note 30 → win 70; lose 50, removed note -30 → lose 20.
        if (note.getRmb() > 0) {
          result.setWin(result.getWin() - note.getRmb());
        } else {
          result.setLose(result.getLose() + note.getRmb());
        }
        updateData();
      }
    };
    noteListView.setAdapter(adapter);

    dateChoose.setOnClickListener(v -> {
      Calendar now = Calendar.getInstance();
      Calendar minDate = Calendar.getInstance();
      // Month 0 with day 1 makes the earliest pickable date January 1 ten years back. The picker
      // below is capped at now and shows only the year and month columns.
      minDate.set(now.get(Calendar.YEAR) - 10, 0, 1);
      TimePickerBuilder timePickerBuilder = new TimePickerBuilder(getActivity(), (date, v1) -> {
        // A picked month behaves like a refresh: the labels update, paging resets to the first
        // page and the list reloads.
        currentTime.setTime(date);
        refreshCurrentTime();
        resetPage();
        loadData();
      })
          .setTitleText("选择月份")
          .setTitleColor(getColorByRes(R.color.lightGray))
          .setDate(currentTime)
          .setRangDate(minDate, Calendar.getInstance())
          .setType(new boolean[]{true, true, false, false, false, false});
      timePickerBuilder.build().show();
    });

    initPieChart();
  }

  private void refreshCurrentTime() {
    yearText.setText(String.valueOf(currentTime.get(Calendar.YEAR)));
    // Calendar months are 0-based, so March gives 2 + 1 = 3, padded to "03". Both month labels
    // show the same text.
    int monthValue = currentTime.get(Calendar.MONTH) + 1;
    String monthText = monthValue < 10 ? "0" + monthValue : String.valueOf(monthValue);
    this.monthText.setText(monthText);
    monthTextBottom.setText(monthText);
  }

  private void initPieChart() {
    List<PieEntry> entries = new ArrayList<>();
    // Placeholder halves with zero amounts, shown until the first reply arrives.
    entries.add(new PieEntry(0.5f, "收入 ¥0.00"));
    entries.add(new PieEntry(0.5f, "支出 ¥0.00"));
    PieDataSet dataSet = new PieDataSet(entries, "");
    dataSet.setColors(new int[]{R.color.green, R.color.red}, getContext());
    dataSet.setDrawValues(false);
    dataSet.setSliceSpace(0.1f);
    dataSet.setAutomaticallyDisableSliceSpacing(true);
    dataSet.setValueLineColor(getColorByRes(R.color.green));
    PieData pieData = new PieData(dataSet);

    PieChart pieChart = (PieChart) pieChartView;
    pieChart.setDrawEntryLabels(false);
    pieChart.setExtraOffsets(0, 10, 0, 0);
    pieChart.setDrawingCacheBackgroundColor(Color.WHITE);
    pieChart.setHoleRadius(65);
    pieChart.getDescription().setEnabled(false);
    pieChart.setTransparentCircleRadius(70);
    pieChart.setTransparentCircleAlpha(120);
    pieChart.setUsePercentValues(false);
    pieChart.setDrawCenterText(true);
    pieChart.setDrawHoleEnabled(true);
    pieChart.setRotationAngle(90);
    pieChart.setRotationEnabled(true);
    pieChart.setCenterTextColor(getColorByRes(R.color.darkGray));
    pieChart.setEntryLabelColor(getColorByRes(R.color.darkGray));
    pieChart.setNoDataText("没有任何数据");
    pieChart.setData(pieData);
    pieChart.invalidate();

    Legend legend = pieChart.getLegend();
    legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.CENTER);
    legend.setForm(Legend.LegendForm.CIRCLE);
    legend.setTextSize(14);
  }

  private void setPieChartData(float win, float lose, String noteTotal) {
    List<PieEntry> entries = new ArrayList<>();
    // Slices are percentages of win + lose, e.g. win 100 and lose 30 → 76.9 and 23.1. When both
    // are 0, each slice gets 50, so nothing is divided by zero.
    float total = win + lose;
    entries.add(new PieEntry(total == 0 ? 50f : (win / total) * 100, "收入  ¥ " + win + "            "));
    // The expense label shows the absolute value, whatever sign lose carries.
    entries.add(new PieEntry(total == 0 ? 50f : (lose / total) * 100, "支出  ¥ " + Math.abs(lose) + "            "));
    PieDataSet dataSet = new PieDataSet(entries, "");
    dataSet.setColors(new int[]{R.color.green, R.color.red}, activity);
    dataSet.setDrawValues(false);
    dataSet.setSliceSpace(0f);
    dataSet.setAutomaticallyDisableSliceSpacing(true);
    dataSet.setValueLineColor(getColorByRes(R.color.green));
    PieData pieData = new PieData(dataSet);
    PieChart pieChart = (PieChart) pieChartView;
    pieChart.setData(pieData);
    pieChart.invalidate();
    pieChart.setCenterText(noteTotal);
    Legend legend = pieChart.getLegend();
    legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.CENTER);
    legend.setForm(Legend.LegendForm.CIRCLE);
    pieChart.animateXY(1000, 1000);
  }

  @Override
  public void reloadData() {
    resetPage();
    loadData();
  }

  @Override
  public void loadData() {
    // Without a logged-in user no request is made. The dialog cannot be cancelled, so its button,
    // which finishes the activity, is the only way out.
    if (MyApplication.getInstances().getUser() == null) {
      new QMUIDialog.MessageDialogBuilder(getActivity())
          .setTitle("提示信息")
          .setMessage("请登录后再使用本功能")
          .addAction("确定", (dialog, index) -> {
            dialog.dismiss();
            activity.finish();
          })
          .setCancelable(false)
          .setCanceledOnTouchOutside(false)
          .create(R.style.DialogTheme2)
          .show();
      return;
    }

    new Request<NoteResult>(getContext(), "获取数据") {
      @Override
      public Call<Result<NoteResult>> getRequest() {
        // The year comes from the label text and the month from currentTime; refreshCurrentTime
        // sets both together.
        int month = currentTime.get(Calendar.MONTH) + 1;
        Call<Result<NoteResult>> call = getTokenService(NoteService.class).index(yearText.getText().toString(), month, getPage());
        addRequest(call, TAG_DATA);
        return call;
      }

      @Override
      public void onSuccess(NoteResult result, int code, String message) {
        NoteFragment.this.result = result;
        // Page 1 replaces the list and redraws the totals. Later pages only append, and an empty
        // later page changes nothing.
        if (getPage() == 1) {
          adapter.setData(NoteFragment.this.result.getRecords());
          updateData();
        } else if (NoteFragment.this.result.getRecords().size() > 0) {
          adapter.getData().addAll(NoteFragment.this.result.getRecords());
          adapter.notifyDataSetChanged();
        }

        // The page counter advances only when records came back, so after an empty page load-more
        // asks for the same page again.
        if (NoteFragment.this.result.getRecords().size() > 0) {
          toNextPage();
        }
      }
    }.options(new Options().showLoading().page(getPage()).refreshLayout(refreshLayout)).execute();
  }

  private void updateData() {
    // Net result, e.g. win 100 and lose 30 → 70, which shows "+ ¥70.0" in the chart centre and
    // "70.00" below; win 20 and lose 50 → "- ¥30.0"; equal amounts show the break-even text.
    float difference = result.getWin() - result.getLose();
    String differenceMsg;
    if (difference < 0) {
      differenceMsg = "- ¥" + (-difference);
    } else if (difference > 0) {
      differenceMsg = "+ ¥" + difference;
    } else {
      differenceMsg = "持平";
    }
    setPieChartData(result.getWin(), result.getLose(), differenceMsg);
    noteTotalRmb.setText(df.format(difference));
    adapter.notifyDataSetChanged();
  }

  @Override
  public int getContentViewId() {
    return R.layout.fragment_note;
  }

}
