package com.ti.ccstudio.multi.purpose.view.ui.internal;

import com.ti.base.ui.DebugPropertiesCompositeDelegate;
import com.ti.ccstudio.core.target.config.TargetConfigurationManager;
import com.ti.ccstudio.debug.launch.CCSLaunchConfigWorkingCopy;
import com.ti.ccstudio.debug.launch.CPUWrapper;
import com.ti.ccstudio.debug.server.DebugEngineFactory;
import com.ti.ccstudio.debug.server.PropertiesEngineFactory;
import com.ti.ccstudio.debug.service.contexts.ApplicationDMContext;
import com.ti.ccstudio.debug.service.contexts.ThreadDMContext;
import com.ti.ccstudio.debug.ui.DebugUIUtils;
import com.ti.ccstudio.multi.purpose.view.TargetSpecificPlugin;
import com.ti.ccstudio.multi.purpose.view.internal.TargetSpecificViewMessages;
import com.ti.ccstudio.multi.purpose.view.model.ContributorDetails;
import com.ti.ccstudio.multi.purpose.view.model.MPViewTreeNode;
import com.ti.ccstudio.multi.purpose.view.model.TargetSpecificContentProvider;
import com.ti.ccstudio.multi.purpose.view.model.TargetSpecificLabelProvider;
import com.ti.ccstudio.multi.purpose.view.util.ControlPanelImages;
import com.ti.ccstudio.rhino.RhinoPlugin;
import com.ti.ccstudio.rhino.SafeRunnable;
import com.ti.debug.engine.IDspTask;
import com.ti.debug.engine.events.types.IStringEventListener;
import com.ti.debug.engine.framework.IDisposable;
import com.ti.debug.engine.scripting.DebugSession;
import com.ti.debug.properties.IBooleanProperty;
import com.ti.debug.properties.IButton;
import com.ti.debug.properties.IChoiceListProperty;
import com.ti.debug.properties.IDebugProperties;
import com.ti.debug.properties.IDebugPropertiesManager;
import com.ti.debug.properties.IGroup;
import com.ti.debug.properties.INode;
import com.ti.debug.properties.INumericProperty;
import com.ti.debug.properties.IProperties;
import com.ti.debug.properties.IProperty;
import com.ti.debug.properties.IStringListProperty;
import com.ti.debug.properties.IStringProperty;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.cdt.dsf.datamodel.DMContexts;
import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.debug.ui.DebugUITools;
import org.eclipse.debug.ui.contexts.DebugContextEvent;
import org.eclipse.debug.ui.contexts.IDebugContextListener;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.TreeSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.events.HelpEvent;
import org.eclipse.swt.events.HelpListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Cursor;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Layout;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.Sash;
import org.eclipse.swt.widgets.ScrollBar;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.IPartListener2;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchPartReference;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.contexts.IContextActivation;
import org.eclipse.ui.contexts.IContextService;
import org.eclipse.ui.dialogs.FilteredTree;
import org.eclipse.ui.dialogs.PatternFilter;
import org.eclipse.ui.handlers.IHandlerActivation;
import org.eclipse.ui.handlers.IHandlerService;
import org.eclipse.ui.part.ViewPart;
import org.mozilla.javascript.ScriptableObject;

/**
 * This class extends ViewPart and provides the means for
 * displaying the view part
 */
public class TargetSpecificView extends ViewPart implements IDebugContextListener, DebugPropertiesCompositeDelegate.IPropertyChangeListener {
    
    protected TreeViewer fTreeViewer;

    // Main Composite that holds the tree and right composite
    protected Composite fMainComposite;

    // Composite that is where we display things
    protected Composite fTreeCompositeDisplay = null;

    // Scrolled composite that holds the right composite
    protected ScrolledComposite fScrolledComposite;

    // Create sash for moving around
    protected Sash fSash;

    protected FilteredTree fFilteredTree;

    // We use this variable to keep track of the last selection so that we know
    // not to refresh

    private String fPreviousTreeNodeSelection = "";

    private VisibilityListener fVisibilityListener = new VisibilityListener();

    /**
     * Holds the CPU full path of the page last drawn, or null after an error.
     */
    private String fPreviousISASelection = null;

    //            
    // PART OF THE PROPERTY SUPPORT
    //            

    private boolean isVisible = true;

    private IDebugPropertiesManager fDebugPropertiesManager;

    private IDebugProperties fDebugProperties = null;

    private IMultiPurposeView fViewContribution = null;

    private DisableStatusChangeListener fDisableStatusChangeListener = null;

    private PropertyValueChangeListener fPropertyValueChangeListener = null;

    /**
     * Maps a property ID to the latest value reported since the current page was loaded.
     */
    private Map<String, Object> fChangeSet = new HashMap<String, Object>();

    private boolean fDSSInitializationError = false;

    /**
     * Mirrors the preference INFORM_USER_ABOUT_SAVING_SETTINGS and becomes false once the user
     * clicks the notice link.
     */
    private boolean fInformUserAboutSavingSettings = true;

    private boolean fIsLaunchConfigurationContribution = false;

    // Property composite
    private DebugPropertiesCompositeDelegate fDebugPropertiesComposite;

    // Information about where to find information about future saves
    private Link fInfoText;

    // Button to remember user settings
    private Button fRememberSettingsButton;

    /**
     * This and the context activation are non-null only while the Remember My Settings area
     * exists.
     */
    private IHandlerActivation fHandlerActivation;

    private IContextActivation fContextActivation;

    private IHandlerService fHandlerService;

    private IContextService fContextService;

