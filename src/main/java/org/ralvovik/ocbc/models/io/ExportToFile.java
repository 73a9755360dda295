/*
 * Serializes an OCBC model into an XML document whose single OCBC root holds Node children for
 * class and activity cells and Edge children for each relation kind. Each element carries IDs and
 * layout values taken from the bounds in the JGraph cell attributes. exportToFile writes in a
 * fixed order: nodes, activity edges, AOC relations, class relations and then Crel edges. As a
 * result, node elements come before edge elements that name them by ID. addNode writes one node
 * element, and addEdge writes a short edge element from an edge cell. main reads a serialized
 * model and re-exports it as XML.
 */
package org.ralvovik.ocbc.models.io;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.OutputStream;

import org.deckfour.spex.SXDocument;
import org.deckfour.spex.SXTag;
import org.deckfour.xes.logging.XLogging;
import org.jgraph.graph.GraphConstants;
import org.ralvovik.ocbc.models.AOCEdge;
import org.ralvovik.ocbc.models.ActivityEdge;
import org.ralvovik.ocbc.models.ClassEdge;
import org.ralvovik.ocbc.models.CrelOCEdge;
import org.ralvovik.ocbc.models.CrelRTEdge;
import org.ralvovik.ocbc.models.OCBCModel;
import org.ralvovik.ocbc.models.impl.OCBCModelImpl;
import org.ralvovik.ocbc.models.visualization.cell.AOCEdgeCell;
import org.ralvovik.ocbc.models.visualization.cell.ActivityCell;
import org.ralvovik.ocbc.models.visualization.cell.ActivityEdgeCell;
import org.ralvovik.ocbc.models.visualization.cell.ClassCell;
import org.ralvovik.ocbc.models.visualization.cell.ClassEdgeCell;
import org.ralvovik.ocbc.models.visualization.cell.CrelEdgeCell;
import org.ralvovik.ocbc.models.visualization.cell.MEdgeCell;
import org.ralvovik.ocbc.models.visualization.cell.MNodeCell;
import org.ralvovik.ocbc.models.visualization.cell.MyOriginalCell;
import org.ralvovik.ocbc.models.visualization.cell.TransparentCell;

/**
 * Produces the XML representation of an OCBC model, with its nodes, edges and
 * their layout positions.
 */
public class ExportToFile {


