/*
 * Stacks the connection form above the table panel and gives both of them this panel. That lets
 * the connection panel reach the schema box, and through getTablePanel, the root
 * DataImporterInterface and its log generator.
 */
package org.ralvovik.ocbc.loggeneration.panel.importer;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JPanel;

public class DatabasePanel extends JPanel{
	
	private static final long serialVersionUID = 1L;

	private DatabaseConnectionPanel databaseConnectionPanel;
	private DatabaseTablePanel databaseTablePanel;

	private DataImporterInterface fatherPanel;
	
	public static void main(String[] args) throws Exception {
	}
	
	public DatabasePanel(DataImporterInterface fatherPanel) throws Exception {
		this.fatherPanel = fatherPanel;
		// This BorderLayout is replaced on the next line, so only the vertical BoxLayout applies.
		this.setLayout(new BorderLayout());
		this.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		databaseConnectionPanel = new DatabaseConnectionPanel(this);
		databaseTablePanel = new DatabaseTablePanel(this);
		this.add(databaseConnectionPanel);
		this.add(databaseTablePanel);
		setBorder(BorderFactory.createTitledBorder("import database table(s)"));
	}
	
	public DatabaseConnectionPanel getDatabaseConnectionPanel() {
		return databaseConnectionPanel;
	}
	

	public DatabaseTablePanel getDatabaseTablePanel() {
		return databaseTablePanel;
	}

	public DataImporterInterface getTablePanel() {
		return fatherPanel;
	}
}
