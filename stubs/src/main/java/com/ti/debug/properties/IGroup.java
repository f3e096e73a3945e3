package com.ti.debug.properties;

/**
 * Stand-in for the debug server's group of properties.
 */
public interface IGroup extends IProperty
{
    IProperties getChildren();
}
