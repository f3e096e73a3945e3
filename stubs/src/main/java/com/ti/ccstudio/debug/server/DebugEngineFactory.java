package com.ti.ccstudio.debug.server;

import com.ti.ccstudio.debug.service.contexts.ThreadDMContext;
import com.ti.debug.engine.scripting.DebugSession;

import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.ILaunch;

/**
 * Stand-in for Code Composer Studio's debug server engine: gives the scripting session of each CPU that a
 * running debug session is connected to.
 */
public class DebugEngineFactory
{
    private static final DebugEngineFactory fInstance = new DebugEngineFactory();

    public static DebugEngineFactory getInstance()
    {
        return fInstance;
    }

    public Application createApplication()
    {
        return new Application();
    }

    /**
     * The debug server application, holding the components of the connected CPUs
     */
    public static class Application
    {
        /**
         * @return the debug session of the CPU at the given path
         */
        public Object getComponent(String cpuPath, String type)
        {
            if (!DebugSession.class.toString().equals(type))
            {
                throw new IllegalArgumentException("No component of type " + type);
            }
            for (ILaunch launch : DebugPlugin.getDefault().getLaunchManager().getLaunches())
            {
                ThreadDMContext threadContext = launch.getAdapter(ThreadDMContext.class);
                if (threadContext != null && !launch.isTerminated() && cpuPath.equals(threadContext.getCPUWrapper().getFullPath()))
                {
                    return new DebugSession(cpuPath);
                }
            }
            throw new IllegalStateException("The CPU " + cpuPath + " is not connected");
        }
    }
}
