/*
 * Groups pairs of related activities in an OCBC model into families of units. search() pairs every
 * AOC relation with every other one. When the two relations are on different activities, and their
 * class nodes are the same or linked by a class relation, it files units under a family id built
 * from the two activity ids and the class id or class-relation id. Families build up in the
 * idVSUnitFamily map, which lasts across calls and is read back through getIdVSUnitFamily. main
 * loads a model file, picks a parser by the version on its first line, runs the search and prints
 * each family and unit.
 */
package org.ralvovik.ocbc.discovery.metrics;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

import org.ralvovik.mxgraph.examples.swing.io.TransformToOCBCSemanticModel;
import com.mxgraph.io.mxCodec;
import com.mxgraph.util.mxXmlUtils;
import org.ralvovik.mxgraph.view.mxGraph;
import org.ralvovik.ocbc.models.AOCEdge;
import org.ralvovik.ocbc.models.ActivityEdge;
import org.ralvovik.ocbc.models.OCBCModel;
import org.ralvovik.ocbc.models.impl.ActivityEdgeImpl;
import org.ralvovik.ocbc.models.io.ImportFromFile;
import org.ralvovik.ocbc.models.visualization.cell.MNodeCell;
import org.ralvovik.ocbc.models.visualization.cell.MyOriginalCell;
import org.w3c.dom.Document;

public class SearchOCBCUnitFamily {

	
	private OCBCModel model;
	/**
	 * Keyed by family id. search() never clears this map, so the results of repeated calls build
	 * on each other.
	 */
	private Map<String, OCBCUnitFamily> idVSUnitFamily = new HashMap<String, OCBCUnitFamily>();
	
	public SearchOCBCUnitFamily(OCBCModel model){
		this.model = model;
	}
	
	
	/**
	 * Returns the live map rather than a snapshot, so a caller may fetch it before search() and
	 * still see the families added later, as main does.
	 */
	public Map<String, OCBCUnitFamily> getIdVSUnitFamily(){
		
		return this.idVSUnitFamily; 
		
	}
	
