package com.ti.debug.properties;

/**
 * Stand-in for the debug server's string property.
 */
public interface IStringProperty extends IProperty
{
    String getCurValue();

    void setCurValue(String value);
}
