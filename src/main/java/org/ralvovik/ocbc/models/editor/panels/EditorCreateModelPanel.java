/*
 * Builds the "Create model" palette: a titled panel whose grid cells each hold a button for one
 * operator type, labelled with that type's string and showing an icon drawn from a small offscreen
 * JGraph. createModel fixes the grid sizes and calls createAddButton once per type.
 * createAddButton gets the icon from renderOperator, which asks generateCells for the cells to
 * draw, then attaches an EditorActionListenerAddNode that shares the mouse listener, information
 * panel, graph panel, name field and slider held by this object. Every button is appended to the
 * caller's components collection as well as to a local set, and getHeight reports the pixel height
 * the palette needs.
 */
package org.ralvovik.ocbc.models.editor.panels;

import info.clearthought.layout.TableLayout;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Collection;
import java.util.HashSet;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.border.BevelBorder;

import org.jgraph.JGraph;
import org.jgraph.graph.DefaultGraphModel;
import org.jgraph.graph.DefaultPort;
import org.jgraph.graph.GraphConstants;
import org.jgraph.graph.GraphLayoutCache;
import org.jgraph.graph.GraphModel;
import org.ralvovik.ocbc.models.Cardinality;
import org.ralvovik.ocbc.models.OCBCModel;
import org.ralvovik.ocbc.models.editor.interaction.EditorActionListenerAddNode;
import org.ralvovik.ocbc.models.editor.interaction.GraphMouseListener;
import org.ralvovik.ocbc.models.impl.ClassEdgeImpl;
import org.ralvovik.ocbc.models.io.ImportFromFile;
import org.ralvovik.ocbc.models.visualization.ModelCellViewFactory;
import org.ralvovik.ocbc.models.visualization.cell.AOCEdgeCell;
import org.ralvovik.ocbc.models.visualization.cell.ActivityEdgeCell;
import org.ralvovik.ocbc.models.visualization.cell.ClassEdgeCell;
import org.ralvovik.ocbc.models.visualization.cell.MyOriginalCell;
import org.ralvovik.ocbc.models.visualization.cell.TransparentCell;

public class EditorCreateModelPanel {
	OCBCModel model;

	int maxWidth;
	int maxHeight;
	GraphMouseListener graphMouseListener;
	GraphPanel graphPanel;
	InformationPanel informationPanel;
	/**
	 * Created once in the constructor, so every add-button listener receives this same slider
	 * instance.
	 */
	JSlider childIndex;
	/**
	 * Owned by the caller and supplied through the constructor; each palette button is appended to
	 * it, so the caller sees the buttons after createModel runs.
	 */
	Collection<JComponent> components;
	JTextField nameField;
	JButton editNameButton;
	JButton deleteButton;
	JTextField edgeTextField;
	// this is the number of rows that will be displayed in the create mode pane
	private int rows = 10;
	/**
	 * Used only by getHeight, not by the grid layout itself.
	 */
	private int heightOfRows = 25;
	/**
	 * Height of every grid row in createModel and of every button and rendered icon.
	 */
	private int heightOfOperators = 50;
	/**
	 * Holds only the buttons made by this instance, unlike components, which may also hold other
	 * widgets.
	 */
	private Collection<JButton> localComponents;

	/**
	 * Only stores collaborators and makes the shared slider; no Swing panel or button exists until
	 * createModel is called.
	 */
	public EditorCreateModelPanel(final OCBCModel model, int maxWidth,
			int maxHeight, GraphMouseListener graphMouseListener,
			InformationPanel informationPanel, GraphPanel graphPanel,
			Collection<JComponent> components) {
		this.model = model;
		this.maxWidth = maxWidth;
		this.maxHeight = maxHeight;
		this.graphMouseListener = graphMouseListener;
		this.graphPanel = graphPanel;
		this.informationPanel = informationPanel;
		this.components = components;
		localComponents = new HashSet<JButton>();
		childIndex = new JSlider();
	}

	/**
	 * Worked example with the defaults: (10 - 3) * 25 + 3 * 50 + 24 = 175 + 150 + 24 = 349 pixels.
	 */
	public int getHeight() {
		return (rows - 3) * heightOfRows + 3 * heightOfOperators + 24;
	}