	/**
	 * Visits every ordered pair of AOC relations, so A->B and B->A are both examined. They give
	 * separate families because the activity order is part of each id. The families are stored in
	 * idVSUnitFamily, which main reads after the call.
	 */
	public List<OCBCUnitFamily> search(){
		
		List<OCBCUnitFamily> unitFamilyList = new ArrayList<OCBCUnitFamily>();
		
		for(AOCEdge sourceAOCEdge: model.getAllAOCRelations()){
						
			String sourceClassNodeId = sourceAOCEdge.getClassNode().getID().toString();
			String sourceClassName = sourceAOCEdge.getClassNode().getNodeName();
			String sourceActivityName = sourceAOCEdge.getActivityNode().getNodeName();
			String sourceActivityNodeId = sourceAOCEdge.getActivityNode().getID().toString();
			System.out.printf("AOC relation className"+sourceClassNodeId);
			
			
			
			for(AOCEdge targetAOCEdge:model.getAllAOCRelations()){
	
				

				
				String targetClassNodeId = targetAOCEdge.getClassNode().getID().toString();			
				String targetClassName = targetAOCEdge.getClassNode().getNodeName();
				String targetActivityName = targetAOCEdge.getActivityNode().getNodeName();
				String targetActivityNodeId = targetAOCEdge.getActivityNode().getID().toString();
				
				System.out.println("");
				System.out.println("sourceActivityName: "+sourceActivityName);
				System.out.println("targetActivityName: "+targetActivityName);
				
				// Skips a relation paired with itself, and also any pair attached to the same
				// activity, such as two classes on one activity.
				if(sourceActivityNodeId.equals(targetActivityNodeId))
					continue;
				
				// The same class on both ends yields a type 0 family. Otherwise the classes must
				// be linked by a class relation to form a type 1 family.
				if(sourceClassNodeId.equals(targetClassNodeId)){
					
					System.out.println("AOC relation sourceClassName: "+sourceClassName);
					System.out.println("AOC relation targetClassName: "+targetClassName);
					
					// When no activity relation links the two activities for this class, a single
					// unit with a NoConstraints edge takes its place. Example: activities a1 and
					// a2 with class c1 give family a1-a2-c1 and unit a1-NoConstraints-a2-c1.
					if(model.getActivityRelationFamilyA(sourceActivityNodeId, targetActivityNodeId, sourceClassNodeId).size() == 0){
						
						
						String familyId = sourceActivityNodeId +"-"+ targetActivityNodeId+ "-"+sourceClassNodeId;
						this.idVSUnitFamily.put(familyId, new OCBCUnitFamily());	
						this.idVSUnitFamily.get(familyId).setId(familyId);
						this.idVSUnitFamily.get(familyId).setReferenceActivity(sourceAOCEdge.getActivityNode());
						this.idVSUnitFamily.get(familyId).setTargetActivity(targetAOCEdge.getActivityNode());
						this.idVSUnitFamily.get(familyId).setType(0);
						this.idVSUnitFamily.get(familyId).getClassNodeList().add(sourceAOCEdge.getClassNode());
						// Gives the placeholder unit an activity relation object, so readers such
						// as main can call getCardinalityType on every unit.
						ActivityEdge dummyActivityEdge = new ActivityEdgeImpl(sourceAOCEdge.getActivityNode(),
																				targetAOCEdge.getActivityNode(),
																				"NoConstraints");
						
						String unitId = sourceActivityNodeId+"-"+"NoConstraints"+"-"+targetActivityNodeId+ "-"+sourceClassNodeId;
						OCBCUnit unit = new OCBCUnit();
						unit.setId(unitId);
						unit.setReferenceActivity(sourceAOCEdge.getActivityNode());
						unit.setTargetActivity(targetAOCEdge.getActivityNode());
						unit.setType(0);
						unit.setActivityRelation(dummyActivityEdge);
						unit.getClassNodeList().add(sourceAOCEdge.getClassNode());
						// The unit records both AOC relations that produced it, source first.
						unit.getAOCRelationList().add(sourceAOCEdge);
						unit.getAOCRelationList().add(targetAOCEdge);
						this.idVSUnitFamily.get(familyId).getIdVSUnit().put(unitId, unit);
						
					}
					else{
						
						// Builds one unit per activity relation, with the relation id inside the
						// unit id. For example, relation r5 gives unit a1-r5-a2-c1, and all such
						// units sit under family a1-a2-c1.
						for(ActivityEdge activityRelation: model.getActivityRelationFamilyA(sourceActivityNodeId, targetActivityNodeId, sourceClassNodeId)){
							
							
							String activityRelationId = activityRelation.getID();
							String familyId = sourceActivityNodeId +"-"+ targetActivityNodeId+ "-"+sourceClassNodeId;
							String unitId = sourceActivityNodeId+"-"+activityRelationId+"-"+targetActivityNodeId+ "-"+sourceClassNodeId;
							System.out.println("familyId: "+familyId);
							// The family is created only for the first relation that reaches this
							// id, so it keeps the activities and class from that pair.
							if(!this.idVSUnitFamily.containsKey(familyId)){
								System.out.println("add family");
								this.idVSUnitFamily.put(familyId, new OCBCUnitFamily());	
								this.idVSUnitFamily.get(familyId).setId(familyId);
								this.idVSUnitFamily.get(familyId).setReferenceActivity(sourceAOCEdge.getActivityNode());
								this.idVSUnitFamily.get(familyId).setTargetActivity(targetAOCEdge.getActivityNode());
								this.idVSUnitFamily.get(familyId).setType(0);
								this.idVSUnitFamily.get(familyId).getClassNodeList().add(sourceAOCEdge.getClassNode());	
							}
							OCBCUnitFamily unitFamily = this.idVSUnitFamily.get(familyId);
							// A unit id already present is left unchanged here; its AOC relation
							// list is not extended.
							if(!unitFamily.getIdVSUnit().containsKey(unitId)){
								
								OCBCUnit unit = new OCBCUnit();
								unit.setId(unitId);
								unit.setReferenceActivity(sourceAOCEdge.getActivityNode());
								unit.setTargetActivity(targetAOCEdge.getActivityNode());
								unit.setType(0);
								unit.setActivityRelation(activityRelation);
								unit.getClassNodeList().add(sourceAOCEdge.getClassNode());
								unit.getAOCRelationList().add(sourceAOCEdge);
								unit.getAOCRelationList().add(targetAOCEdge);
								unitFamily.getIdVSUnit().put(unitId, unit);
								
							}
							
							
						}
						
						
					}
					
				}
				else{
					
					// checkTwoClassesIfRelated returns the id of the linking class relation, or
					// null when there is none. It is called again below to read that id.
					if(model.checkTwoClassesIfRelated(sourceClassNodeId, targetClassNodeId)!=null){					
						
						System.out.printf("\n enter checkTwoClassesIfRelated");
						String classRelationId = model.checkTwoClassesIfRelated(sourceClassNodeId, targetClassNodeId);
						
						if(model.getActivityRelationFamilyB(sourceActivityNodeId, targetActivityNodeId, classRelationId).size() == 0){
							
							// A type 1 family id uses the class relation id in place of a class
							// id, and the family stores both class nodes.
							String familyId = sourceActivityNodeId +"-"+ targetActivityNodeId + "-"+classRelationId;
							this.idVSUnitFamily.put(familyId, new OCBCUnitFamily());	
							this.idVSUnitFamily.get(familyId).setId(familyId);
							this.idVSUnitFamily.get(familyId).setReferenceActivity(sourceAOCEdge.getActivityNode());
							this.idVSUnitFamily.get(familyId).setTargetActivity(targetAOCEdge.getActivityNode());
							this.idVSUnitFamily.get(familyId).setType(1);	
							this.idVSUnitFamily.get(familyId).getClassNodeList().add(sourceAOCEdge.getClassNode());
							this.idVSUnitFamily.get(familyId).getClassNodeList().add(targetAOCEdge.getClassNode());
							this.idVSUnitFamily.get(familyId).setClassRelationId(classRelationId);
							ActivityEdge dummyActivityEdge = new ActivityEdgeImpl(sourceAOCEdge.getActivityNode(),
									targetAOCEdge.getActivityNode(),
									"NoConstraints");

							String unitId = sourceActivityNodeId+"-"+"NoConstraints"+"-"+targetActivityNodeId+ "-"+sourceClassNodeId;
							OCBCUnit unit = new OCBCUnit();
							unit.setId(unitId);
							unit.setReferenceActivity(sourceAOCEdge.getActivityNode());
							unit.setTargetActivity(targetAOCEdge.getActivityNode());
							unit.setType(1);
							unit.setActivityRelation(dummyActivityEdge);
							unit.setClassRelationId(classRelationId);
							unit.getClassNodeList().add(sourceAOCEdge.getClassNode());
							unit.getClassNodeList().add(targetAOCEdge.getClassNode());
							unit.getAOCRelationList().add(sourceAOCEdge);
							unit.getAOCRelationList().add(targetAOCEdge);
							this.idVSUnitFamily.get(familyId).getIdVSUnit().put(unitId, unit);
							
						}
						
						
						else{
							
							for(ActivityEdge activityRelation: model.getActivityRelationFamilyB(sourceActivityNodeId, targetActivityNodeId, classRelationId)){
								
								String activityRelationId = activityRelation.getID();
								String familyId = sourceActivityNodeId +"-"+ targetActivityNodeId+  "-"+classRelationId;
								// Unlike the placeholder unit above, these unit ids end with the
								// class relation id. For example, relation r5 between activities
								// a1 and a2 under class relation k1 gives unit a1-r5-a2-k1.
								String unitId = sourceActivityNodeId+"-"+activityRelationId+"-"+targetActivityNodeId+ "-"+classRelationId;
								
								if(!this.idVSUnitFamily.containsKey(familyId)){
									this.idVSUnitFamily.put(familyId, new OCBCUnitFamily());	
									this.idVSUnitFamily.get(familyId).setId(familyId);
									this.idVSUnitFamily.get(familyId).setReferenceActivity(sourceAOCEdge.getActivityNode());
									this.idVSUnitFamily.get(familyId).setTargetActivity(targetAOCEdge.getActivityNode());
									this.idVSUnitFamily.get(familyId).setType(1);	
									this.idVSUnitFamily.get(familyId).getClassNodeList().add(sourceAOCEdge.getClassNode());
									this.idVSUnitFamily.get(familyId).getClassNodeList().add(targetAOCEdge.getClassNode());
									this.idVSUnitFamily.get(familyId).setClassRelationId(classRelationId);
								}
								OCBCUnitFamily unitFamily = this.idVSUnitFamily.get(familyId);
								if(!unitFamily.getIdVSUnit().containsKey(unitId)){
									
									OCBCUnit unit = new OCBCUnit();
									unit.setId(unitId);
									unit.setReferenceActivity(sourceAOCEdge.getActivityNode());
									unit.setTargetActivity(targetAOCEdge.getActivityNode());
									unit.setType(1);
									unit.setActivityRelation(activityRelation);
									unit.setClassRelationId(classRelationId);
									unit.getClassNodeList().add(sourceAOCEdge.getClassNode());
									unit.getClassNodeList().add(targetAOCEdge.getClassNode());
									unit.getAOCRelationList().add(sourceAOCEdge);
									unit.getAOCRelationList().add(targetAOCEdge);
									unitFamily.getIdVSUnit().put(unitId, unit);
								}else{
									
									// A unit reached again through another pair of AOC relations
									// also collects those relations. The contains checks keep each
									// relation in the list only once.
									OCBCUnit unit = (OCBCUnit) unitFamily.getIdVSUnit().get(unitId);
									
									if(!unit.getAOCRelationList().contains(sourceAOCEdge)){
										unit.getAOCRelationList().add(sourceAOCEdge);
									}
									
									if(!unit.getAOCRelationList().contains(targetAOCEdge)){
										unit.getAOCRelationList().add(targetAOCEdge);
									}
								}
								
							}
							
						}
						
					}
					
				}
				
								
			}
									
		}
		
		return unitFamilyList;
		
	}
	
	
	