    /*
     * (non-Javadoc)
     * 
     * @see
     * org.eclipse.ui.IWorkbenchPart#createPartControl(org.eclipse.swt.widgets
     * .Composite)
     */
    @Override
    public void createPartControl(Composite parent)
    {
        // Set the context id of our custom view to an external id so that we reference it.
        PlatformUI.getWorkbench().getHelpSystem().setHelp(parent, "com.ti.ccstudio.multi.purpose.view.control_panel_help");
        // We add a help listener so that when it is activated we can delegate the 
        // help to if it's present on the other widget as well
        parent.addHelpListener(new HelpListener()
        {
            public void helpRequested(HelpEvent e) {
                // Try to get the tree control to get and see if there is a help 
                // context ID specified on that
                if(fTreeViewer != null) {
                    ISelection selection = fTreeViewer.getSelection();
                    if(selection instanceof TreeSelection){
                        Object itemSelected = ((TreeSelection)selection).getFirstElement();
                        if(itemSelected instanceof MPViewTreeNode){
                            String selectedLabel = ((MPViewTreeNode)itemSelected).getLabel();
                            // For example, a node labelled "Memory Map" opens context
                            // "com.ti.ccstudio.multi.purpose.view.cp_memory_map_help".
                            String fullContextID = "com.ti.ccstudio.multi.purpose.view." + buildContextId(selectedLabel);
                            PlatformUI.getWorkbench().getHelpSystem().displayHelp(fullContextID);
                        }
                    }
                }
            }
        });
        fMainComposite = parent;

        // Set the layout for the main composite
        fMainComposite.setLayout(new FormLayout());

        // Add the sash
        fSash = new Sash(fMainComposite, SWT.VERTICAL);
        FormData sashFormData = new FormData();
        sashFormData.top = new FormAttachment(0, 0);
        sashFormData.bottom = new FormAttachment(100, 0);
        // The sash starts at 37% of the width, so the tree and the page area keep that split when
        // the view is resized.
        sashFormData.left = new FormAttachment(37, 0);
        fSash.setLayoutData(sashFormData);
        fSash.addSelectionListener(new SelectionAdapter()
        {            
            @Override
            public void widgetSelected(SelectionEvent event)
            {
                FormData formData = (FormData) fSash.getLayoutData();
                // After a drag, the sash is attached at a fixed pixel offset from the left edge.
                // From then on the tree keeps its width on resize instead of its share.
                formData.left = new FormAttachment(0, event.x);

                fSash.getParent().layout();
            }
        });

        fFilteredTree = new FilteredTree(parent, SWT.H_SCROLL | SWT.V_SCROLL, new PatternFilter(), true /* use new style */);
        fTreeViewer = fFilteredTree.getViewer();

        // Set the layout data
        GridLayout treeGridLayout = new GridLayout();
        treeGridLayout.marginHeight = 5;
        treeGridLayout.marginWidth = 5;

        fFilteredTree.setLayout(treeGridLayout);
        FormData treeFormData = new FormData();
        treeFormData.top = new FormAttachment(0, 0);
        treeFormData.bottom = new FormAttachment(100, 0);
        treeFormData.left = new FormAttachment(0, 0);
        // The tree's right edge and the page area's left edge both follow the sash, so moving the
        // sash resizes both.
        treeFormData.right = new FormAttachment(fSash, 0);
        fFilteredTree.setLayoutData(treeFormData);
        fFilteredTree.setBackground(Display.getDefault().getSystemColor(SWT.COLOR_LIST_BACKGROUND));

        fFilteredTree.setInitialText(TargetSpecificViewMessages.ControlPanel_FilterText_Label);

        // Set the scrolled composite
        fScrolledComposite = new ScrolledComposite(fMainComposite, SWT.H_SCROLL | SWT.V_SCROLL | SWT.BORDER);
        FormData compositeFormData = new FormData();
        compositeFormData.top = new FormAttachment(0, 0);
        compositeFormData.bottom = new FormAttachment(100, 0);
        compositeFormData.left = new FormAttachment(fSash, 0);
        compositeFormData.right = new FormAttachment(100, 0);
        fScrolledComposite.setLayoutData(compositeFormData);
        fScrolledComposite.setExpandHorizontal(true);
        fScrolledComposite.setExpandVertical(true);

        // Create the tree composite
        createTreeCompositeDisplay();

        // Set up the content provider for the tree
        fTreeViewer.setContentProvider(new TargetSpecificContentProvider());
        fTreeViewer.setLabelProvider(new TargetSpecificLabelProvider(fFilteredTree));

        // Add the input for the view
        initializeInput();
        // Nothing is selected at start, so no page is built until the user picks one.
        fTreeViewer.setSelection(null);
        fTreeViewer.getTree().deselectAll();

        // Add a listener
        getViewer().addSelectionChangedListener(new ISelectionChangedListener()
        {            
            public void selectionChanged(SelectionChangedEvent event)
            {
                ISelection selection = event.getSelection();
                if (selection instanceof IStructuredSelection)
                {
                    // Assumes every tree element is an MPViewTreeNode; any other type would throw
                    // a ClassCastException here.
                    MPViewTreeNode node = (MPViewTreeNode) ((IStructuredSelection) selection).getFirstElement();
                    if (node != null)
                    {
                        String label = node.getLabel();

                        // Reselecting the page already shown does nothing.
                        if (!label.equals(fPreviousTreeNodeSelection))
                        {
                            // We change the name of the part depending on which
                            // tab is selected
                            setPartName(label);

                            // F1 (the workbench's dynamic help) shows the help of the selected page
                            PlatformUI.getWorkbench().getHelpSystem().setHelp(fMainComposite, "com.ti.ccstudio.multi.purpose.view." + buildContextId(label));

                            // Create a selection variable that we can pass in
                            IStructuredSelection structuredSelection = null;

                            // Retrieve the selection for the active debug thread
                            ISelection debugViewSelection = getSite().getPage().getSelection("org.eclipse.debug.ui.DebugView");

                            // We have to pass it a valid IStructuredSelection if it's passed a structured selection
                            if (debugViewSelection instanceof IStructuredSelection
                                && ((IStructuredSelection) debugViewSelection).getFirstElement() != null)
                            {
                                // An empty or non-structured debug view selection leaves this
                                // null, and populateView then shows the target selection warning.
                                structuredSelection = (IStructuredSelection)debugViewSelection;
                            }


                            // Populate the view with the active user selection
                            populateView(label, structuredSelection);

                            // We need to keep track of the previous tree node selection
                            fPreviousTreeNodeSelection = label;
                        }
                    }
                }
            }

        });

        if (getViewer().getControl() != null)
        {
            getViewer().getControl().addFocusListener(new FocusAdapter()
            {
                
                /*
                 * (non-Javadoc)
                 * 
                 * @see
                 * org.eclipse.swt.events.FocusAdapter#focusGained(org.eclipse
                 * .swt.events.FocusEvent)
                 */
                @Override
                public void focusGained(FocusEvent e)
                {
                    // Focus given to the tree is passed on to the page area whenever it exists.
                    if (fTreeCompositeDisplay != null)
                    {
                        fTreeCompositeDisplay.setFocus();
                    }
                }
            });
        }

        // The part listener drives isVisible. populateView returns early while the view is hidden,
        // and becomesVisible catches up.
        getSite().getPage().addPartListener(fVisibilityListener);

        // PART OF THE PROPERTIES SUPPORT
        DebugUITools.getDebugContextManager().getContextService(getSite().getWorkbenchWindow()).addDebugContextListener(this);

        IPreferenceStore store = TargetSpecificPlugin.getDefault().getPreferenceStore();
        if (store != null)
        {
            // The default is set before reading, so the notice is shown until the user dismisses
            // it.
            store.setDefault("INFORM_USER_ABOUT_SAVING_SETTINGS", true);
        }

        fInformUserAboutSavingSettings = store.getBoolean("INFORM_USER_ABOUT_SAVING_SETTINGS");

        // Capture the handler service
        fHandlerService = getSite().getService(IHandlerService.class);

        // Capture the context service of the view, so that its key binding holds only while the view is active
        fContextService = getSite().getService(IContextService.class);
    }

