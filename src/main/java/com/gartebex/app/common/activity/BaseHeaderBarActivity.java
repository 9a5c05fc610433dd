/*
 * Gives subclasses a layout with a header bar, holding a start row, an end row and a title, above
 * a FrameLayout content area. initView finds these views, so it has to run before any header setup
 * or content call. initHeaderBar, setWhiteHeaderBar and setBlueHeaderBar then make the status bar
 * translucent and coloured, add a back arrow that calls onKeyBack, and colour and fill the title.
 * The title colour they set is stored in headerTitleTextColor and reused as the default for text
 * buttons added later through addHeaderTextButton.
 */
package com.gartebex.app.common.activity;

import android.os.Bundle;
import android.support.annotation.ColorInt;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.StringRes;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gartebex.app.common.R;
import com.gartebex.app.common.tool.HeaderBarTool;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;

/**
 * 有 Header Bar 的 Activity
 */

public abstract class BaseHeaderBarActivity extends BaseActivity {
    /**
     * Content frame that setActivityContent and subclasses fill; found in initView.
     */
    private FrameLayout activityContent;

    // header
    private ImageView backButton;
    private ConstraintLayout headerBar;
    private LinearLayout headerBarStart;
    private LinearLayout headerBarEnd;
    private TextView headerTitle;

    @ColorRes
    int headerTitleTextColor = R.color.darkGray;

    @Override
    public int getLayoutId() {
        return R.layout.activity_base_header_bar;
    }

    @Override
    public void init() {
        // Hands this layout's content frame id to setFragmentContentId, so Fragments go below the
        // header.
        setFragmentContentId(R.id.activity_content);
    }


    public enum HEADER_ALIGN {
        START, END
    }

    /**
     * 添加 Header 上的按钮
     */
    public ImageView addHeaderImageButton(@DrawableRes int imgId,
                                          HEADER_ALIGN align,
                                          View.OnClickListener onClickListener) {
        ImageView imageButton = HeaderBarTool.getImageButton(BaseHeaderBarActivity.this, imgId, onClickListener);
        // Any value other than START, null included, puts the button in the end row.
        LinearLayout parentView = (align == HEADER_ALIGN.START ? headerBarStart : headerBarEnd);
        parentView.addView(imageButton);

        return imageButton;
    }

    /**
     * 添加 Header 上的按钮 默认颜色和 header titles
     */
    public TextView addHeaderTextButton(@StringRes int textId,
                                        HEADER_ALIGN align,
                                        View.OnClickListener onClickListener) {
        return addHeaderTextButton(textId, headerTitleTextColor, align, onClickListener);
    }

    /**
     * Reset Status Bar,设置透明,并且使内容区域显示在状态栏下层
     *
     * @param backgroundColor 状态栏颜色资源
     */
    private void transparentHeaderBar(@ColorRes int backgroundColor) {
        QMUIStatusBarHelper.translucent(this);
        // Light status-bar mode is switched on only when the id is exactly R.color.white; any
        // other colour, even a light one, is left as it was.
        if (backgroundColor == R.color.white) {
            QMUIStatusBarHelper.setStatusBarLightMode(this);
        }

        getWindow().setStatusBarColor(getColorByRes(backgroundColor));
        View layoutFrame = findViewById(android.R.id.content);
        // Setting fitsSystemWindows on the root content frame and invalidating it makes the frame
        // take the system-window insets into account when it is redrawn.
        layoutFrame.setFitsSystemWindows(true);
        layoutFrame.invalidate();
    }

    /**
     * 添加 Header 上的按钮
     */
    public TextView addHeaderTextButton(@StringRes int textId,
                                        @ColorRes int color,
                                        HEADER_ALIGN alignStart,
                                        View.OnClickListener onClickListener) {
        TextView textView = HeaderBarTool.getTextButton(BaseHeaderBarActivity.this, textId, color, onClickListener);
        LinearLayout parentView = (alignStart == HEADER_ALIGN.START ? headerBarStart : headerBarEnd);
        parentView.addView(textView);

        return textView;
    }


    @Override
    public void initView(Bundle savedInstanceState) {
        // These lookups must happen before any header setup or setActivityContent call, since
        // those methods use the views found here.
        headerBar = findViewById(R.id.header_bar); // 头部区域
        headerBarStart = findViewById(R.id.header_bar_start); // 头部左方区域
        headerBarEnd = findViewById(R.id.header_bar_end); // 头部右方区域
        headerTitle = findViewById(R.id.header_title); // 头部标题
        activityContent = findViewById(R.id.activity_content);
    }

    /**
     * 初始化 Header Bar
     *
     * @param backgroundColor background
     * @param textTitleColor  标题文字颜色
     * @param titleId         title
     */
    public void initHeaderBar(@ColorRes int backgroundColor,
                              @ColorRes int textTitleColor,
                              @StringRes int titleId) {
        String title = null;
        // -1 means no title: the string stays null and the current title text is kept. Example:
        // setBlueHeaderBar() passes -1 down to this method.
        if (titleId != -1) {
            title = getString(titleId);
        }

        initHeaderBar(backgroundColor, textTitleColor, title);
    }

