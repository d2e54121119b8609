/*
 * A field-less bus event; its type alone is the message.
 */
package events;

public class BackgroundEvent {
}
