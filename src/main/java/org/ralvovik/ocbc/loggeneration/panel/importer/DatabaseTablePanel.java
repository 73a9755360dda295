/*
 * A Swing panel for choosing a database schema, listing its tables, moving tables between a
 * non-selected list and a selected list, and previewing a table's rows. Picking a schema in the
 * combo box runs "use" on the connection. The view button runs "show tables" into tableList and
 * refills both lists. Moving or selecting a table loads it once into a JTable that is cached in
 * nameVSJtable, and every move copies the selected list to the data model UI's selected table
 * panel. A schema must be chosen or view pressed first, because the table loader uses the conn
 * field that those two handlers assign.
 */
package org.ralvovik.ocbc.loggeneration.panel.importer;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.ralvovik.common.frame.ComboBoxRenderer;
import org.ralvovik.common.table.MyTableModel;

public class DatabaseTablePanel extends JPanel implements ListSelectionListener {

	private static final long serialVersionUID = 1L;

	/**
	 * Name of the item last selected in either list; valueChanged sets it.
	 */
	private String tablename = "";

	/**
	 * Cache from table name to a JTable filled with that table's rows. It is the map taken from
	 * the father panel's table panel, so entries put here are visible there.
	 */
	private Map<String, JTable> nameVSJtable;

	private File lastFile;

	/**
	 * Every table name of the current schema, as read by the view button or added by
	 * addingIntoSourceList. The >> and << buttons rebuild the lists from it.
	 */
	private List<String> tableList;

	private JList<String> sourceList;

	private DefaultListModel<String> sourceListModel;

	private DefaultListModel<String> targetListModel;

	private JList<String> targetList;

	private JLabel sourceLabel;

	private JLabel targetLabel;

	private DatabasePanel fatherPanel;

	/**
	 * Names that the view button moves straight into the selected list when they exist in the
	 * freshly read schema.
	 */
	private List<String> selectedTableList = new ArrayList<String>();

	/**
	 * With the height below, this sizes each list's scroll pane: 1200 / 6 = 200 wide and 800 / 3 =
	 * 266 high.
	 */
	int screenWidth = 1200;

	int screenHeight = 800;

	/**
	 * Re-read from the connection panel by the schema box and view handlers;
	 * transformDatabaseTableToJTable queries through it.
	 */
	private Connection conn;

	private JComboBox<String> schemaBox = new JComboBox<String>();

	/**
	 * Last schema chosen in the combo box. Its handler compares against this to decide whether
	 * cached tables belong to another schema.
	 */
	private String schemaName = "";

	/**
	 * Constructor
	 *
	 */
	public DatabaseTablePanel(DatabasePanel fatherPanel) {
		this.fatherPanel = fatherPanel;
		if (fatherPanel == null) {
			System.out.println("fatherPanel is empty");
		}
		if (fatherPanel.getTablePanel() == null) {
			System.out.println("fatherPanel.getTablePanel() is empty");
		}
		if (fatherPanel.getTablePanel().getNameVSJtableMap() == null) {
			System.out.println("fatherPanel.getTablePanel().getNameVSJtableMap() is empty");
		}
		// Tables this panel loads are put into the map obtained here, so the table panel and this
		// panel share one cache.
		this.nameVSJtable = fatherPanel.getTablePanel().getNameVSJtableMap();
		// tableList is created before the lists are built, so the non-selected list starts empty.
		this.tableList = new ArrayList<String>();
		JPanel generatedPanel = this.generateTableSelectionPanel();
		this.add(generatedPanel);
	}

	public String getTablename() {
		return tablename;
	}

	public void setTablename(String tablename) {
		this.tablename = tablename;
	}

	public JList<String> getSourceJList() {
		return sourceList;
	}

	public JList<String> getTargetJList() {
		return targetList;
	}

	public void setSelectedtTableList(List<String> selectedTableList) {
		this.selectedTableList = selectedTableList;
	}

