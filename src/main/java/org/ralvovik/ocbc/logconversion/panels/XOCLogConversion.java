package org.ralvovik.ocbc.logconversion.panels;

import com.fluxicon.slickerbox.components.SlickerTabbedPane;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.plaf.basic.BasicSplitPaneDivider;
import javax.swing.plaf.basic.BasicSplitPaneUI;

import org.deckfour.xes.model.XAttributeMap;
import org.deckfour.xes.model.XEvent;
import org.deckfour.xes.model.XLog;
import org.deckfour.xes.model.XTrace;
import org.deckfour.xes.model.impl.XAttributeMapImpl;
import org.deckfour.xes.model.impl.XEventImpl;
import org.deckfour.xes.model.impl.XLogImpl;
import org.deckfour.xes.model.impl.XTraceImpl;
import org.deckfour.xes.out.XesXmlSerializer;
import org.ralvovik.common.frame.CreateListPanel;
import org.ralvovik.contexts.uitopia.UIPluginContext;
import org.ralvovik.ocbc.log.inspector.interaction.GraphMouseListener;
import org.ralvovik.ocbc.log.inspector.panels.XOCLogBrowser;
import org.ralvovik.ocbc.log.io.XocXmlParser;
import org.ralvovik.ocbc.log.model.XOCEvent;
import org.ralvovik.ocbc.log.model.XOCLog;
import org.ralvovik.ocbc.log.model.XOCORelation;
import org.ralvovik.ocbc.log.model.XOCObject;
import org.ralvovik.ocbc.log.model.XOCObjectModel;
import org.ralvovik.ocbc.log.model.XOCRRelation;
import org.ralvovik.ocbc.log.model.impl.XOCFilterFunctionImpl;
import org.ralvovik.ocbc.logconversion.classmodel.ClassModelSkeletonDiscovery;
import org.ralvovik.ocbc.logconversion.classmodel.SearchAllPathsBetweenTwoNodes;
import org.ralvovik.ocbc.logconversion.xlog.XLogFunctions;
import org.ralvovik.ocbc.models.ClassNode;
import org.ralvovik.ocbc.models.OCBCModel;
import org.ralvovik.ocbc.models.impl.OCBCModelImpl;
import org.ralvovik.ocbc.models.visualization.ModelLayoutBuilder;

// an interface to convert an xoc log to an xes log
// it shows a class model generated from the input log
// and two lists: the first list shows reachable class paths, the second list shows selected class paths
// the selected paths are used to build the cases of the xes log, which is saved to the workspace and to a file
public class XOCLogConversion extends JPanel {

	private static final long serialVersionUID = 7772305278301666972L;
	public static final Color COLOR_ENCLOSURE_BG = new Color(40, 40, 40);
	public static final Color COLOR_NON_FOCUS = new Color(70, 70, 70);
	public static final Color COLOR_LIST_BG = new Color(60, 60, 60);
	public static final Color COLOR_LIST_BG_LOWER = new Color(45, 45, 45);
	public static final Color COLOR_LIST_FG = new Color(180, 180, 180);
	public static final Color COLOR_LIST_SELECTION_BG = new Color(80, 0, 0);
	public static final Color COLOR_LIST_SELECTION_BG_LOWER = new Color(30, 10, 10);
	public static final Color COLOR_LIST_SELECTION_FG = new Color(240, 240, 240);

	private GraphMouseListener graphMouseListener;

	protected SlickerTabbedPane tabPane;

	private JComboBox box = new JComboBox();
	private JButton showModelButton = new JButton("show model");
	private JButton generateLogButton;
	private JButton saveLogToWorkspaceButton = new JButton("save to workspace");
	private CreateListPanel objectListPanel = new CreateListPanel(null);

	private XOCLog log;
	private OCBCModel model;

