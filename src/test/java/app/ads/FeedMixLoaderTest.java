/*
 * Robolectric tests of FeedMixLoader. It walks a location's sub-styles until one fills and reports
 * whether the ad is a template (express) ad, its style and its key through onResult. It also
 * reports the end of the list or a missing setting through onAdError, and ignores repeat calls for
 * about two seconds. The loader is a singleton, and it shares a static index with other loaders.
 * That is why setUp resets all state and tearDown restores appId.
 */
package app.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.activity.ComponentActivity;

import com.xiangzi.adsdk.core.XzAdSdk;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class FeedMixLoaderTest {
    private final Events events = new Events();
    private ComponentActivity activity;

    @Before
    public void setUp() {
        Events.reset();
        activity = Events.activity();
    }

    @After
    public void tearDown() throws Exception {
        Events.setAppConfig("appId", null);
    }

    @Test
    public void nativeStyleGivesTheSelfRenderKey() {
        XzAdSdk.setSubStyles("feed", "base_feedNative_style");
        FeedMixLoader.getInstance().loadAd(activity, "feed", events);
        // A native style is reported with isExpress false, a template style with true.
        assertEquals(Arrays.asList("result false base_feedNative_style"), events.seen);
        assertTrue(XzAdSdk.checkCacheKeyValid(events.key));
    }

    @Test
    public void unknownAndUnfilledStylesMoveOnToATemplate() {
        // "video_style" is a kind this loader skips, and the bidding native style gets no fill.
        // The template is the first style that can succeed.
        XzAdSdk.setSubStyles("feed", "video_style", "bidding_style_feedNative", "random_template_style");
        XzAdSdk.setNoFill("bidding_style_feedNative");
        FeedMixLoader.getInstance().loadAd(activity, "feed", events);
        assertEquals(Arrays.asList("result true random_template_style"), events.seen);
        assertTrue(XzAdSdk.checkCacheKeyValid(events.key));
    }

    @Test
    public void aFeedMixAfterARotationsSecondSubStyleStartsAtItsFirst() {
        XzAdSdk.setSubStyles("interstitial", "random_interaction_style_a", "random_fullScreen_style_b");
        XzAdSdk.setSubStyles("feed", "base_feedNative_style_1", "random_template_style_2");
        // The rotation fails on its first style and shows its second, leaving the shared index at
        // 1. The feed list still starts at its own first style, which is unfilled, and falls
        // through to the template.
        XzAdSdk.setNoFill("random_interaction_style_a", "base_feedNative_style_1");
        Events rotation = new Events();
        AdRotationLoader.createInstance().loadAd(activity, "interstitial", rotation);
        FeedMixLoader.getInstance().loadAd(activity, "feed", events);
        assertEquals(Arrays.asList("loaded", "show"), rotation.seen);
        assertEquals(Arrays.asList("result true random_template_style_2"), events.seen);
    }

    @Test
    public void theLoopsEndAndAnEmptyUserIdGiveAnError() throws Exception {
        XzAdSdk.setSubStyles("feed", "bidding_style_template");
        XzAdSdk.setNoFill("bidding_style_template");
        FeedMixLoader.getInstance().loadAd(activity, "feed", events);
        Events.setAppConfig("userId", "");
        FeedMixLoader.getInstance().loadAd(activity, "splash", events);
        // The first error carries the loader's end-of-list message. The empty userId gives an
        // error with an empty message.
        assertEquals(Arrays.asList("error 循环完成", "error "), events.seen);
    }

    @Test
    public void aSecondCallWithinTheLocksWindowDoesNothing() {
        XzAdSdk.setSubStyles("feed", "random_template_style");
        FeedMixLoader.getInstance().loadAd(activity, "feed", events);
        FeedMixLoader.getInstance().loadAd(activity, "feed", events);
        assertEquals(1, events.seen.size());
        // Moving the clock forward 2000 ms lets the lock lapse, so the third call loads again and
        // adds one entry.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        FeedMixLoader.getInstance().loadAd(activity, "feed", events);
        assertEquals(2, events.seen.size());
    }
}
