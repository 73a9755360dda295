/*
 * Puts the same two buttons in a one-row panel, but "update model" filters relations by confidence
 * instead of by precision. Each click first restores the full cell snapshot. It then looks up each
 * activity relation cell's id in the discovery's map from constraint to confidence. A cell is
 * removed when its confidence is below the fitness slider read as a fraction.
 * updateShownActivityList takes the snapshot again, which sets what later clicks restore.
 */
package org.ralvovik.mxgraph.examples.swing.panels;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;

import org.ralvovik.mxgraph.examples.swing.editor.BasicGraphEditor;
import org.ralvovik.mxgraph.examples.swing.io.TransformToOCBCSemanticModel;
import org.ralvovik.mxgraph.model.mxCell;
import org.ralvovik.mxgraph.swing.mxGraphComponent;
import org.ralvovik.mxgraph.view.mxGraph;
import org.ralvovik.ocbc.discovery.metrics.ComputeBehavioralPrecision;
import org.ralvovik.ocbc.discovery.metrics.ComputePrecisionThread;
import org.ralvovik.ocbc.models.ActivityEdge;
import org.ralvovik.ocbc.models.OCBCModel;

public class ButtonPanelOld extends JPanel{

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
	
	public ButtonPanelOld(mxGraphComponent graphComponent, final BasicGraphEditor graphEditor){
		this.graphEditor = graphEditor;
		this.graphComponent = graphComponent;
		this.graph = graphComponent.getGraph();
		
		
		allCells =  graph.getChildCells(graph.getDefaultParent());
		
		computePrecision = new ComputePrecisionThread("precision", 
				graphEditor.getOCBCModel().getModelSourceLog(),
				graphEditor.getOCBCModel(), graphComponent);
		
		
		setLayout(new GridLayout(1, 2));
		
		updateMetricsButton.addActionListener(new ActionListener(){

			@Override
			public void actionPerformed(ActionEvent e) {
				TransformToOCBCSemanticModel transformer = new TransformToOCBCSemanticModel();
				transformer.transform(graphComponent.getGraph());
				OCBCModel model = transformer.getModel();
				ComputeBehavioralPrecision computeBehavioralPrecision = new ComputeBehavioralPrecision();
				double precision = computeBehavioralPrecision.computePrecision(graphEditor.getOCBCModel().getModelSourceLog(),  model);
				graphEditor.getSliderPanel().getPrecisionSlider().
				setValue((int)(precision * 100));
				// The percentage is truncated: 0.8467 shows as 84 on the slider and 0.84 in the
				// title.
				double shortPrecison = (int) (precision * 100) / (double)100;
				graphEditor.getSliderPanel().getPrecisionSlider().setBorder(BorderFactory.createTitledBorder("precision: " + shortPrecison));
			}
			
		});
		
		updateModelButton.addActionListener(new ActionListener(){

			@Override
			public void actionPerformed(ActionEvent e) {
				System.out.println("\n update model");
				double configuredPrecision = graphEditor.getSliderPanel().getPrecisionSlider().getValue() / (double)100;
				// The fitness slider sets the confidence threshold, e.g. 60 gives 0.60.
				double configuredFitness = graphEditor.getSliderPanel().getFitnessSlider().getValue() / (double)100;
				
				
				graph.removeCells();
				// The snapshot is restored first, so raising the threshold hides more relations,
				// and lowering it brings back ones that earlier clicks removed.
				graph.addCells(allCells);
				TransformToOCBCSemanticModel transformer = new TransformToOCBCSemanticModel();
				transformer.transform(graph);
				OCBCModel modelAfterFilter = transformer.getModel();
				
				OCBCModel modelClone = (OCBCModel) modelAfterFilter.clone();
				
				
				// The map is keyed by the same ids that the relation cells carry.
				Map<String, Double> constraintVSConfidence = graphEditor.getOCBCModel().getModelDiscovery().getBehaviorModelDiscovery().getBehavioralConstraintVSConfidence();
				
				List<mxCell> removedCellList = new ArrayList<mxCell>();
				
				Object[] removedCells = null;
				
				// remove graphic relations whose confidence is below the configured fitness
				for(mxCell cell : graph.getActivityRelationList()){
					String cellId = (String) cell.getId();
					// Cells whose id has no entry in the map are always kept.
					if(constraintVSConfidence.containsKey(cellId)) {
						System.out.println("contain in constraintVSConfidence");
						double confidence = constraintVSConfidence.get(cellId);
						// The comparison is strict: with a threshold of 0.60, a confidence of 0.55
						// is removed and 0.60 is kept.
						if(confidence < configuredFitness) {
							removedCellList.add(cell);
						}
					}
				}
				// Cells are gathered first and removed in one call after the loop, instead of
				// being removed from the graph while its relation list is being read.
				removedCells = removedCellList.toArray();
				graph.removeCells(removedCells);
				
				graphComponent.updateUI();
				graphComponent.refresh();

				// The constraint count is refreshed after the removal, so it counts only the
				// relations left.
				graphEditor.getFilterPanel().updateConstraintNum();
			}
			
		});
		
		add(updateMetricsButton);
		add(updateModelButton);
		
	}
	
	/**
	 * Keeps only the sorted edges that are still shown, in sorted order, but only when
	 * sortedActivityList is set. It then takes the cell snapshot again for the next update.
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
	
	public static void main(String[] args){
		JFrame frame = new JFrame("Hello world");
		ButtonPanelOld panel = new ButtonPanelOld(null, null);
		frame.add(panel);
		frame.setSize(600, 400);
		frame.setVisible(true);
	}
	
	
}
