package com.ti.debug.properties;

/**
 * Stand-in for the debug server's numeric property, with its optional range.
 */
public interface INumericProperty extends IProperty
{
    int getCurValue();

    void setCurValue(int value);

    boolean getHasRange();

    int getLowerRange();

    int getUpperRange();
}
