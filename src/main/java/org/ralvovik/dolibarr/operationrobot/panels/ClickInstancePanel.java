/*
 * A Swing panel that turns simulated log events into an ordered list of click instances and lets
 * the user edit each instance's element values. The build button reads the parent's log events and
 * their attributes, plus two mapping panels. It creates one click instance for each click type
 * mapped to an event's activity, and fills each element's value from an event attribute or from
 * its default. The add and remove buttons edit the same data by hand. Two parallel lists, event
 * names and click instance ids, stay index-aligned with the instance table rows, and a map from
 * instance id to element name to value backs the attribute table shown for the clicked row. Import
 * and output read and write these structures as XML through a ConfigurationParameters object, and
 * load passes them to the run panel.
 */
package org.ralvovik.dolibarr.operationrobot.panels;

import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

import org.ralvovik.common.dialogue.IOFileDialogue;
import org.ralvovik.common.frame.ComboBoxRenderer;
import org.ralvovik.common.table.CreateTablePanel;
import org.ralvovik.common.table.MyTableModel;
import org.ralvovik.ocbc.logconversion.configurations.ConfigurationParameters;
import org.ralvovik.ocbc.logconversion.configurations.ReadConfigurationsFromXML;
import org.ralvovik.ocbc.logconversion.configurations.WriteConfigurationsIntoXML;

public class ClickInstancePanel extends JPanel {

	private static final long serialVersionUID = 1L;

	public static void main(String[] args) {
	}

	private JComboBox<String> logBox = new JComboBox<String>();
	/**
	 * Holds the event name that add gives a new row; the dolibarrBox item listener overwrites it
	 * with the chosen click type on each selection change.
	 */
	private JTextField logEventNameField = new JTextField();
	private JComboBox<String> dolibarrBox = new JComboBox<String>();
	private JComboBox<String> valueBox = new JComboBox<String>();
	/**
	 * Header names of the instance table. updateInstanceTable rebuilds this list, so column
	 * positions are looked up by name with indexOf rather than assumed fixed.
	 */
	private List<String> tableFieldRow = new ArrayList<String>();	
	private List<String> attributeTableFieldRow = new ArrayList<String>();
	private JButton removeButton;
	private JButton clearButton;
	private JButton addButton;
	private JButton loadButton = new JButton("load");
	private JButton matchButton = new JButton("build");
	private JButton importConfigurationFileButton = new JButton("import");
	private JButton outputConfigurationFileButton = new JButton("output");
	private CreateTablePanel tablePanel;
	private CreateTablePanel clickAttributePanel;	
	
	private BuildClickInterface fatherPanel;
	/**
	 * Directory of the last file chosen in import or output, given to the next file dialog as its
	 * starting point; null until a file has been picked.
	 */
	private File lastFile;
	
	/**
	 * Supplies the numeric suffix of every new click instance id in both add and build. It only
	 * ever increments and is never reset, so if a build ends with id suffix 7, the next add starts
	 * trying at 8.
	 */
	private int instanceId = 1;
	/**
	 * Click type to element name to feature map, holding features such as element_type and
	 * default_value. It is re-read by reference from the edit panel each time add or build runs.
	 */
	private Map<String, Map<String, Map<String, String>>> clickVSElementVSFeatureVSValue = new HashMap<String, Map<String, Map<String, String>>>();
	private Map<String, Map<String, String>> instanceIdVSElementVSValue = new HashMap<String, Map<String, String>>();
	/**
	 * Click instance ids, each a click type, an underscore and a counter value. Index i here,
	 * index i in eventList and table row i describe the same instance.
	 */
	private List<String> clickInstanceList = new ArrayList<String>();
	/**
	 * Event names for the first data column; entry i belongs to the instance at clickInstanceList
	 * index i.
	 */
	private List<String> eventList = new ArrayList<String>();
	/**
	 * Element values per click instance id. Add, build and row clicks fill this map, the attribute
	 * table edits it, and output and load pass it on.
	 */
	private Map<String, Map<String, String>> clickInstanceVSElementNameVSValue = new HashMap<String, Map<String, String>>();
	private Map<String, Map<String, Map<String, String>>> activityVSClickVSElementVSAttribute =	new HashMap<String, Map<String, Map<String, String>>>();
	/**
	 * Column name to column values. It feeds updateInstanceTable and is the exported table; after
	 * build, its two lists are the same objects as eventList and clickInstanceList.
	 */
	private Map<String, List<String>> columnNameVSValueList = new HashMap<String, List<String>>();

