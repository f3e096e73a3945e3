package com.ti.debug.properties;

/**
 * Stand-in for the debug server's choice list property: a string value, one of its choices.
 */
public interface IChoiceListProperty extends IStringProperty
{
    String[] getChoices();
}
