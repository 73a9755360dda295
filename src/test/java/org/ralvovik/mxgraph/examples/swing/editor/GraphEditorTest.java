/*
 * Each test builds a fresh editor with draw(), which adds cells only through the editor's own
 * entry points (importCells, labelChanged, insertEdge, setConstraintType, setCardinalities). The
 * first test saves with writeModel, reopens with openModel, and compares both the cell maps from
 * cells() and the semantic models that describe() reduces to sorted lines. The toggle tests click
 * each toolbar button twice and check styles or model containment after each click. The save test
 * drives the file choosers with a Swing timer, and find() locates buttons and choosers by walking
 * component trees.
 */
package org.ralvovik.mxgraph.examples.swing.editor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Function;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JFileChooser;
import javax.swing.JRadioButton;
import javax.swing.JToggleButton;
import javax.swing.Timer;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.ralvovik.mxgraph.examples.swing.GraphEditor;
import org.ralvovik.mxgraph.examples.swing.io.TransformToOCBCSemanticModel;
import org.ralvovik.mxgraph.model.mxCell;
import org.ralvovik.mxgraph.view.mxGraph;
import org.ralvovik.ocbc.models.AOCEdge;
import org.ralvovik.ocbc.models.ActivityEdge;
import org.ralvovik.ocbc.models.ActivityNode;
import org.ralvovik.ocbc.models.ClassEdge;
import org.ralvovik.ocbc.models.ClassNode;
import org.ralvovik.ocbc.models.CrelOCEdge;
import org.ralvovik.ocbc.models.CrelRTEdge;
import org.ralvovik.ocbc.models.OCBCModel;
import org.ralvovik.ocbc.models.impl.OCBCModelImpl;
import org.ralvovik.ocbc.models.io.ImportOCBCModel;

import com.mxgraph.model.mxGeometry;
import com.mxgraph.model.mxGraphModel;

/**
 * The JGraphX model editor: a model drawn through the editor's own listeners survives saving
 * and reopening, and the toolbar toggles hide and restore the right cells.
 */
class GraphEditorTest {

	/**
	 * The cells of the two-class, two-activity model of the job; filled by draw().
	 */
	private BasicGraphEditor editor;
	/**
	 * The editor component's graph; styles() and contained() read through its model, so draw()
	 * must run first.
	 */
	private mxGraph graph;
	private mxCell order, item, create, ship, contains, createOrder, shipItem, constraint, crelOC, crelRT;

	/**
	 * Draws the model as a user does: palette drops renamed in place, edges between cells,
	 * constraint type and cardinalities through the popup's code.
	 */
	private void draw() {
		// A new editor around an empty semantic model, so every test starts without cells.
		editor = new GraphEditor(new OCBCModelImpl("OCBC model"));
		graph = editor.getGraphComponent().getGraph();
		order = drop("ClassCell", "Order");
		item = drop("ClassCell", "Item");
		create = drop("ActivityCell", "create order");
		ship = drop("ActivityCell", "ship item");
		// The class relation's children matter later: children 0 and 1 hold its cardinality
		// labels, and child 2 is where crelRT starts.
		contains = connect(order, item);
		editor.getGraphComponent().labelChanged(contains, "contains", null);
		createOrder = connect(create, order);
		// drawn from the class: the relation is turned to run from the activity
		shipItem = connect(item, ship);
		// The constraint's child 0 is the point that both crel edges attach to: crelOC runs from
		// it to Order, and crelRT runs from contains' child 2 to it.
		constraint = connect(create, ship);
		crelOC = connect(constraint.getChildAt(0), order);
		crelRT = connect(contains.getChildAt(2), constraint.getChildAt(0));
		// A paired type: the semantic model turns it into response from create order to ship item
		// and precedence back.
		editor.setConstraintType(constraint, "response-precedence");
		// Cardinalities are set by attribute name; the target pair 0..1 and 1 shows up as the
		// label of contains' child 1.
		editor.setCardinalities(contains, new String[] { "SourceAlwaysCardinality", "SourceEventuallyCardinality",
				"TargetAlwaysCardinality", "TargetEventuallyCardinality" }, new String[] { "1", "1..*", "0..1", "1" });
	}

