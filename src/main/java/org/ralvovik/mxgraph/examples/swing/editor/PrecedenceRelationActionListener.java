/*
 * Flips the graph's precedence flag and restyles every activity relation whose "CardinalityType"
 * is "precedence", together with each edge whose source or target is that relation's connector
 * cell. Turning the flag off makes both the relation and those edges "transparent_edge". Turning
 * it on makes the edges "CrelEdge" and restores the relation to the style named by its type. The
 * owner's selected state follows the flag, and the component is refreshed after either branch.
 */
package org.ralvovik.mxgraph.examples.swing.editor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import org.ralvovik.mxgraph.model.mxCell;
import org.ralvovik.mxgraph.view.mxGraph;

// toggles visibility of precedence relations and their connecting edges
class PrecedenceRelationActionListener implements ActionListener{
	EditorActions.ToggleShowingPrecedenceRelation owner;	
	private final BasicGraphEditor editor;
	 
	PrecedenceRelationActionListener(EditorActions.ToggleShowingPrecedenceRelation owner, BasicGraphEditor editor){
		this.owner = owner;
		this.editor = editor;
	};
	public void actionPerformed(ActionEvent e){
		mxGraph graph = editor.getGraphComponent().getGraph();
		boolean enabled = graph.isShowingPrecedenceRelationEnabled();
		
		if (enabled){
			owner.setSelected(false);
			graph.setShowingPrecedenceRelationEnabled(false);
			System.out.println("ToggleShowingPrecedenceRelation enabled: false");
			mxCell connectorCell;
			Object[] edgeCells;
			mxCell edge;
			String cardinalityType;
			
			for(mxCell cell :  graph.getActivityRelationList()){
				System.out.println("set Precedence relation transparent");
				// Relations of other types pass through untouched, but each one still needs a
				// "CardinalityType" value for the equals check.
				cardinalityType = (String)cell.getAttributes().get("CardinalityType");
				if (cardinalityType.equals("precedence")){
					connectorCell = (mxCell)cell.getChildAt(0);
					// The relation's first child is its connector. All edges directly under the
					// default parent are read once per matching relation, and each edge attached
					// to the connector is hidden.
					edgeCells = graph.getChildEdges(graph.getDefaultParent());
					for(int i=0;i<edgeCells.length;i++){
						
						edge = (mxCell)edgeCells[i];
						if (edge.getSource().equals(connectorCell) || edge.getTarget().equals(connectorCell)){
							graph.getModel().setStyle(edge, "transparent_edge");
						}
					}
					graph.getModel().setStyle(cell, "transparent_edge");
				}
			}
			
			
		}else{
			owner.setSelected(true);
			graph.setShowingPrecedenceRelationEnabled(true);
			System.out.println("ToggleShowingPrecedenceRelation enabled: true");
			mxCell connectorCell;
			Object[] edgeCells;
			mxCell edge;
			String cardinalityType;
			
			for(mxCell cell :  graph.getActivityRelationList()){
				System.out.println("set Precedence relation as it should be");
				cardinalityType = (String)cell.getAttributes().get("CardinalityType");
				if (cardinalityType.equals("precedence")){
					connectorCell = (mxCell)cell.getChildAt(0);
					edgeCells = graph.getChildEdges(graph.getDefaultParent());
					for(int i=0;i<edgeCells.length;i++){
						
						edge = (mxCell)edgeCells[i];
						if (edge.getSource().equals(connectorCell) || edge.getTarget().equals(connectorCell)){
							graph.getModel().setStyle(edge, "CrelEdge");
						}
					}
					// Because the style name is the type string, a visible precedence relation is
					// styled "precedence".
					graph.getModel().setStyle(cell, cardinalityType);
				}
			}
			
		 } 
		editor.getGraphComponent().updateUI();
		editor.getGraphComponent().refresh();
		
	}


}
