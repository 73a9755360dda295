/*
 * Builds a Swing panel of independent toggle buttons that hide or re-show relation cells of the
 * editor's mxGraph. The buttons fall into three groups: eight cardinality types, matched against
 * each relation cell's "CardinalityType" attribute; twin, father and transitive relations, which
 * are derived flags stored as "yes" attributes on relation cells; and one button for each activity
 * vertex. Every state change of any of these buttons calls updateBehaviorConstraints. That method
 * reapplies all three groups to graph.getActivityRelationList(), recounts the button labels, and
 * then tells the editor's button panel to refresh its shown activity list. The cells of each
 * cardinality type are cached in a static map the first time they are needed, so they can be added
 * back after being removed.
 */
package org.ralvovik.mxgraph.examples.swing.panels;

import com.fluxicon.slickerbox.factory.SlickerFactory;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import org.ralvovik.mxgraph.examples.swing.editor.BasicGraphEditor;
import org.ralvovik.mxgraph.model.mxCell;
import org.ralvovik.mxgraph.swing.mxGraphComponent;
import org.ralvovik.mxgraph.view.mxGraph;
import org.ralvovik.ocbc.discovery.filter.SimplifyModel;
import org.ralvovik.ocbc.models.ActivityEdge;
import org.ralvovik.ocbc.models.OCBCModel;

