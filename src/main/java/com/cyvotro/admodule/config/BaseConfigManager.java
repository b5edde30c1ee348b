/*
 * Parses the raw JSON once, in a singleton created on first use, and serves it through small
 * lookups. The per-location getters all go through getLocationConfig, so an unknown code yields
 * the null, false or 0 default rather than an exception.
 */
package com.cyvotro.admodule.config;

import com.cyvotro.R;
import com.cyvotro.admodule.AdApplication;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.util.Scanner;

/**
 * The shipped ad settings, res/raw/ad_config.json, read once: the app id, user id and OID, and
 * for each location code its bidding switch, check-eCPM rate (in minutes) and show cap.
 */
public class BaseConfigManager {
    public static BaseConfigManager instance;

    private final JSONObject config;

    private BaseConfigManager(JSONObject config) {
        this.config = config;
    }

    public static BaseConfigManager getInstance() {
        if (null == instance) {
            synchronized (BaseConfigManager.class) {
                if (null == instance) {
                    // The first call must come after AdApplication has set its context, because
                    // read needs it; AdApplication.onCreate makes that first call.
                    instance = new BaseConfigManager(read());
                }
            }
        }
        return instance;
    }

    private static JSONObject read() {
        try (InputStream in = AdApplication.getAppContext().getResources().openRawResource(R.raw.ad_config);
             Scanner scanner = new Scanner(in, "UTF-8")) {
            // The \A delimiter matches only at the start of input, so next returns the whole UTF-8
            // file as a single token.
            return new JSONObject(scanner.useDelimiter("\\A").next());
        } catch (IOException | JSONException e) {
            // Any read or parse failure becomes an unchecked IllegalStateException, and since
            // AdApplication.onCreate reads the settings, a broken config stops the app at start.
            throw new IllegalStateException("res/raw/ad_config.json can't be read", e);
        }
    }

    /** A top-level setting, or "" when it is missing. */
    public String getSetting(String name) {
        return config.optString(name);
    }

    /** The location's config, or null when the location is not in the settings. */
    public JSONObject getLocationConfig(String locationCode) {
        // Locations sit under the top-level locations object, keyed by code, for example
        // locations.splash.
        return config.optJSONObject("locations").optJSONObject(locationCode);
    }

    public boolean getBiddingSwitch(String locationCode) {
        JSONObject location = getLocationConfig(locationCode);
        return location != null && location.optBoolean("biddingSwitch");
    }

    /** The location's minimum interval between eCPM checks, in minutes; 0 turns them off. */
    public int getCheckEcpmRate(String locationCode) {
        JSONObject location = getLocationConfig(locationCode);
        return location == null ? 0 : location.optInt("checkEcpmRateMinutes");
    }
}
