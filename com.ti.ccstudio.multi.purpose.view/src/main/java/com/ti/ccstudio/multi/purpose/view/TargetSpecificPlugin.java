/*
 * Activator of the plug-in. start and stop set and clear the static shared instance that
 * getDefault returns, and logError, logAndDisplayError and the image registry all go through that
 * instance, so they work only while the bundle is started. getContributedItems reads each element
 * contributed to the pages extension point and keys it by label. The error helpers write to the
 * plug-in log and open dialogs on the active shell of the workbench display.
 */
package com.ti.ccstudio.multi.purpose.view;

import com.ti.ccstudio.multi.purpose.view.internal.TargetSpecificViewMessages;
import com.ti.ccstudio.multi.purpose.view.model.ContributorDetails;

import java.util.LinkedHashMap;
import java.util.Map;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/**
 * The activator of the Control Panel plug-in
 */
public class TargetSpecificPlugin extends AbstractUIPlugin
{
    public static final String PLUGIN_ID = "com.ti.ccstudio.multi.purpose.view";

    // The extension point through which other plug-ins contribute pages
    public static final String PAGES_EXTENSION_POINT_ID = PLUGIN_ID + ".pages";

    // The shared instance
    private static TargetSpecificPlugin fPlugin;

    @Override
    public void start(BundleContext context) throws Exception
    {
        super.start(context);
        // The instance is set only after super.start succeeds, so getDefault stays null until the
        // bundle is fully started.
        fPlugin = this;
    }

    @Override
    public void stop(BundleContext context) throws Exception
    {
        // The instance is cleared before super.stop, so from here on getDefault returns null and
        // logError would throw a NullPointerException.
        fPlugin = null;
        super.stop(context);
    }

    public static TargetSpecificPlugin getDefault()
    {
        return fPlugin;
    }

    @Override
    protected void initializeImageRegistry(ImageRegistry registry)
    {
        // AbstractUIPlugin calls this the first time getImageRegistry is used, so the help image
        // is loaded on demand under the key "HELP_IMAGE".
        registry.put("HELP_IMAGE", imageDescriptorFromPlugin(PLUGIN_ID, "icons/help.png"));
    }

    /**
     * @return the pages contributed to the extension point, by label
     */
    public static Map<String, ContributorDetails> getContributedItems()
    {
        // A LinkedHashMap keeps the registry order. A repeated label keeps its first position but
        // takes the later element: with labels A, B, A the keys are A, B, and A maps to the third
        // element.
        Map<String, ContributorDetails> items = new LinkedHashMap<String, ContributorDetails>();
        for (IConfigurationElement element : Platform.getExtensionRegistry().getConfigurationElementsFor(PAGES_EXTENSION_POINT_ID))
        {
            ContributorDetails details = new ContributorDetails(element);
            items.put(details.getLabel(), details);
        }
        return items;
    }

    public static void logError(String message, Exception exception)
    {
        getDefault().getLog().log(new Status(IStatus.ERROR, PLUGIN_ID, message, exception));
    }

    /**
     * Logs the error and shows it in an error dialog
     */
    public static void logAndDisplayError(String message, Exception exception)
    {
        logError(message, exception);
        // String.valueOf turns a null message into "null"; the exception itself must not be null,
        // or getMessage throws.
        IStatus status = new Status(IStatus.ERROR, PLUGIN_ID, String.valueOf(exception.getMessage()), exception);
        // Display.getActiveShell throws an SWTException off the UI thread, so this must run on the
        // UI thread.
        ErrorDialog.openError(PlatformUI.getWorkbench().getDisplay().getActiveShell(), TargetSpecificViewMessages.ControlPanel_ErrorTitle, message, status);
    }

    public static void generateErrorDialog(String message)
    {
        MessageDialog.openError(PlatformUI.getWorkbench().getDisplay().getActiveShell(), TargetSpecificViewMessages.ControlPanel_ErrorTitle, message);
    }
}
