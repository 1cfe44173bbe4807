package util;

import java.util.Vector;

/**
 * EventMulticaster hands an event on to each of its listeners.
 */
public class EventMulticaster
{
    /**
     * ListenerHandler delivers one event to one listener.
     */
    public interface ListenerHandler
    {
        void fireEvent(Object listener, Object arg);
    }

    private final Vector _listeners = new Vector();

    public void addListener(Object listener)
    {
        // Duplicates are kept, and there is no way to remove a listener.
        _listeners.addElement(listener);
    }

    /**
     * fireEvent calls the handler once for each listener.
     * @param handler delivers the event
     * @param arg the event's argument
     */
    public void fireEvent(ListenerHandler handler, Object arg)
    {
        // Works on a copy, so a listener added during firing is skipped this time. An exception
        // from one listener stops the rest.
        Object[] listeners = _listeners.toArray();
        for (int i = 0; i < listeners.length; i++)
        {
            handler.fireEvent(listeners[i], arg);
        }
    }
}
