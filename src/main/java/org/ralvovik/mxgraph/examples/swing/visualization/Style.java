/*
 * Registers named cell styles on a graph's stylesheet, and reads or edits the key=value parts of a
 * single cell's style string. createStyle must run before cells that name these styles are
 * rendered; it also strips the end arrow from the default edge style and empties the default
 * vertex style. addStyleElementToCell sets or appends one key=value pair in a cell's
 * semicolon-separated style. getStyleElementValueFromCell reports the value a key has there,
 * resolving named styles through the stylesheet. The main method draws a small demo graph in a
 * window.
 */
package org.ralvovik.mxgraph.examples.swing.visualization;

import java.util.Hashtable;
import java.util.Map;

import javax.swing.JFrame;

import org.ralvovik.mxgraph.model.mxCell;
import org.ralvovik.mxgraph.swing.mxGraphComponent;
import org.ralvovik.mxgraph.util.mxConstants;
import org.ralvovik.mxgraph.view.mxGraph;
import org.ralvovik.mxgraph.view.mxStylesheet;

public class Style {

	public Style() {
	}

	/**
	 * Each named style is built in its own new Hashtable, so no two names share entries. The names
	 * are then used as segments of a cell's style string, for example "ClassEdge" or "response".
	 */
	public static void createStyle(mxGraph graph) {
		mxStylesheet stylesheet = graph.getStylesheet();
		Hashtable<String, Object> style = new Hashtable<String, Object>();

		// Edge style
		stylesheet.getDefaultEdgeStyle().remove(mxConstants.STYLE_ENDARROW);

		// Once this is cleared, a vertex with no style of its own gets none of the entries the
		// default vertex map held.
		stylesheet.getDefaultVertexStyle().clear();

		style = new Hashtable<String, Object>();
		style.put(mxConstants.STYLE_IMAGE, "/org/ralvovik/mxgraph/examples/swing/images/class.png");
		stylesheet.putCellStyle("ClassCell", style);

		// class and activity vertices: the image named in the cell's own style, in a rounded
		// frame that edges end on, with the name below it
		style = new Hashtable<String, Object>();
		style.put(mxConstants.STYLE_SHAPE, mxConstants.SHAPE_IMAGE);
		style.put(mxConstants.STYLE_PERIMETER, mxConstants.PERIMETER_RECTANGLE);
		style.put(mxConstants.STYLE_ROUNDED, "1");
		style.put(mxConstants.STYLE_IMAGE_BORDER, "gray");
		style.put(mxConstants.STYLE_VERTICAL_LABEL_POSITION, mxConstants.ALIGN_BOTTOM);
		style.put(mxConstants.STYLE_VERTICAL_ALIGN, mxConstants.ALIGN_TOP);
		style.put(mxConstants.STYLE_FONTCOLOR, "black");
		stylesheet.putCellStyle("roundImage", style);

		style = new Hashtable<String, Object>();
		style.put(mxConstants.STYLE_EDGE, "line");
		stylesheet.putCellStyle("StraightLine", style);

		style = new Hashtable<String, Object>();
		style.put(mxConstants.STYLE_DASHED, "1");
		style.put(mxConstants.STYLE_STROKECOLOR, "blue");
		// The dash pattern comes from a constant that transparent_aoc_edge_name below also uses,
		// so both draw the same dashes.
		style.put(mxConstants.STYLE_DASH_PATTERN, mxConstants.AOCRELATION_DASHED_PATTERN);
		style.put(mxConstants.STYLE_EDGE, "segmentEdgeStyle");
		stylesheet.putCellStyle("AOCEdge", style);

		style = new Hashtable<String, Object>();
		style.put(mxConstants.STYLE_EDGE, "line");
		style.put(mxConstants.STYLE_DASHED, "1");
		style.put(mxConstants.STYLE_STROKECOLOR, "blue");
		style.put(mxConstants.STYLE_DASH_PATTERN, mxConstants.CRELRELATION_DASHED_PATTERN);
		stylesheet.putCellStyle("CrelEdge", style);

		style = new Hashtable<String, Object>();
		style.put(mxConstants.STYLE_ENDARROW, "open");
		style.put(mxConstants.STYLE_STROKECOLOR, "black");
		style.put(mxConstants.STYLE_EDGE, "segmentEdgeStyle");

		stylesheet.putCellStyle("ClassEdge", style);

		style = new Hashtable<String, Object>();
		style.put(mxConstants.STYLE_FONTCOLOR, "black");
		stylesheet.putCellStyle("Cardinality", style);

		// for no constraint type
		style = new Hashtable<String, Object>();
		style.put(mxConstants.STYLE_STARTARROW, "oval");
		style.put(mxConstants.STYLE_STROKECOLOR, "black");
		style.put(mxConstants.STYLE_EDGE, "segmentEdgeStyle");
		style.put(mxConstants.STYLE_DASHED, "1");
		stylesheet.putCellStyle("NoConstraints", style);

		// for response relation
		style = new Hashtable<String, Object>();
		style.put(mxConstants.STYLE_STARTARROW, "oval");
		style.put(mxConstants.STYLE_ENDARROW, "doubleblock");
		style.put(mxConstants.STYLE_STROKECOLOR, "black");
		style.put(mxConstants.STYLE_EDGE, "segmentEdgeStyle");
		stylesheet.putCellStyle("response", style);

		// for unary response relation
		style = new Hashtable<String, Object>();
		style.put(mxConstants.STYLE_STARTARROW, "oval");
		style.put(mxConstants.STYLE_ENDARROW, "block");
		style.put(mxConstants.STYLE_STROKECOLOR, "black");
		style.put(mxConstants.STYLE_EDGE, "segmentEdgeStyle");
		stylesheet.putCellStyle("unary_response", style);

		// for non response relation
		style = new Hashtable<String, Object>();
		style.put(mxConstants.STYLE_STARTARROW, "oval");
		style.put(mxConstants.STYLE_ENDARROW, "doubleblock");
		style.put(mxConstants.STYLE_STROKECOLOR, "black");
		style.put(mxConstants.STYLE_EDGE, "segmentEdgeStyle");
		// These entries are the same as those of response, so the two names render alike and only
		// the name tells them apart.
		stylesheet.putCellStyle("non_response", style);

		// for precedence
		style = new Hashtable<String, Object>();
		style.put(mxConstants.STYLE_STARTARROW, "doubleblockdot");
		style.put(mxConstants.STYLE_STROKECOLOR, "black");
		style.put(mxConstants.STYLE_EDGE, "segmentEdgeStyle");
		stylesheet.putCellStyle("precedence", style);

		// for unary precedence
		style = new Hashtable<String, Object>();
		style.put(mxConstants.STYLE_STARTARROW, "blockdot");
		style.put(mxConstants.STYLE_STROKECOLOR, "black");
		style.put(mxConstants.STYLE_EDGE, "segmentEdgeStyle");
		stylesheet.putCellStyle("unary_precedence", style);

		// for non precedence
		style = new Hashtable<String, Object>();
		style.put(mxConstants.STYLE_STARTARROW, "doubleblockdot");
		style.put(mxConstants.STYLE_STROKECOLOR, "black");
		style.put(mxConstants.STYLE_EDGE, "segmentEdgeStyle");
		// Same entries as precedence, so the two names draw alike.
		stylesheet.putCellStyle("non_precedence", style);

		// for co-existence
		style = new Hashtable<String, Object>();
		style.put(mxConstants.STYLE_STARTARROW, "oval");
		style.put(mxConstants.STYLE_STROKECOLOR, "black");
		style.put(mxConstants.STYLE_EDGE, "segmentEdgeStyle");
		stylesheet.putCellStyle("co_existence", style);

		// for non-co-existence
		style = new Hashtable<String, Object>();
		style.put(mxConstants.STYLE_STARTARROW, "oval");
		style.put(mxConstants.STYLE_STROKECOLOR, "black");
		style.put(mxConstants.STYLE_EDGE, "segmentEdgeStyle");
		// Same entries as co_existence, so the two names draw alike.
		stylesheet.putCellStyle("non_coexistence", style);

		// for response-precedence
		style = new Hashtable<String, Object>();
		style.put(mxConstants.STYLE_STARTARROW, "oval");
		style.put(mxConstants.STYLE_ENDARROW, "doubleblockdot");
		style.put(mxConstants.STYLE_STROKECOLOR, "black");
		style.put(mxConstants.STYLE_EDGE, "segmentEdgeStyle");
		stylesheet.putCellStyle("response-precedence", style);

		// for non-response - non-precedence
		style = new Hashtable<String, Object>();
		style.put(mxConstants.STYLE_STARTARROW, "oval");
		style.put(mxConstants.STYLE_ENDARROW, "doubleblockdot");
		style.put(mxConstants.STYLE_STROKECOLOR, "black");
		style.put(mxConstants.STYLE_EDGE, "segmentEdgeStyle");
		// Same entries as response-precedence, so the two names draw alike.
		stylesheet.putCellStyle("non_response-non_precedence", style);

		// for unaryResponse-unary-precedence
		style = new Hashtable<String, Object>();
		style.put(mxConstants.STYLE_STARTARROW, "oval");
		style.put(mxConstants.STYLE_ENDARROW, "blockdot");
		style.put(mxConstants.STYLE_STROKECOLOR, "black");
		style.put(mxConstants.STYLE_EDGE, "segmentEdgeStyle");
		stylesheet.putCellStyle("unary_response-unary_precedence", style);

		// for co-existence-coexistence
		style = new Hashtable<String, Object>();
		style.put(mxConstants.STYLE_STARTARROW, "oval");
		style.put(mxConstants.STYLE_ENDARROW, "oval");
		style.put(mxConstants.STYLE_STROKECOLOR, "black");
		style.put(mxConstants.STYLE_EDGE, "segmentEdgeStyle");
		stylesheet.putCellStyle("co_existence-co_existence", style);

		// for non-coexistence-non-coexistence
		style = new Hashtable<String, Object>();
		style.put(mxConstants.STYLE_STARTARROW, "oval");
		style.put(mxConstants.STYLE_ENDARROW, "oval");
		style.put(mxConstants.STYLE_STROKECOLOR, "black");
		style.put(mxConstants.STYLE_EDGE, "segmentEdgeStyle");
		// Same entries as co_existence-co_existence, so the two names draw alike.
		stylesheet.putCellStyle("non_coexistence-non_coexistence", style);

		style = new Hashtable<String, Object>();
		style.put(mxConstants.STYLE_SHAPE, "doubleEllipse");
		style.put(mxConstants.STYLE_LABEL_BORDERCOLOR, "blue");
		stylesheet.putCellStyle("connector_focused", style);

		style = new Hashtable<String, Object>();
		style.put(mxConstants.STYLE_SHAPE, "doubleEllipse");
		stylesheet.putCellStyle("connector_transparent", style);

		style = new Hashtable<String, Object>();
		style.put(mxConstants.STYLE_SHAPE, "doubleEllipse");
		style.put(mxConstants.STYLE_LABEL_BORDERCOLOR, "red");
		stylesheet.putCellStyle("connector_violated", style);

		style = new Hashtable<String, Object>();
		style.put(mxConstants.STYLE_RESIZABLE, "0");
		style.put(mxConstants.STYLE_ALIGN, "right");
		style.put(mxConstants.STYLE_VERTICAL_ALIGN, "top");
		style.put(mxConstants.STYLE_FONTCOLOR, "black");
		stylesheet.putCellStyle("Label_normal", style);

		style = new Hashtable<String, Object>();
		style.put(mxConstants.STYLE_RESIZABLE, "0");
		style.put(mxConstants.STYLE_ALIGN, "left");
		style.put(mxConstants.STYLE_VERTICAL_ALIGN, "top");
		style.put(mxConstants.STYLE_FONTCOLOR, "red");
		stylesheet.putCellStyle("Label_focused", style);

		style = new Hashtable<String, Object>();
		style.put(mxConstants.STYLE_OPACITY, 0);
		style.put(mxConstants.STYLE_TEXT_OPACITY, 0);
		style.put(mxConstants.STYLE_FILL_OPACITY, 0);
		style.put(mxConstants.STYLE_STROKE_OPACITY, 0);
		// Every opacity set to 0 hides the edge, its stroke and its label, while the edge itself
		// stays in the model.
		stylesheet.putCellStyle("transparent_edge", style);

		style = new Hashtable<String, Object>();
		style.put(mxConstants.STYLE_OPACITY, 0);
		style.put(mxConstants.STYLE_TEXT_OPACITY, 0);
		style.put(mxConstants.STYLE_FILL_OPACITY, 0);
		style.put(mxConstants.STYLE_STROKE_OPACITY, 0);
		// Same entries as transparent_edge, so an edge under either name is fully hidden.
		stylesheet.putCellStyle("highlight_edge", style);

		style = new Hashtable<String, Object>();
		style.put(mxConstants.STYLE_OPACITY, 0);
		style.put(mxConstants.STYLE_TEXT_OPACITY, 0);
		style.put(mxConstants.STYLE_FILL_OPACITY, 0);
		// Unlike the edge styles above, stroke opacity is left unset, so only fill, text and
		// overall opacity are zeroed.
		stylesheet.putCellStyle("transparent_cardinality", style);

		style = new Hashtable<String, Object>();
		style.put(mxConstants.STYLE_TEXT_OPACITY, 0);
		style.put(mxConstants.STYLE_DASHED, "1");
		style.put(mxConstants.STYLE_DASH_PATTERN, mxConstants.AOCRELATION_DASHED_PATTERN);
		style.put(mxConstants.STYLE_EDGE, "segmentEdgeStyle");
		// Uses the same dashing and routing as AOCEdge but without the blue stroke, and hides the
		// label text.
		stylesheet.putCellStyle("transparent_aoc_edge_name", style);

		style = new Hashtable<String, Object>();
		style.put(mxConstants.STYLE_ENDARROW, "open");
		style.put(mxConstants.STYLE_STROKECOLOR, "black");
		style.put(mxConstants.STYLE_EDGE, "segmentEdgeStyle");
		style.put(mxConstants.STYLE_TEXT_OPACITY, 0);

		// Matches ClassEdge entry for entry, plus text opacity 0 to hide the edge's label.
		stylesheet.putCellStyle("transparent_class_edge_name", style);

	}
	
