package com.fluxicon.slickerbox.components;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

/**
 * Stand-in for Slickerbox's rounded panel: a panel that paints its background as a rounded
 * rectangle inside the given borders.
 */
public class RoundedPanel extends JPanel {

	private static final long serialVersionUID = 1L;

	protected int radius;

	public RoundedPanel() {
		this(10, 0, 0);
	}

	public RoundedPanel(int radius, int outerBorder, int innerBorder) {
		this.radius = radius;
		setOpaque(false);
		setBorder(BorderFactory.createEmptyBorder(outerBorder + innerBorder, outerBorder + innerBorder,
				outerBorder + innerBorder, outerBorder + innerBorder));
	}

	@Override
	protected void paintComponent(Graphics g) {
		Graphics2D g2 = (Graphics2D) g.create();
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		Color background = getBackground();
		g2.setColor(background != null ? background : Color.LIGHT_GRAY);
		g2.fillRoundRect(0, 0, getWidth(), getHeight(), radius, radius);
		g2.dispose();
	}
}
