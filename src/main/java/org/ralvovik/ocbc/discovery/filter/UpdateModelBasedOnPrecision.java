/*
 * Collects the IDs of activity edges that run parallel into or out of two activities bound
 * one-to-one, and stores them in the model. filterTransitiveActicityEdges builds the one-to-one
 * pairs first, then tests every same-type pair of edges around each activity against them. The
 * model's sequential pair list then decides which of the two edges is recorded. The getter returns
 * the same list that is handed to the model.
 */
package org.ralvovik.ocbc.discovery.filter;

import java.util.ArrayList;
import java.util.List;

import org.ralvovik.framework.util.Pair;
import org.ralvovik.ocbc.models.ActivityEdge;
import org.ralvovik.ocbc.models.ActivityNode;
import org.ralvovik.ocbc.models.OCBCModel;

public class UpdateModelBasedOnPrecision {
	private OCBCModel model;
	private FilterFunction filter;
	/**
	 * Filled only by filterTransitiveActicityEdges and never emptied, so each further run adds its
	 * IDs after the earlier ones.
	 */
	private List<String> overlappingActivityEdgeIds; 
	
	public UpdateModelBasedOnPrecision(OCBCModel model){
		filter =  new FilterFunction();
    	overlappingActivityEdgeIds = new ArrayList<String>();
		this.model = model;
	}
	
	public  void filterTransitiveActicityEdges(){
		// Ordered pairs (X, Y) with X unequal to Y, kept when exactly one unary_response edge runs
		// from X to Y and exactly one unary_precedence edge runs from Y to X; zero or two such
		// edges exclude the pair.
		List<Pair<String, String>> OneToOneActivityPair = new ArrayList<Pair<String, String>>();
		//in the case where an activity node just activitys another activity node, they are same as one activity.
		for(ActivityNode activityNodeBefore: model.getAllActivities()){

			for(ActivityNode activityNodeAfter: model.getAllActivities()){
				if(!activityNodeBefore.equals(activityNodeAfter)){
					List<ActivityEdge> unaryResponseEdges = filter.filterActivityRelations(model.getAllActivityRelations(), activityNodeBefore.getID().toString(), activityNodeAfter.getID().toString(), "unary_response");
					List<ActivityEdge> unaryPrecedenceEdges = filter.filterActivityRelations(model.getAllActivityRelations(), activityNodeAfter.getID().toString(), activityNodeBefore.getID().toString(), "unary_precedence");
					if(unaryResponseEdges.size() == 1 && unaryPrecedenceEdges.size() == 1){
						OneToOneActivityPair.add( new Pair<String, String>(activityNodeBefore.getID().toString(), activityNodeAfter.getID().toString()));
					}
				}
			}
			
			
			
		}
		// Standard-output trace of the sequential pairs and the sizes reached.
		for(Pair<String, String> sequentialActivityPair: model.getSequentialActivityPairList()){
			System.out.printf("\n a new pair");
			System.out.printf("\n first" + sequentialActivityPair.getFirst());
			System.out.printf("\n second" + sequentialActivityPair.getSecond());
		}
		System.out.printf("\n size of OneToOneActivityPair" + OneToOneActivityPair.size());
		for(ActivityNode activityNode : model.getAllActivities()){
			//two series relations overlap
			//case1
			List<ActivityEdge> relatedEdgesSource = filter.filterActivityRelations(model.getAllActivityRelations(), activityNode.getID().toString(), null, null);
			for(ActivityEdge activityEdgeFirst : relatedEdgesSource){
				// Both orders of every edge pair are visited, so one edge can be recorded by
				// several matches.
				for(ActivityEdge activityEdgeSecond : relatedEdgesSource){
					if(!activityEdgeFirst.equals(activityEdgeSecond) && activityEdgeFirst.getCardinalityType().equals(activityEdgeSecond.getCardinalityType())){
						ActivityNode firstNode = activityEdgeFirst.getTargetNode();
						ActivityNode secondNode = activityEdgeSecond.getTargetNode();
						for(Pair<String, String> activityPair : OneToOneActivityPair){
							//if all nodes have same id means it is a same activity and it is possible in sequential relations.
							if((activityPair.getFirst().equals(firstNode.getID().toString())) && (activityPair.getSecond().equals(secondNode.getID().toString()))){
								Pair<String, String> sequentialActivityPair = new Pair<String, String>( activityNode.getID().toString(), firstNode.getID().toString());
								if(model.getSequentialActivityPairList().contains(sequentialActivityPair)){
									overlappingActivityEdgeIds.add(activityEdgeSecond.getID());
								}else{
									overlappingActivityEdgeIds.add(activityEdgeFirst.getID());
								}								
							}
						}
					}
				}
			}
			
			//case 2
			List<ActivityEdge> relatedEdgesTarget = filter.filterActivityRelations(model.getAllActivityRelations(), null, activityNode.getID().toString(), null);
			// Second scan: edges whose target is this activity, matched on their source nodes. The
			// sequential test still pairs this activity with the first source, e.g. e1 from P to N
			// and e2 from Q to N keep e2 when (N, P) is listed.
			for(ActivityEdge activityEdgeFirst : relatedEdgesTarget){
				for(ActivityEdge activityEdgeSecond : relatedEdgesTarget){
					if(!activityEdgeFirst.equals(activityEdgeSecond) && activityEdgeFirst.getCardinalityType().equals(activityEdgeSecond.getCardinalityType())){
						ActivityNode firstNode = activityEdgeFirst.getReferenceNode();
						ActivityNode secondNode = activityEdgeSecond.getReferenceNode();
						for(Pair<String, String> activityPair : OneToOneActivityPair){
							//if all nodes have same id means it is a same activity and it is possible in sequential relations.
							if((activityPair.getFirst().equals(firstNode.getID().toString())) && (activityPair.getSecond().equals(secondNode.getID().toString()))){
								Pair<String, String> sequentialActivityPair = new Pair<String, String>( activityNode.getID().toString(), firstNode.getID().toString());
								if(model.getSequentialActivityPairList().contains(sequentialActivityPair)){
									overlappingActivityEdgeIds.add(activityEdgeSecond.getID());
								}else{
									overlappingActivityEdgeIds.add(activityEdgeFirst.getID());
								}								
							}
						}
					}
				}
			}
			System.out.printf("\n size of overlappingActivityEdges" + overlappingActivityEdgeIds.size());
		}
		for(String s:overlappingActivityEdgeIds){
		}
		// Hands the accumulated list, repeats included, to the model.
		model.setTransitiveRelationIdList(overlappingActivityEdgeIds);
	}
	
	public List<String> getTransitiveActivityRelationIdList(){
		return this.overlappingActivityEdgeIds;
	}
	
	public static void main(String args[]) throws Exception {

	}

}
