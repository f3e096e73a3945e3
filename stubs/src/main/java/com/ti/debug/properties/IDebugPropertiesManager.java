package com.ti.debug.properties;

import com.ti.debug.engine.IDspTask;

import java.util.Map;

/**
 * Stand-in for the debug server's properties manager: loads a CPU's debug properties.
 */
public interface IDebugPropertiesManager
{
    /**
     * @return the properties of the named database, or null where there is none
     */
    IDebugProperties getDebugPropertiesWithDB(String cpuPath, String targetType, String board, String dbName, IDspTask task) throws Exception;

    /**
     * @return the properties of the ISA's database, valued by the device attributes, or null where there is none
     */
    IDebugProperties getDebugPropertiesWithAttribute(String cpuPath, String isa, Map<String, String> deviceProperties) throws Exception;
}
