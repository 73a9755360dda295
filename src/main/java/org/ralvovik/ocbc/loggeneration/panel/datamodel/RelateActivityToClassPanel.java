/*
 * Swing panel that links an activity to a class and to one path between their class nodes, and
 * keeps each link in two maps and in a table. update(table) refills the activity, class and path
 * combo boxes from the class and column maps of TableStructurePanel and the class model of
 * DataModelInspector, then calls updateTable, which rebuilds the table rows from the two maps. The
 * add and remove buttons change the maps and the table together. Choosing an entry in classBox
 * recomputes the paths from the class currently named by TableStructurePanel to the chosen class.
 * Both maps are handed out and replaced by reference through the getters and setters.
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

import org.ralvovik.common.frame.ComboBoxRenderer;
import org.ralvovik.common.table.CreateTablePanel;
import org.ralvovik.common.table.MyTableModel;
import org.ralvovik.ocbc.logconversion.classmodel.SearchAllPathsBetweenTwoNodes;
import org.ralvovik.ocbc.models.ClassNode;

public class RelateActivityToClassPanel extends JPanel{
	private static final long serialVersionUID = 1L;

	public static void main(String[] args) {
	}


	private JComboBox<String> activityBox = new JComboBox<>();
	private JComboBox<String> classBox = new JComboBox<>();
	private JComboBox<String> pathBox = new JComboBox<>();
	private JComboBox fatherTableBox = new JComboBox();

	private JComboBox pkBox = new JComboBox();
	private String dataname = "";
	private SelectedTablePanel selectedTablePanel;
	private TableStructurePanel tableStructurePanel;

	private JButton updateButton;
	private JButton addButton;
	private JButton removeButton;

	private CreateTablePanel relatingActivityToClassPanel;

	private DataModelInspector dataModelInspector;
	private Map<String, List<String>> tableFKVSFatherTablePKs = new HashMap<>();
	private Map<String, List<String>> tableVSFatherTables = new HashMap<>();
	
	private Map<String, Map<String, String>> tableVSChildTableForeignKey = new HashMap<>();
	private Map<String, List<String>> activityVSClasses = new HashMap<>();
	/**
	 * Maps an activity name to a referred class name and then to the path chosen for that pair; it
	 * holds the same pairs as activityVSClasses.
	 */
	private Map<String, Map<String, String>> activityVSReferredClassVSPath = new HashMap<>();
	
	public RelateActivityToClassPanel(SelectedTablePanel selectedTablePanel, TableStructurePanel tableStructurePanel, final DataModelInspector dataModelInspector) {
		this.dataModelInspector = dataModelInspector;
		this.selectedTablePanel = selectedTablePanel;
		this.tableStructurePanel = tableStructurePanel;
		
		// definition of activitypanel
		{
			addButton = new JButton("add");
			// The listeners use relatingActivityToClassPanel, which is only assigned further down
			// in this constructor; this works because they run on user clicks, after construction
			// has finished.
			addButton.addActionListener(new ActionListener() {

				@Override
				public void actionPerformed(ActionEvent event) {
					System.out.print("\n click the button");
					String activityName=(String)activityBox.getSelectedItem();

					String className = (String)classBox.getSelectedItem();
					String path = (String)pathBox.getSelectedItem();
					String table = null;
					if(activityBox.getSelectedItem() !=null){
						table = (String)classBox.getSelectedItem();
					}
					
					// A pair that is already linked is ignored, so the same activity and class
					// never get two rows or two map entries.
					if(activityVSClasses.containsKey(activityName) && activityVSClasses.get(activityName).contains(className)){
						return;
					}
					
					List<Object> valueList = new ArrayList<Object>();
					valueList.add(activityName);
					valueList.add(className);
					valueList.add(path);
					// The row carries only activity, class and path, in the order of the last
					// three headers set below.
					relatingActivityToClassPanel.addRecordRow(valueList);
					relatingActivityToClassPanel.updateTable();
					
					if(!activityVSClasses.containsKey(activityName)){
						activityVSClasses.put(activityName, new ArrayList<String>());
					}
					if(!activityVSClasses.get(activityName).contains(className)){
						activityVSClasses.get(activityName).add(className);
					}
					
					if(!activityVSReferredClassVSPath.containsKey(activityName)){
						activityVSReferredClassVSPath.put(activityName, new HashMap<String, String>());
					}
					// Only the first path stored for a pair is kept; a later add for the same pair
					// has already returned at the duplicate check.
					if(!activityVSReferredClassVSPath.get(activityName).keySet().contains(className)){
						activityVSReferredClassVSPath.get(activityName).put(className, path);
					}
					
				}
			});
			
			removeButton = new JButton("remove");
			removeButton.addActionListener(new ActionListener() {
	
				@Override
				public void actionPerformed(ActionEvent e) {
					JTable table = relatingActivityToClassPanel.getTable();
					
					MyTableModel tableModel = (MyTableModel) table.getModel();
					// getSelectedRow returns -1 when no row is selected, so the click then does
					// nothing.
					int selectdRow = table.getSelectedRow();
					if(selectdRow >=0){
						// Column 0 is the "index" header, so the activity sits in column 1 and the
						// class in column 2.
						String activityName=(String)tableModel.getValueAt(selectdRow, 1);
						String className =(String)tableModel.getValueAt(selectdRow, 2);

						if(activityVSClasses.containsKey(activityName) && activityVSClasses.get(activityName).contains(className)){
							activityVSClasses.get(activityName).remove(className);
						}
						
						if(activityVSReferredClassVSPath.containsKey(activityName) && activityVSReferredClassVSPath.get(activityName).keySet().contains(className)){
							activityVSReferredClassVSPath.get(activityName).remove(className);
						}
						// The row is removed only after the map entries for the pair are gone, so
						// the maps and the table stay in step.
						tableModel.removeRecordRow(selectdRow);
						tableModel.updateTable();
					}
				}
			});
			classBox.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					
					System.out.println("classBox change");
					// update pathBox
					List<ClassNode> classNodeList = dataModelInspector.getMappingFKToPKPanel().getClassModel();
					String selectedClassName = tableStructurePanel.getClassName();
					String selectedBoxClassName = (String)classBox.getSelectedItem();
					
					SearchAllPathsBetweenTwoNodes searchAllPathsBetweenTwoNodes = new SearchAllPathsBetweenTwoNodes();

					ClassNode startNode = null;
					ClassNode endNode = null;
					
					for(ClassNode classNode:classNodeList){
						if(classNode.getNodeName().equals(selectedClassName)){
							startNode = classNode;
							break;
						}
					}
					
					for(ClassNode classNode:classNodeList){
						if(classNode.getNodeName().equals(selectedBoxClassName)){
							endNode = classNode;
							break;
						}
					}
					
					List<String> pathList = new ArrayList<>();
					searchAllPathsBetweenTwoNodes.clearPathList();
					searchAllPathsBetweenTwoNodes.getPaths(startNode, null, startNode, endNode);

					pathList.addAll(searchAllPathsBetweenTwoNodes.getPathList());
					// Unlike update, this listener replaces every entry in pathBox with the paths
					// for the newly picked class.
					pathBox.removeAllItems();
					for(String path : pathList){
						System.out.println("add path in classbox: " + path);
						pathBox.addItem(path);
					}
				}
			});
			JPanel buttonPanel = new JPanel();
			buttonPanel.setLayout(new BorderLayout());
			buttonPanel.setMaximumSize(new Dimension(500, 40));
			buttonPanel.add(removeButton, BorderLayout.BEFORE_LINE_BEGINS);
			buttonPanel.add(addButton, BorderLayout.AFTER_LINE_ENDS);
			
			activityBox.setPrototypeDisplayValue("activity");
			activityBox.setRenderer(new ComboBoxRenderer(activityBox));
			activityBox.setToolTipText("activity name");
			
			classBox.setPrototypeDisplayValue("class");
			classBox.setRenderer(new ComboBoxRenderer(classBox));
			classBox.setToolTipText("class name");

			pathBox.setPrototypeDisplayValue("choose a path");
			pathBox.setRenderer(new ComboBoxRenderer(pathBox));
			pathBox.setToolTipText("path from the source table of activity to the source tabel of class");

			
			JPanel selectionPanel = new JPanel();
			selectionPanel.setMaximumSize(new Dimension(500, 40));
			selectionPanel.setLayout(new BoxLayout(selectionPanel, BoxLayout.X_AXIS));
			selectionPanel.add(activityBox);
			selectionPanel.add(classBox);
			selectionPanel.add(pathBox);
			
			// The vertical stack is buttons, then the three combo boxes, then the table, in the
			// order they are added below.
			setLayout(new BoxLayout(this ,  BoxLayout.Y_AXIS ) );
			
			relatingActivityToClassPanel = new CreateTablePanel("");
			
			// The four headers fix the column positions that the remove listener reads back.
			List<String> tableFieldRow = new ArrayList<String>();
			tableFieldRow.add("index");
			tableFieldRow.add("activity");
			tableFieldRow.add("class");
			tableFieldRow.add("path");

			relatingActivityToClassPanel.setFieldRow(tableFieldRow);
			
			relatingActivityToClassPanel.updateTable();
			
			this.add(buttonPanel);
			this.add(selectionPanel);
			this.add(relatingActivityToClassPanel);
		        this.setBorder(BorderFactory.createTitledBorder(
	                        "activity referring class"));
		}

	}
	
	/**
	 * The table argument is passed on to updateTable; the boxes are filled from the class
	 * currently selected in TableStructurePanel.
	 */
	public void update(String table){
		System.out.println("update");
		activityBox.removeAllItems();
		classBox.removeAllItems();
		pathBox.removeAllItems();

		String selectedTableName = table;
		System.out.println("table: " + table);
		String selectedClassName = tableStructurePanel.getClassName();
		// Each activity column of the selected class becomes an activity entry only when the
		// class's column-name map gives it a name; columns without a name are skipped.
		if(tableStructurePanel.getClassVSActivityColumnVSAttributesColumnsMap().containsKey(selectedClassName)){
			for(String activityColumnName :tableStructurePanel.getClassVSActivityColumnVSAttributesColumnsMap().get(selectedClassName).keySet()){
				if(tableStructurePanel.getClassVSColumnVSNameMap().get(selectedClassName) != null && tableStructurePanel.getClassVSColumnVSNameMap().get(selectedClassName).get(activityColumnName)!= null){
					String activityName =tableStructurePanel.getClassVSColumnVSNameMap().get(selectedClassName).get(activityColumnName);
					activityBox.addItem(activityName);
					System.out.println("activityName: " + activityName);
				}
			}
		}

		// Every class of every table is added, so a class listed under two tables appears twice.
		for(String tableName : tableStructurePanel.getTableVSClassListMap().keySet()){
			List<String> classNameList = tableStructurePanel.getTableVSClassListMap().get(tableName);
			for(String className : classNameList){
				classBox.addItem(className);
			}
		}

		List<ClassNode> classNodeList = dataModelInspector.getMappingFKToPKPanel().getClassModel();
		// The selected item is read right after filling, so paths are computed only for that one
		// class; picking another class later goes through the classBox listener.
		String selectedBoxClassName = (String)classBox.getSelectedItem();
		
		SearchAllPathsBetweenTwoNodes searchAllPathsBetweenTwoNodes = new SearchAllPathsBetweenTwoNodes();

		ClassNode startNode = null;
		ClassNode endNode = null;
		
		for(ClassNode classNode:classNodeList){
			if(classNode.getNodeName().equals(selectedClassName)){
				startNode = classNode;
				break;
			}
		}
		
		for(ClassNode classNode:classNodeList){
			if(classNode.getNodeName().equals(selectedBoxClassName)){
				endNode = classNode;
				break;
			}
		}
		
		List<String> pathList = new ArrayList<>();
		searchAllPathsBetweenTwoNodes.clearPathList();
		searchAllPathsBetweenTwoNodes.getPaths(startNode, null, startNode, endNode);

		pathList.addAll(searchAllPathsBetweenTwoNodes.getPathList());
		// pathBox was emptied at the top, but entries added since then are kept; each path is
		// added only if no equal entry is present, so a path never appears twice.
		for(String path : pathList){
			boolean existentFlag = false;
			for(int i = 0; i < pathBox.getItemCount(); i++){
				if(pathBox.getItemAt(i).equals(path)){
					existentFlag = true;
					break;
				}
			}
			if(!existentFlag){
				System.out.println("add path in update: " + path);
				pathBox.addItem(path);
			}
		}

		updateTable(table);
	}

	
	/**
	 * Rows are rebuilt from the maps, not kept from earlier calls: for each activity column of the
	 * selected class and each class of the given table, the column is turned into an activity name
	 * through that class's column-name map, and one row is added per class linked to that name.
	 */
	public void updateTable(String table) {
		String selectedClassName = tableStructurePanel.getClassName();
		Map<String, List<String>> tableVSClassList = dataModelInspector.getTableStructurePanel().getTableVSClassListMap();
		
		// Clearing first means that calling this twice gives the same rows, not doubled ones.
		relatingActivityToClassPanel.clearAllTableRows();
		
		if(tableStructurePanel.getClassVSActivityColumnVSAttributesColumnsMap().containsKey(selectedClassName)){
			for(String activityColumnName : tableStructurePanel.getClassVSActivityColumnVSAttributesColumnsMap().get(selectedClassName).keySet()){
				
				// A table with no entry in the table-to-class map yields an empty table.
				if(tableVSClassList.containsKey(table)){

					List<String> classList = tableVSClassList.get(table);
					for(String className : classList){
						
						if(tableStructurePanel.getClassVSColumnVSNameMap().get(className) != null){
							String activityName = tableStructurePanel.getClassVSColumnVSNameMap().get(className).get(activityColumnName);
							if(activityVSClasses.containsKey(activityName)){
								for(String classNameTemp:activityVSClasses.get(activityName)){
									// The path is "" when the activity has no path map at all, and
									// null when the map exists but lacks the class.
									String path = "";
									if(activityVSReferredClassVSPath.get(activityName)!= null){
										path = activityVSReferredClassVSPath.get(activityName).get(classNameTemp);
									}
									
									List<Object> valueList = new ArrayList<Object>();
									valueList.add(activityName);
									valueList.add(classNameTemp);
									valueList.add(path);
									relatingActivityToClassPanel.addRecordRow(valueList);
									relatingActivityToClassPanel.updateTable();
									
								}
							}
							System.out.println("activityName: " + activityName);
						}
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
	 * Returns the live map, so changes made by the caller are seen by the add, remove and
	 * updateTable code.
	 */
	public Map<String, List<String>> getActivityVSClassesMap() {
		return activityVSClasses;
	}

	/**
	 * Replaces the map without refreshing the table; updateTable must run before the new links
	 * appear.
	 */
	public void setActivityVSClassesMap(Map<String, List<String>> activityVSClasses) {
		this.activityVSClasses = activityVSClasses;
	}
	
	public Map<String, Map<String, String>> getActivityVSReferredClassVSPathMap() {
		return activityVSReferredClassVSPath;
	}

	public void setActivityVSReferredClassVSPathMap(Map<String, Map<String, String>> activityVSReferredClassVSPath) {
		this.activityVSReferredClassVSPath = activityVSReferredClassVSPath;
	}
}
