/*
 * Hosts a tabbed Swing panel whose first tab is a SoftwareParameterInterface, and adds a result
 * tab whenever that interface calls updateConformanceCheckingPanel with a log and a model. Each
 * call builds a new ConformanceCheckingResultView, hands it the shared parameter panel, runs its
 * conformanceChecking and swaps any earlier result tab for the new one. main shows the tabbed pane
 * in a maximised frame.
 */
package org.ralvovik.ocbc.conformance.software;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import org.ralvovik.ocbc.conformance.visualization.views.ConformanceCheckingResultView;
import org.ralvovik.ocbc.log.model.XOCLog;
import org.ralvovik.ocbc.models.OCBCModel;

public class ConformanceCheckingSoftware extends JPanel {
	private static final long serialVersionUID = 1L;
	private JTabbedPane multiplePane;
	private SoftwareParameterInterface softwareParameterInterface;
	/**
	 * The current result tab, kept so the next run can remove it; null until the first run.
	 */
	private JComponent resultWithModel;

	public ConformanceCheckingSoftware() {
		multiplePane = new JTabbedPane();
		// The parameter interface gets this panel so its check button can call
		// updateConformanceCheckingPanel.
		softwareParameterInterface = new SoftwareParameterInterface(this);
		
		// add model import interface to software panel
		multiplePane.addTab("parameter", softwareParameterInterface);
		this.add(multiplePane);
	}
	
	
	public JTabbedPane getMultiplePane(){
		return multiplePane;
	}

	public void updateConformanceCheckingPanel(XOCLog inputLog, OCBCModel inputModel) {
		// new conformance checking model view
		ConformanceCheckingResultView modelPerspective = new ConformanceCheckingResultView();
		
		// an already existing result perspective is replaced by the new one
		if(resultWithModel != null){
			multiplePane.remove(resultWithModel);
		}
		// This is the same ParameterPanel instance shown on the parameter tab, not a new one.
		modelPerspective.setParameterPanel(softwareParameterInterface.getParameterPanel());
		resultWithModel = modelPerspective.conformanceChecking(null, inputLog, inputModel);
		multiplePane.addTab("conformance checking result", resultWithModel);
		multiplePane.setSelectedComponent(resultWithModel);
	}

	
	public static void main(String[] args) throws Exception {
		ConformanceCheckingSoftware softwarePanel = new ConformanceCheckingSoftware();
		JFrame frame = new JFrame();
		// Adding the tabbed pane to the frame takes it out of this panel, since a Swing component
		// has only one parent.
		frame.getContentPane().add(softwarePanel.getMultiplePane());
		frame.setSize(1800, 1000);
		frame.setVisible(true);
		frame.setExtendedState(JFrame.MAXIMIZED_BOTH);
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
	}
}
