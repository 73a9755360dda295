/*
 * Flips the display flag that the graph keeps for the relationType given at construction. Hiding
 * collects every activity relation of that type plus each edge touching its connector child,
 * stores them in the owner's removedCells, and removes them from the graph. Showing adds that
 * stored array back. The owner therefore holds the removed cells between two clicks, and the
 * component is refreshed after either branch.
 */
package org.ralvovik.mxgraph.examples.swing.editor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import org.ralvovik.mxgraph.model.mxCell;
import org.ralvovik.mxgraph.view.mxGraph;

// removes relations of the given type with their edges and adds them back on the next toggle
class RelationActionListener implements ActionListener{
	EditorActions.ToggleShowingRelation owner;	
	private final BasicGraphEditor editor;
	 private final String relationType;
	RelationActionListener(EditorActions.ToggleShowingRelation owner, BasicGraphEditor editor, String relationType){
		this.owner = owner;
		this.editor = editor;
		this.relationType = relationType;
	};
	public void actionPerformed(ActionEvent e){
		mxGraph graph = editor.getGraphComponent().getGraph();
		boolean enabled = graph.getRelationDisplayFlag(this.relationType);
		
		if (enabled){
			owner.setSelected(false);
			graph.setRelationDisplayFlag(this.relationType, false);
			List<mxCell> removedCellList = new ArrayList<mxCell>();
			
			mxCell connectorCell;
			Object[] edgeCells;
			mxCell edge;
			String cardinalityType;
			
			for(mxCell cell :  graph.getActivityRelationList()){
				cardinalityType = (String)cell.getAttributes().get("CardinalityType");
				if (cardinalityType.equals(this.relationType)){
					connectorCell = (mxCell)cell.getChildAt(0);
					edgeCells = graph.getChildEdges(graph.getDefaultParent());
					for(int i=0;i<edgeCells.length;i++){
						
						edge = (mxCell)edgeCells[i];
						if (edge.getSource().equals(connectorCell) || edge.getTarget().equals(connectorCell)){
							// Edges are collected before their relation cell, so in the stored
							// array each relation's edges come ahead of the relation itself.
							removedCellList.add(edge);
						}
					}
					removedCellList.add(cell);
				}
			}
			
			// Each hide overwrites removedCells, so only the cells removed by the most recent hide
			// can be restored.
			owner.removedCells = removedCellList.toArray();
			graph.removeCells(owner.removedCells);
			
		}else{
			owner.setSelected(true);
			graph.setRelationDisplayFlag(this.relationType, true);
			// If the first click shows rather than hides, removedCells is still null, and only the
			// flag and the selected state change.
			if(owner.removedCells != null) {
				graph.addCells(owner.removedCells);
			}
			
			
		} 
		editor.getGraphComponent().updateUI();
		editor.getGraphComponent().refresh();
		
	}


}
