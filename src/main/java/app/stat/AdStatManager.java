/*
 * A process-wide singleton that joins the static location config from BaseConfigManager with an
 * in-memory show counter. recordAd bumps the count and isAdShowable compares it with the
 * location's showCap. Counts are kept only in memory, so they start again at zero in each new
 * process.
 */
package app.stat;

import com.cyvotro.admodule.config.BaseConfigManager;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The ad locations' base info and the shows counted for each since the app started.
 */
public class AdStatManager {
    public static AdStatManager instance;

    /**
     * Show counts keyed by location code; the synchronized methods guard every access.
     */
    private final Map<String, Integer> shows = new HashMap<>();

    public static AdStatManager getInstance() {
        if (null == instance) {
            synchronized (AdStatManager.class) {
                if (null == instance) {
                    instance = new AdStatManager();
                }
            }
        }
        return instance;
    }

    /** The location's config, or null for a location the config does not know. */
    public JSONObject getBaseInfo(String locationCode) {
        return BaseConfigManager.getInstance().getLocationConfig(locationCode);
    }

    public synchronized void recordAd(String locationCode) {
        Integer count = shows.get(locationCode);
        shows.put(locationCode, count == null ? 1 : count + 1);
    }

    /** True for a known location whose shows are still under its cap. */
    public synchronized boolean isAdShowable(String locationCode) {
        JSONObject baseInfo = getBaseInfo(locationCode);
        if (baseInfo == null) {
            return false;
        }
        Integer count = shows.get(locationCode);
        // A missing showCap reads as 0, so such a location is never showable. With showCap 3,
        // counts 0, 1 and 2 pass, and the check fails from the third recorded show on.
        return (count == null ? 0 : count) < baseInfo.optInt("showCap");
    }
}
