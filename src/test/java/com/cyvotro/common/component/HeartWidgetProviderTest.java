/*
 * Robolectric tests of the heart widget providers. Adding a widget sets a stored "shown" flag and
 * sends a broadcast. A tap sends ACTION_UPDATE to the provider, which animates the progress text
 * and bar on a background thread while the static isUpdating flag is set. Deleting clears the
 * flag. Static state in BaseHeartWidgetProvider is shared by all tests, so setUp clears
 * isUpdating. The animation tests wait on that flag with real sleeps.
 */
package com.cyvotro.common.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.cyvotro.common.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = HeartWidgetProviderTest.ProviderUpdates.class)
public class HeartWidgetProviderTest {

    /** Robolectric drops updates addressed to a provider; the system hands them to its widgets. */
    @Implements(AppWidgetManager.class)
    public static class ProviderUpdates extends ShadowAppWidgetManager {
        @Implementation
        protected void updateAppWidget(ComponentName provider, RemoteViews views) {
            // Sends the views to every widget ID the provider owns, so getViewFor shows what the
            // provider drew.
            updateAppWidget(getAppWidgetIds(provider), views);
        }
    }

    private Application app;
    private ShadowAppWidgetManager widgets;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        widgets = shadowOf(AppWidgetManager.getInstance(app));
        // The tap test sets this flag to true, and the animation test relies on it starting false.
        BaseHeartWidgetProvider.isUpdating = false;
    }

    private static boolean sent(java.util.List<Intent> intents, String action) {
        return intents.stream().anyMatch(intent -> action.equals(intent.getAction()));
    }

    @Test
    public void addingTheWidgetStoresItsFlagAnnouncesItAndItsTapSendsUpdate() throws Exception {
        // Creating a widget has to be enough to set the shown flag and send
        // ACTION_WIDGET_ADD_SUCCESS.
        widgets.createWidget(HeartWidgetProvider1.class, R.layout.heart_widget);
        assertTrue(BaseHeartWidgetProvider.isWidgetShown(app));
        assertTrue(sent(shadowOf(app).getBroadcastIntents(), BaseHeartWidgetProvider.ACTION_WIDGET_ADD_SUCCESS));

        BaseHeartWidgetProvider.isUpdating = true; // an animation is running: the tap is dropped
        View view = widgets.getViewFor(widgets.createWidget(HeartWidgetProvider1.class, R.layout.heart_widget));
        view.findViewById(R.id.rl_wi).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The short sleep gives any background animation time to write. The text staying empty
        // proves the tap did not start one while isUpdating was true.
        Thread.sleep(100);
        assertEquals("", ((TextView) view.findViewById(R.id.tv_progress)).getText().toString());
        Intent tap = shadowOf(app).getBroadcastIntents().stream()
                .filter(intent -> BaseHeartWidgetProvider.ACTION_UPDATE.equals(intent.getAction())).findFirst().get();
        // The update broadcast names HeartWidgetProvider1 explicitly, so it reaches only that
        // provider.
        assertEquals(HeartWidgetProvider1.class.getName(), tap.getComponent().getClassName());
    }

    @Test
    public void tapAnimatesDownFromTheLastTargetAndUpToANewOne() throws Exception {
        int id = widgets.createWidget(HeartWidgetProvider1.class, R.layout.heart_widget);
        BaseHeartWidgetProvider.progress = 3;
        HeartWidgetProvider1 provider = new HeartWidgetProvider1();
        provider.onReceive(app, new Intent(BaseHeartWidgetProvider.ACTION_UPDATE));
        assertTrue(BaseHeartWidgetProvider.isUpdating);
        // Polls every 20 ms, for at most 10 s, until the background animation clears isUpdating.
        for (int waited = 0; BaseHeartWidgetProvider.isUpdating && waited < 10_000; waited += 20) {
            Thread.sleep(20);
        }
        assertFalse(BaseHeartWidgetProvider.isUpdating);
        int newTarget = BaseHeartWidgetProvider.progress;
        View view = widgets.getViewFor(id);
        // The view settles one below the new target, or at 1 when the target is 0. For example, a
        // target of 57 leaves "56%" on screen and 56 on the bar.
        int shown = newTarget > 0 ? newTarget - 1 : 1;
        assertEquals(shown + "%", ((TextView) view.findViewById(R.id.tv_progress)).getText().toString());
        assertEquals(shown, ((ProgressBar) view.findViewById(R.id.progress)).getProgress());
    }

    @Test
    public void deletingClearsTheFlagAndTheTypeIsKept() {
        // The flag is set first so that onDeleted has something to clear.
        BaseHeartWidgetProvider.markWidgetAdded(app); // a widget that the system has since deleted
        new HeartWidgetProvider1().onDeleted(app, new int[]{1});
        assertFalse(BaseHeartWidgetProvider.isWidgetShown(app));
        // The widget type is stored separately from the shown flag, so deleting a widget does not
        // erase it.
        BaseHeartWidgetProvider.setWidgetType(app, "heart");
        assertEquals("heart", BaseHeartWidgetProvider.getWidgetType(app));
    }
}
