/*
 * Stand-in for the ad service SDK com.xiangzi.adsdk, which can't be had here: not the real SDK.
 * What every cached ad is.
 */
package com.xiangzi.adsdk.model.ad;

public interface IXzBaseAdModel {
}
