package org.ralvovik.ocbc.logconversion.classmodel;

import java.util.ArrayList;
import java.util.List;

import org.ralvovik.ocbc.models.ClassNode;

/**
 * Finds all simple paths between two classes of a class model, following class relations in
 * either direction. Each path is the class names joined by "->", start first, e.g. "A->B->C".
 * The found paths accumulate between calls until clearPathList.
 */
public class SearchAllPathsBetweenTwoNodes {

	private List<String> pathList = new ArrayList<String>();
	/**
	 * The classes from the start down to the current node of the search.
	 */
	private List<ClassNode> currentPath = new ArrayList<ClassNode>();

	public void clearPathList() {
		pathList.clear();
	}

	/**
	 * Depth-first search from current, called as getPaths(start, null, start, end); previous is the
	 * node the search came from, null at the start. A path from a class to itself is that class
	 * alone. A null start or end (a class not in the model) finds nothing.
	 */
	public void getPaths(ClassNode current, ClassNode previous, ClassNode start, ClassNode end) {
		if (current == null || end == null) {
			return;
		}
		// A null previous starts a new search and drops any path left from an earlier one.
		if (previous == null) {
			currentPath.clear();
		}
		currentPath.add(current);
		// The search stops at the end, so no path runs through it and back.
		if (current == end) {
			List<String> classNames = new ArrayList<String>();
			for (ClassNode classNode : currentPath) {
				classNames.add(classNode.getNodeName());
			}
			String path = String.join("->", classNames);
			// two relations between the same classes give the same path once
			if (!pathList.contains(path)) {
				pathList.add(path);
			}
		} else {
			for (ClassNode next : current.getRelatedClassNodes()) {
				// Classes already on the path are skipped, so cycles end and paths stay simple.
				if (!currentPath.contains(next)) {
					getPaths(next, current, start, end);
				}
			}
		}
		// Backtracking: removing current lets the next sibling extend the parent's path.
		currentPath.remove(currentPath.size() - 1);
	}

	public List<String> getPathList() {
		return pathList;
	}
}
