/*
 * Passes both value lists unchanged to the two-list swap panel, adding no behaviour of its own.
 */
package org.ralvovik.ocbc.logconversion.panels;

import java.util.List;

public class ReachablePathsPanel extends TwoListSwapValuesPanel {

	private static final long serialVersionUID = 1L;

	public ReachablePathsPanel(List<String> leftListValues, List<String> rightListValues) {
		super(leftListValues, rightListValues);
	}

}
