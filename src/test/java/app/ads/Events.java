/*
 * Listener used by every test. It implements each app and SDK callback interface and turns every
 * call into a short text tag in seen, so tests compare call order as plain string lists. Callbacks
 * that carry a cache key or a model also store the latest one in key or model for later checks.
 * The static helpers reset shared singletons and indexes, change AppConfig fields, build
 * activities and tap an ad's close view. Tests must call reset before loading, because recorded
 * and the singletons it replaces are static and outlive any one test.
 */
package app.ads;

import android.app.Activity;

import com.xiangzi.adsdk.callback.bidding.IXzBiddingAdReqLoadCallback;
import com.xiangzi.adsdk.callback.splash.IXzSplashAdLoadListener;
import com.xiangzi.adsdk.core.XzAdSdk;
import com.xiangzi.adsdk.model.ad.feed.XzAbsFeedDrawAdModel;
import com.xiangzi.adsdk.model.ad.feed.XzAbsFeedNativeAdModel;
import com.xiangzi.adsdk.model.callback.XzEcpmAdCacheModel;
import com.xiangzi.adsdk.model.lock.XzNativeCpuModel;

import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import androidx.activity.ComponentActivity;
import app.ads.callback.AdLoadListener;
import app.ads.callback.CacheCheckCallback;
import app.ads.callback.CustomAdCallback;
import app.ads.callback.FeedDrawRenderCallback;
import app.ads.callback.FeedLoadCallback;
import app.ads.callback.FeedNativeCallback;
import app.ads.callback.FeedNativeLoadCallback;
import app.ads.callback.FullScreenAdListener;
import app.ads.callback.InterstitialPreloadCallback;
import app.ads.callback.LockScreenCallback;
import app.ads.callback.PreloadCallback;
import app.ads.callback.SplashCallback;
import app.config.AppConfig;
import app.stat.AdStatManager;
import app.util.BiddingLockManager;
import loader.AdLoaderBase;

/**
 * Test helper: hears every app callback and records what it hears, in order; also resets the
 * app's and the SDK stand-in's static state, and records the shows AdStatManager counts.
 */
public class Events implements FullScreenAdListener, SplashCallback, FeedDrawRenderCallback, FeedNativeCallback,
        FeedNativeLoadCallback, PreloadCallback, InterstitialPreloadCallback, AdLoadListener, LockScreenCallback,
        CustomAdCallback, FeedLoadCallback, CacheCheckCallback, IXzSplashAdLoadListener, IXzBiddingAdReqLoadCallback {
    /**
     * Tags are either bare words or a prefix followed by the arguments, so an error with an empty
     * message shows up as "error " with a trailing space.
     */
    public final List<String> seen = new ArrayList<>();
    /** The locations whose shows AdStatManager recorded since reset. */
    public static final List<String> recorded = new ArrayList<>();
    /**
     * Holds only the most recent key from onAdLoaded(String) or onResult(boolean, String, String);
     * each new callback overwrites it.
     */
    public String key;
    public Object model;

    public static void reset() {
        // Each line zeroes a different piece of static state. Without this, a bidding lock or
        // loader index left by one test would change the next test's results.
        XzAdSdk.reset();
        BiddingLockManager.instance = null;
        // The index is static and shared by every loader instance. One loader's position carries
        // into the next loader unless it is zeroed here.
        AdLoaderBase.currentIndex = 0;
        recorded.clear();
        // The subclass logs the location first and then calls super, so the real counting still
        // happens.
        AdStatManager.instance = new AdStatManager() {
            @Override
            public synchronized void recordAd(String locationCode) {
                recorded.add(locationCode);
                super.recordAd(locationCode);
            }
        };
    }

    public static ComponentActivity activity() {
        return Robolectric.buildActivity(ComponentActivity.class).setup().get();
    }

    /** Sets one of AppConfig's settings for a test; null reads the shipped ones again. */
    public static void setAppConfig(String name, String value) throws Exception {
        // The fields are looked up by name and made accessible, so they can be private static
        // fields. A wrong name throws NoSuchFieldException.
        Field field = AppConfig.class.getDeclaredField(name);
        field.setAccessible(true);
        // getAppId is called before the write, so any loading that call does finishes first and
        // cannot replace the value written next.
        AppConfig.getAppId();
        field.set(null, value);
    }

    public String last() {
        // Returns null when nothing has been heard yet, rather than throwing.
        return seen.isEmpty() ? null : seen.get(seen.size() - 1);
    }

    @Override
    public void onAdLoaded() {
        seen.add("loaded");
    }

    @Override
    public void onAdLoaded(String cacheKey) {
        key = cacheKey;
        seen.add("key");
    }

    @Override
    public void onAdLoaded(XzAbsFeedNativeAdModel adModel) {
        model = adModel;
        seen.add("model");
    }

    @Override
    public void onRender(XzAbsFeedDrawAdModel adModel) {
        model = adModel;
        seen.add("render");
    }

    @Override
    public void onAdLoaded(String url, boolean isShake, String deeplink, XzNativeCpuModel nativeCpuModel) {
        // The URL and deeplink are joined into the tag, so a null in either one appears as the
        // text "null".
        seen.add("lock " + url + " " + deeplink);
    }

    @Override
    public void onAdLoaded(String adImgUrl, String adClickUrl, String adCallbackUrl, Map<String, Object> target) {
        model = target;
        seen.add("custom " + adImgUrl);
    }

    @Override
    public void onResult(boolean isExpress, String subStyle, String md5) {
        key = md5;
        seen.add("result " + isExpress + " " + subStyle);
    }

    @Override
    public void onResult(XzEcpmAdCacheModel result) {
        model = result;
        // The tag uses the model's toString. Tests should compare the stored model, not this text.
        seen.add("cache " + result);
    }

    @Override
    public void load(boolean biddingCallback) {
        seen.add("bidding " + biddingCallback);
    }

    @Override
    public void onAdError(String error) {
        seen.add("error " + error);
    }

    @Override
    public void onAdShow() {
        seen.add("show");
    }

    @Override
    public void onAdClick() {
        seen.add("click");
    }

    @Override
    public void onAdClose() {
        seen.add("close");
    }

    /** Taps the Close word of the stand-in's ad view in the activity's content. */
    public static void closeAd(Activity activity) {
        android.view.ViewGroup content = activity.findViewById(android.R.id.content);
        // Assumes the ad view was added last to the content and its Close view is child 1. An
        // empty content or a shorter ad layout throws.
        android.view.ViewGroup ad = (android.view.ViewGroup) content.getChildAt(content.getChildCount() - 1);
        ad.getChildAt(1).performClick();
    }
}