    /**
     * Adds the Remember My Settings button under the page area, with the notice link below it
     * while the notice is enabled. It also activates the save command handler and the view's key
     * binding context. From the top the order is: scrolled composite, a 5 pixel gap, the button, a
     * 5 pixel gap, the link, then 5 pixels to the bottom. disposeRememberMySettingsArea undoes all
     * of it.
     */
    private void createRememberMySettingsArea()
    {
        // Get the layout data
        FormData scrolledCompositeFormData = (FormData) fScrolledComposite.getLayoutData();

        // Add the button
        fRememberSettingsButton = new Button(fMainComposite, SWT.PUSH);

        // Set the text of the button
        fRememberSettingsButton.setText(TargetSpecificViewMessages.RememberMySettingsButton_Label);
        fRememberSettingsButton.setToolTipText(TargetSpecificViewMessages.RememberMySettingsButton_Tooltip);

        fRememberSettingsButton.addSelectionListener(new SelectionListener()
        {

            /*
             * (non-Javadoc)
             * 
             * @see
             * org.eclipse.swt.events.SelectionListener#widgetDefaultSelected(
             * org.eclipse.swt.events.SelectionEvent)
             */
            public void widgetDefaultSelected(SelectionEvent e)
            {

            }

            /*
             * (non-Javadoc)
             * 
             * @see
             * org.eclipse.swt.events.SelectionListener#widgetSelected(org.eclipse
             * .swt.events.SelectionEvent)
             */
            public void widgetSelected(SelectionEvent e)
            {
                handleRememberMySettings();
            }
        });

        fInfoText = null;

        if (fInformUserAboutSavingSettings)
        {
            // Add the message for notifying the user about the preferences
            fInfoText = new Link(fMainComposite, SWT.NO_FOCUS | SWT.WRAP);
            fInfoText.setText(TargetSpecificViewMessages.RememberMySettingsButton_Info);
        }

        // Add in the form data for the push button
        scrolledCompositeFormData.bottom = new FormAttachment(fRememberSettingsButton, -5);
        FormData buttonFormData = new FormData();
        // The button lines up 10 pixels in from the page area's left edge.
        buttonFormData.left = new FormAttachment(fScrolledComposite, 10, SWT.LEFT);

        if (fInfoText != null)
        {
            buttonFormData.bottom = new FormAttachment(fInfoText, -5);

            // Set the form layout data for the text composite
            FormData compositeFormData = new FormData();
            compositeFormData.left = new FormAttachment(fScrolledComposite, 10, SWT.LEFT);
            compositeFormData.right = new FormAttachment(fScrolledComposite, -10, SWT.RIGHT);
            compositeFormData.bottom = new FormAttachment(100, -5);
            fInfoText.setLayoutData(compositeFormData);

            // Add a listener so when the user selects it, they don't see it anymore
            fInfoText.addSelectionListener(new SelectionListener()
            {
                /*
                 * (non-Javadoc)
                 * 
                 * @see
                 * org.eclipse.swt.events.SelectionListener#widgetDefaultSelected(
                 * org.eclipse.swt.events.SelectionEvent)
                 */
                public void widgetDefaultSelected(SelectionEvent e)
                {

                }

                /*
                 * (non-Javadoc)
                 * 
                 * @see
                 * org.eclipse.swt.events.SelectionListener#widgetSelected(org.eclipse
                 * .swt.events.SelectionEvent)
                 */
                public void widgetSelected(SelectionEvent e)
                {
                    // Clicking the link turns the notice off for good through the preference
                    // store. It then removes the link and moves the button down to the bottom
                    // edge.
                    fInformUserAboutSavingSettings = false;
                    IPreferenceStore store = TargetSpecificPlugin.getDefault().getPreferenceStore();
                    store.setValue("INFORM_USER_ABOUT_SAVING_SETTINGS", false);

                    // Dispose of the link
                    fInfoText.dispose();
                    fInfoText = null;

                    // Make the remember my settings button attach to the bottom
                    FormData formData = (FormData) fRememberSettingsButton.getLayoutData();
                    formData.bottom = new FormAttachment(100, -5);

                    // Layout the composite
                    fMainComposite.layout(true, true);
                }
            });
        } else
        {
            buttonFormData.bottom = new FormAttachment(100, -5);
        }

        fRememberSettingsButton.setLayoutData(buttonFormData);

        // Add the command handler
        AbstractHandler rememberMySettingsCommandHandler = new AbstractHandler()
        {
            public Object execute(ExecutionEvent event) throws ExecutionException
            {
                handleRememberMySettings();
                return null;
            }
        };

        // Activate the command handler
        if (fHandlerService != null)
        {
            // The handler and context activations are kept so disposeRememberMySettingsArea can
            // release exactly these.
            fHandlerActivation = fHandlerService.activateHandler("com.ti.ccstudio.multi.purpose.view.ui.TargetSpecificView.rememberSettings", rememberMySettingsCommandHandler);
        }

        // Activate the custom context
        if (fContextService != null)
        {
            fContextActivation = fContextService.activateContext("com.ti.ccstudio.multi.purpose.view.ui.TargetSpecificView");
        }
    }

    /**
     * Writes every property value changed on the current page into the launch configuration of the
     * selected debug thread, under the task's full path and the CPU's ISA. Returns without saving
     * when no thread or task is selected, or when the thread has no application context. An empty
     * change set still calls setDebuggerProperty with empty arrays and saves.
     */
    private void handleRememberMySettings()
    {
        // Get the selected debug target
        ThreadDMContext threadContext = DebugUIUtils.getActiveDebugThreadDMContext();
        if (threadContext == null)
        {
            return;
        }

        // Ensure the target still exists
        IDspTask dspTask = threadContext.getTask();
        if (dspTask == null)
        {
            return;
        }

        // Access the launch for the selected debug target
        ApplicationDMContext appDmc = DMContexts.getAncestorOfType(threadContext, ApplicationDMContext.class);

        if (appDmc != null)
        {
            // Get the selected ISA (or CPU)
            CPUWrapper cpuWrapper = threadContext.getCPUWrapper();
            ILaunchConfiguration launchCfg = appDmc.getLaunch().getLaunchConfiguration();

            try
            {
                // Get a working copy of the launch configuration
                ILaunchConfigurationWorkingCopy workingCopy = launchCfg.getWorkingCopy();
                CCSLaunchConfigWorkingCopy wcLaunchCfg = new CCSLaunchConfigWorkingCopy(workingCopy);

                // Create two lists
                ArrayList<String> names = new ArrayList<String>();
                ArrayList<Object> values = new ArrayList<Object>();

                // Populate the lists
                for (Map.Entry<String, Object> curEntry : fChangeSet.entrySet())
                {
                    // Names and values are filled in the same pass, so index i of one list matches
                    // index i of the other.
                    names.add(curEntry.getKey());
                    values.add(curEntry.getValue());
                }

                // Save the settings to the launch configuration
                wcLaunchCfg.setDebuggerProperty(dspTask.getFullPathName(), cpuWrapper.getISA(), names
                    .toArray(new String[]
                {}), values.toArray());

                // Finish the working copy
                workingCopy.doSave();
            } catch (Exception exception)
            {
                // Any failure is logged and shown to the user; a failure before doSave leaves the
                // working copy unsaved.
                TargetSpecificPlugin.logAndDisplayError(TargetSpecificViewMessages.RememberMySettings_Error, exception);
            }
        }
    }

    /**
     * Can be called when no area exists, since each part is released only if present. Afterwards
     * the page area's bottom goes back to the view's edge.
     */
    private void disposeRememberMySettingsArea()
    {
        if (fInfoText != null)
        {
            fInfoText.dispose();
            fInfoText = null;
        }

        if (fRememberSettingsButton != null)
        {
            fRememberSettingsButton.dispose();
            fRememberSettingsButton = null;
        }

        // Remove the handler
        if (fHandlerService != null && fHandlerActivation != null)
        {
            fHandlerService.deactivateHandler(fHandlerActivation);
            fHandlerActivation = null;
        }

        // Deactivate the custom context
        if (fContextService != null && fContextActivation != null)
        {
            fContextService.deactivateContext(fContextActivation);
            fContextActivation = null;
        }

        // Make the scrolled composite expand the bottom again
        FormData formData = (FormData) fScrolledComposite.getLayoutData();
        formData.bottom = new FormAttachment(100, 0);

        fMainComposite.layout(true, true);
    }

    /**
     * Builds "cp_" + label + "_help", with the label lower-cased and spaces turned into
     * underscores; "Debug Options" gives "cp_debug_options_help". A null or blank label, or any
     * exception, gives the general "control_panel_help". Only spaces are replaced, and
     * lower-casing uses the default locale.
     */
    private String buildContextId(String label) {
        try{
            if(label == null || label.trim().equals(""))
                return "control_panel_help";
            final String CPHELP_STRING = "cp_";
            String contextID = CPHELP_STRING;
            label = label.toLowerCase();
            label = label.replaceAll(" ", "_");

            contextID += (label + "_help");
            return contextID;
        }
        catch(Exception e) {
            return "control_panel_help";
        }
    }

    
    private void createTreeCompositeDisplay()
    {
        // Get rid of the existing one
        if (fTreeCompositeDisplay != null && !fTreeCompositeDisplay.isDisposed())
        {

            // The debug property listeners and any view contribution are released before the
            // composite and its controls are disposed.
            internalDispose();

            // Get rid of it now (could be many things in it)
            fTreeCompositeDisplay.dispose();
        }

        // Create a new tree composite
        fTreeCompositeDisplay = new Composite(fScrolledComposite, SWT.NONE);
        fTreeCompositeDisplay.setLayout(new GridLayout());

        // Set the content inside the scrolled composite
        fScrolledComposite.setContent(fTreeCompositeDisplay);
        // This size is for the still empty composite; populateView recomputes it after adding the
        // page contents.
        fScrolledComposite.setMinSize(fTreeCompositeDisplay.computeSize(SWT.DEFAULT, SWT.DEFAULT));
        fMainComposite.layout();
    }

