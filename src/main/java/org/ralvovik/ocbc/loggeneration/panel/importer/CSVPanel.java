/*
 * Presents a two-list Swing panel for reading local CSV files into JTables and choosing which of
 * them go on to log generation. Import parses each chosen file with the delimiter from the
 * editable combo box. It stores each resulting table in the name-to-JTable map obtained from the
 * parent panel and adds the file's base name to the left list. The arrow buttons move names
 * between the left and right list models, remove drops names from the lists, the map and tableList
 * together, and load hands the right list's names to the parent's selected-table panel. Selecting
 * a name in either list clears selection in this panel's other list and in the parent's database
 * lists, then shows that table in the parent's content panel.
 */
package org.ralvovik.ocbc.loggeneration.panel.importer;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.ralvovik.common.dialogue.IOFileDialogue;
import org.ralvovik.common.table.MyTableModel;

/**
 * Listens to its own two JLists, so a selection in either one drives the content preview through
 * valueChanged.
 */
public class CSVPanel extends JPanel implements ListSelectionListener{

	private static final long serialVersionUID = 1L;

	private String  tablename = "";
	/**
	 * Taken from the parent's getter in the constructor; import, remove and preview all read or
	 * write through it, keyed by file name without its extension.
	 */
	private Map<String, JTable> nameVSJtable;
	/**
	 * Parent directory of the last imported file, passed to the file dialogue on the next import;
	 * null until the first import.
	 */
	private File lastFile;

	/*tableSelectionPanel*/
	private List<String> tableList;
	/**
	 * Left list: names imported but not yet chosen. This field and its model are null until
	 * generateTableSelectionPanel runs.
	 */
	private JList<String> sourceList;
	private DefaultListModel<String> sourceListModel;
	private DefaultListModel<String> targetListModel;
	private JList<String> targetList;
	private JLabel sourceLabel;
	private JLabel targetLabel;
	private DataImporterInterface fatherPanel;
	private List<String> selectedTableList = new ArrayList<String>();
	/**
	 * Field initializers run before either constructor body, so these hold the screen size unless
	 * the sized constructor overwrites them; generateTableSelectionPanel divides them to size both
	 * scroll panes.
	 */
	int screenHeight = (int)Toolkit.getDefaultToolkit().getScreenSize().getHeight();
	int screenWidth = (int)Toolkit.getDefaultToolkit().getScreenSize().getWidth();
	private JComboBox<String> separatedValueBox = new JComboBox<String>();
	/**
	 * Delimiter for the next import; starts as "," to match the combo box's first item and changes
	 * only through the combo box's action listener.
	 */
	String delimiter = ",";

	/**
	 * tableList must be assigned before generateTableSelectionPanel runs, because that method
	 * copies tableList into the left model; here it is empty, so both lists start empty.
	 */
	public CSVPanel(DataImporterInterface fatherPanel) {

		this.fatherPanel = fatherPanel;
		this.nameVSJtable = fatherPanel.getNameVSJtableMap();
		this.tableList = new ArrayList<String>();
		JPanel generatedPanel = generateTableSelectionPanel();
		this.add(generatedPanel);
		this.setBorder(BorderFactory.createTitledBorder("import csv file(s)"));

	}

	public CSVPanel(DataImporterInterface fatherPanel, int width, int height) {

		// Set before the panel is built so the scroll panes take their size from these values: for
		// 1200 by 900, each pane prefers 200 by 300.
		this.screenWidth = width;
		this.screenHeight = height;
		this.fatherPanel = fatherPanel;
		this.nameVSJtable = fatherPanel.getNameVSJtableMap();
		this.tableList = new ArrayList<String>();
		JPanel generatedPanel = generateTableSelectionPanel();
		this.add(generatedPanel);
		this.setBorder(BorderFactory.createTitledBorder("import csv file(s)"));

	}


	/*************************** setter & getter *************************************/

	public String getTablename() {
		return tablename;
	}

	public void setTablename(String tablename) {
		this.tablename = tablename;
	}

	public void setSelectedtTableList(List<String> selectedTableList) {
		this.selectedTableList = selectedTableList;
	}

