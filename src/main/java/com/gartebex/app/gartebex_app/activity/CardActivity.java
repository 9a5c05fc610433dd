/*
 * Shows a list screen with a back button, a title and an add button that opens CardAddActivity
 * with an id extra of 1. onCreate sets the layout before ButterKnife binds the view fields, and
 * initView then wires listeners on those fields. The list gets five rows, each inflated from
 * card_list_item.
 */
package com.gartebex.app.gartebex_app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.gartebex.app.common.custom.CustomListView;
import com.gartebex.app.gartebex_app.R;
import com.umeng.message.PushAgent;

public class CardActivity extends AppCompatActivity {

    @BindView(R.id.go_back)
    ImageView goBack;
    @BindView(R.id.header_title)
    TextView headerTitle;
    @BindView(R.id.menu_text)
    TextView menuText;
    @BindView(R.id.data_list)
    CustomListView dataList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_refresh_load_more);
        PushAgent.getInstance(this).onAppStart();//  推送服务的状态统计
        // Binding must come after setContentView, because each field is looked up in the inflated
        // layout and a missing view makes binding fail.
        ButterKnife.bind(this);

        initView();

    }


    /**
     * 初始化一些页面
     */
    private void initView() {
        CardActivity activity = this;
        //绑定点击事件
        goBack.setOnClickListener(v -> {
            activity.finish();
        });
        //页面头部标题修改
        headerTitle.setText(R.string.yuepai);
        // Makes the header's menu text visible and turns it into the add button.
        menuText.setVisibility(View.VISIBLE);
        menuText.setText(R.string.add);

        menuText.setOnClickListener(v -> {
            Bundle bundle = new Bundle();
            bundle.putInt("id",1);
            activity.startActivity(new Intent(activity, CardAddActivity.class).putExtras(bundle));
        });

        dataList.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                // The count is fixed at five, so the list always shows five card rows; getItem
                // returns null and getItemId returns 0 for every position.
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

            @Override
            public View getView(int i, View view, ViewGroup viewGroup) {
                // Each call inflates a new row with no parent, and the view passed in is not used.
                return getLayoutInflater().inflate(R.layout.card_list_item, null);
            }
        });
    }
}
