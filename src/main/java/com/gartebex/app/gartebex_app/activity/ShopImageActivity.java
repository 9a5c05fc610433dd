/*
 * Requests the shop's home data for the id passed in, then builds one full-width ImageView per
 * available image URL inside image_list. The request carries the location from the home tab of a
 * running MainActivity, or (0, 0) without one. Each image opens ImagePreviewActivity with the
 * whole URL array and its own index, so the preview can page between them. If the shop has neither
 * an icon nor an image, only a toast is shown.
 */
package com.gartebex.app.gartebex_app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.baidu.mapapi.model.LatLng;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.gartebex.app.common.activity.BaseHeaderBarActivity;
import com.gartebex.app.common.activity.ImagePreviewActivity;
import com.gartebex.app.common.bean.Result;
import com.gartebex.app.common.custom.LoadingView;
import com.gartebex.app.common.other.MyApplication;
import com.gartebex.app.common.tool.Options;
import com.gartebex.app.common.tool.Request;
import com.gartebex.app.gartebex_app.R;
import com.gartebex.app.gartebex_app.bean.Shop;
import com.gartebex.app.gartebex_app.bean.ShopHomeData;
import com.gartebex.app.gartebex_app.fragment.HomeFragment;
import com.gartebex.app.gartebex_app.service.ShopService;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * 店铺图片: the images of the shop given by the "s_id" extra (its icon and its large image), one
 * under the other; tapping one opens the full-screen preview.
 */
public class ShopImageActivity extends BaseHeaderBarActivity {
    private final String TAG_DATA = getRandomTag();
    /**
     * Read once in init and sent unchanged with the request.
     */
    private int shopId;
    private LinearLayout imageList;
    private LoadingView loadingView;

    @Override
    public void init() {
        super.init();
        // A missing extra gives 0, which is still sent as the shop id.
        shopId = getIntent().getIntExtra("s_id", 0);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setWhiteHeaderBar("店铺图片");
        // The layout is inflated into the header-bar content area, and the two views used later
        // are taken from it.
        View v = getLayoutInflater().inflate(R.layout.activity_shop_image, getActivityContent());
        imageList = v.findViewById(R.id.image_list);
        loadingView = v.findViewById(R.id.loading_view);
    }

    @Override
    public void loadData() {
        new Request<ShopHomeData>(this, "获取店铺图片") {
            @Override
            public void onSuccess(ShopHomeData data, int code, String msg) {
                // A null shop reaches showImages and ends in the no-images toast instead of a
                // crash.
                showImages(data.getShop());
            }

            @Override
            public Call<Result<ShopHomeData>> getRequest() {
                // Read when the request is built, so it reflects the home tab at that moment.
                LatLng latLng = getCurrentLocation();
                Call<Result<ShopHomeData>> call = getTokenService(ShopService.class)
                        .getHomeData(shopId, latLng.latitude, latLng.longitude);
                addRequest(call, TAG_DATA);
                return call;
            }
        }.options(new Options().loadingView(loadingView)).execute();
    }

    /**
     * The location the home tab uses, as ShopActivity sends it; (0, 0) when there is none.
     */
    private LatLng getCurrentLocation() {
        // Returns null here when no running MainActivity is found. The cast assumes any activity
        // returned for that class is a MainActivity.
        MainActivity mainActivity = (MainActivity) MyApplication.getInstances().getHasRunActivity(MainActivity.class);
        if (mainActivity != null) {
            HomeFragment homeFragment = (HomeFragment) mainActivity.getSupportFragmentManager()
                    .findFragmentByTag(MainActivity.TAG_HOME);
            if (homeFragment != null) {
                return homeFragment.getCurrentLocation();
            }
        }
        // Used when there is no main screen or no home tab, so the request always carries
        // coordinates.
        return new LatLng(0, 0);
    }

    private void showImages(Shop shop) {
        List<String> urls = new ArrayList<>();
        // Order sets the layout and the preview index. Icon first at 0, then the large image.
        if (shop != null) {
            if (shop.getIcon() != null) {
                urls.add(shop.getIcon());
            }
            if (shop.getImage() != null) {
                urls.add(shop.getImage());
            }
        }
        // Example: a shop with only an icon gives one view, and a shop with both gives two, with
        // the icon on top.
        if (urls.size() == 0) {
            toast("该店铺暂无图片");
            return;
        }
        // A fixed array is captured by every click listener below, so all previews see the same
        // list.
        final String[] urlArray = urls.toArray(new String[0]);
        int margin = QMUIDisplayHelper.dp2px(this, 10);
        // Clears earlier views so that a repeated load does not stack duplicates.
        imageList.removeAllViews();
        for (int i = 0; i < urlArray.length; i++) {
            ImageView imageView = new ImageView(this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // A 10dp gap sits above each image, the first included.
            params.topMargin = margin;
            imageView.setLayoutParams(params);
            // With a wrap_content height, adjustViewBounds lets the height follow the image's
            // aspect ratio at full width.
            imageView.setAdjustViewBounds(true);
            Glide.with(this).load(urlArray[i]).apply(new RequestOptions().placeholder(R.drawable.image_loading)
                    .error(R.drawable.icon_image_error)).into(imageView);
            // Copied to a final local because the lambda needs an effectively final value, and i
            // changes each pass.
            final int index = i;
            // Each preview gets the full array. Tapping the second image opens at index 1, and the
            // user can page back to the icon.
            imageView.setOnClickListener(view -> startActivity(new Intent(this, ImagePreviewActivity.class)
                    .putExtra(ImagePreviewActivity.TITLE, "店铺图片")
                    .putExtra(ImagePreviewActivity.URLS, urlArray)
                    .putExtra(ImagePreviewActivity.ACTIVE_INDEX, index)));
            imageList.addView(imageView);
        }
    }
}
