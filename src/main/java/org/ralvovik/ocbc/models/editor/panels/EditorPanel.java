/*
 * Assembles the editor column beside the graph. It builds the create, modify and save sub-panels,
 * stacks them in one TableLayout column inside a scroll pane, and relays selection changes and
 * freeze requests to them. All three sub-panels share the model, the listener, the information and
 * graph panels and the components set created here, which freezePanel and defrostPanel walk. The
 * whole panel is built in the constructor.
 */
package org.ralvovik.ocbc.models.editor.panels;

import info.clearthought.layout.TableLayout;

import java.awt.Dimension;
import java.util.Collection;
import java.util.HashSet;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;

import org.ralvovik.contexts.uitopia.UIPluginContext;
import org.ralvovik.ocbc.models.OCBCModel;
import org.ralvovik.ocbc.models.editor.interaction.GraphMouseListener;

public class EditorPanel {

	UIPluginContext context;

	JComponent editorPanel;
	
	OCBCModel model;
	
	GraphPanel graphPanel;
	
	InformationPanel informationPanel;
	
	GraphMouseListener graphMouseListener;
	
	Dimension dimEditorPanel;
	
	/**
	 * Filled by freezePanel and null until its first call, so defrostPanel must not run before it.
	 */
	Collection<JComponent> frozenComponents;
	
	Collection<JComponent> components;

	/**
	 * Height in pixels of the blank rows between the three sub-panels.
	 */
	private int spacing = 15;
	
	EditorCreateModelPanel editorCreateModelPanel;
	
	EditorSaveModelPanel editorSaveModelPanel;
	
	EditorModifyModelPanel editorModifyModelPanel;
	
	//the width of the editor panel.
	int width = 420;
	
	
	public EditorPanel(UIPluginContext context, OCBCModel model, InformationPanel informationPanel, GraphPanel graphPanel, GraphMouseListener graphMouseListener, Dimension dimEditorPanel){
		
		this.context = context;
		this.model = model;
		this.graphPanel = graphPanel;
		this.informationPanel = informationPanel;
		this.graphMouseListener = graphMouseListener;
		this.dimEditorPanel = dimEditorPanel;
		
		// Created before editorPanel() runs, since every sub-panel receives it and the save panel
		// adds its button to it.
		components = new HashSet<JComponent>();
		// Set the width of the editor panel.
		width = Math.min(width, (int) dimEditorPanel.getWidth() - 4);
		// Width is capped at 420 and at the given width minus 4, e.g. a 300-pixel area gives 296;
		// the sub-panels then get width - 8.
		editorPanel = editorPanel();
		
	}
	
	public JComponent getEditorPanel() {
		
		return editorPanel;
	}
	
	
	// get the width of the panel.
	public int getWidth() {
		
		return width;
		
	}
	
	
	/**
	 * Refreshes which modify controls are enabled from the graph's current selection.
	 */
	public void mousePressed(){
		System.out.println("EditorPanel");
		editorModifyModelPanel.updateEditPanel();
	}
	
	/**
	 * Disables every component in the shared set and records each in a fresh set; a second call
	 * replaces that record.
	 */
	public void freezePanel(){
		frozenComponents = new HashSet<JComponent>();
		
		for(JComponent component:components){
			component.setEnabled(false);
			frozenComponents.add(component);
		}
	}
	
	/**
	 * Enables every recorded component whatever its state before freezePanel, so a control that
	 * was disabled then comes back enabled.
	 */
	public void defrostPanel(){
		
		for(JComponent component:frozenComponents){
			component.setEnabled(true);
		}
		
	}
	
	//method of initializing the editor panel.
	private JComponent editorPanel(){
		
		//panels of create, modify and save
		//create panel
		editorCreateModelPanel = new EditorCreateModelPanel(model, width - 8, (int) dimEditorPanel.getHeight(), graphMouseListener, informationPanel, graphPanel, components);
		JComponent cf = editorCreateModelPanel.createModel();
		
		//modify panel
		editorModifyModelPanel = new EditorModifyModelPanel(model, width - 8, (int) dimEditorPanel.getHeight(), graphMouseListener, informationPanel, graphPanel, components);
		JComponent modifyPanel = editorModifyModelPanel.modifyModel();
		
		//save panel
		editorSaveModelPanel = new EditorSaveModelPanel(context, model, width - 8, (int) dimEditorPanel.getHeight(), graphMouseListener, informationPanel, graphPanel, components);
		JComponent cCF = editorSaveModelPanel.createCommon();
		
		JTabbedPane tabbedPane = new JTabbedPane();
		int columns = 1;
		int rows = 5;
		
		// max(1, 5) = 5 entries per axis; only column 0 gets a size (width - 4), so the other four
		// column sizes stay 0.
		double[][] layoutCF = new double[2][Math.max(columns, rows)];

		double[][] layoutD = new double[2][Math.max(columns, rows)];

		double[][] layoutO = new double[2][Math.max(columns, rows)];
	

		for (int i = 0; i < columns; i++) {
			layoutCF[0][i] = width - 4;
			layoutD[0][i] = width - 4;
			layoutO[0][i] = width - 4;
		}

		//set the size for cf panel.
		layoutCF[1][0] = editorCreateModelPanel.getHeight() + 1;
		layoutCF[1][1] = spacing;
		// Each sub-panel row is its getHeight() plus 1, e.g. 224 + 1 = 225 here and 99 + 1 = 100
		// for the save row.
		layoutCF[1][2] = editorModifyModelPanel.getHeight() + 1;
		layoutCF[1][3] = spacing;
		layoutCF[1][4] = editorSaveModelPanel.getHeight() + 1;
		
		JPanel cfPanel = new JPanel();
		cfPanel.setLayout(new TableLayout(layoutCF));
		// Rows 0, 2 and 4 hold the sub-panels, left-aligned and vertically centred; rows 1 and 3
		// stay empty as spacing.
		cfPanel.add(cf, "0, 0, 0, 0, l, c");
		cfPanel.add(modifyPanel, "0, 2, 0, 2, l, c");
		cfPanel.add(cCF, "0, 4, 0, 4, l, c");
			
		return new JScrollPane(cfPanel);
	
	}
	
}
