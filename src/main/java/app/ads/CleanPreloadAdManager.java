/*
 * Runs one full-screen ad request for an ad location. After an app-id check and a per-location
 * lock, it asks AdManager for a cached high-price ad and opens it in an ad activity; with no cache
 * it loads the location's sub-style keys and dispatches the first. A sub-style either opens a
 * clean page or ad activity directly, or preloads a full-screen video first; failures go through
 * reportFailure, which moves on to the next key. Pages launched this way report back as booleans
 * on an event-bus key, handled on the main thread. All request state sits in fields of the shared
 * instance, so a new request overwrites the previous one's.
 */
package app.ads;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.cyvotro.admodule.AdApplication;
import com.cyvotro.admodule.adapp.other.rdm.InterstitialActivity;
import com.cyvotro.admodule.adapp.other.rdm.ScreenActivity;
import com.xiangzi.adsdk.model.adsource.XzAdLocationSubStyleModel;
import com.xiangzi.adsdk.model.callback.XzEcpmAdCacheModel;
import com.xiangzi.adsdk.utils.JkLogUtils;

import eventbus.RxEventBus;

import loader.AdLoaderBase;

import event.EventObservable;

import launcher.AdLauncher;

import app.ads.callback.AdConfigListener;
import app.ads.callback.PreloadCallback;

import scheduler.ThreadSchedulers;

import app.config.AppConfig;

import app.util.BiddingLockManager;

public class CleanPreloadAdManager extends AdLoaderBase {

    /**
     * Event-bus key on which a shown page posts a Boolean outcome; onCallback treats true as
     * loaded and false as a failure of the current sub-style.
     */
    public static final String CLEAN_PRELOAD_CALLBACK_KEY = "clean_preload_ad_callback";

    /**
     * Subscribed in the constructor; onCallback casts each non-null value to boolean, so anything
     * else posted on this key throws ClassCastException.
     */
    public final EventObservable<Object> callbackSubject = RxEventBus.getDefault().observe(CLEAN_PRELOAD_CALLBACK_KEY);
    /**
     * Holds the locationCode argument of loadPreloadAd, while the inherited locationCode holds the
     * style argument; onAdClosed compares this field with "regular_cleanup_full_video".
     */
    public String subStyle;

    /**
     * When false, a preloaded video's cache key goes to adListener instead of a launched page, and
     * the direct-launch sub-style fails over to the next key.
     */
    public boolean preloadEnabled;
    public PreloadCallback adListener;
    public static CleanPreloadAdManager instance;

    public static CleanPreloadAdManager getInstance() {
        if (instance == null) {
            synchronized (CleanPreloadAdManager.class) {
                if (instance == null) {
                    instance = new CleanPreloadAdManager();
                }
            }
        }
        return instance;
    }

    public CleanPreloadAdManager() {
        callbackSubject
                .observeOn(ThreadSchedulers.mainThread())
                .subscribe(o -> onCallback(o));
    }

    /**
     * The lock key is locationCode + "_clean_lock", held for 120 * 1000 = 120000 ms; a second call
     * for the same code within that time gets onAdError("locked"). With no app id the error is
     * reported before any lock is taken; if canLoad fails the call returns without notifying the
     * listener.
     */
    public void loadPreloadAd(Context context, String style, String locationCode, boolean preloadEnabled, PreloadCallback listener) {
        String appId = AppConfig.getAppId();
        if (TextUtils.isEmpty(appId)) {
            this.adListener = listener;
            finishWithError();
            return;
        }
        // 以locationCode作为锁
        if (!BiddingLockManager.getInstance().tryLock(locationCode + "_clean_lock", 120 * 1000)) {
            if (listener != null) {
                listener.onAdError("locked");
            }
            return;
        }
        if (!canLoad()) {
            return;
        }
        this.context = context;
        // The style argument becomes the location used for the cache lookup and config fetch; the
        // locationCode argument is kept in subStyle.
        this.locationCode = style;
        this.subStyle = locationCode;
        this.preloadEnabled = preloadEnabled;
        this.adListener = listener;
        /** 重置index **/
        resetIndex();
        // The callback gets a non-null model when a usable cached ad exists, and null otherwise.
        AdManager.getInstance().checkLocalHighPrice(style, adCacheModel -> handleCacheModel(adCacheModel));
    }

