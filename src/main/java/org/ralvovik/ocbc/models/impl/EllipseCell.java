/*
 * Graph cell that MyView maps to an EllipseView; the no-argument form passes a null user object.
 */
package org.ralvovik.ocbc.models.impl;

import org.ralvovik.ocbc.models.visualization.cell.MyOriginalCell;

public class EllipseCell extends MyOriginalCell{
	
	private static final long serialVersionUID = 3408129944662490195L;

	public EllipseCell() {
		this(null);
	}

	public EllipseCell(Object userObject) {
		super(userObject);
	}

}
