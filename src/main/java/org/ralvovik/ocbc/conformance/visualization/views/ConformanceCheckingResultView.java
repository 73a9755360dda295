/*
 * Runs a user-chosen set of conformance checks of an object-centric log against a behavioral
 * constraint model and shows the outcome in a Swing panel. Control flows from conformanceChecking
 * through initialize, setParameter and estimateRunningTime, then through each enabled checker in a
 * fixed order, and finally into three result views built on top of this panel. The nine boolean
 * switches are shared state: the setters and the parameter panel write them, and
 * conformanceChecking reads them. The checker objects are created once per panel and exposed
 * through getters, so the views handed this panel can reach whatever each check recorded. Timing
 * lines for every step are appended to a fixed file through RunningTime.
 */
package org.ralvovik.ocbc.conformance.visualization.views;

import com.fluxicon.slickerbox.components.IconVerticalTabbedPane;
import com.fluxicon.slickerbox.components.SlickerTabbedPane;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JPanel;

import org.deckfour.uitopia.api.event.TaskListener;
import org.deckfour.xes.info.XLogInfo;
import org.jgraph.JGraph;
import org.jgraph.graph.DefaultGraphModel;
import org.jgraph.graph.GraphLayoutCache;
import org.jgraph.graph.GraphModel;
import org.ralvovik.common.runningtime.RunningTime;
import org.ralvovik.contexts.uitopia.UIPluginContext;
import org.ralvovik.ocbc.conformance.checkers.ActivityExistenceChecking;
import org.ralvovik.ocbc.conformance.checkers.BehavioralConstraintsChecking;
import org.ralvovik.ocbc.conformance.checkers.EventNumberPerObjectChecking;
import org.ralvovik.ocbc.conformance.checkers.FulfilmentChecking;
import org.ralvovik.ocbc.conformance.checkers.ObjectExistenceChecking;
import org.ralvovik.ocbc.conformance.checkers.ObjectModelValidityChecking;
import org.ralvovik.ocbc.conformance.checkers.ObjectModelsContainmentChecking;
import org.ralvovik.ocbc.conformance.checkers.ObjectModelsContainmentCheckingResult;
import org.ralvovik.ocbc.conformance.checkers.ObjectNumberPerEventChecking;
import org.ralvovik.ocbc.conformance.checkers.ProperClassesChecking;
import org.ralvovik.ocbc.conformance.plugin.ParameterPanel;
import org.ralvovik.ocbc.log.inspector.panels.XOCLogViewer;
import org.ralvovik.ocbc.log.model.XOCLog;
import org.ralvovik.ocbc.loggeneration.generator.plugin.XOCLogGeneratorPlugin;
import org.ralvovik.ocbc.models.OCBCModel;
import org.ralvovik.ocbc.models.visualization.ModelCellViewFactory;
import org.ralvovik.ocbc.models.visualization.cell.ActivityCell;
import org.ralvovik.ocbc.models.visualization.cell.MyOriginalCell;

/**
 * This view provides a result view for conformance checking.
 * <p>
 * This view consists of log view, object-centric behavioral constraint model view and text view.
 * 
 *  
 *
 */
public class ConformanceCheckingResultView extends JPanel {

	/**
	 * default SerialVersionUID 
	 */
	private static final long serialVersionUID = 4258730373866637365L;
	
	/**
	 * Resource name of the import icon, resolved relative to the package of XOCLogGeneratorPlugin
	 * rather than this class.
	 */
	private final static String IMPORTICON = "import.png";
	/**
	 * import icon
	 */
	protected Image importIcon = new ImageIcon(XOCLogGeneratorPlugin.class.getResource(IMPORTICON), IMPORTICON).getImage();
	/**
	 * log viewer
	 */
	protected XOCLogViewer logView;
	/**
	 * model viewer
	 */
	protected ResultModelView modelView;
	/**
	 * text viewer
	 */
	protected ResultTextView textView;
	/**
	 * log information
	 */
	protected XLogInfo summary;
	/**
	 * log under checking
	 */
	protected XOCLog inputLog;
	/**
	 * object-centric behavioral constraint model
	 */
	protected OCBCModel model;
	/**
	 * tabbed panel to display icon
	 */
	protected SlickerTabbedPane tabbedPane;
	
	/**
	 * communicate with the user to determine the conformance checking results
	 */
	protected ParameterPanel parameterPanel;
	
