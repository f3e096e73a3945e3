package com.ti.ccstudio.debug.ui;

import com.ti.ccstudio.debug.service.contexts.ThreadDMContext;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.debug.ui.DebugUITools;

/**
 * Stand-in for Code Composer Studio's debug UI utilities.
 */
public class DebugUIUtils
{
    /**
     * @return the thread context of the debug session that is the active debug context, or null
     */
    public static ThreadDMContext getActiveDebugThreadDMContext()
    {
        IAdaptable context = DebugUITools.getDebugContext();
        return context == null ? null : context.getAdapter(ThreadDMContext.class);
    }
}
