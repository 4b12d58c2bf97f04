/*
 * Keeps one location client for the app and passes its results on to registered listeners.
 * location() creates, configures and starts the client on first use, and restarts it when it is
 * stopped. registerLocationListener calls location(), adds the listener and requests an immediate
 * fix. fLocationListener is the only listener on the client and forwards accepted results. All
 * public methods synchronize on the instance; release() clears the listeners and stops the client,
 * and a later registration starts it again.
 */
package com.r747223875.nfu.service;

import android.content.Context;
import android.os.Looper;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.r747223875.nfu.compat.AppCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：适用于 百度地图的 位置信息 处理
 */
public class LocationManager {
    /**
     * The holder class creates the instance when getInstance is first called, and class loading
     * guards that initialization.
     */
    private static class LocationHelper {
        private static LocationManager INSTANCE = new LocationManager();
    }

    public static LocationManager getInstance() {
        return LocationHelper.INSTANCE;
    }

    /**
     * 定位客户端
     */
    private LocationClient mLocationClient;
    /**
     * 定位监听者
     */
    private final BDLocationListener fLocationListener = new BDLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            // Null results and results of type 167 are dropped. Iterating over a copy lets a
            // listener unregister itself during the callback.
            if (bdLocation != null && bdLocation.getLocType() != 167) {
                for (BDLocationListener mListener : new ArrayList<>(fLocationListeners)) {
                    mListener.onReceiveLocation(bdLocation);
                }

                logLocation(bdLocation);
            }
        }
    };

    /**
     * 请求监听的状态
     */
    private final List<BDLocationListener> fLocationListeners = new ArrayList<>();

    /**
     * 开启定位功能
     *
     * @param context
     */
    public synchronized void location(Context context) {
        // A call from any thread other than the main thread returns without doing anything, so the
        // client is only ever created on the main thread.
        if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
            return;
        }

        if (mLocationClient == null) {
            mLocationClient = new LocationClient(context);
            LocationClientOption mOption = new LocationClientOption();
            mOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
            mOption.setCoorType("bd09ll");
            // A scan span of 3000 ms asks for a new fix every three seconds.
            mOption.setScanSpan(3000);
            mOption.setIsNeedAddress(true);

            mOption.setIsNeedLocationDescribe(true);// 可选
            mOption.setNeedDeviceDirect(false);// 可选
            mOption.setLocationNotify(false);// 可选，默认false,设置是否当卫星定位有效时按照1S/1次频率输出GPS结果
            mOption.setIgnoreKillProcess(true);//可选，默认true，定位SDK内部是一个service，并放到了独立进程。设置是否在stop的时候杀死这个进程，默认（建议）不杀死，即setIgnoreKillProcess(true)

            mOption.setIsNeedLocationDescribe(true);//可选，默认true，定位结果包含位置语义化信息，比如"在北京天安门附近"
            mOption.setIsNeedLocationPoiList(true);//可选，默认false，设置是否需要POI结果，可以在BDLocation.getPoi()中获得
            mOption.SetIgnoreCacheException(false);//可选，默认false，设置是否收集Crash信息，默认收集
            mOption.setIsNeedAltitude(false);//可选，默认false，设置定位时是否需要海拔信息，默认不需要，除基础定位版本都可用
            mLocationClient.registerLocationListener(fLocationListener);
            mLocationClient.setLocOption(mOption);
            mLocationClient.start();
        }
        // A client that exists but is stopped, as after release(), has its forwarding listener
        // removed before it is re-added, so the listener is not registered twice.
        if (!mLocationClient.isStarted()) {
            mLocationClient.unRegisterLocationListener(fLocationListener);
            mLocationClient.registerLocationListener(fLocationListener);
            mLocationClient.start();
        }
    }

    /**
     * 添加定位监听者
     *
     * @param listener 定位监听者
     */
    public synchronized void registerLocationListener(com.baidu.location.BDLocationListener listener) {
        location(AppCompat.targerAppContext());
        if (mLocationClient != null && !mLocationClient.isStarted()) {
            mLocationClient.start();
        }
        // Duplicate listeners are ignored, so each listener is called once per result however
        // often it registers.
        if (!fLocationListeners.contains(listener)) {
            fLocationListeners.add(listener);
        }
        if (mLocationClient != null && mLocationClient.isStarted()) {
            mLocationClient.requestLocation();
        }
    }

    /**
     * 移除定位监听者
     *
     * @param listener 定位监听者
     */
    public synchronized void unregisterLocationListener(BDLocationListener listener) {
        fLocationListeners.remove(listener);
    }

    /**
     * 停止定位
     */
    public synchronized void release() {
        fLocationListeners.clear();
        if (mLocationClient != null) {
            mLocationClient.unRegisterLocationListener(fLocationListener);
            mLocationClient.stop();
        }
    }

    private synchronized void logLocation(BDLocation location) {
    }
}
