/*
 * Stand-in for the ad service SDK com.xiangzi.adsdk, which can't be had here: not the real SDK.
 * An ad request: location, sub style, common params and, for feed templates, the size.
 */
package com.xiangzi.adsdk.model;

import java.util.Map;

public class XzAdReqSettingModel extends XzAdReqBaseModel {
    private String subStyle;
    private Map<String, Object> commonInfo;
    private boolean subStyleCycleEnd;
    private int adFeedDrawWidth;
    private int adFeedDrawHeight;

    public String getSubStyle() {
        return subStyle;
    }

    public void setSubStyle(String subStyle) {
        this.subStyle = subStyle;
    }

    public Map<String, Object> getCommonInfo() {
        return commonInfo;
    }

    public void setCommonInfo(Map<String, Object> commonInfo) {
        this.commonInfo = commonInfo;
    }

    public void setSubStyleCycleEnd(boolean subStyleCycleEnd) {
        this.subStyleCycleEnd = subStyleCycleEnd;
    }

    public int getAdFeedDrawWidth() {
        return adFeedDrawWidth;
    }

    public void setAdFeedDrawWidth(int adFeedDrawWidth) {
        this.adFeedDrawWidth = adFeedDrawWidth;
    }

    public int getAdFeedDrawHeight() {
        return adFeedDrawHeight;
    }

    public void setAdFeedDrawHeight(int adFeedDrawHeight) {
        this.adFeedDrawHeight = adFeedDrawHeight;
    }
}
