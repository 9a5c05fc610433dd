/*
 * Static view helpers. They size a ListView to fit all its rows, make a set of checkboxes behave
 * as a single choice, get a row view by adapter position, and show or hide the soft keyboard.
 */
package com.gartebex.app.common.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

public class ViewTool {
    /**
     * Measures every row the adapter produces and adds one divider between each pair of rows. For
     * example, three rows of 100px with 2px dividers give 300 + 2 × 2 = 304. With no rows, the sum
     * is 0 and the divider term is minus one divider height.
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }

        int totalHeight = 0;
        for (int i = 0; i < listAdapter.getCount(); i++) { //listAdapter.getCount()返回数据项的数目
            View listItem = listAdapter.getView(i, null, listView);
            // Zero is an UNSPECIFIED measure spec, so each row reports its natural height.
            listItem.measure(0, 0);  //计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight();  //统计所有子项的总高度
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        listView.setLayoutParams(params);
    }

    /**
     * Any change on any box first unchecks every checked box in the group, then re-checks the box
     * whose listener fired.
     */
    public static void setSingleCheckboxGroup(CheckBox[] checkboxGroup) {
        for (CheckBox checkBox : checkboxGroup) {
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    for (CheckBox checkBox1 : checkboxGroup) {
                        if (checkBox1.isChecked()) {
                            checkBox1.setChecked(false);
                        }
                    }
                    checkBox.setChecked(true);
                }
            });
        }
    }

    /**
     * Positions inside the visible range return the live child. Others get a freshly built adapter
     * view. For example, with first visible 5 and 4 children, position 7 gives child index 2, and
     * position 10 inflates a new view.
     */
    public static View getViewByPosition(int pos, ListView listView) {
        final int firstListItemPosition = listView.getFirstVisiblePosition();
        final int lastListItemPosition = firstListItemPosition + listView.getChildCount() - 1;

        if (pos < firstListItemPosition || pos > lastListItemPosition ) {
            return listView.getAdapter().getView(pos, null, listView);
        } else {
            final int childIndex = pos - firstListItemPosition;
            return listView.getChildAt(childIndex);
        }
    }

    /**
     * 键盘弹出
     */
    public static void showSoftInputFromWindow(Activity activity, EditText editText) {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        editText.findFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        // Focus is requested first, so the forced keyboard attaches to this field.
        imm.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
    }

    /**
     * 关闭键盘事件
     */
    public static void closeInput(Context context, View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the keyboard only when the input method reports it is active for this process,
        // using the given view's window token.
        if (inputMethodManager.isActive()) {
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