	private mxCell drop(String kind, String name) {
		// A template like a palette entry: the value is the cell kind, the geometry is 53 by 40,
		// and the style is roundImage. importCells at 100,100 returns the inserted copy, which
		// labelChanged then renames.
		mxCell template = new mxCell(kind, new mxGeometry(0, 0, 53, 40), "roundImage");
		template.setVertex(true);
		mxCell cell = (mxCell) editor.getGraphComponent().importCells(new Object[] { template }, 100, 100, null, null)[0];
		editor.getGraphComponent().labelChanged(cell, name, null);
		return cell;
	}

	private mxCell connect(Object source, Object target) {
		// Every edge goes into the default parent with an empty label, so the editor's listeners
		// decide its kind and style.
		return (mxCell) graph.insertEdge(graph.getDefaultParent(), null, "", source, target);
	}

	@Test
	void drawnModelIsSavedAndReopened(@TempDir Path dir) throws Exception {
		draw();
		// Drawn from Item to ship item, the relation now has the activity as its source.
		assertEquals(ship, shipItem.getSource());
		// The label shows a square before the always cardinality 0..1 and a diamond before the
		// eventually cardinality 1.
		assertEquals("\u25A1" + "0..1\u25C7" + "1", contains.getChildAt(1).getValue());

		File file = dir.resolve("model.ocbcmml").toFile();
		try (OutputStream out = new FileOutputStream(file)) {
			EditorActions.writeModel(graph, out);
		}
		GraphEditor reopened = GraphEditor.openModel(file);
		// The reopened graph must hold the same ids with equal values, styles, attributes, parents
		// and ends.
		assertEquals(cells(graph), cells(reopened.getGraphComponent().getGraph()));

		TransformToOCBCSemanticModel transformer = new TransformToOCBCSemanticModel();
		// The paired constraint yields two constraints, and each crel edge yields one relation per
		// direction. The AOC relations, never given cardinalities, read 0..*.
		transformer.transform(graph);
		List<String> model = describe(transformer.getModel());
		assertEquals(Arrays.asList("activity create order", "activity ship item",
				"aoc create order-Order \u25A10..*\u25C70..* 0..*", "aoc ship item-Item \u25A10..*\u25C70..* 0..*",
				"class Item", "class Order", "class relation Order-contains-Item 1 1..* 0..1 1",
				"constraint create order-ship item response", "constraint ship item-create order precedence",
				"crel oc precedence Order", "crel oc response Order",
				"crel rt precedence Order-contains-Item", "crel rt response Order-contains-Item"), model);
		// The reopened editor's own semantic model must match the one transformed from the drawn
		// graph.
		assertEquals(model, describe(reopened.getOCBCModel()));
	}

	/**
	 * Every cell under the root by id: value, style, attributes, kind, parent and ends.
	 */
	private static Map<String, List<Object>> cells(mxGraph graph) {
		Map<String, List<Object>> cells = new HashMap<String, List<Object>>();
		// Descendants of the root include the root and its layer. Parent and ends are stored as
		// ids, because the two graphs hold different cell objects.
		for (Object object : mxGraphModel.getDescendants(graph.getModel(), graph.getModel().getRoot())) {
			mxCell cell = (mxCell) object;
			// Null-safe, since the root has no parent and vertices have no ends.
			Function<Object, Object> id = c -> c == null ? null : ((mxCell) c).getId();
			cells.put(cell.getId(), Arrays.asList(cell.getValue(), cell.getStyle(), cell.getAttributes(),
					cell.isVertex(), id.apply(cell.getParent()), id.apply(cell.getSource()), id.apply(cell.getTarget())));
		}
		return cells;
	}

