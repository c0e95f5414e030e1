/*
 * Supplies two pages to a tab pager: position 0 is a NewMusicFragment and position 1 a
 * NewWallpaperFragment, each made by its newInstance, with tab titles read from string resources
 * through the stored context. getCount fixes the count at 2, so the null and empty-string defaults
 * only answer positions outside 0 and 1.
 */
package entertainment.personal.ringtonebase.Adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import entertainment.personal.ringtonebase.Fragments.secondsection.NewMusicFragment;
import entertainment.personal.ringtonebase.Fragments.secondsection.NewWallpaperFragment;
import entertainment.personal.ringtonebase.R;

public class NewTabLayoutAdapter extends FragmentPagerAdapter {
    /**
     * Held only to resolve the tab titles in getPageTitle.
     */
    private Context context;

    public NewTabLayoutAdapter(Context context, FragmentManager fm) {
        super(fm);
        this.context = context;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return NewMusicFragment.newInstance();
            case 1:
                return NewWallpaperFragment.newInstance();
            default:
                return null;
        }
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        switch (position) {
            case 0:
                return context.getString(R.string.tab_music);
            case 1:
                return context.getString(R.string.tab_wallpaper);
            default:
                return "";
        }
    }

    @Override
    public int getCount() {
        return 2;
    }
}
