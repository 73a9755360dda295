/*
 * Swing panel for importing XML configuration files, picking tables from each, and loading the
 * picks into the log generator. Importing parses each file into a ConfigurationParameters and
 * takes the keys of its tableVSClassList as that file's tables. It records them in three maps
 * keyed by the file name without its suffix: absolute path, unpicked tables and picked tables. The
 * combo box chooses which file's unpicked tables fill the left list. The arrow buttons move tables
 * between that list and a right list of "file->table" entries, keeping both per-file maps in step
 * with the two list models. Load reparses every file in the picked-table map into one shared
 * configuration and hands it to the parent panel's log generator.
 */
package org.ralvovik.ocbc.loggeneration.panel.importer;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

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
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.ralvovik.common.dialogue.IOFileDialogue;
import org.ralvovik.common.frame.ComboBoxRenderer;
import org.ralvovik.ocbc.logconversion.configurations.ConfigurationParameters;
import org.ralvovik.ocbc.logconversion.configurations.ReadConfigurationsFromXML;

/**
 * The list models and the per-file maps are two views of the same state, so every button handler
 * updates both. Each of the three map types is keyed by file name without suffix, and a name
 * appears in the combo box only while it has entries in those maps.
 */
public class SelectingConfigurationPanel extends JPanel implements ListSelectionListener {
	
	private static final long serialVersionUID = 1L;

	/**
	 * Holds the suffix-free names of imported files; its current selection decides which file the
	 * arrow buttons and the left list refer to.
	 */
	private JComboBox<String> configurationFileBox;
	
	/**
	 * Suffix-free file name to absolute path, filled on import and read by the load button to
	 * reparse the file.
	 */
	private Map<String,String> fileNameVSAbsolutePath;
	
	/**
	 * Suffix-free file name to tables moved into the right list for that file; a new file starts
	 * with an empty list here.
	 */
	private Map<String, List<String>> fileNameVSSelectedTableList;
	
	/**
	 * Suffix-free file name to tables still available for that file; a new file starts with every
	 * key of its tableVSClassList here.
	 */
	private Map<String, List<String>> fileNameVSNonselectedTableList;
	
	/**
	 * Only read and written through its getter and setter; no other code in this class uses it.
	 */
	private String tablename;
	
	/**
	 * Parent directory of the last file chosen, passed back to the file dialogue so the next
	 * import starts there.
	 */
	private File 	lastFile;
	
	/**
	 * Left list showing the unpicked tables of the file selected in the combo box, as plain table
	 * names.
	 */
	private JList<String> sourceList;
	private DefaultListModel<String> sourceListModel;
	
	/**
	 * Right list holding "fileName->tableName" entries from any imported file, so picks from
	 * several files can sit here together.
	 */
	private DefaultListModel<String> targetListModel;
	private JList<String> targetList;
	private JLabel sourceLabel;
	private JLabel targetLabel;
	/**
	 * Supplies the log generator that receives the loaded configuration.
	 */
	private DataImporterInterface fatherPanel;
	
	/**
	 * Only counted for the labels in addingIntoSourceList and addingIntoTargetList; replaced
	 * wholesale by setSelectedtTableList.
	 */
	private List<String> selectedTableList = new ArrayList<String>();
	
	/**
	 * Default to the screen size; generateTableSelectionPanel reads them to size both list
	 * scrollers, so they must be set before it runs.
	 */
	int screenHeight = (int) Toolkit.getDefaultToolkit().getScreenSize().getHeight();
	int screenWidth = (int) Toolkit.getDefaultToolkit().getScreenSize().getWidth();
	
	/**
	 * The first prefix labels the left (source) list and the second the right (target) list;
	 * updateTableNumberLabel appends the current row count to each.
	 */
	private String selectedListPrefixName = "child configuration for tables: ";
	private String nonselectedListPrefixName = "selected child configuration: ";
	
