/*
 * Robolectric tests that drive AdRotationLoader through sub-style lists set on XzAdSdk and check
 * the order of callbacks an Events listener records. setUp clears all static state and builds a
 * new activity, so no test sees another's loader index, locks or recorded shows. tearDown sets
 * appId back to null because one test blanks it, and null makes the next read load the shipped
 * value again.
 */
package app.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.activity.ComponentActivity;

import com.xiangzi.adsdk.core.XzAdSdk;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class AdRotationLoaderTest {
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
    public void biddingThenTheSubStylesInTurnUntilOneShowsAndCloses() {
        // The first style is set to give no fill, so the single "loaded" and "show" must come from
        // the full-screen style after the loader moves past the failure.
        XzAdSdk.setSubStyles("random", "bidding_style_interaction", "random_fullScreen_style");
        XzAdSdk.setNoFill("bidding_style_interaction");
        AdRotationLoader loader = AdRotationLoader.createInstance();
        loader.loadAd(activity, "random", events);
        // The "close" entry comes only from this tap. It has to happen before onDestroy, while the
        // ad view is still the last child of the content.
        Events.closeAd(activity);
        loader.onDestroy();
        assertEquals(Arrays.asList("loaded", "show", "close"), events.seen);
        // Even though the bidding style gave no fill, a bidding key for the location is expected
        // to stay valid after the loader is destroyed.
        assertTrue(XzAdSdk.checkBidingKeyValid("random"));
    }

    @Test
    public void anInteractionStyleShowsAnInterstitial() {
        XzAdSdk.setSubStyles("interstitial", "random_preload_interaction_style");
        AdRotationLoader.createInstance().loadAd(activity, "interstitial", events);
        assertEquals(Arrays.asList("loaded", "show"), events.seen);
        assertEquals(Arrays.asList("interstitial"), Events.recorded);
    }

    @Test
    public void eachFailedLoadGivesOneError() throws Exception {
        XzAdSdk.setSubStyles("random", "bidding_style_interaction", "bidding_style_fullScreen");
        XzAdSdk.setNoFill("bidding_style_interaction", "bidding_style_fullScreen");
        // Four separate causes, each expected to give exactly one "error " with an empty message:
        // every style unfilled, a null activity, a location with no sub-styles configured here,
        // and an empty appId.
        AdRotationLoader.createInstance().loadAd(activity, "random", events);
        AdRotationLoader.createInstance().loadAd(null, "random", events);
        AdRotationLoader.createInstance().loadAd(activity, "splash", events);
        Events.setAppConfig("appId", "");
        AdRotationLoader.createInstance().loadAd(activity, "random", events);
        assertEquals(Arrays.asList("error ", "error ", "error ", "error "), events.seen);
    }
}
