/*
 * Holds one request's state (context, location, sub-style list, busy flag) along with the stepping
 * logic. Subclasses override the end hooks. By default onLoopFinished calls onDestroy, which calls
 * onAdClosed, ending in clearState and release, so the loader is ready for a new request.
 */
package loader;

import android.content.Context;

import com.cyvotro.admodule.AdApplication;

import java.util.List;

/**
 * A loader that tries a location's sub styles in turn: the subclass dispatches the first,
 * loadNextSubStyle moves on after a failure, and past the last one the loop ends through
 * onLoopFinished, onDestroy and onAdClosed, where each subclass tells its caller once.
 */
public abstract class AdLoaderBase {
    /** The index of the sub style being tried; static, so every loader shares it. */
    public static int currentIndex;
    protected Context context;
    protected String locationCode;
    protected List<String> subStyleKeys;
    /** The sub style being tried. */
    protected String subStyleRawData;
    private boolean loading;

    public abstract void dispatchSubStyle(String locationCode, String subStyle);

    public int getSubStyleCount() {
        return subStyleKeys == null ? 0 : subStyleKeys.size();
    }

    public void loadNextSubStyle() {
        // Increment first, then check the bound. With three keys and currentIndex 1, a call tries
        // keys[2], and the next one reaches 3 and ends the loop. A null list counts as zero keys,
        // so the first call ends the loop at once.
        currentIndex++;
        if (currentIndex >= getSubStyleCount()) {
            onLoopFinished();
            return;
        }
        subStyleRawData = subStyleKeys.get(currentIndex);
        dispatchSubStyle(locationCode, subStyleRawData);
    }

    /** True when the sub style tried is the last of the list: the SDK's subStyleCycleEnd. */
    public boolean isUseCache() {
        // With three keys only index 2 gives true; with no keys it is false at index 0.
        return currentIndex == getSubStyleCount() - 1;
    }

    public void resetIndex() {
        currentIndex = 0;
    }

    public void checkContext() {
        if (context == null) {
            context = AdApplication.getAppContext();
        }
    }

    /** Starts a request, unless this loader is still running one. */
    public boolean canLoad() {
        // While loading is true a second request gets false, until markFinished or clearState
        // resets the flag.
        if (loading) {
            return false;
        }
        loading = true;
        return true;
    }

    public void markFinished() {
        loading = false;
    }

    public void release() {
        context = null;
    }

    public void clearState() {
        markFinished();
        resetIndex();
        subStyleKeys = null;
    }

    public void onLoopFinished() {
        onDestroy();
    }

    public void onDestroy() {
        onAdClosed();
    }

    public void onAdClosed() {
        // State is cleared before the context is dropped; together they leave index 0, no keys, no
        // busy flag and no context.
        clearState();
        release();
    }
}
