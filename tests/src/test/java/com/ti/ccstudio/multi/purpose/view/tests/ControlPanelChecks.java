/*
 * Runs checks of the Control Panel view inside a running workbench: run waits for a workbench
 * window, then invokes the named static check by reflection on the UI thread and waits up to 90
 * seconds for it to end. Each check opens a fresh view through openView, picks a debug session in
 * the Debug view through selectSession and a page through selectPage, finds controls by walking
 * the widget tree with controls, textOf and shows, and fails through check. Waits go through spin,
 * which keeps dispatching UI events on the current thread so the view's asynchronous work can go
 * on while a check runs. The two launches sit in static fields and are reused by later checks;
 * reportsScriptErrors terminates and clears the C28 one, so the next c28Session call launches
 * again.
 */
package com.ti.ccstudio.multi.purpose.view.tests;

import static com.ti.ccstudio.multi.purpose.view.internal.TargetSpecificViewMessages.*;

import com.ti.base.ui.DebugPropertiesCompositeDelegate;
import com.ti.ccstudio.debug.launch.CCSLaunchConfigWorkingCopy;
import com.ti.ccstudio.multi.purpose.view.TargetSpecificPlugin;
import com.ti.ccstudio.multi.purpose.view.model.MPViewTreeNode;
import com.ti.ccstudio.multi.purpose.view.model.TargetSpecificContentProvider;
import com.ti.ccstudio.multi.purpose.view.ui.internal.TargetSpecificView;
import com.ti.debug.engine.scripting.DebugSession;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.ILaunch;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.debug.core.ILaunchManager;
import org.eclipse.debug.ui.DebugUITools;
import org.eclipse.debug.ui.IDebugUIConstants;
import org.eclipse.debug.ui.IDebugView;
import org.eclipse.help.HelpSystem;
import org.eclipse.jface.bindings.keys.KeySequence;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.Sash;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.dialogs.FilteredTree;
import org.eclipse.ui.handlers.IHandlerService;
import org.eclipse.ui.keys.IBindingService;
import org.osgi.framework.FrameworkUtil;

/**
 * The checks of the Control Panel's jobs, each run on the UI thread of the running workbench
 */
public class ControlPanelChecks
{
    /**
     * Used both to find and hide an open Control Panel and to show a new one in openView.
     */
    private static final String VIEW_ID = "com.ti.ccstudio.multi.purpose.view.ui.TargetSpecificView";

    /**
     * Names the CPU both for the scripting DebugSession that changes properties and inside the
     * launch configuration attribute key read by savedClock.
     */
    private static final String C28_CPU = "Texas Instruments XDS110 USB Debug Probe/C28xx_CPU1";

    /**
     * Launched lazily by c28Session and shared by every later check in the same run, until
     * reportsScriptErrors terminates it and sets it back to null.
     */
    private static ILaunch fC28Session;

    private static ILaunch fArmSession;

    /**
     * Runs the named check once the workbench window is open
     */
    public static void run(String name) throws Throwable
    {
        // Polls every 100 ms until the workbench runs and has a window; i runs from 0, so 1200
        // passes allow about 120 seconds before the check fails.
        for (int i = 0; !PlatformUI.isWorkbenchRunning() || PlatformUI.getWorkbench().getWorkbenchWindowCount() == 0; i++)
        {
            check(i < 1200, "the workbench starts");
            Thread.sleep(100);
        }
        // getDeclaredMethod is needed because the checks are package-private; it throws
        // NoSuchMethodException for an unknown name, and invoke gets a null receiver because the
        // checks are static.
        Method method = ControlPanelChecks.class.getDeclaredMethod(name);
        CompletableFuture<Object> result = new CompletableFuture<Object>();
        Display display = Display.getDefault();
        // The check must run on the UI thread, because it touches widgets and spin relies on
        // Display.getCurrent(), which is null on any other thread.
        display.asyncExec(() ->
        {
            try
            {
                result.complete(method.invoke(null));
            } catch (InvocationTargetException exception)
            {
                // Unwraps the reflection wrapper so the caller sees the check's own AssertionError
                // or exception.
                result.completeExceptionally(exception.getCause());
            } catch (Exception exception)
            {
                result.completeExceptionally(exception);
            }
        });
        try
        {
            // Blocks this non-UI thread for at most 90 seconds while the UI thread runs the check.
            result.get(90, TimeUnit.SECONDS);
        } catch (ExecutionException exception)
        {
            // Rethrows the check's original throwable, not the ExecutionException around it.
            throw exception.getCause();
        } catch (TimeoutException exception)
        {
            // Close the dialog that holds the check up
            display.asyncExec(() -> Arrays.stream(display.getShells()).filter(shell -> shell.getParent() != null).forEach(Shell::close));
            // Only shells with a parent shell, that is dialogs, are closed, so the workbench
            // window stays; the close is queued, so the error is thrown without waiting for it.
            throw new AssertionError(name + " did not end: a dialog was left open");
        }
    }

