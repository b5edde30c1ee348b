/*
 * Picks one of two AdManager paths from the intent, and the inner listener serves both. A flag
 * given to the listener decides whether the load's outcome is posted on the bus, and any error or
 * close finishes the activity.
 */
package com.cyvotro.admodule.adapp.other.rdm;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.activity.ComponentActivity;

import app.ads.AdManager;
import app.ads.CleanPreloadAdManager;
import app.ads.callback.FullScreenAdListener;
import eventbus.RxEventBus;

/**
 * Shows a full-screen video for CleanPreloadAdManager: the cached one named by the cacheKey extra,
 * or, with an empty key, one it loads itself, posting true or false on RxEventBus under
 * CLEAN_PRELOAD_CALLBACK_KEY. It finishes when the ad closes or fails.
 */
public class ScreenActivity extends ComponentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        String locationCode = intent.getStringExtra("locationCode");
        String cacheKey = intent.getStringExtra("cacheKey");
        // TextUtils.isEmpty treats null and an empty key alike, so a missing cacheKey extra also
        // takes the self-loading branch.
        if (!TextUtils.isEmpty(cacheKey)) {
            AdManager.getInstance().showPreloadFullScreenVideo(this, locationCode, cacheKey, new ScreenAdListener(false));
        } else {
            // isLastData defaults to false when the intent lacks it. AdLauncher.startCleanPage
            // never puts it, so those launches always pass false.
            AdManager.getInstance().loadFullScreenVideoWithStyle(this, locationCode, intent.getStringExtra("subStyleRawData"),
                    intent.getBooleanExtra("isLastData", false), new ScreenAdListener(true));
        }
    }

    private class ScreenAdListener implements FullScreenAdListener {
        /**
         * True only on the self-loading branch; the preloaded branch never posts anything on the
         * bus.
         */
        private final boolean reportsLoad;

        ScreenAdListener(boolean reportsLoad) {
            this.reportsLoad = reportsLoad;
        }

        @Override
        public void onAdLoaded() {
            if (reportsLoad) {
                RxEventBus.getDefault().post(CleanPreloadAdManager.CLEAN_PRELOAD_CALLBACK_KEY, true);
            }
        }

        @Override
        public void onAdError(String error) {
            // A load error is posted as false before the activity closes; on the preloaded branch
            // an error only closes it.
            if (reportsLoad) {
                RxEventBus.getDefault().post(CleanPreloadAdManager.CLEAN_PRELOAD_CALLBACK_KEY, false);
            }
            finish();
        }

        @Override
        public void onAdShow() {
        }

        @Override
        public void onAdClose() {
            finish();
        }
    }
}
