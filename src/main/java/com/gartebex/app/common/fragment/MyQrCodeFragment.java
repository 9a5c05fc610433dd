package com.gartebex.app.common.fragment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.gartebex.app.common.R;
import com.gartebex.app.common.entity.User;
import com.gartebex.app.common.other.MyApplication;
import com.gartebex.app.common.util.QRCodeTool;
import com.gartebex.app.common.util.UrlSchemeTool;

import java.util.HashMap;
import java.util.Map;

/**
 * 我的二维码: the signed-in user's QR code. It encodes "<app_scheme>://user?id=N", whose "id" is
 * what a referrer scan (ScanActivity get_result) hands back to ReferrerFragment.
 */
public class MyQrCodeFragment extends BaseHeaderBarFragment {
    @BindView(R.id.user_icon)
    ImageView userIcon;
    @BindView(R.id.user_name)
    TextView userName;
    @BindView(R.id.qrcode)
    ImageView qrcode;

    @Override
    public int getContentViewId() {
        return R.layout.fragment_my_qrcode;
    }

    @Override
    public void initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.initView(inflater, container, savedInstanceState);
        setHeaderTitle("我的二维码");

        // The avatar comes from ProfileFragment as image bytes under "icon".
        byte[] icon = getArguments() == null ? null : getArguments().getByteArray("icon");
        if (icon != null) {
            userIcon.setImageBitmap(BitmapFactory.decodeByteArray(icon, 0, icon.length));
        }

        User user = MyApplication.getInstances().getUser();
        if (user == null) {
            return;
        }
        userName.setText(user.getUsername());

        Map<String, String> params = new HashMap<>();
        params.put("id", String.valueOf(user.getId()));
        String content = UrlSchemeTool.getAppUrl(getContext(), UrlSchemeTool.USER, params);
        // The size is the ImageView's layout width, so the view needs a fixed width.
        int size = qrcode.getLayoutParams().width;
        Bitmap bitmap = QRCodeTool.createQRCodeBitmap(content, size, size);
        if (bitmap != null) {
            qrcode.setImageBitmap(bitmap);
        }
    }
}
