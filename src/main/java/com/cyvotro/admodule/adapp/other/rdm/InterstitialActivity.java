/*
 * A bare activity that exists only to show the interstitial. onCreate passes the two extras to
 * AdManager.showPreloadInterstitial, and the anonymous listener finishes the activity on error or
 * close. Load and show are left as no-ops.
 */
package com.cyvotro.admodule.adapp.other.rdm;

import android.content.Intent;
import android.os.Bundle;

import androidx.activity.ComponentActivity;

import app.ads.AdManager;
import app.ads.callback.AdEventListener;

/**
 * Shows the cached interstitial named by the cacheKey extra, and finishes when it closes or fails.
 */
public class InterstitialActivity extends ComponentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // This runs on every onCreate, including a recreation, which asks for the same cacheKey
        // again.
        AdManager.getInstance().showPreloadInterstitial(this, intent.getStringExtra("locationCode"),
                intent.getStringExtra("cacheKey"), new AdEventListener() {
                    @Override
                    public void onAdLoaded() {
                    }

                    @Override
                    public void onAdError(String error) {
                        // No content view is ever set, so without this finish a failed key would
                        // leave a blank activity on screen.
                        finish();
                    }

                    @Override
                    public void onAdShow() {
                    }

                    @Override
                    public void onAdClose() {
                        finish();
                    }
                });
    }
}
