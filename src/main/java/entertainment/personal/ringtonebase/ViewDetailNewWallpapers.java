/*
 * Shows one named group of wallpapers: it reads a WallpaperModel list and a name from the starting
 * Intent under NewWallpaperFragment's keys, puts the name in the header, and hosts a
 * WallpaperFragment built from the list in fmContainer. The back control in the header finishes
 * the activity.
 */
package entertainment.personal.ringtonebase;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import entertainment.personal.ringtonebase.Fragments.fistsection.WallpaperFragment;
import entertainment.personal.ringtonebase.Fragments.secondsection.NewWallpaperFragment;
import entertainment.personal.ringtonebase.models.WallpaperModel;

import java.util.ArrayList;
import java.util.List;

public class ViewDetailNewWallpapers extends AppCompatActivity {
    private TextView tvName;
    private LinearLayout lnBtnBack;
    private FragmentTransaction transaction;
    /**
     * The empty default is overwritten in onCreate by the Intent extra, which is null when the
     * extra is absent.
     */
    private List<WallpaperModel> wallpaperModels = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_detail_new_wallpapers);
        // Must run before tvName.setText, since it assigns tvName.
        customUI();
        Intent intent = getIntent();
        // The extra must have been put as an ArrayList; any other Serializable under this key
        // makes the cast throw ClassCastException.
        wallpaperModels = (ArrayList<WallpaperModel>) intent.getSerializableExtra(NewWallpaperFragment.key_send_data);
        String name = intent.getStringExtra(NewWallpaperFragment.key_send_name_data);
        tvName.setText(name);
        // With no list, no fragment is added and only the title is shown. The fragment replaces
        // the one a recreated activity restores, which has lost its list.
        if (wallpaperModels != null) {
            WallpaperFragment wallpaperFragment = WallpaperFragment.newInstance(wallpaperModels);
            transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.fmContainer, wallpaperFragment);
            transaction.commit();
        }
    }

    private void customUI() {
        lnBtnBack = findViewById(R.id.lnBtnBack);
        tvName = findViewById(R.id.tvName);
        //Status Color
        Window window = this.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The status bar color can only be set from Lollipop on.
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimary));
        }
        lnBtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes this screen, so the previous activity in the task shows again.
                finish();
            }
        });
    }
}
