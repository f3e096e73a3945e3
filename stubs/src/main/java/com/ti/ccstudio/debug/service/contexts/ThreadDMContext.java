package com.ti.ccstudio.debug.service.contexts;

import com.ti.ccstudio.debug.launch.CPUWrapper;
import com.ti.debug.engine.IDspTask;

import org.eclipse.cdt.dsf.datamodel.IDMContext;

/**
 * Stand-in for Code Composer Studio's thread context: the CPU of a debug session.
 */
public class ThreadDMContext implements IDMContext
{
    private final ApplicationDMContext fParent;

    private final IDspTask fTask;

    private final CPUWrapper fCPUWrapper;

    public ThreadDMContext(ApplicationDMContext parent, IDspTask task, CPUWrapper cpuWrapper)
    {
        fParent = parent;
        fTask = task;
        fCPUWrapper = cpuWrapper;
    }

    public IDspTask getTask()
    {
        return fTask;
    }

    public CPUWrapper getCPUWrapper()
    {
        return fCPUWrapper;
    }

    public IDMContext[] getParents()
    {
        return new IDMContext[] { fParent };
    }
}