	/**
	 * the flag to indicate the check of compliant with object model
	 */
	boolean objectModelValidityCheckerSwitch = false;
	
	/**
	 * the flag to indicate the check of fulfillment
	 */
	boolean fulfilmentCheckerSwitch = false;
	
	/**
	 * the flag to indicate monotonicity
	 */
	boolean monotonicityCheckerSwitch = false;
	
	/**
	 * the flag to indicate activity existence
	 */
	boolean activityExistenceCheckerSwitch = false;
	
	/**
	 * the flag to indicate object existence
	 */
	boolean objectExistenceCheckerSwitch = false;
	
	/**
	 * the flag to indicate proper classes 
	 */
	boolean properClassesCheckerSwitch = false;
	
	/**
	 * the flag to indicate objects per event
	 */
	boolean objectNumberPerEventCheckerSwitch = false;
	
	/**
	 * the flag to indicate events per object
	 */
	boolean eventNumberPerObjectCheckerSwitch = false;
	
	/**
	 * the flag to indicate behavioral constraints
	 */
	boolean behavioralConstraintsCheckerSwitch = false;
	
    /**
     * the checker of object model validity
     */
    protected ObjectModelValidityChecking objectModelValidityChecker = new ObjectModelValidityChecking();
	
    /**
     * the checker of fulfilment
     */
    protected FulfilmentChecking fulfilmentChecker = new FulfilmentChecking();
    
    /**
     * the checker of activity existence
     */
    protected ActivityExistenceChecking activityExistenceChecker = new ActivityExistenceChecking();
    
    /**
     * the checker of object existence
     */
    protected ObjectExistenceChecking objectExistenceChecker = new ObjectExistenceChecking();
    
    /**
     * the checker of proper classes
     */
	protected ProperClassesChecking properClassesChecker = new ProperClassesChecking();
	
    /**
     * the checker of objects per event
     */
	protected ObjectNumberPerEventChecking objectNumberPerEventChecker = new ObjectNumberPerEventChecking();
	
    /**
     * the checker of events per object
     */
	protected EventNumberPerObjectChecking eventNumberPerObjectChecker = new EventNumberPerObjectChecking();
	
    /**
     * the checker of behavioral constraints
     */
	protected BehavioralConstraintsChecking behavioralConstraintsChecker = new BehavioralConstraintsChecking();
	
	/**
	 * The containment checker backs the monotonicity check; its result field starts as a fresh
	 * result object and is replaced only when monotonicityCheckerSwitch is on during
	 * conformanceChecking.
	 */
	protected ObjectModelsContainmentChecking objectModelsContainmentChecker  = new ObjectModelsContainmentChecking();
	protected ObjectModelsContainmentCheckingResult objectModelsContainmentCheckingResult = new ObjectModelsContainmentCheckingResult();
	
	
	
	/**
	 * Returns the panel that setParameter read or created, which stays available after checking so
	 * callers can see which boxes were selected.
	 */
	public ParameterPanel getParameterPanel() {
		return parameterPanel;
	}

	/**
	 * A panel set here is read by setParameter only when it is called without a context; with a
	 * context it is replaced by a new panel.
	 */
	public void setParameterPanel(ParameterPanel parameterPanel) {
		this.parameterPanel = parameterPanel;
	}

	/**
	 * setParameter overwrites every switch in each of its branches except when the configuration
	 * dialog returns something other than CONTINUE, so a value set through these setters survives
	 * only in that case. monotonicityCheckerSwitch has no setter here and is set only by
	 * setParameter.
	 */
	public void setObjectModelValidityCheckerSwitch(boolean objectModelValidityCheckerSwitch) {
		this.objectModelValidityCheckerSwitch = objectModelValidityCheckerSwitch;
	}

	public void setFulfilmentCheckerSwitch(boolean fulfilmentCheckerSwitch) {
		this.fulfilmentCheckerSwitch = fulfilmentCheckerSwitch;
	}

	public void setActivityExistenceCheckerSwitch(boolean activityExistenceCheckerSwitch) {
		this.activityExistenceCheckerSwitch = activityExistenceCheckerSwitch;
	}

	public void setObjectExistenceCheckerSwitch(boolean objectExistenceCheckerSwitch) {
		this.objectExistenceCheckerSwitch = objectExistenceCheckerSwitch;
	}

