/*
 * Subclasses implement only onConfigLoaded: both of the SDK's merge callbacks feed into it, so one
 * method handles success and failure alike.
 */
package app.ads.callback;

import com.xiangzi.adsdk.callback.adsource.IXzAdSourceDataListener;
import com.xiangzi.adsdk.model.adsource.XzAdLocationSubStyleModel;

/**
 * Turns the SDK's source-data result into onConfigLoaded: the location's sub styles, or false
 * and no model when the merge failed.
 */
public abstract class AdConfigListener implements IXzAdSourceDataListener {
    public abstract void onConfigLoaded(boolean success, XzAdLocationSubStyleModel model);

    @Override
    public void mergeSuccess(XzAdLocationSubStyleModel model) {
        onConfigLoaded(true, model);
    }

    @Override
    public void mergeFail(String error) {
        // The error string stops here, so onConfigLoaded can't tell why a merge failed; an unknown
        // location arrives as (false, null).
        onConfigLoaded(false, null);
    }
}
