package org.ralvovik.ocbc.models.visualization;

import java.awt.Color;
import java.awt.geom.Rectangle2D;
import java.util.UUID;

import org.jgraph.graph.DefaultPort;
import org.jgraph.graph.GraphConstants;
import org.ralvovik.ocbc.models.AOCEdge;
import org.ralvovik.ocbc.models.ActivityEdge;
import org.ralvovik.ocbc.models.ActivityNode;
import org.ralvovik.ocbc.models.Cardinality;
import org.ralvovik.ocbc.models.ClassEdge;
import org.ralvovik.ocbc.models.ClassNode;
import org.ralvovik.ocbc.models.CrelOCEdge;
import org.ralvovik.ocbc.models.CrelRTEdge;
import org.ralvovik.ocbc.models.Edge;
import org.ralvovik.ocbc.models.MyOriginalElement;
import org.ralvovik.ocbc.models.OCBCModel;
import org.ralvovik.ocbc.models.impl.AOCEdgeImpl;
import org.ralvovik.ocbc.models.impl.ActivityEdgeImpl;
import org.ralvovik.ocbc.models.impl.ActivityNodeImpl;
import org.ralvovik.ocbc.models.impl.ClassEdgeImpl;
import org.ralvovik.ocbc.models.impl.ClassNodeImpl;
import org.ralvovik.ocbc.models.impl.CrelOCEdgeImpl;
import org.ralvovik.ocbc.models.impl.CrelRTEdgeImpl;
import org.ralvovik.ocbc.models.visualization.cell.AOCEdgeCell;
import org.ralvovik.ocbc.models.visualization.cell.ActivityCell;
import org.ralvovik.ocbc.models.visualization.cell.ActivityEdgeCell;
import org.ralvovik.ocbc.models.visualization.cell.ClassCell;
import org.ralvovik.ocbc.models.visualization.cell.ClassEdgeCell;
import org.ralvovik.ocbc.models.visualization.cell.CrelEdgeCell;
import org.ralvovik.ocbc.models.visualization.cell.LabelCell;
import org.ralvovik.ocbc.models.visualization.cell.MEdgeCell;
import org.ralvovik.ocbc.models.visualization.cell.MyOriginalCell;
import org.ralvovik.ocbc.models.visualization.cell.TransparentCell;

/**
 * Creates the elements of an OCBC model together with the JGraph cells that draw them, and puts
 * both into the model: the element lists, getGraphCells() and the layout cache of getGraph().
 * 
 * A node is one ClassCell or ActivityCell with one port. An edge is a middle node (a LabelCell for
 * a class edge, a TransparentCell for the others) with two half edges: class edge: both classes to
 * the label; AOC edge: activity to middle, middle to class; activity edge: middle to the reference
 * and to the target activity; crel edge: the activity edge's middle to its own middle, and that to
 * the class or to the class edge's label. An element and all of its cells share one ID string.
 * 
 * The add methods take IDs and texts, as read from files and discovery; a position of 0, 0 places
 * the middle node between the two ends. The draw methods take the clicked cells and points of the
 * editor and make fresh IDs and default names.
 */
public class ModelLayoutBuilder
{

	/**
	 * The paired constraint types, which model files join as "first-second" (older files as
	 * "first_second").
	 */
	private static final String[][]	PAIRED_TYPES		= { { "response", "precedence" },
			{ "unary_response", "unary_precedence" }, { "non_response", "non_precedence" },
			{ "co_existence", "co_existence" }, { "non_coexistence", "non_coexistence" } };

	/**
	 * These are the defaults for drawn cells. LABEL_HEIGHT is the height of a class-edge label,
	 * and MIDDLE_SIZE is the side of the square a middle node sits in.
	 */
	private static final double		NODE_HEIGHT			= 55;
	private static final double		NODE_WIDTH			= 65;
	private static final double		LABEL_HEIGHT		= 25;
	private static final double		MIDDLE_SIZE			= 16;

	private static final Color		CLASS_COLOR			= new Color(204, 224, 255);
	private static final Color		ACTIVITY_COLOR		= new Color(255, 240, 190);
	private static final Color		MIDDLE_COLOR		= Color.gray;

