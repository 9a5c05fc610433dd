/*
 * Shows the signed-in user's profile from the application's cached User and UserProfile. It lets
 * the user copy the username, open the credit screen, read the rating rules, open QR-code and edit
 * fragments from header buttons, and change the avatar. An avatar change runs as a chain: a picker
 * dialog starts an album or camera request, and onActivityResult sends the picture to cropping.
 * saveIcon then writes the cropped bitmap to a temp file and uploads it on a worker thread, and
 * uploadIconFile tells the server the new URL before updating the cached profile, its database row
 * and the image. The static hasChanged flag lets other screens ask for a reload the next time this
 * fragment is shown.
 */
package com.gartebex.app.common.fragment;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.iarcuschin.simpleratingbar.SimpleRatingBar;
import com.gartebex.app.common.R;
import com.gartebex.app.common.activity.BaseHeaderBarActivity;
import com.gartebex.app.common.activity.CreditActivity;
import com.gartebex.app.common.activity.ProfileActivity;
import com.gartebex.app.common.bean.Result;
import com.gartebex.app.common.custom.MyDialog;
import com.gartebex.app.common.entity.User;
import com.gartebex.app.common.entity.UserProfile;
import com.gartebex.app.common.other.MyApplication;
import com.gartebex.app.common.service.UserService;
import com.gartebex.app.common.tool.Options;
import com.gartebex.app.common.tool.Request;
import com.gartebex.app.common.util.GlideTool;
import com.gartebex.app.common.util.ImageTool;
import com.gartebex.app.common.util.ObsUtil;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;
import com.qmuiteam.qmui.widget.popup.QMUIPopup;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

import retrofit2.Call;

/**
 * 个人中心界面
 */
public class ProfileFragment extends BaseHeaderBarFragment {
    /** 个人信息是否已修改，为true时重新显示时会刷新数据 */
    public static boolean hasChanged = false;
    /**
     * Host activity, cast in init; used for header buttons, fragment navigation, the clipboard
     * service and the result code.
     */
    private ProfileActivity activity;
    /**
     * Random tag under which the icon-update call is registered with addRequest.
     */
    private final String TAG_UPLOAD = getRandomTag();

    @Override
    public int getContentViewId() {
        return R.layout.fragment_profile;
    }

    @Override
    public void init() {
        // A host that is not a ProfileActivity makes this cast throw ClassCastException.
        activity = (ProfileActivity) getActivity();
    }

    // 头像选择列表弹窗
    private MyDialog bottomDialog;

    @BindView(R.id.header_icon_door)
    QMUIRadiusImageView headerIconDoor;
    @BindView(R.id.user_name)
    TextView usernameText;
    @BindView(R.id.user_sex)
    TextView userSex;
    @BindView(R.id.user_birthday)
    TextView userBirthday;
    @BindView(R.id.user_address)
    TextView userAddress;
    @BindView(R.id.user_description)
    TextView userDescription;
    @BindView(R.id.copy_door)
    ImageView copyDoor;
    @BindView(R.id.user_level)
    SimpleRatingBar userLevel;
    @BindView(R.id.start_info_door)
    ImageView startInfoDoor;


    @BindView(R.id.credit_door)
    LinearLayout creditDoor;

    @Override
    public void initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.initView(inflater, container, savedInstanceState);
        setHeaderMenu();
        // 修改头像入口
        headerIconDoor.setOnClickListener(v -> {
            // The picker dialog is inflated and built on the first tap only and reused afterwards;
            // each of its two rows dismisses it before starting the album or camera request, whose
            // result comes back through onActivityResult.
            if (bottomDialog == null) {
                View iconSelect = getLayoutInflater().inflate(R.layout.header_icon_type_select, null);
                //从图库选择
                ((LinearLayout) iconSelect.findViewById(R.id.choose_from_gallery)).setOnClickListener(v2 -> {
                    bottomDialog.dismiss();
                    ImageTool.getImageFromAlbum(this);
                });
                //拍照选择
                ((LinearLayout) iconSelect.findViewById(R.id.take_picture)).setOnClickListener(v2 -> {
                    bottomDialog.dismiss();
                    ImageTool.takePhoto(this, ImageTool.APP);
                });
                bottomDialog = new MyDialog(getContext(), iconSelect, Gravity.BOTTOM, -1, -2);
            }
            bottomDialog.show();
        });