	public List<String> getTableList() {
		return tableList;
	}

	public void setTableList(List<String> tableList) {
		this.tableList = tableList;
	}

	/**
	 * Replaces the non-selected list's items with the given names; a null list keeps the current
	 * items. tableList and the count labels are not changed.
	 */
	public void polulateNonSelectedList(List<String> list) {
		if (list != null) {
			sourceListModel.removeAllElements();
			for (String tableName : list) {
				sourceListModel.addElement(tableName);
			}
		}
		sourceList.setModel(sourceListModel);
	}

	/**
	 * Builds a row of three columns (non-selected list, button column, selected list) and attaches
	 * every handler. It assigns the list, model and label fields that all other methods use, so it
	 * must run before any of them; the constructor calls it.
	 */
	public JPanel generateTableSelectionPanel() {
		JPanel middlePanel = new JPanel();

		sourceLabel = new JLabel("non-selected tables");
		sourceLabel.setAlignmentY(Component.TOP_ALIGNMENT);
		sourceLabel.setBorder(BorderFactory.createEmptyBorder(4, 5, 0, 5));
		sourceListModel = new DefaultListModel<String>();
		if (tableList != null) {
			for (String tableName : tableList) {
				sourceListModel.addElement(tableName);
			}
		}

		sourceList = new JList<String>(sourceListModel);
		sourceList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		sourceList.setVisibleRowCount(5);
		JScrollPane sourceListScroller = new JScrollPane(sourceList);
		sourceListScroller.setPreferredSize(new Dimension(screenWidth / 6, screenHeight / 3));
		sourceListScroller.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
		sourceListScroller.setAlignmentY(Component.TOP_ALIGNMENT);

		JPanel sourceListPanel = new JPanel();
		sourceListPanel.setLayout(new BoxLayout(sourceListPanel, BoxLayout.Y_AXIS));
		sourceListPanel.add(sourceLabel);
		sourceListPanel.add(sourceListScroller);
		sourceListPanel.setAlignmentY(Component.TOP_ALIGNMENT);
		sourceListPanel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 30));

		middlePanel.add(sourceListPanel);

		JPanel buttonPanel = new JPanel();
		JButton toTargetButton = new JButton("    >    ");
		JButton toSourceButton = new JButton("    <    ");
		JButton allToTargetButton = new JButton("   >>   ");
		JButton allToSourceButton = new JButton("   <<   ");

		JButton removeButton = new JButton("remove");
		JButton selectFileButton = new JButton("view");
		JButton loadFileButton = new JButton("load");

		// The prototype value makes the combo size itself from "text" instead of from the longest
		// schema name.
		schemaBox.setPrototypeDisplayValue("text");
		schemaBox.setRenderer(new ComboBoxRenderer(schemaBox));
		schemaBox.setToolTipText("select a schema");
		selectFileButton.setToolTipText("view the selected schema");
		loadFileButton.setToolTipText("load the selected tables into `Configure` interface for log generation");

		buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.Y_AXIS));

		buttonPanel.add(schemaBox);
		buttonPanel.add(Box.createRigidArea(new Dimension(15, 15)));
		buttonPanel.add(selectFileButton);
		buttonPanel.add(Box.createRigidArea(new Dimension(15, 30)));
		buttonPanel.add(toTargetButton);
		buttonPanel.add(Box.createRigidArea(new Dimension(15, 15)));
		buttonPanel.add(toSourceButton);
		buttonPanel.add(Box.createRigidArea(new Dimension(15, 15)));
		buttonPanel.add(allToTargetButton);
		buttonPanel.add(Box.createRigidArea(new Dimension(15, 15)));
		buttonPanel.add(allToSourceButton);
		buttonPanel.setAlignmentY(Component.TOP_ALIGNMENT);
		buttonPanel.setBorder(BorderFactory.createEmptyBorder(15, 5, 15, 5));

		middlePanel.add(buttonPanel);

		targetLabel = new JLabel("selected tables");
		targetLabel.setAlignmentY(Component.TOP_ALIGNMENT);
		targetLabel.setBorder(BorderFactory.createEmptyBorder(4, 5, 0, 5));

		targetListModel = new DefaultListModel<String>();

		targetList = new JList<String>(targetListModel);
		targetList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		targetList.setVisibleRowCount(5);
		JScrollPane targetListScroller = new JScrollPane(targetList);
		targetListScroller.setPreferredSize(new Dimension(screenWidth / 6, screenHeight / 3));
		targetListScroller.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
		targetListScroller.setAlignmentY(Component.TOP_ALIGNMENT);

		JPanel targetListPanel = new JPanel();
		targetListPanel.setLayout(new BoxLayout(targetListPanel, BoxLayout.Y_AXIS));
		targetListPanel.add(targetLabel);
		targetListPanel.add(targetListScroller);
		targetListPanel.setAlignmentY(Component.TOP_ALIGNMENT);
		targetListPanel.setBorder(BorderFactory.createEmptyBorder(0, 30, 0, 0));

		middlePanel.add(targetListPanel);

		schemaBox.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent arg0) {
				String name = (String) schemaBox.getSelectedItem();
				// The tables read from another schema leave the cache, so a name that the new
				// schema shares is read again from it.
				if (!Objects.equals(name, schemaName)) {
					// At this point tableList still holds the previous schema's tables. For
					// example, leaving a schema with tables orders and users drops exactly those
					// two keys and keeps every other key in the map.
					nameVSJtable.keySet().removeAll(tableList);
				}

				// The connection is fetched again on every change, so a reconnect in the
				// connection panel is picked up here.
				conn = fatherPanel.getDatabaseConnectionPanel().getConnection();
				DatabaseTablePanel.this.setSchemaName(name);

				try {
					Statement stmt = conn.createStatement();
					// backticks inside the identifier are doubled so the name stays one identifier
					String quotedName = name.replace("`", "``");
					System.out.println("use `" + quotedName + "`");
					// "use" sets the connection's default schema, so the later unqualified "show
					// tables", "desc" and "select" statements resolve in it.
					stmt.execute("use `" + quotedName + "`");
					stmt.close();
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});

		selectFileButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent arg0) {
				System.out.println("import tables");
				conn = fatherPanel.getDatabaseConnectionPanel().getConnection();

				if (conn != null) {
					try {
						Statement stmt = conn.createStatement();
						String sql = "show tables;";
						ResultSet rs = stmt.executeQuery(sql);
						// tableList is cleared only after the query has returned. If the query
						// throws, the old names stay and are used to refill the lists below.
						tableList.clear();
						while (rs.next()) {
							tableList.add(rs.getString(1));
						}
						rs.close();
						stmt.close();

					} catch (Throwable e) {
						e.printStackTrace();
					}

					// The non-selected list is rebuilt from every table and the selected list is
					// emptied before the preselected names are applied.
					sourceListModel.removeAllElements();
					for (String tableName : tableList) {
						sourceListModel.addElement(tableName);
					}

					targetListModel.removeAllElements();

					targetList.setModel(targetListModel);

					sourceLabel.setText("non-selected tables: " + tableList.size());
					targetLabel.setText("selected tables: " + "0");

					// Preselected names that this schema lacks are skipped; each one found is
					// moved to the selected list and loaded into the cache.
					for (String selectedTable : selectedTableList) {
						if (tableList.contains(selectedTable)) {
							targetListModel.addElement(selectedTable);
							sourceListModel.removeElement(selectedTable);
							transformDatabaseTableToJTable(selectedTable);
						}
					}
					sourceList.setModel(sourceListModel);
					targetList.setModel(targetListModel);

					// Counts come from tableList minus selectedTableList. For example, 10 tables
					// with 3 preselected show "non-selected tables: 7" and "selected tables: 3".
					sourceLabel.setText("non-selected tables: " + (tableList.size() - selectedTableList.size()));
					targetLabel.setText("selected tables: " + selectedTableList.size());

					updateSelectedTableListInDataModelUI();
				} else {
					JOptionPane.showMessageDialog(null, "Wrong, no connection!");
				}
			}
		});

		toTargetButton.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(ActionEvent arg0) {
				// Indices are turned into names before anything is removed, because removing from
				// the model shifts later indices. With indices [1, 3] selected, removing item 1
				// first would move the old item 3 to index 2.
				int[] indexSet = sourceList.getSelectedIndices();

				List<String> selectedItemList = new ArrayList<String>();
				for (int i = 0; i < indexSet.length; i++) {
					int index = indexSet[i];
					if (index >= 0) {
						selectedItemList.add(sourceList.getModel().getElementAt(index));
					}
				}

				for (String selectedItem : selectedItemList) {
					targetListModel.addElement(selectedItem);
					targetList.setModel(targetListModel);
					sourceListModel.removeElement(selectedItem);
					sourceList.setModel(sourceListModel);
					// Each moved table is queried at most once per schema; a table already cached
					// returns at once.
					transformDatabaseTableToJTable(selectedItem);
				}

				updateTableNumberLabel();
				updateSelectedTableListInDataModelUI();
			}
		});

		allToTargetButton.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(ActionEvent arg0) {
				// Every table name goes to the selected list and is loaded, and the non-selected
				// list is then emptied whatever it held.
				if (tableList != null) {
					targetListModel.removeAllElements();
					for (String tableName : tableList) {
						targetListModel.addElement(tableName);
						targetList.setModel(targetListModel);
						transformDatabaseTableToJTable(tableName);
					}
				}
				sourceListModel.removeAllElements();
				sourceList.setModel(sourceListModel);

				updateTableNumberLabel();
				updateSelectedTableListInDataModelUI();
			}
		});

		toSourceButton.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(ActionEvent arg0) {
				int[] indexSet = targetList.getSelectedIndices();
				List<String> selectedItemList = new ArrayList<String>();
				for (int i = 0; i < indexSet.length; i++) {
					int index = indexSet[i];
					if (index >= 0) {
						selectedItemList.add(targetList.getModel().getElementAt(index));
					}
				}

				// Tables moved back keep their cached JTable, so moving them across again runs no
				// query.
				for (String selectedItem : selectedItemList) {
					sourceListModel.addElement(selectedItem);
					sourceList.setModel(sourceListModel);
					targetListModel.removeElement(selectedItem);
					targetList.setModel(targetListModel);
				}

				updateTableNumberLabel();
				updateSelectedTableListInDataModelUI();
			}
		});

		allToSourceButton.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(ActionEvent arg0) {
				// The non-selected list is rebuilt from tableList in its stored order instead of
				// appending the moved names.
				if (tableList != null) {
					sourceListModel.removeAllElements();
					for (String tableName : tableList) {
						sourceListModel.addElement(tableName);
						sourceList.setModel(sourceListModel);
					}
				}
				targetListModel.removeAllElements();
				targetList.setModel(targetListModel);

				updateTableNumberLabel();
				updateSelectedTableListInDataModelUI();
			}
		});

		// Both lists report to valueChanged, which keeps a single selection across this panel and
		// the CSV panel.
		this.sourceList.addListSelectionListener(this);
		this.targetList.addListSelectionListener(this);

		// A click on a non-selected table loads it if it is not cached and shows it in the content
		// panel. Previews for the selected list go through valueChanged instead.
		MouseListener mouseListener = new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				String selectedItem = sourceList.getSelectedValue();
				if (selectedItem == "" || selectedItem == null) {
					return;
				} else {
					System.out.println("not null, selectedItem name: " + selectedItem);
					if (nameVSJtable.containsKey(selectedItem)) {
					} else {
						System.out.println("not contain key");
						transformDatabaseTableToJTable(selectedItem);
					}
					System.out.println("nameVSJtable size: " + nameVSJtable.keySet().size());
					for (String name : nameVSJtable.keySet()) {
						System.out.println("jtable name: " + name);
					}
					fatherPanel.getTablePanel().getContentPanel().updateTableContents(selectedItem,
							nameVSJtable.get(selectedItem));
				}
			}
		};
		this.sourceList.addMouseListener(mouseListener);
		return middlePanel;
	}

	/**
	 * Copies the selected list in display order and hands it to the data model UI. Every move
	 * handler calls it, so that panel mirrors the selected list.
	 */
	public void updateSelectedTableListInDataModelUI() {
		List<String> itemList = new ArrayList<String>();
		for (int i = 0; i < this.targetListModel.getSize(); i++) {
			String element = (String) targetListModel.getElementAt(i);
			itemList.add(element);
		}
		this.fatherPanel.getTablePanel().getLogGenerator().getDataModelUI().getSelectedTablePanel().setList(itemList);
	}

	/**
	 * Counts are read from the two list models, so they always match what is shown.
	 */
	public void updateTableNumberLabel() {
		sourceLabel.setText("non-selected items: " + sourceListModel.size());
		targetLabel.setText("selected items: " + targetListModel.size());
	}

	@Override
	public void valueChanged(ListSelectionEvent e) {
		System.out.println("value of the selection changes");

		String selectedItem = null;
		if (e.getSource().equals(sourceList)) {
			if (sourceList.getSelectedValue() != null) {
				selectedItem = sourceList.getSelectedValue();
				this.setTablename(sourceList.getSelectedValue());
				targetList.setSelectedIndices(new int[] {});
				fatherPanel.getTablePanel().getCSVPanel().getSourceJList().setSelectedIndices(new int[] {});
				fatherPanel.getTablePanel().getCSVPanel().getTargetJList().setSelectedIndices(new int[] {});
			} else {
			}
		} else if (e.getSource().equals(targetList)) {
			if (targetList.getSelectedValue() != null) {
				selectedItem = targetList.getSelectedValue();
				this.setTablename(targetList.getSelectedValue());
				sourceList.setSelectedIndices(new int[] {});
				fatherPanel.getTablePanel().getCSVPanel().getSourceJList().setSelectedIndices(new int[] {});
				fatherPanel.getTablePanel().getCSVPanel().getTargetJList().setSelectedIndices(new int[] {});

				if (selectedItem == "" || selectedItem == null) {
					return;
				} else {
					System.out.println("not null, selectedItem name: " + selectedItem);
					if (nameVSJtable.containsKey(selectedItem)) {
					} else {
						System.out.println("not contain key");
						transformDatabaseTableToJTable(selectedItem);
					}
					System.out.println("nameVSJtable size: " + nameVSJtable.keySet().size());
					for (String name : nameVSJtable.keySet()) {
						System.out.println("jtable name: " + name);
					}
					fatherPanel.getTablePanel().getContentPanel().updateTableContents(selectedItem,
							nameVSJtable.get(selectedItem));

				}

			} else {

			}
		}
	}

	/**
	 * Returns a new list of the selected list's names in display order, read from its current
	 * model.
	 */
	public List<String> getSelectedTables() {
		List<String> selectedTableList = new ArrayList<String>();
		int listSize = targetList.getModel().getSize();
		for (int i = 0; i < listSize; i++) {
			String selectedContent = (String) targetList.getModel().getElementAt(i);
			selectedTableList.add(selectedContent);
		}
		return selectedTableList;
	}

	/**
	 * Builds a separate JList over a copy of the selected names. Selection or edits on it do not
	 * reach this panel's lists.
	 */
	public JList<String> getSelectedTableList() {

		DefaultListModel<String> selectedTableListModel = new DefaultListModel<String>();
		for (String tableName : this.getSelectedTables()) {
			selectedTableListModel.addElement(tableName);
		}
		JList<String> selectedTableList = new JList<String>(selectedTableListModel);
		selectedTableList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		return selectedTableList;
	}

	/**
	 * Adds names that neither list already holds to the non-selected list, and to tableList when
	 * absent, so repeated names appear only once.
	 */
	public void addingIntoSourceList(List<String> itemList) {
		for (String tableName : itemList) {
			if (sourceListModel.contains(tableName) || targetListModel.contains(tableName)) {
			} else {
				sourceListModel.addElement(tableName);
			}

			if (tableList.contains(tableName) || tableList.contains(tableName)) {
			} else {
				tableList.add(tableName);
			}
		}
		sourceList.setModel(sourceListModel);
		targetList.setModel(targetListModel);

		// As in the view handler, counts are tableList's size minus selectedTableList's size.
		sourceLabel.setText("non-selected tables: " + (tableList.size() - selectedTableList.size()));
		targetLabel.setText("selected tables: " + selectedTableList.size());
	}

	/**
	 * Builds a JTable for one table: "desc" gives the column names from its first result column,
	 * then "select *" fills one row per record, reading each of those columns as a string. For a
	 * table with columns id and name, columnNameList is [id, name] and each row becomes two
	 * strings. It queries through the conn field, which must already hold the connection.
	 */
	public void transformDatabaseTableToJTable(String tableName) {
		System.out.println("enter transformDatabaseTableToJTable");

		// Acts as a cache: each table name is turned into a JTable at most once per schema. The put
		// below runs even after a failed query, so a failure still leaves a (possibly empty) table
		// in the map and later calls return here without querying again.
		if (nameVSJtable.containsKey(tableName)) {
			return;
		}
		System.out.println("transformDatabaseTableToJTable");
		MyTableModel model = new MyTableModel();
		JTable table = new JTable(model);

		try {
			List<String> columnNameList = new ArrayList<String>();

			// the table name is quoted as an identifier, with inner backticks doubled
			String quotedTableName = "`" + tableName.replace("`", "``") + "`";

			Statement stmt = conn.createStatement();
			ResultSet rsColumn = stmt.executeQuery("desc " + quotedTableName);
			System.out.println("create jtable: " + tableName);
			while (rsColumn.next()) {
				columnNameList.add(rsColumn.getString(1));
				System.out.println("rsColumn.getString(1): " + rsColumn.getString(1));
			}

			model.setFieldRow(columnNameList);
			System.out.println("columnNameList.size: " + columnNameList.size());

			String sql = "select * from " + quotedTableName;
			// Running a second query on the same Statement closes the earlier "desc" result set,
			// which is already fully read.
			ResultSet rs = stmt.executeQuery(sql);

			while (rs.next()) {
				List<Object> valueList = new ArrayList<Object>();
				for (int i = 0; i < columnNameList.size(); i++) {
					valueList.add(rs.getString(i + 1));
				}
				model.addRecordRow(valueList);
			}
			// Tells the JTable that the column structure changed, so it rebuilds its columns to
			// match the names set above.
			model.fireTableStructureChanged();
		} catch (Exception e) {
			e.printStackTrace();
		}
		System.out.println("put into map, table name:" + tableName);
		this.nameVSJtable.put(tableName, table);
	}

	/**
	 * Returns the live cache map, not a copy; changes made through it affect this panel's lookups.
	 */
	public Map<String, JTable> getNameVSJtableMap() {
		return this.nameVSJtable;
	}

	public JComboBox<String> getSchemaBox() {
		return this.schemaBox;
	}

	public String getSchemaName() {
		return schemaName;
	}

	public void setSchemaName(String schemaName) {
		this.schemaName = schemaName;
	}

}
