package com.ti.debug.properties;

import com.ti.debug.engine.events.types.StringEvent;

import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.eclipse.core.runtime.Platform;
import org.osgi.framework.Bundle;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Stand-in for the debug server's debug properties of a CPU. A property database is an XML file of the
 * stand-in's own, databases/NAME.xml in any bundle that has a plugin.xml: nested node, group, string,
 * numeric (min, max), boolean, choice, stringlist (choices) and button (its value a script) elements, each
 * with id, name and value, optionally readonly, and enabledBy naming the boolean property that enables it.
 */
public class DebugProperties implements IDebugProperties
{
    // The properties last loaded for each CPU, which its debug session sets
    private static final Map<String, DebugProperties> fLoaded = new HashMap<String, DebugProperties>();

    private final Map<String, BaseProperty> fProperties = new LinkedHashMap<String, BaseProperty>();

    private final StringEvent fValueChanged = new StringEvent();

    private final StringEvent fDisableStatusChanged = new StringEvent();

    /**
     * @return the properties of the named database of the CPU, valued by the given values where they hold
     *         one, or null where there is no such database
     */
    public static DebugProperties load(String cpuPath, String database, Map<String, String> values) throws Exception
    {
        for (String contributor : Platform.getExtensionRegistry().getNamespaces())
        {
            Bundle bundle = Platform.getBundle(contributor);
            URL url = bundle == null ? null : bundle.getEntry("databases/" + database + ".xml");
            if (url != null)
            {
                DebugProperties properties = new DebugProperties();
                properties.read(DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(url.openStream()).getDocumentElement(), null, values);
                fLoaded.put(cpuPath, properties);
                return properties;
            }
        }
        return null;
    }

    public static DebugProperties getLoaded(String cpuPath)
    {
        return fLoaded.get(cpuPath);
    }

    private Properties read(Element parentElement, BaseProperty parent, Map<String, String> values)
    {
        Properties children = new Properties();
        for (Node child = parentElement.getFirstChild(); child != null; child = child.getNextSibling())
        {
            if (child instanceof Element)
            {
                Element element = (Element) child;
                String kind = element.getTagName();
                BaseProperty property = kind.equals("node") ? new NodeProperty() : kind.equals("group") ? new GroupProperty()
                    : kind.equals("numeric") ? new NumericProperty() : kind.equals("boolean") ? new BooleanProperty()
                    : kind.equals("choice") ? new ChoiceProperty() : kind.equals("stringlist") ? new StringListProperty()
                    : kind.equals("button") ? new ButtonProperty() : new StringProperty();
                property.fElement = element;
                property.fParent = parent;
                String id = property.getIden();
                property.fValue = values != null && values.containsKey(id) ? values.get(id) : element.getAttribute("value");
                fProperties.put(id, property);
                children.add(property);
                property.fChildren = read(element, property, values);
            }
        }
        return children;
    }

    public IProperty getProperty(String id)
    {
        return fProperties.get(id);
    }

    public StringEvent onPropertyValueChanged()
    {
        return fValueChanged;
    }

    public StringEvent onDisableStatusChanged()
    {
        return fDisableStatusChanged;
    }

    /**
     * Sets the value of one of these properties: fires its value event, and the disable-status events of
     * the properties that it enables
     */
    public void setValue(IProperty property, String value)
    {
        BaseProperty baseProperty = (BaseProperty) property;
        if (!value.equals(baseProperty.fValue))
        {
            baseProperty.fValue = value;
            fValueChanged.fire(property.getIden());
            for (BaseProperty dependent : fProperties.values())
            {
                if (dependent.fElement.getAttribute("enabledBy").equals(property.getIden()))
                {
                    fDisableStatusChanged.fire(dependent.getIden());
                }
            }
        }
    }

    private class BaseProperty implements IProperty
    {
        protected Element fElement;

        protected BaseProperty fParent;

        protected String fValue;

        protected Properties fChildren;

        public String getIden()
        {
            return fElement.getAttribute("id");
        }

        public String getName()
        {
            return fElement.getAttribute("name");
        }

        public IProperty getParent()
        {
            return fParent;
        }

        public boolean getReadOnly()
        {
            return Boolean.parseBoolean(fElement.getAttribute("readonly"));
        }

        public boolean getDisableStatus()
        {
            IProperty enabler = getProperty(fElement.getAttribute("enabledBy"));
            return enabler instanceof IBooleanProperty && !((IBooleanProperty) enabler).getCurValue();
        }

        public IProperties getChildren()
        {
            return fChildren;
        }

        public String[] getChoices()
        {
            return fElement.getAttribute("choices").split(",");
        }
    }

    private class StringProperty extends BaseProperty implements IStringProperty
    {
        public String getCurValue()
        {
            return fValue;
        }

        public void setCurValue(String value)
        {
            setValue(this, value);
        }
    }

    private class ChoiceProperty extends StringProperty implements IChoiceListProperty
    {
    }

    private class StringListProperty extends StringProperty implements IStringListProperty
    {
    }

    private class NumericProperty extends BaseProperty implements INumericProperty
    {
        public int getCurValue()
        {
            return Integer.decode(fValue);
        }

        public void setCurValue(int value)
        {
            setValue(this, String.valueOf(value));
        }

        public boolean getHasRange()
        {
            return fElement.hasAttribute("min");
        }

        public int getLowerRange()
        {
            return Integer.decode(fElement.getAttribute("min"));
        }

        public int getUpperRange()
        {
            return Integer.decode(fElement.getAttribute("max"));
        }
    }

    private class BooleanProperty extends BaseProperty implements IBooleanProperty
    {
        public boolean getCurValue()
        {
            return Boolean.parseBoolean(fValue);
        }

        public void setCurValue(boolean value)
        {
            setValue(this, String.valueOf(value));
        }
    }

    private class ButtonProperty extends BaseProperty implements IButton
    {
        public String getCurValue()
        {
            return fValue;
        }
    }

    private class GroupProperty extends BaseProperty implements IGroup
    {
    }

    private class NodeProperty extends BaseProperty implements INode
    {
    }

    private static class Properties extends ArrayList<IProperty> implements IProperties
    {
        private static final long serialVersionUID = 1L;

        public int getCount()
        {
            return size();
        }

        public IProperty getProperty(int index)
        {
            return get(index);
        }
    }
}
