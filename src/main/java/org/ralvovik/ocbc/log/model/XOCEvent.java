package org.ralvovik.ocbc.log.model;

import java.util.List;

import org.ralvovik.ocbc.models.visualization.cell.MyOriginalCell;

/**
 * An event of an object-centric log: its attributes ("id", "activity", "timestamp"), the objects
 * it refers to and its object model.
 */
public interface XOCEvent extends XOCElement {

	/**
	 * @return the whole object model at this event ("total" logs)
	 */
	public XOCObjectModel getObjectModel();

	public void setObjectModel(XOCObjectModel objectModel);

	/**
	 * @return the objects and relations this event creates ("update" logs)
	 */
	public XOCObjectModel getObjectModelUpdate();

	public void setObjectModelUpdate(XOCObjectModel objectModelUpdate);

	public XOCObjectModel getMinimalObjectModel();

	public void setMinimalObjectModel(XOCObjectModel minimalObjectModel);

	/**
	 * The objects the event refers to, which the inspector lists when the event cell is clicked.
	 */
	public List<XOCObject> getRelatedObjects();

	public void setRelatedObjects(List<XOCObject> relatedObjects);

	public List<XOCObject> getSimplifiedRelatedObjects();

	public void setSimplifiedRelatedObjects(List<XOCObject> relatedSimplifiedObjects);

	/**
	 * @return the position of the event in the log, from 1
	 */
	public int getOrderNum();

	public void setOrderNum(int orderNum);

	public String getActivity();

	public void setActivity(String activity);

	public boolean relatedObjectsContain(XOCObject object);

	public boolean objectModelContain(XOCObject object);

	/**
	 * The inspector calls this on an event built with the complete model, since an event's own
	 * model is whole only in "total" logs.
	 */
	public List<XOCObject> getRelevantObjectsForOneObject(XOCObject object);

	public List<XOCORelation> getRelevantObjectRelationsForOneObject(XOCObject object);

	public MyOriginalCell getCorrespondingCell();

	public void setCorrespondingCell(MyOriginalCell correspondingCell);
}
