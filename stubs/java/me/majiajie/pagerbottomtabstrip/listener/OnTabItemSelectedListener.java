// Stand-in for pager-bottom-tab-strip's OnTabItemSelectedListener (me.majiajie.pagerbottomtabstrip).
package me.majiajie.pagerbottomtabstrip.listener;

public interface OnTabItemSelectedListener {

    /**
     * A different tab was selected; old is the one selected before.
     */
    void onSelected(int index, int old);

    /**
     * The selected tab was selected again.
     */
    void onRepeat(int index);
}
