/*
 * Likes items in Home and checks the Like section. Each liked item is listed once, shown stopped,
 * and can be played, set or applied from there. Likes are read again whenever the section opens
 * and stay readable through a new CacheManager.
 */
package entertainment.personal.ringtonebase;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class LikeSectionTest extends AppTestBase {

    private int rows(int listId) {
        // Counts adapter items instead of laid-out rows, so an empty list reads as 0 and does not
        // fail.
        return ((RecyclerView) activity.findViewById(listId)).getAdapter().getItemCount();
    }

    @Test
    public void likedItemsShowOnceInLikeAndSurviveANewCacheManager() throws Exception {
        View ringtone = row(activity.findViewById(R.id.rvRingtone), R.id.rvRingtone, 1);
        click(ringtone, R.id.lnBgCell);
        idleFor(1000);
        // Liking twice must leave exactly one entry, neither a duplicate nor an unlike, as the row
        // count below requires.
        click(ringtone, R.id.lnBtnLike);
        click(ringtone, R.id.lnBtnLike);
        tab(1);
        View wallpaper = row(activity.findViewById(R.id.rvWallpaper), R.id.rvWallpaper, 0);
        click(wallpaper, R.id.lnLike);
        click(wallpaper, R.id.lnLike);

        section(R.id.navigation_notifications);
        assertEquals(1, rows(R.id.rvRingtone));
        View liked = row(activity.findViewById(R.id.rvRingtone), R.id.rvRingtone, 0);
        assertEquals("Soft Chime", text(liked, R.id.tvNameRingtone));
        // Liked while it played, it is listed stopped.
        assertEquals(View.VISIBLE, liked.findViewById(R.id.vBgCircle).getVisibility());
        assertEquals(R.drawable.ic_play_2,
                shadowOf(((ImageView) liked.findViewById(R.id.ivIconControlAudio)).getDrawable()).getCreatedFromResId());
        click(liked, R.id.lnBgCell);
        idleFor(1000);
        assertEquals(R.raw.tone_chime, shadowOf(playing()).getSourceResId());
        // The set button in Like opens Home's sheet, named after the liked ringtone.
        click(liked, R.id.lnBtnSetRingtone);
        assertEquals("Soft Chime", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_name_ringtone));
        tab(1);
        assertEquals(1, rows(R.id.rvWallpaper));
        View likedWallpaper = row(activity.findViewById(R.id.rvWallpaper), R.id.rvWallpaper, 0);
        assertEquals("Clear Sky", text(likedWallpaper, R.id.tvNameWallpaper));
        click(likedWallpaper, R.id.lnSetWallpaper);
        waitFor(() -> "Wallpaper set".equals(toast()));

        // A new CacheManager reads the stored likes, so they do not depend on the instance that
        // wrote them.
        CacheManager cacheManager = new CacheManager(activity);
        assertEquals(1, cacheManager.getFavoriteRingtone().size());
        assertEquals("Clear Sky", cacheManager.getFavoriteWallpaper().get(0).getName());
    }

    @Test
    public void nothingLikedYetShowsEmptyPagesThenWhatWasLikedSince() {
        section(R.id.navigation_notifications);
        assertEquals(0, rows(R.id.rvRingtone));
        tab(1);
        assertEquals(0, rows(R.id.rvWallpaper));

        section(R.id.navigation_home);
        // Only the third row is liked, and reopening Like shows it, so the list is reread each
        // time the section is entered.
        click(row(activity.findViewById(R.id.rvRingtone), R.id.rvRingtone, 2), R.id.lnBtnLike);
        section(R.id.navigation_notifications);
        assertEquals("Short Beep", text(row(activity.findViewById(R.id.rvRingtone), R.id.rvRingtone, 0), R.id.tvNameRingtone));
    }
}
