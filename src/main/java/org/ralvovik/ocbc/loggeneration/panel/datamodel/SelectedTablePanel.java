/*
 * Swing panel that shows the tables the user has picked as a list and keeps the inspector's
 * table-to-class map keyed by those same tables. setList replaces the list contents, adds an empty
 * class list for each new table, drops map entries for tables no longer listed, and redraws the
 * panel. Selecting a list entry stores its name and passes it to DataModelInspector.update.
 */
package org.ralvovik.ocbc.loggeneration.panel.datamodel;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.DefaultListModel;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class SelectedTablePanel extends JPanel implements ListSelectionListener {
	private static final long serialVersionUID = 1L;

	private String tablename = "";
    
    private JLabel sourceLabel;
    private DefaultListModel<String> selectedTableListModel = new DefaultListModel<>();
    private JList<String> selectedTableList= new JList<>(selectedTableListModel);
    private DataModelInspector dataModelInspector;
    private JPanel generatedPanel ;
    
    public SelectedTablePanel(DataModelInspector dataModelInspector) {
    	this.dataModelInspector = dataModelInspector;
    	setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
    	generatedPanel= new JPanel();
        updateTableSelectionPanel();
        // registered once, so one click updates the inspector once
        selectedTableList.addListSelectionListener(this);

    
        add(generatedPanel);
    }
    public String getTablename() {
		return tablename;
	}
	public void setTablename(String tablename) {
		this.tablename = tablename;
	}
	
	/**
	 * Returns a new list of every name in the model, not only the selected one.
	 */
	public List<String> getSelectedTableList() {
		List<String> selectedTableNameList = new ArrayList<>();
		for(int i = 0; i < selectedTableList.getModel().getSize(); i++){
			selectedTableNameList.add(selectedTableList.getModel().getElementAt(i));
		}
		return selectedTableNameList;
	}
	public void setList(List<String> itemList) {
		selectedTableListModel.clear();
		for(String item:itemList){
			selectedTableListModel.addElement(item);
		}
		// The model set here is the same instance the list already uses.
		selectedTableList.setModel(selectedTableListModel);
		Map<String, List<String>> tableVSClassList = dataModelInspector.getTableStructurePanel().getTableVSClassListMap();
		for(int i = 0; i < selectedTableListModel.getSize(); i++){
			String element = selectedTableListModel.getElementAt(i);
			// Tables that already have a class list keep it; only new tables get an empty list.
			if(!tableVSClassList.containsKey(element)){
				tableVSClassList.put(element, new ArrayList<String>());
			}
		}
		List<String> deadTableList = new ArrayList<>();
		for(String table:tableVSClassList.keySet()){
			if(!selectedTableListModel.contains(table)){
				deadTableList.add(table);
			}
			tableVSClassList.remove(deadTableList);

		}
		
		// Dead tables are collected first and removed after the loop over keySet, since removing
		// keys while iterating that key set would fail.
		for(String table:deadTableList){
			tableVSClassList.remove(table);
		}
		
		updateTableSelectionPanel();
	}

	// Rebuilds the panel that shows the list of selected tables.
    public void updateTableSelectionPanel() {
    	 		// Everything is removed and rebuilt on each call, so the label count follows the
    	 		// current model size; after setList with three names it reads "selected tables:
    	 		// 3".
    	 		generatedPanel.removeAll();
                sourceLabel  = new JLabel("selected tables: " + selectedTableList.getModel().getSize());
                sourceLabel.setAlignmentY(0.0F);
                sourceLabel.setBorder(BorderFactory.createEmptyBorder(4, 5, 0, 5));

                JScrollPane sourceListScroller = new JScrollPane(selectedTableList);
                sourceListScroller.setPreferredSize(new Dimension(300, 400));
                sourceListScroller.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
                sourceListScroller.setAlignmentY(0.0F);

                JPanel sourceListPanel = new JPanel();
                sourceListPanel.setLayout(new BoxLayout(sourceListPanel, BoxLayout.Y_AXIS));
                sourceListPanel.add(sourceLabel);
                sourceListPanel.add(sourceListScroller);
                sourceListPanel.setAlignmentY(0.0F);
                sourceListPanel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 30));
                generatedPanel.add(sourceListPanel);
                // updateUI makes the panel refresh after its children were replaced.
                this.generatedPanel.updateUI();

    }
	@Override
	public void valueChanged(ListSelectionEvent e) {
		System.out.println("selected table changed, current selected table name: " + selectedTableList.getSelectedValue());
		// getSelectedValue gives null when nothing is selected, and that null is stored and passed
		// on to the inspector.
		String selectedTable = selectedTableList.getSelectedValue();
		this.setTablename(selectedTable);
		dataModelInspector.update(selectedTable);
	}
}
