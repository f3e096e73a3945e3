/*
 * Reads the target configuration file of the launch configuration and builds, from its device
 * element and its first cpu element, the thread context that the launch returns when adapted to
 * ThreadDMContext. Terminating only sets a flag and fires the terminate event.
 */
package com.ti.ccstudio.debug.launch;

import com.ti.ccstudio.core.target.config.TargetConfigurationManager;
import com.ti.ccstudio.debug.service.contexts.ApplicationDMContext;
import com.ti.ccstudio.debug.service.contexts.ThreadDMContext;
import com.ti.debug.engine.IDspTask;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.debug.core.ILaunch;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.Launch;
import org.eclipse.debug.core.model.LaunchConfigurationDelegate;
import org.w3c.dom.Element;

/**
 * Stand-in for Code Composer Studio's debugger launch: reads the target configuration file of the launch
 * configuration and connects to its CPU. The launch, shown in the Debug view, is the debug session.
 */
public class CCSLaunchDelegate extends LaunchConfigurationDelegate
{
    @Override
    public ILaunch getLaunch(ILaunchConfiguration configuration, String mode)
    {
        return new CCSLaunch(configuration, mode);
    }

    @Override
    public boolean buildForLaunch(ILaunchConfiguration configuration, String mode, IProgressMonitor monitor)
    {
        return false;
    }

    public void launch(ILaunchConfiguration configuration, String mode, ILaunch launch, IProgressMonitor monitor) throws CoreException
    {
        String file = new CCSLaunchConfigWorkingCopy(configuration.getWorkingCopy()).getTargetConfigFile();
        try
        {
            final Element device = TargetConfigurationManager.INSTANCE.read(file);
            final Element cpu = (Element) device.getElementsByTagName("cpu").item(0);
            IDspTask task = new IDspTask()
            {
                public String getFullPathName()
                {
                    return cpu.getAttribute("path");
                }

                public String getPartnum()
                {
                    return device.getAttribute("partnum");
                }

                public String getTargetType()
                {
                    return device.getAttribute("targetType");
                }
            };
            CPUWrapper cpuWrapper = new CPUWrapper(cpu.getAttribute("name"), cpu.hasAttribute("isa") ? cpu.getAttribute("isa") : null, cpu.getAttribute("path"));
            ((CCSLaunch) launch).fThreadContext = new ThreadDMContext(new ApplicationDMContext(launch), task, cpuWrapper);
        } catch (Exception exception)
        {
            throw new CoreException(new Status(IStatus.ERROR, "com.ti.ccstudio.stubs", "Unable to connect to the CPU of " + file, exception));
        }
    }

    /**
     * The debug session: adapts to the thread context of its CPU, which is connected until it terminates
     */
    private static class CCSLaunch extends Launch
    {
        private ThreadDMContext fThreadContext;

        private boolean fTerminated = false;

        public CCSLaunch(ILaunchConfiguration configuration, String mode)
        {
            super(configuration, mode, null);
        }

        @Override
        public <T> T getAdapter(Class<T> adapter)
        {
            if (adapter == ThreadDMContext.class)
            {
                return adapter.cast(fThreadContext);
            }
            return super.getAdapter(adapter);
        }

        @Override
        public boolean canTerminate()
        {
            return !fTerminated;
        }

        @Override
        public boolean isTerminated()
        {
            return fTerminated;
        }

        @Override
        public void terminate()
        {
            fTerminated = true;
            fireTerminate();
        }
    }
}
