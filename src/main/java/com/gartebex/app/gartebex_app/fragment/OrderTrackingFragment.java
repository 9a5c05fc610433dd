/*
 * Displays a tracking record list. onCreateView inflates the layout and binds it with ButterKnife.
 * Once the view exists, onViewCreated sets an adapter that shows five copies of the tracking item
 * layout.
 */
package com.gartebex.app.gartebex_app.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.gartebex.app.common.custom.CustomListView;
import com.gartebex.app.gartebex_app.R;

public class OrderTrackingFragment extends Fragment {

  @BindView(R.id.records_list)
  CustomListView recordsListView;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle savedInstanceState) {
    // Inflated without a parent, so the fragment manager attaches the returned view.
    View view =
        getLayoutInflater().inflate(R.layout.fragment_order_tracking, null);
    // Must run before loadData, which uses recordsListView.
    ButterKnife.bind(this, view);

    initView();
    bindListener();
    return view;
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    loadData();
  }

  private void loadData(){
    // Each getView call inflates a fresh row and ignores the recycled view. The rows carry no
    // data: getItem returns null and every id is 0.
    recordsListView.setAdapter(new BaseAdapter() {
      @Override
      public View getView(int i, View view, ViewGroup viewGroup) {
        return getLayoutInflater().inflate(R.layout.order_tracking_item, null);
      }

      @Override
      public int getCount() {
        return 5;
      }

      @Override
      public Object getItem(int i) {
        return null;
      }

      @Override
      public long getItemId(int i) {
        return 0;
      }
    });
  }

  private void initView() {

  }

  private void bindListener() {

  }
}