	/**
	 * Reads the model at the fixed path, runs search() on it and prints every family with its
	 * units.
	 */
	public static void main(String[] args) throws Exception{
		
		
		FileInputStream input = new FileInputStream("D:\\AUnit.ocbcmml");
		
		// The whole file is buffered so it can be read twice: once as text for the version line
		// and XML body, and once as a stream for the older-format parser.
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int len;
		// read returns -1 at end of stream, which ends the copy.
		while ((len = input.read(buffer)) > -1 ) {
		    baos.write(buffer, 0, len);
		}
		baos.flush();
		
		InputStream inputA = new ByteArrayInputStream(baos.toByteArray());
		InputStream inputB = new ByteArrayInputStream(baos.toByteArray());
		
		/* Read Version file */		
		
		java.util.Scanner scanner = new Scanner(inputA, "UTF-8");
        // The \A delimiter matches only at the start of the input, so next() returns the whole
        // file as one token. An empty file makes next() throw NoSuchElementException.
        String fileString = scanner.useDelimiter("\\A").next();        
        scanner.close();
       
		String versionString = fileString.split("\n")[0];
		// Takes the text between the first and second double quotes of the first line. For
		// example, a first line such as <m version="2.0"> gives 2.0. A first line without a quote
		// leaves index 1 out of range.
		String versionName = versionString.split("\"")[1];
		// Drops the first line. If the file has no newline, indexOf gives -1 and the whole string
		// is kept.
		String removeVersion = fileString.substring(fileString.indexOf('\n')+1);			
		System.out.println("model file: "+removeVersion);
		
		OCBCModel model = null;
		
		// Any version other than 2.0 is read by ImportFromFile from the second buffered stream,
		// which still includes the version line.
		if(!versionName.equals("2.0")){			
			
			ImportFromFile fileParse = new ImportFromFile();
			fileParse.parse(inputB);
			model= fileParse.getModel();
			model.setModelVersion("1.0");
			int i = 0;
			// Counts the graph cells of the imported model and prints a running number for each.
			for(MyOriginalCell cell: model.getGraphCells()){
				i++;
				System.out.println("cell number" +i);
				if(cell instanceof MNodeCell){}
				
			}
			
		}
		else{
			
			// For version 2.0, the XML after the version line is decoded into an mxGraph model and
			// then turned into an OCBCModel by the transformer.
			mxGraph graphX = new mxGraph(); 
			Document document = mxXmlUtils.parseXml(removeVersion);
			mxCodec codec = new mxCodec(document);
			codec.decode(document.getDocumentElement(), graphX.getModel());
			System.out.println("version 2");
			TransformToOCBCSemanticModel transformer = new TransformToOCBCSemanticModel();
			transformer.transform(graphX);
			model = transformer.getModel();		
			model.setGraphX(graphX);
			// Parses the text a second time so the model holds its own Document, separate from the
			// one decoded into the graph.
			model.setModelFile(mxXmlUtils.parseXml(removeVersion));
			model.setModelVersion("2.0");
			
			
		}
		
		
		SearchOCBCUnitFamily searchOCBCUnitFamily = new SearchOCBCUnitFamily(model);
		// Fetched before search(); this still works because it is the same map object that
		// search() fills.
		Map<String, OCBCUnitFamily> idVSUnitFamily = searchOCBCUnitFamily.getIdVSUnitFamily();
		searchOCBCUnitFamily.search();
		System.out.println("\n ***********************");
		System.out.println("\n family size: "+idVSUnitFamily.size()); 
		for(String familyId: idVSUnitFamily.keySet()){
			System.out.println("\n ***********************");
			OCBCUnitFamily family = idVSUnitFamily.get(familyId);
			System.out.println("\n familyId: "+familyId);
			System.out.println("\n family reference id: "+family.getReferenceActivity().getID());
			System.out.println("\n family reference name: "+family.getReferenceActivity().getNodeName());

			System.out.println("\n family target id: "+family.getTargetActivity().getID());
			System.out.println("\n family target name: "+family.getTargetActivity().getNodeName());

			System.out.println("\n family type: "+family.getType());
			
			
			for(String unitId: family.getIdVSUnit().keySet()){
				OCBCUnit unit = (OCBCUnit) family.getIdVSUnit().get(unitId);
				System.out.println("\n unitId: "+unit.getId());
				// Every unit built in search() is given an activity relation, either one from the
				// model or the NoConstraints edge, so this call has an object to read.
				System.out.println("\n getCardinalityType: "+unit.getActivityRelation().getCardinalityType());

			}
			
			
			
			
		}
		
	}
	
	
	
	
	
	
		
	
	
}
