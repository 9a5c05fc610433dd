/*
 * Collects a text review, three star ratings, an optional anonymity flag and up to four photos for
 * one order, then posts them to the evaluation service. The submit button builds a parameter map.
 * When photos are chosen, compressPhoto runs on a background thread: it compresses each photo to
 * JPEG, uploads it through ObsUtil, adds the returned URLs to the map, and then hands the map to
 * submitData on the UI thread. selectedFiles is the shared state: the album picker replaces it,
 * each clear icon removes one entry, and setImages redraws the thumbnail slots from it.
 */
package com.gartebex.app.gartebex_app.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.iarcuschin.simpleratingbar.SimpleRatingBar;
import com.gartebex.app.common.activity.BaseActivity;
import com.gartebex.app.common.bean.Result;
import com.gartebex.app.common.tool.Options;
import com.gartebex.app.common.tool.Request;
import com.gartebex.app.common.util.ObsUtil;
import com.gartebex.app.common.util.StatusBarUtil;
import com.gartebex.app.gartebex_app.R;
import com.gartebex.app.gartebex_app.service.EvaluationService;
import com.yanzhenjie.album.Album;
import com.yanzhenjie.album.AlbumConfig;
import com.yanzhenjie.album.AlbumFile;
import com.yanzhenjie.album.AlbumLoader;
import com.yanzhenjie.album.api.widget.Widget;

import id.zelory.compressor.Compressor;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

/**
 * Implements AlbumLoader so the album picker draws its thumbnails through the two load methods
 * below, which delegate to Glide.
 */
public class EvaluationAddActivity extends BaseActivity implements AlbumLoader {
    @BindView(R.id.go_back)
    ImageView goBack;
    @BindView(R.id.header_title)
    TextView headerTitle;
    @BindView(R.id.submit_door)
    Button submitDoor;
    @BindView(R.id.ratingbar_total)
    SimpleRatingBar ratingBarTotal;
    @BindView(R.id.ratingbar_environment)
    SimpleRatingBar ratingBarEnvironment;
    @BindView(R.id.ratingbar_service)
    SimpleRatingBar ratingBarService;
    @BindView(R.id.evaluate_content)
    EditText evaluateContent;
    @BindView(R.id.image_options)
    LinearLayout imageOptions;
    @BindView(R.id.hide_name)
    CheckBox hideName;
    /**
     * Photos currently picked, in slot order; null until the picker first returns, and entry i is
     * shown in the i-th slot of imageOptions.
     */
    private ArrayList<AlbumFile> selectedFiles;
    /**
     * Tag under which the submit call is passed to addRequest in submitData.
     */
    final String TAG_SUBMIT = getRandomTag();
    /**
     * Order being reviewed, read from the "o_id" extra (0 when absent) and sent as the "id"
     * parameter.
     */
    private int orderId;

