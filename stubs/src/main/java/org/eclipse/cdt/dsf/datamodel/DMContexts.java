package org.eclipse.cdt.dsf.datamodel;

/**
 * Stand-in for CDT's utilities of data model contexts.
 */
public class DMContexts
{
    /**
     * @return the context itself or the nearest of its ancestors that is of the given type, or null
     */
    public static <V extends IDMContext> V getAncestorOfType(IDMContext context, Class<V> type)
    {
        if (context == null || type.isInstance(context))
        {
            return type.cast(context);
        }
        for (IDMContext parent : context.getParents())
        {
            V ancestor = getAncestorOfType(parent, type);
            if (ancestor != null)
            {
                return ancestor;
            }
        }
        return null;
    }
}
