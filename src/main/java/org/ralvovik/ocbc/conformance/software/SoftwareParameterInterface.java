/*
 * Builds the parameter tab, with a row of three buttons above a ParameterPanel, and wires
 * listeners that load an XOC log and an OCBC model into fields and then hand them to the owning
 * ConformanceCheckingSoftware. The two imports are independent and can be repeated in any order:
 * each success replaces the stored object and relabels its button, and a failure keeps the
 * previous one. Checking needs both, and each run gets a fresh clone of the stored model. The
 * remembered directories become the start folders of the next file dialogs.
 */
package org.ralvovik.ocbc.conformance.software;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import org.ralvovik.common.dialogue.IOFileDialogue;
import org.ralvovik.ocbc.conformance.plugin.ParameterPanel;
import org.ralvovik.ocbc.log.io.XocXmlParser;
import org.ralvovik.ocbc.log.model.XOCLog;
import org.ralvovik.ocbc.models.OCBCModel;
import org.ralvovik.ocbc.models.io.ImportOCBCModel;

public class SoftwareParameterInterface extends JPanel {
	private static final long serialVersionUID = 1L;
	/** Directories of the last selected log and model files **/
	private File lastLogFile;
	private File lastModelFile;
	// SETTING panel
	private ParameterPanel parameterPanel;
	private XOCLog inputLog;
	private OCBCModel inputModel;
	
	private XocXmlParser XOCParser;
	
	private ConformanceCheckingSoftware softwarePanel;


	private JButton selectLogButton;
	private JButton selectModelButton;
	private JButton checkConformanceButton;
	
	public SoftwareParameterInterface(ConformanceCheckingSoftware softwarePanel) {
		parameterPanel = new ParameterPanel();
		this.softwarePanel = softwarePanel;
		this.XOCParser = new XocXmlParser();
		
		generateConformanceCheckingParameterPanel();
	}
	
    public ParameterPanel getParameterPanel(){
    	return parameterPanel;
    }


	/**
	 * The constructor already calls this; each further call adds another button row and another
	 * set of listeners to this panel.
	 */
	public void generateConformanceCheckingParameterPanel() {
		selectLogButton = new JButton("import log");
		selectModelButton = new JButton("import model");
		checkConformanceButton = new JButton("check conformance");

		// tooltip
		selectLogButton.setToolTipText("import XOC log");
		selectModelButton.setToolTipText("import OCBC model");
		
		JPanel buttonPanel = new JPanel();
		BoxLayout layout = new BoxLayout(buttonPanel, BoxLayout.X_AXIS);
		buttonPanel.setLayout(layout);
		buttonPanel.add(selectLogButton);
		// Rigid areas put 15 pixel gaps between the buttons; the second one, 30 high, gives the
		// row a minimum height of 30.
		buttonPanel.add(Box.createRigidArea(new Dimension(15, 15)));
		buttonPanel.add(selectModelButton);
		buttonPanel.add(Box.createRigidArea(new Dimension(15, 30)));
		buttonPanel.add(checkConformanceButton);
		buttonPanel.setAlignmentY(TOP_ALIGNMENT);
		// Empty border of 15 pixels above and below and 5 at the sides.
		buttonPanel.setBorder(BorderFactory.createEmptyBorder(15, 5, 15, 5));
		// A vertical BoxLayout stacks the button row above the parameter panel.
		this.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		this.add(buttonPanel);

		this.add(parameterPanel);
		
		// add listeners
		selectLogButton.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				IOFileDialogue fileImporter = new IOFileDialogue();

				// On the first import lastLogFile is still null, so the dialog opens without a
				// remembered folder.
				fileImporter.show("XOC Log Files (.xoc)", "xoc", 0, "Select", lastLogFile);
				fileImporter.getFileChooser();
				File xocFile = fileImporter.getSelectedFile();
				if (xocFile != null) {
					lastLogFile = xocFile.getParentFile(); // Remember the last directory
					// A parse exception is only printed and keeps the previous log. A new parser
					// per import keeps no objects of an earlier log.
					try {
						XOCParser = new XocXmlParser();
						XOCParser.parse(xocFile);
						inputLog = XOCParser.getLog();
						// The label changes only after parse and getLog finish without an
						// exception.
						selectLogButton.setText("log imported");
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}

			}
		});
		selectModelButton.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				IOFileDialogue fileImporter = new IOFileDialogue();

				fileImporter.show("OCBC Model Files (.ocbcmml)", "ocbcmml", 0, "Select", lastModelFile);
				fileImporter.getFileChooser();
				File ocbcmmlFile = fileImporter.getSelectedFile();
				if (ocbcmmlFile != null) {
					lastModelFile = ocbcmmlFile.getParentFile(); // Remember the last directory
						FileInputStream input = null;
						try {
							input = new FileInputStream(ocbcmmlFile);
						} catch (FileNotFoundException e1) {
							e1.printStackTrace();
						}
						ImportOCBCModel importer = new ImportOCBCModel();
						OCBCModel model = null;
						// Only an IOException from the importer is caught here.
						try {
							model = importer.generateOCBCModel(input);
						} catch (IOException e1) {
							e1.printStackTrace();
						}
						// a failed import leaves the previous model in place
						if (model != null) {
							// The stored model is a clone tagged "conformance_checking_plugin", a
							// value CCModelGraphMouseListener compares against "model_editor"
							// before it does any editor work.
							inputModel = (OCBCModel) model.clone();
							inputModel.setModelEnvironment("conformance_checking_plugin");
							selectModelButton.setText("model imported");
						}
				}

			}
		});
		
		checkConformanceButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Both imports are required; the model is cloned again for every run, so the
				// stored one is never passed on itself.
				if(inputLog!= null && inputModel!= null){
					// call conformance checking software to update conformance checking panel
					softwarePanel.updateConformanceCheckingPanel(inputLog,(OCBCModel) inputModel.clone());
				}
				else if(inputLog== null){
					// The log is checked first, so with neither imported only the log message
					// appears.
					JOptionPane.showMessageDialog(null,"Wrong! Please import a log!");
				}
				else if(inputModel== null){
					JOptionPane.showMessageDialog(null,"Wrong! Please import a model!");
				}
			}
		});
		
	}
	/**
	 * Shows the tab alone in a frame, with a null owner panel.
	 */
	public static void main(String[] args) {
		  JFrame frame = new JFrame("Hello world");
          SoftwareParameterInterface instance = new SoftwareParameterInterface(null);
          frame.add(instance);
          frame.setSize(600, 400);
          frame.setVisible(true);
	}
	
	
}
