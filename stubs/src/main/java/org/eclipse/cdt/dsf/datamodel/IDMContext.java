package org.eclipse.cdt.dsf.datamodel;

/**
 * Stand-in for CDT's data model context: a node of a debug session's context tree.
 */
public interface IDMContext
{
    IDMContext[] getParents();
}
