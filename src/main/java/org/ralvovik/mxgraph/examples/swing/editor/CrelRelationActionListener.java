/*
 * Flips the graph's crel-relation flag and restyles the cells from getCrelRelationList. Turning
 * the flag off hides all of them with "transparent_edge", and turning it on gives them "CrelEdge".
 * The owner's selected state follows the new flag, and the component is refreshed at the end so
 * the change is repainted.
 */
package org.ralvovik.mxgraph.examples.swing.editor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import org.ralvovik.mxgraph.model.mxCell;
import org.ralvovik.mxgraph.view.mxGraph;

// toggles visibility of crel relation edges; edges hanging on a hidden activity edge stay hidden
class CrelRelationActionListener implements ActionListener{
	EditorActions.ToggleShowingCrelRelation owner;	
	private final BasicGraphEditor editor;
	 
	CrelRelationActionListener(EditorActions.ToggleShowingCrelRelation owner, BasicGraphEditor editor){
		this.owner = owner;
		this.editor = editor;
	};
	public void actionPerformed(ActionEvent e){
		
		mxGraph graph = editor.getGraphComponent().getGraph();
		boolean enabled = graph.isShowingCrelRelationEnabled();
		
		if (enabled){
			owner.setSelected(false);
			graph.setShowingCrelRelationEnabled(false);
			System.out.println("ToggleShowingCrelRelation enabled: false");
			for(mxCell cell :  graph.getCrelRelationList()){
				graph.getModel().setStyle(cell, "transparent_edge");
			}
		
		}else{
			owner.setSelected(true);
			graph.setShowingCrelRelationEnabled(true);
			System.out.println("ToggleShowingCrelRelation enabled: true");
			mxCell activityEdge;
			mxCell activityEdgeConnector;
			for(mxCell cell :  graph.getCrelRelationList()){
				// The source is a connector cell whose parent is the activity edge. Only the exact
				// style string "transparent_edge" on that parent counts as hidden, so any other
				// style there lets this crel edge become visible again.
				activityEdgeConnector = (mxCell)cell.getSource();
				activityEdge = (mxCell)activityEdgeConnector.getParent();
				
				if (!graph.getModel().getStyle(activityEdge).equals("transparent_edge")){
					graph.getModel().setStyle(cell, "CrelEdge");
				}
			}
		 } 
		editor.getGraphComponent().updateUI();
		editor.getGraphComponent().refresh();
		
	}


}
