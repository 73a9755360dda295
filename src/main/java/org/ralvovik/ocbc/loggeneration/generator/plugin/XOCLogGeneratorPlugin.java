package org.ralvovik.ocbc.loggeneration.generator.plugin;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;

import org.ralvovik.contexts.uitopia.UIPluginContext;
import org.ralvovik.framework.plugin.annotations.Plugin;
import org.ralvovik.framework.plugin.annotations.PluginVariant;
import org.ralvovik.ocbc.logconversion.configurations.ConfigurationParameters;
import org.ralvovik.ocbc.loggeneration.panel.datamodel.DataModelInspector;
import org.ralvovik.ocbc.loggeneration.panel.datamodel.MappingFKToPKPanel;
import org.ralvovik.ocbc.loggeneration.panel.datamodel.TableStructurePanel;
import org.ralvovik.ocbc.loggeneration.panel.importer.DataImporterInterface;

/**
 * The log generator tool: the "import" tab loads tables from a database, CSV files or
 * configuration files, and the "configure" tab declares the data model and writes the XOC log.
 * The panels reach each other and the tool's configuration through this panel.
 */
@Plugin(name = "Generate XOC Log from Database", parameterLabels = {}, returnLabels = {
		"XOC Log Generator" }, returnTypes = { JComponent.class }, userAccessible = true)
public class XOCLogGeneratorPlugin extends JPanel {

	private static final long serialVersionUID = 1L;

	private UIPluginContext context;
	private ConfigurationParameters configuration;
	private DataImporterInterface dataImporterUI;
	private DataModelInspector dataModelUI;

	@PluginVariant(variantLabel = "Generate XOC Log from Database", requiredParameterLabels = {})
	public static JComponent generateLog(UIPluginContext context) throws Exception {
		// The panel itself is the plugin's result; a failure while building it goes to the caller.
		return new XOCLogGeneratorPlugin(context);
	}

	/**
	 * The configuration comes first and the importer before the inspector, because the
	 * inspector's output panel reads the importer when it is built.
	 */
	public XOCLogGeneratorPlugin(UIPluginContext context) throws Exception {
		// Kept only to hand out through getContext.
		this.context = context;
		configuration = new ConfigurationParameters();
		dataImporterUI = new DataImporterInterface(this);
		dataModelUI = new DataModelInspector(this);

		// JTabbedPane selects the first tab added, so the tool opens on import.
		JTabbedPane tabbedPane = new JTabbedPane();
		// import.png is looked up next to this class on the class path; if it is missing,
		// getResource gives null and building the icon fails.
		tabbedPane.addTab("import", new ImageIcon(XOCLogGeneratorPlugin.class.getResource("import.png")),
				new JScrollPane(dataImporterUI));
		tabbedPane.addTab("configure", new JScrollPane(dataModelUI));
		setLayout(new BorderLayout());
		// CENTER gives the tabs all the room of the panel.
		add(tabbedPane, BorderLayout.CENTER);
	}

	/**
	 * The context the tool was started with; "save to workspace" publishes the log to it.
	 */
	public UIPluginContext getContext() {
		return context;
	}

	public DataImporterInterface getDataImporterUI() {
		return dataImporterUI;
	}

	public DataModelInspector getDataModelUI() {
		return dataModelUI;
	}

	/**
	 * The tool's own configuration; the connect action puts the connection parameters into it.
	 */
	public ConfigurationParameters getConfigurationParameters() {
		return configuration;
	}

