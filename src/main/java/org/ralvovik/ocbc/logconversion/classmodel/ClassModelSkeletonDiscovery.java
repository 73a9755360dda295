/*
 * Builds the class skeleton of an OCBC model from an object-centric log through a shared
 * ModelLayoutBuilder. generateEventCoordinates shuffles the class names and gives each a cell
 * centre on a near-square grid. It stores the result in a field that discoverClassModel reads, so
 * it must run first. discoverClassModel then adds one node per class under a fresh random id and
 * records name to id in the caller's map. It also adds one edge per distinct relation name and
 * source/target class pair found in the events' object relations.
 */
package org.ralvovik.ocbc.logconversion.classmodel;

import java.awt.Toolkit;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.swing.JFrame;
import javax.swing.JScrollPane;

import org.ralvovik.framework.util.Pair;
import org.ralvovik.ocbc.discovery.impl.AOCEdgeDiscovery;
import org.ralvovik.ocbc.discovery.impl.BehaviorModelDiscovery;
import org.ralvovik.ocbc.discovery.layout.ModelLayout;
import org.ralvovik.ocbc.log.io.XocXmlParser;
import org.ralvovik.ocbc.log.model.XOCEvent;
import org.ralvovik.ocbc.log.model.XOCLog;
import org.ralvovik.ocbc.log.model.XOCORelation;
import org.ralvovik.ocbc.log.model.XOCObject;
import org.ralvovik.ocbc.models.OCBCModel;
import org.ralvovik.ocbc.models.impl.OCBCModelImpl;
import org.ralvovik.ocbc.models.visualization.ModelLayoutBuilder;

public class ClassModelSkeletonDiscovery {
	private  XOCLog log;
	private ModelLayoutBuilder builder;
	/**
	 * Caller-owned map from class name to node id, filled by discoverClassModel and passed on to
	 * the later discovery steps in main.
	 */
	private Map<String,String> nodeNameVSNodeId;
	/**
	 * Set by generateEventCoordinates and null until it runs.
	 */
	private Map<String, Pair<Integer, Integer>> nodeVSCoordinateMap;
	public ClassModelSkeletonDiscovery(XOCLog log, ModelLayoutBuilder builder, Map<String,String> nodeNameVSNodeId){
		this.log=log;
		this.builder=builder;
		this.nodeNameVSNodeId=nodeNameVSNodeId;
	}
	
	/**
	 * Same grid arithmetic as ClassModelLayout, e.g. 5 classes give 3 columns and 2 rows, but the
	 * order is shuffled first so each call puts the classes in different cells.
	 */
	public  Map<String, Pair<Integer, Integer>>  generateEventCoordinates (int height, int width){
		int positionX=0;
		int positionY=0;
		
		
		int rowNum=0;
		int columnNum=0;
		int unitHeight=0;
		int unitWidth=0;
		
		int classNum=log.getClassNames().size();
		nodeVSCoordinateMap=new HashMap<String, Pair<Integer, Integer>> ();
		//todo: deal with empty or single classname situation.
		columnNum=(int)Math.sqrt(classNum-1)+1;
		if(classNum<=columnNum*(columnNum-1)){
			rowNum=columnNum-1;
		}else{
			rowNum=columnNum;
		}
		unitHeight=height/rowNum;
		unitWidth=width/columnNum;
		List<String> classNameList=log.getClassNames();
		 List<String> dataList = new ArrayList<String>();   
         // Shuffles the list returned by getClassNames in place before grid indices are assigned.
         Collections.shuffle(classNameList);  
		for(int i=0; i<classNum; i++){
			String className=classNameList.get(i);
			positionX= (int)(unitWidth*0.5+i%columnNum*unitWidth);
			positionY=(int)(unitHeight*0.5+i/columnNum*unitHeight);
			
			Pair<Integer, Integer> coordinate=new Pair<Integer, Integer> (positionX, positionY);
			nodeVSCoordinateMap.put(className, coordinate);
		}
		return nodeVSCoordinateMap;
		
	}
	
	
	
