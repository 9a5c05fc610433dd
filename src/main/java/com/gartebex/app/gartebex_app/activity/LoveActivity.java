/*
 * Shows the signed-in user's saved collection entries as a paged list with pull-to-refresh,
 * load-more and an optional keyword search. Every load goes through loadData, which builds a
 * CollectService list call for the current page and an optional key, and hands the result to
 * setData with the adapter and refresh view. A long press on a row opens one shared delete popup.
 * The popup's click calls deleteLove with the position saved in deletePosition. A successful
 * delete removes that entry from the adapter. A plain tap opens the shop, goods or web page the
 * entry points to, based on its type string.
 */
package com.gartebex.app.gartebex_app.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.gartebex.app.common.activity.BaseActivity;
import com.gartebex.app.common.adapter.BaseAdapter;
import com.gartebex.app.common.bean.Love;
import com.gartebex.app.common.bean.Result;
import com.gartebex.app.common.custom.LoadingView;
import com.gartebex.app.common.custom.RefreshLoadMoreView;
import com.gartebex.app.common.service.CollectService;
import com.gartebex.app.common.tool.Options;
import com.gartebex.app.common.tool.Request;
import com.gartebex.app.common.util.BaseViewHolder;
import com.gartebex.app.common.util.GlideTool;
import com.gartebex.app.common.util.StatusBarUtil;
import com.gartebex.app.common.util.WebViewTool;
import com.gartebex.app.gartebex_app.R;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;
import com.qmuiteam.qmui.widget.popup.QMUIPopup;

import java.util.List;

import retrofit2.Call;

public class LoveActivity extends BaseActivity {
    @BindView(R.id.go_back)
    ImageView goBack;
    @BindView(R.id.header_title)
    TextView headerTitle;
    @BindView(R.id.menu_icon)
    ImageView menuIcon;
    @BindView(R.id.search_door)
    LinearLayout searchDoor;
    @BindView(R.id.cancel_search_door)
    TextView cancelSearchDoor;
    @BindView(R.id.edit_key)
    EditText editKey;
    @BindView(R.id.refresh_load_more)
    RefreshLoadMoreView refreshLoadMoreView;
    @BindView(R.id.loading_view)
    LoadingView loadingView;

    /**
     * Created in initView; loadData and deleteLove read its data list, so neither may run before
     * initView.
     */
    private LoveListAdapter adapter = null;
    /**
     * Built lazily on the first long press and then reused for every row; only deletePosition
     * changes between shows.
     */
    private QMUIPopup deletePopup;
    // Position of the item the shared delete popup currently refers to
    private int deletePosition = -1;

    /**
     * Tags under which addRequest registers list calls and delete calls respectively.
     */
    private final String TAG_DATA = getRandomTag();
    private final String TAG_DELETE = getRandomTag();