	/**
	 * Writes the XML representation of an OCBC model to a stream.
	 * 
	 * @param model
	 *            The model to be serialized.
	 * @param out
	 *            The stream to write to.
	 */
	public static void exportToFile(OCBCModel model,
			OutputStream out) throws IOException {
		// remember time for debugging output
		XLogging.log("start serializing log to XES.XML", XLogging.Importance.DEBUG);
		long start = System.currentTimeMillis();
		// create SXDocument for model export
		SXDocument doc = new SXDocument(out);
		// The version marker goes through addComment, so it is written as a comment node and not
		// as the document's XML declaration.
		doc.addComment("<?ocbc version=\"1.0\"?>");

		// add model tag to document
		SXTag modelTag = doc.addNode("OCBC");
		modelTag.addAttribute("name", model.getModelName());

		model.getGraph();

		// add all class and activity nodes
		for (MyOriginalCell cell : model.getGraphCells()) {
			// Only class and activity cells become Node elements. The cast assumes that both of
			// these cell kinds are MNodeCell instances.
			if (cell instanceof ClassCell || cell instanceof ActivityCell) {
				addNode(modelTag, (MNodeCell) cell);
			}
		}

		for (MyOriginalCell cell : model.getGraphCells()) {
			// Activity edges are located through their TransparentCell label cells rather than
			// through a model collection. One Edge element is written per such cell, so a twin
			// pair that shares a cell yields one element whose ID and endpoints come from the
			// first edge only.
			if (cell instanceof TransparentCell && cell.getCorrespondingElement() instanceof ActivityEdge) {
				ActivityEdge activityEdge = (ActivityEdge) cell.getCorrespondingElement();

				String activityTypeCombination = activityEdge.getCardinalityType();
				SXTag edgeTag;
				// find the twin edge if there is one
				if (cell.getCorrespondingSecondElement() != null && cell.getCorrespondingSecondElement() instanceof ActivityEdge) {
					ActivityEdge activityEdgeSecond = (ActivityEdge) cell.getCorrespondingSecondElement();
					// Twin types are joined with a hyphen, as in the twin style names: first type
					// "x" and second type "y" give "x-y" (type names hold underscores).
					activityTypeCombination = activityTypeCombination + "-" + activityEdgeSecond.getCardinalityType();
				}

				edgeTag = modelTag.addChildNode("Edge");
				edgeTag.addAttribute("ID", activityEdge.getID().toString());
				edgeTag.addAttribute("referenceNodeID", activityEdge.getReferenceNode().getID().toString());
				edgeTag.addAttribute("targetNodeID", activityEdge.getTargetNode().getID().toString());
				edgeTag.addAttribute("cardinalityType", activityTypeCombination);
				// The position is the top-left corner of the bounds of the edge's cell, written by
				// Double.toString. For example, an x of 120 becomes "120.0".
				edgeTag.addAttribute("transparentCellX", Double.toString(GraphConstants.getBounds(activityEdge.getCorrespondingCell().getAttributes()).getX()));
				edgeTag.addAttribute("transparentCellY", Double.toString(GraphConstants.getBounds(activityEdge.getCorrespondingCell().getAttributes()).getY()));
				edgeTag.addAttribute("type", "ActivityEdge");

			}
			
		}
		
		// AOC relations come straight from the model's collection. The activity is written as the
		// source, with two cardinalities (always and eventually), and the class as the target,
		// with a single cardinality.
		for (AOCEdge aOCEdge : model.getAllAOCRelations()) {
			SXTag edgeTag = modelTag.addChildNode("Edge");
			edgeTag.addAttribute("ID", aOCEdge.getID().toString());
			edgeTag.addAttribute("sourceNodeID", aOCEdge.getActivityNode().getID().toString());
			// Cardinalities are stored in the text form that toLetters returns.
			edgeTag.addAttribute("sourceAlwaysCardinality", aOCEdge.getActivityAlwaysCardinality().toLetters());
			edgeTag.addAttribute("sourceEventuallyCardinality", aOCEdge.getActivityEventuallyCardinality().toLetters());
			edgeTag.addAttribute("targetNodeID", aOCEdge.getClassNode().getID().toString());
			edgeTag.addAttribute("targetCardinality", aOCEdge.getClassCardinality().toLetters());
			edgeTag.addAttribute("transparentCellX", Double.toString(GraphConstants.getBounds(aOCEdge.getCorrespondingCell().getAttributes()).getX()));
			edgeTag.addAttribute("transparentCellY", Double.toString(GraphConstants.getBounds(aOCEdge.getCorrespondingCell().getAttributes()).getY()));
			edgeTag.addAttribute("type", "AOCEdge");
			
		}
		
		// Class relations carry more than the other edge kinds: they also hold a name, plus the
		// height and width of their cell bounds.
		for (ClassEdge classEdge : model.getAllClassRelations()) {
			SXTag edgeTag = modelTag.addChildNode("Edge");
			edgeTag.addAttribute("ID", classEdge.getID().toString());
			// The name is the label object of the edge's cell. If that object is null, toString
			// throws a NullPointerException and the export stops.
			edgeTag.addAttribute("name", classEdge.getCorrespondingCell().getUserObject().toString());
			edgeTag.addAttribute("sourceNodeID", classEdge.getSourceNode().getID().toString());
			edgeTag.addAttribute("sourceAlwaysCardinality", classEdge.getSourceAlwaysCardinality().toLetters());
			edgeTag.addAttribute("sourceEventuallyCardinality", classEdge.getSourceEventuallyCardinality().toLetters());
			edgeTag.addAttribute("targetNodeID", classEdge.getTargetNode().getID().toString());
			edgeTag.addAttribute("targetAlwaysCardinality", classEdge.getTargetAlwaysCardinality().toLetters());
			edgeTag.addAttribute("targetEventuallyCardinality", classEdge.getTargetEventuallyCardinality().toLetters());
			
			edgeTag.addAttribute("transparentCellX", Double.toString(GraphConstants.getBounds(classEdge.getCorrespondingCell().getAttributes()).getX()));
			edgeTag.addAttribute("transparentCellY", Double.toString(GraphConstants.getBounds(classEdge.getCorrespondingCell().getAttributes()).getY()));
			edgeTag.addAttribute("height", Double.toString(GraphConstants.getBounds(classEdge.getCorrespondingCell().getAttributes()).getHeight()));
			edgeTag.addAttribute("width", Double.toString(GraphConstants.getBounds(classEdge.getCorrespondingCell().getAttributes()).getWidth()));
			edgeTag.addAttribute("type", "ClassEdge");
			
		}
		
		// Crel edges are again found through transparent cells. A CrelOCEdge links an activity
		// relation to a class node, while a CrelRTEdge links an activity relation to a class
		// relation. They are written last, after the activity and class edges whose IDs they
		// carry.
		for (MyOriginalCell cell : model.getGraphCells()) {
			if (cell instanceof TransparentCell && cell.getCorrespondingElement() instanceof CrelOCEdge) {
				CrelOCEdge crelOCEdge = (CrelOCEdge) cell.getCorrespondingElement();
				SXTag edgeTag = modelTag.addChildNode("Edge");
				edgeTag.addAttribute("ID", crelOCEdge.getID().toString());
				edgeTag.addAttribute("activityRelationID", crelOCEdge.getRelatedActivityRelation().getID().toString());
				edgeTag.addAttribute("classNodeID", crelOCEdge.getRelatedClass().getID().toString());
				edgeTag.addAttribute("transparentCellX", Double.toString(GraphConstants.getBounds(crelOCEdge.getCorrespondingCell().getAttributes()).getX()));
				edgeTag.addAttribute("transparentCellY", Double.toString(GraphConstants.getBounds(crelOCEdge.getCorrespondingCell().getAttributes()).getY()));
				edgeTag.addAttribute("type", "CrelOCEdge");
				
			} else if (cell instanceof TransparentCell && cell.getCorrespondingElement() instanceof CrelRTEdge) {
				CrelRTEdge crelRTEdge = (CrelRTEdge) cell.getCorrespondingElement();
				SXTag edgeTag = modelTag.addChildNode("Edge");
				edgeTag.addAttribute("ID", crelRTEdge.getID().toString());
				edgeTag.addAttribute("activityRelationID", crelRTEdge.getRelatedActivityRelation().getID().toString());
				edgeTag.addAttribute("classRelationID", crelRTEdge.getRelatedClassRelation().getID().toString());
				edgeTag.addAttribute("transparentCellX", Double.toString(GraphConstants.getBounds(crelRTEdge.getCorrespondingCell().getAttributes()).getX()));
				edgeTag.addAttribute("transparentCellY", Double.toString(GraphConstants.getBounds(crelRTEdge.getCorrespondingCell().getAttributes()).getY()));
				edgeTag.addAttribute("type", "CrelRTEdge");
			}
		}
		
		

		
		// Closing the document ends the open tags. Without this call the XML would stop partway.
		doc.close();

		// write completion statistics
		String duration = " (" + (System.currentTimeMillis() - start) + " msec.)";
		// The duration is the wall-clock milliseconds since start. For example, 1500 and 1740 give
		// " (240 msec.)".
		XLogging.log("finished serializing log" + duration,
				XLogging.Importance.DEBUG);
	}

	