	private static final float[]	AOC_DASH			= { 5F, 5F };
	private static final float[]	CREL_DASH			= { 10F, 10F };

	private OCBCModel				model;

	public ModelLayoutBuilder(OCBCModel model)
	{
		this.model = model;
	}

	public OCBCModel getModel()
	{
		return model;
	}

	/**
	 * Adds a class (type "ClassCell") or an activity (any other type, "ActivityCell") with its
	 * top-left corner at x, y.
	 */
	public void addNode(String type, String name, String id, double x, double y, double height, double width)
	{
		// Rectangle2D takes width before height, while this method's parameters come as height,
		// width.
		Rectangle2D bounds = new Rectangle2D.Double(x, y, width, height);
		// Any type other than "ClassCell", null included, makes an activity.
		if ("ClassCell".equals(type))
		{
			ClassNodeImpl classNode = new ClassNodeImpl(name);
			classNode.setID(id);
			model.addClass(classNode);
			// insertNode puts the cell into the graph. Its port becomes child 0, which edgeCell
			// later connects to.
			classNode.setCorrespondingCell(insertNode(new ClassCell(name), id, classNode, bounds, CLASS_COLOR));
		}
		else
		{
			ActivityNodeImpl activityNode = new ActivityNodeImpl(name);
			activityNode.setID(id);
			model.addActivity(activityNode);
			activityNode.setCorrespondingCell(insertNode(new ActivityCell(name), id, activityNode, bounds, ACTIVITY_COLOR));
		}
	}

	/**
	 * Cardinalities are texts of Cardinality (toString or toLetters form). The label with the name
	 * gets the given bounds.
	 */
	public void addClassEdge(String id, String name, String sourceClassId, String sourceAlwaysCardinality,
			String sourceEventuallyCardinality, String targetClassId, String targetAlwaysCardinality,
			String targetEventuallyCardinality, double x, double y, double height, double width)
	{
		// Both classes must be added first. Their cells place the label and carry the two half
		// edges.
		ClassNode source = model.getClassById(sourceClassId);
		ClassNode target = model.getClassById(targetClassId);
		// Always cardinalities get time scope 2 and eventually cardinalities 1. The AOC class side
		// gets 0.
		Cardinality sourceAlways = cardinality(sourceAlwaysCardinality, 2);
		Cardinality sourceEventually = cardinality(sourceEventuallyCardinality, 1);
		Cardinality targetAlways = cardinality(targetAlwaysCardinality, 2);
		Cardinality targetEventually = cardinality(targetEventuallyCardinality, 1);
		ClassEdge classEdge = new ClassEdgeImpl(source, target, sourceAlways, sourceEventually, targetAlways,
				targetEventually);
		classEdge.setID(id);
		classEdge.setEdgeName(name);
		model.getAllClassRelations().add(classEdge);

		// The label is inserted before the half edges because they attach to its port.
		LabelCell label = insertNode(new LabelCell(name), id, classEdge,
				between(source.getCorrespondingCell(), target.getCorrespondingCell(), x, y, width, height), null);
		classEdge.setCorrespondingCell(label);
		ClassEdgeCell sourceEnd = edgeCell(new ClassEdgeCell(), id, classEdge, source.getCorrespondingCell(), label);
		sourceEnd.setWhichEnd("Source");
		sourceEnd.setCardinalityCharacters(sourceAlways.toString(), sourceEventually.toString());
		sourceEnd.displayCardinality();
		ClassEdgeCell targetEnd = edgeCell(new ClassEdgeCell(), id, classEdge, target.getCorrespondingCell(), label);
		targetEnd.setWhichEnd("Target");
		targetEnd.setCardinalityCharacters(targetAlways.toString(), targetEventually.toString());
		targetEnd.displayCardinality();
		// the arrow points at the target class
		GraphConstants.setLineBegin(targetEnd.getAttributes(), GraphConstants.ARROW_SIMPLE);
		// Both half edges go into the model and the graph in one insert call.
		insert(sourceEnd, targetEnd);
	}

