package org.ralvovik.ocbc.loggeneration;

import java.util.Date;

/**
 * A relation between two objects, given by the objects' names.
 */
public class ObjectRelation {
	public String id;
	public String relationType;
	/**
	 * Source and target hold object names, the same value the log writer uses as object id.
	 */
	public String sourceObjectId;
	public String targetObjectId;
	public Date timestamp;
}
