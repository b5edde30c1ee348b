/*
 * A thin wrapper over one private SharedPreferences file, opened through the Application context.
 * It works before any activity exists, but only once AdApplication.onCreate has stored that
 * context.
 */
package app.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.cyvotro.admodule.AdApplication;

/**
 * One named SharedPreferences file of the app context.
 */
public class SpHelper {
    private final SharedPreferences sp;

    private SpHelper(SharedPreferences sp) {
        this.sp = sp;
    }

    public static SpHelper getSp(String name) {
        return new SpHelper(AdApplication.getAppContext().getSharedPreferences(name, Context.MODE_PRIVATE));
    }

    public long getLong(String key, long defaultValue) {
        return sp.getLong(key, defaultValue);
    }

    public void putLong(String key, long value) {
        // apply updates memory at once and writes to disk in the background, so a getLong that
        // follows already sees the new value.
        sp.edit().putLong(key, value).apply();
    }

    /** The stored text, or "" when there is none. */
    public String getString(String key) {
        return sp.getString(key, "");
    }
}
