/*
 * Builds the result panel of a conformance check: a tabbed pane with one tab per check chosen in
 * the parameter panel. The constructor reads the selection flags from the parameter panel of the
 * given ConformanceCheckingResultView. For each flag that is set, it creates the matching panel
 * from this view, the log and the model, and adds the tabs in a fixed order. The string results
 * are also laid out as text areas in a one-row grid held in textPane.
 */
package org.ralvovik.ocbc.conformance.visualization.views;

import com.fluxicon.slickerbox.components.SlickerTabbedPane;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import org.ralvovik.ocbc.conformance.plugin.ParameterPanel;
import org.ralvovik.ocbc.conformance.visualization.panels.ActivityExistencePanel;
import org.ralvovik.ocbc.conformance.visualization.panels.BebavioralConstraintsPanel;
import org.ralvovik.ocbc.conformance.visualization.panels.EventNumberPerObjectPanel;
import org.ralvovik.ocbc.conformance.visualization.panels.FulfilmentPanel;
import org.ralvovik.ocbc.conformance.visualization.panels.MonotonicityPanel;
import org.ralvovik.ocbc.conformance.visualization.panels.OMValidityPanel;
import org.ralvovik.ocbc.conformance.visualization.panels.ObjectExistencePanel;
import org.ralvovik.ocbc.conformance.visualization.panels.ObjectNumberPerEventPanel;
import org.ralvovik.ocbc.conformance.visualization.panels.ProperClassesPanel;
import org.ralvovik.ocbc.log.inspector.panels.XOCLogViewer;
import org.ralvovik.ocbc.log.model.XOCLog;
import org.ralvovik.ocbc.models.OCBCModel;

public class ResultTextView extends JPanel {

	private static final long serialVersionUID = -6450104278248630541L;

	
	protected ConformanceCheckingResultView conformanceCheckingResultView;

	public ConformanceCheckingResultView getConformanceCheckingResultView() {
		return conformanceCheckingResultView;
	}

	/**
	 * Panel holding one text area per string result.
	 */
	protected JPanel textPane;

	protected XOCLogViewer logPreviewUI;

	protected JScrollPane tabPane;

	public ResultTextView(XOCLog log, OCBCModel model, String[] stringResult,
			ConformanceCheckingResultView conformanceCheckingResultView) {
		
		// Assigned before any child panel is built, so each panel handed this view can already
		// reach the owning result view through the getter.
		this.conformanceCheckingResultView = conformanceCheckingResultView;

		// stringResult must not be null; its length sets the number of text-area columns, e.g.
		// three strings give a grid of one row and three columns.
		int resultNum = stringResult.length;
		// Layout for this panel.
		setOpaque(false);
		setBorder(BorderFactory.createEmptyBorder());
		setLayout(new BorderLayout());

		// Empty tab title and three colors with alpha values 230, 230 and 150, so each color is
		// partly transparent.
		SlickerTabbedPane multiplePane = new SlickerTabbedPane("",
				new Color(240, 240, 240, 230), new Color(0, 0, 0, 230),
				new Color(220, 220, 220, 150));
		
		
		// An empty array gives zero columns, which GridLayout accepts because the row count is
		// one; only both counts being zero would be rejected.
		textPane = new JPanel(new GridLayout(1, resultNum));
		for (int i = 0; i < resultNum; i++){
			JTextArea text = new JTextArea(stringResult[i]);
			textPane.add(text);
		}
		
		// If the owning view or the returned parameter panel is null, a NullPointerException is
		// thrown here or at the first flag check.
		ParameterPanel parameterPanel = conformanceCheckingResultView
				.getParameterPanel();

		// Each flag adds at most one tab, in the order of these checks, and with no flag set the
		// pane has no tabs; panels for unselected checks are never constructed.
		if (parameterPanel.getValidityOfObjectModelSelectionFlag()){
			OMValidityPanel validityPanel = new OMValidityPanel(this, log, model);
			multiplePane.addTab("validity", validityPanel);	
		} 
		if (parameterPanel.getFulfilmentSelectionFlag()){
			FulfilmentPanel fulfilmentPanel = new FulfilmentPanel(this, log, model);
			multiplePane.addTab("fulfilment", fulfilmentPanel);	
		} 
		if (parameterPanel.getMonotonicitySelectionFlag()){
			MonotonicityPanel monotonicityPanel = new MonotonicityPanel(this, log, model);
			multiplePane.addTab("monotonicity", monotonicityPanel);	
		}
		if (parameterPanel.getActivityExistenceSelectionFlag()){
			ActivityExistencePanel activityExistencePanel  = new ActivityExistencePanel(this, log, model);
			multiplePane.addTab("activity existence", activityExistencePanel);	
		}
		if (parameterPanel.getObjectExistenceSelectionFlag()){
			ObjectExistencePanel objectExistencePanel  = new ObjectExistencePanel(this, log, model);
			multiplePane.addTab("object existence", objectExistencePanel);	
		}

		if (parameterPanel.getProperClassesSelectionFlag()){
			ProperClassesPanel  properClassesPanel = new ProperClassesPanel(this, log, model);
			multiplePane.addTab("proper classes", properClassesPanel);	
		}
		if (parameterPanel.getEventsPerObjectSelectionFlag()){
			EventNumberPerObjectPanel eventNumberPerObjectPanel = new EventNumberPerObjectPanel(this, log, model);
			multiplePane.addTab("events per object", eventNumberPerObjectPanel);	
		}
		if (parameterPanel.getObjectsPerEventSelectionFlag()){
			ObjectNumberPerEventPanel objectNumberPerEventPanel  = new ObjectNumberPerEventPanel(this, log, model);
			multiplePane.addTab("objects per event", objectNumberPerEventPanel);	
		}
		if (parameterPanel.getBehavioralConstraintsSelectionFlag()){
			BebavioralConstraintsPanel bebavioralConstraintsPanel  = new BebavioralConstraintsPanel (this, log, model);
			multiplePane.addTab("behavioral constraints", bebavioralConstraintsPanel);	
		} 
		
		
		// BorderLayout puts a component added without a constraint in the center, so the tabbed
		// pane fills this panel.
		this.add(multiplePane);

	}

	public void updateVisualization(boolean logChanged, boolean tagsChanged) {
	}

}
