/*
 * A labelled tree node. getChildren returns the live child list, which starts empty, so callers
 * add to and clear it in place.
 */
package com.ti.ccstudio.multi.purpose.view.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A page in the tree of the Control Panel
 */
public class MPViewTreeNode
{
    private final String fLabel;

    private final List<MPViewTreeNode> fChildren = new ArrayList<MPViewTreeNode>();

    public MPViewTreeNode(String label)
    {
        fLabel = label;
    }

    public String getLabel()
    {
        return fLabel;
    }

    public List<MPViewTreeNode> getChildren()
    {
        return fChildren;
    }
}
