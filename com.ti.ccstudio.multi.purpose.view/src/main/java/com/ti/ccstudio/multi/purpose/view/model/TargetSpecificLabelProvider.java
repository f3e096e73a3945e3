package com.ti.ccstudio.multi.purpose.view.model;

import org.eclipse.jface.viewers.IFontProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Font;
import org.eclipse.ui.dialogs.FilteredTree;

/**
 * The labels of the Control Panel's tree: the pages that match the filter are in bold
 */
public class TargetSpecificLabelProvider extends LabelProvider implements IFontProvider
{
    private final FilteredTree fFilteredTree;

    public TargetSpecificLabelProvider(FilteredTree filteredTree)
    {
        fFilteredTree = filteredTree;
    }

    @Override
    public String getText(Object element)
    {
        return ((MPViewTreeNode) element).getLabel();
    }

    public Font getFont(Object element)
    {
        return FilteredTree.getBoldFont(element, fFilteredTree, fFilteredTree.getPatternFilter());
    }
}
