/*
 * Classifies a cell just added to the graph model and decorates it, or deletes it, based on the
 * "type" attributes of the cell, its ends and their parents. A vertex whose value text is
 * ClassCell or ActivityCell gets a fixed attribute set. A connector vertex whose parent has no
 * type is removed. An untyped edge is matched against the allowed pairings of its end types. Each
 * match gets a type, a style and, for some pairings, label or connector children, and every other
 * edge is deleted.
 */
package org.ralvovik.mxgraph.examples.swing.listener;

import org.ralvovik.mxgraph.model.mxCell;
import com.mxgraph.model.mxGeometry;
import org.ralvovik.mxgraph.swing.mxGraphComponent;

public class AddElementListener {
	private static final long serialVersionUID = 1L;
	/**
	 * All model edits, style changes, refreshes and validation go through this component's graph.
	 */
	private mxGraphComponent graphComponent;
	/**
	 * Relative x and y used for the source cardinality label. The target label uses
	 * targetLabelPosition, so the two labels sit at different points along their parent edge.
	 */
	private double souceLabelPosition = -0.6;
	private double targetLabelPosition = 0.4;
	/**
	 * Width and height of the transparent middle connector, giving a 5 by 5 cell.
	 */
	private double connectorSize = 5;
	/**
	 * Relative x of the middle connector on its parent edge. Its relative y is 0.
	 */
	private double connectorX = 0.2;

	public AddElementListener(mxGraphComponent graphComponent) {
		this.graphComponent = graphComponent;
	}

