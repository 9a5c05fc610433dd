/*
 * Edits the signed-in user's name and profile details on a copy of the cached profile, then sends
 * only the changed fields. On submit, the text shown in the views is copied into that copy.
 * ObjectDifferentTool compares it with the cached profile, and the username is compared with the
 * cached User on its own. With no changes, the screen just goes back. A successful update writes
 * the user and profile back to MyApplication, sets ProfileFragment.hasChanged and result code 2. A
 * failed one reloads both from the cache.
 */
package com.gartebex.app.common.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;
import com.gartebex.app.common.R;
import com.gartebex.app.common.activity.ProfileActivity;
import com.gartebex.app.common.bean.Result;
import com.gartebex.app.common.entity.User;
import com.gartebex.app.common.entity.UserProfile;
import com.gartebex.app.common.other.MyApplication;
import com.gartebex.app.common.service.UserService;
import com.gartebex.app.common.tool.Options;
import com.gartebex.app.common.tool.Request;
import com.gartebex.app.common.util.ObjectDifferentTool;
import com.gartebex.app.common.util.ViewTool;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;

public class ProfileEditFragment extends BaseHeaderBarFragment {

    private final String TAG_UPDATE = getRandomTag();

    @BindView(R.id.username)
    EditText editUsername;
    @BindView(R.id.birthday_door)
    LinearLayout birthdayDoor;
    @BindView(R.id.birthday_text)
    TextView birthDayText;
    @BindView(R.id.sex_door)
    LinearLayout sexDoor;
    @BindView(R.id.sex_text)
    TextView sexText;
    @BindView(R.id.address)
    EditText editAddress;
    @BindView(R.id.description)
    EditText editDescription;
    @BindView(R.id.submit_door)
    Button submitDoor;

    /**
     * Created on the first birthday tap that has a stored birthday, then reused.
     */
    private SimpleDateFormat sdf;

    private User user;
    /**
     * A clone, so edits do not touch the cached profile that updateUserInfo diffs against.
     */
    private UserProfile userProfile;

    private ArrayList<String> sexList;

    private ProfileActivity activity;

    @Override
    public int getContentViewId() {
        return R.layout.fragment_profile_edit;
    }

    @Override
    public int getHeaderTitle() {
        return R.string.edit_profile;
    }

    @Override
    public void init() {
        activity = (ProfileActivity) getActivity();
        user = MyApplication.getInstances().getUser();
        // Cloning here is what lets the diff in updateUserInfo find changes; editing the cached
        // object in place would always give an empty diff.
        userProfile = MyApplication.getInstances().getUserProfile().clone();
    }

    @Override
    public void initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.initView(inflater, container, savedInstanceState);

        editUsername.setText(user.getUsername());

        // Any sex value other than 1 is shown as the second option.
        String sex = userProfile.getSex() == 1 ? "男" : "女";
        sexText.setText(sex);
        if (userProfile.getBirthday() != null) {
            birthDayText.setText(userProfile.getBirthday());
        } else {
            // The placeholder string doubles as a marker: updateUserInfo skips the birthday while
            // the text still equals it.
            birthDayText.setText(R.string.not_write);
            birthDayText.setTextColor(getColorByRes(R.color.lightGray));
        }

        if (userProfile.getAddress() != null) {
            editAddress.setText(userProfile.getAddress());
        }
        if (userProfile.getDescription() != null) {
            editDescription.setText(userProfile.getDescription());
        }

