/*
 * Searches shops near the latitude and longitude passed in as extras, and shows hot-keyword tags
 * and history tags before the first search. Hot tags come from ShopService.searchHome in loadData.
 * History tags are a string set read from SharedPreferences, copied on open, grown after each
 * successful search, and written back in onDestroy. Results are paged: a search from the button or
 * a tag resets page to 1 and replaces the list, while load-more requests the current page and
 * appends. After a successful search the submit button turns into a reset button, which restores
 * the tags page and rebinds the normal search listener.
 */
package com.gartebex.app.gartebex_app.activity;

import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.gartebex.app.common.activity.BaseActivity;
import com.gartebex.app.common.bean.Result;
import com.gartebex.app.common.custom.DiverDecoration;
import com.gartebex.app.common.custom.LoadingView;
import com.gartebex.app.common.tool.Options;
import com.gartebex.app.common.tool.Request;
import com.gartebex.app.common.tool.ConfigTool;
import com.gartebex.app.common.util.StatusBarUtil;
import com.gartebex.app.gartebex_app.R;
import com.gartebex.app.gartebex_app.adapter.ShopListAdapter;
import com.gartebex.app.gartebex_app.bean.ShopListItem;
import com.gartebex.app.gartebex_app.service.ShopService;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.widget.QMUIFloatLayout;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButtonDrawable;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import retrofit2.Call;

public class SearchActivity extends BaseActivity {
    @BindView(R.id.go_back)
    ImageView goBack;

    @BindView(R.id.btn_clear)
    TextView btnClear;
    @BindView(R.id.btn_submit)
    TextView btnSubmit;
    @BindView(R.id.search_text)
    EditText searchText;
    /**
     * Both default to 0.0 when the extras are missing, and are sent unchanged to both service
     * calls.
     */
    double latitude, longitude;
    @BindView(R.id.loading_view)
    LoadingView loadingView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    /**
     * Holds the next page to request. It is reset to 1 by every new search and advanced only after
     * a non-empty page.
     */
    int page = 1;
    ShopListAdapter adapter;

    private final String TAG_DATA = getRandomTag();
    @BindView(R.id.search_result)
    RecyclerView searchResult;
    final String TAG_SEARCH = getRandomTag();
    @BindView(R.id.hot_search_tags)
    QMUIFloatLayout hotSearchTags;
    @BindView(R.id.history_search_tags)
    QMUIFloatLayout historySearchTags;

    /**
     * The SharedPreferences key that the history set is read from in initView and written to in
     * onDestroy.
     */
    private final String CONFIG_NAME = "histories";

    @BindView(R.id.tags_page)
    LinearLayout tagsPage;

    //历史记录
    Set<String> histories;

    @Override
    public void init() {
        latitude = getIntent().getDoubleExtra("lat", 0.0);
        longitude = getIntent().getDoubleExtra("lon", 0.0);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        StatusBarUtil.setBackWhiteFontBlack(this);

        goBack.setOnClickListener(view -> finish());

        adapter = new ShopListAdapter(this);
        searchResult.setLayoutManager(new LinearLayoutManager(this));
        searchResult.setAdapter(adapter);
        searchResult.addItemDecoration(new DiverDecoration(this));

        searchText.requestFocus();
        btnSubmit.setOnClickListener(getSearchOnClickListener());
        // Pull-to-refresh is off; the layout is used only for load-more and for the loading state
        // handled by Request.
        refreshLayout.setEnableRefresh(false);

        hotSearchTags.setChildHorizontalSpacing(15);
        hotSearchTags.setChildVerticalSpacing(15);
        historySearchTags.setChildHorizontalSpacing(15);
        historySearchTags.setChildVerticalSpacing(15);

        // Load-more reuses whatever text is in the box and the current page. With empty text it
        // just ends the load-more animation, so the spinner never hangs.
        refreshLayout.setOnLoadMoreListener(refreshLayout -> {
            String key = searchText.getText().toString();
            if (key.length() == 0) {
                refreshLayout.finishLoadMore();
            } else {
                search(key);
            }
        });

        // 复制一份，SharedPreferences返回的集合不能直接修改
        Set<String> storedHistories = ConfigTool.getSharedPreferences(this).getStringSet(CONFIG_NAME, null);
        // histories stays null when nothing was stored, and is created only after the first
        // successful search.
        histories = storedHistories == null ? null : new HashSet<>(storedHistories);
        if (histories != null) {
            setTags(histories, historySearchTags);
        }

        btnClear.setOnClickListener(view -> {
            // Setting histories to null means onDestroy passes null to putStringSet, which removes
            // the stored key, so the cleared history stays cleared.
            histories = null;
            historySearchTags.removeAllViews();
        });
    }

    /**
     * 把标签集合展示在页面，并且加点击事件
     */
    private void setTags(Set<String> items, QMUIFloatLayout layout) {
        // Clearing first keeps repeated calls from stacking duplicate tags.
        layout.removeAllViews();
        for (String item : items) {
            addTag(item, layout);
        }
    }

