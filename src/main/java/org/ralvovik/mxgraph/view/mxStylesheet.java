package org.ralvovik.mxgraph.view;

import java.util.Map;

/**
 * JGraphX stylesheet with a lookup of one named style.
 */
public class mxStylesheet extends com.mxgraph.view.mxStylesheet {

	/**
	 * Returns the style registered under the name, or null when there is none.
	 */
	public Map<String, Object> getCellStyle(String name) {
		// Plain lookup in the inherited style map; an unknown name yields null.
		return getStyles().get(name);
	}
}