        birthdayDoor.setOnClickListener(v -> {
            ViewTool.closeInput(getContext(), getView());

            // Defaults to today. A stored birthday that fails to parse as yyyy-MM-dd also leaves
            // today selected, because date stays null.
            Calendar selectedDate = Calendar.getInstance();
            if (userProfile.getBirthday() != null) {
                if (sdf == null) {
                    sdf = new SimpleDateFormat("yyyy-MM-dd");
                }
                Date date = null;
                try {
                    date = sdf.parse(userProfile.getBirthday());
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                if (date != null) {
                    selectedDate.setTime(date);
                }
            }
            Calendar startDate = Calendar.getInstance();
            // Lower bound is January 1st, 120 years before the selected year. For a birthday of
            // 1990-05-10 the range starts at 1870-01-01 and ends now.
            startDate.set(selectedDate.get(Calendar.YEAR) - 120, 0, 1);
            // The picked date only goes into the text view; it reaches the profile when submit
            // reads the view back.
            TimePickerView pickerView = new TimePickerBuilder(getActivity(), (pickedDate, view) -> {
                birthDayText.setTextColor(Color.BLACK);
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                birthDayText.setText(sdf.format(pickedDate));
            }).setTitleText("出生日期")
                    .setTitleColor(getColorByRes(R.color.lightGray))
                    .setDate(selectedDate)
                    .setRangDate(startDate, Calendar.getInstance())
                    .build();
            pickerView.show();
        });

        sexDoor.setOnClickListener(v -> {
            ViewTool.closeInput(getContext(), getView());
            if (sexList == null) {
                sexList = new ArrayList<>();
                sexList.add("男");
                sexList.add("女");
            }
            // The first index is preselected for sex 1, the second for anything else, read from
            // the profile copy.
            int selectedIndex = userProfile.getSex() == 1 ? 0 : 1;
            OptionsPickerView pickerView =
                    new OptionsPickerBuilder(getContext(), (options1, option2, options3, v1) -> {
                        sexText.setTextColor(Color.BLACK);
                        String sex_ = sexList.get(options1);
                        sexText.setText(sex_);
                    })
                            .setTitleColor(getColorByRes(R.color.lightGray))
                            .setTitleText("选择性别")
                            .setContentTextSize(20)
                            .isRestoreItem(false)
                            .isCenterLabel(false)
                            .setSelectOptions(selectedIndex)
                            .build();
            pickerView.setPicker(sexList);
            pickerView.show();
        });

        submitDoor.setOnClickListener(v -> updateUserInfo());
    }



    /**
     * Copies each view value into the profile copy, builds the change map and sends it only when
     * it is not null.
     */
    private void updateUserInfo() {
        String username = editUsername.getText().toString();

        // Names shorter than 2 characters stop here before the profile copy is touched.
        if (username.length() < 2) {
            toast("用户名长度不能小于2位");
            return;
        }

        String sex = sexText.getText().toString();
        // Any text other than the first option is stored as 0.
        userProfile.setSex(sex.equals("男") ? 1 : 0);

        String birthday = birthDayText.getText().toString();

        // Leaves the birthday unchanged while the placeholder is still shown.
        if (!birthday.equals(getString(R.string.not_write))) {
            userProfile.setBirthday(birthday);
        }

        String address = editAddress.getText().toString();
        // Empty address or description is not written, so clearing a field keeps the earlier
        // value.
        if (address.length() > 0) {
            userProfile.setAddress(address);
        }

        String description = editDescription.getText().toString();
        if (description.length() > 0) {
            userProfile.setDescription(description);
        }

        // The code treats a null result as no differences, in which case a map is only created for
        // a username change.
        Map<String, Object> map = ObjectDifferentTool.different(MyApplication.getInstances().getUserProfile(), userProfile);
        // The username lives on User, not UserProfile, so it is added to the map by hand.
        if (!username.equals(user.getUsername())) {
            if (map == null) {
                map = new HashMap<>();
            }
            map.put("username", username);
        }
        if (map == null) {
            activity.goBack();
            return;
        }
        // The call is built before the Request, and getRequest just registers and returns it.
        Call<Result> call = getTokenService(UserService.class).updateProfile(map);
        new Request(getContext(), "提交") {

            @Override
            public void onSuccess(Object data, int code, String msg) {
                if (code == 200) {
                    activity.goBack();
                    // Compared before setUsername, so it still detects the change made on this
                    // screen.
                    if (!username.equals(user.getUsername())) {
                        user.setUsername(username);
                        MyApplication.getInstances().updateUser(user);
                    }
                    MyApplication.getInstances().updateUserProfile(userProfile);
                    // Static flag telling ProfileFragment to refresh.
                    ProfileFragment.hasChanged = true;
                    activity.setResultCode(2);
                } else {
                    if (code == 401) {
                        error("用户名已被占用");
                    } else {
                        error("修改失败");
                    }
                    // Throws away edits applied to the copy; the views keep showing what the user
                    // entered.
                    user = MyApplication.getInstances().getUser();
                    userProfile = MyApplication.getInstances().getUserProfile().clone();
                }
            }

            @Override
            public Call<Result> getRequest() {
                addRequest(call, TAG_UPDATE);
                return call;
            }

        }.options(new Options().showLoading().dataNullable()).execute();
    }
}
