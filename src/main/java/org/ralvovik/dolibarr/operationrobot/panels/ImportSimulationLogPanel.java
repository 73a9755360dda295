/*
 * Swing panel that loads an XML simulation log and shows its events on the left and the selected
 * event's attributes on the right. Import opens a file dialogue and runs
 * ParseSimulationLog.parseLog on the chosen path. It then replaces the three data fields with the
 * parser's results and refreshes the event list. It also counts events per kind and hands those
 * counts, with the activity map, to the father panel's match panel. Clear empties the same fields
 * and lists. Both handlers and the selection listener share these fields, so the attribute view
 * always reads whatever the last import or clear left behind.
 */
package org.ralvovik.dolibarr.operationrobot.panels;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JTextField;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.xml.parsers.ParserConfigurationException;

import org.ralvovik.common.dialogue.IOFileDialogue;
import org.ralvovik.common.frame.CreateListPanel;
import org.ralvovik.dolibarr.operationrobot.io.ParseSimulationLog;
import org.xml.sax.SAXException;

public class ImportSimulationLogPanel extends JPanel{
	
	private static final long serialVersionUID = 1L;
	private JButton importButton = new JButton("import simulation log");
	private JButton clearButton = new JButton("clear");
	/**
	 * Event ids in log order, shown in the left list; each id must contain a ')' followed by text,
	 * because the kind is taken from the part after the first ')'.
	 */
	private JList<String> clickEventList;
	private DefaultListModel<String> clickEventListModel;
	private JLabel sourceLabel;
	private JTextField selectdFilePath;

	private ParseSimulationLog parseSimulationLog = new ParseSimulationLog();
	private List<String> eventList = new ArrayList<String>();
	/**
	 * Keyed by event id; each value is either a String or a List of String maps, the only two
	 * shapes the selection listener renders.
	 */
	private Map<String, Map<String,Object>> eventVSAttributes = new HashMap<String,Map<String,Object>>();
	/**
	 * Passed on to the match panel on every import and clear.
	 */
	private Map<String, List<String>> activityVSAttributeList = new HashMap<String, List<String>>();
	
	private CreateListPanel eventClicksPanel;
	private CreateListPanel eventAttributesPanel;
	/**
	 * Parent directory of the last imported file, used as the dialogue's starting location; null
	 * until the first import.
	 */
	private File lastFile;
	private BuildClickInterface fatherPanel;
	
	
	

	/**
	 * Returns the live list, so a later clear also empties what callers hold.
	 */
	public List<String> getEventList() {
		return eventList;
	}



	public Map<String, Map<String, Object>> getEventVSAttributes() {
		return eventVSAttributes;
	}



