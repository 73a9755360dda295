package org.ralvovik.ocbc.models.editor.interaction;

import java.awt.event.ActionEvent;
import java.util.HashSet;
import java.util.Set;

import javax.swing.JTextField;

import org.ralvovik.contexts.uitopia.UIPluginContext;
import org.ralvovik.framework.plugin.PluginContext;
import org.ralvovik.mxgraph.examples.swing.editor.Component2Classes;
import org.ralvovik.ocbc.models.ActivityEdge;
import org.ralvovik.ocbc.models.OCBCModel;
import org.ralvovik.ocbc.models.editor.panels.InformationPanel;

/**
 * Publishes an object to the workspace under the name in the text field. This happens only when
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
    
    public void addInformationPanel (InformationPanel informationPanel) {
    	this.informationPanel = informationPanel;
    }

    public void actionPerformed(ActionEvent e) {
    	if (checkOCBCModel().equals("correct")) {
    		Component2Classes c2c = new Component2Classes();
    		Set<String> set = new HashSet<String>();
    		set.add("lelemtn");
    		c2c.add("a", set);
        	context.getProvidedObjectManager().createProvidedObject(field.getText(), c2c, Component2Classes.class, context);
        	// Only in a UI context is the new resource also marked as a favourite.
        	if (context instanceof UIPluginContext) {
        		UIPluginContext uiPluginContext = (UIPluginContext) context;
                uiPluginContext.getGlobalContext().getResourceManager().getResourceForInstance(c2c).setFavorite(true);	
        	}
            informationPanel.updateInformation("finish saving the model to workspace");
    	} else {
            // The check runs a second time here to get its error message.
            informationPanel.updateInformation(checkOCBCModel());
    	}
    }
    
    /**
     * Returns "correct" when every activity edge has at least one CrelOC or CrelRT relation.
     * Otherwise it returns "Error:" followed by one line per such edge, named by its end cells'
     * labels, e.g. "Error:\n the activity edge A-B has no corresponding crel edges;".
     */
    public String checkOCBCModel() {
    	String checkResult = "";
    	for (ActivityEdge activityEdge : model.getAllActivityRelations()) {
    		if (activityEdge.getRelatedCrelOCRelations().size()+activityEdge.getRelatedCrelRTRelations().size()==0) {
    			checkResult = checkResult+"\n the activity edge "+activityEdge.getReferenceNode().getCorrespondingCell().getUserObject()+"-"+activityEdge.getTargetNode().getCorrespondingCell().getUserObject()+" has no corresponding crel edges;";
    		}
    	}
    	if (checkResult.equals("")) {
    		checkResult="correct";
    	} else {
    		checkResult="Error:"+checkResult;
    	}
    	return checkResult;
    }
    
}
