/*
 * Card details screen with a back button, a title, a pay button and an image banner. onCreate
 * binds the views first, then initView wires the buttons and loadBannerData fills the banner, so
 * the banner field is bound before it is used. The pay button opens PayActivity with a total_rmb
 * extra of 1234. The banner loads two fixed image addresses through Glide, shows captions, and
 * toasts the position when an image is tapped.
 */
package com.gartebex.app.gartebex_app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.gartebex.app.common.util.Notify;
import com.gartebex.app.gartebex_app.R;
import com.umeng.message.PushAgent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CardDetailsActivity extends AppCompatActivity {


    @BindView(R.id.go_back)
    ImageView goBack;
    @BindView(R.id.pay_door)
    TextView payDoor;
    @BindView(R.id.header_title)
    TextView headerTitle;
    @BindView(R.id.banner_guide_content)
    BGABanner mContentBanner;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_details);
        PushAgent.getInstance(this).onAppStart();//  推送服务的状态统计
        ButterKnife.bind(this);

        initView();
        loadBannerData();
    }



    /**
     * 初始化一些页面
     */
    private void initView() {
        CardDetailsActivity activity = this;
        //绑定点击事件
        goBack.setOnClickListener(v -> {
            activity.finish();
        });
        //页面头部标题修改
        headerTitle.setText(R.string.card_details);
        //绑定点击事件
        payDoor.setOnClickListener(v -> {
            Bundle bundle = new Bundle();
            // The amount is the constant 1234 and is not computed from any card data here.
            bundle.putInt("total_rmb", 1234);
            activity.startActivity(new Intent(activity, PayActivity.class).putExtras(bundle));
        });

    }

    private void loadBannerData() {
        // 设置广告图片的加载方式
        mContentBanner.setAdapter((BGABanner.Adapter<ImageView, String>) (banner, itemView, model, position) ->
                Glide.with(itemView.getContext())
                        .load(model)
                        .apply(new RequestOptions()
                                .placeholder(R.drawable.image_loading)
                                .error(R.drawable.icon_image_error))
                        .into(itemView));

        List<String> urls = new ArrayList<>();
        urls.add("https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1516636604861&di=f0173982051423238b898c33247239f2&imgtype=0&src=http%3A%2F%2Fimgsrc.baidu.com%2Fimage%2Fc0%253Dpixel_huitu%252C0%252C0%252C294%252C40%2Fsign%3D84b91bcd5ada81cb5aeb8b8d3b1eb57a%2Ff636afc379310a559ace2dcdbc4543a982261024.jpg");
        urls.add("http://p0.meituan.net/education/b8ddb7e4b0c94c31aec3378fb77190a168039.jpg@375w_215h_1e_1c");
        // 设置数据源
        mContentBanner.setData(urls,
                Arrays.asList(new String[]{"提示文字1", "提示文字2"}));
        // Tapping a page shows a toast with that page's position index.
        mContentBanner.setDelegate((BGABanner.Delegate<ImageView, String>) (banner, itemView, model, position) -> Notify.toast(banner.getContext(), "点击了" + position));
    }
}
