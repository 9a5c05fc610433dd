/*
 * Lets the user type a place, geocodes it on a background thread, lists the hits that carry
 * coordinates and returns the tapped one to the caller. The city extra, read once in init, is put
 * in front of the query unless the query already starts with it. addresses and the adapter's
 * strings are filled together in showResult, so one list position indexes both. Each new result
 * clears both lists before filling them again.
 */
package com.gartebex.app.gartebex_app.activity;

import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.gartebex.app.common.activity.BaseActivity;
import com.gartebex.app.common.util.StatusBarUtil;
import com.gartebex.app.gartebex_app.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Place search for LocationActivity. The typed place is looked up with the system Geocoder within
 * the "city" extra; picking a result returns result code 1 with the doubles "latitude" and
 * "longitude".
 */
public class LocationSearchActivity extends BaseActivity {
    /**
     * Result code LocationActivity reads as a picked place.
     */
    private static final int RESULT_CODE = 1;
    /**
     * Upper bound on Geocoder results per search; entries without coordinates are dropped
     * afterwards, so fewer may be listed.
     */
    private static final int MAX_RESULTS = 10;

    @BindView(R.id.go_back)
    ImageView goBack;
    @BindView(R.id.search_text)
    EditText searchText;
    @BindView(R.id.btn_submit)
    TextView btnSubmit;
    @BindView(R.id.result_list)
    ListView resultList;
    @BindView(R.id.empty_text)
    TextView emptyText;
    @BindView(R.id.progress_bar)
    ProgressBar progressBar;

    /**
     * Never null after init; an empty city makes the prefix check in search always pass, so the
     * query is sent as typed.
     */
    private String city;
    /**
     * Runs parallel to the adapter's items: the entry at each position is the one whose text is
     * shown there.
     */
    private final List<Address> addresses = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @Override
    public void init() {
        city = getIntent().getStringExtra("city");
        if (city == null) {
            city = "";
        }
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        StatusBarUtil.setBackWhiteFontBlack(this);
        goBack.setOnClickListener(v -> finish());

        adapter = new ArrayAdapter<>(this, R.layout.simple_list_item, R.id.text, new ArrayList<>());
        resultList.setAdapter(adapter);
        resultList.setOnItemClickListener((parent, view, position, id) -> {
            // The position maps straight into addresses because showResult adds to both lists in
            // step.
            Address address = addresses.get(position);
            Intent intent = new Intent();
            // The coordinates go back as double extras, so the caller reads them with
            // getDoubleExtra.
            intent.putExtra("latitude", address.getLatitude());
            intent.putExtra("longitude", address.getLongitude());
            setResult(RESULT_CODE, intent);
            finish();
        });

        btnSubmit.setOnClickListener(v -> search());
        // The keyboard's search key runs the same lookup as the button; returning false leaves
        // other editor actions to default handling.
        searchText.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                search();
                return true;
            }
            return false;
        });
        searchText.requestFocus();
    }

    private void search() {
        String key = searchText.getText().toString().trim();
        // Blank or whitespace-only input never reaches the geocoder.
        if (key.length() == 0) {
            toast(R.string.please_input_main_text);
            return;
        }
        if (!Geocoder.isPresent()) {
            toast("当前设备不支持地点搜索");
            return;
        }
        progressBar.setVisibility(View.VISIBLE);
        emptyText.setVisibility(View.INVISIBLE);
        // Geocoder blocks on the network, so the lookup runs off the main thread.
        final String location = key.startsWith(city) ? key : city + key;
        // The worker captures the activity; if it finishes after the screen has closed, the
        // isFinishing check in showResult drops the result.
        new Thread(() -> {
            List<Address> found = null;
            try {
                // With city 北京, typing 天安门 queries 北京天安门, while typing 北京天安门 is sent unchanged.
                found = new Geocoder(this, Locale.getDefault()).getFromLocationName(location, MAX_RESULTS);
            } catch (IOException e) {
                // A failed lookup leaves found null, which showResult shows as an empty list.
                e.printStackTrace();
            }
            final List<Address> result = found;
            runOnUiThread(() -> showResult(result));
        }).start();
    }

    private void showResult(List<Address> result) {
        // A result that arrives after finish() is ignored, so no views are touched.
        if (isFinishing()) {
            return;
        }
        progressBar.setVisibility(View.INVISIBLE);
        addresses.clear();
        adapter.clear();
        if (result != null) {
            for (Address address : result) {
                // Skipped hits are never added to addresses, so a picked place always has both
                // coordinates.
                if (!address.hasLatitude() || !address.hasLongitude()) {
                    continue;
                }
                addresses.add(address);
                adapter.add(getAddressText(address));
            }
        }
        adapter.notifyDataSetChanged();
        // The empty text shows for no hits, a failed lookup, or hits that all lacked coordinates.
        emptyText.setVisibility(addresses.size() == 0 ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * The feature name followed by the first address line, when they differ.
     */
    private String getAddressText(Address address) {
        String name = address.getFeatureName();
        // A negative max index means the address has no lines at all.
        String line = address.getMaxAddressLineIndex() >= 0 ? address.getAddressLine(0) : null;
        // With no feature name the first line is used, or an empty string when neither exists.
        if (name == null) {
            return line == null ? "" : line;
        }
        if (line == null || line.equals(name)) {
            return name;
        }
        return name + "\n" + line;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_location_search;
    }
}
