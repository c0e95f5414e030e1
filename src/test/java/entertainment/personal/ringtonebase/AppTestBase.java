/*
 * Gives every test the app already past its splash and on Home. startApp clears the app's static
 * fragments and the Picasso singleton, and records every MediaPlayer created. It registers a
 * length for each raw sound, builds MainActivity, waits out the splash and taps Start. The helpers
 * then drive the main looper: idle and idleFor run its queued work, and waitFor also lets real
 * threads post back to it.
 */
package entertainment.personal.ringtonebase;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import entertainment.personal.ringtonebase.Fragments.fistsection.MusicFragment;
import entertainment.personal.ringtonebase.Fragments.fistsection.TabFragment;
import entertainment.personal.ringtonebase.Fragments.fistsection.WallpaperFragment;
import entertainment.personal.ringtonebase.Fragments.secondsection.NewWallpaperFragment;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Starts the app as a user does (splash, Start) on the shipped data, with the host's decoder
 * giving the raw sounds their real lengths.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;
    /** Every MediaPlayer the app creates, in order. */
    protected final List<MediaPlayer> players = new ArrayList<>();

    @Before
    public void startApp() throws Exception {
        // The app keeps its fragments in static fields; each test starts as a fresh process.
        TabFragment.tabFragment = null;
        MusicFragment.musicFragment = null;
        WallpaperFragment.wallpaperFragment = null;
        NewWallpaperFragment.newWallpaperFragment = null;
        // The singleton is cleared through reflection so each test gets a new Picasso tied to that
        // test's application rather than an earlier one.
        Field picasso = Picasso.class.getDeclaredField("singleton");
        picasso.setAccessible(true);
        picasso.set(null, null);
        // The listener is registered before the activity is built, so the players the list creates
        // at startup to read lengths are recorded too.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        // Sound lengths must be registered before setup, because the list reads them when it first
        // loads. Tests expect 2000, 3000 and 1000 ms to show as 00:03, 00:04 and 00:02.
        sound(R.raw.tone_bell, 2000);
        sound(R.raw.tone_chime, 3000);
        sound(R.raw.tone_beep, 1000);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // Two seconds moves the looper past the splash delay, after which the Start button shows.
        idleFor(2000);
        activity.findViewById(R.id.btnStart).performClick();
        idle();
    }

    protected void sound(int rawId, int millis) {
        // The key must match the android.resource URI, made from the package name and resource id,
        // that the player is given, or the shadow has no length for it.
        ShadowMediaPlayer.addMediaInfo(
                DataSource.toDataSource("android.resource://" + RuntimeEnvironment.getApplication().getPackageName() + "/" + rawId),
                new ShadowMediaPlayer.MediaInfo(millis, 0));
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Runs the main looper, its clock moving with real time, until the condition holds: for work
     * done on real threads (Picasso, AsyncTask, Timer) that posts back to it.
     */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        // Gives up after ten seconds of real time.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // The real sleep and the 20 ms clock advance keep the looper's time in step with the
            // wall clock, so timers on other threads and delayed posts line up.
            Thread.sleep(20);
            idleFor(20);
        }
    }

    protected void section(int navigationId) {
        activity.findViewById(navigationId).performClick();
        idle();
    }

    protected void tab(int index) {
        TabLayout tabs = activity.findViewById(R.id.tab_layout);
        tabs.getTabAt(index).select();
        idle();
    }

    protected static View row(View root, int listId, int position) {
        RecyclerView list = root.findViewById(listId);
        // Returns the row only if it has been laid out. A position off screen gives a null holder,
        // and the call then throws.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static void click(View root, int id) {
        root.findViewById(id).performClick();
        idle();
    }

    /** The player that is playing now, or null. */
    protected MediaPlayer playing() {
        // Returns the first playing player in creation order.
        for (MediaPlayer player : players) {
            if (player.isPlaying()) {
                return player;
            }
        }
        return null;
    }

    protected String toast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
