/*
 * Measures behavioral precision, meaning how closely the moves a log makes match the moves an
 * object-centric model allows, and ranks the model's activity relations by the precision reached
 * without each one. computePrecision splits the model into unit families and cuts the log into one
 * segment per family. It builds a state automaton for each side, compares their enabled moves
 * state by state, and then weights the segments by their case counts.
 * createConstraintVSPrecisionMap calls computePrecision once per reduced model and fills the three
 * result fields that the getters expose; those fields stay empty until it runs. main loads a model
 * file and a log from disk and prints the precision.
 */
package org.ralvovik.ocbc.discovery.metrics;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

import org.ralvovik.mxgraph.examples.swing.io.TransformToOCBCSemanticModel;
import com.mxgraph.io.mxCodec;
import com.mxgraph.util.mxXmlUtils;
import org.ralvovik.mxgraph.view.mxGraph;
import org.ralvovik.ocbc.log.io.XocXmlParser;
import org.ralvovik.ocbc.log.model.XOCEvent;
import org.ralvovik.ocbc.log.model.XOCLog;
import org.ralvovik.ocbc.models.ActivityEdge;
import org.ralvovik.ocbc.models.ClassNode;
import org.ralvovik.ocbc.models.OCBCModel;
import org.ralvovik.ocbc.models.io.ImportFromFile;
import org.ralvovik.ocbc.models.visualization.cell.MNodeCell;
import org.ralvovik.ocbc.models.visualization.cell.MyOriginalCell;
import org.w3c.dom.Document;

public class ComputeBehavioralPrecision {

	// relation vs precision in specific order (key)vs (value)
	protected Map<ActivityEdge, Double> sortedRelationVSPrecision;

	// increasingly sorted list of activity edges based on sorted relation vs
	// precision map
	protected List<ActivityEdge> sortedActivityList;

	// decreasingly sorted list of activity edges based on sorted relation vs
	// precision map
	protected List<ActivityEdge> decreaselySortedActivityList;

	/**
	 * Nothing clears these collections, so a second call to createConstraintVSPrecisionMap on the
	 * same instance adds to the results of the first.
	 */
	public ComputeBehavioralPrecision() {
		sortedRelationVSPrecision = new HashMap<ActivityEdge, Double>();
		sortedActivityList = new ArrayList<ActivityEdge>();
		decreaselySortedActivityList = new ArrayList<ActivityEdge>();
	}

	public Map<ActivityEdge, Double> getSortedBehaviorConstraintVSPrecisionMap() {
		return sortedRelationVSPrecision;
	}

	public List<ActivityEdge> getIncreaselySortedActivityList() {
		return sortedActivityList;
	}

	public List<ActivityEdge> getDecreaselySortedActivityList() {
		return decreaselySortedActivityList;
	}

