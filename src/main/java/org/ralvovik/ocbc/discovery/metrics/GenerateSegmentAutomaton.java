/*
 * Builds, for one log segment, a state automaton over counts of events per case, and counts how
 * many moves each state allows; main runs the whole pipeline from a model file and an event log
 * down to these automata. generateAutomation first calls generateAllStates, which turns each case
 * of the segment into a chain of states keyed "before-reference-after" and records each chain's
 * last state as an end state. It then compares every pair of states with isNextState and stores a
 * move count per state. The state map, end list and count map are filled only by
 * generateAutomation, so the getters return empty collections before it runs.
 */
package org.ralvovik.ocbc.discovery.metrics;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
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
import org.ralvovik.ocbc.models.OCBCModel;
import org.ralvovik.ocbc.models.io.ImportFromFile;
import org.ralvovik.ocbc.models.visualization.cell.MNodeCell;
import org.ralvovik.ocbc.models.visualization.cell.MyOriginalCell;
import org.w3c.dom.Document;

public class GenerateSegmentAutomaton {
	/**
	 * Set only through setId; nothing in the automaton reads it.
	 */
	protected String id;

	protected XOCSegment segment;

	protected List<String> possibleStateIdList = new ArrayList<String>();

	/**
	 * Key of the last state of each case's chain, kept without duplicates; each key here earns one
	 * extra move in stateIdVSEnabledEdge.
	 */
	protected List<String> endStateIdList = new ArrayList<String>();

	/**
	 * States from all cases merge here by key, so cases sharing a prefix of counts share those
	 * states.
	 */
	protected Map<String, AutomatonState> idVSState = new HashMap<String, AutomatonState>();

	// number of possible outgoing edges per state
	protected Map<String, Integer> stateIdVSEnabledEdge = new HashMap<String, Integer>();

	public GenerateSegmentAutomaton(XOCSegment segment) {
		this.segment = segment;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}

	public List<String> getPossibleStateIdList() {
		return possibleStateIdList;
	}

	public List<String> getEndStateIdList() {
		return endStateIdList;
	}

	public Map<String, Integer> getStateIdVSEnabledEdge() {
		return stateIdVSEnabledEdge;
	}

	public Map<String, AutomatonState> getIdVSState() {
		return idVSState;
	}

	/**
	 * Counts are taken over the merged states of all cases. With a case of 2 precedence and 1
	 * response event plus a case of 1 precedence and 0 response events, "1-0-0" reaches "2-0-0"
	 * and "1-1-0" and so gets 2, while the end state "1-1-0" has no successor and gets 1.
	 */
	public void generateAutomation() {

		this.generateAllStates();

		// generate all possible edges
		for (String stateId : this.idVSState.keySet()) {
			// Reset per state; the inner loop also compares the state with itself, which
			// isNextState never accepts.
			int possibleEdgeNum = 0;
			AutomatonState state = this.idVSState.get(stateId);
			for (String stateNextId : this.idVSState.keySet()) {
				AutomatonState stateNext = this.idVSState.get(stateNextId);
				// if it is next state, then is possible edge
				if (this.isNextState(state, stateNext)) {
					possibleEdgeNum++;
				}
			}
			// if it is the end state
			if (this.endStateIdList.contains(stateId)) {
				possibleEdgeNum++;
			}
			this.stateIdVSEnabledEdge.put(stateId, possibleEdgeNum);
		}
	}

	/**
	 * A move is allowed from a reference-0 state to the reference-0 state with one more precedence
	 * event, or to the reference-1 state with the same precedence count, where both response
	 * counts are 0. From a reference-1 state the only move is to one more response event. A state
	 * with reference 1 never moves back to reference 0.
	 */
	public boolean isNextState(AutomatonState state, AutomatonState nextState) {
		boolean flag = false;
		// (precedenceTargetEventNum, referenceEventNum,
		// responseTargetEventNum)

		int beforeEventNum = state.getPrecedenceTargetEventNum();
		int referenceEventNum = state.getReferenceEventNum();
		int afterEventNum = state.getResponseTargetEventNum();

		int beforeEventNumNext = nextState.getPrecedenceTargetEventNum();
		int referenceEventNumNext = nextState.getReferenceEventNum();
		int afterEventNumNext = nextState.getResponseTargetEventNum();

		// beforeEventNumNext = beforeEventNum + 1
		if (referenceEventNum == 0 && referenceEventNumNext == 0) {
			if (beforeEventNumNext == beforeEventNum + 1) {
				flag = true;
			}
		}
		// beforeEventNum == beforeEventNumNext and afterEventNumNext = afterEventNum + 1
		else if (referenceEventNum == 1 && referenceEventNumNext == 1) {
			if (beforeEventNum == beforeEventNumNext) {
				if (afterEventNumNext == afterEventNum + 1) {
					flag = true;
				}
			}
		}
		// only one next place, from (n,0,0) to (n,1,0)
		else if (referenceEventNum == 0 && referenceEventNumNext == 1) {
			if (beforeEventNum == beforeEventNumNext) {
				if (afterEventNum == 0 && afterEventNumNext == 0) {
					flag = true;
				}
			}
		}
		return flag;
	}

