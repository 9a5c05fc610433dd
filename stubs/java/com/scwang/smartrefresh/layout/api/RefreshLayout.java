// Stand-in for SmartRefreshLayout's RefreshLayout interface (com.scwang.smartrefresh): what the listeners get back.
package com.scwang.smartrefresh.layout.api;

import com.scwang.smartrefresh.layout.constant.RefreshState;

public interface RefreshLayout {

    RefreshLayout finishRefresh();

    RefreshLayout finishLoadMore();

    RefreshState getState();
}
