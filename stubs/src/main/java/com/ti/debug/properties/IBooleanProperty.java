package com.ti.debug.properties;

/**
 * Stand-in for the debug server's boolean property.
 */
public interface IBooleanProperty extends IProperty
{
    boolean getCurValue();

    void setCurValue(boolean value);
}