    @Override
    public void init() {
        // Album.initialize below registers this activity as the album library's loader before any
        // picker can open.
        this.orderId = getIntent().getIntExtra("o_id", 0);
        //设置相册
        Album.initialize(AlbumConfig.newBuilder(this)
                .setAlbumLoader(this)
                .build()
        );
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        StatusBarUtil.transparencyBar(this, R.color.blue);

        //view
        goBack.setOnClickListener(view -> finish());
        headerTitle.setText(R.string.evaluate);
        submitDoor.setOnClickListener(view -> {
            String content = this.evaluateContent.getText().toString();
            // Only an empty string is rejected; text made only of spaces passes this check.
            if (content.length() == 0) {
                this.toast(R.string.please_input_evaluation);
                return;
            }
            Map<String, Object> map = new HashMap<>();
            map.put("id", this.orderId);
            map.put("content", content);
            map.put("total", ratingBarTotal.getRating());
            map.put("environment", ratingBarEnvironment.getRating());
            map.put("service", ratingBarService.getRating());
            // The hide key is added only when checked, so an unchecked box sends no hide parameter
            // at all rather than a zero.
            if (this.hideName.isChecked()) {
                map.put("hide", "1");
            }
            // With photos, the request waits for compression and upload on a worker thread;
            // without photos it is sent at once.
            if (selectedFiles != null && selectedFiles.size() > 0) {
                this.compressPhoto(map);
            } else {
                this.submitData(map);
            }
        });

        // image
        for (int i = 0; i < this.imageOptions.getChildCount(); i++) {
            // Each child of imageOptions is a LinearLayout wrapping a RelativeLayout whose child 0
            // is the thumbnail and child 1 the clear icon; setImages relies on the same structure.
            RelativeLayout layout = (RelativeLayout) ((LinearLayout) this.imageOptions.getChildAt(i)).getChildAt(0);
            ImageView image = (ImageView) layout.getChildAt(0);
            ImageView clear = (ImageView) layout.getChildAt(1);
            // Tapping any slot opens the same multi-select picker, preloaded with the current
            // selection, so the result replaces the whole list rather than adding to it.
            image.setOnClickListener((view) -> {
                Widget widget = Widget.newDarkBuilder(EvaluationAddActivity.this)
                        .title("添加图片")
                        .statusBarColor(getColorByRes(R.color.blue))
                        .toolBarColor(getColorByRes(R.color.blue))
                        .build();
                // Allows at most four picks plus camera capture; the size and MIME filters drop
                // files over 10 * 1024 * 1024 = 10,485,760 bytes and anything other than JPEG or
                // PNG, and afterFilterVisibility(false) hides the dropped items.
                Album.image(EvaluationAddActivity.this) // Image selection.
                        .multipleChoice()
                        .widget(widget)
                        .camera(true)
                        .columnCount(3)
                        .selectCount(4)
                        .checkedList(selectedFiles)
                        .filterSize(size -> size > 10 * 1024 * 1024)
                        .filterMimeType(mimeType -> !mimeType.equals("image/jpeg") && !mimeType.equals("image/png"))
                        .afterFilterVisibility(false)
                        .onResult((result1) -> {
                            selectedFiles = result1;
                            this.setImages();
                        })
                        .start();
            });
            // Copies the loop index for the lambda. Slot i's clear icon removes entry i, which
            // moves later photos down one slot before the redraw.
            int finalI = i;
            clear.setOnClickListener((view) -> {
                selectedFiles.remove(finalI);
                this.setImages();
            });
        }
    }

