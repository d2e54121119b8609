/*
 * An immutable bus event carrying one alarm-mode flag for subscribers.
 */
package events;

public class AlarmModeEvent {
    public final boolean alarmMode;

    public AlarmModeEvent(boolean alarmMode) {
        this.alarmMode = alarmMode;
    }
}
