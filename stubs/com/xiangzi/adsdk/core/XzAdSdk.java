/*
 * Stand-in for the ad service SDK com.xiangzi.adsdk, which can't be had here: not the real SDK.
 * Everything happens in memory, at once, with no network. A load that fills makes a model of its
 * kind, caches it under a new key and answers onAdLoaded(key); one that does not fill answers
 * onAdError. The stand-in's own tables, set only through setSubStyles and setNoFill (by tests and
 * the README's example), say which sub styles each location is served with and which get no fill.
 */
package com.xiangzi.adsdk.core;

import android.content.Context;
import android.text.TextUtils;

import com.xiangzi.adsdk.callback.IXzAdLoadListener;
import com.xiangzi.adsdk.callback.adsource.IXzAdSourceDataListener;
import com.xiangzi.adsdk.callback.bas.IXzCustomBasAdLoadListener;
import com.xiangzi.adsdk.callback.bidding.IXzAdHigherPriceLoadListener;
import com.xiangzi.adsdk.callback.bidding.IXzBiddingAdReqLoadCallback;
import com.xiangzi.adsdk.callback.feed.IXzFeedDrawAdLoadListener;
import com.xiangzi.adsdk.callback.feed.IXzFeedNativeAdLoadListener;
import com.xiangzi.adsdk.callback.fullscreen.IXzFullScreenVideoAdLoadListener;
import com.xiangzi.adsdk.callback.interstitial.IXzInterstitialAdLoadListener;
import com.xiangzi.adsdk.callback.lock.IXzLockScreenListener;
import com.xiangzi.adsdk.callback.magic.IXzAdMagicAdWorkCallback;
import com.xiangzi.adsdk.callback.rewardvideo.IXzRewardVideoAdLoadListener;
import com.xiangzi.adsdk.callback.splash.IXzSplashAdLoadListener;
import com.xiangzi.adsdk.model.XzAdReqBaseModel;
import com.xiangzi.adsdk.model.XzAdReqSettingModel;
import com.xiangzi.adsdk.model.ad.IXzBaseAdModel;
import com.xiangzi.adsdk.model.ad.feed.XzAbsFeedDrawAdModel;
import com.xiangzi.adsdk.model.ad.feed.XzAbsFeedNativeAdModel;
import com.xiangzi.adsdk.model.ad.fullscreen.XzAbsFullScreenVideoAdModel;
import com.xiangzi.adsdk.model.ad.interstitial.XzAbsInterstitialAdModel;
import com.xiangzi.adsdk.model.ad.rewardvideo.XzAbsRewardVideoAdModel;
import com.xiangzi.adsdk.model.ad.splash.XzAbsSplashAdModel;
import com.xiangzi.adsdk.model.adsource.XzAdLocationSubStyleModel;
import com.xiangzi.adsdk.model.callback.XzEcpmAdCacheModel;
import com.xiangzi.adsdk.model.lock.XzNativeCpuModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.BiFunction;

public final class XzAdSdk {
    private static final Map<String, List<String>> SUB_STYLES = new HashMap<>();
    private static final Set<String> NO_FILL = new HashSet<>();
    private static final Map<String, IXzBaseAdModel> CACHE = new HashMap<>();
    private static final Map<String, XzEcpmAdCacheModel> HIGH_PRICE = new HashMap<>();
    private static final Set<String> BIDDING = new HashSet<>();
    private static int lastKey;
    private static String oid;

    private XzAdSdk() {
    }

    /** The stand-in's table: the sub styles, in order, that loadAdSourceData gives a location. */
    public static void setSubStyles(String locationCode, String... subStyles) {
        SUB_STYLES.put(locationCode, Arrays.asList(subStyles));
    }

    /** The stand-in's table: the sub styles (for a request without one, its location) that get no fill. */
    public static void setNoFill(String... subStylesOrLocations) {
        NO_FILL.clear();
        NO_FILL.addAll(Arrays.asList(subStylesOrLocations));
    }

    /** Empties the tables, the ad cache and the bidding and higher-price caches. */
    public static void reset() {
        SUB_STYLES.clear();
        NO_FILL.clear();
        CACHE.clear();
        HIGH_PRICE.clear();
        BIDDING.clear();
    }

    private static boolean fills(XzAdReqBaseModel request) {
        String subStyle = request instanceof XzAdReqSettingModel ? ((XzAdReqSettingModel) request).getSubStyle() : null;
        return !NO_FILL.contains(TextUtils.isEmpty(subStyle) ? request.getAdLocationCode() : subStyle);
    }

    private static String cache(IXzBaseAdModel model) {
        String key = "xz_ad_" + (++lastKey);
        CACHE.put(key, model);
        return key;
    }

    private static void load(Context context, XzAdReqSettingModel request, IXzAdLoadListener listener,
                             BiFunction<Context, XzAdReqSettingModel, IXzBaseAdModel> kind) {
        if (!fills(request)) {
            listener.onAdError("no fill: " + request.getAdLocationCode() + " " + request.getSubStyle());
            return;
        }
        listener.onAdLoaded(cache(kind.apply(context, request)));
    }

    public static void loadFeedNativeAd(Context context, XzAdReqSettingModel request, IXzFeedNativeAdLoadListener listener) {
        load(context, request, listener, XzAbsFeedNativeAdModel::new);
    }

    public static void loadFeedDrawAd(Context context, XzAdReqSettingModel request, IXzFeedDrawAdLoadListener listener) {
        load(context, request, listener, XzAbsFeedDrawAdModel::new);
    }

    public static void preloadFeedDrawAd(Context context, XzAdReqSettingModel request, IXzFeedDrawAdLoadListener listener) {
        loadFeedDrawAd(context, request, listener);
    }