    public TreeViewer getViewer()
    {
        return fTreeViewer;
    }

    public Composite getControl()
    {
        return fMainComposite;
    }

    /*
     * (non-Javadoc)
     * 
     * @see org.eclipse.ui.IWorkbenchPart#setFocus()
     */
    public void setFocus()
    {
        // The filter box takes the focus: a tree that takes it selects its first page on GTK
        fFilteredTree.getFilterControl().setFocus();
    }

    /**
     * Sets the input for the view
     */
    public void initializeInput()
    {
        // Does nothing once the tree is disposed. Redraw is off while the input is set and is
        // turned back on in finally, even if setInput throws.
        Tree tree = getViewer().getTree();
        if (tree.isDisposed())
        {
            return;
        }

        Composite parent = tree.getParent();
        try
        {
            parent.setRedraw(false);
            getViewer().setInput(TargetSpecificContentProvider.ROOT_NODE);
        } finally
        {
            parent.setRedraw(true);
        }
    }


    /**
     * Rebuilds the page for the node currently selected in the tree; with no node selected,
     * nothing happens.
     */
    private void populateView(ISelection selection)
    {
        // Check to see that the view is in a valid state
        if (!isAvailable() || !isVisible())
        {
            return;
        }
        
        if(fTreeViewer.getSelection() instanceof TreeSelection){
            Object obj = ((TreeSelection)fTreeViewer.getSelection()).getFirstElement();

            // Check to see if the object is of the right type
            if (obj instanceof MPViewTreeNode)
            {
                MPViewTreeNode node = (MPViewTreeNode)obj;

                // Populate the view with view with the current Node Selected in the tree 
                populateView(node.getLabel(), selection);
            }
        }
    }
    

    
    /**
     * Builds the page for the given label and the active debug thread, or shows a message in its
     * place. Does nothing while the view is unavailable or hidden. A null selection, no active
     * thread or no ISA each lead to a message. Failures inside the properties setup are logged and
     * shown instead.
     */
    private void populateView(String label, ISelection debugViewSelection)
    {
        // Check to see that the view is in a valid state
        if (!isAvailable() || !isVisible())
        {
            return;
        }

        // If there is no current target connected or selected to the debug
        // view, we may not have any processor that is configured for the
        // debug file. Let the user know that.
        String errorMessage = null;
        if (debugViewSelection == null)
        {
            errorMessage = TargetSpecificViewMessages.ControlPanel_TargetSelectionWarning;
        } else
        {
            String isaName = null;
            String fullPathName = null;
            ThreadDMContext threadContext = DebugUIUtils.getActiveDebugThreadDMContext();
            CPUWrapper cpuWrapper = null;
            if (threadContext == null)
            {
                errorMessage = TargetSpecificViewMessages.ControlPanel_TargetSelectionWarning;
            } else
            {
                IDspTask dspTask = threadContext.getTask();
                cpuWrapper = threadContext.getCPUWrapper();
                if (cpuWrapper != null)
                {
                    fullPathName = cpuWrapper.getFullPath();
                    isaName = cpuWrapper.getISA();
                }
                if (isaName == null)
                {
                    errorMessage = TargetSpecificViewMessages.ControlPanel_NoTargetNameError;
                } else
                {
                    // If neither the CPU nor the tree node changed, there is
                    // no need to update the display
                    if (!(fullPathName.equals(fPreviousISASelection)) || !(label.equals(fPreviousTreeNodeSelection)))
                    {
                        // Every time we do this, we always create a new
                        // composite
                        createTreeCompositeDisplay();

                        // Create the composite that will hold the label and the
                        // help button
                        Composite labelComposite = new Composite(fTreeCompositeDisplay, SWT.NONE);
                        GridLayout labelCompositeLayout = new GridLayout(2, false);
                        labelComposite.setLayout(labelCompositeLayout);

                        // Allow the label composite to grab the excess space
                        labelComposite.setLayoutData(new GridData(SWT.FILL, 0, true, false));

                        // Add a label to the name to say what it is
                        Label titleLabel = new Label(labelComposite, SWT.NONE);
                        titleLabel.setText(label + " (" + isaName + ")");
                        titleLabel.setLayoutData(new GridData(0, 0, false, false));

                        // Increment the size for the font
                        Font labelFont = titleLabel.getFont();
                        // This is a new 10-point bold font based on the label's first font data.
                        // Fonts are operating system resources, so it is disposed together with
                        // the label.
                        final Font newFont = new Font(labelFont.getDevice(), labelFont.getFontData()[0].getName(), 10, SWT.BOLD);
                        titleLabel.setFont(newFont);
                        titleLabel.addDisposeListener(new DisposeListener()
                        {
                            public void widgetDisposed(DisposeEvent e)
                            {
                                newFont.dispose();
                            }
                        });

                        // Add a help button for each section
                        createHelpImageButton(labelComposite, label);

                        // Find the contribution
                        ContributorDetails contribution = TargetSpecificPlugin.getContributedItems().get(label);
                        if (contribution != null)
                        {
                            // Check the contribution data
                            if (contribution.isLoadedFromDebugProperties())
                            {
                                // Remove the area of the previous page before this page makes its own
                                disposeRememberMySettingsArea();

                                // Get the database details
                                ContributorDetails.DataBaseDetails dbDetails = contribution.getDataBaseDetails();
                                String dbName = dbDetails.getRawDatabaseName();
                                String nodeName = dbDetails.getNodeName();

                                try
                                {
                                    // A fresh manager is made for each page. The change set is
                                    // emptied so Remember My Settings only saves values changed
                                    // since this page was loaded.
                                    fDebugPropertiesManager = PropertiesEngineFactory.createInstance();
                                    fChangeSet.clear();

                                    // Prepend the target name
                                    if (dbName != null && dbName.length() > 0 && dbDetails.prependTargetName())
                                    {
                                        String partNum = dspTask.getPartnum();
                                        if (partNum != null && !partNum.trim().equals(""))
                                        {
                                            dbName = partNum + "_" + dbName;
                                        }
                                    }

                                    // Now try to get the debug properties
                                    if (dbName != null && dbName.length() > 0)
                                    {
                                        // With a database name, the properties come from that
                                        // database. With none, they are looked up from the device
                                        // attributes that the launch's target configuration file
                                        // gives for this CPU.
                                        fDebugProperties = fDebugPropertiesManager.getDebugPropertiesWithDB(dspTask.getFullPathName(), dspTask.getTargetType(), null,
                                            dbName, dspTask);
                                    } else
                                    {
                                        // No database name, look the properties up by the device attributes
                                        ApplicationDMContext appDmc = DMContexts.getAncestorOfType(threadContext, ApplicationDMContext.class);
                                        ILaunchConfigurationWorkingCopy workingCopy = appDmc.getLaunch().getLaunchConfiguration().getWorkingCopy();
                                        CCSLaunchConfigWorkingCopy wcLaunchCfg = new CCSLaunchConfigWorkingCopy(workingCopy);

                                        // Target configuration file
                                        String targetConfigFile = wcLaunchCfg.getTargetConfigFile();

                                        // Find the device properties
                                        Map<String, String> deviceProperties = TargetConfigurationManager.INSTANCE.getDeviceProperties(targetConfigFile, cpuWrapper.getCpu());

                                        // Create the object
                                        fDebugProperties = fDebugPropertiesManager.getDebugPropertiesWithAttribute(fullPathName, isaName, deviceProperties);
                                    }

                                    if (fDebugProperties != null)
                                    {
                                        // PART OF THE PROPERTIES SUPPORT
                                        // Make the active debug session available to the scripting scope

                                        // Reset error status
                                        fDSSInitializationError = false;

                                        // fullPathName is assigned more than once, so the
                                        // anonymous runnable needs this final copy to capture it.
                                        final String finalPathName = fullPathName;

                                        // The active DebugSession is put into the shared Rhino
                                        // scope as "DPActiveDebugSession" so button scripts run by
                                        // onPropertyChanged can reach it. Any failure sets
                                        // fDSSInitializationError, after which button presses show
                                        // an error dialog instead of running their script.
                                        RhinoPlugin.execute(new SafeRunnable()
                                        {
                                            protected void safeRun() throws Exception
                                            {
                                                try
                                                {
                                                    DebugSession debugSession = (DebugSession) DebugEngineFactory.getInstance().createApplication().getComponent(finalPathName,
                                                        DebugSession.class.toString());
                                                    if (debugSession != null)
                                                    {
                                                        ScriptableObject.putProperty(RhinoPlugin.getScriptableScope(), "DPActiveDebugSession", debugSession);
                                                    }
                                                } catch (Exception e)
                                                {
                                                    fDSSInitializationError = true;

                                                    String augmentedMessage = "";
                                                    if (RhinoPlugin.getScriptableScope() == null)
                                                    {
                                                        augmentedMessage = "'RhinoPlugin.getScriptableScope()' is null";
                                                    }

                                                    TargetSpecificPlugin.logError("Problem setting up DSS for Control Panel View. " + augmentedMessage, e);
                                                }
                                            }
                                        });

                                        // Add listeners to track actions
                                        fDisableStatusChangeListener = new DisableStatusChangeListener();

                                        // The listeners are kept in fields so internalDispose can
                                        // remove them from the same IDebugProperties when the page
                                        // is replaced.
                                        fDebugProperties.onDisableStatusChanged().addIStringEventListener(fDisableStatusChangeListener);

                                        fPropertyValueChangeListener = new PropertyValueChangeListener();

                                        fDebugProperties.onPropertyValueChanged().addIStringEventListener(fPropertyValueChangeListener);

                                        // Set the bit saying if the contribution is part of the launch configuration
                                        fIsLaunchConfigurationContribution = contribution.isLaunchConfigurationContribution();

                                        // Get the node hierarchy off the root
                                        IProperty property = fDebugProperties.getProperty(nodeName);

                                        // Assume initially it will display all of the debug options
                                        boolean showRememberSettingsButton = true;

                                        // A group is shown as it stands, while a node is shown
                                        // through its children. A node with no children gets a
                                        // message and no Remember My Settings button.
                                        if (property instanceof IGroup)
                                        {
                                            // Get rid of the old display area
                                            if (fDebugPropertiesComposite != null)
                                            {
                                                // The old delegate is unhooked before it is
                                                // replaced, so this view no longer hears changes
                                                // from controls of a discarded page.
                                                fDebugPropertiesComposite.removePropertyChangeListener(this);
                                            }

                                            // Initialize this composite
                                            fDebugPropertiesComposite = new DebugPropertiesCompositeDelegate(fTreeCompositeDisplay, fDebugProperties, property);
                                            fDebugPropertiesComposite.addPropertyChangeListener(this);
                                        } else if (property instanceof INode)
                                        {
                                            IProperties properties = ((INode) property).getChildren();
                                            if (properties.getCount() == 0)
                                            {
                                                showRememberSettingsButton = false;

                                                Label errorLabel = new Label(fTreeCompositeDisplay, SWT.WRAP);
                                                errorLabel.setText(TargetSpecificViewMessages.ControlPanel_NoDebugOptionError);
                                            } else
                                            {
                                                // Get rid of the old one
                                                if (fDebugPropertiesComposite != null)
                                                {
                                                    fDebugPropertiesComposite.removePropertyChangeListener(this);
                                                }

                                                // Create a new composite
                                                fDebugPropertiesComposite = new DebugPropertiesCompositeDelegate(fTreeCompositeDisplay, fDebugProperties, ((INode) property)
                                                    .getChildren());
                                                fDebugPropertiesComposite.addPropertyChangeListener(this);
                                            }
                                        }

                                        // Show the user this must be remembered if they want to
                                        if (property != null)
                                        {
                                            // Only show the remember settings button if there is a valid property to remember
                                            if (showRememberSettingsButton && contribution.isLaunchConfigurationContribution())
                                            {
                                                createRememberMySettingsArea();

                                                // Layout the main composite
                                                fMainComposite.layout(true, true);
                                            }
                                        } else
                                        {
                                            // Notify user
                                            errorMessage = MessageFormat.format(TargetSpecificViewMessages.ControlPanel_Error3, new String[]
                                            {
                                                nodeName
                                            });
                                        }

                                    } else
                                    {
                                        errorMessage = TargetSpecificViewMessages.ControlPanel_Error4;
                                    }
                                } catch (Exception exception)
                                {
                                    TargetSpecificPlugin.logAndDisplayError(TargetSpecificViewMessages.ControlPanel_Error5, exception);
                                }
                            } else
                            {
                                // We are not loading data from DebugProperties, so
                                // make sure there is no sort of display area left
                                // over
                                disposeRememberMySettingsArea();

                                // The current contribution is not from debug properties, so set
                                fIsLaunchConfigurationContribution = false;

                                // We have a contribution for the view, we want to call into
                                // the contribution class and see if it wants to
                                // populate the view
                                fViewContribution = contribution.getViewContribution();

                                // This kind of contribution fills the composite itself. It is
                                // disposed through internalDispose when the composite is next
                                // rebuilt.
                                fViewContribution.populateView(fTreeCompositeDisplay, dspTask, fTreeViewer);
                            }
                        }

                        // We need to keep track of the previous tree node selection
                        fPreviousTreeNodeSelection = label;
                        // Keep track of the ISA
                        fPreviousISASelection = fullPathName;

                    }
                }
            }
        }

        if (errorMessage != null)
        {
            // Every error rebuilds the display area and drops any Remember My Settings area,
            // leaving only the help button and the message.
            disposeRememberMySettingsArea();

            createTreeCompositeDisplay();
            // Clearing the stored path makes the next valid target rebuild the page, even for the
            // same CPU and label.
            fPreviousISASelection = null;
            createHelpImageButton(fTreeCompositeDisplay, label);
            Label errorLabel = new Label(fTreeCompositeDisplay, SWT.WRAP);
            errorLabel.setText(errorMessage);
            errorLabel.setLayoutData(new GridData(SWT.CENTER, SWT.CENTER, true, true));
            Font errorLabelFont = errorLabel.getFont();
            // Create a plain font of the same size
            final Font newFont = new Font(errorLabelFont.getDevice(), errorLabelFont.getFontData()[0].getName(), errorLabelFont.getFontData()[0].getHeight(), SWT.NORMAL);
            errorLabel.setFont(newFont);
            errorLabel.addDisposeListener(new DisposeListener()
            {
                public void widgetDisposed(DisposeEvent e)
                {
                    newFont.dispose();
                }
            });
        }

        // Take care of the scroll pane
        fScrolledComposite.setMinSize(fTreeCompositeDisplay.computeSize(SWT.DEFAULT, SWT.DEFAULT));
        ScrollBar verticalBar = fScrolledComposite.getVerticalBar();
        if (verticalBar != null)
        {
            int maximum = verticalBar.getMaximum();
            // Scroll steps scale with the content: a maximum of 2000 gives a line step of 20 and a
            // page step of 200. SWT ignores an increment below one, so a maximum under 100 keeps
            // the previous line step, and one under 10 keeps both steps.
            verticalBar.setIncrement(maximum / 100);
            verticalBar.setPageIncrement(maximum / 10);
        }
        fTreeCompositeDisplay.layout();

    }

