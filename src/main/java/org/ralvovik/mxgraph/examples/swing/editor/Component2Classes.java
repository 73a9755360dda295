package org.ralvovik.mxgraph.examples.swing.editor;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * The classes of each component of a model, published to the workspace as one object.
 */
public class Component2Classes implements Serializable {

	private static final long serialVersionUID = 4508226163425371032L;

	private Map<String, Set<String>> componentVSClasses = new HashMap<String, Set<String>>();

	public Component2Classes() {
	}

	/**
	 * Records the classes of a component; a component added again gets the new set.
	 */
	public void add(String component, Set<String> classes) {
		componentVSClasses.put(component, classes);
	}
}