	public JComponent createModel() {

		int columns = 8;
		int width = maxWidth / columns;
		// Every column and every icon ends up 135 pixels wide, whatever maxWidth is.
		width = 135;

		// The second dimension is max(8, 10) = 10, so the column array has 10 slots; only the
		// first 8 get a width and slots 8 and 9 stay 0.
		double layout[][] = new double[2][Math.max(columns, rows)];
		for (int i = 0; i < columns; i++) {
			layout[0][i] = width;
		}
		// All 10 rows get heightOfOperators (50 pixels); the assignments to indices 4, 5 and 6
		// write that same value again.
		for (int i = 0; i < rows; i++) {
			layout[1][i] = heightOfOperators;
			layout[1][4] = heightOfOperators;
			layout[1][5] = heightOfOperators;
			layout[1][6] = heightOfOperators;
		}

		JPanel panel = new JPanel();
		panel.setLayout(new TableLayout(layout));

		panel.setBorder(BorderFactory.createCompoundBorder(BorderFactory
				.createTitledBorder("Create model"), BorderFactory
				.createBevelBorder(BevelBorder.LOWERED)));

		// offset is passed as the row argument, so each increment moves to the next grid row; the
		// three buttons per row go in columns 0, 1 and 2, giving six rows of three.
		int offset = 0;
		// first row of buttons
		createAddButton(panel, "ClassNode", offset, 0, width, heightOfOperators);
		createAddButton(panel, "ActivityNode", offset, 1, width,
				heightOfOperators);
		// generateCells has no branch for this type, so its icon comes from a null cell array.
		createAddButton(panel, "non_coexistence-non_coexistence", offset, 2,
				width, heightOfOperators);
		offset++;
		// second row
		createAddButton(panel, "ClassEdge", offset, 0, width, heightOfOperators);
		createAddButton(panel, "AOCEdge", offset, 1, width, heightOfOperators);
		createAddButton(panel, "CrelEdge", offset, 2, width, heightOfOperators);
		offset++;
		// None of the constraint types from here on matches a branch in generateCells, so each is
		// rendered from a null cell array.
		createAddButton(panel, "response", offset, 0, width, heightOfOperators);
		createAddButton(panel, "unary_response", offset, 1, width,
				heightOfOperators);
		createAddButton(panel, "non_response", offset, 2, width,
				heightOfOperators);
		offset++;
		createAddButton(panel, "precedence", offset, 0, width, heightOfOperators);
		createAddButton(panel, "unary_precedence", offset, 1, width,
				heightOfOperators);
		createAddButton(panel, "non_precedence", offset, 2, width,
				heightOfOperators);
		offset++;
		createAddButton(panel, "co_existence", offset, 0, width, heightOfOperators);
		createAddButton(panel, "non_coexistence", offset, 1, width, heightOfOperators);
		createAddButton(panel, "non_response-non_precedence", offset, 2, width, heightOfOperators);
		offset++;
		createAddButton(panel, "response-precedence", offset, 0, width, heightOfOperators);
		createAddButton(panel, "unary_response-unary_precedence", offset, 1, width, heightOfOperators);
		createAddButton(panel, "co_existence-co_existence", offset, 2, width, heightOfOperators);

		return panel;
	}

	private void createAddButton(JPanel panel, String type, int row, int column,
			int width, int height) {

		// The icon is rendered first, and the type text is then set on the same button, so the
		// button carries both picture and label.
		JButton addNode = new JButton(renderOperator(type, width, height));
		// The listener keeps the type string and the shared editor objects; clicking the button
		// hands them to it.
		EditorActionListenerAddNode listener = new EditorActionListenerAddNode(
				addNode, graphMouseListener, informationPanel, graphPanel,
				type, nameField, childIndex);
		addNode.addActionListener(listener);
		addNode.setPreferredSize(new Dimension(width, height));
		addNode.setText(type.toString());
		addNode.setBorder(BorderFactory.createRaisedBevelBorder());
		// Writes each type name to standard output as its button is built.
		System.out.println("type.toString()" + type.toString());

		// TableLayout constraint "col1, row1, col2, row2, hAlign, vAlign" spanning a single cell,
		// left-aligned and vertically centred; for "AOCEdge" at row 1, column 1 the string is "1,
		// 1, 1, 1, l, c".
		panel.add(addNode, (column) + ", " + row + ", " + (column) + ", " + row
				+ ", l, c");
		// Adding to both collections keeps the caller's list and this panel's own set in step.
		components.add(addNode);
		localComponents.add(addNode);
	}

