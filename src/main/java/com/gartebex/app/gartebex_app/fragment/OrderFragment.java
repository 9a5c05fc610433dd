/*
 * Hosts a tabbed order screen with one OrderListFragment per child of the tab strip, paged by a
 * ViewPager. Tab taps and swipes both end in onPageSelected, which moves the highlight through
 * selectPage and records currentIndex. currentIndex then decides which list logout clears. It also
 * decides which list reloads when the fragment is shown again after setDataHasChanged(true).
 */
package com.gartebex.app.gartebex_app.fragment;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.gartebex.app.common.adapter.SectionsPagerAdapter;
import com.gartebex.app.common.fragment.BaseFragment;
import com.gartebex.app.gartebex_app.R;

import java.util.ArrayList;
import java.util.List;

public class OrderFragment extends BaseFragment implements ViewPager.OnPageChangeListener {
  @BindView(R.id.order_type_select)
  RelativeLayout orderTypeSelect;

  @BindView(R.id.order_type)
  TextView orderType;

  @BindView(R.id.tab_segment)
  LinearLayout tabSegment;

  @BindView(R.id.fragment_content)
  LinearLayout fragmentContent;

  @BindView(R.id.view_pager)
  ViewPager viewPager;

  /**
   * Created lazily inside the loop in initView. It holds one list per tab in tab order, so pager
   * position i matches tab i.
   */
  private List<OrderListFragment> fragments;

  /**
   * Must start at 0 to agree with the highlight that initView puts on the first tab.
   */
  public int currentIndex = 0;

  @Override
  public void initView(
      LayoutInflater inflater, ViewGroup viewGroup, Bundle savedInstanceState) {
    super.initView(inflater, viewGroup, savedInstanceState);

    for (int i = 0; i < tabSegment.getChildCount(); i++) {
      final OrderListFragment f = new OrderListFragment();
      Bundle bundle = new Bundle();
      // OrderListFragment reads this in onCreate and sends it as the list type of its request.
      bundle.putInt("index", i);
      f.setArguments(bundle);
      if (fragments == null) fragments = new ArrayList<>();
      fragments.add(f);

      // A copy the lambda can capture, because the loop variable changes.
      final int finalI = i;
      // Only moves the pager; the highlight is updated afterwards by onPageSelected.
      tabSegment.getChildAt(i).setOnClickListener(v -> viewPager.setCurrentItem(finalI));
    }

    viewPager.setAdapter(new SectionsPagerAdapter<>(getChildFragmentManager(), fragments));
    viewPager.addOnPageChangeListener(this);
    // Keeps up to four pages on each side alive, so switching tabs does not destroy lists that are
    // already loaded.
    viewPager.setOffscreenPageLimit(4);
    ((TextView) tabSegment.getChildAt(0)).setTextColor(getColorByRes(R.color.blue));
    tabSegment.getChildAt(0).setBackgroundResource(R.drawable.border_bottom_lightblue);
  }

  /**
   * Clears the old tab before styling the new one, so when pageIndex equals currentIndex the tab
   * still ends highlighted. Every tab child must be a TextView for the casts to work.
   */
  private void selectPage(int pageIndex) {
    // 上一高亮导航变为普通状态
    ((TextView) tabSegment.getChildAt(currentIndex)).setTextColor(getColorByRes(R.color.lightGray));
    tabSegment.getChildAt(currentIndex).setBackground(null);

    // 当前导航变高亮
    ((TextView) tabSegment.getChildAt(pageIndex)).setTextColor(getColorByRes(R.color.blue));
    tabSegment.getChildAt(pageIndex).setBackgroundResource(R.drawable.border_bottom_lightblue);

    currentIndex = pageIndex;
  }

  @Override
  public int getContentViewId() {
    return R.layout.fragment_order;
  }

  @Override
  public void onPageScrolled(int i, float v, int i1) {}

  @Override
  public void onPageSelected(int i) {
    selectPage(i);
  }

  @Override
  public void onPageScrollStateChanged(int i) {}

  /**
   * Set from outside while this fragment is hidden; read and reset in onHiddenChanged.
   */
  private boolean dataHasChanged = false;

  public void setDataHasChanged(boolean dataHasChanged) {
    this.dataHasChanged = dataHasChanged;
  }

  public void logout() {
    // Only the list on the current tab is cleared; the other lists keep their rows.
    fragments.get(currentIndex).clearData();
  }

  @Override
  public void onHiddenChanged(boolean hidden) {
    super.onHiddenChanged(hidden);
    // Reloads only when the fragment becomes visible, and only once per change, because the flag
    // is reset right after. Hiding and showing again without a new change does nothing. Only the
    // current tab's list reloads.
    if (!hidden) {
      if (dataHasChanged) {
        fragments.get(currentIndex).loadData();
        dataHasChanged = false;
      }
    }
  }
}