    public static void loadRewardVideoAd(Context context, XzAdReqSettingModel request, IXzRewardVideoAdLoadListener listener) {
        load(context, request, listener, XzAbsRewardVideoAdModel::new);
    }

    public static void preloadRewardVideoAd(Context context, XzAdReqSettingModel request, IXzRewardVideoAdLoadListener listener) {
        loadRewardVideoAd(context, request, listener);
    }

    public static void loadFullScreenVideoAd(Context context, XzAdReqSettingModel request, IXzFullScreenVideoAdLoadListener listener) {
        load(context, request, listener, XzAbsFullScreenVideoAdModel::new);
    }

    public static void preloadFullScreenVideoAd(Context context, XzAdReqSettingModel request, IXzFullScreenVideoAdLoadListener listener) {
        loadFullScreenVideoAd(context, request, listener);
    }

    public static void loadInterstitialAd(Context context, XzAdReqSettingModel request, IXzInterstitialAdLoadListener listener) {
        load(context, request, listener, XzAbsInterstitialAdModel::new);
    }

    public static void preloadInterstitialAd(Context context, XzAdReqSettingModel request, IXzInterstitialAdLoadListener listener) {
        loadInterstitialAd(context, request, listener);
    }

    public static void loadSplashAd(Context context, XzAdReqSettingModel request, IXzSplashAdLoadListener listener) {
        load(context, request, listener, XzAbsSplashAdModel::new);
    }

    public static void preloadSplashAd(Context context, XzAdReqSettingModel request, IXzSplashAdLoadListener listener) {
        loadSplashAd(context, request, listener);
    }

    /** Hands out a cached ad once: the key is spent. */
    public static IXzBaseAdModel getCacheAd(String cacheKey) {
        return CACHE.remove(cacheKey);
    }

    public static boolean checkCacheKeyValid(String cacheKey) {
        return CACHE.containsKey(cacheKey);
    }

    /** A filled bidding preload leaves a bidding cache for its location. */
    public static void preloadAllianceBiddingAd(Context context, XzAdReqSettingModel request, IXzBiddingAdReqLoadCallback callback) {
        boolean filled = fills(request);
        if (filled) {
            BIDDING.add(request.getAdLocationCode());
        }
        callback.load(filled);
    }

    public static boolean checkBidingKeyValid(String locationCode) {
        return BIDDING.contains(locationCode);
    }

    /** The location's higher-price ad, while its cache key is unspent. */
    public static XzEcpmAdCacheModel checkLocalHighPriceAd(String locationCode) {
        XzEcpmAdCacheModel model = HIGH_PRICE.get(locationCode);
        return model != null && CACHE.containsKey(model.getCacheKey()) ? model : null;
    }

    /**
     * Loads the location's first sub style as its higher-price ad: an interstitial when the sub
     * style names "interaction", else a full-screen video.
     */
    public static void preloadHigherPriceAd(Context context, String locationCode, IXzAdHigherPriceLoadListener listener) {
        List<String> subStyles = SUB_STYLES.get(locationCode);
        XzAdReqSettingModel request = new XzAdReqSettingModel();
        request.setAdLocationCode(locationCode);
        if (subStyles != null && !subStyles.isEmpty()) {
            request.setSubStyle(subStyles.get(0));
        }
        if (request.getSubStyle() == null || !fills(request)) {
            listener.onAdError("no fill: " + locationCode);
            return;
        }
        boolean interstitial = request.getSubStyle().contains("interaction");
        String key = cache(interstitial ? new XzAbsInterstitialAdModel(context, request) : new XzAbsFullScreenVideoAdModel(context, request));
        XzEcpmAdCacheModel model = new XzEcpmAdCacheModel(locationCode, interstitial ? "INTERSTITIAL" : "FULL_SCREEN_VIDEO", key);
        HIGH_PRICE.put(locationCode, model);
        listener.onAdLoaded(model);
    }

    public static void loadAdSourceData(XzAdReqBaseModel request, IXzAdSourceDataListener listener) {
        List<String> subStyles = SUB_STYLES.get(request.getAdLocationCode());
        if (subStyles == null) {
            listener.mergeFail("no sub styles for " + request.getAdLocationCode());
            return;
        }
        listener.mergeSuccess(new XzAdLocationSubStyleModel(request.getAdLocationCode(), new ArrayList<>(subStyles)));
    }

    public static void loadLockScreenNativeAd(XzAdReqSettingModel request, IXzLockScreenListener listener) {
        if (!fills(request)) {
            listener.onLoadError("no fill: " + request.getAdLocationCode());
            return;
        }
        listener.onLoadSuccess("about:blank#" + request.getAdLocationCode(), false, null, new XzNativeCpuModel());
    }

    public static void updateOID(String newOid) {
        oid = newOid;
    }

    public static void loadMagicApsAd(XzAdReqSettingModel request, IXzAdMagicAdWorkCallback callback) {
        if (!fills(request)) {
            callback.onAdWorkError(0, "no fill: " + request.getAdLocationCode());
            return;
        }
        callback.onAdWorkShow(System.currentTimeMillis());
    }

    /** The ad's target data is the request's common params, with the OID last given. */
    public static void loadCustomBasAd(XzAdReqSettingModel request, IXzCustomBasAdLoadListener listener) {
        if (!fills(request)) {
            listener.onAdError("no fill: " + request.getAdLocationCode());
            return;
        }
        Map<String, Object> target = new HashMap<>(request.getCommonInfo());
        target.put("oid", oid);
        String page = "about:blank#" + request.getAdLocationCode();
        listener.onAdLoaded(page, page, page, target);
    }
}
