/*
 * Owns at most one AMapLocationClient per instance. The client field is the only state:
 * initLocation fills it once, startLocation fills it on demand, and destroyLocation clears it.
 * Every call into the client is wrapped so its exceptions are logged instead of thrown. Start-up
 * failures go to the same listener as real results through notifyFailure, so callers handle one
 * path.
 */
package com.quavito.onepurse.common.utils;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

/**
 * 高德定位：initLocation 建好定位客户端，startLocation 开始定位，定位结果（成功或失败）交给调用方的监听器；
 * 调用方取得结果后 stopLocation，页面销毁时 destroyLocation。
 * 定位失败时监听器收到 errorCode 不为 0 的结果；定位客户端起不来时也按失败交给监听器。
 */
public class MapLocationUtils {

    private final Context context;
    private final AMapLocationListener locationListener;
    /**
     * Null means not yet created, creation failed, or the client was destroyed; every method
     * checks this before use.
     */
    private AMapLocationClient locationClient;

    public MapLocationUtils(Context context, AMapLocationListener locationListener) {
        this.context = context;
        this.locationListener = locationListener;
    }

    /**
     * 初始化定位客户端和定位参数
     */
    public void initLocation() {
        // Repeat calls keep the existing client and its options instead of creating another.
        if (locationClient != null) {
            return;
        }
        try {
            locationClient = new AMapLocationClient(context);
            locationClient.setLocationOption(getDefaultOption());
            locationClient.setLocationListener(locationListener);
        } catch (Exception e) {
            LogUtils.e("定位初始化失败：" + e);
            // Reset to null so a later startLocation tries to create the client again.
            locationClient = null;
        }
    }

    /**
     * 默认的定位参数：高精度模式，需要地址（区县名称和编码），每 2 秒定位一次直到停止
     */
    private AMapLocationClientOption getDefaultOption() {
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // Positioning is not held back waiting for GPS, so network-based fixes can arrive first.
        option.setGpsFirst(false);
        option.setHttpTimeOut(30000);
        option.setInterval(2000);
        option.setNeedAddress(true);
        // Continuous mode: fixes keep arriving every interval until stopLocation, so the listener
        // can be called many times per start.
        option.setOnceLocation(false);
        // Cached positions may be delivered, so an early fix can reflect an earlier position.
        option.setLocationCacheEnable(true);
        return option;
    }

    /**
     * 开始定位；客户端没有建好或启动出错时，把一个失败的结果交给监听器
     */
    public void startLocation() {
        if (locationClient == null) {
            // Callers may skip initLocation; the client is created here on first start.
            initLocation();
        }
        if (locationClient == null) {
            // The listener gets a failure result instead of silence, so a caller waiting for a fix
            // always hears back.
            notifyFailure(AMapLocation.ERROR_CODE_FAILURE_INIT, "定位客户端初始化失败");
            return;
        }
        try {
            locationClient.startLocation();
        } catch (Exception e) {
            LogUtils.e("启动定位失败：" + e);
            notifyFailure(AMapLocation.ERROR_CODE_SERVICE_FAIL, "启动定位失败");
        }
    }

    /**
     * 停止定位
     */
    public void stopLocation() {
        if (locationClient != null) {
            try {
                locationClient.stopLocation();
            } catch (Exception e) {
                LogUtils.e("停止定位失败：" + e);
            }
        }
    }

    /**
     * 销毁定位客户端，之后要定位须重新 initLocation
     */
    public void destroyLocation() {
        if (locationClient != null) {
            try {
                locationClient.onDestroy();
            } catch (Exception e) {
                LogUtils.e("销毁定位失败：" + e);
            }
            // Cleared even when onDestroy threw, so a destroyed client is never reused.
            locationClient = null;
        }
    }

    private void notifyFailure(int errorCode, String errorInfo) {
        if (locationListener != null) {
            // The provider is empty and only the error code and info are set, so a listener must
            // check errorCode before reading coordinates or address.
            AMapLocation location = new AMapLocation("");
            location.setErrorCode(errorCode);
            location.setErrorInfo(errorInfo);
            locationListener.onLocationChanged(location);
        }
    }
}
