package com.ti.debug.engine.events.types;

/**
 * Stand-in for the debug engine's listener of events that carry a string.
 */
public interface IStringEventListener
{
    void onEvent(String value);
}
