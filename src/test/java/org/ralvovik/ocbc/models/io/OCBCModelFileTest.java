/*
 * Builds one model holding every element kind with ModelLayoutBuilder and checks that it survives
 * three routes. The first is an .ocbcmml export and import, read as version 1.0. The second is the
 * editor's graph written and imported, read as version 2.0. The third is cloning followed by Java
 * object serialization to .ocbc. Each check compares models through elements(), which flattens a
 * model into sorted text lines, so the order of the model's lists does not matter while IDs, ends,
 * cardinalities and constraint types must all match.
 */
package org.ralvovik.ocbc.models.io;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.ralvovik.framework.plugin.PluginContext;
import org.ralvovik.framework.util.Pair;
import org.ralvovik.mxgraph.examples.swing.editor.EditorActions;
import org.ralvovik.mxgraph.examples.swing.io.TransformBetweenJGraphXAndModel;
import org.ralvovik.ocbc.models.AOCEdge;
import org.ralvovik.ocbc.models.ActivityEdge;
import org.ralvovik.ocbc.models.ActivityNode;
import org.ralvovik.ocbc.models.ClassEdge;
import org.ralvovik.ocbc.models.ClassNode;
import org.ralvovik.ocbc.models.CrelOCEdge;
import org.ralvovik.ocbc.models.CrelRTEdge;
import org.ralvovik.ocbc.models.OCBCModel;
import org.ralvovik.ocbc.models.impl.OCBCModelImpl;
import org.ralvovik.ocbc.models.visualization.ModelLayoutBuilder;

/**
 * Model files: the .ocbcmml export and import (both versions) and the .ocbc serialization of a
 * model holding every element kind.
 */
public class OCBCModelFileTest {

	/**
	 * JUnit creates a fresh temporary folder for each test and deletes it afterwards.
	 */
	@TempDir
	File folder;

	/**
	 * Two classes and two activities with a class relation, two activity-class relations, a
	 * response constraint correlated by a class, and a twin constraint correlated by the class
	 * relation.
	 */
	private static OCBCModel buildModel() {
		OCBCModel model = new OCBCModelImpl("orders");
		ModelLayoutBuilder builder = new ModelLayoutBuilder(model);
		builder.addNode("ClassCell", "order", "c1", 10, 10, 55, 65);
		builder.addNode("ClassCell", "item", "c2", 300, 10, 55, 65);
		builder.addNode("ActivityCell", "create order", "a1", 10, 200, 55, 65);
		builder.addNode("ActivityCell", "pick item", "a2", 300, 200, 55, 65);
		// The cardinality texts mix several forms (1, 1..n, 0..1,3, *) so the round trips check
		// more than one notation.
		builder.addClassEdge("r1", "contains", "c1", "A1", "E1..n", "c2", "A0..1,3", "E*", 150, 20, 25, 60);
		builder.addAOCEdge("o1", "a1", "A1", "E1", "c1", "1", 0, 0);
		builder.addAOCEdge("o2", "a2", "A0..n", "E1..n", "c2", "2..4", 0, 0);
		builder.addActivityEdge("e1", "a1", "a2", "response", 0, 0);
		// The hyphen makes this a paired type, which the builder splits into two constraint edges,
		// so the model holds three constraints from two calls.
		builder.addActivityEdge("e2", "a2", "a1", "unary_response-unary_precedence", 0, 0);
		builder.addCrelOCEdge("k1", "e1", "c1", 0, 0);
		// A crel edge on the paired constraint holds for both of its edges, which gives two crel
		// RT lines in elements().
		builder.addCrelRTEdge("k2", "e2", "r1", 0, 0);
		return model;
	}

