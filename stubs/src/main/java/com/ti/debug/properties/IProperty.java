package com.ti.debug.properties;

/**
 * Stand-in for the debug server's property: one setting of a CPU's debug properties database.
 */
public interface IProperty
{
    String getIden();

    String getName();

    IProperty getParent();

    boolean getReadOnly();

    boolean getDisableStatus();
}
