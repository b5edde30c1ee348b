/*
 * Checks that SelfRenderAdLoader gives a valid cache key for a native style, and gives one error
 * each for an empty sub-style and for an unknown location. Each case uses a new loader, and the
 * results are read in order from a single listener.
 */
package app.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.activity.ComponentActivity;

import com.xiangzi.adsdk.core.XzAdSdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SelfRenderAdLoaderTest {

    @Test
    public void theKeyOrTheErrorReachesTheListener() {
        Events.reset();
        ComponentActivity activity = Events.activity();
        Events events = new Events();
        SelfRenderAdLoader.createInstance().loadAd(activity, "feed", "base_feedNative_style", false, events);
        assertTrue(XzAdSdk.checkCacheKeyValid(events.key));
        SelfRenderAdLoader.createInstance().loadAd(activity, "feed", "", false, events);
        SelfRenderAdLoader.createInstance().loadAd(activity, "nowhere", "base_feedNative_style", false, events);
        // The last message includes the unknown location's name, "nowhere".
        assertEquals(Arrays.asList("key", "error subStyle is null", "error baseInfo 不存在 nowhere 广告位置"), events.seen);
    }
}