	/*
	 * Adds a node tag to the parent tag.
	 */

	protected static void addNode(SXTag tag, MNodeCell cell)
			throws IOException {
		// Writes one Node element whose name is the string form of the cell's label object.
		SXTag nodeTag;
		nodeTag = tag.addChildNode("Node");
		nodeTag.addAttribute("ID", cell.getID().toString());
		nodeTag.addAttribute("name", cell.getUserObject()
				.toString());
		if (cell.getAttributes() == null){
			System.out.println("\n null");
		}
		// These prints only echo the position to standard output. They do not change the XML.
		System.out.println("\n x position:" + Double.toString(GraphConstants.getBounds(cell.getAttributes()).getX()));
		System.out.println("\n y position:" + Double.toString(GraphConstants.getBounds(cell.getAttributes()).getY()));

		// All four values come from the same bounds rectangle. For example, a cell at (40, 60)
		// sized 100 by 30 gives positionX "40.0", positionY "60.0", height "30.0" and width
		// "100.0".
		nodeTag.addAttribute("positionX",Double.toString(GraphConstants.getBounds(cell.getAttributes()).getX()));
		nodeTag.addAttribute("positionY",Double.toString(GraphConstants.getBounds(cell.getAttributes()).getY()));
		nodeTag.addAttribute("height",Double.toString(GraphConstants.getBounds(cell.getAttributes()).getHeight()));
		nodeTag.addAttribute("width",Double.toString(GraphConstants.getBounds(cell.getAttributes()).getWidth()));

		// The type attribute names the cell class. An MNodeCell that is neither an ActivityCell
		// nor a ClassCell gets no type attribute.
		if (cell instanceof ActivityCell){
			nodeTag.addAttribute("type", "ActivityCell");
		} else if(cell instanceof ClassCell){
			nodeTag.addAttribute("type", "ClassCell");
		}
	}

