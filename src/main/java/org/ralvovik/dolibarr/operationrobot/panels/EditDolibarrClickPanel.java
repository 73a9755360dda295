/*
 * A Swing panel for editing click types, where each click type is a named group of page elements
 * with lookup features such as element_type, tag_name and attribute_value. The combo boxes supply
 * values, and the add button either starts a new click type or appends an element to the click
 * selected in the left list. Selecting a click rebuilds the table from two shared maps: one holds
 * the ordered element names per click, the other holds each element's feature map. Cell edits are
 * written back into those maps, and import and output move both maps to and from XML through a
 * ConfigurationParameters holder.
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
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

import org.ralvovik.common.dialogue.IOFileDialogue;
import org.ralvovik.common.frame.CreateListPanel;
import org.ralvovik.common.table.CreateTablePanel;
import org.ralvovik.common.table.MyTableModel;
import org.ralvovik.ocbc.logconversion.configurations.ConfigurationParameters;
import org.ralvovik.ocbc.logconversion.configurations.ReadConfigurationsFromXML;
import org.ralvovik.ocbc.logconversion.configurations.WriteConfigurationsIntoXML;

public class EditDolibarrClickPanel extends JPanel{
	private static final long serialVersionUID = 1L;

	private JLabel boxesLable = new JLabel(" locate button/field: ");
	
	/**
	 * These boxes are laid out in the same order as the table columns after "index"; the add
	 * action reads only the first eight, from elementTypeBox to defaultValueBox.
	 */
	private JComboBox<String> elementTypeBox = new JComboBox<String>();
	private JComboBox<String> elementNameBox = new JComboBox<String>();
	private JComboBox<String> tagNameBox = new JComboBox<String>();
	private JComboBox<String> tagValueBox = new JComboBox<String>();
	private JComboBox<String> attributeNameBox = new JComboBox<String>();
	private JComboBox<String> attributeValueBox = new JComboBox<String>();
	private JComboBox<String> indexBox = new JComboBox<String>();
	private JComboBox<String> defaultValueBox = new JComboBox<String>();
	private JComboBox<String> dependencyBox = new JComboBox<String>();
	private JComboBox<String> directionBox = new JComboBox<String>();
	
	private JButton removeButton, clearButton, addButton;
	private JButton importConfigurationFileButton = new JButton("import");
	private JButton chooseConfigurationFilePathButton = new JButton("choose path");
	private JButton outputConfigurationFileButton = new JButton("output");
	private JTextField selectedConfigurationFilePath = new JTextField();
	/**
	 * Parent directory of the last imported or output file, handed to the file dialogue as its
	 * starting location; null until the first file is chosen.
	 */
	private File lastFile;
	
	private CreateTablePanel tablePanel;
	/**
	 * Used only to reach getDolibarrClickPanel(), whose click box is refreshed with the current
	 * click names.
	 */
	private BuildClickInterface fatherPanel;
	/**
	 * Set on every list selection change, so it becomes null when the selection is cleared.
	 */
	private String selectedClickType;

	private CreateListPanel clickNameListPanel = new CreateListPanel(null, "click types");
	/**
	 * Column names of the table, with "index" first; lookups use indexOf on these names to find
	 * the element_type and element_name columns.
	 */
	private List<String> tableFieldRow = new ArrayList<String>();
	/**
	 * Click name, then element name, then feature name, then value. A click's own element is
	 * stored under the click's name, next to its attribute elements.
	 */
	private Map<String, Map<String, Map<String,String>>> clickVSElementVSFeatureVSValue = new HashMap<String, Map<String, Map<String,String>>> ();
	/**
	 * Click name to its element names in insertion order; the first entry is the click itself, and
	 * this order fixes the row order when the table is rebuilt.
	 */
	private Map<String, List<String>> clickVSAttributeList = new HashMap<String, List<String>>();
	private Map<String, List<String>> elementVSParentElementList = new HashMap<String, List<String>>();
	/**
	 * Reused by every output, which overwrites its two entries with the current maps before
	 * writing.
	 */
	private ConfigurationParameters configuration = new ConfigurationParameters();
	
	
