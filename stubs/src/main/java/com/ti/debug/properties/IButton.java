package com.ti.debug.properties;

/**
 * Stand-in for the debug server's button property: its value is the script that a press runs.
 */
public interface IButton extends IProperty
{
    String getCurValue();
}