    static void opensTheView() throws Exception
    {
        TargetSpecificView view = openView();
        List<String> labels = new ArrayList<String>();
        for (TreeItem item : view.getViewer().getTree().getItems())
        {
            labels.add(item.getText());
        }
        check(labels.containsAll(List.of("Debug Settings", "Device Attributes", "Device Information")), "the contributed pages are listed: " + labels);
        // The window is brought forward before activating the view, so the view can really take
        // keyboard focus.
        page().getWorkbenchWindow().getShell().forceActive();
        page().activate(view);
        // A supplier that is always false makes spin a fixed 500 ms wait that still dispatches
        // events.
        spin("the view takes the focus", () -> false, 500);
        // With no page selected the part name stays the view's own title.
        check(view.getViewer().getTree().getSelectionCount() == 0 && view.getPartName().equals("Control Panel"), "no page is selected");
        check(controls(view.getControl()).stream().anyMatch(control -> control instanceof Sash), "a sash divides the view");
    }

    static void filtersThePages() throws Exception
    {
        TargetSpecificView view = openView();
        // get() throws NoSuchElementException when the view holds no FilteredTree.
        FilteredTree filteredTree = (FilteredTree) controls(view.getControl()).stream().filter(control -> control instanceof FilteredTree).findFirst().get();
        filteredTree.getFilterControl().setText("Device");
        // The filter "Device" is expected to leave exactly two pages, and the first of them must
        // be drawn with a bold font.
        spin("only the matching pages are shown, in bold", () -> view.getViewer().getTree().getItemCount() == 2
            && (view.getViewer().getTree().getItem(0).getFont(0).getFontData()[0].getStyle() & SWT.BOLD) != 0);
        filteredTree.getFilterControl().setText("");
        spin("every page is shown again", () -> view.getViewer().getTree().getItemCount() > 2);
        // setFilter is expected to select the page, which shows up as the part name.
        view.setFilter("Device Information");
        check(view.getPartName().equals("Device Information"), "setFilter selects the page");
    }

    static void selectsAPageWithoutATarget() throws Exception
    {
        // Clearing the debug context first makes the page open with no target.
        selectSession(null);
        TargetSpecificView view = openView();
        selectPage(view, "Device Attributes");
        check(view.getPartName().equals("Device Attributes"), "the part name is the page's label");
        check(shows(view, ControlPanel_TargetSelectionWarning) && helpButton(view) != null, "the area asks for a target, beside a help button");
        // The target configuration comes from the test bundle; toFileURL gives a file path the
        // launch can read.
        selectSession(launch(FileLocator.toFileURL(FrameworkUtil.getBundle(ControlPanelChecks.class).getEntry("NoIsa.ccxml")).getPath()));
        spin("a CPU without an ISA is reported", () -> shows(view, ControlPanel_NoTargetNameError));
    }

    static void showsDebugProperties() throws Exception
    {
        TargetSpecificView view = openView();
        selectSession(c28Session());
        selectPage(view, "Debug Settings");
        check(shows(view, "Debug Settings (C28xx)") && helpButton(view) != null, "the title and help button are shown");
        // The value 10 comes from the database named for the part number.
        check(text(view, "Emulation.ClockMHz").equals("10"), "the properties of the part number's database are shown");
        selectPage(view, "Device Attributes");
        check(text(view, "Device.FlashKB").equals("1024"), "a page without a database name shows the device attributes");
    }

    static void reportsPageErrors() throws Exception
    {
        TargetSpecificView view = openView();
        selectSession(c28Session());
        selectPage(view, "Missing Node");
        check(shows(view, MessageFormat.format(ControlPanel_Error3, "NoSuchNode")), "a missing node is named");
        selectPage(view, "Missing Database");
        check(shows(view, ControlPanel_Error4), "a missing database is reported");
        selectPage(view, "Empty Node");
        check(shows(view, ControlPanel_NoDebugOptionError), "a node without children is reported");
        // dialogAfter is needed because the error dialog is modal and would block selectPage until
        // it closes.
        check(dialogAfter(() -> selectPage(view, "Broken Database")).contains(ControlPanel_Error5), "an exception is shown in a dialog");
    }

