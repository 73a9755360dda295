/*
 * Flips the graph's non-response flag and restyles every activity relation whose "CardinalityType"
 * is "non_response", along with each edge touching that relation's connector. Hiding puts both the
 * relation and its edges on "transparent_edge". Showing puts the edges on "CrelEdge" and puts the
 * relation back on the style named by its type. The owner's selected state tracks the new flag,
 * and the component is refreshed after either branch.
 */
package org.ralvovik.mxgraph.examples.swing.editor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import org.ralvovik.mxgraph.model.mxCell;
import org.ralvovik.mxgraph.view.mxGraph;

// toggles visibility of non-response relations and their connecting edges
class NonResponseRelationActionListener implements ActionListener{
	EditorActions.ToggleShowingNonResponseRelation owner;	
	private final BasicGraphEditor editor;
	 
	NonResponseRelationActionListener(EditorActions.ToggleShowingNonResponseRelation owner, BasicGraphEditor editor){
		this.owner = owner;
		this.editor = editor;
	};
	public void actionPerformed(ActionEvent e){
		mxGraph graph = editor.getGraphComponent().getGraph();
		boolean enabled = graph.isShowingNonResponseRelationEnabled();
		
		if (enabled){
			owner.setSelected(false);
			graph.setShowingNonResponseRelationEnabled(false);
			System.out.println("ToggleShowingNonResponseRelation enabled: false");
			mxCell connectorCell;
			Object[] edgeCells;
			mxCell edge;
			String cardinalityType;
			
			for(mxCell cell :  graph.getActivityRelationList()){
				System.out.println("set Non Response relation transparent");
				// Every activity relation is read here, and only the ones typed "non_response" are
				// changed. A relation without the attribute cannot be compared with equals.
				cardinalityType = (String)cell.getAttributes().get("CardinalityType");
				if (cardinalityType.equals("non_response")){
					connectorCell = (mxCell)cell.getChildAt(0);
					// The connector is child 0 of the relation. The full edge array under the
					// default parent is fetched again for each matching relation and scanned for
					// edges that start or end at that connector.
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
			graph.setShowingNonResponseRelationEnabled(true);
			System.out.println("ToggleShowingNonResponseRelation enabled: true");
			mxCell connectorCell;
			Object[] edgeCells;
			mxCell edge;
			String cardinalityType;
			
			for(mxCell cell :  graph.getActivityRelationList()){
				System.out.println("set Non Response relation as it should be");
				cardinalityType = (String)cell.getAttributes().get("CardinalityType");
				if (cardinalityType.equals("non_response")){
					connectorCell = (mxCell)cell.getChildAt(0);
					edgeCells = graph.getChildEdges(graph.getDefaultParent());
					for(int i=0;i<edgeCells.length;i++){
						
						edge = (mxCell)edgeCells[i];
						if (edge.getSource().equals(connectorCell) || edge.getTarget().equals(connectorCell)){
							graph.getModel().setStyle(edge, "CrelEdge");
						}
					}
					// The relation's visible style is its type string, here "non_response".
					graph.getModel().setStyle(cell, cardinalityType);
				}
			}
			
		 } 
		editor.getGraphComponent().updateUI();
		editor.getGraphComponent().refresh();
		
	}


}
