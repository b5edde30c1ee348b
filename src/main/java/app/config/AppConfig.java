/*
 * Keeps three settings in static fields that fill on first use. Every getter calls load first, so
 * the first call of any getter reads BaseConfigManager, and every later call returns the strings
 * already held.
 */
package app.config;

import com.cyvotro.admodule.config.BaseConfigManager;

/**
 * The app id, user id and OID, from the shipped settings (res/raw/ad_config.json), read at first
 * use. The sign-in and device-id services that would give the user id and OID are not part of
 * this app.
 */
public final class AppConfig {
    private static String appId;
    private static String userId;
    private static String oid;

    private AppConfig() {
    }

    private static void load() {
        // appId alone marks the load as done. getSetting returns an empty string for a missing
        // key, never null, so load reads the settings only once even when appId is absent.
        if (appId == null) {
            BaseConfigManager config = BaseConfigManager.getInstance();
            userId = config.getSetting("userId");
            oid = config.getSetting("oid");
            appId = config.getSetting("appId");
        }
    }

    public static String getAppId() {
        load();
        return appId;
    }

    public static String getUserId() {
        load();
        return userId;
    }

    public static String getOid() {
        load();
        return oid;
    }
}
