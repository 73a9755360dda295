/*
 * Builds a fulfilment result view from three tree panes: the log's object model as of its last
 * event, the deviations held by the fulfilment checker reached through the result view, and the
 * OCBC model's classes and class relations. The constructor builds the panes in the order log,
 * model, deviations but adds them in the order log, deviations, model, so screen order differs
 * from build order. Each pane is a CreateTreePanel wrapping a DefaultMutableTreeNode tree from the
 * private generate helpers. Those helpers label nodes by the "id" attribute or the edge name and
 * add one child per property.
 */
package org.ralvovik.ocbc.conformance.visualization.panels;

import com.fluxicon.slickerbox.components.RoundedPanel;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.tree.DefaultMutableTreeNode;

import org.ralvovik.common.frame.CreateTreePanel;
import org.ralvovik.ocbc.conformance.checkers.FulfilmentChecking;
import org.ralvovik.ocbc.conformance.visualization.views.ResultTextView;
import org.ralvovik.ocbc.log.model.XOCLog;
import org.ralvovik.ocbc.log.model.XOCORelation;
import org.ralvovik.ocbc.log.model.XOCObject;
import org.ralvovik.ocbc.log.model.XOCObjectModel;
import org.ralvovik.ocbc.models.ClassEdge;
import org.ralvovik.ocbc.models.ClassNode;
import org.ralvovik.ocbc.models.OCBCModel;

/**
 * Shows three trees side by side: the object model after the last event, the class relations
 * whose eventually cardinalities it breaks with the objects breaking them, and the class model.
 */
public class FulfilmentPanel extends RoundedPanel {

	private static final long serialVersionUID = 1L;
	private JPanel objectModelPane;
	private JPanel classModelPane;
	private JPanel deviationPane;

	public FulfilmentPanel(ResultTextView resultTextView, XOCLog log, OCBCModel model) {
		// The same 230 by 1000 size is used as both maximum and preferred size, so layouts that
		// honour the maximum keep the panel 230 pixels wide.
		this.setMaximumSize(new Dimension(230, 1000));
		this.setPreferredSize(new Dimension(230, 1000));
		// one row: the three panes added below get three equal columns
		this.setLayout(new GridLayout(1, 2));
		this.setBorder(BorderFactory.createLineBorder(new Color(240, 240, 240)));
		// createDeviationHierarchy is public and called from the constructor, so an override runs
		// before a subclass's own fields are set and may rely only on its argument.
		objectModelPane = createObjectModelHierarchy(log);
		classModelPane = createClassModelHierarchy(model);
		deviationPane = createDeviationHierarchy(resultTextView);

		// log, deviations, model
		this.add(objectModelPane);
		this.add(deviationPane);
		this.add(classModelPane);
	}

	public CreateTreePanel createDeviationHierarchy(ResultTextView resultTextView) {
		// Reads the checker already held by the result view, so the tree shows whatever that
		// checker last stored. This panel never runs the check itself.
		FulfilmentChecking fulfilmentChecker = resultTextView.getConformanceCheckingResultView().getFulfilmentChecker();
		// Only relations in the violated list get nodes. Each one looks up its objects in the
		// source and target maps. A relation absent from a map gets a null from Map.get, which
		// generateObjectSetNode turns into an empty labelled child instead of an exception.
		DefaultMutableTreeNode root = generateDeviatingClassRelationSetNode(fulfilmentChecker.getViolatedClassRelationList(),
				fulfilmentChecker.getViolatedSourceClassRelationVSObjectListMap(),
				fulfilmentChecker.getViolatedTargetClassRelationVSObjectListMap(), "class_relation_list");
		return new CreateTreePanel(root, "output: deviations");
	}

	/**
	 * the object model after the last event
	 */
	public CreateTreePanel createObjectModelHierarchy(XOCLog log) {
		// Passing the last event means the tree shows only the object model at the end of the log,
		// not the models at earlier events.
		XOCObjectModel completeObjectModel = log.createCompleteObjectModel(log.getLastEvent());
		DefaultMutableTreeNode root = new DefaultMutableTreeNode("object_model");
		root.add(generateObjectSetNode(completeObjectModel.getObjectSet(), "object_list"));
		root.add(generateObjectRelationSetNode(completeObjectModel.getObjectRelationSet(), "object_relation_list"));
		return new CreateTreePanel(root, "input: XOC log");
	}

