/*
 * Puts two buttons in a one-row panel that work on the displayed graph and the editor's OCBC
 * model. "update metrics" turns the graph on screen into a semantic model, measures its behavioral
 * precision against the source log of the editor's model, and shows the result on the precision
 * slider. "update model" reads the three quality sliders as fractions and asks the behavior
 * discovery for an updated model. It stores that model in the editor and swaps the graph's cells
 * for cells built from it. It then lays the graph out and refreshes the views and the filter
 * panel's count.
 */
package org.ralvovik.mxgraph.examples.swing.panels;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;

import org.ralvovik.mxgraph.examples.swing.GraphEditor;
import org.ralvovik.mxgraph.examples.swing.editor.BasicGraphEditor;
import org.ralvovik.mxgraph.examples.swing.io.TransformBetweenJGraphXAndModel;
import org.ralvovik.mxgraph.examples.swing.io.TransformToOCBCSemanticModel;
import org.ralvovik.mxgraph.model.mxCell;
import com.mxgraph.model.mxGeometry;
import org.ralvovik.mxgraph.swing.mxGraphComponent;
import org.ralvovik.mxgraph.view.mxGraph;
import org.ralvovik.ocbc.discovery.metrics.ComputeBehavioralPrecision;
import org.ralvovik.ocbc.discovery.metrics.ComputePrecisionThread;
import org.ralvovik.ocbc.models.ActivityEdge;
import org.ralvovik.ocbc.models.OCBCModel;

public class ButtonPanel extends JPanel{

	private static final long serialVersionUID = 1L;
	
	private mxGraphComponent graphComponent;
	private BasicGraphEditor graphEditor;
	private mxGraph graph;
	
	private JButton updateMetricsButton = new JButton("update metrics");
	private JButton updateModelButton = new JButton("update model");
	
	private List<ActivityEdge> sortedActivityList;
	private List<ActivityEdge> sortedShownActivityList = new ArrayList<ActivityEdge>();
	
	private Object[] allCells;
	
	private ComputePrecisionThread computePrecision;
	
