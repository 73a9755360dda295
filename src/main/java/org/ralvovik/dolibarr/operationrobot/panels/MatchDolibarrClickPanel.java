/*
 * A Swing panel that links each activity in the left list to an ordered list of click types, and
 * each element of an activity/click pair to one of that activity's attributes. Selecting an
 * activity fills the click list from activityVSClickList. Selecting a click rebuilds the table,
 * and edits in its attribute_name column are written into the three-level activity/click/element
 * map. The add button takes the click type currently chosen in the father panel's edit-click
 * panel. Both maps are saved to and loaded from XML through ConfigurationParameters.
 * setActivityVSAttributeList must be called before any click is selected, because updateTable
 * reads that map for the chosen activity.
 */
package org.ralvovik.dolibarr.operationrobot.panels;

import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextField;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableColumn;

import org.ralvovik.common.dialogue.IOFileDialogue;
import org.ralvovik.common.frame.CreateListPanel;
import org.ralvovik.common.table.CreateTablePanel;
import org.ralvovik.common.table.MyComboBoxEditor;
import org.ralvovik.common.table.MyComboBoxRenderer;
import org.ralvovik.common.table.MyTableModel;
import org.ralvovik.ocbc.logconversion.configurations.ConfigurationParameters;
import org.ralvovik.ocbc.logconversion.configurations.ReadConfigurationsFromXML;
import org.ralvovik.ocbc.logconversion.configurations.WriteConfigurationsIntoXML;

public class MatchDolibarrClickPanel  extends JPanel{

	private static final long serialVersionUID = 1L;
	
	private JButton removeButton = new JButton("remove");
	private JButton addButton = new JButton("add");
	private JButton importConfigurationFileButton = new JButton("import");
	private JButton chooseConfigurationFilePathButton = new JButton("choose path");
	private JButton outputConfigurationFileButton = new JButton("output");
	private JTextField selectedConfigurationFilePath = new JTextField();
	
	/**
	 * Holds the parent directory of the last file imported or exported, so the next file dialog
	 * opens there.
	 */
	private File lastFile;
	

	private CreateTablePanel tablePanel;
	private BuildClickInterface fatherPanel;

	/**
	 * Activity name to its attribute names, supplied from outside through the setter; it stays
	 * null until then, and its lists become the combo-box options in the table.
	 */
	private Map<String, List<String>> activityVSAttributeList;
	/**
	 * Activity name to its ordered click types; the add handler keeps each list free of
	 * duplicates, and import replaces the whole map.
	 */
	private Map<String, List<String>> activityVSClickList = new HashMap<String, List<String>>();
	//activity vs click type vs element vs attribute
	private Map<String, Map<String, Map<String, String>>> activityVSClickVSElementVSAttribute = new HashMap<String, Map<String, Map<String, String>>>();
	
	
	private CreateListPanel activityListPanel = new CreateListPanel(null, "activities");
	private CreateListPanel clickListPanel = new CreateListPanel(null, "corresponding click types");
	
	/**
	 * Column headers; indexOf on this list locates columns, so the order added in the constructor
	 * fixes the indices: index 0, type 1, element_name 2, attribute_name 3.
	 */
	private List<String> tableFieldRow = new ArrayList<String>();
	
	private Map<String, List<String>> clickVSAttributeList = new HashMap<String, List<String>>();
	/**
	 * Used only by export, which puts references to the live maps into it each time; import builds
	 * its own instance instead.
	 */
	private ConfigurationParameters configuration = new ConfigurationParameters();
	
