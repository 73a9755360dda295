package org.ralvovik.mxgraph.view;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.ralvovik.mxgraph.model.mxCell;
import org.ralvovik.mxgraph.model.mxGraphModel;

import com.mxgraph.model.mxGeometry;

/**
 * JGraphX graph of an OCBC model: its cells are project cells with attributes, and it keeps the
 * display flags of the editor's toggles. The relation lists are read from the cells under the
 * default parent each time they are asked for, so they follow removals and additions.
 */
public class mxGraph extends com.mxgraph.view.mxGraph {

	/**
	 * Every flag starts true, matching the editor's toggles, which start selected.
	 */
	private boolean showingCardinalityEnabled = true;
	private boolean showingCrelRelationEnabled = true;
	private boolean showingNameEnabled = true;
	private boolean showingAOCRelationEnabled = true;
	private boolean showingPrecedenceRelationEnabled = true;
	private boolean showingNonPrecedenceRelationEnabled = true;
	private boolean showingNonResponseRelationEnabled = true;
	private boolean showingNonCoExistenceRelationEnabled = true;
	private boolean showingTransitiveRelationEnabled = true;

	/**
	 * Display flag per behavioural constraint type; a type not in the map is shown.
	 */
	private Map<String, Boolean> relationDisplayFlags = new HashMap<String, Boolean>();

	public mxGraph() {
		// The project model makes the root and its layer project cells.
		super(new mxGraphModel());
	}

	@Override
	protected com.mxgraph.view.mxStylesheet createStylesheet() {
		// getStylesheet casts to this package's mxStylesheet, which holds only while this override
		// creates the stylesheet.
		return new mxStylesheet();
	}

	@Override
	public mxStylesheet getStylesheet() {
		return (mxStylesheet) super.getStylesheet();
	}

	@Override
	public Object createVertex(Object parent, String id, Object value, double x, double y, double width,
			double height, String style, boolean relative) {
		mxGeometry geometry = new mxGeometry(x, y, width, height);
		geometry.setRelative(relative);

		// A project cell, so the vertex carries an attribute map from the start.
		mxCell vertex = new mxCell(value, geometry, style);
		vertex.setId(id);
		vertex.setVertex(true);
		vertex.setConnectable(true);
		return vertex;
	}

	@Override
	public Object createEdge(Object parent, String id, Object value, Object source, Object target, String style) {
		mxCell edge = new mxCell(value, new mxGeometry(), style);
		edge.setId(id);
		edge.setEdge(true);
		// Edge geometries are relative, as JGraphX expects, so edge labels are placed along the
		// edge's path.
		edge.getGeometry().setRelative(true);
		return edge;
	}

	/**
	 * The cells under the default parent whose "type" attribute is one of the given types.
	 */
	private List<mxCell> getCellsOfType(String... types) {
		List<String> typeList = Arrays.asList(types);
		List<mxCell> cells = new ArrayList<mxCell>();
		// Only direct children of the default parent are looked at; label cells below edges are
		// reached by getCardinalities instead. A cell without a "type" attribute never matches.
		for (Object object : getChildCells(getDefaultParent())) {
			if (object instanceof mxCell && typeList.contains(((mxCell) object).getAttributes().get("type"))) {
				cells.add((mxCell) object);
			}
		}
		return cells;
	}

	/**
	 * The cells under the default parent: vertices and edges, each with its own children.
	 */
	public Object[] getOffspringCells() {
		// Only direct children are returned; cells nested in edges or groups are not included.
		return getChildCells(getDefaultParent());
	}

	/**
	 * The behavioural constraint edges shown in the graph.
	 */
	public List<mxCell> getActivityRelationList() {
		return getCellsOfType("ActivityEdge");
	}

	/**
	 * The behavioural constraint edges flagged as transitive.
	 */
	public List<mxCell> getTransitiveActivityRelationList() {
		List<mxCell> cells = new ArrayList<mxCell>();
		for (mxCell cell : getActivityRelationList()) {
			// Only the exact string "yes" counts; a missing attribute leaves the edge out.
			if ("yes".equals(cell.getAttributes().get("transitive"))) {
				cells.add(cell);
			}
		}
		return cells;
	}

