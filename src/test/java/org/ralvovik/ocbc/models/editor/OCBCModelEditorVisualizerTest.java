/*
 * Opens the model editor through OCBCModelEditorVisualizer.visualize and drives it as a user
 * would. Buttons are found by their text, text fields by position and messages in the first text
 * area, and mouse clicks are sent as press-release pairs straight to the model's JGraph. The first
 * test draws a model, meets a refused save, edits names and constraints, deletes an edge, saves to
 * the context, then exports and imports the model and compares the written elements. The other
 * tests check the constraint buttons' icons, that a class is deleted only after its edges, and
 * that a save is refused.
 */
package org.ralvovik.ocbc.models.editor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.jgraph.JGraph;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.ralvovik.contexts.uitopia.UIPluginContext;
import org.ralvovik.framework.plugin.PluginContext.ProvidedObject;
import org.ralvovik.mxgraph.examples.swing.editor.BasicGraphEditor;
import org.ralvovik.ocbc.models.ClassEdge;
import org.ralvovik.ocbc.models.OCBCModel;
import org.ralvovik.ocbc.models.impl.OCBCModelImpl;
import org.ralvovik.ocbc.models.io.ExportOCBCModel;
import org.ralvovik.ocbc.models.io.ExportToFile;
import org.ralvovik.ocbc.models.io.ImportOCBCModel;
import org.ralvovik.ocbc.models.visualization.ModelLayoutBuilder;

/**
 * The JGraph model editor as its visualizer joins it, driven through its buttons and the mouse
 * listener on the graph (clicks are in graph coordinates).
 */
public class OCBCModelEditorVisualizerTest {

	/**
	 * JUnit creates a new test instance for each test by default, so each test starts with a
	 * context that has no provided objects.
	 */
	private final UIPluginContext context = new UIPluginContext();
	private OCBCModel model;
	private JComponent editor;

	@Test
	public void drawEditDeleteSaveAndExportAModel(@TempDir Path folder) throws Exception {
		open(new OCBCModelImpl());
		// The classes sit at y 450 and the activities at y 150, so the class edge, the two AOC
		// edges and the response edge below join points drawn here.
		draw("ClassNode", 150, 450);
		draw("ClassNode", 450, 450);
		draw("ActivityNode", 150, 150);
		draw("ActivityNode", 450, 150);
		draw("ClassEdge", 150, 450, 450, 450);
		draw("AOCEdge", 150, 150, 150, 450);
		draw("AOCEdge", 450, 150, 450, 450);
		draw("response", 150, 150, 450, 150);
		fields().get(4).setText("my model");
		button("Save to workspace").doClick();
		// The response edge has no crel edge yet, so the save is refused. The activities still
		// carry their default name, which gives activity-activity.
		assertEquals("Error:\n the activity edge activity-activity has no corresponding crel edges;", information());
		// from the response edge's middle node to the class edge's label
		draw("CrelEdge", 300, 150, 300, 450);

		click(150, 450);
		fields().get(0).setText("Order");
		button("Modify node/edge name").doClick();
		click(220, 450); // the class edge's half at Order
		fields().get(1).setText("1");
		fields().get(2).setText("1..*");
		button("Modify constraint").doClick();
		click(150, 380); // the class half of the first AOC edge
		fields().get(3).setText("1");
		button("Modify constraint").doClick();
		// This point lies on the second AOC edge, and deleting it leaves the single AOC relation
		// counted below.
		click(450, 380);
		button("Delete node/edge").doClick();
		// With the crel edge drawn, this second save is accepted.
		button("Save to workspace").doClick();

		assertEquals("finish saving the model to workspace", information());
		ProvidedObject saved = context.getProvidedObjectManager().getProvidedObjects().get(0);
		assertEquals("my model", saved.name);
		// The workspace holds the edited model object itself, so the checks below read the
		// editor's own model.
		assertSame(model, saved.object);
		assertEquals("Order", model.getAllClasses().get(0).getNodeName());
		ClassEdge classEdge = model.getAllClassRelations().get(0);
		// The source side's always cardinality comes from field 1 and its eventually cardinality
		// from field 2.
		assertEquals("1 1..*", classEdge.getSourceAlwaysCardinality() + " " + classEdge.getSourceEventuallyCardinality());
		assertEquals("1", model.getAllAOCRelations().get(0).getClassCardinality().toString());
		assertEquals(1, model.getAllAOCRelations().size());
		assertEquals("response", model.getAllActivityRelations().get(0).getCardinalityType());
		assertEquals(1, model.getAllCrelRTRelations().size());

		File file = folder.resolve("my model.ocbcmml").toFile();
		new ExportOCBCModel().exportPLGProcessCollection(context, model, file);
		OCBCModel read = new ImportOCBCModel().generateOCBCModel(new FileInputStream(file));
		assertEquals(elements(Files.readString(file.toPath())), elements(export(read)));
	}