    /**
     * Create the help button we use for having dynamic help
     * 
     * @param parent parent composite
     * @param label label of the section the help is for
     * @return the help button
     */
    private ToolBar createHelpImageButton(Composite parent, String label)
    {
        // NO_FOCUS lets a click on the help button leave focus on the control the user was in, so
        // helpPressed starts its search from there.
        ToolBar toolBar = new ToolBar(parent, SWT.FLAT | SWT.NO_FOCUS);
        toolBar.setLayoutData(new GridData(0, 0, false, false));

        // Set the cursor for the toolbar
        final Cursor cursor = new Cursor(parent.getDisplay(), SWT.CURSOR_HAND);
        toolBar.setCursor(cursor);
        toolBar.addDisposeListener(new DisposeListener()
        {
            public void widgetDisposed(DisposeEvent e)
            {
                cursor.dispose();
            }
        });

        ToolItem item = new ToolItem(toolBar, SWT.NONE);
        item.setImage(ControlPanelImages.getImage("HELP_IMAGE"));
        // We only set it when it's specified
        if (label != null && !label.trim().equals(""))
        {
            item.setToolTipText(MessageFormat.format(TargetSpecificViewMessages.ControlPanel_TooltipHelpOn, new String[]
            {
                label
            }));
        } else
        {
            item.setToolTipText(TargetSpecificViewMessages.ControlPanel_TooltipHelp);
        }
        
        item.addSelectionListener(new SelectionAdapter()
        {
            public void widgetSelected(SelectionEvent e) {
                helpPressed();
            }
        });

        return toolBar;
    }