	public void setProperClassesCheckerSwitch(boolean properClassesCheckerSwitch) {
		this.properClassesCheckerSwitch = properClassesCheckerSwitch;
	}

	public void setObjectNumberPerEventCheckerSwitch(boolean objectNumberPerEventCheckerSwitch) {
		this.objectNumberPerEventCheckerSwitch = objectNumberPerEventCheckerSwitch;
	}

	public void setEventNumberPerObjectCheckerSwitch(boolean eventNumberPerObjectCheckerSwitch) {
		this.eventNumberPerObjectCheckerSwitch = eventNumberPerObjectCheckerSwitch;
	}

	public void setBehavioralConstraintsCheckerSwitch(boolean behavioralConstraintsCheckerSwitch) {
		this.behavioralConstraintsCheckerSwitch = behavioralConstraintsCheckerSwitch;
	}

	/**
	 * Steps must run in this order: initialize stores the inputs and sets the BorderLayout that
	 * the final add relies on, setParameter fixes the switches, and only then are the checks run.
	 * Each enabled check runs once, in the order below, then the text, log and model views are
	 * built and placed in a vertical icon tab pane. The method returns this panel itself.
	 */
	public JComponent conformanceChecking(UIPluginContext context, XOCLog log, OCBCModel model) {
		
		//initialize the check setting
		initialize(log, model);
		//set parameters
		setParameter(context);
		//estimate running time
		long totalTime = estimateRunningTime(log, model);
		// Every timestamp and duration below is divided by this value; with 1 they all stay in
		// milliseconds.
		long uint = 1; //milliseconds
		
        // startTime is reset after each enabled step, so each reported duration covers only the
        // time since the previous reset; allTime is never reset and gives the overall duration.
        long startTime = System.currentTimeMillis();
		long durationTime = System.currentTimeMillis();
		
		long allTime = System.currentTimeMillis();
		
		//log size
        int logSize = log.getAllEvents().size();
        
        // Only this header line of a run passes true as the flag; every later timing line passes
        // false.
        RunningTime.writeTimeInformationIntoFile("*********************"+"logSize: "+ logSize+"*****************", true, "D:\\timeConformanceChecking.txt");
		RunningTime.writeTimeInformationIntoFile("conformance checking start time: "+  (startTime/uint), false, "D:\\timeConformanceChecking.txt");
		
		// Nine fixed labels, handed to ResultTextView as they are. Entries 6 and 7 list events per
		// object before objects per event, the reverse of the order in which those two checks run
		// below.
		String[] stringResult = new String[9];
		stringResult[0] = "validity of object models:";
		stringResult[1] = "fulfilment:";
		stringResult[2] = "monotonicity:";
		stringResult[3] = "activity existence:";
		stringResult[4] = "object existence:";
		stringResult[5] = "proper classes:";
		stringResult[6] = "right number of events per object:";
		stringResult[7] = "right number of objects per event:";
		stringResult[8] = "behavioral constraints are respected:";
		
		 // Every check block follows the same pattern: print to the console, write a start
		 // timestamp, run the checker, take the elapsed time since the last reset, reset
		 // startTime, then write the end timestamp and the duration. A disabled check leaves
		 // startTime untouched, so its time is folded into the next enabled step.
		 if (objectModelValidityCheckerSwitch) {
     		System.out.println("check the validity of object models: true");
     		RunningTime.writeTimeInformationIntoFile("check the validity of object models start time: "+ (System.currentTimeMillis()/uint), false, "D:\\timeConformanceChecking.txt");
     		//check the validity of the object models
 			objectModelValidityChecker.checking(log, model);
     		// For the first enabled check this duration also includes the header writes, since
     		// startTime was taken before them.
     		durationTime = (System.currentTimeMillis() - startTime)/uint;
			startTime = System.currentTimeMillis();
			RunningTime.writeTimeInformationIntoFile("check the validity of object models end time: "+ (System.currentTimeMillis()/uint), false, "D:\\timeConformanceChecking.txt");
			RunningTime.writeTimeInformationIntoFile("~~~~~~~~~~~~~~check the validity of object models duration time: "+  durationTime, false, "D:\\timeConformanceChecking.txt");
 		 }
		
		if (fulfilmentCheckerSwitch) {
    		System.out.println("check the fulfilment of object models: true");
    		RunningTime.writeTimeInformationIntoFile("check the fulfilment of object models start time: "+ (System.currentTimeMillis()/uint), false, "D:\\timeConformanceChecking.txt");
    		//check fulfilment
         	fulfilmentChecker.checking(log, model);
     		durationTime = (System.currentTimeMillis() - startTime)/uint;
    		startTime = System.currentTimeMillis();
    		RunningTime.writeTimeInformationIntoFile("check the fulfilment of object models end time: "+ (System.currentTimeMillis()/uint), false, "D:\\timeConformanceChecking.txt");
    		RunningTime.writeTimeInformationIntoFile("~~~~~~~~~~~~~~check the fulfilment of object models duration time: "+  durationTime, false, "D:\\timeConformanceChecking.txt");
        }
		
		if (monotonicityCheckerSwitch) {
    		System.out.println("check the monotonicity of object models: true");
    		RunningTime.writeTimeInformationIntoFile("check the monotonicity of object models start time: "+ (System.currentTimeMillis()/uint), false, "D:\\timeConformanceChecking.txt");
    		//check monotonicity
    		objectModelsContainmentCheckingResult = objectModelsContainmentChecker.checking(log, model);
     		durationTime = (System.currentTimeMillis() - startTime)/uint;
    		startTime = System.currentTimeMillis();
    		RunningTime.writeTimeInformationIntoFile("check the monotonicity of object models end time: "+ (System.currentTimeMillis()/uint), false, "D:\\timeConformanceChecking.txt");
    		RunningTime.writeTimeInformationIntoFile("~~~~~~~~~~~~~~check the monotonicity of object models duration time: "+  durationTime, false, "D:\\timeConformanceChecking.txt");
        }
		
		if (activityExistenceCheckerSwitch) {
    		System.out.println("activity existence Checker Switch: true");
    		//check activity existence
    		RunningTime.writeTimeInformationIntoFile("check activity existence start time: "+ (System.currentTimeMillis()/uint), false, "D:\\timeConformanceChecking.txt");
    		activityExistenceChecker.checking(log, model);
           	durationTime = (System.currentTimeMillis() - startTime)/uint;
    	    startTime = System.currentTimeMillis();
    	    RunningTime.writeTimeInformationIntoFile("check activity existence end time: "+ (System.currentTimeMillis()/uint), false, "D:\\timeConformanceChecking.txt");
        	RunningTime.writeTimeInformationIntoFile("~~~~~~~~~~~~~~check activity existence duration time: "+  durationTime, false, "D:\\timeConformanceChecking.txt");
        }		
		
		if (objectExistenceCheckerSwitch) {
    		System.out.println("object existence Checker Switch: true");
    		//check object existence
    		RunningTime.writeTimeInformationIntoFile("check object existence start time: "+ (System.currentTimeMillis()/uint), false, "D:\\timeConformanceChecking.txt");
    		objectExistenceChecker.checking(log, model);
           	durationTime = (System.currentTimeMillis() - startTime)/uint;
    	    startTime = System.currentTimeMillis();
    	    RunningTime.writeTimeInformationIntoFile("check object existence end time: "+ (System.currentTimeMillis()/uint), false, "D:\\timeConformanceChecking.txt");
        	RunningTime.writeTimeInformationIntoFile("~~~~~~~~~~~~~~check object existence duration time: "+  durationTime, false, "D:\\timeConformanceChecking.txt");
        }
		
		if (properClassesCheckerSwitch) {
    		System.out.println("proper Classes Checker Switch: true");
    		//check proper classes
    		RunningTime.writeTimeInformationIntoFile("check proper classes start time: "+ (System.currentTimeMillis()/uint), false, "D:\\timeConformanceChecking.txt");
    		properClassesChecker.checking(log, model);
           	durationTime = (System.currentTimeMillis() - startTime)/uint;
    	    startTime = System.currentTimeMillis();
    	    RunningTime.writeTimeInformationIntoFile("check proper classes end time: "+ (System.currentTimeMillis()/uint), false, "D:\\timeConformanceChecking.txt");
        	RunningTime.writeTimeInformationIntoFile("~~~~~~~~~~~~~~check proper classes duration time: "+  durationTime, false, "D:\\timeConformanceChecking.txt");
        }
		
		if (objectNumberPerEventCheckerSwitch) {
    		System.out.println("check object Number Per Event: true");
    		//check object Number Per Event
    		RunningTime.writeTimeInformationIntoFile("check object Number Per Event start time: "+ (System.currentTimeMillis()/uint), false, "D:\\timeConformanceChecking.txt");
    		objectNumberPerEventChecker.checking(log, model);
           	durationTime = (System.currentTimeMillis() - startTime)/uint;
    	    startTime = System.currentTimeMillis();
    	    RunningTime.writeTimeInformationIntoFile("check object Number Per Event end time: "+ (System.currentTimeMillis()/uint), false, "D:\\timeConformanceChecking.txt");
        	RunningTime.writeTimeInformationIntoFile("~~~~~~~~~~~~~~check object Number Per Event duration time: "+  durationTime, false, "D:\\timeConformanceChecking.txt");
        }
		
		if (eventNumberPerObjectCheckerSwitch) {
    		System.out.println("check event Number Per object: true");
    		//check event Number Per object
    		RunningTime.writeTimeInformationIntoFile("check event Number Per object start time: "+ (System.currentTimeMillis()/uint), false, "D:\\timeConformanceChecking.txt");
    		eventNumberPerObjectChecker.checking(log, model);
           	durationTime = (System.currentTimeMillis() - startTime)/uint;
    	    startTime = System.currentTimeMillis();
    	    RunningTime.writeTimeInformationIntoFile("check event Number Per object end time: "+ (System.currentTimeMillis()/uint), false, "D:\\timeConformanceChecking.txt");
        	RunningTime.writeTimeInformationIntoFile("~~~~~~~~~~~~~~check event Number Per object duration time: "+  durationTime, false, "D:\\timeConformanceChecking.txt");
        }
		
		// Progress is set just before the behavioral constraints check. The startTime passed here
		// is the moment of the last reset, not the start of checking, so the percentage reflects
		// only the time since the last enabled check finished (or since the start if none ran).
		updateProcessBarMaximum(context,96,startTime,totalTime);
		
		// Unlike the checks above, this block prints no console line.
		if (behavioralConstraintsCheckerSwitch) {
    		//check behavioral constraints
    		RunningTime.writeTimeInformationIntoFile("check behavioral constraint start time: "+ (System.currentTimeMillis()/uint), false, "D:\\timeConformanceChecking.txt");
    		behavioralConstraintsChecker.checking(log, model);
           	durationTime = (System.currentTimeMillis() - startTime)/uint;
    	    startTime = System.currentTimeMillis();
    	    RunningTime.writeTimeInformationIntoFile("check behavioral constraint end time: "+ (System.currentTimeMillis()/uint), false, "D:\\timeConformanceChecking.txt");
        	RunningTime.writeTimeInformationIntoFile("~~~~~~~~~~~~~~check behavioral constraint duration time: "+  durationTime, false, "D:\\timeConformanceChecking.txt");
     	 }
		
        // Total checking time is measured from allTime, so it spans all enabled checks regardless
        // of the per-step resets.
        durationTime = (System.currentTimeMillis() - allTime)/uint;
        RunningTime.writeTimeInformationIntoFile("conformance checking end time: "+ (System.currentTimeMillis()/uint), false, "D:\\timeConformanceChecking.txt");
		RunningTime.writeTimeInformationIntoFile("~~~~~~~~~~~~~~conformance checking duration time: "+  durationTime, false, "D:\\timeConformanceChecking.txt");
		
		RunningTime.writeTimeInformationIntoFile("textView start time: "+ (System.currentTimeMillis()/uint), false, "D:\\timeConformanceChecking.txt");
		//show the checking result
		textView = new ResultTextView(log, model,stringResult,this);
		// startTime was last reset after the final enabled check, so this duration also includes
		// writing the overall end and duration lines.
		durationTime = (System.currentTimeMillis() - startTime)/uint;
	    startTime = System.currentTimeMillis();
	    RunningTime.writeTimeInformationIntoFile("textView end time: "+ (System.currentTimeMillis()/uint), false, "D:\\timeConformanceChecking.txt");
    	RunningTime.writeTimeInformationIntoFile("~~~~~~~~~~~~~~textView duration time: "+  durationTime, false, "D:\\timeConformanceChecking.txt");
		RunningTime.writeTimeInformationIntoFile("logView start time: "+ (System.currentTimeMillis()/uint), false, "D:\\timeConformanceChecking.txt");
		//show the result in the log viewer
		logView = new XOCLogViewer(log,this);
		durationTime = (System.currentTimeMillis() - startTime)/uint;
	    startTime = System.currentTimeMillis();
	    RunningTime.writeTimeInformationIntoFile("logView end time: "+ (System.currentTimeMillis()/uint), false, "D:\\timeConformanceChecking.txt");
    	RunningTime.writeTimeInformationIntoFile("~~~~~~~~~~~~~~logView duration time: "+  durationTime, false, "D:\\timeConformanceChecking.txt");
		RunningTime.writeTimeInformationIntoFile("modelView start time: "+ (System.currentTimeMillis()/uint), false, "D:\\timeConformanceChecking.txt");
		//show the result in the model view
		modelView = new ResultModelView(null, model,this);
		durationTime = (System.currentTimeMillis() - startTime)/uint;
	    startTime = System.currentTimeMillis();
	    RunningTime.writeTimeInformationIntoFile("modelView end time: "+ (System.currentTimeMillis()/uint), false, "D:\\timeConformanceChecking.txt");
    	RunningTime.writeTimeInformationIntoFile("~~~~~~~~~~~~~~modelView duration time: "+  durationTime, false, "D:\\timeConformanceChecking.txt");
		
		// Both colors carry an alpha value, so the tab pane background and its foreground are
		// partly transparent.
		IconVerticalTabbedPane iconTabs = new IconVerticalTabbedPane(new Color (230,230,230,210), new Color(20,20,20,160));
		GraphModel iconModel = new DefaultGraphModel();
		GraphLayoutCache view = new GraphLayoutCache(iconModel, new ModelCellViewFactory() );
		// A throwaway JGraph is built only to render a tab icon; it is never added to the panel.
		JGraph graph = new JGraph(iconModel, view);
		
		//set transparent background
	    Color bg = null;
		//set no margin
	    int inset = 0;
		//dummy cell
		MyOriginalCell[] cells = new MyOriginalCell[1];
		// A single cell gives the graph something to render, so getImage below has content to
		// draw.
		cells[0] = new ActivityCell(new String("Hello"));
		graph.getGraphLayoutCache().insert(cells);
		
		BufferedImage img = graph.getImage(bg, inset);
		// The one rendered image serves as the icon of all three tabs.
		Image summaryIcon =  new ImageIcon(img).getImage();
		
		iconTabs.addTab("Text View", summaryIcon, textView);
		iconTabs.addTab("Log View", summaryIcon, logView);
		iconTabs.addTab("Model View", summaryIcon, modelView);
		
		// CENTER fills the panel because initialize installed a BorderLayout on it.
		add(iconTabs,BorderLayout.CENTER);
		
        // The tab pane is added after the panel may already be part of a visible hierarchy, so
        // layout and painting are requested explicitly.
        revalidate();
        repaint();        
		return this;
	}
	
