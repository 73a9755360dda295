/*
 * Lets a user record links from a foreign-key column of the shown table to a key of a father
 * table, and flag each link with four chained marks. All of it is kept in nested maps that other
 * code reads and replaces through the getters and setters. The add button reads the three combo
 * boxes, appends a grid row with four false flags and registers the link in the father, child-FK
 * and key-pair maps. The remove button undoes this for the selected row, including any chained
 * marks, and a model listener turns flag edits in the grid into entries of the four chained maps.
 * update(tableName) refills the combo boxes and rebuilds the grid from the maps, and getClassModel
 * turns the father links into a graph of class nodes.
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
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

import org.ralvovik.common.frame.ComboBoxRenderer;
import org.ralvovik.common.table.CreateTablePanel;
import org.ralvovik.common.table.MyTableModel;
import org.ralvovik.ocbc.models.ClassNode;
import org.ralvovik.ocbc.models.impl.ClassNodeImpl;

public class MappingFKToPKPanel extends JPanel {

	private static final long serialVersionUID = 1L;

	public static void main(String[] args) {
	}

	/**
	 * Filled by update with the FK columns of the structure panel's current class; its selection
	 * becomes the fk cell of a new row.
	 */
	private JComboBox<String> fkBox = new JComboBox<String>();
	/**
	 * Filled by update with every selected table, the first one preselected when any exist.
	 */
	private JComboBox<String> fatherTableBox = new JComboBox<String>();
	/**
	 * After update this holds only "rowid", so every added link points at that key.
	 */
	private JComboBox<String> pkBox = new JComboBox<String>();

	private String dataname = "";
	private SelectedTablePanel selectedTablePanel;
	private TableStructurePanel tableStructurePanel;
	private JButton removeButton;
	private JButton addButton;
	private CreateTablePanel mappingFKToPKPanel;
	private DataModelInspector dataModelInspector;

	/**
	 * Column names of the grid in order; the remove handler uses positions in this list as model
	 * column indexes, while the flag listener uses getColumnIndexByName plus one.
	 */
	private List<String> tableFieldRow = new ArrayList<String>();

	/**
	 * Keys are "child-fk" strings and values "father-pk" strings, e.g. "orders-cust_id" maps to
	 * "customer-rowid"; the add handler never overwrites an existing key, so the first link stored
	 * for a child column wins.
	 */
	private Map<String, String> tableFKVSFatherTablePK = new HashMap<String, String>();
	/**
	 * Child table to the distinct father tables it references; update walks this list to rebuild
	 * the grid, and getClassModel walks it to link classes.
	 */
	private Map<String, List<String>> tableVSFatherTables = new HashMap<String, List<String>>();// each element in the fatherTables for a child table must has a record of FK in next map; otherwise, problem in construction of data model
	/**
	 * Father table to child table to the distinct FK columns of that child that point at the
	 * father.
	 */
	private Map<String, Map<String, List<String>>> tableVSChildTableVSForeignKeyList = new HashMap<String, Map<String, List<String>>>();
	/**
	 * Driven by the e_down flag: father table to child table to a single FK, so checking e_down on
	 * a second FK of the same pair replaces the first.
	 */
	private Map<String, Map<String, String>> tableVSEventChainedChildTableVSFK = new HashMap<String, Map<String, String>>();
	/**
	 * Driven by the e_up flag: child table to father table to FK list; checking appends without
	 * testing for an existing entry.
	 */
	private Map<String, Map<String, List<String>>> tableVSEventChainedFatherTableVSFKs = new HashMap<String, Map<String, List<String>>>();
	/**
	 * Same shape as the e_down map, driven by the o_down flag.
	 */
	private Map<String, Map<String, String>> tableVSObjectChainedChildTableVSFK = new HashMap<String, Map<String, String>>();
	/**
	 * Same shape as the e_up map, driven by the o_up flag.
	 */
	private Map<String, Map<String, List<String>>> tableVSObjectChainedFatherTableVSFKs = new HashMap<String, Map<String, List<String>>>();

	public MappingFKToPKPanel(SelectedTablePanel selectedTablePanel, TableStructurePanel tableStructurePanel,
			DataModelInspector dataModelInspector) {
		this.dataModelInspector = dataModelInspector;
		this.selectedTablePanel = selectedTablePanel;
		this.tableStructurePanel = tableStructurePanel;
		mappingFKToPKPanel = new CreateTablePanel("");
		tableFieldRow.add("index");
		tableFieldRow.add("fk");
		tableFieldRow.add("father_table");
		tableFieldRow.add("pk");
		tableFieldRow.add("e_down");
		tableFieldRow.add("e_up");
		tableFieldRow.add("o_down");
		tableFieldRow.add("o_up");
		mappingFKToPKPanel.setFieldRow(tableFieldRow);
		mappingFKToPKPanel.updateTable();
		
		// Events with column -1 (TableModelEvent.ALL_COLUMNS, sent for whole-row or structure
		// changes) are ignored; for a single-cell edit the row's fk and father_table cells are
		// read and the edited column picks which chained map changes, each cell being read at
		// getColumnIndexByName plus one.
		mappingFKToPKPanel.getTable().getModel().addTableModelListener(new TableModelListener(){
			public void tableChanged(TableModelEvent e) {
				int col = e.getColumn();
				int row = e.getFirstRow();
				System.out.println("col: " + col);
				if(col >= 0){
					String columnName = mappingFKToPKPanel.getTable().getModel().getColumnName(col);
					MyTableModel model = ((MyTableModel)mappingFKToPKPanel.getTable().getModel());
					// The child table is taken from the inspector's selected-table panel at edit
					// time, not from the constructor argument.
					String table = dataModelInspector.getSelectedTablePanel().getTablename();
					String tableFK = (String)model.getValueAt(row, model.getColumnIndexByName("fk")+1);
					String fatherTable = (String)model.getValueAt(row, model.getColumnIndexByName("father_table")+1);
					
					System.out.println("columnName: " + columnName);
					System.out.println("tableFK: " + tableFK);
					System.out.println("fatherTable: " + fatherTable);
					
					
					if(columnName.equals("e_down")){
						System.out.println("e_c_chained change, " + (Boolean)model.getValueAt(row, model.getColumnIndexByName("e_down")+1));
						boolean chainedFlag = (Boolean)model.getValueAt(row, model.getColumnIndexByName("e_down")+1);
						if(chainedFlag){
							if(!tableVSEventChainedChildTableVSFK.containsKey(fatherTable)){
								tableVSEventChainedChildTableVSFK.put(fatherTable, new HashMap<String, String>());
							}
							// Example: checking e_down on row (cust_id, customer) while orders is
							// shown stores customer -> orders -> cust_id, replacing any FK stored
							// for that pair before.
							tableVSEventChainedChildTableVSFK.get(fatherTable).put(table, tableFK);
						}
						else{
							// Unchecking clears the entry only if it still names this row's FK, so
							// unchecking a row whose mark was already replaced by another FK
							// leaves that other mark in place.
							if(tableVSEventChainedChildTableVSFK.containsKey(fatherTable) && tableVSEventChainedChildTableVSFK.get(fatherTable).containsKey(table)){
								String tableFKValue = tableVSEventChainedChildTableVSFK.get(fatherTable).get(table);
								if(tableFKValue.equals(tableFK)){
									tableVSEventChainedChildTableVSFK.get(fatherTable).remove(table);
								}
							}
						}
					}
					else if(columnName.equals("e_up")){
						System.out.println("e_f_chained change, " + (Boolean)model.getValueAt(row, model.getColumnIndexByName("e_up")+1));
						boolean chainedFlag = (Boolean)model.getValueAt(row, model.getColumnIndexByName("e_up")+1);
						if(chainedFlag){
							if(!tableVSEventChainedFatherTableVSFKs.containsKey(table)){
								tableVSEventChainedFatherTableVSFKs.put(table, new HashMap<String, List<String>>());
							}
							if(!tableVSEventChainedFatherTableVSFKs.get(table).containsKey(fatherTable)){
								tableVSEventChainedFatherTableVSFKs.get(table).put(fatherTable, new ArrayList<String>());
							}
							tableVSEventChainedFatherTableVSFKs.get(table).get(fatherTable).add(tableFK);
						}
						else{
							// List.remove(Object) drops one occurrence; the empty FK list and then
							// the empty father map are pruned, so a present key here means at
							// least one FK is still flagged.
							if(tableVSEventChainedFatherTableVSFKs.containsKey(table) && tableVSEventChainedFatherTableVSFKs.get(table).containsKey(fatherTable)){
								if(tableVSEventChainedFatherTableVSFKs.get(table).get(fatherTable).contains(tableFK)){
									tableVSEventChainedFatherTableVSFKs.get(table).get(fatherTable).remove(tableFK);
								}
								if(tableVSEventChainedFatherTableVSFKs.get(table).get(fatherTable).size() == 0){
									tableVSEventChainedFatherTableVSFKs.get(table).remove(fatherTable);
								}
								if(tableVSEventChainedFatherTableVSFKs.get(table).size() == 0){
									tableVSEventChainedFatherTableVSFKs.remove(table);
								}
								
								
							}
						}
						
					}
					else if(columnName.equals("o_down")){
						System.out.println("o_c_chained change, " + (Boolean)model.getValueAt(row, model.getColumnIndexByName("o_down")+1));
						boolean chainedFlag = (Boolean)model.getValueAt(row, model.getColumnIndexByName("o_down")+1);
						if(chainedFlag){
							if(!tableVSObjectChainedChildTableVSFK.containsKey(fatherTable)){
								tableVSObjectChainedChildTableVSFK.put(fatherTable, new HashMap<String, String>());
							}
							tableVSObjectChainedChildTableVSFK.get(fatherTable).put(table, tableFK);
						}
						else{
							// Same guarded clear as the e_down branch: only an entry naming this
							// row's FK is removed.
							if(tableVSObjectChainedChildTableVSFK.containsKey(fatherTable) && tableVSObjectChainedChildTableVSFK.get(fatherTable).containsKey(table)){
								String tableFKValue = tableVSObjectChainedChildTableVSFK.get(fatherTable).get(table);
								if(tableFKValue.equals(tableFK)){
									tableVSObjectChainedChildTableVSFK.get(fatherTable).remove(table);
								}
							}
						}
					}
					else if(columnName.equals("o_up")){
						System.out.println("o_f_chained change, " + (Boolean)model.getValueAt(row, model.getColumnIndexByName("o_up")+1));
						boolean chainedFlag = (Boolean)model.getValueAt(row, model.getColumnIndexByName("o_up")+1);
						if(chainedFlag){
							if(!tableVSObjectChainedFatherTableVSFKs.containsKey(table)){
								tableVSObjectChainedFatherTableVSFKs.put(table, new HashMap<String, List<String>>());
							}
							if(!tableVSObjectChainedFatherTableVSFKs.get(table).containsKey(fatherTable)){
								tableVSObjectChainedFatherTableVSFKs.get(table).put(fatherTable, new ArrayList<String>());
							}
							tableVSObjectChainedFatherTableVSFKs.get(table).get(fatherTable).add(tableFK);
						}
						else{
							// Unlike the e_up branch, emptied lists and maps are left in place
							// after the FK is removed.
							if(tableVSObjectChainedFatherTableVSFKs.containsKey(table) && tableVSObjectChainedFatherTableVSFKs.get(table).containsKey(fatherTable)){
								if(tableVSObjectChainedFatherTableVSFKs.get(table).get(fatherTable).contains(tableFK)){
									tableVSObjectChainedFatherTableVSFKs.get(table).get(fatherTable).remove(tableFK);
								}
								
							}
						}
					}
				}
			}
		});
		addButton = new JButton("add");
		addButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				System.out.print("\n click the add table reference button");
				// The child table here comes from the constructor's selectedTablePanel.
				String table = selectedTablePanel.getTablename();
				String tableFK = (String) fkBox.getSelectedItem();
				String fatherTable = (String) fatherTableBox.getSelectedItem();
				String fatherTablePK = (String) pkBox.getSelectedItem();
				
				// Seven values are given: fk, father table, pk and the four flags, all unchecked
				// so a new link starts with no chained entries; no value is supplied for the index
				// column.
				List<Object> valueList = new ArrayList<Object>();
				
				valueList.add(tableFK);
				valueList.add(fatherTable);
				valueList.add(fatherTablePK);
				valueList.add(new Boolean(false));//e_down
				valueList.add(new Boolean(false));//e_up
				valueList.add(new Boolean(false));//o_down
				valueList.add(new Boolean(false));//o_up
				
				mappingFKToPKPanel.addRecordRow(valueList);
				mappingFKToPKPanel.updateTable();
				// Registers the father and the FK in both directions; the contains checks keep
				// every list free of duplicates, so adding the same link twice adds a second grid
				// row but no second map entry.
				if(!tableVSFatherTables.containsKey(table)){
					tableVSFatherTables.put(table, new ArrayList<String>());
				}
				if(!tableVSFatherTables.get(table).contains(fatherTable)){
					tableVSFatherTables.get(table).add(fatherTable);
				}
				if(!tableVSChildTableVSForeignKeyList.containsKey(fatherTable)){
					tableVSChildTableVSForeignKeyList.put(fatherTable, new HashMap<String, List<String>>());
				}
				
				if(!tableVSChildTableVSForeignKeyList.get(fatherTable).containsKey(table)){
					tableVSChildTableVSForeignKeyList.get(fatherTable).put(table, new ArrayList<String>());
				}
				if(!tableVSChildTableVSForeignKeyList.get(fatherTable).get(table).contains(tableFK)){
					tableVSChildTableVSForeignKeyList.get(fatherTable).get(table).add(tableFK);
				}
				// Example: table orders, FK cust_id, father customer, pk rowid gives the pair
				// "orders-cust_id" -> "customer-rowid".
				String tableAndFK = table + "-" + tableFK;
				String fatherTableAndPK = fatherTable + "-" + fatherTablePK;
				if(!tableFKVSFatherTablePK.containsKey(tableAndFK)){
					tableFKVSFatherTablePK.put(tableAndFK, fatherTableAndPK);
				}
				
			}
		});

		removeButton = new JButton("remove");
		removeButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				JTable jTable = mappingFKToPKPanel.getTable();
				MyTableModel tableModel = (MyTableModel) jTable.getModel();
				// Nothing happens when no row is selected, since getSelectedRow returns -1.
				int selectdRow = jTable.getSelectedRow();
				if (selectdRow >= 0) {
					String tableName = dataModelInspector.getSelectedTablePanel().getTablename();
					// Cells are read at their position in tableFieldRow, with no offset.
					String tableFK = (String) tableModel.getValueAt(selectdRow, tableFieldRow.indexOf("fk"));
					String fatherTable = (String) tableModel.getValueAt(selectdRow, tableFieldRow.indexOf("father_table"));
					String fatherTablePK = (String) tableModel.getValueAt(selectdRow, tableFieldRow.indexOf("pk"));
					//tableVSFatherTables and tableVSChildTableVSForeignKeyList
					if(tableVSFatherTables.containsKey(tableName)){
						// The father stays listed while this child still has more than one FK to
						// it, and this test runs before the FK is removed below. Example: FKs [a,
						// b] from orders to customer; removing a keeps customer (size 2) and
						// leaves [b]; removing b then drops customer (size 1).
						if(tableVSFatherTables.get(tableName).contains(fatherTable)
								&& !(tableVSChildTableVSForeignKeyList.containsKey(fatherTable)
										&& tableVSChildTableVSForeignKeyList.get(fatherTable).containsKey(tableName)
										&& tableVSChildTableVSForeignKeyList.get(fatherTable).get(tableName).size() > 1)){
							tableVSFatherTables.get(tableName).remove(fatherTable);
						}
						
					}
					// Removes one occurrence of the FK from the father-side list; the emptied list
					// and maps stay in place.
					if(tableVSChildTableVSForeignKeyList.containsKey(fatherTable)){
						if(tableVSChildTableVSForeignKeyList.get(fatherTable).containsKey(tableName)){
							if(tableVSChildTableVSForeignKeyList.get(fatherTable).get(tableName).contains(tableFK)){
								tableVSChildTableVSForeignKeyList.get(fatherTable).get(tableName).remove(tableFK);
							}
						}
					}
					//tableFKVSFatherTablePK
					
					String tableAndFK = tableName + "-" + tableFK;
					String fatherTableAndPK = fatherTable + "-" + fatherTablePK;
					// The "child-fk" key is removed whatever father-pk value it holds.
					if(tableFKVSFatherTablePK.containsKey(tableAndFK)){
						tableFKVSFatherTablePK.remove(tableAndFK);
					}
					// Chained marks are cleared only where they name this row's FK, mirroring the
					// uncheck branches of the listener; lists emptied here are not pruned.
					if (tableVSEventChainedChildTableVSFK.containsKey(fatherTable)
							&& tableVSEventChainedChildTableVSFK.get(fatherTable).containsKey(tableName)) {
						String tableFKValue = tableVSEventChainedChildTableVSFK.get(fatherTable).get(tableName);
						if (tableFKValue.equals(tableFK)) {
							tableVSEventChainedChildTableVSFK.get(fatherTable).remove(tableName);
						}
					}
					if (tableVSEventChainedFatherTableVSFKs.containsKey(tableName)
							&& tableVSEventChainedFatherTableVSFKs.get(tableName).containsKey(fatherTable)) {
						if(tableVSEventChainedFatherTableVSFKs.get(tableName).get(fatherTable).contains(tableFK))
							tableVSEventChainedFatherTableVSFKs.get(tableName).get(fatherTable).remove(tableFK);
					}
					if (tableVSObjectChainedChildTableVSFK.containsKey(fatherTable)
							&& tableVSObjectChainedChildTableVSFK.get(fatherTable).containsKey(tableName)) {
						String tableFKValue = tableVSObjectChainedChildTableVSFK.get(fatherTable).get(tableName);
						if (tableFKValue.equals(tableFK)) {
							tableVSObjectChainedChildTableVSFK.get(fatherTable).remove(tableName);
						}
					}
					if (tableVSObjectChainedFatherTableVSFKs.containsKey(tableName)
							&& tableVSObjectChainedFatherTableVSFKs.get(tableName).containsKey(fatherTable)) {
						if(tableVSObjectChainedFatherTableVSFKs.get(tableName).get(fatherTable).contains(tableFK))
							tableVSObjectChainedFatherTableVSFKs.get(tableName).get(fatherTable).remove(tableFK);
					}
					// The row leaves the model only after its cells have been read and the maps
					// cleaned.
					tableModel.removeRecordRow(selectdRow);
					tableModel.updateTable();
				}
			}
		});

		JPanel buttonPanel = new JPanel();
		buttonPanel.setLayout(new BorderLayout());
		buttonPanel.setMaximumSize(new Dimension(500, 40));
		// Remove sits at the leading edge and add at the trailing edge of a strip capped at
		// 500x40.
		buttonPanel.add(removeButton, BorderLayout.BEFORE_LINE_BEGINS);
		buttonPanel.add(addButton, BorderLayout.AFTER_LINE_ENDS);

		// A prototype value fixes each combo's width to that string's width instead of measuring
		// its items.
		fkBox.setPrototypeDisplayValue("foreign");
		fkBox.setRenderer(new ComboBoxRenderer(fkBox));
		fkBox.setToolTipText("foreign key");
		
		fatherTableBox.setPrototypeDisplayValue("father table");
		fatherTableBox.setRenderer(new ComboBoxRenderer(fatherTableBox));
		fatherTableBox.setToolTipText("father table");
		
		pkBox.setPrototypeDisplayValue("foreign");
		pkBox.setRenderer(new ComboBoxRenderer(pkBox));
		pkBox.setToolTipText("referred key in father table");

		JPanel selectionPanel = new JPanel();
		selectionPanel.setMaximumSize(new Dimension(500, 40));

		selectionPanel.setLayout(new BoxLayout(selectionPanel, BoxLayout.X_AXIS));
		selectionPanel.add(fkBox);
		selectionPanel.add(fatherTableBox);
		selectionPanel.add(pkBox);

		// Stacks the button strip, the combo strip and the grid from top to bottom inside a titled
		// border.
		this.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		this.add(buttonPanel);
		this.add(selectionPanel);
		this.add(mappingFKToPKPanel);
		this.setBorder(BorderFactory.createTitledBorder("table relation"));

	}

	/**
	 * Rebuilds the combos and the grid for tableName from the stored maps, so marks checked
	 * earlier for that table reappear; the grid always shows "rowid" as the pk, not the value kept
	 * in tableFKVSFatherTablePK.
	 */
	public void update(String tableName) {

		// update foreign key selection panel

		fatherTableBox.removeAllItems();
		List<String> selectedTableList = dataModelInspector.getSelectedTablePanel().getSelectedTableList();
		
		for(String selectedTable: selectedTableList){
			fatherTableBox.addItem(selectedTable);
		}
		if(fatherTableBox.getItemCount() > 0){
			fatherTableBox.setSelectedItem(fatherTableBox.getItemAt(0));
		}
		
		
		//get the table
		String currentTableName = tableName;
		//get the current class name
		String currentClassName = tableStructurePanel.getClassName();
		//get the list of foreign key in the current table.
		fkBox.removeAllItems();
		// FK columns are looked up by the structure panel's current class name rather than by
		// tableName; a class with no entry leaves the box empty.
		if (tableStructurePanel.getClassVSFKColumnsMap().get(currentClassName) != null) {
			for (String fk : (List<String>) (List) tableStructurePanel.getClassVSFKColumnsMap().get(currentClassName)) {
				fkBox.addItem(fk);
			}
		}
		pkBox.removeAllItems();
		pkBox.addItem("rowid");

		// Clearing first keeps rows of a previously shown table out of this table's grid.
		mappingFKToPKPanel.clearAllTableRows();
		if(tableVSFatherTables.containsKey(currentTableName)){
			// One row per FK per father table, in the order the father and FK lists hold them; a
			// father with no FK entry for this table gives no row.
			for(String fatherTable: tableVSFatherTables.get(currentTableName)){
				if(tableVSChildTableVSForeignKeyList.containsKey(fatherTable) && tableVSChildTableVSForeignKeyList.get(fatherTable).containsKey(currentTableName)){
					List<String> foreignKeyList = tableVSChildTableVSForeignKeyList.get(fatherTable).get(currentTableName);
					for(String fk: foreignKeyList){
						List<Object> valueList = new ArrayList<Object>();
						valueList.add(fk);
						valueList.add(fatherTable);
						valueList.add("rowid");
						
						// Each flag is recomputed from its chained map; e.g. e_down is true only
						// when that map's single FK for (father, this table) equals fk, while e_up
						// is true when fk is anywhere in the list.
						boolean flag = false;
						if(tableVSEventChainedChildTableVSFK.containsKey(fatherTable) && tableVSEventChainedChildTableVSFK.get(fatherTable).containsKey(currentTableName) &&
								tableVSEventChainedChildTableVSFK.get(fatherTable).get(currentTableName).equals(fk)){
							flag = true;
						}
						valueList.add(new Boolean(flag));//e_down
						
						flag = false;
						if(tableVSEventChainedFatherTableVSFKs.containsKey(currentTableName) && tableVSEventChainedFatherTableVSFKs.get(currentTableName).containsKey(fatherTable) && 
							tableVSEventChainedFatherTableVSFKs.get(currentTableName).get(fatherTable).contains(fk)){
							flag = true;
						}
						valueList.add(new Boolean(flag));//e_up
						
						flag = false;
						if(tableVSObjectChainedChildTableVSFK.containsKey(fatherTable) && tableVSObjectChainedChildTableVSFK.get(fatherTable).containsKey(currentTableName) &&
								tableVSObjectChainedChildTableVSFK.get(fatherTable).get(currentTableName).equals(fk)){
							flag = true;
						}
						valueList.add(new Boolean(flag));//o_down
						
						flag = false;
						if(tableVSObjectChainedFatherTableVSFKs.containsKey(currentTableName) && tableVSObjectChainedFatherTableVSFKs.get(currentTableName).containsKey(fatherTable) && 
							tableVSObjectChainedFatherTableVSFKs.get(currentTableName).get(fatherTable).contains(fk)){
							flag = true;
						}
						valueList.add(new Boolean(flag));//o_up


						
						
						// The grid is refreshed after every added row, not once after the loop.
						mappingFKToPKPanel.addRecordRow(valueList);
						mappingFKToPKPanel.updateTable();
					}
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
	
	/**
	 * The getters hand out the live maps, so a caller's change alters this panel's state; the
	 * setters swap in whole maps, which update, the buttons and the listener then read and change.
	 */
	public Map<String, Map<String, String>> getTableVSEventChainedChildTableVSFKMap(){
		return tableVSEventChainedChildTableVSFK;
	}
	public void setTableVSEventChainedChildTableVSFKMap(Map<String, Map<String, String>> tableVSEventChainedChildTableVSFK){
		this.tableVSEventChainedChildTableVSFK = tableVSEventChainedChildTableVSFK;
	}
	public Map<String, Map<String, List<String>>> getTableVSEventChainedFatherTableVSFKsMap(){
		return tableVSEventChainedFatherTableVSFKs;
	}
	public void setTableVSEventChainedFatherTableVSFKsMap(Map<String, Map<String, List<String>>> tableVSEventChainedFatherTableVSFKs){
		this.tableVSEventChainedFatherTableVSFKs = tableVSEventChainedFatherTableVSFKs;
	}

	public Map<String, Map<String, String>> getTableVSObjectChainedChildTableVSFKMap(){
		return tableVSObjectChainedChildTableVSFK;
	};
	public void setTableVSObjectChainedChildTableVSFKMap(Map<String, Map<String, String>> tableVSObjectChainedChildTableVSFK){
		this.tableVSObjectChainedChildTableVSFK = tableVSObjectChainedChildTableVSFK;
	}
	public Map<String, Map<String, List<String>>> getTableVSObjectChainedFatherTableVSFKsMap(){
		return tableVSObjectChainedFatherTableVSFKs;
	}
	public void setTableVSObjectChainedFatherTableVSFKsMap(Map<String, Map<String, List<String>>> tableVSObjectChainedFatherTableVSFKs){
		this.tableVSObjectChainedFatherTableVSFKs = tableVSObjectChainedFatherTableVSFKs;
	}
	public Map<String, String> getTableFKVSFatherTablePKsMap(){
		return tableFKVSFatherTablePK;
	}
	public void setTableFKVSFatherTablePKsMap(Map<String, String> tableFKVSFatherTablePK){
		this.tableFKVSFatherTablePK = tableFKVSFatherTablePK;
	}

	public Map<String, List<String>> getTableVSFatherTablesMap(){
		return tableVSFatherTables;
	}
	
	public void setTableVSFatherTablesMap(Map<String, List<String>> tableVSFatherTables){
		this.tableVSFatherTables = tableVSFatherTables;
	}
	
	
	public Map<String, Map<String, List<String>>> getTableVSChildTableVSForeignKeyListMap(){
		return tableVSChildTableVSForeignKeyList;
	}
	public void setTableVSChildTableVSForeignKeyListMap(Map<String, Map<String, List<String>>> tableVSChildTableVSForeignKeyList){
		this.tableVSChildTableVSForeignKeyList = tableVSChildTableVSForeignKeyList;
	}
	
	//build class model: one node per class, related to the classes of its father tables
	
	
	public List<ClassNode> getClassModel(){
		// Builds one node per class name and links each class of a table with each class of every
		// father table, in both directions; nodes come out in the order first met, so a father
		// class can be created before its own table is visited.
		List<ClassNode> classNodeList = new ArrayList<ClassNode>();
		Map<String, ClassNode> classNameVSNodeMap = new HashMap<String, ClassNode>();
		//travase the table to generate the nodes, then check the relationship to establish their relationships
		Map<String, List<String>> tableVSClassList = tableStructurePanel.getTableVSClassListMap();
		// Only tables in the structure panel's table-to-class map are visited, and each father
		// table is looked up in that same map.
		for(String table: tableVSClassList.keySet()){
			List<String> classNameList = tableVSClassList.get(table);
			for(String className: classNameList){
				//if not exist, create child node
				//check parent(s) nodes; if not exist, create parent node(s)
				ClassNode classNode;
				// A name already seen reuses its node, so a class shared by several tables or met
				// first as a father gets one node.
				if(!classNameVSNodeMap.keySet().contains(className)){
					classNode = new ClassNodeImpl();
					classNode.setNodeName(className);
					classNameVSNodeMap.put(className, classNode);
					classNodeList.add(classNode);
				}
				else{
					classNode = classNameVSNodeMap.get(className);
				}
				if(tableVSFatherTables.containsKey(table)){
					for(String fatherTable: tableVSFatherTables.get(table)){
						List<String> fatherClassNameList = tableVSClassList.get(fatherTable);
						for(String fatherClassName: fatherClassNameList){
							ClassNode fatherClassNode;
							if(!classNameVSNodeMap.keySet().contains(fatherClassName)){
								fatherClassNode = new ClassNodeImpl();
								fatherClassNode.setNodeName(fatherClassName);
								classNameVSNodeMap.put(fatherClassName, fatherClassNode);
								classNodeList.add(fatherClassNode);
							}
							else{
								fatherClassNode = classNameVSNodeMap.get(fatherClassName);
							}
							//create the relationship between child and father nodes
							classNode.getRelatedClassNodes().add(fatherClassNode);
							// Example: orders mapped to class Order with father customer mapped to
							// Customer gives Order related to Customer and Customer related to
							// Order.
							fatherClassNode.getRelatedClassNodes().add(classNode);
							
						}
					}
				}
			}
		}
		// Prints every node with its related nodes to standard output before returning the list.
		System.out.println("get class model");
		for(ClassNode classNode: classNodeList){
			System.out.println("classNode name: " + classNode.getNodeName());
			for(ClassNode relatedClassNode: classNode.getRelatedClassNodes()){
				System.out.println("relatedClassNode name: " + relatedClassNode.getNodeName());
			}
		}
		return classNodeList;
	}

}