	@Test
	public void theConstraintButtonsShowTheirTypes() {
		open(new OCBCModelImpl());
		// no picture stands in for the text
		for (String type : BasicGraphEditor.CONSTRAINT_TYPES)
			assertNull(button(type).getIcon(), type);
	}

	@Test
	public void aClassWithEdgesIsDeletedOnlyAfterItsEdges() throws Exception {
		OCBCModel built = new OCBCModelImpl();
		ModelLayoutBuilder builder = new ModelLayoutBuilder(built);
		// The clicks at 150,425 below select this order class.
		builder.addNode("ClassCell", "order", "c1", 100, 400, 50, 100);
		builder.addNode("ClassCell", "line", "c2", 400, 400, 50, 100);
		builder.addClassEdge("e1", "has", "c1", "1", "1", "c2", "*", "*", 0, 0, 20, 60);
		open(built);

		click(150, 425);
		// Deletion stays disabled while the class still has an edge.
		assertFalse(button("Delete node/edge").isEnabled());
		click(240, 425); // the class edge's half at "order"
		button("Delete node/edge").doClick();
		assertTrue(model.getAllClassRelations().isEmpty());
		// Removing the edge leaves the two class cells; deleting the order class then leaves one.
		assertEquals(2, model.getGraphCells().size());
		click(150, 425);
		button("Delete node/edge").doClick();
		assertEquals("line", model.getAllClasses().get(0).getNodeName());
		assertEquals(1, model.getAllClasses().size());
		assertEquals(1, model.getGraphCells().size());
	}

	@Test
	public void saveIsRefusedOnceTheOnlyCrelEdgeIsDeleted() throws Exception {
		OCBCModel built = new OCBCModelImpl();
		ModelLayoutBuilder builder = new ModelLayoutBuilder(built);
		builder.addNode("ActivityCell", "create", "a1", 100, 100, 50, 100);
		builder.addNode("ActivityCell", "pay", "a2", 400, 100, 50, 100);
		builder.addNode("ClassCell", "order", "c1", 250, 400, 50, 100);
		builder.addActivityEdge("r1", "a1", "a2", "response", 0, 0);
		// The only crel edge joins the response edge r1 to the class order; deleting it leaves r1
		// without one.
		builder.addCrelOCEdge("o1", "r1", "c1", 0, 0);
		open(built);

		click(300, 200); // the crel edge's half at the response edge
		button("Delete node/edge").doClick();
		button("Save to workspace").doClick();

		assertEquals("Error:\n the activity edge create-pay has no corresponding crel edges;", information());
		// The refused save provides nothing to the context, and the deleted crel edge stays gone
		// from the model.
		assertTrue(context.getProvidedObjectManager().getProvidedObjects().isEmpty());
		assertTrue(model.getAllCrelOCRelations().isEmpty());
	}

	private void open(OCBCModel model) {
		this.model = model;
		editor = OCBCModelEditorVisualizer.visualize(context, model);
	}

	/**
	 * Arms the create button, then clicks each point in turn.
	 */
	private void draw(String type, int... points) {
		button(type).doClick();
		// Points come as x,y pairs, so each pair is one click.
		for (int i = 0; i < points.length; i += 2)
			click(points[i], points[i + 1]);
	}

	private void click(int x, int y) {
		JGraph graph = model.getGraph();
		// The button-1 press and release are dispatched straight to the graph, without a screen
		// position or scaling, so x and y are graph coordinates.
		graph.dispatchEvent(new MouseEvent(graph, MouseEvent.MOUSE_PRESSED, 0, InputEvent.BUTTON1_DOWN_MASK, x, y, 1,
				false, MouseEvent.BUTTON1));
		graph.dispatchEvent(new MouseEvent(graph, MouseEvent.MOUSE_RELEASED, 0, 0, x, y, 1, false, MouseEvent.BUTTON1));
	}

	private AbstractButton button(String text) {
		// The first match in depth-first order is used, and get throws NoSuchElementException when
		// no button has the text.
		return components(editor, AbstractButton.class).stream().filter(b -> text.equals(b.getText())).findFirst()
				.get();
	}

	/**
	 * Name, always, eventually, class side, model name.
	 */
	private List<JTextField> fields() {
		return components(editor, JTextField.class);
	}

	private String information() {
		return components(editor, JTextArea.class).get(0).getText();
	}

	private static <T> List<T> components(Container container, Class<T> type) {
		List<T> found = new ArrayList<T>();
		for (Component component : container.getComponents()) {
			if (type.isInstance(component))
				found.add(type.cast(component));
			if (component instanceof Container)
				found.addAll(components((Container) component, type));
		}
		return found;
	}

	private static String export(OCBCModel model) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ExportToFile.exportToFile(model, out);
		return out.toString("UTF-8");
	}

	/**
	 * The written nodes and edges, without the model's name (which is not read back).
	 */
	private static String elements(String file) {
		// Everything from the first <Node onward is kept.
		return file.substring(file.indexOf("<Node"));
	}
}
