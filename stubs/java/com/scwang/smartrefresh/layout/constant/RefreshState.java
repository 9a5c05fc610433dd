// Stand-in for SmartRefreshLayout's RefreshState (com.scwang.smartrefresh): the layout's state, telling header from footer.
package com.scwang.smartrefresh.layout.constant;

/**
 * Lacks the library's canceled, released and two-level states.
 */
public enum RefreshState {
    None(false, false),
    PullDownToRefresh(true, false),
    ReleaseToRefresh(true, false),
    Refreshing(true, false),
    RefreshFinish(true, false),
    PullUpToLoad(false, true),
    ReleaseToLoad(false, true),
    Loading(false, true),
    LoadFinish(false, true);

    public final boolean isHeader;
    public final boolean isFooter;

    RefreshState(boolean isHeader, boolean isFooter) {
        this.isHeader = isHeader;
        this.isFooter = isFooter;
    }
}
