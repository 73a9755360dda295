/*
 * Flips the graph's non-coexistence flag and restyles every activity relation whose
 * "CardinalityType" attribute is "non_coexistence". Each edge attached to that relation's
 * connector cell is restyled along with it. Hiding sets both the relation and its edges to
 * "transparent_edge". Showing sets the edges to "CrelEdge" and sets the relation back to the style
 * named by its own type. The owner's selected state follows the flag, and the component is
 * refreshed after either branch.
 */
package org.ralvovik.mxgraph.examples.swing.editor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import org.ralvovik.mxgraph.model.mxCell;
import org.ralvovik.mxgraph.view.mxGraph;

// toggles visibility of non-coexistence relations and their connecting edges
class NonCoExistenceRelationActionListener implements ActionListener{
	EditorActions.ToggleShowingNonCoExistenceRelation owner;	
	private final BasicGraphEditor editor;
	 
	NonCoExistenceRelationActionListener(EditorActions.ToggleShowingNonCoExistenceRelation owner, BasicGraphEditor editor){
		this.owner = owner;
		this.editor = editor;
	};
	public void actionPerformed(ActionEvent e){
		mxGraph graph = editor.getGraphComponent().getGraph();
		boolean enabled = graph.isShowingNonCoExistenceRelationEnabled();
		if (enabled){
			owner.setSelected(false);
			graph.setShowingNonCoExistenceRelationEnabled(false);
			System.out.println("ToggleShowingNonCoExistenceRelation enabled: false");
			mxCell connectorCell;
			Object[] edgeCells;
			mxCell edge;
			String cardinalityType;
			
			for(mxCell cell :  graph.getActivityRelationList()){
				System.out.println("set NonCoExistence relation transparent");
				// The attribute is read for every activity relation and compared with equals, so
				// each relation is expected to carry a "CardinalityType" value.
				cardinalityType = (String)cell.getAttributes().get("CardinalityType");
				if (cardinalityType.equals("non_coexistence")){
					connectorCell = (mxCell)cell.getChildAt(0);
					// The connector is the relation's first child. All edges directly under the
					// default parent are fetched again for each matching relation, and any edge
					// whose source or target is that connector is hidden. This means one full pass
					// over the edges for every matching relation.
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
			graph.setShowingNonCoExistenceRelationEnabled(true);
			System.out.println("ToggleShowingNonCoExistenceRelation enabled: true");
			mxCell connectorCell;
			Object[] edgeCells;
			mxCell edge;
			String cardinalityType;
			
			for(mxCell cell :  graph.getActivityRelationList()){
				System.out.println("set NonCoExistence relation as it should be");
				cardinalityType = (String)cell.getAttributes().get("CardinalityType");
				if (cardinalityType.equals("non_coexistence")){
					connectorCell = (mxCell)cell.getChildAt(0);
					edgeCells = graph.getChildEdges(graph.getDefaultParent());
					for(int i=0;i<edgeCells.length;i++){
					
						edge = (mxCell)edgeCells[i];
						if (edge.getSource().equals(connectorCell) || edge.getTarget().equals(connectorCell)){
							graph.getModel().setStyle(edge, "CrelEdge");
						}
					}
					// The type string also serves as the style name, so a visible non-coexistence
					// relation is styled "non_coexistence".
					graph.getModel().setStyle(cell, cardinalityType);
				}
			}
			
		 } 
		editor.getGraphComponent().updateUI();
		editor.getGraphComponent().refresh();
		
	}


}