        // Copies the username as currently displayed in usernameText, with a null clip label, so
        // it reflects the last loadData.
        copyDoor.setOnClickListener(v -> {
            //获取剪贴板管理器：
            ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);

            // 创建普通字符型ClipData
            ClipData mClipData = ClipData.newPlainText(null, usernameText.getText().toString());

            // 将ClipData内容放到系统剪贴板里。
            cm.setPrimaryClip(mClipData);
            toast("用户名已复制");
        });

        // 升级说明弹窗
        startInfoDoor.setOnClickListener(v -> {
            // Built once on the first tap and reused: a text view 250dp wide with 20dp padding and
            // 4dp extra line spacing, holding the rating rules.
            if (startInfoPopup == null) {
                startInfoPopup = new QMUIPopup(getContext(), 2);
                TextView infoTV = new TextView(getContext());
                infoTV.setLayoutParams(startInfoPopup.generateLayoutParam(QMUIDisplayHelper.dp2px(getContext(), 250), ViewGroup.LayoutParams.WRAP_CONTENT));
                infoTV.setLineSpacing(QMUIDisplayHelper.dp2px(getContext(), 4), 1f);
                int padding = QMUIDisplayHelper.dp2px(getContext(), 20);
                infoTV.setPadding(padding, padding, padding, padding);
                infoTV.setText("评级标准：每月消费总金额*每月消费总次数*结算时信用度比例（信用度满分*2）=评级积分。评分高低决定下月等级。");
                infoTV.setTextColor(getColorByRes(R.color.lightGray));
                startInfoPopup.setContentView(infoTV);
            }
            startInfoPopup.show(startInfoDoor);
        });
        
        /* 个人信用度入口 */
        creditDoor.setOnClickListener(v -> startActivity(new Intent(activity, CreditActivity.class)));

    }

    /**
     * 设置header菜单
     */
    private void setHeaderMenu() {
        // The QR button turns whatever drawable the avatar view shows at that moment into a
        // bitmap, compresses it as PNG at quality 100 and passes the bytes to MyQrCodeFragment
        // under the key "icon".
        activity.addHeaderImageButton(R.drawable.icon_qrcode, BaseHeaderBarActivity.HEADER_ALIGN.END, v -> {
            MyQrCodeFragment qrCodeFragment = new MyQrCodeFragment();
            Bundle bundle = new Bundle();
            Bitmap icon = ImageTool.drawableToBitmap(headerIconDoor.getDrawable());
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            icon.compress(Bitmap.CompressFormat.PNG, 100, output);
            bundle.putByteArray("icon", output.toByteArray());
            qrCodeFragment.setArguments(bundle);
            activity.addFragment(qrCodeFragment);
        });
        // The settings button opens ProfileEditFragment in the same activity.
        activity.addHeaderImageButton(R.drawable.icon_settings_light, BaseHeaderBarActivity.HEADER_ALIGN.END, v -> activity.addFragment(new ProfileEditFragment()));
    }

    @Override
    public void loadData() {
        // Reads from the application-wide cache rather than the server, so the screen shows
        // whatever was last stored there.
        User user = MyApplication.getInstances().getUser();
        UserProfile userProfile = MyApplication.getInstances().getUserProfile();
        // With a null icon the view keeps its current image.
        if (userProfile.getIcon() != null)
            GlideTool.load(getContext(), headerIconDoor, userProfile.getIcon());
        usernameText.setText(user.getUsername());
        // The rating bar shows level + 1, so level 0 shows one star and level 2 shows three.
        userLevel.setRating(userProfile.getLevel() + 1);
        // Sex 0 shows the girl string; every other value, including unexpected ones, shows the boy
        // string.
        userSex.setText(userProfile.getSex() == 0 ? R.string.girl : R.string.boy);
        setText(userBirthday, userProfile.getBirthday());
        setText(userAddress, userProfile.getAddress());
        setText(userDescription, userProfile.getDescription());
    }

    /**
     * Shows the text, or a gray placeholder, while keeping the view's own color. The first time a
     * null arrives, the original ColorStateList is stored in the view's tag, and a later non-null
     * value restores it. Example: a birthday that is null on first load turns gray with the
     * placeholder and tags the original colors; after it is edited to a date, the tag brings the
     * original color back.
     */
    private void setText(TextView textView, String text) {
        if (text != null) {
            textView.setText(text);
            if (textView.getTag() instanceof ColorStateList)
                textView.setTextColor((ColorStateList) textView.getTag());
        } else {
            // Only the first placeholder stores the color, so the gray set below never overwrites
            // the saved original.
            if (textView.getTag() == null)
                textView.setTag(textView.getTextColors());
            textView.setText(R.string.not_write);
            textView.setTextColor(getColorByRes(R.color.lightGray));
        }
    }

    private QMUIPopup startInfoPopup;

    // ============================= 更换头像 =============================

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Canceled or failed results are ignored for every request code.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // 如果是直接从相册获取
                case 1:
                    // Crops the picked album image to the avatar view's layout width and height.
                    ImageTool.cutPicture(this, data.getData(),
                            headerIconDoor.getLayoutParams().width, headerIconDoor.getLayoutParams().height);
                    break;
                // 如果是调用相机拍照时
                case 2:
                    // The camera result is read from the temp file under ImageTool.APP rather than
                    // from the intent, then cropped to the same size.
                    Uri temp = ImageTool.getTempFileUri(getContext(), ImageTool.APP, "temp_photo.jpg");
                    ImageTool.cutPicture(this, temp,
                            headerIconDoor.getLayoutParams().width, headerIconDoor.getLayoutParams().height);
                    break;
                // 取得裁剪后的图片
                case 3:
                    if (data != null) {
                        // 获取到裁剪后的图像
                        Bitmap bitmap = data.getParcelableExtra("data");
                        this.saveIcon(bitmap);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 上传icon
     *
     * @param bitmap bitmap
     */
    private void saveIcon(Bitmap bitmap) {
        // The loading tip stays up through writing and uploading and is hidden on every exit path
        // below.
        loading(getString(R.string.loading_now));
        // 将裁剪后的图片保存到文件中
        String iconPath = ImageTool.getTempFilePath(ImageTool.APP, "temp_photo.jpg");
        File file = new File(iconPath);
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        // A write failure is printed, the loading tip is hidden and the upload is skipped.
        try {
            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
            // Written as JPEG at quality 75; this file is what gets uploaded.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 75, bos);
            bos.flush();
            bos.close();
        } catch (Exception e) {
            e.printStackTrace();
            hideTip();
            return;
        }
        // 上传文件
        loading(R.string.uploading_image);
        // The upload runs off the main thread. On success, work is posted back with runOnUiThread
        // because hideTip and the request touch views. On an error message, a log entry is
        // written, the tip is hidden and the message is shown.
        new Thread(() -> {
            // Success is judged only by a null error message; the returned URL is then passed to
            // uploadIconFile on the UI thread.
            ObsUtil.Result result = ObsUtil.uploadFile(file, null);
            if (result.getErrorMessage() == null)
                runOnUiThread(() -> {
                    hideTip();
                    uploadIconFile(result.getUrl());
                });
            else {
                Log.e("upload", result.getErrorMessage());
                runOnUiThread(() -> {
                    hideTip();
                    toast(result.getErrorMessage());
                });
            }
        }).start();
    }

    /**
     * 修改头像地址
     *
     * @param filePath filePath
     */
    private void uploadIconFile(final String filePath) {
        // Second step of the avatar change: tells the server the uploaded file's URL, with a
        // loading tip and a response that may carry no data.
        new Request(getContext(), "更换头像") {
            @Override
            public void onSuccess(Object data, int code, String msg) {
                // Only code 200 sets the activity result to 1 and updates the cached UserProfile,
                // its database row and the shown image, so a later loadData shows the new icon;
                // the server message is toasted for every code.
                if (code == 200) {
                    activity.setResultCode(1);
                    UserProfile userProfile = MyApplication.getInstances().getUserProfile();
                    userProfile.setIcon(filePath);
                    MyApplication.getInstances().getDaoSession().getUserProfileDao().update(userProfile);
                    GlideTool.load(getContext(), headerIconDoor, filePath);
                }
                toast(msg);
            }

            @Override
            public Call<Result> getRequest() {
                UserService userService = getTokenService(UserService.class);
                Call<Result> call = userService.updateIcon(filePath);
                // Registers the call under TAG_UPLOAD before it is returned for execution.
                addRequest(call, TAG_UPLOAD);
                return call;
            }
        }.options(new Options().showLoading().dataNullable()).execute();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Each time the fragment becomes visible, the header buttons are added again; a pending
        // hasChanged triggers one reload and is then cleared, so another reload needs the flag set
        // again.
        if (!hidden) {
            if (hasChanged) {
                loadData();
                hasChanged = false;
            }
            setHeaderMenu();
        }
    }
}