public EditDolibarrClickPanel(BuildClickInterface fatherPanel){
         this.fatherPanel = fatherPanel;
		// Rebuilds the table for the newly selected click: rows are cleared, then one row is added
		// per element in clickVSAttributeList order. For example, click "login" with elements
		// [login, user] gives two rows, and the click's own row comes first.
		clickNameListPanel.getJList().addListSelectionListener(new ListSelectionListener(){
			@Override
			public void valueChanged(ListSelectionEvent e){
				tablePanel.clearAllTableRows();
				String selectedItem = (String) clickNameListPanel.getJList().getSelectedValue();
				selectedClickType = selectedItem;
				// When nothing is selected, or the click has no element list, the table stays
				// empty.
				if(clickVSAttributeList.containsKey(selectedItem)){
					for(String elementName:clickVSAttributeList.get(selectedItem)){
						// Each listed element is expected to have a feature map here; a feature
						// that is absent from the map gives a null cell.
						Map<String, String> featureVSValue = clickVSElementVSFeatureVSValue.get(selectedItem).get(elementName);
						String elementType = featureVSValue.get("element_type");
						String tagName = featureVSValue.get("tag_name");
						String tagValue = featureVSValue.get("tag_value");
						String attributeName = featureVSValue.get("attribute_name");
						String attributeValue = featureVSValue.get("attribute_value");
						String index = featureVSValue.get("element_index");
						String defaultValue = featureVSValue.get("default_value");
						String dependentElement = featureVSValue.get("dependency");
						String direction = featureVSValue.get("direction");
						// Ten values in the same order as the last ten names in tableFieldRow, so
						// that each value lands under its own feature column.
						List<Object> valueList = new ArrayList<Object>();
						valueList.add(elementType);
						valueList.add(elementName);
						valueList.add(tagName);
						valueList.add(tagValue);
						valueList.add(attributeName);
						valueList.add(attributeValue);
						valueList.add(index);
						valueList.add(defaultValue);
						valueList.add(dependentElement);
						valueList.add(direction);	
						tablePanel.addRecordRow(valueList);
					}
					tablePanel.updateTable();
				}
				// Runs on every selection change, deselection included, so the other panel's box
				// is refreshed from the current list each time.
				fatherPanel.getDolibarrClickPanel().updateDolibarrBox(clickNameListPanel.getValueList());

			}});
		addButton = new JButton("add");
		addButton.addActionListener(new ActionListener(){		
			@Override
			public void actionPerformed(ActionEvent event){
				System.out.print("\n click the button");
				String elementType = (String) elementTypeBox.getSelectedItem();
				String elementName = (String) elementNameBox.getSelectedItem();
				String tagName = (String) tagNameBox.getSelectedItem();
				String tagValue = (String) tagValueBox.getSelectedItem();
				String attributeName = (String) attributeNameBox.getSelectedItem();
				String attributeValue = (String) attributeValueBox.getSelectedItem();
				String index = (String) indexBox.getSelectedItem();
				String defaultValue = (String) defaultValueBox.getSelectedItem();
				
				// Without an element name or a tag name the click is ignored and no message is
				// shown. The placeholder string "null" does not count as missing.
				if (elementName==null||tagName==null){
				}
				else{
					List<Object> valueList = new ArrayList<Object>();
					valueList.add(elementType);
					valueList.add(elementName);
					valueList.add(tagName);
					valueList.add(tagValue);
					valueList.add(attributeName);
					valueList.add(attributeValue);
					valueList.add(index);
					valueList.add(defaultValue);
					// The keys are the same strings as the table column names, because the table
					// listener writes edits back under the column name. Dependency and direction
					// are not stored here.
					Map<String, String> featureVSValue = new HashMap<String, String>();
					featureVSValue.put("tag_name", tagName);
					featureVSValue.put("tag_value", tagValue);
					featureVSValue.put("element_index", index);
					featureVSValue.put("default_value", defaultValue);
					featureVSValue.put("attribute_name", attributeName);
					featureVSValue.put("attribute_value", attributeValue);
					featureVSValue.put("element_type", elementType);
					// elementTypeBox is not editable, so elementType is one of the six strings set
					// in updateElementTypeBox.
					if(elementType.equals("click")||elementType.equals("click_fake")){
						// A click name that already exists only triggers a message; both maps stay
						// unchanged.
						if(clickVSAttributeList.containsKey(elementName)){
							JOptionPane.showMessageDialog(null, "Wrong! The click type already exists!");
						}
						else{		
							// A new click starts with its own row alone in the table, and its
							// element list holds just its own name.
							tablePanel.clearAllTableRows();

							tablePanel.addRecordRow(valueList);
							tablePanel.updateTable();

							clickVSElementVSFeatureVSValue.put(elementName, new HashMap<String, Map<String, String>>());
							clickVSElementVSFeatureVSValue.get(elementName).put(elementName, featureVSValue);
							clickVSAttributeList.put(elementName, new ArrayList<String>());
							clickVSAttributeList.get(elementName).add(elementName);
							clickNameListPanel.addElement(elementName);
							clickNameListPanel.rankElement();
							// The maps are filled before this call, because changing the selection
							// fires the list listener, which rebuilds the table from them.
							clickNameListPanel.getJList().setSelectedValue(elementName, true);
						}
					}
					else if(elementType.equals("attribute")||elementType.equals("hierarchy")||elementType.equals("attribute_multiple")){
						String selectedClickName = (String) clickNameListPanel.getJList().getSelectedValue();
						if(selectedClickName==null){
							JOptionPane.showMessageDialog(null, "Please select a click in the list for the attribute element!");
						}
						else{
							if(clickVSAttributeList.get(selectedClickName).contains(elementName)){
								JOptionPane.showMessageDialog(null, "Wrong! element already exists!");
							}
							else{										
								tablePanel.addRecordRow(valueList);
								tablePanel.updateTable();
								clickVSElementVSFeatureVSValue.get(selectedClickName).put(elementName,featureVSValue);
								clickVSAttributeList.get(selectedClickName).add(elementName);
							}						
						}
					}
					else if(elementType.equals("click_check")){
					}
				}
			}
		});
		
		clearButton = new JButton("clear");
		clearButton.addActionListener(new ActionListener(){		
			@Override
			public void actionPerformed(ActionEvent e){
			}
		});
		removeButton = new JButton("remove");
		removeButton.addActionListener(new ActionListener(){		
			@Override
			public void actionPerformed(ActionEvent e){
			  JTable table = tablePanel.getTable();
			  MyTableModel tableModel = (MyTableModel) table.getModel();
			  int selectdRow = table.getSelectedRow();
			  // getSelectedRow returns -1 when no row is selected; in that case nothing is
			  // removed.
			  if(selectdRow>=0){
				  String selectedClickName = (String) clickNameListPanel.getJList().getSelectedValue();
				  String elementType = (String) tableModel.getValueAt(selectdRow, tableFieldRow.indexOf("element_type"));
				  String elementName = (String) tableModel.getValueAt(selectdRow, tableFieldRow.indexOf("element_name"));
				  clickVSElementVSFeatureVSValue.get(selectedClickName).remove(elementName);
				  if(elementType.equals("click")||elementType.equals("click_fake")){
					clickVSAttributeList.remove(selectedClickName);
					clickNameListPanel.removeElement(elementName);
				  }
				  else if(elementType.equals("attribute")||elementType.equals("hierarchy")||elementType.equals("attribute_multiple")){
					clickVSAttributeList.get(selectedClickName).remove(elementName);
				  }
				// The model row is removed only after the maps are updated, because the type and
				// name were read from it.
				tableModel.removeRecordRow(selectdRow);
				tableModel.updateTable();
			  }
			}
		});
		importConfigurationFileButton.addActionListener(new ActionListener(){
			@Override
			public void actionPerformed(ActionEvent event){
				IOFileDialogue fileImporter = new IOFileDialogue();
				fileImporter.show("Click Type Log (.xml)", "xml", JFileChooser.OPEN_DIALOG, "Select", lastFile);
				File file = fileImporter.getSelectedFile();
				if (file != null) {
					System.out.println("selected file is not empty!");
					lastFile = file.getParentFile();
					System.out.println(file.getName());
					ConfigurationParameters configuration = new ConfigurationParameters();
					// Both entries are registered with null before parsing, so a file without them
					// leaves a null that the check below treats as a wrong format.
					configuration.getNameVSMapMapMapParameterMap().put("clickVSElementVSFeatureVSValue", null);
					configuration.getNameVSMapListParameterMap().put("clickVSAttributeList", null);
					ReadConfigurationsFromXML reader = new ReadConfigurationsFromXML(configuration);
					reader.parserXml(file.getAbsolutePath(), null);
					// The imported maps replace the current ones outright rather than being
					// merged, and only after the format check, so a failed import keeps both.
					Map<String, Map<String, Map<String, String>>> importedClickVSElementVSFeatureVSValue = 
							(Map<String, Map<String, Map<String, String>>>) configuration.getNameVSMapMapMapParameterMap().get("clickVSElementVSFeatureVSValue");
					Map<String, List<String>> importedClickVSAttributeList = 
							(Map<String, List<String>>) configuration.getNameVSMapListParameterMap().get("clickVSAttributeList");
					
					// Only the element-list map is checked; the feature map is taken as it was
					// parsed.
					if (importedClickVSAttributeList == null) {
						JOptionPane.showMessageDialog(null, "Wrong! The imported file is not of correct format!");
					}
					else{	
						clickVSElementVSFeatureVSValue = importedClickVSElementVSFeatureVSValue;
						clickVSAttributeList = importedClickVSAttributeList;
						JOptionPane.showMessageDialog(null, "Succeed importing a file!");
						// The list panel is filled from the imported click names and ranked, then
						// filled again with its ranked list, and the other panel's box is
						// refreshed to match.
						clickNameListPanel.updateListPanel(new ArrayList(clickVSAttributeList.keySet()));
						clickNameListPanel.rankElement();
						clickNameListPanel.updateListPanel(clickNameListPanel.getValueList());
						fatherPanel.getDolibarrClickPanel().updateDolibarrBox(clickNameListPanel.getValueList());
					}
				}
			}
		});
		outputConfigurationFileButton.addActionListener(new ActionListener(){
			@Override
			public void actionPerformed(ActionEvent event){
				System.out.println("output logs");
				IOFileDialogue fileImporter = new IOFileDialogue();
				fileImporter.show("Click Type Log (.xml)", "xml", JFileChooser.OPEN_DIALOG, "Output", lastFile);
				File file = fileImporter.getSelectedFile();
				if (file != null) {
					lastFile = file.getParentFile();
					// These entries hold references to the live maps, so each output writes the
					// maps as they are at that moment.
					configuration.getNameVSMapMapMapParameterMap().put("clickVSElementVSFeatureVSValue", clickVSElementVSFeatureVSValue);
					configuration.getNameVSMapListParameterMap().put("clickVSAttributeList", clickVSAttributeList);
					// When both maps are empty a message is shown and no file is written.
					if(clickVSAttributeList.keySet().size()==0&&clickVSElementVSFeatureVSValue.keySet().size()==0){
						JOptionPane.showMessageDialog(null, "The click type list is empty! Please create and then output!");
					}
					else{
						WriteConfigurationsIntoXML writer = new WriteConfigurationsIntoXML(configuration);
						String fileName = file.getAbsolutePath();
						// The dot test covers the whole absolute path. "/home/u/clicks" becomes
						// "/home/u/clicks.xml" and "clicks.v2" is kept as it is, while
						// "/data/my.dir/clicks" also gets no ".xml" because of the dot in the
						// directory name.
						if (fileName.contains(".")) {
							writer.createXml(fileName);
						} else {
							writer.createXml(fileName + ".xml");
						}
					}
				}
			}});
		
		JPanel buttonPanel = new JPanel();
		buttonPanel.setLayout(new GridLayout(1,5));
		buttonPanel.setMaximumSize(new Dimension(2000,40));
		selectedConfigurationFilePath.setMaximumSize(new Dimension(100,40));
		buttonPanel.add(removeButton);
		buttonPanel.add(importConfigurationFileButton);
		buttonPanel.add(outputConfigurationFileButton);
		buttonPanel.add(addButton);
		
		// Every box except elementTypeBox accepts typed values, which keeps the element type
		// within the six values the add action and remove action branch on.
		elementNameBox.setEditable(true);
		tagNameBox.setEditable(true);
		tagValueBox.setEditable(true);
		attributeNameBox.setEditable(true);
		attributeValueBox.setEditable(true);
		indexBox.setEditable(true);
		defaultValueBox.setEditable(true);
		dependencyBox.setEditable(true);
		directionBox.setEditable(true);
		((JTextField) elementNameBox.getEditor().getEditorComponent()).setColumns(5);
		((JTextField) tagNameBox.getEditor().getEditorComponent()).setColumns(5);
		((JTextField) tagValueBox.getEditor().getEditorComponent()).setColumns(5);
		((JTextField) attributeNameBox.getEditor().getEditorComponent()).setColumns(5);
		((JTextField) attributeValueBox.getEditor().getEditorComponent()).setColumns(5);
		((JTextField) indexBox.getEditor().getEditorComponent()).setColumns(5);
		((JTextField) defaultValueBox.getEditor().getEditorComponent()).setColumns(5);
		((JTextField) dependencyBox.getEditor().getEditorComponent()).setColumns(5);
		((JTextField) directionBox.getEditor().getEditorComponent()).setColumns(5);

	    // Each tooltip shows the feature key that its box supplies, and these keys match the table
	    // column names.
	    elementTypeBox.setToolTipText("element_type");
	    elementNameBox.setToolTipText("element_name");
	    tagNameBox.setToolTipText("tag_name");
	    tagValueBox.setToolTipText("tag_value");
	    attributeNameBox.setToolTipText("attribute_name");
	    attributeValueBox.setToolTipText("attribute_value");
	    indexBox.setToolTipText("element_index");
	    defaultValueBox.setToolTipText("default_value");
	    dependencyBox.setToolTipText("dependency");
	    directionBox.setToolTipText("direction");
		
		JPanel selectionPanel = new JPanel();
		selectionPanel.setMaximumSize(new Dimension(2000,40));
		selectionPanel.setLayout(new BoxLayout(selectionPanel, BoxLayout.X_AXIS));
		selectionPanel.add(boxesLable);
		selectionPanel.add(elementTypeBox);
		selectionPanel.add(elementNameBox);
		selectionPanel.add(tagNameBox);
		selectionPanel.add(tagValueBox);
		selectionPanel.add(attributeNameBox);
		selectionPanel.add(attributeValueBox);
		selectionPanel.add(indexBox);
		selectionPanel.add(defaultValueBox);
		selectionPanel.add(dependencyBox);
		selectionPanel.add(directionBox);
		
		this.setLayout(new BoxLayout(this, BoxLayout.X_AXIS));

		// The table is created after the listeners that use it were registered; those listeners
		// only run on user events after construction.
		tablePanel = new CreateTablePanel("");
		// These names also act as feature-map keys, because tableChanged passes getColumnName
		// straight to put; for example, an edit under "tag_name" updates the "tag_name" entry.
		tableFieldRow.add("index");
		tableFieldRow.add("element_type");
		tableFieldRow.add("element_name");
		tableFieldRow.add("tag_name");
		tableFieldRow.add("tag_value");
		tableFieldRow.add("attribute_name");
		tableFieldRow.add("attribute_value");
		tableFieldRow.add("element_index");
		tableFieldRow.add("default_value");
		tableFieldRow.add("dependency");
		tableFieldRow.add("direction");
		tablePanel.setFieldRow(tableFieldRow);
		tablePanel.updateTable();
		tablePanel.getTable().setPreferredScrollableViewportSize(new Dimension(1000, 300));
		MyTableModel model = (MyTableModel) tablePanel.getTable().getModel();
		
		// Copies an edited cell into the selected click's feature map. For example, editing
		// tag_value to "x" on row "user" of click "login" sets login → user → tag_value to "x".
		model.addTableModelListener(new TableModelListener(){
			@Override
			public void tableChanged(TableModelEvent e) {
				int col = e.getColumn();
				int row = e.getFirstRow();
				System.out.println("col: "+col);
				String selectedClickName = (String) clickNameListPanel.getJList().getSelectedValue();

				MyTableModel model = (MyTableModel) tablePanel.getTable().getModel();
				// edits of the row index and the element name columns are not written back
				if(col>0&&col!=2){
					String columnName = model.getColumnName(col);
					String elementName = (String) model.getValueAt(row, tableFieldRow.indexOf("element_name"));
					String newValue = (String) model.getValueAt(row, col);
					// The selected click and the row's element must both be present in the map for
					// this lookup to succeed.
					clickVSElementVSFeatureVSValue.get(selectedClickName).get(elementName).put(columnName, newValue);

				}
			}});
		

		
		JPanel pageElementAttributesPanel = new JPanel();
		pageElementAttributesPanel.setLayout(new BoxLayout(pageElementAttributesPanel, BoxLayout.Y_AXIS));
		pageElementAttributesPanel.add(buttonPanel);
		pageElementAttributesPanel.add(selectionPanel);
		pageElementAttributesPanel.add(tablePanel);
		
        JSplitPane editPanel = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
        editPanel.setLeftComponent(clickNameListPanel);
        editPanel.setRightComponent(pageElementAttributesPanel);
        // A weight of 0.01 gives almost all extra width to the right-hand editing side.
        editPanel.setResizeWeight(0.01);      
        editPanel.setBorder(BorderFactory.createEmptyBorder());
		
        this.add(editPanel);
		this.setBorder(BorderFactory.createTitledBorder("edit click"));
		// Fills every combo box with its default choices before the panel is shown.
		update();
 }
