package com.ti.ccstudio.multi.purpose.view.tests;

import com.ti.ccstudio.multi.purpose.view.ui.internal.IMultiPurposeView;
import com.ti.debug.engine.IDspTask;

import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.widgets.Composite;

/**
 * A page contributed as a class that records how the Control Panel uses it
 */
public class RecordingPage implements IMultiPurposeView
{
    static RecordingPage fLast;

    IDspTask fTask;

    boolean fDisposed = false;

    public void populateView(Composite parent, IDspTask task, TreeViewer viewer)
    {
        // Lets checks reach the page the Control Panel last populated
        fLast = this;
        fTask = task;
    }

    public void dispose()
    {
        // Read by checks to see the page was disposed
        fDisposed = true;
    }
}