	/**
	 * Each case yields the chain "0-0-0", "1-0-0" … "N-0-0", then "N-1-0", then "N-1-1" … "N-1-M",
	 * for N precedence and M response events.
	 */
	public void generateAllStates() {
		for (String caseId : this.segment.getIdVSCase().keySet()) {

			XOCCase xOCCase = this.segment.getIdVSCase().get(caseId);
			// add start state
			AutomatonState state = new AutomatonState();
			state.setPrecedenceTargetEventNum(0);
			state.setReferenceEventNum(0);
			state.setResponseTargetEventNum(0);
			// Every case adds the same start key, so all chains begin at one shared state.
			String stateId = "0-0-0";
			this.idVSState.put(stateId, state);

			int num = 0;
			for (XOCEvent precedenceEvent : xOCCase
					.getPrecedenceTargetEventList()) {
				num++;
				state = new AutomatonState();
				state.setPrecedenceTargetEventNum(num);
				state.setReferenceEventNum(0);
				state.setResponseTargetEventNum(0);
				// Only the event count is used here; the event itself is not read.
				stateId = num + "-" + 0 + "-" + 0;
				this.idVSState.put(stateId, state);
			}

			// The reference state keeps the final precedence count, so with no precedence events
			// it is "0-1-0".
			state = new AutomatonState();
			state.setPrecedenceTargetEventNum(num);
			state.setReferenceEventNum(1);
			state.setResponseTargetEventNum(0);
			stateId = num + "-" + 1 + "-" + 0;
			this.idVSState.put(stateId, state);

			int numResponse = 0;
			for (XOCEvent responseEvent : xOCCase.getResponseTargetEventList()) {
				numResponse++;
				state = new AutomatonState();
				state.setPrecedenceTargetEventNum(num);
				state.setReferenceEventNum(1);
				state.setResponseTargetEventNum(numResponse);
				stateId = num + "-" + 1 + "-" + numResponse;
				this.idVSState.put(stateId, state);

			}

			// stateId now holds the last key built for this case, "N-1-0" when the case has no
			// response events.
			if (!this.endStateIdList.contains(stateId)) {
				this.endStateIdList.add(stateId);
			}

		}
	}

