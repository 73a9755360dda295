/*
 * Handles mouse events on the conformance result graph. A click reads the graph's current
 * selection, reads its "type" attribute and passes the cell id to the ResultModelView method that
 * updates the deviation hierarchy for class, activity or AOC relations, then refreshes the graph.
 * A release does editor work only when the model's environment is "model_editor" and a modelEditor
 * is set, and a press only prints coordinates. The constructor takes the graph component, model
 * and relation-id map from the view once, so the view must hold them before the listener is built.
 */
package org.ralvovik.ocbc.conformance.visualization.interaction;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.List;
import java.util.Map;

import org.ralvovik.mxgraph.examples.swing.editor.BasicGraphEditor;
import org.ralvovik.mxgraph.model.mxCell;
import org.ralvovik.mxgraph.swing.mxGraphComponent;
import org.ralvovik.ocbc.conformance.visualization.views.ResultModelView;
import org.ralvovik.ocbc.log.model.XOCObject;
import org.ralvovik.ocbc.models.ClassEdge;
import org.ralvovik.ocbc.models.OCBCModel;

/**
 * MouseListener for the graph
 * 
 */
public class CCModelGraphMouseListener extends MouseAdapter{
	private static final long serialVersionUID = 1L;
	private double souceLabelPosition = -0.6;
	private double targetLabelPosition = 0.4;
	private double connectorSize = 5;
	private double connectorX = 0.2;
	private BasicGraphEditor modelEditor;
	private ResultModelView conformanceCheckingModelView;
	
	private OCBCModel model;
	private mxGraphComponent graphComponent;
	
	private Map<ClassEdge, List<XOCObject>> violatedSourceClassRelationVSObjectList;
	private Map<ClassEdge, List<XOCObject>> violatedTargetClassRelationVSObjectList;
	private Map<String, ClassEdge> violatedClassRelationIdVSRelation;
	
	/**
	 * Reads the view's getters once here, so a model or graph component replaced in the view later
	 * is not seen by this listener.
	 */
	public CCModelGraphMouseListener(ResultModelView conformanceCheckingModelView) {
		this.conformanceCheckingModelView = conformanceCheckingModelView;
		this.graphComponent = conformanceCheckingModelView.getGraphComponent();
		this.model = conformanceCheckingModelView.getModel();
		this.violatedClassRelationIdVSRelation = conformanceCheckingModelView.getViolatedClassRelationIdVSRelationMap();
	}
	
	public void mousePressed(MouseEvent e){
		System.out.println("mousePressed in GraphComponentMouseListener");
		int dragStartX = e.getX();
		int dragStartY = e.getY();
		System.out.println("graphComponent dragStartX: "+dragStartX);
		System.out.println("graphComponent dragStartY: "+dragStartY);
	}
	
	public void mouseReleased(MouseEvent e) {
		System.out.println("mouseReleased in GraphComponentMouseListener");

		// Only models whose environment is "model_editor" reach the editor update and the popup
		// menu, and only when an editor is set (a null environment is no editor either).
		if ("model_editor".equals(model.getModelEnvironment()) && modelEditor != null) {
			// The editor is updated on every such release, before the popup check.
			modelEditor.updateEditor();
			System.out.println("released in BasicGraphEditor");
			// The popup trigger is tested only on release, so on platforms that flag it on press
			// this branch does not open the menu.
			if (e.isPopupTrigger()) {
				modelEditor.showGraphPopupMenu(e);
			}
		}
	}

	public void mouseClicked(MouseEvent e) {
		System.out.println("mouseClicked in CCModelGraphMouseListener");
		String modelEnvironment = model.getModelEnvironment();
		System.out.println("modelEnvironment: "+modelEnvironment);
	
			// Works from the graph's selection rather than from the click coordinates, so a click
			// on empty space with a cell still selected acts on that cell.
			mxCell selectedCell = (mxCell) graphComponent.getGraph().getSelectionCell();

			if (selectedCell != null){
				System.out.println("selectedCell is not null in CCModelGraphMouseListener");
				
				// Every selectable cell is expected to carry a String "type" attribute, since
				// equals is called on it directly.
				String cellType = (String) selectedCell.getAttributes().get("type");
				System.out.println("cellType: "+cellType);
				String cellId = selectedCell.getId();
				System.out.println("cellId: "+cellId);
				
				// Cell types other than the three edge kinds, such as nodes, only reach the prints
				// below.
				if(cellType.equals("ClassEdge")){
					System.out.println("ClassEdge");
					// call conformanceCheckingModelView
					conformanceCheckingModelView.updateDeviationHierarchyPanelForClassRelation(cellId);
					System.out.println("violatedSourceClassRelationVSObjectList contain selected cell in CCModelGraphMouseListener");
				}
				else if (cellType.equals("ActivityEdge")){
					System.out.println("ActivityEdge");
					conformanceCheckingModelView.updateDeviationHierarchyPanelForActivityRelation(cellId);
					System.out.println("updateDeviationHierarchyPanelForActivityRelation in CCModelGraphMouseListener");
				}		
				else if (cellType.equals("AOCEdge")){
					System.out.println("AOCEdge");
					conformanceCheckingModelView.updateDeviationHierarchyPanelForAOCRelation(cellId);
					System.out.println("updateDeviationHierarchyPanelForAOCRelation in CCModelGraphMouseListener");
				}
			}
			
		// Refresh runs on every click, with or without a selection, so changes made by the view's
		// update methods are repainted.
		graphComponent.getGraph().refresh();
	}

}
