/*
 * The caller draws the model with its renderAdView into a view of its own; only this callback
 * hears clicks, which AdManagerTest expects after the show.
 */
package app.ads.callback;

import com.xiangzi.adsdk.model.ad.feed.XzAbsFeedNativeAdModel;
import app.ads.error.AdErrorCallback;

/**
 * A self-rendered feed ad: the cached model, handed to the caller to draw, then its show, click and close.
 */
public interface FeedNativeCallback extends AdErrorCallback {
    void onAdLoaded(XzAbsFeedNativeAdModel adModel);

    void onAdShow();

    void onAdClick();

    void onAdClose();
}
