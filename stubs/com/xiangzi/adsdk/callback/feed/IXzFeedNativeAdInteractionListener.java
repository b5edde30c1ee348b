/*
 * Stand-in for the ad service SDK com.xiangzi.adsdk, which can't be had here: not the real SDK.
 * What a self-rendered feed ad reports.
 */
package com.xiangzi.adsdk.callback.feed;

import com.xiangzi.adsdk.callback.IXzAdInteractionListener;
import com.xiangzi.adsdk.model.ad.IXzBaseAdModel;

public interface IXzFeedNativeAdInteractionListener extends IXzAdInteractionListener {
    void onEnvError(IXzBaseAdModel baseAdModel, boolean envResult, boolean isWrongTyp);
}
