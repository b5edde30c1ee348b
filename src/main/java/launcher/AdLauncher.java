/*
 * Static helpers that build and start intents: startCleanPage gives ScreenActivity the extras it
 * reads, and notifyPageOpened stamps a shared static time.
 */
package launcher;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.cyvotro.admodule.adapp.other.rdm.ScreenActivity;

/**
 * Opens the app's pages.
 */
public final class AdLauncher {
    /** When an in-app page was last opened (SystemClock.elapsedRealtime), 0 before any. */
    public static long lastPageOpenedTime;

    private AdLauncher() {
    }

    public static void startActivity(Context context, Intent intent) {
        context.startActivity(intent);
    }

    /** Opens the clean page, ScreenActivity, which shows the cached ad or, without a key, loads one. */
    public static void startCleanPage(Context context, String locationCode, String subStyle, String subStyleRawData, String cacheKey) {
        Intent intent = new Intent(context, ScreenActivity.class);
        // NEW_TASK lets this start from a context that is not an activity, such as the
        // Application.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("locationCode", locationCode);
        intent.putExtra("subStyle", subStyle);
        intent.putExtra("subStyleRawData", subStyleRawData);
        intent.putExtra("cacheKey", cacheKey);
        startActivity(context, intent);
    }

    public static void notifyPageOpened() {
        // Time since boot, so compare it only with other elapsedRealtime readings.
        lastPageOpenedTime = SystemClock.elapsedRealtime();
    }
}
