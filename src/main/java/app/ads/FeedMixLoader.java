/*
 * Loads one feed ad for a location code. It first guards the request, then preloads alliance
 * bidding and fetches the location's sub style configuration. The first sub style key decides
 * whether a native self-render ad or a template ad is requested. Request fields such as context,
 * locationCode, subStyleKeys, subStyleRawData and currentIndex are not declared here and come from
 * AdLoaderBase, which also steps to later sub styles through loadNextSubStyle. loadAd must run
 * first. Every result reaches the stored callback through notifyLoaded or notifyError.
 */
package app.ads;

import android.content.Context;
import android.text.TextUtils;

import com.cyvotro.admodule.entity.FeedExpressEntity;
import com.xiangzi.adsdk.model.adsource.XzAdLocationSubStyleModel;
import com.xiangzi.adsdk.utils.JkLogUtils;

import loader.AdLoaderBase;

import app.ads.callback.FeedLoadCallback;
import app.ads.callback.AdLoadListener;
import app.ads.callback.FeedNativeLoadCallback;
import app.ads.callback.AdConfigListener;
import app.config.AppConfig;
import app.util.BiddingLockManager;

public class FeedMixLoader extends AdLoaderBase {
    public static final String FEED_SUB_STYLE_ERROR = "feed_ads_subStyle_error";
    public static FeedMixLoader instance;

    public FeedLoadCallback callback;

    /**
     * Lazily creates one shared loader with double-checked locking on the class. All callers share
     * the same callback and request fields, so a new accepted request replaces the previous one's
     * state.
     */
    public static FeedMixLoader getInstance() {
        if (instance == null) {
            synchronized (FeedMixLoader.class) {
                if (instance == null) {
                    instance = new FeedMixLoader();
                }
            }
        }
        return instance;
    }

    public void loadAd(Context context, String currentLocationCode, FeedLoadCallback callback) {
        // Assigned in the two failing checks below so that their failures reach this callback; a
        // refused call leaves the running request's callback in place.
        if (TextUtils.isEmpty(AppConfig.getUserId())) {
            JkLogUtils.e("AdLog", "canShow UserId is null :");
            this.callback = callback;
            fail("");
            return;
        }
        if (context == null) {
            this.callback = callback;
            fail("");
            return;
        }
        // The lock key is the location code plus a fixed suffix, for example "A1" locks
        // "A1_feed_mix_lock". While that lock is held, a call for the same code returns without
        // notifying its callback.
        if (!BiddingLockManager.getInstance().tryLock(currentLocationCode + "_feed_mix_lock", 2000)) {
            return;
        }

        // A refusal from canLoad also returns silently, before any field is replaced.
        if (!canLoad()) return;

        // The other fields are set only after every guard passes.
        this.context = context;
        this.locationCode = currentLocationCode;
        this.callback = callback;
        // Resets the position so a new request starts from the first sub style, not from where the
        // last one stopped.
        resetIndex();

        checkContext();
        // The configuration is requested only once the bidding preload reports back. The ready
        // flag is passed on, but loadLocationConfig does not read it.
        AdManager.getInstance().preloadAllianceBidding(context, currentLocationCode, ready -> {
            loadLocationConfig(currentLocationCode, ready);
        });
    }


    /**
     * [请求代码位子策略 -> 加载不同的信息流广告]
     *
     * @param currentLocationCode
     */
    private void loadLocationConfig(String currentLocationCode, boolean ready) {
        AdManager.getInstance().loadAdSourceData(currentLocationCode, new AdConfigListener() {
            @Override
            public void onConfigLoaded(boolean success, XzAdLocationSubStyleModel xzAdLocationSubStyleModel) {
                if (!success) {
                    fail("");
                    return;
                }
                if (xzAdLocationSubStyleModel == null) {
                    fail("");
                    return;
                }

                // Replaces the requested code with the one in the returned model; every later load
                // and log uses this value.
                locationCode = xzAdLocationSubStyleModel.getAdLocationCode();
                subStyleKeys = xzAdLocationSubStyleModel.getAdSubStyleKeyLists();

                if (subStyleKeys == null || subStyleKeys.size() == 0) {
                    fail("随机无数据");
                    return;
                }

                // Only the first key starts the load; moving on to later sub styles is left to
                // loadNextSubStyle.
                subStyleRawData = subStyleKeys.get(0);
                dispatchSubStyle(locationCode, subStyleRawData);
            }
        });
    }


