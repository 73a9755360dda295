/*
 * Exercises the log generator tool by driving its Swing panels directly from the test thread.
 * Tables come either from a database server set up by the test or from the CSV files next to the
 * test class. The data model inspector is configured by selecting combo-box values, setting table
 * cells and pressing buttons, and the log is written through GenerateXOCLog and parsed back with
 * XocXmlParser. Setup fills two schemas from the same CSV rows and installs MessageOptionPaneUI,
 * so dialogs become MessageShown exceptions that tests assert on. Four of the tests end in the
 * shared check assertLogOfCustomerOne.
 */
package org.ralvovik.ocbc.loggeneration.generator.plugin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicOptionPaneUI;
import javax.swing.table.TableModel;
import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.ralvovik.common.table.MyTableModel;
import org.ralvovik.contexts.uitopia.UIPluginContext;
import org.ralvovik.framework.plugin.PluginContext;
import org.ralvovik.ocbc.log.io.XocXmlParser;
import org.ralvovik.ocbc.log.model.XOCEvent;
import org.ralvovik.ocbc.log.model.XOCLog;
import org.ralvovik.ocbc.log.model.XOCORelation;
import org.ralvovik.ocbc.log.model.XOCObject;
import org.ralvovik.ocbc.log.model.XOCObjectModel;
import org.ralvovik.ocbc.logconversion.configurations.ConfigurationParameters;
import org.ralvovik.ocbc.logconversion.configurations.WriteConfigurationsIntoXML;
import org.ralvovik.ocbc.loggeneration.mysql.dolibarr.GenerateXOCLog;
import org.ralvovik.ocbc.loggeneration.panel.datamodel.DataModelInspector;
import org.ralvovik.ocbc.loggeneration.panel.datamodel.OutputPanel;
import org.ralvovik.ocbc.loggeneration.panel.importer.CSVPanel;
import org.ralvovik.ocbc.loggeneration.panel.importer.DatabaseConnectionPanel;
import org.ralvovik.ocbc.loggeneration.panel.importer.DatabaseTablePanel;
import org.ralvovik.ocbc.loggeneration.panel.importer.SelectingConfigurationPanel;

/**
 * The generator tool, driven through its panels: a database's tables configured in the tool give
 * the log of customer 1 and its orders, the same tables as CSV files with that configuration give
 * the same log, a renamed class gives it under the new name, "save to workspace" publishes it,
 * a table is read again from a newly picked schema, a customer without a name gets an empty one,
 * and a failed connection is reported. The tables are the CSV files of this package, copied into a
 * MariaDB database of the test's own (settings mariadb.host, mariadb.port, mariadb.user) and into
 * a second one where customer 1 has no name. A message dialog about to open throws its message
 * instead.
 */
public class XOCLogGeneratorPluginTest {

	/**
	 * Server settings come from system properties, defaulting to a local server on port 3306 as
	 * root; connect and connectToServer both use them with an empty password.
	 */
	private static final String HOST = System.getProperty("mariadb.host", "127.0.0.1");
	private static final String PORT = System.getProperty("mariadb.port", "3306");
	private static final String USER = System.getProperty("mariadb.user", "root");
	/**
	 * Dropped and recreated in setup and dropped again after all tests, so leftovers of an earlier
	 * run never matter.
	 */
	private static final String DATABASE = "lg_test_generator";
	/** The same tables, where customer 1 has no name. */
	private static final String UNNAMED_DATABASE = "lg_test_generator_unnamed";
	/**
	 * The save test expects this answer both in the success message and as the workspace object's
	 * name.
	 */
	private static final String LOG_NAME = "customer log";

	/**
	 * Look of the message dialogs during these tests: the dialog throws its message before it
	 * shows; a dialogue asking for a name answers LOG_NAME and closes as it shows.
	 */
	public static class MessageOptionPaneUI extends BasicOptionPaneUI {
		/**
		 * UIDefaults builds the pane's UI by calling this static createUI reflectively, so it must
		 * exist with this signature.
		 */
		public static ComponentUI createUI(JComponent pane) {
			return new MessageOptionPaneUI();
		}

