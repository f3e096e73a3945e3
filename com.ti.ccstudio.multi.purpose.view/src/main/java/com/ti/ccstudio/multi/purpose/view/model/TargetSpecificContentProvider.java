/*
 * Supplies the Control Panel tree with a single level of nodes, built under one static root from
 * the labels that getContributedItems returns, in that order.
 */
package com.ti.ccstudio.multi.purpose.view.model;

import com.ti.ccstudio.multi.purpose.view.TargetSpecificPlugin;

import org.eclipse.jface.viewers.ITreeContentProvider;

/**
 * The content of the Control Panel's tree: the contributed pages under the root node
 */
public class TargetSpecificContentProvider implements ITreeContentProvider
{
    /**
     * The root is static, so every provider shares it, and each new provider or call to
     * initializeContent rebuilds it for all of them.
     */
    public static final MPViewTreeNode ROOT_NODE = new MPViewTreeNode("");

    public TargetSpecificContentProvider()
    {
        initializeContent();
    }

    /**
     * (Re)reads the contributed pages
     */
    public void initializeContent()
    {
        // The list is cleared first so that rereading the contributions does not add each label
        // twice.
        ROOT_NODE.getChildren().clear();
        for (String label : TargetSpecificPlugin.getContributedItems().keySet())
        {
            ROOT_NODE.getChildren().add(new MPViewTreeNode(label));
        }
    }

    public Object[] getElements(Object inputElement)
    {
        return getChildren(inputElement);
    }

    public Object[] getChildren(Object parentElement)
    {
        // Every element, including the viewer input, must be an MPViewTreeNode, or the cast throws
        // a ClassCastException.
        return ((MPViewTreeNode) parentElement).getChildren().toArray();
    }

    public Object getParent(Object element)
    {
        return null;
    }

    public boolean hasChildren(Object element)
    {
        return !((MPViewTreeNode) element).getChildren().isEmpty();
    }
}
