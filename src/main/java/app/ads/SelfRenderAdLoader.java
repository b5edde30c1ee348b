/*
 * Loads a self-rendered feed native ad for one location and sub style and hands its cache key to a
 * callback. loadAd checks the context and location, stores the request settings and calls
 * requestAd, which passes them to AdManager. Each failure, including an empty sub style or an
 * empty cache key, goes to the callback's onAdError.
 */
package app.ads;

import android.content.Context;
import android.text.TextUtils;

import com.xiangzi.adsdk.utils.JkLogUtils;

import app.ads.callback.FeedNativeLoadCallback;

/**
 * 自渲染加载
 */
public class SelfRenderAdLoader {
    private Context context;
    /**
     * Starts empty, so calling requestAd before a successful loadAd fails with "subStyle is null".
     */
    private String subStyle = "";
    private String locationCode;
    private boolean useCache;
    private FeedNativeLoadCallback callback;

    public static SelfRenderAdLoader createInstance() {
        return new SelfRenderAdLoader();
    }

    /**
     * The callback is stored before these checks, so their errors reach it.
     */
    public void loadAd(Context context, String locationCode, String subStyle, boolean useCache, FeedNativeLoadCallback callback) {
        this.callback = callback;
        if (context == null) {
            notifyError( "context is null");
            return;
        }
        // Runs before any setting is stored, so a rejected call leaves the previous request's
        // context, location and style in place.
        if (!AdManager.getInstance().isLocationValid(locationCode)) {
            //如果该广告位在基础配置中不存在返回
            notifyError( "baseInfo 不存在 " + locationCode + " 广告位置");
            return;
        }
        this.context = context;
        this.locationCode = locationCode;
        this.useCache = useCache;
        this.subStyle = subStyle;

        requestAd();
    }

    /**
     * Reads only the fields set by loadAd, so calling it again repeats the same request.
     */
    public void requestAd() {
        JkLogUtils.e("KRT", "自渲染 locationCode:" + locationCode, "subStyle:" + subStyle);
        if (TextUtils.isEmpty(subStyle)) {
            notifyError("subStyle is null");
            return;
        }
        // Results go to the callback field, not to a captured copy, so a later loadAd with another
        // callback also receives the outcome of a request still in flight.
        AdManager.getInstance().loadFeedNativeAd(context, locationCode, subStyle, useCache, new FeedNativeLoadCallback() {
            @Override
            public void onAdLoaded(String cacheKey) {
                // An empty key counts as a failure, not a successful load.
                if (TextUtils.isEmpty(cacheKey)) {
                    notifyError("缓存为空");
                    return;
                }
                if (callback != null) {
                    callback.onAdLoaded(cacheKey);
                }
                JkLogUtils.e("KRT", "信息流预加载成功:");
            }

            @Override
            public void onAdError(String errorInfo) {
                notifyError(errorInfo);
            }
        });
    }

    /**
     * With no callback stored, errors are dropped.
     */
    private void notifyError(String errorInfo) {
        if (callback != null) callback.onAdError(errorInfo);
    }
}
