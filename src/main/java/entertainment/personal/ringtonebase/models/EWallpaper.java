package entertainment.personal.ringtonebase.models;

/**
 * Row kinds of the wallpaper list; WALLAPPER's value differs from ERingtone.ADS's, which the
 * adapter compares it with.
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