    /**
     * Walks up from the focused control to the first one with a Help listener and fires it. The
     * listener on the view's parent catches any focused control inside the view. If no control has
     * focus, nothing happens.
     */
    private void helpPressed()
    {
        // This will activate whatever control with focus to see if the context help Id was set, otherwise, it 
        // will fall back to a more general id for the view. 
        Control control = Display.getCurrent().getFocusControl();
        while( control != null )
        {
            if( control.isListening( SWT.Help ) )
            {
                control.notifyListeners( SWT.Help, new Event() );
                break;
            }

            control = control.getParent();
        }
    }


    /**
     * Set the filter for the view
     * 
     * @param filter the string to filter the view
     */
    public void setFilter(String filter)
    {
        // Select the matching top-level item directly in the tree
        TreeViewer treeViewer = fFilteredTree.getViewer();
        Tree tree = treeViewer.getTree();
        int treeCount = tree.getItemCount();

        for (int i = 0; i < treeCount; i++)
        {
            TreeItem item = tree.getItem(i);
            if (filter.equals(item.getText()))
            {
                tree.setSelection(item);
                // Tree.setSelection sends no selection event, so the viewer selection is set again
                // to fire selectionChanged and populate the page. Only top-level items are checked
                // and the match is exact and case-sensitive. When several items match, the last
                // one stays selected; with no match nothing changes.
                treeViewer.setSelection(treeViewer.getSelection());
            }
        }
    }

    /**
     * @return Whether the this view is available.
     */
    public boolean isAvailable()
    {
        // If the view is not created or is disposed, exit
        return getViewer() != null && getViewer().getControl() != null && !getViewer().getControl().isDisposed();
    }

    /**
     * 
     * Listener used for us to keep track of the status of our view, non-API
     * 
     */
    private class VisibilityListener implements IPartListener2
    {
        /*
         * (non-Javadoc)
         * 
         * @see
         * org.eclipse.ui.IPartListener2#partVisible(org.eclipse.ui.IWorkbenchPartReference
         * )
         */
        public void partVisible(IWorkbenchPartReference partRef)
        {
            // Repeated visible events are ignored. getPart(false) checks the part without
            // restoring it.
            if (isVisible)
            {
                return;
            }

            // Get the specific part
            IWorkbenchPart part = partRef.getPart(false);
            if (part == TargetSpecificView.this)
            {
                isVisible = true;
                becomesVisible();
            }
        }

        /*
         * (non-Javadoc)
         * 
         * @see
         * org.eclipse.ui.IPartListener2#partHidden(org.eclipse.ui.IWorkbenchPartReference
         * )
         */
        public void partHidden(IWorkbenchPartReference partRef)
        {
            // Hidden events that arrive while the view is already hidden are ignored.
            if (!isVisible)
            {
                return;
            }

            IWorkbenchPart part = partRef.getPart(false);
            if (part == TargetSpecificView.this)
            {
                isVisible = false;
                becomesHidden();
            }
        }

        /*
         * (non-Javadoc)
         * 
         * @see
         * org.eclipse.ui.IPartListener2#partInputChanged(org.eclipse.ui.IWorkbenchPartReference
         * )
         */
        public void partInputChanged(IWorkbenchPartReference partRef)
        {

        }

        /*
         * (non-Javadoc)
         * 
         * @see
         * org.eclipse.ui.IPartListener2#partClosed(org.eclipse.ui.IWorkbenchPartReference
         * )
         */
        public void partClosed(IWorkbenchPartReference partRef)
        {

        }

        /*
         * (non-Javadoc)
         * 
         * @see
         * org.eclipse.ui.IPartListener2#partBroughtToTop(org.eclipse.ui.IWorkbenchPartReference
         * )
         */
        public void partBroughtToTop(IWorkbenchPartReference partRef)
        {

        }

        /*
         * (non-Javadoc)
         * 
         * @see
         * org.eclipse.ui.IPartListener2#partActivated(org.eclipse.ui.IWorkbenchPartReference
         * )
         */
        public void partActivated(IWorkbenchPartReference partRef)
        {

        }

        public void partDeactivated(IWorkbenchPartReference partRef)
        {

        }

        public void partOpened(IWorkbenchPartReference partRef)
        {

        }

    }

    /**
     * Updates are dropped while the view is hidden, so the page is rebuilt from the current debug
     * view selection when it shows again.
     */
    public void becomesVisible()
    {
        ISelection selection = getSite().getPage().getSelection("org.eclipse.debug.ui.DebugView");
        fPreviousTreeNodeSelection = ""; // force a reload
        
        populateView(selection);
    }

    public void becomesHidden()
    {

    }

    
    //            
    // This listeners comes to action when a user selects a connected debug context
    //            
    public void debugContextChanged(DebugContextEvent event)
    {
        // Check to see that the view is in a valid state
        if (!isAvailable() || !isVisible())
        {
            return;
        }

        ISelection selection = event.getContext();
        // A selection whose first element is null is treated like no selection and shows the
        // target selection warning.
        if (selection instanceof IStructuredSelection && ((IStructuredSelection) selection).getFirstElement() != null)
        {
            populateView(selection);
        } else
        {
            populateView(null);
        }

    }

    @Override
    public void dispose()
    {
        // Listeners on the current debug properties and any view contribution are released before
        // the view unhooks itself.
        internalDispose();

        DebugUITools.getDebugContextManager().getContextService(getSite().getWorkbenchWindow()).removeDebugContextListener(this);
        
        if (fDebugPropertiesComposite != null)
        {
            fDebugPropertiesComposite.removePropertyChangeListener(this);
        }

        // The part listener is only removed while both site and page are present.
        if(getSite() != null && getSite().getPage() != null){
        getSite().getPage().removePartListener(fVisibilityListener);
        }

        super.dispose();
    }

