package com.ti.ccstudio.debug.launch;

/**
 * Stand-in for Code Composer Studio's CPU of a target configuration: its name, ISA and full path.
 */
public class CPUWrapper
{
    private final String fCpu;

    private final String fISA;

    private final String fFullPath;

    public CPUWrapper(String cpu, String isa, String fullPath)
    {
        fCpu = cpu;
        fISA = isa;
        fFullPath = fullPath;
    }

    public String getCpu()
    {
        return fCpu;
    }

    public String getISA()
    {
        return fISA;
    }

    public String getFullPath()
    {
        return fFullPath;
    }
}