	/**
	 * Segment precision is the average, over every state visited by every case the model accepts,
	 * of logEnabled / modelEnabled. The log precision weights each segment by its share of the cases.
	 */
	public double computePrecision(XOCLog log, OCBCModel model) {

		// Unit families are keyed by id, and the extractor keys its segments with the same ids,
		// which is how each family is paired with its segment in the loop below.
		SearchOCBCUnitFamily searchOCBCUnitFamily = new SearchOCBCUnitFamily(model);
		searchOCBCUnitFamily.search();

		// get model unit
		Map<String, OCBCUnitFamily> idVSUnitFamily = searchOCBCUnitFamily.getIdVSUnitFamily();

		// segment extraction
		ExtractXOCSegment extractXOCSegment = new ExtractXOCSegment(log, idVSUnitFamily);
		// This call fills the id-to-segment map read on the next line, so it has to run before
		// getIdVSSegment.
		extractXOCSegment.extractAllSegment();

		// get segment
		Map<String, XOCSegment> idVSSegment = extractXOCSegment.getIdVSSegment();

		// process model segment automaton
		Map<String, Double> segmentIdVSPrecison = new HashMap<String, Double>();

		for (String id : idVSUnitFamily.keySet()) {

			OCBCUnitFamily family = idVSUnitFamily.get(id);
			// model automation
			GenerateUnitFamilyAutomaton generateFamilyAutomaton = new GenerateUnitFamilyAutomaton(family);
			// After this call the model automaton maps state ids of the form m-n-p (precedence
			// events seen, reference seen as 0 or 1, response events seen) to the number of edges
			// enabled in that state.
			generateFamilyAutomaton.generateAutomation();

			// <stateId, enableEdgeNum>
			Map<String, Integer> stateIdVSEnabledEdgeModel = generateFamilyAutomaton.getStateIdVSEnabledEdge();

			XOCSegment segment = idVSSegment.get(id);
			// Precision compares the moves of the log with the moves the model allows, so only the
			// cases the model accepts count (the others are what fitness measures). A rejected case
			// makes moves the model does not allow, which would give a state more log moves than
			// model moves and a precision above 1.
			segment.getIdVSCase().values().removeIf(xOCCase -> !generateFamilyAutomaton
					.isEnd(xOCCase.getPrecedenceTargetEventList().size(), xOCCase.getResponseTargetEventList().size()));
			// log automation
			GenerateSegmentAutomaton generateSegmentAutomaton = new GenerateSegmentAutomaton(segment);
			// The log automaton is built after the filter above, so it reflects only accepted
			// cases. Because removeIf works on the segment's own case map, the case counts used
			// for weighting further down also see the reduced segments.
			generateSegmentAutomaton.generateAutomation();

			// <stateId, enableEdgeNum>
			Map<String, Integer> stateIdVSEnabledEdgeLog = generateSegmentAutomaton.getStateIdVSEnabledEdge();

			// precison of segment
			System.out.println("********************************************************");
			System.out.println("getReferenceActivity: " + family.getReferenceActivity().getNodeName());
			System.out.println("getTargetActivity: " + family.getTargetActivity().getNodeName());
			System.out.println("type: " + family.getType());
			for (ClassNode classNode : family.getClassNodeList()) {
				System.out.println("classNode.getNodeName(): " + classNode.getNodeName());

			}
			// segmentPrecison sums one logEnabled/modelEnabled ratio per visited state, over all
			// cases, and eventNumInSegment counts those same states so the two can be divided
			// afterwards.
			double segmentPrecison = 0.0;
			int eventNumInSegment = 0;
			for (String caseId : segment.getIdVSCase().keySet()) {
				XOCCase xOCcase = (XOCCase) segment.getIdVSCase().get(caseId);
				System.out.println("\n caseId: " + xOCcase.getId());
				// Every case starts in the empty state 0-0-0. Casting the map lookups to double
				// unboxes the stored Integer, so both automata must hold every state id the case
				// visits.
				String stateId = "0-" + "0-" + "0";
				double enabledEdgeNumModel = (double) stateIdVSEnabledEdgeModel.get(stateId);
				double enabledEdgeNumLog = (double) stateIdVSEnabledEdgeLog.get(stateId);
				segmentPrecison += enabledEdgeNumLog / enabledEdgeNumModel;
				int precedenceNum = 0;
				// precedence event
				for (XOCEvent event : xOCcase.getPrecedenceTargetEventList()) {
					System.out.println("\n precedence event Id: " + event.getAttributes().get("id").toString());
					precedenceNum++;
					// Each precedence event raises only the first part of the id: after two events
					// the case is in 2-0-0.
					stateId = precedenceNum + "-" + "0" + "-" + "0";
					enabledEdgeNumModel = (double) stateIdVSEnabledEdgeModel.get(stateId);
					enabledEdgeNumLog = (double) stateIdVSEnabledEdgeLog.get(stateId);
					segmentPrecison += enabledEdgeNumLog / enabledEdgeNumModel;
				}
				// reference event
				int caseLength = xOCcase.getPrecedenceTargetEventList().size() + xOCcase.getResponseTargetEventList().size()
						+ 2;
				// The reference event keeps the precedence count and sets the middle part to 1,
				// for example 2-0-0 becomes 2-1-0.
				stateId = precedenceNum + "-" + "1" + "-" + "0";
				System.out.println("stateId for (*,1,*): " + stateId);
				enabledEdgeNumModel = (double) stateIdVSEnabledEdgeModel.get(stateId);
				enabledEdgeNumLog = (double) stateIdVSEnabledEdgeLog.get(stateId);
				segmentPrecison += enabledEdgeNumLog / enabledEdgeNumModel;
				int responseNum = 0;
				// response event
				for (XOCEvent event : xOCcase.getResponseTargetEventList()) {
					System.out.println("\n response event Id: " + event.getAttributes().get("id").toString());
					responseNum++;
					// Each response event raises the last part while keeping the other two, for
					// example 2-1-0, then 2-1-1.
					stateId = precedenceNum + "-" + "1" + "-" + responseNum;
					System.out.println("stateId response event: " + stateId);
					enabledEdgeNumModel = (double) stateIdVSEnabledEdgeModel.get(stateId);
					enabledEdgeNumLog = (double) stateIdVSEnabledEdgeLog.get(stateId);
					segmentPrecison += enabledEdgeNumLog / enabledEdgeNumModel;
				}

				// caseLength equals the number of ratios this case added. For 2 precedence events
				// and 1 response the case visits 0-0-0, 1-0-0, 2-0-0, 2-1-0 and 2-1-1, which is
				// five states, and 2 + 1 + 2 = 5.
				eventNumInSegment = eventNumInSegment + caseLength;
			}
			// a segment left without cases has no precision, and its weight below would be 0
			if (eventNumInSegment == 0) {
				continue;
			}
			// Dividing gives the mean ratio per visited state. For instance, ratios 1, 1, 0.5, 1
			// and 1 over five states give 0.9.
			segmentPrecison = segmentPrecison / eventNumInSegment;

			segmentIdVSPrecison.put(id, segmentPrecison);
		}

		// log precision, sum(segment_precision * (case_level / all_case_level))
		double logPrecison = 0.0;
		// Case counts are summed after the filtering in the loop above, so only accepted cases
		// count. Segments skipped for having no cases add 0 here.
		double caseNumInLog = 0;
		for (String id : idVSSegment.keySet()) {
			caseNumInLog += idVSSegment.get(id).getIdVSCase().size();
		}
		System.out.println("\n ************************");
		System.out.println("\n setment size: " + segmentIdVSPrecison.size());
		System.out.println("\n ************************");
		for (String id : segmentIdVSPrecison.keySet()) {
			System.out.println("\n setment id: " + id);
			double segmentPrecision = (double) segmentIdVSPrecison.get(id);
			System.out.println("\n setment precision: " + segmentPrecision);
			double caseNumInSegment = idVSSegment.get(id).getIdVSCase().size();
			// Each segment contributes in proportion to its share of cases. For example,
			// precisions 0.8 over 3 cases and 0.4 over 1 case give 0.8 × 3/4 + 0.4 × 1/4 = 0.7.
			logPrecison += segmentPrecision * (caseNumInSegment / caseNumInLog);

		}

		return logPrecison;
	}