    /**
     * Releases what the current page holds; it is called before each rebuild and on dispose. A
     * DisposedObjectAccessException from objects already gone is swallowed.
     */
    private void internalDispose()
    {
        try
        {
            // Unhook from the debug properties
            if (fDebugProperties != null)
            {
                fDebugProperties.onDisableStatusChanged().removeIStringEventListener(fDisableStatusChangeListener);
                fDebugProperties.onPropertyValueChanged().removeIStringEventListener(fPropertyValueChangeListener);
                fDebugProperties = null;
            }
            // The manager is only dropped; nothing is closed on it.
            if (fDebugPropertiesManager != null)
            {
                fDebugPropertiesManager = null;
            }
            if (fViewContribution != null)
            {
                fViewContribution.dispose();
                fViewContribution = null;
            }
        } catch (IDisposable.DisposedObjectAccessException exception)
        {
            // Ok to catch this exception
        }
    }


    /**
     * @return the isVisible
     */
    public boolean isVisible()
    {
        return isVisible;
    }

    /**
     * Reloads the tree content, then reselects the page with the previous label. Falls back to the
     * first item when that label is gone or no page was shown. Does nothing when the viewer uses
     * another content provider or the tree is empty.
     */
    public void reinitializeContentProvider()
    {
        // Check to make sure the current content provider is the target-specific content provider
        if(fTreeViewer != null && fTreeViewer.getContentProvider() instanceof TargetSpecificContentProvider) {
            TargetSpecificContentProvider contentProvider = 
                (TargetSpecificContentProvider)fTreeViewer.getContentProvider();
            
            contentProvider.initializeContent();
            fTreeViewer.refresh();

            Tree tree = fTreeViewer.getTree();
            int itemCount = tree.getItemCount();
            if(tree != null && itemCount > 0) {
                boolean found = false;
                if(fPreviousTreeNodeSelection != null && !fPreviousTreeNodeSelection.trim().equals("")) {
                    for(int i = 0; i < itemCount; i++) {
                        Object data = tree.getItem(i).getData();
                        if(data instanceof MPViewTreeNode) {
                            if(fPreviousTreeNodeSelection.equals(((MPViewTreeNode)data).getLabel())) {
                                // Set the selection accordingly, we found the same selection
                                found = true;
                                tree.setSelection(tree.getItem(i));
                                break;
                            }
                        }
                    }
                } 
                
                // If the previous selection was not found
                if(!found) {
                    // We need to select something 
                    tree.setSelection(tree.getItem(0));
                }
                // Now select what we select
                fTreeViewer.setSelection(fTreeViewer.getSelection());
            }
        }
    }

    //            
    // PART OF THE PROPERTIES SUPPORT BELOW THIS POINT
    //            

    /**
     * Retrieve the IProperty object associated with the given SWT control.
     */
    private IProperty getProperty(Control widget)
    {
        // Controls carry their property ID as data; a control without a String ID gives null.
        Object propertyID = widget.getData();
        if (propertyID instanceof String)
        {
            return fDebugProperties.getProperty((String) propertyID);
        }

        return null;
    }


    private void createLabelAndTextComposite(Composite parent, IProperty property)
    {
        /* Conceptually, this creates a composite with two controls in a row: a label and a text edit field.
         * The label and text are not added to the parent composite directly; a new composite is added to the
         * parent first and the label and text go into it -- otherwise, the text edit field does not line 
         * up with text edit fields in other properties. 
         */
        
        Composite labelAndTextComposite = getMultiColumnComposite(property, false);
        if (labelAndTextComposite == null){
            labelAndTextComposite = new Composite(parent, SWT.NULL);
        }

        // Create a gridlayout for the new composite to hold the label and the text
        GridLayout gl = new GridLayout();
        gl.numColumns = 2;

        // Set the layout data
        GridData compositeGridData = new GridData();
        compositeGridData.grabExcessHorizontalSpace = true;
        compositeGridData.horizontalAlignment = SWT.FILL;
        labelAndTextComposite.setLayoutData(compositeGridData);

        labelAndTextComposite.setLayout(gl);

        // Now we create a label to go into labelAndTextComposite
        Label label = new Label(labelAndTextComposite, SWT.LEFT);

        // Set it to the string property name
        label.setText(property.getName());

        // Determine the string containing the property value
        String currentValue = "";

        if (property instanceof IStringProperty)
        {
            currentValue = ((IStringProperty) property).getCurValue();
        } else if (property instanceof INumericProperty)
        {
            INumericProperty numericProperty = (INumericProperty) property;

            // Set the current value of the numeric property
            currentValue = String.valueOf(numericProperty.getCurValue());

            // If the numeric property is ranged, modify the string
            if (numericProperty.getHasRange())
            {
                label.setText(label.getText() + " (" + numericProperty.getLowerRange() + "-" + numericProperty.getUpperRange() + ")");
            }
        }

        // Now add in the text box
        int readOnly = SWT.NULL;
        if (property.getReadOnly())
        {
            readOnly = SWT.READ_ONLY;
        }

        // Add the text box
        final Text text = new Text(labelAndTextComposite, SWT.SINGLE | SWT.BORDER | readOnly);

        // The focus listener handles the direct setting of that value
        // Rather than rely on a callback from the target to say the value
        // has been modified, we just assume it's set when the user sets it
        text.addFocusListener(new FocusListener()
        {
            public void focusGained(FocusEvent e)
            {

            }

            public void focusLost(FocusEvent e)
            {
                IProperty property = getProperty(text);
                String textValue = text.getText();

                // We support a numeric property in addition to the base string
                // property
                if (property instanceof INumericProperty)
                {
                    INumericProperty numericProperty = (INumericProperty) property;

                    try
                    {
                        int value = Integer.parseInt(textValue);

                        // Make sure the value is within range

                        if (!numericProperty.getHasRange() || (value >= numericProperty.getLowerRange() && value <= numericProperty.getUpperRange()))
                        {
                            numericProperty.setCurValue(value);
                        } else
                        {
                            TargetSpecificPlugin.generateErrorDialog(MessageFormat.format(TargetSpecificViewMessages.ControlPanel_Error7, new String[]
                            {
                                String.valueOf(numericProperty.getLowerRange()), String.valueOf(numericProperty.getUpperRange())
                            }));
                            text.setFocus();
                        }

                    } catch (NumberFormatException exception)
                    {
                        TargetSpecificPlugin.generateErrorDialog(MessageFormat.format(TargetSpecificViewMessages.ControlPanel_Error8, new String[]
                        {
                            property.getName()
                        }));
                        // Set the focus back
                        text.setFocus();
                    }

                } else if (property instanceof IStringProperty)
                {
                    IStringProperty stringProperty = (IStringProperty) property;

                    // Try to set the value
                    stringProperty.setCurValue(textValue);
                }

            }

        });

        text.setText(currentValue);

        text.setEnabled(!property.getDisableStatus());
        GridData gd = new GridData();
        gd.grabExcessHorizontalSpace = true;
        gd.horizontalAlignment = SWT.FILL;
        text.setLayoutData(gd);
        text.setData(property.getIden());

        
        
    }
    
