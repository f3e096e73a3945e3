package com.ti.ccstudio.multi.purpose.view.model;

import com.ti.ccstudio.multi.purpose.view.TargetSpecificPlugin;
import com.ti.ccstudio.multi.purpose.view.ui.internal.IMultiPurposeView;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;

/**
 * A page contributed to the Control Panel: a "debugProperties" element (label, databaseName, nodeName,
 * prependTargetName, launchConfiguration) or a "view" element (label, class)
 */
public class ContributorDetails
{
    private final IConfigurationElement fElement;

    public ContributorDetails(IConfigurationElement element)
    {
        fElement = element;
    }

    public String getLabel()
    {
        return fElement.getAttribute("label");
    }

    public boolean isLoadedFromDebugProperties()
    {
        return "debugProperties".equals(fElement.getName());
    }

    /**
     * @return whether the settings of the page are remembered in the launch configuration
     */
    public boolean isLaunchConfigurationContribution()
    {
        return Boolean.parseBoolean(fElement.getAttribute("launchConfiguration"));
    }

    public DataBaseDetails getDataBaseDetails()
    {
        return new DataBaseDetails();
    }

    /**
     * @return a new instance of the contributed page class, or null when it cannot be made
     */
    public IMultiPurposeView getViewContribution()
    {
        try
        {
            return (IMultiPurposeView) fElement.createExecutableExtension("class");
        } catch (CoreException exception)
        {
            TargetSpecificPlugin.logError("Unable to create the page " + getLabel(), exception);
            return null;
        }
    }

    /**
     * Where the debug properties of the page are found
     */
    public class DataBaseDetails
    {
        /**
         * @return the database name as contributed, or an empty string
         */
        public String getRawDatabaseName()
        {
            String name = fElement.getAttribute("databaseName");
            return name == null ? "" : name;
        }

        public String getNodeName()
        {
            return fElement.getAttribute("nodeName");
        }

        /**
         * @return whether the database name is prefixed with the part number of the target
         */
        public boolean prependTargetName()
        {
            return Boolean.parseBoolean(fElement.getAttribute("prependTargetName"));
        }
    }
}
