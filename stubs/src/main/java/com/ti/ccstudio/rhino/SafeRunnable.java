package com.ti.ccstudio.rhino;

import org.eclipse.core.runtime.ISafeRunnable;

/**
 * Stand-in for Code Composer Studio's scripting runnable: its failure is logged, not thrown.
 */
public abstract class SafeRunnable implements ISafeRunnable
{
    public void run() throws Exception
    {
        safeRun();
    }

    protected abstract void safeRun() throws Exception;
}
