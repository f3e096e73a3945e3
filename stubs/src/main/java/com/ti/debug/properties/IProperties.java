package com.ti.debug.properties;

/**
 * Stand-in for the debug server's list of properties.
 */
public interface IProperties
{
    int getCount();

    IProperty getProperty(int index);
}
