package entertainment.personal.ringtonebase.models;

/**
 * Row kinds of the ringtone list; the value is the adapter's view type.
 */
public enum ERingtone {
    RINGTONE(0), ADS(1);

    private final int value;

    ERingtone(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