		/**
		 * The JOptionPane show methods call this before showing the dialog, so the exception
		 * leaves from that show call and a message dialog never appears.
		 */
		@Override
		public void selectInitialValue(JOptionPane pane) {
			if (!pane.getWantsInput()) {
				throw new MessageShown(String.valueOf(pane.getMessage()));
			}
			// With the answer preset, hiding the window once shown ends the modal wait, and the
			// input dialog returns LOG_NAME.
			pane.setInputValue(LOG_NAME);
			SwingUtilities.getWindowAncestor(pane).addComponentListener(new ComponentAdapter() {
				@Override
				public void componentShown(ComponentEvent event) {
					event.getComponent().setVisible(false);
				}
			});
		}
	}

	/**
	 * Unchecked, so it passes out of the tool's code without being declared; its message is the
	 * dialog text.
	 */
	static class MessageShown extends RuntimeException {
		private static final long serialVersionUID = 1L;

		MessageShown(String message) {
			super(message);
		}
	}

	@BeforeAll
	public static void createDatabase() throws Exception {
		// UIDefaults finds a class name under the OptionPaneUI key and then looks for a Class
		// stored under that name, so the second put hands Swing this class directly.
		UIManager.put("OptionPaneUI", MessageOptionPaneUI.class.getName());
		UIManager.put(MessageOptionPaneUI.class.getName(), MessageOptionPaneUI.class);
		try (Connection conn = connectToServer(); Statement statement = conn.createStatement()) {
			statement.execute("DROP DATABASE IF EXISTS " + DATABASE);
			statement.execute("CREATE DATABASE " + DATABASE);
			// Column counts must match those passed to copyCsvFile: three for customers, four for
			// orders.
			statement.execute("CREATE TABLE " + DATABASE + ".customers (rowid int PRIMARY KEY, name varchar(20), datec datetime)");
			statement.execute("CREATE TABLE " + DATABASE
					+ ".orders (rowid int PRIMARY KEY, fk_customer int, datec datetime, date_valid datetime)");
			copyCsvFile(conn, "customers", 3);
			copyCsvFile(conn, "orders", 4);
			statement.execute("DROP DATABASE IF EXISTS " + UNNAMED_DATABASE);
			statement.execute("CREATE DATABASE " + UNNAMED_DATABASE);
			for (String table : new String[] { "customers", "orders" }) {
				// The second schema copies the filled tables row for row, then only customer 1
				// loses its name.
				statement.execute("CREATE TABLE " + UNNAMED_DATABASE + "." + table + " AS SELECT * FROM " + DATABASE + "." + table);
			}
			statement.execute("UPDATE " + UNNAMED_DATABASE + ".customers SET name = NULL WHERE rowid = 1");
		}
	}

	@AfterAll
	public static void dropDatabase() throws Exception {
		// Putting null removes this default, so option panes get the look and feel's own UI again.
		UIManager.put("OptionPaneUI", null);
		try (Connection conn = connectToServer(); Statement statement = conn.createStatement()) {
			statement.execute("DROP DATABASE IF EXISTS " + DATABASE);
			statement.execute("DROP DATABASE IF EXISTS " + UNNAMED_DATABASE);
		}
	}

