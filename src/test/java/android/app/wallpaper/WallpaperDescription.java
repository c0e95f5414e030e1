// Host gap, not the app's code: Robolectric 4.18.1's wallpaper shadow names this SDK 36 class,
// which android-all 15 lacks, so WallpaperManager cannot load without it.
package android.app.wallpaper;

public final class WallpaperDescription {
}
