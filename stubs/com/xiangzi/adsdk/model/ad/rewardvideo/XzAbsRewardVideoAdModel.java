/*
 * Stand-in for the ad service SDK com.xiangzi.adsdk, which can't be had here: not the real SDK.
 * A cached ad of one kind.
 */
package com.xiangzi.adsdk.model.ad.rewardvideo;

import android.content.Context;

import com.xiangzi.adsdk.callback.IXzAdInteractionListener;
import com.xiangzi.adsdk.model.XzAdReqSettingModel;
import com.xiangzi.adsdk.model.ad.XzAbsBaseAdModel;

public class XzAbsRewardVideoAdModel extends XzAbsBaseAdModel<IXzAdInteractionListener> {
    public XzAbsRewardVideoAdModel(Context context, XzAdReqSettingModel request) {
        super(context, request);
    }
}