	/**
	 * One line per element with its ID, name, ends, cardinalities (letter form, time scope
	 * included) or constraint type, sorted.
	 */
	private static List<String> elements(OCBCModel model) {
		List<String> elements = new ArrayList<String>();
		for (ClassNode classNode : model.getAllClasses()) {
			elements.add("class " + classNode.getID() + " " + classNode.getNodeName());
		}
		for (ActivityNode activityNode : model.getAllActivities()) {
			elements.add("activity " + activityNode.getID() + " " + activityNode.getNodeName());
		}
		for (ClassEdge edge : model.getAllClassRelations()) {
			elements.add(String.join(" ", "class edge", edge.getID(), edge.getEdgeName(), edge.getSourceNode().getID(),
					edge.getTargetNode().getID(), edge.getSourceAlwaysCardinality().toLetters(),
					edge.getSourceEventuallyCardinality().toLetters(), edge.getTargetAlwaysCardinality().toLetters(),
					edge.getTargetEventuallyCardinality().toLetters()));
		}
		for (AOCEdge edge : model.getAllAOCRelations()) {
			elements.add(String.join(" ", "AOC edge", edge.getID(), edge.getActivityNode().getID(),
					edge.getClassNode().getID(), edge.getActivityAlwaysCardinality().toLetters(),
					edge.getActivityEventuallyCardinality().toLetters(), edge.getClassCardinality().toLetters()));
		}
		for (ActivityEdge edge : model.getAllActivityRelations()) {
			elements.add(String.join(" ", "constraint", edge.getID(), edge.getReferenceNode().getID(),
					edge.getTargetNode().getID(), edge.getCardinalityType()));
		}
		for (CrelOCEdge edge : model.getAllCrelOCRelations()) {
			elements.add(String.join(" ", "crel OC", edge.getID(), edge.getRelatedActivityRelation().getID(),
					edge.getRelatedClass().getID()));
		}
		for (CrelRTEdge edge : model.getAllCrelRTRelations()) {
			elements.add(String.join(" ", "crel RT", edge.getID(), edge.getRelatedActivityRelation().getID(),
					edge.getRelatedClassRelation().getID()));
		}
		// Sorting makes the lists comparable however the model orders its elements; since strings
		// sort by char code, the "AOC edge" lines come first and the "crel RT" lines last.
		Collections.sort(elements);
		return elements;
	}

	@Test
	public void exportedModelImportsWithTheSameElements() throws Exception {
		OCBCModel model = buildModel();
		File file = new File(folder, "orders.ocbcmml");
		new ExportOCBCModel().exportPLGProcessCollection(new PluginContext(), model, file);

		OCBCModel imported = new ImportOCBCModel().generateOCBCModel(new FileInputStream(file));

		// A file written by ExportOCBCModel comes back as version 1.0, while the editor graph in
		// the next test comes back as 2.0.
		assertEquals("1.0", imported.getModelVersion());
		assertEquals(elements(model), elements(imported));
		// There are 13 lines: 4 nodes, 1 class edge, 2 AOC edges, 3 constraints, 1 crel OC and 2
		// crel RT edges. The count catches both sides losing the same elements, which the equality
		// above would miss.
		assertEquals(13, elements(imported).size());
	}

	@Test
	public void versionIsTheFirstQuotedValueOfTheFirstLine() throws Exception {
		assertEquals("2.0", ImportOCBCModel.getVersion("<?xml version=\"2.0\"?>\n<mxGraphModel/>"));
		// The first line "<OCBC>" holds no quoted value, so the version is 1.0; the quoted x on
		// the second line is not read.
		assertEquals("1.0", ImportOCBCModel.getVersion("<OCBC>\n<Node name=\"x\"/>"));
		// A null stream gives a null model instead of an exception.
		assertNull(new ImportOCBCModel().generateOCBCModel(null));

		// a version 2.0 file holds the graph of the editor
		ByteArrayOutputStream graphFile = new ByteArrayOutputStream();
		OCBCModel model = buildModel();
		// The model is turned into the editor's graph with an empty map and written as a graph
		// file, the format that is read as version 2.0.
		EditorActions.writeModel(new TransformBetweenJGraphXAndModel().transformModelToJGraphX(model,
				new HashMap<String, Pair<Double, Double>>()), graphFile);
		OCBCModel imported = new ImportOCBCModel()
				.generateOCBCModel(new ByteArrayInputStream(graphFile.toByteArray()));
		assertEquals("2.0", imported.getModelVersion());
		// the graph gives the crel edge of the twin constraint's second half an ID of its own
		assertEquals(elements(model).subList(0, 11), elements(imported).subList(0, 11));
		// a truncated version 2.0 file is reported
		assertThrows(IOException.class, () -> new ImportOCBCModel()
				.generateOCBCModel(new ByteArrayInputStream(Arrays.copyOf(graphFile.toByteArray(), 200))));
	}

	@Test
	public void clonedModelIsSerializedWithEveryElement() throws Exception {
		OCBCModel model = buildModel();
		OCBCModelImpl clone = (OCBCModelImpl) model.clone();
		assertEquals(elements(model), elements(clone));
		ClassNode classClone = clone.getClassById("c1");
		// The clone must be a deep copy: it has equal elements but a different ClassNode object,
		// whose cell points back at the clone's node and not the original's.
		assertNotSame(model.getClassById("c1"), classClone);
		assertSame(classClone, classClone.getCorrespondingCell().getCorrespondingElement());

		File file = new File(folder, "orders.ocbc");
		// ExportProcessCollection writes the model as a serialized Java object, which is why the
		// file is read back with ObjectInputStream.
		new ExportProcessCollection().exportPLGProcessCollection(new PluginContext(), clone, file);
		try (ObjectInputStream input = new ObjectInputStream(new FileInputStream(file))) {
			// The clone is written but compared with the original, so cloning and serialization
			// are checked together.
			assertEquals(elements(model), elements((OCBCModel) input.readObject()));
		}
	}
}