	private ReachablePathsPanel reachablePathsPanel;
	private String caseClassName;
	private JScrollPane classGraphPanel;
	private JPanel classVSObjectPanel;
	private JTextField selectedPath;// via a file browser
	private JTextField nameField;
	private JLabel nameLable;

	private UIPluginContext context;
	public XOCLogConversion(final UIPluginContext context, XOCLog log) {

		this.context = context;
		this.log = log;
		setOpaque(false);
		setBorder(BorderFactory.createEmptyBorder());
		setLayout(new BorderLayout());
		tabPane = new SlickerTabbedPane("Log inspector", new Color(240, 240, 240, 230),
				new Color(0, 0, 0, 230), new Color(220, 220, 220, 150));

		XOCLogBrowser browser = new XOCLogBrowser(log, null);
		tabPane.addTab("Browser", browser);


		// set up a panel holding the class from which to extract object instances  
		JPanel headPanel = new JPanel();
		JLabel classLabel = new JLabel("select id class: ");
		headPanel.add(classLabel);

		// A panel that holds the class box and its corresponding object instances
		classVSObjectPanel = new JPanel();
		classVSObjectPanel.setLayout(new BoxLayout(classVSObjectPanel, BoxLayout.Y_AXIS));
		// set up a box used to select a class
		box.setMaximumSize(new Dimension(200, 50));
		// set up the headPanel
		classVSObjectPanel.add(Box.createVerticalStrut(100));
		classVSObjectPanel.add(headPanel);

		// add classes into combo box
		for (String className : log.getClassNames()) {
			box.addItem(className);
		}
		headPanel.add(box);

		objectListPanel.setMaximumSize(new Dimension(400, 800));

		// add a listener for showModelButton to initialize model
		showModelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ev) {
				// The cells of an earlier model are removed from the graph and the model is
				// cleared before discovery, so pressing the button again does not draw the classes
				// twice.
				model.getGraph().getGraphLayoutCache().remove(model.getGraphCells().toArray());

				model.getAllClasses().clear();
				model.getGraphCells().clear();

				Map<String, String> nodeNameVSNodeId = new HashMap<String, String>();
				ModelLayoutBuilder builder = new ModelLayoutBuilder(model);
				ClassModelSkeletonDiscovery classModelSkeletonDiscovery = new ClassModelSkeletonDiscovery(
						log, builder, nodeNameVSNodeId);
				// Coordinates depend on the current size of the graph panel, so the layout follows
				// the space visible when the button is pressed.
				classModelSkeletonDiscovery.generateEventCoordinates(classGraphPanel.getHeight(), classGraphPanel.getWidth());

				classModelSkeletonDiscovery.discoverClassModel();

				// fill the lists if both of them are still empty
				if((reachablePathsPanel.getLeftListValues().size()== 0)&&(reachablePathsPanel.getRightListValues().size()== 0)){
					updateJListsForBoxChange();
				}
			}
		});

		classVSObjectPanel.add(objectListPanel);
		classVSObjectPanel.add(Box.createVerticalStrut(300));
		// The model must exist before classGraphPanel is built from its graph and before the first
		// list update looks up classes in it.
		model = new OCBCModelImpl();
		reachablePathsPanel = new ReachablePathsPanel(null, null);
	

		box.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				updateJListsForBoxChange();
			}
		});

		// set up the generateLogButton that triggers the generation of a new xes log
		generateLogButton = new JButton("generate xoc log");
		generateLogButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ev) {
				// sort the selected class paths by length and take the last edge of each path, e.g. B->C of A->B->C
				List<String> selectedPathList = sortPathByLength(reachablePathsPanel.getRightListValues());
				System.out.println("\n selectedPathList size"+selectedPathList.size());
				List<String> lastEdgeList = new ArrayList<String>();
				for(String path: selectedPathList){
					int size = path.split("->").length;
					// A path such as "A->B->C" splits into 3 parts, so size - 2 and size - 1 give
					// "B" and "C". A path with no "->" would give size 1 and an index of -1, so
					// every selected path is expected to hold at least one edge.
					String lastEdge = path.split("->")[size - 2] +"->"+ path.split("->")[size -1];
					lastEdgeList.add(lastEdge);
					System.out.print("\n lastEdge: "+lastEdge);
				}
				XOCObjectModel lastModel = log.getLastEvent().getObjectModel();


				List<XOCObject> objectCaseList = new ArrayList<XOCObject> ();
				XAttributeMap logAttributeMap = new XAttributeMapImpl();
				XLog xesLog = new XLogImpl(logAttributeMap);
				int i = 1; 
				// traverse all objects of the case class and build one trace for each of them
				for(XOCObject caseIdObject: lastModel.getObjectsOfOneClass(caseClassName)){
					// The same list is reused for every case and cleared first, so objects from an
					// earlier case never leak into the next trace.
					objectCaseList.clear();

					objectCaseList.add(caseIdObject);
					getObjectsByLastEdgeList(lastEdgeList, objectCaseList, lastModel);
					System.out.println("\n -----object case---- ");
					for(XOCObject caseObject: objectCaseList){
						System.out.println("\n caseObject id: " + caseObject.getAttributes().get("id").toString());
					}
					List<XOCEvent> eventList = new ArrayList<XOCEvent>();
					for(XOCRRelation referenceRelation: log.getReferenceRelations()){
						XOCEvent sourceEvent = referenceRelation.getSourceEvent();
						XOCObject targetObject = referenceRelation.getTargetObject();
						String targetObjectId = targetObject.getAttributes().get("id").toString();
						// The reference target is looked up again by id in the last model, because
						// the case list holds objects from that model and contains() compares
						// against those, not against the object stored in the relation.
						XOCObject targetObjectInLastModel = lastModel.getObjectById(targetObjectId);
						// An event that refers to several objects of the same case is added only
						// once. Events keep the order of the reference relations, not a sorting by
						// time.
						if((objectCaseList.contains(targetObjectInLastModel))
								&&(!eventList.contains(sourceEvent))){
							eventList.add(sourceEvent);
						}
					}
					System.out.println("\n -----event case---- ");
					XAttributeMap traceAttributeMap = new XAttributeMapImpl();
					// Traces are named case1, case2 and so on, in the order the case objects are
					// visited.
					XLogFunctions.putLiteral(traceAttributeMap, "concept:name", "case"+i);
					i ++;
					XTrace trace = new XTraceImpl(traceAttributeMap);
					for(XOCEvent event: eventList){
						String activity = event.getAttributes().get("activity").toString();
						String timestamp = event.getAttributes().get("timestamp").toString();
						// Timestamps must be in the form "yyyy-MM-dd HH:mm:ss", e.g. "2017-01-05
						// 13:45:00". If parsing fails, the stack trace is printed and the event
						// still gets a null time.
						SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
						Date dateTime = null;
						try {
							dateTime = sdf.parse(timestamp);
						} catch (ParseException e) {
							e.printStackTrace();
						}
						trace.add(makeEvent(activity, dateTime, "complete"));
						System.out.println("\n event id: " + event.getAttributes().get("id").toString());
						System.out.println("\n etime: " + timestamp);
					}
					xesLog.add(trace);

				}
				
				// save the xesLog via uipluginContext to workspace
				String logName = "NewXesLog";
				// Without a name typed into the field, the log is stored as "NewXesLog".
				if(nameField.getText() != null && !nameField.getText().isEmpty()){
					logName = nameField.getText();	
				}
				context.getProvidedObjectManager().createProvidedObject(logName, xesLog, XLog.class, context);
				if (context instanceof UIPluginContext) {
					UIPluginContext uiPluginContext = (UIPluginContext) context;
					uiPluginContext.getGlobalContext().getResourceManager()
					.getResourceForInstance(xesLog)
					.setFavorite(true);
				}
				
				// The log is written to a file only when a directory has been chosen; it is always
				// added to the workspace.
				if(selectedPath.getText() != null && !selectedPath.getText().isEmpty()){
					XesXmlSerializer serializer = new XesXmlSerializer();
					OutputStream outputLog = null;
					try {
						// The file is "<name>.xes" in the chosen directory, e.g. directory "/tmp/logs"
						// and name "run" give "/tmp/logs/run.xes". If the file cannot be opened,
						// the error is printed and no file is written.
						outputLog = new FileOutputStream(new File(selectedPath.getText(), logName + ".xes"));
					} catch (FileNotFoundException e1) {
						e1.printStackTrace();
						return;
					}// open a file
					try {
						serializer.serialize(xesLog, outputLog);
					} catch (IOException e) {
						e.printStackTrace();
					}// serialize XLog and write it to {@code outputLog}
					try {
						outputLog.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				} 
				
			}
		});
		// set up a panel which is used to show class graph
		classGraphPanel = new JScrollPane(model.getGraph());
		classGraphPanel.setPreferredSize(new Dimension(500, 800));


		// set resource path and the log name to be saved
		JButton selectPathButton = new JButton("choose path");
		selectedPath = new JTextField();
		selectedPath.setMaximumSize(new Dimension(200, 20));
		
		nameLable = new JLabel("file name:");
		nameField = new JTextField();
		nameField.setMaximumSize(new Dimension(200, 20));
		selectPathButton.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				JFileChooser fc = new JFileChooser();
				fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);

				JLabel label = new JLabel();
				fc.showDialog(label, "select");
				File file = fc.getSelectedFile();
				// nothing selected, e.g. the dialog was cancelled
				if (file == null) {
					return;
				}
				if (file.isDirectory()) {
					System.out.println("文件夹:" + file.getAbsolutePath());
				} else if (file.isFile()) {
					System.out.println("文件:" + file.getAbsolutePath());
				}
				System.out.println(fc.getSelectedFile().getName());
				selectedPath.setText(file.getAbsolutePath()); 
			}

		});


		// set up a panel holding the button bar
		JPanel buttonPanel = new JPanel();
		buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.Y_AXIS));
		buttonPanel.add(Box.createVerticalStrut(100));
		buttonPanel.add(showModelButton);
		buttonPanel.add(Box.createVerticalStrut(50));
		buttonPanel.add(nameLable);
		buttonPanel.add(nameField);
		buttonPanel.add(Box.createVerticalStrut(50));
		buttonPanel.add(selectPathButton);
		buttonPanel.add(Box.createVerticalStrut(50));
		buttonPanel.add(selectedPath);
		buttonPanel.add(Box.createVerticalStrut(50));
		buttonPanel.add(generateLogButton);
		buttonPanel.add(Box.createVerticalStrut(50));

		// set up the bottom panel holding the path lists and a button panel
		JPanel bottomPanel = new JPanel();
		bottomPanel.add(reachablePathsPanel.generateTwoListSwapValuesPanel());
		bottomPanel.add(buttonPanel);
		// set up right panel
		// this split pane will split classGraphPanel and bottomPanel
		JSplitPane rightPanel = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
		rightPanel.setTopComponent(classGraphPanel);
		rightPanel.setBottomComponent(bottomPanel);
		rightPanel.setResizeWeight(0.80);
		// set up left panel
		JSplitPane leftPanel = borderlessSplitPane(JSplitPane.HORIZONTAL_SPLIT, classVSObjectPanel, rightPanel);
		leftPanel.setResizeWeight(0.30);

		add(Box.createHorizontalStrut(100));
		add(leftPanel);

		// initialize two lists to make them not empty
		updateJListsForBoxChange();
	}

	public void updateJListsForBoxChange() {
		// update object list panel
		String selectedValue = (String) box.getSelectedItem();
		// The chosen class becomes the case class used when the log is generated.
		caseClassName = selectedValue;
		List<String> objectIdList = new ArrayList<String>();
		for (XOCObject object : log.getLastEvent().getObjectModel().getObjectSet()) {
			if (object.getAttributes().get("class").toString().equals(selectedValue)) {
				objectIdList.add(object.getAttributes().get("id").toString());
			}
		}
		objectListPanel.updateListPanel(objectIdList);

		//========================================
		// update the two lists
		SearchAllPathsBetweenTwoNodes searchAllPathsBetweenTwoNodes = new SearchAllPathsBetweenTwoNodes();
		// Before the model is shown, the model has no classes, so start and end nodes may not be
		// found and the path lists may stay empty.
		ClassNode startNode = model.getClassByName(selectedValue);

		List<String> pathList = new ArrayList<String>();

		for (String className : log.getClassNames()) {
			// A class is not paired with itself, so only paths to other classes are listed.
			if (className.equals(selectedValue))
				continue;
			ClassNode endNode = model.getClassByName(className);
			// The search object keeps its results between calls, so it is cleared before each end
			// class to avoid collecting the same paths twice.
			searchAllPathsBetweenTwoNodes.clearPathList();
			searchAllPathsBetweenTwoNodes.getPaths(startNode, null, startNode, endNode);
			pathList.addAll(searchAllPathsBetweenTwoNodes.getPathList());
		}
		System.out.println("pathList size"+pathList.size());
		reachablePathsPanel.setLeftListValues(sortPathByLength(pathList));
		reachablePathsPanel.updateLeftList();

		// Changing the case class empties the selected paths, since paths chosen for another start
		// class no longer apply.
		reachablePathsPanel.setRightListValues(new ArrayList<String>());
		reachablePathsPanel.updateRightList();
	}

	// search objects based on a list of last edges (class pairs) and lastModel information
	// and add them into initialObjectCaseList
	public void getObjectsByLastEdgeList(List<String> lastEdgeList, List<XOCObject> initialObjectCaseList, XOCObjectModel lastModel){
		for(String lastEdge: lastEdgeList){
			addObjectsByOneLastEdge(lastEdge, initialObjectCaseList, lastModel);
		}
	}

	// search objects and add them into objectCaseList based on one last edge (class pair) and lastModel information
	// notice that objectCaseList is the object that will be changed in this function
	public void addObjectsByOneLastEdge(String lastEdge, List<XOCObject> objectCaseList, XOCObjectModel lastModel){
		System.out.print("\n enter addObjectsByOneLastEdge");
		// The edge must be in the form "Start->End"; a string without "->" makes index 1 fail.
		String startClass = lastEdge.split("->")[0];
		String endClass = lastEdge.split("->")[1];
		new XOCFilterFunctionImpl();
		System.out.print("\n lastModel.getObjectRelationSet().size(): "+lastModel.getObjectRelationSet().size());
		// get targetObjectRelationList
		List<XOCORelation> targetObjectRelationList = lastModel.getObjectRelationsOfTwoClasses(startClass, endClass);
		System.out.print("\n targetObjectRelationList size: "+targetObjectRelationList.size());

		for(XOCORelation relation: targetObjectRelationList){
			System.out.print("\n enter XOCORelation relation : targetObjectRelationList ");
			XOCObject sourceObject = relation.getSourceObject();
			XOCObject targetObject = relation.getTargetObject();
			// objectCaseList contains one sourceObject then add its all targetObject into objectCaseList
			if((objectCaseList.contains(sourceObject))&&(targetObject.getAttributes().get("class").
					toString().equals(endClass))){
				// The contains check keeps each object in the case at most once, even when several
				// relations lead to it.
				if(!objectCaseList.contains(targetObject)){
					objectCaseList.add(targetObject);
				}
				System.out.print("\n enter contains(sourceObject)");
			}
			// objectCaseList contains one targetObject then add its all sourceObject into objectCaseList
			else if((objectCaseList.contains(targetObject))&&(sourceObject.getAttributes().get("class").
					toString().equals(endClass))){
				if(!objectCaseList.contains(sourceObject)){
					objectCaseList.add(sourceObject);
				}
				System.out.print("\n contains(targetObject)");
			}
		}

	}

























	public GraphMouseListener getGraphMouseListener() {
		return graphMouseListener;
	}

	/**
	 * Creates a no border split pane, where the divider has no border
	 * too.
	 * @param orientation orientation of the split pane
	 * @param left Left/top component
	 * @param right Right/bottom component
	 */
	public JSplitPane borderlessSplitPane(int orientation, JComponent left,
			JComponent right) {
		JSplitPane pane = new JSplitPane(orientation, left, right);
		pane.setBorder(BorderFactory
				.createEmptyBorder(0, 0, 0, 0));
		// The divider's setBorder is overridden to do nothing, so the UI cannot give it a border
		// afterwards.
		BasicSplitPaneUI flatDividerSplitPaneUI = new BasicSplitPaneUI() {
			public BasicSplitPaneDivider createDefaultDivider() {
				return new BasicSplitPaneDivider(this) {
					public void setBorder(Border b) {
					}
				};
			}
		};
		pane.setUI(flatDividerSplitPaneUI);
		pane.setBorder(null);
		pane.setOpaque(false);
		return pane;

	}

	// sort paths based on sizes of these paths
	// shorter paths rank more prior
	public List<String> sortPathByLength(List<String> pathList){
		// This is the caller's list, not a copy, so the loop below empties the list that was
		// passed in. Callers pass a fresh list or the right list values.
		List<String> originalList = pathList;
		List<String> rankedList = new ArrayList<String>();
		// Selection sort: each pass removes the first shortest path, so paths of equal length keep
		// their input order. Cost grows with the square of the number of paths.
		while(originalList.size() > 0){
			int shortestIndex = 0;
			int shortestSize = Integer.MAX_VALUE;
			for(int i = 0; i < originalList.size(); i ++){
				// get the ith path of the list and split it
				String path = originalList.get(i);
				// Length counts classes, not edges: "A->B" has length 2 and "A->B->C" has length
				// 3.
				int length = path.split("->").length;
				if(length < shortestSize){
					shortestIndex = i;
					shortestSize = length; 
				}
			}
			rankedList.add(originalList.get(shortestIndex));
			originalList.remove(shortestIndex);
		}
		return rankedList;
	}


	/**
	 * Every generated event has the lifecycle passed in and the fixed resource "artificial".
	 */
	private XEvent makeEvent( String name, Date time, String lifecycle) {
		XAttributeMap attMap = new XAttributeMapImpl();
		XLogFunctions.putLiteral(attMap, "concept:name", name);
		XLogFunctions.putLiteral(attMap, "lifecycle:transition", lifecycle);
		XLogFunctions.putLiteral(attMap, "org:resource", "artificial");
		XLogFunctions.putTimestamp(attMap, "time:timestamp", time);
		XEvent newEvent = new XEventImpl(attMap);
		return newEvent;
	}
	public static void main(String[] args) throws Exception{
		System.out.print("\n start");
		XocXmlParser XOCParser = new XocXmlParser();
		// this is the input Xoc log
		XOCParser.parse(new File("e:\\NewXOCLog.xoc"));
		XOCLog inputLog = XOCParser.getLog();

		System.out.print("\n contains(targetObject)");

		// The panel is built with a null context here, so generating a log from this window fails
		// when it reaches the workspace.
		final XOCLogConversion eventUI = new XOCLogConversion(null, inputLog);

		JFrame frame = new JFrame();
		JPanel panel = new JPanel();
		JButton button = new JButton("hello");
		panel.add(button);
		frame.add(eventUI);
		frame.setSize(600, 600);
		frame.setVisible(true);

	}



}
