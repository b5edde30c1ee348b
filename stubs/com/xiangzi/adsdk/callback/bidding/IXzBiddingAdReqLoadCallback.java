/*
 * Stand-in for the ad service SDK com.xiangzi.adsdk, which can't be had here: not the real SDK.
 * The result of a bidding preload.
 */
package com.xiangzi.adsdk.callback.bidding;

public interface IXzBiddingAdReqLoadCallback {
    void load(boolean biddingCallback);
}