	/**
	 * Stores the inputs that getModel and getXOCLog return, gives the panel a dark background with
	 * no border, and installs the BorderLayout that conformanceChecking needs when it adds the tab
	 * pane.
	 */
	protected void initialize(XOCLog log, OCBCModel model) {
		this.inputLog = log;
        this.model = model;        
        this.setBackground(new Color(40, 40, 40));
        this.setBorder(javax.swing.BorderFactory.createEmptyBorder());
        this.setLayout(new BorderLayout());
	}
	
	/**
	 * Picks the switches in this priority. With a context, a new ParameterPanel is shown and
	 * replaces any panel set earlier. Without a context, a panel given through setParameterPanel
	 * is read. With neither, all nine checks are switched on and a panel with all boxes selected is
	 * set.
	 */
	public void setParameter(UIPluginContext context) {
		//Set the checking parameter
		//if we have the context, we say we are using a plug-in
		if(context != null) {
			//create the parameters config dialogue and ask the user what to do
			parameterPanel = new ParameterPanel();
			// The dialog blocks until the user answers. On CANCEL the future result is cancelled
			// but this method still returns, leaving the switches at their earlier values, and
			// conformanceChecking goes on with them; any answer other than CANCEL or CONTINUE also
			// leaves the switches unchanged.
			TaskListener.InteractionResult interActionResult = context.showConfiguration("Conformance Checking Perspective Selection",
					                                                        parameterPanel);
			if (interActionResult.equals(TaskListener.InteractionResult.CANCEL)) {
				context.getFutureResult(0).cancel(true);
			} else if (interActionResult.equals(TaskListener.InteractionResult.CONTINUE)) {
				// Each switch is copied from the matching checkbox flag of the panel the user just
				// edited.
				objectModelValidityCheckerSwitch = parameterPanel.getValidityOfObjectModelSelectionFlag();
				fulfilmentCheckerSwitch = parameterPanel.getFulfilmentSelectionFlag();
				monotonicityCheckerSwitch = parameterPanel.getMonotonicitySelectionFlag();
				activityExistenceCheckerSwitch = parameterPanel.getActivityExistenceSelectionFlag();
				objectExistenceCheckerSwitch = parameterPanel.getObjectExistenceSelectionFlag();
				properClassesCheckerSwitch = parameterPanel.getProperClassesSelectionFlag();
				objectNumberPerEventCheckerSwitch = parameterPanel.getObjectsPerEventSelectionFlag();
				eventNumberPerObjectCheckerSwitch = parameterPanel.getEventsPerObjectSelectionFlag();
				behavioralConstraintsCheckerSwitch = parameterPanel.getBehavioralConstraintsSelectionFlag();
			}
		} else {
			// A panel given earlier through setParameterPanel is read the same way as one returned
			// from the dialog.
			if(parameterPanel != null){
				objectModelValidityCheckerSwitch = parameterPanel.getValidityOfObjectModelSelectionFlag();
				fulfilmentCheckerSwitch = parameterPanel.getFulfilmentSelectionFlag();
				monotonicityCheckerSwitch = parameterPanel.getMonotonicitySelectionFlag();
				activityExistenceCheckerSwitch = parameterPanel.getActivityExistenceSelectionFlag();
				objectExistenceCheckerSwitch = parameterPanel.getObjectExistenceSelectionFlag();
				properClassesCheckerSwitch = parameterPanel.getProperClassesSelectionFlag();
				objectNumberPerEventCheckerSwitch = parameterPanel.getObjectsPerEventSelectionFlag();
				eventNumberPerObjectCheckerSwitch = parameterPanel.getEventsPerObjectSelectionFlag();
				behavioralConstraintsCheckerSwitch = parameterPanel.getBehavioralConstraintsSelectionFlag();
			} else {
				// ResultTextView reads the tabs from the panel: a new one has every box selected
				parameterPanel = new ParameterPanel();
		        objectModelValidityCheckerSwitch = true;
				fulfilmentCheckerSwitch = true;
				monotonicityCheckerSwitch = true;
				activityExistenceCheckerSwitch = true;
				objectExistenceCheckerSwitch = true;
				properClassesCheckerSwitch = true;
				objectNumberPerEventCheckerSwitch = true;
				eventNumberPerObjectCheckerSwitch = true;
				behavioralConstraintsCheckerSwitch =true;
	        }
		}

	}
	
