/*
 * Builds the data import screen from four child panels, each given this object so that they can
 * reach one another and the log generator through its getters. The top split pane holds CSV import
 * beside the selecting configuration panel. The bottom split pane holds database import beside the
 * content viewer, and the two panes are stacked vertically.
 */
package org.ralvovik.ocbc.loggeneration.panel.importer;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.util.HashMap;
import java.util.Map;

import javax.swing.BoxLayout;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JTable;

import org.ralvovik.ocbc.loggeneration.generator.plugin.XOCLogGeneratorPlugin;

public class DataImporterInterface extends JPanel {

	private static final long serialVersionUID = 1L;

	private CSVPanel csvPanel;
	private SelectingConfigurationPanel selectingConfigurationPanel;
	private ContentPanel contentPanel;
	private DatabasePanel databasePanel;
	private XOCLogGeneratorPlugin logGenerator;
	
	/**
	 * Shows the screen on its own in a screen-sized frame with no log generator, so
	 * getLogGenerator returns null in this run.
	 */
	public static void main(String[] args) throws Exception {
		DataImporterInterface databaseInspector = new DataImporterInterface(null);
		JFrame frame = new JFrame();
		frame.add(databaseInspector);
		frame.setSize(Toolkit.getDefaultToolkit().getScreenSize());
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.setVisible(true);
	}

	/**
	 * Shared map from name to JTable, handed out live through getNameVSJtableMap.
	 */
	private Map<String, JTable> nameVSJtable = new HashMap<String, JTable>();

	public DataImporterInterface(
			XOCLogGeneratorPlugin logGenerator) throws Exception {
		this.logGenerator = logGenerator;
		this.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		this.setSize(1000,800);
		this.setMaximumSize(new Dimension(1000, 8000));
		csvPanel = new CSVPanel(this, 1300, 800);
		selectingConfigurationPanel = new SelectingConfigurationPanel(this, 500, 800);
		contentPanel = new ContentPanel(this);
		databasePanel = new DatabasePanel(this);
		JSplitPane topPanel = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
		topPanel.setLeftComponent(csvPanel);
		topPanel.setRightComponent(selectingConfigurationPanel);
		// A weight of 0.5 shares any extra width evenly between the two sides of the pane.
		topPanel.setResizeWeight(0.5);
		JSplitPane bottomPanel = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
		bottomPanel.setLeftComponent(databasePanel);
		bottomPanel.setRightComponent(contentPanel);
		bottomPanel.setResizeWeight(0.5);
		this.add(topPanel);
        this.add(bottomPanel);
	}

	public XOCLogGeneratorPlugin getLogGenerator() {
		return logGenerator;
	}
	
	public CSVPanel getCSVPanel() {
		return csvPanel;
	}

	public ContentPanel getContentPanel() {
		return contentPanel;
	}

	public DatabasePanel getDatabasePanel() {
		return databasePanel;
	}

	public Map<String, JTable> getNameVSJtableMap() {
		return nameVSJtable;
	}

}