	/**
	 * The correlation edges, to classes and to class relations.
	 */
	public List<mxCell> getCrelRelationList() {
		return getCellsOfType("CrelOCEdge", "CrelRTEdge");
	}

	/**
	 * The cardinality labels of the class relations and the AOC relations.
	 */
	public List<mxCell> getCardinalities() {
		List<mxCell> cells = new ArrayList<mxCell>();
		for (mxCell edge : getCellsOfType("ClassEdge", "AOCEdge")) {
			for (int i = 0; i < edge.getChildCount(); i++) {
				// Children of class and AOC edges must be project cells, or this cast throws
				// ClassCastException.
				mxCell child = (mxCell) edge.getChildAt(i);
				if ("LabelCell".equals(child.getAttributes().get("type"))) {
					cells.add(child);
				}
			}
		}
		return cells;
	}

	public List<mxCell> getClassRelationListWithCardinalities() {
		return getCellsOfType("ClassEdge");
	}

	public List<mxCell> getClassRelationListWithoutCardinalities() {
		return getCellsOfType("ClassEdge");
	}

	public List<mxCell> getAOCRelationListWithCardinalities() {
		return getCellsOfType("AOCEdge");
	}

	public List<mxCell> getAOCRelationListWithoutCardinalities() {
		return getCellsOfType("AOCEdge");
	}

	public boolean getRelationDisplayFlag(String relationType) {
		Boolean flag = relationDisplayFlags.get(relationType);
		// A type never set yields true, so new constraint types are shown by default.
		return flag == null || flag;
	}

	public void setRelationDisplayFlag(String relationType, boolean flag) {
		// The flag is kept per type string exactly as given; types differing only in case are
		// separate entries.
		relationDisplayFlags.put(relationType, flag);
	}

	public boolean isShowingCardinalityEnabled() {
		return showingCardinalityEnabled;
	}

	public void setShowingCardinalityEnabled(boolean enabled) {
		showingCardinalityEnabled = enabled;
	}

	public boolean isShowingCrelRelationEnabled() {
		return showingCrelRelationEnabled;
	}

	public void setShowingCrelRelationEnabled(boolean enabled) {
		showingCrelRelationEnabled = enabled;
	}

	public boolean isShowingNameEnabled() {
		return showingNameEnabled;
	}

	public void setShowingNameEnabled(boolean enabled) {
		showingNameEnabled = enabled;
	}

	public boolean isShowingAOCRelationEnabled() {
		return showingAOCRelationEnabled;
	}

	public boolean isShowingPrecedenceRelationEnabled() {
		return showingPrecedenceRelationEnabled;
	}

	public void setShowingPrecedenceRelationEnabled(boolean enabled) {
		showingPrecedenceRelationEnabled = enabled;
	}

	public boolean isShowingNonPrecedenceRelationEnabled() {
		return showingNonPrecedenceRelationEnabled;
	}

	public void setShowingNonPrecedenceRelationEnabled(boolean enabled) {
		showingNonPrecedenceRelationEnabled = enabled;
	}

	public boolean isShowingNonResponseRelationEnabled() {
		return showingNonResponseRelationEnabled;
	}

	public void setShowingNonResponseRelationEnabled(boolean enabled) {
		showingNonResponseRelationEnabled = enabled;
	}

	public boolean isShowingNonCoExistenceRelationEnabled() {
		return showingNonCoExistenceRelationEnabled;
	}

	public void setShowingNonCoExistenceRelationEnabled(boolean enabled) {
		showingNonCoExistenceRelationEnabled = enabled;
	}

	public boolean isShowingTransitiveRelationEnabled() {
		return showingTransitiveRelationEnabled;
	}

	public void setShowingTransitiveRelationEnabled(boolean enabled) {
		showingTransitiveRelationEnabled = enabled;
	}
}
