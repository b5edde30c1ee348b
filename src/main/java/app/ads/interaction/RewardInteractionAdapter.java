/*
 * Passes a null location code, so onAdShow still reaches the listener but never calls
 * AdStatManager.recordAd.
 */
package app.ads.interaction;

import app.ads.callback.FullScreenAdListener;

/**
 * A reward or full-screen video's events, with no show recorded here.
 */
public class RewardInteractionAdapter extends AdInteractionAdapter {
    public RewardInteractionAdapter(FullScreenAdListener adCallback) {
        super(null, adCallback);
    }
}