    /**
     * 初始化 Header Bar
     *
     * @param backgroundColor   background
     * @param headerTitleTextId 标题文字颜色
     * @param headerTitle       标题内容
     */
    public void initHeaderBar(@ColorRes int backgroundColor,
                              @ColorRes int headerTitleTextId,
                              String headerTitle) {
        transparentHeaderBar(backgroundColor);

        headerTitleTextColor = headerTitleTextId;
        @DrawableRes int backIcon = R.drawable.icon_arrows_left;
        // A white background gets the dark arrow so it stays visible; every other colour gets the
        // light one.
        if (backgroundColor == R.color.white) {
            backIcon = R.drawable.icon_arrows_left_dark;
        }
        // Each header setup call adds one more image button to the start row; backButton refers to
        // the newest.
        addBackButton(backIcon);

        // 背景色
        headerBar.setBackgroundColor(ContextCompat.getColor(this, backgroundColor));

        // 标题文字颜色
        this.headerTitle.setTextColor(ContextCompat.getColor(this, headerTitleTextId));
        if (headerTitle != null) {
            // 标题文字内容
            this.headerTitle.setText(headerTitle);
        }
    }

    /**
     * 初始化白色 Header Bar
     */
    public void setWhiteHeaderBar() {
        setWhiteHeaderBar(-1);
    }

    /**
     * 初始化白色 Header Bar
     */
    public void setWhiteHeaderBar(int headerTitleId) {
        String headerTitle = null;
        if (headerTitleId != -1) {
            headerTitle = getString(headerTitleId);
        }
        setWhiteHeaderBar(headerTitle);
    }

    /**
     * 初始化白色 Header Bar
     */
    public void setWhiteHeaderBar(String headerTitle) {
        // Set before the back button is added, so later text buttons default to the same dark
        // colour as the title.
        headerTitleTextColor = R.color.close_black;
        transparentHeaderBar(R.color.white);
        addBackButton(R.drawable.icon_arrows_left_dark);

        // 背景色边框
        headerBar.setBackgroundResource(R.drawable.border_bottom_lightgray);

        // 标题文字颜色
        this.headerTitle.setTextColor(ContextCompat.getColor(this, R.color.close_black));
        if (headerTitle != null) {
            // 标题文字内容
            this.headerTitle.setText(headerTitle);
        }
    }

    /**
     * 初始化蓝色 Header Bar
     */
    public void setBlueHeaderBar() {
        setBlueHeaderBar(-1);
    }

    /**
     * 初始化 Header Bar
     */
    public void setBlueHeaderBar(int headerTitleId) {
        initHeaderBar(R.color.blue, R.color.white, headerTitleId);
    }

    /**
     * 初始化 Header Bar
     */
    public void setBlueHeaderBar(String headerTitle) {
        initHeaderBar(R.color.blue, R.color.white, headerTitle);
    }

    /**
     * 添加返回按钮
     *
     * @param backImgId 图片ID
     */
    private void addBackButton(@DrawableRes int backImgId) {
        // Tapping the arrow calls onKeyBack from the base class.
        backButton = addHeaderImageButton(backImgId, HEADER_ALIGN.START, view -> BaseHeaderBarActivity.this.onKeyBack());
    }

    /**
     * 初始化 Activity Content
     *
     * @param layoutResId 布局ID
     */
    public void setActivityContent(@LayoutRes int layoutResId) {
        // 加载内容View
        View contentView = getLayoutInflater().inflate(layoutResId, null);
        // Inflated without a parent, so the root's layout_ attributes are not applied; addView
        // gives it the frame's default layout params.
        getActivityContent().addView(contentView);
    }

    /**
     * 初始化 Activity Content
     *
     * @param contentView 布局View
     */
    public void setActivityContent(View contentView) {
        getActivityContent().addView(contentView);
    }

    public void setHeaderTitle(String headerTitle) {
        this.headerTitle.setText(headerTitle);
    }

    public void setHeaderTitle(@StringRes int headerTitle) {
        this.headerTitle.setText(headerTitle);
    }

    public TextView getHeaderTitle() {
        return headerTitle;
    }

    /**
     * Swaps only the stored reference: the view in the layout is untouched, and later title calls
     * go to the view passed in.
     */
    public void setHeaderTitle(TextView headerTitle) {
        this.headerTitle = headerTitle;
    }

    /**
     * 修改Header背景色
     */
    public void setHeaderBarBackground(@ColorInt int color) {
        // Takes a colour value, not a resource id as initHeaderBar does.
        headerBar.setBackgroundColor(color);
    }

    public ConstraintLayout getHeaderBar() {
        return headerBar;
    }

    public LinearLayout getHeaderBarStart() {
        return headerBarStart;
    }

    public LinearLayout getHeaderBarEnd() {
        return headerBarEnd;
    }

    public FrameLayout getActivityContent() {
        return activityContent;
    }

    public ImageView getBackButton() {
        return backButton;
    }

    public int getHeaderTitleTextColor() {
        return headerTitleTextColor;
    }
}
