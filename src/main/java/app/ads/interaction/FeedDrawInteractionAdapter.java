/*
 * Only narrows the callback type to FeedDrawCallback; every event, including recordAd on show,
 * behaves as in AdInteractionAdapter.
 */
package app.ads.interaction;

import app.ads.callback.FeedDrawCallback;

/**
 * A feed template ad's events; its shows are recorded for the location.
 */
public class FeedDrawInteractionAdapter extends AdInteractionAdapter {
    public FeedDrawInteractionAdapter(String locationCode, FeedDrawCallback adCallback) {
        super(locationCode, adCallback);
    }
}
