package org.ralvovik.ocbc.models.editor;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JComponent;
import javax.swing.JPanel;

import org.ralvovik.contexts.uitopia.UIPluginContext;
import org.ralvovik.framework.plugin.annotations.Plugin;
import org.ralvovik.framework.plugin.annotations.PluginVariant;
import org.ralvovik.ocbc.models.OCBCModel;
import org.ralvovik.ocbc.models.editor.interaction.GraphMouseListener;
import org.ralvovik.ocbc.models.editor.panels.EditorPanel;
import org.ralvovik.ocbc.models.editor.panels.GraphPanel;
import org.ralvovik.ocbc.models.editor.panels.InformationPanel;
import org.ralvovik.ocbc.models.visualization.ModelLayoutBuilder;

/**
 * Opens an OCBC model, new or imported, in the JGraph model editor: the model's graph in the
 * middle, the create, modify and save panels on the right and the information panel below. The
 * model is edited in place; "Save to workspace" publishes it through the context.
 */
@Plugin(name = "OCBC Model Editor", returnLabels = { "OCBC Model Editor" }, returnTypes = { JComponent.class }, parameterLabels = { "OCBC Model" }, userAccessible = true)
public class OCBCModelEditorVisualizer {

	// Binds the model argument to the "OCBC Model" parameter label.
	@PluginVariant(variantLabel = "OCBC Model Editor", requiredParameterLabels = { 0 })
	public static JComponent visualize(UIPluginContext context, OCBCModel model) {
		// Widths 800 + 430 = 1230 match the information panel below them; 700 is the height the
		// two side-by-side panels share.
		GraphPanel graphPanel = new GraphPanel(model, new Dimension(800, 700));
		InformationPanel informationPanel = new InformationPanel(new Dimension(1230, 80));
		// The listener is built first because the editor panel's constructor takes it; the panels
		// are handed to it below.
		GraphMouseListener graphMouseListener = new GraphMouseListener(model, new ModelLayoutBuilder(model),
				model.getGraph());
		EditorPanel editorPanel = new EditorPanel(context, model, informationPanel, graphPanel, graphMouseListener,
				new Dimension(430, 700));

		// the listener and the graph panel need each other and the two side panels
		graphMouseListener.addGraphPanel(graphPanel);
		graphMouseListener.addInformationPanel(informationPanel);
		graphMouseListener.addEditorPanel(editorPanel);
		graphPanel.addGraphMouseListener(graphMouseListener);
		graphPanel.setEditorPanel(editorPanel);

		// The graph in the centre takes the remaining space, with the editor panel east and the
		// hints south.
		JPanel editor = new JPanel(new BorderLayout());
		editor.add(graphPanel.getComponent(), BorderLayout.CENTER);
		editor.add(editorPanel.getEditorPanel(), BorderLayout.EAST);
		editor.add(informationPanel.getComponent(), BorderLayout.SOUTH);
		return editor;
	}

}
