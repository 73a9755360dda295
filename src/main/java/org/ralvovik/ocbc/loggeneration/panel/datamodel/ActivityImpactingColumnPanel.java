/*
 * A Swing panel that records which columns of related tables impact an activity column of the
 * table currently chosen in the selected-table panel. Four combo boxes supply the parts of one
 * mapping: the activity column, a candidate table (the current table plus its father and child
 * tables), a field of that table and an intermediate key. The add, remove and clear buttons keep
 * the visible rows and tableColumnVSImpactedTableColumns in step. update refills the boxes and
 * then rebuilds the rows for the current table from that map, so mappings of other tables survive
 * switching between tables.
 */
package org.ralvovik.ocbc.loggeneration.panel.datamodel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JTable;

import org.ralvovik.common.frame.ComboBoxRenderer;
import org.ralvovik.common.table.CreateTablePanel;
import org.ralvovik.common.table.MyTableModel;

public class ActivityImpactingColumnPanel extends JPanel {

	private static final long serialVersionUID = 1L;

	public static void main(String[] args) {
	}

	/**
	 * Selection boxes in display order: activity column, candidate impacting table, its field and
	 * the key that links the two tables.
	 */
	private JComboBox<String> activityBox = new JComboBox<String>();
	private JComboBox<String> tableBox = new JComboBox<String>();
	private JComboBox<String> fieldBox = new JComboBox<String>();
	private JComboBox<String> intermediateKeyBox = new JComboBox<String>();
	/**
	 * Holds the last non-null table chosen in tableBox; only the tableBox listener sets it here.
	 */
	private String dataname = "";

	private DataModelInspector dataModelInspector;
	private SelectedTablePanel selectedTablePanel;
	private TableStructurePanel tableStructurePanel;

	private JButton removeButton;
	private JButton clearButton;
	private JButton addButton;

	private CreateTablePanel activityImpactingColumnTablePanel;
	
	// data set of <tableName-activityColumnName, impactingTableName-impactingColumnName-intermediateKey>
	private Map<String, List<String>> tableColumnVSImpactedTableColumns = new HashMap<String, List<String>>();

