package com.ti.debug.engine.events.types;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the debug engine's event source of string events.
 */
public class StringEvent
{
    private final List<IStringEventListener> fListeners = new CopyOnWriteArrayList<IStringEventListener>();

    public void addIStringEventListener(IStringEventListener listener)
    {
        fListeners.add(listener);
    }

    public void removeIStringEventListener(IStringEventListener listener)
    {
        fListeners.remove(listener);
    }

    /**
     * Tells every listener of the event
     */
    public void fire(String value)
    {
        for (IStringEventListener listener : fListeners)
        {
            listener.onEvent(value);
        }
    }
}
