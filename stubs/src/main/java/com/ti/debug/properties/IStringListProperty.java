package com.ti.debug.properties;

/**
 * Stand-in for the debug server's string list property: a string value, offered a list of strings.
 */
public interface IStringListProperty extends IStringProperty
{
    String[] getChoices();
}