    @Override
    public void initView(Bundle savedInstanceState) {
        StatusBarUtil.setBackWhiteFontBlack(this);

        headerTitle.setText(R.string.my_collection);

        menuIcon.setImageResource(R.drawable.icon_search_dark);
        menuIcon.setVisibility(View.VISIBLE);

        goBack.setOnClickListener(v -> finish());
        // The search icon only reveals the search bar; a load is triggered by typing or by pulling
        // to refresh.
        menuIcon.setOnClickListener(v -> searchDoor.setVisibility(View.VISIBLE));
        cancelSearchDoor.setOnClickListener(v -> searchDoor.setVisibility(View.GONE));

        refreshLoadMoreView.dataList.setLayoutManager(new LinearLayoutManager(this));
        adapter = new LoveListAdapter(this);
        refreshLoadMoreView.dataList.setAdapter(adapter);

        // A pull-to-refresh goes back to the first page before loading. A load-more calls loadData
        // without resetting, so it fetches whatever page getPage currently returns.
        refreshLoadMoreView.refreshLayout.setOnRefreshListener(refreshLayout -> {
            resetPage();
            loadData();
        });

        refreshLoadMoreView.refreshLayout.setOnLoadMoreListener(refreshLayout -> loadData());

        editKey.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Clearing the box does not reload, so the list keeps the last search's results
                // until the user refreshes. Each non-empty edit restarts paging and sends a new
                // list request.
                if (editable.toString().length() == 0) {
                    return;
                }
                resetPage();
                loadData();
            }
        });

        cancelSearchDoor.setOnClickListener(v -> searchDoor.setVisibility(View.GONE));
    }

    @Override
    public void loadData() {
        new Request<List<Love>>(this, "获取数据") {
            @Override
            public void onSuccess(List<Love> data, int code, String msg) {
                LoveActivity.this.setData(data, adapter, refreshLoadMoreView);
            }

            // The key is sent only while the search bar is visible, and an empty box becomes null.
            // For example, with the bar hidden but "tea" still typed, key stays null and the full
            // list is requested.
            @Override
            public Call<Result<List<Love>>> getRequest() {
                String key = null;
                if (searchDoor.getVisibility() == View.VISIBLE) {
                    key = editKey.getText().toString();
                    if (key.length() <= 0) {
                        key = null;
                    }
                }
                Call<Result<List<Love>>> call = getTokenService(CollectService.class).list(getPage(), key);
                addRequest(call, TAG_DATA);
                return call;
            }
        }.options(new Options().loadingView(loadingView).refreshLayout(refreshLoadMoreView.refreshLayout)
                .firstLoad(isFirstLoadData()).page(getPage())).execute();
    }

    /**
     * Captures the Love object itself rather than the position, because refresh or load-more can
     * reorder or replace the list before the delete response arrives.
     */
    private void deleteLove(final int position) {
        final Love target = (Love) adapter.getData().get(position);
        new Request(this, "删除") {
            @Override
            public void onSuccess(Object data, int code, String msg) {
                // Only code 200 removes the row. The entry is searched again by identity in the
                // current list. If it has already gone, for example after a refresh, indexOf
                // returns -1 and nothing is removed.
                if (code == 200) {
                    int index = adapter.getData().indexOf(target);
                    if (index >= 0) {
                        adapter.getData().remove(index);
                        adapter.notifyItemRemoved(index);
                    }
                }
            }

            @Override
            public Call<Result> getRequest() {
                // The id is read from the item that sat at that position when deletion was
                // requested.
                Call<Result> call = getTokenService(CollectService.class).delete(target.getId());
                addRequest(call, TAG_DELETE);
                return call;
            }
        }.options(new Options().showLoading().dataNullable()).execute();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_love;
    }

    class LoveListAdapter extends BaseAdapter<Love, LoveListAdapter.ViewHolder> {

        public LoveListAdapter(Context context) {
            super(context);
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(getViewById(parent, R.layout.love_list_item));
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, final Love love, final int position) {
            // Type "url" always gets a fixed icon drawable; every other type loads its icon field
            // through GlideTool.
            if ("url".equals(love.getType())) {
                holder.loveIcon.setImageResource(R.drawable.icon_love_url);
            } else {
                GlideTool.load(getContext(), holder.loveIcon, love.getIcon());
            }
            holder.loveTitle.setText(love.getTitle());
            holder.loveTime.setText(love.getTime());
            // For room, tea_seat and goods entries the note holds the shop id used by gotoDetails,
            // so it is hidden rather than shown as text. A non-null note on a room, tea_seat or
            // goods entry is hidden, and a null note is hidden for any type.
            if (love.getNote() != null && !love.getType().equals("room") && !love.getType().equals("tea_seat") && !love.getType().equals("goods")) {
                holder.loveNote.setText(love.getNote());
                holder.loveNote.setVisibility(View.VISIBLE);
            } else {
                // Resetting text and visibility is needed because holders are recycled and may
                // still show a previous row's note.
                holder.loveNote.setText(null);
                holder.loveNote.setVisibility(View.GONE);
            }

            holder.itemView.setOnClickListener(v -> {
                // Type strings map to destinations. "shop" treats value as the shop id.
                // "tea_seat", "room" and "goods" pass the note as shop id and the value as goods
                // id with codes "t", "r" and "g". "url" opens value in a web view. Any other type
                // ignores the tap. Shop and goods ids must be decimal integer strings or
                // Integer.valueOf throws.
                switch (love.getType()) {
                    case "shop":
                        startActivity(new Intent(LoveActivity.this, ShopActivity.class).putExtra("s_id", Integer.valueOf(love.getValue())));
                        break;
                    case "tea_seat":
                        gotoDetails(love.getNote(), love.getValue(), "t");
                        break;
                    case "room":
                        gotoDetails(love.getNote(), love.getValue(), "r");
                        break;
                    case "goods":
                        gotoDetails(love.getNote(), love.getValue(), "g");
                        break;
                    case "url":
                        WebViewTool.open(LoveActivity.this, love.getValue());
                        break;
                }
            });

            // Returning true consumes the long press, so the row's click listener does not also
            // fire.
            holder.itemView.setOnLongClickListener(v -> {
                if (deletePopup == null) {
                    deletePopup = new QMUIPopup(getContext(), QMUIPopup.DIRECTION_NONE);
                    TextView textView = new TextView(getContext());
                    textView.setLayoutParams(deletePopup.generateLayoutParam(getResources().getDimensionPixelSize(R.dimen.popup_delete_width), ViewGroup.LayoutParams.WRAP_CONTENT));
                    textView.setLineSpacing(QMUIDisplayHelper.dp2px(getContext(), 4), 1.0f);
                    int padding = QMUIDisplayHelper.dp2px(getContext(), 10);
                    textView.setPadding(padding, padding, padding, padding);
                    textView.setText("删除");
                    textView.setTextColor(LoveActivity.this.getColorByRes(R.color.darkGray));
                    textView.setOnClickListener(v1 -> {
                        deletePopup.dismiss();
                        // deletePosition stays -1 until a long press. It is also skipped when
                        // getAdapterPosition reported no position, which is -1.
                        if (deletePosition >= 0) {
                            LoveActivity.this.deleteLove(deletePosition);
                        }
                    });
                    deletePopup.setPreferredDirection(QMUIPopup.DIRECTION_TOP);
                    deletePopup.setContentView(textView);
                }
                // The position is saved on every long press, before the popup is shown, so the
                // shared popup always deletes the row it was last shown for.
                deletePosition = holder.getAdapterPosition();
                deletePopup.show(holder.itemView);
                return true;
            });
        }

        /**
         * shopId comes from the entry's note; null means the item no longer exists, and only a
         * toast is shown. For example, note "12", value "34" and code "g" start ShopActivity with
         * s_id 12, goods_id 34 and goods_type "g".
         */
        private void gotoDetails(String shopId, String goodsId, String goodsType) {
            if (shopId == null) {
                toast("该商品已被删除");
                return;
            }
            Intent intent = new Intent(LoveActivity.this, ShopActivity.class);
            intent.putExtra("s_id", Integer.valueOf(shopId));
            intent.putExtra("goods_id", Integer.valueOf(goodsId));
            intent.putExtra("goods_type", goodsType);
            startActivity(intent);
        }

        /**
         * Its four fields are filled by the matching ViewHolder_ViewBinding class from the
         * love_list_item layout.
         */
        class ViewHolder extends BaseViewHolder {
            @BindView(R.id.love_icon)
            QMUIRadiusImageView loveIcon;
            @BindView(R.id.love_time)
            TextView loveTime;
            @BindView(R.id.love_title)
            TextView loveTitle;
            @BindView(R.id.love_note)
            TextView loveNote;

            public ViewHolder(View itemView) {
                super(itemView);
            }
        }

    }

}
