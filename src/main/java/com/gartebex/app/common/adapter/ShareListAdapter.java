/*
 * Shows a list of Referrer entries as rows with an avatar, a user name and a share time. Each row
 * is inflated from share_list_item and wrapped in a ViewHolder, whose bound fields match the ids
 * that ShareListAdapter$ViewHolder_ViewBinding looks up. BaseAdapter passes the item for each
 * position to onBindViewHolder.
 */
package com.gartebex.app.common.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.gartebex.app.common.R;
import com.gartebex.app.common.bean.Referrer;
import com.gartebex.app.common.util.BaseViewHolder;
import com.gartebex.app.common.util.GlideTool;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;

public class ShareListAdapter extends BaseAdapter<Referrer,ShareListAdapter.ViewHolder> {
    public ShareListAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = getViewById(parent, R.layout.share_list_item);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, Referrer data, int position) {
        // A null icon falls back to the bundled default avatar. Setting it explicitly also
        // replaces any image left from a previously bound row when the holder is reused. An empty
        // but non-null string still goes to GlideTool.
        if (data.getIcon() != null) {
            GlideTool.load(getContext(), holder.userIcon, data.getIcon());
        } else {
            holder.userIcon.setImageResource(R.drawable.icon_user_header_default);
        }
        holder.userName.setText(data.getUsername());
        holder.shareTime.setText(data.getTime());
    }


    /**
     * The fields are package-private so that the binding class in the same package can assign them
     * and null them out.
     */
    class ViewHolder extends BaseViewHolder {
        @BindView(R.id.user_icon)
        QMUIRadiusImageView userIcon;
        @BindView(R.id.user_name)
        TextView userName;
        @BindView(R.id.share_time)
        TextView shareTime;
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
