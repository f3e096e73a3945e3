package com.ti.base.ui;

import com.ti.debug.properties.IBooleanProperty;
import com.ti.debug.properties.IButton;
import com.ti.debug.properties.IChoiceListProperty;
import com.ti.debug.properties.IDebugProperties;
import com.ti.debug.properties.IGroup;
import com.ti.debug.properties.INode;
import com.ti.debug.properties.INumericProperty;
import com.ti.debug.properties.IProperties;
import com.ti.debug.properties.IProperty;
import com.ti.debug.properties.IStringListProperty;
import com.ti.debug.properties.IStringProperty;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;

/**
 * Stand-in for Code Composer Studio's base UI composite of debug properties: one control for each
 * property, carrying its id as its data; an edit sets the property and tells the listeners.
 */
public class DebugPropertiesCompositeDelegate
{
    // Key of the controls that go with a property's control
    private static final String DEPENDENT_CONTROLS = "dependentControls";

    /**
     * Listener told of each edit of a property with its new value, and of a pressed button with its script
     */
    public interface IPropertyChangeListener
    {
        void onPropertyChanged(IProperty property, Object value);
    }

    private final List<IPropertyChangeListener> fListeners = new CopyOnWriteArrayList<IPropertyChangeListener>();

    public DebugPropertiesCompositeDelegate(Composite parent, IDebugProperties debugProperties, IProperty group)
    {
        createControl(createComposite(parent), group);
    }

    public DebugPropertiesCompositeDelegate(Composite parent, IDebugProperties debugProperties, IProperties children)
    {
        createControls(createComposite(parent), children);
    }

    public void addPropertyChangeListener(IPropertyChangeListener listener)
    {
        fListeners.add(listener);
    }

    public void removePropertyChangeListener(IPropertyChangeListener listener)
    {
        fListeners.remove(listener);
    }

    private Composite createComposite(Composite parent)
    {
        Composite composite = new Composite(parent, SWT.NONE);
        composite.setLayout(new GridLayout(2, false));
        composite.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false));
        return composite;
    }

    private void createControls(Composite parent, IProperties properties)
    {
        for (int i = 0; i < properties.getCount(); i++)
        {
            createControl(parent, properties.getProperty(i));
        }
    }

    private void createControl(Composite parent, final IProperty property)
    {
        final Control control;
        if (property instanceof IGroup || property instanceof INode)
        {
            Group group = new Group(parent, SWT.NONE);
            group.setText(property.getName());
            group.setLayout(new GridLayout(2, false));
            createControls(group, property instanceof IGroup ? ((IGroup) property).getChildren() : ((INode) property).getChildren());
            control = group;
        } else if (property instanceof IBooleanProperty || property instanceof IButton)
        {
            final Button button = new Button(parent, property instanceof IButton ? SWT.PUSH : SWT.CHECK);
            button.setText(property.getName());
            button.addListener(SWT.Selection, (Event event) ->
            {
                if (property instanceof IButton)
                {
                    firePropertyChanged(property, ((IButton) property).getCurValue());
                } else
                {
                    ((IBooleanProperty) property).setCurValue(button.getSelection());
                    firePropertyChanged(property, Boolean.valueOf(button.getSelection()));
                }
            });
            button.setSelection(property instanceof IBooleanProperty && ((IBooleanProperty) property).getCurValue());
            control = button;
        } else
        {
            Label label = new Label(parent, SWT.NONE);
            label.setText(property.getName());
            label.setEnabled(!property.getDisableStatus());
            final IStringProperty stringProperty = property instanceof IStringProperty ? (IStringProperty) property : null;
            if (property instanceof IChoiceListProperty || property instanceof IStringListProperty)
            {
                Combo combo = new Combo(parent, property instanceof IChoiceListProperty ? SWT.READ_ONLY : SWT.DROP_DOWN);
                combo.setItems(property instanceof IChoiceListProperty ? ((IChoiceListProperty) property).getChoices() : ((IStringListProperty) property).getChoices());
                combo.setText(stringProperty.getCurValue());
                control = combo;
            } else
            {
                int style = property.getReadOnly() ? SWT.BORDER | SWT.READ_ONLY : SWT.BORDER;
                Text text = new Text(parent, style);
                text.setText(stringProperty != null ? stringProperty.getCurValue() : String.valueOf(((INumericProperty) property).getCurValue()));
                control = text;
            }
            control.setData(DEPENDENT_CONTROLS, new Control[] { label });
            // Set the property from the control when the user is done with the edit
            Listener editListener = (Event event) ->
            {
                String value = control instanceof Text ? ((Text) control).getText() : ((Combo) control).getText();
                if (stringProperty != null)
                {
                    stringProperty.setCurValue(value);
                    firePropertyChanged(property, value);
                } else
                {
                    setNumericValue((INumericProperty) property, (Text) control, value);
                }
            };
            control.addListener(SWT.Selection, editListener);
            control.addListener(SWT.DefaultSelection, editListener);
            control.addListener(SWT.FocusOut, editListener);
        }
        control.setData(property.getIden());
        control.setEnabled(!property.getDisableStatus() && (control instanceof Text || !property.getReadOnly()));
        control.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, control instanceof Text || control instanceof Combo ? 1 : 2, 1));
    }

    /**
     * Sets a numeric property from its text, which goes back to the property's value when it is not a
     * number within the range
     */
    private void setNumericValue(INumericProperty property, Text text, String value)
    {
        try
        {
            int number = Integer.decode(value.trim());
            if (!property.getHasRange() || (number >= property.getLowerRange() && number <= property.getUpperRange()))
            {
                property.setCurValue(number);
                firePropertyChanged(property, Integer.valueOf(number));
                return;
            }
        } catch (NumberFormatException exception)
        {
            // Not a number: the text is reset below
        }
        text.setText(String.valueOf(property.getCurValue()));
    }

    private void firePropertyChanged(IProperty property, Object value)
    {
        for (IPropertyChangeListener listener : fListeners)
        {
            listener.onPropertyChanged(property, value);
        }
    }

    /**
     * @return the control of the property, searched through the children of the composite, or null
     */
    public static Control findSWTControlOfProperty(Composite composite, String propertyID)
    {
        for (Control child : composite.getChildren())
        {
            if (propertyID.equals(child.getData()))
            {
                return child;
            }
            if (child instanceof Composite)
            {
                Control control = findSWTControlOfProperty((Composite) child, propertyID);
                if (control != null)
                {
                    return control;
                }
            }
        }
        return null;
    }

    /**
     * @return the controls that go with the property's control (its label), or null
     */
    public static Control[] getDependentControls(Control control)
    {
        return (Control[]) control.getData(DEPENDENT_CONTROLS);
    }
}
