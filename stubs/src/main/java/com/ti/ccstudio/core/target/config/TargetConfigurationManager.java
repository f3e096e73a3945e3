package com.ti.ccstudio.core.target.config;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Stand-in for Code Composer Studio's target configuration manager. A target configuration file is an
 * XML of the stand-in's own: a configuration (partnum, targetType) holding a cpu (name, isa, path)
 * whose property elements (name, value) are the device attributes.
 */
public class TargetConfigurationManager
{
    public static final TargetConfigurationManager INSTANCE = new TargetConfigurationManager();

    /**
     * @return the root element of the target configuration file
     */
    public Element read(String file) throws Exception
    {
        return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(file)).getDocumentElement();
    }

    /**
     * @return the device attributes of the named CPU of the target configuration file
     */
    public Map<String, String> getDeviceProperties(String file, String cpu) throws Exception
    {
        Map<String, String> properties = new HashMap<String, String>();
        NodeList cpus = read(file).getElementsByTagName("cpu");
        for (int i = 0; i < cpus.getLength(); i++)
        {
            Element cpuElement = (Element) cpus.item(i);
            if (cpuElement.getAttribute("name").equals(cpu))
            {
                NodeList attributes = cpuElement.getElementsByTagName("property");
                for (int j = 0; j < attributes.getLength(); j++)
                {
                    Element attribute = (Element) attributes.item(j);
                    properties.put(attribute.getAttribute("name"), attribute.getAttribute("value"));
                }
            }
        }
        return properties;
    }
}