	private static List<String> describe(OCBCModel model) {
		List<String> lines = new ArrayList<String>();
		for (ClassNode node : model.getAllClasses()) {
			lines.add("class " + node.getNodeName());
		}
		for (ActivityNode node : model.getAllActivities()) {
			lines.add("activity " + node.getNodeName());
		}
		for (ClassEdge edge : model.getAllClassRelations()) {
			lines.add("class relation " + edge.getEdgeName() + " " + edge.getSourceAlwaysCardinality() + " "
					+ edge.getSourceEventuallyCardinality() + " " + edge.getTargetAlwaysCardinality() + " "
					+ edge.getTargetEventuallyCardinality());
		}
		for (AOCEdge edge : model.getAllAOCRelations()) {
			lines.add("aoc " + edge.getActivityNode().getNodeName() + "-" + edge.getClassNode().getNodeName() + " \u25A1"
					+ edge.getActivityAlwaysCardinality() + "\u25C7" + edge.getActivityEventuallyCardinality() + " "
					+ edge.getClassCardinality());
		}
		for (ActivityEdge edge : model.getAllActivityRelations()) {
			lines.add("constraint " + edge.getReferenceNode().getNodeName() + "-" + edge.getTargetNode().getNodeName()
					+ " " + edge.getCardinalityType());
		}
		for (CrelOCEdge edge : model.getAllCrelOCRelations()) {
			lines.add("crel oc " + edge.getRelatedActivityRelation().getCardinalityType() + " "
					+ edge.getRelatedClass().getNodeName());
		}
		for (CrelRTEdge edge : model.getAllCrelRTRelations()) {
			lines.add("crel rt " + edge.getRelatedActivityRelation().getCardinalityType() + " "
					+ edge.getRelatedClassRelation().getEdgeName());
		}
		// Sorting makes the comparison ignore the order of the model's collections.
		Collections.sort(lines);
		return lines;
	}

	@Test
	void constraintTypeTogglesHideAndRestoreRelationsWithTheirCrelEdges() {
		draw();
		// A second constraint whose style stays unary_response through every click, showing that
		// each toggle leaves other types alone.
		mxCell other = connect(ship, create);
		List<Function<BasicGraphEditor, AbstractButton>> toggles = Arrays.asList(
				e -> new EditorActions.ToggleShowingPrecedenceRelation(e, ""),
				e -> new EditorActions.ToggleShowingNonPrecedenceRelation(e, ""),
				e -> new EditorActions.ToggleShowingNonResponseRelation(e, ""),
				e -> new EditorActions.ToggleShowingNonCoExistenceRelation(e, ""),
				e -> new EditorActions.ToggleShowingTransitiveRelation(e, ""));
		// Toggles and types pair by index; the fifth pair sets co_existence, while the constraint
		// carries transitive "yes" from the line below.
		String[] types = { "precedence", "non_precedence", "non_response", "non_coexistence", "co_existence" };
		constraint.getAttributes().put("transitive", "yes");
		for (int i = 0; i < types.length; i++) {
			editor.setConstraintType(constraint, types[i]);
			AbstractButton toggle = toggles.get(i).apply(editor);
			// The toggles start selected. The first click deselects and restyles the constraint
			// and its crel edges to transparent_edge; the second click restores the type's style
			// and CrelEdge.
			toggle.doClick();
			assertEquals(Arrays.asList("transparent_edge", "transparent_edge", "transparent_edge", "unary_response"),
					styles(constraint, crelOC, crelRT, other), types[i]);
			assertFalse(toggle.isSelected());
			toggle.doClick();
			assertEquals(Arrays.asList(types[i], "CrelEdge", "CrelEdge", "unary_response"),
					styles(constraint, crelOC, crelRT, other), types[i]);
			assertTrue(toggle.isSelected());
		}

		// a constraint type without its own toggle class is removed with its crel edges
		editor.setConstraintType(constraint, "response");
		// The general toggle, given a type name, takes cells out of the model instead of restyling
		// them.
		AbstractButton toggle = new EditorActions.ToggleShowingRelation(editor, "", "response");
		toggle.doClick();
		assertEquals(Arrays.asList(false, false, false, true), contained(constraint, crelOC, crelRT, other));
		toggle.doClick();
		assertEquals(Arrays.asList(true, true, true, true), contained(constraint, crelOC, crelRT, other));
		// After restoring, crelOC is still attached to the constraint's child 0.
		assertEquals(constraint.getChildAt(0), crelOC.getSource());
	}

