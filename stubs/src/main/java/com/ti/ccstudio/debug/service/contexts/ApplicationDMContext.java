package com.ti.ccstudio.debug.service.contexts;

import org.eclipse.cdt.dsf.datamodel.IDMContext;
import org.eclipse.debug.core.ILaunch;

/**
 * Stand-in for Code Composer Studio's application context: the root context of a debug session.
 */
public class ApplicationDMContext implements IDMContext
{
    private final ILaunch fLaunch;

    public ApplicationDMContext(ILaunch launch)
    {
        fLaunch = launch;
    }

    public ILaunch getLaunch()
    {
        return fLaunch;
    }

    public IDMContext[] getParents()
    {
        return new IDMContext[0];
    }
}