	public ButtonPanel(mxGraphComponent graphComponent, final BasicGraphEditor graphEditor){
		this.graphEditor = graphEditor;
		this.graphComponent = graphComponent;
		this.graph = graphComponent.getGraph();
		
		
		// Snapshot of the top-level cells; updateShownActivityList takes it again.
		allCells =  graph.getChildCells(graph.getDefaultParent());
		
		computePrecision = new ComputePrecisionThread("precision", 
				graphEditor.getOCBCModel().getModelSourceLog(),
				graphEditor.getOCBCModel(), graphComponent);
		
		// One row, two columns, filled in the order the buttons are added below.
		setLayout(new GridLayout(1, 2));
		
		updateMetricsButton.addActionListener(new ActionListener(){

			@Override
			public void actionPerformed(ActionEvent e) {
				// The model is rebuilt from what is on screen, so relations hidden by filters
				// don't count, while the log still comes from the editor's stored model.
				TransformToOCBCSemanticModel transformer = new TransformToOCBCSemanticModel();
				transformer.transform(graphComponent.getGraph());
				OCBCModel model = transformer.getModel();
				ComputeBehavioralPrecision computeBehavioralPrecision = new ComputeBehavioralPrecision();
				double precision = computeBehavioralPrecision.computePrecision(graphEditor.getOCBCModel().getModelSourceLog(),  model);
				// The slider takes a whole percentage: a precision of 0.8467 gives round(84.67) =
				// 85.
				graphEditor.getSliderPanel().getPrecisionSlider().
				setValue((int) Math.round(precision * 100));
				// Two-decimal value for the title, e.g. 0.8467 gives 85 / 100.0 = 0.85.
				double shortPrecison = Math.round(precision * 100) / (double)100;
				graphEditor.getSliderPanel().getPrecisionSlider().setBorder(BorderFactory.createTitledBorder("precision: " + shortPrecison));
			}
			
		});
		
		updateModelButton.addActionListener(new ActionListener(){

			@Override
			public void actionPerformed(ActionEvent e) {
				System.out.println("\n update model");
				// Slider percentages become fractions, e.g. 73 gives 0.73; the call below takes
				// fitness, then precision, then generalization.
				double configuredPrecision = graphEditor.getSliderPanel().getPrecisionSlider().getValue() / (double)100;
				double configuredFitness = graphEditor.getSliderPanel().getFitnessSlider().getValue() / (double)100;
				double configuredGeneralization = graphEditor.getSliderPanel().getGeneralizationSlider().getValue() / (double)100;
				
				OCBCModel model = graphEditor.getOCBCModel().getModelDiscovery().getBehaviorModelDiscovery().updateActivityEdges(configuredFitness, configuredPrecision, configuredGeneralization);
				// the editor holds the updated model, whose relation ids are those of the new cells
				graphEditor.setOCBCModel(model);
				
				TransformBetweenJGraphXAndModel transformer = new TransformBetweenJGraphXAndModel();
				// The cells are built in a separate graph, and its top-level cells are moved into
				// the displayed graph below.
				mxGraph graphUpdated = transformer.transformModelToJGraphX(model, null);
				
				// replace the shown cells by the cells of the updated model
				graph.removeCells(graph.getChildCells(graph.getDefaultParent()));
				graph.addCells(graphUpdated.getChildCells(graphUpdated.getDefaultParent()));
				// the filters' cache holds the replaced cells, which a filter would add back
				FilterPanel.behavioralConstraintTypeVSCellSet.clear();
				
				Object cell = graph.getDefaultParent();
				// Layout and geometry changes form one model update; endUpdate sits in finally so
				// begin and end stay paired if the layout throws.
				graph.getModel().beginUpdate();
				try{
					// The edges are counted before the layout, and this count bounds the loop over
					// the array taken after it.
					Object[] childEdges = graph.getChildEdges(cell);
					GraphEditor.layout(graph);
					
					// edges with a "non" cardinality type get a fresh relative geometry keeping their points
					Object[] childEdgesTwo = graph.getChildEdges(graph.getDefaultParent());
					for(int i = 0; i < childEdges.length; i ++){
						mxCell edgeCell = (mxCell) childEdgesTwo[i];
						String type = (String) edgeCell.getAttributes().get("CardinalityType");
						// Edges without the attribute give null and are skipped; any type
						// containing "non" as a substring matches.
						if(type != null && type.contains("non")){
							mxGeometry geometry = new mxGeometry();
							geometry.setRelative(true);
							// The old waypoints are carried into the new relative geometry, so the
							// routed edge shape is kept.
							geometry.setPoints(edgeCell.getGeometry().getPoints());
							edgeCell.setGeometry(geometry);
						}
					}
				}finally{
					graph.getModel().endUpdate();
				}
				
				// The graph and component are refreshed after endUpdate so they show the finished
				// layout, and the constraint count is taken last, after the swap.
				graph.refresh();
				graphComponent.updateUI();
				graphComponent.refresh();
				graphEditor.getFilterPanel().updateConstraintNum();
			}
			
		});
		
		add(updateMetricsButton);
		add(updateModelButton);
		
	}
	
	/**
	 * Rebuilds sortedShownActivityList in the order of sortedActivityList, keeping only edges
	 * whose id belongs to an activity relation cell now in the graph. While sortedActivityList is
	 * null the shown list is left as it is, but allCells is still taken again. Each contains call
	 * scans the id list, so the cost grows with the product of the two list sizes.
	 */
	public void updateShownActivityList(){
		List<String> shownActivityRelationIdList = new ArrayList<String>();
		for(mxCell cell : graph.getActivityRelationList()){
			String cellId = (String) cell.getId();
			shownActivityRelationIdList.add(cellId);
		}
		
		if(sortedActivityList != null){
			sortedShownActivityList.clear();
			for(ActivityEdge activityEdge : sortedActivityList){
				String id = activityEdge.getID();
				if(shownActivityRelationIdList.contains(id))
					sortedShownActivityList.add(activityEdge);
			}
		}
		allCells =  graph.getChildCells(graph.getDefaultParent());
	}

	public JButton getUpdateMetricsButton() {
		return updateMetricsButton;
	}

	public JButton getUpdateModelButton() {
		return updateModelButton;
	}
	
	/**
	 * Opens a 600 by 400 frame titled "Hello world" that holds a panel built with null arguments.
	 */
	public static void main(String[] args){
		JFrame frame = new JFrame("Hello world");
		ButtonPanel panel = new ButtonPanel(null, null);
		frame.add(panel);
		frame.setSize(600, 400);
		frame.setVisible(true);
	}
	
	
}