	@Test
	void displayTogglesRestyleCrelEdgesCardinalitiesAndNames() {
		draw();
		AbstractButton crel = new EditorActions.ToggleShowingCrelRelation(editor, "");
		crel.doClick();
		assertEquals(Arrays.asList("transparent_edge", "transparent_edge"), styles(crelOC, crelRT));
		crel.doClick();
		assertEquals(Arrays.asList("CrelEdge", "CrelEdge"), styles(crelOC, crelRT));

		AbstractButton cardinality = new EditorActions.ToggleShowingCrelRelation.ToggleShowingCardinalityRelation(editor, "");
		// The first two children of the class relation and of the AOC relation are their
		// cardinality labels.
		mxCell[] labels = { (mxCell) contains.getChildAt(0), (mxCell) contains.getChildAt(1),
				(mxCell) createOrder.getChildAt(0), (mxCell) createOrder.getChildAt(1) };
		cardinality.doClick();
		assertEquals(Collections.nCopies(4, "transparent_cardinality"), styles(labels));
		cardinality.doClick();
		assertEquals(Collections.nCopies(4, "Cardinality"), styles(labels));

		AbstractButton name = new EditorActions.ToggleShowingCrelRelation.ToggleShowingEdgeName(editor, "");
		name.doClick();
		// Each kind of relation gets its own transparent name style and, on the second click, its
		// kind style back.
		assertEquals(Arrays.asList("transparent_class_edge_name", "transparent_aoc_edge_name"), styles(contains, createOrder));
		name.doClick();
		assertEquals(Arrays.asList("ClassEdge", "AOCEdge"), styles(contains, createOrder));
	}

	@Test
	void saveAndExportWriteWhatTogglesAndFiltersHid(@TempDir Path dir) throws Exception {
		draw();
		File saved = dir.resolve("saved.ocbcmml").toFile(), exported = dir.resolve("exported.ocbcmml").toFile();
		editor.setConstraintType(constraint, "precedence");
		// The editor's own toolbar toggle, found by its text, is clicked after the constraint has
		// that type.
		AbstractButton precedence = find(editor, JToggleButton.class, b -> "precedence".equals(b.getText()));
		precedence.doClick();
		write(new EditorActions.SaveAction(editor), saved);
		editor.setConstraintType(constraint, "response");
		AbstractButton response = find(editor, JToggleButton.class, b -> "response".equals(b.getText()));
		response.doClick();
		// a filter used after the toggle
		find(editor, JRadioButton.class, b -> b.getText().startsWith("precedence")).doClick();
		write(new EditorActions.ExportAction(editor), exported);

		mxGraphModel savedModel = (mxGraphModel) GraphEditor.openModel(saved).getGraphComponent().getGraph().getModel();
		// Although hidden when saved, the constraint and crel edges reopen with their real styles.
		assertEquals(Arrays.asList("precedence", "CrelEdge", "CrelEdge"), Arrays.stream(new mxCell[] { constraint, crelOC, crelRT })
				.map(cell -> savedModel.getStyle(savedModel.getCell(cell.getId()))).toList());
		// The exported file, read by ImportOCBCModel, still holds the response constraint and its
		// crel edges, despite the toggle and the filter.
		assertTrue(describe(new ImportOCBCModel().generateOCBCModel(new FileInputStream(exported))).containsAll(Arrays.asList(
				"constraint create order-ship item response", "crel oc response Order", "crel rt response Order-contains-Item")));
		// Both toggles read selected again after the writes, although each was clicked once.
		assertEquals(Arrays.asList(true, true), Arrays.asList(precedence.isSelected(), response.isSelected()));
	}

	/**
	 * Runs a file action, picking the file in its chooser as soon as that shows.
	 */
	private static void write(ActionListener action, File file) {
		// Every 100 ms on the event thread, the timer looks through the showing windows for a file
		// chooser and approves the file in it. It is started before the action, so it can fire
		// while the action waits on its dialog.
		Timer timer = new Timer(100, e -> Arrays.stream(Window.getWindows()).filter(Window::isShowing)
				.map(window -> find(window, JFileChooser.class, chooser -> true)).filter(Objects::nonNull).forEach(chooser -> {
					chooser.setSelectedFile(file);
					chooser.approveSelection();
				}));
		timer.start();
		action.actionPerformed(null);
		timer.stop();
	}

	private static <T> T find(Container container, Class<T> type, Predicate<T> test) {
		for (Component component : container.getComponents()) {
			// A depth-first search in component order: a matching component wins, otherwise
			// containers are searched; null if nothing matches.
			T found = type.isInstance(component) && test.test(type.cast(component)) ? type.cast(component)
					: component instanceof Container ? find((Container) component, type, test) : null;
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	private List<String> styles(mxCell... cells) {
		return Arrays.stream(cells).map(cell -> graph.getModel().getStyle(cell)).toList();
	}

	private List<Boolean> contained(mxCell... cells) {
		// Tells whether each cell is still in the graph model, which the removing toggle changes.
		return Arrays.stream(cells).map(cell -> graph.getModel().contains(cell)).toList();
	}
}
