/*
 * Scans QR codes with the camera or from an album image and acts on the decoded text. With the
 * GET_RESULT extra set, the text's query parameters go back to the caller as a map. Otherwise,
 * text that uses the app's own scheme and resolves to an activity is opened, and anything else
 * appears in a result panel with a scan-again button. Camera permission is requested only on the
 * first resume and the camera stops in onStop. A dark-scene tip is added to or removed from the
 * scan box text as brightness changes.
 */
package com.gartebex.app.common.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.bingoogolapple.qrcode.zxing.ZXingView;

import com.gartebex.app.common.R;
import com.gartebex.app.common.util.ImageTool;
import com.gartebex.app.common.util.PermissionTool;
import com.gartebex.app.common.util.SoundUtil;
import com.gartebex.app.common.util.StatusBarUtil;
import com.gartebex.app.common.util.UrlSchemeTool;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class ScanActivity extends BaseActivity implements QRCodeView.Delegate {

    @BindView(R.id.zxingview)
    ZXingView zxingView;
    @BindView(R.id.go_back)
    ImageView goBack;
    @BindView(R.id.header_title)
    TextView headerTitle;
    @BindView(R.id.flashlight)
    ImageView flashlight;
    @BindView(R.id.menu_text)
    TextView menuText;
    private boolean isOpenFlashLight = false;
    @BindView(R.id.scan_result)
    LinearLayout scanResult;
    @BindView(R.id.scan_result_text)
    TextView scanResultText;
    @BindView(R.id.scan_again)
    Button scanAgain;
    public static final String GET_RESULT = "get_result";
    public static final String RESULT = "result";
    /**
     * When true, a scan returns its query map to the caller instead of opening or showing the
     * text.
     */
    private boolean getResult = false;

    @Override
    public int getLayoutId() {
        return R.layout.activity_scan;
    }

    @Override
    public void init() {
        super.init();
        getResult = getIntent().getBooleanExtra(GET_RESULT, false);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The delegate is set on every start so that scan and camera callbacks reach this screen.
        zxingView.setDelegate(this);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        StatusBarUtil.setBackWhiteFontBlack(this);
        headerTitle.setText(R.string.saoyisao);
        menuText.setText(R.string.album);
        goBack.setOnClickListener((v) -> {
            finish();
        });
        menuText.setOnClickListener((v) -> {
            ImageTool.getImageFromAlbum(this);
        });
        flashlight.setOnClickListener((v) -> {
            if (!isOpenFlashLight) {
                zxingView.openFlashlight();
                flashlight.setImageResource(R.drawable.icon_flash_on);
            } else {
                zxingView.closeFlashlight();
                flashlight.setImageResource(R.drawable.icon_flash_off);
            }
            isOpenFlashLight = !isOpenFlashLight;
        });
        scanAgain.setOnClickListener((v) -> {
            // Hides the result panel and resumes spotting; showResult had stopped spotting and
            // hidden the flashlight.
            scanResult.setVisibility(View.INVISIBLE);
            zxingView.startSpotAndShowRect();
            flashlight.setVisibility(View.VISIBLE);
        });

    }

    @Override
    public void onScanQRCodeSuccess(String result) {
        // The sound plays before the null check, so a null result still makes the sound but is
        // otherwise ignored.
        SoundUtil.playSound(this, R.raw.sound_scan_success);
        if(result == null)return;
        if (getResult) {
            Map<String, String> map = UrlSchemeTool.getQueryMap(result);
            Intent intent = new Intent();
            intent.putExtra(RESULT, (Serializable) map);
            // Result code 1 is Activity.RESULT_FIRST_USER; the map travels under the RESULT key.
            setResult(1, intent);
            finish();
            return;
        }
        String[] scheme = result.split("://");
        if (scheme.length > 1 && scheme[0].equals(getString(R.string.app_scheme))) {
            // The link opens only when some activity resolves it, so a link with the app's scheme
            // that nothing handles is shown as text instead.
            if (isSchemeValid(result)) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(result));
                startActivity(intent);
                finish();
                return;
            }
        }
        showResult(result);
    }

    private void showResult(String result) {
        flashlight.setVisibility(View.INVISIBLE);
        scanResultText.setText(result);
        scanResult.setVisibility(View.VISIBLE);
        // Spotting stays stopped while the panel is shown, until scan again restarts it.
        zxingView.stopSpotAndHiddenRect();
    }

    private boolean isSchemeValid(String scheme) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(scheme));
        List<ResolveInfo> list = getPackageManager().queryIntentActivities(intent,
                PackageManager.GET_RESOLVED_FILTER);
        // A null or empty match list means nothing can open the link.
        return !(list == null || list.size() == 0);
    }

    @Override
    public void onCameraAmbientBrightnessChanged(boolean isDark) {
        String tipText = zxingView.getScanBoxView().getTipText();
        String ambientBrightnessTip = "\n环境过暗，请打开闪光灯";
        if (isDark) {
            // The contains check keeps repeated dark callbacks from appending the tip twice.
            if (!tipText.contains(ambientBrightnessTip)) {
                zxingView.getScanBoxView().setTipText(tipText + ambientBrightnessTip);
            }
        } else {
            if (tipText.contains(ambientBrightnessTip)) {
                // Cuts the text where the tip starts, which also drops anything placed after it.
                tipText = tipText.substring(0, tipText.indexOf(ambientBrightnessTip));
                zxingView.getScanBoxView().setTipText(tipText);
            }
        }
    }

    @Override
    public void onScanQRCodeOpenCameraError() {
        toast("打开相机失败");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return with request code 1 is decoded; the decode result arrives
        // through the same delegate callbacks as a camera scan.
        if (resultCode == RESULT_OK && requestCode == 1) {
            String path = ImageTool.getAbsoluteImagePath(this, data.getData());
            zxingView.decodeQRCode(path);
        }
    }

    @Override
    protected void onStop() {
        // Releases the camera whenever the screen stops; onResume starts spotting again.
        zxingView.stopCamera();
        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first resume asks for camera permission and starts spotting only once it is granted;
        // setFirstLoadData(false) makes later resumes start spotting directly.
        if (isFirstLoadData()) {
            PermissionTool.requestPermission(this, new PermissionTool.PermissionQuestListener() {
                @Override
                public void onGranted() {
                    zxingView.startSpotAndShowRect();
                }

                @Override
                public void onDenied(List<String> deniedPermissions) {
                    toast("权限不足，无法启动相机");
                }

                @Override
                public String onAlwaysDeniedData() {
                    return "我们需要获得相机权限，是否前往设置？";
                }
            }, Manifest.permission.CAMERA);
            setFirstLoadData(false);
        } else {
            zxingView.startSpotAndShowRect();
        }
    }

    @Override
    public void onDestroy() {
        // Lets the scanning view release its resources before the activity is torn down.
        zxingView.onDestroy();
        super.onDestroy();
    }
}