	public void transformCell(mxCell newCell) {
		// Cells that are not in the model are ignored entirely.
		if (graphComponent.getGraph().getModel().contains(newCell)) {
			if (newCell.isVertex()) {
				// new element
				System.out.println("add node");
				// Now try to distinguish this element
				System.out.println("newCell.getValue().toString()"
						+ newCell.getValue().toString());
				graphComponent.getGraph().refresh();
				// The vertex kind comes from the value's text. A vertex with a null value throws
				// NullPointerException on the toString calls above.
				if (newCell.getValue().toString().equals("ClassCell")) {
					// table information
					newCell.getAttributes().put("type", "ClassCell");
					newCell.getAttributes().put("table", "table_name");
					newCell.getAttributes().put("rowid", "primary_key");
				}else if (newCell.getValue().toString().equals("ActivityCell")) {
					newCell.getAttributes().put("type", "ActivityCell");
					newCell.getAttributes().put("table", "table_name");
					newCell.getAttributes().put("activity", "column-name");
				} else if (newCell.getAttributes().containsKey("type")
						&& ((String) newCell.getAttributes().get("type"))
								.equals("ConnectorCell")) {
					System.out.println("connector");
					mxCell parentCell = (mxCell) newCell.getParent();
					if (parentCell.getAttributes().get("type") == null) {
						// this is an empty connector , remove
						System.out
								.println("getParent().type == null");
						graphComponent.getGraph().removeCells(
								new Object[] { newCell });
					}
					graphComponent.getGraph().refresh();
				}
			} else if (newCell.isEdge()) {
				// An edge that already carries a "type" is left as it is, so an edge is classified
				// only once.
				if (!newCell.getAttributes().containsKey("type")) {
					// new edge is created
					Object value = newCell.getValue();
					System.out.println("add edge");
					System.out.println(value);
					// get the type information of source and target
					mxCell sourceCell = (mxCell) newCell.getSource();
					mxCell targetCell = (mxCell) newCell.getTarget();
					if (sourceCell == null || targetCell == null) {
						// a dangling edge is not an allowed relation
						graphComponent.getGraph().removeCells(
								new Object[] { newCell });
						graphComponent.getGraph().refresh();
						// Validation runs even on this early exit, so the graph state is checked
						// after the removal.
						graphComponent.validateGraph();
						return;
					}
					// An end with no "type" gives a null here; the comparisons below treat it
					// as fitting no allowed kind, so the edge is removed.
					String sourceType = (String) sourceCell.getAttributes().get(
							"type");
					String targetType = (String) targetCell.getAttributes().get(
							"type");
					String sourceName = (String) sourceCell.getValue();
					String targetName = (String) targetCell.getValue();
					// Parent types matter only for connector ends: they tell which kind of edge a
					// connector sits on.
					mxCell sourceParentCell = (mxCell) sourceCell.getParent();
					mxCell targetParentCell = (mxCell) targetCell.getParent();
					String sourceParentType = (String) sourceParentCell
							.getAttributes().get("type");
					String targetParentType = (String) targetParentCell
							.getAttributes().get("type");
					System.out.println((String) targetCell.getAttributes().get(
							"type"));
					System.out.println((String) sourceCell.getAttributes().get(
							"type"));
					if ("ClassCell".equals(sourceType)
							&& "ClassCell".equals(targetType)) {
						// the relation is between two classes, do mapping
						newCell.setValue("name");
						newCell.getAttributes().put("type", "ClassEdge");
						newCell.getAttributes().put(
								"RelationshipType",
								sourceName + "-" + "name" + "-"
										+ targetName);
						newCell.getAttributes()
								.put("SourceAlwaysCardinality", "*");
						newCell.getAttributes().put(
								"SourceEventuallyCardinality", "*");
						newCell.getAttributes()
								.put("TargetAlwaysCardinality", "*");
						newCell.getAttributes().put(
								"TargetEventuallyCardinality", "*");
						System.out.println("create class relation");
						// draw new cardinality objects
						mxGeometry geoSource = new mxGeometry(souceLabelPosition,
								souceLabelPosition, 0, 0);
						mxCell sourceLabel = new mxCell(
								"\u25A1*\u25C7*",
								geoSource,
								"Label_normal");
						geoSource.setRelative(true);
						sourceLabel.setVertex(true);
						sourceLabel.getAttributes()
								.put("type", "LabelCell");
						sourceLabel.getAttributes().put("CardinalityPosition",
								"SourceCardinality");

						graphComponent.getGraph().addCell(sourceLabel, newCell);
						mxGeometry geoTarget = new mxGeometry(targetLabelPosition,
								targetLabelPosition, 0, 0);
						mxCell targetLabel = new mxCell(
								"\u25A1*\u25C7*",
								geoTarget,
								"Label_normal");
						geoTarget.setRelative(true);
						targetLabel.setVertex(true);
						targetLabel.getAttributes()
								.put("type", "LabelCell");
						targetLabel.getAttributes().put("CardinalityPosition",
								"TargetCardinality");
						graphComponent.getGraph().addCell(targetLabel, newCell);
						// add one transparent connector in the middle to make
						// sure their sequence
						mxGeometry middlePositon = new mxGeometry(connectorX, 0,
								connectorSize, connectorSize);
						mxCell middleConnecor = new mxCell(" ", middlePositon,
								"connector_transparent");
						middleConnecor.getAttributes().put("type",
								"ConnectorCell");
						middlePositon.setRelative(true);
						middleConnecor.setVertex(true);
						graphComponent.getGraph().addCell(middleConnecor,
								newCell);
						// setup the style
						graphComponent.getGraph().getModel()
								.setStyle(newCell, "ClassEdge");
						graphComponent.getGraph().refresh();
					} else if (("ClassCell".equals(sourceType) && "ActivityCell"
							.equals(targetType))
							|| ("ActivityCell".equals(sourceType) && "ClassCell"
									.equals(targetType))) {
						newCell.getAttributes().put("type", "AOCEdge");
						newCell.getAttributes()
								.put("SourceAlwaysCardinality", "*");
						newCell.getAttributes().put(
								"SourceEventuallyCardinality", "*");
						newCell.getAttributes()
								.put("TargetAlwaysCardinality", "*");
						System.out.println("create AOCRelation");
						System.out.println("\u25C7");
						mxGeometry geoSource = new mxGeometry(souceLabelPosition,
								souceLabelPosition, 0, 0);
						mxGeometry geoTarget = new mxGeometry(targetLabelPosition,
								targetLabelPosition, 0, 0);
						geoTarget.setRelative(true);
						geoSource.setRelative(true);
						// fix the source and target relation: make sure the
						// edge
						// always from activity to class
						if (!sourceType.equals("ActivityCell")) {
							// reverse the source and target
							newCell.setSource(targetCell);
							newCell.setTarget(sourceCell);
						}
						mxCell sourceLabel = new mxCell(
								"\u25A1*\u25C7*",
								geoSource,
								"Label_normal");
						// The target label shows a single "*", unlike the two-symbol source label.
						mxCell targetLabel = new mxCell(
								"*",
								geoTarget,
								"Label_normal");
						sourceLabel.setVertex(true);
						sourceLabel.getAttributes().put("CardinalityPosition",
								"SourceCardinality");
						targetLabel.setVertex(true);
						targetLabel.getAttributes().put("CardinalityPosition",
								"TargetCardinality");
						graphComponent.getGraph().addCell(sourceLabel, newCell);
						graphComponent.getGraph().addCell(targetLabel, newCell);
						sourceLabel.getAttributes()
								.put("type", "LabelCell");
						targetLabel.getAttributes()
								.put("type", "LabelCell");
						// setup the style
						graphComponent.getGraph().getModel()
								.setStyle(newCell, "AOCEdge");
						String style = graphComponent.getGraph().getModel()
								.getStyle(newCell);
						System.out.println("aoc styleName: " + style);
						graphComponent.getGraph().refresh();
					} else if (("ActivityCell".equals(sourceType) && "ActivityCell"
							.equals(targetType))) {
						// An activity-to-activity edge gets a unary_response cardinality and its
						// own middle connector, so other edges can later attach to it.
						newCell.getAttributes().put("type", "ActivityEdge");
						newCell.getAttributes().put("CardinalityType",
								"unary_response");
						// add one transparent connector in the middle to make
						// sure their sequence
						mxGeometry middlePositon = new mxGeometry(connectorX, 0,
								connectorSize, connectorSize);
						mxCell middleConnecor = new mxCell(" ", middlePositon,
								"connector_transparent");
						middleConnecor.getAttributes().put("type",
								"ConnectorCell");
						middlePositon.setRelative(true);
						middleConnecor.setVertex(true);
						graphComponent.getGraph().addCell(middleConnecor,
								newCell);
						System.out.println("create ActivityRelation");
						graphComponent.getGraph().getModel()
								.setStyle(newCell, "unary_response");
						graphComponent.getGraph().refresh();
					} else if ("ConnectorCell".equals(sourceType)
							&& "ConnectorCell".equals(targetType)
							&& sourceParentType != null
							&& !sourceParentType.equals(targetParentType)) {
						// The swap makes the connector on the ActivityEdge the source. For
						// example, a source on a ClassEdge and a target on an ActivityEdge are
						// exchanged.
						if (!sourceParentType.equals("ActivityEdge")) {
							// reverse the source and target
							newCell.setSource(targetCell);
							newCell.setTarget(sourceCell);
						}
						// The type attribute is CrelRTEdge, but the style set below is the shared
						// CrelEdge style.
						newCell.getAttributes().put("type", "CrelRTEdge");
						System.out.println("create connect rt relation");
						graphComponent.getGraph().getModel()
								.setStyle(newCell, "CrelEdge");
						graphComponent.getGraph().refresh();
					} else if (("ConnectorCell".equals(sourceType) && "ActivityEdge"
							.equals(sourceParentType) && "ClassCell"
							.equals(targetType))
							|| ("ClassCell".equals(sourceType)
									&& "ActivityEdge".equals(targetParentType) && "ConnectorCell"
										.equals(targetType))) {
						// When the source is the class, its parent type is not ActivityEdge, so
						// the ends swap and the connector becomes the source.
						if (sourceParentType == null
								|| !sourceParentType.equals("ActivityEdge")) {
							newCell.setSource(targetCell);
							newCell.setTarget(sourceCell);
						}
						newCell.getAttributes().put("type", "CrelOCEdge");
						System.out.println("create connect oc relation");
						graphComponent.getGraph().getModel()
								.setStyle(newCell, "CrelEdge");
						graphComponent.getGraph().refresh();
					} else {
						// disable this kind of relation
						graphComponent.getGraph().removeCells(
								new Object[] { newCell });
						graphComponent.getGraph().refresh();
					}
					// Runs after every typed or removed edge, so the graph is validated once per
					// handled new edge.
					graphComponent.validateGraph();
				}
			}
		}
	}

	public static void main(String[] args) {

	}
}
