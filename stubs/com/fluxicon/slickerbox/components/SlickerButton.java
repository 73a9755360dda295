package com.fluxicon.slickerbox.components;

import javax.swing.JButton;

/**
 * Stand-in for Slickerbox's button: a plain button.
 */
public class SlickerButton extends JButton {

	private static final long serialVersionUID = 1L;

	public SlickerButton(String text) {
		super(text);
	}
}
