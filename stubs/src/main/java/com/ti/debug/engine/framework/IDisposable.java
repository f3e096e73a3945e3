package com.ti.debug.engine.framework;

/**
 * Stand-in for the debug engine's disposable object.
 */
public interface IDisposable
{
    /**
     * Thrown when a disposed object of the debug engine is used
     */
    class DisposedObjectAccessException extends RuntimeException
    {
        private static final long serialVersionUID = 1L;
    }
}
