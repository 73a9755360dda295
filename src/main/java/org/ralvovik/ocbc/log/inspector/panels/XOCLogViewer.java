package org.ralvovik.ocbc.log.inspector.panels;

import com.fluxicon.slickerbox.components.SlickerTabbedPane;

import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

import org.ralvovik.ocbc.conformance.visualization.views.ConformanceCheckingResultView;
import org.ralvovik.ocbc.log.model.XOCLog;

/**
 * Log inspector: a tab pane with a browser of the log. With a conformance checking result the
 * browser marks the deviating relations, events and objects in red.
 */
public class XOCLogViewer extends JPanel {

	private static final long serialVersionUID = 1L;
	protected ConformanceCheckingResultView conformanceCheckingResult;
	protected SlickerTabbedPane tabPane;

	/**
	 * @param conformanceCheckingResult
	 *            the result view holding this viewer, or null for a viewer of the log alone
	 */
	public XOCLogViewer(XOCLog log, ConformanceCheckingResultView conformanceCheckingResult) {
		// Null for a plain log view, in which case nothing is marked red.
		this.conformanceCheckingResult = conformanceCheckingResult;
		setOpaque(false);
		setBorder(BorderFactory.createEmptyBorder());
		setLayout(new BorderLayout());

		// The colours are RGBA, so alpha values of 230 and 150 let the background show through.
		tabPane = new SlickerTabbedPane("Log inspector", new Color(240, 240, 240, 230), new Color(0, 0, 0, 230),
				new Color(220, 220, 220, 150));
		// The browser gets this viewer as its parent, so it can reach the conformance result for
		// the red marking.
		tabPane.addTab("Browser", new XOCLogBrowser(log, this));
		add(tabPane, BorderLayout.CENTER);
	}

	public ConformanceCheckingResultView getConformanceCheckingResult() {
		return conformanceCheckingResult;
	}
}
