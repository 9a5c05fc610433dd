/*
 * Shows the user's referrer and lets them bind one by scanning. loadData asks the service for the
 * current referrer with a null id. If one comes back, it is shown and the add controls are hidden.
 * Otherwise the scan button starts a scan, and the scanned id is stored in referrerId, looked up
 * through getReferrerData and shown with the submit button still visible. Submit then sends that
 * id through addReferrer, which hides the same controls on code 200.
 */
package com.gartebex.app.common.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.gartebex.app.common.R;
import com.gartebex.app.common.bean.ReferrerResult;
import com.gartebex.app.common.bean.Result;
import com.gartebex.app.common.service.UserService;
import com.gartebex.app.common.tool.Options;
import com.gartebex.app.common.tool.Request;
import com.gartebex.app.common.util.GlideTool;
import com.gartebex.app.common.util.ScanUtil;

import java.util.Map;

import retrofit2.Call;

public class ReferrerFragment extends BaseHeaderBarFragment {
    @BindView(R.id.referrer_icon)
    ImageView referrerIcon;
    @BindView(R.id.referrer_sex)
    ImageView referrerSex;
    @BindView(R.id.referrer_name)
    TextView referrerName;
    @BindView(R.id.add_referrer_info)
    TextView addReferrerInfo;
    @BindView(R.id.submit_door)
    Button submitDoor;
    @BindView(R.id.scan_door)
    Button scanDoor;
    /**
     * Each tag is a separate random string. The two lookups, loadData and getReferrerData, both
     * register their calls under TAG_GET_DATA, while the add call uses ADD_REFERRER.
     */
    private final String TAG_GET_DATA = getRandomTag();
    private final String ADD_REFERRER = getRandomTag();
    /**
     * Id from the last scan result. It stays 0 until onActivityResult parses one, and it is the
     * value addReferrer sends.
     */
    private int referrerId;

    @Override
    public int getHeaderTitle() {
        return R.string.my_referrer_user;
    }

    @Override
    public int getContentViewId() {
        return R.layout.fragment_referrer;
    }

    @Override
    public void initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.initView(inflater, container, savedInstanceState);
        // The scan result comes back through onActivityResult below.
        scanDoor.setOnClickListener(v -> ScanUtil.startScan(ReferrerFragment.this, true));
        submitDoor.setOnClickListener(v -> addReferrer());
    }

    @Override
    public void loadData() {
        new Request<ReferrerResult>(getContext(), "获取推荐人信息") {
            @Override
            public void onSuccess(ReferrerResult data, int code, String message) {
                // A null result means nothing is shown, so the layout's add controls stay as they
                // are.
                if (data != null) {
                    // true marks an existing referrer as final, so the submit row and the hint are
                    // hidden.
                    setReferrerData(data, true);
                }
            }

            @Override
            public Call<Result<ReferrerResult>> getRequest() {
                Call<Result<ReferrerResult>> call = getTokenService(UserService.class).getReferrerInfoById(null);
                addRequest(call, TAG_GET_DATA);
                return call;
            }
        }.options(new Options().showLoading().dataNullable()).execute();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //如果是来自扫一扫的
        if (requestCode == 1 && resultCode == 1) {
            // The button is relabelled so a second scan can replace the first id.
            scanDoor.setText("重新扫描");
            Map<String, String> map = (Map<String, String>) data.getSerializableExtra("result");
            if (map != null) {
                referrerId = Integer.parseInt(map.get("id"));
                getReferrerData();
            }
        }
    }

    /**
     * 根据ID获取推荐人信息
     */
    private void getReferrerData() {
        new Request<ReferrerResult>(getContext(), "获取用户信息") {
            @Override
            public void onSuccess(ReferrerResult data, int code, String msg) {
                // Any code other than 200 only toasts the server message and leaves the displayed
                // referrer as it was.
                if (code == 200) {
                    // false keeps the submit button visible, so the scanned person can still be
                    // confirmed through addReferrer.
                    ReferrerFragment.this.setReferrerData(data, false);
                } else {
                    toast(msg);
                }
            }

            @Override
            public Call<Result<ReferrerResult>> getRequest() {
                Call<Result<ReferrerResult>> call = getTokenService(UserService.class).getReferrerInfoById(String.valueOf(ReferrerFragment.this.referrerId));
                addRequest(call, TAG_GET_DATA);
                return call;
            }
        }.options(new Options().showLoading()).execute();
    }

    private void setReferrerData(ReferrerResult data, boolean finished) {
        referrerName.setText(data.getUsername());
        referrerSex.setVisibility(View.VISIBLE);
        // Sex 1 picks the boy icon. Any other value, 0 or 2 for example, picks the girl icon.
        referrerSex.setImageResource(data.getSex() == 1 ? R.drawable.icon_boy : R.drawable.icon_girl);
        submitDoor.setVisibility(View.VISIBLE);
        GlideTool.load(getContext(), referrerIcon, data.getIcon());
        // Hiding the submit button's parent removes the whole submit row, not just the button.
        if (finished) {
            ((View)submitDoor.getParent()).setVisibility(View.GONE);
            addReferrerInfo.setVisibility(View.GONE);
        }
    }

    private void addReferrer() {
        new Request<Integer>(getContext(), "添加推荐人") {
            @Override
            public void onSuccess(Integer data, int code, String msg) {
                // After a successful add, the same views are hidden as in the finished case of
                // setReferrerData, so this screen offers no second submit.
                if (code == 200) {
                    success("添加成功");
                    ((View)submitDoor.getParent()).setVisibility(View.GONE);
                    addReferrerInfo.setVisibility(View.GONE);
                } else {
                    error(msg);
                }
            }

            @Override
            public Call<Result<Integer>> getRequest() {
                Call<Result<Integer>> call = getTokenService(UserService.class).addReferrer(referrerId);
                addRequest(call, ADD_REFERRER);
                return call;
            }
        }.options(new Options().showLoading().dataNullable()).execute();
    }
}
