package org.ralvovik.mxgraph.model;

import java.util.HashMap;
import java.util.Map;

import com.mxgraph.model.mxGeometry;

/**
 * JGraphX cell that also carries a map of named attributes (type, cardinalities, ...). The map
 * is written and read back by the codec registered in mxGraphModel.
 */
public class mxCell extends com.mxgraph.model.mxCell {

	private static final long serialVersionUID = 3311209312463367405L;

	protected Map<String, Object> attributes = new HashMap<String, Object>();

	public mxCell() {
		super();
	}

	public mxCell(Object value, mxGeometry geometry, String style) {
		super(value, geometry, style);
	}

	/**
	 * Returns the live attribute map of the cell, never null.
	 */
	public Map<String, Object> getAttributes() {
		return attributes;
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		mxCell clone = (mxCell) super.clone();
		// The map is copied so the clone's attributes change apart from the original's; the
		// attribute values themselves are shared by both.
		clone.attributes = new HashMap<String, Object>(attributes);
		return clone;
	}
}