/**
 * Resets every combo box to its default choices. Name boxes without a list get the single string
 * "null", and the index box gets 0 to 2.
 */
public void update(){
	System.out.println("update activity impacting panel");
	List<String> elementList = new ArrayList<String>();
	updateElementTypeBox();
	updateClickNameBox(null);
	// One list is reused for both the tag and the attribute choices. Clearing it between uses is
	// safe because addItem has already copied each item into the box.
	elementList.clear();
	elementList.add("form");
	elementList.add("input");
	elementList.add("table");
	elementList.add("a");
	elementList.add("tr");
	elementList.add("td");
	elementList.add("span");
	elementList.add("select");
	updateTagNameBox(elementList);
	updateTagValueBox(null);
	elementList.clear();
	elementList.add("id");
	elementList.add("class");
	elementList.add("name");
	elementList.add("value");
	elementList.add("type");
	elementList.add("align");
	updateAttributeNameBox(elementList);
	updateAttributeValueBox(null);
	updateIndexBox(null);
	updateDefaultValueBox(null);
	dependencyBox.removeAllItems();
	dependencyBox.addItem("null");
	directionBox.removeAllItems();
	directionBox.addItem("null");
	directionBox.addItem("child");
	directionBox.addItem("parent");
}
/**
 * These six strings are the element types that the add and remove actions branch on.
 */
