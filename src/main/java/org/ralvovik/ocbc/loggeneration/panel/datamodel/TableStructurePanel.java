/*
 * Lets the user define classes on an imported database table and, for each class, mark its key,
 * foreign-key, constraint, display-name, activity and attribute settings column by column. Calling
 * update with a table name rebuilds the class box, fills a seven-column grid from that table's
 * field list, and refills the activity box. The class box selection sets globalClassName, and the
 * grid, the activity box and the table-model listener all read and write the class maps under that
 * name, so a grid edit is written back into the maps. Changes are pushed to sibling panels reached
 * through DataModelInspector, including an activity impact map this panel edits in place.
 */
package org.ralvovik.ocbc.loggeneration.panel.datamodel;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.text.JTextComponent;

import org.ralvovik.common.frame.ComboBoxRenderer;
import org.ralvovik.common.table.MyTableModel;

public class TableStructurePanel extends JPanel {

	private static final long serialVersionUID = 1L;

	/**
	 * Standalone demo: opens a screen-sized frame holding a bare table whose model has seven named
	 * columns; the panel itself is not built here.
	 */
	public static void main(String[] args) {
		JFrame frame = new JFrame();
		frame.setSize(Toolkit.getDefaultToolkit().getScreenSize());
		MyTableModel model = new MyTableModel();
		model.setName("index", 0);
		model.setName("field", 1);
		model.setName("type", 2);
		model.setName("attribute", 3);
		model.setName("event", 4);
		model.setName("pk", 5);
		model.setName("fk", 6);

		JTable table = new JTable(model);
		table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		JScrollPane scrollpane = new JScrollPane(table);

		JButton update = new JButton("update");
		frame.add(scrollpane);
		frame.setVisible(true);
	}

	private JButton addClassButton, modifyClassButton, removeClassButton;
	private JLabel classNameLabel;
	private JTextField classNameField;
	private JLabel activityNameLabel;
	private JTextField activityNameField;
	/**
	 * Lists display names from name(c), not raw columns, so handlers map a selection back to its
	 * column by reverse lookup in classVSColumnVSName.
	 */
	private JComboBox<String> activityColumnBox;
	/**
	 * Made editable further down; the add and modify buttons read its editor text as a class name,
	 * and its selection drives globalClassName.
	 */
	private JComboBox<String> classColumnBox;
	private JTable table;
	/**
	 * Grid positions are fieldNameList.indexOf(header) + 1, one past the header index because
	 * column 0 comes first: field(t) is 1 (read as getValueAt(row, 1)), name(c) 2, pk(c) 3, fk(c)
	 * 4, constraint(c) 5, activity(c) 6, attribute(a) 7.
	 */
	private MyTableModel model;
	private JLabel fieldNumber, eventColumnNumber, attributeColumnNumber, fkColumnNumber, pkColumnNumber;
	/**
	 * Table currently shown, set only by update; while null the model listener ignores every edit.
	 */
	private String tableName;
	/**
	 * Class whose settings the grid shows and whose map entries the listeners edit; taken from the
	 * class box selection.
	 */
	private String globalClassName;
	private DataModelInspector dataModelInspector;
	/**
	 * Keyed by table name + "-" + class name, then column to constraint text; the only per-class
	 * map whose key includes the table.
	 */
	private Map<String, Map<String, String>> tableClassVSColumnVSConstraint;
	/**
	 * Class to column to display name; like the other class maps it is keyed by class name alone,
	 * so a class name used in two tables shares these entries.
	 */
	private Map<String, Map<String, String>> classVSColumnVSName;
	/**
	 * Table to its class names, in the order the class box lists them.
	 */
	private Map<String, List<String>> tableVSClassList;
	private Map<String, List<String>> tableVSAttributeColumns;
	/**
	 * Class to its foreign-key columns; replaced as a whole whenever an fk(c) box changes.
	 */
	private Map<String, List<String>> classVSFKColumns;
	/**
	 * Class to its primary-key columns; the first one links an activity column into the impact
	 * map.
	 */
	private Map<String, List<String>> classVSPKColumns;
	/**
	 * Class to activity column to attribute columns; the key set is the class's activity columns,
	 * so an activity without attributes still appears with an empty list.
	 */
	private Map<String, Map<String, List<String>>> classVSActivityColumnVSAttributeColumns;
	/**
	 * Grid header names, rebuilt by updateTable; the add handler and
	 * updateStructureTableForSelectedClass index through it, so they depend on updateTable having
	 * run.
	 */
	private List<String> fieldNameList;

