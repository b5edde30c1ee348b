/*
 * Adds nothing to AdInteractionAdapter; a null location code passed here would turn off show
 * recording.
 */
package app.ads.interaction;

import app.ads.callback.AdEventListener;

/**
 * An interstitial's events; its shows are recorded for the location.
 */
public class InterstitialInteractionAdapter extends AdInteractionAdapter {
    public InterstitialInteractionAdapter(String locationCode, AdEventListener adCallback) {
        super(locationCode, adCallback);
    }
}