    //外表图片张数发发生改变时
    private void setImages() {
        // Slots below selectedFiles.size() show a photo with its clear icon, the slot at that
        // index shows the add icon, and later slots are hidden; with two photos, slots 0 and 1
        // show photos, slot 2 the add icon, and any slot from 3 on is hidden.
        for (int i = 0; i < this.imageOptions.getChildCount(); i++) {
            RelativeLayout layout = (RelativeLayout) ((LinearLayout) this.imageOptions.getChildAt(i)).getChildAt(0);
            ImageView image = (ImageView) layout.getChildAt(0);
            ImageView clear = (ImageView) layout.getChildAt(1);
            if (i < selectedFiles.size()) {
                layout.setVisibility(View.VISIBLE);
                image.setImageURI(Uri.parse(selectedFiles.get(i).getPath()));
                clear.setVisibility(View.VISIBLE);
            } else if (i == selectedFiles.size()) {
                layout.setVisibility(View.VISIBLE);
                image.setImageResource(R.drawable.icon_add_image);
                clear.setVisibility(View.INVISIBLE);
            } else {
                // INVISIBLE rather than GONE keeps each hidden slot's space, so the visible slots
                // do not shift.
                layout.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Posts the map through EvaluationService.add with a loading indicator while the call runs.
     */
    private void submitData(Map<String, Object> map) {
        new Request(this, "评价") {
            @Override
            public void onSuccess(Object data, int code, String msg) {
                // Only code 200 counts as success; any other code shows the server's message and
                // keeps the screen open.
                if (code == 200) {
                    // Echoes the caller's "position" extra back in the result when one was passed;
                    // the result code is 1 either way, with a null intent when there is no
                    // position.
                    int position = getIntent().getIntExtra("position", -1);
                    Intent intent = null;
                    if (position != -1) {
                        intent = new Intent().putExtra("position", position);
                    }
                    EvaluationAddActivity.this.setResult(1, intent);

                    // The screen closes from the success dialog's callback rather than straight
                    // after setResult.
                    EvaluationAddActivity.this.success("评价成功", dialog -> {
                        EvaluationAddActivity.this.finish();
                    });
                } else {
                    EvaluationAddActivity.this.error(msg);
                }
            }

            @Override
            public Call<Result> getRequest() {
                // The call is registered under TAG_SUBMIT before it is returned for execution.
                Call<Result> call = EvaluationAddActivity.this.getTokenService(EvaluationService.class).add(map);
                EvaluationAddActivity.this.addRequest(call, TAG_SUBMIT);
                return call;
            }
        }.options(new Options().showLoading().dataNullable()).execute();
    }

    private void compressPhoto(Map<String, Object> map) {
        // Runs on a new thread because compression and upload block; every view change is posted
        // back with runOnUiThread.
        new Thread(() -> {
            EvaluationAddActivity.this.runOnUiThread(() -> {
                EvaluationAddActivity.this.loading(R.string.disposing_image);
            });
            //整理图片
            List<File> files = null;
            for (int i = 0; i < selectedFiles.size(); i++) {
                File imageFile = new File(selectedFiles.get(i).getPath());
                try {
                    // Each photo is re-encoded as JPEG at quality 50. A failure reports the
                    // 1-based photo number (index 2 is shown as photo 3) and abandons the whole
                    // submission.
                    imageFile = new Compressor(EvaluationAddActivity.this)
                            .setQuality(50)
                            .setCompressFormat(Bitmap.CompressFormat.JPEG)
                            .compressToFile(imageFile);
                } catch (Exception e) {
                    int finalI = i;
                    EvaluationAddActivity.this.runOnUiThread(() -> {
                        EvaluationAddActivity.this.error("第" + (finalI + 1) + "张图片无效请重新选择");
                    });
                    return;
                }
                // The list is created on the first successful compression.
                if (files == null) {
                    files = new ArrayList<>();
                }
                files.add(imageFile);
            }

            //上传图片
            EvaluationAddActivity.this.runOnUiThread(() -> {
                EvaluationAddActivity.this.loading(R.string.uploading_image);
            });
            List<String> vals = new ArrayList<>();
            for (File file : files) {
                // Uploads run one at a time in selection order; the first error shows its message
                // and returns, so no submission is made.
                ObsUtil.Result result = ObsUtil.uploadFile(file, null);
                String errorMessage = result.getErrorMessage();
                if (errorMessage == null) {
                    vals.add(result.getUrl());
                } else {
                    EvaluationAddActivity.this.runOnUiThread(() -> {
                        EvaluationAddActivity.this.error(result.getErrorMessage());
                    });
                    return;
                }
            }
            //拼接图片key value
            for (int i = 0; i < vals.size(); i++) {
                // Keys use array-style names: three URLs become imgs[0], imgs[1] and imgs[2], in
                // selection order.
                map.put(String.format("%s[%s]", "imgs", i), vals.get(i));
            }
            // 保存数据
            EvaluationAddActivity.this.runOnUiThread(() -> {
                // submitData is posted to the UI thread, like every other view change from this
                // worker.
                EvaluationAddActivity.this.submitData(map);
            });
        }).start();
    }

    @Override
    public void load(ImageView imageView, AlbumFile albumFile) {
        // Album files are drawn from their local path through the String overload.
        load(imageView, albumFile.getPath());
    }

    @Override
    public void load(ImageView imageView, String url) {
        // Glide shows a loading placeholder until the image is ready and an error icon if it
        // cannot be loaded.
        Glide.with(imageView.getContext())
                .load(url)
                .apply(new RequestOptions()
                        .placeholder(R.drawable.image_loading)
                        .error(R.drawable.icon_image_error))
                .into(imageView);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_evaluation_add;
    }
}
