/*
 * Robolectric tests that drive the dashboard section of the shared activity through helpers
 * inherited from AppTestBase, which pick a section and tab, find list rows, click, read text and
 * toasts, and advance or wait on the main looper. The first test covers the ringtone list: tapping
 * a row plays a raw resource, and the set button opens a sheet whose SMS option reports success
 * and closes it. The others cover the collections tab and the detail activity it launches with a
 * name and a serialized wallpaper list, including recreation and a wallpaper that fails to set.
 */
package entertainment.personal.ringtonebase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import entertainment.personal.ringtonebase.Fragments.secondsection.NewWallpaperFragment;
import entertainment.personal.ringtonebase.models.WallpaperModel;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

public class NewSectionTest extends AppTestBase {

    @Test
    public void newMusicPlaysAndOpensHomesSetAsSheet() {
        section(R.id.navigation_dashboard);
        View list = activity.findViewById(R.id.rvRingtone);
        assertEquals("Soft Chime", text(row(list, R.id.rvRingtone, 1), R.id.tvNameRingtone));
        click(row(list, R.id.rvRingtone, 1), R.id.lnBgCell);
        // The clock is advanced a second before playback is read, so the player started by the tap
        // is in place when checked.
        idleFor(1000);
        assertEquals(R.raw.tone_chime, shadowOf(playing()).getSourceResId());

        // The permission is granted before the set button is tapped, so the sheet flow below runs
        // with storage write access already held.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(row(list, R.id.rvRingtone, 2), R.id.lnBtnSetRingtone);
        // The sheet is taken as the latest dialog Robolectric recorded, so it must be the last
        // dialog shown before this line.
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertEquals("Short Beep", text(sheet.getWindow().getDecorView(), R.id.tv_name_ringtone));
        click(sheet.getWindow().getDecorView(), R.id.tvSetRingtoneSMS);
        assertEquals("Ringtone set", toast());
        // Choosing the SMS option both sets the tone and dismisses the sheet.
        assertFalse(sheet.isShowing());
    }

    @Test
    public void collectionsShowImageNameCountAndBadgeOnlyWhenNew() {
        section(R.id.navigation_dashboard);
        tab(1);
        View list = activity.findViewById(R.id.rcvNewWallpapers);
        View ocean = row(list, R.id.rcvNewWallpapers, 0);
        assertEquals("Ocean", text(ocean, R.id.tvNameItem));
        assertEquals("2 wallpapers", text(ocean, R.id.tvTitleItem));
        assertEquals(View.VISIBLE, ocean.findViewById(R.id.tvNewTitleItem).getVisibility());
        assertEquals("NEW", text(ocean, R.id.tvNewTitleItem));
        ImageView image = ocean.findViewById(R.id.imgNewItem);
        assertEquals(R.drawable.img_group_ocean, shadowOf(image.getDrawable()).getCreatedFromResId());
        View forest = row(list, R.id.rcvNewWallpapers, 1);
        assertEquals("Forest", text(forest, R.id.tvNameItem));
        // The badge is hidden with GONE rather than INVISIBLE for a collection not flagged new.
        assertEquals(View.GONE, forest.findViewById(R.id.tvNewTitleItem).getVisibility());
    }

    @Test
    public void tappingACollectionOpensItsWallpapersToSetAndBack() throws Exception {
        section(R.id.navigation_dashboard);
        tab(1);
        row(activity.findViewById(R.id.rcvNewWallpapers), R.id.rcvNewWallpapers, 1).performClick();
        // The click must start an activity, so the intent is read from the shadow's queue of
        // started activities.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ViewDetailNewWallpapers.class.getName(), intent.getComponent().getClassName());
        assertEquals("Forest", intent.getStringExtra(NewWallpaperFragment.key_send_name_data));
        // The extra comes back as Serializable and is cast unchecked to the list type; index 1 is
        // the collection's second wallpaper.
        List<WallpaperModel> sent = (List<WallpaperModel>) intent.getSerializableExtra(NewWallpaperFragment.key_send_data);
        assertEquals("Moss", sent.get(1).getName());

        // The captured intent builds a fresh detail activity, so the detail is tested with exactly
        // what the dashboard sent.
        ViewDetailNewWallpapers detail = Robolectric.buildActivity(ViewDetailNewWallpapers.class, intent).setup().get();
        assertEquals("Forest", text(detail.getWindow().getDecorView(), R.id.tvName));
        View wallpaper = row(detail.findViewById(R.id.rvWallpaper), R.id.rvWallpaper, 0);
        assertEquals("Pine", text(wallpaper, R.id.tvNameWallpaper));
        click(wallpaper, R.id.lnSetWallpaper);
        // Setting the wallpaper completes asynchronously, so the test waits for the toast before
        // reading the system bitmap.
        waitFor(() -> "Wallpaper set".equals(toast()));
        WallpaperManager manager = WallpaperManager.getInstance(detail);
        assertEquals(0xFF1B5E20, shadowOf(manager).getBitmap(WallpaperManager.FLAG_SYSTEM).getPixel(0, 0));

        click(detail.getWindow().getDecorView(), R.id.lnBtnBack);
        assertTrue(detail.isFinishing());
    }

    @Test
    public void aRecreatedDetailShowsItsListOnceAndAMissingLargeImageFails() throws Exception {
        ArrayList<WallpaperModel> group = new ArrayList<>();
        group.add(new WallpaperModel(1, "Lost", "file:///android_asset/wallpapers/lost_300x168.png"));
        // This intent carries only the list extra, not the name extra.
        Intent intent = new Intent(activity, ViewDetailNewWallpapers.class)
                .putExtra(NewWallpaperFragment.key_send_data, group);
        ActivityController<ViewDetailNewWallpapers> detail = Robolectric.buildActivity(ViewDetailNewWallpapers.class, intent).setup();
        // Recreating after setup checks that restoring the activity leaves one child in the
        // container rather than a second copy of the list.
        detail.recreate();
        ViewGroup container = detail.get().findViewById(R.id.fmContainer);
        assertEquals(1, container.getChildCount());
        View wallpaper = row(container, R.id.rvWallpaper, 0);
        assertEquals("Lost", text(wallpaper, R.id.tvNameWallpaper));

        click(wallpaper, R.id.lnSetWallpaper);
        // On failure the toast shows the failure string, the progress indicator is hidden again
        // and no system bitmap is stored.
        waitFor(() -> activity.getString(R.string.set_wallpaper_failed).equals(toast()));
        assertEquals(View.GONE, wallpaper.findViewById(R.id.prcWaitingSetWallpaper).getVisibility());
        assertNull(shadowOf(WallpaperManager.getInstance(activity)).getBitmap(WallpaperManager.FLAG_SYSTEM));
    }
}
