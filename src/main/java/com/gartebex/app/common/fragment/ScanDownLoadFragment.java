/*
 * Shows a QR code for a download address of one of two app variants, chosen by the isApp flag.
 * init sets isApp from AppUtil.isApp, and initView writes the matching caption. A header text
 * button flips isApp, relabels itself, rewrites the caption and calls loadData. loadData shows a
 * placeholder, then either a bitmap already cached for the current variant or the result of a
 * request for the address, which createQrCode encodes and caches. Each variant's bitmap is built
 * at most once per fragment instance.
 */
package com.gartebex.app.common.fragment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import cn.bingoogolapple.qrcode.zxing.QRCodeEncoder;

import com.gartebex.app.common.R;
import com.gartebex.app.common.bean.Result;
import com.gartebex.app.common.service.AppService;
import com.gartebex.app.common.tool.HeaderBarTool;
import com.gartebex.app.common.tool.Request;
import com.gartebex.app.common.util.AppUtil;

import retrofit2.Call;

public class ScanDownLoadFragment extends BaseHeaderBarFragment {
    @BindView(R.id.qrcode)
    ImageView qrcode;
    @BindView(R.id.qrcode_type)
    TextView qrcodeType;

    private TextView menuIcon;
    /**
     * Selects the variant. Switching it changes the header label, the caption, the requested
     * address, the logo and the cache slot used.
     */
    private boolean isApp = true;
    /**
     * One cached QR bitmap per variant. A null value means that variant's code has not been built
     * yet.
     */
    private Bitmap userQrcode, shopQrcode;

    @Override
    public int getContentViewId() {
        return R.layout.fragment_scan_download;
    }

    @Override
    public int getHeaderTitle() {
        return R.string.scan_download;
    }

    @Override
    public TextView getHeaderTextButton() {
        // Each click inverts isApp and then repeats the same label choice, so the label always
        // matches the current variant's mapping.
        menuIcon = HeaderBarTool.getTextButton(getContext(), isApp ? R.string.app_shop : R.string.app_user,
            R.color.white, view -> {
                isApp = !isApp;
                menuIcon.setText(isApp ? R.string.app_shop : R.string.app_user);
                refreshType();
                loadData();
            });
        return menuIcon;
    }

    @Override
    public void init() {
        super.init();
        isApp = AppUtil.isApp(getContext());
    }

    @Override
    public void initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.initView(inflater, container, savedInstanceState);
        refreshType();
    }

    private void refreshType() {
        qrcodeType.setText(isApp ? "示例应用用户端" : "示例应用商户端");
    }

    @Override
    public void loadData() {
        // The placeholder is set first, so an uncached variant shows it while the request is
        // running.
        qrcode.setImageResource(R.drawable.image_loading);
        if ((isApp && userQrcode != null) || (!isApp && shopQrcode != null)) {
            qrcode.setImageBitmap(isApp ? userQrcode : shopQrcode);
            return;
        }
        // Captures the variant at request time. A reply that arrives after the user has switched
        // variants is dropped instead of being drawn under the wrong caption.
        final boolean requestIsApp = isApp;
        new Request<String>(getContext(), "获取下载地址") {
            @Override
            public void onSuccess(String data, int code, String msg) {
                if (requestIsApp == isApp) {
                    createQrCode(data);
                }
            }

            @Override
            public Call<Result<String>> getRequest() {
                // The user variant sends null as the argument, and the other variant sends "1".
                return getService(AppService.class).getDownloadUrl(requestIsApp ? null : "1");
            }
        }.execute();
    }

    private void createQrCode(String content) {
        Bitmap logoBitmap = BitmapFactory.decodeResource(getContext().getResources(),
            isApp ? R.drawable.ic_launcher_app : R.drawable.ic_launcher_shop);
        // The ImageView's layout width is used as the bitmap's side length, so that width must be
        // a concrete size rather than a match or wrap constant. The variant's launcher icon is
        // placed in the centre of the code.
        Bitmap qrBitmap = QRCodeEncoder.syncEncodeQRCode(content, qrcode.getLayoutParams().width,
            ContextCompat.getColor(getContext(), R.color.black), logoBitmap);
        // The bitmap is stored under the variant that is current now. This equals requestIsApp,
        // because onSuccess only calls this method when the two match.
        if (isApp) {
            userQrcode = qrBitmap;
        } else {
            shopQrcode = qrBitmap;
        }
        qrcode.setImageBitmap(qrBitmap);
    }
}
