/*
 * Checks MainActivity's frame: the splash with its delayed Start button, and the bottom navigation
 * swapping the three sections and their icons. It also checks the banner ad in Home's music list,
 * which is emptied when offline, and that back on Home finishes the activity after recreation.
 * content waits for pending fragment work before it reads the main frame.
 */
package entertainment.personal.ringtonebase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.design.widget.BottomNavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdView;

import entertainment.personal.ringtonebase.Fragments.fistsection.MusicFragment;
import entertainment.personal.ringtonebase.Fragments.fistsection.TabFragment;
import entertainment.personal.ringtonebase.Fragments.secondsection.NewItemFragment;
import entertainment.personal.ringtonebase.Fragments.thirtsection.ItemLikeFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

public class MainActivityTest extends AppTestBase {

    @Test
    public void startShowsSplashThenStartButtonThenHome() {
        // A second activity is built here because the one from startApp is already past the
        // splash.
        MainActivity fresh = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(View.VISIBLE, fresh.findViewById(R.id.rltSplash).getVisibility());
        assertEquals("Ringtone Base", text(fresh.findViewById(R.id.rltSplash), R.id.tv_name_app));
        assertEquals(View.VISIBLE, fresh.findViewById(R.id.prc_logo).getVisibility());
        assertEquals(View.GONE, fresh.findViewById(R.id.btnStart).getVisibility());

        // After two seconds the progress logo gives way to the Start button.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.GONE, fresh.findViewById(R.id.prc_logo).getVisibility());
        assertEquals(View.VISIBLE, fresh.findViewById(R.id.vBgCircle).getVisibility());
        assertEquals(View.VISIBLE, fresh.findViewById(R.id.btnStart).getVisibility());

        fresh.findViewById(R.id.btnStart).performClick();
        // Start hides the splash and puts the Home tabs in the main frame.
        assertEquals(View.GONE, fresh.findViewById(R.id.rltSplash).getVisibility());
        assertTrue(content() instanceof TabFragment);
        assertTabs("Music", "Wallpaper");
    }

    @Test
    public void bottomNavigationSwapsSectionsAndIcons() {
        section(R.id.navigation_dashboard);
        assertTrue(content() instanceof NewItemFragment);
        assertTabs("Music", "Wallpaper");
        // Only the selected section's icon shows its selected drawable.
        assertIcons(R.drawable.ic_star_not_selected, R.drawable.ic_rocket, R.drawable.ic_like_not_selected);

        section(R.id.navigation_notifications);
        assertTrue(content() instanceof ItemLikeFragment);
        assertTabs("Music", "Wallpaper");
        assertIcons(R.drawable.ic_star_not_selected, R.drawable.ic_rocket_not_selected, R.drawable.ic_like);

        section(R.id.navigation_home);
        assertTrue(content() instanceof TabFragment);
        assertTabs("Music", "Wallpaper");
        assertIcons(R.drawable.ic_star, R.drawable.ic_rocket_not_selected, R.drawable.ic_like_not_selected);
    }

    @Test
    public void bannersGoThroughTheAdStandInAndAreEmptiedOffline() {
        // Home's music fragment is reached through its static field to find its banner.
        ViewGroup banner = MusicFragment.musicFragment.getView().findViewById(R.id.ln_banner_ads);
        assertEquals(1, banner.getChildCount());
        AdView adView = (AdView) banner.getChildAt(0);
        // The banner holds one AdView of zero height.
        assertEquals(0, adView.getHeight());

        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        // Leaving and returning rebuilds Home's view while offline, so the new banner is empty and
        // the old AdView has been detached.
        section(R.id.navigation_dashboard);
        section(R.id.navigation_home);
        banner = MusicFragment.musicFragment.getView().findViewById(R.id.ln_banner_ads);
        assertEquals(0, banner.getChildCount());
        assertNull(adView.getParent());
    }

    @Test
    public void backOnHomeLeavesTheAppAlsoAfterRecreation() {
        // Recreating the activity rebuilds it, and back on Home must still finish it.
        controller.recreate();
        idle();
        controller.get().onBackPressed();
        assertTrue(controller.get().isFinishing());
    }

    private Fragment content() {
        // Pending fragment transactions are run first so the frame holds the current section.
        idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.frmMain);
    }

    private void assertTabs(String first, String second) {
        TabLayout tabs = content().getView().findViewById(R.id.tab_layout);
        // Every section shows exactly two tabs.
        assertEquals(2, tabs.getTabCount());
        assertEquals(first, tabs.getTabAt(0).getText().toString());
        assertEquals(second, tabs.getTabAt(1).getText().toString());
    }

    private void assertIcons(int home, int dashboard, int notifications) {
        Menu menu = ((BottomNavigationView) activity.findViewById(R.id.navigation)).getMenu();
        // Compares the resource each menu icon was created from.
        assertEquals(home, shadowOf(menu.findItem(R.id.navigation_home).getIcon()).getCreatedFromResId());
        assertEquals(dashboard, shadowOf(menu.findItem(R.id.navigation_dashboard).getIcon()).getCreatedFromResId());
        assertEquals(notifications, shadowOf(menu.findItem(R.id.navigation_notifications).getIcon()).getCreatedFromResId());
    }
}
