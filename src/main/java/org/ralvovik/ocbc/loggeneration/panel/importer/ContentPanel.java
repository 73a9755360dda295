/*
 * Shows a copy of a table chosen elsewhere with a check column in front, and remembers which rows
 * were checked for each table name. updateTableContents fills the shared model from the source
 * model, shifting each source column one place right, then restores the column 0 checks from
 * tableVSSelectedRowIds for that name. A model listener records each column 0 change as an added
 * or removed row id under currentTableName. The three buttons write column 0 for all rows, the
 * highlighted rows or no rows, then refresh the count labels. The map is kept across table
 * switches, so a table's checks come back when it is shown again.
 */
package org.ralvovik.ocbc.loggeneration.panel.importer;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

import org.ralvovik.common.table.CreateTablePanel;
import org.ralvovik.common.table.MyTableModel;

public class ContentPanel extends JPanel {
	
	private static final long serialVersionUID = 1L;

	private JButton selectAllButton;
	private JButton selectMultipleButton;
	private JButton cancelAllButton;
	private JTable table;
	private MyTableModel model;
	private JLabel rowNumber;
	private JLabel selectedRowNumber;
	
	public static void main(String[] args) {
		
	}
	
	private CreateTablePanel tablePanel;
	private DataImporterInterface fatherPanel;
	/**
	 * Preferred viewport size of the table, width then height, in pixels.
	 */
	int height = 400;
    int width = 600;
    /**
     * Name of the table shown now, under which the listener files checks. It stays null until the
     * first updateTableContents, so any earlier checks go under a null key, which HashMap accepts.
     */
    private String currentTableName;
    /**
     * Checked row ids per table name. Each id is held at most once because the listener tests
     * contains before adding, so a list's size is the count shown in the selected label.
     */
    private Map<String, List<String>> tableVSSelectedRowIds = new HashMap<String, List<String>>();
	

