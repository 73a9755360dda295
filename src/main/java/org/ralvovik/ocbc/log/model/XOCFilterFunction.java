/*
 * Picks the objects of one class, or the object relations between two classes, out of a given
 * list.
 */
package org.ralvovik.ocbc.log.model;

import java.util.List;

/**
 * Selects objects and object relations by their classes.
 */
public interface XOCFilterFunction {

	public List<XOCObject> getObjectsOfOneClassFromInputObjectList(String className, List<XOCObject> inputObjectLsit);

	public List<XOCORelation> getObjectRelationsOfTwoClassesFromInputRelationList(String firstClassName,
			String secondClassName, List<XOCORelation> inputObjectRelationLsit);
}