	/**
	 * A paired type ("x-y", "ActivityEdgeX_ActivityEdgeY" or one of the five "x_y") gives two
	 * activity edges on one middle node: reference to target of type x with this ID, and target to
	 * reference of type y with ID id + "1".
	 */
	public void addActivityEdge(String id, String referenceActivityId, String targetActivityId,
			String cardinalityType, double x, double y)
	{
		ActivityNode reference = model.getActivityById(referenceActivityId);
		ActivityNode target = model.getActivityById(targetActivityId);
		// Example: "response-precedence" gives a response edge from reference to target with ID
		// id, and a precedence edge from target to reference with ID id + "1".
		String[] types = splitCardinalityType(cardinalityType);
		ActivityEdge first = addActivityEdge(id, reference, target, types[0]);
		ActivityEdge second = types.length > 1 ? addActivityEdge(id + "1", target, reference, types[1]) : null;

		// The middle node belongs to the first edge. The second edge is attached below as its
		// second element and points to the same cell.
		TransparentCell middle = insertNode(new TransparentCell((Object) null), id, first,
				between(reference.getCorrespondingCell(), target.getCorrespondingCell(), x, y, MIDDLE_SIZE,
						MIDDLE_SIZE), MIDDLE_COLOR);
		first.setCorrespondingCell(middle);
		ActivityEdgeCell toReference = edgeCell(new ActivityEdgeCell(), id, first, middle, reference.getCorrespondingCell());
		ActivityEdgeCell toTarget = edgeCell(new ActivityEdgeCell(), id, first, middle, target.getCorrespondingCell());
		// Example: type "response" puts a circle at the reference and ARROW_TECHNICAL at the
		// target.
		GraphConstants.setLineEnd(toReference.getAttributes(), referenceEnd(first.getCardinalityType()));
		int targetEnd = targetEnd(first.getCardinalityType());
		if (second != null)
		{
			middle.setSecondID(second.getID());
			middle.setCorrespondingSecondElement(second);
			toReference.setCorrespondingSecondElement(second);
			toTarget.setCorrespondingSecondElement(second);
			second.setCorrespondingCell(middle);
			// When the first type has no target arrow, the second edge, which starts at the
			// target, supplies it. Example: co_existence_co_existence gets circles at both ends.
			if (targetEnd == GraphConstants.ARROW_NONE)
				targetEnd = referenceEnd(second.getCardinalityType());
		}
		GraphConstants.setLineEnd(toTarget.getAttributes(), targetEnd);
		// The match ignores case, so every type containing "non" marks the target half edge with
		// an X, whatever its arrows.
		if (first.getCardinalityType().toLowerCase().contains("non"))
			toTarget.setUserObject("X");
		insert(toReference, toTarget);
	}

	/**
	 * Source side = activity (always and eventually cardinality), target side = class.
	 */
	public void addAOCEdge(String id, String activityId, String activityAlwaysCardinality,
			String activityEventuallyCardinality, String classId, String classCardinality, double x, double y)
	{
		ActivityNode activity = model.getActivityById(activityId);
		ClassNode classNode = model.getClassById(classId);
		Cardinality activityAlways = cardinality(activityAlwaysCardinality, 2);
		Cardinality activityEventually = cardinality(activityEventuallyCardinality, 1);
		Cardinality classSide = cardinality(classCardinality, 0);
		AOCEdge aOCEdge = new AOCEdgeImpl(activity, classNode, activityAlways, activityEventually, classSide);
		aOCEdge.setID(id);
		model.getAllAOCRelations().add(aOCEdge);

		TransparentCell middle = insertNode(new TransparentCell((Object) null), id, aOCEdge,
				between(activity.getCorrespondingCell(), classNode.getCorrespondingCell(), x, y, MIDDLE_SIZE,
						MIDDLE_SIZE), MIDDLE_COLOR);
		aOCEdge.setCorrespondingCell(middle);
		// The half edges run from the activity to the middle node, then from the middle node to
		// the class.
		AOCEdgeCell activityEnd = edgeCell(new AOCEdgeCell(), id, aOCEdge, activity.getCorrespondingCell(), middle);
		activityEnd.setWhichEnd("Source");
		activityEnd.setSourceCardinalityCharacters(activityAlways.toString(), activityEventually.toString());
		activityEnd.displayCardinality();
		AOCEdgeCell classEnd = edgeCell(new AOCEdgeCell(), id, aOCEdge, middle, classNode.getCorrespondingCell());
		classEnd.setWhichEnd("Target");
		classEnd.setTargetCardinalityCharacters(classSide.toString());
		classEnd.displayCardinality();
		GraphConstants.setDashPattern(activityEnd.getAttributes(), AOC_DASH);
		GraphConstants.setDashPattern(classEnd.getAttributes(), AOC_DASH);
		insert(activityEnd, classEnd);
	}

