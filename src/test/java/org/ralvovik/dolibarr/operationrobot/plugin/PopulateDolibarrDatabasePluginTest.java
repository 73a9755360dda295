/*
 * Drives the robot plugin's Swing panels end to end against a DolibarrStandIn server. Setup
 * imports a simulation log, click types and a mapping by pressing buttons, and each test then
 * builds, edits or runs the click script. All Swing work goes through onScreen, which queues it on
 * the event thread and waits for its result. Meanwhile the AWT listener answerDialogs answers the
 * modal file choosers and message boxes that those buttons open. Files to choose are queued before
 * each click, and every message shown goes into one list that all tests share, which each test
 * leaves holding setup's two entries.
 */
package org.ralvovik.dolibarr.operationrobot.plugin;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Container;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.AWTEventListener;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javax.swing.AbstractButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.ralvovik.dolibarr.erp.DolibarrStandIn;
import org.ralvovik.dolibarr.operationrobot.panels.BuildClickInterface;
import org.ralvovik.dolibarr.operationrobot.panels.ClickInstancePanel;

/**
 * The robot on the sample files beside the ERP stand-in: the files are imported through the
 * panels' buttons; the file choosers and messages they open are answered as soon as they open.
 */
public class PopulateDolibarrDatabasePluginTest {

	/**
	 * The base directory comes from the basedir system property, else the parent of the working
	 * directory; the sample XML files are in its stubs subfolder.
	 */
	private static final File SAMPLES = new File(System.getProperty("basedir", ".."), "stubs/org/ralvovik/dolibarr/erp");
	/**
	 * FIFO queue: click adds a file at the tail before pressing a button, and answerDialogs polls
	 * from the head when a chooser opens.
	 */
	private static final LinkedList<File> filesToChoose = new LinkedList<>();
	/**
	 * Message texts in the order shown; setup leaves two entries, so a test's own message lands at
	 * index 2.
	 */
	private static final List<String> messages = new ArrayList<>();

	/**
	 * Answers a file chooser with the next file to choose, and records and closes a message.
	 */
	private static final AWTEventListener answerDialogs = event -> {
		// A modal dialog opened by doClick runs its own event loop, so this listener answers it on
		// the event thread before doClick returns.
		if (event.getID() == WindowEvent.WINDOW_OPENED) {
			Window dialog = ((WindowEvent) event).getWindow();
			for (JFileChooser chooser : findAll(dialog, JFileChooser.class)) {
				// approveSelection closes the chooser as if it were confirmed, with the polled
				// file selected.
				chooser.setSelectedFile(filesToChoose.poll());
				chooser.approveSelection();
			}
			for (JOptionPane message : findAll(dialog, JOptionPane.class)) {
				messages.add(message.getMessage().toString());
				// Disposing the dialog ends its modal wait, after its text has been recorded.
				dialog.dispose();
			}
		}
	};

	/**
	 * Set once in setup and shared by every test; a test that changes panel state restores it or
	 * checks against it.
	 */
	private static DolibarrStandIn erp;
	private static PopulateDolibarrDatabasePlugin robot;
	private static BuildClickInterface build;

	@BeforeAll
	public static void importSampleFiles() throws Exception {
		erp = new DolibarrStandIn(0);
		erp.start();
		// The listener must be registered before the first import, because each import opens a
		// chooser at once.
		Toolkit.getDefaultToolkit().addAWTEventListener(answerDialogs, AWTEvent.WINDOW_EVENT_MASK);
		// The plugin is created and shown in a frame on the event thread, as Swing components
		// require.
		robot = onScreen(() -> {
			PopulateDolibarrDatabasePlugin plugin = (PopulateDolibarrDatabasePlugin) PopulateDolibarrDatabasePlugin
					.populateDolibarrDatabase(null);
			JFrame frame = new JFrame("robot");
			frame.add(plugin);
			frame.setSize(1400, 900);
			frame.setVisible(true);
			return plugin;
		});
		build = robot.getSimulationLogPanel();
		// Each click queues its own file just before its chooser opens, so the three imports
		// consume the queue in the same order.
		click(build.getSimulationLogPanel(), "import simulation log", "sample-simulation-log.xml");
		click(build.getEditDolibarrClickPanel(), "import", "sample-click-types.xml");
		click(build.getMatchDolibarrClickPanel(), "import", "sample-mapping.xml");
		// The tests compare against this count of two messages from setup.
		assertEquals(List.of("Succeed importing a file!", "Succeed importing a file!"), messages);
	}

