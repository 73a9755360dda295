/*
 * Draws one event of an object-centric log as a JGraphX graph: the objects of that event's object
 * model become coloured vertices, relations between them become green edges, and the event itself
 * becomes an ellipse linked by dashed edges to the objects it references. updateEventGraph builds
 * the whole picture on a fresh mxGraph and places each vertex from nodeVSCoordinateMap, which maps
 * an object id or "event" to an x,y pair as generateObjectCoordinates returns, scaled by a zoom
 * rate. In the simplified mode it also adds faded vertices for older objects that the shown
 * relations or the event touch. Within a build, objects are inserted before any edge, because
 * addObjectRelations and addReferenceRelations find their endpoints through the cell that
 * addObject and addEvent attached to each model element. The add methods record every cell they
 * insert in two maps, mxCell to wrapper and wrapper to mxCell, and highlightDeviatingCells uses
 * them to turn conformance findings into red strokes.
 */
package org.ralvovik.ocbc.log.inspector.panels;

import com.fluxicon.slickerbox.components.RoundedPanel;
import com.fluxicon.slickerbox.components.SlickerButton;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.ralvovik.common.runningtime.RunningTime;
import org.ralvovik.framework.util.Pair;
import org.ralvovik.mxgraph.model.mxCell;
import org.ralvovik.mxgraph.model.mxGraphModel;
import org.ralvovik.mxgraph.swing.mxGraphComponent;
import com.mxgraph.swing.mxGraphOutline;
import org.ralvovik.mxgraph.util.mxConstants;
import org.ralvovik.mxgraph.view.mxGraph;
import org.ralvovik.ocbc.conformance.visualization.views.ConformanceCheckingResultView;
import org.ralvovik.ocbc.log.factory.XFactoryRegistry;
import org.ralvovik.ocbc.log.inspector.graph.EventCell;
import org.ralvovik.ocbc.log.inspector.graph.ObjectCell;
import org.ralvovik.ocbc.log.inspector.graph.ObjectEdgeCell;
import org.ralvovik.ocbc.log.inspector.graph.ReferenceEdgeCell;
import org.ralvovik.ocbc.log.inspector.interaction.GraphMouseListener;
import org.ralvovik.ocbc.log.inspector.interaction.GraphMoveMouseListener;
import org.ralvovik.ocbc.log.inspector.interaction.GraphZoomMouseListener;
import org.ralvovik.ocbc.log.model.XAttribute;
import org.ralvovik.ocbc.log.model.XOCEvent;
import org.ralvovik.ocbc.log.model.XOCLog;
import org.ralvovik.ocbc.log.model.XOCORelation;
import org.ralvovik.ocbc.log.model.XOCObject;
import org.ralvovik.ocbc.log.model.XOCObjectModel;
import org.ralvovik.ocbc.log.model.XOCRRelation;
import org.ralvovik.ocbc.log.model.impl.XOCObjectModelImpl;
import org.ralvovik.ocbc.log.model.impl.XOCRRelationImpl;
import org.ralvovik.ocbc.models.visualization.cell.MyOriginalCell;

/**
 * Panel state that is shared between the header controls and the graph build; the graph, its
 * default parent and selectedEvent are replaced on every updateEventGraph call.
 */
public class ObjectModelJGraphXPanel extends RoundedPanel {
	public final static Color COLOR_ENCLOSURE_BG = new Color(40, 40, 40);
	private static final long serialVersionUID = 1L;
	protected XOCLog log;
	protected XOCLogBrowser browser;
	/**
	 * Replaced by a new mxGraph on each updateEventGraph call, so any reference to an older graph
	 * kept elsewhere no longer matches what the component shows.
	 */
	protected mxGraph graphx;
	protected mxGraphComponent graphComponent;
	/**
	 * Default parent of the current graphx, under which every insertVertex and insertEdge in this
	 * class puts its cell; it must be refreshed whenever graphx is replaced.
	 */
	protected Object parent;
	protected GraphMouseListener graphMouseListener;
	protected GraphZoomMouseListener graphZoomMouseListener;
	protected GraphMoveMouseListener graphMoveMouseListener;
	/**
	 * Both cell maps gain entries on every insert made by the add methods, and this class never
	 * removes entries from them, so they can still hold cells of graphs that were built earlier.
	 */
	protected Map<mxCell, MyOriginalCell> mxcellVSCellMap;
	protected Map<MyOriginalCell, mxCell> cellMapVSMxcell;
	/**
	 * Unscaled coordinates keyed by object id, plus the special key "event" for the event vertex;
	 * updateEventGraph multiplies them by its zoom rate, while the search button uses them as they
	 * are.
	 */
	protected Map<String, Pair<Integer, Integer>> nodeVSCoordinateMap;
	protected mxGraphOutline graphOutline;
	/**
	 * Set only by updateEventGraph and null before the first build; the checkbox, the search
	 * button and highlightDeviatingCells all read it.
	 */
	protected XOCEvent selectedEvent;
	protected JTextField searchText;
	protected JButton simplifyButton = new JButton("simplify");
	protected JLabel simplifyLabel = new JLabel("simplified view");
	protected JLabel objectNumberLabel = new JLabel("object: 0");
	protected JLabel relationNumberLabel = new JLabel("relation: 0");

	/**
	 * Per-class limit in updateEventGraph: once a class has had more than this many objects
	 * counted, further objects of that class are skipped unless the event refers to them.
	 */
	protected long objectShownMaxNum = 200;
	/**
	 * Ids of the objects drawn in the current build. updateEventGraph clears it first, and
	 * addObjectRelations draws an edge only when both of its end ids are listed here.
	 */
	protected List<String> shownObjectIdList = new ArrayList<String>();
	/**
	 * Replaced only when a build runs in the complete (non-simplified) mode; the checkbox passes
	 * it to the attributes panel in that mode.
	 */
	protected XOCObjectModel objectModelComplete = new XOCObjectModelImpl();
	protected JCheckBox simplifyBox = new JCheckBox();
	/**
	 * Starts true to match the checkbox, which is selected by default; the checkbox listener keeps
	 * the two in step.
	 */
	private boolean simplifiedFlag = true;

