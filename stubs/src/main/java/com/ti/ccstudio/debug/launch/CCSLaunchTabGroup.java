package com.ti.ccstudio.debug.launch;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.debug.ui.AbstractLaunchConfigurationTab;
import org.eclipse.debug.ui.AbstractLaunchConfigurationTabGroup;
import org.eclipse.debug.ui.CommonTab;
import org.eclipse.debug.ui.ILaunchConfigurationDialog;
import org.eclipse.debug.ui.ILaunchConfigurationTab;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

/**
 * Stand-in for Code Composer Studio's debugger launch tabs: a tab to choose the target configuration file.
 */
public class CCSLaunchTabGroup extends AbstractLaunchConfigurationTabGroup
{
    public void createTabs(ILaunchConfigurationDialog dialog, String mode)
    {
        setTabs(new ILaunchConfigurationTab[] { new TargetTab(), new CommonTab() });
    }

    private static class TargetTab extends AbstractLaunchConfigurationTab
    {
        private Text fFileText;

        public void createControl(Composite parent)
        {
            Composite composite = new Composite(parent, SWT.NONE);
            composite.setLayout(new GridLayout(3, false));
            new Label(composite, SWT.NONE).setText("Target configuration file:");
            fFileText = new Text(composite, SWT.BORDER);
            fFileText.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
            fFileText.addListener(SWT.Modify, (Event event) -> updateLaunchConfigurationDialog());
            Button browseButton = new Button(composite, SWT.PUSH);
            browseButton.setText("Browse...");
            browseButton.addListener(SWT.Selection, (Event event) ->
            {
                FileDialog dialog = new FileDialog(parent.getShell());
                dialog.setFilterExtensions(new String[] { "*.ccxml" });
                String file = dialog.open();
                if (file != null)
                {
                    fFileText.setText(file);
                }
            });
            setControl(composite);
        }

        public void setDefaults(ILaunchConfigurationWorkingCopy configuration)
        {
        }

        public void initializeFrom(ILaunchConfiguration configuration)
        {
            try
            {
                fFileText.setText(configuration.getAttribute(CCSLaunchConfigWorkingCopy.ATTR_TARGET_CONFIG, ""));
            } catch (CoreException exception)
            {
                setErrorMessage(exception.getMessage());
            }
        }

        public void performApply(ILaunchConfigurationWorkingCopy configuration)
        {
            configuration.setAttribute(CCSLaunchConfigWorkingCopy.ATTR_TARGET_CONFIG, fFileText.getText());
        }

        public String getName()
        {
            return "Target";
        }
    }
}
