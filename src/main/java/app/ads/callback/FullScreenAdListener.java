package app.ads.callback;

/**
 * A full-screen or reward video shown for the caller.
 */
public interface FullScreenAdListener extends AdEventListener {
}
