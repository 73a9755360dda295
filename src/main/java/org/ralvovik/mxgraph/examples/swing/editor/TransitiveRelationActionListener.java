/*
 * Flips the graph's transitive-relation flag and restyles every cell from
 * getTransitiveActivityRelationList, plus each edge directly under the default parent that touches
 * the relation's first-child connector. There is no "CardinalityType" filter here, so the list
 * alone decides which relations are affected. Hiding sets both the relation and its edges to
 * "transparent_edge". Showing sets the edges to "CrelEdge" and gives the relation its own type as
 * its style.
 */
package org.ralvovik.mxgraph.examples.swing.editor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import org.ralvovik.mxgraph.model.mxCell;
import org.ralvovik.mxgraph.view.mxGraph;

// toggles visibility of transitive activity relations and their connecting edges
class TransitiveRelationActionListener implements ActionListener{
	EditorActions.ToggleShowingTransitiveRelation owner;	
	private final BasicGraphEditor editor;
	 
	TransitiveRelationActionListener(EditorActions.ToggleShowingTransitiveRelation owner, BasicGraphEditor editor){
		this.owner = owner;
		this.editor = editor;
	};
	public void actionPerformed(ActionEvent e){
		mxGraph graph = editor.getGraphComponent().getGraph();
		boolean enabled = graph.isShowingTransitiveRelationEnabled();
		
		if (enabled){
			owner.setSelected(false);
			graph.setShowingTransitiveRelationEnabled(false);
			System.out.println("ToggleShowingTransitiveRelation enabled: false");
			mxCell connectorCell;
			Object[] edgeCells;
			mxCell edge;
			
			for(mxCell cell :  graph.getTransitiveActivityRelationList()){
				System.out.println("set transitive relation transparent");
				
				connectorCell = (mxCell)cell.getChildAt(0);
				// The edge array is fetched again for every listed relation, and every edge whose
				// source or target is the connector is hidden along with the relation.
				edgeCells = graph.getChildEdges(graph.getDefaultParent());
				for(int i=0;i<edgeCells.length;i++){
						
					edge = (mxCell)edgeCells[i];
					if (edge.getSource().equals(connectorCell) || edge.getTarget().equals(connectorCell)){
						graph.getModel().setStyle(edge, "transparent_edge");
					}
				}
				graph.getModel().setStyle(cell, "transparent_edge");
			}
			
			
		}else{
			owner.setSelected(true);
			graph.setShowingTransitiveRelationEnabled(true);
			System.out.println("ToggleShowingTransitiveRelation enabled: true");
			mxCell connectorCell;
			Object[] edgeCells;
			mxCell edge;
			String cardinalityType;
			
			for(mxCell cell :  graph.getTransitiveActivityRelationList()){
				System.out.println("set transitive relation as it should be");
				// The attribute is read only to serve as the visible style, so a transitive
				// relation whose type is "precedence" is shown with the "precedence" style.
				cardinalityType = (String)cell.getAttributes().get("CardinalityType");
				
				connectorCell = (mxCell)cell.getChildAt(0);
				edgeCells = graph.getChildEdges(graph.getDefaultParent());
				for(int i=0;i<edgeCells.length;i++){
						
					edge = (mxCell)edgeCells[i];
					if (edge.getSource().equals(connectorCell) || edge.getTarget().equals(connectorCell)){
						graph.getModel().setStyle(edge, "CrelEdge");
					}
				}
				// This uses the same restore rule as the per-type listeners, so a relation that is
				// both transitive and of a shown type ends up with the same visible style
				// whichever toggle restored it.
				graph.getModel().setStyle(cell, cardinalityType);
			}
			
		 } 
		editor.getGraphComponent().updateUI();
		editor.getGraphComponent().refresh();
		
	}
}
