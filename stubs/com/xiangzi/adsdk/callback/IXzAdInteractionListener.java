/*
 * Stand-in for the ad service SDK com.xiangzi.adsdk, which can't be had here: not the real SDK.
 * What a shown ad reports: show, click, close and error.
 */
package com.xiangzi.adsdk.callback;

public interface IXzAdInteractionListener {
    void onAdShow();

    void onAdClick();

    void onAdClose();

    void onAdError(String error);
}
