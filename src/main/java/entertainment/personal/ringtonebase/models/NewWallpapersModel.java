package entertainment.personal.ringtonebase.models;

import java.util.List;

/**
 * One group of the "test" asset: its image is a drawable named by imageSource.
 */
public class NewWallpapersModel {
    private String name;
    private String imageSource;
    private boolean isNew;
    private List<WallpaperModel> wallpaperModels;

    public String getName() {
        return name;
    }

    public String getImageSource() {
        return imageSource;
    }

    public boolean getNew() {
        return isNew;
    }

    public List<WallpaperModel> getWallpaperModels() {
        return wallpaperModels;
    }
}