	public  void discoverClassModel(){
	
		for(String className:log.getClassNames()){
			// A fresh UUID per class, so ids differ between runs; the edge step below finds nodes
			// only through this map.
			String classNodeId = UUID.randomUUID().toString();
			nodeNameVSNodeId.put(className, classNodeId);
			Pair<Integer, Integer> coordinate=nodeVSCoordinateMap.get(className);
		 double coordinateX=coordinate.getFirst();
			
				double coordinateY=coordinate.getSecond();
			
			builder.addNode("ClassCell", className, classNodeId, coordinateX,  coordinateY, 55, 65);
			
		}
		
		// Keys of edges already added, so each relation/source/target triple gives one edge
		// however many events repeat it.
		List<String> classRelationcombinationIds=new ArrayList<String> ();
		for(XOCEvent event:log.getAllEvents() ){
			for(XOCORelation objectRelation:event.getObjectModel().getObjectRelationSet()){
				// The relation name comes from its "relation" attribute, and each endpoint's class
				// from the object's "class" attribute.
				String classRelationName=objectRelation.getAttributes().get("relation").toString();
				
				XOCObject sourceObject=log.getSourceObjectOfObjectRelation(event.getObjectModel(), objectRelation);
				String sourceClassName=sourceObject.getAttributes().get("class").toString();
				String sourceClassNodeId=nodeNameVSNodeId.get(sourceClassName);
				
				XOCObject targetObject=log.getTargetObjectOfObjectRelation(event.getObjectModel(), objectRelation);
				String targetClassName=targetObject.getAttributes().get("class").toString();
				String targetClassNodeId=nodeNameVSNodeId.get(targetClassName);
				
				String classRelationcombinationId=classRelationName+"_"+sourceClassName+"_"+targetClassName;
				if(!classRelationcombinationIds.contains(classRelationcombinationId)){
					classRelationcombinationIds.add(classRelationcombinationId);
					// All four cardinalities are "*"; the edge takes position 0,0 and the same 55
					// and 65 size values as the class nodes.
					builder.addClassEdge(UUID.randomUUID().toString(), classRelationName, 
					                                             sourceClassNodeId, "*", "*", targetClassNodeId, "*", "*", 
					                                             0, 0, 55, 65);
				}
				
				
			}
		}
		
		
	}
	
	/**
	 * Runs the whole pipeline on one file: class skeleton, activity nodes, then AOC edges, all
	 * writing through one builder and one name-to-id map. ModelLayout then returns a re-laid-out
	 * model whose graph is shown in a screen-sized window.
	 */
	public static void main(String[] args) throws Exception {
		JFrame frame = new JFrame();
		 OCBCModel model = new OCBCModelImpl();
		 XocXmlParser parser=new XocXmlParser();
		 parser.parse(new File("e:\\normal.xoc"));
		 XOCLog log=parser.getLog();
		 Map<String,String> nodeNameVSNodeId = new HashMap<String, String>();
		 ModelLayoutBuilder builder=new ModelLayoutBuilder(model);
		 ClassModelSkeletonDiscovery classModelSkeletonDiscovery=new ClassModelSkeletonDiscovery(log, builder, nodeNameVSNodeId);
		 
		 classModelSkeletonDiscovery.discoverClassModel();
		 
		 BehaviorModelDiscovery behaviorModelDiscovery=new BehaviorModelDiscovery(log, builder, nodeNameVSNodeId);
		 behaviorModelDiscovery.discoverActivityNodes();
	
		 AOCEdgeDiscovery aocEdgeDiscovery=new AOCEdgeDiscovery(log, builder, nodeNameVSNodeId);
		 aocEdgeDiscovery.discoverAOCEdges();
			ModelLayout modelLayout=new ModelLayout(model);
			model=modelLayout.optimizeLayout();
			frame.getContentPane().add(new JScrollPane(model.getGraph()));
		 frame.setSize(Toolkit.getDefaultToolkit().getScreenSize());
		 frame.setVisible(true);
		 
	}

}
