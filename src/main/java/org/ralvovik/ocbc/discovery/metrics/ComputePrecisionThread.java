package org.ralvovik.ocbc.discovery.metrics;

import java.util.List;

import com.mxgraph.swing.mxGraphComponent;

import org.ralvovik.ocbc.log.model.XOCLog;
import org.ralvovik.ocbc.models.ActivityEdge;
import org.ralvovik.ocbc.models.OCBCModel;

/**
 * Ranks the activity edges of a model in the background, by the precision of the model left when
 * each one is removed (ComputeBehavioralPrecision.createConstraintVSPrecisionMap). The finish flag
 * is set once the ranking is there.
 */
public class ComputePrecisionThread extends Thread {

	private XOCLog log;

	private OCBCModel model;

	/**
	 * The list is written before this volatile flag, so a thread that reads true also sees the
	 * list.
	 */
	private volatile boolean finishFlag = false;

	private List<ActivityEdge> decreaselySortedActivityList;

	/**
	 * The graph component shows the model; the ranking does not need it.
	 */
	public ComputePrecisionThread(String threadName, XOCLog log, OCBCModel model, mxGraphComponent graphComponent) {
		super(threadName);
		this.log = log;
		this.model = model;
	}

	@Override
	public void run() {
		// This runs on this thread, not the Swing thread, so it must not touch the graph
		// component.
		ComputeBehavioralPrecision computeBehavioralPrecision = new ComputeBehavioralPrecision();
		computeBehavioralPrecision.createConstraintVSPrecisionMap(log, model);
		decreaselySortedActivityList = computeBehavioralPrecision.getDecreaselySortedActivityList();
		finishFlag = true;
	}

	public boolean getFinishFlag() {
		return finishFlag;
	}

	/**
	 * Null until getFinishFlag returns true.
	 */
	public List<ActivityEdge> getDecreaselySortedActivityList() {
		return decreaselySortedActivityList;
	}
}
