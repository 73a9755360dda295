package org.ralvovik.dolibarr.operationrobot.plugin;

import java.awt.BorderLayout;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import org.ralvovik.contexts.uitopia.UIPluginContext;
import org.ralvovik.dolibarr.operationrobot.panels.BuildClickInterface;
import org.ralvovik.dolibarr.operationrobot.panels.RunDolibarrPanel;
import org.ralvovik.framework.plugin.annotations.Plugin;
import org.ralvovik.framework.plugin.annotations.PluginVariant;

/**
 * The start of the Dolibarr robot: one tab to build a click script from a simulation log, click
 * types and a mapping, and one tab with the browser that replays the loaded script as clicks in
 * the ERP, which fills its database.
 */
@Plugin(name = "Populate Dolibarr Database", parameterLabels = {}, returnLabels = { "Dolibarr Robot" }, returnTypes = { JComponent.class }, userAccessible = true)
public class PopulateDolibarrDatabasePlugin extends JPanel {

	private static final long serialVersionUID = 1L;

	private BuildClickInterface buildClickInterface;
	private RunDolibarrPanel runDolibarrPanel;

	@PluginVariant(variantLabel = "Populate Dolibarr Database", requiredParameterLabels = {})
	public static JComponent populateDolibarrDatabase(UIPluginContext context) throws Exception {
		// Each call builds a new robot panel; the context is not used.
		return new PopulateDolibarrDatabasePlugin();
	}

	public PopulateDolibarrDatabasePlugin() throws Exception {
		setLayout(new BorderLayout());
		// Both panels get this plugin, through whose getters they reach each other.
		buildClickInterface = new BuildClickInterface(this);
		// Built second, so getSimulationLogPanel already returns the build panel while the run
		// panel is being made.
		runDolibarrPanel = new RunDolibarrPanel(this);
		JTabbedPane tabbedPane = new JTabbedPane();
		tabbedPane.addTab("build clicks", buildClickInterface);
		tabbedPane.addTab("run robot", runDolibarrPanel);
		add(tabbedPane);
	}

	/**
	 * The panel that builds the click script; the run panel reads the click types from its edit
	 * panel.
	 */
	public BuildClickInterface getSimulationLogPanel() {
		return buildClickInterface;
	}

	public RunDolibarrPanel getRunDolibarrPanel() {
		return runDolibarrPanel;
	}
}
