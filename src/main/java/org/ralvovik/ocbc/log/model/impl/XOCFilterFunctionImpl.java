/*
 * Picks out, from lists the caller passes in, the objects whose "class" attribute matches a name
 * and the relations that connect two given classes in either direction. Results are new lists in
 * input order and the inputs are left unchanged.
 */
package org.ralvovik.ocbc.log.model.impl;

import java.util.ArrayList;
import java.util.List;

import org.ralvovik.ocbc.log.model.XOCFilterFunction;
import org.ralvovik.ocbc.log.model.XOCORelation;
import org.ralvovik.ocbc.log.model.XOCObject;

/**
 * Filter function for object classes
 *
 */
public class XOCFilterFunctionImpl implements XOCFilterFunction {

	/**
	 * get objects of one class from input object list
	 */
	@Override
	public List<XOCObject> getObjectsOfOneClassFromInputObjectList(String className, List<XOCObject> inputObjectLsit) {
		List<XOCObject> objectsOfOneClass = new ArrayList<XOCObject>();
		for (XOCObject object : inputObjectLsit) {
			// The "class" attribute is read from each object and compared by its string form, so
			// the match is exact and case-sensitive.
			String eventClass = object.getAttributes().get("class").toString();
			if (eventClass.equals(className)) {
				objectsOfOneClass.add(object);
			}
		}
		return objectsOfOneClass;
	}

	/**
	 * get object relations of two classes from input object relation list
	 */
	@Override
	public List<XOCORelation> getObjectRelationsOfTwoClassesFromInputRelationList(String firstClassName,
			String secondClassName, List<XOCORelation> inputObjectRelationLsit) {
		List<XOCORelation> objectRelationsOfTwoClasses = new ArrayList<XOCORelation>();
		for (XOCORelation objectRelation : inputObjectRelationLsit) {
			XOCObject sourceObject = objectRelation.getSourceObject();
			XOCObject targetObject = objectRelation.getTargetObject();
			// Direction does not matter: with "Order" and "Item", both Order->Item and Item->Order
			// are kept and Order->Order is not; when both names are equal, a relation within that
			// class passes the first test.
			if (sourceObject.getAttributes().get("class").toString().equals(firstClassName)
					&& targetObject.getAttributes().get("class").toString().equals(secondClassName)) {
				objectRelationsOfTwoClasses.add(objectRelation);
			} else if (targetObject.getAttributes().get("class").toString().equals(firstClassName)
					&& sourceObject.getAttributes().get("class").toString().equals(secondClassName)) {
				objectRelationsOfTwoClasses.add(objectRelation);
			}
		}
		return objectRelationsOfTwoClasses;
	}
}
