package com.ti.ccstudio.debug.launch;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;

/**
 * Stand-in for Code Composer Studio's launch configuration of a debug session: the target configuration
 * file, and the debugger properties remembered for each CPU.
 */
public class CCSLaunchConfigWorkingCopy
{
    // Attribute holding the path of the target configuration file
    public static final String ATTR_TARGET_CONFIG = "com.ti.ccstudio.debug.targetConfigFile";

    // Prefix of the attributes holding the debugger properties of a CPU, followed by its path and ISA
    public static final String ATTR_DEBUGGER_PROPERTIES = "com.ti.ccstudio.debug.properties:";

    private final ILaunchConfigurationWorkingCopy fWorkingCopy;

    public CCSLaunchConfigWorkingCopy(ILaunchConfigurationWorkingCopy workingCopy)
    {
        fWorkingCopy = workingCopy;
    }

    public String getTargetConfigFile() throws CoreException
    {
        return fWorkingCopy.getAttribute(ATTR_TARGET_CONFIG, "");
    }

    /**
     * Records the values of the named properties of the CPU, beside those recorded before
     */
    public void setDebuggerProperty(String cpuPath, String isa, String[] names, Object[] values) throws CoreException
    {
        String key = ATTR_DEBUGGER_PROPERTIES + cpuPath + ":" + isa;
        Map<String, String> properties = new HashMap<String, String>(fWorkingCopy.getAttribute(key, new HashMap<String, String>()));
        for (int i = 0; i < names.length; i++)
        {
            properties.put(names[i], String.valueOf(values[i]));
        }
        fWorkingCopy.setAttribute(key, properties);
    }
}