	/**
	 * Returns a unitless cost estimate: the event count times the mean of the first and last
	 * events' object-set sizes, halved. The log needs at least one event, since both get(0) and
	 * get(eventNum-1) are read. Example: 10 events, a first object model of 4 objects and a last
	 * of 8 give an average of 6 and a total of 10 * 6 / 2 = 30. The product is computed in int
	 * before widening to long, so it wraps for products above Integer.MAX_VALUE, and integer
	 * division drops remainders.
	 */
	public long estimateRunningTime (XOCLog log, OCBCModel model) {
		
		int eventNum = log.getAllEvents().size();
		//the size of the object model of the first event
		int firstObjectModelSize = log.getAllEvents().get(0).getObjectModel().getObjectSet().size();
		//the size of the object model of the last event
		int lastObjectModelSize = log.getAllEvents().get(eventNum-1).getObjectModel().getObjectSet().size();
		//average of the first and last object model sizes
		int averageObjectModelSize = (firstObjectModelSize + lastObjectModelSize)/2;
		//estimated checking time is linear with the highest checking complexity
		long totalTime = eventNum * averageObjectModelSize / 2;
		
		return totalTime;
	}
	
	/**
	 * Sets the progress bar to elapsed time as a share of totalTime, capped at processPercentage.
	 * Example with totalTime 200: 50 ms elapsed gives 25, which is below 96, so the bar shows 26;
	 * 300 ms gives 150, so the bar shows 96. Without a context nothing is updated.
	 */
	public void updateProcessBarMaximum (UIPluginContext context,int processPercentage, long startTime,long totalTime) {
		long endTime = System.currentTimeMillis();
		//a zero estimate counts as already reaching the given percentage
		long percentage = totalTime > 0 ? (endTime-startTime)*100/totalTime : processPercentage;
		if (percentage < processPercentage) {
		    if (context != null) {
			     // The extra 1 keeps the bar moving even when the computed share rounds down to
			     // zero.
			     context.getProgress().setValue((int)percentage+1);
		    }
		} else {
			if (context != null) {
			     context.getProgress().setValue(processPercentage);
			}
		}
	}
	
	
	public OCBCModel getModel() {
		return model;
	}