    private void handleCacheModel(XzEcpmAdCacheModel cacheModel) {
        //有可用缓存广告
        if (cacheModel != null) {
            dispatchCachedAd(cacheModel);
        } else {
            fetchAdConfig();
        }
    }

    @Override
    public void dispatchSubStyle(String code, String subStyle) {
        if (TextUtils.isEmpty(subStyle)) {
            reportFailure("subStyle is null");
            return;
        }
        JkLogUtils.d("XAD", "全屏 当前 index:" + currentIndex, "code:" + code, "subStyle:" + subStyle);
        // Checked in this order, so a key containing "random_fullScreen_style" is launched
        // directly and is not preloaded.
        if (subStyle.contains("random_fullScreen_style")) {
            if (preloadEnabled) {
                if ("regular_cleanup_full_video".equals(code)) {
                    // Passes the raw sub-style data twice and an empty cache key, since nothing
                    // has been loaded yet.
                    AdLauncher.startCleanPage(context, code, this.subStyleRawData, this.subStyleRawData, "");
                } else {
                    openAdActivity(code, "", ScreenActivity.class);
                }
            } else {
                reportFailure("不跳转清理页，不支持非预加载全屏");
            }
        } else if (subStyle.contains("random_preload_fullscreen_style") || subStyle.contains("bidding_style_fullScreen")) {
            loadAndShowAd(code);
        } else {
            reportFailure("无对应样式");
        }
    }


    /**
     * The load is marked finished in onAdLoaded before any page opens, so the result page's later
     * callback runs against a finished request.
     */
    public final void loadAndShowAd(String code) {
        AdManager.getInstance().preloadFullScreenVideoWithStyle(context, code, subStyleRawData, isUseCache(),
                new PreloadCallback() {
                    @Override
                    public void onAdError(String error) {
                        reportFailure(error);
                    }

                    @Override
                    public void onAdLoaded(String adCacheKey) {
                        onLoadSuccess();
                        if (preloadEnabled) {
                            if ("regular_cleanup_full_video".equals(code)) {
                                AdLauncher.startCleanPage(context, code, subStyleRawData, subStyleRawData, adCacheKey);

                            } else {
                                openAdActivity(code, adCacheKey, ScreenActivity.class);
                            }
                        } else {
                            if (adListener != null)
                                adListener.onAdLoaded(adCacheKey);

                        }
                    }
                });
    }

    /**
     * Ends the request, releases resources and sends the listener an empty error message; used for
     * every terminal failure.
     */
    public final void finishWithError() {
        markFinished();
        release();
        if (adListener != null) {
            adListener.onAdError("");
        }
    }


    /**
     * Example: with locationCode "home" and msg "locked" the error reads "home --- locked". It
     * ends the request only while no sub-style key has been chosen and AdManager classifies the
     * text as a backend error; otherwise it tries the next key.
     */
    public final void reportFailure(String msg) {
        String error = locationCode + " --- " + msg;
        if (TextUtils.isEmpty(subStyleRawData) && AdManager.getInstance().isBackendError(error)) {
            finishWithError();
            return;
        }
        JkLogUtils.e("XAD", "全屏 error:" + error);
        JkLogUtils.e("XAD", "继续加载下一个 --->> 当前 index：" + currentIndex + " -- 总长度：" + getSubStyleCount());
        loadNextSubStyle();
    }

