package org.ralvovik.ocbc.models;

/**
 * An activity of the behavioural model.
 */
public interface ActivityNode extends Node {

	/**
	 * Returns Object, as Object.clone does, so callers cast to ActivityNode.
	 */
	Object clone();
}
