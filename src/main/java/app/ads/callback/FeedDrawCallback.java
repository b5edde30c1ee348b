package app.ads.callback;

/**
 * A feed template ad rendered into the caller's container.
 */
public interface FeedDrawCallback extends AdEventListener {
}
