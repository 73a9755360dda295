/*
 * Flips the graph's non-precedence flag and restyles each activity relation whose
 * "CardinalityType" attribute is "non_precedence", along with the edges attached to its connector.
 * When the flag was on, the relation and those edges get "transparent_edge". When it was off, the
 * edges get "CrelEdge" and the relation takes back the style named by its type. The owner's
 * selected state mirrors the new flag, and the component is refreshed after either branch.
 */
package org.ralvovik.mxgraph.examples.swing.editor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import org.ralvovik.mxgraph.model.mxCell;
import org.ralvovik.mxgraph.view.mxGraph;

// toggles visibility of non-precedence relations and their connecting edges
class NonPrecedenceRelationActionListener implements ActionListener{
	EditorActions.ToggleShowingNonPrecedenceRelation owner;	
	private final BasicGraphEditor editor;
	 
	NonPrecedenceRelationActionListener(EditorActions.ToggleShowingNonPrecedenceRelation owner, BasicGraphEditor editor){
		this.owner = owner;
		this.editor = editor;
	};
	public void actionPerformed(ActionEvent e){
		mxGraph graph = editor.getGraphComponent().getGraph();
		boolean enabled = graph.isShowingNonPrecedenceRelationEnabled();
		
		if (enabled){
			owner.setSelected(false);
			graph.setShowingNonPrecedenceRelationEnabled(false);
			System.out.println("ToggleShowingNonPrecedenceRelation enabled: false");
			mxCell connectorCell;
			Object[] edgeCells;
			mxCell edge;
			String cardinalityType;
			
			for(mxCell cell :  graph.getActivityRelationList()){
				System.out.println("set Non Precedence relation transparent");
				// Every activity relation is expected to carry a "CardinalityType" value, because
				// it is compared with equals and no null check is made.
				cardinalityType = (String)cell.getAttributes().get("CardinalityType");
				if (cardinalityType.equals("non_precedence")){
					connectorCell = (mxCell)cell.getChildAt(0);
					// The first child of the relation is its connector. Edges are gathered from
					// the default parent for each matching relation, and an edge is restyled when
					// either its source or its target is that connector.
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
			graph.setShowingNonPrecedenceRelationEnabled(true);
			System.out.println("ToggleShowingNonPrecedenceRelation enabled: true");
			mxCell connectorCell;
			Object[] edgeCells;
			mxCell edge;
			String cardinalityType;
			
			for(mxCell cell :  graph.getActivityRelationList()){
				System.out.println("set Non Precedence relation as it should be");
				cardinalityType = (String)cell.getAttributes().get("CardinalityType");
				if (cardinalityType.equals("non_precedence")){
					connectorCell = (mxCell)cell.getChildAt(0);
					edgeCells = graph.getChildEdges(graph.getDefaultParent());
					for(int i=0;i<edgeCells.length;i++){
						
						edge = (mxCell)edgeCells[i];
						if (edge.getSource().equals(connectorCell) || edge.getTarget().equals(connectorCell)){
							graph.getModel().setStyle(edge, "CrelEdge");
						}
					}
					// Restoring uses the type string itself as the style, so a shown relation gets
					// the style "non_precedence".
					graph.getModel().setStyle(cell, cardinalityType);
				}
			}
			
		 } 
		editor.getGraphComponent().updateUI();
		editor.getGraphComponent().refresh();
		
	}


}