	public void addCrelOCEdge(String id, String activityEdgeId, String classNodeId, double x, double y)
	{
		// With the ID of a paired edge's first element, the crel also covers the second (see
		// addCrelEdge). With the "1" ID it covers only that edge.
		addCrelEdge(id, model.getActivityRelationById(activityEdgeId), model.getClassById(classNodeId), x, y);
	}

	public void addCrelRTEdge(String id, String activityEdgeId, String classEdgeId, double x, double y)
	{
		addCrelEdge(id, model.getActivityRelationById(activityEdgeId), model.getClassRelationById(classEdgeId), x, y);
	}

	public void drawClassNode(int x, int y)
	{
		drawNode("ClassCell", "class", x, y);
	}

	public void drawActivityNode(int x, int y)
	{
		drawNode("ActivityCell", "activity", x, y);
	}

	/**
	 * Both cells are class cells; the new edge is named "name" and allows any cardinality.
	 */
	public void drawClassEdge(MyOriginalCell firstCell, int firstX, int firstY, MyOriginalCell secondCell,
			int secondX, int secondY)
	{
		// Example: clicks at x 100 and 300 give (400 - 65) / 2 = 167.5, so the 65-wide label is
		// centred on 200. The label size is passed as height, then width.
		addClassEdge(newID(), "name", firstCell.getID(), "*", "*", secondCell.getID(), "*", "*",
				middle(firstX, secondX, NODE_WIDTH), middle(firstY, secondY, LABEL_HEIGHT), LABEL_HEIGHT, NODE_WIDTH);
	}

	/**
	 * An activity cell, then a class cell; every cardinality is "*".
	 */
	public void drawAOCEdge(MyOriginalCell activityCell, int firstX, int firstY, MyOriginalCell classCell,
			int secondX, int secondY)
	{
		addAOCEdge(newID(), activityCell.getID(), "*", "*", classCell.getID(), "*",
				middle(firstX, secondX, MIDDLE_SIZE), middle(firstY, secondY, MIDDLE_SIZE));
	}

	/**
	 * The first cell is the middle node of an activity edge; the second is a class (crel OC edge)
	 * or the label of a class edge (crel RT edge).
	 */
	public void drawCrelEdge(MyOriginalCell activityEdgeCell, int firstX, int firstY, MyOriginalCell secondCell,
			int secondX, int secondY)
	{
		// The first cell's element must be an ActivityEdge, or the cast throws. On a paired middle
		// node it is the first edge, so the crel covers both.
		addCrelEdge(newID(), (ActivityEdge) activityEdgeCell.getCorrespondingElement(),
				secondCell.getCorrespondingElement(), middle(firstX, secondX, MIDDLE_SIZE),
				middle(firstY, secondY, MIDDLE_SIZE));
	}

	/**
	 * The first activity is the reference and the second the target; the type is the button text.
	 */
	public void drawActivityEdge(String cardinalityType, MyOriginalCell referenceCell, int firstX, int firstY,
			MyOriginalCell targetCell, int secondX, int secondY)
	{
		addActivityEdge(newID(), referenceCell.getID(), targetCell.getID(), cardinalityType,
				middle(firstX, secondX, MIDDLE_SIZE), middle(firstY, secondY, MIDDLE_SIZE));
	}

	private void drawNode(String type, String name, int x, int y)
	{
		// The node is centred on the click but kept at 0 or more. Example: a click at 20, 100
		// gives x = 0 and y = 72.5.
		addNode(type, name, newID(), Math.max(0, x - NODE_WIDTH / 2), Math.max(0, y - NODE_HEIGHT / 2),
				NODE_HEIGHT, NODE_WIDTH);
	}

