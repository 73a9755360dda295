package org.ralvovik.ocbc.models;

import java.io.Serializable;

/**
 * Marker of the elements a graph cell can stand for (model nodes and edges, log elements). They
 * are serialized with the model and cloned with it.
 */
public interface MyOriginalElement extends Serializable, Cloneable {

}