	private ImageIcon renderOperator(String t, int width, int height) {

		// A fresh model and layout cache per call keep the icon cells out of the real editor
		// graph; ModelCellViewFactory makes them draw with the project's own cell views.
		GraphModel graphModel = new DefaultGraphModel();
		GraphLayoutCache graphView = new GraphLayoutCache(graphModel,
				new ModelCellViewFactory());
		JGraph graph = new JGraph(graphModel, graphView);
		// here the cells that will become the picture are created
		MyOriginalCell[] cells = generateCells(t, width, height);
		graph.getGraphLayoutCache().insert(cells);
		JFrame frame = new JFrame("");
		// The graph is placed in a packed frame that is never made visible, so that it belongs to
		// a component hierarchy before its image is taken.
		frame.add(new JScrollPane(graph));

		frame.setSize(graph.getSize());
		frame.setPreferredSize(graph.getSize());
		frame.pack();
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		// Return a compatible Image. This keeps components with transparent
		// backgrounds.
		Color bg = null;
		// An inset of 0 crops the image to the inserted cells' bounds with no margin.
		int inset = 0;
		graph.setOpaque(false);
		BufferedImage buffImg = graph.getImage(bg, inset);

		// A null image leaves the button with no icon, only its text.
		if (buffImg != null) {
			return new ImageIcon(buffImg);
		} else {
			return null;
		}
	}

