/*
 * AdManager.checkLocalHighPrice answers through onResult, with null when the location has nothing
 * cached.
 */
package app.ads.callback;

import com.xiangzi.adsdk.model.callback.XzEcpmAdCacheModel;

/**
 * The location's cached higher-price ad, or null.
 */
public interface CacheCheckCallback {
    void onResult(XzEcpmAdCacheModel result);
}
