/*
 * Wraps the XzAdSdk ad library behind one shared instance that checks inputs, builds request
 * models and routes SDK results to the app's own callbacks. Each request first checks the context
 * or activity, then checks that the location code has base info in AdStatManager. It then fills an
 * XzAdReqSettingModel with the location, the common parameters from buildRequestParams and the
 * sub-style fields. Direct loads take the cache key the SDK returns, fetch the ad model with
 * getCachedAd and render it at once. Preloads only pass that key to the caller, who later calls
 * the matching show method to fetch and render it. Shows are counted through
 * AdStatManager.recordAd, and the bidding and higher-price preloads are throttled by per-location
 * timestamps kept in the SP_CLEAN store.
 */
package app.ads;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.activity.ComponentActivity;
import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleObserver;

import com.cyvotro.admodule.config.BaseConfigManager;
import com.cyvotro.admodule.entity.FeedExpressEntity;
import com.xiangzi.adsdk.callback.bas.IXzCustomBasAdLoadListener;
import com.xiangzi.adsdk.callback.bidding.IXzAdHigherPriceLoadListener;
import com.xiangzi.adsdk.callback.bidding.IXzBiddingAdReqLoadCallback;
import com.xiangzi.adsdk.callback.feed.IXzFeedDrawAdLoadListener;
import com.xiangzi.adsdk.callback.feed.IXzFeedNativeAdInteractionListener;
import com.xiangzi.adsdk.callback.feed.IXzFeedNativeAdLoadListener;
import com.xiangzi.adsdk.callback.fullscreen.IXzFullScreenVideoAdLoadListener;
import com.xiangzi.adsdk.callback.interstitial.IXzInterstitialAdLoadListener;
import com.xiangzi.adsdk.callback.lock.IXzLockScreenListener;
import com.xiangzi.adsdk.callback.magic.IXzAdMagicAdWorkCallback;
import com.xiangzi.adsdk.callback.rewardvideo.IXzRewardVideoAdLoadListener;
import com.xiangzi.adsdk.callback.splash.IXzSplashAdLoadListener;
import com.xiangzi.adsdk.core.XzAdSdk;
import com.xiangzi.adsdk.model.XzAdReqBaseModel;
import com.xiangzi.adsdk.model.XzAdReqSettingModel;
import com.xiangzi.adsdk.model.ad.IXzBaseAdModel;
import com.xiangzi.adsdk.model.ad.feed.XzAbsFeedDrawAdModel;
import com.xiangzi.adsdk.model.ad.feed.XzAbsFeedNativeAdModel;
import com.xiangzi.adsdk.model.ad.fullscreen.XzAbsFullScreenVideoAdModel;
import com.xiangzi.adsdk.model.ad.interstitial.XzAbsInterstitialAdModel;
import com.xiangzi.adsdk.model.ad.rewardvideo.XzAbsRewardVideoAdModel;
import com.xiangzi.adsdk.model.ad.splash.XzAbsSplashAdModel;
import com.xiangzi.adsdk.model.callback.XzEcpmAdCacheModel;
import com.xiangzi.adsdk.model.lock.XzNativeCpuModel;
import com.xiangzi.adsdk.utils.JkLogUtils;

import java.util.Map;

import app.ads.callback.CustomAdCallback;
import app.ads.callback.FeedNativeCallback;
import app.ads.callback.FeedNativeLoadCallback;
import app.ads.callback.FeedDrawRenderCallback;
import app.ads.callback.CacheCheckCallback;
import app.ads.callback.FeedDrawCallback;
import app.ads.callback.PreloadCallback;
import app.ads.callback.InterstitialPreloadCallback;
import app.ads.callback.FullScreenAdListener;
import app.ads.callback.SplashCallback;
import app.ads.callback.LockScreenCallback;
import app.ads.callback.AdEventListener;
import app.ads.callback.AdConfigListener;
import app.ads.callback.AdLoadListener;

import app.ads.error.AdErrorCallback;
import app.ads.error.AdFailureCallback;

import app.ads.interaction.RewardInteractionAdapter;
import app.ads.interaction.InterstitialInteractionAdapter;
import app.ads.interaction.SplashInteractionAdapter;
import app.ads.interaction.FeedDrawInteractionAdapter;

import app.util.IntervalUtils;
import app.util.BiddingLockManager;

import app.config.AppConfig;
import app.config.CommonParamBuilder;
import app.request.AdRequestInfo;
import app.stat.AdStatManager;
import app.storage.SpHelper;

/**
 * 广告管理器 基本广告（全屏/插屏/信息流/闪屏/锁屏/奖励视频）的请求与渲染，以及预加载和竞价等
 */
public class AdManager {
    /**
     * Text that isBackendError looks for. Because that check uses contains, the marker is still
     * found after an SDK error has been wrapped in one of this class's message prefixes.
     */
    public static final String BACKEND_ERROR_MARKER = "后台接口请求";
    private static final String TAG = "AdManager";
    /**
     * Name of the SpHelper store. It holds the per-location preload timestamps and the fallback
     * requestId that buildRequestParams reads.
     */
    private static final String SP_CLEAN = "wifi_box_clean_small_sp";

    /**
     * Created lazily by getInstance. The class has no instance fields, so every method works only
     * through SDK calls and shared managers, and the instance keeps no per-request state.
     */
    public static AdManager instance;

    /**
     * The outer null check skips the lock once the instance exists. The second check inside the
     * lock stops two threads that both saw null from each creating an instance.
     */
    public static AdManager getInstance() {
        if (null == instance) {
            synchronized (AdManager.class) {
                if (null == instance) {
                    instance = new AdManager();
                }
            }
        }
        return instance;
    }


    /**
     * 原生广告加载
     *
     * @param context
     * @param locationCode
     * @param adCallback
     */
    public void loadFeedNativeAd(Context context, String locationCode, String subStyleId, boolean subStyleCycleEnd, FeedNativeLoadCallback adCallback) {
        // This method only loads. On success the caller gets the SDK cache key and must later pass
        // it to renderFeedNative to obtain the model. Failures go through dispatchLoadError, which
        // the language only allows because FeedNativeLoadCallback is an AdFailureCallback.
        if (isContextNull(context)) {
            dispatchLoadError("信息流 自渲染 加载 activity == null || activity.isFinishing()", adCallback);
            return;
        }
        if (!isLocationValid(locationCode)) {
            dispatchLoadError("信息流 自渲染 加载 " + locationCode + " 没有对应广告位", adCallback);
            return;
        }
        XzAdReqSettingModel reqModel = new XzAdReqSettingModel();
        reqModel.setAdLocationCode(locationCode);
        reqModel.setSubStyle(subStyleId);
        reqModel.setCommonInfo(buildRequestParams(false));
        reqModel.setSubStyleCycleEnd(subStyleCycleEnd);
        // The SDK calls this listener later. The error path and the empty-key path both report
        // through the same failure callback, so the caller sees a single onAdError either way.
        XzAdSdk.loadFeedNativeAd(context, reqModel, new IXzFeedNativeAdLoadListener() {

            @Override
            public void onAdError(String error) {
                //加载失败的回调
                dispatchLoadError("信息流 自渲染 加载失败" + error, adCallback);
            }

            @Override
            public void onAdLoaded(String convertCacheKey) {
                //加载成功的回调
                if (adCallback != null) {
                    //缓存key为空
                    if (TextUtils.isEmpty(convertCacheKey)) {
                        // A success with an empty key is turned into a load error. The caller
                        // would have nothing to pass to renderFeedNative, since getCachedAd
                        // returns null for an empty key.
                        dispatchLoadError("预加载 信息流 自渲染 cacheKey is null", adCallback);
                    } else {
                        JkLogUtils.w(TAG, "预加载 信息流 自渲染 成功");
                        adCallback.onAdLoaded(convertCacheKey);
                    }
                }
            }
        });
    }