	/**
	 * Builds one reduced model per activity relation, with that relation removed, and records the
	 * precision each reduced model reaches. It then orders the relations by those precisions, from
	 * lowest to highest and from highest to lowest.
	 */
	public void createConstraintVSPrecisionMap(XOCLog log, OCBCModel model) {
		System.out.println("\n model size before: " + model.getAllActivityRelations().size());
		// activity edge vs remaing model by removing the activity edge
		Map<ActivityEdge, OCBCModel> removedActivityRelationVSRemainModel = new HashMap<ActivityEdge, OCBCModel>();

		// activity edge vs precison of remaining model removing the activity
		// edge

		Map<ActivityEdge, Double> removedActivityRelationVSPrecision = new HashMap<ActivityEdge, Double>();

		// each remaining model by removing each activity relation
		for (ActivityEdge activityRelatin : model.getAllActivityRelations()) {
			// get index of activity relation
			int index = model.getAllActivityRelations().indexOf(activityRelatin);

			// clone the model
			OCBCModel modelClone = (OCBCModel) model.clone();
			// remove one activity edge
			modelClone.getAllActivityRelations().remove(index);
			// The relation is removed by its position in the clone's relation list, which matches
			// its position in the original. Each key therefore maps to a model that lacks exactly
			// that relation.
			removedActivityRelationVSRemainModel.put(activityRelatin, modelClone);

		}

		System.out.println("\n model size: " + model.getAllActivityRelations().size());

		// compute precision
		for (ActivityEdge activityEdge : removedActivityRelationVSRemainModel.keySet()) {

			String id = activityEdge.getID();
			// Each call rebuilds the unit families, segments and automata for its reduced model,
			// so the total work grows with the number of relations times the size of the log.
			double precision = computePrecision(log, removedActivityRelationVSRemainModel.get(activityEdge));
			removedActivityRelationVSPrecision.put(activityEdge, precision);
		}

		List<Double> precisionList = new ArrayList<Double>();

		for (ActivityEdge activityEdge : removedActivityRelationVSPrecision.keySet()) {

			String id = activityEdge.getID();
			double aPrecision = removedActivityRelationVSPrecision.get(activityEdge);
			System.out.println("**********************************");
			System.out.println("id: " + id);
			System.out.println("aPrecision: " + aPrecision);
			precisionList.add(aPrecision);

		}

		// The array receives the same precisions as the map, in the map's iteration order, ready
		// to be sorted.
		Double[] precisionArray = new Double[precisionList.size()];
		int j = 0;
		for (ActivityEdge activityEdge : removedActivityRelationVSPrecision.keySet()) {

			String id = activityEdge.getID();
			double aPrecision = removedActivityRelationVSPrecision.get(activityEdge);
			System.out.println("**********************************");
			System.out.println("id: " + id);
			System.out.println("aPrecision: " + aPrecision);
			precisionList.add(aPrecision);
			precisionArray[j] = aPrecision;
			j++;
		}

		// rank the precisions
		System.out.println("*********ranked*************************");
		// Sorting in ascending order puts the lowest precision at index 0, which fixes the rank
		// order used below.
		Arrays.sort(precisionArray);
		for (int k = 0; k < precisionArray.length; k++) {
			System.out.println("aPrecision: " + precisionArray[k]);
		}
		// get relation based on the increasingly sorted array
		for (int i = 0; i < removedActivityRelationVSPrecision.size(); i++) {
			for (ActivityEdge activityEdge : removedActivityRelationVSPrecision.keySet()) {
				double precisionCheck = removedActivityRelationVSPrecision.get(activityEdge);
				// For each rank, the first edge found with a matching precision that has not yet
				// been placed is taken, so ties fill consecutive ranks. For example, with A 0.5, B
				// 0.7 and C 0.5 the sorted array is [0.5, 0.5, 0.7]: ranks 0 and 1 go to A and C
				// in map iteration order, and rank 2 goes to B.
				if (precisionCheck == precisionArray[i] && !sortedRelationVSPrecision.containsKey(activityEdge)) {
					System.out.println("add to map");
					sortedRelationVSPrecision.put(activityEdge, precisionArray[i]);
					sortedActivityList.add(activityEdge);
					break;
				}
			}
		}

		// Reversing the ascending list puts first the relation whose removal leaves the highest
		// precision.
		for (int i = sortedActivityList.size() - 1; i >= 0; i--) {
			ActivityEdge activityEdge = sortedActivityList.get(i);
			decreaselySortedActivityList.add(activityEdge);
		}

		System.out.println("*********ranked map*************************");
		for (ActivityEdge activityEdge : decreaselySortedActivityList) {

			// id
			String id = activityEdge.getID();
			String referenceActivityName = activityEdge.getReferenceNode().getNodeName();
			String targetActivityName = activityEdge.getTargetNode().getNodeName();
			String cardinalityType = activityEdge.getCardinalityType();

			double aPrecision = (double) sortedRelationVSPrecision.get(activityEdge);
			System.out.println("**********************************");
			System.out.println("id: " + id);
			System.out.println("referenceActivityName: " + referenceActivityName);
			System.out.println("targetActivityName: " + targetActivityName);
			System.out.println("cardinalityType: " + cardinalityType);
			System.out.println("aPrecision: " + aPrecision);

		}

	}

