/*
 * Adds header handling on top of BaseFragment for fragments hosted in a BaseHeaderBarActivity.
 * Subclasses supply a title resource and optional image and text buttons. The fragment writes
 * these into the activity's header when its view is set up and each time it is shown again, and
 * clears the title and end buttons when hidden. In any other activity headerBarActivity stays null
 * and all header work is skipped.
 */
package com.gartebex.app.common.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.gartebex.app.common.activity.BaseHeaderBarActivity;

/**
 * <p>带有Header的Fragment基类</p>
 */
public abstract class BaseHeaderBarFragment extends BaseFragment {
    private BaseHeaderBarActivity headerBarActivity;

    public ImageView getHeaderImageButton() {
        return null;
    }

    public TextView getHeaderTextButton() {
        return null;
    }

    public int getHeaderTitle() {
        return -1;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getActivity() instanceof BaseHeaderBarActivity) {
            headerBarActivity = (BaseHeaderBarActivity) getActivity();
        }
    }

    @Override
    public void initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // No header exists outside a BaseHeaderBarActivity, so nothing is set up.
        if (headerBarActivity == null) {
            return;
        }

        resetHeader();
    }

    /**
     * 重写隐藏/显示方法
     * @param hidden
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (headerBarActivity == null) {
            return;
        }

        if (!hidden) {
            resetHeader();
        } else {
            // Hiding clears the title and end buttons, so the next visible fragment starts from an
            // empty header.
            this.headerBarActivity.setHeaderTitle("");
            this.headerBarActivity.getHeaderBarEnd().removeAllViews();
        }
    }

    private void resetHeader() {
        // A title of -1, the default, means no title, and null is written instead.
        if (getHeaderTitle() != -1) {
            setHeaderTitle(getHeaderTitle());
        } else {
            setHeaderTitle(null);
        }

        // The end area is emptied first so no earlier buttons stay. Each getter is called twice:
        // once for the null check and once for the added view. In BalanceFragment, for example,
        // the view added is the second newly built button.
        this.headerBarActivity.getHeaderBarEnd().removeAllViews();
        if (null != getHeaderImageButton()) {
            this.headerBarActivity.getHeaderBarEnd().addView(getHeaderImageButton());
        }
        if (null != getHeaderTextButton()) {
            this.headerBarActivity.getHeaderBarEnd().addView(getHeaderTextButton());
        }
    }

    public void setHeaderTitle(int headerTitle) {
        this.headerBarActivity.setHeaderTitle(headerTitle);
    }

    public void setHeaderTitle(String headerTitle) {
        this.headerBarActivity.setHeaderTitle(headerTitle);
    }
}