	public CreateTreePanel createClassModelHierarchy(OCBCModel model) {
		DefaultMutableTreeNode root = new DefaultMutableTreeNode("class_model");
		DefaultMutableTreeNode classSetNode = new DefaultMutableTreeNode("class_list");
		// Class nodes carry only the class name; no attribute children are added for them.
		for (ClassNode classNode : model.getAllClasses()) {
			classSetNode.add(new DefaultMutableTreeNode(classNode.getNodeName()));
		}
		root.add(classSetNode);
		DefaultMutableTreeNode relationSetNode = new DefaultMutableTreeNode("class_relation_list");
		for (ClassEdge relation : model.getAllClassRelations()) {
			relationSetNode.add(generateClassRelationNode(relation));
		}
		root.add(relationSetNode);
		return new CreateTreePanel(root, "input: OCBC model");
	}

	/**
	 * Labelled by the "id" attribute, with one "key : value" child per attribute.
	 */
	private DefaultMutableTreeNode generateObjectNode(XOCObject object) {
		// The "id" attribute must be present and non-null, since toString is called on it
		// directly. Because every key is listed, id also appears again as an "id : ..." child.
		DefaultMutableTreeNode objectNode = new DefaultMutableTreeNode(object.getAttributes().get("id").toString());
		for (String key : object.getAttributes().keySet()) {
			objectNode.add(new DefaultMutableTreeNode(key + " : " + object.getAttributes().get(key).toString()));
		}
		return objectNode;
	}

	/**
	 * A null list gives the labelled node without children.
	 */
	private DefaultMutableTreeNode generateObjectSetNode(List<XOCObject> objects, String name) {
		DefaultMutableTreeNode objectSetNode = new DefaultMutableTreeNode(name);
		if (objects != null) {
			for (XOCObject object : objects) {
				objectSetNode.add(generateObjectNode(object));
			}
		}
		return objectSetNode;
	}

	/**
	 * This helper has no null test, unlike generateObjectSetNode, so the relation list passed in
	 * must be non-null.
	 */
	private DefaultMutableTreeNode generateObjectRelationSetNode(List<XOCORelation> relations, String name) {
		DefaultMutableTreeNode relationSetNode = new DefaultMutableTreeNode(name);
		for (XOCORelation relation : relations) {
			DefaultMutableTreeNode relationNode = new DefaultMutableTreeNode(relation.getAttributes().get("id").toString());
			for (String key : relation.getAttributes().keySet()) {
				relationNode.add(new DefaultMutableTreeNode(key + " : " + relation.getAttributes().get(key).toString()));
			}
			relationSetNode.add(relationNode);
		}
		return relationSetNode;
	}

	private DefaultMutableTreeNode generateClassRelationNode(ClassEdge relation) {
		// The edge name serves as both the node label and the relationship_type child.
		DefaultMutableTreeNode relationNode = new DefaultMutableTreeNode(relation.getEdgeName());
		relationNode.add(new DefaultMutableTreeNode("relationship_type: " + relation.getEdgeName()));
		relationNode.add(new DefaultMutableTreeNode("source_class: " + relation.getSourceNode().getNodeName()));
		relationNode.add(new DefaultMutableTreeNode("target_class: " + relation.getTargetNode().getNodeName()));
		// Both eventually cardinalities are shown with their toString text, which is also used to
		// label the deviation children, so the model and deviation trees can be matched by eye.
		relationNode.add(new DefaultMutableTreeNode("source_eventually_cardinality: "
				+ relation.getSourceEventuallyCardinality().toString()));
		relationNode.add(new DefaultMutableTreeNode("target_eventually_cardinality: "
				+ relation.getTargetEventuallyCardinality().toString()));
		return relationNode;
	}

	/**
	 * One node per violated relation, labelled by its name: the objects breaking the source side
	 * in the first child and those breaking the target side in the second.
	 */
	private DefaultMutableTreeNode generateDeviatingClassRelationSetNode(List<ClassEdge> relations,
			Map<ClassEdge, List<XOCObject>> violatedSourceClassRelationVSObjectList,
			Map<ClassEdge, List<XOCObject>> violatedTargetClassRelationVSObjectList, String name) {
		DefaultMutableTreeNode relationSetNode = new DefaultMutableTreeNode(name);
		for (ClassEdge relation : relations) {
			// If the source map has no entry or an empty list for relation R, R's first child is
			// an empty node labelled with the source cardinality, and only the second child lists
			// objects.
			DefaultMutableTreeNode relationNode = new DefaultMutableTreeNode(relation.getEdgeName());
			relationNode.add(generateObjectSetNode(violatedSourceClassRelationVSObjectList.get(relation),
					"source_eventually_cardinality: " + relation.getSourceEventuallyCardinality().toString()));
			relationNode.add(generateObjectSetNode(violatedTargetClassRelationVSObjectList.get(relation),
					"target_eventually_cardinality: " + relation.getTargetEventuallyCardinality().toString()));
			relationSetNode.add(relationNode);
		}
		return relationSetNode;
	}
}
