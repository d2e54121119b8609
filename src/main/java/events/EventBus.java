/*
 * Wraps the default bus, so posting code names this class instead of the library.
 */
package events;

/**
 * Posts on the process-wide greenrobot bus, where subscribers register.
 */
public class EventBus {
    public static void post(Object event) {
        org.greenrobot.eventbus.EventBus.getDefault().post(event);
    }
}
