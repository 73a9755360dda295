package org.ralvovik.ocbc.logconversion.classmodel;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.Test;
import org.ralvovik.ocbc.models.ClassNode;
import org.ralvovik.ocbc.models.impl.ClassNodeImpl;

/**
 * The paths of the conversion's lists, on a class graph with the cycle A-B-C-A and C-D.
 */
public class SearchAllPathsBetweenTwoNodesTest {

	@Test
	public void everySimplePathOnceThroughACycle() {
		ClassNode a = classNode("A"), b = classNode("B"), c = classNode("C"), d = classNode("D");
		relate(a, b);
		relate(b, c);
		relate(c, a);
		relate(c, d);
		// A and B are related a second time; each path must still appear only once.
		relate(a, b);
		SearchAllPathsBetweenTwoNodes search = new SearchAllPathsBetweenTwoNodes();

		search.getPaths(a, null, a, d);
		// Only simple paths count: none passes through a class twice, even though A-B-C-A is a
		// cycle.
		assertEquals(List.of("A->B->C->D", "A->C->D"), search.getPathList());

		// Cleared so that the next list holds only the paths from D to B.
		search.clearPathList();
		search.getPaths(d, null, d, b);
		assertEquals(List.of("D->C->B", "D->C->A->B"), search.getPathList());
	}

	private static ClassNode classNode(String name) {
		ClassNode classNode = new ClassNodeImpl();
		classNode.setNodeName(name);
		return classNode;
	}

	/**
	 * A relation makes each class related to the other, as in the discovered class model.
	 */
	private static void relate(ClassNode source, ClassNode target) {
		source.getRelatedClassNodes().add(target);
		target.getRelatedClassNodes().add(source);
	}
}
