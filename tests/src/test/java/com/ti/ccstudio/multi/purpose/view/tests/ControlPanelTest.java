/*
 * Starts an Eclipse framework from the properties in the config.ini named by the configIni system
 * property, and runs its application on a daemon thread. The framework's bundle list is the ini's
 * plus the location these test classes load from. After start-up, the test bundle is looked up and
 * a reflective handle to ControlPanelChecks.run, as loaded by that bundle, is kept. Each test
 * passes its own name to run through check, so the checks execute with the bundle's classes and
 * not the JUnit class path's. startWorkbench, run once by @BeforeAll, must finish before any
 * check.
 */
package com.ti.ccstudio.multi.purpose.view.tests;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.eclipse.core.runtime.adaptor.EclipseStarter;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;

/**
 * Boots the Eclipse workbench of the runtime's config.ini once, with these test classes as a bundle, and
 * runs each check of ControlPanelChecks inside it
 */
public class ControlPanelTest
{
    /**
     * Static run method of ControlPanelChecks as seen by the test bundle; stays null if no bundle
     * has the symbolic name sought below.
     */
    private static Method fRunCheck;

    @BeforeAll
    public static void startWorkbench() throws Exception
    {
        Properties config = new Properties();
        try (InputStream in = new FileInputStream(System.getProperty("configIni")))
        {
            config.load(in);
        }
        // A new temporary directory per run keeps configuration and workspace from earlier runs
        // out; the target directory must already exist, or this throws.
        File area = Files.createTempDirectory(new File("target").toPath(), "workbench").toFile();
        Map<String, String> properties = new HashMap<String, String>();
        // Copied because setInitialProperties takes a Map of strings, not Properties.
        for (String key : config.stringPropertyNames())
        {
            properties.put(key, config.getProperty(key));
        }
        properties.put("osgi.bundles", config.getProperty("osgi.bundles") + ",reference:"
            + ControlPanelTest.class.getProtectionDomain().getCodeSource().getLocation());
        properties.put("osgi.configuration.area", new File(area, "configuration").toURI().toString());
        properties.put("osgi.instance.area", new File(area, "workspace").toURI().toString());
        // As the start by EclipseStarter's main has it
        properties.put("osgi.compatibility.bootdelegation", "false");
        EclipseStarter.setInitialProperties(properties);
        // Installs and starts the bundles; the returned context is only used to find the test
        // bundle.
        BundleContext context = EclipseStarter.startup(new String[0], null);
        // run blocks until the application ends, so it gets its own thread; as a daemon it does
        // not keep the JVM alive after the tests.
        Thread workbench = new Thread(() ->
        {
            try
            {
                EclipseStarter.run(null);
            } catch (Exception exception)
            {
                exception.printStackTrace();
            }
        });
        workbench.setDaemon(true);
        workbench.start();
        // Runs right after the thread starts, without waiting for the application to come up.
        for (Bundle bundle : context.getBundles())
        {
            if ("com.ti.ccstudio.multi.purpose.view.tests".equals(bundle.getSymbolicName()))
            {
                fRunCheck = bundle.loadClass(ControlPanelChecks.class.getName()).getMethod("run", String.class);
            }
        }
    }

    private static void check(String name) throws Throwable
    {
        try
        {
            // null receiver because run is static.
            fRunCheck.invoke(null, name);
        } catch (InvocationTargetException exception)
        {
            // Rethrows what the check threw, for example its assertion error, so JUnit reports
            // that failure rather than the reflection wrapper.
            throw exception.getCause();
        }
    }

    @Test
    public void opensTheView() throws Throwable
    {
        // The string must name a check that ControlPanelChecks.run accepts.
        check("opensTheView");
    }

    @Test
    public void filtersThePages() throws Throwable
    {
        check("filtersThePages");
    }

    @Test
    public void selectsAPageWithoutATarget() throws Throwable
    {
        check("selectsAPageWithoutATarget");
    }

    @Test
    public void showsDebugProperties() throws Throwable
    {
        check("showsDebugProperties");
    }

    @Test
    public void reportsPageErrors() throws Throwable
    {
        check("reportsPageErrors");
    }

    @Test
    public void followsPropertyEvents() throws Throwable
    {
        check("followsPropertyEvents");
    }

    @Test
    public void remembersSettings() throws Throwable
    {
        check("remembersSettings");
    }

    @Test
    public void runsButtonScripts() throws Throwable
    {
        check("runsButtonScripts");
    }

    @Test
    public void reportsScriptErrors() throws Throwable
    {
        check("reportsScriptErrors");
    }

    @Test
    public void showsAContributedClassPage() throws Throwable
    {
        check("showsAContributedClassPage");
    }

    @Test
    public void followsTheSelectedSession() throws Throwable
    {
        check("followsTheSelectedSession");
    }

    @Test
    public void showsContextHelp() throws Throwable
    {
        check("showsContextHelp");
    }

    @Test
    public void reinitializesTheContentProvider() throws Throwable
    {
        check("reinitializesTheContentProvider");
    }

    @Test
    public void closesTheView() throws Throwable
    {
        check("closesTheView");
    }
}