	@AfterAll
	public static void stopErp() {
		// Removing the listener stops it from answering dialogs of tests run later in the same
		// JVM.
		Toolkit.getDefaultToolkit().removeAWTEventListener(answerDialogs);
		erp.stop();
	}

	@Test
	public void scriptIsBuiltFromLogMappingAndClickTypes() throws Exception {
		ClickInstancePanel script = build.getDolibarrClickPanel();
		click(script, "build", null);

		List<String> clickTypes = new ArrayList<>();
		for (String instance : script.getClickInstanceList()) {
			// An instance id's text before the first underscore is taken as its click type.
			clickTypes.add(instance.split("_")[0]);
		}
		// Only the first six and last five of the 34 types are pinned; values are then checked by
		// position, for example index 5 being AddOrderLine.
		assertEquals(34, clickTypes.size());
		assertEquals(List.of("OpenNewOrder", "CreateOrder", "BuildObjectIdMapping", "SearchObject", "OpenObject",
				"AddOrderLine"), clickTypes.subList(0, 6));
		assertEquals(List.of("SearchObject", "OpenObject", "OpenShipment", "ConfirmShipment", "BuildObjectIdMapping"),
				clickTypes.subList(29, 34));
		Map<String, Map<String, String>> values = script.getClickInstanceVSElementNameVSValue();
		List<String> instances = script.getClickInstanceList();
		assertEquals(Map.of("Customer", "Alpha Corp", "OrderDate", "2019-03-01 09:00:00", "OrderNote",
				"entered by the robot"), values.get(instances.get(1)));
		assertEquals(Map.of("Product", "p009", "Quantity", "3", "Warehouse", "Main warehouse"), values.get(instances.get(5)));
		assertEquals(Map.of("SearchContent", "o1"), values.get(instances.get(3)));
		assertEquals("[{invoiceId=i1, amount=160}]", values.get(instances.get(27)).get("PaymentNote"));
		// Building must show no dialog, so the list still holds setup's two messages.
		assertEquals(2, messages.size());
	}

	@Test
	public void activityWithoutClicksGetsNoneInTheScript() throws Exception {
		Map<String, List<String>> mapping = build.getMatchDolibarrClickPanel().getActivityVSClickListMap();
		// The finally puts the entry back, so later tests build from the full mapping even if this
		// build fails.
		List<String> shipmentClicks = mapping.remove("create_shipment");
		try {
			click(build.getDolibarrClickPanel(), "build", null);
		} finally {
			mapping.put("create_shipment", shipmentClicks);
		}
		// Without create_shipment the script has 29 instances instead of 34.
		assertEquals(29, build.getDolibarrClickPanel().getClickInstanceList().size());
	}

	@Test
	public void eventNameAddedTwiceIsRefused() throws Exception {
		ClickInstancePanel script = build.getDolibarrClickPanel();
		click(script, "add", null);
		// the event name field holds the selected click type, the first part of the new instance id
		String eventName = script.getClickInstanceList().get(0).split("_")[0];
		click(script, "add", null);
		// The refusal is the third message overall; remove(2) checks it and takes it out, leaving
		// setup's two.
		assertEquals("The event name " + eventName + " already exists! Please input another one!", messages.remove(2));
	}

	@Test
	public void fileWithoutClickTypesKeepsTheImportedOnes() throws Exception {
		// The mapping file carries no click types, so the editor reports a format error; the
		// rebuild's 34 instances show that the click types from setup remain.
		click(build.getEditDolibarrClickPanel(), "import", "sample-mapping.xml");
		assertEquals("Wrong! The imported file is not of correct format!", messages.remove(2));
		click(build.getDolibarrClickPanel(), "build", null);
		assertEquals(34, build.getDolibarrClickPanel().getClickInstanceList().size());
	}