	public ImportSimulationLogPanel(final BuildClickInterface fatherPanel) {
		this.fatherPanel = fatherPanel;
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		JPanel buttonPanel = new JPanel();
		buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.X_AXIS));
		buttonPanel.add(importButton);
		buttonPanel.add(Box.createVerticalStrut(30));
		buttonPanel.add(clearButton);
		
		buttonPanel.setMaximumSize(new Dimension(200, 20));
		
		eventClicksPanel= new CreateListPanel(null, "events"); 
		eventAttributesPanel = new CreateListPanel(null, "attributes");
		eventClicksPanel.getJList().addListSelectionListener(
				new ListSelectionListener(){

					@Override
					public void valueChanged(ListSelectionEvent e)
					{
						System.out.println("\n selected value: " + (String)eventClicksPanel.getJList().getSelectedValue());
						String selectedEventClickListValue = (String)eventClicksPanel.getJList().getSelectedValue();
						if(selectedEventClickListValue != null)
						{
							// With no entry for the selected id, the right list is not updated and
							// keeps the previous event's attributes.
							Map<String, Object> attributes = eventVSAttributes.get(selectedEventClickListValue);
							List<String> valueList = new ArrayList<String>();
							
							if(attributes != null)
							{
								for (String key: attributes.keySet())
								{
									// Values that are neither String nor List are skipped
									// silently.
									if(attributes.get(key) instanceof String)
									{
										String value = (String)attributes.get(key);
										valueList.add(key + ": " + value);
									}
									else if(attributes.get(key) instanceof List)
									{
										System.out.println("attribute of list type");
										List<Map<String,String>> subAttributeUnitList =  (List<Map<String,String>>)attributes.get(key);
										valueList.add(key + ": ");
										for(Map<String,String> subAttributeUnit: subAttributeUnitList)
										{
											// Numbering uses indexOf, which finds the first equal
											// map, so two equal entries both show the same number.
											valueList.add("-(" + (subAttributeUnitList.indexOf(subAttributeUnit) + 1) + "): ");
											for(String subAttributeKey: subAttributeUnit.keySet())
											{
												valueList.add("--" + subAttributeKey + ": " + subAttributeUnit.get(subAttributeKey));
											}
										}
										
									}
									
									
								}
								eventAttributesPanel.updateListPanel(valueList);
							}
							
							
							System.out.print("\n sourceList.getSelectedValue(): " + selectedEventClickListValue);
							// Same split as the kind counting on import; an id without text after
							// ')' throws here.
							String clickName = selectedEventClickListValue.split("\\)")[1];
							System.out.print("\n clickName: " + clickName);
							
						}
					}
				});
		
		JSplitPane simulationLogPanel = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
		simulationLogPanel.setLeftComponent(eventClicksPanel);
		simulationLogPanel.setRightComponent(eventAttributesPanel);
		// A weight of 0.01 gives 1% of any extra width to the event list and 99% to the attribute
		// list.
		simulationLogPanel.setResizeWeight(0.01);
		simulationLogPanel.setBorder(BorderFactory.createEmptyBorder());
		
		
		JSplitPane completePanel = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
		completePanel.setTopComponent(buttonPanel);
		completePanel.setBottomComponent(simulationLogPanel);
		// As above, almost all extra height goes to the log panel rather than the button row.
		completePanel.setResizeWeight(0.01);
		completePanel.setBorder(BorderFactory.createEmptyBorder());
		
		
		
		importButton.addActionListener(
				new ActionListener(){

					@Override
					public void actionPerformed(ActionEvent arg0) {
				        
						System.out.println("import file button is clicked!");
						IOFileDialogue fileImporter = new IOFileDialogue();
				        fileImporter.show("Simulation Log (.xml)","xml", 0,
				                "Select", lastFile);

				        File file = fileImporter.getSelectedFile();
				        
				        // On a cancelled dialogue the fields keep their old contents, and the
				        // lists below are simply redrawn from them.
				        if(file != null){
				        	System.out.println("selected file is not empty!");
				          String path = file.getAbsolutePath();
				          lastFile = file.getParentFile();
				          
				          try {
							// A parse failure is only printed, and the parser's maps are still
							// read afterwards.
							parseSimulationLog.parseLog(path);
						} catch (IOException | ParseException
								| ParserConfigurationException | SAXException e) {
							e.printStackTrace();
						}
				          // The fields now point at whatever collections the parser returns,
				          // replacing the earlier ones.
				          eventVSAttributes = parseSimulationLog.getEventVSAttributeNameVSAttributeContentMap();
						  eventList = parseSimulationLog.getEventList();
						  activityVSAttributeList = parseSimulationLog.getActivityVSAttributeListMap();
				        }
				        
				        eventClicksPanel.updateListPanel(eventList);
				        
				        
				        // count how often each event kind occurs, keeping first-seen order
				        List<String> eventKindList = new ArrayList<String>();
				        // Example: ids "(1)login", "(2)open", "(3)login" give kinds [login, open]
				        // with counts login 2 and open 1.
				        Map<String,Integer> kindVSCountMap = new HashMap<String, Integer>();
				        for(String eventId: eventList)
				        {
				        		String eventKind = eventId.split("\\)")[1];
				        		if(!eventKindList.contains(eventKind))
				        		{
				        			eventKindList.add(eventKind);
				        		}
				        		if(!kindVSCountMap.containsKey(eventKind))
				        		{
				        			kindVSCountMap.put(eventKind, 1);
				        		}
				        		else
				        		{
				        			int currentCount = kindVSCountMap.get(eventKind);
				        			kindVSCountMap.put(eventKind, currentCount + 1);
				        		}
				        }
				        
				        
				        List<String> eventKindCountList = new ArrayList<String>();
				        for(String eventKind: eventKindList)
				        {
				        		// Format is "kind :count", so the example yields "login :2" and
				        		// "open :1".
				        		String eventKindCount = eventKind + " :" + kindVSCountMap.get(eventKind);
				        		eventKindCountList.add(eventKindCount);
				        }
				        // The match panel receives the activity map and the kind counts from the
				        // same import.
				        fatherPanel.getMatchDolibarrClickPanel().setActivityVSAttributeList(activityVSAttributeList);
				        fatherPanel.getMatchDolibarrClickPanel().updateList(eventKindCountList);
				        
				        
					}
					
				});
		
		clearButton.addActionListener(
				new ActionListener(){

					@Override
					public void actionPerformed(ActionEvent arg0) {
				        
						// A fresh parser is created so the next import starts from an empty
						// parser.
						parseSimulationLog = new ParseSimulationLog();
						// The maps are cleared in place, so any object still holding them,
						// including earlier callers of the getters, sees them empty.
						eventVSAttributes.clear();
						eventList.clear();
						activityVSAttributeList.clear(); 
						
						eventClicksPanel.updateListPanel(eventList);
						// The attribute list is emptied explicitly, because the selection listener
						// does not clear it.
						eventAttributesPanel.updateListPanel(new ArrayList<String>());
						
						fatherPanel.getMatchDolibarrClickPanel().setActivityVSAttributeList(activityVSAttributeList);
						// The match panel gets the emptied activity map and an empty count list,
						// so it matches the cleared state.
						fatherPanel.getMatchDolibarrClickPanel().updateList(new ArrayList<String>());
						
					}
				});
		
		
		add(completePanel);
		setBorder(BorderFactory.createTitledBorder("simulation log"));
		
	}

}
