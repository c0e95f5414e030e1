package entertainment.personal.ringtonebase.Fragments.thirtsection;

import entertainment.personal.ringtonebase.CacheManager;
import entertainment.personal.ringtonebase.Fragments.fistsection.WallpaperFragment;
import entertainment.personal.ringtonebase.models.WallpaperModel;

import java.util.List;

/**
 * Like > Wallpaper: WallpaperFragment over the liked wallpapers instead of the bundled ones.
 */
public class WallpaperLikeFragment extends WallpaperFragment {

    public static WallpaperLikeFragment newInstance() {
        return new WallpaperLikeFragment();
    }

    /**
     * The liked wallpapers; an empty list while nothing is liked.
     */
    @Override
    public List<WallpaperModel> getListWallpaperFromAsset() {
        return new CacheManager(getActivity()).getFavoriteWallpaper();
    }
}