	/*get the source table(s) list*/
	public JList<String> getSourceJList(){
		return this.sourceList;
	}

	/*get the target table(s) list*/
	public JList<String> getTargetJList(){
		return this.targetList;
	}

	public List<String> getTableList() {
		return tableList;
	}

	/**
	 * Replaces the master name list used by the >> and << buttons and by addingIntoSourceList; the
	 * list models are not rebuilt here.
	 */
	public void setTableList(List<String> tableList) {
		this.tableList = tableList;
	}

	/**
	 * Refills only the left model, and a null argument leaves it unchanged. The right model and
	 * tableList are untouched, so a name can appear in both lists if the caller passes one already
	 * selected.
	 */
	public void polulateNonSelectedList(List<String> list) {
		if(list != null) {
			this.sourceListModel.removeAllElements();
			for(String tableName:list) {

				this.sourceListModel.addElement(tableName);
			}
		}
		this.sourceList.setModel(this.sourceListModel);
	}

	/*************************** generate method *************************************/


	public JPanel generateTableSelectionPanel() {

		JPanel middlePanel = new JPanel();
		/**********************************left table list ************************************/
		/***create Jlabel***/
		this.sourceLabel = new JLabel("imported files");
		this.sourceLabel.setAlignmentY(Component.TOP_ALIGNMENT);
		this.sourceLabel.setBorder(BorderFactory.createEmptyBorder(4, 5, 0, 5));

		/***add model and initialize***/
		this.sourceListModel = new DefaultListModel<String>();

		// Both constructors pass an empty tableList, so this loop adds nothing at construction; it
		// fills the model only when this method runs after setTableList.
		if(this.tableList != null) {
			for(String tableName:this.tableList) {

				this.sourceListModel.addElement(tableName);

			}
		}

		/***create JList***/
		this.sourceList = new JList<String>(this.sourceListModel);
		this.sourceList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		this.sourceList.setVisibleRowCount(5);


		/***add scroller***/
		JScrollPane sourceListScroller = new JScrollPane(this.sourceList);
		// Width is one sixth and height one third of the stored screen size, using integer
		// division, so 1366 by 768 gives 227 by 256.
		sourceListScroller.setPreferredSize(new Dimension(screenWidth/6, screenHeight/3));
		sourceListScroller.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
		sourceListScroller.setAlignmentY(Component.TOP_ALIGNMENT);


		/***add to middlePanel***/
		JPanel sourceListPanel = new JPanel();
		sourceListPanel.setLayout(new BoxLayout(sourceListPanel, BoxLayout.Y_AXIS));
		sourceListPanel.add(this.sourceLabel);
		sourceListPanel.add(sourceListScroller);
		sourceListPanel.setAlignmentY(Component.TOP_ALIGNMENT);

		sourceListPanel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 30));
		middlePanel.add(sourceListPanel);

		/**********************************middle button panel*******************************/
		JPanel buttonPanel = new JPanel();
		JButton toTargetButton = new JButton("    >    ");
		JButton toSourceButton = new JButton("    <    ");
		JButton allToTargetButton = new JButton("   >>   ");
		JButton allToSourceButton = new JButton("   <<   ");
		JButton removeFileButton = new JButton("remove");
		JButton selectFileButton = new JButton("import");
		JButton loadFileButton = new JButton("load");

		selectFileButton.setToolTipText("import local csv files");
		removeFileButton.setToolTipText("remove imported csv files");
		loadFileButton.setToolTipText("load the selected csv files into `Configure` interface for log generation");
		buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.Y_AXIS));


		buttonPanel.add(this.separatedValueBox);
		buttonPanel.add(Box.createRigidArea(new Dimension(15,15)));
		buttonPanel.add(selectFileButton);
		buttonPanel.add(Box.createRigidArea(new Dimension(15,15)));
		buttonPanel.add(removeFileButton);
		buttonPanel.add(Box.createRigidArea(new Dimension(15,30)));

		buttonPanel.add(toTargetButton);
		buttonPanel.add(Box.createRigidArea(new Dimension(15,15)));
		buttonPanel.add(toSourceButton);
		buttonPanel.add(Box.createRigidArea(new Dimension(15,15)));
		buttonPanel.add(allToTargetButton);
		buttonPanel.add(Box.createRigidArea(new Dimension(15,15)));
		buttonPanel.add(allToSourceButton);
		buttonPanel.add(Box.createRigidArea(new Dimension(15,30)));
		buttonPanel.add(loadFileButton);


		buttonPanel.setAlignmentY(Component.TOP_ALIGNMENT);
		buttonPanel.setBorder(BorderFactory.createEmptyBorder(15, 5, 15, 5));
		middlePanel.add(buttonPanel);

		/**********************************right table list *******************************/
		this.targetLabel = new JLabel("selected files");
		this.targetLabel.setAlignmentY(Component.TOP_ALIGNMENT);
		this.targetLabel.setBorder(BorderFactory.createEmptyBorder(4, 5, 0, 5));

		/***add model and initialize***/
		this.targetListModel = new DefaultListModel<String>();

		/***create JList***/
		this.targetList = new JList<String>(this.targetListModel);
		this.targetList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		this.targetList.setVisibleRowCount(5);

		/***add scroller***/
		JScrollPane targetListScroller = new JScrollPane(this.targetList);
		targetListScroller.setPreferredSize(new Dimension(screenWidth/6, screenHeight/3));
		targetListScroller.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
		targetListScroller.setAlignmentY(Component.TOP_ALIGNMENT);

		/***add to middlePanel***/
		JPanel targetListPanel = new JPanel();
		targetListPanel.setLayout(new BoxLayout(targetListPanel, BoxLayout.Y_AXIS));
		targetListPanel.add(this.targetLabel);
		targetListPanel.add(targetListScroller);
		targetListPanel.setAlignmentY(Component.TOP_ALIGNMENT);

		targetListPanel.setBorder(BorderFactory.createEmptyBorder(0, 30, 0, 0));
		middlePanel.add(targetListPanel);
		/********************************** add action event *******************************/

		/*separatedValueBox*/
		this.separatedValueBox.addItem(",");
		this.separatedValueBox.addItem(";");
		this.separatedValueBox.addItem("|");
		this.separatedValueBox.addItem("^");
		this.separatedValueBox.setToolTipText("select or input a delimiter before importing files");
		// Fires when an item is picked or, because the box is editable, when typed text is
		// committed; the typed string becomes the delimiter as is, including text longer than one
		// character.
		this.separatedValueBox.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				delimiter = (String)separatedValueBox.getSelectedItem();
			}
		});
		// The prototype value and the one-column editor keep the box about one character wide.
		this.separatedValueBox.setPrototypeDisplayValue("t");
		this.separatedValueBox.setEditable(true);
		((JTextField)this.separatedValueBox.getEditor().getEditorComponent()).setColumns(1);

		selectFileButton.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent arg0) {
				// The wait cursor is set on the parent and restored after the dialogue and parsing
				// finish; both run on the event thread, so the UI stays blocked meanwhile.
				fatherPanel.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
				IOFileDialogue fileImporter = new IOFileDialogue();
				fileImporter.show("CSV Files (.csv)", "csv", JFileChooser.FILES_ONLY, "Select", lastFile);
				JFileChooser fileChooser = fileImporter.getFileChooser();
				File file = fileImporter.getSelectedFile();

				// When getSelectedFile returns null nothing is parsed and only the cursor is
				// reset.
				if (file != null) {
					File[] files = fileChooser.getSelectedFiles();
					lastFile = file.getParentFile();
					transformCSVFilesToJTables(files, delimiter);
					// Passes every key of the shared map, not only the new files;
					// addingIntoSourceList skips names already shown in either list, so earlier
					// imports are not listed twice.
					List<String> nameList = new ArrayList<String>(nameVSJtable.keySet());
					addingIntoSourceList(nameList);
				}
				fatherPanel.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			}
		});

		removeFileButton.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent arg0) {

				/*when getting source tables*/
				int index;
				// Values are copied out first and removed afterwards, because removing by index
				// while walking the indices would shift later positions and remove the wrong rows.
				int[] indexSet = sourceList.getSelectedIndices();
				List<String> selectedItemList = new ArrayList<>();

				for (int i = 0; i < indexSet.length; i++){
					index = indexSet[i];
					if (index >= 0){
						selectedItemList.add(sourceList.getModel().getElementAt(index));
					}
				}

				for(String selectedItem: selectedItemList) {
					sourceListModel.removeElement(selectedItem);
					sourceList.setModel(sourceListModel);
					// Removing from the map and tableList too means >> and << will not bring a
					// removed file back; importing it again parses it afresh.
					nameVSJtable.remove(selectedItem);
					tableList.remove(selectedItem);
				}

				/*when getting target tables*/
				indexSet = targetList.getSelectedIndices();
				selectedItemList = new ArrayList<>();

				for (int i = 0; i < indexSet.length; i++){
					index = indexSet[i];
					if (index >= 0){
						selectedItemList.add(targetList.getModel().getElementAt(index));
					}
				}

				for(String selectedItem: selectedItemList) {
					targetListModel.removeElement(selectedItem);
					targetList.setModel(targetListModel);
					nameVSJtable.remove(selectedItem);
					tableList.remove(selectedItem);
				}
				updateTableNumberLabel();
			}
		});


		loadFileButton.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent arg0) {

				//pass the selected files to the table panel of the configure interface
				List<String> itemList = new ArrayList<>();
				// Copies the right list in display order and hands the copy to the configure
				// view's selected-table panel through the parent.
				for(int i = 0;i<targetListModel.getSize();i++) {
					String element = targetListModel.getElementAt(i);
					itemList.add(element);
				}
				fatherPanel.getLogGenerator().getDataModelUI().getSelectedTablePanel().setList(itemList);

			}
		});

		/**********************************action event *******************************/
		/*toTargetButton*/
		toTargetButton.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent arg0) {

				int index;
				// Same two-pass copy as remove: selected values are collected before any element
				// moves, so the indices stay valid.
				int[] indexSet = sourceList.getSelectedIndices();
				List<String> selectedItemList = new ArrayList<>();

				for (int i = 0; i < indexSet.length; i++){
					index = indexSet[i];
					if (index >= 0){
						selectedItemList.add(sourceList.getModel().getElementAt(index));
					}
				}

				for(String selectedItem: selectedItemList) {
					// Appends to the end of the right list, so moved names keep their relative
					// order but land after the existing entries.
					targetListModel.addElement(selectedItem);
					targetList.setModel(targetListModel);

					sourceListModel.removeElement(selectedItem);
					sourceList.setModel(sourceListModel);
				}
				updateTableNumberLabel();
			}
		});

		/*allToTargetButton*/
		allToTargetButton.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent arg0) {

				/*add all tables to the target list*/
				if(tableList != null) {
					// Rebuilds the right list from tableList rather than appending, so its order
					// becomes import order and no name is listed twice; the left list is then
					// emptied.
					targetListModel.removeAllElements();
					for(String tableName: tableList) {
						targetListModel.addElement(tableName);
						targetList.setModel(targetListModel);
					}
				}

				/*remove all contents in the source list*/
				sourceListModel.removeAllElements();
				sourceList.setModel(sourceListModel);
				updateTableNumberLabel();
			}
		});

		/*toSourceButton*/
		toSourceButton.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent arg0) {

				int index;
				int[] indexSet = targetList.getSelectedIndices();
				List<String> selectedItemList = new ArrayList<>();

				for (int i = 0; i < indexSet.length; i++){
					index = indexSet[i];
					if (index >= 0){
						selectedItemList.add(targetList.getModel().getElementAt(index));
					}
				}

				for(String selectedItem: selectedItemList) {
					sourceListModel.addElement(selectedItem);
					sourceList.setModel(sourceListModel);

					targetListModel.removeElement(selectedItem);
					targetList.setModel(targetListModel);
				}
				updateTableNumberLabel();
			}
		});


		/*allToSourceButton*/
		allToSourceButton.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent arg0) {

				/*add all tables to the source list*/
				if(tableList != null) {
					// Mirror of >>: the left list becomes all of tableList in import order and the
					// right list is emptied.
					sourceListModel.removeAllElements();
					for(String tableName: tableList) {
						sourceListModel.addElement(tableName);
						sourceList.setModel(sourceListModel);
					}
				}

				/*remove all contents in the target list*/
				targetListModel.removeAllElements();
				targetList.setModel(targetListModel);
				updateTableNumberLabel();

			}
		});

		// Registered after both lists exist; the clears that valueChanged performs also fire
		// events, which the null checks there absorb.
		this.sourceList.addListSelectionListener(this);
		this.targetList.addListSelectionListener(this);

		return middlePanel;
	}

	public void updateTableNumberLabel() {

		this.sourceLabel.setText("imported files: " + this.sourceListModel.size());
		this.targetLabel.setText("selected files: " + this.targetListModel.size());

	}

	@Override
	public void valueChanged(ListSelectionEvent e) {

		System.out.println("value of the selection changes");

		String selectedItem = null;
		// Branches on which list fired. Clearing this panel's other list fires another event, but
		// that list's getSelectedValue is then null, so the event does nothing.
		if(e.getSource().equals(this.sourceList)) {

			if (this.sourceList.getSelectedValue() != null){
				selectedItem = this.sourceList.getSelectedValue();
				// getSelectedValue returns the first selected name, so with a multi-row selection
				// the preview and tablename follow the lowest selected index.
				this.setTablename(this.sourceList.getSelectedValue());

				//clear selection in the other lists
				this.targetList.setSelectedIndices(new int[] {});
				// Also clears the database panel's two lists, so only one table across the CSV and
				// database sources is selected at a time.
				this.fatherPanel.getDatabasePanel().getDatabaseTablePanel().getSourceJList().setSelectedIndices(new int[] {});
				this.fatherPanel.getDatabasePanel().getDatabaseTablePanel().getTargetJList().setSelectedIndices(new int[] {});

			}

		}else if(e.getSource().equals(this.targetList)) {
			if (this.targetList.getSelectedValue() != null){
				selectedItem = this.targetList.getSelectedValue();
				this.setTablename(this.targetList.getSelectedValue());
				//clear selection in the other lists
				this.sourceList.setSelectedIndices(new int[] {});
				this.fatherPanel.getDatabasePanel().getDatabaseTablePanel().getSourceJList().setSelectedIndices(new int[] {});
				this.fatherPanel.getDatabasePanel().getDatabaseTablePanel().getTargetJList().setSelectedIndices(new int[] {});

			}
		}
		// The preview gets the table mapped to the name; a name missing from the map passes null
		// to updateTableContents.
		if(selectedItem != "" && selectedItem != null) {
			this.fatherPanel.getContentPanel().updateTableContents(selectedItem,this.nameVSJtable.get(selectedItem));
		}
	}

	/**
	 * get all the selected tables;
	 * @return names of the tables in the target list
	 */
	public List<String> getSelectedTables(){

		// Reads the right list's current model, so the result reflects moves, removes and >>/<< at
		// call time.
		List<String> selectedTableList = new ArrayList<String>();
		int listSize = this.targetList.getModel().getSize();

		for(int i=0; i<listSize; i++) {
			String selectedContent = this.targetList.getModel().getElementAt(i);
			selectedTableList.add(selectedContent);
		}

		return selectedTableList;
	}

	/**
	 * get selected table list
	 * @return a new JList holding the selected tables
	 */
	public JList<String> getSelectedTableList() {

		// Builds a fresh model and JList on each call; selecting in the returned list does not
		// affect this panel.
		DefaultListModel<String> selectedTableListModel = new DefaultListModel<String>();

		for(String tableName:this.getSelectedTables()) {
			selectedTableListModel.addElement(tableName);
		}

		JList<String> selectedTableList = new JList<String>(selectedTableListModel);
		selectedTableList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

		return selectedTableList;

	}

	public void addingIntoSourceList(List<String> itemList) {

		for(String tableName: itemList) {

			// A name shown in either list is not added again, while tableList records each name
			// once so >> and << include it.
			if(!this.sourceListModel.contains(tableName) && !this.targetListModel.contains(tableName)) {
				this.sourceListModel.addElement(tableName);
			}
			if(!this.tableList.contains(tableName)) {
				this.tableList.add(tableName);
			}
		}

		this.sourceList.setModel(this.sourceListModel);
		this.targetList.setModel(this.targetListModel);
		this.sourceLabel.setText("imported files: " + this.sourceListModel.size());
		this.targetLabel.setText("selected files: " + this.targetListModel.size());

	}

	/**
	 * Parses each file into a new JTable stored in the shared map under the file name minus its
	 * last extension; names already present in either list get a message instead of a reparse.
	 */
	public void transformCSVFilesToJTables(File[] files, String delimiter) {

		/*for each file*/
		for(int i=0; i<files.length; i++) {
			File file = files[i];
			System.out.println("file path: "+ file);
			String fileName = file.getName();

			// Cuts at the last dot, so "data.v2.csv" becomes "data.v2"; a name with no dot gives
			// -1, and substring then throws outside the try block, stopping the remaining files.
			String nameWithoutSuffix = fileName.substring(0, fileName.lastIndexOf('.'));

			// The check looks only at the list models, which are updated after this method
			// returns; two files in one batch with the same base name both parse, and the later
			// one replaces the earlier in the map.
			if(!this.sourceListModel.contains(nameWithoutSuffix) && !this.targetListModel.contains(nameWithoutSuffix)) {

				MyTableModel model = new MyTableModel();
				JTable table = new JTable(model);
				try(BufferedReader reader = new BufferedReader(new FileReader(file))){

					/*initialize table attributes*/
					String columnNameLine = reader.readLine();
					List<String> columnNameList = new ArrayList<String>();
					// Pattern.quote makes the delimiter literal, so "|" or "^" split as characters
					// rather than regex syntax; "a|b|c" gives three columns.
					String[] columnNameSet = columnNameLine.split(Pattern.quote(delimiter));
					for(int j = 0;j<columnNameSet.length;j++) {
						columnNameList.add(columnNameSet[j]);
						System.out.print(", " + columnNameSet[j]);
					}
					System.out.print("****************************************");
					model.setFieldRow(columnNameList);

					/*initialize table records*/
					String line = null;
					while((line = reader.readLine()) != null)
					{
						List<Object> valueList = new ArrayList<Object>();
						// String.split drops trailing empty fields, so "x,y," yields two values
						// while "x,,z" yields three with an empty middle one; rows can therefore
						// be shorter than the header.
						String item[] = line.split(Pattern.quote(delimiter));
						for(int j = 0; j<item.length; j++) {
							String escapedItem = item[j];

							valueList.add(escapedItem);
							System.out.print(", "+ escapedItem);
						}

						model.addRecordRow(valueList);

						System.out.println("\n");
					}
					// Notifies the JTable once, after all rows are added, so it rebuilds its
					// columns from the header.
					model.fireTableStructureChanged();
					if (model.getColumnCount() == 2){
						JOptionPane.showMessageDialog(null, "Warn! The table contains nothing. Please check the delimiter you chose.");
					}
				}catch(Exception e) {
					e.printStackTrace();
					JOptionPane.showMessageDialog(null, "Wrong! Fail to parse CSV files. Please check the delimiter you chose.");
				}

				// Runs after both the success path and the catch path, so a file that failed to
				// parse still gets an entry holding whatever rows were read before the error.
				this.nameVSJtable.put(nameWithoutSuffix, table);
			}else {

				// A duplicate name leaves the existing table in the map untouched.
				JOptionPane.showMessageDialog(null, "the file "+ nameWithoutSuffix+ " already exists");
			}
		}

	}
	/**
	 * Returns the map instance this panel holds, the one taken from the parent.
	 */
	public Map<String, JTable> getNameVSJtableMap(){
		return this.nameVSJtable;
	}
}