	/**
	 * Create the panel.
	 */
	public MatchDolibarrClickPanel(BuildClickInterface fatherPanel) {
		
		// The father panel supplies the edit-click panel, which is read both for the click type to
		// add and for each click's element list in updateTable.
		this.fatherPanel = fatherPanel;
		activityListPanel.getJList().addListSelectionListener(new ListSelectionListener(){
			public void valueChanged(ListSelectionEvent e) {
				System.out.println("enter activityListPanel value changed");
				String selectedItem =  (String)activityListPanel.getJList().getSelectedValue();
				if(selectedItem != null){
					// The map key is the text before the first colon, trimmed; an item with no
					// colon is used whole.
					String activityName = selectedItem.split(":")[0].trim();
					System.out.println("activityName: " + activityName);
					for(String activity:activityVSClickList.keySet()){
						System.out.println("activity in the mapping: " + activity);
					}
					// An activity with no entry gets an empty list, which clears the clicks left
					// over from the previous selection.
					if(activityVSClickList.containsKey(activityName)){
						System.out.println("contains: ");
						clickListPanel.updateListPanel(activityVSClickList.get(activityName));
					}
						
					else {
						System.out.println("not contains: ");
						clickListPanel.updateListPanel(new ArrayList<String>());
					}
				}
				
			}});
		
	
		clickListPanel.getJList().addListSelectionListener(new ListSelectionListener(){
			public void valueChanged(ListSelectionEvent e) {
				String selectedItem =  (String)activityListPanel.getJList().getSelectedValue();
				if(selectedItem != null){
					String activityName = selectedItem.split(":")[0].trim();
					String selectedClickName = clickListPanel.getSelectedElement();
					// Runs on every selection change of the click list and rebuilds the table for
					// the activity/click pair.
					updateTable(activityName, selectedClickName);
				}
				
			}});
		
		addButton.addActionListener(new ActionListener(){

			public void actionPerformed(ActionEvent arg0) {
				String selectedItem =  (String)activityListPanel.getJList().getSelectedValue();
				if(selectedItem != null){
					String activityName = selectedItem.split(":")[0].trim();
					String selectedClickName = fatherPanel.getEditDolibarrClickPanel().getSelectedClickType();
					if(selectedClickName != null){
						// -1 when no click in this panel's list is selected.
						int selectedIndex = clickListPanel.getJList().getSelectedIndex();
						if(!activityVSClickList.containsKey(activityName)){
							activityVSClickList.put(activityName, new ArrayList<String>());
						}
						
						// Duplicates are ignored. With [a, b] and b selected (index 1), adding c
						// gives [a, b, c]; with nothing selected it gives [c, a, b].
						if(!activityVSClickList.get(activityName).contains(selectedClickName)){
							//insert after the selected click type, or at the front if none is selected
							if(selectedIndex >= 0){
								activityVSClickList.get(activityName).add(selectedIndex+1, selectedClickName);
								
							}else{
								activityVSClickList.get(activityName).add(0, selectedClickName);
							}
							clickListPanel.updateListPanel(activityVSClickList.get(activityName));
						}
					}else{
						JOptionPane.showMessageDialog(null, "Wrong! Please select a click type in the click types list in the edit click panel!");
					}
					
				}				
			}});
		removeButton.addActionListener(new ActionListener(){

			public void actionPerformed(ActionEvent arg0) {
				String selectedItem =  (String)activityListPanel.getJList().getSelectedValue();
				if(selectedItem == null){
					return;
				}
				String activityName = selectedItem.split(":")[0].trim();
				String selectedClickName = clickListPanel.getSelectedElement();
				if(selectedClickName != null){
					if(activityVSClickList.containsKey(activityName)){
						// List.remove(Object) drops the first matching entry from the map, and the
						// list panel drops the same name.
						activityVSClickList.get(activityName).remove(selectedClickName);
					}
					clickListPanel.removeElement(selectedClickName);
				}
				
			}
		});
		
		importConfigurationFileButton.addActionListener(new ActionListener(){

			public void actionPerformed(ActionEvent arg0) {
				IOFileDialogue fileImporter = new IOFileDialogue();
				fileImporter.show("Mapping Log (.xml)", "xml", 0, "Select", lastFile);
				File file = fileImporter.getSelectedFile();
				if (file != null)  {
					System.out.println("selected file is not empty!");
					lastFile = file.getParentFile();
					ConfigurationParameters configuration = new ConfigurationParameters();
					// Both keys are registered with null before parsing; afterwards a still-null
					// activityVSClickList marks the file as the wrong format.
					configuration.getNameVSMapMapMapParameterMap().put("activityVSClickVSElementVSAttribute", null);
					configuration.getNameVSMapListParameterMap().put("activityVSClickList", null);
					ReadConfigurationsFromXML reader = new ReadConfigurationsFromXML(configuration);
					reader.parserXml(file.getAbsolutePath(), null);
					if(configuration.getNameVSMapListParameterMap().get("activityVSClickList") == null){
						JOptionPane.showMessageDialog(null, "Wrong! The imported file is not of correct format!");

					}else{
						JOptionPane.showMessageDialog(null, "Succeed importing a file!");

						Map<String, Map<String, Map<String, String>>> importedAttributeMap = configuration.getNameVSMapMapMapParameterMap().get("activityVSClickVSElementVSAttribute");
						// A file without the attribute map leaves an empty map, so later lookups
						// and puts in the table listener have a map to work on.
						activityVSClickVSElementVSAttribute = importedAttributeMap != null ? importedAttributeMap : new HashMap<String, Map<String, Map<String, String>>>();
						// The click list on screen is not refreshed here; it shows the imported
						// data on the next activity selection.
						activityVSClickList = configuration.getNameVSMapListParameterMap().get("activityVSClickList");
						
					}
					
					
				}

			}
		});
		
		outputConfigurationFileButton.addActionListener(new ActionListener(){

			public void actionPerformed(ActionEvent arg0) {
				System.out.println("generate logs");
				IOFileDialogue fileImporter = new IOFileDialogue();
				fileImporter.show("Mapping Log (.xml)", "xml", 0, "Output", lastFile);
				File file = fileImporter.getSelectedFile();
				if (file != null)  {

					lastFile = file.getParentFile();

	            	// Scans every activity in the list and warns once, at the first one with no
	            	// click types, but the export still goes ahead.
	            	for(int i = 0; i < activityListPanel.getJList().getModel().getSize(); i++){
	            		String item = (String)activityListPanel.getJList().getModel().getElementAt(i);
	            		String activity = item.split(":")[0].trim();
	            		if(!activityVSClickList.containsKey(activity) || activityVSClickList.get(activity).size() == 0){
	            			JOptionPane.showMessageDialog(null, "Warning! Some activities have no corresponding click types!");
	            			break;
	            		}
	            	}
		    		
	            	// Export stops only when both maps are empty; either one alone having entries
	            	// is enough to write.
	            	if(activityVSClickList.keySet().size() == 0 && activityVSClickVSElementVSAttribute.keySet().size() == 0){
            			JOptionPane.showMessageDialog(null, "The mapping is empty! Please create and then output!");
            			return;
            		}
	            	
	            	configuration.getNameVSMapListParameterMap().put("activityVSClickList", activityVSClickList);
	            	configuration.getNameVSMapMapMapParameterMap().put("activityVSClickVSElementVSAttribute", activityVSClickVSElementVSAttribute);
	            	
		    		WriteConfigurationsIntoXML writer = new WriteConfigurationsIntoXML(configuration);
		    		String fileName = file.getAbsolutePath();
		    		//if this file name already contains '.', then we would not add ".xml"; otherwise, ".xml" is appended.
		    		if(fileName.contains(".")){
		    			writer.createXml(fileName);	
		    		}else{
		    			writer.createXml(fileName + ".xml");	
		    		}
		    		

				}
			}
		});
		
		JPanel buttonPanel = new JPanel();
		
		buttonPanel.setLayout(new GridLayout(1, 5));
		buttonPanel.setMaximumSize(new Dimension(2000,40));

		buttonPanel.add(removeButton);
		buttonPanel.add(importConfigurationFileButton);
		buttonPanel.add(outputConfigurationFileButton);
		buttonPanel.add(addButton);
		
		setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
		
		tablePanel = new CreateTablePanel("");
		// The table has four columns: index, type, element_name and attribute_name.
		tableFieldRow.add("index");
   		tableFieldRow.add("type");
		tableFieldRow.add("element_name");
		tableFieldRow.add("attribute_name");
   		tablePanel.setFieldRow(tableFieldRow);

		// Builds the table first so that its model exists before the listener below is attached.
		tablePanel.updateTable();
		MyTableModel model = (MyTableModel)tablePanel.getTable().getModel();
		
		model.addTableModelListener(new TableModelListener(){
			public void tableChanged(TableModelEvent e) {
				// For events that span all columns, getColumn returns TableModelEvent.ALL_COLUMNS
				// (-1), which fails the column test below and so is ignored.
				int col = e.getColumn();
				int row = e.getFirstRow();
					System.out.println("col: " + col);
					String selectedItem =  (String)activityListPanel.getJList().getSelectedValue();
					String selectedActivity = selectedItem.split(":")[0].trim();
					String selectedClick = clickListPanel.getSelectedElement();
					
					// Only edits in the attribute_name column (index 3) or a later one are
					// handled; the name check below narrows this to attribute_name.
					if(col >= tableFieldRow.indexOf("attribute_name")){
						MyTableModel model = (MyTableModel)tablePanel.getTable().getModel();

						String columnName = model.getColumnName(col);
						String elementName = (String)model.getValueAt(row,tableFieldRow.indexOf("element_name"));

						String newAttributeName = (String)model.getValueAt(row, col);
						
						if(columnName.equals("attribute_name")){
							// Missing activity and click levels are created on demand, so the
							// first edit for a new pair builds the nested maps.
							if(!activityVSClickVSElementVSAttribute.containsKey(selectedActivity)){
								activityVSClickVSElementVSAttribute.put(selectedActivity, new HashMap<String, Map<String, String>>());
		    	    				}
							if(!activityVSClickVSElementVSAttribute.get(selectedActivity).containsKey(selectedClick)){
								activityVSClickVSElementVSAttribute.get(selectedActivity).put(selectedClick, new HashMap<String, String>());
		    	    				}
								// Stores the chosen option for the row's element, including the
								// literal "null" option when that is picked.
								activityVSClickVSElementVSAttribute.get(selectedActivity).get(selectedClick).put(elementName, newAttributeName);
						}
					}
						
					
				}	
		});
		
		JPanel pageElementAttributesPanel = new JPanel();
		pageElementAttributesPanel.setLayout(new BoxLayout(pageElementAttributesPanel, BoxLayout.Y_AXIS));
		pageElementAttributesPanel.add(buttonPanel);
		pageElementAttributesPanel.add(clickListPanel);
		pageElementAttributesPanel.add(new JScrollPane(tablePanel));

        JSplitPane editPanel = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
        editPanel.setLeftComponent(activityListPanel);
        editPanel.setRightComponent(pageElementAttributesPanel);
        // A weight of 0.01 gives almost all extra width to the right-hand side when the split pane
        // is resized.
        editPanel.setResizeWeight(0.01);
        editPanel.setBorder(BorderFactory.createEmptyBorder());
        
        add(editPanel);
        setBorder(BorderFactory.createTitledBorder("match click"));
		
		update();
	}
	

