/*
 * The top-level panel of the data-model inspector. It builds the sub-panels, with a top row of
 * selected table, table structure and output, and a bottom row of activity impacting columns,
 * FK-to-PK mapping and activity-to-class relation. Each sub-panel receives this object and reaches
 * the others through its getters. update passes a newly chosen table to the dependent panels in a
 * fixed order.
 */
package org.ralvovik.ocbc.loggeneration.panel.datamodel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Toolkit;

import javax.swing.BoxLayout;
import javax.swing.JFrame;
import javax.swing.JPanel;

import org.ralvovik.ocbc.loggeneration.generator.plugin.XOCLogGeneratorPlugin;

public class DataModelInspector extends JPanel {

	private static final long serialVersionUID = 1L;

	public static final int STARTX = 100;
	public static final int STARTY = 100;

	/**
	 * Opens only an empty full-screen frame and does not create an inspector.
	 */
	public static void main(String[] args) throws Exception {
		JFrame frame = new JFrame();
		frame.setSize(Toolkit.getDefaultToolkit().getScreenSize());
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.setVisible(true);
	}

	public int width = 1500;
	public int height = 600;

	private SelectedTablePanel selectedTablePanel;
	private TableStructurePanel tableStructurePanel;
	private ActivityImpactingColumnPanel activityImpactingColumnPanel;
	private MappingFKToPKPanel mappingFKToPKPanel;
	private RelateActivityToClassPanel relateActivityToClassPanel;

	private XOCLogGeneratorPlugin logGenerator;

	public DataModelInspector(XOCLogGeneratorPlugin logGenerator) throws Exception {
		this.logGenerator = logGenerator;
		setLayout(new BorderLayout());

		JPanel wholePanel = new JPanel();
		wholePanel.setLayout(new BoxLayout(wholePanel, BoxLayout.Y_AXIS));

		// The selected-table panel must exist first, because the ActivityImpactingColumnPanel
		// constructor reads it through getSelectedTablePanel. getMappingFKToPKPanel is still null
		// at that point and is used only by later updates.
		selectedTablePanel = new SelectedTablePanel(this);
		tableStructurePanel = new TableStructurePanel(selectedTablePanel, this);
		activityImpactingColumnPanel = new ActivityImpactingColumnPanel(selectedTablePanel, tableStructurePanel, this);
		mappingFKToPKPanel = new MappingFKToPKPanel(selectedTablePanel, tableStructurePanel, this);
		relateActivityToClassPanel = new RelateActivityToClassPanel(selectedTablePanel, tableStructurePanel, this);

		Toolkit tk = Toolkit.getDefaultToolkit();
		Dimension screenSize = tk.getScreenSize();

		// Fixed sizes replace the field defaults, so each bottom panel is capped at 1400 / 3 = 466
		// by 800 / 2 = 400 pixels.
		width = 1400;
		height = 800;

		JPanel topPanel = new JPanel();
		topPanel.setLayout(new BoxLayout(topPanel, BoxLayout.X_AXIS));

		OutputPanel outputPanel = new OutputPanel(this);

		topPanel.add(selectedTablePanel);
		topPanel.add(tableStructurePanel);
		topPanel.add(outputPanel);

		activityImpactingColumnPanel.setMaximumSize(new Dimension(this.width / 3, this.height / 2));
		mappingFKToPKPanel.setMaximumSize(new Dimension(this.width / 3, this.height / 2));
		relateActivityToClassPanel.setMaximumSize(new Dimension(this.width / 3, this.height / 2));

		JPanel bottomPanel = new JPanel();
		bottomPanel.setLayout(new BoxLayout(bottomPanel, BoxLayout.X_AXIS));

		bottomPanel.add(activityImpactingColumnPanel);
		bottomPanel.add(mappingFKToPKPanel);
		bottomPanel.add(relateActivityToClassPanel);

		wholePanel.add(topPanel);
		wholePanel.add(bottomPanel);

		add(wholePanel);
	}

	/**
	 * Table structure and FK mapping are updated before the activity panel, whose boxes read the
	 * class name, column maps and father or child tables that those two panels hold.
	 */
	public void update(String tableName) {
		System.out.println("update all tables by table name");
		
		tableStructurePanel.update(tableName);
		mappingFKToPKPanel.update(tableName);		
		activityImpactingColumnPanel.update(tableName);
		relateActivityToClassPanel.update(tableName);
	}

	public TableStructurePanel getTableStructurePanel() {
		return tableStructurePanel;
	}

	public SelectedTablePanel getSelectedTablePanel() {
		return selectedTablePanel;
	}

	public ActivityImpactingColumnPanel getActivityImpactingColumnPanel() {
		return activityImpactingColumnPanel;
	}

	public MappingFKToPKPanel getMappingFKToPKPanel() {
		return mappingFKToPKPanel;
	}

	public RelateActivityToClassPanel getRelateActivityToClassPanel() {
		return relateActivityToClassPanel;
	}

	public XOCLogGeneratorPlugin getLogGenerator() {
		return logGenerator;
	}
}
