/*
 * onAdLoaded gives the page URL to open, whether it shakes, a deeplink that may be null, and the
 * content model.
 */
package app.ads.callback;

import com.xiangzi.adsdk.model.lock.XzNativeCpuModel;

/**
 * A lock-screen content ad: its page, or the error.
 */
public interface LockScreenCallback {
    void onAdLoaded(String url, boolean isShake, String deeplink, XzNativeCpuModel nativeCpuModel);

    void onAdError(String error);
}