    /**
     * 原生广告渲染
     *
     * @param cacheKey
     * @param adCallback
     */
    public void renderFeedNative(Activity activity, String locationCode, String cacheKey, FeedNativeCallback adCallback) {
        // Fetches a preloaded native model by cacheKey, attaches its interaction listener and
        // hands the model to the caller, who renders it; this method draws no view. locationCode
        // is used only for logging and for counting shows.
        JkLogUtils.e(TAG, "run: locationCode : " + locationCode);
        if (activity == null || activity.isFinishing()) {
            dispatchAdError("信息流 自渲染 activity == null || activity.isFinishing()", adCallback);
            return;
        }
        XzAbsFeedNativeAdModel adModel = null;
        try {
            adModel = getCachedAd(activity, cacheKey);
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
        // This single branch covers an empty or invalid key, a missing entry and a model of
        // another ad type alike.
        if (adModel == null) {
            dispatchAdError("信息流 自渲染缓存为空", adCallback);
            return;
        }

        // The listener is attached before onAdLoaded hands out the model. A show caused by the
        // caller's own rendering is therefore already counted.
        adModel.setAdInteractionListener(new IXzFeedNativeAdInteractionListener() {
            @Override
            public void onAdShow() {
                //广告展示的回调
                JkLogUtils.e(TAG, "信息流 自渲染onAdShow");
                if (adCallback != null) {
                    adCallback.onAdShow();
                }
                // Each show adds one count for locationCode in AdStatManager, which isAdNotFilled
                // and loadMagicAps also rely on.
                AdStatManager.getInstance().recordAd(locationCode);
            }

            @Override
            public void onAdError(String error) {
                //广告报错的回调
                dispatchAdError("信息流 自渲染" + error, adCallback);
            }

            @Override
            public void onAdClick() {
                //广告点击的回调
                if (adCallback != null) {
                    adCallback.onAdClick();
                }
            }

            @Override
            public void onAdClose() {
                //关闭自渲染广告的回调
                if (adCallback != null) {
                    adCallback.onAdClose();
                }
            }

            @Override
            public void onEnvError(@NonNull IXzBaseAdModel baseAdModel, boolean envResult, boolean isWrongTyp) {
                // An environment check failure uses the same cache-empty message as a missing
                // model, so callers cannot tell the two apart by the text.
                dispatchAdError("信息流 自渲染缓存为空", adCallback);
            }
        });

        if (adCallback != null) {
            adCallback.onAdLoaded(adModel);
        }
    }

    /**
     * 激励视频加载
     *
     * @param activity
     * @param locationCode
     * @param adCallback
     */
    public void loadRewardVideoWithStyle(Activity activity, String locationCode, String subStyleId, boolean subStyleCycleEnd, FullScreenAdListener adCallback) {
        // Loads and shows in one pass. The SDK caches the ad, the returned key is resolved back to
        // a reward model, the caller is told it loaded, and the ad is rendered over the same
        // activity captured here.
        if (activity != null && !activity.isFinishing()) {
            // The location code is checked only after the activity. A finishing activity therefore
            // reports the activity message even when the code is also invalid.
            if (!isLocationValid(locationCode)) {
                dispatchAdError("加载全屏 locationCode is null", adCallback);
                return;
            }
            XzAdReqSettingModel requestModel = new XzAdReqSettingModel();
            requestModel.setAdLocationCode(locationCode);
            requestModel.setCommonInfo(buildRequestParams(false));
            requestModel.setSubStyle(subStyleId);
            requestModel.setSubStyleCycleEnd(subStyleCycleEnd);
            XzAdSdk.loadRewardVideoAd(activity, requestModel, new IXzRewardVideoAdLoadListener() {
                @Override
                public void onAdError(String error) {
                    //加载失败的回调
                    dispatchAdError("加载激励 onAdError " + error, adCallback);
                }

                @Override
                public void onAdLoaded(String convertCacheKey) {
                    //加载成功的回调
                    XzAbsRewardVideoAdModel adModel = null;
                    try {
                        // The key comes from the SDK itself but is still checked inside
                        // getCachedAd, so an empty key reaches the null branch below.
                        adModel = getCachedAd(activity, convertCacheKey);
                    } catch (ClassCastException e) {
                        e.printStackTrace();
                    }
                    if (adModel == null) {
                        dispatchAdError("加载激励 (无缓存或缓存Key空)", adCallback);
                        return;
                    }
                    adCallback.onAdLoaded();

                    // The listener is attached after onAdLoaded and before renderAd, so the first
                    // show event reaches the adapter.
                    RewardInteractionAdapter listener = new RewardInteractionAdapter(adCallback) {
                        @Override
                        public void onAdShow() {
                            // Calls super first so the adapter's own handling for the caller runs,
                            // then adds the show count for locationCode.
                            super.onAdShow();
                            AdStatManager.getInstance().recordAd(locationCode);
                        }
                    };
                    adModel.setAdInteractionListener(listener);
                    adModel.renderAd(activity);
                }
            });
        } else {
            // Unlike the other loaders, this branch tests the callback itself instead of using
            // dispatchAdError, so this failure is not logged.
            if (adCallback == null) {
                return;
            }
            adCallback.onAdError("activity == null || activity.isFinishing()");
        }
    }


    /**
     * 全屏广告加载
     *
     * @param activity
     * @param locationCode
     * @param adCallback
     */
    public void loadFullScreenVideo(Activity activity, String locationCode, boolean subStyleCycleEnd, FullScreenAdListener adCallback) {
        // Passes an empty sub-style id. It is set on the request as given, not skipped as in the
        // splash methods.
        loadFullScreenVideoWithStyle(activity, locationCode, "", subStyleCycleEnd, adCallback);
    }


    /**
     * 全屏广告加载
     *
     * @param activity
     * @param locationCode
     * @param adCallback
     */
    public void loadFullScreenVideoWithStyle(Activity activity, String locationCode, String subStyleId, boolean subStyleCycleEnd, FullScreenAdListener adCallback) {
        // Same load-then-render flow as loadRewardVideoWithStyle, but for full-screen video. The
        // plain RewardInteractionAdapter is attached with no override, so this method adds no
        // recordAd call of its own.
        if (activity != null && !activity.isFinishing()) {
            if (!isLocationValid(locationCode)) {
                dispatchAdError("加载全屏 locationCode is null", adCallback);
                return;
            }
            XzAdReqSettingModel reqModel = new XzAdReqSettingModel();
            reqModel.setAdLocationCode(locationCode);
            reqModel.setCommonInfo(buildRequestParams(false));
            reqModel.setSubStyle(subStyleId);
            reqModel.setSubStyleCycleEnd(subStyleCycleEnd);
            XzAdSdk.loadFullScreenVideoAd(activity, reqModel, new IXzFullScreenVideoAdLoadListener() {

                @Override
                public void onAdError(String error) {
                    //加载失败
                    dispatchAdError("全屏 onError " + error, adCallback);
                }

                @Override
                public void onAdLoaded(String convertCacheKey) {
                    //加载完成
                    XzAbsFullScreenVideoAdModel adModel = null;
                    try {
                        adModel = getCachedAd(activity, convertCacheKey);
                    } catch (ClassCastException e) {
                        e.printStackTrace();
                    }
                    if (adModel != null) {
                        adCallback.onAdLoaded();
                        // The listener is set before renderAd so the adapter receives the first
                        // events of this render.
                        adModel.setAdInteractionListener(new RewardInteractionAdapter(adCallback));
                        adModel.renderAd(activity);
                    } else {
                        dispatchAdError("全屏无缓存", adCallback);
                    }
                }
            });
        } else {
            dispatchAdError("加载全屏 activity == null || activity.isFinishing()", adCallback);
        }
    }


    /**
     * 加载信息流
     *
     * @param locationCode
     */
    public void loadFeedDrawIntoView(Activity activity, String locationCode, String subStyleId, boolean subStyleCycleEnd, ViewGroup viewGroup, FeedDrawCallback adCallback) {
        // Passes no FeedExpressEntity, so no width or height is set on the request.
        loadFeedDrawAd(activity, locationCode, subStyleId, subStyleCycleEnd, viewGroup, null, adCallback);
    }

    /**
     * Loads a template feed ad. It either renders the ad into viewGroup or, when viewGroup is
     * null, hands the model to the callback to render itself.
     */
    public void loadFeedDrawAd(Activity activity, String locationCode, String subStyleId, boolean subStyleCycleEnd, ViewGroup viewGroup, FeedExpressEntity feedExpressEntity, FeedDrawCallback adCallback) {
        if (activity != null && !activity.isFinishing()) {
            if (!isLocationValid(locationCode)) {
                dispatchAdError("信息流 模板 没有对应广告位", adCallback);
                return;
            }
            XzAdReqSettingModel requestModel = new XzAdReqSettingModel();
            requestModel.setAdLocationCode(locationCode);
            requestModel.setCommonInfo(buildRequestParams(false));
            requestModel.setSubStyle(subStyleId);
            requestModel.setSubStyleCycleEnd(subStyleCycleEnd);
            // Sizes are copied only when positive. An entity of width 0 and height 300 sets just
            // the height of 300; a null entity sets neither.
            if (feedExpressEntity != null) {
                if (feedExpressEntity.getWidth() > 0) {
                    requestModel.setAdFeedDrawWidth(feedExpressEntity.getWidth());
                }
                if (feedExpressEntity.getHeight() > 0) {
                    requestModel.setAdFeedDrawHeight(feedExpressEntity.getHeight());
                }
            }
            XzAdSdk.loadFeedDrawAd(activity, requestModel, new IXzFeedDrawAdLoadListener() {
                @Override
                public void onAdError(String error) {
                    // 广告加载失败回调
                    dispatchAdError("信息流模板 onAdError:" + error, adCallback);
                }

                @Override
                public void onAdLoaded(String convertCacheKey) {
                    // 广告加载成功回调
                    XzAbsFeedDrawAdModel adModel = null;
                    try {
                        adModel = getCachedAd(activity, convertCacheKey);
                    } catch (ClassCastException e) {
                        e.printStackTrace();
                    }
                    if (adModel == null) {
                        dispatchAdError("信息流 模板 (无缓存或缓存Key空)", adCallback);
                        return;
                    }
                    if (adCallback != null) {
                        adCallback.onAdLoaded();
                    }
                    // The adapter receives locationCode along with the callback. It is attached
                    // before either rendering path runs, so both paths report interactions the
                    // same way.
                    adModel.setAdInteractionListener(new FeedDrawInteractionAdapter(locationCode, adCallback));
                    if (viewGroup == null) {
                        // 没有容器时交给回调自行渲染
                        if (adCallback != null) {
                            // With no container, the callback is cast to FeedDrawRenderCallback,
                            // so a caller that passes no ViewGroup must supply a callback of that
                            // type. A null callback means the loaded ad is not rendered at all.
                            FeedDrawRenderCallback renderCallback = (FeedDrawRenderCallback) adCallback;
                            if (renderCallback != null) {
                                renderCallback.onRender(adModel);
                            }
                        }
                        return;
                    }
                    //渲染广告
                    adModel.renderAdView(viewGroup);
                }
            });
        } else {
            dispatchAdError("信息流 模板 activity == null || activity.isFinishing()", adCallback);
        }
    }

    /**
     * 插屏广告加载
     *
     * @param activity
     * @param locationCode
     * @param adCallback
     */
    public void loadInterstitialAd(Activity activity, String locationCode, boolean subStyleCycleEnd, AdEventListener adCallback) {
        // Delegates with an empty sub-style id, which is set on the request as given.
        loadInterstitialWithStyle(activity, locationCode, "", subStyleCycleEnd, adCallback);
    }

    /**
     * 插屏加载
     *
     * @param activity
     * @param locationCode
     * @param adCallback
     */
    public void loadInterstitialWithStyle(Activity activity, String locationCode, String subStyleId, boolean subStyleCycleEnd, AdEventListener adCallback) {
        // Loads an interstitial and renders it over the activity as soon as the SDK reports the
        // cache key. InterstitialInteractionAdapter receives both locationCode and the caller's
        // listener.
        if (activity != null && !activity.isFinishing()) {
            if (!isLocationValid(locationCode)) {
                dispatchAdError("加载 插屏 没有对应广告位", adCallback);
                return;
            }
            XzAdReqSettingModel requestModel = new XzAdReqSettingModel();
            requestModel.setAdLocationCode(locationCode);
            requestModel.setCommonInfo(buildRequestParams(false));
            requestModel.setSubStyle(subStyleId);
            requestModel.setSubStyleCycleEnd(subStyleCycleEnd);
            XzAdSdk.loadInterstitialAd(activity, requestModel, new IXzInterstitialAdLoadListener() {
                @Override
                public void onAdError(String error) {
                    dispatchAdError("插屏加载失败：" + error, adCallback);
                }

                @Override
                public void onAdLoaded(String convertCacheKey) {
                    // This direct-load path logs the key. The preload path for interstitials is
                    // preloadInterstitial together with showPreloadInterstitial.
                    JkLogUtils.e(TAG, "插屏非预加载 cacheKey：" + convertCacheKey);
                    XzAbsInterstitialAdModel adModel = null;
                    try {
                        adModel = getCachedAd(activity, convertCacheKey);
                    } catch (ClassCastException e) {
                        e.printStackTrace();
                    }
                    if (adModel == null) {
                        dispatchAdError("插屏加载缓存空", adCallback);
                        return;
                    }
                    if (adCallback != null) {
                        adCallback.onAdLoaded();
                    }
                    adModel.setAdInteractionListener(new InterstitialInteractionAdapter(locationCode, adCallback));
                    adModel.renderAd(activity);
                }
            });
        } else {
            dispatchAdError("加载 插屏 activity == null || activity.isFinishing()", adCallback);
        }
    }

    /**
     * 开屏广告加载
     *
     * @param activity
     * @param viewGroup
     * @param locationCode
     * @param adCallback
     */
    public void loadSplashIntoView(Activity activity, ViewGroup viewGroup, String locationCode, boolean subStyleCycleEnd, SplashCallback adCallback) {
        // Passes a null sub-style, which loadSplashIntoViewStyled skips, so the request carries no
        // sub-style.
        loadSplashIntoViewStyled(activity, viewGroup, locationCode, null, subStyleCycleEnd, adCallback);
    }

    /**
     * @param activity
     * @param viewGroup
     * @param locationCode
     * @param adCallback
     */
    public void loadSplashIntoViewStyled(Activity activity, ViewGroup viewGroup, String locationCode, String subStyleId, boolean subStyleCycleEnd, SplashCallback adCallback) {
        // Checks run in this order: activity, container, then location code. Only the first
        // failure is reported.
        if (activity != null && !activity.isFinishing()) {
            if (viewGroup == null) {
                dispatchAdError("加载 开屏 viewGroup is null", adCallback);
                return;
            }
            if (!isLocationValid(locationCode)) {
                dispatchAdError("加载 开屏 没有对应广告位", adCallback);
                return;
            }
            XzAdReqSettingModel requestModel = new XzAdReqSettingModel();
            requestModel.setAdLocationCode(locationCode);
            requestModel.setCommonInfo(buildRequestParams(false));
            requestModel.setSubStyleCycleEnd(subStyleCycleEnd);
            // Only a null id is skipped here; an empty string would still be set.
            // preloadSplashWithStyle skips empty ids as well.
            if (subStyleId != null) {
                requestModel.setSubStyle(subStyleId);
            }
            XzAdSdk.loadSplashAd(activity, requestModel, new IXzSplashAdLoadListener() {
                @Override
                public void onAdError(String error) {
                    dispatchAdError("显示开屏失败 onAdError:" + error, adCallback);
                }

                @Override
                public void onAdLoaded(String convertCacheKey) {
                    XzAbsSplashAdModel adModel = null;
                    try {
                        adModel = getCachedAd(activity, convertCacheKey);
                    } catch (ClassCastException e) {
                        e.printStackTrace();
                    }
                    if (adModel == null) {
                        dispatchAdError("开屏加载缓存空", adCallback);
                        return;
                    }
                    if (adCallback != null) {
                        adCallback.onAdLoaded();
                    }
                    adModel.setAdInteractionListener(new SplashInteractionAdapter(adCallback, locationCode));
                    // The container is emptied first, so after renderAdView the splash is the only
                    // content left in it.
                    viewGroup.removeAllViews();
                    adModel.renderAdView(viewGroup);
                }
            });
        } else {
            dispatchAdError("加载 开屏 activity == null || activity.isFinishing()", adCallback);
        }
    }

    /**
     * Needs no Context. Instead of a cache key, the SDK's listener returns a URL, a shake flag, a
     * deeplink and a native content model, and all four are forwarded to the callback.
     */
    public void loadLockScreenAd(String locationCode, LockScreenCallback adCallback) {
        if (!isLocationValid(locationCode)) {
            if (adCallback != null) {
                adCallback.onAdError("百度内容联盟 没有对应广告位");
            }
            return;
        }
        XzAdReqSettingModel requestModel = new XzAdReqSettingModel();
        requestModel.setAdLocationCode(locationCode);
        requestModel.setCommonInfo(buildRequestParams(false));
        XzAdSdk.loadLockScreenNativeAd(requestModel, new IXzLockScreenListener() {
            @Override
            public void onLoadSuccess(String url, boolean isShake, String deeplink, XzNativeCpuModel nativeCpuModel) {
                if (adCallback != null) {
                    // Concatenating with an empty string turns a null deeplink into the text
                    // "null", so the callback never receives a null reference for that argument.
                    adCallback.onAdLoaded(url, isShake, "" + deeplink, nativeCpuModel);
                }
            }

            @Override
            public void onLoadError(String error) {
                JkLogUtils.e(TAG, "lock error:" + error);
                if (adCallback != null) {
                    adCallback.onAdError(error);
                }
            }
        });
    }


    public void preloadSplash(Context context, String locationCode, boolean subStyleCycleEnd, IXzSplashAdLoadListener adCallback) {
        // Passes a null sub-style, which preloadSplashWithStyle skips.
        preloadSplashWithStyle(context, locationCode, null, subStyleCycleEnd, adCallback);
    }

    /**
     * The caller's SDK listener is passed straight to the SDK, so a returned cache key reaches it
     * unchecked. The other preload methods turn an empty key into an error.
     */
    public void preloadSplashWithStyle(Context context, String locationCode, String subStyleId, boolean subStyleCycleEnd, IXzSplashAdLoadListener adCallback) {
        if (isContextNull(context)) {
            if (adCallback != null) {
                adCallback.onAdError("activity == null || activity.isFinishing()");
            }
            return;
        }
        if (!isLocationValid(locationCode)) {
            if (adCallback != null) {
                adCallback.onAdError("加载 开屏 没有对应广告位");
            }
            return;
        }
        XzAdReqSettingModel reqModel = new XzAdReqSettingModel();
        reqModel.setAdLocationCode(locationCode);
        reqModel.setCommonInfo(buildRequestParams(false));
        reqModel.setSubStyleCycleEnd(subStyleCycleEnd);

        // isEmpty skips both null and empty ids, so the two overloads behave the same when no
        // sub-style is given.
        if (!TextUtils.isEmpty(subStyleId)) {
            reqModel.setSubStyle(subStyleId);
        }
        XzAdSdk.preloadSplashAd(context, reqModel, adCallback);
    }


    /**
     * Delegates with an empty sub-style id, set on the request as given.
     */
    public void preloadRewardVideo(Context context, String locationCode, boolean subStyleCycleEnd, PreloadCallback adCallback) {
        preloadRewardVideoWithStyle(context, locationCode, "", subStyleCycleEnd, adCallback);
    }

    /**
     * 激励视频预加载
     *
     * @param context
     * @param locationCode
     * @param adCallback
     */
    public void preloadRewardVideoWithStyle(Context context, String locationCode, String subStyleId, boolean subStyleCycleEnd, PreloadCallback adCallback) {
        // Preload half of the reward flow. The caller keeps the key passed to onAdLoaded and later
        // passes it, with the location code, to showPreloadRewardVideo.
        JkLogUtils.e(TAG, "Run 预加载激励:" + locationCode);
        if (isContextNull(context)) {
            dispatchLoadError("预加载 激励视频 context == null", adCallback);
            return;
        }
        if (!isLocationValid(locationCode)) {
            dispatchLoadError("预加载 激励视频 " + locationCode + " 没有对应广告位", adCallback);
            return;
        }
        XzAdReqSettingModel reqModel = new XzAdReqSettingModel();
        reqModel.setAdLocationCode(locationCode);
        reqModel.setCommonInfo(buildRequestParams(false));
        reqModel.setSubStyle(subStyleId);
        reqModel.setSubStyleCycleEnd(subStyleCycleEnd);
        XzAdSdk.preloadRewardVideoAd(context, reqModel, new IXzRewardVideoAdLoadListener() {
            @Override
            public void onAdError(String error) {
                // The SDK's error text is not included; the caller receives only the fixed
                // message.
                dispatchLoadError("预加载 激励视频 失败", adCallback);
            }

            @Override
            public void onAdLoaded(String convertCacheKey) {
                // With a null callback the result is discarded, including the empty-key case.
                if (adCallback != null) {
                    if (TextUtils.isEmpty(convertCacheKey)) {
                        dispatchLoadError("预加载 激励视频 cacheKey is null", adCallback);
                    } else {
                        JkLogUtils.w(TAG, "预加载 激励视频 成功");
                        adCallback.onAdLoaded(convertCacheKey);
                    }
                }
            }
        });
    }

    /**
     * 显示预加载激励
     *
     * @param activity
     * @param locationCode
     * @param cacheKey
     * @param adCallback
     */
    public void showPreloadRewardVideo(Activity activity, String locationCode, String cacheKey, FullScreenAdListener adCallback) {
        // Resolves a key saved from preloadRewardVideoWithStyle and renders the ad. A key that
        // fails isCacheKeyValid inside getCachedAd ends in the error branch, just like a missing
        // one.
        if (activity == null || activity.isFinishing()) {
            dispatchAdError("显示预加载激励 activity == null || activity.isFinishing()", adCallback);
            return;
        }
        XzAbsRewardVideoAdModel adModel = null;
        try {
            adModel = getCachedAd(activity, cacheKey);
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
        if (adModel == null) {
            dispatchAdError("显示预加载激励 (无缓存或缓存Key空)", adCallback);
            return;
        }
        adCallback.onAdLoaded();

        // This override does not call super. It counts the show first and then calls
        // adCallback.onAdShow itself, the reverse of the order used in loadRewardVideoWithStyle.
        RewardInteractionAdapter listener = new RewardInteractionAdapter(adCallback) {
            @Override
            public void onAdShow() {
                AdStatManager.getInstance().recordAd(locationCode);
                if (adCallback != null) {
                    adCallback.onAdShow();
                }
            }
        };
        adModel.setAdInteractionListener(listener);
        adModel.renderAd(activity);
    }


    /**
     * Delegates with an empty sub-style id, set on the request as given.
     */
    public void preloadFullScreenVideo(Context context, String locationCode, boolean subStyleCycleEnd, PreloadCallback adCallback) {
        preloadFullScreenVideoWithStyle(context, locationCode, "", subStyleCycleEnd, adCallback);
    }

    /**
     * 全屏广告预加载
     *
     * @param context
     * @param locationCode
     * @param adCallback
     */
    public void preloadFullScreenVideoWithStyle(Context context, String locationCode, String subStyleId, boolean subStyleCycleEnd, PreloadCallback adCallback) {
        // Preload half of the full-screen flow. The key given to onAdLoaded is meant for
        // showPreloadFullScreenVideo.
        JkLogUtils.e(TAG, "Run 预加载全屏:" + locationCode);
        if (isContextNull(context)) {
            dispatchLoadError("预加载全屏 context == null ", adCallback);
            return;
        }
        if (!isLocationValid(locationCode)) {
            dispatchLoadError("预加载全屏 没有对应广告位" + locationCode, adCallback);
            return;
        }
        XzAdReqSettingModel reqModel = new XzAdReqSettingModel();
        reqModel.setAdLocationCode(locationCode);
        reqModel.setCommonInfo(buildRequestParams(false));
        reqModel.setSubStyle(subStyleId);
        reqModel.setSubStyleCycleEnd(subStyleCycleEnd);
        XzAdSdk.preloadFullScreenVideoAd(context, reqModel, new IXzFullScreenVideoAdLoadListener() {

            @Override
            public void onAdError(String error) {
                dispatchLoadError("预加载全屏失败 " + error, adCallback);
            }

            @Override
            public void onAdLoaded(String convertCacheKey) {
                if (adCallback != null) {
                    //有缓存，但缓存key空
                    if (TextUtils.isEmpty(convertCacheKey)) {
                        // The SDK reported a load but gave no usable key, so the caller is told it
                        // failed rather than receiving a key that getCachedAd would reject.
                        dispatchLoadError("预加载 全屏 cacheKey is null", adCallback);
                    } else {
                        JkLogUtils.w(TAG, "预加载 全屏 成功");
                        adCallback.onAdLoaded(convertCacheKey);
                    }
                }
            }
        });
    }

    /**
     * Counterpart of preloadInterstitial. It takes the key from there and attaches the adapter
     * carrying locationCode before renderAd.
     */
    public void showPreloadInterstitial(Activity activity, String locationCode, String cacheKey, AdEventListener adCallback) {
        JkLogUtils.e(TAG, "Run 显示预加载插屏:" + locationCode);
        if (activity == null || activity.isFinishing()) {
            dispatchAdError("显示预加载 插屏 activity == null || activity.isFinishing()", adCallback);
            return;
        }
        XzAbsInterstitialAdModel adModel = null;
        try {
            adModel = getCachedAd(activity, cacheKey);
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
        if (adModel == null) {
            dispatchAdError("插屏无缓存", adCallback);
            return;
        }
        if (adCallback != null) {
            adCallback.onAdLoaded();
        }
        adModel.setAdInteractionListener(new InterstitialInteractionAdapter(locationCode, adCallback));
        adModel.renderAd(activity);
    }

    /**
     * Counterpart of preloadFullScreenVideoWithStyle. locationCode appears only in the error text,
     * since the plain adapter without locationCode is attached.
     */
    public void showPreloadFullScreenVideo(Activity activity, String locationCode, String cacheKey, FullScreenAdListener adCallback) {
        if (activity == null || activity.isFinishing()) {
            dispatchAdError("activity == null || activity.isFinishing()", adCallback);
            return;
        }
        XzAbsFullScreenVideoAdModel adModel = null;
        try {
            adModel = getCachedAd(activity, cacheKey);
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
        if (adModel == null) {
            dispatchAdError("显示预加载全屏 没有对应缓存 " + locationCode, adCallback);
            return;
        }
        adCallback.onAdLoaded();
        adModel.setAdInteractionListener(new RewardInteractionAdapter(adCallback));
        adModel.renderAd(activity);
    }

    /**
     * Every early rejection calls dispatchBiddingFailure, which reports false before this method
     * returns. The gates are context, location validity, the per-location bidding switch from
     * BaseConfigManager, then the lock.
     */
    public void preloadAllianceBidding(Context context, String locationCode, final IXzBiddingAdReqLoadCallback callback) {
        if (isContextNull(context)) {
            dispatchBiddingFailure(callback);
            return;
        }
        if (!isLocationValid(locationCode)) {
            dispatchBiddingFailure(callback);
            return;
        }
        if (!BaseConfigManager.getInstance().getBiddingSwitch(locationCode)) {
            dispatchBiddingFailure(callback);
            return;
        }
        // The lock key is the location code plus a fixed suffix, so different locations never
        // share it. When tryLock returns false the request is dropped with a false result.
        boolean lock = BiddingLockManager.getInstance().tryLock(locationCode + "_load_bidding", 2 * 1000);
        if (!lock) {
            dispatchBiddingFailure(callback);
            return;
        }
        // This request carries only the location code, with no common parameters.
        XzAdReqSettingModel reqModel = new XzAdReqSettingModel();
        reqModel.setAdLocationCode(locationCode);
        XzAdSdk.preloadAllianceBiddingAd(context, reqModel, new IXzBiddingAdReqLoadCallback() {
            @Override
            public void load(boolean biddingCallback) {
                JkLogUtils.e(TAG, "bindding result " + biddingCallback);
                if (callback != null) {
                    callback.load(biddingCallback);
                }
            }
        });
    }

    /**
     * Loads for the fixed location apishow_clickv2 without any caller callback. It runs only while
     * AdStatManager reports that location as showable, and it updates the SDK's OID from AppConfig
     * before building the request.
     */
    public void loadMagicAps() {
        if (!AdStatManager.getInstance().isAdShowable("apishow_clickv2")) {
            return;
        }
        XzAdSdk.updateOID(AppConfig.getOid());
        XzAdReqSettingModel requestModel = new XzAdReqSettingModel();
        requestModel.setAdLocationCode("apishow_clickv2");
        requestModel.setCommonInfo(buildRequestParams(false));
        XzAdSdk.loadMagicApsAd(requestModel, new IXzAdMagicAdWorkCallback() {
            @Override
            public void onAdWorkShow(long time) {
                JkLogUtils.e(TAG, "apishow_clickv2" + ":adShow");
                AdStatManager.getInstance().recordAd("apishow_clickv2");
            }

            @Override
            public void onAdWorkClick(long time, int x, int y) {
                JkLogUtils.e(TAG, "apishow_clickv2" + ":adClick");
            }

            @Override
            public void onAdWorkError(int type, String errorMsg) {
                JkLogUtils.e(TAG, "apishow_clickv2" + ":adError:" + errorMsg);
                // An error of type 100 is counted the same way as a show. Other error types are
                // only logged.
                if (100 == type) {
                    AdStatManager.getInstance().recordAd("apishow_clickv2");
                }
            }
        });
    }


    /**
     * 预加载全屏 ecpm 对比
     *
     * @param context
     * @param locationCode
     */
    public void preloadHigherPriceAd(Context context, String locationCode) {
        // Throttled preload. It runs only when the app id is set, the location is valid, the
        // configured rate is non-zero and enough time has passed since the last stored request for
        // this location.
        if (isContextNull(context)) {
            return;
        }
        if (TextUtils.isEmpty(AppConfig.getAppId())) {
            return;
        }
        if (!isLocationValid(locationCode)) {
            return;
        }
        BaseConfigManager configManager = BaseConfigManager.getInstance();
        int checkEcpmRate = configManager.getCheckEcpmRate(locationCode);
        if (checkEcpmRate == 0) {
            return;
        }
        // The key is the location code with a suffix appended, so each location keeps its own
        // last-request time.
        final String preloadFullScreenEcpmKey = locationCode + "preload_ecpm_time";
        SpHelper spHelper = SpHelper.getSp(SP_CLEAN);
        long lastAdRequestFullScreenEcpmTime = spHelper.getLong(preloadFullScreenEcpmKey, 0);
        long currentRequestAdTime = System.currentTimeMillis();
        // Converts milliseconds to whole seconds by integer division. A gap of 125999 ms becomes
        // 125, and a time never stored reads as 0, which gives the full epoch age in seconds.
        long differentTime = (currentRequestAdTime - lastAdRequestFullScreenEcpmTime) / 1000;
        final long realInterval = IntervalUtils.getInterval(differentTime);
        JkLogUtils.e(TAG, "preloadHigher locationCode: " + locationCode + " -- interval:" + realInterval);
        // The comparison uses the value from IntervalUtils, not the raw seconds. For example, an
        // interval of 100 against a rate of 300 returns here without preloading.
        if (realInterval < checkEcpmRate) {
            return;
        }
        checkLocalHighPrice(locationCode, new CacheCheckCallback() {
            @Override
            public void onResult(XzEcpmAdCacheModel result) {
                JkLogUtils.e(TAG, "preloadHigher checkLocalHighPriceAd result:" + result);
                // The timestamp is written only when no local high-price ad was found. It is
                // written before the preload result arrives, so a failed preload still restarts
                // the interval, while finding a cached ad leaves the old time in place.
                if (result == null) {
                    SpHelper spHelper = SpHelper.getSp(SP_CLEAN);
                    spHelper.putLong(preloadFullScreenEcpmKey, currentRequestAdTime);
                    XzAdSdk.preloadHigherPriceAd(context, locationCode, new IXzAdHigherPriceLoadListener() {
                        @Override
                        public void onAdError(@NonNull String error) {
                            JkLogUtils.e(TAG, "preloadHigher onAdError：" + locationCode + " --- " + error);
                        }

                        @Override
                        public void onAdLoaded(@NonNull XzEcpmAdCacheModel cacheModel) {
                            JkLogUtils.e(TAG, "preloadHigher onAdLoaded：" + cacheModel);
                        }
                    });
                }
            }
        });
    }


    /**
     * Answers synchronously. Only the codes random and regular_cleanup_full_video are looked up in
     * the SDK. Any other code, or an empty one, gets null, which preloadHigherPriceAd treats as no
     * cached ad.
     */
    public void checkLocalHighPrice(String locationCode, CacheCheckCallback callback) {
        JkLogUtils.e(TAG, "run checkLocalHighPriceAd " + locationCode);
        if (TextUtils.isEmpty(locationCode)) {
            if (callback != null) {
                callback.onResult(null);
            }
            return;
        }
        if ("random".equals(locationCode) || "regular_cleanup_full_video".equals(locationCode)) {
            XzEcpmAdCacheModel result = XzAdSdk.checkLocalHighPriceAd(locationCode);
            JkLogUtils.e(TAG, "checkLocalHighPriceAd:" + result);
            if (callback != null) {
                callback.onResult(result);
            }
        } else {
            if (callback != null) {
                callback.onResult(null);
            }
        }
    }

    /**
     * Preload half of the interstitial flow. The key passed to onAdLoaded is meant for
     * showPreloadInterstitial with the same location code.
     */
    public void preloadInterstitial(Context context, String locationCode, String subStyleId, boolean subStyleCycleEnd, InterstitialPreloadCallback adCallback) {
        if (isContextNull(context)) {
            dispatchLoadError("预加载 插屏 context == null", adCallback);
            return;
        }
        if (!isLocationValid(locationCode)) {
            dispatchLoadError("预加载 插屏 没有对应广告位 " + locationCode, adCallback);
            return;
        }
        // 初始化广告请求模型
        XzAdReqSettingModel reqModel = new XzAdReqSettingModel();
        reqModel.setAdLocationCode(locationCode);// 广告位 id
        reqModel.setCommonInfo(buildRequestParams(false));
        reqModel.setSubStyle(subStyleId);
        reqModel.setSubStyleCycleEnd(subStyleCycleEnd);
        // 插屏预加载接口
        XzAdSdk.preloadInterstitialAd(context, reqModel, new IXzInterstitialAdLoadListener() {

            // 插屏预加载失败回调
            @Override
            public void onAdError(String error) {
                dispatchLoadError("预加载 插屏 " + error, adCallback);
            }

            // 插屏预加载成功回调
            @Override
            public void onAdLoaded(String convertCacheKey) {
                if (adCallback != null) {
                    if (TextUtils.isEmpty(convertCacheKey)) {
                        dispatchLoadError("预加载 插屏 cacheKey is null", adCallback);
                    } else {
                        JkLogUtils.w(TAG, "预加载 插屏 成功");
                        adCallback.onAdLoaded(convertCacheKey);
                    }
                }
            }
        });
    }


    /**
     * 模板信息流预加载
     *
     * @param context
     * @param locationCode
     * @param subStyleId
     * @param subStyleCycleEnd
     * @param feedExpressEntity
     * @param adCallback
     */
    public void preloadFeedDraw(Context context, String locationCode, String subStyleId, boolean subStyleCycleEnd,
                                FeedExpressEntity feedExpressEntity, final AdLoadListener adCallback) {
        // Preload half of the template feed flow. The key goes to showPreloadFeedExpress. Size
        // handling matches loadFeedDrawAd: only positive width and height are copied.
        JkLogUtils.e(TAG, "run 预加载信息流模板");

        if (isContextNull(context)) {
            dispatchLoadError("context == null", adCallback);
            return;
        }

        if (!isLocationValid(locationCode)) {
            dispatchLoadError("没有对应广告位", adCallback);
            return;
        }
        // 初始化广告请求模型
        XzAdReqSettingModel reqModel = new XzAdReqSettingModel();
        reqModel.setAdLocationCode(locationCode);
        reqModel.setCommonInfo(buildRequestParams(false));
        reqModel.setSubStyle(subStyleId);
        reqModel.setSubStyleCycleEnd(subStyleCycleEnd);
        if (feedExpressEntity != null) {
            if (feedExpressEntity.getWidth() > 0) {
                reqModel.setAdFeedDrawWidth(feedExpressEntity.getWidth());
            }
            if (feedExpressEntity.getHeight() > 0) {
                reqModel.setAdFeedDrawHeight(feedExpressEntity.getHeight());
            }
        }
        // 模板预加载接口
        XzAdSdk.preloadFeedDrawAd(context, reqModel, new IXzFeedDrawAdLoadListener() {

            // 加载失败回调
            @Override
            public void onAdError(String error) {
                dispatchLoadError("信息流模板预加载失败 " + error, adCallback);
            }

            // 加载成功回调
            @Override
            public void onAdLoaded(String convertCacheKey) {
                if (adCallback != null) {
                    if (TextUtils.isEmpty(convertCacheKey)) {
                        dispatchLoadError("预加载 信息流 模板 cacheKey is null", adCallback);

                    } else {
                        JkLogUtils.w(TAG, "预加载 信息流 模板 成功");
                        adCallback.onAdLoaded(convertCacheKey);
                    }
                }
            }
        });
    }

    /**
     * Same as preloadFeedDraw with no size entity, so the request has no width or height.
     */
    public void preloadFeedDrawSimple(Context context, String locationCode, String subStyleId, boolean subStyleCycleEnd,
                                      final AdLoadListener adCallback) {
        preloadFeedDraw(context, locationCode, subStyleId, subStyleCycleEnd, null, adCallback);
    }

    /**
     * 展示模板信息流
     *
     * @param activity     上下文
     * @param locationCode 去统计广告位 id
     * @param cacheKey     缓存 key
     * @param viewGroup    展示广告的布局
     */
    public void showPreloadFeedExpress(Activity activity, String locationCode, String cacheKey, ViewGroup viewGroup, FeedDrawCallback adCallback) {
        // Counterpart of preloadFeedDraw. Unlike loadFeedDrawAd there is no render-callback path;
        // the model is always passed to renderAdView with the given container.
        JkLogUtils.e(TAG, "showPreloadFeedExpressAd: locationCode : " + locationCode);
        if (activity == null || activity.isFinishing()) {
            dispatchAdError("信息流模板 activity == null || activity.isFinishing()", adCallback);
            return;
        }
        // 模板预加载缓存
        XzAbsFeedDrawAdModel adModel = null;

        try {
            adModel = getCachedAd(activity, cacheKey);
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
        if (adModel == null) {
            dispatchAdError("信息流模板 （无缓存或缓存Key空） adModel is null", adCallback);
            return;
        }
        if (adCallback != null) {
            adCallback.onAdLoaded();
        }

        adModel.setAdInteractionListener(new FeedDrawInteractionAdapter(locationCode, adCallback));
        adModel.renderAdView(viewGroup);

    }

    /**
     * 加载广告源数据
     *
     * @param locationCode
     * @param adConfigListener
     */
    public void loadAdSourceData(String locationCode, AdConfigListener adConfigListener) {
        // The listener is handed to the SDK unchanged. This method itself only calls mergeFail,
        // for an invalid code, and the request carries no common parameters.
        if (!isLocationValid(locationCode)) {
            if (adConfigListener != null) {
                adConfigListener.mergeFail("locationCode 不存在");
            }
            return;
        }
        XzAdReqBaseModel adReqBaseModel = new XzAdReqBaseModel();
        adReqBaseModel.setAdLocationCode(locationCode);
        XzAdSdk.loadAdSourceData(adReqBaseModel, adConfigListener);
    }

    /**
     * 错误信息是否来自后台接口请求
     *
     * @param errorMsg
     */
    public boolean isBackendError(String errorMsg) {
        // For example, a wrapped message such as a load-failure prefix followed by SDK text
        // containing the marker returns true. Null or empty input returns false before contains is
        // reached.
        JkLogUtils.e(TAG, "SIRE errorMsg:" + errorMsg);
        if (TextUtils.isEmpty(errorMsg)) {
            return false;
        }
        return errorMsg.contains(BACKEND_ERROR_MARKER);
    }

    /**
     * Logs and reports false synchronously. It is used for each early rejection in
     * preloadAllianceBidding, and a null callback is ignored.
     */
    public final void dispatchBiddingFailure(IXzBiddingAdReqLoadCallback callback) {
        JkLogUtils.e(TAG, "biddingCallback is false");
        if (callback == null) {
            return;
        }
        callback.load(false);
    }


    /**
     * 按缓存 key 取出已缓存的广告
     *
     * @param activity
     * @param cacheKey
     * @return
     */
    @SuppressWarnings("unchecked")
    public <T extends IXzBaseAdModel> T getCachedAd(Activity activity, String cacheKey) {
        // The cast to T is unchecked, so a model of the wrong type is not caught here. It fails at
        // the caller's assignment, which is why every caller catches ClassCastException and treats
        // it like a cache miss. An empty or invalid key returns null before the SDK cache is read.
        if (!isCacheKeyValid(cacheKey)) {
            return null;
        }
        return (T) XzAdSdk.getCacheAd(cacheKey);
    }

    /**
     * Stores the time the attempt started, not the time it finished, and does so for true and
     * false results alike; result is only logged.
     */
    private void onBiddingPreloaded(String locationCode, String preloadBidingKey, long currentRequestTime, boolean result) {
        JkLogUtils.e(TAG, "预加载 bidding 结果 " + result + " ---- locationCode：" + locationCode);
        SpHelper spHelper = SpHelper.getSp(SP_CLEAN);
        spHelper.putLong(preloadBidingKey, currentRequestTime);
    }


    /**
     * 按间隔预加载 bidding
     *
     * @param context
     * @param locationCode
     */
    public void preloadBiddingIfDue(Context context, String locationCode) {
        // Same throttle as preloadHigperPriceAd, using the same configured rate, but with a
        // separate timestamp key and a bidding preload instead of a higher-price one.
        if (isContextNull(context)) {
            return;
        }
        if (TextUtils.isEmpty(AppConfig.getAppId())) {
            return;
        }
        if (!isLocationValid(locationCode)) {
            return;
        }
        BaseConfigManager configManager = BaseConfigManager.getInstance();
        int preloadInterval = configManager.getCheckEcpmRate(locationCode);
        if (preloadInterval == 0) {
            return;
        }
        // This key differs from the one used in preloadHigherPriceAd, so the two throttles advance
        // independently even with the same rate.
        final String preloadBidingKey = locationCode + "_preload_bdding_time";
        long lastRequestTime = SpHelper.getSp(SP_CLEAN).getLong(preloadBidingKey, 0);
        long currentRequestTime = System.currentTimeMillis();
        long intervalTime = (currentRequestTime - lastRequestTime) / 1000;
        final long factInterval = IntervalUtils.getInterval(intervalTime);
        JkLogUtils.e(TAG, "preloadBidding locationCode: " + locationCode + " -- interval:" + factInterval);
        if (factInterval < preloadInterval) {
            return;
        }
        // If a bidding key is already valid, nothing is requested and no timestamp is written, so
        // the next call repeats this check.
        boolean isValid = XzAdSdk.checkBidingKeyValid(locationCode);
        if (isValid) {
            JkLogUtils.e(TAG, locationCode + "已有bidding缓存");
        } else {
            // Early rejections inside preloadAllianceBidding also call back with false, so the
            // timestamp is written and the interval restarts even when no request was sent.
            preloadAllianceBidding(context, locationCode, new IXzBiddingAdReqLoadCallback() {
                @Override
                public void load(boolean result) {
                    onBiddingPreloaded(locationCode, preloadBidingKey, currentRequestTime, result);
                }
            });
        }
    }


    /**
     * 广告请求通用参数
     *
     * @param customAdRequestParams
     * @return
     */
    public Map<String, Object> buildRequestParams(boolean customAdRequestParams) {
        // Every request in this class passes false. The requestId comes from the in-memory holder
        // and falls back to the stored value when that is empty. It is put into the map built by
        // CommonParamBuilder, overwriting any requestId entry already there.
        Map<String, Object> commonInfo = CommonParamBuilder.build(customAdRequestParams);
        String requestId = AdRequestInfo.RequestIdHolder.requestId;
        if (TextUtils.isEmpty(requestId)) {
            requestId = SpHelper.getSp(SP_CLEAN).getString("requestId");
        }
        commonInfo.put("requestId", requestId);
        return commonInfo;
    }

    /**
     * Needs no Context. The SDK returns an image URL, a click URL, a callback URL and a target map
     * rather than a cache key, and all four are logged and forwarded unchanged.
     */
    public void loadCustomBasAd(String locationCode, CustomAdCallback adCallback) {
        if (!isLocationValid(locationCode)) {
            if (adCallback != null) {
                adCallback.onAdError(locationCode + " 没有对应广告位");
            }
            return;
        }
        XzAdReqSettingModel requestModel = new XzAdReqSettingModel();
        requestModel.setAdLocationCode(locationCode);
        requestModel.setCommonInfo(buildRequestParams(false));
        XzAdSdk.loadCustomBasAd(requestModel, new IXzCustomBasAdLoadListener() {
            @Override
            public void onAdError(String error) {
                if (adCallback != null) {
                    adCallback.onAdError(error);
                }
            }

            @Override
            public void onAdLoaded(String adImgUrl, String adClickUrl, String adCallbackUrl, Map<String, Object> target) {
                JkLogUtils.e(TAG, "adImgUrl:" + adImgUrl);
                JkLogUtils.e(TAG, "adClickUrl:" + adClickUrl);
                JkLogUtils.e(TAG, "adCallbackUrl:" + adCallbackUrl);
                JkLogUtils.e(TAG, "target:" + target);
                if (adCallback != null) {
                    adCallback.onAdLoaded(adImgUrl, adClickUrl, adCallbackUrl, target);
                }
            }
        });
    }

    /**
     * 广告循环结束（未填充）时记录该广告位
     *
     * @param errorMsg
     * @param locationCode
     */
    public boolean isAdNotFilled(String errorMsg, String locationCode) {
        // Exact match on loopOfEnd. The bare string records a count for locationCode and returns
        // true, but a message with any prefix, such as those built by the dispatch helpers,
        // returns false.
        JkLogUtils.e(TAG, "adNotFilled errorMsg:" + errorMsg);
        if (TextUtils.isEmpty(errorMsg)) {
            return false;
        }
        if ("loopOfEnd".equals(errorMsg)) {
            AdStatManager.getInstance().recordAd(locationCode);
            return true;
        }
        return false;
    }

    /**
     * Used as the gate before almost every request. A code counts as valid only when it is
     * non-empty and AdStatManager holds base info for it, so a code missing from that config is
     * rejected before the SDK is called.
     */
    public boolean isLocationValid(String locationCode) {
        if (TextUtils.isEmpty(locationCode)) {
            return false;
        }
        if (AdStatManager.getInstance().getBaseInfo(locationCode) == null) {
            JkLogUtils.e(TAG, "baseInfo 不存在 " + locationCode + " 广告位置");
            return false;
        }
        return true;
    }

    /**
     * Always logs, then forwards only when a callback exists. Callers on the show and
     * load-and-render paths pass it their listeners, which the language requires to be
     * AdErrorCallback types.
     */
    public final void dispatchAdError(String error, AdErrorCallback adCallback) {
        JkLogUtils.e(TAG, "" + error);
        if (adCallback == null) {
            return;
        }
        adCallback.onAdError(error);
    }

    /**
     * Same as dispatchAdError, but for the load and preload callback family, whose types must be
     * AdFailureCallback.
     */
    public final void dispatchLoadError(String error, AdFailureCallback adCallback) {
        JkLogUtils.e(TAG, "" + error);
        if (adCallback == null) {
            return;
        }
        adCallback.onAdError(error);
    }

    /**
     * 显示预加载开屏
     *
     * @param activity
     * @param viewGroup
     * @param locationCode
     * @param cacheKey
     * @param adCallback
     */
    public void showPreloadSplash(Activity activity, ViewGroup viewGroup, String locationCode, String cacheKey, SplashCallback adCallback) {
        // Counterpart of preloadSplashWithStyle. It resolves the cache key and renders into
        // viewGroup, with SplashInteractionAdapter holding the callback and locationCode.
        if (viewGroup == null) {
            adCallback.onAdError("viewGroup is null");
            return;
        }
        XzAbsSplashAdModel adModel = null;
        try {
            adModel = getCachedAd(activity, cacheKey);
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
        if (adModel == null) {
            dispatchAdError("开屏数据空", adCallback);
            return;
        }
        if (adCallback != null) {
            adCallback.onAdLoaded();
        }
        adModel.setAdInteractionListener(new SplashInteractionAdapter(adCallback, locationCode));
        adModel.renderAdView(viewGroup);
    }

    /**
     * The activity is cast to ComponentActivity, so it must be one. A null activity or observer is
     * ignored.
     */
    public final void addLifecycleObserver(Activity activity, LifecycleObserver observer) {
        if (activity == null) {
            return;
        }
        if (observer == null) {
            return;
        }
        ((ComponentActivity) activity).getLifecycle().addObserver(observer);
    }

    /**
     * An empty key returns false before the SDK is asked. Otherwise the SDK decides, and
     * getCachedAd reads the cache only when this returns true.
     */
    public boolean isCacheKeyValid(String cacheKey) {
        if (TextUtils.isEmpty(cacheKey)) {
            return false;
        }
        return XzAdSdk.checkCacheKeyValid(cacheKey);
    }

    /**
     * Only null is tested; unlike the Activity overloads, there is no finishing check for a plain
     * Context.
     */
    public boolean isContextNull(Context context) {
        return context == null;
    }

}
