/*
 * Settings screen fragment showing the app logo, name and installed version. It offers entries to
 * check for updates, open two web pages, open the dialer and push a QR download fragment. init
 * takes the host activity, which must be a SettingsActivity. initView fills the header views and
 * wires the click listeners. loadData asks the server for the current version and shows the status
 * label when that name differs from the installed one. The installed version name read in initView
 * is what loadData compares against.
 */
package com.gartebex.app.gartebex_app.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.gartebex.app.common.bean.Result;
import com.gartebex.app.common.entity.Version;
import com.gartebex.app.common.fragment.BaseHeaderBarFragment;
import com.gartebex.app.common.fragment.ScanDownLoadFragment;
import com.gartebex.app.common.service.AppService;
import com.gartebex.app.common.tool.Options;
import com.gartebex.app.common.tool.Request;
import com.gartebex.app.common.tool.RequestTool;
import com.gartebex.app.common.util.VersionTool;
import com.gartebex.app.common.util.WebViewTool;
import com.gartebex.app.gartebex_app.R;
import com.gartebex.app.gartebex_app.activity.SettingsActivity;

import retrofit2.Call;

public class AboutFragment extends BaseHeaderBarFragment {

    @BindView(R.id.check_version_door)
    LinearLayout checkVersionDoor;
    @BindView(R.id.company_website_door)
    LinearLayout companyWebsiteDoor;
    @BindView(R.id.agreement_door)
    LinearLayout agreementDoor;
    @BindView(R.id.tel_door)
    LinearLayout telDoor;
    @BindView(R.id.qrcode_door)
    LinearLayout qrcodeDoor;
    @BindView(R.id.version_name)
    TextView textVersionName;
    @BindView(R.id.version_status)
    TextView versionStatus;
    @BindView(R.id.app_logo)
    ImageView appLogo;
    @BindView(R.id.app_name)
    TextView appName;

    private VersionTool versionTool;
    private String versionName = null;
    private SettingsActivity activity;
    /**
     * Tag under which the version request is registered with addRequest.
     */
    private final String DATA_TAG = getRandomTag();

    @Override
    public void init() {
        // The cast throws ClassCastException if the fragment is hosted anywhere but a
        // SettingsActivity, and the click handlers below rely on it.
        activity = (SettingsActivity) getActivity();
    }

    @Override
    public void initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.initView(inflater, container, savedInstanceState);
        appLogo.setImageResource(R.drawable.icon_app);
        appName.setText(R.string.app_name);
        versionName = VersionTool.getVersionName(getContext());
        // When the version name can't be read, the label keeps its layout default, and versionName
        // stays null for the comparison in loadData.
        if (versionName != null)
            textVersionName.setText(versionName);
        checkVersionDoor.setOnClickListener(v -> {
            // VersionTool is created on the first tap and reused on later taps.
            if (versionTool == null)
                versionTool = new VersionTool(getContext());
            versionTool.show().checkNewVersion();
        });
        companyWebsiteDoor.setOnClickListener(v -> WebViewTool.open(activity, "https://www.company.example"));
        agreementDoor.setOnClickListener(view -> WebViewTool.open(activity, "https://h5.company.example/agreement/"));
        telDoor.setOnClickListener(view -> {
            // ACTION_DIAL only opens the dialer with the number filled in. It does not place the
            // call.
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:01234567890"));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        });
        // The download QR screen is pushed through the host activity.
        qrcodeDoor.setOnClickListener(view -> activity.addFragment(new ScanDownLoadFragment()));
    }

    @Override
    public void loadData() {
        new Request<Version>(getContext(), "检查更新") {
            @Override
            public void onSuccess(Version data, int code, String msg) {
                // dataNullable lets a null body reach onSuccess, and it is ignored here. If
                // versionName is null, any non-null server name counts as different and the label
                // is shown.
                if (data != null && !data.getName().equals(versionName)) {
                    versionStatus.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public Call<Result<Version>> getRequest() {
                // The installed version name is read again here and sent as the first argument.
                // The second argument is left null.
                final Call<Result<Version>> call = RequestTool.create(AppService.class).getVersion(VersionTool.getVersionName(AboutFragment.this.getContext()), null);
                addRequest(call, DATA_TAG);
                return call;
            }
        }.options(new Options().dataNullable()).execute();
    }

    @Override
    public int getContentViewId() {
        return R.layout.fragment_about;
    }

    @Override
    public int getHeaderTitle() {
        return R.string.about_gartebex;
    }
}
