package org.ralvovik.ocbc.discovery.impl;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.ralvovik.framework.plugin.PluginContext;
import org.ralvovik.framework.plugin.annotations.Plugin;
import org.ralvovik.framework.plugin.annotations.PluginVariant;
import org.ralvovik.ocbc.discovery.layout.ModelLayout;
import org.ralvovik.ocbc.discovery.result.ModelDiscoveryResult;
import org.ralvovik.ocbc.log.model.XOCLog;
import org.ralvovik.ocbc.models.OCBCModel;
import org.ralvovik.ocbc.models.impl.OCBCModelImpl;
import org.ralvovik.ocbc.models.visualization.ModelLayoutBuilder;

/**
 * Discovers an OCBC model from an XOC log: class nodes and class edges with their cardinalities,
 * activity nodes, activity-class (AOC) edges, then the behavioural constraints between activities,
 * and lays the model out. The model keeps this object, whose steps the viewer reads back. The steps
 * and the log are transient: a serialised model keeps its discovery result, not the steps.
 */
@Plugin(name = "Discover OCBC Model", parameterLabels = { "XOC Log" }, returnLabels = { "OCBC Model" }, returnTypes = { OCBCModel.class }, userAccessible = true)
public class OCBCModelDiscovery implements Serializable {

	private static final long serialVersionUID = 1L;

	private transient XOCLog log;

	/**
	 * "constraintVariantApproach" keeps the constraints of the best variant solution; "◇" keeps all
	 * eight types for each activity pair.
	 */
	private String approachName;

	private transient ClassModelDiscovery classModelDiscovery;

	private transient BehaviorModelDiscovery behaviorModelDiscovery;

	private transient AOCEdgeDiscovery aOCEdgeDiscovery;

	public OCBCModelDiscovery(XOCLog log) {
		this(log, "constraintVariantApproach");
	}

	public OCBCModelDiscovery(XOCLog log, String approachName) {
		this.log = log;
		this.approachName = approachName;
	}

	@PluginVariant(variantLabel = "Discover OCBC Model", requiredParameterLabels = { 0 })
	public static OCBCModel discoverOCBCModel(PluginContext context, XOCLog log) {
		context.log("Discovery started...");
		// Each call makes a fresh discovery, and the returned model keeps it.
		OCBCModel model = new OCBCModelDiscovery(log).discover();
		context.log("Discovery complete!");
		return model;
	}

	/**
	 * Runs the steps in the order their inputs need and returns the laid-out model.
	 */
	public OCBCModel discover() {
		OCBCModel model = new OCBCModelImpl("discovered OCBC model");
		ModelLayoutBuilder builder = new ModelLayoutBuilder(model);
		// node name to node id, for classes and activities alike
		Map<String, String> nodeNameVSNodeId = new HashMap<String, String>();

		// Classes come first: the AOC edges look up class ids, and the activity edges between
		// different classes need the class edges.
		classModelDiscovery = new ClassModelDiscovery(log, builder, nodeNameVSNodeId);
		classModelDiscovery.discoverClassModel();
		behaviorModelDiscovery = new BehaviorModelDiscovery(log, builder, nodeNameVSNodeId, approachName);
		// One id counter is passed from step to step, each step starting where the previous one
		// stopped. This keeps node and edge ids unique across steps, so the setIdCounter calls
		// must follow the order of the steps.
		behaviorModelDiscovery.setIdCounter(0);
		// Activity nodes must exist before AOC edges can join them to classes.
		behaviorModelDiscovery.discoverActivityNodes();
		aOCEdgeDiscovery = new AOCEdgeDiscovery(log, builder, nodeNameVSNodeId);
		aOCEdgeDiscovery.setIdCounter(behaviorModelDiscovery.getIdCounter());
		aOCEdgeDiscovery.discoverAOCEdges();
		// the activity edges are found over pairs of AOC edges
		behaviorModelDiscovery.setIdCounter(aOCEdgeDiscovery.getIdCounter());
		behaviorModelDiscovery.discoverActivityEdges();

		// The result holds the step's own maps, so edges rebuilt by updateActivityEdges show up too.
		ModelDiscoveryResult result = new ModelDiscoveryResult();
		result.setActivityEdgeVSEventVSPrecedenceEventList(
				behaviorModelDiscovery.getActivityEdgeVSEventVSPrecedenceEventList());
		result.setActivityEdgeVSEventVSResponseEventList(
				behaviorModelDiscovery.getActivityEdgeVSEventVSResponseEventList());
		model.setModelDiscoveryResult(result);
		model.setModelDiscovery(this);
		model.setModelSourceLog(log);
		model.setModelSource("discovery");
		// the layout returns a new model carrying all of the above
		return new ModelLayout(model).optimizeLayout();
	}

	// Null until discover has run, and null again after deserialisation.
	public ClassModelDiscovery getClassModelDiscovery() {
		return classModelDiscovery;
	}

	/**
	 * The instance that ran the discovery; updateActivityEdges rebuilds from its maps.
	 */
	public BehaviorModelDiscovery getBehaviorModelDiscovery() {
		return behaviorModelDiscovery;
	}

	// Null until discover has run, and null again after deserialisation.
	public AOCEdgeDiscovery getAOCEdgeDiscovery() {
		return aOCEdgeDiscovery;
	}
}
