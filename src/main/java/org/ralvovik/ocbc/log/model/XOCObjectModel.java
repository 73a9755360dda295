package org.ralvovik.ocbc.log.model;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * The objects and object relations of a log at one moment.
 */
public interface XOCObjectModel extends Cloneable, Serializable {

	public List<XOCObject> getObjectSet();

	public void setObjectSet(List<XOCObject> objectSet);

	public List<XOCORelation> getObjectRelationSet();

	/**
	 * Repeated relation ids may go in here, and updateObjectRelationSet removes them afterwards.
	 */
	public void setObjectRelationSet(List<XOCORelation> objectRelationSet);

	/**
	 * Drops relations whose id repeats an earlier one.
	 */
	public void updateObjectRelationSet();

	/**
	 * Rebuilds the id map from the object set, stores it and returns it.
	 */
	public Map<String, XOCObject> generateIdVSObjectMap();

	public Map<String, XOCObject> getIdVSObjectMap();

	/**
	 * A map set by hand can fall out of step with the object set. generateIdVSObjectMap rebuilds
	 * it.
	 */
	public void setIdVSObjectMap(Map<String, XOCObject> idVSObjectMap);

	public XOCObject getObjectById(String id);

	public List<XOCObject> getObjectsOfOneClass(String className);

	public List<XOCORelation> getObjectRelationsOfTwoClasses(String firstClassName, String secondClassName);

	public boolean checkTwoObjectsIfRelated(String firstObjectId, String secondObjectId);
}
