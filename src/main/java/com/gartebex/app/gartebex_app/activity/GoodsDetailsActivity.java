/*
 * Shows a swipeable pager of goods details, one fragment per item in the list passed through the
 * goods_list extra, opening at the active index. Each fragment receives only its index, and
 * getData(int) maps that index back to its item. On leaving, beforeFinish returns the list, plus
 * any start and end time recorded through the setters, to the caller with result code 1. The pager
 * shows a tip when a drag ends on the first or last page without moving.
 */
package com.gartebex.app.gartebex_app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;

import butterknife.BindView;

import com.gartebex.app.common.activity.BaseActivity;
import com.gartebex.app.common.adapter.SectionsPagerAdapter;
import com.gartebex.app.gartebex_app.R;
import com.gartebex.app.gartebex_app.bean.GoodsDetails;
import com.gartebex.app.gartebex_app.fragment.GoodsDetailsFragment;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GoodsDetailsActivity extends BaseActivity implements ViewPager.OnPageChangeListener {
    /**
     * Intent extra keys: the goods list (read on entry and returned on exit), the opening page,
     * and a position that defaults to -1.
     */
    public static final String GOODS_LIST = "goods_list";
    public static final String ACTIVE = "active";
    public static final String RT_POSITION = "rt_position";

    @BindView(R.id.view_pager)
    ViewPager viewPager;
    private String startTime;
    private String endTime;
    private int activeIndex = 0;
    private List<GoodsDetails> data;
    /**
     * False from the start of a drag until the pager settles; an idle state while it is still
     * false means a drag ended without changing page.
     */
    private boolean misScrolled = false;
    private int rtPosition = -1;
    private SectionsPagerAdapter<GoodsDetailsFragment> adapter;

    @Override
    public void init() {
        // The list is cast unchecked from the serializable extra; a missing extra leaves data
        // null, which initView treats as zero pages.
        this.data = (List<GoodsDetails>) getIntent().getSerializableExtra(GOODS_LIST);
        this.activeIndex = getIntent().getIntExtra(ACTIVE, 0);
        this.rtPosition = getIntent().getIntExtra(RT_POSITION, -1);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        //设置透明状态栏
        QMUIStatusBarHelper.translucent(this);

        //初始化view
        List<GoodsDetailsFragment> fragments = new ArrayList<>();
        int count = this.data == null ? 0 : data.size();
        for (int i = 0; i < count; i++) {
            Bundle bundle = new Bundle();
            // Fragments hold only an index, not the item; getData(int) maps it back to this
            // activity's list.
            bundle.putInt("index", i);
            GoodsDetailsFragment fragment = new GoodsDetailsFragment();
            fragment.setArguments(bundle);
            fragments.add(fragment);
        }
        this.adapter = new SectionsPagerAdapter<>(getSupportFragmentManager(),
                fragments);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(this);
        adapter.notifyDataSetChanged();
        viewPager.setOffscreenPageLimit(0);
        // ViewPager clamps an out-of-range active index to the nearest valid page.
        viewPager.setCurrentItem(activeIndex);
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int i) {

    }

    @Override
    public void onPageScrollStateChanged(int i) {
        switch (i) {
            case ViewPager.SCROLL_STATE_IDLE:
                // A drag that ends idle without settling stayed on the same page, so being on the
                // last or first page means an edge was reached. With one page both tips appear,
                // since index 0 is also the last.
                if (viewPager.getCurrentItem() == viewPager.getAdapter().getCount() - 1 && !misScrolled) {
                    tip("后面没有啦");
                }
                if (viewPager.getCurrentItem() == 0 && !misScrolled) {
                    tip("前面没有啦");
                }
                // Set true so later idle events without a new drag do not repeat the tip.
                misScrolled = true;
                break;
            case ViewPager.SCROLL_STATE_DRAGGING:
                misScrolled = false;
                break;
            case ViewPager.SCROLL_STATE_SETTLING:
                misScrolled = true;
                break;
        }
    }

    @Override
    public boolean beforeFinish() {
        // Returns the list and, only when set, start_time and end_time, always with result code 1.
        Intent intent = new Intent();
        intent.putExtra(GOODS_LIST, (Serializable) this.getData());
        if (this.startTime != null) {
            intent.putExtra("start_time", this.startTime);
        }
        if (this.endTime != null) {
            intent.putExtra("end_time", this.endTime);
        }
        setResult(1, intent);
        return super.beforeFinish();
    }

    public GoodsDetails getData(int index) {
        // The index must fall within the list passed in at startup.
        return this.data.get(index);
    }

    public List<GoodsDetails> getData() {
        return data;
    }

    public int getRtPosition() {
        return rtPosition;
    }

    public void setRtPosition(int rtPosition) {
        this.rtPosition = rtPosition;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public SectionsPagerAdapter<GoodsDetailsFragment> getAdapter() {
        return adapter;
    }

    @Override
    public void finish() {
        super.finish();
        // The bottom slide animation replaces the default exit transition every time this screen
        // finishes.
        overridePendingTransition(R.anim.slide_bottom_enter, R.anim.slide_bottom_exit);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_goods_details;
    }
}