	@Test
	public void tablesOfADatabaseConfiguredInTheToolGiveTheLog(@TempDir Path dir) throws Exception {
		XOCLogGeneratorPlugin tool = (XOCLogGeneratorPlugin) XOCLogGeneratorPlugin.generateLog(new UIPluginContext());
		DatabaseTablePanel tables = tool.getDataImporterUI().getDatabasePanel().getDatabaseTablePanel();
		connect(tool, USER);
		tables.getSchemaBox().setSelectedItem(DATABASE);
		button(tables, "view").doClick();
		tables.getSourceJList().setSelectedValue("orders", false);
		// '>' moves the selected orders table to the target list and '>>' moves the rest, so both
		// tables end up as targets.
		button(tables, ">").doClick();
		button(tables, ">>").doClick();
		tables.getTargetJList().setSelectedValue("customers", false);
		// customer 1 seeds the walk
		find(tool.getDataImporterUI().getContentPanel(), JTable.class).get(0).getModel().setValueAt(true, 0, 0);

		DataModelInspector inspector = tool.getDataModelUI();
		JList<?> selectedTables = find(inspector.getSelectedTablePanel(), JList.class).get(0);
		selectedTables.setSelectedValue("customers", false);
		// Each class is added for the table selected in selectedTables, so the selection must
		// change before each addClass.
		MyTableModel structure = addClass(inspector, "customer");
		setCell(structure, "datec", "activity(c)", true);
		setCell(structure, "datec", "name(c)", "create customer");
		setCell(structure, "name", "attribute(a)", true);
		choose(inspector.getActivityImpactingColumnPanel(), "datec", "customers", "name", "rowid");

		selectedTables.setSelectedValue("orders", false);
		structure = addClass(inspector, "order");
		setCell(structure, "fk_customer", "fk(c)", true);
		setCell(structure, "datec", "activity(c)", true);
		setCell(structure, "date_valid", "activity(c)", true);
		setCell(structure, "datec", "name(c)", "create order");
		setCell(structure, "date_valid", "name(c)", "validate order");
		// Links orders.fk_customer to customers.rowid; this link is the relation table's first
		// row, which the next lines edit.
		choose(inspector.getMappingFKToPKPanel(), "fk_customer", "customers", "rowid");
		TableModel relation = find(inspector.getMappingFKToPKPanel(), JTable.class).get(0).getModel();
		// e_down: the customer's events pull in its orders; o_up: an order relates to its customer
		relation.setValueAt(true, 0, 4);
		relation.setValueAt(true, 0, 7);
		choose(inspector.getActivityImpactingColumnPanel(), "datec", "orders", "fk_customer", "rowid");
		choose(inspector.getRelateActivityToClassPanel(), "create order", "customer", "order->customer");

		File configurationFile = dir.resolve("configuration.xml").toFile();
		ConfigurationParameters configuration = new ConfigurationParameters();
		// Copies the inspector's forms into configuration, which is written as XML for a new tool
		// to load.
		find(inspector, OutputPanel.class).get(0).getParameterFormPanels(configuration);
		new WriteConfigurationsIntoXML(configuration).createXml(configurationFile.getPath());

		// A new tool starts empty, so the connection, tables and classes it uses come only from
		// the written file and the buttons pressed.
		XOCLogGeneratorPlugin loaded = (XOCLogGeneratorPlugin) XOCLogGeneratorPlugin.generateLog(new UIPluginContext());
		loadConfiguration(loaded, configurationFile);
		button(loaded.getDataImporterUI().getDatabasePanel(), "connect").doClick();
		button(loaded.getDataImporterUI().getDatabasePanel(), "view").doClick();
		// Both output formats must give the same log for customer 1.
		for (String format : new String[] { "update", "total" }) {
			File log = dir.resolve(format + ".xoc").toFile();
			generateLog(loaded, log, format);
			assertLogOfCustomerOne(read(log), "order");
		}
	}

	@Test
	public void csvTablesGiveTheSameLogAsTheDatabase(@TempDir Path dir) throws Exception {
		XOCLogGeneratorPlugin tool = csvTablesConfigured();

		File log = dir.resolve("update.xoc").toFile();
		generateLog(tool, log, "update");
		assertLogOfCustomerOne(read(log), "order");
	}

	@Test
	public void renamedClassGivesTheSameLogUnderItsNewName(@TempDir Path dir) throws Exception {
		XOCLogGeneratorPlugin tool = csvTablesConfigured();
		DataModelInspector inspector = tool.getDataModelUI();
		find(inspector.getSelectedTablePanel(), JList.class).get(0).setSelectedValue("orders", false);
		JComboBox<?> classBox = find(inspector.getTableStructurePanel(), JComboBox.class).get(0);
		((JTextComponent) classBox.getEditor().getEditorComponent()).setText("purchase");
		button(inspector.getTableStructurePanel(), "modify").doClick();

		File log = dir.resolve("update.xoc").toFile();
		generateLog(tool, log, "update");
		assertLogOfCustomerOne(read(log), "purchase");
	}