    static void followsPropertyEvents() throws Exception
    {
        TargetSpecificView view = openView();
        selectSession(c28Session());
        selectPage(view, "Debug Settings");
        // The property is changed through a scripting session, not the view, so the view can only
        // learn of it through the value-changed event.
        new DebugSession(C28_CPU).setProperty("Emulation.ClockMHz", "25");
        spin("the value event updates the control", () -> text(view, "Emulation.ClockMHz").equals("25"));
        Control polling = control(view, "Emulation.PollingMs");
        // The first dependent control is the property's label, which must be disabled along with
        // the control.
        check(!polling.getEnabled() && !DebugPropertiesCompositeDelegate.getDependentControls(polling)[0].getEnabled(), "a disabled property starts disabled");
        // Toggling the Realtime check box is what changes the disable status of the polling
        // property.
        press(control(view, "Emulation.Realtime"));
        spin("the disable-status event enables the control and its label",
            () -> polling.getEnabled() && DebugPropertiesCompositeDelegate.getDependentControls(polling)[0].getEnabled());
    }

    static void remembersSettings() throws Exception
    {
        TargetSpecificView view = openView();
        selectSession(c28Session());
        selectPage(view, "Debug Settings");
        // Leaving the page and coming back must not add a second Remember My Settings button,
        // which the count check below catches.
        selectPage(view, "Device Attributes");
        selectPage(view, "Debug Settings");
        List<Control> rememberButtons = controls(view.getControl()).stream().filter(control -> RememberMySettingsButton_Label.equals(textOf(control))).toList();
        check(rememberButtons.size() == 1, "one Remember My Settings button is shown");
        new DebugSession(C28_CPU).setProperty("Emulation.ClockMHz", "30");
        spin("the change arrives", () -> text(view, "Emulation.ClockMHz").equals("30"));
        // 30 was applied by the event above; pressing the button is what writes it into the launch
        // configuration.
        press(rememberButtons.get(0));
        check(savedClock().equals("30"), "the button saves the change in the launch configuration");
        // 35 is set but not saved yet, so only the command run below can make savedClock return
        // it.
        new DebugSession(C28_CPU).setProperty("Emulation.ClockMHz", "35");
        page().activate(view);
        IBindingService bindings = view.getSite().getService(IBindingService.class);
        // M1 is the platform's primary modifier, so the view's binding of M1+S is checked while
        // the view is active and the standard save binding while the Debug view is.
        check(bindings.getPerfectMatch(KeySequence.getInstance("M1+S")).getParameterizedCommand().getId().endsWith("rememberSettings"), "Ctrl+S is bound to the command");
        page().activate(page().findView(IDebugUIConstants.ID_DEBUG_VIEW));
        check(bindings.getPerfectMatch(KeySequence.getInstance("M1+S")).getParameterizedCommand().getId().equals("org.eclipse.ui.file.save"), "Ctrl+S saves elsewhere");
        page().activate(view);
        view.getSite().getService(IHandlerService.class).executeCommand("com.ti.ccstudio.multi.purpose.view.ui.TargetSpecificView.rememberSettings", null);
        check(savedClock().equals("35"), "the command saves the change");
        Link info = (Link) controls(view.getControl()).stream().filter(control -> control instanceof Link).findFirst().get();
        // The link is sent a Selection event directly, as a click would.
        info.notifyListeners(SWT.Selection, new Event());
        // The link must be disposed and the preference cleared, so it does not come back in later
        // views.
        check(info.isDisposed() && !TargetSpecificPlugin.getDefault().getPreferenceStore().getBoolean("INFORM_USER_ABOUT_SAVING_SETTINGS"), "the info link hides itself for good");
    }

    static void runsButtonScripts() throws Exception
    {
        TargetSpecificView view = openView();
        selectSession(c28Session());
        selectPage(view, "Debug Settings");
        // The button's script is expected to set the clock to 50, which the value event then
        // brings to the control.
        press(control(view, "Emulation.FastestClock"));
        spin("the script sets the clock through DPActiveDebugSession", () -> text(view, "Emulation.ClockMHz").equals("50"));
    }

