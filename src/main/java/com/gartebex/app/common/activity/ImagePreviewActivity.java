/*
 * Full-screen image gallery: the caller passes URLs, an optional title and a start index, and the
 * activity pages through the images in a ViewPager with a row of dots. Each URL gets an ImageItem
 * holding one PhotoView and a loaded flag, and MyAdapter hands those same views to the pager. Only
 * the start image is loaded at once. The page-change listener moves the enabled dot and loads each
 * other image the first time its page is selected.
 */
package com.gartebex.app.common.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.github.chrisbanes.photoview.PhotoView;
import com.gartebex.app.common.R;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.widget.QMUIFloatLayout;

import java.util.ArrayList;
import java.util.List;

public class ImagePreviewActivity extends BaseHeaderBarActivity {
    public static final String TITLE = "title";
    public static final String URLS = "urls";
    public static final String ACTIVE_INDEX = "act";
    /**
     * The title falls back to this default when the TITLE extra is absent.
     */
    private String title = "图片预览", urls[];
    private int activeIndex;
    private ViewPager viewPager;
    private MyAdapter adapter;
    private QMUIFloatLayout navigationBar;
    private final int POINT_SIZE = 8;

    @Override
    public void init() {
        super.init();
        if (getIntent().getStringExtra(TITLE) != null) {
            title = getIntent().getStringExtra(TITLE);
        }
        // The URLS extra is required, since initView reads urls.length directly; ACTIVE_INDEX
        // defaults to 0 and must be a valid index into urls.
        urls = getIntent().getStringArrayExtra(URLS);
        activeIndex = getIntent().getIntExtra(ACTIVE_INDEX, 0);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setWhiteHeaderBar(title);
        View v = getLayoutInflater().inflate(R.layout.activity_image_preview,
                getActivityContent());
        viewPager = v.findViewById(R.id.view_pager);
        navigationBar = v.findViewById(R.id.navigation_bar);
        // One dot per URL, sized POINT_SIZE dp; every dot except the one at activeIndex is
        // disabled, and point_selector draws the dot according to that state.
        for (int i = 0; i < urls.length; i++) {
            View point = new View(this);
            int ps = QMUIDisplayHelper.dp2px(this, POINT_SIZE);
            point.setLayoutParams(new ViewGroup.LayoutParams(ps, ps));
            point.setBackgroundResource(R.drawable.point_selector);
            if (i != activeIndex) {
                point.setEnabled(false);
            }
            navigationBar.addView(point);
        }
        adapter = new MyAdapter();
        viewPager.setAdapter(adapter);
        for (int i = 0; i < urls.length; i++) {
            PhotoView photoView = new PhotoView(this);
            photoView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            // E.g. with three URLs and act=1, only image 1 is fetched now, and images 0 and 2 wait
            // until their pages are selected.
            ImageItem imageItem = new ImageItem(urls[i], photoView);
            if (i == activeIndex) {
                loadItem(imageItem);
                imageItem.setLoaded(true);
            }
            adapter.getData().add(imageItem);
        }
        adapter.notifyDataSetChanged();
        // Every page is kept off-screen, so the pager does not destroy and re-add the PhotoViews
        // while swiping.
        viewPager.setOffscreenPageLimit(urls.length);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Disables the previous dot before enabling the new one and recording it; the
                // loaded flag keeps each image from being fetched twice.
                navigationBar.getChildAt(activeIndex).setEnabled(false);
                navigationBar.getChildAt(i).setEnabled(true);
                activeIndex = i;
                ImageItem imageItem = adapter.getData().get(i);
                if (!imageItem.isLoaded()) {
                    loadItem(imageItem);
                    imageItem.setLoaded(true);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        viewPager.setCurrentItem(activeIndex);
    }

    /**
     * Glide shows image_loading while fetching and icon_image_error on failure, and fits the
     * picture inside the view.
     */
    private void loadItem(ImageItem item) {
        Glide.with(this).load(item.getUrl()).apply(new RequestOptions().placeholder(R.drawable.image_loading)
                .error(R.drawable.icon_image_error).centerInside()).into(item.getPhotoView());
    }

    /**
     * Each page object is the PhotoView itself, so isViewFromObject compares by identity and
     * destroyItem removes that view.
     */
    private class MyAdapter extends PagerAdapter {

        private List<ImageItem> data = new ArrayList<>();

        public MyAdapter() {
            super();
        }

        public List<ImageItem> getData() {
            return data;
        }

        public void setData(List<ImageItem> data) {
            this.data = data;
        }

        @Override
        public int getCount() {
            // Counts zero if setData was given null.
            return data == null ? 0 : data.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            ImageItem imageItem = getData().get(position);
            View photoView = imageItem.getPhotoView();
            container.addView(photoView);
            return photoView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    /**
     * Pairs a URL with the PhotoView that shows it; loaded is set once a fetch has been started
     * for it.
     */
    class ImageItem {
        private String url;
        private boolean loaded = false;
        private PhotoView photoView;

        public ImageItem(String url, PhotoView photoView) {
            this.url = url;
            this.photoView = photoView;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public boolean isLoaded() {
            return loaded;
        }

        public void setLoaded(boolean loaded) {
            this.loaded = loaded;
        }

        public PhotoView getPhotoView() {
            return photoView;
        }

        public void setPhotoView(PhotoView photoView) {
            this.photoView = photoView;
        }
    }
}
