/*
 * Stand-in for the ad service SDK com.xiangzi.adsdk, which can't be had here: not the real SDK.
 * A cached ad of one kind.
 */
package com.xiangzi.adsdk.model.ad.feed;

import android.content.Context;

import com.xiangzi.adsdk.callback.feed.IXzFeedNativeAdInteractionListener;
import com.xiangzi.adsdk.model.XzAdReqSettingModel;
import com.xiangzi.adsdk.model.ad.XzAbsBaseAdModel;

public class XzAbsFeedNativeAdModel extends XzAbsBaseAdModel<IXzFeedNativeAdInteractionListener> {
    public XzAbsFeedNativeAdModel(Context context, XzAdReqSettingModel request) {
        super(context, request);
    }
}