	/**
	 * Writes an Edge element with the edge ID, the IDs of both endpoint nodes and the cell class
	 * as its type. An MEdgeCell of any other subclass gets no type attribute.
	 */
	protected static void addEdge(SXTag tag, MEdgeCell cell)
			throws IOException {
		SXTag edgeTag;
		edgeTag = tag.addChildNode("Edge");
		edgeTag.addAttribute("ID", cell.getID().toString());
		edgeTag.addAttribute("soruceNode", cell.getSourceNode().getID().toString());
		edgeTag.addAttribute("targetNode", cell.getTargetNode().getID().toString());

		if (cell instanceof ActivityEdgeCell){
			edgeTag.addAttribute("type", "ActivityEdgeCell");
		} else if(cell instanceof AOCEdgeCell){
			edgeTag.addAttribute("type", "AOCEdgeCell");
		} else if(cell instanceof ClassEdgeCell){
			edgeTag.addAttribute("type", "ClassEdgeCell");
		} else if(cell instanceof CrelEdgeCell){
			edgeTag.addAttribute("type", "CrelEdgeCell");
		}
	}

	/**
	 * Converts a Java-serialized model at a fixed path into the XML form at a second fixed path.
	 * The model built on the first line is replaced by the one read from the file.
	 */
	public static void main(String[] args) throws ClassNotFoundException, IOException {
        OCBCModel model = new OCBCModelImpl("hello world");  
		FileInputStream fout = new FileInputStream("E:\\555.ocbcmml"); 	
		ObjectInputStream oos = new ObjectInputStream(fout);  
		// The input must be a serialized OCBCModel, such as the one ExportProcessCollection
		// writes. Any other object fails this cast with a ClassCastException.
		model = (OCBCModel) oos.readObject();
		
        
		FileOutputStream out = new FileOutputStream("E:\\understandableModel.ocbcmml");
		ExportToFile.exportToFile(model, out);
		}  
	

}
