package com.ti.ccstudio.multi.purpose.view.ui.internal;

import com.ti.debug.engine.IDspTask;

import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.widgets.Composite;

/**
 * A page of the Control Panel contributed as a class: it fills the display area for the selected task
 */
public interface IMultiPurposeView
{
    void populateView(Composite parent, IDspTask task, TreeViewer viewer);

    void dispose();
}