	/**
	 * Sets styleElementKey to styleElementValue in the cell's semicolon-separated style. It
	 * rewrites any segment that already holds the key, or appends the pair when none does, and the
	 * cell must already have a style string because it is split directly. Example:
	 * "roundImage;fontColor=red" with fontColor and blue gives "roundImage;fontColor=blue;". With
	 * key align and value left, it gives "roundImage;fontColor=red;align=left;".
	 */
	public static void addStyleElementToCell(mxCell cell, String styleElementKey, String styleElementValue) {
		
		String style = cell.getStyle();
		String newStyle = "";
		
		boolean existentFlag = false;
		
		// An empty style splits into one empty segment, so the result then starts with a
		// semicolon, as in ";align=left;".
		String[] styleAttributes = style.split(";");
				
		for (int k = 0; k < styleAttributes.length; k++) {	
			// Only a segment that starts with the key followed by "=" matches. Every matching
			// segment is rewritten, so the same pair can appear several times.
			if (styleAttributes[k].startsWith(styleElementKey + "=")) { // already exists
				System.out.println("add containment: " + styleElementKey);
				styleAttributes[k] = styleElementKey + "=" + styleElementValue;
				existentFlag = true;
			} 
			
			// Each segment kept gets its ';' back. Because split drops trailing empty strings, the
			// trailing ';' left by an earlier call does not pile up on the next call.
			newStyle += styleAttributes[k] + ";";
		}
		
		if (!existentFlag) { // does not exist
			newStyle += (styleElementKey + "=" + styleElementValue + ";"); // add new style element
		}
						
		cell.setStyle(newStyle);
		
		System.out.println("set styleName: " + style);
		System.out.println("set newStyle: " + newStyle);	
		
	}
	
