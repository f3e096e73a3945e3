/*
 * Holds the localized strings of the view. The static initializer has NLS fill each public static
 * String field from the key of the same name in the bundle named below.
 */
package com.ti.ccstudio.multi.purpose.view.internal;

import org.eclipse.osgi.util.NLS;

/**
 * The messages of the Control Panel
 */
public class TargetSpecificViewMessages extends NLS
{
    /**
     * This is the base name of the properties file; NLS also looks for locale variants of it.
     */
    private static final String BUNDLE_NAME = "com.ti.ccstudio.multi.purpose.view.internal.messages";

    /**
     * Each field name must match a key exactly, because NLS gives a field with no key a "missing
     * message" text instead of a real value.
     */
    public static String ControlPanel_ErrorTitle;
    public static String ControlPanel_Error3;
    public static String ControlPanel_Error4;
    public static String ControlPanel_Error5;
    public static String ControlPanel_Error6;
    public static String ControlPanel_Error7;
    public static String ControlPanel_Error8;
    public static String ControlPanel_FilterText_Label;
    public static String ControlPanel_JunkPartError;
    public static String ControlPanel_NoDebugOptionError;
    public static String ControlPanel_NoTargetNameError;
    public static String ControlPanel_TargetSelectionWarning;
    public static String ControlPanel_TooltipHelp;
    public static String ControlPanel_TooltipHelpOn;
    public static String RememberMySettingsButton_Info;
    public static String RememberMySettingsButton_Label;
    public static String RememberMySettingsButton_Tooltip;
    public static String RememberMySettings_Error;

    static
    {
        NLS.initializeMessages(BUNDLE_NAME, TargetSpecificViewMessages.class);
    }
}
