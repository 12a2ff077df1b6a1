// Replacement for AMap location (not to be had): hands on to Android's LocationManager. startLocation reports
// the newest last known fix of the enabled providers, with its address from Android's Geocoder, or an
// error code when there is none (12: no permission, 13: no provider on, 9: no fix).
package com.amap.api.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class AMapLocationClient {
    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private volatile boolean started;

    public AMapLocationClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void startLocation() {
        started = true;
        // Each call produces exactly one result, even with onceLocation off. The AMap client keeps
        // reporting at its interval until it is stopped.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final AMapLocation result = locate();
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (started && listener != null) listener.onLocationChanged(result);
                        if (option.onceLocation) started = false;
                    }
                });
            }
        }).start();
    }

    public void stopLocation() {
        started = false;
    }

    public void onDestroy() {
        started = false;
        listener = null;
    }

    private AMapLocation locate() {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location best = null;
        List<String> providers;
        try {
            providers = lm == null ? new ArrayList<String>() : lm.getProviders(true);
            for (String p : providers) {
                Location l = lm.getLastKnownLocation(p);
                if (l == null || (!option.mockEnable && isMock(l))) continue;
                if (best == null || l.getTime() > best.getTime()) best = l;
            }
        } catch (SecurityException e) {
            return failure(AMapLocation.ERROR_CODE_FAILURE_LOCATION_PERMISSION);
        }
        if (providers.isEmpty()) return failure(AMapLocation.ERROR_CODE_FAILURE_NOENOUGHSATELLITES);
        if (best == null) return failure(AMapLocation.ERROR_CODE_FAILURE_LOCATION);
        AMapLocation result = new AMapLocation(best);
        if (option.needAddress && Geocoder.isPresent()) {
            try {
                List<Address> found = new Geocoder(context, Locale.CHINA)
                        .getFromLocation(best.getLatitude(), best.getLongitude(), 1);
                if (found != null && !found.isEmpty()) result.setAddress(addressLine(found.get(0)));
            } catch (Exception e) {
                // 地址解析失败时只返回坐标
            }
        }
        return result;
    }

    private static boolean isMock(Location l) {
        return Build.VERSION.SDK_INT >= 18 && l.isFromMockProvider();
    }

    private static String addressLine(Address a) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i <= a.getMaxAddressLineIndex(); i++) sb.append(a.getAddressLine(i));
        return sb.toString();
    }

    private static AMapLocation failure(int code) {
        AMapLocation l = new AMapLocation(LocationManager.PASSIVE_PROVIDER);
        l.setErrorCode(code);
        return l;
    }
}
