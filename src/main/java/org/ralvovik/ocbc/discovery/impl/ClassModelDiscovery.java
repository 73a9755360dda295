package org.ralvovik.ocbc.discovery.impl;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.ralvovik.ocbc.log.model.XOCLog;
import org.ralvovik.ocbc.logconversion.classmodel.ClassModelSkeletonDiscovery;
import org.ralvovik.ocbc.models.Cardinality;
import org.ralvovik.ocbc.models.ClassEdge;
import org.ralvovik.ocbc.models.visualization.ModelLayoutBuilder;

/**
 * The class-model step of discovery: the class nodes and class edges of the skeleton, with the
 * cardinalities ClassEdgeCardinalityDiscovery finds for each class edge in place of "*".
 */
public class ClassModelDiscovery extends ClassModelSkeletonDiscovery {

	private XOCLog log;

	private ModelLayoutBuilder builder;

	/**
	 * Keyed by class edge id, then event id, then object id, giving the related object ids.
	 */
	private Map<String, Map<String, Map<String, List<String>>>> relationIdVSEventIdVSObjectIdVSRelatedObjectIdList = new HashMap<String, Map<String, Map<String, List<String>>>>();

	public ClassModelDiscovery(XOCLog log, ModelLayoutBuilder builder, Map<String, String> nodeNameVSNodeId) {
		super(log, builder, nodeNameVSNodeId);
		this.log = log;
		this.builder = builder;
	}

	@Override
	public void discoverClassModel() {
		// The skeleton needs grid coordinates and at least one class; the layout places the classes
		// again later.
		if (log.getClassNames().isEmpty()) {
			return;
		}
		generateEventCoordinates(600, 800);
		super.discoverClassModel();
		// The edges are read from the builder's model, so this loop must come after the skeleton
		// has added them.
		for (ClassEdge classEdge : builder.getModel().getAllClassRelations()) {
			// a fresh instance per edge, because its related-id map is never reset
			ClassEdgeCardinalityDiscovery cardinalityDiscovery = new ClassEdgeCardinalityDiscovery();
			// The edge is identified to the cardinality step only by its name and its source and
			// target class names.
			cardinalityDiscovery.discoverClassEdgeCardinality(log, classEdge.getEdgeName(),
					classEdge.getSourceNode().getNodeName(), classEdge.getTargetNode().getNodeName());
			// a null cardinality (no object of the class) reads as any count
			classEdge.setSourceAlwaysCardinality(new Cardinality(cardinalityDiscovery.OutputSourceAlwaysCardinality()));
			classEdge.setSourceEventuallyCardinality(
					new Cardinality(cardinalityDiscovery.OutputSourceEventuallyCardinality()));
			classEdge.setTargetAlwaysCardinality(new Cardinality(cardinalityDiscovery.OutputTargeteAlwaysCardinality()));
			classEdge.setTargetEventuallyCardinality(
					new Cardinality(cardinalityDiscovery.OutputTargetEventuallyCardinality()));
			// The map is keyed by edge id, not by edge name. If an id repeats, the map of the last
			// edge is kept.
			relationIdVSEventIdVSObjectIdVSRelatedObjectIdList.put(classEdge.getID(),
					cardinalityDiscovery.getEventIdVSObjectIdVSRelatedObjectIdListMap());
		}
	}

	/**
	 * This returns the live map, so callers see it fill as discoverClassModel runs.
	 */
	public Map<String, Map<String, Map<String, List<String>>>> getRelationIdVSEventIdVSObjectIdVSRelatedObjectIdList() {
		return relationIdVSEventIdVSObjectIdVSRelatedObjectIdList;
	}
}