    static void reportsScriptErrors() throws Exception
    {
        TargetSpecificView view = openView();
        selectSession(c28Session());
        selectPage(view, "Failing Script");
        // The modal dialog is read and closed by dialogAfter; its text must start with the
        // script's own message.
        String message = dialogAfter(() -> press(control(view, "Script.Fail")));
        check(message.startsWith("No debug property NoSuch"), "a script error is shown without its prefix: " + message);
        selectPage(view, "Debug Settings");
        // The session is ended and forgotten, so the view still holds a dead session and any later
        // check gets a fresh launch.
        fC28Session.terminate();
        fC28Session = null;
        // Reselecting the page rebuilds it against the terminated session before its button is
        // pressed.
        selectPage(view, "Device Attributes");
        selectPage(view, "Debug Settings");
        check(dialogAfter(() -> press(control(view, "Emulation.FastestClock"))).contains(ControlPanel_Error6), "a failed session set-up is reported");
    }

    static void showsAContributedClassPage() throws Exception
    {
        TargetSpecificView view = openView();
        selectSession(c28Session());
        selectPage(view, "Recording Page");
        // Reads the page kept in RecordingPage.fLast after the selection above.
        RecordingPage recordingPage = RecordingPage.fLast;
        check(recordingPage.fTask.getPartnum().equals("TMS320F28379D"), "the page fills the area for the selected task");
        selectPage(view, "Device Information");
        // The recording page must be disposed once another page is shown, and the next page must
        // show the part number.
        check(recordingPage.fDisposed && shows(view, "TMS320F28379D"), "the next page takes its place");
    }

    static void followsTheSelectedSession() throws Exception
    {
        TargetSpecificView view = openView();
        selectSession(c28Session());
        selectPage(view, "Debug Settings");
        // Selecting another session must rebuild the open page for that CPU, titled with its ISA.
        selectSession(armSession());
        spin("the page follows the selected CPU", () -> shows(view, "Debug Settings (CortexA8)"));
        selectSession(null);
        spin("no selected CPU asks for one", () -> shows(view, ControlPanel_TargetSelectionWarning));
        // The session is changed while the view is minimized; restoring it must bring the page up
        // to date.
        page().setPartState(page().getReference(view), IWorkbenchPage.STATE_MINIMIZED);
        selectSession(c28Session());
        page().setPartState(page().getReference(view), IWorkbenchPage.STATE_RESTORED);
        spin("a view shown again reloads", () -> shows(view, "Debug Settings (C28xx)"));
    }

    static void showsContextHelp() throws Exception
    {
        TargetSpecificView view = openView();
        selectPage(view, "Debug Settings");
        // getItem(0) is the help button's only tool item, whose tooltip names the page.
        check(helpButton(view).getItem(0).getToolTipText().equals("help on Debug Settings"), "the help button's tooltip names the page");
        check(HelpSystem.getContext("com.ti.ccstudio.multi.purpose.view.cp_debug_settings_help") != null
            && "com.ti.ccstudio.multi.purpose.view.cp_debug_settings_help".equals(view.getControl().getData("org.eclipse.ui.help")), "F1 finds the page's context help");
        page().activate(view);
        // Counting shells first lets the wait below notice a help pop-up as one more shell.
        int shells = Display.getCurrent().getShells().length;
        view.getControl().notifyListeners(SWT.Help, new Event());
        spin("F1 shows the help, in the Help view or a pop-up",
            () -> page().findViewReference("org.eclipse.help.ui.HelpView") != null || Display.getCurrent().getShells().length > shells);
    }

    static void reinitializesTheContentProvider() throws Exception
    {
        TargetSpecificView view = openView();
        // With no page selected before, reinitializing is expected to select the first page in the
        // tree.
        view.reinitializeContentProvider();
        check(selectedLabel(view).equals(view.getViewer().getTree().getItem(0).getText()), "the first page is selected");
        selectPage(view, "Device Attributes");
        // The node's identity is kept so the check below can tell the pages were rebuilt, not just
        // left as they were.
        Object before = ((IStructuredSelection) view.getViewer().getSelection()).getFirstElement();
        view.reinitializeContentProvider();
        check(selectedLabel(view).equals("Device Attributes") && before != ((IStructuredSelection) view.getViewer().getSelection()).getFirstElement(),
            "the pages are reloaded and the selected page kept");
    }

    static void closesTheView() throws Exception
    {
        TargetSpecificView view = openView();
        selectSession(c28Session());
        selectPage(view, "Debug Settings");
        // The property is changed while no Control Panel is open, and a new view is opened
        // afterward.
        page().hideView(view);
        new DebugSession(C28_CPU).setProperty("Emulation.ClockMHz", "40");
        TargetSpecificView nextView = openView();
        selectPage(nextView, "Recording Page");
        page().hideView(nextView);
        // Hiding the view must dispose the page it contains.
        check(RecordingPage.fLast.fDisposed, "the page is disposed with the view");
    }