	@Test
	public void saveButtonPublishesTheLogToTheWorkspace() throws Exception {
		UIPluginContext context = new UIPluginContext();
		XOCLogGeneratorPlugin tool = (XOCLogGeneratorPlugin) XOCLogGeneratorPlugin.generateLog(context);
		DatabaseTablePanel tables = tool.getDataImporterUI().getDatabasePanel().getDatabaseTablePanel();
		connect(tool, USER);
		tables.getSchemaBox().setSelectedItem(DATABASE);
		loadConfiguration(tool, data("configuration.xml"));
		button(tables, "view").doClick();

		// the output panel's third button, pressed on the event thread: the name dialogue is then
		// hidden from within its own modal loop, never before that loop starts
		JButton save = find(find(tool.getDataModelUI(), OutputPanel.class).get(0), JButton.class).get(2);
		// invokeAndWait wraps an exception thrown on the event thread in
		// InvocationTargetException; rethrowing its cause lets assertThrows see MessageShown.
		MessageShown shown = assertThrows(MessageShown.class, () -> {
			try {
				SwingUtilities.invokeAndWait(save::doClick);
			} catch (InvocationTargetException e) {
				throw e.getCause();
			}
		});
		assertEquals("Succeed saving log: " + LOG_NAME + " !", shown.getMessage());
		// The first provided object must be the saved log, named by the dialogue's answer.
		PluginContext.ProvidedObject saved = context.getProvidedObjectManager().getProvidedObjects().get(0);
		assertEquals(LOG_NAME, saved.name);
		assertLogOfCustomerOne((XOCLog) saved.object, "order");
	}

	@Test
	public void tableOfAnotherSchemaIsReadFromThatSchema() throws Exception {
		XOCLogGeneratorPlugin tool = (XOCLogGeneratorPlugin) XOCLogGeneratorPlugin.generateLog(new UIPluginContext());
		DatabaseTablePanel tables = tool.getDataImporterUI().getDatabasePanel().getDatabaseTablePanel();
		connect(tool, USER);
		for (String schema : new String[] { DATABASE, UNNAMED_DATABASE }) {
			tables.getSchemaBox().setSelectedItem(schema);
			button(tables, "view").doClick();
			JList<String> source = tables.getSourceJList();
			source.setSelectedValue("customers", false);
			// A single click at (5, 5), sent as a MOUSE_CLICKED event, makes the panel read the
			// selected table; the assertion then requires the second schema's rows.
			source.dispatchEvent(new MouseEvent(source, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 1, false));
		}
		MyTableModel customers = (MyTableModel) tables.getNameVSJtableMap().get("customers").getModel();
		// Arrays.asList((Object) null) is a list holding one null; without the cast, null would be
		// passed as the varargs array itself.
		assertEquals(Arrays.asList((Object) null), customers.getColumnValuesWithColumnConstraint("name", "rowid", "1"));
	}

	@Test
	public void customerWithoutNameGetsAnEmptyName(@TempDir Path dir) throws Exception {
		XOCLogGeneratorPlugin tool = (XOCLogGeneratorPlugin) XOCLogGeneratorPlugin.generateLog(new UIPluginContext());
		DatabaseTablePanel tables = tool.getDataImporterUI().getDatabasePanel().getDatabaseTablePanel();
		connect(tool, USER);
		tables.getSchemaBox().setSelectedItem(UNNAMED_DATABASE);
		loadConfiguration(tool, data("configuration.xml"));
		button(tables, "view").doClick();

		File logFile = dir.resolve("update.xoc").toFile();
		generateLog(tool, logFile, "update");
		XOCLog log = read(logFile);
		// The null name shows as an empty string both on the create event and on customer1 in the
		// final object model.
		assertEquals("", log.getAllEvents().get(0).getAttributes().get("name").toString());
		assertEquals("", log.getLastEvent().getObjectModel().getIdVSObjectMap().get("customer1").getAttributes().get("name").toString());
	}

	@Test
	public void failedConnectionIsReportedByTheToolsMessage() throws Exception {
		XOCLogGeneratorPlugin tool = (XOCLogGeneratorPlugin) XOCLogGeneratorPlugin.generateLog(new UIPluginContext());

		// A user the server rejects makes the tool report its failure, which arrives here as
		// MessageShown; the schema box then stays empty.
		MessageShown shown = assertThrows(MessageShown.class, () -> connect(tool, "lg_no_such_user"));
		assertEquals("Failed to connect to the server!", shown.getMessage());
		assertEquals(0, tool.getDataImporterUI().getDatabasePanel().getDatabaseTablePanel().getSchemaBox().getItemCount());
	}