	/**
	 * Returns the value styleElementKey has in the cell's style as text, or null when no segment
	 * supplies it. Segments are read left to right and the loop never stops early, so the last
	 * segment that supplies the key wins. For "ClassEdge;strokeColor=red" and key strokeColor,
	 * ClassEdge first yields "black"; the later pair then replaces it with "red" if the stylesheet
	 * returns no map for that segment.
	 */
	public static String getStyleElementValueFromCell(mxGraph graph, mxCell cell, String styleElementKey) {
		mxStylesheet stylesheet = graph.getStylesheet();
		
		String style = cell.getStyle();
				
		System.out.println("get styleName: " + style);	
		
		String value = null;
		
		String[] styleAttributes = style.split(";");
				
		for (int k = 0; k < styleAttributes.length; k++) {	
			String styleElement = styleAttributes[k];
			
			// named styles are looked up in the stylesheet, other elements are read as key=value
			Map <String, Object> styleMap = stylesheet.getCellStyle(styleElement);
			
			// A non-null map means the segment named a style. Its value is taken only if that
			// style defines the key; otherwise the segment leaves value unchanged.
			if (styleMap != null) {
			if (styleMap.containsKey(styleElementKey)) { // already exists record style
				System.out.println("containtment style element: " + style );
				// The value is converted to a String, so the Integer opacity values set in
				// createStyle are returned as text.
				value = String.valueOf(styleMap.get(styleElementKey));
			}
			} else if (styleElement.startsWith(styleElementKey + "=")) {
				System.out.println("contain input key: " + styleElement);
				// Takes the text between the first and second "=", so "k=a=b" yields "a". Only a
				// segment that starts with the key followed by "=" is read.
				value = styleElement.split("=")[1];
			}
			
		}
						
		return value;
	}

