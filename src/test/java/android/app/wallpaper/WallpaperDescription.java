/*
 * Host fix, not app code: Robolectric 4.18.1's ShadowWallpaperManager names this SDK 36 class,
 * which SDK 35 lacks, so WallpaperManager could not load under the host without it.
 */
package android.app.wallpaper;

/**
 * Only the type's existence matters; it declares no members.
 */
public final class WallpaperDescription {
}
