/*
 * Builds a new mutable map on every call, so a caller can add entries such as requestId to its own
 * copy without affecting any other request.
 */
package app.config;

import java.util.HashMap;
import java.util.Map;

/**
 * The params every ad request carries.
 */
public final class CommonParamBuilder {
    private CommonParamBuilder() {
    }

    /** The app id, user id and OID, and whether the request asks for custom params, in a new map. */
    public static Map<String, Object> build(boolean customAdRequestParams) {
        Map<String, Object> params = new HashMap<>();
        params.put("appId", AppConfig.getAppId());
        params.put("userId", AppConfig.getUserId());
        params.put("oid", AppConfig.getOid());
        // The flag is stored autoboxed as a Boolean, alongside the three strings.
        params.put("customAdRequestParams", customAdRequestParams);
        return params;
    }
}
