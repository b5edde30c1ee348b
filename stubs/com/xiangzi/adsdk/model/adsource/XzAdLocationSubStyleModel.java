/*
 * Stand-in for the ad service SDK com.xiangzi.adsdk, which can't be had here: not the real SDK.
 * A location and the sub styles it is served with, in order.
 */
package com.xiangzi.adsdk.model.adsource;

import java.util.List;

public class XzAdLocationSubStyleModel {
    private final String adLocationCode;
    private final List<String> adSubStyleKeyLists;

    public XzAdLocationSubStyleModel(String adLocationCode, List<String> adSubStyleKeyLists) {
        this.adLocationCode = adLocationCode;
        this.adSubStyleKeyLists = adSubStyleKeyLists;
    }

    public String getAdLocationCode() {
        return adLocationCode;
    }

    public List<String> getAdSubStyleKeyLists() {
        return adSubStyleKeyLists;
    }
}
