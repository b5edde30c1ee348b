/*
 * A singleton that keeps a snapshot of the wallpaper. init decodes it once, and getBitmap returns
 * that snapshot until init runs again; before the first init it returns null.
 */
package wallpaper;

import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.ParcelFileDescriptor;

import java.io.IOException;

/**
 * Holds the bitmap that LiveWallpaperService draws: the system wallpaper as init found it, or
 * null when there is no wallpaper image (a live or default wallpaper).
 */
public class WallpaperHelper {
    private static WallpaperHelper instance;

    private Bitmap bitmap;

    public static WallpaperHelper getInstance() {
        if (null == instance) {
            synchronized (WallpaperHelper.class) {
                if (null == instance) {
                    instance = new WallpaperHelper();
                }
            }
        }
        return instance;
    }

    public void init(Context context) {
        try (ParcelFileDescriptor file = WallpaperManager.getInstance(context).getWallpaperFile(WallpaperManager.FLAG_SYSTEM)) {
            // A null descriptor means there is no image wallpaper; decodeFileDescriptor also gives
            // null when the file can't be decoded.
            bitmap = file == null ? null : BitmapFactory.decodeFileDescriptor(file.getFileDescriptor());
        } catch (IOException e) {
            bitmap = null;
        }
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
