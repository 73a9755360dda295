/*
 * Flips the graph's show-cardinality flag each time the action fires and restyles every cell
 * returned by getCardinalities to match. Turning the flag off gives each cell
 * "transparent_cardinality", and turning it on gives each cell "Cardinality". The owner's selected
 * state is set to the new flag value, and the graph component is then updated and refreshed so the
 * new styles are repainted.
 */
package org.ralvovik.mxgraph.examples.swing.editor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import org.ralvovik.mxgraph.model.mxCell;
import org.ralvovik.mxgraph.view.mxGraph;

class CardinalityRelationActionListener implements ActionListener{
	EditorActions.ToggleShowingCrelRelation.ToggleShowingCardinalityRelation owner;	
	private final BasicGraphEditor editor;
	 
	CardinalityRelationActionListener(EditorActions.ToggleShowingCrelRelation.ToggleShowingCardinalityRelation owner, BasicGraphEditor editor){
		this.owner = owner;
		this.editor = editor;
	};
	public void actionPerformed(ActionEvent e){
		
		mxGraph graph = editor.getGraphComponent().getGraph();
		boolean enabled = graph.isShowingCardinalityEnabled();
		
		// The flag read before any change decides the direction, so two clicks in a row return the
		// cells to their visible style.
		if (enabled){
			owner.setSelected(false);
			graph.setShowingCardinalityEnabled(false);
			System.out.println("ToggleShowingCardinality enabled: false");
			for(mxCell cell :  graph.getCardinalities()){
				graph.getModel().setStyle(cell, "transparent_cardinality");
			}
		}else{
			owner.setSelected(true);
			graph.setShowingCardinalityEnabled(true);
			System.out.println("ToggleShowingCardinality enabled: true");
			
			for(mxCell cell :  graph.getCardinalities()){
				graph.getModel().setStyle(cell, "Cardinality");
			}
		 } 
		editor.getGraphComponent().updateUI();
		editor.getGraphComponent().refresh();
		
	}


}
