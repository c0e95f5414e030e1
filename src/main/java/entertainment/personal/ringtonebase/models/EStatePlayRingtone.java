package entertainment.personal.ringtonebase.models;

/**
 * Play state of a ringtone row, which RingtoneAdapter switches on.
 */
public enum EStatePlayRingtone {
    None(0), Prepare(1), Playing(2);

    private final int value;

    EStatePlayRingtone(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
