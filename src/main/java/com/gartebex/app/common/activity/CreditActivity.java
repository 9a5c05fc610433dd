/*
 * Shows the user's credit score and a paged list of credit records, with pull-to-refresh and
 * load-more. Refresh resets the page counter kept by BaseActivity and reloads, while load-more
 * requests the current page. loadData builds a Request whose getRequest asks CreditService for
 * that page and whose onSuccess either replaces or extends the adapter's list, then advances the
 * page when records came back. A button opens a dialog explaining the credit rules.
 */
package com.gartebex.app.common.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.gartebex.app.common.R;
import com.gartebex.app.common.adapter.CreditListAdapter;
import com.gartebex.app.common.bean.CreditResult;
import com.gartebex.app.common.bean.Result;
import com.gartebex.app.common.custom.CreditCanvas;
import com.gartebex.app.common.service.CreditService;
import com.gartebex.app.common.tool.Options;
import com.gartebex.app.common.tool.Request;
import com.gartebex.app.common.util.StatusBarUtil;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import retrofit2.Call;

public class CreditActivity extends BaseActivity {

    @BindView(R.id.credit_canvas)
    CreditCanvas creditCanvas;
    @BindView(R.id.credit_list)
    RecyclerView creditList;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.know_credit)
    QMUIRoundButton knowCredit;
    @BindView(R.id.go_back)
    ImageView goBack;
    @BindView(R.id.header_title)
    TextView headerTitle;

    private QMUIDialog dialog;
    private CreditListAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_credit;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // 设置状态栏透明
        StatusBarUtil.transparencyBar(this, R.color.blue);
        goBack.setOnClickListener(v -> goBack());
        headerTitle.setText(R.string.my_credit);
        adapter = new CreditListAdapter(this);
        creditList.setLayoutManager(new LinearLayoutManager(this));
        creditList.setAdapter(adapter);
        // 刷新监听
        refreshLayout.setOnRefreshListener(refresh -> {
            // Back to the first page so that onSuccess takes the replace branch.
            resetPage();
            loadData();
        });
        // 加载更多监听
        refreshLayout.setOnLoadMoreListener(loadmore -> loadData());

        // The dialog is built on the first click and reused afterwards.
        knowCredit.setOnClickListener(v -> {
            if (dialog == null) {
                dialog = new QMUIDialog.MessageDialogBuilder(this)
                        .setTitle("关于信用分")
                        .setMessage("信用分满分为100分，低于60不能使用订座功能哦！连续进行“商家接单后退款”的行为会降低您的信用分，" +
                                "完成订单可以提高您的信用分")
                        .addAction("确定", (dialog, index) -> dialog.dismiss())
                        .create(R.style.DialogTheme2);
            }
            dialog.show();
        });
    }

    @Override
    public void loadData() {
        new Request<CreditResult>(this, "获取数据") {

            @Override
            public void onSuccess(CreditResult data, int id, String msg) {
                // The first page replaces the list and sets the score on the canvas from the
                // total; load-more stays enabled only if this page had records.
                if (isFirstPage()) {
                    creditCanvas.setCredit(data.getTotal());
                    adapter.setData(data.getRecords());
                    adapter.notifyDataSetChanged();
                    refreshLayout.setEnableLoadMore(data.getRecords().size() > 0);
                } else {
                    // Later pages only append, so an empty page leaves the list untouched.
                    if (data.getRecords().size() > 0) {
                        adapter.getData().addAll(data.getRecords());
                        adapter.notifyDataSetChanged();
                    }
                }
                // The page advances only when records arrived, so after an empty page the next
                // load-more asks for the same page again; e.g. page 1 with 10 records moves on to
                // page 2, and an empty page 2 leaves it at 2.
                if (data.getRecords().size() > 0) {
                    toNextPage();
                }
            }

            @Override
            public Call<Result<CreditResult>> getRequest() {
                return getTokenService(CreditService.class).getByUser(getPage());
            }
        }.options(new Options().firstLoad(isFirstLoadData()).page(getPage())
                .refreshLayout(refreshLayout).refreshAnimateTime(1000)).execute();
    }
}
