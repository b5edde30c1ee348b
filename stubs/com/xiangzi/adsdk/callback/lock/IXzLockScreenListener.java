/*
 * Stand-in for the ad service SDK com.xiangzi.adsdk, which can't be had here: not the real SDK.
 * The listener of a lock-screen content ad.
 */
package com.xiangzi.adsdk.callback.lock;

import com.xiangzi.adsdk.model.lock.XzNativeCpuModel;

public interface IXzLockScreenListener {
    void onLoadSuccess(String url, boolean isShake, String deeplink, XzNativeCpuModel nativeCpuModel);

    void onLoadError(String error);
}
