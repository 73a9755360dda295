/*
 * Places the class nodes of an OCBC model for display. generateEventCoordinates spreads class
 * names over a near-square grid of a given size. optimizeLayout builds a fresh model in several
 * steps. First, classes linked to activities are ordered left to right by the mean x of those
 * activity cells in the source model and put on one band. The remaining classes are then stacked
 * in rows below, each row ordered by the mean column of its neighbours in the row above. Finally
 * every class relation is copied across as an edge, with NodeSize giving widths from name length.
 */
package org.ralvovik.ocbc.logconversion.classmodel;

import java.awt.Dimension;
import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jgraph.graph.GraphConstants;
import org.ralvovik.framework.util.Pair;
import org.ralvovik.ocbc.log.model.XOCLog;
import org.ralvovik.ocbc.models.ActivityNode;
import org.ralvovik.ocbc.models.ClassEdge;
import org.ralvovik.ocbc.models.ClassNode;
import org.ralvovik.ocbc.models.OCBCModel;
import org.ralvovik.ocbc.models.impl.OCBCModelImpl;
import org.ralvovik.ocbc.models.visualization.ModelLayoutBuilder;
import org.ralvovik.ocbc.models.visualization.cell.MyOriginalCell;

public class ClassModelLayout {

	
	/**
	 * Source model: optimizeLayout reads its classes, activity cells and class relations, but
	 * writes only to a new model.
	 */
	private OCBCModel model;
	
	private NodeSize nodeSize=new NodeSize();
	
