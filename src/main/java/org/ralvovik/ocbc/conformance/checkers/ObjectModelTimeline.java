package org.ralvovik.ocbc.conformance.checkers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import org.ralvovik.ocbc.log.model.XAttribute;
import org.ralvovik.ocbc.log.model.XOCElement;
import org.ralvovik.ocbc.log.model.XOCEvent;
import org.ralvovik.ocbc.log.model.XOCLog;
import org.ralvovik.ocbc.log.model.XOCORelation;
import org.ralvovik.ocbc.log.model.XOCObject;
import org.ralvovik.ocbc.log.model.XOCObjectModel;
import org.ralvovik.ocbc.models.Cardinality;
import org.ralvovik.ocbc.models.ClassEdge;

/**
 * The object models of a log over time, shared by the checkers. The universe is the last event's
 * object model (the parser puts every object and relation of the file there), one instance per
 * id, declared objects only (a null birth event means the object was only referenced). An object
 * exists at the event with order number k iff birth <= k < death; a relation also needs both of
 * its objects. This is the object model that log.createCompleteObjectModel(e) returns.
 */
class ObjectModelTimeline {

	private List<XOCObject> objects = new ArrayList<XOCObject>();
	private List<XOCORelation> relations = new ArrayList<XOCORelation>();
	private Map<String, XOCObject> idVSObjectMap = new HashMap<String, XOCObject>();
	/** object or relation instance -> {first order number, order number at which it is gone} */
	private Map<Object, int[]> elementVSLifeMap = new IdentityHashMap<Object, int[]>();
	private Map<XOCORelation, XOCObject[]> relationVSEndObjectsMap = new IdentityHashMap<XOCORelation, XOCObject[]>();

	ObjectModelTimeline(XOCLog log) {
		XOCObjectModel lastObjectModel = log.getLastEvent().getObjectModel();
		Map<String, XOCObject> declaredObjects = new HashMap<String, XOCObject>();
		for (XOCObject object : lastObjectModel.getObjectSet()) {
			// The first declared instance per id wins. Objects without a birth event are left out,
			// so exists is false for them.
			if (object.getBirthEvent() != null && !declaredObjects.containsKey(id(object))) {
				declaredObjects.put(id(object), object);
			}
		}
		Map<String, XOCORelation> declaredRelations = new HashMap<String, XOCORelation>();
		for (XOCORelation relation : lastObjectModel.getObjectRelationSet()) {
			if (!declaredRelations.containsKey(id(relation))) {
				declaredRelations.put(id(relation), relation);
			}
		}
		// file order: the lists of the events ("update" or "total" format), then the rest
		List<XOCObject> objectOrder = new ArrayList<XOCObject>();
		List<XOCORelation> relationOrder = new ArrayList<XOCORelation>();
		for (XOCEvent event : log.getAllEvents()) {
			// The update list goes before the full model of the same event. These lists fix only
			// the order; which elements are kept comes from the declared maps.
			for (XOCObjectModel objectModel : new XOCObjectModel[] { event.getObjectModelUpdate(), event.getObjectModel() }) {
				if (objectModel != null) {
					objectOrder.addAll(objectModel.getObjectSet());
					relationOrder.addAll(objectModel.getObjectRelationSet());
				}
			}
		}
		for (XOCObject element : objectOrder) {
			XOCObject object = declaredObjects.get(id(element));
			// An id appears in many events' lists; only its first occurrence adds the object.
			if (object != null && !idVSObjectMap.containsKey(id(object))) {
				idVSObjectMap.put(id(object), object);
				objects.add(object);
				XOCEvent death = object.getDeathEvent();
				// No death means the object exists at every later event. Birth 3 and death 7 give
				// existence at order numbers 3 to 6.
				elementVSLifeMap.put(object, new int[] { object.getBirthEvent().getOrderNum(),
						death == null ? Integer.MAX_VALUE : death.getOrderNum() });
			}
		}
		for (XOCORelation element : relationOrder) {
			// Removing the relation from the map means an id listed by several events is processed
			// only once.
			XOCORelation relation = declaredRelations.remove(id(element));
			XOCObject source = relation == null ? null : idVSObjectMap.get(attribute(relation, "sourceobjectid"));
			XOCObject target = relation == null ? null : idVSObjectMap.get(attribute(relation, "targetobjectid"));
			// Relations whose end ids are not declared objects are dropped.
			if (source == null || target == null) {
				continue;
			}
			int[] sourceLife = elementVSLifeMap.get(source);
			int[] targetLife = elementVSLifeMap.get(target);
			// The life is the intersection of both objects' lives with the relation's own. Source
			// [2,9), target [4,MAX), relation birth 5 and no death give [5,9).
			int start = Math.max(sourceLife[0], targetLife[0]);
			int end = Math.min(sourceLife[1], targetLife[1]);
			if (relation.getBirthEvent() != null) {
				start = Math.max(start, relation.getBirthEvent().getOrderNum());
			}
			if (relation.getDeathEvent() != null) {
				end = Math.min(end, relation.getDeathEvent().getOrderNum());
			}
			// a relation that never exists in any object model is left out
			if (start < end) {
				relations.add(relation);
				elementVSLifeMap.put(relation, new int[] { start, end });
				relationVSEndObjectsMap.put(relation, new XOCObject[] { source, target });
			}
		}
	}

