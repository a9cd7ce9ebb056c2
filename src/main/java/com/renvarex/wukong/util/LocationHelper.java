/*
 * Static helpers around the system LocationManager for live updates and last-known positions.
 * startLocationUpdates registers the shared SimpleLocationListener, which forwards each fix to the
 * static callback, and stopLocationUpdates unregisters that same listener. Callback and listener
 * are shared by all callers, so a later start with a non-null callback replaces the earlier
 * receiver. Each last-known lookup checks permission first and returns null when the permission is
 * missing or the provider is off.
 */
package com.renvarex.wukong.util;

import android.Manifest;
import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

public class LocationHelper {
    public static LocationCallback callback;
    public static LocationListener locationListener = new SimpleLocationListener();

    public static LocationCallback getCallback() {
        return callback;
    }

    public interface LocationCallback {
        void onLocationReceived(Location location);
    }

    /**
     * 开始定位
     */
    public static void startLocationUpdates(Context context, String provider, long minTime, float minDistance, LocationCallback callback) {
        // A null callback keeps the one already stored, so updates still reach the previous
        // receiver.
        if (callback != null) {
            LocationHelper.callback = callback;
        }
        if (locationListener == null) {
            LocationHelper.locationListener = new SimpleLocationListener();
        }
        LocationManager locationManager = getLocationManager(context);
        int checkPermission = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION);
        // A value other than PERMISSION_GRANTED (0) means denied; coarse permission alone is
        // enough, and without either permission the method returns without registering.
        if (checkPermission != 0) {
            int checkPermission2 = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION);
            if (checkPermission2 != 0) {
                return;
            }
        }
        locationManager.requestLocationUpdates(provider, minTime, minDistance, locationListener);
    }

    public static class SimpleLocationListener implements LocationListener {

        @Override
        public void onLocationChanged(Location location) {
            // getCallback is read on each fix, so a callback swapped in later receives the next
            // update.
            if (getCallback() != null) {
                getCallback().onLocationReceived(location);
            }
        }

        @Override
        public void onProviderDisabled(String provider) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }
    }

    /**
     * 以 5 秒间隔开始定位
     */
    public static void requestLocation(Context context, String provider, LocationCallback callback2) {
        // Asks for updates at most every 5000 ms with no minimum distance, so fixes can arrive
        // even when the device does not move.
        startLocationUpdates(context, provider, 5000, 0, callback2);
    }

    /**
     * 获取最好的定位
     */
    public static Location getBestLocation(Context context, Criteria criteria) {
        LocationManager locationManager = getLocationManager(context);
        if (criteria == null) {
            criteria = new Criteria();
        }
        // Passing true limits the choice to enabled providers; when none matches, the code falls
        // back to the network provider's last fix.
        String bestProvider = locationManager.getBestProvider(criteria, true);
        if (TextUtils.isEmpty(bestProvider)) {
            return getNetworkLocation(context);
        } else {
            // Here coarse permission is checked before fine; either one lets the lookup go ahead,
            // and otherwise null is returned.
            int checkPermission = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION);
            if (checkPermission != 0) {
                int checkPermission2 = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION);
                if (checkPermission2 != 0) {
                    return null;
                }
            }
            // getLastKnownLocation can itself return null when the provider has no cached fix.
            return locationManager.getLastKnownLocation(bestProvider);
        }
    }

    /**
     * 获取 GPS 最后已知位置
     */
    public static Location getGpsLocation(Context context) {
        LocationManager locationManager = getLocationManager(context);
        // GPS lookups need fine permission, so coarse permission alone returns null.
        int checkPermission = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION);
        if (checkPermission != 0) {
            return null;
        }
        boolean providerEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        if (providerEnabled) {
            return locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        }
        return null;
    }

    public static LocationManager getLocationManager(Context context) {
        return (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * 网络定位
     */
    public static Location getNetworkLocation(Context context) {
        LocationManager locationManager = getLocationManager(context);
        // Network lookups need only coarse permission.
        int checkPermission = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION);
        if (checkPermission != 0) {
            return null;
        }
        boolean providerEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        if (providerEnabled) {
            return locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        }
        return null;
    }

    /**
     * 关闭位置更新
     */
    public static void stopLocationUpdates(Context context) {
        // Removal uses the shared listener, so it stops updates started by any caller; it needs
        // either location permission and otherwise returns without removing anything.
        if (locationListener != null) {
            LocationManager locationManager = getLocationManager(context);
            int checkPermission = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION);
            if (checkPermission != 0) {
                int checkPermission2 = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION);
                if (checkPermission2 != 0) {
                    return;
                }
            }
            locationManager.removeUpdates(locationListener);
        }
    }
}
