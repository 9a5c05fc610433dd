/*
 * Searches coupons by keyword and location and shows the results in a paged list. The submit
 * button resets paging and starts a search, but refuses an empty keyword; pulling up to load more
 * runs the same search, even with an empty keyword. On success, loadData replaces the list on page
 * one or appends on later pages, and keeps load-more enabled only while results come back.
 * Latitude and longitude come from intent extras read in init.
 */
package com.gartebex.app.gartebex_app.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.gartebex.app.common.activity.BaseActivity;
import com.gartebex.app.common.bean.Result;
import com.gartebex.app.common.tool.Options;
import com.gartebex.app.common.tool.Request;
import com.gartebex.app.common.tool.RequestManager;
import com.gartebex.app.common.tool.RequestTool;
import com.gartebex.app.common.util.InputMethodUtil;
import com.gartebex.app.common.util.StatusBarUtil;
import com.gartebex.app.gartebex_app.R;
import com.gartebex.app.gartebex_app.adapter.CouponListAdapter;
import com.gartebex.app.gartebex_app.bean.Coupon;
import com.gartebex.app.gartebex_app.service.CouponService;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.List;

import retrofit2.Call;

public class CouponGetActivity extends BaseActivity {

    @BindView(R.id.go_back)
    ImageView btnGoBack;
    @BindView(R.id.btn_submit)
    TextView btnSubmit;
    @BindView(R.id.edit_key)
    EditText editKey;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.coupon_list)
    RecyclerView couponListView;

    private CouponListAdapter adapter;
    private double longitude = 0;
    private double latitude = 0;
    /**
     * Tag under which every search call is registered through addRequest.
     */
    private final String TAG_DATA = getRandomTag();

    @Override
    public int getLayoutId() {
        return R.layout.activity_coupon_get;
    }

    @Override
    public void init() {
        // If the extras are missing, both coordinates stay at 0.
        latitude = getIntent().getDoubleExtra("lat", 0);
        longitude = getIntent().getDoubleExtra("lon", 0);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        StatusBarUtil.setBackWhiteFontBlack(this);
        btnGoBack.setOnClickListener(v -> finish());
        refreshLayout.setOnLoadMoreListener(refreshLayout -> search(true));
        // Pull-to-refresh is off, so the layout is used only for loading more.
        refreshLayout.setEnableRefresh(false);
        btnSubmit.setOnClickListener(v -> {
            // Paging is reset before searching, so a new keyword starts from page one and replaces
            // the old results.
            resetPage();
            search(false);
        });
        couponListView.setLayoutManager(new LinearLayoutManager(this));
        // Mode 3 is neither MODE_MYSELF (1) nor MODE_CHOOSE (2) from CouponActivity.
        adapter = new CouponListAdapter(this, 3) {
            @Override
            public RequestManager getCurrentRequestManager() {
                return CouponGetActivity.this.getRequestManager();
            }
        };
        couponListView.setAdapter(adapter);
    }

    private void search(boolean isLoadMore) {
        // An empty keyword blocks only a fresh search. Load-more still goes ahead, and getRequest
        // then sends a null keyword.
        if (editKey.getText().toString().length() == 0 && !isLoadMore) {
            toast("请输入关键字");
            return;
        }
        loadData();
    }

    @Override
    public void loadData() {
        new Request<List<Coupon>>(this, "搜索") {
            @Override
            public void onSuccess(List<Coupon> data, int status, String msg) {
                // Example: if page 1 returns 10 coupons, the list holds those 10 and load-more
                // stays enabled. If a later page comes back empty, the list keeps what it had and
                // load-more is turned off.
                if (getPage() == 1) {
                    adapter.setData(data);
                } else {
                    adapter.getData().addAll(data);
                }
                adapter.notifyDataSetChanged();
                if (data.size() > 0) {
                    refreshLayout.setEnableLoadMore(true);
                    toNextPage();
                } else {
                    // The no-results tip shows only for an empty first page, and not while
                    // isFirstLoadData is still true.
                    if (getPage() == 1 && !isFirstLoadData()) {
                        tip("没有搜索到任何结果");
                    }
                    refreshLayout.setEnableLoadMore(false);
                }
                // This flag is cleared after the first successful response, so a later empty first
                // page does show the tip.
                if (isFirstLoadData()) {
                    setFirstLoadData(false);
                }
            }

            @Override
            public Call<Result<List<Coupon>>> getRequest() {
                // The keyword is read when the request is built, so load-more uses the current
                // text, and empty text is sent as null.
                String k = editKey.getText().toString();
                if (k.length() == 0) k = null;
                Call<Result<List<Coupon>>> callback = getTokenService(CouponService.class)
                        .search(k, latitude, longitude, getPage());
                addRequest(callback, TAG_DATA);
                return callback;
            }
        }.options(new Options().page(getPage()).showLoading().refreshLayout(refreshLayout))
                .execute();
    }

    /**
     * Keyword variant of search. It passes keyWord as given, builds the service with
     * RequestTool.create instead of getTokenService, and always shows the no-results tip on an
     * empty first page.
     */
    private void search(final String keyWord) {
        new Request<List<Coupon>>(this, "搜索") {
            @Override
            public void onSuccess(List<Coupon> data, int status, String msg) {
                if (getPage() == 1) {
                    adapter.setData(data);
                } else {
                    adapter.getData().addAll(data);
                }
                adapter.notifyDataSetChanged();
                if (data.size() > 0) {
                    refreshLayout.setEnableLoadMore(true);
                    toNextPage();
                } else {
                    if (getPage() == 1) {
                        tip("没有搜索到任何结果");
                    }
                    refreshLayout.setEnableLoadMore(false);
                }
            }

            @Override
            public Call<Result<List<Coupon>>> getRequest() {
                Call<Result<List<Coupon>>> callback = RequestTool.create(CouponService.class)
                        .search(keyWord, latitude, longitude, getPage());
                addRequest(callback, TAG_DATA);
                return callback;
            }
        }.options(new Options().page(getPage()).showLoading().refreshLayout(refreshLayout))
                .execute();
    }

    @Override
    public void onDestroy() {
        // Calls InputMethodUtil.hide with the list view before super.onDestroy runs, while the
        // view still exists.
        InputMethodUtil.hide(this, couponListView);
        super.onDestroy();
    }
}
