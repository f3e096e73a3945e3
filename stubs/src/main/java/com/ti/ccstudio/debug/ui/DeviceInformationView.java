package com.ti.ccstudio.debug.ui;

import com.ti.ccstudio.multi.purpose.view.ui.internal.IMultiPurposeView;
import com.ti.debug.engine.IDspTask;

import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

/**
 * Stand-in for a Code Composer Studio page of the Control Panel contributed as a class: the device, debug
 * probe and CPU of the selected task.
 */
public class DeviceInformationView implements IMultiPurposeView
{
    private Composite fComposite;

    public void populateView(Composite parent, IDspTask task, TreeViewer viewer)
    {
        fComposite = new Composite(parent, SWT.NONE);
        fComposite.setLayout(new GridLayout(2, false));
        String path = task.getFullPathName();
        int probeEnd = path.lastIndexOf('/');
        String[] rows = { "Device:", task.getPartnum(), "Connection:", task.getTargetType(), "Debug probe:", probeEnd < 0 ? "" : path.substring(0, probeEnd), "CPU:",
            path.substring(probeEnd + 1) };
        for (String text : rows)
        {
            new Label(fComposite, SWT.NONE).setText(text);
        }
    }

    public void dispose()
    {
        fComposite.dispose();
    }
}
