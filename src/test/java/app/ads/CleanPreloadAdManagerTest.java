/*
 * Robolectric tests of CleanPreloadAdManager. With preload set, it opens an InterstitialActivity
 * or ScreenActivity page through an intent carrying cacheKey, subStyle and locationCode extras.
 * Without preload, it hands a cache key or an error to the listener and starts no page. The
 * manager is a single instance shared by every test, so setUp calls markFinished before each one.
 * nextPage takes intents off the started-activity queue, and open builds the page from that intent
 * and drains the main looper. Each intent has to be taken and opened in order, because a page's
 * outcome can start the next page.
 */
package app.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import androidx.activity.ComponentActivity;

import com.cyvotro.admodule.adapp.other.rdm.InterstitialActivity;
import com.cyvotro.admodule.adapp.other.rdm.ScreenActivity;
import com.xiangzi.adsdk.core.XzAdSdk;
import com.xiangzi.adsdk.model.callback.XzEcpmAdCacheModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class CleanPreloadAdManagerTest {
    private final Events events = new Events();
    /**
     * getInstance gives the same object in every test, so any state it holds carries over unless
     * setUp resets it.
     */
    private final CleanPreloadAdManager manager = CleanPreloadAdManager.getInstance();
    private ComponentActivity activity;

    @Before
    public void setUp() {
        Events.reset();
        manager.markFinished();
        activity = Events.activity();
    }

    @After
    public void tearDown() throws Exception {
        Events.setAppConfig("appId", null);
    }

    private static Intent nextPage() {
        // Robolectric removes the returned intent from its queue, so each call gives the next page
        // started, or null when none was.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Opens the page as the system would, and lets its result reach the manager. */
    private static <T extends Activity> T open(Class<T> page, Intent intent) {
        // A wrong target class fails here with a clear message, before Robolectric builds the
        // page.
        assertEquals(page.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(page, intent).setup().get();
        // Draining the main looper runs the work the page posted, so its load result reaches the
        // manager before the caller checks anything.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void aCachedHigherPriceAdOpensItsPageWithItsKey() {
        XzAdSdk.setSubStyles("random", "random_interaction_style");
        // The higher-price ad cached here is what the preload request finds. The manager then
        // opens the interstitial page with a key that the SDK accepts as valid.
        AdManager.getInstance().preloadHigherPriceAd(activity, "random");
        manager.loadPreloadAd(activity, "random", "clean", true, events);
        Intent intent = nextPage();
        String key = intent.getStringExtra("cacheKey");
        assertTrue(XzAdSdk.checkCacheKeyValid(key));
        InterstitialActivity page = open(InterstitialActivity.class, intent);
        Events.closeAd(page);
        assertTrue(page.isFinishing());
        // Exactly one show is counted, and it is for "random": the page's show goes through
        // AdStatManager.recordAd once.
        assertEquals(Arrays.asList("random"), Events.recorded);
    }

    @Test
    public void aFullScreenStyleOpensThePageThatLoadsAndReportsAFailureMovesOn() {
        XzAdSdk.setSubStyles("random", "random_fullScreen_style", "random_preload_fullscreen_style");
        XzAdSdk.setNoFill("random_fullScreen_style");
        manager.loadPreloadAd(activity, "random", "clean", true, events);
        Intent intent = nextPage();
        // An empty cacheKey means the page has to load the ad itself. The first style is unfilled,
        // so the page finishes at once.
        assertEquals("", intent.getStringExtra("cacheKey"));
        assertTrue(open(ScreenActivity.class, intent).isFinishing());

        // The failure reported back from the first page makes the manager open a second page for
        // the next sub-style in the list.
        Intent preloaded = nextPage();
        assertEquals("random_preload_fullscreen_style", preloaded.getStringExtra("subStyle"));
        ScreenActivity page = open(ScreenActivity.class, preloaded);
        Events.closeAd(page);
        assertTrue(page.isFinishing());
        // With preload, the pages handle load, show and close themselves, so the listener hears
        // nothing.
        assertEquals(Arrays.asList(), events.seen);
    }

    @Test
    public void aCachedAdFoundWithoutPreloadDoesNotHoldLaterRequests() {
        XzAdSdk.setSubStyles("random", "random_interaction_style_hp");
        AdManager.getInstance().preloadHigherPriceAd(activity, "random");
        Events first = new Events();
        // The ad was cached earlier, so a request without preload gets no callback and opens no
        // page. The listener is expected to fetch and show the cached ad itself, as the next lines
        // do.
        manager.loadPreloadAd(activity, "random", "first", false, first);
        assertTrue(first.seen.isEmpty());
        assertNull(nextPage());
        AdManager.getInstance().checkLocalHighPrice("random", first);
        String cacheKey = ((XzEcpmAdCacheModel) first.model).getCacheKey();
        AdManager.getInstance().showPreloadInterstitial(activity, "random", cacheKey, first);
        assertEquals("show", first.last());

        // Moving the main looper clock forward three minutes runs any delayed work due by then.
        // After that, a request for a different style must not be held back and delivers a fresh
        // key.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(3));
        XzAdSdk.setSubStyles("random", "bidding_style_fullScreen_x");
        manager.loadPreloadAd(activity, "random", "second", false, events);
        assertEquals(Arrays.asList("key"), events.seen);
        assertTrue(XzAdSdk.checkCacheKeyValid(events.key));
    }

    @Test
    public void theCleanupLocationOpensTheCleanPageWhichReportsItsLoad() {
        XzAdSdk.setSubStyles("regular_cleanup_full_video", "random_fullScreen_style");
        manager.loadPreloadAd(activity, "regular_cleanup_full_video", "clean", true, events);
        Intent intent = nextPage();
        // The cleanup location is passed to the page as locationCode. Once the page loads, no
        // second page is started and canLoad reports true.
        assertEquals("regular_cleanup_full_video", intent.getStringExtra("locationCode"));
        open(ScreenActivity.class, intent);
        assertNull(nextPage());
        assertTrue(manager.canLoad());
    }

    @Test
    public void withoutPreloadTheKeyGoesToTheListenerAndTheListsEndIsAnError() throws Exception {
        XzAdSdk.setSubStyles("random", "random_fullScreen_style", "bidding_style_fullScreen");
        manager.loadPreloadAd(activity, "random", "first", false, events);
        assertTrue(XzAdSdk.checkCacheKeyValid(events.key));

        XzAdSdk.setNoFill("bidding_style_fullScreen");
        manager.loadPreloadAd(activity, "random", "second", false, events);
        // Repeating the same request right after a failure gives "error locked" instead of a
        // second load attempt. So the first failure leaves a lock in place for that location and
        // style.
        manager.loadPreloadAd(activity, "random", "second", false, events);
        assertEquals(Arrays.asList("key", "error ", "error locked"), events.seen);
        assertNull(nextPage());

        // A blank appId makes even a fresh request fail, with an empty message.
        Events.setAppConfig("appId", "");
        Events withoutAppId = new Events();
        manager.loadPreloadAd(activity, "random", "third", false, withoutAppId);
        assertEquals(Arrays.asList("error "), withoutAppId.seen);
    }
}