	public ObjectModelJGraphXPanel(XOCLogBrowser browser, int aRadius, int anOuterBorder, int anInnerBorder,
			XOCLog log,
			GraphMouseListener graphMouseListener, GraphZoomMouseListener graphZoomMouseListener,
			GraphMoveMouseListener graphMoveMouseListener) {
		// The graph, its parent and the component have to exist before initialize runs, because
		// initialize attaches the listeners to graphComponent and its graph control.
		super(aRadius, anOuterBorder, anInnerBorder);
		this.log = log;
		this.browser = browser;
		this.graphMouseListener = graphMouseListener;
		this.graphZoomMouseListener = graphZoomMouseListener;
		this.graphMoveMouseListener = graphMoveMouseListener;
		this.graphx = new mxGraph();
		this.parent = graphx.getDefaultParent();
		this.graphComponent = new mxGraphComponent(graphx);
		initialize();
	}

	/**
	 * @return the graph currently shown in this panel
	 */
	public mxGraph getGraph() {
		return graphx;
	}

	public XOCObjectModel getCompleteModel() {
		return objectModelComplete;
	}

	public XOCLogBrowser getParentLogBrowser() {
		return browser;
	}

	/**
	 * Builds the header row and the vertical layout, made of the header, a 7-pixel strut and then
	 * the graph component, and wires the mouse listeners, the simplify checkbox and the search
	 * button.
	 */
	@SuppressWarnings("serial")
	public void initialize() {
		// make this panel look a certain way
		setBackground(COLOR_ENCLOSURE_BG);
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		// Maximum and preferred size are both 230 by 1000, so BoxLayout in an enclosing container
		// should not stretch this panel beyond that.
		setMaximumSize(new Dimension(230, 1000));
		setPreferredSize(new Dimension(230, 1000));

		//add scroll wheel listener to zoom
		graphComponent.addMouseWheelListener(graphZoomMouseListener);
		//drag to move canvas
		graphComponent.addMouseMotionListener(graphMoveMouseListener);
		// The move listener is attached to both the component and its inner graph control, so drag
		// motion is received whichever of the two lies under the pointer.
		graphComponent.getGraphControl().addMouseMotionListener(graphMoveMouseListener);
		//click to select events -> attribute table & input in the middle
		graphComponent.getGraphControl().addMouseListener(graphMouseListener);
		//set the egdes of graph unconnectable
		graphComponent.setConnectable(false);
		this.mxcellVSCellMap = new HashMap<mxCell, MyOriginalCell>();
		this.cellMapVSMxcell = new HashMap<MyOriginalCell, mxCell>();
		// Empty until setNodeVSCoordinateMap is called; a build with showEventFlag true reads the
		// "event" entry and cannot get a position without it.
		this.nodeVSCoordinateMap = new HashMap<String, Pair<Integer, Integer>>();
		JLabel header = new JLabel("output graph");
		header.setOpaque(false);
		header.setForeground(new Color(200, 200, 200, 180));
		header.setFont(header.getFont().deriveFont(15.0f));

		final JButton saveButton = new SlickerButton("save graph");
		saveButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				JFileChooser saveDialog = new JFileChooser();
				saveDialog.setSelectedFile(new File("ProM_LogSummary.html"));
			}
		});

		// simplified view is selected by default
		simplifyBox.setSelected(true);
		// A click has already toggled the box, but the listener sets the flag from its own
		// previous value and then forces the box to agree with it. It then redraws the selected
		// event at zoom 1 with the event shown; nothing is redrawn before any event has been
		// selected.
		simplifyBox.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				//change the view mode: simplifiedFlag = true/false
				if (simplifiedFlag) {
					simplifiedFlag = false;
					simplifyBox.setSelected(false);
				} else {
					simplifiedFlag = true;
					simplifyBox.setSelected(true);
				}
				//update eventGraph
				if (selectedEvent != null) {
					// A zoom rate of 1 uses the stored coordinates unscaled, so whatever zoom the
					// caller used for the previous build is not kept.
					updateEventGraph(selectedEvent, (double) 1, true);

					//update attributes
					if (simplifiedFlag) {
						// The redraw must run first: in the complete mode it refreshes
						// objectModelComplete for this event, which the else branch then hands to
						// the attributes panel.
						browser.getAttributesPanel().updateEventAttributes(selectedEvent,
								simplifiedFlag, selectedEvent.getObjectModelUpdate());
					} else {
						browser.getAttributesPanel().updateEventAttributes(selectedEvent,
								simplifiedFlag, objectModelComplete);
					}
				}
			}
		});

		simplifyLabel.setForeground(Color.WHITE);
		simplifyBox.setBackground(Color.BLACK);
		objectNumberLabel.setForeground(Color.WHITE);
		relationNumberLabel.setForeground(Color.WHITE);

		JPanel simplifyPanel = new JPanel();
		simplifyPanel.add(simplifyLabel);
		simplifyPanel.add(simplifyBox);
		simplifyPanel.setBackground(Color.BLACK);

		JLabel searchLabel = new JLabel("search id");
		searchLabel.setOpaque(false);
		searchLabel.setForeground(Color.WHITE);
		searchLabel.setFont(header.getFont().deriveFont(15.0f));
		final JButton searchButton = new SlickerButton("search");
		// Looks up the typed id as a cell id, which works because addObject uses the object id as
		// the vertex id. If the id is not in the graph, it draws that object and its related
		// objects from the last event's model, provided the object already exists at the selected
		// event. Whatever is found is then brought to the front and given a wide red stroke, which
		// lasts until the next build replaces the graph.
		searchButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				String cellId = searchText.getText();
				mxGraphModel graphModel = (mxGraphModel) graphx.getModel();
				mxCell searchedCell = (mxCell) graphModel.getCell(cellId);

				// The last event's object model serves as the lookup for any id; an id that is not
				// in it ends the action at the null check without changing the graph.
				Map<String, XOCObject> idVSObjectMapLast = log.getLastEvent().getObjectModel().getIdVSObjectMap();
				Map<String, XOCEvent> idVSEventMap = log.getIdVSEventMap();

				//whether add related objects to the searched cell into the graph
				if (searchedCell == null) {
					System.out.println("searchedCell is null");
					String objectId = cellId;
					XOCObject object = idVSObjectMapLast.get(objectId);
					if (object == null) {
						return;
					}
					String birthEventId = object.getBirthEventId();
					int birthEventIndex = idVSEventMap.get(birthEventId).getOrderNum();
					// Reads selectedEvent, so the search expects an event to have been shown
					// already.
					int currentEventIndex = selectedEvent.getOrderNum();
					// The order numbers compare when the object was created with the shown event.
					// For example, an object born at event 3 is added while event 5 is selected;
					// one born at event 7 is not, and searchedCell stays null.
					if (birthEventIndex <= currentEventIndex) {
						// Unlike updateEventGraph, these coordinates are not multiplied by any
						// zoom rate.
						double positionX = nodeVSCoordinateMap.get(objectId).getFirst();
						double positionY = nodeVSCoordinateMap.get(objectId).getSecond();
						addObject(object, log, graphx, positionX, positionY, mxcellVSCellMap, false);
						// addObject has just inserted a vertex with this id, so looking it up
						// again now returns that vertex.
						searchedCell = (mxCell) graphModel.getCell(cellId);
						System.out.println("add searchedCell");
						// addObject has just attached this ObjectCell to the object, so it wraps
						// the new vertex.
						ObjectCell objectCell = (ObjectCell) object.getCorrespondingCell();

						// Every related id needs an entry in both the last event's object map and
						// nodeVSCoordinateMap, because both lookups are used without a null check.
						for (String relatedObjectId :
						object.getRelatedObjectIdList()) {
							XOCObject relatedObject = idVSObjectMapLast.get(relatedObjectId);

							positionX = nodeVSCoordinateMap.get(relatedObjectId).getFirst();
							positionY = nodeVSCoordinateMap.get(relatedObjectId).getSecond();

							addObject(relatedObject, log, graphx, positionX, positionY, mxcellVSCellMap, false);
							System.out.println("add related object of searchedCell");
							ObjectCell relatedObjectCell = (ObjectCell) relatedObject.getCorrespondingCell();
							// These search edges carry the green style of relation edges but get
							// no ObjectEdgeCell and are not added to the cell maps.
							mxCell edgeMxcell = (mxCell) graphx.insertEdge(parent, null, null, objectCell.getMxcell(),
									relatedObjectCell.getMxcell());
							graphx.setCellStyles(mxConstants.STYLE_STROKECOLOR, "green", new Object[] { edgeMxcell });
							graphx.setCellStyles(mxConstants.STYLE_STROKEWIDTH, "1", new Object[] { edgeMxcell });
						}

					}

				}

				// Passing false to orderCells moves the cell to the front, so the red outline is
				// not hidden under overlapping vertices.
				graphx.orderCells(false, new Object[] { searchedCell });
				graphx.setCellStyles(mxConstants.STYLE_STROKECOLOR, "red", new Object[] { searchedCell });
				graphx.setCellStyles(mxConstants.STYLE_STROKEWIDTH, "6", new Object[] { searchedCell });

			}
		});
		// Created after the search listener that reads it; this is fine because the listener reads
		// it only when the button is clicked.
		searchText = new JTextField();
		searchText.setMaximumSize(new Dimension(100, 5));
		searchText.setToolTipText("Please input the id of the node to search");

		JPanel headerPanel = new JPanel();
		headerPanel.setMaximumSize(new Dimension(1000, 30));
		headerPanel.setOpaque(false);
		headerPanel.setBorder(BorderFactory.createEmptyBorder());
		// One row with six columns, one for each of the six components added below.
		headerPanel.setLayout(new GridLayout(1, 6));
		headerPanel.add(simplifyPanel);
		headerPanel.add(Box.createHorizontalGlue());
		headerPanel.add(objectNumberLabel);
		headerPanel.add(relationNumberLabel);
		headerPanel.add(searchButton);
		headerPanel.add(searchText);


		add(headerPanel);
		add(Box.createVerticalStrut(7));
		add(graphComponent);

	}

	//get and set
	public boolean getSimplifiedFlag() {
		return simplifiedFlag;
	}

	public Map<mxCell, MyOriginalCell> getMxcellVSCellMap() {
		return mxcellVSCellMap;
	}

	public Map<MyOriginalCell, mxCell> getCellVSMxcellMap() {
		return cellMapVSMxcell;
	}

	public XOCEvent getSelectedEvent() {
		return selectedEvent;
	}

	public mxGraphComponent getGraphComponent() {
		return graphComponent;
	}

	/**
	 * Repaints the component without rebuilding the graph or changing any map.
	 */
	public void update() {

		graphComponent.refresh();
	}

	/**
	 * Replaces the whole map; the next build and later searches read positions from the new one.
	 */
	public void setNodeVSCoordinateMap(Map<String, Pair<Integer, Integer>> nodeVSCoordinateMap) {
		this.nodeVSCoordinateMap = nodeVSCoordinateMap;
	}

	public Map<String, Pair<Integer, Integer>> getNodeVSCoordinateMap() {
		return nodeVSCoordinateMap;
	}

	/**
	 * Collects the mxCells of three kinds of finding: object relations flagged by the object model
	 * checker, the selected event if the activity checker lists it, and the objects the selected
	 * event refers to that the existence checker reports as missing. Each mxCell is found by
	 * passing the model element's corresponding cell to cellMapVSMxcell; selectedEvent must be
	 * set.
	 */
	public void highlightDeviatingCells(ConformanceCheckingResultView conformanceCheckingResult) {
		List<mxCell> deviatingCellList = new ArrayList<mxCell>();//all the deviating cells of the selectedEvent

		// Highlight all deviating relations in Object Model deiviating checker
		Map<XOCORelation, List<String>> deviatingObjectRelationVSContentListMap = conformanceCheckingResult
				.getObjectModelValidityChecker().getDeviatingObjectRelationVSContentListMap();
		for (XOCORelation relation : deviatingObjectRelationVSContentListMap.keySet()) {
			String relationId = relation.getAttributes().get("id").toString();

			// A relation gets a corresponding cell only when addObjectRelations drew it as an
			// edge, so the lookup depends on a build having drawn that relation.
			mxCell deviatingCell = cellMapVSMxcell.get(relation.getCorrespondingCell());
			deviatingCellList.add(deviatingCell);
		}

		//highlight deviating informative event in activity existence checker
		List<XOCEvent> deviatingEventList = conformanceCheckingResult.getActivityExistenceChecker()
				.getDeviatingEventList();

		String eventId = selectedEvent.getAttributes().get("id").toString();
		if (deviatingEventList.contains(selectedEvent)) {
			mxCell deviatingCell = cellMapVSMxcell.get(selectedEvent.getCorrespondingCell());
			deviatingCellList.add(deviatingCell);
		}

		//highlight deviating referenced object in the object existence checker
		Map<XOCEvent, List<XOCObject>> eventVSInexistentObjectList = conformanceCheckingResult
				.getObjectExistenceChecker().getEventVSInexistentObjectListMap();
		// Only the selected event's entry is used; findings for other events are left unmarked.
		if (eventVSInexistentObjectList.keySet().contains(selectedEvent)) {
			// Update all the nodes
			for (XOCObject object : eventVSInexistentObjectList.get(selectedEvent)) {
				mxCell deviatingCell = cellMapVSMxcell.get(object.getCorrespondingCell());
				deviatingCellList.add(deviatingCell);
			}
		}

		// All collected cells on the graph now shown get a red stroke, wide and opaque: objects are
		// drawn without a stroke and, in the simplified view, earlier events' objects faded.
		graphComponent.getGraph().setCellStyles(mxConstants.STYLE_STROKECOLOR, "red", deviatingCellList.toArray());
		graphComponent.getGraph().setCellStyles(mxConstants.STYLE_STROKEWIDTH, "3", deviatingCellList.toArray());
		graphComponent.getGraph().setCellStyles(mxConstants.STYLE_OPACITY, "100", deviatingCellList.toArray());
	}

	/**
	 * @param event
	 * @param zoomRate
	 * @param showEventFlag
	 */
	public void updateEventGraph(XOCEvent event, double zoomRate, boolean showEventFlag) {
		//REFRESH Graph!!!!!!!
		this.graphx = new mxGraph();
		// Builds the graph for one event from scratch. A new mxGraph replaces the old one, the
		// parent is taken from it and the component is switched to it, so cells from the previous
		// event disappear. The build then adds the shown objects, the faded older objects, the
		// relation edges, and optionally the event with its reference edges, and finally applies
		// conformance highlights.
		this.parent = graphx.getDefaultParent();
		this.graphComponent.setGraph(graphx);

		// Cleared here so that addObjectRelations only considers objects drawn in this build.
		shownObjectIdList.clear();

		// With a divisor of 1, the recorded durations and end times are in milliseconds.
		long divisor = 1;
		long startTime = System.currentTimeMillis();
		long durationTime = System.currentTimeMillis();

		// The timing calls receive only strings, a flag and a fixed path, never the graph or the
		// models.
		RunningTime.writeTimeInformationIntoFile(
				"******************updateEventGraph*********************", false, "D:\\timeVisualizingXOCLog.txt");
		//get selected xoc event
		selectedEvent = event;
		// The mouse listener is given the same event, so clicks on the new graph refer to it.
		this.graphMouseListener.setSelectedEvent(event);

		// Paired with endUpdate after all inserts, so the model changes are grouped into one
		// update; any new insert step must stay between the two calls.
		graphx.getModel().beginUpdate();

		XOCObjectModel objectModelShown = new XOCObjectModelImpl();
		// Only the simplified branch fills this set, so in the complete mode no faded objects are
		// drawn.
		XOCObjectModel objectModelOld = new XOCObjectModelImpl();
		// The last event's object model acts as the lookup from an id to an object for the older
		// objects pulled in below.
		Map<String, XOCObject> idVSObjectMapLast = log.getLastEvent().getObjectModel().getIdVSObjectMap();

		Map<String, XOCEvent> idVSEventMap = log.getIdVSEventMap();
		durationTime = (System.currentTimeMillis() - startTime) / divisor;
		startTime = System.currentTimeMillis();

		RunningTime
				.writeTimeInformationIntoFile("complete the preparation end: "
						+ System.currentTimeMillis() / divisor, false, "D:\\timeVisualizingXOCLog.txt");
		RunningTime
				.writeTimeInformationIntoFile("~~~~~~~~~~~~~~complete the preparation duration time: "
						+ durationTime, false, "D:\\timeVisualizingXOCLog.txt");

		//simplified mode
		if (simplifiedFlag) {
			System.out.println("\n choose simple mode");
			// get the simplified objectModelShown
			objectModelShown = event.getObjectModelUpdate();

			//to avoid the old objects appearing in the deviating area
			Map<String, XOCObject> idVSObjectMap = objectModelShown.generateIdVSObjectMap();

			//update of objectNumberLabe & objectRelationNumberLabel
			int objectNum = objectModelShown.getObjectSet().size();
			// The labels count only the update model; faded older objects are not included.
			int objectRelationNum = objectModelShown.getObjectRelationSet().size();
			objectNumberLabel.setText("object: " + objectNum);
			relationNumberLabel.setText("relation: " + objectRelationNum);

			//collect old objects that take part in the shown relations
			for (XOCORelation objectRelation : objectModelShown.getObjectRelationSet()) {
				System.out.println("get objectRelationId");
				// Relation ends missing from the update model are taken from the last event's map
				// and collected as older objects. For example, if the update holds o2 and a
				// relation o1 to o2, then o1 is faded in.
				String sourceObjectId = objectRelation.getSourceObject().getAttributes().get("id").toString();
				String targetObjectId = objectRelation.getTargetObject().getAttributes().get("id").toString();
				//add old objects acting as the source object of relations without related objects
				if (!idVSObjectMap.keySet().contains(sourceObjectId)) {
					XOCObject object = idVSObjectMapLast.get(sourceObjectId);
					objectModelOld.getObjectSet().add(object);
				}
				//add old objects acting as the target object of relations without related objects
				if (!idVSObjectMap.keySet().contains(targetObjectId)) {
					XOCObject object = idVSObjectMapLast.get(targetObjectId);
					objectModelOld.getObjectSet().add(object);
				}

			}
			//add old objects acting as isolated objects without related objects
			for (XOCObject relatedObject : event.getRelatedObjects()) {
				// Objects that the event refers to but that are not in the update model are also
				// faded, so each reference edge still has a vertex to point at.
				System.out.println("get relatedObject");
				String objectId = relatedObject.getAttributes().get("id").toString();
				if (!idVSObjectMap.keySet().contains(objectId)) {
					XOCObject object = idVSObjectMapLast.get(objectId);
					objectModelOld.getObjectSet().add(object);
				}
			}

		} else { //normal mode
			System.out.println("\n choose normal mode");
			// The complete model for this event replaces objectModelComplete, which the checkbox
			// later gives to the attributes panel.
			objectModelShown = log.createCompleteObjectModel(event);
			objectModelComplete = objectModelShown;

			//update of objectNumberLabe & objectRelationNumberLabel
			int objectNum = objectModelShown.getObjectSet().size();
			int objectRelationNum = objectModelShown.getObjectRelationSet().size();
			objectNumberLabel.setText("object: " + objectNum);
			relationNumberLabel.setText("relation: " + objectRelationNum);
		}
		durationTime = (System.currentTimeMillis() - startTime) / divisor;
		startTime = System.currentTimeMillis();

		RunningTime
				.writeTimeInformationIntoFile("complete the createCompleteObjectModel end: "
						+ System.currentTimeMillis() / divisor, false, "D:\\timeVisualizingXOCLog.txt");
		RunningTime
				.writeTimeInformationIntoFile("~~~~~~~~~~~~~~complete the createCompleteObjectModel duration time: "
						+ durationTime, false, "D:\\timeVisualizingXOCLog.txt");

		// data structure used to add visual limits
		log.generateClassNameList();
		// Counts the objects of each class as they are met, to apply the objectShownMaxNum limit.
		Map<String, Long> classVSObjectNum = new HashMap<String, Long>();
		long currentNum = 0;

		//calculate the coordiante according to the class information
		//relation + related objects
		for (XOCObject object : objectModelShown.getObjectSet()) {
			// Each object needs "id" and "class" attributes, because both are dereferenced without
			// a check.
			String objectId = object.getAttributes().get("id").toString();
			String objectClass = object.getAttributes().get("class").toString();
			double positionX;
			double positionY;
			//position of current object
			if (nodeVSCoordinateMap.containsKey(object.getAttributes().get("id").toString())) {
				positionX = nodeVSCoordinateMap.get(objectId).getFirst() * zoomRate;
				positionY = nodeVSCoordinateMap.get(objectId).getSecond() * zoomRate;
			} else {
				System.out.print("wrong! id" + object.getAttributes().get("id").toString());
				positionX = 500 * zoomRate;
				positionY = 500 * zoomRate;
			}
			//visual limits
			if (!classVSObjectNum.containsKey(objectClass)) {
				// The first object of a class starts its count at 1.
				classVSObjectNum.put(objectClass, (long) 1);
				currentNum = 1;
			} else {
				currentNum = classVSObjectNum.get(objectClass) + ((long) 1);
				classVSObjectNum.put(objectClass, currentNum);
			}

			// The count also grows for skipped objects. With 250 objects of one class, the first
			// 200 met are drawn, and later ones only if the event refers to them. Which ones come
			// first depends on the set's iteration order, and a skipped object's relations are not
			// drawn because its id is not listed.
			if (currentNum > objectShownMaxNum && !event.getRelatedObjects().contains(object)) {
				continue;
			}

			// Drawn at full opacity.
			addObject(object, log, graphx, positionX, positionY, mxcellVSCellMap, false);

			shownObjectIdList.add(objectId);
		}

		durationTime = (System.currentTimeMillis() - startTime) / divisor;
		startTime = System.currentTimeMillis();

		RunningTime
				.writeTimeInformationIntoFile("complete the objectModelShown end: "
						+ System.currentTimeMillis() / divisor, false, "D:\\timeVisualizingXOCLog.txt");
		RunningTime.writeTimeInformationIntoFile("~~~~~~~~~~~~~~complete the objectModelShown duration time: "
				+ durationTime, false, "D:\\timeVisualizingXOCLog.txt");
		//graphically show old objects in a pale color
		for (XOCObject object : objectModelOld.getObjectSet()) {
			// Older objects skip the per-class limit and are drawn at low opacity. Their ids are
			// listed too, so relations of the shown model that reach them still get edges.
			String objectId = object.getAttributes().get("id").toString();
			double positionX;
			double positionY;
			//position of current object
			if (nodeVSCoordinateMap.containsKey(objectId)) {
				positionX = nodeVSCoordinateMap.get(objectId).getFirst() * zoomRate;
				positionY = nodeVSCoordinateMap.get(objectId).getSecond() * zoomRate;
			} else {
				System.out.print("wrong! id" + object.getAttributes().get("id").toString());
				positionX = 500 * zoomRate;
				positionY = 500 * zoomRate;
			}

			addObject(object, log, graphx, positionX, positionY, mxcellVSCellMap, true);
			shownObjectIdList.add(objectId);
		}
		durationTime = (System.currentTimeMillis() - startTime) / divisor;
		startTime = System.currentTimeMillis();

		RunningTime
				.writeTimeInformationIntoFile("complete the objectModelOld end: " + System.currentTimeMillis()
						/ divisor, false, "D:\\timeVisualizingXOCLog.txt");
		RunningTime.writeTimeInformationIntoFile("~~~~~~~~~~~~~~complete the objectModelOld duration time: "
				+ durationTime, false, "D:\\timeVisualizingXOCLog.txt");

		// add relations between objects
		addObjectRelations(objectModelShown, log, graphx, mxcellVSCellMap);
		durationTime = (System.currentTimeMillis() - startTime) / divisor;
		startTime = System.currentTimeMillis();

		RunningTime
				.writeTimeInformationIntoFile("complete the addObjectRelations end: "
						+ System.currentTimeMillis() / divisor, false, "D:\\timeVisualizingXOCLog.txt");
		RunningTime
				.writeTimeInformationIntoFile("++++++++++++++complete the addObjectRelations duration time: "
						+ durationTime, false, "D:\\timeVisualizingXOCLog.txt");

		//add event if Flag == true
		if (showEventFlag) {
			// Requires an "event" entry in nodeVSCoordinateMap; its position is scaled like the
			// object positions.
			double positionX = nodeVSCoordinateMap.get("event").getFirst() * zoomRate;
			double positionY = nodeVSCoordinateMap.get("event").getSecond() * zoomRate;
			// The event vertex has to exist first, because addReferenceRelations reads the event's
			// corresponding cell to start each dashed edge.
			addEvent(event, log, graphx, positionX, positionY, mxcellVSCellMap);
			//add reference relations between an event and its relevant objects.
			addReferenceRelations(event, log, graphx, mxcellVSCellMap);
		}

		durationTime = (System.currentTimeMillis() - startTime) / divisor;
		startTime = System.currentTimeMillis();

		RunningTime
				.writeTimeInformationIntoFile("complete the addReferenceRelations end: "
						+ System.currentTimeMillis() / divisor, false, "D:\\timeVisualizingXOCLog.txt");
		RunningTime.writeTimeInformationIntoFile("~~~~~~~~~~~~~~complete the addReferenceRelations duration time: "
				+ durationTime, false, "D:\\timeVisualizingXOCLog.txt");

		// finish update
		graphx.getModel().endUpdate();
		// Set after the batch ends; the edges inserted in this build already have both ends.
		graphx.setAllowDanglingEdges(false);

		graphComponent.updateUI();
		// graphComponent is already a child from initialize; Container.add removes it and re-adds
		// it at the end, so it stays below the header.
		add(graphComponent);

		durationTime = (System.currentTimeMillis() - startTime) / divisor;
		startTime = System.currentTimeMillis();

		RunningTime.writeTimeInformationIntoFile("complete the update end: " + System.currentTimeMillis() / divisor,
				false,
				"D:\\timeVisualizingXOCLog.txt");
		RunningTime.writeTimeInformationIntoFile("~~~~~~~~~~~~~~complete the update duration time: " + durationTime,
				false,
				"D:\\timeVisualizingXOCLog.txt");

		// highlight deviating cells if conformance checking results are available; a browser shown
		// on its own has no viewer and so no results
		XOCLogViewer viewer = browser.getParentLogViewer();
		ConformanceCheckingResultView conformanceCheckingResult = viewer == null ? null
				: viewer.getConformanceCheckingResult();
		if (conformanceCheckingResult != null) {

			System.out.println("highlight deviating cells" + " in updateEventGraph in log.inspector.panels;");
			// Runs after endUpdate because it looks up the cells registered during this build.
			highlightDeviatingCells(conformanceCheckingResult);

		}
	}

	/**add object into a JGraphx network
	 * @param object
	 * @param log
	 * @param graphx
	 * @param positionX
	 * @param positionY
	 * @param mxcellVSCellMap
	 * @param idShaded
	 */
	public void addObject(XOCObject object, XOCLog log, mxGraph graphx,
			double positionX, double positionY, Map<mxCell, MyOriginalCell> mxcellVSCellMap, boolean idShaded) {
		// Inserts an 80 by 30 vertex whose id and label are both the object id, fills it by class,
		// removes its stroke, optionally fades it, and then links vertex, wrapper and object in
		// both directions. The vertex goes under the parent field, so graphx is expected to be
		// this panel's current graph.
		String objectId = object.getAttributes().get("id").toString();

		//color setting
		//then get its class type to color the object
		String classType = object.getAttributes().get("class").toString();
		// Adding 1 keeps the ratio classIndex / classCount below 1 for any class in the list.
		double classCount = log.getClassNameList().size() + 1;
		double classIndex = log.getClassNameList().indexOf(classType);
		// The three terms fill the low, middle and high bytes of one integer (multipliers 1, 256
		// and 65536), written as six hex digits after '#'. The first term is cast to int before it
		// is multiplied by 255.
		int colorValue = (int) (classIndex / classCount) * 255 + (int) ((classIndex / classCount) * 255) * 256
				+ (int) ((1 - (classIndex / classCount)) * 255) * 65536;

		//then add the object.
		mxCell objectMxcell = (mxCell) graphx.insertVertex(parent, objectId, objectId, positionX,
				positionY, 80, 30, "fillColor=" + String.format("#%06X", colorValue) + ";" + "gradientColor=#ffffff");
		// Objects start with no stroke, so a red stroke added later by a search or by highlighting
		// stands out.
		graphx.setCellStyles(mxConstants.STYLE_STROKECOLOR, mxConstants.NONE, new Object[] { objectMxcell });
		graphx.setCellStyles(mxConstants.STYLE_STROKEWIDTH, "0", new Object[] { objectMxcell });

		//idShaded == true
		if (idShaded) {
			// Opacity 15 marks the older objects of the simplified view; highlightDeviatingCells
			// sets it back to 100 for flagged cells.
			graphx.setCellStyles(mxConstants.STYLE_OPACITY, "15", new Object[] { objectMxcell });
		}
		//Do NOT forget to refer the mxcell and my object cell to each other !!!

		ObjectCell objectCell = new ObjectCell(objectMxcell);
		// The object now points at its newest wrapper, replacing any wrapper from an earlier
		// build; addObjectRelations, addReferenceRelations and highlightDeviatingCells all reach
		// the vertex through this link.
		objectCell.setCorrespondingElement(object);
		object.setCorrespondingCell(objectCell);

		// Both maps are keyed by the new cell and wrapper, so entries from earlier builds are not
		// overwritten.
		mxcellVSCellMap.put(objectMxcell, objectCell);
		cellMapVSMxcell.put(objectCell, objectMxcell);
	}

	/**
	 * @param graphx
	 * @param sourceMxCell
	 * @param targetMxCell
	 * @param mxcellVSCellMap
	 */
	public void addObjectRelationMxCell(mxGraph graphx, Object sourceMxCell, Object targetMxCell,
			Map<mxCell, MyOriginalCell> mxcellVSCellMap) {

		// Draws a green edge of width 1 between two given mxCells and registers an ObjectEdgeCell
		// for it in both maps; unlike addObjectRelations, it links the wrapper to no relation.
		mxCell edgeMxcell = (mxCell) graphx.insertEdge(parent, null, null,
				sourceMxCell,
				targetMxCell);
		graphx.setCellStyles(mxConstants.STYLE_STROKECOLOR, "green", new Object[] { edgeMxcell });
		graphx.setCellStyles(mxConstants.STYLE_STROKEWIDTH, "1", new Object[] { edgeMxcell });
		//Do NOT forget to refer the mxcell and my object cell to each other !!!

		ObjectEdgeCell objectEdgeCell = new ObjectEdgeCell(edgeMxcell);

		mxcellVSCellMap.put(edgeMxcell, objectEdgeCell);
		cellMapVSMxcell.put(objectEdgeCell, edgeMxcell);

	}

	/**adds an edge for every relation of the object model whose both objects are shown
	 * @param objectModel
	 * @param log
	 * @param graphx
	 * @param mxcellVSCellMap
	 */
	public void addObjectRelations(XOCObjectModel objectModel, XOCLog log, mxGraph graphx,
			Map<mxCell, MyOriginalCell> mxcellVSCellMap) {
		// Adds one green edge for each relation of the given model whose two objects both have a
		// current vertex.
		System.out.println("enter addObjectRelations");
		for (XOCORelation relation : objectModel.getObjectRelationSet()) {
			//Relation interlinking objects
			//get source object and target object
			XOCObject sourceObject = relation.getSourceObject();
			XOCObject targetObject = relation.getTargetObject();
			String sourceObjectId = sourceObject.getAttributes().get("id").toString();
			String targetObjectId = targetObject.getAttributes().get("id").toString();

			ObjectCell sourceCell = (ObjectCell) sourceObject.getCorrespondingCell();
			ObjectCell targetCell = (ObjectCell) targetObject.getCorrespondingCell();

			// A non-null corresponding cell is not enough, because an object keeps its wrapper
			// from an earlier build even when this build skipped it. The shownObjectIdList checks
			// restrict edges to objects drawn now.
			if (sourceCell != null && targetCell != null && sourceCell.getMxcell() != null
					&& targetCell.getMxcell() != null
					&& shownObjectIdList.contains(sourceObjectId)
					&& shownObjectIdList.contains(targetObjectId)) {
				//add relation between object
				//source mxcell -> target mxcell
				mxCell edgeMxcell = (mxCell) graphx.insertEdge(parent, null, null,
						sourceCell.getMxcell(),
						targetCell.getMxcell());
				graphx.setCellStyles(mxConstants.STYLE_STROKECOLOR, "green", new Object[] { edgeMxcell });
				graphx.setCellStyles(mxConstants.STYLE_STROKEWIDTH, "1", new Object[] { edgeMxcell });
				//Do NOT forget to refer the mxcell and my object cell to each other !!!

				ObjectEdgeCell objectEdgeCell = new ObjectEdgeCell(edgeMxcell);
				// Linking the relation to its edge lets highlightDeviatingCells find the edge
				// through cellMapVSMxcell.
				objectEdgeCell.setCorrespondingElement(relation);
				relation.setCorrespondingCell(objectEdgeCell);

				mxcellVSCellMap.put(edgeMxcell, objectEdgeCell);
				cellMapVSMxcell.put(objectEdgeCell, edgeMxcell);

			}
		}
	}

	/**
	 * @param event
	 * @param log
	 * @param graphx
	 * @param positionX
	 * @param positionY
	 * @param mxcellVSCellMap
	 */
	public void addEvent(XOCEvent event, XOCLog log, mxGraph graphx,
			double positionX, double positionY, Map<mxCell, MyOriginalCell> mxcellVSCellMap) {

		// Inserts the event as an 80 by 30 shadowed ellipse whose id and label are the event id,
		// coloured by its activity's position in the log's activity names, and links vertex,
		// wrapper and event in both directions.
		String eventName = event.getAttributes().get("id").toString();

		//color setting
		//then get its activity type to color the event
		String type = event.getAttributes().get("activity").toString();

		// Unlike addObject, the count is not increased by 1, so index 0 gives a ratio of 0 and the
		// first cast term becomes 255.
		List<String> activityList = log.createActivityNames();
		double typeNum = activityList.size();
		double typeIndex = activityList.indexOf(type);
		// For example, with 4 activities and index 1 the ratio is 0.25: the first term is
		// (int)(0.75) times 255, which is 0; then 191 times 256 and 63 times 65536, giving
		// #3FBF00. Index 0 gives #00FFFF.
		int colorValue = (int) (1 - (typeIndex / typeNum)) * 255 + (int) (((1 - (typeIndex / typeNum)) * 255)) * 256
				+ (int) (((typeIndex / typeNum) * 255)) * 65536;

		//add event;
		mxCell eventMxcell = (mxCell) graphx.insertVertex(parent, eventName, eventName,
				positionX, positionY, 80, 30, "shape=ellipse" + ";" + "fillColor=" + String.format("#%06X", colorValue) + ";"
						+ "gradientColor=#ffffff;shadow=1");

		// The event's link to this wrapper is what addReferenceRelations reads to start its edges,
		// so this method must run on the event first.
		EventCell eventCell = new EventCell(eventMxcell);
		eventCell.setCorrespondingElement(event);
		event.setCorrespondingCell(eventCell);

		mxcellVSCellMap.put(eventMxcell, eventCell);
		cellMapVSMxcell.put(eventCell, eventMxcell);
	}

	/**
	 * @param event
	 * @param log
	 * @param graphx
	 * @param mxcellVSCellMap
	 */
	public void addReferenceRelations(XOCEvent event, XOCLog log, mxGraph graphx,
			Map<mxCell, MyOriginalCell> mxcellVSCellMap) {
		// For each object the event refers to, builds a new reference relation typed as
		// activity-class, with id attribute eventId-objectId, and draws it as a dashed edge from
		// the event vertex to the object vertex. For example, event e1 and object o3 give an edge
		// with id e1-o3.
		String eventId = event.getAttributes().get("id").toString();
		String activity = event.getAttributes().get("activity").toString();
		System.out.println("addReferenceRelations in ObjectModelJGraphXPanel");
		System.out.println("eventId: " + eventId);
		for (XOCObject object : event.getRelatedObjects()) {

			String objectId = object.getAttributes().get("id").toString();
			System.out.println("objectId: " + objectId);
			String objectClass = object.getAttributes().get("class").toString();

			//create a reference relation
			String referenceRelationId = eventId + "-" + objectId;
			XOCRRelation referenceRelation = new XOCRRelationImpl(activity + "-"
					+ objectClass, event, object);
			XAttribute attribute = XFactoryRegistry.instance().currentDefault()
					.createAttributeLiteral("id", referenceRelationId, null);
			referenceRelation.getAttributes().put(attribute.getKey(), attribute);

			//get the event cell and object cell
			EventCell eventCell = (EventCell) event.getCorrespondingCell();
			ObjectCell objectCell = (ObjectCell) object.getCorrespondingCell();
			//eventCell -> objectCell
			mxCell edgeMxcell = null;
			// When the object has no vertex, no edge is drawn, but a relation and a
			// ReferenceEdgeCell holding a null mxCell are still created and stored.
			if (objectCell != null && eventCell.getMxcell() != null && objectCell.getMxcell() != null) {
				System.out.println("eventCell != null  && objectCell != null");
				edgeMxcell = (mxCell) graphx.insertEdge(parent, referenceRelationId, null, eventCell.getMxcell(),
						objectCell.getMxcell(), "dashed=1");
			} else {
				System.out
						.println("objectCell.getMxcell() == null in addReferenceRelations in ObjectModelJGraphXPanel"
								+ ", i.e., event refers to an inexistent object");
			}

			ReferenceEdgeCell referenceEdgeCell = new ReferenceEdgeCell(edgeMxcell);
			referenceEdgeCell.setCorrespondingElement(referenceRelation);
			referenceRelation.setCorrespondingCell(referenceEdgeCell);

			mxcellVSCellMap.put(edgeMxcell, referenceEdgeCell);
			cellMapVSMxcell.put(referenceEdgeCell, edgeMxcell);

		}

	}

	/**
	 *
	 * @param event
	 * @param height
	 * @param width
	 * @param offsetY
	 * @return
	 */
	public Map<String, Pair<Integer, Integer>> generateObjectCoordinates(XOCEvent event, int height, int width,
			int offsetY) {
		// Lays the log's classes out on a near-square grid below an event band. The event is
		// placed at width/2, 50, and each object of the event's model is placed at a random point
		// in the upper-left 70% of its class's grid unit. The result is random on each call,
		// contains only this event's objects, and is returned rather than stored.
		int positionX = 0;
		int positionY = 0;
		int classNum = 0;
		int horizontalUintNum = 0;
		int verticalUintNum = 0;
		int unitHeight = 0;
		int unitWidth = 0;
		int eventNodeHeight = 50;

		Map<String, Pair<Integer, Integer>> nodeVSCoordinateMap = new HashMap<String, Pair<Integer, Integer>>();
		//position of event, the height of event, and the height of object shown
		nodeVSCoordinateMap.put("event", new Pair<Integer, Integer>(width / 2, eventNodeHeight));

		//get object number of each class
		classNum = log.generateClassNameList().size();
		System.out.println("classNum: " + classNum);
		// Reserves 100 pixels at the top, twice the event node height, for the event.
		height = height - 2 * eventNodeHeight;
		// The grid has floor(sqrt(classNum - 1)) + 1 columns, with one fewer row when that is
		// enough. For example, 5 classes give 3 columns and 2 rows, 7 classes give 3 by 3, and 1
		// class gives 1 by 1. At least one class is needed, since 0 leads to 0 rows and a division
		// by zero below.
		horizontalUintNum = (int) Math.sqrt(classNum - 1) + 1;
		if (classNum <= horizontalUintNum * (horizontalUintNum - 1)) {
			verticalUintNum = horizontalUintNum - 1;
		} else {
			verticalUintNum = horizontalUintNum;
		}

		// For example, height 700 becomes 600 after the event band, which is 300 per row with 2
		// rows; width 900 over 3 columns is also 300.
		unitHeight = height / verticalUintNum;
		unitWidth = width / horizontalUintNum;

		for (XOCObject object : event.getObjectModel().getObjectSet()) {
			String classType = object.getAttributes().get("class").toString();
			int classIndex = log.getClassNameList().indexOf(classType);
			//position the object
			positionX = (int) (Math.random() * unitWidth * 0.7 + (classIndex % horizontalUintNum) * unitWidth);
			positionY = 2 * eventNodeHeight
					+ (int) ((Math.random() * unitHeight * 0.7) + (classIndex / horizontalUintNum) * unitHeight);

			// offsetY shifts only the objects; the event entry keeps its y of 50.
			Pair<Integer, Integer> coordinate = new Pair<Integer, Integer>(positionX,
					positionY + offsetY);
			// Keyed by object id, the same key updateEventGraph and the search button use to look
			// up positions.
			nodeVSCoordinateMap.put(object.getAttributes().get("id").toString(), coordinate);
		}

		return nodeVSCoordinateMap;
	}

}