	public void update(){
		System.out.println("update activity impacting panel");
		
		List<String> clickNameList = new ArrayList<String>();
		updateClickNameBox(null);
	}
	

	@SuppressWarnings("unchecked")
	public void updateClickNameBox(List<String> elementList){
				
	}
	
	public void setClickNameBox(String element){
		
	}
	
	/**
	 * Clears the table, then adds one row per element of the click, taken from the edit-click
	 * panel's list minus its first entry. Each row shows the attribute stored for this activity,
	 * click and element, or "null" when none is stored. Both the activity and the click must
	 * already have entries in the maps it reads.
	 */
	public void updateTable(String activityName, String clickName){
		tablePanel.clearAllTableRows();
		
		// This local shadows the field of the same name; the data comes from the edit-click panel
		// each time.
		Map<String, List<String>> clickVSAttributeList = fatherPanel.getEditDolibarrClickPanel().getClickVSAttributeList();

		List<String> clickVSOnlyAttributeList = new ArrayList<String>();
		
		//the first entry of a click's list is skipped; only the rest are listed as elements
		if(clickVSAttributeList.get(clickName) != null){
			for(String elementName: clickVSAttributeList.get(clickName)){
				clickVSOnlyAttributeList.add(elementName);
			}
			// For example, ["login", "user", "pass"] yields the rows user and pass.
			clickVSOnlyAttributeList.remove(0);
		}	

		//the combo box options: "null" first, then the activity's attributes
		String[] values = new String[activityVSAttributeList.get(activityName).size() + 1];
		// Slot 0 is the string "null", so a combo box matches rows that have no stored attribute.
		values[0] = "null";
		for(String attributeName: activityVSAttributeList.get(activityName)){

			// Each attribute goes to its list position plus one: [id, name] gives ["null", "id",
			// "name"].
			values[activityVSAttributeList.get(activityName).indexOf(attributeName) + 1] = attributeName;
		}
		
		for(String elementName: clickVSOnlyAttributeList){
			List<Object> valueList = new ArrayList<Object>();
			valueList.add("attribute/input");
			valueList.add(elementName);
			
			String value = "null";
			// The stored value is used only when all three levels (activity, click and element)
			// are present.
			if(activityVSClickVSElementVSAttribute.containsKey(activityName) && activityVSClickVSElementVSAttribute.get(activityName).containsKey(clickName)
					&& activityVSClickVSElementVSAttribute.get(activityName).get(clickName).containsKey(elementName)){
				System.out.println("contain activityName: " + activityName);
				value = activityVSClickVSElementVSAttribute.get(activityName).get(clickName).get(elementName);
				System.out.println("value name before: " + value);
				System.out.println("attribute name: " + elementName);
				System.out.println("value name after: " + value);
			}
			System.out.println("value: " + value);
			valueList.add(value);
			tablePanel.addRecordRow(valueList);
		}
		
		// The table is rebuilt before its column model is read below.
		tablePanel.updateTable();
		
		//set up the JComboBox for the attribute_name column
		
    	TableColumn col = tablePanel.getTable().getColumnModel().getColumn(tableFieldRow.indexOf("attribute_name"));
    	tablePanel.getTable().setRowHeight(20);
    	// A new editor and renderer are installed on every call, so the options always match the
    	// activity currently shown.
    	col.setCellEditor(new MyComboBoxEditor(values));
        col.setCellRenderer(new MyComboBoxRenderer(values));

	}
	
	public void updateList(List<String> valueList){
		// Fills the left activity list; the item text is what the key parsing in the listeners
		// above reads.
		activityListPanel.updateListPanel(valueList);
	}

	public void setActivityVSAttributeList(Map<String, List<String>> activityVSAttributeList) {
		// The map is kept by reference, not copied, and must contain every activity whose clicks
		// are opened in the table.
		this.activityVSAttributeList = activityVSAttributeList;
	}
	
	
	
	public static void main(String[] args){
		
		Map<String, String> test = new HashMap<String, String>();
		test.put("","a");
	}
	public Map<String, List<String>> getActivityVSClickListMap() {
		// Returns the live map, so changes made by a caller show up in this panel.
		return activityVSClickList;
	}
	public Map<String, List<String>> getActivityVSAttributeListMap() {
		return activityVSAttributeList;
	}

	public Map<String, Map<String, Map<String, String>>> getActivityVSClickVSElementVSAttributeMap() {
		// Returns the live nested map that table edits and import write into.
		return activityVSClickVSElementVSAttribute;
	}
	
	
	
}
