/*
 * Opens a 300 by 300 frame with a mouse listener built from it and exits on close; Draw paints a
 * line plus a polygon at its end from createLineEnd, which returns null if either point is null.
 */
package org.ralvovik.ocbc.models.impl;

import java.awt.Color;
import java.awt.Frame;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.geom.Point2D;

public class drawLine extends Frame {
public drawLine(String title) {
super(title);
}
public static void main(String[] args){
drawLine f = new drawLine("Frame");

f.setSize(300, 300);
f.addMouseListener(new Mousess(f));
f.setVisible(true);

f.addWindowListener(new WindowAdapter() {
        public void windowClosing(WindowEvent e) {
            System.exit(0);
        }
      });
}

public void Draw(int x, int y, int w, int q){
	getGraphics().drawLine(x,y,w,q);
	// The polygon reaches size / 2 pixels back from the end point.
	int size = 100;
	int style = 88;
	Point2D.Double src = new Point2D.Double(x,y);
	Point2D.Double dst = new Point2D.Double(w,q);
	getGraphics().setColor(Color.blue);
	Polygon poly = createLineEnd(size,style,src,dst);
	((Graphics2D)getGraphics()).draw(poly);
}


protected Polygon createLineEnd(int size, int style, Point2D src, Point2D dst) {
	if (src != null && dst != null) {
	// Distance is at least 1 so equal points avoid division by zero; ax, ay is a vector of length
	// size / 2 from dst back toward src. With src (0,0), dst (100,0), size 100: ax = -50, ay = 0,
	// giving points (100,0), (75,12), (75,0), (50,12), (50,-12), (75,0), (75,-12).
	int d = (int) Math.max(1, dst.distance(src));
	int ax = (int) -((size * (dst.getX() - src.getX()) / d) / 2);
	int ay = (int) -((size * (dst.getY() - src.getY()) / d) / 2);
	// @todo: add style here
			Polygon poly = new Polygon();
			poly.addPoint((int) dst.getX(), (int) dst.getY());
			poly.addPoint((int) (dst.getX() + ax / 2 + ay / 4), (int) (dst
			.getY()
			+ ay / 2 - ax / 4));
			poly.addPoint((int) (dst.getX() + ax / 2), (int) (dst.getY() + ay
			/ 2));
			poly.addPoint((int) (dst.getX() + ax + ay / 4), (int) (dst.getY()
			+ ay - ax / 4));
			poly.addPoint((int) (dst.getX() + ax - ay / 4), (int) (dst.getY()
			+ ay + ax / 4));
			poly.addPoint((int) (dst.getX() + ax / 2), (int) (dst.getY() + ay
			/ 2));
			Point2D last = (Point2D) dst.clone();
			poly.addPoint((int) (last.getX() + ax / 2 - ay / 4), (int) (last
			.getY()
			+ ay / 2 + ax / 4));
			return poly;
			} 
	else
	{
	return null;
	}
}
}