	public TableStructurePanel(SelectedTablePanel selectedTablePanel, DataModelInspector dataModelInspector) {
		tableClassVSColumnVSConstraint = new HashMap<String, Map<String, String>>();
		classVSColumnVSName = new HashMap<String, Map<String, String>>();
		tableVSClassList = new HashMap<String, List<String>>();
		tableVSAttributeColumns = new HashMap<>();
		classVSFKColumns = new HashMap<String, List<String>>();
		classVSPKColumns = new HashMap<String, List<String>>();
		classVSActivityColumnVSAttributeColumns = new HashMap<String, Map<String, List<String>>>();
		activityColumnBox = new JComboBox<>();
		classColumnBox = new JComboBox<>();
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		addClassButton = new JButton("add");
		modifyClassButton = new JButton("modify");
		removeClassButton = new JButton("remvoe");

		this.dataModelInspector = dataModelInspector;
		fieldNumber = new JLabel("field: 0");
		eventColumnNumber = new JLabel("activity column: 0");
		attributeColumnNumber = new JLabel("attribute column: 0");
		fkColumnNumber = new JLabel("fk column: 0");
		pkColumnNumber = new JLabel("pk column: 0");
		JPanel rowNumberPanel = new JPanel();
		rowNumberPanel.setLayout(new BoxLayout(rowNumberPanel, BoxLayout.X_AXIS));
		rowNumberPanel.add(Box.createHorizontalStrut(30));
		rowNumberPanel.add(fieldNumber);
		rowNumberPanel.add(Box.createVerticalStrut(10));
		rowNumberPanel.add(attributeColumnNumber);
		rowNumberPanel.add(Box.createVerticalStrut(10));
		rowNumberPanel.add(eventColumnNumber);
		rowNumberPanel.add(Box.createVerticalStrut(10));
		rowNumberPanel.add(fkColumnNumber);
		rowNumberPanel.add(Box.createVerticalStrut(10));
		rowNumberPanel.add(pkColumnNumber);
		rowNumberPanel.add(Box.createVerticalStrut(10));

		JPanel operateButtonPanel = new JPanel();
		operateButtonPanel.setLayout(new BoxLayout(operateButtonPanel, BoxLayout.X_AXIS));

		JPanel namePanel = new JPanel();
		classNameLabel = new JLabel("class name:");
		classNameField = new JTextField();
		classNameField.setPreferredSize(new Dimension(100, 10));
		classNameField.setMaximumSize(new Dimension(200, 10));
		activityNameLabel = new JLabel("activity name:");
		activityNameField = new JTextField();
		activityNameField.setPreferredSize(new Dimension(100, 15));
		activityNameField.setMaximumSize(new Dimension(200, 50));
		classColumnBox.setPreferredSize(new Dimension(100, 30));
		classColumnBox.setMaximumSize(new Dimension(200, 30));
		// The prototype value sizes the box for short text whatever the longest item is.
		classColumnBox.setPrototypeDisplayValue("class");
		classColumnBox.setRenderer(new ComboBoxRenderer(classColumnBox));
		classColumnBox.setToolTipText("class name");
		activityColumnBox.setPreferredSize(new Dimension(100, 30));
		activityColumnBox.setMaximumSize(new Dimension(200, 30));
		activityColumnBox.setPrototypeDisplayValue("class");
		activityColumnBox.setRenderer(new ComboBoxRenderer(activityColumnBox));
		activityColumnBox.setToolTipText("activity name");
		namePanel.setLayout(new BoxLayout(namePanel, BoxLayout.X_AXIS));
		namePanel.add(Box.createHorizontalStrut(30));
		namePanel.add(classNameLabel);
		namePanel.add(Box.createHorizontalStrut(30));
		namePanel.add(classColumnBox);
		namePanel.add(Box.createHorizontalStrut(30));
		namePanel.add(addClassButton);
		namePanel.add(Box.createHorizontalStrut(30));
		namePanel.add(modifyClassButton);
		namePanel.add(Box.createHorizontalStrut(30));
		namePanel.add(removeClassButton);
		namePanel.add(Box.createHorizontalStrut(100));
		namePanel.add(activityNameLabel);
		namePanel.add(Box.createHorizontalStrut(30));
		namePanel.add(activityColumnBox);
		namePanel.add(Box.createHorizontalStrut(30));

		// The default editor of a JComboBox is a text field, so this cast gives the text typed
		// into the class box.
		JTextComponent classColumnBoxText = (JTextComponent) classColumnBox.getEditor().getEditorComponent();
		addClassButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				String className = classColumnBoxText.getText();
				System.out.println("classColumnBoxText item: " + className);

				// An empty editor adds nothing.
				if (!className.equals("")) {
					// Adding to an empty box also selects the item, since DefaultComboBoxModel
					// selects its first element.
					classColumnBox.addItem(className);
					// relate the table name to its classes
					if (!tableVSClassList.containsKey(tableName)) {
						tableVSClassList.put(tableName, new ArrayList<String>());
					}
					// Names are not checked for duplicates, so the same class can be listed twice
					// for one table.
					tableVSClassList.get(tableName).add(className);

					// These puts replace any settings already held under this class name,
					// including ones left by a removed class or by a class of that name in another
					// table.
					classVSActivityColumnVSAttributeColumns.put(className, new HashMap<String, List<String>>());
					classVSColumnVSName.put(className, new HashMap<String, String>());

					// Each row's display name starts as its field name, e.g. a row with field
					// "status" gets name "status".
					for (int i = 0; i < table.getRowCount(); i++) {
						String columnName = (String) model.getValueAt(i, fieldNameList.indexOf("field(t)") + 1);
						model.setRC(columnName, i, fieldNameList.indexOf("name(c)") + 1);
						classVSColumnVSName.get(className).put(columnName, columnName);
					}
					// set default pk column
					classVSPKColumns.put(className, new ArrayList<String>());
					// Default pk is the field in row 0, column 1 (field(t)), i.e. the table's
					// first field.
					String defaultPK = (String) model.getValueAt(0, 1);
					classVSPKColumns.get(className).add(defaultPK);

					classVSFKColumns.put(className, new ArrayList<String>());
					classVSColumnVSName.put(className, new HashMap<String, String>());
					// Constraint key joins table and class, e.g. table "orders" and class "order"
					// give "orders-order".
					String tableClassComplex = tableName + "-" + className;
					tableClassVSColumnVSConstraint.put(tableClassComplex, new HashMap<String, String>());
					// Redraws the grid for the current selection; needs tableName to be a key of
					// the importer's table map.
					updateTable();
					globalClassName = (String) classColumnBox.getSelectedItem();

				}
			}
		});

		// A click leaves the focus in the class box: the box losing it would select the typed name
		// in place of the class to rename.
		modifyClassButton.setRequestFocusEnabled(false);
		modifyClassButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent event) {
				// Renames the selected class to the typed name under every map that "add" fills,
				// so it keeps its columns, keys and activities, then selects it under its new name,
				// which refreshes the panels through the box's listener.
				String selectedItem = (String) classColumnBox.getSelectedItem();
				String className = classColumnBoxText.getText();
				if (!className.equals("")) {
					// Replaces each occurrence in place, so list order, and with it box order, is
					// kept.
					Collections.replaceAll(tableVSClassList.get(tableName), selectedItem, className);
					renameKey(classVSActivityColumnVSAttributeColumns, selectedItem, className);
					renameKey(classVSColumnVSName, selectedItem, className);
					renameKey(classVSPKColumns, selectedItem, className);
					renameKey(classVSFKColumns, selectedItem, className);
					// The constraint key holds the table name too, so it is renamed in its joined
					// form.
					renameKey(tableClassVSColumnVSConstraint, tableName + "-" + selectedItem, tableName + "-" + className);
					updateClassBox();
					classColumnBox.setSelectedItem(className);
				}
			}
		});

		removeClassButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent event) {
				// Only the table's class list and its constraint entry are dropped; the
				// class-keyed maps keep their entries until a class of that name is added again,
				// which resets them.
				String selectedItem = (String) classColumnBox.getSelectedItem();
				if (selectedItem != null) {
					// Removing the selected item moves the box to another selection, or to none
					// for the last class, which runs the class box listener.
					classColumnBox.removeItem(classColumnBox.getSelectedItem());

					// remove the class from the class list of the table
					if (tableVSClassList.containsKey(tableName)) {
						if (tableVSClassList.get(tableName).contains(selectedItem)) {
							tableVSClassList.get(tableName).remove(selectedItem);
						}
					}
					// remove the constraints of the class
					String tableClassComplex = tableName + "-" + selectedItem;
					if (tableClassVSColumnVSConstraint.containsKey(tableClassComplex)) {
						tableClassVSColumnVSConstraint.remove(tableClassComplex);
					}
				}
			}
		});

		classColumnBox.setEditable(true);
		classColumnBox.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				// Runs on every selection change, including ones caused by adding, removing or
				// clearing items, so the class may be null.
				String classColumn = (String) classColumnBox.getSelectedItem();
				globalClassName = classColumn;
				System.out.println("classColumnBox: " + classColumn);

				updateStructureTableForSelectedClass(globalClassName);
				// The structure-changed event makes the JTable reload header and all cells.
				model.fireTableStructureChanged();
				updateActivityBox();
				// Sibling panels reached through the inspector are refreshed for the current
				// table.
				dataModelInspector.getRelateActivityToClassPanel().update(tableName);
				dataModelInspector.getActivityImpactingColumnPanel().update(tableName);
			}
		});
		activityColumnBox.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Display name back to column: the first column whose stored name equals the
				// selection; the name(c) handler rejects duplicate names among rows, so at most
				// one matches, and a cleared box (null) matches none.
				String activityName = (String) activityColumnBox.getSelectedItem();
				String activityColumn = null;
				if (classVSColumnVSName.containsKey(globalClassName)) {
					Map<String, String> columnVSName = classVSColumnVSName.get(globalClassName);
					for (String column : columnVSName.keySet()) {
						String name = columnVSName.get(column);
						if (name.equals(activityName)) {
							activityColumn = column;
							break;
						}
					}
				}

				System.out.println("activityColumn: " + activityName);
				System.out.println("activityColumn: " + activityColumn);

				if (activityColumn != null) {
					System.out.println("set attribute for activity change");
					// Selecting an activity registers it with an empty attribute list if the class
					// has no entry for it yet.
					if (!classVSActivityColumnVSAttributeColumns.containsKey(globalClassName)) {
						classVSActivityColumnVSAttributeColumns.put(globalClassName, new HashMap<String, List<String>>());
					}
					if (!classVSActivityColumnVSAttributeColumns.get(globalClassName).containsKey(activityColumn)) {
						classVSActivityColumnVSAttributeColumns.get(globalClassName).put(activityColumn, new ArrayList<String>());
					}
					List<String> attributeColumnList = classVSActivityColumnVSAttributeColumns.get(globalClassName)
							.get(activityColumn);

					// Ticks attribute(a) for exactly the rows whose field is in the activity's
					// list, e.g. a list [id, amount] ticks those two rows and clears the rest.
					int rowNum = table.getRowCount();
					for (int i = 0; i < rowNum; i++) {
						String ColumnName = (String) model.getValueAt(i, 1);
						if (attributeColumnList.contains(ColumnName)) {
							System.out.println("set true");
							model.setRC(new Boolean(true), i, fieldNameList.indexOf("attribute(a)") + 1);
						} else {
							model.setRC(new Boolean(false), i, fieldNameList.indexOf("attribute(a)") + 1);
						}
					}
					attributeColumnNumber.setText(
							"activity attribute column number: " + classVSActivityColumnVSAttributeColumns.get(globalClassName)
									.get(activityColumn).size());
				}
				// Fired even when no column matched, so the grid redraws after the box is cleared.
				model.fireTableStructureChanged();
			}
		});

		add(namePanel);
		add(rowNumberPanel);
		model = new MyTableModel();
		table = new JTable(model);
		// Commits a cell edit when the table loses focus, so the listener receives the value
		// without the user pressing Enter.
		table.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
		table.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
		table.getModel().addTableModelListener(new TableModelListener() {

			@Override
			public void tableChanged(TableModelEvent e) {
				int col = e.getColumn();
				int row = e.getFirstRow();
				int numRows = model.getRowCount();
				// getColumn is -1 (TableModelEvent.ALL_COLUMNS) for whole-table events such as
				// fireTableStructureChanged, so col <= 0 skips those as well as column 0.
				if (tableName == null || col <= 0)
					return;
				int i = col;
				String columnName = model.getColumnName(i);
				// Collects ticked fields for the fk(c) and pk(c) branches.
				List<String> columnList = new ArrayList<>();
				if (columnName.equals("activity(c)")) {

					// Read from column 1, so the activity key is the raw field, not its display
					// name.
					String activityColumnName = (String) model.getValueAt(row, 1);
					// A tick registers the field as an activity with an empty attribute list,
					// keeping an existing list; an untick drops the activity and its attributes.
					if ((Boolean) model.getValueAt(row, col)) {
						if (!classVSActivityColumnVSAttributeColumns.containsKey(globalClassName)) {
							classVSActivityColumnVSAttributeColumns.put(globalClassName,
									new HashMap<String, List<String>>());
						}
						if (!classVSActivityColumnVSAttributeColumns.get(globalClassName)
								.containsKey(activityColumnName)) {
							classVSActivityColumnVSAttributeColumns.get(globalClassName).put(activityColumnName,
									new ArrayList<String>());
						}
					} else {
						if (classVSActivityColumnVSAttributeColumns.containsKey(globalClassName)) {
							if (classVSActivityColumnVSAttributeColumns.get(globalClassName)
									.containsKey(activityColumnName)) {
								classVSActivityColumnVSAttributeColumns.get(globalClassName).remove(activityColumnName);
							}
						}

					}

					// The impact map belongs to the ActivityImpactingColumnPanel and is changed in
					// place here. An activity column "T-f" is recorded as impacting "T-f-pk", its
					// own column through the class's first pk ("rowid" when the class has none).
					Map<String, List<String>> tableColumnVSImpactedTableColumns = dataModelInspector
							.getActivityImpactingColumnPanel().getTableColumnVSImpactedTableColumnsMap();

					boolean value = (boolean) model.getValueAt(row, col);
					String currentTableName = tableName;
					String activityField = (String) model.getValueAt(row, 1);
					String impactingTable = tableName;
					String impactingField = activityField;
					String impactingIntermediateKey = "rowid";
					if (classVSPKColumns.get(globalClassName) != null && classVSPKColumns.get(globalClassName).size() > 0) {
						impactingIntermediateKey = classVSPKColumns.get(globalClassName).get(0);
					}

					// an activity column impacts its own table column, linked through the pk
					String activityKey = currentTableName + "-" + activityField;
					String impactedValue = impactingTable + "-" + impactingField + "-" + impactingIntermediateKey;

					System.out.println("change event, new value: " + value);
					// A tick adds the impacted value once, e.g. "orders-status-id" under
					// "orders-status"; an untick removes the whole key with every value listed
					// under it.
					if (value == true) {
						if (!tableColumnVSImpactedTableColumns.containsKey(activityKey)) {
							tableColumnVSImpactedTableColumns.put(activityKey, new ArrayList<String>());
						}

						if (!(tableColumnVSImpactedTableColumns.get(activityKey).contains(impactedValue))) {
							tableColumnVSImpactedTableColumns.get(activityKey).add(impactedValue);
						}
					} else {
						if (tableColumnVSImpactedTableColumns.containsKey(activityKey)) {
							tableColumnVSImpactedTableColumns.remove(activityKey);
						}
					}
					eventColumnNumber.setText("activity column number: "
							+ classVSActivityColumnVSAttributeColumns.get(globalClassName).size());
					updateActivityBox();
					dataModelInspector.getActivityImpactingColumnPanel().update(tableName);
					dataModelInspector.getRelateActivityToClassPanel().update(tableName);
					// update rebuilds the class box, which leaves the first class selected, so the
					// class in use is saved here and selected again afterwards.
					String currentClassName = globalClassName;
					update(tableName);
					classColumnBox.setSelectedItem(currentClassName);
				} else if (columnName.equals("attribute(a)")) {
					// The list is rebuilt from every row's attribute(a) cell, not just the edited
					// one, and replaces the stored list of the selected activity.
					List<String> attributeColumnList = new ArrayList<>();
					for (int j = 0; j < numRows; j++) {
						if ((boolean) model.getValueAt(j, i) == true) {
							String attributeColumn = (String) model.getValueAt(j, 1);
							attributeColumnList.add(attributeColumn);
						}
					}
					attributeColumnNumber.setText(
							"activity attribute column number: " + attributeColumnList.size());

					String activityName = (String) activityColumnBox.getSelectedItem();
					// Same reverse lookup as the activity box listener but without the early
					// break; with unique names the result is the same.
					String activityColumn = null;
					if (classVSColumnVSName.containsKey(globalClassName)) {
						Map<String, String> columnVSName = classVSColumnVSName.get(globalClassName);
						for (String column : columnVSName.keySet()) {
							String name = columnVSName.get(column);
							if (name.equals(activityName)) {
								activityColumn = column;
							}
						}
					}
					// With no activity selected nothing is stored; only the label changes.
					if (activityColumn != null) {
						if (!classVSActivityColumnVSAttributeColumns.containsKey(globalClassName)) {
							classVSActivityColumnVSAttributeColumns.put(globalClassName,
									new HashMap<String, List<String>>());
						}
						classVSActivityColumnVSAttributeColumns.get(globalClassName).put(activityColumn,
								attributeColumnList);
					}
					return;
				} else if (columnName.equals("fk(c)")) {
					// Every ticked row's field goes into a fresh list that replaces the class's fk
					// list, e.g. ticks on rows 2 and 5 give a two-entry list.
					for (int j = 0; j < numRows; j++) {
						if ((boolean) model.getValueAt(j, i) == true) {
							columnList.add((String) model.getValueAt(j, 1));
						}
					}
					fkColumnNumber.setText("fk column number: " + columnList.size());
					if (classVSFKColumns.containsKey(globalClassName)) {
						classVSFKColumns.remove(globalClassName);
					}
					classVSFKColumns.put(globalClassName, columnList);

					// The fk-to-pk mapping panel is refreshed so it sees the new fk list.
					dataModelInspector.getMappingFKToPKPanel().update(tableName);
					return;
				} else if (columnName.equals("pk(c)")) {
					// Same rebuild for pk columns; values already in the impact map keep the pk
					// that was first when they were added.
					for (int j = 0; j < numRows; j++) {
						if ((boolean) model.getValueAt(j, i) == true) {
							columnList.add((String) model.getValueAt(j, 1));
						}
					}
					pkColumnNumber.setText("pk column number: " + columnList.size());
					if (classVSPKColumns.containsKey(globalClassName)) {
						classVSPKColumns.remove(globalClassName);
					}
					classVSPKColumns.put(globalClassName, columnList);
					return;
				} else if (columnName.equals("constraint(c)")) {
					// Uses the box selection rather than globalClassName; the box listener sets
					// one from the other, so they agree after each selection.
					String selectedClass = (String) classColumnBox.getSelectedItem();
					if (selectedClass != null) {
						String modifiedColumn = (String) model.getValueAt(row, 1);
						String tableClassComplex = tableName + "-" + selectedClass;
						String newConstraint = (String) model.getValueAt(row, col);
						if (!tableClassVSColumnVSConstraint.containsKey(tableClassComplex)) {
							tableClassVSColumnVSConstraint.put(tableClassComplex, new HashMap<String, String>());
						}
						// An empty constraint deletes the column's entry; empty text with no entry
						// yet is stored as an empty string.
						if (newConstraint.equals("")
								&& tableClassVSColumnVSConstraint.get(tableClassComplex).containsKey(modifiedColumn)) {
							tableClassVSColumnVSConstraint.get(tableClassComplex).remove(modifiedColumn);
						} else {
							tableClassVSColumnVSConstraint.get(tableClassComplex).put(modifiedColumn, newConstraint);
						}
					}
				} else if (columnName.equals("name(c)")) {
					System.out.println("name column changes: " + table);
					String selectedClassName = (String) classColumnBox.getSelectedItem();
					if (selectedClassName != null) {
						String columnNameOfModifiedRow = (String) model.getValueAt(row, 1);
						// The stored name is kept so the cell can be put back when the input is
						// rejected.
						String oldName = classVSColumnVSName.get(selectedClassName).get(columnNameOfModifiedRow);
						String newName = (String) model.getValueAt(row, col);
						// Empty input restores the old name and warns; no map changes.
						if (newName == null || newName.equals("")) {
							model.setValueAt(oldName, row, col);
							JOptionPane.showMessageDialog(null, "Wrong! The input name should not be empty!");
							return;
						} else {
							List<String> existentNameList = new ArrayList<>();
							for (int j = 0; j < numRows; j++) {
								String name = (String) model.getValueAt(j, i);
								existentNameList.add(name);
							}
							// remove(row) takes the int overload, dropping the edited row's own
							// entry by position, so a row never clashes with itself: renaming row
							// 2 to the name shown in row 4 is rejected.
							existentNameList.remove(row);
							if (existentNameList.contains(newName)) {
								model.setValueAt(oldName, row, col);
								JOptionPane.showMessageDialog(null,
										"Wrong! The input name should be different from other names!");
								return;
							} else {
								// The whole column-to-name map is rebuilt from the grid, with a
								// null cell falling back to its field name.
								Map<String, String> columnVSNameMap = new HashMap<>();
								for (int j = 0; j < numRows; j++) {
									String name = (String) model.getValueAt(j, i);
									String column = (String) model.getValueAt(j, 1);
									if (name != null) {
										columnVSNameMap.put(column, name);
									} else {
										columnVSNameMap.put(column, column);
									}
								}
								if (classVSColumnVSName.containsKey(selectedClassName)) {
									classVSColumnVSName.remove(selectedClassName);
								}
								classVSColumnVSName.put(selectedClassName, columnVSNameMap);

								// The activity box shows display names, so it is rebuilt, and the
								// relate panel refreshed, after a rename.
								updateActivityBox();
								dataModelInspector.getRelateActivityToClassPanel().update(tableName);
							}
						}

					}
				}

			}
		});

		JScrollPane scrollpane = new JScrollPane(table);
		scrollpane.setPreferredSize(new Dimension(500, 300));
		add(scrollpane);

		setBorder(BorderFactory.createTitledBorder("table structure"));
	}

	/**
	 * Order matters: updateClassBox sets globalClassName, which updateTable and updateActivityBox
	 * then read; a null name is only stored, which makes the model listener ignore edits.
	 */
	public void update(String tableName) {
		System.out.println("\n kfgz update the structure panel for the input table");
		this.tableName = tableName;
		if (tableName != null) {
			updateClassBox();
			updateTable();
			updateActivityBox();
		}
	}

	/**
	 * Fills the grid from the field list of the imported table's model, then overlays the selected
	 * class's settings and the selected activity's attributes; tableName must be a key of the
	 * importer's table map.
	 */
	public void updateTable() {
		String selectedClassName = (String) classColumnBox.getSelectedItem();
		System.out.println("\n tablename" + tableName);
		JTable table = dataModelInspector.getLogGenerator().getDataImporterUI().getNameVSJtableMap().get(tableName);
		MyTableModel tableModel = (MyTableModel) dataModelInspector.getLogGenerator().getDataImporterUI()
				.getNameVSJtableMap().get(tableName).getModel();
		// Headers are rebuilt in the same order on every call, so the column positions never
		// change.
		fieldNameList = new ArrayList<>();
		fieldNameList.add("field(t)");
		fieldNameList.add("name(c)");
		fieldNameList.add("pk(c)");
		fieldNameList.add("fk(c)");
		fieldNameList.add("constraint(c)");
		fieldNameList.add("activity(c)");
		fieldNameList.add("attribute(a)");
		model.setFieldRow(fieldNameList);
		List<String> fieldList = tableModel.getFieldRow();
		int rowNum = fieldList.size();
		// Column 0 gets the 1-based row number and column 1 the field, e.g. fields [id, status]
		// give rows (1, id) and (2, status).
		for (int n = 0; n < fieldList.size(); n++) {
			String columnName = fieldList.get(n);
			model.setRC(n + 1, n, 0);
			model.setRC(columnName, n, fieldNameList.indexOf("field(t)") + 1);
		}
		updateStructureTableForSelectedClass(selectedClassName);

		String activityName = (String) activityColumnBox.getSelectedItem();
		// Without a selected activity the attribute column holds "null" placeholders.
		if (activityName == null) {
			for (int n = 0; n < fieldList.size(); n++) {
				model.setRC("null", n, fieldNameList.indexOf("attribute(a)") + 1);
			}
		} else {
			// The box shows display names, so the activity column is found by reverse lookup in
			// the class's column-to-name map, as in the activity box listener.
			String activityColumn = null;
			// The lookup uses globalClassName while the class columns above used the box
			// selection; update sets both to the same class.
			if (classVSColumnVSName.containsKey(globalClassName)) {
				for (Map.Entry<String, String> columnVSName : classVSColumnVSName.get(globalClassName).entrySet()) {
					if (activityName.equals(columnVSName.getValue())) {
						activityColumn = columnVSName.getKey();
						break;
					}
				}
			}
			// A name with no match, or a column not registered as an activity, leaves the
			// attribute cells as they were.
			if (classVSActivityColumnVSAttributeColumns.containsKey(globalClassName)
					&& classVSActivityColumnVSAttributeColumns.get(globalClassName).containsKey(activityColumn)) {
				System.out.println("update the attribute of activity");
				List<String> attributeColumnList = classVSActivityColumnVSAttributeColumns.get(globalClassName)
						.get(activityColumn);
				for (int n = 0; n < fieldList.size(); n++) {
					String columnName = fieldList.get(n);
					if (attributeColumnList.contains(columnName)) {
						model.setRC(new Boolean(true), n, fieldNameList.indexOf("attribute(a)") + 1);
					} else {
						model.setRC(new Boolean(false), n, fieldNameList.indexOf("attribute(a)") + 1);
					}
				}
			}
		}

		model.setR(rowNum);
		fieldNumber.setText("field number: " + rowNum);
		model.fireTableStructureChanged();
	}

	/**
	 * Rewrites the class columns of every grid row, reading each row's field from field(t); a null
	 * class fills them with "null" text, otherwise each row is reset to unticked boxes, its field
	 * as name and an empty constraint, then ticked or renamed from the class maps.
	 */
	public void updateStructureTableForSelectedClass(String selectedClassName) {
		if (selectedClassName == null) {
			for (int n = 0; n < model.getRowCount(); n++) {
				model.setRC("null", n, fieldNameList.indexOf("activity(c)") + 1);
				model.setRC("null", n, fieldNameList.indexOf("pk(c)") + 1);
				model.setRC("null", n, fieldNameList.indexOf("fk(c)") + 1);
				model.setRC("null", n, fieldNameList.indexOf("name(c)") + 1);
				model.setRC("null", n, fieldNameList.indexOf("constraint(c)") + 1);
			}
		} else {
			for (int n = 0; n < model.getRowCount(); n++) {
				String columnName = (String) model.getValueAt(n, fieldNameList.indexOf("field(t)") + 1);
				System.out.println("columnName: " + columnName);
				model.setRC(new Boolean(false), n, fieldNameList.indexOf("activity(c)") + 1);
				model.setRC(new Boolean(false), n, fieldNameList.indexOf("pk(c)") + 1);
				model.setRC(new Boolean(false), n, fieldNameList.indexOf("fk(c)") + 1);
				model.setRC(columnName, n, fieldNameList.indexOf("name(c)") + 1);
				model.setRC("", n, fieldNameList.indexOf("constraint(c)") + 1);
				if (classVSActivityColumnVSAttributeColumns.containsKey(selectedClassName)) {
					Map<String, List<String>> activityColumnVSAttributeColumns = classVSActivityColumnVSAttributeColumns
							.get(selectedClassName);
					// The labels are set inside the row loop, to the same class totals each time.
					eventColumnNumber.setText("activity column number: " + activityColumnVSAttributeColumns.size());
					if (activityColumnVSAttributeColumns.keySet().contains(columnName)) {
						model.setRC(new Boolean(true), n, fieldNameList.indexOf("activity(c)") + 1);
					}
				}
				if (classVSPKColumns.containsKey(selectedClassName)) {
					pkColumnNumber.setText("pk column number: " + classVSPKColumns.get(selectedClassName).size());
					if (classVSPKColumns.get(selectedClassName).contains(columnName)) {
						model.setRC(new Boolean(true), n, fieldNameList.indexOf("pk(c)") + 1);
					}
				}
				if (classVSFKColumns.containsKey(selectedClassName)) {
					fkColumnNumber.setText("fk column number: " + classVSFKColumns.get(selectedClassName).size());
					if (classVSFKColumns.get(selectedClassName).contains(columnName)) {
						model.setRC(new Boolean(true), n, fieldNameList.indexOf("fk(c)") + 1);
					}
				}
				if (classVSColumnVSName.containsKey(selectedClassName)) {
					System.out.println("column: " + columnName);
					String name = classVSColumnVSName.get(selectedClassName).get(columnName);
					System.out.println("name: " + name);
					// A missing name, or the text "null", falls back to the field name and is
					// written into the class map, so later reverse lookups find it.
					if (name == null || name.equals("null")) {
						name = columnName;
						classVSColumnVSName.get(selectedClassName).put(columnName, columnName);
					}
					model.setRC(name, n, fieldNameList.indexOf("name(c)") + 1);

				}

				// Constraints are read under the box selection, not the parameter; callers pass
				// the selection or globalClassName, which follows it.
				String selectedClass = (String) classColumnBox.getSelectedItem();
				String tableClassComplex = tableName + "-" + selectedClass;
				if (tableClassVSColumnVSConstraint.containsKey(tableClassComplex)) {
					String name = tableClassVSColumnVSConstraint.get(tableClassComplex).get(columnName);
					if (name == null)
						name = "";
					model.setRC(name, n, fieldNameList.indexOf("constraint(c)") + 1);
				}
			}
		}
	}
	
	/**
	 * Rebuilds the activity box from the global class's activity columns, showing each one's
	 * display name and leaving out columns with no name entry; order follows HashMap key order, so
	 * it is unspecified, and the first name added becomes selected, which fills the attribute
	 * cells through the box's listener.
	 */
	public void updateActivityBox() {
		activityColumnBox.removeAllItems();
		if (classVSActivityColumnVSAttributeColumns.containsKey(globalClassName)) {
			System.out.println("updateActivityBox classVSActivityColumnVSAttributeColumns.containsKey(globalClassName)");
			for (String activityColumn : classVSActivityColumnVSAttributeColumns.get(globalClassName).keySet()) {
				
				if (classVSColumnVSName.get(globalClassName) != null) {
					if (classVSColumnVSName.get(globalClassName).get(activityColumn) != null) {
						String activityName = classVSColumnVSName.get(globalClassName).get(activityColumn);
						System.out.println("updateActivityBox != null twice");
						activityColumnBox.addItem(activityName);
					}
				}
				
			}
		}	
	}

	/**
	 * Refills the class box from the current table's list, registering an empty list for a table
	 * seen for the first time; the first class added becomes selected, so globalClassName ends as
	 * that class, or null for a table without classes.
	 */
	public void updateClassBox() {
		classColumnBox.removeAllItems();
		if (tableVSClassList.containsKey(tableName)) {
			for (String className : tableVSClassList.get(tableName)) {
				classColumnBox.addItem(className);
			}
		} else {
			tableVSClassList.put(tableName, new ArrayList<String>());
		}

		globalClassName = (String) classColumnBox.getSelectedItem();
	}

	/**
	 * Moves the value under oldKey to newKey; a map without oldKey stays as it is.
	 */
	private static <V> void renameKey(Map<String, V> map, String oldKey, String newKey) {
		if (map.containsKey(oldKey)) {
			// remove returns the old value, so one put moves it; an entry already under newKey is
			// overwritten.
			map.put(newKey, map.remove(oldKey));
		}
	}

	/**
	 * Returns the live map, so changes made by the caller show in this panel.
	 */
	public Map<String, Map<String, String>> getTableClassVSColumnVSConstraintMap() {
		return tableClassVSColumnVSConstraint;
	}

	/**
	 * Replacing the map drops this panel's current entries; the grid shows the new ones after the
	 * next update.
	 */
	public void setTableClassVSColumnVSConstraintMap(
			Map<String, Map<String, String>> tableClassVSColumnVSConstraint) {
		this.tableClassVSColumnVSConstraint = tableClassVSColumnVSConstraint;
	}
	
	/**
	 * Live map; the key set of each inner map is the class's activity columns.
	 */
	public Map<String, Map<String, List<String>>> getClassVSActivityColumnVSAttributesColumnsMap() {
		return classVSActivityColumnVSAttributeColumns;
	}

	public void setClassVSActivityColumnVSAttributeColumnsMap(
			Map<String, Map<String, List<String>>> classVSActivityColumnVSAttributeColumns) {
		this.classVSActivityColumnVSAttributeColumns = classVSActivityColumnVSAttributeColumns;
	}

	/**
	 * Live map of display names, keyed by class and then field.
	 */
	public Map<String, Map<String, String>> getClassVSColumnVSNameMap() {
		return classVSColumnVSName;
	}

	public void setClassVSColumnVSNameMap(Map<String, Map<String, String>> classVSColumnVSName) {
		this.classVSColumnVSName = classVSColumnVSName;
	}

	/**
	 * Live map; updateClassBox reads it to fill the class box.
	 */
	public Map<String, List<String>> getTableVSClassListMap() {
		return tableVSClassList;
	}

	public void setTableVSClassListMap(Map<String, List<String>> tableVSClassList) {
		this.tableVSClassList = tableVSClassList;
	}

	/**
	 * Live map; each list is replaced as a whole when an fk(c) box changes.
	 */
	public Map<String, List<String>> getClassVSFKColumnsMap() {
		return classVSFKColumns;
	}

	public void setClassVSFKColumnsMap(Map<String, List<String>> classVSFKColumns) {
		this.classVSFKColumns = classVSFKColumns;
	}

	/**
	 * Live map; the first pk of a class is used when an activity column is added to the impact
	 * map.
	 */
	public Map<String, List<String>> getClassVSPKColumnsMap() {
		return classVSPKColumns;
	}

	public void setClassVSPKColumnsMap(Map<String, List<String>> classVSPKColumns) {
		this.classVSPKColumns = classVSPKColumns;
	}

	/**
	 * Table last passed to update, possibly null.
	 */
	public String getTableName() {
		return tableName;
	}

	/**
	 * Class whose settings the grid shows, as last taken from the class box.
	 */
	public String getClassName() {
		return globalClassName;
	}

}
