package org.ralvovik.ocbc.models;

import java.util.List;

/**
 * A class of the data model.
 */
public interface ClassNode extends Node {

	/**
	 * A copy whose lists are new, holding the same related nodes.
	 */
	Object clone();

	/**
	 * The activities joined to this class by an activity-class relation (live list).
	 */
	List<ActivityNode> getRelatedActivityNodes();

	/**
	 * The classes joined to this class by a class relation, in either direction (live list).
	 */
	List<ClassNode> getRelatedClassNodes();
}
