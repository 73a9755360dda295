package org.ralvovik.ocbc.conformance.visualization.panels;

import javax.swing.tree.DefaultMutableTreeNode;

import org.ralvovik.common.frame.CreateTreePanel;
import org.ralvovik.ocbc.conformance.checkers.ObjectModelsContainmentCheckingResult;
import org.ralvovik.ocbc.conformance.visualization.views.ResultTextView;
import org.ralvovik.ocbc.log.model.XOCEvent;
import org.ralvovik.ocbc.log.model.XOCLog;
import org.ralvovik.ocbc.models.OCBCModel;

/**
 * The three trees of the object existence panel, with the deviations of the monotonicity check:
 * the events whose object model drops objects or object relations of the event before, with what
 * they drop.
 */
public class MonotonicityPanel extends ObjectExistencePanel {

	private static final long serialVersionUID = 1L;

	public MonotonicityPanel(ResultTextView resultTextView, XOCLog log, OCBCModel model) {
		// The superclass constructor already calls the override below, before this constructor's
		// body runs.
		super(resultTextView, log, model);
	}

	@Override
	public CreateTreePanel createDeviationHierarchy(ResultTextView resultTextView) {
		ObjectModelsContainmentCheckingResult result = resultTextView.getConformanceCheckingResultView().getObjectModelsContainmentCheckingResult();
		DefaultMutableTreeNode root = new DefaultMutableTreeNode("event_list");
		for (XOCEvent event : result.getDeviatingEventList()) {
			// Events keep the order in which the check found them and are labelled by their id.
			DefaultMutableTreeNode eventNode = new DefaultMutableTreeNode(event.getAttributes().get("id").toString());
			// These lookups never give null, because the result stores both lists for each
			// deviating event. An empty list shows as a node without children.
			eventNode.add(generateObjectSetNode(result.getEventVSMissingObjectListMap().get(event), "dropped_object_list"));
			eventNode.add(generateObjectRelationSetNode(result.getEventVSMissingObjectRelationListMap().get(event), "dropped_object_relation_list"));
			root.add(eventNode);
		}
		return new CreateTreePanel(root, "output: deviations");
	}
}