	public static void main(String[] args) throws Exception {

		// Reads the whole model file into memory so its bytes can be consumed twice, once as text
		// and once by the legacy parser.
		FileInputStream input = new FileInputStream("D:\\BUnit.ocbcmml");
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int len;
		while ((len = input.read(buffer)) > -1) {
			baos.write(buffer, 0, len);
		}
		baos.flush();
		// Two separate streams over the same bytes, because reading inputA through the Scanner
		// uses it up.
		InputStream inputA = new ByteArrayInputStream(baos.toByteArray());
		InputStream inputB = new ByteArrayInputStream(baos.toByteArray());

		Scanner scanner = new Scanner(inputA, "UTF-8");
		// The "\A" delimiter makes the whole input one token; an empty file makes next() throw.
		String fileString = scanner.useDelimiter("\\A").next();
		scanner.close();
		// The first line must hold the version in double quotes, such as version="2.0"; the text
		// after the first quote becomes the version name.
		String versionString = fileString.split("\n")[0];
		String versionName = versionString.split("\"")[1];
		// The rest of the file after the first line is the XML that the version 2.0 branch parses.
		String removeVersion = fileString.substring(fileString.indexOf('\n') + 1);
		System.out.println("model file: " + removeVersion);
		OCBCModel model = null;

		// Any other version name takes the legacy path, which parses the complete bytes, first
		// line included.
		if (!versionName.equals("2.0")) {
			ImportFromFile fileParse = new ImportFromFile();
			fileParse.parse(inputB);
			model = fileParse.getModel();
			model.setModelVersion("1.0");

			int i = 0;
			for (MyOriginalCell cell : model.getGraphCells()) {
				i++;
				System.out.println("cell number"+ i);
				if (cell instanceof MNodeCell ) {
				}
			}
		} else {
			mxGraph graphX = new mxGraph();
			// The version 2.0 model is graph XML, decoded into the graph's model before it is
			// turned into the semantic model.
			Document document = mxXmlUtils.parseXml(removeVersion);
			mxCodec codec = new mxCodec(document);
			codec.decode(document.getDocumentElement(), graphX.getModel());

			System.out.println("version 2");
			TransformToOCBCSemanticModel transformer = new TransformToOCBCSemanticModel();
			transformer.transform(graphX);
			model = transformer.getModel();
			model.setGraphX(graphX);
			// The XML is parsed a second time, so the model keeps its own document, apart from the
			// one given to the codec.
			model.setModelFile(mxXmlUtils.parseXml(removeVersion));
			model.setModelVersion("2.0");
		}

		// Unit families found in the model drive which log segments are extracted below.
		SearchOCBCUnitFamily searchOCBCUnitFamily = new SearchOCBCUnitFamily(
				model);

		Map<String, OCBCUnitFamily> idVSUnitFamily = searchOCBCUnitFamily
				.getIdVSUnitFamily();

		searchOCBCUnitFamily.search();

		System.out.println("\n ***********************");
		System.out.println("\n family size: " + idVSUnitFamily.size());
		for (String familyId : idVSUnitFamily.keySet()) {
			System.out.println("\n ***********************");

			OCBCUnitFamily family = idVSUnitFamily.get(familyId);

			System.out.println("\n familyId: " + familyId);
			System.out.println("\n family reference id: "
					+ family.getReferenceActivity().getID());
			System.out.println("\n family reference name: "
					+ family.getReferenceActivity().getNodeName());
			System.out.println("\n family target id: "
					+ family.getTargetActivity().getID());
			System.out.println("\n family target name: "
					+ family.getTargetActivity().getNodeName());
			System.out.println("\n family type: " + family.getType());

			// unit
			for (String unitId : family.getIdVSUnit().keySet()) {
				OCBCUnit unit = family.getIdVSUnit().get(unitId);
				System.out.println("\n unitId: " + unit.getId());
				System.out.println("\n getCardinalityType: "
						+ unit.getActivityRelation().getCardinalityType());
			}

		}
		// log
		XocXmlParser parser = new XocXmlParser();
		parser.parse(new File("d:\\log.xoc"));
		XOCLog log = parser.getLog();
		// log segment
		ExtractXOCSegment extractXOCSegment = new ExtractXOCSegment(log,
				idVSUnitFamily);
		// Segments must be extracted before getIdVSSegment is read.
		extractXOCSegment.extractAllSegment();
		Map<String, XOCSegment> idVSSegment = extractXOCSegment
				.getIdVSSegment();
		System.out.println("\n ***********************");

		System.out.println("\n segment size: " + idVSSegment.size());
		for (String segmentId : idVSSegment.keySet()) {
			System.out.println("\n ***********************");
			XOCSegment segment = idVSSegment.get(segmentId);
			System.out.println("\n segmentId: " + segmentId);

			System.out.println("\n segment reference name: "
					+ segment.getReferenceActivityName());

			System.out.println("\n segment target name: "
					+ segment.getTargetActivityName());

			System.out.println("\n segment type: " + segment.getType());

			for (String caseId : segment.getIdVSCase().keySet()) {
				XOCCase xOCcase = segment.getIdVSCase().get(caseId);
				System.out.println("\n caseId: " + xOCcase.getId());

				// Each event must carry an "id" attribute, or toString on the missing value
				// throws.
				for (XOCEvent event : xOCcase.getPrecedenceTargetEventList()) {
					System.out
							.println("\n precedence event Id: "
									+ event.getAttributes().get("id")
											.toString());
				}

				for (XOCEvent event : xOCcase.getResponseTargetEventList()) {
					System.out.println("\n response event Id: "
							+ event.getAttributes().get("id").toString());
				}

			}

			// generate segment automaton
			System.out
					.println("\n ********segment automaton***************");
			// A new automaton is built per segment, so states never mix across segments.
			GenerateSegmentAutomaton generateSegmentAutomaton = new GenerateSegmentAutomaton(
					segment);
			generateSegmentAutomaton.generateAutomation();

			Map<String, AutomatonState> idVSState = generateSegmentAutomaton
					.getIdVSState();

			List<String> endStateIdList = generateSegmentAutomaton
					.getEndStateIdList();

			Map<String, Integer> stateIdVSEnabledEdge = generateSegmentAutomaton.getStateIdVSEnabledEdge();

			System.out.println("*****************all StateIdList id size: "
					+ idVSState.size() + "************");

			for (String id : idVSState.keySet()) {
				System.out.println("id: " + id);
			}

			System.out.println("*****************end StateIdList id size: "
					+ endStateIdList.size() + "************");

			for (String id : endStateIdList) {
				System.out.println("endStateIdList id: " + id);
			}
			
			System.out.println("*****************stateIdVSEnabledEdge size: "
					+ stateIdVSEnabledEdge.size() + "************");
            // Keys match those in idVSState, since generateAutomation stores a count for each
            // state.
            for(String id: stateIdVSEnabledEdge.keySet()){
            	System.out.println("state id: " + id);
            	System.out.println("possible edge num: " + stateIdVSEnabledEdge.get(id));
            }
		}

	}

}
