/*
 * Paged coupon list built on BaseListActivity, used in one of two modes read from the intent.
 * MODE_MYSELF lists the user's own coupons and adds a header button that opens CouponGetActivity.
 * MODE_CHOOSE lists the coupons for an order amount at a shop, and its "not use" button finishes
 * with result code 2. initView, loadData and getDataRequest all read the mode, amount and adapter
 * that init sets.
 */
package com.gartebex.app.gartebex_app.activity;

import android.graphics.Color;
import android.os.Bundle;

import com.gartebex.app.common.activity.BaseHeaderBarActivity;
import com.gartebex.app.common.activity.BaseListActivity;
import com.gartebex.app.common.adapter.BaseAdapter;
import com.gartebex.app.common.bean.Result;
import com.gartebex.app.common.tool.RequestManager;
import com.gartebex.app.common.tool.RequestTool;
import com.gartebex.app.gartebex_app.R;
import com.gartebex.app.gartebex_app.adapter.CouponListAdapter;
import com.gartebex.app.gartebex_app.bean.Coupon;
import com.gartebex.app.gartebex_app.service.CouponService;

import java.util.List;

import retrofit2.Call;

public class CouponActivity extends BaseListActivity<Coupon> {

    public static final String TYPE_DISCOUNT = "d"; // 折扣
    public static final String TYPE_FULL = "f"; // 满减
    public static final String TYPE_CUT = "c"; // 立减

    private CouponListAdapter adapter = null;

    public static final String MODE = "mode";
    /**
     * 我的优惠券
     */
    public static final int MODE_MYSELF = 1;
    /**
     * 选择优惠券
     */
    public static final int MODE_CHOOSE = 2;
    private int shopId;
    private int mode;
    private float orderRmb;
    private int couponGetId;

    @Override
    public void init() {
        super.init();
        // When an extra is absent, shopId defaults to -1, mode to MODE_MYSELF, orderRmb to 0 and
        // couponGetId to 0.
        shopId = getIntent().getIntExtra("s_id", -1);
        mode = getIntent().getIntExtra(MODE, MODE_MYSELF);
        orderRmb = getIntent().getFloatExtra("rmb", 0.0f);
        couponGetId = getIntent().getIntExtra("coupon_get_id", 0);
        // The adapter returns this activity's RequestManager, so any request it starts goes
        // through the activity's own manager.
        adapter = new CouponListAdapter(this, mode) {
            @Override
            public RequestManager getCurrentRequestManager() {
                return CouponActivity.this.getRequestManager();
            }
        };
        // Only choose mode hands the order amount and couponGetId to the adapter.
        if (mode == MODE_CHOOSE) {
            adapter.setOrderRmb(orderRmb);
            adapter.setCouponGetId(couponGetId);
        }
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setWhiteHeaderBar(mode == MODE_MYSELF ? R.string.my_coupon : R.string.choose_coupon);
        refreshLoadMoreView.refreshLayout.setBackgroundColor(Color.parseColor("#eeeeee"));
        if (mode == MODE_MYSELF) {
            addHeaderTextButton(R.string.get_coupon, BaseHeaderBarActivity.HEADER_ALIGN.END, v -> startAct(CouponGetActivity.class));
        } else {
            addHeaderTextButton(R.string.not_use, BaseHeaderBarActivity.HEADER_ALIGN.END, v -> {
                setResult(2);
                finish();
            });
        }
    }

    @Override
    public void loadData() {
        // 选择优惠券时订单金额为0则不加载，直接显示无数据
        if (mode == MODE_CHOOSE && orderRmb == 0) {
            loadingView.show(false);
            refreshLoadMoreView.noData(true);
        } else {
            super.loadData();
        }
    }

    @Override
    public Call<Result<List<Coupon>>> getDataRequest() {
        // Choose mode sends the order amount, the shop and the page, while my-coupon mode sends
        // only the page. Both build the service with a second argument of true.
        return mode == MODE_CHOOSE ?
                RequestTool.create(CouponService.class, true).chooseCoupons(orderRmb, shopId, getPage())
                : RequestTool.create(CouponService.class, true).getUserCoupons(getPage());
    }

    @Override
    public BaseAdapter<Coupon, ?> getAdapter() {
        return adapter;
    }

    @Override
    public boolean needDiverDecoration() {
        return false;
    }
}
