/*
 * Wraps an app callback as the SDK's interaction listener, and each SDK event is passed on only
 * when a callback was given. A null callback simply drops show and close. The subclasses add no
 * behaviour: they only fix which callback type and location code reach this constructor.
 */
package app.ads.interaction;

import com.xiangzi.adsdk.callback.IXzAdInteractionListener;
import com.xiangzi.adsdk.utils.JkLogUtils;

import app.ads.AdManager;
import app.ads.callback.AdEventListener;
import app.stat.AdStatManager;

/**
 * Hands the SDK's events of a shown ad on to the app callback (show, close, error; the app
 * callbacks take no click, which is logged). Given a location code, each show is recorded in
 * AdStatManager.
 */
public class AdInteractionAdapter implements IXzAdInteractionListener {
    private final String locationCode;
    private final AdEventListener adCallback;

    public AdInteractionAdapter(String locationCode, AdEventListener adCallback) {
        this.locationCode = locationCode;
        this.adCallback = adCallback;
    }

    @Override
    public void onAdShow() {
        if (adCallback != null) {
            adCallback.onAdShow();
        }
        // Recording does not depend on the callback, so a show counts toward the location's cap in
        // AdStatManager.isAdShowable even when no listener is given.
        if (locationCode != null) {
            AdStatManager.getInstance().recordAd(locationCode);
        }
    }

    @Override
    public void onAdClick() {
        // A null location code is logged as the text null, because of the string concatenation.
        JkLogUtils.d("AdInteraction", "onAdClick", "" + locationCode);
    }

    @Override
    public void onAdClose() {
        if (adCallback != null) {
            adCallback.onAdClose();
        }
    }

    @Override
    public void onAdError(String error) {
        AdManager.getInstance().dispatchAdError(error, adCallback);
    }
}
