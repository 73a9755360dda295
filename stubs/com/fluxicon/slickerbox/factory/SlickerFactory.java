package com.fluxicon.slickerbox.factory;

import javax.swing.JRadioButton;

/**
 * Stand-in for Slickerbox's widget factory: makes plain Swing widgets.
 */
public class SlickerFactory {

	private static final SlickerFactory instance = new SlickerFactory();

	public static SlickerFactory instance() {
		return instance;
	}

	public JRadioButton createRadioButton(String text) {
		return new JRadioButton(text);
	}
}
