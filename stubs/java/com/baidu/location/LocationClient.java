// Stand-in for Baidu location's LocationClient: serves the device's last known location from Android's
// LocationManager (address through android.location.Geocoder when asked) to its listeners on the main thread.
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class LocationClient {

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<BDAbstractLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;
    /** Bumped by start and stop so that a fix requested before a stop is never delivered. */
    private int generation;

    public LocationClient(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDAbstractLocationListener listener) {
        listeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void start() {
        if (started) {
            return;
        }
        started = true;
        generation++;
        requestFix(generation);
    }

    public void stop() {
        started = false;
        generation++;
    }

    public void restart() {
        stop();
        start();
    }

    public boolean isStarted() {
        return started;
    }

    private void requestFix(int gen) {
        Location last = lastKnownLocation();
        boolean needAddress = option.isNeedAddress;
        if (!needAddress || last == null) {
            BDLocation bdLocation = toBDLocation(last, false);
            mainHandler.post(() -> deliver(gen, bdLocation));
            return;
        }
        // The address lookup may go to the network, so it runs off the main thread.
        new Thread(() -> {
            BDLocation bdLocation = toBDLocation(last, true);
            mainHandler.post(() -> deliver(gen, bdLocation));
        }, "LocationClient").start();
    }

    private void deliver(int gen, BDLocation bdLocation) {
        if (!started || gen != generation) {
            return;
        }
        for (BDAbstractLocationListener listener : new ArrayList<>(listeners)) {
            listener.onReceiveLocation(bdLocation);
        }
        if (started && gen == generation && option.scanSpan >= 1000) {
            mainHandler.postDelayed(() -> {
                if (started && gen == generation) {
                    requestFix(gen);
                }
            }, option.scanSpan);
        }
    }

    /**
     * Only the newest cached fix among the enabled providers is read, and no new fix is ever
     * requested, unlike the real SDK, which locates actively; with nothing cached, each start
     * gives TypeCriteriaException.
     */
    private Location lastKnownLocation() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return null;
        }
        Location best = null;
        for (String provider : manager.getProviders(true)) {
            try {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            } catch (SecurityException | IllegalArgumentException e) {
                // No permission for this provider: try the others.
            }
        }
        return best;
    }

    private BDLocation toBDLocation(Location location, boolean needAddress) {
        BDLocation bdLocation = new BDLocation();
        if (location == null) {
            bdLocation.locType = BDLocation.TypeCriteriaException;
            return bdLocation;
        }
        // Every fix is typed TypeGpsLocation, whichever provider gave it, and keeps Android's
        // coordinates, while the real SDK reports network and cache fixes with their own types.
        bdLocation.locType = BDLocation.TypeGpsLocation;
        bdLocation.latitude = location.getLatitude();
        bdLocation.longitude = location.getLongitude();
        if (needAddress && Geocoder.isPresent()) {
            try {
                List<Address> addresses = new Geocoder(context, Locale.getDefault())
                        .getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                if (addresses != null && !addresses.isEmpty()) {
                    Address address = addresses.get(0);
                    bdLocation.province = orEmpty(address.getAdminArea());
                    bdLocation.city = orEmpty(address.getLocality());
                    bdLocation.district = orEmpty(address.getSubLocality());
                    bdLocation.street = orEmpty(address.getThoroughfare());
                    bdLocation.streetNumber = orEmpty(address.getSubThoroughfare());
                }
            } catch (Exception e) {
                // No address service: the fix goes out without an address.
            }
        }
        return bdLocation;
    }

    private static String orEmpty(String s) {
        return s == null ? "" : s;
    }
}