	/**
	 * Puts the parameters of a loaded configuration into the panels, the reverse of
	 * OutputPanel.getParameterFormPanels. Parameters the configuration does not hold leave the
	 * panels as they are. The panels keep the given maps themselves.
	 */
	public void setParameterIntoPanels(ConfigurationParameters configuration) {
		// The parameter hides the field: everything below reads the loaded configuration, not the
		// tool's own.
		Map<String, Map<String, String>> mapParameters = configuration.getNameVSMapParameterMap();
		Map<String, Map<String, List<String>>> mapListParameters = configuration.getNameVSMapListParameterMap();
		Map<String, Map<String, Map<String, String>>> mapMapParameters = configuration.getNameVSMapMapParameterMap();
		Map<String, Map<String, Map<String, List<String>>>> mapMapListParameters = configuration
				.getNameVSMapMapListParameterMap();
		TableStructurePanel tableStructurePanel = dataModelUI.getTableStructurePanel();
		MappingFKToPKPanel mappingFKToPKPanel = dataModelUI.getMappingFKToPKPanel();

		// Map.get gives null for a name the loaded configuration lacks or holds without value, so
		// each parameter is checked on its own.
		if (mapParameters.get("connectionParameterNameVSValueMap") != null) {
			dataImporterUI.getDatabasePanel().getDatabaseConnectionPanel()
					.setConnectionParameterNameVSValueMap(mapParameters.get("connectionParameterNameVSValueMap"));
		}
		if (mapListParameters.get("tableVSSelectedRowIds") != null) {
			dataImporterUI.getContentPanel().setTableVSSelectedRowIdsMap(mapListParameters.get("tableVSSelectedRowIds"));
		}

		if (mapMapParameters.get("classVSColumnVSName") != null) {
			tableStructurePanel.setClassVSColumnVSNameMap(mapMapParameters.get("classVSColumnVSName"));
		}
		if (mapMapListParameters.get("classVSActivityColumnVSAttributeColumns") != null) {
			tableStructurePanel.setClassVSActivityColumnVSAttributeColumnsMap(
					mapMapListParameters.get("classVSActivityColumnVSAttributeColumns"));
		}
		if (mapMapParameters.get("tableClassVSColumnVSConstraint") != null) {
			tableStructurePanel
					.setTableClassVSColumnVSConstraintMap(mapMapParameters.get("tableClassVSColumnVSConstraint"));
		}
		if (mapListParameters.get("classVSPrimaryKeys") != null) {
			tableStructurePanel.setClassVSPKColumnsMap(mapListParameters.get("classVSPrimaryKeys"));
		}
		if (mapListParameters.get("classVSForeignKeys") != null) {
			tableStructurePanel.setClassVSFKColumnsMap(mapListParameters.get("classVSForeignKeys"));
		}

		if (mapListParameters.get("tableColumnVSImpactedTableColumns") != null) {
			dataModelUI.getActivityImpactingColumnPanel().setTableColumnVSImpactedTableColumnsMap(
					mapListParameters.get("tableColumnVSImpactedTableColumns"));
		}

		if (mapMapParameters.get("tableVSEventChainedChildTableVSFK") != null) {
			mappingFKToPKPanel
					.setTableVSEventChainedChildTableVSFKMap(mapMapParameters.get("tableVSEventChainedChildTableVSFK"));
		}
		if (mapMapParameters.get("tableVSObjectChainedChildTableVSFK") != null) {
			mappingFKToPKPanel.setTableVSObjectChainedChildTableVSFKMap(
					mapMapParameters.get("tableVSObjectChainedChildTableVSFK"));
		}
		if (mapMapListParameters.get("tableVSEventChainedFatherTableVSFKs") != null) {
			mappingFKToPKPanel.setTableVSEventChainedFatherTableVSFKsMap(
					mapMapListParameters.get("tableVSEventChainedFatherTableVSFKs"));
		}
		if (mapMapListParameters.get("tableVSObjectChainedFatherTableVSFKs") != null) {
			mappingFKToPKPanel.setTableVSObjectChainedFatherTableVSFKsMap(
					mapMapListParameters.get("tableVSObjectChainedFatherTableVSFKs"));
		}
		if (mapMapListParameters.get("tableVSChildTableVSForeignKeyList") != null) {
			mappingFKToPKPanel.setTableVSChildTableVSForeignKeyListMap(
					mapMapListParameters.get("tableVSChildTableVSForeignKeyList"));
		}
		if (mapListParameters.get("tableVSFatherTables") != null) {
			mappingFKToPKPanel.setTableVSFatherTablesMap(mapListParameters.get("tableVSFatherTables"));
		}

		if (mapMapParameters.get("activityVSReferredClassVSPath") != null) {
			dataModelUI.getRelateActivityToClassPanel()
					.setActivityVSReferredClassVSPathMap(mapMapParameters.get("activityVSReferredClassVSPath"));
		}
		if (mapListParameters.get("activityVSClasses") != null) {
			dataModelUI.getRelateActivityToClassPanel().setActivityVSClassesMap(mapListParameters.get("activityVSClasses"));
		}

		// The table list goes last: setList keeps the class map in line with it, and "view" in the
		// database panel moves these tables to the selected side again.
		if (mapListParameters.get("tableVSClassList") != null) {
			Map<String, List<String>> tableVSClassList = mapListParameters.get("tableVSClassList");
			tableStructurePanel.setTableVSClassListMap(tableVSClassList);
			// A copy of the keys in the map's order, so the list does not follow later changes to
			// the map.
			List<String> tableList = new ArrayList<String>(tableVSClassList.keySet());
			dataModelUI.getSelectedTablePanel().setList(tableList);
			dataImporterUI.getDatabasePanel().getDatabaseTablePanel().setSelectedtTableList(tableList);
		}

		// The panels can show a table only once its JTable is loaded.
		String tableName = dataModelUI.getSelectedTablePanel().getTablename();
		if (dataImporterUI.getNameVSJtableMap().containsKey(tableName)) {
			dataModelUI.update(tableName);
		}
	}
}
