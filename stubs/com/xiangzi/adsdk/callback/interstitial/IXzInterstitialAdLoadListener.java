/*
 * Stand-in for the ad service SDK com.xiangzi.adsdk, which can't be had here: not the real SDK.
 * The load listener of one ad kind.
 */
package com.xiangzi.adsdk.callback.interstitial;

import com.xiangzi.adsdk.callback.IXzAdLoadListener;

public interface IXzInterstitialAdLoadListener extends IXzAdLoadListener {
}
