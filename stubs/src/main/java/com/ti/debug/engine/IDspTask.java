package com.ti.debug.engine;

/**
 * Stand-in for the debug engine's task: the CPU of a debug session on its device.
 */
public interface IDspTask
{
    String getFullPathName();

    String getPartnum();

    String getTargetType();
}