    public final void dispatchCachedAd(@NonNull XzEcpmAdCacheModel cacheModel) {
        String styleType = cacheModel.getAdSourceType();
        switch (styleType) {
            case "INTERSTITIAL":
                openAdActivity(cacheModel.getAdLocationCode(), cacheModel.getCacheKey(), InterstitialActivity.class);
                break;
            case "FULL_SCREEN_VIDEO":
                openAdActivity(cacheModel.getAdLocationCode(), cacheModel.getCacheKey(), ScreenActivity.class);
                break;
            default:
                fetchAdConfig();
                break;
        }
    }

    public final void startAdActivity(String locationCode, String subStyle, String adCacheKey, Class<?> clazz) {
        // Falls back to the application context; if none exists it returns without finishing or
        // notifying anyone.
        if (context == null) {
            context = AdApplication.getAppContext();
            if (context == null) {
                return;
            }
        }
        // With preloading off, nothing is launched and no listener is told; the request ends.
        if (!preloadEnabled) {
            markFinished();
            return;
        }
        Intent intent = new Intent(context, clazz);
        // FLAG_ACTIVITY_NEW_TASK is needed because the context may be the application context
        // rather than an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        intent.putExtra("locationCode", locationCode);
        intent.putExtra("subStyle", subStyle);
        intent.putExtra("subStyleRawData", subStyleRawData);
        intent.putExtra("cacheKey", adCacheKey);
        intent.putExtra("isLastData", isUseCache());
        AdLauncher.startActivity(context, intent);
        JkLogUtils.e("XAD", "全屏 startActivity cacheKey:" + adCacheKey);
        // An empty cache key, as from the direct-launch path, leaves the request open until the
        // page posts its result on the event-bus key.
        if (!TextUtils.isEmpty(adCacheKey)) {
            markFinished();
        }
    }

    public final void openAdActivity(String locationCode, String adCacheKey, Class<?> clazz) {
        startAdActivity(locationCode, subStyleRawData, adCacheKey, clazz);
    }


    public final void onLoadSuccess() {
        JkLogUtils.e("XAD", "全屏 loaded Success...");
        markFinished();
    }

    @Override
    public void onAdClosed() {
        // The base close handling runs only for the regular cleanup code, but finishWithError
        // always follows, so the listener hears onAdError("") even after a successful show.
        if ("regular_cleanup_full_video".equals(subStyle)) {
            super.onAdClosed();
        }
        finishWithError();
    }

    public final void fetchAdConfig() {
        // The bidding result passed to the lambda does not change the flow; ad source data is
        // loaded either way.
        AdManager.getInstance().preloadAllianceBidding(context, locationCode, success -> handleAdConfig(success));
    }

    private void handleAdConfig(boolean success) {
        AdManager.getInstance().loadAdSourceData(locationCode, new AdConfigListener() {
            @Override
            public void onConfigLoaded(boolean success, XzAdLocationSubStyleModel subStyleModel) {
                if (success) {
                    if (subStyleModel == null) {
                        finishWithError();
                        return;
                    }
                    // Replaces locationCode with the code from the loaded model, which
                    // reportFailure messages and later dispatches use.
                    locationCode = subStyleModel.getAdLocationCode();
                    subStyleKeys = subStyleModel.getAdSubStyleKeyLists();
                    if (subStyleKeys == null || subStyleKeys.size() == 0) {
                        JkLogUtils.e("XAD", "随机无数据");
                        finishWithError();
                    } else {
                        // Only the first key is used. Later keys are reached through
                        // loadNextSubStyle after a failure.
                        subStyleRawData = subStyleKeys.get(0);
                        dispatchSubStyle(locationCode, subStyleRawData);
                    }
                } else {
                    finishWithError();
                }
            }
        });
    }

    /**
     * Null values are ignored; the event-bus subscription delivers them on the main thread.
     */
    private void onCallback(Object o) throws Exception {
        if (o != null) {
            boolean success = (boolean) o;
            JkLogUtils.e("XAD", CLEAN_PRELOAD_CALLBACK_KEY + ":" + success);
            if (success) {
                onLoadSuccess();
            } else {
                reportFailure(CLEAN_PRELOAD_CALLBACK_KEY + ":" + success);
            }
        }
    }

}
