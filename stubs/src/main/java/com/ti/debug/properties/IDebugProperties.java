package com.ti.debug.properties;

import com.ti.debug.engine.events.types.StringEvent;

/**
 * Stand-in for the debug server's debug properties of a CPU, with the events that name a changed property.
 */
public interface IDebugProperties
{
    IProperty getProperty(String id);

    StringEvent onPropertyValueChanged();

    StringEvent onDisableStatusChanged();
}
