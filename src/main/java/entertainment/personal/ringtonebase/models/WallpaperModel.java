/*
 * Holds one wallpaper entry or a list row marked only by its kind. The three-argument constructor
 * fills id, name and nameSource and leaves type null. The type-only constructor leaves the name
 * and source null and the id 0. isSetWallpaper starts false until setSetWallpaper changes it.
 */
package entertainment.personal.ringtonebase.models;

import java.io.Serializable;

/**
 * One wallpaper entry: nameSource is its thumbnail URL. Serializable, as a group's list travels
 * in an Intent.
 */
public class WallpaperModel implements Serializable {
    private int id;
    private String name;
    private String nameSource;
    private EWallpaper type;
    private boolean isSetWallpaper = false;

    /**
     * Content entries built here have a null type until setType is called.
     */
    public WallpaperModel(int id, String name, String nameSource) {
        this.id = id;
        this.name = name;
        this.nameSource = nameSource;
    }

    /**
     * Rows built this way, such as ad rows, carry no name or thumbnail source.
     */
    public WallpaperModel(EWallpaper type) {
        this.type = type;
    }

    public EWallpaper getType() {
        return type;
    }

    public void setType(EWallpaper type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public String getNameSource() {
        return nameSource;
    }

    public boolean isSetWallpaper() {
        return isSetWallpaper;
    }

    public void setSetWallpaper(boolean setWallpaper) {
        isSetWallpaper = setWallpaper;
    }
}
