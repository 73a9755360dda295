package com.fluxicon.slickerbox.components;

import java.awt.Color;

import javax.swing.JTabbedPane;

/**
 * Stand-in for Slickerbox's vertical icon tabs: a plain tabbed pane with the tabs on the left.
 */
public class IconVerticalTabbedPane extends JTabbedPane {

	private static final long serialVersionUID = 1L;

	public IconVerticalTabbedPane(Color background, Color foreground) {
		super(JTabbedPane.LEFT);
		setBackground(background);
		setForeground(foreground);
	}
}