	private ActivityEdge addActivityEdge(String id, ActivityNode reference, ActivityNode target, String type)
	{
		ActivityEdge activityEdge = new ActivityEdgeImpl(reference, target, type);
		activityEdge.setID(id);
		model.getAllActivityRelations().add(activityEdge);
		return activityEdge;
	}

	/**
	 * The medium is the class (crel OC edge) or the class edge (crel RT edge) that correlates the
	 * activity edge. A crel edge drawn on the middle node of a paired constraint holds for both
	 * activity edges: the second one gets its own crel element with the same ID on the same cells.
	 */
	private void addCrelEdge(String id, ActivityEdge activityEdge, MyOriginalElement medium, double x, double y)
	{
		MyOriginalCell activityEdgeCell = activityEdge.getCorrespondingCell();
		// Any medium that is not a ClassNode is cast to ClassEdge, and another type throws
		// ClassCastException.
		MyOriginalCell mediumCell = medium instanceof ClassNode ? ((ClassNode) medium).getCorrespondingCell()
				: ((ClassEdge) medium).getCorrespondingCell();
		Edge crel = addCrel(id, activityEdge, medium);
		TransparentCell middle = insertNode(new TransparentCell((Object) null), id, crel,
				between(activityEdgeCell, mediumCell, x, y, MIDDLE_SIZE, MIDDLE_SIZE), MIDDLE_COLOR);
		crel.setCorrespondingCell(middle);
		// Only a crel added for the first element of a paired middle node is duplicated onto the
		// second.
		if (activityEdgeCell.getCorrespondingElement() == activityEdge
				&& activityEdgeCell.getCorrespondingSecondElement() != null)
		{
			// The second crel is listed in the model and in the second edge. It shares the ID and
			// the middle node, but the half edge cells refer only to the first crel.
			Edge secondCrel = addCrel(id, (ActivityEdge) activityEdgeCell.getCorrespondingSecondElement(), medium);
			secondCrel.setCorrespondingCell(middle);
			middle.setCorrespondingSecondElement(secondCrel);
		}
		CrelEdgeCell activityEnd = edgeCell(new CrelEdgeCell(), id, crel, activityEdgeCell, middle);
		CrelEdgeCell mediumEnd = edgeCell(new CrelEdgeCell(), id, crel, middle, mediumCell);
		activityEnd.setWhichEnd("Source");
		mediumEnd.setWhichEnd("Target");
		for (CrelEdgeCell end : new CrelEdgeCell[] { activityEnd, mediumEnd })
		{
			// Both half edges carry "OC" or "RT" and a 10-10 dash, to tell them from the 5-5 AOC
			// dash.
			end.setOCRT(medium instanceof ClassNode ? "OC" : "RT");
			GraphConstants.setDashPattern(end.getAttributes(), CREL_DASH);
		}
		insert(activityEnd, mediumEnd);
	}

	/**
	 * The crel element, listed in the model and in the activity edge.
	 */
	private Edge addCrel(String id, ActivityEdge activityEdge, MyOriginalElement medium)
	{
		Edge crel;
		if (medium instanceof ClassNode)
		{
			CrelOCEdge crelOCEdge = new CrelOCEdgeImpl(null, activityEdge, (ClassNode) medium);
			activityEdge.getRelatedCrelOCRelations().add(crelOCEdge);
			model.getAllCrelOCRelations().add(crelOCEdge);
			crel = crelOCEdge;
		}
		else
		{
			CrelRTEdge crelRTEdge = new CrelRTEdgeImpl(null, activityEdge, (ClassEdge) medium);
			activityEdge.getRelatedCrelRTRelations().add(crelRTEdge);
			model.getAllCrelRTRelations().add(crelRTEdge);
			crel = crelRTEdge;
		}
		crel.setID(id);
		return crel;
	}

	/**
	 * The node gets its port first (child 0), its bounds, and a filled look when a colour is
	 * given; it is inserted at once.
	 */
	private <C extends MyOriginalCell> C insertNode(C cell, String id, MyOriginalElement element, Rectangle2D bounds,
			Color background)
	{
		cell.setID(id);
		cell.setCorrespondingElement(element);
		// The port must be child 0, because edgeCell connects to getChildAt(0).
		cell.add(new DefaultPort());
		GraphConstants.setBounds(cell.getAttributes(), bounds);
		if (background != null)
		{
			GraphConstants.setOpaque(cell.getAttributes(), true);
			GraphConstants.setBackground(cell.getAttributes(), background);
			GraphConstants.setBorderColor(cell.getAttributes(), Color.white);
		}
		insert(cell);
		return cell;
	}

