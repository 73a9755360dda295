/*
 * Builds a Swing panel that collects the settings entered in the sibling panels into one shared
 * ConfigurationParameters object. It then writes that object out as a configuration XML file,
 * turns it into a .xoc event log on disk, or turns it into a log published into the plugin
 * context. Each of the three buttons first calls getParameterFormPanels to refresh the
 * configuration and then hands it to WriteConfigurationsIntoXML or GenerateXOCLog. Two radio
 * buttons choose the logFormat string passed to the generator, and lastLogFile carries the last
 * chosen directory between the two file dialogues.
 */
package org.ralvovik.ocbc.loggeneration.panel.datamodel;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import org.ralvovik.common.dialogue.IOFileDialogue;
import org.ralvovik.contexts.uitopia.UIPluginContext;
import org.ralvovik.ocbc.log.io.XocXmlParser;
import org.ralvovik.ocbc.log.model.XOCLog;
import org.ralvovik.ocbc.logconversion.configurations.ConfigurationParameters;
import org.ralvovik.ocbc.logconversion.configurations.WriteConfigurationsIntoXML;
import org.ralvovik.ocbc.loggeneration.mysql.dolibarr.GenerateXOCLog;
import org.ralvovik.ocbc.loggeneration.panel.importer.DataImporterInterface;

/**
 * The OutputPanel.java is a panel in the User Interface of the Event Log Generator. It is mainly used to generate the
 * configuration xml file or a .xoc event log of the connected database.
 */
public class OutputPanel extends JPanel {
	
	private static final long serialVersionUID = 1L;

	/**
	 * Holds the parent directory of the last file chosen in either dialogue, not a file itself; it
	 * stays null until a first file is picked and is passed to the dialogue as its starting
	 * location.
	 */
	private File lastLogFile;
	
	/**
	 * A single instance is reused for every button press; getParameterFormPanels puts entries
	 * under fixed keys, so each press replaces the earlier values for those keys.
	 */
	private ConfigurationParameters configuration = new ConfigurationParameters();

	// quote other panels from the main frame
	private DataImporterInterface dataImporterUI;
	private DataModelInspector dataModelUI;
	
    // panel GUI components
	private JRadioButton simpleVersion= new JRadioButton("simple");
    private JRadioButton totalVersion= new JRadioButton("total");
    private JLabel versionLabel= new JLabel("log format: ");
    
    /**
     * "update" pairs with the simple button and "total" with the total button; the default matches
     * simpleVersion being selected at construction.
     */
    private String logFormat = "update";
    
