/*
 * Stand-in for the ad service SDK com.xiangzi.adsdk, which can't be had here: not the real SDK.
 * A cached ad. Rendering shows a plain view (the ad's location and a Close word) and reports
 * onAdShow; a tap on the ad reports onAdClick, a tap on Close removes the view and reports onAdClose.
 */
package com.xiangzi.adsdk.model.ad;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xiangzi.adsdk.callback.IXzAdInteractionListener;
import com.xiangzi.adsdk.model.XzAdReqSettingModel;

public class XzAbsBaseAdModel<L extends IXzAdInteractionListener> implements IXzBaseAdModel {
    private final XzAdReqSettingModel request;
    protected L listener;

    public XzAbsBaseAdModel(Context context, XzAdReqSettingModel request) {
        this.request = request;
    }

    public void setAdInteractionListener(L listener) {
        this.listener = listener;
    }

    public void renderAd(Activity activity) {
        renderAdView(activity.findViewById(android.R.id.content));
    }

    public void renderAdView(ViewGroup container) {
        Context viewContext = container.getContext();
        LinearLayout adView = new LinearLayout(viewContext);
        adView.setBackgroundColor(Color.LTGRAY);
        TextView body = new TextView(viewContext);
        body.setText("AD " + request.getAdLocationCode());
        body.setTextColor(Color.BLACK);
        body.setOnClickListener(v -> {
            if (listener != null) {
                listener.onAdClick();
            }
        });
        TextView close = new TextView(viewContext);
        close.setText("Close");
        close.setTextColor(Color.BLACK);
        close.setOnClickListener(v -> {
            container.removeView(adView);
            if (listener != null) {
                listener.onAdClose();
            }
        });
        adView.addView(body);
        adView.addView(close);
        int width = request.getAdFeedDrawWidth() > 0 ? request.getAdFeedDrawWidth() : ViewGroup.LayoutParams.MATCH_PARENT;
        int height = request.getAdFeedDrawHeight() > 0 ? request.getAdFeedDrawHeight() : ViewGroup.LayoutParams.WRAP_CONTENT;
        container.addView(adView, new ViewGroup.LayoutParams(width, height));
        if (listener != null) {
            listener.onAdShow();
        }
    }
}
