/*
 * Stand-in for the ad service SDK com.xiangzi.adsdk, which can't be had here: not the real SDK.
 * The content model of a lock-screen ad; the app only hands it on.
 */
package com.xiangzi.adsdk.model.lock;

public class XzNativeCpuModel {
}