    private static IWorkbenchPage page()
    {
        // Always uses the first workbench window's active page.
        return PlatformUI.getWorkbench().getWorkbenchWindows()[0].getActivePage();
    }

    private static TargetSpecificView openView() throws Exception
    {
        // Each check works in the Debug perspective, whatever perspective an earlier check left.
        PlatformUI.getWorkbench().showPerspective(IDebugUIConstants.ID_DEBUG_PERSPECTIVE, page().getWorkbenchWindow());
        IViewPart view = page().findView(VIEW_ID);
        if (view != null)
        {
            // Hiding the open view disposes it, so each check starts with a fresh view and no
            // state from earlier checks.
            page().hideView(view);
        }
        // The view opens in the stack of the active view, beside the Debug view
        page().showView(IDebugUIConstants.ID_VARIABLE_VIEW);
        // VIEW_VISIBLE shows the view without activating it.
        return (TargetSpecificView) page().showView(VIEW_ID, null, IWorkbenchPage.VIEW_VISIBLE);
    }

    private static ILaunch launch(String targetConfigFile) throws Exception
    {
        ILaunchManager manager = DebugPlugin.getDefault().getLaunchManager();
        // A new launch configuration of the device debugging type gets a unique generated name
        // based on "session".
        ILaunchConfigurationWorkingCopy workingCopy = manager.getLaunchConfigurationType("com.ti.ccstudio.debug.launch.deviceDebugging").newInstance(null,
            manager.generateLaunchConfigurationName("session"));
        workingCopy.setAttribute(CCSLaunchConfigWorkingCopy.ATTR_TARGET_CONFIG, targetConfigFile);
        // doSave stores the configuration, so savedClock can read back attributes the view writes
        // into it.
        return workingCopy.doSave().launch(ILaunchManager.DEBUG_MODE, null);
    }

    private static ILaunch c28Session() throws Exception
    {
        if (fC28Session == null)
        {
            // The "targets" system property names the directory holding the target configuration
            // files.
            fC28Session = launch(System.getProperty("targets") + "/TMS320F28379D.ccxml");
        }
        return fC28Session;
    }

    private static ILaunch armSession() throws Exception
    {
        if (fArmSession == null)
        {
            fArmSession = launch(System.getProperty("targets") + "/AM3358.ccxml");
        }
        return fArmSession;
    }

    /**
     * Selects the session in the Debug view, or nothing
     */
    private static void selectSession(ILaunch session) throws Exception
    {
        // Looked up first because showing the Debug view below activates it; the Control Panel is
        // activated again afterward.
        IViewPart controlPanel = page().findView(VIEW_ID);
        IDebugView debugView = (IDebugView) page().showView(IDebugUIConstants.ID_DEBUG_VIEW, null, IWorkbenchPage.VIEW_VISIBLE);
        // The Debug view takes a selection once its content has arrived
        for (int i = 0; i < 20 && DebugUITools.getDebugContext() != session; i++)
        {
            // A null session selects nothing, which clears the debug context.
            debugView.getViewer().setSelection(session == null ? StructuredSelection.EMPTY : new StructuredSelection(session));
            spin("the session is selected", () -> DebugUITools.getDebugContext() == session, 500);
        }
        check(DebugUITools.getDebugContext() == session, "the session is selected");
        if (controlPanel != null)
        {
            page().activate(controlPanel);
        }
        // A fixed 300 ms of event dispatching lets the view handle the context change.
        spin("the events are handled", () -> false, 300);
    }

    private static void selectPage(TargetSpecificView view, String label)
    {
        // Every node with the label gets selected in turn, so with duplicates the last one wins;
        // if none matches nothing changes and no error is raised here.
        for (MPViewTreeNode node : TargetSpecificContentProvider.ROOT_NODE.getChildren())
        {
            if (node.getLabel().equals(label))
            {
                view.getViewer().setSelection(new StructuredSelection(node));
            }
        }
        // The page is built asynchronously, so events are dispatched for 300 ms before the caller
        // inspects it.
        spin("the page is shown", () -> false, 300);
    }

    private static String selectedLabel(TargetSpecificView view)
    {
        // Needs a selected page; the first selected element is read as an MPViewTreeNode.
        return ((MPViewTreeNode) ((IStructuredSelection) view.getViewer().getSelection()).getFirstElement()).getLabel();
    }

