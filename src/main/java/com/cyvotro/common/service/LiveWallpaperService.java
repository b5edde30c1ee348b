/*
 * A live wallpaper whose engine draws a bitmap from WallpaperHelper onto its surface each time it
 * becomes visible. The helper is initialized with this service only for the real wallpaper, not
 * for the preview. Only the real wallpaper broadcasts ACTION_LIVE_WALL_PAPER after drawing.
 */
package com.cyvotro.common.service;

import android.content.Intent;
import android.graphics.Canvas;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;
import android.view.View;

import wallpaper.WallpaperHelper;

public class LiveWallpaperService extends WallpaperService {

    public static final String ACTION_LIVE_WALL_PAPER = "com.mactool.cls.heart.LIVE_WALL_PAPER";

    public View wallpaperView;

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public Engine onCreateEngine() {
        return new LiveWallpaperEngine();
    }

    public class LiveWallpaperEngine extends Engine {

        public LiveWallpaperEngine() {
            super();
        }

        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {
            super.onCreate(surfaceHolder);
            // Preview engines skip init, so a preview draws whatever bitmap the helper already
            // holds.
            if (!isPreview()) {
                WallpaperHelper.getInstance().init(LiveWallpaperService.this);
            }
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            super.onVisibilityChanged(visible);
            if (visible) {
                SurfaceHolder holder = getSurfaceHolder();
                Canvas canvas = null;
                try {
                    // If locking or drawing throws, the exception is caught below and nothing is
                    // posted.
                    canvas = holder.lockCanvas();
                    if (isPreview()) {
                        canvas.drawBitmap(WallpaperHelper.getInstance().getBitmap(), 0, 0, null);
                    } else {
                        canvas.drawBitmap(WallpaperHelper.getInstance().getBitmap(), 0, 0, null);

                        Intent intent = new Intent();
                        intent.setAction(ACTION_LIVE_WALL_PAPER);
                        // Sent on every change to visible of the real wallpaper, not just the
                        // first.
                        getApplicationContext().sendBroadcast(intent);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                } finally {
                    try {
                        // The canvas is posted only if the lock succeeded; errors from posting are
                        // swallowed.
                        if (canvas != null)
                            holder.unlockCanvasAndPost(canvas);
                    } catch (Exception ignored) {
                    }
                }
            }
        }
    }
}
