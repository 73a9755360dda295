package org.ralvovik.ocbc.models.impl;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Mouse listener of the drawLine frame: a line is drawn from where the button is pressed to where
 * it is released.
 */
class Mousess extends MouseAdapter {

	private drawLine frame;
	private int x;
	private int y;

	Mousess(drawLine frame) {
		this.frame = frame;
	}

	/**
	 * Only the press point is kept. A release with no press before it draws from 0, 0.
	 */
	public void mousePressed(MouseEvent e) {
		x = e.getX();
		y = e.getY();
	}

	public void mouseReleased(MouseEvent e) {
		frame.Draw(x, y, e.getX(), e.getY());
	}

}
