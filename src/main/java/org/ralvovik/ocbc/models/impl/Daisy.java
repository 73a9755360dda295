/*
 * Paints a yellow daisy: one outline of a round core plus four petals is drawn four times, rotated
 * about (100, 100), so the copies together show sixteen petals.
 */
package org.ralvovik.ocbc.models.impl;

import java.awt.BasicStroke;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.geom.Area;
import java.awt.geom.Ellipse2D;

class Daisy {

	public void paint(Graphics2D g) {
		Area daisyArea = getDaisyShape();

		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		paintDaisyPart(g, daisyArea);
		// setTransform replaces the current transform, so each angle is measured from unrotated
		// and any earlier transform on g is discarded.
		g.setTransform(AffineTransform.getRotateInstance(Math.PI / 8, 100, 100));
		paintDaisyPart(g, daisyArea);
		g.setTransform(AffineTransform.getRotateInstance(Math.PI * 3 / 8, 100, 100));
		paintDaisyPart(g, daisyArea);
		g.setTransform(AffineTransform.getRotateInstance(Math.PI / 4, 100, 100));
		paintDaisyPart(g, daisyArea);
	}

	public void paintDaisyPart(Graphics2D g, Area daisyArea) {
		// Clipping to the shape limits the square fill to the flower; the clip is then cleared so
		// the whole outline is stroked.
		g.setClip(daisyArea);
		g.setColor(java.awt.Color.YELLOW);
		g.fillRect(0, 0, 200, 200);
		g.setColor(java.awt.Color.YELLOW.darker());
		g.setClip(null);
		g.setStroke(new BasicStroke(3));
		g.draw(daisyArea);
	}

	public Area getDaisyShape() {
		Ellipse2D.Double core = new Ellipse2D.Double(70, 70, 60, 60);
		Area area = new Area(core);
		int size = 200;
		int pad = 10;
		int petalWidth = 50;
		int petalLength = 75;

		// (200 - 50) / 2 = 75, so this left petal spans x 10 to 85 and y 75 to 125.
		area.add(new Area(new Ellipse2D.Double(pad, (size - petalWidth) / 2,
				petalLength, petalWidth)));
		area.add(new Area(new Ellipse2D.Double(size - petalLength - pad,
				(size - petalWidth) / 2, petalLength, petalWidth)));
		area.add(new Area(new Ellipse2D.Double((size - petalWidth) / 2, pad,
				petalWidth, petalLength)));
		area.add(new Area(new Ellipse2D.Double((size - petalWidth) / 2, size
				- petalLength - pad, petalWidth, petalLength)));
		return area;
	}
}
