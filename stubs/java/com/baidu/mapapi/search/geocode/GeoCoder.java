// Stand-in for Baidu search's GeoCoder: reverse-geocodes through android.location.Geocoder off the main thread
// and answers the listener on the main thread (error RESULT_NOT_FOUND when nothing is found).
package com.baidu.mapapi.search.geocode;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;
import java.util.Locale;

public class GeoCoder {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OnGetGeoCoderResultListener listener;

    private GeoCoder() {
    }

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        LatLng location = option.location;
        if (location == null) {
            return false;
        }
        Context context = SDKInitializer.getContext();
        new Thread(() -> {
            ReverseGeoCodeResult result = lookUp(context, location);
            mainHandler.post(() -> {
                if (listener != null) {
                    listener.onGetReverseGeoCodeResult(result);
                }
            });
        }, "GeoCoder").start();
        return true;
    }

    public void destroy() {
        listener = null;
    }

    /**
     * The lookup goes to Android's Geocoder with the coordinates as given, while the real GeoCoder
     * asks Baidu's service; on devices without a geocoder backend the result is always
     * RESULT_NOT_FOUND.
     */
    private static ReverseGeoCodeResult lookUp(Context context, LatLng location) {
        ReverseGeoCodeResult result = new ReverseGeoCodeResult();
        result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        if (context == null || !Geocoder.isPresent()) {
            return result;
        }
        try {
            List<Address> addresses = new Geocoder(context, Locale.getDefault())
                    .getFromLocation(location.latitude, location.longitude, 1);
            if (addresses != null && !addresses.isEmpty()) {
                Address address = addresses.get(0);
                result.addressDetail.district = orEmpty(address.getSubLocality());
                result.addressDetail.street = orEmpty(address.getThoroughfare());
                result.addressDetail.streetNumber = orEmpty(address.getSubThoroughfare());
                result.error = SearchResult.ERRORNO.NO_ERROR;
            }
        } catch (Exception e) {
            // No address service: the error result stands.
        }
        return result;
    }

    private static String orEmpty(String s) {
        return s == null ? "" : s;
    }
}
