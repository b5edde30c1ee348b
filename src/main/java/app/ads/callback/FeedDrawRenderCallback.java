/*
 * With no container, onRender hands over the model, and the model's renderAdView draws the ad
 * where the caller chooses.
 */
package app.ads.callback;

import com.xiangzi.adsdk.model.ad.feed.XzAbsFeedDrawAdModel;

/**
 * A feed template callback that renders the ad itself when no container is given.
 */
public interface FeedDrawRenderCallback extends FeedDrawCallback {
    void onRender(XzAbsFeedDrawAdModel adModel);
}