	/**
	 * Events in time order, with customer 1's name, customer 1 and its two orders (objects of the
	 * given class), and the relations from the customer to the orders, which the create-order
	 * events refer to.
	 */
	private static void assertLogOfCustomerOne(XOCLog log, String orderClass) {
		List<String> eventIds = new ArrayList<String>();
		// Ids are collected in the log's event order, so the list comparison also checks time
		// order.
		for (XOCEvent event : log.getAllEvents()) {
			eventIds.add(event.getAttributes().get("id").toString());
		}
		assertEquals(Arrays.asList("create customer1", "create order10", "create order11", "validate order10"), eventIds);
		XOCEvent createCustomer = log.getAllEvents().get(0);
		assertEquals("alice", createCustomer.getAttributes().get("name").toString());
		assertEquals("2019-01-01 10:00:00", createCustomer.getAttributes().get("timestamp").toString());
		// Index 2 is create order11, which must relate to customer1.
		assertEquals("[customer1]", ids(log.getAllEvents().get(2).getRelatedObjects()).toString());

		XOCObjectModel model = log.getLastEvent().getObjectModel();
		// replace renames the expected ids, for example purchase gives [customer1, purchase10,
		// purchase11]; TreeSet sorts them so map order does not matter.
		assertEquals("[customer1, order10, order11]".replace("order", orderClass),
				new TreeSet<String>(model.getIdVSObjectMap().keySet()).toString());
		Set<String> relations = new TreeSet<String>();
		for (XOCORelation relation : model.getObjectRelationSet()) {
			// Each relation becomes a source and target pair of ids; sorting the pairs as strings
			// makes the check independent of set order.
			relations.add(ids(Arrays.asList(relation.getSourceObject(), relation.getTargetObject())).toString());
		}
		assertEquals("[[customer1, order10], [customer1, order11]]".replace("order", orderClass), relations.toString());
	}

	private static XOCLog read(File logFile) throws Exception {
		XocXmlParser parser = new XocXmlParser();
		// The parser keeps the parsed log, so getLog must follow parse.
		parser.parse(logFile);
		return parser.getLog();
	}

	private static List<String> ids(List<XOCObject> objects) {
		List<String> ids = new ArrayList<String>();
		for (XOCObject object : objects) {
			ids.add(object.getAttributes().get("id").toString());
		}
		return ids;
	}

	/**
	 * Types this machine's server and the user into the connection fields, then connects.
	 */
	private static void connect(XOCLogGeneratorPlugin tool, String user) {
		DatabaseConnectionPanel connection = tool.getDataImporterUI().getDatabasePanel().getDatabaseConnectionPanel();
		// Fills text fields in their order as direct children of the connection panel: host, port,
		// user, then an empty password; nested fields are not reached.
		List<String> values = Arrays.asList(HOST, PORT, user, "");
		int i = 0;
		for (Component component : connection.getComponents()) {
			if (component instanceof JTextField) {
				((JTextField) component).setText(values.get(i++));
			}
		}
		button(connection, "connect").doClick();
	}

	/**
	 * Types a class name for the selected table and adds it; returns the table's structure.
	 */
	private static MyTableModel addClass(DataModelInspector inspector, String className) {
		JComboBox<?> classBox = find(inspector.getTableStructurePanel(), JComboBox.class).get(0);
		((JTextComponent) classBox.getEditor().getEditorComponent()).setText(className);
		button(inspector.getTableStructurePanel(), "add").doClick();
		// The first table in the structure panel holds the new class's field rows, which setCell
		// edits.
		return (MyTableModel) find(inspector.getTableStructurePanel(), JTable.class).get(0).getModel();
	}

	/**
	 * Edits the structure cell of a table field in the named column, as the table's editor does.
	 */
	private static void setCell(MyTableModel structure, String field, String column, Object value) {
		int row = 0;
		// Column 1 of each row holds the field name; the scan stops at the first match.
		while (!field.equals(structure.getValueAt(row, 1))) {
			row++;
		}
		// The model column is one past the name's index in getFieldRow, for example index 2 writes
		// to column 3.
		structure.setValueAt(value, row, structure.getFieldRow().indexOf(column) + 1);
	}

	/**
	 * Picks the values in the panel's boxes, in their order, and presses "add".
	 */
	private static void choose(Container panel, String... values) {
		List<JComboBox> boxes = find(panel, JComboBox.class);
		for (int i = 0; i < values.length; i++) {
			boxes.get(i).setSelectedItem(values[i]);
			// A non-editable JComboBox ignores a value not among its items, so this fails at once
			// when the panel did not offer the value.
			assertEquals(values[i], boxes.get(i).getSelectedItem());
		}
		button(panel, "add").doClick();
	}

