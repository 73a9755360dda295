package com.fluxicon.slickerbox.ui;

import java.awt.Color;
import java.awt.Dimension;

import javax.swing.JScrollBar;
import javax.swing.plaf.basic.BasicScrollBarUI;

/**
 * Stand-in for Slickerbox's scroll bar look: a plain scroll bar of the given width and colours.
 */
public class SlickerScrollBarUI extends BasicScrollBarUI {

	private final Color track;
	private final Color thumb;
	private final Color thumbHighlight;

	public SlickerScrollBarUI(JScrollBar bar, Color track, Color thumb, Color thumbHighlight, int border, int width) {
		this.track = track;
		this.thumb = thumb;
		this.thumbHighlight = thumbHighlight;
		bar.setPreferredSize(bar.getOrientation() == JScrollBar.VERTICAL ? new Dimension(width, 0)
				: new Dimension(0, width));
	}

	@Override
	protected void configureScrollBarColors() {
		super.configureScrollBarColors();
		trackColor = track;
		thumbColor = thumb;
		thumbHighlightColor = thumbHighlight;
	}
}
