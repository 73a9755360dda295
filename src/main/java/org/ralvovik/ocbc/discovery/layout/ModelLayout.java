/*
 * Builds a copy of an OCBC model with its nodes placed in horizontal bands sized to the screen,
 * and records each node's position by name. optimizeLayout first places activities from left to
 * right, in the order set by the sequential activity pairs. It then places the classes linked to
 * activities beneath them, ordered by the mean x of those activities. The remaining classes are
 * stacked in further rows, according to their links to the row above. Edges are copied last with
 * zero offsets, after all their end nodes exist. The name-to-coordinate map is filled only by
 * optimizeLayout, so it must run before the map is read.
 */
package org.ralvovik.ocbc.discovery.layout;

import java.awt.Dimension;
import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jgraph.graph.GraphConstants;
import org.ralvovik.framework.util.Pair;
import org.ralvovik.ocbc.models.AOCEdge;
import org.ralvovik.ocbc.models.ActivityEdge;
import org.ralvovik.ocbc.models.ActivityNode;
import org.ralvovik.ocbc.models.ClassEdge;
import org.ralvovik.ocbc.models.ClassNode;
import org.ralvovik.ocbc.models.CrelOCEdge;
import org.ralvovik.ocbc.models.CrelRTEdge;
import org.ralvovik.ocbc.models.OCBCModel;
import org.ralvovik.ocbc.models.impl.OCBCModelImpl;
import org.ralvovik.ocbc.models.visualization.ModelLayoutBuilder;
import org.ralvovik.ocbc.models.visualization.cell.MyOriginalCell;

