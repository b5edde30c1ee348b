/*
 * Drives LiveWallpaperService's engine under Robolectric with no wallpaper host. It checks which
 * engine loads the current wallpaper, that the wallpaper gets drawn, and when a broadcast goes
 * out. Each engine is wrapped with a fixed preview flag and a surface whose canvas paints into a
 * test bitmap, so drawing can be read back pixel by pixel. The steps run in a set order: the
 * wallpaper is set first, the preview engine is created before the installed one, and visibility
 * changes come only after both onCreate calls.
 */
package com.cyvotro.common.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.util.List;

import wallpaper.WallpaperHelper;

@RunWith(RobolectricTestRunner.class)
public class LiveWallpaperServiceTest {

    /**
     * Robolectric gives an engine no wallpaper host: the test hands it the preview flag and a
     * surface whose canvas draws onto screen.
     */
    private static WallpaperService.Engine engine(LiveWallpaperService service, boolean preview, Bitmap screen) {
        // Every call except lockCanvas returns null, so unlockCanvasAndPost and callback
        // registration do nothing. A method that returns a primitive, such as isCreating, would
        // throw a NullPointerException when its null result is unboxed.
        SurfaceHolder holder = (SurfaceHolder) Proxy.newProxyInstance(SurfaceHolder.class.getClassLoader(),
                new Class<?>[]{SurfaceHolder.class}, (proxy, method, args) -> "lockCanvas".equals(method.getName()) ? new Canvas(screen) : null);
        // service.new is required because LiveWallpaperEngine is an inner class bound to the
        // service instance.
        return service.new LiveWallpaperEngine() {
            @Override
            public boolean isPreview() {
                return preview;
            }

            @Override
            public SurfaceHolder getSurfaceHolder() {
                return holder;
            }
        };
    }

    private static Bitmap filled(int color) {
        Bitmap bitmap = Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    @Test
    public void installedEngineTakesTheWallpaperAndDrawsItWithABroadcastThePreviewWithout() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        WallpaperManager.getInstance(app).setBitmap(filled(Color.GREEN));
        LiveWallpaperService service = Robolectric.setupService(LiveWallpaperService.class);

        Bitmap previewScreen = filled(Color.BLACK);
        WallpaperService.Engine preview = engine(service, true, previewScreen);
        preview.onCreate(preview.getSurfaceHolder());
        // This null relies on WallpaperHelper's shared instance holding no bitmap yet, since the
        // preview engine loaded none.
        assertNull(WallpaperHelper.getInstance().getBitmap());

        Bitmap screen = filled(Color.BLACK);
        WallpaperService.Engine installed = engine(service, false, screen);
        installed.onCreate(installed.getSurfaceHolder());
        assertEquals(4, WallpaperHelper.getInstance().getBitmap().getWidth());
        installed.onVisibilityChanged(true);
        // Pixel (1, 1) lies inside the 4 by 3 screen, which started black, so green shows the
        // wallpaper was drawn.
        assertEquals(Color.GREEN, screen.getPixel(1, 1));
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        assertEquals(1, sent.size());
        assertEquals(LiveWallpaperService.ACTION_LIVE_WALL_PAPER, sent.get(0).getAction());

        preview.onVisibilityChanged(true);
        assertEquals(Color.GREEN, previewScreen.getPixel(1, 1));
        assertEquals(1, shadowOf(app).getBroadcastIntents().size());
        installed.onVisibilityChanged(false);
        assertEquals(1, shadowOf(app).getBroadcastIntents().size());
    }
}