	public ClassModelLayout(OCBCModel model){
		this.model=model;
		
	}
	/**
	 * Splits the area into a grid of floor(sqrt(classNum-1))+1 columns and puts each class at the
	 * centre of its cell, row by row in list order. Example: 5 classes give 3 columns and 2 rows;
	 * with width 300 and height 200, class index 4 lands at (150, 150).
	 */
	public Map<String, Pair<Integer, Integer>>  generateEventCoordinates (XOCLog log, int height, int width){
		int positionX=0;
		int positionY=0;
		
		
		int rowNum=0;
		int columnNum=0;
		int unitHeight=0;
		int unitWidth=0;
		
		int classNum=log.getClassNames().size();
		Map<String, Pair<Integer, Integer>> nodeVSCoordinateMap=new HashMap<String, Pair<Integer, Integer>> ();
		//todo: deal with empty or single classname situation.
		columnNum=(int)Math.sqrt(classNum-1)+1;
		// Drops the last row when columnNum*(columnNum-1) cells suffice, so 2 classes get a 2x1
		// grid and 1 class a 1x1 grid.
		if(classNum<=columnNum*(columnNum-1)){
			rowNum=columnNum-1;
		}else{
			rowNum=columnNum;
		}
		unitHeight=height/rowNum;
		unitWidth=width/columnNum;
		for(int i=0; i<classNum; i++){
			String className=log.getClassNames().get(i);
			// i%columnNum picks the column and i/columnNum the row; the 0.5 offset centres the
			// node in its cell.
			positionX= (int)(unitWidth*0.5+i%columnNum*unitWidth);
			positionY=(int)(unitHeight*0.5+i/columnNum*unitHeight);
			
			Pair<Integer, Integer> coordinate=new Pair<Integer, Integer> (positionX, positionY);
			// A repeated class name overwrites the earlier coordinate.
			nodeVSCoordinateMap.put(className, coordinate);
		}
		return nodeVSCoordinateMap;
		
	}
	/**
	 * Returns a new model holding only class nodes and class edges, sized to the maximum window
	 * bounds less 300 on the right and bottom. GraphicsEnvironment throws HeadlessException when
	 * no display is available. Height is cut into four units. Activity-linked classes sit at two
	 * units, and the other rows are spread between two and four units.
	 */
	public OCBCModel optimizeLayout(){
		Rectangle screenRect = GraphicsEnvironment.getLocalGraphicsEnvironment()
                .getMaximumWindowBounds();

        Dimension screenSize = screenRect.getSize();
        
        double rightMargin=300;
        double bottonMargin=300;
        double maxWidth=screenSize.getWidth()-rightMargin;
        double maxHeight=screenSize.getHeight()-bottonMargin;
        
        int activityNum=model.getAllActivities().size();
        double widthUnit=maxWidth/(activityNum+1);
        double heightUnit=maxHeight/4;
        OCBCModel optimizedModel=new OCBCModelImpl("optimized OCBC model");
        ModelLayoutBuilder optimizedBuilder=new ModelLayoutBuilder(optimizedModel);
        
        model.getSequentialActivityPairList();
        int acticityIndex=0;
        ActivityNode removeActivityNode=null;

        List<ClassNode> classNodesInAOC=new ArrayList<ClassNode> ();
        List<ClassNode> classNodesOutAOC=new ArrayList<ClassNode> ();
        Map<ClassNode, Double> classNodeVSXCoordinate=new HashMap<ClassNode, Double> ();
        
        for(ClassNode classNode:model.getAllClasses()){
        	double classNodeX=0;
      	// Classes with at least one related activity form the first band; the rest are laid out in
      	// rows afterwards.
      	if(classNode.getRelatedActivityNodes().size()>0 ){   
      		classNodesInAOC.add(classNode);
      		//compute the average position of the related activities of the class
      		for(ActivityNode activityNode:classNode.getRelatedActivityNodes()){
      			String activityNodeId=activityNode.getID().toString();
      			
      			// The lookup uses the source model, since optimizedModel has no activity cells.
      			// The bounds read relies on getNodeCellById and the cell attributes handling that.
      			MyOriginalCell relatedActicvityCell=model.getNodeCellById(activityNodeId);
      			classNodeX=classNodeX+GraphConstants.getBounds(relatedActicvityCell.getAttributes()).getX();
      		}
      		// The list is non-empty here, so the division is safe; activities at x 100 and 300
      		// give 200.
      		classNodeX=classNodeX/classNode.getRelatedActivityNodes().size();
      		classNodeVSXCoordinate.put(classNode, classNodeX);
      		System.out.printf("\n optimizedBuilder.addNode");     				
      	}else{
      		classNodesOutAOC.add(classNode);
      	}
      }
        List<ClassNode> classNodesRest=classNodesOutAOC;
        Map<ClassNode,Integer> classNodeVSColumn=new HashMap<ClassNode,Integer> ();
        Map<ClassNode,Integer> classNodeVSRow=new HashMap<ClassNode,Integer> ();
        Map<Integer, Integer> rowVSColumnNum=new HashMap<Integer, Integer> ();
        
        Map<ClassNode,Double> classNodeVSAverageX=new HashMap<ClassNode,Double>();
        List<ClassNode> classNodesInUpperRow;
        
        // Replaces the activity-based unit: the band is split into n+1 slots so column indices
        // 1..n stay inside maxWidth.
        widthUnit=maxWidth/(classNodesInAOC.size()+1);
        double minX=Double.MAX_VALUE;
        int classIndex=0;
        
        
        // Selection sort on mean x: each pass takes the smallest remaining value, gives it the
        // next column index from 1 and removes it, so the loop ends when the map is empty. On
        // equal values the strict comparison keeps whichever entry the HashMap yields first.
        while(classNodeVSXCoordinate.keySet().size()>0){
      	 minX=Double.MAX_VALUE;
      	 ClassNode classNodeLeft=null;
        	for(ClassNode classNode:classNodeVSXCoordinate.keySet()){
        		if(minX>classNodeVSXCoordinate.get(classNode)){
        			minX=classNodeVSXCoordinate.get(classNode);
        			classNodeLeft=classNode;        		
        		}
       		}
        	classIndex++;
        	// These column indices are what the row pass below averages for linked classes.
        	classNodeVSColumn.put(classNodeLeft,classIndex);
        	classNodeVSXCoordinate.keySet().remove(classNodeLeft);
        	// Adds up to 30 of random horizontal offset, so repeated runs differ slightly; y is
        	// fixed at two height units.
        	optimizedBuilder.addNode("ClassCell", classNodeLeft.getNodeName(), classNodeLeft.getID().toString(), 
  					  widthUnit*classIndex+Math.random()*30, heightUnit*2, 55, nodeSize.computeWidthAccordingName(classNodeLeft.getNodeName()));

        }
        //consider each row 
        classNodesInUpperRow=classNodesInAOC;
        // classNodesInUpperRow is the same list object as classNodesInAOC, so clearing it later
        // empties that list too; likewise classNodesRest is classNodesOutAOC and shrinks as rows
        // are taken out.
        List<ClassNode> classNodesInCurrentRow=new ArrayList<ClassNode> ();
        int currentRowIndex=1;

        // Each pass pulls out the classes related to a class in the row above, which forms the
        // next row down. When no leftover class has such a relation, the first leftover class
        // forms the row on its own.
        while(classNodesRest.size()!=0){
        	System.out.printf("\n classNodesRest.size() != 0");
        	 for(ClassNode classNode:classNodesRest){
        		double classNodeAverageX=0;
        		int upperRelationNum=0;
        		
        		for(ClassNode relatedClassNode:classNode.getRelatedClassNodes()){
        			if(classNodesInUpperRow.contains(relatedClassNode)){
        				classNodesInCurrentRow.add(classNode);
        				classNodeVSRow.put(classNode,currentRowIndex);
        				// Column index of the upper neighbour, written either by the first band or
        				// by the previous pass.
        				classNodeAverageX=classNodeAverageX+classNodeVSColumn.get(relatedClassNode);
        				upperRelationNum++;
        			}
        		}
        		// The sum covers only upper-row neighbours and is divided by their count. A class
        		// with no upper-row neighbour is left out of this row.
        		if(upperRelationNum>0){
        			classNodeAverageX=classNodeAverageX/upperRelationNum;
        			classNodeVSAverageX.put(classNode, classNodeAverageX);
        		}
        	}
        	 // With no link to the row above, the first leftover class starts the row with average
        	 // 0, so every pass removes at least one class and the loop always ends.
        	 if(classNodesInCurrentRow.isEmpty()){
        		 ClassNode firstClassNode=classNodesRest.get(0);
        		 classNodesInCurrentRow.add(firstClassNode);
        		 classNodeVSRow.put(firstClassNode,currentRowIndex);
        		 classNodeVSAverageX.put(firstClassNode, 0.0);
        	 }
        	 // This count sets how many equal-width columns the row is spread over when nodes are
        	 // placed.
        	 rowVSColumnNum.put(currentRowIndex,classNodesInCurrentRow.size());
        	 System.out.printf("\n rowVSColumnNum.put");
        	 int currentColumnIndex=0;
        	 // Same selection sort as above, now on the averaged upper columns, renumbering this
        	 // row's columns from 1.
        	 while(classNodeVSAverageX.keySet().size()>0){
            	 minX=Double.MAX_VALUE;
            	 ClassNode classNodeLeft=null;
            	 for(ClassNode classNode:classNodeVSAverageX.keySet()){
            		 if(minX>classNodeVSAverageX.get(classNode)){
            			 minX=classNodeVSAverageX.get(classNode);
            			 classNodeLeft=classNode; 
            		 }
            	 }
            	 currentColumnIndex++;
            	 classNodeVSAverageX.remove(classNodeLeft);
            	 classNodeVSColumn.put(classNodeLeft, currentColumnIndex);          	 
        	 }
        	 classNodesRest.removeAll(classNodesInCurrentRow);
        	 
        	 // The current row becomes the upper row; its elements are copied over before
        	 // classNodesInCurrentRow is cleared, as the two are separate lists.
        	 classNodesInUpperRow.clear();
        	 for(ClassNode classNode:classNodesInCurrentRow){
        		 classNodesInUpperRow.add(classNode);
        	 }
        	 classNodesInCurrentRow.clear();
        	 
        	 currentRowIndex++;
        }
        if(rowVSColumnNum.keySet().size()>0){
        	// Spreads rows over two height units: with 3 rows rowUnit is 0.5, so rows 1..3 sit at
        	// 2.5, 3 and 3.5 units, below the band at 2.
        	double rowUnit=2.0/(rowVSColumnNum.keySet().size()+1);
        	for ( ClassNode classNode:classNodeVSRow.keySet()){
        		int rowIndex=classNodeVSRow.get(classNode);
        		int columnIndex=classNodeVSColumn.get(classNode);
        		int columnNum=rowVSColumnNum.get(rowIndex);
        		// Each row spans the full maxWidth: with 4 columns and maxWidth 1000, nodes sit at
        		// x 250, 500, 750 and 1000.
        		double columnWidth=maxWidth/columnNum;
        		optimizedBuilder.addNode("ClassCell", classNode.getNodeName(), classNode.getID().toString(), 
   					  columnWidth*columnIndex, heightUnit*(2+rowUnit*rowIndex), 55, nodeSize.computeWidthAccordingName(classNode.getNodeName()));

        	}
        }
        
        
        // Endpoint ids resolve because class nodes were added under their source-model ids; edges
        // get position 0,0 and a width from the edge name.
        for(ClassEdge classEdge:model.getAllClassRelations()){
        	optimizedBuilder.addClassEdge(classEdge.getID().toString(), classEdge.getEdgeName(),
        			classEdge.getSourceNode().getID().toString(), 
        			classEdge.getSourceAlwaysCardinality().toString(),
        			classEdge.getSourceEventuallyCardinality().toString(),
        			classEdge.getTargetNode().getID().toString(), 
        			classEdge.getTargetAlwaysCardinality().toString(),
        			classEdge.getTargetEventuallyCardinality().toString(),
        			0, 0, 55,nodeSize.computeWidthAccordingName(classEdge.getEdgeName()));
        }
		return optimizedModel;
	}
	/**
	 * Prints 5, then 0 and 2, showing that b keeps the items copied from a after a.clear().
	 */
	public static void main(String[] args) throws Exception {
		 List<String> a=new ArrayList<String> ();
   	List<String> b=new ArrayList<String> ();
   	String hello="hello";
   	System.out.printf("\n a size"+hello.length());
   	a.add("a");
   	a.add("b");
   	for(String str:a){
   		b.add(str);
   	}
   	a.clear();
   	System.out.printf("\n a size"+a.size());
   	System.out.printf("\n b size"+b.size());


	}

}