	/**
	 * Returns the log last passed to initialize, or null before conformanceChecking has run.
	 */
	public XOCLog getXOCLog() {
		return this.inputLog;
	}
	
	/**
	 * No method here assigns summary, so this returns null unless a subclass sets the protected
	 * field.
	 */
	public XLogInfo getLogInfo() {
		return this.summary;
	}
	
	/**
	 * Appends one line to a fixed file path. With clearFile true, createNewFile is still called on
	 * an existing file; it leaves that file in place, and the writer opens in append mode either
	 * way. An IOException from creating or opening the file is reported on the console and not
	 * rethrown.
	 */
	public void writeTimeInformationIntoFile (String wirteLine, boolean clearFile){
	    File log = new File("D:\\time.txt");
	       try {
	           if (!log.exists() || clearFile == true) {
	               System.out.println("We had to make a new file.");
	               log.createNewFile();
	          }
	          
	          // The writer is opened and closed for every line, so each line is flushed to disk
	          // before the method returns.
	          PrintWriter out1 = new PrintWriter(new FileWriter(log, true));
	          out1.append(wirteLine+"\n");
	          out1.close();
	          
	      } catch (IOException e) {
	          System.out.println("COULD NOT LOG!!");
	      }
	}

	/**
	 * Writes to the plug-in context log prefixed by a newline and a space; with a null context
	 * nothing is written.
	 */
	public void outputContextInformation(UIPluginContext context, String information) {
		if (context != null) {
			context.log("\n "+information);
		}
		
	}
	
	
	/**
	 * The checker getters return the same instances that conformanceChecking ran, so callers can
	 * read whatever each check recorded on its object.
	 */
	public ObjectModelValidityChecking getObjectModelValidityChecker() {
		return objectModelValidityChecker;
	}

