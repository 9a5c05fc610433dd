/*
 * Shows a note list and an add-note form as two pages of a ViewPager, at positions 0 and 1. It
 * keeps the header title, the add icon and the back-button action matched to the page on screen.
 * The add icon, the back button, the hardware back key and onKeyBack all change pages through
 * setCurrentItem. That makes onPageSelected the one place where header state changes. On returning
 * to the list, the list reloads only if the add page has set its hasChanged flag.
 */
package com.gartebex.app.gartebex_app.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.gartebex.app.common.activity.BaseHeaderBarActivity;
import com.gartebex.app.common.adapter.SectionsPagerAdapter;
import com.gartebex.app.gartebex_app.R;
import com.gartebex.app.gartebex_app.fragment.NoteAddFragment;
import com.gartebex.app.gartebex_app.fragment.NoteFragment;

import java.util.ArrayList;
import java.util.List;

public class NoteActivity extends BaseHeaderBarActivity {
    private List<Fragment> fragments;
    public SectionsPagerAdapter adapter;
    private ViewPager viewPager;
    /**
     * Kept so onPageSelected can hide the add icon on the form page and show it again on the list
     * page.
     */
    private ImageView menuIcon;

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        //设置头部
        setBlueHeaderBar(R.string.note_notes);
        //设置返回
        changeBackTarget(-1);
        //添加右侧图标按钮
        menuIcon = addHeaderImageButton(R.drawable.icon_add_white, HEADER_ALIGN.END, view -> {
            // Goes through the pager rather than touching the header directly, so onPageSelected
            // sets the title, back target and icon.
            changeFragment(1);
        });
        // The pager is built in code, so it has no id from a layout; the next line gives it one,
        // which fragment-backed pager adapters use to attach their pages.
        viewPager = new ViewPager(this);
        viewPager.setId(R.id.view_pager);
        setActivityContent(viewPager);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                switch (position) {
                    case 0:
                        setHeaderTitle(R.string.note_notes);
                        changeBackTarget(-1);
                        menuIcon.setVisibility(View.VISIBLE);
                        // Both casts depend on the order fragments are added below (NoteFragment
                        // first, NoteAddFragment second); swapping them throws ClassCastException
                        // here.
                        NoteFragment noteFragment = (NoteFragment) adapter.getItem(0);
                        NoteAddFragment addFragment = (NoteAddFragment) adapter.getItem(1);
                        // The flag is cleared before reloading, so a later return to the list
                        // without a new change does not reload again.
                        if (addFragment.hasChanged) {
                            addFragment.hasChanged = false;
                            noteFragment.reloadData();
                        }
                        break;
                    case 1:
                        setHeaderTitle(R.string.add_note);
                        // While the form is showing, the header back button returns to the list
                        // instead of closing the activity.
                        changeBackTarget(0);
                        menuIcon.setVisibility(View.INVISIBLE);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        fragments = new ArrayList<>();
        fragments.add(new NoteFragment());
        fragments.add(new NoteAddFragment());

        adapter = new SectionsPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(adapter);

        // A new pager already sits on page 0, so this may not fire onPageSelected; the header for
        // page 0 is already set at the top of initView.
        viewPager.setCurrentItem(0);
    }

    public void changeFragment(int index) {
        viewPager.setCurrentItem(index);
    }

    /**
     * -1 makes the back button finish the activity; any other value makes it move the pager to
     * that page. Each call replaces the previous listener.
     */
    public void changeBackTarget(int index) {
        if (index == -1) {
            getBackButton().setOnClickListener(view -> {
                finish();
            });
        } else {
            getBackButton().setOnClickListener(view -> {
                viewPager.setCurrentItem(index);
            });
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On the form page the back key returns to the list and does not reach the base handling,
        // so the activity stays open.
        if (keyCode == KeyEvent.KEYCODE_BACK && viewPager.getCurrentItem() == 1) {
            viewPager.setCurrentItem(0);
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onKeyBack() {
        // Same rule as onKeyDown for the base class's back callback: from the form page go to the
        // list, otherwise fall through to the default behaviour.
        if(viewPager.getCurrentItem()==1){
            viewPager.setCurrentItem(0);
            return;
        }
        super.onKeyBack();
    }
}
