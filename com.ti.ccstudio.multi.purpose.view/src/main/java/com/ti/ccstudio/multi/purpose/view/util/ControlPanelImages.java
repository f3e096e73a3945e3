package com.ti.ccstudio.multi.purpose.view.util;

import com.ti.ccstudio.multi.purpose.view.TargetSpecificPlugin;

import org.eclipse.swt.graphics.Image;

/**
 * The images of the Control Panel
 */
public class ControlPanelImages
{
    /**
     * @return the image of the key in the plug-in's image registry
     */
    public static Image getImage(String key)
    {
        return TargetSpecificPlugin.getDefault().getImageRegistry().get(key);
    }
}