	/**
	 * The tool with the CSV files of this package as tables and the configuration the tool writes
	 * in the first test.
	 */
	private static XOCLogGeneratorPlugin csvTablesConfigured() throws Exception {
		XOCLogGeneratorPlugin tool = (XOCLogGeneratorPlugin) XOCLogGeneratorPlugin.generateLog(new UIPluginContext());
		CSVPanel csv = tool.getDataImporterUI().getCSVPanel();
		// Each CSV file becomes a table keyed in getNameVSJtableMap; every name is offered in the
		// source list, '>>' moves them all and load imports them.
		csv.transformCSVFilesToJTables(new File[] { data("customers.csv"), data("orders.csv") }, ",");
		csv.addingIntoSourceList(new ArrayList<String>(tool.getDataImporterUI().getNameVSJtableMap().keySet()));
		button(csv, ">>").doClick();
		button(csv, "load").doClick();
		loadConfiguration(tool, data("configuration.xml"));
		return tool;
	}

	/**
	 * Imports the configuration file, moves all its tables and loads them, as the "import
	 * configuration file(s)" panel does after its file dialogue.
	 */
	private static void loadConfiguration(XOCLogGeneratorPlugin tool, File file) {
		SelectingConfigurationPanel selecting = find(tool.getDataImporterUI(), SelectingConfigurationPanel.class).get(0);
		// Reads the file without the panel's file dialogue, then moves all listed configurations
		// and loads them.
		selecting.transformConfigurationFilesToMaps(new File[] { file });
		button(selecting, ">>").doClick();
		button(selecting, "load").doClick();
	}

	/**
	 * What "output log to disk" does with the chosen file and format.
	 */
	private static void generateLog(XOCLogGeneratorPlugin tool, File log, String format) throws Exception {
		ConfigurationParameters configuration = new ConfigurationParameters();
		// Reading the configuration from the output panel's forms picks up every change made in
		// the panels, such as a renamed class.
		find(tool.getDataModelUI(), OutputPanel.class).get(0).getParameterFormPanels(configuration);
		new GenerateXOCLog(configuration).generate(log.getPath(), format);
	}

	private static <T> List<T> find(Container root, Class<T> type) {
		List<T> found = new ArrayList<T>();
		for (Component component : root.getComponents()) {
			if (type.isInstance(component)) {
				found.add(type.cast(component));
			}
			if (component instanceof Container) {
				found.addAll(find((Container) component, type));
			}
		}
		return found;
	}

	private static JButton button(Container root, String text) {
		for (JButton button : find(root, JButton.class)) {
			// Texts are trimmed before comparing, so padded labels still match; the first match in
			// depth-first order wins.
			if (button.getText().trim().equals(text)) {
				return button;
			}
		}
		throw new AssertionError("no button " + text);
	}

	private static File data(String name) throws Exception {
		// new File(URI) accepts only a file: URI, so the resource must lie in a classpath
		// directory, not inside a jar.
		return new File(XOCLogGeneratorPluginTest.class.getResource(name).toURI());
	}

	private static Connection connectToServer() throws Exception {
		// The URL names no database, so every statement qualifies its tables with a schema.
		return DriverManager.getConnection("jdbc:mysql://" + HOST + ":" + PORT + "?user=" + USER + "&password=");
	}

	/**
	 * Inserts the rows of the CSV file into the table; empty values become null.
	 */
	private static void copyCsvFile(Connection conn, String table, int columns) throws Exception {
		List<String> lines = Files.readAllLines(data(table + ".csv").toPath());
		try (PreparedStatement insert = conn.prepareStatement(
				"INSERT INTO " + DATABASE + "." + table + " VALUES (?" + ",?".repeat(columns - 1) + ")")) {
			// The first line is the header and is skipped.
			for (String line : lines.subList(1, lines.size())) {
				// Limit -1 keeps trailing empty fields, so a line ending in a comma still yields
				// every value, the last one stored as null.
				String[] values = line.split(",", -1);
				for (int i = 0; i < columns; i++) {
					insert.setString(i + 1, values[i].isEmpty() ? null : values[i]);
				}
				insert.executeUpdate();
			}
		}
	}
}
