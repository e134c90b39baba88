// Shim of the host: Robolectric 4.18.1's WallpaperManager shadow names this SDK 36 class, which
// SDK 35's android-all lacks, so WallpaperManager.getInstance would throw NoClassDefFoundError.
// An empty class of the name lets the shadow load.
package android.app.wallpaper;

/**
 * Keep this package and class name; the shadow resolves the class by them.
 */
public class WallpaperDescription {
}