	/**
	 * One object shared by every output, so each export overwrites the same two parameter entries
	 * before writing.
	 */
	private ConfigurationParameters configuration = new ConfigurationParameters();

	/**
	 * Row last selected in the instance table; -1 means no selection, which makes add insert at
	 * row 0.
	 */
	private int selectedRow = -1;

	/**
	 * Registers every button and table listener before building the layout. The listeners use
	 * tablePanel and clickAttributePanel, which both exist before any event can fire.
	 */
	public ClickInstancePanel(final BuildClickInterface fatherPanel){

		this.fatherPanel = fatherPanel;
		
		addButton = new JButton("add");
		addButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				System.out.print("\n click the add button");
				String type = "click";
				// The selected click type; a null selection, as in an empty combo box, makes the
				// add do nothing.
				String dolibarrItem = (String) dolibarrBox.getSelectedItem();
				// Re-read here so that defaults come from the edit panel's current definitions.
				clickVSElementVSFeatureVSValue = fatherPanel.getEditDolibarrClickPanel().getClickVSElementVSFeatureVSValue();
				if (dolibarrItem != null) {
					if(type.equals("click")){
						System.out.println("enter function of adding one click in ClickInstancePanel");
						boolean differenceFlag = false;
						String newEventId = null;
						String newClickInstanceId = null;
						// Loops until the generated click instance id is new and the typed event
						// name is not already listed. Every pass consumes an instanceId, so
						// skipped numbers are never reused. A name already in eventList is
						// refused before the loop.
						if(eventList.contains(logEventNameField.getText())){
							JOptionPane.showMessageDialog(null, "The event name " + logEventNameField.getText() + " already exists! Please input another one!");
							return;
						}
						// Inside the loop only the id can clash, because the name stays the same
						// on every pass. For example, with the counter at 3 and save_3 already
						// listed, the first pass is rejected, save_4 is taken, and the counter
						// ends at 5.
						while(differenceFlag == false){
							String id = "" + (instanceId++);
							newEventId = logEventNameField.getText();
							newClickInstanceId = dolibarrItem.toString() + "_" + id;
							if(!clickInstanceList.contains(newClickInstanceId) && !eventList.contains(newEventId)){
								differenceFlag = true;
							}
						}

						List<Object> valueList = new ArrayList<Object>();
						valueList.add(newEventId);
						valueList.add(newClickInstanceId);
						// The new row goes just below the current selection, or at row 0 when
						// nothing is selected. The same index is then used for both lists, so they
						// stay aligned with the table rows.
						selectedRow = tablePanel.getTable().getSelectedRow();
						tablePanel.getTableModel().addRecordRow(selectedRow + 1, valueList);
						tablePanel.updateTable();

						//add new element into the instance lists
						eventList.add(selectedRow + 1, newEventId);
						clickInstanceList.add(selectedRow + 1,newClickInstanceId);
						clickInstanceVSElementNameVSValue.put(newClickInstanceId, new HashMap<String, String>());
						
						// The element list is keyed by the text before the first underscore of the
						// new id. Only attribute and hierarchy elements receive their
						// default_value here.
						String clickType = newClickInstanceId.split("_")[0];
						for(String elementName : fatherPanel.getEditDolibarrClickPanel().getClickVSAttributeList().get(clickType)){
							Map<String, String> featureVSValue = clickVSElementVSFeatureVSValue.get(dolibarrItem).get(elementName);
							String elementType = featureVSValue.get("element_type");
							String defaultValue = featureVSValue.get("default_value");
							if(elementType.equals("attribute") || elementType.equals("hierarchy")){
								clickInstanceVSElementNameVSValue.get(newClickInstanceId).put(elementName, defaultValue);
							}
						}
					}
				}						
			}
		});
		clearButton = new JButton("clear");
		clearButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
			}			
		});
		
		removeButton = new JButton("remove");
		removeButton.addActionListener(new ActionListener() {//remove the selected instances
			public void actionPerformed(ActionEvent e) {
				// Rows are removed from the table model first. The matching list entries are then
				// found with the same indices, which still refer to the lists' positions before
				// removal.
				JTable table = tablePanel.getTable();
				MyTableModel tableModel = (MyTableModel) table.getModel();
				int[] selectedRowSet = table.getSelectedRows();						
				tableModel.removeRecordRowSet(selectedRowSet);

				List<Integer> selectedRowList = new ArrayList<Integer>();
				for(int i = 0 ; i < selectedRowSet.length ; i++){
					selectedRowList.add(selectedRowSet[i]);
					System.out.println("selectedRowSet[i]:" + selectedRowSet[i]);
				}	
				System.out.println("selectedRowList size:" + selectedRowList.size() );
				System.out.println("eventList before:" + eventList.size() );
				// Values are collected before anything is removed, so that index shifts cannot
				// skip entries. removeAll drops every equal value, so an event name that appears
				// twice loses both occurrences.
				List<String> removedElementListEvent = new ArrayList<String>();
				List<String> removedElementListClick = new ArrayList<String>();
				for(int index: selectedRowList){
					removedElementListEvent.add(eventList.get(index));
					removedElementListClick.add(clickInstanceList.get(index));					
				}
				eventList.removeAll(removedElementListEvent);			
				clickInstanceList.removeAll(removedElementListClick);				
				System.out.println("eventList after:" + eventList.size() );
			}			
		});
		
		loadButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				System.out.print("\n click the load button");
				// Passes the panel's own list and map objects, not copies. Build refills these
				// same objects in place, while import replaces them with new ones.
				fatherPanel.getPopulateDolibarrDatabaseUI().getRunDolibarrPanel().updateRunningPanel(clickInstanceList, clickInstanceVSElementNameVSValue);
			}
		});
		
		matchButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {		
				// Clears the collections instead of assigning new ones, so references already
				// handed out by load or the getters see the rebuilt content.
				eventList.clear();
				clickInstanceList.clear();
				clickInstanceVSElementNameVSValue.clear();
				
				System.out.print("\n click the match button");
				List<String> eventListLog = fatherPanel.getSimulationLogPanel().getEventList();				
				Map<String, Map<String, Object>> eventVSAttributes = fatherPanel.getSimulationLogPanel().getEventVSAttributes();
				
				// Gets activity to ordered click types, and activity to click type to element name
				// to event attribute name, both from the match panel.
				Map<String, List<String>> activityVSClickList = fatherPanel.getMatchDolibarrClickPanel().getActivityVSClickListMap();
				activityVSClickVSElementVSAttribute = fatherPanel.getMatchDolibarrClickPanel().getActivityVSClickVSElementVSAttributeMap();
				
				for(String activityName : activityVSClickVSElementVSAttribute.keySet()){
					System.out.println("activityName: " + activityName);
				}

				clickVSElementVSFeatureVSValue = fatherPanel.getEditDolibarrClickPanel().getClickVSElementVSFeatureVSValue();

				// Each log event expands into one instance per click type mapped to its activity,
				// in the mapped order.
				for(String eventId : eventListLog){
					Map<String, Object> attributeNameVSValue = eventVSAttributes.get(eventId);					
					
					// the activity name follows the ')' in the event id
					String activity = eventId.split("\\)")[1];
					int clickCounter = 1;									
					
					// An activity with no entry in the activity-to-click map yields no clicks.
					if(activityVSClickList.get(activity) == null){
						continue;
					}
					for(String clickType : activityVSClickList.get(activity)){
						// For example, an event "(12)Pay" mapped to click types a and b, with the
						// counter at 9, yields the rows "(12)Pay_1" with "a_9" and "(12)Pay_2"
						// with "b_10".
						String id = "" + (instanceId++);
						String newEventId = eventId + "_" + clickCounter;
						String clickInstanceId = clickType + "_" + id;

						eventList.add(newEventId);
						clickInstanceList.add(clickInstanceId);
						clickCounter++;
						// Every created instance gets a value map, even if none of its elements
						// ends up with a value.
						clickInstanceVSElementNameVSValue.put(clickInstanceId, new HashMap<String, String>());
						System.out.println("clickInstanceId: " + clickInstanceId);

						for(String elementName : fatherPanel.getEditDolibarrClickPanel().getClickVSAttributeList().get(clickType)){
							System.out.println("elementName: " + elementName);
							// Elements that have no definition in the edit panel are skipped and
							// get no entry.
							if(clickVSElementVSFeatureVSValue.containsKey(clickType) && 
									clickVSElementVSFeatureVSValue.get(clickType).containsKey(elementName)){
								System.out.println("contanins elementName");
								Map<String, String> featureVSValue = clickVSElementVSFeatureVSValue.get(clickType).get(elementName);
								String elementType = featureVSValue.get("element_type");
								String value = null;					
								// Unlike add and the row-click defaults, this step also fills
								// attribute_multiple elements.
								if(elementType.equals("attribute") || elementType.equals("hierarchy")||elementType.equals("attribute_multiple")){
									System.out.println("attribute yes");
									System.out.println("activity as attribute: " + activity);
									// These nested checks only print diagnostics; the combined
									// condition below makes the actual decision.
									if(activityVSClickVSElementVSAttribute.containsKey(activity)){
										System.out.println("contains activity");
										if(activityVSClickVSElementVSAttribute.get(activity).containsKey(clickType)){
											System.out.println("contains clickType");
											if(activityVSClickVSElementVSAttribute.get(activity).get(clickType).containsKey(elementName)){
												System.out.println("contains elementName");
											}
										}
									}
									// A mapping whose attribute name is the literal string "null"
									// counts as unmapped and falls back to default_value.
									if(activityVSClickVSElementVSAttribute.containsKey(activity) &&
											activityVSClickVSElementVSAttribute.get(activity).containsKey(clickType) && 
											activityVSClickVSElementVSAttribute.get(activity).get(clickType).containsKey(elementName) &&
											!activityVSClickVSElementVSAttribute.get(activity).get(clickType).get(elementName).equals("null")){
										String attributeName = activityVSClickVSElementVSAttribute.get(activity).get(clickType).get(elementName);
										System.out.println("attributeName: " + attributeName);
										// If a mapped attribute is missing from this event, an
										// error is shown and this click's element loop is left.
										// Its remaining elements get no value, but later click
										// types and events are still processed.
										if(attributeNameVSValue.get(attributeName) == null){
											JOptionPane.showMessageDialog(null, "Wrong! The element " + elementName + " of " + clickType + " of " + activity 
													+ " is not assigned to a" + "corresponding attribute!");
											break;
										}
										// The attribute value object is stored as its toString
										// text.
										value = attributeNameVSValue.get(attributeName).toString();
										System.out.println("value: " + value);
									} else{
										value = featureVSValue.get("default_value");
										System.out.println("DefaultValue: " + value);
									}
									clickInstanceVSElementNameVSValue.get(clickInstanceId).put(elementName, value);
								}
							}
						}
					}
				}
				// put replaces any earlier entries, and the table is then rebuilt from these two
				// columns.
				columnNameVSValueList.put("simulation_log_event", eventList);
				columnNameVSValueList.put("dolibarr_click_instance", clickInstanceList);
				updateInstanceTable(columnNameVSValueList);
			}});


		importConfigurationFileButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				IOFileDialogue fileImporter = new IOFileDialogue();		
				fileImporter.show("Click Log (.xml)" , "xml", 0,
						"Select", lastFile);				
				File file = fileImporter.getSelectedFile(); 
				if (file != null) {
					System.out.println("selected file is not empty!");
					lastFile = file.getParentFile();				
					// Uses a fresh parameter object and registers the two entry names with null
					// values before parsing. If the column map entry is still null after parsing,
					// the file is reported as the wrong format.
					ConfigurationParameters configuration = new ConfigurationParameters();
					configuration.getNameVSMapListParameterMap().put("columnNameVSValueList", null);
					configuration.getNameVSMapMapParameterMap().put("clickInstanceVSElementNameVSValue", null);
					ReadConfigurationsFromXML reader = new ReadConfigurationsFromXML(configuration);
					reader.parserXml(file.getAbsolutePath(), null);
					if(configuration.getNameVSMapListParameterMap().get("columnNameVSValueList") == null){
						JOptionPane.showMessageDialog(null, "Wrong! The imported file is not of correct format!");
					} else {
						JOptionPane.showMessageDialog(null, "Succeed importing a file!");
						// The panel's fields are replaced by the imported objects. eventList and
						// clickInstanceList become the lists inside the imported column map, so
						// later add and remove edits change that map as well.
						columnNameVSValueList = (Map) configuration.getNameVSMapListParameterMap().get("columnNameVSValueList");
						clickInstanceVSElementNameVSValue = (Map) configuration.getNameVSMapMapParameterMap().get("clickInstanceVSElementNameVSValue");
						eventList = columnNameVSValueList.get("simulation_log_event");
						clickInstanceList = columnNameVSValueList.get("dolibarr_click_instance");						
						updateInstanceTable(columnNameVSValueList);
					}
				}

			}			
		});

		outputConfigurationFileButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {	
				System.out.println("generate logs");
				IOFileDialogue fileImporter = new IOFileDialogue();				
				fileImporter.show("Click Log (.xml)", "xml", 0,
						"Output", lastFile);
				File file = fileImporter.getSelectedFile(); 
				if (file != null) {
					lastFile = file.getParentFile();
					// An empty instance list is refused with a message, but the chosen directory
					// is still remembered.
					if(clickInstanceList.size() == 0){
						JOptionPane.showMessageDialog(null, "The instance list is empty! Please create and then output!");
					}else{
						// Needed when instances were only added by hand, since only build and
						// import fill columnNameVSValueList.
						columnNameVSValueList.put("simulation_log_event", eventList);
						columnNameVSValueList.put("dolibarr_click_instance", clickInstanceList);
						configuration.getNameVSMapListParameterMap().put("columnNameVSValueList",  columnNameVSValueList);
						configuration.getNameVSMapMapParameterMap().put("clickInstanceVSElementNameVSValue", clickInstanceVSElementNameVSValue);
						WriteConfigurationsIntoXML writer = new WriteConfigurationsIntoXML(configuration);
						String fileName = file.getAbsolutePath();
						// ".xml" is appended only when the path has no dot anywhere, directory
						// names included. For example, /out/clicks becomes /out/clicks.xml, while
						// /out.d/clicks is written unchanged.
						if(fileName.contains(".")){
							writer.createXml(fileName);
						}else{
							writer.createXml(fileName + ".xml");
						}
					}

				}				
			}
		});		

		// Top row of four equal cells: import, build, load and output, in that order.
		JPanel buttonPanel = new JPanel();
		buttonPanel.setLayout(new GridLayout(1, 4));
		buttonPanel.setMaximumSize(new Dimension(2000, 40));
		clearButton.setMaximumSize(new Dimension(100, 40));
		buttonPanel.add(importConfigurationFileButton);
		buttonPanel.add(matchButton);
		buttonPanel.add(loadButton);
		buttonPanel.add(outputConfigurationFileButton);				

		//bottom panel
		logBox.setEditable(true);
		logBox.setPrototypeDisplayValue("t");
		logBox.setRenderer(new ComboBoxRenderer(logBox));		
		dolibarrBox.setEditable(false);
		dolibarrBox.setPrototypeDisplayValue("text here text ");
		dolibarrBox.setRenderer(new ComboBoxRenderer(dolibarrBox));		
		
		// Each selection change copies the click type into the event name field. The suggested
		// name therefore equals the type and must be edited if that name is already listed.
		dolibarrBox.addItemListener(new ItemListener() {
	        public void itemStateChanged(ItemEvent e) {
	        	if(dolibarrBox.getSelectedItem() != null) logEventNameField.setText(dolibarrBox.getSelectedItem().toString());
	        }
	    });
		
		valueBox.setEditable(true);
		valueBox.setPrototypeDisplayValue("h");
		valueBox.setRenderer(new ComboBoxRenderer(valueBox));

		JPanel selectionPanel = new JPanel();
		selectionPanel.setLayout(new GridLayout(1, 5));
		selectionPanel.setMaximumSize(new Dimension(2000, 40));
		// This BoxLayout replaces the GridLayout set just before, so the remove button, name
		// field, combo box and add button are laid out left to right at their own sizes.
		selectionPanel.setLayout(new BoxLayout(selectionPanel, BoxLayout.X_AXIS));
		selectionPanel.add(removeButton);

		logEventNameField.setMaximumSize(new Dimension(5000, 30));
		logEventNameField.setPreferredSize(new Dimension(150, 30));
		logEventNameField.setToolTipText("Please input the event name corresponding to the selected click type");
		selectionPanel.add(logEventNameField);
		
		selectionPanel.add(dolibarrBox);		
		selectionPanel.add(addButton);		

		this.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));

		// Instance table with an index column followed by the event and click instance columns.
		tablePanel = new CreateTablePanel("");
		tableFieldRow.add("index");
		tableFieldRow.add("simulation_log_event");
		tableFieldRow.add("dolibarr_click_instance");
		tablePanel.setFieldRow(tableFieldRow);
		tablePanel.updateTable();
		((MyTableModel)tablePanel.getTable().getModel()).setTableEditableFlag(false);
		
		tablePanel.getTable().addMouseListener(new MouseAdapter() {//when choosing an instance in the click table, update the attribute panel
			public void mouseClicked(MouseEvent e) {
				JTable table =(JTable) e.getSource();
				int row = table.getSelectedRow();
				table.getSelectedColumn();
				selectedRow = row;	
				System.out.println("tableFieldRow.indexOf(mxConstants.dolibarr_click_instance): " + tableFieldRow.indexOf("dolibarr_click_instance") );
				// The column is looked up by the name "dolibarr_click_instance", which the header
				// holds from the start and after updateInstanceTable has rebuilt it.
				String selectedClickInstanceId = tablePanel.getTable().getModel().getValueAt(row, tableFieldRow.indexOf("dolibarr_click_instance")).toString();
				// Imported or hand-entered ids may have no value map yet, so one is created before
				// defaults are merged.
				if(!clickInstanceVSElementNameVSValue.containsKey(selectedClickInstanceId)) {
					System.out.println("set selectedClickInstanceId in click");
					clickInstanceVSElementNameVSValue.put(selectedClickInstanceId, new HashMap<String, String>());
				}
				
				// The element list is keyed by the id's text before the first underscore; for
				// example, "pay_4" gives "pay".
				String clickType = selectedClickInstanceId.split("_")[0];
				Map<String, Map<String, Map<String, String>>> clickVSElementVSFeatureVSValue = fatherPanel.getEditDolibarrClickPanel().getClickVSElementVSFeatureVSValue();
				for(String elementName : fatherPanel.getEditDolibarrClickPanel().getClickVSAttributeList().get(clickType)){
					Map<String, String> featureVSValue = clickVSElementVSFeatureVSValue.get(clickType).get(elementName);
					String elementType = featureVSValue.get("element_type");
					String defaultValue = featureVSValue.get("default_value");
					if(elementType.equals("attribute") || elementType.equals("hierarchy")){
						System.out.println("attribute in click");
						// Only missing keys are filled, so values taken from the log during build,
						// or edited by the user, survive repeated clicks.
						if(!clickInstanceVSElementNameVSValue.get(selectedClickInstanceId).containsKey(elementName)){
							clickInstanceVSElementNameVSValue.get(selectedClickInstanceId).put(elementName, defaultValue);
							System.out.println("set defaultValue in click");
						}
					}
				}

				// Shows the instance's values below. Edits made there are written back by the
				// attribute table listener to the instance selected at that moment.
				updateAttributeTable(selectedClickInstanceId, clickInstanceVSElementNameVSValue);				
			}
		});

		clickAttributePanel = new CreateTablePanel("");
		attributeTableFieldRow = new ArrayList<String>();
		attributeTableFieldRow.add("index");
		attributeTableFieldRow.add("click_element_name");
		attributeTableFieldRow.add("value");
		clickAttributePanel.setFieldRow(attributeTableFieldRow);
		clickAttributePanel.updateTable();
		clickAttributePanel.getTable().getModel().addTableModelListener( new TableModelListener() {
			public void tableChanged(TableModelEvent e) {
				int col = e.getColumn();
				int row = e.getFirstRow();
				System.out.println("col: " + col);
				// Column -1 is TableModelEvent.ALL_COLUMNS, which is sent for whole-row or
				// structure changes such as rows added by updateAttributeTable. Only single-cell
				// edits outside the element-name column are written back.
				if(col > -1 && col != attributeTableFieldRow.indexOf("click_element_name")){
					MyTableModel model = (MyTableModel) clickAttributePanel.getTable().getModel();
					String elementName = (String) model.getValueAt(row, attributeTableFieldRow.indexOf("click_element_name"));
					String newValue = (String) model.getValueAt(row, col);
					// The value is stored under the instance currently selected in the instance
					// table, which is the one whose elements the attribute table shows after a row
					// click.
					int selectedInstanceRow = tablePanel.getTable().getSelectedRow();
					String selectedClickInstanceId = tablePanel.getTable().getModel().getValueAt(selectedInstanceRow, tableFieldRow.indexOf("dolibarr_click_instance")).toString();
					if(!clickInstanceVSElementNameVSValue.containsKey(selectedClickInstanceId)) {
						clickInstanceVSElementNameVSValue.put(selectedClickInstanceId, new HashMap<String, String>());
					}
					clickInstanceVSElementNameVSValue.get(selectedClickInstanceId).put(elementName, newValue);					
				}			
			}
		});

		this.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));		
		this.add(buttonPanel);
		this.add(selectionPanel);
		this.add(tablePanel);
		this.add(clickAttributePanel);
		this.setBorder(BorderFactory.createTitledBorder("click instance"));
		
	}
	
	public void update(String tableName){
		System.out.println("update activity impacting panel");
	}

	public void updateActivityBox(String currentTableName){
	}

	/**
	 * Refills the click type choices; a null list leaves only the placeholder item tag_name.
	 * Adding the first item selects it, which fires the item listener and sets the event name
	 * field to that item.
	 */
	public void updateDolibarrBox(List<String> elementList){
		dolibarrBox.removeAllItems();
		if(elementList != null){
			for(String element : elementList){
				dolibarrBox.addItem(element);
			}
		}else{
			dolibarrBox.addItem("tag_name");
		}

	}
	
	/**
	 * Rebuilds the header and rows from the column map. Columns follow the map's key order, which
	 * for a HashMap is not insertion order, so the header may differ from the one set in the
	 * constructor.
	 */
	public void updateInstanceTable(Map<String, List<String>> columnNameVSValueList){
		tablePanel.clearAllTableRows();
		tableFieldRow.clear();
		tableFieldRow.add("index");
		String lastColumnName = null;
		for(String columnName : columnNameVSValueList.keySet()){
			tableFieldRow.add(columnName);
			lastColumnName = columnName;
		}
		tablePanel.setFieldRow(tableFieldRow);
		// The row count comes from the last column visited. Every column list must have at least
		// that many entries, and an empty map leaves no column to count.
		int recordNum = columnNameVSValueList.get(lastColumnName).size();
		for(int i = 0 ; i < recordNum ; i++){
			List<Object> valueList = new ArrayList<Object>();
			for(String columnName : columnNameVSValueList.keySet()){
				// Values are read in the same key iteration order as the header, so each cell
				// lands under its own column name.
				String unit = columnNameVSValueList.get(columnName).get(i);
				valueList.add(unit);
			}					
			tablePanel.addRecordRow(valueList);
		}
		tablePanel.updateTable();		
	}

	/**
	 * Lists one row per element of the given instance, in the map's key order, and lists nothing
	 * when the map is null or lacks the id. The instanceId parameter hides the counter field of
	 * the same name.
	 */
	public void updateAttributeTable(String instanceId, Map<String, Map<String, String>> clickInstanceVSElementNameVSValue){
		clickAttributePanel.clearAllTableRows();
		if(clickInstanceVSElementNameVSValue != null &&clickInstanceVSElementNameVSValue.keySet().contains(instanceId)){
			for(String elementName : clickInstanceVSElementNameVSValue.get(instanceId).keySet()){
				List<Object> valueList = new ArrayList<Object>();
				Object value = clickInstanceVSElementNameVSValue.get(instanceId).get(elementName);
				System.out.println("value in updateAttributeTable: " + value);
				valueList.add(elementName);
				valueList.add(value);
				clickAttributePanel.addRecordRow(valueList);
				clickAttributePanel.updateTable();
			}
		}
	}

	/**
	 * Returns the live list, not a copy; build clears and refills it in place, while import swaps
	 * in a new list.
	 */
	public List<String> getClickInstanceList() {
		return clickInstanceList;
	}

	/**
	 * Returns the live map, not a copy; build clears and refills it in place, while import swaps
	 * in a new map.
	 */
	public Map<String, Map<String, String>> getClickInstanceVSElementNameVSValue() {
		return clickInstanceVSElementNameVSValue;
	}
}