	public FulfilmentChecking getFulfilmentChecker() {
		return fulfilmentChecker;
	}

	/**
	 * Holds the result of the last monotonicity check, or the initial empty result object if that
	 * check never ran.
	 */
	public ObjectModelsContainmentCheckingResult getObjectModelsContainmentCheckingResult() {
		return objectModelsContainmentCheckingResult;
	}

	public ActivityExistenceChecking getActivityExistenceChecker() {
		return activityExistenceChecker;
	}

	public ObjectExistenceChecking getObjectExistenceChecker() {
		return objectExistenceChecker;
	}

	public ProperClassesChecking getProperClassesChecker() {
		return properClassesChecker ;
	}

	public ObjectNumberPerEventChecking getObjectNumberPerEventChecker() {
		return objectNumberPerEventChecker;
	}

	public EventNumberPerObjectChecking getEventNumberPerObjectChecker() {
		return eventNumberPerObjectChecker;
	}

	public BehavioralConstraintsChecking getBehavioralConstraintsChecker() {
		return behavioralConstraintsChecker;
	}

	
	/**
	 * Standalone entry point that appends one fixed marker line to the same file used by
	 * writeTimeInformationIntoFile, creating the file first if it is absent.
	 */
	public static void main(String[] args) throws Exception {
	       
	    File log = new File("D:\\time.txt");
	    	       
        try {
            // createNewFile is called only when the file is missing; an existing file keeps its
            // content because the writer appends.
            if (!log.exists()) {
                System.out.println("We had to make a new file.");
                log.createNewFile();
           }
          
           PrintWriter out = new PrintWriter(new FileWriter(log, true));
           String xx = "*******timestamp2******* \n";
           out.append(xx);
           out.close();
           
       } catch (IOException e) {
           System.out.println("COULD NOT LOG!!");
       }
	}
}