	/* This method generates the cells for the images */
	private MyOriginalCell[] generateCells(String t, int width, int height) {
		// Exact string matches pick the node and named edge types, while "ActivityEdge" is matched
		// with contains, so any type that includes that text takes that branch; anything else
		// returns null.
		if (t.toString().equals("ClassNode")) {
			{
				// A node icon is one non-opaque 1x1 cell at the origin, so it takes up almost no
				// space in the picture.
				MyOriginalCell[] cellsClassNode = new MyOriginalCell[1];
				MyOriginalCell cell = new MyOriginalCell();
				GraphConstants.setBounds(cell.getAttributes(),
						new Rectangle2D.Double(0, 0, 1, 1));
				GraphConstants.setOpaque(cell.getAttributes(), false);
				// add the cell in the array
				cellsClassNode[0] = cell;
				return cellsClassNode;
			}
		} else if (t.toString().equals("ActivityNode")) {
			{
				MyOriginalCell[] cellsActivityNode = new MyOriginalCell[1];
				MyOriginalCell cell = new MyOriginalCell();
				GraphConstants.setBounds(cell.getAttributes(),
						new Rectangle2D.Double(0, 0, 1, 1));
				GraphConstants.setOpaque(cell.getAttributes(), false);
				// add the cell in the array
				cellsActivityNode[0] = cell;
				return cellsActivityNode;
			}
		} else if (t.toString().equals("ClassEdge")) {
			// Layout shared by the edge branches: slots 0 to 2 hold three transparent vertices and
			// slots 3 and 4 hold the two edges joining them; with width 135 and height 50 the
			// vertices sit at x = 20, 67 and 135, y = 25, each 33 by 12 pixels because of integer
			// division.
			MyOriginalCell[] cellsClassEdge = new MyOriginalCell[5];
			// create the vertices of the edge
			TransparentCell firstTransparentCell = new TransparentCell(
					(Object) null);
			DefaultPort firstPort = new DefaultPort();
			// The port must be added before the edges are built, because they attach through
			// getChildAt(0) of each vertex.
			firstTransparentCell.add(firstPort);
			cellsClassEdge[0] = firstTransparentCell;
			GraphConstants.setBounds(firstTransparentCell.getAttributes(),
					new Rectangle2D.Double((double) 20, (double) (height / 2),
							(double) (width / 4), (double) (height / 4)));
			GraphConstants.setGradientColor(firstTransparentCell
					.getAttributes(), Color.black);
			GraphConstants.setOpaque(firstTransparentCell.getAttributes(),
					true);

			TransparentCell secondTransparentCell = new TransparentCell(
					(Object) null);
			DefaultPort secondPort = new DefaultPort();
			secondTransparentCell.add(secondPort);
			cellsClassEdge[1] = secondTransparentCell;
			GraphConstants.setBounds(secondTransparentCell.getAttributes(),
					new Rectangle2D.Double((double) (width / 2),
							(double) (height / 2), (double) (width / 4),
							(double) (height / 4)));
			GraphConstants.setGradientColor(secondTransparentCell
					.getAttributes(), Color.black);
			GraphConstants.setOpaque(secondTransparentCell.getAttributes(),
					true);

			TransparentCell thirdTransparentCell = new TransparentCell(
					(Object) null);
			DefaultPort thirdPort = new DefaultPort();
			thirdTransparentCell.add(thirdPort);
			cellsClassEdge[2] = thirdTransparentCell;
			GraphConstants.setBounds(thirdTransparentCell.getAttributes(),
					new Rectangle2D.Double((double) width,
							(double) (height / 2), (double) (width / 4),
							(double) (height / 4)));
			GraphConstants.setGradientColor(thirdTransparentCell
					.getAttributes(), Color.black);
			GraphConstants.setOpaque(thirdTransparentCell.getAttributes(),
					true);

			// create the edges cellsClassEdge[3] and cellsClassEdge[4]
			Cardinality meMinEdgeOut = new Cardinality(0, Integer.MAX_VALUE);
			new ClassEdgeImpl(null,
					null, meMinEdgeOut, meMinEdgeOut, meMinEdgeOut,
					meMinEdgeOut);
			ClassEdgeCell cell1 = new ClassEdgeCell(meMinEdgeOut.toString());

			// Each edge runs from the later vertex back to the earlier one: the middle to the
			// first, then the third to the middle.
			cell1.setTarget(firstTransparentCell.getChildAt(0));
			cell1.setSource(secondTransparentCell.getChildAt(0));
			cellsClassEdge[3] = cell1;

			ClassEdgeCell cell2 = new ClassEdgeCell(meMinEdgeOut.toString());

			cell2.setTarget(secondTransparentCell.getChildAt(0));
			cell2.setSource(thirdTransparentCell.getChildAt(0));
			cellsClassEdge[4] = cell2;

			return cellsClassEdge;
		} else if (t.toString().equals("AOCEdge")) {
			// Same vertices and edge direction as the ClassEdge icon, but with AOCEdgeCell edges
			// drawn in a 5-on, 5-off dash.
			float p[] = new float[] { 5F, 5F };
			MyOriginalCell[] cellsClassEdge = new MyOriginalCell[5];
			// create the vertices of the edge
			TransparentCell firstTransparentCell = new TransparentCell(
					(Object) null);
			DefaultPort firstPort = new DefaultPort();
			firstTransparentCell.add(firstPort);
			cellsClassEdge[0] = firstTransparentCell;
			GraphConstants.setBounds(firstTransparentCell.getAttributes(),
					new Rectangle2D.Double((double) 20, (double) (height / 2),
							(double) (width / 4), (double) (height / 4)));
			GraphConstants.setGradientColor(firstTransparentCell
					.getAttributes(), Color.black);
			GraphConstants.setOpaque(firstTransparentCell.getAttributes(),
					true);

			TransparentCell secondTransparentCell = new TransparentCell(
					(Object) null);
			DefaultPort secondPort = new DefaultPort();
			secondTransparentCell.add(secondPort);
			cellsClassEdge[1] = secondTransparentCell;
			GraphConstants.setBounds(secondTransparentCell.getAttributes(),
					new Rectangle2D.Double((double) (width / 2),
							(double) (height / 2), (double) (width / 4),
							(double) (height / 4)));
			GraphConstants.setGradientColor(secondTransparentCell
					.getAttributes(), Color.black);
			GraphConstants.setOpaque(secondTransparentCell.getAttributes(),
					true);

			TransparentCell thirdTransparentCell = new TransparentCell(
					(Object) null);
			DefaultPort thirdPort = new DefaultPort();
			thirdTransparentCell.add(thirdPort);
			cellsClassEdge[2] = thirdTransparentCell;
			GraphConstants.setBounds(thirdTransparentCell.getAttributes(),
					new Rectangle2D.Double((double) width,
							(double) (height / 2), (double) (width / 4),
							(double) (height / 4)));
			GraphConstants.setGradientColor(thirdTransparentCell
					.getAttributes(), Color.black);
			GraphConstants.setOpaque(thirdTransparentCell.getAttributes(),
					true);

			AOCEdgeCell cell1 = new AOCEdgeCell();

			cell1.setTarget(firstTransparentCell.getChildAt(0));
			cell1.setSource(secondTransparentCell.getChildAt(0));
			GraphConstants.setDashPattern(cell1.getAttributes(), p);
			cellsClassEdge[3] = cell1;

			AOCEdgeCell cell2 = new AOCEdgeCell();

			cell2.setTarget(secondTransparentCell.getChildAt(0));
			cell2.setSource(thirdTransparentCell.getChildAt(0));
			cellsClassEdge[4] = cell2;
			GraphConstants.setDashPattern(cell2.getAttributes(), p);

			return cellsClassEdge;
		} else if (t.toString().equals("CrelEdge")) {
			// Built exactly like the AOCEdge icon, also with AOCEdgeCell edges; only the longer
			// 10-on, 10-off dash tells the two pictures apart.
			float p[] = new float[] { 10F, 10F };
			MyOriginalCell[] cellsClassEdge = new MyOriginalCell[5];
			// create the vertices of the edge
			TransparentCell firstTransparentCell = new TransparentCell(
					(Object) null);
			DefaultPort firstPort = new DefaultPort();
			firstTransparentCell.add(firstPort);
			cellsClassEdge[0] = firstTransparentCell;
			GraphConstants.setBounds(firstTransparentCell.getAttributes(),
					new Rectangle2D.Double((double) 20, (double) (height / 2),
							(double) (width / 4), (double) (height / 4)));
			GraphConstants.setGradientColor(firstTransparentCell
					.getAttributes(), Color.black);
			GraphConstants.setOpaque(firstTransparentCell.getAttributes(),
					true);

			TransparentCell secondTransparentCell = new TransparentCell(
					(Object) null);
			DefaultPort secondPort = new DefaultPort();
			secondTransparentCell.add(secondPort);
			cellsClassEdge[1] = secondTransparentCell;
			GraphConstants.setBounds(secondTransparentCell.getAttributes(),
					new Rectangle2D.Double((double) (width / 2),
							(double) (height / 2), (double) (width / 4),
							(double) (height / 4)));
			GraphConstants.setGradientColor(secondTransparentCell
					.getAttributes(), Color.black);
			GraphConstants.setOpaque(secondTransparentCell.getAttributes(),
					true);

			TransparentCell thirdTransparentCell = new TransparentCell(
					(Object) null);
			DefaultPort thirdPort = new DefaultPort();
			thirdTransparentCell.add(thirdPort);
			cellsClassEdge[2] = thirdTransparentCell;
			GraphConstants.setBounds(thirdTransparentCell.getAttributes(),
					new Rectangle2D.Double((double) width,
							(double) (height / 2), (double) (width / 4),
							(double) (height / 4)));
			GraphConstants.setGradientColor(thirdTransparentCell
					.getAttributes(), Color.black);
			GraphConstants.setOpaque(thirdTransparentCell.getAttributes(),
					true);

			AOCEdgeCell cell1 = new AOCEdgeCell();

			cell1.setTarget(firstTransparentCell.getChildAt(0));
			cell1.setSource(secondTransparentCell.getChildAt(0));
			GraphConstants.setDashPattern(cell1.getAttributes(), p);
			cellsClassEdge[3] = cell1;

			AOCEdgeCell cell2 = new AOCEdgeCell();

			cell2.setTarget(secondTransparentCell.getChildAt(0));
			cell2.setSource(thirdTransparentCell.getChildAt(0));
			cellsClassEdge[4] = cell2;
			GraphConstants.setDashPattern(cell2.getAttributes(), p);

			return cellsClassEdge;
		} else if (t.toString().contains("ActivityEdge")) {
			MyOriginalCell[] cellsClassEdge = new MyOriginalCell[5];
			// create the vertices of the edge
			TransparentCell firstTransparentCell = new TransparentCell(
					(Object) null);
			DefaultPort firstPort = new DefaultPort();
			firstTransparentCell.add(firstPort);
			cellsClassEdge[0] = firstTransparentCell;
			GraphConstants.setBounds(firstTransparentCell.getAttributes(),
					new Rectangle2D.Double((double) 20, (double) (height / 2),
							(double) (width / 4), (double) (height / 4)));
			GraphConstants.setGradientColor(firstTransparentCell
					.getAttributes(), Color.black);
			GraphConstants.setOpaque(firstTransparentCell.getAttributes(),
					true);

			TransparentCell secondTransparentCell = new TransparentCell(
					(Object) null);
			DefaultPort secondPort = new DefaultPort();
			secondTransparentCell.add(secondPort);
			// Unlike the other edge icons, the middle vertex is shifted 20 pixels right, to x = 87
			// when width is 135.
			cellsClassEdge[1] = secondTransparentCell;
			GraphConstants.setBounds(secondTransparentCell.getAttributes(),
					new Rectangle2D.Double((double) (width / 2 + 20),
							(double) (height / 2), (double) (width / 4),
							(double) (height / 4)));
			GraphConstants.setGradientColor(secondTransparentCell
					.getAttributes(), Color.black);
			GraphConstants.setOpaque(secondTransparentCell.getAttributes(),
					true);

			TransparentCell thirdTransparentCell = new TransparentCell(
					(Object) null);
			DefaultPort thirdPort = new DefaultPort();
			thirdTransparentCell.add(thirdPort);
			cellsClassEdge[2] = thirdTransparentCell;
			GraphConstants.setBounds(thirdTransparentCell.getAttributes(),
					new Rectangle2D.Double((double) width,
							(double) (height / 2), (double) (width / 4),
							(double) (height / 4)));
			GraphConstants.setGradientColor(thirdTransparentCell
					.getAttributes(), Color.black);
			GraphConstants.setOpaque(thirdTransparentCell.getAttributes(),
					true);
			ActivityEdgeCell cell1 = new ActivityEdgeCell();
			// Both edges start at the middle vertex and point outward, one to each side.
			cell1.setSource(secondTransparentCell.getChildAt(0));
			cell1.setTarget(firstTransparentCell.getChildAt(0));
			cellsClassEdge[3] = cell1;
			ActivityEdgeCell cell2 = new ActivityEdgeCell();
			cell2.setSource(secondTransparentCell.getChildAt(0));
			cell2.setTarget(thirdTransparentCell.getChildAt(0));
			cellsClassEdge[4] = cell2;

			// The same line-end style, end size 6 and filled end are applied to both edges, so the
			// two ends look alike.
			int startShape = 6, endShape = 6;

			GraphConstants.setLineEnd(cell1.getAttributes(), startShape);
			GraphConstants.setLineEnd(cell2.getAttributes(), endShape);

			GraphConstants.setEndSize(cell1.getAttributes(), 6);
			GraphConstants.setEndSize(cell2.getAttributes(), 6);
			GraphConstants.setEndFill(cell1.getAttributes(), true);
			GraphConstants.setEndFill(cell2.getAttributes(), true);

			return cellsClassEdge;

		}

		else {
			// Callers get null for every type not matched above; renderOperator passes it straight
			// to insert.
			return null;
		}
	}

	/**
	 * Loads a model from a fixed local file, clones it and opens a 500 by 500 frame holding only
	 * an empty panel; neither model is shown and no palette is built.
	 */
	public static void main(String[] args) throws IOException,
			ClassNotFoundException {
		OCBCModel model;
		JPanel ret = new JPanel();

		// If the file does not exist, the FileNotFoundException leaves main as the declared
		// IOException.
		FileInputStream input = new FileInputStream(
				"E:\\project\\CPNTools\\OCBCModel\\OCBCLogs\\weakModel.ocbcmml");
		ImportFromFile fileParse = new ImportFromFile();
		fileParse.parse(input);
		model = fileParse.getModel();

		// clone returns Object, so the cast back to OCBCModel is needed.
		OCBCModel model1 = (OCBCModel) model.clone();

		JFrame frame = new JFrame();
		frame.setSize(500, 500);
		frame.setVisible(true);
		frame.getContentPane().add(new JScrollPane(ret));
	}
}
