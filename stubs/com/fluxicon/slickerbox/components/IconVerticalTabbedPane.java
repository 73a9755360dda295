package com.fluxicon.slickerbox.components;

import java.awt.Color;
import java.awt.Image;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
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

	/**
	 * Adds a tab whose icon is the image.
	 */
	public void addTab(String title, Image icon, JComponent component) {
		addTab(title, new ImageIcon(icon), component);
	}
}