	/**
	 * The file is read fully into memory so that its bytes can be consumed twice: once as text to
	 * read the version line, and once by the version 1 importer.
	 */
	public static void main(String[] args) throws Exception {
		FileInputStream input = new FileInputStream("D:\\uprecedence.ocbcmml");

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int len;
		while ((len = input.read(buffer)) > -1) {
			baos.write(buffer, 0, len);
		}
		baos.flush();

		InputStream inputA = new ByteArrayInputStream(baos.toByteArray());
		InputStream inputB = new ByteArrayInputStream(baos.toByteArray());
		// Using the start-of-input pattern as the delimiter makes next() return the whole stream
		// as a single token.
		Scanner scanner = new Scanner(inputA, "UTF-8");
		String fileString = scanner.useDelimiter("\\A").next();
		scanner.close();
		// The version is the text between the first pair of double quotes on the first line. If
		// that line has no quote, index 1 does not exist and an exception is thrown.
		String versionString = fileString.split("\n")[0];
		String versionName = versionString.split("\"")[1];

		// Everything after the first newline is the model body, without the version line.
		String removeVersion = fileString.substring(fileString.indexOf('\n') + 1);
		System.out.println("model file: " + removeVersion);
		OCBCModel model = null;
		// Any version other than 2.0 goes to the file importer, which reads the second stream with
		// its full bytes, version line included.
		if (!versionName.equals("2.0")) {
			ImportFromFile fileParse = new ImportFromFile();
			fileParse.parse(inputB);
			model = fileParse.getModel();
			model.setModelVersion("1.0");
			int i = 0;
			// This loop only counts and prints the cells; it does not change the model.
			for (MyOriginalCell cell : model.getGraphCells()) {
				i++;
				System.out.println("cell number" + i);
				if (cell instanceof MNodeCell) {
				}

			}

		} else {
			// Version 2.0 bodies are graph XML: they are decoded into a graph model and then
			// transformed into the semantic model, which keeps the graph and the parsed document.
			mxGraph graphX = new mxGraph();
			Document document = mxXmlUtils.parseXml(removeVersion);
			mxCodec codec = new mxCodec(document);
			codec.decode(document.getDocumentElement(), graphX.getModel());

			System.out.println("version 2");
			TransformToOCBCSemanticModel transformer = new TransformToOCBCSemanticModel();
			transformer.transform(graphX);
			model = transformer.getModel();
			model.setGraphX(graphX);
			model.setModelFile(mxXmlUtils.parseXml(removeVersion));
			model.setModelVersion("2.0");

		}

		// xoc log
		XocXmlParser parser = new XocXmlParser();
		// The log is parsed separately, and then precision is computed once for the loaded model.
		parser.parse(new File("d:\\log.xoc"));
		XOCLog log = parser.getLog();

		// precision
		ComputeBehavioralPrecision computeBehavioralPrecision = new ComputeBehavioralPrecision();
		double precision = computeBehavioralPrecision.computePrecision(log, model);
		System.out.println("\n precision: " + precision);

	}

}