	public OutputPanel(DataModelInspector fatherPanel) {
		// initialize the two panels to be quoted
		this.dataImporterUI = fatherPanel.getLogGenerator().getDataImporterUI();
		this.dataModelUI = fatherPanel;

		// initialize GUI components
		final JButton generateLogButton = new JButton("output log to disk");
		final JButton outputConfigurationFileButton = new JButton("output configuration");
		final JButton saveLogButton = new JButton("save log in ProM");
		
		// These calls run before any listener is added, so they fire no item events and leave
		// logFormat at its default.
		this.simpleVersion.setSelected(true);
		this.totalVersion.setSelected(false);

		this.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));

		this.add(outputConfigurationFileButton);
		this.add(Box.createVerticalStrut(50));
		this.add(versionLabel);
		this.add(Box.createVerticalStrut(10));
		this.add(simpleVersion);
		this.add(Box.createVerticalStrut(10));
		this.add(totalVersion);
		this.add(generateLogButton);
		this.add(Box.createVerticalStrut(10));
		this.add(saveLogButton);

		this.setBorder(BorderFactory.createTitledBorder("output"));

		// keep the two log format radio buttons mutually exclusive
		
		simpleVersion.addItemListener(new ItemListener() {
        	  // Together with the total listener, this emulates a button group. Clicking total
        	  // fires SELECTED there, which deselects simple; simple's DESELECTED branch then sets
        	  // total selected, which is already true, so the chain stops with logFormat "total".
        	  public void itemStateChanged(ItemEvent e){
        	    if(e.getStateChange() == ItemEvent.SELECTED){
        	    	logFormat = "update";
        	    	totalVersion.setSelected(false);
        	    }else if(e.getStateChange() == ItemEvent.DESELECTED){
        	    	// Deselecting one button turns the other on, so clicking the already-selected
        	    	// button flips the choice. logFormat changes only in SELECTED branches, so it
        	    	// follows the button selected last.
        	    	totalVersion.setSelected(true);
        	    }
        	  }   
        	});
		
		totalVersion.addItemListener(new ItemListener() {
      	  public void itemStateChanged(ItemEvent e){
      	    if(e.getStateChange() == ItemEvent.SELECTED){
      	    	logFormat = "total";
	        	simpleVersion.setSelected(false);
	        	// Console tracing only; it does not affect the chosen format.
	        	System.out.println("ItemEvent.SELECTED");
      	    }else if(e.getStateChange() == ItemEvent.DESELECTED){
	        	simpleVersion.setSelected(true);
	        	System.out.println("ItemEvent.DESELECTED");
      	    }
      	  }   
      	});
		
		// listen to the event of generate log button
		generateLogButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				System.out.println("generate logs");
				
				// Ask for a file name and path
            	IOFileDialogue fileImporter = new IOFileDialogue();
            	// lastLogFile gives the dialogue its starting directory.
            	fileImporter.show("XOC Log (.xoc)", "xoc", JFileChooser.OPEN_DIALOG, "Output", lastLogFile);
            	File file = fileImporter.getSelectedFile();
            	// A null file means the dialogue was dismissed, and nothing is generated.
            	if (null != file) {
					// The wait cursor is put back to default in both the success and the catch
					// branch.
					dataModelUI.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

            		lastLogFile = file.getParentFile();
					// gather configurations from all panels
					getParameterFormPanels(configuration);
					GenerateXOCLog generateXOCLog = null;
					// A fresh generator is built from the configuration just gathered, so it sees
					// the current panel state.
					generateXOCLog = new GenerateXOCLog(configuration);
					
					
					String fileName = file.getAbsolutePath();
					// The check runs on the whole absolute path: a chosen "out" becomes "out.xoc",
					// while "out.log" is kept as typed.
					if(!fileName.contains(".")){
						fileName+=".xoc";
					}
            	
					try {
						// Runs inside the action listener on the Swing event thread, so the window
						// does not repaint until generation returns.
						generateXOCLog.generate(fileName, logFormat);
						dataModelUI.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
						JOptionPane
								.showMessageDialog(null, "Succeed generating log: " + fileName + " !");
					} catch (Exception e) {
						e.printStackTrace();
						dataModelUI.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
						JOptionPane.showMessageDialog(null, "Wrong! Fail generating log!");
					} 

				}
			}
		});

		// listen to the event of save log button: the log is generated as "output log to disk"
		// does, into a temporary file, read back with the log reader and published to the workspace
		// of the tool's context under the name typed in the dialogue
		saveLogButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				// Returns null when cancelled, which skips everything; "NewXocLog" is the
				// prefilled name.
				String logName = JOptionPane.showInputDialog(null, "log name:", "NewXocLog");
				if (null != logName) {
					getParameterFormPanels(configuration);
					XOCLog log;
					try {
						// The log travels through a temporary file: it is generated there, parsed
						// back into an XOCLog and then discarded when the JVM exits.
						File file = File.createTempFile("log", ".xoc");
						file.deleteOnExit();
						new GenerateXOCLog(configuration).generate(file.getAbsolutePath(), logFormat);
						XocXmlParser parser = new XocXmlParser();
						parser.parse(file);
						log = parser.getLog();
					} catch (Exception e) {
						e.printStackTrace();
						JOptionPane.showMessageDialog(null, "Wrong! Fail saving log!");
						// Returning here means no object is registered when generation or parsing
						// fails.
						return;
					}
					UIPluginContext context = dataModelUI.getLogGenerator().getContext();
					// Registers the parsed log in the context under the typed name, with
					// XOCLog.class as its type.
					context.getProvidedObjectManager().createProvidedObject(logName, log, XOCLog.class, context);
					context.getGlobalContext().getResourceManager().getResourceForInstance(log).setFavorite(true);
					JOptionPane.showMessageDialog(null, "Succeed saving log: " + logName + " !");
				}
			}
		});

		// listen to the event of output configuration button
		outputConfigurationFileButton.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent event) {
				System.out.println("generate configuration file");
				
				// Ask for a file name and path
            	IOFileDialogue fileImporter = new IOFileDialogue();
            	// Same dialogue as for logs, but filtered to xml files, and it shares lastLogFile
            	// with the log button.
            	fileImporter.show("Configuration File (.xml)", "xml", JFileChooser.OPEN_DIALOG, "Output", lastLogFile);
            	File file = fileImporter.getSelectedFile();
            	
				if (null != file){
					// gather configurations from all panels
					getParameterFormPanels(configuration);
					lastLogFile = file.getParentFile();
					getParameterFormPanels(configuration);
					String fileName = file.getAbsolutePath();
					WriteConfigurationsIntoXML writer = new WriteConfigurationsIntoXML(configuration);
					// Same extension rule as for logs: ".xml" is added only when the absolute path
					// contains no dot.
					if(!fileName.contains(".")){
						fileName+=".xml";
					}
					try {
						writer.createXml(fileName);
						JOptionPane.showMessageDialog(null, "Succeed generating configuration file: "
								+ fileName + " !");
					} catch (Exception e) {
						e.printStackTrace();
						JOptionPane.showMessageDialog(null, "Wrong! Fail generating configuration file!");
					}
				}
			}
		});

	}
	
	/**
	 * This function is to collect parameters from information displayed on the UI.
	 */
	public void getParameterFormPanels(ConfigurationParameters configuration) {
	
		// Each put stores whatever the panel getter returns under a fixed key, replacing any
		// previous value for that key; nothing is copied here.
		configuration.getNameVSMapParameterMap().put("connectionParameterNameVSValueMap",
				this.dataImporterUI.getDatabasePanel().getDatabaseConnectionPanel()
						.getConnectionParameterNameVSValueMap());
		configuration.getNameVSMapListParameterMap().put("tableVSSelectedRowIds",
				this.dataImporterUI.getContentPanel().getTableVSSelectedRowIdsMap());
		configuration.getNameVSMapListParameterMap().put("tableVSClassList",
				this.dataModelUI.getTableStructurePanel().getTableVSClassListMap());
		configuration.getNameVSMapMapParameterMap().put("classVSColumnVSName",
				this.dataModelUI.getTableStructurePanel().getClassVSColumnVSNameMap());
		configuration.getNameVSMapMapListParameterMap().put("classVSActivityColumnVSAttributeColumns",
				this.dataModelUI.getTableStructurePanel().getClassVSActivityColumnVSAttributesColumnsMap());
		configuration.getNameVSMapMapParameterMap().put("tableClassVSColumnVSConstraint",
				this.dataModelUI.getTableStructurePanel().getTableClassVSColumnVSConstraintMap());
		configuration.getNameVSMapListParameterMap().put("classVSPrimaryKeys",
				this.dataModelUI.getTableStructurePanel().getClassVSPKColumnsMap());
		configuration.getNameVSMapListParameterMap().put("classVSForeignKeys",
				this.dataModelUI.getTableStructurePanel().getClassVSFKColumnsMap());
		configuration.getNameVSMapListParameterMap().put("tableColumnVSImpactedTableColumns",
				this.dataModelUI.getActivityImpactingColumnPanel().getTableColumnVSImpactedTableColumnsMap());
		configuration.getNameVSMapMapParameterMap().put("tableVSEventChainedChildTableVSFK",
				this.dataModelUI.getMappingFKToPKPanel().getTableVSEventChainedChildTableVSFKMap());
		configuration.getNameVSMapMapParameterMap().put("tableVSObjectChainedChildTableVSFK",
				this.dataModelUI.getMappingFKToPKPanel().getTableVSObjectChainedChildTableVSFKMap());
		configuration.getNameVSMapMapListParameterMap().put("tableVSEventChainedFatherTableVSFKs",
				this.dataModelUI.getMappingFKToPKPanel().getTableVSEventChainedFatherTableVSFKsMap());
		configuration.getNameVSMapMapListParameterMap().put("tableVSObjectChainedFatherTableVSFKs",
				this.dataModelUI.getMappingFKToPKPanel().getTableVSObjectChainedFatherTableVSFKsMap());
		configuration.getNameVSMapListParameterMap().put("tableVSFatherTables",
				this.dataModelUI.getMappingFKToPKPanel().getTableVSFatherTablesMap());
		configuration.getNameVSMapMapListParameterMap().put("tableVSChildTableVSForeignKeyList",
				this.dataModelUI.getMappingFKToPKPanel().getTableVSChildTableVSForeignKeyListMap());
		configuration.getNameVSMapMapParameterMap().put("activityVSReferredClassVSPath",
				this.dataModelUI.getRelateActivityToClassPanel().getActivityVSReferredClassVSPathMap());
		configuration.getNameVSMapListParameterMap().put("activityVSClasses",
				this.dataModelUI.getRelateActivityToClassPanel().getActivityVSClassesMap());

		
		// Derives classVSActivityColumnVSName by keeping, for each class, only its activity
		// columns and their names. For example, with activity column "status" under class "order"
		// and name map {"status": "Order status"}, the result is {"order": {"status": "Order
		// status"}}. Every class in the activity map must exist in classVSColumnVSName, otherwise
		// the lookup below throws.
		Map<String, Map<String, String>> classVSColumnVSName = this.dataModelUI.getTableStructurePanel().getClassVSColumnVSNameMap();
		Map<String, Map<String, List<String>>> classVSActivityColumnVSAttributeColumns = this.dataModelUI.getTableStructurePanel().getClassVSActivityColumnVSAttributesColumnsMap();
		Map<String, Map<String, String>> classVSActivitycolumnVSName = new HashMap<String, Map<String, String>>();
		for(String className : classVSActivityColumnVSAttributeColumns.keySet()){
			for(String activityColumnName : classVSActivityColumnVSAttributeColumns.get(className).keySet()){
				// A column missing from the inner name map stores a null name rather than being
				// skipped.
				String activityName = classVSColumnVSName.get(className).get(activityColumnName);
				if( classVSActivitycolumnVSName.get(className) == null){
					classVSActivitycolumnVSName.put(className, new HashMap<String, String>());
				}
				classVSActivitycolumnVSName.get(className).put( activityColumnName, activityName);
			}
		}
		configuration.getNameVSMapMapParameterMap().put("classVSActivityColumnVSName",
				classVSActivitycolumnVSName);
		
		
		// Lists the child tables of each table as the keys of its inner map; list order follows
		// the map's key set.
		Map<String, Map<String, List<String>>> tableVSChildTableVSForeignKeyList = this.dataModelUI.getMappingFKToPKPanel().getTableVSChildTableVSForeignKeyListMap();
		Map<String, List<String>> tableVSChildTables = new HashMap<String, List<String>> ();
		for(String table : tableVSChildTableVSForeignKeyList.keySet()){
			tableVSChildTables.put(table, new ArrayList<String>(tableVSChildTableVSForeignKeyList.get(table).keySet()));
		}
		configuration.getNameVSMapListParameterMap().put("tableVSChildTables",
				tableVSChildTables);
		
		// Same reduction as above, applied to the event-chained child map.
		Map<String, Map<String, String>> tableVSChainedChildTableVSFK = this.dataModelUI.getMappingFKToPKPanel().getTableVSEventChainedChildTableVSFKMap();
		Map<String, List<String>> tableVSChainedChildTables = new HashMap<String, List<String>> ();
		for(String table : tableVSChainedChildTableVSFK.keySet()){
			tableVSChainedChildTables.put(table, new ArrayList<String>(tableVSChainedChildTableVSFK.get(table).keySet()));
		}
		configuration.getNameVSMapListParameterMap().put("tableVSChainedChildTables",
				tableVSChainedChildTables);
		
		
		// Keys of the impacted-columns map are "table-column" strings. Only keys with a non-empty
		// impacted list count, so "invoice-state" mapped to ["line-qty"] adds "state" under
		// "invoice".
		Map<String, List<String>> tableVSEventColumns = new HashMap<String, List<String>>();
		Map<String, List<String>> tableColumnVSImpactedTableColumns = this.dataModelUI.getActivityImpactingColumnPanel().getTableColumnVSImpactedTableColumnsMap();
		for(String tableActivityColumnComplex : tableColumnVSImpactedTableColumns.keySet()){
			if(tableColumnVSImpactedTableColumns.get(tableActivityColumnComplex).size()>0){
				// A key without "-" makes index 1 below throw; with more than one "-", only the
				// first two parts are used.
				String[] tableActivityColumnSet = tableActivityColumnComplex.split("-");
				String tableName = tableActivityColumnSet[0];
				String activityColumnName = tableActivityColumnSet[1];
				if(!tableVSEventColumns.containsKey(tableName)){
					tableVSEventColumns.put(tableName, new ArrayList<String>());
				}
				// The contains check keeps each activity column once per table, even if several
				// keys repeat it.
				if(!tableVSEventColumns.get(tableName).contains(activityColumnName)){
					tableVSEventColumns.get(tableName).add(activityColumnName);
				}
			}
		}
		configuration.getNameVSMapListParameterMap().put("tableVSEventColumns",
				tableVSEventColumns);
		
		// Stored in the object map rather than a typed map, because it holds the importer's table
		// components.
		configuration.getNameVSObjectParameterMap().put("nameVSJtableMap", this.dataImporterUI.getNameVSJtableMap());
	}

}