public void updateElementTypeBox(){
	elementTypeBox.removeAllItems();
	elementTypeBox.addItem("click");
	elementTypeBox.addItem("click_fake");
	elementTypeBox.addItem("click_check");
	elementTypeBox.addItem("attribute");
	elementTypeBox.addItem("attribute_multiple");
	elementTypeBox.addItem("hierarchy");	
}
/**
 * Every update method follows the same pattern: clear the box, then add the given items, or a
 * fallback when the list is null.
 */
public void updateClickNameBox(List<String> elementList){
	elementNameBox.removeAllItems();
	if(elementList!=null){
		for(String element:elementList){
			elementNameBox.addItem(element);
		}
	}
	else{
		// The literal string "null" is added, not a Java null, so selecting it still passes the
		// add action's null check.
		elementNameBox.addItem("null");
	}
}
public void updateTagNameBox(List<String> elementList){
	tagNameBox.removeAllItems();
	if(elementList!=null){
		for(String element:elementList){
			tagNameBox.addItem(element);
		}
	}
	else{
		tagNameBox.addItem("null");
	}
}
public void updateTagValueBox(List<String> elementList){
	tagValueBox.removeAllItems();
	if(elementList!=null){
		for(String element:elementList){
			tagValueBox.addItem(element);
		}
	}
	else{
		tagValueBox.addItem("null");
	}
	// "dynamic" is appended in both cases, after the given items or after the "null" placeholder.
	tagValueBox.addItem("dynamic");
}
public void updateAttributeNameBox(List<String> elementList){
	attributeNameBox.removeAllItems();
	if(elementList!=null){
		for(String element:elementList){
			attributeNameBox.addItem(element);
		}
	}
	else{
		attributeNameBox.addItem("null");
	}
}
public void updateAttributeValueBox(List<String> elementList){
	attributeValueBox.removeAllItems();
	if(elementList!=null){
		for(String element:elementList){
			attributeValueBox.addItem(element);
		}
	}
	else{
		attributeValueBox.addItem("null");
	}
}
public void updateIndexBox(List<String> elementList){
	indexBox.removeAllItems();
	if(elementList!=null){
		for(String element:elementList){
			indexBox.addItem(element);
		}
	}
	else{
		// Default element index choices when no list is given.
		indexBox.addItem("0");
		indexBox.addItem("1");
		indexBox.addItem("2");
	}
}
public void updateDefaultValueBox(List<String> elementList){
	defaultValueBox.removeAllItems();
	if(elementList!=null){
		for(String element:elementList){
			defaultValueBox.addItem(element);
		}
	}
	else{
		defaultValueBox.addItem("null");
	}
}

/**
 * Only clears the table rows; the maps are left as they are, so selecting the click again rebuilds
 * its rows.
 */
public void updateTable(List<String> eventList, Map<String, Map<String, Object>> eventVSAttributes){
	tablePanel.clearAllTableRows();
}

/**
 * Click names as currently held by the list panel, in the order set by the last ranking.
 */
public List<String> getClickNameList(){
	return clickNameListPanel.getValueList();
}

/**
 * Null until the first selection and after any deselection.
 */
public String getSelectedClickType(){
	return selectedClickType;
}

/**
 * Returns the live map, so changes made by callers show up here. After an import the field points
 * to a new map, and a reference obtained earlier still refers to the old one.
 */
public Map<String, List<String>> getClickVSAttributeList(){
	return clickVSAttributeList;
}
/**
 * Same as above for the feature map: it is live, and an import replaces it.
 */
public Map<String, Map<String, Map<String, String>>> getClickVSElementVSFeatureVSValue(){
	return clickVSElementVSFeatureVSValue;
}

public static void main(String[] args){
		
}
}