	public ContentPanel(DataImporterInterface fatherPanel){
		tablePanel = new CreateTablePanel("");
		this.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		this.fatherPanel = fatherPanel;
		this.rowNumber = new JLabel("row number: "+0);
		this.selectedRowNumber = new JLabel("selected row number: "+0);
		final JPanel rowNumberPanel = new JPanel();
		rowNumberPanel.setLayout(new BoxLayout(rowNumberPanel,
				BoxLayout.X_AXIS));
		rowNumberPanel.add(rowNumber);
		rowNumberPanel.add(Box.createHorizontalStrut(200));
		rowNumberPanel.add(selectedRowNumber);

		this.selectAllButton = new JButton("select all");
		this.selectMultipleButton = new JButton("select multiple");
		this.cancelAllButton = new JButton("cancel all");
		JPanel operateButtonPanel = new JPanel();
		operateButtonPanel.setLayout(new BoxLayout(operateButtonPanel,
				BoxLayout.X_AXIS));
		operateButtonPanel.add(selectAllButton);
		operateButtonPanel.add(Box.createHorizontalStrut(100));
		operateButtonPanel.add(selectMultipleButton);
		operateButtonPanel.add(Box.createHorizontalStrut(100));
		operateButtonPanel.add(cancelAllButton);

		table = tablePanel.getTable();
        table.setPreferredScrollableViewportSize(new Dimension(width, height));
        table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		model = (MyTableModel) tablePanel.getTable().getModel();
		
		// Only events for column 0 are handled. A structure change reports
		// TableModelEvent.ALL_COLUMNS (-1), so the refresh at the end of updateTableContents never
		// enters this branch.
		model.addTableModelListener(new TableModelListener() {
			public void tableChanged(TableModelEvent e) {
				
				int col = e.getColumn();
				
				int row = e.getFirstRow();
				if (col == 0) {
					System.out.println("check Changed"); 
					boolean checkFlag = (Boolean) model.getValueAt(row, 0);
					// column 2 holds the row id of the shown table
					String rowid = (String) model.getValueAt(row, 2);
					// Creates the list on first use, so the first check on a table that has no
					// restored list still has somewhere to go.
					if(!tableVSSelectedRowIds.containsKey(currentTableName)){
						tableVSSelectedRowIds.put(currentTableName, new ArrayList<String>());
					}
					if (checkFlag) {
						System.out.println("checked rowid: "+rowid); 
						// Checking a row that is already recorded leaves the list and the count
						// unchanged.
						if(!tableVSSelectedRowIds.get(currentTableName).contains(rowid))
							tableVSSelectedRowIds.get(currentTableName).add( rowid);
					} else {
						System.out.println("unchecked rowid: "+rowid); 
						// An unchecked id that was never recorded is ignored, and remove drops its
						// single entry.
						if(tableVSSelectedRowIds.get(currentTableName).contains(rowid)){
							tableVSSelectedRowIds.get(currentTableName).remove(( rowid));
						}	
					}
					selectedRowNumber.setText("selected row number: "+ tableVSSelectedRowIds.get(currentTableName).size());
				}
			}
		});

		// Writes true into column 0 of every row, then the label recounts from the map rather than
		// from the model.
		selectAllButton.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent arg0) {
				int numRows = model.getRowCount();
				for (int i = 0; i < numRows; i++) {
					model.setValueAt(true, i, 0);
				}
				updateTableNumberLabel();
			}
		});

		selectMultipleButton.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent arg0) {
				// Uses the rows highlighted in the table, not the check boxes; with nothing
				// highlighted the array is empty and only the labels refresh.
				int[] selectedRowSet = table.getSelectedRows();
				for (int i = 0; i < selectedRowSet.length; i++) {
					model.setValueAt(true, selectedRowSet[i], 0);
				}
				updateTableNumberLabel();
			}
		});

		cancelAllButton.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent arg0) {
				int numRows = model.getRowCount();
				for (int i = 0; i < numRows; i++) {
					model.setValueAt(false, i, 0);
				}
				updateTableNumberLabel();
			}
		});

		this.setSize(800, 400);
		this.add(operateButtonPanel);
		this.add(rowNumberPanel);
		this.add(tablePanel);
		setBorder(BorderFactory.createTitledBorder("table viewer"));
	}
	
	
	/**
	 * Returns the live map, not a copy, so callers see and change the same lists the listener
	 * updates.
	 */
	public Map<String, List<String>> getTableVSSelectedRowIdsMap() {
		return tableVSSelectedRowIds;
	}
	
	/**
	 * Replaces the map wholesale. The listener and updateTableContents read the field on each use,
	 * so the new map takes effect from the next event or table switch.
	 */
	public void setTableVSSelectedRowIdsMap(Map<String, List<String>> tableVSSelectedRowIds) {
		this.tableVSSelectedRowIds = tableVSSelectedRowIds;
		
	}
	/**
	 * The selected count is 0 when the current table has no list yet; the row count comes from the
	 * shared model.
	 */
	public void updateTableNumberLabel(){
		int selectedRowCount = 0;
		if(tableVSSelectedRowIds.containsKey(currentTableName)){
			selectedRowCount = tableVSSelectedRowIds.get(currentTableName).size();
		}
		selectedRowNumber.setText("selected row number: "+selectedRowCount);
		rowNumber.setText("row number: "+model.getRowCount());
	}

	/**
	 * The source JTable's model must be a MyTableModel or the cast fails. Headers become check,
	 * index and then the source field row, so source column i shows at column i+1.
	 */
	public void updateTableContents(String tableName, JTable table){ 
		
		System.out.println("updateTableContents");
		if(tableVSSelectedRowIds.get(tableName) != null){
			for (String selectedId : tableVSSelectedRowIds.get(tableName)) {
				System.out.println("selectedId: "+selectedId); 
			}
		}
		
		// Set before the model is filled, so any check events raised while filling are filed under
		// the new name.
		currentTableName = tableName;
		MyTableModel tableModel = (MyTableModel)table.getModel();
		int numRows = tableModel.getRowCount();
		int numCols = tableModel.getColumnCount();
		java.util.List<String> filedRowWithCheck = new ArrayList<String>();
		filedRowWithCheck.add("check");
		filedRowWithCheck.add("index");
		filedRowWithCheck.addAll(tableModel.getFieldRow());
		List<String> columnNameList = new ArrayList<String>();
		for (String columnName : filedRowWithCheck) {
			columnNameList.add(columnName);
			System.out.println("columnName in content panel: "+columnName);
		}
		tablePanel.setFieldRow(columnNameList);
		
		// copy the source columns one to the right, after the check column, so the checks below
		// read this table's row ids
		for(int j = 0; j<numRows;j++){
			for(int i = 0; i<numCols;i++){
				model.setRC(tableModel.getValueAt(j, i), j, i + 1);
			}
		}
		
		// Every row starts unchecked so checks from the previous table do not carry over. A row is
		// checked again only if its column 2 id is in this table's list; for example, with the
		// list ["7"] only the row whose id is "7" is checked.
		for(int j = 0; j<numRows;j++){
			model.setRC(false, j, 0);
			if(tableVSSelectedRowIds.containsKey(tableName)){ 
				System.out.println("tablename: "+tableName);
				String rowId = (String) model.getValueAt(j, 2);
				System.out.println("rowId: "+rowId);
				if(tableVSSelectedRowIds.get(tableName).contains( rowId)){
					System.out.println("contain: "+rowId);
					model.setRC(new Boolean(true), j, 0);
				}
			}
		}
		
		model.setR(numRows);
		// Makes the table rebuild its columns from the new header list before the labels show the
		// new counts.
		model.fireTableStructureChanged();
		updateTableNumberLabel();
		
	}
	
	public DataImporterInterface getTableInspector() {
		return fatherPanel;
	}
	
}
