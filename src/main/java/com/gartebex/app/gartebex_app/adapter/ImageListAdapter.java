/*
 * Shows the images of an EvaluationImages object as a grid of centre-cropped thumbnails and opens
 * a full preview on tap. Unlike the other adapters here it extends RecyclerView.Adapter directly.
 * The item count and each bound image come from the same URL array held in data.
 */
package com.gartebex.app.gartebex_app.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.gartebex.app.common.activity.ImagePreviewActivity;
import com.gartebex.app.common.bean.EvaluationImages;
import com.gartebex.app.common.util.BaseViewHolder;
import com.gartebex.app.gartebex_app.R;

public class ImageListAdapter extends RecyclerView.Adapter<ImageListAdapter.ViewHolder> {

    class ViewHolder extends BaseViewHolder {
        @BindView(R.id.image_view)
        ImageView imageView;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    private EvaluationImages data;
    private Context context;

    public ImageListAdapter(Context context) {
        this.context = context;
    }

    /**
     * Only stores the reference; the caller must notify the adapter afterwards for the grid to
     * refresh.
     */
    public void setData(EvaluationImages data) {
        this.data = data;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.grid_square_image, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // A tap starts ImagePreviewActivity with the whole URL array under "urls" and the tapped
        // index under "act". The position is captured when the row is bound.
        holder.itemView.setOnClickListener(view -> {
            Intent intent = new Intent(context, ImagePreviewActivity.class);
            intent.putExtra("urls", data.getUrls());
            intent.putExtra("act", position);
            context.startActivity(intent);
        });

        // Shows the loading drawable while the request runs and the error drawable if it fails,
        // cropping each image to fill the cell.
        Glide.with(context).load(data.getUrls()[position])
                .apply(new RequestOptions()
                        .placeholder(R.drawable.image_loading)
                        .error(R.drawable.icon_image_error)
                        .centerCrop())
                .into(holder.imageView);
    }

    @Override
    public int getItemCount() {
        // Reports zero rows until setData has been called, so no bind runs against a null data
        // object.
        return data == null ? 0 : data.getUrls().length;
    }
}
