package com.ti.ccstudio.rhino;

import org.eclipse.core.runtime.SafeRunner;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.Scriptable;

/**
 * Stand-in for Code Composer Studio's scripting plug-in: runs scripting work inside a Rhino context, with
 * one scope shared by all scripts.
 */
public class RhinoPlugin
{
    private static Scriptable fScope;

    /**
     * Runs the runnable inside a Rhino context
     */
    public static void execute(SafeRunnable runnable)
    {
        Context context = Context.enter();
        try
        {
            context.setOptimizationLevel(-1);
            if (fScope == null)
            {
                fScope = context.initStandardObjects();
            }
            SafeRunner.run(runnable);
        } finally
        {
            Context.exit();
        }
    }

    public static Scriptable getScriptableScope()
    {
        return fScope;
    }

    public static Context getScriptingContext()
    {
        return Context.getCurrentContext();
    }
}
