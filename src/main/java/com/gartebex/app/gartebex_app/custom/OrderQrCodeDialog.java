/*
 * Shows a QR code for one order and lets the user share it as an image. onCreate builds an app URL
 * with the order id, encodes it with the logo on a background thread, then updates the views on
 * the activity's UI thread. Success shows the image and an enabled share action; failure shows an
 * error image and a disabled action. onScanSuccess shows an overlay whose back action restores the
 * share action. The share action is built once, on first use, around the encoded bitmap.
 */
package com.gartebex.app.gartebex_app.custom;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.bingoogolapple.qrcode.zxing.QRCodeEncoder;

import com.gartebex.app.common.util.Notify;
import com.gartebex.app.common.util.UrlSchemeTool;
import com.gartebex.app.gartebex_app.R;
import com.gartebex.app.gartebex_app.activity.OrderDetailsActivity;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.util.HashMap;

public class OrderQrCodeDialog extends Dialog {
    /**
     * Size passed to QRCodeEncoder for the square code.
     */
    private final int QRCODE_SIZE = 300;
    /**
     * Null until the encode thread stores its result; updateQrCodeDialog treats null as a failed
     * encode.
     */
    private Bitmap qrCodeImage = null;
    @BindView(R.id.qrcode)
    ImageView qrcode;
    @BindView(R.id.scan_success)
    ImageView scanSuccess;
    @BindView(R.id.bottom_action)
    TextView bottomAction;
    @BindView(R.id.image_error)
    TextView imageError;
    private OrderDetailsActivity activity;
    private int orderId;
    private ShareAction shareAction;

    public OrderQrCodeDialog(OrderDetailsActivity context, int orderId) {
        super(context, R.style.MyDialog);
        this.activity = context;
        this.orderId = orderId;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_order_qrcode);
        ButterKnife.bind(this);
        createOrderQrCodeBitmap();
    }

    public void onScanSuccess() {
        ((View) scanSuccess.getParent()).setVisibility(View.VISIBLE);
        bottomAction.setText(R.string.back);
        // The back click restores the share label and hides the overlay, then rebinds the button
        // so that the next click shares.
        bottomAction.setOnClickListener(v -> {
            bottomAction.setText(R.string.share_to_friend);
            ((View) scanSuccess.getParent()).setVisibility(View.INVISIBLE);
            bottomAction.setOnClickListener(v1 -> share());
        });
    }

    private void share() {
        // The share callbacks toast through the activity, since this dialog is already dismissed
        // by then.
        dismiss();
        // Built once and reused on later shares, so it keeps the bitmap captured the first time.
        if (shareAction == null) {
            SHARE_MEDIA[] displaylist = new SHARE_MEDIA[]{SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.SINA};
            UMShareListener umShareListener = new UMShareListener() {
                @Override
                public void onStart(SHARE_MEDIA share_media) {
                }

                @Override
                public void onResult(SHARE_MEDIA platform) {

                    Notify.toast(activity, "分享成功");
                }

                @Override
                public void onError(SHARE_MEDIA platform, Throwable t) {
                    Notify.toast(activity, "分享失败,原因:" + t.getMessage());
                }

                @Override
                public void onCancel(SHARE_MEDIA platform) {
                    Notify.toast(activity, "您取消了分享");
                }
            };

            shareAction = new ShareAction(activity).withMedia(new UMImage(getContext(), qrCodeImage))
                    .setDisplayList(displaylist)
                    .setCallback(umShareListener);
        }
        shareAction.open();
    }

    //创建订单二维码
    private void createOrderQrCodeBitmap() {
        HashMap<String, String> param = new HashMap<>();
        param.put("id", String.valueOf(orderId));
        String qrCodeContent = UrlSchemeTool.getAppUrl(getContext(), "order", param);
        Bitmap logo = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.icon_logo);
        // Encoding runs off the main thread, and the result goes back through runOnUiThread
        // because views may be touched only there.
        new Thread(() -> {
            qrCodeImage = QRCodeEncoder.syncEncodeQRCode(qrCodeContent, QRCODE_SIZE, ContextCompat.getColor(getContext(), R.color.black), logo);
            activity.runOnUiThread(this::updateQrCodeDialog);
        }).start();
    }

    private void updateQrCodeDialog() {
        if (qrCodeImage != null) {
            qrcode.setImageBitmap(qrCodeImage);
            if (imageError.getVisibility() == View.VISIBLE) {
                imageError.setVisibility(View.GONE);
            }
            bottomAction.setTextColor(ContextCompat.getColor(getContext(), R.color.blue));
            bottomAction.setEnabled(true);
            // Success enables the action, turns it blue and wires it to share.
            bottomAction.setOnClickListener((v) -> share());
        } else {
            qrcode.setImageResource(R.drawable.icon_image_error);
            imageError.setVisibility(View.VISIBLE);
            bottomAction.setTextColor(ContextCompat.getColor(getContext(), R.color.lightGray));
            bottomAction.setEnabled(false);
        }
    }

}
