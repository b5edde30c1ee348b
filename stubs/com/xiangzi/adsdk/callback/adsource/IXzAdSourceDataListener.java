/*
 * Stand-in for the ad service SDK com.xiangzi.adsdk, which can't be had here: not the real SDK.
 * The listener of loadAdSourceData: a location's sub styles, or why there are none.
 */
package com.xiangzi.adsdk.callback.adsource;

import com.xiangzi.adsdk.model.adsource.XzAdLocationSubStyleModel;

public interface IXzAdSourceDataListener {
    void mergeSuccess(XzAdLocationSubStyleModel model);

    void mergeFail(String error);
}
