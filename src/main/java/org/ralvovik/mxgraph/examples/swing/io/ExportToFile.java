/*
 * Writes a graph to an output stream as an XML document whose root element is "OCBC". exportToFile
 * walks the top-level vertices of the graph and passes each class or activity vertex to addNode,
 * which writes one "Node" element for it. addEdge writes an "Edge" element from an MEdgeCell, but
 * exportToFile never calls it, so no edges are written. The time taken is logged at DEBUG level
 * through XLogging.
 */
package org.ralvovik.mxgraph.examples.swing.io;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.OutputStream;

import org.deckfour.spex.SXDocument;
import org.deckfour.spex.SXTag;
import org.deckfour.xes.logging.XLogging;
import org.ralvovik.mxgraph.model.mxCell;
import org.ralvovik.mxgraph.view.mxGraph;
import org.ralvovik.ocbc.models.OCBCModel;
import org.ralvovik.ocbc.models.impl.OCBCModelImpl;
import org.ralvovik.ocbc.models.visualization.cell.AOCEdgeCell;
import org.ralvovik.ocbc.models.visualization.cell.ActivityEdgeCell;
import org.ralvovik.ocbc.models.visualization.cell.ClassEdgeCell;
import org.ralvovik.ocbc.models.visualization.cell.CrelEdgeCell;
import org.ralvovik.ocbc.models.visualization.cell.MEdgeCell;

public class ExportToFile{

	
	/**
	 * Only direct children of the default parent are visited, so vertices nested inside other
	 * cells are skipped. Every visited cell must be an mxCell with a non-null attributes map
	 * holding a "type" string; otherwise the cast or the equals call throws.
	 */
	public static void exportToFile(mxGraph graph, OutputStream out) throws IOException {
		

		XLogging.log("start serializing log to XES.XML",XLogging.Importance.DEBUG);

		// Holds the start time until the end of the method, where it is replaced by the elapsed
		// milliseconds.
		long timer = System.currentTimeMillis();

		SXDocument doc = new SXDocument(out);
		doc.addComment("This file has been generated with the OpenXES library. It conforms");
	
		SXTag log = doc.addNode("OCBC");
		
		Object parent = graph.getDefaultParent();
		Object model = graph.getModel();
		for (Object cell: graph.getChildVertices(parent)){
			mxCell cell1= (mxCell)cell;
			String type = (String)cell1.getAttributes().get("type");
			if(type.equals("ClassCell")|type.equals("ActivityCell")){
				addNode(log,(mxCell)cell);
			}
		}

		// Must come after all nodes are added, because it finishes the XML document.
		doc.close();
		timer = System.currentTimeMillis() - timer;
		String msg = " ("+timer+" msec.)";
		XLogging.log("finished serializing log"+msg,XLogging.Importance.DEBUG);
	
	}


	
	/**
	 * The name attribute comes from the value's toString, so the cell value must be non-null. A
	 * type other than the two checked here produces a Node element with no type attribute.
	 */
	protected static void addNode( SXTag tag, mxCell cell) throws IOException {
		SXTag child = tag.addChildNode("Node");
		child.addAttribute("ID",cell.getId());
		child.addAttribute("name",cell.getValue().toString());
		if(cell.getAttributes() == null)
			System.out.println("\n null");
		String type = (String)cell.getAttributes().get("type");
		if(type.equals("ActivityCell"))
			child.addAttribute("type", "ActivityCell");
		else if (type.equals("ClassCell"))
			child.addAttribute("type", "ClassCell");
	}

	
	/**
	 * The instanceof checks run in the order shown, and a cell that matches none of them gets no
	 * type attribute. Anything reading this output must use the attribute names exactly as
	 * written, including soruceNode.
	 */
	protected static void addEdge(SXTag tag, MEdgeCell cell)
			throws IOException {
		SXTag child = tag.addChildNode("Edge");
		child.addAttribute("ID", cell.getID().toString());
		child.addAttribute("soruceNode", cell.getSourceNode().getID().toString());
		child.addAttribute("targetNode", cell.getTargetNode().getID().toString());
		// not used when exporting models
		if(cell instanceof ActivityEdgeCell)
		{
			child.addAttribute("type", "ActivityEdgeCell");
		} 
		else if (cell instanceof AOCEdgeCell)
		{
			child.addAttribute("type", "AOCEdgeCell");
		}
		else if (cell instanceof ClassEdgeCell)
		{
			child.addAttribute("type", "ClassEdgeCell");
		}
		else if (cell instanceof CrelEdgeCell)
		{
			child.addAttribute("type", "CrelEdgeCell");
		}
		
	}

	
	/**
	 * Main method.
	 * @param args
	 * @throws IOException
	 * @throws ClassNotFoundException 
	 */
	public static void main(String args[]) throws ClassNotFoundException, IOException {
		OCBCModel model;
		model = new OCBCModelImpl("hello world");
		FileInputStream fout;
		ObjectInputStream oos;
	
		// Reads a Java-serialized OCBCModel; readObject throws ClassNotFoundException if the
		// stored class cannot be loaded.
		fout = new FileInputStream("E:\\555.ocbcmml");
		oos = new ObjectInputStream(fout);
		model = (OCBCModel)oos.readObject();
		OutputStream os;
		os = new FileOutputStream("E:\\understandableModel.ocbcmml");
		
	}
}