	/**
	 * Connects the edge cell's ports the same way as its source and target nodes.
	 */
	private <E extends MEdgeCell> E edgeCell(E edge, String id, MyOriginalElement element, MyOriginalCell source,
			MyOriginalCell target)
	{
		edge.setID(id);
		edge.setCorrespondingElement(element);
		edge.setSourceNode(source);
		edge.setTargetNode(target);
		edge.setSource(source.getChildAt(0));
		edge.setTarget(target.getChildAt(0));
		return edge;
	}

	private void insert(MyOriginalCell... cells)
	{
		for (MyOriginalCell cell : cells)
			model.getGraphCells().add(cell);
		model.getGraph().getGraphLayoutCache().insert(cells);
	}

	/**
	 * The given bounds, or, for a position of 0, 0, the bounds centred between the two cells.
	 */
	private static Rectangle2D between(MyOriginalCell first, MyOriginalCell second, double x, double y, double width,
			double height)
	{
		if (x == 0 && y == 0)
		{
			Rectangle2D firstBounds = GraphConstants.getBounds(first.getAttributes());
			Rectangle2D secondBounds = GraphConstants.getBounds(second.getAttributes());
			// This centres the box on the midpoint of the two centres. Example: centres 100, 50
			// and 300, 150 with size 16 give 192, 92.
			x = (firstBounds.getCenterX() + secondBounds.getCenterX() - width) / 2;
			y = (firstBounds.getCenterY() + secondBounds.getCenterY() - height) / 2;
		}
		return new Rectangle2D.Double(x, y, width, height);
	}

	private static double middle(int first, int second, double size)
	{
		// This centres a box of the given size on the midpoint of the two clicks. If the result is
		// exactly 0, 0, between recentres it on the cells.
		return (first + second - size) / 2;
	}

	private static Cardinality cardinality(String text, int timeScope)
	{
		Cardinality cardinality = new Cardinality(text);
		cardinality.setCardinalityTimeScope(timeScope);
		return cardinality;
	}

	private static String newID()
	{
		return UUID.randomUUID().toString();
	}

	/**
	 * The one or two constraint types of an activity edge type.
	 */
	private static String[] splitCardinalityType(String type)
	{
		// A dash is checked first and splits at its first occurrence. An underscore alone can't
		// split generic types, since single types such as "non_response" contain one too.
		if (type.contains("-"))
			return type.split("-", 2);
		if (type.startsWith("ActivityEdge") && type.contains("_"))
			return type.split("_", 2);
		for (String[] pair : PAIRED_TYPES)
			if (type.equals(pair[0] + "_" + pair[1]))
				return pair.clone();
		return new String[] { type };
	}

	/**
	 * Line end at the reference activity: the arrow of a precedence type, otherwise a dot.
	 */
	private static int referenceEnd(String type)
	{
		String lowerType = type.toLowerCase();
		// Example: "unary_precedence" gives ARROW_CLASSIC, "non_precedence" ARROW_TECHNICAL, and
		// "response" a circle.
		if (!lowerType.endsWith("precedence"))
			return GraphConstants.ARROW_CIRCLE;
		return lowerType.contains("unary") ? GraphConstants.ARROW_CLASSIC : GraphConstants.ARROW_TECHNICAL;
	}

	/**
	 * Line end at the target activity: the arrow of a response type, otherwise none.
	 */
	private static int targetEnd(String type)
	{
		String lowerType = type.toLowerCase();
		// Example: "unary_response" gives ARROW_CLASSIC, "response" ARROW_TECHNICAL, and
		// "precedence" no arrow.
		if (!lowerType.endsWith("response"))
			return GraphConstants.ARROW_NONE;
		return lowerType.contains("unary") ? GraphConstants.ARROW_CLASSIC : GraphConstants.ARROW_TECHNICAL;
	}

}
