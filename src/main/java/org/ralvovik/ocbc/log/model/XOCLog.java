package org.ralvovik.ocbc.log.model;

import java.util.List;
import java.util.Map;

/**
 * An object-centric event log: the events in file order, each with its references and object
 * model. The log attribute "format" tells whether each event carries the whole object model
 * ("total") or only what it creates ("update").
 */
public interface XOCLog extends XOCElement {

	/**
	 * Appends the event to the event list.
	 */
	public boolean add(XOCEvent event);

	/**
	 * Index i here is row i of the log browser's event list.
	 */
	public List<XOCEvent> getAllEvents();

	/**
	 * @return the last event, or null for an empty log
	 */
	public XOCEvent getLastEvent();

	/**
	 * @return the events keyed by their "id" attribute
	 */
	public Map<String, XOCEvent> getIdVSEventMap();

	public List<String> getEventIdList();

	/**
	 * @return a new list of the distinct activities of the events, in order of first occurrence
	 */
	public List<String> createActivityNames();

	/**
	 * Computes the activity list, stores it and returns it.
	 */
	public List<String> generateActivityNameList();

	/**
	 * @return a new list of the distinct classes of the objects, in order of first occurrence
	 */
	public List<String> getClassNames();

	/**
	 * Computes the class list, stores it and returns it.
	 */
	public List<String> generateClassNameList();

	/**
	 * @return the class list stored by generateClassNameList, empty before
	 */
	public List<String> getClassNameList();

	/**
	 * @return a new object model holding the objects and relations alive at the event, whatever
	 *         the format of the log
	 */
	public XOCObjectModel createCompleteObjectModel(XOCEvent event);

	/**
	 * @return one reference relation per event and referenced object, in log order
	 */
	public List<XOCRRelation> getReferenceRelations();

	public XOCObject getSourceObjectOfObjectRelation(XOCObjectModel objectModel, XOCORelation objectRelation);

	public XOCObject getTargetObjectOfObjectRelation(XOCObjectModel objectModel, XOCORelation objectRelation);
}
