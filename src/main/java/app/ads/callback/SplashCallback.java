package app.ads.callback;

/**
 * A splash ad rendered into the caller's container.
 */
public interface SplashCallback extends AdEventListener {
}
