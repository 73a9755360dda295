package com.fluxicon.slickerbox.components;

import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.JTabbedPane;

/**
 * Stand-in for Slickerbox's tabbed pane: a plain tabbed pane with the given title and colours.
 */
public class SlickerTabbedPane extends JTabbedPane {

	private static final long serialVersionUID = 1L;

	public SlickerTabbedPane(String title, Color background, Color foreground, Color selected) {
		setBackground(background);
		setForeground(foreground);
		if (title != null && !title.isEmpty()) {
			setBorder(BorderFactory.createTitledBorder(title));
		}
	}
}
