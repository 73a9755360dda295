package org.ralvovik.ocbc.loggeneration;

import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * An object made from a table row. The log writer uses name as the object's id.
 */
public class TableObject implements Cloneable {
	public String id;
	public String rowid;
	public String key;
	public String name;
	public String className;
	public String table;
	public Date timestamp;
	public Map<String, String> attributes = new LinkedHashMap<String, String>();

	/**
	 * A copy with its own attribute map, so it keeps the attribute values of this moment.
	 */
	@Override
	public TableObject clone() {
		try {
			TableObject copy = (TableObject) super.clone();
			// super.clone copies fields shallowly; without a new map the copy would share later
			// attribute changes.
			copy.attributes = new LinkedHashMap<String, String>(attributes);
			return copy;
		} catch (CloneNotSupportedException e) {
			// Cannot happen while the class implements Cloneable.
			throw new IllegalStateException(e);
		}
	}
}