	/**
	 * Builds the panel using the screen-size defaults for the list sizes; the maps are created
	 * before generateTableSelectionPanel, which wires handlers that use them.
	 */
	public SelectingConfigurationPanel(DataImporterInterface fatherPanel) {
		
		this.configurationFileBox = new JComboBox<String>();
		this.fileNameVSAbsolutePath = new HashMap<String, String>();
		this.fileNameVSSelectedTableList = new HashMap<String, List<String>>();
		this.fileNameVSNonselectedTableList = new HashMap<String, List<String>>();
		this.tablename = "";
		
		this.fatherPanel = fatherPanel;
		JPanel generatedPanel = generateTableSelectionPanel();
		add(generatedPanel);
		this.setBorder(BorderFactory.createTitledBorder("import configuration file(s)"));
	}
	
	/**
	 * Overwrites the size fields before building, so each list scroller gets width/6 by height/3;
	 * for example 1200 by 900 gives 200 by 300 pixels.
	 */
	public SelectingConfigurationPanel(DataImporterInterface fatherPanel, int width, int height) {
		this.configurationFileBox = new JComboBox<String>();
		this.fileNameVSAbsolutePath = new HashMap<String, String>();
		this.fileNameVSSelectedTableList = new HashMap<String, List<String>>();
		this.fileNameVSNonselectedTableList = new HashMap<String, List<String>>();
		this.tablename = "";
		
		this.screenWidth = width;
		this.screenHeight = height;
		
		this.fatherPanel = fatherPanel;
		JPanel generatedPanel = generateTableSelectionPanel();
		add(generatedPanel);
		this.setBorder(BorderFactory.createTitledBorder("import configuration file(s)"));
	}
	
	public String getTablename() {
		return tablename;
	}

	public void setTablename(String tablename) {
		this.tablename = tablename;
	}

	/**
	 * Only stores the values and does not pass them on to JPanel; the scrollers read them inside
	 * generateTableSelectionPanel, so lists already built keep their size.
	 */
	@Override
	public void setSize(int width, int height){
		this.screenWidth = width;
		this.screenHeight = height;
	}
	
	public void setSelectedtTableList(List<String> selectedTableList){
		this.selectedTableList = selectedTableList;
	}
	
	/**
	 * Replaces the left list's rows with the given names in order, without removing duplicates and
	 * without updating the count label. A null list leaves the rows as they are but still
	 * reattaches the model.
	 */
	public void polulateNonSelectedList(List<String> list){
		if (list!= null){
			sourceListModel.removeAllElements();
			
			for (String tableName: list)
				sourceListModel.addElement(tableName);
		}
		sourceList.setModel(sourceListModel);
	}
	
