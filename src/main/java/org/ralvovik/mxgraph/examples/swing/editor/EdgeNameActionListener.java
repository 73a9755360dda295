/*
 * Flips the graph's show-name flag and swaps the styles of relation edges between name-hiding
 * variants and normal ones, taking the AOC and cardinality flags into account. Turning names off
 * always restyles class relations, but restyles AOC relations only while AOC relations are shown.
 * Turning names on picks the with-cardinality or without-cardinality lists according to the
 * cardinality flag. The component is refreshed at the end so the styles are repainted.
 */
package org.ralvovik.mxgraph.examples.swing.editor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import org.ralvovik.mxgraph.model.mxCell;
import org.ralvovik.mxgraph.view.mxGraph;

class EdgeNameActionListener implements ActionListener{
	EditorActions.ToggleShowingCrelRelation.ToggleShowingEdgeName owner;	
	private final BasicGraphEditor editor;
	 
	EdgeNameActionListener(EditorActions.ToggleShowingCrelRelation.ToggleShowingEdgeName owner, BasicGraphEditor editor){
		this.owner = owner;
		this.editor = editor;
	};
	public void actionPerformed(ActionEvent e){
		mxGraph graph = editor.getGraphComponent().getGraph();
		boolean enabled = graph.isShowingNameEnabled();
		
		if (enabled){
			owner.setSelected(false);
			graph.setShowingNameEnabled(false);
			System.out.println("ToggleShowingName enabled: false");
			if (graph.isShowingAOCRelationEnabled()){
				for(mxCell cell :  graph.getAOCRelationListWithCardinalities()){
					graph.getModel().setStyle(cell, "transparent_aoc_edge_name");
				}
			}
			for(mxCell cell :  graph.getClassRelationListWithCardinalities()){
				graph.getModel().setStyle(cell, "transparent_class_edge_name");
			}
			// While cardinalities are shown, the visible "Cardinality" style is applied again to
			// every cardinality cell after the edges have been restyled.
			if (graph.isShowingCardinalityEnabled()){
				for(mxCell cell : graph.getCardinalities()){
					graph.getModel().setStyle(cell, "Cardinality");
				 }
			}
		
		}else{
			owner.setSelected(true);
			graph.setShowingNameEnabled(true);
			System.out.println("ToggleShowingName enabled: true");
			if (graph.isShowingAOCRelationEnabled()){
				// For example, with AOC relations shown and cardinalities hidden, only cells from
				// getAOCRelationListWithoutCardinalities become "AOCEdge". Cells that appear only
				// in the with-cardinality list keep whatever style they had before.
				if (graph.isShowingCardinalityEnabled()){
					for(mxCell cell : graph.getAOCRelationListWithCardinalities()){
						graph.getModel().setStyle(cell, "AOCEdge");
					}
				}else{
					for(mxCell cell : graph.getAOCRelationListWithoutCardinalities()){
						graph.getModel().setStyle(cell, "AOCEdge");
					}
				}
			}
			if (graph.isShowingCardinalityEnabled()){
				for(mxCell cell : graph.getClassRelationListWithCardinalities()){
					graph.getModel().setStyle(cell, "ClassEdge");
				}
			}else{
				for(mxCell cell : graph.getClassRelationListWithoutCardinalities()){
					graph.getModel().setStyle(cell, "ClassEdge");
				}
			}
		 } 
		editor.getGraphComponent().updateUI();
		editor.getGraphComponent().refresh();
	}
}
