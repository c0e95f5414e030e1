/*
 * Covers Home > Wallpaper: thumbnails loading into the rows, and setting the large image as system
 * wallpaper through WallpaperManager. The toast and the progress view are checked on success, on a
 * refusing wallpaper service and while offline. FailingWallpaperManager replaces the wallpaper
 * shadow for the one test that needs it.
 */
package entertainment.personal.ringtonebase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWallpaperManager;

import java.io.IOException;

public class HomeWallpaperTest extends AppTestBase {

    private View wallpapers() {
        // The wallpaper list sits on the second tab, so it is selected before the lookup.
        tab(1);
        return activity.findViewById(R.id.rvWallpaper);
    }

    private Bitmap systemWallpaper() {
        // Reads back the bitmap the shadow stored for the system wallpaper, which is null while
        // none was set.
        return shadowOf(WallpaperManager.getInstance(activity)).getBitmap(WallpaperManager.FLAG_SYSTEM);
    }

    @Test
    public void listsTheBundledWallpapersWithThumbnails() throws Exception {
        View list = wallpapers();
        assertEquals("Clear Sky", text(row(list, R.id.rvWallpaper, 0), R.id.tvNameWallpaper));
        assertEquals("Sunset", text(row(list, R.id.rvWallpaper, 1), R.id.tvNameWallpaper));
        ImageView thumbnail = row(list, R.id.rvWallpaper, 0).findViewById(R.id.imgWallpaper);
        // Loaded from the asset and fitted to the view: neither the placeholder nor the error image.
        waitFor(() -> ((BitmapDrawable) thumbnail.getDrawable()).getBitmap().getWidth() == thumbnail.getWidth());
        assertEquals(thumbnail.getHeight(), thumbnail.getDrawable().getIntrinsicHeight());
    }

    @Test
    public void setsTheLargeImageAsSystemWallpaper() throws Exception {
        View row = row(wallpapers(), R.id.rvWallpaper, 1);
        click(row, R.id.lnSetWallpaper);
        // The progress view shows while the work runs, and the toast arrives later from that work,
        // hence waitFor.
        assertEquals(View.VISIBLE, row.findViewById(R.id.prcWaitingSetWallpaper).getVisibility());
        waitFor(() -> "Wallpaper set".equals(toast()));
        assertEquals(View.GONE, row.findViewById(R.id.prcWaitingSetWallpaper).getVisibility());
        // The stored bitmap has the large image's size, not the thumbnail's.
        assertEquals(1440, systemWallpaper().getWidth());
        assertEquals(900, systemWallpaper().getHeight());
        assertEquals(0xFFFF7043, systemWallpaper().getPixel(10, 10));
    }

    @Test
    @Config(shadows = FailingWallpaperManager.class)
    public void aFailedWallpaperCallSaysSo() throws Exception {
        View row = row(wallpapers(), R.id.rvWallpaper, 0);
        click(row, R.id.lnSetWallpaper);
        waitFor(() -> activity.getString(R.string.set_wallpaper_failed).equals(toast()));
        assertEquals(View.GONE, row.findViewById(R.id.prcWaitingSetWallpaper).getVisibility());
    }

    @Test
    public void offlineItSaysSoAndSetsNothing() throws Exception {
        View row = row(wallpapers(), R.id.rvWallpaper, 0);
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the app reports a network error at once and starts nothing.
        shadowOf(cm).setActiveNetworkInfo(null);
        click(row, R.id.lnSetWallpaper);
        assertEquals(activity.getString(R.string.network_err), toast());
        assertEquals(View.GONE, row.findViewById(R.id.prcWaitingSetWallpaper).getVisibility());
        // The short real sleep and idle give any background work that did start time to finish
        // before the test checks that no wallpaper was stored.
        Thread.sleep(300);
        idle();
        assertNull(systemWallpaper());
    }

    /** A wallpaper service that refuses the bitmap, as a device's may. */
    @Implements(WallpaperManager.class)
    public static class FailingWallpaperManager extends ShadowWallpaperManager {
        @Implementation
        protected void setBitmap(Bitmap bitmap) throws IOException {
            // A thrown IOException is the checked failure that setBitmap declares, so the app's
            // handling of it is reached.
            throw new IOException("refused");
        }
    }
}
