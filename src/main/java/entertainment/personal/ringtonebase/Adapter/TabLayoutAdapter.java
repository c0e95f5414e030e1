/*
 * Supplies the two pages of a tabbed pager, a music list and a wallpaper list, with titles taken
 * from string resources. Set-ringtone requests from the music page are forwarded to this adapter's
 * own listener along with the fragment that raised them.
 */
package entertainment.personal.ringtonebase.Adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import entertainment.personal.ringtonebase.Fragments.fistsection.MusicFragment;
import entertainment.personal.ringtonebase.Fragments.fistsection.WallpaperFragment;
import entertainment.personal.ringtonebase.R;
import entertainment.personal.ringtonebase.models.RingtoneModel;

public class TabLayoutAdapter extends FragmentPagerAdapter {

    private Context context;
    /**
     * This field is read when the music page fires its callback, not when the page is created. It
     * may be set after getItem, but it must be set before the first request.
     */
    private RingtoneSetActionListener ringtoneSetActionListener;

    public RingtoneSetActionListener getRingtoneSetActionListener() {
        return ringtoneSetActionListener;
    }

    public void setRingtoneSetActionListener(RingtoneSetActionListener ringtoneSetActionListener) {
        this.ringtoneSetActionListener = ringtoneSetActionListener;
    }

    public TabLayoutAdapter(Context context, FragmentManager fm) {
        super(fm);
        this.context = context;
    }

    @Override
    public Fragment getItem(int position) {
        // Positions other than 0 and 1 return null; getCount keeps the pager to those two.
        Fragment fragment = null;
        switch (position) {
            case 0:
                final MusicFragment musicFragment = MusicFragment.newInstance();
                musicFragment.setRingtoneSetActionListener(new MusicFragment.RingtoneSetActionListener() {
                    @Override
                    public void setAction(RingtoneModel ringtoneModel) {
                        // Adds the fragment itself to the model, so the owner receives both the
                        // page and the ringtone it asked for.
                        TabLayoutAdapter.this.ringtoneSetActionListener.setAction(musicFragment, ringtoneModel);
                    }
                });
                fragment = musicFragment;
                break;
            case 1:
                fragment = WallpaperFragment.newInstance();
                break;
        }

        return fragment;
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        switch (position) {
            case 0:
                return context.getString(R.string.tab_music);
            case 1:
                return context.getString(R.string.tab_wallpaper);
        }
        // Any other position gets an empty title.
        return "";
    }

    @Override
    public int getCount() {
        return 2;
    }

    public interface RingtoneSetActionListener {
        void setAction(Fragment fragment, RingtoneModel ringtoneModel);
    }


}
