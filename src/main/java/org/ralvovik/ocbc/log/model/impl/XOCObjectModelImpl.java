/*
 * Holds a model's objects and object relations in two ordered lists, which callers change in place
 * through the getters, plus an id-to-object map that is built lazily and cached. setObjectSet
 * drops the cache, but adding through getObjectSet does not, so an already-built map misses later
 * objects until generateIdVSObjectMap runs again. getObjectById reads through that cache. The
 * class filters pass the lists to a new XOCFilterFunctionImpl, and updateObjectRelationSet removes
 * duplicate relation ids in place.
 */
package org.ralvovik.ocbc.log.model.impl;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.ralvovik.ocbc.log.model.XOCORelation;
import org.ralvovik.ocbc.log.model.XOCObject;
import org.ralvovik.ocbc.log.model.XOCObjectModel;

/**
 * Object model: live lists of objects and object relations, and a map from object id to object.
 */
public class XOCObjectModelImpl implements XOCObjectModel {

	private static final long serialVersionUID = 1L;
	/**
	 * A list despite the name: it keeps insertion order and accepts the same object twice, so
	 * callers such as createCompleteObjectModel guard against repeats themselves.
	 */
	private List<XOCObject> objectSet = new ArrayList<XOCObject>();
	private List<XOCORelation> objectRelationSet = new ArrayList<XOCORelation>();
	/**
	 * Built on first use from the object set, or handed in by setIdVSObjectMap.
	 */
	private Map<String, XOCObject> idVSObjectMap;

	public XOCObjectModelImpl() {
	}

	@Override
	public List<XOCObject> getObjectSet() {
		return objectSet;
	}

	@Override
	public void setObjectSet(List<XOCObject> objectSet) {
		this.objectSet = objectSet;
		// Dropping the cache makes the next getIdVSObjectMap rebuild it from the new list;
		// relations need no such step, as nothing here caches them.
		this.idVSObjectMap = null;
	}

	@Override
	public List<XOCORelation> getObjectRelationSet() {
		return objectRelationSet;
	}

	@Override
	public void setObjectRelationSet(List<XOCORelation> objectRelationSet) {
		this.objectRelationSet = objectRelationSet;
	}

	/**
	 * Keeps the first relation of each id. Relations whose objects lie outside this model stay.
	 */
	@Override
	public void updateObjectRelationSet() {
		// With r1 (id a), r2 (id b) and r3 (id a), the set becomes r1, r2; every relation needs an
		// "id" attribute for toString.
		Set<String> relationIds = new HashSet<String>();
		List<XOCORelation> relations = new ArrayList<XOCORelation>();
		for (XOCORelation relation : objectRelationSet) {
			if (relationIds.add(relation.getAttributes().get("id").toString())) {
				relations.add(relation);
			}
		}
		// Clearing and refilling the same list keeps any list a caller got from
		// getObjectRelationSet in step with the result.
		objectRelationSet.clear();
		objectRelationSet.addAll(relations);
	}

	@Override
	public Map<String, XOCObject> generateIdVSObjectMap() {
		// Keeps the object set's order; for two objects with one id the later object wins, while
		// the key keeps the position of the first.
		Map<String, XOCObject> map = new LinkedHashMap<String, XOCObject>();
		for (XOCObject object : objectSet) {
			map.put(object.getAttributes().get("id").toString(), object);
		}
		idVSObjectMap = map;
		return idVSObjectMap;
	}

	@Override
	public Map<String, XOCObject> getIdVSObjectMap() {
		if (idVSObjectMap == null) {
			// Built only when no map is cached; a map set through setIdVSObjectMap is returned as
			// given, without checking it against the object set.
			return generateIdVSObjectMap();
		}
		return idVSObjectMap;
	}

	@Override
	public void setIdVSObjectMap(Map<String, XOCObject> idVSObjectMap) {
		this.idVSObjectMap = idVSObjectMap;
	}

	@Override
	public XOCObject getObjectById(String id) {
		// Returns null for an unknown id, and XOCLogImpl's source and target lookups then fall
		// back to the relation's own object.
		return getIdVSObjectMap().get(id);
	}

	@Override
	public List<XOCObject> getObjectsOfOneClass(String className) {
		// A new filter is made on each call, so nothing is kept between calls.
		return new XOCFilterFunctionImpl().getObjectsOfOneClassFromInputObjectList(className, objectSet);
	}

	@Override
	public List<XOCORelation> getObjectRelationsOfTwoClasses(String firstClassName, String secondClassName) {
		return new XOCFilterFunctionImpl().getObjectRelationsOfTwoClassesFromInputRelationList(firstClassName,
				secondClassName, objectRelationSet);
	}

	@Override
	public boolean checkTwoObjectsIfRelated(String firstObjectId, String secondObjectId) {
		// Direction does not matter: a relation from o1 to o2 makes both (o1, o2) and (o2, o1)
		// true; every relation needs both objects set, each with an "id".
		for (XOCORelation relation : objectRelationSet) {
			String sourceObjectId = relation.getSourceObject().getAttributes().get("id").toString();
			String targetObjectId = relation.getTargetObject().getAttributes().get("id").toString();
			if ((sourceObjectId.equals(firstObjectId) && targetObjectId.equals(secondObjectId))
					|| (sourceObjectId.equals(secondObjectId) && targetObjectId.equals(firstObjectId))) {
				return true;
			}
		}
		return false;
	}
}