	/**
	 * generate a panel for selecting tables
	 */
	public JPanel generateTableSelectionPanel(){

		// for the middle panel
		JPanel middlePanel = new JPanel();
		
		// for the non-selected list
		sourceLabel = new JLabel(selectedListPrefixName);
		sourceLabel.setAlignmentY(Component.TOP_ALIGNMENT);
        sourceLabel.setBorder(BorderFactory.createEmptyBorder(4, 5, 0, 5));
        sourceListModel = new DefaultListModel<String>();
        
        sourceList = new JList<String>(sourceListModel);
        sourceList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        sourceList.setVisibleRowCount(5);
        
        JScrollPane sourceListScroller = new JScrollPane(sourceList);
        // Each list takes a sixth of the stored width and a third of the stored height, using
        // integer division.
        sourceListScroller.setPreferredSize(new Dimension(screenWidth/6, screenHeight/3));
        sourceListScroller.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
        sourceListScroller.setAlignmentY(Component.TOP_ALIGNMENT);
        
        JPanel sourceListPanel = new JPanel();
        sourceListPanel.setLayout(new BoxLayout(sourceListPanel, BoxLayout.Y_AXIS));
        sourceListPanel.add(sourceLabel);
        sourceListPanel.add(sourceListScroller);
        sourceListPanel.setAlignmentY(Component.TOP_ALIGNMENT);
        sourceListPanel.setBorder(BorderFactory.createEmptyBorder(0,0,0,30));

        middlePanel.add(sourceListPanel);
        
        // for buttons
        JPanel buttonPanel = new JPanel();
        
        JButton toTargetButton = new JButton("    >    ");
        JButton toSourceButton = new JButton("    <    ");
        
        JButton allToTargetButton = new JButton("   >>   ");
        JButton allToSourceButton = new JButton("   <<   ");
        
        JButton removeFileButton = new JButton("remove");
        JButton selectFileButton = new JButton("import");
        JButton loadFileButton = new JButton("load");
        selectFileButton.setToolTipText("import a configuration file");
        
        // The prototype value fixes the combo box's preferred width to that of a short string
        // instead of the longest file name.
        configurationFileBox.setPrototypeDisplayValue("text");
        configurationFileBox.setRenderer(new ComboBoxRenderer(configurationFileBox));
        configurationFileBox.setToolTipText("use a configuration file");
        removeFileButton.setToolTipText("remove imported configuration files");
        loadFileButton.setToolTipText("load the selected child configuration into `Configure` interface for log generation");
        
        buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.Y_AXIS));
        buttonPanel.add(selectFileButton);
        buttonPanel.add(Box.createRigidArea(new Dimension(15,15)));
        buttonPanel.add(configurationFileBox);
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
        buttonPanel.setBorder(BorderFactory.createEmptyBorder(15,5,15,5));
        middlePanel.add(buttonPanel);
        
        
        // for the selected list
        targetLabel = new JLabel(nonselectedListPrefixName);
        targetLabel.setAlignmentY(Component.TOP_ALIGNMENT);
        targetLabel.setBorder(BorderFactory.createEmptyBorder(4, 5, 0, 5));
        targetListModel = new DefaultListModel<String>();
        
        targetList = new JList<String>(targetListModel);
        targetList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        targetList.setVisibleRowCount(5);
        
        JScrollPane targetListScroller = new JScrollPane(targetList);
        targetListScroller.setPreferredSize(new Dimension(screenWidth/6, screenHeight/3));
        targetListScroller.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
        targetListScroller.setAlignmentY(Component.TOP_ALIGNMENT);
        
        JPanel targetListPanel = new JPanel();
        targetListPanel.setLayout(new BoxLayout(targetListPanel, BoxLayout.Y_AXIS));
        targetListPanel.add(targetLabel);
        targetListPanel.add(targetListScroller);
        targetListPanel.setAlignmentY(Component.TOP_ALIGNMENT);
        targetListPanel.setBorder(BorderFactory.createEmptyBorder(0,30,0,0));
        middlePanel.add(targetListPanel);
        
        // implementation for button action
        selectFileButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent event){
				// Mode 0 and the last directory are passed to the dialogue; the chosen files are
				// read back from its file chooser afterwards.
				IOFileDialogue fileImporter = new IOFileDialogue();
		        fileImporter.show("Configuration Files (.xml)", "xml", 0, "Select", lastFile);

		        JFileChooser fileChooser = fileImporter.getFileChooser();
		        File file = fileImporter.getSelectedFile();
		        // A null selected file means nothing was chosen, so nothing is imported. Otherwise
		        // all selected files are taken from the chooser and imported in one batch.
		        if (file != null){
             		File[] files = fileChooser.getSelectedFiles();
             		lastFile = file.getParentFile();
             		transformConfigurationFilesToMaps(files);
		        }
			}
		});
        
        // Selecting a file reloads the left list from that file's unpicked tables; a null
        // selection, as when the box becomes empty, leaves the list unchanged.
        configurationFileBox.addActionListener(new ActionListener(){
        	@Override
        	public void actionPerformed(ActionEvent event){
        		String selectedFileName = (String)configurationFileBox.getSelectedItem();
        		if (selectedFileName != null)
        			setSourceList(fileNameVSNonselectedTableList.get(selectedFileName));
        	}
        });
        
        // Removes the selected file from the box and from both table maps, refills the left list
        // for whichever file the box selects next, then drops that file's entries from the right
        // list. The path map entry is kept.
        removeFileButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent event) {
				String fileName = (String)configurationFileBox.getSelectedItem();
				configurationFileBox.removeItem(fileName);
				
				fileNameVSNonselectedTableList.remove(fileName);
				fileNameVSSelectedTableList.remove(fileName);
				
				// update the source list
				sourceListModel.clear();
				// If the box is now empty the lookup returns null, setSourceList ignores it, and
				// the left list stays empty after the clear above.
				setSourceList(fileNameVSNonselectedTableList.get((String)configurationFileBox.getSelectedItem()));
				
				// update the target list
				for (int i=0; i<targetListModel.getSize(); i++){
					String element = targetListModel.get(i);
					// The file part is the text before the first "->"; for example
					// "orders->customer" yields "orders".
					String configurationFileName = element.split("->")[0];
					System.out.println("element: " + element);
					System.out.println("configurationFileName: " + configurationFileName);
					System.out.println("fileName: " + fileName);
					if (configurationFileName.equals(fileName)){
						targetListModel.removeElement(element);
						// Removing shifts later rows up by one, so the index steps back to
						// re-examine the same position. For example, with rows a->t1, a->t2, b->t3
						// and file a, index 0 is checked twice and only b->t3 remains.
						i--;
					}
				}
			}
		});
        
        // A single configuration is created once, then every file with picked tables is parsed
        // into it in turn. It is passed to the log generator after each file, so later files add
        // to what earlier ones set.
        loadFileButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent event) {
				// read configuration parameters from xml file
				ConfigurationParameters configuration = new ConfigurationParameters();
				// Keys must be registered before parsing, as in transformConfigurationFilesToMaps.
				addParametersToConfiguration(configuration);
				for (String fileName: fileNameVSSelectedTableList.keySet()){
					String filePath = fileNameVSAbsolutePath.get(fileName);
					List<String> selectedTableList = fileNameVSSelectedTableList.get(fileName);
					ReadConfigurationsFromXML reader = new ReadConfigurationsFromXML(configuration);
					for (String table: selectedTableList)
						System.out.println("load file in the select configuration, table: " + table);
					// The picked table list is only printed above; the whole file at the stored
					// path is parsed.
					reader.parserXml(filePath, null);
					fatherPanel.getLogGenerator().setParameterIntoPanels(configuration);
				}
			}
		});
        
        toTargetButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent event) {
				// Only the highlighted rows are moved; their names are collected first because the
				// loop below changes the left list's model.
				int[] indexSet = sourceList.getSelectedIndices();
				List<String> selectedItemList = new ArrayList<String>();
				for (int i=0; i<indexSet.length; i++){
					int index = indexSet[i];
					if (index >= 0)
						selectedItemList.add(sourceList.getModel().getElementAt(index));
				}
				
				// Ensures the selected file has a picked-table list before tables are added to it.
				String selectedFileName = (String)configurationFileBox.getSelectedItem();
				if (!fileNameVSSelectedTableList.containsKey(selectedFileName))
					fileNameVSSelectedTableList.put(selectedFileName, new ArrayList<String>());
				
				for (String selectedItem: selectedItemList){
					boolean existentFlag = false;
					// A table name already picked under any file counts as a duplicate, so the
					// same name from a second file is refused with a message.
					for (String fileName: fileNameVSSelectedTableList.keySet()){
						if (fileNameVSSelectedTableList.get(fileName).contains(selectedItem)){
							existentFlag = true;
							break;
						}
					}
					
					// On success one entry moves across: "file->table" is added to the right list,
					// the name leaves the left list, and both maps are updated to match.
					if (existentFlag == false){
						targetListModel.addElement(selectedFileName + "->" + selectedItem);
						targetList.setModel(targetListModel);
						sourceListModel.removeElement(selectedItem);
						sourceList.setModel(sourceListModel);
						fileNameVSSelectedTableList.get(selectedFileName).add(selectedItem);
						
						if (fileNameVSNonselectedTableList.containsKey(selectedFileName) && fileNameVSNonselectedTableList.get(selectedFileName).contains(selectedItem))
							fileNameVSNonselectedTableList.get(selectedFileName).remove(selectedItem);
					}
					else
						JOptionPane.showMessageDialog(null, "the table " + selectedItem + " already exists");
				}
				// Refreshes both counts after every move.
				updateTableNumberLabel();
			}
		});
        
        // Same rules as the single move but over every row of the left list; each duplicate still
        // shows its own message.
        allToTargetButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent event) {
				int sourceListSize = sourceList.getModel().getSize();
				List<String> selectedItemList = new ArrayList<String>();
				for (int i = 0; i < sourceListSize; i++) {
					selectedItemList.add(sourceList.getModel().getElementAt(i));
				}
				
				String selectedFileName = (String)configurationFileBox.getSelectedItem();
				if (!fileNameVSSelectedTableList.containsKey(selectedFileName))
					fileNameVSSelectedTableList.put(selectedFileName, new ArrayList<String>());
				
				for (String selectedItem: selectedItemList){
					boolean existentFlag = false;
					for (String fileName: fileNameVSSelectedTableList.keySet()){
						if (fileNameVSSelectedTableList.get(fileName).contains(selectedItem)){
							existentFlag = true;
							break;
						}
					}
					
					if (existentFlag == false){
						targetListModel.addElement(selectedFileName + "->" + selectedItem);
						targetList.setModel(targetListModel);
						sourceListModel.removeElement(selectedItem);
						sourceList.setModel(sourceListModel);
						fileNameVSSelectedTableList.get(selectedFileName).add(selectedItem);
						
						if (fileNameVSNonselectedTableList.containsKey(selectedFileName) && fileNameVSNonselectedTableList.get(selectedFileName).contains(selectedItem))
							fileNameVSNonselectedTableList.get(selectedFileName).remove(selectedItem);
					}
					else
						JOptionPane.showMessageDialog(null, "the table " + selectedItem + " already exists");
				}
				updateTableNumberLabel();
			}
		});
        
        // target list -> default list
        toSourceButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent event) {
				// Each highlighted right-list entry goes back to the unpicked list of its own
				// file, which may differ from the file selected in the combo box.
				int[] indexSet = targetList.getSelectedIndices();
				List<String> selectedItemList = new ArrayList<String>();
				for (int i=0; i<indexSet.length; i++){
					int index = indexSet[i];
					if (index >= 0)
						selectedItemList.add(targetList.getModel().getElementAt(index));
				}
				
				// Creates an unpicked list for the selected file if it lacks one; entries from
				// other files rely on the lists their import created.
				String selectedFileName = (String)configurationFileBox.getSelectedItem();
				if (!fileNameVSNonselectedTableList.containsKey(selectedFileName))
					fileNameVSNonselectedTableList.put(selectedFileName, new ArrayList<String>());
				
				for (String selectedItem: selectedItemList){
					// Splits "file->table" into its two parts; the table name is the text between
					// the first and second "->".
					String fileName = selectedItem.split("->")[0];
					String tableName = selectedItem.split("->")[1];
					
					// The name is shown in the left list only when it belongs to the selected
					// file; otherwise it returns only to its file's map entry and appears when
					// that file is selected.
					if (fileName.equals(selectedFileName)){
						sourceListModel.addElement(tableName);
						sourceList.setModel(sourceListModel);
					}
					
					targetListModel.removeElement(selectedItem);
					targetList.setModel(targetListModel);
					// Restores the table to its file's unpicked list, then removes it from that
					// file's picked list so it appears in only one of the two.
					fileNameVSNonselectedTableList.get(fileName).add(tableName);
					
					if (fileNameVSSelectedTableList.containsKey(fileName) && fileNameVSSelectedTableList.get(fileName).contains(tableName))
						fileNameVSSelectedTableList.get(fileName).remove(tableName);
				}
				updateTableNumberLabel();
			}
		});
        
        // target list -> default list
        allToSourceButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent event) {
				// moving all the items into the source list
				int targetListSize = targetList.getModel().getSize();
				// All right-list entries are copied first, since the loop removes them from the
				// model it would otherwise be reading.
				List<String> selectedItemList = new ArrayList<String>();
				for (int i = 0; i < targetListSize; i++) {
					selectedItemList.add(targetList.getModel().getElementAt(i));
				}
				
				// Per-entry handling below matches the single-move handler.
				String selectedFileName = (String)configurationFileBox.getSelectedItem();
				if (!fileNameVSNonselectedTableList.containsKey(selectedFileName))
					fileNameVSNonselectedTableList.put(selectedFileName, new ArrayList<String>());
				
				for (String selectedItem: selectedItemList){
					String fileName = selectedItem.split("->")[0];
					String tableName = selectedItem.split("->")[1];
					
					if (fileName.equals(selectedFileName)){
						sourceListModel.addElement(tableName);
						sourceList.setModel(sourceListModel);
					}
					
					targetListModel.removeElement(selectedItem);
					targetList.setModel(targetListModel);
					fileNameVSNonselectedTableList.get(fileName).add(tableName);
					
					if (fileNameVSSelectedTableList.containsKey(fileName) && fileNameVSSelectedTableList.get(fileName).contains(tableName))
						fileNameVSSelectedTableList.get(fileName).remove(tableName);
				}
				updateTableNumberLabel();
			}
		});
        
        // Both lists report selection changes to valueChanged.
        sourceList.addListSelectionListener(this);
        targetList.addListSelectionListener(this);
        
        return middlePanel;
	}

	/**
	 * Each label shows its prefix followed by its list's current row count.
	 */
	public void updateTableNumberLabel(){	
		sourceLabel.setText(selectedListPrefixName + sourceListModel.size());
		targetLabel.setText(nonselectedListPrefixName + targetListModel.size());
	}
	
	/**
	 * Returns a new list of the right list's entries in display order, each in "file->table" form.
	 */
	public List<String> getSelectedTables(){
		List<String> selectedTableList = new ArrayList<String>();
		int listSize = targetList.getModel().getSize();
		for (int i=0; i<listSize; i++){
			String selectedContent = targetList.getModel().getElementAt(i);
			selectedTableList.add(selectedContent);
		}
		return selectedTableList;
	}
	
	/**
	 * Builds a new JList from a snapshot of the picked entries; later moves in this panel do not
	 * change it.
	 */
	public JList<String> getSelectedTableList(){
		DefaultListModel<String> selectedTableListModel = new DefaultListModel<String>();
		for (String tableName: getSelectedTables()){
			selectedTableListModel.addElement(tableName);
		}
		JList<String> selectedTableList = new JList<String>(selectedTableListModel);
		selectedTableList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		return selectedTableList;
	}
	
	/**
	 * Replaces the left list with the given names, keeping only the first of any repeated name,
	 * and updates its count label. A null list changes nothing, not even the label.
	 */
	public void setSourceList(List<String> itemList){
		if (itemList!= null){
			sourceListModel.clear();
			
			for (String tableName: itemList){
				if (!sourceListModel.contains(tableName))
					sourceListModel.addElement(tableName);
			}
			
			sourceList.setModel(sourceListModel);
			sourceLabel.setText(selectedListPrefixName + sourceListModel.size());
		}
	}
	
	/**
	 * Ignores the given items apart from the null check; it only reattaches both models and sets
	 * both labels from the size of selectedTableList.
	 */
	public void addingIntoSourceList(List<String> itemList){
		if (itemList!= null){
			sourceList.setModel(sourceListModel);
			targetList.setModel(targetListModel);
			sourceLabel.setText(selectedListPrefixName + selectedTableList.size());
			targetLabel.setText("selected tables: " + selectedTableList.size());
		}
	}
	
	/**
	 * Items not already in the right list's model are added to the left list's model; labels then
	 * show the size of selectedTableList, not of either model.
	 */
	public void addingIntoTargetList(List<String> itemList){
		if (itemList!= null){
			for (String item: itemList){
				if (!targetListModel.contains(item))
					sourceListModel.addElement(item);
			}
			
			sourceList.setModel(sourceListModel);
			targetList.setModel(targetListModel);
			sourceLabel.setText(selectedListPrefixName + selectedTableList.size());
			targetLabel.setText("selected tables: " + selectedTableList.size());
		}
	}	
	
	/**
	 * The suffix is cut at the last dot, so "orders.v2.xml" becomes "orders.v2". A name with no
	 * dot makes substring throw StringIndexOutOfBoundsException.
	 */
	public void transformConfigurationFilesToMaps(File[] files){
		String nameWithoutSuffix = null;
		for (int i=0; i<files.length; i++){
				File file = files[i];
				System.out.println("file path: " + file);
				String fileName = file.getName();
				nameWithoutSuffix = fileName.substring(0, fileName.lastIndexOf('.'));
				
				// check the file name is already existent or not
				if (fileNameVSNonselectedTableList.containsKey(nameWithoutSuffix) || fileNameVSSelectedTableList.containsKey(nameWithoutSuffix)){
					// A file whose suffix-free name is already in either table map is refused,
					// even if it sits in a different directory.
					JOptionPane.showMessageDialog(null, "the file " + nameWithoutSuffix + " already exists");
				}
				else{
					// Parsing needs the parameter keys registered first; tableVSClassList is then
					// read back from the list-valued parameter map.
					ConfigurationParameters configuration = new ConfigurationParameters();
					addParametersToConfiguration(configuration);
					
					ReadConfigurationsFromXML reader = new ReadConfigurationsFromXML(configuration);
					reader.parserXml(file.getAbsolutePath(), null);
					// here: table -> table_class_list
					@SuppressWarnings("unchecked")
					Map<String, List<String>> tableVSClassList = (Map<String, List<String>>) configuration.getNameVSMapListParameterMap().get("tableVSClassList");
					
					// If tableVSClassList is still null after parsing, the file is reported as
					// invalid and nothing is recorded. Otherwise its table names, in key-set
					// order, become the file's unpicked tables.
					if(tableVSClassList != null){
						List<String> tableList = new ArrayList<String>(tableVSClassList.keySet());					
						configurationFileBox.addItem(nameWithoutSuffix);
						fileNameVSNonselectedTableList.put(nameWithoutSuffix, tableList);
						fileNameVSSelectedTableList.put(nameWithoutSuffix, new ArrayList<String>());
						fileNameVSAbsolutePath.put(nameWithoutSuffix, file.getAbsolutePath());
					}
					else
						JOptionPane.showMessageDialog(null, "Wrong! Please choose a valid configuration file.");
				}
			}
		
		// Selects the name of the last file in the batch even if that file was refused. A
		// duplicate selects the earlier import of that name, and an invalid file gets a null
		// lookup that setSourceList ignores.
		if (nameWithoutSuffix != null){
			configurationFileBox.setSelectedItem(nameWithoutSuffix);
			setSourceList(fileNameVSNonselectedTableList.get(nameWithoutSuffix));
		}
	}
	
	// parameters needed for automatic simulation for a database
	public void addParametersToConfiguration(ConfigurationParameters configuration) {
		// Registers each parameter name with a null value before parsing, sorted into the map for
		// its value shape: map, map of lists, map of maps, or map of map of lists.
		configuration.getNameVSMapParameterMap().put("connectionParameterNameVSValueMap", null);
		
		// list parameters
		configuration.getNameVSMapListParameterMap().put("tableVSClassList", null);
		configuration.getNameVSMapListParameterMap().put("tableVSSelectedRowIds", null);
		configuration.getNameVSMapListParameterMap().put("tableVSFatherTables", null);
		configuration.getNameVSMapListParameterMap().put("tableColumnVSImpactedTableColumns", null);
		configuration.getNameVSMapListParameterMap().put("activityVSClasses", null);
		configuration.getNameVSMapListParameterMap().put("classVSPrimaryKeys", null);
		configuration.getNameVSMapListParameterMap().put("classVSForeignKeys", null);
		configuration.getNameVSMapMapParameterMap().put("classVSColumnVSName", null);
		configuration.getNameVSMapMapParameterMap().put("tableVSEventChainedChildTableVSFK", null);
		configuration.getNameVSMapMapParameterMap().put("tableClassVSColumnVSConstraint", null);
		configuration.getNameVSMapMapParameterMap().put("tableVSObjectChainedChildTableVSFK", null);
		configuration.getNameVSMapMapParameterMap().put("activityVSReferredClassVSPath", null);
		
		configuration.getNameVSMapMapListParameterMap().put("tableVSChildTableVSForeignKeyList", null);
		configuration.getNameVSMapMapListParameterMap().put("classVSActivityColumnVSAttributeColumns", null);
		
		configuration.getNameVSMapMapListParameterMap().put("tableVSObjectChainedFatherTableVSFKs", null);
		configuration.getNameVSMapMapListParameterMap().put("tableVSEventChainedFatherTableVSFKs", null);
	}
	
	/**
	 * Intentionally empty: selection changes in either list cause no action, and the buttons read
	 * the current selection when pressed.
	 */
	@Override
	public void valueChanged(ListSelectionEvent e) {
	}
	
	
}
