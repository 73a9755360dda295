/*
 * Builds a panel holding one tabbed pane whose only tab, "Browser", shows the log of a
 * conformance-checking result through a ResultLogViewPanel.
 */
package org.ralvovik.ocbc.conformance.visualization.views;

import com.fluxicon.slickerbox.components.SlickerTabbedPane;

import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

import org.ralvovik.ocbc.conformance.visualization.panels.ResultLogViewPanel;
import org.ralvovik.ocbc.log.model.XOCLog;

public class ResultLogView extends JPanel {
	private static final long serialVersionUID = -6450104278248630541L;
	protected ConformanceCheckingResultView parent;
	protected ResultLogViewPanel logPreviewUI;
	protected SlickerTabbedPane tabPane;
	
	public ResultLogView(ConformanceCheckingResultView parent) {
		this.parent = parent;
		// The parent must already hold its log, because it is read here only once and passed to
		// the browser panel; the view keeps no reference to the log itself.
		XOCLog inputLog = parent.getXOCLog();
		setOpaque(false);
		setBorder(BorderFactory.createEmptyBorder());
		setLayout(new BorderLayout());
		
		tabPane = new SlickerTabbedPane("OCBC Log inspector", new Color(240,240,240,230), new Color(0, 0, 0, 230), new Color(220, 220, 220, 150));
		
		logPreviewUI = new ResultLogViewPanel(inputLog);
		tabPane.addTab("Browser", logPreviewUI);
		
		add(tabPane);
	}
	
	public void updateVisualization(boolean logChanged, boolean tagsChanged) {
		
	}
}
