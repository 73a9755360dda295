package org.ralvovik.ocbc.models;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import org.jgraph.JGraph;
import org.ralvovik.framework.util.Pair;
import org.ralvovik.mxgraph.view.mxGraph;
import org.ralvovik.ocbc.discovery.impl.OCBCModelDiscovery;
import org.ralvovik.ocbc.discovery.result.ModelDiscoveryResult;
import org.ralvovik.ocbc.log.model.XOCLog;
import org.ralvovik.ocbc.models.visualization.cell.MEdgeCell;
import org.ralvovik.ocbc.models.visualization.cell.MyOriginalCell;
import org.w3c.dom.Document;

/**
 * An OCBC model: classes, activities, class relations, activity-class relations, behavioural
 * constraints and their correlations, with the graphs that show them and where the model comes
 * from. All list getters return the live lists.
 */
public interface OCBCModel extends Serializable, Cloneable {

	// the basic information of the model

	String getModelName();

	void setModelName(String name);

	/**
	 * "1.0" or "2.0": the version of the .ocbcmml file the model was read from.
	 */
	String getModelVersion();

	void setModelVersion(String version);

	String getModelSource();

	void setModelSource(String source);

	/**
	 * "model_editor", "conformance_checking_plugin" or null.
	 */
	String getModelEnvironment();

	void setModelEnvironment(String environment);

	XOCLog getModelSourceLog();

	void setModelSourceLog(XOCLog sourceLog);

	ModelDiscoveryResult getModelDiscoveryResult();

	void setModelDiscoveryResult(ModelDiscoveryResult modelDiscoveryResult);

	OCBCModelDiscovery getModelDiscovery();

	void setModelDiscovery(OCBCModelDiscovery modelDiscovery);

	List<String> getTransitiveRelationIdList();

	void setTransitiveRelationIdList(List<String> transitiveRelationIdList);

	void setModelFile(Document modelFile);

	// the graphs

	JGraph getGraph();

	mxGraph getGraphX();

	void setGraphX(mxGraph graphX);

	List<MyOriginalCell> getGraphCells();

	void setGraphCells(List<MyOriginalCell> graphCells);

	// the model elements

	List<ClassNode> getAllClasses();

	ClassNode getClassByName(String uniqueClassName);

	ClassNode getClassById(String id);

	List<ActivityNode> getAllActivities();

	List<String> getAllActivityNames();

	ActivityNode getActivityById(String id);

	List<ClassEdge> getAllClassRelations();

	ClassEdge getClassRelationById(String id);

	List<ActivityEdge> getAllActivityRelations();

	ActivityEdge getActivityRelationById(String id);

	List<AOCEdge> getAllAOCRelations();

	AOCEdge getAOCRelationByActivityIdAndClassId(String activityId, String classId);

	List<CrelOCEdge> getAllCrelOCRelations();

	CrelOCEdge getCrelOCRelationByActivityEdgeAndClass(String activityEdgeId, String classId);

	List<CrelRTEdge> getAllCrelRTRelations();

	CrelRTEdge getCrelRTRelationByActivityEdgeAndClassEdge(String activityEdgeId, String classEdgeId);

	void setAllClasses(List<ClassNode> allClasses);

	void setAllActivities(List<ActivityNode> allActivities);

	void setAllClassRelations(List<ClassEdge> allClassRelations);

	void setAllActivityRelations(List<ActivityEdge> allActivityRelations);

	void setAllAOCRelations(List<AOCEdge> allAOCRelations);

	void setAllCrelOCRelations(List<CrelOCEdge> allCrelOCRelations);

	void setAllCrelRTRelations(List<CrelRTEdge> allCrelRTRelations);

	void addClass(ClassNode classNode);

	void addActivity(ActivityNode activityNode);

	void deleteClass(ClassNode classNode);

	/**
	 * Removes the behavioural constraint with this ID, its crel edges and their cells.
	 */
	void removeModelActivityEdge(String activityEdgeId);

	/**
	 * Family A takes a class ID and family B a class relation ID, as crel OC and crel RT edges
	 * correlate with one or the other.
	 */
	List<ActivityEdge> getActivityRelationFamilyA(String refActicityId, String tarActivityId, String classId);

	List<ActivityEdge> getActivityRelationFamilyB(String refActicityId, String tarActivityId, String classRelationId);

	/**
	 * The ID of a class relation joining the two classes in either direction, or null.
	 */
	String checkTwoClassesIfRelated(String firstClassNodeId, String secondClassNodeId);

	MyOriginalCell getNodeCellById(String Id);

	List<MEdgeCell> getRelatedEdgeCellsForOneCell(MyOriginalCell cell);

	// discovery of behavioural constraints

	List<Pair<String, String>> getSequentialActivityPairList();

	void addSequentialActivityPair(String sourceActivityId, String targetActivityId, String relationType);

	Map<String, Double> transformCardinalityPairListToActivityTypeVSConfidence(List<Pair<Integer, Integer>> activityCardinalityPairList);

	Map<String, Integer> transformCardinalityPairListToConstraintVSNumMap(List<Pair<Integer, Integer>> acticvityCardinalityPairList);

	/**
	 * A copy of the model with its own graph, cells and elements.
	 */
	Object clone();
}