	/**
	 * The initial tableBox items come from the selected-table list; update later replaces them
	 * with the current table and its related tables.
	 */
	public ActivityImpactingColumnPanel(final SelectedTablePanel selectedTablePanel,
			final TableStructurePanel tableStructurePanel, final DataModelInspector dataModelInspector) {
		this.selectedTablePanel = selectedTablePanel;
		this.tableStructurePanel = tableStructurePanel;
		this.dataModelInspector = dataModelInspector;

		List<String> selectedTableList = dataModelInspector.getSelectedTablePanel().getSelectedTableList();

		for (String selectedTable : selectedTableList) {
			tableBox.addItem(selectedTable);
		}

		// removeAllItems and addItem in updateTableBox also change the selection and fire this
		// listener. While the box is empty the selected item is null, which the null check skips.
		// The field box is refreshed before the key box, because updateFieldBox clears the key
		// box.
		tableBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {

				String tablename = (String) tableBox.getSelectedItem();
				String currentTableName = selectedTablePanel.getTablename();

				if (tablename != null) {
					setDataname(tablename);

					updateFieldBox(tablename);
					updateIntermediateKeyBox(tablename, currentTableName);
				}
			}
		});

		addButton = new JButton("add");
		addButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				System.out.print("\n click the button");

				String activityField = (String) activityBox.getSelectedItem();
				String impactingTable = (String) tableBox.getSelectedItem();
				String impactingField = (String) fieldBox.getSelectedItem();
				String impactingIntermediateKey = (String) intermediateKeyBox.getSelectedItem();

				// A mapping is stored only when all four boxes have a selection; otherwise the
				// click does nothing.
				if (activityBox.getSelectedItem() != null && tableBox.getSelectedItem() != null
						&& fieldBox.getSelectedItem() != null && intermediateKeyBox.getSelectedItem() != null) {

					List<Object> valueList = new ArrayList<Object>();

					valueList.add(activityField);
					valueList.add(impactingTable);
					valueList.add(impactingField);
					valueList.add(impactingIntermediateKey);

					activityImpactingColumnTablePanel.addRecordRow(valueList);
					activityImpactingColumnTablePanel.updateTable();

					String currentTableName = selectedTablePanel.getTablename();
					
					// Example: current table "orders", activity "status", impacting table
					// "customer", field "name" and key "cust_id" store the value
					// "customer-name-cust_id" under the key "orders-status".
					String activityKey = (currentTableName + "-" + activityField);
					String impactedValue = (impactingTable + "-" + impactingField + "-" + impactingIntermediateKey);

					// The value list is created on the first mapping for a key, and an identical
					// value is not stored twice.
					if (!tableColumnVSImpactedTableColumns.containsKey(activityKey)) {
						tableColumnVSImpactedTableColumns.put(activityKey, new ArrayList<String>());
					}

					if (!tableColumnVSImpactedTableColumns.get(activityKey).contains(impactedValue)) {
						tableColumnVSImpactedTableColumns.get(activityKey).add(impactedValue);
					}

					// Prints the whole map to the console after each add.
					for (String key : tableColumnVSImpactedTableColumns.keySet()) {
						System.out.print("\n key: " + key);
						for (String value : tableColumnVSImpactedTableColumns.get(key)) {
							System.out.print("\n value: " + value);
						}
					}
				} else {
					return;
				}

			}
		});

		clearButton = new JButton("clear");
		clearButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				JTable table = activityImpactingColumnTablePanel.getTable();
				MyTableModel tableModel = (MyTableModel) table.getModel();
				
				String currentTableName = selectedTablePanel.getTablename();

				// Only keys built from the current table and the columns now listed in activityBox
				// are removed, so mappings recorded for other tables stay in the map.
				for (int i = 0; i < activityBox.getItemCount(); i++) {
					String tableAndActivityColumn = (currentTableName + "-" + (String) activityBox.getItemAt(i));

					tableColumnVSImpactedTableColumns.remove(tableAndActivityColumn);
				}

				tableModel.clearAllTableRows();
				tableModel.updateTable();
			}
		});

		removeButton = new JButton("remove");
		removeButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				JTable table = activityImpactingColumnTablePanel.getTable();
				MyTableModel tableModel = (MyTableModel) table.getModel();
				// Column 0 of the view holds the index, so the four mapping parts are read from
				// columns 1 to 4, matching the header order set in the constructor.
				int selectdRow = table.getSelectedRow();

				if (selectdRow >= 0) {
					String activityField = (String) tableModel.getValueAt(selectdRow, 1);
					String impactingTable = (String) tableModel.getValueAt(selectdRow, 2);
					String impactingField = (String) tableModel.getValueAt(selectdRow, 3);
					String impactingIntermediateKey = (String) tableModel.getValueAt(selectdRow, 4);
					
					String currentTableName = selectedTablePanel.getTablename();
					String activityKey = (currentTableName + "-" + activityField);
					String impactedValue = (impactingTable + "-" + impactingField + "-" + impactingIntermediateKey);

					// Once a key's last value is removed, the key is dropped, so the map holds no
					// empty lists and add recreates the list when needed.
					if (tableColumnVSImpactedTableColumns.containsKey(activityKey)) {
						if (tableColumnVSImpactedTableColumns.get(activityKey).contains(impactedValue)) {
							tableColumnVSImpactedTableColumns.get(activityKey).remove(impactedValue);
						}

						if (tableColumnVSImpactedTableColumns.get(activityKey).size() == 0) {
							tableColumnVSImpactedTableColumns.remove(activityKey);
						}
					}

					tableModel.removeRecordRow(selectdRow);

					tableModel.updateTable();
				}
			}
		});

		JPanel buttonPanel = new JPanel();
		buttonPanel.setLayout(new BorderLayout());
		buttonPanel.setMaximumSize(new Dimension(500, 40));
		clearButton.setMaximumSize(new Dimension(100, 40));

		buttonPanel.add(removeButton, BorderLayout.BEFORE_LINE_BEGINS);
		buttonPanel.add(addButton, BorderLayout.AFTER_LINE_ENDS);

		// A prototype value sizes each box to that string's width rather than to its longest item.
		activityBox.setPrototypeDisplayValue("length");
		tableBox.setPrototypeDisplayValue("table_max_length");
		fieldBox.setPrototypeDisplayValue("length");
		intermediateKeyBox.setPrototypeDisplayValue("table_max_length");

		activityBox.setRenderer(new ComboBoxRenderer(activityBox));
		activityBox.setToolTipText("activity field");

		tableBox.setRenderer(new ComboBoxRenderer(tableBox));
		tableBox.setToolTipText("possibly impacting table");

		fieldBox.setRenderer(new ComboBoxRenderer(fieldBox));
		fieldBox.setToolTipText("impacting field");

		intermediateKeyBox.setRenderer(new ComboBoxRenderer(intermediateKeyBox));
		intermediateKeyBox.setToolTipText("intermediate key");

		JPanel selectionPanel = new JPanel();
		selectionPanel.setMaximumSize(new Dimension(500, 40));

		selectionPanel.setLayout(new BoxLayout(selectionPanel, BoxLayout.X_AXIS));

		selectionPanel.add(activityBox);
		selectionPanel.add(tableBox);
		selectionPanel.add(fieldBox);
		selectionPanel.add(intermediateKeyBox);

		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));

		// The header has five columns, an index followed by the four parts that add and remove
		// read and write.
		activityImpactingColumnTablePanel = new CreateTablePanel("");

		List<String> tableFieldRow = new ArrayList<String>();
		tableFieldRow.add("index");
		tableFieldRow.add("activity field");
		tableFieldRow.add("impacting table");
		tableFieldRow.add("impacting field");
		tableFieldRow.add("intermediate key");

		activityImpactingColumnTablePanel.setFieldRow(tableFieldRow);
		activityImpactingColumnTablePanel.updateTable();

		this.add(buttonPanel);
		this.add(selectionPanel);
		this.add(activityImpactingColumnTablePanel);

		setBorder(BorderFactory.createTitledBorder("activity impacting field"));
	}

	/**
	 * Reads the current table from selectedTablePanel rather than from the argument.
	 * updateTableBox re-fires the tableBox listener, which refreshes the field and key boxes, and
	 * then the rows are rebuilt from the map.
	 */
	public void update(String tableName) {
		System.out.println("update activity impacting panel");
		
		String currentTableName = selectedTablePanel.getTablename();

		// update combobox panels
		updateActivityBox(currentTableName);
		updateTableBox(currentTableName);

		// update table
		updateTable(currentTableName);
	}

	/**
	 * The activity columns are the keys of the inner map stored for the class chosen in
	 * tableStructurePanel. If that class has no entry, the box stays empty.
	 */
	public void updateActivityBox(String currentTableName) {
		String selectedClassName = tableStructurePanel.getClassName();
		
		activityBox.removeAllItems();

		if (tableStructurePanel.getClassVSActivityColumnVSAttributesColumnsMap().containsKey(selectedClassName)) {
			for (String activityColumnName : tableStructurePanel.getClassVSActivityColumnVSAttributesColumnsMap()
					.get(selectedClassName).keySet()) {
				System.out.println("activityColumnName: " + activityColumnName);
				activityBox.addItem(activityColumnName);
			}
		}
	}

	/**
	 * The current table is added first to the emptied box, so it becomes the selection and its
	 * fields load through the listener. Father tables follow, then child tables, both taken from
	 * the FK mapping panel.
	 */
	public void updateTableBox(String currentTableName) {
		tableBox.removeAllItems();

		Map<String, List<String>> tableVSFatherTables = dataModelInspector.getMappingFKToPKPanel()
				.getTableVSFatherTablesMap();
		Map<String, Map<String, List<String>>> tableVSChildTableForeignKeyList = dataModelInspector
				.getMappingFKToPKPanel().getTableVSChildTableVSForeignKeyListMap();

		tableBox.addItem(currentTableName);

		if (tableVSFatherTables.containsKey(currentTableName)) {
			for (String fatherTable : tableVSFatherTables.get(currentTableName)) {
				tableBox.addItem(fatherTable);
			}
		}

		if (tableVSChildTableForeignKeyList.containsKey(currentTableName)) {
			for (String childTableName : tableVSChildTableForeignKeyList.get(currentTableName).keySet()) {
				tableBox.addItem(childTableName);
			}
		}
	}

	/**
	 * Takes the header row of the imported JTable named after the chosen table. If no table has
	 * that name, the lookup gives null and the NullPointerException is caught and printed before
	 * either box is cleared.
	 */
	public void updateFieldBox(String selectedTableBoxItem) {
		try {
			JTable table = (JTable) dataModelInspector.getLogGenerator().getDataImporterUI().getNameVSJtableMap()
					.get(selectedTableBoxItem);
			MyTableModel tableModel = (MyTableModel) table.getModel();

			fieldBox.removeAllItems();
			intermediateKeyBox.removeAllItems();

			List<String> fieldList = tableModel.getFieldRow();

			for (int n = 0; n < fieldList.size(); n++) {
				fieldBox.addItem(fieldList.get(n));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Has three cases. For the same table it offers the first primary-key column of the current
	 * class. If the chosen table is a child of the current table, it offers FK columns that are
	 * both on the child's class and in the current-to-child FK list. If the chosen table is the
	 * parent, it offers FK columns of the current class that are in the parent-to-current FK list.
	 * Any other table leaves the box empty.
	 */
	public void updateIntermediateKeyBox(String tablename, String currentTableName) {		
		intermediateKeyBox.removeAllItems();
		
		if (tablename.equals(currentTableName)) { // same table
			if(tableStructurePanel.getClassName() != null && tableStructurePanel.getClassVSPKColumnsMap().get(tableStructurePanel.getClassName()) != null) {
				String rowId = tableStructurePanel.getClassVSPKColumnsMap().get(tableStructurePanel.getClassName()).get(0);
				intermediateKeyBox.addItem(rowId);				
			}
		} else {
			// get current table's class name
			Map<String, List<String>> tableVSFatherTables = dataModelInspector.getMappingFKToPKPanel()
					.getTableVSFatherTablesMap();
			String currentClassName = tableStructurePanel.getClassName();

			if (tableVSFatherTables.containsKey(tablename)
					&& tableVSFatherTables.get(tablename).contains(currentTableName)) {
				// impacting table is the child table. therefore, intermediate key should in the child table (e.g., impacting table)

				Map<String, List<String>> tableVSClassList = tableStructurePanel.getTableVSClassListMap();
				// Only the first class listed for the child table is used.
				String childClassName = (tableVSClassList.get(tablename)).get(0);
				
				System.out.println("impacting kfgz child table");

				// find the common fks						
				if (tableStructurePanel.getClassVSFKColumnsMap().get(childClassName) != null) {
					System.out.println("not empty, childClassName:" + childClassName);
					
					for (String fk : tableStructurePanel.getClassVSFKColumnsMap().get(childClassName)) {
						System.out.println("fk: "+ fk);
						Map<String, Map<String, List<String>>> tableVSTableForeignKeyList = dataModelInspector.getMappingFKToPKPanel().getTableVSChildTableVSForeignKeyListMap();

						if (tableVSTableForeignKeyList.containsKey(currentTableName)) {
							// The FK map is keyed parent table, then child table; here the current
							// table is the parent.
							List<String> fkList = tableVSTableForeignKeyList.get(currentTableName).get(tablename);
							
							if (fkList.contains(fk)) {
								intermediateKeyBox.addItem(fk);
							}
						}
					}
				}
				
			} else if (tableVSFatherTables.containsKey(currentTableName)
					&& tableVSFatherTables.get(currentTableName).contains(tablename)) {
				// impacting table is the parent table. therefore, intermediate key should be the primary key of its fk in the child table (e.g., current table)

				// find the common fks
				System.out.println("impacting kfgz father table");

				if (tableStructurePanel.getClassVSFKColumnsMap().get(currentClassName) != null) {
					for (String fk : tableStructurePanel.getClassVSFKColumnsMap().get(currentClassName)) {
						Map<String, Map<String, List<String>>> tableVSTableForeignKeyList = dataModelInspector.getMappingFKToPKPanel().getTableVSChildTableVSForeignKeyListMap();

						if (tableVSTableForeignKeyList.containsKey(tablename)) {
							// The keys are reversed from the child case: the chosen table is the
							// parent and the current table is the child.
							List<String> fkList = tableVSTableForeignKeyList.get(tablename).get(currentTableName);
							
							if (fkList.contains(fk)) {
								intermediateKeyBox.addItem(fk);
							}
						}
					}
				}				
			}
		}
	}

	/**
	 * Clears all rows and then adds one row per stored value whose key starts with the current
	 * table. For example, the key "orders-status" with the value "customer-name-cust_id" gives the
	 * row status, customer, name, cust_id.
	 */
	public void updateTable(String currentTableName) {
		activityImpactingColumnTablePanel.clearAllTableRows();

		for (String key: tableColumnVSImpactedTableColumns.keySet()) {
			// <table name>-<activity column name>
			
			String activitySourceTable = key.split("-")[0];
			String activityColumn = key.split("-")[1];
			System.out.print("\n update key: " + key);
			
			if (activitySourceTable.equals(currentTableName)) {
				for (String value : tableColumnVSImpactedTableColumns.get(key)) {	
					System.out.print("\n update impacting column value: " + value);

					List<Object> valueList = new ArrayList<Object>();
					
					String table = value.split("-")[0];
					String impactingColumn = value.split("-")[1];
					String intermediaKey = value.split("-")[2];
					
					valueList.add(activityColumn);
					valueList.add(table);
					valueList.add(impactingColumn);
					valueList.add(intermediaKey);

					activityImpactingColumnTablePanel.addRecordRow(valueList);
					activityImpactingColumnTablePanel.updateTable();
				}	
			}	
		}
	}

	public String getDataname() {
		return dataname;
	}

	public void setDataname(String dataname) {
		this.dataname = dataname;
	}

	public Map<String, List<String>> getTableColumnVSImpactedTableColumnsMap() {
		return tableColumnVSImpactedTableColumns;
	}

	/**
	 * Replaces the map reference, so later add, remove and clear calls change the given map
	 * itself.
	 */
	public void setTableColumnVSImpactedTableColumnsMap(Map<String, List<String>> tableColumnVSImpactedTableColumns) {
		this.tableColumnVSImpactedTableColumns = tableColumnVSImpactedTableColumns;
	}
}
