/*
 * Holds one ringtone's id, display name, source name, playback progress and play state, plus an
 * ERingtone type that distinguishes kinds of rows; callers read and change every field through the
 * setters.
 */
package entertainment.personal.ringtonebase.models;

public class RingtoneModel {
    /**
     * Playback position and total length, both starting at 0; their unit is whatever callers
     * store.
     */
    private int currentTimePlay = 0;
    private int totalTime = 0;
    private int id;
    private String name;
    private String nameSource;
    private EStatePlayRingtone statePlayRingtone;
    private ERingtone type;

    /**
     * Content rows start in the None play state, while their type stays null until setType is
     * called.
     */
    public RingtoneModel(int id, String name, String nameSource) {
        this.id = id;
        this.name = name;
        this.nameSource = nameSource;
        statePlayRingtone = EStatePlayRingtone.None;
    }

    /**
     * Type-only rows get id 0 and null names, and their play state is left null rather than None.
     */
    public RingtoneModel(ERingtone type) {
        this.type = type;
    }

    public EStatePlayRingtone getStatePlayRingtone() {
        return statePlayRingtone;
    }

    public void setStatePlayRingtone(EStatePlayRingtone statePlayRingtone) {
        this.statePlayRingtone = statePlayRingtone;
    }

    public int getTotalTime() {
        return totalTime;
    }

    public void setTotalTime(int totalTime) {
        this.totalTime = totalTime;
    }

    public int getCurrentTimePlay() {
        return currentTimePlay;
    }

    public void setCurrentTimePlay(int currentTimePlay) {
        this.currentTimePlay = currentTimePlay;
    }

    public ERingtone getType() {
        return type;
    }

    public void setType(ERingtone type) {
        this.type = type;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNameSource() {
        return nameSource;
    }

    public void setNameSource(String nameSource) {
        this.nameSource = nameSource;
    }
}
