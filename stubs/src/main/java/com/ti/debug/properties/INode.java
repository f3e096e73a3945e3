package com.ti.debug.properties;

/**
 * Stand-in for the debug server's node of a properties database.
 */
public interface INode extends IProperty
{
    IProperties getChildren();
}
