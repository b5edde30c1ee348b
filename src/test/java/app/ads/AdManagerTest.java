/*
 * Robolectric tests that drive the AdManager singleton end to end, shaping the SDK's answers with
 * XzAdSdk.setSubStyles, setNoFill and reset. One Events object takes every callback: seen lists
 * the events in order, key and model hold the latest cache key and model, and the static
 * Events.recorded lists the locations whose shows were recorded.
 */
package app.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;

import com.cyvotro.admodule.entity.FeedExpressEntity;
import com.xiangzi.adsdk.core.XzAdSdk;
import com.xiangzi.adsdk.model.ad.feed.XzAbsFeedDrawAdModel;
import com.xiangzi.adsdk.model.ad.feed.XzAbsFeedNativeAdModel;
import com.xiangzi.adsdk.model.adsource.XzAdLocationSubStyleModel;
import com.xiangzi.adsdk.model.callback.XzEcpmAdCacheModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import app.ads.callback.AdConfigListener;
import app.request.AdRequestInfo;
import app.storage.SpHelper;

@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {
    /**
     * AdManager is one singleton for every test, so the static state a test sets, such as the held
     * requestId, is put back in tearDown.
     */
    private final AdManager ads = AdManager.getInstance();
    /**
     * JUnit makes a new test instance per method, so each test gets a fresh Events.
     */
    private final Events events = new Events();
    private ComponentActivity activity;
    private FrameLayout container;

    @Before
    public void setUp() {
        // Events.recorded is static, so it is reset before each test; assertions on it then count
        // only this test's shows.
        Events.reset();
        activity = Events.activity();
        container = new FrameLayout(activity);
        // The container becomes the activity's content, so ads rendered into it sit in a real view
        // tree for clicks and child counts.
        activity.setContentView(container);
    }

    @After
    public void tearDown() throws Exception {
        Events.setAppConfig("appId", null);
        // Leaving a held requestId set would hide the stored-id fallback that the request-params
        // test checks.
        AdRequestInfo.RequestIdHolder.requestId = null;
    }

    /**
     * The file that holds the preload times and the stored requestId; tests read and write it
     * directly.
     */
    private static SpHelper prefs() {
        return SpHelper.getSp("wifi_box_clean_small_sp");
    }

    @Test
    public void feedNativeKeyRendersToTheCallerAndItsShowIsRecorded() {
        // Self-render flow: loading gives a key, renderFeedNative turns the key into a model, and
        // the test renders the model and clicks the ad's first view to raise the click.
        ads.loadFeedNativeAd(activity, "feed", "base_feedNative_style", false, events);
        assertEquals(Arrays.asList("key"), events.seen);
        ads.renderFeedNative(activity, "feed", events.key, events);
        ((XzAbsFeedNativeAdModel) events.model).renderAdView(container);
        ((ViewGroup) container.getChildAt(0)).getChildAt(0).performClick();
        assertEquals(Arrays.asList("key", "model", "show", "click"), events.seen);
        // Only the show is recorded; the click adds no record.
        assertEquals(Arrays.asList("feed"), Events.recorded);
    }

    @Test
    public void rewardVideoPlaysWhenLoadedAndWhenItsPreloadIsShown() {
        // An empty style string still loads and plays. The preload then gives a key that
        // showPreloadRewardVideo plays, and each play is recorded under reward_video.
        ads.loadRewardVideoWithStyle(activity, "reward_video", "", false, events);
        ads.preloadRewardVideo(activity, "reward_video", false, events);
        ads.showPreloadRewardVideo(activity, "reward_video", events.key, events);
        assertEquals(Arrays.asList("loaded", "show", "key", "loaded", "show"), events.seen);
        assertEquals(Arrays.asList("reward_video", "reward_video"), Events.recorded);
    }

    @Test
    public void fullScreenVideoRendersAndClosesLoadedOrPreloaded() {
        ads.loadFullScreenVideo(activity, "random", false, events);
        // Closing the played ad puts close in seen before the preload starts.
        Events.closeAd(activity);
        ads.preloadFullScreenVideo(activity, "random", false, events);
        ads.showPreloadFullScreenVideo(activity, "random", events.key, events);
        assertEquals(Arrays.asList("loaded", "show", "close", "key", "loaded", "show"), events.seen);
        assertEquals(2, ((ViewGroup) activity.findViewById(android.R.id.content)).getChildCount());
    }

    @Test
    public void feedTemplateRendersIntoItsContainerOrHandsTheModelOnAtTheAskedWidth() {
        // Three template paths: into a given container; with a null container, so onRender passes
        // the model; and preload, then show. Each show is recorded under feed.
        ads.loadFeedDrawIntoView(activity, "feed", "random_template_style", false, container, events);
        assertEquals(1, container.getChildCount());
        ads.loadFeedDrawAd(activity, "feed", "random_template_style", false, null, new FeedExpressEntity(300), events);
        FrameLayout other = new FrameLayout(activity);
        ((XzAbsFeedDrawAdModel) events.model).renderAdView(other);
        // The width of 300 from FeedExpressEntity reaches the rendered view's layout params.
        assertEquals(300, other.getChildAt(0).getLayoutParams().width);
        ads.preloadFeedDrawSimple(activity, "feed", "random_template_style", false, events);
        ads.showPreloadFeedExpress(activity, "feed", events.key, container, events);
        // On the null-container path, render is heard before show.
        assertEquals(Arrays.asList("loaded", "show", "loaded", "render", "show", "key", "loaded", "show"), events.seen);
        // The preloaded ad adds a second child next to the one rendered first.
        assertEquals(2, container.getChildCount());
        assertEquals(Arrays.asList("feed", "feed", "feed"), Events.recorded);
    }

    @Test
    public void interstitialShowsLoadedOrPreloaded() {
        // A direct load shows at once, while the preload only gives a key for the show call to
        // play, so interstitial is recorded twice.
        ads.loadInterstitialAd(activity, "interstitial", false, events);
        ads.preloadInterstitial(activity, "interstitial", "random_interaction_style", false, events);
        ads.showPreloadInterstitial(activity, "interstitial", events.key, events);
        assertEquals(Arrays.asList("loaded", "show", "key", "loaded", "show"), events.seen);
        assertEquals(Arrays.asList("interstitial", "interstitial"), Events.recorded);
    }

    @Test
    public void splashReplacesTheContainersViewsOrShowsItsPreload() {
        // A view added beforehand must be replaced by the splash, not kept beside it.
        container.addView(new TextView(activity));
        ads.loadSplashIntoView(activity, container, "splash", false, events);
        assertEquals(1, container.getChildCount());
        assertFalse(container.getChildAt(0) instanceof TextView);
        ads.preloadSplash(activity, "splash", false, events);
        // Showing the preload adds to the container instead of replacing, so the container ends
        // with two children.
        ads.showPreloadSplash(activity, container, "splash", events.key, events);
        assertEquals(Arrays.asList("loaded", "show", "key", "loaded", "show"), events.seen);
        assertEquals(2, container.getChildCount());
    }

    @Test
    public void lockScreenAndCustomAdsHandOnTheirContent() throws Exception {
        ads.loadLockScreenAd("lock_screen", events);
        AdRequestInfo.RequestIdHolder.requestId = "req-1";
        // The requestId set just before the custom load appears in its target map, together with
        // appId and oid from the settings.
        ads.loadCustomBasAd("custom_bas", events);
        assertEquals(Arrays.asList("lock about:blank#lock_screen null", "custom about:blank#custom_bas"), events.seen);
        Map<?, ?> target = (Map<?, ?>) events.model;
        assertEquals("back_end_app", target.get("appId"));
        assertEquals("req-1", target.get("requestId"));
        assertEquals("local_device", target.get("oid"));
    }

    @Test
    public void biddingGoesThroughSwitchThenThePerLocationLock() {
        // Order matters here. The first splash bid takes the per-location lock, so the second,
        // still inside the window, gets false. reward_video fails the switch check, nowhere is
        // unknown, and a null activity fails too.
        ads.preloadAllianceBidding(activity, "splash", events);
        ads.preloadAllianceBidding(activity, "splash", events);
        ads.preloadAllianceBidding(activity, "reward_video", events);
        ads.preloadAllianceBidding(activity, "nowhere", events);
        ads.preloadAllianceBidding(null, "interstitial", events);
        assertEquals(Arrays.asList("bidding true", "bidding false", "bidding false", "bidding false", "bidding false"), events.seen);
        // Only the bid that succeeded leaves a valid key.
        assertTrue(XzAdSdk.checkBidingKeyValid("splash"));
        assertFalse(XzAdSdk.checkBidingKeyValid("reward_video"));
    }

    @Test
    public void biddingIfDueStoresItsTimeAndWaitsForTheIntervalAndForNoCache() {
        // The first call stores its time under the location followed by _preload_bdding_time, and
        // leaves a valid bid.
        ads.preloadBiddingIfDue(activity, "interstitial");
        long first = prefs().getLong("interstitial_preload_bdding_time", 0);
        assertTrue(first > 0);
        assertTrue(XzAdSdk.checkBidingKeyValid("interstitial"));

        // Nine minutes back is still within the interval, so the stored time is left untouched.
        prefs().putLong("interstitial_preload_bdding_time", first - 9 * 60 * 1000);
        ads.preloadBiddingIfDue(activity, "interstitial");
        assertEquals(first - 9 * 60 * 1000, prefs().getLong("interstitial_preload_bdding_time", 0));

        // Eleven minutes back is past the interval, yet no new time is stored while the first
        // bid's key is still valid.
        prefs().putLong("interstitial_preload_bdding_time", first - 11 * 60 * 1000);
        ads.preloadBiddingIfDue(activity, "interstitial");
        assertEquals(first - 11 * 60 * 1000, prefs().getLong("interstitial_preload_bdding_time", 0));

        // Once reset clears the key, the call goes ahead and stores a new time no earlier than the
        // first.
        XzAdSdk.reset();
        ads.preloadBiddingIfDue(activity, "interstitial");
        assertTrue(prefs().getLong("interstitial_preload_bdding_time", 0) >= first);
        // reward_video, whose bidding check fails, never stores a time.
        ads.preloadBiddingIfDue(activity, "reward_video");
        assertEquals(0, prefs().getLong("reward_video_preload_bdding_time", 0));
    }

    @Test
    public void magicApsRunsOnlyWhileUnderItsCap() {
        for (int i = 0; i < 5; i++) {
            // Five calls give three recorded shows. After that isAdShowable answers false for the
            // capped location, and also for an unknown one.
            ads.loadMagicAps();
        }
        assertEquals(3, Events.recorded.size());
        assertFalse(app.stat.AdStatManager.getInstance().isAdShowable("apishow_clickv2"));
        assertFalse(app.stat.AdStatManager.getInstance().isAdShowable("nowhere"));
    }

    @Test
    public void higherPriceAdIsPreloadedByIntervalOnlyWhenNoneIsCached() {
        XzAdSdk.setSubStyles("random", "random_fullScreen_style");
        // The first preload caches a full-screen ad and stores a time under the location code
        // followed by preload_ecpm_time.
        ads.preloadHigherPriceAd(activity, "random");
        ads.checkLocalHighPrice("random", events);
        XzEcpmAdCacheModel cached = (XzEcpmAdCacheModel) events.model;
        assertEquals("FULL_SCREEN_VIDEO", cached.getAdSourceType());
        long stored = prefs().getLong("randompreload_ecpm_time", 0);
        assertTrue(stored > 0);

        // With the time zeroed the interval has long passed, yet no new time is stored while an ad
        // is cached.
        prefs().putLong("randompreload_ecpm_time", 0);
        ads.preloadHigherPriceAd(activity, "random");
        assertEquals(0, prefs().getLong("randompreload_ecpm_time", 0));

        // splash has nothing cached, so the callback receives null.
        ads.checkLocalHighPrice("splash", events);
        assertEquals("cache null", events.last());
    }

    @Test
    public void adSourceDataGivesTheSubStylesOrFailsForAnUnknownLocation() {
        // random gets two keys, which the merged model lists in order; the unknown location fails
        // with no model.
        XzAdSdk.setSubStyles("random", "random_fullScreen_style", "bidding_style_fullScreen");
        List<String> heard = new ArrayList<>();
        AdConfigListener listener = new AdConfigListener() {
            @Override
            public void onConfigLoaded(boolean success, XzAdLocationSubStyleModel model) {
                heard.add(success + " " + (model == null ? null : model.getAdLocationCode() + model.getAdSubStyleKeyLists()));
            }
        };
        ads.loadAdSourceData("random", listener);
        ads.loadAdSourceData("nowhere", listener);
        assertEquals(Arrays.asList("true random[random_fullScreen_style, bidding_style_fullScreen]", "false null"), heard);
    }

    @Test
    public void errorsReachTheCallbackWithTheirMessage() {
        // That sub style and lock_screen now fail with no fill, so each call below yields exactly
        // one error, in order: null activity, unknown location, no fill, empty key, lock no fill,
        // null container, finishing activity.
        XzAdSdk.setNoFill("bidding_style_feedNative", "lock_screen");
        ads.loadFeedNativeAd(null, "feed", "base_feedNative_style", false, events);
        ads.loadFeedNativeAd(activity, "nowhere", "base_feedNative_style", false, events);
        ads.loadFeedNativeAd(activity, "feed", "bidding_style_feedNative", false, events);
        ads.renderFeedNative(activity, "feed", "", events);
        ads.loadLockScreenAd("lock_screen", events);
        ads.showPreloadSplash(activity, null, "splash", "any", events);
        // A finishing activity makes the next load fail its isFinishing check.
        activity.finish();
        ads.loadRewardVideoWithStyle(activity, "reward_video", "", false, events);
        assertEquals(Arrays.asList(
                "error 信息流 自渲染 加载 activity == null || activity.isFinishing()",
                "error 信息流 自渲染 加载 nowhere 没有对应广告位",
                "error 信息流 自渲染 加载失败no fill: feed bidding_style_feedNative",
                "error 信息流 自渲染缓存为空",
                "error no fill: lock_screen",
                "error viewGroup is null",
                "error activity == null || activity.isFinishing()"), events.seen);
    }

    @Test
    public void errorMessagesAreSortedIntoBackendAndNotFilled() {
        // A backend error is recognised by a marker phrase inside the message rather than by an
        // exact match; no fill and empty text don't count.
        assertTrue(ads.isBackendError("x 后台接口请求 failed"));
        assertFalse(ads.isBackendError("no fill"));
        assertFalse(ads.isBackendError(""));
        // Only loopOfEnd counts as not filled, and that true case records feed, the one record the
        // last assert expects.
        assertTrue(ads.isAdNotFilled("loopOfEnd", "feed"));
        assertFalse(ads.isAdNotFilled("loop", "feed"));
        assertFalse(ads.isAdNotFilled(null, "feed"));
        assertEquals(Arrays.asList("feed"), Events.recorded);
    }

    @Test
    public void requestParamsCarryTheAppIdsAndTheHeldOrStoredRequestId() {
        // With nothing held or stored, requestId takes the SharedPreferences default, an empty
        // string.
        Map<String, Object> params = ads.buildRequestParams(false);
        assertEquals("back_end_app", params.get("appId"));
        assertEquals("local_user", params.get("userId"));
        assertEquals("", params.get("requestId"));
        // A stored id is the fallback, and a held id, once set, takes precedence over it.
        activity.getSharedPreferences("wifi_box_clean_small_sp", 0).edit().putString("requestId", "stored").commit();
        assertEquals("stored", ads.buildRequestParams(false).get("requestId"));
        AdRequestInfo.RequestIdHolder.requestId = "held";
        assertEquals("held", ads.buildRequestParams(false).get("requestId"));
    }

    @Test
    public void lifecycleObserverFollowsTheActivity() {
        List<Lifecycle.Event> heard = new ArrayList<>();
        ComponentActivity created = Robolectric.buildActivity(ComponentActivity.class).create().get();
        // Added to an activity that is already created, the observer is caught up with ON_CREATE.
        // A null observer or a null owner is ignored without error and adds no event.
        ads.addLifecycleObserver(created, (LifecycleEventObserver) (owner, event) -> heard.add(event));
        ads.addLifecycleObserver(created, null);
        ads.addLifecycleObserver(null, (LifecycleEventObserver) (owner, event) -> heard.add(event));
        assertEquals(Arrays.asList(Lifecycle.Event.ON_CREATE), heard);
    }
}