	/** the declared objects, one per id, in file order */
	List<XOCObject> getObjects() {
		return objects;
	}

	/** the relations between declared objects that exist at some event, in file order */
	List<XOCORelation> getRelations() {
		return relations;
	}

	/** the declared object with the given id, or null */
	XOCObject getObject(String objectId) {
		return idVSObjectMap.get(objectId);
	}

	XOCObject getSourceObject(XOCORelation relation) {
		// Throws for a relation that is not in getRelations.
		return relationVSEndObjectsMap.get(relation)[0];
	}

	XOCObject getTargetObject(XOCORelation relation) {
		return relationVSEndObjectsMap.get(relation)[1];
	}

	/** order number of the first event whose object model holds the element */
	int getStart(Object element) {
		// Throws for an element the timeline does not hold; exists does not throw.
		return elementVSLifeMap.get(element)[0];
	}

	/** order number of the first event after the start that no longer holds it (MAX_VALUE: never) */
	int getEnd(Object element) {
		return elementVSLifeMap.get(element)[1];
	}

	boolean exists(Object element, int orderNum) {
		int[] life = elementVSLifeMap.get(element);
		// Unknown elements, and null, never exist.
		return life != null && life[0] <= orderNum && orderNum < life[1];
	}

	/**
	 * The class edges the relation instantiates: same relation name, source and target classes.
	 */
	List<ClassEdge> getInstantiatedClassEdges(XOCORelation relation, List<ClassEdge> classEdges) {
		List<ClassEdge> result = new ArrayList<ClassEdge>();
		for (ClassEdge classEdge : classEdges) {
			if (instantiates(relation, getSourceObject(relation), getTargetObject(relation), classEdge)) {
				result.add(classEdge);
			}
		}
		return result;
	}

	static boolean instantiates(XOCORelation relation, XOCObject source, XOCObject target, ClassEdge classEdge) {
		// A null edge name never matches. A missing relation or class attribute compares unequal.
		return classEdge.getEdgeName() != null && classEdge.getEdgeName().equals(attribute(relation, "relation"))
				&& classEdge.getSourceNode().getNodeName().equals(attribute(source, "class"))
				&& classEdge.getTargetNode().getNodeName().equals(attribute(target, "class"));
	}

	/** a null cardinality does not constrain */
	static boolean allows(Cardinality cardinality, int number) {
		return cardinality == null || cardinality.contains(number);
	}

	/** the value of the attribute, or null when the element lacks it */
	static String attribute(XOCElement element, String key) {
		XAttribute attribute = element.getAttributes().get(key);
		return attribute == null ? null : attribute.toString();
	}

	static String id(XOCElement element) {
		return attribute(element, "id");
	}
}
