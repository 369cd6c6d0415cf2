/*
 * Shadow for WallpaperManager in Robolectric runs; it records the last bitmap that was set.
 */
package com.alteno.wallpaper.ledongdao

import android.app.WallpaperManager
import android.graphics.Bitmap
import android.graphics.Rect
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

/**
 * The host's wallpaper service (robolectric.properties): Robolectric's own shadow names API 36
 * classes that the SDK 35 jar lacks, so this one keeps the bitmap that was set.
 */
@Implements(WallpaperManager::class)
class HostWallpaperManager {
    companion object {
        @JvmStatic
        var wallpaper: Bitmap? = null
    }

    @Implementation
    fun setBitmap(bitmap: Bitmap?, visibleCropHint: Rect?, allowBackup: Boolean, which: Int): Int {
        // Kept in a static field so the walkthrough can print the wallpaper's size; the crop hint,
        // backup flag and which are ignored.
        wallpaper = bitmap
        return 1
    }
}
