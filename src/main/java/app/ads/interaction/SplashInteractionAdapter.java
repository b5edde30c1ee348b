/*
 * The constructor takes the callback before the location code, the reverse of its superclass, so
 * check the argument order at call sites.
 */
package app.ads.interaction;

import app.ads.callback.SplashCallback;

/**
 * A splash ad's events; its shows are recorded for the location.
 */
public class SplashInteractionAdapter extends AdInteractionAdapter {
    public SplashInteractionAdapter(SplashCallback adCallback, String locationCode) {
        super(locationCode, adCallback);
    }
}
