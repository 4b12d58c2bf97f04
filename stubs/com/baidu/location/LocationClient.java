package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Baidu location SDK's LocationClient (com.baidu.location). There is no location
 * service here, so the device's city is a setting: the JVM system property "nfu.location.city"
 * (default "北京市"). start and requestLocation deliver a fix on the main thread to the
 * registered listeners, then one every scan span of the option while the client is started; stop
 * ends the deliveries.
 */
public class LocationClient {
    private static final String CITY_PROPERTY = "nfu.location.city";
    private static final String DEFAULT_CITY = "北京市";

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> mListeners = new ArrayList<>();
    private LocationClientOption mOption = new LocationClientOption();
    private boolean mStarted;

    /**
     * The context is ignored in this stub, whereas the Baidu LocationClient uses it to bind to its
     * location service.
     */
    public LocationClient(Context context) {
    }

    public void setLocOption(LocationClientOption option) {
        this.mOption = option;
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (!mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        mListeners.remove(listener);
    }

    public boolean isStarted() {
        return mStarted;
    }

    public void start() {
        mStarted = true;
        deliver();
    }

    public void stop() {
        mStarted = false;
        mHandler.removeCallbacksAndMessages(null);
    }

    public void requestLocation() {
        if (mStarted) {
            deliver();
        }
    }

    private final Runnable mFix = new Runnable() {
        @Override
        public void run() {
            if (!mStarted) {
                return;
            }
            String mCity = mOption.isNeedAddress ? System.getProperty(CITY_PROPERTY, DEFAULT_CITY) : null;
            BDLocation mLocation = new BDLocation(BDLocation.TypeNetWorkLocation, mCity);
            for (BDLocationListener mListener : new ArrayList<>(mListeners)) {
                mListener.onReceiveLocation(mLocation);
            }
            if (mOption.scanSpan >= 1000) {
                mHandler.postDelayed(this, mOption.scanSpan);
            }
        }
    };

    private void deliver() {
        mHandler.removeCallbacks(mFix);
        mHandler.post(mFix);
    }
}
