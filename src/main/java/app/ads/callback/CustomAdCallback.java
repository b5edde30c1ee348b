/*
 * The three URLs are handed over as they come, and target carries request params such as appId and
 * requestId.
 */
package app.ads.callback;

import java.util.Map;

/**
 * A custom ad, as raw URLs and target data, or the error.
 */
public interface CustomAdCallback {
    void onAdLoaded(String adImgUrl, String adClickUrl, String adCallbackUrl, Map<String, Object> target);

    void onAdError(String error);
}