    private static void press(Control control)
    {
        // notifyListeners does not change a check box's state, so it is flipped first to act like
        // a real click; other controls only get the Selection event.
        if (control instanceof Button && (control.getStyle() & SWT.CHECK) != 0)
        {
            ((Button) control).setSelection(!((Button) control).getSelection());
        }
        control.notifyListeners(SWT.Selection, new Event());
    }

    /**
     * @return the texts of the Control Panel's error dialog opened by the action, which is closed
     */
    private static String dialogAfter(Runnable action)
    {
        // Filled by the timer below while the modal dialog runs its own event loop.
        StringBuilder texts = new StringBuilder();
        Runnable closer = () ->
        {
            for (Shell shell : Display.getCurrent().getShells())
            {
                if (ControlPanel_ErrorTitle.equals(shell.getText()))
                {
                    controls(shell).forEach(control -> texts.append(textOf(control)));
                    shell.close();
                }
            }
        };
        // The action opens a modal dialog that blocks until closed; the timer fires inside the
        // dialog's event loop after 1000 ms, copies its texts and closes it.
        Display.getCurrent().timerExec(1000, closer);
        action.run();
        // A delay of -1 cancels the timer when the action ended without a dialog, and the result
        // is then the empty string.
        Display.getCurrent().timerExec(-1, closer);
        return texts.toString();
    }

    private static Control control(TargetSpecificView view, String propertyId)
    {
        // Looks up the SWT control that the view's composite built for the property id.
        return DebugPropertiesCompositeDelegate.findSWTControlOfProperty(view.getControl(), propertyId);
    }

    private static String text(TargetSpecificView view, String propertyId)
    {
        return textOf(control(view, propertyId));
    }

    private static ToolBar helpButton(TargetSpecificView view)
    {
        // Keeps the last ToolBar found in the depth-first walk as the help button, or null if
        // there is none.
        return (ToolBar) controls(view.getControl()).stream().filter(control -> control instanceof ToolBar).reduce((first, second) -> second).orElse(null);
    }

    private static String savedClock() throws Exception
    {
        // The key joins the debugger properties prefix, the CPU path and ":C28xx"; an empty
        // default map makes a missing attribute yield null, and fC28Session must already be
        // launched.
        Map<String, String> saved = fC28Session.getLaunchConfiguration().getAttribute(CCSLaunchConfigWorkingCopy.ATTR_DEBUGGER_PROPERTIES + C28_CPU + ":C28xx",
            Map.of());
        return saved.get("Emulation.ClockMHz");
    }

    private static boolean shows(TargetSpecificView view, String text)
    {
        // Compares whole texts exactly, so a partial match does not count.
        return controls(view.getControl()).stream().anyMatch(control -> text.equals(textOf(control)));
    }

    private static String textOf(Control control)
    {
        // Other control types give the empty string, so comparisons with real texts simply fail.
        return control instanceof Label ? ((Label) control).getText() : control instanceof Text ? ((Text) control).getText()
            : control instanceof Button ? ((Button) control).getText() : control instanceof Link ? ((Link) control).getText() : "";
    }

    private static List<Control> controls(Composite parent)
    {
        // Pre-order, depth first: each composite comes before its own children.
        List<Control> controls = new ArrayList<Control>();
        for (Control child : parent.getChildren())
        {
            controls.add(child);
            if (child instanceof Composite)
            {
                controls.addAll(controls((Composite) child));
            }
        }
        return controls;
    }

    private static void spin(String what, BooleanSupplier done)
    {
        // Waits up to 10 seconds, then fails if the condition still does not hold.
        spin(what, done, 10000);
        check(done.getAsBoolean(), what);
    }

    private static void spin(String what, BooleanSupplier done, int millis)
    {
        // Runs on the UI thread, since it uses Display.getCurrent() to dispatch pending events
        // while waiting.
        long end = System.currentTimeMillis() + millis;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end)
        {
            if (!Display.getCurrent().readAndDispatch())
            {
                // When no event is pending it parks for 10 ms, 10,000,000 nanoseconds, so the wait
                // does not spin the CPU.
                LockSupport.parkNanos(10000000);
            }
        }
    }

    private static void check(boolean condition, String what)
    {
        if (!condition)
        {
            // An AssertionError with the expected outcome as its message, which run passes on to
            // its caller.
            throw new AssertionError(what);
        }
    }
}