public class ModelLayout {
    private OCBCModel model;
    private NodeSize nodeSize = new NodeSize();
    /**
     * Keyed by node name, so when two nodes share a name only the later coordinate is kept; each
     * value is the (x, y) passed to the builder.
     */
    private Map<String, Pair<Double, Double>> nodeNameVSCoordinateMap = new HashMap<>();
    public ModelLayout(OCBCModel model) {
        this.model = model;
    }
    /**
     * the visual layout optimization for an OCBC model
     */
    public OCBCModel optimizeLayout() {
        // This needs a display; in a headless environment it throws HeadlessException.
        Rectangle screenRect = GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds();
        Dimension screenSize = screenRect.getSize();
        double rightMargin = 300.0;
        double bottonMargin = 300.0;
        // Example: a 1600 by 900 usable area gives maxWidth 1300 and maxHeight 600, so heightUnit
        // below is 150.
        double maxWidth = screenSize.getWidth() - rightMargin;
        double maxHeight = screenSize.getHeight() - bottonMargin;

        int activityNum = model.getAllActivities().size();
        // Dividing by activityNum + 1 keeps the last activity one unit from the right edge and
        // avoids dividing by zero when there are no activities; with 3 activities and maxWidth
        // 1300, widthUnit is 325 and the activities sit at x 325, 650 and 975.
        double widthUnit = maxWidth / (activityNum + 1);
        double heightUnit = maxHeight / 4;
        //create an empty model
        OCBCModel optimizedModel = new OCBCModelImpl("optimized OCBC model");
        optimizedModel.setModelDiscoveryResult(model.getModelDiscoveryResult());
        optimizedModel.setModelSource(model.getModelSource());
        optimizedModel.setTransitiveRelationIdList(model.getTransitiveRelationIdList());
        optimizedModel.setModelDiscovery(model.getModelDiscovery());
        optimizedModel.setModelSourceLog(model.getModelSourceLog());

        // Every node and edge below goes into optimizedModel through this builder; class placement
        // reads activity cells back from optimizedModel, so activities must be added first.
        ModelLayoutBuilder optimizedBuilder = new ModelLayoutBuilder(optimizedModel);

        // Pairs are matched on the string form of activity IDs. The copy is changed below as
        // activities are placed; the new model gets the pairs, as SimplifyModel reads them.
        List<Pair<String, String>> sequentialActivityPairList = new ArrayList<>(model.getSequentialActivityPairList());
        optimizedModel.getSequentialActivityPairList().addAll(sequentialActivityPairList);

        /*-----start the visual layout optimization with activities ---------*/
        int acticityIndex = 0;
        ActivityNode removeActivityNode = null;
        // Places one activity per pass. It works on a copy, so the input model keeps its
        // activities for the discovery's later updates of its edges.
        List<ActivityNode> activitiesToPlace = new ArrayList<>(model.getAllActivities());
        // Each pass places exactly one activity, because the last element of the list always
        // passes the placing test below, so the loop runs once per activity.
        while (activitiesToPlace.size() > 0) {
            System.out.printf("\n model.getAllActivities().size()" + activitiesToPlace.size());
            nextActivity:
            for (ActivityNode activity : activitiesToPlace) {
                boolean existFlag = false;
                // An activity is held back while any remaining pair names it as the second
                // element, that is, while one of its predecessors is still unplaced.
                for (Pair<String, String> activityPair : sequentialActivityPairList) {
                    if (activityPair.getSecond().equals(activity.getID().toString())) {
                        existFlag = true;
                        break;
                    }
                }
                // When the pairs form a cycle no activity is free, and the last one is placed.
                if (!existFlag || activity == activitiesToPlace.get(activitiesToPlace.size() - 1)) {
                    // The counter sets the column: the k-th placed activity gets x = widthUnit *
                    // k, and every activity lies on the first band at y = heightUnit.
                    acticityIndex++;
                    removeActivityNode = activity;
                    System.out.printf("\n optimizedModel");
                    optimizedBuilder.addNode("ActivityCell", activity.getNodeName(),
                            activity.getID().toString(), widthUnit * acticityIndex,
                            heightUnit * 1, 55.0, nodeSize.computeWidthAccordingName(activity.getNodeName()));
                    nodeNameVSCoordinateMap.put(activity.getNodeName(), new Pair<Double, Double>(widthUnit * acticityIndex, heightUnit * 1));
                    //after finding activity, remove the found activity from the sequentialActivityPair for the finding of next activity
                    List<Pair<String, String>> removeActivityPairList = new ArrayList<>();
                    for (Pair<String, String> activityPair : sequentialActivityPairList) {
                        if (activityPair.getFirst().equals(activity.getID().toString())) {
                            removeActivityPairList.add(activityPair);
                        }
                    }
                    // Dropping the placed activity's outgoing pairs frees its successors for the
                    // next pass; the pairs are collected first so the list is not changed while it
                    // is being iterated.
                    sequentialActivityPairList.removeAll(removeActivityPairList);
                    break nextActivity;
                }
            }
            // The labelled break ends the scan after one placement, and the placed activity is
            // removed only once the scan is over.
            activitiesToPlace.remove(removeActivityNode);
        }

        // Edges are added with zero offsets, and their endpoints are found by ID among the nodes
        // already added.
        for (ActivityEdge activityEdge : model.getAllActivityRelations()) {
            optimizedBuilder.addActivityEdge(activityEdge.getID().toString(), activityEdge.getReferenceNode().getID().toString(),
                    activityEdge.getTargetNode().getID().toString(), activityEdge.getCardinalityType(), 0.0, 0.0);
        }

        /*--------- start the visual layout optimization for classes ---------*/
        //divide the classes nodes into two groups, one group is in AOC relations, another is out
        List<ClassNode> classNodesInAOC = new ArrayList<>();
        List<ClassNode> classNodesOutAOC = new ArrayList<>();
        Map<ClassNode, Double> classNodeVSXCoordinate = new HashMap<>();
        for (ClassNode classNode : model.getAllClasses()) {
            double classNodeX = 0.0;
            // Classes with related activities form the second band; all other classes are placed
            // row by row afterwards.
            if (classNode.getRelatedActivityNodes().size() > 0) {
                classNodesInAOC.add(classNode);
                //calculate the average X coordinate of all related activity nodes
                for (ActivityNode activityNode : classNode.getRelatedActivityNodes()) {
                    String activityNodeId = activityNode.getID().toString();
                    // This works only because every activity of the model was added in the loop
                    // above, so the x read back is the placed one.
                    MyOriginalCell relatedActicvityCell = optimizedModel.getNodeCellById(activityNodeId);
                    classNodeX += GraphConstants.getBounds(relatedActicvityCell.getAttributes()).getX();
                }
                // Mean x of the related activities, e.g. activities at 325 and 975 give 650.
                classNodeX = classNodeX / classNode.getRelatedActivityNodes().size();
                classNodeVSXCoordinate.put(classNode, classNodeX);

                System.out.printf("\n optimizedBuilder.addNode");
            } else {
                classNodesOutAOC.add(classNode);
            }
        }
        List<ClassNode> classNodesRest = classNodesOutAOC;

        //layout the classes in AOC, their columns are defined by their related activities
        Map<ClassNode, Integer> classNodeVSColumn = new HashMap<>();
        Map<ClassNode, Integer> classNodeVSRow = new HashMap<>();
        Map<Integer, Integer> rowVSColumnNum = new HashMap<>();

        Map<ClassNode, Double> classNodeVSAverageX = new HashMap<>();

        // widthUnit is reused for the second band, now spread over the classes linked to
        // activities.
        widthUnit = maxWidth / (classNodesInAOC.size() + 1);

        //find the most left class node in AOC
        int classIndex = 0;
        // Each pass takes the class with the smallest mean activity x, so columns 1..n follow the
        // left-to-right order of their activities. Each class gets x = widthUnit * column plus up
        // to 30 units of random offset, and y = 2 * heightUnit. On a tie, the strict comparison
        // keeps whichever class the HashMap yields first.
        while (classNodeVSXCoordinate.keySet().size() > 0) {
            Double minX = Double.MAX_VALUE;
            ClassNode classNodeLeft = null;
            for (ClassNode classNode : classNodeVSXCoordinate.keySet()) {
                if (minX > classNodeVSXCoordinate.get(classNode)) {
                    minX = classNodeVSXCoordinate.get(classNode);
                    classNodeLeft = classNode;
                }
            }
            classIndex++;
            classNodeVSColumn.put(classNodeLeft, classIndex);
            classNodeVSXCoordinate.keySet().remove(classNodeLeft);
            double classNodeLeftX = widthUnit * classIndex + Math.random() * 30;
            optimizedBuilder.addNode("ClassCell", classNodeLeft.getNodeName(), classNodeLeft.getID().toString(),
                    classNodeLeftX, heightUnit * 2, 55.0, nodeSize.computeWidthAccordingName(classNodeLeft.getNodeName()));
            nodeNameVSCoordinateMap.put(classNodeLeft.getNodeName(), new Pair<Double, Double>(classNodeLeftX, heightUnit * 2));
        }

        // This aliases classNodesInAOC, which is emptied and refilled below as the row above
        // changes.
        List<ClassNode> classNodesInUpperRow = classNodesInAOC;
        List<ClassNode> classNodesInCurrentRow = new ArrayList<>();

        int currentRowIndex = 1;

        // Each pass builds one row from the remaining classes that are related to a class in the
        // row above. The fallback below makes every pass remove at least one class, so the loop
        // ends.
        while (classNodesRest.size() != 0) {
            System.out.printf("\n classNodesRest.size() != 0");
            //layout nodes out of AOC
            for (ClassNode classNode : classNodesRest) {
                double classNodeAverageX = 0.0;
                for (ClassNode relatedClassNode : classNode.getRelatedClassNodes()) {
                    if (classNodesInUpperRow.contains(relatedClassNode)) {
                        classNodesInCurrentRow.add(classNode);
                        classNodeVSRow.put(classNode, currentRowIndex);
                        // A class is added once for each related class in the upper row, so it may
                        // appear several times; the sum of those neighbours' columns is then
                        // divided by that count. Example: neighbours in columns 1 and 3 give 2.0.
                        classNodeAverageX += classNodeVSColumn.get(relatedClassNode);
                    }
                }
                // only classes of this row get a column, ordered by the mean column of their
                // upper-row neighbours
                if (classNodesInCurrentRow.contains(classNode)) {
                    classNodeAverageX /= Collections.frequency(classNodesInCurrentRow, classNode);
                    classNodeVSAverageX.put(classNode, classNodeAverageX);
                }
            }
            // If no remaining class is related to the row above, they all go in one last row.
            if (classNodesInCurrentRow.isEmpty()) {
                for (ClassNode classNode : classNodesRest) {
                    classNodesInCurrentRow.add(classNode);
                    classNodeVSRow.put(classNode, currentRowIndex);
                    classNodeVSAverageX.put(classNode, 0.0);
                }
            }

            rowVSColumnNum.put(currentRowIndex, classNodesInCurrentRow.size());
            System.out.printf("\n rowVSColumnNum.put");

            // Columns restart at 1 in every row and are numbered by increasing mean neighbour
            // column.
            int currentColumnIndex = 0;
            //distribute column for the newly added class node
            while (classNodeVSAverageX.keySet().size() > 0) {
                Double minX = Double.MAX_VALUE;
                ClassNode classNodeLeft = null;
                for (ClassNode classNode : classNodeVSAverageX.keySet()) {
                    if (minX > classNodeVSAverageX.get(classNode)) {
                        minX = classNodeVSAverageX.get(classNode);
                        classNodeLeft = classNode;
                    }
                }
                currentColumnIndex++;
                classNodeVSAverageX.remove(classNodeLeft);
                classNodeVSColumn.put(classNodeLeft, currentColumnIndex);
            }

            // removeAll drops every copy of a placed class, and the current row then becomes the
            // upper row for the next pass.
            classNodesRest.removeAll(classNodesInCurrentRow);
            classNodesInUpperRow.clear();
            for (ClassNode classNode : classNodesInCurrentRow) {
                classNodesInUpperRow.add(classNode);
            }
            classNodesInCurrentRow.clear();

            currentRowIndex++;
        }

        //render the row and column positions as model coordinates
        if (rowVSColumnNum.keySet().size() > 0) {
            // Rows below the second band are spread between 2 and 4 height units: with 3 rows,
            // rowUnit is 0.5, giving y = 2.5, 3 and 3.5 times heightUnit.
            double rowUnit = 2.0 / (rowVSColumnNum.keySet().size() + 1);

            for (ClassNode classNode : classNodeVSRow.keySet()) {
                int rowIndex = classNodeVSRow.get(classNode);
                int columnIndex = classNodeVSColumn.get(classNode);
                int columnNum = rowVSColumnNum.get(rowIndex);
                // Each row is split evenly by its own column count, so with 2 columns and maxWidth
                // 1300 its classes sit at x 650 and 1300.
                double columnWidth = maxWidth / columnNum;
                optimizedBuilder.addNode("ClassCell", classNode.getNodeName(), classNode.getID().toString(),
                        columnWidth * columnIndex, heightUnit * (2 + rowUnit * rowIndex), 55.0, nodeSize.computeWidthAccordingName(classNode.getNodeName()));
                nodeNameVSCoordinateMap.put(classNode.getNodeName(), new Pair<Double, Double>(columnWidth * columnIndex, heightUnit * (2 + rowUnit * rowIndex)));
            }
        }
        //end layout nodes out of AOC
        //copy class edges
        for (ClassEdge classEdge : model.getAllClassRelations()) {
            // Class edges carry their cardinalities as strings and a label width computed from the
            // edge name.
            optimizedBuilder.addClassEdge(classEdge.getID().toString(), classEdge.getEdgeName(),
                    classEdge.getSourceNode().getID().toString(), classEdge.getSourceAlwaysCardinality().toString(),
                    classEdge.getSourceEventuallyCardinality().toString(), classEdge.getTargetNode().getID().toString(),
                    classEdge.getTargetAlwaysCardinality().toString(), classEdge.getTargetEventuallyCardinality().toString(),
                    0.0, 0.0, 55.0, nodeSize.computeWidthAccordingName(classEdge.getEdgeName()));
        }
        //copy aOC edges
        for (AOCEdge aOCEdge : model.getAllAOCRelations()) {
            optimizedBuilder.addAOCEdge(aOCEdge.getID().toString(), aOCEdge.getActivityNode().getID().toString(),
                    aOCEdge.getActivityAlwaysCardinality().toString(), aOCEdge.getActivityEventuallyCardinality().toString(),
                    aOCEdge.getClassNode().getID().toString(), aOCEdge.getClassCardinality().toString(), 0.0, 0.0);
        }
        // These edges refer by ID to activity relations and to classes or class relations, all of
        // which were added above.
        for (CrelOCEdge crelOCEdge : model.getAllCrelOCRelations()) {
            optimizedBuilder.addCrelOCEdge(crelOCEdge.getID().toString(), crelOCEdge.getRelatedActivityRelation().getID().toString(),
                    crelOCEdge.getRelatedClass().getID().toString(), 0.0, 0.0);
        }
        for (CrelRTEdge crelRTEdge : model.getAllCrelRTRelations()) {
            optimizedBuilder.addCrelRTEdge(crelRTEdge.getID().toString(), crelRTEdge.getRelatedActivityRelation().getID().toString(),
                    crelRTEdge.getRelatedClassRelation().getID().toString(), 0.0, 0.0);
        }

        return optimizedModel;
    }

    /**
     * Returns the live map filled by optimizeLayout; it is empty before the first call, and a
     * later call adds to or overwrites the same entries.
     */
    public Map<String, Pair<Double, Double>> getNodeNameVSCoordinateMap() {
        return nodeNameVSCoordinateMap;
    }

    /**
     * Copies listA into listB, clears listA and prints the sizes 5, 0 and 2; it does not use the
     * layout code.
     */
    public static void main(String[] args) throws Exception {
        List<String> listA=new ArrayList<>();
        List<String> listB=new ArrayList<>();
        String hello="hello";
        System.out.printf("\n a size"+hello.length());
        listA.add("a");
        listA.add("b");
        for(String element:listA){
            listB.add(element);
        }
        listA.clear();
        System.out.printf("\n a size"+listA.size());
        System.out.printf("\n b size"+listB.size());
    }
}
