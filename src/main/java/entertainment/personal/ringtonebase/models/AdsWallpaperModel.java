/*
 * Wallpaper list entry that also carries an AdView, letting an ad occupy a row beside wallpapers;
 * both constructors simply pass through to WallpaperModel.
 */
package entertainment.personal.ringtonebase.models;

import com.google.android.gms.ads.AdView;

public class AdsWallpaperModel extends WallpaperModel {
    private AdView adView;

    public AdView getAdView() {
        return adView;
    }

    public void setAdView(AdView adView) {
        this.adView = adView;
    }

    public AdsWallpaperModel(int id, String name, String nameSource) {
        super(id, name, nameSource);
    }

    public AdsWallpaperModel(EWallpaper type) {
        super(type);
    }
}