	public static void main(String[] args) {
		mxGraph graph = new mxGraph();
		Object parent = graph.getDefaultParent();
		// beginUpdate and the endUpdate below bracket all the inserts, so the model reports them
		// as one change.
		graph.getModel().beginUpdate();
		Style styleDefinition = new Style();
		// createStyle is static; calling it through the instance works the same as
		// Style.createStyle(graph).
		styleDefinition.createStyle(graph);

		mxCell vertex3 = (mxCell) graph.insertVertex(parent, null, "3", 180, 130, 30, 30);
		mxCell vertex4 = (mxCell) graph.insertVertex(parent, null, "4", 280, 230, 30, 30);
		mxCell vertex5 = (mxCell) graph.insertVertex(parent, null, "5", 380, 330, 30, 30);
		mxCell vertex6 = (mxCell) graph.insertVertex(parent, null, "6", 480, 430, 30, 30);

		mxStylesheet stylesheet = graph.getStylesheet();

		// Lists every style name now in the stylesheet, including those just registered by
		// createStyle.
		for (String styleName: stylesheet.getStyles().keySet()) {
			System.out.println("outside styleName: " + styleName );
		}
		
		// The other three edges carry no style string, so they draw with the default edge style,
		// which createStyle left without an end arrow.
		graph.insertEdge(parent, null, "Edge", vertex3, vertex4, "AOCRelation");
		graph.insertEdge(parent, null, "Edge", vertex4, vertex5);
		graph.insertEdge(parent, null, "Edge", vertex4, vertex6);
		graph.insertEdge(parent, null, "Edge", vertex5, vertex6);
		graph.getModel().endUpdate();

		JFrame frame = new JFrame();
		mxGraphComponent graphComponent = new mxGraphComponent(graph);
		frame.getContentPane().add(graphComponent);
		
		graphComponent.refresh();
		
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.setSize(400, 320);
		frame.setVisible(true);

	}

}
