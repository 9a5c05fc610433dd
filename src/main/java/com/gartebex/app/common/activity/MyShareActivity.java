/*
 * Lists the user's referrers: BaseListActivity drives the paging and display, while this class
 * sets a white header bar titled with my_referrer, supplies the UserService list call for the
 * current page and provides a ShareListAdapter to render each Referrer.
 */
package com.gartebex.app.common.activity;

import android.os.Bundle;

import com.gartebex.app.common.R;
import com.gartebex.app.common.adapter.BaseAdapter;
import com.gartebex.app.common.adapter.ShareListAdapter;
import com.gartebex.app.common.bean.Referrer;
import com.gartebex.app.common.bean.Result;
import com.gartebex.app.common.service.UserService;
import com.gartebex.app.common.tool.RequestTool;

import java.util.List;

import retrofit2.Call;

public class MyShareActivity extends BaseListActivity<Referrer> {

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setWhiteHeaderBar(R.string.my_referrer);
    }

    @Override
    public Call<Result<List<Referrer>>> getDataRequest() {
        return RequestTool.create(UserService.class, true).list(getPage());
    }

    @Override
    public BaseAdapter<Referrer, ?> getAdapter() {
        return new ShareListAdapter(this);
    }
}
