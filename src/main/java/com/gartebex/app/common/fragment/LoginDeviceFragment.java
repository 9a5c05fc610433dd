/*
 * Lists the user's login devices page by page through BaseListFragment, which builds the list,
 * runs paging and calls getAdapter and getDataRequest. Tapping a row's delete view opens a confirm
 * dialog. Confirming builds DeviceService.delete for that row's device id and passes it to the
 * base delete, which removes the row when the reply status is 200.
 */
package com.gartebex.app.common.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.gartebex.app.common.R;
import com.gartebex.app.common.adapter.BaseAdapter;
import com.gartebex.app.common.bean.LoginDevice;
import com.gartebex.app.common.bean.Result;
import com.gartebex.app.common.service.DeviceService;
import com.gartebex.app.common.util.BaseViewHolder;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;

import java.util.List;

import retrofit2.Call;

/**
 * 登录设备: paged list of the devices the user has logged in from; a device can be removed.
 */
public class LoginDeviceFragment extends BaseListFragment<LoginDevice> {

    @Override
    public void initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.initView(inflater, container, savedInstanceState);
        setHeaderTitle("登录设备");
    }

    @Override
    public BaseAdapter<LoginDevice, ?> getAdapter() {
        // Called from the base initView, which keeps the returned instance as its adapter.
        return new LoginDeviceListAdapter(getContext());
    }

    @Override
    public Call<Result<List<LoginDevice>>> getDataRequest() {
        // Reads the page when the base loadData builds its request, so a refresh asks for the
        // reset page.
        return getTokenService(DeviceService.class).getByUser(getPage());
    }

    /**
     * Asks first, then deletes the device and removes its row.
     */
    private void confirmDelete(int position) {
        new QMUIDialog.MessageDialogBuilder(getActivity())
                .setTitle("提示信息")
                .setMessage("确定删除该登录设备吗？")
                .addAction("取消", (dialog, index) -> dialog.dismiss())
                .addAction("删除", (dialog, index) -> {
                    dialog.dismiss();
                    // The device is looked up by position only after confirmation, so it is
                    // whichever row holds that position when the dialog closes.
                    delete(getTokenService(DeviceService.class).delete(getData(position).getId()), position);
                })
                .create(R.style.DialogTheme2).show();
    }

    /**
     * Inner, not static, so row clicks can call the fragment's confirmDelete.
     */
    class LoginDeviceListAdapter extends BaseAdapter<LoginDevice, LoginDeviceListAdapter.ViewHolder> {
        public LoginDeviceListAdapter(Context context) {
            super(context);
        }

        @Override
        @NonNull
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(getViewById(parent, R.layout.login_device_list_item));
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, LoginDevice data, int position) {
            holder.deviceName.setText(data.getName());
            holder.deviceTime.setText(data.getTime());
            // Reads the position at click time, not bind time, so a row shifted up by an earlier
            // delete sends its current index.
            holder.deleteDoor.setOnClickListener(v -> confirmDelete(holder.getAdapterPosition()));
        }

        class ViewHolder extends BaseViewHolder {
            @BindView(R.id.device_name)
            TextView deviceName;

            @BindView(R.id.device_time)
            TextView deviceTime;

            @BindView(R.id.delete_door)
            TextView deleteDoor;

            public ViewHolder(View itemView) {
                super(itemView);
            }
        }
    }
}