    @Override
    public void dispatchSubStyle(String locationCode, String loadStyle) {
        if (TextUtils.isEmpty(loadStyle)) {
            fail(FEED_SUB_STYLE_ERROR);
            return;
        }
        JkLogUtils.d("AdLog", "mix 当前index:" + currentIndex, "locationCode:" + locationCode, "subStyle:" + loadStyle);

        // Matching uses contains, so any key with one of these substrings is routed here. An
        // unknown style moves on to the next sub style instead of failing.
        if (loadStyle.contains("base_feedNative_style")
                || loadStyle.contains("bidding_style_feedNative")) {//原生信息流
            // Passes the subStyleRawData field rather than the loadStyle argument. The two are
            // equal when this is called from loadLocationConfig.
            loadFeedNativeAd(subStyleRawData);
        } else if (loadStyle.contains("random_template_style") || loadStyle.contains("bidding_style_template")) { //模板
            loadTemplateAd();
        } else {
            loadNextOnError("不支持的类型");
        }
    }


    public final void loadTemplateAd() {
        // Template ads report isExpress as true. An error does not end the request but moves on to
        // the next sub style.
        AdManager.getInstance().preloadFeedDraw(context, locationCode, subStyleRawData, isUseCache(), new FeedExpressEntity(0), new AdLoadListener() {
            @Override
            public void onAdLoaded(String cacheKey) {
                notifyLoaded(true, cacheKey);
            }

            @Override
            public void onAdError(String error) {
                loadNextOnError(error);
            }
        });
    }


    public final void loadFeedNativeAd(String subStyle) {
        FeedNativeLoadCallback firstAdCacheLoadListener = new FeedNativeLoadCallback() {
            @Override
            public void onAdLoaded(String cacheKey) {
                // Native ads report isExpress as false to the caller.
                notifyLoaded(false, cacheKey);
            }

            @Override
            public void onAdError(String errorStr) {
                loadNextOnError(errorStr);
            }
        };
        SelfRenderAdLoader.createInstance().loadAd(context, locationCode, subStyle, isUseCache(), firstAdCacheLoadListener);
    }

    @Override
    public void onLoopFinished() {
        super.onLoopFinished();
        // This is reached after every sub style has been tried, and it is the final error for the
        // caller.
        notifyError("循环完成");
    }

    /**
     * 加载下一个
     */
    public final void loadNextOnError(String errorMsg) {
        //请求失败，并且无子类型，直接推出请求
        if (TextUtils.isEmpty(subStyleRawData) && AdManager.getInstance().isBackendError(errorMsg)) {
            fail(errorMsg);
            return;
        }
        JkLogUtils.e("AdLog", "errorStr:" + errorMsg);
        JkLogUtils.e("AdLog", "[信息流]继续加载下一个 --->> 当前 index：" + currentIndex + " -- 总长度：" + getSubStyleCount());
        loadNextSubStyle();
    }

    public final void notifyLoaded(boolean isExpress, String md5) {
        JkLogUtils.e("AdLog", "[信息流]加载成功...");
        // State is cleared before the callback runs. The callback then receives whatever
        // subStyleRawData holds after clearState.
        clearState();
        if (callback != null) {
            callback.onResult(isExpress, subStyleRawData, md5);
        }
    }


    /**
     * Unlike notifyLoaded, this notifies before clearing state. A null callback still gets its
     * state cleared.
     */
    public final void notifyError(String error) {
        if (callback != null) {
            callback.onAdError(error);
        }
        clearState();
    }

    /**
     * Only forwards to notifyError. Guard and configuration failures use this, and a few pass an
     * empty message.
     */
    public final void fail(String error) {
        notifyError(error);
    }

}