    /**
     * 添加一个tag，点击后搜索该内容
     */
    final void addTag(String title, QMUIFloatLayout layout) {
        // A tapped tag becomes the query and restarts from page 1; search() then hides the tags
        // page.
        layout.addView(getSearchItem(title, view -> {
            searchText.setText(title);
            page = 1;
            search(title);
        }));
    }

    final View.OnClickListener getSearchOnClickListener() {
        return view -> {
            //先隐藏标签页
            tagsPage.setVisibility(View.INVISIBLE);
            String keyword = searchText.getText().toString();
            if (keyword.length() == 0) {
                toast(getString(R.string.please_input_main_text));
            } else {
                page = 1;
                search(keyword);
            }
        };
    }

    @Override
    public void loadData() {
        new Request<List<String>>(this, "获取数据") {
            @Override
            public void onSuccess(List<String> data, int status, String message) {
                // The HashSet drops repeated hot keywords, and the order the server sent is not
                // kept.
                Set<String> set = new HashSet<>();
                set.addAll(data);
                setTags(set, hotSearchTags);
            }

            @Override
            public Call<Result<List<String>>> getRequest() {
                Call<Result<List<String>>> request = getService(ShopService.class).searchHome(latitude, longitude);
                addRequest(request,TAG_DATA);
                return request;
            }
        }.execute();
    }

    private void search(String key) {
        // Covers searches started from tags or load-more, which bypass the submit listener that
        // also hides the page.
        if (tagsPage.getVisibility() != View.INVISIBLE) {
            tagsPage.setVisibility(View.INVISIBLE);
        }
        new Request<List<ShopListItem>>(this, "搜索") {
            @Override
            public void onSuccess(List<ShopListItem> data, int status, String message) {
                //如果是第一页就全部改
                if (page == 1) {
                    // The first page replaces the list, for example with 10 shops, after which
                    // page becomes 2; load-more then appends page 2 to those 10.
                    adapter.setData(data);
                } else {
                    adapter.getData().addAll(data);
                }

                if (histories == null) {
                    histories = new HashSet<>();
                }
                // A keyword enters the history only after a successful search and only once, so
                // searching it again adds no second tag.
                if (!histories.contains(key)) {
                    histories.add(key);
                    addTag(key, historySearchTags);
                }
                btnSubmit.setText(R.string.clear_all);
                // Rebinding after each success swaps the submit action to reset. Its click clears
                // the results and text, shows the tags again, and restores the search listener.
                btnSubmit.setOnClickListener(view1 -> {
                    tagsPage.setVisibility(View.VISIBLE);
                    searchText.setText("");
                    searchText.requestFocus();
                    btnSubmit.setText(R.string.search);
                    //重新绑定搜索监听，等价于initView里面的
                    btnSubmit.setOnClickListener(getSearchOnClickListener());
                    adapter.getData().clear();
                    adapter.notifyDataSetChanged();
                });

                adapter.notifyDataSetChanged();
                // An empty page leaves page unchanged, so the next load-more asks for the same
                // page again.
                if (data.size() > 0) {
                    page++;
                }
            }

            @Override
            public Call<Result<List<ShopListItem>>> getRequest() {
                // page is read when the call is built, so the value used is the one current at
                // that moment.
                Call<Result<List<ShopListItem>>> result = getTokenService(ShopService.class).search(key, latitude, longitude, page);
                addRequest(result, TAG_SEARCH);
                return result;
            }
        }.options(new Options().loadingView(loadingView).refreshLayout(refreshLayout)).execute();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_search;
    }

    /**
     * 获得一个带样式的QMUIRoundButton
     */
    public QMUIRoundButton getSearchItem(String text, View.OnClickListener clickListener) {
        QMUIRoundButton button = new QMUIRoundButton(this);
        // Tags are 30 dp tall and as wide as their text; they sit in the float layouts with
        // 15-pixel spacing.
        int height = QMUIDisplayHelper.dp2px(this, 30);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, height);
        button.setLayoutParams(params);
        button.setText(text);
        button.setOnClickListener(clickListener);
        // The button's own background drawable is changed in place: no stroke, gray fill, and 3 dp
        // corners.
        QMUIRoundButtonDrawable background = (QMUIRoundButtonDrawable) button.getBackground();
        /**
         * 设置stroke线条宽度与颜色
         */
        background.setStrokeData(0, null);
        //设置背景色
        background.setBgData(ColorStateList.valueOf(getColorByRes(R.color.gray)));
        background.setCornerRadius(QMUIDisplayHelper.dp2px(this, 3));
        button.setGravity(Gravity.CENTER);
        button.setPadding(0, 0, 0, 0);
        return button;
    }

    /**
     * 退出时将历史搜索记录写入缓存
     */
    @Override
    public void onDestroy() {
        SharedPreferences.Editor editor = ConfigTool.getEditor(this);
        // A null set removes the key. commit() writes synchronously before the activity is torn
        // down.
        editor.putStringSet(CONFIG_NAME, histories);
        editor.commit();
        super.onDestroy();
    }
}
