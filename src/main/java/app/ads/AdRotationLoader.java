/*
 * Loads one interstitial or full-screen ad for an ad location, trying the location's sub styles in
 * turn until one of them loads. loadAd checks the app id and the activity, then preloads bidding,
 * fetches the location model and dispatches its first sub style key. dispatchSubStyle picks the ad
 * kind by substring, and every load error goes through tryNextSubStyle into the base class's loop.
 * Load, show and close events are relayed to the caller's listener, while failures reach it as
 * onAdError with an empty message.
 */
package app.ads;

import android.app.Activity;
import android.text.TextUtils;

import com.xiangzi.adsdk.model.adsource.XzAdLocationSubStyleModel;
import com.xiangzi.adsdk.utils.JkLogUtils;

import app.config.AppConfig;

import app.ads.callback.AdConfigListener;
import app.ads.callback.AdEventListener;
import app.ads.callback.FullScreenAdListener;

import loader.AdLoaderBase;

/**
 * 按广告位子风格加载插屏或全屏广告
 */
public class AdRotationLoader extends AdLoaderBase {
    /**
     * The caller's listener; each relayed event and each failure is null-checked against it, so a
     * null listener just silences them.
     */
    private AdEventListener adListener;
    private Activity activity;

    public static AdRotationLoader createInstance() {
        return new AdRotationLoader();
    }

    public void loadAd(Activity activity, String locationCode, AdEventListener listener) {
        this.adListener = listener;
        this.activity = activity;
        this.locationCode = locationCode;
        // Resets the sub style position; currentIndex lives in AdLoaderBase and is read as
        // AdLoaderBase.currentIndex below, so this static value is shared by all loaders built on
        // that base.
        currentIndex = 0;
        // Both guards fail before any request is started.
        if (TextUtils.isEmpty(AppConfig.getAppId())) {
            notifyFailure();
        } else if (activity == null) {
            notifyFailure();
        } else {
            loadLocationConfig();
        }
    }


    /**
     * The message is always empty, so the cause of a failure shows only in the log, never in the
     * callback text.
     */
    private void notifyFailure() {
        if (adListener != null)
            adListener.onAdError("");
    }

    /**
     * Common error path for both ad kinds and for unknown styles: logs the position and total,
     * then leaves the choice of the next sub style to the base loop.
     */
    private void tryNextSubStyle(String message) {
        JkLogUtils.e("KRT", "errorMsg:" + message);
        JkLogUtils.w("KRT", "继续加载下一个 --->> 当前 index：" + currentIndex + " -- 总长度：" + getSubStyleCount());
        loadNextSubStyle();
    }


    private void loadLocationConfig() {
        // fetchLocationModel runs as the callback once the bidding preload reports back.
        AdManager.getInstance().preloadAllianceBidding(activity, locationCode, this::fetchLocationModel);
    }

    private void fetchLocationModel(boolean ready) {
        AdManager.getInstance().loadAdSourceData(locationCode, new AdConfigListener() {
            @Override
            public void onConfigLoaded(boolean success, XzAdLocationSubStyleModel locationModel) {
                // A failed config load or a null model ends the whole attempt without trying any
                // sub style.
                if (!success) {
                    notifyFailure();
                    return;
                }
                if (locationModel == null) {
                    notifyFailure();
                    return;
                }
                // The code from the model replaces the one the caller passed and is the one later
                // ad requests use.
                locationCode = locationModel.getAdLocationCode();
                subStyleKeys = locationModel.getAdSubStyleKeyLists();
                // A missing or empty key list leaves nothing to rotate over, so it fails at once.
                if (subStyleKeys == null || subStyleKeys.size() == 0) {
                    JkLogUtils.e("KRT", "随机无数据");
                    notifyFailure();
                    return;
                }
                // 当前样式
                subStyleRawData = subStyleKeys.get(0);
                // The first key is dispatched directly; later keys are reached through
                // tryNextSubStyle.
                dispatchSubStyle(locationCode, subStyleRawData);
            }
        });
    }

    private void loadInteractionAd(String code) {
        // subStyleRawData is the style currently being tried; a load error moves on to the next
        // style instead of reaching the caller.
        AdManager.getInstance().loadInterstitialWithStyle(activity, code, subStyleRawData, isUseCache(), new AdEventListener() {
            @Override
            public void onAdLoaded() {
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }

            @Override
            public void onAdError(String errorInfo) {
                tryNextSubStyle(errorInfo);
            }

            @Override
            public void onAdShow() {
                if (adListener != null) {
                    adListener.onAdShow();
                }
            }

            @Override
            public void onAdClose() {
                if (adListener != null) {
                    adListener.onAdClose();
                }
            }
        });
    }

    private void loadFullScreenAd(String code) {
        // Same relay as the interstitial path, through FullScreenAdListener.
        AdManager.getInstance().loadFullScreenVideoWithStyle(activity, code, subStyleRawData, isUseCache(), new FullScreenAdListener() {
            @Override
            public void onAdLoaded() {
                if (adListener != null)
                    adListener.onAdLoaded();
            }

            @Override
            public void onAdError(String errorInfo) {
                tryNextSubStyle(errorInfo);
            }

            @Override
            public void onAdShow() {
                if (adListener != null) {
                    adListener.onAdShow();
                }
            }

            @Override
            public void onAdClose() {
                if (adListener != null) {
                    adListener.onAdClose();
                }
            }
        });
    }

    /**
     * 根据子风格加载插屏或全屏广告
     */
    @Override
    public void dispatchSubStyle(String locationCode, String subStyle) {
        JkLogUtils.d("KRT", "全屏 当前 index:" + AdLoaderBase.currentIndex, "code:" + locationCode, "subStyle:" + subStyle);
        // Matching is by case-sensitive substring, which is why both "fullScreen" and "fullscreen"
        // spellings are listed. A style matching neither moves on to the next sub style.
        if (subStyle.contains("random_interaction_style") || subStyle.contains("random_preload_interaction_style") || subStyle.contains("bidding_style_interaction"))
            loadInteractionAd(locationCode);
        else if (subStyle.contains("random_fullScreen_style") || subStyle.contains("random_preload_fullscreen_style") || subStyle.contains("bidding_style_fullScreen")) {
            // For example "random_fullscreen_style" matches none of the six patterns (lowercase s
            // and no "preload"), so it falls to tryNextSubStyle.
            loadFullScreenAd(locationCode);
        } else {
            tryNextSubStyle("无对应样式");
        }
    }

    /**
     * Sends onAdError after base teardown only once no sub style is left to try, so an ad that
     * loaded gets no error after its success.
     */
    @Override
    public void onDestroy() {
        // Taken before super.onDestroy so the check sees the index the loop reached; with 3 sub
        // styles and currentIndex 3, every style was tried and the error is sent.
        boolean loopFinished = currentIndex >= getSubStyleCount();
        super.onDestroy();
        if (loopFinished) notifyFailure();
    }


}