public class FilterPanel
		extends JPanel {
	private static final long serialVersionUID = 1L;

	/**
	 * A single factory instance supplies the styled radio buttons. No ButtonGroup is used
	 * anywhere, so every radio button toggles on its own rather than excluding the others.
	 */
	private SlickerFactory slicker = SlickerFactory.instance();

	/**
	 * related to inter-relation filter
	 */
	// activity cardinality constraint types
	private JRadioButton radioResponse = slicker.createRadioButton("response");
	/**
	 * These labels are only initial. updateConstraintNum overwrites each label with the map key
	 * and a count, for example "unary_response: 4".
	 */
	private JRadioButton radioUnaryResponse = slicker.createRadioButton("unary response");
	private JRadioButton radioNonResponse = slicker.createRadioButton("non-response");
	private JRadioButton radioPrecedence = slicker.createRadioButton("precedence");
	private JRadioButton radioUnaryPrecedence = slicker.createRadioButton("unary precedence");
	private JRadioButton radioNonPrecedence = slicker.createRadioButton("non-precedence");
	private JRadioButton radioCoExistence = slicker.createRadioButton("co-existence");
	private JRadioButton radioNonCoExistence = slicker.createRadioButton("non-coexistence");

	// new activity relation types
	private JRadioButton radioBrotherConstraint = slicker.createRadioButton("twin constraint");
	/**
	 * The label shown here is replaced by updateConstraintNum with "twin_constraint: n",
	 * "implied_constraint: n" or "transitive: n".
	 */
	private JRadioButton radioFatherConstraint = slicker.createRadioButton("father constraint");
	private JRadioButton radioTransitiveConstraint = slicker.createRadioButton("transitive constraint");

	private String radioTypeGlobal;
	private JRadioButton radioGlobal;

	// key is the activity relation type, value is the corresponding radio button
	private Map<String, JRadioButton> behaviorConstraintTypeVSRadioButton = new HashMap<String, JRadioButton>();
	/**
	 * The keys are also the attribute names written as "yes" onto relation cells by
	 * updateBehaviorConstraintsByNewType. They are read back under the same names when removing
	 * and counting, so a key and its attribute name must stay identical.
	 */
	private Map<String, JRadioButton> behaviorConstraintNewTypeVSRadioButton = new HashMap<String, JRadioButton>();

	// all activities
	private Map<String, JRadioButton> activityNameVSRadioButton = new HashMap<String, JRadioButton>();

	// all button to select all/unselect all
	private JButton selectAllButton = new JButton("select/cancel all");
	private JButton selectAllActivityButton = new JButton("select/cancel all");
	private JButton selectAllNewTypeButton = new JButton("select/cancel all");

	// select/unselect all
	private boolean selectionFlag = true;
	/**
	 * Each flag tells whether its group was last set to all selected. The flags start true to
	 * match the constructor selecting every button, so the first click of a select-all button
	 * clears its group.
	 */
	private boolean selectionActivityFlag = true;
	private boolean selectionNewTypeFlag = true;

	private JCheckBox simplifiedBox = new JCheckBox("simplified");

	/**
	 * The graph component supplies the graph that is filtered. The editor supplies the OCBC model
	 * and the button panel that is refreshed after each update.
	 */
	private mxGraphComponent graphComponent;
	private BasicGraphEditor graphEditor;

	/**
	 * All buttons of all three groups live in this one GridBagLayout panel, which is the only
	 * child added to this FilterPanel.
	 */
	private JPanel relationTypePanel;

	/**
	 * The cache is static, so every FilterPanel instance shares it.
	 * updateBehaviorConstraintsByType fills the entry for a type the first time that type is
	 * processed, and this class never clears or recomputes it.
	 */
	public static final Map<String, Object[]> behavioralConstraintTypeVSCellSet = new HashMap<String, Object[]>();

	/**
	 * Builds the grid, wires the listeners, computes the derived flags and sets the first counts.
	 * The graph must already hold its vertices and relations when this runs, because the activity
	 * buttons and all counts are taken from it here.
	 */
	public FilterPanel(mxGraphComponent graphComponent, final BasicGraphEditor graphEditor) {
		this.graphComponent = graphComponent;
		this.graphEditor = graphEditor;

		final mxGraph graph = graphComponent.getGraph();

		relationTypePanel = new JPanel();
		relationTypePanel.setLayout(new GridBagLayout());

		// default as true
		radioResponse.setSelected(true);
		radioUnaryResponse.setSelected(true);
		radioNonResponse.setSelected(true);
		radioPrecedence.setSelected(true);
		radioUnaryPrecedence.setSelected(true);
		radioNonPrecedence.setSelected(true);
		radioCoExistence.setSelected(true);
		radioNonCoExistence.setSelected(true);

		// Every button is selected before any listener is attached. This way construction fires no
		// itemStateChanged events and so triggers no filtering.
		radioBrotherConstraint.setSelected(true);
		radioFatherConstraint.setSelected(true);
		radioTransitiveConstraint.setSelected(true);

		// The keys use underscores, unlike the button labels, because they are compared directly
		// with each relation cell's "CardinalityType" attribute value.
		behaviorConstraintTypeVSRadioButton.put("response", radioResponse);
		behaviorConstraintTypeVSRadioButton.put("unary_response", radioUnaryResponse);
		behaviorConstraintTypeVSRadioButton.put("non_response", radioNonResponse);
		behaviorConstraintTypeVSRadioButton.put("precedence", radioPrecedence);
		behaviorConstraintTypeVSRadioButton.put("unary_precedence", radioUnaryPrecedence);
		behaviorConstraintTypeVSRadioButton.put("non_precedence", radioNonPrecedence);
		behaviorConstraintTypeVSRadioButton.put("co_existence", radioCoExistence);
		behaviorConstraintTypeVSRadioButton.put("non_coexistence", radioNonCoExistence);

		// The keys here are the exact strings that updateBehaviorConstraintsByNewType branches on
		// ("fatherConstraint", "twinConstraint", "transitive").
		behaviorConstraintNewTypeVSRadioButton.put("twinConstraint", radioBrotherConstraint);
		behaviorConstraintNewTypeVSRadioButton.put("fatherConstraint", radioFatherConstraint);
		behaviorConstraintNewTypeVSRadioButton.put("transitive", radioTransitiveConstraint);

		// Column 0 holds the cardinality types in rows 1 to 8, with select-all on row 9. Column 1
		// holds twin, father and transitive in rows 1 to 3, with select-all on row 4. Column 2
		// holds the activities.
		GridBagConstraints c = new GridBagConstraints();
		// Row 0 of every column stays empty, because placement starts at gridy 1.
		c = new GridBagConstraints();
		c.gridx = 0;
		c.gridy = 1;
		c.anchor = GridBagConstraints.LINE_START;
		relationTypePanel.add(radioUnaryResponse, c);

		c = new GridBagConstraints();
		c.gridx = 0;
		c.gridy = 2;
		c.anchor = GridBagConstraints.LINE_START;
		relationTypePanel.add(radioUnaryPrecedence, c);

		c = new GridBagConstraints();
		c.gridx = 0;
		c.gridy = 3;
		c.anchor = GridBagConstraints.LINE_START;
		relationTypePanel.add(radioResponse, c);

		c = new GridBagConstraints();
		c.gridx = 0;
		c.gridy = 4;
		c.anchor = GridBagConstraints.LINE_START;
		relationTypePanel.add(radioPrecedence, c);

		c = new GridBagConstraints();
		c.gridx = 0;
		c.gridy = 5;
		c.anchor = GridBagConstraints.LINE_START;
		relationTypePanel.add(radioCoExistence, c);

		c = new GridBagConstraints();
		c.gridx = 0;
		c.gridy = 6;
		c.anchor = GridBagConstraints.LINE_START;
		relationTypePanel.add(radioNonResponse, c);

		c = new GridBagConstraints();
		c.gridx = 0;
		c.gridy = 7;
		c.anchor = GridBagConstraints.LINE_START;
		relationTypePanel.add(radioNonPrecedence, c);

		c = new GridBagConstraints();
		c.gridx = 0;
		c.gridy = 8;
		c.anchor = GridBagConstraints.LINE_START;
		relationTypePanel.add(radioNonCoExistence, c);

		c = new GridBagConstraints();
		c.gridx = 0;
		c.gridy = 9;
		c.anchor = GridBagConstraints.LINE_START;
		relationTypePanel.add(selectAllButton, c);

		c = new GridBagConstraints();
		c.gridx = 1;
		c.gridy = 1;
		c.anchor = GridBagConstraints.LINE_START;
		relationTypePanel.add(radioBrotherConstraint, c);

		c = new GridBagConstraints();
		c.gridx = 1;
		c.gridy = 2;
		c.anchor = GridBagConstraints.LINE_START;
		relationTypePanel.add(radioFatherConstraint, c);

		c = new GridBagConstraints();
		c.gridx = 1;
		c.gridy = 3;
		c.anchor = GridBagConstraints.LINE_START;
		relationTypePanel.add(radioTransitiveConstraint, c);

		c = new GridBagConstraints();
		c.gridx = 1;
		c.gridy = 4;
		c.anchor = GridBagConstraints.LINE_START;
		relationTypePanel.add(selectAllNewTypeButton, c);

		// An ItemListener fires on both selection and deselection. A select-all click therefore
		// runs updateBehaviorConstraints once for each button whose state actually changes, up to
		// eight times.
		Iterator<String> iter = behaviorConstraintTypeVSRadioButton.keySet().iterator();
		while (iter.hasNext()) {
			String type = iter.next();
			JRadioButton radioButton = behaviorConstraintTypeVSRadioButton.get(type);
			radioTypeGlobal = type;
			radioGlobal = radioButton;
			radioGlobal.addItemListener(new ItemListener() {

				@Override
				public void itemStateChanged(ItemEvent e) {
					System.out.println("itemStateChanged");
					updateBehaviorConstraints();
				}
			});
		}

		// The click flips the flag and sets all eight buttons the same way, whatever their current
		// mix is. For example, with two buttons already cleared by hand and the flag still true,
		// the first click clears the remaining six.
		selectAllButton.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent arg0) {
				if (selectionFlag) {
					selectionFlag = false;

					radioResponse.setSelected(false);
					radioUnaryResponse.setSelected(false);
					radioNonResponse.setSelected(false);
					radioPrecedence.setSelected(false);
					radioUnaryPrecedence.setSelected(false);
					radioNonPrecedence.setSelected(false);
					radioCoExistence.setSelected(false);
					radioNonCoExistence.setSelected(false);

				} else {
					selectionFlag = true;

					radioResponse.setSelected(true);
					radioUnaryResponse.setSelected(true);
					radioNonResponse.setSelected(true);
					radioPrecedence.setSelected(true);
					radioUnaryPrecedence.setSelected(true);
					radioNonPrecedence.setSelected(true);
					radioCoExistence.setSelected(true);
					radioNonCoExistence.setSelected(true);
				}
			}
		});

		/**
		 * listeners for the twin, father and transitive constraint types
		 * */
		Iterator<String> iter_new_type = behaviorConstraintNewTypeVSRadioButton.keySet().iterator();
		// These listeners do the same as the cardinality ones: each change reruns the full update,
		// not only the pass for the new types.
		while (iter_new_type.hasNext()) {
			String type = iter_new_type.next();
			JRadioButton radioButton = behaviorConstraintNewTypeVSRadioButton.get(type);
			radioTypeGlobal = type;
			radioGlobal = radioButton;
			radioGlobal.addItemListener(new ItemListener() {

				@Override
				public void itemStateChanged(ItemEvent e) {
					System.out.println("itemStateChanged");
					updateBehaviorConstraints();
				}
			});
		}

		// The button toggles the three derived-type buttons together, by the same flag scheme as
		// the cardinality select-all.
		selectAllNewTypeButton.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent arg0) {
				if (selectionNewTypeFlag) {
					selectionNewTypeFlag = false;
					Iterator<String> iter_selectall = behaviorConstraintNewTypeVSRadioButton.keySet().iterator();
					while (iter_selectall.hasNext()) {
						String type = iter_selectall.next();
						JRadioButton radioButton = behaviorConstraintNewTypeVSRadioButton.get(type);
						radioButton.setSelected(false);
					}
				} else {
					selectionNewTypeFlag = true;
					Iterator<String> iter_unselectall = behaviorConstraintNewTypeVSRadioButton.keySet().iterator();
					while (iter_unselectall.hasNext()) {
						String type = iter_unselectall.next();
						JRadioButton radioButton = behaviorConstraintNewTypeVSRadioButton.get(type);
						radioButton.setSelected(true);
					}
				}
			}
		});

		// Activity buttons go in column 2, one per vertex whose "type" attribute is
		// "ActivityCell", in rows 1 to n in vertex order. Other vertices get no button.
		Object[] allVertexs = graph.getChildVertices(graph.getDefaultParent());
		int activityNum = 0;
		for (int i = 0; i < allVertexs.length; i++) {
			System.out.println("add actiity radios");
			String displayName = ((mxCell) allVertexs[i]).getValue().toString();
			((mxCell) allVertexs[i]).getId();
			// Every child vertex of the default parent is expected to carry a String "type"
			// attribute, because equals is called on the value directly.
			String type = (String) ((mxCell) allVertexs[i]).getAttributes().get("type");
			System.out.println("type: " + type);
			if (type.equals("ActivityCell")) {
				System.out.println("enter add actiity radios");
				activityNum++;
				// The map key is the vertex's display text. updateBehaviorConstraintByActivity and
				// updateConstraintNum later compare this key with the values of the relation
				// endpoints.
				activityNameVSRadioButton.put(displayName, slicker.createRadioButton(displayName));
				c = new GridBagConstraints();
				c.gridx = 2;
				c.gridy = activityNum;
				c.anchor = GridBagConstraints.LINE_START;
				relationTypePanel.add(activityNameVSRadioButton.get(displayName), c);
				activityNameVSRadioButton.get(displayName).setSelected(true);
			}
			// add select all button in the last raw
			c = new GridBagConstraints();
			// Adding a component that is already in the container moves it, so after the loop the
			// select-all button sits just below the last activity. For example, three vertices of
			// which two are activities put the activities in rows 1 and 2 and the button in row 3.
			// With no vertices at all, the button is never added.
			c.gridx = 2;
			c.gridy = activityNum + 1;
			c.anchor = GridBagConstraints.LINE_START;
			relationTypePanel.add(selectAllActivityButton, c);
		}

		// add listener for each activity radio button
		Iterator<String> iter_activity = activityNameVSRadioButton.keySet().iterator();
		// The listeners are attached only after every activity button has been selected, so those
		// initial selections fire nothing.
		while (iter_activity.hasNext()) {
			String type = iter_activity.next();
			JRadioButton radioButton = activityNameVSRadioButton.get(type);
			radioTypeGlobal = type;
			radioGlobal = radioButton;
			radioGlobal.addItemListener(new ItemListener() {

				@Override
				public void itemStateChanged(ItemEvent e) {
					System.out.println("itemStateChanged");
					updateBehaviorConstraints();
				}
			});
		}

		// Clearing every activity button makes each listener run the update, which removes every
		// relation that touches a deselected activity.
		selectAllActivityButton.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent arg0) {
				if (selectionActivityFlag) {
					selectionActivityFlag = false;
					Iterator<String> iter_selectall = activityNameVSRadioButton.keySet().iterator();
					while (iter_selectall.hasNext()) {
						String type = iter_selectall.next();
						JRadioButton radioButton = activityNameVSRadioButton.get(type);
						radioButton.setSelected(false);
					}
				} else {
					selectionActivityFlag = true;
					Iterator<String> iter_unselectall = activityNameVSRadioButton.keySet().iterator();
					while (iter_unselectall.hasNext()) {
						String type = iter_unselectall.next();
						JRadioButton radioButton = activityNameVSRadioButton.get(type);
						radioButton.setSelected(true);
					}
				}
			}
		});

		// update the implied relation list
		Iterator<String> iter_update_newtype = behaviorConstraintNewTypeVSRadioButton.keySet().iterator();
		// All three buttons are still selected here. Each call therefore only computes and stores
		// the "yes" flags on relation cells and removes nothing.
		while (iter_update_newtype.hasNext()) {
			String type = iter_update_newtype.next();
			JRadioButton radioButton = behaviorConstraintNewTypeVSRadioButton.get(type);
			updateBehaviorConstraintsByNewType(type, radioButton);
		}

		// update constraint number
		updateConstraintNum();

		// This runs after the flags are computed, so the first labels already include the twin,
		// father and transitive counts.
		add(relationTypePanel);
	}

	/**
	 * The order of the passes matters. The cardinality pass first adds back or removes each type's
	 * cached cells. The derived-type pass then removes flagged relations whose button is off.
	 * Finally, the activity pass removes relations that touch deselected activities. Because of
	 * this order, a relation re-added by the first pass is removed again if its flag or one of its
	 * activities is switched off.
	 */
	public void updateBehaviorConstraints() {
		Iterator<String> iter = behaviorConstraintTypeVSRadioButton.keySet().iterator();
		while (iter.hasNext()) {
			String type = iter.next();
			JRadioButton radioButton = behaviorConstraintTypeVSRadioButton.get(type);
			updateBehaviorConstraintsByType(type, radioButton);
		}

		Iterator<String> iter_newtype = behaviorConstraintNewTypeVSRadioButton.keySet().iterator();
		while (iter_newtype.hasNext()) {
			String type = iter_newtype.next();
			JRadioButton radioButton = behaviorConstraintNewTypeVSRadioButton.get(type);
			updateBehaviorConstraintsByNewType(type, radioButton);
		}

		Iterator<String> iter_activity = activityNameVSRadioButton.keySet().iterator();
		while (iter_activity.hasNext()) {
			String type = iter_activity.next();
			JRadioButton radioButton = activityNameVSRadioButton.get(type);
			updateBehaviorConstraintByActivity(type, radioButton);
		}

		updateConstraintNum();

		// The editor's button panel is refreshed last, after the graph and the labels reflect the
		// new selection.
		graphEditor.getButtonPanel().updateShownActivityList();
	}

	/**
	 * Collects every relation cell whose "CardinalityType" equals the given key, together with the
	 * edges attached to that relation's connector. The connector is taken as the relation's first
	 * child. Each relation needs that attribute and at least one child, and every edge of the
	 * default parent needs a non-null source. The scan checks every edge once per matching
	 * relation.
	 */
	public List<mxCell> filterBehaviorConstraintByType(String relationType) {
		mxGraph graph = graphComponent.getGraph();
		mxCell relationCell;

		System.out.println("filterBehaviorConstraintByType: " + relationType);

		List<mxCell> cellList = new ArrayList<mxCell>();
		for (int i = 0; i < graph.getActivityRelationList().size(); i++) {
			relationCell = graph.getActivityRelationList().get(i);
			String cardinalityType = (String) relationCell.getAttributes().get("CardinalityType");
			System.out.println("cardinalityType: " + cardinalityType);
			if (cardinalityType.equals(relationType)) {
				System.out.println("equal");
				// Get the connector first
				mxCell connectorCell = (mxCell) relationCell.getChildAt(0);

				// Get all edges attached to this connector cell
				Object[] edgeCells = graph.getChildEdges(graph.getDefaultParent());
				for (int j = 0; j < edgeCells.length; ++j) {
					mxCell edge = (mxCell) edgeCells[j];
					if (edge.getSource().equals(connectorCell) ||
							edge.getTarget().equals(connectorCell)) {
						cellList.add((mxCell) edge);
					}
				}
				// Each relation is appended after its connector edges. A relation with two
				// attached edges therefore contributes [edge, edge, relation] to the list.
				cellList.add(relationCell);
			}
		}
		System.out.println("cellList size: " + cellList.size());

		return cellList;
	}

	/**
	 * First recomputes the flag for the given type on the relation cells, whatever the button
	 * state. Then, only if the button is off, removes every relation flagged "yes" for that type,
	 * together with its connector edges. Flags are only ever set to "yes" here and never cleared.
	 * Relation cells are matched to model relations by cell id.
	 */
	public void updateBehaviorConstraintsByNewType(String relationType, JRadioButton button) {
		mxGraph graph = graphComponent.getGraph();
		mxCell relationCell;
		Object[] removedCells = null;
		// update new constraint & transitive relationship
		OCBCModel model = graphEditor.getOCBCModel();
		// Every ordered pair is checked, including a relation with itself. The outer relation is
		// flagged when it is the father of any relation in the list.
		if (relationType.equals("fatherConstraint")) {
			for (int i = 0; i < graph.getActivityRelationList().size(); i++) {
				relationCell = (mxCell) graph.getActivityRelationList().get(i);
				String cellId = relationCell.getId();
				ActivityEdge activityRelation = model.getActivityRelationById(cellId);
				for (int j = 0; j < graph.getActivityRelationList().size(); j++) {
					mxCell relationCellChild = (mxCell) graph.getActivityRelationList().get(j);
					String cellIdChild = relationCellChild.getId();
					ActivityEdge activityRelationChild = model.getActivityRelationById(cellIdChild);
					if (activityRelation != null && activityRelationChild != null) {
						if (activityRelation.isFatherActivityRelationOf(activityRelationChild)) {
							relationCell.getAttributes().put("fatherConstraint", "yes");
						}
					}
				}
			}
		} else if (relationType.equals("twinConstraint")) {
			for (int i = 0; i < graph.getActivityRelationList().size(); i++) {
				relationCell = (mxCell) graph.getActivityRelationList().get(i);
				String cellId = relationCell.getId();
				ActivityEdge activityRelation = model.getActivityRelationById(cellId);
				// Only pairs with j greater than i are tested, and only the later relation of a
				// twin pair gets the flag. For example, in the list [A, B, C] with A a twin of C,
				// only C is flagged. A then stays visible when the twin type is hidden.
				for (int j = i + 1; j < graph.getActivityRelationList().size(); j++) {
					mxCell relationCellChild = (mxCell) graph.getActivityRelationList().get(j);
					String cellIdChild = relationCellChild.getId();
					ActivityEdge activityRelationChild = model.getActivityRelationById(cellIdChild);
					if (activityRelation != null && activityRelationChild != null) {
						if (activityRelation.isTwinActivityRelationOf(activityRelationChild)) {
							relationCellChild.getAttributes().put("twinConstraint", "yes");
						}
					}
				}
			}
		} else if (relationType.equals("transitive")) {
			// The reducer works on the model, and its result is read back from
			// model.getTransitiveRelationIdList(). The graph cells are then flagged by matching
			// their ids against that list.
			SimplifyModel reducer = new SimplifyModel(model);
			reducer.filterTransitiveActicityEdges();
			List<String> transitiveRelationIdList = model.getTransitiveRelationIdList();

			// update relation cell set
			for (int i = 0; i < graph.getActivityRelationList().size(); i++) {
				relationCell = (mxCell) graph.getActivityRelationList().get(i);
				String cellId = relationCell.getId();
				System.out.println("get each cell");
				if (transitiveRelationIdList.contains(cellId)) {
					System.out.println("update transitive flag");
					relationCell.getAttributes().put("transitive", "yes");
				}
			}
		}

		// remove flagged cells from the graph when deselected
		if (!button.isSelected()) {
			System.out.println("DESELECTED");
			List<mxCell> removedCellList = new ArrayList<mxCell>();
			// Only the flag attribute named by relationType is consulted, so hiding one derived
			// type leaves relations flagged only for another type in place.
			for (int i = 0; i < graph.getActivityRelationList().size(); i++) {
				relationCell = graph.getActivityRelationList().get(i);
				String constraintFlag = (String) relationCell.getAttributes().get(relationType);
				System.out.println("constraintFlag in deselected" + ": " + constraintFlag);
				if (constraintFlag != null && constraintFlag.equals("yes")) {
					// Get the connector first
					mxCell connectorCell = (mxCell) relationCell.getChildAt(0);

					// Get all edges attached to this connector cell
					Object[] edgeCells = graph.getChildEdges(graph.getDefaultParent());
					for (int j = 0; j < edgeCells.length; ++j) {
						mxCell edge = (mxCell) edgeCells[j];
						if (edge.getSource().equals(connectorCell) ||
								edge.getTarget().equals(connectorCell)) {
							removedCellList.add((mxCell) edge);
						}
					}
					removedCellList.add(relationCell);
				}
			}
			// This method keeps no record of the cells it removes. Only the cardinality pass of
			// updateBehaviorConstraints adds cells back, from its cache.
			removedCells = removedCellList.toArray();
			graph.removeCells(removedCells);
		}

		// updateUI followed by refresh makes the component repaint with the changed cell set.
		graphComponent.updateUI();
		graphComponent.refresh();
	}

	/**
	 * Shows or hides all cached cells of one cardinality type according to the button state. For
	 * example, on the first call for "response" with two matching relations that each have two
	 * connector edges, six cells are cached. Those same six are then added or removed on every
	 * later call, even if the graph has changed since.
	 */
	public void updateBehaviorConstraintsByType(String relationType, JRadioButton button) {
		mxGraph graph = graphComponent.getGraph();
		Object[] satisfiedCells = null;

		// The cell list is computed only once per type for the whole application, because the map
		// is static.
		if (!behavioralConstraintTypeVSCellSet.containsKey(relationType)) {
			behavioralConstraintTypeVSCellSet.put(relationType, filterBehaviorConstraintByType(relationType).toArray());
		}

		System.out.println("updateBehaviorConstraintsByType: " + relationType);
		satisfiedCells = behavioralConstraintTypeVSCellSet.get(relationType);
		System.out.println("satisfiedCells length: " + satisfiedCells.length);

		// The display flag of the type belongs to its toolbar toggle, so that the toggle's next
		// click restores what it removed.
		if (button.isSelected()) {
			System.out.println("SELECTED");
			if (satisfiedCells != null) {
				graph.addCells(satisfiedCells);
				System.out.println("behavioralConstraintTypeVSCellSet add: " + relationType);
			}
		} else {
			graph.removeCells(satisfiedCells);
			System.out.println("behavioralConstraintTypeVSCellSet remove: " + relationType);
		}

		graphComponent.updateUI();
		graphComponent.refresh();
	}

	/*
	 * filter activity cells related activity relation cell
	 */
	public void updateBehaviorConstraintByActivity(String activity, JRadioButton button) {
		mxGraph graph = graphComponent.getGraph();
		mxCell relationCell;

		System.out.println("filterBehaviorConstraintByActivity: " + activity);

		List<mxCell> removedCellList = new ArrayList<mxCell>();
		Object[] removedCells = null;
		if (!button.isSelected()) {
			for (int i = 0; i < graph.getActivityRelationList().size(); i++) {
				relationCell = graph.getActivityRelationList().get(i);
				String sourceActivityName = (String) relationCell.getSource().getValue();
				String targetActivityName = (String) relationCell.getTarget().getValue();
				// The names are matched exactly, case included, against the display text that
				// keyed the button.
				if (sourceActivityName.equals(activity) || targetActivityName.equals(activity)) {
					removedCellList.add(relationCell);
				}
			}
			removedCells = removedCellList.toArray();
			graph.removeCells(removedCells);

			graphComponent.updateUI();
			graphComponent.refresh();
		}
	}

	/**
	 * Rewrites every button label as "key: count", counting over graph.getActivityRelationList().
	 * Cardinality buttons count relations with a matching "CardinalityType". Derived-type buttons
	 * count relations flagged "yes" for their key. Activity buttons count relations that touch the
	 * activity.
	 */
	public void updateConstraintNum() {
		mxGraph graph = graphComponent.getGraph();
		mxCell relationCell;

		Iterator<String> iter_update = behaviorConstraintTypeVSRadioButton.keySet().iterator();
		while (iter_update.hasNext()) {
			String type = iter_update.next();
			JRadioButton radioButton = behaviorConstraintTypeVSRadioButton.get(type);
			int mun = 0;
			for (int i = 0; i < graph.getActivityRelationList().size(); i++) {
				relationCell = graph.getActivityRelationList().get(i);
				String cardinalityType = (String) relationCell.getAttributes().get("CardinalityType");
				if (cardinalityType.equals(type)) {
					mun++;
				}
			}
			radioButton.setText(type + ": " + mun);
		}

		Iterator<String> iter_update_newRelationType = behaviorConstraintNewTypeVSRadioButton.keySet().iterator();
		while (iter_update_newRelationType.hasNext()) {
			String type = iter_update_newRelationType.next();
			JRadioButton radioButton = behaviorConstraintNewTypeVSRadioButton.get(type);
			// count relations flagged with this new constraint type
			int mun = 0;
			for (int i = 0; i < graph.getActivityRelationList().size(); i++) {
				relationCell = graph.getActivityRelationList().get(i);
				String constraintFlag = (String) relationCell.getAttributes().get(type);
				System.out.println("constraintFlag in deselected in new type" + ": " + constraintFlag);
				if (constraintFlag != null && constraintFlag.equals("yes")) {
					mun++;
				}
			}
			radioButton.setText(type + ": " + mun);
			// The label is set twice. For father and twin, this second text replaces the generic
			// one, giving for example "implied_constraint: 3". Transitive keeps the form
			// "transitive: n".
			if (type.equals("fatherConstraint")) {
				radioButton.setText("implied_constraint: " + mun);
			} else if (type.equals("twinConstraint")) {
				radioButton.setText("twin_constraint: " + mun);
			}
		}

		Iterator<String> iter_update_activity = activityNameVSRadioButton.keySet().iterator();
		while (iter_update_activity.hasNext()) {
			String type = iter_update_activity.next();
			JRadioButton radioButton = activityNameVSRadioButton.get(type);
			int mun = 0;
			for (int i = 0; i < graph.getActivityRelationList().size(); i++) {
				relationCell = graph.getActivityRelationList().get(i);
				String sourceActivityName = (String) relationCell.getSource().getValue();
				String targetActivityName = (String) relationCell.getTarget().getValue();
				// A relation from an activity to itself counts once, because the two endpoint
				// tests are joined with or. For example, relations A→B, B→A and A→A give "A: 3".
				if (sourceActivityName.equals(type) || targetActivityName.equals(type)) {
					mun++;
				}
			}
			radioButton.setText(type + ": " + mun);
		}
	}

	public static void main(String[] args) {
	}
}