	@Test
	public void robotFillsTheErpFromTheSampleLog() throws Exception {
		click(build.getDolibarrClickPanel(), "build", null);
		click(build.getDolibarrClickPanel(), "load", null);
		onScreen(() -> {
			// The first text field of the run panel receives the server URL, with the port read
			// back from the server.
			findAll(robot.getRunDolibarrPanel(), JTextField.class).get(0)
					.setText("http://localhost:" + erp.getPort() + "/dolibarr/");
			return null;
		});
		click(robot.getRunDolibarrPanel(), "run", null);
		// Polls for up to 240 × 250 ms, that is 60 seconds, stopping as soon as a shipment exists.
		for (int i = 0; i < 240 && erp.getShipments().isEmpty(); i++) {
			Thread.sleep(250);
		}

		List<String> records = new ArrayList<>();
		for (DolibarrStandIn.Order order : erp.getOrders()) {
			records.add(order.ref + " " + order.customer + " " + order.date + lines(order.lines));
		}
		for (DolibarrStandIn.Invoice invoice : erp.getInvoices()) {
			records.add(invoice.ref + " of " + invoice.order.ref + " " + invoice.date + " " + invoice.total()
					+ (invoice.paid ? " paid" : ""));
		}
		for (DolibarrStandIn.Payment payment : erp.getPayments()) {
			records.add(payment.ref + " " + payment.date + " " + payment.amounts);
		}
		for (DolibarrStandIn.Shipment shipment : erp.getShipments()) {
			records.add(shipment.ref + " of " + shipment.order.ref + " " + shipment.date + lines(shipment.lines));
		}
		assertEquals(List.of("CO0001 Alpha Corp 2019-03-01 09:00:00: p009x3@Main warehouse p010x2@Main warehouse",
				"CO0002 Beta Ltd 2019-03-01 10:30:00: p011x1@North depot p009x5@North depot",
				"FA0001 of CO0001 2019-03-02 14:00:00 160.0 paid",
				"PAY0001 2019-03-04 11:00:00 {FA0001=160.0}",
				"SH0001 of CO0002 2019-03-05 08:00:00: p009x5@North depot"), records);
		assertEquals(2, messages.size());
	}

	/**
	 * For example, p009 with quantity 3 in Main warehouse gives ": p009x3@Main warehouse"; an
	 * empty list gives ":".
	 */
	private static String lines(List<DolibarrStandIn.Line> lines) {
		StringBuilder text = new StringBuilder(":");
		for (DolibarrStandIn.Line line : lines) {
			text.append(" ").append(line.product).append("x").append(line.quantity).append("@").append(line.warehouse);
		}
		return text.toString();
	}

	/**
	 * Clicks the button with that text in the panel, choosing the sample file if one is given.
	 */
	private static void click(Container panel, String text, String sampleFile) throws Exception {
		// The file must be queued before the click, because the chooser opens and is answered
		// inside doClick.
		if (sampleFile != null) {
			filesToChoose.add(new File(SAMPLES, sampleFile));
		}
		onScreen(() -> {
			// Clicks the first button, in findAll's order, whose text matches exactly; the
			// AssertionError for no match is rethrown by onScreen inside an ExecutionException.
			for (AbstractButton button : findAll(panel, AbstractButton.class)) {
				if (button.getText().equals(text)) {
					button.doClick();
					return null;
				}
			}
			throw new AssertionError("no button " + text);
		});
	}

	/**
	 * A task that returns a value and may throw checked exceptions, so onScreen can carry both.
	 */
	interface Action<T> {
		T run() throws Exception;
	}

	/**
	 * Runs the action on the event thread, waiting at most 30 seconds.
	 */
	private static <T> T onScreen(Action<T> action) throws Exception {
		CompletableFuture<T> result = new CompletableFuture<>();
		SwingUtilities.invokeLater(() -> {
			try {
				result.complete(action.run());
			} catch (Throwable e) {
				result.completeExceptionally(e);
			}
		});
		// Gives up with a TimeoutException after 30 seconds instead of waiting on a stuck event
		// thread.
		return result.get(30, TimeUnit.SECONDS);
	}

	/**
	 * Depth first, each component before its own children and in container order; the root itself
	 * is not included.
	 */
	private static <T> List<T> findAll(Container container, Class<T> type) {
		List<T> found = new ArrayList<>();
		for (Component component : container.getComponents()) {
			if (type.isInstance(component)) {
				found.add(type.cast(component));
			}
			if (component instanceof Container) {
				found.addAll(findAll((Container) component, type));
			}
		}
		return found;
	}
}