    /**
     * Return composite that is to be used for radio buttons or text/label pairs
     * @param property property for looking for parent
     * @param buttonComposite if the composite should be for an item with be buttons in a row
     * @return multi-columned composite that may or may not be available
     */
    private Composite getMultiColumnComposite(IProperty property, boolean buttonComposite)
    {
        IProperty parent = property.getParent();
        Composite result = null;

        if (parent != null)
        {
            // See if the parent has a composite
            Control widget = findSWTControlOfProperty(fTreeCompositeDisplay, parent.getIden());

            if (widget instanceof Group)
            {
                // Look at all of the children of the group and see
                for (Control child : ((Group) widget).getChildren())
                {
                    if (child instanceof Composite)
                    {
                        Composite compositeChild = (Composite) child;
                        
                        Layout layout = compositeChild.getLayout();
                        
                        // look for the button composite, just assume this will be unique
                        if (buttonComposite)
                        {
                            if (layout instanceof RowLayout)
                            {
                                result = compositeChild;
                                break;
                            }
                        }
                        else
                        {
                            // See if the layout is gridlayout, and it has more than 1 column
                            if (layout instanceof GridLayout)
                            {
                                GridLayout gridLayout = (GridLayout) layout;
                                if (gridLayout.numColumns > 1)
                                {
                                    result = compositeChild;
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        }

        return result;
    }

    /**
     * Method called to find the SWT Control of a property ID (if exists).
     */
    private Control findSWTControlOfProperty(Composite composite, String propertyID)
    {
        for (Control widget : composite.getChildren())
        {
            // Return the control with a valid data property and matches the given
            // property ID.
            if (widget.getData() instanceof String && ((String) widget.getData()).equals(propertyID))
            {
                return widget;
            }

            // Recursive call if the control is a composite, and when done, check
            // if it is not null
            if (widget instanceof Composite)
            {
                Control compositeChild = findSWTControlOfProperty((Composite) widget, propertyID);

                // OK if the child is not null, need to check for end condition
                if (compositeChild != null)
                {
                    return compositeChild;
                }
            }
        }

        return null;
    }

    /**
     * This private class is used to register the DisableStatusChangeListener - when a property's disable status has changed, this updates the SWT control's disable status 
     *
     */
    private class DisableStatusChangeListener implements IStringEventListener
    {

        /**
         * Engine events may arrive off the UI thread, so the control is looked up and changed
         * later on the display thread.
         */
        public void onEvent(final String propertyID)
        {

            PlatformUI.getWorkbench().getDisplay().asyncExec(
                new Runnable()
                {
                    public void run()
                    {
                        Control widget = DebugPropertiesCompositeDelegate.findSWTControlOfProperty(fTreeCompositeDisplay, propertyID);

                        if (widget != null)
                        {
                            // The event carries only the property ID, so the new state is taken as
                            // the reverse of what the control shows now. The property's disable
                            // status is not read back here.
                            boolean enabled = !widget.getEnabled();
                            widget.setEnabled(enabled);
                            // Get all of the dependencies for the control
                            Control[] dependentControls = DebugPropertiesCompositeDelegate.getDependentControls(widget);
                            if (dependentControls != null)
                            {
                                boolean readOnly = getProperty(widget).getReadOnly();

                                // Now disable all of them, only enabled if they
                                // are enabled and the property is not read only
                                for (Control control : dependentControls)
                                {
                                    // A dependent control is enabled only when the main control
                                    // has just been enabled and its property is writable. For
                                    // example, an enabled but read-only property leaves every
                                    // dependent disabled.
                                    control.setEnabled(!readOnly && enabled);
                                }
                            }
                        }
                    }
                });
        }
    }

    /**
     * This private class is used to register the PropertyValueChangeListener
     * callback
     * 
     */
    private class PropertyValueChangeListener implements IStringEventListener
    {
        /*
         * (non-Javadoc)
         * 
         * @see com.ti.debug.engine.events.types.IStringEventListener#onEvent(java.lang.String)
         */
        public void onEvent(final String propertyID)
        {
            // Retrieve the SWT control and update its UI.
            IProperty property = fDebugProperties.getProperty(propertyID);
            // Records the new value in the change set on the calling thread, then updates the
            // control on the UI thread. Only boolean, string and numeric values are recorded;
            // other types are neither shown nor saved.
            final Object propertyValue;

            // Determine the property value based on its type
            if (property instanceof IBooleanProperty)
            {
                propertyValue = Boolean.valueOf(((IBooleanProperty) property).getCurValue());
            } else if (property instanceof IStringProperty)
            {
                propertyValue = new String(((IStringProperty) property).getCurValue());
            } else if (property instanceof INumericProperty)
            {
                propertyValue = Integer.valueOf(((INumericProperty) property).getCurValue());
            } else
            // Property type not identified.
            {
                propertyValue = null;
            }

            if (propertyValue != null)
            {
                // This map is what Remember My Settings writes. A later value for the same ID
                // replaces the earlier one.
                fChangeSet.put(propertyID, propertyValue);

                PlatformUI.getWorkbench().getDisplay().asyncExec(
                    new Runnable()
                    {
                        public void run()
                        {
                            Control widget = DebugPropertiesCompositeDelegate.findSWTControlOfProperty(fTreeCompositeDisplay, propertyID);

                            if (widget instanceof Text)
                            {
                                if (propertyValue instanceof String)
                                {
                                    ((Text) widget).setText((String) propertyValue);
                                } else if (propertyValue instanceof Integer)
                                {
                                    ((Text) widget).setText(propertyValue.toString());
                                }
                            } else if (widget instanceof Button && propertyValue instanceof Boolean)
                            {
                                ((Button) widget).setSelection(((Boolean) propertyValue).booleanValue());
                            }

                            else if (widget instanceof Combo)
                            {
                                ((Combo) widget).setText((String) propertyValue);
                            } else if (widget instanceof Group)
                            {
                                // RADIO group
                                for (Control childWidget : ((Group) widget).getChildren())
                                {
                                    if (childWidget instanceof Button)
                                    {
                                        Button radioButton = (Button) childWidget;
                                        // In a radio group, the button whose text equals the new
                                        // value is selected and all others are cleared.
                                        radioButton.setSelection(radioButton.getText().equals(propertyValue));
                                    }
                                }
                            }
                        }
                    });
            }
        }
    }

    //            
    // This is called when a debug property has changed
    //            
    public void onPropertyChanged(IProperty property, Object value)
    {

        if (property instanceof IButton)
        {

            // Evaluate the button's callback function.
            RhinoPlugin.execute(new SafeRunnable()
            {

                @Override
                protected void safeRun() throws Exception
                {
                    // Set when publishing DPActiveDebugSession failed for the current page.
                    if (fDSSInitializationError)
                    {
                        TargetSpecificPlugin.generateErrorDialog(TargetSpecificViewMessages.ControlPanel_Error6);
                    } else
                    {
                        // Execute the JS expression using the Rhino scripting
                        // context.

                        try
                        {
                            RhinoPlugin.getScriptingContext().evaluateString(RhinoPlugin.getScriptableScope(), (String) value, "Control Panel View", 0,
                                null);
                        } catch (Exception e)
                        {
                            String errorMessage = e.getMessage();
                            if (errorMessage != null)
                            {
                                // Remove the 'junk part' prefix from the message
                                String prefix = TargetSpecificViewMessages.ControlPanel_JunkPartError;
                                // A known prefix is stripped before the message is shown. An
                                // exception with no message shows no dialog.
                                if (errorMessage.startsWith(prefix))
                                {
                                    errorMessage = errorMessage.substring(prefix.length());
                                }
                                TargetSpecificPlugin.generateErrorDialog(errorMessage);
                            }
                        }
                    }
                }
            });

        } else if (property instanceof IStringListProperty || property instanceof IChoiceListProperty)
        {
            // Nothing to do for list properties
        } else if (property instanceof IBooleanProperty)
        {
            // Nothing to do for boolean properties

        }
    }
}
