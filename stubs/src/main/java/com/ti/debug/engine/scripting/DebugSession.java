package com.ti.debug.engine.scripting;

import com.ti.debug.properties.DebugProperties;
import com.ti.debug.properties.IProperty;

/**
 * Stand-in for the debug server scripting's debug session of a CPU, as scripts use it.
 */
public class DebugSession
{
    private final String fCpuPath;

    public DebugSession(String cpuPath)
    {
        fCpuPath = cpuPath;
    }

    /**
     * Sets a debug property of the CPU, as its controls would
     */
    public void setProperty(String id, String value)
    {
        DebugProperties properties = DebugProperties.getLoaded(fCpuPath);
        IProperty property = properties == null ? null : properties.getProperty(id);
        if (property == null)
        {
            throw new IllegalArgumentException("No debug property " + id + " on " + fCpuPath);
        }
        properties.setValue(property, value);
    }
}
