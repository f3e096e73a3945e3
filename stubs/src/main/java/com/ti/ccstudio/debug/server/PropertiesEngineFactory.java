package com.ti.ccstudio.debug.server;

import com.ti.debug.engine.IDspTask;
import com.ti.debug.properties.DebugProperties;
import com.ti.debug.properties.IDebugProperties;
import com.ti.debug.properties.IDebugPropertiesManager;

import java.util.Map;

/**
 * Stand-in for Code Composer Studio's debug server properties engine: a manager that loads property
 * databases by name (see DebugProperties).
 */
public class PropertiesEngineFactory
{
    public static IDebugPropertiesManager createInstance()
    {
        return new IDebugPropertiesManager()
        {
            public IDebugProperties getDebugPropertiesWithDB(String cpuPath, String targetType, String board, String dbName, IDspTask task) throws Exception
            {
                return DebugProperties.load(cpuPath, dbName, null);
            }

            public IDebugProperties getDebugPropertiesWithAttribute(String cpuPath, String isa, Map<String, String> deviceProperties) throws Exception
            {
                return DebugProperties.load(cpuPath, isa, deviceProperties);
            }
        };
    }
}
