package entertainment.personal.ringtonebase.models;

/**
 * Row kinds of the wallpaper list; the adapter tells them apart by value, so the two differ.
 */
public enum EWallpaper {
    WALLAPPER(0), ADS(1);

    private final int value;

    EWallpaper(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
