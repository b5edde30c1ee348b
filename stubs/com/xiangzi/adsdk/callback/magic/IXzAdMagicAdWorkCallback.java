/*
 * Stand-in for the ad service SDK com.xiangzi.adsdk, which can't be had here: not the real SDK.
 * The callback of a magic (API) ad.
 */
package com.xiangzi.adsdk.callback.magic;

public interface IXzAdMagicAdWorkCallback {
    void onAdWorkShow(long time);

    void onAdWorkClick(long time, int x, int y);

    void onAdWorkError(int type, String errorMsg);
}
