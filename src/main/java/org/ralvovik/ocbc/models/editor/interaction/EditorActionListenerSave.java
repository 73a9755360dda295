/*
 * Before publishing, the model must pass a consistency check: every activity edge needs at least
 * one related crel OC or RT edge. The check returns either the string "correct" or an "Error:"
 * message with one line per offending edge, naming it by the user objects of its end nodes' cells.
 * In a UI context the published model is also marked as a favorite resource. Every outcome is
 * reported through the information panel.
 */
package org.ralvovik.ocbc.models.editor.interaction;

import java.awt.event.ActionEvent;

import javax.swing.JTextField;

import org.ralvovik.contexts.uitopia.UIPluginContext;
import org.ralvovik.framework.plugin.PluginContext;
import org.ralvovik.ocbc.models.ActivityEdge;
import org.ralvovik.ocbc.models.OCBCModel;
import org.ralvovik.ocbc.models.editor.panels.InformationPanel;

/**
 * Publishes the model to the workspace under the name in the text field. This happens only when
 * checkOCBCModel returns "correct".
 */
public class EditorActionListenerSave implements EditorActionListener {
    PluginContext context;
    OCBCModel model;
    JTextField field;
    InformationPanel informationPanel;
    
    public EditorActionListenerSave(PluginContext context, OCBCModel model, JTextField field, InformationPanel informationPanel) {
        this.context=context;
        this.field=field;
        this.model = model;
        this.informationPanel = informationPanel;
    }
    
    /**
     * Replaces the panel given to the constructor, so status messages go to whichever panel was
     * set last.
     */
    public void addInformationPanel (InformationPanel informationPanel) {
    	this.informationPanel = informationPanel;
    }

    public void actionPerformed(ActionEvent e) {
    	if (checkOCBCModel().equals("correct")) {
        	context.getProvidedObjectManager().createProvidedObject(field.getText(), model, OCBCModel.class, context);
        	// Favorite marking needs the global context, which is reached only through a
        	// UIPluginContext.
        	if (context instanceof UIPluginContext) {
        		UIPluginContext uiPluginContext = (UIPluginContext) context;
                uiPluginContext.getGlobalContext().getResourceManager().getResourceForInstance(model).setFavorite(true);	
        	}
            informationPanel.updateInformation("finish saving the model to workspace");
    	} else {
            // The check runs a second time here to get its error text for the panel.
            informationPanel.updateInformation(checkOCBCModel());
    	}
    }
    
    public String checkOCBCModel() {
    	String checkResult = "";
    	for (ActivityEdge activityEdge : model.getAllActivityRelations()) {
    		// An edge counts as an error only when both its OC and RT crel lists are empty. For
    		// example, sizes 0 and 1 pass, while 0 and 0 add a line.
    		if (activityEdge.getRelatedCrelOCRelations().size()+activityEdge.getRelatedCrelRTRelations().size()==0) {
    			checkResult = checkResult+"\n the activity edge "+activityEdge.getReferenceNode().getCorrespondingCell().getUserObject()+"-"+activityEdge.getTargetNode().getCorrespondingCell().getUserObject()+" has no corresponding crel edges;";
    		}
    	}
    	// An empty accumulator means no edge failed. It also means "correct" when the model has no
    	// activity edges at all.
    	if (checkResult.equals("")) {
    		checkResult="correct";
    	} else {
    		checkResult="Error:"+checkResult;
    	}
    	return checkResult;
    }
    
}
