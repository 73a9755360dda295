/*
 * Holds one reference activity and one target activity together with the class nodes, object-class
 * edges and activity edges that belong with them, as a plain data holder. The two activity nodes
 * are set and read through accessor pairs. The three lists are created empty with each instance,
 * and their getters hand out those same list objects, so callers fill them in place. The remaining
 * private fields hold a log, a layout builder, name-to-id maps, a filter, nested constraint maps
 * and a counter; none of the methods here reads or writes them.
 */
package org.ralvovik.ocbc.discovery.metrics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.ralvovik.ocbc.discovery.filter.FilterFunction;
import org.ralvovik.ocbc.log.model.XOCLog;
import org.ralvovik.ocbc.models.AOCEdge;
import org.ralvovik.ocbc.models.ActivityEdge;
import org.ralvovik.ocbc.models.ActivityNode;
import org.ralvovik.ocbc.models.ClassNode;
import org.ralvovik.ocbc.models.visualization.ModelLayoutBuilder;

public class BehaviorConstraintComplex {
	protected ActivityNode referenceActivityNode;

	protected ActivityNode targetActivityNode;

	/**
	 * The getter returns this very list rather than a copy, so anything added through
	 * getClassNodeList is seen by every later caller. The object-class edge list and activity edge
	 * list below behave the same way.
	 */
	protected List<ClassNode> classNodeList = new ArrayList<ClassNode>();

	protected List<AOCEdge> aOCRelationList = new ArrayList<AOCEdge>();

	protected List<ActivityEdge> activityRelationList = new ArrayList<ActivityEdge>();

	// log and model
	private XOCLog log;
	private ModelLayoutBuilder builder;
	private Map<String, String> nodeNameVSNodeId;

	private FilterFunction filter = new FilterFunction();
	// mapping from reference employ activity with precedence relation to the
	// list of precedence employ activity for the event in sequence
	private Map<String, Map<String, List<String>>> activityEdgeVSEventVSPrecedenceEventList = new HashMap<String, Map<String, List<String>>>();

	// mapping from reference employ activity with response relation to the event
	// in sequence
	private Map<String, Map<String, List<String>>> activityEdgeVSEventVSResponseEventList = new HashMap<String, Map<String, List<String>>>();

	private Map<String, Map<String, Map<String, List<String>>>> refActivityVSTarActivityVSTypeVSConstraintList = new HashMap<String, Map<String, Map<String, List<String>>>>();

	// brother relation id list
	private List<String> brotherRelationIdList = new ArrayList<String>();

	private Integer idCounter;

	public ActivityNode getReferenceActivity() {
		return referenceActivityNode;
	}

	public void setReferenceActivity(ActivityNode referenceActivityNode) {
		this.referenceActivityNode = referenceActivityNode;
	}

	public ActivityNode getTargetActivity() {
		return targetActivityNode;
	}

	public void setTargetActivity(ActivityNode targetActivityNode) {
		this.targetActivityNode = targetActivityNode;
	}

	public List<ClassNode> getClassNodeList() {
		return classNodeList;
	}

	public List<AOCEdge> getAOCRelationList() {
		return aOCRelationList;
	}

	public List<ActivityEdge> getActivityRelationList() {
		return activityRelationList;
	}

	public static void main(String[] args) throws Exception {
	}
}
