/*
 * Hosts the app's three sections behind a bottom navigation bar, with a splash overlay on top at
 * start. onCreate runs customUI, which wires the bar and colors the status bar, puts a tagged
 * TabFragment into frmMain, and gives a SetRingToneToFragmet a callback that brings the tagged
 * fragment back and shows the bar again. The splash swaps its progress bar for the logo background
 * and Start button after a two-second timer, and Start hides the overlay. Every fragment change
 * reassigns the shared transaction field just before committing it.
 */
package entertainment.personal.ringtonebase;

import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import entertainment.personal.ringtonebase.Fragments.SetRingToneToFragmet;
import entertainment.personal.ringtonebase.Fragments.fistsection.TabFragment;
import entertainment.personal.ringtonebase.Fragments.secondsection.NewItemFragment;
import entertainment.personal.ringtonebase.Fragments.thirtsection.ItemLikeFragment;

public class MainActivity extends AppCompatActivity {
    /**
     * Assigned in customUI; the selection listener and the ringtone callback both use it, so
     * customUI must run first.
     */
    private BottomNavigationView navigation;
    private FrameLayout frmMain;
    private FragmentTransaction transaction;
    private static final String TAG_FRAGMENT = "TAG_FRAGMENT";
    /**
     * Looked up again from the menu on each selection rather than found once.
     */
    private MenuItem nav_1, nav_2, nav_3;
    private Button btnStart;
    private View bg_splash_logo;
    private ProgressBar prc_logo;

    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener
            = new BottomNavigationView.OnNavigationItemSelectedListener() {


        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            // Each case sets its own icon to the selected drawable and the other two to their
            // not-selected drawables, then replaces the content with the section's fragment.
            switch (item.getItemId()) {
                case R.id.navigation_home:
                    //Change Icon Selected and Not Selected
                    item.setIcon(R.drawable.ic_star);
                    nav_2 = navigation.getMenu().findItem(R.id.navigation_dashboard);
                    nav_2.setIcon(R.drawable.ic_rocket_not_selected);
                    nav_3 = navigation.getMenu().findItem(R.id.navigation_notifications);
                    nav_3.setIcon(R.drawable.ic_like_not_selected);
                    transaction = getSupportFragmentManager().beginTransaction();
                    // Home shows the one TabFragment that newInstance keeps; New and Like get a fresh
                    // fragment on every tap. These replaces are neither tagged nor put on the back
                    // stack.
                    transaction.replace(R.id.frmMain, TabFragment.newInstance());
                    // commit schedules the replace; it runs on the main thread shortly after, not
                    // inside this call.
                    transaction.commit();
                    return true;
                case R.id.navigation_dashboard:
                    //Change Icon Selected and Not Selected
                    item.setIcon(R.drawable.ic_rocket);
                    nav_1 = navigation.getMenu().findItem(R.id.navigation_home);
                    nav_1.setIcon(R.drawable.ic_star_not_selected);
                    nav_3 = navigation.getMenu().findItem(R.id.navigation_notifications);
                    nav_3.setIcon(R.drawable.ic_like_not_selected);
                    transaction = getSupportFragmentManager().beginTransaction();
                    transaction.replace(R.id.frmMain, NewItemFragment.newInstance());
                    transaction.commit();
                    return true;
                case R.id.navigation_notifications:
                    //Change Icon Selected and Not Selected
                    item.setIcon(R.drawable.ic_like);
                    nav_1 = navigation.getMenu().findItem(R.id.navigation_home);
                    nav_1.setIcon(R.drawable.ic_star_not_selected);
                    nav_2 = navigation.getMenu().findItem(R.id.navigation_dashboard);
                    nav_2.setIcon(R.drawable.ic_rocket_not_selected);
                    transaction = getSupportFragmentManager().beginTransaction();
                    transaction.replace(R.id.frmMain, ItemLikeFragment.newInstance());
                    transaction.commit();
                    return true;
            }
            // An id outside the three cases returns false, which tells BottomNavigationView not to
            // mark that item as selected.
            return false;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView must come first, since customUI and the findViewById calls below read
        // views from activity_main.
        setContentView(R.layout.activity_main);
        customUI();
        TabFragment tabFragment = TabFragment.newInstance();
        // Only this local reference holds the ringtone fragment; the callback is registered on it
        // here and it is not added to any container in this method.
        final SetRingToneToFragmet ringToneToFragmet = SetRingToneToFragmet.newInstance();

        transaction = getSupportFragmentManager().beginTransaction();
        // Tagged with TAG_FRAGMENT so the callback can look this fragment up later. It is added to
        // the back stack, which keeps it while another section shows; onBackPressed finishes the
        // activity rather than pop it.
        transaction.replace(R.id.frmMain, tabFragment, TAG_FRAGMENT);
        transaction.addToBackStack(null);
        transaction.commit();
        ringToneToFragmet.setCallBackListener(new SetRingToneToFragmet.CallBackListener() {
            @Override
            public void callBack() {
                // Looks up the fragment by the tag given in onCreate; the cast requires whatever
                // holds that tag to be a TabFragment.
                TabFragment tabFragment = (TabFragment) getSupportFragmentManager().findFragmentByTag(TAG_FRAGMENT);
                // Restores the bottom bar before the tab fragment is swapped back in.
                navigation.setVisibility(View.VISIBLE);
                transaction = getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.frmMain, tabFragment);
                transaction.commit();
            }
        });

        TextView textView = findViewById(R.id.tv_name_app);
        btnStart = findViewById(R.id.btnStart);
        // Final so the Start button's anonymous listener can reach it.
        final RelativeLayout rltSpash = findViewById(R.id.rltSplash);
        bg_splash_logo = findViewById(R.id.vBgCircle);
        prc_logo = findViewById(R.id.prc_logo);
        textView.setText(getResources().getText(R.string.app_name));
        btnStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The overlay is removed only by this button, which showSplash makes visible after
                // its timer ends.
                rltSpash.setVisibility(View.GONE);
            }
        });
        showSplash();
    }

    void customUI() {
        navigation = findViewById(R.id.navigation);
        navigation.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);
        //Status Color
        Window window = this.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // setStatusBarColor exists from Lollipop on, and it only takes effect with the translucent
        // flag cleared and the draw-system-bar-backgrounds flag set, as done above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimary));
        }
    }
    void showSplash(){
        // Runs 2000 ms with a tick every 1000 ms; the ticks do nothing, so the only effect is
        // onFinish after about two seconds.
        new CountDownTimer(2000,1000){
            @Override
            public void onTick(long l) {

            }

            @Override
            public void onFinish() {
                // Hides the spinner and reveals the logo background and Start button together, so
                // Start cannot be tapped before the two seconds pass.
                prc_logo.setVisibility(View.GONE);
                bg_splash_logo.setVisibility(View.VISIBLE);
                btnStart.setVisibility(View.VISIBLE);
            }
        }.start();
    }

    @Override
    public void onBackPressed() {
        // The back stack holds only onCreate's transaction, one more after each recreation:
        // popping it would leave frmMain empty or stale, so Back leaves the app.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            finish();
            return;
        }
        // Reached only with an empty back stack.
        super.onBackPressed();
    }
}
